/*
 * Shows one course comment in full. The comment arrives in the launch bundle under "data" and the
 * course name under "name". onCreate fills the header, the author, the time and the text, then
 * loads the author's picture through the shared ImageLoader.
 */
package com.solrenor.activity.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.CourseComment;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 球场评论详情: 评论列表中点中的一条评论
 */
public class CourseCommentDetailActivity extends BaseActivity {

	private CourseComment comment;
	private String name;

	@Override
	protected void initIntentData(Bundle bundle) {
		comment = (CourseComment) bundle.getSerializable("data");
		name = bundle.getString("name");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_comment_detail);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(name);
		// A missing "data" entry leaves comment null; then only the title is filled, and the other
		// views keep their layout defaults.
		if (comment != null) {
			((TextView) findViewById(R.id.tv_name)).setText(comment.aliasName);
			((TextView) findViewById(R.id.tv_time)).setText(comment.createdOn);
			((TextView) findViewById(R.id.tv_content)).setText(comment.comment);
			ImageLoader imageLoader = ImageLoader.getInstance();
			// ImageLoader is a process-wide singleton that must be initialised before loadImage;
			// the check lets whichever screen gets here first do the init, and skips it
			// afterwards.
			if (!imageLoader.isInited()) {
				imageLoader.init(UniversalImageLoaderUtil.getImageLoaderConfiguration(this, false, 0));
			}
			// The picture is requested at size 160 through UriUtil.getUriPicture, with new_nologo
			// as the placeholder.
			UniversalImageLoaderUtil.loadImage(imageLoader, (ImageView) findViewById(R.id.iv_icon),
					UriUtil.getUriPicture(comment.userPic, 160), R.drawable.new_nologo);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
		}
	}
}
