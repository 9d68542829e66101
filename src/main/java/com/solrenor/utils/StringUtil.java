/*
 * Static helpers with no state of their own: string checks, distance, image conversion and
 * compression, size, money and weekday formatting, and Intents for sharing. The image methods
 * chain together: drawableToBitmap feeds getPicBytes, and revitionImageSize calls resizeImage and
 * then JPEG-compresses at falling quality until the bytes fit a limit. Network errors go from
 * sendNetErrorMessage through the private resultNetErrorMessage lookup into MyApplication's shared
 * netErrorMsg array and handler. Methods that read resources or start activities need a live
 * Context.
 */
package com.solrenor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.MatchRuleEnum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * Null and "" both give "", so callers never get null back; other input loses its leading and
	 * trailing whitespace.
	 */
	public static String trim(String string) {
		return (string == null || string.equals("")) ? "" : string.trim();
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param sourse
	 * @return
	 */
	public static boolean isNotNull(String sourse) {
		// Only null and "" count as empty; a whitespace-only string returns true.
		return (sourse == null || sourse.equals("")) ? false : true;
	}

	/**
	 * 验证手机号码
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public static boolean accountNumberIsTrue(String phoneNumber) {
		boolean result = false;
		// Accepts exactly 11 digits that start with 1 followed by 3, 4, 5 or 8; a null argument
		// throws NullPointerException.
		String regex = "^1[3458]\\d{9}$";
		result = phoneNumber.matches(regex);
		return result;
	}

	/**
	 * 是否有SDCard
	 * 
	 * @return
	 */
	public static boolean isHasSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 是否纯数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// The * quantifier lets the empty string match, so isNumeric("") returns true; signs and
		// decimal points make it false.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 判断gps是否打开
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isOpenGps(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 根据经纬度计算两点直线的距离
	 * 
	 * @param pos1
	 * @param pos2
	 * @param isKilometer
	 *            true : km, false : miles
	 * @return
	 */
	public static double haversionDistance(LatLgt pos1, LatLgt pos2,
			boolean isKilometer) {
		// the radius of Earth in km or miles
		final double R = isKilometer ? 6371.004 : 3958.758;
		// Converts degrees to radians for the haversine formula below.
		double phi1 = pos1.lat * Math.PI / 180.;// 纬度
		double phi2 = pos2.lat * Math.PI / 180.;

		double dphi = phi1 - phi2;
		double dlambda = (pos1.lgt - pos2.lgt) * Math.PI / 180.;

		// Math.min clamps rounding error above 1 so asin stays in its domain. Example: two points
		// one degree of latitude apart give s = pi/180, about 0.017453, and times 6371.004 that is
		// about 111.2 km.
		double s = 2. * Math.asin(Math.min(
				1.,
				Math.sqrt(Math.sin(dphi / 2.) * Math.sin(dphi / 2.)
						+ Math.cos(phi1) * Math.cos(phi2) * Math.sin(dlambda
								/ 2.) * Math.sin(dlambda / 2.))));
		// s * r是弧长。
		return s * R;
	}

	/**
	 * 获取（Drawable）图片的字节流
	 * 
	 * @param drawable
	 * @return
	 */
	public static byte[] getPicBytes(Drawable drawable) {
		Bitmap bitmap = drawableToBitmap(drawable);

		ByteArrayOutputStream os = new ByteArrayOutputStream();

		// Quality 100 is the least lossy JPEG setting; JPEG keeps no alpha, so transparent areas
		// are not preserved.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

		return os.toByteArray();
	}

	/**
	 * 获取（Bitmap）图片的字节流
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] getPicBytes(Bitmap bitmap) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

		return os.toByteArray();
	}

	/**
	 * Drawable转换成Bitmap
	 * 
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

		// The bitmap takes the drawable's intrinsic size, so both values must be positive or
		// createBitmap rejects them.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		// Drawables that are not fully opaque get ARGB_8888 to keep alpha; opaque ones use
		// RGB_565, which needs half the memory per pixel.
		Bitmap bitmap = Bitmap
				.createBitmap(
						width,
						height,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);

		// Setting bounds to the full bitmap makes draw fill the whole canvas.
		drawable.setBounds(0, 0, width, height);

		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param size
	 * @return
	 */
	public static String formatFileSize(int size) {
		String fileSizeString = null;
		int sub_string;
		// Each branch divides by the unit, then appends "000" and cuts two characters after the
		// dot, which truncates rather than rounds. Example: 1536 gives 1.5, "1.5000", cut at index
		// 1 + 3 to "1.50KB".
		if (size >= 1024 * 1024 * 1024) {
			sub_string = String.valueOf((float) size / (1024 * 1024 * 1024))
					.indexOf(".");
			fileSizeString = (String.valueOf((float) size
					/ (1024 * 1024 * 1024)) + "000").substring(0,
					sub_string + 3)
					+ "GB";
		} else if (size >= 1024 * 1024) {
			sub_string = String.valueOf((float) size / (1024 * 1024)).indexOf(
					".");
			fileSizeString = (String.valueOf((float) size
					/ (1024 * 1024)) + "000").substring(0, sub_string + 3)
					+ "MB";
		} else if (size >= 1024) {
			sub_string = String.valueOf((float) size / 1024).indexOf(".");
			fileSizeString = (String.valueOf((float) size / 1024) + "000")
					.substring(0, sub_string + 3)
					+ "KB";
		} else if (size < 1024)
			fileSizeString = Long.toString(size) + "B";
		return fileSizeString;
	}

	/**
	 * (InputStream)转成(byte[])
	 */
	public static byte[] streamToBytes(InputStream is) {
		ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];
		int len;
		try {
			// read returns -1 only at end of stream, so a zero-length read just loops again; the
			// stream is left open for the caller to close.
			while ((len = is.read(buffer)) >= 0)
				os.write(buffer, 0, len);
		} catch (IOException e) {
			// On an IOException the bytes already read are still returned.
			e.printStackTrace();
		}
		return os.toByteArray();
	}

	/**
	 * 重设图片尺寸
	 * 
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap resizeImageV(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Only shrinks; if the target is at least as large on both axes the original bitmap is
		// returned unchanged.
		if (newWidth < width || newHeight < height) {
			float scaleWidth = 1f;
			float scaleHeight = 1f;
			// Aspect ratios scaled by 100 in integer math, so ratios closer than 0.01 compare as
			// equal.
			int r1 = width * 100 / height;
			int r2 = newWidth * 100 / newHeight;
			// Equal ratios scale each axis to the target exactly; otherwise one factor is used for
			// both axes to keep the shape. Example: 400x200 into 100x100 gives r1 = 200 and r2 =
			// 100, so width decides, scale 0.25, result 100x50.
			if (r1 == r2) {
				scaleWidth = (float) newWidth / (float) width;
				scaleHeight = (float) newHeight / (float) height;
			} else if (r1 > r2) {
				scaleHeight = scaleWidth = (float) newWidth / (float) width;

			} else {
				scaleHeight = scaleWidth = (float) newHeight / (float) height;

			}

			// 创建操作图片用的矩阵对象
			Matrix matrix = new Matrix();
			// 执行图片的缩放
			matrix.postScale(scaleWidth, scaleHeight);
			// Filtering is on for smoother scaling; a new bitmap is returned and the input is left
			// as it was.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);
		}
		return bitmap;
	}

	/**
	 * 对图片按比例压缩
	 * 
	 * @param bitmap
	 * @param maxRect
	 *            : 最长边的最大像素数
	 * @return
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int maxRect) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Scales only when a side exceeds maxRect, fitting the longer side to maxRect. Example:
		// 800x600 with maxRect 400 gives 400x300, scale 0.5 on both axes.
		if (maxRect < w || maxRect < h) {
			int newWidth;
			int newHeight;
			if (w >= h) {
				newWidth = maxRect;
			} else {
				// Integer division truncates, so the shorter side can come out one pixel smaller
				// than exact proportion.
				newWidth = (maxRect * w) / h;
			}
			if (w <= h) {
				newHeight = maxRect;
			} else {
				newHeight = (maxRect * h) / w;
			}

			float scaleWidth = ((float) newWidth) / w;
			float scaleHeight = ((float) newHeight) / h;
			// 创建操作图片用的matrix对象
			Matrix matrix = new Matrix();
			// 缩放图片动作
			matrix.postScale(scaleWidth, scaleHeight);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		}
		return bitmap;
	}

	/**
	 * 对一张图片进行处理:1.对图片按比例压缩 2.调整图片大小，限制在指定大小以内
	 * 
	 * @param bitmap
	 * @param maxRect
	 * @param size
	 */
	public static byte[] revitionImageSize(Bitmap bitmap, int maxRect, int size) {
		int count = 80;
		byte[] bitmapByte = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bitmap = resizeImage(bitmap, maxRect);
			// The first try uses quality 90 before the loop starts stepping down.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
			bitmapByte = baos.toByteArray();
			// Retries at 80, 70 and so on down to 0, at most nine passes; if quality 0 is still
			// over size, those bytes are returned anyway.
			while (bitmapByte.length > size && count >= 0) {
				// reset discards the previous attempt so each array holds only one JPEG.
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, count, baos);
				bitmapByte = baos.toByteArray();
				count -= 10;
			}
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bitmap = BitmapFactory.decodeByteArray(new byte[] {}, 0, 0);
		return bitmapByte;
	}

	/**
	 * 解析错误码，返回错误字符 301, 302, 400, 401, 403, 404, 503, 500,
	 * 在com.golf.MyApplication中
	 * 
	 * @param errorStatus
	 */
	private static String resultNetErrorMessage(int errorStatus) {
		String errorMessage = null;
		// Each status maps to a fixed index of MyApplication.netErrorMsg: 0 to 0, 301 to 1, 302 to
		// 2, 400 to 3, 401 to 4, 403 to 5, 404 to 6, 500 to 7, 503 to 8.
		switch (errorStatus) {
		case 0:
			errorMessage = MyApplication.netErrorMsg[0];
			break;
		case 401:
			errorMessage = MyApplication.netErrorMsg[4];
			break;
		case 403:
			errorMessage = MyApplication.netErrorMsg[5];
			break;
		case 404:
			errorMessage = MyApplication.netErrorMsg[6];
			break;
		case 503:
			errorMessage = MyApplication.netErrorMsg[8];
			break;
		case 500:
			errorMessage = MyApplication.netErrorMsg[7];
			break;
		case 301:
			errorMessage = MyApplication.netErrorMsg[1];
			break;
		case 302:
			errorMessage = MyApplication.netErrorMsg[2];
			break;
		case 400:
			errorMessage = MyApplication.netErrorMsg[3];
			break;
		}
		// Unlisted codes, and listed ones whose entry is null or empty, fall back to entry 0.
		if (!StringUtil.isNotNull(errorMessage))
			errorMessage = MyApplication.netErrorMsg[0];
		return errorMessage;
	}

	/**
	 * 发送错误消息到Handler@{MyApplication.handler}
	 * 
	 * @param errorStatus
	 */
	public static void sendNetErrorMessage(int errorStatus) {
		Message msg = Message.obtain();
		msg.obj = StringUtil.resultNetErrorMessage(errorStatus);
		// what = 1 tags this as a network error for MyApplication.handler, which must already be
		// set; obj carries the message text.
		msg.what = 1;
		MyApplication.handler.sendMessage(msg);
	}

	/**
	 * 发送邮件
	 * 
	 * @param context
	 * @param subject
	 *            : 主题
	 * @param mailBody
	 *            : 邮件正文
	 * @param fd
	 *            : 附件
	 */
	public static void sendMail(Context context, String subject,
			String mailBody, File fd) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (subject != null)
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (mailBody != null)
			intent.putExtra(Intent.EXTRA_TEXT, mailBody);
		// A file is attached only if it exists; a missing file still sends the subject and body.
		if (fd != null) {
			if (fd.exists()) {
				Uri uri = Uri.parse("file://" + fd.getAbsoluteFile());
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			}
		}
		// The chooser lets the user pick any app that handles text/plain sends, titled with a
		// string resource.
		intent.setType("text/plain");
		context.startActivity(Intent.createChooser(intent,
				context.getResources().getString(R.string.score_share_style)));
	}

	/**
	 * 发送短信
	 * 
	 * @param context
	 * @param content
	 */
	public static void sendMMS(Context context, String content) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// The mms-sms type with an sms_body extra opens the messaging app with the text prefilled.
		intent.setType("vnd.android-dir/mms-sms");
		intent.putExtra("sms_body", content);

		context.startActivity(intent);
	}

	/**
	 * 根据match中的参数，返回性别：男 或 女
	 */
	public static String getSex(String tempSex) {
		String sex = "";
		// "F" gives one result and any other non-empty code gives the other; null or empty gives
		// "".
		if (StringUtil.isNotNull(tempSex))
			sex = tempSex.equals("F") ? "女" : "男";
		return sex;
	}

	/**
	 * 星座处理
	 * 
	 * @param month
	 * @param day
	 */
	public static String getAtomFromBirthday(int month, int day) {
		double month_point;
		String result = "靠！外星人啊。";
		double r[] = { 1.21, 2.2, 3.21, 4.21, 5.22, 6.22, 7.23, 8.24, 9.24,
				10.24, 11.23, 12.22, 13.21 };
		String c[] = { "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
				"天秤座", "天蝎座", "射手座", "魔羯座" };
		// Early January belongs to the sign that spans the year end, which is the last array
		// entry.
		if (month == 1 && day < 21)
			return c[(c.length - 1)];
		// Encodes the date as month.day with a zero-padded day so decimals order correctly: March
		// 5 becomes 3.05, below 3.21, and March 25 becomes 3.25, which falls in [3.21, 4.21) and
		// gives c[2].
		if (day < 10)
			month_point = Double.parseDouble(String.valueOf(month).concat(".0")
					.concat(String.valueOf(day)));
		else
			month_point = Double.parseDouble(String.valueOf(month).concat(".")
					.concat(String.valueOf(day)));
		// Late December falls in [12.22, 13.21) and gives the same last entry; months outside 1 to
		// 12 match no range and return the default text.
		for (int i = 0; i < r.length - 1; i++) {
			if (r[i] <= month_point && month_point < r[(i + 1)]) {
				result = c[i];
				break;
			}
		}

		return result;
	}

	/**
	 * 分享标题
	 * 
	 * @param titleString
	 * @param shareTitleTypeString
	 * @return
	 */
	public static String shareTitle(String titleString,
			String shareTitleTypeString) {
		String titleShareString = "";
		// An empty title gives ""; otherwise the title is quoted between a fixed prefix, the type
		// text and a footer.
		if (StringUtil.isNotNull(titleString)) {
			String titleShare = "我在ExampleApp上看到一条";
			String titleFooter = "信息,请参考";
			titleShareString = titleShare + "“" + titleString + "”" + shareTitleTypeString + titleFooter;
		}
		return titleShareString;
	}
	
	
	/**matchRule 返回比赛规则
	 * @param context
	 * @param rule
	 * @return
	 */
	public static String matchRule(Context context, int rule) {
		String matchRuleText = "";

		String[] matchRuleArray = context.getResources().getStringArray(
				R.array.match_rule);

		// Maps each MatchRuleEnum constant to positions 0 to 6 of the match_rule array; any other
		// value returns "".
		switch (rule) {
		case MatchRuleEnum.PAR_1111:
			matchRuleText = matchRuleArray[0];
			break;
		case MatchRuleEnum.PAR_4P4B:
			matchRuleText = matchRuleArray[1];
			break;
		case MatchRuleEnum.PAR_4P2B:
			matchRuleText = matchRuleArray[2];
			break;
		case MatchRuleEnum.HOLE_4P4B:
			matchRuleText = matchRuleArray[3];
			break;
		case MatchRuleEnum.HOLE_4P2B:
			matchRuleText = matchRuleArray[4];
			break;
		case MatchRuleEnum.HOLE_P_2T4P4B:
			matchRuleText = matchRuleArray[5];
			break;
		case MatchRuleEnum.HOLE_P_4T4P4B:
			matchRuleText = matchRuleArray[6];
			break;
		}

		return matchRuleText;
	}
	
	/**
	 * 格式化金额
	 */
	public static String formatMoney(double money) {
		// Locale.CHINA sets the currency symbol and grouping, whatever the device locale.
		NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(Locale.CHINA);
		return currencyFormatter.format(money);
	}
	
	/**
	 * 根据时间字符串计算出是星期几
	 * @param dateString 需要计算的时间字符串
	 * @return String dayOfWeekStr
	 */
	public static String dayOfWeek(String dateString){
		String dayOfWeekStr = "";
		try{
			 // The string must fit DateUtil.sdfyyyy_MM_dd; a ParseException returns "", and the
			 // weekday is read in the default time zone.
			 Date date = DateUtil.sdfyyyy_MM_dd.parse(dateString);
			 Calendar c = Calendar.getInstance();
		     c.setTime(date);
		     int day = c.get(Calendar.DAY_OF_WEEK);
		     switch (day) { 
			     case Calendar.MONDAY:
			    	 dayOfWeekStr = "周一";
		             break; 
			     case Calendar.TUESDAY: 
			    	 dayOfWeekStr = "周二";
			         break;
			     case Calendar.WEDNESDAY: 
			    	 dayOfWeekStr = "周三";
			         break; 
			     case Calendar.THURSDAY: 
			    	 dayOfWeekStr = "周四";
		             break; 
			     case Calendar.FRIDAY: 
			    	 dayOfWeekStr = "周五";
		             break; 
			     case Calendar.SATURDAY: 
			    	 dayOfWeekStr = "周六";
			         break; 
			     case Calendar.SUNDAY: 
			    	 dayOfWeekStr = "周日";
		             break; 
		     }
		}catch(ParseException e){
			return dayOfWeekStr;
		}
		
		return dayOfWeekStr;
	}
}
