/*
 * Shows a paged list of the current customer's second-hand card postings. Loader 0 is started with
 * no arguments for page 0 and restarted with a pageIndex for later pages. CardLoader fetches 20
 * items per page from a URL built from CustomerId, and onLoadFinished turns the entries into
 * BaseListItem rows and passes them to setDatas, which clears them on a refresh, appends them and
 * toggles the no-data text. A tap opens the posting's detail screen, and a result code of 1 with
 * data refreshes the list.
 */
package com.solrenor.activity.manage;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.MyAdapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.loader.CardLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.SndhandCardLists;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手卡 我的发布记录
 * 
 * 
 */
public class MyCardActivity extends BaseListActivity implements
		LoaderManager.LoaderCallbacks<SndhandCardLists> {

	private MyAdapter mAdapter;

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void setAdapter() {
		mAdapter = new MyAdapter(this);
		getListView().setAdapter(mAdapter);
	}

	@Override
	public void onRealItemClick(AdapterView<?> arg0, View arg1,
			int realPosition, long arg3) {
		// realPosition indexes getItems directly, and the card's id and both status flags are
		// passed to the detail screen.
		int cardID = getItems().get(realPosition).mID;
		Bundle bundle = new Bundle();
		bundle.putInt("cardID", cardID);
		bundle.putBoolean("isCompleted", getItems().get(realPosition).isCompleted);
		bundle.putBoolean("isSellNotBuy", getItems().get(realPosition).isSellNotBuy);
		goToOthersForResult(MyCardDetailActivity.class, bundle, 1);
	}

	@Override
	protected void setDatas(List<BaseListItem> items) {
		// isRefresh is consumed once, so only the first batch after a refresh replaces the old
		// rows and later pages append.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (items != null) {
			// The no-data text appears only when the new page is empty and the adapter held
			// nothing before these items are appended.
			if (items.size() == 0 && mAdapter.getData().size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			for (BaseListItem item : items) {
				mItems.add(item);
			}
			mAdapter.setData(mItems);
			dataLoadFinish();
		}
	}

	@Override
	protected void addLayoutHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_header,
				null);
		TextView tv_title = (TextView) view
				.findViewById(R.id.tv_orderyard_title);
		Button btn_back = (Button) view.findViewById(R.id.ib_result);
		tv_title.setText(getString(R.string.sdcard_publish_record));
		btn_back.setOnClickListener(this);
		mLinearLayout.addView(view);
	}

	@Override
	public Loader<SndhandCardLists> onCreateLoader(int arg0, Bundle arg1) {
		// A null argument bundle, as given by setLoader, means page 0.
		int pageIndex = 0;
		if (arg1 != null) {
			pageIndex = arg1.getInt("pageIndex");
		}
		String url = null;
		// The URL stays null when CustomerId is 0, and CardLoader is built with null in that case.
		if (mApplication.update_DC_User.CustomerId != 0) {
			url = UriUtil.getUriAllShcardOfUser(
					mApplication.update_DC_User.CustomerId, pageIndex,
					20);
		}
		return new CardLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<SndhandCardLists> arg0, SndhandCardLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		if (data != null && data.lists != null) {
			// Without data the page count is reset to 0, and an empty list is still passed to
			// setDatas.
			setTotalPages(data.totalPages);
			for (SndhandCardLists.SndhandCardList item : data.lists) {
				items.add(new BaseListItem(item.cardID, item.picID,item.isSellNotBuy,item.isCompleted , item.name,
						item.dspPrice,item.periodDesc));
			}
		} else {
			setTotalPages(0);
		}
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<SndhandCardLists> arg0) {
	}

	@Override
	protected void setLoader() {
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader replaces the running load with one for the requested page.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle data) {
		// Only result code 1 with data reloads the list from the start.
		if (resultCode == 1) {
			if (data != null) {
				onRefresh();
			}
		}
	}
}
