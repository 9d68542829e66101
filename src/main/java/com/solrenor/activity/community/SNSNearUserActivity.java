/*
 * Lists users near the device's GPS position, filtered by a gender code and a classify index that
 * are kept in the "config" SharedPreferences. The base class is told GPS is needed. When getGPS
 * delivers a position, the coordinates are stored and loader 0 starts; paging and refreshes
 * restart it with a page index. Two ListDialogs change the filters, and selectItem records which
 * one is open so setSelectedData knows which filter the chosen position sets. Each selection
 * triggers onRefresh. The filters are written back in onPause.
 */
package com.solrenor.activity.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.SNSNearUserAdapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.dialog.ListDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.loader.SNSNearUserLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.DataInfo;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.UserList;
import com.solrenor.structure.UserLists;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：周围用户
 * 
 */
public class SNSNearUserActivity extends BaseListActivity implements
		LoaderManager.LoaderCallbacks<UserLists>, OnDialogSelectListener {

	/**
	 * Stay 0 until getGPS runs. setLoader is empty, so nothing loads before a position arrives.
	 */
	private double lat, lgt;
	private TextView tvGender, tvClassify;
	private List<String> classifyList,genderList;
	private SharedPreferences sp;
	/**
	 * Index into the user_classify array, 0 to 7, defaulting to 7.
	 */
	private int classify;
	/**
	 * One of "M", "F" or "A", defaulting to "A".
	 */
	private String gender;
	private SNSNearUserAdapter mAdapter;
	/**
	 * 1 while the gender dialog is open, 2 for the classify dialog; setSelectedData branches on
	 * it.
	 */
	private int selectItem = 0;
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is in place while the base class's onCreate runs.
		isNeedGPS = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		if (isFirst) {
			isFirst = false;
		} else {
			onRefresh();
		}
		super.onResume();
	}

	private void init() {
		String[] classifyArray = getResources().getStringArray(
				R.array.user_classify);
		classifyList = new ArrayList<String>();
		for (String str : classifyArray) {
			classifyList.add(str);
		}
		sp = getSharedPreferences("config",Context.MODE_PRIVATE);
		// Default 7 maps to the coach_search_education label, the same label shown for gender "A".
		classify = sp.getInt("sns_classify", 7);
		gender = sp.getString("sns_gender", "A");
		genderList = new ArrayList<String>();
		// Order matters: setSelectedData maps positions 0, 1 and 2 of this list to "M", "F" and
		// "A".
		genderList.add("男");
		genderList.add("女");
		genderList.add("不限");
	}

	@Override
	protected void getGPS(LatLgt latLgt) {
		lat = latLgt.lat;
		lgt = latLgt.lgt;
		// initLoader creates loader 0 only if none exists. A later GPS fix reuses it, while
		// getDatas' restartLoader builds a URL from the current lat and lgt.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void onPause() {
		SharedPreferences.Editor editor = sp.edit(); 
		editor.putInt("sns_classify", classify); 
		editor.putString("sns_gender", gender); 
		// commit writes the preferences synchronously before the pause completes.
		editor.commit();
		super.onPause();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.sns_near_user);
		// init must run before setLayout, which reads classify and gender to fill the labels.
		init();
		setLayout();
	}

	private void setLayout() {
		((Button) findViewById(R.id.bt_setting_gender)).setOnClickListener(this);
		((Button) findViewById(R.id.menu_friend)).setOnClickListener(this);
		((Button) findViewById(R.id.menu_msg)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_search_user)).setOnClickListener(this);
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_orderyard_title);
		tvTitle.setText(getString(R.string.near_user));
		tvGender = (TextView) findViewById(R.id.tv_order);
		tvClassify = (TextView) findViewById(R.id.tv_area);
		LinearLayout llLeft = (LinearLayout)findViewById(R.id.rl_left);
		llLeft.setOnClickListener(this);
		LinearLayout llRight = (LinearLayout)findViewById(R.id.rl_right);
		llRight.setOnClickListener(this);
		String classifyStr = null;
		// Converts the stored index to its label. A value outside 0 to 7 leaves the label null.
		switch (classify) {
		case 0:
			classifyStr = getString(R.string.classify_golf_hobbyist);
			break;
		case 1:
			classifyStr = getString(R.string.classify_amateur_player);
			break;
		case 2:
			classifyStr = getString(R.string.classify_amateur_coach);
			break;
		case 3:
			classifyStr = getString(R.string.classify_profession_player);
			break;
		case 4:
			classifyStr = getString(R.string.classify_profession_coach);
			break;
		case 5:
			classifyStr = getString(R.string.classify_golf_profession);
			break;
		case 6:
			classifyStr = getString(R.string.score_count_other);
			break;
		case 7:
			classifyStr = getString(R.string.coach_search_education);
			break;
		default:
			break;
		}
		tvClassify.setText(classifyStr);
		// A gender code other than M, F or A leaves the label text as set by the layout.
		if ("M".equals(gender)) {
			tvGender.setText(getString(R.string.coach_search_man));
		}else if ("F".equals(gender)) {
			tvGender.setText(getString(R.string.coach_search_girl));
		}else if ("A".equals(gender)) {
			tvGender.setText(getString(R.string.coach_search_education));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.menu_msg:
			goToOthersF(SNSNearChatListActivity.class);
			break;
		case R.id.menu_friend:
			goToOthersF(SNSFriendListActivity.class);
			break;
		case R.id.bt_setting_gender:
			// selectItem is recorded for setSelectedData and also passed to the dialog's
			// constructor.
			this.selectItem = 1; 
			ListDialog dialog = new ListDialog(this,genderList,selectItem);
			dialog.setTypeName(getString(R.string.coach_select_gender));
			dialog.setmListener(this);
			dialog.showDialog();
			break;
		case R.id.bt_search_user:
			goToOthers(SNSSearchUserActivity.class);
			break;
		case R.id.rl_right:
			this.selectItem = 2; 
			// classifyList follows the order of the user_classify array, so the chosen position
			// can be stored directly as classify.
			ListDialog listDialog = new ListDialog(this,classifyList,selectItem);
			listDialog.setTypeName(getString(R.string.grade_one));
			listDialog.setmListener(this);
			listDialog.showDialog();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void setAdapter() {
		mAdapter = new SNSNearUserAdapter(this);
		getListView().setAdapter(mAdapter);
	}

	@Override
	protected void setDatas(List<BaseListItem> items) {
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (items != null) {
			for (BaseListItem item : items) {
				mItems.add(item);
			}
			// The empty hint shows only when this page and the adapter's existing data are both
			// empty.
			if (items.size() == 0 && mAdapter.getDatas().size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	@Override
	protected void setLoader() {
	}

	@Override
	public void onRealItemClick(AdapterView<?> arg0, View arg1,
			int realPosition, long arg3) {
		int userID = getItems().get(realPosition).mID;
		Bundle bundle = new Bundle();
		bundle.putInt("userID", userID);
		goToOthers(SNSUserDetailActivity.class, bundle);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	public Loader<UserLists> onCreateLoader(int arg0, Bundle arg1) {
		int pi = 0;
		if (arg1 != null) {
			pi = arg1.getInt("pageIndex", 0);
		}
		// The URL combines position, both filters and the page index, with 20 users per page.
		String url = UriUtil.getUriNearUser(lat, lgt, gender, classify, pi, 20);
		return new SNSNearUserLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<UserLists> arg0, UserLists arg1) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		if (arg1 != null && arg1.lists != null) {
			setTotalPages(arg1.totalPages);
			for (UserList item : arg1.lists) {
				// Last-seen time becomes a relative string. Age is computed only for a nonzero
				// birth date; otherwise it stays empty.
				String lLastOn = DateUtil.distanceTime(item.lLastOn);
				String age = "";
				if (item.lDateOfBirth != 0) {
					age = DateUtil.getAge(item.lDateOfBirth);
				}
				items.add(new BaseListItem(item.uid, item.avatarId, item.alias,
						lLastOn,item.sex, age, item.dist,item.sign));
			}
		}else {
			// With no result, total pages is 0 and an empty list still goes through setDatas.
			setTotalPages(0);
		}
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<UserLists> arg0) {
	}

	@Override
	public void setSelectedData(Object object) {
		if (object != null) {
			DataInfo dataInfo = (DataInfo) object;
			int position = dataInfo.getPosition();
			if (selectItem == 2) {
				// The dialog position becomes the classify index, and the chosen text becomes the
				// label.
				classify = position;
				String selectClassify = dataInfo.getContent();
				tvClassify.setText(selectClassify);
			}else if (selectItem == 1) {
				// Position 0 sets "M", 1 sets "F", and any other sets "A", matching genderList's
				// order.
				if (position == 0) {
					gender = "M";
					tvGender.setText(getString(R.string.man));
				}else if (position == 1) {
					gender = "F";
					tvGender.setText(getString(R.string.women));
				}else {
					gender = "A";
					tvGender.setText(getString(R.string.coach_search_education));
				}
			}
			// Any non-null selection reloads the list with the new filters. A null selection
			// changes nothing.
			onRefresh();
		}
	}
}
