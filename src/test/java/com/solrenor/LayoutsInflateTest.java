package com.solrenor;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.solrenor.structure.SignInfo;

/** Every layout inflates: it names only views and resources that exist. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		TestServer.start();
		// The sign-in lists' fragments read what their caller keeps in the application.
		((MyApplication) RuntimeEnvironment.getApplication()).setSignInfo(new SignInfo());
		List<String> failed = new ArrayList<String>();
		Field[] layouts = R.layout.class.getFields();
		for (Field f : layouts) {
			try {
				// A host of its own each: a fragment id stands once in a host.
				FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
				LayoutInflater.from(host).inflate(f.getInt(null), new FrameLayout(host), true);
			} catch (Throwable e) {
				Throwable c = e;
				while (c.getCause() != null) {
					c = c.getCause();
				}
				failed.add(f.getName() + ": " + c);
			}
		}
		assertTrue(failed.size() + " of " + layouts.length + " failed:\n" + String.join("\n", failed), failed.isEmpty());
	}
}
