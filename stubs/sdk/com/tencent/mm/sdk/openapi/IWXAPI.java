/*
 * Stand-in for the WeChat SDK's IWXAPI: the link to the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
