package com.solrenor.structure;

/**
 * 上传球队标志后服务器给的图片ID。
 */
public class TeamLogoPic {
	public int logoId;
}
