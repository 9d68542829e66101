/*
 * Lets a team leader build a match roster by dragging rows between two columns: team members not
 * yet chosen on the left, chosen players on the right. init removes already chosen members from
 * the left list, and showLeft/showRight rebuild the rows, each tagged with its data object.
 * onTouch drags a snapshot of a row in cacheView, and on release checkup compares the drop point
 * with the bounds captured in onWindowFocusChanged to move the item across. A member without a
 * confirmed real name goes through InputDialog, and setSelectedData finishes that move. save
 * enforces minCnt before sending the list back.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.InputDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.AcceptedTeamMbr;
import com.solrenor.structure.DC_TM_TPlayer;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.MyScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 说明：领队选择报名人员
 */
public class TeamMatchLeaderSelectActivity extends BaseActivity implements View.OnTouchListener, OnDialogSelectListener{

	/**
	 * May be null until the first player is added; save sends it back under "selectedList".
	 */
	private List<DC_TM_TPlayer> selectList; //已选择的队员列表
	private ArrayList<AcceptedTeamMbr> teamMbrList; //球队的队员列表
	private int minCnt; //最少参赛人数
	
	private AsyncImageUtil mAsyncImageUtil;
	
	private LinearLayout ll_left_addView;//球队队员列表
	private LinearLayout ll_right_addView;//参赛人员列表
	private LinearLayout ll_right;
	private TextView tv_left_title;//左侧提示标题
	private TextView tv_right_title;//右侧提示标题
	private ImageView cacheView;
	private InputDialog inputDialog;
	private MyScrollView scrollView_left, scrollView_right;
	private AcceptedTeamMbr currentDragTag;
	
	/**
	 * Window x,y of ll_right's top-left corner; a drop at or beyond both values counts as a drop
	 * into the right column.
	 */
	private int[] validRightRect = new int[2];//右侧参赛人员列表（已选择的队员列表）,有效范围
	/**
	 * After onWindowFocusChanged, x is the right edge of the left list, e.g. a list at x=0 and 360
	 * px wide gives 360; a drop at x ≤ 360 and below its top counts as the left column.
	 */
	private int[] validLeftRect = new int[2];//左侧球队队员列表,有效范围

	@Override
	protected void initIntentData(Bundle bundle) {
		this.selectList = (List<DC_TM_TPlayer>) bundle.getSerializable("selectData");
		this.teamMbrList = (ArrayList<AcceptedTeamMbr>) bundle.getSerializable("teamMbrList");
		this.minCnt = bundle.getInt("minCnt");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_leader_select_persion);
		setLayout();
		init();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is the status bar height, which onTouch subtracts to turn
		// screen coordinates into window coordinates.
		statusBarHeight = rect.top;
		
		ll_right.getLocationInWindow(validRightRect);
		ll_left_addView.getLocationInWindow(validLeftRect);
		int leftViewWidth = ll_left_addView.getWidth();
		validLeftRect[0] = validLeftRect[0] + leftViewWidth;//由于是剪切在右子端，所以偏移左侧view的宽度
	}
	
	private void init() {
		if (teamMbrList != null && teamMbrList.size() > 0 && selectList != null && teamMbrList.size() > 0) {
			
			// For each chosen player, the first member with the same uid gives the player its
			// avatar and alias and is removed, so the player is not shown in both columns; the
			// break keeps removal inside the inner loop from skipping entries.
			for (int j = 0; j < selectList.size(); j++) {
				for (int i = 0; i < teamMbrList.size(); i++) {
					if(selectList.get(j).Uid == teamMbrList.get(i).uId){
						selectList.get(j).avatarId = teamMbrList.get(i).avatarId;
						selectList.get(j).alias = teamMbrList.get(i).alias;
						
						teamMbrList.remove(i);
						break;
					}
				}
			}
		}
		
		inputDialog = new InputDialog(this, this, "请输入");
		inputDialog.setTitle("请输入并确认此队员的真实姓名");
		mAsyncImageUtil = new AsyncImageUtil();
		showLeft();
		showRight();
		tv_left_title.setText("球队队员");
		
		// The counter shows chosen versus required, e.g. "3/5".
		int i = selectList == null ? 0 : selectList.size();
		tv_right_title.setText("最少参赛人数:" + i + "/" + minCnt + "人");
	}
	
	private void setLayout() {
		Button bt_result = (Button) findViewById(R.id.bt_result); //返回按钮
		bt_result.setOnClickListener(this);
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择参赛人员");
		
		Button bt_submit = (Button) findViewById(R.id.bt_menu);
		bt_submit.setText("确定");
		bt_submit.setOnClickListener(this);
		
		ll_left_addView = (LinearLayout) findViewById(R.id.ll_left_addView);
		ll_right_addView = (LinearLayout) findViewById(R.id.ll_right_addView);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		
		tv_left_title = (TextView) findViewById(R.id.tv_left_title);
		tv_right_title = (TextView) findViewById(R.id.tv_right_title);
		
		cacheView = (ImageView) findViewById(R.id.cacheView);
		scrollView_left = (MyScrollView) findViewById(R.id.scrollView_left);
		scrollView_right = (MyScrollView) findViewById(R.id.scrollView_right);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_result://返回上一页
				finish();
				break;
			case R.id.bt_menu://保存
				save();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 保存选择的人员
	 */
	private void save() {
		// With minCnt 5, an empty list shows one toast and 3 players show the other; only 5 or
		// more are passed back, with request code 1.
		if(selectList == null || selectList.size() == 0){
			Toast.makeText(this, "提交名单不能为空", Toast.LENGTH_SHORT).show();
		}else if(selectList.size() < this.minCnt){
			Toast.makeText(this, "提交的名单至少需要" + this.minCnt + "人", Toast.LENGTH_LONG).show();
		}else{
			Bundle bundle = new Bundle();
			bundle.putSerializable("selectedList", (Serializable) selectList);
			backForResult(TeamMatchStageForLeaderActivity.class, bundle, 1);
		}
	}
	
	/**
	 * 显示球队已报名队员
	 */
	private void showLeft() {
		if(teamMbrList != null){
			ll_left_addView.removeAllViews();
			
			for (AcceptedTeamMbr item : teamMbrList) {
				View itemView = LayoutInflater.from(this).inflate(R.layout.team_match_leader_select_left_item, null);
				RelativeLayout rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
				ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
				TextView tv_item = (TextView) itemView.findViewById(R.id.tv_item);
				TextView tv_memo = (TextView) itemView.findViewById(R.id.tv_memo);
				
				String imageUrl = UriUtil.getUriPicture(item.avatarId, 105, 17, "E8E8E8");
				this.loadIcon(mAsyncImageUtil, iv_icon, imageUrl, R.drawable.sns_default_icon_120);
				
				if(StringUtil.isNotNull(item.alias)){
					tv_item.setText(item.alias);
				}
				if(StringUtil.isNotNull(item.realNm)){
					tv_memo.setText("真实姓名:" + item.realNm);
				}
				
				rl_item.setOnTouchListener(TeamMatchLeaderSelectActivity.this);
				// checkup tells the drag direction from the tag's type: AcceptedTeamMbr means from
				// the left, DC_TM_TPlayer means from the right.
				rl_item.setTag(item);
				ll_left_addView.addView(itemView);
			}
		}
	}
	
	/**
	 * 显示参赛人员
	 */
	private void showRight() {
		if(selectList != null){
			ll_right_addView.removeAllViews();
			
			for (DC_TM_TPlayer item : selectList) {
				// Right rows reuse the left item layout, so both columns look the same.
				View itemView = LayoutInflater.from(this).inflate(R.layout.team_match_leader_select_left_item, null);
				RelativeLayout rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
				ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
				TextView tv_item = (TextView) itemView.findViewById(R.id.tv_item);
				TextView tv_memo = (TextView) itemView.findViewById(R.id.tv_memo);
				
				String imageUrl = UriUtil.getUriPicture(item.avatarId, 105, 17, "E8E8E8");
				this.loadIcon(mAsyncImageUtil, iv_icon, imageUrl, R.drawable.sns_default_icon_120);
				
				if(StringUtil.isNotNull(item.alias)){
					tv_item.setText(item.alias);
				}
				if(StringUtil.isNotNull(item.RName)){
					tv_memo.setText("真实姓名:" + item.RName);
				}
				
				rl_item.setOnTouchListener(TeamMatchLeaderSelectActivity.this);
				rl_item.setTag(item);
				ll_right_addView.addView(itemView);
			}
		}
	}
	
	/**
	 * Set when a drag starts: the row's screen position, corrected for the status bar; ACTION_UP
	 * adds it to the row-relative release point.
	 */
	public int[] location;
	public boolean isMoveing;
	public int flag; // 0 长按 -1 放手 1 滑动
	public float Down_y = 0;
	public float diff = 2;// 微小偏移量
	public long Down_t = 0;
	public long timeout = 300;// 超过此时长认为不是长按

	private int statusBarHeight;//状态栏高度

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int w = v.getWidth();
		int h = v.getHeight();
		int curLeft = v.getLeft();

		int x = (int) event.getX();
		int y = (int) event.getY();

		// Snapshot bounds are the row's size centred on the touch point, e.g. w=200, h=80, touch
		// (50,30) gives (-50,-10,150,70).
		int curCacheLeft = x - w / 2;
		int curCacheTop = y - h / 2;
		int curCacheRight = x + w / 2;
		int curCacheBottom = y + h / 2;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isMoveing = false;
				flag = 0;
				Down_t = System.currentTimeMillis();
				Down_y = event.getY();
				break;
	
			case MotionEvent.ACTION_UP:
				// isMoveing is set only once a drag starts in this gesture, so a plain tap or
				// scroll does nothing here.
				if (isMoveing && location != null) {
					flag = -1;
					// Event coordinates are relative to the row, so adding location gives an
					// approximate window position for checkup.
					x = x + location[0];
					y = y + location[1];
					cacheView.setImageBitmap(null);
					// Drops the snapshot and shows the row again before checkup decides whether to
					// move its data.
					v.setDrawingCacheEnabled(false);
					cacheView.setX(0);
					cacheView.setY(0);
					v.setVisibility(View.VISIBLE);
					/**
					 * 超出范围销毁
					 */
					cacheView.layout(0, 0, 0, 0);
					
					// Lets both scroll views take gestures again now that the drag is over.
					scrollView_left.requestDisallowInterceptTouchEvent(false);
					scrollView_right.requestDisallowInterceptTouchEvent(false);
					checkup(x, y, v.getTag());
				}
				break;
	
			case MotionEvent.ACTION_MOVE:
				// Vertical movement over diff within timeout counts as a scroll, and no drag
				// starts on that event: a 10 px move at 100 ms scrolls, while any move after 300
				// ms, or a move of 2 px or less earlier, starts a drag.
				if (Math.abs(event.getY() - Down_y) > diff
						&& System.currentTimeMillis() - Down_t <= timeout) {
					flag = 1;
					break;
				}
				// On the first drag move, snapshot the row, hide it and place cacheView over its
				// old position.
				if (!isMoveing) {
					location = new int[2];
					cacheDrawable(v);
					Bitmap b = v.getDrawingCache();
					cacheView.setImageBitmap(b);
					v.setVisibility(View.INVISIBLE);
					v.getLocationOnScreen(location);
					location[0] = location[0] + curLeft;
					location[1] = location[1] - statusBarHeight;//去掉状态栏的高度
					cacheView.setX(location[0]);
					cacheView.setY(location[1]);
					
					// Keeps the scroll views from taking the gesture while a row is dragged.
					scrollView_left.requestDisallowInterceptTouchEvent(true);
					scrollView_right.requestDisallowInterceptTouchEvent(true);
					
					isMoveing = true;
				} else {
					// Later moves lay out the snapshot centred on the touch point.
					cacheView.layout(curCacheLeft, curCacheTop, curCacheRight, curCacheBottom);
				}
			break;
		}
		// Consuming every event keeps later MOVE and UP events coming to this row.
		return true;
	}
	
	/**
	 * 创建可缓存的当前view快照
	 * @param v
	 */
	private void cacheDrawable(View v) {
		// Measuring unconstrained and laying out at the origin before buildDrawingCache gives the
		// snapshot the row's natural size.
		v.getDrawingCache(true);
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();
	}
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives (int)(27.5+0.5) = 28.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 释放按钮需要进行的操作，检查Tag，判断是否
	 * 为目标区域
	 * @param x
	 * @param y
	 * @param tag
	 */
	public void checkup(int x,int y,Object tag){
		// A release exactly at (0,0) is ignored.
		if (x!=0||y!=0){
			if (tag!=null){

				if (x>=validRightRect[0] && y>=validRightRect[1] && tag instanceof AcceptedTeamMbr){
					//如果是从左侧移动到右侧
					AcceptedTeamMbr teamMbr = (AcceptedTeamMbr) tag;
					
					// Members with a confirmed real name move at once; otherwise the dialog opens
					// pre-filled and the member is held in currentDragTag until setSelectedData.
					if(teamMbr.isSettingRName){
						DC_TM_TPlayer player = new DC_TM_TPlayer();
						player.alias = teamMbr.alias;
						player.avatarId = teamMbr.avatarId;
						player.RName = teamMbr.realNm;
						player.Uid = teamMbr.uId;
						
						if(selectList == null){
							selectList = new ArrayList<DC_TM_TPlayer>();
						}
						selectList.add(player);
						teamMbrList.remove(teamMbr);
						tv_right_title.setText("最少参赛人数:" + selectList.size() + "/" + minCnt + "人");
						
						// The lists are rebuilt on a later pass of the message loop, not inside
						// the touch callback of a row that showLeft/showRight would remove.
						handler.sendEmptyMessage(1);
					}else{
						inputDialog.show();
						inputDialog.setEditTextContent(teamMbr.realNm);
						this.currentDragTag = teamMbr;
					}
				}else if (x<=validLeftRect[0]&& y>=validLeftRect[1] && tag instanceof DC_TM_TPlayer){
					//如果是从右侧移动到左侧
					DC_TM_TPlayer player = (DC_TM_TPlayer) tag;
					AcceptedTeamMbr teamMbr = new AcceptedTeamMbr();
					teamMbr.alias = player.alias;
					teamMbr.avatarId = player.avatarId;
					teamMbr.realNm = player.RName;
					teamMbr.uId = player.Uid;
					// Players moved back are marked as named, so dragging them right again skips
					// the dialog.
					teamMbr.isSettingRName = true;
					
					// selectList is non-null here because the tag came from a right row built from
					// it.
					selectList.remove(player);
					teamMbrList.add(teamMbr);
					tv_right_title.setText("最少参赛人数:" + selectList.size() + "/" + minCnt + "人");
					
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	@Override
	public void setSelectedData(Object obj) {
		// A dialog result with no pending drag is dropped.
		if(this.currentDragTag == null) return;
		
		// A result that is not a String leaves the pending member held.
		if(obj != null && obj instanceof String){
			String text = (String) obj;
			
			DC_TM_TPlayer player = new DC_TM_TPlayer();
			player.alias = currentDragTag.alias;
			player.avatarId = currentDragTag.avatarId;
			player.RName = text;
			player.Uid = currentDragTag.uId;
			
			if(selectList == null){
				selectList = new ArrayList<DC_TM_TPlayer>();
			}
			selectList.add(player);
			teamMbrList.remove(currentDragTag);
			
			tv_right_title.setText("最少参赛人数:" + selectList.size() + "/" + minCnt + "人");
			
			// Rebuilt directly here because this runs from the dialog callback, not from a row's
			// touch handler.
			showLeft();
			showRight();
			
			this.currentDragTag = null;
		}
	}
	
	/**
	 * Message 1 rebuilds both columns from the current lists; other codes do nothing.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1://刷新数据
					showLeft();
					showRight();
					break;
			}
		}
		
	};
}
