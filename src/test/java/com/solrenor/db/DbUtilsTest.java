/*
 * Runs the app's SQLite helper classes under Robolectric: each test writes structures through one
 * util and reads them back through the queries the screens and loaders use. Utils built on the
 * same context share one database, so a row written by one instance is seen by the next. Each test
 * picks its own ids, and the info test takes a baseline count, so rows already in the tables do
 * not upset the assertions. The chat, info and buddy tests also check how state moves: read marks,
 * expiry, soft deletes and sync confirmation. The last test closes the factory, rewinds the file
 * to an older schema and version, and checks that reopening brings it back to version 9.
 */
package com.solrenor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.solrenor.structure.BuddyInfo;
import com.solrenor.structure.ChatList;
import com.solrenor.structure.CustomCourse;
import com.solrenor.structure.CustomCourseCourt;
import com.solrenor.structure.CustomCourseFairway;
import com.solrenor.structure.CustomCourseInfo;
import com.solrenor.structure.DC_Buddy;
import com.solrenor.structure.InfoList;
import com.solrenor.structure.NearChatListEntity;
import com.solrenor.structure.SC_BDOpStatus;
import com.solrenor.structure.SC_Buddy;
import com.solrenor.structure.ScoreInputInfo;
import com.solrenor.structure.UserDetail;

/** The db utils over DBFactory's SQLite database, called as the screens and loaders call them. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

	/**
	 * The Robolectric application context; each util below is constructed on it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds one chat row from sender, receiver, whether it is the user's own, text, and a send
	 * time on the same seconds scale as base.
	 */
	private static ChatList msg(int from, int to, boolean mine, String text, long on) {
		ChatList c = new ChatList();
		c.fUId = from;
		c.tUId = to;
		c.isMyself = mine;
		c.msg = text;
		c.sOn = on;
		return c;
	}

	/** One-to-one chat: conversations, the last page that opens the chat, paging and unread counts. */
	@Test
	public void chatMessagesPerConversation() {
		// The buddy is also inserted in the buddy table, which is where the alias asserted on
		// page.get(0) comes from.
		int me = 7101, buddy = 7102, other = 7103;
		UserDetail u = new UserDetail();
		u.uid = buddy;
		u.alias = "Buddy";
		new SNSBuddyUtil(context).insert(u);
		SNSChatMessageUtil util = new SNSChatMessageUtil(context);
		// base is 100 seconds back but never before util.getStartTime(), so base..base+50 falls in
		// the window the "today" queries count.
		long base = Math.max(System.currentTimeMillis() / 1000 - 100, util.getStartTime());
		List<ChatList> list = new ArrayList<ChatList>();
		for (int i = 0; i < 7; i++) {
			// Even i comes from the buddy (in0, in2, in4, in6) and odd i from the user (out1,
			// out3, out5), each one second apart.
			list.add(i % 2 == 0 ? msg(buddy, me, false, "in" + i, base + i) : msg(me, buddy, true, "out" + i, base + i));
		}
		util.insert(list);
		// The third user's message is the newest, at base+50, so its conversation sorts first
		// below.
		util.insert(msg(other, me, false, "hi", base + 50));

		// Two conversation partners: buddy and other.
		assertEquals(2, util.findAllBuddyID(me).size());
		assertEquals(7, util.getTodayMsgTotal(buddy, me));
		// The first page is the newest five of seven, oldest first: in2, out3, in4, out5, in6;
		// index 1 is the user's own out3.
		List<ChatList> page = util.getTodayAllMsg(buddy, me);
		assertEquals(5, page.size());
		assertEquals("in2", page.get(0).msg);
		assertEquals("in6", page.get(4).msg);
		assertTrue(page.get(1).isMyself);
		assertEquals("Buddy", page.get(0).alias);
		// 2 is what remains of the seven messages once the five shown are taken off.
		assertEquals(2, util.getTotalMsg(buddy, me));
		// Paging backward from the page's first msgId with offset 0 and size 5 yields the two
		// older messages, in0 then out1.
		List<ChatList> before = util.getBeforeAllMsg(buddy, me, 0, 5, page.get(0).msgId);
		assertEquals(2, before.size());
		assertEquals("in0", before.get(0).msg);

		// Conversations come newest first: the third user's single message counts 1 unread, while
		// the buddy's conversation is expected at 0.
		List<NearChatListEntity> chats = util.findAllChat(me);
		assertEquals(2, chats.size());
		NearChatListEntity latest = chats.get(0);
		assertEquals("hi", latest.lastMsg);
		assertEquals(1, latest.noRead);
		assertEquals(buddy, chats.get(1).userId);
		assertEquals("in6", chats.get(1).lastMsg);
		assertEquals(0, chats.get(1).noRead);

		// Removing the buddy session leaves only the third user's conversation.
		util.deleteSession(buddy, me);
		assertEquals(1, util.findAllBuddyID(me).size());
	}

	/**
	 * Builds an info row; vNo 1.5 is a non-integer so the float round trip is checked exactly.
	 */
	private static InfoList info(int id, boolean top, String expire) {
		InfoList i = new InfoList();
		i.infoId = id;
		i.title = "t" + id;
		i.shortDesc = "d";
		i.expireOn = expire;
		i.publishedDate = "2026/01/01";
		i.isTop = top;
		i.vNo = 1.5f;
		return i;
	}

	/** Info center: list and headline kept apart, unread count, expired infos dropped, refresh keeps the headline. */
	@Test
	public void infosCenterListHeadlineAndExpiry() {
		InfosCenterUtil util = new InfosCenterUtil(context);
		// Baseline, so the counts below hold even when the table already has rows.
		int unread = util.getNoReadCount();
		// 8101 expires in the future, 8102 has already expired, and 8103 is the headline (isTop).
		util.insert(info(8101, false, "2099/12/31"));
		util.insert(info(8102, false, "2000/01/01"));
		util.insert(info(8103, true, "2099/12/31"));
		// All three, the headline included, count as unread.
		assertEquals(unread + 3, util.getNoReadCount());

		// The list's first entry is the expired, non-top 8102, and the headline 8103 is served by
		// findHLine instead.
		List<InfoList> msgs = util.findAllMsg();
		assertEquals(8102, msgs.get(0).infoId);
		assertFalse(msgs.get(0).isTop);
		assertEquals(1.5f, msgs.get(0).vNo, 0f);
		assertEquals(8103, util.findHLine().infoId);

		// Marking one read lowers the unread count by exactly one.
		util.updateReadStatus(8101);
		assertTrue(util.findMsg(8101).isRead);
		assertEquals(unread + 2, util.getNoReadCount());

		// delete() drops only the expired 8102; the future-dated 8101 stays.
		util.delete();
		assertFalse(util.isExist(8102));
		assertTrue(util.isExist(8101));

		// deleteAll clears the list rows but not the headline, which updateHLineStatus then hides
		// from findHLine while its row still exists until deleteById.
		util.deleteAll();
		assertNull(util.findMsg(8101));
		assertTrue(util.isExist(8103));
		util.updateHLineStatus();
		assertNull(util.findHLine());
		util.deleteById(8103);
		assertFalse(util.isExist(8103));
	}

	/** Buddies: a server sync upserts, local adds wait for sync, a delete hides the buddy until the server confirms. */
	@Test
	public void buddiesSyncAndSoftDelete() {
		int cust = 9101;
		// The op values set below are passed through as given.
		BuddyManageUtil util = new BuddyManageUtil(context);
		SC_Buddy sc = new SC_Buddy();
		sc.buddyID = "b9101";
		sc.custID = cust;
		sc.name = "Li";
		sc.gender = "M";
		sc.memo = "";
		sc.eMail = "";
		sc.op = 1;
		sc.lCreatedOn = 1700000000L;
		// The first call inserts; the second with the same buddyID updates the name in place, so
		// one friend remains.
		assertNotNull(util.insertOrUpdateBuddy(sc));
		sc.name = "Li Lei";
		assertTrue(util.insertOrUpdateBuddy(sc).Status);
		List<BuddyInfo> friends = util.findAllFriend(cust);
		assertEquals(1, friends.size());
		assertEquals("Li Lei", friends.get(0).Name);
		// A buddy that came from the server is stored as synced, with its lCreatedOn kept.
		assertTrue(friends.get(0).Synced);
		assertEquals(1700000000L, util.findBuddyByID("b9101").LCreatedOn);

		BuddyInfo local = new BuddyInfo();
		local.BuddyID = "b9102";
		local.CustomerId = cust;
		local.Name = "Wang";
		local.Gender = "F";
		local.Memo = "";
		local.EMail = "";
		local.CreatedOn = "2026-01-02 10:00:00";
		local.UpdatedOn = local.CreatedOn;
		local.Op = 1;
		// A locally added buddy is listed at once but counted as unsynced.
		util.insertFriend(local);
		assertEquals(2, util.findAllFriend(cust).size());
		assertEquals(1, util.findAllunSyncCount(cust));
		assertEquals("Wang", util.findFriendById("b9102"));

		// The delete hides b9101 from the friend list, yet it joins b9102 in the unsynced data: 2
		// rows.
		util.deleteFriend("b9101");
		assertEquals(1, util.findAllFriend(cust).size());
		List<DC_Buddy> unsynced = util.findAllunSyncData(cust);
		assertEquals(2, unsynced.size());
		SC_BDOpStatus done = new SC_BDOpStatus();
		done.buddyID = "b9101";
		done.op = 3;
		done.status = true;
		// The server's confirmation of the delete marks the row Deleted; only b9102 stays
		// unsynced, and the deleted buddy no longer counts as synced.
		util.updateBuddyState(done);
		assertTrue(util.findBuddyByID("b9101").Deleted);
		assertEquals(1, util.findAllunSyncCount(cust));
		assertEquals(0, util.findAllSyncCount(cust));
	}

	/**
	 * Two tees (indexes 2 and 3) of 18 holes each: holes 0..8 are named A1..A9 and 9..17 B1..B9;
	 * the first tee's yards are blueBase+h and the second's 300+h, e.g. h=9 gives B1 at blueBase+9
	 * and 309.
	 */
	private static CustomCourseInfo course(String name, int blueBase) {
		CustomCourseInfo data = new CustomCourseInfo();
		data.courseName = name;
		data.cityName = "Kunming";
		data.mTeeIndex = new int[] { 2, 3 };
		data.list = new ArrayList<List<ScoreInputInfo>>();
		for (int t = 0; t < 2; t++) {
			List<ScoreInputInfo> holes = new ArrayList<ScoreInputInfo>();
			for (int h = 0; h < 18; h++) {
				ScoreInputInfo s = new ScoreInputInfo();
				s.holeName = (h < 9 ? "A" : "B") + (h % 9 + 1);
				s.par = 4;
				s.yard = (t == 0 ? blueBase : 300) + h;
				holes.add(s);
			}
			data.list.add(holes);
		}
		return data;
	}

	/** Custom course: saved as courts of nine fairways, read back by the loaders' queries, re-saved in place. */
	@Test
	public void customCourseSavedAsCourtsAndFairways() {
		String name = "Lake Course 9201";
		// With true, saving again under the same name leaves the stored fairways as they were
		// (blue stays 400); with false, they are rewritten in place.
		new CustomCourseUtil(context).insertOrUpdateCustomCourseData(course(name, 400), true);
		CustomCourse saved = null;
		// The course id is assigned by the database, so the saved course is found by its name.
		for (CustomCourse c : new CustomCourseUtil(context).queryAllCustomCourse()) {
			if (name.equals(c.courseName)) {
				saved = c;
			}
		}
		assertNotNull(saved);
		assertEquals("Kunming", saved.cityName);
		// The A and B hole prefixes become two courts, in that order.
		List<CustomCourseCourt> courts = new CustomCourseCourtUtil(context).queryAllCourtByCourseID(saved.cId);
		assertEquals(2, courts.size());
		assertEquals("A", courts.get(0).alphaNm);
		assertEquals("B", courts.get(1).alphaNm);
		int[] ids = { courts.get(0).courtId, courts.get(1).courtId };
		List<CustomCourseFairway> fairways = new CustomCourseFairwayUtil(context).queryFairwayDataByCourtIDs(ids);
		assertEquals(18, fairways.size());
		// Index 9 is B1: hole number 1, blue 400+9 = 409, white 300+9 = 309.
		assertEquals(1, fairways.get(9).holeNo);
		assertEquals(409, fairways.get(9).blueY);
		assertEquals(309, fairways.get(9).whiteY);

		new CustomCourseUtil(context).insertOrUpdateCustomCourseData(course(name, 500), true);
		assertEquals(400, new CustomCourseFairwayUtil(context).queryFairwayDataByCourtIDs(ids).get(0).blueY);
		new CustomCourseUtil(context).insertOrUpdateCustomCourseData(course(name, 500), false);
		fairways = new CustomCourseFairwayUtil(context).queryFairwayDataByCourtIDs(ids);
		assertEquals(18, fairways.size());
		// Index 17 is B9 after the rewrite: 500+17 = 517, and the court count is still 2, so the
		// rewrite made no duplicate courts.
		assertEquals(517, fairways.get(17).blueY);
		assertEquals(2, new CustomCourseCourtUtil(context).queryAllCourtByCourseID(saved.cId).size());
	}

	private static List<String> columns(SQLiteDatabase db, String table) {
		// LIMIT 0 returns no rows, yet the cursor still reports every column name.
		Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		List<String> names = Arrays.asList(c.getColumnNames());
		c.close();
		return names;
	}

	/** A database kept by an older version opens through DBFactory: the steps after its version add their columns. */
	@Test
	public void olderDatabaseUpgradesOnOpen() {
		DBFactory factory = DBFactory.getInstance(context);
		// The file path, so the same database can be opened around the factory.
		String path = factory.getWritableDatabase().getPath();
		for (int old : new int[] { 3, 6, 7 }) {
			// The factory's connection is closed before the raw open, and the raw handle is closed
			// before the factory opens again, so the factory sees the rewound version.
			factory.close();
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
			// Each old version loses the columns later steps add: 3 drops all three, 6 drops only
			// the two ScoreCard columns, and 7 drops none but must still reach 9.
			if (old < 6) {
				db.execSQL("ALTER TABLE ScoreCardProfile DROP COLUMN ProfileStatus");
			}
			if (old < 7) {
				db.execSQL("ALTER TABLE ScoreCard DROP COLUMN ActivityId");
				db.execSQL("ALTER TABLE ScoreCard DROP COLUMN ActGrpId");
			}
			// An older user_version makes SQLiteOpenHelper run the upgrade from old to the current
			// version on the next open.
			db.setVersion(old);
			db.close();
			SQLiteDatabase upgraded = factory.getWritableDatabase();
			assertEquals(9, upgraded.getVersion());
			assertTrue(columns(upgraded, "ScoreCardProfile").contains("ProfileStatus"));
			assertTrue(columns(upgraded, "ScoreCard").containsAll(Arrays.asList("ActivityId", "ActGrpId")));
		}
	}
}
