/*
 * Shows the logged-in customer's buddies from the local buddy store, with the customer's own entry
 * moved to the top, and works in one of two modes chosen by the "flag" extra. With flag 0 a tap
 * opens the editor and a long press deletes. With any other flag rows get checkboxes, and the
 * chosen buddies are collected in selectList and handed on through mApplication.friendList. Each
 * BuddyInfo's position and isChecked fields link a selection to its row, so they must be kept in
 * step with friendList on every add, delete and restore. Every insert, edit or delete is written
 * to BuddyManageUtil first and then posted to the server on a background thread by uploadBuddy.
 */
package com.solrenor.activity.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.score.AdvanceNewScoreFragmentActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.BuddyManageUtil;
import com.solrenor.dialog.AddBuddyDialog;
import com.solrenor.dialog.SignInDialog;
import com.solrenor.structure.BuddyInfo;
import com.solrenor.structure.DC_Buddy;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.SC_BDOpStatus;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 好友管理
 * 
 */
public class ManageFriendActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView listView;
	private LinearLayout llnoOne;
	/**
	 * Rows shown by MyAdapter. It stays null when no one is logged in or CustomerId is 0, and
	 * index 0 holds the customer's own entry whenever that entry is present.
	 */
	private List<BuddyInfo> friendList;
	/**
	 * Chosen buddies in selection mode. Each entry's position is its row index in friendList,
	 * which is later used for sorting and for restoring the selection.
	 */
	private List<BuddyInfo> selectList;
	private BuddyInfo currentItem;
	private BuddyManageUtil friendManageUtil;
	private MyAdapter adapter;
	/**
	 * True only in selection mode. It decides whether rows show checkboxes and whether a tap
	 * toggles a selection or opens the editor.
	 */
	private boolean isShow = false;
	private Button btBack;
	private int flag; // 0 标识好友管理，其余标识选择好友
	private boolean isHole; // true 洞赛
	/**
	 * Set only in selection mode and left at 0 when flag is 0.
	 */
	private int limitNum; // 允许选择好友的最大个数
	private TextView tvLimitHint;
	private TextView tvTitle;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Bundle.getInt and getBoolean return 0 and false for missing keys, so an empty intent
		// opens plain management mode.
		flag = bundle.getInt("flag");
		isHole = bundle.getBoolean("isHole");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_friend);
		setLayout();
		friendManageUtil = new BuddyManageUtil(this);
		init();
	}

	private void init() {
		selectList = new ArrayList<BuddyInfo>();
		tvLimitHint.setVisibility(View.VISIBLE);
		if (flag == 0) {
			isShow = false;
			tvTitle.setText(getString(R.string.friend_list));
			tvLimitHint.setText(getString(R.string.not_limit_hint));
			btBack.setText(getString(R.string.back));
		} else {
			isShow = true;
			tvTitle.setText(getString(R.string.select_buddy));
			btBack.setText(getString(R.string.score_alter_finish));
			if (isHole) {
				limitNum = 2;
				tvLimitHint.setText(getString(R.string.hole_limit_hint));
			} else {
				limitNum = 4;
				tvLimitHint.setText(getString(R.string.not_hole_limit_hint));
			}
		}
		// friendList is only loaded when a customer is logged in with a nonzero id; otherwise it
		// stays null and the empty layout below is shown.
		if (mApplication.isLogin) {
			if (mApplication.update_DC_User.CustomerId != 0) {
				friendList = friendManageUtil
						.findAllFriend(mApplication.update_DC_User.CustomerId);
			}
		}
		if (friendList != null && friendList.size() > 0) {
			// Finds the customer's own row by comparing BuddyID with CustomerId as text
			// (CustomerId 57 matches BuddyID "57") and swaps it with row 0.
			for (int j = 0; j < friendList.size(); j++) {
				BuddyInfo temp = friendList.get(j);
				if (temp.BuddyID.equals(mApplication.update_DC_User.CustomerId
						+ "")) {
					if(j!=0){
						friendList.set(j, friendList.get(0));  //自己要置顶
						friendList.set(0, temp);
					}
				}
			}

			// Re-checks the rows saved from an earlier selection by their stored position. Those
			// positions must still be valid indices into this freshly loaded list.
			if (mApplication.friendList != null
					&& mApplication.friendList.size() > 0) {
				for (int i = 0; i < mApplication.friendList.size(); i++) {
					friendList.get(mApplication.friendList.get(i).position).isChecked = true;
					selectList.add(mApplication.friendList.get(i));
				}
			}

			adapter = new MyAdapter();
			listView.setVisibility(View.VISIBLE);
			llnoOne.setVisibility(View.GONE);
			listView.setAdapter(adapter);

		} else {
			// With no rows the limit hint is hidden as well, not only the list.
			tvLimitHint.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			llnoOne.setVisibility(View.VISIBLE);
		}
	}

	private void setLayout() {
		llnoOne = (LinearLayout) findViewById(R.id.no_one);
		btBack = (Button) findViewById(R.id.ib_result);
		// The activity itself handles button clicks in onClick; a tap on a row goes to onItemClick
		// and a long press goes to onItemLongClick.
		btBack.setOnClickListener(this);
		((Button) findViewById(R.id.bt_add_op)).setOnClickListener(this);
		tvTitle = ((TextView) findViewById(R.id.tv_orderyard_title));
		tvLimitHint = (TextView) findViewById(R.id.tv_limit_hint);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemLongClickListener(this);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Reads friendList directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = View.inflate(ManageFriendActivity.this,
						R.layout.select_friend_list_item, null);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.cb_isSelected = (CheckBox) convertView
						.findViewById(R.id.cb_isSelected);
				holder.tv_memo = (TextView) convertView
						.findViewById(R.id.tv_memo);
				holder.tv_memo.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			BuddyInfo info = friendList.get(position);
			// The checkbox state is set on every bind because a recycled row still carries the
			// checked state of the row it last showed.
			if (isShow) {
				holder.cb_isSelected.setVisibility(View.VISIBLE);
				if (info.isChecked) {
					holder.cb_isSelected.setChecked(true);
				} else {
					holder.cb_isSelected.setChecked(false);
				}
			} else {
				holder.cb_isSelected.setVisibility(View.INVISIBLE);
			}
			holder.tvName.setText(info.Name);
			holder.tv_memo.setText(info.Memo);
			return convertView;
		}

	}

	private static class ItemHolder {
		private TextView tvName;
		private CheckBox cb_isSelected;
		private TextView tv_memo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			// The button text matches score_alter_finish only when init put it there for selection
			// mode; in management mode this branch is skipped and the screen just closes.
			if (btBack.getText().toString()
					.equals(getString(R.string.score_alter_finish))) {
				int len = selectList.size();
				// At least one buddy is required. With a limit of 2 a count below 2 is rejected,
				// and onItemClick caps it at 2, so hole mode needs exactly two; with a limit of 4
				// any count from 1 to 4 passes.
				if (len == 0) {
					Toast.makeText(this,
							getString(R.string.add_hubby_hint),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (len < limitNum && limitNum == 2) {
					Toast.makeText(this,
							getString(R.string.select_huddy_num_hint),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Bubble sort by row position, so the hand-off keeps list order; positions 3, 0, 2
				// become 0, 2, 3.
				for (int i = 1; i < selectList.size(); i++) { // 选择buddy排序
					for (int j = 0; j < selectList.size() - i; j++) {
						if (selectList.get(j + 1).position < selectList.get(j).position) {
							BuddyInfo temp = selectList.get(j + 1);
							selectList.set(j + 1, selectList.get(j));
							selectList.set(j, temp);
						}
					}
				}
				// Hands over this same list object, then drops the activity's reference;
				// onItemClick creates a new list if it finds null.
				mApplication.friendList = selectList;
				// Only flag 4 sends a result back to AdvanceNewScoreFragmentActivity; other
				// nonzero flags simply finish.
				switch (flag) {
				case 4:
					backForResult(AdvanceNewScoreFragmentActivity.class, null,
							1);
					break;
				}

				selectList = null;
			}
			finish();
			break;
		case R.id.bt_add_op:
			AddBuddyDialog dialog = new AddBuddyDialog(this);
			dialog.showDialog();
			break;
		}
		// Runs after the clicked case has been handled, but is skipped by the early returns in the
		// validation above.
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// selectList is null after a finished selection, so it is recreated before use.
		if (selectList == null) {
			selectList = new ArrayList<BuddyInfo>();
		}
		currentItem = friendList.get(position);
		CheckBox cbIsSelected = (CheckBox) view.findViewById(R.id.cb_isSelected);
		if (isShow) {
			// The checkbox is made clickable only while its state changes, and is left
			// non-focusable and non-clickable afterwards so that taps keep reaching the list row.
			cbIsSelected.setFocusable(true);
			cbIsSelected.setClickable(true);
			if (cbIsSelected.isChecked()) {
				cbIsSelected.setChecked(false);
				for (int i = 0; i < selectList.size(); i++) {
					// Matches by stored row position rather than by object, so it relies on
					// positions being kept current after deletions.
					if (selectList.get(i).position == position) {
						selectList.remove(selectList.get(i));
					}
				}
				currentItem.isChecked = false;
				currentItem.position = 0;
			} else {
				// True once the limit is already reached; with limitNum 4 and four chosen, a fifth
				// tap only shows the toast.
				if (selectList.size() > limitNum - 1) {
					switch (limitNum) {
					case 2:
						Toast.makeText(this,
								getString(R.string.select_two_huddy_hint),
								Toast.LENGTH_SHORT).show();
						break;
					case 4:
						Toast.makeText(this,
								getString(R.string.select_four_huddy_hint),
								Toast.LENGTH_SHORT).show();
						break;
					}

				} else {
					// Records the row index that the finish sort and the restore in init depend
					// on.
					currentItem.position = position;
					selectList.add(currentItem);
					cbIsSelected.setChecked(true);
					currentItem.isChecked = true;
				}
			}
			cbIsSelected.setFocusable(false);
			cbIsSelected.setClickable(false);
		} else {
			// The customer's own entry cannot be edited; any other row opens the editor with
			// request code 2, and its result is handled in onActivityResult.
			if (!currentItem.BuddyID.equals(mApplication.update_DC_User.CustomerId
					+ "")) {
				Bundle bundle = new Bundle();
				bundle.putString("name", currentItem.Name);
				bundle.putString("memo", currentItem.Memo);
				bundle.putString("buddyID", currentItem.BuddyID);
				bundle.putInt("fType", currentItem.FType);
				goToOthersForResult(ManualAddFriendActivity.class, bundle, 2);
			} else {
				SignInDialog dialog = new SignInDialog(this);
				dialog.setMsg(getString(R.string.not_update_self));
				dialog.showDialog();
			}
		}
	}

	/**
	 * Results that arrive without data are ignored. Request 1 carries a serialized BuddyInfo to
	 * add. Request 2 carries the editor's fields: an empty buddyID there means a new buddy,
	 * otherwise an edit of currentItem.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle data) {
		if (data != null) {
			switch (requestCode) {
			case 1:
				BuddyInfo buddyInfo = (BuddyInfo) data
						.getSerializable("buddyInfo");
				// If the screen started empty there is no adapter yet, so one is created and the
				// list is made visible before the new row is added.
				if (adapter == null) {
					if (friendList == null) {
						friendList = new ArrayList<BuddyInfo>();
					}
					adapter = new MyAdapter();
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					llnoOne.setVisibility(View.GONE);
				}
				if (buddyInfo != null) {
					if (friendList == null) {
						friendList = new ArrayList<BuddyInfo>();
					}
					// The object is added before its fields are filled; the list holds the same
					// object, so the row shows the filled values after notifyDataSetChanged.
					friendList.add(buddyInfo);

					// A random UUID with its four dashes removed gives a 32-character hex key used
					// as the new BuddyID.
					String primaryKey = UUID.randomUUID().toString()
							.replaceAll("-", "");
					buddyInfo.AvatarID = 0;
					buddyInfo.BuddyID = primaryKey;
					buddyInfo.Deleted = false;
					buddyInfo.EMail = "";
					buddyInfo.FType = 1;
					buddyInfo.Gender = "";
					buddyInfo.Memo = "";
					buddyInfo.Op = 1;
					buddyInfo.Synced = false;
					buddyInfo.UpdatedOn = DateUtil.getDate_yyyy_MM_dd_HH_mm_ss();
					buddyInfo.CreatedOn = DateUtil.getDate_yyyy_MM_dd_HH_mm_ss();
					buddyInfo.CustomerId = mApplication.update_DC_User.CustomerId;
					friendManageUtil.insertFriend(buddyInfo);

					/*
					 * CURRENT BUDDY STATUS
					 */
					// Each insert, update or delete is followed by a background upload of that
					// buddy.
					uploadBuddy(buddyInfo.BuddyID, mApplication.update_DC_User.Password);
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				if (adapter == null) {
					adapter = new MyAdapter();
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					llnoOne.setVisibility(View.GONE);
				}

				String name = data.getString("name");
				String memo = data.getString("memo");
				String BuddyID = data.getString("buddyID");
				int fType = data.getInt("fType", 0);
				if (memo == null)
					memo = "";
				// A fresh record built from the editor's fields, with Op 1. It becomes an insert
				// with FType 0 or an update with Op 2 below.
				BuddyInfo dc_Buddy = new BuddyInfo();
				dc_Buddy.AvatarID = 0;
				dc_Buddy.Deleted = false;
				dc_Buddy.EMail = "";
				dc_Buddy.Gender = "";
				dc_Buddy.Memo = memo;
				dc_Buddy.Name = name;
				dc_Buddy.Op = 1;
				dc_Buddy.Synced = false;
				dc_Buddy.FType = fType;
				dc_Buddy.UpdatedOn = DateUtil.getDate_yyyy_MM_dd_HH_mm_ss();
				dc_Buddy.CustomerId = mApplication.update_DC_User.CustomerId;

				// An empty buddyID comes back from the editor when it was opened without one,
				// which marks a new, manually added buddy.
				if (!StringUtil.isNotNull(BuddyID)) { // 手动添加

					if (friendList == null) {
						friendList = new ArrayList<BuddyInfo>();
					}

					friendList.add(dc_Buddy);

					String primaryKey = UUID.randomUUID().toString()
							.replaceAll("-", "");
					dc_Buddy.FType = 0;
					dc_Buddy.BuddyID = primaryKey;
					dc_Buddy.CreatedOn = DateUtil.getDate_yyyy_MM_dd_HH_mm_ss();
					friendManageUtil.insertFriend(dc_Buddy);

					/*
					 * CURRENT BUDDY STATUS
					 */
					uploadBuddy(primaryKey, mApplication.update_DC_User.Password);
				} else { // 编辑好友
					// Edits are only applied when rows exist.
					if (friendList != null && friendList.size() > 0) {
						dc_Buddy.BuddyID = BuddyID;
						dc_Buddy.Op = 2;
						friendManageUtil.updateFriend(dc_Buddy);

						// currentItem is the row whose tap opened the editor, so the new name and
						// memo show in the list without reloading it from the store.
						currentItem.Memo = memo;
						currentItem.Name = name;
						/*
						 * CURRENT BUDDY STATUS
						 */
						uploadBuddy(BuddyID, mApplication.update_DC_User.Password);
					}
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Returning true consumes the long press, so onItemClick does not also fire for the same row.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final BuddyInfo item = friendList.get(position);
		// The customer's own entry cannot be deleted; only a message is shown.
		if (item.BuddyID.equals(mApplication.update_DC_User.CustomerId + "")) {
			SignInDialog dialog = new SignInDialog(this);
			dialog.setMsg(getString(R.string.not_delete_self));
			dialog.showDialog();
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					new ContextThemeWrapper(this, R.style.dialog));
			dialog.setTitle(R.string.alert_dialog_title);
			dialog.setMessage(R.string.delete_friend_message);
			dialog.setPositiveButton(R.string.bt_sure,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							friendList.remove(position);
							// After a row is removed the indices shift, so the selection is
							// rebuilt from isChecked with the new positions. If rows 2 and 3 were
							// checked and row 1 is deleted, they become positions 1 and 2, and the
							// matching entries in mApplication.friendList (matched by BuddyID) get
							// the same new positions.
							if (selectList != null && selectList.size() > 0) {
								selectList.removeAll(selectList); // 清空
								for (int i = 0; i < friendList.size(); i++) {
									if (friendList.get(i).isChecked) {
										BuddyInfo buddyInfo = friendList.get(i);
										buddyInfo.position = i;
										selectList.add(buddyInfo);
										if (mApplication.friendList != null) {
											for (int j = 0; j < mApplication.friendList
													.size(); j++) {
												if (mApplication.friendList
														.get(j).BuddyID
														.equals(buddyInfo.BuddyID)) { // 改变pisition,保存当前位置
													mApplication.friendList
															.get(j).position = i;
												}
											}
										}
									}
								}
								// Drops the deleted buddy from the saved selection so that init
								// does not try to restore it later.
								if (mApplication.friendList != null
										&& mApplication.friendList.size() > 0) {
									for (int i = 0; i < mApplication.friendList
											.size(); i++) {
										if (mApplication.friendList.get(i).BuddyID
												.equals(item.BuddyID)) {
											mApplication.friendList.remove(i);
										}
									}
								}

							}
							// The local delete happens first, then the upload reports that BuddyID
							// to the server.
							friendManageUtil.deleteFriend(item.BuddyID);
							adapter.notifyDataSetChanged();
							dialog.dismiss();
							/*
							 * CURRENT BUDDY STATUS
							 */
							uploadBuddy(item.BuddyID,
									mApplication.update_DC_User.Password);
						}
					});
			dialog.setNegativeButton(R.string.bt_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.create().show();
		}
		return true;
	}

	/**
	 * Runs on a plain background thread and touches no views. It reads the buddy back from the
	 * local store with the customer's password and posts it with baseParams. Only a reply with
	 * Code 0 records a success status for that BuddyID; a null reply or any other code leaves the
	 * record as it was.
	 */
	public void uploadBuddy(final String buddyID, final String pwd) {
		new Thread() {
			public void run() {
				DC_Buddy dc_Buddy = friendManageUtil.SyncBuddy(buddyID, pwd);
				DataUtil dataUtil = new DataUtil();
				JasonResult jasonResult = dataUtil.postBuddy(baseParams,
						dc_Buddy);
				if (jasonResult != null) {
					if (jasonResult != null
							&& jasonResult.Code == 0) {
						SC_BDOpStatus sc_BDOpStatus = new SC_BDOpStatus();
						sc_BDOpStatus.buddyID = buddyID;
						sc_BDOpStatus.status = true;
						friendManageUtil.updateBuddyState(sc_BDOpStatus);
					}
				}
			}
		}.start();
	}

}
