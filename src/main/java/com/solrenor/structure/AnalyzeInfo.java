/*
 * Groups a course name, player list and score list with a size and two boolean flags. Nothing here
 * ties size to either list.
 */
package com.solrenor.structure;

import java.util.List;

public class AnalyzeInfo {
	public String courseName;
	public List<Player> players;
	public List<PlayerScore> datas;
	public int size;
	public boolean isChecked;
	public boolean isTwo;
}
