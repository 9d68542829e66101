/*
 * Gives the second registration page: nickname, signature, gender, avatar and birth date. It keeps
 * the birth date inside a window running from 100 years ago to 12 years ago. init works out both
 * limits from today and starts the picker at the later limit. Date picks are checked by inputAge
 * before they replace the stored date. checkup reads the text fields, builds lDateOfBirth from the
 * stored date and checks the rest. bitmap and bitmapBytes are not assigned in this class, so the
 * avatar check passes only after a caller has set both.
 */
package com.solrenor.fragment.manage;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseFragment;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.util.Calendar;

/**
 * 注册引导页 第二页
 * 
 */
public class RegisterGuideTwoFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener {

	public String alias;// 昵称
	/**
	 * Written by checkup before any check runs, so it also changes when the check fails.
	 */
	public long lDateOfBirth;// 出生日期
	/**
	 * Stays null until a radio button is chosen, after which it is "M" or "F".
	 */
	public String gender;// 性别
	public String sign;
	public ImageView ivUserIcon;// 用户头像
	public Bitmap bitmap;
	public byte[] bitmapBytes;
	public int classify;
	private RelativeLayout rlSelectAge;
	private EditText etAlias;
	private EditText etSign;
	private TextView tvAge;
	private RadioGroup rgGender;

	/**
	 * The last accepted birth date, using Calendar's 0-based months; it also sets where the picker
	 * opens.
	 */
	private int initYear;
	private int initMonth;
	private int initDay;
	/**
	 * The "max" fields hold the earliest allowed date, 100 years back, and the "min" fields hold
	 * the latest, 12 years back.
	 */
	private int maxYear;// 年龄筛选 最大年月日
	private int maxMonth;
	private int maxDay;
	private int minYear;// 年龄筛选 最小年月日
	private int minMonth;
	private int minDay;
	private int currentYear;
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_guide_two, container,
				false);
		setLayout(view);
		init();
		return view;
	}

	private void init() {
		Calendar max = Calendar.getInstance();
		max.add(Calendar.YEAR, -100);
		maxYear = max.get(Calendar.YEAR);
		maxMonth = max.get(Calendar.MONTH);
		maxDay = max.get(Calendar.DAY_OF_MONTH);
		Calendar min = Calendar.getInstance();
		// Read before the 12-year subtraction, so it holds this year and is used for the age shown
		// on screen.
		currentYear = min.get(Calendar.YEAR);
		min.add(Calendar.YEAR, -12);
		minYear = min.get(Calendar.YEAR);
		minMonth = min.get(Calendar.MONTH);
		minDay = min.get(Calendar.DAY_OF_MONTH);

		// The default birth date is the latest allowed date, so the age label starts at 12.
		initYear = minYear;
		initMonth = minMonth;
		initDay = minDay;
		// Created once and passed again to the crop-photo dialog on each avatar tap.
		dialog = new Dialog(getActivity(), R.style.dialog);
		// The age is the year difference only, so months and days are ignored.
		tvAge.setText(String.valueOf(currentYear - initYear));
	}

	private void setLayout(View view) {
		ivUserIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
		etAlias = ((EditText) view.findViewById(R.id.et_alias));
		etSign = ((EditText) view.findViewById(R.id.et_sign));
		rgGender = (RadioGroup) view.findViewById(R.id.rg_select_gender);
		rgGender.setOnCheckedChangeListener(this);
		rlSelectAge = (RelativeLayout) view.findViewById(R.id.rl_select_age);
		tvAge = (TextView) view.findViewById(R.id.tv_age);
		limitEditTextLength(etAlias, 12);
		rlSelectAge.setOnClickListener(this);
		ivUserIcon.setOnClickListener(this);
		limitEditTextLength(etSign, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_icon:
			ShowDialog.showCropPhotoDialog(getActivity(), dialog);
			break;
		case R.id.rl_select_age:
			selectAge();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_man:
			gender = "M";
			break;
		case R.id.rb_women:
			gender = "F";
			break;
		default:
			break;
		}
	}

	/** 选取出生年月日 **/
	private void selectAge() {
		DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// A rejected date leaves the stored date and the label unchanged and only shows a
				// toast.
				if (inputAge(year, monthOfYear, dayOfMonth)) {
					initYear = year;
					initMonth = monthOfYear;
					initDay = dayOfMonth;
					tvAge.setText(String.valueOf(currentYear - year));
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.please_select_age),
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		DatePickerDialog dateDialog = new DatePickerDialog(
				new ContextThemeWrapper(getActivity(), R.style.dialog),
				dateSetListener, initYear, initMonth, initDay);
		dateDialog.show();
	}

	/** 年龄筛选 **/
	private boolean inputAge(int selectYear, int selectMonth, int selectDay) {
		boolean isFlag;
		// Both ends of the range are included. For example, if today is the 10th of month M in
		// year Y, the 10th of M in Y-12 is accepted and the 11th is not. Likewise the 10th of M in
		// Y-100 is accepted and the 9th is not. Years strictly between the two limits are always
		// accepted.
		if (selectYear <= minYear && selectYear >= maxYear) {
			if (selectYear == minYear) {
				if (selectMonth > minMonth) {
					isFlag = false;
				} else if (selectMonth == minMonth) {
					if (selectDay > minDay) {
						isFlag = false;
					} else {
						isFlag = true;
					}
				} else {
					isFlag = true;
				}
			} else if (selectYear == maxYear) {
				if (selectMonth > maxMonth) {
					isFlag = true;
				} else if (selectMonth == maxMonth) {
					if (selectDay >= maxDay) {
						isFlag = true;
					} else {
						isFlag = false;
					}
				} else {
					isFlag = false;
				}
			} else {
				isFlag = true;
			}
		} else {
			isFlag = false;
		}
		return isFlag;
	}

	/**
	 * Works like the length limiter on the first registration page: it trims the character before
	 * the cursor once the text grows past the limit.
	 */
	protected void limitEditTextLength(EditText et, final int length) {
		et.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			int num = length;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = et.getSelectionStart();
				selectionEnd = et.getSelectionEnd();
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					et.setText(s);
					et.setSelection(tempSelection);
				}
			}
		});
	}

	/** 验证是否合规则 **/
	public boolean checkup() {
		// The checks run in a fixed order and only the first failing rule shows a toast. The
		// public alias, sign and lDateOfBirth are still written each time.
		boolean isSatisfy = false;
		sign = etSign.getText().toString().trim();
		alias = etAlias.getText().toString().trim();
		// Calendar months are 0-based; the date string needs 1-based months
		String dateOfBirth = initYear + "-" + (initMonth + 1) + "-" + initDay
				+ " 0:0:0";
		// For example, a stored date in year Y with initMonth 0 and initDay 5 becomes the string
		// "Y-1-5 0:0:0" before parsing.
		lDateOfBirth = DateUtil.getDate(dateOfBirth,
				DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
		if (!StringUtil.isNotNull(alias)) {
			Toast.makeText(getActivity(),
					getString(R.string.please_input_nickname),
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(gender)) {
			Toast.makeText(getActivity(),
					getString(R.string.please_select_gendar),
					Toast.LENGTH_SHORT).show();
		} else if (bitmap == null || bitmapBytes == null) {
			Toast.makeText(getActivity(),
					getString(R.string.please_upload_avatar),
					Toast.LENGTH_SHORT).show();
		} else if (alias.length()<2) {
			Toast.makeText(getActivity(),
					getString(R.string.check_nickname_length),
					Toast.LENGTH_LONG).show();
		} else if (alias.contains("9015")) {
			Toast.makeText(getActivity(),
					getString(R.string.special_alias),
					Toast.LENGTH_SHORT).show();
		} else {
			isSatisfy = true;
		}
		return isSatisfy;
	}

}
