/*
 * Shows paged user search results as a list where rows can be ticked for inviting, and keeps the
 * ticks in mApplication.selectedList and selectedBuddyMap. initLoader must run first: it stores
 * the search type, value and request parameters and restarts loader 1 at page 0. getDatas restarts
 * the same loader for later pages. onCreateLoader builds the search URL from the stored condition,
 * and onLoadFinished turns each returned user into a row, pre-ticking users already in
 * selectedList. Row clicks and updateAdapter keep the row check flags, selectedList and
 * selectedBuddyMap in step.
 */
package com.solrenor.fragment.community;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.SNSBuddyForSelectAdapter;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.SNSNearUserLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.UserList;
import com.solrenor.structure.UserLists;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class SNSSelectSearchUserByFragment extends
		BaseListFragment implements
		LoaderManager.LoaderCallbacks<UserLists> {

	/**
	 * Created in setAdapter; its row objects are also read back so their isChecked flags can be
	 * toggled in place.
	 */
	private SNSBuddyForSelectAdapter mAdapter;
	/**
	 * Passed unchanged to every loader this fragment creates; it is only set through initLoader.
	 */
	private Bundle baseParams;

	/**
	 * The search condition sent to the URL builder; type and value keep their defaults (0 and
	 * null) until initLoader runs.
	 */
	private int type;
	private String value;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void setLoader() {
		// No loader starts here, so the list stays empty until initLoader supplies a search
		// condition.
		setListShown(true);
	}


	public void initLoader(int type, String value, Bundle baseParams) {
		
		this.baseParams = baseParams;
		this.type = type;
		this.value = value;
		// Marks the next result as a fresh first page, so setDatas drops rows from any earlier
		// search instead of appending to them.
		isRefresh = true;
		// With null args, onCreateLoader uses page index 0; restartLoader discards any earlier
		// loader with id 1 and its result.
		this.getLoaderManager().restartLoader(1, null,this);	
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// Uses the same loader id as initLoader, so a page request replaces the running search
		// while reusing the stored type and value.
		getLoaderManager().restartLoader(1, bundle, this);
	}

	@Override
	protected void setAdapter() {
		mAdapter = new SNSBuddyForSelectAdapter(getActivity());
		getListView().setAdapter(mAdapter);
	}

	@Override
	protected void setDatas(List<BaseListItem> data) {
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (data != null) {
			for (BaseListItem newItem : data) {
				mItems.add(newItem);
			}
		} else {
			// A null list leaves the rows, the empty label and the load-finished state untouched.
			return;
		}

		// The empty label shows only when this page returned no users and the adapter's list is
		// also empty.
		if (data.size() == 0 && mAdapter.getDatas().size() == 0) {
			tv_no_data.setVisibility(View.VISIBLE);
		} else {
			tv_no_data.setVisibility(View.GONE);
		}
		mAdapter.setDatas(mItems);
		dataLoadFinish();
	}

	@Override
	public Loader<UserLists> onCreateLoader(int id, Bundle args) {
		int pageIndex = 0;
		if (args != null) {
			pageIndex = args.getInt("pageIndex", 0);
		}
		// The page size is fixed at 20; the first request uses page index 0.
		String url = UriUtil.getUriSearchUserByCondition(type,
				value, pageIndex, 20);
		return new SNSNearUserLoader(getActivity(), url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<UserLists> loader, UserLists data) {
		List<BaseListItem> myData = new ArrayList<BaseListItem>();

		// A new search or refresh clears the held rows; later pages are appended by setDatas.
		if (mItems != null && isRefresh) {
			mItems.clear();
		}

		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (UserList d : data.lists) {
				boolean isCheck = false;
				// A user who is already selected appears ticked, and its alias is stored in
				// selectedBuddyMap under its uid.
				if(mApplication.selectedList != null && mApplication.selectedList.contains(d.uid)){
					isCheck = true;
					mApplication.selectedBuddyMap.put(d.uid, d.alias);
				}
				
				String gender = "";
				// Sex codes other than "M" or "F", including null, leave gender empty; calling
				// equals on the literal avoids a null dereference.
				if ("M".equals(d.sex)) {
					gender = "男";
				} else if ("F".equals(d.sex)) {
					gender = "女";
				}
				String age = "";
				// A birth timestamp of 0 is treated as unknown, so age stays empty rather than
				// being computed from 0.
				if (d.lDateOfBirth != 0) {
					age = DateUtil.getAge(d.lDateOfBirth);
				}
				String lLastOn = DateUtil.distanceTime(d.lLastOn);
				BaseListItem item = new BaseListItem(d.uid, d.avatarId, d.alias,
						gender, age, lLastOn, "", d.sign, "",isCheck);
				myData.add(item);
			}
		} else {
			// With no result, total pages become 0 and an empty list still goes through setDatas,
			// so the empty label can appear.
			setTotalPages(0);
		}

		setDatas(myData);
	}

	@Override
	public void onLoaderReset(Loader<UserLists> loader) {
	}

	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {

		// Without a shared selection list, clicks change nothing.
		if (mApplication.selectedList == null) {
			return;
		}
		// realPosition indexes getItems(), and the check flag is set on the adapter's list at the
		// same index, so both lists must keep the same order.
		final int userID = getItems().get(realPosition).mID;
		// A click on the row matching update_DC_User.CustomerId only shows a toast and changes no
		// selection.
		if (userID == mApplication.update_DC_User.CustomerId) {
			Toast.makeText(getActivity(), getString(R.string.oneself_no_invite),
					Toast.LENGTH_SHORT).show();
		} else {
			if (!mApplication.selectedList.contains(userID)) {
				mApplication.selectedList.add(userID);
				if (!mApplication.selectedBuddyMap.containsKey(userID)) {
					mApplication.selectedBuddyMap.put(userID,getItems().get(realPosition).alias);
				}
				mAdapter.getDatas().get(realPosition).isChecked = true;
			} else {
				mAdapter.getDatas().get(realPosition).isChecked = false;
				// The (Object) cast makes List.remove drop the boxed value userID rather than the
				// element at index userID.
				mApplication.selectedList.remove((Object)userID);
				if (mApplication.selectedBuddyMap.containsKey(userID)) {
					mApplication.selectedBuddyMap.remove((Object)userID);
				}
			}
			// The adapter's own list is passed back so the adapter picks up the changed check
			// flag.
			mAdapter.setDatas(mAdapter.getDatas());
			
		}

	}
	/**
	 * Sets each row's isChecked from mApplication.selectedList, for when the selection changed
	 * outside this list; it returns early when there is no selection list or there are no rows.
	 */
	public void updateAdapter() {
		if(mApplication.selectedList == null || mAdapter.getDatas() == null || mAdapter.getDatas().size()<=0)
			return;
		List<BaseListItem>mlist = mAdapter.getDatas();
		for (int i = 0; i < mlist.size(); i++) {
			if (!mApplication.selectedList.contains(mlist.get(i).mID)) {
				mAdapter.getDatas().get(i).isChecked = false;
			} else {
				mAdapter.getDatas().get(i).isChecked = true;
			}
		}
		mAdapter.setDatas(mAdapter.getDatas());
	}
}
