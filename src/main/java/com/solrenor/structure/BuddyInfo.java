/*
 * Serializable buddy record that keeps the stored contact fields, the Deleted and Synced flags,
 * and list UI state (position, isChecked) side by side.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class BuddyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String BuddyID;

	public String Name;

	public int AvatarID;
	
	public int CustomerId;
	
	public String Gender;
	
	public String UpdatedOn;
	
	public String CreatedOn;
	
	public boolean Deleted;
	
	public boolean Synced;
	
	public String EMail;
	
	public String Memo;
	
	public int FType;
	
	public int Op;
	
	public int position;
	
	public boolean isChecked;
}
