package com.solrenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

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
		List<Province> provinces = XmlProvinceUtil.getProvinces(RuntimeEnvironment.getApplication(), true);
		assertTrue(provinces.size() > 30);
		Province first = provinces.get(0);
		assertEquals("217", first.value);
		assertFalse(first.district.isEmpty());
		List<String[]> flat = XmlProvinceUtil.getProvinces(RuntimeEnvironment.getApplication());
		assertEquals(provinces.size(), flat.size());
		assertEquals(first.name, flat.get(0)[0]);
	}
}
