package com.solrenor.structure;

/**
 * Holds distance both as text and as the double dist; nothing here derives one from the other.
 */
public class GPSList {
	public int 			courseID;	// 球场ID
	public int 			holeNumber; // 球洞号
	public int 			ttlPar; 	// 总杆数
	public int 			ttlYard; 	// 总码数
	public String 		name;		// 名称
	public String 		distance; 	// 距离
	public double 		lgt; 		// 经度
	public double 		lat; 		// 纬度
	public double 		sLgt; 		// 经度
	public double 		sLat; 		// 纬度
	public boolean 		stdCourse; 	// true: 标准课程   false: 自定义课程
	public double dist;
	public String 		nameAbbr;	// 名称简称
	public String phoneNumber;//球场电话
}
