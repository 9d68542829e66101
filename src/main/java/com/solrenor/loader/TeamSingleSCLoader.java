/*
 * Fetches the SCLists score card for one pid within one actId with baseParams, caching the last
 * delivered lists. Starts redeliver the cache and fetch only when it is empty or content changed;
 * stopping cancels the fetch in flight.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.SCLists;
import com.solrenor.utils.DataUtil;

public class TeamSingleSCLoader extends
                AsyncTaskLoader<SCLists>
{
    private DataUtil mDataUtil;
    private SCLists scLists;
    private int actId;
    private int pid;
    private Bundle baseParams;

    public TeamSingleSCLoader(Context context, int actId, int pid,
                    Bundle baseParams)
    {
        super(context);
        this.actId = actId;
        this.pid = pid;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }

    @Override
    public SCLists loadInBackground()
    {
        // The DataUtil call takes pid before actId, the reverse of the constructor's order, so
        // swapping them here would query the wrong card.
        return mDataUtil.getSingleScoreCard(pid, actId, baseParams);
    }

    @Override
    public void deliverResult(SCLists data)
    {
        scLists = data;
        if (isStarted())
        {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading()
    {
        if (scLists != null)
        {
            deliverResult(scLists);
        }

        if (takeContentChanged() || scLists == null)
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
