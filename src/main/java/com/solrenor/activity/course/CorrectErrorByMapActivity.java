/*
 * Lets the user move a reported location on a satellite map and submit the new position. loadMap
 * centers the map on the report's coordinates and places a red marker for the original spot and a
 * green one for the corrected spot, each with a text label. Each touch release rebuilds the
 * overlays so the green marker sits at the view's center while the red one stays put. Submit
 * copies the map center into info and posts it on a worker thread, and handler then shows the
 * success dialog on the main thread. mBMapMan is set up before setContentView inflates the map
 * view, and lifecycle calls are forwarded to mapView.
 */
package com.solrenor.activity.course;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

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
import com.solrenor.dialog.SignInDialog;
import com.solrenor.structure.ErrorInfo;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

public class CorrectErrorByMapActivity extends BaseActivity implements View.OnClickListener {
    private MapView mapView;
    private MyOverlay overlay;
    private BMapManager mBMapMan;
    private ErrorInfo info;
    /**
     * Both items start at the reported point; only the green one is moved by touch.
     */
    private OverlayItem greenOverlayItem, redOverlayItem;
    /**
     * Center after the last touch release; used only to place the green marker, while submit reads
     * the map center directly.
     */
    private GeoPoint centerPoint;
    private TextOverlay textOverlay;

    /**
     * No photo is ever assigned in this class, so the post always carries an empty image array.
     */
    private byte[] imageBytes = null;

    @Override
    protected void initIntentData(Bundle bundle) {
        info = (ErrorInfo) bundle.getSerializable("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBMapMan = new BMapManager(this);
        mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
        setContentView(R.layout.correct_error_by_map);
        mapView = (MapView) findViewById(R.id.bmapsView);
        mapView.setSatellite(true);
        init();
        loadMap();
    }

    private void init() {
        Button btBack = (Button) findViewById(R.id.btn_cancel);
        Button btSubmit = (Button) findViewById(R.id.btn_submit);
        btBack.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    private void loadMap() {
        if (mapView != null) {
            mapView.setBuiltInZoomControls(true);  //设置启用内置的缩放控件

            // Degrees become integer microdegrees; for example, 31.2304 becomes 31230400, and the
            // cast drops anything past the sixth decimal.
            GeoPoint point = new GeoPoint((int) (info.LocGPS_Lat * 1E6), (int) (info.LocGPS_Lgt * 1E6));

            // The converted point, not the raw one, is used for the center and for both markers.
            GeoPoint convertPoint = CoordinateConvert.fromGcjToBaidu(point);

            mapView.getController().setCenter(convertPoint);
            mapView.getController().setZoom(18);

            // No default marker is given, so each item sets its own marker below.
            overlay = new MyOverlay(null, mapView);
            Drawable greenMarker = getResources().getDrawable(R.drawable.marker_green);
            Drawable redMarker = getResources().getDrawable(R.drawable.marker_red);

            greenOverlayItem = new OverlayItem(convertPoint, "纠正后的位置", "");
            greenOverlayItem.setMarker(greenMarker);
            redOverlayItem = new OverlayItem(convertPoint, "原始位置", "");
            redOverlayItem.setMarker(redMarker);

            // Green and red are added in this order here and again after every touch release.
            overlay.addItem(greenOverlayItem);
            overlay.addItem(redOverlayItem);

            mapView.getOverlays().add(overlay);

            textOverlay = new TextOverlay(mapView);
            mapView.getOverlays().add(textOverlay);

            textOverlay.addText(drawText(greenOverlayItem));
            textOverlay.addText(drawText(redOverlayItem));

            // Redraws the map so the overlays added above appear.
            mapView.refresh();

            mapView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // Acts only when the finger lifts, after a drag has settled.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        Projection p = mapView.getProjection();
                        // Takes the pixel center of the view and projects it to a map point; for
                        // example, a 1080 by 1920 view gives (540, 960).
                        centerPoint = p.fromPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);

                        // Clearing and re-adding everything keeps one copy of each marker and
                        // label, with the green ones at the new center.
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
                    // Returning false leaves the event unconsumed, so the map still handles
                    // panning and zooming.
                    return false;
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        // The map view is torn down before the manager that was set up before it.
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
        // Lets the map view keep its state when the activity is recreated.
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
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                // Sends the current map center in degrees. For example, 31230400 microdegrees are
                // sent as 31.2304.
                info.LocGPS_Lat = mapView.getMapCenter().getLatitudeE6() / 1E6;
                info.LocGPS_Lgt = mapView.getMapCenter().getLongitudeE6() / 1E6;

                // The post runs off the main thread, and success is reported back through handler.
                new Thread() {
                    @Override
                    public void run() {
                        String urlData = UriUtil.getUriCorrectError(1);
                        if (imageBytes == null) {
                            imageBytes = new byte[0];
                        }

                        DataUtil dataUtil = new DataUtil();
                        // The message is sent only when the server accepts the correction.
                        if (dataUtil.postErrorDataByHeader(urlData, baseParams, info, imageBytes).Code == 0) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }.start();
                break;
        }
    }

    /**
     * Created as the activity is constructed, so it is tied to the main thread's looper and
     * handleMessage can show a dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A screen left while the post ran shows no dialog.
            if (isFinishing()) return;
            SignInDialog dialog = new SignInDialog(CorrectErrorByMapActivity.this);
            dialog.setFinish(true);
            dialog.setMsg(getString(R.string.correct_error_successful));
            dialog.showDialog();
        }
    };

    /**
     * Taps on an item are consumed and do nothing; taps elsewhere on the map pass through.
     */
    public class MyOverlay extends ItemizedOverlay {
        public MyOverlay(Drawable defaultMarker, MapView mapView) {
            super(defaultMarker, mapView);
        }

        @Override
        protected int getIndexToDraw(int i) {
            return super.getIndexToDraw(i);
        }

        @Override
        public boolean onTap(GeoPoint pt, MapView mMapView) {
            return false;
        }

        @Override
        public boolean onTap(int index) {
            return true;
        }
    }

    /**
     * Builds a size-20 label at the item's point from its title, with opaque red text on a
     * translucent green background, for the text overlay.
     */
    public TextItem drawText(OverlayItem overLayItem) {
        String text = overLayItem.getTitle();

        TextItem textItem = new TextItem();
        textItem.pt = overLayItem.getPoint();
        textItem.text = text;
        textItem.fontSize = 20;
        Symbol symbol = new Symbol();
        Symbol.Color bgColor = symbol.new Color();
        bgColor.red = 0;
        bgColor.blue = 0;
        bgColor.green = 255;
        // Alpha 50 out of 255 keeps the background faint so the map shows through.
        bgColor.alpha = 50;
        Symbol.Color fontColor = symbol.new Color();
        fontColor.alpha = 255;
        fontColor.red = 255;
        fontColor.green = 0;
        fontColor.blue = 0;
        textItem.align = 0;
        textItem.fontColor = fontColor;
        textItem.bgColor = bgColor;
        return textItem;
    }
}
