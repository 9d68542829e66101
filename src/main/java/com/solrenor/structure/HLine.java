/*
 * A headline item: picture and info IDs, title, dates held as text, a float version number, read
 * and top flags, an image-view height, and width and height.
 */
package com.solrenor.structure;

public class HLine {
    public int 	picId;
    public int 	infoId;
    public String 	title;
    public String publishedDate;
    public int 	ivHeight;
    public String expireOn;
    public String shortDesc;
    public float vNo;
    public boolean isRead;
    public boolean isTop;
    public int w;
    public int h;
}
