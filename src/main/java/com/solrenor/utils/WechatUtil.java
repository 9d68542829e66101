/*
 * Shares an image file or a text to WeChat, either to a chat session or to the timeline, through a
 * lazily created singleton. Each share creates an IWXAPI and registers the app id. If registration
 * returns false, a SignInDialog shows the no_install_wechat_prompt string and nothing is sent. A
 * transaction string built from a type prefix and the current milliseconds tags each request.
 */
package com.solrenor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solrenor.R;
import com.solrenor.dialog.SignInDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

public class WechatUtil {
	private static final String WX_APPID = "YOUR_WECHAT_APP_ID";
	private static WechatUtil instance = null;
	private WechatUtil(){};
	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static WechatUtil getInstance(){
		if(instance == null){
			instance = new WechatUtil();
		}
		return instance;
	}
	
	/**
	 * 分享图片
	 * @param context
	 * @param filePath 图片路径
	 * @param picToWechatTimeline:true为朋友圈,false为朋友
	 */
	public void shareImageData(Context context, String filePath, boolean picToWechatTimeline) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APPID, true);
		boolean bis = api.registerApp(WX_APPID);
		if (bis) {
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(filePath);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			// inSampleSize 4 decodes the thumbnail at a quarter of each dimension, so 1/16 of the
			// pixels, in ARGB_4444.
			BitmapFactory.Options t_options=new BitmapFactory.Options();
			t_options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			t_options.inPurgeable = true;
			t_options.inInputShareable = true;
			t_options.inSampleSize = 4;
			// decodeFile returns null when the path cannot be decoded, and the thumbnail is then
			// left out.
			Bitmap bmp = BitmapFactory.decodeFile(filePath, t_options);
			if (bmp != null) {
				// Passes 150 and 1024 * 20 = 20,480 to StringUtil.revitionImageSize and uses the
				// returned bytes as the thumbnail. The bitmap is recycled afterwards because only
				// those bytes are kept.
				byte[] d = StringUtil.revitionImageSize(bmp, 150, 1024 * 20);  
				msg.thumbData = d;
				bmp.recycle();
			}
			BitmapFactory.decodeByteArray(new byte[0], 0, 0);
			System.gc();

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			// A false flag sends to WXSceneSession (a chat) and true sends to WXSceneTimeline.
			req.scene = !picToWechatTimeline ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;

			api.sendReq(req);
		} else {
			// Reached when registerApp returns false: the user gets the prompt and no request is
			// sent.
			SignInDialog dialog = new SignInDialog(context);
			dialog.setMsg(context.getString(R.string.no_install_wechat_prompt));
			dialog.showDialog();
		}
	}
	
	/**
	 * 分享文本数据
	 * @param context
	 * @param matchTitle 赛事题目
	 * @param matchRusult 赛事结果
	 * @param picToWeixinTimeline:true为朋友圈,false为朋友
	 */
	public void shareTextData(Context context, String matchTitle, String matchRusult, boolean picToWeixinTimeline) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APPID, true);
		boolean bis = api.registerApp(WX_APPID);
		if(bis){
			WXTextObject textObj = new WXTextObject();
			textObj.text = matchRusult;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = matchTitle;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text");
			req.message = msg;
			req.scene = !picToWeixinTimeline ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}else{
			SignInDialog dialog = new SignInDialog(context);
			dialog.setMsg(context.getString(R.string.no_install_wechat_prompt));
			dialog.showDialog();
		}
	}
	
	/**
	 * Appends the current milliseconds to the type, e.g. "img" at 123456 ms gives "img123456". A
	 * null type gives only the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
