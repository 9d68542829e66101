/*
 * Runs a one-to-one chat screen with a single buddy. onCreate wires the layout, then init loads
 * today's messages, makes sure both users exist in the buddy table and works out paging for older
 * history, and finally posts handler message 6 to start the polling receiver. Incoming messages
 * arrive through newMsg, sent ones are built in sendMsg, and both write to the database, append to
 * the shared list and refresh the adapter through handler message 3. Pull-to-refresh prepends
 * older pages of 10. Edit mode collects message ids in selectMsgList, and a confirm dialog calls
 * setSelectedData to delete them.
 */
package com.solrenor.activity.community;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.adapter.ChatDetailAdapter;
import com.solrenor.db.SNSBuddyUtil;
import com.solrenor.db.SNSChatMessageUtil;
import com.solrenor.dialog.MyAlertDialog;
import com.solrenor.listener.ImageOnClickListener;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.listener.ReceiveChatMsgListener;
import com.solrenor.structure.ChatList;
import com.solrenor.structure.ChatLists;
import com.solrenor.structure.UserDetail;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.ReceiveChatMsgThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class SNSChatMsgDeatilActivity extends BaseChatActivity implements ReceiveChatMsgListener, OnDialogSelectListener,ImageOnClickListener {

	private SNSChatMessageUtil msgUtil; 
	private List<ChatList> list;
	private ChatDetailAdapter adapter;
	private int initMsgId;
	private int buddyID;
	private int myselfID;
	private String buddyAlias;
	private int buddyAvatarId;
	/**
	 * Page request for older history: index 0 is the number of rows to fetch, index 1 the value
	 * passed as the third argument of getBeforeAllMsg, kept equal to offset.
	 */
	private int[] selectParams = new int[2];
	private int offset = 0;
	private int totalMsg;
	private int totalPage;
	private int lastPageSize;
	/**
	 * Lets onResume skip the first resume, because onCreate has already started polling.
	 */
	private boolean isFirstByMsg = true;
	private boolean isEditStatus;
	private Button btAllSelect, btInvertSelect, btDelete;
	/**
	 * Holds the msgId of each checked message, kept in step with the isChecked flags on list
	 * entries.
	 */
	private List<Integer> selectMsgList = new ArrayList<Integer>();
	private LinearLayout llDeleteMenu;
	protected LinearLayout llMenuTop;
	private SNSBuddyUtil buddyUtil;

	private int teamId;
	
	private boolean isSinceTeamPrivateChat;//是否从团队私聊进来的
	
	private ReceiveChatMsgThreadUtil receiverChatMsgUtil;
	
	/**
	 * Cleared in onPause so handler message 6 stops starting the receiver while the screen is
	 * hidden.
	 */
	private boolean isContinue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLayout();
		
		init();
		
		receiverChatMsgUtil = new ReceiveChatMsgThreadUtil(this, this, baseParams, false, handler, mApplication.update_DC_User.tD);
		
		isContinue = true;
		
		// Message 6 runs the receiver only while isContinue is true, so isContinue must be set
		// before this is posted.
		handler.sendEmptyMessage(6);
	}
	
	private void initLayout() {
		
		btEdit.setOnClickListener(this);
		btEdit.setVisibility(View.VISIBLE);
		
		llDeleteMenu = (LinearLayout) findViewById(R.id.ll_delete_msg_menu);
		llMenuTop = (LinearLayout) findViewById(R.id.ll_menu_top);
		btAllSelect = (Button) findViewById(R.id.bt_all_select);
		btInvertSelect = (Button) findViewById(R.id.bt_invert_select);
		btDelete = (Button) findViewById(R.id.bt_delete);

		btAllSelect.setOnClickListener(this);
		btInvertSelect.setOnClickListener(this);
		btDelete.setOnClickListener(this);
		
	}
	
	
	/**聊天内容点击事件（删除聊天时使用）*/
	public void lvMsgItemClick(View view, int position, long rowid) {
		
		if(isEditStatus){
			// Position 0 is skipped and list indexes are position minus one, so the list view has
			// one row ahead of the messages.
			if (selectMsgList != null && position > 0) {
				Integer msgId = list.get(position-1).msgId;
				
				if (selectMsgList.contains(msgId)) {
					// msgId is an Integer, so this calls remove(Object) and drops the id itself
					// rather than the element at that index.
					selectMsgList.remove(msgId);
					list.get(position-1).isChecked = false;
				} else {
					selectMsgList.add(msgId);
					list.get(position-1).isChecked = true;
				}
				
				adapter.setDatas(list);
			}
		}
	}
	
	@Override
	protected void onResume() {
		
		// Later resumes restart polling, which onPause stopped.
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
		super.onPause();
	}

	/**
	 * @Description: 初始化数据
	 */
	private void init() {

		msgUtil = new SNSChatMessageUtil(this);
		buddyUtil = new SNSBuddyUtil(this);
		ConstantUtil.CURRENT_FUID = buddyID;
		
		// The buddy is inserted only when absent and buddyID is positive, while the current user
		// is always checked, so both can be looked up later by id.
		if (!buddyUtil.isExist(buddyID) && buddyID > 0) {
			UserDetail user = new UserDetail();
			user.alias = buddyAlias;
			user.avatarId = buddyAvatarId;
			user.uid = buddyID;
			buddyUtil.insert(user);
		}
		
		if (!buddyUtil.isExist(mApplication.update_DC_User.CustomerId)) {
			UserDetail user = new UserDetail();
			user.alias = mApplication.update_DC_User.Alias;
			user.avatarId = mApplication.update_DC_User.AvatarId;
			user.uid = mApplication.update_DC_User.CustomerId;
			buddyUtil.insert(user);
		}
		
		tvBuddyAlias.setText(new StringBuilder(getString(R.string.chat_detail_title_start)).append(buddyAlias)
				.append(getString(R.string.chat_detail_title_end)).toString());
		
		list = msgUtil.getTodayAllMsg(buddyID, myselfID);
		
		// A null result becomes an empty list so later add and size calls work; initMsgId, the id
		// of the first message loaded today, is later passed to getBeforeAllMsg and stays 0 when
		// nothing was loaded.
		if(list == null){
			list = new ArrayList<ChatList>();
			initMsgId = 0;
		}else if (list.size() > 0) {
			initMsgId = list.get(0).msgId;
		}

		adapter = new ChatDetailAdapter(this, this, 1);
		if(isSinceTeamPrivateChat){//是否从团队私聊进来的
			adapter.setSinceTeamPrivateChat(5,teamId);
		}
		adapter.setDatas(list);
		lvMsg.setAdapter(adapter);
		if(list != null && list.size()>0){
			lvMsg.setSelection(list.size()-1);
		}
		
		totalMsg = msgUtil.getTotalMsg(buddyID, myselfID);
		
		// Pages of 10: for totalMsg 23, totalPage is 3 and lastPageSize is 3; for 20, totalPage is
		// 2 and lastPageSize stays 0.
		if (totalMsg > 0) {
			if (totalMsg % 10 == 0) {
				totalPage = totalMsg / 10;
			} else {
				totalPage = totalMsg / 10 + 1;
				lastPageSize = totalMsg % 10;
			}
		}

		selectParams[0] = 10;
		
		// The first older page starts 10 below the total, e.g. 13 for 23 messages, and 0 when
		// there are 10 or fewer.
		if (totalMsg > 10) {
			selectParams[1] = totalMsg - 10;
		} else {
			selectParams[1] = 0;
		}
		
		offset = selectParams[1];
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_edit:
			
			// Entering or leaving edit mode hides the soft keyboard and the detail menu so the
			// delete bar is not covered.
			InputMethodManager mInputMethodManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(etMsg.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			
			rlMenuDetail.setVisibility(View.GONE);
			if (!isEditStatus) {
				btEdit.setBackgroundResource(R.drawable.sns_btn_top_menu_on);
			
				llMenuTop.setVisibility(View.GONE);
				llDeleteMenu.setVisibility(View.VISIBLE);
				
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
				llDeleteMenu.setAnimation(animation);
				adapter.showCheckBox(true);
				isEditStatus = true;
			} else {
				btEdit.setBackgroundResource(R.drawable.sns_btn_top_menu_selecter);
				
				llMenuTop.setVisibility(View.VISIBLE);
				llDeleteMenu.setVisibility(View.GONE);
				isEditStatus = false;
				adapter.showCheckBox(false);
			}
			
			break;
		case R.id.bt_send:
			sendMsg(1);
			break;
		case R.id.bt_all_select:

			// Only ids not yet selected are added, so selectMsgList never holds duplicates.
			if (list != null && list.size() > 0) {
				
				Integer msgId;
				
				for (int i = 0; i < list.size(); i++) {
					
					msgId = list.get(i).msgId;
					
					if (!selectMsgList.contains(msgId)) {
						selectMsgList.add(msgId);
						list.get(i).isChecked = true;
					}
					
				}
				
				adapter.setDatas(list);
			}
			
			break;
		case R.id.bt_invert_select:

			if (list != null && list.size() > 0) {
				
				Integer msgId;
				for (int i = 0; i < list.size(); i++) {
					
					msgId = list.get(i).msgId;
					
					if (selectMsgList.contains(msgId)) {
						selectMsgList.remove(msgId);
						list.get(i).isChecked = false;
					} else {
						selectMsgList.add(msgId);
						list.get(i).isChecked = true;
					}
					
				}
				
				adapter.setDatas(list);
			}
			
			break;

		case R.id.bt_delete:

			// The dialog is opened only when something is selected; confirming it calls
			// setSelectedData.
			if(selectMsgList == null || selectMsgList.size() == 0){
				
				Toast.makeText(this, getString(R.string.plase_select_delete_msg), Toast.LENGTH_SHORT).show();
				
			}else{
				// 提醒框
				String mesage = getString(R.string.delete_chat_msg);
				MyAlertDialog mMyAlertDialog = new MyAlertDialog(this, this, mesage);
				mMyAlertDialog.show();
			}
				
			break;

		default:
			break;
		}
		// Passes every click on to the base class, including ids handled above.
		super.onClick(v);
	}


	@Override
	protected void initIntentData(Bundle bundle) {
		
		buddyID = bundle.getInt("buddyID");
		myselfID = bundle.getInt("myselfID");
		buddyAlias = bundle.getString("buddyAlias");
		buddyAvatarId = bundle.getInt("buddyAvatarID");
		isSinceTeamPrivateChat = bundle.getBoolean("isSinceTeamPrivateChat");
		teamId = bundle.getInt("teamId");

	}

	@Override
	public void onRefresh() {
		
		// With no pages left the refresh header is just closed.
		if (totalPage <= 0) {
			lvMsg.onRefreshComplete();
		} else {
			
			new AsyncTask<Void, Void, List<ChatList>>() {

				@Override
				protected List<ChatList> doInBackground(Void... params) {

					// On the last page only the remainder is fetched: for 23 messages the third
					// refresh asks for 3 rows at 0.
					if (totalPage == 1 && lastPageSize > 0) {
						selectParams[0] = lastPageSize;
					}

					return msgUtil.getBeforeAllMsg(buddyID, myselfID, selectParams[1], selectParams[0], initMsgId);
				}

				@Override
				protected void onPostExecute(List<ChatList> result) {
					
					int newLenght = 0;
					if (result != null) {
						newLenght = result.size();
						// Older messages go in front, and selecting index newLenght keeps the
						// previously first message where the user was reading.
						list.addAll(0, result);
					}

					adapter.setDatas(list);
					lvMsg.setAdapter(adapter);
					lvMsg.setSelection(newLenght);
					
					
					adapter.notifyDataSetChanged();
					
					lvMsg.onRefreshComplete();

					// Moves down one page and never below 0: 13 becomes 3, then 3 becomes 0.
					if (offset < 10) {
						offset = 0;
					} else {
						offset = offset - 10;
					}
					
					selectParams[1] = offset;
					totalPage = totalPage - 1;
					
				}
			}.execute(null, null, null);
		}
	
	}

	public void newMsg(ChatLists lists) {

		for (int i = 0; i < lists.lists.size(); i++) {
			
			ChatList entity = lists.lists.get(i);
			// Every received message is stored, but only those sent by this buddy are shown here,
			// marked read and given the buddy's alias and avatar.
			if (lists.lists.get(i).fUId == buddyID) {
				entity.isRead = true;
				entity.formatTime = DateUtil.getDateString(entity.sOn,DateUtil.sdfyyyy_MM_dd_HH_mm);
				entity.alias = buddyAlias;
				entity.avatarId = buddyAvatarId;
				
				list.add(entity);
			}
			msgUtil.insert(entity);
		}
		
		// The list refresh goes through the handler, which runs on the thread that created the
		// activity.
		handler.sendEmptyMessage(3);

	}

	public void groupChatMsg(ChatLists list) {
		
	}

	/**
	 * Called when the delete dialog is confirmed: each selected id is deleted from the database
	 * and matching entries are dropped from list.
	 */
	public void setSelectedData(Object object) {
		if (selectMsgList != null && selectMsgList.size() > 0) {
			for (int i = 0; i < selectMsgList.size(); i++) {

				msgUtil.deleteMsg(selectMsgList.get(i));
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).msgId == selectMsgList.get(i)) {
						list.remove(list.get(j));
					}
				}

			}
			adapter.setDatas(list);
			Toast.makeText(this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.plase_select_delete_msg), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Type 3 is added only when the chat was opened from a team private chat.
	 */
	public void gotoUserInfo(int userID) {
		Bundle bundle = new Bundle();
		bundle.putInt("userID", userID);
		if(isSinceTeamPrivateChat){//是否从团队私聊进来的
			bundle.putInt("type", 3);
		}
		goToOthers(SNSUserDetailActivity.class, bundle);
	}


	@Override
	public void sendPic() {
		sendMsg(2);
	}
	
	private byte[] picBytes;
	/**
	 * type 1 is typed text, 2 the current picture, 3 an entry whose vId is the send time in
	 * seconds, and 4 the name stored in dynamicEm.
	 */
	private void sendMsg(int type){
		
		long currentTime =  System.currentTimeMillis();
		Bundle bundle = getBaseParamsForChat();
		
		bundle.putString("TUid", String.valueOf(buddyID));
		
		ChatList entity = new ChatList();
		entity.msg = "";
		entity.picId = 0;
		entity.vId = 0;
		// Reset on every send so a non-picture message never carries bytes from an earlier
		// picture.
		picBytes = null;
		switch (type) {
		case 1:
			
			String msg = etMsg.getText().toString().trim();
			// Empty or blank text returns before anything is added, stored or sent.
			if (msg.equals("")) {
				Toast.makeText(this, getString(R.string.send_msg_isEmpty), Toast.LENGTH_SHORT).show();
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
			entity.bitmap = thumbBitmap;
			entity.picId = picID;
			picBytes = photoBytes;
			break;
		case 3:
			
			entity.cType = 3;
			bundle.putString("CType", "3");
			bundle.putString("Msg", "");
			entity.vId = (int)(currentTime/1000);
			break;
		case 4:
			
			entity.msg = dynamicEm;
			entity.cType = 4;
			bundle.putString("Msg", entity.msg);
			bundle.putString("CType", "4");
			break;
		default:
			break;
		}
		
		
		// Starts unsent; the bundle with TUid, Msg and CType travels with the entry as the request
		// parameters for the server.
		entity.isSend = false; 
		entity.bundle = bundle;
		entity.b = picBytes;
		entity.sOn = DateUtil.getSecond(currentTime);
		entity.isMyself = true;
		entity.fUId = mApplication.update_DC_User.CustomerId;
		entity.alias = mApplication.update_DC_User.Alias;
		entity.isRead = true;
		entity.mType = 1;
		entity.tUId = buddyID;
		entity.formatTime = DateUtil.getDateString(entity.sOn, DateUtil.sdfyyyy_MM_dd_HH_mm);
		entity.avatarId = mApplication.update_DC_User.AvatarId;

		list.add(entity);
		adapter.notifyDataSetChanged();
		lvMsg.setSelection(list.size());
		
		etMsg.setText("");
		spannableString = null;
		msgUtil.insert(entity);
		
		// Pictures are stored and shown but not passed to sendMsgToServer here; other types are
		// sent with the index of the entry just appended.
		if(type != 2){
			adapter.sendMsgToServer(entity, list.size()-1);
		}
		
		handler.sendEmptyMessage(3);//更新UI
	}
	
	/**
	 * Set by sendDynamicEmToServer just before sendMsg(4) reads it.
	 */
	private String dynamicEm;
	
	@Override
	public void sendDynamicEmToServer(String picName) {
		dynamicEm = picName;
		sendMsg(4);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				
			case 2:
				Toast.makeText(SNSChatMsgDeatilActivity.this, getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
				break;
				
			case 3:
				
				// Always-scroll transcript mode makes the list jump to the newest row when the
				// data changes.
				lvMsg.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				
				adapter.setDatas(list);
				break;
				
			case 6:
				if( isContinue ){
					receiverChatMsgUtil.execute(5000);
				}
				
				break;
				
			default:
				break;
			}
		};
	};

	
}
