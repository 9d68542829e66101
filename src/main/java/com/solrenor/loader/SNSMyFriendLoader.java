/*
 * Loads FriendLists via DataUtil.getMyFriend(pi, ps, baseParams) on a worker thread. It caches the
 * result so that a restarted loader shows it without a new request.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.FriendLists;
import com.solrenor.utils.DataUtil;

public class SNSMyFriendLoader extends AsyncTaskLoader<FriendLists>{

	private DataUtil mDataUtil = new DataUtil();
	private FriendLists friendLists;
	private Bundle baseParams;
	private int pi;
	private int ps;
	
	public SNSMyFriendLoader(Context context,int pi,int ps,Bundle baseParams) {
		super(context);
		this.baseParams  = baseParams;
		this.pi = pi;
		this.ps = ps;
	}

	@Override
	public FriendLists loadInBackground() {
		return mDataUtil.getMyFriend(pi, ps,baseParams);
	}

	@Override
	public void deliverResult(FriendLists data) {
		friendLists = data;
        if (isStarted()){
           super.deliverResult(data);
        }
	}
	
	 @Override
    protected void onStartLoading() {
        if (friendLists != null) {
            deliverResult(friendLists);
        }

        // Example: while friendLists is null, every start forces a load; once a non-null list is
        // cached, a start only redelivers it unless content was marked changed.
        if (takeContentChanged() || friendLists == null) {
            forceLoad();
        }
    }
	 
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
