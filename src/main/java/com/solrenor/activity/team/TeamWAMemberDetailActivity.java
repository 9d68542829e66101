/*
 * Shows one applicant's details from the bundle and lets the user approve or deny the request to
 * join the team. Approving posts a request on a worker thread through a DataUtil built with this
 * activity, and the result arrives in OnLoadFinish. Denying opens a reason screen, whose isFresh
 * answer leads to the same success path. That path shows a toast and returns isFresh true, so the
 * list screen fetches its data again.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.community.SNSDeniedReasonActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.DC_TeamAprOrDnInfo;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.WAMember;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

/**
 * 球会会员申请详情
 */
public class TeamWAMemberDetailActivity extends BaseActivity implements
		DataUtil.OnLoadFinishListener {

	private ImageView iv_icon; // 头像
	private TextView tv_alias;
	private TextView tv_gender;
	private TextView tv_real_name;
	private TextView tv_validate_info; // 加入理由

	/**
	 * Read from the waMember key that the list screen puts in the bundle.
	 */
	private WAMember waMember;
	private int teamId;

	@Override
	protected void initIntentData(Bundle bundle) {
		teamId = bundle.getInt("teamId");
		waMember = (WAMember) bundle.getSerializable("waMember");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_examine_join_detail);
		setLayout();
		// setLayout must run before init, because init writes into the views that setLayout looks
		// up.
		init();
	}

	private void init() {
		if (null != waMember) {
			String imageUrl = UriUtil.getUriPicture(waMember.avatarId, 105, 17,
					"E8E8E8");
			AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
			loadIcon(mAsyncImageUtil, iv_icon, imageUrl,
					R.drawable.sns_default_icon_100);
			tv_alias.setText(waMember.alias);
			String gender = "";
			// Only the codes F and M set a label and a colored background; any other value, null
			// included, leaves the text empty.
			if ("F".equals(waMember.gender)) {
				gender = getString(R.string.sns_women);
				tv_gender.setBackgroundResource(R.drawable.textview_shape_red);
			} else if ("M".equals(waMember.gender)) {
				gender = getString(R.string.sns_man);
				tv_gender.setBackgroundResource(R.drawable.textview_shape_blue);
			}
			tv_gender.setText(gender);
			tv_real_name.setText(waMember.realNm);
			tv_validate_info.setText(waMember.intro);
		}
	}

	private void setLayout() {
		((Button) findViewById(R.id.bt_agree)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_denies)).setOnClickListener(this);
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		iv_icon = (ImageView) findViewById(R.id.iv_real_pic);
		tv_alias = (TextView) findViewById(R.id.tv_alias);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_real_name = (TextView) findViewById(R.id.tv_real_name);
		tv_validate_info = (TextView) findViewById(R.id.tv_validate_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_agree:
			postAgree();
			break;
		case R.id.bt_denies:
			// Denying posts nothing from this screen. It passes the current user's credentials,
			// the applicant's uId as juid, the team id as univId and type 4 to the reason screen.
			Bundle bundle = new Bundle();
			bundle.putInt("type", 4);
			bundle.putInt("uid", mApplication.update_DC_User.CustomerId);
			bundle.putString("pwd", mApplication.update_DC_User.Password);
			bundle.putInt("juid", waMember.uId);
			bundle.putInt("univId", teamId);
			goToOthersForResult(SNSDeniedReasonActivity.class, bundle, 1);
			break;
		default:
			break;
		}
	}

	private void postAgree() {

		// Accepted true with an empty reason makes this an approval for the applicant's JUid in
		// team UnivId.
		final DC_TeamAprOrDnInfo dc_TeamAprOrDnInfo = new DC_TeamAprOrDnInfo();
		dc_TeamAprOrDnInfo.Uid = mApplication.update_DC_User.CustomerId;
		dc_TeamAprOrDnInfo.Pwd = mApplication.update_DC_User.Password;
		dc_TeamAprOrDnInfo.UnivId = teamId;
		dc_TeamAprOrDnInfo.JUid = waMember.uId;
		dc_TeamAprOrDnInfo.Accepted = true;
		dc_TeamAprOrDnInfo.Reason = "";
		new Thread() {
			public void run() {

				DataUtil dataUtil = new DataUtil(
						TeamWAMemberDetailActivity.this);
				// Progress is shown through the handler from the worker thread, and it is
				// dismissed only when OnLoadFinish sends message 2.
				handler.sendEmptyMessage(1);
				dataUtil.postTeamApprove(dc_TeamAprOrDnInfo, baseParams);
			};
		}.start();
	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// Progress is dismissed on every callback. Success needs a non-null result, the
		// team-approve id and Code 0; on any other result the screen stays open with no message.
		handler.sendEmptyMessage(2);
		if (null != jsonResult && DataUtil.IF_ID_TEAM_APPROVE.equals(id)
				&& jsonResult.Code == 0) {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if (null != data) {
			boolean isFresh = data.getBoolean("isFresh");
			if (isFresh) {
				// A deny confirmed on the reason screen uses the same success path as an approval.
				handler.sendEmptyMessage(3);
			}
		}
	}
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				Toast.makeText(TeamWAMemberDetailActivity.this,
						getString(R.string.operate_success), Toast.LENGTH_SHORT)
						.show();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFresh", true);
				// The isFresh flag is what the list screen's onActivityResult reads to fetch its
				// data again.
				backForResult(TeamWAMemberActivity.class, bundle, 1);
				break;
			}
		}
	};
}
