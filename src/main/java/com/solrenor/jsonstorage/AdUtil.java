/*
 * Keeps a list of AdList objects as JSON in the private app file "adInfo". The constructor creates
 * the file if it is missing. readFile parses the whole file back with DataUtil's Gson instance,
 * and writeFile replaces the file's contents, so each write fully overwrites the previous list.
 */
package com.solrenor.jsonstorage;

import android.content.Context;

import com.solrenor.structure.AdList;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdUtil {
	private String fileName ;
	private Context context;
	
	public AdUtil(Context context){
		this.context = context;
		fileName = "adInfo";
		init();
	}
	
	public void init(){
		File file = context.getFileStreamPath(fileName);
		// Create an empty file on first use so readFile's openFileInput has something to open; if
		// creation fails, the error is only printed.
		if(file != null && !file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public List<AdList> readFile() {
		List<AdList> list = null;
		FileInputStream in = null;
		
		try {
			in = context.openFileInput(fileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			int CHARS_PER_PAGE = 5000;
			StringBuilder builder = new StringBuilder(CHARS_PER_PAGE);
			String line = reader.readLine();
			while(line != null){
				builder.append(line);
				line = reader.readLine();
			}
			String allString = builder.toString();
			allString = allString.trim();//去掉第一个和最后的空格
			// When StringUtil.isNotNull rejects the trimmed text, the method returns null before
			// Gson runs.
			if(StringUtil.isNotNull(allString) == false){
				return null;
			}
			Type collectionType = new TypeToken<ArrayList<AdList>>(){}.getType();
			DataUtil dataUtil = new DataUtil();
			list = dataUtil.mGson.fromJson(allString,collectionType);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	public void writeFile(List<AdList> list){
		String result = "";
		DataUtil dataUtil = new DataUtil();
		// A null or empty list serialises to nothing, so the file is left with no content.
		if(list != null && list.size() > 0){
			result = dataUtil.getJson(list);
		}
		try {
			//以私有方式打开文件
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			byte[] byteStr = result.getBytes();
			out.write(byteStr);
			out.flush();
			out.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
}
