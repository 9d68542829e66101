/*
 * Drives a JazzyViewPager of home-page advert images, one ImageView per AdList entry, loaded at
 * screen width. Each page view is registered with the pager by position so destroyItem can find it
 * again. Each view carries its ad as a tag for the shared click handler. A tap opens a news detail
 * screen when the ad has a positive univId; otherwise, if it has a target URL, it reports the
 * click in the background and opens that URL in the HTML browser screen.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrenor.activity.common.BrowseHTMLActivity;
import com.solrenor.activity.recommend.NewsDetailActivity;
import com.solrenor.structure.AdList;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.jazzyviewpager.JazzyViewPager;
import com.solrenor.view.jazzyviewpager.OutlineContainer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页广告
 */
public class NewMainLuncher4AdAdapter extends PagerAdapter implements
		View.OnClickListener {

	private List<AdList> adList = null;
	private Context context;
	/**
	 * Written by onClick and read by the reporting thread that onClick starts.
	 */
	private int adId;
	private JazzyViewPager viewPager;
	private int screenW;
	private ImageLoader imageLoader;
	private String IDID;

	public NewMainLuncher4AdAdapter(Context context, ImageLoader imageLoader,
			List<AdList> adIdList, JazzyViewPager viewPager, int screenW,
			String IDID) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.adList = adIdList;
		this.viewPager = viewPager;
		this.screenW = screenW;
		this.IDID = IDID;
	}

	public void setDatas(List<AdList> adList) {
		this.adList = adList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return adList == null ? 0 : adList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// When the pager wraps pages in an OutlineContainer, the page object is the container's
		// first child rather than the container itself.
		return (arg0 instanceof OutlineContainer) ? (((OutlineContainer) arg0)
				.getChildAt(0) == arg1) : arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AdList ad = adList.get(position);
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		String imageUrl = UriUtil.getUriPicture(ad.pId, screenW);
		iv.setTag(ad);
		UniversalImageLoaderUtil.loadImage(imageLoader, iv, imageUrl, 0);
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Registering the view here lets destroyItem look it up by position instead of using the
		// object passed in.
		viewPager.setObjectForPosition(iv, position);
		iv.setOnClickListener(this);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView(viewPager.findViewFromObject(position));
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() == null || !(v.getTag() instanceof AdList)) {
			return;
		}
		AdList ad = (AdList) v.getTag();
		// An ad with neither a positive univId nor a target URL does nothing on tap.
		adId = ad.adId;
		if (ad.univId > 0) { // 新闻详情
			Bundle bundle = new Bundle();
			bundle.putInt("newsid", ad.univId);
			bundle.putInt("adId", adId);
			Intent intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("intentData", bundle);
			context.startActivity(intent);
		} else if (StringUtil.isNotNull(ad.toURL)) { // 跳转HTML
			// The report runs on its own thread, and any exception is only printed, so a failed
			// post never delays opening the page.
			new Thread() {
				@Override
				public void run() {
					try {
						DataUtil dataUtil = new DataUtil();
						String url = UriUtil.getNewsDetail(0, adId + "");
						dataUtil.postUserAction(url, getBaseParams());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
			Bundle bundle = new Bundle();
			bundle.putString("url", ad.toURL);
			bundle.putString("title", "小9推荐");
			Intent intent = new Intent(context, BrowseHTMLActivity.class);
			intent.putExtra("intentData", bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * Base request fields sent with the click report, including the device id given to the
	 * constructor.
	 */
	private Bundle getBaseParams() {
		Bundle bundle = new Bundle();
		bundle.putString("COS", "2");
		bundle.putString("AK", "");
		bundle.putString("IDID", IDID);
		bundle.putString("APPID", "1");
		bundle.putString("VNO", "4.3.1");
		bundle.putString("OSV", Build.VERSION.RELEASE);
		bundle.putString("CCF", ConstantUtil.CCF);
		return bundle;
	}

}
