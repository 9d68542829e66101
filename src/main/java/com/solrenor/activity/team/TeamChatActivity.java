/*
 * Shows one team's group chat, using the message list, input box and picture data of
 * BaseChatActivity. Fetching new messages runs through the handler: message 6 calls
 * util.execute(rumid), and groupChatMsg takes each batch that comes back, appends it to mItems and
 * posts message 5 to redraw the list. Pull-to-refresh loads older pages anchored at toMsgId and
 * puts them at the top. Outgoing messages are built locally, appended at once and, except
 * pictures, passed to the adapter to send. isContinue gates fetching: onPause clears it and
 * onResume sets it again.
 */
package com.solrenor.activity.team;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.activity.community.BaseChatActivity;
import com.solrenor.activity.community.SNSUserDetailActivity;
import com.solrenor.adapter.ChatDetailAdapter;
import com.solrenor.listener.ImageOnClickListener;
import com.solrenor.listener.ReceiveChatMsgListener;
import com.solrenor.structure.ChatList;
import com.solrenor.structure.ChatLists;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.ReceiveMsgByTeamChatUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队聊天(群聊)
 */

public class TeamChatActivity extends BaseChatActivity implements
		ReceiveChatMsgListener, ImageOnClickListener {

	/**
	 * Read from the launching bundle; sent as "TId", stored as univId on outgoing entries and used
	 * to build the history URL.
	 */
	private int teamId;

	private ReceiveMsgByTeamChatUtil util;
	/**
	 * Checked by handler message 6 before each fetch; false while paused, so no fetch starts then.
	 */
	private boolean isContinue;

	private ChatDetailAdapter mAdapter;

	private List<ChatList> mItems = new ArrayList<ChatList>();

	private DataUtil dataUtil = new DataUtil();

	private int pageIndex;
	private int totalPage;

	/**
	 * msgId of the first entry in the first batch from groupChatMsg; every history page request
	 * passes it with pageIndex.
	 */
	private int toMsgId;

	/**
	 * Set only for picture messages and cleared right after being put on the entry, so a later
	 * text message carries no bytes.
	 */
	private byte[] picBytes;

	/**
	 * msgId of the last entry in the newest batch; passed to util.execute so each fetch starts
	 * after it.
	 */
	private int rumid;
	private boolean isFirst = true;

	/**
	 * Lets onResume skip its first call, because onCreate has already posted message 6.
	 */
	private boolean isFirstByMsg = true;

	@Override
	protected void initIntentData(Bundle intent) {
		teamId = intent.getInt("teamId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// First fetch; rumid is still 0 here.
		handler.sendEmptyMessage(6);
	}

	private void init() {
		btEdit.setVisibility(View.INVISIBLE);

		tvBuddyAlias.setText(getString(R.string.team_group_chat));

		mAdapter = new ChatDetailAdapter(this, this, 3);
		lvMsg.setAdapter(mAdapter);

		util = new ReceiveMsgByTeamChatUtil(teamId, baseParams, this, handler);
		isContinue = true;
	}

	@Override
	protected void onResume() {
		// True while this screen is in the foreground; onPause clears it and sets
		// MyApplication.isShow back to true.
		ConstantUtil.IS_LOCATE_TEAM_CHAT = true;
		if (!isFirstByMsg) {
			isContinue = true;
			handler.sendEmptyMessage(6);
		}
		if (isFirstByMsg) {
			isFirstByMsg = false;
		}

		MyApplication.isShow = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isContinue = false;
		MyApplication.isShow = true;
		ConstantUtil.IS_LOCATE_TEAM_CHAT = false;
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send:
			sendMsg(1);
			break;
		}
		super.onClick(v);
	}

	/**
	 * Codes: 2 shows the send-failed toast, 3 and 4 hide and show the progress bar, 5 pushes
	 * mItems to the adapter, 6 starts a fetch if isContinue allows it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Toast.makeText(TeamChatActivity.this,
						getString(R.string.send_failed), Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				mMyProgressBar.dismiss();
				break;
			case 4:
				mMyProgressBar.show("");
				break;
			case 5:
				// ALWAYS_SCROLL keeps the list pinned to the bottom as new rows arrive.
				lvMsg.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				mAdapter.setDatas(mItems);
				break;
			case 6:
				if (isContinue) {
					util.execute(rumid);
				}
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// totalPage is set only by groupChatMsg, so before any batch arrives, or when it reports
		// no pages, the refresh ends at once.
		if (totalPage <= 0) {
			lvMsg.onRefreshComplete();
			return;
		}

		// Asks for 20 messages per page.
		final String url = UriUtil.getpgChatMsgByTeamGroup(teamId, pageIndex,
				20, toMsgId);
		new AsyncTask<Void, Void, ChatLists>() {

			@Override
			protected ChatLists doInBackground(Void... params) {

				ChatLists mChatLists = dataUtil.getpgChatMsgByTeamGroup(url,
						baseParams);
				return mChatLists;
			}

			@Override
			protected void onPostExecute(ChatLists result) {
				// A null or empty result leaves mItems and pageIndex as they were, so the next
				// pull asks for the same page again.
				if (result != null && result.lists != null
						&& result.lists.size() > 0) {
					for (int i = 0; i < result.lists.size(); i++) {
						result.lists.get(i).alias = result.lists.get(i).fUAlias;
						result.lists.get(i).avatarId = result.lists.get(i).fUAId;
						// Send times are shifted by the tD value of update_DC_User before
						// formatting.
						result.lists.get(i).sOn = result.lists.get(i).sOn
								+ mApplication.update_DC_User.tD;
						result.lists.get(i).formatTime = DateUtil
								.getDateString(result.lists.get(i).sOn,
										DateUtil.sdfyyyy_MM_dd_HH_mm);

						if (result.lists.get(i).fUId == mApplication.update_DC_User.CustomerId) {
							result.lists.get(i).isMyself = true;
						}
					}

					// Count of prepended rows; setSelection(location) keeps the old first message
					// in view, e.g. 20 loaded rows puts row 20, the former row 0, at the top.
					int location = result.lists.size();

					mItems.addAll(0, result.lists);
					mAdapter.setDatas(mItems);
					lvMsg.setAdapter(mAdapter);
					lvMsg.setSelection(location);
					mAdapter.notifyDataSetChanged();
					pageIndex++;
				}
				lvMsg.onRefreshComplete();
			}
		}.execute(null, null, null);

	}

	@Override
	public void newMsg(ChatLists list) {

	}

	@Override
	public void groupChatMsg(ChatLists list) {
		// Each batch overwrites totalPage.
		totalPage = list.totalPages;
		for (int i = 0; i < list.lists.size(); i++) {
			list.lists.get(i).alias = list.lists.get(i).fUAlias;
			list.lists.get(i).avatarId = list.lists.get(i).fUAId;
			list.lists.get(i).sOn = list.lists.get(i).sOn
					+ mApplication.update_DC_User.tD;
			list.lists.get(i).formatTime = DateUtil.getDateString(
					list.lists.get(i).sOn, DateUtil.sdfyyyy_MM_dd_HH_mm);

			if (list.lists.get(i).fUId == mApplication.update_DC_User.CustomerId) {
				list.lists.get(i).isMyself = true;
			}

			if (i == list.lists.size() - 1) {
				rumid = list.lists.get(i).msgId;
			}
		}

		// Only the first batch sets the history anchor.
		if (isFirst) {
			toMsgId = list.lists.get(0).msgId;
			isFirst = false;
		}
		mItems.addAll(list.lists);
		// The adapter update happens in handleMessage case 5, not here.
		handler.sendEmptyMessage(5);
	}

	@Override
	public void gotoUserInfo(int userID) {
		Bundle bundle = new Bundle();
		bundle.putInt("userID", userID);
		bundle.putInt("type", 3);
		bundle.putInt("teamId", teamId);
		goToOthers(SNSUserDetailActivity.class, bundle);
	}

	@Override
	public void sendPic() {
		sendMsg(2);
	}

	private String dynamicEm;

	/**
	 * type 1 is text from etMsg, 2 a picture from thumbBitmap, picID and photoBytes, 3 an entry
	 * whose vId is the current time in seconds, 4 the emoticon named in dynamicEm. Empty text
	 * shows a toast and returns with nothing added.
	 */
	private void sendMsg(int type) {
		long currentTime = System.currentTimeMillis();

		Bundle bundle = this.getBaseParamsForChat();
		bundle.putString("TId", teamId + "");

		int msgType = type;
		ChatList entity = new ChatList();
		entity.msg = "";
		entity.picId = 0;
		entity.vId = 0;
		switch (msgType) {
		case 1:
			String msg = etMsg.getText().toString().trim();
			if (msg.equals("")) {
				Toast.makeText(this, getString(R.string.send_msg_isEmpty),
						Toast.LENGTH_SHORT).show();
				return;
			}
			entity.msg = msg;
			entity.cType = 1;
			bundle.putString("Msg", msg);
			bundle.putString("CType", "1");
			break;
		case 2:
			entity.msg = "[图片]";
			entity.cType = 2;
			bundle.putString("CType", "2");
			bundle.putString("Msg", entity.msg);
			entity.bitmap = this.thumbBitmap;
			entity.picId = this.picID;

			picBytes = this.photoBytes;
			break;
		case 3:
			entity.cType = 3;
			bundle.putString("CType", "3");
			bundle.putString("Msg", "");

			// e.g. 1234567890 ms gives vId 1234567.
			entity.vId = (int) (currentTime / 1000);
			break;
		case 4:
			entity.msg = dynamicEm;
			entity.cType = 4;
			bundle.putString("Msg", entity.msg);
			bundle.putString("CType", "4");
			break;
		}
		// isSend false marks the entry as not yet sent.
		entity.isSend = false;
		entity.bundle = bundle;
		entity.b = picBytes;
		picBytes = null;

		entity.sOn = DateUtil.getSecond(currentTime);
		entity.isMyself = true;
		entity.fUId = mApplication.update_DC_User.CustomerId;
		entity.alias = mApplication.update_DC_User.Alias;
		entity.isRead = true;
		entity.mType = 1;
		entity.univId = teamId;
		entity.formatTime = DateUtil.getDateString(entity.sOn,
				DateUtil.sdfyyyy_MM_dd_HH_mm);
		entity.avatarId = mApplication.update_DC_User.AvatarId;

		mItems.add(entity);
		mAdapter.setDatas(mItems);
		// Selecting index size scrolls to the last row.
		lvMsg.setSelection(mItems.size());
		etMsg.setText("");
		this.spannableString = null;
		// A picture is only appended here; its bytes stay in entity.b and sendMsgToServer is not
		// called for it.
		if (msgType != 2) {
			// The index passed is the new entry's position in mItems.
			mAdapter.sendMsgToServer(entity, mItems.size() - 1);
		}
	}

	@Override
	public void sendDynamicEmToServer(String picName) {
		// sendMsg(4) reads the name from dynamicEm.
		dynamicEm = picName;
		sendMsg(4);
	}

}
