/*
 * A stage group with an id and a name that lists its DC_SMPlayer members.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_SMGroup {
	public int StageGroupId;
	public String SGName;
	public List<DC_SMPlayer> SGPlayers;
}
