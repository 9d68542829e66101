/*
 * Asks DataUtil.getCheckupPhoneNumberIsExist about phoneNumber, with baseParams, on a worker
 * thread. It caches the JasonResult so that a restarted loader returns the earlier answer instead
 * of asking again.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.JasonResult;
import com.solrenor.utils.DataUtil;

public class RegisterCheckupPhoneLoader extends
		AsyncTaskLoader<JasonResult> {

	private DataUtil mDataUtil;
	private JasonResult jasonResult;
	private Bundle baseParams;
	private String phoneNumber;
	
	public RegisterCheckupPhoneLoader(Context context,String phoneNumber,Bundle baseParams) {
		super(context);
		this.phoneNumber = phoneNumber;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public JasonResult loadInBackground() {
		return mDataUtil.getCheckupPhoneNumberIsExist(phoneNumber,baseParams);
	}

	@Override
	public void deliverResult(JasonResult data) {
		jasonResult = data;
        if (isStarted()){
           super.deliverResult(data);
        }
	}
	
	 @Override
    protected void onStartLoading() {
        if (jasonResult != null) {
            deliverResult(jasonResult);
        }

        // A null answer is not cached, so the next start repeats the check; a content change also
        // forces a fresh check.
        if (takeContentChanged() || jasonResult == null) {
            forceLoad();
        }
    }
	 
	@Override
	protected void onStopLoading() {
		// Stopping cancels a check in progress.
		cancelLoad();
	}

}
