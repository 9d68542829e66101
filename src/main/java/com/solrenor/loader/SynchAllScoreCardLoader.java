/*
 * Uploads all score-card data in one DC_SCSyncAllInf request and returns the server's
 * SC_SCSyncAllInf reply. Stopping does not cancel the upload. The uploadPending flag keeps a
 * restart from firing a second upload while one runs, and the cached reply is redelivered on later
 * starts instead of uploading again.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.DC_SCSyncAllInf;
import com.solrenor.structure.SC_SCSyncAllInf;
import com.solrenor.utils.DataUtil;

public class SynchAllScoreCardLoader extends AsyncTaskLoader<SC_SCSyncAllInf>
{

    private SC_SCSyncAllInf resultData;
    private DataUtil dataUtil;
    private DC_SCSyncAllInf dc_SCSyncAllInf;
    private Bundle baseParams;
    /**
     * Set just before forceLoad and cleared when a reply is delivered or the load is cancelled.
     */
    private boolean uploadPending;

    public SynchAllScoreCardLoader(Context context, Bundle baseParams,
                    DC_SCSyncAllInf dc_SCSyncAllInf)
    {
        super(context);
        this.baseParams = baseParams;
        this.dc_SCSyncAllInf = dc_SCSyncAllInf;
        dataUtil = new DataUtil();
    }

    @Override
    public SC_SCSyncAllInf loadInBackground()
    {
        return dataUtil.postUploadAllScore(baseParams, dc_SCSyncAllInf);
    }

    @Override
    public void deliverResult(SC_SCSyncAllInf resultData)
    {
        this.resultData = resultData;
        uploadPending = false;
        if (isStarted())
        {
            super.deliverResult(resultData);
        }
    }

    @Override
    protected void onStartLoading()
    {
        if (resultData != null)
        {
            deliverResult(resultData);
        }

        // Example: start, stop, then start again before the reply; the second start sees
        // resultData null but uploadPending true, so it skips the upload. A flagged content change
        // bypasses this guard.
        if (takeContentChanged() || (resultData == null && !uploadPending))
        {
            uploadPending = true;
            forceLoad();
        }
    }

    @Override
    public void onCanceled(SC_SCSyncAllInf data)
    {
        uploadPending = false;
    }

    @Override
    protected void onStopLoading()
    {
        // An upload in flight keeps running so its reply is cached for the next start.
    }

    @Override
    protected void onReset()
    {
        cancelLoad();
    }

}
