/*
 * Fetches TeamLists from a caller-chosen URL with baseParams and caches the last delivered lists.
 * A restarted loader returns them at once and fetches only when none are cached or
 * takeContentChanged reports a change; onStopLoading cancels the fetch in progress.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.TeamLists;
import com.solrenor.utils.DataUtil;

/**
 * 球队列表加载器
 */
public class TeamListLoader extends
                AsyncTaskLoader<TeamLists>
{
    private DataUtil mDataUtil;
    private TeamLists lists;
    private String url; // URL
    private Bundle baseParams; // 基本参数

    public TeamListLoader(Context context, String url, Bundle baseParams)
    {
        super(context);
        this.url = url;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }

    @Override
    public TeamLists loadInBackground()
    {
        return mDataUtil.getTeamLists(url, baseParams);
    }

    @Override
    public void deliverResult(TeamLists data)
    {
        lists = data;
        if (isStarted())
        {
            // While stopped the lists are only cached; the started check keeps them from going out
            // until the next start redelivers them.
            super.deliverResult(data);
        }
    }


    @Override
    protected void onStartLoading()
    {
        if (lists != null)
        {
            deliverResult(lists);
        }

        if (takeContentChanged() || lists == null)
        {
            forceLoad();
        }
    }


    @Override
    protected void onStopLoading()
    {
        cancelLoad();
    }

}
