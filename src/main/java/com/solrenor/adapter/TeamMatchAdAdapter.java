/*
 * Pages through the ads at the top of a match detail screen, one ADView per AdList, set up from
 * its pId. Each page carries its AdList as tag and uses this adapter as its click listener.
 * onClick opens NewsDetailActivity when univId is positive, otherwise BrowseHTMLActivity when
 * toURL is set, and otherwise does nothing.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solrenor.activity.common.BrowseHTMLActivity;
import com.solrenor.activity.recommend.NewsDetailActivity;
import com.solrenor.structure.AdList;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.ADView;

import java.util.List;

/**
 * 赛事详情顶部的广告轮播：每页一张已下载到本地的广告图，点击打开新闻详情或网页。
 */
public class TeamMatchAdAdapter extends PagerAdapter implements View.OnClickListener {

	private Context context;
	private List<AdList> adList;

	public TeamMatchAdAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List<AdList> adList) {
		this.adList = adList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return adList == null ? 0 : adList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AdList ad = adList.get(position);
		ADView adView = new ADView(context);
		adView.setData(ad.pId);
		// The tag tells the shared onClick which ad was tapped.
		adView.setTag(ad);
		adView.setOnClickListener(this);
		container.addView(adView);
		return adView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onClick(View v) {
		AdList ad = (AdList) v.getTag();
		// A positive univId wins even when toURL is also set; the ad id travels along as "adId".
		if (ad.univId > 0) { // 新闻详情
			Bundle bundle = new Bundle();
			bundle.putInt("newsid", ad.univId);
			bundle.putInt("adId", ad.adId);
			Intent intent = new Intent(context, NewsDetailActivity.class);
			// The arguments go in a bundle under the "intentData" extra; the "url" and "title"
			// keys used below match what BrowseHTMLActivity's initIntentData reads.
			intent.putExtra("intentData", bundle);
			context.startActivity(intent);
		} else if (StringUtil.isNotNull(ad.toURL)) { // 网页
			Bundle bundle = new Bundle();
			bundle.putString("url", ad.toURL);
			bundle.putString("title", ad.name);
			Intent intent = new Intent(context, BrowseHTMLActivity.class);
			intent.putExtra("intentData", bundle);
			context.startActivity(intent);
		}
	}
}
