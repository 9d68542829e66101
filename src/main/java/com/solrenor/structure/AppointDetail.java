/*
 * An appointment's detail with fields for handicap, price, course, time and gender. It holds two
 * AppointUser lists, accepted and others, and has no logic.
 */
package com.solrenor.structure;

import java.util.List;

public class AppointDetail {
	public int     aId             ;
	public int     iUid            ;
	public int     handiCap        ;
	public int     handiCapMargin  ;
	public int     uPrc            ;
	public int     cId             ;
	public String  cName           ;
	public String  memo            ;
	public long    lActivityOn     ;
	public String  gender          ;
	public boolean isOpened        ;
	public long    lCreatedOn      ;
	/**
	 * Both lists use AppointUser, so the split into accepted and others is carried only by which
	 * list a user is in.
	 */
	public List<AppointUser> acceptedUsers;
	public List<AppointUser> otherUsers;
}
