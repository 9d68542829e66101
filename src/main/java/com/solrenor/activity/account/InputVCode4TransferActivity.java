/*
 * Transfer variant of the order-code screen that keeps the parent's layout, countdown and resend
 * button but replaces the texts, the submit call, the cancel prompt and the return path. It keeps
 * its own orderId and handler: the inherited countdown still ticks on the parent's handler, while
 * this class's submit reports to its own, where message 4 shows the failure dialog rather than a
 * tick. A successful submit sets isSuccessed and returns it to the caller through back().
 */
package com.solrenor.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solrenor.dialog.NewCommonDialog;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

public class InputVCode4TransferActivity extends InputVCode4OrderActivity {
	private int orderId;
	private boolean isSuccessed;
	@Override
	protected void initIntentData(Bundle bundle) {
		orderId = bundle.getInt("orderId");
	}
	@Override
	public void subclassInitMethod() {
		// Called by the parent's onCreate after the views are bound, so these texts replace the
		// ones set in setLayout.
		tv_hint.setText("为了保证账户资金安全,请在有效时间内输入并提交验证码.以完成充值");
		bt_submit.setText("确认充值");
	}
	@Override
	protected void submit() {
		authCode = et_vcode.getText().toString().trim();
		if(StringUtil.isNotNull(authCode)){
			new Thread(){
				@Override
				public void run() {
					DataUtil dataUtil = new DataUtil();
					handler.sendEmptyMessage(1);
					JasonResult jsonResult = dataUtil.getTransferAuthSubmit(orderId, authCode, baseParams);
					handler.sendEmptyMessage(2);
					if(jsonResult != null && jsonResult.Code == 0){
						isSuccessed = true;
						handler.sendEmptyMessage(3);
					}else{
						handler.sendEmptyMessage(4);
					}
				}
			}.start();
		}else{
			NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", "请输入验证码.");
			dialog.show();
		}
	}
	@Override
	protected void cancelSubmit(){
		NewCommonDialog dialog = new NewCommonDialog(this, "温馨提示", "如果返回，则不能完成此次转账操作,确认要放弃吗？", this);
		dialog.show();
	}
	@Override
	protected void back() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSuccessed", isSuccessed);
		backForResult(TransferActivity.class, bundle, 1);
	}
	private Handler handler = new Handler(){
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
					NewSingleHintDialog dialog = new NewSingleHintDialog(InputVCode4TransferActivity.this, "温馨提示", "提交失败,请稍后重试.");
					dialog.show();
					break;
			}
		};
	};
}
