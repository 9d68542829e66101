/*
 * Stand-in for the UnionPay payment plug-in's PayActivity (billing): answers at once with
 * "cancel" in the "pay_result" extra, i.e. unpaid. Only a test may change the answer, through
 * setPayResultForTest ("success" or "fail").
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String payResult = "cancel";

	/** For tests only: the answer of the following payments. */
	public static void setPayResultForTest(String result) {
		payResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		setResult("cancel".equals(payResult) ? RESULT_CANCELED : RESULT_OK, data);
		finish();
	}
}
