/*
 * Supplies a ViewPager with StaticEmView pages. Each page shows one slice of the resource ID list
 * that XmlEmsUtil reads in the constructor. init cuts that list into four fixed slices.
 * instantiateItem builds each page once, wires its clicks to the EditText and both lookup maps,
 * and caches it by position, so later calls re-add the same view. The constructor loads the list
 * and maps before init runs, and init needs them.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.solrenor.utils.XmlEmsUtil;
import com.solrenor.view.StaticEmView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SNSStaticEmAdapter extends PagerAdapter {

	private Context context;
	
	private List<Integer> resourceIDList;
	private Map<String, Integer> emMap;
	private Map<Integer, String> emMap2;
	private List<List<Integer>> resourceIDLists;
	private EditText etMsg;
	

	/**
	 * Keeps pages by position. destroyItem only detaches a page from the pager, so the cached view
	 * is reused when the page is needed again.
	 */
	private Map<Integer,StaticEmView> map = new HashMap<Integer, StaticEmView>();
	public SNSStaticEmAdapter(final Context context,final EditText etMsg) {
		this.context = context;
		this.etMsg=etMsg;
		resourceIDList = XmlEmsUtil.getEmsResourseID(context);
		emMap = XmlEmsUtil.getEmsData(context);
		emMap2 = XmlEmsUtil.getEmsData2(context);
		init();
	}
	
  
	// Splits the emoticon resources into four pages of 18 each
	private void init(){
		resourceIDLists = new ArrayList<List<Integer>>();
		List<Integer> tempList1 = new ArrayList<Integer>();
		List<Integer> tempList2 = new ArrayList<Integer>();
		List<Integer> tempList3 = new ArrayList<Integer>();
		List<Integer> tempList4 = new ArrayList<Integer>();
		// Indexes 0–17 go to page one, 18–35 to page two, 36–53 to page three and 54–71 to page
		// four; indexes from 72 on are dropped. With 40 IDs the pages hold 18, 18, 4 and 0.
		for(int i = 0; i<resourceIDList.size();i++){
			if(i>=0&&i<=17){
				tempList1.add(resourceIDList.get(i));
			}else if(i>17&&i<=35){
				tempList2.add(resourceIDList.get(i));
			}else if(i>35&&i<=53){
				tempList3.add(resourceIDList.get(i));
			}else if(i>53&&i<=71){
				tempList4.add(resourceIDList.get(i));
			}
		}
		// All four lists are added even when empty, so getCount always returns 4.
		resourceIDLists.add(tempList1);
		resourceIDLists.add(tempList2);
		resourceIDLists.add(tempList3);
		resourceIDLists.add(tempList4);
	}
	
	@Override
	public int getCount() {
		return resourceIDLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the page's key
		// object.
		return view == object;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// PagerAdapter's default returns POSITION_UNCHANGED, so existing pages are kept when
		// notifyDataSetChanged is called.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((StaticEmView)object);
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		StaticEmView view ;
		// A cached page skips setAdapter and setItemClick, so its contents stay as they were first
		// built.
		if(map.containsKey(position)){
			view = map.get(position);
		}else{
			view = new StaticEmView(context);
			view.setAdapter(resourceIDLists.get(position), position);
			view.setItemClick(etMsg, emMap2, resourceIDLists.get(position), emMap);
			map.put(position, view);
		}
		((ViewPager)container).addView(view);
		return view;
	}

}
