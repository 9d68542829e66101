/*
 * Shows the per-matchup statistics of one match stage and the stage's result summary, and lets the
 * user open a matchup's detail or go on to record the stage result. requestData fetches the
 * statistics and the summary on a worker thread, then posts messages to the handler, which shows
 * or hides progress and calls refreshUI on the thread that created the activity. refreshUI decides
 * whether the submit button may be used, filters the matchups into MyAdapter, and fills the footer
 * with the summary text and picture. onActivityResult merges a summary returned by the write
 * screen into the same footer.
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
import com.solrenor.structure.AS_StageForHole;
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
 * 赛程统计
 */
@SuppressLint("HandlerLeak")
public class TeamMatchAnalysisForHoleActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView lv;
	private MyAdapter adapter;
	private boolean needShowTopMenu;// 是否要显示上传赛程结果按钮
	private Button bt_submit;
	private ImageView iv_pic;
	private TextView tv_comment;
	private int matchStageId;
	private String courseName;
	private int matchRule;
	private DC_MStageRDesc dc_MStageRDesc;
	private int screenWidth;
	private LinearLayout ll_footerView;
	private AS_StageForHole as_StageForHole;
	private TextView tv_stage_name;
	private TextView tv_no_data;
	private boolean isCanSubmit;// 是否可以提交赛程结果
	private String hint;// 不能提交时的提示

	@Override
	protected void initIntentData(Bundle b) {
		// setLayout reads needShowTopMenu, so these values must already be filled when onCreate
		// reaches setLayout.
		needShowTopMenu = b.getBoolean("needShowTopMenu");
		matchStageId = b.getInt("matchStageId");// 赛程ID
		courseName = b.getString("courseName");
		matchRule = b.getInt("matchRule");
		screenWidth = b.getInt("screenWidth");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_analysis_for_hole);
		setLayout();
		requestData();
	}

	private void setLayout() {
		((Button) findViewById(R.id.bt_back)).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("赛程统计");
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setText("设置赛程结果");
		bt_submit.setOnClickListener(this);
		tv_stage_name = (TextView) findViewById(R.id.tv_stage_name);
		lv = (ListView) findViewById(R.id.list);
		// The footer is inflated without a parent and added before setAdapter, which older
		// ListView versions require; it stays hidden until a summary text or picture exists.
		View v = LayoutInflater.from(this).inflate(
				R.layout.team_match_stage_result_view, null);
		iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
		tv_comment = (TextView) v.findViewById(R.id.tv_comment);
		ll_footerView = (LinearLayout) v.findViewById(R.id.ll_footerView);
		ll_footerView.setVisibility(View.GONE);
		lv.addFooterView(v);
		lv.setOnItemClickListener(this);
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);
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
		case R.id.bt_submit:// 上传赛程结果
			// isCanSubmit stays false until refreshUI grants it, so a tap before the data arrives
			// is refused, and with no hint set nothing is shown.
			if (!isCanSubmit) {// 不能提交成绩
				if (StringUtil.isNotNull(hint))
					Toast.makeText(this, hint, Toast.LENGTH_LONG).show();
				return;
			}
			// 去上传赛程结果
			Bundle b = new Bundle();
			b.putInt("matchStageId", matchStageId);
			b.putString("clsName", getClass().getName());
			// The current summary goes along with the request, so the write screen receives what
			// is already stored for this stage.
			if (dc_MStageRDesc != null) {
				b.putInt("rPicId", dc_MStageRDesc.rPicId);
				b.putString("rDesc", dc_MStageRDesc.rDesc);
			}
			goToOthersForResult(TeamMatchStageWriteResultActivity.class, b, 1);
			break;

		case R.id.rl_item:

			goToOthers(TeamMatchAnalysisForHoleDetailActivity.class);

			break;

		case R.id.bt_back:
			finish();
			break;
		case R.id.iv_pic:
			// The tag holds the summary picture id that refreshUI or onActivityResult set; a view
			// without an Integer tag opens nothing.
			if (v.getTag() != null && v.getTag() instanceof Integer) {
				int picId = (Integer) v.getTag();
				b = new Bundle();
				b.putInt("picID", picId);
				goToOthers(SNSChatPicForOneActivity.class, b);
			}
			break;
		}
	}

	/**
	 * Created with the no-argument constructor, it is bound to the Looper of the creating thread,
	 * so messages 1 and 2 toggle the progress bar and 3 runs refreshUI there instead of on the
	 * worker thread.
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
				refreshUI();
				break;
			}
		}
	};

	/**
	 * Both requests run one after the other on the worker thread and write the shared fields
	 * before message 3 is sent. refreshUI reads as_StageForHole's fields directly, so it is only
	 * posted when the statistics came back; otherwise the progress bar is dismissed and the empty
	 * list stays.
	 */
	private void requestData() {
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				// 先查询 赛程统计
				as_StageForHole = dataUtil.getTeamMatchAnalysisForHole(
						matchStageId, baseParams);
				// 查询赛程内容总结
				dc_MStageRDesc = dataUtil.getMatchStageResult(matchStageId,
						baseParams);
				handler.sendEmptyMessage(2);

				if (as_StageForHole != null) {
					handler.sendEmptyMessage(3);
				}
			};
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle b) {
		// Only non-empty values overwrite the summary: if the stored picture id is 57 and the
		// returned rPicId is 0, picture 57 stays and only the text may change.
		if (requestCode == 1 && b != null) {
			// 显示 赛程内容总结
			String rDesc = b.getString("rDesc");
			int rPicId = b.getInt("rPicId");

			if (dc_MStageRDesc == null)
				dc_MStageRDesc = new DC_MStageRDesc();
			if (StringUtil.isNotNull(rDesc)) {// 赛程内容
				dc_MStageRDesc.rDesc = rDesc;
			}
			if (rPicId != 0) {// 赛程总览
				dc_MStageRDesc.rPicId = rPicId;
			}
			// 显示赛程总览或者赛程描述
			boolean isShow = false;
			if (StringUtil.isNotNull(dc_MStageRDesc.rDesc)) {
				isShow = true;
				tv_comment.setText(dc_MStageRDesc.rDesc);
			}
			if (dc_MStageRDesc.rPicId != 0) {
				iv_pic.setVisibility(View.VISIBLE);
				isShow = true;
				String url = UriUtil.getUriPicture(dc_MStageRDesc.rPicId,
						screenWidth);
				AsyncImageUtil2.loadIcon(
						new AsyncImageUtil(), iv_pic, dc_MStageRDesc.rPicId,
						0, url);
				iv_pic.setTag(dc_MStageRDesc.rPicId);
				iv_pic.setOnClickListener(this);
			} else {
				iv_pic.setVisibility(View.GONE);
				iv_pic.setOnClickListener(null);
			}
			if (isShow)
				ll_footerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The submit rules apply only when needShowTopMenu is set; otherwise submitting is always
	 * refused. With an end time and now 2 days later (172800 s), 172800 is at most 259200, so
	 * submitting is allowed; at 4 days (345600 s) it is refused with the hint. Exactly 3 days
	 * still counts as allowed.
	 */
	private void refreshUI() {
		/*
		 * a.如果赛程未分组,赛程未结束,都不让编辑 b.赛程结束3天后也不让编辑
		 */
		if (as_StageForHole != null && needShowTopMenu) {
			// A zero value is treated as a stage whose groups have not been set up, so no end time
			// can be checked.
			if (as_StageForHole.lLastMartrixGameOn != 0) {
				long matchEndTime = DateUtil
						.getTargetSecond(as_StageForHole.lLastMartrixGameOn);
				long nowTime = DateUtil.getTodaySecond();
				if (nowTime >= matchEndTime) {// 说明所有的小组都已经结束了比赛
					// 看看 比赛结束多久了
					if (nowTime - matchEndTime <= 3 * 24 * 3600) {// 3天
						isCanSubmit = true;
					} else {// 大于3天不能提交成绩了
						isCanSubmit = false;
						hint = "比赛已经结束3天了,不能再提交或修改赛程的比赛结果";
						bt_submit.setBackgroundResource(R.drawable.btn_green_on);
					}
				} else {// 说明还有小组未结束比赛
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
			isCanSubmit = false;
		}

		// The stage name is only overwritten when the response carries a non-empty one.
		if (StringUtil.isNotNull(as_StageForHole.stageName)) {
			tv_stage_name.setText(as_StageForHole.stageName);
		}
		if (as_StageForHole.tMatrix != null
				&& as_StageForHole.tMatrix.size() > 0) {
			// Matchups without groups are dropped, so every row left has group data to pass on
			// when clicked.
			List<AS_StageForHole.AS_TM_TMatrix> items = new ArrayList<AS_StageForHole.AS_TM_TMatrix>();
			for (AS_StageForHole.AS_TM_TMatrix item : as_StageForHole.tMatrix) {
				if (item.sGroups != null && item.sGroups.size() > 0) {
					items.add(item);
				}
			}
			if (items.size() > 0) {
				lv.setVisibility(View.VISIBLE);
				tv_no_data.setVisibility(View.GONE);
				adapter.setDatas(items);
			} else {
				lv.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.VISIBLE);
			}
			// 显示 赛程内容总结
			if (dc_MStageRDesc != null) {
				// 显示赛程总览或者赛程描述
				boolean isShow = false;
				if (StringUtil.isNotNull(dc_MStageRDesc.rDesc)) {
					isShow = true;
					tv_comment.setText(dc_MStageRDesc.rDesc);
				}
				if (dc_MStageRDesc.rPicId != 0) {
					iv_pic.setVisibility(View.VISIBLE);
					isShow = true;
					String url = UriUtil.getUriPicture(dc_MStageRDesc.rPicId,
							screenWidth);
					AsyncImageUtil2.loadIcon(
							new AsyncImageUtil(), iv_pic, dc_MStageRDesc.rPicId,
							0, url);
					iv_pic.setTag(dc_MStageRDesc.rPicId);
					iv_pic.setOnClickListener(this);
				} else {
					iv_pic.setVisibility(View.GONE);
					iv_pic.setOnClickListener(null);
				}
				if (isShow)
					ll_footerView.setVisibility(View.VISIBLE);
			}
		} else {
			lv.setVisibility(View.GONE);
			tv_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row sits at position getCount(), so this check keeps a footer tap from being
		// read as a matchup.
		if (position < adapter.getCount()) {
			AS_StageForHole.AS_TM_TMatrix item = (AS_StageForHole.AS_TM_TMatrix) adapter.getItem(position);
			if (item == null || item.sGroups == null
					|| item.sGroups.size() == 0 || item.teams == null
					|| item.teams.size() == 0) {
				return;
			}
			String team1Name = "";// 队1名称
			String team2Name = "";// 队2名称
			// The first team in the list becomes team 1 and the second team 2; further teams are
			// ignored, and with a single team, team2Name stays empty.
			int i = 0;
			for (AS_StageForHole.AS_STM_Team as_STM_Team : item.teams) {
				switch (i) {
				case 0:
					team1Name = as_STM_Team.brevTName;
					break;
				case 1:
					team2Name = as_STM_Team.brevTName;
					break;
				default:
					break;
				}
				i++;
			}
			Bundle b = new Bundle();
			// The cast needs the runtime list to be Serializable, or a ClassCastException is
			// thrown here.
			b.putSerializable("sGroups", (Serializable) item.sGroups);
			b.putString("team1Name", team1Name);
			b.putString("team2Name", team2Name);
			b.putString("courseName", courseName);
			b.putInt("matchRule", matchRule);
			b.putInt("matchStageId", matchStageId);
			b.putInt("team1WinCount", item.team1WinCount);// 队1赢的洞
			b.putInt("team2WinCount", item.team2WinCount);// 队2赢的洞
			goToOthers(TeamMatchAnalysisForHoleDetailActivity.class, b);
		}
	}

	/**
	 * Holds the row's views, found once per inflated row and kept in the view tag for reuse.
	 */
	private static class ViewHolder {
		TextView tv_stage_group_name;// 对阵名
		TextView tv_date;// 比赛时间
		TextView tv_score;// 比分
		ImageView iv_left;// team1 球队logo
		TextView tv_left_name;// team1 球队名称
		ImageView iv_right;// team2 球队logo
		TextView tv_right_name;
	}

	/**
	 * 对阵列表适配器
	 */
	private class MyAdapter extends BaseAdapter {
		/**
		 * Set only through setDatas, which stores the given list reference and refreshes the list.
		 */
		private List<AS_StageForHole.AS_TM_TMatrix> mItems;// 小组赛成绩
		private Context context;
		private AsyncImageUtil mAsyncImageUtil;

		public MyAdapter(Context context) {
			super();
			this.context = context;
			mAsyncImageUtil = new AsyncImageUtil();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the list never asks for a row before setDatas has
			// run.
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
		public View getView(int position, View v, ViewGroup arg2) {
			AS_StageForHole.AS_TM_TMatrix item = mItems.get(position);
			ViewHolder vh = null;
			if (v == null) {
				vh = new ViewHolder();
				v = LayoutInflater.from(context).inflate(
						R.layout.team_match_analysis_for_hole_item, null);
				vh.tv_stage_group_name = (TextView) v
						.findViewById(R.id.tv_stage_group_name);
				vh.tv_date = (TextView) v.findViewById(R.id.tv_date);
				vh.tv_score = (TextView) v.findViewById(R.id.tv_score);
				vh.iv_left = (ImageView) v.findViewById(R.id.iv_left);
				vh.tv_left_name = (TextView) v.findViewById(R.id.tv_left_name);
				vh.iv_right = (ImageView) v.findViewById(R.id.iv_right);
				vh.tv_right_name = (TextView) v
						.findViewById(R.id.tv_right_name);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			// Recycled rows can still carry the previous matchup's name and date, so both are
			// cleared before the item's own values are applied.
			vh.tv_stage_group_name.setText("");
			vh.tv_date.setText("");
			// 对阵名
			if (StringUtil.isNotNull(item.tMatrixNm)) {
				vh.tv_stage_group_name.setText("对阵名:" + item.tMatrixNm);
			}
			// 比赛时间
			if (item.lGameOn != 0) {
				String lGameOn = DateUtil.getDateString(item.lGameOn,
						DateUtil.sdfyyyy_MM_dd);
				vh.tv_date.setText("比赛时间:" + lGameOn);
			}
			// 比分
			if (item.teamsDrawCount != 0) {
				vh.tv_score.setText(item.team1WinCount + ":" + item.team2WinCount
						+ "\n平" + item.teamsDrawCount + "局");
			} else {
				vh.tv_score.setText(item.team1WinCount + ":"
						+ item.team2WinCount);
			}

			// 两队名称和logo
			if (item.teams != null && item.teams.size() > 0) {
				int i = 0;
				for (AS_StageForHole.AS_STM_Team as_STM_Team : item.teams) {
					// Logos are requested at a size of 120 and show the nologo drawable as
					// placeholder; as in onItemClick, only the first two teams are placed, left
					// then right.
					String url = UriUtil.getUriPicture(as_STM_Team.teamLogoId,
							120);
					switch (i) {
					case 0:
						vh.tv_left_name.setText(as_STM_Team.brevTName + "");
						AsyncImageUtil2.loadIcon(
								mAsyncImageUtil, vh.iv_left,
								as_STM_Team.teamLogoId, R.drawable.nologo, url);
						break;
					case 1:
						vh.tv_right_name.setText(as_STM_Team.brevTName + "");
						AsyncImageUtil2.loadIcon(mAsyncImageUtil,
								vh.iv_right, as_STM_Team.teamLogoId,
								R.drawable.nologo, url);
						break;
					default:
						break;
					}
					i++;
				}
			} else {
				return v;
			}
			return v;
		}

		public void setDatas(List<AS_StageForHole.AS_TM_TMatrix> items) {
			this.mItems = items;
			notifyDataSetChanged();
		}
	}
}
