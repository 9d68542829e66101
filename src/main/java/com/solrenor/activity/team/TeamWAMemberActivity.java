/*
 * Shows the join applications for one team in a list and opens a detail screen for the tapped
 * entry. RequestData fetches the list on a worker thread and reports through the handler with
 * codes 1 to 4. The handler toggles the progress bar, fills or updates the adapter, or shows the
 * no-data text. When the detail screen returns isFresh true, the list is fetched again.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.TeamWAMemberAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.WAMember;
import com.solrenor.utils.DataUtil;

import java.util.ArrayList;

/**
 * 球会会员申请列表
 */
public class TeamWAMemberActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView lv;
	/**
	 * Set only on the main thread by message 3, together with the adapter's data, so a clicked
	 * position indexes the list that is on screen.
	 */
	private ArrayList<WAMember> waMemberList;
	private TeamWAMemberAdapter mAdapter;
	private TextView tvNoData;
	private int teamId;


	@Override
	protected void initIntentData(Bundle bundle) {
		teamId = bundle.getInt("teamId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_examine_join_list);
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.list);
		lv.setOnItemClickListener(this);
		tvNoData = (TextView) findViewById(R.id.tv_no_data);
		RequestData();

	}

	@SuppressWarnings("static-access")
	private void RequestData() {
		// The fetch runs off the main thread, so every view change goes through the handler.
		new Thread() {
			public void run() {
				// Message 1 shows progress before the fetch, and message 2 dismisses it after the
				// fetch, whatever the result.
				handler.sendEmptyMessage(1);
				DataUtil dataUtil = new DataUtil();
				// The result is handed to the main thread with message 3, which replaces the field
				// read by item clicks.
				ArrayList<WAMember> list = dataUtil.getWAMemberList(teamId, baseParams);
				handler.sendEmptyMessage(2);
				// A null list and an empty list both send message 4, which hides the list and
				// shows the no-data text.
				if (list != null && list.size() > 0) {
					handler.obtainMessage(3, list).sendToTarget();
				} else {
					handler.sendEmptyMessage(4);
				}

			};
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("waMember", waMemberList.get(position));
		bundle.putInt("teamId", teamId);

		// Request code 1, so the detail screen's answer comes back to onActivityResult.
		goToOthersForResult(TeamWAMemberDetailActivity.class, bundle, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// The list is fetched again only when the returned bundle has isFresh true; a null bundle
		// leaves the list as it is.
		if (null != data) {
			boolean isFresh = data.getBoolean("isFresh");
			if (isFresh) {
				RequestData();
			}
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
				lv.setVisibility(View.VISIBLE);
				waMemberList = (ArrayList<WAMember>) msg.obj;
				// The adapter is created once, and later loads hand it the new list through
				// setDatas.
				if (null == mAdapter) {
					mAdapter = new TeamWAMemberAdapter(TeamWAMemberActivity.this, waMemberList);
					lv.setAdapter(mAdapter);
				} else {
					mAdapter.setDatas(waMemberList);
				}
				break;
			case 4:
				lv.setVisibility(View.GONE);
				tvNoData.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

}
