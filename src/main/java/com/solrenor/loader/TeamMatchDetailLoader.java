/*
 * Fetches one match's MatchDetail by matchId with baseParams and caches the delivered detail
 * across starts. onStartLoading first redelivers the cache, then forces a fetch if the cache is
 * empty or content changed; deliverResult stores before checking isStarted; onStopLoading cancels
 * a running fetch.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.MatchDetail;
import com.solrenor.utils.DataUtil;

/**
 * 球队赛事详情加载器
 */
public class TeamMatchDetailLoader extends AsyncTaskLoader<MatchDetail>
{
    private DataUtil mDataUtil;
    private MatchDetail matchDetail;

    private int matchId; // 比赛ID

    private Bundle baseParams;// 基本参数

    public TeamMatchDetailLoader(Context context)
    {
        super(context);
    }
    public TeamMatchDetailLoader(Context context, int matchId, Bundle baseParams)
    {
        super(context);
        this.matchId = matchId;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }
    
    @Override
    public MatchDetail loadInBackground()
    {
        return mDataUtil.getTeamMatchDetail(matchId, baseParams);
    }
    @Override
    public void deliverResult(MatchDetail data)
    {
        // A null reply is stored too, so the next start fetches again rather than keeping an older
        // detail.
        matchDetail = data;
        if (isStarted())
        {
            super.deliverResult(data);
        }
    }
    @Override
    protected void onStartLoading()
    {
        if (matchDetail != null)
        {
            deliverResult(matchDetail);
        }
        
        if (takeContentChanged() || matchDetail == null)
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
