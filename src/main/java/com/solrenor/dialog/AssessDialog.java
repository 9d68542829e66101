/*
 * Asks the user to rate one aspect of a course from 1 to 5 and reports the rating together with
 * that aspect. The caller sets type with setType before showDialog, because showDialog reads type
 * then to pick the title and subtitle. Each of the five rating buttons calls setDatas with its
 * score, which sends a Pair of (type, score) to the listener and dismisses. Cancel dismisses
 * without notifying the listener. The context must be an Activity, because showDialog casts it to
 * read the screen width.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.listener.OnDialogSelectListener;

public class AssessDialog {

	private Context context;
	private Dialog dialog;
	private OnDialogSelectListener mListener;
	/**
	 * Aspect code from 1 to 6; any other value leaves both title and subtitle null.
	 */
	private int type;
	/**
	 * Holds the last Pair sent and is replaced on every rating.
	 */
	private Pair<Integer, Integer> pair;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	public AssessDialog(Context context, OnDialogSelectListener mListener) {
		this.context = context;
		this.mListener = mListener;
	}
	
	public void showDialog(){
		dialog = new Dialog(context, R.style.dialog_bottom);
		View view = LayoutInflater.from(context).inflate(R.layout.course_comment_dialog, null);
		
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_comment_aspect = (TextView) view.findViewById(R.id.tv_comment_aspect);
		
		Button btn_very_very_good = (Button) view.findViewById(R.id.btn_very_very_good);
		Button btn_very_good = (Button) view.findViewById(R.id.btn_very_good);
		Button btn_good = (Button) view.findViewById(R.id.btn_good);
		Button btn_so_so = (Button) view.findViewById(R.id.btn_so_so);
		Button btn_bad = (Button) view.findViewById(R.id.btn_bad);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		

		tv_title.setText(getTitle());
		tv_comment_aspect.setText(getSubHeading());
		
		btn_very_very_good.setOnClickListener(listener);
		btn_very_good.setOnClickListener(listener);
		btn_good.setOnClickListener(listener);
		btn_so_so.setOnClickListener(listener);
		btn_bad.setOnClickListener(listener);
		btn_cancel.setOnClickListener(listener);
		
		// Throws ClassCastException if the context is not an Activity.
		int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		dialog.setContentView(view,new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * One listener serves all six buttons and dispatches on view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_very_very_good:
				// Scores run from 5 for the top button down to 1; for example, the top button with
				// type 2 sends Pair(2, 5).
				setDatas(5);
				break;
			case R.id.btn_very_good:
				setDatas(4);
				break;
			case R.id.btn_good:
				setDatas(3);
				break;
			case R.id.btn_so_so:
				setDatas(2);
				break;
			case R.id.btn_bad:
				setDatas(1);
				break;
			case R.id.btn_cancel:
				// Cancel only closes the dialog, so the caller receives no callback at all, not
				// even null.
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 *  设置对应星级点击事件返回的值
	 * @param point
	 */
	private void setDatas(int point) {
		// The Pair takes type at click time, so a setType call made after showDialog changes the
		// reported aspect but not the texts already shown.
		pair = new Pair<Integer, Integer>(type,point);
		mListener.setSelectedData(pair);
		dialog.dismiss();
	}

	/**
	 * 返回标题
	 * @return
	 */
	private String getTitle() {
		// All six aspect codes map to the same course_quality string; only unknown codes differ,
		// giving null.
		String title = null;
		switch (type) {
		case 1:
			title = context.getString(R.string.course_quality);
			break;
		case 2:
			title = context.getString(R.string.course_quality);
			break;
		case 3:
			title = context.getString(R.string.course_quality);
			break;
		case 4:
			title = context.getString(R.string.course_quality);
			break;
		case 5:
			title = context.getString(R.string.course_quality);
			break;
		case 6:
			title = context.getString(R.string.course_quality);
			break;

		default:
			break;
		}
		return title;
	}
	
	
	/**
	 * 返回副标题
	 * @return
	 */
	private String getSubHeading() {
		String subheading = null;
		
		switch (type) {
		case 1:
			subheading = context.getString(R.string.course_comment_aspect_1);
			break;
		case 2:
			subheading = context.getString(R.string.course_comment_aspect_2);
			break;
		case 3:
			subheading = context.getString(R.string.course_comment_aspect_3);
			break;
		case 4:
			// Aspect 4 shows an empty subtitle instead of a string resource.
			subheading = "";
			break;
		case 5:
			subheading = context.getString(R.string.course_comment_aspect_5);
			break;
		case 6:
			subheading = context.getString(R.string.course_comment_aspect_6);
			break;
		default:
			break;
		}
		
		return subheading;
	}
}
