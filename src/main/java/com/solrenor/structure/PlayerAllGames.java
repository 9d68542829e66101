/*
 * One player's stage entries in one match, listed as SGMatchLists.StageList items.
 */
package com.solrenor.structure;

import java.util.List;

public class PlayerAllGames {

	public int playerUid;
	public String rName;
	
	public int matchId;
	public String matchName;
	
	public List<SGMatchLists.StageList> sGLists;
 }
