/*
 * Hosts a local chat fragment and a nearby group chat fragment, shows one at a time, and refreshes
 * both while ReceiveChatMsgThreadUtil polls for messages. A Handler drives the flow. Message 6
 * starts a poll while isContinue is true, message 1 refreshes both fragments, and message 2
 * retries that refresh every 500 ms while either fragment is not yet attached. onResume and
 * onPause switch isContinue and MyApplication.isShow. On creation it also gets user ids from
 * SNSBuddyUtil that need new info, posts them to the server on a background thread, and writes the
 * returned users back.
 */
package com.solrenor.activity.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.SNSBuddyUtil;
import com.solrenor.fragment.community.SNSLocalChatFragment;
import com.solrenor.fragment.community.SNSNearGroupChatFragment;
import com.solrenor.listener.ReceiveChatMsgListener;
import com.solrenor.structure.ChatLists;
import com.solrenor.structure.DC_CUser;
import com.solrenor.structure.DC_ChatUsers;
import com.solrenor.structure.SC_ChatUsers;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.ReceiveChatMsgThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：周围群聊
 * 
 */
public class SNSNearChatListActivity extends BaseActivity implements
		ReceiveChatMsgListener {

	private LinearLayout llLocalChat, llNearGroupChat;
	private SNSNearGroupChatFragment groupChatFragment;
	private SNSLocalChatFragment localChatFragment;
	private Button btGroupChat,btLocalChat;
	private ReceiveChatMsgThreadUtil util;
	//是否是第一次进入此页面
	private boolean isFirstByMsg = true;
	/**
	 * Counts retries from message 2. It is never reset, so each activity instance makes at most
	 * three retries.
	 */
	private int count;
	//轮询推送标识
	private boolean isContinue;
	private DataUtil dataUtil = new DataUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_near_chat);
		setLayout();
		init();
		checkupUpdateUserInfo();
	}

	private void setLayout() {

		btGroupChat = (Button) findViewById(R.id.bt_group_chat);
		btGroupChat.setOnClickListener(this);
		btLocalChat = (Button) findViewById(R.id.bt_local_chat);
		btLocalChat.setOnClickListener(this);
		((Button) findViewById(R.id.bt_edit_info)).setOnClickListener(this);
		((Button) findViewById(R.id.menu_near_user)).setOnClickListener(this);
		((Button) findViewById(R.id.menu_friend)).setOnClickListener(this);
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);

		llLocalChat = (LinearLayout) findViewById(R.id.ll_localChat_fragment);

		llNearGroupChat = (LinearLayout) findViewById(R.id.ll_nearGroupChat_fragment);

		localChatFragment = (SNSLocalChatFragment) getSupportFragmentManager()
				.findFragmentById(R.id.localChat_fragment);

		groupChatFragment = (SNSNearGroupChatFragment) getSupportFragmentManager()
				.findFragmentById(R.id.nearGroupChat_fragment);

	}

	private void init() {
		// Polling is set up only when params, application and logged-in user are all present.
		// Otherwise util stays null and message 6 does nothing.
		if (baseParams != null && mApplication != null && mApplication.update_DC_User != null) {
			util = new ReceiveChatMsgThreadUtil(this, this, baseParams, true,
					handler, mApplication.update_DC_User.tD);
			isContinue = true;
			// The first poll starts here because the first onResume skips its own start.
			handler.sendEmptyMessage(6);
		}
	}

	@Override
	protected void onResume() {
		isContinue = true;
		// Later resumes restart polling, which onPause halted through isContinue, and refresh both
		// fragments at once.
		if (isFirstByMsg) {
			isFirstByMsg = false;
		} else {
			handler.sendEmptyMessage(6);
			handler.sendEmptyMessage(1);
		}
		// isShow is false while this screen is visible and true once it pauses.
		MyApplication.isShow = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isContinue = false;
		MyApplication.isShow = true;
		super.onPause();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_group_chat:
			llLocalChat.setVisibility(View.GONE);
			llNearGroupChat.setVisibility(View.VISIBLE);
			// The sector_on background marks the selected tab, and the other tab gets
			// sector_selecter.
			btGroupChat.setBackgroundResource(R.drawable.sector_on);
			btLocalChat.setBackgroundResource(R.drawable.sector_selecter);
			break;
		case R.id.bt_local_chat:
			llLocalChat.setVisibility(View.VISIBLE);
			llNearGroupChat.setVisibility(View.GONE);
			btGroupChat.setBackgroundResource(R.drawable.sector_selecter);
			btLocalChat.setBackgroundResource(R.drawable.sector_on);
			break;
		case R.id.bt_edit_info:
			Bundle bundle = new Bundle();
			// Reads the logged-in user's CustomerId, so update_DC_User must be non-null here.
			bundle.putInt("userID", mApplication.update_DC_User.CustomerId);
			goToOthers(SNSUserDetailActivity.class, bundle);
			break;
		case R.id.menu_near_user:
			goToOthersF(SNSNearUserActivity.class);
			break;
		case R.id.menu_friend:
			goToOthersF(SNSFriendListActivity.class);
			break;
		default:
			break;
		}
		// The base class's onClick runs for every click, including ids handled above.
		super.onClick(v);
	}

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	public void newMsg(ChatLists chatLists) {
		// Any new message refreshes both fragments, not just the one that is shown.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void groupChatMsg(ChatLists msgLists) {
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				boolean isReLoad = false;// 是否需要重新调用
				// Both fragments must report isAttach before onRefreshPage is called on them.
				// Otherwise the refresh is deferred through message 2.
				if (!localChatFragment.isAttach || !groupChatFragment.isAttach) {
					isReLoad = true;
				}
				if (!isReLoad) {
					localChatFragment.onRefreshPage();
					groupChatFragment.onRefreshPage();
				} else {
					handler.sendEmptyMessageDelayed(2, 500);
				}
				break;
			case 2:
				// Each check counts toward the limit of three. If the fragments are still
				// unattached after that, no more retries follow and the refresh is skipped.
				if (count < 3) {
					if (localChatFragment.isAttach
							&& groupChatFragment.isAttach) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessageDelayed(2, 500);
					}
					count++;
				}
				break;
			case 6: // 轮询推送信息
				if (isContinue && util != null) {
					// Starts a poll on the util built in init with argument 10000.
					util.execute(10000);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 和后台同步客户端维护的用户信息
	 */
	private void checkupUpdateUserInfo() {
		final SNSBuddyUtil snsBuddyUtil = new SNSBuddyUtil(this);
		// Ids that SNSBuddyUtil marks as needing fresh user info. A null or empty list skips the
		// server call.
		final List<Integer> list = snsBuddyUtil.checkUpUpdateUserInfo();
		if (list != null && list.size() > 0) {

			// The network post runs on its own thread. The list and snsBuddyUtil are final so the
			// thread can use them.
			new Thread() {
				public void run() {
					DC_ChatUsers users = new DC_ChatUsers();
					users.Uid = mApplication.update_DC_User.CustomerId;
					users.Pwd = mApplication.update_DC_User.Password;
					List<DC_CUser> cList = new ArrayList<DC_CUser>();
					for (int i = 0; i < list.size(); i++) {
						DC_CUser cUser = new DC_CUser();
						cUser.Uid = list.get(i);
						cList.add(cUser);
					}
					users.Users = cList;
					SC_ChatUsers sc_ChatUsers = dataUtil.postUpdateUserInfo(
							users, baseParams);
					// Local records are updated only when the server returns at least one user.
					if (sc_ChatUsers != null && sc_ChatUsers.users != null
							&& sc_ChatUsers.users.size() > 0) {
						snsBuddyUtil.update(sc_ChatUsers.users);
					}
				};
			}.start();
		}
	}
}
