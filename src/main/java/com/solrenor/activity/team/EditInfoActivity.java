/*
 * Edits one text field, picked by the integer type from the incoming bundle, which sets the screen
 * title and the character limit. A counter shows the current length against that limit as the user
 * types. On finish, the trimmed text is either returned to a creating or editing screen through
 * backForResult, posted as a team notice through DataUtil, or submitted as a real name on a
 * background thread. Background results reach the UI thread as Handler messages: 1 and 2 show and
 * hide progress, 3 reports a posted notice and 5 a saved real name. Leaving with changed,
 * non-empty text first asks whether to save.
 */
package com.solrenor.activity.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.DC_TeamPost;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

public class EditInfoActivity extends BaseActivity implements DataUtil.OnLoadFinishListener {

	/**
	 * Filled by init and shown by setLayout, so init has to run first.
	 */
	private String title = "";// 标题

	/**
	 * Default limit; init overrides it for every listed type, so only an unlisted type keeps 10.
	 */
	private int totalNum = 10;// 最大输入字数

	private EditText editText;

	private CheckBox cb_is_top; // 设置置顶

	/**
	 * Starting text, prefilled into the field and compared on exit to tell whether the user
	 * changed anything.
	 */
	private String value;
	private TextView tvHint;

	private int teamId;
	/**
	 * Selects the field being edited: init maps it to a title and limit, and onClick maps it to
	 * where the result goes.
	 */
	private int type;
	/**
	 * DataUtil is built with this activity, which is also its load listener, so asynchronous
	 * results such as the notice post arrive in OnLoadFinish.
	 */
	private DataUtil dataUtil = new DataUtil(this);

	/**
	 * 方法描述：读取传入参数
	 */
	@Override
	protected void initIntentData(Bundle bundle) {
		teamId = bundle.getInt("teamId");
		type = bundle.getInt("type");
		value = bundle.getString("value");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must come before setLayout, because setLayout reads title and totalNum, which init
		// derives from type.
		setContentView(R.layout.team_eidt_create_info);
		init();
		setLayout();
	}

	/**
	 * 方法描述：绑定组件
	 */
	private void setLayout() {
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_finish)).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText(title);
		// 输入内容
		editText = (EditText) findViewById(R.id.edittext);
		tvHint = (TextView) findViewById(R.id.tv_hint);
		// 修改真实姓名提示信息
		TextView tv_bottom_hint = (TextView) findViewById(R.id.tv_bottom_hint);

		cb_is_top = (CheckBox) findViewById(R.id.cb_is_top);
		// For example, value "abc" with type 1 shows 3/50.
		if (StringUtil.isNotNull(value)) {
			editText.setText(value);
			tvHint.setText("" + value.length() + "/" + totalNum);
		} else
			tvHint.setText("" + "0" + "/" + totalNum);

		// The watcher only refreshes the counter and does not stop typing past the limit; the
		// limit is enforced only on finish, in onClick.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				@SuppressWarnings("unused")
				int nNum = s.length();
				tvHint.setText("" + s.length() + "/" + totalNum);
			}
		});

		// 发布公告时显示置顶按钮
		if (type == 8) {
			// The pin checkbox appears only for type 8, the notice post.
			cb_is_top.setVisibility(View.VISIBLE);
			cb_is_top.setOnClickListener(this);
		} else if (type == 12) {
			// The bottom hint appears only for type 12, the real-name edit.
			tv_bottom_hint.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 方法描述：界面初始化
	 */
	private void init() {
		String strTitle = null;
		// When isSplit stays true, the last character of the title string is cut off. Types 7, 8,
		// 11 and 12 keep the whole string.
		boolean isSplit = true;
		switch (type) {
		case 1:
			strTitle = getString(R.string.team_name);
			totalNum = 50;
			break;
		case 2:
			strTitle = getString(R.string.team_introduction);
			totalNum = 1000;
			break;
		case 4:
			strTitle = getString(R.string.team_slogan);
			totalNum = 100;
			break;
		case 5:
			strTitle = getString(R.string.real_name);
			totalNum = 20;
			break;
		case 6:
			strTitle = getString(R.string.activity_theme);
			totalNum = 50;
			break;
		case 7:
			strTitle = getString(R.string.activity_memo);
			totalNum = 300;
			isSplit = false;
			break;
		case 8:
			strTitle = getString(R.string.publish_notice);
			totalNum = 150;
			isSplit = false;
			break;
		case 9:
			strTitle = getString(R.string.cert_name);
			totalNum = 200;
			break;
		case 10:
			strTitle = getString(R.string.activity_theme);
			totalNum = 50;
			break;
		case 11:
			strTitle = getString(R.string.activity_memo);
			totalNum = 300;
			isSplit = false;
			break;
		case 12:
			// 设置真实姓名
			strTitle = getString(R.string.setting_real_name_two);
			totalNum = 50;
			isSplit = false;
			break;
		}
		// An unlisted type leaves strTitle null, so title becomes null. A split title of five
		// characters keeps the first four.
		if (strTitle != null && strTitle.length() > 0 && isSplit) {
			title = strTitle.substring(0, strTitle.length() - 1);
		} else
			title = strTitle;

	}

	@Override
	public void onClick(View v) {
		// The text is trimmed, so input made only of whitespace counts as empty.
		String newString = editText.getText().toString().trim();

		switch (v.getId()) {
		case R.id.ib_result:
			// Closes without asking when the text is empty or unchanged, or for type 12; otherwise
			// it asks whether to save.
			if (!StringUtil.isNotNull(newString) || (newString.equals(value) || type == 12)) {
				finish();
			} else {
				showDialog();
			}
			break;
		case R.id.btn_finish:
			// Length is checked before emptiness: 51 characters under type 1 (limit 50) shows the
			// limit toast.
			if (newString.length() > totalNum) {
				Toast.makeText(this, getString(R.string.input_number_limit), Toast.LENGTH_SHORT).show();
			} else if (!StringUtil.isNotNull(newString)) {
				Toast.makeText(this, getString(R.string.input_isEmpty), Toast.LENGTH_SHORT).show();
			} else {
				Bundle bundle = new Bundle();
				// 将值回传后，取出显示
				bundle.putString("inputInfo", newString);
				// type is passed as the third argument so the receiving screen gets the field kind
				// along with the text.
				if(type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 9){
					//创建俱乐部界面
					backForResult(CreateTeamActivity.class, bundle, type);
				}else if(type == 6 || type == 7){
					//创建活动界面
					backForResult(CreateActivityActivity.class, bundle, type);
				}else if (type == 8) {
					//创建公告
					DC_TeamPost dc_TeamPost = new DC_TeamPost();
					dc_TeamPost.Pwd = mApplication.update_DC_User.Password;
					dc_TeamPost.Uid = mApplication.update_DC_User.CustomerId;
					dc_TeamPost.ShortDesc = newString;
					dc_TeamPost.TeamId = teamId;
					// 是否置顶(1,置顶，10不置顶)
					if (cb_is_top.isChecked()) {
						dc_TeamPost.DspNo = 1;
					} else {
						dc_TeamPost.DspNo = 10;
					}
					postNotice(dc_TeamPost);
				}else if(type == 10 || type == 11){
					//编辑活动界面
					backForResult(UpdateActivityActivity.class, bundle, type);
				}else if (type == 12) {//修改真实姓名
					submitRealName(newString);
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		String newString = editText.getText().toString().trim();
		// Same exit rule as the back button in onClick.
		if (!StringUtil.isNotNull(newString) || (newString.equals(value) || type == 12)) {
			super.onBackPressed();
		} else {
			showDialog();
		}
	}

	public void showDialog() {
		String inputIsChange = getString(R.string.info_is_change);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog));
		builder.setTitle(R.string.alert_dialog_title);
		builder.setMessage(inputIsChange);
		builder.setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Save reuses the finish-button path, so the same length and empty checks apply,
				// and a failed check shows a toast instead of saving.
				EditInfoActivity.this.onClick(findViewById(R.id.btn_finish));
			}
		});
		builder.setNegativeButton(getString(R.string.give_up), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Give up discards the edit and closes the screen.
				EditInfoActivity.this.finish();
			}
		});
		builder.show();
	}
	
	/**
	 * 方法描述：编辑真实姓名
	 */
	public void submitRealName(final String realName) {
		new Thread() {
			public void run() {
				// Runs off the UI thread. Only a non-null result with Code 0 sends message 5; any
				// other outcome sends nothing.
				JasonResult jasonResult = dataUtil.getRealName(teamId, realName, baseParams);
				if (jasonResult != null) {
					if (jasonResult.Code == 0) {
						handler.sendEmptyMessage(5);
					}
				}
			}
		}.start();
	}
	
	public void postNotice(DC_TeamPost dc_TeamPost) {
		// Progress is shown before the request starts; DataUtil reports back through OnLoadFinish,
		// which sends 2 to hide it.
		handler.sendEmptyMessage(1);
		dataUtil.postCreateNotice(dc_TeamPost, baseParams);
	}

	/**
	 * Handler数据加载
	 */
	private Handler handler = new Handler() {
		// The Handler is created with the activity, so these cases run on the main thread even
		// when the message comes from a worker thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				Toast.makeText(EditInfoActivity.this, getString(R.string.create_notice_success), Toast.LENGTH_SHORT)
						.show();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isReFresh", true);
				// Returns to the notice list with isReFresh set.
				backForResult(TeamNoticeListActivity.class, bundle, 1);
				break;
			case 5:
				Toast.makeText(EditInfoActivity.this, getString(R.string.set_real_name_success), Toast.LENGTH_SHORT)
						.show();
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// Progress is hidden before the null check, so it also closes when no result came back.
		handler.sendEmptyMessage(2);
		if (jsonResult == null) {
			return;
		}

		// Only results tagged IF_ID_CREATE_NOTICE, the notice post, are handled here.
		if (DataUtil.IF_ID_CREATE_NOTICE.equals(id)) {
			// 发布活动公告
			if (jsonResult.Code == 0) {
				handler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	protected void onPause() {
		// Hides the soft keyboard from the focused view before the screen pauses.
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus
					.getWindowToken(), 0);
		}
		super.onPause();
	}
	
}
