/*
 * Lets the user choose which of their teams is the default. initIntentData marks the team matching
 * the bundled ID as checked. onCreate fills the list and registers as an observer of
 * appMsgTeamCenterUtil, and onDestroy removes it. A tap checks only that row and clears the team's
 * message entries, and 400 ms later message 5 runs updateChangeTeam on a worker thread. On code 0
 * the new ID is stored, and message 4 reloads team data if needed and returns to the community
 * screen.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.TeamChangeAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.AppMsg;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.MyTeamHP;
import com.solrenor.utils.DataUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TeamChangeActivity extends BaseActivity implements AdapterView.OnItemClickListener, Observer{

	private ListView lv;
	private List<MyTeamHP.JTeam> jTeamList;
	private TeamChangeAdapter adapter;
	private int teamId;
	private String teamName;

	@Override
	protected void initIntentData(Bundle bundle) {
		jTeamList = (List<MyTeamHP.JTeam>) bundle.getSerializable("teamIdAndName");
		// This local shadows the field, so the field teamId stays 0 until a row is tapped.
		int teamId = bundle.getInt("teamId");
		if(jTeamList!=null && jTeamList.size()>0){
			for (int i = 0; i < jTeamList.size(); i++) {
				if(jTeamList.get(i).tId == teamId) {
					jTeamList.get(i).isChecked = true;
				}
			}

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_change);

		setLayout();
		init();
		mApplication.appMsgTeamCenterUtil.addObserver(this);
	}
	/**
	 * Layout相关控件的初始化
	 */
	private void setLayout() {

		Button ib_result = (Button) findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.list);
		lv.setOnItemClickListener(this);
	}

	private void ReFreshAppMsg(AppMsg mAppMsg) {
		if(adapter !=null){

			// A null or empty dictionary leaves the adapter's current message data unchanged.
			if(mAppMsg.teamListDic!= null && mAppMsg.teamListDic.size()>0)
				adapter.setActListDic(mAppMsg.teamListDic);
		}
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
		super.onClick(v);
	}


	private void init() {
		if(jTeamList != null && jTeamList.size() > 0){
			adapter = new TeamChangeAdapter(this, jTeamList);
			lv.setAdapter(adapter);
			ReFreshAppMsg(mApplication.appMsgTeamCenterUtil.appMsg);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// Every flag is cleared first, so exactly one row ends up checked.
		for (int i = 0; i < jTeamList.size(); i++) {
			jTeamList.get(i).isChecked = false;
		}
		MyTeamHP.JTeam jTeam = jTeamList.get(position);
		teamId = jTeam.tId;
		teamName = jTeam.name;
		if(mApplication.appMsgTeamCenterUtil.appMsg != null && mApplication.appMsgTeamCenterUtil.appMsg.teamListDic!= null && mApplication.appMsgTeamCenterUtil.appMsg.teamListDic.containsKey(teamId+"")){
			mApplication.appMsgTeamCenterUtil.cleanTeamListByTID(teamId+"");
		}
		jTeamList.get(position).isChecked = true;
		adapter.notifyDataSetChanged();
		// The request is started through delayed message 5 instead of directly from the click.
		handler.sendEmptyMessageDelayed(5, 400);
	}

	/**
	 * 切换当前default主场
	 *
	 * @param teamId
	 */
	public void updateChangeTeam(final int teamId) {

		new Thread() {
			public void run() {

				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				// 网络数据
				JasonResult jr = dataUtil.getChangeDefaultTeam(teamId,baseParams);
				handler.sendEmptyMessage(2);
				if (jr != null) {
					Message msg = Message.obtain();
					msg.what = 3;


					// On success, message 4 is queued before the toast message. The empty message
					// 3 that follows has no obj, so it shows nothing. A null result or a nonzero
					// code produces no toast.
					if (jr.Code == 0) {
						mApplication.update_DC_User.DTeamId = teamId;
						msg.obj = getString(R.string.change_team_success);
						handler.sendEmptyMessage(4);
					}
					handler.sendMessage(msg);
				}
				handler.sendEmptyMessage(3);
			}
		}.start();
	}


	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				if(msg.obj !=null){
					Toast.makeText(TeamChangeActivity.this, (String)msg.obj,Toast.LENGTH_LONG).show();
				}
				break;
			case 4:
				// initTeam only runs when the team center holds a different ID; the string form is
				// compared, for example "12" against 12+"".
				if (!mApplication.appMsgTeamCenterUtil.teamId.equals(teamId+"")) {
					mApplication.appMsgTeamCenterUtil.initTeam(teamId + "");
				}//重新加载teamId为当前id的内容

				Bundle bundle = new Bundle();
				bundle.putInt("teamId", teamId);
				bundle.putString("teamName", teamName);
				backForResult(TeamCommunityActivity.class, bundle,2);
				break;
			case 5:
				updateChangeTeam(teamId);
				break;
			case 6:
				AppMsg appMsg = (AppMsg)msg.obj;
				ReFreshAppMsg(appMsg);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		mApplication.appMsgTeamCenterUtil.deleteObserver(this);
		super.onDestroy();

	}

	@Override
	public void update(Observable observable, Object data) {
		// Observable calls update on the notifying thread, so the AppMsg is passed as message 6
		// and the adapter is refreshed on the handler's thread.
		if(data!=null && (data instanceof AppMsg)){
			AppMsg mAppMsg = (AppMsg) data;
			Message msg = Message.obtain();
			msg.what = 6;
			msg.obj = mAppMsg;
			handler.sendMessage(msg);
		}
	}
}
