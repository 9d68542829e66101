/*
 * Shows one course location on a Baidu map and lets the user go on to driving directions to it.
 * Intent data gives the course's GCJ-02 latitude, longitude and name. onCreate initialises the map
 * manager, inflates the layout and calls setLayout, which finds the map view. loadMap then
 * converts the point to Baidu coordinates, centres the map on it at zoom 15 and adds a marker. The
 * menu button passes the device location and the course point to NewRouteActivity, and the mode
 * button toggles satellite imagery.
 */
package com.solrenor.activity.booking;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.solrenor.R;
import com.solrenor.base.BaseActivity;

public class NewPrepareRouteActivity extends BaseActivity implements View.OnClickListener {

	private MyOverlay mOverlay;
	private double latitude;
	private double longitude;
	private String courseName;
	private ImageView iv_map_icon;
	private boolean isSatellite;
	private BMapManager mBMapMan;
	private MapView mapView;
	private boolean isGPS;

	@Override
	protected void initIntentData(Bundle intentData) {
		// Values are in degrees; a missing key yields 0.0 from Bundle.getDouble.
		latitude = intentData.getDouble("latitude");
		longitude = intentData.getDouble("longitude");
		id = intentData.getInt("courseID");
		courseName = intentData.getString("courseName");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map manager is set up before setContentView, so it is ready when the layout's
		// MapView is inflated.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		setContentView(R.layout.new_prepare_route);
		setLayout();
		// Must follow setLayout, because loadMap reads the mapView field that setLayout assigns.
		loadMap();
	}

	private void loadMap() {
		// mapView is null only when the layout lacks the view id, and then nothing is drawn.
		if (mapView != null) {

			// 将GCJ-02坐标转换为百度坐标系
			GeoPoint gpsPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
			// GeoPoint takes integer microdegrees, so 31.2304 degrees becomes 31230400 after the
			// int cast truncates.
			GeoPoint baiduPoint = CoordinateConvert.fromGcjToBaidu(gpsPoint);

			mapView.setSatellite(isSatellite);
			MapController mapController = mapView.getController();
			mapController.setZoom(15.0F);
			mapController.setCenter(baiduPoint);
			mapView.setBuiltInZoomControls(true);

			// 高尔夫球场标注
			mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.marker_green), mapView);
			// Title is the course name; the snippet is left empty.
			OverlayItem item1 = new OverlayItem(baiduPoint, courseName, "");
			mOverlay.addItem(item1);
			// The overlay is drawn only after it is added to the map's overlay list and refresh is
			// called.
			mapView.getOverlays().add(mOverlay);
			mapView.refresh();
		}
	}

	private void setLayout() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_menu)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_menu)).setText("开始导航");
		((LinearLayout) findViewById(R.id.ll_menu)).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.route_mapview);
		((LinearLayout) findViewById(R.id.ll_map_model)).setOnClickListener(this);
		iv_map_icon = (ImageView) findViewById(R.id.iv_map_icon);

	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_menu:
			// The start point is the application's last known location; the end point is the
			// course. isGPS is never assigned here, so it is sent as false, and NewRouteActivity
			// then treats the start as GCJ-02.
			bundle = new Bundle();
			// 开始导航
			bundle.putDouble("sLatitude", mApplication.myLocation.lat);
			bundle.putDouble("sLongitude", mApplication.myLocation.lgt);
			bundle.putDouble("eLatitude", latitude);
			bundle.putDouble("eLongitude", longitude);
			bundle.putBoolean("isGPS", isGPS);
			goToOthers(NewRouteActivity.class, bundle);
			break;
		case R.id.ll_map_model:
			// Flips the flag and applies it to the map at the end of the case.
			if (isSatellite) {
				isSatellite = false;
				iv_map_icon.setBackgroundResource(R.drawable.satellite_icon);
			} else {
				isSatellite = true;
				iv_map_icon.setBackgroundResource(R.drawable.satellite_icon);
			}
			mapView.setSatellite(isSatellite);

			break;

		}
	}

	/**
	 * onTap(int) returns true, so taps on a marker are consumed with no further action.
	 * onTap(GeoPoint, MapView) returns false, so taps elsewhere on the map pass through.
	 */
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);

		}

		@Override
		protected int getIndexToDraw(int arg0) {
			return super.getIndexToDraw(arg0);
		}

		@Override
		public boolean onTap(int index) {
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}

	}

	@Override
	protected void onDestroy() {
		// The map view is released before the manager that backs it, and both before super.
		mapView.destroy();
		mBMapMan.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pause, resume, save and restore are forwarded to the map view, as its SDK requires.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {

		mapView.onResume();

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

}
