/*
 * Shares a scorecard image to Sina Weibo through the Weibo singleton, using the access token it
 * already holds. setInfo must be called before loginSina so that the course name and image path
 * are set. When there is no token, or the upload throws, a "send failed" toast is shown instead.
 */
package com.solrenor.utils;

import android.app.Activity;
import android.widget.Toast;

import com.solrenor.R;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

/**
 * 新浪微博分享：有微博授权（AccessToken）时发布记分卡图片，没有授权时提示分享失败
 */
public class SinaLogin {

	private Activity activity;
	private String courseName;
	private String path;

	public SinaLogin(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 要分享的球场名称和图片路径
	 */
	public void setInfo(String courseName, String path) {
		this.courseName = courseName;
		this.path = path;
	}

	public void loginSina() {
		Weibo weibo = Weibo.getInstance();
		// No login is started here: without a stored access token the code goes straight to the
		// failure toast.
		if (weibo.getAccessToken() != null) {
			try {
				// The post text is a string resource, then the course name, then the current date
				// and time. The image at path is attached.
				weibo.share2weibo(activity, weibo.getAccessToken().getToken(), weibo.getAccessToken().getSecret(),
						activity.getString(R.string.score_share_by_sina_content) + courseName
								+ DateUtil.getDate_yyyy_MM_dd_HH_mm_ss(), path);
				// Returning here skips the failure toast, which is reached only when there is no
				// token or when WeiboException was thrown.
				return;
			} catch (WeiboException e) {
				e.printStackTrace();
			}
		}
		Toast.makeText(activity, R.string.send_failed, Toast.LENGTH_SHORT).show();
	}
}
