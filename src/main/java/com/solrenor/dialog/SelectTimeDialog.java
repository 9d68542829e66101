/*
 * Shows an hour and minute wheel picker in an AlertDialog and passes a TimeEntity with the chosen
 * hour and minute to the listener on confirm. The constructor loads the labels and computes the
 * earliest allowed time from the clock. setLimitDate, called before show, decides whether that
 * limit applies, which happens only for today's date. It also decides whether the wheels open at
 * the limit instead of at the caller's selection. While the wheels scroll, the change listeners
 * push a wheel forward or back when a pick would fall before the limit. Every label must be an
 * integer string, because each comparison parses it.
 */
package com.solrenor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.solrenor.R;
import com.solrenor.adapter.ArrayWheelAdapter;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.listener.OnWheelChangedListener;
import com.solrenor.structure.TimeEntity;
import com.solrenor.view.WheelView;

import java.util.Calendar;

public class SelectTimeDialog {
	/**
	 * hour and minute hold the current pick and stay 0 until show or a wheel change sets them.
	 */
	private int hour;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private int currentHour;
	private int currentMinute;
	private Context context;
	private String[] hourArray;
	private String[] minuteArray;
	private boolean isLimit;// 判断是否以当前时间为界限
	public boolean isInit;// 判断是否初始化时间
	private WheelView wheelviewHour;
	private WheelView wheelviewMinute;
	private int minute;

	private int selectHour;
	private int selectMinute;

	private int limitHour;
	private int limitMinute;

	private OnDialogSelectListener listener;

	public SelectTimeDialog(Context context, int selectHour, int selectMinute,
			OnDialogSelectListener listener) {
		this.context = context;
		hourArray = context.getResources().getStringArray(R.array.hour);
		minuteArray = context.getResources().getStringArray(R.array.minute);
		this.selectHour = selectHour;
		this.selectMinute = selectMinute;
		this.listener = listener;
		init();
	}

	private void init() {
		Calendar calendar = Calendar.getInstance();
		// Year, month and day are used only by setLimitDate's same-day check; month is made
		// 1-based to match its caller.
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		currentMinute = calendar.get(Calendar.MINUTE);

		// The earliest time is now plus two hours, rounded up to the next quarter hour. For
		// example, 14:20 gives 16:30, 14:50 gives 17:00 and 14:00 gives 16:00. From 21:46 the
		// limit is 23:45, from 22:00 it is 23:00, and from 23:00 it is 23:45.
		if (currentHour < 22) {
			if (currentMinute == 0) {
				limitHour = currentHour + 2;
				limitMinute = 0;
			} else if (currentMinute <= 15 && currentMinute > 0) {
				limitHour = currentHour + 2;
				limitMinute = 15;
			} else if (currentMinute > 15 && currentMinute <= 30) {
				limitHour = currentHour + 2;
				limitMinute = 30;
			} else if (currentMinute > 30 && currentMinute <= 45) {
				limitHour = currentHour + 2;
				limitMinute = 45;
			} else if (currentHour < 21) {
				limitHour = currentHour + 3;
				limitMinute = 0;
			} else {
				limitHour = 23;
				limitMinute = 45;
			}
		} else {
			if (currentHour == 22) {
				limitHour = currentHour + 1;
				limitMinute = 0;
			} else {
				// From 23:00 to 23:59, the limit is 23:45 of the same hour.
				limitHour = currentHour;
				limitMinute = 45;
			}
		}
	}

	/**
	 * Only an exact match with today enables the limit. The requested time is compared with the
	 * clock, not with the limit. For example, at 14:20 a request of 14:10 sets isInit true and
	 * 15:00 sets it false. On any other date, isInit is left as it was.
	 */
	public void setLimitDate(int year, int month, int day, int hour, int minute) {
		if (year == currentYear && month == currentMonth && day == currentDay) {
			isLimit = true;
			if (hour > currentHour) {
				isInit = false;
			} else if (hour == currentHour && minute >= currentMinute) {
				isInit = false;
			} else {
				isInit = true;
			}
		} else {
			isLimit = false;
		}
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.dialog));
		builder.setTitle(R.string.select_appoint_time);
		View view = View.inflate(context, R.layout.sns_select_apt_time_dialog,
				null);
		wheelviewHour = (WheelView) view.findViewById(R.id.wheelview_hour);
		wheelviewMinute = (WheelView) view.findViewById(R.id.wheelview_minute);
		wheelviewHour.setAdapter(new ArrayWheelAdapter<String>(hourArray));
		wheelviewMinute
				.setAdapter(new ArrayWheelAdapter<String>(minuteArray));

		// Each wheel starts at the first label equal to the limit; if no label matches, that wheel
		// and its field keep their defaults.
		if (isInit) {
			for (int i = 0; i < hourArray.length; i++) {
				if (Integer.parseInt(hourArray[i]) == limitHour) {
					wheelviewHour.setCurrentItem(i);
					hour = limitHour;
					break;
				}
			}
			for (int i = 0; i < minuteArray.length; i++) {
				if (Integer.parseInt(minuteArray[i]) == limitMinute) {
					wheelviewMinute.setCurrentItem(i);
					minute = limitMinute;
					break;
				}
			}
		} else {
			// A selected value of 0 counts as no selection, so the wheel stays at its default
			// position. With no break, the last matching label wins.
			if (selectHour != 0) {
				for (int i = 0; i < hourArray.length; i++) {
					if (Integer.parseInt(hourArray[i]) == selectHour) {
						wheelviewHour.setCurrentItem(i);
						hour = selectHour;
					}
				}
			}
			if (selectMinute != 0) {
				for (int i = 0; i < minuteArray.length; i++) {
					if (Integer.parseInt(minuteArray[i]) == selectMinute) {
						wheelviewMinute.setCurrentItem(i);
						minute = selectMinute;
					}
				}

			}
		}

		wheelviewHour.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// When the limit applies and the new hour is earlier, the wheel is moved back to
				// the old hour's label and hour keeps its previous value.
				if (Integer.parseInt(hourArray[newValue]) < limitHour
						&& isLimit) {
					for (int i = 0; i < hourArray.length; i++) {
						if (Integer.parseInt(hourArray[i]) == Integer
								.parseInt(hourArray[oldValue])) {
							wheelviewHour.setCurrentItem(i);
							return;
						}
					}
					return;
				}
				hour = Integer.parseInt(hourArray[newValue]);

				// Moving onto the limit hour with an earlier minute raises the minute; for
				// example, with a limit of 16:30, picking 16 while the minute is 15 sets it to 30.
				if (hour == limitHour && minute < limitMinute) {
					for (int i = 0; i < minuteArray.length; i++) {
						if (Integer.parseInt(minuteArray[i]) == limitMinute) {
							wheelviewMinute.setCurrentItem(i);
							minute = limitMinute;
							return;
						}
					}
				}

			}
		});

		wheelviewMinute.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Within the limit hour, an earlier minute snaps to limitMinute, and the field is
				// not written on this path.
				if (hour == limitHour
						&& Integer.parseInt(minuteArray[newValue]) < limitMinute
						&& isLimit) {
					for (int i = 0; i < minuteArray.length; i++) {
						if (Integer.parseInt(minuteArray[i]) == limitMinute) {
							wheelviewMinute.setCurrentItem(i);
							return;
						}
					}
					return;
				}
				minute = Integer.parseInt(minuteArray[newValue]);
			}
		});

		builder.setView(view);
		builder.setPositiveButton(context.getString(R.string.button_confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirm reports the hour and minute fields, not the wheels' positions,
						// so only values accepted by the listeners above are passed on.
						TimeEntity time = new TimeEntity();
						time.hour = hour;
						time.minute = minute;
						listener.setSelectedData(time);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(context.getString(R.string.bt_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Each call inflates new views and builds a new dialog, and the wheel fields are rebound
		// to those views.
		builder.show();

	}
}
