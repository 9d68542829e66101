/*
 * Draws a random set of Peoria holes for an activity, marks them on an 18-hole grid and uploads
 * the draw. When holesForPeoria arrives in the intent, the stored holes are parsed and shown and
 * further draws are refused. Otherwise requestData loads course info to build parList. A start
 * click spins ll_circle, and after time milliseconds handler code 2 computes holes with
 * PeoriaRandomHoleUtil, highlights them and calls uploadData. The draw uses 0-based hole indexes,
 * while uploads and holesForPeoria use 1-based hole numbers.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.PeoriaRandomHoleUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectHoleForPeoriaActivity extends BaseActivity {
	/**
	 * Index 0..17 holds the views tv_1..tv_18 found in setLayout.
	 */
	private TextView[] tVArray = new TextView[18];
	/**
	 * Milliseconds the circle spins before the draw in handler code 2 runs.
	 */
	private int time = 3000;
	/**
	 * 1 means a new draw may start; onClick ignores the start button while it is 2.
	 */
	private int status = 1;
	private List<Integer> holeNumList;
	private List<Integer> parList;
	private Button bt_start;
	private CourseFairwayLists courseFairwayLists;
	private int actId;
	private int fCourtId;
	private int sCourtId;
	private LinearLayout ll_circle;
	private int type;

	/**
	 * Comma-separated 1-based hole numbers from an earlier draw; non-empty means the draw is
	 * already done.
	 */
	private String holesForPeoria;

	/**
	 * Once true, changeAnimation no longer starts the rotation.
	 */
	private boolean isStop;
	/**
	 * Set after the first draw so the next start calls resetUI.
	 */
	private boolean isNeedResetUI;
	/**
	 * Set after a successful upload; it blocks another draw like holesForPeoria does.
	 */
	private boolean isReFresh;

	@Override
	protected void initIntentData(Bundle bundle) {
		actId = bundle.getInt("actId");
		fCourtId = bundle.getInt("fCourtId");
		sCourtId = bundle.getInt("sCourtId");
		type = bundle.getInt("type");
		holesForPeoria = bundle.getString("holesForPeoria");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_select_hole_for_peoria);

		setLayout();

		if (!StringUtil.isNotNull(holesForPeoria)) {
			requestData();
		} else {
			// Each part must be an integer or parseInt throws, so "3,7,12" becomes [3, 7, 12].
			String[] holesArray = holesForPeoria.split(",");
			if (holesArray != null && holesArray.length > 0) {
				holeNumList = new ArrayList<Integer>();
				for (int i = 0; i < holesArray.length; i++) {
					int holeNm = Integer.parseInt(holesArray[i]);
					holeNumList.add(holeNm);
				}

				reFreshUI(holeNumList);
				bt_start.setText(getString(R.string.end_extract));
			}

		}
	}

	private void requestData() {
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(3);
				String url = UriUtil.getCourtInfo(actId, fCourtId, sCourtId, 1);
				// courseFairwayLists is written here and read by handler code 5, which is posted
				// only after this assignment.
				courseFairwayLists = dataUtil.getCourtInfo(url, baseParams);
				handler.sendEmptyMessage(4);
				// Without fairway data, parList stays null and a start click shows no_par_data.
				if (courseFairwayLists != null && courseFairwayLists.shortList != null
						&& courseFairwayLists.shortList.size() > 0) {
					handler.sendEmptyMessage(5);
				}
			};
		}.start();
	}

	private void setLayout() {
		TextView tv_hint = (TextView) findViewById(R.id.tv_hint);
		switch (type) {
		case 2:
			tv_hint.setText(getString(R.string.peoria_random_hole_hint_peoria));
			break;
		case 3:
			tv_hint.setText(getString(R.string.peoria_random_hole_hint_double_peoria));
			break;
		case 4:
			tv_hint.setText(getString(R.string.peoria_random_hole_hint_new_peoria));
			break;
		case 5:
			tv_hint.setText(getString(R.string.peoria_random_hole_hint_new_new_peoria));
			break;
		default:
			break;
		}

		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		bt_start = ((Button) findViewById(R.id.bt_start));
		bt_start.setOnClickListener(this);

		// Resolve the view ids tv_1 .. tv_18 by name via reflection on R.id
		for (int i = 0; i < 18; i++) {
			String tvIdName = "tv_" + (i + 1);
			int viewId = 0;
			try {
				// The static field value of R.id.tv_N is read reflectively; on failure viewId
				// stays 0.
				viewId = Integer.parseInt(R.id.class.getDeclaredField(tvIdName).get(null).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			TextView textView = (TextView) findViewById(viewId);
			tVArray[i] = textView;
		}
		ll_circle = (LinearLayout) findViewById(R.id.ll_circle);

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				changeAnimation();
				break;
			// Posted time milliseconds after the start click; it stops the spin and performs the
			// draw.
			case 2:
				ll_circle.clearAnimation();

				status = 2;

				isNeedResetUI = true;

				PeoriaRandomHoleUtil peoriaRandomHoleUtil = new PeoriaRandomHoleUtil(type, parList);
				// The returned values are 0-based indexes, matching the -1 in reFreshUI and the +1
				// in uploadData.
				holeNumList = peoriaRandomHoleUtil.getHoleByCompetitionType();
				isStop = true;
				reFreshUI(holeNumList);

				status = 1;
				bt_start.setText(getString(R.string.end_extract));

				// The draw is shown first and then sent on its own thread.
				uploadData();
				break;
			case 3:
				mMyProgressBar.show("");
				break;
			case 4:
				mMyProgressBar.dismiss();
				break;
			case 5:
				parList = new ArrayList<Integer>();
				// Collects one par per entry in shortList, in list order.
				for (int i = 0; i < courseFairwayLists.shortList.size(); i++) {
					parList.add(courseFairwayLists.shortList.get(i).par);
				}
				break;
			case 6:
				Toast.makeText(SelectHoleForPeoriaActivity.this, getString(R.string.upload_success), Toast.LENGTH_SHORT)
						.show();
				isReFresh = true;
				break;
			default:
				break;
			}
		}
	};

	private void changeAnimation() {
		if (!isStop) {
			ll_circle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_rotate));

		}

	}

	private void uploadData() {
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();

				StringBuilder sb = new StringBuilder();
				int holeNum;
				for (int i = 0; i < holeNumList.size(); i++) {
					// Turns 0-based indexes into hole numbers, so [0, 4, 17] is sent as "1,5,18".
					holeNum = holeNumList.get(i) + 1;

					if (i == holeNumList.size() - 1) {
						sb.append(holeNum);
					} else {
						sb.append(holeNum).append(",");
					}
				}
				handler.sendEmptyMessage(3);
				JasonResult jasonResult = dataUtil.uploadPeoriaholes(actId, sb.toString(), baseParams);
				handler.sendEmptyMessage(4);

				// Only a result with Code 0 produces the success toast and blocks redrawing;
				// failures are silent.
				if (jasonResult != null && jasonResult.Code == 0) {
					handler.sendEmptyMessage(6);
				}
			};
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			back();
			break;
		case R.id.bt_start:

			if (StringUtil.isNotNull(holesForPeoria) || isReFresh) {
				Toast.makeText(SelectHoleForPeoriaActivity.this, getString(R.string.extracted_hole_hint),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (null == parList || 0 == parList.size()) {
				Toast.makeText(SelectHoleForPeoriaActivity.this, getString(R.string.no_par_data), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Every hole is set back to the normal background before a new draw.
			for (int i = 0; i < tVArray.length; i++) {
				tVArray[i].setBackgroundResource(R.drawable.team_hole_normal_status);
			}

			switch (status) {
			case 1:
				if (isNeedResetUI) {
					resetUI();
				}

				isStop = false;
				status = 2;
				handler.sendEmptyMessage(1);
				// The draw happens when this delayed message arrives, while the rotation runs.
				handler.sendEmptyMessageDelayed(2, time);
				break;
			case 2:
				break;
			}

			break;
		default:
			break;
		}
	}

	private void reFreshUI(List<Integer> holeNumList) {
		if (holeNumList == null || holeNumList.size() <= 0)
			return;

		int index;
		for (int i = 0; i < tVArray.length; i++) {
			// Stored holes are 1-based and are compared with the label as is; a fresh draw is
			// 0-based, so label 5 matches index 4.
			if(StringUtil.isNotNull(holesForPeoria)){
				index=Integer.parseInt(tVArray[i].getText().toString());
			}else{
				index=Integer.parseInt(tVArray[i].getText().toString()) - 1;
			}
			
			// Holes in the draw keep the normal background and all others get the not-normal
			// background.
			if (holeNumList.contains(index)) {
				tVArray[i].setBackgroundResource(R.drawable.team_hole_normal_status);
			} else {
				tVArray[i].setBackgroundResource(R.drawable.team_hole_not_normal_status);
			}
		}
	}

	private void resetUI() {
		for (int i = 0; i < tVArray.length; i++) {
			tVArray[i].setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		back();
		// The refresh result is delivered through back() before the default back handling runs.
		super.onBackPressed();
		
	}
	
	private void back(){
		Bundle bundle = new Bundle();
		bundle.putBoolean("isReFresh", true);
		backForResult(TeamActivityDetailActivity.class, bundle, 1);
	}
}
