/*
 * Lets the user top up the account balance by picking one of four preset amounts or typing one,
 * then pays through the UnionPay plugin. Taps on the preset rows and on the input field set
 * selectItem and sum, and changeSum redraws the four radio icons. post checks the amount and calls
 * rechargeRequest, which gets a transaction number on a worker thread and passes it to the
 * Handler, which starts payment on the UI thread. The plugin's answer arrives in onActivityResult,
 * which reports success or failure with the saved orderId and shows a dialog whose button closes
 * the screen.
 */
package com.solrenor.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.structure.RechargeResult;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.MyScrollView;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户充值
 */
public class AccountRechargeActivity extends BaseActivity implements CommonClickListener,
		TextView.OnEditorActionListener, View.OnTouchListener {
	/**
	 * Holds the four radio icons in the same order as the preset rows, so indexes 0 to 3 match the
	 * values of selectItem set in onClick.
	 */
	List<ImageView> ivList = new ArrayList<ImageView>();
	private EditText et_sum;
	/**
	 * Starts at the first preset to agree with changeSum(0) in init. It is emptied when the input
	 * field is tapped and refilled from the field in post.
	 */
	private String sum = SumEnum.ONE_THOUSAND;
	/**
	 * -1 means the typed amount is used; 0 to 3 name a preset.
	 */
	private int selectItem = 0; // 选择的按钮
	/**
	 * Filled by the worker thread in rechargeRequest; orderId is later sent back with the payment
	 * status.
	 */
	private String transNumber;
	private int orderId; // 订单id
	private int status = -1; // 充值结果 1:成功 0:失败
	private MyScrollView scrollView;

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_recharge);

		// setLayout must run first because init uses ivList and et_sum, which it fills.
		setLayout();
		init();
	}

	private void init() {
		changeSum(0);
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("账户充值");

		((LinearLayout) findViewById(R.id.ll_one_thousand))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_three_thousand))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_five_thousand))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_ten_thousand))
				.setOnClickListener(this);

		ivList.add((ImageView) findViewById(R.id.iv_1));
		ivList.add((ImageView) findViewById(R.id.iv_2));
		ivList.add((ImageView) findViewById(R.id.iv_3));
		ivList.add((ImageView) findViewById(R.id.iv_4));

		et_sum = (EditText) findViewById(R.id.et_input_sum);
		LinearLayout ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
		ll_recharge.setOnClickListener(this);
		et_sum.setHint("请输入100整倍数的金额");
		((TextView) findViewById(R.id.tv_bottom_hint))
				.setText("温馨提示:\n\t账户里的金额可用于支付订场或其他.");
		// Touch, editor actions and clicks on the field all come back to this activity: a touch
		// scrolls the form down, Done submits, and a click switches to the typed amount.
		et_sum.setOnTouchListener(this);
		et_sum.setOnEditorActionListener(this);
		et_sum.setOnClickListener(this);
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_one_thousand:
			selectItem = 0;
			changeSum(selectItem);
			sum = SumEnum.ONE_THOUSAND;
			break;
		case R.id.ll_three_thousand:
			selectItem = 1;
			changeSum(selectItem);
			sum = SumEnum.THREE_THOUSAND;
			break;
		case R.id.ll_five_thousand:
			selectItem = 2;
			changeSum(selectItem);
			sum = SumEnum.FIVE_THOUSAND;
			break;
		case R.id.ll_ten_thousand:
			selectItem = 3;
			changeSum(selectItem);
			sum = SumEnum.TEN_THOUSAND;
			break;

		// Tapping the field deselects all four icons, since -1 matches no index, and empties sum
		// so that a preset is not sent.
		case R.id.et_input_sum:
			selectItem = -1;
			changeSum(selectItem);
			sum = "";

			break;

		case R.id.ll_recharge:
			hideInputMethodManager();
			post();
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}

	private void post() {
		if (selectItem == -1) { // 如果输入的
			sum = et_sum.getText().toString().trim();
		}

		String message = "";
		// The checks run in order and the first one that fails sets the message. For example,
		// "250" is numeric, at least 100 and at most 50000, but 250 % 100 is 50, so it is refused
		// as not a multiple of 100.
		if (!StringUtil.isNotNull(sum)) {
			message = "请选择或输入您要充值的金额";
		} else if (!validateNum(sum)) {
			message = "请输入有效的充值金额";
		} else if (Integer.parseInt(sum) < 100) {
			message = "账户充值100元(￥100.00)起,请重新输入!";
		} else if (Integer.parseInt(sum) > 50000) {
			message = "一次充值只能在￥50.00以内,请重新输入!";
		} else if (Integer.parseInt(sum) % 100 != 0) {
			message = "充值金额必须是￥100.00的整数倍,请重新输入!";
		}

		// Any message means the amount was refused; only an amount that passes every check starts
		// the request.
		if (StringUtil.isNotNull(message)) {
			NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示",
					message);
			dialog.show();
		} else {
			rechargeRequest();
		}
	}

	/**
	 * The selected index gets the selected background and also hides the keyboard and clears the
	 * typed amount, so choosing a preset discards what was typed. With -1 no index matches and the
	 * field keeps its text.
	 */
	private void changeSum(int selectedItem) {
		int size = ivList.size();
		for (int i = 0; i < size; i++) {
			if (i == selectedItem) {
				ivList.get(i).setBackgroundResource(
						R.drawable.radio_button_bg_selected);
				hideInputMethodManager();
				et_sum.setText("");
			} else {
				ivList.get(i).setBackgroundResource(R.drawable.radio_button_bg);
			}
		}
	}

	/**
	 * Created with the activity on the UI thread, so worker threads send it code 1 (show
	 * progress), 2 (hide progress) and 3 (start payment) to have that work done on the main
	 * thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;

			case 2:
				mMyProgressBar.dismiss();
				break;

			case 3:
				// Uses the transNumber that the worker stored before it sent code 3.
				UPPayAssistEx.startPayByJAR(AccountRechargeActivity.this,
						PayActivity.class, null, null, transNumber + "", "00");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 充值请求
	 */
	private void rechargeRequest() {

		// The request blocks, so it runs off the UI thread; progress is shown before it and hidden
		// after it whatever the result.
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				RechargeResult result = dataUtil.getAccountRecharge(sum, baseParams);
				handler.sendEmptyMessage(2);
				// Payment starts only with a non-empty transaction number; otherwise the progress
				// closes with no message.
				if (result != null && StringUtil.isNotNull(result.transNumber)) {
					transNumber = result.transNumber;
					orderId = result.orderId;
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results that carry an Intent are handled, and the "pay_result" extra decides the
		// outcome.
		if (data != null) {
			String dialogMsg;
			String payResult  = data.getExtras().getString("pay_result");
			// Success and failure set status and report it with the saved orderId; cancel only
			// informs the user; any other value shows no dialog.
			if (payResult.equalsIgnoreCase("success")) {
				// 支付成功后，指定商户的业务逻辑处理方法
				status = 1;
				post4PayResult();
				dialogMsg = "充值成功";
			} else if (payResult.equalsIgnoreCase("fail")) {
				// 支付失败，指定商户的业务处理
				status = 0;
				post4PayResult();
				dialogMsg = "支付失败，若有问题,请与工作人员联系!";
			} else if (payResult.equalsIgnoreCase("cancel")) {
				// 取消支付
				dialogMsg = "您取消了支付!";
			}else{
				dialogMsg="";
			}

			if (StringUtil.isNotNull(dialogMsg)) {
				NewSingleHintDialog dialog = new NewSingleHintDialog(this,
						"温馨提示", dialogMsg, this);
				dialog.show();
			}
		}
	}

	@Override
	public void onClick(Object object) {
		finish();
	}

	/**
	 * Preset amounts are kept as strings so they can be assigned to sum and go through the same
	 * checks in post as typed input.
	 */
	private static class SumEnum {
		public static String ONE_THOUSAND = "1000"; // 充值1000
		public static String THREE_THOUSAND = "3000"; // 充值3000
		public static String FIVE_THOUSAND = "5000"; // 充值5000
		public static String TEN_THOUSAND = "10000"; // 充值10000
	}

	/**
	 * Sends orderId and status on a background thread; the reply is not read.
	 */
	private void post4PayResult() {
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				dataUtil.postPayStatus(orderId, status, baseParams);
			};
		}.start();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done or the Enter key runs the same post as the recharge button.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			post();
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		hideInputMethodManager();
		super.onPause();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Scrolls to the bottom once the finger lifts. The scroll is posted so that it runs after
		// the current touch has been handled.
		if (event.getAction() == MotionEvent.ACTION_UP) { // 抬起
			scrollView.post(new Runnable() { // 在UI线程执行
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
		// Returning false lets the field still take focus and receive its click.
		return false;
	}
}
