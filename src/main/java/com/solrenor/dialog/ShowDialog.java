package com.solrenor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.solrenor.R;
import com.solrenor.activity.common.CropImageActivity;
import com.solrenor.listener.CommonDialogClickListener;
import com.solrenor.structure.DC_TelTrade;
import com.solrenor.utils.DataUtil;

import java.io.File;

/**
 * 几个页面共用的对话框：拨打电话确认、选择照片来源，以及启动截图页面。
 * 选图的结果按请求码回到页面：1 相册，2 拍照（存为SD卡根目录的temp.jpg），3 截图完成。
 */
public class ShowDialog {

	/**
	 * 确认后记录这次通话并拨号
	 */
	public static void showCallPhoneDialog(final Activity activity, final DC_TelTrade trade, final Bundle params) {
		NewCommonDialog dialog = new NewCommonDialog(activity, null, "确认要呼叫" + trade.PhoneCalled + "吗?",
				new CommonDialogClickListener() {
					@Override
					public void onClick(boolean result) {
						if (result) {
							new DataUtil().postPCall(trade, params);
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + trade.PhoneCalled));
							activity.startActivity(intent);
						}
					}
				});
		dialog.show();
	}

	/**
	 * 在dialog里显示拍照、相册、取消三个按钮，显示在屏幕底部
	 */
	public static void showCropPhotoDialog(final Activity activity, final Dialog dialog) {
		View view = activity.getLayoutInflater().inflate(R.layout.crop_photo_dialog, null);
		((Button) view.findViewById(R.id.bt_camera)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
				activity.startActivityForResult(intent, 2);
			}
		});
		((Button) view.findViewById(R.id.bt_album)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				activity.startActivityForResult(intent, 1);
			}
		});
		((Button) view.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 打开截图页面，截好的图片放在MyApplication.bitmap里
	 */
	public static void startCropImage(Activity activity, Uri uri) {
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra("path", uri);
		activity.startActivityForResult(intent, 3);
	}
}
