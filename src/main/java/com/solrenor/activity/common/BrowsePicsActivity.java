/*
 * Shows a swipeable full-screen gallery of images identified by integer ids, starting at a chosen
 * page and keeping a "(current/total)" counter in the title bar. initIntentData supplies the ids
 * and start index before onCreate runs setLayout and then init, so the views exist when init wires
 * them up. init turns the ids into image URIs, hands them to ImagePagerAdapter, and registers the
 * activity as page listener so onPageSelected can refresh the counter. Each page loads its picture
 * asynchronously through the shared ImageLoader singleton.
 */
package com.solrenor.activity.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.view.MyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BrowsePicsActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	private MyViewPager viewPager;
	private TextView tv_title;
	
	private ImageLoader imageLoader;
	/**
	 * Image ids from the launching bundle; each id becomes one page.
	 */
	private int[] picIdArray;
	private int pagerPosition;
	/**
	 * Page count cached from the URI array so onPageSelected can rebuild the counter without
	 * reaching into the adapter.
	 */
	private int size;

	@Override
	protected void initIntentData(Bundle bundle) {
		picIdArray = bundle.getIntArray("picIdArray");
		pagerPosition = bundle.getInt("pagerPosition");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_browse_pics);
		setLayout();
		init();
	}
	
	private void init(){
		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so it is configured only the first time; later
		// launches reuse the existing configuration.
		if(imageLoader != null && !imageLoader.isInited()){
			ImageLoaderConfiguration config = UniversalImageLoaderUtil.getImageLoaderConfiguration(this, false, 0);
			imageLoader.init(config);
		}
		String imageUrls[] = UniversalImageLoaderUtil.getImageUri(picIdArray, 0);
		size = imageUrls.length;
		ImagePagerAdapter adapter = new ImagePagerAdapter(imageUrls);
		viewPager.setAdapter(adapter);
		// The start page must be set after the adapter is attached, or the pager has no items to
		// move to.
		viewPager.setCurrentItem(pagerPosition);
		viewPager.setOnPageChangeListener(this);
		
		// The counter is one-based, so a pagerPosition of 0 with five images reads 1/5.
		tv_title.setText("图片浏览("+(pagerPosition+1)+"/"+size+")");
	}
	
	private void setLayout(){
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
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
	 * Builds one page per URI on demand; pages are not cached beyond what the ViewPager keeps
	 * alive.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private String[] imageUrls;
		private LayoutInflater inflater;

		public ImagePagerAdapter(String[] imageUrls) {
			this.imageUrls = imageUrls;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object returned by instantiateItem is the page root view, so it can be removed
			// directly.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.new_browse_pics_pager, view, false);
			final ImageView photoView = (ImageView) imageLayout.findViewById(R.id.touchView);
			final LinearLayout ll_no_pic = (LinearLayout) imageLayout.findViewById(R.id.ll_no_pic);
			// The listener toggles the "no picture" panel for this page only, since each page
			// captures its own ll_no_pic.
			imageLoader.displayImage(imageUrls[position], photoView, null, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The panel stays visible while loading and after a failure, so a blank
					// ImageView is never shown alone.
					ll_no_pic.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					ll_no_pic.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					// Hidden on success and on cancel alike.
					ll_no_pic.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					ll_no_pic.setVisibility(View.GONE);
				}
			});
			// Inserted at index 0; the pager locates pages via isViewFromObject, not by child
			// order.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches because instantiateItem returns the inflated root itself.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns no state, so nothing of the adapter survives a save/restore and restoreState has
		 * nothing to read.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the zero-based selected page; adding 1 matches the counter format set in init.
		tv_title.setText("图片浏览("+(arg0+1)+"/"+size+")");
	}

}
