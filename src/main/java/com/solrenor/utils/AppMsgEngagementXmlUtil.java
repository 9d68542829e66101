package com.solrenor.utils;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 互动中心的xml
 *
 */
public class AppMsgEngagementXmlUtil{

	private Context context;
	
	public static final String XML_NAME = "appMsgEngagement.xml";
	public static final String PROJECT = "project";
	public static final String UID = "uId";
	public static final String ENGAGEMENT_MSG_CENTER = "engagementMsgCenter";
	public static final String ONE_TO_ONE = "oneToOne";
	public static final String MEETING_CHAT = "meetingChat";
	public static final String ACTIVITY = "activity";
	public static final String AID = "aId";
	public static final String FUID = "fuId";
	public static final String ATT_UID = "uid";
	public static final String ATT_AID = "aid";
	public static final String ATT_FUID = "fuid";
	
	public static final String METTING_CHAT_AID = "mettingChatAId";
	public static final String ATT_METTING_CHAT_AID = "mettingChatAid";

	public AppMsgEngagementXmlUtil(Context mContext){
		context = mContext;

		init();
	}

	public void init(){
		File file = context.getFileStreamPath(XML_NAME);
		if(file != null && !file.exists()){
			try {
				file.createNewFile();
				buildXMLDoc();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void buildXMLDoc(){
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			// <project>
			serializer.startTag("", PROJECT);
			serializer.endTag("", PROJECT);
			// </project>
			serializer.endDocument();
			FileOutputStream fos = context.openFileOutput(XML_NAME, Context.MODE_PRIVATE);
			byte[] bytes = writer.toString().getBytes();
			fos.write(bytes);
			fos.close();
		} catch (Exception e) {

		}
	}

	public Map<String, Object> readerXml(){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			FileInputStream fis = context.openFileInput(XML_NAME);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(fis, "UTF-8");
			int eventType = parser.getEventType();

			String userId = "";
			Map<String, Object> userMap = null;
			Map<String, String> oneToOneMettingChatMap = null;
			Map<String, String> mettingChatAidMap = null;
			Map<String, String> activityMisMap = null;
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){

				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (UID.equals(tag)) {
						userMap = new HashMap<String, Object>();
						userId = parser.getAttributeValue(0);
					} else if (ENGAGEMENT_MSG_CENTER.equals(tag)){
						String content = parser.nextText();
						userMap.put(ENGAGEMENT_MSG_CENTER, content);
					} else if(ONE_TO_ONE.equals(tag)){
						oneToOneMettingChatMap = new HashMap<String, String>();
					} else if(FUID.equals(tag)){
						String userId_k = parser.getAttributeValue(0);
						String content = parser.nextText();
						oneToOneMettingChatMap.put(userId_k, content);
					} else if(MEETING_CHAT.equals(tag)){
						mettingChatAidMap = new HashMap<String, String>();
					} else if(METTING_CHAT_AID.equals(tag)){
						String aId = parser.getAttributeValue(0);
						String content = parser.nextText();
						mettingChatAidMap.put(aId, content);
					} else if(ACTIVITY.equals(tag)){
						activityMisMap = new HashMap<String, String>();
					} else if(AID.equals(tag)){
						String aid_k = parser.getAttributeValue(0);
						String content = parser.nextText();
						activityMisMap.put(aid_k, content);
					}
					break;
				case XmlPullParser.END_TAG:
					String end = parser.getName();
					if(UID.equals(end)){	
						map.put(userId, userMap);
					} else if(ENGAGEMENT_MSG_CENTER.equals(end)){
					} else if(ONE_TO_ONE.equals(end)){
						userMap.put(ONE_TO_ONE, oneToOneMettingChatMap);
					} else if(FUID.equals(end)){
					} else if(MEETING_CHAT.equals(end)){
						userMap.put(MEETING_CHAT, mettingChatAidMap);
					} else if(METTING_CHAT_AID.equals(end)){
					} else if(ACTIVITY.equals(end)){
						userMap.put(ACTIVITY, activityMisMap);
					} else if(AID.equals(end)){
					}
					break;
				}
				eventType = parser.next();
			}
			fis.close();
		} catch (Exception e1) {
		}
		return map;
	}

	public void writeXml(Map<String, Object> map){
		try {
			StringWriter writer = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			// <project>
			serializer.startTag("", PROJECT);
			if(map.size() >= 0){
				// <uId>
				{
					Iterator<Entry<String, Object>> iterator_msg_count = map.entrySet().iterator();
					while(iterator_msg_count.hasNext()){
						Entry<String, Object> entry = iterator_msg_count.next();
						int userId = Integer.parseInt(entry.getKey());
						serializer.startTag("", UID);
						serializer.attribute("", ATT_UID, userId + "");

						Map<String, Object> value_map = (Map<String, Object>)entry.getValue();
						if(value_map != null){
							// <engagementMsgCenter>
							Object obj = value_map.get(ENGAGEMENT_MSG_CENTER);
							serializer.startTag("", ENGAGEMENT_MSG_CENTER);
							serializer.text(obj.toString());
							serializer.endTag("", ENGAGEMENT_MSG_CENTER);
							// </engagementMsgCenter>

							
							// <oneToOne>
							Map<String, Integer> one_to_one_map = (Map<String, Integer>)value_map.get(ONE_TO_ONE);
							if(one_to_one_map != null && one_to_one_map.size() > 0){
								serializer.startTag("", ONE_TO_ONE);
								{
									Iterator<Entry<String, Integer>> iterator = one_to_one_map.entrySet().iterator();
									while(iterator.hasNext()){
										Entry<String, Integer> one_entry = iterator.next();
										// <fuId>
										String fuid = one_entry.getKey();
										Object fucount = one_entry.getValue();
										String count = fucount.toString();
										serializer.startTag("", FUID);
										serializer.attribute("", ATT_FUID, fuid);
										serializer.text(count);
										serializer.endTag("", FUID);
										// </fuId>
									}
								}
								serializer.endTag("", ONE_TO_ONE);
							}
							// </oneToOne>
							
							
							// <meetingChat>
							Map<String, Integer> meeting_chat_map = (Map<String, Integer>)value_map.get(MEETING_CHAT);
							if(meeting_chat_map != null && meeting_chat_map.size() > 0){
								serializer.startTag("", MEETING_CHAT);
								{
									Iterator<Entry<String, Integer>> iterator = meeting_chat_map.entrySet().iterator();
									while(iterator.hasNext()){
										Entry<String, Integer> meeting_chat_entry = iterator.next();
										// <mettingChatAId>
										String mettingAid = meeting_chat_entry.getKey();
										Object mettingAid_count = meeting_chat_entry.getValue();
										String count = mettingAid_count.toString();
										serializer.startTag("", METTING_CHAT_AID);
										serializer.attribute("", ATT_METTING_CHAT_AID, mettingAid);
										serializer.text(count);
										serializer.endTag("", METTING_CHAT_AID);
										// </mettingChatAId>
									}
								}
								serializer.endTag("", MEETING_CHAT);
							}
							// </meetingChat>
							
							
							// <activity>
							Map<String, Integer> activity_map = (Map<String, Integer>)value_map.get(ACTIVITY);
							if(activity_map != null && activity_map.size() > 0){
								serializer.startTag("", ACTIVITY);
								{
									Iterator<Entry<String, Integer>> iterator = activity_map.entrySet().iterator();
									while(iterator.hasNext()){
										Entry<String, Integer> activity_entry = iterator.next();
										// <aId>
										String aid = activity_entry.getKey();
										Object aid_count = activity_entry.getValue();
										String count = aid_count.toString();
										serializer.startTag("", AID);
										serializer.attribute("", ATT_AID, aid);
										serializer.text(count);
										serializer.endTag("", AID);
										// </aId>
									}
								}
								serializer.endTag("", ACTIVITY);
							}
							// </activity>

						}
						serializer.endTag("", UID);
					}
				}
				// </uId>
			}
			serializer.endTag("", PROJECT);
			// </project>

			serializer.endDocument();
			FileOutputStream fos = context.openFileOutput(XML_NAME, Context.MODE_PRIVATE);
			byte[] bytes = writer.toString().getBytes();
			fos.write(bytes);
			fos.flush();
			fos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static  void deleteFile(Context context){
		File file = context.getFileStreamPath(XML_NAME);
		if(file != null && file.exists()){
			file.delete();
		}
	}

}
