package com.solrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.solrenor.activity.ShowExceptionActivity;
import com.solrenor.activity.about.AboutUsActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The crash report: CustomException as MyApplication installs it, ShowExceptionActivity and the report URL. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void uncaughtExceptionShowsReportAndUploadsIt() throws Exception {
		TestServer.start();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Android's runtime has its own handler in place before the application starts; MyApplication chains onto it
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			throw new AssertionError("crash passed on", e);
		});
		app.onCreate();
		Activity open = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		String cause = "crash " + System.nanoTime();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(cause));

		assertTrue(open.isFinishing());
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowExceptionActivity.class.getName(), shown.getComponent().getClassName());
		Bundle data = shown.getBundleExtra("intentData");
		assertTrue(data.getString("err").contains(cause));

		ShowExceptionActivity report = Robolectric.buildActivity(ShowExceptionActivity.class, shown).setup().get();
		report.findViewById(R.id.btn_upload).performClick();
		TestServer.await(() -> report.getString(R.string.upload_err_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, report.findViewById(R.id.ll_windows).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(report.isFinishing());
		JsonObject stored = report(cause);
		assertEquals(0, stored.get("uid").getAsInt());
		assertTrue(stored.get("report").getAsString().startsWith("appVersion:4.3.1 "));
	}

	/** The report as the server stand-in now holds it. */
	@SuppressWarnings("unchecked")
	private static JsonObject report(String cause) throws Exception {
		Method all = StubServer.class.getDeclaredMethod("all", String.class);
		all.setAccessible(true);
		for (JsonObject o : (List<JsonObject>) all.invoke(TestServer.start(), "errorReports")) {
			if (o.get("report").getAsString().contains(cause)) {
				return o;
			}
		}
		throw new AssertionError("no report with " + cause);
	}
}
