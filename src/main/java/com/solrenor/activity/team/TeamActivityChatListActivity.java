/*
 * Lists a team's activities one page at a time and opens the chat screen for the activity the user
 * picks. Pages come from a loader with id 0: initLoader starts it on page 0, and restartLoader
 * reloads it with the page index in a Bundle. onLoadFinished maps each activity to a BaseListItem
 * and hands the list to setDatas. The activity also observes the application's
 * appMsgTeamCenterUtil. Updated AppMsg data goes through the handler into ReFreshAppMsg, which
 * passes the per-activity chat map actChatList to the adapter.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.solrenor.R;
import com.solrenor.adapter.TeamActivityChatListAdapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.loader.TeamActivityListsLoader;
import com.solrenor.structure.AppMsg;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.TeamActivityLists;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 球队活动聊天
 */

public class TeamActivityChatListActivity extends BaseListActivity
        implements LoaderManager.LoaderCallbacks<TeamActivityLists>, Observer {
    private int teamId;
    private TeamActivityChatListAdapter mAdapter;

    @Override
    protected void initIntentData(Bundle bundle) {
        teamId = bundle.getInt("teamId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be balanced by deleteObserver in onDestroy, or the observable keeps a reference to
        // this activity.
        mApplication.appMsgTeamCenterUtil.addObserver(this);
    }

    @Override
    protected void onResume() {
        // Applies the latest stored AppMsg, if any, each time the screen comes back to the front.
        if (mApplication.appMsgTeamCenterUtil.appMsg != null) {
            ReFreshAppMsg(mApplication.appMsgTeamCenterUtil.appMsg);
        }
        super.onResume();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.team_activity_chat_list);
        Button ib_result = (Button) findViewById(R.id.ib_result);
        ib_result.setOnClickListener(this);
    }


    private void ReFreshAppMsg(AppMsg appMsg) {
        // The adapter may not exist yet, and an empty or missing map leaves the adapter's current
        // data as it is.
        if (mAdapter != null && appMsg.actChatList != null && appMsg.actChatList.size() > 0) {
            mAdapter.setActListDic(appMsg.actChatList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_result:
                finish();
                break;

        }
        super.onClick(v);
    }

    @Override
    protected void setLoader() {
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void setAdapter() {
        mAdapter = new TeamActivityChatListAdapter(this);
        getListView().setAdapter(mAdapter);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }


    @Override
    protected void setDatas(List<BaseListItem> results) {
        // A refresh starts a fresh list; otherwise each page is appended to the items already
        // shown.
        if (isRefresh) {
            mItems.clear();
            isRefresh = false;
        }

        if (results != null) {
            for (BaseListItem item : results) {
                mItems.add(item);
            }

            // The empty view is shown only when this page brought nothing and the adapter holds no
            // rows either.
            if (results.size() == 0 && mAdapter.getDatas().size() == 0) {
                tv_no_data.setVisibility(View.VISIBLE);
            } else {
                tv_no_data.setVisibility(View.GONE);
            }

            mAdapter.setDatas(mItems);
            dataLoadFinish();
        }
    }

    @Override
    public Loader<TeamActivityLists> onCreateLoader(int arg0, Bundle arg1) {
        int pageIndex = 0;
        // initLoader passes null args, so the first load asks for page 0.
        if (arg1 != null) {
            pageIndex = arg1.getInt("pageIndex", 0);
        }
        // Requests 20 activities per page for the current team.
        String url = UriUtil.getActivities(teamId, pageIndex, 20);
        return new TeamActivityListsLoader(this, url, baseParams);
    }

    @Override
    public void onLoadFinished(Loader<TeamActivityLists> arg0,
                               TeamActivityLists arg1) {
        List<BaseListItem> results = new ArrayList<BaseListItem>();
        if (arg1 != null && arg1.lists != null) {
            String time;
            setTotalPages(arg1.totalPages);
            for (TeamActivityLists.TeamActivityList item : arg1.lists) {
                time = DateUtil.getDateString(item.lActivityOn, DateUtil.sdfyyyy_MM_dd_HH_mm);
                results.add(new BaseListItem(item.activityId, item.initAvatarId, item.name, time, item.courseName));
            }
            // The map is applied again after each page loads, so newly loaded rows get their chat
            // data.
            if (mApplication.appMsgTeamCenterUtil != null && mApplication.appMsgTeamCenterUtil.appMsg != null) {
                ReFreshAppMsg(mApplication.appMsgTeamCenterUtil.appMsg);
            }
        } else {
            // A failed or empty response sets the page count to 0, and an empty list is still
            // passed on so setDatas can finish the load.
            setTotalPages(0);
        }
        setDatas(results);
    }

    @Override
    public void onLoaderReset(Loader<TeamActivityLists> arg0) {

    }

    @Override
    public void onRealItemClick(AdapterView<?> arg0, View arg1,
                                int realPosition, long arg3) {
        // realPosition indexes the loaded items directly, and mID holds the activity id set in
        // onLoadFinished.
        int actId = getItems().get(realPosition).mID;
        if (mApplication.appMsgTeamCenterUtil.appMsg != null
                && mApplication.appMsgTeamCenterUtil.appMsg.actChatList != null
                && mApplication.appMsgTeamCenterUtil.appMsg.actChatList.containsKey(actId + "")) {
            mApplication.appMsgTeamCenterUtil.cleanActChatByAID(actId + "");
        }
        String actName = getItems().get(realPosition).mTextLine1;
        Bundle bundle = new Bundle();
        // These keys match what TeamActivityChatActivity reads in initIntentData.
        bundle.putInt("activityId", actId);
        bundle.putString("activityName", actName);
        goToOthers(TeamActivityChatActivity.class, bundle);
    }

    @Override
    public void update(Observable observable, Object data) {
        // The data is posted to the handler instead of used here, so the adapter update runs on
        // the handler's looper, whatever thread notified the observers.
        if (data != null && data instanceof AppMsg) {
            AppMsg appMsg = (AppMsg) data;
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = appMsg;
            handler.sendMessage(msg);
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only update posts to this handler, so obj is always the AppMsg it sent.
            AppMsg appMsg = (AppMsg) msg.obj;
            ReFreshAppMsg(appMsg);
        }
    };

    @Override
    protected void onDestroy() {
        mApplication.appMsgTeamCenterUtil.deleteObserver(this);
        super.onDestroy();
    }

}
