/*
 * Fetches one activity's ActDetail by actId, passing baseParams and the isOrganizerManaged flag
 * through to DataUtil, and caches the last delivered detail. Each start redelivers any cached
 * detail and then fetches when nothing is cached or takeContentChanged reports a change; stopping
 * cancels an in-flight fetch.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.ActDetail;
import com.solrenor.utils.DataUtil;

/**
 * 活动详情加载器
 */
public class TeamActivityDetailLoader extends
                AsyncTaskLoader<ActDetail>
{
    private DataUtil mDataUtil;

    private ActDetail actDetail;

    private int actId; // 活动ID

    private Bundle baseParams;// 基本参数

    private boolean isOrganizerManaged;

    public TeamActivityDetailLoader(Context context, int actId,
                    boolean isOrganizerManaged, Bundle baseParams)
    {
        super(context);
        this.actId = actId;
        this.baseParams = baseParams;
        this.isOrganizerManaged = isOrganizerManaged;
        mDataUtil = new DataUtil();
    }

    @Override
    public ActDetail loadInBackground()
    {
        return mDataUtil.getActivityDetail(actId, baseParams,
                        isOrganizerManaged);
    }

    @Override
    public void deliverResult(ActDetail data)
    {
        actDetail = data;
        if (isStarted())
        {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading()
    {
        if (actDetail != null)
        {
            deliverResult(actDetail);
        }

        // A null reply from DataUtil leaves actDetail null, so every later start fetches again.
        if (takeContentChanged() || actDetail == null)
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
