/*
 * Shows one player's averaged score statistics over a set of rounds picked by round count, by time
 * range, or by a course stored in the shared application analysis info. onCreate binds the views,
 * fills the player and condition labels from the fields that initIntentData stored, and starts a
 * loader. onLoadFinished turns the loaded rounds into one averaged PercentInfo and writes it into
 * the views, or shows a prompt dialog when nothing came back. Both ways of leaving the screen
 * clear the shared analysis info.
 */
package com.solrenor.activity.score;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.dialog.SignInDialog;
import com.solrenor.structure.AnalyzeInfo;
import com.solrenor.structure.PercentInfo;

import java.util.List;

public class AdvanceHistoryAnalyzeActivity extends BaseHistoryAnalyzeActivity {

	private Button btn_back;

	/**
	 * Any value other than 0 or 1 selects course mode in onCreate, which starts loader id 2
	 * instead of 0.
	 */
	private int type;
	private String numCondition;
	private String friendName;
	private TextView tv_avg_total_score;
	private TextView tv_avg_score;
	private TextView tv_avg_putts;
	private TextView tv_avg_bird;
	private TextView tv_avg_par;
	private TextView tv_avg_bogey_one;
	private TextView tv_avg_bogey_two;
	private TextView tv_avg_bogey_others;
	private TextView tv_avg_onfair;
	private TextView tv_avg_onfruit;
	private TextView tv_player;
	private TextView tv_condition;

	@Override
	protected void initIntentData(Bundle bundle) {
		friendID = bundle.getString("friendID");
		friendName = bundle.getString("friendName");
		// Bundle.getInt gives 0 when the key is missing, so an intent without a type is treated as
		// round-count mode.
		type = bundle.getInt("type");
		isCheckedAll = bundle.getBoolean("isCheckedAll");
		// type 0: analyse by number of rounds, 1: analyse by time range
		switch (type) {
		case 0:
			numCondition = bundle.getString("numCondition");
			num = bundle.getInt("num");
			break;
		case 1:
			startTime = bundle.getString("startTime");
			endTime = bundle.getString("endTime");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
		btn_back.setOnClickListener(this);

		tv_player.setText(friendName);

		// onCreate reads type here, so initIntentData must already have run. Modes 0 and 1 both
		// start loader id 0 and differ only in the condition label.
		if (type == 0) {
			tv_condition.setText(numCondition);
			getSupportLoaderManager().initLoader(0, null,
					this);
		} else if (type == 1) {
			// The two dates are joined with "\r\t--\r\t" separators into one label.
			tv_condition.setText(startTime + "\r\t--\r\t" + endTime);
			getSupportLoaderManager().initLoader(0, null,
					this);
		} else {
			// otherwise analyse by the course held in the application
			info = mApplication.mAnalyzeInfo;
			// When no course info is stored, the condition label keeps its layout text, but loader
			// 2 is still started.
			if (info != null) {
				tv_condition.setText(info.courseName);
			}
			getSupportLoaderManager().initLoader(2, null,
					this);
		}

	}

	private void init() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_avg_total_score = (TextView) findViewById(R.id.tv_avg_total_score);
		tv_avg_score = (TextView) findViewById(R.id.tv_avg_score);
		tv_avg_putts = (TextView) findViewById(R.id.tv_avg_putts);
		tv_avg_bird = (TextView) findViewById(R.id.tv_avg_bird);
		tv_avg_par = (TextView) findViewById(R.id.tv_avg_par);
		tv_avg_bogey_one = (TextView) findViewById(R.id.tv_avg_bogey_one);
		tv_avg_bogey_two = (TextView) findViewById(R.id.tv_avg_bogey_two);
		tv_avg_bogey_others = (TextView) findViewById(R.id.tv_avg_bogey_others);
		tv_avg_onfair = (TextView) findViewById(R.id.tv_avg_onfair);
		tv_avg_onfruit = (TextView) findViewById(R.id.tv_avg_onfruit);
		tv_player = (TextView) findViewById(R.id.tv_player);
		tv_condition = (TextView) findViewById(R.id.tv_condition);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The back button clears the shared course info before finishing, as onBackPressed
			// does, so both exit paths leave it null.
			mApplication.mAnalyzeInfo = null;
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		mApplication.mAnalyzeInfo = null;
		super.onBackPressed();
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.advance_analyse_stage);
	}

	/**
	 * Count and stroke averages get a unit string from resources, and the two on-target averages
	 * get a "%" suffix.
	 */
	private void setDataToViews(PercentInfo info) {
		tv_avg_total_score.setText(info.avgTotalScore
				+ getString(R.string.pole_per_field));
		tv_avg_score.setText(info.avgScore
				+ getString(R.string.pole_per_hole));
		tv_avg_putts.setText(info.avgPutts
				+ getString(R.string.push_per_hole));
		tv_avg_bird.setText(info.avgBird
				+ getString(R.string.num_per_field));
		tv_avg_par.setText(info.avgPar
				+ getString(R.string.num_per_field));
		tv_avg_bogey_one.setText(info.avgOneBogey
				+ getString(R.string.num_per_field));
		tv_avg_bogey_two.setText(info.avgTwoBogey
				+ getString(R.string.num_per_field));
		tv_avg_bogey_others.setText(info.avgOthersBogey
				+ getString(R.string.num_per_field));
		tv_avg_onfair.setText(info.avgOnfair + "%");
		tv_avg_onfruit.setText(info.avgOnfruit + "%");
	}

	@Override
	public void onLoadFinished(Loader<List<AnalyzeInfo>> loader,
			List<AnalyzeInfo> data) {
		// A null or empty result skips the statistics and shows the history prompt dialog instead.
		if (data != null && data.size() > 0) {
			List<PercentInfo> percentInfo = getPercent(data);
			int num = data.size();
			String arg = getString(R.string.unit_num);
			// The round count fills the unit_num format string; for example, 5 loaded rounds
			// formats it with 5. The result is parsed as HTML and appended after the player name.
			String s = String.format(arg, num);
			Spanned span = Html.fromHtml(s);
			tv_player.append("\r\t"+"\r\t" + span);
			// The per-round percentages are combined with the round count into the single
			// PercentInfo that is shown.
			PercentInfo info = getPercentInfo(percentInfo,num);
			setDataToViews(info);
		}else{
			final SignInDialog dialog = new SignInDialog(this);
			dialog.setMsg(getString(R.string.history_analyse_prompt));
			dialog.setFinish(true);
			dialog.showDialog();
		}
		// The base handler runs after both branches.
		super.onLoadFinished(loader, data);
	}

}
