/*
 * Shows match statistics for a hole-based stage in which each row pairs four teams as two
 * head-to-head contests. onCreate builds the list and a hidden result footer, then requestData
 * fetches the stage data and the stage result on a worker thread. The worker posts messages 1, 2
 * and 3 to the handler, which shows the progress bar, dismisses it, and then runs refreshUI on the
 * UI thread. refreshUI decides whether results may be submitted, fills the adapter and fills the
 * footer. Tapping a contest converts its groups with sortData and opens the detail screen.
 * Submitting opens the result-writing screen, and onActivityResult merges the returned text and
 * picture into the footer.
 */
package com.solrenor.activity.teammatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.community.SNSChatPicForOneActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.AS_P_StageForHole;
import com.solrenor.structure.AS_P_StageForHole.AS_P_STM_Team;
import com.solrenor.structure.AS_P_StageForHole.AS_P_TM_TMatrix;
import com.solrenor.structure.AS_SMGroup;
import com.solrenor.structure.AS_SMPlayer;
import com.solrenor.structure.DC_MStageRDesc;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.AsyncImageUtil2;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据球洞进行的团队赛统计信息(四方四球形式)
 */
@SuppressLint("HandlerLeak")
public class TeamMatchAnalysisForHole4T4P4BActivity extends BaseActivity {

	/**
	 * When true, the submit button is shown and the title hidden. It is also required before
	 * refreshUI will ever set isCanSubmit to true.
	 */
	private boolean needShowTopMenu;
	private Button bt_submit;
	/**
	 * Stage result text and picture id. It is written by the worker thread, created locally in
	 * onActivityResult if still null, and its values are handed to the result-writing screen.
	 */
	private DC_MStageRDesc dc_MStageRDesc;
	/** 赛程定位Id **/
	private int matchStageId;
	/**
	 * Written by the worker thread. refreshUI reads it only after message 3, which is sent only
	 * when this is non-null.
	 */
	private AS_P_StageForHole as_P_StageForHole;
	private MyAdapter adapter;
	private ListView lv;
	private ImageView iv_pic;
	private TextView tv_comment;
	private View footerView;
	private LinearLayout ll_footerView;
	private TextView tv_no_data;
	/**
	 * Passed as the size argument when building the result picture URL.
	 */
	private int screenWidth;
	/**
	 * Message toasted when submit is tapped but not allowed. It stays unset when needShowTopMenu
	 * is false, so a tap then does nothing visible.
	 */
	private String hint;
	/**
	 * False until refreshUI sets it, so a tap before the data arrives is rejected.
	 */
	private boolean isCanSubmit;
	private String courseName;
	private TextView tv_stage_name;

	private int matchRule;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Missing keys fall back to Bundle defaults: false, 0 or null.
		needShowTopMenu = bundle.getBoolean("needShowTopMenu");
		matchStageId = bundle.getInt("matchStageId");
		courseName = bundle.getString("courseName");
		matchRule = bundle.getInt("matchRule");
		screenWidth = bundle.getInt("screenWidth");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_analysis_for_hole);

		// setLayout must run first, because the handler's refreshUI uses the list, adapter and
		// footer views it creates.
		setLayout();
		requestData();
	}

	/**
	 * 设置界面数据
	 */
	private void setLayout() {
		Button bt_back = (Button) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("赛程统计");

		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setText("设置赛程结果");
		bt_submit.setOnClickListener(this);

		tv_stage_name = (TextView) findViewById(R.id.tv_stage_name);

		lv = (ListView) findViewById(R.id.list);

		// The footer is added before setAdapter, the order older ListView versions require. Its
		// inner layout stays hidden until there is result text or a picture.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.team_match_stage_result_view, null);
		iv_pic = (ImageView) footerView.findViewById(R.id.iv_pic);
		tv_comment = (TextView) footerView.findViewById(R.id.tv_comment);
		ll_footerView = (LinearLayout) footerView
				.findViewById(R.id.ll_footerView);
		ll_footerView.setVisibility(View.GONE);
		lv.addFooterView(footerView);

		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);

		// When false, the submit button keeps its visibility from the layout.
		if (needShowTopMenu) {
			bt_submit.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
		}

		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		tv_no_data.setText("还没有人记录上传成绩,请稍后再试...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 设置成绩
		case R.id.bt_submit:
			// The hint may be unset; then the tap is simply ignored.
			if (!isCanSubmit) {
				if (StringUtil.isNotNull(hint)) {
					Toast.makeText(this, hint, Toast.LENGTH_LONG).show();
				}
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("matchStageId", matchStageId);
			// Request code 1 matches the check in onActivityResult. The existing result text and
			// picture are sent along so they can be edited.
			bundle.putString("clsName", getClass().getName());
			if (dc_MStageRDesc != null) {
				bundle.putInt("rPicId", dc_MStageRDesc.rPicId);
				bundle.putString("rDesc", dc_MStageRDesc.rDesc);
			}
			goToOthersForResult(TeamMatchStageWriteResultActivity.class,
					bundle, 1);
			break;

		case R.id.rl_item:
			goToOthers(TeamMatchAnalysisForHoleDetailActivity.class);
			break;
		// 返回
		case R.id.bt_back:
			finish();
			break;

		case R.id.iv_pic:
			// The tag holds the rPicId, set wherever the footer picture is loaded.
			if (v.getTag() != null && v.getTag() instanceof Integer) {
				int picId = (Integer) v.getTag();
				Bundle bundle2 = new Bundle();
				bundle2.putInt("picID", picId);
				goToOthers(SNSChatPicForOneActivity.class, bundle2);
			}
			break;

		// 第一组对阵(team1 / team2)
		case R.id.rl_content_1:
			// The tag is the whole matrix row, set in getView when a second team exists.
			if (v.getTag() != null
					&& v.getTag() instanceof AS_P_StageForHole.AS_P_TM_TMatrix) {
				AS_P_StageForHole.AS_P_TM_TMatrix as_TM_TMatrix = (AS_P_StageForHole.AS_P_TM_TMatrix) v
						.getTag();
				if (as_TM_TMatrix.sGroups == null
						|| as_TM_TMatrix.sGroups.size() == 0) {
					break;
				}

				if (as_TM_TMatrix.teams == null
						|| as_TM_TMatrix.teams.size() == 0) {
					break;
				}

				// Position 1 keeps the first two players of each group and the oneUp/twoUp values.
				List<AS_SMGroup> sGroups = sortData(1, as_TM_TMatrix.sGroups);
				if (sGroups.size() == 0) {
					break;
				}

				String team1Name = "";
				String team2Name = "";
				int team1WinCount = 0;
				int team2WinCount = 0;
				int i = 0;
				// Reads only the first two teams and stops after index 1. With a single team,
				// team2Name stays "" and team2WinCount stays 0.
				for (AS_P_StageForHole.AS_P_STM_Team as_P_STM_Team : as_TM_TMatrix.teams) {
					switch (i) {
					case 0:
						team1Name = as_P_STM_Team.brevTName;
						team1WinCount = as_P_STM_Team.matchWinCount;
						break;

					case 1:
						team2Name = as_P_STM_Team.brevTName;
						team2WinCount = as_P_STM_Team.matchWinCount;
						break;
					}

					if (i == 1) {
						break;
					}

					i++;
				}

				Bundle bundle1 = new Bundle();
				bundle1.putString("team1Name", team1Name);
				bundle1.putString("team2Name", team2Name);
				bundle1.putInt("matchStageId",
						as_P_StageForHole.matchStageId);
				bundle1.putString("courseName", courseName);
				bundle1.putInt("matchRule", matchRule);
				bundle1.putInt("team1WinCount", team1WinCount);
				bundle1.putInt("team2WinCount", team2WinCount);
				bundle1.putSerializable("sGroups",
						(Serializable) sGroups);
				goToOthers(TeamMatchAnalysisForHoleDetailActivity.class,
						bundle1);
			}
			break;

		// 第二组对阵(team3 / team4)
		case R.id.rl_content_2:
			if (v.getTag() != null
					&& v.getTag() instanceof AS_P_StageForHole.AS_P_TM_TMatrix) {
				AS_P_StageForHole.AS_P_TM_TMatrix as_TM_TMatrix = (AS_P_StageForHole.AS_P_TM_TMatrix) v
						.getTag();
				if (as_TM_TMatrix.sGroups == null
						|| as_TM_TMatrix.sGroups.size() == 0) {
					break;
				}

				if (as_TM_TMatrix.teams == null
						|| as_TM_TMatrix.teams.size() == 0) {
					break;
				}

				// Position 2 keeps players three and four of each group and the threeUp/fourUp
				// values.
				List<AS_SMGroup> sGroups = sortData(2, as_TM_TMatrix.sGroups);
				if (sGroups.size() == 0) {
					break;
				}

				String team3Name = "";
				String team4Name = "";
				int team3WinCount = 0;
				int team4WinCount = 0;
				int j = 0;
				// Walks every team but uses only indexes 2 and 3. With fewer than four teams, the
				// missing names stay "" and the counts stay 0.
				for (AS_P_StageForHole.AS_P_STM_Team as_P_STM_Team : as_TM_TMatrix.teams) {
					switch (j) {
					case 2:
						team3Name = as_P_STM_Team.brevTName;
						team3WinCount = as_P_STM_Team.matchWinCount;
						break;
					case 3:
						team4Name = as_P_STM_Team.brevTName;
						team4WinCount = as_P_STM_Team.matchWinCount;
						break;
					}
					j++;
				}

				// The same team1/team2 keys are reused, so the detail screen reads either contest
				// in the same way.
				Bundle bundle2 = new Bundle();
				bundle2.putString("team1Name", team3Name);
				bundle2.putString("team2Name", team4Name);
				bundle2.putInt("matchStageId",
						as_P_StageForHole.matchStageId);
				bundle2.putString("courseName", courseName);
				bundle2.putInt("matchRule", matchRule);
				bundle2.putInt("team1WinCount", team3WinCount);
				bundle2.putInt("team2WinCount", team4WinCount);
				bundle2.putSerializable("sGroups",
						(Serializable) sGroups);
				goToOthers(TeamMatchAnalysisForHoleDetailActivity.class,
						bundle2);
			}
			break;
		}
	}

	private void requestData() {
		// Message 1 shows progress before both fetches, and message 2 always dismisses it. Message
		// 3 is sent only for non-null stage data, so refreshUI never sees a null stage, although
		// dc_MStageRDesc may still be null.
		new Thread() {
			@Override
			public void run() {
				DataUtil util = new DataUtil();
				handler.sendEmptyMessage(1);
				as_P_StageForHole = util.getTeamMatchAnalysisForSingleHole(
						matchStageId, baseParams);
				dc_MStageRDesc = util.getMatchStageResult(matchStageId,
						baseParams);
				handler.sendEmptyMessage(2);
				if (as_P_StageForHole != null) {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle data) {
		// Returned values overwrite only when non-empty or non-zero. For example, if the old rDesc
		// was "A" and the screen returns "", the text stays "A".
		if (requestCode == 1) {
			if (data != null) {
				String rDesc = data.getString("rDesc");
				int rPicId = data.getInt("rPicId");
				if (dc_MStageRDesc == null) {
					dc_MStageRDesc = new DC_MStageRDesc();
				}
				if (StringUtil.isNotNull(rDesc)) {
					dc_MStageRDesc.rDesc = rDesc;
				}

				if (rPicId != 0) {
					dc_MStageRDesc.rPicId = rPicId;
				}

				// Same footer logic as in refreshUI. Note that the footer is only ever made
				// visible here, never hidden again.
				boolean isShow = false;

				if (StringUtil.isNotNull(dc_MStageRDesc.rDesc)) {
					isShow = true;
					tv_comment.setText(dc_MStageRDesc.rDesc);
				}

				if (dc_MStageRDesc.rPicId != 0) {
					iv_pic.setVisibility(View.VISIBLE);
					isShow = true;

					String imageUrl = UriUtil.getUriPicture(
							dc_MStageRDesc.rPicId, screenWidth);
					AsyncImageUtil2.loadIcon(new AsyncImageUtil(), iv_pic,
							dc_MStageRDesc.rPicId, 0, imageUrl);

					iv_pic.setTag(dc_MStageRDesc.rPicId);
					iv_pic.setOnClickListener(this);
				} else {
					iv_pic.setVisibility(View.GONE);
					iv_pic.setOnClickListener(null);
				}

				if (isShow) {
					ll_footerView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 刷新界面
	 */
	private void refreshUI() {
		// Submitting is allowed only within a window after the last matrix game time. Both times
		// are compared in the units DateUtil returns, with a limit of 3*24*60*60 = 259200. A gap
		// of 172800 (2 days) passes; 345600 (4 days) fails. A time still in the future means some
		// groups are unfinished. A zero time means the stage has not been grouped yet.
		if (as_P_StageForHole != null && needShowTopMenu) {
			if (as_P_StageForHole.lLastMartrixGameOn != 0) {
				long lLastMartrixGameOn = DateUtil
						.getTargetSecond(as_P_StageForHole.lLastMartrixGameOn);

				long today = DateUtil.getTodaySecond();
				if (today >= lLastMartrixGameOn) {
					if (today - lLastMartrixGameOn <= 3 * 24 * 60 * 60) {
						isCanSubmit = true;
					} else {
						isCanSubmit = false;
						hint = "比赛已经结束3天了,不能再提交或修改赛程的比赛结果";
						bt_submit.setBackgroundResource(R.drawable.btn_green_on);
					}
				} else {
					isCanSubmit = false;
					hint = "该赛程还有小组未结束比赛,请在所有小组结束比赛后,提交该赛程的比赛结果!";
					bt_submit.setBackgroundResource(R.drawable.btn_green_on);
				}
			} else {
				isCanSubmit = false;
				hint = "该赛程还未分组，暂不能提交成绩!";
				bt_submit.setBackgroundResource(R.drawable.btn_green_on);
			}
		} else {
			// With no top menu, hint is left unchanged, so taps give no message.
			isCanSubmit = false;
		}

		// Dereferences the stage without a check. This relies on message 3 being the only caller
		// path.
		if (StringUtil.isNotNull(as_P_StageForHole.stageName)) {
			tv_stage_name.setText(as_P_StageForHole.stageName);
		}

		if (as_P_StageForHole.tMatrix != null
				&& as_P_StageForHole.tMatrix.size() > 0) {

			// Matrices without groups are dropped. If all of them are dropped, the no-data text is
			// shown instead of the list.
			List<AS_P_StageForHole.AS_P_TM_TMatrix> list = new ArrayList<AS_P_StageForHole.AS_P_TM_TMatrix>();

			for (AS_P_StageForHole.AS_P_TM_TMatrix as_TM_TMatrix : as_P_StageForHole.tMatrix) {
				if (as_TM_TMatrix.sGroups != null
						&& as_TM_TMatrix.sGroups.size() > 0) {
					list.add(as_TM_TMatrix);
				}
			}

			if (list.size() > 0) {
				lv.setVisibility(View.VISIBLE);
				tv_no_data.setVisibility(View.GONE);
				adapter.setDatas(list);
			} else {
				lv.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.VISIBLE);
			}

			// The footer is filled only when tMatrix is non-empty.
			if (dc_MStageRDesc != null) {
				boolean isShow = false;

				if (StringUtil.isNotNull(dc_MStageRDesc.rDesc)) {
					isShow = true;
					tv_comment.setText(dc_MStageRDesc.rDesc);
				}

				if (dc_MStageRDesc.rPicId != 0) {
					iv_pic.setVisibility(View.VISIBLE);
					isShow = true;

					String imageUrl = UriUtil.getUriPicture(
							dc_MStageRDesc.rPicId, screenWidth);
					AsyncImageUtil2.loadIcon(new AsyncImageUtil(), iv_pic,
							dc_MStageRDesc.rPicId, 0, imageUrl);

					iv_pic.setTag(dc_MStageRDesc.rPicId);
					iv_pic.setOnClickListener(this);
				} else {
					iv_pic.setVisibility(View.GONE);
					iv_pic.setOnClickListener(null);
				}

				if (isShow) {
					ll_footerView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			lv.setVisibility(View.GONE);
			tv_no_data.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 分组 四支一组 1 team1 team2 2 team3 team4
	 * 
	 * @param position 1 取前两名球员, 2 取后两名球员
	 * @param sGroups 原始小组数据
	 * @return 按对阵位置转换后的小组
	 */
	private List<AS_SMGroup> sortData(int position,
			List<AS_P_StageForHole.AS_P_SMGroup> sGroups) {
		// Builds new AS_SMGroup objects and returns an empty list for null or empty input.
		List<AS_SMGroup> result = new ArrayList<AS_SMGroup>();

		if (sGroups == null || sGroups.size() == 0) {
			return result;
		}

		for (AS_P_StageForHole.AS_P_SMGroup as_P_SMGroup : sGroups) {
			AS_SMGroup as_SMGroup = new AS_SMGroup();
			as_SMGroup.openHoleNo = as_P_SMGroup.openHoleNo;
			as_SMGroup.sGName = as_P_SMGroup.sGName;
			as_SMGroup.sID = as_P_SMGroup.sID;
			as_SMGroup.stageGroupId = as_P_SMGroup.stageGroupId;

			List<AS_SMPlayer> players = new ArrayList<AS_SMPlayer>();

			List<AS_P_StageForHole.AS_P_SMPlayer> playerList = as_P_SMGroup.sGPlayers;
			// The player index picks the contest. For position 1, indexes 0 and 1 are kept;
			// otherwise indexes 2 and 3. Index 4 and above is ignored. For players A, B, C and D
			// with position 2, the result holds C and D.
			int i = 0;
			for (AS_P_StageForHole.AS_P_SMPlayer as_P_SMPlayer : playerList) {
				AS_SMPlayer as_SMPlayer = new AS_SMPlayer();
				as_SMPlayer.name = as_P_SMPlayer.name;
				as_SMPlayer.teamId = as_P_SMPlayer.teamId;
				as_SMPlayer.uId = as_P_SMPlayer.uId;

				switch (i) {
				case 0:
				case 1:
					if (position == 1) {
						players.add(as_SMPlayer);
					}
					break;
				case 2:
				case 3:
					if (position == 2) {
						players.add(as_SMPlayer);
					}
					break;
				}

				i++;
			}

			// Any position other than 1 takes the three/four fields and the tF status and
			// remaining-hole count.
			if (position == 1) {
				as_SMGroup.team1Up = as_P_SMGroup.oneUp;
				as_SMGroup.team2Up = as_P_SMGroup.twoUp;
				as_SMGroup.matchStatus = as_P_SMGroup.oTMatchStatus;
				as_SMGroup.remHoleCnt = as_P_SMGroup.oTRemHoleCnt;
			} else {
				as_SMGroup.team1Up = as_P_SMGroup.threeUp;
				as_SMGroup.team2Up = as_P_SMGroup.fourUp;
				as_SMGroup.matchStatus = as_P_SMGroup.tFMatchStatus;
				as_SMGroup.remHoleCnt = as_P_SMGroup.tFRemHoleCnt;
			}

			as_SMGroup.sGPlayers = players;
			result.add(as_SMGroup);
		}

		return result;
	}

	/**
	 * Each row is one matrix showing two contests. getCount returns 0 until setDatas supplies a
	 * list.
	 */
	private class MyAdapter extends BaseAdapter {
		private Context context;
		private AsyncImageUtil mAsyncImageUtil;

		private List<AS_P_TM_TMatrix> mItems;

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public MyAdapter(Context context) {
			super();
			this.context = context;
			mAsyncImageUtil = new AsyncImageUtil();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The item is read before the view is reused or inflated, so position must be within
			// mItems.
			AS_P_TM_TMatrix item = mItems.get(position);
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.team_match_analysis_for_4t_hole_item, null);

				holder.tv_score_1 = (TextView) convertView
						.findViewById(R.id.tv_score_1);
				holder.tv_score_2 = (TextView) convertView
						.findViewById(R.id.tv_score_2);

				holder.iv_left_1 = (ImageView) convertView
						.findViewById(R.id.iv_left_1);
				holder.iv_left_2 = (ImageView) convertView
						.findViewById(R.id.iv_left_2);
				holder.tv_left_name_1 = (TextView) convertView
						.findViewById(R.id.tv_left_name_1);
				holder.tv_left_name_2 = (TextView) convertView
						.findViewById(R.id.tv_left_name_2);

				holder.iv_right_1 = (ImageView) convertView
						.findViewById(R.id.iv_right_1);
				holder.iv_right_2 = (ImageView) convertView
						.findViewById(R.id.iv_right_2);
				holder.tv_right_name_1 = (TextView) convertView
						.findViewById(R.id.tv_right_name_1);
				holder.tv_right_name_2 = (TextView) convertView
						.findViewById(R.id.tv_right_name_2);

				holder.tv_stage_group_name = (TextView) convertView
						.findViewById(R.id.tv_stage_group_name);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.rl_content_1 = (RelativeLayout) convertView
						.findViewById(R.id.rl_content_1);
				holder.rl_content_2 = (RelativeLayout) convertView
						.findViewById(R.id.rl_content_2);

				// Both contest areas route clicks to the activity's onClick, which reads the
				// matrix from the tag set below.
				holder.rl_content_1
						.setOnClickListener(TeamMatchAnalysisForHole4T4P4BActivity.this);
				holder.rl_content_2
						.setOnClickListener(TeamMatchAnalysisForHole4T4P4BActivity.this);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_stage_group_name.setText("对阵名:" + item.tMatrixNm);

			if (item.lGameOn != 0) {
				String lGameOn = DateUtil.getDateString(item.lGameOn,
						DateUtil.sdfyyyy_MM_dd);
				holder.tv_date.setText("比赛时间:" + lGameOn);
			}

			if (item.teams != null && item.teams.size() > 0) {
				int i = 0;

				int team1Equal = 0;
				int team2Equal = 0;
				int team3Equal = 0;
				int team4Equal = 0;

				int team1Score = 0;
				int team2Score = 0;
				int team3Score = 0;
				int team4Score = 0;

				// The team index picks the slot: 0 is top left, 1 top right, 2 bottom left, 3
				// bottom right. Further teams are counted but get no slot.
				for (AS_P_STM_Team as_STM_Team : item.teams) {
					// The logo URL uses size 120, with nologo as the placeholder image.
					String imageUrl = UriUtil.getUriPicture(
							as_STM_Team.teamLogoId, 120);

					TextView temp_name = null;
					ImageView temp_icon = null;

					switch (i) {
					case 0:
						team1Equal = as_STM_Team.matchEaqueCount;
						temp_name = holder.tv_left_name_1;
						temp_icon = holder.iv_left_1;
						team1Score = as_STM_Team.matchWinCount;
						break;

					case 1:
						// The tag is set only when a second team exists, which is when the contest
						// can be opened.
						holder.rl_content_1.setTag(item);
						team2Equal = as_STM_Team.matchEaqueCount;
						temp_name = holder.tv_right_name_1;
						temp_icon = holder.iv_right_1;
						team2Score = as_STM_Team.matchWinCount;
						break;

					case 2:
						team3Equal = as_STM_Team.matchEaqueCount;
						temp_name = holder.tv_left_name_2;
						temp_icon = holder.iv_left_2;
						team3Score = as_STM_Team.matchWinCount;
						break;

					case 3:
						holder.rl_content_2.setTag(item);
						team4Equal = as_STM_Team.matchEaqueCount;
						temp_name = holder.tv_right_name_2;
						temp_icon = holder.iv_right_2;
						team4Score = as_STM_Team.matchWinCount;
						break;
					}

					if (temp_name != null
							&& StringUtil.isNotNull(as_STM_Team.brevTName)) {
						temp_name.setText(as_STM_Team.brevTName + "");
					}

					if (temp_icon != null) {
						AsyncImageUtil2.loadIcon(mAsyncImageUtil, temp_icon,
								as_STM_Team.teamLogoId, R.drawable.nologo,
								imageUrl);
					}

					i++;
				}

				// The draw count is appended only when it is non-zero and equal for both sides.
				// For 3 wins against 2 with 1 draw each, the text is "3:2\n平1场".
				if (team1Equal != 0 && team1Equal == team2Equal) {
					holder.tv_score_1.setText(team1Score + ":" + team2Score
							+ "\n平" + team1Equal + "场");
				} else {
					holder.tv_score_1.setText(team1Score + ":" + team2Score);
				}

				if (team3Equal != 0 && team3Equal == team4Equal) {
					holder.tv_score_2.setText(team3Score + ":" + team4Score
							+ "\n平" + team3Equal + "场");
				} else {
					holder.tv_score_2.setText(team3Score + ":" + team4Score);
				}
			}

			return convertView;
		}

		/**
		 * Replaces the list reference and redraws the rows.
		 */
		public void setDatas(List<AS_P_TM_TMatrix> list) {
			mItems = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches one row's views, stored as the convertView tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		private TextView tv_score_1;
		private TextView tv_score_2;
		private ImageView iv_left_1;
		private ImageView iv_left_2;
		private ImageView iv_right_1;
		private ImageView iv_right_2;
		private TextView tv_left_name_1;
		private TextView tv_left_name_2;
		private TextView tv_right_name_1;
		private TextView tv_right_name_2;
		private TextView tv_stage_group_name;
		private TextView tv_date;
		private RelativeLayout rl_content_1;
		private RelativeLayout rl_content_2;
	}

	/**
	 * Created during activity construction, so it handles messages on the main thread: 1 shows
	 * progress, 2 dismisses it, 3 refreshes the UI.
	 */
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
				refreshUI();
				break;
			}

		}
	};
}
