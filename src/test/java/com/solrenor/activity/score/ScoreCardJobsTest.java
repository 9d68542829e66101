/*
 * Robolectric tests of the local score-card flow, from the score home through setup, recording,
 * history, search, share and custom courses, checked on screen and in the db utils. startCard
 * walks home, course list and court choice, then begin puts the user as sole player on the
 * application and fakes the friend picker's result before starting. Results between separately
 * built screens are passed back by hand with receiveResult, using the intent that started the
 * child. Recorded holes are read back through ScoreCardUtil, ScoreCardProfileUtil and
 * ScoreCardRecordUtil. The last test calls the colour and averaging methods directly with known
 * pars and scores.
 */
package com.solrenor.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.db.ScoreCardProfileUtil;
import com.solrenor.db.ScoreCardRecordUtil;
import com.solrenor.db.ScoreCardUtil;
import com.solrenor.structure.AnalyzeInfo;
import com.solrenor.structure.BuddyInfo;
import com.solrenor.structure.PercentInfo;
import com.solrenor.structure.Player;
import com.solrenor.structure.PlayerScore;
import com.solrenor.structure.ScoreCard;

/** The local score-card jobs, through the score screens and the db utils they join. */
@RunWith(RobolectricTestRunner.class)
public class ScoreCardJobsTest {

	private static MyApplication login() throws Exception {
		// Each test logs in a new user, so the paused card and history it reads hold only that
		// test's rounds.
		return TestServer.loginNewUser();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup runs the activity through create, start and resume, so its views and loaders exist
		// on return.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * From the score home: new card, nearby course, its A and B courts, the user as player, the
	 * record style, start. Returns the intent of the record screen that opens.
	 */
	private static Intent startCard(MyApplication app, boolean normal) throws Exception {
		// The home screen is built without an intent.
		ScoreMainActivity main = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
		main.findViewById(R.id.button_new_score).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AdvanceNewScoreFragmentActivity.class.getName(), next.getComponent().getClassName());
		AdvanceNewScoreFragmentActivity set = open(AdvanceNewScoreFragmentActivity.class, next);
		ListView courses = (ListView) set.findViewById(R.id.list);
		TestServer.await(() -> rows(courses) > 0);
		// the course nearest 0,0 heads the list: the first after the list's header row
		courses.performItemClick(null, 1, 0);
		Intent choose = shadowOf(set).getNextStartedActivity();
		assertEquals(ChooseCourtActivity.class.getName(), choose.getComponent().getClassName());
		ChooseCourtActivity courts = open(ChooseCourtActivity.class, choose);
		ListView cl = (ListView) courts.findViewById(R.id.list);
		// Rows can only be clicked once the court screen's adapter is set.
		TestServer.await(() -> courts.adapter != null);
		// Two clicks pick two courts; the screen finishes on the second, which the next assert
		// checks.
		cl.performItemClick(null, 1, 0);
		cl.performItemClick(null, 2, 0);
		assertTrue(courts.isFinishing());
		// The court choice reaches the setup screen only through this hand-delivered result.
		shadowOf(set).receiveResult(choose, shadowOf(courts).getResultCode(), shadowOf(courts).getResultIntent());
		// The normal style leads to ScoreFragmentActivity and the fast one to
		// AdvanceScoreRecordActivity, as the tests that use each assert.
		set.findViewById(normal ? R.id.rb_record_normal : R.id.rb_record_fast).performClick();
		return begin(app, set);
	}

	/** The user as the one player, as the friend picker hands it over on the application; start. */
	private static Intent begin(MyApplication app, AdvanceNewScoreFragmentActivity set) throws Exception {
		List<BuddyInfo> friends = new ArrayList<BuddyInfo>();
		BuddyInfo me = new BuddyInfo();
		// BuddyID is the customer id as a string, which ties the player to the logged-in user.
		me.BuddyID = app.update_DC_User.CustomerId + "";
		me.Name = "我";
		friends.add(me);
		set.findViewById(R.id.ll_add_more).performClick();
		Intent pick = shadowOf(set).getNextStartedActivity();
		// The list is set on the application before the result arrives, since the setup screen
		// reads the picked friends from there and not from the result intent.
		app.friendList = friends;
		// Result code 1 with a null "intentData" bundle stands for a completed pick.
		shadowOf(set).receiveResult(pick, 1, new Intent().putExtra("intentData", (Bundle) null));
		// The fairway lists must be loaded before start, or there are no holes to build the card
		// from.
		TestServer.await(() -> set.mCourseFairwayLists != null);
		set.findViewById(R.id.btn_score_begin).performClick();
		// Starting finishes the setup screen; its last started intent is the record screen.
		TestServer.await(() -> set.isFinishing());
		return shadowOf(set).getNextStartedActivity();
	}

	/** Taps a row's score in the first player's table and keys the values into the input dialog. */
	private static void enterHole(ScoreFragmentActivity screen, int row, String par, String score, String putts) throws Exception {
		ListView table = (ListView) screen.findViewById(R.id.lv_player_1);
		// The row must exist in the adapter before it can be rendered and tapped.
		TestServer.await(() -> table.getAdapter() != null && table.getAdapter().getCount() > row);
		table.getAdapter().getView(row, null, table).findViewById(R.id.tv_score).performClick();
		// The tap opens the input dialog, taken as the latest one shown.
		android.app.Dialog input = ShadowDialog.getLatestDialog();
		// A null par leaves the par the dialog shows; custom courses pass one to set the hole's
		// par.
		if (par != null) {
			((EditText) input.findViewById(R.id.et_par)).setText(par);
		}
		((EditText) input.findViewById(R.id.et_score)).setText(score);
		((EditText) input.findViewById(R.id.et_putts)).setText(putts);
		input.findViewById(R.id.bt_sure).performClick();
	}

	@Test
	public void simpleScoreCardRecordedAndReadBack() throws Exception {
		MyApplication app = login();
		Intent rec = startCard(app, true);
		assertEquals(ScoreFragmentActivity.class.getName(), rec.getComponent().getClassName());
		ScoreFragmentActivity screen = open(ScoreFragmentActivity.class, rec);
		TextView total = (TextView) screen.findViewById(R.id.tv_total_score);
		// hole 1 (A1, par 4): 5; table row 10 is hole 10 (B1, par 4), after the OUT row: 3
		enterHole(screen, 0, null, "5", "2");
		// Totals update after each hole: 5 after the first, then 5 + 3 = 8.
		TestServer.await(() -> "5".equals(total.getText().toString()));
		enterHole(screen, 10, null, "3", "1");
		TestServer.await(() -> "8".equals(total.getText().toString()));
		ListView table = (ListView) screen.findViewById(R.id.lv_player_1);
		// Rows 9 and 19 are the OUT and IN subtotals, each holding only the one score entered on
		// its nine.
		assertEquals("OUT", cell(table, 9, R.id.tv_hole));
		assertEquals("5", cell(table, 9, R.id.tv_score));
		assertEquals("IN", cell(table, 19, R.id.tv_hole));
		assertEquals("3", cell(table, 19, R.id.tv_score));
		// To par is 8 strokes against 4 + 4 = 8 par on the two scored holes, so 0.
		assertEquals("0", ((TextView) screen.findViewById(R.id.tv_total_to_par)).getText().toString());

		// The card in progress is stored as the user's paused card, found by customer id.
		ScoreCard card = new ScoreCardUtil(screen).getPauseScoreCard(app.update_DC_User.CustomerId);
		assertNotNull(card);
		List<Player> players = new ScoreCardProfileUtil(screen).getPlayerInfo(card.sID);
		List<PlayerScore> holes = new ScoreCardRecordUtil(screen).queryDataFromScoreCardRecordByPlayer((Integer) players.get(0).profileID);
		assertEquals(5, holes.get(0).score);
		assertEquals(2, holes.get(0).putts);
		// Stored records have no subtotal rows, so index 9 is hole 10, shown in the table at row
		// 10.
		assertEquals(3, holes.get(9).score);
	}

	private static String cell(ListView table, int row, int id) {
		// Renders a fresh row view and reads the text of one cell in it.
		return ((TextView) table.getAdapter().getView(row, null, table).findViewById(id)).getText().toString();
	}

	/**
	 * A fast-recorded card keyed in key record style 5 (strokes relative to par, one key a hole,
	 * no fairway question): hole 1 (par 4) minus, 1 = birdie 3; hole 2 (par 4) 2 = double bogey 6.
	 */
	private static AdvanceScoreRecordActivity keyedCard(MyApplication app) throws Exception {
		Intent rec = startCard(app, false);
		assertEquals(AdvanceScoreRecordActivity.class.getName(), rec.getComponent().getClassName());
		AdvanceScoreRecordActivity screen = open(AdvanceScoreRecordActivity.class, rec);
		// Keys only work once the hole table is loaded.
		TestServer.await(() -> screen.tableData != null && screen.tableData.size() > 0);
		screen.findViewById(R.id.ll_score_style).performClick();
		Intent styleIntent = shadowOf(screen).getNextStartedActivity();
		AdvanceSetRecordModeActivity style = open(AdvanceSetRecordModeActivity.class, styleIntent);
		ListView modes = (ListView) style.findViewById(R.id.lv_score_mode);
		// Position 5 of the mode list selects key record style 5.
		modes.performItemClick(null, 5, 5);
		((android.widget.CheckBox) style.findViewById(R.id.cb_is_set_onfair)).setChecked(false);
		// Orders the entry by player before the style is confirmed.
		style.findViewById(R.id.rb_order_player).performClick();
		style.findViewById(R.id.btn_sure).performClick();
		// The chosen style takes effect only once this result reaches the record screen.
		shadowOf(screen).receiveResult(styleIntent, shadowOf(style).getResultCode(), shadowOf(style).getResultIntent());
		// Minus then one gives 4 − 1 = 3 on hole 1; two alone gives 4 + 2 = 6 on hole 2.
		screen.findViewById(R.id.iv_minus).performClick();
		screen.findViewById(R.id.iv_one).performClick();
		screen.findViewById(R.id.iv_two).performClick();
		return screen;
	}

	@Test
	public void advancedScoreCardWithKeyRecordStyle() throws Exception {
		AdvanceScoreRecordActivity screen = keyedCard(login());
		// Keys are stored at once, so the records are read straight from the db by the first
		// player's id.
		List<PlayerScore> holes = new ScoreCardRecordUtil(screen).queryDataFromScoreCardRecordByPlayer((Integer) screen.mPlayerID[0]);
		assertEquals(3, holes.get(0).score);
		assertEquals(6, holes.get(1).score);
	}

	@Test
	public void historyListOpensAnalysisOfStoredStrokes() throws Exception {
		MyApplication app = login();
		AdvanceScoreRecordActivity rec = keyedCard(app);
		// Ending the round puts it into the history list.
		rec.findViewById(R.id.iv_record_end).performClick();
		ScoreMainActivity main = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
		main.findViewById(R.id.button_history_score).performClick();
		ScoreHistoryListActivity history = open(ScoreHistoryListActivity.class, shadowOf(main).getNextStartedActivity());
		ListView cards = (ListView) history.findViewById(R.id.ll_play_fragment).findViewById(R.id.list);
		TestServer.await(() -> rows(cards) > 0);
		// With one round stored, row 1 is that round's card.
		cards.performItemClick(null, 1, 0);
		Intent next = shadowOf(history).getNextStartedActivity();
		assertEquals(AdvanceScoreAnalyzeActivity.class.getName(), next.getComponent().getClassName());
		AdvanceScoreAnalyzeActivity analyze = open(AdvanceScoreAnalyzeActivity.class, next);
		TextView birdies = (TextView) analyze.findViewById(R.id.score_count_bird_1);
		TextView doubles = (TextView) analyze.findViewById(R.id.score_count_dbog_1);
		TestServer.await(() -> birdies.getText().length() > 0);
		// The counts are followed by a carriage return, so "1\r" pins the count to exactly one and
		// not 10 or more.
		assertTrue(birdies.getText().toString().startsWith("1\r"));
		assertTrue(doubles.getText().toString().startsWith("1\r"));

		// analysis over the last rounds: one round, one birdie and one double bogey in it
		main.findViewById(R.id.button_history_score_analyse).performClick();
		AnalyseByConditionActivity condition = open(AnalyseByConditionActivity.class, shadowOf(main).getNextStartedActivity());
		condition.findViewById(R.id.btn_start).performClick();
		AdvanceHistoryAnalyzeActivity rounds = open(AdvanceHistoryAnalyzeActivity.class, shadowOf(condition).getNextStartedActivity());
		TextView avgBirdies = (TextView) rounds.findViewById(R.id.tv_avg_bird);
		TestServer.await(() -> avgBirdies.getText().length() > 0);
		// One round with one birdie averages 1 / 1 = 1.0; the double bogey gives the same.
		assertTrue(avgBirdies.getText().toString().startsWith("1.0"));
		assertTrue(((TextView) rounds.findViewById(R.id.tv_avg_bogey_two)).getText().toString().startsWith("1.0"));
	}

	@Test
	public void searchFindsCardByPlayerAndDeletesItThroughServer() throws Exception {
		MyApplication app = login();
		keyedCard(app).findViewById(R.id.iv_record_end).performClick();
		ScoreHistoryListActivity history = Robolectric.buildActivity(ScoreHistoryListActivity.class).setup().get();
		history.findViewById(R.id.btn_search).performClick();
		ScoreCardSearchActivity search = open(ScoreCardSearchActivity.class, shadowOf(history).getNextStartedActivity());
		// Searches by player rather than other conditions.
		search.findViewById(R.id.tv_condition_player).performClick();
		EditText key = (EditText) search.findViewById(R.id.et_search);
		// "我" is the name begin gives the user as player.
		key.setText("我");
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView found = (ListView) search.findViewById(R.id.list);
		TestServer.await(() -> rows(found) > 0);
		found.performItemClick(null, 1, 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertNotNull("the found card opens", next);
		assertEquals(AdvanceScoreAnalyzeActivity.class.getName(), next.getComponent().getClassName());
		// The card's id, taken from the analysis start, identifies the row later checked in the
		// db.
		int sid = next.getBundleExtra("intentData").getInt("scoreID");

		// long press: delete, sent to the server as op 3; the row goes once the server agrees
		found.getOnItemLongClickListener().onItemLongClick(found, null, 1, 0);
		// Confirms the delete in the alert the long press opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ScoreCardUtil util = new ScoreCardUtil(search);
		// The local card is gone once its db lookup by id returns null.
		TestServer.await(() -> util.queryCardDataBySID(sid) == null);
	}

	@Test
	public void shareTakesOwnPathWithoutWechatOrWeibo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the card image is kept on the SD card
		Intent rec = startCard(login(), true);
		ScoreFragmentActivity screen = open(ScoreFragmentActivity.class, rec);
		// The share button needs the player list loaded.
		TestServer.await(() -> screen.playerList1 != null);
		screen.findViewById(R.id.iv_score_share).performClick();
		ScoreCardActivity card = open(ScoreCardActivity.class, shadowOf(screen).getNextStartedActivity());
		// The share click is repeated on each check until the card screen finishes, so a click
		// made before the image is ready is tried again.
		TestServer.await(() -> {
			card.findViewById(R.id.btn_share).performClick();
			return card.isFinishing();
		});
		Intent toShare = shadowOf(card).getNextStartedActivity();
		assertTrue(new File(toShare.getBundleExtra("intentData").getString("filePath")).length() > 0); // the card image, drawn on its template
		ScoreCardShareActivity share = open(ScoreCardShareActivity.class, toShare);
		share.findViewById(R.id.btn_wechat_share).performClick();
		// With no WeChat app, the share screen shows a dialog holding this prompt.
		String noWechat = share.getString(R.string.no_install_wechat_prompt);
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(noWechat));
		share.findViewById(R.id.btn_sina_share).performClick();
		// Weibo sharing reports failure with a toast.
		assertEquals(share.getString(R.string.send_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customCourseCreatedIsListedAndUsedForCard() throws Exception {
		MyApplication app = login();
		ScoreMainActivity main = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
		main.findViewById(R.id.button_custom_score).performClick();
		CustomSettingsScoreActivity create = open(CustomSettingsScoreActivity.class, shadowOf(main).getNextStartedActivity());
		((EditText) create.findViewById(R.id.et_course_name)).setText("湖畔自建");
		((EditText) create.findViewById(R.id.et_city_name)).setText("杭州");
		((android.widget.CheckBox) create.findViewById(R.id.cb_course_c)).setChecked(true);
		// The new course, with court C ticked besides A, goes straight into round setup.
		create.findViewById(R.id.btn_sure).performClick();
		Intent rec = begin(app, open(AdvanceNewScoreFragmentActivity.class, shadowOf(create).getNextStartedActivity()));
		// a custom course is kept when its holes are set: hole A1 made par 3
		ScoreFragmentActivity first = open(ScoreFragmentActivity.class, rec);
		enterHole(first, 0, "3", "3", "1");
		// Ending this round keeps the course with its set holes.
		first.findViewById(R.id.iv_record_end).performClick();

		main = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
		main.findViewById(R.id.button_custom_score).performClick();
		CustomSettingsScoreActivity again = open(CustomSettingsScoreActivity.class, shadowOf(main).getNextStartedActivity());
		ListView listed = (ListView) again.findViewById(R.id.lv_course_name);
		TestServer.await(() -> listed.getAdapter() != null);
		// The kept course heads the custom course list.
		assertTrue(texts(listed.getAdapter().getView(0, null, listed)).contains("湖畔自建"));
		listed.performItemClick(null, 0, 0);
		CustomChooseCourtActivity courts = open(CustomChooseCourtActivity.class, shadowOf(again).getNextStartedActivity());
		ListView cl = (ListView) courts.findViewById(R.id.list);
		// The course has two courts, A and C, so exactly two rows.
		TestServer.await(() -> rows(cl) == 2);
		cl.performItemClick(null, 1, 0);
		cl.performItemClick(null, 2, 0);
		TestServer.await(() -> courts.isFinishing());
		AdvanceNewScoreFragmentActivity set = open(AdvanceNewScoreFragmentActivity.class, shadowOf(courts).getNextStartedActivity());
		// The setup screen names the course with both chosen courts in full-width brackets.
		assertEquals("湖畔自建（A" + set.getString(R.string.field) + "/C" + set.getString(R.string.field) + "）",
				((TextView) set.findViewById(R.id.tv_course_name)).getText().toString());
		ScoreFragmentActivity second = open(ScoreFragmentActivity.class, begin(app, set));
		List<PlayerScore> holes = new ScoreCardRecordUtil(second).queryDataFromScoreCardRecordByPlayer((Integer) second.mPlayerID[0]);
		// Two nine-hole courts give 18 records.
		assertEquals(18, holes.size());
		// Hole A1 keeps the par 3 set in the first round; hole A2 still has par 4.
		assertEquals(3, holes.get(0).par);
		assertEquals(4, holes.get(1).par);
		// Index 9 is the first hole of the second court, C1.
		assertEquals("C1", holes.get(9).holeNm);
	}

	/** Rules the cards rest on: a hole's score against par, and a round's counts in the history analysis. */
	@Test
	public void scoreAgainstParRules() {
		// the simple table's colour per hole
		ScoreRecordActivity simple = Robolectric.buildActivity(ScoreRecordActivity.class).get();
		// getCellBackgroundNo(par, score) picks by score − par: 1 − 4 and 2 − 5 are −3, albatross.
		assertEquals(R.drawable.albatroos_bg_image_no, simple.getCellBackgroundNo(4, 1));
		assertEquals(R.drawable.albatroos_bg_image_no, simple.getCellBackgroundNo(5, 2));
		assertEquals(R.drawable.eagle_bg_image_no, simple.getCellBackgroundNo(4, 2));
		assertEquals(R.drawable.birld_bg_image_no, simple.getCellBackgroundNo(3, 2));
		assertEquals(R.drawable.nomal_bg_image_no, simple.getCellBackgroundNo(4, 4));
		// A score of 0 is an empty cell and gets the plain background like a par.
		assertEquals(R.drawable.nomal_bg_image_no, simple.getCellBackgroundNo(4, 0));
		assertEquals(R.drawable.bogey_cell_bg_image_no, simple.getCellBackgroundNo(5, 6));
		// 6 − 4 = +2 is double bogey, 6 − 3 = +3 triple.
		assertEquals(R.drawable.d_bogey_bg_image_no, simple.getCellBackgroundNo(4, 6));
		assertEquals(R.drawable.t_bogey_bg_image_no, simple.getCellBackgroundNo(3, 6));
		// 8 − 4 = +4 is past triple bogey, so no drawable: 0.
		assertEquals(0, simple.getCellBackgroundNo(4, 8));
		// the fast recorder's
		AdvanceScoreRecordActivity fast = Robolectric.buildActivity(AdvanceScoreRecordActivity.class).get();
		// The fast recorder has its own shape for an empty cell.
		assertEquals(R.drawable.ri_bg_noscore_shape, fast.getCellBackgroundNo(4, 0));
		assertEquals(R.drawable.ri_bg_par_m3_shape, fast.getCellBackgroundNo(5, 2));
		assertEquals(R.drawable.ri_bg_par_m1_shape, fast.getCellBackgroundNo(4, 3));
		assertEquals(R.drawable.ri_bg_par_shape, fast.getCellBackgroundNo(4, 4));
		// 9 − 3 = +6 still maps to the +3 shape, the largest over par here.
		assertEquals(R.drawable.ri_bg_par_a3_shape, fast.getCellBackgroundNo(3, 9));

		// history analysis: birdie, par, bogeys by score - par; a nine counts double
		BaseHistoryAnalyzeActivity history = Robolectric.buildActivity(BaseHistoryAnalyzeActivity.class).get();
		// Each triple is par, score, putts; differences: −1, 0, +1, +2, +4, −2, 0, 0, 0, and
		// strokes total 40.
		int[][] nine = { { 4, 3, 1 }, { 4, 4, 2 }, { 3, 4, 2 }, { 5, 7, 2 }, { 4, 8, 3 }, { 4, 2, 1 }, { 3, 3, 2 }, { 5, 5, 2 }, { 4, 4, 2 } };
		int[][] pars = new int[9][];
		// Every slot holds the same array of par 4, score 4, 2 putts; it is only read.
		java.util.Arrays.fill(pars, new int[] { 4, 4, 2 });
		List<AnalyzeInfo> rounds = new ArrayList<AnalyzeInfo>();
		rounds.add(round(nine));
		rounds.add(round(nine, pars));
		// One PercentInfo a round, in list order: first the nine alone, then the nine plus nine
		// pars.
		List<PercentInfo> p = history.getPercent(rounds);
		// The nine alone counts double: 1 birdie → 2, 4 pars → 8, one each of bogey, double and
		// worse → 2, and 40 strokes → 80; the −2 hole is no birdie.
		assertEquals(2.0, p.get(0).avgBird, 0);
		assertEquals(8.0, p.get(0).avgPar, 0);
		assertEquals(2.0, p.get(0).avgOneBogey, 0);
		assertEquals(2.0, p.get(0).avgTwoBogey, 0);
		assertEquals(2.0, p.get(0).avgOthersBogey, 0);
		assertEquals(80.0, p.get(0).avgTotalScore, 0);
		// Eighteen holes count once: 1 birdie, 4 + 9 = 13 pars, 40 + 36 = 76 strokes; for the
		// nine, score − putts ≤ par − 2 holds on 6 of 9 holes, 66.67 to two places.
		assertEquals(1.0, p.get(1).avgBird, 0);
		assertEquals(13.0, p.get(1).avgPar, 0);
		assertEquals(76.0, p.get(1).avgTotalScore, 0);
		// green in regulation: strokes before the putts at most par - 2 (holes 1, 2, 6, 7, 8, 9)
		assertEquals(66.67, p.get(0).avgOnfruit, 0);
	}

	/**
	 * Holes of every nine given are appended in order, so one nine makes 9 records and two make
	 * 18.
	 */
	private static AnalyzeInfo round(int[][]... nines) {
		AnalyzeInfo a = new AnalyzeInfo();
		a.datas = new ArrayList<PlayerScore>();
		for (int[][] holes : nines) {
			for (int[] h : holes) {
				PlayerScore s = new PlayerScore();
				s.par = h[0];
				s.score = h[1];
				s.putts = h[2];
				a.datas.add(s);
			}
		}
		return a;
	}

	/** The list's own rows, without its header and footer. */
	private static int rows(ListView l) {
		// A missing adapter counts as no rows.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static String texts(View v) {
		// Like the membership tests' flattening, but with each text followed by a newline.
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}
}
