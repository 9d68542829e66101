/*
 * Asks which kind of error to report for the given ErrorInfo and opens the matching reporting
 * screen with that object as the "info" extra. A map error sets CorrectType 1 and opens the
 * map-based screen. Course (2) and other (3) errors clear the GPS coordinates and go through
 * goToOther. Every path dismisses the dialog. The fields are written on the object the caller
 * passed in, so the caller's ErrorInfo carries the chosen CorrectType and any cleared coordinates
 * afterwards.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrenor.R;
import com.solrenor.activity.course.CorrectErrorActivity;
import com.solrenor.activity.course.CorrectErrorByMapActivity;
import com.solrenor.structure.ErrorInfo;

public class CorrectErrorDialog {

	private Context context;
	private ErrorInfo info;
	private Dialog dialog;
	private String targetName;

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public CorrectErrorDialog(Context context, ErrorInfo info) {
		this.context = context;
		this.info = info;
	}

	public void showDialog() {
		// Rebuilt on each showDialog call; the click handlers dismiss whichever dialog was built
		// last.
		dialog = new Dialog(context, R.style.dialog_bottom);
		View view = LayoutInflater.from(context).inflate(
				R.layout.correct_error_dialog, null);

		Button btn_map_error = (Button) view.findViewById(R.id.btn_map_error);
		Button btn_course_error = (Button) view
				.findViewById(R.id.btn_course_error);
		Button btn_other_error = (Button) view
				.findViewById(R.id.btn_other_error);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		btn_map_error.setOnClickListener(mListener);
		btn_course_error.setOnClickListener(mListener);
		btn_other_error.setOnClickListener(mListener);
		btn_cancel.setOnClickListener(mListener);

		// The course-error option applies only to targets of type 1 and is hidden for any other
		// TargetType.
		if (info.TargetType != 1) {
			btn_course_error.setVisibility(View.GONE);
		}

		// The cast requires the context to be an Activity.
		int width = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		dialog.setContentView(view, new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.FILL_PARENT));

		dialog.show();
	}

	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_map_error:
				// The coordinates are kept on this path for the map screen to use.
				info.CorrectType = 1;
				Intent intent = new Intent(context,
						CorrectErrorByMapActivity.class);
				intent.putExtra("info", info);
				context.startActivity(intent);
				dialog.dismiss();
				break;
			case R.id.btn_course_error:
				info.CorrectType = 2;
				// Non-map reports carry zero coordinates, so no location is sent with them.
				info.LocGPS_Lat = 0;
				info.LocGPS_Lgt = 0;
				goToOther(info);
				break;
			case R.id.btn_other_error:
				info.CorrectType = 3;
				info.LocGPS_Lat = 0;
				info.LocGPS_Lgt = 0;
				goToOther(info);
				break;
			case R.id.btn_cancel:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shared by the course and other paths; it starts a plain activity, so no result comes back to
	 * the caller.
	 */
	private void goToOther(ErrorInfo info) {
		Intent intent = new Intent(context, CorrectErrorActivity.class);
		intent.putExtra("info", info);
		context.startActivity(intent);
		dialog.dismiss();
	}
}
