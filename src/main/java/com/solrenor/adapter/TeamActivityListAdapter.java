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
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows for team activities: avatar, three text lines, an optional status badge, a distance or date
 * line, and a red dot driven by setActListDic.
 */
public class TeamActivityListAdapter extends BaseAdapter {

	private Context context;
	private List<BaseListItem> mInfos = new ArrayList<BaseListItem>();
	private AsyncImageUtil mAsyncImageUtil;
	//只显示标记小红点
	private Map<String, Integer>  actListMap;
	
	public TeamActivityListAdapter(Context context) {
		this.context = context;
		mAsyncImageUtil = new AsyncImageUtil();
	}

	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not reached with it.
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
		TextView tv_status;
		ImageView iv_marker;
		TextView tv_distance_date;
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.team_activity_list_item, null);
			holder.mIconLeftImageView = (ImageView) convertView.findViewById(R.id.icon_left);
			holder.iv_marker = (ImageView) convertView.findViewById(R.id.iv_marker);
			holder.mInfoTextView1 = (TextView) convertView.findViewById(R.id.text_line_1);
			holder.mInfoTextView2 = (TextView) convertView.findViewById(R.id.text_line_2);
			holder.mInfoTextView3 = (TextView) convertView.findViewById(R.id.text_line_3);
			holder.tv_distance_date = (TextView) convertView.findViewById(R.id.tv_distance_date);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ivIcon = holder.mIconLeftImageView;
		mInfoTextView1 = holder.mInfoTextView1;
		mInfoTextView2 = holder.mInfoTextView2;
		mInfoTextView3 = holder.mInfoTextView3;
		iv_marker = holder.iv_marker;
		tv_distance_date = holder.tv_distance_date;
		tv_status = holder.tv_status;

		// 头像
		tv_status.setBackgroundDrawable(null);
		tv_status.setText("");
		loadIcon(item.mLeftImgID, ivIcon);

		// 文本部分
		mInfoTextView1.setText(item.mTextLine1);
		mInfoTextView2.setText(item.mTextLine2);
		mInfoTextView3.setText(item.mTextLine3);
		if (StringUtil.isNotNull(item.status)){
			tv_status.setBackgroundResource(R.drawable.textview_shape_red);
			tv_status.setText(item.status);
		}
		tv_distance_date.setText(item.distance);

		//小红点
		if(null != actListMap){
			// Keys are the item id as a string: mID 7 is looked up as "7". A count above zero
			// shows the dot; a missing key, zero, a negative count or no map hides it.
			if(actListMap.containsKey(item.mID+"")){
				int dicNum = actListMap.get(item.mID+"");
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
	 * The list is kept by reference; outside changes need another notifyDataSetChanged.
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
		public TextView tv_status;
		public ImageView iv_marker ;
		public TextView tv_distance_date;
	}
	
	/**
	 * An iconID of 0 shows the placeholder without a request. Otherwise a cached drawable shows at
	 * once, and the placeholder stays until the callback passes a non-null drawable.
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

	public void setActListDic(Map<String,Integer> actListMap) {
		// Redraws every row so each dot reflects the new map.
		this.actListMap = actListMap;
		notifyDataSetChanged();
	}

}
