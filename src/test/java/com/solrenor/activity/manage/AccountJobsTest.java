/*
 * Robolectric tests walk the account screens against StubServer: register, login and logout,
 * password retrieval and change, profile editing and picture upload. Each step types into
 * EditTexts and clicks, then waits with TestServer.await for a finishing activity, a toast or a
 * change in the server's users collection. That collection is read through StubServer's private
 * all method. Random phone numbers keep one test's registrations apart from another's.
 */
package com.solrenor.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.activity.NewMainLuncherActivity;
import com.solrenor.fragment.manage.RegisterGuideTwoFragment;
import com.solrenor.utils.FileCacheUtil;
import com.solrenor.utils.UriUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Register, log in and out, reset and change password, profile, avatar and album, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Test
	public void registerWithPhoneOnlyOnce() throws Exception {
		TestServer.start();
		String phone = newPhone();
		LoginBeforeActivity login = Robolectric.buildActivity(LoginBeforeActivity.class).setup().get();
		login.findViewById(R.id.bt_register).performClick();
		// The register screen is started for a result, so the intent comes from
		// getNextStartedActivityForResult.
		ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), toRegister.intent.getComponent().getClassName());
		RegisterActivity reg = register(Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get(), phone, "secret1");
		// A successful registration finishes the screen, so isFinishing marks that the server
		// accepted it.
		TestServer.await(reg::isFinishing);
		// the login screen gets the new phone and password back
		shadowOf(login).receiveResult(toRegister.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertEquals(phone, text(login, R.id.et_input_phoneNumber));
		assertEquals("secret1", text(login, R.id.et_input_password));

		// the same phone a second time: refused with the server's message
		RegisterActivity again = register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), phone, "other12");
		TestServer.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());

		// the community's guide: its first page checks the phone, the last registers and uploads the avatar
		RegisterGuideActivity guide = Robolectric.buildActivity(RegisterGuideActivity.class).setup().get();
		type(guide, R.id.et_phoneNumber, phone);
		// a space typed after the password is not part of it, as on the other screens
		type(guide, R.id.et_input_password, "secret1 ");
		type(guide, R.id.et_sure_password, "secret1 ");
		ShadowToast.reset();
		guide.findViewById(R.id.bt_next).performClick();
		TestServer.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// ll_two is the guide's second page, and it must stay hidden while the phone is refused.
		assertEquals(View.GONE, guide.findViewById(R.id.ll_two).getVisibility());
		String phone2 = newPhone();
		type(guide, R.id.et_phoneNumber, phone2);
		guide.findViewById(R.id.bt_next).performClick();
		TestServer.await(() -> guide.findViewById(R.id.ll_two).getVisibility() == View.VISIBLE);
		type(guide, R.id.et_alias, "guided");
		guide.findViewById(R.id.rb_man).performClick();
		// what the crop screen hands back (onActivityResult 3)
		RegisterGuideTwoFragment two = (RegisterGuideTwoFragment) guide.getSupportFragmentManager().findFragmentById(R.id.fragment_two);
		// Both fields are set directly, as the crop result would set them, so the last page has an
		// avatar to upload.
		two.bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		two.bitmapBytes = new byte[] { 1, 2, 3 };
		guide.findViewById(R.id.bt_next).performClick();
		// bt_next moves to the last page and bt_register sends the registration with the avatar.
		guide.findViewById(R.id.bt_register).performClick();
		TestServer.await(guide::isFinishing);
		JsonObject u = user(phone2);
		assertEquals("guided", u.get("alias").getAsString());
		// A positive avatarId shows that the upload reached the server and was linked to the user.
		assertTrue(u.get("avatarId").getAsInt() > 0);
		// Logging in with "secret1" works, so the trailing space typed in the guide was not
		// stored.
		TestServer.await(login(phone2, "secret1")::isFinishing);
	}

	@Test
	public void loginRefusesWrongPasswordThenLogsOut() throws Exception {
		TestServer.start();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		String phone = registered("secret1");
		LoginBeforeActivity bad = login(phone, "wrong99");
		TestServer.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The refused login leaves the app logged out and the screen open.
		assertFalse(app.isLogin);
		assertFalse(bad.isFinishing());

		LoginBeforeActivity ok = login(phone, "secret1");
		TestServer.await(ok::isFinishing);
		assertTrue(app.isLogin);
		assertEquals(phone, app.update_DC_User.CellPhone);
		assertEquals(user(phone).get("customerId").getAsInt(), app.update_DC_User.CustomerId);

		LoginAfterActivity after = Robolectric.buildActivity(LoginAfterActivity.class).setup().get();
		after.findViewById(R.id.bt_login_out).performClick();
		// Logout asks for confirmation, and bt_sure in that dialog performs it.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		assertFalse(app.isLogin);
		// Logout also clears the user's id to 0 and starts the main launcher.
		assertEquals(0, app.update_DC_User.CustomerId);
		assertEquals(NewMainLuncherActivity.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());

		// the password changed on another phone: logging in with the new one, remembered, keeps it for the next start
		user(phone).addProperty("password", "newer44");
		LoginBeforeActivity again = Robolectric.buildActivity(LoginBeforeActivity.class).setup().get();
		type(again, R.id.et_input_phoneNumber, phone);
		type(again, R.id.et_input_password, "newer44");
		// The remember box is ticked before logging in, so the password is saved for the next
		// screen.
		again.findViewById(R.id.cb_remember_password).performClick();
		again.findViewById(R.id.bt_login).performClick();
		TestServer.await(again::isFinishing);
		// A freshly built login screen must show the remembered new password.
		assertEquals("newer44", text(Robolectric.buildActivity(LoginBeforeActivity.class).setup().get(), R.id.et_input_password));
	}

	@Test
	public void resetAndChangePassword() throws Exception {
		TestServer.start();
		String phone = registered("first11");
		LoginBeforeActivity login = Robolectric.buildActivity(LoginBeforeActivity.class).setup().get();
		login.findViewById(R.id.tv_retrieve_pwd).performClick();
		Intent toRetrieve = shadowOf(login).getNextStartedActivity();
		assertEquals(RetrievePwdActivity.class.getName(), toRetrieve.getComponent().getClassName());
		RetrievePwdActivity retrieve = Robolectric.buildActivity(RetrievePwdActivity.class, toRetrieve).setup().get();
		type(retrieve, R.id.et_phone_number, phone);
		retrieve.findViewById(R.id.bt_obtain_identifying_code).performClick();
		// Asking for a code finishes the retrieve screen and starts the reset screen with the
		// phone filled in.
		TestServer.await(retrieve::isFinishing);
		SettingNewPwdActivity reset = Robolectric.buildActivity(SettingNewPwdActivity.class, shadowOf(retrieve).getNextStartedActivity()).setup().get();
		assertEquals(phone, text(reset, R.id.et_phone_number));
		assertTrue(Integer.parseInt(text(reset, R.id.tv_remaining_time)) > 100); // the code's validity, from the server
		// each "get code" asks the server again
		for (int k = 0; k < 2; k++) {
			// Each round reads the stored code first and then waits until the server holds a
			// different one.
			String before = user(phone).get("authCode").getAsString();
			reset.findViewById(R.id.bt_obtain_identifying_code).performClick();
			TestServer.await(() -> !before.equals(user(phone).get("authCode").getAsString()));
		}
		// a wrong code is refused, the right one then resets
		type(reset, R.id.et_identifying_code, "wrong");
		type(reset, R.id.et_new_pwd, "second22");
		type(reset, R.id.et_sure_new_pwd, "second22");
		reset.findViewById(R.id.bt_submit_new_pwd).performClick();
		// A wrong code shows no toast to wait for, so the test waits until the loaders have
		// stopped and then checks that the screen stayed open.
		TestServer.await(() -> !reset.getSupportLoaderManager().hasRunningLoaders());
		assertFalse(reset.isFinishing());
		// The right code is read straight from the server's user record.
		type(reset, R.id.et_identifying_code, user(phone).get("authCode").getAsString());
		reset.findViewById(R.id.bt_submit_new_pwd).performClick();
		TestServer.await(reset::isFinishing);
		// the login screen comes filled
		LoginBeforeActivity filled = Robolectric.buildActivity(LoginBeforeActivity.class, shadowOf(reset).getNextStartedActivity()).setup().get();
		assertEquals(phone, text(filled, R.id.et_input_phoneNumber));
		assertEquals("second22", text(filled, R.id.et_input_password));
		filled.findViewById(R.id.bt_login).performClick();
		TestServer.await(filled::isFinishing);
		// After the reset, the old password must be refused.
		assertRefused(phone, "first11");

		// change it from the profile: a wrong old password is refused, the right one changes it
		UserBasiciInfoActivity info = openProfile();
		// The password field on the profile is masked.
		assertTrue(((TextView) info.findViewById(R.id.tv_user_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
		// No view may show the literal "null" for a field the user never filled.
		assertFalse(TestServer.texts(info).contains("null"));
		info.findViewById(R.id.bt_change_password).performClick();
		Intent toChange = shadowOf(info).getNextStartedActivity();
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, toChange).setup().get();
		type(change, R.id.et_old_password, "nothis1");
		type(change, R.id.et_new_password, "third333");
		type(change, R.id.et_sure_new_password, "third333");
		change.findViewById(R.id.bt_edit).performClick();
		TestServer.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		type(change, R.id.et_old_password, "second22");
		change.findViewById(R.id.bt_edit).performClick();
		TestServer.await(change::isFinishing);
		// The change screen's result goes back to the profile so that it holds the new password
		// before saving.
		shadowOf(info).receiveResult(toChange, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		// the profile then saves with the new password, and saves no "null"
		info.findViewById(R.id.bt_save).performClick();
		type(info, R.id.et_hobby, "chipping");
		setAge(info);
		info.findViewById(R.id.bt_save).performClick();
		TestServer.await(() -> "chipping".equals(user(phone).get("hobby").getAsString()));
		// An empty signature is stored as "", not as "null".
		assertEquals("", user(phone).get("signature").getAsString());
		assertRefused(phone, "second22");
		TestServer.await(login(phone, "third333")::isFinishing);
	}

	@Test
	public void profileAvatarAndAlbum() throws Exception {
		TestServer.start();
		// Mounted external storage lets the file cache write the pictures checked below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		String phone = registered("secret1");
		TestServer.await(login(phone, "secret1")::isFinishing);
		UserBasiciInfoActivity info = openProfile();

		// avatar: album pick, crop, upload
		info.findViewById(R.id.iv_user_icon).performClick();
		pickAndCrop(info, app);
		// The upload sets AvatarId on the app's user, which must then match the server's record
		// and be served.
		TestServer.await(() -> app.update_DC_User.AvatarId != 0);
		assertEquals(app.update_DC_User.AvatarId, user(phone).get("avatarId").getAsInt());
		assertServed(app.update_DC_User.AvatarId);

		// edit: an album picture, nickname, hobby and age, then save
		assertEquals(View.GONE, info.findViewById(R.id.et_nickname).getVisibility());
		// Before this press the nickname field is hidden; afterwards it shows the registered
		// alias.
		info.findViewById(R.id.bt_save).performClick();
		assertEquals("golfer", text(info, R.id.et_nickname));
		info.findViewById(R.id.iv_album_two).performClick();
		pickAndCrop(info, app);
		// The album picture appears as the only entry in picLists, and its picId is then fetched
		// from the server.
		TestServer.await(() -> user(phone).getAsJsonArray("picLists").size() == 1);
		int picId = user(phone).getAsJsonArray("picLists").get(0).getAsJsonObject().get("picId").getAsInt();
		assertServed(picId);
		// the uploaded picture is kept on the SD card as the user's thumb (7) and large picture (8)
		TestServer.await(() -> new File(FileCacheUtil.getPicFilePath(picId + "", 7)).length() > 0
				&& new File(FileCacheUtil.getPicFilePath(picId + "", 8)).length() > 0);
		type(info, R.id.et_nickname, "renamed");
		type(info, R.id.et_hobby, "putting");
		setAge(info);
		// born on 22 May, the first day of 双子座
		assertEquals("双子座", text(info, R.id.tv_star));
		info.findViewById(R.id.bt_save).performClick();
		TestServer.await(info::isFinishing);
		JsonObject u = user(phone);
		assertEquals("renamed", u.get("alias").getAsString());
		assertEquals("putting", u.get("hobby").getAsString());
		assertEquals("renamed", app.update_DC_User.Alias);

		// the album opens in the browser, the avatar first
		UserBasiciInfoActivity again = openProfile();
		again.findViewById(R.id.iv_album_two).performClick();
		Activity browse = Robolectric.buildActivity(BrowseAlbumActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		// The album has two pictures, the avatar and the uploaded one. Clicking the second slot
		// opens the browser at 2/2.
		assertEquals("2/2", text(browse, R.id.tv_progress));
	}

	private static UserBasiciInfoActivity openProfile() {
		LoginAfterActivity after = Robolectric.buildActivity(LoginAfterActivity.class).setup().get();
		after.findViewById(R.id.ll_user_info).performClick();
		// The profile screen is built from the intent that LoginAfterActivity starts, as a user
		// would reach it.
		return Robolectric.buildActivity(UserBasiciInfoActivity.class, shadowOf(after).getNextStartedActivity()).setup().get();
	}

	private static void setAge(UserBasiciInfoActivity info) {
		info.findViewById(R.id.rl_age).performClick();
		DatePickerDialog age = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 4 is May: 22 May 1980.
		age.updateDate(1980, 4, 22);
		age.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the posted date callback update the age and star sign before the caller
		// reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The photo dialog's album button, the picked picture, then the crop screen's bitmap. */
	private static void pickAndCrop(Activity a, MyApplication app) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.bt_album).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		// The album returns a content URI as the picked picture, and the screen then starts the
		// crop screen.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		// The crop result brings no data, so the cropped bitmap is placed in app.bitmap first.
		app.bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
	}

	private static void assertServed(int pictureId) throws Exception {
		// The picture is fetched from the server's picture URL at size 150. A non-empty body shows
		// it was stored.
		try (InputStream in = new URL(UriUtil.getUriPicture(pictureId, 150)).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}

	private static void assertRefused(String phone, String pwd) throws Exception {
		ShadowToast.reset();
		// ShadowToast is reset first, so only a refusal from this login satisfies the wait.
		LoginBeforeActivity a = login(phone, pwd);
		TestServer.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}

	private static String registered(String pwd) throws Exception {
		String phone = newPhone();
		RegisterActivity reg = register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), phone, pwd);
		TestServer.await(reg::isFinishing);
		return phone;
	}

	private static RegisterActivity register(RegisterActivity a, String phone, String pwd) {
		type(a, R.id.et_phoneNumber, phone);
		type(a, R.id.et_nickname, "golfer");
		type(a, R.id.et_input_password, pwd);
		type(a, R.id.et_sure_password, pwd);
		a.findViewById(R.id.bt_register).performClick();
		return a;
	}

	private static LoginBeforeActivity login(String phone, String pwd) {
		LoginBeforeActivity a = Robolectric.buildActivity(LoginBeforeActivity.class).setup().get();
		type(a, R.id.et_input_phoneNumber, phone);
		type(a, R.id.et_input_password, pwd);
		a.findViewById(R.id.bt_login).performClick();
		return a;
	}

	/** The user as the server stand-in now holds it. */
	@SuppressWarnings("unchecked")
	private static JsonObject user(String phone) throws Exception {
		Method all = StubServer.class.getDeclaredMethod("all", String.class);
		all.setAccessible(true);
		// Calls StubServer's private all("users") on the server that TestServer.start returns, and
		// scans it for the phone.
		for (JsonObject u : (List<JsonObject>) all.invoke(TestServer.start(), "users")) {
			if (phone.equals(u.get("cellPhone").getAsString())) {
				return u;
			}
		}
		// An unknown phone fails the test at once instead of returning null.
		throw new AssertionError("no user " + phone);
	}

	private static String newPhone() {
		// nextInt(100000000) gives 0 to 99999999, and "%08d" pads it to eight digits, so the
		// number is always 11 digits long: 42 becomes 13800000042.
		return "138" + String.format("%08d", new Random().nextInt(100000000));
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
