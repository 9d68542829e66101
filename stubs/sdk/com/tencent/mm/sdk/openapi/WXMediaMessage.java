/*
 * Stand-in for the WeChat SDK's WXMediaMessage: a message to share.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String description;
	public byte[] thumbData;

	/** What a message carries: a text or an image. */
	public interface IMediaObject {
	}
}
