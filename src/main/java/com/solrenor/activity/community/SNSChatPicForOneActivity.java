/*
 * Shows one chat picture full-size in a zoomable PhotoView and can save it as a JPEG. onCreate
 * binds the views, then loadIconForPic fills the view: a picID of 0 shows the no-picture image, a
 * picture from the other user is downloaded with a percentage shown, and the user's own picture is
 * read from a local file. The bitmap and isDownLoad fields link loading to copyFile, which saves
 * only once both are set.
 */
package com.solrenor.activity.community;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.FileCacheUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import uk.co.senab.photoview.PhotoView;

/**单张大图片*/
public class SNSChatPicForOneActivity extends BaseActivity{
	
	private int picID;
	private boolean isMySelf;
	private AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
	/**
	 * Set once a bitmap has been shown or the download callback has finished; copyFile needs it
	 * together with a non-null bitmap.
	 */
	private boolean isDownLoad;
	Bitmap bitmap = null;
	private PhotoView ivLargePic;
	private TextView tvProcess;
	private ProgressBar pb;
	private ImageView ivNoPic;
	
	@Override
	protected void initIntentData(Bundle bundle) {
	
		picID = bundle.getInt("picID");
		isMySelf = bundle.getBoolean("isMySelf");
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_chat_pic_for_one);
		
		setLayout();
		
		loadIconForPic(mAsyncImageUtil, picID, ivLargePic, isMySelf, ivNoPic);
	}


	private void setLayout() {
		
		pb = (ProgressBar)findViewById(R.id.loading);
		tvProcess = (TextView)findViewById(R.id.tv_progress);
		ivLargePic = (PhotoView)findViewById(R.id.iv_large_pic); 
		((Button)findViewById(R.id.ib_result)).setOnClickListener(this);
		((Button)findViewById(R.id.bt_download_pic)).setOnClickListener(this);
		ivNoPic = (ImageView)findViewById(R.id.iv_no_pic);
		ivNoPic.setVisibility(View.GONE);
	}
	
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_result:
			finish();
			break;
			
		case R.id.bt_download_pic:
			copyFile();
			break;
			
		default:break;
		}
	}
	
	/**
	 * @Description: 加载聊天图片并设置到控件
	 * @param isMySelf 是否是自己
	 */
	public void loadIconForPic(AsyncImageUtil mAsyncImageUtil, int iconID, final PhotoView ivIcon, final boolean isMySelf, ImageView ivNoPic){
		
		if(iconID != 0){
			
			String imageUrl = UriUtil.getUriPicture(iconID, -1);
			
			mAsyncImageUtil.loadLarge();
			
			// The progress bar and percentage text appear only for downloads; the finished
			// callback hides them and replaces bitmap with the downloaded image.
			if(!isMySelf){
				bitmap = mAsyncImageUtil.loadBitmapV(imageUrl,
						new AsyncImageUtil.BitmapCallbackV() {

							@Override
							public void startLoading() {
								pb.setVisibility(View.VISIBLE);
								tvProcess.setVisibility(View.VISIBLE);
								tvProcess.setText("0%");
							}

							@Override
							public void imageLoading(String process) {
								if (StringUtil.isNotNull(process)) {
									tvProcess.setText(process);
								}
							}

							@Override
							public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
								isDownLoad = true;
								pb.setVisibility(View.GONE);
								tvProcess.setVisibility(View.GONE);
								if (imageBitmap != null) {
									bitmap = imageBitmap;
									ivIcon.setImageBitmap(imageBitmap);
								}
							}
						});
			}else{
				bitmap = mAsyncImageUtil.loadImageFromFile(imageUrl);
				// A missing local file leaves bitmap null and shows the no-picture image instead.
				if(bitmap == null){
					ivNoPic.setVisibility(View.VISIBLE);
				}
			}
			
			// Covers both a bitmap returned at once by either loader and the local file, so it is
			// shown without waiting for a callback.
			if(bitmap != null){
				ivIcon.setImageBitmap(bitmap);
				isDownLoad = true;
			}
		}else{
			ivNoPic.setVisibility(View.VISIBLE);
		}
	}
	
	public void copyFile()
	{
		if (bitmap != null && isDownLoad)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Re-encodes the shown bitmap as JPEG at quality 100 rather than copying the source
			// file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] bitmapArray = baos.toByteArray();
			// Without external storage nothing is written and no message is shown.
			if (StringUtil.isHasSDCard())
			{
				File file = new File(FileCacheUtil.getPicsFileDir(6));
				if (!file.exists())
				{
					file.mkdirs();
				}
				// Named by picture id, so saving the same picture again replaces the earlier file.
				String filePath = FileCacheUtil.getPicFilePath(picID + ".jpg", 6);
				file = new File(filePath);
				try
				{
					if (file.exists())
					{
						file.delete();
					}
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					try
					{
						fos.write(bitmapArray, 0, bitmapArray.length);
					} finally
					{
						// Closing in finally releases the file even when the write throws.
						fos.close();
					}
					Toast.makeText(this, getString(R.string.download_success), Toast.LENGTH_SHORT).show();
					Toast.makeText(this, getString(R.string.download_file_path), Toast.LENGTH_LONG).show();
				} catch (Exception e)
				{
					// A failed write is only printed, so the user sees no success message.
					e.printStackTrace();
				}
			}
		}else
		{
			Toast.makeText(this, getString(R.string.no_download), Toast.LENGTH_SHORT).show();
		}
	}

}
