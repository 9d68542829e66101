/*
 * Shows the groups of one match stage as a list. A worker thread fetches the stage through
 * DataUtil and posts numbered messages to the handler. The handler shows and hides the progress
 * bar, then either fills the adapter or shows the empty-data text. Tapping a group opens a
 * live-score screen chosen by the stage's match rule, and a row's call button asks for
 * confirmation before dialling the scorer. Subclasses set isShowScorer before onCreate and
 * override goToTeamMatchSC, which the handler calls on message 4.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.CommonDialog;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.structure.ActInfo;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.SAG_ForLobby;
import com.solrenor.structure.SAG_ForScorer;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.AsyncImageUtil2;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

public class TeamMatchSingleStageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, CommonClickListener {

	/**
	 * Read from the intent extras in initIntentData and used as the stage to fetch; getInt yields
	 * 0 when the extra is missing.
	 */
	protected int matchStageId;

	/**
	 * Written by the worker thread in requestData and read on the handler's thread after message
	 * 3. It is null until a fetch returns a stage.
	 */
	protected SAG_ForLobby sag_ForLobby;
	protected MyAdapter adapter;
	protected String matchStageNm;

	/** 是否显示记分员的信息 */
	protected boolean isShowScorer;

	private TextView tv_title;
	private TextView tv_no_data;
	private ListView list;

	@Override
	protected void initIntentData(Bundle bundle) {
		matchStageId = bundle.getInt("matchStageId");
		matchStageNm = bundle.getString("matchStageNm");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_single_stage);
		setLayout();
		requestData();
	}

	private void setLayout() {

		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_orderyard_title);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		list = (ListView) findViewById(R.id.list);
		adapter = new MyAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		// When no stage name was passed, the title keeps the text from the layout.
		if (StringUtil.isNotNull(matchStageNm)) {
			tv_title.setText(matchStageNm);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;

		case R.id.bt_call_phone:
			// The tag holds the scorer's phone number set by getView. It is kept in currentPhoneNm
			// because the dialog's callback, onClick(Object), receives no number of its own.
			if (v.getTag() != null && v.getTag() instanceof String) {
				currentPhoneNm = (String) v.getTag();
				if (StringUtil.isNotNull(currentPhoneNm)) {
					CommonDialog dialog = new CommonDialog(this, "拨打电话",
							"确定呼叫" + currentPhoneNm + "吗?", this);
					dialog.show();
				}
			}
			break;
		}
	}

	/**
	 * Message 2 is sent whatever the fetch returns, so the progress bar is always dismissed.
	 * Message 3 is sent only for a non-null stage, so a failed fetch leaves the list as it was.
	 */
	private void requestData() {
		new Thread() {
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				sag_ForLobby = dataUtil.getSingleStage(matchStageId, baseParams);
				handler.sendEmptyMessage(2);
				if (sag_ForLobby != null) {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	/**
	 * Created with the activity, so the worker's messages run their UI changes on the activity's
	 * thread rather than the worker. Codes: 1 shows progress, 2 hides it, 3 binds
	 * sag_ForLobby.groupLists, and 4 hands an ActInfo to goToTeamMatchSC.
	 */
	protected Handler handler = new Handler() {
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
				if (sag_ForLobby.groupLists == null
						|| sag_ForLobby.groupLists.size() <= 0) {
					list.setVisibility(View.GONE);
					tv_no_data.setVisibility(View.VISIBLE);
				} else {
					adapter.setDatas(sag_ForLobby.groupLists);
					list.setVisibility(View.VISIBLE);
					tv_no_data.setVisibility(View.GONE);
				}
				break;
				
			case 4:
				// Message 4 carries its payload in obj; anything other than an ActInfo is ignored.
				if(msg.obj!=null && msg.obj instanceof ActInfo){
					ActInfo actInfo = (ActInfo) msg.obj;
					goToTeamMatchSC(actInfo);
				}
				break;

			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SAG_ForScorer.SAG_Group item = (SAG_ForScorer.SAG_Group) adapter
				.getItem(position);
		if (item != null) {

			// A stageGroupId of 0 marks a group with no results yet, so only a hint is shown and
			// no screen opens.
			if (item.stageGroupId == 0) {
				String msg = "亲~，暂无比赛成绩,请稍后查看!";
				SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示",
						msg);
				dialog.show();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("courseName", sag_ForLobby.courseName);
				bundle.putInt("matchStageId", sag_ForLobby.matchStageId);
				bundle.putInt("matchRule", sag_ForLobby.matchRule);
				bundle.putInt("stageGroupId", item.stageGroupId);

				// The PAR_* and HOLE_4P* rules open TeamMatchLiveActivity, and HOLE_P_* open the
				// per-hole screen. Any other rule only shows a hint dialog.
				switch (sag_ForLobby.matchRule) {
				case MatchRuleEnum.PAR_1111:
				case MatchRuleEnum.PAR_4P4B:
				case MatchRuleEnum.PAR_4P2B:
				case MatchRuleEnum.HOLE_4P4B:
				case MatchRuleEnum.HOLE_4P2B:
					goToOthers(TeamMatchLiveActivity.class, bundle);
					break;
					
				case MatchRuleEnum.HOLE_P_4T4P4B:
				case MatchRuleEnum.HOLE_P_2T4P4B:
					goToOthers(TeamMatchLiveForPersionHoleActivity.class, bundle);
					break;

				default:
					SingleHintDialog dialog = new SingleHintDialog(this,
							"温馨提示", "比赛模式有误,请升级到最新版本!");
					dialog.show();
					break;
				}
			}
		}
	}

	/**
	 * Does nothing here; the manager subclass overrides it to open the scorecard screen.
	 */
	protected void goToTeamMatchSC(ActInfo actInfo) {
		
	}

	/**
	 * 打电话的窗口传参
	 */
	private String currentPhoneNm;

	/**
	 * Confirm callback of the CommonDialog opened by the call button. It dials the number last
	 * stored by onClick(View), and ACTION_CALL places the call directly instead of opening the
	 * dialer.
	 */
	@Override
	public void onClick(Object object) {
		Intent callPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ currentPhoneNm));
		startActivity(callPhone);
	}

	protected class MyAdapter extends BaseAdapter {

		/**
		 * Holds the groups from the latest setDatas call; getCount returns 0 until then.
		 */
		private List<SAG_ForScorer.SAG_Group> mItems;
		private Context context;
		private AsyncImageUtil mAsyncImageUtil;

		public MyAdapter(Context context) {
			this.context = context;
			mAsyncImageUtil = new AsyncImageUtil();
		}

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SAG_ForScorer.SAG_Group item = mItems.get(position);
			ViewHolder holder;
			// A row is inflated and wired only when no recycled view is offered. The ViewHolder
			// kept in the view's tag saves repeating the findViewById lookups. The call button's
			// listener is the activity, whose onClick reads the number from the button's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.team_match_single_stage_item, null);
				holder.tv_group_name = (TextView) convertView
						.findViewById(R.id.tv_group_name);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tv_scorer = (TextView) convertView
						.findViewById(R.id.tv_scorer);
				holder.bt_call = (Button) convertView
						.findViewById(R.id.bt_call_phone);
				holder.bt_call.setOnClickListener(TeamMatchSingleStageActivity.this);

				holder.tv_alias_1 = (TextView) convertView
						.findViewById(R.id.tv_alias_1);
				holder.tv_team_name_1 = (TextView) convertView
						.findViewById(R.id.tv_team_name_1);
				holder.iv_icon_1 = (ImageView) convertView
						.findViewById(R.id.iv_icon_1);

				holder.tv_alias_2 = (TextView) convertView
						.findViewById(R.id.tv_alias_2);
				holder.tv_team_name_2 = (TextView) convertView
						.findViewById(R.id.tv_team_name_2);
				holder.iv_icon_2 = (ImageView) convertView
						.findViewById(R.id.iv_icon_2);

				holder.tv_alias_3 = (TextView) convertView
						.findViewById(R.id.tv_alias_3);
				holder.tv_team_name_3 = (TextView) convertView
						.findViewById(R.id.tv_team_name_3);
				holder.iv_icon_3 = (ImageView) convertView
						.findViewById(R.id.iv_icon_3);

				holder.tv_alias_4 = (TextView) convertView
						.findViewById(R.id.tv_alias_4);
				holder.tv_team_name_4 = (TextView) convertView
						.findViewById(R.id.tv_team_name_4);
				holder.iv_icon_4 = (ImageView) convertView
						.findViewById(R.id.iv_icon_4);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are recycled, so every text and icon is cleared first. Otherwise a group with fewer
			// players or no date would show the previous row's values.
			holder.tv_date.setText("");
			holder.tv_group_name.setText("");

			holder.tv_alias_1.setText("");
			holder.tv_team_name_1.setText("");
			holder.iv_icon_1.setImageResource(R.drawable.sns_default_icon_70);

			holder.tv_alias_2.setText("");
			holder.tv_team_name_2.setText("");
			holder.iv_icon_2.setImageResource(R.drawable.sns_default_icon_70);

			holder.tv_alias_3.setText("");
			holder.tv_team_name_3.setText("");
			holder.iv_icon_3.setImageResource(R.drawable.sns_default_icon_70);

			holder.tv_alias_4.setText("");
			holder.tv_team_name_4.setText("");
			holder.iv_icon_4.setImageResource(R.drawable.sns_default_icon_70);

			// The scorer line and call button show only when isShowScorer is set. The button also
			// needs a non-empty phone number, which it then carries as its tag.
			if (isShowScorer) {
				holder.tv_scorer.setVisibility(View.VISIBLE);
				if (StringUtil.isNotNull(item.scorerAlias)) {
					holder.tv_scorer.setText("记分员:" + item.scorerAlias);
				} else {
					holder.tv_scorer.setText("未设置记分员");
				}

				if (StringUtil.isNotNull(item.scorerCPhone)) {
					holder.bt_call.setTag(item.scorerCPhone + "");
					holder.bt_call.setVisibility(View.VISIBLE);
				} else {
					holder.bt_call.setVisibility(View.GONE);
				}
			} else {
				holder.tv_scorer.setVisibility(View.GONE);
				holder.bt_call.setVisibility(View.GONE);
			}

			if (StringUtil.isNotNull(item.sGName)) {
				holder.tv_group_name.setText(item.sGName);
			}

			// An lGameOn of 0 means no date, so the cleared date text stays empty.
			if (item.lGameOn != 0) {
				String lGameOn = DateUtil.getDateString(item.lGameOn,
						DateUtil.sdfyyyy_MM_dd);
				holder.tv_date.setText(lGameOn + "");
			}

			// Players fill the four slots in list order through the counter i. A fifth or later
			// player matches no case and is not shown. Each avatar starts from the default icon
			// set above before loadIcon is called with the player's URL.
			if (item.sGPlayers != null && item.sGPlayers.size() > 0) {
				int i = 0;
				for (SAG_ForScorer.SAG_Player player : item.sGPlayers) {
					String imageUrl = UriUtil.getUriPicture(
							player.avatorId, 105, 17, "E8E8E8");
					switch (i) {
					case 0:
						holder.tv_alias_1.setText(player.name + "");
						holder.tv_team_name_1.setText("("
								+ (player.teamAbbrNm) + ")");
						AsyncImageUtil2.loadIcon(mAsyncImageUtil,
								holder.iv_icon_1, player.avatorId,
								R.drawable.sns_add, imageUrl);
						break;

					case 1:
						holder.tv_alias_2.setText(player.name + "");
						holder.tv_team_name_2.setText("("
								+ (player.teamAbbrNm) + ")");
						AsyncImageUtil2.loadIcon(mAsyncImageUtil,
								holder.iv_icon_2, player.avatorId,
								R.drawable.sns_add, imageUrl);
						break;

					case 2:
						holder.tv_alias_3.setText(player.name + "");
						holder.tv_team_name_3.setText("("
								+ (player.teamAbbrNm) + ")");
						AsyncImageUtil2.loadIcon(mAsyncImageUtil,
								holder.iv_icon_3, player.avatorId,
								R.drawable.sns_add, imageUrl);
						break;

					case 3:
						holder.tv_alias_4.setText(player.name + "");
						holder.tv_team_name_4.setText("("
								+ (player.teamAbbrNm) + ")");
						AsyncImageUtil2.loadIcon(mAsyncImageUtil,
								holder.iv_icon_4, player.avatorId,
								R.drawable.sns_add, imageUrl);
						break;
					}
					i += 1;
				}

			}

			return convertView;
		}

		/**
		 * Keeps a reference to the given list, not a copy, and then redraws the rows.
		 */
		public void setDatas(List<SAG_ForScorer.SAG_Group> mItems) {
			this.mItems = mItems;
			notifyDataSetChanged();
		}

	}

	/**
	 * Slots 1 to 4 each pair a player's alias, team abbreviation and avatar with the same position
	 * in the group's player list.
	 */
	private static class ViewHolder {
		public TextView tv_group_name;
		public TextView tv_date;
		public TextView tv_scorer;
		public Button bt_call;

		public TextView tv_alias_1;
		public TextView tv_team_name_1;
		public ImageView iv_icon_1;

		public TextView tv_alias_2;
		public TextView tv_team_name_2;
		public ImageView iv_icon_2;

		public TextView tv_alias_3;
		public TextView tv_team_name_3;
		public ImageView iv_icon_3;

		public TextView tv_alias_4;
		public TextView tv_team_name_4;
		public ImageView iv_icon_4;
	}

}
