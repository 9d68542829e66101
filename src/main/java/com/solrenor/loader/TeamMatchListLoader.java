/*
 * Fetches one page of SGMatchLists for a tabId and page index pi with baseParams, caching the
 * delivered page. The cache is redelivered on each start and refetched only when empty or after a
 * content change; stopping cancels the fetch.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.SGMatchLists;
import com.solrenor.utils.DataUtil;

/**
 * 球队赛事列表加载器
 */
public class TeamMatchListLoader extends AsyncTaskLoader<SGMatchLists>
{
    private DataUtil mDataUtil;
    private SGMatchLists lists;
    private int pi;// 页码
    private int tabId;
    private Bundle baseParams;// 基本参数

    public TeamMatchListLoader(Context context)
    {
        super(context);
    }

    public TeamMatchListLoader(Context context, int tabId, int pi,
                    Bundle baseParams)
    {
        super(context);
        this.pi = pi;
        this.tabId = tabId;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }

    @Override
    public SGMatchLists loadInBackground()
    {
        // tabId and pi are fixed per instance, so moving to another page or tab needs a new
        // loader; otherwise this cache returns the old page.
        return mDataUtil.getMatchList(tabId, pi, baseParams);
    }

    @Override
    public void deliverResult(SGMatchLists data)
    {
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
