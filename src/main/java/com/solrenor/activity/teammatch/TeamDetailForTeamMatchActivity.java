/*
 * Shows one team's details for a match. On creation it binds the views and starts loader 0, which
 * builds a TeamDetailLoader for teamId, and onLoadFinished copies the loaded fields into the
 * views. The handler shows the progress bar when the loader is created and dismisses it when
 * loading ends. The loaded detail is kept in teamDetail, and the members button checks it: only
 * after a non-null load does it open TeamMembersForTeamMatchActivity with matchId and teamId.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.TeamDetailLoader;
import com.solrenor.structure.TeamDetail;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.utils.XmlProvinceUtil;

import java.util.List;

public class TeamDetailForTeamMatchActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<TeamDetail> {

	private int teamId;
	private int matchId;// 该球队所参加的赛事ID
	private TextView tvTeamNum;
	private TextView tvTeamName;
	private ImageView ivIcon;
	private TextView tv_team_location;
	private TextView team_institution;
	private TextView tv_team_create_date;
	private TextView tv_team_slogan;
	private TextView tv_shortdesc;
	private TextView tv_team_leader;
	private TextView tv_secretary;
	private TeamDetail teamDetail;

	/**
	 * This handler is created with the activity, so its messages run on the main thread: message 1
	 * shows the progress bar and message 2 dismisses it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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
	protected void initIntentData(Bundle bundle) {
		teamId = bundle.getInt("teamId");
		// 该球队所参加的赛事
		matchId = bundle.getInt("matchId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_detail_for_team_match);
		setLayout();

		// initLoader reuses an existing loader with id 0 if there is one, for example after a
		// configuration change; onCreateLoader is then not called again and message 1 is not sent.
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
		tv_secretary = (TextView) findViewById(R.id.tv_secretary);

		TextView tv = (TextView) findViewById(R.id.tv_orderyard_title);
		tv.setText("球队详情");

		Button bt_members = (Button) findViewById(R.id.bt_members);
		bt_members.setText("查看球队参赛队员");
		bt_members.setOnClickListener(TeamDetailForTeamMatchActivity.this);

		Button ib_result = (Button) findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;

		case R.id.bt_members:
			// A tap before the detail has loaded returns here without reaching super.onClick.
			if (teamDetail != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("matchId", matchId);
				bundle.putInt("teamId", teamId);
				goToOthers(TeamMembersForTeamMatchActivity.class, bundle);
			} else {
				return;
			}

			break;

		}
		// Back taps and members taps made after loading are also passed on to the base class.
		super.onClick(v);
	}

	@Override
	public Loader<TeamDetail> onCreateLoader(int arg0, Bundle arg1) {
		// The progress bar appears as soon as loading starts, and onLoadFinished dismisses it even
		// when the result is null.
		handler.sendEmptyMessage(1);
		return new TeamDetailLoader(this, teamId, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<TeamDetail> arg0, TeamDetail detail) {
		handler.sendEmptyMessage(2);
		if (detail != null) {
			teamDetail = detail;
			String imageUrl = UriUtil.getUriPicture(detail.logoId, 120);
			loadIcon(new AsyncImageUtil(), ivIcon, imageUrl, R.drawable.nologo);

			// Appending "" turns a null field into the text "null" instead of passing null to
			// setText.
			tvTeamName.setText(detail.name + "");
			tvTeamNum.setText(detail.membersCnt + "人");
			tv_shortdesc.setText(detail.shortDesc + "");
			String format = DateUtil.getDateString(detail.lFoundOn, DateUtil.sdfyyyy_MM_dd);
			tv_team_create_date.setText(format + "");
			tv_team_slogan.setText(detail.slogon + "");
			tv_shortdesc.setText(detail.shortDesc);
			tv_team_leader.setText(detail.lAlias);
			tv_secretary.setText(detail.sAlias + "");
			// 从XML的工具类中获得省份数据
			try {
				// Each province entry holds its display text at index 0 and a numeric id at index
				// 1. An entry whose id equals sPId supplies the location text, and a later match
				// overwrites an earlier one. If nothing matches, the view keeps its layout text. A
				// parse failure is only printed, and the institution text below is still set.
				List<String[]> provinceList = XmlProvinceUtil.getProvinces(this);
				for (int i = 0; i < provinceList.size(); i++) {
					if (detail.sPId == Integer.parseInt(provinceList.get(i)[1])) {
						tv_team_location.setText(provinceList.get(i)[0]);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// appMbrPermit chooses which of the two institution strings is shown.
			if (detail.appMbrPermit) {
				team_institution.setText(getString(R.string.team_institution_one));
			} else {
				team_institution.setText(getString(R.string.team_institution_two));

			}

		}
	}

	/**
	 * Nothing is released here, and teamDetail keeps the last loaded value.
	 */
	@Override
	public void onLoaderReset(Loader<TeamDetail> arg0) {

	}
}
