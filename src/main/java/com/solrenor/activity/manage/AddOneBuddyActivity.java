/*
 * Lets the user pick one buddy from the logged-in customer's stored friend list. init loads the
 * list from BuddyManageUtil and shows it through MyAdapter, or shows the empty-state layout if
 * there are no friends. A row tap puts that buddy into a list, stores the list on the
 * application's friendList field and closes the screen, so the caller reads the choice from there.
 * The cancel button just closes the screen.
 */
package com.solrenor.activity.manage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.BuddyManageUtil;
import com.solrenor.structure.BuddyInfo;

import java.util.ArrayList;
import java.util.List;

public class AddOneBuddyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView tvTitle;
	private TextView tvHint;
	private ListView listView;
	private MyAdapter adapter;
	private LinearLayout llnoOne;
	private BuddyManageUtil friendManageUtil;
	private List<BuddyInfo> friendList;
	private ArrayList<BuddyInfo> selectList;

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_friend);
		// setLayout must come first because init writes to tvTitle, listView and llnoOne.
		setLayout();
		init();
	}

	private void init() {
		selectList = new ArrayList<BuddyInfo>();
		friendManageUtil = new BuddyManageUtil(this);
		tvTitle.setText(getString(R.string.friend_list));
		tvTitle.setVisibility(View.VISIBLE);
		// Friends are read only for a logged-in user with a nonzero CustomerId; otherwise
		// friendList stays null and the empty-state view is shown.
		if (mApplication.isLogin && mApplication.update_DC_User.CustomerId != 0) {
			friendList = friendManageUtil.findAllFriend(mApplication.update_DC_User.CustomerId);
		}
		// An adapter is attached only when at least one friend exists, so the adapter's getCount
		// is only reached with a non-null list.
		if (friendList != null && friendList.size() > 0) {
			adapter = new MyAdapter();
			listView.setVisibility(View.VISIBLE);
			llnoOne.setVisibility(View.GONE);
			listView.setAdapter(adapter);
		} else {
			listView.setVisibility(View.GONE);
			llnoOne.setVisibility(View.VISIBLE);
		}
	}

	private void setLayout() {
		llnoOne = (LinearLayout) findViewById(R.id.no_one);
		Button btAdd = (Button) findViewById(R.id.bt_add_op);
		btAdd.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.tv_orderyard_title);
		tvHint = (TextView) findViewById(R.id.tv_limit_hint);
		tvHint.setVisibility(View.VISIBLE);
		tvHint.setText(getString(R.string.selet_one));
		Button btCancel = (Button) findViewById(R.id.ib_result);
		btCancel.setText(getString(R.string.bt_cancel));
		btCancel.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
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
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// selectList is created once in init and finish follows the add, so a single tap hands
		// over a list holding just the tapped buddy.
		selectList.add(friendList.get(position));
		MyApplication ma = (MyApplication) getApplication();
		ma.friendList = selectList;
		finish();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friendList.size();
		}

		@Override
		public Object getItem(int position) {
			return friendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled. A row is inflated and its views cached in an ItemHolder only when
		 * convertView is null. The checkbox is hidden and the memo shown because this screen
		 * selects by tapping the row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = View.inflate(AddOneBuddyActivity.this,
						R.layout.select_friend_list_item, null);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.cb_isSelected = (CheckBox) convertView
						.findViewById(R.id.cb_isSelected);
				holder.cb_isSelected.setVisibility(View.GONE);
				holder.tv_memo = (TextView) convertView
						.findViewById(R.id.tv_memo);
				holder.tv_memo.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			// Text is rebound on every call, recycled or not, so a reused row never keeps the
			// previous buddy's name or memo.
			BuddyInfo info = friendList.get(position);
			holder.tvName.setText(info.Name);
			holder.tv_memo.setText(info.Memo);
			return convertView;
		}
	}

	private static class ItemHolder {
		private TextView tvName;
		private TextView tv_memo;
		private CheckBox cb_isSelected;
	}
}
