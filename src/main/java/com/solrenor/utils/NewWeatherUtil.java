/*
 * Maps an integer weather code to a drawable resource ID and to a Chinese text label; getFA and
 * getFA4String only forward to getWeather and getWeather4String. Both switches cover codes 0–31
 * and 53, leaving 32–52 unmapped, and the text switch also maps 99. Any code a switch does not
 * list falls through to its default: 0 for the image, which Android never assigns as a resource
 * ID, and "" for the text. A caller that shows both should expect code 99 to give a label but no
 * image.
 */
package com.solrenor.utils;

import com.solrenor.R;

/**
 * 天气工具类
 */
public class NewWeatherUtil {
	/**
	 * 
	 * 根据标识获取对应的图片
	 * 
	 * @param fa
	 *            天气标识
	 * @return
	 */
	public static int getFA(int fa) {
		// Forwards unchanged, so the result is 0 for any code getWeather does not list.
		return NewWeatherUtil.getWeather(fa);
	}

	/**
	 * 
	 * 根据标识获取对应的天气
	 * 
	 * @param fa
	 *            天气标识
	 * @return
	 */
	public static String getFA4String(int fa) {
		// Forwards unchanged, so the result is "" for any code getWeather4String does not list.
		return NewWeatherUtil.getWeather4String(fa);
	}

	/**
	 * Drawable 天气对应
	 * 
	 * 
	 * 
	 * @param weather
	 * 
	 * @return
	 */
	public static int getWeather(int weather) {
		// Stays 0 for unlisted codes; e.g. 32 or 99 return 0, although 99 has a text label.
		int weatherImage = 0;
		switch (weather) {
		case 0:
			weatherImage = R.drawable.new_weather_icon_00;
			break;
		case 1:
			weatherImage = R.drawable.new_weather_icon_01;
			break;
		case 2:
			weatherImage = R.drawable.new_weather_icon_02;
			break;
		case 3:
			weatherImage = R.drawable.new_weather_icon_03;
			break;
		case 4:
			weatherImage = R.drawable.new_weather_icon_04;
			break;

		case 5:
			weatherImage = R.drawable.new_weather_icon_05;
			break;
		case 6:
			weatherImage = R.drawable.new_weather_icon_06;
			break;
		case 7:
			weatherImage = R.drawable.new_weather_icon_07;
			break;
		case 8:
			weatherImage = R.drawable.new_weather_icon_08;
			break;
		case 9:
			weatherImage = R.drawable.new_weather_icon_09;
			break;
		case 10:
			weatherImage = R.drawable.new_weather_icon_10;
			break;
		case 11:
			weatherImage = R.drawable.new_weather_icon_11;
			break;
		case 12:
			weatherImage = R.drawable.new_weather_icon_12;
			break;
		case 13:
			weatherImage = R.drawable.new_weather_icon_13;
			break;
		case 14:
			weatherImage = R.drawable.new_weather_icon_14;
			break;
		case 15:
			weatherImage = R.drawable.new_weather_icon_15;
			break;
		case 16:
			weatherImage = R.drawable.new_weather_icon_16;
			break;
		case 17:
			weatherImage = R.drawable.new_weather_icon_17;
			break;
		case 18:
			weatherImage = R.drawable.new_weather_icon_18;
			break;
		case 19:
			weatherImage = R.drawable.new_weather_icon_19;
			break;
		case 20:
			weatherImage = R.drawable.new_weather_icon_20;
			break;
		case 21:
			weatherImage = R.drawable.new_weather_icon_21;
			break;
		case 22:
			weatherImage = R.drawable.new_weather_icon_22;
			break;
		case 23:
			weatherImage = R.drawable.new_weather_icon_23;
			break;
		case 24:
			weatherImage = R.drawable.new_weather_icon_24;
			break;
		case 25:
			weatherImage = R.drawable.new_weather_icon_25;
			break;
		case 26:
			weatherImage = R.drawable.new_weather_icon_26;
			break;
		case 27:
			weatherImage = R.drawable.new_weather_icon_27;
			break;
		case 28:
			weatherImage = R.drawable.new_weather_icon_28;
			break;
		case 29:
			weatherImage = R.drawable.new_weather_icon_29;
			break;
		case 30:
			weatherImage = R.drawable.new_weather_icon_30;
			break;
		case 31:
			weatherImage = R.drawable.new_weather_icon_31;
			break;

		// The only code above 31 with an icon; 32–52 return 0.
		case 53:
			weatherImage = R.drawable.new_weather_icon_53;
			break;
		}
		return weatherImage;
	}

	/**
	 * 
	 * 天气对应
	 * 
	 * @param weather
	 * @return
	 */
	public static String getWeather4String(int weather) {
		// Stays "" for codes not listed below, e.g. 40 or -1.
		String weatherText = "";
		switch (weather) {
		case 0:
			weatherText = "晴";
			break;
		case 1:
			weatherText = "多云";
			break;
		case 2:
			weatherText = "阴";
			break;
		case 3:
			weatherText = "阵雨";
			break;
		case 4:
			weatherText = "雷阵雨";
			break;
		case 5:
			weatherText = "雷、冰雹";
			break;
		case 6:
			weatherText = "雨夹雪";
			break;
		case 7:
			weatherText = "小雨";
			break;
		case 8:
			weatherText = "中雨";
			break;
		case 9:
			weatherText = "大雨";
			break;
		case 10:
			weatherText = "暴雨";
			break;
		case 11:
			weatherText = "大暴雨";
			break;
		case 12:
			weatherText = "特大暴雨";
			break;
		case 13:
			weatherText = "阵雪";
			break;
		case 14:
			weatherText = "小雪";
			break;
		case 15:
			weatherText = "中雪";
			break;
		case 16:
			weatherText = "大雪";
			break;
		case 17:
			weatherText = "暴雪";
			break;
		case 18:
			weatherText = "雾";
			break;
		case 19:
			weatherText = "冻雨";
			break;
		case 20:
			weatherText = "沙尘暴";
			break;
		case 21:
			weatherText = "小到中雨";
			break;
		case 22:
			weatherText = "中到大雨";
			break;
		case 23:
			weatherText = "大到暴雨";
			break;
		case 24:
			weatherText = "暴雨到大暴雨";
			break;
		case 25:
			weatherText = "大暴雨到特大暴雨";
			break;
		case 26:
			weatherText = "小到中雪";
			break;
		case 27:
			weatherText = "中到大雪";
			break;
		case 28:
			weatherText = "大到暴雪";
			break;
		case 29:
			weatherText = "浮尘";
			break;
		case 30:
			weatherText = "扬沙";
			break;
		case 31:
			weatherText = "强沙尘暴";
			break;
		// 53 gives "霾", matching the icon switch, which also maps 53.
		case 53:
			weatherText = "霾";
			break;
		// 99 has a label here but no case in getWeather, so its image lookup returns 0.
		case 99:
			weatherText = "未知";
			break;
		}
		return weatherText;
	}

}
