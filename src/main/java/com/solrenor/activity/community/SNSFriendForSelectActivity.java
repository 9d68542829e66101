/*
 * Lets the user pick people for an appointment from three tabs (friends, nearby users and a
 * search), each backed by a fragment declared in the layout. The picked user ids live in a list
 * and a map keyed by those ids, and both are published on mApplication. When the screen was opened
 * from the appointment-sending flow, submitting returns at most eight ids to
 * SNSSendAppointActivity. Otherwise submitting posts an invitation for the existing appointment,
 * and DataUtil's OnLoadFinish callback leads, through the handler, to a toast and a return to
 * SNSAppointDetailActivity. Location fixes from the base class are passed to the nearby-users
 * fragment.
 */
package com.solrenor.activity.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.fragment.community.SNSSelectFriendFragment;
import com.solrenor.fragment.community.SNSSelectNearUserByFragment;
import com.solrenor.fragment.community.SNSSelectSearchUserByFragment;
import com.solrenor.structure.DC_AppointReqUser;
import com.solrenor.structure.DC_InviteUsersJoinAppoint;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.LatLgt;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SNSFriendForSelectActivity extends BaseActivity implements
		DataUtil.OnLoadFinishListener {
	private EditText et_search;
	private LinearLayout ll_my_friend, ll_near_user, ll_search,
			ll_selectFriend_fragment, ll_selectNearUser_fragment,
			ll_selectSearchUser_fragment;
	private RelativeLayout rl_search_menu;
	/**
	 * True when opened from the appointment-sending flow; it relabels the submit button as confirm
	 * and makes submit return the selection instead of posting an invite.
	 */
	public boolean isSinceSendApt;
	/**
	 * Ids preselected by the caller, or an empty list; onCreate publishes this same list object as
	 * mApplication.selectedList, so changes made through either reference are shared.
	 */
	public ArrayList<Integer> selectedList;
	/**
	 * Keyed by the same user ids as selectedList; on submit, ids trimmed from the list lose their
	 * entries here too.
	 */
	public Map<Integer, String> selectedBuddyMap = new HashMap<Integer, String>();
	private SNSSelectFriendFragment selectFriendFragment;
	private SNSSelectNearUserByFragment selectNearUserFragment;
	private SNSSelectSearchUserByFragment selectSearchUserFragment;
	private int appointId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isNeedGPS = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_select_friend);
		setLayout();
		mApplication.selectedList = selectedList;
		mApplication.selectedBuddyMap = selectedBuddyMap;
	}

	@Override
	protected void initIntentData(Bundle bundle) {
		isSinceSendApt = bundle.getBoolean("isSinceSendApt");
		selectedList = bundle.getIntegerArrayList("selectedList");
		appointId = bundle.getInt("appointId");
		if (selectedList == null) {
			selectedList = new ArrayList<Integer>();
		}
	}

	private void setLayout() {
		ll_my_friend = (LinearLayout) findViewById(R.id.ll_my_friend);
		ll_near_user = (LinearLayout) findViewById(R.id.ll_near_user);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		rl_search_menu = (RelativeLayout) findViewById(R.id.rl_search_menu);
		et_search = (EditText) findViewById(R.id.et_search);
		Button bt_sure = (Button) findViewById(R.id.bt_sure);
		bt_sure.setOnClickListener(this);
		Button bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		if (isSinceSendApt) {
			bt_submit.setText(getString(R.string.bt_sure));
		}
		
		Button ib_result = (Button) findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);
		ll_selectFriend_fragment = (LinearLayout) findViewById(R.id.ll_selectFriend_fragment);
		ll_selectNearUser_fragment = (LinearLayout) findViewById(R.id.ll_selectNearUser_fragment);
		ll_selectSearchUser_fragment = (LinearLayout) findViewById(R.id.ll_selectSearchUser_fragment);
		// The three fragments are looked up by id from the layout, and the tab handlers in onClick
		// call into them directly.
		selectFriendFragment = (SNSSelectFriendFragment) getSupportFragmentManager()
				.findFragmentById(R.id.selectFriend_fragment);
		selectNearUserFragment = (SNSSelectNearUserByFragment) getSupportFragmentManager()
				.findFragmentById(R.id.selectNearUser_fragment);
		selectSearchUserFragment = (SNSSelectSearchUserByFragment) getSupportFragmentManager()
				.findFragmentById(R.id.selectSearchUser_fragment);
		ll_my_friend.setOnClickListener(this);
		ll_near_user.setOnClickListener(this);
		ll_search.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_submit:
			if (isSinceSendApt) {
				// In the appointment-sending flow at most eight ids are kept, and extras are
				// removed from the end together with their map entries. For example, 11 ids give
				// lenght 3, which removes positions 10, 9 and 8.
				if (mApplication.selectedList != null
						&& mApplication.selectedList.size() > 8) {
					int lenght = mApplication.selectedList.size() - 8;

					for (int i = 0; i < lenght; i++) {
						int index = mApplication.selectedList.size() - 1;
						mApplication.selectedBuddyMap.remove(mApplication.selectedList
								.get(index));
						// remove(int) drops by position, not by value, because index is a
						// primitive int.
						mApplication.selectedList.remove(index);
					}
				}
				Bundle bundle = new Bundle();
				bundle.putIntegerArrayList("selectedList",
						mApplication.selectedList);
				backForResult(SNSSendAppointActivity.class, bundle,
						1);
			} else {
				// Invite flow: nothing is sent without a list, and an empty list only shows a
				// toast; these early returns also skip super.onClick below.
				if (mApplication.selectedList == null) {
					return;
				}
				if (mApplication.selectedList.size() == 0) {
					Toast.makeText(this, getString(R.string.please_slect_appoint_buddy),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 网络交互，发出邀请
				inivite(mApplication.selectedList);
			}
			// Clears the shared reference after either submit path, while this activity's own
			// selectedList field keeps its list.
			mApplication.selectedList = null;
			break;
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_sure:
			String searchKey = et_search.getText().toString().trim();
			if (!StringUtil.isNotNull(searchKey)) {
				Toast.makeText(this, getString(R.string.please_input_alias_or_cellphone),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Type 1 searches by cell phone exactly as typed; anything else is type 0 and is
			// URL-encoded as UTF-8 before going to the search fragment, so an alias with spaces or
			// non-ASCII characters reaches the query encoded.
			int type = 0;
			if (validateCellPhone(searchKey)) {
				type = 1;
			} else {
				try {
					searchKey = URLEncoder.encode(searchKey, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			selectSearchUserFragment.initLoader(type, searchKey, baseParams);
			et_search.setText("");
			break;
		case R.id.ll_search:
			// Each tab handler refreshes its fragment's adapter, shows only that fragment's
			// container, highlights its own tab with sector_on, and shows the search bar only on
			// the search tab.
			selectSearchUserFragment.updateAdapter();
			ll_selectFriend_fragment.setVisibility(View.GONE);
			ll_selectNearUser_fragment.setVisibility(View.GONE);
			ll_selectSearchUser_fragment.setVisibility(View.VISIBLE);

			ll_my_friend.setBackgroundResource(R.drawable.sector);
			ll_near_user.setBackgroundResource(R.drawable.sector);
			ll_search.setBackgroundResource(R.drawable.sector_on);
			rl_search_menu.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_my_friend:
			selectFriendFragment.updateAdapter();
			ll_selectFriend_fragment.setVisibility(View.VISIBLE);
			ll_selectNearUser_fragment.setVisibility(View.GONE);
			ll_selectSearchUser_fragment.setVisibility(View.GONE);

			ll_my_friend.setBackgroundResource(R.drawable.sector_on);
			ll_near_user.setBackgroundResource(R.drawable.sector);
			ll_search.setBackgroundResource(R.drawable.sector);
			rl_search_menu.setVisibility(View.GONE);
			break;
		case R.id.ll_near_user:
			selectNearUserFragment.updateAdapter();
			ll_selectFriend_fragment.setVisibility(View.GONE);
			ll_selectNearUser_fragment.setVisibility(View.VISIBLE);
			ll_selectSearchUser_fragment.setVisibility(View.GONE);

			ll_my_friend.setBackgroundResource(R.drawable.sector);
			ll_near_user.setBackgroundResource(R.drawable.sector_on);
			ll_search.setBackgroundResource(R.drawable.sector);
			rl_search_menu.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Runs for every click that did not return early, so the base class also sees ids handled
		// above.
		super.onClick(view);
	}

	//获取设备地理数据
	@Override
	protected void getGPS(LatLgt gps) {
		if (gps != null) {
			selectNearUserFragment.initGPSData(gps);
		}
	}
	
	/**
	 * Builds the invite from the appointment id, the current user's id and password, and one
	 * DC_AppointReqUser per selected id in selection order, then posts it; the reply arrives in
	 * OnLoadFinish.
	 */
	private void inivite(List<Integer> selectedList) {
		DC_InviteUsersJoinAppoint dc_InviteUsersJoinAppoint = new DC_InviteUsersJoinAppoint();
		dc_InviteUsersJoinAppoint.AId = appointId;
		dc_InviteUsersJoinAppoint.Pwd = mApplication.update_DC_User.Password;
		dc_InviteUsersJoinAppoint.Uid = mApplication.update_DC_User.CustomerId;
		List<DC_AppointReqUser> reqUesrsList = new ArrayList<DC_AppointReqUser>();
		for (int i = 0; i < selectedList.size(); i++) {
			DC_AppointReqUser dc_AppointReqUser = new DC_AppointReqUser();
			dc_AppointReqUser.Uid = selectedList.get(i);
			reqUesrsList.add(dc_AppointReqUser);
		}
		dc_InviteUsersJoinAppoint.ReqUsers = reqUesrsList;
		DataUtil dataUtil = new DataUtil(this);
		dataUtil.postInvite(dc_InviteUsersJoinAppoint, baseParams);
	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// Codes 0 and 1 show different success toasts, and other codes show none.
		if (jsonResult != null && DataUtil.IF_ID_INVITE.equals(id)) {
			switch (jsonResult.Code) {
			case 0:
				handler.sendEmptyMessage(0);
				break;
			case 1:
				handler.sendEmptyMessage(1);
				break;
			default:
				break;
			}
		}
		// Sent after every callback, even for a null result or a different request id, so this
		// screen returns to the appointment detail in every case. Because it is queued after
		// message 0 or 1, it is handled after that toast is shown.
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * Created along with the activity on its main thread, so handleMessage runs there;
	 * OnLoadFinish routes its toasts and the return to SNSAppointDetailActivity through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(SNSFriendForSelectActivity.this,
						getString(R.string.send_invite_buddy_success), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(SNSFriendForSelectActivity.this, getString(R.string.operate_success),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				backForResult(SNSAppointDetailActivity.class, null, 1);
				break;
			default:
				break;
			}
		}
	};

}
