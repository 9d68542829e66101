/*
 * Shows one order received through the launching bundle: the header amounts, a ten-row label/value
 * grid whose rows change meaning with the resource type, a numbered note log, and the order and
 * payment status texts. init reads the views that setLayout binds and the order that
 * initIntentData stores, so it must run after both. For confirmed orders, getLMustStr shows the
 * time left to pay and, through the handler, recomputes it every second until the deadline passes;
 * it then greys out the pay button and removes its click listener. The pay button opens the
 * payment screen for a result, and a reported success is passed back to the class named by
 * className.
 */
package com.solrenor.activity.account;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.DepositStatusEnum;
import com.solrenor.structure.OrderList;
import com.solrenor.structure.OrderStatusEnum;
import com.solrenor.structure.PaymentStatusEnum;
import com.solrenor.structure.ResourceTypeEnum;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity{

	private TextView tv_order_id, tv_order_status, tv_payment_status;
	private TextView tv_order_total_price, tv_order_pay_now, tv_order_pay_ol,tv_order_pay_ol_label;
	private TextView tv_tab1_1,tv_tab1_2,tv_tab2_1,tv_tab2_2,tv_tab3_1,tv_tab3_2,tv_tab4_1,tv_tab4_2,tv_tab5_1,
	tv_tab5_2,tv_tab6_1,tv_tab6_2,tv_tab7_1,tv_tab7_2,tv_tab8_1,tv_tab8_2,tv_tab9_1,tv_tab9_2,tv_tab10_1,tv_tab10_2;
	private Button bt_pay;
	/**
	 * The order being shown; every method reads it without a null check, so the bundle must carry
	 * it under "orderList".
	 */
	private OrderList orderList;
	/**
	 * orderId is copied from the order in init and type is set by init's resource switch; onClick
	 * sends both to the payment screen.
	 */
	private int orderId, type;
	/**
	 * Passed through unchanged to the payment screen.
	 */
	private double accBalance;
	/**
	 * Name of the class that opened this screen; onActivityResult resolves it with reflection to
	 * return a payment success.
	 */
	private String className;
	/**
	 * True when nothing is paid online but a deposit exists; it switches the header amounts, row
	 * 9, the PAID status text and the amount sent to the payment screen.
	 */
	private boolean isShowDeposit;
	private TextView tv_resTitle;
	private LinearLayout ll_note_item, ll_notelists, ll_others;
	private LinearLayout ll_must_pay_date;
	private TextView tv_must_pay_date;
	private TextView tv_order_total;
	
	// 每秒刷新一次支付截止倒计时
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// getLMustStr itself posts the next message 1, so each message schedules at most
				// one more and only one refresh chain stays alive.
				getLMustStr(tv_must_pay_date, orderList.lMsutPayDate, orderList.strMsutPayDate);
				break;
			}
		}
	};

	@Override
	protected void initIntentData(Bundle bundle) {
		orderList = (OrderList) bundle.getSerializable("orderList");
		className = bundle.getString("className");
		accBalance = bundle.getDouble("accBalance");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_order_detail);
		setLayout();
		init();
	}
	
	private void init(){
		// Example: payOnlineTotal 0 with totalDeposit 200 gives deposit mode; payOnlineTotal 50
		// keeps normal mode whatever the deposit is.
		if(orderList.payOnlineTotal <= 0 && orderList.totalDeposit > 0){
			isShowDeposit = true;
		}
		
		if(orderList.noteLists != null && orderList.noteLists.size() > 0){
			ll_notelists.setVisibility(View.VISIBLE);
			// Numbers the notes from 1 in list order, giving texts such as "1.note" and "2.note".
			int i = 1;
			for(OrderList.ONoteList oNoteList : orderList.noteLists){
				// Each inflated row goes into ll_note_item, while ll_notelists is the whole
				// section, hidden by setLayout and shown only when notes exist.
				View itemView = LayoutInflater.from(this).inflate(R.layout.account_order_note_item, null);
				TextView tv_note = (TextView) itemView.findViewById(R.id.tv_note);
				TextView tv_note_date = (TextView) itemView.findViewById(R.id.tv_note_date);
				String noteDate = DateUtil.getDateString(oNoteList.lCreatedOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
				tv_note.setText(i + "." + oNoteList.note);
				tv_note_date.setText(noteDate+"");
				ll_note_item.addView(itemView);
				i++;
			}
		}

		orderId = orderList.orderId; 
		if(StringUtil.isNotNull(orderList.resTitle)){
			tv_resTitle.setText(orderList.resTitle);
		}
		tv_order_id.setText(orderList.orderId+"");
		// MERCHANT9015 shows only the online amount, as the order total, and hides the rows for
		// the other amounts.
		if(orderList.rType != ResourceTypeEnum.MERCHANT9015){
			// A depositStatusId that matches no case leaves tv_order_pay_ol with its layout text,
			// although the label has already been changed to the deposit label.
			if(isShowDeposit){ //显示押金
				tv_order_total.setVisibility(View.GONE);
				tv_order_total_price.setVisibility(View.GONE);
				String payOnlineTotal = StringUtil.formatMoney(orderList.totalDeposit);
				tv_order_pay_ol_label.setText("押\t\t\t\t\t金:");
				String payNowTotal = StringUtil.formatMoney(orderList.orderTotal);
				tv_order_pay_now.setText(payNowTotal);
				switch (orderList.depositStatusId) {
				case DepositStatusEnum.UNPAID:
					tv_order_pay_ol.setText(payOnlineTotal+"(在线支付)");
					break;
				case DepositStatusEnum.FROZEN:
					tv_order_pay_ol.setText(payOnlineTotal+"(已冻结)");
					break;
				case DepositStatusEnum.REFUND:
					tv_order_pay_ol.setText(payOnlineTotal+"(已返还)");
					break;
				case DepositStatusEnum.PENALTY:
					tv_order_pay_ol.setText(payOnlineTotal+"(已扣除)");
					break;
				}
			}else{
				String orderTotal = StringUtil.formatMoney(orderList.orderTotal);
				String payOnlineTotal = StringUtil.formatMoney(orderList.payOnlineTotal);
				tv_order_total_price.setText(orderTotal);
				tv_order_pay_ol.setText(payOnlineTotal+"(在线支付)");
				// The amount paid on site is the total minus the online part; for example, a total
				// of 500 with 200 online shows 300.
				String payNowTotal = StringUtil.formatMoney(orderList.orderTotal - orderList.payOnlineTotal);
				tv_order_pay_now.setText(payNowTotal);
			}
		}else{
			String payOnlineTotal = StringUtil.formatMoney(orderList.payOnlineTotal);
			tv_order_total.setText("订 单 总 额:");
			tv_order_total_price.setText(payOnlineTotal);
			ll_others.setVisibility(View.GONE);
		}

		tv_tab1_1.setText("下单时间: ");
		tv_tab1_2.setText(orderList.strOrderDate);
		
		String dealPrice,dealPayOLPrice;
		// An rType that matches no case leaves every row with its layout text and leaves type at
		// 0.
		switch (orderList.rType) {
		case ResourceTypeEnum.GOLFCLUB:
		case ResourceTypeEnum.ORDER:
		case ResourceTypeEnum.EVENT:
		case ResourceTypeEnum.SPECIAL:
			dealPrice= StringUtil.formatMoney(orderList.dealPrice);
			dealPayOLPrice = StringUtil.formatMoney(orderList.dealPayOLPrice);
			// When the course name is empty, row 2 keeps its layout text and is not hidden.
			if(StringUtil.isNotNull(orderList.courseName)){
				tv_tab2_1.setText("预订球场:");
				tv_tab2_2.setText(orderList.courseName);
			}
			// EVENT has no play date or tee time, and its sixth row holds the contact instead of
			// the player name.
			if(orderList.rType == ResourceTypeEnum.EVENT){
				tv_tab3_1.setVisibility(View.GONE);
				tv_tab3_2.setVisibility(View.GONE);
				tv_tab4_1.setVisibility(View.GONE);
				tv_tab4_2.setVisibility(View.GONE);
				tv_tab6_1.setText("联 系  人: ");
			}else{
				tv_tab3_1.setText("打球日期: ");
				tv_tab3_2.setText(orderList.strBookDate);
				tv_tab4_1.setText("预定时段: ");
				// Tee times are whole hours; for example, 7 and 9 display as "7:00~9:00".
				tv_tab4_2.setText(orderList.teeTimeSt + ":00~" + orderList.teeTimeEd + ":00");
				tv_tab6_1.setText("打球人姓名: ");
			}
			if(StringUtil.isNotNull(orderList.strTeeTime)){
				tv_tab5_1.setText("确认开球时间: ");
				tv_tab5_2.setText(orderList.strTeeTime);
				tv_tab5_2.setTextColor(Color.BLACK);
			}else{
				tv_tab5_1.setVisibility(View.GONE);
				tv_tab5_2.setVisibility(View.GONE);
			}
			tv_tab6_2.setText(orderList.attendee + "");
			tv_tab7_1.setText("数       量: ");
			tv_tab7_2.setText(orderList.quantities+"");
			tv_tab8_1.setText("列  表  价: ");
			tv_tab8_2.setText(dealPrice);
			if(!isShowDeposit){
				tv_tab9_1.setText("预  付  价: ");
				tv_tab9_2.setText(dealPayOLPrice);
				// type tells the payment screen what is paid: 1 for prepayment, 3 for deposit, 2
				// for MERCHANT9015; any other rType leaves it 0.
				type = 1;
			}else{
				String depositPerPeopleStr = StringUtil.formatMoney(orderList.depositPerPeople);
				tv_tab9_1.setText("每人押金: ");
				tv_tab9_2.setText(depositPerPeopleStr);
				type = 3;
			}
			tv_tab10_1.setText("备       注: ");
			tv_tab10_2.setText(orderList.orderMemo+"");
			break;
		// TOUR always uses type 1, whether or not a deposit is shown, puts the list and prepaid
		// prices in rows 4 and 5, and hides rows 7 to 10.
		case ResourceTypeEnum.TOUR:
			type = 1;
			dealPrice = StringUtil.formatMoney(orderList.dealPrice);
			dealPayOLPrice = StringUtil.formatMoney(orderList.dealPayOLPrice);
			tv_tab2_1.setText("联  系  人: ");
			tv_tab2_2.setText(orderList.contactName+"");
			tv_tab3_1.setText("数       量: ");
			tv_tab3_2.setText(orderList.quantities+"");
			tv_tab4_1.setText("列  表  价: ");
			tv_tab4_2.setText(dealPrice);
			tv_tab5_1.setText("预  付  价: ");
			tv_tab5_2.setText(dealPayOLPrice);
			tv_tab6_1.setText("备       注: ");
			tv_tab6_2.setText(orderList.orderMemo+"");
			tv_tab7_1.setVisibility(View.GONE);
			tv_tab7_2.setVisibility(View.GONE);
			tv_tab8_1.setVisibility(View.GONE);
			tv_tab8_2.setVisibility(View.GONE);
			tv_tab9_1.setVisibility(View.GONE);
			tv_tab9_2.setVisibility(View.GONE);
			tv_tab10_1.setVisibility(View.GONE);
			tv_tab10_2.setVisibility(View.GONE);
			break;
		// MERCHANT9015 shows only the unit price, taken from dealPayOLPrice, and hides rows 6 to
		// 10.
		case ResourceTypeEnum.MERCHANT9015:
			type = 2;
			dealPayOLPrice = StringUtil.formatMoney(orderList.dealPayOLPrice);
			tv_tab2_1.setText("联  系  人: ");
			tv_tab2_2.setText(orderList.contactName+"");
			tv_tab3_1.setText("数       量: ");
			tv_tab3_2.setText(orderList.quantities+"");
			tv_tab4_1.setText("单       价: ");
			tv_tab4_2.setText(dealPayOLPrice);
			tv_tab5_1.setText("备       注: ");
			tv_tab5_2.setText(orderList.orderMemo+"");
			tv_tab6_1.setVisibility(View.GONE);
			tv_tab6_2.setVisibility(View.GONE);
			tv_tab7_1.setVisibility(View.GONE);
			tv_tab7_2.setVisibility(View.GONE);
			tv_tab8_1.setVisibility(View.GONE);
			tv_tab8_2.setVisibility(View.GONE);
			tv_tab9_1.setVisibility(View.GONE);
			tv_tab9_2.setVisibility(View.GONE);
			tv_tab10_1.setVisibility(View.GONE);
			tv_tab10_2.setVisibility(View.GONE);
			break;
		}
		
		boolean isShowButton = false;
		// Only confirmed orders (PROCESSING) keep the pay button and start the countdown, so the
		// one-second refresh never runs for other statuses.
		switch (orderList.orderStatusId) {
		case OrderStatusEnum.PENDING:
			tv_order_status.setText("待确认");
			break;
		case OrderStatusEnum.PROCESSING:
			isShowButton = true;
			tv_order_status.setText("已确认");
			break;
		case OrderStatusEnum.COMPLETE:
			tv_order_status.setText("已完成");
			break;
		case OrderStatusEnum.CANCEL:
			tv_order_status.setText("已取消");
			break;
		// Cancellation by an admin and cancellation by the system show the same text.
		case OrderStatusEnum.CANCELLEDBYADMIN:
			tv_order_status.setText("被取消");
			break;
		case OrderStatusEnum.CANCELLEDBYSYSTEM:
			tv_order_status.setText("被取消");
			break;
		}

		// The countdown row stays hidden unless the order is confirmed, because only this branch
		// makes it visible.
		if(!isShowButton){
			bt_pay.setVisibility(View.GONE);
		}else{
			ll_must_pay_date.setVisibility(View.VISIBLE);
			// This first call starts the one-second refresh chain.
			getLMustStr(tv_must_pay_date, orderList.lMsutPayDate, orderList.strMsutPayDate);
		}

		// Several statuses clear the text, and a status that matches no case leaves the layout
		// text in place.
		switch (orderList.paymentStatusId) {
		case PaymentStatusEnum.PENDING:
			tv_payment_status.setText("");
			break;
		case PaymentStatusEnum.NEEDPAY:
			tv_payment_status.setText("待支付");
			break;
		case PaymentStatusEnum.WAITINGPAY:
			tv_payment_status.setText("待支付");
			break;
		case PaymentStatusEnum.PAID:
			// PAID reads as deposit paid in deposit mode and as paid in full otherwise.
			if(isShowDeposit){
				tv_payment_status.setText("押金已付");
			}else{
				tv_payment_status.setText("已付款");
			}
			break;
		case PaymentStatusEnum.PARTIALLYREFUNDED:
			tv_payment_status.setText("");
			break;
		case PaymentStatusEnum.REFUNDED:
			tv_payment_status.setText("");
			break;
		case PaymentStatusEnum.VOIDED:
			tv_payment_status.setText("");
			break;
		case PaymentStatusEnum.NO_NEEDONLINEPAY:
			tv_payment_status.setText("现付");
			break;
		}
	}

	/**
	 * Binds every view that init uses and registers this activity as the click listener for the
	 * back, pay and description views, all of which onClick handles.
	 */
	private void setLayout(){
		((LinearLayout)findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("订单详情");
		tv_order_id = (TextView) findViewById(R.id.tv_order_id);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_payment_status = (TextView) findViewById(R.id.tv_payment_status);
		tv_order_total_price = (TextView) findViewById(R.id.tv_order_total_price);
		tv_order_pay_now = (TextView) findViewById(R.id.tv_order_pay_now);
		tv_order_pay_ol = (TextView) findViewById(R.id.tv_order_pay_ol);
		tv_order_pay_ol_label = (TextView) findViewById(R.id.tv_order_pay_ol_label);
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
		tv_tab6_1 = (TextView) findViewById(R.id.tv_tab6_1);
		tv_tab6_2 = (TextView) findViewById(R.id.tv_tab6_2);
		tv_tab7_1 = (TextView) findViewById(R.id.tv_tab7_1);
		tv_tab7_2 = (TextView) findViewById(R.id.tv_tab7_2);
		tv_tab8_1 = (TextView) findViewById(R.id.tv_tab8_1);
		tv_tab8_2 = (TextView) findViewById(R.id.tv_tab8_2);
		tv_tab9_1 = (TextView) findViewById(R.id.tv_tab9_1);
		tv_tab9_2 = (TextView) findViewById(R.id.tv_tab9_2);
		tv_tab10_1 = (TextView) findViewById(R.id.tv_tab10_1);
		tv_tab10_2 = (TextView) findViewById(R.id.tv_tab10_2);
		bt_pay = (Button) findViewById(R.id.bt_pay);
		bt_pay.setText("去支付");
		bt_pay.setOnClickListener(this);
		tv_resTitle = (TextView) findViewById(R.id.tv_resTitle);
		((TextView)findViewById(R.id.tv_noteTitle)).setText("重要日志");
		ll_notelists = (LinearLayout) findViewById(R.id.ll_notelists);  
		ll_note_item = (LinearLayout) findViewById(R.id.ll_note_item);
		ll_notelists.setVisibility(View.GONE);
		findViewById(R.id.ll_goto_desc).setOnClickListener(this);
		tv_order_total = (TextView) findViewById(R.id.tv_order_total);
		ll_others = (LinearLayout) findViewById(R.id.ll_others);
		ll_must_pay_date = (LinearLayout) findViewById(R.id.ll_must_pay_date);
		tv_must_pay_date = (TextView) findViewById(R.id.tv_must_pay_date);
	}
	
	/**
	 * Works out the seconds left until lMustPayDate and shows them in the two largest units,
	 * recoloured when under an hour, then either schedules the next refresh or disables payment.
	 */
	private void getLMustStr(TextView tv_date, long lMustPayDate, String strMustPayDate){
		boolean isStopRefresh = false;
		boolean isChangeTextColor = false;
		// The grey is the base colour for the whole text; only the countdown part gets the orange
		// span further down.
		tv_date.setTextColor(Color.parseColor("#808080"));
		// The converted deadline is compared with the current time in seconds, so getRealSecond
		// must return seconds.
		long mustPayDate = DateUtil.getRealSecond(lMustPayDate);
		Calendar calendar = Calendar.getInstance();
		long current = calendar.getTimeInMillis() / 1000;
		long distance = mustPayDate - current;
		String dateString;
		// Example: a distance of 90061 gives day 1 and hour 1, so "1天1小时"; a distance of exactly
		// 86400 gives "1天".
		if(distance >= 24*60*60){ //大于一天
			int day = (int) (distance/(24*60*60));
			int hour = (int) ((distance % (24*60*60))/(60*60));
			if(hour > 0){
				dateString = day + "天" + hour +"小时";
			}else{
				dateString = day + "天";
			}
		}else if(distance < 24*60*60 && distance > 0){ //小于一天且大于0
			int hour = (int) ((distance % (24*60*60))/(60*60));
			int minute = (int) ((distance % (24*60*60)) % (60*60) / 60);
			int second = (int) (((distance % (24*60*60)) % (60*60))% 60);
			if(hour > 0){ //大于一小时
				if(minute >0){
					dateString = hour + "小时" + minute + "分钟";
				}else{
					dateString = hour + "小时";
				}
			}else{ //小于一小时
				isChangeTextColor = true;
				if(second >0){
					dateString = minute + "分钟" + second + "秒";
				}else{
					dateString = minute + "分钟";
				}
			}
		}else{ //不大于0秒
			// The deadline has been reached or passed, so the display stops at zero and the
			// refresh chain ends.
			isChangeTextColor = true;
			isStopRefresh = true;
			dateString = "0分0秒";
		}
		
		// The deadline text goes on the first line and the countdown in parentheses on the second.
		String str = strMustPayDate + "\n" + "(" + dateString + ")";
		if(!isChangeTextColor){
			tv_date.setText(str);
		}else{
			SpannableString ss = new SpannableString(str); 
			// indexOf finds the first parentheses, so the span lands on the countdown only when
			// strMustPayDate contains none.
			int start = str.indexOf("(");
			int end = str.indexOf(")");
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF864A")),start+1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_date.setText(ss);
		}
		
		// Once the deadline passes, the button stays visible but grey, and clicks do nothing
		// because its listener is gone; no further message is posted.
		if(isStopRefresh){
			bt_pay.setBackgroundResource(R.drawable.shape_grey_rectangle);
			bt_pay.setOnClickListener(null);
		}else{
			// Each call posts the next refresh, and handleMessage calls this method again.
			handler.sendEmptyMessageDelayed(1, 1*1000);
		}
	}


	@Override
	protected void onDestroy() {
		// Each refresh reposts itself, so without this removal the chain would keep updating views
		// after the activity is destroyed.
		handler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.bt_pay:
			bundle = new Bundle();
			bundle.putInt("orderId", orderId);
			bundle.putInt("type", type);
			if(isShowDeposit){
				// In deposit mode the amount due is the per-person deposit times the quantity; for
				// example, 100 × 4 gives 400.
				bundle.putDouble("payolOrderTotal", orderList.depositPerPeople * orderList.quantities);
			}else{
				bundle.putDouble("payolOrderTotal", orderList.payOnlineTotal);
			}
			// MERCHANT9015 has no separate list total, so only the online amount is passed.
			if(orderList.rType != ResourceTypeEnum.MERCHANT9015){
				bundle.putDouble("priceOrderTotal", orderList.orderTotal);
			}
			// Passes this activity's own class name, under the same "className" key this screen
			// reads from its own caller.
			String className = OrderDetailActivity.this.getClass().getName();
			bundle.putString("className", className);
			bundle.putDouble("accBalance", accBalance);
			// Request code 1 is the case that onActivityResult handles.
			goToOthersForResult(PayOrderActivity.class, bundle, 1);
			break;
		case R.id.ll_goto_desc:
			// With an empty description, the click does nothing.
			if(StringUtil.isNotNull(orderList.shortDesc)){
				bundle = new Bundle();
				bundle.putString("desc", orderList.shortDesc);
				bundle.putSerializable("bPicList", (Serializable)orderList.bPicList);
				bundle.putSerializable("aPicList", (Serializable)orderList.aPicList);
				goToOthers(ShowOrderDescriptionActivity.class, bundle);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int request, int result, Bundle data) {
		// A null result bundle, for example when the payment screen returns without data, is
		// ignored.
		if(data != null){
			switch (request) {
			case 1: //支付后返回
				boolean isPaySuccess = data.getBoolean("isPaySuccess");
				if(isPaySuccess){
					try {
						// If the class cannot be found, the exception is swallowed and this screen
						// stays open.
						Class cls = Class.forName(className);
						Bundle bundle = new Bundle();
						bundle.putBoolean("isPaySuccess", isPaySuccess);
						// Forwards the success flag to the original caller, so the screen that
						// opened the order list learns of the payment too.
						backForResult(cls, bundle, 1);
					} catch (ClassNotFoundException e) {
					}
				}
				break;
			}
		}
	}
}
