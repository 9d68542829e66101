/*
 * Lets the user reorder the players chosen for a stage by dragging rows, then sends the new order
 * back. The list arrives as the selectedList extra and backs the adapter. drop moves an item
 * within the adapter along with its check state. The submit button returns adapter.getDatas() to
 * TeamMatchSelectMemberForStageActivity with request code 1.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.TeamMatchSortMemberForStageAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.MS_TPlayer;
import com.solrenor.view.draglistview.DragSortListView;

import java.io.Serializable;
import java.util.List;

public class TeamMatchSortMemberForStageActivity extends BaseActivity implements DragSortListView.DropListener{

	private DragSortListView dragSortListView;
	private TeamMatchSortMemberForStageAdapter adapter;
	private List<MS_TPlayer> selectedList;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		// Unchecked cast of the serialized extra; it is null when the extra is absent, and then
		// submit does nothing.
		selectedList=(List<MS_TPlayer>) bundle.getSerializable("selectedList");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_sort_member_for_stage);
		setLayout();
	}

	private void setLayout() {
		((Button)findViewById(R.id.bt_result)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("设置队员出场顺序");
		((TextView)findViewById(R.id.tv_hint)).setText("温馨提示\n\t按住右边的图标,通过上下滑动,可以设置队员的出场顺序!");
		
		Button bt_menu = ((Button)findViewById(R.id.bt_menu));
		bt_menu.setText("提交");
		bt_menu.setOnClickListener(this);
		
		dragSortListView = (DragSortListView) findViewById(R.id.draglistview);
		dragSortListView.setDropListener(this);
		dragSortListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new TeamMatchSortMemberForStageAdapter(this, R.layout.team_act_game_rule_detail, selectedList);
		dragSortListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_result:
			finish();
			break;
			
		case R.id.bt_menu:
			// 提交并回到选择界面
			if(selectedList!=null){
				Bundle bundle = new Bundle();
				// Sends the adapter's current order, which reflects every drop so far.
				bundle.putSerializable("selectedList", (Serializable) adapter.getDatas());
				backForResult(TeamMatchSelectMemberForStageActivity.class, bundle, 1);
			}
			break;
		}
	}
	
	@Override
	public void drop(int from, int to) {
		// The item is removed before it is inserted, so "to" counts positions without it. Moving A
		// from 0 to 2 in [A,B,C,D] gives [B,C,D] and then [B,C,A,D]. moveCheckState keeps the
		// single checked row with the moved item.
		if (from != to) {
			MS_TPlayer item = adapter.getDatas().get(from);
			adapter.remove(item);
			adapter.insert(item, to);
			dragSortListView.moveCheckState(from, to);
		}
	}
	
}
