/*
 * Shows the detail screen for the course held in the application's shared course overview.
 * onCreate copies the overview's fields and starts loader 1. onCreateLoader shows the progress bar
 * and builds a CourseDetailLoader from the course id and two-court flag. onLoadFinished dismisses
 * the progress bar, keeps the loader and calls setLayout, which reads mLoader.mBaseCourseDetail
 * into views found through mView. Two-court courses fill the "normal" panels with course-wide
 * figures; other courses fill the "abnormal" panels with up to four thumbnails and the first
 * court's figures, and getDesignData reads whichever source that branch selected.
 */
package com.solrenor.fragment.course;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.course.CoursePicsActivity;
import com.solrenor.base.BaseFragment;
import com.solrenor.loader.CourseDetailLoader;
import com.solrenor.structure.BaseCourseDetail;
import com.solrenor.structure.CourseCourt;
import com.solrenor.structure.CourseOverview;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<BaseCourseDetail>{
	
	/**
	 * Root inflated in onCreateView; setLayout finds every detail view through it, so it must
	 * exist before load results are applied.
	 */
	protected View mView;
	private int mCourseID;
	/**
	 * Set only when the application holds an overview; otherwise the copied fields below keep
	 * their defaults (0, null, false).
	 */
	private CourseOverview mCourseOverView;
	
	private String name;
	private int iconID;
	/**
	 * A value of 0 makes setLayout show the red special-price text and the special-day line.
	 */
	private int dat;
	private boolean isTwoCourtCourse;
	
	/**
	 * Created in onCreateLoader and reassigned in onLoadFinished; setLayout and getDesignData read
	 * the loaded detail through it, so neither may run before a load finishes.
	 */
	CourseDetailLoader mLoader;
	TextView mTitleTextView;
	TextView tv_fairway_name;
	private Button iv_phone_small,iv_location;
	private LinearLayout linearLayout;
	/**
	 * One instance serves every setIcon call in this fragment.
	 */
	private AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		mCourseOverView = mApplication.getCourseOverView();
		if (mCourseOverView != null) {
			mCourseID = mCourseOverView.courseID;
			name = mCourseOverView.name;
			iconID = mCourseOverView.iconID;
			dat = mCourseOverView.dat;
			isTwoCourtCourse = mCourseOverView.isTwoCourtCourse;
		}
		
		// Loader id 1 triggers onCreateLoader, which needs mCourseID and isTwoCourtCourse, so the
		// copies above must come first.
		getLoaderManager().initLoader(1, null, this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.course_detail, container, false);
		mTitleTextView = (TextView) mView.findViewById(R.id.name);
		tv_fairway_name = (TextView) mView.findViewById(R.id.tv_fairway_name);
		linearLayout = (LinearLayout) mView.findViewById(R.id.linearLayout);
		iv_phone_small = (Button) mView.findViewById(R.id.iv_phone_small);
		iv_location = (Button) mView.findViewById(R.id.iv_location);
		linearLayout.setVisibility(View.VISIBLE);
		
		iv_phone_small.setOnClickListener(this);
		iv_location.setOnClickListener(this);
		return mView;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks do nothing when no overview was available, because the phone number, coordinates
		// and id all come from it.
		if (mCourseOverView != null) {
			switch (v.getId()) {
			case R.id.iv_phone_small:
				goToCalling(mCourseOverView.phoneNumber, 0, 0, 5, mCourseOverView.courseID);
				break;
			case R.id.iv_location:
				locationAndNavigation(mCourseOverView.courseID, mCourseOverView.sLat, mCourseOverView.sLgt, mCourseOverView.name, mCourseOverView.targetType);
				break;
			}
		}
	}
	
	
	@Override
	public void onLoadFinished(Loader<BaseCourseDetail> loader, BaseCourseDetail data) {
		mMyProgressBar.dismiss();
		if (data != null) {
		
			// The overview's icon id takes priority; the loaded icon150PicID is used only when the
			// overview gave 0 or was absent.
			if (iconID == 0) {
				iconID = data.icon150PicID;
			}
	
			// Keeps the loader that actually delivered data, since setLayout reads
			// mBaseCourseDetail from this field.
			mLoader = (CourseDetailLoader) loader;
			setLayout();
		}
	}
	
	@Override
	public void onLoaderReset(Loader<BaseCourseDetail> arg0) {
		
	}

	@Override
	public Loader<BaseCourseDetail> onCreateLoader(int arg0, Bundle arg1) {
		// Dismissed in onLoadFinished whether or not data arrives.
		mMyProgressBar.show("");
		mLoader = new CourseDetailLoader(getActivity(), mCourseID, baseParams);
		mLoader.setTwoCourtCourse(isTwoCourtCourse);
		return mLoader;
	}
	
	/**
	 * First entry of courtList, set in setLayout's single-court branch and read by getDesignData
	 * in that same branch.
	 */
	private CourseCourt court;
	private void setLayout() {
		LinearLayout ll_normal = (LinearLayout) mView.findViewById(R.id.ll_normal);
		LinearLayout ll_normal_too = (LinearLayout) mView.findViewById(R.id.ll_normal_too);
		LinearLayout ll_abnormal = (LinearLayout) mView.findViewById(R.id.ll_abnormal);
		LinearLayout ll_abnormal_too = (LinearLayout) mView.findViewById(R.id.ll_abnormal_too);
		ImageView imageView = (ImageView) mView.findViewById(R.id.icon);
		
		
		ImageView iv_pic_1 = (ImageView) mView.findViewById(R.id.iv_pic_1);
		ImageView iv_pic_2 = (ImageView) mView.findViewById(R.id.iv_pic_2);
		ImageView iv_pic_3 = (ImageView) mView.findViewById(R.id.iv_pic_3);
		ImageView iv_pic_4 = (ImageView) mView.findViewById(R.id.iv_pic_4);
		// The index in this list matches the index in picList, so thumbnail i shows picture i.
		List<ImageView> ivList = new ArrayList<ImageView>();
		ivList.add(iv_pic_1);
		ivList.add(iv_pic_2);
		ivList.add(iv_pic_3);
		ivList.add(iv_pic_4);
		
		mTitleTextView.setText(name);
		
		if (dat == 0) {
			String str = getString(R.string.specialPrc) + mLoader.mBaseCourseDetail.dspPrc;
			SpannableString sp = new SpannableString(str);
			// The red span starts at the label's last character and runs to the end; for an
			// 8-character label it covers index 7 through the price.
			sp.setSpan(new ForegroundColorSpan(Color.RED),  getString(R.string.specialPrc).length() - 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView) mView.findViewById(R.id.dspPrc)).setText(sp);
			
			String source = getString(R.string.today_is_what);
			// The formatted text must contain both curly quotes, or indexOf returns -1 and setSpan
			// throws IndexOutOfBoundsException; the +1 makes the closing quote part of the red
			// span.
			Spanned result = Html.fromHtml(String.format(source, mLoader.mBaseCourseDetail.spcDayName));
			// toString keeps only the text of the parsed HTML, so the red span added here is the
			// only styling left.
			SpannableString sp1 = new SpannableString(result.toString());
			sp1.setSpan(new ForegroundColorSpan(Color.RED),  result.toString().indexOf("\u201c"), result.toString().indexOf("\u201d") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			TextView tv_specialPrc = ((TextView) mView.findViewById(R.id.specialPrc));
			tv_specialPrc.setVisibility(View.VISIBLE);
			tv_specialPrc.setText(sp1);
		} else {
			String str = getString(R.string.dspPrc) + mLoader.mBaseCourseDetail.dspPrc;
			((TextView) mView.findViewById(R.id.dspPrc)).setText(str);
		}
		
		LinearLayout ll_course_status = (LinearLayout) mView.findViewById(R.id.ll_course_status);
		TextView tvOpStatus = (TextView) mView.findViewById(R.id.tv_opStatus);
		String opStatus = mLoader.mBaseCourseDetail.opStatus;
		// The status row is made visible only when StringUtil.isNotNull accepts the value;
		// otherwise it keeps its layout visibility.
		if (StringUtil.isNotNull(opStatus)) {
			ll_course_status.setVisibility(View.VISIBLE);
			tvOpStatus.setText(opStatus);
		}
		
		((TextView) mView.findViewById(R.id.dspPrcMemo)).setText(mLoader.mBaseCourseDetail.dspPrcMemo + "\n" + "(" + mLoader.mBaseCourseDetail.prcTypeMemo + ")");
		((TextView) mView.findViewById(R.id.shortDesc)).setText(mLoader.mBaseCourseDetail.shortDesc);
		
		String phoneNumber = getString(R.string.phoneNumber) + mLoader.mBaseCourseDetail.phoneNumber;
		((TextView) mView.findViewById(R.id.phoneNumber)).setText(phoneNumber);
		
		String address = getString(R.string.address1) + mLoader.mBaseCourseDetail.address1;
		((TextView) mView.findViewById(R.id.address1)).setText(address);
		
		// Exactly one pair of panels is shown: the normal pair for two-court courses, the abnormal
		// pair otherwise.
		if (isTwoCourtCourse) {
			ll_normal.setVisibility(View.VISIBLE);
			ll_normal_too.setVisibility(View.VISIBLE);
			ll_abnormal.setVisibility(View.GONE);
			ll_abnormal_too.setVisibility(View.GONE);
			
			setIcon(imageView, iconID);
			
			
			String designStyle = getString(R.string.designStyle) + mLoader.mBaseCourseDetail.designStyle;
			((TextView) mView.findViewById(R.id.designStyle)).setText(designStyle);
			
			// Here getDesignData reads course-wide totals, because isTwoCourtCourse is true.
			String design_data = getString(R.string.design_data) + getDesignData();
			((TextView) mView.findViewById(R.id.design_data)).setText(design_data);
			
			String designer = getString(R.string.designer) + mLoader.mBaseCourseDetail.designer;
			((TextView) mView.findViewById(R.id.designer)).setText(designer);
			
			String area = getString(R.string.area) + String.valueOf(mLoader.mBaseCourseDetail.area);
			((TextView) mView.findViewById(R.id.area)).setText(area);
			
			
			String fairwayGrass = getString(R.string.fairwayGrass) + mLoader.mBaseCourseDetail.fairwayGrass;
			((TextView) mView.findViewById(R.id.fairwayGrass)).setText(fairwayGrass);
			
			String puttingGreenGrass = getString(R.string.puttingGreenGrass) + mLoader.mBaseCourseDetail.puttingGreenGrass;
			((TextView) mView.findViewById(R.id.puttingGreenGrass)).setText(puttingGreenGrass);
		} else {
			ll_normal.setVisibility(View.GONE);
			ll_normal_too.setVisibility(View.GONE);
			ll_abnormal.setVisibility(View.VISIBLE);
			ll_abnormal_too.setVisibility(View.VISIBLE);
			
			// Holds every picture id, not just the four shown, so the picture screen receives the
			// whole list; an empty list hides the picture panel.
			final int pics[] = new int[mLoader.mBaseCourseDetail.picList.size()];
			if (pics.length == 0) {
				ll_abnormal.setVisibility(View.GONE);
			} else {
				for (int i = 0; i < mLoader.mBaseCourseDetail.picList.size(); i++) {
					pics[i] = mLoader.mBaseCourseDetail.picList.get(i).picID;
					// Only four thumbnail views exist; with 6 pictures, views 0 to 3 are shown and
					// pics still holds all 6 ids.
					if (i < 4) {
						ivList.get(i).setVisibility(View.VISIBLE);
						setIcon(ivList.get(i), mLoader.mBaseCourseDetail.picList.get(i).picID);
						
						final int position = i;
						// Each listener captures its own index and the shared pics array; the loop
						// has filled the array before any click can happen, so tapping the third
						// thumbnail sends position 2 with all ids.
						ivList.get(i).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putInt("position", position);
								bundle.putIntArray("picS", pics);
								goToOthers(CoursePicsActivity.class, bundle);
							}
						});
						
					}
				}
			}
			
			
			
			// court must be set here before getDesignData is called below, because the
			// single-court branch of getDesignData dereferences it.
			if (mLoader.mBaseCourseDetail.courtList.size() > 0) {
				court = mLoader.mBaseCourseDetail.courtList.get(0);
				tv_fairway_name.setText(court.name);
				
				
				String tv_designStyle = getString(R.string.designStyle) + court.designStyle;
				((TextView) mView.findViewById(R.id.tv_designStyle)).setText(tv_designStyle);
				
				String tv_build_date = getString(R.string.build_date) + court.openDate;
				((TextView) mView.findViewById(R.id.tv_build_date)).setText(tv_build_date);
				
				String tv_design_data = getString(R.string.design_data) + getDesignData();
				((TextView) mView.findViewById(R.id.tv_design_data)).setText(tv_design_data);
				
				String tv_designer = getString(R.string.designer) + court.designer;
				((TextView) mView.findViewById(R.id.tv_designer)).setText(tv_designer);
				
				String tv_area = getString(R.string.area) + String.valueOf(court.area);
				((TextView) mView.findViewById(R.id.tv_area)).setText(tv_area);
				

				String tv_fairwayGrass = getString(R.string.fairwayGrass) + court.fairwayGrass;
				((TextView) mView.findViewById(R.id.tv_fairwayGrass)).setText(tv_fairwayGrass);
				
				String tv_puttingGreenGrass = getString(R.string.puttingGreenGrass) + court.puttingGreenGrass;
				((TextView) mView.findViewById(R.id.tv_puttingGreenGrass)).setText(tv_puttingGreenGrass);
				
			} else {
				// With no courts, the court panel is hidden and court stays unset.
				ll_abnormal_too.setVisibility(View.GONE);
			}
		}
		
	}

	/**
	 * Ids of 0 or less draw nothing. A cached drawable is shown at once; otherwise the callback
	 * sets the image when loading completes.
	 */
	private void setIcon(final ImageView imageView, int picID) {
		
		if (picID > 0){
			String uri = UriUtil.getUriPicture(picID, 120);					
			Drawable cacheDrawable = mAsyncImageUtil.loadDrawable(uri, new AsyncImageUtil.ImageCallback() {

				@Override
				public void imageLoaded(Drawable result, String imageUrl) {
					imageView.setImageDrawable(result);
				}
			});
			if (cacheDrawable != null) {
				imageView.setImageDrawable(cacheDrawable);
			} 
		}
	}
	
	/**
	 * Builds "holes unit/par unit/yard unit", for example 18, 72, 7000 with the unit strings
	 * between them; two-court courses use the course totals and others use the first court, which
	 * setLayout must have stored.
	 */
	private String getDesignData() {
		
		if (isTwoCourtCourse) {
			return new StringBuilder().append(mLoader.mBaseCourseDetail.holeNumber).append(getString(R.string.unit_hole)).append("/").
					append(mLoader.mBaseCourseDetail.totalPar).append(getString(R.string.unit_par)).append("/").
					append(mLoader.mBaseCourseDetail.totalYard).append(getString(R.string.unit_yard)).toString();
		} else {
			return new StringBuilder().append(court.holeNumber).append(getString(R.string.unit_hole)).append("/").
					append(court.totalPar).append(getString(R.string.unit_par)).append("/").
					append(court.totalYard).append(getString(R.string.unit_yard)).toString();	
		}
	}
}
