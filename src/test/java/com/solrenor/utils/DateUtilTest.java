/*
 * Checks DateUtil's conversions between server times in epoch seconds, formatted text and day
 * starts, and the relative labels it derives from the current time. The inputs are built from the
 * device clock and default time zone, so most expected values are relative to now rather than
 * fixed instants.
 */
package com.solrenor.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	/** Server times are seconds: the text the screens parse and print, and the day starts they compare. */
	@Test
	public void secondsToTextAndDayStarts() {
		// getDate returns seconds, not milliseconds, so the value is multiplied by 1000 before it
		// goes into the Calendar. Reading back hour 14 shows that the parse and the Calendar use
		// the same local zone.
		long on = DateUtil.getDate("2026-03-05 14:30:00", DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(on * 1000);
		assertEquals(14, c.get(Calendar.HOUR_OF_DAY));
		assertEquals("2026-03-05 14:30", DateUtil.getDateString(on, DateUtil.sdfyyyy_MM_dd_HH_mm));
		assertEquals("03-05", DateUtil.getDateString(on, DateUtil.sdfMM_dd));
		// getSecond on a date alone and getTargetSecond on 14:30 of that day must both give
		// midnight of 5 March, so getTargetSecond truncates a time to its day start.
		long day = DateUtil.getSecond("2026-03-05");
		assertEquals(day, DateUtil.getTargetSecond(on));
		assertEquals(day, DateUtil.getDate("2026-03-05", DateUtil.sdfyyyy_MM_dd));
		// A string that does not match the pattern, or an empty one, yields 0 rather than an
		// exception, so callers must treat 0 as no date.
		assertEquals(0, DateUtil.getDate("05/03/2026", DateUtil.sdfyyyy_MM_dd));
		assertEquals(0, DateUtil.getDate("", DateUtil.sdfyyyy_MM_dd));
		assertEquals(DateUtil.getTargetSecond(System.currentTimeMillis() / 1000), DateUtil.getTodaySecond());
		// getLimitStartDate returns text that getSecond parses back to exactly today's start.
		assertEquals(DateUtil.getTodaySecond(), DateUtil.getSecond(DateUtil.getLimitStartDate()));
	}

	/** Chat ages and the days-to-go labels of engagements and team activities. */
	@Test
	public void distancesFromNow() {
		// The offsets are subtracted from the current second: 30 s gets the just-now label, 5 min
		// a minutes label, 3 h an hours label, and two days plus a minute a days label.
		long now = System.currentTimeMillis() / 1000;
		assertEquals("刚刚", DateUtil.distanceTime(now - 30));
		assertEquals("5分钟前", DateUtil.distanceTime(now - 5 * 60));
		assertEquals("3小时前", DateUtil.distanceTime(now - 3 * 3600));
		assertEquals("2天前", DateUtil.distanceTime(now - 2 * 86400 - 60));
		long old = now - 40 * 86400L;
		// At 40 days the label falls back to the plain yyyy-MM-dd date of that time.
		assertEquals(DateUtil.getDateString(old, DateUtil.sdfyyyy_MM_dd), DateUtil.distanceTime(old));

		// Days are counted from today's start. Today plus 3 days and an hour gives the single
		// label 还有3天. Today plus 23 h is still today, so it gives a day label and a status label.
		// An hour before today's start is one day ago and ended.
		long today = DateUtil.getTodaySecond();
		assertEquals(Arrays.asList("还有3天"), DateUtil.getActivityDisTime(today + 3 * 86400 + 3600));
		assertEquals(Arrays.asList("今天", "进行中"), DateUtil.getActivityDisTime(today + 23 * 3600));
		assertEquals(Arrays.asList("1天前", "已结束"), DateUtil.getActivityDisTime(today - 3600));
		// disAptTime returns one label: yesterday's start reads as ended, tomorrow's as one day to
		// go.
		assertEquals("已结束", DateUtil.disAptTime(today - 86400));
		assertEquals("还有1天", DateUtil.disAptTime(today + 86400));

		// A birthday 30 years ago plus one day has not come round yet this year, so getAge counts
		// completed years and returns "29" as text.
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -30);
		birth.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals("29", DateUtil.getAge(birth.getTimeInMillis() / 1000));
	}
}
