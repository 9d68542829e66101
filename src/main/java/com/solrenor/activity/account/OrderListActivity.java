/*
 * Shows the user's orders as a paged list and opens the detail screen for a tapped order. The base
 * list class drives paging: setLoader starts loader 0, getDatas restarts it with the current page
 * index, and onCreateLoader turns that index into a request URL for OrderListLoader.
 * onLoadFinished copies the returned page, records the total page count and hands the page to
 * setData. setData appends the page to mItems, or replaces it when a refresh is pending. After the
 * first setDatas call, MyAdapter holds that same list and maps each order's status, payment status
 * and resource type to labels, colours and icons.
 */
package com.solrenor.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.NewBaseListActivity;
import com.solrenor.loader.OrderListLoader;
import com.solrenor.structure.OrderList;
import com.solrenor.structure.OrderLists;
import com.solrenor.structure.OrderStatusEnum;
import com.solrenor.structure.PaymentStatusEnum;
import com.solrenor.structure.ResourceTypeEnum;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * 
 */
public class OrderListActivity extends NewBaseListActivity implements
		LoaderManager.LoaderCallbacks<OrderLists> {

	/**
	 * 账户余额
	 */
	private double accBalance;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		// Read from the launching bundle and used only when an item is clicked, where it is passed
		// on to OrderDetailActivity; this screen never displays it.
		accBalance = bundle.getDouble("accBalance");
	}

	/**
	 * Accumulates orders from every page loaded since the last refresh. After the first setDatas
	 * call the adapter holds this same list object, so clearing it also empties the adapter's
	 * data.
	 */
	private List<OrderList> mItems = new ArrayList<OrderList>();
	private MyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate runs, so any use of it during the base class's creation
		// already sees 6.
		activityType = 6;
		super.onCreate(savedInstanceState);

		// tv_no_data is inherited; setData shows it only when both the new page and the
		// accumulated list are empty.
		tv_no_data.setText("亲~，暂无订单哦");
	}

	@Override
	protected void customContentView() {
		setContentView(R.layout.new_common_list);
		// setLayout looks up views in the inflated layout, so it has to run after setContentView.
		setLayout();
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("订单管理");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override
	protected void setLoader() {
		// Creates loader 0 with no arguments, so onCreateLoader falls back to page index 0.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader discards the existing loader 0 and builds a new one from this bundle, so
		// each page gets its own URL; initLoader would keep the old loader and its old URL.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	public Loader<OrderLists> onCreateLoader(int loaderId, Bundle args) {
		// The page index stays 0 when no arguments were passed, which is the initLoader path, or
		// when the key is absent.
		int pi = 0;
		if (args != null)
			pi = args.getInt("pageIndex", 0);
		String url = UriUtil.getOrderList(pi);
		return new OrderListLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<OrderLists> loader, OrderLists data) {
		final List<OrderList> items = new ArrayList<OrderList>();
		// A null result or a null list counts as zero pages and an empty page, so setData still
		// runs and can show the empty-state text.
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (OrderList item : data.lists) {
				items.add(item);
			}
		} else {
			setTotalPages(0);
		}
		setData(items);
	}

	protected void setData(List<OrderList> items) {
		// A pending refresh drops the previous pages first; the flag is cleared so that later
		// pages append.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}

		if (items != null) {
			// The text shows only when this page is empty and nothing is listed yet. Example: page
			// 2 returning 0 items after page 1 returned 10 keeps it hidden. Because the adapter
			// shares mItems after the first load, a refresh that cleared mItems above also makes
			// this size 0.
			if (items.size() == 0 && mAdapter.mItems.size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			for (OrderList item : items) {
				mItems.add(item);
			}
			// The same list is passed every time, so the activity and the adapter keep sharing it;
			// setDatas then redraws the rows.
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	@Override
	protected void setAdapter() {
		mAdapter = new MyAdapter(this);
		// The adapter has to exist before onLoadFinished runs, because setData reads
		// mAdapter.mItems.
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onLoaderReset(Loader<OrderLists> loader) {

	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		// realPosition is supplied by the base class and indexes straight into the adapter's list.
		OrderList orderList = (OrderList) mAdapter.getItem(realPosition);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderList", orderList);
		// The serialized order travels with the caller's class name and the account balance.
		String className = getClass().getName();
		bundle.putString("className", className);
		bundle.putDouble("accBalance", accBalance);
		goToOthers(OrderDetailActivity.class, bundle);
	}

	/**
	 * Holds its own empty list until setDatas replaces it with the activity's list.
	 */
	private class MyAdapter extends BaseAdapter {

		private Context context;
		public List<OrderList> mItems = new ArrayList<OrderList>();

		private MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null list reads as zero rows instead of throwing.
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
			ViewHolder holder;
			// A new row is inflated only when there is no view to recycle; its child views are
			// cached in a ViewHolder stored as the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.account_order_list_item, null);

				holder.rl_left_bg = (RelativeLayout) convertView
						.findViewById(R.id.rl_left_bg);
				holder.iv_special_marker = (ImageView) convertView
						.findViewById(R.id.iv_special_marker);
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.icon_left);

				holder.tv_line_1 = (TextView) convertView
						.findViewById(R.id.text_line_1);
				holder.tv_line_2 = (TextView) convertView
						.findViewById(R.id.text_line_2);
				holder.tv_line_3 = (TextView) convertView
						.findViewById(R.id.text_line_3);
				holder.tv_order_status = (TextView) convertView
						.findViewById(R.id.tv_order_status);
				holder.tv_payment_status = (TextView) convertView
						.findViewById(R.id.tv_payment_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 清空数据
			holder.tv_line_1.setText("");
			holder.tv_line_2.setText("");
			holder.tv_line_3.setText("");
			// Recycled rows keep the previous order's text and visibility, so both badges are made
			// visible again here before the switches below may hide them.
			holder.tv_order_status.setVisibility(View.VISIBLE);
			holder.tv_payment_status.setVisibility(View.VISIBLE);
			// 设置数据
			OrderList item = mItems.get(position);
			String orderTotal = StringUtil.formatMoney(item.orderTotal);
			holder.tv_line_3.setText(orderTotal);
			// Only cancelled, pending, and admin- or system-cancelled orders clear this flag;
			// processing, complete and any unrecognised status still evaluate the payment badge.
			boolean isNeedShowPayMentStatus = true;
			switch (item.orderStatusId) {
			case OrderStatusEnum.CANCEL:
				holder.tv_order_status.setText("已取消");
				holder.tv_order_status
						.setBackgroundResource(R.drawable.shape_normal_grey_rectangle);
				isNeedShowPayMentStatus = false;
				break;
			case OrderStatusEnum.PROCESSING:
			case OrderStatusEnum.COMPLETE:
				holder.tv_order_status.setText(item.orderStatusId == OrderStatusEnum.PROCESSING ? "已确认"
						: "已完成");
				holder.tv_order_status
						.setBackgroundResource(R.drawable.shape_green_rectangle);
				break;
			case OrderStatusEnum.PENDING:
				holder.tv_order_status.setText("待确认");
				holder.tv_order_status
						.setBackgroundResource(R.drawable.shape_yellow_rectangle);
				isNeedShowPayMentStatus = false;
				break;
			case OrderStatusEnum.CANCELLEDBYADMIN:
			case OrderStatusEnum.CANCELLEDBYSYSTEM:
				holder.tv_order_status.setText("被取消");
				holder.tv_order_status
						.setBackgroundResource(R.drawable.shape_normal_grey_rectangle);
				isNeedShowPayMentStatus = false;
				break;
			default:
				// An unrecognised status hides the order badge but leaves the flag true, so the
				// payment badge is still set.
				holder.tv_order_status.setVisibility(View.INVISIBLE);
				break;
			}
			if (!isNeedShowPayMentStatus) {
				holder.tv_payment_status.setVisibility(View.INVISIBLE);
			} else {
				// Example: a COMPLETE order with PAID payment shows a green 已完成 and a green 已付款.
				// WAITINGPAY and NEEDPAY both show a red 待支付, and PENDING hides the badge.
				switch (item.paymentStatusId) {
				case PaymentStatusEnum.PENDING:
					holder.tv_payment_status.setVisibility(View.INVISIBLE);
					break;
				case PaymentStatusEnum.PAID:
					holder.tv_payment_status.setText("已付款");
					holder.tv_payment_status
							.setBackgroundResource(R.drawable.shape_green_rectangle);
					break;
				case PaymentStatusEnum.WAITINGPAY:
					holder.tv_payment_status.setText("待支付");
					holder.tv_payment_status
							.setBackgroundResource(R.drawable.shape_red_rectangle);
					break;
				case PaymentStatusEnum.NO_NEEDONLINEPAY:
					holder.tv_payment_status.setText("现付");
					holder.tv_payment_status
							.setBackgroundResource(R.drawable.shape_yellow_rectangle);
					break;
				case PaymentStatusEnum.NEEDPAY:
					holder.tv_payment_status.setText("待支付");
					holder.tv_payment_status
							.setBackgroundResource(R.drawable.shape_red_rectangle);
					break;
				case PaymentStatusEnum.VOIDED:
					holder.tv_payment_status.setText("无效支付");
					holder.tv_payment_status
							.setBackgroundResource(R.drawable.shape_normal_grey_rectangle);
					break;
				default:
					holder.tv_payment_status.setVisibility(View.INVISIBLE);
					break;
				}
			}
			// The resource type picks the left panel's colour and icon. SPECIAL reuses ORDER's
			// look and adds the marker image, and every branch sets the marker's visibility so a
			// recycled row never keeps it.
			switch (item.rType) {
			case ResourceTypeEnum.GOLFCLUB:
				holder.rl_left_bg.setBackgroundColor(Color.parseColor("#969BF6"));
				holder.iv_icon.setBackgroundResource(R.drawable.new_luncher_course);
				holder.iv_special_marker.setVisibility(View.GONE);
				break;
			case ResourceTypeEnum.TOUR:
				holder.rl_left_bg.setBackgroundColor(Color.parseColor("#9FCDFF"));
				holder.iv_icon.setBackgroundResource(R.drawable.new_luncher_tourist);
				holder.iv_special_marker.setVisibility(View.GONE);
				break;
			case ResourceTypeEnum.ORDER:
				holder.rl_left_bg.setBackgroundColor(Color.parseColor("#FF8B98"));
				holder.iv_icon.setBackgroundResource(R.drawable.new_luncher_book);
				holder.iv_special_marker.setVisibility(View.GONE);
				break;
			case ResourceTypeEnum.EVENT:
				holder.rl_left_bg.setBackgroundColor(Color.parseColor("#B07BFF"));
				holder.iv_icon.setBackgroundResource(R.drawable.new_luncher_match);
				holder.iv_special_marker.setVisibility(View.GONE);
				break;
			case ResourceTypeEnum.SPECIAL:
				holder.rl_left_bg.setBackgroundColor(Color.parseColor("#FF8B98"));
				holder.iv_icon.setBackgroundResource(R.drawable.new_luncher_book);
				holder.iv_special_marker.setVisibility(View.VISIBLE);
				break;
			case ResourceTypeEnum.MERCHANT9015:
				holder.rl_left_bg.setBackgroundColor(Color.parseColor("#FF6879"));
				holder.iv_icon.setBackgroundResource(R.drawable.recommend_icon);
				holder.iv_special_marker.setVisibility(View.GONE);
				break;
			default:
				// Unknown types fall back to a drawable background and clear the icon with
				// resource 0.
				holder.rl_left_bg.setBackgroundResource(R.drawable.new_nologo);
				holder.iv_icon.setBackgroundResource(0);
				holder.iv_special_marker.setVisibility(View.GONE);
				break;
			}

			// The title stays empty, as cleared above, when resTitle fails StringUtil.isNotNull.
			if (StringUtil.isNotNull(item.resTitle)) {
				holder.tv_line_1.setText(item.resTitle);
			}
			holder.tv_line_2.setText("下单时间:"
					+ item.strOrderDate);
			return convertView;
		}

		public void setDatas(List<OrderList> mItems) {
			// Stores the reference rather than copying it, which is why the activity's list and
			// this field are the same object afterwards.
			this.mItems = mItems;
			notifyDataSetChanged();
		}
	}

	/**
	 * Cached child views of one row, kept in the row's tag so that findViewById runs only when a
	 * row is first inflated.
	 */
	private static class ViewHolder {
		public RelativeLayout rl_left_bg;
		public ImageView iv_icon;
		public ImageView iv_special_marker;
		public TextView tv_line_1;
		public TextView tv_line_2;
		public TextView tv_line_3;
		public TextView tv_order_status;
		public TextView tv_payment_status;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// Closes the list when request 1 reports isPaySuccess true; any other result leaves it
		// open.
		if (data != null) {
			if (requestCode == 1) {
				boolean isPaySuccess = data.getBoolean("isPaySuccess");
				if (isPaySuccess) {
					finish();
				}
			}
		}
	}
}
