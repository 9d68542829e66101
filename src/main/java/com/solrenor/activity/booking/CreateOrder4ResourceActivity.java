/*
 * Lets the user order a quantity of one resource taken from the launching bundle, and shows the
 * totals for that quantity. The contact name and memo are typed on a shared input screen. The
 * phone number comes from the current user record. On submit, the code validates the memo, fills a
 * reused DC_Order and posts it through DataUtil. The result arrives in OnLoadFinish, which drives
 * the handler: message 1 shows the progress bar, message 2 hides it, and message 3 opens either
 * the payment screen or the order detail screen, depending on rescourse.isPayNow.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.account.PayOrderActivity;
import com.solrenor.activity.account.SingleOrderDetailActivity;
import com.solrenor.activity.common.NewCommonInputActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommonDialog;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonDialogClickListener;
import com.solrenor.structure.CreateOrderResult;
import com.solrenor.structure.DC_Order;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.ResourceList;
import com.solrenor.utils.ActionUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Receives DataUtil load results and NewCommonDialog button clicks, so it has two onClick
 * overloads: one for views and one for the dialog's left or right button.
 */
public class CreateOrder4ResourceActivity extends BaseActivity implements DataUtil.OnLoadFinishListener ,CommonDialogClickListener{
	
	/**
	 * orderId and accBalance are filled from the server reply in OnLoadFinish. They keep their
	 * earlier values, 0 at first, when the reply carries no usable data.
	 */
	private int		orderId;
	private double 	accBalance;
	private String 	memoTitle;
	private String 	resName;
	private int 	tradeType;
	private int 	univId;
	/**
	 * Set only in setLayout for orders that are not paid now, then passed to the detail screen by
	 * goToDetail.
	 */
	private String 	hint;

	private TextView 		tv_order_count;
	private TextView 		tv_real_name;
	private TextView 		tv_phoneNumber;
	private TextView 		tv_memo;
	private TextView 		tv_total;
	private TextView 		tv_payol;
	private TextView 		tv_paynow;
	private Button 			btn_subtract;
	private Button 			btn_plus;
	private Button 			bt_submit_order;
	private ResourceList 	rescourse;
	private DC_Order 		dc_Order;
	/**
	 * Kept within 1 to MAX_COUNT by the plus and minus buttons, and multiplied into every price
	 * shown or sent.
	 */
	private int 			orderCount;
	
	private static final int MAX_COUNT = 100;
	
	public CreateOrder4ResourceActivity() {
		super();
		this.orderCount = 1;
		// Created once and refilled with every field on each submit.
		dc_Order = new DC_Order();
	}

	@Override
	protected void initIntentData(Bundle bd) {
		// Must be present, because setLayout, orderPrice and the handler all dereference rescourse
		// without a null check.
		rescourse = (ResourceList) bd.getSerializable("resource");
		tradeType = bd.getInt("tradeType");
		univId = bd.getInt("univId");
		resName = bd.getString("resName");
		memoTitle = bd.getString("memoTitle");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_order_others);
		// Must run before init, because init writes to tv_memo and tv_order_count, which setLayout
		// looks up.
		setLayout();
		init();
	}

	private void init() {
		if(StringUtil.isNotNull(memoTitle)){
			tv_memo.setHint(memoTitle);
		}else{
			tv_memo.setHint("");
		}
		tv_order_count.setText(String.valueOf(orderCount));
		// Shows the totals for the starting count of 1 and sets the plus and minus button images.
		orderPrice();
	}

	private void setLayout() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		
		TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("填写订单");
		
		btn_subtract = (Button) findViewById(R.id.btn_subtract);
		btn_plus = (Button) findViewById(R.id.btn_plus);
		tv_order_count = (TextView) findViewById(R.id.tv_order_count);
		btn_subtract.setOnClickListener(this);
		btn_plus.setOnClickListener(this);
		
		LinearLayout ll_write_real_name = (LinearLayout) findViewById(R.id.ll_write_real_name);
		LinearLayout ll_phoneNumber = (LinearLayout) findViewById(R.id.ll_phoneNumber);
		LinearLayout ll_write_memo = (LinearLayout) findViewById(R.id.ll_write_memo);
		ll_write_real_name.setOnClickListener(this);
		ll_phoneNumber.setOnClickListener(this);
		ll_write_memo.setOnClickListener(this);
		
		tv_real_name = (TextView )findViewById(R.id.tv_real_name);
		tv_phoneNumber = (TextView )findViewById(R.id.tv_phoneNumber);
		tv_memo = (TextView )findViewById(R.id.tv_memo);
		
		tv_real_name.setHint("请填写真实姓名");
		// The phone number is the registered one; tapping its row only explains this in a dialog
		// and does not open an editor.
		tv_phoneNumber.setText(String.valueOf(mApplication.update_DC_User.CellPhone));
		
		tv_payol = (TextView )findViewById(R.id.tv_pay_ol);
		tv_paynow = (TextView )findViewById(R.id.tv_pay_now);
		tv_total = (TextView )findViewById(R.id.tv_total);
		bt_submit_order = (Button )findViewById(R.id.bt_submit_order);
		bt_submit_order.setText("提交订单");
		
		bt_submit_order.setOnClickListener(this);
		
		TextView tv_bottom_hint = (TextView )findViewById(R.id.tv_bottom_hint);
		String bottom_hint = "";
		// Pay-now orders get no bottom text and no completion hint. Other orders get a longer text
		// when part of the price is paid online, adding a payment deadline and where to pay.
		if(!rescourse.isPayNow){
			if(rescourse.payOLPriceForOrder==0){
				bottom_hint="订单说明:\n"+
						"	1、因该资源有限，一旦确认成功后系统会给你发送短信通知，以便进行后续处理，请耐心等待。";
				
				hint="提示:\n	1、您的订单已成功递交，后台管理人员正在为您确认资源,请耐心等待。\n	"+
				"2、一旦订单得到确认，您将会收到短信通知或到订单管理中查询订单状态。";
			}else{
			
				bottom_hint="订单说明\n"+
						"	1、因该资源有限，一旦确认成功后系统会给你发送短信通知，以便进行后续处理，请耐心等待。\n"+
						"	2、订单一旦确认后，请在待支付订单要求的时间内完成支付,否则订单会被取消。";
				
				hint="提示:\n	1、您的订单已成功递交，后台管理人员正在为您确认资源,请耐心等待。\n	"+
				"2、一旦订单得到确认，您将会收到短信通知或到订单管理中查询订单状态。\n	" +
				"3、得到确认后，请到个人中心-->账户管理-->待支付订单 中完成支付。";
			}
		}
		// Leaves the layout's own text in place when no bottom text was chosen.
		if(StringUtil.isNotNull(bottom_hint)){
			tv_bottom_hint.setText(bottom_hint);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_subtract:
			// Lower bound of 1; the plus branch below stops at MAX_COUNT.
			if(orderCount>1){
				orderCount--;
				tv_order_count.setText(String.valueOf(orderCount));
				orderPrice();
			}
			break;
		case R.id.btn_plus:
			if(orderCount<MAX_COUNT){
				orderCount++;
				tv_order_count.setText(String.valueOf(orderCount));
				orderPrice();
			}
			break;
		case R.id.ll_write_real_name:
			// Request code 1 routes the result back to the name field in onActivityResult. Input
			// is limited to 20 characters and prefilled with the current name.
			gotoCommonInput("填写真实姓名", 0, 20, "请填写真实姓名,以方便为您服务!", tv_real_name.getText().toString(), 1);
			break;
		case R.id.ll_phoneNumber:
			// Passing this as the listener makes the dialog's left button call onClick(boolean),
			// which dials the service line.
			NewCommonDialog singleDialog = new NewCommonDialog(this,"温馨提示",
					"为保证您的账户安全，系统默认联系电话为您注册时的手机号码，如需更改，请您在备注中留下您的联系方式或致电示例公司!", "联系客服", "我知道了", this);
			singleDialog.show();
			break;
		case R.id.ll_write_memo:
			String hint="";
			if(StringUtil.isNotNull(memoTitle)){
				hint = memoTitle;
			}
			// Request code 2 is the memo, limited to 200 characters; memoTitle doubles as the
			// format hint.
			gotoCommonInput("填写备注", 0, 200,hint, tv_memo.getText().toString(), 2);
			break;
		case R.id.bt_submit_order:
			// Fails only when the memo is blank and memoTitle is set, in which case a dialog has
			// already been shown.
			boolean result = checkUp();
			if(result){
				String stringName = tv_real_name.getText().toString().trim();
				String memoString = tv_memo.getText().toString().trim();
				String systemTimeStr = DateUtil.sdfyyyy_MM_dd_HH_mm_ss.format(new Date());

				dc_Order.Pwd = mApplication.update_DC_User.Password;
				dc_Order.Uid = mApplication.update_DC_User.CustomerId;			
				dc_Order.Quantities = orderCount;		
				dc_Order.ContactName = stringName;	
				// Formats the current time with the full pattern and hands that string to
				// DateUtil.getDate with the day-only pattern.
				dc_Order.LBookDate = DateUtil.getDate(systemTimeStr, DateUtil.sdfyyyy_MM_dd);
				// Fixed values for this kind of order: no tee times, payment method 0 and an empty
				// attendee.
				dc_Order.TeeTimeSt = 0;					
				dc_Order.TeeTimeEd = 0;
				dc_Order.OrderMemo = memoString;
				dc_Order.PaymentMethodID = 0;
				dc_Order.RType = rescourse.rType;
				dc_Order.RID = rescourse.rID;
				dc_Order.UnivId = univId;
				dc_Order.TradeType = tradeType;
				dc_Order.Attendee = "";
				
				DataUtil dataUtil = new DataUtil(CreateOrder4ResourceActivity.this);
				// Shows the progress bar before posting; OnLoadFinish hides it again.
				handler.sendEmptyMessage(1);
				dataUtil.postOrder(dc_Order, baseParams);
			}
			break;
		}
		
	}
	
	private void gotoCommonInput(String title,int inputType,int limitNum,String hintString,String alreadyInputString,int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("hintString", hintString);
		bundle.putString("alreadyInputString", alreadyInputString);
		bundle.putInt("inputType", inputType);
		bundle.putInt("limitNum", limitNum);
		// Tells the input screen which activity opened it.
		bundle.putString("className", this.getClass().getName());
		goToOthersForResult(NewCommonInputActivity.class, bundle, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// A null result is ignored, and an empty string never overwrites a field, so a filled name
		// or memo cannot be cleared this way.
		if(data != null)
		{
			String str = data.getString("inputString");
			switch (requestCode) {
			case 1://填写真实姓名
				if(StringUtil.isNotNull(str)){
					tv_real_name.setText(str);
				}
				break;
			case 2://填写备注
				if(StringUtil.isNotNull(str)){
					tv_memo.setText(str);
				}
				break;
			default:
				break;
			}
		}
	}

	private void orderPrice() {
		// Example: a price of 120, an online part of 30 and a count of 3 give a total of 360, an
		// online amount of 90 and a pay-now amount of 270.
		double total = rescourse.priceForOrder * orderCount;
		double payol = rescourse.payOLPriceForOrder * orderCount;
		double paynow = (rescourse.priceForOrder - rescourse.payOLPriceForOrder) * orderCount;

		String str_total = StringUtil.formatMoney(total);
		String str_payol = StringUtil.formatMoney(payol);
		String str_paynow = StringUtil.formatMoney(paynow);

		tv_total.setText(str_total);
		tv_payol.setText(str_payol);
		tv_paynow.setText(str_paynow);

		// The pressed-looking image marks a button that is at its limit: minus at 1 and plus at
		// MAX_COUNT.
		if (orderCount == 1) {
			btn_subtract.setBackgroundResource(R.drawable.new_btn_minus_down);
			btn_plus.setBackgroundResource(R.drawable.new_btn_plus);
		} else if (orderCount == MAX_COUNT) {
			btn_subtract.setBackgroundResource(R.drawable.new_btn_minus);
			btn_plus.setBackgroundResource(R.drawable.new_btn_plus_down);
		} else {
			btn_subtract.setBackgroundResource(R.drawable.new_btn_minus);
			btn_plus.setBackgroundResource(R.drawable.new_btn_plus);
		}
	}
	
	private boolean checkUp() {
		boolean result = true;
		String orderMemo = tv_memo.getText().toString().trim();
		// A memo is required only when memoTitle supplies a format for it.
		if(!StringUtil.isNotNull(orderMemo)){
			if(StringUtil.isNotNull(memoTitle)){
				String error_hint = "请按照备注格式，填写订单备注";
				result = false;
				NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", error_hint);
				dialog.show();
			}
		}
		return result;
	}

	@Override
	public void OnLoadFinish(String resultCode ,JasonResult result) {
		// Hides the progress bar for every reply, including a null result or a failure code.
		handler.sendEmptyMessage(2);
		if(result != null){
			if (resultCode.equals(DataUtil.IF_ID_POST_ORDER)) {
				// Only code 0 for the post-order request moves on. When Data is empty or does not
				// parse, message 3 is still sent, using the stored orderId and accBalance.
				if (result.Code == 0) {
					String jsonString = result.Data;
					if (StringUtil.isNotNull(jsonString)) {
						DataUtil dJsonParse = new DataUtil();
						CreateOrderResult resultClass = (CreateOrderResult) dJsonParse.getData(jsonString,CreateOrderResult.class);
						if (resultClass != null) {
							orderId = resultClass.orderId;
							accBalance = resultClass.accBalance;
						}
					}
					handler.sendEmptyMessage(3);
				}
			}
		}
	}
	/**
	 * Created on the activity's thread, so messages posted from load callbacks run their UI work
	 * there. Codes 1 and 2 control the progress bar; code 3 moves on after a successful order.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				// Sends the online and full totals for the current count, plus the account balance
				// from the reply, to PayOrderActivity.
				if (rescourse.isPayNow) {
					// 网上支付订单界面
					double payolOrderTotal = rescourse.payOLPriceForOrder * orderCount;
					double priceOrderTotal = rescourse.priceForOrder * orderCount;

					Bundle bd = new Bundle();
					bd.putInt("orderId", orderId);
					bd.putDouble("payolOrderTotal", payolOrderTotal);
					bd.putDouble("priceOrderTotal", priceOrderTotal);
					bd.putDouble("accBalance", accBalance);
					bd.putInt("type", 1);
					String className = CreateOrder4ResourceActivity.this.getClass().getName();
					bd.putString("className", className);
					goToOthersF(PayOrderActivity.class, bd);
				} else {// 无支付订单
					goToDetail();
				}
				
				break;
			}
		}
	};

	/**
	 * Builds the lines for SingleOrderDetailActivity; each joins a label and its value with ":-",
	 * and the amounts are recomputed from the count as in orderPrice.
	 */
	private void goToDetail() {
		double orderTotal = rescourse.priceForOrder * orderCount;
		double orderOlTotal = rescourse.payOLPriceForOrder * orderCount;
		double orderPayNowTotal = orderTotal - orderOlTotal;

		String str_total = StringUtil.formatMoney(orderTotal);
		String str_payol = StringUtil.formatMoney(orderOlTotal);
		String str_paynow = StringUtil.formatMoney(orderPayNowTotal);

		List<String> desc = new ArrayList<String>();
		desc.add("订  单  号:-"+orderId);
		desc.add("名       称:-"+resName);
		desc.add("联  系  人:-"+tv_real_name.getText().toString().trim());
		desc.add("联系电话:-"+tv_phoneNumber.getText().toString().trim());
		desc.add("预订人数:-"+orderCount);
		desc.add("订单总额:-"+str_total);
		desc.add("预付金额:-"+str_payol);
		desc.add("现付金额:-"+str_paynow);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("desc", (Serializable)desc);
		// The unit online price is passed here, not the total for the count.
		bundle.putDouble("payOLPriceForOrder", rescourse.payOLPriceForOrder);
		bundle.putString("hint", hint);
		goToOthersF(SingleOrderDetailActivity.class, bundle);
	}
	@Override
	protected void onPause() {
		// Hides the soft keyboard before the activity leaves the foreground.
		hideInputMethodManager();
		super.onPause();
	}
	@Override
	public void onClick(boolean isLeft) {
		// Only the left button ("联系客服") places a call; the right button just closes the dialog.
		if(isLeft){
			String phoneNumber = "4000000000";
			ActionUtil.callPhone(this, phoneNumber);
		}
	}
	
	
}
