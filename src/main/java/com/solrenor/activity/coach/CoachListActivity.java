/*
 * Runs a coach search from the CoachSearchInfo passed under "mInfo" and shows the results as a
 * paged list. onCreate turns the criteria into a query map that keeps only set values, and writes
 * each criterion into the header built by addLayoutHeaderView. Each page request restarts loader 0
 * with the page index, onCreateLoader builds the URL from city, page and map, and onLoadFinished
 * turns the reply into BaseListItem rows for setDatas. Tapping a row opens CoachDetailActivity
 * with that row's coach id.
 */
package com.solrenor.activity.coach;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseListActivity;
import com.solrenor.loader.CoachListLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.CoachLists;
import com.solrenor.structure.CoachSearchInfo;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachListActivity extends BaseListActivity implements
		LoaderManager.LoaderCallbacks<CoachLists> {
	private CoachSearchInfo mInfo;

	/**
	 * Query parameters for getCoachList; a key is present only when its criterion was chosen.
	 */
	private Map<String, String> data;

	private TextView tv_city_conditon, tv_gender_conditon,
			tv_price_range_condition, tv_verge_conditon,
			tv_aptitude_condition;
	private Button btn_back;

	private String cityTag, genderTag, priceTag, vergeTag, aptitudeTag;

	@Override
	protected void initIntentData(Bundle bundle) {
		mInfo = (CoachSearchInfo) bundle.getSerializable("mInfo");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuType = 2;
		initMenu();
		// Tag strings must be loaded before the header texts below concatenate them.
		getStringTag();
		data = new HashMap<String, String>();
		// A zero or empty criterion means no limit in CoachQueryActivity, so it is left out of the
		// map; for example lp 0 and hp 200 put only "hp" with "200".
		if (StringUtil.isNotNull(mInfo.getGender()))
			data.put("gd", mInfo.getGender());
		if (mInfo.getLhc() != 0)
			data.put("lhc", mInfo.getLhc() + "");
		if (mInfo.getHhc() != 0)
			data.put("hhc", mInfo.getHhc() + "");
		if (mInfo.getLp() != 0)
			data.put("lp", mInfo.getLp() + "");
		if (mInfo.getHp() != 0)
			data.put("hp", mInfo.getHp() + "");
		if (mInfo.getCq() != 0)
			data.put("cq", mInfo.getCq() + "");

		// These header views are assigned in addLayoutHeaderView, which has to have run before
		// this point; each shows a tag followed by the chosen label in brackets.
		tv_city_conditon.setText(cityTag + "[" + mInfo.getCityName() + "]");
		tv_gender_conditon.setText(genderTag + "[" + mInfo.getGenderN() + "]");
		tv_verge_conditon.setText(vergeTag + "[" + mInfo.getVerge() + "]");
		tv_aptitude_condition.setText(aptitudeTag + "[" + mInfo.getAptitude()
				+ "]");
		tv_price_range_condition.setText(priceTag + "["
				+ mInfo.getPriceScope() + "]");

		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void getStringTag() {
		cityTag = this.getResources().getString(R.string.coach_item_city);
		genderTag = this.getResources().getString(R.string.coach_item_gender);
		vergeTag = this.getResources().getString(R.string.coach_item_verge);
		aptitudeTag = this.getResources().getString(
				R.string.coach_item_aptitude);
		priceTag = this.getResources().getString(
				R.string.coach_item_price_scope);
	}

	@Override
	protected void addLayoutHeaderView() {
		ll_footer.setVisibility(View.VISIBLE);
		View view = getLayoutInflater().inflate(R.layout.coach_header_item,
				null);
		btn_back = (Button) view.findViewById(R.id.ib_result);
		tv_city_conditon = (TextView) view
				.findViewById(R.id.tv_city_conditon);
		tv_gender_conditon = (TextView) view
				.findViewById(R.id.tv_gender_conditon);
		tv_price_range_condition = (TextView) view
				.findViewById(R.id.tv_price_range_condition);
		tv_verge_conditon = (TextView) view.findViewById(R.id.tv_verge_conditon);
		tv_aptitude_condition = (TextView) view
				.findViewById(R.id.tv_aptitude_condition);
		TextView tv_actionbar_title = (TextView) view.findViewById(R.id.tv_orderyard_title);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoachListActivity.this.finish();
			}
		});
		tv_actionbar_title.setText(R.string.coach_search_result);
		// The inflated header is appended to mLinearLayout, which is how the condition views
		// become visible.
		mLinearLayout.addView(view);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader discards any previous loader 0, so onCreateLoader runs again with the new
		// page index in the bundle.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void setLoader() {

	}

	@Override
	public Loader<CoachLists> onCreateLoader(int id, Bundle bundle) {
		int pi = 0;
		// initLoader in onCreate passes a null bundle, so the first load uses page 0.
		if (bundle != null) {
			pi = bundle.getInt("pageIndex", 0);
		}
		String url = UriUtil.getCoachList(1, mInfo.getCityId(), pi,
				20, data);
		return new CoachListLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CoachLists> loader, CoachLists result) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		// The page count is taken from the reply only when a list is present; a null reply or list
		// sets 0 pages and hands an empty list to setDatas.
		if (result != null && result.lists != null) {
			setTotalPages(result.totalPages);
			for (CoachLists.CoachList item : result.lists) {
				String cq = null;
				// Same mapping as the detail screen: cQ 1 to 3 picks that index of the aptitude
				// array, and other values leave cq null.
				switch (item.cQ) {
				case 1:
					cq = getResources().getStringArray(
							R.array.coach_search_aptitude)[1];
					break;
				case 2:
					cq = getResources().getStringArray(
							R.array.coach_search_aptitude)[2];
					break;
				case 3:
					cq = getResources().getStringArray(
							R.array.coach_search_aptitude)[3];
					break;
				}

				String genderLabel;
				if (item.gender.equals("M")) {
					genderLabel = getResources().getString(R.string.coach_search_man);
				} else {
					genderLabel = getResources().getString(R.string.coach_search_girl);
				}
				// The row title is the name followed by the gender label in parentheses; cq and
				// listPrc fill the other two fields.
				items.add(new BaseListItem(item.coachID, item.picID,
						item.name + "(" + genderLabel + ")", cq, item.listPrc));
			}
		} else {
			setTotalPages(0);
		}
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<CoachLists> loader) {

	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		Bundle bundle = new Bundle();
		// realPosition indexes the loaded items; the id goes under "coachId", the key
		// CoachDetailActivity reads.
		bundle.putInt("coachId", getItems().get(realPosition).mID);
		goToOthers(CoachDetailActivity.class, bundle);
	}
}
