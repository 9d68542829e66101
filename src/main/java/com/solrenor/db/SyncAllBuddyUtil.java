/*
 * Uploads a logged-in, non-guest customer's pending score cards, with an empty buddy list, to the
 * server once per customer, then stores the cards and buddies the server sends back and reports
 * how storing them went. removalBuddy decides whether a run is needed. It first copies any older
 * suffixed flag into the key "FSetupBD_" plus the customer id, and only then calls startSyncBuddy.
 * startSyncBuddy does all reading, posting and database writes on a new thread, while the Handler
 * shows and dismisses a RunndingDialog on the thread that built this object. The flag is set to
 * true only after the server answers, so a run without an answer is tried again on the next call.
 */
package com.solrenor.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.solrenor.MyApplication;
import com.solrenor.dialog.RunndingDialog;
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

/**
 * 同步数据给服务器 ，然后返回最新服务器数据，同步到本地
 * 
 */
public class SyncAllBuddyUtil {
	private FragmentActivity context;
	private MyApplication mApplication;
	private Bundle baseParams;
	private RunndingDialog dialog;
	private SharedPreferences sp;
	private SynchDataUtil synchDataUtil;
	private BuddyManageUtil buddyManageUtil;
	private DC_SCSyncAllInf dc_SCSyncAllInf;
	private String newKey;
	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * this object, which must have one. The worker thread sends what 1 to show the dialog and what
	 * 2 to dismiss it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.showDialog();
				break;
			case 2:
				dialog.dismiss();
				break;
			}
		}
	};

	public SyncAllBuddyUtil(FragmentActivity context, Bundle baseParams) {
		this.context = context;
		this.baseParams = baseParams;
		this.mApplication = (MyApplication) context.getApplication();
	}

	/**
	 * Does nothing unless the user is logged in with a non-zero CustomerId. The flag stored under
	 * newKey decides the run: true means a full sync already finished for this customer, and false
	 * or absent starts the upload.
	 */
	public void removalBuddy() {
		// 如果已经登录
		if (mApplication.isLogin) {
			// 如果不是访客登录
			if (mApplication.update_DC_User.CustomerId != 0) {
				// sp and newKey are set here and read again by the worker thread when it records
				// success, so startSyncBuddy must only be reached through this method.
				sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
				String currentUserID = String.valueOf(mApplication.update_DC_User.CustomerId);
				// 同步标识key
				newKey = "FSetupBD_" + currentUserID;

				String tempKey = "FSetupBD_" + currentUserID + "_";
				// 确保没有用此标识key
				if (!sp.contains(newKey)) {
					SharedPreferences.Editor editor = sp.edit();
					// 如果1.6.1存在，取其返回的boolean值，赋值给新的标识key去标识已所有数据上报过
					if (sp.contains(tempKey + "1.6.1")) {
						editor.putBoolean(newKey, sp.getBoolean(tempKey + "1.6.1", false));
					} else if (sp.contains(tempKey + "1.6")) {
						editor.putBoolean(newKey, sp.getBoolean(tempKey + "1.6", false));
					} else if (sp.contains(tempKey + "1.5.1")) {
						editor.putBoolean(newKey, sp.getBoolean(tempKey + "1.5.1", false));
					} else if (sp.contains(tempKey + "1.5")) {
						editor.putBoolean(newKey, sp.getBoolean(tempKey + "1.5", false));
					}
					editor.commit();
				}
				if (!sp.getBoolean(newKey, false)) {
					// The dialog must exist before the thread starts, because the thread's first
					// message shows it.
					dialog = new RunndingDialog(context);
					startSyncBuddy();
				}
			}
		}
	}

	// 开始同步伙伴数据
	private void startSyncBuddy() {
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(1);
				DataUtil mDataUtil = new DataUtil();

				synchDataUtil = new SynchDataUtil(context);
				dc_SCSyncAllInf = new DC_SCSyncAllInf();
				buddyManageUtil = new BuddyManageUtil(context);

				dc_SCSyncAllInf.CustID = mApplication.update_DC_User.CustomerId;
				dc_SCSyncAllInf.Pwd = mApplication.update_DC_User.Password;
				// The object built above is replaced by the one getAllSynchData returns, and only
				// the id and password reach that call, as arguments.
				dc_SCSyncAllInf = synchDataUtil.getAllSynchData(dc_SCSyncAllInf.CustID, dc_SCSyncAllInf.Pwd, mApplication.update_DC_User);
				// FSetup4SC ends up true only when no cards are pending and the local synced plus
				// unsynced count is zero. For example, 0 pending and 3 already synced gives 0 + 3
				// = 3, so it stays false.
				dc_SCSyncAllInf.FSetup4SC = false;

				// 当前没有需要同步记分卡
				if (dc_SCSyncAllInf.SCards.size() <= 0) {
					// 再查询是否所有数据都已经同步完成
					// 查询已同步的完整记分卡数量
					int synchedNum = synchDataUtil.getAllSynchDataNum(mApplication.update_DC_User.CustomerId);
					// 未同步的
					int unSynchNum = synchDataUtil.getAllNoSynchDataNum(mApplication.update_DC_User.CustomerId);
					// 本地没有任何记分卡时才标记为首次同步
					if(synchedNum+unSynchNum<=0){
						dc_SCSyncAllInf.FSetup4SC = true;
					}
				}
				
				
				
				
				int currentCustomerID = mApplication.update_DC_User.CustomerId;
				
				dc_SCSyncAllInf.FSetup4BD = false;
				
				// The buddy list is replaced by a new empty list, so no local buddies are uploaded
				// and the size check below always passes. FSetup4BD therefore depends only on
				// whether the local synced and unsynced buddy counts add up to zero.
				dc_SCSyncAllInf.Buddies = new ArrayList<>();

				if (dc_SCSyncAllInf.Buddies.size() <= 0) {
					// 当前再查询是否所有伙伴数据都已经同步完成
					int count = buddyManageUtil.findAllSyncCount(currentCustomerID) + buddyManageUtil.findAllunSyncCount(currentCustomerID);
					// 当本地查询到的同步的和未同步的查询都是0
					if (count == 0)
						dc_SCSyncAllInf.FSetup4BD = true;
				}

				// A null result leaves all local data unchanged and the flag unset.
				SC_SCSyncAllInf sc_SCSyncAllInf = mDataUtil.postUploadAllScore(baseParams, dc_SCSyncAllInf);

				// 判断是否同步成功有效如果无效不做任何处理
				if (sc_SCSyncAllInf != null) {
					List<SC_SCOpStatus> sc_SCOpStatus = sc_SCSyncAllInf.sCOpStatus;
					List<ScoreCard> scoreCard = sc_SCSyncAllInf.newSCards;
					List<SC_Buddy> buddyList = sc_SCSyncAllInf.newBuddies;

					List<SC_BDOpStatus> sc_DBOpStatus = sc_SCSyncAllInf.bDOpStatus;

					// Any list from the server may be null, which counts as size zero.
					int statusSize = sc_SCOpStatus != null ? sc_SCOpStatus.size() : 0;
					int scoreCardSize = scoreCard != null ? scoreCard.size() : 0;
					int buddySize = buddyList != null ? buddyList.size() : 0;
					int dbOpStatusSize = sc_DBOpStatus != null ? sc_DBOpStatus.size() : 0;

					// 更新上报结果状态
					if (statusSize > 0) {
						// Pairs the i-th status with the i-th uploaded card, so the server must
						// answer in upload order and send no more statuses than cards sent.
						for (int i = 0; i < statusSize; i++) {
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
					if (scoreCardSize > 0 || buddySize > 0) {
						DC_SCSyncAllInf dc_newAll = new DC_SCSyncAllInf();
						// 记分卡操作
						if (scoreCardSize > 0) {
							List<DC_SCOpStatus> dc_opList = new ArrayList<DC_SCOpStatus>();
							for (int i = 0; i < scoreCardSize; i++) {
								ScoreCard sc = scoreCard.get(i);
								DC_SCOpStatus dc_s = synchDataUtil.updateAllSynchData(sc, mApplication.update_DC_User.CustomerId,mApplication.update_DC_User.defaultCity);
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
								// A null result from insertOrUpdateBuddy is left out of the
								// report.
								if (dc_BDOpStatus != null)
									dc_BDOpList.add(dc_BDOpStatus);
							}
							dc_newAll.BDOpStatus = dc_BDOpList;
						}
						
						// The dialog is dismissed once the local writes finish, and a second
						// dismiss is still scheduled at the end.
						handler.sendEmptyMessage(2);
						// The follow-up carries only the credentials and the op statuses. It is
						// posted only if at least one status was collected, so if no cards came
						// back and every buddy write returned null, nothing is sent.
						dc_newAll.SCards = null;
						dc_newAll.NewSCards = null;
						if ((dc_newAll.SCOpStatus != null && dc_newAll.SCOpStatus.size() > 0) || (dc_newAll.BDOpStatus != null && dc_newAll.BDOpStatus.size() > 0)) {
							dc_newAll.Pwd = mApplication.update_DC_User.Password;
							dc_newAll.CustID = mApplication.update_DC_User.CustomerId;
							mDataUtil.postSCSyncStatus(baseParams, dc_newAll);
						}
					}
					
					// Setting newKey to true here, which happens only when the server answered,
					// stops later removalBuddy calls from syncing again for this customer.
					SharedPreferences.Editor editor = sp.edit();
					// 记住此标识
					editor.putBoolean(newKey, true);
					editor.commit();
					handler.sendEmptyMessageDelayed(2, 2000);
				}else{
					handler.sendEmptyMessageDelayed(2, 2000);
				}
			}
		}.start();
	}

}
