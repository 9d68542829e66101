/*
 * Drives information screens against the shared StubServer as a user does: open a screen, wait
 * until the expected texts appear, click the first row of its list, and check the screen that
 * opens. shows() polls the visible text of a screen through TestServer.await. clickFirstRow()
 * finds the first shown ListView under a given view and follows the start it records through
 * started(). The "golf.location" system property gives a position to screens that list nearby
 * places, until the @After method clears it. The push test sends a JPush broadcast and checks both
 * the unread marker and the notification it posts.
 */
package com.solrenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import cn.jpush.android.api.JPushInterface;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.activity.coach.CoachQueryActivity;
import com.solrenor.activity.course.CourseDetailActivity;
import com.solrenor.activity.drvrange.DrvrangeInfoActivity;
import com.solrenor.activity.event.EventsActivity;
import com.solrenor.activity.infocenter.InfosCenterListActivity;
import com.solrenor.activity.knowledge.KnowledgeRoleActivity;
import com.solrenor.activity.recommend.NewsInfoActivity;
import com.solrenor.activity.tour.TourismActivity;
import com.solrenor.activity.workshop.WorkShopListActivity;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

/** Driving ranges, coaches, knowledge, news, info center and push, events, tourism, workshops, weather. */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest {

	@After
	public void noLocation() {
		// Clearing the property after every test keeps a location set by one test from reaching
		// the screens of the next.
		System.clearProperty("golf.location");
	}

	@Test
	public void drivingRangesNearby() throws Exception {
		TestServer.start();
		System.setProperty("golf.location", "31.25,121.55");
		// The trailing newline in the wanted text matters: texts() ends each TextView's text with
		// a newline, so the match holds only where a view's text ends exactly at 1.5km.
		Activity ranges = shows(Robolectric.buildActivity(DrvrangeInfoActivity.class).setup().get(), "浦江练习场", "离我有:1.5km\n");
		shows(clickFirstRow(ranges, R.id.ll_nearFragment), "浦江练习场", "长度：300码");
		// by city: logged out, the app starts at 北京-海淀
		ranges.findViewById(R.id.tv_drvrange_by_city).performClick();
		shows(ranges, "北京-海淀", "京北练习场");
	}

	@Test
	public void coachesByConditions() throws Exception {
		TestServer.start();
		Activity query = Robolectric.buildActivity(CoachQueryActivity.class).setup().get();
		query.findViewById(R.id.rb_man).performClick();
		query.findViewById(R.id.iv_search).performClick();
		Activity list = shows(started(query), "教练甲");
		// The negative check shows the list was narrowed by the chosen conditions instead of
		// listing every coach.
		assertFalse(TestServer.texts(list).contains("教练己"));
		Activity coach = shows(clickFirstRow(list, android.R.id.content), "教练甲");
		assertEquals("男", ((TextView) coach.findViewById(R.id.coach_detail_sex)).getText().toString());
		// the coach's picture, loaded by AsyncImageUtil
		TestServer.await(() -> ((android.widget.ImageView) coach.findViewById(R.id.coach_detail_icon)).getDrawable() != null);
	}

	@Test
	public void knowledgeAndNews() throws Exception {
		TestServer.start();
		Activity knowledge = shows(Robolectric.buildActivity(KnowledgeRoleActivity.class).setup().get(), "握杆要领");
		shows(clickFirstRow(knowledge, R.id.ll_etiquetteFragment), "握杆要领");
		Activity news = shows(Robolectric.buildActivity(NewsInfoActivity.class).setup().get(), "推广1：冬季特惠");
		shows(clickFirstRow(news, R.id.viewPager), "推广");
	}

	@Test
	public void infoCenterAndPushMessage() throws Exception {
		TestServer.start();
		Activity infos = shows(Robolectric.buildActivity(InfosCenterListActivity.class).setup().get(), "资讯1：赛事快报", "资讯6：赛事快报");
		shows(clickFirstRow(infos, android.R.id.content), "赛事快报");

		// a push reaches JpushReceiver: a notification, and the main screen counts one more unread info
		Activity main = Robolectric.buildActivity(NewMainLuncherActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TextView unread = (TextView) main.findViewById(R.id.bt_app_msg_marker);
		// The marker may be hidden while nothing is unread, so the starting count is taken as 0
		// then. The wait below looks for exactly one more than this.
		int before = unread.isShown() ? Integer.parseInt(unread.getText().toString()) : 0;
		Context app = RuntimeEnvironment.getApplication();
		// sendBroadcast only queues the intent, which carries the app's package as category, the
		// message text and a JSON extra. The wait that follows runs the main looper until the
		// receiver has raised the marker.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.solrenor")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "新的赛事资讯").putExtra(JPushInterface.EXTRA_EXTRA, "{\"MT\":100,\"UnivId\":999}"));
		TestServer.await(() -> unread.isShown() && unread.getText().toString().equals(String.valueOf(before + 1)));
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Robolectric gives each test a fresh application, so exactly one notification here is the
		// one this push posted.
		assertEquals(1, shadowOf(notes).size());
		// a tap on it opens the app; newer Android refuses a PendingIntent not marked immutable or mutable
		ShadowPendingIntent tap = shadowOf(shadowOf(notes).getAllNotifications().get(0).contentIntent);
		assertTrue(tap.isImmutable());
		assertEquals(SplashScreenActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void eventsTourismAndWorkshops() throws Exception {
		TestServer.start();
		Activity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
		events.findViewById(R.id.bt_search).performClick();
		Activity eventList = shows(started(events), "京北高尔夫球会杯业余公开赛");
		assertFalse(TestServer.texts(eventList).contains("浦江高尔夫俱乐部杯"));
		shows(clickFirstRow(eventList, android.R.id.content), "业余公开赛");

		Activity tours = Robolectric.buildActivity(TourismActivity.class).setup().get();
		tours.findViewById(R.id.bt_search).performClick();
		Activity tourList = shows(started(tours), "北京高尔夫三日游");
		shows(clickFirstRow(tourList, android.R.id.content), "北京高尔夫三日游");

		System.setProperty("golf.location", "31.25,121.55");
		Activity shops = shows(Robolectric.buildActivity(WorkShopListActivity.class).setup().get(), "上海球具工坊");
		shows(clickFirstRow(shops, R.id.ll_nearFragment), "上海球具工坊");
	}

	@Test
	public void weatherOfACourse() throws Exception {
		TestServer.start();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The overview for course 1 is fetched straight from the server and stored on the
		// application first, so the detail screen built next finds it already in place.
		app.setCourseOverView(new DataUtil().getCourseOverview(UriUtil.getUriOverview(1), new Bundle()));
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class).setup().get();
		// Switches directly to page 6 and expects the weather texts to appear on it.
		detail.onPageChanged(6);
		shows(detail, "多云", "21℃~13℃");
	}

	/** Clicks the first row of the first list inside the view and returns the screen it opens. */
	private static Activity clickFirstRow(Activity a, int within) throws Exception {
		ListView list = firstList(a.findViewById(within));
		// Position getHeaderViewsCount() is the first data row: with one header view the click
		// goes to position 1, with none to 0. The view passed is null and the id 0.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// Idling the main looper runs the work the click posted before the recorded start is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return started(a);
	}

	private static ListView firstList(View v) {
		// Returns the first shown ListView met depth-first. A ListView that isn't shown is still
		// searched as a ViewGroup. The result is null if none is found, and clickFirstRow then
		// fails on the null.
		if (v instanceof ListView && v.isShown()) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = firstList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** Opens the screen that the activity started. */
	@SuppressWarnings("unchecked")
	private static Activity started(Activity a) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each call moves on to the next
		// recorded start.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertTrue(a.getClass().getSimpleName() + " started nothing", i != null);
		// The screen is built from the class named in the intent's component and receives that
		// same intent, so the extras its caller put in reach it.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** Waits until the screen shows every text. */
	private static Activity shows(Activity a, String... wanted) throws Exception {
		try {
			// Polls, 20 ms of looper time at a time, until every wanted string appears somewhere
			// in the screen's visible text, or await gives up after 15 seconds.
			TestServer.await(() -> {
				String all = TestServer.texts(a);
				for (String w : wanted) {
					if (!all.contains(w)) {
						return false;
					}
				}
				return true;
			});
		} catch (AssertionError e) {
			// On timeout the bare message is replaced by the screen's class name and all the text
			// it did show, which tells what was missing.
			throw new AssertionError(a.getClass().getSimpleName() + " shows:\n" + TestServer.texts(a));
		}
		return a;
	}
}
