/*
 * Stand-in for the WeChat SDK's WXAPIFactory. WeChat is not installed on this device, so the
 * app cannot be registered and nothing is sent: the caller shows its own "not installed" path.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return false;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				return false;
			}
		};
	}
}
