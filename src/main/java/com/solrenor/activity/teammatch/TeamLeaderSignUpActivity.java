/*
 * Lets a team leader enter or edit a team's registration for a match: a short team name, a memo
 * and a list of selected players, which are then posted. The intent's type sets the mode. With
 * type 3 the form starts empty and the button reads submit. With any other type the existing
 * registration is fetched on a worker thread, the form is filled from it and the button reads save
 * changes. Worker threads reach the UI only through handler messages: 1 and 2 show and hide
 * progress, 4 shows the success dialog, 5 fills the form and 6 opens the player picker. Text
 * fields are edited in CommonInputActivity (request codes 1 and 2) and players are chosen in
 * TeamMatchLeaderSelectActivity (request code 3), and all of these results return through
 * onActivityResult.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.common.CommonInputActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.structure.AcceptedTeamMbr;
import com.solrenor.structure.DC_ET2Match;
import com.solrenor.structure.DC_TM_TPlayer;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.MatchTeamDetail;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 赛事对应的参赛球队 参赛球队的队长报名界面
 *         界面中有抬头(显示球队名称)、 球队名称的缩写、 报名备注
 *         报名球队的 队员名单 、提交报名申请的按钮
 * 
 */
public class TeamLeaderSignUpActivity extends BaseActivity implements DataUtil.OnLoadFinishListener, CommonClickListener {

	// 报名类型 1:再次提交报名申请 2:修改报名信息 3:首次提交报名申请
	private int type;
	private int teamId;
	private String teamNm;
	private int matchId;
	/**
	 * Passed to the player picker as "minCnt".
	 */
	private int minJoinCount;
	private LinearLayout ll_addView;
	/**
	 * Written by the worker thread in requestData and read by fill() only after message 5, which
	 * is sent only when this is non-null.
	 */
	private MatchTeamDetail matchTeamDetail;
	// 球队名称的缩写
	private TextView tv_abbreviated_name;
	private TextView tv_reason;
	/**
	 * Filled either from the picker result or by fill(). It must hold at least one player before a
	 * submit is sent, and it is handed back to the picker as the current selection.
	 */
	private List<DC_TM_TPlayer> selectedList;

	// 提交报名申请的按钮
	private Button bt_submit;
	// 球队名称
	private TextView tv_team_name;
	// 球队名单
	private RelativeLayout rl_title;
	/**
	 * Fetched on the first tap on the entry list and reused on later taps.
	 */
	private ArrayList<AcceptedTeamMbr> teamMbrList;

	@Override
	protected void initIntentData(Bundle bundle) {
		teamId = bundle.getInt("teamId");
		teamNm = bundle.getString("teamNm");
		// 参赛的最少队员人数
		minJoinCount = bundle.getInt("minJoinCount");
		matchId = bundle.getInt("matchId");
		type = bundle.getInt("type");

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			// Sent only when the post returned Code 0. A type outside 1 to 3 leaves the message
			// empty. The dialog gets this activity as its click listener, so its button finishes
			// the screen through onClick(Object).
			case 4:
				String message = "";
				switch (type) {
				case 1:
					message = "已经再次提交报名参赛申请,请耐心等待主办方审批!";
					break;
				case 2:
					message = "您已经成功修改了报名参赛信息!";
					break;
				case 3:
					message = "已经成功提交报名参赛申请,请耐心等待主办方审批,主办方同意后,会出现在参赛球队中。请留意!";
					break;
				}
				SingleHintDialog dialog = new SingleHintDialog(TeamLeaderSignUpActivity.this, "温馨提示", message,
						TeamLeaderSignUpActivity.this);
				dialog.show();
				break;
			case 5:
				fill();
				break;
			// Stops silently when the member fetch returned nothing. Below HONEYCOMB a hint dialog
			// is shown instead of the picker.
			case 6:
				if (teamMbrList == null || teamMbrList.size() == 0) {
					return;
				}
				// 3.0以下的手机不支持这个功能
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					message = "很抱歉,选择报名人员目前只能支持安卓系统3.0以上的版本.";
					SingleHintDialog dialog2 = new SingleHintDialog(TeamLeaderSignUpActivity.this, "温馨提示", message);
					dialog2.show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("minCnt", minJoinCount);
					// The current selection is null if nothing has been chosen or loaded yet. The
					// picker is started with request code 3.
					bundle.putSerializable("selectData", (Serializable) selectedList);
					bundle.putSerializable("teamMbrList", teamMbrList);
					goToOthersForResult(TeamMatchLeaderSelectActivity.class, bundle, 3);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_leader_signup);
		setLayout();
		// A first registration (type 3) has nothing on the server to load.
		if (type != 3) {
			requestData();
		}
	}

	private void setLayout() {
		LinearLayout ll_abbreviated_name = (LinearLayout) findViewById(R.id.ll_abbreviated_name);
		ll_abbreviated_name.setOnClickListener(this);
		LinearLayout ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
		ll_reason.setOnClickListener(this);
		rl_title = (RelativeLayout) findViewById(R.id.ll_the_entry_list);
		rl_title.setOnClickListener(this);
		tv_abbreviated_name = (TextView) findViewById(R.id.tv_abbreviated_name);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_reason.setHint("200字以内哦!");
		Button bt_back = (Button) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(this);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setText(getString(R.string.submit));
		bt_submit.setOnClickListener(this);
		if (type != 3) {
			bt_submit.setText("保存修改");
		}

		tv_team_name = (TextView) findViewById(R.id.tv_team_name);
		if (StringUtil.isNotNull(teamNm)) {
			tv_team_name.setText("球队名 : " + teamNm);
		}

		ll_addView = (LinearLayout) findViewById(R.id.ll_addView);
	}

	@Override
	public void onClick(View v) {
		String alreadyInputString;
		switch (v.getId()) {
		case R.id.bt_submit:
			prepareDataAndSubmit();
			break;
		case R.id.bt_back:
			finish();
			break;
		case R.id.ll_abbreviated_name:
			// 球队名的缩写
			alreadyInputString = tv_abbreviated_name.getText().toString();
			// The short name returns under request code 1, limited to 5 characters, with input
			// type 0.
			gotoCommonInput("球队名称大于5个字的填写缩写名,不够5个字的直接填写球队名称即可!", 5, 1, 0,
					"球队名缩写", alreadyInputString);
			break;
		case R.id.ll_reason:
			// 报名备注的填写
			alreadyInputString = tv_reason.getText().toString();
			// The memo returns under request code 2, limited to 200 characters.
			gotoCommonInput(getString(R.string.leading_reason_hint), 200, 2, 0, "报名备注",
					alreadyInputString);
			break;
		case R.id.ll_the_entry_list:
			// The first tap fetches the members on a worker thread, and that thread then sends
			// message 6 itself.
			if (teamMbrList == null || teamMbrList.size() == 0) {
				requestDataForMbrList();
			} else {
				handler.sendEmptyMessage(6);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// Results with no data are ignored. For codes 1 and 2 the text is applied only when
		// StringUtil.isNotNull accepts it, so an empty result keeps the old text. Code 3 is
		// handled even without an input string.
		if (data != null) {
			String resultStr = data.getString("inputString");
			if (requestCode >= 3 || StringUtil.isNotNull(resultStr)) {
				switch (requestCode) {
					case 1:
						tv_abbreviated_name.setText(resultStr);
						break;
					case 2:
						tv_reason.setText(resultStr);
						break;
					case 3:
						selectedList = (List<DC_TM_TPlayer>)data.getSerializable("selectedList");
						if (selectedList != null && selectedList.size() > 0) {
							// The rows are redrawn only when the returned list has at least one
							// player.
							showSelectFriend();
						}
						break;
				}
			}
		}
	}

	/**
	 * 去往CommonInputActivity
	 * 
	 * @param hintString
	 *            hint的内容
	 * @param limitNum
	 *            限制编辑内容的字数
	 * @param requestCode
	 *            requestCode类型
	 * @param inputType
	 *            输入的类型
	 * @param title
	 *            标题的名称
	 */
	private void gotoCommonInput(String hintString, int limitNum, int requestCode, int inputType, String title,
			String alreadyInputString) {
		Bundle bundle = new Bundle();
		bundle.putString("hintString", hintString);
		bundle.putInt("inputType", inputType);
		bundle.putString("alreadyInputString", alreadyInputString);
		bundle.putString("className", ApplyMatchActivity.class.getName());
		bundle.putInt("limitNum", limitNum);
		bundle.putString("title", title);
		goToOthersForResult(CommonInputActivity.class, bundle, requestCode);
	}

	/**
	 * 显示已选择的参赛队员
	 */
	public void showSelectFriend() {
		// Needs a non-null selectedList. Rows are rebuilt from scratch, and the title gets the top
		// style whenever there are players. A single row gets the bottom background. With several
		// rows, only the last is bottom and the rest are middle: for size 3, rows 0 and 1 are
		// middle and row 2 is bottom.
		ll_addView.removeAllViews();
		int size = selectedList.size();
		int i = 0;
		if (size > 0) {
			rl_title.setBackgroundResource(R.drawable.linearlayout_top_selecter);
		} else {
			rl_title.setBackgroundResource(R.drawable.lv_justone_selecter);
		}
		for (DC_TM_TPlayer player : selectedList) {
			View view = View.inflate(this, R.layout.common_single_small_item, null);
			TextView tvAlias = (TextView) view.findViewById(R.id.tv_item);
			RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
			tvAlias.setText(player.RName + "");

			if (size == 1) {
				rl_item.setBackgroundResource(R.drawable.lv_bottom);
			} else if (i == 0) {
				rl_item.setBackgroundResource(R.drawable.lv_middle);
			} else if (i == size - 1) {
				rl_item.setBackgroundResource(R.drawable.lv_bottom);
			} else {
				rl_item.setBackgroundResource(R.drawable.lv_middle);
			}
			ll_addView.addView(view);
			i++;
		}
	}

	/**
	 * 该方法发送网络请求之前，先做参数判断
	 */
	private void prepareDataAndSubmit() {
		// Checks run in order: the short name must be present, then at least one player must be
		// selected, while the memo may be empty. Each failure shows a toast and sends nothing.
		String abbreviated_name = tv_abbreviated_name.getText().toString().trim();
		String reason = tv_reason.getText().toString().trim();
		if (!StringUtil.isNotNull(abbreviated_name)) {
			Toast.makeText(this, getString(R.string.abbreviated_name_is_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		if(selectedList == null || selectedList.size() == 0){
			Toast.makeText(this, getString(R.string.team_match_select_teams_is_empty), Toast.LENGTH_SHORT).show();
			return ;
		}
		// 下面做网络请求
		final DC_ET2Match dc_ET2Match = new DC_ET2Match();
		dc_ET2Match.MatchId = matchId;
		dc_ET2Match.BrevTName = abbreviated_name;
		dc_ET2Match.Memo = reason;
		dc_ET2Match.Players = selectedList;
		// The request carries the current user's id and password from mApplication.update_DC_User.
		dc_ET2Match.Pwd = mApplication.update_DC_User.Password;
		dc_ET2Match.Uid = mApplication.update_DC_User.CustomerId;
		dc_ET2Match.TeamId = teamId;
		// The post runs off the main thread, and DataUtil is handed this activity, which
		// implements its OnLoadFinishListener.
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil(TeamLeaderSignUpActivity.this);
				handler.sendEmptyMessage(1);
				dataUtil.postEnrollMatch(dc_ET2Match, baseParams);
			}
		}.start();
	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		handler.sendEmptyMessage(2);
		if (jsonResult != null) {
			if (jsonResult.Code == 0) {
				handler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Shows progress, fetches the stored registration for matchId and teamId, and hides progress.
	 * It asks the handler to fill the form only when something came back.
	 */
	private void requestData() {
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				matchTeamDetail = dataUtil.getExamineInfo4Match(matchId, teamId, baseParams);
				handler.sendEmptyMessage(2);
				if (matchTeamDetail != null) {
					handler.sendEmptyMessage(5);
				}
			};
		}.start();

	}

	private void fill() {
		// Appending "" shows a null field as "null" rather than passing null.
		tv_abbreviated_name.setText(matchTeamDetail.brevTeamName + "");
		tv_reason.setText(matchTeamDetail.memo + "");
		if (matchTeamDetail.players != null && matchTeamDetail.players.size() > 0) {
			// Only each player's name and uid are copied into new DC_TM_TPlayer entries. An absent
			// or empty player list leaves selectedList and the rows unchanged.
			selectedList = new ArrayList<DC_TM_TPlayer>();
			int size = matchTeamDetail.players.size();
			for (int i = 0; i < size; i++) {
				DC_TM_TPlayer dc_TM_TPlayer = new DC_TM_TPlayer();
				dc_TM_TPlayer.RName = matchTeamDetail.players.get(i).rName;
				dc_TM_TPlayer.Uid = matchTeamDetail.players.get(i).uid;
				selectedList.add(dc_TM_TPlayer);
			}
			showSelectFriend();
		}

	}

	/**
	 * 获取该球队的 队员名单
	 */
	private void requestDataForMbrList() {
		new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				DataUtil dataUtil = new DataUtil();
				teamMbrList = dataUtil.getTeamMbrList(teamId, baseParams);
				handler.sendEmptyMessage(2);
				// Message 6 is sent even after a failed fetch, and its handler ignores a null or
				// empty list.
				handler.sendEmptyMessage(6);
			}
		}.start();

	}

	@Override
	public void onClick(Object object) {
		finish();
	}
}
