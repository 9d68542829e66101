/*
 * Checks LetterIndexUtil against the app's province data and a small contact map, using the
 * Robolectric application context. One test covers the province map grouped by lower-case initial
 * and the province and district id lookups. The other covers the flat contact list built from a
 * name-to-value map, sorted by initial, with each entry's position and letter.
 */
package com.solrenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.solrenor.structure.ItemEntity;

@RunWith(RobolectricTestRunner.class)
public class LetterIndexUtilTest {

	/** The city picker groups provinces by pinyin initial and moves 重庆, which sorts under z, from the head of z to c. */
	@Test
	public void provincesGroupedByInitial() {
		LetterIndexUtil util = new LetterIndexUtil(RuntimeEnvironment.getApplication());
		// classCityTwo keys each group by a lower-case character. The assertions pin 重庆 at the
		// head of the z group and require no '#' key, so every province name gets a letter.
		Map<Character, List<String>> data = util.classCityTwo(util.getProvinceName());
		assertEquals("重庆", data.get('z').get(0));
		assertTrue(data.get('z').contains("浙江"));
		assertTrue(data.get('b').contains("北京"));
		assertTrue(data.get('h').containsAll(Arrays.asList("河北", "黑龙江", "湖南")));
		assertTrue(data.get('s').contains("陕西"));
		assertTrue(data.get('a').contains("澳门"));
		assertFalse(data.containsKey('#'));

		// findProvinceID returns the id as text, "217" for 北京, and null for an unknown name rather
		// than throwing.
		assertEquals("217", util.findProvinceID("北京"));
		assertNull(util.findProvinceID("火星"));
		String[] cities = util.findAllDistrictByName("云南");
		assertTrue(cities.length > 0);
		// A district id found by province and city name begins with its province's id, so district
		// ids carry the province id as a prefix.
		assertTrue(util.findDistrictByName("云南", cities[0]).startsWith(util.findProvinceID("云南")));
	}

	/** Contacts come back as one list in letter order with each entry's position and letter; other initials go last. */
	@Test
	public void contactsListedInLetterOrder() {
		// A LinkedHashMap keeps insertion order, so the expected output shows that
		// getLetterIndexData reorders its input. The keys mix Chinese, lower- and upper-case Latin
		// and digits.
		Map<String, String> contacts = new LinkedHashMap<String, String>();
		contacts.put("张三", "1");
		contacts.put("123", "2");
		contacts.put("bob", "3");
		contacts.put("安琪", "4");
		contacts.put("Zed", "5");
		// Case is ignored when grouping: bob sorts under b and Zed under z. Within z, 张三 comes
		// before Zed, in the order they were put. The digit name 123 goes last.
		List<ItemEntity> list = new LetterIndexUtil(RuntimeEnvironment.getApplication()).getLetterIndexData(contacts);
		String[] keys = new String[list.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = list.get(i).key;
			assertEquals(i, list.get(i).position);
		}
		assertEquals(Arrays.asList("安琪", "bob", "张三", "Zed", "123"), Arrays.asList(keys));
		// Index 2 is 张三: word holds its initial "z" and values holds "1", the value put for it,
		// while 123 gets the word "#".
		assertEquals("z", list.get(2).word);
		assertEquals("1", list.get(2).values);
		assertEquals("#", list.get(4).word);
	}
}
