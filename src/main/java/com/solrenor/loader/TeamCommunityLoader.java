/*
 * Fetches the MyTeamHP data for one teamId with baseParams and caches the last delivered value for
 * reuse across restarts. On start it redelivers the cache, then fetches if needed; on delivery it
 * stores, then forwards if started; on stop it cancels.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.MyTeamHP;
import com.solrenor.utils.DataUtil;

public class TeamCommunityLoader extends
                AsyncTaskLoader<MyTeamHP>
{
    /**
     * Created at field initialisation, so each instance has its DataUtil before the constructor
     * body runs.
     */
    private DataUtil mDataUtil = new DataUtil();
    private int teamId;// 球队ID

    private Bundle baseParams;// 基本参数
    private MyTeamHP teamHP;

    public TeamCommunityLoader(Context context, int teamId, Bundle baseParams)
    {
        super(context);
        this.teamId = teamId;
        this.baseParams = baseParams;
    }

    @Override
    public MyTeamHP loadInBackground()
    {// 加载数据
        return mDataUtil.getTeamCommunity(teamId, baseParams);
    }

    @Override
    public void deliverResult(MyTeamHP data)
    {
        teamHP = data;
        if (isStarted())
        {
            super.deliverResult(teamHP);
        }
    }

    /**
     * 当开始加载时调用
     */
    @Override
    protected void onStartLoading()
    {
        if (teamHP != null)
        {
            deliverResult(teamHP);
        }

        if (takeContentChanged() || teamHP == null)
        {
            forceLoad();
        }
    }

    /**
     * 当停止加载时调用
     */
    @Override
    protected void onStopLoading()
    {
        cancelLoad();
    }
}
