/*
 * Checks the settings, about, feedback, FAQ and guide screens with Robolectric, partly against the
 * shared StubServer. The settings test changes choices, tears the screen down and rebuilds it to
 * see them kept in the "config" SharedPreferences. The feedback test submits the form, then reads
 * the server's records directly through stored(), which calls StubServer's non-public all() by
 * reflection. About pages are opened by clicking a row on AboutUsActivity and building the next
 * screen from the start that click recorded.
 */
package com.solrenor.activity.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.activity.manage.AppSettingActivity;
import com.solrenor.view.MyViewPager;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Settings, about pages, the feedback form, FAQ and guide. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

	@Test
	public void settingsAreKeptForNextOpening() throws Exception {
		TestServer.start();
		ActivityController<AppSettingActivity> c = Robolectric.buildActivity(AppSettingActivity.class).setup();
		AppSettingActivity a = c.get();
		assertEquals(a.getString(R.string.score_record_fast), text(a, R.id.tv_record_style));
		a.findViewById(R.id.rl_record_style).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.coach_listView);
		// Clicks row 0 of the list in the dialog that opened, passing a row view built from the
		// adapter. The next line expects that row to switch the style to normal.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(a.getString(R.string.score_record_normal), text(a, R.id.tv_record_style));
		((CheckBox) a.findViewById(R.id.cb_onfair)).setChecked(false);
		// The preferences are read only after the screen is paused, stopped and destroyed, so
		// choices written on click and any written during teardown are both covered.
		c.pause().stop().destroy();
		SharedPreferences sp = a.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The defaults -1 and true differ from the expected values, so a key that was never
		// written fails instead of passing by default.
		assertEquals(0, sp.getInt("iptMethod", -1));
		assertFalse(sp.getBoolean("isSetOnFair", true));

		AppSettingActivity again = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
		assertEquals(a.getString(R.string.score_record_normal), text(again, R.id.tv_record_style));
		assertFalse(((CheckBox) again.findViewById(R.id.cb_onfair)).isChecked());
	}

	@Test
	public void aboutPagesAndFeedbackReachTheServer() throws Exception {
		TestServer.start();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		about.findViewById(R.id.rl_about_9015golf).performClick();
		Activity page = Robolectric.buildActivity(AboutUsDetailActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
		assertEquals(page.getString(R.string.about_9015golf_detail), text(page, R.id.tv_detail));

		about.findViewById(R.id.rl_opinion_feedback).performClick();
		Activity form = Robolectric.buildActivity(AboutUsDetailActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, form.findViewById(R.id.ll_opinion_feedback).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.tv_detail).getVisibility());
		// nanoTime makes the content unique, since the server lives for the whole JVM and may
		// already hold feedback from earlier tests. stored() finds the record by this text.
		String content = "greens too slow " + System.nanoTime();
		type(form, R.id.et_content, content);
		// The email is typed with spaces around it and is expected stored without them.
		type(form, R.id.et_email, " me@example.org ");
		// A five-digit phone number must be refused with a toast when the form is submitted.
		type(form, R.id.et_phone_number, "12345");
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals(form.getString(R.string.phoneNumber_format_wrong), ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_phone_number, "13800001111");
		form.findViewById(R.id.btn_submit).performClick();
		// The test treats the appearance of an alert dialog as the sign that the server has
		// answered the submission.
		TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		JsonObject fd = stored("feedbacks", "Feedback", content);
		assertEquals("me@example.org", fd.get("EMail").getAsString());
		assertEquals("13800001111", fd.get("PhoneNumber").getAsString());
	}

	@Test
	public void faqShowsPairsAndGuidePages() throws Exception {
		TestServer.start();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		about.findViewById(R.id.rl_faq).performClick();
		Activity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
		String[] q = faq.getResources().getStringArray(R.array.faq_q);
		String[] a = faq.getResources().getStringArray(R.array.faq_a);
		ExpandableListView lv = (ExpandableListView) faq.findViewById(R.id.mExpandableListView);
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		assertEquals(q.length, ad.getGroupCount());
		int last = q.length - 1;
		assertEquals(q[last], ((TextView) ad.getGroupView(last, false, null, lv).findViewById(R.id.tv_title)).getText().toString());
		assertEquals(a[last], ((TextView) ad.getChildView(last, 0, true, null, lv).findViewById(R.id.tv_content)).getText().toString());
		// one question open at a time
		lv.performItemClick(ad.getGroupView(0, false, null, lv), 0, 0);
		assertTrue(lv.isGroupExpanded(0));
		// Expanding group 0 pushes its children into the flat positions after it, so group 1 no
		// longer sits at flat position 1. getFlatListPosition works out where it is now.
		lv.performItemClick(ad.getGroupView(1, false, null, lv), lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
		assertFalse(lv.isGroupExpanded(0));
		assertTrue(lv.isGroupExpanded(1));

		about.findViewById(R.id.rl_guide).performClick();
		Activity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
		ViewGroup points = (ViewGroup) guide.findViewById(R.id.viewGroup);
		// Five indicator points for the guide, the first selected on opening. Moving the pager to
		// page 3 moves the selection to point 3 and away from point 0.
		assertEquals(5, points.getChildCount());
		assertTrue(points.getChildAt(0).isSelected());
		((MyViewPager) guide.findViewById(R.id.vg_guide)).setCurrentItem(3);
		assertTrue(points.getChildAt(3).isSelected());
		assertFalse(points.getChildAt(0).isSelected());
	}

	/** A record as the server stand-in now holds it. */
	@SuppressWarnings("unchecked")
	private static JsonObject stored(String table, String field, String value) throws Exception {
		// all is not public, so it is looked up by name and opened with setAccessible, then called
		// on the server instance that TestServer.start() returns.
		Method all = StubServer.class.getDeclaredMethod("all", String.class);
		all.setAccessible(true);
		for (JsonObject o : (List<JsonObject>) all.invoke(TestServer.start(), table)) {
			// Returns the first record of the table whose field, read as a string, equals the
			// value. Records without the field are skipped.
			if (o.has(field) && value.equals(o.get(field).getAsString())) {
				return o;
			}
		}
		throw new AssertionError("not stored: " + value);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
