/*
 * Fetches CheckInLists from a caller-supplied URL with baseParams and caches the last delivered
 * result. A restarted loader hands back the cached lists at once and fetches again only when none
 * is cached or a content change was flagged; stopping cancels any fetch still running.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.CheckInLists;
import com.solrenor.utils.DataUtil;

public class SignInListLoader extends AsyncTaskLoader<CheckInLists>
{
    private CheckInLists checkInLists;
    private String url;// URL
    private Bundle baseParams;// 基本参数
    private DataUtil mDataUtil;
    public SignInListLoader(Context context, String url, Bundle baseParams)
    {
        super(context);
        this.url = url;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }

    @Override
    public CheckInLists loadInBackground()
    {
        return mDataUtil.getCheckInLists(url, baseParams);
    }

    @Override
    public void deliverResult(CheckInLists data)
    {
        // Cached even when not started, so a result that lands while stopped is handed over on the
        // next onStartLoading.
        checkInLists = data;
        if (isStarted())
        {
            super.deliverResult(data);
        }
    }
    @Override
    protected void onStartLoading()
    {
        if (checkInLists != null)
        {
            deliverResult(checkInLists);
        }

        if (takeContentChanged() || checkInLists == null)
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
