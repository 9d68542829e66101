/*
 * Stand-in for the JPush push service's JPushInterface. There is no push server: init, alias,
 * stop and resume calls are kept here, and messages reach the app as broadcasts with the ACTION_ and
 * EXTRA_ names below (e.g. an Intent with action ACTION_MESSAGE_RECEIVED, the text in
 * EXTRA_MESSAGE and the JSON of JpushExtra in EXTRA_EXTRA, category com.solrenor).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** State of the push service, as the app last set it. */
	public static boolean debugMode;
	public static boolean started;
	public static String alias;
	public static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		started = true;
	}

	public static void stopPush(Context context) {
		started = false;
	}

	public static void resumePush(Context context) {
		started = true;
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
		alias = newAlias;
		tags = newTags;
	}
}
