/*
 * Reads the bundled province.txt asset into a string and supplies a fixed map from region names to
 * six-digit codes, using the Context given at construction for asset access.
 */
package com.solrenor.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class NewProvinceUtil {
	private Context context;
	
	public NewProvinceUtil(Context context) {
		super();
		this.context = context;
	}

	public String readProvinceFile(){
		String s = "";
		InputStream is;
		try {
			is = context.getAssets().open("province.txt");

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			int size = 1024*30;
			byte[] buf = new byte[size];
			int len = -1;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			bos.close();
			is.close();
			// ByteArrayOutputStream.toString decodes with the platform default charset, which is
			// UTF-8 on Android.
			return bos.toString();
		} catch (Exception e) {
		}
		// Any failure, such as a missing asset, returns "".
		return s;
	}
	
	public Map<String, String> getInternational(){
		// A new map is built on each call, so callers may change it freely.
		Map<String, String> internationMap = new HashMap<String, String>();
		internationMap.put("东南亚", "999901");
		internationMap.put("泰国", "999902");
		internationMap.put("欧洲", "999903");
		internationMap.put("韩国", "999904");
		internationMap.put("日本", "999905");
		internationMap.put("美洲", "999906");
		internationMap.put("澳新南太", "999907");
		internationMap.put("中东非洲", "999908");
		return internationMap;
		
	}

}
