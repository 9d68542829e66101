package com.solrenor.structure;

import java.util.List;

public class WorkshopDetail {
	public int workShopID;
	public String name;
	public String phoneNumber;	// 电话
	public String address1;		// 地址1
	public String shortDesc;	// 简介
	public double sLat;			// 纬度
	public double sLgt;			// 经度

	public List<WorkshopPic> picList;

	public class WorkshopPic {
		public int picID;
	}
}
