/*
 * Fetches one team's TeamDetail by teamId with baseParams and keeps the last delivered detail.
 * Starting again hands it straight back and fetches only when nothing is cached or a content
 * change is pending; stopping cancels the fetch in flight.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.TeamDetail;
import com.solrenor.utils.DataUtil;

public class TeamDetailLoader extends AsyncTaskLoader<TeamDetail>
{
    private TeamDetail teamDetail;

    private DataUtil mDataUtil;

    private int teamId; // 球队ID

    private Bundle baseParams;// 基本参数

    public TeamDetailLoader(Context context, int teamId, Bundle baseParams)
    {
        super(context);
        this.teamId = teamId;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }

    @Override
    public TeamDetail loadInBackground()
    {
        return mDataUtil.getTeamDetail(teamId, baseParams);
    }

    @Override
    public void deliverResult(TeamDetail data)
    {
        teamDetail = data;
        if (isStarted())
        {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading()
    {
        if (teamDetail != null)
        {
            deliverResult(teamDetail);
        }

        // With a cached detail and a pending change, the old detail is shown first and the reload
        // replaces it when it arrives.
        if (takeContentChanged() || teamDetail == null)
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
