/*
 * Shows the ranking for one team activity: a header with name, course, date, game rule and win
 * setting, then an expandable list of ranked and unranked players. requestData fetches a RankList
 * for actId on a worker thread, and handler messages 1, 2 and 3 show progress, hide it and call
 * fillData. fillData turns the two player lists into list groups, chooses the adapter's column
 * count and header labels from gameRule, and expands every group. Group clicks are consumed so the
 * groups stay expanded, and tapping a player row opens that player's score card.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.TeamRankListAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.RankList;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.GameRuleUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamRankListActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener{
	private int actId;
	/**
	 * Written on the worker thread and read on the main thread only in fillData, after message 3.
	 */
	private RankList rankList;
	
	private TextView tv_activity_name;
	private TextView tv_activity_course_name;
	private TextView tv_activity_date;
	private TextView tv_game_rule;
	private TextView tv_mustDetermingWin;
	
	private ExpandableListView expandableListView;
	private TeamRankListAdapter adapter;
	private TextView tv_other_1;
	private TextView tv_other_2;
	private TextView tv_other_3;
	private LinearLayout ll_other_2;
	private LinearLayout ll_other_3;
	/**
	 * Group 0 holds the ranked players; group 1, present only when there are unranked players,
	 * holds them.
	 */
	private List<List<RankList.SCPlayer>> list;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		actId = bundle.getInt("actId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_rank_list);
		setLayout();
		requestData();
	}
	private void requestData(){
		new Thread(){
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				rankList = dataUtil.getTeamActivityRankList(actId, baseParams);
				handler.sendEmptyMessage(2);
				// A null result only dismisses the progress bar, so the header and list stay
				// blank.
				if (rankList != null) {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}
	private void setLayout(){
		tv_activity_name = (TextView) findViewById(R.id.tv_activity_name);
		tv_activity_course_name = (TextView) findViewById(R.id.tv_activity_course_name);
		tv_activity_date = (TextView) findViewById(R.id.tv_activity_date);
		tv_game_rule = (TextView) findViewById(R.id.tv_game_rule);
		tv_mustDetermingWin = (TextView) findViewById(R.id.tv_mustDetermingWin);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		((Button)findViewById(R.id.ib_result)).setOnClickListener(this);
		((Button)findViewById(R.id.bt_game_rule)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_name)).setText(getString(R.string.player_name));
		((TextView)findViewById(R.id.tv_rank_num)).setText(getString(R.string.rank_num));
		tv_other_1 = (TextView) findViewById(R.id.tv_other_1);
		tv_other_2 = (TextView) findViewById(R.id.tv_other_2);
		tv_other_3 = (TextView) findViewById(R.id.tv_other_3);
		ll_other_2 = (LinearLayout) findViewById(R.id.ll_other_2);
		ll_other_3 = (LinearLayout) findViewById(R.id.ll_other_3);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_game_rule:
			goToOthers(TeamActivityGameRuleDetailActivity.class);
			break;
		}
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				fillData();
				break;
			}
		}
	};
	public void fillData(){
		// Appending "" makes a null field display as the text "null" instead of failing.
		tv_activity_name.setText(rankList.actNm+"");
		tv_activity_course_name.setText(rankList.courseNm+"");
		String actCreatedOn = DateUtil.getDateString(rankList.lActivityOn, DateUtil.sdfyyyy_MM_dd_HH_mm);
		tv_activity_date.setText(actCreatedOn+"");
		// When holesForPeoria has a value, it is shown in parentheses after the rule name.
		if (StringUtil.isNotNull(rankList.holesForPeoria)) {
			tv_game_rule.setText(GameRuleUtil.getGameRuleName(this, rankList.gameRule, rankList.gameSubRule, rankList.handcapComeFrom)+"("+rankList.holesForPeoria+")");
		}else {
			tv_game_rule.setText(GameRuleUtil.getGameRuleName(this, rankList.gameRule, rankList.gameSubRule, rankList.handcapComeFrom));
		}
		if (rankList.mustDetermingWin) {
			tv_mustDetermingWin.setText(getString(R.string.mustdwin));
		}else {
			tv_mustDetermingWin.setText(getString(R.string.no_mustdwin));
		}
		boolean rankListIsEmpty = false;
		list = new ArrayList<List<RankList.SCPlayer>>();
		// An empty or null ranked list becomes three null rows with rankListIsEmpty set for the
		// adapter; a non-empty one gets one extra null row at the end (5 players give 6 rows).
		// These lists are changed in place on rankList.
		if (rankList.rankedPlayers == null || rankList.rankedPlayers.size() == 0 ) {
			if (rankList.rankedPlayers == null) {
				rankList.rankedPlayers = new ArrayList<RankList.SCPlayer>();
			}
			int size = 3;
			for (int i = 0; i < size; i++) {
				rankList.rankedPlayers.add(null);
			}
			rankListIsEmpty = true;
		}else {
			rankList.rankedPlayers.add(null);
		}
		list.add(rankList.rankedPlayers);
		// The unranked group is added only when it has players, and a null row is placed at its
		// index 0.
		if (rankList.unRankedPlayers != null && rankList.unRankedPlayers.size() > 0) {
			rankList.unRankedPlayers.add(0,null);
			list.add(rankList.unRankedPlayers);
		}
		// Column count for the adapter: 4 for rule 1, 6 for rule 2, 5 for any other rule.
		if (rankList.gameRule == 1) {
			adapter = new TeamRankListAdapter(this, list, 4,rankList.gameRule,rankListIsEmpty,rankList.errMsg);
		}else if (rankList.gameRule == 2) {
			adapter = new TeamRankListAdapter(this, list, 6,rankList.gameRule,rankListIsEmpty,rankList.errMsg);
		}else {
			adapter = new TeamRankListAdapter(this, list, 5,rankList.gameRule,rankListIsEmpty,rankList.errMsg);
		}
		expandableListView.setAdapter(adapter);
		expandableListView.setGroupIndicator(null);
		// Every group is expanded here, and onGroupClick returns true, so the user cannot collapse
		// them.
		for (int i = 0; i < list.size(); i++) {
			expandableListView.expandGroup(i);
		}
		// Header labels follow the same split: rule 1 shows one extra column, rule 2 shows three,
		// other rules show two.
		if (rankList.gameRule == 1) {
			tv_other_1.setText(getString(R.string.score_total_hint));
			ll_other_2.setVisibility(View.GONE);
			ll_other_3.setVisibility(View.GONE);
		}else if (rankList.gameRule == 2) {
			tv_other_1.setText(getString(R.string.coach_item_verge));
			tv_other_2.setText(getString(R.string.net_bar_two));
			tv_other_3.setText(getString(R.string.score_total_hint));
		}else {
			tv_other_1.setText(getString(R.string.coach_item_verge));
			tv_other_2.setText(getString(R.string.total_score));
			ll_other_3.setVisibility(View.GONE);
		}
		
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Null rows added in fillData carry no player, so clicking them does nothing.
		RankList.SCPlayer scPlayer = list.get(groupPosition).get(childPosition);
		if (scPlayer != null) {
			Bundle bundle = new Bundle();
			bundle.putString("playerNm", scPlayer.name);
			bundle.putInt("pId", scPlayer.pId);
			bundle.putInt("actId", actId);
			goToOthers(TeamSingleScordCardActivity.class,bundle);
		}
		return false;
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes the click so the group keeps its expanded state.
		return true;
	}
}
