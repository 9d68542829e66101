/*
 * Shows one coach's profile: the id comes from the launching bundle under "coachId", loader 0
 * fetches a CoachDetail for it, and setDataToViews copies its fields into the text views and head
 * image. The call button does nothing until that data has arrived, because it reads the detail and
 * phone number stored by setDataToViews. A null load result closes the screen instead of showing
 * empty fields.
 */
package com.solrenor.activity.coach;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.CoachDetailLoader;
import com.solrenor.structure.CoachDetail;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

public class CoachDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<CoachDetail> {

	private int coachId;

	private Button btn_back, btn_phone;
	private ImageView iv_head;
	private TextView tv_name, tv_gender, tv_age, tv_verge, tv_golf_age,
			tv_base_price, tv_awards, tv_personal_exprience, tv_aptitude;

	private String name, gender, age, verge, golfAge, basePrice, awards,
			personalExprience, phoneNumber;

	private CoachDetail detail;

	@Override
	protected void initIntentData(Bundle datas) {
		// The key must match the one CoachListActivity.onRealItemClick puts; a missing key yields
		// 0, which is then used in the detail URL.
		coachId = datas.getInt("coachId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since findViewById looks up views in it;
		// menuType is assigned before initMenu runs.
		setContentView(R.layout.coach_detail);
		menuType = 2;
		initMenu();
		initViews();
		// With no loader 0 yet, the LoaderManager calls onCreateLoader and later delivers the
		// result to onLoadFinished.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void initViews() {
		tv_name = (TextView) findViewById(R.id.coach_detail_name);
		tv_gender = (TextView) findViewById(R.id.coach_detail_sex);
		tv_age = (TextView) findViewById(R.id.coach_detail_age);
		tv_verge = (TextView) findViewById(R.id.coach_detail_handicap);
		tv_golf_age = (TextView) findViewById(R.id.coach_detail_golfAge);
		tv_aptitude = (TextView) findViewById(R.id.coach_detail_cQ);
		tv_base_price = (TextView) findViewById(R.id.coach_detail_base_price);
		tv_awards = (TextView) findViewById(R.id.coach_detail_awards);
		tv_personal_exprience = (TextView) findViewById(R.id.coach_detail_resume);
		iv_head = (ImageView) findViewById(R.id.coach_detail_icon);

		btn_phone = (Button) findViewById(R.id.ib_callphone);
		btn_back = (Button) findViewById(R.id.ib_result);

		btn_phone.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.ib_callphone:
			// detail stays null until the first successful load, so taps before then do nothing.
			if (detail != null) {
				// Guests are sent to login with this class name and -1; only logged-in users reach
				// the call with the stored phone number and coach id.
				if (mApplication.isLogin == false) {
					login(this.getClass().getName(), -1);
				} else {
					goToCalling(phoneNumber, 0, 0, 20, detail.coachID);
				}
			}
			break;
		}
	}

	@Override
	public Loader<CoachDetail> onCreateLoader(int id, Bundle bundle) {
		String url = UriUtil.getCoachDetail(1, coachId);
		return new CoachDetailLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CoachDetail> loader, CoachDetail data) {
		if (data != null) {
			setDataToViews(data);
		}else{
			finish();
		}
	}

	private void setDataToViews(CoachDetail coach) {
		// Stored here so onClick can tell that data has arrived.
		detail = coach;
		name = coach.name;
		gender = coach.gender;
		phoneNumber = coach.phoneNumber;
		// Only "M" maps to the man label; any other value, including an empty string, shows the
		// other label.
		if (gender.equals("M")) {
			gender = getResources().getString(R.string.coach_search_man);
		} else {
			gender = getResources().getString(R.string.coach_search_girl);
		}
		age = coach.age + "";
		verge = coach.handicap + "";
		golfAge = coach.golfAge + "";
		basePrice = coach.prcPH;
		awards = coach.awards;
		personalExprience = coach.resume;
		tv_name.setText(name);
		tv_gender.setText(gender);
		tv_age.setText(age);
		tv_verge.setText(verge);
		tv_golf_age.setText(golfAge);

		// cQ values 1 to 3 select the same index in the aptitude array; any other value leaves the
		// text view as the layout set it.
		switch (coach.cQ) {
		case 1:
			tv_aptitude.setText(getResources().getStringArray(
					R.array.coach_search_aptitude)[1]);
			break;
		case 2:
			tv_aptitude.setText(getResources().getStringArray(
					R.array.coach_search_aptitude)[2]);
			break;
		case 3:
			tv_aptitude.setText(getResources().getStringArray(
					R.array.coach_search_aptitude)[3]);
			break;
		}

		tv_base_price.setText(basePrice);
		tv_awards.setText(awards);
		tv_personal_exprience.setText(personalExprience);

		AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
		// A pictID of 0 makes no image request, so the head view keeps its layout image.
		if (coach.pictID != 0) {
			String imageUrl = UriUtil.getUriPicture(coach.pictID, 150);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,
					new AsyncImageUtil.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								iv_head.setImageDrawable(imageDrawable);
							}
						}
					});

			// A non-null return is shown at once; otherwise the callback sets the image later,
			// when it delivers a non-null drawable.
			if (cachedImage != null) {
				iv_head.setImageDrawable(cachedImage);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<CoachDetail> loader) {

	}
}
