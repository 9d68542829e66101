/*
 * Shows a round's score card for up to four players, with the in-progress bottom bar when
 * mCanModify is set and the alter bar otherwise, and keeps the history bar hidden in both cases.
 * Most state, such as the player lists, the menu icons, position and isClick, lives in
 * ScoreRecordActivity. onCreate finds the views, wires the click handlers, fills the player lists
 * from mPlayer and mPlayerID, and only then starts the score loader. onClick sends each tap to its
 * action; most menu items also close the pop-up menu and reset isClick. The nested loader reads
 * saved scores for a set of player IDs off the main thread and caches them.
 */
package com.solrenor.activity.score;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.db.ScoreCardRecordUtil;
import com.solrenor.dialog.AdvanceScoreInputDialog;
import com.solrenor.structure.ErrorInfo;
import com.solrenor.structure.PlayerScore;

import java.util.List;

public class ScoreFragmentActivity extends ScoreRecordActivity {

	private Button btn_score_over, btn_score_pause, btn_score_analyze;// 进行中的按钮

	// 修改分数
	private Button btn_alter_back, btn_alter_finish, btn_score_alter,
			btn_alter_analyze;
	protected TextView tv_record_date, tv_course_name, tv_remark;

	// 进行中、修改、历史三种底部栏
	protected RelativeLayout rl_score_underway, rl_score_alter,
			rl_score_history;
	private Button btn_player_1, btn_player_2, btn_player_3, btn_player_4;
	protected TextView tv_player_1, tv_player_2, tv_player_3, tv_player_4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		if (mCanModify) {
			rl_score_underway.setVisibility(View.VISIBLE);
			rl_score_alter.setVisibility(View.GONE);
			rl_score_history.setVisibility(View.GONE);
			// Loader 50 is started only for an editable card.
			getSupportLoaderManager().initLoader(50,null,loader);
		} else {
			rl_score_underway.setVisibility(View.GONE);
			rl_score_alter.setVisibility(View.VISIBLE);
			rl_score_history.setVisibility(View.GONE);
		}

		// For a custom course only the discover icon is shown, and the reset courts icon is hidden
		// and never given a click listener.
		if (isCustom) {
			iv_record_discover.setVisibility(View.VISIBLE);
			iv_record_checkin.setVisibility(View.GONE);
			iv_record_correct.setVisibility(View.GONE);
			iv_record_rating.setVisibility(View.GONE);
			iv_reset_courts.setVisibility(View.GONE);
		} else {
			iv_reset_courts.setOnClickListener(this);
		}

		tv_course_name.setText(courseName);
		tv_record_date.setText(playDate);
		// The remark is shown after a full-width colon.
		tv_remark.setText(getString(R.string.remark) + "：" + remark);// 显示备注

		btn_alter_back.setOnClickListener(this);
		btn_score_alter.setOnClickListener(this);
		btn_alter_analyze.setOnClickListener(this);
		btn_alter_finish.setOnClickListener(this);
		btn_score_analyze.setOnClickListener(this);
		btn_score_pause.setOnClickListener(this);
		btn_score_over.setOnClickListener(this);

		iv_expand.setOnClickListener(this);
		iv_shrink_big.setOnClickListener(this);
		ll_menu.setOnClickListener(this);

		iv_record_checkin.setOnClickListener(this);
		iv_record_correct.setOnClickListener(this);
		iv_record_end.setOnClickListener(this);
		iv_record_rating.setOnClickListener(this);
		iv_record_discover.setOnClickListener(this);
		iv_score_share.setOnClickListener(this);

		btn_player_1.setOnClickListener(this);
		btn_player_2.setOnClickListener(this);
		btn_player_3.setOnClickListener(this);
		btn_player_4.setOnClickListener(this);

		// Draws the page for the current position before the player buttons are filled in below.
		onPageChanged(position);

		// Index i pairs each name with the same-index ID and with the i-th of the four buttons and
		// labels added in init, so mPlayerID must be at least as long as mPlayer.
		for (int i = 0; i < mPlayer.length; i++) {
			playerList.add(mPlayer[i]);
			playerIDList.add(mPlayerID[i]);// 选手IDList
			btnList.get(i).setVisibility(View.VISIBLE);
			tvPlayerList.get(i).setText(mPlayer[i]);// 显示选手名
		}
		// PLAYER_LOADER loads the scores for the players added above, so it starts only after
		// playerIDList is filled.
		getSupportLoaderManager().initLoader(PLAYER_LOADER, null,scoreLoader);
	}

	/**
	 * Finds the views used by onCreate and onClick.
	 */
	private void init() {
		rl_score_underway = (RelativeLayout) findViewById(R.id.rl_score_underway);
		btn_score_over = (Button) findViewById(R.id.btn_score_over);
		btn_score_pause = (Button) findViewById(R.id.btn_score_pause);
		btn_score_analyze = (Button) findViewById(R.id.btn_score_analyze);

		rl_score_alter = (RelativeLayout) findViewById(R.id.rl_score_alter);
		btn_alter_back = (Button) findViewById(R.id.btn_alter_back);
		btn_score_alter = (Button) findViewById(R.id.btn_score_alter);
		btn_alter_analyze = (Button) findViewById(R.id.btn_alter_analyze);

		rl_score_history = (RelativeLayout) findViewById(R.id.rl_score_history);
		btn_alter_finish = (Button) findViewById(R.id.btn_alter_finish);

		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_record_date = (TextView) findViewById(R.id.tv_record_date);
		tv_remark = (TextView) findViewById(R.id.tv_remark);

		iv_expand = (ImageView) findViewById(R.id.iv_expand);
		iv_shrink_big = (ImageView) findViewById(R.id.iv_shrink_big);

		iv_record_checkin = (ImageView) findViewById(R.id.iv_record_checkin);
		iv_record_correct = (ImageView) findViewById(R.id.iv_record_correct);
		iv_record_end = (ImageView) findViewById(R.id.iv_record_end);
		iv_record_discover = (ImageView) findViewById(R.id.iv_record_discover);
		iv_record_rating = (ImageView) findViewById(R.id.iv_record_rating);
		iv_score_share = (ImageView) findViewById(R.id.iv_score_share);
		iv_reset_courts = (ImageView) findViewById(R.id.iv_reset_courts);

		ll_memo = (LinearLayout) findViewById(R.id.ll_memo);
		ll_menu = (LinearLayout) findViewById(R.id.ll_menu);

		btn_player_1 = (Button) findViewById(R.id.btn_player_1);
		btn_player_2 = (Button) findViewById(R.id.btn_player_2);
		btn_player_3 = (Button) findViewById(R.id.btn_player_3);
		btn_player_4 = (Button) findViewById(R.id.btn_player_4);

		tv_player_1 = (TextView) findViewById(R.id.tv_player_1);
		tv_player_2 = (TextView) findViewById(R.id.tv_player_2);
		tv_player_3 = (TextView) findViewById(R.id.tv_player_3);
		tv_player_4 = (TextView) findViewById(R.id.tv_player_4);

		// 添加按钮到集合
		btnList.add(btn_player_1);
		btnList.add(btn_player_2);
		btnList.add(btn_player_3);
		btnList.add(btn_player_4);
		// 添加人员信息
		tvPlayerList.add(tv_player_1);
		tvPlayerList.add(tv_player_2);
		tvPlayerList.add(tv_player_3);
		tvPlayerList.add(tv_player_4);

		// In this mode the update-fairway icon is shown and wired, and the reset courts icon is
		// hidden.
		if (isSinceAct) {
			ImageView iv_update_course_fairway = (ImageView) findViewById(R.id.iv_update_course_fairway);
			iv_update_course_fairway.setOnClickListener(this);
			iv_update_course_fairway.setVisibility(View.VISIBLE);
			iv_reset_courts.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 进行中
		case R.id.btn_score_over:

			// isClick true means this tap opens the menu and shows the pressed background; the
			// flag then flips so the next tap closes it.
			if (isClick) {
				ll_menu.setVisibility(View.VISIBLE);
				btn_score_over.setBackgroundResource(R.drawable.menu_left_down);
			} else {
				ll_menu.setVisibility(View.GONE);
				btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			}
			isClick = !isClick;
			break;
		// 备注
		case R.id.iv_expand:
			iv_expand.setVisibility(View.GONE);
			ll_memo.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_shrink_big:
			ll_memo.setVisibility(View.GONE);
			iv_expand.setVisibility(View.VISIBLE);
			break;
		// Tapping the menu area closes it and sets isClick back to true, so the next tap on
		// btn_score_over opens it again; the menu actions below do the same reset.
		case R.id.ll_menu:
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		case R.id.iv_score_share:
			showShareDialog();
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		case R.id.iv_reset_courts:
			goToResetCourts();
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			break;
		// 数据分析
		case R.id.btn_score_analyze:
			scoreAnalyze();
			break;

		case R.id.iv_record_end:
			// The round is finished first, then the profile status is updated.
			scoreFinish();
			updateProfileStatus();
			break;
		case R.id.iv_record_rating:// 评分
			super.assess();
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		case R.id.iv_record_correct:// 纠错
			super.correctError(id, name, sLat, sLgt, 1);
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		case R.id.iv_record_checkin:// 球场签到
			super.signIn(id, name, sLat, sLgt, 1);
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		case R.id.iv_update_course_fairway:// 更新球场球道
			updateCourseFairway(activityId);
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		case R.id.iv_record_discover:// 发现新球场
			// Builds a correction report of type 2 for this course; a user who is not logged in is
			// reported with Uid 0 and an empty password.
			ErrorInfo info = new ErrorInfo();
			info.TargetType = targetType;//目标类型
			info.TargetID = courseId;
			info.CorrectType = 2;// 错误类型
			boolean isLogin = mApplication.isLogin;
			if (isLogin) {
				info.Uid = mApplication.update_DC_User.CustomerId;
				info.Pwd = mApplication.update_DC_User.Password;
			} else {
				info.Uid = 0;
				info.Pwd = "";
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", info);
			goToOthers(DiscoverNewCourseActivity.class, bundle);
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		// 返回
		case R.id.btn_alter_back:
			// Resets the current player page to the first before closing; onBackPressed does the
			// same, while pause and finish leave position as it is.
			position = 0;
			finish();
			break;
		// 修改
		case R.id.btn_score_alter:
			modify();
			break;
		// 数据分析
		case R.id.btn_alter_analyze:
			scoreAnalyze();
			break;
		// 完成
		case R.id.btn_alter_finish:
			finish();
			break;
		// 暂停
		case R.id.btn_score_pause:
			finish();
			break;
		// 选手
		case R.id.btn_player_1:
			// Each player button sets position to its index, 0 to 3, and redraws that player's
			// page.
			position = 0;
			onPageChanged(position);
			break;
		case R.id.btn_player_2:
			position = 1;
			onPageChanged(position);
			break;
		case R.id.btn_player_3:
			position = 2;
			onPageChanged(position);
			break;
		case R.id.btn_player_4:
			position = 3;
			onPageChanged(position);
			break;
		}
	}

	// 返回键
	@Override
	public void onBackPressed() {
		position = 0;
		super.onBackPressed();
	}

	// 修改
	private void modify() {
		// setDatas refreshes datas before it is handed to the dialog, which opens on the current
		// player.
		setDatas();
		AdvanceScoreInputDialog aDialog = new AdvanceScoreInputDialog(
				this, this, courseName, cityName, position, 0,
				datas, playerList, mTeeIndex, isCustom,mPlayerID);
		aDialog.show();
	}

	/**
	 * Loads each listed player's scores from the local score card record table.
	 */
	public static class ScoreCourtDetailLoader extends
			AsyncTaskLoader<List<PlayerScore>> {

		private Context context;
		private int[] mPlayerIDs;
		private List<PlayerScore> mPlayerScores;

		public ScoreCourtDetailLoader(Context context, int[] playerIDs) {
			super(context);
			this.context = context;
			mPlayerIDs = playerIDs;
		}

		@Override
		public List<PlayerScore> loadInBackground() {
			return new ScoreCardRecordUtil(context)
					.queryDataFromScoreCardRecordByPlayer(mPlayerIDs);
		}

		/**
		 * Keeps the result even while stopped, so onStartLoading can hand it out again later; it
		 * is only delivered while started.
		 */
		@Override
		public void deliverResult(List<PlayerScore> data) {
			mPlayerScores = data;
			if (isStarted()) {
				super.deliverResult(data);
			}
		}

		@Override
		protected void onStartLoading() {
			// A cached result is delivered at once; a new query runs only if content changed or
			// nothing is cached yet.
			if (null != mPlayerScores) {
				deliverResult(mPlayerScores);
			}
			if (takeContentChanged() || null == mPlayerScores) {
				forceLoad();
			}
		}

		@Override
		protected void onStopLoading() {
			// Stopping cancels any query still running.
			cancelLoad();
		}

	}
}
