/*
 * Runs the scoring home screen, where four buttons pass their numeric view tags to gotoActivity.
 * On the first logged-in resume, a background thread reads score cards from an old database. The
 * handler then either shows an IsRemovalDBDialog with those cards or runs buddy removal directly.
 * Every logged-in resume also looks up the current customer's paused score card, caches its fields
 * and switches the first button between continue and new. Continuing packs the cached fields and
 * per-player arrays into a Bundle for one of two recording screens.
 */
package com.solrenor.activity.score;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

import com.solrenor.R;
import com.solrenor.activity.manage.LoginBeforeActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.BuddyManageUtil;
import com.solrenor.db.RemovalDBUtil;
import com.solrenor.db.ScoreCardProfileUtil;
import com.solrenor.db.ScoreCardUtil;
import com.solrenor.db.SyncAllBuddyUtil;
import com.solrenor.dialog.IsRemovalDBDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.Player;
import com.solrenor.structure.ScoreCard;

import java.util.List;

/**
 * 记分主页面
 * 
 */
public class ScoreMainActivity extends BaseActivity implements
		OnDialogSelectListener {

	private Button mButtonNew;
	private Button mButtonCustom;
	private Button mButtonHistory;
	private Button mButtonAnalyse;
	/**
	 * Refreshed by getHasScoreCard on each logged-in resume and after the custom-scoring
	 * confirmation; it decides between continuing and starting new, and whether custom scoring
	 * needs confirmation.
	 */
	boolean mHasScoreCard;
	private int mScoreID;

	/**
	 * Written by the worker thread in removalDB and read on the main thread after message 0
	 * arrives.
	 */
	private List<ScoreCard> data;
	private IsRemovalDBDialog dialog;

	private int courseId;
	private String courseName;
	private String cityName;
	private int iptMethod;
	private int iptStyle;
	private int gameRule;
	private String createdOn;
	private String comment;
	private boolean isCustom;
	/**
	 * Makes the old-database check run only once per activity instance, on the first logged-in
	 * resume.
	 */
	private boolean isFirst=true;
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity and
	 * lets the worker thread hand its result back for dialog work.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Dismissing any dialog already showing keeps only one removal dialog on screen.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = new IsRemovalDBDialog(ScoreMainActivity.this, data,
						ScoreMainActivity.this, true, baseParams);
				dialog.show();
			} else if (msg.what == 1) {
				SyncAllBuddyUtil syncAllBuddyUtil = new SyncAllBuddyUtil(
						ScoreMainActivity.this, baseParams);
				syncAllBuddyUtil.removalBuddy();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_main);
		menuType = 2;
		initMenu();
		mButtonNew = (Button) findViewById(R.id.button_new_score);
		mButtonCustom = (Button) findViewById(R.id.button_custom_score);
		mButtonHistory = (Button) findViewById(R.id.button_history_score);
		mButtonAnalyse = (Button) findViewById(R.id.button_history_score_analyse);
		mButtonNew.setOnClickListener(this);
		mButtonCustom.setOnClickListener(this);
		mButtonHistory.setOnClickListener(this);
		mButtonAnalyse.setOnClickListener(this);
	}

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	private void removalDB() {
		// The old database is read off the main thread, and the outcome is sent back only as
		// message 0 or 1.
		new Thread(new Runnable() {
			public void run() {
				RemovalDBUtil removalDBUtil = new RemovalDBUtil(
						ScoreMainActivity.this);
				data = removalDBUtil.getDataFromOldDB();
				if (data != null && data.size() > 0) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();

	}

	@Override
	public void onResume() {
		super.onResume();
		// When logged out nothing is refreshed, so the first button keeps whatever text it had
		// before.
		if (mApplication.isLogin) {
			scoreCardStatus();
			mHasScoreCard = getHasScoreCard();
			if (mHasScoreCard) {
				mButtonNew.setText(R.string.btext_score_continue);
			} else {
				mButtonNew.setText(R.string.btext_score_new);
			}
		}

	}
	private void scoreCardStatus() {
		if (isFirst) {
			removalDB();
			isFirst = false;
		}
	}
	private boolean getHasScoreCard() {
		ScoreCardUtil scoreCardUtil = new ScoreCardUtil(this);
		ScoreCard sc = scoreCardUtil.getPauseScoreCard(mApplication.update_DC_User.CustomerId);
		// On null the cached card fields keep their earlier values, but the false result stops
		// continue and custom handling from using them.
		if (sc == null) {
			return false;
		} else {
			mScoreID = sc.sID;
			courseId = sc.courseID;
			courseName = sc.courseName;
			cityName = sc.cityName;
			iptMethod = sc.iptMethod;
			iptStyle = sc.iptStyle;
			gameRule = sc.gameRule;
			createdOn = sc.createdOn;
			comment = sc.memo;
			isCustom = sc.selfCreated;
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		// Each button tag must parse as an integer that matches a case in gotoActivity, 0 to 3.
		int tag = Integer.parseInt(v.getTag().toString());
		gotoActivity(tag);
	}

	/**
	 * 记分主界面的功能分解处理
	 * 
	 * @param tag
	 */
	private void gotoActivity(int tag) {
		if (!mApplication.isLogin) {
			login(this.getClass().getName(), -1);
		} else {
			switch (tag) {
			case 0: // 新建/继续 记分
				if (mApplication.isLogin) {
					if (mHasScoreCard) { // 继续计分
						ScoreCardProfileUtil mScoreCardProfileUtil = new ScoreCardProfileUtil(
								ScoreMainActivity.this);
						List<Player> list = mScoreCardProfileUtil
								.getPlayerInfo(mScoreID);
						ScoreCardUtil scoreCardUtil = new ScoreCardUtil(
								ScoreMainActivity.this);
						int activityId = scoreCardUtil
								.getActivityIdBySID(mScoreID);
						// With no players stored for the card, nothing is opened.
						if (list != null && list.size() > 0) {
							// The arrays are parallel, so index i describes the same player in
							// each; three players give arrays of length 3.
							int[] mPlayerID = new int[list.size()];
							String[] mPlayer = new String[list.size()];
							String[] mBuddyID = new String[list.size()];
							int[] mTeeIndex = new int[list.size()];
							for (int i = 0; i < list.size(); i++) {
								mPlayerID[i] = list.get(i).profileID;
								mBuddyID[i] = list.get(i).buddyID;
								mTeeIndex[i] = list.get(i).teeType;
							}
							for (int i = 0; i < mBuddyID.length; i++) {
								BuddyManageUtil myUtil = new BuddyManageUtil(
										ScoreMainActivity.this);
								// Display names are looked up one buddy ID at a time, in the same
								// order as the other arrays.
								mPlayer[i] = myUtil.findFriendById(mBuddyID[i]);
							}
							Bundle bundle = new Bundle();
							bundle.putIntArray("teeIndex", mTeeIndex);
							bundle.putStringArray("player", mPlayer);
							bundle.putIntArray("playerID", mPlayerID);

							bundle.putInt("scoreID", mScoreID);
							bundle.putBoolean("canUpdate", true);
							bundle.putInt("iptStyle", iptStyle);
							bundle.putInt("playStyle", gameRule);
							bundle.putInt("courseId", courseId);
							bundle.putString("courseName", courseName);
							bundle.putString("cityName", cityName);
							bundle.putString("playDate", createdOn);
							bundle.putString("remark", comment);
							bundle.putBoolean("isCustom", isCustom);
							bundle.putInt("activityId", activityId);
							// The key is only added for a positive activity ID; otherwise it is
							// left out of the bundle.
							if (activityId > 0) {
								bundle.putBoolean("isSinceAct", true);
							}
							// An input method of 0 opens ScoreFragmentActivity, and any other
							// value opens AdvanceScoreRecordActivity.
							if (iptMethod == 0) {
								goToOthers(ScoreFragmentActivity.class, bundle);

							} else {
								goToOthers(AdvanceScoreRecordActivity.class,
										bundle);
							}
						}
					} else {// 新建计分
						goToOthers(AdvanceNewScoreFragmentActivity.class);

					}
				} else {
					goToOthers(LoginBeforeActivity.class);
				}
				break;

			case 1: // 自定义记分
				if (mApplication.isLogin) {
					if (mHasScoreCard) {
						// A paused card already exists, so the user must confirm before custom
						// scoring.
						showDialog();
					} else {
						goToOthers(CustomSettingsScoreActivity.class);
					}
				} else {
					goToOthers(LoginBeforeActivity.class);
				}
				break;

			case 2: // 历史计分
				if (mApplication.isLogin) {
					goToOthers(ScoreHistoryListActivity.class);
				} else {
					goToOthers(LoginBeforeActivity.class);
				}
				break;

			case 3: // 数据分析
				goToOthers(AnalyseByConditionActivity.class);
				break;
			}
		}
	}

	private void showDialog() {
		AlertDialog.Builder budler = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.dialog));
		budler.setTitle(R.string.alert_dialog_title);
		budler.setMessage(R.string.score_custom_hint);
		budler.setPositiveButton(R.string.bt_sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The card is updated with false and 0, then the paused card is fetched
						// again. If another paused card still exists, the button keeps the
						// continue text and its fields are cached instead.
						new ScoreCardUtil(ScoreMainActivity.this)
								.updatePauseScoreCard(mScoreID, false, 0);
						mHasScoreCard = getHasScoreCard();
						if (mHasScoreCard) {
							mButtonNew.setText(R.string.btext_score_continue);
						} else {
							mButtonNew.setText(R.string.btext_score_new);
						}
						dialog.dismiss();
					}
				});
		budler.setNegativeButton(R.string.bt_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		budler.create().show();
	}

	@Override
	public void setSelectedData(Object object) {
		// A null selection from the removal dialog skips buddy removal. Any other value runs the
		// same removal as message 1.
		if (object != null) {
			SyncAllBuddyUtil syncAllBuddyUtil = new SyncAllBuddyUtil(
					ScoreMainActivity.this, baseParams);
			syncAllBuddyUtil.removalBuddy();
		}
	}
	

}
