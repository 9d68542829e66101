/*
 * Shows one match stage's team matchups in a list, with a footer for the stage's written result
 * and picture, and lets an allowed user submit that result. requestData fetches the stage data and
 * the result description on a worker thread and posts messages 1, 2 and 3 to the handler. The
 * handler shows and hides the progress bar, then calls refreshUI on the main thread. refreshUI
 * decides whether the submit button may be used, fills the adapter and builds the footer. A row
 * tap turns that matchup's groups into two-player groups with sortData and opens the detail
 * screen. Submitting opens the result editor, and its reply in onActivityResult updates the
 * footer.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.community.SNSChatPicForOneActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.AS_P_StageForHole;
import com.solrenor.structure.AS_P_StageForHole.AS_P_SMGroup;
import com.solrenor.structure.AS_P_StageForHole.AS_P_SMPlayer;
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

public class TeamMatchAnalysisForHole2T4P4BActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private Button bt_submit;
	private TextView tv_stage_name,tv_comment,tv_no_data;
	private ImageView iv_pic;
	private LinearLayout ll_footerView;
	private ListView lv;
	private MyAdapter adapter;
	
	private AS_P_StageForHole as_P_StageForHole;
	private DC_MStageRDesc dc_MStageRDesc;
	/**
	 * matchRule is only passed on to the detail screen; screenWidth sets the width asked for when
	 * loading the footer picture.
	 */
	private int matchStageId,screenWidth,matchRule;
	private String courseName;
	
	/**
	 * isCanSubmit starts false and is changed only in refreshUI, so a submit tap before data
	 * arrives only shows hint, if one is set.
	 */
	private boolean needShowTopMenu,isCanSubmit; //true时显示设置比赛结果按钮
	/**
	 * Message toasted when submit is blocked; it stays null until refreshUI picks a reason.
	 */
	private String hint;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		// Keys missing from the bundle read as false or 0, and courseName as null.
		needShowTopMenu =  bundle.getBoolean("needShowTopMenu");
		matchStageId =  bundle.getInt("matchStageId");
		courseName = bundle.getString("courseName");
		matchRule = bundle.getInt("matchRule");
		screenWidth = bundle.getInt("screenWidth");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_analysis_for_hole);
		// setLayout must run before requestData, because refreshUI, reached through the handler,
		// uses the views it binds.
		setLayout();
		requestData();
	}
	
	private void setLayout(){
		((Button) findViewById(R.id.bt_back)).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("赛程统计");
		
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setText("设置赛程结果");
		bt_submit.setOnClickListener(this);
		
		tv_stage_name = (TextView) findViewById(R.id.tv_stage_name);
		
		lv = (ListView) findViewById(R.id.list);
		
		// The footer is inflated without a parent and kept hidden until there is a comment or a
		// picture to show.
		View view = LayoutInflater.from(this).inflate(R.layout.team_match_stage_result_view, null);
		iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		tv_comment = (TextView) view.findViewById(R.id.tv_comment);
		ll_footerView = (LinearLayout) view.findViewById(R.id.ll_footerView);
		ll_footerView.setVisibility(View.GONE);
		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		lv.addFooterView(view);
		
		lv.setOnItemClickListener(this);
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);
		
		// In this mode the submit button takes the title's place in the header.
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
		case R.id.bt_back:
			this.finish();
			break;
			
		case R.id.bt_submit:
			if (!isCanSubmit) {
				if (StringUtil.isNotNull(hint)) {
					Toast.makeText(this, hint, Toast.LENGTH_LONG).show();
				}
				break;
			}
			
			Bundle bundle = new Bundle();
			bundle.putInt("matchStageId", matchStageId);
			// The editor receives this class name along with the stage id.
			bundle.putString("clsName", this.getClass().getName());
			// Pre-fills the editor with any result already loaded, so an edit starts from the
			// current text and picture.
			if (dc_MStageRDesc != null) {
				bundle.putInt("rPicId", dc_MStageRDesc.rPicId);
				bundle.putString("rDesc", dc_MStageRDesc.rDesc);
			}
			// Request code 1 is the code onActivityResult checks for.
			goToOthersForResult(TeamMatchStageWriteResultActivity.class,bundle,1);
			break;
			
		case R.id.rl_item:
			goToOthers(TeamMatchAnalysisForHoleDetailActivity.class);
			break;
			
		case R.id.iv_pic:
			// The tag holds the picture id, set wherever the footer picture is shown; the tap
			// opens that picture on its own screen.
			if (v.getTag()!= null && v.getTag() instanceof Integer) {
				int picId =(Integer) v.getTag();
				bundle = new Bundle();
				bundle.putInt("picID", picId);
				goToOthers(SNSChatPicForOneActivity.class, bundle);
			}
			break;
		}
	}
	
	private void requestData(){
		// Both network calls run off the main thread; the fields they assign are read on the main
		// thread only after message 3 arrives.
		new Thread(){
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				
				// Message 2 always follows, so the progress bar is dismissed even when both
				// fetches return null.
				handler.sendEmptyMessage(1);

				as_P_StageForHole = dataUtil.getTeamMatchAnalysisForSingleHole(matchStageId,baseParams);//获取赛事数据
				dc_MStageRDesc = dataUtil.getMatchStageResult(matchStageId, baseParams);
				handler.sendEmptyMessage(2);
				
				// Message 3 is sent only for non-null stage data, so refreshUI is never reached
				// from here with a null stage.
				if (as_P_StageForHole != null) {
					handler.sendEmptyMessage(3);
				}
				
			};
		}.start();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		 if (requestCode == 1 
				 && data != null){
			String rDesc = data.getString("rDesc");
			int rPicId = data.getInt("rPicId");
			
			if (dc_MStageRDesc == null) {
				dc_MStageRDesc = new DC_MStageRDesc();
			}
			// Only non-empty replies overwrite, so an empty description or a picture id of 0 keeps
			// the earlier value.
			if (StringUtil.isNotNull(rDesc)) {
				dc_MStageRDesc.rDesc = rDesc;
			}
			if (rPicId != 0) {
				dc_MStageRDesc.rPicId = rPicId;
			}
			
			boolean isShow =false;
			if (StringUtil.isNotNull(dc_MStageRDesc.rDesc)) {
				isShow =true;
				tv_comment.setText(dc_MStageRDesc.rDesc);
			}
			
			if (dc_MStageRDesc.rPicId !=0) {
				iv_pic.setVisibility(View.VISIBLE);
				isShow =true;
				String imageUrl = UriUtil.getUriPicture(dc_MStageRDesc.rPicId, screenWidth);
				AsyncImageUtil2.loadIcon(new AsyncImageUtil(), iv_pic, dc_MStageRDesc.rPicId, 0, imageUrl);
				
				iv_pic.setTag(dc_MStageRDesc.rPicId);
				iv_pic.setOnClickListener(this);
			}else {
				iv_pic.setVisibility(View.GONE);
				iv_pic.setOnClickListener(null);
			}
			
			
			// The footer is only ever made visible here; it is never hidden again.
			if (isShow) {
				ll_footerView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void refreshUI(){
		// Submission rules are worked out only when the submit button is shown; otherwise
		// submission simply stays off.
		if (as_P_StageForHole != null && needShowTopMenu) {
			if (as_P_StageForHole.lLastMartrixGameOn != 0) {
				// Both times are turned into seconds so they can be compared with today's value.
				long lLastMartrixGameOn = DateUtil.getTargetSecond(as_P_StageForHole.lLastMartrixGameOn);
				long today = DateUtil.getTodaySecond();
				// A last game time still in the future means not every group has finished, so
				// submission is blocked.
				if (today >= lLastMartrixGameOn) {
					// The window is 259200 seconds. A last game 2 days ago gives 172800, which is
					// allowed; 4 days ago gives 345600, which is blocked.
					if (today - lLastMartrixGameOn <= 3 * 24 * 60 * 60) { //结束比赛3天内可以更新
						isCanSubmit = true;
					}else {
						isCanSubmit = false;
						hint = "比赛已经结束3天了,不能再提交或修改赛程的比赛结果";
						bt_submit.setBackgroundResource(R.drawable.btn_green_on);
					}
					
				}else {
					isCanSubmit = false;
					hint = "该赛程还有小组未结束比赛,请在所有小组结束比赛后,提交该赛程的比赛结果!";
					bt_submit.setBackgroundResource(R.drawable.btn_green_on);
				}
			}else {
				isCanSubmit = false;
				hint = "该赛程还未分组，暂不能提交成绩!";
				bt_submit.setBackgroundResource(R.drawable.btn_green_on);
			}
		}else {
			isCanSubmit = false;
		}
		
		// This relies on as_P_StageForHole being non-null, which the handler's message 3 ensures.
		if (StringUtil.isNotNull(as_P_StageForHole.stageName)) {
			tv_stage_name.setText(as_P_StageForHole.stageName);
		}
		
		if (as_P_StageForHole.tMatrix == null || as_P_StageForHole.tMatrix.size() <= 0) {
			lv.setVisibility(View.GONE);
			tv_no_data.setVisibility(View.VISIBLE);
			return;
		}
			
		List<AS_P_TM_TMatrix> matrixs = new ArrayList<AS_P_TM_TMatrix>();
		// Only matchups that have groups are listed. With three matchups where one has an empty
		// sGroups, the adapter gets two.
		for (AS_P_TM_TMatrix tmMatrix : as_P_StageForHole.tMatrix) {
			if (tmMatrix.sGroups != null && tmMatrix.sGroups.size() > 0) {
				matrixs.add(tmMatrix);
			}
		}
		
		if (matrixs.size() > 0) {
			lv.setVisibility(View.VISIBLE);
			tv_no_data.setVisibility(View.GONE);
			adapter.setDatas(matrixs);
		}else {
			lv.setVisibility(View.GONE);
			tv_no_data.setVisibility(View.VISIBLE);
		}
		
		
		// The footer build below repeats the logic of onActivityResult, using the fetched result.
		if (dc_MStageRDesc == null) {
			return;
		}
		
		boolean isShow =false;
		if (StringUtil.isNotNull(dc_MStageRDesc.rDesc)) {
			isShow =true;
			tv_comment.setText(dc_MStageRDesc.rDesc);
		}
		
		if (dc_MStageRDesc.rPicId !=0) {
			iv_pic.setVisibility(View.VISIBLE);
			isShow =true;
			String imageUrl = UriUtil.getUriPicture(dc_MStageRDesc.rPicId, screenWidth);
			AsyncImageUtil2.loadIcon(new AsyncImageUtil(), iv_pic, dc_MStageRDesc.rPicId, 0, imageUrl);
			
			iv_pic.setTag(dc_MStageRDesc.rPicId);
			iv_pic.setOnClickListener(this);
		}else {
			iv_pic.setVisibility(View.GONE);
			iv_pic.setOnClickListener(null);
		}
		
		
		if (isShow) {
			ll_footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row sits at position getCount(), so this check keeps footer taps away from
		// getItem.
		if (position < adapter.getCount()) {
			AS_P_TM_TMatrix as_TM_TMatrix = (AS_P_TM_TMatrix) adapter.getItem(position);
			if (as_TM_TMatrix != null && as_TM_TMatrix.sGroups != null && as_TM_TMatrix.sGroups.size() > 0) {
				List<AS_SMGroup> list = sortData(as_TM_TMatrix.sGroups);
				
				int team1WinCount = 0, team2WinCount = 0;
				String team1Name = "",team2Name = "";
				// The first team fills the team1 values and the second the team2 values; any
				// further teams are ignored.
				List<AS_P_STM_Team> teams = as_TM_TMatrix.teams;
				if (teams != null && teams.size() > 0) {
					int teamPosition = 0;
					for (AS_P_STM_Team team : teams) {
						switch (teamPosition) {
						case 0:
							team1WinCount = team.matchWinCount;
							team1Name = team.brevTName;
							break;
						case 1:
							team2WinCount = team.matchWinCount;
							team2Name = team.brevTName;
							break;
							
						default:
							break;
						}
						teamPosition++;
					}
				}
				
				// Navigation happens only if sortData produced at least one two-player group.
				if (list.size() != 0) {
					Bundle bundle = new Bundle();
					bundle.putString("team1Name", team1Name);
					bundle.putString("team2Name",team2Name);
					bundle.putString("courseName", courseName);
					bundle.putInt("matchRule", matchRule);
					bundle.putInt("matchStageId",matchStageId);
					bundle.putInt("team1WinCount", team1WinCount);
					bundle.putInt("team2WinCount", team2WinCount);
					bundle.putSerializable("sGroups", (Serializable) list);
					goToOthers(TeamMatchAnalysisForHoleDetailActivity.class, bundle);
				}
			}
		}
	}
	
	/**
	 * Splits each group into two two-player groups, one for players 0 and 1 and one for players 2
	 * and 3. Each pair gets its own status and remaining-hole count, while hole, name and ids are
	 * copied to both. Players A, B, C, D become [{A,B}, {C,D}], where the first pair takes
	 * oneUp/twoUp and the second threeUp/fourUp. With three players only {A,B} is added, with one
	 * player nothing is added, and players past the fourth are ignored.
	 */
	private List<AS_SMGroup> sortData(List<AS_P_SMGroup> sGroups){
		List<AS_SMGroup> list = new ArrayList<AS_SMGroup>();
		if (sGroups != null && sGroups.size() != 0) {
			for (AS_P_SMGroup smGroup : sGroups) {
				
				AS_SMGroup oTGroup = new AS_SMGroup();
				oTGroup.matchStatus = smGroup.oTMatchStatus;
				oTGroup.remHoleCnt = smGroup.oTRemHoleCnt;
				
				oTGroup.openHoleNo = smGroup.openHoleNo;
				oTGroup.sGName = smGroup.sGName;
				oTGroup.sID = smGroup.sID;
				oTGroup.stageGroupId = smGroup.stageGroupId;

				AS_SMGroup tFGroup = new AS_SMGroup();
				tFGroup.matchStatus = smGroup.tFMatchStatus;
				tFGroup.remHoleCnt = smGroup.tFRemHoleCnt;
				
				tFGroup.openHoleNo = smGroup.openHoleNo;
				tFGroup.sGName = smGroup.sGName;
				tFGroup.sID = smGroup.sID;
				tFGroup.stageGroupId = smGroup.stageGroupId;
				
				
				List<AS_SMPlayer> oTPlayers = new ArrayList<AS_SMPlayer>();
				List<AS_SMPlayer> tFPlayers = new ArrayList<AS_SMPlayer>();
			
				int count = 0;
				// count is a player's position within this group, so it restarts at 0 for each
				// group.
				for (AS_P_SMPlayer p_SMPlayer : smGroup.sGPlayers) {
					AS_SMPlayer as_SMPlayer = new AS_SMPlayer();
					as_SMPlayer.name = p_SMPlayer.name;
					as_SMPlayer.teamId = p_SMPlayer.teamId;
					as_SMPlayer.uId = p_SMPlayer.uId;
					
					switch (count) {
					case 0:
						oTGroup.team1Up = smGroup.oneUp;
						oTPlayers.add(as_SMPlayer);
						break;
					case 1:
						oTPlayers.add(as_SMPlayer);
						oTGroup.team2Up = smGroup.twoUp;
						oTGroup.sGPlayers = oTPlayers;
						// A pair is added to the result only once its second player is reached.
						list.add(oTGroup);
						break;
						
						
					case 2:
						tFGroup.team1Up = smGroup.threeUp;
						tFPlayers.add(as_SMPlayer);
						break;
					case 3:
						tFPlayers.add(as_SMPlayer);
						tFGroup.team2Up = smGroup.fourUp;
						tFGroup.sGPlayers = tFPlayers;
						list.add(tFGroup);
						break;
					}
					
					count++;
				}
			}
		}
		return list;
	}
	
	/**
	 * Binds one row per matchup: its name, date, both teams' short names and logos, and the win
	 * score.
	 */
	private class MyAdapter extends BaseAdapter{
		private List<AS_P_TM_TMatrix> mItems;
		private AsyncImageUtil mAsyncImageUtil;
		private Context context;
		
		public MyAdapter(Context context) {
			this.context = context;
			mAsyncImageUtil = new AsyncImageUtil();
		}
		
		@Override
		public int getCount() {
			// Before setDatas is called, the list reports no rows.
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			// No bounds check here; onItemClick limits position to getCount() first.
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			AS_P_TM_TMatrix item = mItems.get(position);
			ViewHolder holder;
			// Recycled rows reuse their ViewHolder stored as the view tag, avoiding repeated
			// findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.team_match_analysis_for_2t_hole_item, null);
				holder.tv_stage_group_name = (TextView) convertView.findViewById(R.id.tv_stage_group_name);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				
				holder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
				holder.tv_left_name = (TextView) convertView.findViewById(R.id.tv_left_name);
				holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
				holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
				holder.tv_right_name = (TextView) convertView.findViewById(R.id.tv_right_name);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// These are cleared first because a recycled row would otherwise keep the previous
			// matchup's name or date when the new one has none.
			holder.tv_stage_group_name.setText("");
			holder.tv_date.setText("");
			if (StringUtil.isNotNull(item.tMatrixNm)) {
				holder.tv_stage_group_name.setText("对阵名:" + item.tMatrixNm);
			}
			if (item.lGameOn != 0) {
				String lGameOn = DateUtil.getDateString(item.lGameOn, DateUtil.sdfyyyy_MM_dd);
				holder.tv_date.setText("比赛时间:" + lGameOn);
			}
			
			
			if (item.teams != null && item.teams.size() > 0) {
				int count = 0;
				int team1Equal = 0, team2Equal = 0, team1MatchWinCount = 0, team2MatchWinCount = 0;
				for (AS_P_STM_Team team : item.teams) {
					// Team logos are requested at width 120, with a placeholder drawable while
					// loading.
					String imageUrl = UriUtil.getUriPicture(team.teamLogoId, 120);
					switch (count) {
					case 0:
						team1MatchWinCount = team.matchWinCount;
						team1Equal = team.matchEaqueCount;
						holder.tv_left_name.setText("" + team.brevTName);
						AsyncImageUtil2.loadIcon(mAsyncImageUtil, holder.iv_left, team.teamLogoId, R.drawable.nologo, imageUrl);
						break;
					case 1:
						team2MatchWinCount = team.matchWinCount;
						team2Equal = team.matchEaqueCount;
						holder.tv_right_name.setText("" + team.brevTName);
						AsyncImageUtil2.loadIcon(mAsyncImageUtil, holder.iv_right, team.teamLogoId, R.drawable.nologo, imageUrl);
						break;

					default:
						break;
					}
					count++;
				}
				
				// The draw line appears only when both teams report the same non-zero draw count.
				// For example, 2 wins to 1 with 1 draw each shows "2:1" plus "平局:1场", while zero
				// draws shows just "2:1".
				if (team1Equal != 0 && team1Equal == team2Equal) {
					holder.tv_score.setText(team1MatchWinCount + ":" + team2MatchWinCount + "\n平局:" + team1Equal + "场");
				}else {
					holder.tv_score.setText(team1MatchWinCount + ":" + team2MatchWinCount);
				}
			}
			
			return convertView;
		}

		/**
		 * Keeps the caller's list itself rather than a copy, then redraws the list.
		 */
		public void setDatas(List<AS_P_TM_TMatrix> items){
			mItems = items;
			notifyDataSetChanged();
		}
		
	}
	
	private static class ViewHolder{
		TextView tv_stage_group_name;
		ImageView iv_left,iv_right;
		TextView tv_left_name,tv_score,tv_right_name;
		TextView tv_date;
	}
	
	/**
	 * Created during activity construction on the main thread, so every message below runs on the
	 * UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 1 shows the progress bar, 2 dismisses it, and 3 fills the screen from the fetched
			// data.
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
