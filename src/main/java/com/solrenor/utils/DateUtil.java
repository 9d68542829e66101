package com.solrenor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具类。服务器的时间（lXxx字段）和本地保存的时间都以秒为单位（1970年起的秒数），按本机时区显示。
 */
public class DateUtil {

	public static final SimpleDateFormat sdfyyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat sdfyyyy_MM_dd_HH_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat sdfyyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat sdfMM_dd = new SimpleDateFormat("MM-dd");

	private static final long DAY_SECONDS = 24 * 60 * 60;

	/**
	 * 秒数按格式转为文字
	 */
	public static String getDateString(long second, SimpleDateFormat sdf) {
		synchronized (sdf) {
			return sdf.format(new Date(second * 1000));
		}
	}

	/**
	 * 按格式解析文字，返回秒数；无法解析时返回0
	 */
	public static long getDate(String date, SimpleDateFormat sdf) {
		if (!StringUtil.isNotNull(date)) {
			return 0;
		}
		try {
			synchronized (sdf) {
				return sdf.parse(date).getTime() / 1000;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 秒数转为Calendar
	 */
	public static Calendar getDate(long second) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(second * 1000);
		return calendar;
	}

	/**
	 * 毫秒转为秒
	 */
	public static long getSecond(long millis) {
		return millis / 1000;
	}

	/**
	 * "yyyy-MM-dd"的日期当天零点的秒数
	 */
	public static long getSecond(String date) {
		return getDate(date, sdfyyyy_MM_dd);
	}

	/**
	 * 时间本身的秒数（不截到当天零点），用于与当前时间相减算出剩余时间
	 */
	public static long getRealSecond(long second) {
		return second;
	}

	/**
	 * 指定时间所在那一天零点的秒数
	 */
	public static long getTargetSecond(long second) {
		Calendar calendar = getDate(second);
		toStartOfDay(calendar);
		return calendar.getTimeInMillis() / 1000;
	}

	/**
	 * 今天零点的秒数
	 */
	public static long getTodaySecond() {
		Calendar calendar = Calendar.getInstance();
		toStartOfDay(calendar);
		return calendar.getTimeInMillis() / 1000;
	}

	private static void toStartOfDay(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	public static String getDate_yyyy_MM_dd() {
		return getDateString(getSecond(System.currentTimeMillis()), sdfyyyy_MM_dd);
	}

	public static String getDate_yyyy_MM_dd_HH_mm_ss() {
		return getDateString(getSecond(System.currentTimeMillis()), sdfyyyy_MM_dd_HH_mm_ss);
	}

	public static String getDate_HH_mm() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	/**
	 * 日历可选的最早日期：今天，"yyyy-MM-dd"
	 */
	public static String getLimitStartDate() {
		return getDate_yyyy_MM_dd();
	}

	/**
	 * 日历可选的最晚日期：今天之后months个月，"yyyy-MM-dd"
	 */
	public static String getLimitEndDate(int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, months);
		return getDateString(calendar.getTimeInMillis() / 1000, sdfyyyy_MM_dd);
	}

	/**
	 * 日历可选的最晚日期：今天之后days天，"yyyy-MM-dd"
	 */
	public static String getLimitEndDate2(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return getDateString(calendar.getTimeInMillis() / 1000, sdfyyyy_MM_dd);
	}

	/**
	 * 距现在多久：刚刚、N分钟前、N小时前、N天前，超过30天显示日期
	 */
	public static String distanceTime(long second) {
		long distance = System.currentTimeMillis() / 1000 - second;
		if (distance < 60) {
			return "刚刚";
		} else if (distance < 60 * 60) {
			return distance / 60 + "分钟前";
		} else if (distance < DAY_SECONDS) {
			return distance / (60 * 60) + "小时前";
		} else if (distance < 30 * DAY_SECONDS) {
			return distance / DAY_SECONDS + "天前";
		}
		return getDateString(second, sdfyyyy_MM_dd);
	}

	/**
	 * 约球时间距今天的天数：还有N天、今天、已结束
	 */
	public static String disAptTime(long second) {
		List<String> list = getActivityDisTime(second);
		return list.size() > 1 ? list.get(1) : list.get(0);
	}

	/**
	 * 活动时间距今天的天数：第一项为"还有N天"、"今天"或"N天前"；当天和已过的活动还有第二项状态"进行中"或"已结束"
	 */
	public static List<String> getActivityDisTime(long second) {
		List<String> list = new ArrayList<String>();
		long days = Math.round((getTargetSecond(second) - getTodaySecond()) / (double) DAY_SECONDS);
		if (days > 0) {
			list.add("还有" + days + "天");
		} else if (days == 0) {
			list.add("今天");
			list.add("进行中");
		} else {
			list.add(-days + "天前");
			list.add("已结束");
		}
		return list;
	}

	/**
	 * 由出生日期（秒）算出周岁
	 */
	public static String getAge(long second) {
		Calendar birth = getDate(second);
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		if (month < 0 || month == 0 && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		return String.valueOf(age < 0 ? 0 : age);
	}

	/**
	 * 出生日期的{月(0起), 日}
	 */
	public static int[] getBirth(long second) {
		Calendar birth = getDate(second);
		return new int[] { birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH) };
	}
}
