/*
 * Full detail of one info item: text fields, publish and expiry dates as strings, an icon ID, and
 * two separate picture lists.
 */
package com.solrenor.structure;

import java.util.List;

public class InfoCenterDetail {
	public int infoId;
	public String title;
	public String shortDesc;
	public String desc;
	public String publishedDate;
	public String expireOn;
	public int iconId;
	public List<PicInfo> aPicList; // 头条图片
	public List<PicInfo> bPicList; // 正文图片
}
