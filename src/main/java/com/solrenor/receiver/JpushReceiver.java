/*
 * Handles broadcasts from the JPush library. A custom message's extras are parsed into a
 * JpushExtra and checked against the screen the user has open, using static state in ConstantUtil.
 * If it is not suppressed, the message is posted as a status-bar notification and re-sent inside
 * the app as a "receiver_appMsg" broadcast. Screen-unlock and connectivity broadcasts resume or
 * stop push depending on whether an active network is available. showWindow and the click listener
 * share the wm, view and tvMsg fields to add and remove a single overlay window.
 */
package com.solrenor.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.solrenor.R;
import com.solrenor.activity.SplashScreenActivity;
import com.solrenor.structure.AppMsgType;
import com.solrenor.structure.JpushExtra;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

public class JpushReceiver extends BroadcastReceiver {
	/**
	 * Created on the first call to showNotification and reused by later calls on the same receiver
	 * instance.
	 */
	private SharedPreferences sp;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		// A registration-id broadcast gets no handling; every other action goes through the chain
		// below.
		if(!JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) { // 自定义消息
				String msgContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				String jpushString = bundle.getString(JPushInterface.EXTRA_EXTRA);
				JpushExtra jpushExtra = null;
				
				// The extra JSON is parsed only when non-empty. If there is no JpushExtra after
				// this, the message is dropped with no notification and no in-app broadcast.
				if(StringUtil.isNotNull(jpushString)) {
					DataUtil dataUtil = new DataUtil();
					jpushExtra = dataUtil.analyzeJpushExtra(jpushString);
				}
				if(jpushExtra != null) {
					int mt = jpushExtra.MT;
					boolean is_show_notification = true;
					boolean isSound = false;
					// Each case hides the notification when the message belongs to the
					// conversation already on screen. A current id of 0 means nothing is open, so
					// the check fails. For example, FUID 42 with CURRENT_FUID 42 is hidden, while
					// CURRENT_FUID 0 shows it. Types with no case keep the defaults: shown, with
					// no forced sound.
					switch(mt) {
					case AppMsgType.Chat_O2O : // 收到一对一聊天信息
						if(jpushExtra.FUID == ConstantUtil.CURRENT_FUID && ConstantUtil.CURRENT_FUID != 0) {
							is_show_notification = false;
						}
						break;
					case AppMsgType.GroupChat_O2All : // 收到球队内部群聊天
						if(jpushExtra.AID == ConstantUtil.CURRENT_AID && ConstantUtil.CURRENT_AID != 0) {
							is_show_notification = false;
						}
						break;
					case AppMsgType.GolfTeam_NewTeamMessage : // 球队有新的群消息
						// Team messages are hidden only by this flag; no id is compared.
						if(ConstantUtil.IS_LOCATE_TEAM_CHAT) {
							is_show_notification = false;
						}
						break;
					case AppMsgType.GolfTeam_NewTeamActivityMessage : // 球队活动群消息
						// Here the zero test is on the incoming AID rather than on the current id,
						// so a message with AID 0 is always shown.
						if(ConstantUtil.CURRENT_ACTID == jpushExtra.AID && jpushExtra.AID != 0) {
							is_show_notification = false;
						}
						break;
					case AppMsgType.GolfTeam_NewPrivateMessage : // 球队私信信息
						if(jpushExtra.FUID == ConstantUtil.CURRENT_FUID && ConstantUtil.CURRENT_FUID != 0) {
							is_show_notification = false;
						}
						break;
					case AppMsgType.InfoCenter_NewInfo : // 开启声音提示
						// Forces sound for this type even when the user's push-sound preference is
						// off (see showNotification).
						isSound = true;
						break;
					}
					// A hidden message also skips the in-app broadcast, so "receiver_appMsg"
					// listeners never see messages for the conversation already open.
					if(is_show_notification) {
						// 消息头
						showNotification(context, msgContent, isSound);
						// 其他
						Intent broadCastIntent = new Intent();
						broadCastIntent.setAction("receiver_appMsg");
						broadCastIntent.putExtra("appMsg", jpushExtra);
						context.sendBroadcast(broadCastIntent);
					}
					if(ConstantUtil.IS_SHOW_WINDOW) {
					}
				}
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {  
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {  				
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				// When there is no default network, getActiveNetworkInfo returns null, and that
				// path stops push just as an unavailable network does.
				ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					JPushInterface.init(context);
					JPushInterface.resumePush(context);
				} else {
					JPushInterface.stopPush(context);
				}
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// Same logic as the unlock branch: push is initialised and resumed only with an
				// available active network, otherwise stopped.
				ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					JPushInterface.init(context);
					JPushInterface.resumePush(context);
				} else {
					JPushInterface.stopPush(context);
				}
			}
		}
	}
	
	/**
	 * Id for the next notification. It starts at 1 and rises after each post, so numbering
	 * continues only across broadcasts delivered to the same receiver instance.
	 */
	private int notificationId = 1;
	/**
	 * 显示消息头
	 * @param context
	 * @param msgContent
	 * @param isSound
	 */
	private void showNotification(Context context, String msgContent, boolean isSound) {
		if(sp == null) {
			sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		// The preference defaults to true, so sound plays until the user has explicitly stored
		// false.
		boolean isopenPushSound = sp.getBoolean("isopenPushSound", true);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.notification_icon;
		notification.audioStreamType= Notification.STREAM_DEFAULT; 
		// Sound is attached when either the user preference or the message type asks for it.
		// Otherwise no sound is set and the notification is silent.
		if(isopenPushSound || isSound) { // 播放声音
			notification.sound = Uri.parse("android.resource://com.solrenor/2131099649");
		}
		notification.tickerText = msgContent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
		// Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
		// PendingIntent that opens SplashScreenActivity. Recent Android versions require a
		// mutability flag, hence FLAG_IMMUTABLE.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, SplashScreenActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_view); 
		remoteViews.setImageViewResource(R.id.icon, R.drawable.icon);
		remoteViews.setTextViewText(R.id.title, context.getString(R.string.message_title)); 
		remoteViews.setTextViewText(R.id.text, msgContent);
		// The time shown is taken when the notification is built, not when the message was sent.
		remoteViews.setTextViewText(R.id.tv_time, DateUtil.getDate_HH_mm());
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		manager.notify(notificationId, notification);
		// Cancels the notification posted ten ids earlier; for example, posting id 11 cancels id
		// 1. For ids 1 to 10 the target is 0 or negative, which this code never posted.
		manager.cancel(notificationId - 10); // 只保留最近10条通知
		notificationId++;
	}
	
	/**
	 * Overlay state shared with the click listener; a null view means no overlay is attached.
	 */
	private TextView tvMsg;
	private View view;
	private WindowManager wm;
	/**
	 * 显示消息窗体
	 * @param context
	 * @param msgContent
	 */
	private void showWindow(Context context, String msgContent) {
		// Null or empty text adds nothing.
		if(StringUtil.isNotNull(msgContent)) {
			wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			// This window type needs the system-alert-window permission to be added.
			wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			wmParams.format=PixelFormat.RGBA_8888;  
		    /**
		     *  LayoutParams.FLAG_NOT_TOUCH_MODAL不阻塞事件传递到后面的窗口 
		     * 	LayoutParams.FLAG_NOT_FOCUSABLE 悬浮窗口不获取焦点 
		     */
		    wmParams.flags=WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		    wmParams.width=WindowManager.LayoutParams.WRAP_CONTENT;  
		    wmParams.height=WindowManager.LayoutParams.WRAP_CONTENT; 
		    /**
		     * 新建悬浮窗控件
		     */
		    if(view == null) {
		    	view = View.inflate(context, R.layout.window_view, null);
				tvMsg = (TextView) view.findViewById(R.id.tv_msg);
				Button btnOpenApp = (Button) view.findViewById(R.id.btn_open_app);
				Button btnIgnore = (Button) view.findViewById(R.id.btn_ignore);
				
				// The context is stored in the tag because the listener needs it to start the
				// activity.
				btnOpenApp.setTag(context);
				btnOpenApp.setOnClickListener(listener);
				btnIgnore.setOnClickListener(listener);
				wm.addView(view, wmParams);
			}
		    tvMsg.setText(msgContent);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both buttons detach the overlay and clear view, so the next showWindow inflates a
			// fresh one.
			switch(v.getId()) {
			case R.id.btn_open_app: // 打开应用
				if(wm != null && view != null) {
					wm.removeView(view);
				}
				view = null;
				Context context = (Context) v.getTag();
				Intent intent = new Intent(context, SplashScreenActivity.class);
				// NEW_TASK is required because the stored context may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// Cleared so that the flag no longer reports an overlay after the user opens the
				// app.
				ConstantUtil.IS_SHOW_WINDOW = false;
				break;
			case R.id.btn_ignore: // 忽略按键
				if(wm != null && view != null) {
					wm.removeView(view);
				}
				view = null;
				break;
			}
		}
	};
}
