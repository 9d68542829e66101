/*
 * Shows one match stage's teams and its team matchups in two tabs. onCreate binds the views, then
 * requestData loads the stage matrix and stage detail on a worker thread. That thread decides
 * whether matchups may still be edited, copies team names into the matrix teams, and posts message
 * 3 so the Handler redraws on the UI thread. Tapping a matchup's enter button records its teams
 * and calls requestData2. Depending on whether player groups already exist, the Handler then opens
 * the group display or a member-grouping screen chosen by match rule. The edit button opens a
 * matrix editor, and onActivityResult swaps in the edited matrix and redraws the matchup tab.
 */
package com.solrenor.activity.teammatch;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.TeamMatchTeamsForStageAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.LocalBeanForMatrix;
import com.solrenor.structure.LocalBeanForPlayer;
import com.solrenor.structure.LocalBeanForTeam;
import com.solrenor.structure.MS_SPlayer;
import com.solrenor.structure.MS_STeam;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.MatchStageDetail;
import com.solrenor.structure.SC_SMGroup;
import com.solrenor.structure.SC_SMPlayer;
import com.solrenor.structure.SC_STM_Team;
import com.solrenor.structure.SC_STMatrixGrp;
import com.solrenor.structure.SC_TM_STMatrix;
import com.solrenor.structure.SC_TM_TMatrix;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分组赛程Activity
 */
public class TeamMatchStageActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener {

	private LinearLayout ll_matrix;
	private LinearLayout ll_teams;
	private LinearLayout tab_1;
	private LinearLayout tab_2;
	private ExpandableListView expandableListView;
	private TeamMatchTeamsForStageAdapter teamsAdapter;
	private TextView tv_no_data;
	/**
	 * Selected tab: 1 shows tab_1 (teams) and any other value shows tab_2 (matchups); onClick sets
	 * it before calling ShowCurrentTab.
	 */
	private int showTab = 1;

	/**
	 * Written by requestData's worker thread and stays null until that load finishes, which is why
	 * most readers check it for null first.
	 */
	private MatchStageDetail matchStageDetail;
	private LinearLayout ll_stage;
	/**
	 * Loaded matchup data; its tMatrix list is replaced wholesale by onActivityResult after the
	 * editor returns.
	 */
	private SC_TM_STMatrix sc_TM_STMatrix;
	/**
	 * True when matchups may not be edited. The set button then shows hint as a toast instead of
	 * opening the editor, and showStageTab greys the button.
	 */
	private boolean isNotChanged;
	private String hint = "";
	/**
	 * Set only when the stage has ended or the match has begun; before the nomination deadline
	 * editing is locked but the button stays visible.
	 */
	private boolean isHiddenButton;// 是否隐藏"修改球队对阵"按钮
	/**
	 * Filled by the btn_enter click in the matchup's team order, then used as a membership filter
	 * when building the member-grouping payload.
	 */
	private List<Integer> matchTeamIdList;// 小分组里的球队对阵
	private String tMatrixNm;// 比赛小分组名字
	private String teamVSName;// 球队对阵
	/**
	 * Bundle.getInt returns 0 when the key is absent, so a missing extra makes every request use
	 * stage 0.
	 */
	private int matchStageId;

	@Override
	protected void initIntentData(Bundle data) {
		matchStageId = data.getInt("matchStageId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setLayout must run before requestData, because the Handler's refresh reads the views and
		// adapter bound there.
		setContentView(R.layout.team_match_stage_group);

		setLayout();
		requestData();
	}

	private void setLayout() {
		ll_matrix = (LinearLayout) findViewById(R.id.ll_matrix);
		ll_teams = (LinearLayout) findViewById(R.id.ll_teams);
		// The activity itself is the click listener for these views and for buttons inflated
		// later; onClick dispatches on the view id.
		ll_matrix.setOnClickListener(this);
		ll_teams.setOnClickListener(this);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		expandableListView.setOnGroupExpandListener(this);

		Button ib_result = (Button) findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);

		TextView tv_orderyard_title = (TextView) findViewById(R.id.tv_orderyard_title);
		tv_orderyard_title.setText("赛程分组");

		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		ll_stage = (LinearLayout) findViewById(R.id.ll_stage);
		// The adapter starts empty and is filled by refreshData once the stage detail arrives.
		teamsAdapter = new TeamMatchTeamsForStageAdapter(this);
		expandableListView.setAdapter(teamsAdapter);
		tab_1 = (LinearLayout) findViewById(R.id.tab_1);
		tab_2 = (LinearLayout) findViewById(R.id.tab_2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ib_result:
			finish();
			break;

		case R.id.ll_teams:
			showTab = 1;
			ShowCurrentTab(showTab);
			break;
		case R.id.ll_matrix:
			showTab = 2;
			ShowCurrentTab(showTab);
			break;

		// This button is not in the base layout; showStageTab inflates it on every redraw.
		case R.id.bt_set_team_matrix:
			if (matchStageDetail != null) {
				if (isNotChanged) {
					Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
					return;
				}
				// Below API 11 a hint dialog is shown instead of the editor, so the editor is
				// never started on those versions.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					String msg = "很抱歉,设置球队对阵分组功能目前只能支持安卓系统3.0以上的版本.";
					SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示", msg);
					dialog.show();
					return;
				}
				Bundle bundle = new Bundle();
				// The matrix and team list are added only when present; the editor's reply comes
				// back under request code 1.
				if (sc_TM_STMatrix != null && sc_TM_STMatrix.tMatrix != null) {
					bundle.putSerializable("matrix", (Serializable) sc_TM_STMatrix.tMatrix);
				}
				if (matchStageDetail.stageTeams != null) {
					bundle.putSerializable("stageTeams", (Serializable) matchStageDetail.stageTeams);
				}
				bundle.putInt("matchRule", matchStageDetail.matchRule);
				bundle.putInt("matchStageId", matchStageId);
				bundle.putLong("lDateFrom", matchStageDetail.lDateFrom);
				bundle.putLong("lDateTo", matchStageDetail.lDateTo);
				goToOthersForResult(TeamMatchStageMatrixActivity.class, bundle, 1);
			}
			break;

		case R.id.btn_enter:
			// showStageTab tags each enter button with its SC_TM_TMatrix, so the tag carries the
			// tapped matchup.
			if (v.getTag() != null) {
				if (v.getTag() instanceof SC_TM_TMatrix) {
					SC_TM_TMatrix sc_TM_TMatrix = (SC_TM_TMatrix) v.getTag();
					if (sc_TM_TMatrix.teams != null && sc_TM_TMatrix.teams.size() > 0) {
						tMatrixNm = sc_TM_TMatrix.tMatrixNm;
						matchTeamIdList = new ArrayList<Integer>();
						StringBuilder sb = new StringBuilder("");
						int size = sc_TM_TMatrix.teams.size();
						int i = 0;
						// Joins short names with " VS " except after the last one: teams A, B, C
						// give "A VS B VS C". Their ids are stored in the same order.
						for (SC_STM_Team sc_STM_Team : sc_TM_TMatrix.teams) {
							if (i < size - 1) {
								sb.append(sc_STM_Team.brevTName + " VS ");
							} else {
								sb.append(sc_STM_Team.brevTName);
							}
							matchTeamIdList.add(sc_STM_Team.matchTeamId);
							i++;
						}

						teamVSName = sb.toString();
						// Names are saved before the request because the Handler's cases 4 and 5
						// read tMatrixNm and teamVSName later.
						requestData2(matchStageId, sc_TM_TMatrix.tMatrixNm);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				if (data.getSerializable("matrix") != null) {
					List<SC_TM_TMatrix> maxtrix = (List<SC_TM_TMatrix>) data.getSerializable("matrix");
					if (maxtrix != null && maxtrix.size() > 0 && sc_TM_STMatrix != null) {
						sc_TM_STMatrix.tMatrix = maxtrix;
						showStageTab(sc_TM_STMatrix.tMatrix);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends 1 to show progress and 2 to hide it around two sequential blocking fetches. If either
	 * result is null, message 3 is never sent and the views stay unfilled.
	 */
	private void requestData() {
		new Thread() {
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				sc_TM_STMatrix = dataUtil.getStageMatrix(matchStageId, baseParams);
				matchStageDetail = dataUtil.getStage(matchStageId, 0, baseParams);
				handler.sendEmptyMessage(2);

				// Edit lock, for example with deadline 100, end 200 and today 150: neither date
				// rule applies, so matchBegun alone decides. Today 90 locks editing but keeps the
				// button; today 210 locks and hides it.
				if (sc_TM_STMatrix != null && matchStageDetail != null) {
					long lNominateDeadLine = DateUtil.getTargetSecond(matchStageDetail.lNominateDeadLine);
					long lDateTo = DateUtil.getTargetSecond(matchStageDetail.lDateTo);
					long today = DateUtil.getTodaySecond();
					isHiddenButton = false;
					if (today < lNominateDeadLine) {
						hint = "还没到提名截止日期,不能进行球队对抗设置!";
						isNotChanged = true;
					} else if (today > lDateTo) {
						hint = "该赛程已经结束,不能进行球队对抗设置!";
						isNotChanged = true;
						isHiddenButton = true;
					} else {
						isNotChanged = sc_TM_STMatrix.matchBegun;
						if (isNotChanged) {
							hint = "比赛已经开始,不能进行球队对抗设置!";
							isHiddenButton = true;
						}
					}
					// Runs on the worker thread before message 3, so refreshData already sees team
					// names copied into the matrix.
					SortingData();
					handler.sendEmptyMessage(3);
				}

			}
		}.start();
	}

	/**
	 * The matchStageId parameter shadows the field of the same name; the click handler passes that
	 * field in.
	 */
	private void requestData2(final int matchStageId, final String matrixName) {
		new Thread() {
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				SC_STMatrixGrp sc_STMatrixGrp = dataUtil.getStageMatrixGrp(matchStageId, matrixName, baseParams);
				handler.sendEmptyMessage(2);

				Message msg = Message.obtain();
				// A result with at least one group leads to message 5 (show groups). A null result
				// or no groups leads to message 4, which starts member grouping from scratch.
				if (sc_STMatrixGrp != null && sc_STMatrixGrp.sGroups != null && sc_STMatrixGrp.sGroups.size() > 0) {
					msg.what = 5;
					msg.obj = sc_STMatrixGrp;
				} else {
					msg.what = 4;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created during activity construction, so the no-argument Handler binds to the main looper
	 * and every case runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case 3:
				refreshData();
				break;

			case 4:
				// The date window is checked again when the message arrives. Before the nomination
				// deadline or after the stage end, only a toast is shown and nothing opens.
				long today = DateUtil.getTodaySecond();
				long lDateTo = DateUtil.getTargetSecond(matchStageDetail.lDateTo);
				long lNominateDeadLine = DateUtil.getTargetSecond(matchStageDetail.lNominateDeadLine);
				if (today < lNominateDeadLine) {
					Toast.makeText(TeamMatchStageActivity.this, "本赛程还未到提名截止日期,暂不能进行人员分组!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (today > lDateTo) {
					Toast.makeText(TeamMatchStageActivity.this, "本赛程已经结束,不能再进行人员分组了!", Toast.LENGTH_SHORT).show();
					return;
				}
				goToTeamMatchMatrixForTeamMember(matchTeamIdList, tMatrixNm);
				break;

			case 5:
				if (msg.obj != null) {
					SC_STMatrixGrp sc_STMatrixGrp = (SC_STMatrixGrp) msg.obj;
					goToTeamMatchMatrixGrpShow(sc_STMatrixGrp);
				}
				break;

			case 1:
				mMyProgressBar.show("");
				break;

			case 2:
				mMyProgressBar.dismiss();
				break;

			default:
				break;
			}
		};

	};

	@Override
	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < teamsAdapter.getGroupCount(); i++) {
			if (i != groupPosition) {
				if (expandableListView.isGroupExpanded(groupPosition)) {
					expandableListView.collapseGroup(i);
				}
			}
		}
	}

	private void refreshData() {
		// Runs via message 3. It shows either the team list or the "no teams" text, and always
		// redraws the matchup tab from the loaded matrix.
		if (sc_TM_STMatrix != null && matchStageDetail != null) {
			if (matchStageDetail.stageTeams != null && matchStageDetail.stageTeams.size() > 0) {
				teamsAdapter.setDatas(matchStageDetail.stageTeams);
				expandableListView.setVisibility(View.VISIBLE);
				tv_no_data.setVisibility(View.GONE);
			} else {
				expandableListView.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.VISIBLE);
				tv_no_data.setText("还没有球队");
			}
			showStageTab(sc_TM_STMatrix.tMatrix);
		}
	}

	private void SortingData() {
		// Any missing or empty list leaves the matrix teams without names.
		if (sc_TM_STMatrix == null || sc_TM_STMatrix.tMatrix == null || sc_TM_STMatrix.tMatrix.size() <= 0
				|| matchStageDetail == null || matchStageDetail.stageTeams == null
				|| matchStageDetail.stageTeams.size() <= 0) {
			return;
		}
		// Joins matrix teams to stage teams by matchTeamId and skips id 0. It copies short name,
		// full name and logo; if ids repeat, the last matching stage team wins.
		for (int i = 0; i < sc_TM_STMatrix.tMatrix.size(); i++) {
			SC_TM_TMatrix sc_TM_TMatrix = sc_TM_STMatrix.tMatrix.get(i);
			if (sc_TM_TMatrix.teams != null && sc_TM_TMatrix.teams.size() > 0) {
				for (int j = 0; j < sc_TM_TMatrix.teams.size(); j++) {
					int matchTeamId = sc_TM_TMatrix.teams.get(j).matchTeamId;
					for (int m = 0; m < matchStageDetail.stageTeams.size(); m++) {
						if (matchTeamId == matchStageDetail.stageTeams.get(m).matchTeamId && matchTeamId != 0) {
							sc_TM_STMatrix.tMatrix.get(i).teams.get(j).brevTName = matchStageDetail.stageTeams.get(m).brevTeamName;
							sc_TM_STMatrix.tMatrix.get(i).teams.get(j).teamName = matchStageDetail.stageTeams.get(m).teamName;
							sc_TM_STMatrix.tMatrix.get(i).teams.get(j).logoId = matchStageDetail.stageTeams.get(m).logoId;
						}
					}
				}
			}
		}
	}

	private void goToTeamMatchMatrixForTeamMember(final List<Integer> matchTeamIdList, final String tMatrixNm) {
		// Missing stage teams end the method without any feedback.
		if (matchStageDetail == null || matchStageDetail.stageTeams == null
				|| matchStageDetail.stageTeams.size() == 0) {
			return;
		}
		LocalBeanForMatrix localBeanForMatrix = new LocalBeanForMatrix();
		localBeanForMatrix.matchRule = matchStageDetail.matchRule;
		localBeanForMatrix.matchStageId = matchStageId;

		List<LocalBeanForTeam> teamList = new ArrayList<LocalBeanForTeam>();
		int size = matchStageDetail.stageTeams.size();
		// Teams are emitted in stageTeams order, not click order. Each team carries player beans
		// whose tPosition comes from the player's seqNo.
		for (int i = 0; i < size; i++) {
			MS_STeam ms_STeam = matchStageDetail.stageTeams.get(i);
			if (ms_STeam != null && ms_STeam.matchTeamId != 0) {
				if (matchTeamIdList.contains(ms_STeam.matchTeamId)) {
					LocalBeanForTeam localBeanForTeam = new LocalBeanForTeam();
					localBeanForTeam.matchTeamId = ms_STeam.matchTeamId;
					localBeanForTeam.stageTeamId = ms_STeam.stageTeamId;
					localBeanForTeam.teamNm = ms_STeam.brevTeamName;
					localBeanForTeam.teamId = ms_STeam.teamId;
					localBeanForTeam.vTFlag = ms_STeam.vTFlag;

					List<LocalBeanForPlayer> playerList = new ArrayList<LocalBeanForPlayer>();
					List<MS_SPlayer> ms_SPlayerList = ms_STeam.sPlayers;
					if (ms_SPlayerList != null && ms_SPlayerList.size() > 0) {
						for (MS_SPlayer ms_SPlayer : ms_SPlayerList) {
							LocalBeanForPlayer localBeanForPlayer = new LocalBeanForPlayer();
							localBeanForPlayer.name = ms_SPlayer.name;
							localBeanForPlayer.uId = ms_SPlayer.uId;
							localBeanForPlayer.avatarId = ms_SPlayer.avatarId;
							localBeanForPlayer.matchTeamId = localBeanForTeam.matchTeamId;
							localBeanForPlayer.teamId = ms_STeam.teamId;
							localBeanForPlayer.tPosition = ms_SPlayer.seqNo;
							playerList.add(localBeanForPlayer);

						}
					}
					localBeanForTeam.playerList = playerList;
					teamList.add(localBeanForTeam);
				}
			}
		}

		localBeanForMatrix.teamList = teamList;
		// The same limit as the team matrix button.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			String msg = "很抱歉,设置比赛小组功能目前只能支持安卓系统3.0以上的版本.";
			SingleHintDialog dialog = new SingleHintDialog(TeamMatchStageActivity.this, "温馨提示", msg);
			dialog.show();
			return;
		}
		// Routes on the match rule: five rules share one member screen, two rules have their own
		// screens, and any other rule only shows a dialog.
		int matchRule = matchStageDetail.matchRule;
		Bundle bundle = new Bundle();

		bundle.putSerializable("allTeams", localBeanForMatrix);
		bundle.putInt("matchRule", matchRule);
		bundle.putInt("matchStageId", matchStageDetail.matchStageId);
		bundle.putString("matrixName", tMatrixNm);
		// The caller's class name travels with the bundle so the opened screen can identify where
		// it was started from.
		String className = getClass().getName();
		bundle.putString("className", className);
		switch (matchRule) {
		case MatchRuleEnum.PAR_1111:
		case MatchRuleEnum.PAR_4P4B:
		case MatchRuleEnum.PAR_4P2B:
		case MatchRuleEnum.HOLE_4P4B:
		case MatchRuleEnum.HOLE_4P2B:
			// 人员对阵
			goToOthers(TeamMatchMatrixsForTeamMemberActivity.class, bundle);
			break;

		case MatchRuleEnum.HOLE_P_4T4P4B:
			// 人员对阵
			goToOthers(TeamMatchMemberMatrixsForHoleP4T4P4BActivity.class, bundle);
			break;

		case MatchRuleEnum.HOLE_P_2T4P4B:
			// 人员对阵
			goToOthers(TeamMatchMemberMatrixsForHoleP2T4P4BActivity.class, bundle);
			break;
		default:
			String msg = "比赛模式有误,请升级到最新版本!";
			SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示", msg);
			dialog.show();
			return;
		}
	}

	private void goToTeamMatchMatrixGrpShow(SC_STMatrixGrp sc_STMatrixGrp) {
		// Proceeds only with a non-empty group list and loaded stage teams.
		if (sc_STMatrixGrp == null || sc_STMatrixGrp.sGroups == null || sc_STMatrixGrp.sGroups.size() == 0
				|| matchStageDetail.stageTeams == null) {
			return;
		}
		int size = sc_STMatrixGrp.sGroups.size();
		// Enriches each group player from stage data when both uId and teamId match and are
		// non-zero, copying avatar, team short name, vTFlag and seqNo.
		for (int i = 0; i < size; i++) {
			SC_SMGroup sc_SMGroup = sc_STMatrixGrp.sGroups.get(i);
			List<SC_SMPlayer> playerList = sc_SMGroup.sGPlayers;
			if (playerList != null && playerList.size() > 0) {
				for (int j = 0; j < playerList.size(); j++) {
					SC_SMPlayer sc_SMPlayer = playerList.get(j);
					List<MS_STeam> ms_sTeamList = matchStageDetail.stageTeams;
					for (int m = 0; m < ms_sTeamList.size(); m++) {
						MS_STeam ms_STeam = ms_sTeamList.get(m);
						if (ms_STeam != null && ms_STeam.sPlayers != null) {
							for (int n = 0; n < ms_STeam.sPlayers.size(); n++) {
								MS_SPlayer ms_SPlayer = ms_STeam.sPlayers.get(n);
								if (sc_SMPlayer.uId == ms_SPlayer.uId && sc_SMPlayer.uId != 0) {
									if (sc_SMPlayer.teamId == ms_STeam.teamId && sc_SMPlayer.teamId != 0) {
										sc_STMatrixGrp.sGroups.get(i).sGPlayers.get(j).avatarId = ms_SPlayer.avatarId;
										sc_STMatrixGrp.sGroups.get(i).sGPlayers.get(j).teamNm = ms_STeam.brevTeamName;
										sc_STMatrixGrp.sGroups.get(i).sGPlayers.get(j).vTFlag = ms_STeam.vTFlag;
										sc_STMatrixGrp.sGroups.get(i).sGPlayers.get(j).seqNo = ms_SPlayer.seqNo;
									}
								}
							}
						}

					}
				}
			}
		}
		Bundle bundle = new Bundle();
		// teamVSName and tMatrixNm are the values captured by the last enter-button click.
		bundle.putSerializable("sc_STMatrixGrp", sc_STMatrixGrp);
		bundle.putSerializable("teamVSName", teamVSName);
		bundle.putInt("matchRule", matchStageDetail.matchRule);
		bundle.putInt("matchStageId", matchStageDetail.matchStageId);
		bundle.putString("matrixName", tMatrixNm);
		bundle.putLong("lDateTo", matchStageDetail.lDateTo);// 赛程结束时间-用于判断是否过期
		goToOthers(TeamMatchStageMatrixGrpShowActivity.class, bundle);
	}

	private void showStageTab(List<SC_TM_TMatrix> tMatrix) {
		// Clears earlier views so that repeated calls, including after the editor returns, do not
		// stack duplicates.
		ll_stage.removeAllViews();
		View setButtonView = LayoutInflater.from(this).inflate(R.layout.team_match_set_team_matrix_button, null);
		Button bt_set_team_matrix_button = (Button) setButtonView.findViewById(R.id.bt_set_team_matrix);
		bt_set_team_matrix_button.setOnClickListener(this);
		if (isNotChanged) {
			bt_set_team_matrix_button.setBackgroundResource(R.drawable.btn_common_black_on);
		}
		// With no matchups, a centered "set" button is added and the method returns; this branch
		// does not consult isHiddenButton.
		if (tMatrix == null || tMatrix.size() == 0) {
			bt_set_team_matrix_button.setText("设置球队对阵");
			ll_stage.setGravity(Gravity.CENTER);
			ll_stage.addView(setButtonView);
			return;
		}
		ll_stage.setGravity(Gravity.TOP);
		bt_set_team_matrix_button.setText("修改球队对阵");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// LayoutParams margins are in pixels, so this gap is 20 px regardless of screen density.
		params.topMargin = 20;
		if (!isHiddenButton) {
			ll_stage.addView(setButtonView);
		}

		for (SC_TM_TMatrix sc_TM_TMatrix : tMatrix) {
			// Matchups with no teams get no item and therefore no enter button.
			if (sc_TM_TMatrix.teams != null && sc_TM_TMatrix.teams.size() > 0) {
				View itemView = LayoutInflater.from(this).inflate(R.layout.team_match_stage_team_group_item, null);
				TextView tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
				Button bt_enter = (Button) itemView.findViewById(R.id.btn_enter);
				TextView tv_date = (TextView) itemView.findViewById(R.id.tv_date);
				TextView tv_stage = (TextView) itemView.findViewById(R.id.tv_stage);
				bt_enter.setText("设置比赛小组" + " >");
				bt_enter.setOnClickListener(this);

				if (StringUtil.isNotNull(sc_TM_TMatrix.tMatrixNm)) {
					tv_group_name.setText("球队对阵组" + ": " + sc_TM_TMatrix.tMatrixNm);
				}
				// A zero lGameOn leaves the date text empty.
				if (sc_TM_TMatrix.lGameOn != 0) {
					String gameOn = DateUtil.getDateString(sc_TM_TMatrix.lGameOn, DateUtil.sdfyyyy_MM_dd);
					tv_date.setText(gameOn + "");
				}

				int i = 0;
				StringBuilder sb = new StringBuilder("");
				// Lays out up to four teams on two lines: A, B, C, D give "A VS B\nC VS D", and
				// three teams give "A VS B\nC VS ". The tag is set on the first team, and teams
				// past the fourth are not shown.
				for (SC_STM_Team sc_STM_Team : sc_TM_TMatrix.teams) {
					switch (i) {
					case 0:
						bt_enter.setTag(sc_TM_TMatrix);
						sb.append(sc_STM_Team.brevTName + " VS ");
						break;
					case 1:
						sb.append(sc_STM_Team.brevTName);
						break;
					case 2:
						sb.append("\n" + sc_STM_Team.brevTName + " VS ");
						break;
					case 3:
						sb.append(sc_STM_Team.brevTName);
						break;
					}
					i++;
				}

				tv_stage.setText(sb.toString());
				ll_stage.addView(itemView, params);
			}
		}
	}

	private void ShowCurrentTab(int tab) {
		// Until both loads finish, tab taps change showTab but not the visible tab.
		if (sc_TM_STMatrix == null || matchStageDetail == null) {
			return;
		}
		if (tab == 1) {
			tab_1.setVisibility(View.VISIBLE);
			tab_2.setVisibility(View.GONE);
			ll_teams.setBackgroundResource(R.drawable.team_activity_sc_tab_on);
			ll_matrix.setBackgroundResource(R.drawable.team_activity_sc_tab);
		} else {
			ll_teams.setBackgroundResource(R.drawable.team_activity_sc_tab);
			ll_matrix.setBackgroundResource(R.drawable.team_activity_sc_tab_on);
			tab_1.setVisibility(View.GONE);
			tab_2.setVisibility(View.VISIBLE);
		}
	}

}
