/*
 * Runs a keyword search over stored score cards on the loader's background thread, handing custID,
 * type and keyword to a new ScoreCardUtil built from context; a keyword that StringUtil.isNotNull
 * rejects gives a null result and no query runs.
 */
package com.solrenor.loader;

import android.content.Context;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.db.ScoreCardUtil;
import com.solrenor.structure.ScoreCard;
import com.solrenor.utils.StringUtil;

import java.util.List;

/**
 * 搜索记分卡
 */
public class ScoreCardSearchLoader extends
                BaseAsyncTaskLoader<List<ScoreCard>>
{
    private String keyword;

    private int custID;

    private int type;

    public ScoreCardSearchLoader(Context context, int custID, int type, String keyword)
    {
        super(context);
        this.custID = custID;
        this.type = type;
        this.keyword = keyword;
    }

    @Override
    public List<ScoreCard> loadInBackground()
    {
        return StringUtil.isNotNull(keyword) ? new ScoreCardUtil(context)
                        .queryDataBySearch(custID, type, keyword) : null;
    }

}
