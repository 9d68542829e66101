/*
 * Lists the matches the current user manages, one page at a time. setLoader starts loader 0
 * without args, and getDatas restarts it with the page index. Both feed onLoadFinished, which
 * keeps the raw matches in list and hands display rows to setDatas. Tapping a row opens
 * TeamMatchManageActivity with that match's id.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseListActivity;
import com.solrenor.loader.TeamMatchManageListLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.MyMatchLists;
import com.solrenor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事列表(管理): 当前用户管理的赛事, 点击进入该赛事的管理
 */
public class TeamMatchManageListActivity extends BaseListActivity implements
		LoaderManager.LoaderCallbacks<MyMatchLists> {

	/**
	 * Raw matches from every page loaded since the last refresh, in display order, so realPosition
	 * in onRealItemClick indexes them directly.
	 */
	private List<MyMatchLists.MyMatchList> list = new ArrayList<MyMatchLists.MyMatchList>();

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	protected void addLayoutHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.orderyard_titlebar, null);
		((TextView) view.findViewById(R.id.tv_orderyard_title)).setText(R.string.match_manage_list);
		((Button) view.findViewById(R.id.ib_result)).setOnClickListener(this);
		mLinearLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_result) {
			finish();
		}
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("matchId", list.get(realPosition).matchId);
		goToOthers(TeamMatchManageActivity.class, bundle);
	}

	@Override
	protected void setLoader() {
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	public Loader<MyMatchLists> onCreateLoader(int id, Bundle args) {
		// Args are null when the loader is started from setLoader, so the first request asks for
		// page 0.
		int pageIndex = args == null ? 0 : args.getInt("pageIndex");
		return new TeamMatchManageListLoader(this, pageIndex, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<MyMatchLists> loader, MyMatchLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		// A refresh drops earlier pages so that list starts over in step with the refreshed rows.
		if (isRefresh) {
			list.clear();
		}
		if (data != null && data.lists != null) {
			list.addAll(data.lists);
			setTotalPages(data.totalPages);
			for (MyMatchLists.MyMatchList match : data.lists) {
				// The row's detail line is the start and end dates, each formatted with
				// DateUtil.sdfyyyy_MM_dd and joined by " - ".
				String date = DateUtil.getDateString(match.lDateFrom, DateUtil.sdfyyyy_MM_dd) + " - "
						+ DateUtil.getDateString(match.lDateTo, DateUtil.sdfyyyy_MM_dd);
				items.add(new BaseListItem(match.matchId, match.logoId, match.name, match.courseName, date));
			}
		} else {
			// Missing data or a null lists field sets zero total pages and passes an empty row
			// list.
			setTotalPages(0);
		}
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<MyMatchLists> loader) {

	}
}
