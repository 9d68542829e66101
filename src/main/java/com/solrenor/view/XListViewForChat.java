package com.solrenor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天记录列表：在顶部下拉时加载更早的消息，加载完成后调用onRefreshComplete收起头部。
 */
public class XListViewForChat extends XListView {

	public XListViewForChat(Context context) {
		super(context);
	}

	public XListViewForChat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListViewForChat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setonRefreshListener(final OnRefreshListener listener) {
		setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				if (listener != null) {
					listener.onRefresh();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	/**
	 * 加载完成，收起头部
	 */
	public void onRefreshComplete() {
		stopRefresh();
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
