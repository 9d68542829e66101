/*
 * A form for a buddy's name and an optional memo of up to 50 characters, filled in from the intent
 * when an existing buddy is being edited. Submit requires a non-blank trimmed name, then returns
 * name, memo, fType and the unchanged buddyID through backForResult with code 1.
 * ManageFriendActivity treats an empty buddyID as a new buddy and any other value as an edit.
 */
package com.solrenor.activity.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.utils.StringUtil;

/**
 * 手动添加好友
 * 
 * 
 */
public class ManualAddFriendActivity extends BaseActivity {

	private String name;
	private String memo;
	/**
	 * Passed back unchanged; it is null when the screen was opened to add rather than edit.
	 */
	private String buddyID;
	private EditText etName;
	private EditText etMemo;
	private int fType;

	@Override
	protected void initIntentData(Bundle bundle) {
		name = bundle.getString("name");
		memo = bundle.getString("memo");
		buddyID = bundle.getString("buddyID");
		// Defaults to 0 when the key is missing, and is returned as-is.
		fType = bundle.getInt("fType");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual_addfriend);
		setLayout();
		init();
	}

	private void init() {
		if (StringUtil.isNotNull(name)) {
			etName.setText(name);
		}
		if (StringUtil.isNotNull(memo)) {
			etMemo.setText(memo);
		}
	}

	private void setLayout() {
		((Button) findViewById(R.id.bt_submit)).setOnClickListener(this);
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		etName = ((EditText) findViewById(R.id.et_name));
		etMemo = ((EditText) findViewById(R.id.et_memo));
		// Memo input is capped at 50 characters.
		limitEditTextLength(etMemo, 50);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// Both fields are trimmed, so a name made only of spaces counts as empty. The memo may
			// be empty.
			name = etName.getText().toString().trim();
			memo = etMemo.getText().toString().trim();
			if (!StringUtil.isNotNull(name)) {
				Toast.makeText(this,
						getString(R.string.friend_name_isEmpty),
						Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			bundle.putString("memo", memo);
			bundle.putInt("fType", fType);
			bundle.putString("buddyID", buddyID);
			backForResult(ManageFriendActivity.class, bundle, 1);
			break;
		case R.id.ib_result:
			finish();
			break;
		}
		super.onClick(v);
	}

}
