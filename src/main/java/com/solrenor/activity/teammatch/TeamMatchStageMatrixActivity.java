/*
 * Lets the user drag a stage's teams into groups of a size set by the match rule, give each group
 * a play date, and submit the result. The unassigned teams sit in leftList and the groups in
 * rightList. Drags between the two columns change those lists and then redraw the columns through
 * the handler. initIntentData must fill matrix, stageTeams and matchRule first, and setLayout must
 * run before init, which writes to tv_matchRule. On submit, prepareAndSubmitData checks the
 * groups, marks changed groups with checkUp(), and posts them through DataUtil. OnLoadFinish then
 * handles the reply, and on success the groups go back to TeamMatchStageActivity.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.common.CommonCalendarActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.DC_STM_Team;
import com.solrenor.structure.DC_TM_STMatrix;
import com.solrenor.structure.DC_TM_TMatrix;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.MS_STeam;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.MoveParams;
import com.solrenor.structure.SC_STM_Team;
import com.solrenor.structure.SC_TM_TMatrix;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.MyScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 球队分组对阵表设置;
 */
public class TeamMatchStageMatrixActivity extends BaseActivity implements DataUtil.OnLoadFinishListener {
	/**
	 * ll_left holds one row for each leftList entry and ll_right one group view for each rightList
	 * entry; showLeft and showRight clear them and build them again from the lists each time.
	 */
	private LinearLayout ll_left, ll_right;
	private MyScrollView left_scrollView, right_scrollView;
	/**
	 * One listener serves both the left rows and the team slots in the right groups; the
	 * MoveParams tag on the touched view tells it where the drag started.
	 */
	private MyTouchListener touchListener;
	private String[] letter;
	/**
	 * Floating image that shows the bitmap of the row being dragged; on ACTION_UP it is cleared,
	 * moved to 0,0 and given a zero-size layout.
	 */
	private ImageView cacheView;
	/**
	 * Screen position of the dragged view taken at ACTION_DOWN, with the status bar height taken
	 * off Y; ACTION_UP adds the touch offset to it to get the drop point.
	 */
	private int[] location;
	/**
	 * Filled only in onWindowFocusChanged, so both stay 0 until the window first has focus; the
	 * drag maths and checkUp(float, float) use them.
	 */
	private int statusBarHeight, screenWidth;
	/**
	 * Each entry is the [top, bottom] screen Y span of one group view; the list index matches the
	 * rightList index because showRight adds exactly one tagged group view per entry.
	 */
	public List<int[]> positionList;
	private AsyncImageUtil mAsyncImageUtil;
	private TextView tv_matchRule;
	private int matchRule, matchStageId; // 赛制规则和stageId;
	/**
	 * Number of teams each group must hold, set from matchRule in init; for a rule not listed in
	 * the switch it stays 0, so no groups are created on first load and the size < limitNum test
	 * never lets a drop into a group through.
	 */
	private int limitNum;
	private String limitHint;
	/**
	 * The same team objects move between these two lists, so a team is never in both at once.
	 */
	private List<SC_STM_Team> leftList;
	private List<SC_TM_TMatrix> rightList;
	private static final String LEFT_TAG = "left_Tag";
	private static final String RIGHT_TAG = "right_Tag";
	private List<MS_STeam> stageTeams;
	private List<SC_TM_TMatrix> matrix;
	/**
	 * Second deep copy of the incoming matrix that is never edited; onActivityResult reads the
	 * original dates from it and checkUp() reads the original group members.
	 */
	private List<SC_TM_TMatrix> backupsData;
	/**
	 * Index of the group whose date button was tapped last; onActivityResult uses it to know which
	 * group gets the picked date.
	 */
	private int selectDateGroupId;
	private String dateTo = "", dateFrom = "";
	/**
	 * Stage date range in milliseconds from the bundle; 0 means it was not given, and then the
	 * matching string stays empty.
	 */
	private long lDateFrom, lDateTo;
	/**
	 * Message codes: 1 redraws both columns, 7 only the groups, 3 and 4 show and hide the progress
	 * bar, 6 shows the success toast and leaves. Sending a message posts the redraw to the main
	 * thread's queue, so the views are rebuilt after the current touch or setup call returns.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 显示左/右;
				showRight();
				showLeft();
				break;
			case 3:
				mMyProgressBar.show("");
				break;
			case 4:
				mMyProgressBar.dismiss();
				break;
			case 7: // 显示右边的, 只进行局部刷新; 不重新刷新左边;
				showRight();
				break;
			case 6: // 提交成功;
				Toast.makeText(TeamMatchStageMatrixActivity.this, "对阵表设置成功!",
						Toast.LENGTH_LONG).show();
				back();
				break;
			}
		}
	};
	/**
	 * Set by checkUp(); it is true when there is no original matrix to compare with, and then
	 * every group is sent as changed.
	 */
	private boolean defaultMChanged = false; // 是否是第一次设置对阵表 ;
	/**
	 * Maps matchTeamId to the short name of each team with vTFlag; it is filled only for
	 * HOLE_P_4T4P4B, and the key check keeps a team that appears twice to one entry.
	 */
	private Map<Integer, String> vtMap = new HashMap<Integer, String>();
	private String vtHint = "";

	@Override
	protected void initIntentData(Bundle bundle) {
		// Unchecked casts from the bundle; a missing key gives null, which SortingLeftData and
		// SortingRightData both test for.
		matrix = (List<SC_TM_TMatrix>) bundle.getSerializable("matrix");
		stageTeams = (List<MS_STeam>) bundle.getSerializable("stageTeams");
		matchRule = bundle.getInt("matchRule");
		matchStageId = bundle.getInt("matchStageId");
		lDateTo = bundle.getLong("lDateTo");
		lDateFrom = bundle.getLong("lDateFrom");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_stage_for_teams);
		setLayout();
		init();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	/**
	 * The order matters: the match rule sets limitNum before SortingLeftData uses it to size the
	 * groups, and letter is loaded before the groups are named.
	 */
	private void init() {
		touchListener = new MyTouchListener();
		mAsyncImageUtil = new AsyncImageUtil();
		leftList = new ArrayList<SC_STM_Team>();
		rightList = new ArrayList<SC_TM_TMatrix>();
		letter = getResources().getStringArray(R.array.letter);
		
		String[] matchRuleArray = getResources().getStringArray(R.array.match_rule);
		// Each rule sets the label shown, the team count per group and the hint shown when a group
		// has the wrong count; the two HOLE_P rules use label indexes 6 and 5, in that order.
		switch (matchRule) {
			case MatchRuleEnum.PAR_1111: tv_matchRule.setText(matchRuleArray[0]);limitNum = 4;
					limitHint = "本轮为“四人四球 四队比杆”赛,每组需要4支球队。请正确分组、提交!"; break;
			case MatchRuleEnum.PAR_4P4B: tv_matchRule.setText(matchRuleArray[1]);limitNum = 2;
					limitHint = "本轮为“四人四球 两队比杆”赛,每组需要2支球队。请正确分组、提交!"; break;
			case MatchRuleEnum.PAR_4P2B: tv_matchRule.setText(matchRuleArray[2]);
					limitHint = "本轮为“四人两球 两队比杆”赛,每组需要2支球队。请正确分组、提交!";
					limitNum = 2; break;
			case MatchRuleEnum.HOLE_4P4B:	limitHint = "本轮为“四人四球 两队比洞”赛,每组需要2支球队。请正确分组、提交!";
					limitNum = 2; tv_matchRule.setText(matchRuleArray[3]);break;
			case MatchRuleEnum.HOLE_4P2B: limitHint = "本轮为“四人两球 两队比洞”赛,每组需要2支球队。请正确分组、提交!";
					tv_matchRule.setText(matchRuleArray[4]);
					limitNum = 2; break;
			case MatchRuleEnum.HOLE_P_4T4P4B:
				limitHint = "本轮为“个人比洞赛-四队四人四球”,每组需要4支球队。请正确分组、提交!";
				tv_matchRule.setText(matchRuleArray[6]);
				limitNum = 4;
			    break;
			case MatchRuleEnum.HOLE_P_2T4P4B:
				limitHint = "本轮为“个人比洞赛-两队四人四球”,每组需要2支球队。请正确分组、提交!";
				tv_matchRule.setText(matchRuleArray[5]);
				limitNum = 2;
				break;
		}
		
		// At most one of these fills rightList: SortingLeftData only works when no matrix was
		// passed, and SortingRightData only when one was.
		SortingLeftData();
		SortingRightData();
		// Drawing is left to the handler, so the views are built once init has finished.
		handler.sendEmptyMessage(1);
		
		if (lDateFrom != 0) {
			dateFrom = DateUtil.getDateString(lDateFrom, DateUtil.sdfyyyy_MM_dd);
		}
		if (lDateTo != 0) {
			dateTo = DateUtil.getDateString(lDateTo, DateUtil.sdfyyyy_MM_dd);
		}
		
		// Forfeit teams are collected only for this rule; the map later drives the extra check in
		// prepareAndSubmitData.
		if (matchRule == MatchRuleEnum.HOLE_P_4T4P4B) { // 个人比洞赛时,存在弃权球队时,只能将其放置到同一个队里面;
			if (stageTeams != null && stageTeams.size() > 0) {
				for (MS_STeam item : stageTeams) {
					if (item.vTFlag) {
						if (!vtMap.containsKey(item.matchTeamId)) {
							vtMap.put(item.matchTeamId, item.brevTeamName);
						}
					}
				}
			}
			
			// t1 and t2 take the values of the first two entries in the HashMap's iteration order,
			// and the hint naming them is shown once at startup and again if the check at submit
			// fails.
			if (vtMap.size() > 0) {
				String t1 = "", t2 = "";
				int index = 0;
				for (Map.Entry<Integer, String> item : vtMap.entrySet()) {
					switch (index) {
						case 0: t1 = item.getValue();break;
						case 1:	t2 = item.getValue();break;
					}
					index++;
				}
				
				vtHint = "\"" + t1 + "\"" + "和" + "\"" + t2 + "\"" + "是弃权球队,请将它们分在同一个球队对阵里面!";
				SingleHintDialog m_SingleHintDialog = new SingleHintDialog(TeamMatchStageMatrixActivity.this, "温馨提示", vtHint);
				m_SingleHintDialog.show();
			}
		}
	}

	private void setLayout() {
		cacheView = (ImageView) findViewById(R.id.iv_cacheView);
		findViewById(R.id.bt_result).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("球队分组");
		Button bt_menu = (Button) findViewById(R.id.bt_menu);
		bt_menu.setOnClickListener(this);
		bt_menu.setText("提交");
		tv_matchRule = (TextView) findViewById(R.id.tv_matchRule);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		left_scrollView = (MyScrollView) findViewById(R.id.left_scrollView);
		right_scrollView = (MyScrollView) findViewById(R.id.right_scrollView);
	}
	
	@Override
	public void onClick(View v) {
		// The back button closes without saving, the menu button validates and submits, and the
		// date button of a group opens the calendar.
		switch (v.getId()) {
		case R.id.bt_result: // 返回;  
			finish();
			break;
		case R.id.bt_menu: // 保存对阵表结果;
			prepareAndSubmitData();
			break;
		case R.id.bt_group_date: // 分组时间;
			// showRight tags each date button with its group index; a button with no tag does
			// nothing.
			if (v.getTag() != null) {
				selectDateGroupId = (Integer) v.getTag();
			} else {
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("className", getClass().getName());
			Button bt_select_date = (Button) v;
			String select_date = bt_select_date.getText().toString();
			// The button shows either a real date or the placeholder with "+"; a real date is
			// passed as the preselected day, and otherwise the stage start date is used.
			if (StringUtil.isNotNull(select_date) && !select_date.contains("+")) {
				bundle.putString("selectTime", select_date);
			} else {
				bundle.putString("selectTime", dateFrom);
			}
			bundle.putString("startDate", dateFrom); // 赛程开始时间;
			bundle.putString("endDate", dateTo); // 赛程结束时间;
			// Request code 1 is the one onActivityResult handles.
			this.goToOthersForResult(CommonCalendarActivity.class, bundle, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// The date picked for group selectDateGroupId goes into lGameOn. If the group exists in
		// backupsData and the original date differs from the new one, the original is kept in
		// lLGameOn; if the date stays the same, lLGameOn is left as it was; for a group with no
		// backup it is 0. Example: original D1, picked D2 gives lGameOn = D2 and lLGameOn = D1.
		switch (requestCode) {
			case 1: // 返回的时间;
				if (data != null) {
					String date = data.getString("date");
					if (StringUtil.isNotNull(date)) {
						long lDate = DateUtil.getDate(date, DateUtil.sdfyyyy_MM_dd);
						long oldLDate;
						if (backupsData != null && (backupsData.size() - 1) >= selectDateGroupId) {
							oldLDate = backupsData.get(selectDateGroupId).lGameOn;
							if (oldLDate != lDate) {
								rightList.get(selectDateGroupId).lLGameOn = oldLDate; // 原始数据;
							}
						} else {
							rightList.get(selectDateGroupId).lLGameOn = 0;
						}
						rightList.get(selectDateGroupId).lGameOn = lDate;
						showRight();
					}
				}
				break;
		}
	}

	/**
	 * Rebuilt at every drop because scrolling moves the group views. Only children tagged
	 * "groupView" are recorded, and minusHeight stays 0. Example: a group view at screen Y 400 and
	 * 150 px high gives [400, 550].
	 */
	private void getAllGroupViewPosition() {
		int[] arr;
		int count = ll_right.getChildCount();
		int height;
		int minusHeight = 0;
		View view;
		if (positionList == null) {
			positionList = new ArrayList<int[]>();
		}
		// Removing the list's own contents clears it, so old spans don't stay behind.
		positionList.removeAll(positionList);
		for (int i = 0; i < count; i++) {
			arr = new int[2];
			view = ll_right.getChildAt(i);
			height = view.getHeight();
			if (view.getTag() != null && ((String) (view.getTag())).contains("groupView")) {
				int[] loc = new int[2];
				view.getLocationOnScreen(loc);
				arr[0] = loc[1] - minusHeight;
				arr[1] = loc[1] - minusHeight + height;
				positionList.add(arr);
			}
		}
	}

	private class MyTouchListener implements View.OnTouchListener {
		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The rectangle has the size of the view, centred on the touch point in the view's own
			// coordinates; only ACTION_MOVE uses it. Example: a 200x80 view touched at (50, 30)
			// gives layout(-50, -10, 150, 70).
			int width = v.getWidth();
			int height = v.getHeight();
			int left = v.getLeft();
			int currentX = (int) event.getX();
			int currentY = (int) event.getY();
			int l = currentX - width / 2;
			int t = currentY - height / 2;
			int r = currentX + width / 2;
			int b = currentY + height / 2;
			// Views with no MoveParams tag, such as empty group slots, take the touch but do
			// nothing.
			if (v.getTag() != null) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Builds the view's bitmap, shows it in cacheView where the view is, and
						// hides the original. Both scroll views are told not to intercept, so the
						// gesture stays a drag and does not turn into a scroll.
						cacheDrawable(v);
						location = new int[2];
						Bitmap bitmap = v.getDrawingCache();
						cacheView.setImageBitmap(bitmap);
						v.setVisibility(View.INVISIBLE);
						v.getLocationOnScreen(location);
						// The view's left offset is added to X, and the status bar height is taken
						// off Y so the float matches cacheView's coordinates.
						location[0] = location[0] + left;
						location[1] = location[1] - statusBarHeight;
						cacheView.setX(location[0]);
						cacheView.setY(location[1]);
						left_scrollView.requestDisallowInterceptTouchEvent(true);
						right_scrollView.requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_MOVE:
						cacheView.layout(l, t, r, b);
						left_scrollView.requestDisallowInterceptTouchEvent(true);
						right_scrollView.requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_UP:
						// Drop point in screen coordinates, with the status bar added back to
						// match getLocationOnScreen in positionList. Example: location (20, 300)
						// with a 50 px bar and a touch at (40, 30) gives (60, 380).
						int ts_X = currentX + location[0];
						int ts_Y = currentY + location[1] + statusBarHeight;
						// The floating image and the original view are reset before any data
						// changes, so a rejected drop leaves the screen as it was.
						cacheView.setImageBitmap(null);
						v.setDrawingCacheEnabled(false);
						cacheView.setX(0f);
						cacheView.setY(0f);
						v.setVisibility(View.VISIBLE);
						cacheView.layout(0, 0, 0, 0);
						left_scrollView.requestDisallowInterceptTouchEvent(false);
						right_scrollView.requestDisallowInterceptTouchEvent(false);
						// 检测是否在右边View的位置;
						getAllGroupViewPosition(); // 获得所有的分组View的位置;
						int result = checkUp(ts_X, ts_Y);
						if (result >= 0) {
							MoveParams params = (MoveParams) v.getTag();
							if (rightList.get(result).teams == null) {
								rightList.get(result).teams = new ArrayList<SC_STM_Team>();
							}
							
							// A full group turns the drop down; because the count is taken before
							// the team is removed from its source, a team in a full group can't be
							// dropped back into its own group.
							if (rightList.get(result).teams.size() < limitNum) { // 每组小于limitNum才能执行;
								// For a left drag, groupItem is the leftList index; for a right
								// drag, it is the source group, and the team's childItem gives its
								// slot.
								if (LEFT_TAG.equals(params.tag)) {
									if (params.otherParams != null && (params.otherParams) instanceof SC_STM_Team) {
										updateDataAndView(params.groupItem, result); // 第一次单一球队设置组别;
									}
								} else if (RIGHT_TAG.equals(params.tag)) {
									if (params.otherParams != null && (params.otherParams) instanceof SC_STM_Team) {
										// 球队已经分组在某一组里面,需要重新设置结构数据和重新显示界面层;
										updateDataAndView2(params.groupItem, result, (SC_STM_Team) params.otherParams);
									}
								}
							}
						} else { // 不与右边view重叠位置处;
							// A group's team dropped outside every group goes back to the left
							// column; a left row dropped there simply stays put.
							if (v.getTag() != null) {
								MoveParams params = (MoveParams) v.getTag();
								if (RIGHT_TAG.equals(params.tag) && params.otherParams != null && (params.otherParams) instanceof SC_STM_Team) {
									updateDataAndView3(params.groupItem, (SC_STM_Team) params.otherParams);
								}
							}
						}
						break;
				}
			}
			return true;
		}
	}

	/**
	 * Returns the first group whose Y span holds the drop, but only if X is on the right half of
	 * the screen, otherwise -1. Example: width 1080 and spans [[100,250],[400,550]]: (700, 420)
	 * gives 1, and (300, 420) gives -1.
	 */
	private int checkUp(float stCX, float stCY) {
		int result = -1;
		int tempX = (int) stCX;
		int tempY = (int) stCY;
		int[] arr;
		for (int i = 0; i < positionList.size(); i++) {
			arr = positionList.get(i);
			if (tempX >= (screenWidth / 2) && // 落在右半屏且在该分组的纵向范围内;
				tempY >= arr[0] && tempY <= arr[1]) {
				result = i;
				break;
			}
		}
		return result;
	}

	private void showLeft() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each row's groupItem is its current leftList index; removals shift these indexes, which
		// is why every change redraws the whole column.
		int size = leftList.size();
		ll_left.removeAllViews();
		for (int i = 0; i < size; i++) {
			View view = View.inflate(this, R.layout.team_match_stage_grouping_left_item, null);
			LinearLayout ll_left_item = (LinearLayout) view.findViewById(R.id.ll_left_item);
			TextView tv = (TextView) view.findViewById(R.id.tv_left_item);
			ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			SC_STM_Team item = leftList.get(i);
			if (StringUtil.isNotNull(item.brevTName)) {
				tv.setText(item.brevTName);
			}
			MoveParams moveParams = new MoveParams();
			moveParams.tag = LEFT_TAG;
			moveParams.groupItem = i;
			moveParams.otherParams = item;
			ll_left_item.setTag(moveParams);
			String imageUrl = UriUtil.getUriPicture(item.logoId, 120, 20, "E8E8E8");
			loadIcon(mAsyncImageUtil, iv_icon, imageUrl, R.drawable.sns_default_icon_120);
			ll_left_item.setOnTouchListener(touchListener);
			ll_left.addView(view, params);
		}
	}

	/**
	 * Builds one view per group, tags its date button with the group index and the view itself
	 * with "groupView". Up to four team slots get a MoveParams tag, and slots beyond teams.size()
	 * keep no tag, so touches on them are ignored.
	 */
	private void showRight() {
		if (rightList != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_right.removeAllViews();
			int size = rightList.size();
			for (int i = 0; i < size; i++) {
				SC_TM_TMatrix item = rightList.get(i);
				View view = View.inflate(this, R.layout.team_match_grouping_group_item, null);
				TextView tv_group_item = (TextView) view.findViewById(R.id.tv_group_item);
				Button bt_group_date = (Button) view.findViewById(R.id.bt_group_date); // 分组日期;
				bt_group_date.setOnClickListener(this);
				bt_group_date.setTag(i);
				if (item.lGameOn != 0) { // 分组日期;
					// lGameOn of 0 means no date yet, so the "+" placeholder is shown; onClick
					// checks for that "+".
					bt_group_date.setText(DateUtil.getDateString(item.lGameOn, DateUtil.sdfyyyy_MM_dd));
				} else {
					bt_group_date.setText("+设置时间");
				}
				
				if (StringUtil.isNotNull(item.tMatrixNm)) {
					tv_group_item.setText(item.tMatrixNm);
				}
				view.setTag("groupView");
				view.setOnClickListener(this);
				if (item.teams != null && item.teams.size() > 0) {
					ImageView iv_first_icon = (ImageView) view.findViewById(R.id.iv_first_icon);
					ImageView iv_two_icon = (ImageView) view.findViewById(R.id.iv_two_icon);
					ImageView iv_three_icon = (ImageView) view.findViewById(R.id.iv_three_icon);
					ImageView iv_four_icon = (ImageView) view.findViewById(R.id.iv_four_icon);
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
					
					ll_person_one.setOnTouchListener(touchListener);
					ll_person_two.setOnTouchListener(touchListener);
					ll_person_three.setOnTouchListener(touchListener);
					ll_person_four.setOnTouchListener(touchListener);
					
					for (int j = 0; j < item.teams.size(); j++) {
						String imageUrl;
						SC_STM_Team sc_STM_Team = item.teams.get(j);
						// childItem is set again to the team's current position on each redraw;
						// updateDataAndView2 and updateDataAndView3 use it to take the team out of
						// its group.
						sc_STM_Team.childItem = j;
						MoveParams moveParams = new MoveParams();
						moveParams.otherParams = sc_STM_Team;
						moveParams.tag = RIGHT_TAG;
						moveParams.groupItem = i;
						// The switch covers only positions 0 to 3, so only four slots can be
						// shown.
						switch (j) {
						case 0:
							ll_person_one.setTag(moveParams);
							imageUrl = UriUtil.getUriPicture(sc_STM_Team.logoId, 120, 20, "E8E8E8");
							loadIcon(mAsyncImageUtil, iv_first_icon, imageUrl, R.drawable.sns_default_icon_70);
							iv_first_icon.setVisibility(View.VISIBLE);
							tv_first_name.setVisibility(View.VISIBLE);
							tv_first_name.setText(sc_STM_Team.brevTName + "");
							break;
						case 1:
							ll_person_two.setTag(moveParams);
							imageUrl = UriUtil.getUriPicture(sc_STM_Team.logoId, 120, 20, "E8E8E8");
							loadIcon(mAsyncImageUtil, iv_two_icon, imageUrl, R.drawable.sns_default_icon_70);
							iv_two_icon.setVisibility(View.VISIBLE);
							tv_two_name.setVisibility(View.VISIBLE);
							tv_two_name.setText(sc_STM_Team.brevTName + "");
							break;
						case 2:
							ll_person_three.setTag(moveParams);
							imageUrl = UriUtil.getUriPicture(sc_STM_Team.logoId, 120, 20, "E8E8E8");
							loadIcon(mAsyncImageUtil, iv_three_icon, imageUrl, R.drawable.sns_default_icon_70);
							iv_three_icon.setVisibility(View.VISIBLE);
							tv_three_name.setVisibility(View.VISIBLE);
							tv_three_name.setText(sc_STM_Team.brevTName + "");
							break;
						case 3:
							ll_person_four.setTag(moveParams);
							imageUrl = UriUtil.getUriPicture(sc_STM_Team.logoId, 120, 20, "E8E8E8");
							loadIcon(mAsyncImageUtil, iv_four_icon, imageUrl, R.drawable.sns_default_icon_70);
							iv_four_icon.setVisibility(View.VISIBLE);
							tv_four_name.setVisibility(View.VISIBLE);
							tv_four_name.setText(sc_STM_Team.brevTName + "");
							break;
						}
					}
				}
				ll_right.addView(view, params);
			}
		}
	}

	/**
	 * The index check keeps a stale row index from reaching get(); the team moves from the left
	 * list to the end of the target group, and both columns are redrawn.
	 */
	private void updateDataAndView(int left, int right) {
		SC_STM_Team sc_STM_Team;
		if (leftList != null && (leftList.size() - 1) >= left) { // 保护;
			sc_STM_Team = leftList.get(left);
			rightList.get(right).teams.add(sc_STM_Team);
			leftList.remove(sc_STM_Team);
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Takes the team out of group left by its childItem and adds it to the end of group right.
	 * When both are the same group, the team just moves to the end.
	 */
	private void updateDataAndView2(int left, int right, SC_STM_Team sc_STM_Team) {
		rightList.get(left).teams.remove(sc_STM_Team.childItem);
		rightList.get(right).teams.add(sc_STM_Team);
		handler.sendEmptyMessage(7); // 不需要刷新左边数据;
	}
	
	/**
	 * Sends a group's team back to the end of the left list.
	 */
	private void updateDataAndView3(int groupItem, SC_STM_Team sc_STM_Team) {
		rightList.get(groupItem).teams.remove(sc_STM_Team.childItem);
		leftList.add(sc_STM_Team);
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * 左边数据装载;
	 */
	private void SortingLeftData() {
		// Only for a first setup with no matrix: every stage team becomes a left entry, and size /
		// limitNum empty groups are made. Example: 10 teams with limitNum 4 give 2 groups by
		// integer division.
		if (matrix == null || matrix.size() == 0) {
			if (stageTeams != null && stageTeams.size() > 0) {
				int size = stageTeams.size();
				MS_STeam ms_STeam;
				for (int i = 0; i < size; i++) { // 装载leftList的数据;
					ms_STeam = stageTeams.get(i);
					SC_STM_Team sc_STM_Team = new SC_STM_Team();
					sc_STM_Team.matchTeamId = ms_STeam.matchTeamId;
					sc_STM_Team.stageTeamId = ms_STeam.stageTeamId;
					sc_STM_Team.teamName = ms_STeam.teamName;
					sc_STM_Team.logoId = ms_STeam.logoId;
					sc_STM_Team.brevTName = ms_STeam.brevTeamName;
					leftList.add(sc_STM_Team);
				}

				// 第一次加载装载右边数据;
				if (size > 0 && limitNum > 0) {
					int rightGroupSize = size / limitNum;
					SC_TM_TMatrix sc_TM_TMatrix;
					for (int j = 0; j < rightGroupSize; j++) {
						sc_TM_TMatrix = new SC_TM_TMatrix();
						// Groups take their names from the letter array in order; any group past
						// its end gets an empty name.
						if (j <= (letter.length - 1)) {
							sc_TM_TMatrix.tMatrixNm = letter[j];
						} else {
							sc_TM_TMatrix.tMatrixNm = "";
						}
						sc_TM_TMatrix.teams = new ArrayList<SC_STM_Team>();
						rightList.add(sc_TM_TMatrix);
					}
				}
			}
		}
	}
	
	private void SortingRightData() {
		// The two copies are independent: moving teams in rightList changes neither matrix nor
		// backupsData. leftList stays empty here because every team already sits in a group.
		if (matrix != null && matrix.size() > 0) {
			rightList = (List<SC_TM_TMatrix>) copyObject(matrix); // 拷贝一份;
			backupsData = (List<SC_TM_TMatrix>) copyObject(matrix); // 备份源数据(用于修改时间时要使用);
		}
	}
	
	/**
	 * Deep-copies the list by writing it to a byte array with Java serialization and reading it
	 * back; any exception gives an empty list instead.
	 */
	public Object copyObject(List<SC_TM_TMatrix> matrix) {
		Object o;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);// 序列化
			oos.writeObject(matrix);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())); // 反序列化
			o = ois.readObject();
		} catch (Exception e) {
			o = new ArrayList<SC_TM_TMatrix>();
		}
		return o;
	}

	/**
	 * Checks run in this order: every team placed, at least one group, each group holding exactly
	 * limitNum teams and a date, then the HOLE_P_4T4P4B forfeit check. The first failure shows
	 * its hint and stops.
	 */
	private void prepareAndSubmitData() {
		if (leftList != null && leftList.size() > 0) {
			String msg = "还有球队未设置对阵,请设置完再进行提交!";
			SingleHintDialog m_SingleHintDialog = new SingleHintDialog(
					TeamMatchStageMatrixActivity.this, "温馨提示", msg);
			m_SingleHintDialog.show();
			return;
		}

		if (rightList.size() == 0) {
			String msg = "当前还未建立分组!";
			SingleHintDialog m_SingleHintDialog = new SingleHintDialog(
					TeamMatchStageMatrixActivity.this, "温馨提示", msg);
			m_SingleHintDialog.show();
			return;
		}
		
		boolean isReturn = false;
		for (int i = 0; i < rightList.size(); i++) {
			// A null teams list is replaced with an empty one, so the count check and the later
			// loops can run over it.
			if (rightList.get(i).teams == null) {
				rightList.get(i).teams = new ArrayList<SC_STM_Team>();
			}
			if (rightList.get(i).teams.size() != limitNum) {
				SingleHintDialog m_SingleHintDialog = new SingleHintDialog(
						TeamMatchStageMatrixActivity.this, "温馨提示", limitHint);
				m_SingleHintDialog.show();
				isReturn = true;
				break;
			}
			
			// A date of 0 means none was picked; the message numbers groups from 1.
			if (rightList.get(i).lGameOn == 0) {
				String msg = "请设置第" + (i + 1) + "组的打球时间";
				SingleHintDialog m_SingleHintDialog = new SingleHintDialog(TeamMatchStageMatrixActivity.this, "温馨提示", msg);
				m_SingleHintDialog.show();
				isReturn = true;
				break;
			}
		}

		if (isReturn)
			return;
		
		// With forfeit teams in HOLE_P_4T4P4B, every forfeit team must sit in one and the same
		// group. groupNumList holds the index of each group containing one, and any count but 1
		// blocks submission.
		if (matchRule == MatchRuleEnum.HOLE_P_4T4P4B && vtMap.size() > 0) { // 个人比洞赛时,存在弃权球队时,只能将其放置到同一个队里面;
			List<Integer> groupNumList = new ArrayList<Integer>();
			int groupNum = 0;
			for (SC_TM_TMatrix matrix : rightList) {
				for (SC_STM_Team sc_STM_Team : matrix.teams) {
					if (vtMap.containsKey(sc_STM_Team.matchTeamId) && !groupNumList.contains(groupNum)) {
						groupNumList.add(groupNum);
					}
				}
				groupNum++;
			}
			
			// Example: forfeit teams found in groups 0 and 2 give [0, 2], so the hint is shown and
			// nothing is sent.
			if (groupNumList.size() != 1) {
				SingleHintDialog m_SingleHintDialog = new SingleHintDialog(TeamMatchStageMatrixActivity.this, "温馨提示", vtHint);
				m_SingleHintDialog.show();
				return;
			}
		}
		// ----验证结果----;
		checkUp();
		
		// ----提交数据到服务器----;
		DC_TM_STMatrix dc_TM_STMatrix = new DC_TM_STMatrix();
		dc_TM_STMatrix.Uid = mApplication.update_DC_User.CustomerId;
		dc_TM_STMatrix.Pwd = mApplication.update_DC_User.Password;
		dc_TM_STMatrix.MatchStageId = matchStageId;
		List<DC_TM_TMatrix> matrixList = new ArrayList<DC_TM_TMatrix>();
		for (int i = 0; i < rightList.size(); i++) {
			SC_TM_TMatrix sc_TM_TMatrix = rightList.get(i);
			DC_TM_TMatrix dc_TM_TMatrix = new DC_TM_TMatrix();
			dc_TM_TMatrix.TMatrixNm = sc_TM_TMatrix.tMatrixNm;
			dc_TM_TMatrix.LGameOn = sc_TM_TMatrix.lGameOn; // 分组打球日期(毫秒值);
			
			dc_TM_TMatrix.LLGameOn = sc_TM_TMatrix.lLGameOn; // 原始日期(毫秒值);
			// With no original matrix, every group is sent as changed; otherwise each group's own
			// flag from checkUp() is used.
			if (defaultMChanged) {
				dc_TM_TMatrix.MChanged = true; // 默认处理;如果提交的是分组的话,都置为true;
			} else {
				dc_TM_TMatrix.MChanged = sc_TM_TMatrix.mChanged; // 分组是否有改变过(相对于初始对阵表数据);
			}
			
			List<DC_STM_Team> teamsList = new ArrayList<DC_STM_Team>();
			for (int j = 0; j < sc_TM_TMatrix.teams.size(); j++) {
				SC_STM_Team sc_STM_Team = sc_TM_TMatrix.teams.get(j);
				DC_STM_Team dc_STM_Team = new DC_STM_Team();
				dc_STM_Team.BrevTName = sc_STM_Team.brevTName;
				dc_STM_Team.MatchTeamId = sc_STM_Team.matchTeamId;
				dc_STM_Team.StageTeamId = sc_STM_Team.stageTeamId;
				dc_STM_Team.TeamName = sc_STM_Team.teamName;
				teamsList.add(dc_STM_Team);
			}
			dc_TM_TMatrix.Teams = teamsList;
			matrixList.add(dc_TM_TMatrix);
		}
		dc_TM_STMatrix.TMatrix = matrixList;
		DataUtil dataUtil = new DataUtil(this);
		// The progress bar stays up until OnLoadFinish sends message 4.
		handler.sendEmptyMessage(3);
		dataUtil.postAddOrEditStageMatrix(dc_TM_STMatrix, baseParams);
	}
	
	/**
	 * Compares each current group with the original group at the same index, by matchTeamId. A
	 * team not found there sets mChanged on that group; this only ever sets the flag and never
	 * clears it. Example: original group 0 {A, B} and current {A, C}: C is missing, so group 0 is
	 * marked. Groups past the end of backupsData have every team marked as missing.
	 */
	private void checkUp() {
		defaultMChanged = false;
		if (backupsData == null || backupsData.size() == 0) {
			defaultMChanged = true; // 第一次设置时,或者初始化数据为空的时候;
			return;
		}
		
		int currentGroup = 0; // 分组;
		for (SC_TM_TMatrix item : rightList) {
			boolean isInclude = false; // 是否包含;
			List<SC_STM_Team> sc_STM_TeamList = item.teams;
			if (sc_STM_TeamList != null && sc_STM_TeamList.size() > 0) {
				for (SC_STM_Team sc_STM_Team : sc_STM_TeamList) {
					isInclude = false;
					for (int i = 0; i < backupsData.size(); i++) {
						if (i == currentGroup) { // 在同一个组里面;
							List<SC_STM_Team> backups_SC_STM_TeamList = backupsData.get(i).teams;
							if (backups_SC_STM_TeamList != null && backups_SC_STM_TeamList.size() > 0) {
								for (int j = 0; j < backups_SC_STM_TeamList.size(); j++) {
									if (sc_STM_Team.matchTeamId == backups_SC_STM_TeamList.get(j).matchTeamId) {
										isInclude = true;
										break;
									}
								}
							}
						}
						
						if (isInclude) {
							break;
						}
					}
					
					if (!isInclude) {
						rightList.get(currentGroup).mChanged = true; // 在该组里面,此球队不包含在该组里面;可能是移动过球队,也可能是新增球队;
					}
				}
			}
			currentGroup++;
		}
	}
	
	@Override
	public void OnLoadFinish(String callName, JasonResult jsonResult) {
		// The progress bar is always hidden; only Code 0 leads to the toast and leaving, and a
		// null result or any other code leaves the screen open.
		handler.sendEmptyMessage(4);
		if (jsonResult != null) {
			if (jsonResult.Code == 0) { // 提交成功;
				handler.sendEmptyMessage(6);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void cacheDrawable(View view) {
		view.getDrawingCache(true); // 实现视图呈现为屏幕外的位图源

		view.measure(View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED),  
	        View.MeasureSpec.makeMeasureSpec(0,  
	                View.MeasureSpec.UNSPECIFIED));  

		view.layout(0, 0,  view.getMeasuredWidth(),  
			view.getMeasuredHeight());  
      
		view.buildDrawingCache();   
	}
	
	private void back() {
		// Sends the edited groups back under "matrix" with request code 1, so
		// TeamMatchStageActivity gets the arrangement that was just submitted.
		Bundle bundle = new Bundle();
		bundle.putSerializable("matrix", (Serializable) rightList);
		this.backForResult(TeamMatchStageActivity.class, bundle, 1);
	}
}
