/*
 * Lets the user sort the people who signed up for an activity into groups. They drag a person from
 * a left column onto a group card on the right, and each add, remove, create or delete is sent to
 * the server. The intent bundle supplies the sign-ups and existing groups; init copies them into
 * leftList and rightList, and message 1 rebuilds both columns from those lists. Server calls run
 * on worker threads and report back through the handler, which updates the lists and redraws.
 * Tapping a member in a card selects it through the click* fields and shows its remove marker;
 * tapping that marker removes the member.
 */
package com.solrenor.activity.team;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.solrenor.structure.ActApplier;
import com.solrenor.structure.ActGrpList;
import com.solrenor.structure.DC_ActGroup;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.TeamCreateGroupResult;
import com.solrenor.structure.TeamMbr;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TeamActivityGroupingActivity extends BaseActivity  implements DataUtil.OnLoadFinishListener,OnDialogSelectListener{
	
	private List<ActApplier> applier;// 已报名
	private List<ActGrpList> grpList;// 已创建的分组列表
	private int actId;// 活动ID
	private AsyncImageUtil mAsyncImageUtil;
	private RelativeLayout rl_header;
	private TextView tv_left_title;
	/**
	 * Drop coordinates, relative to ll_left, tested against group bounds when a drag ends; they
	 * are reset to 0 at drag start and after each drag end.
	 */
	private float locX;
	private float locY;
	private int statusBarHeight;
	/**
	 * Status bar plus header plus left title height. It is subtracted from screen y so that group
	 * bounds are in the same vertical frame as the drag coordinates ll_left reports.
	 */
	private int minusHeight;
	/**
	 * One [top, bottom] pair per group card, in rightList order. The trailing create card has no
	 * tag and is left out, so index i here is index i in rightList.
	 */
	public List<int[]> positionList;
	private LinearLayout ll_left;
	private LinearLayout ll_add_groupView;
	/**
	 * Sizes each left row to half the screen and, in checkUp, requires a drop to land in the right
	 * half.
	 */
	private int screenWidth;
	private DataUtil dataUtil = new DataUtil(this);
	/**
	 * Working copies that the two render methods draw. leftList holds only ungrouped sign-ups;
	 * rightList holds the groups with their members.
	 */
	private List<ActApplier> leftList;// 释放到左边
	private List<ActGrpList> rightList;// 释放到右边
	
	/**
	 * Scroll-versus-drag detection for left rows: y and time at ACTION_DOWN, a pixel threshold, a
	 * time window in ms, and flag (0 after down, 1 for a fast vertical move, -1 after up or
	 * cancel).
	 */
	public float Down_y = 0;;
	public float diff = 2;
	public long Down_t = 0;
	public long timeout = 300;
	public int flag;
	/**
	 * Given to every group card and to the trailing create card.
	 */
	private final static int GROUP_VIEW_ITEM_ID = 0x2;
	/**
	 * The last create request. Message 6 reads its Name for the locally added group.
	 */
	private DC_ActGroup dc_ActGroup;
	public float touchX;
	public float touchY;
	/**
	 * Currently selected member: user id, group id and rightList index. clickUid 0 means nothing
	 * is selected.
	 */
	private int clickGroupId = 0;
	private int clickUid = 0;
	private int clickGroupItem = 0;
	
	/**
	 * Messages: 1 redraws both columns, 3 shows progress, 4 hides it, 6 appends a created group, 7
	 * moves a sign-up into a group, 8 moves a member back, 9 clears the selection and redraws the
	 * groups.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showAllGroup();
				showAllSignUpPersons();
				break;
			case 3:
				mMyProgressBar.show("");
				break;
			case 4:
				mMyProgressBar.dismiss();
				break;
			// If the create reply carried no Data, arg1 stays 0 and the new local group gets id 0.
			case 6:
				if (dc_ActGroup != null) {
					ActGrpList actGrpList1 = new ActGrpList();
					actGrpList1.actGrpNm = dc_ActGroup.Name;
					actGrpList1.initUId = mApplication.update_DC_User.CustomerId;
					actGrpList1.mbrList = new ArrayList<TeamMbr>();
					actGrpList1.actGrpId =msg.arg1;
					actGrpList1.memo = "";
					rightList.add(actGrpList1);
					handler.sendEmptyMessage(1);
				}
				break;
			// Senders put the group index in arg1 and the uid in arg2; messages 7 and 8 read them
			// the same way.
			case 7:// 添加到组
				int uid2 = msg.arg2;
				int groupItem2 = msg.arg1;
				updateDataAndView(uid2,groupItem2);
				break;
			case 8://从组中拿出来
				int groupItem = msg.arg1;
				int uid = msg.arg2;
				updateDataAndView2(uid,groupItem);
				break;
			case 9:
				clickUid = 0;
				clickGroupItem = 0;
				clickGroupId = 0;
				showAllGroup();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Reads the sign-up list, the existing groups and the activity id from bundle keys appliers,
	 * grpList and actId.
	 */
	@Override
	protected void initIntentData(Bundle bundle) {
		applier = (List<ActApplier>) bundle.getSerializable("appliers");// 已经报名
		grpList = (List<ActGrpList>) bundle.getSerializable("grpList");
		actId = bundle.getInt("actId");
	}
	/**
	 * setLayout must run before init, because the message 1 posted by init renders into the
	 * containers that setLayout looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_activity_grouping);
		setLayout();
		init();
	}
	private void init(){
		mAsyncImageUtil = new AsyncImageUtil();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		screenWidth = wm.getDefaultDisplay().getWidth();
		Rect frame = new Rect();  
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		statusBarHeight = frame.top;
		// Only sign-ups whose grouped flag is false go to the left column; for example, 5 sign-ups
		// with 2 grouped give 3 rows.
		leftList = new ArrayList<ActApplier>();
		if (applier != null && applier.size() > 0) {
			for (int i = 0; i < applier.size(); i++) {
				ActApplier currentItem = applier.get(i);
				if (!currentItem.grouped) {
					leftList.add(currentItem);
				}
			}
		}
		// A copy, so later adds and removes change rightList without touching the bundle's
		// grpList.
		rightList = new LinkedList<ActGrpList>();
		if(grpList != null && grpList.size() > 0){
			rightList.addAll(grpList);
		}
		handler.sendEmptyMessage(1);
	}
	private void setLayout(){
		findViewById(R.id.iv_help).setOnClickListener(this);
		findViewById(R.id.ib_result).setOnClickListener(this);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_add_groupView = (LinearLayout) findViewById(R.id.ll_add_groupView);
		// ll_left is the only drag listener. Group cards are hit-tested by position in checkUp
		// instead of receiving drop events themselves.
		ll_left.setOnDragListener(new MyDragListener());
		rl_header = (RelativeLayout) findViewById(R.id.rl_header);
		tv_left_title = (TextView) findViewById(R.id.tv_left_title);
		ll_left.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(clickUid != 0){
			handler.sendEmptyMessage(9);
		}
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
			
		case R.id.ll_left:
			if(clickUid != 0){
				handler.sendEmptyMessage(9);
			}
			break;
		case R.id.iv_help:
			goToOthers(TeamGroupingHelpActivity.class);
			break;
		case R.id.iv_delete_group:
			isDeleteThisGroup(v.getTag());
			break;
		case R.id.btn_create_group:
			showCreateGroupDialog();
			break;
		case R.id.iv_remove_marker_first:
			// Uses the selection made by the previous member tap, then resets it so the next click
			// starts with nothing selected.
			removePersionFromGroup(clickUid,clickGroupId,clickGroupItem);
			clickUid = 0;
			clickGroupId = 0;
			clickGroupItem = 0;
			break;
		case R.id.iv_remove_marker_two:
			removePersionFromGroup(clickUid,clickGroupId,clickGroupItem);
			clickUid = 0;
			clickGroupId = 0;
			clickGroupItem = 0;
			break;
		case R.id.iv_remove_marker_three:
			removePersionFromGroup(clickUid,clickGroupId,clickGroupItem);
			clickUid = 0;
			clickGroupId = 0;
			clickGroupItem = 0;
			break;
		case R.id.iv_remove_marker_four:
			removePersionFromGroup(clickUid,clickGroupId,clickGroupItem);
			clickUid = 0;
			clickGroupId = 0;
			clickGroupItem = 0;
			break;
		case R.id.ll_person_one:
			if(v.getTag() != null){
				// Tag format is uid_groupId_groupIndex; for example "15_302_1" selects user 15 in
				// group 302 at rightList index 1, and the redraw shows that member's remove
				// marker.
				String[] split = ((String) v.getTag()).split("_");
				clickUid = Integer.parseInt(split[0]);
				clickGroupId = Integer.parseInt(split[1]);
				clickGroupItem = Integer.parseInt(split[2]);
				showAllGroup();
				break;
			}
			return;
		case R.id.ll_person_two:
			if(v.getTag() != null){
				String[] split = ((String) v.getTag()).split("_");
				clickUid = Integer.parseInt(split[0]);
				clickGroupId = Integer.parseInt(split[1]);
				clickGroupItem = Integer.parseInt(split[2]);
				showAllGroup();
				break;
			}
			return;
		case R.id.ll_person_three:
			if(v.getTag() != null){
				String[] split = ((String) v.getTag()).split("_");
				clickUid = Integer.parseInt(split[0]);
				clickGroupId = Integer.parseInt(split[1]);
				clickGroupItem = Integer.parseInt(split[2]);
				showAllGroup();
				break;
			}
			return;
		case R.id.ll_person_four:
			if(v.getTag() != null){
				String[] split = ((String) v.getTag()).split("_");
				clickUid = Integer.parseInt(split[0]);
				clickGroupId = Integer.parseInt(split[1]);
				clickGroupItem = Integer.parseInt(split[2]);
				showAllGroup();
				break;
			}
			return;
		default:
			break;
		}
		super.onClick(v);
	}
	/**
	 * 创建组
	 */
	private void showCreateGroupDialog(){
		// The entered name comes back through setSelectedData, since this activity is passed as
		// the dialog's listener.
		InputDialog dialog = new InputDialog(this, this, this.getString(R.string.input_group_name));
		dialog.show();
	}
	/**
	 * 拖放是否未被处理
	 */
	private boolean dropEventNotHandled(DragEvent dragEvent) {
		// At ACTION_DRAG_ENDED, getResult is false when no listener accepted the drop.
		return !dragEvent.getResult();
	}
	/**
	 * 获取所有分组View的位置
	 */
	private void getAllGroupViewPosition() {
		// Reads heights and screen locations, so it only gives real values after layout; it is
		// called at drag end. Example: a card at screen y 400 with height 180 and minusHeight 250
		// becomes [150, 330].
		minusHeight = statusBarHeight+rl_header.getHeight()+tv_left_title.getHeight();
		int childCount = ll_add_groupView.getChildCount();
		if(positionList == null){
			positionList = new ArrayList<int[]>();
		}
		positionList.removeAll(positionList);
		for (int i = 0; i < childCount; i++) {
			int[] location = new int[2];
			View childAt = ll_add_groupView.getChildAt(i);
			int height = childAt.getHeight();
			if(childAt.getTag() != null && (((String)childAt.getTag()).contains("groupView")) ){
				int[] loc2 = new int[2];
				childAt.getLocationOnScreen(loc2);
				location[0] = loc2[1]-minusHeight;
				location[1] = loc2[1]-minusHeight+height;
				positionList.add(location);
			}
		}
	}
	/**
	 * 判断是否释放到右边的分组，返回分组下标，未命中时返回-1
	 */
	private int checkUp(float x, float y) {
		// The first band containing y wins, and x must be at least half the screen width. Example:
		// width 1080, drop (700, 200) hits [150, 330]; x 500 or an empty positionList gives -1.
		int result = -1;
		int tempX = (int) x;
		int tempY = (int) y;
		for (int i = 0; i < positionList.size(); i++) {
			int[] arr = positionList.get(i);
			if (tempX >= (screenWidth/2)) {
				if (tempY >= arr[0] && tempY <= arr[1]) {
					result = i;
					break;
				}
			}
		}
		return result;
	}
	/**
	 * 显示所有报名人员
	 */
	private void showAllSignUpPersons() {
		// Rebuilds the column from scratch. Each row is tagged with its ActApplier so drag end can
		// recover who was dragged, and its touch listener starts the drag.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth/2,LinearLayout.LayoutParams.WRAP_CONTENT);
		int size = leftList.size();
		ll_left.removeAllViews();
		for (int i = 0; i < size; i++) {
			View view = View.inflate(this, R.layout.team_activity_grouping_left_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_left_item);
			ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			TextView tv_handicap = (TextView) view.findViewById(R.id.tv_handicap);
			TextView tv_memo = (TextView) view.findViewById(R.id.tv_memo);
			ActApplier item = leftList.get(i);
			tv.setText(item.alias);
			tv_handicap.setText(getString(R.string.coach_item_verge)+":"+item.handicap);
			tv_memo.setText(item.memo+"");
			view.setTag(item);
			view.setOnTouchListener(new MyTouchListener());
			String imageUrl = UriUtil.getUriPicture(item.avatarId, 120,20,"E8E8E8");
			loadIcon(mAsyncImageUtil, iv_icon,imageUrl, R.drawable.sns_default_icon_70);
			view.setOnClickListener(this);
			ll_left.addView(view,params);
		}
	}
	
	/**
	 * 显示所有的分组
	 */
	private void showAllGroup(){
		// Clears and rebuilds every card from rightList, then appends the create-group card last.
		if (rightList != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_add_groupView.removeAllViews();
			int size = rightList.size();
			for (int i = 0; i < size; i++) {
				ActGrpList actGrpList = rightList.get(i);
				View view = View.inflate(this, R.layout.team_activity_grouping_group_item, null);
				TextView tv_group_item = (TextView) view.findViewById(R.id.tv_group_item);
				tv_group_item.setText(actGrpList.actGrpNm+"");
				ImageView iv_delete_group = (ImageView) view.findViewById(R.id.iv_delete_group);
				// The delete icon carries the group id for isDeleteThisGroup and is hidden
				// whenever the group has members.
				iv_delete_group.setTag(actGrpList.actGrpId);
				iv_delete_group.setOnClickListener(this);
				view.setId(GROUP_VIEW_ITEM_ID);
				// The groupView_ prefix is what getAllGroupViewPosition looks for to include this
				// card in hit-testing.
				view.setTag("groupView_"+i);
				view.setOnClickListener(this);
				if(actGrpList.mbrList != null && actGrpList.mbrList.size() > 0){
					iv_delete_group.setVisibility(View.GONE);
					ImageView iv_first_icon = (ImageView) view.findViewById(R.id.iv_first_icon);
					ImageView iv_two_icon = (ImageView) view.findViewById(R.id.iv_two_icon);
					ImageView iv_three_icon = (ImageView) view.findViewById(R.id.iv_three_icon);
					ImageView iv_four_icon = (ImageView) view.findViewById(R.id.iv_four_icon);
					ImageView iv_remove_marker_first = (ImageView) view.findViewById(R.id.iv_remove_marker_first);
					ImageView iv_remove_marker_two = (ImageView) view.findViewById(R.id.iv_remove_marker_two);
					ImageView iv_remove_marker_three = (ImageView) view.findViewById(R.id.iv_remove_marker_three);
					ImageView iv_remove_marker_four = (ImageView) view.findViewById(R.id.iv_remove_marker_four);
					TextView tv_first_name = (TextView) view.findViewById(R.id.tv_first_name);
					TextView tv_two_name = (TextView) view.findViewById(R.id.tv_two_name);
					TextView tv_three_name = (TextView) view.findViewById(R.id.tv_three_name);
					TextView tv_four_name = (TextView) view.findViewById(R.id.tv_four_name);
					LinearLayout ll_person_one = (LinearLayout) view.findViewById(R.id.ll_person_one);
					LinearLayout ll_person_two = (LinearLayout) view.findViewById(R.id.ll_person_two);
					LinearLayout ll_person_three = (LinearLayout) view.findViewById(R.id.ll_person_three);
					LinearLayout ll_person_four = (LinearLayout) view.findViewById(R.id.ll_person_four);
					iv_first_icon.setBackgroundResource(R.drawable.sns_default_icon_70);
					iv_two_icon.setBackgroundResource(R.drawable.sns_default_icon_70);
					iv_three_icon.setBackgroundResource(R.drawable.sns_default_icon_70);
					iv_four_icon.setBackgroundResource(R.drawable.sns_default_icon_70);
					ll_person_one.setOnClickListener(this);
					ll_person_two.setOnClickListener(this);
					ll_person_three.setOnClickListener(this);
					ll_person_four.setOnClickListener(this);
					iv_remove_marker_first.setOnClickListener(this);
					iv_remove_marker_two.setOnClickListener(this);
					iv_remove_marker_three.setOnClickListener(this);
					iv_remove_marker_four.setOnClickListener(this);
					// A card has four member slots; members past index 3 reach the default case
					// and are not drawn. The drop handler's limit of four keeps groups within
					// this.
					for (int j = 0; j < actGrpList.mbrList.size(); j++) {
						TeamMbr teamMbr = actGrpList.mbrList.get(j);
						String imageUrl = "";
						switch (j) {
						case 0:
							ll_person_one.setTag(teamMbr.uId+"_"+actGrpList.actGrpId+"_"+i);
							imageUrl =  UriUtil.getUriPicture(teamMbr.avatarId, 120,20,"E8E8E8");
							loadIcon(mAsyncImageUtil, iv_first_icon,imageUrl, R.drawable.sns_default_icon_70);
							iv_first_icon.setVisibility(View.VISIBLE);
							tv_first_name.setVisibility(View.VISIBLE);
							tv_first_name.setText(teamMbr.alias);
							// The remove marker appears only for the member matching both the
							// selected uid and the selected group id.
							if(teamMbr.uId == clickUid && actGrpList.actGrpId == clickGroupId){
								iv_remove_marker_first.setVisibility(View.VISIBLE);
							}
							break;
						case 1:
							ll_person_two.setTag(teamMbr.uId+"_"+actGrpList.actGrpId+"_"+i);
							imageUrl =  UriUtil.getUriPicture(teamMbr.avatarId, 120,20,"E8E8E8");
							loadIcon(mAsyncImageUtil, iv_two_icon,imageUrl, R.drawable.sns_default_icon_70);
							iv_two_icon.setVisibility(View.VISIBLE);
							tv_two_name.setVisibility(View.VISIBLE);
							tv_two_name.setText(teamMbr.alias);
							if(teamMbr.uId == clickUid && actGrpList.actGrpId == clickGroupId){
								iv_remove_marker_two.setVisibility(View.VISIBLE);
							}
							break;
						case 2:
							ll_person_three.setTag(teamMbr.uId+"_"+actGrpList.actGrpId+"_"+i);
							imageUrl =  UriUtil.getUriPicture(teamMbr.avatarId, 120,20,"E8E8E8");
							loadIcon(mAsyncImageUtil, iv_three_icon,imageUrl, R.drawable.sns_default_icon_70);
							iv_three_icon.setVisibility(View.VISIBLE);
							tv_three_name.setVisibility(View.VISIBLE);
							tv_three_name.setText(teamMbr.alias);
							if(teamMbr.uId == clickUid && actGrpList.actGrpId == clickGroupId){
								iv_remove_marker_three.setVisibility(View.VISIBLE);
							}
							break;
						case 3:
							ll_person_four.setTag(teamMbr.uId+"_"+actGrpList.actGrpId+"_"+i);
							imageUrl =  UriUtil.getUriPicture(teamMbr.avatarId, 120,20,"E8E8E8");
							loadIcon(mAsyncImageUtil, iv_four_icon,imageUrl, R.drawable.sns_default_icon_70);
							iv_four_icon.setVisibility(View.VISIBLE);
							tv_four_name.setVisibility(View.VISIBLE);
							tv_four_name.setText(teamMbr.alias);
							if(teamMbr.uId == clickUid && actGrpList.actGrpId == clickGroupId){
								iv_remove_marker_four.setVisibility(View.VISIBLE);
							}
							break;
						default:
							break;
						}
					}
					
				}
				ll_add_groupView.addView(view,params);
			}
			// The create card has no tag, so it is left out of positionList and its index never
			// collides with a group index.
			View view = View.inflate(this, R.layout.team_activity_grouping_group_item, null);
			LinearLayout ll_childView = (LinearLayout) view.findViewById(R.id.ll_childView);
			ll_childView.setVisibility(View.GONE);
			view.setId(GROUP_VIEW_ITEM_ID);
			view.setOnClickListener(this);
			TextView tv_group_item = (TextView) view.findViewById(R.id.tv_group_item);
			tv_group_item.setVisibility(View.GONE);
			RelativeLayout rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
			rl_title.setBackgroundResource(0);
			ImageView iv_delete_group = (ImageView) view.findViewById(R.id.iv_delete_group);
			iv_delete_group.setVisibility(View.GONE);
			Button btn_create_group = (Button) view.findViewById(R.id.btn_create_group);
			btn_create_group.setVisibility(View.VISIBLE);
			btn_create_group.setOnClickListener(this);
			view.setOnClickListener(this);
			ll_add_groupView.addView(view,params);
		}
	}
	
	/**
	 * 把报名人员移到组中
	 */
	private void updateDataAndView(int uid,int groupItem){
		// Removes the first sign-up with this uid, copies alias, avatar, real name, uid and memo
		// into a TeamMbr, and appends it to the group at groupItem. The loop breaks right after
		// removing, so the size read before the loop is never used past the change. No match
		// leaves everything unchanged.
		int size = leftList.size();
		for (int i = 0; i < size; i++) {
				ActApplier applier = leftList.get(i);
				if(applier.uId != uid){
					continue;
				}else {
					leftList.remove(applier);
					TeamMbr teamMbr = new TeamMbr();
					teamMbr.alias = applier.alias;
					teamMbr.avatarId = applier.avatarId;
					teamMbr.realNm = applier.realNm;
					teamMbr.uId = applier.uId;
					teamMbr.memo = applier.memo;
					rightList.get(groupItem).mbrList.add(teamMbr);
					handler.sendEmptyMessage(1);
					break;
				}
		}
	}
	
	/**
	 * 组中拿出成员
	 */
	private void updateDataAndView2(int uid,int groupItem){
		// Reverse of updateDataAndView: finds the member by uid in the group at groupItem and
		// moves it to the end of leftList with grouped false. A null member list counts as empty,
		// so nothing moves.
		ActGrpList actGrpList = rightList.get(groupItem);
		if(actGrpList != null){
			int size = 0;
			if(actGrpList.mbrList == null){
				size = 0;
			}else {
				size = actGrpList.mbrList.size();
			}
			for (int i = 0; i < size; i++) {
				TeamMbr teamMbr = actGrpList.mbrList.get(i);
				if(teamMbr.uId == uid){
					rightList.get(groupItem).mbrList.remove(teamMbr);
					ActApplier applier = new ActApplier();
					applier.alias = teamMbr.alias;
					applier.avatarId = teamMbr.avatarId;
					applier.grouped = false;
					applier.uId = teamMbr.uId;
					applier.memo = teamMbr.memo;
					leftList.add(applier);
					handler.sendEmptyMessage(1);
					return;
				}
			}
		}
	}
	
	/**
	 * The dragged row view is the event's local state, and its tag holds the ActApplier being
	 * placed.
	 */
	class MyDragListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
			// Clears the coordinates so a drag that never reports a position cannot reuse the
			// previous drop point.
			case DragEvent.ACTION_DRAG_STARTED:// 开始拖动事件
				locX = 0;
				locY = 0;
				break;
			case DragEvent.ACTION_DRAG_EXITED:// 退出事件
				locX = event.getX();
				locY = event.getY();
				break;
			case DragEvent.ACTION_DROP:// 放下事件
				locX = event.getX();
				locY = event.getY();
				View view1 = (View) event.getLocalState();
				ViewGroup parent = (ViewGroup) view1.getParent();
				// Views are compared by their toString text. A drop into a different container
				// moves and disables the row; a drop back into ll_left just shows it again.
				if (!view1.getParent().toString().trim()
						.equals(v.toString().trim())) {
					parent.removeView(view1);
					LinearLayout container = (LinearLayout) v;
					container.addView(view1);
					view1.setVisibility(View.VISIBLE);
					View view = (View) event.getLocalState();
					view.setEnabled(false);
				} else {
					View view = (View) event.getLocalState();
					view.setVisibility(View.VISIBLE);
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:// 结束拖动事件
				// If no listener accepted the drop, the row hidden when the drag started is shown
				// again.
				if (dropEventNotHandled(event)) {
					View view = (View) event.getLocalState();
					view.setVisibility(View.VISIBLE);
				}
				View view = (View) event.getLocalState();
				Object tag = view.getTag();
				ActApplier actApplier = (ActApplier) tag;
				// Bounds are measured now, so they match the current layout after any redraw.
				getAllGroupViewPosition();
				int result = checkUp(locX, locY);
				locX = 0;
				locY = 0;
				if (result >= 0) {
					ActGrpList actGrpList = rightList.get(result);
					if(actGrpList != null && actApplier != null){
						if(actGrpList.mbrList == null){
							actGrpList.mbrList = new ArrayList<TeamMbr>();
						}
						// Only sends the add when the group has fewer than four members, matching
						// the four slots in a card. The local lists change only after the server
						// succeeds, through message 7.
						if(actGrpList.mbrList.size() < 4){
							addPersionToGroup(actApplier.uId,actGrpList.actGrpId,result);
						}
					}
				}
				locX = 0;
				locY = 0;
				break;
			default:
				break;
			}
			// Returning true keeps ll_left receiving the rest of this drag's events.
			return true;
		}
	}
	/**
	 * 删除空的组，组中有成员时给出提示
	 */
	private void isDeleteThisGroup(Object v){
		
		// The argument is the group id Integer from the delete icon's tag. Only the first group
		// with that id is checked: non-empty groups get a toast, and empty ones are deleted on the
		// server.
		if(v != null){
			int groupId = (Integer) v;
			if(rightList != null && rightList.size() > 0){
				int size = rightList.size();
				for (int i = 0; i < size; i++) {
					ActGrpList actGrpList = rightList.get(i);
					if(actGrpList.actGrpId == groupId){
						if(actGrpList.mbrList != null && actGrpList.mbrList.size() > 0){
							Toast.makeText(this, getString(R.string.delete_no_empty_group_hint), Toast.LENGTH_LONG).show();
						}else {
							deleteEmptyGroup(groupId);
						}
						return;
					}
				}
			}
		}
	}
	
	
	/**
	 * 创建一个新的组
	 */
	private void createNewGroup(final DC_ActGroup dc_ActGroup) {
		// Shows progress and posts the request. The reply arrives in OnLoadFinish, because
		// dataUtil was built with this activity as its listener.
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(3);
				dataUtil.postCreateActivityGroup(dc_ActGroup, baseParams);
			};
		}.start();
		
	}
	
	/**
	 * 删除空的组
	 */
	private void deleteEmptyGroup(final int actGrpId){
		// A blocking call on a worker thread. Progress is hidden whatever the outcome, and only
		// Code 0 removes the group from rightList and triggers a redraw. A null reply or a
		// non-zero code leaves the lists unchanged.
		new Thread() {
			public void run() {
				DataUtil mDataUtil = new DataUtil();
				handler.sendEmptyMessage(3);
				JasonResult jsonRet = mDataUtil.getDeleteActGrp(actGrpId,baseParams);
				handler.sendEmptyMessage(4);
				if (jsonRet != null) {
					Message msg = Message.obtain();
					if (jsonRet.Code == 0) {// 成功
						msg.what = 1;
						if (rightList != null && rightList.size() > 0) {
							   int size = rightList.size();
							   for (int i = 0; i < size; i++) {
								   ActGrpList actGrpList = rightList.get(i);
								   if(actGrpList.actGrpId == actGrpId){
									   rightList.remove(i);
									   break;
								   }
							   }
						}
						handler.sendMessage(msg);
					}
				}
			};
		}.start();	
	}
	
	/**
	 * 添加成员到组
	 */
	private void addPersionToGroup(final int uid,final int actGrpId,final int groupItem){
		
		// uid and actGrpId go to the server, while groupItem is the rightList index that message 7
		// uses for the local move. On failure the sign-up stays in the left column.
		new Thread() {
			public void run() {
				DataUtil mDataUtil = new DataUtil();
				handler.sendEmptyMessage(3);
				JasonResult jsonRet = mDataUtil.getaddPersionToGroup(uid,actGrpId,baseParams);
				handler.sendEmptyMessage(4);
				if (jsonRet != null) {
					Message msg = Message.obtain();
					if (jsonRet.Code == 0) {// 成功
						msg.what = 7;
						msg.arg1 = groupItem;
						msg.arg2 = uid;
						handler.sendMessage(msg);
					}
				}
			};
		}.start();	
	}
	
	/**
	 * 从组中移除用户
	 */
	private void removePersionFromGroup(final int uid,final int actGrpId,final int groupItem){
		
		// Same pattern as addPersionToGroup; on Code 0, message 8 moves the member back to the
		// left column.
		new Thread() {
			public void run() {
				DataUtil mDataUtil = new DataUtil();
				handler.sendEmptyMessage(3);
				JasonResult jsonRet = mDataUtil.getTakeOutPersionFromGroup(uid,actGrpId,baseParams);
				handler.sendEmptyMessage(4);
				if (jsonRet != null) {
					Message msg = Message.obtain();
					if (jsonRet.Code == 0) {// 成功
						msg.what = 8;
						msg.arg1 = groupItem;
						msg.arg2 = uid;
						handler.sendMessage(msg);
					}
				}
			};
		}.start();	
	}
	
	/**
	 * Tells a scroll from a drag. A move of more than diff pixels vertically within timeout ms of
	 * the press is treated as a scroll and starts no drag. Example: press at y 100, a move at 120
	 * ms to y 110 is a scroll, while a later move after 300 ms starts the drag and hides the row.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent event) {
			if(clickUid != 0){
				handler.sendEmptyMessage(9);
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				flag = 0;
				Down_t = System.currentTimeMillis();
				Down_y = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if ((Math.abs(event.getY() - Down_y) > diff)&& (System.currentTimeMillis() - Down_t <= timeout)) {
					flag = 1;
					break;
				}
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
				view.startDrag(data, // data to be dragged
						shadowBuilder, // drag shadow
						view, // local data about the drag and drop
								// operation
						0 // no needed flags
						);
				view.setVisibility(View.INVISIBLE);
				break;
			case MotionEvent.ACTION_UP:
				view.setVisibility(View.VISIBLE);
				flag = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				if ((flag == 0) || (flag == 1)) {
					flag = -1;
				}
				break;
			}
			return true;
		}
	}
	@Override
	public void OnLoadFinish(String apiCode, JasonResult jsonRet) {
		// Progress started by createNewGroup's message 3 is hidden here.
		handler.sendEmptyMessage(4);
		// Progress is hidden for every reply. Only a successful reply with api code IF_ID_POST_CREATE_ACTIVITY_GROUP goes
		// on to message 6.
		if (jsonRet != null && jsonRet.Code == 0) {
			if (apiCode.equals(DataUtil.IF_ID_POST_CREATE_ACTIVITY_GROUP)) {
				String data = jsonRet.Data;
				Message msg = Message.obtain();
				msg.what = 6;
				// Data is parsed into TeamCreateGroupResult, and its grpId becomes the id of the
				// locally added group.
				if (StringUtil.isNotNull(data)) {
					TeamCreateGroupResult actGroup = (TeamCreateGroupResult) dataUtil.getData(data, TeamCreateGroupResult.class);
					msg.arg1 = actGroup.grpId;
				}
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 用输入的组名创建新组
	 */
	@Override
	public void setSelectedData(Object object) {
		// The object is the group name from InputDialog; null does nothing. The request carries
		// the activity id and the current user's id and password, and is kept in dc_ActGroup so
		// message 6 can name the new group.
		if (object != null) {
			String groupName = (String) object;
			dc_ActGroup = new DC_ActGroup();
			dc_ActGroup.ActivityId = actId;
			dc_ActGroup.Memo = "";
			dc_ActGroup.Name = groupName;
			dc_ActGroup.Pwd = mApplication.update_DC_User.Password;
			dc_ActGroup.Uid = mApplication.update_DC_User.CustomerId;
			createNewGroup(dc_ActGroup);
		}
	}
}
