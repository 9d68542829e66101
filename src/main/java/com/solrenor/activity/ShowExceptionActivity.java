/*
 * Shows the crash-report window that the global crash handler opens with the trace and user id.
 * Cancel kills the process at once. Upload prefixes device details to the trace and posts it with
 * base request parameters on a background thread. The handler then hides the window, toasts the
 * result and shuts the app down. Messages 1 and 2 delay the shutdown by 500 ms so the toast can
 * show; 3 finishes and kills the process immediately; 4 hides the window.
 */
package com.solrenor.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.FileCacheUtil;
import com.solrenor.utils.StringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class ShowExceptionActivity extends BaseActivity {
	private String err;
	private int uid;
	private LinearLayout ll_windows;
	private byte[] errBytes;
	
	/**
	 * Reads the keys the crash handler put in its bundle; uid is 0 when the crash had no user
	 * record.
	 */
	@Override
	protected void initIntentData(Bundle bundle) {
		err=bundle.getString("err");
		uid=bundle.getInt("uid");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_show_exception);
		ll_windows=(LinearLayout)findViewById(R.id.ll_windows);
		// 上传
		((Button)findViewById(R.id.btn_upload)).setOnClickListener(this);
		// 取消
		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
			break;
		case R.id.btn_upload:
			upload();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * Does nothing when err is empty. The window is hidden on the main thread before the post
	 * starts. baseParams gets fixed defaults only if nothing has set it already.
	 */
	private void upload() {
		if (StringUtil.isNotNull(err)) {
			StringBuilder sb = new StringBuilder("");
			String otherInfo = otherInfo();
			if (StringUtil.isNotNull(otherInfo)) {
				sb.append(otherInfo);
			}
			sb.append(err);
			ll_windows.setVisibility(View.GONE);
			// getBytes uses the platform default charset.
			errBytes = sb.toString().getBytes();
			if(baseParams==null){
				baseParams=new Bundle();
				baseParams.putString("COS", "2");
				baseParams.putString("AK", "");
				baseParams.putString("IDID", "");
				baseParams.putString("APPID", "1");
				baseParams.putString("VNO", "4.3.1");
				baseParams.putString("OSV", Build.VERSION.RELEASE);
				baseParams.putString("CCF", ConstantUtil.CCF);
			}
			new Thread() {
				@Override
				public void run() {
					DataUtil dataUtil=new DataUtil();
					JasonResult jr=dataUtil.postSubmitAppException(uid, errBytes, baseParams);
					// The field is cleared after posting so the report bytes are not held on to.
					errBytes=null;
					// The window is hidden on every outcome. A reply with a non-zero Code toasts its
					// Message and finishes the app after 500 ms.
					handler.sendEmptyMessage(4);
					if(jr!=null){
						if(jr.Code==0){
							handler.sendEmptyMessage(1);
						} else {
							handler.obtainMessage(2, jr.Message).sendToTarget();
						}
					} else {
						// With no reply, the app shuts down at once without a toast.
						handler.sendEmptyMessage(3);
					}
				}
			}.start();
		}
	}

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ShowExceptionActivity.this, getString(R.string.upload_err_success), Toast.LENGTH_LONG).show();
				handler.sendEmptyMessageDelayed(3, 500);
				break;
			case 2:
				if(msg.obj!=null){
					Toast.makeText(ShowExceptionActivity.this, msg.obj+"", Toast.LENGTH_LONG).show();
				}
				handler.sendEmptyMessageDelayed(3, 500);
				break;
			case 3:
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case 4:
				ll_windows.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Appends the text to appErr.txt under FileCacheUtil.FILE_PATH_HEADER when an SD card is
	 * present. Returns null with no card, or after a toast when creating or writing the file
	 * throws.
	 */
	public File getErrFile(String err) {
		File f = null;
		String fileName = "appErr.txt";
		if (StringUtil.isHasSDCard()) {
			f = new File(FileCacheUtil.FILE_PATH_HEADER
					, fileName);
			try {
				f.createNewFile();
				FileWriter fw = new FileWriter(f, true);
				BufferedWriter out = new BufferedWriter(fw);
				out.write(err);
				out.flush();
				out.close();
			} catch (Exception e) {
				Toast.makeText(this, R.string.no_sd, Toast.LENGTH_LONG).show();
				f = null;
			}
		}
		return f;
	}
	
	/**
	 * Builds one header line, for example "appVersion:4.3.1 Mobile:M MobileVersion:V
	 * androidVersion:28" plus a newline. Empty manufacturer or model fields and an SDK value of 0
	 * are skipped.
	 */
	public String otherInfo() {
		StringBuilder sb= new StringBuilder("appVersion:4.3.1 ");
		String mobile=Build.MANUFACTURER;
		String mobileVersion=Build.MODEL;
		int androidVersion=Build.VERSION.SDK_INT;
		if(StringUtil.isNotNull(mobile)){
			sb.append("Mobile:"+mobile);
		}
		if(StringUtil.isNotNull(mobileVersion)){
			sb.append(" MobileVersion:"+mobileVersion);
		}
		if(androidVersion!=0){
			sb.append(" androidVersion:"+androidVersion);
		}
		sb.append("\n");
		return sb.toString();
	}
}
