/*
 * Lets the user pick up to three team members, shown as a checkable list. Ids passed in
 * selectMemberList start checked, and map holds each selected id with its alias. On submit, type 2
 * sends an invitation for actgrpId on a worker thread and OnLoadFinish handles the reply. Any
 * other type returns the ids and the id-to-alias map to CreateActivityGroupActivity. Taps toggle a
 * member, and the limit is checked only when adding.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.TeamSelectMemberAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.DC_InviteUsersJoinActGrp;
import com.solrenor.structure.DC_ReqUser;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.TeamMbr;
import com.solrenor.utils.DataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener, DataUtil.OnLoadFinishListener {
	private List<TeamMbr> teamMbrs;
	private TeamSelectMemberAdapter adapter;
	private ArrayList<Integer> selectMemberList;
	/**
	 * The most members that onItemClick allows in selectMemberList.
	 */
	private int maxPerson = 3;
	private int type;
	private int actgrpId;
	/**
	 * Kept in step with selectMemberList: every add or remove there is matched here.
	 */
	private Map<Integer, String> map = new HashMap<Integer, String>();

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
				Toast.makeText(SelectMemberActivity.this, getString(R.string.send_invite_buddy_success),
						Toast.LENGTH_SHORT).show();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFresh", true);
				backForResult(TeamActivityGroupDetailActivity.class, bundle, 1);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initIntentData(Bundle bundle) {
		// Unchecked cast; the members list arrives as a serialized extra.
		teamMbrs = (List<TeamMbr>) bundle.getSerializable("avMembers");
		selectMemberList = bundle.getIntegerArrayList("selectMemberList");
		// A missing extra becomes an empty list, so later size and contains calls need no null
		// check.
		if (selectMemberList == null) {
			selectMemberList = new ArrayList<Integer>();
		}

		if (teamMbrs != null && teamMbrs.size() > 0) {
			if (selectMemberList.size() > 0) {
				for (int i = 0; i < teamMbrs.size(); i++) {
					// Only nonzero ids are marked checked and put in map during preselection.
					if (selectMemberList.contains(teamMbrs.get(i).uId) && teamMbrs.get(i).uId != 0) {
						teamMbrs.get(i).isChecked = true;
						map.put(teamMbrs.get(i).uId, teamMbrs.get(i).alias);
					}
				}
			}
		}

		type = bundle.getInt("type");
		actgrpId = bundle.getInt("actgrpId");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_select_member);
		setLayout();

	}

	private void setLayout() {
		setContentView(R.layout.team_select_member);
		
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		Button btnSubmit=(Button) findViewById(R.id.bt_submit);
		if (type==2) {
			btnSubmit.setText(getString(R.string.invite_mmber));
		}
		btnSubmit.setOnClickListener(this);
		ListView lv = (ListView) findViewById(R.id.list);
		TextView tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		// With no members, the submit button is disabled and the empty text replaces the list.
		if (teamMbrs != null && teamMbrs.size() > 0) {
			adapter = new TeamSelectMemberAdapter(this, teamMbrs);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(this);
		} else {
			btnSubmit.setBackgroundResource(R.drawable.btn_green_on);
			btnSubmit.setEnabled(false);
			btnSubmit.setClickable(false);
			btnSubmit.setFocusable(false);
			tv_no_data.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// Submitting with nothing selected only shows a toast.
			if (selectMemberList!=null&&selectMemberList.size()>0) {
				if (type==2) {
					List<DC_ReqUser> ReqUsers = new ArrayList<DC_ReqUser>();
					DC_InviteUsersJoinActGrp dc_InviteUsersJoinActGrp = new DC_InviteUsersJoinActGrp();
					dc_InviteUsersJoinActGrp.ActGrpId = actgrpId;
					dc_InviteUsersJoinActGrp.Pwd = mApplication.update_DC_User.Password;
					dc_InviteUsersJoinActGrp.Uid = mApplication.update_DC_User.CustomerId;
					// Each selected id becomes one DC_ReqUser in the request.
					for(int i=0 ;i<selectMemberList.size();i++){
						DC_ReqUser dc_ReqUser = new DC_ReqUser();
						dc_ReqUser.Uid = selectMemberList.get(i);
						ReqUsers.add(dc_ReqUser);
					}
					dc_InviteUsersJoinActGrp.ReqUsers = ReqUsers;
					
					postRequest(dc_InviteUsersJoinActGrp);
				}else {
					Bundle bundle=new Bundle();
					bundle.putIntegerArrayList("selectMemberList", selectMemberList);
					// The map is passed as a Serializable extra along with the id list.
					bundle.putSerializable("map", (Serializable)map);
					backForResult(CreateActivityGroupActivity.class, bundle, 1);
				}
			}else {
				Toast.makeText(SelectMemberActivity.this, getString(R.string.please_invite_person), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_result:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int userID = teamMbrs.get(position).uId;
		String username = teamMbrs.get(position).alias;
		// Tapping an unselected member adds it unless three are already chosen; tapping a selected
		// one removes it. With 3 chosen, a fourth tap only shows a toast.
		if (!selectMemberList.contains(userID)) {
			if (selectMemberList.size() >= maxPerson) {
				Toast.makeText(SelectMemberActivity.this, getString(R.string.just_select_three_person),
						Toast.LENGTH_SHORT).show();
				return;
			}

			selectMemberList.add(userID);
			map.put(userID, username);
			teamMbrs.get(position).isChecked = true;
		} else {
			teamMbrs.get(position).isChecked = false;
			// The cast to Integer makes remove work by value rather than by index.
			selectMemberList.remove((Integer) userID);
			map.remove((Integer) userID);
		}

		// The adapter gets the whole list again so the check marks redraw.
		adapter.setDatas(teamMbrs);
	}
	
	private void postRequest(final DC_InviteUsersJoinActGrp dc_InviteUsersJoinActGrp){
		new Thread(){
			public void run() {
				// The progress bar shown here is dismissed in OnLoadFinish.
				handler.sendEmptyMessage(1);
				DataUtil dataUtil=new DataUtil(SelectMemberActivity.this);
				dataUtil.postInviteMember(dc_InviteUsersJoinActGrp, baseParams);
			};
		}.start();
	}
	
	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// The progress bar is dismissed for every reply, whatever its id or code.
		handler.sendEmptyMessage(2);
		// Only request id IF_ID_GROUP_INVITE_MEMBER with Code 0 counts as a successful invite.
		if (jsonResult!=null&&DataUtil.IF_ID_GROUP_INVITE_MEMBER.equals(id)&&jsonResult.Code==0) {
			// Code 3 shows the success toast and returns to the group detail screen with isFresh
			// set.
			handler.sendEmptyMessage(3);
		}
	}

}
