/*
 * Loads one team's details through a support Loader and fills the screen with them. onCreateLoader
 * posts handler message 1 to show progress; onLoadFinished posts 2 to hide it, binds the fields,
 * looks up the province name and uses the team's permission flags to set isJoin and the bottom
 * menu. The join button passes through isJoin, showMsg and a login check before opening
 * ApplyJoinTeamActivity for result. When that returns, the loader restarts so the page reloads.
 * The member and activity buttons do nothing until teamDetail has loaded.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.TeamDetailLoader;
import com.solrenor.structure.TeamDetail;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.utils.XmlProvinceUtil;

import java.util.List;

/**
 * 球队详情
 */
public class TeamDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<TeamDetail> {
	private int teamId;
	private TextView tvTeamName;
	private TextView tvTeamNum;
	private ImageView ivIcon;
	private TeamDetail teamDetail;
	private TextView tv_shortdesc;
	private TextView tv_team_create_date;
	private TextView tv_team_leader;
	private TextView tv_secretary;
	private TextView tv_team_slogan;
	private Button bt_join;
	private LinearLayout ll_bottom_menu;
	private TextView team_institution, tv_team_location;
	/**
	 * Starts true; onLoadFinished sets it false when appMbrPermit is false, after which a join
	 * click only shows a hint.
	 */
	private boolean isJoin = true;
	/**
	 * When true, setLayout hides the join button and bottom menu and shows the title.
	 */
	private boolean isSinceTeamCommunity;
	/**
	 * When non-empty, a join click shows this text and stops there.
	 */
	private String showMsg;

	@Override
	protected void initIntentData(Bundle intent) {
		teamId = intent.getInt("teamId");
		isSinceTeamCommunity = intent.getBoolean("isSinceTeamCommunity");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_detail);
		setLayout();
		// Loader id 0 is also the id restarted in onActivityResult.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void setLayout() {
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvTeamName = (TextView) findViewById(R.id.tv_team_name);

		tvTeamNum = (TextView) findViewById(R.id.team_member_count);
		tv_team_location = (TextView) findViewById(R.id.tv_team_location);
		team_institution = (TextView) findViewById(R.id.team_institution);
		tv_team_create_date = (TextView) findViewById(R.id.tv_team_create_date);
		tv_team_slogan = (TextView) findViewById(R.id.tv_team_slogan);
		tv_shortdesc = (TextView) findViewById(R.id.tv_shortdesc);
		tv_team_leader = (TextView) findViewById(R.id.tv_leader);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_secretary = (TextView) findViewById(R.id.tv_secretary);
		bt_join = (Button) findViewById(R.id.bt_join);
		bt_join.setOnClickListener(this);
		ll_bottom_menu = (LinearLayout) findViewById(R.id.ll_bottom_menu);

		Button bt_look_team_member = (Button) findViewById(R.id.bt_look_team_member);
		bt_look_team_member.setOnClickListener(this);

		Button bt_look_team_activity = (Button) findViewById(R.id.bt_look_team_activity);
		bt_look_team_activity.setOnClickListener(this);

		Button ib_result = (Button) findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);

		if (isSinceTeamCommunity) {
			bt_join.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			// onLoadFinished sets this menu's visibility again from aGuestToWInfo, so this hiding
			// lasts only until data arrives.
			ll_bottom_menu.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;

		case R.id.bt_join:
			// Checks run in order: not permitted, then showMsg, then login. The return paths skip
			// super.onClick, while the showMsg break still reaches it.
			if (!isJoin) {
				Toast.makeText(this, getString(R.string.team_not_apply_join_hint), Toast.LENGTH_LONG).show();
				return;
			}
			if (StringUtil.isNotNull(showMsg)) {
				Toast.makeText(this, showMsg, Toast.LENGTH_LONG).show();
				break;
			}
			if (!mApplication.isLogin) {
				login(getClass().getName(), -1);
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("teamId", teamId);
			// Request code 1 is the case handled in onActivityResult.
			goToOthersForResult(ApplyJoinTeamActivity.class, bundle, 1);
			break;

		case R.id.bt_look_team_member:
			// teamDetail is null until the first load succeeds; until then the click returns doing
			// nothing.
			if (teamDetail != null) {
				Bundle bundle2 = new Bundle();
				bundle2.putInt("teamId", teamDetail.teamId);
				bundle2.putBoolean("isManager", false);
				bundle2.putInt("lUid", teamDetail.lUid);
				bundle2.putString("teamNm", teamDetail.name);
				bundle2.putBoolean("isSinceTeamDetail", true);
				goToOthers(TeamMmberActivity.class, bundle2);
			} else {
				return;
			}
			break;

		case R.id.bt_look_team_activity:
			if (teamDetail != null) {
				Bundle bundle3 = new Bundle();
				bundle3.putInt("teamId", teamDetail.teamId);
				bundle3.putBoolean("isSinceTeamDetail", true);
				goToOthers(TeamActivityListActivity.class, bundle3);
			} else {
				return;
			}
			break;
		}
		super.onClick(v);
	}

	@Override
	public Loader<TeamDetail> onCreateLoader(int id, Bundle args) {
		handler.sendEmptyMessage(1);
		return new TeamDetailLoader(this, teamId, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<TeamDetail> loader, TeamDetail data) {
		handler.sendEmptyMessage(2);
		// A null result only hides the progress bar and leaves the views as they were.
		if (data != null) {
			teamDetail = data;

			// 120 goes to getUriPicture with logoId; R.drawable.nologo is passed as the default
			// image.
			String imageUrl = UriUtil.getUriPicture(data.logoId, 120);
			loadIcon(new AsyncImageUtil(), ivIcon, imageUrl, R.drawable.nologo);

			tvTeamName.setText(data.name + "");
			tvTeamNum.setText(data.membersCnt + "人");
			tv_shortdesc.setText(data.shortDesc + "");
			String SinceTeamCreate = DateUtil.getDateString(data.lFoundOn,
					DateUtil.sdfyyyy_MM_dd);
			tv_team_create_date.setText(SinceTeamCreate + "");
			tv_team_slogan.setText(data.slogon + "");
			tv_shortdesc.setText(data.shortDesc);
			tv_team_leader.setText(data.lAlias);
			tv_secretary.setText(data.sAlias + "");

			try {
				// Each entry holds a name at [0] and a numeric id string at [1]; the name whose id
				// equals sPId is shown. Any parse error is caught and leaves the location text
				// unset.
				List<String[]> plist = XmlProvinceUtil.getProvinces(this);
				for (int i = 0; i < plist.size(); i++) {
					int plpid = Integer.parseInt(plist.get(i)[1]);
					if (data.sPId == plpid) {
						tv_team_location.setText(plist.get(i)[0]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Without appMbrPermit, the join button gets the green background and a later click
			// shows the not-allowed hint.
			if (data.appMbrPermit) {
				team_institution.setText(getString(R.string.team_institution_one));
			} else {
				isJoin = false;
				bt_join.setBackgroundResource(R.drawable.btn_green_on);
				team_institution.setText(getString(R.string.team_institution_two));
			}

			if (data.aGuestToWInfo) {
				ll_bottom_menu.setVisibility(View.VISIBLE);
			} else {
				ll_bottom_menu.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<TeamDetail> loader) {

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		switch (requestCode) {
		case 1:
			// Restarts for any result code, reloading the team after the join screen closes.
			getSupportLoaderManager().restartLoader(0, null, this);
			break;
		}
	}
}
