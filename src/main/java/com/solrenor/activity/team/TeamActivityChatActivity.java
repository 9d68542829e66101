/*
 * Shows the group chat for one team activity, polling for new messages and letting the user page
 * back through older ones. After setup, handler message 6 starts the receive utility with the last
 * message id seen, and it reports each batch through groupChatMsg. That appends the batch and
 * posts message 5 to redraw the list. Pull-to-refresh prepends older pages anchored on the first
 * message id, and sendMsg appends the user's own message locally before it is posted. Polling runs
 * only while isContinue is true: onResume sets it and onPause clears it.
 */
package com.solrenor.activity.team;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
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
import com.solrenor.utils.ReceiveMsgByTeamActivityChatUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队活动聊天
 */
public class TeamActivityChatActivity extends BaseChatActivity implements ImageOnClickListener, ReceiveChatMsgListener {
    private ChatDetailAdapter mAdapter;
    private List<ChatList> mItems = new ArrayList<ChatList>();

    private int activityId;
    private String activityName;
    private int pageIndex;
    private int totalPage;
    /**
     * Id of the newest message received so far, taken from the last entry of each batch and passed
     * to the receive utility as its cursor.
     */
    private int rumid;
    /**
     * Id of the first message in the very first batch; history pages are requested relative to it.
     */
    private int toMsgId;

    /**
     * Photo bytes attached to the message being built; reset on every send so a text message never
     * carries an earlier picture.
     */
    private byte[] b;
    private String dynamicEm;

    private ReceiveMsgByTeamActivityChatUtil util;
    /**
     * Gates handler message 6, so no new receive is started while the screen is paused.
     */
    private boolean isContinue;


    private DataUtil dataUtil = new DataUtil();
    private boolean isFirst = true;
    /**
     * Lets onResume skip its first call, because onCreate has already sent message 6.
     */
    private boolean isFirstByMsg = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Toast.makeText(TeamActivityChatActivity.this, getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    mMyProgressBar.dismiss();
                    break;
                case 4:
                    mMyProgressBar.show("");
                    break;
                case 5:
                    // Always-scroll transcript mode keeps the list pinned to the bottom when new
                    // messages arrive.
                    lvMsg.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    mAdapter.setDatas(mItems);
                    break;
                case 6:
                    // util is created in init, so this branch only runs after onCreate has set it
                    // up.
                    if (isContinue) util.execute(rumid);
                    break;
            }
        }
    };

    @Override
    protected void initIntentData(Bundle bundle) {
        activityId = bundle.getInt("activityId");
        activityName = bundle.getString("activityName");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        handler.sendEmptyMessage(6);
    }

    private void init() {
        btEdit.setVisibility(View.INVISIBLE);
        tvBuddyAlias.setText(activityName + "");
        mAdapter = new ChatDetailAdapter(this, this, 4);
        lvMsg.setAdapter(mAdapter);
        util = new ReceiveMsgByTeamActivityChatUtil(activityId, baseParams, this, handler);
        isContinue = true;
    }

    @Override
    protected void onResume() {
        // While this chat is visible, CURRENT_ACTID holds its activity id; onPause resets it to 0.
        ConstantUtil.CURRENT_ACTID = activityId;
        // On later resumes polling was stopped by onPause, so it is re-enabled and restarted from
        // the saved rumid.
        if (!isFirstByMsg) {
            isContinue = true;
            handler.sendEmptyMessage(6);
        }
        if (isFirstByMsg) isFirstByMsg = false;
        MyApplication.isShow = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isContinue = false;
        MyApplication.isShow = true;
        ConstantUtil.CURRENT_ACTID = 0;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                // 发送文字消息
                sendMsg(1);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onRefresh() {
        // totalPage stays 0 until the first batch arrives via groupChatMsg, so a pull before then,
        // or when there are no pages, just closes the refresh indicator.
        if (totalPage <= 0) {
            lvMsg.onRefreshComplete();
            return;
        }
        // Asks for page pageIndex with 20 messages per page, relative to toMsgId.
        final String url = UriUtil.getpgChatMsgByTeamActivityGroup(activityId, pageIndex, 20, toMsgId);
        AsyncTask<Void, Void, ChatLists> loadTask = new AsyncTask<Void, Void, ChatLists>() {
            @Override
            protected ChatLists doInBackground(Void... params) {
                return dataUtil.getpgChatMsgByTeamGroup(url, baseParams);
            }

            @Override
            protected void onPostExecute(ChatLists result) {
                if (result != null && result.lists != null && result.lists.size() > 0) {
                    for (int i = 0; i < result.lists.size(); i++) {
                        result.lists.get(i).alias = result.lists.get(i).fUAlias;
                        result.lists.get(i).avatarId = result.lists.get(i).fUAId;
                        // Shifts the server timestamp by the user's tD offset before it is
                        // formatted.
                        result.lists.get(i).sOn += mApplication.update_DC_User.tD;
                        result.lists.get(i).formatTime = DateUtil.getDateString(result.lists.get(i).sOn, DateUtil.sdfyyyy_MM_dd_HH_mm);

                        if (result.lists.get(i).fUId == mApplication.update_DC_User.CustomerId) {
                            result.lists.get(i).isMyself = true;
                        }
                    }
                    // Selecting index location keeps the view on the message that was on top
                    // before. For example, with 20 older messages prepended, index 20 is the
                    // former first item.
                    int location = result.lists.size();
                    mItems.addAll(0, result.lists);
                    mAdapter.setDatas(mItems);
                    lvMsg.setAdapter(mAdapter);
                    lvMsg.setSelection(location);
                    mAdapter.notifyDataSetChanged();
                    // The page only advances when a non-empty page arrived, so an empty reply lets
                    // the same page be tried again.
                    pageIndex++;
                }
                lvMsg.onRefreshComplete();
            }
        };
        loadTask.execute(null, null, null);
    }

    @Override
    public void newMsg(ChatLists result) {

    }

    @Override
    public void groupChatMsg(ChatLists result) {
        // Each batch gives the server's page count, which enables pull-to-refresh.
        totalPage = result.totalPages;
        for (int i = 0; i < result.lists.size(); i++) {
            result.lists.get(i).alias = result.lists.get(i).fUAlias;
            result.lists.get(i).avatarId = result.lists.get(i).fUAId;

            result.lists.get(i).sOn += mApplication.update_DC_User.tD;
            result.lists.get(i).formatTime = DateUtil.getDateString(result.lists.get(i).sOn, DateUtil.sdfyyyy_MM_dd_HH_mm);

            if (result.lists.get(i).fUId == mApplication.update_DC_User.CustomerId) {
                result.lists.get(i).isMyself = true;
            }
            // The last entry is taken as the newest, so its id becomes the cursor for the next
            // receive.
            if (i == result.lists.size() - 1) {
                rumid = result.lists.get(i).msgId;
            }
        }
        // Only the first batch sets the history anchor; later batches just move rumid forward.
        if (isFirst) {
            toMsgId = result.lists.get(0).msgId;
            isFirst = false;
        }
        mItems.addAll(result.lists);

        // The list is redrawn through handler message 5 rather than directly from this callback.
        handler.sendEmptyMessage(5);
    }

    @Override
    public void gotoUserInfo(int userID) {
        Bundle bundle = new Bundle();
        bundle.putInt("userID", userID);
        bundle.putInt("type", 3);
        goToOthers(SNSUserDetailActivity.class, bundle);
    }

    @Override
    public void sendPic() {
        // 发送图片
        sendMsg(2);
    }

    /**
     * Builds both the request bundle and a local list entry for the message kind: 1 is text, 2 a
     * picture, 3 an entry whose vId is the send time in seconds, and 4 a dynamic emoticon. The
     * entry is shown at once with isSend false, before the server has it.
     */
    private void sendMsg(int type) {
        long currentTime = System.currentTimeMillis();

        Bundle bundle = getBaseParamsForChat();
        bundle.putString("TAId", activityId + "");

        ChatList entity = new ChatList();
        entity.msg = "";
        entity.picId = 0;
        entity.vId = 0;
        b = null;

        switch (type) {
            case 1:
                String msgContent = etMsg.getText().toString().trim();
                // Blank text after trimming shows a toast and returns before anything is added, so
                // the input field keeps its content.
                if (msgContent.equals("")) {
                    Toast.makeText(this, getString(R.string.send_msg_isEmpty), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    entity.msg = msgContent;
                    entity.cType = type;

                    bundle.putString("Msg", msgContent);
                    bundle.putString("CType", 1 + "");
                }
                break;
            case 2:
                entity.msg = "[图片]";
                entity.cType = type;
                bundle.putString("CType", 2 + "");
                bundle.putString("Msg", entity.msg);

                entity.bitmap = thumbBitmap;
                entity.picId = picID;
                b = photoBytes;
                break;
            case 3:
                entity.cType = type;
                bundle.putString("CType", 3 + "");
                bundle.putString("Msg", "");
                // Milliseconds become whole seconds, so 5000 ms gives a vId of 5.
                entity.vId = (int) (currentTime / 1000);
                break;
            case 4:
                entity.msg = dynamicEm;
                entity.cType = type;
                bundle.putString("Msg", entity.msg);
                bundle.putString("CType", 4 + "");
                break;
        }
        entity.isSend = false;
        entity.bundle = bundle;
        entity.b = b;
        entity.sOn = DateUtil.getSecond(currentTime);

        entity.isMyself = true;
        entity.fUId = mApplication.update_DC_User.CustomerId;
        entity.alias = mApplication.update_DC_User.Alias;
        entity.isRead = true;

        entity.mType = 1;
        entity.univId = activityId;
        entity.formatTime = DateUtil.getDateString(entity.sOn, DateUtil.sdfyyyy_MM_dd_HH_mm);
        entity.avatarId = mApplication.update_DC_User.AvatarId;
        mItems.add(entity);
        mAdapter.setDatas(mItems);
        // Scrolls to the end so the new message is in view.
        lvMsg.setSelection(mItems.size());
        etMsg.setText("");
        spannableString = null;
        // Only kinds other than 2 are passed to sendMsgToServer here, along with their index in
        // mItems.
        if (type != 2) {
            mAdapter.sendMsgToServer(entity, mItems.size() - 1);
        }
    }

    @Override
    public void sendDynamicEmToServer(String picName) {
        dynamicEm = picName;
        sendMsg(4);
    }
}
