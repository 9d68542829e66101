/*
 * Searches teams by keyword through DataUtil with baseParams and caches the last TeamLists
 * delivered. Restarts reuse that result rather than searching again, unless the cache is empty or
 * content changed; stopping cancels a running search.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.TeamLists;
import com.solrenor.utils.DataUtil;

/**
 * 球队列表(搜索)加载器
 */
public class TeamListLBySearchLoader extends
                AsyncTaskLoader<TeamLists>
{
    private DataUtil mDataUtil;
    private TeamLists lists;
    private String keyWord;
    private Bundle baseParams;

    public TeamListLBySearchLoader(Context context, String key, Bundle baseParams)
    {
        super(context);
        // The keyword is fixed for the life of the instance, so a different search term needs a
        // new loader instance.
        keyWord = key;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }

    @Override
    public TeamLists loadInBackground()
    {
        return mDataUtil.getTeamListsBySearch(keyWord, baseParams);
    }

    @Override
    public void deliverResult(TeamLists data)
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
