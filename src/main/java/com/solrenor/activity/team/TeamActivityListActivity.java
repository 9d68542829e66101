/*
 * Lists a team's activities page by page and keeps per-activity message markers from the
 * application's message center in step with the list. A support loader fetches 20 activities per
 * page, onLoadFinished turns them into BaseListItem rows, and setDatas appends or replaces the
 * rows shown. The activity observes appMsgTeamCenterUtil from onCreate until onDestroy, and
 * updates are posted through the handler before they reach the adapter. When opened from the team
 * detail screen the list is read-only: the create button is hidden, rows do not open and markers
 * are not cleared.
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
import com.solrenor.adapter.TeamActivityListAdapter;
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

/**球队活动列表
 */
public class TeamActivityListActivity extends BaseListActivity implements
        LoaderManager.LoaderCallbacks<TeamActivityLists>, Observer {
    private TeamActivityListAdapter mAdapter;
    private int teamId;
    private boolean isSinceTeamDetail; // 是否TeamDetail过来
    /**
     * Created on the main thread, so observer updates that are posted here change the adapter on
     * the UI thread rather than on the notifying thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppMsg appMsg = (AppMsg) msg.obj;
            ReFreshAppMsg(appMsg);
        }
    };

    @Override
    protected void initIntentData(Bundle bundle) {
        // Read before the layout is built, since setLayout branches on isSinceTeamDetail.
        teamId = bundle.getInt("teamId");
        isSinceTeamDetail = bundle.getBoolean("isSinceTeamDetail");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication.appMsgTeamCenterUtil.addObserver(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.team_activity_list);
        setLayout();
    }

    private void setLayout() {
        this.findViewById(R.id.ib_result).setOnClickListener(this);
        Button btnCreateActivity = (Button) this
                .findViewById(R.id.bt_create_activity);

        // When opened from team detail, the create button is hidden and its click listener is
        // never registered.
        if (isSinceTeamDetail) {
            btnCreateActivity.setVisibility(View.GONE);
        } else {
            btnCreateActivity.setOnClickListener(this);
        }
    }

    /**
     * 重绘消息
     *
     * @param appMsg
     */
    private void ReFreshAppMsg(AppMsg appMsg) {
        // A null or empty message list is ignored, so the existing markers stay as they are.
        // Nothing happens before setAdapter has created mAdapter.
        if (mAdapter != null && appMsg.actMessageList != null
                && appMsg.actMessageList.size() > 0) {
            this.mAdapter.setActListDic(appMsg.actMessageList);
        }
    }

    @Override
    protected void onResume() {
        // 刷新消息提示
        if (this.mApplication.appMsgTeamCenterUtil.appMsg != null) {
            ReFreshAppMsg(this.mApplication.appMsgTeamCenterUtil.appMsg);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_result:
                finish();
                break;
            case R.id.bt_create_activity:
                Bundle bundle = new Bundle();
                bundle.putInt("teamId", teamId);
                // Request code 1 is shared with both detail screens. onActivityResult reloads the
                // list when the result carries isRefresh set to true.
                this.goToOthersForResult(CreateActivityActivity.class, bundle,
                        1);
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void setLoader() {
        // Loader id 0 is the same id that getDatas restarts with a page index.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex()); // 设置页索引
        // restartLoader drops the previous request for id 0, so the new page index takes effect.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void setAdapter() {
        mAdapter = new TeamActivityListAdapter(this);
        getListView().setAdapter(mAdapter);
    }

    @Override
    protected void setDatas(List<BaseListItem> items) {
        // On a refresh the old rows are dropped once before the new page is appended; later pages
        // are appended to them.
        if (isRefresh) {
            mItems.clear();
            isRefresh = false;
        }

        if (items != null) {
            for (BaseListItem item : items) {
                mItems.add(item);
            }

            // 隐藏或显示无数据控件
            if (items.size() == 0 && mAdapter.getDatas().size() == 0) {
                tv_no_data.setVisibility(View.VISIBLE);
            } else {
                tv_no_data.setVisibility(View.GONE);
            }

            mAdapter.setDatas(mItems);
            this.dataLoadFinish(); // 加载完成时调用
        }
    }

    @Override
    public Loader<TeamActivityLists> onCreateLoader(int id, Bundle args) {
        // Without args, as on the first initLoader call, page 0 is requested.
        int pi = 0;
        if (args != null) { // 页码从0开始
            pi = args.getInt("pageIndex", 0);
        }

        // 请求Url获取球队活动
        String url = UriUtil.getActivities(teamId, pi, 20); //请求URL
        return new TeamActivityListsLoader(this, url, baseParams);
    }

    @Override
    public void onLoadFinished(Loader<TeamActivityLists> loader,
                               TeamActivityLists data) {
        List<BaseListItem> items = new ArrayList<BaseListItem>();
        if (data != null && data.lists != null) {
            // The total page count from the response drives the base list's paging.
            setTotalPages(data.totalPages);
            List<Integer> actIdList = new ArrayList<Integer>(); // 需要清除的ActIdList
            for (TeamActivityLists.TeamActivityList item : data.lists) {
                String lActivityOn = DateUtil.getDateString(item.lActivityOn,
                        DateUtil.sdfyyyy_MM_dd_HH_mm);
                List<String> distanceList = DateUtil
                        .getActivityDisTime(item.lActivityOn);
                // The distance helper yields one or two strings. With one, the row's second
                // distance slot gets an empty string.
                if (distanceList.size() == 1) {
                    items.add(new BaseListItem(item.activityId,
                            item.initAvatarId, item.name, lActivityOn,
                            item.courseName, distanceList.get(0), "",
                            item.isOrganizerManaged));
                } else {
                    items.add(new BaseListItem(item.activityId,
                            item.initAvatarId, item.name, lActivityOn,
                            item.courseName, distanceList.get(0),
                            distanceList.get(1), item.isOrganizerManaged));
                }

                actIdList.add(item.activityId); // 添加ActId
            }

            if (this.mApplication.appMsgTeamCenterUtil != null
                    && this.mApplication.appMsgTeamCenterUtil.appMsg != null) {
                ReFreshAppMsg(this.mApplication.appMsgTeamCenterUtil.appMsg); // 重组消息
            }

            // Markers for every activity on this page are cleared only in the team's own list, not
            // in the read-only list opened from team detail.
            if (actIdList.size() > 0 && !isSinceTeamDetail) {
                this.mApplication.appMsgTeamCenterUtil
                        .cleanActManageArray(actIdList);
            }
        } else {
            // With no data, total pages are set to 0 and an empty list still goes to setDatas, so
            // loading finishes and the no-data check runs.
            setTotalPages(0);
        }
        setDatas(items);
    }

    @Override
    public void onLoaderReset(Loader<TeamActivityLists> arg0) {

    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view,
                                int realPosition, long id) {
        // Row taps do nothing when the list was opened from team detail.
        if (!isSinceTeamDetail) {
            // 清除针对单个Activity的数据提示项
            int actId = getItems().get(realPosition).mID;
            if (this.mApplication.appMsgTeamCenterUtil.appMsg != null
                    && this.mApplication.appMsgTeamCenterUtil.appMsg.actMessageList != null
                    && this.mApplication.appMsgTeamCenterUtil.appMsg.actMessageList
                    .containsKey(actId + "")) {
                this.mApplication.appMsgTeamCenterUtil
                        .cleanActManageByAID(actId + ""); // 单个项点进后刷新
            }

            // 跳转
            Bundle bundle = new Bundle();
            bundle.putInt("actId", actId);
            bundle.putInt("teamId", teamId);

            // Organizer-managed activities open the newer detail screen. Both screens use request
            // code 1.
            if (getItems().get(realPosition).isOrganizerManaged) {
                this.goToOthersForResult(TeamActivityDetailNewActivity.class, bundle,
                        1);
            } else {
                this.goToOthersForResult(TeamActivityDetailActivity.class, bundle, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Bundle data) {
        // A null result bundle is ignored, so the list is not reloaded.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    if (data.getBoolean("isRefresh")) {
                        onRefresh();
                    }

                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the observer so the message center no longer refers to this activity once it is
        // destroyed.
        this.mApplication.appMsgTeamCenterUtil.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // 消息中心监听的球队通道
        if (data != null && data instanceof AppMsg) {
            AppMsg appMsg = (AppMsg) data;
            // 交给Handler在主线程处理
            Message msg = Message.obtain();
            // what is set here, but handleMessage reads only obj.
            msg.what = 1; // 球队通道区分
            msg.obj = appMsg;
            handler.sendMessage(msg);
        }
    }
}
