/*
 * Sends a request to join an activity, with an optional memo. The apply button builds a
 * DC_ActApply from actId, the trimmed memo and the stored user's password and customer ID. submit
 * then posts it on a worker thread. The result returns through OnLoadFinish, which uses the
 * handler: 1 shows progress, 2 hides it, and 4 shows a success toast and returns to the activity
 * detail screen with the refresh flag set.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.DC_ActApply;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.DataUtil;

public class TeamApplyJoinActivity extends BaseActivity implements DataUtil.OnLoadFinishListener {

	private int actId;
	private EditText etMemo;
	private boolean isRefresh = false;


	private DC_ActApply dc_Activity;

	@Override
	protected void initIntentData(Bundle bundle) {
		actId = bundle.getInt("actId");
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_apply_join_activity);
		setLayout();
	}

	/**
	 * Layout相关控件的初始化
	 */
	private void setLayout() {

		Button ib_result = (Button) findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);

		Button bt_apply_or_quit = (Button)findViewById(R.id.bt_apply_join);
		bt_apply_or_quit.setOnClickListener(this);

		etMemo = (EditText) findViewById(R.id.et_memo);



	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
			case R.id.bt_apply_join:

				final String memo = etMemo.getText().toString().trim();
				dc_Activity = new DC_ActApply();

				dc_Activity.ActId = actId;
				dc_Activity.Memo = memo;
				dc_Activity.Pwd = mApplication.update_DC_User.Password;
				dc_Activity.Uid = mApplication.update_DC_User.CustomerId;

				submit();

				break;

		default:
			break;
		}
		// Runs after every click, including the branch that already called finish().
		super.onClick(v);
	}

	private void submit() {
		new Thread(){
			public void run() {
				DataUtil dataUtil = new DataUtil(TeamApplyJoinActivity.this);
				// Sent from the worker thread; the handler shows the progress bar on the thread
				// that created the activity.
				handler.sendEmptyMessage(1);
				dataUtil.postApplyToJoinOrQuit(dc_Activity,baseParams,false);
			}
		}.start();
	}
	@Override
	public void OnLoadFinish(String format, JasonResult jr) {
		handler.sendEmptyMessage(2);
		// A null result only closes the progress bar. Any nonzero code or other format also ends
		// without a message.
		if (jr == null) {
			return;
		}

		if (DataUtil.IF_ID_POST_APPLY_OR_QUIT_ACTIVITY.equals(format) && jr.Code == 0) {// 加入成功
			handler.sendEmptyMessage(4);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					mMyProgressBar.show("");
					break;
				case 2:
					mMyProgressBar.dismiss();
					break;
				case 4:
					Toast.makeText(TeamApplyJoinActivity.this, getString(R.string.apply_join_success_two), Toast.LENGTH_LONG).show();
					isRefresh = true;
					back();
					break;
				default:
					break;
			}
		};
	};

	private void back() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isReFresh", isRefresh);
		// Sends isReFresh back with request code 5.
		backForResult(TeamActivityDetailActivity.class, bundle,5);
	}


}
