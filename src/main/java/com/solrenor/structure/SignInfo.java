/*
 * Carries a rated comment on a target with its GPS position and image type; Serializable at
 * version 1.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class SignInfo implements Serializable {
    private static final long serialVersionUID = 1;
    public String Pwd;
    /**
     * Boxed Integer starting at 0, so it is non-null by default but can still be set to null.
     */
    public Integer Uid = 0;
    public int TargetID;
    public int TargetType;
    public String Comment;
    public int OverallRating;
    public double LocGPS_Lat;
    public double LocGPS_Lgt;
    public String imgtype = "jpeg";//照片格式，默认使用jpeg
    public boolean SharePermitted;//是否同意社区分享
}
