package com.solrenor.utils;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 球队频道消息中心的xml，按用户保存未读消息数量：
 * <project><uId uid=""><invitation>n</invitation><teamList><item key="球队ID">n</item></teamList>
 * <team key="球队ID"><teamChat>n</teamChat><teamManage>n</teamManage>
 * <chatPerson><item key="用户ID">n</item></chatPerson><actChat><item key="活动ID">n</item></actChat>
 * <actMessage><item key="活动ID">n</item></actMessage></team></uId></project>
 * 内存中每个用户是一个Map：数量为Integer，字典为Map<String, Integer>，TEAM下为 球队ID -> 球队的Map。
 */
public class AppMsgTeamXmlUtil {

	public static final String XML_NAME = "appMsgTeam.xml";
	public static final String PROJECT = "project";
	public static final String UID = "uId";
	public static final String ATT_UID = "uid";
	public static final String ATT_KEY = "key";
	public static final String ITEM = "item";
	public static final String INVITATION = "invitation";
	public static final String TEAM_LIST = "teamList";
	public static final String TEAM = "team";
	public static final String TEAM_CHAT = "teamChat";
	public static final String TEAM_MANAGE = "teamManage";
	public static final String CHAT_PERSON = "chatPerson";
	public static final String ACT_CHAT = "actChat";
	public static final String ACT_MESSAGE = "actMessage";

	private Context context;

	public AppMsgTeamXmlUtil(Context context) {
		this.context = context;
	}

	/**
	 * 读出所有用户的数据：用户ID -> 该用户的Map。文件不存在或无法解析时为空
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> readerXml() {
		Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();
		File file = context.getFileStreamPath(XML_NAME);
		if (file == null || !file.exists()) {
			return map;
		}
		try {
			FileInputStream fis = context.openFileInput(XML_NAME);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(fis, "UTF-8");
			String userId = null;
			Map<String, Object> userMap = null;
			Map<String, Object> teamMap = null;
			Map<String, Integer> dicMap = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					Map<String, Object> owner = teamMap != null ? teamMap : userMap;
					if (UID.equals(tag)) {
						userId = parser.getAttributeValue(null, ATT_UID);
						userMap = new HashMap<String, Object>();
					} else if (TEAM.equals(tag)) {
						teamMap = new HashMap<String, Object>();
						Map<String, Object> teams = (Map<String, Object>) userMap.get(TEAM);
						if (teams == null) {
							teams = new HashMap<String, Object>();
							userMap.put(TEAM, teams);
						}
						teams.put(parser.getAttributeValue(null, ATT_KEY), teamMap);
					} else if (TEAM_LIST.equals(tag) || CHAT_PERSON.equals(tag) || ACT_CHAT.equals(tag)
							|| ACT_MESSAGE.equals(tag)) {
						dicMap = new HashMap<String, Integer>();
						owner.put(tag, dicMap);
					} else if (ITEM.equals(tag)) {
						String key = parser.getAttributeValue(null, ATT_KEY);
						dicMap.put(key, Integer.parseInt(parser.nextText().trim()));
					} else if (INVITATION.equals(tag) || TEAM_CHAT.equals(tag) || TEAM_MANAGE.equals(tag)) {
						owner.put(tag, Integer.parseInt(parser.nextText().trim()));
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String tag = parser.getName();
					if (TEAM.equals(tag)) {
						teamMap = null;
					} else if (UID.equals(tag)) {
						map.put(userId, userMap);
					}
				}
				eventType = parser.next();
			}
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 保存所有用户的数据
	 */
	@SuppressWarnings("unchecked")
	public void writeXml(Map<String, Map<String, Object>> map) {
		try {
			StringWriter writer = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", PROJECT);
			for (Entry<String, Map<String, Object>> user : map.entrySet()) {
				serializer.startTag("", UID);
				serializer.attribute("", ATT_UID, user.getKey());
				Map<String, Object> userMap = user.getValue();
				writeValues(serializer, userMap);
				Map<String, Object> teams = (Map<String, Object>) userMap.get(TEAM);
				if (teams != null) {
					for (Entry<String, Object> team : teams.entrySet()) {
						serializer.startTag("", TEAM);
						serializer.attribute("", ATT_KEY, team.getKey());
						writeValues(serializer, (Map<String, Object>) team.getValue());
						serializer.endTag("", TEAM);
					}
				}
				serializer.endTag("", UID);
			}
			serializer.endTag("", PROJECT);
			serializer.endDocument();
			FileOutputStream fos = context.openFileOutput(XML_NAME, Context.MODE_PRIVATE);
			fos.write(writer.toString().getBytes("UTF-8"));
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写出一个用户或一个球队的数量与字典（TEAM另行写出）
	 */
	@SuppressWarnings("unchecked")
	private void writeValues(XmlSerializer serializer, Map<String, Object> values) throws Exception {
		for (Entry<String, Object> entry : values.entrySet()) {
			String tag = entry.getKey();
			if (TEAM.equals(tag)) {
				continue;
			}
			serializer.startTag("", tag);
			if (entry.getValue() instanceof Map) {
				for (Entry<String, Integer> item : ((Map<String, Integer>) entry.getValue()).entrySet()) {
					serializer.startTag("", ITEM);
					serializer.attribute("", ATT_KEY, item.getKey());
					serializer.text(item.getValue().toString());
					serializer.endTag("", ITEM);
				}
			} else {
				serializer.text(entry.getValue().toString());
			}
			serializer.endTag("", tag);
		}
	}

	public static void deleteFile(Context context) {
		File file = context.getFileStreamPath(XML_NAME);
		if (file != null && file.exists()) {
			file.delete();
		}
	}
}
