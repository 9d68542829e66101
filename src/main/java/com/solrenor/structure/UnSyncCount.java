package com.solrenor.structure;

/**
 * 服务器上未同步的记分卡数和好友数。
 */
public class UnSyncCount {
	public int unSyncSCCnt;
	public int unSyncBDCnt;
}
