/*
 * Runs the community screens end to end as two or three users registered on the test server,
 * switching the logged-in user with TestServer.as and opening screens through open() with their
 * "intentData" extras. Every test gets new users from the setup method, and waits either on texts
 * the screens show or on the toast a server answer produces. The tests cover the friend lists, a
 * location upload, one-to-one chat, an engagement from sending through rating, and adding a
 * contact from a phone book served by PhoneBook. clickRow, result and next-screen checks all
 * consume Robolectric's queue of started intents, so each click has to be followed by reading the
 * intent it started.
 */
package com.solrenor.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.activity.manage.ContactsActivity;
import com.solrenor.activity.manage.ManageFriendActivity;
import com.solrenor.db.BuddyManageUtil;
import com.solrenor.db.SNSChatMessageUtil;
import com.solrenor.structure.BuddyInfo;
import com.solrenor.structure.ChatList;
import com.solrenor.structure.DC_GPS;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

import stubserver.StubServer;

/** Friends, chat and engagements between two users registered and logged in through the app's own calls. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
	/**
	 * Set anew before each test, so no test depends on another's friends or messages.
	 */
	private UpdateDC_User a, b;

	@Before
	public void twoUsers() throws Exception {
		TestServer.start();
		// The property is set before any screen is opened.
		System.setProperty("golf.location", "31.23,121.47");
		// The random suffix keeps aliases different from users left on the server by earlier runs.
		a = TestServer.newUser("Ann" + new Random().nextInt(100000));
		b = TestServer.newUser("Bob" + new Random().nextInt(100000));
	}

	@Test
	public void friendsSearchNearbyAddAndBlack() throws Exception {
		TestServer.as(a);
		Activity search = open(SNSSearchUserActivity.class, null);
		EditText key = (EditText) search.findViewById(R.id.et_card_search);
		key.setText(a.CellPhone);
		// Enter triggers the search; looking up A's own phone number must list A and not B.
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TestServer.await(() -> shown(search).contains(a.Alias) && !shown(search).contains(b.Alias));

		Activity near = open(SNSNearUserActivity.class, null);
		TestServer.await(() -> shown(near).contains(b.Alias));

		Activity detail = open(SNSUserDetailActivity.class, extras("userID", b.CustomerId));
		detail.findViewById(R.id.menu_add_buddy).performClick();
		toast(R.string.toast_send_add_friend_success);
		Activity friends = open(SNSFriendListActivity.class, null);
		TestServer.await(() -> shown(friends).contains(b.Alias));

		// The detail screen is opened again with type 1, and its black-list button is then used.
		detail = open(SNSUserDetailActivity.class, extras("userID", b.CustomerId, "type", 1));
		detail.findViewById(R.id.menu_blacku).performClick();
		confirm();
		toast(R.string.defriend_success);
		Activity lists = open(SNSFriendListActivity.class, null);
		// One list screen switches between black list and friends with two buttons; B must appear
		// in the first and be gone from the second.
		lists.findViewById(R.id.bt_blacklist).performClick();
		TestServer.await(() -> shown(lists).contains(b.Alias));
		lists.findViewById(R.id.bt_friend).performClick();
		TestServer.await(() -> !shown(lists).contains(b.Alias));

		// restored from the black list: a friend again
		detail = open(SNSUserDetailActivity.class, extras("userID", b.CustomerId, "type", 2));
		detail.findViewById(R.id.bt_recover).performClick();
		toast(R.string.recover_friend_success);
		Activity restored = open(SNSFriendListActivity.class, null);
		TestServer.await(() -> shown(restored).contains(b.Alias));

		// the community screen uploads the user's location each time chat is opened: the same place twice
		Activity community = open(SNSCommunityActivity.class, null);
		// Advancing the main looper two seconds runs the community screen's delayed startup work
		// before the server record is cleared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Method user = StubServer.class.getDeclaredMethod("user", int.class);
		user.setAccessible(true);
		// The private StubServer.user(int) is reached by reflection on the server
		// TestServer.start() returns; the test relies on it being the server's own record, so
		// removing "lat" and waiting for it again detects the next upload.
		JsonObject me = (JsonObject) user.invoke(TestServer.start(), a.CustomerId);
		me.remove("lat");
		community.findViewById(R.id.menu_chat).performClick();
		TestServer.await(() -> me.has("lat"));
		double first = me.get("lat").getAsDouble();
		me.remove("lat");
		community.findViewById(R.id.menu_chat).performClick();
		TestServer.await(() -> me.has("lat"));
		// Both uploads must carry the same latitude, to within 1e-9.
		assertEquals(first, me.get("lat").getAsDouble(), 1e-9);

		// the search screen's first list holds the people nearest to where the app last found the user:
		// B, alone in the South Pacific, heads it when the user is there too
		DC_GPS far = new DC_GPS();
		far.Uid = b.CustomerId;
		far.Pwd = b.Password;
		far.A = -10;
		far.G = 170;
		// B's position is posted as a raw call with B's own Uid and Pwd, and the server must
		// answer with Code 0.
		assertEquals(0, new DataUtil().postUserLocation(far, extras("Uid", b.CustomerId + "", "Pwd", b.Password)).Code);
		((MyApplication) RuntimeEnvironment.getApplication()).myLocation = new LatLgt(-10, 170);
		Activity nearby = open(SNSSearchUserActivity.class, null);
		TestServer.await(() -> shown(nearby).contains(b.Alias));
		ListView rows = (ListView) TestServer.findList(nearby.getWindow().getDecorView(), b.Alias);
		// The first data row sits after the header views, so its position equals
		// getHeaderViewsCount().
		String top = TestServer.shown(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows));
		assertTrue(top, top.contains(b.Alias));
	}

	@Test
	public void chatOneToOneReachesTheOtherSideAndIsStored() throws Exception {
		TestServer.as(b);
		// B's chat screen is built while B is the logged-in user, before the switch to A.
		Activity theirs = open(SNSChatMsgDeatilActivity.class, extras("buddyID", a.CustomerId, "myselfID", b.CustomerId, "buddyAlias", a.Alias));
		TestServer.as(a);
		Activity mine = open(SNSChatMsgDeatilActivity.class, extras("buddyID", b.CustomerId, "myselfID", a.CustomerId, "buddyAlias", b.Alias));
		((EditText) mine.findViewById(R.id.et_msg)).setText("hello bob");
		mine.findViewById(R.id.bt_send).performClick();
		assertTrue(shown(mine).contains("hello bob"));
		// The sender sees the message at once, and the receiver does not see it until its poll has
		// run.
		assertFalse(shown(theirs).contains("hello bob"));
		// B's screen polls every five seconds
		TestServer.await(() -> {
			// Each check advances the main looper five seconds, so every attempt gives the polling
			// task one more run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			return shown(theirs).contains("hello bob");
		});
		// both users share this device's store: the sender's copy and the one the receiver's poll kept
		int received = 0;
		for (ChatList m : new SNSChatMessageUtil(theirs).getTodayAllMsg(a.CustomerId, b.CustomerId)) if ("hello bob".equals(m.msg)) received++;
		// Both users share this device's message store, so the message is stored twice: once as
		// sent and once as received.
		assertEquals(2, received);
	}

	@Test
	public void engagementSendApplyApproveGroupChatInviteAndRate() throws Exception {
		UpdateDC_User c = TestServer.newUser("Cid" + new Random().nextInt(100000));
		TestServer.as(a);
		final JasonResult[] added = new JasonResult[1];
		// The callback writes its result into a one-slot array the lambda can assign to, and the
		// wait ends when it is set; this makes C a friend so C can be invited later.
		new DataUtil((id, jr) -> added[0] = jr).getDataForJasonResult(UriUtil.getUriAddFriend(c.CustomerId), params());
		TestServer.await(() -> added[0] != null);
		SNSSendAppointActivity send = open(SNSSendAppointActivity.class, null);
		result(send, R.id.rl_selected_course, extras("courseID", 1, "courseName", "Test Course"));
		// 86400000 ms is 24 hours, so the date picked is tomorrow in yyyy-MM-dd form.
		result(send, R.id.rl_select_date, extras("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L))));
		((EditText) send.findViewById(R.id.et_price)).setText("300");
		((EditText) send.findViewById(R.id.et_remark)).setText("four ball");
		send.findViewById(R.id.bt_submit).performClick();
		TestServer.await(() -> send.isFinishing());

		Activity mySent = open(SNSMySendAppointActivity.class, null);
		// The row is found by the course name the server gives course 1, not by the name the
		// picker handed back.
		TestServer.await(() -> shown(mySent).contains("京北"));
		// This intent is kept and reused to build the engagement's detail screen for each user in
		// turn.
		Intent toDetail = clickRow(mySent, "京北");

		TestServer.as(b);
		Activity applying = Robolectric.buildActivity(SNSAppointDetailActivity.class, toDetail).setup().get();
		TestServer.await(() -> applying.findViewById(R.id.bt_submit).isShown());
		applying.findViewById(R.id.bt_submit).performClick();
		toast(R.string.apply_join_success);
		Activity myApplied = open(SNSApplyAppointActivity.class, null);
		TestServer.await(() -> shown(myApplied).contains(myApplied.getString(R.string.wait_examine)));

		TestServer.as(a);
		Activity approving = Robolectric.buildActivity(SNSAppointDetailActivity.class, toDetail).setup().get();
		TestServer.await(() -> approving.findViewById(R.id.bt_agree) != null && approving.findViewById(R.id.bt_agree).isShown());
		assertFalse(TestServer.texts(approving).contains(approving.getString(R.string.bt_cancel))); // no row of the sender's is one to withdraw
		approving.findViewById(R.id.bt_agree).performClick();
		toast(R.string.operate_success);
		// Once the request is approved, B's alias fills the second member slot on the sender's
		// screen.
		TestServer.await(() -> b.Alias.equals(((TextView) approving.findViewById(R.id.tv_name_two)).getText().toString()));

		// group chat among the accepted
		Activity group = Robolectric.buildActivity(SNSGroupChatActivity.class, toDetail).setup().get();
		((EditText) group.findViewById(R.id.et_msg)).setText("tee at nine");
		group.findViewById(R.id.bt_send).performClick();
		TestServer.as(b);
		Activity groupB = Robolectric.buildActivity(SNSGroupChatActivity.class, toDetail).setup().get();
		TestServer.await(() -> shown(groupB).contains("tee at nine"));
		// the group chat tab keeps listing the group once its messages are read, each time it opens
		for (int k = 0; k < 2; k++) {
			Activity tab = open(SNSNearChatListActivity.class, null);
			tab.findViewById(R.id.bt_group_chat).performClick();
			TestServer.await(() -> TestServer.shown(tab.findViewById(R.id.nearGroupChat_fragment)).contains("tee at nine"));
		}

		// the sender invites a friend from his list: the friend shows waiting on the sender's detail
		TestServer.as(a);
		Activity detail = Robolectric.buildActivity(SNSAppointDetailActivity.class, toDetail).setup().get();
		TestServer.await(() -> shown(detail).contains(b.Alias));
		detail.findViewById(R.id.iv_icon_three).performClick();
		// The invite button starts the friend picker for a result; its intent is taken from the
		// result queue, not the plain one.
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		Activity select = Robolectric.buildActivity(SNSFriendForSelectActivity.class, pick).setup().get();
		TestServer.await(() -> shown(select).contains(c.Alias));
		clickRow(select, c.Alias);
		select.findViewById(R.id.bt_submit).performClick();
		toast(R.string.send_invite_buddy_success);
		Activity again = Robolectric.buildActivity(SNSAppointDetailActivity.class, toDetail).setup().get();
		TestServer.await(() -> shown(again).contains(c.Alias));

		// rating once it is over: B rates A, and A's profile shows it
		TestServer.as(b);
		// The flags are written into the stored Bundle in place, so the next screen built from
		// toDetail sees them.
		toDetail.getBundleExtra("intentData").putBoolean("finished", true);
		toDetail.getBundleExtra("intentData").putBoolean("attended", true);
		Activity rating = Robolectric.buildActivity(SNSAppointDetailActivity.class, toDetail).setup().get();
		TestServer.await(() -> rating.findViewById(R.id.ll_rating_one).isShown());
		((RatingBar) rating.findViewById(R.id.rb_rating_one)).setRating(4);
		((EditText) rating.findViewById(R.id.et_rating_one)).setText("steady putter");
		rating.findViewById(R.id.bt_submit_rating).performClick();
		TestServer.await(() -> rating.isFinishing());
		Activity profile = open(SNSUserDetailActivity.class, extras("userID", a.CustomerId));
		// An exact compare works because a rating of 4 is stored as the float 4f.
		TestServer.await(() -> ((RatingBar) profile.findViewById(R.id.rb_credit)).getRating() == 4f);
		StringBuilder comments = new StringBuilder();
		comments.append(TestServer.shown(profile.findViewById(R.id.lv_comment)));
		assertTrue(comments.toString().contains("steady putter"));
	}

	@Test
	public void contactFromPhoneBookBecomesBuddy() throws Exception {
		// The provider is registered under the contacts authority, so the contacts screen's phone
		// book queries reach PhoneBook.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		TestServer.as(a);
		Activity manage = open(ManageFriendActivity.class, extras("flag", 0));
		manage.findViewById(R.id.bt_add_op).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_contacts).performClick();
		// The contacts button opens the contacts screen for a result.
		Intent toContacts = shadowOf(manage).getNextStartedActivityForResult().intent;
		Activity contacts = Robolectric.buildActivity(ContactsActivity.class, toContacts).setup().get();
		TestServer.await(() -> shown(contacts).contains("Carl Green"));
		clickRow(contacts, "Carl Green");
		// The contacts screen's result is handed back to the manage screen with request code 1.
		shadowOf(manage).receiveResult(toContacts, 1, shadowOf(contacts).getResultIntent());
		assertTrue(shown(manage).contains("Carl Green"));
		TestServer.await(() -> {
			// The wait ends only once the local friend store holds Carl Green marked as synced.
			for (BuddyInfo i : new BuddyManageUtil(manage).findAllFriend(a.CustomerId)) if ("Carl Green".equals(i.Name) && i.Synced) return true;
			return false;
		});
	}

	/** The device's phone book: a number saved without a name, and one contact. */
	public static class PhoneBook extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Every query ignores its arguments and returns the same two rows, the nameless number
		 * first.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER });
			c.addRow(new Object[] { null, "13700000000" });
			c.addRow(new Object[] { "Carl Green", "13912345678" });
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	// ---- helpers ----

	static Bundle extras(Object... kv) {
		Bundle b = new Bundle();
		// Arguments come in key and value pairs: Integer and Boolean values keep their type and
		// any other value is cast to String, so extras("userID", 5) stores an int.
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
			else if (kv[i + 1] instanceof Boolean) b.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
			else b.putString((String) kv[i], (String) kv[i + 1]);
		}
		return b;
	}

	/** Opens a screen with the extras its callers put under BaseActivity's intent key. */
	static <T extends Activity> T open(Class<T> cls, Bundle extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		// With null extras the intent carries no "intentData" at all.
		if (extras != null) i.putExtra("intentData", extras);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** The Uid and Pwd a screen's baseParams carry for the user logged in. */
	static Bundle params() {
		// The user is read from the application at call time, so it is whichever user is set there
		// at that moment.
		UpdateDC_User u = ((MyApplication) RuntimeEnvironment.getApplication()).update_DC_User;
		return extras("Uid", u.CustomerId + "", "Pwd", u.Password);
	}

	/** Clicks a view that opens a screen for a result and hands back what that screen returns. */
	static void result(Activity act, int viewId, Bundle data) {
		act.findViewById(viewId).performClick();
		Intent started = shadowOf(act).getNextStartedActivityForResult().intent;
		// The result is delivered with result code 1 and its data under "intentData".
		shadowOf(act).receiveResult(started, 1, new Intent().putExtra("intentData", data));
	}

	/** Clicks the first list row showing the text; returns the screen that click starts, if any. */
	@SuppressWarnings("rawtypes")
	static Intent clickRow(Activity act, String text) {
		AdapterView list = TestServer.findList(act.getWindow().getDecorView(), text);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter with no view to reuse, and its texts are
			// matched against the text.
			View row = list.getAdapter().getView(i, null, list);
			if (TestServer.shown(row).contains(text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				// Returns null when the click starts no screen.
				return shadowOf(act).getNextStartedActivity();
			}
		}
		// Fails when no row of the list found shows the text.
		throw new AssertionError("no row " + text);
	}

	/** Waits for the toast a screen shows when the server has answered. */
	static void toast(int text) throws Exception {
		// The resource id is turned into text and compared with the latest toast until they match.
		TestServer.await(() -> RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	static void confirm() {
		// The dialog shown most recently must be an AlertDialog; its positive button is the one
		// clicked.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The texts a screen shows, list rows included. */
	static String shown(Activity act) {
		return TestServer.shown(act.getWindow().getDecorView());
	}

}
