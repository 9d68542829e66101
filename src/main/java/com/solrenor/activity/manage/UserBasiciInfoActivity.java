/*
 * Shows the signed-in user's profile and photo album, and lets the user edit and save them. A
 * DC_User read from the intent bundle fills read-only views; the first tap on the Edit/Save button
 * reveals the editable widgets, and later taps validate the input, copy it into an UpdateDC_User
 * and post it through DataUtil. A changed nickname is also written to the local buddy record.
 * Avatar and album pictures go through a crop dialog whose result reaches onActivityResult and is
 * uploaded by loader 0 (avatar) or loader 1 (album), with the shared map holding request
 * parameters. A main-thread Handler shows toasts, toggles the progress bar and applies album
 * deletions.
 */
package com.solrenor.activity.manage;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.community.SNSCommunityActivity;
import com.solrenor.activity.community.SNSUserDetailActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.BuddyManageUtil;
import com.solrenor.dialog.ListDialog;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.dialog.UpdateAlbumDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.loader.UpLoadAlbumLoader;
import com.solrenor.loader.UploadPhotoLoader;
import com.solrenor.structure.AlbumPic;
import com.solrenor.structure.BuddyInfo;
import com.solrenor.structure.DC_Buddy;
import com.solrenor.structure.DC_PicList;
import com.solrenor.structure.DC_User;
import com.solrenor.structure.DataInfo;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.Picture;
import com.solrenor.structure.SC_BDOpStatus;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.ChangeBean;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.FileCacheUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class UserBasiciInfoActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		LoaderManager.LoaderCallbacks<Picture>, OnDialogSelectListener,
		DataUtil.OnLoadFinishListener {

	private ImageView ivIcon;
	private ImageView ivAlbumTwo, ivAlbumThree, ivAlbumFour, ivAlbumFive;
	private ImageView ivAlbumSix, ivAlbumSeven, ivAlbumEight;
	private TextView tvUserName, tvUserPassWord;
	private TextView tvNickName, tvGender, tvYearOfBeginGolf, tvHandicap, tvAge,
			tvStar, tvClassify, tvMainCourse, tvSign, tvHobby;
	private Button btChangePassword, btReturn, btSave;
	private RadioGroup rgSelectGender;
	private RadioButton rbMan, rbWomen;
	private RelativeLayout rlYearOfBeginGolf, rlHandicap;
	private EditText etNickName, etMainCourse, etSign, etHobby;
	/**
	 * Set from the intent bundle; they choose which screen backForResult returns to after a
	 * successful update. Only sinceCommunity also requires an avatar before saving.
	 */
	private boolean sinceCommunity,sinceUserDetail;
	/**
	 * Index into dc_User.picLists of the album picture being replaced, deleted or browsed, taken
	 * from the tapped ImageView's tag.
	 */
	private int selectItem;
	/**
	 * True while an album upload should replace the picture at selectItem rather than append a new
	 * one; the album loader resets it after the upload.
	 */
	private boolean isUpdateAlbum;
	/**
	 * Decides how the crop result in onActivityResult request 3 is used: false uploads it as the
	 * avatar, true uploads it as an album picture.
	 */
	private boolean isSelectAlbum;
	private Dialog dialog;
	/**
	 * Request parameters shared by both upload loaders: OUPId/OPId name the picture being replaced
	 * ("0" for a new one), and Uid/Pwd are added just before each upload; onCreateLoader reads
	 * whatever the map holds at that moment.
	 */
	private final Map<String, String> map = new HashMap<String, String>();
	private DataUtil mDataUtil;
	private UpdateDC_User updDc_User;
	private DC_User dc_User;
	private BuddyManageUtil buddyManageUtil;
	private String url;
	private int currentYear;
	/**
	 * maxYear/maxMonth/maxDay hold today minus 100 years, the earliest accepted birthday;
	 * minYear/minMonth/minDay hold today minus 12 years, the latest one.
	 */
	private int maxYear;
	private int maxMonth;
	private int maxDay;
	private int minYear;
	private int minMonth;
	private int minDay;
	/**
	 * Birthday shown in the date picker, with a zero-based month as DatePickerDialog expects;
	 * saveInfo and isEdit build the birth string from these fields.
	 */
	private int initYear;
	private int initMonth;
	private int initDay;
	/**
	 * Avatar upload payload read by onCreateLoader for loader 0.
	 */
	private byte[] bitmapBytes = null;
	/**
	 * photoBytes is the album upload payload and the large cached copy; thumbBytes is written only
	 * to the thumbnail cache.
	 */
	private byte[] photoBytes = null;
	private byte[] thumbBytes = null;
	/**
	 * Loader 1 is created with initLoader the first time and restarted after that, so that a later
	 * upload is not served from the previous loader's result.
	 */
	private boolean isFirstByUploadAlbum = true;
	private UpdateAlbumDialog upDateAlbumDialog;
	/**
	 * Becomes true on the first Edit tap; edit widgets such as etNickName are only looked up in
	 * setChangeLayout, so code that reads them must check this flag first.
	 */
	private boolean isEditStatus = false;
	/**
	 * Album slot that started the current pick, used to show the cropped preview and to receive
	 * the new picture's index as its tag.
	 */
	private ImageView currentClickedImageView;

	/**
	 * Runs on the main thread, so background threads and loader callbacks post here for UI work: 1
	 * shows msg.obj as a toast (nothing when obj is null), 2 shows the progress bar, 3 hides it,
	 * and 4 applies a confirmed album deletion.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String str = (String) msg.obj;
				if (str != null) {
					Toast.makeText(UserBasiciInfoActivity.this, str,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				mMyProgressBar.show("");
				break;
			case 3:
				mMyProgressBar.dismiss();
				break;
			case 4:
				// Removes by index because selectItem is an int. Rebuilding with fillAlbum and
				// then fillAlbumThree shifts later pictures one slot left and puts the add slot
				// after the last one.
				dc_User.picLists.remove(selectItem);
				fillAlbum(dc_User.picLists);
				fillAlbumThree(dc_User.picLists);
				handler.sendEmptyMessage(3);
				break;
			}
		}
	};

	@Override
	protected void initIntentData(Bundle bundle) {
		dc_User = (DC_User) bundle.getSerializable("dc_User");
		sinceCommunity = bundle.getBoolean("sinceCommunity");
		sinceUserDetail=bundle.getBoolean("sinceUserDetail");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_basic_info);

		// Views must be found before fillDatas writes to them, and init must copy dc_User into
		// updDc_User before any edit changes the copy.
		setLayout();
		init();
		setListener();
		fillDatas();
	}

	private void setLayout() {

		ivIcon = (ImageView) findViewById(R.id.iv_user_icon);

		tvUserName = (TextView) findViewById(R.id.tv_username);
		tvUserPassWord = (TextView) findViewById(R.id.tv_user_password);
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		tvGender = (TextView) findViewById(R.id.tv_gender);
		tvYearOfBeginGolf = (TextView) findViewById(R.id.tv_yearOfBeginGolf);
		tvHandicap = (TextView) findViewById(R.id.tv_handicap);
		btChangePassword = (Button) findViewById(R.id.bt_change_password);

		btSave = (Button) findViewById(R.id.bt_save);
		btSave.setOnClickListener(this);

		btReturn = (Button) findViewById(R.id.ib_result);

		tvAge = (TextView) findViewById(R.id.tv_age);
		tvStar = (TextView) findViewById(R.id.tv_star);
		tvClassify = (TextView) findViewById(R.id.tv_classify);
		tvMainCourse = (TextView) findViewById(R.id.tv_main_course);
		tvSign = (TextView) findViewById(R.id.tv_input_sign);
		tvHobby = (TextView) findViewById(R.id.tv_hobby);

		ivAlbumTwo = (ImageView) findViewById(R.id.iv_album_two);
		ivAlbumThree = (ImageView) findViewById(R.id.iv_album_three);
		ivAlbumFour = (ImageView) findViewById(R.id.iv_album_four);
		ivAlbumFive = (ImageView) findViewById(R.id.iv_album_five);
		ivAlbumSix = (ImageView) findViewById(R.id.iv_album_six);
		ivAlbumSeven = (ImageView) findViewById(R.id.iv_album_seven);
		ivAlbumEight = (ImageView) findViewById(R.id.iv_album_eight);

		ivAlbumTwo.setOnClickListener(this);
		ivAlbumThree.setOnClickListener(this);
		ivAlbumFour.setOnClickListener(this);
		ivAlbumFive.setOnClickListener(this);
		ivAlbumSix.setOnClickListener(this);
		ivAlbumSeven.setOnClickListener(this);
		ivAlbumEight.setOnClickListener(this);
	}

	/**
	 * Runs on the first tap of the Edit button: it hides the read-only text views, looks up and
	 * shows the edit widgets, wires their listeners and caps text lengths (nickname 12, main
	 * course 50, signature and hobby 100).
	 */
	private void setChangeLayout() {
		tvNickName.setVisibility(View.GONE);
		tvGender.setVisibility(View.GONE);
		tvHobby.setVisibility(View.GONE);
		tvMainCourse.setVisibility(View.GONE);
		tvSign.setVisibility(View.GONE);

		rlYearOfBeginGolf = (RelativeLayout) findViewById(R.id.rl_middle_YearOfBeginGolf);
		rlHandicap = (RelativeLayout) findViewById(R.id.rl_middle_handicap);
		etNickName = (EditText) findViewById(R.id.et_nickname);
		rgSelectGender = (RadioGroup) findViewById(R.id.rg_select_gender);
		rbMan = (RadioButton) findViewById(R.id.rb_man);
		rbWomen = (RadioButton) findViewById(R.id.rb_women);
		ImageView ivArrowRightOne = (ImageView) findViewById(R.id.iv_yearOfBeginGolf_arrow_right);
		ImageView ivArrowRightTwo = (ImageView) findViewById(R.id.iv_handicap_arrow_right);
		etHobby = (EditText) findViewById(R.id.et_hobby);

		ivArrowRightOne.setVisibility(View.VISIBLE);
		ivArrowRightTwo.setVisibility(View.VISIBLE);
		etNickName.setVisibility(View.VISIBLE);
		rgSelectGender.setVisibility(View.VISIBLE);
		btSave.setVisibility(View.VISIBLE);

		rlYearOfBeginGolf.setOnClickListener(this);
		rlHandicap.setOnClickListener(this);
		btSave.setOnClickListener(this);
		rgSelectGender.setOnCheckedChangeListener(this);
		limitEditTextLength(etNickName, 12);

		((RelativeLayout) findViewById(R.id.rl_classify))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_age)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_age_arrow_right)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.iv_classify_right_icon))
				.setVisibility(View.VISIBLE);

		etMainCourse = (EditText) findViewById(R.id.et_main_course);
		etSign = (EditText) findViewById(R.id.et_sign);
		etMainCourse.setVisibility(View.VISIBLE);
		etSign.setVisibility(View.VISIBLE);
		etHobby.setVisibility(View.VISIBLE);

		limitEditTextLength(etMainCourse, 50);
		limitEditTextLength(etSign, 100);
		limitEditTextLength(etHobby, 100);

		// Shows the add slot right after the last picture, so in edit mode the user can append one
		// more.
		fillAlbumThree(dc_User.picLists);
	}

	private void init() {

		// The listener passed here handles the profile-update response; album deletion uses a
		// separate DataUtil that reports to the activity's own OnLoadFinish.
		mDataUtil = new DataUtil(onLoadFinishListener);
		updDc_User = new UpdateDC_User();
		ChangeBean.copyToUpdateUser(dc_User, updDc_User);

		dialog = new Dialog(this, R.style.dialog);

		// Example: if today were the 10th of some month, maxDay and minDay would both be 10 and
		// only the year would differ (100 versus 12 years back). The picker starts at the youngest
		// allowed birthday until fillDatas loads a stored one.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -100);
		maxYear = c.get(Calendar.YEAR);
		maxMonth = c.get(Calendar.MONTH);
		maxDay = c.get(Calendar.DAY_OF_MONTH);

		Calendar cc = Calendar.getInstance();
		cc.add(Calendar.YEAR, -12);
		minYear = cc.get(Calendar.YEAR);
		minMonth = cc.get(Calendar.MONTH);
		minDay = cc.get(Calendar.DAY_OF_MONTH);

		initYear = minYear;
		initMonth = minMonth;
		initDay = minDay;
	}

	private void setListener() {
		btReturn.setOnClickListener(this);
		ivIcon.setOnClickListener(this);
		btChangePassword.setOnClickListener(this);
	}

	/**
	 * Tags the view with tag before loading (the album index for album slots). A bitmap that
	 * AsyncImageUtil returns at once is drawn right away; otherwise the callback draws it later.
	 * Both paths round the corners with radius 20 and clear the placeholder background.
	 */
	private void setIcon(int avatarId, final ImageView iv, final int tag,
			final int flag) {
		AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
		iv.setTag(tag);
		// Album slots pass flag 7; the avatar passes 0 and skips this call.
		if (flag == 7) {
			mAsyncImageUtil.loadUserThumb();
		}
		String imageUrl = UriUtil.getUriPicture(avatarId, 150);
		Bitmap bt = mAsyncImageUtil.loadBitmap(imageUrl,
				new AsyncImageUtil.BitmapCallback() {
					@Override
					public void imageLoaded(Bitmap bitmap, String imageUrl) {

						if (bitmap != null) {
							bitmap = UserBasiciInfoActivity
									.getRoundedCornerBitmap(bitmap, 20);
							iv.setImageBitmap(bitmap);
							iv.setBackgroundDrawable(null);
						}
					}

				});
		if (bt != null) {

			bt = getRoundedCornerBitmap(bt, 20);
			iv.setImageBitmap(bt);
			iv.setBackgroundDrawable(null);
		}
	}

	/**
	 * Fills the read-only profile views from dc_User; a gender other than "F" or "M" and a
	 * classify outside 0 to 6 leave their text views unchanged.
	 */
	private void fillDatas() {
		if (dc_User != null) {
			if (dc_User.avatarId != 0) {
				setIcon(dc_User.avatarId, ivIcon, dc_User.avatarId, 0);
			} else {
				ivIcon.setBackgroundResource(R.drawable.btn_iv_sign_in_selecter);
			}
			// The password comes from the application's user object, not from the bundle's
			// dc_User.
			tvUserPassWord.setText(mApplication.update_DC_User.Password);
			tvUserName.setText(dc_User.cellPhone);
			tvNickName.setText(dc_User.alias + "");
			if ("F".equals(dc_User.gender)) {
				tvGender.setText(getString(R.string.women));
			} else if ("M".equals(dc_User.gender)) {
				tvGender.setText(getString(R.string.man));
			}
			tvYearOfBeginGolf.setText(dc_User.yearOfBeginGolf + "");
			tvHandicap.setText(dc_User.handicap + "");

			// A birth time of 0 counts as unset, so age, star sign and the picker's starting date
			// keep their defaults.
			if (dc_User.lDateOfBirth != 0) {
				Calendar c = Calendar.getInstance();
				currentYear = c.get(Calendar.YEAR);
				String birth = DateUtil.getDateString(dc_User.lDateOfBirth,
						DateUtil.sdfyyyy_MM_dd);
				// Age counts whole years only: a birth year 30 below the current year shows 30
				// even if the birthday is still ahead this year.
				int age = currentYear - Integer.parseInt(birth.split("-")[0]);
				tvAge.setText(age + "");

				initYear = Integer.parseInt(birth.split("-")[0]);
				// The formatted month is one-based and the picker's is zero-based: a month part of
				// 06 stores initMonth 5. getAtomFromBirthday gets the one-based month back.
				initMonth = Integer.parseInt(birth.split("-")[1]) - 1;
				initDay = Integer.parseInt(birth.split("-")[2]);
				tvStar.setText(StringUtil
						.getAtomFromBirthday((initMonth + 1), initDay) + "");
			}

			switch (dc_User.classify) {
			case 0:
				tvClassify.setText(getString(R.string.classify_golf_hobbyist));
				break;
			case 1:
				tvClassify
						.setText(getString(R.string.classify_amateur_player));
				break;
			case 2:
				tvClassify.setText(getString(R.string.classify_amateur_coach));
				break;
			case 3:
				tvClassify.setText(getString(R.string.classify_profession_player));
				break;
			case 4:
				tvClassify
						.setText(getString(R.string.classify_profession_coach));
				break;
			case 5:
				tvClassify
						.setText(getString(R.string.classify_golf_profession));
				break;
			case 6:
				tvClassify.setText(getString(R.string.score_count_other));
				break;
			}
			tvMainCourse.setText(dc_User.hostCourses + "");
			tvHobby.setText(dc_User.hobby + "");
			tvSign.setText(dc_User.signature + "");

			fillAlbumTwo(dc_User.picLists);
		}
	}

	/**
	 * Copies the stored values into the edit widgets; setChangeLayout must have run first or the
	 * EditText fields are still null.
	 */
	private void fillDatasTwo() {
		if (dc_User != null) {
			etNickName.setText(dc_User.alias + "");

			// Checking the radio button fires onCheckedChanged, which also sets updDc_User.Gender.
			tvGender.setText(dc_User.gender + "");
			if ("M".equals(dc_User.gender)) {
				rbMan.setChecked(true);
			} else if ("F".equals(dc_User.gender)) {
				rbWomen.setChecked(true);
			}

			etMainCourse.setText(dc_User.hostCourses + "");
			etHobby.setText(dc_User.hobby + "");
			etSign.setText(dc_User.signature + "");
		}
	}

	/**
	 * Rebuilds the album after a deletion: every slot is cleared and untagged, slot two starts as
	 * the add button, and each picture i fills slot i and makes slot i+1 visible. Seven slots hold
	 * pictures 0 to 6; any further entries are ignored.
	 */
	private void fillAlbum(List<DC_PicList> list) {

		ivAlbumTwo.setVisibility(View.VISIBLE);
		ivAlbumThree.setVisibility(View.GONE);
		ivAlbumFour.setVisibility(View.GONE);
		ivAlbumFive.setVisibility(View.GONE);
		ivAlbumSix.setVisibility(View.GONE);
		ivAlbumSeven.setVisibility(View.GONE);
		ivAlbumEight.setVisibility(View.GONE);

		ivAlbumTwo.setBackgroundResource(R.drawable.sns_add);
		ivAlbumTwo.setImageDrawable(null);
		ivAlbumThree.setImageDrawable(null);
		ivAlbumFour.setImageDrawable(null);
		ivAlbumFive.setImageDrawable(null);
		ivAlbumSix.setImageDrawable(null);
		ivAlbumSeven.setImageDrawable(null);
		ivAlbumEight.setImageDrawable(null);

		ivAlbumTwo.setTag(null);
		ivAlbumThree.setTag(null);
		ivAlbumFour.setTag(null);
		ivAlbumFive.setTag(null);
		ivAlbumSix.setTag(null);
		ivAlbumSeven.setTag(null);
		ivAlbumEight.setTag(null);

		// For an empty list only slot two stays visible, as the add button.
		if (list != null && list.size() > 0) {
			DC_PicList dc_PicList;
			for (int i = 0; i < list.size(); i++) {
				dc_PicList = list.get(i);
				switch (i) {
				case 0:
					setIcon(dc_PicList.picId, ivAlbumTwo, i, 7);
					ivAlbumThree.setVisibility(View.VISIBLE);
					break;
				case 1:
					setIcon(dc_PicList.picId, ivAlbumThree, i, 7);
					ivAlbumFour.setVisibility(View.VISIBLE);
					break;
				case 2:
					setIcon(dc_PicList.picId, ivAlbumFour, i, 7);
					ivAlbumFive.setVisibility(View.VISIBLE);
					break;
				case 3:
					setIcon(dc_PicList.picId, ivAlbumFive, i, 7);
					ivAlbumSix.setVisibility(View.VISIBLE);
					break;
				case 4:
					setIcon(dc_PicList.picId, ivAlbumSix, i, 7);
					ivAlbumSeven.setVisibility(View.VISIBLE);
					break;
				case 5:
					setIcon(dc_PicList.picId, ivAlbumSeven, i, 7);
					ivAlbumEight.setVisibility(View.VISIBLE);
					break;
				case 6:
					setIcon(dc_PicList.picId, ivAlbumEight, i, 7);
					break;
				}
			}
		}
	}

	/**
	 * Read-only album layout: only slots that hold a picture are shown, each tagged with its list
	 * index. With a null or empty list nothing here changes.
	 */
	private void fillAlbumTwo(List<DC_PicList> list) {
		if (list != null && list.size() > 0) {
			ivAlbumTwo.setVisibility(View.GONE);
			ivAlbumThree.setVisibility(View.GONE);
			ivAlbumFour.setVisibility(View.GONE);
			ivAlbumFive.setVisibility(View.GONE);
			ivAlbumSix.setVisibility(View.GONE);
			ivAlbumSeven.setVisibility(View.GONE);
			ivAlbumEight.setVisibility(View.GONE);

			ivAlbumTwo.setImageDrawable(null);
			ivAlbumThree.setImageDrawable(null);
			ivAlbumFour.setImageDrawable(null);
			ivAlbumFive.setImageDrawable(null);
			ivAlbumSix.setImageDrawable(null);
			ivAlbumSeven.setImageDrawable(null);
			ivAlbumEight.setImageDrawable(null);

			ivAlbumTwo.setTag(null);
			ivAlbumThree.setTag(null);
			ivAlbumFour.setTag(null);
			ivAlbumFive.setTag(null);
			ivAlbumSix.setTag(null);
			ivAlbumSeven.setTag(null);
			ivAlbumEight.setTag(null);

			DC_PicList dc_PicList;
			for (int i = 0; i < list.size(); i++) {
				dc_PicList = list.get(i);
				switch (i) {
				case 0:
					setIcon(dc_PicList.picId, ivAlbumTwo, i, 7);
					ivAlbumTwo.setVisibility(View.VISIBLE);
					break;
				case 1:
					setIcon(dc_PicList.picId, ivAlbumThree, i, 7);
					ivAlbumThree.setVisibility(View.VISIBLE);
					break;
				case 2:
					setIcon(dc_PicList.picId, ivAlbumFour, i, 7);
					ivAlbumFour.setVisibility(View.VISIBLE);
					break;
				case 3:
					setIcon(dc_PicList.picId, ivAlbumFive, i, 7);
					ivAlbumFive.setVisibility(View.VISIBLE);
					break;
				case 4:
					setIcon(dc_PicList.picId, ivAlbumSix, i, 7);
					ivAlbumSix.setVisibility(View.VISIBLE);
					break;
				case 5:
					setIcon(dc_PicList.picId, ivAlbumSeven, i, 7);
					ivAlbumSeven.setVisibility(View.VISIBLE);
					break;
				case 6:
					setIcon(dc_PicList.picId, ivAlbumEight, i, 7);
					ivAlbumEight.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * Puts the add background on the slot at index list.size() and shows it. Example: three
	 * pictures fill slots two to four, so ivAlbumFive becomes the add slot. With seven or more
	 * pictures no slot is changed.
	 */
	private void fillAlbumThree(List<DC_PicList> list) {

		if (list != null && list.size() != 0) {

			int i = list.size();
			switch (i) {
			case 1:
				ivAlbumThree.setBackgroundResource(R.drawable.sns_add);
				ivAlbumThree.setVisibility(View.VISIBLE);
				break;
			case 2:
				ivAlbumFour.setBackgroundResource(R.drawable.sns_add);
				ivAlbumFour.setVisibility(View.VISIBLE);
				break;
			case 3:
				ivAlbumFive.setBackgroundResource(R.drawable.sns_add);
				ivAlbumFive.setVisibility(View.VISIBLE);
				break;
			case 4:
				ivAlbumSix.setBackgroundResource(R.drawable.sns_add);
				ivAlbumSix.setVisibility(View.VISIBLE);
				break;
			case 5:
				ivAlbumSeven.setBackgroundResource(R.drawable.sns_add);
				ivAlbumSeven.setVisibility(View.VISIBLE);
				break;
			case 6:
				ivAlbumEight.setBackgroundResource(R.drawable.sns_add);
				ivAlbumEight.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			ivAlbumTwo.setVisibility(View.VISIBLE);
		}

	}


	/**
	 * A slot whose tag is null is empty. In edit mode an empty slot opens the photo source dialog
	 * for a new picture, and a filled slot opens UpdateAlbumDialog, which answers through
	 * setSelectedData. In view mode a filled slot opens the album browser.
	 */
	public void selectPicForOrDeletePic(ImageView icon) {
		isSelectAlbum = true;
		if (isEditStatus) {
			currentClickedImageView = icon;
			if (currentClickedImageView.getTag() == null) {
				ShowDialog.showCropPhotoDialog(
						UserBasiciInfoActivity.this, dialog);
				// Zero ids tell the upload that the picture replaces nothing.
				map.put("OUPId", "0");
				map.put("OPId", "0");
			} else {
				selectItem = (Integer) icon.getTag();
				upDateAlbumDialog = new UpdateAlbumDialog(this, this);
				upDateAlbumDialog.showDialog();
			}
		} else {
			if (icon.getTag() != null) {
				selectItem = (Integer) icon.getTag();
				final ArrayList<Integer> list = new ArrayList<Integer>();
				if(dc_User.avatarId>0){
					list.add(dc_User.avatarId);
				}
				for(int i = 0; i < dc_User.picLists.size(); i++){
					list.add(dc_User.picLists.get(i).picId);
				}
				Bundle bundle = new Bundle();
				bundle.putIntegerArrayList("album", list);
				// The browser list puts the avatar first when there is one, so pages shift by one.
				// Example: with an avatar, tapping the slot tagged 2 opens page 3.
				bundle.putInt("currentPage", dc_User.avatarId > 0 ? selectItem + 1 : selectItem);
				goToOthers(BrowseAlbumActivity.class, bundle);
			}
		}
	}

	/**
	 * Dispatches all taps by view id; edit-only rows such as age, classify, handicap and year of
	 * beginning golf get listeners only after setChangeLayout.
	 */
	@Override
	public void onClick(View v) {

		// Both the year-of-beginning-golf list and the handicap list below are built from this
		// same handicap array.
		String[] yearOfBeginGolfArray = getResources().getStringArray(
				R.array.handicap);

		switch (v.getId()) {
		case R.id.ib_result:

			// isEdit is false outside edit mode, so in view mode the screen just finishes.
			if (isEdit()) {
				showSaveDialog();
			} else {
				this.finish();
			}
			// Runs whether the screen finishes or shows the dialog, so album changes reach the
			// application's user object either way.
			mApplication.update_DC_User.PicLists = dc_User.picLists;
			break;
		// Cancel button inside UpdateAlbumDialog; upDateAlbumDialog is set only after a filled
		// slot was tapped in edit mode.
		case R.id.ll_cancel:
			upDateAlbumDialog.cancel();
			break;
		case R.id.bt_save:

			// The button's caption decides the action: while it reads Edit, the tap only switches
			// to edit mode and relabels the button. Every later tap saves.
			if(btSave.getText().toString().equals(getString(R.string.edit))){
				isEditStatus = true;
				setChangeLayout();
				fillDatasTwo();
				btSave.setText(getString(R.string.btn_save));
				return;
			}
			
			saveInfo();
			break;
		case R.id.rl_classify:
			String[] array = getResources().getStringArray(
					R.array.user_classify);
			// Every entry except the last is offered; an array of n entries gives n-1 options.
			List<String> mlist = new ArrayList<String>();
			for (int i = 0; i < array.length; i++) {
				if (i < array.length - 1) {
					mlist.add(array[i]);
				}
			}
			// This local selectItem is separate from the field: it is only the list row
			// preselected in the dialog.
			int selectItem = 1;
			ListDialog ClassifyDialog = new ListDialog(this, mlist, selectItem);
			ClassifyDialog.setTypeName(getString(R.string.grade_one));
			ClassifyDialog.setmListener(new OnDialogSelectListener() {

				@Override
				public void setSelectedData(Object obj) {

					DataInfo dataInfo = (DataInfo) obj;
					tvClassify.setText(dataInfo.getContent());
					// Only updDc_User.Classify changes here; isEdit compares it with
					// dc_User.classify to detect an edit.
					updDc_User.Classify = dataInfo.getPosition();
				}
			});
			ClassifyDialog.showDialog();
			break;
		case R.id.iv_user_icon:
			map.put("OUPId", "0");
			map.put("OPId", "0");
			// Marks the next crop result as an avatar for onActivityResult request 3.
			isSelectAlbum = false;
			ShowDialog.showCropPhotoDialog(UserBasiciInfoActivity.this,
					dialog);
			break;

		case R.id.iv_album_two:
			selectPicForOrDeletePic(ivAlbumTwo);
			break;
		case R.id.iv_album_three:
			selectPicForOrDeletePic(ivAlbumThree);
			break;
		case R.id.iv_album_four:
			selectPicForOrDeletePic(ivAlbumFour);
			break;
		case R.id.iv_album_five:
			selectPicForOrDeletePic(ivAlbumFive);
			break;
		case R.id.iv_album_six:
			selectPicForOrDeletePic(ivAlbumSix);
			break;
		case R.id.iv_album_seven:
			selectPicForOrDeletePic(ivAlbumSeven);
			break;
		case R.id.iv_album_eight:
			selectPicForOrDeletePic(ivAlbumEight);
			break;

		case R.id.bt_change_password:
			goToOthersForResult(ChangePasswordActivity.class, null, 4);
			break;

		case R.id.rl_age:
			// Captured once per tap, so the age shown is this year minus the chosen year, with no
			// allowance for month or day.
			final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int selectYear,
						int selectMonth, int selectDay) {

					if (inputAge(selectYear, selectMonth, selectDay)) {
						initYear = selectYear;
						initMonth = selectMonth;
						initDay = selectDay;
						tvAge.setText(currentYear - selectYear + "");
						tvStar.setText(StringUtil.getAtomFromBirthday(
								(initMonth + 1), initDay));
					} else {
						Toast.makeText(UserBasiciInfoActivity.this,
								getString(R.string.please_select_age),
								Toast.LENGTH_SHORT).show();
					}
				}
			};

			// Opens on the stored or default birthday; inputAge rejects choices outside the
			// allowed range with a toast and keeps the old fields.
			DatePickerDialog year = new DatePickerDialog(
					new ContextThemeWrapper(this, R.style.dialog), listener,
					initYear, initMonth, initDay);
			year.show();

			break;
		// The selection only changes the text view; saveInfo and isEdit later parse it with
		// Integer.parseInt, so the array entries must be integer text.
		case R.id.rl_middle_YearOfBeginGolf:
			List<String> listOne = new ArrayList<String>();
			for (int i = 0; i < yearOfBeginGolfArray.length; i++) {
				listOne.add(yearOfBeginGolfArray[i]);
			}
			ListDialog dialogOne = new ListDialog(this, listOne, 0);
			dialogOne.setTypeName(getString(R.string.dialog_yearOFBeginGolf));
			OnDialogSelectListener listenerOne = new OnDialogSelectListener() {

				@Override
				public void setSelectedData(Object obj) {

					DataInfo dataInfo = (DataInfo) obj;
					tvYearOfBeginGolf.setText(dataInfo.getContent());
				}
			};
			dialogOne.setmListener(listenerOne);
			dialogOne.showDialog();
			break;
		// Same list as the year-of-beginning-golf row; the choice is only written to tvHandicap.
		case R.id.rl_middle_handicap:
			List<String> listTwo = new ArrayList<String>();
			for (int i = 0; i < yearOfBeginGolfArray.length; i++) {
				listTwo.add(yearOfBeginGolfArray[i]);
			}
			ListDialog dialogTwo = new ListDialog(this, listTwo, 0);
			dialogTwo.setTypeName(getString(R.string.dialog_handicap));
			OnDialogSelectListener listenerTwo = new OnDialogSelectListener() {

				@Override
				public void setSelectedData(Object obj) {

					DataInfo dataInfo = (DataInfo) obj;
					tvHandicap.setText(dataInfo.getContent());
				}
			};
			dialogTwo.setmListener(listenerTwo);
			dialogTwo.showDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true when the nickname is invalid: shorter than 2 characters after trimming, or
	 * containing "9015". Each case shows its own toast.
	 */
	private boolean checkNickName() {
		boolean result = false;
		String nickName = etNickName.getText().toString().trim();
		if (nickName.length() < 2) {
			Toast.makeText(this, getString(R.string.check_nickname_length),
					Toast.LENGTH_SHORT).show();
			result = true;
		} else if (nickName.contains("9015")) {
			Toast.makeText(this, getString(R.string.special_alias),
					Toast.LENGTH_LONG).show();
			result = true;
		}
		return result;
	}

	/**
	 * Any checked id other than the man button records "F".
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == rbMan.getId()) {
			updDc_User.Gender = new String("M");
		} else {
			updDc_User.Gender = new String("F");
		}
	}

	/**
	 * Request codes: 1 carries a picked image URI in the intent, 2 reads the image written to
	 * temp.jpg in external storage, both of which go on to cropping; 3 receives the cropped bitmap
	 * through mApplication.bitmap; 4 returns from the password screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Uri uri = getCropImageUri();
		switch (requestCode) {

		case 1:
			if (data != null && data.getData() != null) {
				
				ShowDialog.startCropImage(this, data.getData());

			}
			break;

		case 2:
			File temp = new File(
					Environment.getExternalStorageDirectory() + "/temp.jpg");

			if (resultCode == RESULT_OK && uri != null && temp != null) {
				ShowDialog.startCropImage(this, Uri.fromFile(temp));
			}
			break;

		case 3:
			// mApplication.bitmap is shared with the crop step and recycled in onDestroy.
			if (mApplication.bitmap != null) {

				// The avatar is resized with limit 300 and album pictures with 640, both with the
				// same byte cap. The map entries are set before the loader starts because
				// onCreateLoader reads them.
				if (!isSelectAlbum) {
					bitmapBytes = StringUtil.revitionImageSize(
							mApplication.bitmap, 300, 204800);
					ivIcon.setImageBitmap(mApplication.bitmap);
					url = UriUtil.postUploadAvatar("png");
					map.put("Uid", String.valueOf(mApplication
							.update_DC_User.CustomerId));
					map.put("Pwd", mApplication.update_DC_User.Password);
					mMyProgressBar.show("");
					getSupportLoaderManager()
							.restartLoader(0, null, UserBasiciInfoActivity.this);
				} else {
					// getBitmap starts the album upload; the rounded preview is shown at once, but
					// the slot's tag is only set when the upload succeeds.
					bitmapBytes = StringUtil.revitionImageSize(
							mApplication.bitmap, 640, 204800);
					getBitmap(mApplication.bitmap);
					Bitmap bt = getRoundedCornerBitmap(
							mApplication.bitmap, 20);
					currentClickedImageView.setImageBitmap(bt);
				}

			}

			break;

		case 4:
			if (data != null) {

				// Only a returned bundle with a non-null newPassword changes the displayed
				// password; saveInfo later sends that text.
				String str = data.getBundleExtra(PARAM_INTENT).getString("newPassword");
				if (str != null)
					tvUserPassWord.setText(str);

			}
			break;
		}

	}

	/**
	 * Loader 0 uploads the avatar using the url, map and bitmapBytes set in onActivityResult just
	 * before restartLoader.
	 */
	@Override
	public Loader<Picture> onCreateLoader(int id, Bundle args) {
		return new UploadPhotoLoader(UserBasiciInfoActivity.this, url,
				baseParams, map, bitmapBytes);
	}

	/**
	 * On success the new picture id goes to both the application user and updDc_User; the progress
	 * bar closes even when the upload failed.
	 */
	@Override
	public void onLoadFinished(Loader<Picture> loader, Picture picture) {
		if (picture != null) {
			mApplication.update_DC_User.AvatarId = picture.pictureId;

			updDc_User.AvatarId = picture.pictureId;
		}
		mMyProgressBar.dismiss();
	}

	@Override
	public void onLoaderReset(Loader<Picture> loader) {

	}

	/**
	 * Handles the profile update posted by saveInfo. Only a result with Code 0 for
	 * IF_ID_USER_UPDATE has an effect: it queues a toast, makes updDc_User the application's user
	 * and returns to the calling screen with request code 2.
	 */
	DataUtil.OnLoadFinishListener onLoadFinishListener = new DataUtil.OnLoadFinishListener() {

		@Override
		public void OnLoadFinish(String webMethCode, JasonResult jasonResult) {

			Message msg = Message.obtain();
			msg.what = 1;
			if (jasonResult != null && jasonResult.Code == 0) {
				if (DataUtil.IF_ID_USER_UPDATE.equals(webMethCode)) {
					msg.obj = getString(R.string.change_success);
					handler.sendMessage(msg);
					mApplication.update_DC_User = updDc_User;
					if (sinceCommunity) {
						backForResult(SNSCommunityActivity.class, null, 2);
					}else if(sinceUserDetail){
						backForResult(SNSUserDetailActivity.class, null, 2);
					}else{
						backForResult(LoginAfterActivity.class, null, 2);
					}
					// By now update_DC_User is updDc_User, so the album list is stored on that
					// object.
					mApplication.update_DC_User.PicLists = dc_User.picLists;

					
				}
			}

		}

	};

	/**
	 * Runs on a new thread because SyncBuddy and postBuddy do blocking work. The buddy is marked
	 * synced only when the server answers with Code 0. buddyManageUtil must already be set, which
	 * saveInfo does before calling here.
	 */
	public void uploadBuddy(final String buddyID, final String pwd) {
		new Thread() {

			@Override
			public void run() {
				DC_Buddy buddy = buddyManageUtil.SyncBuddy(buddyID, pwd);
				DataUtil dataUtil = new DataUtil();
				JasonResult jasonResult = dataUtil.postBuddy(baseParams, buddy);
				if (jasonResult != null) {
					if (jasonResult != null && jasonResult.Code == 0) {
						SC_BDOpStatus status = new SC_BDOpStatus();
						status.buddyID = buddyID;
						status.status = true;
						buddyManageUtil.updateBuddyState(status);
					}
				}
			}

		}.start();
	}

	/**
	 * Returns true when a birthday is set (LDateOfBirth not 0); unlike checkNickName, true means
	 * valid.
	 */
	private boolean checkupAge() {
		boolean result = false;
		if (updDc_User.LDateOfBirth == 0) {
			Toast.makeText(this, getString(R.string.setting_age),
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}


	// accepts only birthdays between 100 and 12 years ago
	private boolean inputAge(int selectyear, int selectmonth, int selectday) {
		// The range is inclusive at both ends and only the boundary years need month and day
		// checks. Example: in the earliest year, a month after maxMonth passes and an earlier
		// month fails; in the latest year, a month before minMonth passes.
		boolean isFlag = true;
		if (selectyear > minYear || selectyear < maxYear) {
			isFlag = false;
		} else if (selectyear == minYear) {
			if (selectmonth > minMonth) {
				isFlag = false;
			} else if (selectmonth == minMonth) {
				if (selectday > minDay) {
					isFlag = false;
				} else {
					isFlag = true;
				}
			} else {
				isFlag = true;
			}
		} else if (selectyear == maxYear) {
			if (selectmonth > maxMonth) {
				isFlag = true;
			} else if (selectmonth == maxMonth) {
				if (selectday < maxDay) {
					isFlag = false;
				} else {
					isFlag = true;
				}
			} else {
				isFlag = false;
			}
		} else {
			isFlag = true;
		}
		return isFlag;
	}

	/**
	 * Writes the cached thumbnail (tag 7) and large copy (tag 8) on a background thread. The final
	 * message has no obj, so the handler shows no toast.
	 */
	public void copyLargePicAndThumbPic(final int picID) {

		new Thread() {
			@Override
			public void run() {
				copyFile(7, picID);
				copyFile(8, picID);
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * Does nothing without an SD card. An existing file for the id is deleted and recreated, a tag
	 * other than 7 or 8 leaves it empty, and any I/O error is only printed.
	 */
	public void copyFile(int tag, int mPicId) {
		if (StringUtil.isHasSDCard()) {
			File f = new File(FileCacheUtil.getPicsFileDir(tag));
			if (!f.exists()) {
				f.mkdirs();
			}
			String picPath = FileCacheUtil.getPicFilePath(mPicId + "", tag);
			File file = new File(picPath);
			try {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				try {
					if (tag == 7) {
						fos.write(thumbBytes, 0, thumbBytes.length);
					} else if (tag == 8) {

						fos.write(photoBytes, 0, photoBytes.length);
					}
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Prepares the album payloads and starts the upload. Portrait images (width below height) get
	 * a higher byte cap for the large copy than landscape ones; the thumbnail settings are the
	 * same. A null bitmap gives an empty payload and leaves thumbBytes as it was.
	 */
	protected void getBitmap(Bitmap bitmap) {
		if (bitmap != null) {

			if (bitmap.getWidth() < bitmap.getHeight()) {
				photoBytes = StringUtil.revitionImageSize(bitmap, 640, 307200);
				thumbBytes = StringUtil.revitionImageSize(bitmap, 150, 102400);
			} else {
				photoBytes = StringUtil.revitionImageSize(bitmap, 640, 204800);
				thumbBytes = StringUtil.revitionImageSize(bitmap, 150, 102400);
			}
		} else {
			photoBytes = new byte[0];
		}
		BitmapFactory.decodeByteArray(new byte[0], 0, 0);
		map.put("Uid",
				String.valueOf(mApplication.update_DC_User.CustomerId));
		map.put("Pwd", mApplication.update_DC_User.Password);
		if (isFirstByUploadAlbum) {
			getSupportLoaderManager().initLoader(1, null, myLoader);
			isFirstByUploadAlbum = false;
		} else {
			getSupportLoaderManager().restartLoader(1, null, myLoader);
		}
	}

	/**
	 * Loader 1 uploads photoBytes with the current map. onCreateLoader shows the progress bar and
	 * onLoadFinished hides it, so each restart pairs one show with one hide.
	 */
	LoaderManager.LoaderCallbacks<AlbumPic> myLoader = new LoaderManager.LoaderCallbacks<AlbumPic>() {
		@Override
		public Loader<AlbumPic> onCreateLoader(int id, Bundle args) {
			handler.sendEmptyMessage(2);
			return new UpLoadAlbumLoader(UserBasiciInfoActivity.this,
					baseParams, map, photoBytes);
		}

		@Override
		public void onLoadFinished(Loader<AlbumPic> loader, AlbumPic albumPic) {
			handler.sendEmptyMessage(3);
			if (albumPic != null) {
				if (dc_User.picLists == null)
					dc_User.picLists = new ArrayList<DC_PicList>();
				DC_PicList picList = new DC_PicList();
				picList.picId = albumPic.picId;
				picList.uPicId = albumPic.uPicId;
				// A new picture is appended and the tapped slot gets its index, so tapping it
				// again opens the edit dialog. A replacement swaps the entry at selectItem in
				// place and keeps the slot's tag.
				if (!isUpdateAlbum) {

					dc_User.picLists.add(picList);
					currentClickedImageView.setTag(dc_User.picLists.size()-1);
					fillAlbumThree(dc_User.picLists);
				} else {
					isUpdateAlbum = false;
					dc_User.picLists.remove(selectItem);
					dc_User.picLists.add(selectItem, picList);
				}
				Toast.makeText(UserBasiciInfoActivity.this,
						getString(R.string.upload_success), Toast.LENGTH_SHORT)
						.show();

				// Caches the uploaded bytes under the server's picture id so the album can be
				// shown without downloading it again.
				copyLargePicAndThumbPic(albumPic.picId);

			}
		}

		@Override
		public void onLoaderReset(Loader<AlbumPic> loader) {

		}
	};

	/**
	 * Answers UpdateAlbumDialog for the slot at selectItem: 1 replaces the picture (the next
	 * upload carries the old ids and sets isUpdateAlbum), and 2 asks the server to delete it, with
	 * the progress bar shown until OnLoadFinish.
	 */
	@Override
	public void setSelectedData(Object obj) {
		DataUtil dataUtil = new DataUtil(this);
		if (obj != null) {
			int i = (Integer) obj;
			if (i == 1) {
				isSelectAlbum = true;
				map.put("OUPId", dc_User.picLists.get(selectItem).uPicId
						+ "");
				map.put("OPId", dc_User.picLists.get(selectItem).picId
						+ "");
				ShowDialog.showCropPhotoDialog(UserBasiciInfoActivity.this,
						dialog);
				isUpdateAlbum = true;
			} else if (i == 2) {
				DC_PicList dp = dc_User.picLists.get(selectItem);
				handler.sendEmptyMessage(2);
				dataUtil.getDelAlbum(dp.uPicId, baseParams);
			}
		}
	}

	/**
	 * Only a confirmed album deletion sends message 4, which removes the entry; every other
	 * outcome just closes the progress bar.
	 */
	@Override
	public void OnLoadFinish(String webMethCode, JasonResult jasonResult) {
		if (jasonResult != null) {

			if (jasonResult.Code == 0 && DataUtil.IF_ID_DEL_ALBUM.equals(webMethCode)) {
				handler.sendEmptyMessage(4);
			} else {
				handler.sendEmptyMessage(3);
			}
		} else {
			handler.sendEmptyMessage(3);
		}

	}

	/**
	 * Paints an opaque rounded rectangle, then draws the bitmap with SRC_IN, which keeps source
	 * pixels only where the rectangle was painted. The corners outside the radius stay
	 * transparent, and the rectangle's colour never shows because only its alpha counts.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Bitmap localBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas localCanvas = new Canvas(localBitmap);
		Paint localPaint = new Paint();

		Rect localRect = new Rect(0, 0, width, height);

		RectF localRectF = new RectF(localRect);

		localPaint.setAntiAlias(true);

		localCanvas.drawARGB(0, 0, 0, 0);
		localPaint.setColor(0xff424242);
		localCanvas.drawRoundRect(localRectF, roundPx, roundPx, localPaint);

		localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		localCanvas.drawBitmap(bitmap, localRect, localRect, localPaint);

		return localBitmap;
	}

	/**
	 * Checks run in this order, each stopping the save with a toast: empty nickname or phone,
	 * invalid nickname, missing gender, missing birthday, and (only when opened from the community
	 * screen) missing avatar. Only then is updDc_User filled from the views and posted.
	 */
	private void saveInfo() {
		String nickname = etNickName.getText().toString().trim();
		String password = tvUserPassWord.getText().toString().trim();
		String cellphone = tvUserName.getText().toString().trim();
		
		if(nickname.equals("") || cellphone.equals("")){
			Toast.makeText(this, R.string.must_input, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A non-empty age view means a birthday was loaded or picked. isEdit uses the same
		// formula, plus one, so its comparison with dc_User.lDateOfBirth matches what is saved.
		if (StringUtil.isNotNull(tvAge.getText().toString())) {
			// initMonth is zero-based
			String birth = initYear + "-" + (initMonth + 1) + "-" + initDay;
			updDc_User.LDateOfBirth = DateUtil.getDate(birth,
					DateUtil.sdfyyyy_MM_dd) + 1;
		}
		if (!checkNickName()) {
			if (!StringUtil.isNotNull(updDc_User.Gender.trim())) {
				Toast.makeText(this, getString(R.string.please_select_gender),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (checkupAge()) {
				// This check reads the application's avatar id, which onLoadFinished updates as
				// soon as an avatar upload succeeds.
				if (sinceCommunity&&mApplication.update_DC_User.AvatarId == 0) {
					Toast.makeText(this, getString(R.string.please_setting_avatar),
							Toast.LENGTH_SHORT).show();
					return;
				}
				updDc_User.CellPhone = cellphone;
				updDc_User.Password = password;
				updDc_User.Alias = nickname;
				// Both views hold list entries or stored integers; text that is not an integer
				// would throw here.
				updDc_User.Handicap = Integer.parseInt(tvHandicap.getText()
						.toString().trim());
				updDc_User.YearOfBeginGolf = Integer.parseInt(tvYearOfBeginGolf
								.getText().toString().trim());
				updDc_User.Hobby = etHobby.getText().toString().trim();
				updDc_User.Signature = etSign.getText()
						.toString().trim();
				updDc_User.HostCourses = etMainCourse.getText()
						.toString().trim();

				// The result arrives in onLoadFinishListener; the buddy update below runs right
				// away without waiting for it.
				mDataUtil.postUserUpdate(updDc_User, baseParams);
				buddyManageUtil = new BuddyManageUtil(this);
				String buddyID = buddyManageUtil.findBuddyID(updDc_User
						.CustomerId + "");
				if (StringUtil.isNotNull(buddyID)) {
					DC_Buddy dc_Buddy = buddyManageUtil.findBuddyByID(buddyID);
					// The buddy is changed only when the nickname differs from its stored name. It
					// is marked unsynced with Op 2 and a timestamp, then uploaded in the
					// background.
					if (!nickname.equals(dc_Buddy.Name)) {
						
						BuddyInfo buddyInfo = new BuddyInfo();
						buddyInfo.Synced = false;
						buddyInfo.Op = 2;
						buddyInfo.UpdatedOn = DateUtil
								.getDate_yyyy_MM_dd_HH_mm_ss();
						buddyInfo.BuddyID = buddyID;
						buddyInfo.Name = nickname;
						buddyManageUtil.updateBuddyNameByID(buddyInfo);
						uploadBuddy(buddyID, mApplication.update_DC_User
								.Password);
					}
				}
			}

		}
	}


	/**
	 * Stores the album list before anything else so it is kept whether the dialog opens or the
	 * screen closes.
	 */
	@Override
	public void onBackPressed() {
		mApplication.update_DC_User.PicLists = dc_User.picLists;
		if (isEdit()) {
			showSaveDialog();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Reports unsaved changes only in edit mode. Fields are compared with the values loaded into
	 * dc_User, and the first difference ends the check.
	 */
	private boolean isEdit() {
		boolean result = false;

		if (isEditStatus) {
			String nickname = etNickName.getText().toString().trim();
			int handicap = Integer.parseInt(tvHandicap.getText().toString()
					.trim());
			int yearOfBeginGolf = Integer.parseInt(tvYearOfBeginGolf.getText()
					.toString().trim());
			String hobby = etHobby.getText().toString().trim();
			String signature = etSign.getText()
					.toString().trim();
			String hostCourses = etMainCourse.getText()
					.toString().trim();
			int classify = updDc_User.Classify;
			String gender = updDc_User.Gender;
			long lDateOfBirth = 0;

			// Same birth computation as saveInfo. A birthday that was never set stays 0 and is not
			// treated as a change.
			if (StringUtil.isNotNull(tvAge.getText().toString())) {
				// initMonth is zero-based
				String birth = initYear + "-" + (initMonth + 1) + "-" + initDay;
				lDateOfBirth = (DateUtil
						.getDate(birth, DateUtil.sdfyyyy_MM_dd) + 1);
			}

			if (!nickname.equals(dc_User.alias)) {
				result = true;
			} else if (handicap != dc_User.handicap) {
				result = true;
			} else if (yearOfBeginGolf != dc_User.yearOfBeginGolf) {
				result = true;
			} else if (!hobby.equals(dc_User.hobby)) {
				result = true;
			} else if (!signature.equals(dc_User.signature)) {
				result = true;
			} else if (!hostCourses.equals(dc_User.hostCourses)) {
				result = true;
			} else if (classify != dc_User.classify) {
				result = true;
			} else if (!gender.equals(dc_User.gender)) {
				result = true;
			} else if (lDateOfBirth != dc_User.lDateOfBirth
					&& lDateOfBirth != 0) {
				result = true;
			}

		}
		return result;
	}

	/**
	 * Saving does not close the screen itself; it closes through backForResult only after the
	 * update succeeds. Cancel drops the edits and finishes.
	 */
	public void showSaveDialog() {
		String msg = getString(R.string.hint_save_user_info);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.dialog));
		builder.setTitle(R.string.alert_dialog_title);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.bt_sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveInfo();
					}
				});
		builder.setNegativeButton(R.string.bt_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UserBasiciInfoActivity.this.finish();
					}
				});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Frees the shared crop bitmap so a later screen does not see a stale image.
	 */
	@Override
	protected void onDestroy() {
		if (mApplication.bitmap != null) {
			mApplication.bitmap.recycle();
			mApplication.bitmap = null;
			System.gc();
		}
		super.onDestroy();
	}
}
