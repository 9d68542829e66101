/*
 * Moves a list of score cards into a new database on a background thread while a progress bar
 * runs, then reports the outcome to a listener. For each card it may first fetch the course's
 * fairway list and write fairway IDs into every player's scores. It then inserts the card into the
 * new store and clears it from the old one. The worker thread only posts message codes. The
 * handler turns them into progress updates or into a listener call with 0 for success, 1 for a
 * failed insert or 2 for a failed fetch, followed by a toast and dismiss. The first failure ends
 * the loop, and cards already moved stay moved.
 */
package com.solrenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.RemovalDBUtil;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.ScoreCard;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

/**
 * 描述： 转化成功失败的dialog
 * 
 */
public class ScoreRemovalDialog extends Dialog {
	private BaseActivity activity;
	private OnDialogSelectListener listener;
	private List<ScoreCard> list;
	private TextView tv_progress;
	private ProgressBar pb;
	private int num = 0;
	private double progress, baseProgress;
	private Bundle baseParams;
	private UpdateDC_User user;
	/**
	 * Created without a looper argument, so it runs on the thread that constructs the dialog; all
	 * view updates from the worker go through these codes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The text sums each card's floored share, so it can end short of 100; for
				// example, three cards of 33.3 each reach about 99.9.
				progress = progress + baseProgress;
				num = num + 1;
				pb.setProgress(num);
				tv_progress.setText(progress + "%");
				break;
			case 1:
				listener.setSelectedData(0);
				Toast.makeText(activity, R.string.score_removal_success,
						Toast.LENGTH_SHORT).show();
				dismiss();
				break;
			case 2:
				listener.setSelectedData(1);
				Toast.makeText(activity, R.string.score_removal_other_error,
						Toast.LENGTH_SHORT).show();
				dismiss();
				break;
			case 3:
				listener.setSelectedData(2);
				Toast.makeText(activity, R.string.score_removal_net_error,
						Toast.LENGTH_SHORT).show();
				dismiss();
				break;
			}
		}
	};

	public ScoreRemovalDialog(Context context, List<ScoreCard> list,
			OnDialogSelectListener listener, Bundle mParams, UpdateDC_User user) {
		super(context, R.style.dialog);
		this.list = list;
		// The context must be a BaseActivity, or this cast fails.
		this.activity = (BaseActivity) context;
		this.listener = listener;
		this.baseParams = mParams;
		this.user = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(activity).inflate(
				R.layout.score_removal_dialog, null);

		// The dialog gets a fixed pixel size chosen by display-width band; for example, width 600
		// falls in 540 to 719 and gives 413 by 383. Below 320, both stay 0.
		int width = 0, height = 0;
		int size = activity.getWindowManager().getDefaultDisplay().getWidth();
		if (size >= 320 && size < 480) {
			width = 245;
			height = 227;
		} else if (size >= 480 && size < 540) {
			width = 367;
			height = 340;
		} else if (size >= 540 && size < 720) {
			width = 413;
			height = 383;
		} else if (size >= 720) {
			width = 551;
			height = 510;
		}

		setContentView(view, new ViewGroup.LayoutParams(width, height));

		setCanceledOnTouchOutside(false);
		// init must run before the thread starts, because the worker's first tick uses pb,
		// tv_progress and baseProgress.
		init();
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < list.size(); i++) {
					RemovalDBUtil removalDBUtil = null;
					// 以9015开头的球场不对应球道
					// A card with no court has no fairways either.
					if (!String.valueOf(list.get(i).courseID).startsWith(
							"9015") && (list.get(i).firstCourtID != 0 || list.get(i).secondCourtID != 0)) {
						CourseFairwayLists mCourseFairwayLists = null;
						DataUtil mDataUtil = null;
						String url = null;
						// If one court ID is zero, the single list of the other court is
						// requested; if both are set, a combined list for the two courts is
						// requested.
						int[] mChoosedCourtIDs = new int[] {
								list.get(i).firstCourtID,
								list.get(i).secondCourtID };
						if (mChoosedCourtIDs[0] == 0) {
							url = UriUtil
									.getUriFairwayList(mChoosedCourtIDs[1]);
						} else if (mChoosedCourtIDs[1] == 0) {
							url = UriUtil
									.getUriFairwayList(mChoosedCourtIDs[0]);
						} else {
							url = UriUtil.getUriTowFairwayList(
									mChoosedCourtIDs[0],
									mChoosedCourtIDs[1]);
						}
						mDataUtil = new DataUtil();
						mCourseFairwayLists = mDataUtil
								.getCourseFairwayLists(url, baseParams);

						// A null result is reported as a network failure with code 3, and the
						// thread ends without touching later cards.
						if (mCourseFairwayLists == null) {
							handler.sendEmptyMessage(3);
							return;
						}

						// The first player's first score decides the mapping, so such a card needs
						// at least one player with at least one score.
						String firstHoleNm = list.get(i).players.get(0).playerScores
								.get(0).holeNm;
						// 不从第一个球道开始时，从第10个球道开始依次对应
						int second = 9;
						for (int m = 0; m < mCourseFairwayLists.fairwayList
								.size(); m++) {
							for (int n = 0; n < list.get(i).players.size(); n++) {
								if (m >= list.get(i).players.get(n).playerScores
										.size()) {
									// A player with fewer scores than the fairway count is skipped
									// for the extra indexes.
									continue;
								}
								if (firstHoleNm
										.equals(mCourseFairwayLists.fairwayList
												.get(0).holeNoDsp)) {
									list.get(i).players.get(n).playerScores
											.get(m).fairwayID = mCourseFairwayLists.fairwayList
											.get(m).fairwayID;
								} else {
									if (second == 18) {
										second = 0;
									}
									list.get(i).players.get(n).playerScores
											.get(m).fairwayID = mCourseFairwayLists.fairwayList
											.get(second).fairwayID;
								}
							}
							// second advances once per fairway rather than per player, so every
							// player at score index m gets the same fairway.
							second++;
						}
					}

					removalDBUtil = new RemovalDBUtil(activity);
					boolean isOk = removalDBUtil.insertDataToNewDB(list.get(i),
							user);

					// The old record is cleared by sID only after the insert succeeds; then one
					// progress tick is posted.
					if (isOk) {
						// 清除旧数据
						removalDBUtil = new RemovalDBUtil(activity);
						removalDBUtil.clearDataOfOldDB(list.get(i).sID);
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(2);
						return;
					}
				}

				// Reached only when every card was inserted; an empty list comes straight here.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void init() {
		pb = (ProgressBar) findViewById(R.id.progressBar);
		tv_progress = (TextView) findViewById(R.id.tv_progress);

		// Each card's share of 100 is floored to one decimal; for example, 7 cards give
		// floor(142.857…) / 10 = 14.2.
		baseProgress = Math.floor((100.0 / list.size()) * 10.0) / 10.0;
		// The bar's maximum is the card count, so the bar fills by whole cards while the text uses
		// baseProgress.
		pb.setMax(list.size());

	}

	/**
	 * Blocking back keeps the dialog up until the worker posts a final code.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键

	}

}
