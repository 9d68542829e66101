/*
 * Collects a reason and sends a rejection or cancellation to the server, with the request chosen
 * by the "type" extra. onClick builds the request object, queues the progress display and calls
 * DataUtil. OnLoadFinish hides the progress and, on success, posts a message that returns a result
 * to the detail screen matching the request. All UI changes go through the handler.
 */
package com.solrenor.activity.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.team.TeamActivityGroupDetailActivity;
import com.solrenor.activity.team.TeamWAMemberDetailActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.DC_ApproveJoinedInfo;
import com.solrenor.structure.DC_TeamAprOrDnInfo;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

public class SNSDeniedReasonActivity extends BaseActivity implements
		DataUtil.OnLoadFinishListener {

	private Button btSubmit;
	private EditText etReason;
	private String pwd;
	/**
	 * Types 1 and 3 send a DC_ApproveJoinedInfo through postApprove or postCancelJoin; 4 and 5
	 * send a DC_TeamAprOrDnInfo to the team or activity-group endpoint; any other value builds
	 * nothing and sends nothing.
	 */
	private int type;
	/**
	 * The uid and pwd from the intent are used only for types 1 and 3; types 4 and 5 take the
	 * logged-in user's id and password.
	 */
	private int uid;
	private int aid;
	private int juid;
	/**
	 * Constructed with this activity as listener, so every request result arrives at OnLoadFinish.
	 */
	private DataUtil dataUtil = new DataUtil(this);
	private DC_ApproveJoinedInfo dc_ApproveJoinedInfo;
	private Bundle bundle;
	private int univId;
	private DC_TeamAprOrDnInfo dc_TeamAprOrDnInfo;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Keys absent from the bundle read as 0 or null.
		type = bundle.getInt("type");
		uid = bundle.getInt("uid");
		pwd = bundle.getString("pwd");
		juid = bundle.getInt("juid");
		aid = bundle.getInt("aid");
		univId = bundle.getInt("univId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_denied_reason);
		setLayout();
	}

	private void setLayout() {
		Button btnBack = (Button) findViewById(R.id.bt_back);
		btnBack.setOnClickListener(this);
		btnBack.setBackgroundResource(R.drawable.sns_btn_back_selecter);
		btSubmit = (Button) findViewById(R.id.bt_submit);
		btSubmit.setText(getString(R.string.submit));
		btSubmit.setOnClickListener(this);
		etReason = (EditText) findViewById(R.id.et_reason);
		etReason.setHint(getString(R.string.input_cancel_apt_reason) + "!");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			String reason = etReason.getText().toString().trim();
			// A reason is required for every type except 3, where an empty string is sent.
			if (!StringUtil.isNotNull(reason) && type != 3) {
				String msg = getString(R.string.input_denied_reason);
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				return;
			}
			if (type == 1 || type == 3) {
				dc_ApproveJoinedInfo = new DC_ApproveJoinedInfo();
				dc_ApproveJoinedInfo.Uid = uid;
				dc_ApproveJoinedInfo.Accepted = false;
				dc_ApproveJoinedInfo.AId = aid;
				dc_ApproveJoinedInfo.JUid = juid;
				dc_ApproveJoinedInfo.Reason = reason;
				dc_ApproveJoinedInfo.Pwd = pwd;
			} else if (type == 4) {
				dc_TeamAprOrDnInfo = new DC_TeamAprOrDnInfo();
				dc_TeamAprOrDnInfo.Uid = mApplication.update_DC_User.CustomerId;
				dc_TeamAprOrDnInfo.Pwd = mApplication.update_DC_User.Password;
				dc_TeamAprOrDnInfo.UnivId = univId;
				dc_TeamAprOrDnInfo.JUid = juid;
				dc_TeamAprOrDnInfo.Accepted = false;
				dc_TeamAprOrDnInfo.Reason = reason;
			} else if (type == 5) {
				dc_TeamAprOrDnInfo = new DC_TeamAprOrDnInfo();
				dc_TeamAprOrDnInfo.Uid = mApplication.update_DC_User.CustomerId;
				dc_TeamAprOrDnInfo.Pwd = mApplication.update_DC_User.Password;
				dc_TeamAprOrDnInfo.UnivId = univId;
				dc_TeamAprOrDnInfo.JUid = juid;
				dc_TeamAprOrDnInfo.Accepted = false;
				dc_TeamAprOrDnInfo.Reason = reason;
			}
			// Message 3 is queued before each request so the progress bar shows; OnLoadFinish
			// queues 4 to hide it.
			switch (type) {
			case 1:
				handler.sendEmptyMessage(3);
				dataUtil.postApprove(dc_ApproveJoinedInfo, baseParams);
				break;
			case 3:
				handler.sendEmptyMessage(3);
				dataUtil.postCancelJoin(dc_ApproveJoinedInfo, baseParams);
				break;
			case 4:
				handler.sendEmptyMessage(3);
				dataUtil.postTeamApprove(dc_TeamAprOrDnInfo, baseParams);
				break;
			case 5:
				handler.sendEmptyMessage(3);
				dataUtil.postActGroupApprove(dc_TeamAprOrDnInfo, baseParams);
				break;
			default:
				break;
			}
			break;

		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
		// Runs after every case except the empty-reason return above.
		super.onClick(v);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(SNSDeniedReasonActivity.this,
						getString(R.string.operate_success),
						Toast.LENGTH_SHORT).show();
				// Returns to the appointment detail with request code 1 and no extras.
				backForResult(SNSAppointDetailActivity.class, null, 1);
				break;
			case 3:
				mMyProgressBar.show("");
				break;
			case 4:
				mMyProgressBar.dismiss();
				break;
			case 5:
				bundle = new Bundle();
				bundle.putBoolean("isFresh", true);
				backForResult(TeamWAMemberDetailActivity.class, bundle, 1);
				break;
			case 6:
				bundle = new Bundle();
				bundle.putBoolean("isFresh", true);
				backForResult(TeamActivityGroupDetailActivity.class, bundle, 1);
				break;
			}
		}
	};

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// The progress is dismissed for every result, including null, which posts nothing else.
		handler.sendEmptyMessage(4);
		if (jsonResult != null) {
			Message msg = Message.obtain();
			// On Code 0, IF_ID_APPROVE, IF_ID_ACCPET_OR_DENIED_APT and IF_ID_CANCEL_JOIN return to the
			// appointment detail. IF_ID_TEAM_APPROVE returns to the team member detail and
			// IF_ID_ACTGRP_APPROVE to the activity group detail, both with
			// isFresh. A non-zero Code or an unknown id leaves what at 0, which the handler
			// ignores.
			if (jsonResult.Code == 0) {
				if (DataUtil.IF_ID_APPROVE.equals(id)) {
					msg.what = 1;
				} else if (DataUtil.IF_ID_ACCPET_OR_DENIED_APT.equals(id)) {
					msg.what = 1;
				} else if (DataUtil.IF_ID_CANCEL_JOIN.equals(id)) {
					msg.what = 1;
				} else if (DataUtil.IF_ID_TEAM_APPROVE.equals(id)) {
					msg.what = 5;
				} else if (DataUtil.IF_ID_ACTGRP_APPROVE.equals(id)) {
					msg.what = 6;
				}
			}
			handler.sendMessage(msg);
		}
	}

}
