/*
 * Uploads a customer's pending score cards and unsynced buddies to the server, stores the cards
 * and buddies the server sends back, reports how storing them went, and then shows refreshed
 * synced and pending counts. The constructor starts the work at once on a new thread, so creating
 * the object is enough to run it. The Handler steps a UserFriendlyDialog through its stages by
 * message number, and at the end it fills in the given TextViews and reveals the given layout. It
 * runs on the Looper of the thread that built the object. No preference flag is kept, so every new
 * instance syncs again.
 */
package com.solrenor.db;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.MyApplication;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.UserFriendlyDialog;
import com.solrenor.structure.DC_BDOpStatus;
import com.solrenor.structure.DC_SCOpStatus;
import com.solrenor.structure.DC_SCSyncAllInf;
import com.solrenor.structure.DC_ScoreCard;
import com.solrenor.structure.SC_BDOpStatus;
import com.solrenor.structure.SC_Buddy;
import com.solrenor.structure.SC_SCOpStatus;
import com.solrenor.structure.SC_SCSyncAllInf;
import com.solrenor.structure.ScoreCard;
import com.solrenor.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

//同步上传所有本地数据
public class SynchAllScoreCard {
	
	private BaseActivity context;
	private LinearLayout ll_complement_synch;
	private TextView tv_synched_sc_count, tv_wait_synch_sc_count, tv_synch_buddy_count, tv_wait_sync_buddy_count;
	private int count,customerID;
	private String defultCity;
	private Bundle baseParams;
	private UserFriendlyDialog dialog;
	private SynchDataUtil synchDataUtil;
	private BuddyManageUtil buddyManageUtil;
	private DC_SCSyncAllInf dc_SCSyncAllInf;
	private MyApplication mApplication;

	/**
	 * The stages arrive in the order 5, 1, 2, 3, 4. Stage 5 shows the dialog, 1 and 2 mark
	 * checking and data sync complete, 3 marks the operation complete and schedules 4 one second
	 * later, and 4 closes the dialog and shows the counts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.completeCheckout();
				break;
				
			case 2:
				dialog.completeDataSync();
				break;

			case 3:
				dialog.completeOp();
				handler.sendEmptyMessageDelayed(4, 1000);
				break;

			case 4:
				ll_complement_synch.setVisibility(View.VISIBLE);
				dialog.dismiss();
				// 查询已同步的完整记分卡数量
				SynchDataUtil synchDataUtil = new SynchDataUtil(context);
				int synchedNum = synchDataUtil.getAllSynchDataNum(customerID);
				tv_synched_sc_count.setText(String.valueOf(synchedNum));
				int unSynchNum = synchDataUtil.getAllNoSynchDataNum(customerID);
				// Pending counts are shown as the number followed by "/0", so 2 unsynced cards
				// display as 2/0.
				tv_wait_synch_sc_count.setText(unSynchNum + "/" + 0);

				BuddyManageUtil buddyManageUtil = new BuddyManageUtil(context);
				int syncDBCount = buddyManageUtil.findAllSyncCount(customerID);
				tv_synch_buddy_count.setText(syncDBCount + "");
				int unSyncDBCount = buddyManageUtil.findAllunSyncCount(customerID);
				tv_wait_sync_buddy_count.setText(unSyncDBCount + "/" + 0);
				break;

			case 5:
				dialog.show();
				break;

			default:
				break;
			}
		}
	};

	public SynchAllScoreCard(BaseActivity context, LinearLayout ll_complement_synch,
			TextView tv_synched_sc_count, TextView tv_wait_synch_sc_count,
			TextView tv_synch_buddy_count, TextView tv_wait_sync_buddy_count,
			int count, int customerID, Bundle baseParams) {
		this.context = context;
		this.ll_complement_synch = ll_complement_synch;
		this.tv_synched_sc_count = tv_synched_sc_count;
		this.tv_wait_synch_sc_count = tv_wait_synch_sc_count;
		this.tv_synch_buddy_count = tv_synch_buddy_count;
		this.tv_wait_sync_buddy_count = tv_wait_sync_buddy_count;
		this.count = count;
		this.customerID = customerID;
		this.baseParams = baseParams;
		this.mApplication = (MyApplication) context.getApplication();
		// The default city is read once here and used for every card the server sends back in this
		// run.
		this.defultCity = mApplication.update_DC_User.defaultCity;
		dialog = new UserFriendlyDialog(context);
		startSync();
	}

	public void startSync() {
		new Thread() {
			@Override
			public void run() {
				// Each delay is counted from when its message is sent. The dialog shows at once,
				// and completeCheckout follows after 500 ms even if the upload is still running.
				handler.sendEmptyMessage(5);
				handler.sendEmptyMessageDelayed(1, 500);
				// 这里还要继续同步数据到服务器
				synchDataUtil = new SynchDataUtil(context);
				buddyManageUtil = new BuddyManageUtil(context);

				DataUtil dataUtil = new DataUtil();
				dc_SCSyncAllInf = synchDataUtil.getAllSynchData(customerID, mApplication.update_DC_User.Password, mApplication.update_DC_User);
				
				// 本地数据也需要验证登陆的用户名密码
				dc_SCSyncAllInf.Pwd = mApplication.update_DC_User.Password;
				dc_SCSyncAllInf.CustID = mApplication.update_DC_User.CustomerId;
				
				// The local unsynced buddies are uploaded together with the cards.
				dc_SCSyncAllInf.Buddies = buddyManageUtil.findAllunSyncData(customerID);
				
				// A caller-supplied count of zero or less marks the upload with FSetup4SC.
				if (count <= 0 && dc_SCSyncAllInf != null) {
					dc_SCSyncAllInf.FSetup4SC = true;
				}
				SC_SCSyncAllInf sc_SCSyncAllInf = dataUtil.postUploadAllScore(baseParams, dc_SCSyncAllInf);
				if (sc_SCSyncAllInf !=null) {
					// Stage 2 is scheduled only when the server answered, and without an answer
					// the dialog goes from stage 1 straight to stage 3.
					handler.sendEmptyMessageDelayed(2, 1000);
					List<SC_SCOpStatus> sc_SCOpStatus = sc_SCSyncAllInf.sCOpStatus;
					List<ScoreCard> scoreCard = sc_SCSyncAllInf.newSCards;
					List<SC_Buddy> buddyList = sc_SCSyncAllInf.newBuddies;
					// 获取伙伴操作结果
					List<SC_BDOpStatus> sc_DBOpStatus = sc_SCSyncAllInf.bDOpStatus;
					int statusSize = sc_SCOpStatus != null ? sc_SCOpStatus.size() : 0;
					int scoreCardSize = scoreCard != null ? scoreCard.size() : 0;
					int buddySize = buddyList != null ? buddyList.size() : 0;
					int dbOpStatusSize = sc_DBOpStatus != null ? sc_DBOpStatus.size() : 0;

					// 更新上报结果状态
					if (statusSize > 0) {
						for (int i = 0; i < statusSize; i++) {
							// Pairs the i-th status with the i-th uploaded card, so the server
							// must answer in upload order and send no more statuses than cards
							// sent.
							DC_ScoreCard dc_ScoreCard = dc_SCSyncAllInf.SCards.get(i);
							synchDataUtil.updateAllSynchStatus(dc_ScoreCard, sc_SCSyncAllInf.sCOpStatus.get(i));
						}
					}

					// 更新更新伙伴上报的结果
					if (dbOpStatusSize > 0) {
						for (int i = 0; i < dbOpStatusSize; i++) {
							SC_BDOpStatus sc_BDOpStatus = sc_DBOpStatus.get(i);
							buddyManageUtil.updateBuddyState(sc_BDOpStatus);
						}
					}
					
					// 接着同步新数据
					if (scoreCardSize > 0|| buddySize > 0) {
						DC_SCSyncAllInf dc_newAll = new DC_SCSyncAllInf();
						//记分卡操作
						if (scoreCardSize > 0) {
							List<DC_SCOpStatus> dc_opList = new ArrayList<DC_SCOpStatus>();
							for (int i = 0; i < scoreCardSize; i++) {
								ScoreCard sc = scoreCard.get(i);
								DC_SCOpStatus dc_s = synchDataUtil.updateAllSynchData(sc, customerID, defultCity);
								dc_opList.add(dc_s);
							}
							dc_newAll.SCOpStatus = dc_opList;
						}
						
						// 伙伴操作
						if (buddySize > 0) {
							List<DC_BDOpStatus> dc_BDOpList = new ArrayList<DC_BDOpStatus>();
							for (int i = 0; i < buddySize; i++) {
								SC_Buddy sc_Buddy = buddyList.get(i);
								DC_BDOpStatus dc_BDOpStatus = buddyManageUtil.insertOrUpdateBuddy(sc_Buddy);
								if (dc_BDOpStatus != null)
									dc_BDOpList.add(dc_BDOpStatus);
							}
							dc_newAll.BDOpStatus = dc_BDOpList;
						}
						dc_newAll.SCards = null;
						dc_newAll.NewSCards = null;
						// The report is posted only when at least one status was collected, and it
						// carries no card lists, only credentials and statuses.
						if ((dc_newAll.SCOpStatus != null && dc_newAll.SCOpStatus.size() > 0)||(dc_newAll.BDOpStatus != null && dc_newAll.BDOpStatus.size() > 0)) {
							dc_newAll.Pwd = mApplication.update_DC_User.Password;
		 					dc_newAll.CustID = mApplication.update_DC_User.CustomerId;
							dataUtil.postSCSyncStatus(baseParams, dc_newAll);
						}
					}
					// Both branches schedule stage 3, so the dialog closes and the counts refresh
					// whether or not the server answered.
					handler.sendEmptyMessageDelayed(3, 1500);
				} else {
					handler.sendEmptyMessageDelayed(3, 1500);
				}
			}
		}.start();
	}

}
