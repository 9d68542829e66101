/*
 * Shows workshops in one province, chosen from a header row that opens a city picker. Province
 * names and values are read from XML in onCreate. The header shows the logged-in user's saved
 * default city or, for guests, the first province. setLoader turns that choice into a numeric
 * province ID and starts the by-city loader; it reads defaultCity, which addLayoutHeaderView
 * fills. A picker result or a dialog choice updates prov and refreshes, and getDatas restarts the
 * loader with the current page index.
 */
package com.solrenor.fragment.workshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.common.SelectCityActivity;
import com.solrenor.db.UserInfoDao;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.DataInfo;
import com.solrenor.structure.Province;
import com.solrenor.utils.LetterIndexUtil;
import com.solrenor.utils.XmlProvinceUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkShopByCityFragment extends BaseWorkShopListFragment implements 
		OnDialogSelectListener {

	private LinearLayout ll_city;
	
	private TextView tv_city;
	
	/**
	 * Raw pairs from XmlProvinceUtil: index 0 is the display name, index 1 the province value.
	 */
	private List<String[]> mProvinceList;

	private String[] mProvinceArray;
	
	private List<Province> list; 
	
	private String defaultCity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initCityDatas();
		
	}

	private void initCityDatas() {
		// An exception is only printed, so the province fields can stay null.
		try {
			mProvinceList = XmlProvinceUtil.getProvinces(getActivity());
			list = getProvinceList();
			mProvinceArray = getProvinceArray(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void addLayoutHeaderView() {

		View view =  LayoutInflater.from(getActivity()).inflate(R.layout.work_shop_city_item, null);
		mLinearLayout.setBackgroundResource(R.drawable.layout_bg);
		mLinearLayout.addView(view);
		
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		ll_city = (LinearLayout) view.findViewById(R.id.ll_city);
		ll_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Request code 0; the chosen city comes back in onActivityResult.
				goToOthersForResult(SelectCityActivity.class, null, 0);
			}
		});
		
		// 判断用户是否登录
		if (mApplication.isLogin) {
			// Logged-in users see the default city saved for their phone number; setLoader later
			// converts this name to a province ID.
			UserInfoDao userDao = new UserInfoDao(getActivity());
			defaultCity = userDao.findDefaultCity(mApplication.update_DC_User.CellPhone);
			tv_city.setText(defaultCity);
		} else {
			// Guests start on the first province from the XML list.
			tv_city.setText(list.get(0).name);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// Only result code 1 with data is handled; params holds the city name at index 0 and its
		// numeric ID at index 1.
		if (data != null && resultCode == 1) {
			
			String[] args = data.getStringArray("params");
			if (args.length != 0) {
				String id = args[1];
				prov = Integer.valueOf(id);
				tv_city.setText(args[0]);
				
				onRefresh();
			}
		}
	}
	
	@Override
	public void onRefresh() {
		
		super.onRefresh();
	}
	
	/**
	 * Get省份列表
	 * 
	 * @return list<Province>
	 */
	private List<Province> getProvinceList() {

		// Also replaces the list field, so the caller's assignment gets the same object; returns
		// null when the XML gave no pairs.
		list = new ArrayList<Province>();
		if (mProvinceList != null) {
			for (String[] data : mProvinceList) {
				Province item = new Province();
				item.name = data[0];
				item.value = data[1];
				list.add(item);
			}

			return list;
		}
		return null;
	}
	
	/**
	 * Get省份列表名称
	 * 
	 * @return provinceArray
	 */
	private String[] getProvinceArray(List<Province> list) {

		if (list != null) {
			// Keeps names in list order, so a dialog position maps back to the same Province in
			// getDataReset.
			mProvinceArray = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				mProvinceArray[i] = list.get(i).name;
			}
			return mProvinceArray;
		}
		return null;
	}

	@Override
	protected void setLoader() {

		// 判断用户是否登录
		if (mApplication.isLogin) {
			LetterIndexUtil util = new LetterIndexUtil(getActivity());
			// The found ID is parsed as a number into prov, which onCreateLoader reads to build
			// the URL.
			prov = Integer.valueOf(util.findProvinceID(defaultCity));
		} else {
			prov = Integer.valueOf(list.get(0).value);
		}
		
		// initLoader reuses a loader that already exists with this ID instead of querying again.
		getLoaderManager().initLoader(WORK_SHOP_BY_CITY, null, this);
	}

	@Override
	protected void getDatas() {

		Bundle bundle = new Bundle();
		// The current page index travels in the Bundle and is read back in onCreateLoader.
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(WORK_SHOP_BY_CITY, bundle, this);
	}
	@Override
	public void setSelectedData(Object object) {

		// The selected position indexes the province list, which has the same order as
		// mProvinceArray.
		DataInfo info = (DataInfo)object;
		getDataReset(info.getPosition());
	}

	private void getDataReset(int choiceWhich) {

		String id = list.get(choiceWhich).value;
		prov = Integer.valueOf(id);
		tv_city.setText(list.get(choiceWhich).name);
		onRefresh();
	}
}
