/*
 * Shows golf courses around a point on a Baidu map. When the base activity delivers a location to
 * getGPS, loadData fetches nearby courses on a worker thread and posts numbered messages to
 * handler, which shows or hides progress, draws the markers through loadMap, or shows a hint. A
 * long press on the map (held over 1500 ms and moving no more than 50 px) is caught in onTouch and
 * posts message 6, which marks the pressed point and searches again around it. Tapping a marker
 * shows a popup button, and clicking it opens the course detail screen. isCanShowDialog, set in
 * onStart and cleared in onStop, keeps the dialogs and the redraw from running while the activity
 * is stopped.
 */
package com.solrenor.activity.course;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.solrenor.R;
import com.solrenor.activity.booking.NewCourseDetailActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.MyProgressBar;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.GPSList;
import com.solrenor.structure.GPSLists;
import com.solrenor.structure.LatLgt;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;

public class CourseSearchByMapActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	/** MapView 是地图主控件 */
	public MapView mapView = null;
	/** 存放overlay数据 */
	private ArrayList<OverlayItem> mItems = null;

	/**
	 * Created and initialised in onCreate before the layout holding the MapView is inflated, and
	 * destroyed after the MapView in onDestroy.
	 */
	private BMapManager mBMapMan;
	/** 弹出按钮的ID */
	private static final int BUTTON_ID = 10000;

	private OverlayItem mCurItem = null;
	private Button button;
	private MapView.LayoutParams layoutParam = null;

	/**
	 * Holds the course markers and, after the first load, the user's own marker; it is built once
	 * and then cleared and re-added on each reload.
	 */
	public MyOverlay mOverlay = null;
	/**
	 * Holds only the red marker placed at a long-press point, kept apart from mOverlay so each
	 * reload can replace it on its own.
	 */
	public MyOverlay currentOverlay = null;

	private GPSLists mGPSLists;
	private double latitude;
	private double longitude;
	private float currentTouchX, currentTouchY;
	private float initTouchX, initTouchY;

	private boolean isFirst = true;
	private boolean isCanShowDialog;
	private long start;

	/**
	 * Built on the UI thread, so messages from the loading thread are handled there. Codes: 1 show
	 * progress, 2 hide progress, 3 draw markers, 4 no-location toast, 5 no-courses hint, 6 long
	 * press released.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (isCanShowDialog) {
					mMyProgressBar.show("");
				}
				break;
			case 2:
				if (isCanShowDialog) {
					mMyProgressBar.dismiss();
				}
				break;
			case 3:
				if (isCanShowDialog)
					loadMap();
				break;
			case 4:
				Toast.makeText(CourseSearchByMapActivity.this, getString(R.string.no_gps), Toast.LENGTH_LONG).show();
				break;
			case 5:
				if (isCanShowDialog) {
					String message = "暂未能搜索出您周边的球场,换个城市试试吧！";
					SingleHintDialog dialog = new SingleHintDialog(
							CourseSearchByMapActivity.this, "温馨提示", message);
					dialog.show();
				}
				break;
			case 6:
				// The touch coordinates are reset on ACTION_DOWN and set only by ACTION_MOVE, so a
				// press with no move event leaves them at zero and is ignored.
				if (currentTouchX != 0 && currentTouchY != 0) {
					 pt = mapView.getProjection().fromPixels((int)
					 currentTouchX, (int)
					 currentTouchY);
					// 在长按位置显示定位图标
					loadCurrentLoc(pt);
					// Microdegrees become degrees, e.g. 39915000 / 1000000 = 39.915; the new
					// centre is then used by loadData.
					latitude = (double) pt.getLatitudeE6() / 1000000;
					longitude = (double) pt.getLongitudeE6() / 1000000;
					if (button != null) {
                        // Drops any open popup so it does not stay over the old results.
                        mapView.removeView(button);
                    }
					loadData();
				}
				break;
			default:
				break;
			}
		};
	};

	private GeoPoint pt;
	private boolean isMapStatus;

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs; the location itself arrives later through getGPS.
		isNeedGPS = true;
		super.onCreate(savedInstanceState);
		mMyProgressBar = new MyProgressBar(this);
		mBMapMan = new BMapManager(this);
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		setContentView(R.layout.course_info_by_map);

		setLayout();
	}

	/**
	 * On a reload (isFirst false) the old markers and overlay are removed first. The overlay,
	 * built-in zoom controls and zoom level 12 are set up only once. Each course becomes a marker
	 * titled with its name whose snippet is its course ID, and the map is centred on latitude and
	 * longitude. A new popup button is made on each call.
	 */
	private void loadMap() {
		if (mapView != null) {
			if (!isFirst && mOverlay != null) {
                // 清除图层
				mOverlay.removeAll();
				// 从mapView中删除Overlay
				mapView.getOverlays().remove(mOverlay);
				mapView.refresh();
			}
			if (mOverlay == null) {
                // 用所给的drawable生成一个overlay
				mOverlay = new MyOverlay(getResources().getDrawable(
						R.drawable.marker_green), mapView);
				// 打开内置缩放控制
				mapView.setBuiltInZoomControls(true);
				// 设置地图缩放级别
				mapView.getController().setZoom(12);
			}

			// 用给定的经纬度构造GeoPoint，单位是微度 (度 * 1E6)
			// 准备overlay数据
			int l = mGPSLists.lists.size();
			// Degrees become microdegrees by truncating, e.g. 31.2304 * 1E6 = 31230400, then the
			// GCJ point is converted to Baidu coordinates before the marker is made.
			for (int i = 0; i < l; i++) {
				GPSList gpsListItem = mGPSLists.lists.get(i);
				String name = gpsListItem.name;
				// 准备overlay数据
				GeoPoint geoPoint = new GeoPoint((int) (gpsListItem.sLat * 1E6),
						(int) (gpsListItem.sLgt * 1E6));
				// 转换为百度坐标系
				GeoPoint pBaidu = CoordinateConvert.fromGcjToBaidu(geoPoint);

				/*
				 * 创建OverlayItem, Title为球场名称, Snippet为球场ID
				 */
				OverlayItem overlayItem = new OverlayItem(pBaidu, name,
						gpsListItem.courseID + "");
				// 在mapView中添加overlayItem
				mOverlay.addItem(overlayItem);
			}
			GeoPoint myPoint = CoordinateConvert.fromGcjToBaidu(new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6)));
            // 将地图定位到此经纬度的位置
			mapView.getController().setCenter(myPoint);
			// Only the first load adds the red "my location" marker and copies every item into
			// mItems; later loads show course markers only.
			if (isFirst) {
				// 自己的位置
				OverlayItem gpsItem = new OverlayItem(
						myPoint,
						getString(R.string.my_location), "");
				gpsItem.setMarker(getResources().getDrawable(
						R.drawable.marker_red));
				mOverlay.addItem(gpsItem);
				mItems = new ArrayList<OverlayItem>();
				mItems.addAll(mOverlay.getAllItem());

				// 将这些覆盖物添加到地图中
				mapView.getOverlays().add(mOverlay);
			} else {
                // 将这些覆盖物添加到地图中
				mapView.getOverlays().add(mOverlay);
			}
			mapView.refresh();
			button = new Button(this);
			// 设置title button背景
			button.setBackgroundResource(R.drawable.infobox);
			button.setTextColor(Color.parseColor("#FAFAFA"));
			button.setPadding(5, 0, 5, 20);
			button.setId(BUTTON_ID);
			/*
			 * 设置Button的点击监听事件
			 */
			button.setOnClickListener(this);
			// Cleared here, so the next call removes the previous overlay before adding the new
			// markers.
			isFirst = false;
		}
	}

	/**
	 * The request runs off the UI thread and reports back only through handler: 1 before the call,
	 * 2 after it, then 3 if at least one course came back, or else 5. On an empty or failed result
	 * mGPSLists keeps its earlier value.
	 */
	private void loadData() {
		new Thread() {
			@Override
			public void run() {
				// latitude and longitude are read when the thread runs, so a newer long press or
				// location replaces them for this request.
				String url = UriUtil.getUriMap(1, 0, 25, latitude, longitude,
						25, 100);
				handler.sendEmptyMessage(1);
				GPSLists result = new DataUtil().getGPSResult(url, baseParams);
				handler.sendEmptyMessage(2);
				if (result != null && result.lists != null
						&& result.lists.size() > 0) {
					mGPSLists = result;
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(5);
				}
			}
		}.start();
	}

	private void setLayout() {
		TextView tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setText("长按2秒,获取周边球场");
		tv_hint.setTextColor(Color.parseColor("#02C8FA"));
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setOnTouchListener(this);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_map_model))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("地图浏览");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The popup's text is the tapped marker's title; mCurItem was set by MyOverlay.onTap just
		// before the button was shown.
		case BUTTON_ID:
			// 在此处理button点击事件
			if (mCurItem.getTitle().equals(getString(R.string.my_location))
					|| !StringUtil.isNotNull(mCurItem.getSnippet())) {
				mapView.removeView(button);
			} else {
				// The snippet holds the course ID as a decimal string, written in loadMap.
				int id = Integer.parseInt((mCurItem.getSnippet()));
				Bundle mBundle = new Bundle();
				mBundle.putInt("courseId", id);
				goToOthers(NewCourseDetailActivity.class, mBundle);
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_map_model:
			// Each click switches between the satellite and the normal map.
			isMapStatus = !isMapStatus;
			mapView.setSatellite(isMapStatus);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The map view is torn down before the manager it was created under.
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

	/**
	 * A zero latitude or longitude is taken as no location: no search is made and message 4 shows
	 * the no-GPS toast.
	 */
	@Override
	protected void getGPS(LatLgt gps) {
		latitude = gps.lat;
		longitude = gps.lgt;
		if (latitude != 0 && longitude != 0) {
			loadData();
		} else {
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Used for both mOverlay and currentOverlay; both tap handlers work on the activity's single
	 * popup button and mCurItem.
	 */
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {

            mapView.removeView(button);
             OverlayItem item = getItem(index);
             mCurItem = item;
             String title = item.getTitle();
             if (StringUtil.isNotNull(title)) {
             if (button != null) {
             button.setText(title + "");
             button.setTag(item);

             // The popup is anchored at the marker's point, 32 px higher, so the button sits centred
             // above the marker.
             GeoPoint pt = new GeoPoint(mCurItem.getPoint()
             .getLatitudeE6(), mCurItem.getPoint()
             .getLongitudeE6());
             // 将弹出按钮定位到marker所在的经纬度
             layoutParam = new MapView.LayoutParams(
             ViewGroup.LayoutParams.WRAP_CONTENT,
             ViewGroup.LayoutParams.WRAP_CONTENT, pt, 0, -32,
             Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
             // 在图标上
             mapView.addView(button, layoutParam);
             mapView.refresh();
             }
             }
             return true;
		} 

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// 点击地图时移除弹出按钮
            mapView.removeView(button);
            return false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currentTouchX = 0;
			currentTouchY = 0;
			initTouchX = 0;
			initTouchY = 0;
			start = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1) {
				currentTouchX = event.getX();
				currentTouchY = event.getY();
				// The first move event, not the down event, sets the origin that the 50 px limit
				// is measured from.
				if (initTouchX == 0 && initTouchY == 0) {
					initTouchX = event.getX();
					initTouchY = event.getY();
				}
				// 移动超出范围则不视为长按
				if (Math.abs(currentTouchX - initTouchX) > 50
						|| Math.abs(currentTouchY - initTouchY) > 50) {
					start = 0;
				}
			} else {
				// A second finger, as in a pinch, cancels the long press.
				start = 0;
			}
			break;
		case MotionEvent.ACTION_UP:
			long end = System.currentTimeMillis();
			if (start != 0 && end - start > 1500) {
				start = 0;
				handler.sendEmptyMessage(6);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			start = 0;
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Clears currentOverlay and removes it from the map before adding it back, so each long press
	 * leaves one red marker and the overlay is listed only once.
	 */
	private void loadCurrentLoc(GeoPoint pt) {
		if (mapView != null) {
			if (currentOverlay == null) {
				// 用所给的drawable生成一个overlay
				currentOverlay = new MyOverlay(getResources().getDrawable(
						R.drawable.marker_red), mapView);
			}
			currentOverlay.removeAll();
			mapView.getOverlays().remove(currentOverlay);
			OverlayItem gpsItem = new OverlayItem(pt, "定位位置", "");
			currentOverlay.addItem(gpsItem);
			// 将这些覆盖物添加到地图中
			mapView.getOverlays().add(currentOverlay);
		}
	}

	@Override
	protected void onStart() {
		// Set before super.onStart so handler messages arriving from now on may show dialogs.
		isCanShowDialog = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		isCanShowDialog = false;
		super.onStop();
	}
}
