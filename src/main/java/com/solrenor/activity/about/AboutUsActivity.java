/*
 * Shows the about menu and routes each row tap. Info rows open AboutUsDetailActivity with a
 * typeID, and the others open a web page, the dialer, an SMS composer, the guide or the FAQ
 * screen. init must run before the listeners are set, since it fills the view fields they are
 * attached to.
 */
package com.solrenor.activity.about;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.utils.StringUtil;

public class AboutUsActivity extends BaseActivity {
	private Button btn_back;
	private TextView tv_title;
	private RelativeLayout rl_opinion_feedback, rl_rating_app, rl_company_url,rl_company_weibo,rl_service_hotline,rl_about_9015golf,
	rl_exceotions_clause,rl_privacy_agreement,rl_faq, rl_recommend_friend,rl_guide;
	
	private static final String GOLF_WEIBO_URL_OF_9015 = "http://e.weibo.com/100000000";
	private static final String GOLF_URL_OF_9015 = "http://www.appservice.example";
	private static final String GOLF_PHONE_NUM_OF_9015 = "4000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		init();
		tv_title.setText(R.string.about_us);
		btn_back.setOnClickListener(this);
		rl_opinion_feedback.setOnClickListener(this);
		rl_rating_app.setOnClickListener(this);
		rl_company_url.setOnClickListener(this);
		rl_company_weibo.setOnClickListener(this);
		rl_service_hotline.setOnClickListener(this);
		rl_about_9015golf.setOnClickListener(this);
		rl_exceotions_clause.setOnClickListener(this);
		rl_privacy_agreement.setOnClickListener(this);
		rl_faq.setOnClickListener(this);
		rl_recommend_friend.setOnClickListener(this);
		rl_guide.setOnClickListener(this);

	}
	
	@Override
	protected void initIntentData(Bundle bundle) {
		
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.ib_result);
		tv_title = (TextView) findViewById(R.id.tv_orderyard_title);
		rl_opinion_feedback = (RelativeLayout) findViewById(R.id.rl_opinion_feedback);
		rl_rating_app = (RelativeLayout) findViewById(R.id.rl_rating_app);
		rl_company_url = (RelativeLayout) findViewById(R.id.rl_company_url);
		rl_company_weibo = (RelativeLayout) findViewById(R.id.rl_company_weibo);
		rl_service_hotline = (RelativeLayout) findViewById(R.id.rl_service_hotline);
		rl_about_9015golf = (RelativeLayout) findViewById(R.id.rl_about_9015golf);
		rl_exceotions_clause = (RelativeLayout) findViewById(R.id.rl_exceotions_clause);
		rl_privacy_agreement = (RelativeLayout) findViewById(R.id.rl_privacy_agreement);
		rl_faq = (RelativeLayout) findViewById(R.id.rl_faq);
		rl_recommend_friend = (RelativeLayout) findViewById(R.id.rl_recommend_friend);
		rl_guide = (RelativeLayout) findViewById(R.id.rl_guide);
	}

	/**
	 * The typeID values 1 to 4 passed to goToDetail must match the cases in
	 * AboutUsDetailActivity.setData: 1 is the feedback form, 2 the about text, 3 the exceptions
	 * clause and 4 the privacy agreement.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_opinion_feedback:
			goToDetail(1);
			break;
		case R.id.rl_recommend_friend:
			// The SMS body is the sms_body string followed directly by the store link, with no
			// separator added.
			String message = getString(R.string.sms_body)+"https://itunes.apple.com/hk/app/example-app/id000000000?ls=1&mt=8";
			StringUtil.sendMMS(this, message);
			break;
		case R.id.rl_about_9015golf:
			goToDetail(2);
			break;
		case R.id.rl_company_url:
			goToWeb(GOLF_URL_OF_9015);
			break;
		case R.id.rl_company_weibo:
			goToWeb(GOLF_WEIBO_URL_OF_9015);
			break;
		case R.id.rl_service_hotline:
			goToCalling(GOLF_PHONE_NUM_OF_9015,0,0,0, 0);
			break;
		case R.id.rl_exceotions_clause:
			goToDetail(3);
			break;
		case R.id.rl_privacy_agreement:
			goToDetail(4);
			break;
		case R.id.rl_guide:
			goToOthers(GuideActivity.class);
			break;
		case R.id.rl_faq:
			goToOthers(FAQActivity.class);
			break;
		// ib_result is the id of the back button looked up in init.
		case R.id.ib_result:
			finish();
			break;
		}
	}

	/**
	 * Passes typeID under the "typeID" key, which AboutUsDetailActivity reads in initIntentData.
	 */
	private void goToDetail(int typeID) {
		Bundle bundle = new Bundle();
		bundle.putInt("typeID", typeID);
		goToOthers(AboutUsDetailActivity.class, bundle);
	}

}
