/*
 * Tests DataUtil's response handling against the stub server: getData's parsing, asynchronous
 * requests through getDataForJasonResult and their listener, the toasts for failures and Code 1,
 * and getBaseResult's unzip and decrypt. fetch starts a request with a fresh listener and waits
 * until that listener has answered for the URL. The listener stores its answer in a map shared
 * with the test thread.
 */
package com.solrenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.solrenor.MyApplication;
import com.solrenor.TestServer;
import com.solrenor.structure.JasonResult;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

	/**
	 * Written by the request thread's listener and read by the test, so both sides lock it. A null
	 * result is stored as "null" so that containsKey still shows an answer arrived.
	 */
	private final Map<String, Object> answers = new HashMap<String, Object>();

	/** Runs one WorkerThread request as a screen does and returns what reached its listener. */
	private JasonResult fetch(final String url) throws Exception {
		final String key = url;
		DataUtil util = new DataUtil(new DataUtil.OnLoadFinishListener() {
			@Override
			public void OnLoadFinish(String interfaceID, JasonResult jr) {
				synchronized (answers) {
					answers.put(key, jr == null ? "null" : jr);
				}
			}
		});
		util.getDataForJasonResult(url, new Bundle());
		TestServer.await(() -> {
			synchronized (answers) {
				return answers.containsKey(key);
			}
		});
		Object a = answers.get(key);
		// The "null" marker maps back to null.
		return a instanceof JasonResult ? (JasonResult) a : null;
	}

	/** getData and sendResult: the listener hears every request, with null for an empty or malformed body; HTTP and network errors and Code 1 messages are toasted. */
	@Test
	public void workerRequestsReachTheListener() throws Exception {
		TestServer.start();
		MyApplication.isShow = true;
		DataUtil util = new DataUtil();
		// Data is a JSON string, so its value comes back as the raw text {}.
		JasonResult jr = (JasonResult) util.getData("{\"Code\":1,\"Message\":\"m\",\"Data\":\"{}\"}", JasonResult.class);
		assertEquals(1, jr.Code);
		assertEquals("{}", jr.Data);
		// An empty body, HTML and a JSON array all parse to null.
		assertNull(util.getData("", JasonResult.class));
		assertNull(util.getData("<html>", JasonResult.class));
		assertNull(util.getData("[1,2]", JasonResult.class));

		JasonResult ads = fetch(UriUtil.getAllAd(1));
		assertEquals(0, ads.Code);
		assertTrue(ads.Data.contains("广告1"));
		// The picture URL's body is not a JasonResult, so the listener hears null.
		assertNull(fetch(UriUtil.getUriPicture(1, 100, 0, "FFFFFF")));
		// A wrong path makes the server answer 404, and the toast carries "(404)".
		assertNull(fetch(UriUtil.getAllAd(1).replace("/ad/", "/nothing/")));
		TestServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("(404)"));
		// Port 1 on loopback refuses the connection, giving null and the first network-error
		// message as a toast.
		assertNull(fetch("http://127.0.0.1:1/ad/v1/cat/1"));
		TestServer.await(() -> MyApplication.netErrorMsg[0].equals(ShadowToast.getTextOfLatestToast()));

		// The server refuses with Code 1; Data comes back empty and the Message is toasted.
		JasonResult refused = fetch(UriUtil.getUriAddFriend(1));
		assertEquals(1, refused.Code);
		assertEquals("", refused.Data);
		TestServer.await(() -> refused.Message.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** getBaseResult, the path of the synchronous getters: empty bodies, zipped and encrypted Data. */
	@Test
	public void baseResultUnzipsAndDecrypts() throws Exception {
		DataUtil util = new DataUtil();
		// A null body still yields a result, with Code 0 and empty Data.
		JasonResult empty = util.getBaseResult(null);
		assertEquals("", empty.Data);
		assertEquals(0, empty.Code);
		assertEquals("", util.getBaseResult("").Data);
		assertEquals("{\"a\":1}", util.getBaseResult("{\"Code\":0,\"Data\":\"{\\\"a\\\":1}\"}").Data);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The gzip of the UTF-8 JSON, Base64-encoded into Data with IsZipped set, comes back as
		// the original text.
		GZIPOutputStream gz = new GZIPOutputStream(bytes);
		gz.write("{\"a\":\"高尔夫\"}".getBytes("UTF-8"));
		gz.close();
		byte[] b = bytes.toByteArray();
		String zipped = "{\"IsZipped\":true,\"Data\":\"" + Base64.encode(b, 0, b.length) + "\"}";
		assertEquals("{\"a\":\"高尔夫\"}", util.getBaseResult(zipped).Data);

		// With Crypted set, Data is decrypted with the same key the test encrypted with.
		String crypted = new AESEncryptor().encrypt("[1,2]", "YOUR_AES_KEY");
		assertEquals("[1,2]", util.getBaseResult("{\"Crypted\":true,\"Data\":\"" + crypted + "\"}").Data);
	}
}
