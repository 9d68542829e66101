package com.solrenor.structure;

import java.util.List;

public class TeamLists {
	public int totalPages; // all page number
	public List<TeamList> lists;

	public class TeamList {
		public int teamId;
		public int logoId;
		public String name;
		public String slogon; // 口号
	}
}
