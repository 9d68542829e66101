/*
 * Lists the courts of one course and lets the user pick up to two of them. CourtListLoader runs
 * under the course id as loader id; onLoadFinished builds the row list and resets the selection
 * state. Each row tap flips a CourtCheckInfo, mirrors the flag into mCourtCheck and adjusts count.
 * onCourtSelected then sends the chosen ids and names back through backForResult; it runs when the
 * second court is checked, on the confirm button, or on the system back key.
 */
package com.solrenor.activity.score;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.ChooseCourtAdapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.loader.CourtListLoader;
import com.solrenor.structure.CourseCourtList;
import com.solrenor.structure.CourseCourtLists;
import com.solrenor.structure.CourtCheckInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 球场选择页面<br>
 * 
 * 用于选择两个球场
 * 
 */
public class ChooseCourtActivity extends BaseListActivity implements
		LoaderManager.LoaderCallbacks<CourseCourtLists> {

	private Button btn_back, btn_sure;
	protected int mCourseID;

	protected List<CourseCourtList> mList;

	/**
	 * Holds the checked flag for each court, at the same index as mList and list.
	 */
	protected boolean[] mCourtCheck;

	protected ChooseCourtAdapter adapter;

	protected String[] courtNames;

	protected List<CourtCheckInfo> list;
	
	/**
	 * Number of entries currently true in mCourtCheck, kept in step by setSelect.
	 */
	protected int count = 0;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		// Reads the course id under the key "couseID", spelled as shown.
		mCourseID = bundle.getInt("couseID");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activityType = 3;
		super.onCreate(savedInstanceState);
		
		// Blocks focus for the row's child views so that a tap reaches the list's item-click
		// handling.
		getListView().setDescendantFocusability(
				ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		btn_back = (Button) findViewById(R.id.ib_result);
		btn_sure = (Button) findViewById(R.id.btn_sure);

		btn_back.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.btn_sure:
			onCourtSelected();
			break;
		default:
			break;
		}
	}

	@Override
	protected void setLoader() {
		// initLoader reuses an existing loader under this id, whereas getDatas below discards it
		// and loads again.
		getSupportLoaderManager().initLoader(mCourseID, null, this);
	}

	@Override
	protected void getDatas() {
		getSupportLoaderManager().restartLoader(mCourseID, null, this);
	}

	@Override
	public Loader<CourseCourtLists> onCreateLoader(int id, Bundle bundle) {
		return new CourtListLoader(this, mCourseID, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CourseCourtLists> loader,
			CourseCourtLists data) {
		if (data != null) {
			mList = data.courtList;
			if (mList != null) {
				// Selection state is rebuilt with the new list, so indices from an earlier load
				// never point into the wrong rows.
				mCourtCheck = new boolean[mList.size()];
				count = 0;

				list = new ArrayList<CourtCheckInfo>();
				for (int i = 0; i < mList.size(); i++) {
					CourtCheckInfo item = new CourtCheckInfo();
					item.setCourtName(mList.get(i).name);
					list.add(item);
				}
				adapter = new ChooseCourtAdapter(this, list);
				getListView().setAdapter(adapter);
			}
			dataLoadFinish();
		}
	}

	@Override
	public void onLoaderReset(Loader<CourseCourtLists> arg0) {
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		CourtCheckInfo info = list.get(realPosition);
		if (info.isChecked()) {
			info.setChecked(false);
		} else {
			info.setChecked(true);
		}
		adapter.notifyDataSetChanged();
		setSelect(info,realPosition);
	}

	private void setSelect(CourtCheckInfo info, int position) {
		mCourtCheck[position] = info.isChecked();
		if (mCourtCheck[position]) {
			count++;
			// Reaching two checks confirms at once. Any further check raises count above 2, which
			// onCourtSelected rejects with a toast.
			if(count == 2){
				onCourtSelected();
			}
		} else {
			count--;
		}

	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key always runs the confirm logic instead of closing
		// the page.
		onCourtSelected();
	}

	/**
	 * 确认选择场地
	 */
	protected void onCourtSelected() {
		if (count > 2) {
			Toast.makeText(this, R.string.subtitle_choose_court,
					Toast.LENGTH_LONG).show();
		} else if (count == 0) {
			Toast.makeText(this, R.string.please_choose_court,
					Toast.LENGTH_SHORT).show();
		} else {
			// Both arrays always have two slots; with one court checked, the second id stays 0 and
			// the second name stays null.
			int[] courtIDs = new int[2];
			courtNames = new String[2];
			// Copies the first two checked courts in list order: flags {false, true, false, true}
			// take entries 1 and 3. The ids and alphaName are returned, not the displayed name.
			for (int i = 0, j = 0; i < mCourtCheck.length
					&& j < 2; i++) {
				if (mCourtCheck[i]) {
					courtIDs[j] = mList.get(i).courseCourtID;
					courtNames[j] = mList.get(i).alphaName;
					j++;
				}
			}
			Bundle bundle = new Bundle();
			bundle.putIntArray(AdvanceNewScoreFragmentActivity.PARAM_CHOOSED_COURT_ID, courtIDs);
			bundle.putStringArray("courtNames", courtNames);
			// RESULT_CODE_CHOOSE_COURT returns the ids and names under these two keys.
			backForResult(null, bundle, AdvanceNewScoreFragmentActivity.RESULT_CODE_CHOOSE_COURT);
		}
	}
}
