/*
 * One player in a stage group, with team, stage team and STeamMatrixId ids, two names, and
 * tPosition and rPostion ints.
 */
package com.solrenor.structure;

public class DC_SMPlayer {
	public int UId;
	public int AvatarId;
	public int TeamId;
	public int StageTeamId;
	public int STeamMatrixId;
	public String tName;
	public String Name;
    public int tPosition;
    public int rPostion;
}
