/*
 * Gives the first registration page: a phone number, a password and a password confirmation, each
 * capped in length as it is typed. isSatisfy checks the three fields in a fixed order, shows a
 * toast for the first rule that fails and returns false. When every rule passes, the trimmed phone
 * number and password are kept in the public fields for the caller. Those fields are set at the
 * start of each call, so they can hold rejected input after a failed check.
 */
package com.solrenor.fragment.manage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseFragment;
import com.solrenor.utils.StringUtil;

/**
 * 注册引导页第一页
 * 
 */
public class RegisterGuideFirstFragment extends BaseFragment {

	public EditText etPhoneNumber;
	public EditText etPwd;
	public EditText etSurePwd;
	/**
	 * Set by isSatisfy; read these only after it has returned true.
	 */
	public String phoneNumber;
	public String password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_guide_first, container,
				false);
		setLayout(view);
		return view;
	}

	private void setLayout(View view) {
		etPhoneNumber = (EditText) view.findViewById(R.id.et_phoneNumber);
		etPwd = (EditText) view.findViewById(R.id.et_input_password);
		etSurePwd = (EditText) view.findViewById(R.id.et_sure_password);
		// The cap of 11 matches the exact length the phone pattern accepts, and passwords are
		// capped at 15, the upper bound checked in isSatisfy.
		limitEditTextLength(etPhoneNumber, 11);
		limitEditTextLength(etPwd, 15);
		limitEditTextLength(etSurePwd, 15);
	}

	/** 验证手机号是否满足条件或者密码是否合规则 **/
	public boolean isSatisfy() {
		boolean isSatisfy = false;
		phoneNumber = etPhoneNumber.getText().toString().trim();
		password = etPwd.getText().toString().trim();
		String surePwd = etSurePwd.getText().toString().trim();
		// Empty checks come first, so a blank field is reported before its format is checked.
		if (!StringUtil.isNotNull(phoneNumber)) {
			Toast.makeText(getActivity(),
					getString(R.string.register_phoneNumber_isEmpty),
					Toast.LENGTH_SHORT).show();
		}else if (!StringUtil.isNotNull(password)) {
			Toast.makeText(getActivity(),
					getString(R.string.register_password_isEmpty),
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(surePwd)) {
			Toast.makeText(getActivity(),
					getString(R.string.register_sure_password_isEmpty),
					Toast.LENGTH_SHORT).show();
		}else if (!validateCellPhone(phoneNumber)) {
			Toast.makeText(getActivity(),
					getString(R.string.phoneNumber_format_wrong),
					Toast.LENGTH_SHORT).show();
		}else if (password.length()<6||password.length()>15) {
			Toast.makeText(getActivity(),
					getString(R.string.password_format_wrong),
					Toast.LENGTH_SHORT).show();
		}else if (!password.equals(surePwd)) {
			Toast.makeText(getActivity(),
					getString(R.string.register_password_isNotEqual),
					Toast.LENGTH_SHORT).show();
			// Only the confirmation field is cleared on a mismatch, and the password the user
			// typed is kept.
			etSurePwd.setText("");
		} else {
			// The stored values are re-read with trim(), like the values checked above.
			phoneNumber = etPhoneNumber.getText().toString().trim();
			password = etPwd.getText().toString().trim();
			isSatisfy = true;
		}
		return isSatisfy;
	}

	/**
	 * 验证手机格式
	 */
	public boolean validateCellPhone(String cellPhone) {

		// Accepts exactly 11 digits, where the first is 1 and the second is 3, 4, 5 or 8, so a
		// number starting with 12 is rejected.
		String REGEX_MOBILE = "^1[3458]\\d{9}$"; // 指定正则表达式
		return cellPhone.matches(REGEX_MOBILE);

	}

	protected void limitEditTextLength(EditText et, final int length) {
		// Each call adds a new watcher, so calling this twice on one field stacks two limits.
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
				// When the text is over the limit, this removes the character before the cursor
				// together with any selected range. It then writes the shorter text back and puts
				// the cursor back where it was.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					et.setText(s);
					et.setSelection(tempSelection);
				}
			}
		});
	}

}
