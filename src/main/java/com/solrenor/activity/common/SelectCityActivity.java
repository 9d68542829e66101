/*
 * Builds a city picker for an expandable list whose groups are initial letters. initData reads the
 * letter and hot-city arrays from resources, then a worker thread groups province names by first
 * letter, fills the inherited groupList and childList and signals the inherited handler. Tapping a
 * city returns its name and province ID through backForResult.
 */
package com.solrenor.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseLetterIndexListActivity;
import com.solrenor.utils.LetterIndexUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends BaseLetterIndexListActivity {

	private Button btReturn;
	protected TextView	tvTitle;
	private String[] cityLetter;
	private String[] hotCity;
	protected LetterIndexUtil cityUtil;// 首字母工具类，用作字母索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		if( tvTitle != null ) tvTitle.setText(R.string.orderyard_select_city);
		if (btReturn != null) btReturn.setOnClickListener(this);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.select_city_listview);
	}
	
	private void init() {
		btReturn = (Button) findViewById(R.id.ib_result);
		tvTitle = (TextView) findViewById(R.id.tv_orderyard_title);
	}

	@Override
	protected void initData() {
		cityLetter = getResources().getStringArray(R.array.city_letter);
		hotCity = getResources().getStringArray(R.array.hot_city);// 热点城市
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				cityUtil = new LetterIndexUtil(SelectCityActivity.this);
				String[] mProvinceArray = new LetterIndexUtil(SelectCityActivity.this).getProvinceName();
				Map<Character, List<String>> data = cityUtil
						.classCityTwo(mProvinceArray);

				// 把重庆从z里面去掉，放到c市里面
				String chongqin = data.get('z').get(0);
				data.get('c').add(chongqin);
				data.get('z').remove(0);
				for (int i = 0; i < cityLetter.length; i++) {
					groupList.add(cityLetter[i]);
					List<String> childItem = new ArrayList<String>();
					// Group 0 of cityLetter is the hot-city group, filled from the hot_city array
					// rather than from the letter map.
					if (i == 0) {
						for (int j = 0; j < hotCity.length; j++) {
							childItem.add(hotCity[j]);
						}
					} else {
						// 根据字母索引找到对应的城市列表
						for (Map.Entry<Character, List<String>> item : data
								.entrySet()) {
							// Map keys are lowercase characters, so they are upper-cased before
							// matching letters such as "C".
							String key = item.getKey().toString().toUpperCase();
							if (key.equals(cityLetter[i])) {
								childItem = item.getValue();
							}
						}
					}
					// A letter with no cities drops the header just added, which keeps groupList
					// and childList aligned by index.
					if (childItem.size() > 0) {
						childList.add(childItem);
					} else {
						groupList.remove(groupList.size() - 1);
					}
				}
				handler.sendEmptyMessage(0);

			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Both positions index childList, which stays aligned with groupList; params is [city
		// name, province ID].
		String name = childList.get(groupPosition).get(childPosition);
		String[] params = new String[] { name, cityUtil.findProvinceID(name) };
		Bundle bundle = new Bundle();
		bundle.putStringArray("params", params);
		backForResult(null, bundle, 1);
		return false;
	}

}
