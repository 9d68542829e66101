/*
 * Dialog with the given theme whose content is the progress_bar layout.
 */
package com.weibo.net;

import android.app.Dialog;
import android.content.Context;

public class SinaProgressBar extends Dialog {

	public SinaProgressBar(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.progress_bar);
	}

}
