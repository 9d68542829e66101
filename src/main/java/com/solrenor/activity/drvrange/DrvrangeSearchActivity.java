/*
 * Keyword search screen for driving ranges, built on a paged list base class. The header holds a
 * text box: pressing Enter URL-encodes the text into keyWord. The first search creates loader 0,
 * and later searches go through onRefresh. getDatas restarts that loader with the current page
 * index, and onCreateLoader builds the request URL from keyWord and that page. onLoadFinished
 * turns each result into a BaseListItem for setDatas, and a row click opens DrvrangeDetailActivity
 * with that row's id and icon id.
 */
package com.solrenor.activity.drvrange;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseListActivity;
import com.solrenor.loader.DrverangeListLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.DriverangeList;
import com.solrenor.structure.DriverangeLists;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.XListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 *   练习场搜索界面 
 */
public class DrvrangeSearchActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<DriverangeLists> {
	private EditText et_key_word;
	private Button btn_back;
	private String keyWord;
	/**
	 * True from header creation until the first accepted search, so initLoader runs once; each
	 * later search goes through onRefresh instead.
	 */
	private boolean isFirst = false;
	
	@Override
	protected void initIntentData(Bundle intentBundle) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading more pages is disabled until onLoadFinished receives a non-null list.
		setListShown(true);
		((XListView) getListView()).setPullLoadEnable(false);
	}
	
	@Override
	protected void addLayoutHeaderView() {
		// Set here because the header is built before any search can be typed.
		isFirst = true;
		View v = LayoutInflater.from(this).inflate(R.layout.action_bar_search, null);
		et_key_word = (EditText) v.findViewById(R.id.et_card_search);
		btn_back = (Button) v.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new MyListener());
		mLinearLayout.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		et_key_word.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					keyWord = et_key_word.getText().toString();
					if (StringUtil.isNotNull(keyWord)) {
						try {
							// Encoding lets the text sit in the query URL (for example a space
							// becomes "+"). If encoding throws, keyWord keeps the raw text.
							keyWord = URLEncoder.encode(keyWord, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isFirst) {
							// Null args make onCreateLoader fall back to page index 0.
							getSupportLoaderManager().initLoader(0, null, DrvrangeSearchActivity.this);
							isFirst = false;
						}
						else {
							onRefresh();
						}
						// Only reached for non-empty input; empty input shows a toast and starts
						// no request.
						hideInputMethodManager();
					}else {
						Toast.makeText(DrvrangeSearchActivity.this, R.string.ball_park_search_init, Toast.LENGTH_SHORT).show();
					}
				}
				// Returning false leaves the key event to the EditText as well, so the search does
				// not consume it.
				return false;
			}
		});
	}
	
	public class MyListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
		
	}
	
	@Override
	protected void setLoader() {

	}
	
	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader drops the previous loader, so the new one is built from the current
		// keyWord and page rather than the old URL.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}
	
	@Override
	public Loader<DriverangeLists> onCreateLoader(int id, Bundle args) {
		int pageIndex = 0;
		if (args != null) {
			pageIndex = args.getInt("pageIndex", 0);
		}
		// keyWord is already URL-encoded by the Enter handler, so it is passed as is.
		String url = UriUtil.getByFindUriDrvranges(keyWord, pageIndex);
		return new DrverangeListLoader(this, url, baseParams);
	}
	
	@Override
	public void onLoadFinished(Loader<DriverangeLists> loader, DriverangeLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		// Null data or a null list sets total pages to 0 and hands an empty list to setDatas.
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (DriverangeList item : data.lists) {
				// Fields map in order to id, left image id, title, address and open date; the
				// click handler reads the id and image id back.
				items.add(new BaseListItem(item.drvRangeID, item.icon150PicID, item.dRName, item.address1, item.openDate));
			}
			((XListView) getListView()).setPullLoadEnable(true);
		}else {
			setTotalPages(0);
		}
		setDatas(items);
	}
	
	
	@Override
	public void onLoaderReset(Loader<DriverangeLists> loader) {

	}
	
	/**
	 * item点击事件
	 */
	@Override
	public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
		Bundle bundle = new Bundle();
		// realPosition indexes getItems(), whose mID and mLeftImgID came from drvRangeID and
		// icon150PicID in onLoadFinished.
		bundle.putInt("drvRangeID", getItems().get(realPosition).mID);
		bundle.putInt("iconID", getItems().get(realPosition).mLeftImgID);
		goToOthers(DrvrangeDetailActivity.class, bundle);
	}
	
}
