/*
 * Loads pages of card listings through a loader whose id picks the listing kind, turns each entry
 * into a BaseListItem and passes the page to setDatas. A tap on an item opens
 * MembershipDetailActivity with the card id and typeId. Subclasses start loading from setLoader
 * and getDatas by calling initLoader or restartLoader with one of the CARD_ ids. typeId is written
 * in onCreateLoader and read later by onLoadFinished and onRealItemClick, so it reflects the most
 * recently created loader.
 */
package com.solrenor.fragment.membership;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.activity.membership.MembershipDetailActivity;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.CardLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.SndhandCardLists;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseMembershipListFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<SndhandCardLists> {
	protected static final int CARD_NEW = 20001;
	protected static final int CARD_USED = 20002;
	protected static final int CARD_SPECIAL = 20003;
	/**
	 * Becomes 0 for CARD_NEW and CARD_SPECIAL and 1 for CARD_USED each time onCreateLoader runs.
	 */
	protected int typeId=0;
	@Override
	protected void setLoader() {
	}
	
	@Override
	protected void getDatas() {
	}

	@Override
	public Loader<SndhandCardLists> onCreateLoader(int id, Bundle args) {
		int pageIndex=0;
		String url=null;
		if(args!=null)
			pageIndex=args.getInt("pageIndex", 0);
		// For pageIndex 3 and CARD_USED this builds getCardUsed(1, 3, 20) and sets typeId to 1; an
		// unknown id leaves url null and typeId unchanged.
		switch (id) {
		case CARD_NEW:
			typeId=0;
			url= UriUtil.getCardNew(1, pageIndex, 20);
			break;
		case CARD_USED:
			typeId=1;
			url= UriUtil.getCardUsed(1, pageIndex, 20);
			break;
		case CARD_SPECIAL:
			typeId=0;
			url= UriUtil.getCardSpeciel(1, pageIndex, 20);
			break;
		default:
			break;
		}
		
		return new CardLoader(getActivity(), url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<SndhandCardLists> loader, SndhandCardLists data) {

		List<BaseListItem> items = new ArrayList<BaseListItem>();
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (SndhandCardLists.SndhandCardList item : data.lists) {
				if (typeId == 1)
					items.add(new BaseListItem(item.cardID, item.picID,
							item.name, item.dspPrice, item.providerName));
				else
					items.add(new BaseListItem(item.cardID, item.picID,
							item.name, item.dspPrice, item.providerName));
			}
		} else
			setTotalPages(0);
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<SndhandCardLists> arg0) {

	}
	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("cardId", getItems().get(realPosition).mID);
		bundle.putInt("typeId", typeId);
		goToOthers(MembershipDetailActivity.class,bundle);
	}
}
