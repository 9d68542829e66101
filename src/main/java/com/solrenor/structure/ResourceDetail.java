/*
 * Holds the full detail of one resource, with display price strings, numeric prices and a
 * CoursePic array.
 */
package com.solrenor.structure;

public class ResourceDetail {
    public String title;
    public String memoTitle;
    public String shortDesc;
    public String desc;

    public int rID;
    public int rType;

    public String courseName;
    public String dspPrice;
    /**
     * Prices are float here but double in ResourceList, so copying from that class needs an
     * explicit cast.
     */
    public float payOLPriceForOrder;
    public float priceForOrder;
    public String phoneNumber;

    public int iconID;

    public CoursePic[] picList;
    public boolean isPayNow;
    public boolean isTTRes;
    public boolean iPI;

    /**
     * Boxed Boolean, so it can be null, and unboxing null throws NullPointerException.
     */
    public Boolean special;
    public String channelName;
}
