package com.solrenor.structure;

public class CoachDetail {
	public String addr1; // address1
	public String addr2; // address2  //add infor
	public int age;
	public int cQ; // class quantity
	public int clubID;
	public int coachID;
	public String gender;
	public int golfAge; // golf age
	public String intro; // detail desc
	public String name; 
	public int handicap;
	public String phoneNumber;
	public int pictID; //default avatar pictID
	public String resume; // history resume
	/**
	 * prcPH is a String, unlike the int fields age, cQ, golfAge and handicap.
	 */
	public String prcPH;
	public String awards;
}
