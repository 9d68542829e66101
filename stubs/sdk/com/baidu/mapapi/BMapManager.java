/*
 * Stand-in for the Baidu map SDK's BMapManager. The stand-in map needs no key or engine, so
 * init always succeeds.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	/** listener: the app passes null. */
	public boolean init(String key, Object listener) {
		return true;
	}

	/** Nothing to release: the stand-in holds no engine. */
	public void destroy() {
	}
}
