/*
 * Builds emoji lookup tables from two XML resources, golf_ems and dynamic_gif_ems. Each public
 * method first calls parserEmsXml to turn the XML into a list of EmInfo entries. It then resolves
 * each entry's English name to a drawable id through getFeildID, which looks the name up by
 * reflection on R.drawable. Each call parses the XML again, because nothing is cached. Entries
 * whose English name fails StringUtil.isNotNull are skipped, and wherever an id is used, entries
 * whose lookup returns 0 are dropped as well.
 */
package com.solrenor.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.solrenor.R;
import com.solrenor.structure.EmInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析表情XML
 */
public class XmlEmsUtil {

	/**
	 * 解析普通表情+GIF表情的资源Id
	 * 
	 * @param context
	 * @return
	 */
	public static List<Integer> getEmsResourseID(Context context) {
		List<Integer> list = new ArrayList<Integer>();
		// The entry "em1_gy_40" is left out of this id list only; getEmsData and getEmsData2 still
		// include it.
		List<EmInfo> data = parserEmsXml(context, R.xml.golf_ems);
		for (int i = 0; i < data.size(); i++) {
			if (StringUtil.isNotNull(data.get(i).em_name_en) && !data.get(i).em_name_en.equals("em1_gy_40")) {
				Integer id = getFeildID(data.get(i).em_name_en);
				// getFeildID returns 0 when no drawable field has that name, so this test keeps
				// only names backed by a real drawable.
				if (id > 0)
					list.add(id);
			}
		}
		return list;
	}

	/**
	 * 解析普通表情+GIF表情数据
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Integer> getEmsData(Context context) {
		List<EmInfo> data = parserEmsXml(context, R.xml.golf_ems);
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < data.size(); i++) {
			if (StringUtil.isNotNull(data.get(i).em_name_en)) {
				Integer id = getFeildID(data.get(i).em_name_en);
				if (id > 0) {
					// The key is the Chinese name, so a later entry with the same Chinese name
					// overwrites the earlier id. A missing Chinese name becomes a null key, which
					// HashMap allows.
					map.put(data.get(i).em_name_ch, id);
				}
			}
		}
		return map;
	}

	/**
	 * Inverse of getEmsData over the same XML and filters: drawable id maps to Chinese name.
	 */
	public static Map<Integer, String> getEmsData2(Context context) {
		List<EmInfo> data = parserEmsXml(context, R.xml.golf_ems);
		Map<Integer, String> map = new HashMap<Integer, String>();
		for (int i = 0; i < data.size(); i++) {
			if (StringUtil.isNotNull(data.get(i).em_name_en)) {
				Integer id = getFeildID(data.get(i).em_name_en);
				if (id > 0) {
					map.put(id, data.get(i).em_name_ch);
				}
			}
		}
		return map;
	}

	/**
	 * 根据drawable名称，找到其drawble的ID
	 * 
	 * @param sourseName
	 * @return
	 */
	private static Integer getFeildID(String sourseName) {
		// 0 marks "not found"; callers check for id > 0.
		Integer integer = 0;
		try {
			Field field = R.drawable.class.getDeclaredField(sourseName);
			// The R.drawable fields are static, so the object passed to getInt is ignored. If any
			// of the three caught exceptions is thrown, the method returns 0.
			integer = field.getInt(sourseName);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return integer;
	}

	/**
	 * 解析静态GIF表情的资源Id
	 * 
	 * @param context
	 * @return list
	 */
	public static List<Integer> getStaticGifEmsResourseID(Context context) {
		List<Integer> list = new ArrayList<Integer>();
		// Reads the dynamic GIF XML; here no name is excluded, unlike getEmsResourseID.
		List<EmInfo> data = parserEmsXml(context, R.xml.dynamic_gif_ems);
		for (int i = 0; i < data.size(); i++) {
			if (StringUtil.isNotNull(data.get(i).em_name_en)) {
				Integer id = getFeildID(data.get(i).em_name_en);
				if (id > 0)
					list.add(id);
			}
		}
		return list;
	}

	/**
	 * 解析静态GIF表情的资源名称
	 * 
	 * @param context
	 * @return list
	 */
	public static List<String> getStaticGifEmsResourseName(Context context) {
		List<String> list = new ArrayList<String>();
		List<EmInfo> data = parserEmsXml(context, R.xml.dynamic_gif_ems);
		for (int i = 0; i < data.size(); i++) {
			if (StringUtil.isNotNull(data.get(i).em_name_en)) {
				// No drawable lookup is done here, so names without a drawable are still listed.
				// This list can therefore be longer than the one from getStaticGifEmsResourseID.
				list.add(data.get(i).em_name_ch);
			}
		}
		return list;
	}

	/**
	 * 解析动态GIF表情+静态GIF表情数据
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Integer> getDynamicGifEmsData(Context context) {
		List<EmInfo> data = parserEmsXml(context, R.xml.dynamic_gif_ems);
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < data.size(); i++) {
			if (StringUtil.isNotNull(data.get(i).em_name_en)) {
				Integer id = getFeildID(data.get(i).em_name_en);
				if (id > 0) {
					map.put(data.get(i).em_name_ch, id);
				}
			}
		}
		return map;
	}
	
	/**
	 * Maps the Chinese name to the English resource name without resolving it to an id.
	 */
	public static Map<String, String> getDynamicGifEmsNameData(Context context) {
		List<EmInfo> data = parserEmsXml(context, R.xml.dynamic_gif_ems);
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < data.size(); i++) {
			if (StringUtil.isNotNull(data.get(i).em_name_en)) {
				map.put(data.get(i).em_name_ch,data.get(i).em_name_en);
			}
		}
		return map;
	}

	/**
	 * Maps id to Chinese name for the dynamic GIF XML, filtered the same way as
	 * getDynamicGifEmsData.
	 */
	public static Map<Integer, String> getStaticGifEmsData(Context context) {
		List<EmInfo> data = parserEmsXml(context, R.xml.dynamic_gif_ems);
		Map<Integer, String> map = new HashMap<Integer, String>();
		for (int i = 0; i < data.size(); i++) {
			if (StringUtil.isNotNull(data.get(i).em_name_en)) {
				Integer id = getFeildID(data.get(i).em_name_en);
				if (id > 0) {
					map.put(id, data.get(i).em_name_ch);
				}
			}
		}
		return map;
	}

	/**
	 * 解析XMl文件数据，名称和eid
	 * 
	 * @param context
	 * @param xmlFile
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private static List<EmInfo> parserEmsXml(Context context, int xmlFile) {
		// Holds the <em> entry currently being read; the child tags that follow write into it.
		EmInfo data = null;
		List<EmInfo> list = new ArrayList<EmInfo>();
		XmlResourceParser resourceParser = null;
		try {
			resourceParser = context.getResources().getXml(xmlFile);
			int eventType = resourceParser.getEventType(); // 事件类型
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlResourceParser.START_DOCUMENT: // 文档开始事件,可以进行xml文件的初始化操作
					break;
				case XmlResourceParser.START_TAG: // 元素开始事件
					String tagName = resourceParser.getName();
					if ("em".equals(tagName)) {
						// The entry is added to the list as soon as <em> opens, so later
						// em_name_ch and em_name_en tags fill in an object that is already in the
						// list.
						data = new EmInfo();
						list.add(data);
					} else if ("em_name_ch".equals(tagName))
						data.em_name_ch = resourceParser.nextText();
					else if ("em_name_en".equals(tagName))
						data.em_name_en = resourceParser.nextText();
					break;
				case XmlResourceParser.END_TAG: // 元素结束事件
					break;
				}
				// nextText leaves the parser on the child's END_TAG, so next() moves past it.
				eventType = resourceParser.next(); // 跳向下一个事件
			}
		} catch (Exception e) {
			// A parse error is only printed, and the entries read so far are returned, so callers
			// may get a partial or empty list.
			e.printStackTrace();
		} finally {
			// Closes the parser whether or not parsing failed.
			if (resourceParser != null)
				resourceParser.close();
		}
		return list;
	}

}
