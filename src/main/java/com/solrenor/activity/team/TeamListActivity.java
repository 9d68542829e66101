/*
 * Shows a paged list of teams, either the lobby for one province or the results of a keyword
 * search, and sends a tapped team to its detail page or to the team community page. onCreateLoader
 * picks the loader from currentType, onLoadFinished turns the results into BaseListItem rows, and
 * setDatas merges them into mItems for the adapter. The activity also observes
 * appMsgTeamCenterUtil and passes each AppMsg through handler so the invitation badge is updated
 * on the thread that built the handler. Worker threads in updateChangeTeam and checkIfMyTeam
 * report back through the numbered handler messages.
 */
package com.solrenor.activity.team;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.common.SelectCityActivity;
import com.solrenor.adapter.TeamListAdapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.dialog.TopMenuDialog;
import com.solrenor.listener.TopMenuClickListener;
import com.solrenor.loader.TeamListLBySearchLoader;
import com.solrenor.loader.TeamListLoader;
import com.solrenor.structure.AppMsg;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.CheckIfMyTeam;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.TeamLists;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.utils.XmlProvinceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TeamListActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<TeamLists>, TopMenuClickListener, Observer {
	private Button btnSearchOrCancel;// 搜索按钮
	private RelativeLayout rlSearch;
	private EditText etSearch;// 输入搜索关键字
	private TopMenuDialog dialog;
	/**
	 * Province id put into the lobby URL; init replaces it when the user's default city matches a
	 * province entry, and the city picker result replaces it again.
	 */
	private String pid = "217"; // 默认

	private Button menuSearchCity;
	private Button menuSearchKeywords;

	private ImageView iv_invited_count;

	private TeamListAdapter mAdapter;

	private String keyWord;
	/**
	 * Mode flag: 1 loads the province lobby by pid, 2 loads a keyword search; onCreateLoader and
	 * onLoadFinished both branch on it.
	 */
	private int currentType = 1;

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with deleteObserver in onDestroy, so the shared util drops this activity once it
		// is destroyed.
		mApplication.appMsgTeamCenterUtil.addObserver(this);
	}

	@Override
	protected void setContentView() {
		// setLayout must run before init, because init writes to menuSearchCity and
		// iv_invited_count, which are bound there.
		setContentView(R.layout.team_list_page);
		setLayout();

		init();
	}

	/**
	 * The badge shows only for a positive invitationCount; zero or a negative count hides it.
	 */
	private void reFreshAppMsg(AppMsg appMsg) {
		if (appMsg.invitationCount > 0) {
			iv_invited_count.setVisibility(View.VISIBLE);
		} else {
			iv_invited_count.setVisibility(View.GONE);
		}
	}

	private void init() {
		menuSearchCity.setText(getString(R.string.select_city) + "(" + "北京" + ")");
		String[] menuString = { getString(R.string.create_team), getString(R.string.invited_list_menu) };
		dialog = new TopMenuDialog(this, this, menuString);

		if (StringUtil.isNotNull(mApplication.update_DC_User.defaultCity)) {

			// Each entry's [0] is compared with the city name and its [1] becomes pid; if loading
			// fails, the list stays null and both the default label and pid are kept.
			List<String[]> provincesList = null;
			try {
				provincesList = XmlProvinceUtil.getProvinces(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null != provincesList && provincesList.size() > 0) {
				for (int i = 0; i < provincesList.size(); i++) {
					if (provincesList.get(i)[0].equals(mApplication.update_DC_User.defaultCity)) {
						menuSearchCity.setText(getString(R.string.select_city) + "(" + mApplication.update_DC_User.defaultCity + ")");
						pid = provincesList.get(i)[1];
						break;
					}

				}
			}

		} else {
			menuSearchCity.setText(getString(R.string.select_city) + "(" + "北京" + ")");
		}

		// Applies the last cached message so the badge is correct before any new update arrives.
		if (mApplication.appMsgTeamCenterUtil.appMsg != null) {
			reFreshAppMsg(mApplication.appMsgTeamCenterUtil.appMsg);
		}
	}

	@Override
	protected void setLoader() {
		// Loader id 0 is shared with restartLoader in getDatas; the null args make onCreateLoader
		// start at page index 0.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void setLayout() {
		iv_invited_count = (ImageView) findViewById(R.id.iv_invited_count);

		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_create_team)).setOnClickListener(this);

		btnSearchOrCancel = (Button) findViewById(R.id.bt_search_or_cancel);
		btnSearchOrCancel.setOnClickListener(this);

		menuSearchCity = (Button) findViewById(R.id.menu_search_city);
		menuSearchCity.setOnClickListener(this);
		menuSearchKeywords = (Button) findViewById(R.id.menu_search_keywords);
		menuSearchKeywords.setOnClickListener(this);

		etSearch = (EditText) findViewById(R.id.et_search);

		rlSearch = (RelativeLayout) findViewById(R.id.rl_search);

		((Button) findViewById(R.id.menu_search_city)).setOnClickListener(this);

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button label is the search state: empty text shows cancel, any text shows
				// search, and onClick chooses its action by comparing this label.
				if (s.length() <= 0) {
					btnSearchOrCancel.setText(getString(R.string.bt_cancel));
				} else {
					btnSearchOrCancel.setText(getString(R.string.score_search));
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_create_team:
			dialog.showDialog();
			break;
		case R.id.menu_search_city:
			// 跳转选择城市页面
			goToOthersForResult(SelectCityActivity.class, null, 2);

			menuSearchCity.setBackgroundResource(R.drawable.sector_on);
			menuSearchKeywords.setBackgroundResource(R.drawable.sector_selecter);
			break;
		case R.id.menu_search_keywords:
			btnSearchOrCancel.setText(getString(R.string.bt_cancel));

			menuSearchKeywords.setBackgroundResource(R.drawable.sector_on);
			menuSearchCity.setBackgroundResource(R.drawable.sector_selecter);
			rlSearch.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_search_or_cancel:
			// A search runs only when the label equals the score_search string; any other label
			// closes the search bar.
			if (btnSearchOrCancel.getText().equals(getString(R.string.score_search))) {
				keyWord = etSearch.getText().toString().trim();
				if (StringUtil.isNotNull(keyWord)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
					// The mode must be switched before the refresh so the next onCreateLoader
					// builds the search loader.
					currentType = 2;
					onRefresh();
				} else {
					Toast.makeText(this, getString(R.string.input_keyword), Toast.LENGTH_SHORT).show();
				}
			} else {
				rlSearch.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
			}

			break;
		default:
			break;
		}
		// The base class still receives every click, including those handled above.
		super.onClick(v);
	}

	@Override
	protected void setAdapter() {
		mAdapter = new TeamListAdapter(this);
		getListView().setAdapter(mAdapter);
	}

	@Override
	protected void setDatas(List<BaseListItem> items) {
		// isRefresh makes the next batch replace the list once instead of being appended to it.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (items != null) {
			for (BaseListItem item : items) {
				mItems.add(item);
			}
			// The adapter's data is checked before mItems is handed to it, so the empty view shows
			// only when nothing was shown before and the new batch is empty too.
			if (items.size() == 0 && mAdapter.getDatas().size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}

			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	public Loader<TeamLists> onCreateLoader(int id, Bundle args) {
		AsyncTaskLoader<TeamLists> loader;
		// Lobby requests use pid, a page size of 20 and the page index (0 when args or the key is
		// missing); search requests send only the keyword and no page index.
		if (currentType == 1) {
			int pi = 0;
			if (args != null) {
				pi = args.getInt("pageIndex", 0);
			}
			String url = UriUtil.getTeamLobby(pid, 20, pi);
			loader = new TeamListLoader(this, url, getBaseParams());

		} else {
			loader = new TeamListLBySearchLoader(this, keyWord, getBaseParams());
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<TeamLists> loader, TeamLists data) {
		// After search results arrive, the field is cleared and the button returns to cancel;
		// clearing the text also fires afterTextChanged, which sets the same label.
		if (currentType == 2) {
			btnSearchOrCancel.setText(getString(R.string.bt_cancel));
			etSearch.setText("");
		}

		List<BaseListItem> items = new ArrayList<BaseListItem>();
		// Missing data still produces an empty list with zero total pages, so setDatas can show
		// the empty view.
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (TeamLists.TeamList item : data.lists) {
				items.add(new BaseListItem(item.teamId, item.logoId, item.name, item.slogon));
			}
		} else {
			setTotalPages(0);
		}
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<TeamLists> loader) {

	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
		int teamId = getItems().get(realPosition).mID;
		// JTIds is searched as a dash-delimited string: wrapping 15 as "-15-" matches "-3-15-" but
		// not an id such as 115.
		String matchTeamId = "-" + teamId + "-";
		// 如果已登录，检查该球队是否已經加入了
		if (mApplication.isLogin) {
			if (mApplication.update_DC_User.JTIds.contains(matchTeamId)) {
				// 跳转到球队交流页面，并改为我的团队默认之一
				updateChangeTeam(teamId);
			} else {
				// 判断是否是我的团队
				checkIfMyTeam(teamId);
			}
		} else {
			// 跳转到球队介绍页面
			Bundle bundle = new Bundle();
			bundle.putInt("teamId", teamId);
			goToOthers(TeamDetailActivity.class, bundle);
		}

	}

	/**
	 * Request code 1 comes from the create-team menu and 2 from the city picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		switch (requestCode) {
		case 1:
			onRefresh();
			break;
		case 2:
			if (data != null) {
				// The picker returns [city name, province id]; picking a city always switches back
				// to lobby mode.
				String[] dataArray = data.getStringArray("params");
				String cityName = dataArray[0];
				pid = dataArray[1];
				menuSearchCity.setText(getString(R.string.select_city) + "(" + cityName + ")");
				
				currentType = 1;
				onRefresh();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dialogOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_menu_one:
			dialog.closeDialog();
			if (!mApplication.isLogin) {
				// Both menu actions require login and otherwise open the login flow with this
				// class name and -1.
				login(this.getClass().getName(), -1);
			} else {
				goToOthersForResult(CreateTeamActivity.class, null, 1);
			}
			break;
		case R.id.tv_menu_two:
			dialog.closeDialog();
			if (!mApplication.isLogin) {
				login(this.getClass().getName(), -1);
			} else {
				goToOthers(InvitedJoinTeamListActivity.class);
				// Opening the invitation list also resets the invited count that drives the badge.
				mApplication.appMsgTeamCenterUtil.cleanInvitedCount();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		hideInputMethodManager();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mApplication.appMsgTeamCenterUtil.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only AppMsg payloads are forwarded; they are posted as message 1 because update may be
		// called on any thread.
		if (data != null && data instanceof AppMsg) {
			AppMsg appMsg = (AppMsg) data;
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = appMsg;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Message codes: 1 refreshes the badge, 2 and 3 show and dismiss progress, 4 opens the
	 * community page with isRefresh, 6 records membership and changes the default team, 7 opens
	 * the team detail page.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int teamId;
			switch (msg.what) {
			case 1:
				AppMsg appMsg = (AppMsg) msg.obj;
				reFreshAppMsg(appMsg);
				break;
			case 2:
				mMyProgressBar.show("");
				break;
			case 3:
				mMyProgressBar.dismiss();
				break;
			case 4:
				Bundle bundle = new Bundle();
				bundle.putBoolean("isRefresh", true);
				goToOthersF(TeamCommunityActivity.class, bundle);
				break;
			case 6:
				// 跳转到球队交流页面，并改为我的团队默认之一
				teamId = msg.arg1;
				// Appending the id and a trailing dash keeps the delimiter format, e.g. "-3-" plus
				// 15 gives "-3-15-", so a later tap on team 15 skips the membership check.
				mApplication.update_DC_User.JTIds = mApplication.update_DC_User.JTIds + "" + teamId + "-";
				updateChangeTeam(teamId);
				break;
			case 7:
				// 跳转到球队介绍页面
				teamId = msg.arg1;
				Bundle bundleJoinTeam = new Bundle();
				bundleJoinTeam.putInt("teamId", teamId);
				goToOthers(TeamDetailActivity.class, bundleJoinTeam);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 改变我的团队的函数
	 * 
	 * @param teamId
	 */
	public void updateChangeTeam(final int teamId) {
		// Progress is dismissed whatever the result; only Code 0 stores DTeamId and opens the
		// community page, and a failure leaves the list as it is with no message.
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(2);
				JasonResult jasonResult = dataUtil.getChangeDefaultTeam(teamId, baseParams);
				handler.sendEmptyMessage(3);
				if (jasonResult != null && jasonResult.Code == 0) {
					mApplication.update_DC_User.DTeamId = teamId;
					handler.sendEmptyMessage(4);
				}
			};
		}.start();
	}

	/**
	 * 检查某个球队是否我的团队
	 * 
	 * @param teamId
	 */
	public void checkIfMyTeam(final int teamId) {
		// A null result only dismisses progress; otherwise the team id travels in arg1 with
		// message 6 for a member or 7 for a non-member.
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(2);
				CheckIfMyTeam checkIfMyTeam = dataUtil.getCheckIfMyTeam(teamId, getBaseParams());
				handler.sendEmptyMessage(3);
				if (checkIfMyTeam != null) {
					Message msg = Message.obtain();
					msg.arg1 = teamId;

					if (checkIfMyTeam.belongToTeam) {
						msg.what = 6;
					} else {
						msg.what = 7;
					}
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
}
