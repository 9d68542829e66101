/*
 * Gives fragments shared setup and navigation helpers on top of the support Fragment. onCreate
 * takes the application object and restores login state from a saved bundle. It then fixes a
 * device id and builds baseParams from it, so the id and the user fields are in place before
 * subclass code runs. The launch helpers put extras under the "intentData" key, and
 * onActivityResult unwraps that same key before passing a Bundle to the overridable hook, so both
 * sides of an exchange agree on where the data sits.
 */
package com.solrenor.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.activity.NewMainLuncherActivity;
import com.solrenor.activity.course.PrepareRouteActivity;
import com.solrenor.dialog.MyProgressBar;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.structure.DC_TelTrade;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.OpenUDIDManager;
import com.solrenor.utils.StringUtil;

import java.util.Random;

/**
 * fragment基类
 *
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onCreate from the host activity; it carries the login flag and current user that
	 * goToCalling and getBaseParams read.
	 */
	protected MyApplication mApplication;

	/**
	 * Device id from getImieStatus; copied into baseParams and into every call record built by
	 * goToCalling.
	 */
	protected String IDID;

	// 上传基本数据
	protected Bundle baseParams;

	protected MyProgressBar mMyProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (MyApplication) getActivity().getApplication();
		// State is restored only when the bundle holds "isLogin"; the user object is read from
		// "user" in the same pass, so flag and user come back together when the fragment is
		// recreated.
		if (savedInstanceState != null && savedInstanceState.containsKey("isLogin")) {
			mApplication.isLogin = savedInstanceState.getBoolean("isLogin", false);
			mApplication.update_DC_User = (UpdateDC_User) savedInstanceState.getSerializable("user");
		}

		// IDID must be set before getBaseParams runs, because the bundle copies the field's value
		// at that moment; swapping these lines would store null under "IDID".
		IDID = getImieStatus();
		baseParams = getBaseParams();
		mMyProgressBar = new MyProgressBar(getActivity());
	}

	/**
	 * Called only from onCreate here, so Uid and Pwd reflect the user known when the fragment was
	 * created.
	 */
	private Bundle getBaseParams() {
		Bundle bundle = new Bundle();

		bundle.putString("COS", "2");
		bundle.putString("AK", "");
		bundle.putString("IDID", IDID);
		bundle.putString("APPID", "1");
		bundle.putString("VNO", "4.3.1");
		bundle.putString("OSV", android.os.Build.VERSION.RELEASE);
		bundle.putString("CCF", ConstantUtil.CCF);
		// Uid and Pwd are added only when a user object exists; otherwise those keys are absent
		// rather than empty.
		if (mApplication.update_DC_User != null) {
		bundle.putString("Uid", mApplication.update_DC_User.CustomerId + "");
			bundle.putString("Pwd", mApplication.update_DC_User.Password);
		}
		return bundle;
	}

	/**
	 * Fragment's default returns null, so a subclass that wants a layout must override this.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Tries sources in order and saves the first usable id under "IDID" in the "config"
	 * preferences, so later calls and later runs return the same value without asking the
	 * telephony service again.
	 */
	protected String getImieStatus() {
		SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		String deviceId = sp.getString("IDID", "").trim();
		if (!StringUtil.isNotNull(deviceId)) {
			TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			String telDeviceId = tm.getDeviceId();
			// getDeviceId may return null; it becomes an empty string so the next check falls
			// through to OpenUDID.
			deviceId = telDeviceId != null ? telDeviceId.trim() : "";
			if (!StringUtil.isNotNull(deviceId)) {
				OpenUDIDManager.sync(getActivity());
				if (OpenUDIDManager.isInitialized()) {
					deviceId = OpenUDIDManager.getOpenUDID();
				}
				// Last resort when OpenUDID is not initialized or yields a value failing
				// StringUtil.isNotNull.
				if (!StringUtil.isNotNull(deviceId)) {
					Random m = new Random();
					// nextInt(89999999) gives 0 to 89999998, so the result runs from 10000000 to
					// 99999998, always eight digits; a draw of 0 gives "10000000".
					int randomNum = m.nextInt(89999999) + 10000000;
					deviceId = String.valueOf(randomNum);
				}
			}
			// commit writes synchronously, so the id is stored before the method returns.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("IDID", deviceId);
			editor.commit();// 提交更新的配置
		}
		return StringUtil.trim(deviceId);
	}

	/**
	 * Empty hook for subclasses that take location data.
	 */
	public void initGPSData(LatLgt latLgt) {

	}


	/**
	 * 软键盘
	 */
	protected void hideInputMethodManager() {
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 电话
	 */
	protected void goToCalling(final String phoneNumber, int rType, int rID, int tradeType, int univId) {

		// A number failing StringUtil.isNotNull only shows a toast; no record or dialog is
		// created.
		if (StringUtil.isNotNull(phoneNumber)) {
			DC_TelTrade dcTelTrade = new DC_TelTrade();
			// Guests are recorded with CustId 0, logged-in users with their CustomerId.
			if (mApplication.isLogin) {
				dcTelTrade.CustId = mApplication.update_DC_User.CustomerId;
			} else {
				dcTelTrade.CustId = 0;
			}
			dcTelTrade.PhoneCalled = phoneNumber;
			dcTelTrade.TradeType = tradeType;
			dcTelTrade.UnivId = univId;

			dcTelTrade.RType = rType;
			dcTelTrade.RID = rID;
			dcTelTrade.IDID = IDID;

			// Hands the record and baseParams to ShowDialog.showCallPhoneDialog; nothing in this
			// method starts a call itself.
			ShowDialog.showCallPhoneDialog(getActivity(), dcTelTrade, baseParams);
		} else {
			Toast.makeText(getActivity(), R.string.phone_number_is_null, Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * 调转地图导航
	 */
	protected void locationAndNavigation(int id, double lat, double lgt, String targetName, int targetType) {
		// Both coordinates must be nonzero; a point with latitude 0 and any longitude counts as
		// missing and shows the no_service toast.
		if (lat != 0 && lgt != 0) {
			Intent intent = new Intent(getActivity(), PrepareRouteActivity.class);

			intent.putExtra("latitude", lat);
			intent.putExtra("longitude", lgt);
			intent.putExtra("coursename", targetName);
			intent.putExtra("courseID", id);
			intent.putExtra("targetType", targetType);

			startActivity(intent);
		} else {
			Toast.makeText(getActivity(), R.string.no_service, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 调转到詳情,某个activity，不进行finish操作
	 */
	protected void goToOthers(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
	}

	/**
	 * 调转到詳情,某个activity，进行了finish操作
	 */
	protected void goToOthersF(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
		// finish follows startActivity, so the host activity closes as the new one opens.
		getActivity().finish();
	}
	
	
	/**
	 * 调转到詳情,某个activity，不进行finish操作
	 */
	protected void goToOthers(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		// Extras go inside one "intentData" bundle; the target must read that key, not top-level
		// extras.
		intent.putExtra("intentData", bundle);
		startActivity(intent);
	}

	/**
	 * 调转到詳情,某个activity，进行了finish操作
	 */
	protected void goToOthersF(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtra("intentData", bundle);
		startActivity(intent);
		getActivity().finish();
	}

	/**
	 * 跳转到另一个activity，希望结果返回
	 */
	protected void goToOthersForResult(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtra("intentData", bundle);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 提交搜索的结果需要返回原界面，但是之前可能经历多个
	 */
	protected void backForResult(Class<?> cls, Bundle bundle, int resultCode) {
		// The class is optional; with null the result intent only carries data.
		Intent intent = new Intent();
		if (cls != null) {
			intent.setClass(getActivity(), cls);
		}
		intent.putExtra("intentData", bundle);
		// The result is set before finish so it reaches the calling activity.
		getActivity().setResult(resultCode, intent);
		getActivity().finish();
	}

	/**
	 * 返回主页面
	 */
	protected void upToHome() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), NewMainLuncherActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("intentData", bundle);
		// CLEAR_TOP closes activities above an existing NewMainLuncherActivity in the task; the
		// empty bundle means "intentData" is present though empty.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * 一些操作完成需要更新界面
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Prefers the "intentData" bundle and falls back to all extras for results sent without
		// it; stays null when no intent came back.
		Bundle bundle = null;
		if (data != null) {
			bundle = data.getBundleExtra("intentData");
			if (bundle == null) {
				bundle = data.getExtras();
			}
		}

		// The Bundle hook runs before the framework's own handling.
		onActivityResult(requestCode, resultCode, bundle);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Empty hook; override to react to unwrapped results.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {

	}

	/**
	 * Empty, so views that use this listener do nothing unless a subclass overrides it.
	 */
	@Override
	public void onClick(View v) {

	}

}
