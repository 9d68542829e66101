/*
 * Hosts two driving-range panels, nearby and by city, switched by two tab labels. GPS is requested
 * through isNeedGPS, and each location passed to getGPS is forwarded to the nearby fragment. init
 * registers the two panel layouts in layoutList in order, and displayFragment selects one by
 * index: 0 is near and 1 is by city. The search/menu action opens the search screen.
 */
package com.solrenor.activity.drvrange;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.fragment.drvrange.DrvrangeByNearFragment;
import com.solrenor.structure.LatLgt;

public class DrvrangeInfoActivity extends BaseActivity {

	private TextView tv_drvrange_near;
	private TextView tv_drvrange_by_city;
	
	private LinearLayout ll_nearFragment;
	private LinearLayout ll_cityFragment;
	
	private DrvrangeByNearFragment fragment_near;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that the flag is already set while the base onCreate
		// runs.
		isNeedGPS = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drvrange_info);
		menuType = 0;
		initMenu();
		init();
		
		displayFragment(layoutList, 0);
		tv_drvrange_near.setOnClickListener(this);
		tv_drvrange_by_city.setOnClickListener(this);
	}
	
	private void init(){
	
		tv_drvrange_near = (TextView) findViewById(R.id.tv_drvrange_near);
		tv_drvrange_by_city = (TextView) findViewById(R.id.tv_drvrange_by_city);
		
		ll_nearFragment = (LinearLayout) findViewById(R.id.ll_nearFragment);
		ll_cityFragment = (LinearLayout) findViewById(R.id.ll_cityFragment);
		fragment_near = (DrvrangeByNearFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_near);
		
		// The order of these additions fixes the indices 0 and 1 used by the displayFragment calls
		// in onCreate and onClick.
		layoutList.add(ll_nearFragment);
		layoutList.add(ll_cityFragment);

	}
	
	@Override
	protected void getGPS(LatLgt gps) {
		// fragment_near is looked up in init, so a location arriving before init has run would
		// find the field still null.
		fragment_near.initGPSData(gps);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_drvrange_near:
			ll_header.setBackgroundResource(TITLE_BG_2[0]);
			displayFragment(layoutList, 0);
			break;
		case R.id.tv_drvrange_by_city:
			ll_header.setBackgroundResource(TITLE_BG_2[1]);
			displayFragment(layoutList, 1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void searchOrMenu() {
		goToOthers(DrvrangeSearchActivity.class);
	}

}
