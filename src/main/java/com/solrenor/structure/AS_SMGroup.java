/*
 * A serializable group record: status, opening hole, player list, two per-team Up counters and a
 * remaining-hole count. It has public fields only and no logic.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class AS_SMGroup implements Serializable{
	private static final long serialVersionUID = 1L;
	public int                 stageGroupId   ;    
	public String              sGName         ; 
	public int                 matchStatus    ;
	public int                 openHoleNo     ;
	public List<AS_SMPlayer>   sGPlayers      ;
	public int                 team1Up        ;
	public int                 team2Up        ;
	public int                 remHoleCnt     ;
	public int                 sID            ;
}
