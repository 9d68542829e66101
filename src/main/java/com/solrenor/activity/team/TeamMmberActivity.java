/*
 * Shows a team's member roster loaded from the server and, for the team owner, a menu leading to
 * invitations and the three member operations. Intent data gives the team id and name, the manager
 * flag, whether the screen was opened from team details, and the owner id lUid; the full menu
 * appears only when lUid matches the current user. The list is fetched on a worker thread and
 * bound through handler message 3, and it is fetched again when the operation screen returns
 * isBack true. Non-manager viewers observe the app's message center while the activity lives,
 * which marks members with chat messages. Tapping a member opens that user's details, logging in
 * first if needed.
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
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.community.SNSUserDetailActivity;
import com.solrenor.adapter.TeamMmberAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.TopMenuDialog;
import com.solrenor.listener.TopMenuClickListener;
import com.solrenor.structure.AcceptedTeamMbr;
import com.solrenor.structure.AppMsg;
import com.solrenor.structure.TeamCommunity;
import com.solrenor.utils.DataUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 球队成员花名册
 * 
 */
public class TeamMmberActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, TopMenuClickListener, Observer {
	private TextView tv_no_data;
	private ListView lv;
	private TeamMmberAdapter mAdapter;
	/**
	 * False means a member's view: the title changes, the menu is hidden, rows open user details
	 * and message-center updates are observed.
	 */
	private boolean isManager;
	private int teamId, lUid;
	private String teamNm;
	private ArrayList<AcceptedTeamMbr> teamMbrList;
	/** 是否刷新数据 */
	private boolean isRefresh;
	private Button btnMenu;
	private TopMenuDialog menuDialog;
	/**
	 * When true, user details are opened without a teamId.
	 */
	private boolean isSinceTeamDetail;
	// 被选中的用户Id值
	private int slectedUId;

	@Override
	protected void initIntentData(Bundle bundle) {
		teamId = bundle.getInt("teamId");
		isManager = bundle.getBoolean("isManager");
		isSinceTeamDetail = bundle.getBoolean("isSinceTeamDetail");
		lUid = bundle.getInt("lUid");
		teamNm = bundle.getString("teamNm");
	}

	/**
	 * Message 3 binds the fetched list: the adapter is created once and later given setDatas, then
	 * the current chat markers are applied; a null or empty list shows the no-data text. Message 4
	 * applies an AppMsg forwarded by update.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				if (teamMbrList != null && teamMbrList.size() > 0) {
					if (mAdapter == null) {
						mAdapter = new TeamMmberAdapter(
								TeamMmberActivity.this, teamMbrList);
						lv.setAdapter(mAdapter);
						lv.setOnItemClickListener(TeamMmberActivity.this);
					} else {
						mAdapter.setDatas(teamMbrList);
					}
					/** 刷新数据 */
					ReFreshAppMsg(mApplication.appMsgTeamCenterUtil.appMsg);
					tv_no_data.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
				} else {
					tv_no_data.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				}
				break;
			case 4:
				/** 刷新数据 */
				AppMsg appMsg = (AppMsg) msg.obj;
				ReFreshAppMsg(appMsg);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		init();
		if (!isManager) {
			// onDestroy removes the observer under the same condition, so adding and removing stay
			// paired.
			mApplication.appMsgTeamCenterUtil.addObserver(this);
		}
		RequestData();
	}

	/**
	 * Each call starts a thread that replaces teamMbrList, then posts 1, 2 and 3 to show and hide
	 * the progress bar and bind the result.
	 */
	private void RequestData() {
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(1);
				DataUtil dataUtil = new DataUtil();
				teamMbrList = dataUtil.getTeamMbrList(teamId, baseParams);
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(3);
			};
		}.start();
	}

	private void init() {
		String[] menuString;
		// dialogOnClick maps tv_menu_one to tv_menu_four onto these entries in this order; other
		// users get only the invite entry.
		if (mApplication.update_DC_User.CustomerId == lUid) {
			menuString = new String[] { getString(R.string.add_mmber),
					getString(R.string.delete_mmber),
					getString(R.string.changge_secretary),
					getString(R.string.transfer_team) };
		} else {
			menuString = new String[] { getString(R.string.add_mmber) };
		}
		menuDialog = new TopMenuDialog(this, this, menuString);
	}

	protected void setContentView() {
		setContentView(R.layout.team_mmber_list);
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		btnMenu = (Button) findViewById(R.id.bt_menu);
		btnMenu.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		lv = (ListView) findViewById(R.id.list);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		if (!isManager) {
			tv_title.setText(getString(R.string.team_inside_member_roster));
			btnMenu.setVisibility(View.INVISIBLE);
		}
	}

	/** 刷新APPMsg数据 */
	private void ReFreshAppMsg(AppMsg appMsg) {
		// Markers apply only for non-managers, once the adapter exists and the message lists at
		// least one chat person; a push that arrives before binding is covered when message 3
		// reapplies the app-wide appMsg.
		if (!isManager && mAdapter != null && appMsg.chatPersonList != null
				&& appMsg.chatPersonList.size() > 0) {
			mAdapter.setMarkerData(true, appMsg.chatPersonList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			back();
			break;
		case R.id.bt_menu:
			menuDialog.showDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	public void back() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isBack", isRefresh);
		backForResult(TeamCommunity.class, bundle, 1);
	}

	/**
	 * 选择的page
	 * 
	 * @param type
	 */
	private void gotoTeamMemberOperate(int type, Bundle bundle) {
		// The incoming bundle is replaced by one carrying the type, the whole roster and the team
		// id; a null list does nothing and an empty one only shows a toast.
		if (teamMbrList != null) {
			if (teamMbrList.size() > 0) {
				bundle = new Bundle();
				bundle.putInt("type", type);
				bundle.putSerializable("teamMbr", teamMbrList);
				bundle.putInt("teamId", teamId);
				goToOthersForResult(TeamMemberOperateActivity.class, bundle, 1);
			} else {
				Toast.makeText(this, getString(R.string.no_operate_team_member),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int realPosition,
			long id) {
		// 如果不是管理者或不是球队内部成员（球队外面成员），是可以打开页面的
		if (!isManager) {
			// realPosition indexes the adapter's current data; the id is kept in slectedUId for
			// the login return.
			slectedUId = mAdapter.getDatas().get(realPosition).uId;
			// When not logged in, login returns with request code 2, and onActivityResult answers
			// it by opening the same user's details.
			if (!mApplication.isLogin) {
				// 如果没有登录的，就转到登录为登录成功以后回调到刚才点击的页面
				login(this.getClass().getName(), 2);
			} else {
				// 清空指定用户的信息
				mApplication.appMsgTeamCenterUtil
						.cleanPrivateMessage(slectedUId + "");
				// teamId is sent only when the roster was not opened from team details.
				Bundle bundle = new Bundle();
				bundle.putInt("type", 3);
				bundle.putInt("userID", slectedUId);
				if (!isSinceTeamDetail) {
					bundle.putInt("teamId", teamId);
				}
				bundle.putBoolean("setSinceTeamPrivateChat", true);
				goToOthers(SNSUserDetailActivity.class, bundle);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle bundle) {
		// Code 1 comes from the operation screen: isBack true reloads the list and sets isRefresh
		// so the team screen is told in turn. Code 2 is the login return and repeats the row
		// click's navigation for slectedUId.
		switch (requestCode) {
		case 1:
			if (bundle != null) {
				boolean isBack = bundle.getBoolean("isBack");
				if (isBack) {
					RequestData();
					isRefresh = true;
				}
			}
			break;
		case 2:
			if (bundle != null) {
				// 清空指定用户的信息
				mApplication.appMsgTeamCenterUtil
						.cleanPrivateMessage(slectedUId + "");
				bundle = new Bundle();
				bundle.putInt("type", 3);
				bundle.putInt("userID", slectedUId);
				if (!isSinceTeamDetail) {
					bundle.putInt("teamId", teamId);
				}
				bundle.putBoolean("setSinceTeamPrivateChat", true);
				goToOthers(SNSUserDetailActivity.class, bundle);
			}
			break;
		}
	}

	@Override
	public void dialogOnClick(View v) {
		// Each branch closes the menu after starting navigation; codes 1, 2 and 3 are the
		// operation types TeamMemberOperateActivity handles.
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.tv_menu_one:// 邀请成员
			bundle = new Bundle();
			bundle.putInt("teamId", teamId);
			bundle.putString("teamNm", teamNm);
			goToOthers(AddMemberActivity.class, bundle);
			menuDialog.closeDialog();
			break;
		case R.id.tv_menu_two:// 删除队员
			gotoTeamMemberOperate(1, bundle);
			menuDialog.closeDialog();
			break;
		case R.id.tv_menu_three:// 设置秘书
			gotoTeamMemberOperate(2, bundle);
			menuDialog.closeDialog();
			break;
		case R.id.tv_menu_four:// 转移队长
			gotoTeamMemberOperate(3, bundle);
			menuDialog.closeDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (!isManager) {
			mApplication.appMsgTeamCenterUtil.deleteObserver(this);
		}
		super.onDestroy();
	}

	// 观察者模式
	@Override
	public void update(Observable observable, Object data) {
		// Any data that is not an AppMsg is ignored; the message is forwarded as message 4 so the
		// adapter changes on the handler's thread.
		if (data != null && data instanceof AppMsg) {
			AppMsg appMsg = (AppMsg) data;
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = appMsg;
			handler.sendMessage(msg);
		}
	}
}
