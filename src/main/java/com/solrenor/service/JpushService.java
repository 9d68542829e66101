package com.solrenor.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.solrenor.receiver.JpushReceiver;

public class JpushService extends Service {
	
	String action1 = "cn.jpush.android.intent.REGISTRATION";
	String action2 = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	String action3 = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	String action4 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	String action5 = "android.intent.action.USER_PRESENT";
	String action6 = "android.net.conn.CONNECTIVITY_CHANGE";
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
		mFilter.addAction(action1);
		mFilter.addAction(action2);
		mFilter.addAction(action3);
		mFilter.addAction(action4);
		mFilter.addCategory(category);
		registerReceiver(jr, mFilter);
	}
}
