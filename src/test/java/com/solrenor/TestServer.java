package com.solrenor;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.EditText;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.solrenor.activity.manage.LoginBeforeActivity;
import com.solrenor.activity.manage.RegisterActivity;
import com.solrenor.structure.DC_User;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.LoginInfo;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.AESEncryptor;
import com.solrenor.utils.ChangeBean;
import com.solrenor.utils.DataUtil;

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

	/** Runs the main looper, its clock going on as the wait does, until the condition holds: loaders and worker threads answer on it. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

	/**
	 * Registers a user as RegisterGuideActivity does and logs in as LoginBeforeActivity does, near
	 * 31.23,121.47; returns the user the app would keep. Several users take turns through as().
	 */
	public static UpdateDC_User newUser(String alias) throws Exception {
		start();
		String phone = "1390" + String.format("%07d", ++phoneSeq);
		UpdateDC_User reg = new UpdateDC_User();
		reg.CellPhone = phone;
		reg.Alias = alias;
		reg.Gender = "M";
		reg.Password = new AESEncryptor().encrypt("golf123", "AES_KEY_16_BYTES");
		if (new DataUtil().postRegister(reg, new Bundle()).Code != 0) {
			throw new AssertionError("register refused");
		}
		LoginInfo info = new LoginInfo();
		info.CellPhone = phone;
		info.Password = new AESEncryptor().encrypt("golf123", "ENCRYPTION_KEY_PLACEHOLDER");
		int shift = (10 + phone.charAt(10) - '0') * 10;
		info.A = 31.23 + shift;
		info.G = 121.47 + shift;
		final JasonResult[] r = new JasonResult[1];
		new DataUtil((id, jr) -> r[0] = jr).postUserLogin(info, new Bundle());
		await(() -> r[0] != null);
		if (r[0].Code != 0) {
			throw new AssertionError(r[0].Message);
		}
		UpdateDC_User u = new UpdateDC_User();
		ChangeBean.copyToUpdateUser((DC_User) new DataUtil().getData(r[0].Data, DC_User.class), u);
		u.Password = info.Password;
		return u;
	}

	/** The app goes on as this user, logged in. */
	public static void as(UpdateDC_User u) {
		MyApplication app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
		app.update_DC_User = u;
		app.isLogin = true;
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

	/** Lets posted work settle for half a second, then fails if a dialog shown since ShadowDialog.reset() still shows. */
	public static void assertNoDialogStays() throws Exception {
		long settled = System.currentTimeMillis() + 500;
		await(() -> System.currentTimeMillis() > settled);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(shown(d.getWindow().getDecorView()), d.isShowing());
		}
	}

	/** The texts a view shows, the rows of its lists included. */
	public static String shown(View v) {
		StringBuilder out = new StringBuilder();
		collectRows(v, out);
		return out.toString();
	}

	@SuppressWarnings("rawtypes")
	private static void collectRows(View v, StringBuilder out) {
		if (v == null || v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
		if (v instanceof AdapterView) {
			Adapter ad = ((AdapterView) v).getAdapter();
			for (int i = 0; ad != null && i < ad.getCount(); i++) {
				collectRows(ad.getView(i, null, (ViewGroup) v), out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectRows(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** The visible list under v that shows the text. */
	@SuppressWarnings("rawtypes")
	public static AdapterView findList(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof AdapterView) {
			return shown(v).contains(text) ? (AdapterView) v : null;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView l = findList(((ViewGroup) v).getChildAt(i), text);
				if (l != null) return l;
			}
		return null;
	}
}
