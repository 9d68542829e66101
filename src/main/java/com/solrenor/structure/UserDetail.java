package com.solrenor.structure;

import java.util.List;

/**
 * 用户详情：资料、信誉、别人给的评价（lists）和相册（picLists）。
 */
public class UserDetail {
	public int uid;
	public String alias;
	public int avatarId;
	public String sex;			// "M" 男, "F" 女
	public long lDateOfBirth;
	public String sign;			// 个人签名
	public int classify;
	public int handicap;		// 差点
	public int yearsOfGolf;		// 球龄
	public String hobby;		// 爱好
	public String hostCourses;	// 主场
	public float oRating;		// 信誉
	public List<UserComment> lists;
	public List<DC_PicList> picLists;

	/**
	 * 约球后球友给的一条评价。
	 */
	public class UserComment {
		public String alias;
		public int avatarId;
		public int rating;
		public String comment;
	}
}
