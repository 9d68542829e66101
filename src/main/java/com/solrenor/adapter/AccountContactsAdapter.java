/*
 * Feeds a list of ItemEntity rows to a PinnedHeaderListView, showing each entry's key and adding a
 * group title row whenever an entry's word differs from the one before it. As the list's scroll
 * listener, it passes the first visible position to the list. The list then calls
 * getPinnedHeaderState and configurePinnedHeader to decide whether the floating header is shown,
 * pushed up by the next group or hidden, and what text it shows. Every method reads the single
 * list that setDatas replaces.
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
import com.solrenor.structure.ItemEntity;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.PinnedHeaderListView;

import java.util.List;

public class AccountContactsAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
	private Context context;

	public AccountContactsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Null until setDatas is called; getCount then reports 0, so the list asks for no rows.
	 */
	private List<ItemEntity> list;

	public void setDatas(List<ItemEntity> list) {
		this.list = list;
		// Without this notify call the list keeps showing rows built from the previous data.
		this.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view; its child views are cached in
		// a ViewHolder tag so later binds skip findViewById.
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
		ItemEntity item = list.get(position);
		// Concatenating with an empty string makes setText receive a String whatever type key has.
		holder.tv_child.setText(item.key + "");

		// Both branches set the title visibility, because a recycled row may carry the other state
		// from its previous position.
		if (this.needTitle(position)) {
			holder.ll_title.setVisibility(View.VISIBLE);
			if (StringUtil.isNotNull(item.word)) {
				holder.tv_title.setText(item.word.toUpperCase());
			}
		} else {
			holder.ll_title.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 是否需要添加标题
	 */
	private boolean needTitle(int position) {
		// Example with words a, a, b: position 0 gets a title, 1 does not (same as 0), 2 does
		// (differs from 1); a null word on either side suppresses the title.
		if (position == 0) {
			return true;
		} else if (position < 0) {
			return false;
		} else {
			ItemEntity currentEntity = (ItemEntity) getItem(position);
			ItemEntity previousEntity = (ItemEntity) getItem(position - 1);
			if (null == currentEntity || null == previousEntity) {
				return false;
			}
			String currentTitle = currentEntity.word;
			String previousTitle = previousEntity.word;
			if (null == previousTitle || null == currentTitle) {
				return false;
			}
			if (currentTitle.equals(previousTitle)) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * True when the next entry starts a different group, so this row is the last of its group; the
	 * last row and null words give false. With words a, a, b, only position 1 is true.
	 */
	private boolean isMove(int position) {
		boolean move = false;
		ItemEntity currentEntity = (ItemEntity) getItem(position);
		ItemEntity nextEntity = position + 1 < getCount() ? (ItemEntity) getItem(position + 1) : null;
		if (null != currentEntity && null != nextEntity) {
			String currentTitle = currentEntity.word;
			String nextTitle = nextEntity.word;
			if (null != currentTitle && null != nextTitle
					&& !currentTitle.equals(nextTitle)) {
				move = true;
			}
		}
		return move;
	}

	private static class ViewHolder {
		public TextView tv_child;
		public TextView tv_title;
		public LinearLayout ll_title;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView can reposition its header, so other list types are ignored.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public int getPinnedHeaderState(int position) {
		// An empty list and position 0 both hide the header; otherwise state 2 is returned on the
		// last row of a group, so the next group's title can push the header out.
		if (getCount() != 0 && position > 0) {
			// 2: header pushed up by the next group, 1: header visible
			if (isMove(position)) {
				return 2;
			} else {
				return 1;
			}
		}
		// 0: header gone
		return 0;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		// The header text is changed only when the word is non-empty, so a null or empty word
		// leaves whatever text the header already had.
		ItemEntity itemEntity = (ItemEntity) getItem(position);
		String headerValue = itemEntity.word;
		TextView headerTextView;
		if (StringUtil.isNotNull(headerValue)) {
			headerTextView = (TextView) headerView.findViewById(R.id.tv_group);
			headerTextView.setText(headerValue.toUpperCase());
		}
	}
}
