/*
 * Shows the list of matches: each MatchLists.MatchList row gets a logo, a name, a date range, an
 * organizer and a status label computed by comparing today's date with the match's dates. getView
 * recycles rows through an ItemHolder kept in the view's tag and resets every text before
 * rebinding from the item. checkupData decides the status, and loadIcon fetches the logo through
 * AsyncImageUtil. setDatas replaces the public mInfos list and refreshes.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.MatchLists;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamMatchList1Adapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private AsyncImageUtil mAsyncImageUtil;
	
	/**
	 * getCount and getView read this list without a null check, so whatever is assigned here or
	 * through setDatas has to be a non-null list.
	 */
	public List<MatchLists.MatchList> mInfos = new ArrayList<MatchLists.MatchList>();

	public TeamMatchList1Adapter(Context context)
	{
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAsyncImageUtil = new AsyncImageUtil();
	}
	
	@Override
	public int getCount()
	{
		return mInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final MatchLists.MatchList item = mInfos.get(position);
		final ItemHolder holder;
		if (convertView == null)
		{
			holder = new ItemHolder();
			convertView = mInflater.inflate(R.layout.team_match_list_item, parent, false);
			
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon_left);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.text_line_1);
			holder.tv_2 = (TextView) convertView.findViewById(R.id.text_line_2);
			holder.tv_3 = (TextView) convertView.findViewById(R.id.text_line_3);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}
		else
		{
			// get item holder back...much faster than inflate
			holder = (ItemHolder) convertView.getTag();
		}
		// Clearing first matters because tv_1 is only set when the name is present. Without it, a
		// recycled row would keep the previous match's name.
		holder.tv_1.setText("");
		holder.tv_2.setText("");
		holder.tv_3.setText("");
		holder.tv_status.setText("");
		String matchStartDate = "";
		String matchEndDate = "";
		String orgnizer = "主办方:";
		// A date of 0 or less counts as missing and leaves its half of the range blank. For
		// example, lDateTo of 0 gives a time line that ends right after "至 ".
		if(item.lDateFrom>0){
			matchStartDate = DateUtil.getDateString(item.lDateFrom, DateUtil.sdfyyyy_MM_dd);
		}
		if(item.lDateTo>0){
			matchEndDate = DateUtil.getDateString(item.lDateTo, DateUtil.sdfyyyy_MM_dd);
		}
		if(StringUtil.isNotNull(item.orgnizer)){
			orgnizer="主办方:"+item.orgnizer;
		}
		if(StringUtil.isNotNull(item.name)){
			holder.tv_1.setText(item.name);
		}
		holder.tv_2.setText("时间:"+matchStartDate+" 至 "+matchEndDate);
		holder.tv_3.setText(orgnizer);
		String status = checkupData(item.lDateTo,item.lDateFrom,item.lApplyDeadLine,item.hasStage);
		holder.tv_status.setText(status);
		
		loadIcon(item.logoId, holder.iv_icon);
		
		return convertView;
	}
	
	private void loadIcon(int iconID, final ImageView ivIcon) {
		// Only positive ids are fetched. Zero or a negative id clears the tag and shows nologo, so
		// a pending callback from the row's previous logo no longer matches and is dropped.
		if (iconID > 0) {
			String imageUrl = UriUtil.getUriPicture(iconID, 150);
			ivIcon.setTag(imageUrl);
			// load asynchronous its icon
			Drawable image = mAsyncImageUtil.loadDrawable(imageUrl, new AsyncImageUtil.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null && imageUrl.equals(ivIcon.getTag())) {
						ivIcon.setImageDrawable(imageDrawable);
					}
				}
			});
			if (image != null) {
				ivIcon.setImageDrawable(image);
			} else {
				ivIcon.setImageResource(R.drawable.nologo);
			}
		} else {
			ivIcon.setTag(null);
			ivIcon.setImageResource(R.drawable.nologo);
		}
	}

	public void setDatas(List<MatchLists.MatchList> infos)
	{
		mInfos = infos;
		notifyDataSetChanged();
	}
	
/**
 * All three dates are converted by DateUtil.getTargetSecond and compared with
 * DateUtil.getTodaySecond; the branches are tried in order and the first match wins. An open
 * deadline with hasStage set reports 进行中 before the registration check. Example with today 100,
 * deadline 90, from 95, to 120: registration has closed and 100 lies within 95..120, giving 进行中.
 * With to 99 the result is 已结束, and with from 105 it is 未开赛.
 */
private String checkupData(long lDateTo,long lDateFrom, long lApplyDeadLine,boolean hasStage) {
		
		long dataFrom = DateUtil.getTargetSecond(lDateFrom);
		long dataTo = DateUtil.getTargetSecond(lDateTo);
		long applyDeadLine = DateUtil.getTargetSecond(lApplyDeadLine);
		long today = DateUtil.getTodaySecond();
		String result;
		if(applyDeadLine>=today && hasStage) {
			result = "进行中";
		}else if (applyDeadLine == dataFrom && today <= applyDeadLine) {
			result = "报名中";
		}else if (today <= applyDeadLine) {
			result = "报名中";
		} else if (today >= dataFrom && today <= dataTo) {
			result = "进行中";
		} else if (today > dataTo) {
			result = "已结束";
		} else {
			result = "未开赛";
		}
		return result;
	
}

	
	private static class ItemHolder
	{
		public ImageView iv_icon;
		public TextView tv_1;
		public TextView tv_2	;
		public TextView tv_3;
		public TextView tv_status;
	}
	
}
