/*
 * Lets the user drag a satellite map so its centre marks a corrected position, then posts that
 * position for the ErrorInfo from the intent. loadMap centres the map on the stored coordinates
 * and places a green "corrected" and a red "original" marker, each with a text label, on the same
 * point. Each touch release moves the green marker to the current map centre by rebuilding both
 * overlays. Submitting writes the centre back into info and posts it on a worker thread; success
 * goes through the handler to a dialog whose button finishes the screen.
 */
package com.solrenor.activity.booking;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.map.TextItem;
import com.baidu.mapapi.map.TextOverlay;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.structure.ErrorInfo;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

public class NewCorrectErrorByMapActivity extends BaseActivity implements
		CommonClickListener{

	private ErrorInfo info;
	// 百度地图
	private BMapManager mBMapMan;
	private MapView mapView;
	private MyOverlay overlay;
	private OverlayItem greenOverlayItem;
	private OverlayItem redOverlayItem;
	private GeoPoint centerPoint;
	private TextOverlay textOverlay;
	/**
	 * Only assigned inside the submit thread, so every post carries an empty array.
	 */
	private byte[] photoBytes = null;


	@Override
	protected void initIntentData(Bundle bundle) {
		info = (ErrorInfo) bundle.getSerializable("info");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBMapMan = new BMapManager(this);
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		setContentView(R.layout.new_correct_error_by_map);
		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setSatellite(true);
		init();
		loadMap();
	}

	private void init() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		Button bt_single = (Button) findViewById(R.id.bt_single);
        bt_single.setText("提交");
		bt_single.setOnClickListener(this);
	}

	private void loadMap() {
		if (mapView != null) {
			mapView.setBuiltInZoomControls(true);
			// Stored degrees become truncated integer microdegrees: 31.2304567 gives 31230456.
			GeoPoint point = new GeoPoint((int) (info.LocGPS_Lat * 1E6),(int) (info.LocGPS_Lgt * 1E6));
			// Converts from GCJ-02 to Baidu's coordinate system before centring and placing
			// markers.
			GeoPoint convertPoint = CoordinateConvert.fromGcjToBaidu(point);
			mapView.getController().setCenter(convertPoint);
			mapView.getController().setZoom(18);
			// A null default marker is enough because each item gets its own drawable below.
			overlay = new MyOverlay(null, mapView);
			Drawable greenMarker = getResources().getDrawable(R.drawable.marker_green);
			Drawable redMarker = getResources().getDrawable(R.drawable.marker_red);
			// Both items start on the same converted point; only the green one moves later.
			greenOverlayItem = new OverlayItem(convertPoint, "纠正后的位置", "");
			greenOverlayItem.setMarker(greenMarker);
			redOverlayItem = new OverlayItem(convertPoint, "原始位置", "");
			redOverlayItem.setMarker(redMarker);
			overlay.addItem(greenOverlayItem);
			overlay.addItem(redOverlayItem);
			mapView.getOverlays().add(overlay);
			textOverlay = new TextOverlay(mapView);
			mapView.getOverlays().add(textOverlay);
			textOverlay.addText(drawText(greenOverlayItem));
			textOverlay.addText(drawText(redOverlayItem));
			mapView.refresh();
			mapView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Projection p = mapView.getProjection();
						// On release, the pixel at the view's centre is turned back into a map
						// point, for example (540, 800) on a 1080x1600 view.
						centerPoint = p.fromPixels(mapView.getWidth() / 2,
								mapView.getHeight() / 2);
						// Overlays are cleared and re-added in the same order as loadMap so
						// markers and labels both follow the moved green point.
						mapView.getOverlays().clear();
						overlay.removeAll();
		                textOverlay.removeAll();
						greenOverlayItem.setGeoPoint(centerPoint);
						overlay.addItem(greenOverlayItem);
						overlay.addItem(redOverlayItem);
						mapView.getOverlays().add(overlay);
		                mapView.getOverlays().add(textOverlay);
		                textOverlay.addText(drawText(greenOverlayItem));
		                textOverlay.addText(drawText(redOverlayItem));	
						mapView.refresh();
					}
					// Returning false leaves the event to the map, so panning and zooming still
					// work.
					return false;
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		// The map is destroyed before its manager, and both before super.onDestroy.
		mapView.destroy();
		mBMapMan.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Lifecycle calls are forwarded so the map pauses and resumes with the activity.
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.bt_single:
            // getLatitudeE6 and getLongitudeE6 give the current centre as microdegree integers in
            // map coordinates; they are sent in degrees, as loadMap reads them.
            info.LocGPS_Lat=mapView.getMapCenter().getLatitudeE6() / 1E6;
            info.LocGPS_Lgt=mapView.getMapCenter().getLongitudeE6() / 1E6;
            // The post runs off the main thread; each tap starts another post, and a rejected one
            // sends no message, so nothing appears.
            new Thread(){
                @Override
                public void run() {
                    String url = UriUtil.getUriCorrectError(1);
                    if (photoBytes == null) {
                        photoBytes = new byte[0];
                    }
                    DataUtil dataUtil = new DataUtil();
                    if (dataUtil.postErrorDataByHeader(url, baseParams, info, photoBytes).Code == 0) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }.start();

            break;
		default:
			break;
		}
		
	}
	/**
	 * 自定义图层
	 * 
	 */
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		protected int getIndexToDraw(int index) {
			return super.getIndexToDraw(index);
		}

		/**
		 * Taps on a marker are consumed here without action, while taps elsewhere return false so
		 * the map keeps them.
		 */
		@Override
		public boolean onTap(final int index) {
			return true;
		}
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}
	}
	/**
	 * Created on the main thread, so messages from the submit thread are handled where dialogs can
	 * be shown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
           // Sent only when the server accepts the correction; any what value shows the success hint,
           // unless the screen was left while the post ran.
           if (isFinishing()) return;
           NewSingleHintDialog dialog = new NewSingleHintDialog(NewCorrectErrorByMapActivity.this, "温馨提示", getString(R.string.correct_error_successful),NewCorrectErrorByMapActivity.this);
           dialog.show();
		}
	};


	/**
	 * 设置需要显示的POI点文字信息
	 */

	public TextItem drawText(OverlayItem overLayItem) {
		String title = overLayItem.getTitle();
		TextItem item = new TextItem();
		// The label takes the item's current point, so it has to be rebuilt after the green item
		// moves.
		item.pt = overLayItem.getPoint();
		item.text = title;
		item.fontSize = 20;

		Symbol symbol = new Symbol();
		Symbol.Color bgColor = symbol.new Color();
		// The background is green at alpha 50 of 255, nearly see-through, and the text below is
		// opaque red at size 20.
		bgColor.red = 0;
		bgColor.blue = 0;
		bgColor.green = 255;
		bgColor.alpha = 50;

		Symbol.Color fontColor = symbol.new Color();
		fontColor.alpha = 255;
		fontColor.red = 255;
		fontColor.green = 0;
		fontColor.blue = 0;

		item.align = 0;

		item.fontColor = fontColor;
		item.bgColor = bgColor;
		return item;
	}

	@Override
	public void onClick(Object object) {
		// Called by the success dialog's button.
		finish();
	}

}
