/*
 * Lists driving ranges for one district. init picks the district code when the fragment is
 * created, and the header shows the chosen city and opens a city picker when tapped. A picker
 * result replaces the district and refreshes the list. setLoader starts the DRVRANGE_CITY loader
 * with no page, and getDatas restarts it with the current page.
 */
package com.solrenor.fragment.drvrange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.drvrange.DrvrangeSelectCityActivity;
import com.solrenor.utils.LetterIndexUtil;

/**
 * 按城市选择练习场
 */
public class DrvrangeByCityFragment extends BaseDrvrangeFragment {
	private String districtName;
	private String provinceName;
	private String defaultCity;
	private TextView tvCity;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void addLayoutHeaderView() {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.work_shop_city_item, null);
		tvCity = (TextView) view.findViewById(R.id.tv_city);
		// Shows the default city and its first district only for a logged-in user who has a
		// default city; otherwise it shows the fixed label Beijing-Haidian.
		if (mApplication.isLogin && defaultCity != null) {
			tvCity.setText(defaultCity + "-" + districtName);
		} else {
			tvCity.setText("北京-海淀");
		}
		setListener();
		mLinearLayout.setBackgroundResource(R.drawable.layout_bg);
		mLinearLayout.addView(view);
	}

	/**
	 * A logged-in user with a default city that has districts gets the first district and its
	 * code; every other case falls back to the code "0102".
	 */
	private void init() {
		if (mApplication.isLogin) {
			defaultCity = mApplication.update_DC_User.defaultCity;
			if (defaultCity != null) {
				LetterIndexUtil letterIndexUtil = new LetterIndexUtil(
						getActivity());
				String[] districts = letterIndexUtil.findAllDistrictByName(defaultCity);
				if (districts != null) {
					districtName = districts[0];
					districtValue = letterIndexUtil.findDistrictByName(defaultCity,
							districtName);
				} else {
					districtValue = "0102";
				}
			} else {
				districtValue = "0102";
			}
		} else {
			districtValue = "0102";
		}

	}

	public void setListener() {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1; the picked district comes back through onActivityResult.
				goToOthersForResult(DrvrangeSelectCityActivity.class, null, 1);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// Only result code 1 with a bundle updates the district. onRefresh runs after
		// districtValue changes, so a loader created afterwards builds its URI from the new code.
		if (resultCode == 1) {
			if (data != null) {
				districtName = data.getString("districtName");
				provinceName = data.getString("provinceName");
				districtValue = data.getString("districtValue");
				tvCity.setText(provinceName + "-" + districtName);
				onRefresh();
			}
		}
	}

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(DRVRANGE_CITY, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		// restartLoader builds a fresh loader, so onCreateLoader reads this page and the current
		// districtValue.
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(DRVRANGE_CITY, bundle, this);
	}
}
