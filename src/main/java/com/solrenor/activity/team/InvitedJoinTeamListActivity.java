/*
 * Shows the teams the current user has been invited to join and lets a row's action open the
 * joined team's community. requestData loads the list on a worker thread and posts codes 1–4 to
 * the handler, which runs the progress bar and shows either the list or the empty text. This class
 * never sends codes 5 and 6 itself; the handler and the user's credentials go to the adapter. In
 * code 5, a nonzero arg1 is the joined team's id and zero means reload the list.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.TeamInvitedListAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.JTeam;
import com.solrenor.utils.DataUtil;

import java.util.ArrayList;

public class InvitedJoinTeamListActivity extends BaseActivity {
	private DataUtil dataUtil = new DataUtil();
	private ListView lv;
	private TextView tv_no_data;
	private TeamInvitedListAdapter adapter;
	/**
	 * Written by the worker thread in requestData and read by the handler only after code 3
	 * arrives, so the list is set before the adapter uses it.
	 */
	private ArrayList<JTeam> list;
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
				// The adapter is built once; later reloads pass the new list through setDatas.
				if (adapter==null) {
					adapter = new TeamInvitedListAdapter(InvitedJoinTeamListActivity.this, list,baseParams,handler,mApplication.update_DC_User.CustomerId,mApplication.update_DC_User.Password);
					lv.setAdapter(adapter);
				}else{
					adapter.setDatas(list);
				}
				lv.setVisibility(View.VISIBLE);
				tv_no_data.setVisibility(View.GONE);
				break;
			case 4:
				lv.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.VISIBLE);
				break;
			case 5:
				Toast.makeText(InvitedJoinTeamListActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				if (msg.arg1!=0) {
					mApplication.update_DC_User.DTeamId=msg.arg1;
					String selectedTeamId=msg.arg1+"";
					// JTIds grows as a dash-terminated id list, so "12-" plus team 7 becomes
					// "12-7-".
					mApplication.update_DC_User.JTIds=mApplication.update_DC_User.JTIds+selectedTeamId+"-";
					Bundle bundle=new Bundle();
					bundle.putInt("teamId", msg.arg1);
					goToOthersF(TeamCommunityActivity.class, bundle);
				}else {
					// A zero arg1 means nothing was joined, so the invitation list is fetched
					// again.
					requestData();
				}
				break;
			case 6:
				if (msg.obj!=null) {
					Toast.makeText(InvitedJoinTeamListActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}; 
	};
	
	@Override
	protected void initIntentData(Bundle bundle) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_invited_page);
		setLayout();
		requestData();
	}
	
	private void setLayout() {
		((Button)findViewById(R.id.ib_result)).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.list);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
	}

	private void requestData(){
		new Thread(){
			public void run() {
				handler.sendEmptyMessage(1);
				list = dataUtil.getInvitedList(baseParams);
				// The progress bar is dismissed before the list or empty-state message is posted.
				handler.sendEmptyMessage(2);
				// A null result from the fetch is treated like an empty list and shows the no-data
				// text.
				if (list!=null&&list.size()>0) {
					handler.sendEmptyMessage(3);
				}else {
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
		default:
			break;
		}
		// Local handling runs first, then the base class still gets the click.
		super.onClick(v);
	}
}
