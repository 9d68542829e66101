/*
 * Shows the phone's contacts grouped under index letters, lets the user tick several, and returns
 * the ticked ones as "name-phone" strings. initData reads and groups the contacts on a worker
 * thread into the inherited groupList and childList, then messages handler. On the handler's
 * thread, handler builds the adapter and expands every group. onChildClick toggles a contact in
 * checkedMap and hands the map to the adapter, and the confirm branch of onClick turns checkedMap
 * into the result.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.manage.ContactsActivity;
import com.solrenor.adapter.TeamInviteTeamSinceContactsAdapter;
import com.solrenor.utils.LetterIndexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 从手机联系人中邀请加入团队
 */
public class InviteJoinTeamSinceContactsActivity extends ContactsActivity {
	/**
	 * Ticked contacts keyed by name, with the phone taken from childAllMap; contacts sharing a
	 * name share one entry.
	 */
	private Map<String, String> checkedMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLimit = true;

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.team_invite_join_team_from_contacts);
		((Button) findViewById(R.id.bt_cancel)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_sure)).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		final LetterIndexUtil util = new LetterIndexUtil(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<String> list = readContacts();
				// With no contacts, the thread returns without messaging handler, so no adapter is
				// ever set.
				if (list == null || list.size() <= 0) {
					return;
				}
				Map<Character, List<String>> map = util.getLetterIndexData(list);
				Iterator<Entry<Character, List<String>>> iterInfo = map.entrySet().iterator();
				while (iterInfo.hasNext()) {
					Entry<Character, List<String>> entry = iterInfo.next();
					// Letters with no names are skipped, keeping groupList and childList
					// index-aligned, with one child list per group header.
					if (entry.getValue().size() > 0) {
						groupList.add(String.valueOf(entry.getKey()).toUpperCase());
						childList.add(entry.getValue());
					}
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private TeamInviteTeamSinceContactsAdapter adapter;
	/**
	 * Receives message 0 from the worker thread so the adapter and list views are touched on the
	 * handler's thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initAdapterData();
				break;
			}
		}
	};

	/**
	 * 初始化adapter数据
	 */
	private void initAdapterData() {
		adapter = new TeamInviteTeamSinceContactsAdapter(this, groupList, childList);
		mExpandableListView.setAdapter(adapter);
		mLetterListView.setLetter(groupList);
		// Every group is expanded so all contacts are listed without tapping letter headers.
		for (int i = 0; i < groupList.size(); i++) {
			mExpandableListView.expandGroup(i);
		}
	}

	/**
	 * 点击二级列表某一项时切换该联系人的选中状态
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		String contanctName = childList.get(groupPosition).get(childPosition);
		// Tapping a ticked contact unticks it; tapping an unticked one ticks it.
		if (checkedMap.containsKey(contanctName)) {
			checkedMap.remove(contanctName);
		} else {
			String contancePhoneNumber = childAllMap.get(contanctName);
			checkedMap.put(contanctName, contancePhoneNumber);
		}
		adapter.setData(checkedMap);
		// Returning false reports the click as not consumed by this listener.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel: // 取消
			finish();
			break;
		case R.id.bt_sure: // 确定
			if (checkedMap.size() == 0) {
				Toast.makeText(this, getString(R.string.please_select_hint), Toast.LENGTH_SHORT).show();
				return;
			} else {
				List<String> list = new ArrayList<String>();
				// HashMap iteration order is unspecified, so the result list need not follow the
				// tick order.
				Iterator<Entry<String, String>> iter = checkedMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					String key = entry.getKey();
					String val = entry.getValue();
					list.add(key + "-" + val);
				}
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("selectedContacts", (ArrayList<String>) list);
				backForResult(AddMemberActivity.class, bundle, 1);
			}
			break;
		}
		// Runs after cancel and after a successful confirm, but not when confirm returns early
		// with the empty-selection toast.
		super.onClick(v);
	}
}
