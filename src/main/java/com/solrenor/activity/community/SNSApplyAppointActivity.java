/*
 * Shows a paged list of appointments the user has joined, loaded through the support
 * LoaderManager. setLoader starts loader 0 with no arguments, and getDatas restarts it with the
 * current pageIndex. onCreateLoader builds an SNSMyApplyEngageLoader for pages of 20.
 * onLoadFinished maps each returned entry to a BaseListItem and hands the list to setDatas, which
 * replaces or appends to mItems and toggles the empty hint. Tapping a row opens
 * SNSAppointDetailActivity with that row's details.
 */
package com.solrenor.activity.community;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.SNSApplyEngageAdapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.loader.SNSMyApplyEngageLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.JoinedAptLists;

import java.util.ArrayList;
import java.util.List;

public class SNSApplyAppointActivity extends BaseListActivity implements
		LoaderManager.LoaderCallbacks<JoinedAptLists> {

	private SNSApplyEngageAdapter adapter;
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_no_data.setText(getString(R.string.no_join_appoint_hint));
	}

	@Override
	protected void onResume() {
		// The first resume is skipped and every later one refreshes, for example when the user
		// returns from another screen.
		if (isFirst)
			isFirst = false;
		else
			onRefresh();
		super.onResume();
	}

	@Override
	protected void addLayoutHeaderView() {

		View titleBar = View.inflate(this, R.layout.sns_layout_header, null);
		LinearLayout llTitleBar = (LinearLayout) findViewById(R.id.linearLayout);
		LinearLayout ll_footer = (LinearLayout) findViewById(R.id.ll_footer);
		ll_footer.setVisibility(View.GONE);
		llTitleBar.addView(titleBar);
		Button btnBack = (Button) titleBar.findViewById(R.id.ib_result);
		btnBack.setOnClickListener(this);
		TextView tvTitle = (TextView) titleBar
				.findViewById(R.id.tv_orderyard_title);
		tvTitle.setText(getString(R.string.apply_engage));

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
	protected void setAdapter() {
		adapter = new SNSApplyEngageAdapter(this);
		getListView().setAdapter(adapter);
	}

	@Override
	protected void setDatas(List<BaseListItem> items) {
		// A refresh clears the accumulated items once and resets the flag, so the following pages
		// append.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (items != null) {
			for (BaseListItem item : items) {
				mItems.add(item);
			}
			// adapter.getData() is read before adapter.setDatas below, so the hint shows only when
			// this page is empty and the adapter held nothing before it.
			if (items.size() == 0 && adapter.getData().size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			adapter.setDatas(mItems);
			dataLoadFinish();
		} else {
			// Null items leave the list unchanged, and dataLoadFinish is not called.
			return;
		}
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		Bundle bundle = new Bundle();
		// realPosition indexes getItems(), and the same item supplies every value in the bundle.
		bundle.putInt("appointId", getItems().get(realPosition).mID);
		bundle.putBoolean("rated", getItems().get(realPosition).rated);
		bundle.putBoolean("finished", getItems().get(realPosition).finished);
		bundle.putBoolean("attended", getItems().get(realPosition).attended);
		bundle.putBoolean("isSinceCommunity", false);
		bundle.putInt("cId", getItems().get(realPosition).cId);
		bundle.putString("courseName", getItems().get(realPosition).mTextLine1);
		goToOthers(SNSAppointDetailActivity.class, bundle);
	}

	@Override
	protected void setLoader() {
		this.getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		this.getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	public Loader<JoinedAptLists> onCreateLoader(int id, Bundle args) {
		int pi = 0;
		// The initial initLoader passes no args, so page 0 is requested.
		if (args != null)
			pi = args.getInt("pageIndex", 0);
		return new SNSMyApplyEngageLoader(this, pi, 20, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<JoinedAptLists> loader,
			JoinedAptLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (JoinedAptLists.JoinedAptList item : data.lists) {
				// accepted is turned into text so it fits one of the item's text fields.
				items.add(new BaseListItem(item.aId, item.iAvatarId, item.cName,
						item.accepted + "", item.sJoinedOn, item.cId,
						item.rated, item.finished, item.invited, item.attended));
			}
		} else {
			// A missing response or list sets zero total pages and still passes an empty list to
			// setDatas.
			setTotalPages(0);
		}

		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<JoinedAptLists> loader) {
	}

}
