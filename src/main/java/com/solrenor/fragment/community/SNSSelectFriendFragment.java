/*
 * Lets the user tick friends from SNSMyFriendLoader pages, keeping the choice in
 * mApplication.selectedList (ids) and selectedBuddyMap (id to alias), which are held outside this
 * fragment. onLoadFinished skips the signed-in user and status 2 entries, pre-ticks rows already
 * in selectedList and records their alias. onRealItemClick toggles one row in both collections and
 * in its isChecked flag, and updateAdapter reapplies selectedList to every loaded row.
 */
package com.solrenor.fragment.community;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.R;
import com.solrenor.adapter.SNSBuddyForSelectAdapter;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.SNSMyFriendLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.FriendList;
import com.solrenor.structure.FriendLists;
import com.solrenor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class SNSSelectFriendFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<FriendLists> {

	private SNSBuddyForSelectAdapter mAdapter;

	@Override
	public void onResume() {
		tv_no_data.setText(getString(R.string.no_friend_hint_for_select));
		super.onResume();
	}

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(1, bundle, this);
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
	public Loader<FriendLists> onCreateLoader(int id, Bundle args) {
		// The first load comes from initLoader with null args, so it starts at page 0.
		int pageIndex = 0;
		if (args != null) {
			pageIndex = args.getInt("pageIndex", 0);
		}
		return new SNSMyFriendLoader(getActivity(), pageIndex, 20, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<FriendLists> loader, FriendLists data) {
		List<BaseListItem> lists = new ArrayList<BaseListItem>();
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (FriendList entity : data.lists) {
				if (entity.fUserId != mApplication.update_DC_User.CustomerId
						&& entity.status != 2)// 过滤自己+已拉黑
				{
					boolean isChecked = false;
					// A null selectedList leaves every row unticked; ids it contains are also
					// written to selectedBuddyMap, so their alias is known even if they are never
					// tapped here.
					if (mApplication.selectedList != null && mApplication.selectedList.contains(entity.fUserId)) {
						isChecked = true;
						mApplication.selectedBuddyMap.put(entity.fUserId, entity.alias);
					}
					String lLastOn = DateUtil.distanceTime(entity.lLastOn);
					lists.add(new BaseListItem(entity.fUserId, entity.avatarId,
							entity.alias, "", "", lLastOn, "", entity.sign, "",
							isChecked));
				}
			}
		} else {
			setTotalPages(0);
		}

		setDatas(lists);
	}

	@Override
	public void onLoaderReset(Loader<FriendLists> arg0) {
	}

	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		// Without a shared selection list, taps change nothing.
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
			// Relies on adapter data and getItems sharing the same order, since the id comes from
			// one list and the flag is set on the other.
			mAdapter.getDatas().get(realPosition).isChecked = true;
		} else {
			mAdapter.getDatas().get(realPosition).isChecked = false;
			// The Integer cast selects remove(Object), so id 9 in [3, 9] is removed by value
			// rather than treated as index 9.
			mApplication.selectedList.remove((Integer) userID);
			if (mApplication.selectedBuddyMap.containsKey(userID)) {
				mApplication.selectedBuddyMap.remove(userID);
			}
		}
		// Hands the modified list back through setDatas so the adapter is given the new flags.
		mAdapter.setDatas(mAdapter.getDatas());
	}

	public void updateAdapter() {
		// Returns early when there is no selection list or no loaded rows.
		if (mApplication.selectedList == null || mAdapter.getDatas() == null
				|| mAdapter.getDatas().size() <= 0) {
			return;
		}
		List<BaseListItem> list_t;
		list_t = mAdapter.getDatas();
		for (int i = 0; i < list_t.size(); i++) {
			// Each row is set from scratch, so ids dropped from selectedList since the last load
			// are unticked as well.
			if (!mApplication.selectedList.contains(list_t.get(i).mID)) {
				mAdapter.getDatas().get(i).isChecked = false;
			} else {
				mAdapter.getDatas().get(i).isChecked = true;
			}
		}
		mAdapter.setDatas(mAdapter.getDatas());
	}
}
