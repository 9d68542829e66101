/*
 * Lets the user tick nearby users for selection, sharing mApplication.selectedList and
 * selectedBuddyMap with the same toggle rules as the friend picker. Nothing loads until
 * initGPSData supplies a location: it stores lat and lgt and starts loader 1, whose onCreateLoader
 * builds a UriUtil.getUriNearUser query from them and the page index. onLoadFinished skips the
 * signed-in user, turns sex and birth date into display text and pre-ticks ids that are already
 * selected.
 */
package com.solrenor.fragment.community;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.adapter.SNSBuddyForSelectAdapter;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.SNSNearUserLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.UserList;
import com.solrenor.structure.UserLists;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class SNSSelectNearUserByFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<UserLists> {

	private SNSBuddyForSelectAdapter mAdapter;
	/**
	 * Set by initGPSData and read in onCreateLoader for every page, so later pages reuse the same
	 * location.
	 */
	private double lat;
	private double lgt;

	/**
	 * Empty: the first load is started by initGPSData once lat and lgt are known.
	 */
	@Override
	protected void setLoader() {
		
	}

	@Override
	protected void setAdapter() {
		mAdapter = new SNSBuddyForSelectAdapter(getActivity());
		getListView().setAdapter(mAdapter);
	}

	@Override
	protected void setDatas(List<BaseListItem> t) {
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (t != null) {
			for (BaseListItem entity : t)
				mItems.add(entity);
			if (t.size() == 0 && mAdapter.getDatas().size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(1, bundle, this);
	}

	@Override
	public void initGPSData(LatLgt latLgt) {
		lat = latLgt.lat;
		lgt = latLgt.lgt;
		// initLoader reuses an existing loader 1 if there is one, so a later location does not
		// rerun the query by itself; getDatas restarts it.
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	public Loader<UserLists> onCreateLoader(int id, Bundle args) {
		int pageIndex = 0;
		if (args != null) {
			pageIndex = args.getInt("pageIndex", 0);
		}
		String url = UriUtil.getUriNearUser(lat, lgt, "A",  7,
				pageIndex, 20);
		return new SNSNearUserLoader(getActivity(), url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<UserLists> loader, UserLists data) {
		List<BaseListItem> lists = new ArrayList<BaseListItem>();
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (UserList entity : data.lists) {
				if (entity.uid != mApplication.update_DC_User.CustomerId) {
					boolean isChecked = false;
					// Ids already in selectedList are ticked and their alias is recorded in
					// selectedBuddyMap.
					if (mApplication.selectedList != null
							&& mApplication.selectedList.contains(entity.uid)) {
						isChecked = true;
						mApplication.selectedBuddyMap.put(entity.uid,
								entity.alias);
					}
					String sex = "";
					// Sex "M" or "F" becomes a label; any other value, including null, gives an
					// empty string.
					if ("M".equals(entity.sex)) {
						sex = "男";
					} else if ("F".equals(entity.sex)) {
						sex = "女";
					}
					String age = "";
					// A birth date of 0 is treated as unknown and leaves age empty.
					if (entity.lDateOfBirth != 0) {
						age = DateUtil.getAge(entity.lDateOfBirth);
					}
					String lLastOn = DateUtil.distanceTime(entity.lLastOn);
					lists.add(new BaseListItem(entity.uid, entity.avatarId,
							entity.alias, sex, age, lLastOn, entity.dist,
							entity.sign, "", isChecked));
				}
			}

		} else {
			setTotalPages(0);
		}
		setDatas(lists);
	}

	@Override
	public void onLoaderReset(Loader<UserLists> arg0) {
	}

	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		// Without a shared list, taps are ignored.
		if (mApplication.selectedList == null) {
			return;
		}
		int userID = getItems().get(realPosition).mID;
		if (!mApplication.selectedList.contains(userID)) {
			mApplication.selectedList.add(userID);
			if (!mApplication.selectedBuddyMap.containsKey(userID)) {
				mApplication.selectedBuddyMap.put(userID, getItems().get(
						realPosition).alias);
			}
			mAdapter.getDatas().get(realPosition).isChecked = true;
		} else {
			mAdapter.getDatas().get(realPosition).isChecked = false;
			// The Integer cast calls remove(Object), so id 9 is removed by value, not as index 9.
			mApplication.selectedList.remove((Integer) userID);
			if (mApplication.selectedBuddyMap.containsKey(userID)) {
				mApplication.selectedBuddyMap.remove(userID);
			}
		}
		mAdapter.setDatas(mAdapter.getDatas());
	}

	public void updateAdapter() {
		// Reapplies selectedList to each loaded row's isChecked, unticking ids that are no longer
		// selected; does nothing when there is no list or no rows.
		if (mApplication.selectedList == null || mAdapter.getDatas() == null
				|| mAdapter.getDatas().size() <= 0) {
			return;
		}
		List<BaseListItem> list_t;
		list_t = mAdapter.getDatas();
		for (int i = 0; i < list_t.size(); i++) {
			if (!mApplication.selectedList.contains(list_t.get(i).mID)) {
				mAdapter.getDatas().get(i).isChecked = false;
			} else {
				mAdapter.getDatas().get(i).isChecked = true;
			}
		}
		mAdapter.setDatas(mAdapter.getDatas());
	}
}
