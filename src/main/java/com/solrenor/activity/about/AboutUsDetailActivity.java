/*
 * Shows one about page chosen by the typeID extra: the feedback form for 1 and fixed text for 2 to
 * 4. Submitting feedback validates the form, fills the fd field and starts a loader that posts fd.
 * A result with Code 0 shows a success dialog.
 */
package com.solrenor.activity.about;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SignInDialog;
import com.solrenor.loader.PostFeedBackLoader;
import com.solrenor.structure.DC_Feedback;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

public class AboutUsDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<JasonResult> {
	private TextView tv_title, tv_detail;
	private Button btn_back, btn_submit;
	private LinearLayout ll_opinion_feedback;
	private EditText et_content, et_email, et_phone_number;
	private int typeID;

	private DC_Feedback fd;

	@Override
	protected void initIntentData(Bundle bundle) {
		// An absent key yields 0, which matches no case in setData and leaves the layout's
		// defaults.
		typeID = bundle.getInt("typeID");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_detail);

		init();
		btn_submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		setData();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_submit) {
			String content = et_content.getText().toString();
			// The feedback text is required; email and phone are optional and only trimmed.
			if (StringUtil.isNotNull(content)) {
				fd = new DC_Feedback();
				fd.IDID = getImieStatus();
				fd.Feedback = content;
				fd.EMail = StringUtil.trim(et_email.getText().toString());
				fd.PhoneNumber = StringUtil.trim(et_phone_number.getText().toString());
				// A phone number is checked only when one was entered; an empty field passes.
				if(StringUtil.isNotNull(fd.PhoneNumber)&&!StringUtil.accountNumberIsTrue(fd.PhoneNumber)){
					Toast.makeText(this, R.string.phoneNumber_format_wrong, Toast.LENGTH_SHORT).show();
				}else{
					// onCreateLoader reads fd, so fd must be filled before this call.
					getSupportLoaderManager().initLoader(0, null, this);
				}
			}else{
				Toast.makeText(this, R.string.opinion_feedback_content_hint, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		et_content = (EditText) findViewById(R.id.et_content);
		et_email = (EditText) findViewById(R.id.et_email);
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		ll_opinion_feedback = (LinearLayout) findViewById(R.id.ll_opinion_feedback);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	private void setData() {
		switch (typeID) {
		case 1:
			tv_title.setText(R.string.opinion_feedback);
			// Only type 1 hides the text view and shows the form; the other types keep the
			// layout's default visibility.
			tv_detail.setVisibility(View.GONE);
			ll_opinion_feedback.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_title.setText(R.string.about_9015golf);
			tv_detail.setText(R.string.about_9015golf_detail);
			break;
		case 3:
			tv_title.setText(R.string.exceptions_clause_title);
			tv_detail.setText(R.string.exceptions_clause_detail);
			break;
		case 4:
			tv_title.setText(R.string.privacy_agreement_title);
			tv_detail.setText(R.string.privacy_agreement_detail);
			break;

		default:
			break;
		}
	}

	public Loader<JasonResult> onCreateLoader(int arg0, Bundle arg1) {
		String url = UriUtil.postUriFeedback();
		// Posts whatever fd holds when the loader is created, along with the shared baseParams.
		return new PostFeedBackLoader(this, url, baseParams, fd);
	}
	
	@Override
	public void onLoadFinished(Loader<JasonResult> loader, JasonResult data) {
		// The feedback_successful message is shown only when the server accepted the feedback.
		if (data != null && data.Code == 0) {
			SignInDialog dialog=new SignInDialog(this);
			dialog.setFinish(true);
			dialog.setMsg(getString(R.string.feedback_successful));
			dialog.showDialog();
		}
	}
	
	@Override
	public void onLoaderReset(Loader<JasonResult> loader) {}

}
