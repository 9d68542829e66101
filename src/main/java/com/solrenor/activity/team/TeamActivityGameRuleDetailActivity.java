/*
 * Shows golf game rule explanations as an expandable list of four fixed groups, each holding one
 * or more child text entries. onCreate inflates the layout, looks up the views in setLayout and
 * then builds the group and child lists in init, which hands both lists to the adapter. The
 * group-expand callback keeps at most one group open at a time.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.solrenor.R;
import com.solrenor.adapter.TeamActivityGameRuleDetailAdapter;
import com.solrenor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**球队活动游戏规则
 */
public class TeamActivityGameRuleDetailActivity extends BaseActivity implements
		ExpandableListView.OnGroupExpandListener {
	/**
	 * Group titles in display order. Its size also bounds the collapse loop in onGroupExpand.
	 */
	private List<String> groupList;
	private ExpandableListView lv;

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.team_act_game_rule_detail);
		// Must run before init, because init uses lv to attach the adapter and the expand
		// listener.
		this.setLayout();
		this.init();
	}

	private void setLayout() {
		((Button) this.findViewById(R.id.ib_result)).setOnClickListener(this);
		this.lv = (ExpandableListView) this.findViewById(R.id.expandableListView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_result:
				finish();
				break;
		}
		super.onClick(v);
	}

	private void init() {
		this.groupList = new ArrayList<String>();
		this.groupList.add(this.getString(R.string.total_par_match));
		this.groupList.add(this.getString(R.string.net_bar));
		this.groupList.add(this.getString(R.string.stableford_competitions));
		this.groupList.add(this.getString(R.string.game_rule_explain_group));

		// Child lists run parallel to groupList, so entry i holds the children of group i.
		List<List<String>> childList = new ArrayList<List<String>>();
		List<String> itemList;
		for (int i = 0; i < this.groupList.size(); i++) {
			itemList = new ArrayList<String>();
			switch (i) {
				case 0:// 桿数赛
					// Each child is one string of title and detail joined by an underscore. Groups
					// with a single text pass that text as the title and a space as the detail.
					itemList.add(this.getString(R.string.total_par_match_gule) + "_ ");
					break;
				case 1:// 净杆赛
					// The net score group gets six children, one per scoring variant, each built
					// as title + "_" + detail.
					itemList.add(this
							.getString(R.string.net_bar_gule_single_par_title)
							+ "_"
							+ this.getString(R.string.net_bar_gule_single_par_detail));
					itemList.add(this
							.getString(R.string.net_bar_gule_peoria_title)
							+ "_"
							+ this.getString(R.string.net_bar_gule_peoria_detail));
					itemList.add(this
							.getString(R.string.net_bar_gule_double_peoria_title)
							+ "_"
							+ this.getString(R.string.net_bar_gule_double_peoria_detail));
					itemList.add(this
							.getString(R.string.net_bar_gule_new_peoria_title)
							+ "_"
							+ this.getString(R.string.net_bar_gule_new_peoria_detail));
					itemList.add(this
							.getString(R.string.net_bar_gule_new_new_peoria_title)
							+ "_"
							+ this.getString(R.string.net_bar_gule_new_new_peoria_detail));
					itemList.add(this
							.getString(R.string.net_bar_gule__system_thrity_six_title)
							+ "_"
							+ this
							.getString(R.string.net_bar_gule__system_thrity_six_detail));
					break;
				case 2:// 斯特伯赛
					itemList.add(this
							.getString(R.string.stableford_competitions_gule)
							+ "_ ");
					break;
				case 3:// 桿规则说明
					itemList.add(this.getString(R.string.game_rule_explain) + "_ ");
					break;
			}
			// Added for every index, so childList always has the same length as groupList.
			childList.add(itemList);
		}

		TeamActivityGameRuleDetailAdapter adapter = new TeamActivityGameRuleDetailAdapter(this, this.groupList, childList);
		this.lv.setOnGroupExpandListener(this);
		this.lv.setGroupIndicator(null); // 去掉默认带的箭头
		this.lv.setAdapter(adapter);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Collapses every other group, so expanding group 2 closes groups 0, 1 and 3 and only one
		// rule text is open at a time.
		for (int i = 0; i < this.groupList.size(); i++) {
			if (groupPosition != i) {
				this.lv.collapseGroup(i);
			}
		}
	}
}
