/*
 * Picks the fairway-list URL for up to two chosen courts and fetches it through the mDataUtil and
 * baseParams inherited from CourtDetailLoader. A 0 in either of the two array slots means that
 * slot holds no court, so the request covers only the non-zero slots; with both at 0 nothing is
 * fetched and null is returned.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;

import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.utils.UriUtil;

public class ScoreCourtDetailLoader extends CourtDetailLoader
{
    /**
     * Only indexes 0 and 1 are read, so the array needs at least two elements; the constructor
     * keeps the caller's array reference.
     */
    private int[] mChoosedCourtIDs;

    public ScoreCourtDetailLoader(Context context, int cid, int[] courtIDs,
                    Bundle baseParams)
    {
        super(context, cid, baseParams);
        mChoosedCourtIDs = courtIDs;
    }

    @Override
    public CourseFairwayLists loadInBackground()
    {
        CourseFairwayLists lists = null;
        if (mChoosedCourtIDs[0] == 0 && mChoosedCourtIDs[1] == 0)
        {// 没有数据
        }
        else
        {
            String url;
            if (mChoosedCourtIDs[0] == 0)
            // 只有第二场有数据
            {
                url = UriUtil.getUriFairwayList(mChoosedCourtIDs[1]);
            }
            else if (mChoosedCourtIDs[1] == 0)
            // 只有第一场有数据
            {
                url = UriUtil.getUriFairwayList(mChoosedCourtIDs[0]);
            }
            else
            // 两场都有数据
            {
                // Example: {3, 7} builds one combined URL for courts 3 and 7, while {0, 7} or {7,
                // 0} falls to the single-court URL for 7.
                url = UriUtil.getUriTowFairwayList(mChoosedCourtIDs[0],
                                mChoosedCourtIDs[1]);
            }
            lists = mDataUtil
                            .getCourseFairwayLists(url, baseParams);
        }
        return lists;
    }

}
