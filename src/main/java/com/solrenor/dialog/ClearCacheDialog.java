package com.solrenor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.loader.ClearCacheLoader;
import com.solrenor.utils.StringUtil;

/**
 * Each inStance call returns a new instance, bound by showDialog to the activity passed in, so
 * the loader callbacks use that activity and no static reference keeps it alive.
 */
public class ClearCacheDialog {

	private FragmentActivity context;
	private MyProgressBar mMyProgressBar;

	private ClearCacheDialog() {
	}

	public static ClearCacheDialog inStance() {
		return new ClearCacheDialog();
	}

	public void showDialog(Activity baseContext) {
		// The activity must be a FragmentActivity, because the clearing runs through its support
		// LoaderManager.
		context = (FragmentActivity) baseContext;
		mMyProgressBar = new MyProgressBar(context);
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.dialog));
		dialog.setTitle(R.string.alert_dialog_title);
		dialog.setMessage(R.string.is_clearing_cache);
		dialog.setPositiveButton(R.string.bt_sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int which) {
						mMyProgressBar.show("");
						// The positive-button constant is used as the loader id. restartLoader
						// replaces a loader that already exists under that id with a new one.
						context.getSupportLoaderManager().restartLoader(which,
								null, loader);
						dlg.dismiss();
					}
				});
		dialog.setNegativeButton(R.string.bt_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int which) {
						dlg.dismiss();
					}
				});
		dialog.create().show();
	}

	private LoaderManager.LoaderCallbacks<String> loader = new LoaderManager.LoaderCallbacks<String>() {

		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			return new ClearCacheLoader(context);
		}

		@Override
		public void onLoadFinished(Loader<String> cacheLoader, String data) {
			mMyProgressBar.dismiss();
			// A null or empty result shows no toast. The progress bar is closed either way.
			if (StringUtil.isNotNull(data)) {
				Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onLoaderReset(Loader<String> cacheLoader) {

		}
	};

}
