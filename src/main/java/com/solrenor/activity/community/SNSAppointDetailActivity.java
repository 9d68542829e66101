/*
 * Shows the details of one appointment and lets the current user apply, approve or refuse joiners,
 * invite friends, leave, and rate the other players afterwards. onResume either asks the user to
 * sign in first or starts loader 0, and onLoadFinished fills the header, the four accepted-user
 * slots, and then either the rating panel or a row per other user in ll_otherUsers. Requests go
 * through DataUtil and come back in OnLoadFinish, which reloads the detail or closes the screen.
 * Handler codes 4 and 5 show and hide the progress bar around each request. addView keeps each
 * row's widgets in fields that showSender, showJoiner and showItemRightView then read, so a row
 * must be filled before the next one is inflated.
 */
package com.solrenor.activity.community;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.MyAlertDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.loader.AppointDetailLoader;
import com.solrenor.structure.AppointDetail;
import com.solrenor.structure.AppointUser;
import com.solrenor.structure.DC_AppointRating;
import com.solrenor.structure.DC_ApproveJoinedInfo;
import com.solrenor.structure.DC_RatingFor;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class SNSAppointDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<AppointDetail>, 
		DataUtil.OnLoadFinishListener,OnDialogSelectListener{

	/**
	 * tv_alias and tv_joined_or_denied always refer to the row most recently inflated by addView,
	 * not to any fixed view in the main layout.
	 */
	private TextView tvTitle, tvCourseName, tvStartTime, tvPrice, tvGender, tvHandicap, tvMemo, 
			tvSenderAlias, tvTwoAlias, tvThreeAlias, tvFourAlias, tvDenied, tv_alias,
			tv_joined_or_denied, tv_rating_alias_one, tv_rating_alias_two, tv_rating_alias_three;
	private ImageView ivSenderIcon, ivTwoIcon, ivThreeIcon, ivFourIcon,  
			iv_rating_icon_one, iv_rating_icon_two, iv_rating_icon_three;
	private LinearLayout ll_accpeted_two, ll_accpeted_three, ll_accpeted_four, ll_otherUsers,
			ll_denied, ll_rating_one, ll_rating_two, ll_rating_three, ll_rating, ll_attendee;
	/**
	 * Holds the background of the latest row from addView; showSender and showJoiner restyle it,
	 * so it is valid only until the next addView call.
	 */
	private RelativeLayout rl_item;
	/**
	 * bt_agree, bt_denied and bt_cancel_apply belong to the latest row from addView;
	 * setAgreeDeniedListeners and showItemRightView wire and show them for that row only.
	 */
	private Button btn_submit, btn_submit_rating, bt_agree, bt_denied, bt_cancel_apply, bt_group_chat;
	private EditText et_rating_one, et_rating_two, et_rating_three;
	private RatingBar rb_rating_one, rb_rating_two, rb_rating_three;
	/**
	 * Both come from the intent; appointId keys every request and the loader, and cId is only
	 * passed on to the sign-in screen.
	 */
	private int appointId, cId;
	/**
	 * All four are read from the intent. attended is also updated by the sign-in result (request
	 * code 3), and together they decide between the rating panel and the join rows.
	 */
	private boolean isSinceCommunity, attended, finished, rated;
	private String courseName;

	private DataUtil dataUtil = new DataUtil(this);
	private AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
	/**
	 * totalAptCount is set only in the first branch of onLoadFinished, so it stays 0 in rating
	 * mode; the value 4 blocks both applying and approving. juid holds the user targeted by a
	 * leave or cancel request, and postCancelApply and setSelectedData(Object) read it.
	 */
	private int totalAptCount, customerID, juid;
	
	/**
	 * Runs on the main thread; code 1 toasts msg.obj, 2 closes the screen, 3 shows the
	 * full-appointment hint, 4 shows the progress bar and 5 hides it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// OnLoadFinish sends code 1 even when a request failed, leaving obj null, so the
				// toast is skipped in that case.
				if (msg.obj != null) {
					Toast.makeText(SNSAppointDetailActivity.this, ""
							+ msg.obj, Toast.LENGTH_LONG).show();
				}
				break;

			case 2:
				SNSAppointDetailActivity.this.finish();
				break;
			case 3:
				Toast.makeText(SNSAppointDetailActivity.this, getString(R.string.hint_not_join), Toast.LENGTH_SHORT).show();
				break;
			case 4:	
				mMyProgressBar.show("");
				break;

			case 5:
				mMyProgressBar.dismiss();
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_appoint_detail);
		setLayout();
	}
	
	
	
	/**
	 * When the appointment is finished but neither rated nor attended, a dialog offers the sign-in
	 * screen before anything loads. Confirming opens that screen without starting the loader;
	 * cancelling starts it. In every other case the loader starts at once.
	 */
	@Override
	protected void onResume() {
		if (finished && !rated && !attended) {
			String msg = getString(R.string.sign_in_hint);
			AlertDialog.Builder budler = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog));
			budler.setTitle(R.string.alert_dialog_title);
			budler.setMessage(msg);
			
			budler.setPositiveButton(R.string.bt_sure, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					setSelectedData();
				}
			});
			
			budler.setNegativeButton(R.string.bt_cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();

					// initLoader reuses an existing loader 0 on later resumes and redelivers its
					// last result instead of creating a new one.
					getSupportLoaderManager().initLoader(0, null, SNSAppointDetailActivity.this);
				}
			});
			
			budler.create().show();
		} else {
			getSupportLoaderManager().initLoader(0, null, SNSAppointDetailActivity.this);
		}
		
		super.onResume();
	}

	/**
	 * Binds every view of the main layout and registers this activity as click listener; the three
	 * comment fields are limited to 100 characters each.
	 */
	private void setLayout() {
		((Button)findViewById(R.id.ib_result)).setOnClickListener(this);
		
		bt_group_chat = (Button) findViewById(R.id.bt_group_chat);
		bt_group_chat.setOnClickListener(this);
		
		tvTitle = (TextView) findViewById(R.id.tv_orderyard_title);
		
		btn_submit_rating = (Button) findViewById(R.id.bt_submit_rating);
		btn_submit_rating.setOnClickListener(this);
		
		btn_submit = (Button) findViewById(R.id.bt_submit);
		btn_submit.setOnClickListener(this);
		
		ll_denied = (LinearLayout) findViewById(R.id.ll_denied);
		tvDenied = (TextView) findViewById(R.id.tv_denied_reason);
		
		ll_otherUsers = (LinearLayout) findViewById(R.id.ll_otherUsers);
		tvCourseName = (TextView) findViewById(R.id.tv_course_name);
		tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvGender = (TextView) findViewById(R.id.tv_gender);
		tvHandicap = (TextView) findViewById(R.id.tv_handicap);
		tvMemo = (TextView) findViewById(R.id.tv_memo);

		ivSenderIcon = (ImageView) findViewById(R.id.iv_myself_icon);
		ivSenderIcon.setOnClickListener(this);
		tvSenderAlias = (TextView) findViewById(R.id.tv_myself_alias);

		ivTwoIcon = (ImageView) findViewById(R.id.iv_icon_two);
		ivTwoIcon.setOnClickListener(this);
		tvTwoAlias = (TextView) findViewById(R.id.tv_name_two);

		ivThreeIcon = (ImageView) findViewById(R.id.iv_icon_three);
		ivThreeIcon.setOnClickListener(this);
		tvThreeAlias = (TextView) findViewById(R.id.tv_name_three);

		ivFourIcon = (ImageView) findViewById(R.id.iv_icon_four);
		ivFourIcon.setOnClickListener(this);
		tvFourAlias = (TextView) findViewById(R.id.tv_name_four);

		ll_accpeted_two = (LinearLayout) findViewById(R.id.ll_accpeted_two);
		ll_accpeted_three = (LinearLayout) findViewById(R.id.ll_accpeted_three);
		ll_accpeted_four = (LinearLayout) findViewById(R.id.ll_accpeted_four);

		ll_rating = (LinearLayout) findViewById(R.id.ll_rating);
		ll_rating_one = (LinearLayout) findViewById(R.id.ll_rating_one);
		iv_rating_icon_one = (ImageView) findViewById(R.id.iv_rating_icon_one);
		tv_rating_alias_one = (TextView) findViewById(R.id.tv_rating_alias_one);
		rb_rating_one = (RatingBar) findViewById(R.id.rb_rating_one);
		et_rating_one = (EditText) findViewById(R.id.et_rating_one);
		
		ll_rating_two = (LinearLayout) findViewById(R.id.ll_rating_two);
		iv_rating_icon_two = (ImageView) findViewById(R.id.iv_rating_icon_two);
		tv_rating_alias_two = (TextView) findViewById(R.id.tv_rating_alias_two);
		rb_rating_two = (RatingBar) findViewById(R.id.rb_rating_two);
		et_rating_two = (EditText) findViewById(R.id.et_rating_two);
		
		ll_rating_three = (LinearLayout) findViewById(R.id.ll_rating_three);
		iv_rating_icon_three = (ImageView) findViewById(R.id.iv_rating_icon_three);
		tv_rating_alias_three = (TextView) findViewById(R.id.tv_rating_alias_three);
		rb_rating_three = (RatingBar) findViewById(R.id.rb_rating_three);
		et_rating_three = (EditText) findViewById(R.id.et_rating_three);
		
		ll_attendee = (LinearLayout) findViewById(R.id.ll_attendee);
		
		limitEditTextLength(et_rating_one, 100);
		limitEditTextLength(et_rating_two, 100);
		limitEditTextLength(et_rating_three, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		

		// Applying needs a login; with four accepted users the full hint is shown instead of
		// sending the request.
		case R.id.bt_submit:
			if (!mApplication.isLogin) {
				login(getClass().getName(), -1);
				return;
			}
			if (totalAptCount == 4) {
				handler.sendEmptyMessage(3);
			} else {
				dataUtil.getApplyApt(appointId, getBaseParams());
			}
			break;
			
		case R.id.ib_result:
			finish();
			break;
			
		case R.id.iv_user_icon:
			if (!mApplication.isLogin) {
				login(getClass().getName(), -1);
			} else {	
				goToOthers(SNSUserDetailActivity.class);
			}
			break;
			
		case R.id.bt_group_chat:
			Bundle bundle1 = new Bundle();
			bundle1.putInt("appointId", appointId);
			goToOthers(SNSGroupChatActivity.class, bundle1);
			break;
			
		case R.id.iv_myself_icon:
			// The tag is only set once a detail has loaded, so a click before then does nothing.
			if (ivSenderIcon.getTag() == null) {
				break;
			}
			customerID = (Integer) ivSenderIcon.getTag();
			gotoUserInfo(customerID);
			break;	
			
		case R.id.iv_icon_two:
			gotoUserInfoOrinvite(ivTwoIcon);
			break;
			
		case R.id.iv_icon_three:
			gotoUserInfoOrinvite(ivThreeIcon);
			break;
			
		case R.id.iv_icon_four:
			gotoUserInfoOrinvite(ivFourIcon);
			break;	
			
		// Builds one DC_RatingFor per visible rating row, using the userId that showRating stored
		// as the row's tag.
		case R.id.bt_submit_rating:
			DC_AppointRating dc_AppointRating = new DC_AppointRating();
			dc_AppointRating.AId = appointId;
			dc_AppointRating.Pwd = mApplication.update_DC_User.Password;
			dc_AppointRating.Uid = mApplication.update_DC_User.CustomerId;
			
			List<DC_RatingFor> mbrsList = new ArrayList<DC_RatingFor>();
			
			if (ll_rating_one.isShown()) {
				DC_RatingFor dc_RatingFor = new DC_RatingFor();
				dc_RatingFor.ToUid = (Integer) ll_rating_one.getTag();
				// The cast drops any fraction, so a 3.5-star bar is sent as 3.
				dc_RatingFor.Rating = (int) rb_rating_one.getRating();
				dc_RatingFor.Comment = et_rating_one.getText().toString();
				mbrsList.add(dc_RatingFor);
			}
			
			if (rb_rating_two.isShown()) {
				DC_RatingFor dc_RatingFor = new DC_RatingFor();
				dc_RatingFor.ToUid = (Integer) ll_rating_two.getTag();
				dc_RatingFor.Rating = (int) rb_rating_two.getRating();
				dc_RatingFor.Comment = et_rating_two.getText().toString();
				mbrsList.add(dc_RatingFor);
			}
			
			if (rb_rating_three.isShown()) {
				DC_RatingFor dc_RatingFor = new DC_RatingFor();
				dc_RatingFor.ToUid = (Integer) ll_rating_three.getTag();
				dc_RatingFor.Rating = (int) rb_rating_three.getRating();
				dc_RatingFor.Comment = et_rating_three.getText().toString();
				mbrsList.add(dc_RatingFor);
			}
			
			dc_AppointRating.Mbrs = mbrsList;
			
			// The result arrives in OnLoadFinish under IF_ID_RATING, which closes the screen on
			// success.
			dataUtil.postRating(dc_AppointRating, baseParams);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Reads the keys the opening screen put in the bundle; any key that is missing leaves 0, false
	 * or null.
	 */
	@Override
	protected void initIntentData(Bundle bundle) {
		appointId = bundle.getInt("appointId");
		isSinceCommunity = bundle.getBoolean("isSinceCommunity");
		attended = bundle.getBoolean("attended");
		finished = bundle.getBoolean("finished");
		rated = bundle.getBoolean("rated");
		cId = bundle.getInt("cId");
		courseName = bundle.getString("courseName");
	}

	@Override
	public Loader<AppointDetail> onCreateLoader(int arg0, Bundle arg1) {
		// Shows the progress bar; onLoadFinished sends code 5 to hide it again.
		handler.sendEmptyMessage(4);
		return new AppointDetailLoader(this, appointId, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<AppointDetail> arg0, AppointDetail detail) {
		// The progress bar is hidden even when detail is null, and in that case nothing else
		// changes.
		handler.sendEmptyMessage(5);
		boolean isAccepter = false;

		if (detail != null) {
			// Clears the rows of the previous load so that a restartLoader does not add
			// duplicates.
			ll_otherUsers.removeAllViews();
			String lActivityOn = DateUtil.getDateString(detail.lActivityOn,
					DateUtil.sdfyyyy_MM_dd_HH_mm);
			String gender;
			// Maps the gender code to display text for male, female or no restriction; any value
			// other than "M" or "F", including null, counts as no restriction.
			if ("M".equals(detail.gender)) {
				gender = "男";
			} else if ("F".equals(detail.gender)) {
				gender = "女";
			} else {
				gender = "不限";
			}
			tvTitle.setText(detail.cName);
			tvCourseName.setText(detail.cName);
			tvStartTime.setText(lActivityOn);
			tvPrice.setText("￥" + detail.uPrc);
			tvGender.setText(gender);
			// Shows the handicap range with the lower end clamped at 0; for example, handiCap 5
			// with margin 8 gives -3, clamped to 0, and 13, shown as "0点~13点", while margin 0
			// gives just "5点".
			int smallHandicap = detail.handiCap - detail.handiCapMargin;
			if (smallHandicap < 0) {
				smallHandicap = 0;
			}

			int bigHandicap = detail.handiCap + detail.handiCapMargin;
			if (smallHandicap == bigHandicap) {
				tvHandicap.setText(smallHandicap + "点");
			} else {
				tvHandicap.setText(smallHandicap + "点~" + bigHandicap + "点");
			}
			
			tvMemo.setText(detail.memo);

			if ((detail.acceptedUsers != null)
					&& (detail.acceptedUsers.size() > 0)) {
				// The join view is used unless the user attended, the appointment is finished and
				// not yet rated, and the screen was not opened from the community page. Slots two
				// to four start hidden and are shown only for the users present.
				if (isSinceCommunity || !attended || !finished || rated) {  // 如果是从发现页面进入的  则不需要发起的评论
					totalAptCount = detail.acceptedUsers.size();
					ll_accpeted_two.setVisibility(View.INVISIBLE);
					ll_accpeted_three.setVisibility(View.INVISIBLE);
					ll_accpeted_four.setVisibility(View.INVISIBLE);
					for (int i = 0; i < detail.acceptedUsers.size(); i++) {
						AppointUser appointUser = detail.acceptedUsers.get(i);
						String iconUri = UriUtil.getUriPicture(
								appointUser.avatarId, 100, 16, "dddddd");
						// Index 0 fills the sender slot and 1 to 3 fill the other slots; a fifth
						// or later accepted user is not shown. Each tag stores the userId for the
						// click handlers.
						switch (i) {
						case 0:
							loadIcon(mAsyncImageUtil, ivSenderIcon, iconUri, R.drawable.sns_default_icon_100);
							tvSenderAlias.setText(appointUser.alias);
							ivSenderIcon.setTag(appointUser.userId);
							break;
						case 1:
							loadIcon(mAsyncImageUtil, ivTwoIcon, iconUri, R.drawable.sns_default_icon_100);
							tvTwoAlias.setText(appointUser.alias);
							ll_accpeted_two.setVisibility(View.VISIBLE);
							ivTwoIcon.setTag(appointUser.userId);
							break;
						case 2:
							loadIcon(mAsyncImageUtil, ivThreeIcon, iconUri, R.drawable.sns_default_icon_100);
							tvThreeAlias.setText(appointUser.alias);
							ll_accpeted_three.setVisibility(View.VISIBLE);
							ivThreeIcon.setTag(appointUser.userId);
							break;
						case 3:
							loadIcon(mAsyncImageUtil, ivFourIcon, iconUri, R.drawable.sns_default_icon_100);
							tvFourAlias.setText(appointUser.alias);
							ll_accpeted_four.setVisibility(View.VISIBLE);
							ivFourIcon.setTag(appointUser.userId);
							break;
						default:
							break;
						}

						// When the current user is among the accepted users, group chat replaces
						// the title and the apply button, and isAccepter keeps later code from
						// showing apply again.
						if (appointUser.userId == mApplication.update_DC_User.CustomerId) {
							bt_group_chat.setVisibility(View.VISIBLE);
							tvTitle.setVisibility(View.GONE);
							btn_submit.setVisibility(View.GONE);
							isAccepter = true;
						}
					}
				} else {
					// Rating mode: the other accepted users go into the rating rows, and the
					// attendee slot stays hidden unless the only accepted user is the current
					// user.
					showRating(detail);
					
					ll_attendee.setVisibility(View.GONE);
					bt_group_chat.setVisibility(View.GONE);
					
					if ((detail.acceptedUsers.size() == 1) && 
							(detail.acceptedUsers.get(0).userId == mApplication.update_DC_User.CustomerId)) {
						AppointUser myselfInfo = detail.acceptedUsers.get(0);
						String iconUri = UriUtil.getUriPicture(myselfInfo.avatarId, 100, 16, "dddddd");
						
						ll_attendee.setVisibility(View.VISIBLE);
						
						loadIcon(mAsyncImageUtil, ivSenderIcon, iconUri, R.drawable.sns_default_icon_100);
						tvSenderAlias.setText(myselfInfo.alias);
						ivSenderIcon.setTag(myselfInfo.userId);
					}
				}
			}
			
			// Rows are built only while the appointment is open. The creator, whose id equals
			// iUid, gets a type-1 row for every other user. Anyone else gets a type-2 row for
			// their own entry, or the apply button when they have none.
			if (!finished) {			
				if (detail.otherUsers != null) {
					if (mApplication.update_DC_User.CustomerId == detail.iUid) {
						tvTitle.setVisibility(View.GONE);
						btn_submit.setVisibility(View.GONE);
						
						ll_accpeted_two.setVisibility(View.VISIBLE);
						ll_accpeted_three.setVisibility(View.VISIBLE);
						ll_accpeted_four.setVisibility(View.VISIBLE);
						
						bt_group_chat.setVisibility(View.VISIBLE);
						
						int size = detail.otherUsers.size();
						for (int i = 0; i < size; i++) {
							AppointUser appointUser = detail.otherUsers.get(i);
							int accepted = appointUser.accepted;
							boolean invited = appointUser.invited;
							int appointUserID = appointUser.userId;
							
							View[] viewArray = addView(appointUser.userId);
							View view = viewArray[0];
							ImageView iv_icon = (ImageView) viewArray[1];
							
							// Type 1 marks the viewer as the creator, and showItemRightView uses
							// it to choose the agree/deny actions or the status text.
							showSender(i, size, appointUser, appointUserID, 1, accepted, invited, detail, iv_icon);
							ll_otherUsers.addView(view);
						}
					} else {
						int size = detail.otherUsers.size();
						if (size > 0) {
							for (int i = 0; i < size; i++) {
								AppointUser appointUser = detail.otherUsers.get(i);
								int accepted = appointUser.accepted;
								boolean invited = appointUser.invited;
								int appointUserID = appointUser.userId;
								
								// The loop stops at the current user's own entry, so no more than
								// one row is added in this branch.
								if (appointUserID == mApplication.update_DC_User.CustomerId) {
									tvTitle.setVisibility(View.GONE);
									btn_submit.setVisibility(View.GONE);
									bt_group_chat.setVisibility(View.VISIBLE);
									View[] viewArray = addView(appointUser.userId);
									View view = viewArray[0];
									ImageView iv_icon = (ImageView) viewArray[1];
									showJoiner(appointUser, appointUserID, 2, accepted, invited, detail, iv_icon);
									ll_otherUsers.addView(view);
									break;
								} else {
									// Each non-matching user shows the apply button again, unless
									// the viewer is already accepted. The button is disabled
									// rather than hidden once four users are accepted.
									if (!isAccepter) {
										tvTitle.setVisibility(View.GONE);
										btn_submit.setVisibility(View.VISIBLE);
										
										if ((detail.acceptedUsers != null) && (detail.acceptedUsers.size() >= 4)) {
											btn_submit.setBackgroundResource(R.drawable.btn_title_green_on);
											btn_submit.setClickable(false);
										}
									}
								}
							}
						} else {
							if (!isAccepter) {
								tvTitle.setVisibility(View.GONE);
								btn_submit.setVisibility(View.VISIBLE);
								
								if ((detail.acceptedUsers != null) && (detail.acceptedUsers.size() >= 4)) {
									btn_submit.setBackgroundResource(R.drawable.btn_title_green_on);
									btn_submit.setClickable(false);
								}
							}
						}
					}
				}
			}
			
			// After the appointment ends, group chat stays reachable for a user listed in
			// otherUsers.
			if (finished && detail.otherUsers != null) {
				for (int i = 0; i < detail.otherUsers.size(); i++) {
					if (mApplication.update_DC_User.CustomerId == detail.otherUsers.get(i).userId) {
						bt_group_chat.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<AppointDetail> arg0) {	
	}

	/**
	 * Callback for every DataUtil request; the id tells which request finished. Only code 0 sets a
	 * toast text, so failures show nothing.
	 */
	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		handler.sendEmptyMessage(5);
		if (jsonResult != null) {
			Message msg = Message.obtain();

			if (jsonResult.Code == 0) {
				// The ids tell which request finished. IF_ID_RATING and IF_ID_CANCEL_JOIN (leaving) close
				// the screen; the others reload the detail so the rows show the new state.
				if (DataUtil.IF_ID_RATING.equals(id)) {
					msg.obj = getString(R.string.submit_rating_success);
					handler.sendEmptyMessage(2);
				} else if (DataUtil.IF_ID_APPROVE.equals(id) || DataUtil.IF_ID_ACCPET_OR_DENIED_APT.equals(id)) {
					msg.obj = getString(R.string.operate_success);
					getSupportLoaderManager().restartLoader(0, null, this);
				} else if (DataUtil.IF_ID_INVITE.equals(id)) {
					msg.obj = getString(R.string.send_invite_buddy_success);
					getSupportLoaderManager().restartLoader(0, null, this);
				} else if (DataUtil.IF_ID_APPLYAPT.equals(id)) {
					msg.obj = getString(R.string.apply_join_success);
					getSupportLoaderManager().restartLoader(0, null, this);
				} else if (DataUtil.IF_ID_CANCEL_JOIN.equals(id)) {
					msg.obj = getString(R.string.exit_appoint_success);
					handler.sendEmptyMessage(2);
				}
			}
			
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Type 1 is the creator approving an applicant through postApprove; type 2 is the user
	 * accepting an invitation through postAcceptOrDeniedApt. Any other type sends nothing. The
	 * progress bar is shown after the request is issued.
	 */
	private void postApplyData(int type, int uID, AppointDetail detail) {
		DC_ApproveJoinedInfo dc_ApproveJoinedInfo = new DC_ApproveJoinedInfo();

		if (type == 1) {
			dc_ApproveJoinedInfo.Accepted = true;
			dc_ApproveJoinedInfo.AId = appointId;
			dc_ApproveJoinedInfo.Reason = "";
			dc_ApproveJoinedInfo.JUid = uID;
			dc_ApproveJoinedInfo.Uid = mApplication.update_DC_User.CustomerId;
			dc_ApproveJoinedInfo.Pwd = mApplication.update_DC_User.Password;
			dataUtil.postApprove(dc_ApproveJoinedInfo, baseParams);
			
			handler.sendEmptyMessage(4);
		} else if (type == 2) {

			dc_ApproveJoinedInfo.Accepted = true;
			dc_ApproveJoinedInfo.AId = appointId;
			dc_ApproveJoinedInfo.Reason = "";
			dc_ApproveJoinedInfo.JUid = uID;
			dc_ApproveJoinedInfo.Uid = mApplication.update_DC_User.CustomerId;
			dc_ApproveJoinedInfo.Pwd = mApplication.update_DC_User.Password;
			dataUtil.postAcceptOrDeniedApt(dc_ApproveJoinedInfo, baseParams);
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Types 1 and 3 open SNSDeniedReasonActivity to collect a reason, and its result (code 2)
	 * triggers a reload. Type 2 posts a refusal at once with an empty reason. Type 3 comes from
	 * the leave confirmation dialog.
	 */
	private void postDeniedData(int type, int juid) {
		if (type == 1) {
			Bundle bundle = new Bundle();
			bundle.putInt("uid",mApplication.update_DC_User.CustomerId);
			bundle.putInt("juid",juid);
			bundle.putInt("aid",appointId);
			bundle.putString("pwd",mApplication.update_DC_User.Password);
			bundle.putInt("type", type);
			
			goToOthersForResult(SNSDeniedReasonActivity.class, bundle, 2);
		} else if (type == 2) {

			DC_ApproveJoinedInfo dc_ApproveJoinedInfo = new DC_ApproveJoinedInfo();
			dc_ApproveJoinedInfo.Uid = mApplication.update_DC_User.CustomerId;
			dc_ApproveJoinedInfo.Pwd = mApplication.update_DC_User.Password;
			dc_ApproveJoinedInfo.Accepted = false;
			dc_ApproveJoinedInfo.AId = appointId;
			dc_ApproveJoinedInfo.JUid = juid;
			dc_ApproveJoinedInfo.Reason = "";
			dataUtil.postAcceptOrDeniedApt(dc_ApproveJoinedInfo, baseParams);
			
			handler.sendEmptyMessage(4);
		} else if (type == 3) {
			Bundle bundle = new Bundle();
			bundle.putInt("uid",mApplication.update_DC_User.CustomerId);
			bundle.putInt("juid",juid);
			bundle.putInt("aid",appointId);
			bundle.putString("pwd",mApplication.update_DC_User.Password);
			bundle.putInt("type", type);
			
			goToOthersForResult(SNSDeniedReasonActivity.class, bundle, 2);
		}
	}

	/**
	 * Opens the profile of userID, sending the user to login first when not logged in.
	 */
	private void gotoUserInfo(int userID) {
		if (!mApplication.isLogin) {
			login(getClass().getName(), -1);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("userID", userID);
			goToOthers(SNSUserDetailActivity.class, bundle);
		}
	}

	/**
	 * An empty slot, whose tag is null, opens the friend picker to invite someone (request 1). The
	 * user's own slot opens a leave confirmation while the appointment is open, and any other
	 * filled slot opens that user's profile.
	 */
	private void gotoUserInfoOrinvite(ImageView ivIcon) {
		Bundle bundle = new Bundle();
		if (ivIcon.getTag() != null) {
			if (ivIcon.getId() == R.id.iv_myself_icon) {
				if (!mApplication.isLogin) {
					login(getClass().getName(), -1);
				} else {
					bundle.putInt("userID", (Integer) ivIcon.getTag());
					goToOthers(SNSUserDetailActivity.class, bundle);
				}
			} else {
				int userID = (Integer) ivIcon.getTag();
				if ((userID == mApplication.update_DC_User.CustomerId)
						&& !finished) {
					// Saved for setSelectedData(Object), which runs when the leave dialog is
					// confirmed.
					juid = userID;
					String msg = getString(R.string.exit_appoint);
					MyAlertDialog dialog = new MyAlertDialog(this,this, msg);
					dialog.show();
				} else {
					if (!mApplication.isLogin) {
						login(getClass().getName(), -1);
					} else {
						bundle.putInt("userID", (Integer) ivIcon.getTag());
						goToOthers(SNSUserDetailActivity.class, bundle);
					}
				}
			}
		} else {
			bundle.putString("title", getString(R.string.invite_buddy));
			bundle.putInt("appointId", appointId);
			goToOthersForResult(SNSFriendForSelectActivity.class, bundle, 1);
		}
	}
	
	/**
	 * Results are ignored when data is null. Codes 1, 2 and 4 reload the detail, and code 3 only
	 * records whether the sign-in screen marked the user as attended.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if (data != null) {
			switch (requestCode) {
			case 1:
				getSupportLoaderManager().restartLoader(0, null, this);
				break;
			case 2:
				getSupportLoaderManager().restartLoader(0, null, this);
				break;
			case 3:
				attended = data.getBoolean("attended");
				break;
			case 4:
				getSupportLoaderManager().restartLoader(0, null, this);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Inflates one user row, stores its widgets in the shared fields and returns the row with its
	 * icon. The icon opens userID's profile with type 3, and the cancel button calls
	 * postCancelApply.
	 */
	private View[] addView(final int userID) {
		View[] viewArray = new View[2];

		View view = View.inflate(this, R.layout.sns_appoint_detail_item, null);
		rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
		ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		tv_alias = (TextView) view.findViewById(R.id.tv_alias);
		bt_agree = (Button) view.findViewById(R.id.bt_agree);
		bt_denied = (Button) view.findViewById(R.id.bt_denied);
		tv_joined_or_denied = (TextView) view.findViewById(R.id.tv_joined_or_denied);
		bt_cancel_apply = (Button) view.findViewById(R.id.bt_cancel_apply);
		
		iv_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!mApplication.isLogin) {
					login(getClass().getName(), -1);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("userID", userID);
					bundle.putInt("type", 3);
					goToOthers(SNSUserDetailActivity.class, bundle);
				}
			}
		});

		bt_cancel_apply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				postCancelApply();
			}
		});

		viewArray[0] = view;
		viewArray[1] = iv_icon;

		return viewArray;
	}

	/**
	 * Picks the row background by position so that the list reads as one block; with size 3, row 0
	 * is top, row 1 middle and row 2 bottom, and a single row gets the standalone style.
	 */
	private void showSender(int i, int size, AppointUser appointUser,
			int juid, int type, int accepted, boolean invited,
			AppointDetail appointDetail, ImageView iv_icon) {

		if (size == 1) {
			rl_item.setBackgroundResource(R.drawable.lv_justone_selecter);
		} else {
			if (i == 0) {
				rl_item.setBackgroundResource(R.drawable.linearlayout_top_selecter);
			} else if (i == size - 1) {
				rl_item.setBackgroundResource(R.drawable.linearlayout_bottom_selecter);
			} else {
				rl_item.setBackgroundResource(R.drawable.linearlayout_middle_selecter);
			}
		}

		tv_alias.setText(appointUser.alias);
		String icon = UriUtil.getUriPicture(appointUser.avatarId, 70, 12, "");
		loadIcon(mAsyncImageUtil, iv_icon, icon, R.drawable.sns_default_icon_70);
		showItemRightView(juid, type, accepted, invited, appointDetail, null);
	}

	/**
	 * Always uses the standalone background, because the joiner view adds only the user's own row.
	 * It passes the user's reason so that a refusal can be shown.
	 */
	private void showJoiner(AppointUser appointUser, int juid, int type,
			int accepted, boolean invited, AppointDetail appointDetail, ImageView iv_icon) {

		rl_item.setBackgroundResource(R.drawable.lv_justone_selecter);
		tv_alias.setText(appointUser.alias);
		String icon = UriUtil.getUriPicture(appointUser.avatarId, 70, 12, "");
		loadIcon(mAsyncImageUtil, iv_icon, icon, R.drawable.sns_default_icon_100);
		showItemRightView(juid, type, accepted, invited, appointDetail,appointUser.reason);
	}

	/**
	 * accepted 0 shows refusal text, and for a participant who applied and has a reason it shows
	 * the reason panel and hides the row list. accepted 1 shows the accepted text. With accepted
	 * 2, the creator gets agree/deny for an application or waiting text for an invitation; the
	 * participant gets agree/deny for an invitation, or waiting text and a cancel button for an
	 * application. flag switches between buttons and status text.
	 */
	private void showItemRightView(int juid, int type, int accepted,
			boolean invited, AppointDetail appointDetail, String reason) {
		
		boolean flag = false;
		
		if (accepted == 0) {
			if ((type == 2) && !invited && StringUtil.isNotNull(reason)) {
				ll_denied.setVisibility(View.VISIBLE);
				tvDenied.setText(reason);
				tv_joined_or_denied.setText(getString(R.string.denied));
				ll_otherUsers.setVisibility(View.GONE);
			} else {
				tv_joined_or_denied.setText(getString(R.string.denial));
			}
		}  else if (accepted == 1) {
			tv_joined_or_denied.setText(getString(R.string.accepted));
		} else if (accepted == 2) {
			if (invited && (type == 2)) {
				flag = true;
				setAgreeDeniedListeners(type, juid, appointDetail);
			} else if (invited && (type == 1)) {
				tv_joined_or_denied.setText(getString(R.string.wait_examine));
			} else if (!invited && (type == 1)) {
				flag = true;
				setAgreeDeniedListeners(type, juid, appointDetail);
			} else if (!invited && (type == 2)) {
				tv_joined_or_denied.setText(getString(R.string.wait_agree));
				bt_cancel_apply.setVisibility(View.VISIBLE);
				// Stored so that the cancel button's postCancelApply targets this user.
				this.juid = juid;
			}
		}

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
	 * The listeners capture type and juid, so each row's buttons act on their own user even after
	 * the shared fields move on.
	 */
	private void setAgreeDeniedListeners(final int type, final int juid,
			final AppointDetail appointDetail) {

		bt_agree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Four accepted users is treated as full, so approval is refused with the hint.
				if (totalAptCount == 4) {
					handler.sendEmptyMessage(3);
				} else {
					postApplyData(type, juid, appointDetail);
				}
			}
		});

		bt_denied.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				postDeniedData(type,juid);
			}
		});
	}
	
	/**
	 * Fills up to three rating rows, in list order, with accepted users other than the current
	 * user. With [self, A, B], A fills row one, B fills row two and row three keeps its layout
	 * visibility. Any further user overwrites row three. The panel and submit button appear with
	 * the first row.
	 */
	private void showRating(AppointDetail detail) {
		if ((detail.acceptedUsers != null) && (detail.acceptedUsers.size() > 0)) {
			boolean loadOneComment = false;
			boolean loadTwoComment = false;
			
			int size = detail.acceptedUsers.size();
			for (int i = 0; i < size; i++) {
				AppointUser appointUser = detail.acceptedUsers.get(i);

				String iconUri = UriUtil.getUriPicture(appointUser.avatarId, 120, 20, "");
				if (appointUser.userId != mApplication.update_DC_User.CustomerId) {
					if (!loadOneComment) {
						ll_rating_one.setVisibility(View.VISIBLE);
						ll_rating_one.setTag(appointUser.userId);
						
						loadIcon(mAsyncImageUtil, iv_rating_icon_one, iconUri, R.drawable.sns_default_icon_120);
						tv_rating_alias_one.setText(appointUser.alias);
						loadOneComment = true;
						
						btn_submit_rating.setVisibility(View.VISIBLE);
						ll_rating.setVisibility(View.VISIBLE);
					} else if (!loadTwoComment) {
						ll_rating_two.setVisibility(View.VISIBLE);
						ll_rating_two.setTag(appointUser.userId);
						
						loadIcon(mAsyncImageUtil, iv_rating_icon_two, iconUri, R.drawable.sns_default_icon_120);
						tv_rating_alias_two.setText(appointUser.alias);
						loadTwoComment = true;
					} else {
						ll_rating_three.setVisibility(View.VISIBLE);
						ll_rating_three.setTag(appointUser.userId);
						
						loadIcon(mAsyncImageUtil, iv_rating_icon_three, iconUri, R.drawable.sns_default_icon_120);
						tv_rating_alias_three.setText(appointUser.alias);
					}
				}
			}
		}
	}

	/**
	 * Opens the sign-in screen (request 3) with the appointment, course id and name; its result
	 * updates attended.
	 */
	public void setSelectedData() {
		Bundle bundle = new Bundle();
		bundle.putInt("appointId", appointId);
		bundle.putInt("cId", cId);
		bundle.putString("courseName", courseName);
		goToOthersForResult(SNSSignInActivity.class, bundle, 3);
	}
	
	/**
	 * Called when the leave confirmation dialog is confirmed; it sends type 3 for the user stored
	 * in juid.
	 */
	@Override
	public void setSelectedData(Object object) {

		postDeniedData(3,juid);
	}

	/**
	 * The request is sent only when juid is the current user, so a cancel for anyone else does
	 * nothing. The result comes back as IF_ID_CANCEL_JOIN, which closes the screen.
	 */
	private void postCancelApply() {
		DC_ApproveJoinedInfo dc_ApproveJoinedInfo = new DC_ApproveJoinedInfo();
		dc_ApproveJoinedInfo.Uid = mApplication.update_DC_User.CustomerId;
		dc_ApproveJoinedInfo.Pwd = mApplication.update_DC_User.Password;
		dc_ApproveJoinedInfo.JUid = juid;
		dc_ApproveJoinedInfo.Reason = "";
		dc_ApproveJoinedInfo.AId = appointId;
		
		if (juid == mApplication.update_DC_User.CustomerId) {
			handler.sendEmptyMessage(4);
			dataUtil.postCancelJoin(dc_ApproveJoinedInfo, baseParams);
		}
	}
}
