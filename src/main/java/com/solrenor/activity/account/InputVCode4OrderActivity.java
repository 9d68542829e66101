/*
 * Screen that asks for a verification code to confirm an order payment and returns the outcome to
 * the caller. onCreate binds the views, starts a 120-second countdown on the resend button through
 * the main-thread handler, then calls subclassInitMethod. Submitting runs the network check on a
 * worker thread that reports back to the handler by message number, and a success leads to back(),
 * which finishes with the isPaySuccess flag. Leaving by the back key or the back area first asks
 * for confirmation through a dialog whose answer arrives in onClick(boolean).
 */
package com.solrenor.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommonDialog;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonDialogClickListener;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

public class InputVCode4OrderActivity extends BaseActivity implements CommonDialogClickListener,OnEditorActionListener {
	protected TextView tv_hint;
	protected EditText et_vcode;
	protected Button bt_submit;
	protected String authCode;
	private Button bt_request;
	private int orderId;
	private int count_down_second;//倒计时时间
	private static final int RE_REQUEST_SECONDS = 120;
	/**
	 * Set only by a successful submit and handed to the caller by back().
	 */
	private boolean isPaySuccess;
	private int reQuestCount; //请求次数
	/**
	 * True while the code field holds more than one character; the keyboard action may submit only
	 * then.
	 */
	private boolean isInput;

	@Override
	protected void initIntentData(Bundle bundle) {
		orderId = bundle.getInt("orderId");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_input_vcode);
		setLayout();
		init();
		// Runs last so overriding hooks can change texts of views already bound by setLayout.
		subclassInitMethod();
	}
	private void setLayout(){
		((LinearLayout)findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("支付验证");
		et_vcode = ((EditText)findViewById(R.id.et_vcode));
		et_vcode.setHint("请输入验证码");
		tv_hint = ((TextView)findViewById(R.id.tv_hint));
		tv_hint.setText("为了保证账户资金安全,请在有效时间内输入并提交验证码.");
		bt_submit = ((Button)findViewById(R.id.bt_submit));
		bt_submit.setText("提交");
		bt_request = ((Button)findViewById(R.id.bt_request));
		bt_request.setText("获取验证码");
		bt_request.setOnClickListener(this);
		et_vcode.setOnEditorActionListener(this);
		//监听EditText内容的改变
		et_vcode.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Submit is live only above one character: two characters give the orange
				// background and attach the click listener, while one or zero restore the grey
				// shape and detach it so taps do nothing.
				if(temp.length()>1){
					isInput = true;
					bt_submit.setBackgroundResource(R.drawable.btn_orange_shape_selecter);
					bt_submit.setOnClickListener(InputVCode4OrderActivity.this);
				}else{
					isInput = false;
					bt_submit.setBackgroundResource(R.drawable.shape_not_click);
					bt_submit.setOnClickListener(null);
				}
			}
		});
	}
	private void init(){
		count_down_second = RE_REQUEST_SECONDS;
		// The first countdown counts as a request, so reQuestCount is already 1 before any button
		// press.
		reQuestCount++;
		handler.sendEmptyMessage(4);
	}
	/**
	 * Runs on the main thread. Worker threads post 1 and 2 to show and hide progress, 3 to
	 * leave the screen and 5 when the code is refused. Message 4 is the countdown tick.
	 */
	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					mMyProgressBar.show("");
					break;
				case 2:
					mMyProgressBar.dismiss();
					break;
				case 3:
					back();
					break;
				case 4: 
					if(count_down_second > 0){
						String str = "重新获取("+count_down_second+")";
						int end = str.length();
						int start = str.length()-3;
						// Colours just the bracketed number: at 120 the text has 9 characters and
						// start 4 spans "(120)", at 45 start is length minus 4 for "(45)", and
						// below 10 minus 3 covers "(5)".
						if(count_down_second >=100){
							start = str.length()-5;
						}else if(count_down_second >=10){
							start = str.length()-4;
						}
						SpannableStringBuilder style = new SpannableStringBuilder(str);
						style.setSpan(new ForegroundColorSpan(Color.RED), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
						// Only the first tick of a countdown detaches the listener and greys the
						// button, so it can't be pressed again until the count reaches 0.
						if(count_down_second == RE_REQUEST_SECONDS){
							bt_request.setText(style);
							bt_request.setOnClickListener(null);
							bt_request.setBackgroundResource(R.drawable.shape_light_grey_button);
						}
						bt_request.setTextColor(Color.parseColor("#6E6E70"));		
						bt_request.setText(style);
						count_down_second--;
						// Re-posts itself each second; the else branch ends the chain and
						// re-enables the button with its blue look.
						handler.sendEmptyMessageDelayed(4, 1000);
					}else{
						bt_request.setTextColor(Color.parseColor("#FAFAFA"));
						bt_request.setBackgroundResource(R.drawable.btn_blue_shape_selecter);
						bt_request.setText("重新获取");
						bt_request.setOnClickListener(InputVCode4OrderActivity.this);
					}
					break;
				case 5:
					new NewSingleHintDialog(InputVCode4OrderActivity.this, "温馨提示", "提交失败,请稍后重试.").show();
					break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back: cancelSubmit(); break;
			case R.id.bt_submit: submit(); break;
			case R.id.bt_request: 
				// With the count at 1 after init, presses at 1, 2 and 3 are honoured and raise it
				// to 4; every later press only shows the limit dialog.
				if(reQuestCount>3){
					NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", "一天内只能获取3次验证码!");
					dialog.show();
				}else{
					count_down_second = RE_REQUEST_SECONDS;
					reQuestCount++;
					handler.sendEmptyMessage(4);
					vCodeRequest();
				}
				break;
		}
	}
	protected void submit() {
		authCode = et_vcode.getText().toString().trim();
		if(StringUtil.isNotNull(authCode)){
			// The network call runs off the main thread. A failed or null result hides the
			// progress, tells the user and keeps the screen open.
			new Thread(){
				@Override
				public void run() {
					DataUtil dataUtil = new DataUtil();
					handler.sendEmptyMessage(1);
					JasonResult jsonResult = dataUtil.getSubmitOrderVCode(orderId, authCode, baseParams);
					handler.sendEmptyMessage(2);
					if(jsonResult != null && jsonResult.Code == 0){
						// Set on the worker thread before message 3 is posted, so back() on the
						// main thread sees true.
						isPaySuccess = true;
						handler.sendEmptyMessage(3);
					}else{
						handler.sendEmptyMessage(5);
					}
				}
			}.start();
		}else{
			NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", "请输入验证码.");
			dialog.show();
		}
	}
	@Override
	protected void onDestroy() {
		// Drops a pending tick so the countdown stops touching the button once the screen is
		// destroyed.
		handler.removeMessages(4);
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		cancelSubmit();
	}
	protected void back() {
		Intent bact = new Intent();
		bact.putExtra("isPaySuccess", isPaySuccess);
		bact.setClass(this, PayOrderActivity.class);
		// Result code is 1 whether paid or abandoned; the isPaySuccess extra tells the caller
		// which.
		setResult(1, bact);
		finish();
	}
	protected void subclassInitMethod(){}
	protected void cancelSubmit(){
		NewCommonDialog dialog = new NewCommonDialog(this, "温馨提示", "如果返回,则不能完成此订单的支付,确认要放弃吗？", this);
		dialog.show();
	}
	@Override
	public void onClick(boolean result) {
		if(result){
			back();
		}
	}
	private void vCodeRequest(){
		new Thread(){
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				// The result is ignored; the caller has already restarted the countdown.
				dataUtil.getVCode4Account(baseParams);
			}
		}.start();
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isAct = false;
		if (actionId == EditorInfo.IME_ACTION_DONE ||
				(event!=null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
			// Submits on key down only, so one Enter press doesn't submit again on key up; the
			// action is consumed even when nothing is submitted.
			if(isInput && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)){
				submit();
			}
			isAct = true;
		}
		return isAct;
	}
}
