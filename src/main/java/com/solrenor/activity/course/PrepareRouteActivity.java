/*
 * Shows a course's location on a Baidu map with one marker and offers actions for it: sign-in,
 * assessment, error report, about, home and driving directions. initIntentData fills the course
 * fields. Then onCreate initializes the map manager, inflates the layout, wires the views in
 * setLayout and centers the map in loadMap, so loadMap depends on both the intent fields and the
 * views being set. The satellite flag is shared by loadMap and the mode button, and the lifecycle
 * callbacks are forwarded to the MapView.
 */
package com.solrenor.activity.course;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.solrenor.R;
import com.solrenor.activity.about.AboutUsActivity;
import com.solrenor.base.BaseActivity;

public class PrepareRouteActivity extends BaseActivity implements View.OnClickListener {

	private MapView mapView;
	private TextView tvCourseName;
	private double latitude, longitude;
	private String courseName;
	private boolean isSatellite;
	private Button btMapModel;

	private BMapManager mBMapMan;
	private MyOverlay mOverlay;
	private boolean isGPS;
	private int targetType;

	@Override
	protected void initIntentData(Bundle b) {
		latitude = b.getDouble("latitude");
		longitude = b.getDouble("longitude");
		courseName = b.getString("coursename");
		targetType = b.getInt("targetType");
		// id is inherited from BaseActivity and is later passed to signIn and correctError.
		id = b.getInt("courseID");
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// The manager is created and initialized before setContentView, so it already exists when
		// the layout's MapView is built.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		setContentView(R.layout.prepare_route);
		setLayout();
		if (courseName != null)
			tvCourseName.setText(courseName);
		// Only targetType 1 keeps the assess entry visible; INVISIBLE still reserves its space in
		// the menu.
		if (targetType != 1)
			findViewById(R.id.menu_assess).setVisibility(View.INVISIBLE);
		loadMap();
	}

	private void loadMap() {
		if (mapView != null) {
			// GeoPoint takes integer microdegrees, so latitude 31.2304 becomes 31230400 and the
			// cast truncates any further digits; the intent coordinates are treated as GCJ-02 and
			// converted to Baidu's system.
			GeoPoint point = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
			point = CoordinateConvert.fromGcjToBaidu(point);
			mapView.setSatellite(isSatellite);
			mapView.getController().setZoom(15);
			mapView.getController().setCenter(point);
			mapView.setBuiltInZoomControls(true);
			// The overlay holds the single course marker, titled with courseName, and refresh
			// makes the newly added overlay appear.
			mOverlay = new MyOverlay(getResources().getDrawable(
					R.drawable.marker_green), mapView);
			OverlayItem overlayItem = new OverlayItem(point, courseName, "");
			mOverlay.addItem(overlayItem);
			mapView.getOverlays().add(mOverlay);
			mapView.refresh();
		}

	}

	private void setLayout() {
		findViewById(R.id.bt_back).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.route_mapview);
		tvCourseName = (TextView) findViewById(R.id.tv_course_name);
		findViewById(R.id.menu_home).setOnClickListener(this);
		findViewById(R.id.menu_sign_in).setOnClickListener(this);
		findViewById(R.id.menu_assess).setOnClickListener(this);
		findViewById(R.id.menu_error).setOnClickListener(this);
		findViewById(R.id.menu_search_or_about).setOnClickListener(this);
		((TextView) findViewById(R.id.menu_search_or_about))
				.setText(R.string.about);
		findViewById(R.id.start_route).setOnClickListener(this);
		btMapModel = (Button) findViewById(R.id.bt_map_model);
		btMapModel.setOnClickListener(this);
	}

	/**
	 * Marker overlay that consumes taps on its items without acting on them and leaves taps
	 * elsewhere on the map unhandled.
	 */
	public class MyOverlay extends ItemizedOverlay {

		@Override
		protected int getIndexToDraw(int i) {
			return super.getIndexToDraw(i);
		}

		public MyOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			return false;
		}

		@Override
		public boolean onTap(int i) {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_home:
			upToHome();
			break;
		case R.id.menu_search_or_about:
			goToOthers(AboutUsActivity.class);
			break;
		case R.id.menu_sign_in:
			// Signing in needs a logged-in user; otherwise login is started with this class name
			// and -1.
			if (!mApplication.isLogin)
				login(this.getClass().getName(), -1);
			else
				signIn(id, courseName, latitude, longitude, targetType);
			break;
		case R.id.menu_assess:
			assess();
			break;
		case R.id.menu_error:
			correctError(id, courseName, latitude, longitude, targetType);
			break;
		case R.id.bt_back: {
			finish();
			break;
		}
		case R.id.start_route:
			// Directions run from the application's current location to the course, and these keys
			// match the ones RouteActivity reads in initIntentData.
			Bundle b = new Bundle();
			b.putDouble("sLatitude", mApplication.myLocation.lat);
			b.putDouble("sLongitude", mApplication.myLocation.lgt);
			b.putDouble("eLatitude", latitude);
			b.putDouble("eLongitude", longitude);
			b.putBoolean("isGPS", isGPS);
			goToOthers(RouteActivity.class, b);
			break;
		case R.id.bt_map_model:
			// The button text names the mode just switched to, and the map is updated to match.
			if (isSatellite) {
				isSatellite = false;
				btMapModel.setText(getString(R.string.standard));
			} else {
				isSatellite = true;
				btMapModel.setText(getString(R.string.satellite));
			}
			mapView.setSatellite(isSatellite);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The MapView is destroyed before the manager it was created under.
		mapView.destroy();
		mBMapMan.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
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
