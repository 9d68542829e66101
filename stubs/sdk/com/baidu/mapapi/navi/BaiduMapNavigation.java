/*
 * Stand-in for the Baidu navigation SDK's BaiduMapNavigation. Navigation hands over to the Baidu
 * Maps app, which this device does not have: opening it always throws
 * BaiduMapAppNotSupportNaviException, and there is no app store to fetch it from.
 */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviPara para, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu Maps app not installed");
	}

	/** Nothing to fetch the app from on this device. */
	public static void GetLatestBaiduMapApp(Context context) {
	}
}
