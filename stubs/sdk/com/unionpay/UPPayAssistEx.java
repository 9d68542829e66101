/*
 * Stand-in for the UnionPay payment plug-in's UPPayAssistEx (billing). A payment opens the
 * stand-in PayActivity for result (request code 10, which PayOrderActivity reads); it answers
 * "cancel" in the "pay_result" extra: nothing is ever paid unless a test has called
 * PayActivity.setPayResultForTest.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
