/*
 * Pages a fixed set of GIF emoticon names through a ViewPager, one DynamicEmView per page. init,
 * run from the constructor, reads the names from XmlEmsUtil and splits them into five pages.
 * instantiateItem builds each page's view once, hands it that page's names and the
 * SendPicListener, and caches it by position so later visits reuse it.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solrenor.listener.SendPicListener;
import com.solrenor.utils.XmlEmsUtil;
import com.solrenor.view.DynamicEmView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SNSDynamicEmAdapter extends PagerAdapter {
	private Map<Integer, DynamicEmView> map = new HashMap<Integer, DynamicEmView>();
	private Context context;
	private SendPicListener listner;
	private List<List<String>> resourceNameLists;

	public SNSDynamicEmAdapter(Context context,SendPicListener listner) {
		this.context = context;
		this.listner = listner;
		init();
	}

	private void init() {
		resourceNameLists = new ArrayList<List<String>>();
		List<String> resourceNameList = XmlEmsUtil
				.getStaticGifEmsResourseName(context);

		List<String> tempList1 = new ArrayList<String>();
		List<String> tempList2 = new ArrayList<String>();
		List<String> tempList3 = new ArrayList<String>();
		List<String> tempList4 = new ArrayList<String>();
		List<String> tempList5 = new ArrayList<String>();

		// Indices 0-7, 8-15, 16-23 and 24-31 fill pages one to four, and every later index goes to
		// page five. Example: 20 names give pages of 8, 8, 4, 0 and 0, so trailing pages can be
		// empty while getCount stays 5.
		for (int i = 0; i < resourceNameList.size(); i++) {
			if (i < 8) {
				tempList1.add(resourceNameList.get(i));
			} else if (i >= 8 && i < 16) {
				tempList2.add(resourceNameList.get(i));
			} else if (i >= 16 && i < 24) {
				tempList3.add(resourceNameList.get(i));
			} else if (i >= 24 && i < 32) {
				tempList4.add(resourceNameList.get(i));
			} else {
				tempList5.add(resourceNameList.get(i));
			}
		}
		resourceNameLists.add(tempList1);
		resourceNameLists.add(tempList2);
		resourceNameLists.add(tempList3);
		resourceNameLists.add(tempList4);
		resourceNameLists.add(tempList5);
	}

	@Override
	public int getCount() {
		return resourceNameLists.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The object returned by instantiateItem is the view itself, so an identity check is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * Removes the page from the pager but leaves it in the map, so instantiateItem at that
	 * position adds back the same view.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((DynamicEmView) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		DynamicEmView view;
		if (map.containsKey(position)) {
			view = map.get(position);
		} else {
			view = new DynamicEmView(context);
			view.setAdapter(resourceNameLists.get(position), position);
			view.setItemClick(listner, resourceNameLists.get(position));
			map.put(position, view);
		}
		((ViewPager) container).addView(view);
		return view;
	}
}
