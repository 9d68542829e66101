/*
 * A group score card keyed by scoreCardID and sID, tied to actGrpId, holding its DC_GrpPlayer
 * list.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_GrpScoreCard {
	public String scoreCardID;
	public int actGrpId;
	public int sID;
	public List<DC_GrpPlayer> players;
}
