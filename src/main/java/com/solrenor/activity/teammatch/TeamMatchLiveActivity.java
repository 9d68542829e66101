/*
 * Shows a live scorecard for one four-player group: 18 holes split into OUT and IN halves plus a
 * total, with per-player score, putts and running to-par, and for the two hole-match rules two
 * extra rows with each pair's match standing. onCreate binds the views, sizes the table from the
 * match rule and starts a fetch on a worker thread. The worker only posts numbered messages to the
 * handler, so all view work stays on the activity's thread. The first fetch builds the table
 * through initTable (message 5) and later fetches only refill it (message 3). Every fill reads the
 * shared dc_SCMatchGroupInf that the latest fetch stored.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.DC_GrpPScore;
import com.solrenor.structure.DC_GrpPlayer;
import com.solrenor.structure.DC_SCMatchGroupInf;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛直播间
 */
public class TeamMatchLiveActivity extends BaseActivity {

	/**
	 * Latest group data from the fetch thread; every table and analysis method reads it and
	 * assumes it is non-null.
	 */
	private DC_SCMatchGroupInf dc_SCMatchGroupInf;
	/**
	 * Selects message 5 (build table) over message 3 (refill); cleared only once initTable has
	 * built the cells, so a fetch that fails the four-player check builds again next time.
	 */
	private boolean isFirstRefresh = true;
	private RelativeLayout rl_content;
	private HorizontalScrollView scrollView;
	private LinearLayout ll_player1_score, ll_player2_score,
			ll_player3_score, ll_player4_score, ll_team1_up, ll_team2_up, ll_up,ll_teams;
	private View fillView;
	/**
	 * Twenty header cells: indexes 0-17 hold the holes in order, 18 is the OUT label and 19 the IN
	 * label; there is no total cell in this row.
	 */
	private List<TextView> holeList = new ArrayList<TextView>();
	/**
	 * Twenty-one par cells: 0-17 per hole, 18 OUT sum, 19 IN sum, 20 grand total.
	 */
	private List<TextView> parList = new ArrayList<TextView>();
	/**
	 * Left labels in order: hole, par, four player names (2-5), four team tags for those players
	 * (6-9), then the two team Up rows (10-11).
	 */
	private List<TextView> leftTitleList = new ArrayList<TextView>();
	/**
	 * Indexed [player 0-3][column 0-20]; each array holds score, to-par and putts text views plus
	 * the cell container, in that order.
	 */
	private List<List<View[]>> scoreList = new ArrayList<List<View[]>>();
	// 球洞分析list(两个成员，分别为球队分析)
	private List<String[]> analyzeList;
	/**
	 * Copied from the intent; compared against MatchRuleEnum in init to choose the row count.
	 */
	private int matchRule;// 赛制ID
	private int matchStageId, stageGroupId;
	private TextView tv_title, tv_course_name;
	private String courseName;
	/**
	 * Two rows of 21 single-text cells, [team][column], filled only for hole-match rules.
	 */
	private List<List<TextView>> upList = new ArrayList<List<TextView>>();
	/**
	 * Columns are holes 1-9, OUT, holes 10-18, IN, total, so column j maps to hole j for j below 9
	 * and to hole j-1 for j from 10 to 18.
	 */
	private static final int COLUMN_COUNT = 21;
	/**
	 * Number of table rows handled by initLeftLayout and refreshSCData: 6, or 8 for the hole-match
	 * rules.
	 */
	private int row;
	private boolean isHole;// 是否是洞赛制

	@Override
	protected void initIntentData(Bundle bundle) {
		// All four values come from the launching bundle; a missing int reads as 0.
		courseName = bundle.getString("courseName");
		matchStageId = bundle.getInt("matchStageId");
		matchRule = bundle.getInt("matchRule");
		stageGroupId = bundle.getInt("stageGroupId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setLayout must run before init, because init writes into tv_course_name, which setLayout
		// looks up.
		setContentView(R.layout.team_match_live);
		setLayout();
		init();
		requestOrRefreshData();
	}

	private void init() {
		// Six rows cover hole, par and four players. HOLE_4P4B and HOLE_4P2B add two team Up rows.
		row = 6;
		// Only the two listed rules add the team rows and switch on the match analysis; every
		// other rule keeps the six-row table.
		switch (matchRule) {
		case MatchRuleEnum.HOLE_4P4B:
		case MatchRuleEnum.HOLE_4P2B:
			row = row + 2;
			isHole = true;
			break;
		default:
			break;
		}
		if (StringUtil.isNotNull(courseName)) {
			tv_course_name.setText(courseName);
		}
	}

	private void setLayout() {
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		// The shared title bar carries more menu buttons than this screen uses; three are hidden
		// and two are relabelled as comment and refresh.
		Button bt_signIn = (Button) findViewById(R.id.menu_sign_in);
		bt_signIn.setVisibility(View.GONE);
		Button bt_assess = (Button) findViewById(R.id.menu_assess);
		bt_assess.setVisibility(View.GONE);
		Button bt_error = (Button) findViewById(R.id.menu_error);
		bt_error.setVisibility(View.GONE);
		Button bt_comment = (Button) findViewById(R.id.menu_search_or_about);
		Button bt_refresh = (Button) findViewById(R.id.menu_home);
		bt_comment.setText("评论");
		bt_refresh.setText("刷新");
		bt_comment.setOnClickListener(this);
		bt_refresh.setOnClickListener(this);
		Button bt_result = (Button) findViewById(R.id.ib_result);
		bt_result.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_orderyard_title);
		tv_title.setText("直播间");
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		
		//得到左边的每一行
		TextView tv_hole = (TextView) findViewById(R.id.tv_hole);
		TextView tv_par = (TextView) findViewById(R.id.tv_par);
		TextView tv_player_1 = (TextView) findViewById(R.id.tv_player_1);
		TextView tv_player_2 = (TextView) findViewById(R.id.tv_player_2);
		TextView tv_player_3 = (TextView) findViewById(R.id.tv_player_3);
		TextView tv_player_4 = (TextView) findViewById(R.id.tv_player_4);
		TextView tv_player_team_1 = (TextView) findViewById(R.id.tv_player_team_1);
		TextView tv_player_team_2 = (TextView) findViewById(R.id.tv_player_team_2);
		TextView tv_player_team_3 = (TextView) findViewById(R.id.tv_player_team_3);
		TextView tv_player_team_4 = (TextView) findViewById(R.id.tv_player_team_4);
		TextView tv_team1_up = (TextView) findViewById(R.id.tv_team1_up);
		TextView tv_team2_up = (TextView) findViewById(R.id.tv_team2_up);
		// The order of these adds is the index contract initLeftLayout relies on, such as player
		// i's team tag sitting at index i+4.
		leftTitleList.add(tv_hole);
		leftTitleList.add(tv_par);
		leftTitleList.add(tv_player_1);
		leftTitleList.add(tv_player_2);
		leftTitleList.add(tv_player_3);
		leftTitleList.add(tv_player_4);
		leftTitleList.add(tv_player_team_1);
		leftTitleList.add(tv_player_team_2);
		leftTitleList.add(tv_player_team_3);
		leftTitleList.add(tv_player_team_4);
		leftTitleList.add(tv_team1_up);
		leftTitleList.add(tv_team2_up);
		
		TextView tv_hole_1 = (TextView) findViewById(R.id.tv_hole_1);
		TextView tv_hole_2 = (TextView) findViewById(R.id.tv_hole_2);
		TextView tv_hole_3 = (TextView) findViewById(R.id.tv_hole_3);
		TextView tv_hole_4 = (TextView) findViewById(R.id.tv_hole_4);
		TextView tv_hole_5 = (TextView) findViewById(R.id.tv_hole_5);
		TextView tv_hole_6 = (TextView) findViewById(R.id.tv_hole_6);
		TextView tv_hole_7 = (TextView) findViewById(R.id.tv_hole_7);
		TextView tv_hole_8 = (TextView) findViewById(R.id.tv_hole_8);
		TextView tv_hole_9 = (TextView) findViewById(R.id.tv_hole_9);
		TextView tv_hole_10 = (TextView) findViewById(R.id.tv_hole_10);
		TextView tv_hole_11 = (TextView) findViewById(R.id.tv_hole_11);
		TextView tv_hole_12 = (TextView) findViewById(R.id.tv_hole_12);
		TextView tv_hole_13 = (TextView) findViewById(R.id.tv_hole_13);
		TextView tv_hole_14 = (TextView) findViewById(R.id.tv_hole_14);
		TextView tv_hole_15 = (TextView) findViewById(R.id.tv_hole_15);
		TextView tv_hole_16 = (TextView) findViewById(R.id.tv_hole_16);
		TextView tv_hole_17 = (TextView) findViewById(R.id.tv_hole_17);
		TextView tv_hole_18 = (TextView) findViewById(R.id.tv_hole_18);
		TextView tv_hole_out = (TextView) findViewById(R.id.tv_hole_out);
		TextView tv_hole_in = (TextView) findViewById(R.id.tv_hole_in);
		holeList.add(tv_hole_1);
		holeList.add(tv_hole_2);
		holeList.add(tv_hole_3);
		holeList.add(tv_hole_4);
		holeList.add(tv_hole_5);
		holeList.add(tv_hole_6);
		holeList.add(tv_hole_7);
		holeList.add(tv_hole_8);
		holeList.add(tv_hole_9);
		holeList.add(tv_hole_10);
		holeList.add(tv_hole_11);
		holeList.add(tv_hole_12);
		holeList.add(tv_hole_13);
		holeList.add(tv_hole_14);
		holeList.add(tv_hole_15);
		holeList.add(tv_hole_16);
		holeList.add(tv_hole_17);
		holeList.add(tv_hole_18);
		// OUT and IN follow the 18 holes so that indexes 0-17 equal the zero-based hole number.
		holeList.add(tv_hole_out);
		holeList.add(tv_hole_in);

		TextView tv_par_1 = (TextView) findViewById(R.id.tv_par_1);
		TextView tv_par_2 = (TextView) findViewById(R.id.tv_par_2);
		TextView tv_par_3 = (TextView) findViewById(R.id.tv_par_3);
		TextView tv_par_4 = (TextView) findViewById(R.id.tv_par_4);
		TextView tv_par_5 = (TextView) findViewById(R.id.tv_par_5);
		TextView tv_par_6 = (TextView) findViewById(R.id.tv_par_6);
		TextView tv_par_7 = (TextView) findViewById(R.id.tv_par_7);
		TextView tv_par_8 = (TextView) findViewById(R.id.tv_par_8);
		TextView tv_par_9 = (TextView) findViewById(R.id.tv_par_9);
		TextView tv_par_10 = (TextView) findViewById(R.id.tv_par_10);
		TextView tv_par_11 = (TextView) findViewById(R.id.tv_par_11);
		TextView tv_par_12 = (TextView) findViewById(R.id.tv_par_12);
		TextView tv_par_13 = (TextView) findViewById(R.id.tv_par_13);
		TextView tv_par_14 = (TextView) findViewById(R.id.tv_par_14);
		TextView tv_par_15 = (TextView) findViewById(R.id.tv_par_15);
		TextView tv_par_16 = (TextView) findViewById(R.id.tv_par_16);
		TextView tv_par_17 = (TextView) findViewById(R.id.tv_par_17);
		TextView tv_par_18 = (TextView) findViewById(R.id.tv_par_18);
		TextView tv_par_out = (TextView) findViewById(R.id.tv_par_out);
		TextView tv_par_in = (TextView) findViewById(R.id.tv_par_in);
		TextView tv_total_par = (TextView) findViewById(R.id.tv_total_par);
		parList.add(tv_par_1);
		parList.add(tv_par_2);
		parList.add(tv_par_3);
		parList.add(tv_par_4);
		parList.add(tv_par_5);
		parList.add(tv_par_6);
		parList.add(tv_par_7);
		parList.add(tv_par_8);
		parList.add(tv_par_9);
		parList.add(tv_par_10);
		parList.add(tv_par_11);
		parList.add(tv_par_12);
		parList.add(tv_par_13);
		parList.add(tv_par_14);
		parList.add(tv_par_15);
		parList.add(tv_par_16);
		parList.add(tv_par_17);
		parList.add(tv_par_18);
		parList.add(tv_par_out);
		parList.add(tv_par_in);
		parList.add(tv_total_par);
		
		// Empty row containers; initRightSCLayout inflates the score cells into them after the
		// first successful fetch.
		ll_player1_score = (LinearLayout) findViewById(R.id.ll_player1_score);
		ll_player2_score = (LinearLayout) findViewById(R.id.ll_player2_score);
		ll_player3_score = (LinearLayout) findViewById(R.id.ll_player3_score);
		ll_player4_score = (LinearLayout) findViewById(R.id.ll_player4_score);
		ll_team1_up = (LinearLayout) findViewById(R.id.ll_team1_up);
		ll_team2_up = (LinearLayout) findViewById(R.id.ll_team2_up);
		
		// Team section, Up header and filler view; initTable swaps them for the six-row layout.
		ll_teams = (LinearLayout) findViewById(R.id.ll_teams);
		ll_up = (LinearLayout) findViewById(R.id.ll_up);
		fillView = findViewById(R.id.fillView);
	}

	@Override
	public void onClick(View v) {
		// Row buttons and the back button share this listener; the view id decides the action.
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.menu_home:
			// 刷新数据
			requestOrRefreshData();
			break;

		case R.id.menu_search_or_about:
			// 评论
			if (mApplication.isLogin) {
				Bundle bundle = new Bundle();
				bundle.putInt("matchStageId", matchStageId);
				bundle.putInt("stageGroupId", stageGroupId);
				goToOthers(TeamMatchLiveCommentActivity.class, bundle);
			} else {
				login(this.getClass().getName(), 1);
			}
			break;
		default:
			break;
		}
	}

	/** 请求/刷新数据 */
	private void requestOrRefreshData() {
		// The fetch runs off the main thread; every view change it triggers goes through the
		// handler as message 1 (show progress), 2 (hide), 5 or 3 (build or refill) and 4 (no
		// scores yet).
		new Thread() {

			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				// The field is written from this thread and read later by the handler; messages 5
				// and 3 are posted only after this assignment, so they see the new data.
				dc_SCMatchGroupInf = dataUtil.getMStageSingleSC(matchStageId,stageGroupId, baseParams);
				handler.sendEmptyMessage(2);
				// A null result only hides the progress indicator and leaves the table as it was.
				if (dc_SCMatchGroupInf != null) {
					if (isFirstRefresh) {
						// 第一次刷新 布局还没有出来，需要加载布局,则发送5更新记分卡、
						handler.sendEmptyMessage(5);
					} else {
						// 非第一次刷新，只需刷新记分卡数据
						handler.sendEmptyMessage(3);
					}
					// 如果成绩list为空，则提示暂未开始记分
					if (dc_SCMatchGroupInf.sCards == null || dc_SCMatchGroupInf.sCards.size() == 0) {
						// Posted after 5 or 3, so the empty table is laid out before the hint
						// dialog opens.
						handler.sendEmptyMessage(4);
					}
				}
			}

		}.start();
	}

	/** 初始化左边的球手名 */
	private void initLeftLayout() {
		// The layout has exactly four player rows, so any other player count leaves the labels
		// untouched.
		List<DC_SCMatchGroupInf.DC_SGrpPlayer2> playerList = dc_SCMatchGroupInf.players;
		if (playerList == null || playerList.size() != 4) {
			return;
		}
		// With row 6 only cases 0-5 run; cases 6 and 7 fill the team Up labels only for hole-match
		// rules.
		for (int i = 0; i < row; i++) {

			switch (i) {
			case 0:
				leftTitleList.get(i).setText("球洞");
				break;
			case 1:
				leftTitleList.get(i).setText("标杆");
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				leftTitleList.get(i).setText(String.valueOf(playerList.get(i - 2).name));
				// Each player's team abbreviation goes into the label four places further on, e.g.
				// player row 2 writes index 6.
				leftTitleList.get(i + 4).setText("("+ playerList.get(i - 2).tAbrvNm+ ")");
				break;
			case 6:
				// Team 1 is named after player 0 and team 2 after player 2, matching the pairing
				// of players 0-1 and 2-3 used by the match analysis.
				leftTitleList.get(i + 4).setText(String.valueOf(playerList.get(0).tAbrvNm));
				break;
			case 7:
				leftTitleList.get(i + 4).setText(String.valueOf(playerList.get(2).tAbrvNm));
				break;
			default:
				break;
			}
		}
	}

	/** 初始化4个球手的记分单元格 */
	private void initRightSCLayout() {
		// 前4行是球手的记分表格
		for (int i = 0; i < 4; i++) {
			// Picks the container for player row i; only 0-3 occur, so the default never leaves it
			// null.
			LinearLayout tempLinearLayout = null;
			switch (i) {
			case 0:
				tempLinearLayout = ll_player1_score;
				break;
			case 1:
				tempLinearLayout = ll_player2_score;
				break;
			case 2:
				tempLinearLayout = ll_player3_score;
				break;
			case 3:
				tempLinearLayout = ll_player4_score;
				break;
			default:
				break;
			}
			List<android.view.View[]> rowList = new ArrayList<View[]>();
			// Cells are appended, not replaced, so this must run once per table; initTable clears
			// isFirstRefresh right after calling it.
			for (int j = 0; j < COLUMN_COUNT; j++) {
				View[] cellViewArray = new View[4];
				View cellView = LayoutInflater.from(this).inflate(R.layout.team_match_live_sc_cell, null);
				cellViewArray[0] = (TextView) cellView.findViewById(R.id.tv_score);
				cellViewArray[1] = (TextView) cellView.findViewById(R.id.tv_toPar);
				cellViewArray[2] = (TextView) cellView.findViewById(R.id.tv_putts);
				cellViewArray[3] = (LinearLayout) cellView.findViewById(R.id.ll_cell_item);
				rowList.add(cellViewArray);
				// WRAP_CONTENT width with MATCH_PARENT height lets the cell's own layout size each
				// column while filling the row height.
				tempLinearLayout.addView(cellView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT));
			}
			scoreList.add(rowList);
		}
		// 后2行是战队(洞赛制)
		if (isHole) {
			for (int i = 0; i < 2; i++) {
				LinearLayout tempLinearLayout = null;
				switch (i) {
				case 0:
					tempLinearLayout = ll_team1_up;
					break;
				case 1:
					tempLinearLayout = ll_team2_up;
					break;
				default:
					break;
				}
				List<TextView> rowList = new ArrayList<TextView>();
				for (int j = 0; j < COLUMN_COUNT; j++) {
					View cellView = LayoutInflater.from(this).inflate(R.layout.team_match_live_single_cell, null);
					rowList.add((TextView) cellView.findViewById(R.id.tv_single_cell));
					tempLinearLayout.addView(cellView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT));
				}
				upList.add(rowList);
			}
		}
	}

	/** 刷新所有成绩数据 */
	private void refreshSCData() {
		// analyzeList must be rebuilt before the loop, since rows 6 and 7 read both team arrays
		// from it.
		if (isHole) {
			getAnalyzeForHole();
		}
		for (int i = 0; i < row; i++) {
			// 当前球洞下标（0-17）
			int currentHoleNo = 0;
			// All sums restart for each row, so each player's OUT, IN and total are computed
			// independently.
			int in_allOutLess_par = 0;// 全部18洞对标杆数
			int allInsLess_par = 0;// 后9洞(IN)对标杆数
			int allOutLess_par = 0;// 前9洞(OUT)对标杆数
			int in_score = 0;// 后9洞(IN)总杆，标杆行中为后9洞标杆和
			int out_score = 0;// 前9洞(OUT)总杆，标杆行中为前9洞标杆和
			int in_putts = 0;
			int out_putts = 0;

			for (int j = 0; j < COLUMN_COUNT; j++) {
				// 前9格和后9格是球洞编号
				if (i == 0) {
					// OUT字列
					if (j == 9) {
						// The header row has no total label; j 20 falls through all branches.
						holeList.get(18).setText("OUT");
					} else if (j == 19) {
						// IN字列
						holeList.get(19).setText("IN");
					} else if (j != 20) {
						// The text is cleared first so the marker and name are appended onto an
						// empty cell on every refresh.
						holeList.get(currentHoleNo).append("");
						holeList.get(currentHoleNo).setText("");
						// openHoleNo counts from 1, so the hole index that gets the marker is one
						// lower; a non-positive openHoleNo marks no hole.
						if (currentHoleNo == dc_SCMatchGroupInf.openHoleNo - 1) {
							SpannableString spannableString = getOpenHoleMarker();
							holeList.get(currentHoleNo).append(spannableString);
							holeList.get(currentHoleNo).append(" "+ getHoleNm(currentHoleNo));
						} else {
							holeList.get(currentHoleNo).setText(getHoleNm(currentHoleNo));
						}
						currentHoleNo++;
					}
				} else if (i == 1) {
					// 标杆
					if (j == 9) {
						// Par sums are written when their label column is reached, so they cover
						// exactly the nine holes before it, e.g. nine par-4 holes show 36 under
						// OUT.
						parList.get(18).setText(String.valueOf(out_score));
					} else if (j == 19) {
						// IN字列
						parList.get(19).setText(String.valueOf(in_score));
					} else if (j == 20) {
						// Total字列:IN+OUT的和
						parList.get(20).setText(String.valueOf(in_score + out_score));
					} else {
						// 标杆
						int par = getPar(currentHoleNo);
						if (j < 9) {
							out_score += par;
						} else if (j > 9) {
							in_score += par;
						}
						parList.get(currentHoleNo).setText(String.valueOf(par));
						currentHoleNo++;
					}

				} else if (i >= 2 && i < 6) {
					int tempI = i - 2;
					// 1个球手的成绩,包含总杆，推杆，和杆，标杆颜色
					View[] view = scoreList.get(tempI).get(j);
					TextView tv_score = (TextView) view[0];
					TextView tv_toPar = (TextView) view[1];
					TextView tv_putts = (TextView) view[2];
					LinearLayout ll_cell_item = (LinearLayout) view[3];
					// out
					if (j == 9) {
						// A half with no scores at all keeps its summary cell blank instead of
						// showing 0.
						if (out_score > 0) {
							tv_score.setText(String.valueOf(out_score));
							tv_putts.setText(String.valueOf(out_putts));
							if (allOutLess_par > 0) {
								// Positive to-par values get an explicit plus sign; zero and
								// negative values print as they are, such as 0 or -2.
								tv_toPar.setText(new StringBuilder("+").append(allOutLess_par).toString());
							} else {
								tv_toPar.setText(String.valueOf(allOutLess_par));
							}
						}
						ll_cell_item.setBackgroundResource(R.color.team_match_live_grey);
					} else if (j == 19) {
						// in
						if (in_score > 0) {
							tv_score.setText(String.valueOf(in_score));
							tv_putts.setText(String.valueOf(in_putts));
							if (allInsLess_par > 0) {
								tv_toPar.setText(new StringBuilder("+").append(allInsLess_par).toString());
							} else {
								tv_toPar.setText(String.valueOf(allInsLess_par));
							}
						}
						ll_cell_item.setBackgroundResource(R.color.team_match_live_grey);
					} else if (j == 20) {
						// TOTAL
						in_allOutLess_par += allOutLess_par
								+ allInsLess_par;
						if (in_score + out_score > 0) {
							tv_score.setText(String.valueOf(in_score + out_score));
							tv_putts.setText(String.valueOf(in_putts + out_putts));
							if (in_allOutLess_par > 0) {
								tv_toPar.setText(new StringBuilder("+").append(in_allOutLess_par).toString());
							} else {
								tv_toPar.setText(String.valueOf(in_allOutLess_par));
							}
						}
					} else {
						// The returned pair is {0, 0} when the player or the hole has no score, so
						// 0 means the hole has not been played.
						int[] result = getScoreAndPutts(tempI, currentHoleNo);
						int currentHolePar = getPar(currentHoleNo);
						// Hole columns only: j 9 was handled earlier, so the two tests split holes
						// 1-9 from 10-18.
						if (j < 9) {
							out_score += result[0];
							out_putts += result[1];
						} else if (j > 9) {
							in_score += result[0];
							in_putts += result[1];
						}     
						// Unplayed holes neither move the running to-par nor rewrite the cell's
						// text or colour.
						if (result[0] > 0) {
							// 求出杆
							if (j < 9) {
								// The to-par shown on a hole is cumulative within its half, e.g.
								// par 4 scored 5 then par 3 scored 3 shows +1 on both holes.
								allOutLess_par += result[0] - currentHolePar;
								if (allOutLess_par > 0) {
									tv_toPar.setText(new StringBuilder("+").append(allOutLess_par).toString());
								} else {
									tv_toPar.setText(String.valueOf(allOutLess_par));
								}

							} else {
								allInsLess_par += result[0] - currentHolePar;
								if (allInsLess_par > 0) {
									tv_toPar.setText(new StringBuilder("+").append(allInsLess_par).toString());
								} else {
									tv_toPar.setText(String.valueOf(allInsLess_par));
								}
							}
							// 总杆
							tv_score.setText(String.valueOf(result[0]));
							// 推杆
							tv_putts.setText(String.valueOf(result[1]));
							// 标杆颜色
							int bg = getCellBackgroundNo(currentHolePar,result[0]);
							ll_cell_item.setBackgroundResource(bg);
						}
						currentHoleNo++;
					}
				} else if (i == 6) {
					TextView tv_up = upList.get(0).get(j);
					// The Up rows show nothing under OUT and IN; continue skips them without
					// advancing the hole index.
					if (j == 9 || j == 19) {
						continue;
					} else if (j == 20) {
						// Index 18 of the team array holds the match result, so the total column
						// shows it in a smaller font.
						String analyze = analyzeList.get(0)[18];
						if (StringUtil.isNotNull(analyze)) {
							tv_up.setTextSize(14);
							tv_up.setText(analyze);
						} else {
							tv_up.setText("");
						}
					} else {
						// 开球洞
						int openHoleNo = dc_SCMatchGroupInf.openHoleNo - 1;
						// The opening hole's standing is drawn in red, all others in near-black.
						if (currentHoleNo == openHoleNo) {
							tv_up.setTextColor(Color.parseColor("#FF0000"));
						} else {
							tv_up.setTextColor(Color.parseColor("#1C1C1C"));
						}
						
						String analyze = analyzeList.get(0)[currentHoleNo];
						if (StringUtil.isNotNull(analyze)) {
							tv_up.setText(analyze);
						} else {
							tv_up.setText("");
						}
						currentHoleNo++;
					}
				} else if (i == 7) {
					TextView tv_up = upList.get(1).get(j);
					if (j == 9 || j == 19) {
						continue;
					} else if (j == 20) {
						String analyze1 = analyzeList.get(1)[18];
						if (StringUtil.isNotNull(analyze1)) {
							tv_up.setTextSize(14);
							tv_up.setText(analyze1);
						} else {
							tv_up.setText("");
						}
					}else{
						// 开球洞
						int openHoleNo = dc_SCMatchGroupInf.openHoleNo - 1;
						if (currentHoleNo == openHoleNo) {
							tv_up.setTextColor(Color.parseColor("#FF0000"));
						} else {
							tv_up.setTextColor(Color.parseColor("#1C1C1C"));
						}
						
						String analyze1 = analyzeList.get(1)[currentHoleNo];
						if (StringUtil.isNotNull(analyze1)) {
							tv_up.setText(analyze1);
						} else {
							tv_up.setText("");
						}
					}
					// Runs for hole columns and for the total column; the latter is the last
					// column, so the extra step has no effect.
					currentHoleNo++;
				}
			}
		}
	}

	/** 得到洞名 */
	private String getHoleNm(int currentHoleNo) {
		// Empty string when fairways are missing or the index is outside them.
		String result = "";
		// -1 stands for no opening hole and has no name.
		if (dc_SCMatchGroupInf.fairways != null && currentHoleNo >= 0
				&& dc_SCMatchGroupInf.fairways.size() > currentHoleNo) {
			result = dc_SCMatchGroupInf.fairways.get(currentHoleNo).holeNm;
		}
		return result;
	}

	/** 通过洞号，得到标杆 */
	private int getPar(int currentHoleNo) {
		// Returns 0 when there is no fairway data for the hole, which callers add into sums
		// unchanged.
		int result = 0;
		if (dc_SCMatchGroupInf.fairways != null
				&& dc_SCMatchGroupInf.fairways.size() > currentHoleNo) {
			result = dc_SCMatchGroupInf.fairways.get(currentHoleNo).par;
		}
		return result;
	}

	/**
	 * 指定球手，指定洞，得到成绩数组
	 * 
	 * @param currentHoleNo
	 *            当前洞（0-17）
	 * @return 数据长度为2，int[0]=成绩，int[1]推杆
	 */
	private int[] getScoreAndPutts(int row, int currentHoleNo) {
		// Stays {0, 0} when there are no score cards, the player is not on the card, or the
		// player's list is shorter than the hole index.
		int[] result = new int[2];
		if (dc_SCMatchGroupInf.sCards != null
				&& dc_SCMatchGroupInf.sCards.size() > 0) {
			// Only the first score card is read.
			DC_SCMatchGroupInf.DC_SGrpScoreCard scoreCard = dc_SCMatchGroupInf.sCards.get(0);// scoreCard只有一个数据，不用循环
			List<DC_GrpPlayer> playerList = scoreCard.players;
			if (playerList != null && playerList.size() > 0) {
				for (DC_GrpPlayer player : playerList) {
					// Matches the left-column player at this row to the card entry by comparing
					// the player's uId, as text, with buddyID; the first match ends the search.
					if (String.valueOf(dc_SCMatchGroupInf.players.get(row).uId).equals(player.buddyID)) {
						List<DC_GrpPScore> grpScoreList = player.playerScores;
						if (grpScoreList != null && grpScoreList.size() > currentHoleNo) {
							result[0] = grpScoreList.get(currentHoleNo).score;
							result[1] = grpScoreList.get(currentHoleNo).putts;
						}
						break;
					}
				}
			}
		}
		return result;
	}

	/** 计算球洞战况(洞赛制) */
	private void getAnalyzeForHole() {
		// The list is reused across refreshes; removeAll with itself empties it before the two new
		// arrays are added.
		if (analyzeList == null) {
			analyzeList = new ArrayList<String[]>();
		} else {
			analyzeList.removeAll(analyzeList);
		}
		// -- null/E/1Up/2Up...
		// [0]-[17]为各洞战况,[18]为赢或负或平，
		String[] team1 = new String[19];
		String[] team2 = new String[19];
		if (dc_SCMatchGroupInf.sCards != null
				&& dc_SCMatchGroupInf.sCards.size() > 0) {
			// 开球洞号(因为是从sort=1开始)
			int openHoleNo = dc_SCMatchGroupInf.openHoleNo - 1;
			if (StringUtil.isNotNull(courseName)) {
				// With no course name the raw one-based opening hole number is shown instead of
				// the hole name.
				tv_course_name.setText(courseName+ "\n开球洞:"+ getHoleNm(openHoleNo));
			} else {
				tv_course_name.setText("开球洞:"+ dc_SCMatchGroupInf.openHoleNo);
			}
			DC_SCMatchGroupInf.DC_SGrpScoreCard scoreCard = dc_SCMatchGroupInf.sCards.get(0);// scoreCard只有一个数据，不用循环
			List<DC_GrpPlayer> playerList = scoreCard.players;
			if (playerList != null && playerList.size() > 0) {
				// 将所有人的记分卡变为list集合，用于分析战况
				List<List<DC_GrpPScore>> allScoreList = new ArrayList<List<DC_GrpPScore>>();
				for (DC_GrpPlayer player : playerList) {
					allScoreList.add(player.playerScores);
				}
				// 4人才进行以下逻辑
				if (allScoreList.size() == 4) {
					int team1Up = 0;
					int team2Up = 0;
					boolean isOver = false;// 是否存在赢家
					int unPlayedHoleCount = 18;// 还没开始的球洞数
					int maxUp = 0;
					// Each of the four score lists must hold at least 18 entries, since index
					// covers 0-17.
					for (int i = 0; i < 18; i++) {
						// 从开球洞开始依次拿到成绩
						int index = (Math.max(openHoleNo, 0) + i) % 18;
						int firstPlayerScore = allScoreList.get(0).get(index).score;
						int secondPlayerScore = allScoreList.get(1).get(index).score;
						int threePlayerScore = allScoreList.get(2).get(index).score;
						int fourPlayerScore = allScoreList.get(3).get(index).score;
						// If the opening hole has no score from anyone, nothing has been played
						// and the loop stops, leaving unPlayedHoleCount at 18.
						if (i == 0 && firstPlayerScore == 0
								&& secondPlayerScore == 0
								&& threePlayerScore == 0
								&& fourPlayerScore == 0) {
							isOver = false;// 还没开始记分，则没有结果
							break;
						}
						// 最低成绩
						int team1MinScore = firstPlayerScore > secondPlayerScore ? secondPlayerScore
								: firstPlayerScore;
						int team2MinScore = threePlayerScore > fourPlayerScore ? fourPlayerScore
								: threePlayerScore;
						// 本洞没有结果，则不进行比较，清空本洞显示
						if (team1MinScore == 0 || team2MinScore == 0) {
							team1[index] = "";
							team2[index] = "";
							continue;
						}
						// 少打一洞
						unPlayedHoleCount--;
						// 如果队1最低比队2最低成绩少，则队1更有机会赢,否则输
						if (team1MinScore < team2MinScore) {
							if (team2Up > 0) {
								team2Up--;// 对手UP数减少，如果team2Up=0,后面再else if里增加team1Up的UP
							} else if (team2Up == 0) {
								team1Up++;
							}
						} else if (team1MinScore > team2MinScore) {
							if (team1Up > 0) {
								team1Up--;// 对手UP数减少，如果team1Up=0,后面再else if里增加team2Up的UP
							} else if (team1Up == 0) {
								team2Up++;
							}
						}

						// The leading team shows its lead such as 2Up and the trailing team shows
						// "--"; level teams both show E.
						if (team1Up > 0) {
							team1[index] = new StringBuilder().append(team1Up).append("Up").toString();
							team2[index] = "--";
						}
						if (team2Up > 0) {
							team2[index] = new StringBuilder().append(team2Up).append("Up").toString();
							team1[index] = "--";
						}
						if (team1Up == 0 && team1Up == team2Up) {
							team1[index] = "E";
							team2[index] = "E";
						}

						maxUp = team1Up > team2Up ? team1Up : team2Up;//取出最大的UP数
						// 是否有赢家
						if (maxUp > unPlayedHoleCount) {
							isOver = true;
							if (team1Up > team2Up) {
								team1[18] = "获胜";
								team2[18] = "";
							} else if(team1Up < team2Up){
								team1[18] = "";
								team2[18] = "获胜";
							}
							break;
						}
					}// for循环结束

					// The later checks overwrite this: all 18 holes counted with no lead gives AS,
					// and no counted holes gives the not-started text.
					if (!isOver) {
						team1[18] = "进行中";
						team2[18] = "进行中";
					}

					if (maxUp == 0 && unPlayedHoleCount == 0) {
						team1[18] = "AS";
						team2[18] = "AS";
					}

					if (unPlayedHoleCount == 18) {
						team1[18] = "未开始";
						team2[18] = "未开始";
					}
				}
			}
		}
		// 队1成绩
		analyzeList.add(team1);
		// 队2成绩
		analyzeList.add(team2);
	}

	/**
	 * Picks the cell drawable from score minus par: 0 score gives the no-score shape, and the
	 * range is capped at -3 and +3, e.g. par 4 scored 6 is +2 and 9 is also shown as +3.
	 */
	protected int getCellBackgroundNo(int sPar, int allScores) {
		int tempInt = R.drawable.ri_bg_par_m3_shape;
		int toPar = allScores - sPar;
		if (allScores == 0) {
			tempInt = R.drawable.ri_bg_noscore_shape;
		} else if (toPar < -3) {
			tempInt = R.drawable.ri_bg_par_m3_shape;
		} else {
			switch (toPar) {
			case -3:
				tempInt = R.drawable.ri_bg_par_m3_shape;
				break;
			case -2:
				tempInt = R.drawable.ri_bg_par_m2_shape;
				break;
			case -1:
				tempInt = R.drawable.ri_bg_par_m1_shape;
				break;
			case 0:
				tempInt = R.drawable.ri_bg_par_shape;
				break;
			case 1:
				tempInt = R.drawable.ri_bg_par_a1_shape;
				break;
			case 2:
				tempInt = R.drawable.ri_bg_par_a2_shape;
				break;
			case 3:
				tempInt = R.drawable.ri_bg_par_a3_shape;
				break;
			default:
				if (toPar > 3) {
					tempInt = R.drawable.ri_bg_par_a3_shape;
				}
				break;
			}
		}
		return tempInt;
	}

	/**
	 * Created with the activity on its main thread, so each message below runs where views may be
	 * changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SingleHintDialog dialog = null;
			switch (msg.what) {
			// 显示动画
			case 1:
				// Messages 1 and 2 wrap the fetch; 2 is sent whether or not data came back.
				mMyProgressBar.show("");
				break;
			// 关闭动画
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				// 刷新成绩数据
				refreshSCData();
				break;
			case 4:
				// 显示暂未开始记分
				// A screen left while the fetch ran shows no hint.
				if (isFinishing()) break;
				dialog = new SingleHintDialog(TeamMatchLiveActivity.this,"温馨提示", "暂未开始记分,请稍后查看!");
				dialog.show();
				break;
			// 加载table
			case 5:
				// Message 5 comes only from the first successful fetch; initTable ends by posting
				// 3 so the new cells are filled.
				initTable();
				break;
			default:
				break;
			}
		}

	};

	/** 初始化表格 */
	private void initTable() {
		// Returning here leaves isFirstRefresh true, so the next refresh tries to build the table
		// again.
		if (dc_SCMatchGroupInf.players == null|| dc_SCMatchGroupInf.players.size() == 0|| dc_SCMatchGroupInf.players.size() != 4) {
			return;
		}
		//显示所有的配置控件
		if (row == 6) {
			ll_teams.setVisibility(View.GONE);
			fillView.setVisibility(View.VISIBLE);
			ll_up.setVisibility(View.INVISIBLE);
		}
		rl_content.setVisibility(View.VISIBLE);
		initLeftLayout();//布置左边界面
		initRightSCLayout();//布置右边界面
		isFirstRefresh = false;
		// A game start of 0 means unknown; once today is past the game's day the title changes
		// from the live-room text to the group scorecard text.
		if (dc_SCMatchGroupInf.lGameOn != 0L) {
			long lGameOn = DateUtil
					.getTargetSecond(dc_SCMatchGroupInf.lGameOn);
			long today = DateUtil.getTodaySecond();
			if (today > lGameOn) {
				tv_title.setText("比赛小组记分卡");
			}
		}
		// 滚动HorizontalScrollView到开球洞
		if (dc_SCMatchGroupInf.openHoleNo > 0) {
			// Posted so the scroll runs after the new cells have been laid out.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					int current = 0;
					// Holes 1-9 sit at column hole-1; holes 10-18 sit one column further because
					// of OUT, so hole 12 scrolls to column 12.
					if (dc_SCMatchGroupInf.openHoleNo < 10) {
						current = dc_SCMatchGroupInf.openHoleNo - 1;
					}else {
						current = dc_SCMatchGroupInf.openHoleNo + 1 - 1;
					}
					// 表格总宽度1282dp,平均分成COLUMN_COUNT列
					int tableWidth = dip2px(TeamMatchLiveActivity.this, 1282);
					int gap = tableWidth / COLUMN_COUNT;
					scrollView.scrollTo(gap * current, 0);
				}
			});
		}
		handler.sendEmptyMessage(3);
	}

	/** 得到开球洞标志 */
	private SpannableString getOpenHoleMarker() {
		// A one-character string carries an image span, so the hole cell shows the opening-hole
		// icon instead of the character.
		Bitmap b = BitmapFactory.decodeResource(TeamMatchLiveActivity.this.getResources(), R.drawable.team_match_openhole);
		ImageSpan imageSpan = new ImageSpan(TeamMatchLiveActivity.this, b);
		String str = "[";
		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 1282dp at density 1.5
		// gives 1923.5, which becomes 1923.
		return (int) (dipValue * scale + 0.5f);
	}

	/** 登录操作获取到后，直接操作的方法--1 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Bundle bundle) {
		// Request code 1 is the login started from the comment button; a null bundle leaves the
		// user on this screen.
		if (bundle == null) {
			return;
		}
		switch (requestCode) {
		case 1:
			Bundle bundle1 = new Bundle();
			bundle1.putInt("matchStageId", matchStageId);
			bundle1.putInt("stageGroupId", stageGroupId);
			goToOthers(TeamMatchLiveCommentActivity.class, bundle1);
			break;
		default:
			break;
		}
	}

}
