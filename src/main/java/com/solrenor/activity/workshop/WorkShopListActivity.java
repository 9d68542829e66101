/*
 * Switches between a nearby-workshops panel and a by-city panel under two tabs, and forwards
 * location fixes from BaseActivity to the nearby fragment. A fix that arrives before that fragment
 * is added is kept in latLgt and retried through the handler every 500 ms.
 */
package com.solrenor.activity.workshop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.fragment.workshop.WorkShopNearFragment;
import com.solrenor.structure.LatLgt;

public class WorkShopListActivity extends BaseActivity {
    private TextView tv_shop_near,tv_shop_city;
    private LinearLayout ll_nearFragment,ll_cityFragment;
    private WorkShopNearFragment fragment_near;

    @Override
    protected void initIntentData(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        isNeedGPS = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_shop_info);
        menuType = 2;
        initMenu();
        init();

        displayFragment(layoutList,0);
        tv_shop_near.setOnClickListener(this);
        tv_shop_city.setOnClickListener(this);
    }

    private void init(){
        tv_shop_near = (TextView) findViewById(R.id.tv_shop_near);
        tv_shop_city = (TextView) findViewById(R.id.tv_shop_city);
        ll_nearFragment = (LinearLayout) findViewById(R.id.ll_nearFragment);
        ll_cityFragment = (LinearLayout) findViewById(R.id.ll_cityFragment);
        fragment_near = (WorkShopNearFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_near);
        // This order fixes the indexes used by displayFragment: 0 is the nearby container, 1 the
        // city container.
        layoutList.add(ll_nearFragment);
        layoutList.add(ll_cityFragment);
    }

    private LatLgt latLgt;
    /**
     * Shared by every retry and never reset here, so at most three handler checks run over the
     * activity's life; a later fix arriving while the fragment is still missing is only stored.
     */
    private int count=0;
    @Override
    protected void getGPS(final LatLgt gps) {
        if (fragment_near.isAdded()) {
            fragment_near.initGPSData(gps);
        } else {
            // Only the latest fix is kept; the delayed message reads latLgt when it runs.
            latLgt = gps;
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    // 定位结果到达时附近的Fragment尚未添加，则延迟重试，最多3次
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(count<3){
                        if(fragment_near.isAdded()){
                            fragment_near.initGPSData(latLgt);
                        }else{
                            handler.sendEmptyMessageDelayed(1,500);
                        }
                        count++;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shop_near:
                // The header background index in TITLE_BG_2 matches the tab index passed to
                // displayFragment.
                ll_header.setBackgroundResource(TITLE_BG_2[0]);
                displayFragment(layoutList,0);
                break;
            case R.id.tv_shop_city:
                ll_header.setBackgroundResource(TITLE_BG_2[1]);
                displayFragment(layoutList,1);
                break;
            default:
                break;
        }
    }
}
