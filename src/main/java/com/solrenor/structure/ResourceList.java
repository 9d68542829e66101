/*
 * Holds one row of a resource list with its price, display and booking flags, and is marked
 * Serializable so a row can be written out whole.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class ResourceList  implements Serializable {
    /**
     * Fixed at 1; changing it makes previously serialized rows fail to deserialize.
     */
    private static final long serialVersionUID = 1;
    public boolean iPI;
    public boolean special;
    public int channelID;
    public String phoneNumber;
    public int courseID;
    public int iconID;
    public String listDesc;
    public String courseName;
    public String title;
    public int rID;
    public String memoTitle;
    public int rType;
    public String channelName;
    public boolean isTTRes;
    public boolean isPayNow;
    public String dspPrice;
    public double payOLPriceForOrder;
    public double priceForOrder;
    public String shortDesc;
	public boolean isShow;//显示半天预定 ，或者定金预定按钮
    public boolean needLogin;//在线订单需要先登陆
    /**
     * Per-person deposit as a double; nothing here ties it to priceForOrder or payOLPriceForOrder.
     */
    public double depositPerPeople;//每人定金
}
