/*
 * Loads the course fairway data for one team-match stage and submits its per-hole par settings,
 * reusing the parent par-list screen. initIntentData reads the stage id, requestData fetches the
 * fairways on a worker thread into the inherited courseFairwayLists, and submit copies that list
 * back into a DC_ActFW for upload.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;

import com.solrenor.activity.team.TeamActivityParListActivity;
import com.solrenor.structure.DC_ActFW;
import com.solrenor.structure.DC_FWList;
import com.solrenor.structure.ShortFWList;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 团体赛赛程的球道标准杆设置
 */
public class TeamMatchParActivity extends TeamActivityParListActivity {
	/**
	 * 赛程id
	 */
	private int matchStageId;

	@Override
	protected void initIntentData(Bundle bundle) {
		// The stage id feeds both the fairway request URL and the ActId of the submitted update; a
		// missing key yields 0.
		this.matchStageId = bundle.getInt("matchStageId");
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Set before super.onCreate so the flag already holds its value when the parent's creation
		// code runs.
		isHide = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void requestData() {
		new Thread() {
			public void run() {
				// 请求该赛程的球场球道信息
				DataUtil dataUtil = new DataUtil();
				// Messages 1 and 2 bracket the network call; message 4 is sent only when the
				// request returned a result.
				handler.sendEmptyMessage(1);
				String url = UriUtil.getCourtInfoForTeamMatchStage(
						matchStageId, 0, 0, 1);
				courseFairwayLists = dataUtil.getCourtInfo(url, baseParams);
				handler.sendEmptyMessage(2);
				if (courseFairwayLists != null) {
					handler.sendEmptyMessage(4);
				}
				
			};
		}.start();
	}

	@Override
	protected void submit() {
		final DC_ActFW dc_ActFW = new DC_ActFW();
		dc_ActFW.ActId = matchStageId;
		// CorrectType is fixed at 1 and the credentials come from the user held by the application
		// object.
		dc_ActFW.CorrectType = 1;
		dc_ActFW.Pwd = mApplication.update_DC_User.Password;
		dc_ActFW.Uid = mApplication.update_DC_User.CustomerId;
		List<DC_FWList> FWList = new ArrayList<DC_FWList>();
		// With no loaded fairways an empty FWList is still sent.
		if (courseFairwayLists != null && courseFairwayLists.shortList != null) {
			for (int i = 0; i < courseFairwayLists.shortList.size(); i++) {
				DC_FWList dc_FWList = new DC_FWList();
				ShortFWList shortFWList = courseFairwayLists.shortList.get(i);
				dc_FWList.DiffIndex = shortFWList.diffIndex;
				dc_FWList.HoleNo = shortFWList.holeNo;
				dc_FWList.HoleNoDsp = shortFWList.holeNoDsp;
				dc_FWList.Par = shortFWList.par;
				FWList.add(dc_FWList);
			}
		}
		dc_ActFW.FWList = FWList;

		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil(TeamMatchParActivity.this);
				handler.sendEmptyMessage(1);
				dataUtil.postUpdateFairwayForTeamMatch(dc_ActFW, baseParams);
			};
		}.start();
	}
}
