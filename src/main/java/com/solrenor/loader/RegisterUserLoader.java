/*
 * Posts an UpdateDC_User registration through DataUtil.postRegister and caches the JasonResult
 * reply. Stopping does not cancel the post; uploadPending keeps a restart from starting a second
 * post while one runs, and only onReset cancels.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.JasonResult;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.DataUtil;

public class RegisterUserLoader extends AsyncTaskLoader<JasonResult> {
    private DataUtil mDataUtil;
    private JasonResult jasonResult;
    /**
     * Set when a post starts and cleared by deliverResult or onCanceled, so it is true only while
     * a post is outstanding.
     */
    private boolean uploadPending;
    private Bundle baseParams;
    private UpdateDC_User upDateDC_User;

    public RegisterUserLoader(Context context, UpdateDC_User upDateDC_User, Bundle baseParams) {
        super(context);
        this.upDateDC_User = upDateDC_User;
        this.baseParams = baseParams;
        mDataUtil = new DataUtil();
    }

    @Override
    public JasonResult loadInBackground() {
        return mDataUtil.postRegister(upDateDC_User, baseParams);
    }

    @Override
    public void deliverResult(JasonResult data) {
        jasonResult = data;
        uploadPending = false;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (jasonResult != null) {
            deliverResult(jasonResult);
        }

        // Example: a start posts and sets the flag; a stop and restart before the reply skips
        // forceLoad; a null reply clears the flag, so the next start posts again.
        if (takeContentChanged() || (jasonResult == null && !uploadPending)) {
            uploadPending = true;
            forceLoad();
        }
    }

    @Override
    public void onCanceled(JasonResult data) {
        uploadPending = false;
    }

    @Override
    protected void onStopLoading() {
        // An upload in flight keeps running so its reply is cached for the next start.
    }

    @Override
    protected void onReset() {
        cancelLoad();
    }

}
