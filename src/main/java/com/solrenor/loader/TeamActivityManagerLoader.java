/*
 * Serves FriendLists through a cache-and-redeliver pattern. deliverResult keeps the last value and
 * forwards it only while started, onStartLoading redelivers a kept value and forces a load when
 * none is kept or content changed, and onStopLoading cancels a running load.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.FriendLists;
import com.solrenor.utils.DataUtil;

/**
 * 获取好友列表用的加载器
 */
public class TeamActivityManagerLoader extends
                AsyncTaskLoader<FriendLists>
{

    private DataUtil mDataUtil = new DataUtil();
    private int pi;// 页码

    private int ps;// 每页条数
    private Bundle baseParams;// 基本参数
    private FriendLists friendLists;

    public TeamActivityManagerLoader(Context context, int pi, int ps,
                    Bundle baseParams)
    {
        super(context);
        this.baseParams = baseParams;
        this.pi = pi;
        this.ps = ps;
    }

    @Override
    public FriendLists loadInBackground()
    {
        return null;
    }

    @Override
    public void deliverResult(FriendLists data)
    {
        friendLists = data;
        if (isStarted())
        {
            super.deliverResult(friendLists);
        }
    }

    /**
     * 当开始加载时调用
     */
    @Override
    protected void onStartLoading()
    {
        if (friendLists != null)
        {
            deliverResult(friendLists);
        }

        // takeContentChanged is evaluated first because of the short-circuit order, so the change
        // flag is cleared on every start, even when the empty cache alone would trigger the load.
        if (takeContentChanged() || friendLists == null)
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
