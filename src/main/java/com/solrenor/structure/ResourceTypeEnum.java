/*
 * Plain int constants rather than a Java enum, so any int passes where a type code is expected.
 */
package com.solrenor.structure;

public class ResourceTypeEnum {
    //球会和商家的联系电话
    public static final int GOLFCLUB = 2;
    //行程套餐
    public static final int TOUR = 3;
    //商家的在线下订单
    public static final int ORDER = 4;
    //赛事&发布
    public static final int EVENT = 5;
    //力荐资源
    public static final int SPECIAL = 6;
    //9015商家在线预定
    public static final int MERCHANT9015 = 100;
}
