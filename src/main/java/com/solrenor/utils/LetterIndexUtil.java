package com.solrenor.utils;

import android.content.Context;

import com.solrenor.structure.District;
import com.solrenor.structure.ItemEntity;
import com.solrenor.structure.Province;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首字母索引工具：按名称的拼音首字母分组，并查询省份（R.xml.province）及其城区。
 * 汉字的首字母由GB2312一级汉字（按拼音排序）的区位码范围得出，多音字取GB2312排序所用的读音（如"重"为z）。
 * 分组按a到z排列，每组保持名称原来的顺序；非字母也非一级汉字开头的名称归入最后的'#'组。
 */
public class LetterIndexUtil {

	/** GB2312一级汉字中各声母首字的区位码，最后一个为一级汉字的结束 */
	private static final int[] GB_CODES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
			3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final char[] GB_LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
			'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	private Context context;
	private List<Province> provinces;

	public LetterIndexUtil(Context context) {
		this.context = context;
	}

	/**
	 * 名称按首字母分组，a到z每个字母都有一组（可能为空）
	 */
	public Map<Character, List<String>> getLetterIndexData(List<String> names) {
		Map<Character, List<String>> map = new LinkedHashMap<Character, List<String>>();
		for (char c = 'a'; c <= 'z'; c++) {
			map.put(c, new ArrayList<String>());
		}
		for (String name : names) {
			char letter = getFirstLetter(name);
			if (!map.containsKey(letter)) {
				map.put(letter, new ArrayList<String>());
			}
			map.get(letter).add(name);
		}
		return map;
	}

	/**
	 * 联系人（姓名 -> 电话）按首字母排成列表：key为姓名，values为电话，word为首字母，position为列表中的位置
	 */
	public List<ItemEntity> getLetterIndexData(Map<String, String> contacts) {
		Map<Character, List<String>> map = getLetterIndexData(new ArrayList<String>(contacts.keySet()));
		List<ItemEntity> list = new ArrayList<ItemEntity>();
		for (Map.Entry<Character, List<String>> entry : map.entrySet()) {
			for (String name : entry.getValue()) {
				ItemEntity entity = new ItemEntity();
				entity.key = name;
				entity.values = contacts.get(name);
				entity.word = String.valueOf(entry.getKey());
				entity.position = list.size();
				list.add(entity);
			}
		}
		return list;
	}

	/**
	 * 城市（省份）名称按首字母分组
	 */
	public Map<Character, List<String>> classCityTwo(String[] cities) {
		List<String> names = new ArrayList<String>();
		for (String city : cities) {
			names.add(city);
		}
		return getLetterIndexData(names);
	}

	/**
	 * 所有省份的名称，按province.xml中的顺序
	 */
	public String[] getProvinceName() {
		List<Province> list = getProvinces();
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).name;
		}
		return names;
	}

	/**
	 * 省份名称对应的省份ID，没有时为null
	 */
	public String findProvinceID(String provinceName) {
		Province province = findProvince(provinceName);
		return province == null ? null : province.value;
	}

	/**
	 * 省份下所有城区的名称，没有该省份时为null
	 */
	public String[] findAllDistrictByName(String provinceName) {
		Province province = findProvince(provinceName);
		if (province == null || province.district == null) {
			return null;
		}
		String[] names = new String[province.district.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = province.district.get(i).name;
		}
		return names;
	}

	/**
	 * 省份下某城区的ID，没有时为null
	 */
	public String findDistrictByName(String provinceName, String districtName) {
		Province province = findProvince(provinceName);
		if (province != null && province.district != null) {
			for (District district : province.district) {
				if (district.name != null && district.name.equals(districtName)) {
					return district.value;
				}
			}
		}
		return null;
	}

	private Province findProvince(String provinceName) {
		for (Province province : getProvinces()) {
			if (province.name != null && province.name.equals(provinceName)) {
				return province;
			}
		}
		return null;
	}

	private List<Province> getProvinces() {
		if (provinces == null) {
			try {
				provinces = XmlProvinceUtil.getProvinces(context, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (provinces == null) {
				provinces = new ArrayList<Province>();
			}
		}
		return provinces;
	}

	/**
	 * 名称的首字母（小写），无法得出时为'#'
	 */
	private static char getFirstLetter(String name) {
		if (!StringUtil.isNotNull(name)) {
			return '#';
		}
		char c = name.charAt(0);
		if (c < 128) {
			return Character.isLetter(c) ? Character.toLowerCase(c) : '#';
		}
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				int code = ((b[0] & 0xff) - 0xA0) * 100 + ((b[1] & 0xff) - 0xA0);
				for (int i = 0; i < GB_LETTERS.length; i++) {
					if (code >= GB_CODES[i] && code < GB_CODES[i + 1]) {
						return GB_LETTERS[i];
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return '#';
	}
}
