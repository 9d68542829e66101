/*
 * Feeds an ExpandableListView with two groups of players: group 0 is the ranked table and group 1
 * a plain score table, each built from the matching inner list. getChildView picks a row layout
 * through one of the getView methods, which store that row's widgets in the shared holder field,
 * and the matching fill method then writes into that same holder, so each get must run directly
 * before its fill. itemContent sets how many extra columns a ranked row shows, gameRule sets which
 * player values go into them, and rankListIsEmpty with errMsg swaps the first ranked rows for an
 * error layout.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.RankList;

import java.util.List;

/**
 * @description 排行首页排行榜的适配器
 */
public class TeamRankListAdapter extends BaseExpandableListAdapter {

	private Context context;

	/**
	 * Outer index is the group (0 ranked, 1 unranked); an inner list may be null, which counts as
	 * zero children.
	 */
	private List<List<RankList.SCPlayer>> list;

	/**
	 * Widgets of the row most recently inflated; replaced by each getView1, getView2 or getView4
	 * call and read right after by the fill methods.
	 */
	private ViewHolder holder;

	/**
	 * When true, children 0 to 2 of group 0 become a ranked row, the error text and a placeholder.
	 */
	private boolean rankListIsEmpty;// 排行榜是否为空

	private String errMsg;// 排行榜错误返回信息

	/**
	 * 1 fills one score column, 2 fills three, any other value fills two; see fillView1.
	 */
	private int gameRule;// 比赛规则

	/**
	 * 4 hides the second and third extra columns, 5 hides only the third; other values keep all
	 * three.
	 */
	private int itemContent;// 排行榜展示内容

	public TeamRankListAdapter(Context context,
			List<List<RankList.SCPlayer>> list, int itemContent, int gameRule,
			boolean rankListIsEmpty, String errMsg) {
		this.context = context;
		this.list = list;
		this.itemContent = itemContent;
		this.gameRule = gameRule;
		this.rankListIsEmpty = rankListIsEmpty;
		this.errMsg = errMsg;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition) != null ? list.get(groupPosition).size()
				: 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Group data is never needed because headers are built from the position alone.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition) != null ? list.get(groupPosition).get(
				childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		// Header chosen by position only; a third or later group gets a null view.
		switch (groupPosition) {
		case 0:
				view = View.inflate(context, R.layout.team_ranklist_group_item,
						null);
			break;
		case 1:
			view = View.inflate(context, R.layout.team_unranklist_item, null);
			final TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
			view.setBackgroundResource(R.drawable.team_rank_bg_1);
			tv_item.setText(context.getString(R.string.no_rank_persons));
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		int type = 0;
		// Fetched before any branch; it may be null, which the branches below handle.
		RankList.SCPlayer item = list.get(groupPosition).get(childPosition);
		// Empty ranked list: child 0 shows a ranked row, child 1 the error message, child 2 the
		// placeholder; any further child keeps the passed convertView and type stays 0, so nothing
		// is filled.
		if (rankListIsEmpty && groupPosition == 0) {
			switch (childPosition) {
			case 0:
				convertView = getView1();
				type = 1;
				break;
			case 1:
				convertView = getView2();
				type = 2;
				break;
			case 2:
				convertView = getView3();
				type = 3;
				break;
			default:
				break;
			}
		} else {
			// A null player in the ranked group gets the placeholder instead of a ranked row.
			if (groupPosition == 0) {

				if (item != null) {
					convertView = getView1();
					type = 1;
				} else {
					convertView = getView3();
					type = 3;
				}
			} else {
				convertView = getView4();
				type = 4;
			}
		}

		// type records which layout was just set up, so only the matching fill runs; type 3 sets
		// up no holder and so gets no fill.
		switch (type) {
		case 1:
			fillView1(childPosition, item);
			break;
		case 2:
			fillView2(errMsg);
			break;
		case 4:
			fillView4(childPosition, item);
			break;
		default:
			break;
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/*
	 * 获取排行榜的item
	 */
	private View getView1() {
		// A new holder and a freshly inflated view on every call; convertView is not reused.
		holder = new ViewHolder();
		View view = View.inflate(context, R.layout.team_ranklist_item, null);
		holder.iv_medal = (ImageView) view.findViewById(R.id.iv_medal);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_rank_num = (TextView) view.findViewById(R.id.tv_rank_num);
		holder.tv_other_1 = (TextView) view.findViewById(R.id.tv_other_1);
		holder.tv_other_2 = (TextView) view.findViewById(R.id.tv_other_2);
		holder.tv_other_3 = (TextView) view.findViewById(R.id.tv_other_3);
		holder.bg_medal = (LinearLayout) view.findViewById(R.id.bg_medal);
		holder.ll_other_1 = (LinearLayout) view.findViewById(R.id.ll_other_1);
		holder.ll_other_2 = (LinearLayout) view.findViewById(R.id.ll_other_2);
		holder.ll_other_3 = (LinearLayout) view.findViewById(R.id.ll_other_3);
		holder.ll_name = (LinearLayout) view.findViewById(R.id.ll_name);
		holder.ll_name.setBackgroundDrawable(null);
		// itemContent 4 leaves one extra column visible and 5 leaves two, while fillView1 writes
		// one, three or two columns depending on gameRule.
		switch (itemContent) {
		case 4:
			holder.ll_other_2.setVisibility(View.GONE);
			holder.ll_other_3.setVisibility(View.GONE);
			break;
		case 5:
			holder.ll_other_3.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		return view;
	}

	/*
	 * 排行榜错误消息
	 */
	private View getView2() {
		holder = new ViewHolder();
		// Shares the error layout with getView3, but only this view binds the text field that
		// fillView2 writes.
		View view = View.inflate(context, R.layout.team_ranklist_errmsg, null);
		holder.errMsg = (TextView) view.findViewById(R.id.tv_errmsg);
		return view;

	}

	/*
	 * 记分榜为空响应排行榜为空的item
	 */
	private View getView3() {
		// empty View
		View view = View.inflate(context, R.layout.team_ranklist_errmsg, null);
		// No holder is set up here, which is why getChildView runs no fill for type 3.
		return view;
	}

	/*
	 * 获取得分榜的item
	 */
	private View getView4() {
		holder = new ViewHolder();
		View view = View.inflate(context, R.layout.team_unranklist_item2, null);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_total_par = (TextView) view.findViewById(R.id.tv_total_par);
		return view;

	}

	private void fillView1(int childPosition, RankList.SCPlayer item) {

		if (item != null) {
			// Ranks 1, 2 and 3 get gold, silver and bronze medal images; any other rank clears the
			// medal background.
			switch (item.rankNo) {
			case 1:
				holder.iv_medal.setBackgroundResource(R.drawable.team_gold_medal);
				break;
			case 2:
				holder.iv_medal
						.setBackgroundResource(R.drawable.team_silver_medal);
				break;
			case 3:
				holder.iv_medal
						.setBackgroundResource(R.drawable.team_bronze_medal);
				break;
			default:
				holder.iv_medal.setBackgroundDrawable(null);
				break;
			}
			holder.tv_name.setText(item.name);
			holder.tv_rank_num.setText(item.rankNo + "");

			// Example: gameRule 2 writes handicap, net and total into columns 1 to 3; a rule other
			// than 1 or 2 writes handicap and score into columns 1 and 2.
			if (gameRule == 1) { // 标准
				holder.tv_other_1.setText(item.totalPar + "");
			} else if (gameRule == 2) {
				holder.tv_other_1.setText(item.calHandcap + "");
				holder.tv_other_2.setText(item.netPar + "");
				holder.tv_other_3.setText(item.totalPar + "");
			} else {
				holder.tv_other_1.setText(item.calHandcap + "");
				holder.tv_other_2.setText(item.calTotalScore + "");
			}
		}

		// Backgrounds go by row position, not rank: rows 0, 1, 2 get bg_2, bg_3, bg_4 and every
		// later row bg_5, even when the player is null.
		switch (childPosition) {
		case 0:
			holder.bg_medal.setBackgroundResource(R.drawable.team_rank_bg_2);
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_2);
			holder.tv_rank_num.setBackgroundResource(R.drawable.team_rank_bg_2);
			holder.tv_other_1.setBackgroundResource(R.drawable.team_rank_bg_2);
			holder.tv_other_2.setBackgroundResource(R.drawable.team_rank_bg_2);
			holder.tv_other_3.setBackgroundResource(R.drawable.team_rank_bg_2);
			break;
		case 1:
			holder.bg_medal.setBackgroundResource(R.drawable.team_rank_bg_3);
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_3);
			holder.tv_rank_num.setBackgroundResource(R.drawable.team_rank_bg_3);
			holder.tv_other_1.setBackgroundResource(R.drawable.team_rank_bg_3);
			holder.tv_other_2.setBackgroundResource(R.drawable.team_rank_bg_3);
			holder.tv_other_3.setBackgroundResource(R.drawable.team_rank_bg_3);
			break;
		case 2:
			holder.bg_medal.setBackgroundResource(R.drawable.team_rank_bg_4);
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_4);
			holder.tv_rank_num.setBackgroundResource(R.drawable.team_rank_bg_4);
			holder.tv_other_1.setBackgroundResource(R.drawable.team_rank_bg_4);
			holder.tv_other_2.setBackgroundResource(R.drawable.team_rank_bg_4);
			holder.tv_other_3.setBackgroundResource(R.drawable.team_rank_bg_4);
			break;
		default:
			holder.bg_medal.setBackgroundResource(R.drawable.team_rank_bg_5);
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_5);
			holder.tv_rank_num.setBackgroundResource(R.drawable.team_rank_bg_5);
			holder.tv_other_1.setBackgroundResource(R.drawable.team_rank_bg_5);
			holder.tv_other_2.setBackgroundResource(R.drawable.team_rank_bg_5);
			holder.tv_other_3.setBackgroundResource(R.drawable.team_rank_bg_5);
			break;
		}

	}

	private void fillView2(String errMsg) {
		// Relies on getView2 having just set holder.errMsg.
		holder.errMsg.setText(errMsg);
	}

	private void fillView4(int childPosition, RankList.SCPlayer item) {

		// Child 0 of the score group is a header row with the column labels; its player entry, if
		// any, is not shown.
		if (childPosition == 0) {
			holder.tv_name.setText(context.getString(R.string.player_name));
			holder.tv_total_par.setText(context
					.getString(R.string.score_total_hint));
		} else {
			if (item != null) {
				holder.tv_name.setText(item.name + "");
				holder.tv_total_par.setText(item.totalPar + "");
			}
		}

		// Offset by one against fillView1: the header row takes bg_1, so player rows 1 to 3 get
		// bg_2 to bg_4 and later rows bg_5.
		switch (childPosition) {
		case 0:
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_1);
			holder.tv_total_par.setBackgroundResource(R.drawable.team_rank_bg_1);
			break;
		case 1:
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_2);
			holder.tv_total_par.setBackgroundResource(R.drawable.team_rank_bg_2);
			break;
		case 2:
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_3);
			holder.tv_total_par.setBackgroundResource(R.drawable.team_rank_bg_3);
			break;
		case 3:
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_4);
			holder.tv_total_par.setBackgroundResource(R.drawable.team_rank_bg_4);
			break;
		default:
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_5);
			holder.tv_total_par.setBackgroundResource(R.drawable.team_rank_bg_5);
			break;
		}

	}

	/**
	 * One holder type serves every row layout; each getView method binds only the fields its
	 * layout has and the rest stay null.
	 */
	private static class ViewHolder {
		ImageView iv_medal;
		TextView tv_name;
		TextView tv_rank_num;
		TextView tv_other_1;
		TextView tv_other_2;
		TextView tv_other_3;
		TextView tv_total_par;
		TextView errMsg;
		LinearLayout bg_medal;
		LinearLayout ll_other_1;
		LinearLayout ll_other_2;
		LinearLayout ll_other_3;
		LinearLayout ll_name;
	}
}
