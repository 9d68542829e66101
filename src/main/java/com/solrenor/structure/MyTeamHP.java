package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class MyTeamHP  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int teamId;
	public String name;
    public String slogon; // 口号
	public String shortDesc;   // 简介
	public int logoId; 		// 队标
	public int membersCnt; 	// 成员数量
	public int sUid;
	public int sAvatarId;
	public long lFoundOn; 			// 成立日期
	public String sAlias;
	public int sPId;
	public int lUid;
	public String lAlias;
	public int lAvatarId;
	public List<TPost> posts;
	/**
	 * Within this class, JTeam resolves to the inner class below, not to com.solrenor.structure.JTeam.
	 */
	public List<JTeam> jTeams;
	
	/**
	 * Non-static, so serializing one also writes its enclosing MyTeamHP.
	 */
	public class JTeam  implements Serializable{
		
		public String name;
		public int tId; 	// id
		public String myRName;
		
		public boolean isChecked; // 新建群组时使用
	}
}
