/*
 * Sends HTTP requests through Apache HttpClient and downloads files through HttpURLConnection,
 * returning response bodies as strings. Most request methods build their own request, copy six
 * fixed header values out of the caller's Bundle, set a socket timeout, execute, and count only
 * status 200–299 as success. In the methods that take a Bundle, any other status, or a thrown
 * exception, goes to StringUtil.sendNetErrorMessage with the status or 0. GET bodies are read by
 * retrieveInputStream or EntityUtils, POST and PUT bodies by EntityUtils, and each HttpClient
 * request is aborted in a finally block. One shared instance is reached through getInstance.
 */
package com.solrenor.utils;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	/**
	 * The single shared object, created by the first getInstance call and never replaced
	 * afterwards.
	 */
	private static JSONUtil instance = null;

	private JSONUtil() {
	}

	public static JSONUtil getInstance() {
		if (instance == null) {
			instance = new JSONUtil();
			return instance;
		}

		return instance;
	}

	/**
	 * Runs a GET through getRequest and parses the body; because a non-2xx status leaves the body
	 * as "", the org.json constructor then throws JSONException rather than returning an empty
	 * object.
	 */
	public JSONObject getJSON(String url, Bundle parameters)
			throws JSONException, Exception {
		String resp;
		resp = getRequest(url, parameters);
		return new JSONObject(resp);
	}

	protected String getRequest(String url, Bundle parameters)
			throws Exception {
		// A fresh client with default parameters is built per call, so no connection state is
		// shared between requests.
		DefaultHttpClient httpClient = new DefaultHttpClient(
				new BasicHttpParams());
		return getRequest(url, parameters, httpClient);
	}

	protected String getRequest(String url, Bundle parameters,
			DefaultHttpClient httpClient) throws Exception {
		// Returned as "" when the status is outside 200–299; the status itself only reaches
		// sendNetErrorMessage.
		String result = "";
		
		HttpGet getMethod = new HttpGet(url);
		getMethod.addHeader("COS", parameters.getString("COS"));
		getMethod.addHeader("AK",  parameters.getString("AK"));
		getMethod.addHeader("IDID",  parameters.getString("IDID"));
		getMethod.addHeader("VNO",  parameters.getString("VNO"));
		getMethod.addHeader("OSV", parameters.getString("OSV"));
		getMethod.addHeader("CCF",  parameters.getString("CCF"));
		// http.socket.timeout is in milliseconds: 30000 lets a read wait up to 30 s for data
		// before the request fails.
		getMethod.getParams().setParameter("http.socket.timeout",new Integer(30000));

		try {
			HttpResponse httpResponse = httpClient.execute(getMethod);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			// Only 2xx counts as success; e.g. 304 or 404 leaves result as "" and passes that code
			// to sendNetErrorMessage.
			if (responseCode>=200 && responseCode<300)
			{
				HttpEntity entity = httpResponse.getEntity();
				result = retrieveInputStream(entity);
			}else{
				StringUtil.sendNetErrorMessage(responseCode);
			}

		} catch (Exception e) {
			// Any failure, a timeout included, is reported with code 0 and rethrown wrapped, while
			// the POST and PUT methods below return without rethrowing.
			e.printStackTrace();
			StringUtil.sendNetErrorMessage(0);
			throw new Exception(e);
		} finally {
			// abort also runs on success, after the body has been fully read, so the connection is
			// released instead of staying held by the client.
			getMethod.abort();
		}
		return result;
	}
	
	
	/**
	 * 从服务器获取信息
	 * 
	 * @param url
	 *            访问地址
	 * @param parameters
	 *            请求头参数
	 * @return
	 * @throws Exception
	 */
	public String getRequestFromServerByHeader(String url,Bundle parameters) throws Exception
	{
		// Works like getRequest, with a new client per call, but also sends the Uid and Pwd
		// headers.
		return getRequestFromServerByHeader(url, parameters, new DefaultHttpClient(new BasicHttpParams()));
	}

	protected String getRequestFromServerByHeader(String url,
			Bundle parameters, DefaultHttpClient httpClient) throws Exception {
		String result = "";
		HttpGet getMethod = new HttpGet(url);
		getMethod.addHeader("COS", parameters.getString("COS"));
		getMethod.addHeader("AK",parameters.getString("AK"));
		getMethod.addHeader("IDID", parameters.getString("IDID"));
		getMethod.addHeader("VNO", parameters.getString("VNO"));
		getMethod.addHeader("OSV", parameters.getString("OSV"));
		getMethod.addHeader("CCF",parameters.getString("CCF"));
		getMethod.addHeader("Uid",parameters.getString("Uid"));
		// Pwd is sent only when StringUtil.isNotNull accepts it, and is percent-encoded as UTF-8
		// so non-ASCII characters fit in a header value; e.g. a space becomes "+".
		if(StringUtil.isNotNull(parameters.getString("Pwd")))
			getMethod.addHeader("Pwd",
				java.net.URLEncoder.encode(parameters.getString("Pwd"),"UTF-8"));
		getMethod.getParams().setParameter("http.socket.timeout",new Integer(30000));

		try {
			HttpResponse httpResponse = httpClient.execute(getMethod);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode>=200 && responseCode<300)
			{
				HttpEntity entity = httpResponse.getEntity();
				result = retrieveInputStream(entity);
			} else {
				StringUtil.sendNetErrorMessage(responseCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StringUtil.sendNetErrorMessage(0);
			throw new Exception(e);
		} finally {
			getMethod.abort();
		}
		return result;
	}
	
	/**
	 * 向服务器上传信息
	 * @param parameters 
	 * @return 
	 */
	public String postToServer (String uri, Bundle parameters, String jsonData){
		// Stays null if anything throws, since the catch does not assign it, while a non-2xx
		// status sets it to ""; callers see three outcomes: body, "" or null.
		String result = null;
		HttpPost httpRequest = new HttpPost(uri);
		try{
			//设置参数
			httpRequest.setEntity(new StringEntity(jsonData, "utf-8"));
			httpRequest.addHeader("Content-Type", "Application/Json");
			httpRequest.addHeader("COS", parameters.getString("COS"));
			httpRequest.addHeader("AK",  parameters.getString("AK"));
			httpRequest.addHeader("IDID",  parameters.getString("IDID"));
			httpRequest.addHeader("VNO",  parameters.getString("VNO"));
			httpRequest.addHeader("OSV", parameters.getString("OSV"));
			httpRequest.addHeader("CCF",  parameters.getString("CCF"));
			httpRequest.getParams().setParameter("http.socket.timeout",new Integer(30000));
			//取得HTTPResponse
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			// EntityUtils.toString without a charset decodes with the charset the response
			// declares, else ISO-8859-1; commonGetRequest instead falls back to UTF-8.
			if (responseCode>=200 && responseCode<300){
				//取得返回的字符串
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				result = "";
				StringUtil.sendNetErrorMessage(responseCode);
			}
		} catch (Exception e) {
			// Exceptions are printed and reported with code 0, and are not rethrown.
			e.printStackTrace();
			StringUtil.sendNetErrorMessage(0);
		} finally {
			httpRequest.abort();
		}
		return result;
	}	
	/**
	 * Same steps as postToServer but sends a PUT; the same body, "" or null outcomes apply.
	 */
	public String putToServer (String uri, Bundle parameters, String jsonData){
		String result = null;
		HttpPut httpRequest = new HttpPut(uri);

		try{
			//设置参数
			httpRequest.setEntity(new StringEntity(jsonData, "utf-8"));
			httpRequest.addHeader("Content-Type", "Application/Json");
			httpRequest.addHeader("COS", parameters.getString("COS"));
			httpRequest.addHeader("AK",  parameters.getString("AK"));
			httpRequest.addHeader("IDID",  parameters.getString("IDID"));
			httpRequest.addHeader("VNO",  parameters.getString("VNO"));
			httpRequest.addHeader("OSV", parameters.getString("OSV"));
			httpRequest.addHeader("CCF",  parameters.getString("CCF"));
			httpRequest.getParams().setParameter("http.socket.timeout",new Integer(30000));
			//取得HTTPResponse
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode>=200 && responseCode<300){
				//取得返回的字符串
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				result = "";
				StringUtil.sendNetErrorMessage(responseCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StringUtil.sendNetErrorMessage(0);
		} finally {
			httpRequest.abort();
		}
		return result;
	}	
	

	/**
	 * Serializes obj with fastjson and POSTs the JSON through the caller's client.
	 */
	protected String postRequest(String url, Bundle parameters,
			DefaultHttpClient httpClient,Object obj) throws Exception {
		String result = null;

		HttpPost httpRequest = new HttpPost(url);
		
		httpRequest.addHeader("Content-Type", "Application/Json");
		httpRequest.addHeader("COS", parameters.getString("COS"));
		httpRequest.addHeader("AK",  parameters.getString("AK"));
		httpRequest.addHeader("IDID",  parameters.getString("IDID"));
		httpRequest.addHeader("VNO",  parameters.getString("VNO"));
		httpRequest.addHeader("OSV", parameters.getString("OSV"));
		httpRequest.addHeader("CCF",  parameters.getString("CCF"));
		
		// 120000 ms gives this request up to two minutes of read inactivity, four times the 30 s
		// used by the other methods.
		httpRequest.getParams().setParameter("http.socket.timeout",new Integer(120000));
		// Serialization runs before the try, so a fastjson failure reaches the caller through the
		// throws clause instead of being reported as code 0.
		String json = JSON.toJSONString(obj);

		try {
			StringEntity s = new StringEntity(json,"UTF-8");
			httpRequest.setEntity(s);

			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode>=200 && responseCode<300)
			{
				result = EntityUtils.toString(httpResponse.getEntity()) ;
			} else {
				result = "";
				StringUtil.sendNetErrorMessage(responseCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StringUtil.sendNetErrorMessage(0);
		} finally {
			httpRequest.abort();
		}
		return result;
	}
	
	
	/**
	 * Posts the raw bytes b as the body, with the caller's extra headers added after the six
	 * Bundle headers; header must not be null, because its entries are iterated.
	 */
	protected String postDataByHeader(String url, Bundle parameters,DefaultHttpClient httpClient,Map<String,String> header,byte[] b){
		String result = null;

		HttpPost httpRequest = new HttpPost(url);
		
		httpRequest.addHeader("Content-Type", "text/plain;charset=utf-8");
		httpRequest.addHeader("COS", parameters.getString("COS"));
		httpRequest.addHeader("AK",  parameters.getString("AK"));
		httpRequest.addHeader("IDID",  parameters.getString("IDID"));
		httpRequest.addHeader("VNO",  parameters.getString("VNO"));
		httpRequest.addHeader("OSV", parameters.getString("OSV"));
		httpRequest.addHeader("CCF",  parameters.getString("CCF"));
		
		httpRequest.getParams().setParameter("http.socket.timeout",new Integer(30000));
		for (Map.Entry<String, String> entry : header.entrySet()) {
			// Only Pwd, Comment and Review are URL-encoded, e.g. "a b" is sent as "a+b"; if
			// encoding throws, just that header is dropped and the loop goes on.
			if(entry.getKey().equals("Pwd") || entry.getKey().equals("Comment") || entry.getKey().equals("Review")){
				try {
					String value = URLEncoder.encode(entry.getValue(), "UTF-8");		
					httpRequest.addHeader(entry.getKey(), value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else
				httpRequest.addHeader(entry.getKey(), entry.getValue());
        }
		ByteArrayEntity byteEntity=new ByteArrayEntity(b);
		httpRequest.setEntity(byteEntity);
		
		try {

			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode>=200 && responseCode<300)
			{
				
				result = EntityUtils.toString(httpResponse.getEntity()) ;
			} else {
				result = "";
				StringUtil.sendNetErrorMessage(responseCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StringUtil.sendNetErrorMessage(0);
		} finally {
			httpRequest.abort();
		}
		return result;
		
	}
	
	
	/**
	 * Beyond the six Bundle headers it always adds Uid, CType, MType and imgtype, plus a target
	 * header chosen by type.
	 */
	protected String postDataByHeaderForChat(int type,String url, Bundle parameters,DefaultHttpClient httpClient,byte[] b){
		String result = null;

		HttpPost httpRequest = new HttpPost(url);
		httpRequest.addHeader("Content-Type", "text/plain;charset=utf-8");
		httpRequest.addHeader("COS", parameters.getString("COS"));
		httpRequest.addHeader("AK",  parameters.getString("AK"));
		httpRequest.addHeader("IDID",  parameters.getString("IDID"));
		httpRequest.addHeader("VNO",  parameters.getString("VNO"));
		httpRequest.addHeader("OSV", parameters.getString("OSV"));
		httpRequest.addHeader("CCF",  parameters.getString("CCF"));
		
		//构造必传参数
		httpRequest.addHeader("Uid",  parameters.getString("Uid"));
		httpRequest.addHeader("CType",  parameters.getString("CType"));
		httpRequest.addHeader("MType",  parameters.getString("MType"));
		// 按会话类型附加目标标识
		if(type==1){
			httpRequest.addHeader("TUid",  parameters.getString("TUid"));
		}
		else if (type==2) {
			httpRequest.addHeader("TAid",  parameters.getString("TAid"));
		}else if (type==3) {
			httpRequest.addHeader("TId",  parameters.getString("TId"));
		}else if (type==4) {
			httpRequest.addHeader("TAId",  parameters.getString("TAId"));
		}
		else if (type==6) {
			// Type 6 renames two Bundle keys: the MatchStageId value is sent as ActId and
			// StageGroupId as ActGrpId. Type 5, and any value other than 1–4 and 6, adds no target
			// header.
			httpRequest.addHeader("ActId",  parameters.getString("MatchStageId"));
			httpRequest.addHeader("ActGrpId",  parameters.getString("StageGroupId"));
		}
		httpRequest.addHeader("imgtype",  parameters.getString("imgtype"));
		// Pwd and Msg are added only when present and are URL-encoded as UTF-8; an encoding
		// failure drops only that header.
		if(parameters.getString("Pwd") != null)
		try {
			String pwd = URLEncoder.encode(parameters.getString("Pwd"), "UTF-8");
			httpRequest.addHeader("Pwd",  pwd);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(parameters.getString("Msg") != null)
		try {
			String msg = URLEncoder.encode(parameters.getString("Msg"), "UTF-8");
			httpRequest.addHeader("Msg",  msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		httpRequest.getParams().setParameter("http.socket.timeout",new Integer(30000));
		
		// A null or empty b sends the POST with no entity, so the request carries headers only.
		if(b != null && b.length > 0){
			ByteArrayEntity byteEntity=new ByteArrayEntity(b);
			httpRequest.setEntity(byteEntity);
		}
		
		try {

			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode>=200 && responseCode<300)
			{
				
				result = EntityUtils.toString(httpResponse.getEntity()) ;
			}
			else 
			{
				result = "";
				StringUtil.sendNetErrorMessage(responseCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StringUtil.sendNetErrorMessage(0);
		} finally {
			httpRequest.abort();
		}
		return result;
		
	}
	
	/**
	 * Plain GET with none of the Bundle headers and no error reporting: returns the body decoded
	 * with the response's charset, or UTF-8 if none is declared, on 2xx, "" on other statuses, and
	 * null when execute or reading throws.
	 */
	protected String commonGetRequest(String url, DefaultHttpClient httpClient)
			throws Exception {
		String result = null;
		HttpGet getMethod = new HttpGet(url);
		getMethod.getParams().setParameter("http.socket.timeout",new Integer(30000));
		try {
			HttpResponse httpResponse = httpClient.execute(getMethod);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode>=200 && responseCode<300)
			{
				HttpEntity entity = httpResponse.getEntity();
				result = EntityUtils.toString(entity, "UTF-8");
			}
			else result = "";
		} catch (Exception e) {
			// 请求失败时返回 null
		} finally {
			getMethod.abort();
		}
		return result;
	}

	/**
	 * Reads the whole entity as UTF-8 text. The buffer is sized from Content-Length, and a length
	 * of -1 (unknown), 0 or 1 falls back to 10000; e.g. Content-Length 2048 gives a 2048-char
	 * buffer, filled up to 2047 chars per read and appended until read returns -1.
	 */
	protected String retrieveInputStream(HttpEntity httpEntity) {
		int length = (int) httpEntity.getContentLength();
		if (length <= 1)
			length = 10000;

		StringBuffer stringBuffer = new StringBuffer(length);
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(
					httpEntity.getContent(), "UTF-8");
			char buffer[] = new char[length];
			int count;
			while ((count = inputStreamReader.read(buffer, 0, length - 1)) > 0)
				stringBuffer.append(buffer, 0, count);
		} catch (IllegalStateException e) {
			// IllegalStateException from getContent is rethrown unchanged, while IOException is
			// wrapped so the method needs no throws clause.
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return stringBuffer.toString();
	}

	/**
	 * Downloads path into external storage, driving pb and sending progress messages to handler;
	 * returns the file, or null when the status is outside 2xx.
	 */
	public File downfile(String path,ProgressBar pb,final Handler handler) throws Exception {
		File file = null;

		HttpURLConnection conn =(HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(30000);
		conn.setRequestMethod("GET");
		// getContentLength connects first; it is -1 when the server sends no length, which
		// switches pb to indeterminate and makes each percentage 0 and the total "0.0".
		int  total =conn.getContentLength();
		
		int responseCode = conn.getResponseCode();
		if (responseCode>=200 && responseCode<300)
		{
		if (total > 0) pb.setMax(total); else pb.setIndeterminate(true);
		
		InputStream is = conn.getInputStream();
		FileOutputStream fos = null;
		try {
		// The file name is the text after the last "/", e.g. ".../files/app.apk" gives "app.apk";
		// an existing file of that name in the storage root is overwritten.
		int startIndex = path.lastIndexOf("/")+1;
		String fileNane = path.substring(startIndex, path.length());
		file = new File(Environment.getExternalStorageDirectory(), fileNane);
		fos = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		
		int len = 0;
		int process=0;
		
		// The total is in MiB cut down to one decimal: 5767168 bytes is 5.5, floor(55)/10 = 5.5,
		// giving "5.5", and the substring keeps one digit after the point.
		double p=total > 0 ? total/1024.0/1024.0 : 0;
		String dd=String.valueOf(Math.floor(p*10)/10);
		String tottal=dd.substring(0,dd.indexOf(".")+2);
		
		while (true) {
			
			len = is.read(buffer);
			if (len == -1) {

				break;
			}
			fos.write(buffer, 0, len);
			process += len;
			
			pb.setProgress(process);
			
			// E.g. 2516582 of 5767168 bytes gives 43.6, floored to 43, and cp 2.4, so the message
			// carries "43%" and "2.4MB/5.5MB".
			double c=total > 0 ? process/(double)total *100 : 0;
			int percent = (int)Math.floor(c);
			
			double cp=process/1024.0/1024.0;
			String cc= String.valueOf(Math.floor(cp*10)/10);
			String pp= cc.substring(0,cc.indexOf(".")+2);
			// One message with what=3 is sent per read, so per chunk of at most 1024 bytes, under
			// the keys "percent" and "progress".
			Message msg=Message.obtain();
			Bundle bundle=new Bundle();
			bundle.putString("percent", percent+"%");
			bundle.putString("progress", pp+"MB/"+tottal+"MB");
			msg.what=3;
			msg.setData(bundle);
			handler.sendMessage(msg);
			
		}
		fos.flush();
		} finally {
		// The nested finally closes the input stream even when closing the file stream throws.
		try {
		if (fos != null) fos.close();
		} finally {
		is.close();
		}
		}
		}else StringUtil.sendNetErrorMessage(responseCode);
		
		// Null when the status was outside 2xx, in which case that status went to
		// sendNetErrorMessage.
		return file;
	}
	

}
