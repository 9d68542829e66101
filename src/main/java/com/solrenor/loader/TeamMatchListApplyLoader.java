/*
 * Fetches MatchLists from a caller-given URL with baseParams and keeps the last delivered lists.
 * Each start redelivers them and fetches only when none are kept or a content change is pending;
 * stopping cancels the running fetch.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.MatchLists;
import com.solrenor.utils.DataUtil;

/**
 * 球队赛事列表(报名)加载器
 */
public class TeamMatchListApplyLoader extends AsyncTaskLoader<MatchLists>
{
    private DataUtil mDataUtil;
    private MatchLists lists;
    private String url;// URL
    private Bundle baseParams;// 基本参数

    public TeamMatchListApplyLoader(Context context)
    {
        super(context);
    }

    public TeamMatchListApplyLoader(Context context, String url,
                    Bundle baseParams)
    {
        super(context);
        this.url = url;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }

    @Override
    public MatchLists loadInBackground()
    {
        return mDataUtil.getTeamMatchList(url, baseParams);
    }

    @Override
    public void deliverResult(MatchLists data)
    {
        // Storing before the started check means a reply that arrives while stopped waits here for
        // the next onStartLoading.
        lists = data;
        if (isStarted())
        {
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
