/*
 * Shows a flat list of provinces grouped by their word field, with a letter title above the first
 * row of each group and a pinned header on a PinnedHeaderListView. needTitle compares a row with
 * the previous one, and isMove compares it with the next one. The scroll listener passes the first
 * visible position to the list, which then uses getPinnedHeaderState and configurePinnedHeader for
 * that position.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.NewProvince;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.PinnedHeaderListView;

import java.util.List;

/**
 * 选择城市
 */
public class NewSelectCityAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

	private Context context;
	private List<NewProvince> list;

	public NewSelectCityAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List<NewProvince> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.new_letter_child_item, null);
			holder.tv_child = (TextView) convertView
					.findViewById(R.id.tv_child);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.ll_title = (LinearLayout) convertView
					.findViewById(R.id.ll_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewProvince item = list.get(position);
		holder.tv_child.setText(item.name + "");
		// Title visibility is set in both branches because rows are recycled.
		if (needTitle(position)) {
			holder.ll_title.setVisibility(View.VISIBLE);
			if (StringUtil.isNotNull(item.value))
				holder.tv_title.setText(item.word.toUpperCase());
		} else {
			holder.ll_title.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Example: words A, A, B give titles at positions 0 and 2. A missing item or a null word
	 * counts as no new group.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		NewProvince currentEntity = (NewProvince) getItem(position);
		NewProvince previousEntity = (NewProvince) getItem(position - 1);
		if (null == currentEntity || null == previousEntity) {
			return false;
		}
		String currentTitle = currentEntity.word;
		String previousTitle = previousEntity.word;
		if (null == previousTitle || null == currentTitle) {
			return false;
		}
		return !currentTitle.equals(previousTitle);
	}

	// 0: 不显示, 1: 显示, 2: 被下一组顶起
	@Override
	public int getPinnedHeaderState(int position) {
		// When the list is empty or the first row is at the top, no pinned header is drawn;
		// position 0 relies on the row's own title.
		if (getCount() == 0 || position <= 0) {
			return 0;
		}
		return isMove(position) ? 2
				: 1;
	}

	/**
	 * True when the next row begins a new group, so the current header must be pushed up. Example:
	 * words A, B at positions 3 and 4 give state 2 for position 3. The last row has no next item
	 * and gives state 1.
	 */
	private boolean isMove(int position) {
		NewProvince currentEntity = (NewProvince) getItem(position);
		NewProvince nextEntity = position + 1 < getCount() ? (NewProvince) getItem(position + 1) : null;
		if (null == currentEntity || null == nextEntity) {
			return false;
		}
		String currentTitle = currentEntity.word;
		String nextTitle = nextEntity.word;
		if (null == currentTitle || null == nextTitle) {
			return false;
		}
		return !currentTitle.equals(nextTitle);
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		// An empty word leaves the previous group's header text in place.
		NewProvince itemEntity = (NewProvince) getItem(position);
		String headerValue = itemEntity.word;
		if (StringUtil.isNotNull(headerValue)) {
			TextView headerTextView = (TextView) headerView
					.findViewById(R.id.tv_group);
			headerTextView.setText(headerValue.toUpperCase());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView is told to reposition its header; other lists are
		// unaffected.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private static class ViewHolder {
		public TextView tv_child;
		public TextView tv_title;
		public LinearLayout ll_title;
	}

}
