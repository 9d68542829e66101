package com.solrenor.activity.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.manage.UserBasiciInfoActivity;
import com.solrenor.adapter.TeamNoticeAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.TopMenuDialog;
import com.solrenor.listener.TopMenuClickListener;
import com.solrenor.loader.TeamCommunityLoader;
import com.solrenor.structure.AppMsg;
import com.solrenor.structure.DC_User;
import com.solrenor.structure.MyTeamHP;
import com.solrenor.structure.QuitTeam;
import com.solrenor.structure.TPost;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.ChangeBean;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.MyViewPager;
import com.solrenor.view.PointView;
import com.solrenor.view.Rotate3dAnimation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TeamCommunityActivity extends BaseActivity implements ViewPager.OnPageChangeListener, LoaderManager.LoaderCallbacks<MyTeamHP>, TopMenuClickListener, Observer{
	private int teamId;
	private MyTeamHP myTeamHP;
	private String currentTeamMyRName;
	private boolean isTeamManager;
	
	private TopMenuDialog menuDialog;
	
	private ImageView iv_team_icon, iv_team_other_and_invited_marker, iv_activity_marker, iv_chat_list_marker, iv_team_chat_marker, iv_team_manage_marker, 
	iv_team_wa_member_marker, iv_team_member_marker, iv_menu_center_one, iv_menu_center_two;
	
	private LinearLayout menu_one, menu_two;
	private TextView tvTeamName;
	private MyViewPager viewPager_content;
	private ViewGroup viewPager_circle_dot;
	
	/**
	 * Messages from the loader callbacks, the observer and the quit thread are handled here, so
	 * view work happens on the thread that created the activity. Codes: 2 shows progress, 3
	 * dismisses it, 4 redraws markers from the AppMsg in obj, 5 finishes, 7 shows the success
	 * toast.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2://显示进度
				mMyProgressBar.show("");
				break;
			case 3://关闭进度
				mMyProgressBar.dismiss();
				break;
			case 5:
				finish();
				break;
			case 7:
				Toast.makeText(TeamCommunityActivity.this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
				break;
			case 4://刷新消息标记
				AppMsg appMsg = (AppMsg)msg.obj;
				reFreshAppMsg(appMsg);
				break;
			default:
				break;
			}
		}
		
	};
	
	private TeamNoticeAdapter noticeAdapter;
	
	private PointView[] pointsArrays;
	private ViewGroup container;
	
	@Override
	protected void initIntentData(Bundle bundle) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_community_new);
		
		init();
		setLayout();
		// Before a login teamId is still 0 here, so it falls back to the user's default team. The
		// loader starts only when some team is known. The message util is re-initialised only when
		// it tracks a different team, so the marker counts belong to the team shown.
		if(mApplication.isLogin) {
			if(teamId == 0) {
				teamId = mApplication.update_DC_User.DTeamId;
			}
			if(teamId != 0) {
				if(!(teamId + "").equals(mApplication.appMsgTeamCenterUtil.teamId)) {
					mApplication.appMsgTeamCenterUtil.initTeam(teamId + "");
				}
				getSupportLoaderManager().initLoader(0, null,this);
			} 
		} 
		// The activity registers as an observer even when no team was loaded, and it is removed
		// again in onDestroy.
		mApplication.appMsgTeamCenterUtil.addObserver(this);
	}

	@Override
	protected void onResume() {
		// This runs on every resume. Without a login or a default team it opens the team list. If
		// the default team changed elsewhere, restartLoader is used because initLoader would keep
		// the data already loaded for id 0.
		if(mApplication.isLogin && mApplication.update_DC_User.DTeamId != 0) {
			showUserInfoDialog();
			if(teamId != mApplication.update_DC_User.DTeamId && mApplication.update_DC_User.DTeamId != 0) {
				teamId = mApplication.update_DC_User.DTeamId ;
				if(!mApplication.appMsgTeamCenterUtil.teamId.equals(teamId +"")) {
					mApplication.appMsgTeamCenterUtil.initTeam(teamId + "");
				}
				getSupportLoaderManager().restartLoader(0, null, this);
			} 
			// Markers are redrawn from the latest counts held by the util, so they are current
			// even when no notification arrives while the activity is resumed.
			if(mApplication.appMsgTeamCenterUtil != null && mApplication.appMsgTeamCenterUtil.appMsg != null) {
				reFreshAppMsg(mApplication.appMsgTeamCenterUtil.appMsg);
			}
		} else {
			goToOthersF(TeamListActivity.class, new Bundle());
		}
		super.onResume();
	}
	
	private void init() {
		String [] menuString = {getString(R.string.change_team), getString(R.string.invited_list_menu), getString(R.string.setting_real_name), getString(R.string.quit_team)};
		menuDialog = new TopMenuDialog(this, this, menuString);
	}

	/**
	 * A count above zero shows its marker, and zero or below hides it. teamManageCount drives two
	 * markers.
	 */
	private void reFreshAppMsg(AppMsg appMsg) {
		//其他球队和邀请的标记
		if(appMsg.teamListCount > 0) {
			iv_team_other_and_invited_marker.setVisibility(View.VISIBLE);
		} else {
			iv_team_other_and_invited_marker.setVisibility(View.GONE);
		}
		//积分 管理前的标记
		if(appMsg.teamManageCount > 0) {
			iv_team_wa_member_marker.setVisibility(View.VISIBLE);
			iv_team_manage_marker.setVisibility(View.VISIBLE);
		} else {
			iv_team_wa_member_marker.setVisibility(View.GONE);
			iv_team_manage_marker.setVisibility(View.GONE);
		}
		//队讨论组前的标记
		if(appMsg.teamChatCount > 0) {
			iv_team_chat_marker.setVisibility(View.VISIBLE);
		} else {
			iv_team_chat_marker.setVisibility(View.GONE);
		}
		//活动聊天前的标记
		if(appMsg.actChatCount > 0) {
			iv_chat_list_marker.setVisibility(View.VISIBLE);
		} else {
			iv_chat_list_marker.setVisibility(View.GONE);
		}
		//活动前的标记
		if(appMsg.actMessageCount > 0) {
			iv_activity_marker.setVisibility(View.VISIBLE);
		} else {
			iv_activity_marker.setVisibility(View.GONE);
		}
		//给成员 前的标记
		if(appMsg.chatPersonCount > 0) {
			iv_team_member_marker.setVisibility(View.VISIBLE);
		} else {
			iv_team_member_marker.setVisibility(View.GONE);
		}
	}

	private void setLayout(){
		tvTeamName = (TextView) findViewById(R.id.tv_team_name);
		viewPager_content = (MyViewPager) findViewById(R.id.viewPager_content);
		viewPager_circle_dot = (ViewGroup) findViewById(R.id.viewPager_circle_dot);
		((Button)findViewById(R.id.menu_home)).setOnClickListener(this);
		((Button)findViewById(R.id.menu_team_list)).setOnClickListener(this);
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		((Button)findViewById(R.id.bt_more_operate)).setOnClickListener(this);
		//首页
		menu_one = (LinearLayout) findViewById(R.id.menu_one);
		((ImageView) findViewById(R.id.iv_member)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_team_chat)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_team_activity)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_act_chat_list)).setOnClickListener(this);
		iv_menu_center_one = (ImageView) findViewById(R.id.iv_center_icon_one);
		iv_menu_center_one.setOnClickListener(this);
		iv_menu_center_one.setFocusable(true);
		iv_menu_center_one.setClickable(true);
		
		//管理
		menu_two = (LinearLayout) findViewById(R.id.menu_two);
		((ImageView) findViewById(R.id.iv_notice)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_edit_info)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_member_manager)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_wa_member)).setOnClickListener(this);
		iv_menu_center_two = (ImageView) findViewById(R.id.iv_center_icon_two);
		iv_menu_center_two.setOnClickListener(this);
		
		container = (ViewGroup) findViewById(R.id.container);
        container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		
		iv_team_icon = (ImageView) findViewById(R.id.iv_team_icon);
		iv_team_icon.setOnClickListener(this);
		iv_team_other_and_invited_marker = (ImageView) findViewById(R.id.iv_team_other_and_invited_marker);
		iv_activity_marker = (ImageView) findViewById(R.id.iv_activity_marker);
		iv_chat_list_marker = (ImageView) findViewById(R.id.iv_chat_list_marker);
		iv_team_chat_marker = (ImageView) findViewById(R.id.iv_team_chat_marker);
		iv_team_manage_marker = (ImageView) findViewById(R.id.iv_team_manage_marker);
		iv_team_wa_member_marker = (ImageView) findViewById(R.id.iv_team_wa_member_marker);
		iv_team_member_marker = (ImageView) findViewById(R.id.iv_team_member_marker);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.iv_team_icon:
			Bundle bundle1 = new Bundle();
			bundle1.putInt("teamId", teamId);
			bundle1.putBoolean("isSinceTeamCommunity", true);
			goToOthers(TeamDetailActivity.class, bundle1);
			break;
		case R.id.menu_home:
			upToHome();
			break;
		case R.id.bt_more_operate:
			menuDialog.showDialog();
			
			break;
		case R.id.iv_member:
			Bundle bundle_member = new Bundle();
			bundle_member.putInt("teamId", teamId);
			goToOthersForResult(TeamMmberActivity.class, bundle_member, 3);
			break;
		case R.id.iv_team_chat:
			Bundle bundle_group_chat = new Bundle();			
			bundle_group_chat.putInt("teamId", teamId);
			goToOthers(TeamChatActivity.class, bundle_group_chat);
			mApplication.appMsgTeamCenterUtil.cleanTeamChat();
			
			break;
		case R.id.iv_team_activity:
			Bundle bundle_team_activity_list = new Bundle();
			bundle_team_activity_list.putInt("sinceType", 1);
			bundle_team_activity_list.putInt("teamId", teamId);
			goToOthers(TeamActivityListActivity.class, bundle_team_activity_list);
			break;
		case R.id.iv_act_chat_list:
			Bundle bundle_activity_chat_list = new Bundle();
			bundle_activity_chat_list.putInt("teamId", teamId);
			goToOthers(TeamActivityChatListActivity.class, bundle_activity_chat_list);
			break;
		case R.id.iv_center_icon_one:
			// This is ignored until the loader has delivered myTeamHP. Leader or secretary flips
			// to the management menu, and other members open the team detail.
			if(myTeamHP != null) {
				if(mApplication.update_DC_User.CustomerId == myTeamHP.lUid || mApplication.update_DC_User.CustomerId == myTeamHP.sUid) {
					applyRotation(1, 0, 90);//进入管理页面
				} else {
					Bundle bundle_detail = new Bundle();
					bundle_detail.putInt("teamId", teamId);
					bundle_detail.putBoolean("isSinceTeamCommunity", true);
					goToOthers(TeamDetailActivity.class, bundle_detail);
				}
				
			}
			break;
		case R.id.iv_notice:
			Bundle bundle_notice_list = new Bundle();
			bundle_notice_list.putInt("teamId", teamId);
			bundle_notice_list.putBoolean("isTeamManager", isTeamManager);
			goToOthersForResult(TeamNoticeListActivity.class, bundle_notice_list,4);
			break;
		case R.id.iv_edit_info:
			Bundle bundle_edit_team = new Bundle();
			bundle_edit_team.putSerializable("teamId", teamId);
			goToOthersForResult(EditTeamActivity.class, bundle_edit_team, 5);
			break;
		case R.id.iv_member_manager:
			if(myTeamHP != null) {
				Bundle bundle_team_manager = new Bundle();
				bundle_team_manager.putInt("teamId", teamId);
				bundle_team_manager.putBoolean("isManager", true);
				bundle_team_manager.putInt("lUid", myTeamHP.lUid);
				bundle_team_manager.putString("teamNm", myTeamHP.name);
				goToOthersForResult(TeamMmberActivity.class, bundle_team_manager, 3);
			}
			break;
		case R.id.iv_wa_member:
			if(myTeamHP != null) {
				Bundle bundle_wa_member_manage = new Bundle();
				bundle_wa_member_manage.putInt("teamId", teamId);
				// Only the leader can open this screen, not the secretary. The manage count is
				// cleared before navigating.
				if(mApplication.update_DC_User.CustomerId == myTeamHP.lUid) {
					mApplication.appMsgTeamCenterUtil.cleanTeamManage();
					goToOthers(TeamWAMemberActivity.class, bundle_wa_member_manage);
				} else {
					Toast.makeText(TeamCommunityActivity.this, getString(R.string.no_permission_manage_team_two), Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.iv_center_icon_two:
			applyRotation(2, 0, 90);
			break;
		case R.id.menu_team_list:
			goToOthers(TeamListActivity.class);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Exactly one dot is selected, the one at the new page index.
		for (int i = 0; i < pointsArrays.length; i++) {
			if(i == arg0){
				pointsArrays[i].setSelected(true);
			} else {
				pointsArrays[i].setSelected(false);
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		switch (requestCode) {
		case 2://切换球队返回
			if(data != null) {
				teamId = data.getInt("teamId");
				String teamName = data.getString("teamName");
				tvTeamName.setText(teamName);
				noticeAdapter = null;
				getSupportLoaderManager().restartLoader(0, null,this);
			}
			break;
		case 3:
			if(data != null) {
				boolean isBack = data.getBoolean("isBack");
				if(isBack) {
					getSupportLoaderManager().restartLoader(0, null,this);
				}
			}
			break;
		case 4:
			if(data != null) {
				boolean isFresh = data.getBoolean("isFresh");
				if(isFresh) {
					getSupportLoaderManager().restartLoader(0, null,this);
					
				}
			}
			break;
		case 5:
			if(data != null) {
				boolean isReFresh = data.getBoolean("isReFresh");
				if(isReFresh) {
					getSupportLoaderManager().restartLoader(0, null,this);
					
				}
			}
			break;
		case 6:
			getSupportLoaderManager().restartLoader(0, null,this);
			break;
		default:
			break;
		}
		
	}

	@Override
	public Loader<MyTeamHP> onCreateLoader(int id, Bundle args) {
		// Progress is shown when a load starts. onLoadFinished dismisses it even when the result
		// is null.
		handler.sendEmptyMessage(2);
		return new TeamCommunityLoader(this, teamId, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<MyTeamHP> loader, MyTeamHP team) {
		handler.sendEmptyMessage(3);
		if(team != null) {
			myTeamHP = team;
			tvTeamName.setText(team.name + "");
			// Leader (lUid) and secretary (sUid) both count as manager. The flag is passed on to
			// the notice list.
			if(team.lUid == mApplication.update_DC_User.CustomerId || team.sUid == mApplication.update_DC_User.CustomerId) {
				isTeamManager = true;
			} else {
				isTeamManager = false;
			}
			//当前球队中我的真实姓名
			if(team.jTeams != null && team.jTeams.size() > 0) {
				for (int i = 0; i < team.jTeams.size(); i++) {
					if(teamId == team.jTeams.get(i).tId) {
						currentTeamMyRName = team.jTeams.get(i).myRName;
						break;
					}
				}
			}
			//显示公告
			showNotice(team.posts);
			// Every load resets the view to the front menu, so a flipped management menu returns
			// to the front after a reload.
			menu_one.setVisibility(View.VISIBLE);
			menu_two.setVisibility(View.GONE);
			if(mApplication.update_DC_User.CustomerId == myTeamHP.lUid || mApplication.update_DC_User.CustomerId == myTeamHP.sUid) {
				iv_menu_center_one.setBackgroundResource(R.drawable.team_community_manager_on);
			}else {
				iv_menu_center_one.setBackgroundResource(R.drawable.team_community_detail_selecter);
			}
			String url = UriUtil.getUriPicture(myTeamHP.logoId, 105, 17, "E8E8E8");
			loadIcon(new AsyncImageUtil(), iv_team_icon, url, R.drawable.nologo);
		}
	}

	/**
	 * An empty or null list is replaced by one placeholder post with pId 0, so the pager and the
	 * dot row always have at least one page. The dots are rebuilt with one per page and the first
	 * one selected, matching the pager's page 0.
	 */
	private void showNotice(List<TPost> list) {
		if(list == null || list.size() == 0) {
			list = new ArrayList<TPost>();
			TPost tpost = new TPost();
			tpost.shotDesc = getString(R.string.no_notice);
			tpost.pId = 0;
			list.add(tpost);
		}
		noticeAdapter = new TeamNoticeAdapter(this, list);
		viewPager_content.setAdapter(noticeAdapter);
		
		pointsArrays = new PointView[list.size()];
		viewPager_circle_dot.removeAllViews();
		for (int i = 0; i < pointsArrays.length; i++) {
			PointView pointView = new PointView(this);
			pointsArrays[i] = pointView;
			if(i == 0){
				pointsArrays[i].setSelected(true);
			} else {
				pointsArrays[i].setSelected(false);
			}
			viewPager_circle_dot.addView(pointsArrays[i]);
			
		}
		// The listener is set only after pointsArrays exists, so onPageSelected never sees it as
		// null.
		viewPager_content.setOnPageChangeListener(this);
		
	}

	@Override
	public void onLoaderReset(Loader<MyTeamHP> arg0) {
		
		
	}

	@Override
	public void dialogOnClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_menu_one://切换球队
			if(myTeamHP != null) {
				if(myTeamHP.jTeams != null && myTeamHP.jTeams.size() > 0) {
					// The cast throws if the runtime list is not Serializable.
					bundle.putSerializable("teamIdAndName", (Serializable)myTeamHP.jTeams);
					bundle.putInt("teamId", teamId);
					goToOthersForResult(TeamChangeActivity.class, bundle, 2);
					// The menu closes only when a team change is possible. Otherwise it stays open
					// behind the toast.
					menuDialog.closeDialog();
					
				} else {
					Toast.makeText(TeamCommunityActivity.this, getString(R.string.change_team_hint_two), Toast.LENGTH_SHORT).show();
					
				}
			}
			break;
		case R.id.tv_menu_two://球队请求
			goToOthers(InvitedJoinTeamListActivity.class);
			menuDialog.closeDialog();
			// The invitation count is cleared once the list is opened, which hides the other-team
			// marker on the next update.
			mApplication.appMsgTeamCenterUtil.cleanInvitedCount();
			break;
		case R.id.tv_menu_three://设置真实姓名
			Bundle bundle1 = new Bundle();
			bundle1.putInt("type", 12);
			bundle1.putInt("teamId", teamId);
			bundle1.putString("value", currentTeamMyRName);
			goToOthersForResult(EditInfoActivity.class, bundle1, 6);
			menuDialog.closeDialog();
			break;
		case R.id.tv_menu_four://退出球队
			if(teamId != 0 && myTeamHP != null) {
				// Leader and secretary cannot quit. Everyone else must confirm in a dialog first.
				if(mApplication.update_DC_User.CustomerId != myTeamHP.lUid && mApplication.update_DC_User.CustomerId != myTeamHP.sUid) {
					menuDialog.closeDialog();
					quitTeamDialog();
				} else {
					Toast.makeText(TeamCommunityActivity.this, getString(R.string.leader_and_secretary_not_quit_team_hint), Toast.LENGTH_SHORT).show();
					
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * This is the first half of the flip. The container turns from start to end (0 to 90 degrees)
	 * around its centre, where the face is edge-on. SwapViews then changes menus while they cannot
	 * be seen. Position 1 shows the management menu and any other value shows the front menu.
	 */
	private void applyRotation(int position, float start, float end) {
        // Find the center of the container
        final float centerX = container.getWidth() / 2.0f;
        final float centerY = container.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation =
                new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        rotation.setDuration(500);
        // This keeps the container at 90 degrees after the animation ends, so the old menu does
        // not flash back before the second half starts.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(position));

        container.startAnimation(rotation);
    }
	private final class DisplayNextView implements Animation.AnimationListener {
        private final int mPosition;

        private DisplayNextView(int position) {
			super();
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // The swap is posted so that it runs after this callback returns, not inside the
            // animation pass.
            container.post(new SwapViews(mPosition));
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }
	private final class SwapViews implements Runnable {
        private final int mPosition;

        public SwapViews(int position) {
			super();
			mPosition = position;
		}

		public void run() {
            // The centre is read again in case the container size changed during the first half.
            final float centerX = container.getWidth() / 2.0f;
            final float centerY = container.getHeight() / 2.0f;
            if(mPosition == 1) {
            	menu_one.setVisibility(View.GONE);
            	menu_two.setVisibility(View.VISIBLE);
            	iv_menu_center_two.requestFocus();
            }else {
            	menu_two.setVisibility(View.GONE);
            	menu_one.setVisibility(View.VISIBLE);
            	iv_menu_center_one.requestFocus();
            }

            // This is the second half, from -90 back to 0 over another 500 ms. The whole flip
            // takes 1000 ms.
            Rotate3dAnimation rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            container.startAnimation(rotation);
        }
    }
	//消息更新的监听事件
	@Override
	public void update(Observable observable, Object data) {
		// Notifications may arrive on any thread, so the AppMsg is passed to the handler as
		// message 4 instead of touching markers here.
		if(data != null && data instanceof AppMsg) {
			AppMsg appMsg = (AppMsg)data;
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = appMsg;
			handler.sendMessage(msg);
		}

	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the util from calling update on a destroyed activity and from
		// keeping a reference to it.
		mApplication.appMsgTeamCenterUtil.deleteObserver(this);
		super.onDestroy();
	}
	//个人信息不全时提示补充  昵称、性别、生日、头像
	private void showUserInfoDialog() {
		// The prompt appears when alias or gender is empty, or birth date or avatar id is 0.
		// Because this runs on each resume, it reappears until all four are set.
		if(!(StringUtil.isNotNull(mApplication.update_DC_User.Alias) &&
				StringUtil.isNotNull(mApplication.update_DC_User.Gender) &&
				mApplication.update_DC_User.LDateOfBirth != 0 &&
				mApplication.update_DC_User.AvatarId != 0)) {
			String msg = getString(R.string.append_info_for_team);
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog));
			builder.setTitle(R.string.alert_dialog_title);
			builder.setMessage(msg);
			builder.setPositiveButton(R.string.bt_sure, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("sinceCommunity", true);
					DC_User dcUser = new DC_User();
					ChangeBean.copyToDCUser(dcUser, mApplication.update_DC_User);
					bundle.putSerializable("dc_User", dcUser);
					goToOthersForResult(UserBasiciInfoActivity.class, bundle, 1);

				}
			});
			builder.setNegativeButton(R.string.bt_cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Declining to complete the profile leaves the team community entirely.
					finish();
				}
			});
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// The repeat check makes a held back key finish only once. Returning false
					// lets the dialog still handle back itself.
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
						finish();
					}
					return false;
				}
			});
			builder.create().show();
		}
	}
	
	/**
	 * The quit request runs off the UI thread, and views are touched only through the handler. On
	 * a null result only the progress is dismissed and the activity stays open. On success the
	 * team's message state is cleared, the user's default team becomes the returned cTid, and then
	 * 7 is sent before 5, so the toast is queued before finish.
	 */
	public void quitTeam(){
		new Thread(){
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(2);
				QuitTeam quitTeam = dataUtil.getQuitTeam(teamId, baseParams);
				handler.sendEmptyMessage(3);
				if (quitTeam != null) {
					if(mApplication.appMsgTeamCenterUtil != null) {
						mApplication.appMsgTeamCenterUtil.cleanTeam(teamId + "");
					}
					mApplication.update_DC_User.DTeamId = quitTeam.cTid;
					mApplication.update_DC_User.JTIds = quitTeam.jTids;
					teamId = quitTeam.cTid;
					handler.sendEmptyMessage(7);
					handler.sendEmptyMessage(5);
				}
			};
		}.start();
	}
	
	public void quitTeamDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog));
		builder.setTitle(R.string.alert_dialog_title);
		builder.setMessage(R.string.quit_team_is_ready);
		builder.setPositiveButton(R.string.bt_sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				quitTeam();
			}
		});
		builder.setNegativeButton(R.string.bt_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
