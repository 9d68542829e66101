/*
 * Builds a six-week month grid where each list row shows seven day cells and only days inside an
 * optional start and end range can be picked. The constructor fills 42 consecutive dates starting
 * at the first weekday on or before the 1st of the target month. getView writes each cell's year,
 * month and day into shared fields, then one of the limit methods or setCell reads them to grey
 * the day or make it selectable. A selectable cell carries its date as a tag, and only tagged
 * cells pass a click to the listener. Zero for any start or end part means that bound is not set.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.listener.CommonClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 显示月份日期的网格视图，每行一周
 */
public class CommonCalendarAdapter extends BaseAdapter {
	// 上下文
	private Context mContext;
	// 日期集合
	private List<Date> mList;
	// 回调函数
	private CommonClickListener listener;
	/**
	 * Used for the cell width and for sharing leftover screen width between the middle columns.
	 */
	private DisplayMetrics display;

	private int itemWidth;
	private int currentMonth;

	/**
	 * Scratch values for the cell being drawn; getView sets them before calling limitStart,
	 * limitEnd, limitStartAndEnd or setCell, which read them.
	 */
	private int stepYear, stepMonth, stepDay;

	private int todayYear, todayMonth, todayDay;

	/**
	 * month is an offset from the current month, so 0 shows this month and 1 the next.
	 */
	public CommonCalendarAdapter(Context context, CommonClickListener listener,
			int month, ListView listview, int endDay, int endMonth,int endYear,
			int startDay, int startMonth, int startYear) {
		mContext = context;
		this.listener = listener;

		// 传入设定的最早日期
		this.startYear = startYear;
		this.startMonth = startMonth;
		this.startDay = startDay;

		// 传入设置的最晚日期
		this.endYear = endYear;
		this.endMonth = endMonth;
		this.endDay = endDay;

		// 获得宽度
		display = mContext.getResources().getDisplayMetrics();
		// 单元格宽度
		this.itemWidth = Math.round(display.widthPixels / 7);

		Calendar calendar = Calendar.getInstance();
		// Example: firstDayOfWeek Sunday (1) and the 1st falling on a Wednesday (4) gives (4 - 1 +
		// 7) % 7 = 3, stepping back three days to the Sunday.
		calendar.add(Calendar.MONTH, month);
		// 当前月份
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		// 设置当月1号
		calendar.set(Calendar.DATE, 1);
		// 当前星期
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		// 回退到1号所在周的第一天
		calendar.add(Calendar.DATE, -((day - calendar.getFirstDayOfWeek() + 7) % 7));

		// 获取6周共42格的日期
		mList = new ArrayList<Date>();
		// 42 cells always cover the month, since 31 days plus at most six leading days fit in six
		// weeks.
		for (int i = 0; i < 42; i++) {
			mList.add(calendar.getTime());
			calendar.add(Calendar.DATE, 1);
		}

		Calendar calendar1 = Calendar.getInstance();
		// 当前的日期
		todayYear = calendar1.get(Calendar.YEAR);
		todayMonth = calendar1.get(Calendar.MONTH) + 1;
		todayDay = calendar1.get(Calendar.DAY_OF_MONTH);


	}

	/**
	 * Matches the six weeks in mList, seven dates per row.
	 */
	@Override
	public int getCount() {
		// 固定显示6周
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 获取视图
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.common_calendar_header, null);

		// Ids of the seven cell containers and their day labels, in weekday order.
		int[] linId = { R.id.linearLayout1, R.id.linearLayout2,
				R.id.linearLayout3, R.id.linearLayout4, R.id.linearLayout5,
				R.id.linearLayout6, R.id.linearLayout7 };
		int[] textId = { R.id.textView1, R.id.textView2, R.id.textView3,
				R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7 };

		TextView textView;
		View itemView;

		for (int i = 0; i < textId.length; i++) {

			textView = (TextView) view.findViewById(textId[i]);
			itemView = view.findViewById(linId[i]);
			// The width lost to integer division goes to the two middle columns: with widthPixels
			// 1080, itemWidth is 154, the remainder 2, so columns 3 and 4 are each 155 wide.
			if (i == 3 || i == 4) {
				int wid = (display.widthPixels - itemWidth * 7) / 2;
				itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth
						+ wid, itemWidth));
			} else {
				itemView.setLayoutParams(new LinearLayout.LayoutParams(
						itemWidth, itemWidth));
			}

			// Row 2, cell 5 reads mList entry 19.
			Date date = mList.get(position * 7 + i);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			textView.setText(date.getDate() + "");

			// 当前单元格的年月日
			stepYear = calendar.get(Calendar.YEAR);
			stepMonth = calendar.get(Calendar.MONTH) + 1;
			stepDay = calendar.get(Calendar.DAY_OF_MONTH);

			// 格式化用户可选接待日期
			if (currentMonth != stepMonth) {
				// Days of neighbouring months are blanked and get no tag, so clicking them does
				// nothing; month numbers alone suffice because 42 days cannot reach the same month
				// of another year.
				textView.setTextColor(Color.BLACK);
				textView.setText("");
				// 设置背景为无
				itemView.setBackgroundResource(0);
			} else {
				// 出发日期and回团日期数据
				if (startDay != 0 && startMonth != 0 && startYear != 0
						&& endDay != 0 && endMonth != 0 && endYear != 0) {
					limitStartAndEnd(itemView, textView);
				}
				// 如果设置了出发日期
				else if (startDay != 0 && startMonth != 0 && startYear != 0) {
					limitStart(itemView, textView);
				}
				// 设置结束日期
				else if (endDay != 0 && endMonth != 0 && endYear != 0) {
					limitEnd(itemView, textView);
				} else {
					setCell(itemView, textView);
				}

				// 今天的日期使用特殊背景
				if (todayYear == stepYear && todayMonth == stepMonth
						&& todayDay == stepDay) {
					// Only the label's background changes, so the cell's selectable background
					// stays.
					textView.setBackgroundResource(R.drawable.week_today);
				}

			}

			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only cells tagged by setCell report a click, passing the date string.
					if (v.getTag() != null) {
						listener.onClick(v.getTag());
						return;
					}
				}

			});
		}
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				itemWidth));

		return view;
	}

	private int startYear, startMonth, startDay;
	private int endYear, endMonth, endDay;

	/**
	 * 设置出发日期 进行判断
	 * 
	 * @param itemView
	 * @param textView
	 */
	private void limitStart(View itemView, TextView textView) {
		// Compares year, then month, then day, so a cell on the start day itself is selectable.
		if (stepYear < startYear) {
			textView.setTextColor(Color.GRAY);
		} else if (stepYear == startYear) {
			if (stepMonth < startMonth) {
				textView.setTextColor(Color.GRAY);
			} else if (stepMonth == startMonth) {
				if (stepDay < startDay) {
					textView.setTextColor(Color.GRAY);
				} else if (stepDay == startDay) {
					setCell(itemView, textView);
				} else if (stepDay > startDay) {
					setCell(itemView, textView);
				}
			} else {
				setCell(itemView, textView);
			}
		} else {
			setCell(itemView, textView);
		}
	}

	/**
	 * 设置回团日期 进行判断
	 * 
	 * @param itemView
	 * @param textView
	 */
	private void limitEnd(View itemView, TextView textView) {
		// Cells up to and including the end day are selectable; later ones are greyed.
		if (stepYear < endYear) {
			setCell(itemView, textView);
		} else if (stepYear == endYear) {
			if (stepMonth < endMonth) {
				setCell(itemView, textView);
			} else if (stepMonth == endMonth) {
				if (stepDay < endDay) {
					setCell(itemView, textView);
				} else if (stepDay == endDay) {
					setCell(itemView, textView);
				} else if (stepDay > endDay) {
					textView.setTextColor(Color.GRAY);
				}
			} else {
				textView.setTextColor(Color.GRAY);
			}
		} else {
			textView.setTextColor(Color.GRAY);
		}
	}

	/**
	 * 出发and回团日期进行判断 进行判断
	 * 
	 * @param itemView
	 * @param textView
	 */
	private void limitStartAndEnd(View itemView, TextView textView) {
		// Years strictly between the start and end years reach the last branch and are selectable;
		// matching years compare month then day against the relevant bound.
		if (stepYear < startYear) {
			// 如果年份早于设置的最早日期，状态为灰色
			textView.setTextColor(Color.GRAY);
		} else if (stepYear > endYear) {
			// 如果年份超过设置的最晚日期，状态为灰色
			textView.setTextColor(Color.GRAY);
		} else if (startYear == endYear) {
			// 如果最早日期年份和设置的晚时间年份相同
			if (startMonth < endMonth) {
				// 如果最早日期小于最晚日期，那么
				if (stepMonth < startMonth) {
					// 如果当前的月份小于最早接待月份
					textView.setTextColor(Color.GRAY);
				} else if (stepMonth == startMonth) {
					// 如果当前的月份和最早接待月份一样时
					if (stepDay >= startDay) {
						setCell(itemView, textView);
					} else
					// 如果当前日期小于最早的接待日期
					{
						textView.setTextColor(Color.GRAY);
					}
				} else if (stepMonth > startMonth && stepMonth <= endMonth) {
					// 如果当前月份处于晚时间月份和最早时间月份之间
					if (stepMonth < endMonth) {
						setCell(itemView, textView);
					} else if (stepDay <= endDay) {
						setCell(itemView, textView);
					} else {
						textView.setTextColor(Color.GRAY);
					}
				} else {
					textView.setTextColor(Color.GRAY);
				}
			} else if (startMonth == endMonth) {
				if (startMonth == stepMonth) {
					// Start and end in the same month allow only days from startDay through
					// endDay.
					if (stepDay >= startDay && stepDay <= endDay) {
						setCell(itemView, textView);
					} else {
						textView.setTextColor(Color.GRAY);
					}
				} else {
					textView.setTextColor(Color.GRAY);
				}
			}
		} else if (stepYear == startYear) {
			if (stepMonth < startMonth) {
				textView.setTextColor(Color.GRAY);
			} else if (stepMonth == startMonth) {
				if (stepDay >= startDay) {
					setCell(itemView, textView);
				} else {
					textView.setTextColor(Color.GRAY);
				}
			} else {
				setCell(itemView, textView);
			}
		} else if (stepYear == endYear) {
			if (stepMonth < endMonth) {
				setCell(itemView, textView);
			} else if (stepMonth == endMonth) {
				if (stepDay <= endDay) {
					setCell(itemView, textView);
				} else {
					textView.setTextColor(Color.GRAY);
				}
			} else {
				textView.setTextColor(Color.GRAY);
			}
		} else {
			setCell(itemView, textView);
		}
	}

	private void setCell(View itemView, TextView textView) {
		textView.setTextColor(Color.BLACK);
		// Tag format is year-month-day without zero padding, which is the value the click listener
		// receives.
		itemView.setTag(stepYear + "-" + stepMonth + "-" + stepDay);
		itemView.setBackgroundResource(R.drawable.common_calendar_item_selecter);
	}
}
