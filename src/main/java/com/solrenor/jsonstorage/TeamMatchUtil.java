/*
 * Stores, per integer key, a list of TeamMatchInfo entries (matchId plus count) as JSON in the
 * private file "teamMatchInfo", and tells registered observers about each entry that checkup adds
 * or increments. Every change is a read-modify-write: readFile parses the whole file, the map is
 * edited in memory, and writeFile replaces the file. checkup takes its key from jpushExtra.TUId;
 * getTeamMatchInfoCount and remove receive the same key as loginUid.
 */
package com.solrenor.jsonstorage;

import android.content.Context;

import com.solrenor.structure.JpushExtra;
import com.solrenor.structure.TeamMatchInfo;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class TeamMatchUtil extends Observable{
	private String fileName ;
	private Context context;
	
	public TeamMatchUtil(Context context){
		this.context = context;
		fileName = "teamMatchInfo";
		init();
	}
	
	@Override
	public synchronized void addObserver(Observer observer) {		
		super.addObserver(observer);
	}
	
	@Override
	public synchronized void deleteObserver(Observer observer) {		
		super.deleteObserver(observer);
	}
	
	/**
	 * setChanged must come first, because Observable.notifyObservers does nothing unless the
	 * object is marked changed; without it, checkup's notifications would never reach observers.
	 */
	@Override
	public void notifyObservers(Object data) {		
		super.setChanged();
		super.notifyObservers(data);
	}
	
	public void init(){
		File file = context.getFileStreamPath(fileName);
		if(file != null && !file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public Map<Integer,List<TeamMatchInfo>> readFile() {
		Map<Integer,List<TeamMatchInfo>> map = null;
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
			if(StringUtil.isNotNull(allString) == false){
				return null;
			}
			// The full generic type lets Gson rebuild Integer keys and TeamMatchInfo elements; a
			// raw Map would give string keys and untyped values.
			Type collectionType = new TypeToken<Map<Integer,List<TeamMatchInfo>>>(){}.getType();
			DataUtil dataUtil = new DataUtil();
			map = dataUtil.mGson.fromJson(allString,collectionType);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
	
	public void writeFile(Map<Integer,List<TeamMatchInfo>> map){
		String result = "";
		DataUtil dataUtil = new DataUtil();
		// A null or empty map writes nothing, leaving the file empty.
		if(map != null && map.size() > 0){
			result = dataUtil.getJson(map);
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
	
	/**
	 * 存储球队邀请的信息
	 * @param jpushExtra
	 */
	public void checkup(JpushExtra jpushExtra){
		boolean isExist = false;
		int index = 0;
		int count = 0;
		
		// Start from the stored map, or from a new HashMap when readFile returned null, so the
		// first invitation still gets saved.
		Map<Integer,List<TeamMatchInfo>> map = readFile();
		if(map == null){
			map = new HashMap<Integer,List<TeamMatchInfo>>();
		}
		
		if(map.containsKey(jpushExtra.TUId)){
			List<TeamMatchInfo> list = map.get(jpushExtra.TUId);
			
			if(list != null){
				int i = 0;
				for(TeamMatchInfo info : list){
					if(jpushExtra.UnivId == info.matchId){
						isExist = true;//存在
						index = i;
						count = info.count;
						break;
					}
					i++;
				}
				
				// Example: the entry whose matchId equals UnivId has count 2; it becomes 3 in the
				// shared list, and that entry is sent to observers.
				if(isExist){
					count++;
					list.get(index).count = count;
					notifyObservers(list.get(index));
				}else{
					TeamMatchInfo info = new TeamMatchInfo();
					info.count = 1;
					info.matchId = jpushExtra.UnivId;
					list.add(info);
					notifyObservers(info);
				}
				
			}else{
				// A key mapped to null gets a new list with a single entry.
				list = new ArrayList<TeamMatchInfo>();
				TeamMatchInfo info = new TeamMatchInfo();
				info.matchId = jpushExtra.UnivId;
				info.count = 1;
				list.add(info);
				notifyObservers(info);
			}
			
			// Put the list back, which is needed when it was just created, then rewrite the whole
			// file.
			map.put(jpushExtra.TUId, list);
			writeFile(map);
		}else{
			List<TeamMatchInfo> list = new ArrayList<TeamMatchInfo>();
			TeamMatchInfo info = new TeamMatchInfo();
			info.matchId = jpushExtra.UnivId;
			info.count = 1;
			list.add(info);
			map.put(jpushExtra.TUId, list);
			writeFile(map);
			// In this branch the file is written before observers are notified; in the branches
			// above, notification comes first.
			notifyObservers(info);
		}
	}
	
	/**
	 * 获取球队邀请记录的总数
	 * @param loginUid
	 */
	public int getTeamMatchInfoCount(int loginUid){
		int count = 0;
		Map<Integer,List<TeamMatchInfo>> map = readFile();
		if(map != null && map.containsKey(loginUid)){
			List<TeamMatchInfo> list = map.get(loginUid);
			// Returns 0 for an unknown key, a null list or an empty list; otherwise it sums every
			// entry's count, so counts 3 and 1 give 4.
			if(list == null || list != null && list.size() == 0){
				return count;
			}else{
				for(TeamMatchInfo info : list){
					count += info.count;
				}
			}
		}
		return count;
	}
	
	/**
	 * 移除用户loginUid下球队赛事id为matchId的记录
	 * @param loginUid
	 * @param matchId
	 */
	public void remove(int loginUid, int matchId){
		Map<Integer,List<TeamMatchInfo>> map = readFile();
		if(map != null && map.containsKey(loginUid)){
			List<TeamMatchInfo> list = map.get(loginUid);
			if(list != null && list.size() > 0){
				
				// Only the first entry with a matching matchId is removed, and the break stops the
				// loop before indices shift. If nothing matches, the file is still rewritten
				// unchanged.
				for(int i=0; i<list.size(); i++){
					if(list.get(i).matchId == matchId){
						list.remove(i);
						break;
					}
				}
				
				map.put(loginUid, list);
				writeFile(map);
			}
		}
	}
}
