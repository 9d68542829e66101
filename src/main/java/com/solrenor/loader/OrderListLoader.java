package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.structure.OrderLists;

/**
 * 订单历史列表
 */
public class OrderListLoader extends BaseAsyncTaskLoader<OrderLists> {

	private String url;
	private Bundle params;

	public OrderListLoader(Context context, String url, Bundle params) {
		super(context);
		this.url = url;
		this.params = params;
	}

	@Override
	public OrderLists loadInBackground() {
		return mUtil.getOrderList(url, params);
	}
}
