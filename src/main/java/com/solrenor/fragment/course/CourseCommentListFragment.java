/*
 * Shows the comments on the course held in the application's overview, with a header where the
 * user can post a new one. The list uses loader 11. Its CourseCommentLoader reads the URL for the
 * course, and onLoadFinished turns each CourseComment into a BaseListItem for setDatas. Tapping a
 * row opens the detail screen with that comment. Publishing builds a PublishComment, which starts
 * its own loader, and a result Code of 0 calls onRefresh so the list reloads with the new comment.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.course.CourseCommentDetailActivity;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.CourseCommentLoader;
import com.solrenor.loader.CoursePublishCommentLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.CourseComment;
import com.solrenor.structure.CourseCommentLists;
import com.solrenor.structure.CourseOverview;
import com.solrenor.structure.DC_Comment;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 球场评论显示 Fragment
 * 
 */
public class CourseCommentListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<CourseCommentLists>{
	
	private TextView tv_title;
	private EditText et_content;
	private Button btn_publish;
	/**
	 * The last loaded comments, in the same order as the rows built from them, so a row position
	 * indexes straight into this list.
	 */
	private List<CourseComment> list;
	/**
	 * Static, so the counter is shared by every instance. Each publish gets a new id, because
	 * initLoader with a used id would hand back the existing loader and its old result instead of
	 * sending the new comment. Id 11 is the list's own loader, so it is skipped.
	 */
	private static int loaderID;
 	public int mCourseID;

	private String name;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The overview must be set before this fragment is created; its courseID and name feed
		// both loaders and the header title.
		CourseOverview mCourseOverView = mApplication.getCourseOverView();
		mCourseID = mCourseOverView.courseID;
		name = mCourseOverView.name;
	}
	@Override
	protected void addLayoutHeaderView() 
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.course_comment_list, null);
		btn_publish = (Button)view.findViewById(R.id.course_comment_list_send);
		tv_title = (TextView)view.findViewById(R.id.course_comment_list_coursename);
		et_content = (EditText)view.findViewById(R.id.course_comment_list_input);
		btn_publish.setOnClickListener(listener);
		
		// The header is added above the list at full width and its content's height.
		mLinearLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_title.setText(name);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getId() == btn_publish.getId())
			{
				String content = et_content.getText().toString();
				
				// Empty input only shows the comment_hint toast; nothing is sent.
				if(StringUtil.isNotNull(content))
				{
					String url = UriUtil.getUriComments(1, mCourseID);
					// Needs a logged-in user, because the comment carries update_DC_User's
					// CustomerId. The constructor starts the request at once; no reference is
					// kept.
					new PublishComment(url,new DC_Comment(mApplication.update_DC_User.CustomerId,getImieStatus(), content));
				}
				else
				{
					Toast.makeText(getActivity(), R.string.comment_hint, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
		Bundle bundle = new Bundle();
		// The full CourseComment object is passed to the detail screen, along with the course
		// name.
		bundle.putSerializable("data", list.get(realPosition));
		bundle.putString("name", name);
		goToOthers(CourseCommentDetailActivity.class, bundle);
	}
	
	@Override
	public Loader<CourseCommentLists> onCreateLoader(int id, Bundle arg1) {
		
		String url = UriUtil.getUriComments(1, mCourseID);		
		return new CourseCommentLoader(getActivity(), url , baseParams);
	}
	
	@Override
	public void onLoadFinished(Loader<CourseCommentLists> loader,
			CourseCommentLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		// When data is null, list keeps its last value; when data carries no commentList, list
		// becomes null. Both cases set the page count to 0 and show an empty list.
		if(data != null)
		{
			list = data.commentList;
		}
		if (data != null && list != null) 
		{
			for (CourseComment item : list) 
			{
				// Maps customerID, userPic, aliasName, createdOn and comment into the shared list
				// item shape.
				items.add(new BaseListItem(item.customerID,item.userPic, item.aliasName, item.createdOn, item.comment));
			}
		}
		else
		{
			setTotalPages(0);
		}
		
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<CourseCommentLists> loader) {
		
	}

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(11, null, this);
	}

	@Override
	protected void getDatas() {
		// Restarting loader 11 makes onCreateLoader build a fresh loader, so the list is fetched
		// again.
		getLoaderManager().restartLoader(11, null, this);
	}
	
	public class PublishComment implements LoaderManager.LoaderCallbacks<JasonResult>
	{
		private String url;
		private DC_Comment data;
		
		public PublishComment(String url,DC_Comment data)
		{
			this.url = url;
			this.data = data;
			initLoader();
		}
		
		private void initLoader()
		{
			if (loaderID == 11)
			{
				loaderID++;
			}
			// The post-increment uses the current id and then advances it. For example, at 10 this
			// starts loader 10 and leaves 11; the next publish sees 11, moves to 12, starts 12 and
			// leaves 13.
			CourseCommentListFragment.this.getLoaderManager().initLoader(loaderID++,null, this);
		}
		
		@Override
		public Loader<JasonResult> onCreateLoader(int id, Bundle args) {
			// Each PublishComment's loader sends the url and comment given to its own constructor.
			return new CoursePublishCommentLoader(getActivity(), url,baseParams, data);
		}

		@Override
		public void onLoadFinished(Loader<JasonResult> loader, JasonResult result) 
		{
			// Only a Code of 0 reloads the list; any other code shows nothing.
			if(result.Code == 0)
			{
				onRefresh();
			}
		}

		@Override
		public void onLoaderReset(Loader<JasonResult> loader) {
			
		}
	}
}
