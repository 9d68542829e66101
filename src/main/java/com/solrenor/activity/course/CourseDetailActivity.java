/*
 * Shows one course's details as a set of swappable page fragments. The course is a CourseOverview
 * held by the application object and kept across recreation through the saved state. onCreate
 * loads that overview, copies its fields into the menu, and adds the detail fragment as the
 * starting page at position 0. A choice from CourseMenuDialog arrives in setSelectedData, which
 * passes the position to onPageChanged; that method creates each page fragment the first time it
 * is asked for and replaces the current one. Positions 4 and 5 go through login first when logged
 * out, and onResume finishes the switch on return.
 */
package com.solrenor.activity.course;

import android.os.Bundle;

import com.solrenor.R;
import com.solrenor.activity.manage.LoginBeforeActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.base.BaseFragment;
import com.solrenor.dialog.CourseMenuDialog;
import com.solrenor.fragment.course.CourseCommentListFragment;
import com.solrenor.fragment.course.CourseCourtListFragment;
import com.solrenor.fragment.course.CourseDetailFragment;
import com.solrenor.fragment.course.CourseDetailWeatherFragment;
import com.solrenor.fragment.course.CourseDrvrangeListFragment;
import com.solrenor.fragment.course.CourseFacilitiesFragment;
import com.solrenor.fragment.course.CourseMbrShipCardFragment;
import com.solrenor.fragment.course.CoursePicsFragment;
import com.solrenor.fragment.course.CoursePriceFragment;
import com.solrenor.fragment.course.CourseResourceListFragment;
import com.solrenor.fragment.course.CourseTourismListFragment;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.CourseOverview;

public class CourseDetailActivity extends BaseActivity implements OnDialogSelectListener {

	private BaseFragment courseDetailFragment;
	private BaseFragment coursePriceFragment;
	private BaseFragment courtListFragment;
	private BaseFragment courseMbrShipCardFragment;
	private BaseFragment courseCommentListFragment;
	private BaseFragment courseResourceListFragment;
	private BaseFragment courseDrvrangeListFragment;
	private BaseFragment coursePicsFragment;
	private BaseFragment courseDetailWeatherFragment;
	private BaseFragment courseTourismListFragment;
	private BaseFragment courseFacilitiesFragment;
	/**
	 * Position of the page now shown. It starts at 0, which matches the detail fragment added by
	 * init, so selecting 0 first does nothing.
	 */
	private int index;
	/**
	 * Page position waiting for login; onResume reads it only while isShow is false.
	 */
	private int pendingTab;
	private CourseOverview mCourseOverview = null;
	/**
	 * False only between a deferred login-gated selection and the onResume that shows it.
	 */
	private boolean isShow = true;

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved overview wins and is pushed back into the application, so
		// readers of the shared value see the same course; on a fresh start the application's copy
		// is used.
		if(savedInstanceState != null){
			mCourseOverview = (CourseOverview)savedInstanceState.getSerializable("mCourseOverview");
			mApplication.setCourseOverView(mCourseOverview);
		}else{
			mCourseOverview = mApplication.getCourseOverView();
		}
		setContentView(R.layout.advance_course_detail_info);

		menuType = 1;
		initMenu();
		// Must follow the overview load above, because it copies id, name and coordinates from
		// mCourseOverview; a null overview leaves those fields unchanged.
		initMenuData();
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored so onCreate can rebuild this screen and restore the application's shared overview
		// after recreation.
		outState.putSerializable("mCourseOverview", mCourseOverview);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onBackPressed() {
		// Clears the shared overview before leaving, so it does not stay set in the application
		// once this screen closes.
		mApplication.setCourseOverView(null);
		finish();
	}
	
	@Override
	protected void onResume() {
		// Runs only after setSelectedData deferred a tab for login, and only once login has
		// succeeded. pendingTab holds that tab's position.
		if(mApplication.isLogin && !isShow){
			onPageChanged(pendingTab);
			displayFragment(layoutList,pendingTab);
			// Reset so later resumes do not switch pages again.
			isShow = true;
		}
		super.onResume();
	}

	protected void init() {
		courseDetailFragment = new CourseDetailFragment();
		addFragment(courseDetailFragment);
	}

	//获取要显示的界面的currentPosition
	public void onPageChanged(int currentPosition) {
		// Selecting the page already shown is ignored, so no replace happens.
		if(this.index==currentPosition)
		{
			return;
		}
		BaseFragment fragment = null;
		switch (currentPosition) {
		case 0:
			fragment = courseDetailFragment;
			replaceFragment(courseDetailFragment);
			break;
		case 1:
			// Each case from 1 to 10 builds its fragment lazily on first use and reuses that same
			// instance afterwards. Example: choosing 1, then 0, then 1 creates
			// CourseCourtListFragment once and replaces it in twice.
			if (courtListFragment == null) {
				courtListFragment = new CourseCourtListFragment();
				fragment = courtListFragment;
			} else {
				fragment = courtListFragment;
			}
			replaceFragment(fragment);
			break;
		case 2:
			if (courseFacilitiesFragment == null) {
				courseFacilitiesFragment = new CourseFacilitiesFragment();
				fragment = courseFacilitiesFragment;
			} else {
				fragment = courseFacilitiesFragment;
			}
			replaceFragment(fragment);
			break;
		case 3:
			if (coursePriceFragment == null) {
				coursePriceFragment = new CoursePriceFragment();
				fragment = coursePriceFragment;
			} else {
				fragment = coursePriceFragment;
			}
			replaceFragment(fragment);
			break;
		case 4:
			if (courseResourceListFragment == null) {
				courseResourceListFragment = new CourseResourceListFragment();
				fragment = courseResourceListFragment;
			} else {
				fragment = courseResourceListFragment;
			}
			replaceFragment(fragment);
			break;
		case 5:
			if (courseTourismListFragment == null) {
				courseTourismListFragment = new CourseTourismListFragment();
				fragment = courseTourismListFragment;
			} else {
				fragment = courseTourismListFragment;
			}
			replaceFragment(fragment);
			break;
		case 6:
			if (courseDetailWeatherFragment == null) {
				courseDetailWeatherFragment = new CourseDetailWeatherFragment();
				fragment = courseDetailWeatherFragment;
			} else {
				fragment = courseDetailWeatherFragment;
			}
			replaceFragment(fragment);
			break;
		case 7:
			if (courseMbrShipCardFragment == null) {
				courseMbrShipCardFragment = new CourseMbrShipCardFragment();
				fragment = courseMbrShipCardFragment;
			} else {
				fragment = courseMbrShipCardFragment;
			}
			replaceFragment(fragment);
			break;
		case 8:
			if (courseDrvrangeListFragment == null) {
				courseDrvrangeListFragment = new CourseDrvrangeListFragment();
				fragment = courseDrvrangeListFragment;
			} else {
				fragment = courseDrvrangeListFragment;
			}
			replaceFragment(fragment);
			break;
		case 9:
			if (coursePicsFragment == null) {
				coursePicsFragment = new CoursePicsFragment();
				fragment = coursePicsFragment;
			} else {
				fragment = coursePicsFragment;
			}
			replaceFragment(fragment);
			break;
		case 10:
			if (courseCommentListFragment == null) {
				courseCommentListFragment = new CourseCommentListFragment();
				fragment = courseCommentListFragment;
			} else {
				fragment = courseCommentListFragment;
			}
			replaceFragment(fragment);
			break;
		// Positions outside 0 to 10 replace nothing, yet index below still records them.
		default:
			break;
		}
		this.index = currentPosition;
	}




	@Override
	protected void searchOrMenu() {
		// The activity is passed as both context and listener, so the user's pick comes back
		// through setSelectedData.
		CourseMenuDialog dialog = new CourseMenuDialog(this, this);
		dialog.showDialog();
	}


	private void initMenuData() {
		if (mCourseOverview != null) {
			id = mCourseOverview.courseID;
			name = mCourseOverview.name;
			sLat = mCourseOverview.sLat;
			sLgt = mCourseOverview.sLgt;
		}
	}

	@Override
	public void setSelectedData(Object object) 
	{
		// The dialog's selection must be an Integer page position; any other type fails this cast.
		Integer typeId = (Integer)object;
		// Tabs 4 and 5 require login. When logged out, the tab is remembered in pendingTab and
		// shown from onResume after returning from the login screen.
		if(typeId == 4 || typeId == 5)
		{
			if(!mApplication.isLogin)
			{
				isShow = false;
				pendingTab = typeId;
				// Example: picking 5 while logged out sets pendingTab to 5 and opens the login
				// screen. If login succeeds, onResume calls onPageChanged(5) and displayFragment
				// for 5; otherwise isShow stays false and each later resume checks again.
				goToOthers(LoginBeforeActivity.class);
			}else
			{
				onPageChanged(typeId);
			}
		}else
		{
			onPageChanged(typeId);
		}
	}
}
