/*
 * Plans and draws a driving route between a start and an end point, and can hand off to the Baidu
 * Maps app for turn-by-turn navigation. Setup waits until the map view has a non-zero size.
 * onWindowFocusChanged reads that size once and posts a message whose handler runs initMap, then
 * loadMap. initMap picks a zoom and centre that fit both points. loadMap starts a driving search
 * whose listener draws the first route it returns, and it stores the converted points used by the
 * navigation button. If the maps app cannot navigate, a dialog appears, and confirming it calls
 * onClick(boolean) to fetch the app.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.solrenor.dialog.NewCommonDialog;
import com.solrenor.listener.CommonDialogClickListener;

public class NewRouteActivity extends BaseActivity implements CommonDialogClickListener {

	/**
	 * MapView 是地图主控件
	 */
	private MapView mapView;
	/**
	 * 搜索模块
	 */
	private MKSearch mMKSearch;
	/**
	 * Start coordinates come from the intent as GCJ-02, or as WGS-84 when isGPS is true. End
	 * coordinates are always GCJ-02.
	 */
	private double sLatitude;
	private double sLongitude;
	private double eLatitude;
	private double eLongitude;
	private BMapManager mBMapMan;
	private ImageView iv_map_icon;
	private boolean isSatellite;
	/**
	 * Map view size in pixels. initMap divides by these values, so they must be non-zero before it
	 * runs.
	 */
	private int width;
	private int height;
	/**
	 * Baidu-coordinate points set by loadMap and null until it runs. They are handed to
	 * openBaiduNavi.
	 */
	private GeoPoint startPoint;
	private GeoPoint endPoint;
	private boolean isGPS;

	@Override
	protected void initIntentData(Bundle intentData) {
		sLatitude = intentData.getDouble("sLatitude");
		sLongitude = intentData.getDouble("sLongitude");
		eLatitude = intentData.getDouble("eLatitude");
		eLongitude = intentData.getDouble("eLongitude");
		isGPS = intentData.getBoolean("isGPS");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBMapMan = new BMapManager(this);
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		setContentView(R.layout.new_route);
		setLayout();
	}

	private void initMap() {
		// 根据起点和终点的经纬度，计算能同时显示两点的缩放级别和中心点
		double minLatitude = sLatitude > eLatitude ? eLatitude : sLatitude;
		// Works on the lower and upper latitudes, so the order of start and end does not matter.
		double maxLatitude = sLatitude > eLatitude ? sLatitude : eLatitude;
		double radLat1 = Math.PI * minLatitude / 180.0;
		double radLat2 = Math.PI * maxLatitude / 180.0;
		// 墨卡托投影下两个纬度的中点
		double ry1 = Math.log((Math.sin(radLat1) + 1.0) / Math.cos(radLat1));
		// Mercator y of each latitude. The centre latitude is the Mercator midpoint mapped back to
		// degrees with atan(sinh), not the plain average of the two degree values.
		double ry2 = Math.log((Math.sin(radLat2) + 1.0) / Math.cos(radLat2));
		double ryc = (ry1 + ry2) / 2.0;
		double centerY = Math.atan(Math.sinh(ryc)) * 180.0 / Math.PI;
		double centerX = (eLongitude + sLongitude) / 2.0;
		// Degrees of longitude per pixel. For example, longitudes 120 and 121 on a 1000 px wide
		// view give 0.001.
		double resolutionHorizontal = Math.abs(sLongitude - eLongitude) / width;
		double vy0 = Math.log(Math.tan(Math.PI * (0.25 + centerY / 360.0)));
		double vy1 = Math.log(Math.tan(Math.PI * (0.25 + maxLatitude / 360.0)));
		double viewHeightHalf = height / 2.0F;
		double zoomFactorPowered = viewHeightHalf / (40.7436654315252 * (vy1 - vy0));
		// Degrees per pixel needed to fit the span from the centre to maxLatitude into half the
		// view height.
		double resolutionVertical = 360.0 / (256.0 * zoomFactorPowered);
		// 留出一定边距
		double resolution = Math.max(resolutionHorizontal, resolutionVertical) * 1.2;
		// Continuing the example, if the horizontal figure dominates, 0.001 × 1.2 = 0.0012. Then
		// log2(360 / (256 × 0.0012)) = log2(1171.9) ≈ 10.19, which truncates to 10, and the next
		// line raises it to 11.
		int zoom = (int) (Math.log(360.0 / (256.0 * resolution)) / Math.log(2.0));
		zoom++;
		mapView.getController().setZoom(zoom);
		// The centre is computed in GCJ-02 degrees and converted to Baidu coordinates only here.
		// GeoPoint takes latitude first.
		GeoPoint center = CoordinateConvert.fromGcjToBaidu(new GeoPoint((int) (1E6 * centerY), (int) (1E6 * centerX)));
		mapView.getController().setCenter(center);
	}

	/**
	 * 加载地图
	 **/
	private void loadMap() {
		mapView.setSatellite(isSatellite);
		mapView.setBuiltInZoomControls(true);

		mMKSearch = new MKSearch();

		// 初始化 MKSearch 并注册检索结果监听
		mMKSearch.init(mBMapMan, new MKSearchListener() {
			// 获取驾车路线检索结果
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
				// Only the first route of the first plan is drawn. A successful result with zero
				// routes draws nothing and shows no toast.
				if (error == 0 && res != null) {
					RouteOverlay routeOverlay = new RouteOverlay(NewRouteActivity.this, mapView);
					// 结果可能包含多条路线，此处只取第一条
					int routeNum = res.getPlan(0).getNumRoutes();
					if (routeNum > 0) {
						// 将路线添加到routeOverlay中
						routeOverlay.setData(res.getPlan(0).getRoute(0));
						// 将该图层添加到地图上
						mapView.getOverlays().add(routeOverlay);
						// 刷新地图
						mapView.refresh();
					}

				} else {
					Toast.makeText(NewRouteActivity.this, getString(R.string.no_route_result), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult res, int error) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult mkSuggestionResult, int i) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult mkShareUrlResult, int i, int i1) {

			}
		});

		// 设置路线搜索的起点跟终点
		MKPlanNode start = new MKPlanNode();
		MKPlanNode end = new MKPlanNode();
		// The end point is always treated as GCJ-02.
		end.pt = CoordinateConvert.fromGcjToBaidu(new GeoPoint((int) (eLatitude * 1E6), (int) (eLongitude * 1E6)));
		GeoPoint pt = new GeoPoint((int) (sLatitude * 1E6), (int) (sLongitude * 1E6));
		// isGPS picks which conversion the start point gets. pt receives the same converted value
		// as start.pt and is kept as startPoint.
		if (isGPS) {
			start.pt = CoordinateConvert.fromWgs84ToBaidu(pt);
			pt = CoordinateConvert.fromWgs84ToBaidu(pt);
		} else {
			start.pt = CoordinateConvert.fromGcjToBaidu(pt);
			pt = CoordinateConvert.fromGcjToBaidu(pt);
		}
		// 驾车策略
		mMKSearch.setDrivingPolicy(0);
		// 开始搜索
		mMKSearch.drivingSearch(null, start, null, end);
		endPoint = CoordinateConvert.fromGcjToBaidu(new GeoPoint((int) (eLatitude * 1E6), (int) (eLongitude * 1E6)));
		startPoint = pt;
	}

	/**
	 * 设置布局
	 */
	private void setLayout() {
		mapView = (MapView) findViewById(R.id.route_mapview);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		Button bt_single = ((Button) findViewById(R.id.bt_single));
		bt_single.setText("百度导航");
		bt_single.setOnClickListener(this);

		((LinearLayout) findViewById(R.id.ll_map_model)).setOnClickListener(this);
		iv_map_icon = (ImageView) findViewById(R.id.iv_map_icon);

	}

	/**
	 * Makes sure setup runs once, after the map has been laid out.
	 */
	boolean needsMapSetup = true;
	/**
	 * The handler is created with the activity, so the message is handled on the main thread after
	 * the current focus callback returns. Its what value is not checked.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			initMap();
			loadMap();
		};
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (needsMapSetup) {
			height = mapView.getHeight();
			width = mapView.getWidth();
			// Before layout the view can report a size of 0. The method returns with the flag
			// still set, so a later focus change tries again. This return also skips the super
			// call.
			if (height == 0 || width == 0) {
				return;
			}
			// 缩放地图
			handler.sendEmptyMessage(1);
			needsMapSetup = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	private void openBaiduNavi(GeoPoint startPoint, GeoPoint endPoint){
		NaviPara para = new NaviPara();
        para.startPoint = startPoint;
        para.startName = "从这里开始";
        para.endPoint = endPoint;
        para.endName = "到这里结束";
	    try {
	        BaiduMapNavigation.openBaiduMapNavi(para, this);
	    } catch (BaiduMapAppNotSupportNaviException e) {
    		String msg = "您尚未安装百度地图app或app版本过低，点击确认安装？";
    		NewCommonDialog dialog = new NewCommonDialog(this, "温馨提示", msg,
    				this);
    		dialog.show();
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_back:
			finish();

			break;
		case R.id.ll_map_model:
			// Both branches set the same icon resource, so only the map mode changes.
			if (isSatellite) {
				isSatellite = false;
				mapView.setSatellite(isSatellite);
				iv_map_icon.setBackgroundResource(R.drawable.satellite_icon);
			} else {
				isSatellite = true;
				mapView.setSatellite(isSatellite);
				iv_map_icon.setBackgroundResource(R.drawable.satellite_icon);
			}
			break;
		case R.id.bt_single:
			openBaiduNavi(startPoint, endPoint);
			break;
		}
	}

	@Override
	protected void onDestroy() {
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
		// The satellite mode is applied again after resuming the map view.
		mapView.onResume();
		if (isSatellite) {
			mapView.setSatellite(true);
		} else {
			mapView.setSatellite(false);
		}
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

	/**
	 * Behaves like the bt_single button and uses the points stored by loadMap.
	 */
	public void baiduloc(View v) {
		openBaiduNavi(startPoint, endPoint);
	}

	@Override
	public void onClick(boolean okOrCancel) {
		// Only confirming the dialog fetches the latest maps app; cancelling does nothing.
		if(okOrCancel){
			BaiduMapNavigation.GetLatestBaiduMapApp(this);
		}
	}
}
