package com.solrenor.structure;

import java.util.List;

public class CourseLists {
	public int pageSize;
	public int pageIndex; //  允许正确返回的最大页码
	public int totalCount; // all quantity
	public int totalPages; // all page number
	public List<OrderYardList> lists;
	
	/**
	 * OrderYardList is a non-static inner class, so each instance needs an enclosing CourseLists.
	 */
	public class OrderYardList{
		public String name; // 球场名
		/**
		 * The rating is a double here but a float in CourseList.
		 */
		public double overallRating;
		public int picID;		//图片ID
		public String price;
		public String gLPriceMemo; //本球场价格
		public int holeNumber; //洞数
		public int totalYard;	//总码数
		public int totalPar;		//总杆
		public int courseID;
		public int iOpStatus;
	}
}
