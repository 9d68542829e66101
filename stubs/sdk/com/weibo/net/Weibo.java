/*
 * Stand-in for the Sina Weibo SDK's Weibo. There is no Weibo service here: no user is ever
 * authorised, so getAccessToken is null (the app then takes its sign-in path), and sharing
 * throws WeiboException.
 */
package com.weibo.net;

import android.app.Activity;

public class Weibo {
	private static Weibo instance;
	private AccessToken accessToken;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public boolean share2weibo(Activity activity, String token, String secret, String content,
			String picPath) throws WeiboException {
		throw new WeiboException("not authorised");
	}
}
