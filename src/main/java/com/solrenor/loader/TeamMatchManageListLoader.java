/*
 * Fetches page pi of MyMatchLists with baseParams and caches the delivered page. On start the
 * cache is redelivered and a fetch is forced only when it is empty or content changed; a fetch
 * still running when the loader stops is cancelled.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.MyMatchLists;
import com.solrenor.utils.DataUtil;

/**
 * 赛事列表(管理)加载器
 */
public class TeamMatchManageListLoader extends AsyncTaskLoader<MyMatchLists>
{
    private DataUtil mDataUtil;
    private MyMatchLists lists;
    private int pi; // 页码

    private Bundle baseParams;// 基本参数

    public TeamMatchManageListLoader(Context context)
    {
        super(context);
    }

    public TeamMatchManageListLoader(Context context, int pi, Bundle baseParams)
    {
        super(context);
        this.pi = pi;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }

    @Override
    public MyMatchLists loadInBackground()
    {
        // Only pi and baseParams select the data, so a loader built for page 1 always reloads page
        // 1.
        return mDataUtil.getMyMatches(pi, baseParams);
    }

    @Override
    public void deliverResult(MyMatchLists data)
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
