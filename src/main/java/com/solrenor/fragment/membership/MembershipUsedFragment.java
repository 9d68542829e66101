/*
 * Shows the used-card listing with its own MyAdapter and its own loader callbacks, which replace
 * the base class versions. Every page is fetched with getCardUsed, each entry also keeps its
 * sell/buy and completed flags and periodDesc, and pages are appended rather than replaced.
 * Because the base onCreateLoader is not used, loading never sets typeId, so onRealItemClick sets
 * it to 1 itself.
 */
package com.solrenor.fragment.membership;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.activity.membership.MembershipDetailActivity;
import com.solrenor.adapter.MyAdapter;
import com.solrenor.loader.CardLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.SndhandCardLists;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class MembershipUsedFragment extends BaseMembershipListFragment {

	private MyAdapter mAdapter;
	
	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(CARD_USED, null, MembershipUsedFragment.this);

	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(CARD_USED, bundle,
				MembershipUsedFragment.this);

	}
	@Override
	protected void setAdapter() {
		mAdapter = new MyAdapter(getActivity());
		getListView().setAdapter(mAdapter);
	}
	@Override
	protected void setDatas(List<BaseListItem> items) {
		if (items != null) {
			// The no-data label shows only when this page and everything already shown are both
			// empty: a first page of 0 items shows it, while a later page of 0 after 20 shown
			// items keeps it hidden.
			if(items.size()==0&&mAdapter.getData().size()==0)
				tv_no_data.setVisibility(View.VISIBLE);
			else
				tv_no_data.setVisibility(View.GONE);
			// New items are appended to mItems and the whole list is handed to the adapter, so
			// earlier pages stay visible.
			for (BaseListItem baseListItem : items) {
				mItems.add(baseListItem);
			}
			mAdapter.setData(mItems);
			
			setListShown(true);
			onLoad();
		}
	}
	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		int cardID=getItems().get(realPosition).mID;
		typeId=1;
		Bundle bundle = new Bundle();
		bundle.putInt("cardId",cardID);
		bundle.putInt("typeId",typeId);
		bundle.putBoolean("isSellNotBuy", getItems().get(realPosition).isSellNotBuy);
		bundle.putBoolean("isCompleted", getItems().get(realPosition).isCompleted);
		goToOthers(MembershipDetailActivity.class,bundle);
	}

	@Override
	public Loader<SndhandCardLists> onCreateLoader(int id, Bundle args) {
		int pageIndex = 0;
		// Without args, as on initLoader, page 0 is requested; Bundle.getInt also returns 0 when
		// the key is missing.
		if (args != null)
			pageIndex = args.getInt("pageIndex");
		String url = UriUtil.getCardUsed(1, pageIndex,
				20);
		
		return new CardLoader(getActivity(), url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<SndhandCardLists> loader, SndhandCardLists data) {

		List<BaseListItem> items = new ArrayList<BaseListItem>();
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (SndhandCardLists.SndhandCardList item : data.lists) {
				items.add(new BaseListItem(item.cardID, item.picID,item.isSellNotBuy,item.isCompleted,
						item.name, item.dspPrice, item.periodDesc));
			}
		} else {
			setTotalPages(0);
		}
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<SndhandCardLists> loader) {

	}

}
