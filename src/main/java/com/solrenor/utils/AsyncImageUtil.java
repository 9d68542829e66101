/*
 * Loads images by URL through three layers: an in-memory map of soft references, a file on
 * external storage, and finally an HTTP download on a new thread. A public load call returns the
 * image at once when memory or disk has it. Otherwise it returns null and later hands the
 * downloaded image to a callback, run by a Handler on the calling thread. Downloads are written to
 * disk by createFileCache before decoding, so later calls find the file. The tag, chosen by the
 * load* setters, picks the cache directory for reads and writes, and the reload and progress flags
 * change which branch each load takes.
 */
package com.solrenor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageUtil {
	//0 default 1BigPics 2SNSPics 4Thumb 5Large 7UserThumb 8UserLarge 9Ad
	
	private int tag = 0;
	/**
	 * Set by loadBitmapV; createFileCache sends progress only when this is true and a handler was
	 * passed, and the reload branch of loadBitmapV clears it before starting its download.
	 */
	private boolean isNeedProcess = false;
	/**
	 * When true, a URL not yet in memory is downloaded even if a disk copy exists, and the disk
	 * copy is returned meanwhile; only loadSNSPics sets it and nothing here clears it.
	 */
	private boolean isNeedReload = false;
	
    //缓存图片 采用软引用实现 防止内存不足程序崩溃
    private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    /**
     * Kept apart from imageCache, so one URL loaded both as a Drawable and as a Bitmap is decoded
     * twice; both maps are written from download threads, which is why they are synchronized.
     */
    private Map<String, SoftReference<Bitmap>> bitmapCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    
    public void loadDefaultPics(){
    	this.tag = 0;
    }
    
    public void loadBigPics(){
    	this.tag = 1;
    }
    
    public void loadSNSPics(){
    	this.tag = 2;
    	isNeedReload = true;
    }
    
    public void loadThumb(){
    	this.tag = 4;
    }
    
    public void loadLarge(){
    	this.tag = 5;
    }
    
    public void loadUserThumb(){
    	this.tag = 7;
    }
    
    public void loadUserLarge(){
    	this.tag = 8;
    }
    
    public void loadAd(){
    	this.tag = 9;
    }
    
    /**
     * 下载网络图片
     * @param imageUrl 图片地址
     * @param imageCallback 操作
     * @return 返回
     */
    public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback ) {
    	// Lookup order: live soft reference, then the disk file for the current tag, then a
    	// background download whose result arrives through imageCallback while this call returns
    	// null; a file of length 0 counts as absent.
    	Drawable drawable;
		if(imageCache.containsKey(imageUrl)){//先从临时缓存中查找
           SoftReference<Drawable> softDrawable = imageCache.get(imageUrl);
           drawable = softDrawable.get();
           if(drawable != null){
        	   return drawable;
           }else{//查找缓存目录
	           // The reference was cleared by the collector or holds null from a failed download;
	           // a disk hit refills it, and a miss falls through to the download at the end.
	           if(StringUtil.isHasSDCard()){
	        	   String fileName = getFileName(imageUrl);
	        	   String filePath = FileCacheUtil.getPicFilePath(fileName, tag);
	      		   File file = new File(filePath);
	      		   if(file.exists() && (file.length() > 0)){
	        		    drawable = Drawable.createFromPath(filePath);
	        		    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
	    				return drawable;
	      		   }
	           }
           }
		}else{
			// In reload mode the download starts before the disk check, so a disk hit is returned
			// now and the fresh copy arrives through the callback later.
			if(isNeedReload){
				setDrawableHandler(imageUrl, imageCallback);
			}
			if(StringUtil.isHasSDCard()){
	        	String fileName = getFileName(imageUrl);
	      		String filePath = FileCacheUtil.getPicFilePath(fileName, tag);
	      		File file = new File(filePath);
	      		if(file.exists() && (file.length() > 0)){
	      			drawable = Drawable.createFromPath(filePath);
	    			imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
	    			return drawable;
	      		}else{
		      		// The download was already started above, so returning here keeps it to one
		      		// request per call.
		      		if(isNeedReload){
						return null;
					}
	      		}
	      	}else{
	      		if(isNeedReload){
					return null;
				}
	      	}
		}
		// Reached on a cleared reference with no disk file, or outside reload mode when disk has
		// nothing; for example, a first call for a new URL with an SD card but no file ends here.
		setDrawableHandler(imageUrl, imageCallback);
		return null;
	  }
    
    /**
     * 图片是否已缓存在本地
     * @param imageId
     * @return
     */
    public boolean isExist(int imageId){
    	// The file name is the id as decimal text, not a name taken from a URL, so it matches only
    	// files stored under that name in the current tag's directory.
    	boolean flag = false;
    	if(StringUtil.isHasSDCard()){
    		String filePath = FileCacheUtil.getPicFilePath(imageId+"", tag);
    		File file = new File(filePath);
    		if(file.exists() && (file.length() > 0)){
    			flag = true;
    		}
    	}
		return flag;
    }
    
    private void setDrawableHandler(final String imageUrl, final ImageCallback imageCallback){
    	// A Handler built with no Looper argument binds to the calling thread's Looper, so the
    	// caller must be on a thread that has one, and the callback runs there.
    	final Handler handler = new Handler() {
          @Override
		public void handleMessage(Message message) {
              imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
          }
        };
		new Thread() {
          @Override
		public void run() {
        	  Drawable drawable = loadImageFromUrl(imageUrl);
              // A failed download stores a reference holding null, which the next lookup treats
              // like a cleared one and so retries.
              imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
              Message message = handler.obtainMessage(0, drawable);
              handler.sendMessage(message);
        	  }
        }.start();
	 }
    
    /**
     * 加载BitMap
     * @param imageUrl
     * @param imageCallback
     * @return
     */
    public Bitmap loadBitmap(final String imageUrl, final BitmapCallback imageCallback ) {
    	Bitmap bitmap;
		// Same branch order as loadDrawable, but decodes with BitmapFactory into bitmapCache and
		// downloads through loadImageBFromUrl.
		if(bitmapCache.containsKey(imageUrl)){
           SoftReference<Bitmap> softBitmap = bitmapCache.get(imageUrl);
           bitmap = softBitmap.get();
           if(bitmap != null){
        	   return bitmap;
           }else{
	           if(StringUtil.isHasSDCard()){
	        	   String fileName = getFileName(imageUrl);
	        	   String filePath = FileCacheUtil.getPicFilePath(fileName, tag);
	      		   File file = new File(filePath);
	      		   // A zero-length file counts as absent, as in loadDrawable.
	      		   if(file.exists() && (file.length() > 0)){
	      			    bitmap = BitmapFactory.decodeFile(filePath);
	      			    bitmapCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
	    				return bitmap;
	      		   }
	           }
           }
		}else{
			if(isNeedReload){
				setBitmapHandler(imageUrl, imageCallback);
			}
			if(StringUtil.isHasSDCard()){
	        	String fileName = getFileName(imageUrl);
	      		String filePath = FileCacheUtil.getPicFilePath(fileName, tag);
	      		File file = new File(filePath);
	      		if(file.exists() && (file.length() > 0)){
      			    bitmap = BitmapFactory.decodeFile(filePath);
      			    bitmapCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
	    			return bitmap;
	      		}else{
		      		if(isNeedReload){
						return null;
					}
	      		}
	      	}else{
	      		if(isNeedReload){
					return null;
				}
	      	}
		}
		setBitmapHandler(imageUrl, imageCallback);
		return null;
	  }
    
    
    private void setBitmapHandler(final String imageUrl, final BitmapCallback imageCallback){
    	final Handler handler = new Handler() {
          @Override
		public void handleMessage(Message message) {
              imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
          }
        };
        new Thread() {
          @Override
		public void run() {
        	  
        	  // No handler is passed, so createFileCache sends no progress messages for this
        	  // download.
        	  Bitmap bitmap = loadImageBFromUrl(imageUrl,null);
              bitmapCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
              Message message = handler.obtainMessage(0, bitmap);
              handler.sendMessage(message);
        	  }
        }.start();
	 }
    

    
    /**
     * 加载BitMap 显示进度
     * @param imageUrl
     * @param imageCallback
     * @return
     */
    public Bitmap loadBitmapV(final String imageUrl, final BitmapCallbackV imageCallback ) {
    	// Enables percentage messages from createFileCache for this instance; the flag is not
    	// reset on return.
    	isNeedProcess = true;
    	Bitmap bitmap;
		if(bitmapCache.containsKey(imageUrl)){
           SoftReference<Bitmap> softBitmap = bitmapCache.get(imageUrl);
           bitmap = softBitmap.get();
           if(bitmap != null){
        	   return bitmap;
           }else{
	           if(StringUtil.isHasSDCard()){
	        	   String fileName = getFileName(imageUrl);
	        	   String filePath = FileCacheUtil.getPicFilePath(fileName, tag);
	      		   File file = new File(filePath);
	      		   if(file.exists() && (file.length() > 0)){
	      			    bitmap = BitmapFactory.decodeFile(filePath);
	      			    bitmapCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
	    				return bitmap;
	      		   }
	           }
           }
		}else{
			if(isNeedReload){
				// Reload downloads run without progress messages.
				isNeedProcess = false;
				setBitmapVHandler(imageUrl, imageCallback);
			}
			if(StringUtil.isHasSDCard()){
	        	String fileName = getFileName(imageUrl);
	      		String filePath = FileCacheUtil.getPicFilePath(fileName, tag);
	      		File file = new File(filePath);
	      		if(file.exists() && (file.length() > 0)){
      			    bitmap = BitmapFactory.decodeFile(filePath);
      			    bitmapCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
	    			return bitmap;
	      		}else{
		      		if(isNeedReload){
						return null;
					}
	      		}
	      	}else{
	      		if(isNeedReload){
					return null;
				}
	      	}
		}
		setBitmapVHandler(imageUrl, imageCallback);
		return null;
	  }
    
    
    private void setBitmapVHandler(final String imageUrl, final BitmapCallbackV imageCallback){
    	final Handler handler = new Handler() {
          @Override
		public void handleMessage(Message message) {
        	  // Message codes: -1 start, 0 progress text such as 40%, 1 finished bitmap, which may
        	  // be null.
        	  switch(message.what){
        	  case 1:
        		  imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
        		  break;
        	  case 0:
        		  String info = (String)message.obj;
        		  imageCallback.imageLoading(info);
        		  break;
        	  case -1:
        		  imageCallback.startLoading();
        		  break;
        	  default:
        		  break;
        	  }
          }
        };
        new Thread() {
          @Override
		public void run() {
	          // Sent before the download so startLoading runs ahead of any progress message;
	          // messages sent from one thread reach the handler in send order.
	          handler.sendEmptyMessage(-1);
	          Bitmap bitmap = loadImageBFromUrl(imageUrl,handler);
	          bitmapCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
	          Message message = handler.obtainMessage(1, bitmap);
	          handler.sendMessage(message);
        	  }
        }.start();
	 }
    
    /**
     * 缓存图片的回掉接口
     */
    public interface ImageCallback {
          public void imageLoaded(Drawable imageDrawable, String imageUrl);
     }
    
    public interface BitmapCallback {
        public void imageLoaded(Bitmap bitmap, String imageUrl);
     }
    
    public interface BitmapCallbackV {
        public void startLoading();
    	public void imageLoaded(Bitmap bitmap, String imageUrl);
        public void imageLoading(String info);
     }
    
    /**
     * 加载图片Drawable 
     * @param urlString
     * @return
     */
    public Drawable loadImageFromUrl(String urlString){
    	Drawable drawable = null;
    	InputStream i = null;
    	try {
    		URL url = new URL(urlString);
    	 	i = url.openStream();
    	 	// Length 0 and a null handler mean no progress is reported; when a file is written the
    	 	// image is decoded from it, because the stream has been read to its end.
    	 	String tempFile = createFileCache(urlString, i, 0, null);
    	 	if(StringUtil.isNotNull(tempFile)){
    	 		drawable = Drawable.createFromPath(tempFile);
    	 	}else{
    	 		// Reached when there is no SD card, in which case createFileCache returns without
    	 		// reading the stream, or when writing the file failed.
    	 		drawable = Drawable.createFromStream(i, "src");
    	 	}
     	 } catch (MalformedURLException e) {
     		 e.printStackTrace();
     	 } catch (IOException e) {
     		 e.printStackTrace();
     	 } finally {
     		 if(i != null){
     			 try {
     				 i.close();
     			 } catch (IOException e) {
     				 e.printStackTrace();
     			 }
     		 }
     	 }
    	return drawable;
    }
    
    /**
     * 从本地缓存加载图片
     * @param urlString
     * @return
     */
    public Bitmap loadImageFromFile(String urlString){
    	// Reads only the disk copy for the current tag; it neither downloads nor touches the
    	// memory caches, and returns null when there is no SD card or no non-empty file.
    	Bitmap bitmap = null;
    	if(StringUtil.isHasSDCard()){
    		String fileName = getFileName(urlString);
    		String filePath = FileCacheUtil.getPicFilePath(fileName, tag);
    		File file = new File(filePath);
    		if(file.exists() && (file.length() > 0)){
    			bitmap = BitmapFactory.decodeFile(filePath);
    		}
    	}
    	return bitmap;
    }
    
    /**
     * 网络图片bitmap
     * @param urlString
     * @return
     */
    public Bitmap loadImageBFromUrl(String urlString, final Handler handler){
    	Bitmap bitmap = null;
    	HttpURLConnection conn = null;
    	InputStream i = null;
    	try {
    		URL url = new URL(urlString);
    		conn = (HttpURLConnection) url.openConnection();
    		// Only the connect phase is limited, to 30 seconds.
    		conn.setConnectTimeout(30 * 1000);
    		conn.setRequestMethod("GET");
    	 	i = conn.getInputStream();
        	
        	BitmapFactory.Options opt = new BitmapFactory.Options();
        	  // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving decoded
        	  // memory.
        	  opt.inPreferredConfig = Bitmap.Config.RGB_565;
        	  opt.inPurgeable = true;
        	  opt.inInputShareable = true;
        	  // getContentLength gives -1 when the server sends no length; the value is used only
        	  // for progress percentages.
        	  int lenght = conn.getContentLength();
        	  String tempFile = createFileCache(urlString, i, lenght, handler);
        	  //获取资源图片
        	  if(StringUtil.isNotNull(tempFile)){
        		  bitmap = BitmapFactory.decodeFile(tempFile, opt);
        	  }else{
        		  bitmap = BitmapFactory.decodeStream(i, null, opt);
        	  }
     	 } catch (MalformedURLException e) {
     		 e.printStackTrace();
     	 } catch (IOException e) {
     		 e.printStackTrace();
     	 } finally {
     		 if(i != null){
     			 try {
     				 i.close();
     			 } catch (IOException e) {
     				 e.printStackTrace();
     			 }
     		 }
     		 if(conn != null){
     			 conn.disconnect();
     		 }
     	 }
    	return bitmap;
    }
    
    /**
     * 本地缓存图片文件
     */
    private String createFileCache(String imageUrl, InputStream inputStream, int lenght, final Handler handler){
    	// Copies the whole stream into the cache file for the URL and returns its path, or null
    	// when the stream is null, there is no SD card, or writing fails.
    	if(inputStream != null){
    		String tempFile = null;
    		if(StringUtil.isHasSDCard()){
    			File file = new File(FileCacheUtil.getPicsFileDir(tag));
    		    if(!file.exists()){
    			     file.mkdirs();
    		    }
    			tempFile = FileCacheUtil.getPicFilePath(getFileName(imageUrl), tag);
    			File cacheFile = new File(tempFile);
    	      	FileOutputStream fileOutputStream = null;
    	      	try {
    	      		// An existing copy is replaced, so a reload overwrites the file the disk
    	      		// branch returned earlier.
    	      		if(cacheFile.exists()){
    	      			cacheFile.delete();
    	      		}
    	      		cacheFile.createNewFile();
    	      		fileOutputStream = new FileOutputStream(cacheFile);
    	      		
    	      		byte[] temp = new byte[1024];
    	            int i,total = 0;
      	            while((i = inputStream.read(temp)) != -1){
      		             fileOutputStream.write(temp, 0, i);
      		             // 只有带进度回调的下载才发送进度
      		             if(isNeedProcess && handler != null){
              	        	total += i;
	          	        	// Percent of bytes received, rounded down: 512 of 2048 bytes gives 25,
	          	        	// sent as 25%; one message goes out per read of up to 1024 bytes.
	          	        	int sub =  (int) Math.floor((double)total/lenght * 100);
	          	        	Message message = handler.obtainMessage(0, (sub+"%"));
	          	            handler.sendMessage(message);
              	        }
      	            }
      	            fileOutputStream.close();
    	      	} catch (Exception e) {
    	      		// Callers treat null as "no cache file". A partly written file is removed.
    	      		tempFile = null;
    	      		cacheFile.delete();
  	              e.printStackTrace();
                } finally {
    	      		if(fileOutputStream != null){
    	      			try {
    	      				fileOutputStream.close();
    	      			} catch (IOException e) {
    	      				e.printStackTrace();
    	      			}
    	      		}
                }
    		}
    		return tempFile;
    	}
    	return null;
    }

    /**
	 * 获取文件名
	 * @param urlString
	 * @return
	 */
    private String getFileName(String urlString){
		int end = urlString.contains("?")? urlString.lastIndexOf("?"):urlString.length();
		return urlString.substring(urlString.lastIndexOf("/", end)+1, end);
	}
    
    /**
     * 清除图片缓存
     */
    public void clearPicsCache(){
		// Uses the directory for tag 0, whatever tag is set now.
		File file = new File(FileCacheUtil.getPicsFileDir(0));
		deleteFile(file);
	}
	
    /**
     * 递归删除文件夹、文件
     * @param file
     */
    private void deleteFile(File file) {
	     // Children are removed first because a directory must be empty before File.delete
	     // succeeds; the final delete then removes the file or the emptied directory.
	     if(file.exists()){
		      if(file.isFile()){
		    	  file.delete();
		      }else if(file.isDirectory()){
			        File files[] = file.listFiles();
			        for(int i = 0; i < files.length; i++){
			        	deleteFile(files[i]);
			        }
		      }
		      file.delete();
	     }
    }
}
