/*
 * Lets the user add team members by a typed cellphone number or by numbers picked from the
 * contacts screen, and sorts each number into one of two maps. One map holds registered users who
 * can be invited directly. The other holds numbers to invite by SMS. Lookups and the invite
 * request run on background threads and report back through the handler by message code, so map
 * changes and view rebuilds happen on the handler's thread. Submitting sends the user ids in the
 * invite map to the server, and a successful result in OnLoadFinish clears that map. Every map
 * change is followed by a full rebuild of its list, whose delete buttons carry the map key as
 * their tag.
 */
package com.solrenor.activity.team;

import android.content.Context;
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
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.CheckCellphoneData;
import com.solrenor.structure.DC_CPList;
import com.solrenor.structure.DC_ChkCP;
import com.solrenor.structure.DC_InviteUsersJoinTeam;
import com.solrenor.structure.DC_ReqUser;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.SC_ChkCP;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 增加成员
 */
public class AddMemberActivity extends BaseActivity implements DataUtil.OnLoadFinishListener{
	
	private Button bt_add;//添加
	private LinearLayout ll_invite;//可邀请界面
	private LinearLayout ll_sms_invite;//短信邀请界面
	
	private EditText etNumber; // 手机号
	private  LinearLayout ll_addView_can_invited;//可邀请的人员列表显示界面
	private LinearLayout ll_addView_sms_invite; //不可邀请的人员列表显示界面
	private Button btSubmit;//提交按钮
	
	int teamId;//球队id
	private String teamNm;
	private String phoneNumber;//手机号
	private ProgressBar pb;
	
	/**
	 * Registered users to invite. The key is the display string ("name-number" or "number-") and
	 * the value is the user id sent with the invite; only the values reach the server.
	 */
	private Map<String,Integer> canInviteMap = new HashMap<String, Integer>();
	
	/**
	 * Numbers to invite by SMS. The value is 0 for typed numbers and the server's uId for
	 * contacts, but only the keys are read when the SMS is built.
	 */
	private Map<String,Integer> smsInvitMap = new HashMap<String, Integer>();
	
	/**
	 * 提供获取数据的工具类
	 */
	private DataUtil dataUtil = new DataUtil(this);
	/**
	 * Built on the main thread in checkIfRegisterUser and then read by the worker thread that
	 * method starts.
	 */
	private DC_ChkCP dc_ChkCP;

	@Override
	protected void initIntentData(Bundle bundle) {
		// teamId goes into the invite request, and teamNm is quoted at the start of the SMS body.
		teamId = bundle.getInt("teamId");
		teamNm = bundle.getString("teamNm");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_add_member);
		setLayout();

	}

	private void setLayout() {
		Button bt_add_from_contacts = (Button) findViewById(R.id.bt_add_from_contacts);
		bt_add_from_contacts.setOnClickListener(this);
		
		Button ib_result = (Button) findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);
		
		btSubmit = (Button) findViewById(R.id.bt_submit);
		btSubmit.setOnClickListener(this);
		
		bt_add = (Button) findViewById(R.id.bt_add);//手机添加
		bt_add.setOnClickListener(this);
		
		pb = (ProgressBar) findViewById(R.id.progressBar);
		
		etNumber = (EditText) findViewById(R.id.et_number); //输入手机号码
		ll_invite = (LinearLayout) findViewById(R.id.ll_invite);//可以邀请界面
		
		ll_addView_can_invited = (LinearLayout) findViewById(R.id.ll_addView_can_invited);
		
		Button bt_submit = (Button) findViewById(R.id.bt_submit);//提交按钮
		bt_submit.setOnClickListener(this);
		
		//短信邀请界面
		ll_sms_invite = (LinearLayout) findViewById(R.id.ll_sms_invite);
		ll_addView_sms_invite = (LinearLayout) findViewById(R.id.ll_addView_sms_invite);
		
		Button bt_sendSMS = (Button) findViewById(R.id.bt_send_sms);
		bt_sendSMS.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// With nothing to invite, a toast asks for a number and no request is sent.
			if (canInviteMap == null || canInviteMap.size() == 0) {
				Toast.makeText(this, getString(R.string.input_invite_person_cellphone), Toast.LENGTH_SHORT).show();
				return;
			}
			DC_InviteUsersJoinTeam dc_InviteUsersJoinTeam = new DC_InviteUsersJoinTeam();
			// Each request carries the credentials of the application's current user.
			dc_InviteUsersJoinTeam.Pwd = mApplication.update_DC_User.Password;
			dc_InviteUsersJoinTeam.Uid = mApplication.update_DC_User.CustomerId;
			dc_InviteUsersJoinTeam.TeamId = teamId;
			List<DC_ReqUser> reqUserList = new ArrayList<DC_ReqUser>();
			// One DC_ReqUser is built per map value, in HashMap iteration order; the keys are for
			// display only.
			for (Map.Entry<String, Integer> entry : canInviteMap.entrySet()) {
				DC_ReqUser dc_ReqUser = new DC_ReqUser();
				dc_ReqUser.Uid = entry.getValue();
				reqUserList.add(dc_ReqUser);
			}
			dc_InviteUsersJoinTeam.ReqUsers = reqUserList;
			postInvite(dc_InviteUsersJoinTeam);
			
			break;
		case R.id.ib_result:
			this.finish();
			break;
		case R.id.bt_add_from_contacts:
			Bundle bundle = new Bundle();
			// Request code 1 is the one onActivityResult handles for the selected contacts.
			goToOthersForResult(InviteJoinTeamSinceContactsActivity.class, bundle, 1);// 跳转到联系人列表界面
			break;
		case R.id.bt_add: //添加
			phoneNumber = etNumber.getText().toString();
			//判断手机号码是否吻合
			if (StringUtil.isNotNull(phoneNumber)) {
				if (validateCellPhone(phoneNumber)) {  //手机号格式正确
					// Keys of the form "number-", stored by this button, and "name-number", stored
					// from contacts, are both checked here.
					boolean isExist = canInviteMap.containsKey(phoneNumber + "-");
					// The loop checks every key without stopping early. For example, typing
					// 13800000000 after the contacts screen added "Coach-13800000000" matches
					// through endsWith. Only canInviteMap is searched, so a number already in the
					// SMS list is looked up again.
					for (String key : canInviteMap.keySet()) {
						isExist = isExist || key.endsWith("-" + phoneNumber);
					}
					if (isExist) {
						Toast.makeText(this, getString(R.string.this_phone_number_isexist), Toast.LENGTH_SHORT).show();
						return;
					}
					getCheckup(phoneNumber);// 验证
				} else {
					Toast.makeText(this, getString(R.string.phoneNumber_format_wrong), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, getString(R.string.input_phone_number), Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.bt_send_sms://发送短信邀请
			sendSMS();
			
			break;
		case R.id.bt_del://删除联系人
			// The tag is the map key set when the row was drawn. canInviteMap is checked first, so
			// one click removes at most one entry.
			String del = v.getTag().toString();
			if (canInviteMap.containsKey(del)) {
				canInviteMap.remove(del);
				showCanInviteList(canInviteMap);
			} else if (smsInvitMap.containsKey(del)) {
				smsInvitMap.remove(del);
				showSMSInvite(smsInvitMap);
			}
			break;
		}
		
	}

	/**
	 * 验证号码
	 * 
	 * @param cellphone
	 */
	private void getCheckup(final String cellphone) {
		// Message 1 shows the progress bar and disables the add button. Message 2 restores both
		// once the lookup returns, whatever its result.
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(1);
				// 是否是用户
				JasonResult jsonResult = dataUtil.checkPhoneNumberIsExist(
						cellphone, baseParams);
				handler.sendEmptyMessage(2);
				// A null result, a non-zero Code or unparseable data adds nothing and shows no
				// error.
				if (jsonResult != null) {
					if (jsonResult.Code == 0) {
						CheckCellphoneData checkCellphoneData = (CheckCellphoneData) dataUtil
								.getData(jsonResult.Data, CheckCellphoneData.class);
						if (checkCellphoneData != null) {
							if (checkCellphoneData.uid > 0) { // 显示添加进列表
								// The uid travels in arg1 and the key "number-" in obj. Because
								// the key ends in "-", showCanInviteList shows it with no name.
								handler.sendMessage(handler.obtainMessage(3, checkCellphoneData.uid, 0, cellphone + "-"));
								
								
							} else { // 加入短信邀请列表
								// The key gets a fixed prefix and a "-", so showSMSInvite shows
								// the prefix as the name and the digits as the number.
								handler.sendMessage(handler.obtainMessage(9, "未知-"+cellphone));
							}
						}

					}
				}

			}
		}.start();
	}
	
	private void postInvite(final DC_InviteUsersJoinTeam dc_InviteUsersJoinTeam){
		new Thread(){
			@Override
			public void run() {
				// The response is not read here; OnLoadFinish dismisses the dialog and reports
				// success.
				handler.sendEmptyMessage(5);
				dataUtil.postInviteJoinTeam(dc_InviteUsersJoinTeam, baseParams);
			}
		}.start();
	}
	
	@Override
	public void OnLoadFinish(String url, JasonResult jasonResult) {
		// The dialog is dismissed for every callback before the url is checked. All UI work goes
		// through the handler instead of touching views directly.
		handler.sendEmptyMessage(6);
		// Only a team-invite callback with Code 0 counts as success, which toasts and clears the
		// invite list.
		if(jasonResult!=null&&DataUtil.IF_ID_TEAM_INVITE.equals(url)){
			if(jasonResult.Code==0){
				handler.sendEmptyMessage(7);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		switch (requestCode) {
		case 1:
			// A null bundle or a missing list leaves both maps unchanged.
			if (data != null) {
				List<String> selectedContacts = data.getStringArrayList("selectedContacts");//从联系人返回的数据
				if (selectedContacts != null) {
					checkIfRegisterUser(selectedContacts);
				}
			}
			break;
		}
	}

	/**
	 * 更新视图
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				pb.setVisibility(View.VISIBLE);
				bt_add.setClickable(false);
				break;
			case 2:
				pb.setVisibility(View.GONE);
				bt_add.setClickable(true);
				break;
			case 3:
				// The input is cleared only when a number was accepted as a registered user.
				canInviteMap.put((String) msg.obj, msg.arg1);
				etNumber.setText("");
				showCanInviteList(canInviteMap);
				break;
			case 5:
				mMyProgressBar.show("");
				break;
			case 6:
				mMyProgressBar.dismiss();
				break;
			case 7:
				Toast.makeText(AddMemberActivity.this, getString(R.string.invite_person_join_team_success), Toast.LENGTH_LONG).show();
				canInviteMap.clear();
				showCanInviteList(canInviteMap);
				break;
			case 8:
				if(msg.obj != null){
					SC_ChkCP sc_ChkCP = (SC_ChkCP) msg.obj;
					addFromContancts(sc_ChkCP);
				}
				break;
			case 9:
				// Stored with 0 since there is no user id. A repeated key replaces the earlier
				// one.
				smsInvitMap.put((String) msg.obj, 0);
				showSMSInvite(smsInvitMap);
				break;
			}
		};
	};
	
	/**  键盘弹出，遮盖底部按钮
	 */
	@Override
	protected void onPause() {
		// The keyboard is hidden only when some view holds focus, because the window token comes
		// from that view.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		super.onPause();
	}
	
	/**
	 * 显示可邀请人员列表
	 * @param maps
	 */
	private void showCanInviteList(Map<String,Integer> maps){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Rows are rebuilt from scratch each time, so removed entries disappear. The section is
		// hidden when the map is empty.
		ll_addView_can_invited.removeAllViews();
		int i = 0;
		if (maps.size() == 0) {
			ll_invite.setVisibility(View.GONE);
		} else {
			ll_invite.setVisibility(View.VISIBLE);
		}
		for (Map.Entry<String, Integer> entry : maps.entrySet()) {
			View view = View.inflate(this, R.layout.team_add_member_list_item, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			Button btndel = (Button)view.findViewById(R.id.bt_del);
			btndel.setOnClickListener(this);
			RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
			// The background follows the row's position. With three entries the rows get top,
			// middle, bottom; a single entry gets the one-item background.
			if (maps.size() == 1) {
				rl_item.setBackgroundResource(R.drawable.lv_justone);
			} else if (i == 0) {
				rl_item.setBackgroundResource(R.drawable.lv_top);
			} else if (i == maps.size() - 1) {
				rl_item.setBackgroundResource(R.drawable.lv_bottom);
			} else {
				rl_item.setBackgroundResource(R.drawable.lv_middle);
			}
			
			String key = entry.getKey();
			// The key is "name-number" for contacts or "number-" for a typed number, split at the
			// last "-" since a name may contain "-". For "13800000000-" only the number is shown.
			int sep = key.lastIndexOf("-");
			if(sep == key.length() - 1){
				tv_number.setText(key.substring(0, sep));
				btndel.setTag(key);
			} else {
				tv_name.setText(key.substring(0, sep));
				tv_number.setText(key.substring(sep + 1));
				btndel.setTag(key);
			}
			ll_addView_can_invited.addView(view, params);
			i++;
		}
		
	}
	
	/**
	 * 显示短信邀请列表
	 * @param maps
	 */
	private void showSMSInvite(Map<String,Integer> maps){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int i = 0;
		ll_addView_sms_invite.removeAllViews();
		if(maps.size() == 0){
			ll_sms_invite.setVisibility(View.GONE);
		} else {
			ll_sms_invite.setVisibility(View.VISIBLE);
		}
		for (Map.Entry<String, Integer> entry : maps.entrySet()) {
			View view = View.inflate(this, R.layout.team_add_member_list_item, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			
			Button btndel = (Button)view.findViewById(R.id.bt_del);
			btndel.setOnClickListener(this);
			// The delete button is made visible explicitly for SMS rows.
			btndel.setVisibility(View.VISIBLE);
			
			RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
			if (maps.size() == 1) {
				rl_item.setBackgroundResource(R.drawable.lv_justone);
			} else if (i == 0) {
				rl_item.setBackgroundResource(R.drawable.lv_top);
			} else if (i == maps.size() - 1) {
				rl_item.setBackgroundResource(R.drawable.lv_bottom);
			} else {
				rl_item.setBackgroundResource(R.drawable.lv_middle);
			}
			String key = entry.getKey();
			btndel.setTag(key);
			int sep = key.lastIndexOf("-");
			// Keys built in this class always contain "-". A key without one is shown whole as the
			// number.
			if(sep < 0){
				tv_number.setText(key);
			} else {
				tv_name.setText(key.substring(0, sep));
				tv_number.setText(key.substring(sep + 1));
			}
			ll_addView_sms_invite.addView(view, params);
			i++;
		}
		
	}
	
	/**
	 * 获取选中手机号码
	 */
	private void checkIfRegisterUser(List<String> selectedContactsList){
		
		// Also reached with a non-null list from onActivityResult, so only the empty case matters
		// there.
		if(selectedContactsList == null || selectedContactsList.size()==0){
			return;
		}
		
		//构造请求参数  
		dc_ChkCP = new DC_ChkCP();
		dc_ChkCP.Pwd = mApplication.update_DC_User.Password;
		dc_ChkCP.UId = mApplication.update_DC_User.CustomerId;
		List<DC_CPList> cpLists = new ArrayList<DC_CPList>();
		for(int i = 0 ; i < selectedContactsList.size();i++){
			DC_CPList dc_CPList = new DC_CPList();
			
			// Each entry has the form "name-number" and is split at the last "-"; an entry without
			// a "-" is taken entirely as the number.
			String contact = selectedContactsList.get(i);
			int sep = contact.lastIndexOf("-");
			// For "Coach-Pro-13800000000" the name is "Coach-Pro" and the number "13800000000".
			// For "13800000000", sep is -1, the name is empty and substring(0) gives the whole
			// string.
			String contanctName = sep >= 0 ? contact.substring(0, sep) : "";
			String contanctNumber = contact.substring(sep + 1);
			dc_CPList.CPNo = contanctNumber;
			dc_CPList.Nm = contanctName;
			cpLists.add(dc_CPList);
		}
		dc_ChkCP.CPLists = cpLists;
		new Thread(){
			public void run() {
				// A separate DataUtil built with no arguments is used, and its result is read from
				// the return value rather than through OnLoadFinish.
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(5);
				SC_ChkCP sc_ChkCP = dataUtil.checkIfRegisterUser(dc_ChkCP, baseParams);
				handler.sendEmptyMessage(6);
				// On a null response the dialog is still dismissed and nothing is added.
				if(sc_ChkCP != null){
					Message msg = Message.obtain();
					msg.obj = sc_ChkCP;
					msg.what = 8;
					handler.sendMessage(msg);
				}
			};
		}.start();
		

	}
	
	/**
	 * 从联系人返回的数据
	 * @param sc_ChkCP
	 */
	private void addFromContancts(SC_ChkCP sc_ChkCP){
		
		if(sc_ChkCP.cPLists == null || sc_ChkCP.cPLists.size() <= 0){
			return;
		}
		
		for(int i = 0;i < sc_ChkCP.cPLists.size(); i++){
			SC_ChkCP.SC_CPList sc_CPList = sc_ChkCP.cPLists.get(i);
			//1.first set data
			String key = sc_CPList.nm + "-" + sc_CPList.cPNo;
			int value = sc_CPList.uId;
			//2.let them  put into the map
			if(sc_CPList.isMbr){
				// Members are deduplicated by user id, so the same user under another name or
				// number is not added twice. SMS entries are deduplicated only by key.
				if(!canInviteMap.containsValue(value)){
					canInviteMap.put(key, value);
				}
			} else {
				smsInvitMap.put(key, value);
			}
		}
		// Both lists are redrawn because one response can add to either map.
		showCanInviteList(canInviteMap);
		showSMSInvite(smsInvitMap);
		
	}
	
	/**
	 * 发送邀请短信
	 */
	private void sendSMS(){
		// The "smsto:" scheme with ACTION_SENDTO opens a messaging app addressed to the joined
		// numbers.
		StringBuilder sb = new StringBuilder("smsto:");
		int i = 0;
		int size = smsInvitMap.size();
		// Numbers are joined with ";". For three entries this gives "smsto:111;222;333". The
		// number is the part after the last "-"; an entry with nothing there adds no number but
		// still advances i.
		for (Map.Entry<String, Integer> entry : smsInvitMap.entrySet()) {
			String phoneNumber = entry.getKey().substring(entry.getKey().lastIndexOf("-") + 1);
			if (StringUtil.isNotNull(phoneNumber)) {
				sb.append(phoneNumber);
				if (i < size - 1) {
					sb.append(";");
				}
			}

			i++;
		}
		Uri uri = Uri.parse(sb.toString());

		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

		// The "sms_body" extra pre-fills the message with the quoted team name, a string resource
		// and a link.
		intent.putExtra(
				"sms_body",
				"'" + teamNm + "'" + getString(R.string.sms_body_for_team) + "https://apps.example/golf-app.");
		startActivity(intent);
	}
	
	
}
