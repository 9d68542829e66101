/*
 * One info row in a list: icon and info IDs, title, dates as text, picture height, a float version
 * number, and a top flag.
 */
package com.solrenor.structure;

public class InfoList	{
	public int iconId;	
	public int infoId;	
	public String title;	
	public String shortDesc;	
	public String publishedDate;	
	public String expireOn;	
	public int picHeight;	
	public float vNo;
	public boolean isTop;
	public boolean isRead; // 是否已读
}
