/*
 * Collects coach search criteria and hands them to CoachListActivity as a CoachSearchInfo. City
 * comes from SelectCityActivity through onActivityResult, gender from the radio group, and verge,
 * aptitude and price scope from a ListDialog whose choice returns through setSelectedData. Each
 * dialog list is indexed in parallel with resource arrays (lhc, hhc, cq, lp, hp) that hold the
 * numeric values stored in mInfo, where the education string leaves a value at 0, meaning no
 * limit. onCreate must fill these lists and arrays before setInitData reads their first entries.
 */
package com.solrenor.activity.coach;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.common.SelectCityActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ListDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.CoachSearchInfo;
import com.solrenor.structure.DataInfo;
import com.solrenor.utils.XmlProvinceUtil;

import java.util.ArrayList;
import java.util.List;

public class CoachQueryActivity extends BaseActivity implements
		OnDialogSelectListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Value arrays read at the position chosen in the matching dialog list; gd holds gender codes
	 * at indexes 1 and 2.
	 */
	private String[] gd, lhc, hhc, lp, hp, cq;

	private CoachSearchInfo mInfo;

	private RadioGroup rg_gender;
	private RelativeLayout rl_city, rl_verge, rl_aptitude, rl_price_scope;
	private TextView tv_city, tv_verge, tv_aptitude, tv_price_scope;
	private Button btn_back;
	private Button iv_search;

	/**
	 * Labels shown in the dialogs and, at index 0, the initial selection of each field.
	 */
	private List<String> citys, verges, aptitudes, priceScopes;

	/**
	 * Each entry pairs a city name at [0] with its numeric id at [1].
	 */
	private List<String[]> mProvinceList;

	private DataInfo info;
	private ListDialog dialog;

	/**
	 * Label that stands for no restriction; setSelectedData compares both dialog choices and array
	 * entries against it.
	 */
	private String education;

	@Override
	protected void initIntentData(Bundle bundle) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_query);
		menuType = 2;
		initMenu();
		initViews();
		citys = getCitys();
		verges = getVerges();
		aptitudes = getAptitudes();
		priceScopes = getPriceScopes();
		gd = getResources().getStringArray(R.array.coach_search_gd);
		lhc = getResources().getStringArray(R.array.coach_search_lhc);
		hhc = getResources().getStringArray(R.array.coach_search_hhc);
		lp = getResources().getStringArray(R.array.coach_search_lp);
		hp = getResources().getStringArray(R.array.coach_search_hp);
		cq = getResources().getStringArray(R.array.coach_search_cq);
		education = getResources()
				.getString(R.string.coach_search_education);
		// Runs last because it reads index 0 of the lists and of mProvinceList built above.
		setInitData();
	}

	private void setInitData() {
		tv_city.setText(citys.get(0));
		tv_verge.setText(verges.get(0));
		tv_aptitude.setText(aptitudes.get(0));
		tv_price_scope.setText(priceScopes.get(0));
		mInfo = new CoachSearchInfo();
		// The first province's id is parsed from its string, so the default search already has a
		// city.
		mInfo.setCityId(Integer.valueOf(mProvinceList.get(0)[1]));
		mInfo.setGenderN(getString(R.string.coach_search_education));
		// A null gender means no gender filter, and CoachListActivity then omits "gd"; mInfo must
		// exist before the radio button below is checked, since checking it can fire
		// onCheckedChanged, which writes into mInfo.
		mInfo.setGender(null);
		((RadioButton) findViewById(R.id.rb_education)).setChecked(true);

	}

	private List<String> getCitys() {
		try {
			mProvinceList = XmlProvinceUtil.getProvinces(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// City labels are element [0] of each province entry, so list positions line up with
		// mProvinceList.
		citys = new ArrayList<String>();
		for (int i = 0; i < mProvinceList.size(); i++) {
			citys.add(mProvinceList.get(i)[0]);
		}
		return citys;
	}

	private List<String> getVerges() {
		String[] item = getResources().getStringArray(
				R.array.coach_search_verge);
		verges = new ArrayList<String>();

		for (String data : item) {
			verges.add(data);
		}

		return verges;
	}

	private List<String> getAptitudes() {
		String[] item = getResources().getStringArray(
				R.array.coach_search_aptitude);
		aptitudes = new ArrayList<String>();

		for (String data : item) {
			aptitudes.add(data);
		}

		return aptitudes;
	}

	private List<String> getPriceScopes() {
		String[] item = getResources().getStringArray(
				R.array.coach_search_price_scope);
		priceScopes = new ArrayList<String>();

		for (String data : item) {
			priceScopes.add(data);
		}

		return priceScopes;
	}

	private void initViews() {
		rg_gender = (RadioGroup) findViewById(R.id.rg_gender);
		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		rl_verge = (RelativeLayout) findViewById(R.id.rl_verge);
		rl_aptitude = (RelativeLayout) findViewById(R.id.rl_aptitude);
		rl_price_scope = (RelativeLayout) findViewById(R.id.rl_price_scope);

		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_verge = (TextView) findViewById(R.id.tv_verge);
		tv_aptitude = (TextView) findViewById(R.id.tv_aptitude);
		tv_price_scope = (TextView) findViewById(R.id.tv_price_scope);

		iv_search = (Button) findViewById(R.id.iv_search);
		btn_back = (Button) findViewById(R.id.ib_result);
		TextView tv_actionbar_title = (TextView) findViewById(R.id.tv_orderyard_title);
		tv_actionbar_title.setText(R.string.coach_search);

		rg_gender.setOnCheckedChangeListener(this);

		rl_city.setOnClickListener(this);
		rl_verge.setOnClickListener(this);
		rl_aptitude.setOnClickListener(this);
		rl_price_scope.setOnClickListener(this);

		iv_search.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Bundle data) {
		String[] args;
		// Only result code 1 with data carries a choice; params holds the city name at [0] and its
		// id at [1].
		if (data != null && resultCode == 1) {
			args = data.getStringArray("params");
			if (args.length != 0) {
				mInfo.setCityId(Integer.valueOf(args[1]));
				tv_city.setText(args[0]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.rl_city:
			goToOthersForResult(SelectCityActivity.class, null, 0);
			break;
		case R.id.rl_verge:
			showMyDialog(2, getString(R.string.coach_select_verge),
					verges);
			break;
		case R.id.rl_aptitude:
			showMyDialog(3, getString(R.string.coach_select_aptitude),
					aptitudes);
			break;
		case R.id.rl_price_scope:
			showMyDialog(4, getString(R.string.coach_select_price_scope),
					priceScopes);
			break;
		case R.id.iv_search:
			bundle = new Bundle();
			// The displayed labels are copied for the list header; numeric criteria were already
			// set as each choice was made.
			mInfo.setCityName(tv_city.getText().toString());
			mInfo.setVerge(tv_verge.getText().toString());
			mInfo.setAptitude(tv_aptitude.getText().toString());
			mInfo.setPriceScope(tv_price_scope.getText().toString());
			bundle.putSerializable("mInfo", mInfo);
			goToOthers(CoachListActivity.class, bundle);
			break;
		}
	}

	private void showMyDialog(int typeId, String typeName, List<String> mList) {
		// The dialog is kept in a field so setSelectedData can ask it which selector produced the
		// choice.
		dialog = new ListDialog(this, mList, typeId);
		dialog.setTypeName(typeName);
		dialog.setmListener(this);
		dialog.showDialog();
	}

	@Override
	public void setSelectedData(Object object) {
		info = (DataInfo) object;
		String content = info.getContent();
		int position = info.getPosition();
		// typeId is the value passed to showMyDialog: 2 for verge, 3 for aptitude, 4 for price
		// scope.
		switch (dialog.getTypeId()) {
		case 0:
			mInfo.setCityId(Integer.valueOf(mProvinceList.get(position)[1]));
			tv_city.setText(content);
			break;
		case 2:
			// clear the previous range; 0 means no limit
			mInfo.setLhc(0);
			mInfo.setHhc(0);
			// Choosing the education label keeps both bounds at 0; otherwise each bound is set
			// unless its own entry is the education label, so if lhc[position] is "10" and
			// hhc[position] equals education, Lhc becomes 10 and Hhc stays 0, leaving the upper
			// end open.
			if (!education.equals(content)) {
				if (!lhc[position].equals(education))
					mInfo.setLhc(Integer.valueOf(lhc[position]));
				if (!hhc[position].equals(education))
					mInfo.setHhc(Integer.valueOf(hhc[position]));
			}
			tv_verge.setText(content);
			break;
		case 3:
			// Reset first so that picking the education entry after a real level clears the
			// earlier filter.
			mInfo.setCq(0);
			if (!education.equals(content)) {
				mInfo.setCq(Integer.valueOf(cq[position]));
			}
			tv_aptitude.setText(content);
			break;
		case 4:
			// Price bounds follow the same rule as the verge bounds, using lp and hp at the chosen
			// position.
			mInfo.setLp(0);
			mInfo.setHp(0);
			if (!education.equals(content)) {
				if (!lp[position].equals(education))
					mInfo.setLp(Integer.valueOf(lp[position]));
				if (!hp[position].equals(education))
					mInfo.setHp(Integer.valueOf(hp[position]));
			}
			tv_price_scope.setText(content);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// gd indexes 1 and 2 hold the codes for the man and girl buttons; the education button
		// clears the gender filter with null.
		switch (checkedId) {
		case R.id.rb_man:
			mInfo.setGender(gd[1]);
			mInfo.setGenderN(getString(R.string.coach_search_man));
			break;
		case R.id.rb_girl:
			mInfo.setGender(gd[2]);
			mInfo.setGenderN(getString(R.string.coach_search_girl));
			break;
		case R.id.rb_education:
			mInfo.setGender(null);
			mInfo.setGenderN(getString(R.string.coach_search_education));
			break;
		}
	}
}
