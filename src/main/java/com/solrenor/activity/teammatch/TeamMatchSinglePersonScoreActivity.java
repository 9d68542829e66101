/*
 * Shows every game one player took part in within a match, using alias, matchId and playerUid from
 * the intent bundle. onCreate builds the views and then starts a worker thread that fetches a
 * PlayerAllGames through DataUtil. The thread posts numbered messages to the main-thread handler,
 * which shows and hides the progress bar and then fills the adapter or shows the empty-data text.
 * Tapping a row reads its first group's stageGroupId and matchRule to open a live-score screen or
 * show a hint dialog.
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
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.PlayerAllGames;
import com.solrenor.structure.SGL_Player;
import com.solrenor.structure.SGMatchLists;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

/**
 * 某参赛者参加的所有比赛列表
 */
public class TeamMatchSinglePersonScoreActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView tv_title;
	private ListView lv;
	private MyAdapter adapter;
	private int matchId; // 比赛id
	private String alias; // 参赛者姓名
	private int playerUid; // uid
	private TextView tv_no_data;
	/**
	 * Written by the worker thread and read by the handler's case 3, which is sent only after this
	 * is non-null, so the handler can dereference it.
	 */
	private PlayerAllGames playerAllGames;

	@Override
	protected void initIntentData(Bundle bundle) {
		this.alias = bundle.getString("alias");
		this.matchId = bundle.getInt("matchId");
		this.playerUid = bundle.getInt("playerUid");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_single_persion_score);
		setLayout();
		reqeustData();
	}
	
	/**
	 * The network call runs off the main thread, and every view change goes through the handler: 1
	 * before the call, 2 after it whatever the result, and 3 only on a non-null result. On a null
	 * result, the list and the empty text keep their current visibility.
	 */
	private void reqeustData() {
		new Thread() {
			@Override
			public void run() {
				DataUtil du = new DataUtil();
				handler.sendEmptyMessage(1);
				playerAllGames = du.getAllGames(matchId, playerUid, baseParams);
				handler.sendEmptyMessage(2);
				if (playerAllGames != null) {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so the Handler binds to the
	 * main looper and handleMessage may touch views.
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
				// A null or empty stage list counts as no data: the list is hidden and tv_no_data
				// is shown instead.
				if (playerAllGames.sGLists != null
						&& playerAllGames.sGLists.size() > 0) {
					lv.setVisibility(View.VISIBLE);
					tv_no_data.setVisibility(View.GONE);
					adapter.setDatas(playerAllGames.sGLists);
				} else {
					lv.setVisibility(View.GONE);
					tv_no_data.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

	};

	/**
	 * Must run before reqeustData, because the handler uses lv, adapter and tv_no_data. The title
	 * is changed only when alias passes StringUtil.isNotNull.
	 */
	private void setLayout() {
		((Button) this.findViewById(R.id.ib_result)).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_orderyard_title);
		lv = (ListView) findViewById(R.id.list);
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		if(StringUtil.isNotNull(alias)){
		tv_title.setText(alias+"参加的所有比赛");
		}
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		tv_no_data.setText("暂无参赛信息,请稍后再试...");

	}

	/**
	 * Only the ib_result button is handled; it closes this screen.
	 */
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		SGMatchLists.StageList item = (SGMatchLists.StageList) adapter
				.getItem(position);
		// Rows without any group do nothing on tap. Only the first group's stageGroupId is used.
		if (item != null && item.smGroups != null && item.smGroups.size() != 0) {
			int stageGroupId = item.smGroups.get(0).stageGroupId;
			// A stageGroupId of 0 shows the no-results-yet hint instead of navigating.
			if (stageGroupId == 0) {
				String title = "温馨提示";
				String contentTip = "亲~，暂无比赛成绩,请稍后查看!";
				SingleHintDialog dialog = new SingleHintDialog(this, title,
						contentTip);
				dialog.show();
			} else {
				// The target screen receives the course name, stage id, rule and group id in this
				// bundle.
				Bundle bundle = new Bundle();
				bundle.putString("courseName", item.courseName);
				bundle.putInt("matchStageId", item.matchStageId);
				bundle.putInt("matchRule", item.matchRule);
				bundle.putInt("stageGroupId", stageGroupId);
				// The PAR_* and HOLE_4P* rules open TeamMatchLiveActivity and HOLE_P_* open the
				// per-hole page; any other rule only gets an upgrade hint.
				switch (item.matchRule) {
				case MatchRuleEnum.PAR_1111:
				case MatchRuleEnum.PAR_4P4B:
				case MatchRuleEnum.PAR_4P2B:
				case MatchRuleEnum.HOLE_4P4B:
				case MatchRuleEnum.HOLE_4P2B:
					goToOthers(TeamMatchLiveActivity.class, bundle);
					break;
				case MatchRuleEnum.HOLE_P_4T4P4B:
				case MatchRuleEnum.HOLE_P_2T4P4B:
					goToOthers(TeamMatchLiveForPersionHoleActivity.class,
							bundle);
					break;

				default:
					String title = "温馨提示";
					String contentTip = "比赛模式有误,请升级到最新版本!";
					SingleHintDialog dialog = new SingleHintDialog(this, title,
							contentTip);
					dialog.show();
					break;
				}
			}
		}
	}

	/**
	 * Holds one SGMatchLists.StageList per row. mItems stays null until setDatas runs, and
	 * getCount then returns 0, so getItem and getView are never reached while mItems is null.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<SGMatchLists.StageList> mItems;
		private Context context;
		private AsyncImageUtil mAsyncImageUtil;

		private MyAdapter(Context context) {
			this.context = context;
			this.mAsyncImageUtil = new AsyncImageUtil();

		}

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {

			// There is no bounds or null check here; positions come from the ListView, which is
			// limited by getCount.
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SGMatchLists.StageList item = mItems.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.team_match_single_persion_score_item, null);
				holder.tv_stage_group_name = (TextView) convertView
						.findViewById(R.id.tv_stage_group_name);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tv_matchRule = (TextView) convertView
						.findViewById(R.id.tv_matchRule);
				holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
				holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
				holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
				holder.iv_4 = (ImageView) convertView.findViewById(R.id.iv_4);

				holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
				holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
				holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
				holder.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled through convertView, so every slot is cleared first. For example,
			// a four-player row reused for a two-player item would otherwise keep the old third
			// and fourth avatars and names.
			holder.iv_1.setBackgroundDrawable(null);
			holder.iv_2.setBackgroundDrawable(null);
			holder.iv_3.setBackgroundDrawable(null);
			holder.iv_4.setBackgroundDrawable(null);

			holder.tv_1.setText("");
			holder.tv_2.setText("");
			holder.tv_3.setText("");
			holder.tv_4.setText("");
			holder.tv_stage_group_name.setText("");
			holder.tv_date.setText("");
			// Each row shows only its first group's name, date and players.
			if (item.smGroups != null && item.smGroups.size() > 0) {

				SGMatchLists.SGL_Group smGroup = item.smGroups.get(0);
				List<SGL_Player> listPlayer = smGroup.sGPlayers;

				if (StringUtil.isNotNull(smGroup.sGName)) {
					holder.tv_stage_group_name.setText(smGroup.sGName);
				}
				// lGameOn is formatted with DateUtil.sdfyyyy_MM_dd only when positive; 0 leaves
				// the date blank.
				if (smGroup.lGameOn > 0) {
					String str_date = DateUtil.getDateString(smGroup.lGameOn,
							DateUtil.sdfyyyy_MM_dd);
					holder.tv_date.setText(str_date);

				}
				String mRStr = StringUtil.matchRule(context,item.matchRule);
				holder.tv_matchRule.setText(mRStr);
				if (listPlayer != null && listPlayer.size() > 0) {

					// i is the slot index. Players 0 to 3 fill iv_1/tv_1 through iv_4/tv_4, and
					// any fifth or later player falls to default and is not shown.
					int i = 0;
					for (SGL_Player player : listPlayer) {
						StringBuilder sb = new StringBuilder("");
						if (StringUtil.isNotNull(player.name)) {
							sb.append(player.name);
						}
						if (StringUtil.isNotNull(player.teamAbbrNm)) {
							// The team abbreviation goes on its own line in parentheses. For
							// example, name "Ann" and team "T1" give "Ann\n(T1)", and a missing
							// name gives just "\n(T1)".
							sb.append("\n(" + player.teamAbbrNm + ")");
						}
						// The avatar URL is built from the player's avatorId; loadIcon receives
						// sns_default_icon_120 together with it.
						String picUrl = UriUtil.getUriPicture(player.avatorId,
								105, 17, "E8E8E8");
						switch (i) {
						case 0:
							loadIcon(mAsyncImageUtil, holder.iv_1, picUrl,
									R.drawable.sns_default_icon_120);
							holder.tv_1.setText(sb.toString());
							break;
						case 1:
							loadIcon(mAsyncImageUtil, holder.iv_2, picUrl,
									R.drawable.sns_default_icon_120);
							holder.tv_2.setText(sb.toString());
							break;
						case 2:
							loadIcon(mAsyncImageUtil, holder.iv_3, picUrl,
									R.drawable.sns_default_icon_120);
							holder.tv_3.setText(sb.toString());
							break;
						case 3:
							loadIcon(mAsyncImageUtil, holder.iv_4, picUrl,
									R.drawable.sns_default_icon_120);
							holder.tv_4.setText(sb.toString());
							break;

						default:
							break;
						}
						i++;
					}

				}

			}

			return convertView;
		}

		/**
		 * Stores the given list reference as is and triggers a redraw; later changes made to that
		 * list show up on the next redraw.
		 */
		public void setDatas(List<SGMatchLists.StageList> list) {
			mItems = list;
			notifyDataSetChanged();
		}

	}

	/**
	 * Caches a row's child views in the row's tag, so findViewById runs once per inflated row
	 * rather than on every getView.
	 */
	private static class ViewHolder {
		public TextView tv_stage_group_name;
		public TextView tv_date; // 比赛时间
		public ImageView iv_1;
		public ImageView iv_2;
		public ImageView iv_3;
		public ImageView iv_4;
		public TextView tv_1;
		public TextView tv_2;
		public TextView tv_3;
		public TextView tv_4;
		public TextView tv_matchRule;
	}

}
