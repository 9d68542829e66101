/*
 * Base for the driving-range list fragments. onCreateLoader picks the request URI from the loader
 * id: coordinates for DRVRANGE_NEAR, or the district code for DRVRANGE_CITY, plus the page index
 * from the args. onLoadFinished turns each returned range into a BaseListItem and hands the list
 * and page count to the base list. Subclasses fill the location fields and start the loaders.
 */
package com.solrenor.fragment.drvrange;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.activity.drvrange.DrvrangeDetailActivity;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.DrverangeListLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.DriverangeList;
import com.solrenor.structure.DriverangeLists;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有练习场Fragment的基类
 */
public class BaseDrvrangeFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<DriverangeLists> {
	/**
	 * Loader ids that onCreateLoader switches on to choose which request to build.
	 */
	protected static final int DRVRANGE_NEAR = 60001;
	protected static final int DRVRANGE_CITY = 60002;
	/**
	 * Subclasses set these before starting the matching loader, because they are read only when
	 * the loader is created.
	 */
	protected double longitude;
	protected double latitude;
	protected String districtValue;

	@Override
	protected void setLoader() {

	}

	@Override
	protected void getDatas() {

	}

	/**
	 * 当条目被点击时触发的事件
	 */
	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 点击列表项，进入练习场详细页面
		Bundle bundle = new Bundle();
		// The position indexes the items built in onLoadFinished, so the detail screen gets that
		// range's id and its icon id.
		bundle.putInt("drvRangeID", getItems().get(position).mID);
		bundle.putInt("iconID", getItems().get(position).mLeftImgID);
		goToOthers(DrvrangeDetailActivity.class, bundle);
	}

	@Override
	public Loader<DriverangeLists> onCreateLoader(int id, Bundle args) {
		// Page 0 is used when the loader is started without arguments, as the initLoader calls
		// pass null.
		int pageIndex = 0;
		if (args != null) {
			pageIndex = args.getInt("pageIndex", 0);
		}
		String uri = null;
		switch (id) {
		case DRVRANGE_NEAR:
			uri = UriUtil.getUriDrvranges(1, longitude, latitude, pageIndex);
			break;
		case DRVRANGE_CITY:
			uri = UriUtil.getUriDrvranges(1, districtValue, pageIndex);
			break;
		}
		DrverangeListLoader loader = new DrverangeListLoader(getActivity(),
				uri, baseParams);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<DriverangeLists> loader,
			DriverangeLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		// A missing response or list reports zero pages and passes an empty page to setDatas.
		if (data == null || data.lists == null) {
			setTotalPages(0);
		} else {
			setTotalPages(data.totalPages);
			for (DriverangeList item : data.lists) {
				// The hint stays empty when no distance came back; for example, a distance of
				// "3.2" gives "离我有:3.2km".
				String hint = "";
				if (StringUtil.isNotNull(item.distance)) {
					hint = "离我有:" + item.distance + "km";
				}
				BaseListItem baseItem = new BaseListItem(item.drvRangeID,
						item.icon150PicID, item.dRName, item.address1, hint);
				items.add(baseItem);
			}
		}
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<DriverangeLists> loader) {

	}

}
