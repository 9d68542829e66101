/*
 * Shows the unpaid orders handed in by the previous screen and counts down each order's remaining
 * payment time. The list and balance arrive through initIntentData, and onCreate posts message 3
 * so that refresh fills the adapter and starts the message-4 tick. Each tick redraws the rows, and
 * every row rebuilds its countdown text in getLMustStr. Tapping a row opens the order detail
 * screen with request code 1. If that screen reports a successful payment, this list closes.
 */
package com.solrenor.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.OrderList;
import com.solrenor.structure.ResourceTypeEnum;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 待支付订单列表
 */
public class WaitPayOrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private LinearLayout ll_hint;
	private TextView tv_no_data, tv_hint;
	private ListView listView;
	private MyAdapter adapter;
	private List<OrderList> needPayList;
	/** 账户余额 */
	private double accBalance;
	/**
	 * True only between onResume and onPause. Message 4 redraws the rows only while this is true,
	 * but it keeps rescheduling itself while the screen is paused.
	 */
	private boolean isResume;
	/**
	 * Set by getLMustStr when a row's deadline has passed. Once set, it is never cleared here, so
	 * the countdown stays stopped for every row.
	 */
	private boolean isStopRefresh;

	 /**
	  * Messages are handled on the thread that created the activity. Message 3 builds the list and
	  * message 4 is the one-second countdown tick. Messages 1 and 2 show and hide the progress
	  * bar.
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
            	 refresh();
            	 break;
             case 4:
                 if(isResume) {
                	 adapter.notifyDataSetChanged();
                 }
                 // The tick reschedules itself every 1000 ms until getLMustStr sets isStopRefresh
                 // or the screen is destroyed.
                 // That happens as soon as any row reaches its deadline.
                 if(!isStopRefresh) {
                	 handler.sendEmptyMessageDelayed(4, 1000);
                 }
            	 break;
             }   
         }   
 	};
	
	@Override
	protected void initIntentData(Bundle bundle) {
		// 从上一页面中获得数据
		needPayList = (List<OrderList>) bundle.getSerializable("needPayList");
		// The list may be missing from the bundle and so be null; refresh treats null the same as
		// an empty list.
		accBalance = bundle.getDouble("accBalance");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_wait_pay_order_list);
		setLayout();
		// refresh is posted as message 3 rather than called directly, so it runs on a later looper
		// pass, after setLayout has created the views and the adapter it needs.
		handler.sendEmptyMessage(3);
	}
	
	@Override
	protected void onResume() {
		isResume = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isResume = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removing every pending message also cancels the self-rescheduling tick, so nothing
		// touches the adapter after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void setLayout() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("待支付订单列表");
		listView = (ListView) findViewById(R.id.list);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		ll_hint = (LinearLayout) findViewById(R.id.ll_hint);
		tv_hint = (TextView) findViewById(R.id.tv_hint); 

		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		tv_no_data.setText("亲~,暂无待支付订单");
		tv_hint.setText("请在订单有效期内进行支付,否则订单会被取消");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void refresh() {
		// A null or empty list hides the hint and the list and shows the no-data text instead. In
		// that case the countdown is never started.
		if (needPayList != null && needPayList.size() > 0) {
			ll_hint.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			tv_no_data.setVisibility(View.GONE);
			adapter.setDatas(needPayList);
			// This is the only place the tick starts. From here on, message 4 keeps itself going
			// every second.
			handler.sendEmptyMessageDelayed(4, 1000);
		} else {
			ll_hint.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			tv_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The detail screen receives the order, this class's name and the balance. Request code 1
		// is the code onActivityResult checks for.
		OrderList orderList = (OrderList) adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderList", orderList);
		String className = getClass().getName();
		bundle.putString("className", className);
		bundle.putDouble("accBalance", accBalance);
		goToOthersForResult(OrderDetailActivity.class, bundle, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle data) {
		if (data != null) {
			// Only a result for request 1 whose bundle has isPaySuccess set closes the list. Any
			// other result leaves the list open.
			if (requestCode == 1 && data.getBoolean("isPaySuccess")) {
				finish();
			}
		}
	}

	private class MyAdapter extends BaseAdapter {
		private Context context;
		private List<OrderList> mItems;

		private MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Until setDatas runs, mItems is null and the list reports no rows.
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.account_wait_pay_list_item, null);
				holder.rl_left_bg = (RelativeLayout) convertView
						.findViewById(R.id.rl_left_bg);
				holder.iv_special_marker = (ImageView) convertView.findViewById(R.id.iv_special_marker);
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.icon_left);
				holder.tv_line_1 = (TextView) convertView
						.findViewById(R.id.text_line_1);
				holder.tv_line_2 = (TextView) convertView
						.findViewById(R.id.text_line_2);
				holder.tv_line_3 = (TextView) convertView
						.findViewById(R.id.text_line_3);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OrderList item = mItems.get(position);

			// rType picks the colour and icon. ORDER and SPECIAL share a style, and only SPECIAL
			// shows the special marker. Every branch sets the marker's visibility because recycled
			// rows keep their last state.
			switch (item.rType) {
			case ResourceTypeEnum.GOLFCLUB:
				holder.rl_left_bg.setBackgroundColor(Color
						.parseColor("#969BF6"));
				holder.iv_icon.setBackgroundResource(R.drawable.new_luncher_course);
				holder.iv_special_marker.setVisibility(View.GONE);
				break;
			case ResourceTypeEnum.TOUR:
				holder.rl_left_bg.setBackgroundColor(Color
						.parseColor("#9FCDFF"));
				holder.iv_icon.setBackgroundResource(R.drawable.new_luncher_tourist);
				holder.iv_special_marker.setVisibility(View.GONE);
				break;
			case ResourceTypeEnum.ORDER:
				holder.rl_left_bg.setBackgroundColor(Color
						.parseColor("#FF8B98"));
				holder.iv_icon.setBackgroundResource(R.drawable.new_luncher_book);
				holder.iv_special_marker.setVisibility(View.GONE);
				break;
			case ResourceTypeEnum.EVENT:
				holder.rl_left_bg.setBackgroundColor(Color
						.parseColor("#B07BFF"));
				holder.iv_icon.setBackgroundResource(R.drawable.new_luncher_match);
				holder.iv_special_marker.setVisibility(View.GONE);
				break;

			case ResourceTypeEnum.SPECIAL:
				holder.rl_left_bg.setBackgroundColor(Color
						.parseColor("#FF8B98"));
				holder.iv_icon.setBackgroundResource(R.drawable.new_luncher_book);
				holder.iv_special_marker.setVisibility(View.VISIBLE);
				break;
			case ResourceTypeEnum.MERCHANT9015:
				holder.rl_left_bg.setBackgroundColor(Color
						.parseColor("#FF6879"));
				holder.iv_icon.setBackgroundResource(R.drawable.recommend_icon);
				holder.iv_special_marker.setVisibility(View.GONE);
				break;
			default:
				holder.rl_left_bg
						.setBackgroundResource(R.drawable.new_nologo);
				holder.iv_icon.setBackgroundResource(0);
				holder.iv_special_marker.setVisibility(View.GONE);
				break;
			}

			// An empty string is set explicitly because a recycled row would otherwise keep the
			// previous order's title.
			if (StringUtil.isNotNull(item.resTitle)) {
				holder.tv_line_1.setText(item.resTitle);
			}else {
				holder.tv_line_1.setText("");
			}

			// Shows the deposit only when there is no online amount but there is a deposit. For
			// example, payOnlineTotal 0 with totalDeposit 200 shows 200, while payOnlineTotal 0
			// with totalDeposit 0 shows 0.
			if (item.payOnlineTotal <= 0 && item.totalDeposit > 0) {
				String payOnlineTotal = StringUtil.formatMoney(item.totalDeposit);
				holder.tv_line_3.setText(payOnlineTotal);
			} else {
				String payOnlineTotal = StringUtil.formatMoney(item.payOnlineTotal);
				holder.tv_line_3.setText(payOnlineTotal);
			}
			// The countdown is recomputed every time the row is drawn, so each tick's
			// notifyDataSetChanged moves it forward by one second.
			getLMustStr(holder.tv_line_2, item.lMsutPayDate);

			return convertView;
		}

		public void setDatas(List<OrderList> mItems) {
			// The adapter keeps a reference to the caller's list rather than a copy of it.
			this.mItems = mItems;
			notifyDataSetChanged();
		}

	}

	private static class ViewHolder {
		public RelativeLayout rl_left_bg;
		public ImageView iv_icon,iv_special_marker;
		public TextView tv_line_1, tv_line_2, tv_line_3;
		
	}
	
	/**
	 * Compares the deadline, converted by DateUtil.getRealSecond, against the current time in
	 * epoch seconds. It writes one of three forms to the text view. A remaining time of a day or
	 * more shows days and hours. Under a day with at least one hour left, it shows hours and
	 * minutes. Under an hour, it shows minutes and seconds, colored orange. Zero or a negative
	 * value shows a fixed zero text and stops the tick.
	 */
	private void getLMustStr(TextView tv_date, long lMustPayDate) {
		boolean isChangeTextColor = false;
		long mustPayDate = DateUtil.getRealSecond(lMustPayDate);

		Calendar calendar = Calendar.getInstance();
		long current = calendar.getTimeInMillis() / 1000;

		String dateString = "";
		long distance = mustPayDate - current;

		// For example, a distance of 90061 gives day 1 and hour (90061 % 86400 = 3661) / 3600 = 1,
		// so the text is "1天1小时". A distance of exactly 86400 gives hour 0, so the text is "1天".
		if (distance >= 86400) {
			int day = (int) (distance / 86400);
			int hour = (int) ((distance % 86400) / 3600);

			if (hour > 0) {
				dateString = new StringBuilder().append(day).append("天").append(hour).append("小时").toString();
			} else {
				dateString = new StringBuilder().append(day).append("天").toString();
			}
		} else if (distance < 86400 && distance > 0) {
			// For example, a distance of 125 gives hour 0, minute 2 and second 5. It takes the
			// under-an-hour branch and reads "2分钟5秒".
			int hour = (int) ((distance % 86400) / 3600);
			int minute = (int) (((distance % 86400) % 3600) / 60);
			int second = (int) (((distance % 86400) % 3600) % 60);

			if (hour > 0) {
				if (minute > 0) {
					dateString = new StringBuilder().append(hour).append("小时")
							.append(minute).append("分钟").toString();
				} else {
					dateString = new StringBuilder().append(hour).append("小时")
							.toString();
				}

			} else {
				// Only the final hour is highlighted. Longer times keep the view's normal text
				// color.
				isChangeTextColor = true; 
				if (second > 0) {
					dateString = new StringBuilder().append(minute).append("分钟")
							.append(second).append("秒").toString();
				} else {
					dateString = new StringBuilder().append(minute).append("分钟")
							.toString();
				}
			}
		}
		if (distance > 0) {
			if (!isChangeTextColor) {
				tv_date.setText(new StringBuilder().append("剩余支付时间:").append(dateString).toString());
			} else {
				String str = new StringBuilder().append("剩余支付时间:").append(dateString).toString();
				SpannableString ss = new SpannableString(str);
				// The orange span runs from the colon to the end, so the prefix stays uncolored
				// and the colon plus the time are highlighted.
				int start = str.indexOf(":"); 
				int end = str.length();
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF864A")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_date.setText(ss);
			}
		} else {
			// A deadline that has already passed, or one exactly at the current second, always
			// shows zero. Any one such row stops refreshing for the whole list.
			tv_date.setText("剩余支付时间:0分0秒");
			isStopRefresh = true;
		}
	}

}
