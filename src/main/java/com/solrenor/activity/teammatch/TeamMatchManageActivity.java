/*
 * Shows a grid of ten management cells for one team match and enables them according to the
 * match's state. onCreate sizes the cells, then requestData loads the match into detail through
 * DataUtil.getTeamMatchManageForHolder on a worker thread. The handler shows and hides progress
 * around the load, and on message 3 calls refreshUI, which sets each cell's background and click
 * listener from detail.courseId and detail.readyGo. Clicks open the edit, team, check, stage list,
 * scorer or help screens. Results from the edit and check screens update detail and redraw the
 * grid.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.MatchDetail2;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

/**
 * 组队赛 比赛管理
 */
public class TeamMatchManageActivity extends BaseActivity {
	/**
	 * Holds the cells in screen order, row by row. refreshUI relies on index 9 being the help cell
	 * and indices 0 to 2 being the first row.
	 */
	private LinearLayout[] linearLayoutArray = new LinearLayout[10];
	private LinearLayout ll_1_1;
	private LinearLayout ll_1_2;
	private LinearLayout ll_1_3;

	private LinearLayout ll_2_1;
	private LinearLayout ll_2_2;
	private LinearLayout ll_2_3;

	private LinearLayout ll_3_1;
	private LinearLayout ll_3_2;
	private LinearLayout ll_3_3;

	private LinearLayout ll_4_1;

	/**
	 * Stays null until the background load returns, so each click that needs match data checks it
	 * first.
	 */
	private MatchDetail2 detail;
	private int matchId;

	@Override
	protected void initIntentData(Bundle data) {
		matchId = data.getInt("matchId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_manage);
		setLayout();
		requestData();

	}

	private void setLayout() {
		Display display = this.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Each cell is 24% of the display width, so a 1080-pixel display gives (int) 259.2 = 259
		// pixels.
		int cellWidth = (int) (width * 0.24);
		
		TextView tv_orderyard_title = (TextView) findViewById(R.id.tv_orderyard_title);
		tv_orderyard_title.setText(getString(R.string.teamgame_manage));
		
		ll_1_1 = (LinearLayout) findViewById(R.id.ll_1_1);
		ll_1_2 = (LinearLayout) findViewById(R.id.ll_1_2);
		ll_1_3 = (LinearLayout) findViewById(R.id.ll_1_3);
		
		ll_2_1 = (LinearLayout) findViewById(R.id.ll_2_1);
		ll_2_2 = (LinearLayout) findViewById(R.id.ll_2_2);
		ll_2_3 = (LinearLayout) findViewById(R.id.ll_2_3);
		
		ll_3_1 = (LinearLayout) findViewById(R.id.ll_3_1);
		ll_3_2 = (LinearLayout) findViewById(R.id.ll_3_2);
		ll_3_3 = (LinearLayout) findViewById(R.id.ll_3_3);
		
		ll_4_1 = (LinearLayout) findViewById(R.id.ll_4_1);
		
		
		linearLayoutArray[0] = ll_1_1;
		linearLayoutArray[1] = ll_1_2;
		linearLayoutArray[2] = ll_1_3;
		linearLayoutArray[3] = ll_2_1;
		linearLayoutArray[4] = ll_2_2;
		linearLayoutArray[5] = ll_2_3;
		linearLayoutArray[6] = ll_3_1;
		linearLayoutArray[7] = ll_3_2;
		linearLayoutArray[8] = ll_3_3;
		linearLayoutArray[9] = ll_4_1;

		// The first cell's LayoutParams object is resized and set on all ten cells, so every cell
		// becomes the same square.
		if (cellWidth > 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayoutArray[0].getLayoutParams();
			params.width = cellWidth;
			params.height = cellWidth;
			for (int i = 0; i < linearLayoutArray.length; i++) {
				linearLayoutArray[i].setLayoutParams(params);
			}
		}

		Button ib_result = (Button) findViewById(R.id.ib_result);
		// Only the back button gets a listener here; the cells stay unclickable until refreshUI
		// runs after the load.
		ib_result.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Bundle bundle;
		switch (view.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.ll_1_1:
			if (detail != null) {
				bundle = new Bundle();
				bundle.putInt("matchId", matchId);
				bundle.putBoolean("hasStage", detail.hasStage);
				bundle.putBoolean("readyGo", detail.readyGo);

				// Request code 1 lets onActivityResult take courseId, readyGo and minCnt back from
				// the edit screen.
				goToOthersForResult(TeamMatchEditActivity.class, bundle, 1);
			}
			break;
		case R.id.ll_1_2:
			if (detail != null) {
				bundle = new Bundle();
				bundle.putInt("matchId", matchId);
				bundle.putBoolean("hasStage", detail.hasStage);
				bundle.putInt("minCnt", detail.minPCnt);

				goToOthers(TeamMatchAllTeamsActivity.class, bundle);
			}
			break;
		case R.id.ll_1_3:
			if (detail != null) {
				// The status text is the name, then the start date on a new line, then "至" and the
				// end date. A zero date is left out, so with only a name and an end date the text
				// is the name followed directly by "至" and the end date.
				StringBuilder sb = new StringBuilder("");
				if(StringUtil.isNotNull(detail.name)){
					sb.append(detail.name);
				}
				if (detail.lDateFrom > 0) {
					String date = DateUtil.getDateString(detail.lDateFrom, DateUtil.sdfyyyy_MM_dd);
					sb.append("\n" + date);
				}
				if (detail.lDateTo > 0) {
					String date = DateUtil.getDateString(detail.lDateTo, DateUtil.sdfyyyy_MM_dd);
					sb.append("至" + date);
				}
				bundle = new Bundle();
				bundle.putInt("matchId", matchId);
				bundle.putString("status", sb.toString());
				// Request code 2 brings back only readyGo.
				goToOthersForResult(TeamMatchCheckActivity.class, bundle, 2);
			}
			break;
		case R.id.ll_2_1:
			// Five cells open the same stage list and differ only in the type value, 1 to 5.
			gotoStageList(1);
			break;
		case R.id.ll_2_2:
			gotoStageList(2);
			break;
		case R.id.ll_2_3:
			gotoStageList(3);
			break;
		case R.id.ll_3_1:
			if (detail != null) {
				Bundle bundle2 = new Bundle();
				bundle2.putInt("matchId", detail.matchId);
				goToOthers(TeamMatchStageListForSetScorerActivity.class, bundle2);
			}
			break;
		case R.id.ll_3_2:
			gotoStageList(4);
			break;
		case R.id.ll_3_3:
			gotoStageList(5);
			break;
		case R.id.ll_4_1:
			goToOthers(TeamMatchHelpActivity.class);
			break;
		default:
			break;
		}

	}

	private void requestData() {
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				// detail is written on the worker thread and read by the handler on the UI thread.
				// Message 3 follows only when the load returned data.
				detail = dataUtil.getTeamMatchManageForHolder(matchId, baseParams);
				handler.sendEmptyMessage(2);
				if (detail != null) {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle b) {
		if (b != null) {
			// Read before the switch, so a result without the key gives false.
			boolean readyGo = b.getBoolean("readyGo");
			int courseId, minCnt;
			switch (requestCode) {
			case 1:
				courseId = b.getInt("courseId");
				minCnt = b.getInt("minCnt");
				if (detail != null) {
					detail.courseId = courseId;
					detail.readyGo = readyGo;
					detail.minPCnt = minCnt;
					handler.sendEmptyMessage(3);
				}
				if (detail != null) {
					detail.readyGo = readyGo;
					handler.sendEmptyMessage(3);
				}
				break;
			case 2:
				if (detail != null) {
					detail.readyGo = readyGo;
					handler.sendEmptyMessage(3);
				}
				break;
			}
		}
	}

	private void gotoStageList(int type) {
		if (detail != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("matchId", matchId);
			bundle.putInt("type", type);
			// detail.minPCnt is passed under the key maxCnt.
			bundle.putInt("maxCnt", detail.minPCnt);
			goToOthers(TeamMatchStageListActivity.class, bundle);
		}
	}

	private void refreshUI(boolean readyGo, int courseId) {
		int len = linearLayoutArray.length;
		// 最后一个始终可点击
		linearLayoutArray[len - 1].setBackgroundResource(R.drawable.team_match_manage_bg_selecter);
		linearLayoutArray[len - 1].setOnClickListener(this);
		// Shortened by one so the loops below cover only indices 0 to 8.
		len--;
		// With no course (courseId 0), only the edit cell is enabled. With a course and readyGo,
		// all nine are enabled. With a course but no readyGo, only the first row is enabled.
		// Disabled cells get the no-click background and a null listener, so taps on them do
		// nothing.
		if (courseId == 0) {
			for (int i = 0; i < len; i++) {
				if (i == 0) {
					linearLayoutArray[i].setBackgroundResource(R.drawable.team_match_manage_bg_selecter);
					linearLayoutArray[i].setOnClickListener(this);
				} else {
					linearLayoutArray[i].setBackgroundResource(R.drawable.team_match_manage_bg_no_click);
					linearLayoutArray[i].setOnClickListener(null);
				}
			}
		} else {
			if (readyGo) {
				for (int i = 0; i < len; i++) {
					linearLayoutArray[i].setBackgroundResource(R.drawable.team_match_manage_bg_selecter);
					linearLayoutArray[i].setOnClickListener(this);
				}
			} else {
				for (int i = 0; i < len; i++) {
					if (i < 3) {
						linearLayoutArray[i].setBackgroundResource(R.drawable.team_match_manage_bg_selecter);
						linearLayoutArray[i].setOnClickListener(this);
					} else {
						linearLayoutArray[i].setBackgroundResource(R.drawable.team_match_manage_bg_no_click);
						linearLayoutArray[i].setOnClickListener(null);
					}
				}
			}
		}
	}

	/**
	 * Created during activity construction on the UI thread, so its messages run there and may
	 * change views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				// Each place in this class that sends message 3 first checks that detail is not
				// null.
				refreshUI(detail.readyGo, detail.courseId);
				break;

			default:
				break;

			}

		}
	};
}
