/*
 * Lists the account's history records page by page and opens ExpenseDetailActivity for a tapped
 * row. setLoader starts loader 0 with no arguments, and getDatas restarts it with the base class's
 * current page index; onCreateLoader builds an ExpenseListLoader from that index, PAGE_SIZE and
 * baseParams. onLoadFinished records the total page count and passes a copy of the page to
 * setData, which appends it to mItems, or replaces mItems on a refresh, and hands that list to
 * MyAdapter. After the first setData the adapter and the activity hold the same list object, so
 * changes to mItems show up in the rows.
 */
package com.solrenor.activity.account;

import android.content.Context;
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
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.common.CommonSingleHintActivity;
import com.solrenor.base.NewBaseListActivity;
import com.solrenor.loader.ExpenseListLoader;
import com.solrenor.structure.AccHistoryLists;
import com.solrenor.structure.AccHistoryLists.AccHistoryList;
import com.solrenor.structure.AccountHistoryTypeEnum;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费历史List
 */
public class ExpenseListActivity extends NewBaseListActivity implements LoaderManager.LoaderCallbacks<AccHistoryLists>{
	
	/**
	 * Number of records passed to ExpenseListLoader for each page request.
	 */
	private static final int PAGE_SIZE = 40;
	
	private MyAdapter mAdapter;
	
	/**
	 * Holds every record loaded since the last refresh, page after page; the adapter's counts and
	 * items are read from it.
	 */
	private List<AccHistoryList> mItems = new ArrayList<AccHistoryList>();
	
	@Override
	protected void initIntentData(Bundle mBundle) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so anything the base class does with activityType during
		// its own onCreate already sees 6.
		activityType = 6;
		super.onCreate(savedInstanceState);
		
		tv_no_data.setText("亲~，暂无消费明细哦");
	}
	
	@Override
	protected void customContentView() {
		setContentView(R.layout.new_common_list);
		setLayout();
	}
	
	private void setLayout(){
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_menu)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("消费明细列表");
		((TextView) findViewById(R.id.tv_menu)).setText("说明");
		((ImageView) findViewById(R.id.iv_menu)).setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_menu:
			// The explanation screen gets its title and body text through the bundle keys "title"
			// and "content".
			Bundle bundle = new Bundle();
			bundle.putString("title", "消费明细说明");
			bundle.putString("content", "1、消费明细为用户在9015高尔夫上所发生的资金往来记录。\n2、该记录除通过银联消费外的金额之和即为账户余额。");
			goToOthers(CommonSingleHintActivity.class, bundle);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置Loader
	 */
	@Override
	protected void setLoader() {
		// With null arguments onCreateLoader falls back to page 0; initLoader also reuses an
		// existing loader with id 0 instead of creating a new one.
		getSupportLoaderManager().initLoader(0, null, this);
	}
	
	/**
	 * 获取数据
	 */
	@Override
	protected void getDatas() {
		Bundle args = new Bundle();
		args.putInt("pageIndex", getPageIndex());
		// restartLoader drops the current loader 0 and creates a new one, so each request builds a
		// fresh ExpenseListLoader for the page index in args.
		getSupportLoaderManager().restartLoader(0, args, this);
	}
	
	@Override
	public Loader<AccHistoryLists> onCreateLoader(int arg0, Bundle arg1) {
		int pageIndex = 0;
		if (arg1 != null) {
			pageIndex = arg1.getInt("pageIndex", 0);
		}
		return new ExpenseListLoader(ExpenseListActivity.this, pageIndex, PAGE_SIZE,baseParams);
	}

	@Override
	public void onLoadFinished(Loader<AccHistoryLists> arg0, AccHistoryLists result) {
		List<AccHistoryList> items = new ArrayList<AccHistoryList>();
		// A null result or null lists sets the total pages to 0 and passes an empty list, so
		// setData still runs and can show the empty-data text.
		if (result != null && result.lists != null) {
			setTotalPages(result.totalPages);
			List<AccHistoryList> list = result.lists;
			
			// Records are copied into a new list, so appending to mItems never modifies
			// result.lists.
			for (AccHistoryList val : list) {
				items.add(val);
			}
		}else {
			setTotalPages(0);
		}
		
		setData(items);
	}
	
	protected void setData(List<AccHistoryList> result) {
		// isRefresh comes from the base class; when set, earlier pages are dropped so this page
		// replaces them, and resetting it makes the next pages append.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (result != null) {
			// mAdapter.mInfos is checked before this page is appended. On a first empty load both
			// sizes are 0 and the text shows; if page two returns 0 records while 40 are listed,
			// mInfos has 40 and the text stays hidden.
			if(result.size() == 0 && mAdapter.mInfos.size() == 0){
				tv_no_data.setVisibility(View.VISIBLE);
			}else{
				tv_no_data.setVisibility(View.GONE);
			}
			for (AccHistoryList info : result) {
				mItems.add(info);
			}
			// Passes mItems itself, so from here on mAdapter.mInfos and mItems are one list
			// object.
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	@Override
	public void onLoaderReset(Loader<AccHistoryLists> arg0) {
		
	}
	
	@Override
	protected void setAdapter() {
		mAdapter = new MyAdapter(ExpenseListActivity.this);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onRealItemClick(AdapterView<?> parent, View convertView, int position, long id) {
		// The selected record goes under "history", the key ExpenseDetailActivity reads in
		// initIntentData.
		if(mAdapter.getItem(position) != null){
			AccHistoryList accHistoryList = (AccHistoryList) mAdapter.getItem(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("history", accHistoryList);
			goToOthers(ExpenseDetailActivity.class, bundle);
		}
	}

	/**
	 * getCount and getItem read the outer mItems while getView reads mInfos; these match only once
	 * setDatas has handed mItems over.
	 */
	private class MyAdapter extends BaseAdapter {

		private Context context;
		private List<AccHistoryList> mInfos = new ArrayList<AccHistoryList>();

		public MyAdapter(Context context) {
			this.context = context;
		}

		public void setDatas(List<AccHistoryList> infos) {
			this.mInfos = infos;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// A new row view is inflated only when no recycled view is offered; the holder is
			// stored as the view's tag so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.account_expense_item, null);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tv_sum = (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AccHistoryList unit = mInfos.get(position);
			holder.tv_type.setText(unit.sDesc + "");
			// Each field is set on both branches so a recycled row never keeps the date or amount
			// of the record it showed before.
			if (StringUtil.isNotNull(unit.sDate)) {
				holder.tv_date.setText(unit.sDate);
			}else {
				holder.tv_date.setText("");
			}
			if (StringUtil.isNotNull(unit.sAmount)) {
				holder.tv_sum.setText(unit.sAmount);
			}else {
				holder.tv_sum.setText("");
			}
			
			//头像
			
			if (unit.iOTypeId == AccountHistoryTypeEnum.TransferFrom9015User || unit.iOTypeId == AccountHistoryTypeEnum.TransferTo9015User) {
				String uriPicPath = UriUtil.getUriPicture(unit.inOutUId, 160);
				UniversalImageLoaderUtil.loadImage(imageLoader, holder.iv_icon, uriPicPath, R.drawable.sns_default_icon_120);
			}else {
				// The bitmap is cleared first so a recycled row that showed a transfer picture
				// does not cover the background icon set next.
				holder.iv_icon.setImageBitmap(null);
				switch (unit.iOTypeId) {
				case 10://银联消费
					holder.iv_icon.setBackgroundResource(R.drawable.account_unionpay_icon);
					break;
				case 30://其他
					holder.iv_icon.setBackgroundResource(R.drawable.account_expense_other);
					break;
				case AccountHistoryTypeEnum.PayOrderBySelfAccount://消费1
					holder.iv_icon.setBackgroundResource(R.drawable.account_expense_icon);
					break;
				case AccountHistoryTypeEnum.WithdrawToBankAccount://提现
				case AccountHistoryTypeEnum.WithdrawRollBack:
					holder.iv_icon.setBackgroundResource(R.drawable.account_cash_icon);
					break;
				case AccountHistoryTypeEnum.PayOrderByUPMP://消费2
					holder.iv_icon.setBackgroundResource(R.drawable.account_expense_by_unionpay_icon);
					break;
				default:
					// Unlike the detail screen, an unknown type id here gets the same icon as type
					// 30 instead of keeping the previous one.
					holder.iv_icon.setBackgroundResource(R.drawable.account_expense_other);
					break;
				}
			}
			
			return convertView;
		}

	}
	
	/**
	 * Caches the four views of one row; static, so it holds no reference to the activity.
	 */
	private static class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_type, tv_date, tv_sum;
	}
	
}
