/*
 * Drives the course detail screens against the local test server, opening each screen a click
 * starts and waiting until its loaded texts show. The first test starts from the newer detail
 * screen, follows its rows and its menu one click at a time, and ends with the picture grid and
 * viewer. The second test walks the older detail screen's tabs and rebuilds screens to see them
 * load again. The helpers chain together: next clicks a view and takes the intent it started,
 * assertShows builds that intent's activity, and shows waits on its texts.
 */
package com.solrenor.activity.booking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.activity.course.CourseDetailActivity;
import com.solrenor.activity.course.CoursePicsActivity;
import com.solrenor.activity.course.CourtDetailActivity;
import com.solrenor.structure.Weather;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

/** The course detail and the parts its menu and rows open, each loading from the server. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailJobsTest {

	@Test
	public void detailAndItsParts() throws Exception {
		// The server runs before the activity is built, so the loads that setup starts have
		// something to answer them.
		TestServer.start();
		Bundle b = new Bundle();
		b.putInt("courseId", 1);
		// Screens here read their arguments from the Bundle stored under "intentData", so courseId
		// travels inside it.
		NewCourseDetailActivity detail = Robolectric.buildActivity(NewCourseDetailActivity.class, new Intent().putExtra("intentData", b)).setup().get();
		// course, its tee times for today and the weather
		TestServer.await(() -> detail.findViewById(R.id.ll_weather_status).getVisibility() == View.VISIBLE);
		assertEquals("京北高尔夫球会", text(detail, R.id.tv_course));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_channel_list)).getChildCount());
		assertTrue(TestServer.texts(detail).contains("官方"));

		// Each click's started intent is built into its own activity, which then has to show every
		// listed text.
		assertShows(next(detail, R.id.rl_course_detail), "A场", "球道起伏");
		assertShows(next(detail, R.id.rl_tourist), "北京高尔夫三日游");
		assertShows(next(detail, R.id.ll_weather_status), "今天");
		// a forecast of four days: the fourth row shows its date
		Intent weather = next(detail, R.id.ll_weather_status);
		Bundle forecast = weather.getBundleExtra("intentData");
		@SuppressWarnings("unchecked")
		List<Weather.Day> days = new ArrayList<Weather.Day>((List<Weather.Day>) forecast.getSerializable("list"));
		// Repeating the first day makes the list one day longer, so a fourth row exists and must
		// show today plus three days in MM-dd form.
		days.add(days.get(0));
		// The same Bundle object inside the intent is updated, so the screen built from it sees
		// the longer list.
		forecast.putSerializable("list", (Serializable) days);
		Activity longer = assertShows(weather, "今天");
		assertTrue(TestServer.shown(longer.findViewById(R.id.list)).contains(LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("MM-dd"))));
		assertArrayEquals(new int[] { 1, 2, 3 }, next(detail, R.id.iv_course_pic).getBundleExtra("intentData").getIntArray("picIdArray"));

		// The menu screen is built from the intent the menu view starts; every later next(menu,
		// ...) is a click on one of its rows.
		Activity menu = Robolectric.buildActivity(NewCourseDetailMenuActivity.class, next(detail, R.id.ll_menu)).setup().get();
		Activity courts = assertShows(next(menu, R.id.ll_fairway), "B场");
		((ListView) courts.findViewById(R.id.list)).performItemClick(null, 0, 0);
		assertShows(shadowOf(courts).getNextStartedActivity(), "A1");
		assertShows(next(menu, R.id.ll_ancillary_facility), "泳池");
		assertShows(next(menu, R.id.ll_club_price), "周末", "400");
		assertShows(next(menu, R.id.ll_member_ship), "京北高尔夫球会个人会籍");
		assertShows(next(menu, R.id.ll_driving_range), "京北练习场", "离我有 : 1.4km");
		assertShows(next(menu, R.id.ll_publish_comment), "果岭速度不错");

		// the pictures menu screen opens the picture viewer at the tapped picture
		Bundle p = new Bundle();
		p.putIntArray("prics", new int[] { 1, 2, 3 });
		Activity grid = Robolectric.buildActivity(NewCourseDetailMenu4PicsActivity.class, new Intent().putExtra("intentData", p)).setup().get();
		((GridView) grid.findViewById(R.id.baseGrid)).performItemClick(null, 1, 1);
		// Window focus is delivered to the viewer before its pager is read.
		Activity pics = Robolectric.buildActivity(CoursePicsActivity.class, shadowOf(grid).getNextStartedActivity()).setup().windowFocusChanged(true).get();
		ViewPager gallery = (ViewPager) pics.findViewById(R.id.gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(1, gallery.getCurrentItem());
	}

	/** The older course screen: its tabs, each a fragment with its own loader. */
	@Test
	public void olderDetailTabs() throws Exception {
		TestServer.start();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The overview is fetched synchronously and set on the application before the screen is
		// built, because this screen is built with no intent.
		app.setCourseOverView(new DataUtil().getCourseOverview(UriUtil.getUriOverview(1), new Bundle()));
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class).setup().get();
		String[][] tabs = { { "设计师：设计师1" }, { "B场" }, { "泳池" }, { "周末", "400" }, { "预订渠道", "¥380" }, { "相关旅游", "¥2000" },
				{ "京北高尔夫球会个人会籍" }, { "顺义练习场" } };
		// The page numbers skip 6, so tabs[k] pairs with tab[k]: k = 6 turns to page 7 and expects
		// the membership text.
		int[] tab = { 0, 1, 2, 3, 4, 5, 7, 8 };
		for (int k = 0; k < tab.length; k++) {
			detail.onPageChanged(tab[k]);
			shows(detail, tabs[k]);
		}
		// turned on its side, the screen is made anew and its overview is handed the kept result
		ActivityController<CourseDetailActivity> turned = Robolectric.buildActivity(CourseDetailActivity.class).setup();
		shows(turned.get(), tabs[0]);
		// recreate() rebuilds the activity, and the rebuilt instance must still show the first
		// tab's text.
		shows(turned.recreate().get(), tabs[0]);
		// a court's table, as the courts tab opens it, loads again when the screen is made anew
		Bundle c = new Bundle();
		c.putInt("courtID", 1);
		ActivityController<CourtDetailActivity> court = Robolectric.buildActivity(CourtDetailActivity.class, new Intent().putExtra("intentData", c)).setup();
		shows(court.get(), "A场", "A1");
		shows(court.recreate().get(), "A场", "A1");
	}

	/** Clicks the view and returns the screen it starts. */
	private static Intent next(Activity a, int id) {
		a.findViewById(id).performClick();
		// Robolectric takes the started intent off the shadow's queue, so each call returns the
		// next screen started, or null if none was.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the started screen and waits until it shows every text. */
	@SuppressWarnings("unchecked")
	private static Activity assertShows(Intent started, String... wanted) throws Exception {
		// The activity class is loaded from the intent's component name, so the intent must name
		// an explicit component.
		return shows(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get(), wanted);
	}

	private static Activity shows(Activity a, String... wanted) throws Exception {
		try {
			// The condition holds only when every wanted text appears in the screen's joined
			// texts; with no wanted texts it holds at once.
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
			// The wait's failure is replaced by one listing everything the screen does show, which
			// makes a mismatch readable.
			throw new AssertionError(a.getClass().getSimpleName() + " shows:\n" + TestServer.texts(a));
		}
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
