/*
 * Shows the strategy for one hole: the court name with the hole number, a tips text and a picture.
 * The PlayerScore passed in may already carry the picture ID and tips. If it has neither, a loader
 * keyed by the fairway ID fetches them. When the loader returns nothing usable, a no-data dialog
 * is shown.
 */
package com.solrenor.activity.course;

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
import com.solrenor.dialog.SignInDialog;
import com.solrenor.loader.CourseFairwayListLoader;
import com.solrenor.structure.CourseFairwayList;
import com.solrenor.structure.PlayerScore;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

/**
 * 球道攻略
 */
public class CourtStrategyActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<CourseFairwayList> {

	private TextView tv_title;
	private TextView tv_court_name;
	private TextView tv_strategy;
	private ImageView iv_court;
	private Button btn_back;
	private PlayerScore item;
	private String courtName;

	@Override
	protected void initIntentData(Bundle bundle) {
		courtName = bundle.getString("courtName");
		item = (PlayerScore) bundle.getSerializable("item");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.court_strategy);
		// Set before initMenu.
		menuType = 2;
		initMenu();
		init();
		btn_back.setOnClickListener(this);
		setData();

	}

	@Override
	public void onClick(View view) {
		// Only the back button is handled.
		if (view.getId() == R.id.ib_result) {
			finish();
		}
	}

	private void setData() {
		tv_title.setText(R.string.fairway_strategy);
		tv_court_name.setText(courtName + item.holeNm);
		// A picture ID of 0 and empty tips mean the item carries no strategy, so it is fetched;
		// e.g. picId 0 with tips "Aim left" is shown as it is.
		if (item.picId == 0 && !StringUtil.isNotNull(item.tips)) {
			// The fairway ID doubles as the loader ID and reaches onCreateLoader as its id
			// argument.
			getSupportLoaderManager().initLoader(item.fairwayID, null, this);
		} else {
			setPicAndTips(item.picId, StringUtil.trim(item.tips));
		}
	}

	private void setPicAndTips(int id, String tips) {
		tv_strategy.setText(tips);
		// An ID of zero or less shows only the text, with no image.
		if (id > 0) {
			AsyncImageUtil aImage = new AsyncImageUtil();
			// The request passes the screen width.
			String imgUri = UriUtil.getUriPicture(id, getWindowManager()
					.getDefaultDisplay().getWidth());
			Drawable cacheDrawable = aImage.loadDrawable(imgUri,
					new AsyncImageUtil.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							iv_court.setBackgroundDrawable(imageDrawable);
						}
					});
			// A drawable returned straight away is shown at once; otherwise the callback sets it
			// once the image arrives.
			if (cacheDrawable != null) {
				iv_court.setBackgroundDrawable(cacheDrawable);
			}
		}
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.ib_result);
		tv_title = (TextView) findViewById(R.id.tv_orderyard_title);
		tv_court_name = (TextView) findViewById(R.id.tv_court_name);
		tv_strategy = (TextView) findViewById(R.id.tv_strategy);
		iv_court = (ImageView) findViewById(R.id.iv_court);
	}

	@Override
	public Loader<CourseFairwayList> onCreateLoader(int id, Bundle args) {
		// The progress bar shown here is dismissed at the end of onLoadFinished on every path.
		mMyProgressBar.show("");
		String url = UriUtil.getUriFairwayByFairwayID(1, id);
		return new CourseFairwayListLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CourseFairwayList> loader,
			CourseFairwayList data) {
		if (data != null) {
			// Here a picture ID of zero or less counts as missing; together with empty tips this
			// means there is nothing to show.
			if (data.picID <= 0 && !StringUtil.isNotNull(data.tips)) {
				SignInDialog dialog = new SignInDialog(this);
				dialog.setFinish(true);
				dialog.setMsg(getString(R.string.court_no_data));
				dialog.showDialog();
			} else {
				setPicAndTips(data.picID, StringUtil.trim(data.tips));
			}
		} else {
			SignInDialog dialog = new SignInDialog(this);
			dialog.setFinish(true);
			dialog.setMsg(getString(R.string.court_no_data));
			dialog.showDialog();
		}
		mMyProgressBar.dismiss();
	}

	@Override
	public void onLoaderReset(Loader<CourseFairwayList> loader) {

	}

}
