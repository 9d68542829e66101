/*
 * Robolectric tests drive the course screens against the StubServer that TestServer starts. Each
 * test builds an activity, clicks its views, then polls with TestServer.await until the
 * asynchronous loads have filled a list, shown a toast or written to the server's store. A screen
 * started by a click is read with shadowOf(...).getNextStartedActivity and built from that same
 * intent, and results go back through receiveResult, so the order of click, read and build
 * matters. The search tests give the fix through the "golf.location" system property, while
 * check-in and route set MyApplication.myLocation directly.
 */
package com.solrenor.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.OverlayItem;
import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.activity.booking.NewCorrectErrorActivity;
import com.solrenor.activity.booking.NewCorrectErrorByMapActivity;
import com.solrenor.activity.booking.NewCourseAssessActivity;
import com.solrenor.activity.booking.NewCourseDetailActivity;
import com.solrenor.activity.booking.NewCourseDetailMenu4CommentActivity;
import com.solrenor.activity.booking.NewPrepareRouteActivity;
import com.solrenor.activity.booking.NewRouteActivity;
import com.solrenor.activity.booking.NewSignInActivity;
import com.solrenor.activity.score.DiscoverNewCourseActivity;
import com.solrenor.fragment.course.CourseCommentListFragment;
import com.solrenor.fragment.course.CourseSearchByFragment;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.CourseComment;
import com.solrenor.structure.ErrorInfo;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.NewProvince;
import com.solrenor.structure.SignInfo;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

import stubserver.StubServer;

/** Course search (city, nearby, keyword, map), rating and comment, error report and new course, check-in, route. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

	/**
	 * Runs after every test, so a fix set through the property by one test is not seen by the next
	 * test run in the same JVM.
	 */
	@After
	public void noLocation() {
		System.clearProperty("golf.location");
	}

	/** The text of a row's view in a list whose first row is the pull header. */
	private static String row(ListView list, int position, int id) {
		// position + 1 skips the pull header, so position 0 reads adapter row 1. getView is called
		// with no view to recycle, so a fresh row is built from the adapter's item and the
		// TextView with the given id is read from it.
		return ((TextView) list.getAdapter().getView(position + 1, null, list).findViewById(id)).getText().toString();
	}

	private static int rows(ListView list) {
		// Counts data rows only, so a list that shows just its pull header counts 0; the tests
		// poll this until the load has filled the list.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Registers a new user and logs in through DataUtil as RegisterActivity and LoginBeforeActivity do, keeping the user as the login does. */
	private static MyApplication loggedIn() throws Exception {
		return TestServer.loginNewUser();
	}

	/** What the server stand-in now holds in one collection. */
	private static JsonArray stored(StubServer s, String name) throws Exception {
		// StubServer keeps its collections in a private JsonObject field named db, and reflection
		// reads it so the test can count and inspect stored records directly.
		java.lang.reflect.Field f = StubServer.class.getDeclaredField("db");
		f.setAccessible(true);
		JsonObject db = (JsonObject) f.get(s);
		// A collection that has not been created yet reads as an empty array, so a size taken
		// before the first write is 0 instead of failing.
		return db.has(name) ? db.getAsJsonArray(name) : new JsonArray();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent started) {
		// Fails at once if the click started a different screen, then builds the expected screen
		// from the app's own intent so its extras are the ones the app sent.
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	/** Submits on the screen and waits for the server's refusal: no dialog stays open, neither progress nor a success message. */
	private static void refused(Activity a, int submit, String message) throws Exception {
		// Both shadows are reset first so that a dialog or toast from an earlier step can neither
		// satisfy the wait nor fail the later check.
		ShadowDialog.reset();
		ShadowToast.reset();
		a.findViewById(submit).performClick();
		TestServer.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		TestServer.assertNoDialogStays();
	}

	/** The report CorrectErrorDialog passes on for course 2 at its place (31.25,121.55), as the app's user. */
	private static ErrorInfo report(MyApplication app, int correctType) {
		// TargetType 1 with TargetID 2 addresses course 2. The user's id and password are what the
		// server checks, so a changed password makes it refuse the report.
		ErrorInfo info = new ErrorInfo();
		info.TargetType = 1;
		info.TargetID = 2;
		info.CorrectType = correctType;
		info.Uid = app.update_DC_User.CustomerId;
		info.Pwd = app.update_DC_User.Password;
		info.LocGPS_Lat = 31.25;
		info.LocGPS_Lgt = 121.55;
		return info;
	}

	private static String dialogText(int id) {
		// Reads a TextView inside the most recent dialog; the cast or the lookup fails if no
		// dialog is shown or the dialog lacks that id.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void searchByCityNearbyAndKeyword() throws Exception {
		// Started before any activity is built so that the first loads reach it.
		TestServer.start();
		// The fix 22.5,114.1 lies in Shenzhen, which the nearby page is expected to list first.
		System.setProperty("golf.location", "22.5,114.1");
		CourseInfoActivity info = Robolectric.buildActivity(CourseInfoActivity.class).setup().get();
		// the device's fix arrives a moment after the request, once the pages are attached
		final ListView[] lists = new ListView[2];
		// The pages are found by the FragmentPagerAdapter tag "android:switcher:<pager
		// id>:<position>", with page 0 the city list and page 1 the nearby list. The lookup sits
		// inside the wait because neither page nor its list may exist yet.
		TestServer.await(() -> {
			for (int k = 0; k < 2; k++) {
				lists[k] = (ListView) info.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + k).getView().findViewById(R.id.list);
			}
			return rows(lists[0]) > 0 && rows(lists[1]) > 0;
		});
		// 北京 (217) by default, cheapest first; nearby: Shenzhen nearest to the fix
		assertEquals(2, rows(lists[0]));
		// Either of the default city's two courses may come first, so a regex alternation accepts
		// both names.
		assertTrue(row(lists[0], 0, R.id.text_line_1).matches("京北高尔夫球会|顺义乡村高尔夫"));
		assertEquals("深圳湾高尔夫球会", row(lists[1], 0, R.id.text_line_1));
		// The distance line is "距离：" followed by a number with one decimal and "km", for example
		// 距离：3.2km.
		assertTrue(row(lists[1], 0, R.id.text_line_3).matches("距离：\\d+\\.\\dkm"));

		// another province from the city picker
		android.support.v4.app.Fragment city = info.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		// This click starts the city picker. The test builds the picker from that intent and picks
		// the 广东 row, then hands the picker's result back as the framework would.
		city.getView().findViewById(R.id.ll_province).performClick();
		Intent toPicker = shadowOf(info).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(com.solrenor.activity.common.NewSelectCityActivity.class, toPicker).setup().get();
		ListView provinces = (ListView) picker.findViewById(R.id.listview);
		// The province list loads asynchronously, so the test waits for a filled adapter before
		// scanning it.
		TestServer.await(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > 0);
		for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
			Object p = provinces.getAdapter().getItem(i);
			if (p instanceof NewProvince && "广东".equals(((NewProvince) p).name)) {
				provinces.performItemClick(null, i, i);
				break;
			}
		}
		shadowOf(info).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// After the result arrives, page 0 reloads and must show the two courses of the new
		// province.
		TestServer.await(() -> rows(lists[0]) == 2 && row(lists[0], 0, R.id.text_line_1).matches("白云山高尔夫球场|深圳湾高尔夫球会"));

		CourseSearchActivity search = Robolectric.buildActivity(CourseSearchActivity.class).setup().get();
		((TextView) search.findViewById(R.id.et_search)).setText("浦江");
		// ll_menu serves as the search button on this screen.
		search.findViewById(R.id.ll_menu).performClick();
		ListView found = ((CourseSearchByFragment) search.getSupportFragmentManager().findFragmentById(R.id.search_fragment)).getListView();
		TestServer.await(() -> rows(found) > 0);
		assertEquals(1, rows(found));
		assertEquals("浦江高尔夫俱乐部", row(found, 0, R.id.text_line_1));
		// Position 1 is the first data row after the header. The intent it starts carries the
		// course id in its "intentData" bundle.
		found.performItemClick(null, 1, 1);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(NewCourseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getBundleExtra("intentData").getInt("courseId"));
		// a second keyword refreshes the list; nothing found shows the hint
		((TextView) search.findViewById(R.id.et_search)).setText("不存在的球场");
		search.findViewById(R.id.ll_menu).performClick();
		TextView none = (TextView) search.findViewById(R.id.search_fragment).findViewById(R.id.tv_no_data);
		// The test waits for both the empty list and the visible hint, because the count alone can
		// reach 0 before the hint is shown.
		TestServer.await(() -> rows(found) == 0 && none.isShown());
		assertEquals("亲~，没有搜索到相关球场哦!", none.getText().toString());

		// the booking search: today's tee times in 北京, a keyword filters
		Activity booking = Robolectric.buildActivity(com.solrenor.activity.booking.BookingActivity.class).setup().get();
		((TextView) booking.findViewById(R.id.et_course_name)).setText("顺义");
		// The search starts the booking list, which is built from that intent. The keyword 顺义 must
		// narrow the offers to one course.
		booking.findViewById(R.id.ib_search).performClick();
		Activity bookable = Robolectric.buildActivity(com.solrenor.activity.booking.BookingListActivity.class, shadowOf(booking).getNextStartedActivity()).setup().get();
		ListView offers = (ListView) bookable.findViewById(R.id.list);
		TestServer.await(() -> rows(offers) > 0);
		assertEquals(1, rows(offers));
		assertTrue(TestServer.texts(bookable).contains("顺义乡村高尔夫"));
	}

	@Test
	public void mapShowsCoursesAroundTheFix() throws Exception {
		TestServer.start();
		System.setProperty("golf.location", "39.95,116.45");
		CourseSearchByMapActivity map = Robolectric.buildActivity(CourseSearchByMapActivity.class).setup().get();
		// mOverlay is set only once the answer has been drawn, so polling for it waits on the
		// network load.
		TestServer.await(() -> map.mOverlay != null);
		OverlayItem first = map.mOverlay.getItem(0);
		assertEquals("京北高尔夫球会", first.getTitle());
		// every course of the answer has its marker, the farthest too
		List<String> titles = new ArrayList<String>();
		for (OverlayItem item : map.mOverlay.getAllItem()) titles.add(item.getTitle());
		assertTrue(titles.toString(), titles.contains("顺义乡村高尔夫"));
		// Tapping item 0 and then clicking the view registered under id 10000 must start the
		// detail screen for that course, id 1.
		map.mOverlay.onTap(0);
		map.findViewById(10000).performClick();
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(1, next.getBundleExtra("intentData").getInt("courseId"));
	}

	@Test
	public void ratingAndCommentShowInTheLists() throws Exception {
		TestServer.start();
		MyApplication app = loggedIn();
		Bundle b = new Bundle();
		b.putInt("courseId", 3);
		NewCourseDetailMenu4CommentActivity list = Robolectric.buildActivity(NewCourseDetailMenu4CommentActivity.class,
				new Intent().putExtra("intentData", b)).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list);
		TestServer.await(() -> rows(rows) > 0);
		// The count before the new comment is taken so the later checks do not depend on how many
		// comments the server already holds.
		int before = rows(rows);
		list.findViewById(R.id.ll_menu).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		// The submit shows a confirmation dialog whose bt_sure finishes the assess screen. Its
		// result goes back to the list, which must then reload with one more row.
		NewCourseAssessActivity assess = open(NewCourseAssessActivity.class, started);
		((TextView) assess.findViewById(R.id.et_comment_content)).setText("果岭很快");
		assess.findViewById(R.id.bt_submit).performClick();
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		shadowOf(list).receiveResult(started, shadowOf(assess).getResultCode(), shadowOf(assess).getResultIntent());
		TestServer.await(() -> rows(rows) == before + 1);
		// Item 1 is the first data row after the header, so the new comment is expected at the
		// top.
		assertEquals("果岭很快", ((CourseComment) rows.getAdapter().getItem(1)).comment);

		// the older course screen: its comment tab publishes and opens one comment
		app.setCourseOverView(new DataUtil().getCourseOverview(UriUtil.getUriOverview(3), new Bundle()));
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class).setup().get();
		// Page 10 is the comment tab. Idling the main looper lets the fragment transaction commit
		// before findFragmentById looks for the fragment.
		detail.onPageChanged(10);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		CourseCommentListFragment comments = (CourseCommentListFragment) detail.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
		ListView commentRows = comments.getListView();
		TestServer.await(() -> rows(commentRows) == before + 1);
		((TextView) comments.getView().findViewById(R.id.course_comment_list_input)).setText("发球台不错");
		// as the twelfth comment sent in the app's run, whose turn would fall on the list's own loader id
		Field sent = CourseCommentListFragment.class.getDeclaredField("loaderID");
		sent.setAccessible(true);
		// loaderID is static, so setInt takes a null receiver. It makes the next send use the
		// value 11.
		sent.setInt(null, 11);
		comments.getView().findViewById(R.id.course_comment_list_send).performClick();
		// Two more rows than at the start: the comment from the newer screen and this one.
		TestServer.await(() -> rows(commentRows) == before + 2);
		commentRows.performItemClick(null, 1, 1);
		CourseCommentDetailActivity one = open(CourseCommentDetailActivity.class, shadowOf(detail).getNextStartedActivity());
		assertTrue(TestServer.texts(one).contains("发球台不错"));

		// the older rating screen, as BaseActivity.assess opens it, for a course the server does not have: no thanks shown
		CourseAssessActivity unknown = Robolectric.buildActivity(CourseAssessActivity.class, new Intent().putExtra("courseId", 999)).setup().get();
		// Course 999 does not exist, so the server's "不存在" message must be the toast and no dialog
		// may stay open.
		refused(unknown, R.id.btn_add_comment, "不存在: courses 999");
	}

	@Test
	public void errorReportAndNewCourseAreStored() throws Exception {
		// start returns the StubServer so that its corrections collection can be read later.
		StubServer server = TestServer.start();
		MyApplication app = loggedIn();
		Bundle b = new Bundle();
		b.putInt("courseId", 2);
		NewCourseDetailActivity detail = Robolectric.buildActivity(NewCourseDetailActivity.class, new Intent().putExtra("intentData", b)).setup().get();
		TestServer.await(() -> ((TextView) detail.findViewById(R.id.tv_course)).getText().length() > 0);
		// bt_correct opens a list dialog. Choice 2 opens the text report screen, and choice 1
		// opens the map screen further down.
		detail.findViewById(R.id.bt_correct).performClick();
		detail.listDialogOnClick(2);
		NewCorrectErrorActivity report = open(NewCorrectErrorActivity.class, shadowOf(detail).getNextStartedActivity());
		((TextView) report.findViewById(R.id.et_error)).setText("7号洞码数不对");
		int before = stored(server, "corrections").size();
		report.findViewById(R.id.bt_submit).performClick();
		TestServer.await(() -> stored(server, "corrections").size() == before + 1);
		// get(before) is the first record this test added, whatever was stored earlier.
		JsonObject c = stored(server, "corrections").get(before).getAsJsonObject();
		assertEquals("7号洞码数不对", c.get("review").getAsString());
		assertEquals(2, c.get("targetID").getAsInt());
		assertEquals(app.update_DC_User.CustomerId, c.get("uid").getAsInt());

		// the map correction starts at the course (31.25,121.55) and sends where the map stands, in degrees
		detail.findViewById(R.id.bt_correct).performClick();
		detail.listDialogOnClick(1);
		NewCorrectErrorByMapActivity onMap = open(NewCorrectErrorByMapActivity.class, shadowOf(detail).getNextStartedActivity());
		onMap.findViewById(R.id.bt_single).performClick();
		TestServer.await(() -> stored(server, "corrections").size() == before + 2);
		c = stored(server, "corrections").get(before + 1).getAsJsonObject();
		// Coordinates are stored as strings. The 0.05 tolerance allows for the map's rounding,
		// while a value in another unit such as 31250000 would still fail.
		assertEquals(31.25, Double.parseDouble(c.get("lat").getAsString()), 0.05);
		assertEquals(121.55, Double.parseDouble(c.get("lgt").getAsString()), 0.05);

		// a course not in the list, from the score card's menu
		ErrorInfo info = new ErrorInfo();
		info.TargetType = 1;
		info.CorrectType = 2;
		info.Uid = app.update_DC_User.CustomerId;
		info.Pwd = app.update_DC_User.Password;
		b = new Bundle();
		b.putSerializable("info", info);
		DiscoverNewCourseActivity discover = Robolectric.buildActivity(DiscoverNewCourseActivity.class, new Intent().putExtra("intentData", b)).setup().get();
		((TextView) discover.findViewById(R.id.et_discover_content)).setText("新开的湖景球场");
		discover.findViewById(R.id.btn_submit).performClick();
		TestServer.await(() -> stored(server, "corrections").size() == before + 3);
		assertEquals("新开的湖景球场", stored(server, "corrections").get(before + 2).getAsJsonObject().get("review").getAsString());

		// the older map screen, as CorrectErrorDialog opens it, sends degrees too
		CorrectErrorByMapActivity oldMap = Robolectric.buildActivity(CorrectErrorByMapActivity.class, new Intent().putExtra("info", report(app, 1))).setup().get();
		oldMap.findViewById(R.id.btn_submit).performClick();
		TestServer.await(() -> stored(server, "corrections").size() == before + 4);
		c = stored(server, "corrections").get(before + 3).getAsJsonObject();
		assertEquals(31.25, Double.parseDouble(c.get("lat").getAsString()), 0.05);
		assertEquals(121.55, Double.parseDouble(c.get("lgt").getAsString()), 0.05);

		// left while their post runs, the map screens still send it and show no thanks
		ShadowDialog.reset();
		// Each map screen is left right after its submit. Waiting for six records shows that both
		// posts still arrived, and no thanks dialog may stay once the screens are gone.
		onMap.findViewById(R.id.bt_single).performClick();
		onMap.findViewById(R.id.ll_back).performClick();
		oldMap.findViewById(R.id.btn_submit).performClick();
		oldMap.findViewById(R.id.btn_cancel).performClick();
		TestServer.await(() -> stored(server, "corrections").size() == before + 6);
		TestServer.assertNoDialogStays();

		// with a password the server does not take, no report screen thanks for the report
		app.update_DC_User.Password = "wrong";
		oldMap = Robolectric.buildActivity(CorrectErrorByMapActivity.class, new Intent().putExtra("info", report(app, 1))).setup().get();
		// The server refuses the wrong password with "请先登录", which must be the only toast.
		refused(oldMap, R.id.btn_submit, "请先登录");
		CorrectErrorActivity old = Robolectric.buildActivity(CorrectErrorActivity.class, new Intent().putExtra("info", report(app, 2))).setup().get();
		((TextView) old.findViewById(R.id.et_course_error)).setText("3号洞标准杆不对");
		refused(old, R.id.btn_submit, "请先登录");
		NewCorrectErrorActivity newer = Robolectric.buildActivity(NewCorrectErrorActivity.class, new Intent().putExtra("info", report(app, 2))).setup().get();
		((TextView) newer.findViewById(R.id.et_error)).setText("3号洞标准杆不对");
		refused(newer, R.id.bt_submit, "请先登录");
		// info takes the wrong password the user now holds, before the discover screen is built
		// from b again.
		info.Pwd = app.update_DC_User.Password;
		discover = Robolectric.buildActivity(DiscoverNewCourseActivity.class, new Intent().putExtra("intentData", b)).setup().get();
		((TextView) discover.findViewById(R.id.et_discover_content)).setText("新开的湖景球场");
		refused(discover, R.id.btn_submit, "请先登录");
		// Exactly the six accepted reports are stored; none of the four refused ones was added.
		assertEquals(before + 6, stored(server, "corrections").size());
	}

	@Test
	public void checkInNearTheCourseShowsInItsList() throws Exception {
		TestServer.start();
		MyApplication app = loggedIn();
		Bundle b = new Bundle();
		b.putInt("courseId", 1);
		NewCourseDetailActivity detail = Robolectric.buildActivity(NewCourseDetailActivity.class, new Intent().putExtra("intentData", b)).setup().get();
		TestServer.await(() -> ((TextView) detail.findViewById(R.id.tv_course)).getText().length() > 0);
		// far away: refused
		app.myLocation = new LatLgt(31.2, 121.5);
		detail.findViewById(R.id.bt_signin).performClick();
		// No screen starts. Instead a dialog whose text contains 不能签到 explains the refusal.
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
		assertTrue(dialogText(R.id.tv_content).contains("不能签到"));
		// A fix about 0.001° from course 1, close enough to check in.
		app.myLocation = new LatLgt(39.901, 116.401);
		// with a password the server does not take: the check-in is neither kept nor followed to the list,
		// and the newer check-in screen, given the same, shows no thanks
		String pwd = app.update_DC_User.Password;
		app.update_DC_User.Password = "wrong";
		detail.findViewById(R.id.bt_signin).performClick();
		Intent toSign = shadowOf(detail).getNextStartedActivity();
		SignInActivity refusedSign = open(SignInActivity.class, toSign);
		// The SignInfo held before the refused submit; assertSame below shows that the refusal did
		// not replace it.
		SignInfo kept = app.getSignInfo();
		refused(refusedSign, R.id.btn_sign_in, "请先登录");
		assertEquals(null, shadowOf(refusedSign).getNextStartedActivity());
		assertSame(kept, app.getSignInfo());
		// A copy of the same intent aimed at the newer screen, so that screen gets the same
		// extras.
		NewSignInActivity newer = Robolectric.buildActivity(NewSignInActivity.class, new Intent(toSign).setClass(app, NewSignInActivity.class)).setup().get();
		refused(newer, R.id.bt_submit, "请先登录");
		app.update_DC_User.Password = pwd;
		// the screens opened meanwhile asked for a fix, which the stand-in gave as 0,0
		app.myLocation = new LatLgt(39.901, 116.401);
		detail.findViewById(R.id.bt_signin).performClick();
		SignInActivity sign = open(SignInActivity.class, shadowOf(detail).getNextStartedActivity());
		((TextView) sign.findViewById(R.id.et_short_comment)).setText("今天风很大");
		sign.findViewById(R.id.btn_sign_in).performClick();
		// peek leaves the intent queued, so the next line can read it a second time.
		TestServer.await(() -> shadowOf(sign).peekNextStartedActivity() != null);
		SignInListByTargetIdActivity mine = open(SignInListByTargetIdActivity.class, shadowOf(sign).peekNextStartedActivity());
		// rl_my and rl_all each hold a list with the same id, so each lookup is scoped to its
		// container.
		ListView my = (ListView) mine.findViewById(R.id.rl_my).findViewById(R.id.list);
		TestServer.await(() -> rows(my) == 1);
		assertEquals("今天风很大", ((BaseListItem) my.getAdapter().getItem(1)).mTextLine2);
		// tv_all switches to the list of everyone's check-ins, which loads on demand and must
		// become visible.
		mine.findViewById(R.id.tv_all).performClick();
		ListView all = (ListView) mine.findViewById(R.id.rl_all).findViewById(R.id.list);
		TestServer.await(() -> all.isShown() && rows(all) >= 1);
		// the user's own check-ins, as the account screen opens them
		b = new Bundle();
		b.putInt("uid", app.update_DC_User.CustomerId);
		b.putString("userName", app.update_DC_User.Alias);
		SignInListByUserIdActivity byUser = Robolectric.buildActivity(SignInListByUserIdActivity.class, new Intent().putExtra("intentData", b)).setup().get();
		ListView hers = (ListView) byUser.findViewById(R.id.list);
		TestServer.await(() -> rows(hers) == 1);
		assertEquals("京北高尔夫球会", ((BaseListItem) hers.getAdapter().getItem(1)).mTextLine1);
		// her check-ins at that course, with the user and target that the lists set in SignInfo
		SignInfo at = new SignInfo();
		at.Uid = app.update_DC_User.CustomerId;
		at.TargetType = 1;
		at.TargetID = 1;
		app.setSignInfo(at);
		b = new Bundle();
		b.putString("targetName", "京北高尔夫球会");
		SignInListByTargetIdOfUserActivity atCourse = Robolectric.buildActivity(SignInListByTargetIdOfUserActivity.class, new Intent().putExtra("intentData", b)).setup().get();
		TestServer.await(() -> TestServer.shown(atCourse.getWindow().getDecorView()).contains("今天风很大"));
	}

	@Test
	public void routeWithoutRouteOrNavigationApp() throws Exception {
		TestServer.start();
		// No login is needed here, only a fix as the start of the route.
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.myLocation = new LatLgt(39.95, 116.3);
		Bundle b = new Bundle();
		b.putDouble("latitude", 39.9);
		b.putDouble("longitude", 116.4);
		b.putString("courseName", "京北高尔夫球会");
		NewPrepareRouteActivity prepare = Robolectric.buildActivity(NewPrepareRouteActivity.class, new Intent().putExtra("intentData", b)).setup().get();
		prepare.findViewById(R.id.ll_menu).performClick();
		Intent started = shadowOf(prepare).getNextStartedActivity();
		// The device fix 39.95 must arrive as the route's start latitude.
		assertEquals(39.95, started.getBundleExtra("intentData").getDouble("sLatitude"), 1e-9);
		org.robolectric.android.controller.ActivityController<NewRouteActivity> c = Robolectric.buildActivity(NewRouteActivity.class, started).setup();
		// Window focus is given after setup. The test then waits for the toast that reports no
		// route result.
		c.windowFocusChanged(true);
		TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(c.get().getString(R.string.no_route_result), ShadowToast.getTextOfLatestToast());
		// Asking for navigation then shows a dialog whose text names 百度地图.
		c.get().findViewById(R.id.bt_single).performClick();
		assertTrue(dialogText(R.id.tv_content).contains("百度地图"));

		// the older pair, as BaseActivity.locationAndNavigation opens it
		ShadowToast.reset();
		Intent i = new Intent().putExtra("latitude", 39.9).putExtra("longitude", 116.4).putExtra("coursename", "京北高尔夫球会").putExtra("targetType", 1);
		PrepareRouteActivity old = Robolectric.buildActivity(PrepareRouteActivity.class, i).setup().get();
		old.findViewById(R.id.start_route).performClick();
		org.robolectric.android.controller.ActivityController<RouteActivity> r = Robolectric.buildActivity(RouteActivity.class, shadowOf(old).getNextStartedActivity()).setup();
		r.windowFocusChanged(true);
		TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(r.get().getString(R.string.no_route_result), ShadowToast.getTextOfLatestToast());
		// The older screen's navigate control is found by its label, because clickText searches
		// the whole view tree.
		clickText(r.get().getWindow().getDecorView(), r.get().getString(R.string.l6_navigate));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("百度地图"));
	}

	/**
	 * Depth-first search from v for the first TextView whose text equals the given string; it
	 * clicks that view and returns performClick's result. A match whose click returns false lets
	 * the search go on with the next sibling. It returns false when nothing matches.
	 */
	private static boolean clickText(android.view.View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v.performClick();
		}
		if (v instanceof android.view.ViewGroup) {
			for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
				if (clickText(((android.view.ViewGroup) v).getChildAt(k), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
