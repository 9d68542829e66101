/*
 * Serializable user profile with login, contact, address, birth date and golf fields, plus a list
 * of DC_PicList entries.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class DC_User implements Serializable{
	private static final long serialVersionUID = 1L;
	public int customerId;
    public String iDID;
    public int dTeamId;
    /**
     * password and newPassword sit side by side, so a single instance can carry both the current
     * and the new value.
     */
    public String password;
    public String newPassword;
    public String alias;
	public String firstName;
	public String lastName;
    public String address1;
    public String address2;
    public String cellPhone;
    public String email;
    public String gender;
    
    
    public String defaultCity;
    /**
     * lDateOfBirth and tD are plain longs; nothing in this class fixes their unit.
     */
    public long lDateOfBirth;
    public int avatarId;
    
    
	public String jTIds;
	public String hobby;
	public String hostCourses;
	public String signature;
	public int yearOfBeginGolf;
	public long tD;
	public int handicap;
	/**
	 * DC_PicList is Serializable, so this field serializes along with the user as long as the List
	 * implementation is Serializable too.
	 */
	public List<DC_PicList> picLists;
	public int classify;
	
}
