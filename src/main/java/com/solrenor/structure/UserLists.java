package com.solrenor.structure;

import java.util.List;

public class UserLists {
	public int totalPages; // all page number
	public List<UserList> lists;
}
