/*
 * Shows a table of match groups for a hole-play team match: a header with both team names and the
 * win tally, then one row per group with its players and a status badge. The fields filled by
 * initIntentData feed everything else. onCreate binds the views in setLayout, then refreshUI
 * builds the rows from sGroups. Tapping a row sends its group's stageGroupId to a live-score
 * screen chosen by matchRule, or shows a hint instead.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.AS_SMGroup;
import com.solrenor.structure.AS_SMPlayer;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.utils.StringUtil;

import java.util.List;

public class TeamMatchAnalysisForHoleDetailActivity extends BaseActivity {

	/**
	 * Every inflated row gets this same id, so onClick can tell rows apart from the back button;
	 * which group was tapped is carried in the row's tag, not in the id.
	 */
	private static final int ITEM_ID = 1;
	private List<AS_SMGroup> sGroups;
	private String team1Name;
	private String team2Name;
	private int matchStageId;
	private String courseName;
	private int matchRule;
	private int team1WinCount;
	private int team2WinCount;

	private TextView tv_title_1;
	private TextView tv_title_2;
	private TextView tv_title_3;
	private LinearLayout ll_content;

	// ------------Override Function-------------

	@SuppressWarnings("unchecked")
	@Override
	protected void initIntentData(Bundle bundle) {
		// The cast only checks for List at runtime, not the element type; a missing key leaves
		// sGroups null, which refreshUI treats as no rows.
		sGroups = ((List<AS_SMGroup>) bundle.getSerializable("sGroups"));
		team1Name = bundle.getString("team1Name");
		team2Name = bundle.getString("team2Name");
		matchStageId = bundle.getInt("matchStageId");
		courseName = bundle.getString("courseName");
		matchRule = bundle.getInt("matchRule");
		// Absent win counts read as 0, so the header then shows "0:0".
		team1WinCount = bundle.getInt("team1WinCount");
		team2WinCount = bundle.getInt("team2WinCount");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_analysis_for_hole_detail);
		setLayout();
		refreshUI();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;

		case ITEM_ID:
			if ((v.getTag() != null) && (v.getTag() instanceof AS_SMGroup)) {
				AS_SMGroup as_SMGroup = (AS_SMGroup) v.getTag();

				// A stageGroupId of 0 is treated as a group with no results yet, so a hint is
				// shown and nothing is opened.
				if (as_SMGroup.stageGroupId == 0) {
					String msg = "亲~，暂无比赛成绩,请稍后查看!";
					SingleHintDialog dialog = new SingleHintDialog(TeamMatchAnalysisForHoleDetailActivity.this, "温馨提示", msg);
					dialog.show();
				} else {
					Bundle b = new Bundle();
					b.putString("courseName", courseName);
					b.putInt("matchStageId", matchStageId);
					b.putInt("matchRule", matchRule);
					b.putInt("stageGroupId", as_SMGroup.stageGroupId);
					// Only these rules have a live screen: PAR_* and HOLE_4P* use the team view,
					// HOLE_P_* the per-person hole view. Any other value shows an upgrade hint.
					switch (matchRule) {
					case MatchRuleEnum.PAR_1111:
					case MatchRuleEnum.PAR_4P4B:
					case MatchRuleEnum.PAR_4P2B:
					case MatchRuleEnum.HOLE_4P4B:
					case MatchRuleEnum.HOLE_4P2B:
						goToOthers(TeamMatchLiveActivity.class, b);
						break;
					case MatchRuleEnum.HOLE_P_4T4P4B:
					case MatchRuleEnum.HOLE_P_2T4P4B:
						goToOthers(TeamMatchLiveForPersionHoleActivity.class, b);
						break;
					default:
						SingleHintDialog dialog = new SingleHintDialog(TeamMatchAnalysisForHoleDetailActivity.this,
								"温馨提示", "比赛模式有误,请升级到最新版本!");
						dialog.show();
						break;
					}
				}
			}
			break;

		default:
			break;
		}
	}

	// ------------Private Function-------------

	private void setLayout() {
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_orderyard_title)).setText("球员分组表");

		tv_title_1 = (TextView) findViewById(R.id.tv_title_1);
		tv_title_2 = (TextView) findViewById(R.id.tv_title_2);
		tv_title_3 = (TextView) findViewById(R.id.tv_title_3);
		tv_title_1.getPaint().setFakeBoldText(true);
		tv_title_2.getPaint().setFakeBoldText(true);
		tv_title_3.getPaint().setFakeBoldText(true);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}

	private void refreshUI() {

		// 设置标题
		if (StringUtil.isNotNull(team1Name)) {
			tv_title_1.setText(team1Name);
		}
		if(StringUtil.isNotNull(team2Name)){
			tv_title_3.setText(team2Name);
		}
		// Builds the score from the two tallies, for example team1WinCount 3 and team2WinCount 1
		// give "3:1".
		tv_title_2.setText(team1WinCount + ":" + team2WinCount);

		// Clearing first keeps a repeated refreshUI from stacking a second copy of every row.
		ll_content.removeAllViews();
		if ((sGroups != null) && (sGroups.size() > 0)) {
			// Counts every group, including ones skipped for having no players, because the
			// increment sits outside the player check. So the stripe colour follows the position
			// in sGroups: if group 1 is empty, groups 0 and 2 are both tinted.
			int groupnoCount = 0;
			for (AS_SMGroup as_SMGroup : sGroups) {
				if ((as_SMGroup.sGPlayers != null) && (as_SMGroup.sGPlayers.size() > 0)) {
					// 添加明细
					View view = LayoutInflater.from(TeamMatchAnalysisForHoleDetailActivity.this).inflate(
							R.layout.team_match_analysis_for_hole_detail_item, null);
					LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

					TextView tv_item_1 = (TextView) view.findViewById(R.id.tv_item_1);
					TextView tv_item_2 = (TextView) view.findViewById(R.id.tv_item_2);
					Button bt_status_1 = (Button) view.findViewById(R.id.bt_status_1);
					Button bt_status_2 = (Button) view.findViewById(R.id.bt_status_2);
					Button bt_status_3 = (Button) view.findViewById(R.id.bt_status_3);
					Button bt_status_4 = (Button) view.findViewById(R.id.bt_status_4);
					TextView tv_item_4 = (TextView) view.findViewById(R.id.tv_item_4);
					TextView tv_item_5 = (TextView) view.findViewById(R.id.tv_item_5);
					view.setId(ITEM_ID);
					view.setTag(as_SMGroup);
					view.setOnClickListener(TeamMatchAnalysisForHoleDetailActivity.this);

					// 判断状态
					switch (as_SMGroup.matchStatus) {
					case 0:// 未开始
						bt_status_2.setVisibility(View.VISIBLE);
						bt_status_2.setText("未开始");
						bt_status_2.setBackgroundResource(R.drawable.team_match_hole_status_grey);
						break;
					case 1:// 进行中
						bt_status_2.setVisibility(View.VISIBLE);
						bt_status_2.setText("进行中");
						bt_status_2.setBackgroundResource(R.drawable.team_match_hole_status_green);
						break;
					case 2:// 已结束

						int team1Up = as_SMGroup.team1Up;
						int team2Up = as_SMGroup.team2Up;
						// Compares the two up counts: 3 against 1 marks team1 green "胜" and team2
						// red "负", 1 against 3 swaps them, and equal counts show the single "平"
						// badge.
						if (team1Up == team2Up) {// 平局
							bt_status_4.setVisibility(View.VISIBLE);
							bt_status_4.setText("平");
							bt_status_4.setBackgroundResource(R.drawable.blue_circle_shape);
						} else {

							// 胜、负
							bt_status_1.setVisibility(View.VISIBLE);
							bt_status_3.setVisibility(View.VISIBLE);
							if (team1Up > team2Up) {//team1胜
								bt_status_1.setText("胜");
								bt_status_1.setBackgroundResource(R.drawable.green_circle_shape);

								bt_status_3.setText("负");
								bt_status_3.setBackgroundResource(R.drawable.red_circle_shape);
							} else {//team1：负
								bt_status_1.setText("负");
								bt_status_1.setBackgroundResource(R.drawable.red_circle_shape);

								bt_status_3.setText("胜");
								bt_status_3.setBackgroundResource(R.drawable.green_circle_shape);
							}
						}
						break;
					default:
						break;
					}
					// 赋值
					int i = 0;
					// Four players fill slots 1, 2, 4 and 5 in list order. Two players hide the
					// middle slots and fill slots 1 and 5. Any other count leaves the names blank,
					// but the row is still added.
					if (as_SMGroup.sGPlayers.size() == 4) {
						for (AS_SMPlayer as_SMPlayer : as_SMGroup.sGPlayers) {
							switch (i) {
							case 0:
								tv_item_1.setText(as_SMPlayer.name + "");
								break;
							case 1:
								tv_item_2.setText(as_SMPlayer.name + "");
								break;
							case 2:
								tv_item_4.setText(as_SMPlayer.name + "");
								break;
							case 3:
								tv_item_5.setText(as_SMPlayer.name + "");
								break;
							default:
								break;
							}
							i++;
						}
					} else if (as_SMGroup.sGPlayers.size() == 2) {
						tv_item_2.setVisibility(View.GONE);
						tv_item_4.setVisibility(View.GONE);

						for (AS_SMPlayer as_SMPlayer : as_SMGroup.sGPlayers) {
							switch (i) {
							case 0:
								tv_item_1.setText(as_SMPlayer.name + "");
								break;
							case 1:
								tv_item_5.setText(as_SMPlayer.name + "");
								break;
							default:
								break;
							}
							i++;
						}
					}
					// 设置颜色
					if (groupnoCount % 2 == 0) {
						ll_item.setBackgroundResource(R.color.team_match_table_item);
					} else {
						ll_item.setBackgroundResource(R.color.white);
					}
					ll_content.addView(view);
				}
				groupnoCount++;
			}
		}
	}

}
