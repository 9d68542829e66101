/*
 * Fetches CourseFairwayLists from a caller-given URL via DataUtil.getCourtInfo with baseParams and
 * caches the delivered lists. Each start redelivers the cache and fetches only when it is empty or
 * content changed; stopping cancels the fetch.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.utils.DataUtil;

/**
 * 选择果岭加载器
 */
public class TeamRequestFairwayListsLoader extends AsyncTaskLoader<CourseFairwayLists>
{
    /**
     * baseParams, mDataUtil and the cached lists are protected so subclasses can reuse them; url
     * stays private to this class.
     */
    protected Bundle baseParams;
    private String url;
    protected DataUtil mDataUtil;

    protected CourseFairwayLists mCourseFairwayLists;

    public TeamRequestFairwayListsLoader(Context context, String url, Bundle baseParams)
    {
        super(context);
        this.baseParams = baseParams;
        this.url = url;
        mDataUtil = new DataUtil();
    }

    @Override
    public CourseFairwayLists loadInBackground()
    {
        return mDataUtil.getCourtInfo(url, baseParams);
    }

    @Override
    protected void onStartLoading()
    {
        if (mCourseFairwayLists != null)
            deliverResult(mCourseFairwayLists);
        if (takeContentChanged() || mCourseFairwayLists == null)
            forceLoad();
    }

    @Override
    public void deliverResult(CourseFairwayLists data)
    {
        mCourseFairwayLists = data;
        if (isStarted())
        {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStopLoading()
    {
        cancelLoad();
    }

}
