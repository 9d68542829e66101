/*
 * A course picker that lists courses near the device once a location fix arrives, switches to a
 * keyword search when Enter is pressed, and sends the tapped course's ID and name back to the
 * screen that opened it. getGPS starts loader 1 for the nearby query. The first keyword sets type
 * to 2 and starts loader 2, and getDatas restarts whichever loader type names with the requested
 * page. onLoadFinished turns each course into a list row and also stores it in loadedCourses,
 * which onRealItemClick searches for the hole count. When opened from activity creation or team
 * match editing, courses with fewer than 18 holes are refused.
 */
package com.solrenor.activity.community;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.team.CreateActivityActivity;
import com.solrenor.activity.team.CreateActivityChooseCourtActivity;
import com.solrenor.activity.teammatch.TeamMatchEditActivity;
import com.solrenor.base.BaseListActivity;
import com.solrenor.loader.BaseCourseListLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.CourseList;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.SearchResult;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.XListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SNSQueryCourseActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<SearchResult>{
	
	private int sincePage;//0 SNSSendAppointActivity 跳转而来 ，1 CreateActivity 跳转而来 ，2 TeamMatchEditActivity 跳转而来
	private EditText et_key_word;
	private String keyWord;
	/**
	 * Stays true until the first keyword search has begun; after that, Enter refreshes the
	 * existing loader instead of creating one.
	 */
	private boolean isFirst = true;
	private int type = 1;//1位置搜索，2关键字搜索
	/**
	 * Filled in by getGPS and read when loader 1 builds its nearby URI.
	 */
	private double lat;
	private double lgt;
	private ArrayList<CourseList> courseList;
	/**
	 * Gets every page delivered and is never cleared, so getHoleNumber can still find courses from
	 * earlier pages; courseList holds only the latest page.
	 */
	private ArrayList<CourseList> loadedCourses = new ArrayList<CourseList>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		isNeedGPS = true;//是否获取位置
        super.onCreate(savedInstanceState);
    }
	
	@Override
	protected void addLayoutHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.action_bar_search, null);
		et_key_word = (EditText) view.findViewById(R.id.et_card_search);
		Button btn_back = (Button) view.findViewById(R.id.btn_back);
		btn_back.setBackgroundResource(R.drawable.sns_btn_back_selecter);
		btn_back.setOnClickListener(new MyListener());
		mLinearLayout.addView(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		et_key_word.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER){
                	keyWord = et_key_word.getText().toString();
                    if(StringUtil.isNotNull(keyWord)){
                    	try {
    						// The keyword goes into a request URI, so it is encoded here; if
    						// encoding throws, the raw text is kept.
    						keyWord = URLEncoder.encode(keyWord, "UTF-8");
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
                    	if(isFirst){
                    		// The loader ID doubles as the search mode, and onCreateLoader picks
                    		// the URI from it.
                    		type = 2;
                    		getSupportLoaderManager().initLoader(type, null, SNSQueryCourseActivity.this);
                        	isFirst = false;
                    	}else{
                    		onRefresh();
                    	}
                    	hideInputMethodManager();
					}else{
						Toast.makeText(SNSQueryCourseActivity.this, R.string.ball_park_search_init, Toast.LENGTH_SHORT).show();
					}
                }
				// Returning false lets the EditText go on handling the key as usual.
				return false;
			}
		});
	}

	@Override
	protected void getGPS(LatLgt gps) {
		lat = gps.lat;
		lgt = gps.lgt;
		// Uses the current type, so if a keyword search began before the fix arrived, that loader
		// is kept and no nearby query starts.
		getSupportLoaderManager().initLoader(type, null, this);
	}
	
	@Override
	protected void setLoader() {
	}
	
	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// Replaces the loader for the current mode with one for the requested page, which
		// onCreateLoader reads from the bundle.
		getSupportLoaderManager().restartLoader(type, bundle,this);
	}

	@Override
	protected void initIntentData(Bundle bundle) {
		//0 SNSSendAppointActivity 跳转而来 ，1 CreateActivity 跳转而来 ，2 TeamMatchEditActivity 跳转而来
		sincePage = bundle.getInt("sincePage");
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,int realPosition, long id) {
		int courseID = getItems().get(realPosition).mID;
		String courseName = getItems().get(realPosition).mTextLine1;
		// When the name text is null or blank, the row's spannable text is used instead, and that
		// text may include the bracketed status suffix.
		if(courseName == null|| !StringUtil.isNotNull(courseName.trim())){
			courseName = getItems().get(realPosition).spannableString1.toString();
		}
		Bundle bundle = new Bundle();
		bundle.putInt("courseID", courseID);
		bundle.putString("courseName", courseName);
		// Defaults to 18 so the course is accepted when no loaded course matches this ID.
		int holeNumber = 18;
		switch (sincePage) {
		case 0:
			backForResult(SNSSendAppointActivity.class, bundle, 1);
			break;
		case 1:
			// Example: a 9-hole course found in loadedCourses gives 9, which is under 18, so the
			// hint is shown and nothing is returned.
			holeNumber = getHoleNumber(courseID, holeNumber);
			if(holeNumber<18){
				Toast.makeText(this,getString(R.string.activity_select_choose_court_hint), Toast.LENGTH_LONG).show();
			}else{
				String className = getClass().getName();
				bundle.putString("className", className);
				// The court chooser answers with request code 2, which onActivityResult passes
				// back to the creation screen.
				goToOthersForResult(CreateActivityChooseCourtActivity.class, bundle, 2);
			}
			break;
		case 2:
			holeNumber = getHoleNumber(courseID, holeNumber);
			if(holeNumber<18){
				Toast.makeText(this,getString(R.string.activity_select_choose_court_hint), Toast.LENGTH_LONG).show();
			}else{
				backForResult(TeamMatchEditActivity.class, bundle, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Loader<SearchResult> onCreateLoader(int id, Bundle args) {
		int pageIndex = 0;
		String uri = null;
		if(args != null){
			// The initLoader calls pass no args, so those loads start at page 0.
			pageIndex = args.getInt("pageIndex", 0);
		}
		if(id == 1){
			// Both queries ask for 20 courses per page; any other ID leaves uri null.
			uri = UriUtil.getUriNearBy(pageIndex, 20,lat,lgt);
		}else if(id == 2){
			uri = UriUtil.getUriSearchByKeyword(1,keyWord,pageIndex, 20);
		}
		return new BaseCourseListLoader(this, uri, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<SearchResult> arg0, SearchResult data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		if(data != null && data.lists !=null){
			this.setTotalPages(data.totalPages);
			this.courseList = data.lists;
			// Appended on every load, refreshes included, so a course can appear more than once;
			// getHoleNumber takes the first match.
			loadedCourses.addAll(data.lists);
			for(CourseList item:data.lists){
				// Courses with an operating status show their name followed by the status in red.
				if(StringUtil.isNotNull(item.opStatus)){
					items.add(new BaseListItem(item.courseID, item.icon150PictureID, this.getSpecialCourseName(item.name,item.opStatus), getString(R.string.course_stylist)
							+ item.designer, getString(R.string.course_distance_from_me)+ item.distance + "km"));
				}else{
					items.add(new BaseListItem(item.courseID, item.icon150PictureID, item.name, getString(R.string.course_stylist)
							+ item.designer, getString(R.string.course_distance_from_me)+ item.distance + "km"));
				}
			}
			((XListView)this.getListView()).setPullLoadEnable(true);
		}else{
			// A null result or list clears the page count and still passes an empty list, so the
			// view is updated.
			this.setTotalPages(0);
		}
		this.setDatas(items);
	}
	
	/**
	 * Linear scan over every course loaded so far; returns defaultHoles when the ID was never
	 * loaded.
	 */
	private int getHoleNumber(int courseID, int defaultHoles){
		for(CourseList course:loadedCourses){
			if(course.courseID == courseID){
				return course.holeNumber;
			}
		}
		return defaultHoles;
	}
	
	private SpannableString getSpecialCourseName(String courseName,String opStatus){
		String s = courseName+"\r\t["+opStatus+"]";
		SpannableString spannableString = new SpannableString(s);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		// Example: "Lakeside" and "Open" give "Lakeside\r\t[Open]", and the span from the first
		// '[' to the end colors "[Open]" red; a '[' inside the name would start the color earlier.
		spannableString.setSpan(span, s.indexOf("["), s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	String getText1Content(CourseList item){
		return getString(R.string.unit_price)+ item.dspPrc;
	}
	
	String getText2Content(CourseList item){
		return item.holeNumber+getString(R.string.unit_hole)+"  "+item.totalPar+getString(R.string.unit_par)+"  "+item.totalYard+getString(R.string.unit_yard);
	}

	@Override
	public void onLoaderReset(Loader<SearchResult> arg0) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if (data != null) {
			// Only a court choice made in the create-activity flow is forwarded, with the result
			// bundle passed through unchanged.
			if (sincePage == 1&&requestCode == 2) {
				backForResult(CreateActivityActivity.class, data,1);
			}
		}
	}
	
public class MyListener implements View.OnClickListener{
	@Override
		public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
}
