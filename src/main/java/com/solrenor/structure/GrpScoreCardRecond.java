/*
 * One player's record on a group score card: score, putts and penalty as text, fairway text, drive
 * and chip counts, a green-in-regulation flag, a point value, opening hole, tee type, and team and
 * activity links. Serializable.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class GrpScoreCardRecond  implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int buddyID; 
	public int profileID;
	public String name;
	/**
	 * score, putts and punalty are strings, so numeric use has to parse them and cope with empty
	 * or non-numeric text.
	 */
	public String score;
	public String hitOnFairway;
	public int driving;
	public int grassChips;
	public int sandChips;
	public String putts;
	public String punalty;
	public boolean gIR;
	public int point; // >0 stableford score  <=0 match score
	public int openHoleNo; 
	public int teeTypeID;
	public int teamId;   // 分组字段
	public int actID;
	public int actGrpId;
	public boolean synced;	 // 数据库操作用
	
	/**
	 * A plain flag; nothing in this class sets or reads it.
	 */
	public boolean vTFlag;
}
