/*
 * A background service that, when created, registers a JpushReceiver at runtime for four JPush
 * actions with priority 1000 and the package category. It does not support binding, since onBind
 * returns null.
 */
package com.solrenor.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

import com.solrenor.receiver.JpushReceiver;

public class JpushService extends Service {
	
	String category = "com.solrenor";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		JpushReceiver jr = new JpushReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.setPriority(1000);
		mFilter.addAction(JPushInterface.ACTION_REGISTRATION_ID);
		mFilter.addAction(JPushInterface.ACTION_MESSAGE_RECEIVED);
		mFilter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		mFilter.addAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
		mFilter.addCategory(category);
		registerReceiver(jr, mFilter);
	}
}
