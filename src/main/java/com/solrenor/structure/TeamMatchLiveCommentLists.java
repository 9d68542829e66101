package com.solrenor.structure;

import java.util.List;

public class TeamMatchLiveCommentLists {
	public int totalPages; // all page number
	public List<TeamMatchLiveCommentList> lists;

	public class TeamMatchLiveCommentList {
		public String msg;
		public String nmOrAlias;
		public long lSOn;		// 发表时间
		public int cType;		// 1 文字, 2 图片
		public int picId;
		public int avatorId;
	}
}
