/*
 * Plans and draws a driving route between two points on a Baidu map, and can hand the same trip to
 * the Baidu Maps app for navigation. Coordinates come from the intent, but map setup waits for the
 * first window focus change at which the MapView has a nonzero size. That size is stored and a
 * message is posted to the handler, which runs initMap to fit zoom and center to both points and
 * then loadMap to start the route search. The search result arrives in the listener, which adds
 * the route overlay, and loadMap also stores the converted points used by baiduloc.
 */
package com.solrenor.activity.course;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.solrenor.R;
import com.solrenor.base.BaseActivity;

public class RouteActivity extends BaseActivity {

	private MapView mapView;
	private GeoPoint startPoint, endPoint;
	private double sLatitude, sLongitude, eLatitude, eLongitude;
	private boolean isGPS;
	private boolean isSatellite;
	private TextView tv_map_model;

	private BMapManager mBMapMan;
	private MKSearch mMKSearch;
	/**
	 * Cleared once setup has been posted, so later focus changes do not start another search.
	 */
	boolean needsMapSetup = true;
	/**
	 * MapView size in pixels, captured in onWindowFocusChanged; initMap divides by width, so both
	 * must be nonzero before initMap runs.
	 */
	private int height, width;

	/**
	 * The handler is bound to the thread that creates the activity, so initMap and loadMap run on
	 * the main thread after onWindowFocusChanged returns; the message contents are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			initMap();
			loadMap();
		}
	};

	@Override
	protected void initIntentData(Bundle b) {
		sLatitude = b.getDouble("sLatitude");
		sLongitude = b.getDouble("sLongitude");
		eLatitude = b.getDouble("eLatitude");
		eLongitude = b.getDouble("eLongitude");
		isGPS = b.getBoolean("isGPS");
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		mBMapMan = new BMapManager(this);
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		setContentView(R.layout.route_by_driving);
		setLayout();
	}

	// Fits the zoom level and center so that start and end both fit in the map view
	private void initMap() {
		// Latitudes are mapped to Mercator y as ln((sin φ + 1) / cos φ), averaged, and mapped back
		// with atan(sinh y), so centerY is the Mercator midpoint rather than the plain mean;
		// longitude is linear in Mercator, so centerX is the plain mean.
		double minY = sLatitude > eLatitude ? eLatitude : sLatitude;
		double maxY = sLatitude > eLatitude ? sLatitude : eLatitude;

		double radlat1 = Math.PI * minY / 180;
		double radlat2 = Math.PI * maxY / 180;

		double ry1 = Math.log((Math.sin(radlat1) + 1d) / Math.cos(radlat1));
		double ry2 = Math.log((Math.sin(radlat2) + 1d) / Math.cos(radlat2));
		double ryc = (ry1 + ry2) / 2d;

		double centerY = Math.atan(Math.sinh(ryc)) * 180d / Math.PI;
		double centerX = (eLongitude + sLongitude) / 2d;

		// Degrees of longitude per pixel needed to show both points across the view width.
		final double resolution_h = Math.abs(sLongitude - eLongitude)
				/ width;

		double min_y_mercator = Math.log(Math.tan(Math.PI * (0.25d + centerY
				/ 360d)));
		double max_y_mercator = Math.log(Math.tan(Math.PI * (0.25d + maxY
				/ 360d)));
		double halfHeight = height / 2.0f;
		// The vertical counterpart fits the Mercator span from the center latitude up to maxY into
		// half the view height, then turns it into degrees per 256-pixel tile.
		double factor = halfHeight
				/ (40.7436654315252d * (max_y_mercator - min_y_mercator));
		final double resolution_v = 360d / (256d * factor);
		// The larger resolution wins so that both directions fit, and the factor 1.2 leaves a 20%
		// margin around the points.
		double resolution = Math.max(resolution_h, resolution_v);
		resolution *= 1.2d;

		// Each zoom step halves the degrees per pixel. Example: longitudes 0.5 apart across 500
		// pixels give 0.001, times 1.2 gives 0.0012 if that is the larger value; 360 / (256 *
		// 0.0012) ≈ 1171.9, log2 ≈ 10.19, truncated to 10, plus 1 gives zoom 11.
		int zoom = (int) (Math.log(360d / (256d * resolution)) / Math.log(2)) + 1;
		mapView.getController().setZoom(zoom);
		GeoPoint point = new GeoPoint((int) (centerY * 1E6),
				(int) (centerX * 1E6));
		// The center is computed from the raw intent coordinates and is converted from GCJ-02, as
		// the end point is.
		point = CoordinateConvert.fromGcjToBaidu(point);
		mapView.getController().setCenter(point);
	}

	private void loadMap() {
		mapView.setSatellite(isSatellite);
		mapView.setBuiltInZoomControls(true);
		mMKSearch = new MKSearch();
		// Results arrive asynchronously through this listener, and only the driving callback acts
		// on them.
		mMKSearch.init(mBMapMan, new MKSearchListener() {

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int iError) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result,
					int iError) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult result,
					int iError) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int iError) {

			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int iError) {
				// A nonzero error code or a missing result shows a toast and draws nothing.
				if (iError != 0 || result == null) {
					Toast.makeText(RouteActivity.this,
							getString(R.string.no_route_result),
							Toast.LENGTH_SHORT).show();
					return;
				}
				RouteOverlay routeOverlay = new RouteOverlay(RouteActivity.this,
						mapView);
				// Only the first route of the first plan is drawn; a plan with no routes leaves
				// the map unchanged.
				int routeNum = result.getPlan(0).getNumRoutes();
				if (routeNum > 0) {
					routeOverlay.setData(result.getPlan(0).getRoute(0));
					mapView.getOverlays().add(routeOverlay);
					mapView.refresh();
				}
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {

			}

			@Override
			public void onGetAddrResult(MKAddrInfo result, int iError) {

			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {

			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {

			}

		});
		// The end is always converted from GCJ-02, while the start is converted from WGS-84 when
		// isGPS is set and from GCJ-02 otherwise.
		MKPlanNode startNode = new MKPlanNode();
		MKPlanNode endNode = new MKPlanNode();
		GeoPoint endGeoPoint = new GeoPoint((int) (eLatitude * 1E6),
				(int) (eLongitude * 1E6));
		endGeoPoint = CoordinateConvert.fromGcjToBaidu(endGeoPoint);
		endNode.pt = endGeoPoint;

		GeoPoint point = new GeoPoint((int) (sLatitude * 1E6),
				(int) (sLongitude * 1E6));
		if (isGPS) {
			startNode.pt = CoordinateConvert.fromWgs84ToBaidu(point);
			point = CoordinateConvert.fromWgs84ToBaidu(point);
		} else {
			startNode.pt = CoordinateConvert.fromGcjToBaidu(point);
			point = CoordinateConvert.fromGcjToBaidu(point);
		}
		mMKSearch.setDrivingPolicy(0);
		// No city names are given, so both ends are located by their coordinates alone.
		mMKSearch.drivingSearch(null, startNode, null, endNode);

		endPoint = new GeoPoint((int) (eLatitude * 1E6),
				(int) (eLongitude * 1E6));
		endPoint = CoordinateConvert.fromGcjToBaidu(endPoint);
		// startPoint and endPoint stay null until loadMap has run, so navigating before setup
		// passes nulls to openBaiduNavi.
		startPoint = point;
	}

	private void setLayout() {
		mapView = (MapView) findViewById(R.id.route_mapview);
		findViewById(R.id.ll_select_map_model).setOnClickListener(this);
		findViewById(R.id.bt_back).setOnClickListener(this);
		tv_map_model = (TextView) findViewById(R.id.tv_map_model);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus can change before layout. With a zero size it returns, and needsMapSetup stays
		// true to retry on the next focus change.
		if (needsMapSetup) {
			height = mapView.getHeight();
			width = mapView.getWidth();
			if (height == 0 || width == 0)
				return;
			handler.sendEmptyMessage(1);
			needsMapSetup = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back: {
			finish();
			break;
		}
		case R.id.ll_select_map_model:
			if (isSatellite) {
				isSatellite = false;
				mapView.setSatellite(isSatellite);
				tv_map_model.setText(getString(R.string.standard_map));
			} else {
				isSatellite = true;
				mapView.setSatellite(isSatellite);
				tv_map_model.setText(getString(R.string.satellite_map));
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		// Nulling the manager keeps a repeated destroy from reaching it again.
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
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
		// Satellite mode is reapplied on resume so the map matches the chosen mode and its label.
		if (isSatellite)
			mapView.setSatellite(true);
		else
			mapView.setSatellite(false);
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

	public void baiduloc(View view) {
		openBaiduNavi(startPoint, endPoint);
	}

	/**
	 * Opens navigation in the Baidu Maps app. When the SDK throws because that app cannot
	 * navigate, a dialog offers to fetch the latest app, and either button closes the dialog.
	 */
	private void openBaiduNavi(GeoPoint start, GeoPoint end) {
		NaviPara para = new NaviPara();
		para.startPoint = start;
		para.startName = "从这里开始";
		para.endPoint = end;
		para.endName = "到这里结束";

		try {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							BaiduMapNavigation
									.GetLatestBaiduMapApp(RouteActivity.this);
							dialog.cancel();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder.create().show();
		}
	}
}
