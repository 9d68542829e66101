/*
 * Displays one workshop's details, fetched by a loader using the id passed in the intent. onCreate
 * binds views, disables the call and location buttons, then starts loader 0; onCreateLoader shows
 * the progress bar and builds the request, and onLoadFinished fills the text views, copies name
 * and coordinates into fields of BaseActivity, enables the buttons and shows up to four picture
 * thumbnails. onClick uses the phone, coordinates and workshop id captured in onLoadFinished, so
 * those actions only become reachable after a non-null result.
 */
package com.solrenor.activity.workshop;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.course.CoursePicsActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.WorkShopDetailLoader;
import com.solrenor.structure.WorkshopDetail;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkShopDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<WorkshopDetail>{
    private TextView name,address,phone,tv_short_desc;
    private Button btn_callphone_1,btn_callphone_2,btn_location;
    private LinearLayout ll_detail,ll_abnormal;
    private Button btn_back;
    private double lgt,lat;
    private String workName;
    /**
     * Id taken from the response and used by the call and navigation actions; workShopId below is
     * the one read from the intent and used for the request.
     */
    private int workShopID;
    private String phoneNumber;
    private int workShopId;

    private List<ImageView> ivList = new ArrayList<ImageView>();
    private AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();

    @Override
    protected void initIntentData(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent.
        workShopId =bundle.getInt("workShopId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workshop_detail);
        menuType = 3;
        initMenu();
        init();
        ll_detail.setVisibility(View.VISIBLE);
        btn_callphone_1.setVisibility(View.GONE);
        btn_callphone_2.setOnClickListener(this);
        btn_location.setOnClickListener(this);
        // Both stay disabled until onLoadFinished receives a non-null result, so onClick never
        // passes unset phone or coordinates.
        btn_callphone_2.setEnabled(false);
        btn_location.setEnabled(false);

        btn_back.setOnClickListener(this);

        // Loader id 0 with no args; onCreateLoader reads workShopId from the field instead.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_result:
                finish();
                break;
            case R.id.ib_callphone_2:
                goToCalling(phoneNumber,0,0,15,workShopID);
                break;
            case R.id.ib_location:
                locationAndNavigation(lat,lgt,workName,3,workShopID);
                break;
            default:
                break;
        }
    }

    @Override
    public Loader<WorkshopDetail> onCreateLoader(int id, Bundle args) {
        mMyProgressBar.show("");
        String url = UriUtil.getWorkShopDetail(1,workShopId);
        return new WorkShopDetailLoader(this,url,baseParams);
    }

    @Override
    public void onLoadFinished(Loader<WorkshopDetail> loader, WorkshopDetail workshopDetail) {
        // Dismissed before the null check so the progress bar also closes when loading yields
        // nothing, in which case the buttons remain disabled.
        mMyProgressBar.dismiss();

        if(workshopDetail != null){
            btn_callphone_2.setEnabled(true);
            btn_location.setEnabled(true);
            phoneNumber = workshopDetail.phoneNumber;
            workShopID = workshopDetail.workShopID;
            workName = StringUtil.trim(workshopDetail.name);
            lat = workshopDetail.sLat;
            lgt = workshopDetail.sLgt;
            name.setText(workName);
            address.setText(workshopDetail.address1);
            phone.setText(workshopDetail.phoneNumber);
            // Copies the target's type, intent id, name and coordinates into the inherited fields.
            targetType=3;
            id =workShopId;
            super.name= workName;
            sLat= lat;
            sLgt= lgt;

            if(StringUtil.isNotNull(workshopDetail.shortDesc)){
                tv_short_desc.setVisibility(View.VISIBLE);
                tv_short_desc.setText(StringUtil.trim(workshopDetail.shortDesc));
            }

            if((workshopDetail.picList!=null)&&(workshopDetail.picList.size()>0)){
                ll_abnormal.setVisibility(View.VISIBLE);

                // pics holds every picture id while only the first four get a thumbnail, because
                // ivList has four views; with six pictures, tapping the third thumbnail opens
                // CoursePicsActivity with position 2 and all six ids.
                final int pics[] = new int[workshopDetail.picList.size()];
                for(int i = 0;i<workshopDetail.picList.size();i++){
                    pics[i] = workshopDetail.picList.get(i).picID;
                    if(i<4){
                        // Copied into a final local so each listener keeps its own index.
                        final int position  = i;
                        ivList.get(i).setVisibility(View.VISIBLE);
                        setIcon(ivList.get(i),workshopDetail.picList.get(i).picID);
                        ivList.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                bundle.putIntArray("picS", pics);
                                bundle.putString("titleName", getString(R.string.workshop_pics));
                                goToOthers(CoursePicsActivity.class, bundle);
                            }
                        });
                    }
                }
            }
        }
    }

    private void setIcon(final ImageView imageView,int picId){
        // Ids of 0 or less are skipped, leaving the view's current image.
        if(picId>0){
            String url = UriUtil.getUriPicture(picId,120);
            // 如果缓存过就会从缓存中取出图像
            Drawable cacheImage = mAsyncImageUtil.loadDrawable(
                    url,
                    new AsyncImageUtil.ImageCallback() {
                        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                            if (imageDrawable != null) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
            // A non-null return means the image was cached; otherwise the callback sets it later,
            // and a null download result leaves the view unchanged.
            if (cacheImage != null) {
                imageView.setImageDrawable(cacheImage);
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<WorkshopDetail> loader) {

    }


    private void init(){
        name = (TextView) findViewById(R.id.workshop_detail_name);
        address = (TextView) findViewById(R.id.workshop_detail_address);
        phone = (TextView) findViewById(R.id.workshop_detail_phone);
        tv_short_desc = (TextView) findViewById(R.id.tv_short_desc);
        ll_abnormal = (LinearLayout) findViewById(R.id.ll_abnormal);

        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        btn_callphone_1 = (Button) findViewById(R.id.ib_callphone);
        btn_callphone_2 = (Button) findViewById(R.id.ib_callphone_2);
        btn_location = (Button) findViewById(R.id.ib_location);

        btn_back = (Button) findViewById(R.id.ib_result);

        // Added in on-screen order so ivList index i shows picture i in onLoadFinished.
        ivList.add((ImageView)findViewById(R.id.iv_pic_1));
        ivList.add((ImageView)findViewById(R.id.iv_pic_2));
        ivList.add((ImageView)findViewById(R.id.iv_pic_3));
        ivList.add((ImageView)findViewById(R.id.iv_pic_4));
    }
}
