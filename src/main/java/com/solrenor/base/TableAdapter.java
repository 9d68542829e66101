/*
 * Adapter that renders a score table with one list row per SimpleTableRow, each built by
 * TableRowView as a horizontal strip of equal-width cells. getView inflates table_item, adds the
 * strip to its container, then reads cell 3 as a comma-separated value to fill the putts and
 * corrects labels. Inside the strip, cell values of the form "a,b[,c]" show only their first part,
 * and six specific backgrounds switch cell text to white. The isScoreModify and isRecordScore
 * flags must be set before rows are drawn, because they change icon visibility and text sizing.
 */
package com.solrenor.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;

import java.util.List;

public class TableAdapter extends BaseAdapter {
	protected Context context;
	/**
	 * When true, each row shows the score-modify icon except OUT and IN rows, which hide it.
	 */
	private boolean isScoreModify;
	/**
	 * When true, TableRowView uses smaller text and wider first-column padding.
	 */
	private boolean isRecordScore;
	private int subtotalRowSeen = 0;
	/**
	 * Null after the one-argument constructor until setTable is called; getCount and getView read
	 * it directly.
	 */
	private List<SimpleTableRow> table;

	public TableAdapter(Context context) {
		this.context = context;
	}

	public TableAdapter(Context context, List<SimpleTableRow> table) {
		this.context = context;
		this.table = table;
	}

	public boolean isScoreModify() {
		return isScoreModify;
	}

	public void setScoreModify(boolean isScoreModify) {
		this.isScoreModify = isScoreModify;
	}

	public boolean isRecordScore() {
		return isRecordScore;
	}

	public void setRecordScore(boolean isRecordScore) {
		this.isRecordScore = isRecordScore;
	}

	public List<SimpleTableRow> getTable() {
		return table;
	}

	public void setTable(List<SimpleTableRow> table) {
		this.table = table;
	}

	@Override
	public int getCount() {
		return table.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public SimpleTableRow getItem(int position) {
		return table.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not read, so the strip added
		// below never stacks onto an earlier one.
		View v = LayoutInflater.from(context).inflate(R.layout.table_item,
				null);
		LinearLayout ll_container = (LinearLayout) v
				.findViewById(R.id.ll_container);
		TextView tv_corrects = (TextView) v.findViewById(R.id.tv_corrects);
		TextView tv_putts = (TextView) v.findViewById(R.id.tv_putts);

		ImageView iv_cover = (ImageView) v.findViewById(R.id.iv_cover);
		ImageView iv_score_modify = (ImageView) v
				.findViewById(R.id.iv_score_modify);

		SimpleTableRow row = table.get(position);
		TableRowView trv = new TableRowView(context, row);
		trv.setMinimumHeight(context.getResources().getDimensionPixelSize(
				R.dimen.price_item_height));
		ll_container.addView(trv, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The row needs at least four cells, because getCellValue returns null past the end and
		// reading value from null throws. Cell 3 is read as "score,putts[,corrects]".
		String[] results = row.getCellValue(3).value.toString().split(",");
		if (isScoreModify) {
			iv_score_modify.setVisibility(View.VISIBLE);
		}

		// Labels are filled only when there are at least two parts and the first parses to a
		// positive int; a non-numeric first part makes Integer.valueOf throw
		// NumberFormatException. Example: "4,2,1" sets putts to "2" and corrects to "1", while
		// "0,2" and "4" set nothing.
		if (results != null && results.length > 1
				&& Integer.valueOf(results[0]) > 0) {
			if (results.length == 3) {
				tv_corrects.setText(results[2]);
			}
			tv_putts.setText(results[1]);
			Integer background = row.getCellValue(3).background;
			// The same six backgrounds turn text white here, in setDataToViews and in
			// TableRowView, so a background added to one list must be added to all three.
			if (background == R.drawable.albatroos_bg_image_no ||
					background == R.drawable.eagle_bg_image_no ||
					background == R.drawable.bogey_cell_bg_image_no ||
					background == R.drawable.d_bogey_bg_image_no ||
					background == R.drawable.t_bogey_bg_image_no || 
					background == R.drawable.black_bg_image) {
				tv_putts.setTextColor(Color.WHITE);
			}
		}

		// Once any OUT or IN row has been drawn, subtotalRowSeen stays 1 for the life of the
		// adapter. After that, a "total" row no longer gets the cover, so the result depends on
		// which rows were drawn earlier.
		String value = row.getCellValue(0).value.toString().trim();
		if ("OUT".equals(value) || "IN".equals(value)) {
			subtotalRowSeen = 1;
			iv_score_modify.setVisibility(View.GONE);
			iv_cover.setVisibility(View.VISIBLE);
		}
		if (subtotalRowSeen == 0 && "total".equals(value)) {
			iv_cover.setVisibility(View.VISIBLE);
		}

		return v;
	}

	/**
	 * Fills existing views from a row. views must run parallel to the cells, with a TextView for
	 * each STRING cell and an ImageView for each IMAGE cell, or the casts fail. The value "0.0" is
	 * shown as empty, and a comma value shows only its first part.
	 */
	protected void setDataToViews(SimpleTableRow entity, List<View> views) {
		for (int c = 0; c < entity.getSize(); c++) {
			SimpleTableCell cell = entity.getCellValue(c);
			if (cell.type == SimpleTableCell.STRING) {
				String result = String.valueOf(cell.value);
				if (result.equals("0.0")) {
					result = "";
				}
				String[] results = result.split(",");
				if (results != null && results.length > 1) {
					((TextView) views.get(c)).setText(results[0]);
				} else {
					((TextView) views.get(c)).setText(result);
				}
				Integer background = cell.background;
				if (background != 0) {
					((TextView) views.get(c)).setBackgroundResource(background);
					if (background == R.drawable.albatroos_bg_image_no ||
							background == R.drawable.eagle_bg_image_no ||
							background == R.drawable.bogey_cell_bg_image_no ||
							background == R.drawable.d_bogey_bg_image_no ||
							background == R.drawable.t_bogey_bg_image_no || 
							background == R.drawable.black_bg_image) {
						((TextView) views.get(c)).setTextColor(Color.WHITE);
					}
				}
				if (cell.onClickListener != null) {
					((TextView) views.get(c)).setClickable(true);
					((TextView) views.get(c)).setOnClickListener(cell.onClickListener);
				}
			} else if (cell.type == SimpleTableCell.IMAGE) {
				((ImageView) views.get(c))
						.setImageResource((Integer) cell.value);
			}
		}
	}

	/**
	 * type selects STRING or IMAGE rendering, and for IMAGE the value must be an Integer drawable
	 * id. background 0 means no background resource. width and height are stored, but TableRowView
	 * sizes cells by equal weight instead.
	 */
	public static class SimpleTableCell {
		public static final int STRING = 0;
		public static final int IMAGE = 1;
		public Object value;
		public int width;
		public int height;
		public int type;
		public int background;
		public OnClickListener onClickListener;

		public SimpleTableCell(Object value, int width, int height, int type) {
			this.value = value;
			this.width = width;
			this.height = height;
			this.type = type;
		}

		public SimpleTableCell(Object value, int width, int height, int type,
				OnClickListener onClickListener, int background) {
			this.value = value;
			this.width = width;
			this.height = height;
			this.type = type;
			this.onClickListener = onClickListener;
			this.background = background;
		}
	}

	public static class SimpleTableRow {
		private SimpleTableCell[] cell;

		public SimpleTableRow(SimpleTableCell[] cell) {
			this.cell = cell;
		}

		public int getSize() {
			return cell.length;
		}

		/**
		 * Returns null instead of throwing for an index at or past the end; a negative index still
		 * throws.
		 */
		public SimpleTableCell getCellValue(int index) {
			if (index >= cell.length) {
				return null;
			} else {
				return cell[index];
			}
		}
	}

	class TableRowView extends LinearLayout {
		public TableRowView(Context context, SimpleTableRow row) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);

			for (int c = 0; c < row.getSize(); c++) {
				SimpleTableCell cell = row.getCellValue(c);
				// Every cell gets weight 1, so the columns share the row width equally.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						1f);

				if (cell.type == SimpleTableCell.STRING) {
					TextView tv = new TextView(context);
					tv.setGravity(Gravity.CENTER);
					if (c == 0) {
						tv.setPadding(0, 0, 15, 0);
					}
					tv.setTextColor(Color.BLACK);
					// getTextSize is in pixels, so the sizes below use COMPLEX_UNIT_PX. Example:
					// with 40px default text, record mode sets 36px and a comma value sets 38px.
					float defaultText = tv.getTextSize() - 4;
					if (isRecordScore) {
						if (c == 0) {
							tv.setPadding(0, 0, 25, 0);
						}
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultText);
					}

					// Column 0 gets the title background and the even columns after it (2, 4, ...)
					// get the cell background; a non-zero cell background set below overrides
					// either one.
					if (c == 0) {
						tv.setBackgroundColor(getResources().getColor(
								R.color.table_title_bg));
					} else {
						if (c % 2 == 0) {
							tv.setBackgroundColor(getResources().getColor(
									R.color.table_cell_bg));
						}
					}
					String result = String.valueOf(cell.value);
					if (result.equals("0.0")) {
						result = "";
					}
					String[] results = result.split(",");
					// A comma value shows only its first part. A positive first part adds right
					// padding, and a non-numeric one throws NumberFormatException.
					if (results != null && results.length > 1) {
						if (Integer.valueOf(results[0]) > 0) {
							tv.setPadding(0, 0, 25, 0);
						}
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultText + 2);
						tv.setText(results[0]);
					} else {
						tv.setText(result);
					}
					Integer background = cell.background;
					if (background != 0) {
						tv.setBackgroundResource(background);
						if (background == R.drawable.albatroos_bg_image_no ||
								background == R.drawable.eagle_bg_image_no ||
								background == R.drawable.bogey_cell_bg_image_no ||
								background == R.drawable.d_bogey_bg_image_no ||
								background == R.drawable.t_bogey_bg_image_no || 
								background == R.drawable.black_bg_image) {
							tv.setTextColor(Color.WHITE);
						}
					}
					if (cell.onClickListener != null) {
						tv.setClickable(true);
						tv.setOnClickListener(cell.onClickListener);
					}
					addView(tv, params);
				} else if (cell.type == SimpleTableCell.IMAGE) {
					ImageView iv = new ImageView(context);
					iv.setImageResource((Integer) cell.value);
					params = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT, 1f);
					// When an image cell is present, the whole row's content is centred; image
					// cells wrap their height instead of filling it.
					setGravity(Gravity.CENTER);
					addView(iv, params);

				}
			}
		}
	}
}
