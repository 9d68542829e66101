/*
 * Lists workshops from a paged web query, either near a coordinate or within a province, and opens
 * a detail screen for the tapped row. onCreateLoader picks the URL from the loader ID, reads the
 * page index from the args and records the ID, so that onLoadFinished can format rows for that
 * query. Subclasses supply lat and lgt or prov and start the loader themselves; setLoader and
 * getDatas do nothing here.
 */
package com.solrenor.fragment.workshop;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.R;
import com.solrenor.activity.workshop.WorkShopDetailActivity;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.WorkShopLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.WorkshopLists;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 球馆列表fragment
 */
public class BaseWorkShopListFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<WorkshopLists> {


	/**
	 * These IDs also select the URL builder and the row format.
	 */
	protected static final int WORK_SHOP_NEAR = 20001;

	protected static final int WORK_SHOP_BY_CITY = 20002;

	private int typeId;

	protected double lat;

	protected double lgt;

	protected int prov;

	@Override
	public Loader<WorkshopLists> onCreateLoader(int id, Bundle args) {
		int pageIndex = 0;
		// An ID other than the two constants leaves url null and still creates the loader.
		String url = null;
		if (args != null) {
			pageIndex = args.getInt("pageIndex", 0);
		}

		switch (id) {
		case WORK_SHOP_NEAR:
			// Requests pages of 20 items; pageIndex is 0 when no Bundle is given, as on the first
			// initLoader.
			url = UriUtil.getNearWorkShop(1, lat, lgt, pageIndex, 20);
			break;

		case WORK_SHOP_BY_CITY:
			url = UriUtil.getWorkShopByCity(1, prov, pageIndex, 20);
			break;
		}

		// Stored for onLoadFinished, which has no other record of which query produced the data.
		typeId = id;

		return new WorkShopLoader(getActivity(), url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<WorkshopLists> loader, WorkshopLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		if (data != null && data.lists != null) {
			// Total pages come from the server response; a null response or null list sets zero
			// pages.
			setTotalPages(data.totalPages);
			for (WorkshopLists.WorkshopList list : data.lists) {
				switch (typeId) {
				case WORK_SHOP_NEAR:
					// Nearby rows add a distance line, e.g. the distance label followed by 3.5km
					// when distance is 3.5.
					items.add(new BaseListItem(list.workshopID, list.icon150PicID, list.wSName,
							list.address1, getString(R.string.course_distance_from_me)
									+ list.distance + "km"));
					break;

				case WORK_SHOP_BY_CITY:
					items.add(new BaseListItem(list.workshopID, list.icon150PicID, list.wSName,
							list.address1, ""));

					break;
				}

			}
		} else {
			setTotalPages(0);
		}

		setDatas(items);

	}

	@Override
	public void onLoaderReset(Loader<WorkshopLists> loader) {

	}

	@Override
	protected void setLoader() {


	}

	@Override
	protected void getDatas() {

	}
	
	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {

		Bundle bundle = new Bundle();
		bundle.putInt("workShopId", getItems().get(realPosition).mID);
		goToOthers(WorkShopDetailActivity.class, bundle);
	}
}
