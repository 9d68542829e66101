/*
 * Lets the match creator pick a stage and open the scorer settings for it. requestData fetches one
 * SAG_ForScorer holding the match id and name, the stage list and the scorer list on a worker
 * thread, then the handler shows and hides progress and calls refreshUI to inflate one tagged row
 * per stage. A tap sends the tapped stage together with the whole scorer list to the settings
 * screen with request code 1. The list returned from that screen replaces the held one, so later
 * taps pass the updated scorers.
 */
package com.solrenor.activity.teammatch;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.SAG_ForScorer;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Name：TeamMatchStageListForSetScorerActivity<br>
 * Description：创建者设置记分员时的赛程列表，选择赛程后进入记分员设置界面
 */
public class TeamMatchStageListForSetScorerActivity extends BaseActivity{
	private LinearLayout ll_addView ;
	private TextView tv_hint ;
	
	/**
	 * Overwritten by each fetch, including with null when the fetch returns nothing.
	 */
	private SAG_ForScorer sAG_ForScorer ;
	
	private int matchId ; // 必传
	
	@Override
	protected void initIntentData(Bundle bundle) {
		matchId = bundle.getInt("matchId");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_stage_list_for_set_scorer);
		setLayout();
		requestData();
	}
	
	private void setLayout(){
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		((TextView) this.findViewById(R.id.tv_orderyard_title)).setText("记分权限设置");
		tv_hint = (TextView) this.findViewById(R.id.tv_hint);
		ll_addView = (LinearLayout) this.findViewById(R.id.ll_addView);
		tv_hint.setText("温馨提示:\n\t您可以指定一个或多个记分员，负责在比赛当天记录成绩，并直播给其他用户观看。");
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.ib_result: // 返回
				finish();
				break;
			case R.id.rl_item: // 每个item点击事件
				// The null check covers taps made after a fetch that returned nothing.
				if (sAG_ForScorer != null && v.getTag() != null && v.getTag() instanceof SAG_ForScorer.SAG_StageList) {
					SAG_ForScorer.SAG_StageList sag_StageList = (SAG_ForScorer.SAG_StageList)v.getTag();
					
					Bundle bundle = new Bundle();
					// Match id and name come from the fetched data, not from the intent extra.
					bundle.putInt("matchId", sAG_ForScorer.matchId);
					bundle.putString("matchName", sAG_ForScorer.matchName);
					bundle.putSerializable("sag_StageList", sag_StageList);
					// The scorer list for the whole match is sent, not one filtered to this stage.
					bundle.putSerializable("scorerLists", (Serializable)sAG_ForScorer.scorerLists);
					goToOthersForResult(TeamMatchScorerSettingActivity.class, bundle, 1);
				}
				break;
			default:
				break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Bundle data){
		if (data != null) {
			switch (requestCode) {
				case 1:
					if (data.getSerializable("scorerLists") != null) {
						 // Replaced only when the key holds a value, so a result without it keeps
						 // the current scorers.
						 sAG_ForScorer.scorerLists = (List) data.getSerializable("scorerLists");
					}
					break;
				default:
					break;
			}
		}
	}
	private void requestData() {
		new Thread() {
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				// Assigned directly, so a null result replaces earlier data, and message 3 then
				// does not refresh the rows.
				sAG_ForScorer = dataUtil.getScorerSet(matchId, baseParams);
				handler.sendEmptyMessage(2);
				if (sAG_ForScorer != null) {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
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
				case 3: // 填充数据
					refreshUI();
					break;
				default:
					break;
			}
		}
	};
	@SuppressLint("InflateParams")
	private void refreshUI(){
		// Rows are cleared before the list is checked, so a null or empty stage list leaves the
		// container empty.
		ll_addView.removeAllViews();
		if (sAG_ForScorer.sGLists != null) {
			if (sAG_ForScorer.sGLists.size()>0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				int size = sAG_ForScorer.sGLists.size() ;
				int i = 0 ;
				for(SAG_ForScorer.SAG_StageList item:sAG_ForScorer.sGLists){
					View view = View.inflate(this, R.layout.common_single_item_arrow, null);
					RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
					TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
					// A stage without a name keeps the layout's default text.
					if (StringUtil.isNotNull(item.stageName)) {
						tv_item.setText(item.stageName);
					}
					rl_item.setTag(item);
					rl_item.setOnClickListener(this);
					// Backgrounds give rounded ends: one stage gets the single style, while three
					// stages get top, middle and bottom.
					if (size == 1){ // 只有一条的情况下
						rl_item.setBackgroundResource(R.drawable.lv_justone_selecter);
					} else if (i == 0) { // 顶部
						rl_item.setBackgroundResource(R.drawable.linearlayout_top_selecter);
					} else if (i == size - 1) { // 底部
						rl_item.setBackgroundResource(R.drawable.linearlayout_bottom_selecter);
					} else {
						rl_item.setBackgroundResource(R.drawable.linearlayout_middle_selecter);
					}
					ll_addView.addView(view,params);
					i++ ;
				}
			}
		}
		
	}
}
