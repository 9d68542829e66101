/*
 * Base fragment for course detail screens that show a table with a title and a list. onCreate
 * reads the course id and dat from the application's overview. onCreateView inflates list_table,
 * wires the back, home and about buttons, and calls two hooks: setTableTitle, which may supply a
 * header view, and then setTitle. onActivityCreated calls the initLoader hook. Subclasses start
 * their loads there and override onItemClick for rows.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.about.AboutUsActivity;
import com.solrenor.base.BaseFragment;
import com.solrenor.structure.CourseOverview;
import com.solrenor.utils.DataUtil;
import com.solrenor.view.MyListView;

/***
 * 球场详细 TitleContentList
 * 
 */
public class CourseDetailBaseListTable extends BaseFragment implements
		AdapterView.OnItemClickListener {

	protected LinearLayout linearLayout,mTitleLinear;
	protected MyListView mListView;
	protected TextView mTitleTextView,tvTitle,tv_cell_3;
	public View	mTableTitleView;
	protected int dat;

	/**
	 * Static, so every instance and subclass shares it; it holds the id from the last onCreate
	 * that found an overview.
	 */
	static int mCourseID;
	/**
	 * Also static; each onCreate replaces it with a new DataUtil.
	 */
	static DataUtil mDataUtil;
	protected boolean isCourt = false;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CourseOverview mCourseOverView = mApplication.getCourseOverView();
		mDataUtil = new DataUtil();
		// With no overview, mCourseID keeps its earlier value and dat stays 0.
		if (mCourseOverView != null) 
		{
			mCourseID = mCourseOverView.courseID;
			dat = mCourseOverView.dat;
		}
	}

	private LinearLayout ll_court_title;
	private RelativeLayout rl_court_footer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_table, container, false);

		mListView = (MyListView) view.findViewById(R.id.ListView01);
		ll_court_title = (LinearLayout) view.findViewById(R.id.ll_court_title);
		rl_court_footer = (RelativeLayout) view.findViewById(R.id.rl_court_footer);
		mTitleLinear = (LinearLayout) view.findViewById(R.id.title_of_course);
		mTitleTextView = (TextView) view.findViewById(R.id.name);
		linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
		tvTitle = (TextView)view.findViewById(R.id.tv_title);
		
		// A subclass must set isCourt before onCreateView runs, or the court title and footer stay
		// hidden.
		if(isCourt)
		{
			ll_court_title.setVisibility(View.VISIBLE);
			rl_court_footer.setVisibility(View.VISIBLE);
		}
		
		// The top bar title is always the fairway string, for every subclass.
		tv_title = (TextView)view.findViewById(R.id.tv_orderyard_title);
		tv_title.setText(R.string.fairway);
		btn_back = (Button)view.findViewById(R.id.ib_result);
		btn_home = (Button)view.findViewById(R.id.menu_home);
		btn_about = (Button)view.findViewById(R.id.menu_search_or_about);
		
		btn_back.setOnClickListener(listener);
		btn_home.setOnClickListener(listener);
		btn_about.setOnClickListener(listener);
		
		mListView.setOnItemClickListener(this);
		LinearLayout tabelTitleLayout = (LinearLayout) view.findViewById(R.id.table_title);
		// 表头
		setTableTitle(inflater);
		if (mTableTitleView!=null) 
		{
			tv_cell_3 = (TextView) mTableTitleView.findViewById(R.id.cell_3);
			tabelTitleLayout.setVisibility(View.VISIBLE);
			tabelTitleLayout.addView(mTableTitleView);
		}
		// Called last, so overrides can use every view bound above.
		setTitle();
		return view;
	}
	
	private TextView tv_title;
	private Button btn_back,btn_home,btn_about;
	

	
	/**
	 * Back finishes the host activity, home calls upToHome and the right button opens
	 * AboutUsActivity.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ib_result:
				getActivity().finish();
				break;
			case R.id.menu_home:
				upToHome();
				break;
			case R.id.menu_search_or_about:
				goToOthers(AboutUsActivity.class);
				break;
			}
		}
	};
	
	/***
	 * 是否显示列表标题（桩.排.位.等）
	 * 
	 */
	protected void setTitle() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The load starts only after onCreateView, so loader callbacks can write into the bound
		// views.
		initLoader();
	}

	/**
	 * Empty hook; subclasses start their loaders here.
	 */
	public void initLoader() {
	}

	/* * 表头 */
	public void setTableTitle(LayoutInflater inflater) {

	}

	/**
	 * Row taps do nothing unless a subclass overrides this.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
