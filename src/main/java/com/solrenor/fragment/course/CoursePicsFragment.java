/*
 * Shows the current course's pictures in a three-column grid and opens a picture viewer on tap.
 * onCreate copies each picture's picID from the application's course overview into picS, and both
 * the grid adapter and the click handler read that array, so it must be filled before onCreateView
 * runs.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solrenor.R;
import com.solrenor.activity.course.CoursePicsActivity;
import com.solrenor.adapter.GridAdapter;
import com.solrenor.base.BaseFragment;
import com.solrenor.structure.CourseOverview;
import com.solrenor.structure.CoursePic;

public class CoursePicsFragment extends BaseFragment {


	private CoursePic[] pics;
	private GridView gv_pics;
	private int[] picS;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CourseOverview mCourseOverView = mApplication.getCourseOverView();
		if  (mCourseOverView != null) {
				pics = mCourseOverView.picList;
				picS = new int[pics.length];
				// picS[i] is taken from pics[i], so the ids keep the order of picList.
				for (int i = 0; i < pics.length; i++) {
					picS[i] = pics[i].picID;
				}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.base_grid, null);
		gv_pics = (GridView) view.findViewById(R.id.baseGrid);
	    gv_pics.setNumColumns(3);
	    gv_pics.setGravity(Gravity.CENTER);
	    gv_pics.setAdapter(new GridAdapter(getActivity(), picS));
	    gv_pics.setOnItemClickListener(listener);
		return view;
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			// The tapped position and the full id array travel together, so CoursePicsActivity
			// gets every picture id along with which one was tapped.
			bundle.putInt("position", position);
			bundle.putIntArray("picS", picS);
			goToOthers(CoursePicsActivity.class, bundle);
		}
	};
	


	
}
