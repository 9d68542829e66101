/*
 * Shows an order's description text with one top picture and a vertical list of further pictures,
 * each sized to fit the screen width. onCreate binds the views in setLayout, then init reads the
 * screen width, makes sure the shared ImageLoader is initialised and calls loadPic, which relies
 * on computeWidthAndHeight for every picture's display box and request size. The description and
 * both picture lists come from the launch bundle through initIntentData. Tapping a loaded picture
 * opens BrowsePicsActivity with that picture's id, read back from the view tag that loadPic
 * stored.
 */
package com.solrenor.activity.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.common.BrowsePicsActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.PicInfo;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ShowOrderDescriptionActivity extends BaseActivity implements ImageLoadingListener
{
    private String desc;
    /**
     * Only the first entry is used, as the top picture.
     */
    private List<PicInfo> bPicList;
    /**
     * Each entry with a positive height becomes one picture row below the description.
     */
    private List<PicInfo> aPicList;
    private ImageView iv_top_pic;
    private TextView tv_desc;
    private LinearLayout ll_bottom_pics;
    /**
     * Width of the default display in pixels, set in init; computeWidthAndHeight caps the longer
     * side of each picture at this value.
     */
    private int screenWidth;
    private ImageLoader imageLoader;

    @Override
    protected void initIntentData(Bundle bundle)
    {
        desc = bundle.getString("desc");
        // Both lists are read as Serializable under these keys; a missing key leaves the field
        // null, which loadPic treats as nothing to show.
        bPicList = (List<PicInfo>)bundle.getSerializable("bPicList");
        aPicList = (List<PicInfo>)bundle.getSerializable("aPicList");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_show_description);
        // setLayout must run before init, because init writes to tv_desc and loadPic writes to the
        // views bound there.
        setLayout();
        init();
    }

    private void setLayout()
    {
        LinearLayout ll_back = (LinearLayout)findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("详细介绍");
        iv_top_pic = (ImageView)findViewById(R.id.iv_top_pic);
        tv_desc = (TextView)findViewById(R.id.tv_desc);
        ll_bottom_pics = (LinearLayout)findViewById(R.id.ll_bottom_pics);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_top_pic:
            case R.id.iv_pic:
                // Only pictures placed by loadPic carry a picId tag, so a tap on an untagged view
                // does nothing.
                if (v.getTag() != null)
                {
                    int picId = (Integer)v.getTag();
                    // BrowsePicsActivity receives a one-element array holding only the tapped
                    // picture.
                    int[] picIdArray = new int[]{picId};
                    Bundle bundle = new Bundle();
                    bundle.putIntArray("picIdArray", picIdArray);
                    goToOthers(BrowsePicsActivity.class, bundle);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void init()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        imageLoader = ImageLoader.getInstance();
        // The ImageLoader singleton is configured here only when nothing has initialised it yet;
        // otherwise the existing configuration is reused.
        if (null != imageLoader && !imageLoader.isInited())
        {
            ImageLoaderConfiguration config = UniversalImageLoaderUtil.getImageLoaderConfiguration(this, false, 0);
            imageLoader.init(config);
        }
        if(StringUtil.isNotNull(desc)) tv_desc.setText(desc);
        loadPic(bPicList,aPicList);
    }


    /**
     * Returns a new PicInfo holding a display width and height and a request size; the input is
     * left unchanged. Because the checks use integer division, w / h >= 1 means w >= h, so a
     * square such as 500x500 takes the first branch and stays 500x500 with size 500. Callers pass
     * only pictures with h > 0.
     */
    public PicInfo computeWidthAndHeight(PicInfo picInfo)
    {
        PicInfo info = new PicInfo();
        int w = picInfo.w;
        int h = picInfo.h;
        // picInfo.w/picInfo.h的范围是(0,+∞)
        // 处理比值在[1,+∞)即宽大于高的情况
        if (w / h >= 1)
        {
            // 宽大于屏幕宽度,则调整到屏幕的宽度,高等比例缩放
            if (w > screenWidth)
            {
                info.w = screenWidth;
                // On a 1080-pixel screen, a 2000x1000 picture becomes 1080 wide and 1080 * 1000 /
                // 2000 = 540 high.
                info.h = screenWidth * h / w;
                info.size = info.w;
            }
            else
            {
                info.w = w;
                info.h = h;
                // In every branch size is the longer side; here it is the unscaled width.
                info.size = info.w;
            }
        }
        // 处理比值在(0,1)即高大于宽的情况
        else if (w / h < 1)
        {
            // 高大于屏幕宽度,则调整到屏幕的宽度,宽等比例缩放
            if (h > screenWidth)
            {
                info.h = screenWidth;
                // On a 1080-pixel screen, a 600x1500 picture becomes 1080 high and 1080 * 600 /
                // 1500 = 432 wide.
                info.w = screenWidth * w / h;
                info.size = info.h;
            }
            else
            {
                info.w = w;
                info.h = h;
                // An unscaled tall picture reports its height, the longer side, as size.
                info.size = info.h;
            }
        }
        return info;
    }

    public void loadPic(List<PicInfo> bPicList,List<PicInfo> aPicList)
    {
        // The top picture needs both sides to be positive; otherwise iv_top_pic keeps its layout
        // size and gets no tag and no click listener.
        if (bPicList!=null&&bPicList.size()>0)
        {
            PicInfo picInfo = bPicList.get(0);
            if (null!=picInfo&&picInfo.h>0&&picInfo.w>0)
            {
                PicInfo p = computeWidthAndHeight(picInfo);
                iv_top_pic.setLayoutParams(new LinearLayout.LayoutParams(p.w, p.h));
                String imageUrl = UriUtil.getUriPicture(picInfo.picId, p.size);
                imageLoader.displayImage(imageUrl, iv_top_pic,this);
                iv_top_pic.setTag(picInfo.picId);
                iv_top_pic.setOnClickListener(this);
            }
        }

        if (aPicList == null || aPicList.size() <= 0)
        {
            return;
        }

        // A single LayoutParams with a 20-pixel bottom margin is shared by every added row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 20);
        int size = aPicList.size();
        for (int i = 0; i < size; ++i)
        {
            PicInfo picInfo = aPicList.get(i);
            // Only the height is checked here, since it is the divisor in computeWidthAndHeight;
            // entries with h <= 0 are skipped.
            if (picInfo.h <= 0)
            {
                continue;
            }
            // 根据实际宽高赋值为合适宽高
            PicInfo p = computeWidthAndHeight(picInfo);
            // Each picture gets its own inflated news_pic_item row, appended to ll_bottom_pics in
            // list order.
            View view = View.inflate(this, R.layout.news_pic_item, null);
            ImageView iv_pic=(ImageView)view.findViewById(R.id.iv_pic);
            iv_pic.setLayoutParams(new LinearLayout.LayoutParams(p.w, p.h));
            String imageUrl = UriUtil.getUriPicture(picInfo.picId, p.size);
            imageLoader.displayImage(imageUrl, iv_pic,this);
            iv_pic.setTag(picInfo.picId);
            iv_pic.setOnClickListener(this);
            ll_bottom_pics.addView(view, params);
        }
    }

    /**
     * All four loading callbacks are empty, so load progress and failures leave the views as they
     * are.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view)
    {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {

    }
}
