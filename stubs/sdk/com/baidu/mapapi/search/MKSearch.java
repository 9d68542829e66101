/*
 * Stand-in for the Baidu search SDK's MKSearch. Route search is Baidu's server, which is not
 * here: every driving search answers through the listener, on the main thread, that no route
 * was found (a null result and error RESULT_NOT_FOUND).
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
	public static final int RESULT_NOT_FOUND = 100;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int setDrivingPolicy(int policy) {
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKSearchListener l = listener;
		if (l == null) {
			return -1;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onGetDrivingRouteResult(null, RESULT_NOT_FOUND);
			}
		});
		return 0;
	}
}
