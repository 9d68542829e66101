/*
 * Full detail of one promotion item: its title, descriptions, price as both a number and display
 * text, a pay-now flag, an icon, a promotion ID, a pName string, and two picture lists.
 */
package com.solrenor.structure;

import java.util.List;

public class NewsDetail {
	public int rID;
	public int rType;
	public String title;
	public String memoTitleToUser;
	public String shortDesc;
	public String listDesc;
	public	double price;
	/**
	 * dspPrice is text ready to show, kept apart from the numeric price, so the two are not
	 * checked against each other.
	 */
	public	String dspPrice;
	public	boolean isPayNow;
	public	int iconId;
	public int promoteId;
	public String pName;
	public List<PicInfo> aPicList;// 头条图片
	public List<PicInfo> bPicList;// 正文图片
}
