package com.solrenor.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.activity.score.ScoreMainActivity;
import com.solrenor.db.ScoreCardProfileUtil;
import com.solrenor.db.ScoreCardRecordUtil;
import com.solrenor.db.ScoreCardUtil;
import com.solrenor.provider.ScoreProvider.PlayerScore;
import com.solrenor.provider.ScoreProvider.ScoreCard;
import com.solrenor.structure.Player;

/** ScoreProvider, the old score store: written and read through a ContentResolver, then moved by the score home. */
@RunWith(RobolectricTestRunner.class)
public class ScoreProviderTest {

	private static final int[] STROKES = { 4, 5, 3, 6, 4, 3, 2, 5, 4 };

	private static MyApplication login() throws Exception {
		return TestServer.loginNewUser();
	}

	/** An old card on course 6, the given court (court 9 is A1..A9), one player with STROKES, as the old app stored it: 12 rows. */
	private static long insertOldCard(ContentResolver cr, int customerId, int firstCourtId) {
		ContentValues card = new ContentValues();
		card.put(ScoreCard.COLUMN_CUSTOMER_ID, customerId);
		card.put(ScoreCard.COLUMN_COURSE_ID, 6);
		card.put(ScoreCard.COLUMN_FIRST_COURT_ID, firstCourtId);
		card.put(ScoreCard.COLUMN_SECOND_COURT_ID, 0);
		card.put(ScoreCard.COLUMN_CREATE_ON, "2012-05-01");
		card.put(ScoreCard.COLUMN_UPDATE_ON, "2012-05-01 18:00:00");
		card.put(ScoreCard.COLUMN_FIRST_PLAYER, "老王");
		card.put(ScoreCard.COLUMN_FIRST_PLAYER_TOTAL_SCORE, 36);
		card.put(ScoreCard.COLUMN_COURSE_NAME, "顺义乡村高尔夫");
		card.put(ScoreCard.COLUMN_STATUS, 1);
		Uri row = cr.insert(ScoreCard.CONTENT_URI, card);
		long id = Long.parseLong(row.getLastPathSegment());
		// nine holes, then the OUT, IN and total rows the old card kept
		for (int i = 0; i < STROKES.length + 3; i++) {
			ContentValues hole = new ContentValues();
			hole.put(PlayerScore.COLUMN_PLAYER, "老王");
			hole.put(PlayerScore.COLUMN_SCORE_ID, id);
			hole.put(PlayerScore.COLUMN_HOLE, i < 9 ? "A" + (i + 1) : new String[] { "OUT", "IN", "total" }[i - 9]);
			hole.put(PlayerScore.COLUMN_PAR, 4);
			hole.put(PlayerScore.COLUMN_SCORE, i < 9 ? STROKES[i] : 36);
			hole.put(PlayerScore.COLUMN_PUTTS, 2);
			hole.put(PlayerScore.COLUMN_TEE_INDEX, 3);
			cr.insert(PlayerScore.CONTENT_URI, hole);
		}
		return id;
	}

	@Test
	public void oldCardsWrittenThroughResolverAreReadAndMovedByScoreHome() throws Exception {
		MyApplication app = login();
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// a card kept with no court comes first: it has no fairways to join, and must not stop the move
		insertOldCard(cr, app.update_DC_User.CustomerId, 0);
		long id = insertOldCard(cr, app.update_DC_User.CustomerId, 9);
		Cursor c = cr.query(PlayerScore.CONTENT_URI, new String[] { PlayerScore.COLUMN_SCORE },
				PlayerScore.COLUMN_SCORE_ID + " = ?", new String[] { String.valueOf(id) }, PlayerScore._ID);
		assertEquals(12, c.getCount());
		c.moveToPosition(3);
		assertEquals("6", c.getString(0));
		c.close();

		// the score home finds the old card, offers to move it, and moves it into the new tables
		ScoreMainActivity main = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		String done = main.getString(R.string.score_removal_success);
		TestServer.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));

		List<com.solrenor.structure.ScoreCard> cards = new ScoreCardUtil(main).queryDataFromScoreCard(app.update_DC_User.CustomerId, 0);
		assertEquals(2, cards.size());
		com.solrenor.structure.ScoreCard card = cards.get(0).firstCourtID == 9 ? cards.get(0) : cards.get(1);
		assertEquals("顺义乡村高尔夫", card.courseName);
		List<Player> players = new ScoreCardProfileUtil(main).getPlayerInfo(card.sID);
		List<com.solrenor.structure.PlayerScore> holes = new ScoreCardRecordUtil(main)
				.queryDataFromScoreCardRecordByPlayer((Integer) players.get(0).profileID);
		assertEquals(9, holes.size());
		assertEquals(6, holes.get(3).score);
		// each hole joined to the course's fairway from the server: court 9 holds fairways 73..81
		assertEquals(76, holes.get(3).fairwayID);
		Cursor left = cr.query(ScoreCard.CONTENT_URI, null, null, null, null);
		assertEquals(0, left.getCount());
		left.close();
	}

	@Test
	public void onlyTheTwoTableUrisAreServed() throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		long id = insertOldCard(cr, 7, 9);
		Uri rowUri = Uri.withAppendedPath(ScoreCard.CONTENT_URI, String.valueOf(id));
		assertNull(cr.query(rowUri, null, null, null, null));
		assertEquals(0, cr.delete(rowUri, null, null));
		try {
			cr.insert(rowUri, new ContentValues());
			fail("insert into a row URI");
		} catch (SQLException expected) {
		}
		// the table URIs: update and delete by selection and its arguments change just the matching rows
		ContentValues renamed = new ContentValues();
		renamed.put(ScoreCard.COLUMN_FIRST_PLAYER, "老李");
		assertEquals(1, cr.update(ScoreCard.CONTENT_URI, renamed, ScoreCard._ID + " = ?", new String[] { String.valueOf(id) }));
		assertEquals(12, cr.delete(PlayerScore.CONTENT_URI, PlayerScore.COLUMN_SCORE_ID + " = ?", new String[] { String.valueOf(id) }));
		Cursor c = cr.query(ScoreCard.CONTENT_URI, null, ScoreCard._ID + " = ?", new String[] { String.valueOf(id) }, null);
		assertNotNull(c);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("老李", c.getString(c.getColumnIndex(ScoreCard.COLUMN_FIRST_PLAYER)));
		c.close();
	}
}
