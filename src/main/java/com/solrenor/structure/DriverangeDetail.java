package com.solrenor.structure;

import java.util.List;

/**
 * Facilities and dimensions are Strings, not booleans or numbers, so they need parsing before any
 * test or arithmetic.
 */
public class DriverangeDetail {
	public int drvRangeID;
	public String name;
	public String phoneNumber;		// 电话
	public String address1;			// 地址1
	public String address2;			// 地址2
	public String openDate;			// 营业时间
	public String lenght; 			// 长度/码
	public String width;  			// 宽度/码
	public String hasLight;			// 夜间照明
	public String hasPuttingGreen;	// 果岭
	public String hasSandPit;		// 沙坑
	public String hasBathRoom;		// 卫生间
	public String shortDesc;		// 简介
	public double lat; 				// 纬度
	public double lgt; 				// 经度
	/**
	 * A second latitude/longitude pair, kept apart from lat and lgt.
	 */
	public double sLat; 			// 纬度
	public double sLgt; 			// 经度
	public int icon150PicID;
	
	public List<DriverangePic> picList;
	
	/**
	 * Non-static inner class: an instance can only be created with an enclosing DriverangeDetail.
	 */
	public class DriverangePic {
		public int picID;
	}
	
	public List<DriverangeCard> cardList;
}
