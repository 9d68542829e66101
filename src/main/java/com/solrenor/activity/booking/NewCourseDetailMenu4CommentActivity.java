/*
 * Shows a course's comments as a list, with seven rating bars for its overall and per-aspect
 * scores above it. A support-library loader fetches one CourseCommentLists for the course.
 * onLoadFinished fills the rating bars and hands the comments to setData, which appends them to
 * mItems, the list the adapter draws from. Tapping the menu sends a logged-out user to login first
 * and then to the assess screen. A successful assessment triggers onRefresh, and the base list
 * class's isRefresh flag then makes setData drop the old rows before the new ones are added.
 */
package com.solrenor.activity.booking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.NewBaseListActivity;
import com.solrenor.loader.CourseCommentLoader;
import com.solrenor.structure.CourseComment;
import com.solrenor.structure.CourseCommentLists;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class NewCourseDetailMenu4CommentActivity extends NewBaseListActivity
		implements LoaderManager.LoaderCallbacks<CourseCommentLists> {
	/**
	 * Read from the launch bundle; it keys the comments URL and is forwarded to the assess screen.
	 */
	private int courseId; // 球场ID

	private MyAdapter mAdapter;
	private ImageLoader imageLoader;

	private RatingBar rg_total; // 总评分
	private RatingBar rg_course_quality; // 球场品质评分
	private RatingBar rg_course_difficulty; // 球场难度评分
	private RatingBar rg_course_service_quality; // 服务质量评分
	private RatingBar rg_course_set_supporting; // 配套设施评分
	private RatingBar rg_course_traffic_convenient; // 交通便捷评分
	private RatingBar rg_course_price_quality; // 价格质量评分
	
	/**
	 * Accumulates every loaded comment; after the first setDatas call the adapter holds this same
	 * list object rather than a copy.
	 */
	private List<CourseComment> mItems = new ArrayList<CourseComment>();

	@Override
	protected void initIntentData(Bundle value) {
		courseId = value.getInt("courseId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already in place while the base class
		// runs its creation steps.
		activityType = 6;
		super.onCreate(savedInstanceState);
		// Set after super.onCreate because tv_no_data only exists once the base class has built
		// its views.
		tv_no_data.setText("亲~,还没有评论呢,赶紧去写第一个评论吧!");
	}

	@Override
	protected void customContentView() {
		// The layout must be set before setLayout looks up its views, and init then prepares the
		// image loader that getView needs.
		setContentView(R.layout.new_course_menu_comment);
		setLayout();
		init();
	}

	private void init() {
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is configured only on the first screen
		// that finds it uninitialised.
		if (imageLoader != null && !imageLoader.isInited()) {
			ImageLoaderConfiguration config = UniversalImageLoaderUtil
					.getImageLoaderConfiguration(NewCourseDetailMenu4CommentActivity.this, false,0);
			imageLoader.init(config);
		}
	}

	// 设置布局组件
	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);

		((LinearLayout) findViewById(R.id.ll_menu)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_menu)).setText("我要评论");
		((ImageView) findViewById(R.id.iv_menu)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText("评论");

		rg_total = (RatingBar) findViewById(R.id.rg_total);
		rg_course_quality = (RatingBar) findViewById(R.id.rg_course_quality);
		rg_course_difficulty = (RatingBar) findViewById(R.id.rg_course_difficulty);
		rg_course_service_quality = (RatingBar) findViewById(R.id.rg_course_service_quality);
		rg_course_set_supporting = (RatingBar) findViewById(R.id.rg_course_set_supporting);
		rg_course_traffic_convenient = (RatingBar) findViewById(R.id.rg_course_traffic_convenient);
		rg_course_price_quality = (RatingBar) findViewById(R.id.rg_course_price_quality);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu:
			// Logged-out users go to login under request code 1; onActivityResult then continues
			// to the assess screen.
			if(!mApplication.isLogin){
				login(getClass().getName(),1);
			}else{
				Bundle bundle = new Bundle();
				bundle.putInt("courseId", courseId);
				// Request code 2 lets onActivityResult recognise the assess screen's result and
				// refresh on success.
				goToOthersForResult(NewCourseAssessActivity.class, bundle,2);
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		// 关闭软键盘
		hideInputMethodManager();
		super.onPause();
	}
	

	@Override
	public Loader<CourseCommentLists> onCreateLoader(int id, Bundle args) {
		// The URL carries only the course id, with no page index, so every load asks for the same
		// comment set.
		String url = UriUtil.getUriComments(1,courseId);
		return new CourseCommentLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CourseCommentLists> loader,
			CourseCommentLists data) {
		List<CourseComment> items = new ArrayList<CourseComment>();
		// The comment list may be null or empty, and the total page count is reset to zero only in
		// that case.
		if (data != null && data.commentList != null && data.commentList.size() > 0) {
			items.addAll(data.commentList);
		}else {
			setTotalPages(0);
		}
		// The ratings are applied whenever a result arrives, even if it has no comments; each
		// double score is cast to float for RatingBar.
		if(data != null){
			rg_total.setRating((float)data.r_Overall);
			rg_course_difficulty.setRating((float)data.r_Difficult);
			rg_course_price_quality.setRating((float)data.r_Price);
			rg_course_quality.setRating((float)data.r_Quality);
			rg_course_service_quality.setRating((float)data.r_Service);
			rg_course_set_supporting.setRating((float)data.r_Facility);
			rg_course_traffic_convenient.setRating((float)data.r_Location);
		}
		setData(items);
	}

	@Override
	public void onLoaderReset(Loader<CourseCommentLists> loader) {
	}

	/**
	 * Appends a batch to mItems, clearing it first when a refresh is pending, then decides whether
	 * the empty-state text shows.
	 */
	protected void setData(List<CourseComment> items) {
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (items != null) {
			if (items.size() == 0) {
				// The adapter is checked before the batch is added. An empty batch shows the hint
				// only if no rows exist yet, so an empty later page keeps earlier rows visible.
				if (mAdapter.mInfos.size() == 0) {
					tv_no_data.setVisibility(View.VISIBLE);
				} else {
					tv_no_data.setVisibility(View.GONE);
				}
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			
			for (CourseComment item : items) {
				mItems.add(item);
			}
			// Passing mItems itself means the adapter and the activity share one list object.
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	@Override
	protected void setLoader() {
		// initLoader reuses an existing loader and its last result; getDatas uses restartLoader to
		// force a fresh fetch.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		getSupportLoaderManager().restartLoader(0, null,this);
	}

	@Override
	protected void setAdapter() {
		mAdapter = new MyAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	private class MyAdapter extends BaseAdapter {
		private List<CourseComment> mInfos = new ArrayList<CourseComment>();
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		// 更新列表数据
		public void setDatas(List<CourseComment> mInfos) {
			this.mInfos = mInfos;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// The count comes from the activity's mItems. This matches mInfos once setDatas has
			// made them the same list.
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled; a new view is inflated only when none is offered, and its child
			// views are cached in a ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.new_comment_item, null);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_alias = (TextView) convertView.findViewById(R.id.tv_alias);
				holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			CourseComment item = mInfos.get(position);
			// Asks for a 160-sized avatar URL; the bundled no-logo drawable is the fallback.
			String imageUrl = UriUtil.getUriPicture(item.userPic,160);
			UniversalImageLoaderUtil.loadImage(imageLoader, holder.iv_icon, imageUrl, R.drawable.new_nologo);
			
			// Each text field is set on every call, blank when the value is missing, so a recycled
			// row never shows the previous comment's text.
			if(StringUtil.isNotNull(item.aliasName)){
				holder.tv_alias.setText(item.aliasName);
			}else {
				holder.tv_alias.setText("");
			}
			if(StringUtil.isNotNull(item.comment)){
				holder.tv_comment.setText(item.comment);
			}else {
				holder.tv_comment.setText("");
			}
			if(StringUtil.isNotNull(item.createdOn)){
				holder.tv_date.setText(item.createdOn);
			}else {
				holder.tv_date.setText("");
			}
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv_icon;
			TextView tv_alias ;
			TextView tv_comment ;
			TextView tv_date ;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// A result with no bundle, such as the user backing out, is ignored for both request
		// codes.
		if(data == null)
			return;
		switch (requestCode) {
		// Returning from login opens the assess screen, as onClick does for a user who is already
		// logged in.
		case 1:
			Bundle bundle = new Bundle();
			bundle.putInt("courseId", courseId);
			goToOthersForResult(NewCourseAssessActivity.class, bundle,2);
			break;
		case 2:
			// Only an assessment reported as successful reloads the list, so the new comment
			// appears.
			if(data.getBoolean("isSuccessed")){
				onRefresh();
			}
			break;
		default:
			break;
		}
	}
	
}
