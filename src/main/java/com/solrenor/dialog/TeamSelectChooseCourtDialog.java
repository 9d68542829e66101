/*
 * Lets the user pick one of two courts in a themed alert and reports the choice to an
 * OnDialogSelectListener. show builds the alert around the view from setContentView. Tapping
 * either row calls onClick, which records 1 or 2 in selectItem and swaps the check marks. The OK
 * handler reads selectItem: 0 keeps the alert open with a hint, and otherwise the number goes to
 * the listener. Cancel only closes.
 */
package com.solrenor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.listener.OnDialogSelectListener;

import java.lang.reflect.Field;
import java.util.List;

public class TeamSelectChooseCourtDialog implements View.OnClickListener {

	private Context context;
	private OnDialogSelectListener listener;
	private TextView tv_choose_court_name_one, tv_choose_court_name_two;
	private ImageView iv_selected_one, iv_selected_two;
	/**
	 * 0 means no row has been chosen yet; 1 and 2 name the first and second row.
	 */
	private int selectItem = 0;
	private AlertDialog dialog;
	private List<String> courtNamesList;

	public TeamSelectChooseCourtDialog(Context context,
			OnDialogSelectListener listener, List<String> courtNamesList) {
		this.context = context;
		this.listener = listener;
		this.courtNamesList = courtNamesList;
	}

	public void show() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.dialog));

		// The content view and the row fields are rebuilt on each call to show.
		builder.setView(setContentView(courtNamesList));

		builder.setCancelable(false);

		builder.setPositiveButton(R.string.bt_sure, new AlertDialog.OnClickListener() {

					public void onClick(final DialogInterface dialog, int which) {

						// With nothing chosen, a hint is shown and the dialog's showing flag is
						// cleared by reflection. The button's usual dismissal is then skipped and
						// the picker stays up; the flag is set back once that dismissal has passed,
						// so a later close works. The field is looked up on the superclass of the
						// runtime class.
						if (selectItem == 0) {
							Toast.makeText(
									context,
									context.getString(R.string.activity_select_choose_court_hint_title),
									Toast.LENGTH_SHORT).show();
							try {
								final Field field = dialog.getClass()
										.getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								// 将mShowing变量设为false，表示对话框已关闭
								field.set(dialog, false);
								new Handler().post(new Runnable() {
									public void run() {
										try {
											field.set(dialog, true);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							// The chosen number, 1 or 2, goes to the listener, and the button's
							// normal dismissal then closes the alert.
							listener.setSelectedData(selectItem);
						}
					}

				});

		builder.setNegativeButton(R.string.bt_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		dialog = builder.create();

		// Touching outside closes the alert without any call to the listener.
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

	}

	/**
	 * Inflates the picker, wires both rows to this object's onClick and fills in their names;
	 * courtNamesList needs at least two entries, since items 0 and 1 are read without a check.
	 */
	public View setContentView(List<String> courtNamesList) {
		View dialog_view = View.inflate(context,
				R.layout.team_select_choose_court_dialog_content, null);
		RelativeLayout rl_one = (RelativeLayout) dialog_view
				.findViewById(R.id.rl_one);
		RelativeLayout rl_two = (RelativeLayout) dialog_view
				.findViewById(R.id.rl_two);

		rl_one.setOnClickListener(this);
		rl_two.setOnClickListener(this);

		tv_choose_court_name_one = (TextView) dialog_view
				.findViewById(R.id.tv_choose_court_name_one);
		tv_choose_court_name_two = (TextView) dialog_view
				.findViewById(R.id.tv_choose_court_name_two);

		iv_selected_one = (ImageView) dialog_view
				.findViewById(R.id.iv_selected_one);

		iv_selected_two = (ImageView) dialog_view
				.findViewById(R.id.iv_selected_two);

		tv_choose_court_name_one.setText(courtNamesList.get(0));

		tv_choose_court_name_two.setText(courtNamesList.get(1));

		return dialog_view;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_one:
			selectItem = 1;
			// Both marks are set together, so only one row shows as checked; tapping the same row
			// again leaves the state as it was.
			iv_selected_one.setBackgroundResource(R.drawable.check_on);
			iv_selected_two.setBackgroundResource(R.drawable.check_off);

			break;

		case R.id.rl_two:
			selectItem = 2;
			iv_selected_one.setBackgroundResource(R.drawable.check_off);
			iv_selected_two.setBackgroundResource(R.drawable.check_on);
			break;
		}
	}
}
