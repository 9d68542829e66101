/*
 * Uploads one score card on a background thread as soon as it is constructed. The card is marked
 * unsynced with the given op, rebuilt through SynchDataUtil and posted with the user's stored
 * password. It is marked synced only when the response Code is 0.
 */
package com.solrenor.db;

import android.os.Bundle;

import com.solrenor.MyApplication;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.DC_ScoreCard;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.DataUtil;

/**
 * 同步成绩
 * 
 */
public class SynchScoreCard {

	private int op;
	private int sID;
	private String pwd;
	private DC_ScoreCard dc_ScoreCard;
	private DataUtil mData;
	private Bundle baseParams;
	private UpdateDC_User user;

	public SynchScoreCard(int op, int sID, BaseActivity context, Bundle params) {
		super();
		this.sID = sID;
		this.op = op;
		user = ((MyApplication) context.getApplication()).update_DC_User;
		pwd = user.Password;
		baseParams = params;
		mData = new DataUtil();
		uploadScore(context);
	}

	private void uploadScore(final BaseActivity context) {
		new Thread(new Runnable() {

			public void run() {
				new SynchDataUtil(context).updateSynchData(sID, op, false);
				dc_ScoreCard = new SynchDataUtil(context).getSynchData(sID, pwd,
						user);
				JasonResult result = mData.postUploadScore(baseParams,
						dc_ScoreCard);
				// A null result or a nonzero Code leaves Synced false, as it was set at the start
				// of the run.
				if(result!=null&&result.Code==0){
					new SynchDataUtil(context).updateSynchData(sID, op, true);
				}
			}
		}).start();
	}
}
