/*
 * Lets the user swap the out field and, when the card has one, the in field of a score card
 * already under way. The current field letters come from the first character of hole 1's name, and
 * of hole 10's name when a row holds more than 9 holes, in the shared cardDatas. When the court
 * list arrives, onLoadFinished checks the courts that match these letters. Taps on the list change
 * the pending ID of whichever side the radio group selects. onCourtSelected loads fairway details
 * only if an ID changed, then a background thread rewrites the card and the handler closes the
 * screen.
 */
package com.solrenor.activity.score;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.ChooseCourtAdapter;
import com.solrenor.db.ScoreCardUtil;
import com.solrenor.db.SynchScoreCard;
import com.solrenor.loader.ScoreCourtDetailLoader;
import com.solrenor.structure.CourseCourtLists;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.CourtCheckInfo;
import com.solrenor.structure.ScoreInputInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改球场Field
 */
public class ScoreCourseResetActivity extends ChooseCourtActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg_courts;
	private RadioButton rb_in_court;
	private TextView tv_out_court, tv_in_court;

	// 是否是out场地
	private boolean isOutCourt = true;
	// 球场id集合
	private int[] mChoosedCourtIDs = new int[2];

	/**
	 * Old IDs are the courts the card had when the list loaded and new IDs are the user's picks;
	 * onCourtSelected compares each pair, and 0 means no court was found or picked.
	 */
	private int oldOutCourtID, newOutCourtID, oldInCourtID, newInCourtID;
	/**
	 * Positions in list of the court checked for each side, used to uncheck the previous pick and
	 * to switch which one is dismissed; both stay 0 until onLoadFinished matches a court.
	 */
	private int lastInPosition, lastOutPosition;
	private String outCourtName, inCourtName;
	// 是否有in和out两个场地
	private boolean isDoubleCourt;
	private List<List<ScoreInputInfo>> cardDatas;
	private int[] mPlayerID;
	private int[] mTeeIndex;
	private CourseFairwayLists mData;
	private int mScoreID;

	@Override
	protected void initIntentData(Bundle bundle) {
		super.initIntentData(bundle);
		mScoreID = bundle.getInt("scoreID");
		mPlayerID = bundle.getIntArray("playerID");
		mTeeIndex = bundle.getIntArray("teeIndex");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		rg_courts.setOnCheckedChangeListener(this);
		cardDatas = mApplication.cardDatas;
		if (null != cardDatas) {
			// A row longer than 9 holes is taken as two fields: entry 9, the tenth hole, gives the
			// in field's letter, and entry 0 gives the out field's.
			if (cardDatas.get(0).size() > 9) {
				isDoubleCourt = true;
				this.inCourtName = cardDatas.get(0).get(9).holeName.substring(0,
						1);
				tv_in_court.setText(getFieldString(inCourtName, false));
			} else {
				isDoubleCourt = false;
				rb_in_court.setVisibility(View.GONE);
				tv_in_court.setVisibility(View.GONE);
			}
			this.outCourtName = cardDatas.get(0).get(0).holeName.substring(0, 1);
			tv_out_court.setText(getFieldString(outCourtName, true));
		}
		// 先设为不可用,加载完可用
		rg_courts.setEnabled(false);
	}

	private void init() {
		rg_courts = (RadioGroup) findViewById(R.id.rg_courts);
		rb_in_court = (RadioButton) findViewById(R.id.rb_in_court);
		tv_out_court = (TextView) findViewById(R.id.tv_out_court);
		tv_in_court = (TextView) findViewById(R.id.tv_in_court);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.advance_course_reset);
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		CourtCheckInfo info = list.get(realPosition);
		// A court already checked for either side is ignored, so the out and in sides cannot end
		// up on the same court.
		if (!info.isChecked()) {
			if (isOutCourt) {
				newOutCourtID = info.getCourtID();
				// Unchecks this side's previous pick before the new one is checked, so each side
				// keeps exactly one checked court.
				list.get(lastOutPosition).setChecked(false);
				lastOutPosition = realPosition;
				tv_out_court.setText(getFieldString(info.getAlphaName(), true));
			} else {
				newInCourtID = info.getCourtID();
				list.get(lastInPosition).setChecked(false);
				lastInPosition = realPosition;
				tv_in_court.setText(getFieldString(info.getAlphaName(), false));
			}
			info.setChecked(true);
			adapter.notifyDataSetChanged();// 刷新列表
		}
	}

	/**
	 * Label is the out or in prefix string, then the court letter, then the field suffix string.
	 */
	private String getFieldString(String alphaName, boolean isOut) {
		String s = isOut ? getString(R.string.course_reset_out)
				: getString(R.string.course_reset_in);
		return s + alphaName + getString(R.string.field);
	}

	@Override
	public void onLoadFinished(Loader<CourseCourtLists> loader,
			CourseCourtLists data) {
		// The radio group is enabled even when data is null, but the list and dataLoadFinish are
		// only set up for non-null data.
		rg_courts.setEnabled(true);
		if (null != data) {
			mList = data.courtList;
			if (null != mList) {
				list = new ArrayList<CourtCheckInfo>();
				CourtCheckInfo info;
				for (int i = 0; i < mList.size(); i++) {
					info = new CourtCheckInfo();
					info.setCourtName(mList.get(i).name);
					info.setAlphaName(mList.get(i).alphaName);
					info.setCourtID(mList.get(i).courseCourtID);
					String courtName = info.getAlphaName();
					// Courts are matched when their alphaName contains the letter taken from the
					// card. If several match, the last one wins for both ID and position. The
					// court of the side whose tab is not active starts dismissed.
					if (isDoubleCourt && courtName.contains(inCourtName)) {
						oldInCourtID = mList.get(i).courseCourtID;
						newInCourtID = oldInCourtID;
						mChoosedCourtIDs[1] = oldInCourtID;
						lastInPosition = i;
						info.setDismiss(isOutCourt);
						info.setChecked(true);
					}
					if (courtName.contains(outCourtName)) {
						oldOutCourtID = mList.get(i).courseCourtID;
						newOutCourtID = oldOutCourtID;
						mChoosedCourtIDs[0] = oldOutCourtID;
						lastOutPosition = i;
						if (!isOutCourt) {
							info.setDismiss(true);
						}
						info.setChecked(true);
					}
					list.add(info);
				}
				adapter = new ChooseCourtAdapter(this, list);
				getListView().setAdapter(adapter);
			}
			dataLoadFinish();
		}
	}

	@Override
	protected void onCourtSelected() {
		boolean isChanged = false;
		if (isDoubleCourt) {
			// A pick counts only when it is non-zero and differs from the loaded court, e.g. old
			// 12, new 15 puts 15 in slot 1 and marks a change.
			if (0 != newInCourtID && oldInCourtID != newInCourtID) {
				mChoosedCourtIDs[1] = newInCourtID;
				isChanged = true;
			}
		}
		if (0 != newOutCourtID && oldOutCourtID != newOutCourtID) {
			mChoosedCourtIDs[0] = newOutCourtID;
			isChanged = true;
		}
		if (isChanged) {
			getSupportLoaderManager().initLoader(10086, null, courtLoader);
		} else {
			// Nothing changed, so the screen closes without loading fairways or touching the card.
			finish();
		}
	}

	private LoaderManager.LoaderCallbacks<CourseFairwayLists> courtLoader = new LoaderManager.LoaderCallbacks<CourseFairwayLists>() {

		@Override
		public void onLoaderReset(Loader<CourseFairwayLists> loader) {

		}

		@Override
		public void onLoadFinished(Loader<CourseFairwayLists> loader,
				CourseFairwayLists data) {
			if (null != data) {
				mData = data;
				// The card rewrite runs off the main thread; the handler, created with the
				// activity, is how the result gets back to close the screen.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// 更新ScoreCardDB数据
						boolean updateIsOk = new ScoreCardUtil(
								ScoreCourseResetActivity.this).resetScordCard(mPlayerID, mTeeIndex,
								mChoosedCourtIDs, mData, cardDatas, isDoubleCourt);
						// The close message is sent before the upload starts, so the screen does
						// not wait for the sync.
						handler.sendEmptyMessage(0);
						if (updateIsOk) {
							//上传数据
							new SynchScoreCard(2,mScoreID,
									ScoreCourseResetActivity.this,baseParams);
						}		
					}

				}).start();
			} else {
				// No fairway data: the progress bar shown in onCreateLoader is dismissed and the
				// card is left unchanged.
				mMyProgressBar.dismiss();
				finish();
			}
		}

		@Override
		public Loader<CourseFairwayLists> onCreateLoader(int id, Bundle args) {
			// Shown here and dismissed either by the null-data branch above or by the handler
			// after the card is rewritten.
			mMyProgressBar.show("");
			return new ScoreCourtDetailLoader(ScoreCourseResetActivity.this,
					mCourseID, mChoosedCourtIDs,baseParams);
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mMyProgressBar.dismiss();
			finish();
		}

	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_out_court:
			isOutCourt = true;
			// Only the out branch needs isDoubleCourt, because the in button is hidden for
			// single-field cards; without the check a single card would dismiss its only checked
			// court.
			if (isDoubleCourt && null != list) {
				list.get(lastOutPosition).setDismiss(false);
				list.get(lastInPosition).setDismiss(true);
			}
			break;
		case R.id.rb_in_court:
			isOutCourt = false;
			if (null != list) {
				list.get(lastOutPosition).setDismiss(true);
				list.get(lastInPosition).setDismiss(false);
			}
			break;
		default:
			break;
		}
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	
	@Override
	protected void onDestroy() {
		// 置空成绩卡数据
		mApplication.cardDatas = null;
		super.onDestroy();
	}

}
