/*
 * Lets the user pay one order through the UnionPay plugin or from the account balance, then
 * reports and confirms the outcome. initIntentData reads the amounts and a layout type. init fills
 * the summary rows and makes account payment unselectable when the balance is short, and onClick
 * switches paymentId between the two methods. Tapping pay runs payOrderRequest on a worker thread,
 * which posts messages 1, 2 and 3 to handler: show progress, hide it, then start UnionPay if a
 * transaction number came back, or open InputVCode4OrderActivity otherwise. onActivityResult turns
 * the returned result into status and a dialog, and that dialog's click, through onClick(Object),
 * leaves the screen after a success.
 */
package com.solrenor.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.structure.PayOrderResult;
import com.solrenor.structure.PaymentMethodEnum;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 订单支付
 * 
 */
public class PayOrderActivity extends BaseActivity implements CommonClickListener {
	// 订单编号
	private int orderId;

	/**
	 * 可在线支付的订单总金额
	 */
	private double payOlOrderTotal;
	/**
	 * 支付含现付的订单总金额
	 */
	private double priceOrderTotal;
	/**
	 * 账户余额
	 */
	private double accBalance;

	/**
	 * 来源Activity的类名
	 */
	private String className;

	/**
	 * Layout variant read from the bundle. init handles 1, 2 and 3; any other value leaves the
	 * amount rows with labels but no values.
	 */
	private int type;

	private TextView tv_pay;
	private TextView tv_tab1_1, tv_tab1_2;
	private TextView tv_tab2_1, tv_tab2_2;
	private TextView tv_tab3_1, tv_tab3_2;
	private TextView tv_tab4_1, tv_tab4_2;
	private TextView tv_tab5_1, tv_tab5_2;
	private View line2;
	private LinearLayout ll_tab3;
	private ImageView iv_pay_icon;
	private ImageView iv_unionpay;
	private ImageView iv_accpay;
	private TextView tv_accpay;
	private LinearLayout ll_acc_pay;
	private LinearLayout ll_others;

	// 5 银联
	// 0 账户支付
	private int paymentId;

	@Override
	protected void initIntentData(Bundle bundle) {
		orderId = bundle.getInt("orderId");
		// The key is payolOrderTotal with a lowercase o, so the sender has to use that exact
		// spelling.
		payOlOrderTotal = bundle.getDouble("payolOrderTotal");
		priceOrderTotal = bundle.getDouble("priceOrderTotal");
		className = bundle.getString("className");
		accBalance = bundle.getDouble("accBalance");
		type = bundle.getInt("type");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_pay_order);
		setLayout();
		// init writes into the views that setLayout looked up, so it has to come second.
		init();
	}

	private void setLayout() {
		((TextView) findViewById(R.id.tv_title)).setText("订单支付");

		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_pay)).setOnClickListener(this);
		iv_pay_icon = (ImageView) findViewById(R.id.iv_pay_icon);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_tab1_1 = (TextView) findViewById(R.id.tv_tab1_1);
		tv_tab1_2 = (TextView) findViewById(R.id.tv_tab1_2);
		tv_tab2_1 = (TextView) findViewById(R.id.tv_tab2_1);
		tv_tab2_2 = (TextView) findViewById(R.id.tv_tab2_2);
		tv_tab3_1 = (TextView) findViewById(R.id.tv_tab3_1);
		tv_tab3_2 = (TextView) findViewById(R.id.tv_tab3_2);
		tv_tab4_1 = (TextView) findViewById(R.id.tv_tab4_1);
		tv_tab4_2 = (TextView) findViewById(R.id.tv_tab4_2);
		tv_tab5_1 = (TextView) findViewById(R.id.tv_tab5_1);
		tv_tab5_2 = (TextView) findViewById(R.id.tv_tab5_2);

		tv_tab1_1.setText("订  单  号");
		tv_tab2_1.setText("账户余额");
		tv_tab3_1.setText("订单总额");
		tv_tab4_1.setText("预付金额");
		tv_tab5_1.setText("现付金额");

		line2 = findViewById(R.id.line2);
		ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);
		((LinearLayout) findViewById(R.id.ll_union_pay)).setOnClickListener(this);
		iv_unionpay = (ImageView) findViewById(R.id.iv_unionpay);
		((TextView) findViewById(R.id.tv_unionpay)).setText("银联支付");

		ll_acc_pay = (LinearLayout) findViewById(R.id.ll_acc_pay);
		iv_accpay = (ImageView) findViewById(R.id.iv_acc);
		tv_accpay = (TextView) findViewById(R.id.tv_acc);

		ll_others = (LinearLayout) findViewById(R.id.ll_others);
	}

	private void init() {
		boolean isEnough = true;
		// Account payment is allowed only when the online part fits in the balance, and equal
		// amounts count as enough. Example: 200 due online against a balance of 150 sets isEnough
		// to false.
		if (payOlOrderTotal > accBalance) {
			isEnough = false;
		} else {
			isEnough = true;
		}
		tv_tab1_2.setText(orderId + "");

		String acc = StringUtil.formatMoney(accBalance);
		tv_tab2_2.setText(acc);

		String price;
		String payOl;
		String payNow;
		switch (type) {
		// Type 1 splits the total. With priceOrderTotal 500 and payOlOrderTotal 200, row 4 shows
		// 200 paid online and row 5 shows the remaining 300 to pay on the spot.
		case 1:
			price = StringUtil.formatMoney(priceOrderTotal);
			tv_tab3_2.setText(price);
			payOl = StringUtil.formatMoney(payOlOrderTotal);
			tv_tab4_2.setText(payOl + "(在线支付)");
			payNow = StringUtil.formatMoney(priceOrderTotal - payOlOrderTotal);
			tv_tab5_2.setText(payNow);
			break;
		case 2:
			// Type 2 hides ll_others and shows only the online amount, highlighted, in the total
			// row.
			ll_others.setVisibility(View.GONE);
			payOl = StringUtil.formatMoney(payOlOrderTotal);
			tv_tab3_2.setText(payOl + "(在线支付)");
			tv_tab3_2.setTextColor(Color.parseColor("#FF864A"));
			break;
		case 3:
			// Type 3 hides the total row, relabels row 4 as a deposit paid online, and shows
			// priceOrderTotal itself rather than a difference in row 5.
			line2.setVisibility(View.GONE);
			ll_tab3.setVisibility(View.GONE);
			tv_tab4_1.setText("押\t\t金");
			payOl = StringUtil.formatMoney(payOlOrderTotal);
			tv_tab4_2.setText(payOl + "(在线支付)");
			payNow = StringUtil.formatMoney(priceOrderTotal);
			tv_tab5_2.setText(payNow);
			break;
		}

		// 余额不足时账户支付不可选
		if (isEnough) {
			// When the balance is short the row gets no listener, so paymentId can never become
			// ACCPAY.
			ll_acc_pay.setOnClickListener(this);
		} else {
			tv_accpay.setTextColor(Color.parseColor("#6E6E70"));
			tv_accpay.setText("账户支付(余额不足)");
		}

		// 默认选中银联支付
		iv_unionpay.setBackgroundResource(R.drawable.radio_button_bg_selected);
		tv_pay.setText("银联支付");
		iv_pay_icon.setVisibility(View.VISIBLE);
		// UnionPay is the initial selection, so paying without touching either row uses it.
		paymentId = PaymentMethodEnum.UNIONPAY;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_union_pay:
			// 银联支付
			paymentId = PaymentMethodEnum.UNIONPAY;
			// Each toggle sets both radio images, so exactly one of them looks selected.
			iv_unionpay.setBackgroundResource(R.drawable.radio_button_bg_selected);
			iv_accpay.setBackgroundResource(R.drawable.radio_button_bg);
			tv_pay.setText("银联支付");
			iv_pay_icon.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_acc_pay:
			// 账户支付
			paymentId = PaymentMethodEnum.ACCPAY;
			iv_accpay.setBackgroundResource(R.drawable.radio_button_bg_selected);
			iv_unionpay.setBackgroundResource(R.drawable.radio_button_bg);
			tv_pay.setText("账户支付");
			iv_pay_icon.setVisibility(View.GONE);
			break;
		case R.id.ll_pay:
			// Sends the request with whichever paymentId is selected at that moment.
			payOrderRequest();
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case 10: {
				//
				// 银联支付成功/失败信息
				//
				String payResult = data.getExtras().getString("pay_result");
				String msg = "";
				if (payResult.equalsIgnoreCase("success")) {
					// 支付成功
					status = 1;
					msg = "支付成功！";
					post4PayResult(status);
				} else if (payResult.equalsIgnoreCase("fail")) {
					status = 0;
					// 支付失败
					msg = "支付失败！";
					post4PayResult(status);
				} else if (payResult.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				NewSingleHintDialog dialog = new NewSingleHintDialog(this, "支付结果", msg, this);
				dialog.show();
				break;
			}
			case 1: {
				// Request 1 returns from InputVCode4OrderActivity. Only a success sets status and
				// shows the dialog, and nothing is reported to the server from here.
				boolean isPaySuccess = data.getExtras().getBoolean("isPaySuccess");
				if (isPaySuccess) {
					status = 1;
					NewSingleHintDialog dialog2 = new NewSingleHintDialog(this, "支付结果", "支付成功!", this);
					dialog2.show();
				}
				break;
			}
			}
		}
	}

	/**
	 * 支付结果
	 */
	private int status = -1;

	/**
	 * Written by the worker thread in payOrderRequest and read by handler on message 3. Message 3
	 * is sent after the write, so it sees the new result.
	 */
	private PayOrderResult payOrderResult;

	/**
	 * Created as a field on the main thread, so handleMessage runs there and can touch views and
	 * start activities.
	 */
	private Handler handler = new Handler() {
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
				// A null result ends the flow with no further feedback once the progress bar has
				// been dismissed.
				if (payOrderResult != null) {
					if (StringUtil.isNotNull(payOrderResult.transNumber)) {
						// A non-empty transNumber selects the UnionPay plugin; its outcome is
						// handled in onActivityResult.
						UPPayAssistEx.startPayByJAR(PayOrderActivity.this, PayActivity.class, null, null,
								payOrderResult.transNumber + "", "00");
					} else {
						// 账户支付
						// 跳转到验证码输入页面
						Bundle bundle = new Bundle();
						bundle.putInt("orderId", orderId);
						// Request code 1 matches the branch in onActivityResult that reads
						// isPaySuccess.
						goToOthersForResult(InputVCode4OrderActivity.class, bundle, 1);
					}
				}
				break;
			}
		};
	};

	/**
	 * 请求支付订单
	 */
	private void payOrderRequest() {
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				// All three messages go to the same handler in this order, so progress is shown,
				// then dismissed, then the result is acted on.
				handler.sendEmptyMessage(1);
				payOrderResult = dataUtil.getPayOrder(orderId, paymentId, baseParams);
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(3);
			};
		}.start();
	}

	private void post4PayResult(final int status) {
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				// The reply is not used. The status parameter shadows the field, so the value
				// passed at call time is what gets sent.
				dataUtil.postPayStatus(orderId, status, baseParams);
			};
		}.start();
	}

	@Override
	public void onClick(Object object) {
		// 支付成功时，返回订单详情或首页
		if (status == 1) {
			// Compares against OrderDetailActivity's full class name. When payment started from
			// the detail screen it returns there with isPaySuccess; otherwise it goes home. Any
			// status other than 1 makes the dialog click do nothing.
			if (className != null && className.equals("com.solrenor.activity.account.OrderDetailActivity")) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isPaySuccess", true);
				backForResult(OrderDetailActivity.class, bundle, 1);
			} else {
				upToHome();
			}
		}
	}
}
