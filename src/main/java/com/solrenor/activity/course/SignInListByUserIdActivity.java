/*
 * Pages through all check-ins of one user, whose uid comes from the launch bundle, and shows them
 * in a list. getDatas restarts loader 0 with the current page index, and onCreateLoader builds
 * that page's URL with a page size of 20. onLoadFinished adds the raw CheckInList records to
 * `list` and maps them to BaseListItem rows for setDatas. The two collections grow in the same
 * order, so a row position indexes `list` directly. Tapping a row with more than one check-in
 * hands the target to the next screen through the application's SignInfo.
 */
package com.solrenor.activity.course;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.SignInAdapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.loader.SignInListLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.CheckInList;
import com.solrenor.structure.CheckInLists;
import com.solrenor.structure.SignInfo;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class SignInListByUserIdActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<CheckInLists>{

	private SignInAdapter mAdapter;
	/**
	 * Raw records, kept position-aligned with the adapter rows so onRealItemClick can map a tapped
	 * row back to its customer and target ids.
	 */
	private List<CheckInList> list;
	private int uid;
	private String userName;

	@Override
	protected void setAdapter() {
		mAdapter = new SignInAdapter(this);
		getListView().setAdapter(mAdapter);
	}

	@Override
	protected void setDatas(List<BaseListItem> items) {
		// On a refresh the old rows are dropped once, before the new page is appended, and the
		// flag is cleared so later pages append.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		// A null list is ignored entirely, including dataLoadFinish, although onLoadFinished here
		// always passes a non-null list.
		if (items != null) {
			for (BaseListItem item : items) {
				mItems.add(item);
			}
			// The empty-state text appears only when this page brought no items and the adapter
			// reports no data either.
			if (items.size() == 0 && 
					mAdapter.getData().size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			}else {
				tv_no_data.setVisibility(View.GONE);
			}
			mAdapter.setData(mItems);
			dataLoadFinish();
		}
	}

	@Override
	protected void initIntentData(Bundle bundle) {
		uid = bundle.getInt("uid");
		userName = bundle.getString("userName");
	}
	
	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		// Only rows with more than one check-in open the per-target screen, and positions past the
		// end of `list` are ignored. The target ids travel through the application's SignInfo, and
		// only the name goes in the bundle.
		if (realPosition < list.size() && list.get(realPosition).checkInTimes > 1) {
			SignInfo info = new SignInfo();
			info.Uid = list.get(realPosition).customerID;
			info.TargetType = list.get(realPosition).targetType;
			info.TargetID = list.get(realPosition).targetID;
			mApplication.setSignInfo(info);
			Bundle bundle = new Bundle();
			bundle.putString("targetName", list.get(realPosition).targetName);
			goToOthers(SignInListByTargetIdOfUserActivity.class, bundle);
		}
	}
	
	@Override
	protected void addLayoutHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.orderyard_titlebar, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_orderyard_title);
		Button btn_back = (Button) view.findViewById(R.id.ib_result);
		tv_title.setText(userName+getString(R.string.who_sign_in));
		btn_back.setOnClickListener(this);
		mLinearLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void setLoader() {
		// Loader id 0 is shared with getDatas, whose restartLoader replaces the running loader so
		// each page request gets a fresh loader with new arguments.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	public Loader<CheckInLists> onCreateLoader(int id, Bundle args) {
		// initLoader passes null arguments, so the first load asks for page 0.
		int pageIndex = 0;
		if (args != null) {
			pageIndex = args.getInt("pageIndex");
		}
		String url = UriUtil.getUriAllCheckinOfUser(uid, pageIndex, 20);
		return new SignInListLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CheckInLists> loader, CheckInLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		if (data != null && data.lists != null) {
			// The first page, or the first page after a refresh emptied `list`, replaces it with
			// the loaded collection, and later pages append. After two pages of 20, row 25 maps to
			// list.get(25).
			if (list == null || list.size() == 0) {
				list = data.lists;
			} else {
				list.addAll(data.lists);
			}
			setTotalPages(data.totalPages);
			for (CheckInList item : data.lists) {
				items.add(new BaseListItem(item.checkInID, item.avatarID, item.targetName, 
						item.overallRating, item.comment, getThirdText(item.checkedInOn, item.checkInTimes)));
			}
		}else {
			// A failed or empty response sets zero pages and still calls setDatas with an empty
			// list, so a pending refresh still clears the old rows.
			setTotalPages(0);
		}
		setDatas(items);
	}
	
	@Override
	public void onRefresh() {
		if (list != null) {
			// Empties the list in place so that the next onLoadFinished sees size 0 and replaces
			// it.
			list.removeAll(list);
		}
		super.onRefresh();
	}
	
	/**
	 * Fills the check-in count into the sign_in_size format and parses the result as HTML.
	 * Concatenating the Spanned into a String keeps only its text, so the markup styling is lost.
	 * The result is the check-in time, then the separator characters, then that text.
	 */
	private String getThirdText(String checkedInOn, int checkInTimes) {
		String format = getString(R.string.sign_in_size);
		String s = String.format(format, checkInTimes);
		Spanned span = Html.fromHtml(s);
		return checkedInOn + "\r\t" + "\r\t" +span;
	}

	@Override
	public void onLoaderReset(Loader<CheckInLists> loader) {
		
	}
}
