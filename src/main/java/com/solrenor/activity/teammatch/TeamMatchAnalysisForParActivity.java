/*
 * Shows stage statistics for a par-based team match: a list of teams with total par, completion
 * and rank, and a footer with the stage's result comment and picture. onCreate binds the views,
 * then requestData fetches the stage and its result on a worker thread. The handler shows and
 * hides progress and runs refreshUI on the thread that built it. refreshUI decides whether the
 * "设置赛程结果" button may submit and hands the teams to the adapter. Tapping a team opens its detail
 * screen. Submitting opens the result editor with request code 1, and onActivityResult merges what
 * it returns into dc_MStageRDesc and redraws the footer.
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
import com.solrenor.structure.AS_StageForPar;
import com.solrenor.structure.AS_StageForPar.AS_PAR_Team;
import com.solrenor.structure.DC_MStageRDesc;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.AsyncImageUtil2;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

public class TeamMatchAnalysisForParActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private int matchStageId;
	private String stageName;
	private AS_StageForPar as_StageForPar;
	/**
	 * Controls both whether the submit button is visible and whether refreshUI can ever set
	 * isCanSubmit.
	 */
	private boolean needShowTopMenu;
	private int screenWidth;

	private MyAdapter adapter;
	private TextView tv_stage_name;
	private LinearLayout ll_title;
	private ImageView iv_pic;
	private LinearLayout ll_footerView;
	private TextView tv_comment;

	private DC_MStageRDesc dc_MStageRDesc;

	private Button bt_submit;
	private String courseName;
	private int matchRule;

	private String hint;
	/**
	 * Starts false and hint starts null, so pressing submit before data arrives does nothing, not
	 * even a toast.
	 */
	private boolean isCanSubmit;

	// ------------Override Function-------------
	@Override
	protected void initIntentData(Bundle bundle) {
		matchStageId = bundle.getInt("matchStageId");
		stageName = bundle.getString("stageName");
		needShowTopMenu = bundle.getBoolean("needShowTopMenu");
		screenWidth = bundle.getInt("screenWidth");
		courseName = bundle.getString("courseName");
		matchRule = bundle.getInt("matchRule");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_analysis_par);
		setLayout();
		requestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_result:
			finish();
			break;
		case R.id.bt_edit:
			Bundle b = new Bundle();
			b.putInt("matchStageId", matchStageId);
			b.putString("courseName", courseName);
			b.putInt("matchRule", matchRule);
			goToOthers(TeamMatchAllPersonsRankingActivity.class, b);
			break;
		case R.id.bt_save:
			// Only a stage that refreshUI found grouped, finished and at most three days past its
			// last game reaches the editor. Otherwise the reason stored in hint is toasted.
			if (isCanSubmit) {
				Bundle bundle = new Bundle();
				bundle.putInt("matchStageId", matchStageId);
				bundle.putString("clsName", getClass().getName());
				if (dc_MStageRDesc != null) {
					bundle.putInt("rPicId", dc_MStageRDesc.rPicId);
					bundle.putString("rDesc", dc_MStageRDesc.rDesc);
				}
				// Request code 1 must match the check in onActivityResult, or the returned text
				// and picture are ignored.
				goToOthersForResult(TeamMatchStageWriteResultActivity.class, bundle, 1);
			} else {
				if (StringUtil.isNotNull(hint)) {
					Toast.makeText(TeamMatchAnalysisForParActivity.this, hint, Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.iv_pic:
			// The picture carries its id as a tag only after a picture was drawn, so a click
			// without it does nothing.
			if (v.getTag() != null && (v.getTag() instanceof Integer)) {
				int picId = (Integer) v.getTag();
				Bundle b2 = new Bundle();
				b2.putInt("picID", picId);
				goToOthers(SNSChatPicForOneActivity.class, b2);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer is the list's last position, equal to getCount, so this check keeps footer
		// clicks from reaching getItem.
		if (position < adapter.getCount()) {
			AS_PAR_Team as_PAR_Team = (AS_PAR_Team) adapter.getItem(position);
			if (as_PAR_Team != null) {
				Bundle bundle = new Bundle();
				bundle.putString("stageName", stageName);
				bundle.putSerializable("as_PAR_Team", as_PAR_Team);
				bundle.putString("courseName", courseName);
				bundle.putInt("matchStageId", matchStageId);
				bundle.putInt("matchRule", matchRule);
				goToOthers(TeamMatchAnalysisForParDetailActivity.class, bundle);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// Merges rather than replaces: a blank rDesc or a zero rPicId keeps the earlier value. The
		// footer is only ever made visible here, never hidden.
		if (requestCode == 1 && data != null) {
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

			// 刷新
			if (dc_MStageRDesc != null) {
				boolean isShow = false;
				if (StringUtil.isNotNull(dc_MStageRDesc.rDesc)) {
					isShow = true;
					tv_comment.setText(dc_MStageRDesc.rDesc);
				}

				if (dc_MStageRDesc.rPicId != 0) {
					iv_pic.setVisibility(View.VISIBLE);
					isShow = true;
					String picUrl = UriUtil.getUriPicture(dc_MStageRDesc.rPicId, screenWidth);
					AsyncImageUtil async = new AsyncImageUtil();
					AsyncImageUtil2.loadIcon(async, iv_pic, dc_MStageRDesc.rPicId, 0, picUrl);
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
	 * Caches one row's views in the row's tag, so getView finds them again without repeated
	 * lookups.
	 */
	private static class ViewHolder {
		public TextView tv_team_name;
		public TextView tv_total_par;
		public TextView tv_status;
		public TextView tv_ranking;
		public LinearLayout ll_item;
	}

	// ------------Private Function-------------

	private void setLayout() {
		((Button) findViewById(R.id.bt_result)).setOnClickListener(this);
		Button bt_menu = (Button) findViewById(R.id.bt_edit);
		bt_menu.setText("个人排名");
		bt_menu.setTextSize(16);
		bt_menu.setOnClickListener(this);

		bt_submit = (Button) findViewById(R.id.bt_save);
		bt_submit.setText("设置赛程结果");
		bt_submit.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("赛程统计");

		tv_stage_name = (TextView) findViewById(R.id.tv_stage_name);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);

		ListView lv = (ListView) findViewById(R.id.list);
		// The footer stays hidden until refreshUI or onActivityResult finds a comment or a picture
		// to show.
		View footerView = LayoutInflater.from(this).inflate(R.layout.team_match_stage_result_view, null);
		iv_pic = (ImageView) footerView.findViewById(R.id.iv_pic);
		tv_comment = (TextView) footerView.findViewById(R.id.tv_comment);
		ll_footerView = (LinearLayout) footerView.findViewById(R.id.ll_footerView);
		ll_footerView.setVisibility(View.GONE);
		lv.addFooterView(footerView);

		adapter = new MyAdapter(TeamMatchAnalysisForParActivity.this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		// 显示赛程名称
		if (StringUtil.isNotNull(stageName)) {
			tv_stage_name.setText(stageName);
		}
		if (needShowTopMenu) {// 显示动作按钮
			bt_submit.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
		} else {
			bt_submit.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Message 1 shows progress, 2 dismisses it, and 3 redraws. These UI calls run on the thread
	 * whose looper the handler was built with, not on the fetch thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://显示进度条
				mMyProgressBar.show("");
				break;
			case 2://隐藏进度条
				mMyProgressBar.dismiss();
				break;
			case 3:
				refreshUI();
				break;
			}
		};
	};

	/**
	 * Both fields are written from the worker thread and read by refreshUI only after message 3.
	 * If the stage fetch returns null, no redraw happens, the list stays empty and submitting
	 * stays off.
	 */
	private void requestData() {
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);

				as_StageForPar = dataUtil.getTeamMatchAnalysisForPar(matchStageId, baseParams);
				dc_MStageRDesc = dataUtil.getMatchStageResult(matchStageId, baseParams);

				handler.sendEmptyMessage(2);
				if (as_StageForPar != null) {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	private void refreshUI() {
		// 改变提交按钮的可见

		if (needShowTopMenu && as_StageForPar != null) {
			// A zero last-game time is read as "not yet grouped". Otherwise both times are
			// compared in seconds. 259200 is 3 × 24 × 3600, so a stage that ended 172800 s ago (2
			// days) can be submitted, while one at 345600 s (4 days) gets the three-day hint.
			if (as_StageForPar.lLastMartrixGameOn != 0) {
				long lLastMartrixGameOn = DateUtil.getTargetSecond(as_StageForPar.lLastMartrixGameOn);
				long currentTime = DateUtil.getTodaySecond();
				if (currentTime >= lLastMartrixGameOn) {// 已经结束赛程,判断是否已超过3天
					if (currentTime - lLastMartrixGameOn <= 259200) {// 可以修改,可以提交
						isCanSubmit = true;
					} else {
						// 不可以提交
						isCanSubmit = false;
						hint = "比赛已经结束3天了,不能再提交或修改赛程的比赛结果";
						// Every case that blocks submitting swaps in this background; the eligible
						// case keeps the layout's own background.
						bt_submit.setBackgroundResource(R.drawable.btn_green_on);
					}
				} else {
					// 未结束比赛,改变按钮入口
					isCanSubmit = false;
					hint = "该赛程还有小组未结束比赛,请在所有小组结束比赛后,提交该赛程的比赛结果!";
					bt_submit.setBackgroundResource(R.drawable.btn_green_on);
				}
			} else {// 未分组
				isCanSubmit = false;
				hint = "该赛程还未分组，暂不能提交成绩!";
				bt_submit.setBackgroundResource(R.drawable.btn_green_on);
			}
		} else {
			isCanSubmit = false;
		}

		// The column header and the footer result are filled only when there is at least one team;
		// an empty stage shows neither.
		if (as_StageForPar.teams != null && as_StageForPar.teams.size() > 0) {
			ll_title.setVisibility(View.VISIBLE);
			// 刷新
			if (dc_MStageRDesc != null) {
				boolean isShow = false;
				if (StringUtil.isNotNull(dc_MStageRDesc.rDesc)) {
					isShow = true;
					tv_comment.setText(dc_MStageRDesc.rDesc);
				}

				if (dc_MStageRDesc.rPicId != 0) {
					iv_pic.setVisibility(View.VISIBLE);
					isShow = true;
					String picUrl = UriUtil.getUriPicture(dc_MStageRDesc.rPicId, screenWidth);
					AsyncImageUtil async = new AsyncImageUtil();
					AsyncImageUtil2.loadIcon(async, iv_pic, dc_MStageRDesc.rPicId, 0, picUrl);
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

		// A null teams list gives getCount 0, so the list simply empties.
		adapter.setDatas(as_StageForPar.teams);
	}

	// ------------Private Class-------------

	private class MyAdapter extends BaseAdapter {

		private Context context;
		private List<AS_PAR_Team> mItems;

		private MyAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Reached only for positions below getCount, so mItems is non-null here.
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AS_PAR_Team as_PAR_Team = mItems.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.team_match_analysis_par_item, null);
				holder.tv_team_name = (TextView) convertView.findViewById(R.id.tv_1);
				holder.tv_total_par = (TextView) convertView.findViewById(R.id.tv_2);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_3);
				holder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_4);

				holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A reused row may hold another team's text, so all four cells are cleared before
			// filling.
			holder.tv_team_name.setText("");
			holder.tv_ranking.setText("");
			holder.tv_status.setText("");
			holder.tv_total_par.setText("");

			// 赋值
			if (StringUtil.isNotNull(as_PAR_Team.brevTeamName)) {
				holder.tv_team_name.setText(as_PAR_Team.brevTeamName);
			}

			// 赋值
			holder.tv_total_par.setText(as_PAR_Team.totalPar + "");

			// 赋值
			if (!as_PAR_Team.unCompletedScore) {

				holder.tv_status.setText("完成");
			} else {
				holder.tv_status.setText("未完成");
			}
			// 赋值-排名
			if (!as_PAR_Team.unCompletedScore && as_PAR_Team.rankNo > 0) {
				holder.tv_ranking.setText(as_PAR_Team.rankNo + "");
			} else {
				holder.tv_ranking.setText("--");
			}
			// 设置颜色
			if (position % 2 == 0) {
				holder.ll_item.setBackgroundResource(R.color.team_match_table_item);
			} else {
				holder.ll_item.setBackgroundResource(R.color.white);
			}
			return convertView;
		}

		/**
		 * Keeps the caller's list itself, then tells the ListView to redraw from it.
		 */
		public void setDatas(List<AS_PAR_Team> datas) {
			this.mItems = datas;
			notifyDataSetChanged();
		}
	}
}
