/*
 * Year-and-month picker built from two wheel views fed with caller-supplied string arrays. The
 * constructor turns the int bounds into strings and records the current year and month. show
 * places each wheel on the current value when the array contains it, and routes year wheel changes
 * through limitYear, which moves the wheel back to its previous item when the new year falls
 * outside the bounds. On confirm, the entries under both wheels are parsed to ints and passed to
 * the listener as a TimeEntity.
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
import com.solrenor.utils.StringUtil;
import com.solrenor.view.WheelView;

import java.util.Calendar;

public class CalendarLimitDialog {

	private Context context ; 
	/**
	 * Bounds are kept as strings so they can be compared directly with the array entries.
	 */
	private String maxYear;
	private String minYear;
	private String maxMonth;
	private String minMonth;
	private String[] yearArray;
	private String[] monthArray;
	private OnDialogSelectListener listener;
	/**
	 * Used only to pick the wheels' starting positions.
	 */
	private String currentYear;// 当前系统时间
	private String currentMonth;
	private String selectYear;
	private String selectMonth;
	private WheelView wheelviewYear;
	private WheelView wheelviewMonth;

	/**
	 * 构造函数
	 * @param context
	 * @param listener
	 */
	public CalendarLimitDialog (Context context,int maxYear,int minYear,int maxMonth,int minMonth,OnDialogSelectListener listener,String[] yearArray,String[] monthArray){
		this.context = context;
		this.listener = listener;
		this.maxYear = maxYear+"";
		this.minYear = minYear+"";
		this.maxMonth = maxMonth+"";
		this.minMonth = minMonth+"";
		this.yearArray = yearArray;
		this.monthArray = monthArray;
		
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR)+"";
		// Calendar.MONTH counts from zero, so January yields "0"; the month wheel starts there
		// only if monthArray uses the same numbering.
		currentMonth = (calendar.get(Calendar.MONTH))+"";
	}
	
	public void show(){
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.dialog));
		builder.setTitle(R.string.select_date_for_calendar);
		View view = View.inflate(context, R.layout.sns_select_apt_time_dialog, null);
		
		// The hour and minute wheels of a shared layout are reused here for year and month.
		wheelviewYear = (WheelView) view.findViewById(R.id.wheelview_hour);
		wheelviewMonth = (WheelView) view.findViewById(R.id.wheelview_minute);

		wheelviewYear.setAdapter(new ArrayWheelAdapter<>(yearArray));
		wheelviewMonth.setAdapter(new ArrayWheelAdapter<>(monthArray));

		// If the current year is not in the array, the wheel keeps its default position.
		for (int i = 0; i < yearArray.length; i++) {
			if (yearArray[i].equals(currentYear)) {
				wheelviewYear.setCurrentItem(i);
				break;
			}
		}

		for (int i = 0; i < monthArray.length; i++) {
			if (monthArray[i].equals(currentMonth)) {
				wheelviewMonth.setCurrentItem(i);
				break;
			}
		}
		
		wheelviewYear.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				limitYear(oldValue,newValue);
				
			}
		});
		
		wheelviewMonth.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				limitMonth(oldValue,newValue);
			}
		});
		builder.setView(view);
		builder.setPositiveButton(context.getString(R.string.button_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TimeEntity timeEntity = new TimeEntity();
						// parseInt throws NumberFormatException if an array entry is not a plain
						// integer.
						timeEntity.year = Integer.parseInt(yearArray[wheelviewYear.getCurrentItem()]);
						timeEntity.month = Integer.parseInt(monthArray[wheelviewMonth.getCurrentItem()]);
						listener.setSelectedData(timeEntity);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(context.getString(R.string.bt_cancel),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
	private void limitYear(int oldValue, int newValue) {
		if(StringUtil.isNotNull(maxMonth) || StringUtil.isNotNull(maxMonth)){
			if(StringUtil.isNotNull(minYear) || StringUtil.isNotNull(minMonth)){
				// Comparison is by String.compareTo, which is lexicographic, so it agrees with
				// numeric order only when entries and bounds have the same number of digits.
				if(yearArray[newValue].compareTo(minYear) < 0 || yearArray[newValue].compareTo(maxYear) > 0){
					// Rejects a move by returning the wheel to the item it left.
					wheelviewYear.setCurrentItem(oldValue);
				}
			}else{
				if(yearArray[newValue].compareTo(maxYear) > 0){
					wheelviewYear.setCurrentItem(oldValue);
				}
			}
		}else{
			// This branch checks only the lower bound.
			if(yearArray[newValue].compareTo(minYear) < 0 ){
				wheelviewYear.setCurrentItem(oldValue);
			}
		}
		
		// Read after any snap-back, so it holds the year that is actually shown; the confirm
		// handler reads the wheel directly rather than this field.
		selectYear = yearArray[wheelviewYear.getCurrentItem()];
	}
	private void limitMonth(int oldValue, int newValue) {
		
	}
}
