/*
 * Builds one page per notice, creating a fresh TeamNoticeView filled with the post's short
 * description and id in instantiateItem and removing it in destroyItem. The returned view is
 * itself the page key, which is why isViewFromObject compares by identity.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solrenor.structure.TPost;
import com.solrenor.view.TeamNoticeView;

import java.util.List;

/**
 * 球队公告，每页一条。
 */
public class TeamNoticeAdapter extends PagerAdapter {

	private Context context;
	private List<TPost> list;

	public TeamNoticeAdapter(Context context, List<TPost> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TPost post = list.get(position);
		TeamNoticeView view = new TeamNoticeView(context);
		view.setData(post.shotDesc, post.pId);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
