/*
 * Shows one team's per-player results for a match stage, passed in the launch bundle, as a striped
 * list in MyAdapter. Tapping a player either shows a hint or opens a live-score screen chosen by
 * matchRule. That screen gets the course, stage id, rule and the player's group id. setLayout
 * reads stageName and as_PAR_Team, so it relies on initIntentData having filled these fields
 * before onCreate runs. init must follow setLayout because it uses the adapter and ll_title
 * created there.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.AS_StageForPar.AS_PAR_SPlayer;
import com.solrenor.structure.AS_StageForPar.AS_PAR_Team;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.utils.StringUtil;

import java.util.List;

public class TeamMatchAnalysisForParDetailActivity extends BaseActivity implements OnItemClickListener {

	private LinearLayout ll_title ;
	/**
	 * Team whose sPlayers list backs the adapter; the list is shared by reference, not copied.
	 */
	private AS_PAR_Team as_PAR_Team ;
	private TextView tv_stage_name ;
	private String stageName ;
	private String courseName ;
	private MyAdapter adapter ;
	private int matchStageId ;
	private int matchRule ;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		as_PAR_Team = (AS_PAR_Team) bundle.getSerializable("as_PAR_Team");
		stageName = bundle.getString("stageName");
		courseName = bundle.getString("courseName");
		matchStageId = bundle.getInt("matchStageId");
		matchRule = bundle.getInt("matchRule");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_analysis_par_detail);
		setLayout();
		init();
	}
	
	private void init(){
		// The column header row starts hidden in setLayout and is shown only when there is at
		// least one player.
		if(as_PAR_Team!=null && as_PAR_Team.sPlayers!=null && as_PAR_Team.sPlayers.size()>0){
			ll_title.setVisibility(View.VISIBLE);
		}
		
		// A null sPlayers list is accepted here, because getCount then reports zero rows.
		adapter.setDatas(as_PAR_Team.sPlayers);
	}

	private void setLayout() {
		((Button)findViewById(R.id.ib_result)).setOnClickListener(this);
		TextView tv_title = (TextView)findViewById(R.id.tv_orderyard_title);
		tv_stage_name = (TextView) findViewById(R.id.tv_stage_name);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);
		
		ListView lv = (ListView)findViewById(R.id.list);
		lv.setOnItemClickListener(this);
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);
		
		if(StringUtil.isNotNull(stageName)){
			tv_stage_name.setText(stageName);
		}
		
		if(as_PAR_Team!=null && StringUtil.isNotNull(as_PAR_Team.brevTeamName)){
			// The title becomes the team's short name followed by a fixed suffix, and keeps its
			// layout text when the name is empty.
			tv_title.setText(as_PAR_Team.brevTeamName+"队员成绩");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		AS_PAR_SPlayer as_PAR_SPlayer = (AS_PAR_SPlayer) adapter.getItem(position);
		if(as_PAR_SPlayer!=null){
			// A group id of 0 means the player has no group yet, so there is no score to open and
			// a hint is shown instead.
			if(as_PAR_SPlayer.sGroupId==0){
				String msg = "亲~，暂无比赛成绩,请稍后查看!";
				SingleHintDialog dialog = new SingleHintDialog(this,"温馨提示",msg);
				dialog.show();
			}else{
				// These four extras are the whole input of the live screens; courseName,
				// matchStageId and matchRule are passed through unchanged from this screen's own
				// bundle.
				Bundle bundle = new Bundle();
				bundle.putString("courseName", courseName);
				bundle.putInt("matchStageId", matchStageId);
				bundle.putInt("matchRule", matchRule);
				bundle.putInt("stageGroupId", as_PAR_SPlayer.sGroupId);
				// matchRule picks the live screen. The PAR_* and HOLE_4P* rules open
				// TeamMatchLiveActivity, and HOLE_P_* open the per-hole screen. Any other value
				// only shows a hint dialog.
				switch (matchRule) {
				case MatchRuleEnum.PAR_1111:
				case MatchRuleEnum.PAR_4P4B:
				case MatchRuleEnum.PAR_4P2B:
				case MatchRuleEnum.HOLE_4P4B:
				case MatchRuleEnum.HOLE_4P2B:
					goToOthers(TeamMatchLiveActivity.class,bundle);
					break;
				case MatchRuleEnum.HOLE_P_4T4P4B:
				case MatchRuleEnum.HOLE_P_2T4P4B:
					goToOthers(TeamMatchLiveForPersionHoleActivity.class,bundle);
					break;
				default:
					SingleHintDialog dialog = new SingleHintDialog(this,"温馨提示","比赛模式有误,请升级到最新版本!");
					dialog.show();
					break;
				}
			}
		}
	}
	
	private class MyAdapter extends BaseAdapter {
		private Context context ;
		private List<AS_PAR_SPlayer> mItems ;
		
		private MyAdapter(Context context){
			this.context = context ;
		}
		
		@Override
		public int getCount() {
			// Returning 0 for a null list keeps ListView from calling getItem or getView before
			// setDatas supplies data.
			return mItems==null?0:mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the id, so ids are not stable if the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AS_PAR_SPlayer item = mItems.get(position);
			ViewHolder holder = null ;
			// The view-holder pattern: a new row is inflated only when there is no recycled view,
			// and the looked-up child views are cached in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.team_match_analysis_par_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_1);
				holder.tv_total_par = (TextView) convertView.findViewById(R.id.tv_2);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_3);
				holder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_4);
				holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_title);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
				// Recycled rows still hold the previous player's text, so every field is cleared
				// before the current item is applied.
				holder.tv_name.setText("");
				holder.tv_ranking.setText("");
				holder.tv_status.setText("");
				holder.tv_total_par.setText("");
				
				if(StringUtil.isNotNull(item.name)){
					holder.tv_name.setText(item.name);
				}
				
				// totalPar is shown as a number even when it is 0 or negative.
				holder.tv_total_par.setText(item.totalPar+"");
				
				if(!item.unCompletedScore){
					holder.tv_status.setText("完成");
				}else{
					holder.tv_status.setText("未完成");
				}
				
				// A rank of 0 or below means no rank, shown as "--". For example, rankNo 3 shows
				// "3" and rankNo 0 shows "--".
				if(item.rankNo>0){
					holder.tv_ranking.setText(item.rankNo+"");
				}else{
					holder.tv_ranking.setText("--");
				}
				
				// Zebra striping by position: rows 0, 2, 4 get the table color and rows 1, 3, 5
				// get white. It is set on every call, so recycled rows never keep the wrong
				// stripe.
				if (position % 2 == 0) {
					holder.ll_item.setBackgroundResource(R.color.team_match_table_item);
				} else {
					holder.ll_item.setBackgroundResource(R.color.white);
				}
			
			return convertView;
		}
		
		/**
		 * Replaces the list reference and triggers a redraw; changes made later to the same list
		 * show only after another notify.
		 */
		public void setDatas(List<AS_PAR_SPlayer> mItems){
			this.mItems = mItems ;
			this.notifyDataSetChanged();
		}
	}
	
	private static class ViewHolder {
		public TextView tv_name;
		public TextView tv_total_par;
		public TextView tv_status;
		public TextView tv_ranking;
		public LinearLayout ll_item;
	}
}
