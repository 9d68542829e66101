package com.solrenor.structure;

import java.util.List;

public class WorkshopLists {
	public int totalPages; // all page number
	public List<WorkshopList> lists;

	public class WorkshopList {
		public int workshopID;
		public int icon150PicID;
		public String wSName;
		public String address1;
		public String distance;
	}
}
