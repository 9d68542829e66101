/*
 * Lets the user pick phone numbers, typed in or chosen from contacts, and add their registered
 * owners as scorers of one match, while numbers without an account can be sent an SMS invitation
 * instead. Typed numbers are checked one at a time on a worker thread and contact selections in
 * one batch. Each result is posted to the Handler, which on the main thread files it into
 * canInviteMap (users with an account, keyed by number) or smsInvitMap (others, keyed by name,
 * dash, number) and redraws the matching list. Submitting sends the pending users together with
 * the existing scorers. On success the Handler moves them into scorerList, which back() returns
 * with the isRefresh flag.
 */
package com.solrenor.activity.teammatch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.team.InviteJoinTeamSinceContactsActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.CheckCellphoneData;
import com.solrenor.structure.DC_CPList;
import com.solrenor.structure.DC_ChkCP;
import com.solrenor.structure.DC_ScorerInfo;
import com.solrenor.structure.DC_ScorerList;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.SAG_ScorerList;
import com.solrenor.structure.SC_ChkCP;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 比赛，添加记分员
 */
public class TeamMatchAddScorerActivity extends BaseActivity implements DataUtil.OnLoadFinishListener {
	/**
	 * Pending users with an account, keyed by phone number, so adding the same number twice
	 * overwrites instead of duplicating; the number doubles as the delete button's tag.
	 */
	private Map<String, CheckCellphoneData> canInviteMap = new HashMap<String, CheckCellphoneData>();// 可以被邀请的用户
	/**
	 * Numbers to invite by SMS, keyed by "name-number" (split again at the last dash when shown or
	 * texted); the value is the uid from the contact check, or 0 for a typed number.
	 */
	private Map<String, Integer> smsInvitMap = new HashMap<String, Integer>();// 短信被邀请用户
	/**
	 * Set once a submission succeeds and handed back by back() so the calling screen knows to
	 * reload.
	 */
	private boolean isRefresh;
	/**
	 * Scorers the match already has plus those added during this visit; consulted to reject
	 * duplicates and resent in full on every submit.
	 */
	private List<SAG_ScorerList> scorerList;// 记分员列表
	/**
	 * Built with this activity, which implements DataUtil.OnLoadFinishListener.
	 */
	private DataUtil dataUtil = new DataUtil(this);

	/** 主视图区 */
	private LinearLayout ll_invite;
	private LinearLayout ll_sms_invite;
	private LinearLayout ll_addView_can_invited;// 输入手机号码增加视图
	private LinearLayout ll_addView_sms_invite;

	/** 提交用户 */
	private Button bt_add;// 添加
	private Button btSubmit;// 提交

	/** 添加手机号码 */
	private EditText etNumber;// 输入手机号码
	private String phoneNumber;

	/** 数据上传部分 */
	private DC_ChkCP dc_ChkCP;// 检查是否注册用户上传参数类

	private int matchId;
	private String matchName;

	@Override
	protected void initIntentData(Bundle bundle) {
		matchId = bundle.getInt("matchId");
		// May be null when the caller passed no list; init() replaces it with an empty list.
		scorerList = (List<SAG_ScorerList>) bundle.getSerializable("scorerLists");
		matchName = bundle.getString("matchName");
	}

	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_add_scorer);
		setLayout();
		init();
	}

	private void init() {
		// Every later size() check and loop over scorerList relies on it being non-null from here
		// on.
		if (scorerList == null) {
			scorerList = new ArrayList<SAG_ScorerList>();
		}
	}

	private void setLayout() {
		((Button) findViewById(R.id.bt_add_from_contacts)).setOnClickListener(this);
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);

		btSubmit = (Button) findViewById(R.id.bt_submit);
		btSubmit.setText("添加为记分员");
		btSubmit.setOnClickListener(this);

		bt_add = (Button) findViewById(R.id.bt_add);
		bt_add.setOnClickListener(this);
		pb = (ProgressBar) findViewById(R.id.progressBar);

		etNumber = (EditText) findViewById(R.id.et_number);
		ll_invite = (LinearLayout) findViewById(R.id.ll_invite);
		ll_addView_can_invited = (LinearLayout) findViewById(R.id.ll_addView_can_invited);

		((Button) findViewById(R.id.bt_submit)).setOnClickListener(this);

		ll_sms_invite = (LinearLayout) findViewById(R.id.ll_sms_invite);
		ll_addView_sms_invite = (LinearLayout) findViewById(R.id.ll_addView_sms_invite);
		((Button) findViewById(R.id.bt_send_sms)).setOnClickListener(this);
	}

	// ***************************按钮单击***********************
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_submit:// 提交
				// Nothing pending means nothing to submit, even if scorers already exist.
				if (canInviteMap == null || canInviteMap.size() == 0) {
					Toast.makeText(this, "请输入或者从通讯录中选择要添加的手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				DC_ScorerInfo dc_ScorerInfo = new DC_ScorerInfo();
				dc_ScorerInfo.Pwd = mApplication.update_DC_User.Password;
				dc_ScorerInfo.Uid = mApplication.update_DC_User.CustomerId;
				dc_ScorerInfo.MatchId = matchId;
				// The request lists every scorer, not only the new ones: with 2 existing scorers
				// and 1 pending user, Scorers holds 3 uids, pending ones first.
				List<DC_ScorerList> reqUserList = new ArrayList<DC_ScorerList>();
				for (Map.Entry<String, CheckCellphoneData> entry : canInviteMap.entrySet()) {
					DC_ScorerList dc_ScorerList = new DC_ScorerList();
					dc_ScorerList.Uid = entry.getValue().uid;
					reqUserList.add(dc_ScorerList);
				}
				if (scorerList.size() > 0) {
					for (SAG_ScorerList sag_ScorerList : scorerList) {
						DC_ScorerList dc_ScorerList = new DC_ScorerList();
						dc_ScorerList.Uid = sag_ScorerList.scorerUid;
						reqUserList.add(dc_ScorerList);
					}
				}
				dc_ScorerInfo.Scorers = reqUserList;
				postInvite(dc_ScorerInfo);
				break;

			case R.id.ib_result:// 返回按钮
				back();
				break;

			case R.id.bt_add_from_contacts:// 从通讯录中添加
				Bundle bundle = new Bundle();
				goToOthersForResult(InviteJoinTeamSinceContactsActivity.class, bundle, 1);
				break;

			case R.id.bt_add:// 添加手机号码
				// Checks run in order: non-empty, phone format, not already pending, not already a
				// scorer; only then is the server asked.
				phoneNumber = etNumber.getText().toString();
				if (!StringUtil.isNotNull(phoneNumber)) {
					Toast.makeText(this, "请输入手机号码!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!validateCellPhone(phoneNumber)) {
					Toast.makeText(this, getString(R.string.phoneNumber_format_wrong), Toast.LENGTH_SHORT).show();
					return;
				}
				if (canInviteMap.containsKey(phoneNumber)) {
					Toast.makeText(this, getString(R.string.this_phone_number_isexist), Toast.LENGTH_SHORT).show();
					return;
				}
				// 如果已经添加成记分员了，就不需要重新添加
				if (scorerList.size() > 0) {
					boolean isExist = false;
					for (SAG_ScorerList item : scorerList) {
						if (phoneNumber.equals(item.scorerCPhone)) {
							isExist = true;
							break;
						}
					}
					if (isExist) {
						Toast.makeText(this, "这个手机号已经添加成为记分员了，不能重复添加!", Toast.LENGTH_LONG).show();
						return;
					}
				}
				// The number is added to a list only when the server check answers, through
				// Handler messages 3 or 9.
				getCheckup(phoneNumber);
				break;

			case R.id.bt_send_sms:// 发送短信
				sendSMS();
				break;

			case R.id.bt_del:
				// Rows of both lists share this button id, so the tag decides which map the row
				// came from; canInviteMap is tried first.
				String tag = v.getTag().toString();
				if (canInviteMap.containsKey(tag)) {
					canInviteMap.remove(tag);
					showCanInviteList(canInviteMap);
				} else if (smsInvitMap.containsKey(tag)) {
					smsInvitMap.remove(tag);
					showSMSInvite(smsInvitMap);
				}

				break;
		}
	}

	// ******************************数据****************************
	/**
	 * 添加手机号码，获取是否存在
	 */
	private void getCheckup(final String cellphone) {
		new Thread() {
			public void run() {
				// Message 1 shows the small progress bar and disables the add button until message
				// 2, so one check runs at a time.
				handler.sendEmptyMessage(1);
				JasonResult jsonResult = dataUtil.checkPhoneNumberIsExist(cellphone, baseParams);
				handler.sendEmptyMessage(2);
				// A failed request or non-zero Code adds the number nowhere, with no message to
				// the user.
				if (jsonResult != null && jsonResult.Code == 0) {
					CheckCellphoneData checkCellphoneData = (CheckCellphoneData) dataUtil.getData(jsonResult.Data, CheckCellphoneData.class);
					if (checkCellphoneData != null) {
						checkCellphoneData.phoneNumber = cellphone;
						// A positive uid means the number has an account and can become a scorer
						// directly.
						if (checkCellphoneData.uid > 0) {
							Message.obtain(handler, 3, checkCellphoneData).sendToTarget();
						} else {
							// Without an account the number goes to the SMS list under a fixed
							// label, a dash and the number, so showSMSInvite shows the label as
							// name and sendSMS can still extract the number after the last dash.
							Message.obtain(handler, 9, "未知-" + cellphone).sendToTarget();
						}
					}
				}
			}
		}.start();
	}

	private void postInvite(final DC_ScorerInfo dc_ScorerInfo) {
		new Thread() {
			public void run() {
				// Message 5 shows the blocking progress dialog; it is dismissed only by message 6
				// from OnLoadFinish.
				handler.sendEmptyMessage(5);
				dataUtil.postAddOrEditScorer(dc_ScorerInfo, baseParams);
			};
		}.start();
	}

	/**
	 * 数据加载完成后调用
	 * @param id
	 * @param jsonResult
	 */
	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// Always dismisses the dialog; message 7 follows only on Code 0, so a failed submission
		// leaves canInviteMap untouched for a retry.
		handler.sendEmptyMessage(6);
		if (jsonResult != null && jsonResult.Code == 0) {
			handler.sendEmptyMessage(7);
		}
	}

	/***************************** 跳转返回 ********************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		switch (requestCode) {

			// Request code 1 matches the one passed when opening the contacts picker.
			case 1:
				if (data != null) {
					List<String> selectedContacts = data.getStringArrayList("selectedContacts");
					if (selectedContacts != null) {
						checkIfRegisterUser(selectedContacts);
					}
				}
				break;

			default:
				break;
		}
	}

	// ****************************************************************
	/**
	 * 隐藏键盘
	 */
	@Override
	protected void onPause() {
		// Hides the soft keyboard raised by the number field before the screen leaves the
		// foreground.
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		super.onPause();
	}

	/**
	 * Runs on the main thread; worker threads only post message codes here, and every view or map
	 * change happens in these cases.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 1:
					pb.setVisibility(View.VISIBLE);
					bt_add.setClickable(false);
					break;
				case 2:
					pb.setVisibility(View.GONE);
					bt_add.setClickable(true);
					break;
				case 3:// 更新增加用户列表
					CheckCellphoneData checked = (CheckCellphoneData) msg.obj;
					canInviteMap.put(checked.phoneNumber, checked);
					etNumber.setText("");
					showCanInviteList(canInviteMap);
					break;
				case 5:
					mMyProgressBar.show("");
					break;
				case 6:
					mMyProgressBar.dismiss();
					break;
				case 7:// 邀请结束
					// Moves each submitted user into scorerList so later duplicate checks and the
					// next submit include them, then empties and redraws the pending list.
					isRefresh = true;
					Toast.makeText(TeamMatchAddScorerActivity.this, "记分员添加成功", Toast.LENGTH_LONG).show();
					for (Map.Entry<String, CheckCellphoneData> entry : canInviteMap.entrySet()) {
						CheckCellphoneData value = entry.getValue();
						SAG_ScorerList sag_ScorerList = new SAG_ScorerList();
						sag_ScorerList.scorerAlias = value.alias;
						sag_ScorerList.scorerCPhone = value.phoneNumber;
						sag_ScorerList.scorerUid = value.uid;
						scorerList.add(sag_ScorerList);
					}
					canInviteMap.clear();
					showCanInviteList(canInviteMap);
					break;
				case 8:// 选择的联系人添加到列表中
					if (msg.obj != null) {
						SC_ChkCP sc_ChkCP = (SC_ChkCP) msg.obj;
						addFromContancts(sc_ChkCP);
					}
					break;
				case 9:
					// Value 0 marks a typed number with no uid; the label-and-number key is what
					// gets shown and deleted.
					smsInvitMap.put((String) msg.obj, 0);
					showSMSInvite(smsInvitMap);
					break;
			}
		}
	};

	// *********************构建邀请列表*************************//

	/**
	 * 显示要邀请的朋友列表，每次更新调用此方法
	 */
	private void showCanInviteList(Map<String, CheckCellphoneData> map) {
		// The whole list is rebuilt on each call; rows follow HashMap iteration order, not the
		// order in which numbers were added.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 因为是整个刷新，所以需要用到removeAllViews()
		ll_addView_can_invited.removeAllViews();
		if (map.size() == 0) {
			ll_invite.setVisibility(View.GONE);
		} else {
			ll_invite.setVisibility(View.VISIBLE);
		}
		int i = 0;
		for (Map.Entry<String, CheckCellphoneData> entry : map.entrySet()) {
			View view = View.inflate(this, R.layout.team_add_member_list_item, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			Button btndel = (Button) view.findViewById(R.id.bt_del);
			btndel.setOnClickListener(this);
			RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

			// 按位置设置列表项背景
			if (map.size() == 1) {
				rl_item.setBackgroundResource(R.drawable.lv_justone);
			} else if (i == 0) {
				rl_item.setBackgroundResource(R.drawable.lv_top);
			} else if (i == map.size() - 1) {
				rl_item.setBackgroundResource(R.drawable.lv_bottom);
			} else {
				rl_item.setBackgroundResource(R.drawable.lv_middle);
			}
			CheckCellphoneData value = entry.getValue();
			// The tag is the phone number, the same key canInviteMap uses, which is how the delete
			// branch in onClick finds the entry.
			if (StringUtil.isNotNull(value.phoneNumber)) {
				tv_number.setText(value.phoneNumber);
				btndel.setTag(value.phoneNumber);
			}
			if (StringUtil.isNotNull(value.alias)) {
				tv_name.setText(value.alias);
			}
			ll_addView_can_invited.addView(view, p);
			i++;
		}
	}

	/**
	 * Same rebuild as showCanInviteList, but the delete button is made visible explicitly and its
	 * tag is the whole map key.
	 */
	private void showSMSInvite(Map<String, Integer> map) {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_addView_sms_invite.removeAllViews();

		if (map.size() == 0) {
			ll_sms_invite.setVisibility(View.GONE);
		} else {
			ll_sms_invite.setVisibility(View.VISIBLE);
		}
		int i = 0;
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			View view = View.inflate(this, R.layout.team_add_member_list_item, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			Button btndel = (Button) view.findViewById(R.id.bt_del);
			btndel.setOnClickListener(this);
			btndel.setVisibility(View.VISIBLE);
			RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

			// 按位置设置列表项背景
			if (map.size() == 1) {
				rl_item.setBackgroundResource(R.drawable.lv_justone);
			} else if (i == 0) {
				rl_item.setBackgroundResource(R.drawable.lv_top);
			} else if (i == map.size() - 1) {
				rl_item.setBackgroundResource(R.drawable.lv_bottom);
			} else {
				rl_item.setBackgroundResource(R.drawable.lv_middle);
			}
			String key = entry.getKey();
			btndel.setTag(key);
			// The key is split at the last "-", since a name may contain "-". A key without "-"
			// is shown entirely as the number with no name.
			int sep = key.lastIndexOf("-");
			// For key "x-y-123", sep is 3, giving name "x-y" and number "123".
			if (sep < 0) {
				tv_number.setText(key);
			} else {
				tv_name.setText(key.substring(0, sep));
				tv_number.setText(key.substring(sep + 1));
			}
			ll_addView_sms_invite.addView(view, p);
			i++;
		}
	}

	/**
	 * 从通讯录中添加
	 * 判断是否是注册用户
	 */
	private void checkIfRegisterUser(final List<String> selectedContactsList) {
		// An empty selection returns early, starting no thread and showing no dialog.
		if (null == selectedContactsList || selectedContactsList.size() == 0) {
			return;
		}
		dc_ChkCP = new DC_ChkCP();
		dc_ChkCP.Pwd = mApplication.update_DC_User.Password;
		dc_ChkCP.UId = mApplication.update_DC_User.CustomerId;
		List<DC_CPList> cpLists = new ArrayList<DC_CPList>();
		for (int i = 0; i < selectedContactsList.size(); i++) {
			DC_CPList dc_CPList = new DC_CPList();
			String contanctName;
			String contanctNumber;
			// Each selected contact has the form "name-number" and is split at the last "-"; an
			// entry without a "-" is taken entirely as the number.
			String contact = selectedContactsList.get(i);
			int sep = contact.lastIndexOf("-");
			// With sep at -1, substring(0) keeps the whole entry as the number and the name stays
			// empty.
			contanctName = sep >= 0 ? contact.substring(0, sep) : "";
			contanctNumber = contact.substring(sep + 1);
			dc_CPList.CPNo = contanctNumber;
			dc_CPList.Nm = contanctName;
			cpLists.add(dc_CPList);
		}
		dc_ChkCP.CPLists = cpLists;

		new Thread() {
			public void run() {
				// A local DataUtil with no listener; the result comes back as the return value
				// instead of through OnLoadFinish.
				DataUtil dataUtil = new DataUtil();
				// Messages 5 and 6 bracket the blocking call, and message 8 is sent only when a
				// result object came back.
				handler.sendEmptyMessage(5);
				SC_ChkCP sc_ChkCP = dataUtil.checkIfRegisterUser(dc_ChkCP, baseParams);
				handler.sendEmptyMessage(6);
				if (sc_ChkCP != null) {
					Message msg = Message.obtain();
					msg.obj = sc_ChkCP;
					msg.what = 8;
					handler.sendMessage(msg);
				}
			}
		}.start();

	}

	/**
	 * 从通讯录中添加好友，检查是否注册
	 */

	private void addFromContancts(SC_ChkCP sc_ChkCP) {
		// An empty or missing result list leaves both lists unchanged and undrawn.
		if (sc_ChkCP.cPLists == null || sc_ChkCP.cPLists.size() <= 0) {
			return;
		}
		for (int i = 0; i < sc_ChkCP.cPLists.size(); i++) {
			SC_ChkCP.SC_CPList sc_CPList = sc_ChkCP.cPLists.get(i);

			String key = sc_CPList.nm + "-" + sc_CPList.cPNo;
			int value = sc_CPList.uId;
			// Users with an account become pending scorers unless their number already belongs to
			// a scorer, in which case they are dropped; everyone else goes to the SMS list.
			if (sc_CPList.isMbr == true) {
				boolean isExist = false;
				if (scorerList.size() > 0) {
					for (SAG_ScorerList item : scorerList) {
						if (item.scorerCPhone.equals(sc_CPList.cPNo)) {
							isExist = true;
							break;
						}
					}
				}
				if (!isExist) {
					CheckCellphoneData checkCellPhoneData = new CheckCellphoneData();
					checkCellPhoneData.uid = sc_CPList.uId;
					checkCellPhoneData.alias = sc_CPList.nm;
					checkCellPhoneData.phoneNumber = sc_CPList.cPNo;
					// Keyed by number, so a contact already pending is overwritten, not
					// duplicated.
					canInviteMap.put(sc_CPList.cPNo, checkCellPhoneData);
				}
			} else {
				smsInvitMap.put(key, value);
			}
		}
		// Both lists are redrawn because one batch can add to either map.
		showCanInviteList(canInviteMap);
		showSMSInvite(smsInvitMap);
	}

	/**************************** 发送短信 *****************************/
	private void sendSMS() {
		StringBuilder sb = new StringBuilder("smsto:");
		String phoneNumber;
		int i = 0;
		int size = smsInvitMap.size();
		// Joins the numbers with ";" into one smsto URI; keys "a-1" and "b-2" give "smsto:1;2", in
		// map iteration order.
		for (Map.Entry<String, Integer> entry : smsInvitMap.entrySet()) {
			// The number is the part after the last "-"; a key with nothing there is left out.
			phoneNumber = entry.getKey().substring(entry.getKey().lastIndexOf("-") + 1);

			if (StringUtil.isNotNull(phoneNumber)) {
				sb.append(phoneNumber);
				// The separator is decided by the entry's position among all entries, not among
				// those actually appended.
				if (i < size - 1) {
					sb.append(";");
				}
			}
			i++;
		}
		Uri uri = Uri.parse(sb.toString());
		// ACTION_SENDTO with an smsto URI opens a messaging app addressed to the numbers; the body
		// names the match in quotes before the fixed invitation text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", "'" + matchName + "'" + TeamMatchAddScorerActivity.this.getString(R.string.sms_body_for_team_match)
				+ "https://itunes.apple.com/hk/app/9015gao-er-fu/id516877578?ls=1&mt=8.");
		startActivity(intent);
	}

	/**
	 * 重写系统返回键
	 */
	@Override
	public void onBackPressed() {
		// Routes the system back key through back() so the caller receives the scorer list either
		// way.
		back();
	};

	private void back() {
		Bundle bundle = new Bundle();
		// Returns the list including scorers added on this screen, under "scorerList", with
		// isRefresh, to TeamMatchScorerSettingActivity using request code 1.
		bundle.putSerializable("scorerList", (Serializable) scorerList);
		bundle.putBoolean("isRefresh", isRefresh);
		backForResult(TeamMatchScorerSettingActivity.class, bundle, 1);
	};
}
