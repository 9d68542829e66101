/*
 * Static helpers around Universal Image Loader. They build an ImageLoaderConfiguration with LRU
 * memory and disk caches and default display options, map picture ids to URIs through UriUtil,
 * shut down the global ImageLoader singleton, and display an image with a placeholder background.
 * getImageLoaderConfiguration only returns the built configuration and does not initialise the
 * loader itself.
 */
package com.solrenor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * 图片加载类.
 */
public class UniversalImageLoaderUtil {

	/**
	 * 获得ImageLoader 的 参数实例对象
	 * @param context 上下文
	 * @param round 是否圆角显示
	 * @param radis
	 * @return
	 */
	public static ImageLoaderConfiguration getImageLoaderConfiguration(Context context,boolean round,int radis) {
		// RGB_565 stores two bytes per pixel with no alpha. resetViewBeforeLoading blanks the view
		// before each load. EXACTLY_STRETCHED scales the decoded image to the exact target size,
		// stretching it up if needed.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.preProcessor(null)
						.resetViewBeforeLoading()
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		// With round set, images are drawn through RoundedBitmapDisplayer with a corner radius of
		// 20 pixels.
		if(round){
			builder.displayer(new RoundedBitmapDisplayer(20));//圆角显示
		}
		DisplayImageOptions options =builder.build();
		// Disk cache location under the app's own cache directory, named by the given string.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "golf9015");
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// Bitmaps kept in memory are decoded to at most 480 by 800 pixels.
		config.memoryCacheExtraOptions(480, 800);
		config.tasksProcessingOrder(QueueProcessingType.FIFO);
		// Only one decoded size per URI is kept in memory.
		config.denyCacheImageMultipleSizesInMemory();
		// 2 * 1024 * 1024 = 2,097,152 bytes of LRU memory cache.
		config.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
		config.memoryCacheSize(2 * 1024 * 1024);
		try {
			// Disk cache of 50 * 1024 * 1024 = 52,428,800 bytes and at most 200 files, with file
			// names taken from URI hash codes. If the constructor throws IOException, the stack
			// trace is printed and the build continues with only the size and count settings
			// below.
			config.discCache(new LruDiscCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 200));
		} catch (IOException e) {
			e.printStackTrace();
		}
		config.discCacheFileCount(200);
		config.discCacheSize(50 * 1024 * 1024);
		config.defaultDisplayImageOptions(options);
		return config.build();
	}

	/**
	 * 获取图片地址
	 * 
	 * @param pictureIds
	 *            图片id数组
	 * @param size
	 *            图片尺寸
	 * @return
	 */
	public static String[] getImageUri(int[] pictureIds, int size) {
		// A null array throws NullPointerException, and an empty array gives an empty result. Each
		// URI sits at the same index as its id.
		int count = pictureIds.length;
		String[] uri = new String[count];
		for (int i = 0; i < count; i++) {
			uri[i] = UriUtil.getUriPicture(pictureIds[i], size);
		}
		return uri;
	}

	/**
	 * 获取图片地址
	 * 
	 * @param pictureId
	 *            图片id
	 * @param size
	 *            图片尺寸
	 * @return
	 */
	public static String getImageUri(int pictureId, int size) {
		return UriUtil.getUriPicture(pictureId, size);
	}
	
	public static void destroy(){
		ImageLoader imageLoader=ImageLoader.getInstance();
		// isInited guards against tearing down a loader that was never initialised. The memory
		// cache is cleared and running tasks are stopped before destroy.
		if(imageLoader!=null&&imageLoader.isInited()){
			imageLoader.clearMemoryCache();
			imageLoader.stop();
			imageLoader.destroy();
		}
	}
	
	  /**
	   * resId is shown as the view background while loading and after a failure. On success the
	   * background is set to 0, which removes it. A cancelled load leaves the background as it is.
	   */
	  public static void loadImage(ImageLoader imageLoader,final ImageView iv_icon,String imageUrl,final int resId){
	        imageLoader.displayImage(imageUrl, iv_icon, new ImageLoadingListener() {
	            @Override
	            public void onLoadingStarted(String imageUri, View view) {
	            	iv_icon.setBackgroundResource(resId);
	            }

	            @Override
	            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	            	iv_icon.setBackgroundResource(resId);
	            }

	            @Override
	            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	            	iv_icon.setBackgroundResource(0);
	            }

	            @Override
	            public void onLoadingCancelled(String imageUri, View view) {
	            }
	        });
	    }
}
