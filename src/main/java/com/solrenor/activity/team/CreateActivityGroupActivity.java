/*
 * Collects a group name, a memo and an optional set of members for an activity, then posts the new
 * group in the background and returns a success flag to the activity detail screen. The member
 * pool and activity id come in through initIntentData. Tapping the add row hands the pool and the
 * current selection to SelectMemberActivity, whose result refills selectMemberList and map and
 * redraws the member rows. submit runs the post on a worker thread, and OnLoadFinish sends handler
 * codes so that the progress bar and the return happen on the thread that created the handler.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.DC_ActGroup;
import com.solrenor.structure.DC_ReqUser;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.TeamMbr;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建活动分组
 */
public class CreateActivityGroupActivity extends BaseActivity implements
		DataUtil.OnLoadFinishListener {

	/**
	 * Members that can still be added; the add row only opens the picker when this list is
	 * non-empty.
	 */
	private List<TeamMbr> avMembers;
	/**
	 * Ids of the picked members, sent back to the picker so it can show the current choice, and
	 * turned into ReqUsers on create; null until the picker returns.
	 */
	private ArrayList<Integer> selectMemberList;
	/**
	 * Picked member id to display name, used only to draw the member rows.
	 */
	private Map<Integer, String> map;
	private LinearLayout llAddView;
	/**
	 * Reassigned for every row drawn, so after showSelectFriend it refers to the last row's delete
	 * button.
	 */
	private Button btDelete;
	private EditText etGroupAlias, etGroupMemo;
	private DC_ActGroup dc_ActGroup;
	private int actId;

	/**
	 * Created on the activity's thread, so messages from the worker thread and from OnLoadFinish
	 * run here: 1 shows the progress bar, 2 hides it, and 3 returns to the detail screen with
	 * isSuccess true and request code 1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSuccess", true);
				backForResult(TeamActivityDetailActivity.class, bundle, 1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initIntentData(Bundle bundle) {
		avMembers = (List<TeamMbr>) bundle.getSerializable("avMembers");
		actId = bundle.getInt("actId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_create_activity_group);
		setLayout();
	}

	private void setLayout() {
		Button giveUp = (Button) findViewById(R.id.ib_result);
		giveUp.setOnClickListener(this);
		RelativeLayout selectFriend = (RelativeLayout) findViewById(R.id.rl_add);
		selectFriend.setOnClickListener(this);
		Button btCreateGroup = (Button) findViewById(R.id.bt_create_group);
		btCreateGroup.setOnClickListener(this);
		llAddView = (LinearLayout) findViewById(R.id.ll_addView);
		etGroupAlias = (EditText) findViewById(R.id.et_group_name);
		etGroupMemo = (EditText) findViewById(R.id.et_memo);

		limitEditTextLength(etGroupAlias, 20);
		limitEditTextLength(etGroupMemo, 250);

		etGroupAlias.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Removes one character from the end whenever the text grows past 50, so each
				// keystroke beyond that length is undone.
				if (s.length() > 50) {
					s.delete(s.length() - 1, s.length());
				}
			}
		});

		etGroupMemo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 100) {
					s.delete(s.length() - 1, s.length());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:// 放弃编辑
			finish();
			break;
		case R.id.bt_create_group:// 创建分组
			// Both fields are trimmed, so input of only spaces fails the checks below; the name is
			// checked first, and each failure shows its toast and stops the create.
			String groupName = etGroupAlias.getText().toString().trim();
			String groupMemo = etGroupMemo.getText().toString().trim();

			if (!StringUtil.isNotNull(groupName)) {
				Toast.makeText(this,
						getString(R.string.input_group_name),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (!StringUtil.isNotNull(groupMemo)) {
				Toast.makeText(this,
						getString(R.string.input_group_memo),
						Toast.LENGTH_SHORT).show();
				return;
			}

			dc_ActGroup = new DC_ActGroup();
			dc_ActGroup.ActivityId = actId;
			dc_ActGroup.Memo = groupMemo;
			dc_ActGroup.Name = groupName;
			// Credentials are attached only for a logged-in user; otherwise Pwd and Uid keep
			// whatever DC_ActGroup starts with.
			if (mApplication.isLogin) {
				dc_ActGroup.Pwd = mApplication.update_DC_User.Password;
				dc_ActGroup.Uid = mApplication.update_DC_User.CustomerId;
			}

			// Each picked id becomes a DC_ReqUser with only Uid set; with no selection ReqUsers is
			// left unset.
			if (selectMemberList != null && selectMemberList.size() > 0) {
				List<DC_ReqUser> list = new ArrayList<DC_ReqUser>();
				for (int i = 0; i < selectMemberList.size(); i++) {
					DC_ReqUser dc_ReqUser = new DC_ReqUser();
					dc_ReqUser.Uid = selectMemberList.get(i);
					list.add(dc_ReqUser);
				}
				dc_ActGroup.ReqUsers = list;
			}
			submit();
			break;
		case R.id.rl_add:// 添加队员
			// Passes the pool and the current selection so the picker can start from earlier
			// choices; its result comes back under request code 1.
			if (avMembers != null && avMembers.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("avMembers", (Serializable) avMembers);
				bundle.putIntegerArrayList("selectMemberList", selectMemberList);
				goToOthersForResult(SelectMemberActivity.class, bundle, 1);
			} else {
				Toast.makeText(this,
						getString(R.string.all_member_join),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void submit() {
		// The post runs off the UI thread, so the progress bar is shown through the handler rather
		// than directly.
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(1);
				DataUtil dataUtil = new DataUtil(CreateActivityGroupActivity.this);
				dataUtil.postCreateActGroup(dc_ActGroup, baseParams);
			};
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// A null result leaves the previous selection untouched, and an empty map keeps the old
		// rows on screen because showSelectFriend is not called.
		if (data != null) {
			switch (requestCode) {
			case 1:
				selectMemberList = data.getIntegerArrayList("selectMemberList");
				map = (Map<Integer, String>) data.getSerializable("map");
				if (map != null && map.size() > 0) {
					showSelectFriend();
				}
				break;
			default:
				break;
			}
		}
	}

	public void showSelectFriend() {
		// Rebuilds every row from map each time, so deleting one entry redraws the whole list.
		llAddView.removeAllViews();
		if (map == null) {
			return;
		}
		RelativeLayout rlItem;
		int size = map.size();
		int i = 0;
		for (Map.Entry<Integer, String> entry : map.entrySet()) {
			final String value = entry.getValue();
			final Integer key = entry.getKey();
			final View view = View.inflate(this,
					R.layout.sns_select_friend_item, null);
			TextView tvAlias = (TextView) view.findViewById(R.id.tv_alias);
			btDelete = (Button) view.findViewById(R.id.bt_delete);
			tvAlias.setText(value);
			btDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// key is an Integer, so List.remove(Object) removes the matching id value, not
					// the element at that index.
					selectMemberList.remove(key);
					map.remove(key);
					showSelectFriend();
					if (selectMemberList != null) {
						selectMemberList.remove(key);
					}
				}
			});
			// Picks the row background by position: a single entry gets the one-item style,
			// otherwise the first gets top, the last bottom and the rest middle; with three
			// entries this gives top, middle, bottom.
			if (size == 1) {
				rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
				rlItem.setBackgroundResource(R.drawable.lv_justone_selecter);
			} else if (i == 0) {
				rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
				rlItem.setBackgroundResource(R.drawable.lv_top);
			} else if (i == (size - 1)) {
				rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
				rlItem.setBackgroundResource(R.drawable.lv_bottom);
			} else {
				rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
				rlItem.setBackgroundResource(R.drawable.lv_middle);
			}
			llAddView.addView(view);
			i++;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// The progress bar is hidden for any result, and only a non-null result with Code 0 leads
		// to the return, so a failure leaves the user on this screen.
		handler.sendEmptyMessage(2);
		if (jsonResult != null && jsonResult.Code == 0) {
			handler.sendEmptyMessage(3);
		}
	}
}
