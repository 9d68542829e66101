/*
 * Fetches the ActGrpDetail for one actgrpId with baseParams and keeps the last delivered object. A
 * restart shows it immediately and refetches only when the cache is empty or a content change was
 * recorded; onStopLoading cancels the fetch in progress.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.ActGrpDetail;
import com.solrenor.utils.DataUtil;

/**
 * 活动组详情加载器
 */
public class TeamActivityGroupDetailLoader extends
                AsyncTaskLoader<ActGrpDetail>
{
    private DataUtil mDataUtil;

    private ActGrpDetail actgrpDetail;

    private int actgrpId; // 活动组ID

    private Bundle baseParams;// 基本参数

    public TeamActivityGroupDetailLoader(Context context, int actgrpId,
                    Bundle baseParams)
    {
        super(context);
        this.actgrpId = actgrpId;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }

    @Override
    public ActGrpDetail loadInBackground()
    {
        return mDataUtil.getActGrpDetail(actgrpId, baseParams);
    }

    @Override
    public void deliverResult(ActGrpDetail data)
    {
        actgrpDetail = data;
        if (isStarted())
        {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading()
    {
        if (actgrpDetail != null)
        {
            deliverResult(actgrpDetail);
        }

        // takeContentChanged also clears the pending change flag, so one change noted while
        // stopped triggers one reload here.
        if (takeContentChanged() || actgrpDetail == null)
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
