/*
 * One page of comments for a course, with paging counters and the course's ratings, both overall
 * and for each aspect such as quality, difficulty, facility, service, location and price.
 */
package com.solrenor.structure;

import java.util.List;

public class CourseCommentLists {
	
	public int courseID;
	public String courseName;
	
	public int pageIndex;
	public int pageSize;
	public int totalPages;
	public int totalCount;
	
	public double r_Overall;
	public double r_Quality;
	public double r_Difficult;
	public double r_Facility;
	public double r_Service;
	
	public double r_Location; //交通便利
	public double r_Price;// 价格公道
	
	public List<CourseComment>  commentList;
}
