/*
 * Shows pages of the user's friend list from SNSMyFriendLoader, filtered by the loader id a
 * subclass starts. onCreateLoader saves that id in type. onLoadFinished turns each FriendList into
 * a BaseListItem with a status label, and setDatas adds the rows to the inherited mItems and hands
 * them to the adapter. The base setLoader and getDatas do nothing, so a subclass must supply them
 * to pick the id.
 */
package com.solrenor.fragment.community;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.activity.community.SNSUserDetailActivity;
import com.solrenor.adapter.SNSMyBuddyAdapter;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.SNSMyFriendLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.FriendList;
import com.solrenor.structure.FriendLists;
import com.solrenor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseMyFriendListFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<FriendLists> {

	protected SNSMyBuddyAdapter mAdapter;
	/**
	 * Loader id last passed to onCreateLoader; onLoadFinished filters by it and onRealItemClick
	 * forwards it to the detail screen.
	 */
	private int type;

	@Override
	protected void setAdapter() {
		mAdapter = new SNSMyBuddyAdapter(getActivity());
		getListView().setAdapter(mAdapter);
	}

	@Override
	protected void setDatas(List<BaseListItem> t) {
		// A refresh replaces the list instead of appending the next page, and the flag is cleared
		// so later pages append.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (t != null) {
			for (BaseListItem entity : t)
				mItems.add(entity);
			// The empty hint shows only when this page brought no rows and the adapter held none
			// before mItems is handed to it.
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
	protected void setLoader() {
	}

	@Override
	protected void getDatas() {
	}

	@Override
	public Loader<FriendLists> onCreateLoader(int id, Bundle args) {
		type = id;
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
				
				String lLastOn = DateUtil.distanceTime(entity.lLastOn);
				String status = null;

				switch (entity.status) {
				case 0:
					status = "(单向好友)";
					break;
				case 1:
					status = "(互为好友)";
					break;
				case 2:
					status = "(已拉黑)";
					break;
				default:
					break;
				}
				// Example: with loader id 1, a status 1 entry is added with its label and a status
				// 2 entry is dropped; id 2 keeps only status 2 entries, with an empty signature;
				// any other id adds nothing.
				switch (type) {
				case 1:
					if (entity.status != 2) {
						lists.add(new BaseListItem(entity.fUserId, entity.avatarId, entity.alias,
							lLastOn, status, entity.sign));
					}		
					break;
				case 2:
					if(entity.status == 2) {
						lists.add(new BaseListItem(entity.fUserId, entity.avatarId, entity.alias,
								lLastOn, status, ""));
					}
					break;
				default:
					break;
				}	
			}
		} else {
			// Null data still reaches setDatas as an empty list, so the load is finished and the
			// empty hint can show.
			setTotalPages(0);
		}

		setDatas(lists);
	}

	@Override
	public void onLoaderReset(Loader<FriendLists> arg0) {

	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("userID", getItems().get(realPosition).mID);
		bundle.putInt("type", type);
		goToOthers(SNSUserDetailActivity.class, bundle);
	}

	// =========================自定义方法开始
	public void onRefreshPage() {
		onRefresh();
	}
}
