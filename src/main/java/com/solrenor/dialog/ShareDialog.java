/*
 * Bottom sheet offering three ways to share a course score: posting text and an image to Weibo,
 * sending an MMS, or emailing the file as an attachment. The constructor stores the course name,
 * file and message. onCreate inflates a layout shared with an error-report dialog, and init
 * relabels its buttons, so they keep that layout's ids. Each click goes through onClick, which
 * acts on the chosen channel and then dismisses.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.SinaLogin;
import com.solrenor.utils.StringUtil;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.io.File;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener{

	private Button btn_cancel, btn_share_by_sina, btn_share_by_mms, btn_share_by_email;
	private Context context;
	private TextView tv_title;
	private File file;
	private String content;
	private String path;
	private String courseName;
	
	private Weibo weibo;
	
	public ShareDialog(Context context, String courseName, File file, String content){
		super(context, R.style.dialog_bottom);
		this.context = context;
		this.courseName = courseName;
		this.file = file;
		this.content = content;
		// The file must be non-null here; its path is kept for the Weibo image upload.
		path = file.getPath();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(R.layout.correct_error_dialog, null);
    	// context must be an Activity; the content is made as wide as the default display.
    	int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    	setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT));
    	init();
		setCanceledOnTouchOutside(false);
		
		btn_cancel.setOnClickListener(this);
		btn_share_by_sina.setOnClickListener(this);
		btn_share_by_mms.setOnClickListener(this);
		btn_share_by_email.setOnClickListener(this);
	}
	
	private void init(){
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_share_by_sina = (Button) findViewById(R.id.btn_map_error);
		btn_share_by_mms = (Button) findViewById(R.id.btn_course_error);
		btn_share_by_email = (Button) findViewById(R.id.btn_other_error);
		
		tv_title.setText(R.string.score_share_title);
		btn_share_by_sina.setText(R.string.score_share_by_sina);
		btn_share_by_mms.setText(R.string.score_share_by_mms);
		btn_share_by_email.setText(R.string.score_share_by_email);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		  case R.id.btn_map_error:
			  weibo = Weibo.getInstance();
			  // Without a stored access token the user goes through login instead, and the course
			  // name and file path are handed over for the later post.
			  if(weibo.getAccessToken() == null){
				  SinaLogin sl = new SinaLogin((Activity)context);
				  sl.setInfo(courseName, file.getPath());
				  sl.loginSina();
			  }else{
				try {
					// The post text is a resource string followed by the course name and the
					// current time from DateUtil; a failure is only printed.
					weibo.share2weibo((Activity) context, weibo.getAccessToken().getToken(), weibo.getAccessToken().getSecret(),
							context.getResources().getString(R.string.score_share_by_sina_content)+courseName+DateUtil.getDate_yyyy_MM_dd_HH_mm_ss(), path);
				} catch (WeiboException e) {
					e.printStackTrace();
				}
			  }
			  break;
		  case R.id.btn_course_error:
			  StringUtil.sendMMS(context, content);
			  break;
		  case R.id.btn_other_error:
			  StringUtil.sendMail(context, StringUtil.trim(courseName) + context.getResources().getString(R.string.score_share_by_email_title), context.getResources().getString(R.string.score_share_by_email_content), file);
			  break;	  
		}
		// Runs after every click, including cancel, which has no case of its own.
		dismiss();
	}

}
