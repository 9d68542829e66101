package com.solrenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.BaseListItem;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List rows for team chats: avatar, three text lines, and a red dot whose visibility comes from
 * the map set by setActListDic.
 */
public class TeamActivityChatListAdapter extends BaseAdapter {

	private Context context;
	private List<BaseListItem> mInfos = new ArrayList<BaseListItem>();
	private AsyncImageUtil mAsyncImageUtil;
	//只显示标记小红点
	private Map<String, Integer>  teamListDic;
	
	public TeamActivityChatListAdapter(Context context) {
		this.context = context;
		mAsyncImageUtil = new AsyncImageUtil();
	}

	public int getCount() {
		// A null list set through setDatas counts as empty, so getItem and getView are never asked
		// for a row in that case.
		return mInfos == null ? 0 : mInfos.size();
	}

	public Object getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final BaseListItem item = mInfos.get(position);
		final ImageView ivIcon;
		TextView mInfoTextView1;
		TextView mInfoTextView2;
		TextView mInfoTextView3;
		ImageView iv_marker;
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.team_activity_list_item, null);
			holder.mIconLeftImageView = (ImageView) convertView.findViewById(R.id.icon_left);
			holder.iv_marker = (ImageView) convertView.findViewById(R.id.iv_marker);
			holder.mInfoTextView1 = (TextView) convertView.findViewById(R.id.text_line_1);
			holder.mInfoTextView2 = (TextView) convertView.findViewById(R.id.text_line_2);
			holder.mInfoTextView3 = (TextView) convertView.findViewById(R.id.text_line_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ivIcon = holder.mIconLeftImageView;
		mInfoTextView1 = holder.mInfoTextView1;
		mInfoTextView2 = holder.mInfoTextView2;
		mInfoTextView3 = holder.mInfoTextView3;
		iv_marker = holder.iv_marker;

		// 头像
		loadIcon(item.mLeftImgID, ivIcon);

		// 文本部分
		mInfoTextView1.setText(item.mTextLine1);
		mInfoTextView2.setText(item.mTextLine2);
		mInfoTextView3.setText(item.mTextLine3);
		
		//小红点
		if(null != teamListDic){
			// Keys are the item id as a decimal string: mID 42 is looked up as "42". The dot shows
			// only for a count above zero; a missing key, a zero count or no map at all hides it.
			if(teamListDic.containsKey(item.mID+"")){
				int dicNum = teamListDic.get(item.mID+"");
				if(dicNum > 0){
					iv_marker.setVisibility(View.VISIBLE);
				}else{
					iv_marker.setVisibility(View.GONE); 
				}
			}else{
				iv_marker.setVisibility(View.GONE); 
			}
		}else{
			iv_marker.setVisibility(View.GONE); 
		}
		
		

		return convertView;
	}
	
	/**
	 * The list is kept by reference; after changing it elsewhere, call notifyDataSetChanged again.
	 */
	public void setDatas(List<BaseListItem> mInfos) {
		this.mInfos = mInfos;
		notifyDataSetChanged();
	}
	
	public List<BaseListItem> getDatas() {
		return mInfos;
	}
	private static class ViewHolder{
		public ImageView mIconLeftImageView;
		public TextView mInfoTextView1;
		public TextView mInfoTextView2;
		public TextView mInfoTextView3;
		public ImageView iv_marker ;
	}
	
	/**
	 * An iconID of 0 means no picture: the placeholder is shown and nothing is requested.
	 * Otherwise a cached drawable is used at once, and the placeholder stays until the callback
	 * delivers a non-null drawable.
	 */
	private void loadIcon(int iconID, final ImageView ivIcon) {
		if (iconID != 0) {
			String url = UriUtil.getUriPicture(iconID, 105, 17, "E8E8E8");
			ivIcon.setTag(url);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(url,
					new AsyncImageUtil.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && imageUrl.equals(ivIcon.getTag())) {
								ivIcon.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage != null) {
				ivIcon.setImageDrawable(cachedImage);
			} else {
				ivIcon.setImageResource(R.drawable.nologo);
			}
		} else {
			ivIcon.setTag(null);
			ivIcon.setImageResource(R.drawable.nologo);
		}
	}

	public void setActListDic(Map<String,Integer> teamListDic) {
		// Redraws the rows so the dots match the new counts.
		this.teamListDic = teamListDic;
		notifyDataSetChanged();
	}

}
