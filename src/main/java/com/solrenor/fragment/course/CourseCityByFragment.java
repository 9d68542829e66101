/*
 * Lists courses for one city or province with a sort order, and switches either of them from a
 * header bar. init picks the start city, from the logged-in user's saved default or else 北京 with
 * province id 217, and selects sort item 0. The order header opens a four-row menu over the
 * ll_spnner backdrop. A row click closes that menu, and a new choice sets the inherited sortId and
 * calls onRefresh. The province header opens NewSelectCityActivity for result 1, and its answer
 * replaces the inherited prov and refreshes. Paging goes through getDatas, which restarts the
 * shared loader with the current page index.
 */
package com.solrenor.fragment.course;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.common.NewSelectCityActivity;
import com.solrenor.db.UserInfoDao;
import com.solrenor.utils.LetterIndexUtil;
import com.solrenor.utils.StringUtil;

public class CourseCityByFragment extends BaseCourseListFragment implements
		View.OnClickListener {

	/**
	 * Screen width in pixels, set in init; the sort menu rows use half of it as their width.
	 */
	private int screenW;


	
	private TextView tv_province, tv_order;

	private ImageView iv_order;

	/**
	 * ll_spnner's visibility is the menu's open state: VISIBLE while the menu is open or still
	 * closing, GONE after the close animation ends.
	 */
	private LinearLayout ll_menu_content, ll_spnner;

	/**
	 * Index of the active sort row, 0 to 3; -1 only until init selects row 0, so a click on the
	 * row already chosen causes no reload.
	 */
	private int selectedLeftItem = -1;
	
	private String defaultCity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 左侧列表
	 */
	private void showLeftView() {

		// Highlights the order header while the menu is open; every close path resets it to black
		// with the up arrow.
		tv_order.setTextColor(Color.parseColor("#00a115"));
		iv_order.setBackgroundResource(R.drawable.arrow_down_new);
		// The rows are rebuilt on each open, so clearing first keeps the menu at four rows instead
		// of adding four more each time.
		ll_menu_content.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenW / 2, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Row i matches refresh4Order(i): 0 price ascending, 1 price descending, 2 customer
		// rating, 3 popular bookings.
		for (int i = 0; i < 4; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.course_city_fragment_left_item, null);
			TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
			RelativeLayout rl_left_item = (RelativeLayout) view
					.findViewById(R.id.rl_left_item);
			String str = "";
			switch (i) {
			case 0:
				str = "价格升序";
				break;
			case 1:
				str = "价格降序";
				break;
			case 2:
				str = "客户评价";
				break;
			case 3:
				str = "热门预订";
				break;
			}
			tv_item.setText(str);
			// All rows share the id rl_left_item, so onClick reads this tag to tell which row was
			// tapped.
			rl_left_item.setTag(i);
			rl_left_item.setOnClickListener(this);
			ll_menu_content.addView(view, params);
		}

		showAnimation();
	}

	/**
	 * 右侧列表
	 */
	private void showRightView() {
		
		Bundle bundle = new Bundle();
		// The selector gets the host activity's class name in the bundle; its answer comes back
		// through onActivityResult with request code 1.
		String className = getActivity().getClass().getName();
		bundle.putString("className", className);
		goToOthersForResult(NewSelectCityActivity.class,bundle,1);
	}

	@Override
	protected View setCustomView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.course_city_fragment, null);
		setLayout(view);
		// init needs tv_province and tv_order, so it must run after setLayout has bound them.
		init();
		return view;
	}

	private void setLayout(View view) {
		LinearLayout ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
		ll_order.setOnClickListener(this);
		LinearLayout ll_province = (LinearLayout) view
				.findViewById(R.id.ll_province);
		ll_province.setOnClickListener(this);
		tv_order = (TextView) view.findViewById(R.id.tv_order);
		tv_province = (TextView) view.findViewById(R.id.tv_province);
		iv_order = (ImageView) view.findViewById(R.id.iv_order);
		ll_menu_content = (LinearLayout) view
				.findViewById(R.id.ll_menu_content);
		ll_spnner = (LinearLayout) view.findViewById(R.id.ll_spnner);
		ll_spnner.setOnClickListener(this);
	}

	private void init() {
		
		// Both conditions must hold, because the saved city is looked up by the logged-in user's
		// phone number.
		if(mApplication.isLogin && mApplication.update_DC_User != null)
		{
			UserInfoDao dao = new UserInfoDao(getActivity());
			defaultCity = dao.findDefaultCity(mApplication.update_DC_User.CellPhone);
			
			if(StringUtil.isNotNull(defaultCity))
			{
				LetterIndexUtil util = new LetterIndexUtil(getActivity());
				// Integer.valueOf parses the id string that findProvinceID returns, so that string
				// must be numeric.
				prov = Integer.valueOf(util.findProvinceID(defaultCity));
			}
			else
			{
				defaultCity = "北京";
				prov = 217;
			}
		}
		else
		{
			defaultCity = "北京";
			prov = 217;
		}

		tv_province.setText(defaultCity+"");

		// The width is read here, before any click, so showLeftView always has a nonzero screenW.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;

		// Sets sortId and the header label only; it starts no load.
		refresh4Order(0);
	}


	@Override
	protected void setLoader() {
		// initLoader passes no args, and later pages go through restartLoader with pageIndex in
		// the bundle.
		getLoaderManager().initLoader(LOADER_ID_CITY_BY, null, this);
	}

	@Override
	protected void getDatas() {
		// Unlike setLoader, this passes the page number, so each later page restarts the same
		// loader id with new arguments.
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(LOADER_ID_CITY_BY, bundle, this);
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_order:
			// A tap on the order header toggles: it closes an open or closing menu, or else opens
			// a new one.
			if (ll_spnner.isShown()) {
				tv_order.setTextColor(Color.BLACK);
				iv_order.setBackgroundResource(R.drawable.arrow_up_new);
				hideAnimation();
			} else {
				showLeftView();
			}
			break;
		case R.id.ll_province:
			showRightView();
			break;
		// A tap on the backdrop outside the rows closes the menu with no change.
		case R.id.ll_spnner:
			tv_order.setTextColor(Color.BLACK);
			iv_order.setBackgroundResource(R.drawable.arrow_up_new);
			hideAnimation();
			break;
		case R.id.rl_left_item:
			if (ll_spnner.isShown()) {
				tv_order.setTextColor(Color.BLACK);
				iv_order.setBackgroundResource(R.drawable.arrow_up_new);
				hideAnimation();
			}

			// An item is reloaded only when it differs from the current choice. For example, with
			// 0 active, tapping row 1 sets sortId 50, shows 价格降序 and calls onRefresh; tapping row
			// 1 again does nothing.
			if(v.getTag() != null && v.getTag() instanceof Integer){
				int item = (Integer) v.getTag();
				if (item != selectedLeftItem) {
					refresh4Order(item);
					onRefresh();
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) 
	{
		if(data != null)
		{
			switch (requestCode) 
			{
			case 1:
				String name = data.getString("name");
				String value = data.getString("value");
				
				// Both name and value must be non-empty, or the selection is ignored; value must
				// parse as an int because it becomes prov.
				if(StringUtil.isNotNull(name) && StringUtil.isNotNull(value))
				{
					defaultCity = name;
					prov = Integer.parseInt(value);
					tv_province.setText(defaultCity);
					onRefresh();
				}
				break;
			}
		}
	}
	
	/**
	 * 显示动画
	 */
	private void showAnimation() {
		// The backdrop is shown first, so ll_spnner.isShown() reads true as soon as opening
		// starts.
		ll_spnner.setVisibility(View.VISIBLE);
		Animation openAnima = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_down);
		ll_menu_content.startAnimation(openAnima);
	}

	/**
	 * 隐藏动画
	 */
	private void hideAnimation() {
		Animation closeAnima = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_up);
		closeAnima.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding waits for the animation to end, so a tap during the close still sees the
				// menu as shown.
				ll_spnner.setVisibility(View.GONE);
			}
		});
		ll_menu_content.startAnimation(closeAnima);
	}

	private void refresh4Order(int item) {
		selectedLeftItem = item;
		String str = "";
		// An index outside 0 to 3 leaves sortId as it was and sets an empty label.
		switch (item) {
		case 0:
			sortId = 25;
			str = "价格升序";
			break;
		case 1:
			sortId = 50;
			str = "价格降序";
			break;
		case 2:
			sortId = 60;
			str = "客户评价";
			break;
		case 3:
			sortId = 30;
			str = "热门预订";
			break;
		}

		tv_order.setText(str);
	}

}
