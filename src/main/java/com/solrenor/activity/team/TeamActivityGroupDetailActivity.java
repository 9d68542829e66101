/*
 * Shows one activity group's detail screen and lets the viewer act on it. Depending on the
 * viewer's role, they can apply, cancel an application, accept or decline an invitation, approve
 * or reject applicants, invite members, exit, delete the group or its score card, and start,
 * continue or review scoring. The loader fetches the group detail and fillData renders it. The
 * group's local score card status is read by init() on every resume, and the start button's text
 * then selects what buttonController does. Server calls run on worker threads or through DataUtil
 * and report back by numbered messages to the handler, which shows or hides progress, shows toasts
 * and usually restarts the loader to refresh. addView reassigns shared row-view fields that the
 * show* methods then fill, so the two must be called as a pair.
 */
package com.solrenor.activity.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.community.SNSDeniedReasonActivity;
import com.solrenor.activity.community.SNSUserDetailActivity;
import com.solrenor.activity.score.AdvanceScoreAnalyzeActivity;
import com.solrenor.activity.score.AdvanceScoreRecordActivity;
import com.solrenor.activity.score.ScoreFragmentActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.BuddyManageUtil;
import com.solrenor.db.ScoreCardProfileUtil;
import com.solrenor.db.ScoreCardUtil;
import com.solrenor.db.SyncBuddyForTeamUtil;
import com.solrenor.db.SynchDataUtil;
import com.solrenor.dialog.MyAlertDialog;
import com.solrenor.dialog.TopMenuDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.listener.TopMenuClickListener;
import com.solrenor.loader.TeamActivityGroupDetailLoader;
import com.solrenor.structure.ActGrpDetail;
import com.solrenor.structure.BuddyInfo;
import com.solrenor.structure.DC_ScoreCard;
import com.solrenor.structure.DC_TeamAprOrDnInfo;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.Player;
import com.solrenor.structure.SC_Bean;
import com.solrenor.structure.ScoreCard;
import com.solrenor.structure.TeamMbr;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as its own loader callback, as the OnDialogSelectListener for the exit confirmation
 * (setSelectedData), as the DataUtil completion listener for approve and deny posts
 * (OnLoadFinish), and as the TopMenuClickListener for the delete menu (dialogOnClick).
 */
public class TeamActivityGroupDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<ActGrpDetail>, OnDialogSelectListener, DataUtil.OnLoadFinishListener, TopMenuClickListener {

	private ActGrpDetail actGrpDetail;
	private AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
	/**
	 * Built with this activity, which implements DataUtil.OnLoadFinishListener. The approve and
	 * deny posts show the progress bar but do not hide it themselves; OnLoadFinish sends message
	 * 2, which does.
	 */
	private DataUtil dataUtil = new DataUtil(this);

	private int actgroupId;
	private String actgroupName;
	private int courseId;
	/**
	 * Candidate members passed in by the caller. onLoadFinished removes those who already appear
	 * in otherUsers, and the remainder is handed to SelectMemberActivity when an empty slot is
	 * tapped to invite.
	 */
	private List<TeamMbr> avMembers = null;
	private ArrayList<Integer> courtID;
	private ArrayList<String> courtName;
	private String gameRuleName;
	private int actId;
	private String tNm;
	private String actNm;
	/**
	 * Taken from the launch extras; when true, dialogOnClick refuses to delete the group score
	 * card.
	 */
	private boolean isEnd;

	public int juid;
	/**
	 * Set to any score card found for the group, even one with op 3 and synced 0. A nonzero value
	 * makes starting a new card ask to upload the old one first, and it is the card that updateDB
	 * and synchSC upload.
	 */
	private int syncSID;// 存储同步过来的赛事记分卡的sID
	/**
	 * Set only when the group's card is usable for scoring. A nonzero value blocks approving
	 * applicants and inviting into empty slots, and it is the card opened by pauseSC and finishSC.
	 */
	private int sID;
	private BuddyManageUtil buddyManagerUtil;

	private RelativeLayout rl_item;
	private TextView tv_alias;
	private Button bt_agree;
	private Button bt_denied;
	private TextView tv_joined_or_denied;
	private Button bt_cancel_apply;

	private LinearLayout ll_allView;
	private LinearLayout ll_person_one;
	private ImageView iv_person_icon_one;
	private TextView tv_person_alias_one;
	private LinearLayout ll_person_two;
	private ImageView iv_person_icon_two;
	private TextView tv_person_alias_two;
	private LinearLayout ll_person_three;
	private ImageView iv_person_icon_three;
	private TextView tv_person_alias_three;
	private LinearLayout ll_person_four;
	private ImageView iv_person_icon_four;
	private TextView tv_person_alias_four;
	private TextView tv_title;
	private TextView tv_group_name;
	private TextView tv_memo;
	private Button bt_join;
	private Button bt_cancel_group;// 解散组
	private Button bt_start_button;// 开分按钮
	private LinearLayout ll_denied;
	private TextView tv_denied_reason;
	/**
	 * Count of accepted users from the last fillData. A value of 4 means the group is full, which
	 * blocks joining and approving. It is not updated when acceptedUsers is empty, so it keeps its
	 * previous value.
	 */
	public int totalAptCount;

	private TopMenuDialog topDialog;
	private SC_Bean sc_Bean;
	private ScoreCardUtil scoreCardUtil;

	/**
	 * Set true by isFinish() when the activity date is before today. It hides the exit/delete
	 * button and the join button, and it stops the initiator's empty slots from being shown.
	 */
	private boolean isFinish;

	/**
	 * Reads the launch extras. Absent int keys read as 0 and absent booleans as false, per Bundle
	 * defaults. avMembers is an unchecked cast of the serialized list.
	 */
	@Override
	protected void initIntentData(Bundle bundle) {
		actgroupId = bundle.getInt("actgroupId");
		actgroupName = bundle.getString("actgroupName");
		courseId = bundle.getInt("courseId");
		avMembers = (List<TeamMbr>) bundle.getSerializable("avMembers");
		courtID = bundle.getIntegerArrayList("courtID");
		courtName = bundle.getStringArrayList("courtName");
		gameRuleName = bundle.getString("gameRuleName");
		actId = bundle.getInt("actId");
		tNm = bundle.getString("tNm");
		actNm = bundle.getString("actNm");
		isEnd = bundle.getBoolean("isEnd");
		teamId = bundle.getInt("teamId");
	}
	
	/**
	 * Only used to pass the team along when opening a member's profile from a slot.
	 */
	private int teamId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_activity_group_detail);
		// The two labels are the entries that dialogOnClick handles as tv_menu_one (delete group)
		// and tv_menu_two (delete group score card).
		String[] menuArray = {getString(R.string.del_group), getString(R.string.del_sc)};
		topDialog = new TopMenuDialog(this, this, menuArray);
		// The views must be bound before the loader starts, because onLoadFinished calls fillData,
		// which writes into them.
		setLayout();
		buddyManagerUtil = new BuddyManageUtil(this);
		// Loader id 0 is the one that handler messages 4 and 6 and onActivityResult restart to
		// refresh the screen.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	/**
	 * Derives the scoring state from the local database. Example: no card gives sid 0, so the text
	 * is start_match. For a card with sid 5, op 3 and synced 0, syncSID becomes 5 and sID stays 0,
	 * and the button text is left as it was. For sid 5 with status 1, both are 5 and the text is
	 * team_score_finish.
	 */
	private void init() {
		sID = 0;
		syncSID = 0;
		// Kept in a field because pauseSC and finishSC reuse it; init always runs in onResume
		// before any click can reach them.
		scoreCardUtil = new ScoreCardUtil(this);
		sc_Bean = scoreCardUtil.queryActGrpSCStatus(actgroupId);
		if (sc_Bean.sid == 0) {
			bt_start_button.setText(getString(R.string.start_match));
		} else {
			/*
			 * op为3且同步状态为0时，不作为本组可记分的记分卡
			 */
			syncSID = sc_Bean.sid;
			if (!(sc_Bean.op == 3 && sc_Bean.synced == 0)) {
				sID = sc_Bean.sid;
				if (sc_Bean.status == 1) {
					bt_start_button.setText(getString(R.string.team_score_finish));
				} else {
					bt_start_button.setText(getString(R.string.team_continue_score));
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning from the scoring or setting screens refreshes sID,
		// syncSID and the start button text. Handler message 10 also calls it after a card is
		// deleted.
		init();
		super.onResume();
	}

	/**
	 * Only the back, cancel/exit, join, start and four slot-icon views are routed to onClick.
	 * Per-row buttons get their own listeners in addView and setAgreeDeniedListeners.
	 */
	private void setLayout() {
		((Button)findViewById(R.id.ib_result)).setOnClickListener(this);
		bt_cancel_group = (Button)findViewById(R.id.bt_cancel_group);
		bt_cancel_group.setOnClickListener(this);
		bt_join = (Button)findViewById(R.id.bt_join);
		bt_join.setOnClickListener(this);
		tv_title = (TextView)findViewById(R.id.tv_title);

		ll_person_one = (LinearLayout)findViewById(R.id.ll_person_one);
		iv_person_icon_one = (ImageView)findViewById(R.id.iv_person_icon_one);
		tv_person_alias_one = (TextView)findViewById(R.id.tv_person_alias_one);
		iv_person_icon_one.setOnClickListener(this);

		ll_person_two = (LinearLayout)findViewById(R.id.ll_person_two);
		iv_person_icon_two = (ImageView)findViewById(R.id.iv_person_icon_two);
		tv_person_alias_two = (TextView)findViewById(R.id.tv_person_alias_two);
		iv_person_icon_two.setOnClickListener(this);

		ll_person_three = (LinearLayout)findViewById(R.id.ll_person_three);
		iv_person_icon_three = (ImageView)findViewById(R.id.iv_person_icon_three);
		tv_person_alias_three = (TextView)findViewById(R.id.tv_person_alias_three);
		iv_person_icon_three.setOnClickListener(this);

		ll_person_four = (LinearLayout)findViewById(R.id.ll_person_four);
		iv_person_icon_four = (ImageView)findViewById(R.id.iv_person_icon_four);
		tv_person_alias_four = (TextView)findViewById(R.id.tv_person_alias_four);
		iv_person_icon_four.setOnClickListener(this);

		ll_allView = (LinearLayout)findViewById(R.id.ll_allView);
		bt_start_button = (Button)findViewById(R.id.bt_start_button);
		bt_start_button.setOnClickListener(this);
		ll_denied = (LinearLayout)findViewById(R.id.ll_denied);
		tv_denied_reason = (TextView)findViewById(R.id.tv_denied_reason);
		tv_group_name = (TextView)findViewById(R.id.tv_group_name);
		tv_memo = (TextView)findViewById(R.id.tv_memo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_cancel_group:
			// fillData sets the exit_group text only for an accepted non-initiator. Any other
			// visible state of this button opens the delete menu. Exiting is confirmed through
			// MyAlertDialog, which receives this activity as its listener, and the request itself
			// happens in setSelectedData.
			if (bt_cancel_group.getText().toString().equals(getString(R.string.exit_group))) {
				juid = mApplication.update_DC_User.CustomerId;
				String msg = getString(R.string.exit_exit);
				MyAlertDialog dialog = new MyAlertDialog(this, this, msg);
				dialog.show();
			} else {
				topDialog.showDialog();
			}
			break;
		case R.id.bt_join:
			// Message 3 shows the hint_not_join toast instead of sending an application to a group
			// that already has four accepted members.
			if (totalAptCount == 4) {
				handler.sendEmptyMessage(3);
			} else {
				joinGroup(actgroupId);
			}
			break;
		case R.id.iv_person_icon_one:
			// Slot one is always filled from acceptedUsers index 0, so it opens a profile
			// directly. Slots two to four may be empty and go through gotoUserInfoOrinvite.
			gotoUserInfo((Integer)iv_person_icon_one.getTag());
			break;
		case R.id.iv_person_icon_two:
			gotoUserInfoOrinvite(iv_person_icon_two);
			break;
		case R.id.iv_person_icon_three:
			gotoUserInfoOrinvite(iv_person_icon_three);
			break;
		case R.id.iv_person_icon_four:
			gotoUserInfoOrinvite(iv_person_icon_four);
			break;
		case R.id.bt_start_button:// 开分
			// checkupBuddy only starts a worker thread, so buttonController runs straight away
			// without waiting for the buddy inserts or the sync.
			checkupBuddy();
			buttonController();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs the application request off the UI thread. Messages 1 and 2 bracket the call with the
	 * progress bar, and message 4 toasts success and reloads the group.
	 */
	public void joinGroup(final int actgrpId) {
		new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				JasonResult obj = dataUtil.getApplyToj(actgroupId, baseParams);
				handler.sendEmptyMessage(2);
				if (obj != null && obj.Code == 0) {
					handler.sendEmptyMessage(4);
				}
			}
		}.start();
	}

	@Override
	public Loader<ActGrpDetail> onCreateLoader(int id, Bundle args) {
		handler.sendEmptyMessage(1);
		return new TeamActivityGroupDetailLoader(this, actgroupId, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<ActGrpDetail> arg0, ActGrpDetail actGrpDetail) {
		handler.sendEmptyMessage(2);
		if (actGrpDetail != null) {
			this.actGrpDetail = actGrpDetail;
			fillData(actGrpDetail);
			if (avMembers != null && avMembers.size() > 0) {// 防止null指针异常
				// 把本分组中的成员从avMembers中剔除
				if (actGrpDetail.otherUsers != null && actGrpDetail.otherUsers.size() > 0) {
					for (int i = 0; i < actGrpDetail.otherUsers.size(); i++) {
						for (int j = 0; j < avMembers.size(); j++) {
							if (actGrpDetail.otherUsers.get(i).uId == avMembers.get(j).uId && avMembers.get(j).uId != 0) {
								avMembers.remove(j);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Nothing is released here; actGrpDetail keeps the last loaded result.
	 */
	@Override
	public void onLoaderReset(Loader<ActGrpDetail> arg0) {

	}

	/**
	 * Renders the group in three passes: accepted users into the four fixed slots, then otherUsers
	 * as rows in ll_allView according to the viewer's role, then the action buttons by role and by
	 * whether the date has passed.
	 */
	private void fillData(ActGrpDetail actGrpDetail) {
		isFinish(actGrpDetail.lActivityOn);
		ll_allView.removeAllViews();// 防止界面刷新时重复加载
		boolean isAccepter = false; // 接受用户
		tv_title.setText(getString(R.string.group_detail));
		tv_memo.setText(actGrpDetail.memo);
		tv_group_name.setText(actGrpDetail.actGrpNm);
		// Slots two to four start hidden and are shown again only for existing accepted indexes;
		// slot one is never hidden here.
		ll_person_two.setVisibility(View.INVISIBLE);
		ll_person_three.setVisibility(View.INVISIBLE);
		ll_person_four.setVisibility(View.INVISIBLE);
		if (actGrpDetail.acceptedUsers != null && actGrpDetail.acceptedUsers.size() > 0) {
			totalAptCount = actGrpDetail.acceptedUsers.size();
			for (int i = 0; i < actGrpDetail.acceptedUsers.size(); i++) {
				ActGrpDetail.GroupUser gu = actGrpDetail.acceptedUsers.get(i);
				String uri = UriUtil.getUriPicture(gu.avatarId, 100, 16, "dddddd");
				// Accepted users past index 3 fall to default and get no slot, but they are still
				// counted in totalAptCount.
				switch (i) {
				case 0:
					loadIcon(mAsyncImageUtil, iv_person_icon_one, uri, R.drawable.sns_default_icon_100);
					tv_person_alias_one.setText(gu.alias);
					iv_person_icon_one.setTag(gu.uId);
					break;
				case 1:
					loadIcon(mAsyncImageUtil, iv_person_icon_two, uri, R.drawable.sns_default_icon_100);
					tv_person_alias_two.setText(gu.alias);
					iv_person_icon_two.setTag(gu.uId);
					ll_person_two.setVisibility(View.VISIBLE);
					break;
				case 2:
					loadIcon(mAsyncImageUtil, iv_person_icon_three, uri, R.drawable.sns_default_icon_100);
					tv_person_alias_three.setText(gu.alias);
					iv_person_icon_three.setTag(gu.uId);
					ll_person_three.setVisibility(View.VISIBLE);
					break;
				case 3:
					loadIcon(mAsyncImageUtil, iv_person_icon_four, uri, R.drawable.sns_default_icon_100);
					tv_person_alias_four.setText(gu.alias);
					iv_person_icon_four.setTag(gu.uId);
					ll_person_four.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
				// Finding the viewer among the accepted users marks them as a member, which hides
				// the join button and affects the button choices below.
				if (gu.uId == mApplication.update_DC_User.CustomerId) {
					isAccepter = true;
					tv_title.setVisibility(View.VISIBLE);
					bt_join.setVisibility(View.GONE);
				}
			}
		}
		// When otherUsers is null this whole block is skipped, and the join button keeps whatever
		// visibility it had before.
		if (actGrpDetail.otherUsers != null) {
			int juID = mApplication.update_DC_User.CustomerId;
			// Viewer is the initiator. Unless the date has passed, all slots are shown so that
			// empty ones can be tapped to invite. Every other user gets a row rendered with type
			// 1.
			if (juID == actGrpDetail.initUId) {
				if (!isFinish) {
					ll_person_two.setVisibility(View.VISIBLE);
					ll_person_three.setVisibility(View.VISIBLE);
					ll_person_four.setVisibility(View.VISIBLE);
				}
				int size = actGrpDetail.otherUsers.size();
				for (int i = 0; i < size; i++) {
					ActGrpDetail.GroupUser usr = actGrpDetail.otherUsers.get(i);
					int accepted = usr.accepted;
					boolean invited = usr.invited;
					int uId = usr.uId;
					View[] view = addView(usr.uId);
					View v = view[0];
					ImageView iv_i = (ImageView)view[1];
					showSender(i, size, usr, uId, 1, accepted, invited, actGrpDetail, iv_i);// 当前用户是组长
					ll_allView.addView(v);
				}
			} else {
				// Viewer is not the initiator. Only the viewer's own row is added, rendered with
				// type 2, and the loop stops there. Rows for other users before it only show the
				// join button to a non-member. Example: for otherUsers [A, viewer], A shows the
				// join button, then the viewer's row hides it again.
				int size = actGrpDetail.otherUsers.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						ActGrpDetail.GroupUser usr = actGrpDetail.otherUsers.get(i);
						int accepted = usr.accepted;
						boolean invited = usr.invited;
						int uId = usr.uId;
						if (uId == mApplication.update_DC_User.CustomerId) {
							View[] view = addView(usr.uId);
							View v = view[0];
							ImageView iv_i = (ImageView)view[1];
							showJoiner(usr, uId, 2, accepted, invited, actGrpDetail, iv_i);// 当前用户自己的条目
							ll_allView.addView(v);
							tv_title.setVisibility(View.VISIBLE);
							bt_join.setVisibility(View.GONE);
							break;
						} else {
							if (!isAccepter) {
								tv_title.setVisibility(View.GONE);
								bt_join.setVisibility(View.VISIBLE);
								// With four or more accepted users the join button is restyled and
								// made unclickable.
								if (actGrpDetail.acceptedUsers.size() >= 4) {
									bt_join.setBackgroundResource(R.drawable.btn_title_green_on);// 已满四人，按钮不可点击
									bt_join.setClickable(false);
								}
							}
						}
					}
				} else {
					if (!isAccepter) {// 非组员时显示申请按钮
						tv_title.setVisibility(View.GONE);
						bt_join.setVisibility(View.VISIBLE);
						if (actGrpDetail.acceptedUsers.size() >= 4) {
							bt_join.setBackgroundResource(R.drawable.btn_title_green_on);// 已满四人，按钮不可点击
							bt_join.setClickable(false);
						}
					}
				}
			}
		}
		// Only the initiator sees the start and delete-menu buttons. An accepted non-initiator
		// gets the same cancel button relabeled as exit. Everyone else gets neither.
		if (actGrpDetail.initUId != mApplication.update_DC_User.CustomerId) {
			if (isAccepter) {// 如果是自己是参加者(不包括组长)才会显示按钮
				bt_cancel_group.setText(getString(R.string.exit_group));
				bt_cancel_group.setVisibility(View.VISIBLE);
				bt_start_button.setVisibility(View.GONE);
			} else {
				bt_start_button.setVisibility(View.GONE);
				bt_cancel_group.setVisibility(View.INVISIBLE);
			}
		} else {// 我是组长，看到开分和解散分组的组
			bt_start_button.setVisibility(View.VISIBLE);
			bt_cancel_group.setVisibility(View.VISIBLE);
		}
		// Applied last so that a past activity date overrides the role-based choices above.
		if (isFinish) {
			bt_cancel_group.setVisibility(View.INVISIBLE);
			bt_join.setVisibility(View.GONE);
		}
	}

	/**
	 * 添加一个分组成员条目，返回条目view和头像
	 * 
	 * @param userID
	 */
	private View[] addView(final int userID) {
		// Returns the inflated row and its icon. It also points the shared fields rl_item,
		// tv_alias, bt_agree, bt_denied, tv_joined_or_denied and bt_cancel_apply at this row's
		// views. The matching showSender or showJoiner call must therefore follow before the next
		// addView, or it would fill the wrong row.
		View[] view = new View[2];
		View v = View.inflate(TeamActivityGroupDetailActivity.this, R.layout.sns_appoint_detail_item, null);
		rl_item = (RelativeLayout)v.findViewById(R.id.rl_item);
		ImageView iv_icon = (ImageView)v.findViewById(R.id.iv_icon);
		tv_alias = (TextView)v.findViewById(R.id.tv_alias);
		bt_agree = (Button)v.findViewById(R.id.bt_agree);
		bt_denied = (Button)v.findViewById(R.id.bt_denied);
		tv_joined_or_denied = (TextView)v.findViewById(R.id.tv_joined_or_denied);
		bt_cancel_apply = (Button)v.findViewById(R.id.bt_cancel_apply);
		iv_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("userID", userID);
				bundle.putInt("type", 3);
				goToOthers(SNSUserDetailActivity.class, bundle);
			}
		});
		bt_cancel_apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelApply();
			}
		});
		view[0] = v;
		view[1] = iv_icon;
		return view;
	}

	/**
	 * 展现初始发送者
	 * 
	 * @param i
	 * @param size
	 * @param usr
	 * @param juid
	 * @param type
	 * @param accepted
	 * @param invited
	 * @param actGrpDetail
	 * @param iv_icon
	 */
	private void showSender(final int i, int size, final ActGrpDetail.GroupUser usr, int juid, int type, int accepted, boolean invited, ActGrpDetail actGrpDetail, ImageView iv_icon) {
		// Picks the row background from its position. Example: with size 3, index 0 gets the top
		// style, 1 the middle style and 2 the bottom style; a single row gets the justone style.
		if (size == 1) {
			rl_item.setBackgroundResource(R.drawable.lv_justone_selecter);
		} else if (i == 0) {
			rl_item.setBackgroundResource(R.drawable.linearlayout_top_selecter);
		} else if (i == (size - 1)) {
			rl_item.setBackgroundResource(R.drawable.linearlayout_bottom_selecter);
		} else {
			rl_item.setBackgroundResource(R.drawable.linearlayout_middle_selecter);
		}
		tv_alias.setText(usr.alias);
		String uri = UriUtil.getUriPicture(usr.avatarId, 70, 12, "");
		loadIcon(mAsyncImageUtil, iv_icon, uri, R.drawable.sns_default_icon_70);
		// Passes no reason, so initiator rows never show the denied-reason panel.
		showItemRightView(juid, type, accepted, invited, actGrpDetail, null);
	}

	/**
	 * 展现当前用户自己的条目
	 * 
	 * @param usr
	 * @param juid
	 * @param type
	 * @param accepted
	 * @param invited
	 * @param actGrpDetail
	 * @param iv_icon
	 */
	private void showJoiner(ActGrpDetail.GroupUser usr, int juid, int type, int accepted, boolean invited, ActGrpDetail actGrpDetail, ImageView iv_icon) {
		// The viewer's own row is always the only row, hence the single-row background.
		rl_item.setBackgroundResource(R.drawable.lv_justone_selecter);
		tv_alias.setText(usr.alias);
		String uri = UriUtil.getUriPicture(usr.avatarId, 70, 12, "");
		loadIcon(mAsyncImageUtil, iv_icon, uri, R.drawable.sns_default_icon_100);
		showItemRightView(juid, type, accepted, invited, actGrpDetail, usr.reason);
	}

	/**
	 * Decides the row's right side. type 1 means the initiator is viewing another user, and type 2
	 * means the viewer's own row. accepted is 0 for denied, 1 for accepted and 2 for pending.
	 * invited separates invitations from applications. An accepted value outside 0 to 2 leaves the
	 * status text untouched and hides the buttons.
	 */
	private void showItemRightView(int juid, int type, int accepted, boolean invited, ActGrpDetail actGrpDetail, String reason) {
		boolean flag = false;// true显示按钮，false不显示
		if (accepted == 0) {// 0为拒绝，1受理，2为待定
			// 申请被拒绝，拒绝的理由放在reason字段
			if (type == 2 && !invited && StringUtil.isNotNull(reason)) {
				ll_denied.setVisibility(View.VISIBLE);
				tv_denied_reason.setText(reason);
				tv_joined_or_denied.setText(getString(R.string.denied));
				ll_allView.setVisibility(View.GONE);
			} else {
				tv_joined_or_denied.setText(getString(R.string.denial));
			}
		} else if (accepted == 1) {
			tv_joined_or_denied.setText(getString(R.string.accepted));
		} else if (accepted == 2) {
			// Pending invitation on the viewer's own row: the invitee answers with agree or deny.
			if (invited && type == 2) {
				flag = true;
				setAgreeDeniedListeners(type, juid, actGrpDetail);
			} else if (invited && type == 1) {
				tv_joined_or_denied.setText(getString(R.string.wait_examine));
			} else if (!invited && type == 1) {
				flag = true;
				setAgreeDeniedListeners(type, juid, actGrpDetail);
			} else if (!invited && type == 2) {// 申请
				tv_joined_or_denied.setText(getString(R.string.wait_agree));
				bt_cancel_apply.setVisibility(View.VISIBLE);
				this.juid = juid;
			}
		}
		// Agree/deny buttons and the status text are mutually exclusive in a row.
		if (!flag) {
			bt_agree.setVisibility(View.GONE);
			bt_denied.setVisibility(View.GONE);
			tv_joined_or_denied.setVisibility(View.VISIBLE);
		} else {
			bt_agree.setVisibility(View.VISIBLE);
			bt_denied.setVisibility(View.VISIBLE);
			tv_joined_or_denied.setVisibility(View.GONE);
		}
	}

	/**
	 * The listeners capture this row's type and user id. Agree is refused with the hint_not_join
	 * toast while four users are already accepted.
	 */
	private void setAgreeDeniedListeners(final int type, final int juid, final ActGrpDetail actGrpDetail) {
		bt_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (totalAptCount == 4) {
					handler.sendEmptyMessage(3);
				} else {
					postApplyData(type, juid, actGrpDetail);
				}
			}
		});
		bt_denied.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postDeniedData(type, juid);
			}
		});
	}

	/**
	 * type 1 approves an applicant through postActGroupApprove, but not once the group has a
	 * usable score card. type 2 lets an invitee accept through postActGroupAordeny. Completion
	 * arrives in OnLoadFinish, which reloads the group on success.
	 */
	private void postApplyData(int type, int juid, ActGrpDetail actGrpDetail) {
		DC_TeamAprOrDnInfo aorDnInfo = new DC_TeamAprOrDnInfo();
		if (type == 1) {// 批准
			if (sID > 0) {// 该分组已经有记分卡了，不可加入分组
				Toast.makeText(this, getString(R.string.team_group_no_operate_hint), Toast.LENGTH_LONG).show();
			} else {
				aorDnInfo.Accepted = true;
				aorDnInfo.UnivId = actgroupId;
				aorDnInfo.Reason = "";
				aorDnInfo.JUid = juid;
				aorDnInfo.Uid = mApplication.update_DC_User.CustomerId;
				aorDnInfo.Pwd = mApplication.update_DC_User.Password;
				handler.sendEmptyMessage(1);
				dataUtil.postActGroupApprove(aorDnInfo, baseParams);
			}
		} else if (type == 2) {// 受邀约者同意参加分组
			aorDnInfo.Accepted = true;
			aorDnInfo.UnivId = actgroupId;
			aorDnInfo.Reason = "";
			aorDnInfo.JUid = juid;
			aorDnInfo.Uid = mApplication.update_DC_User.CustomerId;
			aorDnInfo.Pwd = mApplication.update_DC_User.Password;
			handler.sendEmptyMessage(1);
			dataUtil.postActGroupAordeny(aorDnInfo, baseParams);
		}
	}

	/**
	 * Rejecting an applicant (type 1) first collects a reason in SNSDeniedReasonActivity under
	 * request code 2, and onActivityResult reloads on return. An invitee declining (type 2) posts
	 * straight away with an empty reason.
	 */
	private void postDeniedData(int type, int juid) {
		if (type == 1) {// 拒绝
			Bundle bundle = new Bundle();
			bundle.putInt("juid", juid);
			bundle.putInt("univId", actgroupId);
			bundle.putInt("type", 5);
			goToOthersForResult(SNSDeniedReasonActivity.class, bundle, 2);
		} else if (type == 2) {// 受邀约者拒绝参加分组
			DC_TeamAprOrDnInfo aorDnInfo = new DC_TeamAprOrDnInfo();
			aorDnInfo.Uid = mApplication.update_DC_User.CustomerId;
			aorDnInfo.Pwd = mApplication.update_DC_User.Password;
			aorDnInfo.Accepted = false;
			aorDnInfo.UnivId = actgroupId;
			aorDnInfo.JUid = juid;
			aorDnInfo.Reason = "";
			handler.sendEmptyMessage(1);
			dataUtil.postActGroupAordeny(aorDnInfo, baseParams);
		}
	}

	/**
	 * 跳转他人页面
	 * 
	 * @param userID
	 */
	private void gotoUserInfo(int userID) {
		// Opens the member's profile with type 3, the team id and the isSinceTeamMemberChat flag
		// set.
		Bundle bundle = new Bundle();
		bundle.putInt("userID", userID);
		bundle.putInt("type", 3);
		bundle.putInt("teamId", teamId);
		bundle.putBoolean("isSinceTeamMemberChat", true);
		goToOthers(SNSUserDetailActivity.class, bundle);
	}

	/**
	 * 查看成员，或在空位邀请成员
	 * 
	 * @param ivIcon
	 */
	private void gotoUserInfoOrinvite(ImageView ivIcon) {
		Bundle bundle = new Bundle();
		// A slot carries a tag only after fillData put an accepted user there. A null tag means an
		// empty seat, which starts an invitation unless the group already has a score card.
		if (ivIcon.getTag() != null) {
			gotoUserInfo((Integer)ivIcon.getTag());
		} else {
			if (sID > 0) {// 该分组已经有记分卡了，不可加入邀约
				Toast.makeText(this, getString(R.string.team_group_no_operate_hint), Toast.LENGTH_SHORT).show();
			} else {
				bundle.putInt("actgrpId", actgroupId);
				bundle.putSerializable("avMembers", (Serializable)avMembers);
				bundle.putInt("type", 2);
				// Request code 1: onActivityResult reloads the group when the picker returns
				// isFresh.
				goToOthersForResult(SelectMemberActivity.class, bundle, 1);
			}
		}
	}

	@Override
	public void setSelectedData(Object object) {

		new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				JasonResult obj = dataUtil.getCancelJoinedGrp(actgroupId, baseParams);
				handler.sendEmptyMessage(2);
				if (obj != null && obj.Code == 0) {
					handler.sendEmptyMessage(8);
				}
			}
		}.start();
	}

	@Override
	public void OnLoadFinish(String flag, JasonResult obj) {
		handler.sendEmptyMessage(2);
		if (obj != null && obj.Code == 0) {
			handler.sendEmptyMessage(6);
		}
	}

	/**
	 * Created on the main thread as a field, so handleMessage runs on the UI thread. Codes: 1 show
	 * progress, 2 hide it, 3 group-full toast, 4 applied and reload, 6 success and reload, 7 group
	 * deleted, 8 left group, 9 open score card setting, 10 card deleted and re-init.
	 */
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
			case 3:
				Toast.makeText(TeamActivityGroupDetailActivity.this, getString(R.string.hint_not_join), Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(TeamActivityGroupDetailActivity.this, getString(R.string.apply_join_success), Toast.LENGTH_SHORT).show();
				getSupportLoaderManager().restartLoader(0, null, TeamActivityGroupDetailActivity.this);
				break;
			case 6:
				Toast.makeText(TeamActivityGroupDetailActivity.this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
				getSupportLoaderManager().restartLoader(0, null, TeamActivityGroupDetailActivity.this);
				break;
			case 7:// 解散分组
				// updateDB only starts its worker thread, so the return to
				// TeamActivityDetailActivity proceeds without waiting for the local card cleanup.
				updateDB();
				Toast.makeText(TeamActivityGroupDetailActivity.this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFresh", true);
				backForResult(TeamActivityDetailActivity.class, bundle, 1);
				break;
			case 8:
				Bundle bundle8 = new Bundle();
				bundle8.putBoolean("isFresh", true);
				backForResult(TeamActivityDetailActivity.class, bundle8, 1);
				break;
			case 9:// 同步赛事记分卡
				// Sent by synchSC after the old card was uploaded, so a new group card can now be
				// set up.
				goToOthers(TeamActivityScoreCardSettingActivity.class, getData());
				break;
			case 10:
				Toast.makeText(TeamActivityGroupDetailActivity.this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
				// Re-reads the card status so the start button text reflects that the card is
				// gone.
				init();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				boolean isFresh = data.getBoolean("isFresh");
				if (isFresh) {
					getSupportLoaderManager().restartLoader(0, null, this);
				}
			}
			break;
		case 2:// 拒绝原因，拒绝分组
			if (data != null) {
				boolean isFresh = data.getBoolean("isFresh");
				if (isFresh) {
					getSupportLoaderManager().restartLoader(0, null, this); // 刷新界面
				}
			}
			break;
		}
	}

	/**
	 * 取消申请
	 */
	private void cancelApply() {
		// Withdraws the viewer's own pending application, then reloads the group through message
		// 6.
		new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				JasonResult obj = dataUtil.getCancelJoinedGrp(actgroupId, baseParams);
				handler.sendEmptyMessage(2);
				if (obj != null && obj.Code == 0) {
					handler.sendEmptyMessage(6);
				}
			}
		}.start();
	}

	/**
	 * 删除组
	 */
	private void delGroup() {
		// Asks for confirmation first. Progress is shown on the UI thread before the worker
		// starts, and on Code 0 message 7 cleans up the local card and leaves the screen.
		AlertDialog.Builder budler = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog));
		budler.setTitle(R.string.alert_dialog_title);
		budler.setMessage(getString(R.string.sure_del_this_group));
		budler.setPositiveButton(R.string.bt_sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(1);
				new Thread() {
					@Override
					public void run() {
						JasonResult obj = dataUtil.getDelGroup(actgroupId, baseParams);
						handler.sendEmptyMessage(2);
						if (obj != null && obj.Code == 0) {
							handler.sendEmptyMessage(7);
						}
					}
				}.start();
			}
		});
		budler.setNegativeButton(R.string.bt_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		budler.create().show();
	}

	/**
	 * Builds the extras for TeamActivityScoreCardSettingActivity from the loaded group. The
	 * accepted users become the players and the activity date is formatted with
	 * DateUtil.sdfyyyy_MM_dd. It reads actGrpDetail, so the group must have loaded first.
	 */
	private Bundle getData() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("player", (Serializable)actGrpDetail.acceptedUsers);
		bundle.putString("courseName", actGrpDetail.courseNm);
		bundle.putInt("courseID", courseId);
		bundle.putString("gameRuleName", gameRuleName);
		bundle.putIntegerArrayList("courtID", courtID);
		bundle.putStringArrayList("courtName", courtName);
		String actCreatedOn = com.solrenor.utils.DateUtil.getDateString(actGrpDetail.lActivityOn, DateUtil.sdfyyyy_MM_dd);
		bundle.putString("actCreatedOn", actCreatedOn);
		bundle.putInt("activityId", actId);
		bundle.putInt("actGrpId", actgroupId);
		bundle.putString("tNm", tNm);
		bundle.putString("actNm", actNm); // 赛事名称
		return bundle;
	}

	/**
	 * 检查好友,没有的自动插入
	 */
	private void checkupBuddy() {
		// For each accepted user with no local buddy entry, it inserts a BuddyInfo with FType 3,
		// Op 1 and Synced false, then runs a team buddy sync, all on a worker thread. A null or
		// empty alias from findFriendById counts as missing.
		if (actGrpDetail != null && actGrpDetail.acceptedUsers != null && actGrpDetail.acceptedUsers.size() != 0) {
			new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < actGrpDetail.acceptedUsers.size(); i++) {
						ActGrpDetail.GroupUser u = actGrpDetail.acceptedUsers.get(i);
						String alias = buddyManagerUtil.findFriendById(u.uId + "");
						if (!StringUtil.isNotNull(alias)) {
							BuddyInfo info = new BuddyInfo();
							info.Name = u.alias;
							info.AvatarID = 0;
							info.BuddyID = u.uId + "";
							info.Deleted = false;
							info.EMail = "";
							info.FType = 3;
							info.Gender = "";
							info.Memo = "";
							info.Op = 1;
							info.Synced = false;
							info.UpdatedOn = com.solrenor.utils.DateUtil.getDate_yyyy_MM_dd_HH_mm_ss();
							info.CreatedOn = com.solrenor.utils.DateUtil.getDate_yyyy_MM_dd_HH_mm_ss();
							info.CustomerId = mApplication.update_DC_User.CustomerId;
							buddyManagerUtil.insertFriend(info);
						}
					}
					SyncBuddyForTeamUtil syncBuddyUtil = new SyncBuddyForTeamUtil(TeamActivityGroupDetailActivity.this, mApplication.update_DC_User.CustomerId, mApplication.update_DC_User.Password, baseParams);
					syncBuddyUtil.syncBuddy();
				}
			}.start();
		}
	}

	/**
	 * 删除组记分卡：已完赛的先上传服务器再删除本地关联，未完赛的直接删除
	 */
	private void updateDB() {
		// Uses syncSID, not sID, so even a card excluded from scoring is cleaned up. A finished
		// card (status 1) has its sync state updated before getSynchData builds the server copy.
		// When the upload does not return Code 0, message 10 is not sent and the local association
		// is kept.
		new Thread() {
			@Override
			public void run() {
				if (sc_Bean.status == 1) {
					handler.sendEmptyMessage(1);
					new SynchDataUtil(TeamActivityGroupDetailActivity.this).updateSynchData(syncSID, 3, false); // 更新本地记分卡同步状态
					DC_ScoreCard scoreCard = new SynchDataUtil(TeamActivityGroupDetailActivity.this).getSynchData(syncSID, mApplication.update_DC_User.Password, mApplication.update_DC_User);// 取得服务器格式的本地记分卡
					JasonResult obj = new DataUtil().postUploadScore(baseParams, scoreCard); // 将该记分卡上传服务器
					handler.sendEmptyMessage(2);
					if (obj != null && obj.Code == 0) {// 删除本地记分卡与赛事记分卡关联表，然后删除本地记分卡
						ScoreCardUtil scoreCardUtil = new ScoreCardUtil(TeamActivityGroupDetailActivity.this);
						scoreCardUtil.updateScoreCardStatusForDelActGrp(actgroupId);
						handler.sendEmptyMessage(10);
					}
				} else {
					ScoreCardUtil scoreCardUtil = new ScoreCardUtil(TeamActivityGroupDetailActivity.this);
					scoreCardUtil.updateScoreCardStatusForDelActGrp(actgroupId);
					handler.sendEmptyMessage(10);
				}
			}
		}.start();
	}

	/**
	 * Compares calendar days only, by truncating both times to midnight. Example: an activity at
	 * 23:00 yesterday truncates to yesterday 00:00, which is earlier than today 00:00, so the flag
	 * is set; any time today leaves it unchanged.
	 */
	private void isFinish(long lActivityOn) {
		Calendar cal = com.solrenor.utils.DateUtil.getDate(lActivityOn);
		Calendar cal1 = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal1.set(Calendar.HOUR_OF_DAY, 0);
		cal1.set(Calendar.MINUTE, 0);
		cal1.set(Calendar.SECOND, 0);
		cal1.set(Calendar.MILLISECOND, 0);
		if (cal.getTimeInMillis() < cal1.getTimeInMillis()) {
			isFinish = true;
		}
	}

	/**
	 * 开分按钮
	 */
	public void buttonController() {
		// Dispatches on the button text that init() set: start a new card, continue an unfinished
		// one, or review a finished one.
		if (bt_start_button.getText().toString().equals(getString(R.string.start_match))) {
			/*
			 * 1.判断当前用户是否有相同赛事的记分卡，有，不允许新建，提示先同步服务器后，在本地删除 2.判断今天是否在赛事之前，举办之前不能开分
			 */
			if (syncSID > 0) {
				showAlertDialog(1);
			} else {
				long time = com.solrenor.utils.DateUtil.getTargetSecond(actGrpDetail.lActivityOn);
				long to = com.solrenor.utils.DateUtil.getTodaySecond();
				// Starting is allowed only when today's value from getTodaySecond is at least the
				// activity's value from getTargetSecond; otherwise a not-started toast is shown.
				boolean flag = to >= time;
				if (!flag) {
					Toast.makeText(this, getString(R.string.activity_is_not_start), Toast.LENGTH_LONG).show();
				} else {
					showAlertDialog(3);
				}
			}
		} else if (bt_start_button.getText().toString().equals(getString(R.string.team_continue_score))) {
			pauseSC();
		} else if (bt_start_button.getText().toString().equals(getString(R.string.team_score_finish))) {
			finishSC();
		}
	}

	/**
	 * 继续记分
	 */
	private void pauseSC() {
		// Rebuilds the scoring screen's extras from the saved card. Player ids and tee types come
		// from the card's profiles, and names come from buddies looked up by buddyID. With no
		// players nothing opens.
		List<Player> player = new ScoreCardProfileUtil(this).getPlayerInfo(sID);
		int activityId = scoreCardUtil.getActivityIdBySID(sID);
		ScoreCard scoreCard = scoreCardUtil.getSingleScoreCardForTeam(sID);
		int[] mPlayerID; // 用户ID(好友ID)
		String[] mPlayer; // 用户姓名
		String[] mBuddyID;
		int[] mTeeIndex; // 发球台索引
		if (player != null && player.size() > 0) {
			mPlayerID = new int[player.size()];
			mPlayer = new String[player.size()];
			mBuddyID = new String[player.size()];
			mTeeIndex = new int[player.size()];
			for (int i = 0; i < player.size(); i++) {
				mPlayerID[i] = player.get(i).profileID;
				mBuddyID[i] = player.get(i).buddyID;
				mTeeIndex[i] = player.get(i).teeType;
			}
			for (int i = 0; i < (mBuddyID).length; i++) {
				mPlayer[i] = new BuddyManageUtil(this).findFriendById(mBuddyID[i]); // 根据buddyID查找姓名
			}
			Bundle bundle = new Bundle();
			bundle.putIntArray("teeIndex", mTeeIndex);
			bundle.putStringArray("player", mPlayer);
			bundle.putIntArray("playerID", mPlayerID);
			bundle.putInt("scoreID", scoreCard.sID);
			bundle.putBoolean("canUpdate", true);
			bundle.putInt("iptStyle", scoreCard.iptStyle);
			bundle.putInt("playStyle", scoreCard.gameRule);
			bundle.putInt("courseId", courseId);
			bundle.putString("courseName", scoreCard.courseName);
			bundle.putString("cityName", scoreCard.cityName);
			bundle.putString("playDate", scoreCard.createdOn);
			bundle.putString("remark", scoreCard.memo);
			bundle.putBoolean("isCustom", scoreCard.selfCreated);
			bundle.putInt("activityId", activityId);
			if (activityId > 0) {
				bundle.putBoolean("isSinceAct", true);
			}
			// iptMethod 0 resumes in ScoreFragmentActivity; any other value resumes in
			// AdvanceScoreRecordActivity.
			if (scoreCard.iptMethod == 0) {
				goToOthers(ScoreFragmentActivity.class, bundle);
			} else {
				goToOthers(AdvanceScoreRecordActivity.class, bundle);
			}
		}
	}

	/**
	 * 完赛
	 */
	private void finishSC() {
		// Opens the finished card read-only (canUpdate false) in AdvanceScoreAnalyzeActivity. Only
		// a usable card with at least one player opens.
		if (sID > 0) {
			List<Player> players = new ScoreCardProfileUtil(this).getPlayerInfo(sID);
			ScoreCard scoreCard = scoreCardUtil.getSingleScoreCardForTeam(sID);
			if (players != null && players.size() > 0) {
				String mPlayer[] = new String[players.size()];
				int mPlayerID[] = new int[players.size()];
				int mTeeIndex[] = new int[players.size()];
				String mBuddyID[] = new String[players.size()];
				for (int i = 0; i < players.size(); i++) {
					mPlayerID[i] = players.get(i).profileID;
					mBuddyID[i] = players.get(i).buddyID;
					mTeeIndex[i] = players.get(i).teeType;
				}
				// An empty first buddy id is replaced with the current user's id, so the first
				// player's name is looked up as the current user.
				if (!StringUtil.isNotNull(mBuddyID[0])) {
					mBuddyID[0] = mApplication.update_DC_User.CustomerId + "";
				}
				for (int i = 0; i < (mBuddyID).length; i++) {
					mPlayer[i] = buddyManagerUtil.findFriendById(mBuddyID[i]); // 根据buddyID查找姓名
				}

				Bundle bundle = new Bundle();
				bundle.putIntArray("teeIndex", mTeeIndex);
				bundle.putIntArray("playerID", mPlayerID);
				bundle.putStringArray("player", mPlayer);
				bundle.putInt("scoreID", sID);
				bundle.putBoolean("canUpdate", false);
				bundle.putInt("playStyle", scoreCard.gameRule);
				bundle.putInt("iptStyle", scoreCard.iptStyle);
				bundle.putInt("courseId", scoreCard.courseID);
				bundle.putString("courseName", actGrpDetail.courseNm);
				bundle.putString("cityName", scoreCard.cityName);

				String playDate = DateUtil.getDateString(scoreCard.lGameOn, DateUtil.sdfyyyy_MM_dd);
				bundle.putString("playDate", playDate + "");
				bundle.putString("remark", scoreCard.memo);
				bundle.putBoolean("isCustom", scoreCard.selfCreated);
				bundle.putBoolean("isSinceAct", true);
				// The activity id comes from the launch extras here, whereas pauseSC reads it from
				// the score card.
				bundle.putInt("activityId", actId);
				goToOthers(AdvanceScoreAnalyzeActivity.class, bundle);
			}
		}
	}

	/**
	 * 1是删除同步，2是删除组记分卡，3是开分
	 * 
	 * @param type
	 */
	private void showAlertDialog(final int type) {
		// Codes as in the comment above. The positive button runs the matching action: synchSC,
		// updateDB, or opening the score card setting screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog));
		builder.setTitle(R.string.alert_dialog_title);
		switch (type) {
		case 1:
			builder.setMessage(R.string.sync_del_actgrp_sc_hint);
			break;
		case 2:
			builder.setMessage(R.string.del_group_sc_hint);
			break;
		case 3:
			builder.setMessage(R.string.created_group_sc_hint);
			break;
		}
		builder.setPositiveButton(R.string.bt_sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (type) {
				case 1:
					synchSC();
					break;
				case 2:// 删除组记分卡
					updateDB();
					break;
				case 3:
					goToOthers(TeamActivityScoreCardSettingActivity.class, getData());
					break;
				}
			}
		});
		builder.setNegativeButton(R.string.bt_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 赛事删除同步
	 */
	private void synchSC() {
		// Uploads the old card identified by syncSID. Only on Code 0 is it marked with
		// updateSynchData(syncSID, 3, true), after which message 9 opens the new card setup.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				DC_ScoreCard scoreCard = new SynchDataUtil(TeamActivityGroupDetailActivity.this).getSynchData(syncSID, mApplication.update_DC_User.Password, mApplication.update_DC_User);
				JasonResult obj = new DataUtil().postUploadScore(baseParams, scoreCard); // 将该记分卡上传服务器
				handler.sendEmptyMessage(2);
				if (obj != null && obj.Code == 0) {
					new SynchDataUtil(TeamActivityGroupDetailActivity.this).updateSynchData(syncSID, 3, true);
					handler.sendEmptyMessage(9);
				}
			}
		}).start();
	}

	@Override
	public void dialogOnClick(View v) {
		// Both menu items close the menu first. The initiator check only applies once actGrpDetail
		// has loaded. Deleting the group score card also needs a usable card (sID nonzero) and an
		// activity that has not ended.
		switch (v.getId()) {
		case R.id.tv_menu_one:// 删除组
			topDialog.closeDialog();
			if (actGrpDetail != null && actGrpDetail.initUId != mApplication.update_DC_User.CustomerId) {// 非组长
				Toast.makeText(this, getString(R.string.no_del_group), Toast.LENGTH_LONG).show();
				return;
			}
			delGroup();
			break;
		case R.id.tv_menu_two:// 删除组记分卡
			topDialog.closeDialog();
			if (actGrpDetail != null && actGrpDetail.initUId != mApplication.update_DC_User.CustomerId) {// 非组长
				Toast.makeText(this, getString(R.string.no_del_group), Toast.LENGTH_LONG).show();
				return;
			}
			if (sID == 0) {
				Toast.makeText(this, getString(R.string.no_created_group_sc), Toast.LENGTH_SHORT).show();
				return;
			}
			if (isEnd) {
				Toast.makeText(this, getString(R.string.act_isend_no_del_group_sc), Toast.LENGTH_LONG).show();
				return;
			}
			showAlertDialog(2);
			break;
		}
	}

}
