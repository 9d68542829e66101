/*
 * Shows one notice text in a scrollable TextView sized to the screen width, and tags the view with
 * an ID. setData fills it. When StringUtil.isNotNull rejects the content, the text keeps its
 * previous value.
 */
package com.solrenor.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.utils.StringUtil;

public class TeamNoticeView extends RelativeLayout {

	private TextView tvNoticeContent;
	private View view;
	
	public TeamNoticeView(Context context) {
		super(context);
		setUpViews(context);
	}

	public TeamNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUpViews(context);
	}

	public TeamNoticeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUpViews(context);
	}

	private void setUpViews(Context context) {
		view = LayoutInflater.from(getContext()).inflate(R.layout.team_notice_item, null);
		tvNoticeContent = (TextView)view.findViewById(R.id.tv_notice_content);
		// Lets a long notice scroll inside the TextView instead of being cut off at its bounds.
		tvNoticeContent.setMovementMethod(new ScrollingMovementMethod());
		// Width comes from the default display, so the inflated row spans the full screen
		// regardless of this layout's own size.
		int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		LayoutParams params = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
		// Even an empty listener makes the view clickable, so taps on it are consumed here.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		addView(view, params);
	}
	
	/**
	 * 加载数据
	 * @param content 内容
	 */
	public void setData(String content, int pid) {
		if(StringUtil.isNotNull(content)) {
			tvNoticeContent.setText(content);
		}
		
		// The ID is tagged on the inflated child view, not on this layout, so callers must read
		// the tag from that child.
		view.setTag(pid);
	}
}
