/*
 * Shows one team activity and the organizer tools around it, and builds the group score cards
 * stored on the device. onCreate binds the views, reads from the local database whether a score
 * card already exists for the activity, and starts a loader that fetches an ActDetail. Loader
 * callbacks and background threads never touch views directly: they post numbered messages to the
 * handler, and the handler shows or hides progress, calls fillData, refreshes the menu or opens
 * other screens. The fields actDetail, isExistSC, isJoin, isActOwner and actInfo are shared state
 * that later steps read, so fillData has to run before menu actions, tab switches and score card
 * work can use them. Screens opened for a result report back through onActivityResult, which
 * usually restarts the loader so the whole page is filled again.
 */
package com.solrenor.activity.team;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.TeamActivityDetailSignupPersionAdapter;
import com.solrenor.adapter.TeamActivityNewDetailGroupsAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.TeamActInfoUtil;
import com.solrenor.db.TeamGrpSCRUtil;
import com.solrenor.db.TeamGrpSCUtil;
import com.solrenor.dialog.MyAlertDialog;
import com.solrenor.dialog.TopMenuDialog;
import com.solrenor.listener.OnButtonClickListener;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.listener.TopMenuClickListener;
import com.solrenor.loader.TeamActivityDetailLoader;
import com.solrenor.structure.ActDetail;
import com.solrenor.structure.ActGrpList;
import com.solrenor.structure.ActInfo;
import com.solrenor.structure.DC_ActApply;
import com.solrenor.structure.DC_GrpPScore;
import com.solrenor.structure.DC_GrpPlayer;
import com.solrenor.structure.DC_GrpScoreCard;
import com.solrenor.structure.DC_SCActInf;
import com.solrenor.structure.GrpScoreCard;
import com.solrenor.structure.GrpScoreCardRecond;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.TeamMbr;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.GameRuleUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * 球队活动详情
 *
 */
public class TeamActivityDetailNewActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<ActDetail>, TopMenuClickListener,
		OnDialogSelectListener,DataUtil.OnLoadFinishListener,AdapterView.OnItemClickListener,OnButtonClickListener{

	/**
	 * Read from the intent extras; it is the key for the loader, for network requests and for
	 * deleting local score card rows.
	 */
	protected int actId;
	/**
	 * Null until the first successful load, and replaced on every later load. fillData,
	 * menuController and isGroup dereference it without a check, so only call them after
	 * onLoadFinished has set it.
	 */
	protected ActDetail actDetail;

	/**
	 * True once a local score card record exists for actId. init sets it first, and it is set to
	 * true after a card is inserted. It hides the grouping menu item and the quit option, and it
	 * decides between insert and update in activitySCController.
	 */
	private boolean isExistSC;
	private TextView tv_winner, tv_act_desc,tv_no_apply_persion,tv_no_data;
	private ListView list_sign_up_person, list_exist_group;
	private LinearLayout ll_sign_up_persion, ll_exist_group, ll_activity_introduce, ll_activity_introduce_detail;
	private ImageView ivIcon;
	private TextView tv_course_name, tv_date, tv_theme, tv_creator,
			tv_game_rule_name;
	private Button bt_add_or_cancel, bt_more_operate;

	/**
	 * The score card most recently built or read from the database. Handler message 7 opens the
	 * score card screen only when it holds at least one group.
	 */
	private ActInfo actInfo = null;
	/**
	 * These four builders hold dash-joined par values and hole names: one pair for the first nine
	 * fairways and one for the rest. initSCData rebuilds them, and the values are copied into
	 * ActInfo.
	 */
	private StringBuilder firstPar = new StringBuilder("");
	private StringBuilder secondPar = new StringBuilder("");
	private StringBuilder fCourseCourtName = new StringBuilder("");
	private StringBuilder sCourseCourtName = new StringBuilder("");

	/**
	 * Selected tab: 1 is the introduction, 2 the applicants, 3 the existing groups.
	 * updateIsShowQuitActivityButton shows this tab again after each refresh.
	 */
	private int currentClickTab = 1;

	@Override
	protected void initIntentData(Bundle arg0) {
		// Bundle.getInt returns 0 when the key is absent.
		actId = arg0.getInt("actId");
		teamId = arg0.getInt("teamId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		// init must run before the loader starts, so that the first menuController call already
		// sees the local score card flag.
		init();
		// 启动loader进行初始化操作
		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void init(){
		
		TeamActInfoUtil actInfoUtil = new TeamActInfoUtil(this);
		// Checks only the local database; a card created on the server is reported separately
		// through actDetail.sCCreated.
		isExistSC = actInfoUtil.isExistScoreCard(actId);
	}
	
	protected void setContentView() {
		setContentView(R.layout.team_activity_detail_new);
		// Views are looked up once here. Every later fillData relies on these fields being
		// non-null.
		setLayout();
	}

	
	/**
	 * Container for the applicant list and its empty hint. The tab methods show it only on tab 2.
	 */
	private LinearLayout ll_two_groups;
	private void setLayout() {
		tv_no_apply_persion = (TextView) this.findViewById(R.id.tv_no_apply_persion);
		tv_no_data = (TextView) this.findViewById(R.id.tv_no_data);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_theme = (TextView) findViewById(R.id.tv_theme);
		tv_creator = (TextView) findViewById(R.id.tv_creator);
		tv_game_rule_name = (TextView) findViewById(R.id.tv_game_rule_name);

		bt_add_or_cancel = (Button) findViewById(R.id.bt_add_or_cancel);
		// The activity is the click listener for these buttons and tabs, and onClick dispatches on
		// the view id.
		bt_add_or_cancel.setOnClickListener(this);
		bt_more_operate = (Button) findViewById(R.id.bt_more_operate);
		bt_more_operate.setOnClickListener(this);
		ll_two_groups = (LinearLayout) findViewById(R.id.ll_two_groups);
		((Button) findViewById(R.id.bt_game_rule)).setOnClickListener(this);
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_rank)).setOnClickListener(this);

		ll_sign_up_persion = (LinearLayout) findViewById(R.id.ll_sign_up_persion);
		ll_exist_group = (LinearLayout) findViewById(R.id.ll_exist_group);
		ll_activity_introduce = (LinearLayout) findViewById(R.id.ll_activity_introduce);
		ll_activity_introduce_detail = (LinearLayout) findViewById(R.id.ll_activity_introduce_detail);
		ll_sign_up_persion.setOnClickListener(this);
		ll_exist_group.setOnClickListener(this);
		ll_activity_introduce.setOnClickListener(this);

		list_sign_up_person = (ListView) findViewById(R.id.list_sign_up_person);
		list_exist_group = (ListView) findViewById(R.id.list_exist_group);
		tv_winner = (TextView) findViewById(R.id.tv_winner);
		tv_act_desc = (TextView) findViewById(R.id.tv_act_desc);
	}

	private boolean isShowQuitActivity;
	private TeamActivityDetailSignupPersionAdapter adapter;
	private boolean isJoin;
	/**
	 * Runs on the main thread through handler message 3 after each successful load. It first works
	 * out from the applicant list whether the current user has joined, then lets
	 * updateIsShowQuitActivityButton settle the buttons. After that it creates or refreshes the
	 * list adapters, fills the header text and rebuilds the owner menu.
	 */
	private void fillData() {
		
		// Reset on every load, so that a user who has since quit is no longer treated as joined.
		// For activities that are not organizer-managed it stays false.
		isJoin = false;
		if(actDetail.isOrganizerManaged){
			
			if(actDetail.isEnd){
				bt_add_or_cancel.setVisibility(View.GONE);
			}else{
				
				bt_add_or_cancel.setText(getString(R.string.sign_up_three));
				if(actDetail.appliers == null || actDetail.appliers.size() == 0){
					bt_add_or_cancel.setVisibility(View.VISIBLE);
				}else{
					
					boolean isExist = false;
					// The first applier whose uId matches the logged-in CustomerId hides the
					// sign-up button and marks the user as joined. For example, with applier uIds
					// [12, 40] and CustomerId 40, the loop stops at index 1 with isJoin true.
					for(int i=0,size = actDetail.appliers.size(); i<size; i++){
						
						if(actDetail.appliers.get(i).uId == mApplication.update_DC_User.CustomerId){
							bt_add_or_cancel.setVisibility(View.GONE);
							isExist = true;
							isJoin = true;
							break;
						}
					}
					
					if(!isExist){
						bt_add_or_cancel.setVisibility(View.VISIBLE);
					}
				}
			}
			
		}
		
		// Must come after isJoin is set, because it reads it. It can override the visibility
		// chosen above: for example, it hides the sign-up button once the activity has ended, a
		// card exists or the activity day has passed.
		updateIsShowQuitActivityButton();
		if(actDetail.isOrganizerManaged){
			
			// The applicant adapter is built only once. On later loads it gets the new list
			// through adapter.update inside updateIsShowQuitActivityButton.
			if(adapter == null){
				
				adapter = new TeamActivityDetailSignupPersionAdapter(this, actDetail.appliers,mApplication.update_DC_User.CustomerId, isShowQuitActivity, this);
				list_sign_up_person.setAdapter(adapter);
			}
			
			if(groupsAdapter == null){
				
				// isShowRightIcon is evaluated only when the adapter is created; later loads
				// change only the group data.
				groupsAdapter = new TeamActivityNewDetailGroupsAdapter(this, actDetail.grpList, isShowRightIcon());
				list_exist_group.setAdapter(groupsAdapter);
				list_exist_group.setOnItemClickListener(this);
			}else{
				groupsAdapter.setDatas(actDetail.grpList);
			}
		}

		AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
		String imageUrl = UriUtil.getUriPicture(actDetail.courseLogoId, 105, 17, "E8E8E8");
		loadIcon(mAsyncImageUtil, ivIcon, imageUrl, R.drawable.nologo);

		tv_course_name.setText(actDetail.courseNm);
		String date = DateUtil.getDateString(actDetail.lActivityOn,DateUtil.sdfyyyy_MM_dd_HH_mm);
		tv_date.setText(date + "");
		tv_theme.setText(actDetail.name + "");
		tv_creator.setText(actDetail.initAlias + "");

		tv_game_rule_name.setText(GameRuleUtil.getGameRuleName(this,actDetail.gameRule, actDetail.subRule, actDetail.handcapCF));
		if (actDetail.mustDWin){
			tv_winner.setText(getString(R.string.mustdwin));
		}else{
			tv_winner.setText(getString(R.string.no_mustdwin));
		}
		tv_act_desc.setText(actDetail.shortDesc + "");
		
		// Rebuilds the owner check and the menu from the freshly loaded details, so a change of
		// organizer takes effect after a reload.
		menuController();
		
		// Drops the current user from avMembers; this is the list passed to
		// CreateActivityGroupActivity. Only the first match is removed, and breaking right after
		// remove(i) avoids walking over the shifted indices.
		if(actDetail.avMembers != null && actDetail.avMembers.size() > 0){
			
			for(int i=0; i<actDetail.avMembers.size(); i++){
				
				if(actDetail.avMembers.get(i).uId == mApplication.update_DC_User.CustomerId){
					
					 actDetail.avMembers.remove(i);
					 break;
				}
			}
		}
	}

	/**
	 * Handles the header buttons, the three tabs and the sign-up button. Every click that does not
	 * return early is also passed on to BaseActivity.onClick at the end.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ib_result: // 返回
			finish();
			break;
		case R.id.bt_more_operate:
			// menuDialog is built only for owners, so for other users this click does nothing and
			// returns before super.onClick.
			if (menuDialog != null){
				menuDialog.showDialog();
			}else{
				return;
			}
			break;
		case R.id.iv_rank: 
			Bundle bun = new Bundle();
			bun.putInt("actId", actId);
			goToOthers(TeamRankListActivity.class, bun);
			break;
		case R.id.bt_game_rule: 
			goToOthers(TeamActivityGameRuleDetailActivity.class);
			break;
		case R.id.create_new_group: // 创建新分组
			
			if(actDetail != null){
				
				if (actDetail.isOrganizerManaged) {
					
					// Decides by the button's label. When it reads apply_join on an
					// organizer-managed activity, the apply screen opens with request 7 instead of
					// the group creation screen.
					if(bt_add_or_cancel.getText().toString().equals(getString(R.string.apply_join))){
						
						Bundle bundle2 = new Bundle();
						bundle2.putInt("actId", actDetail.actId);
						goToOthersForResult(TeamApplyJoinActivity.class, bundle2, 7);
						break;
					}
				}
				
				Bundle bundle3 = new Bundle();
				// avMembers has already had the current user removed by fillData; the result
				// arrives as request 1.
				bundle3.putSerializable("avMembers", (Serializable) actDetail.avMembers);
				bundle3.putInt("actId", actId);
				goToOthersForResult(CreateActivityGroupActivity.class, bundle3, 1);
			}else{
				return;
			}


			break;
		case R.id.ll_activity_introduce: //活动介绍
			currentClickTab = 1;
			showActivityIntroduce();
			break;
		case R.id.ll_sign_up_persion: // 报名队员
			currentClickTab = 2;
			showSignUpPersion();
			break;
		case R.id.ll_exist_group:
			currentClickTab = 3;
			showExistGroup();
			break;
		case R.id.bt_add_or_cancel: // 报名 or 取消报名
			Bundle bundle2 = new Bundle();
			bundle2.putInt("actId", actId);
			// Both signing up and cancelling go through the same screen, and its result arrives as
			// request 5.
			goToOthersForResult(TeamApplyJoinActivity.class, bundle2, 5);
			break;
			
		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * Called by both initLoader and restartLoader. Posting message 1 shows progress on every
	 * reload, and message 2 in onLoadFinished closes it.
	 */
	@Override
	public Loader<ActDetail> onCreateLoader(int arg0, Bundle arg1) {

		handler.sendEmptyMessage(1);
		return new TeamActivityDetailLoader(this, actId, true, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<ActDetail> arg0, ActDetail data) {// 成功读取

		handler.sendEmptyMessage(2);
		// A null result leaves the previous actDetail and the screen as they were; only the
		// progress indicator is closed.
		if (data != null) {
			actDetail = data;
			handler.sendEmptyMessage(3);
		}

	}

	@Override
	public void onLoaderReset(Loader<ActDetail> arg0) {

	}

	/**
	 * Maps each request code to a reload. Codes 1 (group created, isSuccess), 3 (edited, isFresh),
	 * 4 (holes chosen), 5 and 7 (apply or quit, isReFresh) reload only when the flag is set. Code
	 * 6 (grouping) reloads unconditionally, even without result data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Bundle data) {
		switch (requestCode) {
		case 1:

			if (data != null) {
				if (data.getBoolean("isSuccess")) {
					getSupportLoaderManager().restartLoader(0, null,TeamActivityDetailNewActivity.this);
				}
			}

			break;
		case 2:
			if (data != null) {
				if (data.getBoolean("isFresh")) {

					List<ActGrpList> grpList = groupsAdapter.getData();
					// removeAll called with the list itself empties it, so the stale groups
					// disappear from the adapter before the reload refills it.
					grpList.removeAll(grpList);
					groupsAdapter.setDatas(grpList);
					getSupportLoaderManager().restartLoader(0, null,TeamActivityDetailNewActivity.this);

				}
			}
			break;
		case 3:
			if (data != null) {
				if (data.getBoolean("isFresh")) {

					getSupportLoaderManager().restartLoader(0, null,TeamActivityDetailNewActivity.this);
				}
			}
			break;

		case 4:

			if(data != null){
				if (data.getBoolean("isReFresh")) {

					getSupportLoaderManager().restartLoader(0, null,TeamActivityDetailNewActivity.this);
				}
			}

			break;
		case 5:
			if(data != null){
				
				if (data.getBoolean("isReFresh")) {
					
					getSupportLoaderManager().restartLoader(0, null, TeamActivityDetailNewActivity.this);
				}
			}
			
			break;
		case 6:
			getSupportLoaderManager().restartLoader(0, null, this);
			break;
		case 7:
			
			if(data != null){
				
				if (data.getBoolean("isReFresh")) {
					
					getSupportLoaderManager().restartLoader(0, null, this);
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Rebuilt by every menuController call for an owner, and the items are in the order they were
	 * added there.
	 */
	private TopMenuDialog menuDialog;
	private List<String> menuStringList;
	private boolean isActOwner;
	/**
	 * Created on the main thread, so every message runs there; background threads use it to reach
	 * the views. Codes: 1 and 2 show and hide progress, 3 fills the page, 4 handles a freeze
	 * reply, 6 returns to the list, 7 opens the score card, 8 refreshes the menu, 9 reloads, 10
	 * asks to create a card.
	 */
	protected Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 开始加载动画
				mMyProgressBar.show("");
				break;
			case 2: // 加载完成，关闭动画
				mMyProgressBar.dismiss();
				break;
			case 3: // 填充界面
				fillData();
				break;

			case 4: // 请求冻结或者解冻积分卡
				Toast toast;
				// arg1 carries the type passed to freeController: 2 for freeze, 1 for unfreeze.
				// Any value other than 2 gets the unfreeze message.
				if (msg.arg1 == 2)
				{
					toast = Toast.makeText(TeamActivityDetailNewActivity.this,getString(R.string.freeze_success), Toast.LENGTH_SHORT);
				}else{
					toast = Toast.makeText(TeamActivityDetailNewActivity.this,getString(R.string.not_freeze_success), Toast.LENGTH_SHORT);
				}

				toast.show();
				getSupportLoaderManager().restartLoader(0, null,TeamActivityDetailNewActivity.this);

				break;
			case 6:
				Bundle bu = new Bundle();
				bu.putBoolean("isRefresh", true);
				// Sent after a successful cancellation; the list screen receives isRefresh true.
				backForResult(TeamActivityListActivity.class, bu, 1);
				break;
			case 7:
				
				// Requires a built actInfo with at least one group; otherwise message 7 does
				// nothing.
				if(actInfo != null && actInfo.gscList != null && actInfo.gscList.size() > 0){
					
					updateIsShowQuitActivityButton();
					Bundle bu2 = new Bundle();
					bu2.putSerializable("actInfo", actInfo);
					bu2.putInt("custID", mApplication.update_DC_User.CustomerId);
					bu2.putString("pwd", mApplication.update_DC_User.Password);
					goToOthers(TeamActivityNewScoreCardActivity.class, bu2);
				}
				break;
			case 8:
				
				// Sent after createScoreCard has set isExistSC, so the grouping item drops out of
				// the menu and the quit option is hidden.
				menuController();
				updateIsShowQuitActivityButton();
				break;
			case 9:
				getSupportLoaderManager().restartLoader(0, null,TeamActivityDetailNewActivity.this);
				break;
			case 10:
				// obj is the fairway list that getScoreCard attached; type 5 casts it back when
				// the user confirms.
				if(msg.obj != null){
					showAlertDialog(5, msg.obj);
				}
				break;
			default:
				break;
			}
		};
	};
	
	private int teamId;
	private TeamActivityNewDetailGroupsAdapter groupsAdapter;

	@Override
	public void dialogOnClick(View v) {
		
		switch(v.getId()) {
		
		case R.id.tv_menu_one:
			
			menuOperate((String) v.getTag());
			menuDialog.closeDialog();
			
			break;
		case R.id.tv_menu_two:
			
			menuOperate((String) v.getTag());
			menuDialog.closeDialog();
			
			break;
		case R.id.tv_menu_three:
			menuOperate((String) v.getTag());
			menuDialog.closeDialog();
			
			break;
		case R.id.tv_menu_four:
			menuOperate((String) v.getTag());
			menuDialog.closeDialog();
			
			break;
		case R.id.tv_menu_five:
			menuOperate((String) v.getTag());
			menuDialog.closeDialog();
			
			break;
		case R.id.tv_menu_six:
			menuOperate((String) v.getTag());
			menuDialog.closeDialog();
			
			break;
		case R.id.tv_menu_seven:
			menuOperate((String) v.getTag());
			menuDialog.closeDialog();
			
			break;
		case R.id.tv_menu_eight:
			menuOperate((String) v.getTag());
			menuDialog.closeDialog();
			
			break;
			default:
				break;
		}
		
	}

	/**
	 * Sends the freeze or unfreeze request off the main thread. Only a non-null result with Code 0
	 * posts message 4 carrying type; a failure shows nothing and does not reload.
	 */
	public void freeController(String url, final int type) {
		new Thread() {

			@Override
			public void run() {
				DataUtil util = new DataUtil();
				JasonResult result = util.getFrozenOrNotFrozenSC(url, baseParams);

				if (result != null) {
					Message msg = Message.obtain();
					if (result.Code == 0) {
						msg.what = 4;
						msg.arg1 = type;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}
	
	/**
	 * Owner rule: if the initiator is neither lUid nor sUid, only the initiator owns the activity;
	 * otherwise whoever matches lUid or sUid does. Example: initUId 5, lUid 5, sUid 9 makes user 9
	 * an owner. With initUId 7, lUid 5, sUid 9, only user 7 is.
	 */
	public void menuController() {
		
		menuStringList = new ArrayList<String>();
		isActOwner = false;
		int currentLoginUid = mApplication.update_DC_User.CustomerId;
		if(actDetail.initUId != actDetail.lUid && actDetail.initUId != actDetail.sUid){
			
			if(currentLoginUid == actDetail.initUId){
				
				isActOwner = true;
			}
			
		}else{
			
			if(currentLoginUid == actDetail.lUid || currentLoginUid == actDetail.sUid){
				
				isActOwner = true;
			}
			
		}
		
		if(isActOwner){
			
			menuStringList.add(getString(R.string.edit_activity));
			// Grouping is offered only while there is no server card and no local card and the
			// activity's day has not passed.
			if(!actDetail.sCCreated && !isExistSC && !isFinish(actDetail.lActivityOn)){

				menuStringList.add(getString(R.string.activity_grouping));
			}
			menuStringList.add(getString(R.string.delete_activity));
			menuStringList.add(getString(R.string.update_par));
			
			if (actDetail.gameRule == 3){
				menuStringList.add(getString(R.string.update_difficult_degree));
			}
			menuStringList.add(getString(R.string.point_card));
			
			// isEnd chooses the label, so owners see unfreeze for an ended activity and freeze
			// otherwise.
			if (actDetail.isEnd){ //解冻
				menuStringList.add(getString(R.string.not_freeze));
			}else{ // 冻结
				menuStringList.add(getString(R.string.freeze));
			}
			
			// Hole extraction applies to rule 2 except sub-rules 1 and 6, and to rule 3 with
			// handcapCF 2 to 5; any other combination leaves the item out.
			if (actDetail.gameRule == 2 && actDetail.subRule != 1
					&& actDetail.subRule != 6) {
				menuStringList.add(getString(R.string.extract_hole_num));
			} else if (actDetail.gameRule == 3
					&& (actDetail.handcapCF == 2
							|| actDetail.handcapCF == 3
							|| actDetail.handcapCF == 4 || actDetail.handcapCF == 5)) {
				menuStringList.add(getString(R.string.extract_hole_num));
			}
			
			// TopMenuDialog takes an array, so the list is copied in order and a new dialog is
			// built on each call.
			String[] menuString = new String[menuStringList.size()];
			for(int i=0;i<menuStringList.size();i++){
				
				menuString[i] = menuStringList.get(i);
			}
			
			menuDialog =  new TopMenuDialog(this, this, menuString);
			bt_more_operate.setVisibility(View.VISIBLE);
		
		}else{
			
			bt_more_operate.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Chooses the action by comparing the label against the same localized strings that
	 * menuController added. Screens opened here report back under request codes 3, 4 and 6.
	 */
	private void menuOperate(String itemString) {
		
		if (itemString.equals(getString(R.string.edit_activity))) {
			if (actDetail != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("actDetail", actDetail);
				bundle.putInt("teamId", teamId);
				goToOthersForResult(UpdateActivityActivity.class, bundle, 3);
			}
		} else if (itemString.equals(getString(R.string.update_par))) {
			if (actDetail != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("actId", actDetail.actId);
				bundle.putInt("fCourtId", actDetail.fCourtId);
				bundle.putInt("sCourtId", actDetail.sCourtId);
				goToOthers(TeamActivityParListActivity.class, bundle);
			}
		} else if (itemString.equals(getString(R.string.not_freeze))) {
			showAlertDialog(4, null);
		} else if (itemString.equals(getString(R.string.freeze))) {
			showAlertDialog(3,null);
		} else if (itemString.equals(getString(R.string.extract_hole_num))) {
			if (actDetail != null) {
				// With no saved holes the user goes through a dialog first; with saved holes the
				// selection screen opens directly and receives the current value.
				if (!StringUtil.isNotNull(actDetail.holesForPeoria)) {
					// Type 2 confirms and then opens hole selection. Type 1 only informs: its OK
					// button starts nothing.
					if(actDetail.isEnd){
						showAlertDialog(1,null);
					}else{
						showAlertDialog(2,null);
					}
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("actId", actDetail.actId);
					bundle.putInt("fCourtId", actDetail.fCourtId);
					bundle.putInt("sCourtId", actDetail.sCourtId);
					// The type extra is subRule under rule 2 and handcapCF otherwise; the type-2
					// confirmation in showAlertDialog builds the same bundle.
					if (actDetail.gameRule == 2) {
						bundle.putInt("type", actDetail.subRule);
					} else {
						bundle.putInt("type", actDetail.handcapCF);
					}

					bundle.putString("holesForPeoria", actDetail.holesForPeoria);
					goToOthersForResult(SelectHoleForPeoriaActivity.class,bundle, 4);
				}
			}
		} else if (itemString.equals(getString(R.string.update_difficult_degree))) {
			if (actDetail != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("actId", actDetail.actId);
				bundle.putInt("fCourtId", actDetail.fCourtId);
				bundle.putInt("sCourtId", actDetail.sCourtId);
				goToOthers(UpdateDifficultDegreeActivity.class, bundle);
			}
		} else if (itemString.equals(getString(R.string.delete_activity))) {
			String msg = getString(R.string.delete_activity_hint);
			// The activity is handed over as the OnDialogSelectListener; its setSelectedData is
			// the cancellation path.
			MyAlertDialog alertDialog = new MyAlertDialog(this, this, msg);
			alertDialog.show();
		} else if (itemString.equals(getString(R.string.activity_grouping))) {
			
			
			if (actDetail != null) {
				// The grouping screen is opened only on API level 11 and above; older devices get
				// a toast.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					Toast.makeText(TeamActivityDetailNewActivity.this, getString(R.string.android_version_is_lower), Toast.LENGTH_LONG).show();
				}else{
					
					Bundle bundle10 = new Bundle();
					bundle10.putInt("actId", actDetail.actId);
					bundle10.putSerializable("appliers",(Serializable) actDetail.appliers);
					bundle10.putSerializable("grpList",(Serializable) actDetail.grpList);
					goToOthersForResult(TeamActivityGroupingActivity.class, bundle10, 6);
				}


			}

		} else if (itemString.equals(getString(R.string.point_card))) {
			if (actDetail != null) {
				// A frozen activity shows a hint and stops. Otherwise at least one group with
				// members is needed before the card data is requested.
				if(actDetail.isEnd){
					showHintDialog(getString(R.string.no_open_team_activity_sc_hint));
					return;
				}
				boolean isGroup= isGroup();
				if(!isGroup){
					showHintDialog(getString(R.string.team_no_group_hint));
				}else{
					
					requestSCData();
				}
			}
			
		}

	}
	
	/**
	 * Sends the cancel request through a DataUtil that reports to OnLoadFinish, then shows
	 * progress. The three local tables lose this activity's rows at once, before the server reply
	 * arrives.
	 */
	@Override
	public void setSelectedData(Object object) {
		
		DataUtil util = new DataUtil(this);
		util.getCancelActivity(actId, baseParams);
		handler.sendEmptyMessage(1);
		
		new TeamActInfoUtil(this).deleteActInfo(actId); //删除该活动积分卡信息
		new TeamGrpSCRUtil(this).deleteGrpSCRInfo(actId);//删除该活动分组积分卡信息
		new TeamGrpSCUtil(this).deleteGrpSC(actId);//删除该活动组的列表
	}

	@Override
	public void OnLoadFinish(String id, JasonResult result) {
		
		// Progress closes on every callback, including failures. Only Code 0 maps ids IF_ID_CANCEL_ACTIVITY and
		// IF_ID_POST_APPLY_OR_QUIT_ACTIVITY to messages 6 and 9.
		handler.sendEmptyMessage(2);
		if (result != null && result.Code == 0) {
			if(DataUtil.IF_ID_CANCEL_ACTIVITY.equals(id)){
				handler.sendEmptyMessage(6);
			}else if(DataUtil.IF_ID_POST_APPLY_OR_QUIT_ACTIVITY.equals(id)){
				handler.sendEmptyMessage(9);
			}
			
		}
		
	}

	/**
	 * type 1 提取洞数，活动已冻结
	 * 
	 * type 2 提取洞数，活动未冻结
	 * 
	 * type 3 冻结计分卡
	 * 
	 * type 4 解冻计分卡
	 * 
	 * type 5 生成分组积分卡
	 * 
	 * @param type
	 * @param obj 
	 */
	public void showAlertDialog(final int type,final Object obj) {

		// show a alert dialog
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.dialog));
		builder.setTitle(R.string.alert_dialog_title);

		if(type == 1){
			builder.setMessage(getString(R.string.extracted_hole_dialog_message));
		}else if(type == 2){
			builder.setMessage(getString(R.string.freeze_sc_dialog_message));
		}else if(type == 3){
			builder.setMessage(getString(R.string.sc_freeze_dialog_hint_two));
		}else if(type == 4){
			builder.setMessage(getString(R.string.sc_not_freeze_dialog_hint_two));
		}else if(type == 5){
			builder.setMessage(getString(R.string.create_team_sc_dialog_hint));
		}

		// Actions by type: 2 opens hole selection (request 4), 3 freezes and 4 unfreezes through
		// freeController, and 5 creates the score card from the fairways in obj. Type 1 and any
		// other value only close the dialog.
		builder.setPositiveButton(R.string.bt_sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (type == 2) {

							Bundle bundle = new Bundle();
							bundle.putInt("actId", actDetail.actId);
							bundle.putInt("fCourtId", actDetail.fCourtId);
							bundle.putInt("sCourtId", actDetail.sCourtId);
							bundle.putString("holesForPeoria",actDetail.holesForPeoria);
							if (actDetail.gameRule == 2) {
								bundle.putInt("type", actDetail.subRule);
							} else {
								bundle.putInt("type", actDetail.handcapCF);
							}
							goToOthersForResult(SelectHoleForPeoriaActivity.class, bundle, 4);

						} else if (type == 3) {

							String url = UriUtil.getFrozenSC(actId);
							freeController(url, 2);

						} else if (type == 4) {

							String url = UriUtil.getNotFrozenSC(actId);
							freeController(url, 1);
							
						}else if(type == 5){
							
							List<DC_SCActInf.DC_ActFairway> fairways = (List<DC_SCActInf.DC_ActFairway>) obj;
							createScoreCard(fairways);
							
						}

					}
				});
		
		builder.setNegativeButton(R.string.bt_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}
	
	/**
	 * Compares calendar days only: both times are cut to midnight. An activity at 23:00 yesterday
	 * is finished, while one at 08:00 today is not, even after the hour has passed. The value is
	 * converted by DateUtil.getDate first.
	 */
	private boolean isFinish(long createdOn){
		
		boolean isFinish = false;
		
		Calendar calendar = DateUtil.getDate(createdOn);
		Calendar calendar1 = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar1.set(Calendar.HOUR_OF_DAY, 0);
		calendar1.set(Calendar.MINUTE, 0);
		calendar1.set(Calendar.SECOND, 0);
		calendar1.set(Calendar.MILLISECOND, 0);
		
		if(calendar.getTimeInMillis() < calendar1.getTimeInMillis()){
			
			isFinish = true;
		}
		
		return isFinish;
	}
	
	/**
	 * Selects tab 2. The empty hint reads differently depending on whether the activity day has
	 * passed; with actDetail null nothing changes.
	 */
	public void showSignUpPersion(){
			
		if(actDetail != null){
			
			tv_no_data.setVisibility(View.GONE);
			ll_sign_up_persion.setBackgroundResource(R.drawable.team_activity_sc_tab_on);
			ll_exist_group.setBackgroundResource(R.drawable.team_activity_sc_tab);
			ll_activity_introduce.setBackgroundResource(R.drawable.team_activity_sc_tab);
			list_exist_group.setVisibility(View.GONE);
			ll_activity_introduce_detail.setVisibility(View.GONE);
			
			ll_two_groups.setVisibility(View.VISIBLE);
			if(actDetail.appliers == null || actDetail.appliers.size() <= 0){
				
				if(isFinish(actDetail.lActivityOn)){
					
					tv_no_apply_persion.setText(getString(R.string.team_activity_no_persion_join_finish));
					
				}else{
					
					tv_no_apply_persion.setText(getString(R.string.team_activity_no_persion_join));
					
				}
				
				tv_no_apply_persion.setVisibility(View.VISIBLE);
				list_sign_up_person.setVisibility(View.GONE);
				
				
			}else{
				
				tv_no_apply_persion.setVisibility(View.GONE);
				list_sign_up_person.setVisibility(View.VISIBLE);
			}
			
		}
		
	}
	
	/**
	 * Selects tab 3, with an empty hint when there are no groups. Like tab 2 it does nothing until
	 * details are loaded.
	 */
	public void showExistGroup(){
		
		if(actDetail != null){
			 
			tv_no_apply_persion.setVisibility(View.GONE);
			ll_exist_group.setBackgroundResource(R.drawable.team_activity_sc_tab_on);
			ll_sign_up_persion.setBackgroundResource(R.drawable.team_activity_sc_tab);
			ll_activity_introduce.setBackgroundResource(R.drawable.team_activity_sc_tab);
			ll_two_groups.setVisibility(View.GONE);
			ll_activity_introduce_detail.setVisibility(View.GONE);
			
			if(actDetail.grpList == null || actDetail.grpList.size() <= 0){
				
				list_exist_group.setVisibility(View.GONE);
				tv_no_data.setText(getString(R.string.team_activity_no_group));
				tv_no_data.setVisibility(View.VISIBLE);
				
			}else{
				
				tv_no_data.setVisibility(View.GONE);
				list_exist_group.setVisibility(View.VISIBLE);
				
			}
		}
		
	}
	
	/**
	 * Selects tab 1. It needs no loaded data, which is why it works as the default on the first
	 * fill.
	 */
	public void showActivityIntroduce(){
		
		ll_activity_introduce.setBackgroundResource(R.drawable.team_activity_sc_tab_on);
		ll_exist_group.setBackgroundResource(R.drawable.team_activity_sc_tab);
		ll_sign_up_persion.setBackgroundResource(R.drawable.team_activity_sc_tab);
		ll_two_groups.setVisibility(View.GONE);
		list_exist_group.setVisibility(View.GONE);
		ll_activity_introduce_detail.setVisibility(View.VISIBLE);
		tv_no_data.setVisibility(View.GONE);
	}
	
	/**
	 * 创建积分卡，数据库
	 * 
	 * @param fairways
	 */
	protected void createScoreCard(List<DC_SCActInf.DC_ActFairway> fairways){
		
			//初始化活动中 积分所需要的基本数据
			initSCData(fairways);
			
			TeamActInfoUtil actInfoUtil = new TeamActInfoUtil(this);
			TeamGrpSCRUtil grpSCRUtil = new TeamGrpSCRUtil(this);
			TeamGrpSCUtil grpSCUtil = new TeamGrpSCUtil(this);
			// One timestamp, taken from the current time, is used for createdOn, gameOn and
			// updatedOn.
			String date = DateUtil.getDateString(DateUtil.getSecond(System.currentTimeMillis()), DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
			
			actInfo = new ActInfo();
			actInfo.actID = actDetail.actId;
			actInfo.courseID = actDetail.courseId;
			actInfo.courseName = actDetail.courseNm;
			actInfo.createdOn = date;
			actInfo.customerID = mApplication.update_DC_User.CustomerId;
			actInfo.fAlphaNm = actDetail.fAlphaNm;
			actInfo.finished = isFinish(actDetail.lActivityOn);
			actInfo.firstCourtId = actDetail.fCourtId;
			actInfo.firstPar = firstPar.toString();
			actInfo.fcourseCourtName = fCourseCourtName.toString();
			actInfo.gameOn = date;
			actInfo.gameRule = actDetail.gameRule;
			actInfo.memo = actDetail.shortDesc;
			// op 1 and synced false mark a card created on the device; the server path in
			// activitySCController sets op 0 and synced true.
			actInfo.op = 1;
			actInfo.sAlphaNm = actDetail.sAlphaNm;
			actInfo.secondCourtId = actDetail.sCourtId;
			actInfo.secondPar = secondPar.toString();
			actInfo.scourseCourtName = sCourseCourtName.toString();
			actInfo.synced = false;
			actInfo.teamId = teamId;
			actInfo.updatedOn = date;
			actInfo.gscList = new ArrayList<GrpScoreCard>();
			
			if(actDetail.grpList != null && actDetail.grpList.size() > 0){
				
				for(int i=0,count = actDetail.grpList.size(); i<count; i++){
					
					ActGrpList grpList = actDetail.grpList.get(i);
					GrpScoreCard gsc = new GrpScoreCard();
					gsc.actGrpId = grpList.actGrpId;
					gsc.actID = actId;
					gsc.actGrpNm = grpList.actGrpNm;
					gsc.sID = 0;
					// The card id is a random UUID, because no server card exists yet.
					gsc.scoreCardID = UUID.randomUUID().toString();
					gsc.grpSCRList = new ArrayList<GrpScoreCardRecond>();
					
					if(grpList.mbrList != null && grpList.mbrList.size() > 0){
						
						for(int j=0,size = grpList.mbrList.size(); j<size; j++){
							
							TeamMbr mbr = grpList.mbrList.get(j);
							
							GrpScoreCardRecond grpSCR = new GrpScoreCardRecond();
							grpSCR.actGrpId = grpList.actGrpId;
							grpSCR.actID = actId;
							grpSCR.buddyID = mbr.uId;
							grpSCR.driving = 0;
							grpSCR.gIR = false;
							grpSCR.grassChips = 0;
							// Each per-hole field holds 18 dash-separated values: fairway hits
							// start at 1, the others at 0, and play starts at hole 1.
							grpSCR.hitOnFairway = "1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1";
							grpSCR.name = mbr.alias;
							grpSCR.openHoleNo = 1;
							grpSCR.point = 0;
							// profileID is the member's position within the group, starting at 0.
							grpSCR.profileID = j;
							grpSCR.punalty = "0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0";
							grpSCR.putts = "0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0";
							grpSCR.sandChips = 0;
							grpSCR.score = "0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0";
							grpSCR.synced = false;
							grpSCR.teeTypeID = 0;
							
							// Each record is written before its group row, and both writes happen
							// on the calling thread.
							grpSCRUtil.insertDateToGrpSCR(grpSCR);
							gsc.grpSCRList.add(grpSCR);
						}
						
						
						// Groups without members are neither stored nor added to the card.
						grpSCUtil.insertDateToGrpSC(gsc);
						actInfo.gscList.add(gsc);
					}
					
				}
				
				// The activity row is written only when grpList is non-empty. Message 8 is sent
				// before 7, so the menu is refreshed before the score card screen opens.
				actInfoUtil.insertDateToActInf(actInfo);
				isExistSC = true;
				handler.sendEmptyMessage(8);
				handler.sendEmptyMessage(7);
			}
	}
	
	/**
	 * 获得积分卡数据
	 * 
	 * @param fairways
	 */
	private void getScoreCard(List<DC_SCActInf.DC_ActFairway> fairways) {

		// Fills the par and court name builders, which are then written onto the loaded actInfo.
		initSCData(fairways);

		TeamActInfoUtil actInfoUtil = new TeamActInfoUtil(this);
		if (isExistSC) {
			// Reached from activitySCController when the server returns fairways but no cards. A
			// local card is read back here; without one, the user is asked to create it.
			actInfo = actInfoUtil.getActInfo(actId);

			if (actInfo != null) {

				actInfo.fcourseCourtName = fCourseCourtName.toString();
				actInfo.scourseCourtName = sCourseCourtName.toString();

				TeamGrpSCUtil grpSCUtil = new TeamGrpSCUtil(this);
				List<GrpScoreCard> list = grpSCUtil.getGrpSCInfo(actId);

				if (list != null && list.size() > 0) {

					TeamGrpSCRUtil grpSCRUtil = new TeamGrpSCRUtil(this);

					// 倒序遍历，移除时不影响未遍历的下标
					for (int j = list.size() - 1; j >= 0; j--) {

						GrpScoreCard gsc = list.get(j);
						List<GrpScoreCardRecond> listRecond = grpSCRUtil.getGrpSCRInfo(actId, gsc.actGrpId);

						if (listRecond != null && listRecond.size() > 0)
						{
							list.get(j).grpSCRList = listRecond;
						} else{
							list.remove(j);// 该组本地没有积分记录就移除掉
						}
					}
				}

				// The loaded card's group list is replaced only if some group still has records
				// after the loop.
				if (list != null && list.size() > 0)
					actInfo.gscList = list;
			}

		} else {
			
			// The confirmation dialog has to be shown on the main thread, so the fairways travel
			// in message 10's obj.
			Message msg = Message.obtain();
			msg.what = 10;
			msg.obj = fairways;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Tapping a group row opens regrouping, for owners only. It is blocked once any card exists,
	 * and the result arrives as request 6.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(actDetail != null && isActOwner){
			
			if (actDetail.sCCreated || isExistSC) {

				Toast.makeText(TeamActivityDetailNewActivity.this,getString(R.string.team_sc_isExist_hint), Toast.LENGTH_SHORT).show();

				} else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					Toast.makeText(TeamActivityDetailNewActivity.this, getString(R.string.android_version_is_lower), Toast.LENGTH_LONG).show();
				} else {
			
					Bundle bundle10 = new Bundle();
					bundle10.putInt("actId", actDetail.actId);
					bundle10.putSerializable("appliers",(Serializable) actDetail.appliers);
					bundle10.putSerializable("grpList",(Serializable) actDetail.grpList);
					goToOthersForResult(TeamActivityGroupingActivity.class, bundle10, 6);
	
				}
			
		}
		
	}
	/**
	 * 根据网络接口读取积分数据
	 */
	public void requestSCData(){
		
		// The network read runs off the main thread, with progress shown through messages 1 and 2.
		// A null reply ends here. Otherwise, after activitySCController, message 7 opens the card
		// if actInfo holds groups at that point.
		new Thread(){
			
			public void run() {
				
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				DC_SCActInf dc_SCActInfo = dataUtil.getActivitySC(actId, baseParams);
				handler.sendEmptyMessage(2);

				if(dc_SCActInfo != null){
					
					activitySCController(dc_SCActInfo);
					
					handler.sendEmptyMessage(7);
					
				}
				
			};
		}.start();
	}
	
	/**
	 * Three cases. With server cards and fairways, an ActInfo is built from the server data and
	 * stored. With only fairways, getScoreCard reads or offers a local card. With neither, nothing
	 * happens. Runs on the thread started by requestSCData.
	 */
	public void activitySCController(DC_SCActInf dc_SCActInfo){
		
		if(dc_SCActInfo.sCards != null && dc_SCActInfo.sCards.size() > 0 && dc_SCActInfo.fairways != null && dc_SCActInfo.fairways.size()>0){
			
			TeamActInfoUtil actInfoUtil = new TeamActInfoUtil(this);
			TeamGrpSCUtil grpSCUtil = new TeamGrpSCUtil(this);
			TeamGrpSCRUtil grpSCRUtil = new TeamGrpSCRUtil(this);

			initSCData(dc_SCActInfo.fairways);
			String date = DateUtil.getDateString(DateUtil.getSecond(System.currentTimeMillis()), DateUtil.sdfyyyy_MM_dd_HH_mm_ss);

			actInfo = new ActInfo();
			actInfo.actID = actId;
			actInfo.courseID = dc_SCActInfo.courseID;
			actInfo.courseName = dc_SCActInfo.courseName;
			actInfo.createdOn = DateUtil.getDateString(dc_SCActInfo.lCreatedOn,DateUtil.sdfyyyy_MM_dd_HH_mm_ss) + "";
			actInfo.customerID = mApplication.update_DC_User.CustomerId;
			actInfo.fAlphaNm = actDetail.fAlphaNm;
			actInfo.fcourseCourtName = fCourseCourtName.toString();
			actInfo.finished = false;
			actInfo.firstCourtId = actDetail.fCourtId;
			actInfo.firstPar = firstPar.toString();
			actInfo.gameOn = DateUtil.getDateString(dc_SCActInfo.lGameOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss) + "";
			actInfo.gameRule = actDetail.gameRule;
			actInfo.memo = actDetail.shortDesc;
			actInfo.op = 0;
			actInfo.sAlphaNm = actDetail.sAlphaNm;
			actInfo.scourseCourtName = sCourseCourtName.toString();
			actInfo.secondCourtId = actDetail.sCourtId;
			actInfo.secondPar = secondPar.toString();
			actInfo.synced = true;
			actInfo.teamId = teamId;
			actInfo.updatedOn = date;
			actInfo.gscList = new ArrayList<GrpScoreCard>();

			for (int i = 0, count = dc_SCActInfo.sCards.size(); i < count; i++) {

				DC_GrpScoreCard dc_GrpScoreCard = dc_SCActInfo.sCards.get(i);
				String actGrpNm = "";
				// The group name is looked up by actGrpId in the loaded details and stays empty
				// when no group matches; this loop expects grpList to be non-null.
				for (int j = 0, size = actDetail.grpList.size(); j < size; j++) {
					if (actDetail.grpList.get(j).actGrpId == dc_GrpScoreCard.actGrpId) {
						actGrpNm = actDetail.grpList.get(j).actGrpNm;
						break;
					}
				}

				GrpScoreCard gsc = new GrpScoreCard();
				gsc.actGrpId = dc_GrpScoreCard.actGrpId;
				gsc.actID = actId;
				gsc.actGrpNm = actGrpNm;
				gsc.sID = dc_GrpScoreCard.sID;
				gsc.scoreCardID = dc_GrpScoreCard.scoreCardID;
				gsc.grpSCRList = new ArrayList<GrpScoreCardRecond>();

				int ps = dc_GrpScoreCard.players == null ? 0:dc_GrpScoreCard.players.size();
				for (int m = 0; m < ps; m++) {

					DC_GrpPlayer dc_GrpPlayer = dc_GrpScoreCard.players.get(m);

					GrpScoreCardRecond grpSCR = new GrpScoreCardRecond();
					grpSCR.actGrpId = dc_GrpScoreCard.actGrpId;
					grpSCR.actID = actId;
					// Integer.parseInt throws NumberFormatException if a buddyID is not a decimal
					// number.
					grpSCR.buddyID = Integer.parseInt(dc_GrpPlayer.buddyID);
					grpSCR.driving = 0;
					grpSCR.gIR = false;
					grpSCR.grassChips = 0;
					grpSCR.name = dc_GrpPlayer.name;
					grpSCR.openHoleNo = 1;
					grpSCR.point = 0;
					grpSCR.profileID = dc_GrpPlayer.profileID;
					grpSCR.sandChips = 0;
					grpSCR.synced = true;
					grpSCR.teeTypeID = dc_GrpPlayer.teeType;

					int num = dc_GrpPlayer.playerScores == null ? 0:dc_GrpPlayer.playerScores.size();
					StringBuilder score_SB = new StringBuilder("");
					StringBuilder hitOnFairway_SB = new StringBuilder("");
					StringBuilder putts_SB = new StringBuilder("");
					StringBuilder punalty_SB = new StringBuilder("");

					// Joins each player's per-hole values with dashes. For example, scores 4, 5, 3
					// give "4-5-3", and fairway flags true, false, true give "1-0-1". A player
					// without scores gets empty strings.
					for (int n = 0; n < num; n++) {

						DC_GrpPScore grpPScore = dc_GrpPlayer.playerScores.get(n);
						if (n < num - 1) {
							score_SB.append(grpPScore.score + "-");

							if (grpPScore.hitOnFairway) {

								hitOnFairway_SB.append("1-");
							} else {

								hitOnFairway_SB.append("0-");
							}

							putts_SB.append(grpPScore.putts + "-");
							punalty_SB.append(grpPScore.punalty + "-");

						} else {

							score_SB.append(grpPScore.score);

							if (grpPScore.hitOnFairway) {

								hitOnFairway_SB.append("1");
							} else {

								hitOnFairway_SB.append("0");
							}
							putts_SB.append(grpPScore.putts);
							punalty_SB.append(grpPScore.punalty);
						}

					}

					grpSCR.score = score_SB.toString();
					grpSCR.putts = putts_SB.toString();
					grpSCR.punalty = punalty_SB.toString();
					grpSCR.hitOnFairway = hitOnFairway_SB.toString();
					gsc.grpSCRList.add(grpSCR);

				}

				// Cards with no players are left out of actInfo and never stored.
				if(ps>0){
					actInfo.gscList.add(gsc);
				}


			}

			int gSize = actInfo.gscList == null? 0:actInfo.gscList.size();
			for(int i =0; i<gSize; i++){
				
				GrpScoreCard grpSC = actInfo.gscList.get(i);
				int actGrpId = grpSC.actGrpId;
				
				int pSize = grpSC.grpSCRList == null? 0:grpSC.grpSCRList.size();
				for(int j=0;j<pSize;j++){
					
					GrpScoreCardRecond grpSCR = grpSC.grpSCRList.get(j);
					
					// isExistSC decides between update and insert for records, group rows and the
					// activity row alike. The insert path then sets the flag, so the next sync
					// updates instead of inserting.
					if(isExistSC){
						
						grpSCRUtil.updateSCInfo(actId, actGrpId, grpSCR.buddyID, grpSCR);
						
					}else{
						
						grpSCRUtil.insertDateToGrpSCR(grpSCR);
					}
					
				}
				
				if(isExistSC){
					
					grpSCUtil.updateDataToGrpSC(grpSC, actGrpId, actId);
				}else{
					
					grpSCUtil.insertDateToGrpSC(grpSC);
				}
				
			}
			
			if(isExistSC){
				
				actInfoUtil.updateActInfo(actInfo);
			}else{
				
				actInfoUtil.insertDateToActInf(actInfo);
				isExistSC = true;
			}
			
		}else if(dc_SCActInfo.fairways != null && dc_SCActInfo.fairways.size() > 0){
			
			getScoreCard(dc_SCActInfo.fairways);

		}

	}

	/**
	 * Clears the four builders and then splits the fairways: indices 0 to 8 go to the first-nine
	 * strings, and index 9 and later to the second. For 18 fairways with pars 4,4,3,…, firstPar
	 * holds nine dash-joined values and secondPar the remaining nine. With exactly nine fairways,
	 * secondPar stays empty.
	 */
	private void initSCData(List<DC_SCActInf.DC_ActFairway> fairways) {

		firstPar.delete(0, firstPar.length());
		fCourseCourtName.delete(0, fCourseCourtName.length());
		secondPar.delete(0, secondPar.length());
		sCourseCourtName.delete(0, sCourseCourtName.length());
		for (int m = 0, size = fairways.size(); m < size; m++) {

			DC_SCActInf.DC_ActFairway fairway = fairways.get(m);

			if (m < 9) {
				// Index 8 is the last hole of the first nine, so it is appended without a trailing
				// dash.
				if (m < 8) {
					firstPar.append(fairway.par + "-");
					fCourseCourtName.append(fairway.holeNm + "-");
				} else {
					firstPar.append(fairway.par);
					fCourseCourtName.append(fairway.holeNm);
				}
			} else {
				if (m < size - 1) {
					secondPar.append(fairway.par + "-");
					sCourseCourtName.append(fairway.holeNm + "-");
				} else {
					secondPar.append(fairway.par);
					sCourseCourtName.append(fairway.holeNm);
				}
			}

		}

	}
	
	/**
	 * A single OK button just closes the dialog; it is used for the point card hints.
	 */
	private void showHintDialog(String msg){
		
		// show a alert dialog
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog));
		builder.setTitle(R.string.alert_dialog_title);
		builder.setMessage(msg);
		builder.setPositiveButton(getString(R.string.bt_sure), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.show();
	}


	/**
	 * True when at least one group has one or more members; both a missing and an empty group list
	 * give false. Callers must have checked that actDetail is non-null.
	 */
	public boolean isGroup(){
		
		boolean result = false;
		if(actDetail.grpList == null || actDetail.grpList.size() == 0){
			
			result = false;
			
		}else {
			
			for(int i=0,num= actDetail.grpList.size();i<num;i++){
				
				if(actDetail.grpList.get(i).mbrList != null && actDetail.grpList.get(i).mbrList.size() > 0){
					
					result = true;
					
				}
				
			}
			
			
		}
		
		return result;
		
	}

	/**
	 * The applicant adapter was given this activity as its OnButtonClickListener. This sends an
	 * apply-or-quit request with an empty memo, and OnLoadFinish turns success into message 9,
	 * which reloads the page.
	 */
	@Override
	public void onButtonListener() {
		
		DC_ActApply application = new DC_ActApply();
		application.ActId = actId;
		application.Memo = "";
		application.Pwd = mApplication.update_DC_User.Password;
		application.Uid = mApplication.update_DC_User.CustomerId;
		
		DataUtil util = new DataUtil(this);
		handler.sendEmptyMessage(1);
		util.postApplyToJoinOrQuit(application, baseParams, true);
	}
	
	/**
	 * A joined user may quit only while the activity is not ended, has no server or local card and
	 * its day has not passed; the sign-up button is always hidden for them. For other users, the
	 * same four conditions decide whether the sign-up button shows. The adapter then gets the
	 * result, and the current tab is shown again.
	 */
	public void updateIsShowQuitActivityButton(){
		
		if(actDetail != null){
			
			if(isJoin){
				
				if(actDetail.isEnd || actDetail.sCCreated || isExistSC || isFinish(actDetail.lActivityOn)){
					
					isShowQuitActivity = false;
				}else{
					
					isShowQuitActivity = true;
				}
				
				bt_add_or_cancel.setVisibility(View.GONE);
			}else{
				
				isShowQuitActivity = false;

				if(actDetail.isEnd || actDetail.sCCreated||isExistSC||isFinish(actDetail.lActivityOn)){
					
					bt_add_or_cancel.setVisibility(View.GONE);
				}else{
					bt_add_or_cancel.setVisibility(View.VISIBLE);
				}
			}
			
			if(adapter != null){
				
				adapter.update(actDetail.appliers,isShowQuitActivity);
			}
			
			
			switch(currentClickTab){
			
				case 1:
					showActivityIntroduce();
					break;
				case 2:
					showSignUpPersion();
					break;
				case 3:
					showExistGroup();
					break;
			}
		}
		
	}
	
/**
 * Returns false only when actDetail is null. Both ownership branches only set the value to true
 * again, so any loaded activity gives true.
 */
public boolean isShowRightIcon(){
		
		boolean isShow = false;
		
		if(actDetail == null){
			
			isShow = false;
		
		}else{
			
			isShow = true;
			int currentLoginUid = mApplication.update_DC_User.CustomerId;
			if(actDetail.initUId != actDetail.lUid && actDetail.initUId != actDetail.sUid){
				
				if(currentLoginUid == actDetail.initUId){
					
					isShow = true;
				}
				
			}else{
				
				if(currentLoginUid == actDetail.lUid || currentLoginUid == actDetail.sUid){
					
					isShow = true;
				}
				
			}
		}
		
		return isShow;
	}

}
