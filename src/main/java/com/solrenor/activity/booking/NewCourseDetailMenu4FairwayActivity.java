/*
 * Shows the courts of one course in a list and opens a court's detail screen when a row is tapped.
 * initIntentData reads the course id. onCreate builds the views and then starts loader 0, whose
 * onCreateLoader queues a show-progress message and builds a CourtListLoader for that id.
 * onLoadFinished queues the dismiss message, wraps the loaded courtList in a CourtAdapter and
 * keeps the same list in the list field. onItemClick reads that field to pass the tapped court's
 * id and name on.
 */
package com.solrenor.activity.booking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.CourtListLoader;
import com.solrenor.structure.CourseCourtList;
import com.solrenor.structure.CourseCourtLists;

import java.util.List;

/**
 * 球道列表
 * 
 */
public class NewCourseDetailMenu4FairwayActivity extends
		BaseActivity implements
		LoaderManager.LoaderCallbacks<CourseCourtLists>,
		AdapterView.OnItemClickListener {

	/**
	 * Read from the launching bundle under "courseId"; Bundle.getInt yields 0 when the key is
	 * absent.
	 */
	private int courseId;
	/**
	 * The same list object given to CourtAdapter, so a row position indexes both; it stays null
	 * until a non-null result arrives.
	 */
	private List<CourseCourtList> list;
	private ListView lv;

	@Override
	protected void initIntentData(Bundle bundle) {
		courseId = bundle.getInt("courseId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_course_menu_fairway);

		setLayout();
		// setLayout must run first, because onLoadFinished sets its adapter on lv; initLoader
		// reuses an existing loader with id 0 instead of starting a new one.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText("球道列表");
		lv = (ListView) findViewById(R.id.list);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Message code 1 shows the progress bar and code 2 dismisses it; other codes do nothing. The
	 * handler runs on the looper of the thread that built the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			}
		};
	};

	@Override
	public Loader<CourseCourtLists> onCreateLoader(int arg0,
			Bundle arg1) {
		handler.sendEmptyMessage(1);
		return new CourtListLoader(this, courseId, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CourseCourtLists> arg0,
			CourseCourtLists arg1) {
		handler.sendEmptyMessage(2);
		// On a null result the progress bar is still dismissed, but no adapter is set and list
		// stays null, so no rows exist to click.
		if (null != arg1) {
			CourtAdapter adapter = new CourtAdapter(this, arg1.courtList);
			lv.setAdapter(adapter);
			list = arg1.courtList;
		}
	}

	@Override
	public void onLoaderReset(
			Loader<CourseCourtLists> arg0) {

	}

	/**
	 * Renders one row per court showing only its name. getCount treats a null list as empty, while
	 * getItem and getView index the list directly.
	 */
	public static class CourtAdapter extends
			BaseAdapter {
		Context context;
		List<CourseCourtList> courseCourtLists;

		public CourtAdapter(Context context,
				List<CourseCourtList> courseCourtLists) {
			this.courseCourtLists = courseCourtLists;
			this.context = context;
		}

		@Override
		public int getCount() {
			return courseCourtLists == null ? 0 : courseCourtLists.size();
		}

		@Override
		public Object getItem(int arg0) {
			return courseCourtLists.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// A new row is inflated on every call; the recycled view in arg1 is not reused.
			View view = LayoutInflater.from(context).inflate(
					R.layout.court_list_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_court_name);
			tv.setText(courseCourtLists.get(position).name);
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		Bundle bundle = new Bundle();
		// position indexes list, the same list CourtAdapter shows, so the tapped row maps to the
		// right court; the detail screen reads these keys as "courtId" and "courseName".
		bundle.putInt("courtId", list.get(position).courseCourtID);
		bundle.putString("courseName", list.get(position).name);
		goToOthers(NewCourseDetailMenu4FairwayDetailActivity.class, bundle);
	}
}
