/*
 * Shows a flat list of players with rank, name and one or two score columns, reusing rows through
 * a tagged holder. isShow is read only when a row is first inflated and hides the second score
 * column; gameRule decides which player values are written. Every bind clears all texts and the
 * medal before filling, then colors the row by its position.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.RankList;

import java.util.List;

/**
 * Description 记分榜adatper
 */
public class TeamUnRankedListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Entries may be null, which leaves that row blank after the reset in getView.
	 */
	private List<RankList.SCPlayer> list;
	private boolean isShow;
	private int gameRule;

	public TeamUnRankedListAdapter(Context context,
			List<RankList.SCPlayer> list, boolean isShow, int gameRule) {
		this.context = context;
		this.list = list;
		this.isShow = isShow;
		this.gameRule = gameRule;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankList.SCPlayer item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.team_ranklist_item,
					null);
			holder.iv_medal = (ImageView) convertView
					.findViewById(R.id.iv_medal);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_rank_num = (TextView) convertView
					.findViewById(R.id.tv_rank_num);
			holder.tv_other_1 = (TextView) convertView
					.findViewById(R.id.tv_other_1);
			holder.tv_other_2 = (TextView) convertView
					.findViewById(R.id.tv_other_2);
			holder.bg_medal = (LinearLayout) convertView
					.findViewById(R.id.bg_medal);
			// Applied only at inflation; since isShow is fixed per adapter, every row it creates
			// gets the same column setup.
			if (!isShow) {
				holder.tv_other_2.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clearing first means a recycled row with a null player shows blanks instead of the
		// previous player's data.
		holder.iv_medal.setBackgroundDrawable(null);
		holder.tv_name.setText("");
		holder.tv_rank_num.setText("");
		holder.tv_other_1.setText("");
		holder.tv_other_2.setText("");

		if (item != null) {
			holder.tv_name.setText(item.name);
			holder.tv_rank_num.setText(item.rankNo + "");
			// Example: gameRule 2 shows handicap in column 1 and net in column 2; rule 1 fills
			// column 1 only, leaving column 2 blank from the reset above.
			if (gameRule == 1) { // 标准
				holder.tv_other_1.setText(item.totalPar + "");
			} else if (gameRule == 2) { // 差点
				holder.tv_other_1.setText(item.calHandcap + "");
				holder.tv_other_2.setText(item.netPar + "");
			} else {
				// Any other rule hides the whole row while it keeps its space in the list.
				convertView.setVisibility(View.INVISIBLE);
			}
		}

		// Background by list position: rows 0, 1, 2 use bg_2, bg_3, bg_4 and all later rows bg_5;
		// the medal image is only cleared here, never set.
		switch (position) {
		case 0:
			holder.bg_medal.setBackgroundResource(R.drawable.team_rank_bg_2);
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_2);
			holder.tv_rank_num.setBackgroundResource(R.drawable.team_rank_bg_2);
			holder.tv_other_1.setBackgroundResource(R.drawable.team_rank_bg_2);
			holder.tv_other_2.setBackgroundResource(R.drawable.team_rank_bg_2);
			break;
		case 1:
			holder.bg_medal.setBackgroundResource(R.drawable.team_rank_bg_3);
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_3);
			holder.tv_rank_num.setBackgroundResource(R.drawable.team_rank_bg_3);
			holder.tv_other_1.setBackgroundResource(R.drawable.team_rank_bg_3);
			holder.tv_other_2.setBackgroundResource(R.drawable.team_rank_bg_3);
			break;
		case 2:
			holder.bg_medal.setBackgroundResource(R.drawable.team_rank_bg_4);
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_4);
			holder.tv_rank_num.setBackgroundResource(R.drawable.team_rank_bg_4);
			holder.tv_other_1.setBackgroundResource(R.drawable.team_rank_bg_4);
			holder.tv_other_2.setBackgroundResource(R.drawable.team_rank_bg_4);
			break;
		default:
			holder.bg_medal.setBackgroundResource(R.drawable.team_rank_bg_5);
			holder.tv_name.setBackgroundResource(R.drawable.team_rank_bg_5);
			holder.tv_rank_num.setBackgroundResource(R.drawable.team_rank_bg_5);
			holder.tv_other_1.setBackgroundResource(R.drawable.team_rank_bg_5);
			holder.tv_other_2.setBackgroundResource(R.drawable.team_rank_bg_5);
			break;
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_medal;
		TextView tv_name;
		TextView tv_rank_num;
		TextView tv_other_1;
		TextView tv_other_2;
		LinearLayout bg_medal;
	}
}
