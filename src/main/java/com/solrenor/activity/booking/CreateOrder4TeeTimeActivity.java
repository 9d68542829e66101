/*
 * Builds and submits a tee-time booking for one resource. The resource, date, trade type, memo
 * title and minimum lead time come from the launch bundle, and setLayout and init read them, so
 * that data must be loaded before either runs. The user picks a start and end hour on two wheels
 * and a count from 1 to 100, and orderPrice keeps the price rows in step with that count.
 * Submitting runs checkUp, then an optional lead-time check, then an optional deposit
 * confirmation, then postOrder. The server reply arrives in OnLoadFinish, which drives the handler
 * to either the payment screen or a summary screen.
 */
package com.solrenor.activity.booking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.account.PayOrderActivity;
import com.solrenor.activity.account.SingleOrderDetailActivity;
import com.solrenor.activity.common.CommonSingleHintActivity;
import com.solrenor.activity.common.NewCommonInputActivity;
import com.solrenor.adapter.ArrayWheelAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommonDialog;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonDialogClickListener;
import com.solrenor.listener.OnWheelChangedListener;
import com.solrenor.structure.CreateOrderResult;
import com.solrenor.structure.DC_Order;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.ResourceList;
import com.solrenor.utils.ActionUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.NewWheelView;
import com.solrenor.view.WheelView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreateOrder4TeeTimeActivity extends BaseActivity implements OnWheelChangedListener,
		DataUtil.OnLoadFinishListener,CommonDialogClickListener {

	private int univId;
	private String memoTitle;
	private ResourceList rescourse;
	/**
	 * True when the online prepay price is zero or less and the per-person deposit is positive. It
	 * switches the labels, price formulas, submit flow, summary lines and payment type.
	 */
	private boolean isShowDeposit;
	private String dateString;

	private TextView tv_date;
	private TextView tv_time;
	private TextView tv_real_name;
	private TextView tv_memo;
	private TextView tv_tab1_1;
	private TextView tv_tab1_2;
	private TextView tv_tab2_1;
	private TextView tv_tab2_2;
	private TextView tv_tab3_2;
	private TextView tv_book_explain;
	private Button bt_submit_book;
	private LinearLayout ll_tab3;
	private View lines;
	private Dialog dialog;
	/**
	 * Hour numbers parallel to arrays, so wheel index i means hour values[i] with label arrays[i].
	 */
	private int[] values;
	private String[] arrays;
	/**
	 * Created lazily by showSelectTimeDialog and null until the picker is first opened.
	 */
	private NewWheelView wheelView1, wheelView2;
	/**
	 * Zero means no time chosen yet, and checkUp treats zero as unset; once chosen, both hold
	 * hours from values.
	 */
	private int teeStart;
	private int teeEnd;
	private TextView tv_order_count;
	private Button btn_subtract;
	private Button btn_plus;
	/**
	 * Kept within 1..MAX_COUNT by the minus and plus buttons.
	 */
	private int orderCount = 1;
	private static final int MAX_COUNT = 100;
	/**
	 * Notice text handed to the summary screen; it is only assigned when the resource is not paid
	 * immediately, so otherwise it stays empty.
	 */
	private String hint = "";
	/**
	 * A single order object reused across submits; postOrder overwrites every field it sends.
	 */
	private DC_Order dc_Order = new DC_Order();

	/**
	 * Filled from the server reply in OnLoadFinish; they stay 0 if the reply has no data.
	 */
	private int orderId;
	private int tradeType;
	/**
	 * Minimum number of hours between now and the end of the booked slot; 0 or less skips the
	 * check on submit.
	 */
	private int bHourSpan;
	private double accBalance;

	@Override
	protected void initIntentData(Bundle bundle) {
		// The resource entry is required, because its fields are read just below without a null
		// check.
		rescourse = (ResourceList) bundle.getSerializable("resource");
		dateString = bundle.getString("date");
		tradeType = bundle.getInt("tradeType");
		univId = bundle.getInt("univId");
		memoTitle = bundle.getString("memoTitle");
		bHourSpan = bundle.getInt("bHourSpan");
		// 如果订到付金额为0、押金大于0，就视为订金预定
		if (rescourse.payOLPriceForOrder <= 0 && rescourse.depositPerPeople > 0) {
			isShowDeposit = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_order);
		setLayout();
		init();
	}

	private void init() {
		// Deposit mode relabels the second price row as the on-site amount and hides the divider
		// and the third row, which holds the order total.
		if (isShowDeposit) {
			tv_tab2_1.setText("现付金额:");
			lines.setVisibility(View.GONE);
			ll_tab3.setVisibility(View.GONE);
		}
		if (StringUtil.isNotNull(memoTitle)) {
			tv_memo.setHint(memoTitle);
		} else {
			tv_memo.setHint("");
		}
		// 17 labels from 4:00 to 20:00, one per hour.
		arrays = new String[] { "4:00", "5:00", "6:00", "7:00", "8:00", "9:00",
				"10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00",
				"17:00", "18:00", "19:00", "20:00" };

		values = new int[] { 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
				18, 19, 20 };

		tv_order_count.setText(orderCount + "");
		// Calendar.MONTH is zero-based, hence the +1; if parsing fails, tv_date keeps its layout
		// text.
		if (StringUtil.isNotNull(dateString)) {
			try {
				Date date = DateUtil.sdfyyyy_MM_dd.parse(dateString);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				calendar.setFirstDayOfWeek(Calendar.MONDAY);
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String dayOfWeek = StringUtil.dayOfWeek(dateString);
				tv_date.setText(dayOfWeek + " " + (month) + "月" + day + "日");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Fills the price rows and button states for the starting count of 1.
		orderPrice();
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("填写订单");
        ((LinearLayout)findViewById(R.id.ll_menu)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_menu)).setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.iv_menu)).setBackgroundResource(R.drawable.help_icon);

		lines = findViewById(R.id.lines);
		ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_real_name = (TextView) findViewById(R.id.tv_real_name);
		TextView tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
		tv_memo = (TextView) findViewById(R.id.tv_memo);
		tv_tab1_1 = (TextView) findViewById(R.id.tv_tab1_1);
		tv_tab1_2 = (TextView) findViewById(R.id.tv_tab1_2);
		tv_tab2_1 = (TextView) findViewById(R.id.tv_tab2_1);
		tv_tab2_2 = (TextView) findViewById(R.id.tv_tab2_2);
		tv_tab3_2 = (TextView) findViewById(R.id.tv_tab3_2);
		tv_book_explain = (TextView) findViewById(R.id.tv_book_explain);

		bt_submit_book = (Button) findViewById(R.id.bt_submit_book);
		bt_submit_book.setOnClickListener(this);
		bt_submit_book.setText("提交订单");

		tv_phoneNumber.setText(mApplication.update_DC_User.CellPhone + "");
		((RelativeLayout) findViewById(R.id.rl_select_time))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_write_real_name))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_phoneNumber))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_write_memo))
				.setOnClickListener(this);

		btn_subtract = (Button) findViewById(R.id.btn_subtract);
		btn_subtract.setOnClickListener(this);
		btn_plus = (Button) findViewById(R.id.btn_plus);
		btn_plus.setOnClickListener(this);
		tv_time.setHint("选择开球时间");

		tv_order_count = (TextView) findViewById(R.id.tv_order_count);

		String bottomHint = "";
		// The explanatory text and the post-submit notice are set only for resources not paid at
		// once. There are three variants: deposit, prepay above 0, and pay entirely on site. When
		// isPayNow is true, tv_book_explain keeps its layout text.
		if (!rescourse.isPayNow) {
			if (isShowDeposit) {
				bottomHint = "订单说明:\n"
						+ "\t1、因该资源需在正常工作时间（09:00 ~ 17:00）内确认，凡是17:00之后提交的订单会在次日第一时间进行处理。\n"
						+ "\t2、订单提交后商家需与球会确认是否可以预订，确认可预订后，请按时到达球会并在前台支付打球费用。";
				hint = "提示:\n" + "\t1、您的订单已成功递交，后台管理人员正在为您确认订场资源,请耐心等待。\n"
						+ "\t2、一旦订单得到确认，您将会收到短信通知或到订单管理中查询订单状态。\n"
						+ "\t3、得到确认后，押金请到个人中心-->账户管理-->待支付订单 中完成支付，打球费用请按时到达球会前台进行支付。";
			} else {
				if (rescourse.payOLPriceForOrder > 0) {
					bottomHint = "订单说明:\n" 
					        + "\t1、因该资源在正常工作时间（09:00 ~ 17:00）内确认，凡是17:00之后提交的订单会在次日第一时间进行处理。\n" 
							+ "\t2、一旦预订成功后,不可取消订单。\n"
							+ "\t3、订单提交后工作人员需要和球会或渠道商确认是否可订，确认完成后会通知您进行付款完成预订。";
					hint = "提示:\n" 
							+ "\t1、您的订单已成功递交，后台管理人员正在为您确认订场资源,请耐心等待。\n"
							+ "\t2、一旦订单得到确认，您将会收到短信通知或到订单管理中查询订单状态。\n"
							+ "\t3、得到确认后，请到个人中心-->账户管理-->待支付订单 中完成支付。";
				} else {
					bottomHint = "订单说明:\n"
							+ "\t1、因该资源需在正常工作时间（09:00 ~ 17:00）内确认，凡是17:00之后提交的订单会在次日第一时间进行处理。\n"
							+ "\t2、订单提交后商家需与球会确认是否可以预订，确认可预订后，请按时到达球会并在前台支付打球费用。";
					hint = "提示:\n"
							+ "\t1、您的订单已成功递交，后台管理人员正在为您确认订场资源,请耐心等待。\n"
							+ "\t2、一旦订单得到确认，您将会收到短信通知或到订单管理中查询订单状态。\n"
							+ "\t3、得到确认后，请按时到达球会前台支付打球费用。";
				}
			}
		}
		if (StringUtil.isNotNull(bottomHint)) {
			tv_book_explain.setText(bottomHint);
		}
		tv_real_name.setHint("请输入球手姓名");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu:
	        String content = "\t订单金额: 本订单最终所需支付的总金额，通常由以下两部分组成。 \n\n"
	                + "\t1、预付金额: 是指订单中需提前通过在线支付交给示例公司平台的部分" +
	                		"(若预订金额与订单金额一致，则为全额预付)。\n\n"
	                + "\t2、现付金额: 是指订单中需在打球当日支付给会所前台的部分" +
	                		"(若现付金额与订单金额一致，则为全额现付)";
	        String title = "订单项说明";
	        Bundle bundle = new Bundle();
	        bundle.putString("title", title);
	        bundle.putString("content", content);
	        goToOthers(CommonSingleHintActivity.class, bundle);
			break;
		// Picked hours are copied from the wheels only while the picker is showing, so a stale tap
		// does nothing.
		case R.id.ll_sure:
			if (dialog != null && dialog.isShowing()) {
				teeStart = values[wheelView1.getCurrentItem()];
				teeEnd = values[wheelView2.getCurrentItem()];
				tv_time.setText(arrays[wheelView1.getCurrentItem()] + " - "
						+ arrays[wheelView2.getCurrentItem()]);
				dialog.dismiss();
			}
			break;
		case R.id.ll_cancel:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.bt_submit_book: {
			boolean checkUpResult = checkUp();
			if (checkUpResult) {
				
				// Builds the end of the booked slot from dateString and teeEnd and compares it
				// with now in whole minutes. Example: bHourSpan 2 and teeEnd 10 give 150 minutes
				// at 07:30 on that day, which passes, but 90 minutes at 08:30, which is under 120,
				// so the dialog shows. A parse failure skips this check and submission goes on.
				if(bHourSpan>0) {
					try {
						String bookEndString = dateString + " " + teeEnd+":00:00";
						Calendar bookCalendar = Calendar.getInstance();
						bookCalendar.setTime(DateUtil.sdfyyyy_MM_dd_HH_mm_ss.parse(bookEndString));
						
						Calendar current = Calendar.getInstance();
						
						if(bookCalendar.getTimeInMillis()/(1000*60)-current.getTimeInMillis()/(1000*60)<bHourSpan*60) {
							
							String message = "对不起,球场预订请提前"+bHourSpan+"个小时以上下单,或联系客服咨询:400-123-4567";
							
							// The positive button dials customer service; either button just
							// closes the prompt.
							NewCommonDialog dialog = new NewCommonDialog(CreateOrder4TeeTimeActivity.this, "温馨提示", message,"联系客服", "知道了", new CommonDialogClickListener() {
								
								@Override
								public void onClick(boolean result) {
									if(result){
										ActionUtil.callPhone(CreateOrder4TeeTimeActivity.this, "4001234567");
									}
								}
							});
							dialog.show();
							// Leaves the switch, so neither the deposit prompt nor postOrder runs
							// when the lead time is too short.
							break;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				
				// 需要押金
				if (isShowDeposit) {
					
					String message = "	因场地资源的稀缺性,为了保障您和球场双方的权益,该球场要求预订时需先支付押金作为担保.\n"
							+ "	押金不可抵用打球费用,打球时请在球会前台支付打球费用.打球后24小时内或在规定时间内取消订单者,押金将返还至您的账户,否则将作为球场担保金被扣除.";
					
					NewCommonDialog dialog = new NewCommonDialog(this,"押金提示", message,"继续提交", "暂不提交", new CommonDialogClickListener() {
						
						@Override
						public void onClick(boolean result) {
							if(result){
								postOrder();
							}
						}

					});
					dialog.setGravity(Gravity.LEFT);
					dialog.show();
				} else {
					// 不需要押金的情况下直接提交
					postOrder();
				}
			}
			break;
		}
		case R.id.rl_select_time:
			showSelectTimeDialog();
			break;
		// The count stays at least 1; orderPrice recomputes the amounts and the button images.
		case R.id.btn_subtract:
			if (orderCount > 1) {
				orderCount--;
				tv_order_count.setText(orderCount + "");
				orderPrice();
			}
			break;
		case R.id.btn_plus:
			// Capped at MAX_COUNT, which orderPrice also uses to grey the plus button.
			if (orderCount < MAX_COUNT) {
				orderCount++;
				tv_order_count.setText(orderCount + "");
				orderPrice();
			}
			break;
		case R.id.ll_write_real_name:
			// Request code 1 routes the result back to tv_real_name in onActivityResult; the name
			// is limited to 20 characters.
			gotoCommonInput("填写打球人姓名", 0, 20, "请输入球手姓名(以便订场)!",
					tv_real_name.getText().toString().trim(), 1);
			break;
		case R.id.ll_phoneNumber:
			String content11 = "为保证您的账户安全，系统默认联系电话为您注册时的手机号码，如需更改，请您在备注中留下您的联系方式或致电示例公司!";
			// Passes the activity itself as the listener, so onClick(boolean) at the bottom
			// handles the buttons.
			NewCommonDialog singleDialog = new NewCommonDialog(this, "温馨提示", content11, "联系客服", "我知道了", this);
			singleDialog.show();
			break;
		case R.id.ll_write_memo:
			// This local shadows the hint field; it only seeds the input screen with the memo
			// format.
			String hint = "";
			if (StringUtil.isNotNull(memoTitle)) {
				hint = memoTitle;
			}
			// Request code 3 routes the memo back to tv_memo, with up to 200 characters.
			gotoCommonInput("填写订单备注", 0, 200, hint, tv_memo.getText()
					.toString().trim(), 3);
			break;
		}
	}

	/**
	 * Reads the name and memo from the screen, not from stored fields, so what is sent matches
	 * what is displayed.
	 */
	private void postOrder() {
		String realName = tv_real_name.getText().toString().trim();
		String memo = tv_memo.getText().toString().trim();

		// Credentials and customer id come from the logged-in user held by the application object.
		dc_Order.Pwd = mApplication.update_DC_User.Password;
		dc_Order.Uid = mApplication.update_DC_User.CustomerId;
		dc_Order.Quantities = orderCount;// 订场数;
		dc_Order.Attendee = realName;// 打球人
		dc_Order.ContactName = "";// 联系人
		dc_Order.LBookDate = DateUtil.getDate(dateString,
				DateUtil.sdfyyyy_MM_dd);// 预定时间 ;
		dc_Order.TeeTimeSt = teeStart;// 开球时间开始
		dc_Order.TeeTimeEd = teeEnd;// 开球时间结束
		dc_Order.OrderMemo = memo;
		dc_Order.PaymentMethodID = 0;// 支付方式;
		dc_Order.RType = rescourse.rType;
		dc_Order.RID = rescourse.rID;
		dc_Order.UnivId = univId;
		dc_Order.TradeType = tradeType;
		DataUtil dataUtil = new DataUtil(this);
		// Shows the progress bar before the request; OnLoadFinish sends message 2 to hide it.
		handler.sendEmptyMessage(1);
		dataUtil.postOrder(dc_Order, baseParams);
	}

	private void gotoCommonInput(String title, int inputType, int limitNum,
			String hintString, String alreadyInputString, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("hintString", hintString);
		bundle.putString("alreadyInputString", alreadyInputString);
		bundle.putInt("inputType", inputType);
		bundle.putInt("limitNum", limitNum);
		// Passes the caller's class name along with the title, hint, current text, input type and
		// length limit.
		bundle.putString("className", getClass().getName());
		goToOthersForResult(NewCommonInputActivity.class, bundle, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// The result code is ignored. An empty returned string leaves the field unchanged, so a
		// name once set cannot be cleared this way.
		if (data != null) {
			String inputString = data.getString("inputString");
			switch (requestCode) {
			case 1:
				if (StringUtil.isNotNull(inputString)) {
					tv_real_name.setText(inputString);
				}
				break;
			case 3:
				if (StringUtil.isNotNull(inputString)) {
					tv_memo.setText(inputString);
				}
			}
		}
	}

	/**
	 * The dialog and its wheels are built once and then reused; both wheels share this activity as
	 * click and change listener.
	 */
	private void showSelectTimeDialog() {
		if (dialog == null) {
			dialog = new Dialog(this, R.style.dialog);
			dialog.setCanceledOnTouchOutside(false);
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.dialog_single_picker, null);
			((TextView) contentView.findViewById(R.id.tv_title))
					.setText("选择打球时间");
			((LinearLayout) contentView.findViewById(R.id.ll_sure))
					.setOnClickListener(this);
			((LinearLayout) contentView.findViewById(R.id.ll_cancel))
					.setOnClickListener(this);
			((TextView) contentView.findViewById(R.id.tv_title))
					.setText("选择打球时间");
			LinearLayout ll_content = (LinearLayout) contentView
					.findViewById(R.id.ll_content);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			wheelView1 = new NewWheelView(this);
			wheelView2 = new NewWheelView(this);
			ll_content.addView(wheelView1, params);
			ll_content.addView(wheelView2, params);
			wheelView1.setTag("start");
			wheelView2.setTag("end");
			wheelView1.setAdapter(new ArrayWheelAdapter<String>(arrays));
			wheelView1.addChangingListener(this);
			wheelView2.setAdapter(new ArrayWheelAdapter<String>(arrays));
			wheelView2.addChangingListener(this);
			dialog.setContentView(contentView);
		}

		// Reopening restores the previous choice by matching hours in values; the first time it
		// starts at indexes 0 and 1, which is 4:00 - 5:00.
		if (teeStart > 0 && teeEnd > 0) {
			for (int i = 0; i < values.length; i++) {
				if (values[i] == teeStart) {
					wheelView1.setCurrentItem(i);
				}
				if (values[i] == teeEnd) {
					wheelView2.setCurrentItem(i);
				}
			}
		} else {
			wheelView1.setCurrentItem(0);
			wheelView2.setCurrentItem(1);
		}
		dialog.show();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Keeps start before end whichever wheel moved. The start may not be the last entry,
		// 20:00, so it snaps back to 19:00. If start is not earlier than end, the end moves to the
		// entry just after the start, e.g. start 10:00 (index 6) with end 9:00 moves the end to
		// index 7, 11:00.
		if (wheelView1.getCurrentItem() == values.length - 1) {
			wheelView1.setCurrentItem(values.length - 1 - 1);
		} else {
			int startHour = values[wheelView1.getCurrentItem()];
			int endHour = values[wheelView2.getCurrentItem()];
			if (startHour >= endHour) {
				wheelView2.setCurrentItem(wheelView1.getCurrentItem() + 1);
			}
		}
	}

	/**
	 * Every amount is a per-unit resource price times orderCount, formatted with
	 * StringUtil.formatMoney.
	 */
	private void orderPrice() {
		if (isShowDeposit) {
			// In deposit mode, row 1 is depositPerPeople × count and row 2 is the full price ×
			// count, paid on site.
			double totalPayNow = rescourse.priceForOrder * orderCount;
			double totalDeposit = rescourse.depositPerPeople * orderCount;
			String totalPayNowStr = StringUtil.formatMoney(totalPayNow);
			String totalDepositStr = StringUtil.formatMoney(totalDeposit);
			tv_tab1_1.setText("押金:");
			tv_tab1_2.setText(totalDepositStr);
			tv_tab2_2.setText(totalPayNowStr);
		} else {
			// Example: price 600, prepay 200, count 3 gives prepay 600, on site 1200 and total
			// 1800.
			double totalPrice = rescourse.priceForOrder * orderCount;
			double totalPayOl = rescourse.payOLPriceForOrder * orderCount;
			double totalPayNow = (rescourse.priceForOrder - rescourse.payOLPriceForOrder)
					* orderCount;
			String totalPriceStr = StringUtil.formatMoney(totalPrice);
			String totalPayOLStr = StringUtil.formatMoney(totalPayOl);
			String totalPayNowStr = StringUtil.formatMoney(totalPayNow);
			tv_tab1_2.setText(totalPayOLStr);
			tv_tab2_2.setText(totalPayNowStr);
			tv_tab3_2.setText(totalPriceStr);
		}

		// The "down" images mark whichever button is at its limit; at count 1, minus is down.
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

	/**
	 * Checks run in order: date, player name, memo (required only when a memo title was given),
	 * then tee time. Only the first failure shows a hint. A missing time opens the picker instead
	 * of a message. Returns true only when all checks pass.
	 */
	private boolean checkUp() {
		boolean flag = false;

		if (!StringUtil.isNotNull(dateString)) {

			NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", "日期填写错误,请重新选择");
			dialog.show();

		} else {
			String realName = tv_real_name.getText().toString().trim();
			if (!StringUtil.isNotNull(realName)) {
				NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", "填写打球人姓名,以方便订场!");
				dialog.show();
			} else {
				String memo = tv_memo.getText().toString().trim();
				if (!StringUtil.isNotNull(memo) && StringUtil.isNotNull(memoTitle)) {
					NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", "请按照备注格式，填写订单备注!");
					dialog.show();
				} else {
					if (teeStart != 0 && teeEnd != 0) {
						flag = true;
					} else {
						showSelectTimeDialog();
					}
				}
			}
		}

		return flag;
	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// Progress is hidden first, so it also closes on a null reply.
		handler.sendEmptyMessage(2);
		if (jsonResult == null) {
			return;
		}
		if (id.equals(DataUtil.IF_ID_POST_ORDER)) {

			// Only code 0 for the post-order request continues, and other codes show nothing here.
			// Message 3 is sent even when Data is empty or does not parse, in which case orderId
			// stays 0.
			if (jsonResult.Code == 0) {
				String data = jsonResult.Data;
				if (StringUtil.isNotNull(data)) {
					DataUtil dataUtil = new DataUtil();
					CreateOrderResult orderResult = (CreateOrderResult) dataUtil
							.getData(data, CreateOrderResult.class);
					if (orderResult != null) {
						orderId = orderResult.orderId;
						accBalance = orderResult.accBalance;
					}
				}
				handler.sendEmptyMessage(3);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void goToDetail() {
		// Each line joins a label and a value with ":-". The amounts are read from the price rows,
		// so they match what was displayed.
		List<String> desc = new ArrayList<String>();
		desc.add("订   单   号:-" + orderId);
		desc.add("名         称:-" + rescourse.title);
		desc.add("打球人姓名:-" + tv_real_name.getText().toString().trim());
		desc.add("联 系 电 话:-" + mApplication.update_DC_User.CellPhone);
		desc.add("预 订 数 量:-" + orderCount);

		if (isShowDeposit) {
			desc.add("押         金:-" + tv_tab1_2.getText().toString());
		} else {
			desc.add("订 单 总 额:-" + tv_tab3_2.getText().toString());
			desc.add("预 付 金 额:-" + tv_tab1_2.getText().toString());
		}
		desc.add("现 付 金 额:-" + tv_tab2_2.getText().toString());
		desc.add("备         注:-" + tv_memo.getText().toString().trim());

		Bundle bundle = new Bundle();
		bundle.putSerializable("desc", (Serializable) desc);
		// Carries the notice set in setLayout; it is empty for resources paid at once.
		bundle.putString("hint", hint);
		goToOthersF(SingleOrderDetailActivity.class, bundle);

	}

	@SuppressLint("HandlerLeak")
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
				// Resources paid at once go to the payment screen with amounts recomputed from the
				// resource. Deposit mode sends type 3 with deposit × count, and other orders send
				// type 1 with prepay × count. priceOrderTotal is always the full price × count.
				if (rescourse.isPayNow) {
					Bundle bundle = new Bundle();

					double payolOrderTotal = 0;// 在线支付总价
					if (isShowDeposit) {
						payolOrderTotal = rescourse.depositPerPeople
								* orderCount;
						bundle.putInt("type", 3);
					} else {
						payolOrderTotal = rescourse.payOLPriceForOrder
								* orderCount;
						bundle.putInt("type", 1);
					}
					double priceOrderTotal = rescourse.priceForOrder
							* orderCount;
					bundle.putInt("orderId", orderId);
					bundle.putDouble("payolOrderTotal", payolOrderTotal);
					bundle.putDouble("priceOrderTotal", priceOrderTotal);
					bundle.putDouble("accBalance", accBalance);

					String className = CreateOrder4TeeTimeActivity.this.getClass().getName();
					bundle.putString("className", className);
					goToOthersF(PayOrderActivity.class, bundle);
				} else {
					// Other resources skip payment and show the booking summary.
					goToDetail();
				}
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		// Hides the soft keyboard before the activity is paused.
		hideInputMethodManager();
		super.onPause();
	}

	@Override
	public void onClick(boolean result) {
		if(result){
			ActionUtil.callPhone(this, "4001234567");
		}
	}
}
