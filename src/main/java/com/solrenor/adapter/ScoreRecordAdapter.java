/*
 * Fills rows of a score table from the row and cell data held by the TableAdapter base. getView
 * reuses rows through an ItemHolder in the row's tag. It then walks the row's cells by index: 0
 * hole, 1 yard, 2 par, 3 score with putts and corrects, 4 to par, 5 index. Rows whose hole text is
 * "OUT" or "IN" get a different hole background and a visible cover image. They never show the
 * modify icon, which other rows show only while isScoreModify is true.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.TableAdapter;

public class ScoreRecordAdapter extends TableAdapter {

	public ScoreRecordAdapter(Context context) {
		super(context);
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(								
					R.layout.score_record_item, null);
			holder.tv_hole = (TextView) convertView.findViewById(R.id.tv_hole);
			holder.tv_yard = (TextView) convertView.findViewById(R.id.tv_yard);
			holder.tv_par = (TextView) convertView.findViewById(R.id.tv_par);
			holder.tv_score = (TextView) convertView
					.findViewById(R.id.tv_score);
			holder.tv_corrects = (TextView) convertView
					.findViewById(R.id.tv_corrects);
			holder.tv_putts = (TextView) convertView.findViewById(R.id.tv_putts);
			holder.iv_score_modify = (ImageView) convertView
					.findViewById(R.id.iv_score_modify);
			holder.tv_topar = (TextView) convertView.findViewById(R.id.tv_topar);
			holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
			holder.iv_cover = (ImageView) convertView
					.findViewById(R.id.iv_cover);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		SimpleTableRow simpleTableRow = getTable().get(position);
		// Cells past index 5 match no case and are skipped. A row with fewer cells leaves the
		// remaining views showing what a recycled row showed before.
		for (int i = 0; i < simpleTableRow.getSize(); i++) {
			SimpleTableCell cell = simpleTableRow.getCellValue(i);
			switch (i) {
			case 0:
				String hole = cell.value.toString();
				holder.tv_hole.setText(hole);
				// The OUT or IN result is stored on the holder so the modify-icon step after the
				// loop can read it.
				if("OUT".equals(hole)||"IN".equals(hole)){
					holder.isOutAndIn = true;
					holder.tv_hole.setBackgroundResource(R.drawable.cell_hole_80x76_no);
					holder.iv_cover.setVisibility(View.VISIBLE);
				}else{
					holder.isOutAndIn = false;
					holder.tv_hole.setBackgroundResource(R.drawable.cell_hole_80x76);
					holder.iv_cover.setVisibility(View.GONE);
				}
				// A cell without a listener leaves whatever listener the recycled view already
				// had.
				if(cell.onClickListener != null){
					holder.tv_hole.setOnClickListener(cell.onClickListener);
				}
				break;
			case 1:
				String yard = cell.value.toString();
				holder.tv_yard.setText(yard);
				break;
			case 2:
				String par = cell.value.toString();				
				holder.tv_par.setText(par);
				break;
			case 3:
				String score = cell.value.toString();
				// "5,2" sets score 5 and putts 2 and clears corrects. "5,2,1" sets corrects to 1. Any
				// other part count leaves all three unchanged, and a value without a comma sets only
				// the score.
				if(score.contains(",")){
					String [] split = score.split(",");
					switch (split.length) {
					case 2:
						holder.tv_score.setText(split[0]);
						holder.tv_putts.setText(split[1]);
						holder.tv_corrects.setText("");
						break;
					case 3:
						holder.tv_score.setText(split[0]);
						holder.tv_putts.setText(split[1]);
						holder.tv_corrects.setText(split[2]);
					}			
				}else{
					holder.tv_score.setText(score);
				}
				
				// A background of 0 leaves the score background and both text colors as they were.
				int bgID = cell.background;
				if(bgID != 0){
					holder.tv_score.setBackgroundResource(bgID);
					// The listed dark backgrounds get white score and putts text; any other
					// non-zero background gets black.
					if(bgID == R.drawable.albatroos_bg_image_no 			
							|| bgID == R.drawable.eagle_bg_image_no 			
							|| bgID == R.drawable.bogey_cell_bg_image_no 			
							|| bgID == R.drawable.d_bogey_bg_image_no 		
							|| bgID == R.drawable.t_bogey_bg_image_no
							|| bgID == R.drawable.black_bg_image){//如果是黑色背景图
						holder.tv_score.setTextColor(Color.WHITE);
						holder.tv_putts.setTextColor(Color.WHITE);
					}else{//设置文字的颜色
						holder.tv_score.setTextColor(Color.BLACK);
						holder.tv_putts.setTextColor(Color.BLACK);
					}
				}
				if(cell.onClickListener != null){
					holder.tv_score.setOnClickListener(cell.onClickListener);
				}
				break;			
			case 4:
				String toPar = cell.value.toString();
				holder.tv_topar.setText(toPar);
				break;
			case 5:
				String index = cell.value.toString();
				holder.tv_index.setText(index);
				break;
			}
		}	
		// Order matters here: visibility is first set from isScoreModify, then the OUT or IN check
		// hides the icon. For example, an "OUT" row with modify on ends up hidden.
		if(isScoreModify()){
			holder.iv_score_modify.setVisibility(View.VISIBLE);
		}else{
			holder.iv_score_modify.setVisibility(View.GONE);
		}
		
		if(holder.isOutAndIn){
			holder.iv_score_modify.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Caches a row's views. isOutAndIn is rewritten by cell 0 on each bind.
	 */
	private static class ItemHolder {
		public boolean isOutAndIn;
		public TextView tv_hole;
		public TextView tv_yard;
		public TextView tv_par;
		public TextView tv_score;
		public TextView tv_putts;
		public TextView tv_corrects;
		public ImageView iv_score_modify;
		public TextView tv_topar;
		public TextView tv_index;		
		public ImageView iv_cover;		
	}

}
