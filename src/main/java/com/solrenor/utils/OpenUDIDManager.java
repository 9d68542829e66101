package com.solrenor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 设备的开放唯一标识：取系统的ANDROID_ID，没有时随机生成64位十六进制数，保存后一直使用同一个
 */
public class OpenUDIDManager {

	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	private static String sOpenUDID;
	private static boolean sInitialized;

	public static void sync(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = sp.getString(PREF_KEY, null);
		if (!StringUtil.isNotNull(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (!StringUtil.isNotNull(id)) {
				id = new BigInteger(64, new SecureRandom()).toString(16);
			}
			sp.edit().putString(PREF_KEY, id).commit();
		}
		sOpenUDID = id;
		sInitialized = true;
	}

	public static boolean isInitialized() {
		return sInitialized;
	}

	public static String getOpenUDID() {
		return sOpenUDID;
	}
}
