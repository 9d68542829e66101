/*
 * Loads one UserDetail for userID through DataUtil.getUserDetail with baseParams. It caches the
 * result in userDetail so that restarts redeliver it and skip a new request.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.UserDetail;
import com.solrenor.utils.DataUtil;

public class SNSUserDetailLoader extends AsyncTaskLoader<UserDetail>{

	private DataUtil mDataUtil;
	private UserDetail userDetail;
	private int userID;
	private Bundle baseParams;
	
	public SNSUserDetailLoader(Context context,int userID,Bundle baseParams) {
		super(context);
		this.userID = userID;
		this.baseParams =baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public UserDetail loadInBackground() {
		return mDataUtil.getUserDetail(userID, baseParams);
	}

	@Override
	public void deliverResult(UserDetail data) {
		userDetail = data;
        if (isStarted()){
           // Passes the field just assigned, which equals data, so the listener gets the same
           // object that is cached.
           super.deliverResult(userDetail);
        }
	}
	 @Override
	    protected void onStartLoading() {
	        if (userDetail != null) {
	            deliverResult(userDetail);
	        }

	        // Refetches when no detail is cached or content changed.
	        if (takeContentChanged() || userDetail == null) {
	            forceLoad();
	        }
	    }
		 
		@Override
		protected void onStopLoading() {
			cancelLoad();
		}

}
