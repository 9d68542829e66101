package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.structure.DC_UserResetPwd;
import com.solrenor.structure.JasonResult;

/**
 * 以验证码设置新密码
 */
public class SettingNewPwdLoader extends BaseAsyncTaskLoader<JasonResult> {

	private Bundle params;
	private DC_UserResetPwd resetPwd;

	public SettingNewPwdLoader(Context context, Bundle params, DC_UserResetPwd resetPwd) {
		super(context);
		this.params = params;
		this.resetPwd = resetPwd;
	}

	@Override
	public JasonResult loadInBackground() {
		return mUtil.postResetPwd(params, resetPwd);
	}
}
