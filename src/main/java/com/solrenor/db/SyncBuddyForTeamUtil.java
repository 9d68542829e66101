/*
 * Uploads the buddies stored locally as unsynced for one customer, with that customer's id and
 * password, and writes each status the server returns back into the local buddy records. It runs
 * on the caller's thread and returns without posting when nothing is unsynced.
 */
package com.solrenor.db;

import android.content.Context;
import android.os.Bundle;

import com.solrenor.structure.DC_Buddies;
import com.solrenor.structure.SC_BDOpStatus;
import com.solrenor.structure.SC_SCSyncAllInf;
import com.solrenor.utils.DataUtil;

import java.util.List;

/**
 * 上传本地未同步的伙伴数据
 * 
 */
public class SyncBuddyForTeamUtil {
	
	private Bundle params;
	private int cId;
	private String pwd;
	private Context context;
	
	public SyncBuddyForTeamUtil(Context context,int cId,String pwd,Bundle params) {
		this.context = context;
		this.cId = cId;
		this.pwd = pwd;
		this.params = params;
	}
	
	public void syncBuddy() {
		BuddyManageUtil buddyManageUtil = new BuddyManageUtil(context);
		DC_Buddies dc_Buddies = new DC_Buddies();
		// 本地数据也需要验证登陆的用户名密码
		dc_Buddies.CustID = cId;
		dc_Buddies.Pwd = pwd;
		dc_Buddies.Buddies = buddyManageUtil.findAllunSyncData(cId);
		// A null list and an empty list both mean nothing to send, so no request is made.
		if (dc_Buddies.Buddies == null || dc_Buddies.Buddies.size() == 0)
			return;
		DataUtil dataUtil = new DataUtil();
		SC_SCSyncAllInf sc_SCSyncAllInf = dataUtil.postSyncBuddy(dc_Buddies,params);
		// A null answer leaves every local buddy state as it was.
		if (sc_SCSyncAllInf != null) {
			// 更新伙伴上报结果
			List<SC_BDOpStatus> sc_DBOpStatus = sc_SCSyncAllInf.bDOpStatus;
			int dbOpStatusSize = sc_DBOpStatus != null ? sc_DBOpStatus.size() : 0;
			// 更新上报结果状态
			if (dbOpStatusSize > 0) {
				for (int i = 0; i < dbOpStatusSize; i++) {
					SC_BDOpStatus sc_BDOpStatus = sc_DBOpStatus.get(i);
					buddyManageUtil.updateBuddyState(sc_BDOpStatus);
				}
			}
		}
	}
	
}
