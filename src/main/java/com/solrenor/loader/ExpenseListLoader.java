package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.structure.AccHistoryLists;

/**
 * 账户流水列表，按页读取
 */
public class ExpenseListLoader extends BaseAsyncTaskLoader<AccHistoryLists> {

	private int pageIndex;
	private int pageSize;
	private Bundle params;

	public ExpenseListLoader(Context context, int pageIndex, int pageSize, Bundle params) {
		super(context);
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.params = params;
	}

	@Override
	public AccHistoryLists loadInBackground() {
		return mUtil.getExpenseList(pageIndex, pageSize, params);
	}
}
