/*
 * Lets the user split the players of several teams into playing groups by dragging rows between
 * two scrolling columns, checks the groups against the chosen match rule, and posts them to the
 * server. The left column (leftList) holds each team's unassigned players and the right column
 * (rightList) holds the groups; drag gestures, auto grouping and clearing move player records
 * between these two lists and keep totalCount, the number of grouped players, in step. Every
 * change ends by sending handler message 1 and/or 2, which rebuild the two columns from the lists.
 * initIntentData fills the lists from the extras, onCreate runs setLayout before init, and
 * onWindowFocusChanged supplies the screen width and status bar height that the drag hit-tests
 * depend on.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.DC_SMGroup;
import com.solrenor.structure.DC_SMPlayer;
import com.solrenor.structure.DC_TM_STMatrix_Member;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.LocalBeanForMatrix;
import com.solrenor.structure.LocalBeanForPlayer;
import com.solrenor.structure.LocalBeanForTeam;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.MoveParams;
import com.solrenor.structure.SC_SMGroup;
import com.solrenor.structure.SC_SMPlayer;
import com.solrenor.structure.SC_STMatrixGrp;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.MyScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * OnLoadFinish receives the server reply to the submit post made in prepareAndSubmitData.
 */
public class TeamMatchMatrixsForTeamMemberActivity extends BaseActivity
		implements DataUtil.OnLoadFinishListener {

	/**
	 * Stored in MoveParams.tag by showLeft and showRight so the drop handler can tell whether a
	 * dragged row came from a team or from a group.
	 */
	protected static final String LEFT_TAG = "left_Tag";
	protected static final String RIGHT_TAG = "right_Tag";
	protected Button bt_status;
	// 对阵手机端生成规则
	protected TextView tv_matchRule;
	protected LinearLayout ll_left;
	protected LinearLayout ll_right;
	protected MyTouchListener touchListener;
	/**
	 * Down_y and Down_t are recorded at ACTION_DOWN; a vertical move of more than diff pixels
	 * within timeout milliseconds of the press is treated as a scroll instead of a drag.
	 */
	protected float Down_y = 0;
	protected float diff = 2;
	protected long Down_t = 0;
	protected long timeout = 300;
	protected MyScrollView left_scrollView;
	protected MyScrollView right_scrollView;
	/**
	 * Players move between these two lists: leftList entries are teams with their still unassigned
	 * players, and rightList entries are groups with the players placed in them.
	 */
	protected List<LocalBeanForTeam> leftList;
	protected List<DC_SMGroup> rightList;

	/**
	 * Previously saved groups from the extras; when present, init hands them to SortingData.
	 */
	protected SC_STMatrixGrp sc_STMatrixGrp;
	/**
	 * Team ids for which SortingData has already added a left column entry, so each id gets one
	 * entry from that method.
	 */
	protected List<Integer> tempList = new ArrayList<Integer>();

	/**
	 * Floating snapshot of the row being dragged; it follows the finger and is emptied and reset
	 * to the origin on release.
	 */
	protected ImageView cacheView;
	/**
	 * Set to 0 on press, 1 when the gesture is taken as a scroll, and -1 on a drop.
	 */
	protected int flag;
	/**
	 * isMoveing turns true once the snapshot is taken; location holds the row's screen origin from
	 * that moment and stays null otherwise, which is how ACTION_UP tells a real drag from a tap or
	 * scroll.
	 */
	protected boolean isMoveing;
	protected boolean isStopTouch;
	protected int[] location;
	/**
	 * Message codes: 1 rebuilds the team column, 2 the group column, 3 and 4 show and hide the
	 * progress bar, 6 reports success and returns to the screen named by className with
	 * isSuccessed true. The handler is created during construction, so these view updates run on
	 * that thread whichever thread sends the message.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				/**
				 * 左边队伍加载
				 */
				showLeft();
				break;
			case 2:
				/**
				 * 右边分组加载
				 */
				showRight();
				break;
			case 3:
				mMyProgressBar.show("");
				break;
			case 4:
				mMyProgressBar.dismiss();
				break;
			case 6:
				Toast.makeText(TeamMatchMatrixsForTeamMemberActivity.this,
						"对阵设置成功!", Toast.LENGTH_SHORT).show();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSuccessed", true);
				try {
					// className must be a fully qualified class name; if it cannot be loaded the
					// error is only printed and the screen stays open.
					backForResult(Class.forName(className), bundle, 1);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Both stay 0 until the window first gains focus; the touch code uses them to convert
	 * positions and to test for the right half of the screen.
	 */
	protected int screenWidth;
	protected int statusBarHeight;

	protected String matrixName;
	protected int matchStageId;
	/**
	 * Grouped player count; showRight labels bt_status from it, so it must change whenever a
	 * player enters or leaves a group.
	 */
	protected int totalCount;
	protected AsyncImageUtil mAsyncImageUtil;
	protected String className;
	// 限制一个小分组内参赛球员队名字符串（eg：XX队只能有两人,只能有一队。）
	protected String limitHint;
	// 限制一个小分组内参赛球员队,一组队伍数
	protected int limitNum;
	/**
	 * Chooses limitNum and limitHint in init and the distinct team count prepareAndSubmitData
	 * demands.
	 */
	protected int matchRule;
	/**
	 * One [top, bottom] pair per group in window y coordinates, in the same order as rightList.
	 */
	protected List<int[]> positionList;
	/**
	 * Background view of each group, rebuilt by showRight and used to highlight the drop target.
	 */
	protected LinearLayout[] rightGroupBg;

	/**
	 * Reads the extras; each team's players are sorted by tPosition through sort, so the column
	 * shows them in position order. Missing int keys give 0 and missing strings null.
	 */
	@Override
	protected void initIntentData(Bundle bundle) {
		LocalBeanForMatrix localBeanForMatrix = (LocalBeanForMatrix) bundle
				.getSerializable("allTeams");
		if (localBeanForMatrix != null) {
			if (localBeanForMatrix.teamList != null
					&& localBeanForMatrix.teamList.size() > 0) {
				leftList = localBeanForMatrix.teamList;
				for (int i = 0; i < leftList.size(); i++) {
					sort(i);
				}
			}
		}
		matchRule = bundle.getInt("matchRule");
		matchStageId = bundle.getInt("matchStageId");
		matrixName = bundle.getString("matrixName");
		sc_STMatrixGrp = (SC_STMatrixGrp) bundle
				.getSerializable("sc_STMatrixGrp");
		className = bundle.getString("className");
	}

	/**
	 * setLayout must run before init, since init attaches the touch listener to cacheView, sets
	 * tv_matchRule and, through showRight, the bt_status text.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_matrix_for_team_member);
		setLayout();
		init();
	}

	/**
	 * The top of the visible display frame is taken as the status bar height; it is subtracted
	 * from screen positions so touch points and group bounds share one coordinate space.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		/** 获取标题栏 高度 **/
		Rect rect = new Rect();
		View view = this.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 初始化
	 */
	protected void init() {
		// Both lists are created here when the extras gave none, so the later code can always read
		// them.
		if (leftList == null) {
			leftList = new ArrayList<LocalBeanForTeam>();
		}
		if (rightList == null) {
			rightList = new ArrayList<DC_SMGroup>();
		}

		/** 右边(模拟)分组数据 **/
		if (leftList.size() > 0) {
			// 将队伍 按照队伍Id排（数据库） 升序排序
			Collections.sort(leftList, new Comparator<LocalBeanForTeam>() {
				@Override
				public int compare(LocalBeanForTeam o1, LocalBeanForTeam o2) {
					return o1.teamId > o2.teamId ? 1
							: o1.teamId == o2.teamId ? 0 : -1;
				}
			});
			String[] letters=initTitleArray();
			
			// Group count from the first team's size: 4 teams of 4 players give 4 groups; 2 teams
			// of 8 give 8 / 2 = 4 groups; 3 teams of 6 give 6 / 3 = 2.
			int teamSize = leftList.size();
			int playerSize = leftList.get(0).playerList.size();
			int rightGroupSize;
			if (teamSize == 4) {
				rightGroupSize = playerSize;
			} else {
				rightGroupSize = playerSize / teamSize;
			}
			// The first ten groups get names from initTitleArray and later ones an empty name;
			// StageGroupId 0 marks a group not yet stored on the server.
			for (int i = 0; i < rightGroupSize; i++) {
				DC_SMGroup dc_SMGroup = new DC_SMGroup();
				dc_SMGroup.StageGroupId = 0;
				if (i <= letters.length - 1) {
					dc_SMGroup.SGName = letters[i];
				}else{
					dc_SMGroup.SGName="";
				}
				dc_SMGroup.SGPlayers = new ArrayList<DC_SMPlayer>();
				rightList.add(dc_SMGroup);
			}
		}

		// One listener serves cacheView and every player row, so all drag state lives in the
		// activity fields.
		touchListener = new MyTouchListener();
		cacheView.setOnTouchListener(touchListener);
		mAsyncImageUtil = new AsyncImageUtil();
		// 从后台获取 已经设置好阵容的小组数据
		if (sc_STMatrixGrp != null) {
			// SortingData appends the saved groups to rightList and adds their teams to leftList,
			// before the first redraw below.
			SortingData(sc_STMatrixGrp);
		}
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(2);
		
		String[] matchRuleArray = getResources().getStringArray(
				R.array.match_rule);
		// limitNum is the most players from one team allowed in a group: 1 for PAR_1111 and 2 for
		// the other rules. For a value matching no case, limitNum stays 0, so moveCheck never
		// permits a drop.
		switch (matchRule) {
		case MatchRuleEnum.PAR_1111:
			tv_matchRule.setText(matchRuleArray[0]);
			limitHint = "你所提交的分组不符合比赛规则,本轮为“四人四球 四队比杆”赛,每组需要4队各1名球员。请正确分组、提交!";
			limitNum = 1;
			break;
		case MatchRuleEnum.PAR_4P4B:
			tv_matchRule.setText(matchRuleArray[1]);
			limitHint = "你所提交的分组不符合比赛规则,本轮为“四人四球 两队比杆”赛,每组需要2队各2名球员。请正确分组、提交!";
			limitNum = 2;
			break;
		case MatchRuleEnum.PAR_4P2B:
			tv_matchRule.setText(matchRuleArray[2]);
			limitHint = "你所提交的分组不符合比赛规则,本轮为“四人两球 两队比杆”赛,每组需要2队各2名球员。请正确分组、提交!";
			limitNum = 2;
			break;
		case MatchRuleEnum.HOLE_4P4B:
			limitHint = "你所提交的分组不符合比赛规则,本轮为“四人四球 两队比洞”赛,每组需要2队各2名球员。请正确分组、提交!";
			limitNum = 2;
			tv_matchRule.setText(matchRuleArray[3]);
			break;
		case MatchRuleEnum.HOLE_4P2B:
			limitHint = "你所提交的分组不符合比赛规则,本轮为“四人两球 两队比洞”赛,每组需要2队各2名球员。请正确分组、提交!";
			limitNum = 2;
			tv_matchRule.setText(matchRuleArray[4]);
			break;
		default:
			break;
		}
	}

	/**
	 * 布局
	 */
	protected void setLayout() {

		// cacheView is looked up first because init attaches the touch listener to it.
		cacheView = (ImageView) findViewById(R.id.iv_cacheView);

		Button bt_result = (Button) findViewById(R.id.bt_result);
		bt_result.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("设置比赛小组");
		Button bt_menu = (Button) findViewById(R.id.bt_menu);
		bt_menu.setOnClickListener(this);
		bt_menu.setText("提交");
		
		tv_matchRule = (TextView) findViewById(R.id.tv_matchRule);

		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		left_scrollView = (MyScrollView) findViewById(R.id.left_scrollView);
		right_scrollView = (MyScrollView) findViewById(R.id.right_scrollView);

		bt_status = (Button) findViewById(R.id.bt_status);
		bt_status.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** Button按钮 事件 **/
		case R.id.bt_result:
			finish();
			break;
		case R.id.bt_menu:
			prepareAndSubmitData();
			break;
		case R.id.iv_delete_group:
			/** 删除小组 功能 **/
			if (v.getTag() != null) {
				// The delete icon's tag holds the group index as a string.
				int groupItem = Integer.parseInt((String) v.getTag());
				deleteGroup(groupItem);
			}
			break;
		case R.id.btn_create_group:
			/** 创建小组 功能 **/
			addRightGroup();
			break;
		case R.id.bt_status:
			/** 自动分组&&清除所有 功能 **/
			if (bt_status.getText().toString().equals("自动分组")) {
				autoGrouping();
			} else {
				cleanGrouping();
			}
			handler.sendEmptyMessage(1);
			handler.sendEmptyMessage(2);
			break;
		}
	}

	/**
	 * 
	 * 遍历 得到右边Group位置信息 上下边界
	 */
	protected void getAllGroupViewPosition() {
		/** 减去静态高度 **/
		int minusHeight = statusBarHeight;
		// Called on every press so the bounds reflect the current scroll position of the group
		// column.
		int count = ll_right.getChildCount();
		if (positionList == null) {
			positionList = new ArrayList<int[]>();
		}
		// Removing the list from itself empties it while keeping the same object.
		positionList.removeAll(positionList);
		for (int i = 0; i < count; i++) {
			int arr[] = new int[2];
			View view = ll_right.getChildAt(i);
			int height = view.getHeight();
			// showRight adds only views tagged "groupView", so entry i here lines up with
			// rightList index i.
			if (view.getTag() != null
					&& ((String) view.getTag()).contains("groupView")) {
				int[] loc = new int[2];
				view.getLocationOnScreen(loc);
				// Example: a group whose top is at screen y 300 with height 200 and a status bar
				// of 50 gives [250, 450].
				arr[0] = loc[1] - minusHeight;
				arr[1] = loc[1] - minusHeight + height;
				positionList.add(arr);
			}
		}
	}

	/**
	 * 验证左移动图片是否 移动到 指定的位置
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	protected int checkUp(float x, float y) {
		// Returns the first group whose vertical range holds y, or -1. Example with screenWidth
		// 1080 and a group at [250, 450]: (600, 300) gives 0, while (400, 300) gives -1 because
		// only the right half of the screen counts.
		int result = -1;
		int tempX = (int) x;
		int tempY = (int) y;
		for (int i = 0; i < positionList.size(); i++) {
			int[] arr = positionList.get(i);
			if (tempX >= screenWidth / 2) {
				if (tempY >= arr[0] && tempY <= arr[1]) {
					result = i;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 显示 左列表 数据
	 */
	protected void showLeft() {
		// Rebuilds the whole team column from leftList; each team is labelled with its name and
		// "T" plus its 1-based position.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int size = leftList.size();
		ll_left.removeAllViews();
		for (int i = 0; i < size; i++) {
			LocalBeanForTeam item = leftList.get(i);
			View groupView = View.inflate(this,
					R.layout.team_match_matrixs_left_group_item, null);
			TextView tv_group_item = (TextView) groupView
					.findViewById(R.id.tv_group_item);
			View lines = groupView.findViewById(R.id.lines);
			if (i != 0) {
				lines.setVisibility(View.VISIBLE);
			}
			// The first team in the sorted leftList is "T1", the second "T2", and so on.
			String tName="T"+(i+1);
			tv_group_item.setText(item.teamNm+"("+tName+")");

			LinearLayout ll_addView = (LinearLayout) groupView
					.findViewById(R.id.ll_addView);
			if (item.playerList != null && item.playerList.size() > 0) {
				for (int j = 0; j < item.playerList.size(); j++) {

					View childView = View
							.inflate(
									this,
									R.layout.team_match_matrixs_left_group_child_item,
									null);
					RelativeLayout ll_child_item = (RelativeLayout) childView
							.findViewById(R.id.rl_child_item);

					ImageView iv_icon = (ImageView) childView
							.findViewById(R.id.iv_icon);
					TextView tv_name = (TextView) childView
							.findViewById(R.id.tv_item);

					TextView tv_index = (TextView) childView
							.findViewById(R.id.tv_index);

					LocalBeanForPlayer localBeanForPlayer = item.playerList
							.get(j);

					// Written onto the player so the label survives when the player is copied into
					// a group.
					localBeanForPlayer.tName = tName;

					tv_index.setText(localBeanForPlayer.tPosition + "");

					// groupItem holds the team index, which updateDataAndView uses to find the
					// source list.
					MoveParams moveParams = new MoveParams();
					moveParams.tag = LEFT_TAG;
					moveParams.groupItem = i;
					moveParams.teamId = localBeanForPlayer.teamId;
					moveParams.otherParams = localBeanForPlayer;
					ll_child_item.setTag(moveParams);
					ll_child_item.setOnTouchListener(touchListener);
					tv_name.setText(localBeanForPlayer.name);
					String imageUrl = UriUtil.getUriPicture(
							localBeanForPlayer.avatarId, 120, 20, "E8E8E8");
					loadIcon(mAsyncImageUtil, iv_icon, imageUrl,
							R.drawable.sns_default_icon_120);
					ll_addView.addView(childView);
				}
			}
			ll_left.addView(groupView, params);
		}
	}

	/**
	 * 显示 右列表 数据
	 * 
	 * 
	 */
	protected void showRight() {
		// Rebuilds the whole group column; the bt_status label reads "auto group" when no player
		// is grouped and "clear all" otherwise.
		if (rightList != null) {
			if (totalCount <= 0) {
				bt_status.setText("自动分组");
			} else {
				bt_status.setText("清除所有");
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_right.removeAllViews();
			int size = rightList.size();

			// Recreated on each rebuild so its length always equals the number of groups.
			rightGroupBg = new LinearLayout[size];

			for (int i = 0; i < size; i++) {
				DC_SMGroup item = rightList.get(i);
				View groupView = View.inflate(this,
						R.layout.team_match_matrixs_right_group_item, null);

				rightGroupBg[i] = (LinearLayout) groupView
						.findViewById(R.id.ll_group_item);

				TextView tv_group_item = (TextView) groupView
						.findViewById(R.id.tv_group_item);
				View lines = groupView.findViewById(R.id.lines);
				if (i != 0) {
					lines.setVisibility(View.VISIBLE);
				}

				LinearLayout ll_addView = (LinearLayout) groupView
						.findViewById(R.id.ll_addView);

				if (StringUtil.isNotNull(item.SGName)) {
					tv_group_item.setText(item.SGName);
				}

				// This tag is what getAllGroupViewPosition looks for when it collects drop
				// targets.
				groupView.setTag("groupView");

				if (item.SGPlayers != null && item.SGPlayers.size() > 0) {
					for (int j = 0; j < item.SGPlayers.size(); j++) {
						View childView = LayoutInflater.from(this).inflate(
								R.layout.team_match_matrixs_right_child_item,
								null);
						RelativeLayout rl_child_item = (RelativeLayout) childView
								.findViewById(R.id.rl_child_item);
						TextView tv_child_item = (TextView) childView
								.findViewById(R.id.tv_child_item);
						DC_SMPlayer dc_SMPlayer = item.SGPlayers.get(j);
						// groupItem holds the group index here, the source for right-to-right and
						// right-to-left moves.
						MoveParams moveParams = new MoveParams();
						moveParams.otherParams = dc_SMPlayer;
						moveParams.tag = RIGHT_TAG;
						moveParams.groupItem = i;
						moveParams.teamId = dc_SMPlayer.TeamId;
						// Example label: a player of the second team with position 3 reads
						// "T2-NO.3-" followed by the name.
						String playerText=dc_SMPlayer.tName+"-NO."+dc_SMPlayer.tPosition+"-"+dc_SMPlayer.Name;
						tv_child_item.setText(playerText);
						rl_child_item.setTag(moveParams);
						rl_child_item.setOnTouchListener(touchListener);
						ll_addView.addView(childView);
					}

				}

				ll_right.addView(groupView, params);

			}
		}
	}

	/**
	 * 当移动区域在规定的范围时 更容数据并动态更新界面
	 * 
	 * @param i
	 * @param j
	 * @param localBeanForPlayer
	 */
	protected void updateDataAndView(int i, int j,
			LocalBeanForPlayer localBeanForPlayer) {
		// Moves a player from team i to group j only when the team id matches; the player is found
		// by uId and copied into a new DC_SMPlayer whose STeamMatrixId is 0.
		LocalBeanForTeam item = leftList.get(i);

		if (item.teamId == localBeanForPlayer.teamId) {
			List<LocalBeanForPlayer> playerList = item.playerList;
			if (playerList != null && playerList.size() > 0) {
				for (int x = 0; x < playerList.size(); x++) {
					LocalBeanForPlayer player = playerList.get(x);
					// Players with uId 0 can never be matched and so never move.
					if (player.uId != 0) {
						if (player.uId == localBeanForPlayer.uId) {
							// Removal by index is followed by break, so the loop never continues
							// over the changed list.
							leftList.get(i).playerList.remove(x);
							DC_SMPlayer dc_SMPlayer = new DC_SMPlayer();
							dc_SMPlayer.AvatarId = player.avatarId;
							dc_SMPlayer.Name = player.name;
							dc_SMPlayer.STeamMatrixId = 0;
							dc_SMPlayer.TeamId = item.teamId;
							dc_SMPlayer.StageTeamId = item.stageTeamId;
							dc_SMPlayer.UId = player.uId;
							
							dc_SMPlayer.tName = player.tName;
							dc_SMPlayer.tPosition = player.tPosition;
							
							rightList.get(j).SGPlayers.add(dc_SMPlayer);
							totalCount++;
							break;
						}
					}
				}
			}
		}
		// Both columns are redrawn even when nothing moved.
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(2);
	}

	/**
	 * Moves a player from group i to group j by uId; totalCount stays the same because the player
	 * stays grouped. When i equals j the player is moved to the end of its own group.
	 */
	protected void updateDataAndView2(int i, int j, DC_SMPlayer dc_SMPlayer) {
		List<DC_SMPlayer> playerList = rightList.get(i).SGPlayers;
		if (playerList != null && playerList.size() > 0) {
			int x = 0;
			for (final DC_SMPlayer item : playerList) {
				if (item.UId != 0) {
					if (item.UId == dc_SMPlayer.UId) {
						// The break right after the removal keeps the for-each loop from reading
						// the list after it changed, which would throw
						// ConcurrentModificationException.
						rightList.get(i).SGPlayers.remove(x);
						rightList.get(j).SGPlayers.add(item);
						break;
					}
				}
				x++;
			}
		}
		handler.sendEmptyMessage(2);
	}

	/**
	 * Returns a grouped player to the team with the same non-zero TeamId and decrements
	 * totalCount; tName is not copied because showLeft assigns it again on the redraw.
	 */
	protected void updateDataAndView3(int i, DC_SMPlayer dc_SMPlayer) {
		int size = leftList.size();
		for (int x = 0; x < size; x++) {
			int teamId = leftList.get(x).teamId;
			if (dc_SMPlayer.TeamId == teamId) {
				if (teamId != 0) {
					LocalBeanForPlayer player = new LocalBeanForPlayer();
					player.avatarId = dc_SMPlayer.AvatarId;
					player.name = dc_SMPlayer.Name;
					player.uId = dc_SMPlayer.UId;
					player.teamId = dc_SMPlayer.TeamId;
					
					player.tPosition = dc_SMPlayer.tPosition;
					
					if (leftList.get(x).playerList == null) {
						leftList.get(x).playerList = new ArrayList<LocalBeanForPlayer>();
					}
					leftList.get(x).playerList.add(player);
					// Re-sorting by tPosition puts the returned player back in its numbered place,
					// e.g. positions 1, 3 plus a returned 2 become 1, 2, 3.
					Collections.sort(leftList.get(x).playerList,
							new Comparator<LocalBeanForPlayer>() {
								@Override
								public int compare(LocalBeanForPlayer o1,
										LocalBeanForPlayer o2) {
									return o1.tPosition > o2.tPosition ? 1
											: o1.tPosition == o2.tPosition ? 0
													: -1;
								}
							});
					// The instance here is the one showRight stored in the row's MoveParams, so it
					// is the object held in group i.
					rightList.get(i).SGPlayers.remove(dc_SMPlayer);
					totalCount--;
					break;
				}
			}
		}
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(2);
	}

	/**
	 * 添加 右边Group 小组
	 */
	protected void addRightGroup() {
		// New groups have an empty name and no players; their StageGroupId keeps the DC_SMGroup
		// default.
		DC_SMGroup dc_SMGroup = new DC_SMGroup();
		dc_SMGroup.SGPlayers = new ArrayList<DC_SMPlayer>();
		dc_SMGroup.SGName = "";
		rightList.add(dc_SMGroup);
		handler.sendEmptyMessage(2);
	}

	/**
	 * 删除指定的Group
	 * 
	 * @param i
	 */
	protected void deleteGroup(int i) {
		// Removes the group at index i; an index out of range throws IndexOutOfBoundsException.
		rightList.remove(i);
		handler.sendEmptyMessage(2);
	}

	/**
	 * 将TouchEvent禁用后执行的方法
	 */
	protected void customeMethod() {

	}

	/**
	 * 将资源转化为 Drawable
	 * 
	 * 
	 */
	protected void cacheDrawable(View view) {
		// Measures the row at its natural size, lays it out from the origin and builds its drawing
		// cache, so getDrawingCache in the touch listener returns a bitmap of the row.
		view.getDrawingCache(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.buildDrawingCache();
	}

	/**
	 * 移动到指定区域时 验证是否可以添加？
	 * 
	 * @param v
	 */
	protected void moveCheck(View v, int result) {
		// Runs on each drag move over group result: counts the group's players from the dragged
		// player's team and stores in MoveParams.isCanAdd whether that count is below limitNum.
		if (v.getTag() != null && v.getTag() instanceof MoveParams) {
			MoveParams moveParams = (MoveParams) v.getTag();
			boolean isCanAdd = false;

			// Example: limitNum 2 and a group already holding two players of team 5 give count 2,
			// so a third team 5 player cannot be added.
			List<DC_SMPlayer> tempList = rightList.get(result).SGPlayers;
			int count = 0;
			for (DC_SMPlayer temp : tempList) {
				if (temp.TeamId == moveParams.teamId) {
					count++;
				}
			}

			// isCanAdd reflects the group currently under the finger.
			if (count < limitNum) {
				isCanAdd = true;
			}
			moveParams.isCanAdd = isCanAdd;
			v.setTag(moveParams);

			// On an allowed target only that group is outlined; when adding is refused the
			// highlights are left as they were.
			if (isCanAdd) {
				if (rightGroupBg != null && rightGroupBg.length > 0) {
					for (int i = 0; i < rightGroupBg.length; i++) {
						if (i != result) {
							rightGroupBg[i].setBackgroundResource(0);
						} else {
							rightGroupBg[i]
									.setBackgroundResource(R.drawable.border_shape);
						}
					}
				}
			}
		}
	}

	/**
	 * TouchListener 类，用于解析处理 Image 的点击移动事件
	 * 
	 * 
	 */
	protected class MyTouchListener implements View.OnTouchListener {

		/**
		 * Handles press, move and release for every draggable row: press resets state, moves
		 * either let the column scroll or drag a snapshot, and release applies the move to the
		 * lists.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While isStopTouch is set, every event goes to customeMethod, which does nothing in
			// this class.
			if (isStopTouch) {
				customeMethod();
			} else {
				final int left = v.getLeft();

				int currentX = (int) event.getX();
				int currentY = (int) event.getY();
				int w = cacheView.getWidth();
				int h = cacheView.getHeight();

				if (v.getTag() != null) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						isMoveing = false;
						flag = 0;
						location = null;
						Down_t = System.currentTimeMillis();
						Down_y = event.getY();

						// Let the scroll views intercept until the gesture is known to be a drag.
						left_scrollView
								.requestDisallowInterceptTouchEvent(false); // 允许父控件获取事件,FALSE
						right_scrollView.requestDisallowInterceptTouchEvent(false);

						// Group bounds are measured at press time for the hit-tests in move and
						// release.
						getAllGroupViewPosition();
						break;

					case MotionEvent.ACTION_MOVE:

						// Example: a 10 pixel vertical move 100 ms after the press exceeds diff
						// within timeout, so the gesture stays a scroll; a slower or smaller move
						// starts a drag.
						if (Math.abs(event.getY() - Down_y) > diff
								&& System.currentTimeMillis() - Down_t <= timeout) {
							flag = 1;
							break;
						} else {
							left_scrollView
									.requestDisallowInterceptTouchEvent(true); // 不允许父控件获取事件,TRUE
							right_scrollView
									.requestDisallowInterceptTouchEvent(true);
							if (!isMoveing) {
								// First drag move: record the row's screen origin, show its bitmap
								// in cacheView at the same place and hide the row itself.
								location = new int[2];
								v.getLocationOnScreen(location);
								location[0] = location[0] + left;
								location[1] = location[1] - statusBarHeight;
								cacheView.setX(location[0]);
								cacheView.setY(location[1]);
								cacheDrawable(v);
								Bitmap bitmap = v.getDrawingCache();
								cacheView.setImageBitmap(bitmap);
								v.setVisibility(View.INVISIBLE);
								isMoveing = true;
							} else {
								// Event coordinates are relative to the row, so adding the origin
								// gives the window position. Example: origin (540, 200), event
								// (30, 20) and a 200 by 60 snapshot put the finger at (570, 220)
								// and the snapshot at (470, 190).
								currentX += location[0];
								currentY += location[1];
								cacheView.setX(currentX - w / 2);
								cacheView.setY(currentY - h / 2);
								// Only a position over a group updates isCanAdd and the highlight.
								int result = checkUp(currentX, currentY);
								if (result >= 0) {// 移动到了指定大的小组内部
									moveCheck(v, result);
								}
							}
						}
						break;

					case MotionEvent.ACTION_UP:
						// location is null unless a drag began, so taps and scrolls change nothing
						// here.
						if (location != null) {
							flag = -1;
							currentX += location[0];
							currentY += location[1];
							cacheView.setImageBitmap(null);
							// The snapshot is cleared and the row shown again before the lists are
							// changed and redrawn.
							v.setDrawingCacheEnabled(false);
							cacheView.setX(0);
							cacheView.setY(0);
							v.setVisibility(View.VISIBLE);
							cacheView.layout(0, 0, 0, 0);
							left_scrollView
									.requestDisallowInterceptTouchEvent(false);
							right_scrollView
									.requestDisallowInterceptTouchEvent(false);

							int result = checkUp(currentX, currentY);
							if (result >= 0) {// 移动到了指定大的小组内部
								MoveParams params = (MoveParams) v.getTag();
								if (rightList.get(result).SGPlayers == null) {
									rightList.get(result).SGPlayers = new ArrayList<DC_SMPlayer>();
								}
								// A drop needs both the team limit result from the last moveCheck
								// and fewer than four players already in the group.
								if (params.isCanAdd) {
									if (rightList.get(result).SGPlayers.size() < 4) {
										if (LEFT_TAG.equals(params.tag)
												&& params.otherParams != null
												&& params.otherParams instanceof LocalBeanForPlayer) {
											// left --- right
											updateDataAndView(params.groupItem,
													result,
													(LocalBeanForPlayer) params.otherParams);
										} else if (RIGHT_TAG
												.equals(params.tag)
												&& params.otherParams != null
												&& params.otherParams instanceof DC_SMPlayer) {
											// right --- right
											updateDataAndView2(params.groupItem,
													result,
													(DC_SMPlayer) params.otherParams);
										}
									}
								}
							} else {// 没有移动到指定 区域内
								// A drop outside every group sends a grouped player back to its
								// team; a team row dropped there just stays put.
								if (v.getTag() != null) {
									MoveParams params = (MoveParams) v.getTag();
									if (RIGHT_TAG.equals(params.tag)
											&& params.otherParams != null
											&& params.otherParams instanceof DC_SMPlayer) {
										// right -- left
										updateDataAndView3(params.groupItem,
												(DC_SMPlayer) params.otherParams);
									}
								}
							}
							// All group outlines are cleared after every drop.
							if (rightGroupBg != null
									&& rightGroupBg.length > 0) {
								for (int i = 0; i < rightGroupBg.length; i++) {
									rightGroupBg[i].setBackgroundResource(0);
								}
							}
						}
						break;
					}
				}
			}

			// Returning true claims the whole gesture, which is why the row keeps receiving move
			// and release events.
			return true;
		}
	}

	// 校验分组是否符合比赛规则，符合则提交
	protected void prepareAndSubmitData() {
		// Submission is refused while any team still has an unassigned player.
		boolean isReturn = false;
		if (leftList.size() != 0) {
			// 判断 参与球员是否已经全部分完组
			for (LocalBeanForTeam item : leftList) {
				if (item.playerList != null && item.playerList.size() > 0) {
					Toast.makeText(this, "您还参赛球员没有分到相应组内哦!",
							Toast.LENGTH_SHORT).show();
					isReturn = true;
					break;
				}
			}
			if (isReturn) {
				return;
			}
		}

		String hint = "";
		for (DC_SMGroup item : rightList) {
			List<DC_SMPlayer> playerList = item.SGPlayers;
			// Every group needs at least four players; an empty rightList passes this loop
			// untouched.
			if (playerList == null || playerList.size() == 0
					|| playerList.size() < 4) {

				isReturn = true;
				hint = limitHint;
				break;
			} else {

				// Only the first four players of a group are read.
				int firstTeamId = playerList.get(0).TeamId;// 队伍
				int secondTeamId = playerList.get(1).TeamId;// 队伍
				int thirdTeamId = playerList.get(2).TeamId;// 队伍
				int fourthTeamId = playerList.get(3).TeamId;// 队伍
				if (firstTeamId == 0 || secondTeamId == 0 || thirdTeamId == 0
						|| fourthTeamId == 0) {
					isReturn = true;
					hint = "数据错误!";
					break;
				} else if (firstTeamId == secondTeamId
						&& secondTeamId == thirdTeamId
						&& thirdTeamId == fourthTeamId) {
					isReturn = true;
					hint = limitHint;
					break;
				} else {
					int size = 4;
					List<Integer> tempTeamIdList = new ArrayList<Integer>();
					for (int i = 0; i < size; i++) {
						int temp = 0;
						switch (i) {
						case 0:
							temp = firstTeamId;
							break;
						case 1:
							temp = secondTeamId;
							break;
						case 2:
							temp = thirdTeamId;
							break;
						case 3:
							temp = fourthTeamId;
							break;
						default:
							break;
						}
						// Example: team ids 3, 3, 7, 7 give {3, 7}, which is 2 distinct teams and
						// is accepted for every rule but PAR_1111. Team ids 3, 5, 7, 9 give 4 and
						// are accepted only for PAR_1111.
						if (temp != 0 && !tempTeamIdList.contains(temp)) {
							tempTeamIdList.add(temp);
						}
					}

					// PAR_1111 needs four distinct teams in a group, the other rules exactly two.
					if (matchRule == MatchRuleEnum.PAR_1111) {
						if (tempTeamIdList.size() != 4) {
							isReturn = true;
							hint = limitHint;
						}
					} else {
						if (tempTeamIdList.size() != 2) {
							isReturn = true;
							hint = limitHint;
						}
					}
				}

			}
		}

		// A failed check shows the stored hint; otherwise the groups are posted and the result
		// arrives in OnLoadFinish.
		if (isReturn) {
			Toast.makeText(this, hint, Toast.LENGTH_LONG).show();
		} else {
			DC_TM_STMatrix_Member dc_TM_STMatrix_Member = new DC_TM_STMatrix_Member();
			// The user's id and password come from the application object and travel with the
			// request.
			dc_TM_STMatrix_Member.Uid = mApplication.update_DC_User.CustomerId;
			dc_TM_STMatrix_Member.Pwd = mApplication.update_DC_User.Password;
			dc_TM_STMatrix_Member.MatchStageId = matchStageId;
			dc_TM_STMatrix_Member.MatrixName = matrixName;
			dc_TM_STMatrix_Member.SGroups = rightList;
			DataUtil dataUtil = new DataUtil(this);
			// The progress bar shown here is dismissed by message 4 from OnLoadFinish.
			handler.sendEmptyMessage(3);
			dataUtil.postAddOrEditStageMatrixGrp(dc_TM_STMatrix_Member,
					baseParams);
		}
	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// The progress bar is always dismissed; only a result with Code 0 triggers the success
		// message.
		handler.sendEmptyMessage(4);
		if (jsonResult != null && jsonResult.Code == 0) {
			handler.sendEmptyMessage(6);
		}
	}

	/**
	 * 给界面传入的list 进行分组数据组装，铺在界面
	 * 
	 * @param sc_STMatrixGrp
	 */
	protected void SortingData(SC_STMatrixGrp sc_STMatrixGrp) {
		// Converts saved server groups into DC_SMGroup records appended to rightList, counting
		// each player into totalCount and creating a left column entry with an empty player list
		// for each new team id.
		List<SC_SMGroup> sGroups = sc_STMatrixGrp.sGroups;
		if (sGroups != null && sGroups.size() > 0) {
			for (int i = 0; i < sGroups.size(); i++) {
				DC_SMGroup dc_SMGroup = new DC_SMGroup();
				dc_SMGroup.SGName = sGroups.get(i).sGName;
				dc_SMGroup.StageGroupId = sGroups.get(i).stageGroupId;
				List<DC_SMPlayer> sGPlayers = new ArrayList<DC_SMPlayer>();

				List<SC_SMPlayer> sc_SMPlayerList = sGroups.get(i).sGPlayers;
				if (sc_SMPlayerList != null && sc_SMPlayerList.size() > 0) {
					for (int j = 0; j < sc_SMPlayerList.size(); j++) {

						SC_SMPlayer sc_SMPlayer = sc_SMPlayerList.get(j);
						DC_SMPlayer dc_SMPlayer = new DC_SMPlayer();
						dc_SMPlayer.AvatarId = sc_SMPlayer.avatarId;
						dc_SMPlayer.Name = sc_SMPlayer.name;
						dc_SMPlayer.StageTeamId = sc_SMPlayer.stageTeamId;
						dc_SMPlayer.STeamMatrixId = sc_SMPlayer.sTeamMatrixId;
						dc_SMPlayer.TeamId = sc_SMPlayer.teamId;
						dc_SMPlayer.UId = sc_SMPlayer.uId;
						// The server's seqNo becomes the player's tPosition shown in the row
						// labels.
						dc_SMPlayer.tPosition=sc_SMPlayer.seqNo;
						totalCount++;
						sGPlayers.add(dc_SMPlayer);
						if (!tempList.contains(sc_SMPlayer.teamId)) {
							LocalBeanForTeam localBeanForTeam = new LocalBeanForTeam();
							localBeanForTeam.teamId = sc_SMPlayer.teamId;
							localBeanForTeam.stageTeamId = sc_SMPlayer.stageTeamId;
							localBeanForTeam.teamNm = sc_SMPlayer.teamNm;
							localBeanForTeam.playerList = new ArrayList<LocalBeanForPlayer>();
							tempList.add(sc_SMPlayer.teamId);
							leftList.add(localBeanForTeam);
						}
					}
					// A saved group with no players leaves SGPlayers at the DC_SMGroup default;
					// the drop handler creates a list when it finds null.
					dc_SMGroup.SGPlayers = sGPlayers;
				}
				rightList.add(dc_SMGroup);
			}

			// 将队伍 按照队伍Id排（数据库） 升序排序
			Collections.sort(leftList, new Comparator<LocalBeanForTeam>() {
				@Override
				public int compare(LocalBeanForTeam o1, LocalBeanForTeam o2) {
					return o1.teamId > o2.teamId ? 1
							: o1.teamId == o2.teamId ? 0 : -1;
				}
			});
			// After the teams are sorted by id, each grouped player's tName follows its team's
			// place. Example: team ids 12 and 7 sort to 7, 12, so team 7 players get "T1" and team
			// 12 players "T2", matching showLeft.
			if (rightList != null && rightList.size() > 0) {
				int size = rightList.size();
				for (int i = 0; i < size; i++) {
					List<DC_SMPlayer> playerList = rightList.get(i).SGPlayers;
					if (playerList != null && playerList.size() > 0) {
						for (int k = 0; k < playerList.size(); k++) {
							int leftSize = leftList.size();
							for (int j = 0; j < leftSize; j++) {
								if (playerList.get(k).TeamId == leftList.get(j).teamId) {
									rightList.get(i).SGPlayers.get(k).tName = "T"
											+ (j + 1);
									break;
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 初始化分组字母
	 * 
	 * @return
	 */
	protected String[] initTitleArray() {
		// Names for the first ten groups created by init.
		String[] letters = { "A-A", "A-B", "A-C", "A-D", "A-E", "A-F", "A-G",
				"A-H", "A-I", "A-J" };
		return letters;
	}

	/**
	 * 自动分组方法
	 */
	protected void autoGrouping() {
		// 循环队伍
		if (leftList != null && leftList.size() > 0) {
			// For each group in order, walks every team and moves players into the group while
			// that team has fewer than limitNum players there. Example: limitNum 1 with four teams
			// puts the first remaining player of each team into each group.
			for (int i = 0; i < rightList.size(); i++) {
				int teamIndex=0;
				for (final LocalBeanForTeam item : leftList) {
					List<DC_SMPlayer> playerList = rightList.get(i).SGPlayers;
					List<LocalBeanForPlayer> localBeanForPlayerList = item.playerList;
					// Players are collected and removed after the inner loop, since removing
					// during the for-each would throw ConcurrentModificationException.
					List<LocalBeanForPlayer> needRemoveList = new ArrayList<LocalBeanForPlayer>();
					if (localBeanForPlayerList != null
							&& localBeanForPlayerList.size() > 0) {
						for (final LocalBeanForPlayer localBeanForPlayer : localBeanForPlayerList) {
							DC_SMPlayer player = new DC_SMPlayer();
							player.AvatarId = localBeanForPlayer.avatarId;
							player.Name = localBeanForPlayer.name;
							player.StageTeamId = item.stageTeamId;
							player.STeamMatrixId = 0;
							player.TeamId = localBeanForPlayer.teamId;
							
							player.tName = "T"+(teamIndex+1);
							player.tPosition = localBeanForPlayer.tPosition;
							
							player.UId = localBeanForPlayer.uId;
							// The first player added to an empty group skips the team limit check.
							if (playerList.size() == 0) {
								totalCount++;
								playerList.add(player);
								needRemoveList.add(localBeanForPlayer);
							} else {

								int count = 0;
								for (final DC_SMPlayer dc_SMPlayer : playerList) {
									if (dc_SMPlayer.TeamId == localBeanForPlayer.teamId) {
										count++;
									}
								}

								// A player skipped here stays in the team list and is tried again
								// for the next group.
								if (count < limitNum) {
									totalCount++;
									playerList.add(player);
									needRemoveList.add(localBeanForPlayer);
								}
							}
						}
					}
					// teamIndex counts the teams in leftList order, so it is also the index of
					// item in leftList.
					if (needRemoveList.size() > 0) {
						for (final LocalBeanForPlayer itemTemp : needRemoveList) {
							localBeanForPlayerList.remove(itemTemp);
						}
						leftList.get(teamIndex).playerList = localBeanForPlayerList;
					}
					rightList.get(i).SGPlayers = playerList;
					teamIndex++;
				}
			}
		}
	}

	/**
	 * 清除所有分组方法
	 */
	public void cleanGrouping() {
		// Sends every grouped player back to the team with the same id, decrementing totalCount
		// for each, and removes the collected players after iterating to avoid
		// ConcurrentModificationException.
		if (rightList != null && rightList.size() > 0) {
			int i = 0;
			for (final DC_SMGroup dc_SMGroup : rightList) {
				List<DC_SMPlayer> playerList = dc_SMGroup.SGPlayers;
				if (playerList != null && playerList.size() != 0) {
					List<DC_SMPlayer> needRemoveList = new ArrayList<DC_SMPlayer>();
					for (DC_SMPlayer player : playerList) {
						for (int j = 0; j < leftList.size(); j++) {
							if (leftList.get(j).teamId == player.TeamId) {
								LocalBeanForPlayer localBeanForPlayer = new LocalBeanForPlayer();
								localBeanForPlayer.avatarId = player.AvatarId;
								localBeanForPlayer.name = player.Name;
								localBeanForPlayer.teamId = player.TeamId;
								
								localBeanForPlayer.tPosition = player.tPosition;
								localBeanForPlayer.uId = player.UId;
								leftList.get(j).playerList
										.add(localBeanForPlayer);
								// i tracks the index of dc_SMGroup in rightList for the write-back
								// below.
								needRemoveList.add(player);
								totalCount--;
							}
						}
					}
					if (needRemoveList.size() > 0) {
						for (DC_SMPlayer itemTemp : needRemoveList) {
							playerList.remove(itemTemp);
						}
						rightList.get(i).SGPlayers = playerList;
					}
					i++;
				} else {
					i++;
					continue;
				}
			}
		}
		// 排序
		for (int i = 0; i < leftList.size(); i++) {
			// Returned players were appended, so each team is re-sorted into tPosition order.
			sort(i);
		}
	}

	/**
	 * 将select位置 队员排序
	 * 
	 * @param select
	 */
	protected void sort(int select) {
		// 对select 位置队员进行排序
		if (leftList.size() > 0) {
			// Sorts the players of team select by tPosition ascending; a null or empty list is
			// left as it is.
			if (leftList.get(select).playerList != null
					&& leftList.get(select).playerList.size() != 0) {
				Collections.sort(leftList.get(select).playerList,
						new Comparator<LocalBeanForPlayer>() {
							@Override
							public int compare(LocalBeanForPlayer o1,
									LocalBeanForPlayer o2) {
								return o1.tPosition > o2.tPosition ? 1
										: o1.tPosition == o2.tPosition ? 0 : -1;
							}
						});
			}
		}
	}
}
