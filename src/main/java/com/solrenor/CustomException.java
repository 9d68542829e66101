/*
 * Turns any uncaught crash into a crash-report screen instead of the system dialog. getInstance
 * stores the application and returns one shared instance, and init must be called afterwards,
 * because uncaughtException does nothing at all until the previous default handler has been saved.
 * On a crash with a non-empty trace and a stored application, it finishes the tracked activities,
 * resets some shared flags, starts ShowExceptionActivity with the trace and user id, and kills the
 * process. Otherwise the crash goes to the previous handler.
 */
package com.solrenor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solrenor.activity.ShowExceptionActivity;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CustomException implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	private static CustomException customException;
	private String crashInfo;
	private static  MyApplication app;
	//必须为私有，让外界无法直接实例化，从而控制单例
	private CustomException() {
		
	}
	
	/**
	 * Each call replaces the stored application, even when the instance already exists.
	 */
	public static CustomException getInstance(MyApplication a){
		app=a;
		if(customException==null){
			customException = new CustomException();
		}
		return customException;
	}

	public void uncaughtException(Thread thread, Throwable e) {
		if (defaultExceptionHandler != null) {
			// The trace is kept in a field before the checks below decide whether to show it or
			// hand it on.
			crashInfo = saveCrashInfo(e);
			
			// 自定义退出程序
			if(StringUtil.isNotNull(crashInfo) && app!=null){
				Log.i("tag", "全局异常捕获 >>>>>>>"+crashInfo);
				Bundle data =new Bundle();
				data.putString("err", crashInfo);
				// The bundle carries "err" always and "uid" only when a user record exists;
				// ShowExceptionActivity then reads uid as 0.
				if(app!=null && app.update_DC_User!=null){
					data.putInt("uid", app.update_DC_User.CustomerId);
				}
				
				// 关闭所有Activity
				if(app.activityList!=null){
					for (int i = 0; i < app.activityList.size(); i++) {
						Activity activity = app.activityList.get(i);
						activity.finish();
					}
				}
				
				ConstantUtil.IS_SHOW_WINDOW = true;
				ConstantUtil.CURRENT_FUID = 0;
				ConstantUtil.CURRENT_AID = 0;
				
				
				Intent intent = new Intent(app, ShowExceptionActivity.class);
				// NEW_TASK is needed because the activity is started from the application context,
				// not from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("intentData", data);
				app.startActivity(intent);
				
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				defaultExceptionHandler.uncaughtException(thread, e);
			}
		}
	}

	/**
	 * Saves the current default handler before replacing it, so crashes this class declines still
	 * reach it.
	 */
	public void init() {
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Prints the full trace, then walks getCause and prints each cause's own trace too, so a cause
	 * can appear more than once in the text.
	 */
	private String saveCrashInfo(Throwable ex) {
		// 导出异常信息
		StringWriter mStringWriter = new StringWriter();
		PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
		ex.printStackTrace(mPrintWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(mPrintWriter);
			cause = cause.getCause();
		}
		String result = mStringWriter.toString();
		mPrintWriter.close();
		return result;
	}
}
