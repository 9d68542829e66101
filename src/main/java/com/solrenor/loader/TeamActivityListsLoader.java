/*
 * Fetches TeamActivityLists from a caller-given URL with baseParams and caches the last delivered
 * lists. onStartLoading redelivers the cache and fetches when it is empty or content changed;
 * deliverResult stores first and forwards only while started; onStopLoading cancels the running
 * fetch.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.TeamActivityLists;
import com.solrenor.utils.DataUtil;

/**
 * 活动列表加载器
 */
public class TeamActivityListsLoader extends
                AsyncTaskLoader<TeamActivityLists>
{
    private DataUtil mDataUtil;

    private TeamActivityLists teamActivityLists;
    private String url;// URL
    private Bundle baseParams;// 基本参数

    public TeamActivityListsLoader(Context context)
    {
        super(context);
    }

    public TeamActivityListsLoader(Context context, String url,
                    Bundle baseParams)
    {
        super(context);
        this.url = url;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }

    @Override
    public TeamActivityLists loadInBackground()
    {
        return mDataUtil.getActivities(url, baseParams);
    }

    @Override
    public void deliverResult(TeamActivityLists data)
    {
        // The cache takes whatever arrives, null included, so a null reply drops the previous
        // lists and forces a fetch on the next start.
        teamActivityLists = data;
        if (isStarted())
        {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading()
    {
        if (teamActivityLists != null)
        {
            deliverResult(teamActivityLists);
        }

        if (takeContentChanged() || teamActivityLists == null)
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
