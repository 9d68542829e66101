/*
 * Shows one team's application to a match and lets the organiser agree, deny or mark it pending.
 * The match id, team id, team name, minimum player count and a stage flag arrive in the launch
 * bundle. onCreate then fetches the team detail on a worker thread, and the handler messages hand
 * the display back to the UI thread. Deny and pending each open an input screen first, and the
 * typed reason comes back through onActivityResult. All three decisions end in submitExamine,
 * whose async reply reaches OnLoadFinish, and a successful submit returns the new status and a
 * refresh flag to the all-teams list.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.common.CommonInputActivity;
import com.solrenor.activity.team.TeamDetailActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.DC_ApproveTeamToJoin;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.MatchTeamDetail;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

import java.util.List;

/**
 * 运动队审批页
 */
public class TeamMatchExamineTeamActivity extends BaseActivity implements
		DataUtil.OnLoadFinishListener {
	private LinearLayout ll_agree, ll_denies, ll_wait;
	private TextView tv_leader, tv_phone_number, tv_memo, tv_status;
	private String teamNm;
	/**
	 * count is the number of listed players; only showSelectFriend sets it, so it stays 0 when the
	 * detail has no players.
	 */
	private int matchId, teamId, minCnt, count;
	private LinearLayout ll_addView, ll_bottom, ll_content;
	private MatchTeamDetail detail;
	/**
	 * Keeps the last submitted status code so back() can report it.
	 */
	private int approved;
	private boolean isRefresh;// 是否刷新
	private boolean hasStage;// 提名阶段是否过

	@Override
	protected void initIntentData(Bundle bundle) {
		teamId = bundle.getInt("teamId");
		matchId = bundle.getInt("matchId");
		teamNm = bundle.getString("teamNm");
		hasStage = bundle.getBoolean("hasStage");
		minCnt = bundle.getInt("minCnt");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_examine_team);
		setLayout();
		// Must come after setLayout, because fill(), reached through the handler, writes into the
		// views found there.
		requestData(matchId, teamId);
	}

	private void setLayout() {
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_orderyard_title)).setText(""+ teamNm);

		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_leader = (TextView) findViewById(R.id.tv_leader);
		tv_memo = (TextView) findViewById(R.id.tv_memo);
		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
		((RelativeLayout) findViewById(R.id.ll_team_detail))
				.setOnClickListener(this);

		ll_addView = (LinearLayout) findViewById(R.id.ll_addView);

		ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
		ll_agree.setOnClickListener(this);
		ll_denies = (LinearLayout) findViewById(R.id.ll_denies);
		ll_denies.setOnClickListener(this);
		ll_wait = (LinearLayout) findViewById(R.id.ll_wait);
		ll_wait.setOnClickListener(this);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.ll_team_detail:
			Bundle bundle = new Bundle();
			bundle.putInt("teamId", teamId);
			bundle.putBoolean("isSinceTeamCommunity", true);
			goToOthers(TeamDetailActivity.class, bundle);
			break;
		case R.id.ll_agree:
			// Agreeing is blocked while fewer players are listed than minCnt: 3 players against a
			// minCnt of 5 shows the hint dialog and sends nothing.
			if (count < minCnt) {
				String msg = "人数不足,该赛事至少需要" + minCnt + "个人才能参加!";
				SingleHintDialog dia = new SingleHintDialog(this, "温馨提示",
						msg);
				dia.show();
			} else {
				submitExamine(1, "");
			}
			break;
		case R.id.ll_denies:
			bundle = new Bundle();
			bundle.putString("title", getString(R.string.denies_reason));
			bundle.putInt("inputType", 0);
			bundle.putInt("limitNum", 50);
			bundle.putString("hintString", getString(R.string.input_denied_reason));
			bundle.putString("className", TeamMatchExamineTeamActivity.class.getName());
			// Request code 1 marks a denial reason, which onActivityResult submits as status 0.
			this.goToOthersForResult(CommonInputActivity.class, bundle, 1);
			break;
		case R.id.ll_wait:
			bundle = new Bundle();
			bundle.putString("title", getString(R.string.wait_reason));
			bundle.putInt("inputType", 0);
			bundle.putInt("limitNum", 50);
			bundle.putString("hintString", "请输入待定理由，如：参赛人员人数不齐");
			bundle.putString("className", TeamMatchExamineTeamActivity.class.getName());
			// Request code 2 marks a pending reason, which onActivityResult submits as status 3.
			this.goToOthersForResult(CommonInputActivity.class, bundle, 2);
			break;
		default:
			break;
		}
	}

	/**
	 * 填写页面
	 */
	private void fill() {
		// detail is null until the fetch returns and stays null if it yields nothing; the content
		// area is then left as the layout set it.
		if (detail == null) {
			return;
		}
		ll_content.setVisibility(View.VISIBLE);
		// Once the stage flag is set, the action bar is hidden whatever the status.
		if (hasStage) {
			ll_bottom.setVisibility(View.GONE);
		} else {
			ll_bottom.setVisibility(View.VISIBLE);
		}
		// All three buttons are hidden first, so each status case only shows the actions that
		// would change it.
		ll_agree.setVisibility(View.GONE);
		ll_denies.setVisibility(View.GONE);
		ll_wait.setVisibility(View.GONE);

		// Each status offers the other decisions: 0 shows agree and pending, 1 shows pending and
		// deny, 2 shows all three, and 3 hides the whole action bar.
		switch (detail.approveStatus) {
		case 0:
			tv_status.setText(getString(R.string.denial));
			ll_agree.setVisibility(View.VISIBLE);
			ll_wait.setVisibility(View.VISIBLE);
			break;
		case 1:
			tv_status.setText(getString(R.string.agreed));
			ll_wait.setVisibility(View.VISIBLE);
			ll_denies.setVisibility(View.VISIBLE);

			break;
		case 2:
			tv_status.setText(getString(R.string.wait_examine_two));
			ll_agree.setVisibility(View.VISIBLE);
			ll_denies.setVisibility(View.VISIBLE);
			ll_wait.setVisibility(View.VISIBLE);

			break;
		case 3:
			tv_status.setText(getString(R.string.undetermined));
			ll_bottom.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		tv_leader.setText("" + detail.applierName);
		tv_phone_number.setText("" + detail.applierCellPhone);
		tv_memo.setText("" + detail.memo);
		if (detail.players != null && detail.players.size() > 0) {
			showSelectFriend(detail.players);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if (data != null) {
			String ipt = data.getString("inputString");

			switch (requestCode) {
			case 1:
				// An empty reason submits nothing, so the status stays unchanged.
				if (StringUtil.isNotNull(ipt)) {
					submitExamine(0, ipt);
				}
				break;
			case 2:
				if (StringUtil.isNotNull(ipt)) {
					submitExamine(3, ipt);
				}
				break;
			default:
				break;
			}
		}
	}

	private void requestData(final int matchId, final int teamId) {

		new Thread() {
			public void run() {
				// Runs off the UI thread. detail is written here, and fill() reads it on the UI
				// thread only after messages 2 and 3, which are queued after the assignment.
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				detail = dataUtil.getExamineInfo4Match(matchId, teamId,
						baseParams);
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(3);
			};
		}.start();

	}

	/**
	 * 提交审批
	 * 
	 * @param approved
	 * @param reason
	 */
	private void submitExamine(int approved, String reason) {
		this.approved = approved;
		DC_ApproveTeamToJoin approveRequest = new DC_ApproveTeamToJoin();
		approveRequest.ApproveStatus = approved;
		approveRequest.MatchId = matchId;
		// The credentials come from the logged-in user held by the application object.
		approveRequest.Pwd = mApplication.update_DC_User.Password;
		approveRequest.Reason = reason;
		approveRequest.TeamId = teamId;
		approveRequest.Uid = mApplication.update_DC_User.CustomerId;
		DataUtil dataUtil = new DataUtil(this);
		handler.sendEmptyMessage(1);
		// The DataUtil is given this activity, which implements its load-finish listener, so the
		// reply is handled in OnLoadFinish.
		dataUtil.postApproveTeam(approveRequest, baseParams);

	}

	@Override
	public void OnLoadFinish(String id, JasonResult jasonResult) {
		handler.sendEmptyMessage(2);
		// The progress dialog is dismissed on every reply, but only code 0 counts as success; any
		// other code leaves the screen open with no message.
		if (jasonResult != null && jasonResult.Code == 0) {
			handler.sendEmptyMessage(4);
		}
	}

	private void back() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isRefresh", isRefresh);
		bundle.putInt("teamId", teamId);
		bundle.putInt("approved", approved);
		// Sends isRefresh, teamId and approved with request code 1 so the list can update that
		// team.
		backForResult(TeamMatchAllTeamsActivity.class, bundle, 1);
	}

	/**
	 * Message codes: 1 shows the progress dialog, 2 dismisses it, 3 fills the page, and 4 handles
	 * a successful submit.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				fill();
				break;
			case 4:
				isRefresh = true;
				Toast.makeText(TeamMatchExamineTeamActivity.this,
						getString(R.string.success_submit), Toast.LENGTH_SHORT)
						.show();
				back();
				break;
			}
		}
	};

	/**
	 * 显示选择的选手
	 * 
	 * @param players
	 */
	public void showSelectFriend(List<MatchTeamDetail.TeamPlayer> players) {
		// Cleared first so a repeat call does not duplicate rows.
		ll_addView.removeAllViews();
		int i = 0, length = players.size();
		count = length;
		for (MatchTeamDetail.TeamPlayer p : players) {
			View view = View.inflate(this, R.layout.common_single_small_item,
					null);
			TextView name = (TextView) view.findViewById(R.id.tv_item);
			RelativeLayout rl_item = (RelativeLayout) view
					.findViewById(R.id.rl_item);

			if (StringUtil.isNotNull(p.alias)) {
				name.setText(""+ p.alias +"(真实姓名:" + p.rName
						+ ")");
			} else {
				name.setText("真实姓名:" + p.rName);
			}

			// The backgrounds give the rows a grouped look: a single player gets the one-item
			// shape, and three players get top, middle and bottom.
			if (length == 1) {
				rl_item.setBackgroundResource(R.drawable.lv_justone_selecter);
			} else {
				if (i == 0) {
					rl_item.setBackgroundResource(R.drawable.lv_top);
				} else if (i == length - 1) {
					rl_item.setBackgroundResource(R.drawable.lv_bottom);
				} else {
					rl_item.setBackgroundResource(R.drawable.lv_middle);
				}
			}
			ll_addView.addView(view);
			i++;

		}
	}
}
