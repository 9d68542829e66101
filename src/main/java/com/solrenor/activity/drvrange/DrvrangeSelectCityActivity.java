/*
 * Two-step district picker built on SelectCityActivity. A child click in the inherited expandable
 * list records the province name and fills the district list from cityUtil. The district panel is
 * made visible on the first such click. A district click looks up its value with the stored
 * province name and returns name, province and value as a result.
 */
package com.solrenor.activity.drvrange;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.solrenor.R;
import com.solrenor.activity.common.SelectCityActivity;
import com.solrenor.fragment.drvrange.DrvrangeByCityFragment;
import com.solrenor.view.MyListView;

/**
 * 选择城区
 */
public class DrvrangeSelectCityActivity extends SelectCityActivity implements AdapterView.OnItemClickListener {
	private String[] mDistrictArray;
	private MyListView lvDistrict;
	private LinearLayout llDistrict;

	private String provinceName;
	
	/**
	 * Cleared after the first child click, so the visibility change runs only once.
	 */
	private boolean isFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		tvTitle.setText(R.string.drvrange_select_city);
		lvDistrict.setOnItemClickListener(this);
		
	}

	private void init() {
		llDistrict = (LinearLayout) findViewById(R.id.ll_district);
		lvDistrict = (MyListView) findViewById(R.id.lv_district);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.drvrange_select_city_page);
	}

	/**
	 * 选择省份
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
		if (isFirst) {
			llDistrict.setVisibility(View.VISIBLE);
			isFirst = false;
		}
		// The adapter records the chosen group and child and is redrawn so the choice shows.
		adapter.setPosition(group, child);
		adapter.notifyDataSetChanged();
		// Kept in a field because onItemClick needs it for the district lookup.
		provinceName = childList.get(group).get(child);
		fillDistrict(provinceName);
		// Returning false leaves the click to the default list handling.
		return false;
	}

	/**
	 * 选择城区
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the array from the most recent fillDistrict call, which matches the
		// adapter shown.
		String districtName = mDistrictArray[position];
		//查询districtValue
		String districtValue = cityUtil.findDistrictByName(provinceName, districtName);
		Bundle bundle = new Bundle();
		bundle.putString("districtName", districtName);
		bundle.putString("provinceName", provinceName);
		bundle.putString("districtValue", districtValue);
		// Sends the district name, province name and district value back with result code 1.
		backForResult(DrvrangeByCityFragment.class, bundle, 1);
	}

	private void fillDistrict(String currentItem) {
		mDistrictArray = cityUtil.findAllDistrictByName(currentItem);
		// A null result clears the adapter, so districts from a previously chosen province are not
		// left on screen.
		if (mDistrictArray != null) {
			ArrayAdapter<String> adapter = 
					new ArrayAdapter<String>(this, R.layout.base_letter_child_item, R.id.tv_letter_child, mDistrictArray);
			lvDistrict.setAdapter(adapter);
		} else {
			lvDistrict.setAdapter(null);
		}
	}

}
