/*
 * Lets the user pick one or two courts of a custom course and then opens score entry with their
 * fairways. CustomCourseCourtLoader loads the courts under the course id. Taps flip each row's
 * check flag and update count, and onCourtSelected copies the checked court ids and alpha names
 * into courtIDs and courtNames. It then starts a second loader, fairwayLoader, which fetches
 * fairways for those ids. getFairwayData builds a CourseFairwayLists from them, stores it in
 * mApplication and opens AdvanceNewScoreFragmentActivity with isCustom set.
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
import com.solrenor.loader.CustomCourseCourtLoader;
import com.solrenor.loader.CustomCourseFairwayLoader;
import com.solrenor.structure.CourseFairwayList;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.CourtCheckInfo;
import com.solrenor.structure.CustomCourse;
import com.solrenor.structure.CustomCourseCourt;
import com.solrenor.structure.CustomCourseFairway;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 球场选择页面<br>
 * 
 * 用于选择两个球场
 * 
 */
public class CustomChooseCourtActivity extends BaseListActivity implements
		LoaderManager.LoaderCallbacks<List<CustomCourseCourt>> {

	private Button btn_back, btn_sure;
	protected int mCourseID;

	List<CustomCourseCourt> mList;

	private boolean[] mCourtCheck;

	protected ChooseCourtAdapter adapter;

	/**
	 * Filled by onCourtSelected and read by fairwayLoader's onCreateLoader, so it must be set
	 * before loader 9527 is restarted.
	 */
	private int[] courtIDs;

	private String[] courtNames;

	protected List<CourtCheckInfo> list;

	int count = 0;

	private CustomCourse customCourseData;
	private String courseName;

	@Override
	protected void initIntentData(Bundle bundle) {
		// The intent bundle must carry a CustomCourse under "customCourseData"; its cId becomes
		// the loader id and its courseName prefixes each row label.
		customCourseData = (CustomCourse) bundle
				.getSerializable("customCourseData");
		mCourseID = customCourseData.cId;
		courseName = customCourseData.courseName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activityType = 3;
		super.onCreate(savedInstanceState);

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
			// The back button navigates to CustomSettingsScoreActivity instead of finishing.
			goToOthersF(CustomSettingsScoreActivity.class);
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
		// Uses restartLoader as well, so setting up always reloads the court list instead of
		// reusing a cached one.
		getSupportLoaderManager().restartLoader(mCourseID, null, this);
	}

	@Override
	protected void getDatas() {
		getSupportLoaderManager().restartLoader(mCourseID, null, this);
	}

	@Override
	public Loader<List<CustomCourseCourt>> onCreateLoader(int id, Bundle bundle) {
		return new CustomCourseCourtLoader(this, mCourseID);
	}

	@Override
	public void onLoadFinished(Loader<List<CustomCourseCourt>> loader,
			List<CustomCourseCourt> data) {
		if (data != null) {
			mList = data;
			if (mList != null && mList.size() > 0) {
				mCourtCheck = new boolean[mList.size()];
				count = 0;

				list = new ArrayList<CourtCheckInfo>();
				for (int i = 0; i < mList.size(); i++) {
					CourtCheckInfo item = new CourtCheckInfo();
					// Rows show the course name, the court's alphaNm and the R.string.field text
					// joined together.
					item.setCourtName(courseName + mList.get(i).alphaNm
							+ getString(R.string.field));
					list.add(item);
				}
				adapter = new ChooseCourtAdapter(this, list);
				getListView().setAdapter(adapter);
			}
			// Called for any non-null result, even an empty list, which leaves the earlier
			// selection arrays untouched.
			dataLoadFinish();
		}
	}

	@Override
	public void onLoaderReset(Loader<List<CustomCourseCourt>> arg0) {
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
		setSelect(info, realPosition);
	}

	private void setSelect(CourtCheckInfo info, int position) {
		mCourtCheck[position] = info.isChecked();
		if (mCourtCheck[position]) {
			count++;
			if (count == 2) {
				onCourtSelected();
			}
		} else {
			count--;
		}

	}

	@Override
	public void onBackPressed() {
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
			// Unlike the two-slot arrays of the plain chooser, these are sized to count, 1 or 2,
			// and getFairwayData walks exactly that many courts.
			courtIDs = new int[count];
			courtNames = new String[count];
			for (int i = 0, j = 0; i < mCourtCheck.length
					&& j < 2; i++) {
				if (mCourtCheck[i]) {
					courtIDs[j] = mList.get(i).courtId;
					courtNames[j] = mList.get(i).alphaNm;
					j++;
				}
			}
			// Uses the fixed id 9527, so each confirm restarts the fairway request with the
			// current courtIDs.
			getSupportLoaderManager().restartLoader(9527, null,
					fairwayLoader);
		}
	}

	private LoaderManager.LoaderCallbacks<List<CustomCourseFairway>> fairwayLoader = new LoaderManager.LoaderCallbacks<List<CustomCourseFairway>>() {

		@Override
		public void onLoaderReset(Loader<List<CustomCourseFairway>> arg0) {
		}

		@Override
		public void onLoadFinished(Loader<List<CustomCourseFairway>> arg0,
				List<CustomCourseFairway> arg1) {
			mMyProgressBar.dismiss();
			// On a null or empty result the progress bar closes but nothing is stored and no page
			// opens.
			if (arg1 != null && arg1.size() > 0) {
				mApplication.setCourseFairwayLists(getFairwayData(arg1));

				Bundle bundle = new Bundle();
				bundle.putBoolean("isCustom", true);
				goToOthersF(AdvanceNewScoreFragmentActivity.class, bundle);
			}
		}

		@Override
		public Loader<List<CustomCourseFairway>> onCreateLoader(int arg0,
				Bundle arg1) {
			mMyProgressBar.show("");
			return new CustomCourseFairwayLoader(CustomChooseCourtActivity.this, courtIDs);
		}
	};

	/**
	 * 自定义模式下组装球道数据
	 */
	private CourseFairwayLists getFairwayData(List<CustomCourseFairway> data) {
		CourseFairwayLists mCourseFairwayLists = new CourseFairwayLists();
		// courseID is set to the fixed value 9015, not to mCourseID.
		mCourseFairwayLists.courseID = 9015;
		mCourseFairwayLists.courseName = customCourseData.courseName;
		mCourseFairwayLists.cityName = customCourseData.cityName;
		List<CourseFairwayList> fairList = new ArrayList<CourseFairwayList>();
		// Expects data ordered by selected court, 9 holes each: at least 9 entries for one court
		// and 18 for two, or data.get throws.
		for (int i = 0; i < courtNames.length; i++) {
			if (i == 0) {
				mCourseFairwayLists.courtID = courtIDs[i];
				mCourseFairwayLists.courtAlphaName = courtNames[i];
				mCourseFairwayLists.courtName = customCourseData.courseName
						+ courtNames[i] + getString(R.string.field);
				mCourseFairwayLists.holeCnt = 9;
				// The first court takes entries 0 to 8; holeNoDsp joins the alpha name and hole
				// number, so "A" with hole 3 gives "A3".
				for (int j = 0; j < 9; j++) {
					CourseFairwayList item = new CourseFairwayList();
					item.par = data.get(j).par;
					item.holeNo = data.get(j).holeNo;
					item.holeNoDsp = courtNames[i] + data.get(j).holeNo;
					item.fairwayID = data.get(j).fId;
					item.black = data.get(j).blackY;
					item.gold = data.get(j).goldY;
					item.blue = data.get(j).blueY;
					item.white = data.get(j).whiteY;
					item.red = data.get(j).redY;
					fairList.add(item);
				}
			} else {
				mCourseFairwayLists.courtID2 = courtIDs[i];
				mCourseFairwayLists.courtAlphaName2 = courtNames[i];
				mCourseFairwayLists.courtName2 = customCourseData.courseName
						+ courtNames[i] + getString(R.string.field);
				mCourseFairwayLists.holeCnt2 = 9;
				// The second court takes entries 9 to 17 and fills the courtID2, courtAlphaName2,
				// courtName2 and holeCnt2 fields.
				for (int j = 9; j < 18; j++) {
					CourseFairwayList item = new CourseFairwayList();
					item.par = data.get(j).par;
					item.holeNo = data.get(j).holeNo;
					item.holeNoDsp = courtNames[i] + data.get(j).holeNo;
					item.fairwayID = data.get(j).fId;
					item.black = data.get(j).blackY;
					item.gold = data.get(j).goldY;
					item.blue = data.get(j).blueY;
					item.white = data.get(j).whiteY;
					item.red = data.get(j).redY;
					fairList.add(item);
				}
			}
		}
		mCourseFairwayLists.fairwayList = fairList;

		return mCourseFairwayLists;
	}
}
