package com.solrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import com.solrenor.activity.NewMainLuncherActivity;
import com.solrenor.activity.SplashScreenActivity;
import com.solrenor.utils.AsyncImageUtil;

/**
 * The start: the host's part only. Starts stubs/server, opens the launcher activity that the
 * manifest names, lets the splash run its version check and timers, and prints the screen that
 * follows with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLeadsToMainScreen() throws Exception {
		TestServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its SD card
		final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		TestServer.await(() -> splash.getSharedPreferences("config", Context.MODE_PRIVATE).contains("iCnt"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(NewMainLuncherActivity.class.getName(), next.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(NewMainLuncherActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		String texts = TestServer.texts(main);
		System.out.println("Showing: " + main.getClass().getName() + "\n" + texts);
		assertTrue(texts.length() > 0);

		// the main screen has downloaded the ads: the next start's splash shows the one of category 1 and waits its cTime (3 s)
		AsyncImageUtil ads = new AsyncImageUtil();
		ads.loadAd();
		TestServer.await(() -> ads.isExist(1));
		Activity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(again.findViewById(R.id.ll_splash).getBackground() instanceof BitmapDrawable);
		assertNull(shadowOf(again).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(NewMainLuncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
