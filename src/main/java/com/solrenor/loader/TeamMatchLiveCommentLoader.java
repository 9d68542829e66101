/*
 * Fetches one page of live-comment lists for a match stage and stage group, chosen by
 * matchStageId, stageGroupId and page pi, and caches the delivered page. Starts redeliver the
 * cache and refetch only when it is empty or content changed, which lets a content change pull
 * newer comments; stopping cancels the fetch.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.TeamMatchLiveCommentLists;
import com.solrenor.utils.DataUtil;

/**
 * 球队赛事直播评论列表加载器
 */
public class TeamMatchLiveCommentLoader extends AsyncTaskLoader<TeamMatchLiveCommentLists>
{
    private DataUtil mDataUtil;
    private TeamMatchLiveCommentLists lists;
    private int matchStageId;
    private int stageGroupId;
    private int pi;
    private Bundle baseParams;// 基本参数

    public TeamMatchLiveCommentLoader(Context context, int matchStageId, int stageGroupId,
                    int pi, Bundle baseParams)
    {
        super(context);
        this.matchStageId = matchStageId;
        this.stageGroupId = stageGroupId;
        this.pi = pi;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }

    @Override
    public TeamMatchLiveCommentLists loadInBackground()
    {
        return mDataUtil.getTeamMatchComment(matchStageId, stageGroupId, pi, baseParams);
    }

    @Override
    public void deliverResult(TeamMatchLiveCommentLists data)
    {
        // Replaced wholesale by each delivery; pages are not merged here.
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
