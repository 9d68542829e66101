package com.solrenor.structure;

/**
 * 对话框选中的一项：位置和文字；成绩分析里也用它记球员位置和分数。
 */
public class DataInfo {
	private int position;
	private String content;
	private int score;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
