/*
 * Centered share chooser with options for email or other apps, a WeChat session and WeChat
 * Moments, plus cancel. onCreate sizes the window, and setLayout labels the buttons, sets the
 * optional title and wires every button to onClick. onClick reports the choice to the
 * CommonClickListener as a number and then dismisses.
 */
package com.solrenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.utils.StringUtil;

public class WeChatShareDialog extends Dialog implements View.OnClickListener {

	private String title;
	private TextView tv_title;
	private CommonClickListener listener;
	
	public WeChatShareDialog(Context context, String title,CommonClickListener listener){
		super(context, R.style.dialog);
		this.listener = listener;
		this.title = title;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.we_chat_dialog);
		WindowManager m = getWindow().getWindowManager();  
		Display d = m.getDefaultDisplay();  
		WindowManager.LayoutParams p = getWindow().getAttributes();  
		// The window takes 85% of the display width, so 1080 px gives 918 px; its height is left
		// unchanged.
		p.width = (int) (d.getWidth() * 0.85);  
		p.gravity = Gravity.CENTER;
		getWindow().setAttributes(p);
		setLayout();
	}
	
	private void setLayout(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		Button bt_share_email = (Button) findViewById(R.id.bt_share_email);
		Button bt_share_we_chat_session = (Button) findViewById(R.id.bt_share_we_chat_session);
		Button bt_share_we_chat_circle = (Button) findViewById(R.id.bt_share_we_chat_circle);
		Button bt_cancle = (Button) findViewById(R.id.bt_cancle);
		
		// A title that StringUtil.isNotNull rejects leaves the layout's own title text in place.
		if(StringUtil.isNotNull(title)){
			tv_title.setText(title);
		}
		
		bt_share_email.setText("分享到邮件或其他");
		bt_share_we_chat_session.setText("分享到微信会话");
		bt_share_we_chat_circle.setText("分享到微信朋友圈");
		bt_cancle.setText("取消");
		bt_share_email.setOnClickListener(this);
		bt_share_we_chat_session.setOnClickListener(this);
		bt_share_we_chat_circle.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.bt_share_email:
				// Codes: 1 for email or other, 2 for WeChat session, 3 for WeChat Moments; cancel
				// sends nothing and only dismisses.
				listener.onClick(1);
				break;
			case R.id.bt_share_we_chat_session:
				listener.onClick(2);
				break;
			case R.id.bt_share_we_chat_circle:
				listener.onClick(3);
				break;
		}
		dismiss();
	}
}
