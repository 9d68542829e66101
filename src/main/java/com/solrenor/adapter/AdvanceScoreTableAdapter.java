/*
 * Renders a scorecard table in which each MyTableRow is one list row. Cell 0 holds the hole label,
 * cell 1 holds par, and cells 2 to 5 hold a PlayerScore for up to four players. getView walks the
 * row's cells and passes each player cell to setTextByType. typeIndex selects which of score,
 * putts, punalty and point are shown, and whether the score is raw, relative to par or addScore.
 * isSetOnFair turns the fairway icon on. A cell can also carry a background drawable and a click
 * listener, which are applied to the score view.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.PlayerScore;

import java.util.List;

public class AdvanceScoreTableAdapter extends BaseAdapter {

	private Context context;
	/**
	 * One MyTableRow per list row; getCount returns 0 when this is null.
	 */
	private List<MyTableRow> table;

	public AdvanceScoreTableAdapter(Context context, List<MyTableRow> table) {
		this.context = context;
		this.table = table;
	}

	/**
	 * Display mode 0 to 9 read by setTextByType; any other value skips the text switch, though
	 * background, listener and clearing still run.
	 */
	private int typeIndex;

	public int getTypeIndex() {
		return typeIndex;
	}

	public void setTypeIndex(int typeIndex) {
		this.typeIndex = typeIndex;
	}

	/**
	 * Enables the per-player fairway icon; it is still shown only for non-zero scores whose
	 * PlayerScore has isShow set.
	 */
	private boolean isSetOnFair;

	public boolean isSetOnFair() {
		return isSetOnFair;
	}

	public void setSetOnFair(boolean isSetOnFair) {
		this.isSetOnFair = isSetOnFair;
	}

	@Override
	public int getCount() {
		return table != null ? table.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return table != null ? table.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			// All views a row can show are looked up once and kept in the holder, since every bind
			// may touch any of the four player columns.
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.advance_score_record_item, null);
			holder.ll_cover = (LinearLayout) convertView
					.findViewById(R.id.ll_cover);
			holder.rl_player_2 = (RelativeLayout) convertView
					.findViewById(R.id.rl_player_2);
			holder.rl_player_3 = (RelativeLayout) convertView
					.findViewById(R.id.rl_player_3);
			holder.rl_player_4 = (RelativeLayout) convertView
					.findViewById(R.id.rl_player_4);

			holder.tv_hole = (TextView) convertView.findViewById(R.id.tv_hole);
			holder.tv_par = (TextView) convertView.findViewById(R.id.tv_par);
			holder.tv_score_1 = (TextView) convertView
					.findViewById(R.id.tv_score_1);
			holder.tv_punalty_1 = (TextView) convertView
					.findViewById(R.id.tv_punalty_1);
			holder.tv_putts_1 = (TextView) convertView
					.findViewById(R.id.tv_putts_1);
			holder.tv_score_2 = (TextView) convertView
					.findViewById(R.id.tv_score_2);
			holder.tv_punalty_2 = (TextView) convertView
					.findViewById(R.id.tv_punalty_2);
			holder.tv_putts_2 = (TextView) convertView
					.findViewById(R.id.tv_putts_2);
			holder.tv_score_3 = (TextView) convertView
					.findViewById(R.id.tv_score_3);
			holder.tv_punalty_3 = (TextView) convertView
					.findViewById(R.id.tv_punalty_3);
			holder.tv_putts_3 = (TextView) convertView
					.findViewById(R.id.tv_putts_3);
			holder.tv_score_4 = (TextView) convertView
					.findViewById(R.id.tv_score_4);
			holder.tv_punalty_4 = (TextView) convertView
					.findViewById(R.id.tv_punalty_4);
			holder.tv_putts_4 = (TextView) convertView
					.findViewById(R.id.tv_putts_4);
			holder.iv_onfair_1 = (ImageView) convertView
					.findViewById(R.id.iv_onfair_1);
			holder.iv_onfair_2 = (ImageView) convertView
					.findViewById(R.id.iv_onfair_2);
			holder.iv_onfair_3 = (ImageView) convertView
					.findViewById(R.id.iv_onfair_3);
			holder.iv_onfair_4 = (ImageView) convertView
					.findViewById(R.id.iv_onfair_4);

			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		MyTableRow myTableRow = table.get(position);
		// Only as many columns as the row has are bound; indexes beyond 5 fall to the default case
		// and are ignored.
		for (int i = 0; i < myTableRow.getSize(); i++) {
			MyTableCell cell = myTableRow.getCellValue(i);
			switch (i) {
			case 0:
				String hole = cell.value.toString();
				holder.tv_hole.setText(hole);
				// Rows labelled OUT or IN show the cover overlay and mark the holder, which
				// setTextByType receives as isOutOrIn.
				if ("OUT".equals(hole) || "IN".equals(hole)) {
					holder.ll_cover.setVisibility(View.VISIBLE);
					holder.isOutOrIn = true;
				} else {
					holder.ll_cover.setVisibility(View.GONE);
				}
				break;
			case 1:
				holder.tv_par.setText(cell.value.toString());
				break;
			case 2:
				// The first player's column has no container argument, so its visibility is never
				// changed here; columns 3 to 5 make their container visible.
				setTextByType(typeIndex, null, holder.tv_score_1,
						holder.tv_putts_1, holder.tv_punalty_1,
						holder.iv_onfair_1, cell, isSetOnFair,
						holder.isOutOrIn);
				break;
			case 3:
				setTextByType(typeIndex, holder.rl_player_2,
						holder.tv_score_2, holder.tv_putts_2,
						holder.tv_punalty_2, holder.iv_onfair_2, cell,
						isSetOnFair, holder.isOutOrIn);
				break;
			case 4:
				setTextByType(typeIndex, holder.rl_player_3,
						holder.tv_score_3, holder.tv_putts_3,
						holder.tv_punalty_3, holder.iv_onfair_3, cell,
						isSetOnFair, holder.isOutOrIn);
				break;
			case 5:
				setTextByType(typeIndex, holder.rl_player_4,
						holder.tv_score_4, holder.tv_putts_4,
						holder.tv_punalty_4, holder.iv_onfair_4, cell,
						isSetOnFair, holder.isOutOrIn);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * Fills one player's views from a cell whose value must be a PlayerScore. Modes: 0 score and
	 * putts, 1 adds punalty, 2 score only; 3 to 5 repeat these with score minus par; 6 and 7 show
	 * addScore; 8 and 9 show point in the punalty view. Example: score 5 and par 4 in mode 3 show
	 * 1. A score of 0 means no score, and the block at the end blanks all text for it.
	 */
	private void setTextByType(int typeIndex, RelativeLayout rl_player,
			TextView tv_score, TextView tv_putts, TextView tv_punalty,
			ImageView iv_onfair, MyTableCell cell, boolean isSetOnfair,
			boolean isOutOrIn) {
		if (rl_player != null) {
			rl_player.setVisibility(View.VISIBLE);
		}
		PlayerScore info = (PlayerScore) cell.value;
		switch (typeIndex) {
		case 0:
			tv_score.setVisibility(View.VISIBLE);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.INVISIBLE);
			// The texts are left unchanged here for a zero score; the final block clears them.
			if (info.score != 0) {
				tv_score.setText(info.score + "");
				tv_putts.setText(info.putts + "");
			}
			break;
		case 1:
			tv_score.setVisibility(View.VISIBLE);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.VISIBLE);
			if (isOutOrIn || info.score != 0) {
				tv_score.setText(info.score + "");
				tv_putts.setText(info.putts + "");
				tv_punalty.setText(info.punalty + "");
			}
			break;
		case 2:
			tv_score.setVisibility(View.VISIBLE);
			tv_putts.setVisibility(View.INVISIBLE);
			tv_punalty.setVisibility(View.INVISIBLE);
			if (info.score != 0) {
				tv_score.setText(info.score + "");
			}
			break;
		case 3:
			tv_score.setVisibility(View.VISIBLE);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.INVISIBLE);
			if (info.score != 0) {
				tv_score.setText((info.score - info.par) + "");
				tv_putts.setText(info.putts + "");
			}
			break;
		case 4:
			tv_score.setVisibility(View.VISIBLE);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.VISIBLE);
			if (info.score != 0) {
				tv_score.setText((info.score - info.par) + "");
				tv_putts.setText(info.putts + "");
				tv_punalty.setText(info.punalty + "");
			}
			break;
		case 5:
			tv_score.setVisibility(View.VISIBLE);
			tv_putts.setVisibility(View.INVISIBLE);
			tv_punalty.setVisibility(View.INVISIBLE);
			if (info.score != 0) {
				tv_score.setText((info.score - info.par) + "");
			}
			break;
		case 6:
			tv_score.setVisibility(View.VISIBLE);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.INVISIBLE);
			// Modes 6 and 7 clear the texts themselves when addScore is not positive, because the
			// final clearing block checks only score.
			if (info.addScore > 0) {
				tv_score.setText(info.addScore + "");
				tv_putts.setText(info.putts + "");
			} else {
				tv_score.setText("");
				tv_putts.setText("");
			}
			break;
		case 7:
			tv_score.setVisibility(View.VISIBLE);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.VISIBLE);
			if (info.addScore > 0) {
				tv_score.setText(info.addScore + "");
				tv_putts.setText(info.putts + "");
				tv_punalty.setText(info.punalty + "");
			} else {
				tv_score.setText("");
				tv_putts.setText("");
				tv_punalty.setText("");
			}
			break;
		case 8:
			tv_score.setVisibility(View.VISIBLE);
			tv_putts.setVisibility(View.INVISIBLE);
			tv_punalty.setVisibility(View.VISIBLE);
			// In modes 8 and 9 the punalty view shows point in black, which the background block
			// below may switch to white.
			tv_punalty.setTextColor(Color.BLACK);
			if (info.score != 0) {
				tv_score.setText(info.score + "");
				tv_punalty.setText(info.point + "");
			}
			break;
		case 9:
			tv_score.setVisibility(View.VISIBLE);
			tv_putts.setVisibility(View.VISIBLE);
			tv_punalty.setVisibility(View.VISIBLE);
			tv_punalty.setTextColor(Color.BLACK);
			if (info.score != 0) {
				tv_score.setText(info.score + "");
				tv_putts.setText(info.putts + "");
				tv_punalty.setText(info.point + "");
			}
			break;
		default:
			break;
		}
		// A background of 0 means none was given, so the score view keeps its current background
		// and colours. Recolouring skips putts in modes 2 and 5, where it is hidden, and touches
		// punalty only in modes 8 and 9, where it holds point.
		if (cell.background > 0) {
			tv_score.setBackgroundResource(cell.background);
			// Cells with the ri_bg_input background get white text and all others black, so the
			// text stays readable on either drawable.
			if (cell.background == R.drawable.ri_bg_input) {
				tv_score.setTextColor(Color.WHITE);
				if (typeIndex != 2 && typeIndex != 5) {
					tv_putts.setTextColor(Color.WHITE);
				}
				if (typeIndex == 8 || typeIndex == 9) {
					tv_punalty.setTextColor(Color.WHITE);
				}
			} else {
				tv_score.setTextColor(Color.BLACK);
				if (typeIndex != 2 && typeIndex != 5) {
					tv_putts.setTextColor(Color.BLACK);
				}
				if (typeIndex == 8 || typeIndex == 9) {
					tv_punalty.setTextColor(Color.BLACK);
				}
			}
		}

		if (cell.listener != null) {
			tv_score.setOnClickListener(cell.listener);
		}

		// A zero score blanks all three texts and hides the icon whatever the mode, overriding any
		// text set above.
		if (info.score == 0) {
			tv_score.setText("");
			tv_putts.setText("");
			tv_punalty.setText("");
			iv_onfair.setVisibility(View.GONE);
		} else {
			// The icon needs both the adapter-wide flag and the score's own isShow; hitOnFairway
			// then picks chkok or chk_not_ok.
			if (isSetOnfair) {
				if (info.isShow) {
					iv_onfair.setVisibility(View.VISIBLE);
					if (info.hitOnFairway) {
						iv_onfair.setBackgroundResource(R.drawable.chkok);
					} else {
						iv_onfair.setBackgroundResource(R.drawable.chk_not_ok);
					}
				} else {
					iv_onfair.setVisibility(View.GONE);
				}
			} else {
				iv_onfair.setVisibility(View.GONE);
			}
		}
	}

	private static class ItemHolder {

		public TextView tv_hole;
		public TextView tv_par;
		public TextView tv_score_1;
		public TextView tv_punalty_1;
		public TextView tv_putts_1;
		public TextView tv_score_2;
		public TextView tv_punalty_2;
		public TextView tv_putts_2;
		public TextView tv_score_3;
		public TextView tv_punalty_3;
		public TextView tv_putts_3;
		public TextView tv_score_4;
		public TextView tv_punalty_4;
		public TextView tv_putts_4;
		public ImageView iv_onfair_1;
		public ImageView iv_onfair_2;
		public ImageView iv_onfair_3;
		public ImageView iv_onfair_4;
		public RelativeLayout rl_player_2;
		public RelativeLayout rl_player_3;
		public RelativeLayout rl_player_4;
		public LinearLayout ll_cover;
		/**
		 * Set to true when the row is OUT or IN; setTextByType receives it and checks it in mode
		 * 1.
		 */
		public boolean isOutOrIn = false;
	}

	/**
	 * One table cell. value is a label for columns 0 and 1 and a PlayerScore for player columns;
	 * background 0 means no drawable, and the shorter constructor leaves listener null and
	 * background 0.
	 */
	public static class MyTableCell {
		public int rowIndex;
		public int colunmnIndex;
		public Object value;
		public View.OnClickListener listener;
		public int background;

		public MyTableCell(int rowIndex, int colunmnIndex, Object value) {
			super();
			this.rowIndex = rowIndex;
			this.colunmnIndex = colunmnIndex;
			this.value = value;
		}

		public MyTableCell(int rowIndex, int colunmnIndex, Object value,
				View.OnClickListener listener, int background) {
			super();
			this.rowIndex = rowIndex;
			this.colunmnIndex = colunmnIndex;
			this.value = value;
			this.listener = listener;
			this.background = background;
		}
	}

	/**
	 * Wraps the cell array for one row; getSize gives the number of columns getView binds.
	 */
	public static class MyTableRow {
		private MyTableCell[] cell;

		public MyTableRow(MyTableCell[] cell) {
			super();
			this.cell = cell;
		}

		public int getSize() {
			return cell.length;
		}

		public MyTableCell getCellValue(int index) {
			// Out-of-range indexes return null instead of throwing.
			return index >= 0 && index < cell.length ? cell[index] : null;
		}
	}
}
