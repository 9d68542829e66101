/*
 * Shows one player's scorecard for a team activity. actId, pId and playerNm come from the caller's
 * bundle, and a support Loader (TeamSingleSCLoader) fetches the SCLists. The handler shows
 * progress when the loader is created and dismisses it when loading finishes. fillData then writes
 * the header, puts the per-hole records in a list, and sums yardage, par, strokes and to-par into
 * the total row.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.TeamSingleSCAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.TeamSingleSCLoader;
import com.solrenor.structure.SCLists;
import com.solrenor.utils.DateUtil;

public class TeamSingleScordCardActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<SCLists>{
	private int	actId;
	private int	pId;
	private String	playerNm; 
	
	private TextView tv_act_name;
	private TextView tv_course_name;
	private TextView tv_name;
	private TextView tv_date;
	private TextView tv_total_item_1;
	private TextView tv_total_item_2;
	private TextView tv_total_item_3;
	private TextView tv_total_item_4;
	private TextView tv_total_item_5;
	private ListView lv;
	
	@Override
	protected void initIntentData(Bundle bundle) {
	    actId = bundle.getInt("actId");
	    pId = bundle.getInt("pId");
	    playerNm = bundle.getString("playerNm");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_single_sc);
		setLayout();
		// Loader id 0; initLoader reuses an existing loader with that id, and onCreateLoader,
		// which shows the progress bar, runs only when a new one is made.
		getSupportLoaderManager().initLoader(0, null, this);
	}
	private void setLayout(){
		tv_act_name = (TextView) findViewById(R.id.tv_act_name);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_total_item_1 = (TextView) findViewById(R.id.tv_total_item_1);
		tv_total_item_2 = (TextView) findViewById(R.id.tv_total_item_2);
		tv_total_item_3 = (TextView) findViewById(R.id.tv_total_item_3);
		tv_total_item_4 = (TextView) findViewById(R.id.tv_total_item_4);
		tv_total_item_5 = (TextView) findViewById(R.id.tv_total_item_5);
		lv = (ListView) findViewById(R.id.listview);
		((Button)findViewById(R.id.btn_back)).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			}
		};
	};
	@Override
	public Loader<SCLists> onCreateLoader(int arg0, Bundle arg1) {
		handler.sendEmptyMessage(1);
		return new TeamSingleSCLoader(this, actId, pId, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<SCLists> arg0, SCLists scLists) {
		// Progress is dismissed even for a null result, which leaves the screen empty.
		handler.sendEmptyMessage(2);
		if (scLists != null) {
			fillData(scLists);
		}
	}

	@Override
	public void onLoaderReset(Loader<SCLists> arg0) {
		
	}
	
	private void fillData(SCLists scLists){
		tv_act_name.setText(scLists.actNm+"");
		tv_course_name.setText(scLists.courseName+"");
		tv_name.setText(getString(R.string.player_name)+"："+playerNm);
		String scCreated = DateUtil.getDateString(scLists.lActivityOn, DateUtil.sdfyyyy_MM_dd);
		tv_date.setText(getString(R.string.score_play_date)+"："+scCreated);
		// Totals start at 0 and stay 0 when there are no records; the adapter is set only when
		// records exist.
		int yards = 0;
		int par = 0;
		int score = 0;
		int toPar = 0;
		if (scLists.records != null && scLists.records.size() > 0) {
			for (int i = 0; i < scLists.records.size(); i++) {
				yards += scLists.records.get(i).yard;
				par += scLists.records.get(i).stdPar;
				// The record field par holds the player's strokes, and stdPar holds the hole's
				// par.
				score += scLists.records.get(i).par;
				// A hole with 0 strokes does not count toward toPar and keeps its own toPar unset.
				if (scLists.records.get(i).par != 0) {
					toPar += scLists.records.get(i).par - scLists.records.get(i).stdPar;
					// Each played hole stores the running total so far. Example: 5 strokes on par
					// 4, then 3 on par 4, gives +1 on the first hole and 0 on the second.
					scLists.records.get(i).toPar = toPar;
				}
			}
			TeamSingleSCAdapter adapter = new TeamSingleSCAdapter(this, scLists.records);
			lv.setAdapter(adapter);
		}
		tv_total_item_1.setText(yards+"");
		tv_total_item_2.setText(par+"");
		tv_total_item_3.setText(score+"");
		tv_total_item_4.setText(toPar+"");
		// The fifth total is always shown as "--".
		tv_total_item_5.setText("--");
	}
}
