package com.solrenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import com.solrenor.activity.manage.LoginBeforeActivity;
import com.solrenor.activity.manage.RegisterActivity;

import stubserver.StubServer;

/** Starts stubs/server once for the test JVM and points the app's server setting at it. */
public final class TestServer {
	private static StubServer server;
	private static int phoneSeq;

	public static synchronized StubServer start() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("golf.server", "127.0.0.1:" + server.port());
		}
		return server;
	}

	/** Runs the main looper until the condition holds: loaders and worker threads answer on it. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Registers a new user on RegisterActivity and logs in on LoginBeforeActivity, as a person does. */
	public static MyApplication loginNewUser() throws Exception {
		start();
		String phone = "1381" + String.format("%07d", ++phoneSeq);
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.et_phoneNumber)).setText(phone);
		((EditText) reg.findViewById(R.id.et_nickname)).setText("球友" + phoneSeq);
		((EditText) reg.findViewById(R.id.et_input_password)).setText("secret12");
		((EditText) reg.findViewById(R.id.et_sure_password)).setText("secret12");
		reg.findViewById(R.id.bt_register).performClick();
		await(() -> reg.isFinishing());
		Activity in = Robolectric.buildActivity(LoginBeforeActivity.class).setup().get();
		((EditText) in.findViewById(R.id.et_input_phoneNumber)).setText(phone);
		((EditText) in.findViewById(R.id.et_input_password)).setText("secret12");
		in.findViewById(R.id.bt_login).performClick();
		MyApplication app = (MyApplication) in.getApplication();
		await(() -> app.isLogin);
		return app;
	}

	/** The texts a person sees on the screen, one a line. */
	public static String texts(Activity a) {
		StringBuilder out = new StringBuilder();
		collect(a.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
