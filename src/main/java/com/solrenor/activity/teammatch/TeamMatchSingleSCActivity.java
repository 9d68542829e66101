/*
 * Shows an 18-hole score card for one team-match group, lets the user key in each player's
 * strokes, putts and penalties, and posts the whole card to the server each time a hole is
 * complete. The intent bundle is read first, then setLayout binds views, init picks how many
 * players are scored from the match rule and builds the table from the first group card, and
 * onResume shows the open-hole warning while one is required. Key presses land in
 * setKeyDataToView, which writes into tableData at the cursor (mRowIndex = hole, mColumnIndex =
 * player index + 2) and then moves the cursor. submitSC builds the request with getActivitySC and
 * posts it, and OnLoadFinish reports back through the handler and keeps the returned card SID.
 */
package com.solrenor.activity.teammatch;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.score.AdvanceScoreRecordActivity;
import com.solrenor.adapter.AdvanceScoreTableAdapter;
import com.solrenor.dialog.ListDialog;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.dialog.TopMenuDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.listener.TopMenuClickListener;
import com.solrenor.structure.ActInfo;
import com.solrenor.structure.BrevTNameAndUid;
import com.solrenor.structure.DC_SCActInf;
import com.solrenor.structure.DC_SCMatchGroupInf;
import com.solrenor.structure.DataInfo;
import com.solrenor.structure.GrpScoreCard;
import com.solrenor.structure.GrpScoreCardRecond;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.PlayerScore;
import com.solrenor.structure.SC_GrpPScore;
import com.solrenor.structure.SC_GrpPlayer;
import com.solrenor.structure.SC_SCMatchGroupInf;
import com.solrenor.structure.SC_SGrpScoreCard;
import com.solrenor.structure.ScoreKeyInfo;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.MyListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 记分卡
 */
public class TeamMatchSingleSCActivity extends AdvanceScoreRecordActivity
		implements DataUtil.OnLoadFinishListener, CommonClickListener,
		TopMenuClickListener {

	/**
	 * Player header containers in the order rl_player_1 to rl_player_4; setTableAdapter shows one
	 * per group record, by record index.
	 */
	private List<RelativeLayout> rl_playerList = new ArrayList<RelativeLayout>();

	/**
	 * Markers in header order, shown when that record's vTFlag is set and hidden otherwise.
	 */
	private List<ImageView> iv_vt_markerList = new ArrayList<ImageView>();

	/**
	 * 产品规则 可以记多少人成绩
	 */
	private int playerScoreCnt;
	/**
	 * 站点ID
	 */
	private int matchStageId;
	/**
	 * 分组ID
	 */
	private int stageGroupId;

	/**
	 * 开球洞
	 */
	private int openHoleNo;

	/**
	 * 比赛规则
	 */
	private int matchRule;
	/**
	 * 会员ID
	 */
	private int custId;
	/**
	 * Sent unchanged as Pwd in every submission built by getActivitySC.
	 */
	private String pwd;
	/**
	 * 球洞名称（不包含OUT,IN)
	 */
	private String holeNm;
	/**
	 * 球洞Par值（不包含OUT,IN).
	 */
	private String par;
	/**
	 * Chooses the bt_menu label in setLayout, and onClick later tests that label text to pick
	 * between the top menu and the open-hole picker.
	 */
	private boolean isShowMatchAnalysis;
	/**
	 * 需要开球洞
	 */
	private boolean isNeedSettingOpenHoleNo;
	/**
	 * Comes from the bundle and is set to true once an open hole is picked; init2 keeps warning
	 * while it is false or openHoleNo is not positive.
	 */
	private boolean isBeginScoreCard;

	/**
	 * Created on the thread that builds the activity, so network callbacks reach the UI only
	 * through these messages: 1 shows and 2 hides the progress bar, 5 closes the screen, 6 moves
	 * the input cursor.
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
			case 5:
				finish();
				break;
			// Restores the normal par/score background on the old cursor cell first; otherwise two
			// cells would keep the input highlight.
			case 6:
				// 开球洞已选定，把输入位置移到开球洞第一列
				tableList.get(mRowIndex).getCellValue(mColumnIndex).background = getCellBackgroundNo(
						tableData.get(mRowIndex).par, tableData.get(mRowIndex).scoreList
								.get(mColumnIndex - 2).score);
				// openHoleNo is 1-based and rows are 0-based; column 2 is the first player column.
				// Example: open hole 10 puts the cursor on row 9 and scrolls to row 7, so two rows
				// stay visible above it.
				mRowIndex=openHoleNo-1;
				mColumnIndex=2;
				tableList.get(mRowIndex).getCellValue(mColumnIndex).background = R.drawable.ri_bg_input;
				adapter.notifyDataSetChanged();
				if(mRowIndex>2){
					lv_score.setSelection(mRowIndex - 2);
				}
				break;
			default:
				break;
			}
		};
	};

	/** 赛事信息 */
	private ActInfo actInfo;
	/** 球洞数据 */
	private List<DC_SCMatchGroupInf.DC_ActFairway> fairways;
	private List<BrevTNameAndUid> brevTNameList;
	private String[] playerNm;
	private int[] playerId;

	private String scoreCardID;
	private int currentSID;
	private int currentGrpId;
	private Button bt_setting_openHoleNm;

	/**
	 * Reads the values the caller put in the bundle; the list casts are unchecked, so the extras
	 * must really hold those list types.
	 */
	@Override
	protected void initIntentData(Bundle bundle) {
		actInfo = (ActInfo) bundle.getSerializable("actInfo");
		fairways = (List<DC_SCMatchGroupInf.DC_ActFairway>) bundle.getSerializable("fairways");
		custId = bundle.getInt("custID");
		pwd = bundle.getString("pwd");
		matchRule = bundle.getInt("matchRule");
		matchStageId = bundle.getInt("matchStageId");
		stageGroupId = bundle.getInt("stageGroupId");
		openHoleNo = bundle.getInt("openHoleNo");
		isShowMatchAnalysis = bundle.getBoolean("isShowMatchAnalysis");
		brevTNameList = (List<BrevTNameAndUid>) bundle
				.getSerializable("brevTNameList");
		isBeginScoreCard=bundle.getBoolean("isBeginScoreCard");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These flags and the empty player arrays are set before super.onCreate runs; the real
		// player arrays are sized later in setTableAdapter.
		isSinceTeam = true;
		isAdvance = true;
		mPlayer = new String[0];
		mPlayerID = new int[0];
		super.onCreate(savedInstanceState);

		// setLayout must run before init, because init uses keyList, tvPlayerList and lv_score,
		// which setLayout fills.
		setLayout();
		init();
	}

	
	/**
	 * Runs on every resume, so the open-hole warning comes back each time the screen returns until
	 * an open hole has been set.
	 */
	@Override
	public void onResume() {
		init2();
		super.onResume();
	}

	@Override
	protected void reLoadData() {

	}

	/**
	 * Used by getActivitySC when no open hole is set; that method also writes it back into
	 * openHoleNo.
	 */
	private static final int DEFAULT_OPENHOLENO = 1;

	@Override
	protected void setContentView() {
		setContentView(R.layout.team_match_single_sc);

	}

	/**
	 * Maps the match rule to the number of scored columns: the 4P2B rules score two columns, one
	 * per pair, and every other rule scores four. It then joins the front and back course strings
	 * with "-". setTableAdapter splits that string and reads indexes 0 to 17, so the two halves
	 * together must hold 18 entries.
	 */
	private void init() {
		switch (matchRule) {
		case MatchRuleEnum.PAR_1111:
			playerScoreCnt = 4;
			break;
		case MatchRuleEnum.PAR_4P4B:
			playerScoreCnt = 4;
			break;
		case MatchRuleEnum.PAR_4P2B:
			playerScoreCnt = 2;
			break;
		// 以下规则需要设置开球洞.
		case MatchRuleEnum.HOLE_4P2B:
			isNeedSettingOpenHoleNo =true;
			playerScoreCnt = 2;
			break;
		// HOLE_4P4B and the HOLE_P_* rules fall through into default, so they need an open hole
		// and score four players.
		case MatchRuleEnum.HOLE_4P4B:
		case MatchRuleEnum.HOLE_P_4T4P4B:
		case MatchRuleEnum.HOLE_P_2T4P4B:
			isNeedSettingOpenHoleNo =true;
		default:
			playerScoreCnt = 4;
			break;

		}
		isSetOnFair = false;
		// inputStyle 1 makes setKeyDataToView move across the players of a hole before going to
		// the next hole.
		inputStyle = 1;
		typeIndex=0;
		holeNm = actInfo.fcourseCourtName + "-"
				+ actInfo.scourseCourtName;
		par = actInfo.firstPar + "-" + actInfo.secondPar;
		// Each key gets its position in keyList, which setLayout fills from zero to twelve and
		// then minus.
		for (int i = 0; i < keyList.size(); i++) {
			keyList.get(i).setOnClickListener(
					new MykeyCleckListener(false, i));
		}

		setStyleData(typeIndex);
		for (int i = 0; i < mPlayer.length; i++) {

			playerIDList.add(mPlayerID[i]);
			playerList.add(mPlayer[i]);
			tvPlayerList.get(i).setVisibility(View.VISIBLE);
			tvPlayerList.get(i).setBackgroundResource(BGS_3[mTeeIndex[i]]);
			tvPlayerList.get(i).setText(mPlayer[i]);
			if (mTeeIndex[i] == 0) {
				tvPlayerList.get(i).setTextColor(Color.WHITE);
			}
		}
		if (actInfo != null && actInfo.gscList != null
				&& actInfo.gscList.size() > 0) {
			// Only the first group card is used. The server's SID and card id are kept for
			// submissions, and an empty card id is replaced by a new random UUID so that every
			// post carries one.
			GrpScoreCard gsc = actInfo.gscList.get(0);
			if (gsc != null) {
				setTableAdapter(gsc);
				currentSID = gsc.sID;
				scoreCardID = gsc.scoreCardID;
				if (!StringUtil.isNotNull(scoreCardID)) {
					scoreCardID = UUID.randomUUID().toString();
				}
			}
		}
		// Hole names for the open-hole picker; the position picked in this list, plus one, becomes
		// openHoleNo.
		if (fairways != null && fairways.size() > 0) {
			holeNmList = new ArrayList<String>();
			for (DC_SCMatchGroupInf.DC_ActFairway item : fairways) {
				holeNmList.add(item.holeNm);
			}
		}
	}

	/**
	 * Returns true when it has shown the warning; setKeyDataToView then ignores the key. The
	 * warning appears only for rules that need an open hole, while scoring has not begun or no
	 * hole is set.
	 */
	private boolean init2(){
		boolean result=false;
		if(isNeedSettingOpenHoleNo&&( !isBeginScoreCard||openHoleNo<=0)){
			SingleHintDialog dialog=new SingleHintDialog(this, "重要提示", "因本轮比赛为比洞赛,必须设置开球洞!设置完开球洞后,请严格按照开球洞的顺序来进行记分!", this);
			dialog.show();
			result=true;
		}
		return result;
	}
	
	private void setLayout() {
		// The same button opens either the top menu or the open-hole picker, depending on the
		// label set here.
		bt_setting_openHoleNm=(Button) findViewById(R.id.bt_menu);
		bt_setting_openHoleNm.setOnClickListener(this);
		if(isShowMatchAnalysis){
			bt_setting_openHoleNm.setText("菜单");
		}else{
			bt_setting_openHoleNm.setText("开球洞");
		}
		((Button) findViewById(R.id.bt_result)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("记分卡");

		recordStyle = getResources()
				.getStringArray(R.array.score_key_record_style);
		lv_score = (MyListView) findViewById(R.id.lv_score);
		tv_player_1 = (TextView) findViewById(R.id.tv_player_1);
		tv_player_2 = (TextView) findViewById(R.id.tv_player_2);
		tv_player_3 = (TextView) findViewById(R.id.tv_player_3);
		tv_player_4 = (TextView) findViewById(R.id.tv_player_4);
		rl_playerList.add((RelativeLayout) findViewById(R.id.rl_player_1));
		rl_playerList.add((RelativeLayout) findViewById(R.id.rl_player_2));
		rl_playerList.add((RelativeLayout) findViewById(R.id.rl_player_3));
		rl_playerList.add((RelativeLayout) findViewById(R.id.rl_player_4));

		iv_vt_markerList.add((ImageView) findViewById(R.id.iv_vt_marker_1));
		iv_vt_markerList.add((ImageView) findViewById(R.id.iv_vt_marker_2));
		iv_vt_markerList.add((ImageView) findViewById(R.id.iv_vt_marker_3));
		iv_vt_markerList.add((ImageView) findViewById(R.id.iv_vt_marker_4));

		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_putts = (TextView) findViewById(R.id.tv_putts);
		tv_punalty = (TextView) findViewById(R.id.tv_punalty);

		ll_small_key = (LinearLayout) findViewById(R.id.ll_small_key);
		ll_point_keycord = (LinearLayout) findViewById(R.id.ll_point_keycord);

		tv_onfair = (TextView) findViewById(R.id.tv_onfair);
		iv_zero = (ImageView) findViewById(R.id.iv_zero);
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);
		iv_three = (ImageView) findViewById(R.id.iv_three);
		iv_four = (ImageView) findViewById(R.id.iv_four);
		iv_five = (ImageView) findViewById(R.id.iv_five);
		iv_six = (ImageView) findViewById(R.id.iv_six);
		iv_seven = (ImageView) findViewById(R.id.iv_seven);
		iv_eight = (ImageView) findViewById(R.id.iv_eight);
		iv_nine = (ImageView) findViewById(R.id.iv_nine);
		iv_ten = (ImageView) findViewById(R.id.iv_ten);
		iv_eleven = (ImageView) findViewById(R.id.iv_eleven);
		iv_twelve = (ImageView) findViewById(R.id.iv_twelve);
		iv_minus = (ImageView) findViewById(R.id.iv_minus);

		iv_zero_c = (ImageView) findViewById(R.id.iv_zero_c);
		iv_one_c = (ImageView) findViewById(R.id.iv_one_c);
		iv_two_c = (ImageView) findViewById(R.id.iv_two_c);
		iv_three_c = (ImageView) findViewById(R.id.iv_three_c);
		iv_four_c = (ImageView) findViewById(R.id.iv_four_c);
		iv_five_c = (ImageView) findViewById(R.id.iv_five_c);
		iv_six_c = (ImageView) findViewById(R.id.iv_six_c);
		iv_seven_c = (ImageView) findViewById(R.id.iv_seven_c);
		iv_eight_c = (ImageView) findViewById(R.id.iv_eight_c);
		iv_nine_c = (ImageView) findViewById(R.id.iv_nine_c);
		iv_ten_c = (ImageView) findViewById(R.id.iv_ten_c);
		iv_eleven_c = (ImageView) findViewById(R.id.iv_eleven_c);
		iv_twelve_c = (ImageView) findViewById(R.id.iv_twelve_c);
		iv_minus_c = (ImageView) findViewById(R.id.iv_minus_c);

		tvPlayerList.add(tv_player_1);
		tvPlayerList.add(tv_player_2);
		tvPlayerList.add(tv_player_3);
		tvPlayerList.add(tv_player_4);

		// Cleared before refilling, so repeated layout binding cannot add duplicate keys.
		keyList.removeAll(keyList);
		keyList.add(iv_zero);
		keyList.add(iv_one);
		keyList.add(iv_two);
		keyList.add(iv_three);
		keyList.add(iv_four);
		keyList.add(iv_five);
		keyList.add(iv_six);
		keyList.add(iv_seven);
		keyList.add(iv_eight);
		keyList.add(iv_nine);
		keyList.add(iv_ten);
		keyList.add(iv_eleven);
		keyList.add(iv_twelve);
		keyList.add(iv_minus);

		// Overlays are added in the same order as keyList, so key i and cover i belong together.
		coverList.removeAll(coverList);
		coverList.add(iv_zero_c);
		coverList.add(iv_one_c);
		coverList.add(iv_two_c);
		coverList.add(iv_three_c);
		coverList.add(iv_four_c);
		coverList.add(iv_five_c);
		coverList.add(iv_six_c);
		coverList.add(iv_seven_c);
		coverList.add(iv_eight_c);
		coverList.add(iv_nine_c);
		coverList.add(iv_ten_c);
		coverList.add(iv_eleven_c);
		coverList.add(iv_twelve_c);
		coverList.add(iv_minus_c);

		scoreType = getResources().getStringArray(R.array.score_type);
		for (int i = 0; i < recordStyle.length; i++) {
			typeList.add(recordStyle[i]);
		}

		// Scoring relative to par (isTotalScore false) is chosen only for typeIndex 3, 4 or 5.
		if (typeIndex > 2 && typeIndex < 6) {
			isTotalScore = false;
		}
	}

	/**
	 * bt_result only closes the screen; bt_menu branches on its own label text.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_result:

			finish();
			break;
		case R.id.bt_menu:
			if(bt_setting_openHoleNm.getText().toString().equals("菜单")){
				// Built once and reused; its two entries are handled by dialogOnClick.
				if(menuDialog==null){
					String[] menuString=new String[]{"开球洞","比赛结果"};
					menuDialog=new TopMenuDialog(this, this, menuString);
				}
				menuDialog.showDialog();
			}else{
				showSettingDialog();
			}
			break;

		default:
			break;
		}
	}
	private TopMenuDialog menuDialog;
	private List<String> holeNmList;
	
	/**
	 * Builds one ScoreKeyInfo per hole, with one PlayerScore per scored column. With four columns,
	 * column j shows record j. With two, column 0 shows record 0 and column 1 shows record 2, one
	 * player from each pair. Per-hole values come from dash-joined strings, read by getNumByArray
	 * at the hole index.
	 */
	@SuppressWarnings("rawtypes")
	protected void setTableAdapter(GrpScoreCard grpSCR) {

		tableList = new ArrayList<AdvanceScoreTableAdapter.MyTableRow>();

		tableData = new ArrayList<ScoreKeyInfo>();
		List<Boolean> vtFlagList = new ArrayList<Boolean>();
		boolean isFirst = true;
		for (int i = 0; i < 18; i++) {
			ScoreKeyInfo info = new ScoreKeyInfo();
			info.holeNm = getNumByArray(holeNm, i);
			info.par = Integer.parseInt(getNumByArray(par, i));
			List<PlayerScore> scoreList = new ArrayList<PlayerScore>();
			int size = grpSCR.grpSCRList.size();
			// Only on hole 0 are the arrays sized and names, ids and vt flags taken from every
			// record; later holes reuse them.
			if (isFirst) {
				mPlayer = new String[playerScoreCnt];
				mPlayerID = new int[playerScoreCnt];
				playerNm = new String[size];
				playerId = new int[size];
			}
			for (int m = 0; m < size; m++) {
				GrpScoreCardRecond gsc = grpSCR.grpSCRList.get(m);
				if (isFirst) {
					playerNm[m] = gsc.name;
					playerId[m] = gsc.buddyID;
					vtFlagList.add(gsc.vTFlag);
				}
			}
			// Every hole sets the same group id; getActivitySC sends it as StageGroupId.
			currentGrpId=grpSCR.actGrpId;
			int temp;
			for (int j = 0; j < playerScoreCnt; j++) {
				if(playerScoreCnt==4){
					temp=j;
				}else{
					if(j==0){
						temp=0;
					}else{
						temp=2;
					}
				}
				GrpScoreCardRecond gsc = grpSCR.grpSCRList.get(temp);
				if (isFirst) {
					mPlayer[j] = gsc.name;
					
					mPlayerID[j] = gsc.buddyID;
					
				}
				PlayerScore ps = new PlayerScore();
				ps.vTFlag=gsc.vTFlag;
				ps.name = gsc.name;
				ps.teeTypeID = gsc.teeTypeID;
				ps.openHoleNo = gsc.openHoleNo;
				ps.profileID = gsc.profileID;
				ps.par = info.par;
				ps.buddyId = gsc.buddyID;
				// Example: score "5" and putts "2" for this hole give addScore 3, the strokes
				// before putting.
				ps.score = Integer.parseInt(getNumByArray(gsc.score, i));
				if(ps.score>0){
					ps.isShow=true;
				}
				ps.point = 0;
				ps.putts = Integer.parseInt(getNumByArray(gsc.putts, i));
				ps.addScore = Integer.parseInt(getNumByArray(gsc.score, i))
						- Integer.parseInt(getNumByArray(gsc.putts, i));
				ps.punalty = Integer.parseInt(getNumByArray(gsc.punalty, i));
				int hitOnFairwayFlag = Integer.parseInt(getNumByArray(
						gsc.hitOnFairway, i));
				if (hitOnFairwayFlag == 0) {
					ps.hitOnFairway = false;
				} else {
					ps.hitOnFairway = true;
				}
				scoreList.add(ps);
			}
			
			info.scoreList = scoreList;
			tableData.add(info);
			isFirst = false;
		}
		// Each hole becomes a table row; the cursor starts on hole 1 in the first player column,
		// 2.
		for (int i = 0; i < tableData.size(); i++) {
			tableList.add(new AdvanceScoreTableAdapter.MyTableRow(getTableRow(i, tableData.get(i))));
		}
		adapter = new AdvanceScoreTableAdapter(this, tableList);
		adapter.setSetOnFair(isSetOnFair);
		adapter.setTypeIndex(typeIndex);
		lv_score.setAdapter(adapter);
		mRowIndex = 0;
		mColumnIndex = 2;
		tableList.get(mRowIndex).getCellValue(mColumnIndex).background = R.drawable.ri_bg_input;
		adapter.notifyDataSetChanged();
		if (mRowIndex > 2) {

			lv_score.setSelection(mRowIndex - 2);
		}

		// The headers list every group record, not only the scored columns, so under the
		// two-column rules all four names still appear. A matching brevTName uid adds a second
		// line under the name.
		for (int i = 0; i < playerNm.length; i++) {

			playerIDList.add(playerId[i]);
			playerList.add(playerNm[i]);
			rl_playerList.get(i).setVisibility(View.VISIBLE);
			if (vtFlagList.get(i)) {
				iv_vt_markerList.get(i).setVisibility(View.VISIBLE);
			} else {
				iv_vt_markerList.get(i).setVisibility(View.GONE);
			}
			rl_playerList.get(i).setBackgroundResource(BGS_3[mTeeIndex[i]]);
			if (brevTNameList != null) {
				tvPlayerList.get(i).setText(playerNm[i]);
				for (int j = 0; j < brevTNameList.size(); j++) {
					if (brevTNameList.get(j).uid == playerId[i]) {

						tvPlayerList.get(i).setText(
								playerNm[i] + "\n" + brevTNameList.get(j).brevTName);
						break;
					}
				}

			} else {
				tvPlayerList.get(i).setText(playerNm[i]);
			}
			if (mTeeIndex[i] == 0) {
				tvPlayerList.get(i).setTextColor(Color.WHITE);
			}
		}
	}

	@Override
	public void setKeyDataToView(int index) {
		// Skips the key entirely while init2 is showing the open-hole warning.
		if( !init2()){
		// A minus key press writes nothing; further down it only arms isMinus for the next number
		// key.
		if (!isClickMinus) {
			if (!isClickOnFair) {
				// stepIndex picks the field: 0 writes the score and clears putts, penalty and
				// addScore, 1 writes putts, 2 writes penalty.
				switch (stepIndex) {
				case 0:
					tableData.get(mRowIndex).scoreList.get(mColumnIndex - 2).addScore = 0;
					tableData.get(mRowIndex).scoreList.get(mColumnIndex - 2).punalty = 0;
					tableData.get(mRowIndex).scoreList.get(mColumnIndex - 2).putts = 0;

					int score;

					if (isTotalScore) {
						// For typeIndex 6 and 7 the key counts strokes before putting. Putts were
						// just cleared, so the score equals the key for now, and step 1 adds the
						// putts. Example: key 3, then putts 2, gives a score of 5.
						if (typeIndex == 6 || typeIndex == 7) {
							tableData.get(mRowIndex).scoreList
									.get(mColumnIndex - 2).addScore = index;
							score = index
									+ tableData.get(mRowIndex).scoreList
											.get(mColumnIndex - 2).putts;

						} else {
							score = index;
						}
						tableData.get(mRowIndex).scoreList
								.get(mColumnIndex - 2).score = score;
					} else {
						// Relative entry: par 4 and key 1 give 5, or 3 if minus was pressed just
						// before.
						if (isMinus) {
							isMinus = false;
							score = tableData.get(mRowIndex).par - index;
							tableData.get(mRowIndex).scoreList
									.get(mColumnIndex - 2).score = score;
						} else {
							score = tableData.get(mRowIndex).par + index;
							tableData.get(mRowIndex).scoreList
									.get(mColumnIndex - 2).score = score;
						}
					}
					break;
				case 1:
					tableData.get(mRowIndex).scoreList
							.get(mColumnIndex - 2).putts = index;
					if (typeIndex == 6 || typeIndex == 7) {
						tableData.get(mRowIndex).scoreList
								.get(mColumnIndex - 2).score = tableData
								.get(mRowIndex).scoreList
								.get(mColumnIndex - 2).addScore + index;
					}
					break;
				case 2:
					tableData.get(mRowIndex).scoreList
							.get(mColumnIndex - 2).punalty = index;
					break;
				}
			} else {
				// Fairway step: any non-zero key marks the fairway as hit.
				boolean hitOnFairway = false;
				if (index != 0)
					hitOnFairway = true;
				tableData.get(mRowIndex).scoreList
						.get(mColumnIndex - 2).hitOnFairway = hitOnFairway;
				tableData.get(mRowIndex).scoreList
						.get(mColumnIndex - 2).isShow = true;
			}
		}
		int par = tableData.get(mRowIndex).scoreList
				.get(mColumnIndex - 2).par;
		// Par-3 holes skip the fairway step, because isNotJump below needs isThreePar to be false.
		isThreePar = (par == 3);
		// 设置按键可处理状态
		setKeyIsEnabled(stepIndex);
		if (isClickMinus) {
			isMinus = true;
			isClickMinus = false;
		} else {
			adapter.notifyDataSetChanged();
			// With fairway tracking on, after the last numeric step of a non-par-3 hole the cursor
			// stays and isClickOnFair is set. stepIndex is not advanced, so the next key records
			// the fairway and then takes the last-step path below.
			boolean isNotJump = (isSetOnFair && !isClickOnFair
					&& stepIndex == stepNum - 1 && !isThreePar);

			if (isNotJump) {
				isClickOnFair = true;
			} else {
				if (stepIndex == stepNum - 1) {
					// Tested before the cursor moves, so mColumnIndex is still the column just
					// filled. Every complete hole posts the whole card.
					boolean b = isCompleteCurrentHole(mRowIndex);
					if (b) {
						
							submitSC();
					}
					if (isSetOnFair) {
						tableData.get(mRowIndex).scoreList
								.get(mColumnIndex - 2).isShow = true;
					}

					isClickOnFair = false;
					tableList.get(mRowIndex).getCellValue(mColumnIndex).background = getCellBackgroundNo(
							tableData.get(mRowIndex).par,tableData.get(mRowIndex).scoreList
									.get(mColumnIndex - 2).score);
					// inputStyle 0 goes down a column and then to the top of the next column;
					// otherwise it goes across the columns and then down a hole. Example with four
					// columns (2 to 5): after column 5 it moves to column 2 of the next hole. On
					// the last cell the cursor stays where it is.
					if (inputStyle == 0) {
						if (mRowIndex == tableData.size() - 1) {
							if (mColumnIndex == mPlayer.length + 1) {
								
							} else {
								mRowIndex = 0;
								mColumnIndex++;
							}

						} else {
							mRowIndex++;
						}
					} else {

						if (mColumnIndex == mPlayer.length + 1) {
							
							if (mRowIndex == tableData.size() - 1) {

							} else {
								mColumnIndex = 2;
								mRowIndex++;
							}
						} else {
							mColumnIndex++;
						}
					}
					tableList.get(mRowIndex).getCellValue(mColumnIndex).background = R.drawable.ri_bg_input;
					adapter.notifyDataSetChanged();

				}
				// Keeps the current hole third from the top once it is past row 2.
				if (mRowIndex > 2) {
					lv_score.setSelection(mRowIndex - 2);

				} else {
					lv_score.setSelection(0);
				}
				// stepIndex cycles from 0 to stepNum-1 and then starts again for the next cell.
				if (stepIndex < stepNum - 1) {
					stepIndex++;
				} else {
					stepIndex = 0;
				}
			}
		}
		}
	}

	/**
	 * 取得字符串中第index的元素的数值
	 * 
	 * @param str
	 * @param index
	 * @return
	 */
	private String getNumByArray(String str, int index) {
		// Splits on "-" and returns the part at index. Example: "4-5-3" with index 1 gives "5".
		// When StringUtil.isNotNull rejects the string, "" is returned; an index past the last
		// part throws.
		String result = "";
		if (StringUtil.isNotNull(str)) {
			String[] tempArray = str.split("-");
			result = tempArray[index];
		}

		return result;
	}

	/**
	 * A new instance is made for each submission, and OnLoadFinish uses it to parse the reply.
	 */
	private DataUtil dataUtil;

	public void submitSC() {
		SC_SCMatchGroupInf sc_SCMatchGroupInf = getActivitySC();
		dataUtil = new DataUtil(this);
		// Message 1 shows the progress bar, and OnLoadFinish always sends message 2 to hide it.
		handler.sendEmptyMessage(1);
		dataUtil.postMatrixGrp(sc_SCMatchGroupInf, baseParams);
	}

	
	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		handler.sendEmptyMessage(2);
		if (jsonResult != null) {
			Message msg = Message.obtain();
			if (jsonResult.Code == 0) {
				DC_SCActInf dc_SCActInfo = (DC_SCActInf) dataUtil
						.getData(jsonResult.Data, DC_SCActInf.class);
		
				if (dc_SCActInfo != null) {
					msg.what = 4;
					msg.obj = dc_SCActInfo;
					if(dc_SCActInfo.sCards!=null&&dc_SCActInfo.sCards.size()>0&&dc_SCActInfo.sCards.get(0)!=null){
						currentSID=dc_SCActInfo.sCards.get(0).sID;
					}
					
					handler.sendMessage(msg);
				}
			}
		}

	}
	/**
	 * Header fields come from actInfo, with MatchStageId taken from actInfo.actID. Players are
	 * created from hole 0's columns. Then each hole adds one SC_GrpPScore per column, so player
	 * n's PlayerScores lists holes 1 to 18 in table order.
	 */
	public SC_SCMatchGroupInf getActivitySC() {

		SC_SCMatchGroupInf sc_SCMatchGroupInf = new SC_SCMatchGroupInf();
		int playerSize = 0;
		if (actInfo != null && tableData != null && tableData.size() > 0) {

			sc_SCMatchGroupInf.MatchStageId = actInfo.actID;
			sc_SCMatchGroupInf.CourseID = actInfo.courseID;
			sc_SCMatchGroupInf.CourseName = actInfo.courseName;
			sc_SCMatchGroupInf.CustID = custId;
			sc_SCMatchGroupInf.Pwd = pwd;
			sc_SCMatchGroupInf.LGameOn = DateUtil.getDate(actInfo.gameOn,
					DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
			sc_SCMatchGroupInf.LCreatedOn = DateUtil.getDate(
					actInfo.createdOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
			sc_SCMatchGroupInf.LUpdatedOn = DateUtil.getDate(
					actInfo.updatedOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
			sc_SCMatchGroupInf.Memo = actInfo.memo;
			sc_SCMatchGroupInf.Op = actInfo.op;
			sc_SCMatchGroupInf.GameRule =actInfo.gameRule;
			sc_SCMatchGroupInf.SCards = new ArrayList<SC_SGrpScoreCard>();

			SC_SGrpScoreCard sc_SGrpScoreCard = new SC_SGrpScoreCard();
			sc_SGrpScoreCard.StageGroupId = currentGrpId;
			sc_SGrpScoreCard.ScoreCardID = scoreCardID;
			sc_SGrpScoreCard.SID = currentSID;
			// A missing open hole becomes 1 and is stored back in the field, so later requests
			// send 1 too.
			if(openHoleNo<=0){
				openHoleNo=DEFAULT_OPENHOLENO;
			}
			sc_SCMatchGroupInf.OpenHoleNo =openHoleNo;
			sc_SGrpScoreCard.Players = new ArrayList<SC_GrpPlayer>();
			int holeSize = tableData.size();
			for (int i = 0; i < holeSize; i++) {
				ScoreKeyInfo scoreKeyInfo = tableData.get(i);
				if (scoreKeyInfo == null) {
					playerSize = 0;
				} else {
					playerSize = scoreKeyInfo.scoreList.size();
				}
				if (i == 0) {
					for (int m = 0; m < playerSize; m++) {
						PlayerScore playerScore = scoreKeyInfo.scoreList
								.get(m);
						SC_GrpPlayer sc_GrpPlayer = new SC_GrpPlayer();
						sc_GrpPlayer.FAlphaNm = actInfo.fAlphaNm;
						sc_GrpPlayer.Gender = "";
						sc_GrpPlayer.SAlphaNm =actInfo.sAlphaNm;
						sc_GrpPlayer.SID = 0;
						sc_GrpPlayer.PlayerScores = new ArrayList<SC_GrpPScore>();

						sc_GrpPlayer.BuddyID = playerScore.buddyId
								+ "";
						sc_GrpPlayer.Name = playerScore.name;
						sc_GrpPlayer.OpenedHoleNo = playerScore.openHoleNo;
						sc_GrpPlayer.ProfileID = playerScore.profileID;
						sc_GrpPlayer.TeeType = playerScore.teeTypeID;
						sc_SGrpScoreCard.Players.add(sc_GrpPlayer);
					}
				}
				for (int n = 0; n < playerSize; n++) {
					PlayerScore playerScore = scoreKeyInfo.scoreList
							.get(n);
					SC_GrpPScore sc_GrpPScore = new SC_GrpPScore();
					sc_GrpPScore.HitOnFairway = true;
					sc_GrpPScore.Score = playerScore.score;
					sc_GrpPScore.Punalty = playerScore.punalty;
					sc_GrpPScore.Putts = playerScore.putts;
					sc_GrpPScore.ProfileID = playerScore.profileID;
					sc_GrpPScore.HoleNm = scoreKeyInfo.holeNm;
					sc_GrpPScore.Par = playerScore.par;
					if (sc_SGrpScoreCard.Players.size() > n
							&& sc_SGrpScoreCard.Players.get(n) != null) {
						if (sc_SGrpScoreCard.Players.get(n).PlayerScores == null) {
							sc_SGrpScoreCard.Players.get(n).PlayerScores = new ArrayList<SC_GrpPScore>();
						}
						sc_SGrpScoreCard.Players.get(n).PlayerScores
								.add(sc_GrpPScore);
					}

				}

			}
			// playerSize holds the last hole's column count, so the card is added only when that
			// hole has players.
			if (playerSize > 0) {
				sc_SCMatchGroupInf.SCards.add(sc_SGrpScoreCard);
			}
		}
		// The two-column rules are sent as four players. Each scored player is deep-copied twice,
		// and the second copy takes the pair partner's id and name from playerId/playerNm indexes
		// 1 and 3. Example: records A, B, C, D scored as A and C become A, B with A's scores, C,
		// and D with C's scores.
		if(playerScoreCnt!=4){
			if(sc_SCMatchGroupInf.SCards!=null&&sc_SCMatchGroupInf.SCards.size()>0){
				if(sc_SCMatchGroupInf.SCards.get(0).Players!=null&&sc_SCMatchGroupInf.SCards.get(0).Players.size()==2){
					SC_GrpPlayer firstPlayer=copyObject( sc_SCMatchGroupInf.SCards.get(0).Players.get(0));
					SC_GrpPlayer secondPlayer=copyObject( sc_SCMatchGroupInf.SCards.get(0).Players.get(0));
					secondPlayer.BuddyID= playerId[1]+"";
					secondPlayer.Name=playerNm[1];
					
					SC_GrpPlayer threePlayer=copyObject( sc_SCMatchGroupInf.SCards.get(0).Players.get(1));
					SC_GrpPlayer fourPlayer=copyObject( sc_SCMatchGroupInf.SCards.get(0).Players.get(1));
					fourPlayer.BuddyID= playerId[3]+"";
					fourPlayer.Name=playerNm[3];
					// The list is emptied and refilled in place, so the card keeps the same
					// Players list object.
					sc_SCMatchGroupInf.SCards.get(0).Players.removeAll(sc_SCMatchGroupInf.SCards.get(0).Players);
					sc_SCMatchGroupInf.SCards.get(0).Players.add(0, firstPlayer);
					sc_SCMatchGroupInf.SCards.get(0).Players.add(1, secondPlayer);
					sc_SCMatchGroupInf.SCards.get(0).Players.add(2, threePlayer);
					sc_SCMatchGroupInf.SCards.get(0).Players.add(3, fourPlayer);
				}
			}
		}

		return sc_SCMatchGroupInf;
	}

	@SuppressWarnings("rawtypes")
	private boolean isCompleteCurrentHole(int currentHole) {
		// An empty or null score list counts as not complete. The rule check reads the hole at
		// mRowIndex.
		boolean result = false;
		List<PlayerScore> playerScoreList = tableData.get(mRowIndex).scoreList;
		if (playerScoreList != null && playerScoreList.size() > 0) {
			result=true;
			// For HOLE_P_* rules the hole counts as complete per pair. Columns 2 and 3 (players 0
			// and 1) need both scores non-zero, and any other column checks players 2 and 3. Other
			// rules need a non-zero score from every player whose vTFlag is false.
			if(matchRule ==MatchRuleEnum.HOLE_P_2T4P4B||matchRule ==MatchRuleEnum.HOLE_P_4T4P4B){
				if(mColumnIndex==2||mColumnIndex==3){
					int playerScore1=playerScoreList.get(0).score;
					int playerScore2=playerScoreList.get(1).score;
					if(playerScore1==0||playerScore2==0){
						result=false;
					}
				}else{
					int playerScore3=playerScoreList.get(2).score;
					int playerScore4=playerScoreList.get(3).score;
					if(playerScore3==0||playerScore4==0){
						result=false;
					}
				}
			}else{
				for(PlayerScore item:playerScoreList){
					if(item.score==0&&!item.vTFlag){
						result=false;
						break;
					}
				}	
			}
		}
		return result;
	}
	/**
	 * 深度拷贝对象
	 * 
	 * @param player
	 * @return
	 */
	public SC_GrpPlayer copyObject(SC_GrpPlayer player) {
		// Deep copy by a Java serialization round trip, so the copies' PlayerScores lists are
		// separate from the original's. Any failure returns an empty SC_GrpPlayer, which the
		// caller still renames.
		SC_GrpPlayer player_new;
		ByteArrayOutputStream bos;
		ObjectOutputStream oos;
		ObjectInputStream ois;
		bos= new ByteArrayOutputStream();
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(player);
			ois = new ObjectInputStream(new ByteArrayInputStream(
					bos.toByteArray()));
			player_new = (SC_GrpPlayer) ois.readObject();
		} catch (Exception e) {
			player_new = new SC_GrpPlayer();
		}

		return player_new;
	}

	/**
	 * The hint dialog in init2 receives this activity as its listener; this callback opens the
	 * open-hole picker.
	 */
	@Override
	public void onClick(Object object) {
		showSettingDialog();
	}

	/**
	 * The list position is 0-based: picking position 9 sets openHoleNo to 10. Marking scoring as
	 * begun stops init2's warning, and message 6 moves the cursor to that hole.
	 */
	private void showSettingDialog() {
		ListDialog dialog = new ListDialog(this, holeNmList, 0);
		dialog.setTypeName("设置开球洞");
		dialog.setmListener(new OnDialogSelectListener() {

			@Override
			public void setSelectedData(Object object) {
				isBeginScoreCard=true;
				DataInfo dataInfo=(DataInfo) object;
				openHoleNo=dataInfo.getPosition();
				openHoleNo=openHoleNo+1;
				handler.sendEmptyMessage(6);
			}
		});
		dialog.showDialog();
	}
	/**
	 * Handles the two top-menu entries: the open-hole picker, or the live results screen with the
	 * match ids, opened only when actInfo exists.
	 */
	@Override
	public void dialogOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_menu_one:
			showSettingDialog();
			menuDialog.closeDialog();
			break;
		case R.id.tv_menu_two:
			if(actInfo!=null ){
				
					Bundle bundle=new Bundle();
					bundle.putString("courseName", actInfo.courseName);
					bundle.putInt("matchStageId", matchStageId);
					bundle.putInt("matchRule", matchRule);
					bundle.putInt("stageGroupId", stageGroupId);
					goToOthers(TeamMatchLiveActivity.class, bundle);
					menuDialog.closeDialog();
			}
			
			break;
		}
	}
	


}
