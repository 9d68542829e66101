/*
 * Drives the app's custom widgets, dialogs and adapters under Robolectric with synthetic touches,
 * clicks and main-looper idling, then reads back view state and listener calls. Each dialog is
 * fetched through ShadowAlertDialog's latest dialog, so it must be read right after its show().
 * frames() advances the main looper 200 ms so that posted scrolls and layout settle before
 * assertions. Private fields are reached by reflection where the tests must set limits or read the
 * pinned header.
 */
package com.solrenor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.activity.booking.BookingActivity;
import com.solrenor.activity.common.NewSelectCityActivity;
import com.solrenor.adapter.NewSelectCityAdapter;
import com.solrenor.adapter.ScoreRecordAdapter;
import com.solrenor.adapter.TeamMatchList2Adapter;
import com.solrenor.base.TableAdapter.SimpleTableCell;
import com.solrenor.base.TableAdapter.SimpleTableRow;
import com.solrenor.dialog.CalendarLimitDialog;
import com.solrenor.dialog.SelectTimeDialog;
import com.solrenor.dialog.TeamSelectChooseCourtDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.NewProvince;
import com.solrenor.structure.SGMatchLists;
import com.solrenor.structure.TimeEntity;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/**
	 * Builds one event at the current uptime with x fixed at 10 and no meta state, sends it
	 * through dispatchTouchEvent and recycles it. Callers send DOWN, MOVE and UP in turn, because
	 * a view tracks a gesture from its DOWN.
	 */
	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void frames() {
		// Advances the paused main looper's clock by 200 ms, running every message and delayed
		// post that falls due in that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** The time picker's wheels: a drag moves the current item one row per item height, stops at the ends, and the change listener feeds the confirmed time; the year and month picker's wheels feed the confirmed year and month. */
	@Test
	public void wheelDragSetsPickedTime() throws Exception {
		// A bare activity supplies the window and resources. The dialog opens at 10:30, and a
		// limit date in 2099 leaves every hour and minute allowed.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<TimeEntity> picked = new ArrayList<TimeEntity>();
		SelectTimeDialog dialog = new SelectTimeDialog(activity, 10, 30, new OnDialogSelectListener() {
			@Override
			public void setSelectedData(Object obj) {
				picked.add((TimeEntity) obj);
			}
		});
		dialog.setLimitDate(2099, 1, 1, 10, 30);
		dialog.show();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		WheelView hour = (WheelView) shown.findViewById(R.id.wheelview_hour);
		WheelView minute = (WheelView) shown.findViewById(R.id.wheelview_minute);
		assertEquals(10, hour.getCurrentItem());
		// Hour 10 is item 10, while 30 minutes is minute item 2.
		assertEquals(2, minute.getCurrentItem());
		// One wheel row is 40 dp converted to pixels by the screen density, and the drags below
		// are measured in these rows.
		float row = 40 * activity.getResources().getDisplayMetrics().density;

		// Dragging 1.2 rows upward moves the hour wheel one item forward, from 10 to 11.
		touch(hour, MotionEvent.ACTION_DOWN, 3 * row);
		touch(hour, MotionEvent.ACTION_MOVE, 3 * row - row * 1.2f);
		touch(hour, MotionEvent.ACTION_UP, 3 * row - row * 1.2f);
		assertEquals(11, hour.getCurrentItem());
		// Dragging the minute wheel six rows down from item 2 would pass its first item, so the
		// wheel stops at 0 instead of wrapping.
		touch(minute, MotionEvent.ACTION_DOWN, row);
		touch(minute, MotionEvent.ACTION_MOVE, row + 6 * row);
		touch(minute, MotionEvent.ACTION_UP, row + 6 * row);
		assertEquals(0, minute.getCurrentItem());
		// Index 4 lies outside the minute items, so setCurrentItem(4) is ignored and the wheel
		// stays at 0.
		minute.setCurrentItem(4);
		assertEquals(0, minute.getCurrentItem());

		// The positive button passes a TimeEntity with the wheels' hour and minute to the
		// listener; idling runs anything the click posted before picked is read.
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(11, picked.get(0).hour);
		assertEquals(0, picked.get(0).minute);

		// today, at the earliest hour allowed (set here to 23:30 instead of two hours from now): an earlier minute snaps up to the limit
		Calendar now = Calendar.getInstance();
		SelectTimeDialog today = new SelectTimeDialog(activity, 23, 45, obj -> picked.add((TimeEntity) obj));
		// A limit date of today makes the hour and minute limits apply. The reflective writes then
		// set limitHour and limitMinute, private fields of SelectTimeDialog, after construction
		// and before show().
		today.setLimitDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 23, 59);
		for (String[] limit : new String[][] { { "limitHour", "23" }, { "limitMinute", "30" } }) {
			Field f = SelectTimeDialog.class.getDeclaredField(limit[0]);
			f.setAccessible(true);
			f.setInt(today, Integer.parseInt(limit[1]));
		}
		today.show();
		shown = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) shown.findViewById(R.id.wheelview_minute)).setCurrentItem(0);
		// Minute item 0 at hour 23 is earlier than the 23:30 limit, so the confirmed time comes
		// back as 23:30 rather than 23:00.
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(23, picked.get(1).hour);
		assertEquals(30, picked.get(1).minute);

		// the year and month picker hands back the year and month on its wheels
		String[] months = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
		// This picker reuses the hour and minute wheel ids for year and month, labelled by the
		// arrays passed in. Year item 1 is "2014" and month item 4 is "5", which come back as the
		// numbers 2014 and 5.
		new CalendarLimitDialog(activity, 2030, 2010, 12, 1, obj -> picked.add((TimeEntity) obj), new String[] { "2013", "2014", "2015" }, months).show();
		shown = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) shown.findViewById(R.id.wheelview_hour)).setCurrentItem(1);
		((WheelView) shown.findViewById(R.id.wheelview_minute)).setCurrentItem(4);
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2014, picked.get(2).year);
		assertEquals(5, picked.get(2).month);
	}

	/** The half-court picker: OK with no court chosen keeps it open with a hint; once a court is chosen OK hands it back and closes. */
	@Test
	public void courtPickerStaysUntilACourtIsChosen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Object> picked = new ArrayList<Object>();
		// picked::add is the selection listener, and A and B label the two courts.
		new TeamSelectChooseCourtDialog(activity, picked::add, Arrays.asList("A", "B")).show();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK with no court chosen shows the hint toast, keeps the dialog open and passes nothing
		// on.
		assertEquals("请选择半场", ShadowToast.getTextOfLatestToast());
		assertTrue(shown.isShowing());
		assertTrue(picked.isEmpty());
		// After the rl_one view is clicked, OK passes the Integer 1, not the label "A", and
		// dismisses the dialog.
		shown.findViewById(R.id.rl_one).performClick();
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList((Object) 1), picked);
		assertFalse(shown.isShowing());
	}

	/** A match row reused for a match without stages shows none of the stages it showed before. */
	@Test
	public void teamMatchRowReusedWithoutStages() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SGMatchLists lists = new SGMatchLists();
		// SGMatchList and StageList are inner classes, so each is created through an SGMatchLists
		// instance.
		SGMatchLists.SGMatchList staged = lists.new SGMatchList(), bare = lists.new SGMatchList();
		SGMatchLists.StageList stage = lists.new StageList();
		stage.stageName = "Round 1";
		staged.matchName = "Cup";
		staged.sGLists = Arrays.asList(stage);
		bare.matchName = "Open";
		bare.sGLists = new ArrayList<SGMatchLists.StageList>();
		TeamMatchList2Adapter adapter = new TeamMatchList2Adapter(activity, tag -> { }, 1);
		adapter.setDatas(new ArrayList<SGMatchLists.SGMatchList>(Arrays.asList(staged, bare)));
		LinearLayout parent = new LinearLayout(activity);
		View row = adapter.getView(0, null, parent);
		assertTrue(TestServer.shown(row).contains("Round 1"));
		// Passing the first row back as convertView reuses it, as a ListView would. ll_add_stage
		// must end up with no children, or the stage added for Cup would still show for Open.
		row = adapter.getView(1, row, parent);
		assertEquals(0, ((ViewGroup) row.findViewById(R.id.ll_add_stage)).getChildCount());
		assertFalse(TestServer.shown(row).contains("Round 1"));
	}

	/** A score row with penalties, reused for a hole without any, shows no penalties. */
	@Test
	public void scoreRowReusedWithoutPenalties() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScoreRecordAdapter adapter = new ScoreRecordAdapter(activity);
		List<SimpleTableRow> table = new ArrayList<SimpleTableRow>();
		// Each row has six cells of "1" except column 3, which holds the score. tv_corrects shows
		// the third comma-separated part, "1" for "6,2,1", and is empty for "4,2", which has no
		// third part.
		for (String score : new String[] { "6,2,1", "4,2" }) {
			SimpleTableCell[] cells = new SimpleTableCell[6];
			for (int i = 0; i < 6; i++) {
				cells[i] = new SimpleTableCell(i == 3 ? score : "1", 76, 76, SimpleTableCell.STRING);
			}
			table.add(new SimpleTableRow(cells));
		}
		adapter.setTable(table);
		LinearLayout parent = new LinearLayout(activity);
		View row = adapter.getView(0, null, parent);
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_corrects)).getText().toString());
		row = adapter.getView(1, row, parent);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_corrects)).getText().toString());
	}

	/** The city picker: touching a letter on the index bar shows it and scrolls the list to that group, whose title is pinned on top. */
	@Test
	public void letterIndexScrollsAndPinsGroup() throws Exception {
		// TestServer is started before the activity is built, and touch mode is on before any
		// touch is sent.
		TestServer.start();
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Bundle b = new Bundle();
		// The activity is launched with a bundle under intentData whose className names
		// BookingActivity.
		b.putString("className", BookingActivity.class.getName());
		Intent intent = new Intent().putExtra("intentData", b);
		NewSelectCityActivity activity = Robolectric.buildActivity(NewSelectCityActivity.class, intent).setup().get();
		frames();
		PinnedHeaderListView list = (PinnedHeaderListView) activity.findViewById(R.id.listview);
		NewSelectCityAdapter adapter = (NewSelectCityAdapter) list.getAdapter();
		// The scan finds the first row whose word is b, and the first and last rows of group h,
		// ignoring case.
		int firstB = -1, firstH = -1, lastH = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			String word = ((NewProvince) adapter.getItem(i)).word;
			if (firstB < 0 && "b".equalsIgnoreCase(word)) firstB = i;
			if ("h".equalsIgnoreCase(word)) {
				if (firstH < 0) firstH = i;
				lastH = i;
			}
		}
		assertTrue(firstB > 0 && lastH > firstH);
		// The pinned header state is 0 at row 0, 1 at the first h row and 2 at the last h row, so
		// it depends on where a row sits within its group.
		assertEquals(0, adapter.getPinnedHeaderState(0));
		assertEquals(1, adapter.getPinnedHeaderState(firstH));
		assertEquals(2, adapter.getPinnedHeaderState(lastH));

		NewLetterListView letters = (NewLetterListView) activity.findViewById(R.id.mLetterListView);
		TextView position = (TextView) activity.findViewById(R.id.tv_position);
		// The index bar is cut into 27 equal slots. 2.5 slots is the middle of slot 2, which shows
		// B, and 0.5 slots is slot 0, which shows 热.
		float slot = letters.getHeight() / 27f;
		touch(letters, MotionEvent.ACTION_DOWN, 2.5f * slot);
		assertEquals("B", position.getText().toString());
		assertEquals(View.VISIBLE, position.getVisibility());
		// Releasing hides the letter bubble, and frames() lets the list's scroll to the first b
		// row land.
		touch(letters, MotionEvent.ACTION_UP, 2.5f * slot);
		assertEquals(View.GONE, position.getVisibility());
		frames();
		assertEquals(firstB, list.getFirstVisiblePosition());
		// mHeaderView is private to PinnedHeaderListView, so reflection reads the pinned header to
		// check that its tv_group shows B.
		Field header = PinnedHeaderListView.class.getDeclaredField("mHeaderView");
		header.setAccessible(true);
		TextView group = (TextView) ((View) header.get(list)).findViewById(R.id.tv_group);
		assertEquals("B", group.getText().toString());

		// Slot 0 scrolls the list back to row 0.
		touch(letters, MotionEvent.ACTION_DOWN, 0.5f * slot);
		assertEquals("热", position.getText().toString());
		frames();
		assertEquals(0, list.getFirstVisiblePosition());
	}

	/** The list screens' XListView: a pull past the header height refreshes once, the footer loads more only while enabled and not loading. */
	@Test
	public void xListViewRefreshAndLoadMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity);
		// calls[0] counts refreshes and calls[1] counts load-mores.
		final int[] calls = new int[2];
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls[0]++;
			}

			@Override
			public void onLoadMore() {
				calls[1]++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		// Load-more is disabled before the list is attached, so a footer click calls nothing.
		list.setPullLoadEnable(false);
		activity.setContentView(list);
		frames();
		View footer = (View) list.findViewById(R.id.xlistview_footer_content).getParent();
		footer.performClick();
		assertEquals(0, calls[1]);
		// Once load-more is enabled, two clicks make one call: the first click starts loading and
		// the second is ignored until stopLoadMore ends it.
		list.setPullLoadEnable(true);
		footer.performClick();
		footer.performClick();
		assertEquals(1, calls[1]);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, calls[1]);

		View header = list.findViewById(R.id.xlistview_header_content);
		// A 20 px pull stays short of the refresh height. The first 500 px pull refreshes, and a
		// second pull during that refresh is ignored. The header stays visible until stopRefresh
		// hides it, after which a pull refreshes again.
		pull(list, 20);
		assertEquals(0, calls[0]);
		pull(list, 500);
		pull(list, 500);
		assertEquals(1, calls[0]);
		assertEquals(View.VISIBLE, header.getVisibility());
		list.stopRefresh();
		assertEquals(View.GONE, header.getVisibility());
		pull(list, 500);
		assertEquals(2, calls[0]);
	}

	/**
	 * Sends DOWN at y 10, then MOVE and UP at y 10 plus the pull distance, all with one timestamp,
	 * straight to onTouchEvent, so only the list's own gesture handling runs.
	 */
	private static void pull(XListView list, float by) {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 10 + by, 0);
			list.onTouchEvent(e);
			e.recycle();
		}
	}
}
