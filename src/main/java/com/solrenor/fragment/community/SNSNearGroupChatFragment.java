/*
 * Lists group chats from SNSGroupChatListLoader, each row showing the group's name, its logo, the
 * time since its last message and a preview of that message. The loader takes only baseParams, so
 * setLoader and getDatas differ only in init versus restart of loader 0. Tapping a row opens
 * SNSGroupChatActivity with the row's aId as appointId.
 */
package com.solrenor.fragment.community;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.R;
import com.solrenor.activity.community.SNSGroupChatActivity;
import com.solrenor.adapter.SNSChatAdapter;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.SNSGroupChatListLoader;
import com.solrenor.structure.AChatLists;
import com.solrenor.structure.BaseListItem;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SNSNearGroupChatFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<AChatLists> {

	private SNSChatAdapter mAdapter;
	/**
	 * True between onStart and onStop.
	 */
	public boolean isAttach;

	@Override
	public void onStop() {
		isAttach = false;
		super.onStop();
	}

	@Override
	public void onStart() {
		isAttach = true;
		tv_no_data.setText(getString(R.string.no_near_chat_hint));
		super.onStart();
	}

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		getLoaderManager().restartLoader(0, null, this);
	}

	// =========================自定义方法开始
	public void onRefreshPage() {
		onRefresh();

	}

	@Override
	protected void setAdapter() {
		mAdapter = new SNSChatAdapter(getActivity());
		mAdapter.setIsSinceGroupChat(true);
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
			// The hint shows only when this load is empty and the adapter held nothing before
			// receiving mItems.
			if (t.size() == 0 && mAdapter.getData().size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			mAdapter.setData(mItems);
			dataLoadFinish();
		}
	}

	@Override
	public Loader<AChatLists> onCreateLoader(int id, Bundle args) {

		return new SNSGroupChatListLoader(getActivity(), baseParams);
	}

	@Override
	public void onLoadFinished(Loader<AChatLists> loader, AChatLists data) {
		List<BaseListItem> t = new ArrayList<BaseListItem>();
		// An empty or missing list sets total pages to 0 and still calls setDatas with no rows, so
		// the empty hint can show.
		if (data != null && data.lists != null && data.lists.size() > 0) {

			List<AChatLists.AChatList> items = data.lists;
			setTotalPages(data.totalPages);
			for (AChatLists.AChatList item : items) {
				String lastMsg = "";
				// The preview is built only when isNotNull accepts the sender alias; for example,
				// alias "u1" and msg "hi" give "u1: hi". Otherwise it stays empty.
				if (StringUtil.isNotNull(item.fUAlias)) {
					lastMsg = item.fUAlias + ": " + item.msg;
				}
				String disTime = DateUtil.distanceTime(item.lMsgOn);
				// The unread count is fixed at 0 for group rows.
				t.add(new BaseListItem(item.aId, item.cLogoId, item.cNm, disTime, 0,
						lastMsg));
			}
		} else {
			setTotalPages(0);
		}
		setDatas(t);

	}

	@Override
	public void onLoaderReset(Loader<AChatLists> loader) {

	}

	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		int aid = getItems().get(realPosition).mID;
		Bundle bundle = new Bundle();
		bundle.putInt("appointId", aid);
		goToOthers(SNSGroupChatActivity.class, bundle);
	}

}
