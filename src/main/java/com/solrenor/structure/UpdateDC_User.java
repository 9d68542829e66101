package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

/**
 * DC_User in the form sent to the server (field names capitalised); also the signed-in user
 * that MyApplication keeps. ChangeBean copies between the two.
 */
public class UpdateDC_User implements Serializable{
	private static final long serialVersionUID = 1L;
	public int CustomerId;
	public String IDID;
	public int DTeamId;
	public String Password;
	public String NewPassword;
	public String Alias;
	public String FirstName;
	public String LastName;
	public String Address1;
	public String Address2;
	public String CellPhone;
	public String Email;
	public String Gender;

	public String defaultCity;
	public long LDateOfBirth;
	public int AvatarId;

	public String JTIds;
	public String Hobby;
	public String HostCourses;
	public String Signature;
	public int YearOfBeginGolf;
	public long tD;
	public int Handicap;
	public List<DC_PicList> PicLists;
	public int Classify;
}
