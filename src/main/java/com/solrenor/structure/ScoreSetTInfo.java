package com.solrenor.structure;

/**
 * 记分设置的默认项：球员名和"T台-洞"文字。
 */
public class ScoreSetTInfo {
	private String userName;
	private String t_and_hole;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getT_and_hole() {
		return t_and_hole;
	}

	public void setT_and_hole(String t_and_hole) {
		this.t_and_hole = t_and_hole;
	}
}
