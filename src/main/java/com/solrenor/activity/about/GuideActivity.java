/*
 * Shows the guide images in a pager with one dot per image beneath it, and keeps the dot for the
 * current page selected as the user swipes.
 */
package com.solrenor.activity.about;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.solrenor.R;
import com.solrenor.adapter.GuideAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.view.MyViewPager;
import com.solrenor.view.PointView;

public class GuideActivity extends BaseActivity
{
	private ViewGroup viewGroup;
	private MyViewPager mViewPager;
	private PointView[] points;

	/**
	 * One page and one dot per entry; the order here is the page order.
	 */
	private final static int[] SOURSE = 
		{R.drawable.guide_img_1, R.drawable.guide_img_2,
			R.drawable.guide_img_3, R.drawable.guide_img_4, R.drawable.guide_img_5};

	@Override
	protected void initIntentData(Bundle bundle)
	{}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_pager);

		init();
	}

	private void init()
	{
		mViewPager = (MyViewPager) findViewById(R.id.vg_guide);
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);

		// 设置引导页的适配器
		mViewPager.setAdapter(new GuideAdapter(this, SOURSE));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 创建点
		points = new PointView[SOURSE.length];
		// 循环添加点到视图里
		for (int i = 0; i < SOURSE.length; i++)
		{
			points[i] = new PointView(this);

			// The first dot starts selected because the pager opens on page 0.
			if (i == 0)
			{// 默认选择第一个为选中状态
				points[i].setSelected(true);
			} else
			{
				points[i].setSelected(false);
			}
			viewGroup.addView(points[i]);
		}
	}

	/**
	 * 实现一个OnPageChangeListener监听器，当ViewPager切换页面时改变显示的点
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * Walks every dot and selects only the one at the new position, so exactly one stays
		 * selected.
		 */
		public void onPageSelected(int position)
		{
			for (int i = 0; i < SOURSE.length; i++)
			{
				if (i == position)
				{
					points[i].setSelected(true);
				} else
				{
					points[i].setSelected(false);
				}
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2)
		{}

		public void onPageScrollStateChanged(int arg0)
		{}
	}
}
