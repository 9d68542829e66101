/*
 * Drives score-card sync end to end against the stub server behind TestServer: a new user logs in,
 * finished cards are written to the local tables, and they are uploaded. The first test uploads
 * one card through SynchScoreCard, then opens the sync-all screen from the home activity and
 * presses start, checking the counters and what the server holds. The second test deletes a synced
 * card locally and checks that sync-all brings it back. It then strips the scores from the
 * server's copy and checks that a second sync leaves the phone's card in place. await polls while
 * advancing the main looper, which the screens' delayed messages need.
 */
package com.solrenor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.activity.manage.LoginAfterActivity;
import com.solrenor.activity.manage.SynchAllScoreCardActivity;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.DC_SCSyncAllInf;
import com.solrenor.structure.SC_SCSyncAllInf;
import com.solrenor.structure.ScoreCard;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

import stubserver.StubServer;

/** Score sync with the server: one card (SynchScoreCard), all cards (SynchAllScoreCard) and the unsync counts. */
@RunWith(RobolectricTestRunner.class)
public class ScoreSyncJobsTest {
	/**
	 * The returned application holds the logged-in user whose id and password every request and
	 * query below uses.
	 */
	private static MyApplication login() throws Exception {
		return TestServer.loginNewUser();
	}

	/** Like TestServer.await, also letting the clock run for the screens' delayed messages. */
	private static void await(Callable<Boolean> c) throws Exception {
		// Each poll first advances the main looper's clock by 200 ms so postDelayed work runs,
		// then checks the condition.
		TestServer.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return c.call();
		});
	}

	/**
	 * The credentials as strings; the +"" turns the numeric customer id into text.
	 */
	private static Bundle params(MyApplication app) {
		Bundle b = new Bundle();
		b.putString("Uid", app.update_DC_User.CustomerId + "");
		b.putString("Pwd", app.update_DC_User.Password);
		return b;
	}

	/** A finished card for course 1, courts A and B, saved as AdvanceNewScoreFragmentActivity.saveToDatabase() and ScoreRecordActivity.scoreFinish() do. */
	private static int newCard(MyApplication app) {
		// Fetches the course's fairways from the stub server synchronously; the card is built on
		// them.
		CourseFairwayLists fw = new DataUtil().getCourseFairwayLists(UriUtil.getUriTowFairwayList(1, 2), params(app));
		fw.comment = "";
		fw.createdOn = "2026-12-01";
		// One player, named with the user's alias.
		ScoreCard sc = new ScoreCardUtil(app).createNewScoreCard(fw, 0, 0, new String[] { app.update_DC_User.Alias }, new String[] { "" },
				new int[] { 2 }, Arrays.asList(0), app.update_DC_User.CustomerId, "M", 0, 0);
		// With false, the card is no longer paused, the state a finished card is left in.
		new ScoreCardUtil(app).updatePauseScoreCard(sc.sID, false, 0);
		return sc.sID;
	}

	private static SynchAllScoreCardActivity syncScreen(LoginAfterActivity home) throws Exception {
		// Polls the started-for-result intents, draining the queue each pass and keeping the one
		// for SynchAllScoreCardActivity, then builds that screen from it.
		home.findViewById(R.id.ll_sync).performClick();
		final Intent[] next = new Intent[1];
		await(() -> {
			ShadowActivity.IntentForResult i;
			while ((i = shadowOf(home).getNextStartedActivityForResult()) != null) {
				if (i.intent.getComponent().getClassName().equals(SynchAllScoreCardActivity.class.getName())) {
					next[0] = i.intent;
				}
			}
			return next[0] != null;
		});
		return Robolectric.buildActivity(SynchAllScoreCardActivity.class, next[0]).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The IDs of the user's cards that the server's sync-all answers with. */
	private static List<String> onServer(MyApplication app) {
		DC_SCSyncAllInf all = new DC_SCSyncAllInf();
		all.CustID = app.update_DC_User.CustomerId;
		all.Pwd = app.update_DC_User.Password;
		// The ids come back in newSCards, in the order the server sends them.
		all.FSetup4SC = true; // as a phone with no cards asks
		SC_SCSyncAllInf r = new DataUtil().postUploadAllScore(params(app), all);
		List<String> ids = new ArrayList<String>();
		for (ScoreCard c : r.newSCards) {
			ids.add(c.scoreCardID);
		}
		return ids;
	}

	/** The server stand-in's copy of a card. */
	private static JsonObject storedCard(String id) throws Exception {
		// Reads the stub server's private db JSON by reflection; the returned object is the live
		// entry, so editing it changes what the server serves next.
		java.lang.reflect.Field f = StubServer.class.getDeclaredField("db");
		f.setAccessible(true);
		for (JsonElement c : ((JsonObject) f.get(TestServer.start())).getAsJsonArray("scorecards")) {
			if (id.equals(c.getAsJsonObject().get("scoreCardID").getAsString())) {
				return c.getAsJsonObject();
			}
		}
		// null when no stored card has that id.
		return null;
	}

	@Test
	public void syncOneCardThenAllAndTheCounts() throws Exception {
		MyApplication app = login();
		LoginAfterActivity home = Robolectric.buildActivity(LoginAfterActivity.class).setup().get();
		// Both cards exist locally; only first is uploaded here.
		int first = newCard(app), second = newCard(app); // the second is not uploaded yet
		ScoreCardUtil cards = new ScoreCardUtil(app);
		SynchDataUtil sync = new SynchDataUtil(app);
		new SynchScoreCard(1, first, home, params(app)); // the upload ScoreRecordActivity.scoreFinish() starts
		await(() -> sync.isSynced(first));
		// The server then holds exactly the first card's scoreCardID.
		assertEquals(Arrays.asList(cards.queryCardDataBySID(first).scoreCardID), onServer(app));

		SynchAllScoreCardActivity s = syncScreen(home);
		// The screen starts by counting the one synced card.
		assertEquals("1", text(s, R.id.tv_synched_sc_count));
		await(() -> text(s, R.id.tv_wait_synch_sc_count).equals("1/0")); // one card still to upload, none to fetch
		s.findViewById(R.id.bt_start_synch_sc).performClick();
		// The press uploads the second card, bringing the synced count to 2.
		await(() -> text(s, R.id.tv_synched_sc_count).equals("2"));
		assertEquals("0/0", text(s, R.id.tv_wait_synch_sc_count));
		assertTrue(sync.isSynced(second));
		assertEquals(2, onServer(app).size());
		assertEquals(2, cards.queryAllSynchCardID(app.update_DC_User.CustomerId).size()); // no copies made
	}

	@Test
	public void lostCardComesBackFromSyncAll() throws Exception {
		MyApplication app = login();
		LoginAfterActivity home = Robolectric.buildActivity(LoginAfterActivity.class).setup().get();
		int sid = newCard(app);
		ScoreCardUtil cards = new ScoreCardUtil(app);
		String id = cards.queryCardDataBySID(sid).scoreCardID;
		new SynchScoreCard(1, sid, home, params(app));
		await(() -> new SynchDataUtil(app).isSynced(sid));
		// The card stays on the server, so the phone now lacks a card the server has.
		cards.deleteDataFromScoreCard(sid); // the phone loses its data

		SynchAllScoreCardActivity s = syncScreen(home);
		// No synced cards are left locally.
		assertEquals("0", text(s, R.id.tv_synched_sc_count));
		await(() -> text(s, R.id.tv_wait_synch_sc_count).equals("0/1")); // the server holds one card this phone lacks
		s.findViewById(R.id.bt_start_synch_sc).performClick();
		await(() -> text(s, R.id.tv_synched_sc_count).equals("1"));
		assertEquals("0/0", text(s, R.id.tv_wait_synch_sc_count));
		// cardIsExist returns the local sID holding that scoreCardID, positive once the card has
		// been restored.
		int back = cards.cardIsExist(id);
		assertTrue(back > 0);
		// A text search finds just the restored card, with the same sID, and it has one player
		// profile.
		List<ScoreCard> found = cards.queryDataBySearch(app.update_DC_User.CustomerId, 0, "京北");
		assertEquals(1, found.size());
		assertEquals(back, found.get(0).sID);
		assertEquals(1, new ScoreCardProfileUtil(app).getPlayerInfo(back).size());

		// A server copy the phone cannot store (its player has no scores) leaves the phone's card and scores in place.
		storedCard(id).getAsJsonArray("players").get(0).getAsJsonObject().remove("playerScores");
		// The dialog from the first sync is kept so the wait can tell when a newer dialog has
		// appeared and closed.
		Dialog done = ShadowDialog.getLatestDialog();
		s.findViewById(R.id.bt_start_synch_sc).performClick();
		await(() -> ShadowDialog.getLatestDialog() != done && !ShadowDialog.getLatestDialog().isShowing());
		// Same sID and the same synced count: the unstorable server copy replaced nothing.
		assertEquals(back, cards.cardIsExist(id));
		assertEquals("1", text(s, R.id.tv_synched_sc_count));
		int player = new ScoreCardProfileUtil(app).getPlayerInfo(back).get(0).profileID;
		// The player's 18 hole records are all still there.
		assertEquals(18, new ScoreCardRecordUtil(app).queryDataFromScoreCardRecordByPlayer(player).size());
	}
}
