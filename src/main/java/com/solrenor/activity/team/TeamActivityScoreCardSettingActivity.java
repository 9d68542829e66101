/*
 * Sets up the score card for a team activity by reusing the parent score screen, with course,
 * courts, date and players fixed by the launching bundle instead of chosen by the user.
 * initIntentData stores the bundle values, then onCreate calls init, initTwo and initDataAndPage
 * in that order before wiring listeners. initTwo hides course selection, shows the rule name and,
 * when a course ID is present, starts a loader. The loader callbacks post to the handler to show
 * and dismiss progress, and they keep the fairway data in mCourseFairwayLists. initDataAndPage
 * fills the court IDs, hole labels and one row per player.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.score.AdvanceNewScoreFragmentActivity;
import com.solrenor.loader.TeamRequestFairwayListsLoader;
import com.solrenor.structure.ActGrpDetail;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamActivityScoreCardSettingActivity extends AdvanceNewScoreFragmentActivity {
	private List<ActGrpDetail.GroupUser> player;
	private TextView tvScoreSystem;
	private String gameRuleName, actCreatedOn;
	private List<Integer> courtIDList;
	private List<String> courtNameList;
	private TeamRequestFairwayListsLoader loader;
	private String teamName, actName;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		isCustom = false;
		player = (List<ActGrpDetail.GroupUser>) bundle.getSerializable("player");
		courseName = bundle.getString("courseName");
		courseID = bundle.getInt("courseID");
		gameRule = bundle.getInt("gameRule");
		gameRuleName = bundle.getString("gameRuleName");
		actCreatedOn = bundle.getString("actCreatedOn");
		courtIDList = bundle.getIntegerArrayList("courtID");
		courtNameList = bundle.getStringArrayList("courtName");
		actGrpId = bundle.getInt("actGrpId");
		activityId = bundle.getInt("activityId");	
		// gameRule was read from the bundle just above and is overwritten with 0 here, so the
		// bundled value does not last past this method.
		gameRule = 0;
		teamName = bundle.getString("tNm");
		actName = bundle.getString("actNm");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already false while the parent's onCreate runs.
		isNeedGPS = false;
		super.onCreate(savedInstanceState);
		init();
		initTwo();
		initDataAndPage();
		isSinceAct = true;
		tv_step_1.setOnClickListener(this);
		tv_step_2.setOnClickListener(this);
		tv_step_3.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		btn_set_1.setOnClickListener(this);
		btn_set_2.setOnClickListener(this);
		btn_set_3.setOnClickListener(this);
		btn_set_4.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		btn_score_begin.setOnClickListener(this);
		rl_strip.setOnClickListener(this);

		rg_play_style.setOnCheckedChangeListener(this);
		rg_record_style.setOnCheckedChangeListener(this);
		
		// The stored input method defaults to 1 when it is absent, so only an explicit 0 selects
		// normal recording and any other value selects fast recording.
		if(sp.getInt("iptMethod", 1) == 0){
			rb_record_normal.setChecked(true);
		}else{
			rb_record_fast.setChecked(true);
		}

	}
	
	private void initTwo(){
		et_remark.setText("参加了"+teamName + "举办的" + actName+"活动!");
		// The strip is made unclickable even though onCreate later attaches a listener to it.
		rl_strip.setClickable(false);
		rl_strip.setEnabled(false);
		rl_strip.setFocusable(false);
		tv_play_date.setText(actCreatedOn);
		
		ll_add_more.setVisibility(View.GONE);
		tvScoreSystem = (TextView) findViewById(R.id.tv_score_system);
		tvScoreSystem.setVisibility(View.VISIBLE);
		tvScoreSystem.setText(gameRuleName);
		rg_play_style.setVisibility(View.GONE);
		tv_step_1.setVisibility(View.GONE);
		ll_header.setBackgroundResource(TITLE_BG_2[0]);
		ll_set_and_more.setVisibility(View.VISIBLE);
		ll_select_course.setVisibility(View.GONE);
		ll_set_t.setVisibility(View.VISIBLE);
		ll_set_more.setVisibility(View.GONE);
		tv_score_title.setVisibility(View.GONE);
		btn_score_begin.setVisibility(View.VISIBLE);
		// getInt returns 0 when the key is missing, so 0 means there is no course: no progress is
		// shown and no fairway data is loaded.
		if(courseID!=0){
			handler.sendEmptyMessage(1);
			// courseID is only the loader's ID; onCreateLoader ignores it and builds the URL from
			// activityId.
			getSupportLoaderManager().initLoader(courseID, null,courtLoader);
		}
	}
	
	/**
	 * Codes: 1 shows progress, 2 dismisses it, 3 shows a toast saying there is no court data. The
	 * handler is bound to the thread that builds the activity, so the UI changes run there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				Toast.makeText(TeamActivityScoreCardSettingActivity.this, getString(R.string.no_court_data), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	protected LoaderManager.LoaderCallbacks<CourseFairwayLists> courtLoader = new LoaderManager.LoaderCallbacks<CourseFairwayLists>() {
		@Override
		public void onLoaderReset(Loader<CourseFairwayLists> loader) {
		}

		@Override
		public void onLoadFinished(Loader<CourseFairwayLists> loader,
								   CourseFairwayLists courtLists) {
			// Progress is dismissed before the null check, so the spinner closes whether or not
			// data arrived.
			handler.sendEmptyMessage(2);
			if (courtLists == null){
				handler.sendEmptyMessage(3);
			}else {
				mCourseFairwayLists = courtLists;
			}
		}

		@Override
		public Loader<CourseFairwayLists> onCreateLoader(int id, Bundle args) {
			String url = UriUtil.getCourtInfo(activityId,0,0,2);
			// The loader field is cached, so a later creation returns the same instance with the
			// URL and params from the first call.
			if(loader == null){
				loader = new TeamRequestFairwayListsLoader(TeamActivityScoreCardSettingActivity.this, url,baseParams);
			}
			return loader;
		}

	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_step_2:
			if(isClick){
				ll_header.setBackgroundResource(TITLE_BG_2[0]);
				ll_set_and_more.setVisibility(View.VISIBLE);
				ll_select_course.setVisibility(View.GONE);
				ll_set_t.setVisibility(View.VISIBLE);
				ll_set_more.setVisibility(View.GONE);
				tv_score_title.setVisibility(View.GONE);
				btn_score_begin.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(TeamActivityScoreCardSettingActivity.this, R.string.score_record_please_step1, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_step_3:
			if (isClick) {
				ll_header.setBackgroundResource(TITLE_BG_2[1]);
				ll_set_and_more.setVisibility(View.VISIBLE);
				ll_set_more.setVisibility(View.VISIBLE);
				ll_select_course.setVisibility(View.GONE);
				ll_set_t.setVisibility(View.GONE);
				tv_score_title.setVisibility(View.GONE);
				btn_score_begin.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(TeamActivityScoreCardSettingActivity.this, R.string.score_record_please_step1, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void initDataAndPage() {
		// Returns with no court IDs, which leaves isClick false and the player rows as the parent
		// left them.
		if (courtIDList == null || courtIDList.size() <= 0) {
			return;
		}

		mChoosedCourtIDs = new int[courtIDList.size()];
		for (int i = 0; i < courtIDList.size(); i++) {
			mChoosedCourtIDs[i] = courtIDList.get(i);
		}

		String courtName1 = null, courtName2 = null;
		String tag = getString(R.string.field);
		// With several names the array is sized to the list, but only the first two slots are
		// filled. The else branch expects at least one name.
		if (courtNameList.size() > 1) {
			holeTypes = new String[courtNameList.size()];
			courtName1 = courtNameList.get(0).trim();
			courtName2 = courtNameList.get(1).trim();
			holeTypes[0] = courtName1;
			holeTypes[1] = courtName2;
		} else {
			holeTypes = new String[1];
			courtName1 = courtNameList.get(0).trim();
			holeTypes[0] = courtName1;
		}

		tv_score_title.setVisibility(View.GONE);
		btn_score_begin.setVisibility(View.VISIBLE);
		ll_header.setBackgroundResource(TITLE_BG_2[0]);
		ll_set_and_more.setVisibility(View.VISIBLE);
		ll_select_course.setVisibility(View.GONE);
		ll_set_t.setVisibility(View.VISIBLE);
		ll_set_more.setVisibility(View.GONE);
		
		// Label is the tee name at index 2, a dash, the first court name and the first hole label.
		// For example, tee "T", court "A" and hole "1" give "T-A1".
		baseItem.setT_and_hole(score_t[2] + "-" + courtName1 + score_hole[0]);

		for (int i = 0; i < rl_players.length; i++) {
			rl_players[i].setVisibility(View.GONE);
		}

		mPlayer = null;
		
		StringBuffer sb = new StringBuffer();
		sb.append(courseName);
		sb.append("（");
		// With courts "A" and "B" and course "C", the loop gives "C（A<tag>/B<tag>）". Any index
		// other than 1 appends courtName1.
		for (int i = 0; i < holeTypes.length; i++) {
			if(i == 1){
				sb.append("/");
				sb.append(courtName2);
			}else{
				sb.append(courtName1);
			}
			sb.append(tag);
		}
		sb.append("）");
		tv_course_name.setText(sb.toString());
		
		// Unlocks the step tabs in onClick.
		isClick = true;
		
		mFirstHoleList = new ArrayList<Integer>();
		mTeeNameList = new ArrayList<String>();
		mPlayer = new String[player.size()];
		mFriendID = new String[player.size()];
		mTeeIndex = new int[player.size()];
		int i = 0;
		// Each player takes the row at the same index, so the player count must not exceed
		// rl_players, tv_players and playerList. Every player starts on tee index 2 and first hole
		// 0, which matches the label built above.
		for (ActGrpDetail.GroupUser groupUser : player) {
			mPlayer[i] = groupUser.alias;
			mFriendID[i] = groupUser.uId + "";
			rl_players[i].setVisibility(View.VISIBLE);
			tv_players[i].setText(mPlayer[i]);
			playerList.get(i).setText(baseItem.getT_and_hole());
			mTeeIndex[i] = 2;
			playerList.get(i).setBackgroundResource(BTN_PLAYER_BG[mTeeIndex[i]]);

			mFirstHoleList.add(0);
			mTeeNameList.add(score_t[2]);
			i++;
		}
	}
}
