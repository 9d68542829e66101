/*
 * Reads R.xml.province with a pull parser into Province objects, with District lists only when
 * parseDistrict is true. <element> tags at depth 2 start a province, and its name and value are
 * read at depth 3. <children> and <child> tags below that build the districts. The current
 * province, district list and district are carried from one event to the next. Because of that,
 * START_TAG and END_TAG events must arrive in document order for each object to be completed and
 * attached. The one-argument getProvinces reduces the result to [name, value] pairs.
 */
package com.solrenor.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.solrenor.R;
import com.solrenor.structure.District;
import com.solrenor.structure.Province;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析地址XML
 */
public class XmlProvinceUtil {

	/**
	 * 省级名字
	 */
	private static final String TAG_ELEMENT = "element";
	private static final String TAG_NAME = "name";
	private static final String TAG_VALUE = "value";
	/**
	 * 市级名字
	 */
	private static final String TAG_CHILDREN = "children";
	private static final String TAG_CHILD = "child";

	/**
	 * 返回省级名字的集合
	 * 
	 * @param context
	 *            上下文
	 * @return 省级名字的集合
	 */
	public static List<String[]> getProvinces(Context context) throws XmlPullParserException, IOException {

		// If the full parse returns null, null is passed on to the caller instead of an empty
		// list.
		List<String[]> listData = null;
		List<Province> list = getProvinces(context, false);
		if (list == null) {
			return null;
		} else {
			listData = new ArrayList<String[]>();
			for (int i = 0; i < list.size(); i++) {
				// Index 0 holds the province name and index 1 its value.
				String[] tempStrings = new String[2];
				tempStrings[0] = list.get(i).name;
				tempStrings[1] = list.get(i).value;
				listData.add(tempStrings);
			}
		}
		return listData;
	}

	public static List<Province> getProvinces(Context context, boolean parseDistrict) throws XmlPullParserException, IOException {

		// Created at the START_DOCUMENT event; it stays null if that event never occurs.
		List<Province> listAll = null;
		Province province = null;
		List<District> listdistrict = null;
		District district = null;

		XmlResourceParser xrp = context.getResources().getXml(R.xml.province);
		try {

		int eventType = xrp.getEventType(); // 事件类型
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlResourceParser.START_DOCUMENT: // 文档开始事件,可以进行xml文件的初始化操作
				listAll = new ArrayList<Province>();
				break;
			case XmlResourceParser.START_TAG: // 元素开始事件
				// The depth check means only <element> tags directly under the root start a new
				// province.
				if (xrp.getName().equalsIgnoreCase(TAG_ELEMENT) && xrp.getDepth() == 2) {
					province = new Province();
				} else if (province != null) {
					// Depth 3 separates a province's own <name> and <value> from the district tags
					// nested deeper.
					if (xrp.getName().equalsIgnoreCase(TAG_NAME) && xrp.getDepth() == 3) {
						province.name = xrp.nextText();
					} else if (xrp.getName().equalsIgnoreCase(TAG_VALUE) && xrp.getDepth() == 3) {
						province.value = xrp.nextText();
					} else {
						if (parseDistrict) {
							if (xrp.getName().equalsIgnoreCase(TAG_CHILDREN)) {
								listdistrict = new ArrayList<District>();
							} else if (listdistrict != null) {
								if (xrp.getName().equalsIgnoreCase(TAG_CHILD)) {
									district = new District();
								} else if (district != null) {
									// A district name is at depth 5: root 1, element 2, children
									// 3, child 4, name 5. A district value has no depth check.
									if (xrp.getName().equalsIgnoreCase(TAG_NAME) && xrp.getDepth() == 5) {
										district.name = xrp.nextText();
									} else if (xrp.getName().equalsIgnoreCase(TAG_VALUE)) {
										district.value = xrp.nextText();
									}
								}

							}
						}
					}
				}
				break;
			case XmlResourceParser.END_TAG:
				if (parseDistrict) {
					// A district is added to the list when </child> closes, and the province
					// receives the whole list when </children> closes.
					if (xrp.getName().equalsIgnoreCase(TAG_CHILD)) {
						listdistrict.add(district);
						district = null;
					} else if (xrp.getName().equalsIgnoreCase(TAG_CHILDREN)) {
						province.district = listdistrict;
						listdistrict = null;
					}
				}

				// The province is appended when </element> closes. The province variable is not
				// cleared afterwards; it is replaced when the next <element> opens.
				if (xrp.getName().equalsIgnoreCase(TAG_ELEMENT)) {
					listAll.add(province);
				}
				break;
			}
			eventType = xrp.next(); // 跳向下一个事件
		}
		return listAll;
		} finally {
			// Closes the parser on success and also when a declared parse or IO exception
			// propagates.
			xrp.close();
		}
	}

}
