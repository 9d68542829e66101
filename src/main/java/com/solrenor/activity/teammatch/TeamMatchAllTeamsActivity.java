/*
 * Lists the teams that applied to a match and lets the user open each one for examination.
 * onCreate wires up the views and adapter, then requestData fetches the team list on a worker
 * thread. That thread posts messages 1, 2 and 3, so the progress bar shows, then hides, and then
 * fill runs on the main thread. Tapping a row opens TeamMatchExamineTeamActivity for a result with
 * request code 1. onActivityResult then writes the returned approval status back into the cached
 * list.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.TeamMatchAllTeamsAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.MatchTeamLists;
import com.solrenor.utils.DataUtil;

import java.util.List;

public class TeamMatchAllTeamsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView tv_no_data;
	private ListView listView;
	private TeamMatchAllTeamsAdapter adapter;
	private int matchId;
	private List<MatchTeamLists> list;
	private boolean hasStage;
	private int minCnt;
	/**
	 * Both values are stored on tap so onActivityResult can find the row to update. The team id
	 * check skips a result that names a different team.
	 */
	private int currentClickPosition;  //记录点击的teamId和position
	private int currentClickTeamId;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		matchId = bundle.getInt("matchId");
		hasStage = bundle.getBoolean("hasStage");
		minCnt = bundle.getInt("minCnt");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_content_simple_two);
		setLayout();
		init();
		requestData();
	}
	
	private void init(){
		adapter = new TeamMatchAllTeamsAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void setLayout() {
		Button ib_back = (Button) findViewById(R.id.ib_result);
		ib_back.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.tv_orderyard_title);
		tv_title.setText(getString(R.string.examine_team));

		listView = (ListView) findViewById(R.id.list);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);

		TextView tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setText("温馨提示:\n一旦创建赛程后,将不再允许审批球队");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;

		default:
			break;
		}
	}

	private void requestData() {
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				list = dataUtil.getAllTeams(matchId, baseParams);
				handler.sendEmptyMessage(2);
					// Message 3 is sent even when list is null, so fill always runs and shows the
					// no-team text in that case.
					handler.sendEmptyMessage(3);
			};
		}.start();
	}

	private void fill() {
		// A null or empty list hides the ListView and shows the no-team text; otherwise the
		// adapter gets the whole list.
		if (list != null && list.size() > 0) {
			adapter.setDatas(list);
			tv_no_data.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			tv_no_data.setText(getString(R.string.no_team_apply));
			tv_no_data.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				fill();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (list == null || list.size() == 0) {
			return;
		}
		// Positions at or beyond the list size return early so that list.get cannot throw.
		if( position >= list.size() ){//忽略超出列表范围的position
			return;	
		}
		int teamId = list.get(position).teamId;
		String teamNm = list.get(position).teamName;
		currentClickPosition = position;
		currentClickTeamId = teamId;
		Bundle b = new Bundle();
		b.putInt("teamId", teamId);
		b.putString("teamNm", teamNm);
		b.putInt("matchId", matchId);
		b.putBoolean("hasStage", hasStage);
		b.putInt("minCnt", minCnt);
		// Request code 1 is matched in onActivityResult. matchId, hasStage and minCnt are
		// forwarded as they were received.
		goToOthersForResult(TeamMatchExamineTeamActivity.class, b, 1);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if(data==null){
			return;
		}
		switch (requestCode) {
		case 1:
			boolean isRefresh = data.getBoolean("isRefresh");
			// The cached row's approveStatus is replaced only when the result reports isRefresh
			// and carries the remembered teamId. The adapter then gets the list again so it
			// redraws.
			if(isRefresh){
				int teamId = data.getInt("teamId");
				if(currentClickTeamId == teamId){
					int approved =	data.getInt("approved");
					list.get(currentClickPosition).approveStatus = approved;
					adapter.setDatas(list);
				}
			}
			break;

		default:
			break;
		}
	}
}
