/*
 * Records golf-style hole-by-player scores through a stepwise on-screen keypad, on top of the
 * score-record screen it extends. setTableAdapter turns the loaded per-player records into
 * tableData and a grid of rows. In that grid, column 0 is the hole name, column 1 is par, and
 * player i is column i+2. setStyleData fixes how many values each cell takes (stepNum) and whether
 * scores are totals or differences from par. Each key press goes through MykeyCleckListener to
 * setKeyDataToView. That method writes the value into tableData, saves it through
 * ScoreCardRecordUtil and calls setKeyIsEnabled to limit the keys for the next step. When a cell
 * is complete, the highlight (mRowIndex, mColumnIndex) moves down or across. In analysis mode no
 * keypad is built, OUT and IN summary rows are added, and cells are read-only.
 */
package com.solrenor.activity.score;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.AdvanceScoreTableAdapter;
import com.solrenor.db.ScoreCardRecordUtil;
import com.solrenor.db.ScoreCardUtil;
import com.solrenor.structure.ErrorInfo;
import com.solrenor.structure.PlayerScore;
import com.solrenor.structure.ScoreKeyInfo;
import com.solrenor.utils.SoundManger;
import com.solrenor.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection and keypad state is shared by every method here. Cell click handlers, key listeners
 * and onActivityResult all read and change mRowIndex, mColumnIndex, stepIndex and the minus and
 * fairway flags, so these must stay consistent with one another.
 */
public class AdvanceScoreRecordActivity extends ScoreRecordActivity {
	/**
	 * Marks the currently selected cell. When the selection moves away, the cell gets back its
	 * score-based background from getCellBackgroundNo.
	 */
	protected static final int BLACK_BG = R.drawable.ri_bg_input;
	protected LinearLayout ll_point_keycord, ll_small_key;
	/**
	 * Main keypad keys. initWidget adds them to keyList in the order 0..12 and then minus, so a
	 * key's list index is its digit value and index 13 is the minus key.
	 */
	protected ImageView iv_zero, iv_one, iv_two, iv_three, iv_four, iv_five,
			iv_six, iv_seven, iv_eight, iv_nine, iv_ten, iv_eleven, iv_twelve,
			iv_minus;
	/**
	 * Overlay views paired index for index with keyList. A visible cover marks its key as
	 * disabled, so the two lists must keep the same order and length.
	 */
	protected ImageView iv_zero_c, iv_one_c, iv_two_c, iv_three_c, iv_four_c,
			iv_five_c, iv_six_c, iv_seven_c, iv_eight_c, iv_nine_c, iv_ten_c,
			iv_eleven_c, iv_twelve_c, iv_minus_c;
	protected List<ImageView> keyList = new ArrayList<ImageView>();
	/**
	 * Eighteen extra keys (ids iv_13..iv_30). onCreate gives them the values 11..28 and flags them
	 * as "other", so their value 13 is never taken as minus.
	 */
	private List<ImageView> otherKeyList = new ArrayList<ImageView>();
	protected List<ImageView> coverList = new ArrayList<ImageView>();
	/**
	 * Column 2 is the first player column. Columns 0 and 1 hold the hole name and par.
	 */
	protected int mColumnIndex = 2;
	protected int mRowIndex;
	protected String[] recordStyle;
	protected String[] scoreType;
	/**
	 * Number of values entered per cell (score, then putts or points, then penalty or points). It
	 * ranges from 1 to 3 and is set by setStyleData.
	 */
	protected int stepNum = 2;// 默认几步，由得分类型和罚杆等组成的
	protected List<String> typeList = new ArrayList<String>(); // 输入类型的文字的集合
	/**
	 * Zero-based step within the current cell. It is advanced or wrapped to 0 at the end of
	 * setKeyDataToView.
	 */
	protected int stepIndex;// 哪个步骤
	protected AdvanceScoreTableAdapter adapter;
	protected MyListView lv_score;
	/**
	 * isClickMinus means the key just pressed was minus. isClickOnFair means the score steps are
	 * done and the next key answers the fairway question.
	 */
	protected boolean isClickOnFair, isClickMinus;// 点击了球道和负号
	/**
	 * isMinus carries a minus press over to the next digit, which is then entered as negative.
	 * isSetOnFair is the user preference for asking the fairway question after the score steps.
	 */
	protected boolean isSetOnFair, isMinus;
	protected List<AdvanceScoreTableAdapter.MyTableRow> tableList;
	/**
	 * isThreePar is recomputed on every key press from the selected cell's par; on par-3 holes the
	 * fairway step is skipped. isTotalScore is false for types 3–5, where the key is a difference
	 * from par rather than total strokes.
	 */
	protected boolean isThreePar,isTotalScore = true;
	protected boolean isOpenScoreCardSound;
	protected SoundManger soundManger;
	protected AudioManager mAudioManager;

	protected LinearLayout ll_score_style;
	protected Button btn_score_over, btn_score_analyze,
			btn_score_style_1, btn_back;
	protected ImageView iv_score_pause;
	protected TextView tv_score_style, tv_score_style_1;
	protected TextView tv_player_1, tv_player_2, tv_player_3, tv_player_4;
	protected TextView tv_score, tv_onfair, tv_putts, tv_punalty;
	protected List<TextView> tvPlayerList = new ArrayList<TextView>();
	private RelativeLayout rl_score_history,rl_score_underway;
	/**
	 * Input type from 0 to 9. It indexes recordStyle and chooses the branch in setStyleData; types
	 * 8 and 9 are the three-dot (point) types.
	 */
	protected int typeIndex;
	/**
	 * Cell order after a completed entry: 0 moves down the holes for one player, and any other
	 * value moves across the players for one hole.
	 */
	protected int inputStyle = 1;
	/**
	 * Set when playStyle is 4. The second or third step then stores a signed point value instead
	 * of putts or penalty.
	 */
	protected boolean isThreeDot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already true while the base class is being
		// created.
		isAdvance = true;
		super.onCreate(savedInstanceState);
		// In the normal case the full scorecard UI is bound. The isSinceTeam branch below only
		// loads sound and keypad preferences and binds no widgets.
		if (!isSinceTeam) {
			initWidget();
			isOpenScoreCardSound = sp.getBoolean(
					"isOpenScoreCardSound", true);
			btn_score_over.setOnClickListener(this);
			if (playStyle==4) {
				isThreeDot = true;
			}
			if (!isAnalyse) {
				mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
				// Fixes the music stream at volume 7 with no flags, the stream on which the keypad
				// click sounds are played.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
				soundManger = new SoundManger(this);
				// When editing is allowed, the in-progress layout and pause button are shown.
				// Otherwise the history layout is shown, with different back and style button
				// drawables.
				if (mCanModify) {
					iv_score_pause.setVisibility(View.VISIBLE);
					rl_score_history.setVisibility(View.GONE);
					rl_score_underway.setVisibility(View.VISIBLE);
				}else {
					btn_back.setBackgroundResource(R.drawable.button_back_selecter);
					btn_score_style_1.setBackgroundResource(R.drawable.combo520_city);
					iv_score_pause.setVisibility(View.GONE);
					rl_score_underway.setVisibility(View.GONE);
					rl_score_history.setVisibility(View.VISIBLE);
				}
				if (isSinceAct) {
					ImageView iv_update_course_fairway = (ImageView) findViewById(R.id.iv_update_course_fairway);
					iv_update_course_fairway.setOnClickListener(this);
					iv_update_course_fairway.setVisibility(View.VISIBLE);
					iv_reset_courts.setVisibility(View.GONE);
				}
				btn_score_analyze.setOnClickListener(this);
				btn_back.setOnClickListener(this);
				btn_score_style_1.setOnClickListener(this);
				ll_score_style.setOnClickListener(this);
				iv_score_pause.setOnClickListener(this);
				iv_score_share.setOnClickListener(this);
				iv_record_checkin.setOnClickListener(this);
				iv_record_correct.setOnClickListener(this);
				iv_record_end.setOnClickListener(this);
				iv_record_rating.setOnClickListener(this);
				iv_record_discover.setOnClickListener(this);
			}
			ll_menu.setOnClickListener(this);
			// In three-dot play a stored input style of 0 is mapped to type 8. typeIndex is then
			// overwritten straight away from preferences.
			iptStyle = isThreeDot && iptStyle==0?8:iptStyle;// 三点杆默认输入类型为8
			typeIndex = iptStyle;
			if (isThreeDot) {
				// Three-dot and normal play keep separate preference keys, so each mode remembers
				// its own last input type.
				typeIndex = sp.getInt("threeTypeIndex", 8);
			}else {
				typeIndex = sp.getInt("typeIndex", 0);
			}
			inputStyle = sp.getInt("inputStyle", 1);
			isSetOnFair = sp.getBoolean("isSetOnFair", true);
			if (!isAnalyse) {
				// Each main key passes its list index as its value, so keys 0..12 enter digits and
				// index 13 is minus.
				for (int i = 0; i < keyList.size(); i++) {
					keyList.get(i).setOnClickListener(
							new MykeyCleckListener(false, i));
				}
				// setStyleData must run after initWidget, because it reads recordStyle and changes
				// the label views bound there.
				setStyleData(typeIndex);
				// Extra keys start at value 11 (i + 11), so iv_13 enters 11 and iv_30 enters 28.
				for (int i = 0; i < otherKeyList.size(); i++) {
					otherKeyList.get(i).setOnClickListener(
							new MykeyCleckListener(true, (i+11)));
				}
				// The loader is started only while recording, never in analysis mode.
				getSupportLoaderManager().initLoader(50, null, loader);
			}
			// Each player gets one visible header whose background comes from BGS_3 by tee index;
			// tee 0 also gets white text. tvPlayerList holds four headers, so this expects at most
			// four players.
			for (int i = 0; i < mPlayer.length; i++) {
				playerIDList.add(mPlayerID[i]);
				playerList.add(mPlayer[i]);
				tvPlayerList.get(i).setVisibility(View.VISIBLE);
				tvPlayerList.get(i)
						.setBackgroundResource(BGS_3[mTeeIndex[i]]);
				tvPlayerList.get(i).setText(mPlayer[i]);
				if (mTeeIndex[i] == 0) {
					tvPlayerList.get(i).setTextColor(Color.WHITE);
				}
			}
			getSupportLoaderManager().initLoader(PLAYER_LOADER, null, scoreLoader);
		} else {
			// No widgets are bound on this path, so only sound and the input preferences are set
			// up. typeIndex is read from the non-three-dot key here.
			isOpenScoreCardSound = sp.getBoolean(
					"isOpenScoreCardSound", true);
			mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
			soundManger = new SoundManger(this);
			iptStyle = isThreeDot && iptStyle==0?8:iptStyle;
			typeIndex = iptStyle;
			typeIndex = sp.getInt("typeIndex", 0);
			inputStyle = sp.getInt("inputStyle", 1);
			isSetOnFair = sp.getBoolean("isSetOnFair", true);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.advance_score_record);
	}

	/**
	 * Binds every view. The keypad, the cover overlays and the style labels exist only when not
	 * analysing, so those fields stay null in analysis mode.
	 */
	private void initWidget() {
		rl_score_history = (RelativeLayout)findViewById(R.id.rl_score_history);
		rl_score_underway = (RelativeLayout)findViewById(R.id.rl_score_underway);
		ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		iv_score_pause = (ImageView) findViewById(R.id.iv_score_pause);
		iv_score_share = (ImageView) findViewById(R.id.iv_score_share);
		iv_record_checkin = (ImageView) findViewById(R.id.iv_record_checkin);
		iv_record_correct = (ImageView) findViewById(R.id.iv_record_correct);
		iv_record_end = (ImageView) findViewById(R.id.iv_record_end);
		iv_record_discover = (ImageView) findViewById(R.id.iv_record_discover);
		iv_record_rating = (ImageView) findViewById(R.id.iv_record_rating);
		iv_reset_courts = (ImageView) findViewById(R.id.iv_reset_courts);
		lv_score = (MyListView) findViewById(R.id.lv_score);
		btn_score_over = (Button) findViewById(R.id.btn_score_over);
		btn_score_analyze = (Button) findViewById(R.id.btn_score_analyze);
		ll_score_style = (LinearLayout) findViewById(R.id.ll_score_style);
		btn_score_style_1 = (Button) findViewById(R.id.btn_score_style_1);
		btn_back = (Button) findViewById(R.id.btn_back);

		tv_score_style = (TextView) findViewById(R.id.tv_score_style);
		tv_score_style_1 = (TextView) findViewById(R.id.tv_score_style_1);
		tv_player_1 = (TextView) findViewById(R.id.tv_player_1);
		tv_player_2 = (TextView) findViewById(R.id.tv_player_2);
		tv_player_3 = (TextView) findViewById(R.id.tv_player_3);
		tv_player_4 = (TextView) findViewById(R.id.tv_player_4);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_putts = (TextView) findViewById(R.id.tv_putts);
		tv_punalty = (TextView) findViewById(R.id.tv_punalty);

		if (!isAnalyse) {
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
		}
		tvPlayerList.add(tv_player_1);
		tvPlayerList.add(tv_player_2);
		tvPlayerList.add(tv_player_3);
		tvPlayerList.add(tv_player_4);

		if (!isAnalyse) {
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

			// Extra keys are looked up by id and given drawables here, so their artwork does not
			// depend on the layout file.
			ImageView iv_thirteen = (ImageView) findViewById(R.id.iv_13);
			ImageView iv_fourteen = (ImageView) findViewById(R.id.iv_14);
			ImageView iv_fifteen = (ImageView) findViewById(R.id.iv_15);
			ImageView iv_sixteen = (ImageView) findViewById(R.id.iv_16);
			ImageView iv_seventeen = (ImageView) findViewById(R.id.iv_17);
			ImageView iv_eighteen = (ImageView) findViewById(R.id.iv_18);
			ImageView iv_nineteen = (ImageView) findViewById(R.id.iv_19);
			ImageView iv_twenty = (ImageView) findViewById(R.id.iv_20);

			ImageView iv_twentyOne = (ImageView) findViewById(R.id.iv_21);
			ImageView iv_twentyTwo = (ImageView) findViewById(R.id.iv_22);
			ImageView iv_twentyThree = (ImageView) findViewById(R.id.iv_23);
			ImageView iv_twentyFour = (ImageView) findViewById(R.id.iv_24);

			ImageView iv_twentyFive = (ImageView) findViewById(R.id.iv_25);
			ImageView iv_twentySix = (ImageView) findViewById(R.id.iv_26);
			ImageView iv_twentySeven = (ImageView) findViewById(R.id.iv_27);
			ImageView iv_twentyEight = (ImageView) findViewById(R.id.iv_28);

			ImageView iv_twentyNine = (ImageView) findViewById(R.id.iv_29);
			ImageView iv_thirty = (ImageView) findViewById(R.id.iv_30);

			iv_thirteen.setBackgroundResource(R.drawable.ri_kb_2_11_selecter);
			iv_fourteen.setBackgroundResource(R.drawable.ri_kb_2_12_selecter);
			iv_fifteen.setBackgroundResource(R.drawable.ri_kb_13_selecter);
			iv_sixteen.setBackgroundResource(R.drawable.ri_kb_14_selecter);
			iv_seventeen.setBackgroundResource(R.drawable.ri_kb_15_selecter);
			iv_eighteen.setBackgroundResource(R.drawable.ri_kb_16_selecter);
			iv_nineteen.setBackgroundResource(R.drawable.ri_kb_17_selecter);
			iv_twenty.setBackgroundResource(R.drawable.ri_kb_18_selecter);

			iv_twentyOne.setBackgroundResource(R.drawable.ri_kb_19_selecter);
			iv_twentyTwo.setBackgroundResource(R.drawable.ri_kb_20_selecter);
			iv_twentyThree.setBackgroundResource(R.drawable.ri_kb_21_selecter);
			iv_twentyFour.setBackgroundResource(R.drawable.ri_kb_22_selecter);

			iv_twentyFive.setBackgroundResource(R.drawable.ri_kb_23_selecter);
			iv_twentySix.setBackgroundResource(R.drawable.ri_kb_24_selecter);
			iv_twentySeven.setBackgroundResource(R.drawable.ri_kb_25_selecter);
			iv_twentyEight.setBackgroundResource(R.drawable.ri_kb_26_selecter);

			iv_twentyNine.setBackgroundResource(R.drawable.ri_kb_27_selecter);
			iv_thirty.setBackgroundResource(R.drawable.ri_kb_28_selecter);

			otherKeyList.add(iv_thirteen);
			otherKeyList.add(iv_fourteen);
			otherKeyList.add(iv_fifteen);
			otherKeyList.add(iv_sixteen);
			otherKeyList.add(iv_seventeen);
			otherKeyList.add(iv_eighteen);
			otherKeyList.add(iv_nineteen);
			otherKeyList.add(iv_twenty);

			otherKeyList.add(iv_twentyOne);
			otherKeyList.add(iv_twentyTwo);
			otherKeyList.add(iv_twentyThree);
			otherKeyList.add(iv_twentyFour);

			otherKeyList.add(iv_twentyFive);
			otherKeyList.add(iv_twentySix);
			otherKeyList.add(iv_twentySeven);
			otherKeyList.add(iv_twentyEight);

			otherKeyList.add(iv_twentyNine);
			otherKeyList.add(iv_thirty);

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

			recordStyle = getResources().getStringArray(
					R.array.score_key_record_style);
			scoreType = getResources().getStringArray(R.array.score_type);
			// typeList mirrors the recordStyle labels, one per input type index.
			for (int i = 0; i < recordStyle.length; i++) {
				typeList.add(recordStyle[i]);
			}

			// Types 3–5 are the relative-to-par types, matching the isTotalScore values that
			// setStyleData sets for those cases.
			if (typeIndex > 2 && typeIndex < 6) {
				isTotalScore = false;
			}
		}
		if (!isAnalyse) {
			// On a custom course only the discover entry is offered; check-in, correction, rating
			// and court reset are hidden. Elsewhere the reset entry gets a click handler.
			if (isCustom) {
				iv_record_discover.setVisibility(View.VISIBLE);
				iv_record_checkin.setVisibility(View.GONE);
				iv_record_correct.setVisibility(View.GONE);
				iv_record_rating.setVisibility(View.GONE);
				iv_reset_courts.setVisibility(View.GONE);
			}else {
				iv_reset_courts.setOnClickListener(this);
			}
		}else {
			iv_reset_courts.setOnClickListener(this);
		}
	}

	@Override
	protected void setTableAdapter() {
		// Rebuilds both tableData and the row list. tableData is laid out hole-major: one
		// ScoreKeyInfo per hole, holding one PlayerScore per player.
		tableList = new ArrayList<AdvanceScoreTableAdapter.MyTableRow>();
		tableData = new ArrayList<ScoreKeyInfo>();
		// Hole count and names come from the first player's list, so every player's list must be
		// at least as long as it.
		for (int i = 0; i < datas.get(0).size(); i++) {
			ScoreKeyInfo info = new ScoreKeyInfo();
			info.holeNm = datas.get(0).get(i).holeName;
			info.par = datas.get(0).get(i).par;
			List<PlayerScore> scoreList = new ArrayList<PlayerScore>();
			for (int j = 0; j < datas.size(); j++) {
				PlayerScore ps = new PlayerScore();
				ps.recordID = datas.get(j).get(i).recordID;
				ps.profileID = datas.get(j).get(i).profileID;
				ps.par = datas.get(j).get(i).par;
				ps.score = datas.get(j).get(i).score;
				// Only cells that already have a score start as shown.
				if (ps.score > 0) {
					ps.isShow = true;
				}
				ps.point = datas.get(j).get(i).point;
				ps.putts = datas.get(j).get(i).putts;
				// Strokes before putting, used by types 6 and 7. For example, score 5 with 2 putts
				// gives addScore 3.
				ps.addScore = ps.score - ps.putts;
				ps.punalty = datas.get(j).get(i).punalty;
				ps.hitOnFairway = datas.get(j).get(i).isFairwayHit;
				scoreList.add(ps);
			}
			info.scoreList = scoreList;
			tableData.add(info);
		}
		// Analysis mode adds summary rows. For 9 holes an OUT row is inserted at index 9, the end.
		// For 18 holes OUT goes in at 9, which shifts holes 10–18 to indices 10–18, and then IN is
		// inserted at 19, the new end, giving 20 rows.
		if (isAnalyse) {
			if (tableData.size() == 9) {
				setOutAndInAndTotal(9);
			} else if (tableData.size() == 18) {
				setOutAndInAndTotal(9);
				setOutAndInAndTotal(19);
			}
		}
		for (int i = 0; i < tableData.size(); i++) {
			tableList.add(new AdvanceScoreTableAdapter.MyTableRow(getTableRow(i,tableData.get(i))));
		}
		adapter = new AdvanceScoreTableAdapter(this, tableList);
		// Three-dot rounds in analysis are always shown as type 9.
		if (isAnalyse) {
			if (playStyle==4) {
				typeIndex = 9;
			}
		}else {
			adapter.setSetOnFair(isSetOnFair);
		}
		adapter.setTypeIndex(typeIndex);
		lv_score.setAdapter(adapter);
		if (!isAnalyse) {
			// Highlights the current cell, so mRowIndex and mColumnIndex must already point inside
			// the new table.
			tableList.get(mRowIndex).getCellValue(mColumnIndex).background = BLACK_BG;
			adapter.notifyDataSetChanged();
			// Scrolls so that two rows stay visible above the selected row once it is past row 2.
			if (mRowIndex > 2)
				lv_score.setSelection(mRowIndex - 2);
		}
	}

	/**
	 * 添加OUT和IN的汇总行，标准杆只累计分数大于0的洞
	 * 
	 * @param index
	 *            标志位，index=9 为OUT，index=19为IN
	 */
	private void setOutAndInAndTotal(int index) {
		// Reads from data rather than datas. This list is expected to already contain summary
		// entries at indices 9 and 19, from which the hole name, the row par and the player totals
		// are copied.
		ScoreKeyInfo info = new ScoreKeyInfo();
		info.holeNm = data.get(0).get(index).holeNm;
		info.par = data.get(0).get(index).par;
		List<PlayerScore> scoreList = new ArrayList<PlayerScore>();
		for (int j = 0; j < data.size(); j++) {
			PlayerScore ps = new PlayerScore();
			ps.recordID = data.get(j).get(index).recordID;
			ps.profileID = data.get(j).get(index).profileID;
			ps.score = data.get(j).get(index).score;
			ps.point = data.get(j).get(index).point;
			ps.putts = data.get(j).get(index).putts;
			ps.punalty = data.get(j).get(index).punalty;
			// OUT sums entries 0–8. IN sums entries 10–18, which skips index 9, the OUT entry
			// itself. For example, nine par-4 holes with only seven scored add 28 to ps.par.
			for (int i = 0; i < data.get(j).size(); i++) {
				if (index == 9) {// Out
					if (i < 9) {
						if (data.get(j).get(i).score > 0) {// 只计算分数大于0杆的
							ps.par += data.get(j).get(i).par;
						}
					}
				} else if (index == 19) {// In
					if (i > 9 && i < 19) {
						if (data.get(j).get(i).score > 0) {
							ps.par += data.get(j).get(i).par;
						}
					}
				}
			}
			scoreList.add(ps);
		}
		info.scoreList = scoreList;
		// Inserting at index shifts every later row down by one, which is why OUT is added before
		// IN.
		tableData.add(index, info);
	}

	protected AdvanceScoreTableAdapter.MyTableCell[] getTableRow(
			final int rowIndex, final ScoreKeyInfo info) {
		// A row has one cell per player plus the hole-name and par cells, so its width is
		// mPlayer.length + 2.
		AdvanceScoreTableAdapter.MyTableCell[] cell = new AdvanceScoreTableAdapter.MyTableCell[mPlayer.length + 2];
		cell[0] = new AdvanceScoreTableAdapter.MyTableCell(rowIndex,0 , info.holeNm);
		cell[1] = new AdvanceScoreTableAdapter.MyTableCell(rowIndex, 1, info.par);
		for (int i = 0; i < mPlayer.length; i++) {
			final int columnIndex = i + 2;
			if(isAnalyse){
				// In analysis mode cells have no click handler. Summary rows use the no-score
				// background, and hole rows are coloured by score against par.
				if (info.holeNm.equals("OUT")||info.holeNm.equals("IN")) {
					cell[columnIndex] = new AdvanceScoreTableAdapter.MyTableCell(rowIndex, columnIndex, info.scoreList.get(i),null,R.drawable.ri_bg_noscore_shape);
				} else {
					cell[columnIndex] = new AdvanceScoreTableAdapter.MyTableCell(rowIndex, columnIndex, info.scoreList.get(i), null, getCellBackgroundNo(info.scoreList.get(i).par, info.scoreList.get(i).score));
				}
			}else {
					cell[columnIndex] = new AdvanceScoreTableAdapter.MyTableCell(rowIndex, columnIndex, info.scoreList.get(i),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The previous cell is finished first: the keypad is reset, the
								// cell is marked shown and its coloured background is restored.
								// This must happen before mRowIndex and mColumnIndex are
								// overwritten, or the new cell would be restored instead.
								resetKey();
								tableData.get(mRowIndex).scoreList
										.get(mColumnIndex - 2).isShow = true;
								tableList
										.get(mRowIndex)
										.getCellValue(mColumnIndex).background = getCellBackgroundNo(
										tableData.get(mRowIndex).par,
										tableData.get(mRowIndex).scoreList.get(mColumnIndex - 2).score);
								mRowIndex = rowIndex;
								mColumnIndex = columnIndex;
								tableList.get(mRowIndex)
										.getCellValue(mColumnIndex).background = BLACK_BG;
								adapter.notifyDataSetChanged();
								if (mRowIndex > 2) {
									lv_score.setSelection(mRowIndex - 2);
								}
								// resetKey puts the keypad back on step 0, so the keys are limited
								// for score entry.
								setScoreKeys();
							}
						},getCellBackgroundNo(info.scoreList.get(i).par, info.scoreList.get(i).score));
			}
		}
		return cell;
	}

	@Override
	protected int getCellBackgroundNo(int par, int score) {
		// Maps score minus par to a shape. For example, par 4 and score 3 give -1, the m1 shape. A
		// score of 0 means no score. Differences below -3 keep the initial m3 shape, and those
		// above 3 share a3.
		int background = R.drawable.ri_bg_par_m3_shape;
		int type = score - par;
		if (score == 0) {
			background = R.drawable.ri_bg_noscore_shape;
		} else if (type >= -3) {
			if (type == -3) {
				background = R.drawable.ri_bg_par_m3_shape;
			} else if (type == -2) {
				background = R.drawable.ri_bg_par_m2_shape;
			} else if (type == -1) {
				background = R.drawable.ri_bg_par_m1_shape;
			} else if (type == 0) {
				background = R.drawable.ri_bg_par_shape;
			} else if (type == 1) {
				background = R.drawable.ri_bg_par_a1_shape;
			} else if (type == 2) {
				background = R.drawable.ri_bg_par_a2_shape;
			} else if (type == 3) {
				background = R.drawable.ri_bg_par_a3_shape;
			} else if (type > 3) {
				background = R.drawable.ri_bg_par_a3_shape;
			}
		}
		return background;
	}

	/**
	 * Fixes stepNum, isTotalScore and the visible step labels for a type. Types 0–2 take total
	 * strokes with putts+penalty (3 steps), putts (2) or nothing more (1). Types 3–5 do the same
	 * as differences from par. Types 6 and 7 label the first value with scoreType[2] and add putts
	 * to it. Types 8 and 9 add points. An unknown index leaves stepNum unchanged.
	 */
	protected void setStyleData(int typeIndex) {
		if (tv_score_style != null) {
			tv_score_style.setText(recordStyle[typeIndex]);
		}
		if (tv_score_style_1 != null) {
			tv_score_style_1.setText(recordStyle[typeIndex]);
		}
		isClickMinus = false;
		isMinus = false;
		// A type change always restarts at the first step with no pending minus.
		stepIndex = 0;
		switch (typeIndex) {
		case 0:
			stepNum = 2;
			isTotalScore = true;
			tv_score.setVisibility(View.VISIBLE);
			tv_score.setText(scoreType[0]);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.GONE);
			setOnfairShowView();
			break;
		case 1:
			stepNum = 3;
			isTotalScore = true;
			tv_score.setVisibility(View.VISIBLE);
			tv_score.setText(scoreType[0]);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.VISIBLE);
			setOnfairShowView();
			break;
		case 2:
			stepNum = 1;
			isTotalScore = true;
			tv_score.setVisibility(View.VISIBLE);
			tv_score.setText(scoreType[0]);
			tv_putts.setVisibility(View.GONE);
			tv_punalty.setVisibility(View.GONE);
			setOnfairShowView();
			break;
		case 3:
			stepNum = 2;
			isTotalScore = false;
			tv_score.setVisibility(View.VISIBLE);
			tv_score.setText(scoreType[1]);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.GONE);
			setOnfairShowView();
			break;
		case 4:
			stepNum = 3;
			isTotalScore = false;
			tv_score.setVisibility(View.VISIBLE);
			tv_score.setText(scoreType[1]);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.VISIBLE);
			setOnfairShowView();
			break;
		case 5:
			stepNum = 1;
			isTotalScore = false;
			tv_score.setVisibility(View.VISIBLE);
			tv_score.setText(scoreType[1]);
			tv_putts.setVisibility(View.GONE);
			tv_punalty.setVisibility(View.GONE);
			setOnfairShowView();
			break;
		case 6:
			stepNum = 2;
			isTotalScore = true;
			tv_score.setVisibility(View.VISIBLE);
			tv_score.setText(scoreType[2]);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.GONE);
			setOnfairShowView();
			break;
		case 7:
			stepNum = 3;
			isTotalScore = true;
			tv_score.setVisibility(View.VISIBLE);
			tv_score.setText(scoreType[2]);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.VISIBLE);
			setOnfairShowView();
			break;
		case 8:
			stepNum = 2;
			isTotalScore = true;
			tv_score.setVisibility(View.VISIBLE);
			tv_score.setText(scoreType[0]);
			tv_putts.setVisibility(View.GONE);
			tv_punalty.setVisibility(View.VISIBLE);
			// For the point types the penalty label shows "points", because that slot holds the
			// point value.
			tv_punalty.setText(R.string.score_point);
			setOnfairShowView();
			break;
		case 9:
			stepNum = 3;
			isTotalScore = true;
			tv_score.setVisibility(View.VISIBLE);
			tv_score.setText(scoreType[0]);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.VISIBLE);
			tv_punalty.setText(R.string.score_point);
			setOnfairShowView();
			break;
		default:
			break;
		}
	}

	/**
	 * With the fairway question on, the small keys are hidden for three-step types and shown
	 * otherwise. With it off they are always shown.
	 */
	protected void setOnfairShowView() {
		if (isSetOnFair) {
			tv_onfair.setVisibility(View.VISIBLE);
			if (stepNum == 3) {
				ll_small_key.setVisibility(View.GONE);
			}else {
				ll_small_key.setVisibility(View.VISIBLE);
			}
		}else {
			tv_onfair.setVisibility(View.GONE);
			ll_small_key.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Selections are forwarded to the base class only in analysis mode; while recording they are
	 * ignored.
	 */
	@Override
	public void setSelectedData(Object object) {
		if (isAnalyse) {
			super.setSelectedData(object);
		}
	}

	/**
	 * Returns the keypad to step 0: the indicator goes on the score label, the minus and fairway
	 * flags are cleared and the point keypad is hidden. It does not clear isMinus.
	 */
	protected void resetKey() {
		stepIndex = 0;
		isClickMinus = false;
		isClickOnFair = false;
		tv_score.setBackgroundResource(R.drawable.ri_kb_indicator);
		tv_putts.setBackgroundResource(0);
		tv_punalty.setBackgroundResource(0);
		tv_onfair.setBackgroundResource(0);
		ll_point_keycord.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// 888 is the request code used by goToSetScoreStyle. The returned type is relative, so
		// three-dot play adds 8 to it (0 becomes 8, 1 becomes 9).
		if (requestCode == 888 && resultCode == 888) {
			if (data != null) {
				int tempInputStyle = data.getInt("inputStyle", 0);
				int index = data.getInt("typeIndex", 0);
				if (isThreeDot) {
					index += 8;
				}
				boolean tempIsSetOnFair = data.getBoolean("isSetOnFair");
				// Settings are applied and saved only when the type, fairway option or input order
				// changed.
				if (typeIndex != index || isSetOnFair != tempIsSetOnFair||inputStyle!=tempInputStyle) {
					isSetOnFair = tempIsSetOnFair;
					typeIndex = index;
					inputStyle = tempInputStyle;
					// setStyleData must come first: resetKey and setScoreKeys depend on the new
					// stepNum and isTotalScore.
					setStyleData(typeIndex);
					resetKey();
					
					adapter.setSetOnFair(isSetOnFair);
					adapter.setTypeIndex(typeIndex);
					adapter.notifyDataSetChanged();
					setScoreKeys();
					if (mRowIndex > 2)
						lv_score.setSelection(mRowIndex - 2);
					if (isThreeDot) {
						// Saved under the key that matches the mode, as read in onCreate.
						editor.putInt("threeTypeIndex", typeIndex);
					}else {
						editor.putInt("typeIndex", typeIndex);
					}
					editor.putInt("inputStyle", inputStyle);
					editor.putBoolean("isSetOnFair", isSetOnFair);
					editor.commit();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the style screen with the current settings. The result comes back to onActivityResult
	 * under request code 888.
	 */
	private void goToSetScoreStyle() {
		Bundle bundle = new Bundle();
		bundle.putInt("typeIndex", typeIndex);
		bundle.putInt("inputStyle", inputStyle);
		bundle.putBoolean("isSetOnFair", isSetOnFair);
		goToOthersForResult(AdvanceSetRecordModeActivity.class, bundle, 888);
	}

	@Override
	public void onBackPressed() {
		// Profile status is updated before the activity is closed.
		updateProfileStatus();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (!isAnalyse) {
				isModify = true;
				scoreFinish();
			} else {
				finish();
			}
			break;
		case R.id.btn_score_over:
			// isClick true means the menu is hidden, so a tap opens it; the flag is flipped
			// afterwards. Every menu action below hides the menu and sets isClick back to true.
			if (isClick) {
				ll_menu.setVisibility(View.VISIBLE);
				btn_score_over.setBackgroundResource(R.drawable.menu_left_down);
			} else {
				ll_menu.setVisibility(View.GONE);
				btn_score_over
						.setBackgroundResource(R.drawable.menu_left_selecter);
			}
			isClick = !isClick;
			break;
		case R.id.ll_menu:
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		case R.id.iv_score_share:
			super.showShareDialog();
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		case R.id.iv_reset_courts:
			goToResetCourts();
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			break;
		case R.id.btn_score_analyze:
			scoreAnalyze();
			break;
		case R.id.ll_score_style:
			goToSetScoreStyle();
			break;
		case R.id.btn_score_style_1:
			goToSetScoreStyle();
			break;
		case R.id.iv_score_pause:
			// The current input type is saved against mScoreID as iptStyle before leaving, so the
			// round can be resumed with the same type.
			iptStyle = typeIndex;
			new ScoreCardUtil(this).saveIptStyle(mScoreID, iptStyle);
			finish();
			break;
		case R.id.iv_record_end:
			// The current type is stored in iptStyle before finishing the score.
			iptStyle = typeIndex;
			scoreFinish();
			updateProfileStatus();
			break;
		case R.id.iv_record_rating:
			super.assess();
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		case R.id.iv_record_correct:
			super.correctError(id, name, sLat, sLgt, 1);
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		case R.id.iv_record_checkin:
			super.signIn(id, name, sLat, sLgt, 1);
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		case R.id.iv_update_course_fairway:
			updateCourseFairway(activityId);
			ll_menu.setVisibility(View.GONE);
			btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
			isClick = true;
			break;
		case R.id.iv_record_discover:
			// Builds a correction request of type 2 for this course. Credentials are sent only
			// when logged in; otherwise the user id is 0 with an empty password.
			ErrorInfo info = new ErrorInfo();
			info.TargetType = targetType;
			info.TargetID = courseId;
			info.CorrectType = 2;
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
		default:
			break;
		}
	}

	/**
	 * Forwards one keypad key to setKeyDataToView. index is the key's value, and isOther marks the
	 * extra keys, which can never act as minus.
	 */
	public class MykeyCleckListener implements View.OnClickListener {
		private int index;
		private boolean isOther;

		public MykeyCleckListener(boolean isOther, int index) {
			this.index = index;
			this.isOther = isOther;
		}

		@Override
		public void onClick(View v) {
			if(isOpenScoreCardSound){
				soundManger.playSound(R.raw.kb_touched);
			}
			if (!isOther) {
				// Only the main key at index 13 is minus. While the fairway question is pending,
				// minus is ignored.
				if (index == 13) {
					isClickMinus = true;
				}
				if (isClickOnFair) {
					isClickMinus = false;
				}
			}
			// Types 8 and 9 swap in the point keypad just before the point step. Type 8 enters its
			// point after step 0 and type 9 after step 1, or after a minus press. Type 9 changes
			// the small keys only when the fairway question is off.
			if (typeIndex == 8) {
				if (stepIndex == 0 || isClickMinus) {
					ll_point_keycord.setVisibility(View.VISIBLE);
					ll_small_key.setVisibility(View.GONE);
				} else {
					ll_point_keycord.setVisibility(View.GONE);
					ll_small_key.setVisibility(View.VISIBLE);
				}
			}else if(typeIndex == 9){
				if (stepIndex == 1 || isClickMinus) {
					ll_point_keycord.setVisibility(View.VISIBLE);
					if (!isSetOnFair) {
						ll_small_key.setVisibility(View.GONE);
					}
				} else {
					ll_point_keycord.setVisibility(View.GONE);
					if (!isSetOnFair) {
						ll_small_key.setVisibility(View.VISIBLE);
					}
				}
			}
			setKeyDataToView(index);
		}
	}

	/**
	 * Limits keys for score entry. It also restores the 0 and minus drawables, which setOnfairKeys
	 * replaces with no/yes. Totals allow keys 1–12 with minus off. For differences, par 4 allows
	 * 0–11 above par, or 0–3 after minus, which keeps the score at 1 or more.
	 */
	protected void setScoreKeys() {
		keyList.get(0).setBackgroundResource(R.drawable.ri_kb_0_selecter);
		keyList.get(keyList.size() - 1).setBackgroundResource(
				R.drawable.ri_kb_minus_selecter);
		Integer minBorderline = -1, maxBorderline = -1; // 可输入范围的边界线左小右大，例如2-6的边界线minBorderline=1，maxBorderline=7
		if (isTotalScore) {// 是总杆则边界为0到15
			keyList.get(keyList.size() - 1).setEnabled(false);
			// The cover index is taken from keyList's size, which depends on both lists having the
			// same length.
			coverList.get(keyList.size() - 1).setVisibility(View.VISIBLE);
			minBorderline = 0;
			maxBorderline = 15;
		} else {// 不是总杆则输入与标准杆的差
			int par = tableData.get(mRowIndex).par;
			if (isClickMinus) {
				keyList.get(keyList.size() - 1).setEnabled(false);
				coverList.get(keyList.size() - 1).setVisibility(View.VISIBLE);
				maxBorderline = par;
			} else {
				keyList.get(keyList.size() - 1).setEnabled(true);
				coverList.get(keyList.size() - 1).setVisibility(View.GONE);
				maxBorderline = 16 - par;
			}
		}
		setKeys(minBorderline, maxBorderline);
	}

	/**
	 * 设置推杆键盘的可输入范围
	 */
	private void setPuttsKeys() {
		// Limits putt entry with minus disabled. Types 6 and 7 allow up to 15 minus addScore; for
		// example, addScore 3 allows 0–12, the highest key. Other types allow fewer putts than the
		// score, so score 4 allows 0–3.
		Integer minBorderline = -1, maxBorderline = -1;
		keyList.get(keyList.size() - 1).setEnabled(false);
		coverList.get(keyList.size() - 1).setVisibility(View.VISIBLE);
		if (typeIndex == 6||typeIndex ==7) {
			maxBorderline = 16 - tableData.get(mRowIndex).scoreList.get(mColumnIndex - 2).addScore;
		}else {
			maxBorderline = tableData.get(mRowIndex).scoreList.get(mColumnIndex - 2).score;
		}
		setKeys(minBorderline, maxBorderline);
	}

	private void setPunaltyKeys() {
		Integer minBorderline = -1, maxBorderline = -1;
		// Three-dot points are unbounded: both borders stay -1, so every digit key is enabled.
		// Minus is available unless it was just pressed.
		if (isThreeDot) {
			if (isClickMinus) {
				keyList.get(keyList.size() - 1).setEnabled(false);
				coverList.get(keyList.size() - 1).setVisibility(View.VISIBLE);
			}else {
				keyList.get(keyList.size() - 1).setEnabled(true);
				coverList.get(keyList.size() - 1).setVisibility(View.GONE);
			}
		}else {
			keyList.get(keyList.size() - 1).setEnabled(false);
			coverList.get(keyList.size() - 1).setVisibility(View.VISIBLE);
			// Penalty is limited to less than score minus putts minus 1. For example, score 5 with
			// 2 putts gives 2, which allows 0 or 1. A result of 0 is raised to 1 so the 0 key
			// stays usable. A result of -1 leaves both borders at -1, which setKeys treats as no
			// limit.
			maxBorderline = tableData.get(mRowIndex).scoreList
					.get(mColumnIndex - 2).score
					- tableData.get(mRowIndex).scoreList
							.get(mColumnIndex - 2).putts - 1;
			if(maxBorderline==0){
				maxBorderline = 1;
			}
		}
		setKeys(minBorderline, maxBorderline);
	}

	/**
	 * Fairway answer keys: only index 0 (no) and the last key (yes) are enabled. setKeyDataToView
	 * treats 0 as a miss and any other value as a hit.
	 */
	private void setOnfairKeys() {
		for (int i = 0; i < keyList.size(); i++) {
			if (i == 0 || i == keyList.size() - 1) {
				keyList.get(i).setEnabled(true);
				keyList.get(i).setBackgroundResource(
						i == 0 ? R.drawable.ri_kb_no_selecter
								: R.drawable.ri_kb_yes_selecter);
				coverList.get(i).setVisibility(View.GONE);
			} else {
				keyList.get(i).setEnabled(false);
				coverList.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Both borders are exclusive and apply only to the digit keys 0..12; the caller handles the
	 * minus key. When both borders are -1, every digit key is enabled.
	 */
	private void setKeys(Integer minBorderline, Integer maxBorderline) {
		for (int i = 0; i < keyList.size() - 1; i++) {
			if (minBorderline == -1 && maxBorderline == -1) {
				keyList.get(i).setEnabled(true);
				coverList.get(i).setVisibility(View.GONE);
			} else if (i > minBorderline && i < maxBorderline) {
				keyList.get(i).setEnabled(true);
				coverList.get(i).setVisibility(View.GONE);
			} else {
				keyList.get(i).setEnabled(false);
				coverList.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Clears the indicator from the finished label and puts it on the next one.
	 */
	private void changeBg(TextView tv_this, TextView tv_last) {
		tv_this.setBackgroundResource(0);
		tv_last.setBackgroundResource(R.drawable.ri_kb_indicator);
	}

	/**
	 * 设置键盘是否可点击和背景 以及切换时输入框动态变化
	 * 
	 * @param stepIndex
	 *            几步中的步骤
	 */
	protected void setKeyIsEnabled(int stepIndex) {
		switch (stepNum) {
		case 1:// 只有得分
			if (isSetOnFair && !isClickOnFair) {
				if (isClickMinus||isThreePar) {
					setScoreKeys();
				}else {
					changeBg(tv_score,tv_onfair);
					setOnfairKeys();
				}
			} else {
				changeBg(tv_onfair,tv_score);
				setScoreKeys();
			}
			break;
		case 2:
			if (stepIndex == 0) {// 第一步为得分
				if (isClickMinus) {
					setScoreKeys();
				} else {
					if (isThreeDot) {
						tv_score.setBackgroundResource(0);
						tv_punalty.setBackgroundResource(R.drawable.ri_kb_indicator);
						setPunaltyKeys();
					}else {
						tv_score.setBackgroundResource(0);
						tv_putts
								.setBackgroundResource(R.drawable.ri_kb_indicator);
						setPuttsKeys();
					}
				}
			} else {// 第二步为罚杆或者推杆数
				if (isSetOnFair && !isClickOnFair&& !isClickMinus&&!isThreePar) {
					if (isThreeDot) {
						changeBg(tv_punalty, tv_onfair);
					}else {
						changeBg(tv_putts, tv_onfair);
					}
					setOnfairKeys();
				} else {
					if (isClickMinus) {
						setPunaltyKeys();
					} else {
						tv_score.setBackgroundResource(R.drawable.ri_kb_indicator);
						if (isThreeDot) {
							if (isSetOnFair && !isThreePar) {
								tv_onfair.setBackgroundResource(0);
							}else {
								tv_punalty.setBackgroundResource(0);
							}
						}else {
							if (isSetOnFair && !isThreePar) {
								tv_onfair.setBackgroundResource(0);
							}else {
								tv_putts.setBackgroundResource(0);
							}
						}
						setScoreKeys();
					}
				}
			}
			break;
		case 3:
			if (stepIndex == 0) {// 第一步为得分
				if (isClickMinus) {
					setScoreKeys();
				} else {
					tv_score.setBackgroundResource(0);
					tv_putts.setBackgroundResource(R.drawable.ri_kb_indicator);
					setPuttsKeys();
				}
			} else if (stepIndex == 1) {// 第二步为罚杆
				tv_punalty.setBackgroundResource(R.drawable.ri_kb_indicator);
				tv_putts.setBackgroundResource(0);
				setPunaltyKeys();
			} else if (stepIndex == 2) {// 第三步为球道
				if (isSetOnFair && !isClickOnFair && !isClickMinus&&!isThreePar) {
					changeBg(tv_punalty, tv_onfair);
					setOnfairKeys();
				} else {
					if (isClickMinus) {
						setPunaltyKeys();
					} else {
						if (isSetOnFair && !isThreePar) {
							changeBg(tv_onfair, tv_score);
						}else {
							changeBg(tv_punalty, tv_score);
						}
						tv_score.setBackgroundResource(R.drawable.ri_kb_indicator);
						tv_punalty.setBackgroundResource(0);
						setScoreKeys();
					}
				}
			}
			break;
		}
	}

	/**
	 * 键盘点击后的数据将它存储到数据库，集合中以及更新UI
	 * 
	 * @param index
	 *            具体在键盘上点击的是那个数字
	 */
	protected void setKeyDataToView(int index) {
		if (!isClickMinus) {
			if (!isClickOnFair) {
				switch (stepIndex) {
				case 0:
					// A new score clears the cell's earlier putts, penalty and addScore, so the
					// later steps start from zero.
					tableData.get(mRowIndex).scoreList.get(mColumnIndex - 2).addScore = 0;
					tableData.get(mRowIndex).scoreList
							.get(mColumnIndex - 2).punalty = 0;
					tableData.get(mRowIndex).scoreList
							.get(mColumnIndex - 2).putts = 0;
					if (isTotalScore) {
						// For types 6 and 7 the key is strokes before putting. putts was just
						// reset to 0, so score equals the key until putts are entered.
						if (typeIndex == 6 || typeIndex == 7) {
							tableData.get(mRowIndex).scoreList
									.get(mColumnIndex - 2).addScore = index;
							index += tableData.get(mRowIndex).scoreList
									.get(mColumnIndex - 2).putts;
						}
						tableData.get(mRowIndex).scoreList
								.get(mColumnIndex - 2).score = index;
					} else {
						if (isMinus) {// 负杆差几杆,这里index为写的杆数为与标准杆差几个
							isMinus = false;
							// For example, par 4, minus and then 1 gives score 3; without minus,
							// key 2 gives 6.
							index = tableData.get(mRowIndex).par - index;
							tableData.get(mRowIndex).scoreList
									.get(mColumnIndex - 2).score = index;
						} else {// 正杆输几得分等于标准杆加几个
							index = tableData.get(mRowIndex).par + index;
							tableData.get(mRowIndex).scoreList
									.get(mColumnIndex - 2).score = index;
						}
					}
					break;
				case 1:
					// In two-step three-dot play the second value is the signed point; it is
					// negated after a minus press.
					if (isThreeDot&&stepNum==2) {//3点杆的时候点第二步
						if (isMinus) {// 三点杆负分
							isMinus = false;
							index = -index;
						}
						tableData.get(mRowIndex).scoreList
								.get(mColumnIndex - 2).point = index;
					}else {
						tableData.get(mRowIndex).scoreList
								.get(mColumnIndex - 2).putts = index;
						if (typeIndex == 6||typeIndex == 7) {
							// For example, addScore 3 plus 2 putts gives score 5.
							tableData.get(mRowIndex).scoreList
									.get(mColumnIndex - 2).score = index+tableData.get(mRowIndex).scoreList.get(mColumnIndex - 2).addScore;
						}
					}
					break;
				case 2:
					if (isThreeDot) {
						if (isMinus) {// 三点杆负分
							isMinus = false;
							index = -index;
						}
						tableData.get(mRowIndex).scoreList
								.get(mColumnIndex - 2).point = index;
					}else {
						tableData.get(mRowIndex).scoreList
								.get(mColumnIndex - 2).punalty = index;
					}
					break;
				}
			} else {
				// Fairway answer: key 0 records a miss, and any other key records a hit.
				boolean hit = index == 0 ? false : true;
				tableData.get(mRowIndex).scoreList
						.get(mColumnIndex - 2).hitOnFairway = hit;
				tableData.get(mRowIndex).scoreList
						.get(mColumnIndex - 2).isShow = true;
			}
		}
		// Must be set before setKeyIsEnabled, which uses it to skip the fairway step on par-3
		// holes.
		isThreePar = tableData.get(mRowIndex).scoreList.get(mColumnIndex - 2).par==3;
		setKeyIsEnabled(stepIndex);
		if (isClickMinus) {
			// The next digit will be negated, or subtracted from par.
			isMinus = true;
			isClickMinus = false;
		} else {
			adapter.notifyDataSetChanged();
			ScoreCardRecordUtil recordUtil = new ScoreCardRecordUtil(this);
			// Each non-minus press is saved at once. isClickOnFair tells the update whether this
			// press was the fairway answer.
			recordUtil.updateDataScoreCardRecordByID(
					tableData.get(mRowIndex).scoreList
							.get(mColumnIndex - 2), isClickOnFair);
			// When the last value step is done but the fairway question is still due, the
			// selection stays on this cell and the step is not advanced. The next press is then
			// the fairway answer, which makes this false and moves the selection on.
			boolean isNotJump = isSetOnFair && !isClickOnFair
					&& stepIndex == stepNum - 1&&!isThreePar;// 即时球道和得分是否跳转
			if (isNotJump) {
				isClickOnFair = true;
			} else {
				if (stepIndex == stepNum - 1) {// 跳到下一个记分卡
					if (isSetOnFair) {
						tableData.get(mRowIndex).scoreList
								.get(mColumnIndex - 2).isShow = true;
					}
					isClickOnFair = false;
					tableList
							.get(mRowIndex)
							.getCellValue(mColumnIndex).background = getCellBackgroundNo(
							tableData.get(mRowIndex).par,
							tableData.get(mRowIndex).scoreList.get(mColumnIndex - 2).score);
					// Down mode: after the last hole the selection moves to row 0 of the next
					// player. For example, with 18 rows and two players, row 17 of column 2 goes
					// to row 0 of column 3. Row 17 of the last column stays put.
					if (inputStyle == 0) {// 竖向逐洞输入
						if (mRowIndex == tableData.size() - 1) {// 到达最后一洞
							if (mColumnIndex != mPlayer.length + 1) {
								mRowIndex = 0;
								mColumnIndex += 1;
							}
						}else {
							mRowIndex += 1;
						}
					}else {// 横向逐人输入
						// Across mode: after the last player the selection wraps to column 2 of
						// the next hole, except on the final hole, where it stays put.
						if (mColumnIndex == mPlayer.length + 1) {
							if (mRowIndex != tableData.size() - 1) {
								mColumnIndex = 2;
								mRowIndex += 1;
							}
						}else {
							mColumnIndex += 1;
						}
					}
					// Highlights the new cell. At the end of the grid this is the same cell again.
					tableList
							.get(mRowIndex)
							.getCellValue(mColumnIndex).background = BLACK_BG;
					adapter.notifyDataSetChanged();
				}
				if (mRowIndex > 2) {
					lv_score.setSelection(mRowIndex - 2);
				} else {
					lv_score.setSelection(0);
				}
				// Steps cycle from 0 to stepNum - 1. For example, with 3 steps the sequence is 0,
				// 1, 2, 0.
				if (stepIndex < stepNum - 1) {
					stepIndex += 1;
				} else {
					stepIndex = 0;
				}
			}
		}
	}
}
