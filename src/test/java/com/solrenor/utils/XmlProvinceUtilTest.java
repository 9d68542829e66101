/*
 * Reads the app's province and emoticon XML resources through XmlProvinceUtil and XmlEmsUtil and
 * checks that the lists and maps they return agree with each other. Province data is compared
 * between a structured form and a flat array form. Emoticon ids are checked to load as drawables,
 * and name-to-id maps are checked against their reverse and against parallel name lists.
 */
package com.solrenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.solrenor.structure.Province;

@RunWith(RobolectricTestRunner.class)
public class XmlProvinceUtilTest {

	/** The city pickers list provinces with their cities from res/xml/province.xml. */
	@Test
	public void provincesCarryTheirCities() throws Exception {
		// With the true flag each province comes back as a Province whose value is its id and
		// whose district list holds its cities; the first one has id 217.
		List<Province> provinces = XmlProvinceUtil.getProvinces(RuntimeEnvironment.getApplication(), true);
		assertTrue(provinces.size() > 30);
		Province first = provinces.get(0);
		assertEquals("217", first.value);
		assertFalse(first.district.isEmpty());
		// The overload without the flag returns one String array per province, in the same order
		// and count, with the name at index 0.
		List<String[]> flat = XmlProvinceUtil.getProvinces(RuntimeEnvironment.getApplication());
		assertEquals(provinces.size(), flat.size());
		assertEquals(first.name, flat.get(0)[0]);
	}

	/** The chat face and GIF pickers list res/xml's emoticons as drawables that exist, names and ids paired. */
	@Test
	public void emoticonsNameRealDrawables() {
		Context c = RuntimeEnvironment.getApplication();
		List<Integer> faces = XmlEmsUtil.getEmsResourseID(c);
		assertFalse(faces.isEmpty());
		for (int id : faces) {
			assertTrue(c.getResources().getDrawable(id) != null);
		}
		Map<String, Integer> byName = XmlEmsUtil.getEmsData(c);
		// getEmsData holds at least as many entries as the face list. For each entry, getEmsData2,
		// which maps id to name, must return the same name, so no two names can share an id.
		assertTrue(byName.size() >= faces.size());
		for (Map.Entry<String, Integer> e : byName.entrySet()) {
			assertEquals(e.getKey(), XmlEmsUtil.getEmsData2(c).get(e.getValue()));
		}
		// The static GIF ids and names are parallel lists, index i with index i. The dynamic GIF
		// map is keyed by the same names, so each name from the static list must find its own id
		// there.
		List<Integer> gifs = XmlEmsUtil.getStaticGifEmsResourseID(c);
		List<String> gifNames = XmlEmsUtil.getStaticGifEmsResourseName(c);
		assertFalse(gifs.isEmpty());
		assertEquals(gifs.size(), gifNames.size());
		Map<String, Integer> gifByName = XmlEmsUtil.getDynamicGifEmsData(c);
		for (int i = 0; i < gifs.size(); i++) {
			assertEquals(gifs.get(i), gifByName.get(gifNames.get(i)));
			assertTrue(c.getResources().getDrawable(gifs.get(i)) != null);
		}
	}
}
