package com.solrenor.structure;

/**
 * 上传赛段成绩图片后服务器给的图片ID。
 */
public class TeamMatchStageUpLoadSuccess {
	public int resultPicId;
}
