/*
 * Runs the group chat for one appointment on top of BaseChatActivity. Handler message 6, gated by
 * isContinue, calls ReceiveMsgByGroupChatUtil, whose batches arrive in groupChatMsg to be
 * normalized and appended. A pull-down loads older pages into the front of mItems. Outgoing text,
 * picture, voice and dynamic-emoticon messages are added to mItems first, and every type except
 * pictures is then handed to the adapter to send. mItems is the one list ChatDetailAdapter
 * displays, and each of these paths refreshes the adapter from it.
 */
package com.solrenor.activity.community;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.adapter.ChatDetailAdapter;
import com.solrenor.listener.ImageOnClickListener;
import com.solrenor.listener.ReceiveChatMsgListener;
import com.solrenor.structure.ChatList;
import com.solrenor.structure.ChatLists;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.ReceiveMsgByGroupChatUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊
 */
public class SNSGroupChatActivity extends BaseChatActivity implements ReceiveChatMsgListener,
        ImageOnClickListener {

    /**
     * Messages in display order: pull-down pages are inserted at the front, while incoming batches
     * and sent messages are appended at the end.
     */
    private List<ChatList> mItems = new ArrayList<ChatList>();
    private ChatDetailAdapter mAdapter;
    // 群聊id
    private int appointId;
    // 下拉刷新
    private int pageIndex;
    /**
     * Page count from the latest groupChatMsg batch; while it is 0, a pull-down finishes without a
     * request.
     */
    private int totalPage;
    /**
     * msgId of the first message in the first batch, used as the reference point of every
     * pull-down query.
     */
    private int toMsgId;
    private boolean isFirst = true;
    private DataUtil dataUtil = new DataUtil();
    /**
     * Gates message 6: it is set true in init and onResume and false in onPause, so no poll starts
     * while the screen is paused.
     */
    private boolean isContinue;
    /**
     * Holds the picture bytes only within one sendMsg call; they are copied into the entity and
     * then cleared, so non-picture messages carry null.
     */
    private byte[] pendingPhotoBytes;
    private String dynamicEm;
    private ReceiveMsgByGroupChatUtil util;
    /**
     * Keeps the first onResume from sending a second message 6 right after onCreate has sent one.
     */
    private boolean isFirstByMsg = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        handler.sendEmptyMessage(6);
    }

    private void init() {
        btEdit.setVisibility(View.INVISIBLE);
        tvBuddyAlias.setText(getString(R.string.group_chat));
        mAdapter = new ChatDetailAdapter(this, this, 2);
        lvMsg.setAdapter(mAdapter);
        util = new ReceiveMsgByGroupChatUtil(appointId, baseParams, this, handler);
        isContinue = true;
        // Stores this appointment id in the static ConstantUtil.CURRENT_AID, where code outside
        // this screen can read it.
        ConstantUtil.CURRENT_AID = appointId;
    }

    @Override
    protected void onResume() {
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

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.bt_send:
            sendMsg(1);
            break;
        default:
            break;
        }

        super.onClick(v);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        appointId = bundle.getInt("appointId");
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 shows a send-failure toast, and 3 and 4 hide and show the progress bar.
            // Message 5 refreshes the adapter from mItems with the list pinned to the bottom, and
            // 6 runs one poll only while isContinue holds.
            switch (msg.what) {
            case 2:
                Toast.makeText(SNSGroupChatActivity.this, getString(R.string.send_failed), Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3:
                mMyProgressBar.dismiss();
                break;
            case 4:
                mMyProgressBar.show("");
                break;
            case 5:
                lvMsg.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                mAdapter.setDatas(mItems);
                break;
            case 6:
                if (isContinue) {
                    util.execute();
                }
                break;
            default:
                break;
            }
        };
    };

    @Override
    public void onRefresh() {
        // Before the first batch, totalPage is 0, so pulling down just closes the refresh
        // indicator.
        if (totalPage <= 0) {
            lvMsg.onRefreshComplete();
            return;
        }
        // Requests page pageIndex of 20 messages relative to toMsgId; the AsyncTask fetches it off
        // the main thread and applies it in onPostExecute.
        final String url = UriUtil.getGroupChatMsgByPullDown(appointId, toMsgId, pageIndex, 20);
        new AsyncTask<Void, Void, ChatLists>() {

            @Override
            protected ChatLists doInBackground(Void... params) {
                return dataUtil.getGroupChatMsg(url, baseParams);
            }

            @Override
            protected void onPostExecute(ChatLists result) {
                // Each older message gets the same normalization as in groupChatMsg: sender alias
                // and avatar are copied, sOn is shifted by the user's tD before formatting, and
                // isMyself is set when the sender is the current user.
                if (result != null && result.lists != null && result.lists.size() > 0) {
                    for (int i = 0; i < result.lists.size(); i++) {
                        result.lists.get(i).alias = result.lists.get(i).fUAlias;
                        result.lists.get(i).avatarId = result.lists.get(i).fUAId;
                        result.lists.get(i).sOn = result.lists.get(i).sOn
                                + mApplication.update_DC_User.tD;
                        result.lists.get(i).formatTime = DateUtil.getDateString(result.lists.get(i).sOn,
                                DateUtil.sdfyyyy_MM_dd_HH_mm);
                        if (result.lists.get(i).fUId == mApplication.update_DC_User.CustomerId) {
                            result.lists.get(i).isMyself = true;
                        }
                    }
                    // After n messages are inserted at the front, position n holds the message
                    // that was first before the insert, so selecting it keeps the reading place;
                    // for example, 20 loaded messages give setSelection(20). pageIndex advances
                    // only when something was loaded.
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
    public void newMsg(ChatLists mChatLists) {
    }

    @Override
    public void groupChatMsg(ChatLists chatLists) {
        totalPage = chatLists.totalPages;
        for (int i = 0; i < chatLists.lists.size(); i++) {
            chatLists.lists.get(i).alias = chatLists.lists.get(i).fUAlias;
            chatLists.lists.get(i).avatarId = chatLists.lists.get(i).fUAId;
            chatLists.lists.get(i).sOn = chatLists.lists.get(i).sOn + mApplication.update_DC_User.tD;
            chatLists.lists.get(i).formatTime = DateUtil.getDateString(chatLists.lists.get(i).sOn,
                    DateUtil.sdfyyyy_MM_dd_HH_mm);
            if (chatLists.lists.get(i).fUId == mApplication.update_DC_User.CustomerId) {
                chatLists.lists.get(i).isMyself = true;
            }
        }
        // Only the first batch sets toMsgId, so later polls never move the pull-down reference
        // point.
        if (isFirst) {
            toMsgId = chatLists.lists.get(0).msgId;
            isFirst = !isFirst;
        }

        mItems.addAll(chatLists.lists);
        // The adapter update is posted as message 5 rather than done here.
        handler.sendEmptyMessage(5);
    }

    @Override
    public void gotoUserInfo(int userID) {
        Bundle bundle = new Bundle();
        bundle.putInt("userID", userID);
        goToOthers(SNSUserDetailActivity.class, bundle);
    }

    @Override
    public void sendPic() {
        sendMsg(2);
    }

    /**
     * @param sendType 1:普通消息 2:图片 3:语音 4:动态表情
     */
    private void sendMsg(int sendType) {
        // Builds the local ChatList and the request Bundle together: TAid addresses the
        // appointment, while CType and Msg depend on sendType. The entity is shown at once with
        // isSend false. Pictures stop there, and every other type is passed to sendMsgToServer
        // with its index in mItems.
        long time = System.currentTimeMillis();
        Bundle mParams = getBaseParamsForChat();
        mParams.putString("TAid", appointId + "");

        // 初始化数据
        ChatList entity = new ChatList();
        entity.msg = "";
        entity.picId = 0;
        entity.vId = 0;
        switch (sendType) {
        case 1:
            String msgContent = etMsg.getText().toString().trim();
            if (msgContent.equals("")) {
                Toast.makeText(SNSGroupChatActivity.this, getString(R.string.send_msg_isEmpty),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            entity.msg = msgContent;
            entity.cType = 1;
            mParams.putString("Msg", msgContent);
            mParams.putString("CType", 1 + "");
            break;
        case 2:
            entity.msg = "[图片]";
            entity.cType = 2;
            mParams.putString("CType", 2 + "");
            mParams.putString("Msg", entity.msg);
            entity.bitmap = thumbBitmap;
            entity.picId = picID;
            pendingPhotoBytes = photoBytes;
            break;
        case 3:
            entity.cType = 3;
            mParams.putString("CType", 3 + "");
            mParams.putString("Msg", "");
            // Voice messages get a vId from the current time in whole seconds; for example,
            // 1,234,567 ms gives 1234.
            entity.vId = (int) (time / 1000);
            break;
        case 4:
            entity.msg = dynamicEm;
            entity.cType = 4;
            mParams.putString("Msg", entity.msg);
            mParams.putString("CType", 4 + "");
            break;
        }

        entity.isSend = false;
        entity.bundle = mParams;
        entity.b = pendingPhotoBytes;
        pendingPhotoBytes = null;
        entity.sOn = DateUtil.getSecond(time);
        entity.isMyself = true;
        entity.fUId = mApplication.update_DC_User.CustomerId;
        entity.alias = mApplication.update_DC_User.Alias;
        entity.isRead = true;
        entity.mType = 1;
        entity.tUId = 0;
        entity.formatTime = DateUtil.getDateString(entity.sOn, DateUtil.sdfyyyy_MM_dd_HH_mm);
        entity.avatarId = mApplication.update_DC_User.AvatarId;
        mItems.add(entity);
        mAdapter.setDatas(mItems);
        lvMsg.setSelection(mItems.size());
        etMsg.setText("");
        spannableString = null;
        // 图片消息不在这里发送
        if (sendType != 2) {
            mAdapter.sendMsgToServer(entity, mItems.size() - 1);
        }
    }

    @Override
    public void sendDynamicEmToServer(String emotion) {
        // dynamicEm must be set before sendMsg(4), which reads it as the message text.
        dynamicEm = emotion;
        sendMsg(4);
    }

}
