/*
 * Shows a user's profile screen: a loader fetches the details for userID, and onLoadFinished fills
 * the header fields, the comment list and up to seven rounded-corner album thumbnails. init
 * arranges the bottom action bar (add friend, message, delete, blacklist, recover, edit own info)
 * from the entry type passed in the extras, and it always hides that bar when the profile is the
 * signed-in user's own. Friend actions send requests through DataUtil. Replies reach OnLoadFinish,
 * which posts codes to a main-thread Handler that toggles the progress bar, shows a toast and
 * re-runs init for the new relation. Returning from the edit screen restarts the loader so the
 * screen reloads.
 */
package com.solrenor.activity.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.manage.BrowseAlbumActivity;
import com.solrenor.activity.manage.UserBasiciInfoActivity;
import com.solrenor.adapter.SNSUserInfoCommentAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.MyAlertDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.loader.SNSUserDetailLoader;
import com.solrenor.structure.DC_User;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.UserDetail;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.ChangeBean;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.MyListView;

import java.util.ArrayList;

/**
 * 这里classify的意义:0表示为球友,1表示业余球员,2表示业余教练,3表示职业球员,4表示职业教练,5表示球场工作人员,6表示其他
 */
public class SNSUserDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<UserDetail>, DataUtil.OnLoadFinishListener,
		SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener {

	// 上面的界面
	private TextView tv_title, tvAlias, tvSign, tvAge, tvHandicap, tvGolfAge,
			tvStar;// 标题,昵称,个性签名,年龄,差点,打了几年,星座
	/**
	 * Album slots are filled strictly in list order by index, so the n-th picture always lands in
	 * the n-th view.
	 */
	private ImageView ivIcon, ivAlbumOne, ivAlbumTwo, ivAlbumThree,
			ivAlbumFour, ivAlbumFive, ivAlbumSix, ivAlbumSeven;// 头像,相册
	/**
	 * Containers of the album views; each one that receives a picture is resized to a square a
	 * quarter of the screen width.
	 */
	private LinearLayout llOne, llTwo, llThree, llFour, llFive, llSix, llSeven;
	/**
	 * Display only: its touch listener consumes every event, so only setRating in onLoadFinished
	 * changes it.
	 */
	private RatingBar rbCredit;
	private TextView tvClassify, tvGender, tvHobby, tvMainCourse;// 分类,性别,爱好,主场

	private SlidingDrawer sdDrawer;// 提示下拉列表
	private ImageView ivSdIcon_one, ivSdIcon_two;// 下拉列表中的两个小箭头图标
	private MyListView lvComment;// 泡泡列表
	private TextView tv_not_comment;//评论为空

	// 下面的界面
	private LinearLayout llAddBuddy, llDelete, ll_blacku, llBottomMenu;// 加入好友,删除好友,黑库,总菜单
	private Button btAddBuddy, btSendChat;// 加好友,发送消息图标
	private Button btnDelFriend, btnBottomBlackku, btRecover,btEditInfo;// 删除好友图标,下面黑库图标,恢复好友图标,编辑资料

	/**
	 * Rebuilt on each load that has pictures; the album click listeners read this field when
	 * clicked, so they always pass the latest list.
	 */
	private ArrayList<Integer> albumList;// 相册存储
	/**
	 * Compared with mApplication.update_DC_User.CustomerId throughout to tell the user's own
	 * profile from someone else's.
	 */
	private int userID;// 用户id
	/**
	 * Filled only when the loader returns data; before that, a chat started from here passes null
	 * and 0.
	 */
	private String buddyAlias; // 好友的昵称
	private int buddyAvatarID; // 好友的头像ID
	/**
	 * Bundle.getInt gives 0 for a missing key, so an absent type reaches the final branch of init,
	 * the same as 4.
	 */
	private int type;//从那个界面进来的 1从好友界面进来  2黑库界面   3团队成员界面  4其他
	/**
	 * 0 means no team; it hides the bottom menu for type 3 and keeps the team flag out of a chat
	 * started here.
	 */
	private int teamId;//从团队成员界面进来

	/**
	 * Recreated on every finished load; loadIcon uses it, so loadIcon only works after
	 * onLoadFinished has set it.
	 */
	private AsyncImageUtil mAsyncImageUtil;

	@Override
	protected void initIntentData(Bundle bundle) {
		// With no extras, all three fields keep their default of 0.
		if (bundle != null) {
			userID = bundle.getInt("userID");
			type = bundle.getInt("type");
			teamId = bundle.getInt("teamId");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_user_info);
		// Must run before init and before any loader callback, because both write to the view
		// fields it looks up.
		setLayout();
		getSupportLoaderManager().initLoader(0, null, this);
		// Uses the type from the extras; the handler later calls init again with the type matching
		// a new relation.
		init(type);
	}
	
	/**
	 * Each branch sets only some views, so views it leaves alone keep the visibility from the
	 * previous call. For example, init(2) after init(1) hides the bottom menu but leaves the
	 * delete row as it was.
	 */
	private void init(int type){
		if(type == 1){//从好友界面进来
			btRecover.setVisibility(View.INVISIBLE);//恢复
			llDelete.setVisibility(View.VISIBLE);//加入黑库、删除好友
			llBottomMenu.setVisibility(View.VISIBLE);//底部菜单
			llAddBuddy.setVisibility(View.GONE);//添加好友
		}else if(type == 2){//从黑库界面进来
			llBottomMenu.setVisibility(View.GONE);//底部菜单
			btRecover.setVisibility(View.VISIBLE);//恢复
		}else if(type ==3){//从团队成员界面进来信息和私信
			btRecover.setVisibility(View.INVISIBLE);//恢复
			llDelete.setVisibility(View.GONE);//加入黑库、删除好友
			ll_blacku.setVisibility(View.GONE);//加入黑库
			llAddBuddy.setVisibility(View.GONE);//添加好友
			llBottomMenu.setVisibility(View.VISIBLE);//底部菜单
			// A member reached without a team gets no actions at all.
			if(teamId ==0){
				llBottomMenu.setVisibility(View.GONE);//底部菜单
			}
		}else{
			btRecover.setVisibility(View.INVISIBLE);//恢复
			// In this branch your own profile loses the menu, and any other user is treated as a
			// stranger, with add friend shown.
			if(userID == mApplication.update_DC_User.CustomerId){
				llBottomMenu.setVisibility(View.GONE);//底部菜单
			}else{
				llAddBuddy.setVisibility(View.VISIBLE);//添加好友
				llBottomMenu.setVisibility(View.VISIBLE);//底部菜单
				llDelete.setVisibility(View.GONE);//加入黑库、删除好友
			}
		}
		// Applied after every branch, so your own profile always hides the menu and the recover
		// button and shows edit, whatever the type.
		if(userID == mApplication.update_DC_User.CustomerId){
			llBottomMenu.setVisibility(View.GONE);
			btRecover.setVisibility(View.INVISIBLE);//恢复
			btEditInfo.setVisibility(View.VISIBLE);
		}
		
	}

	private void setLayout() {
		btRecover = (Button) findViewById(R.id.bt_recover);
		btnBottomBlackku = (Button) findViewById(R.id.menu_blacku);
		btnDelFriend = (Button) findViewById(R.id.menu_del_friend);
		btAddBuddy = (Button) findViewById(R.id.menu_add_buddy);
		btSendChat = (Button) findViewById(R.id.menu_send_chat);
		// All buttons share the activity's onClick, which tells them apart by view id.
		btAddBuddy.setOnClickListener(this);
		btSendChat.setOnClickListener(this);
		btRecover.setOnClickListener(this);
		btnBottomBlackku.setOnClickListener(this);
		btnDelFriend.setOnClickListener(this);
		llAddBuddy = (LinearLayout) findViewById(R.id.ll_add_buddy);
		llDelete = (LinearLayout) findViewById(R.id.ll_delete);
		ll_blacku = (LinearLayout) findViewById(R.id.ll_blacku);
		btEditInfo = (Button) findViewById(R.id.bt_edit_info);
		btEditInfo.setOnClickListener(this);
		llBottomMenu = (LinearLayout) findViewById(R.id.ll_bottom_menu);

		Button btnBack = (Button) findViewById(R.id.ib_result);
		btnBack.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_orderyard_title);

		ivIcon = (ImageView) findViewById(R.id.iv_user_icon);
		tvAlias = (TextView) findViewById(R.id.tv_alias);
		tvGender = (TextView) findViewById(R.id.tv_gender);
		tvSign = (TextView) findViewById(R.id.tv_sign);
		tvAge = (TextView) findViewById(R.id.tv_age);

		tvClassify = (TextView) findViewById(R.id.tv_classify);
		tvMainCourse = (TextView) findViewById(R.id.tv_main_course);
		tvHobby = (TextView) findViewById(R.id.tv_hobby);

		rbCredit = (RatingBar) findViewById(R.id.rb_credit);
		rbCredit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 拦截触摸,评分只读
				return true;
			}
		});

		tvHandicap = (TextView) findViewById(R.id.tv_handicap);
		tvGolfAge = (TextView) findViewById(R.id.tv_coach_detail_golfAge);

		sdDrawer = (SlidingDrawer) findViewById(R.id.sd_drawer);
		// Both listeners swap the two arrow images to show which way the drawer will move.
		sdDrawer.setOnDrawerCloseListener(this);
		sdDrawer.setOnDrawerOpenListener(this);
		ivSdIcon_one = (ImageView) findViewById(R.id.iv_sd_icon_1);
		ivSdIcon_two = (ImageView) findViewById(R.id.iv_sd_icon_2);

		tv_not_comment = (TextView) findViewById(R.id.tv_not_comment);
		lvComment = (MyListView) findViewById(R.id.lv_comment);
		tvStar = (TextView) findViewById(R.id.tv_star);

		ivAlbumOne = (ImageView) findViewById(R.id.iv_album_one);
		ivAlbumTwo = (ImageView) findViewById(R.id.iv_album_two);
		ivAlbumThree = (ImageView) findViewById(R.id.iv_album_three);
		ivAlbumFour = (ImageView) findViewById(R.id.iv_album_four);
		ivAlbumFive = (ImageView) findViewById(R.id.iv_album_five);
		ivAlbumSix = (ImageView) findViewById(R.id.iv_album_six);
		ivAlbumSeven = (ImageView) findViewById(R.id.iv_album_seven);

		llOne = (LinearLayout) findViewById(R.id.ll_one);
		llTwo = (LinearLayout) findViewById(R.id.ll_two);
		llThree = (LinearLayout) findViewById(R.id.ll_three);
		llFour = (LinearLayout) findViewById(R.id.ll_four);
		llFive = (LinearLayout) findViewById(R.id.ll_five);
		llSix = (LinearLayout) findViewById(R.id.ll_six);
		llSeven = (LinearLayout) findViewById(R.id.ll_seven);
	}

	@Override
	public void onClick(View v) {
		// Final so the dialog callbacks below can use it; it is created on every click, even for
		// back and edit.
		final DataUtil dataUtil = new DataUtil(this);
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_edit_info:
			Bundle bundle = new Bundle();
			DC_User dcUser = new DC_User();
			// The edit screen receives a new DC_User filled from the application's user object,
			// not that object itself.
			ChangeBean.copyToDCUser(dcUser, mApplication.update_DC_User);
			bundle.putSerializable("dc_User", dcUser);
			bundle.putBoolean("sinceUserDetail", true);
			// Request code 1 is what makes onActivityResult reload the profile after editing.
			goToOthersForResult(UserBasiciInfoActivity.class, bundle, 1);
			break;
		case R.id.menu_add_buddy://加为好友
			// Every action on another user first refuses your own id, showing a toast and
			// returning before any progress or request starts.
			if(userID == mApplication.update_DC_User.CustomerId){
				Toast.makeText(this, getString(R.string.oneself_no_add), Toast.LENGTH_SHORT).show();
				return;
			}
			// Shows the progress bar; OnLoadFinish dismisses it when the reply arrives.
			handler.sendEmptyMessage(2);
			DataUtil mData = new DataUtil(this);
			String url = UriUtil.getUriAddFriend(userID);
			// The reply is matched in OnLoadFinish by its request id, and success moves the screen
			// to the friend layout.
			mData.getDataForJasonResult(url, baseParams);
			break;
		case R.id.menu_send_chat://发送消息
			if(userID == mApplication.update_DC_User.CustomerId){
				Toast.makeText(this, getString(R.string.oneself_no_chat), Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle mBundle = new Bundle();
			mBundle.putInt("buddyID", userID);
			mBundle.putInt("myselfID", mApplication.update_DC_User.CustomerId);
			mBundle.putString("buddyAlias", buddyAlias);
			mBundle.putInt("buddyAvatarID", buddyAvatarID);
			// The team flag is added only for members reached from a team, and only when a team id
			// came with the extras.
			if(type==3 && teamId != 0){
				mBundle.putBoolean("isSinceTeamPrivateChat", true);
				mBundle.putInt("teamId", teamId);
			}
			goToOthers(SNSChatMsgDeatilActivity.class, mBundle);
			break;
		case R.id.menu_del_friend://删除
			if(userID == mApplication.update_DC_User.CustomerId){
				Toast.makeText(this, getString(R.string.oneself_no_others), Toast.LENGTH_SHORT).show();
				return;
			}
			String msg = getString(R.string.sns_delete_friend);
			// Nothing is sent until the dialog calls setSelectedData, so the progress bar and the
			// request both wait for that selection.
			MyAlertDialog dialog = new MyAlertDialog(this,new OnDialogSelectListener(){
				@Override
				public void setSelectedData(Object object) {
					handler.sendEmptyMessage(2);
					dataUtil.getDelFriend(userID, baseParams);
				}
			},msg);
			dialog.show();
			break;
		case R.id.menu_blacku://加入黑名单
			if(userID == mApplication.update_DC_User.CustomerId){
				Toast.makeText(this, getString(R.string.oneself_no_blacku), Toast.LENGTH_SHORT).show();
				return;
			}
			String msg1 = getString(R.string.blacku_friend);
			MyAlertDialog dialog1 = new MyAlertDialog(this,new OnDialogSelectListener(){
				@Override
				public void setSelectedData(Object object) {
					handler.sendEmptyMessage(2);
					dataUtil.getDefriend(userID, baseParams);
				}
			},msg1);
			dialog1.show();
			break;
		case R.id.bt_recover://恢复
			if(userID == mApplication.update_DC_User.CustomerId){
				Toast.makeText(this, getString(R.string.oneself_no_others), Toast.LENGTH_SHORT).show();
				return;
			}
			// Recovering from the blacklist sends at once, with no confirmation dialog.
			handler.sendEmptyMessage(2);
			dataUtil.getCancelBlacku(userID, baseParams);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle data) {
		switch (requestCode) {
		case 1:
			// Restarting with a new id runs onCreateLoader again, which shows progress and builds
			// a fresh SNSUserDetailLoader for the same userID.
			getSupportLoaderManager().restartLoader(1, null, this);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Message codes: 1 add-friend sent, 2 show progress, 3 hide progress, 4 blacklisted, 5
	 * deleted, 6 recovered. Each success re-runs init with the layout for the new relation: 4 uses
	 * the blacklist layout, 5 the stranger layout with add-friend shown and the delete row hidden.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handler() with no looper argument binds to the main thread that creates the
			// activity, so every case below may touch views.
			switch (msg.what) {
			// 发送好友请求成功
			case 1:
				Toast.makeText(SNSUserDetailActivity.this, getString(R.string.toast_send_add_friend_success), Toast.LENGTH_LONG).show();
				init(1);
				break;
			// Shown with an empty message; code 3 pairs with it to dismiss the bar.
			case 2:
				mMyProgressBar.show("");
				break;
			case 3:
				mMyProgressBar.dismiss();
				break;
			case 4:
				Toast.makeText(SNSUserDetailActivity.this, getString(R.string.defriend_success), Toast.LENGTH_SHORT).show();
				init(2);
				break;
			case 5:
				Toast.makeText(SNSUserDetailActivity.this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
				init(4);
				break;
			case 6:
				Toast.makeText(SNSUserDetailActivity.this, getString(R.string.recover_friend_success), Toast.LENGTH_SHORT).show();
				init(1);
				break;
			}
		}
	};

	@Override
	public Loader<UserDetail> onCreateLoader(int id, Bundle args) {
		// Progress is shown for every load, including the reload after editing; onLoadFinished
		// dismisses it.
		handler.sendEmptyMessage(2);
		return new SNSUserDetailLoader(this, userID, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<UserDetail> loader, UserDetail userDetail) {
		// Dismisses the progress bar before the null check, so a failed load still clears it and
		// leaves the views as laid out.
		handler.sendEmptyMessage(3);
		// A new image loader per result; loadIcon below relies on this being set before it runs.
		mAsyncImageUtil = new AsyncImageUtil();
		if (userDetail != null) {
			// 头像
			String imageUri = UriUtil.getUriPicture(userDetail.avatarId, 120,
					20, "AB9160");
			loadIcon(mAsyncImageUtil, ivIcon, imageUri,
					R.drawable.sns_default_icon_120);

			buddyAlias = userDetail.alias;
			buddyAvatarID = userDetail.avatarId;
			// Concatenation turns a null alias into the text "null".
			tv_title.setText(buddyAlias + getString(R.string.who_calling_card));
			tvAlias.setText(String.valueOf(userDetail.alias));
			tvMainCourse.setText(userDetail.hostCourses);// 主场
			tvHandicap.setText(String.valueOf(userDetail.handicap));
			tvGolfAge.setText(String.valueOf(userDetail.yearsOfGolf));// 打了几年
			tvHobby.setText(userDetail.hobby);// 爱好
			rbCredit.setRating(userDetail.oRating);

			// An empty or missing signature falls back to the no_sign text.
			if (StringUtil.isNotNull(userDetail.sign)) {
				tvSign.setText(String.valueOf(userDetail.sign));
			}else{
				tvSign.setText(getString(R.string.no_sign));
			}

			// Any sex value other than M or F leaves the gender view unchanged.
			if ("M".equals(userDetail.sex)) {
				tvGender.setText("♂\t" + getString(R.string.coach_search_man));
			} else if ("F".equals(userDetail.sex)) {
				tvGender.setText("♀\t" + getString(R.string.coach_search_girl));
			}

			// A classify outside 0 to 6 leaves the classify view unchanged.
			switch (userDetail.classify) {
			case 0:
				tvClassify.setText(getString(R.string.classify_golf_hobbyist));// 球友
				break;
			case 1:
				tvClassify.setText(getString(R.string.classify_amateur_player));// 业余球员
				break;
			case 2:
				tvClassify.setText(getString(R.string.classify_amateur_coach));// 业余教练
				break;
			case 3:
				tvClassify.setText(getString(R.string.classify_profession_player));// 职业球员
				break;
			case 4:
				tvClassify.setText(getString(R.string.classify_profession_coach));// 职业教练
				break;
			case 5:
				tvClassify.setText(getString(R.string.classify_golf_profession));// 球场工作人员
				break;
			case 6:
				tvClassify.setText(getString(R.string.score_count_other));// 其他
				break;
			}

			// A zero birth time means no birthday, so the age and star sign keep their layout
			// text.
			if (userDetail.lDateOfBirth != 0){
				tvAge.setText(DateUtil.getAge(userDetail.lDateOfBirth));
				int[] birth = DateUtil.getBirth(userDetail.lDateOfBirth);
				String string = StringUtil.getAtomFromBirthday(birth[0]+1, birth[1]);
				tvStar.setText(string);
			}

			// 泡泡列表
			if (userDetail.lists != null && userDetail.lists.size() > 0) {
				// The comment list and the empty-comments text are exclusive; an empty or null
				// list shows only the text.
				SNSUserInfoCommentAdapter adapter = new SNSUserInfoCommentAdapter(
						this, userDetail.lists);
				lvComment.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				tv_not_comment.setVisibility(View.VISIBLE);
				lvComment.setVisibility(View.GONE);
			}

			// 相册
			if (userDetail.picLists != null && userDetail.picLists.size() > 0) {
				// The IDs are collected in order for BrowseAlbumActivity, which opens at the
				// tapped slot's index.
				albumList = new ArrayList<Integer>();
				// Each cell is a square a quarter of the screen wide; on a 720-pixel-wide screen
				// that is 180 by 180.
				int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getWidth();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width / 4, width / 4);
				// All seven slots are hidden first, so only slots that get a picture in the loop
				// below are shown.
				ivAlbumOne.setVisibility(View.GONE);
				ivAlbumTwo.setVisibility(View.GONE);
				ivAlbumThree.setVisibility(View.GONE);
				ivAlbumFour.setVisibility(View.GONE);
				ivAlbumFive.setVisibility(View.GONE);
				ivAlbumSix.setVisibility(View.GONE);
				ivAlbumSeven.setVisibility(View.GONE);
				int albumID = 0;
				// Past the seventh picture, IDs still go into albumList, and so can be browsed,
				// but get no thumbnail slot.
				for (int i = 0; i < userDetail.picLists.size(); i++) {
					albumID = userDetail.picLists.get(i).picId;
					albumList.add(albumID);
					switch (i) {
					case 0:
						llOne.setLayoutParams(params);
						loadIcon(ivAlbumOne, albumID, 0);
						break;
					case 1:
						llTwo.setLayoutParams(params);
						loadIcon(ivAlbumTwo, albumID, 1);
						break;
					case 2:
						llThree.setLayoutParams(params);
						loadIcon(ivAlbumThree, albumID, 2);
						break;
					case 3:
						llFour.setLayoutParams(params);
						loadIcon(ivAlbumFour, albumID, 3);
						break;
					case 4:
						llFive.setLayoutParams(params);
						loadIcon(ivAlbumFive, albumID, 4);
						break;
					case 5:
						llSix.setLayoutParams(params);
						loadIcon(ivAlbumSix, albumID, 5);
						break;
					case 6:
						llSeven.setLayoutParams(params);
						loadIcon(ivAlbumSeven, albumID, 6);
						break;
					}
				}
			}
		}
	}

	/**
	 * No cached data is held outside the views, so there is nothing to release here.
	 */
	@Override
	public void onLoaderReset(Loader<UserDetail> loader) {

	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// Always dismisses progress first, so the bar closes even when the request fails or the
		// result is null.
		handler.sendEmptyMessage(3);
		// Code 0 counts as success; a reply with an unmatched id is ignored after the progress bar
		// is dismissed.
		if(jsonResult!=null && jsonResult.Code == 0){
			if(DataUtil.IF_ID_GETREQUEST.equals(id)){//加为好友
				handler.sendEmptyMessage(1);
			}else if(DataUtil.IF_ID_DEFRIEND.equals(id)){
				handler.sendEmptyMessage(4);
			}else if(DataUtil.IF_ID_DELFRIEND.equals(id)){
				handler.sendEmptyMessage(5);
			}else if(DataUtil.IF_ID_CANCELBLACKU.equals(id)){
				handler.sendEmptyMessage(6);
			}
		}
	}

	/**
	 * Opened drawer shows downward arrows and closed shows upward ones, each applied as the view
	 * background.
	 */
	@Override
	public void onDrawerOpened() {
		ivSdIcon_one.setBackgroundResource(R.drawable.arrow_bottom);
		ivSdIcon_two.setBackgroundResource(R.drawable.arrow_bottom);
	}

	@Override
	public void onDrawerClosed() {
		ivSdIcon_one.setBackgroundResource(R.drawable.arrow_top);
		ivSdIcon_two.setBackgroundResource(R.drawable.arrow_top);
	}

	/**
	 * 显示相册,如果没有显示默认
	 * 
	 * @param ivIcon
	 * @param albumID
	 * @param tag
	 */
	private void loadIcon(final ImageView ivIcon, int albumID, int tag) {
		// Clearing the background removes the placeholder a previous load may have left on this
		// slot.
		ivIcon.setVisibility(View.VISIBLE);
		ivIcon.setBackgroundDrawable(null);
		// Album ID 0 gets the default image and no click listener, so that slot cannot open the
		// album browser.
		if (albumID != 0) {
			// The slot index is read from the view's tag when clicked, so the browser opens at the
			// matching page.
			ivIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putIntegerArrayList("album", albumList);
					bundle.putInt("currentPage", (Integer) v.getTag());
					goToOthers(BrowseAlbumActivity.class, bundle);

				}
			});
			// Stored as a boxed Integer, which is why the click handler can cast getTag() back to
			// Integer.
			ivIcon.setTag(tag);
			String imageUrl = UriUtil.getUriPicture(albumID, 150);
			mAsyncImageUtil.loadUserThumb();
			// The code handles both ways an image can arrive: a drawable returned now is applied
			// below, and one delivered later through the callback. Both paths round the corners
			// with a 30-pixel radius.
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,
					new AsyncImageUtil.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								BitmapDrawable bd = (BitmapDrawable) imageDrawable;
								Bitmap roundBitmap = getRoundedCornerBitmap(
										bd.getBitmap(), 30);
								ivIcon.setImageBitmap(roundBitmap);
							}
						}
					});
			// Both paths cast to BitmapDrawable, so this code takes the loader's drawables to be
			// bitmap-backed.
			if (cachedImage != null) {
				BitmapDrawable bd = (BitmapDrawable) cachedImage;
				Bitmap roundBitmap = getRoundedCornerBitmap(bd.getBitmap(), 30);
				ivIcon.setImageBitmap(roundBitmap);
			}
		} else {
			ivIcon.setBackgroundResource(R.drawable.sns_default_icon_100);
		}
	}

	/**
	 * Returns a new bitmap the same size as the input, with corners outside a roundPx-radius
	 * rounded rectangle left transparent; the input bitmap is only read. For example, a 150 by 150
	 * thumbnail with 30 keeps a rounded square whose corner arcs have a 30-pixel radius.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// ARGB_8888 keeps an alpha channel, which the transparent corners need.
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, w, h);
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent, so nothing is drawn outside the shape.
		canvas.drawARGB(0, 0, 0, 0);
		// Only the opaque alpha of this colour matters: it marks the shape that SRC_IN keeps.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN draws source pixels only where the rounded rectangle is already opaque, which
		// cuts the picture to that shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

}
