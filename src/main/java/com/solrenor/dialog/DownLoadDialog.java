/*
 * Builds a non-cancelable progress dialog and exposes its progress bar and two text views so the
 * caller can update progress while it stays open. Call showDialog before any getter. Until then
 * the getters return null, and the caller must close it through getDialog().
 */
package com.solrenor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrenor.R;

public class DownLoadDialog {
	private Context context;

	private AlertDialog dialog;

	private ProgressBar pb;

	private TextView tvPercent;

	private TextView tvUploadTotal;

	/**
	 * Returns null until showDialog has run. Because Back does not close the dialog, the caller
	 * uses this to dismiss it.
	 */
	public AlertDialog getDialog() {
		return dialog;
	}

	public DownLoadDialog(Context context) {
		this.context = context;
	}

	public ProgressBar getPb() {
		return pb;
	}

	public TextView getTvPercent() {
		return tvPercent;
	}

	public TextView getTvUploadTotal() {
		return tvUploadTotal;
	}

	/**
	 * 显示上传进度
	 */
	public void showDialog() {
		// Builds a new view and dialog on every call, replacing the references the getters return.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.dialog));
		View view = View.inflate(context, R.layout.von_update_dialog, null);
		pb = (ProgressBar) view.findViewById(R.id.pb_upload_progress);
		tvPercent = (TextView) view.findViewById(R.id.tv_upload_percentage);
		tvUploadTotal = (TextView) view.findViewById(R.id.tv_upload_total);
		builder.setView(view);
		builder.setCancelable(false);// 不可取消
		dialog = builder.show();
		dialog.show();
	}
}
