/*
 * Builds list rows from a list of BaseListItem entries, each row showing four text lines and a
 * left icon. getView reuses rows through a ViewHolder kept in the row's tag. It fills the texts
 * from the item at that position and asks AsyncImageUtil for the icon by a URL made from the
 * item's image ID. That URL is also put in the icon's tag, so a late image callback only paints a
 * row still bound to the same URL. setDatas swaps in the caller's list and redraws the list.
 */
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

public class SNSMyBuddyAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Starts empty, so getCount returns 0 until setDatas is called. setDatas must not be given
	 * null, since getCount calls size on the list.
	 */
	private List<BaseListItem> mInfos = new ArrayList<BaseListItem>();
	private AsyncImageUtil mAsyncImageUtil;
	/**
	 * Holds the item last bound by getView; it is only read inside that call.
	 */
	private BaseListItem item;
	
	public SNSMyBuddyAdapter(Context context){
		this.context =context;
		mAsyncImageUtil = new AsyncImageUtil();
	}
	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){   
			viewHolder = new ViewHolder();    
			convertView = View.inflate(context, R.layout.sns_my_buddy_item, null);
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tvAlias = (TextView) convertView.findViewById(R.id.tv_alias);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tvSign = (TextView) convertView.findViewById(R.id.tv_sign);
			viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(viewHolder);    
		}else{   
			viewHolder = (ViewHolder) convertView.getTag();
		}    
		item = mInfos.get(position);   
		// Appending "" turns the value into a String, so a null shows as the text "null".
		viewHolder.tvAlias.setText(item.mTextLine1+"");
		viewHolder.tvTime.setText(item.mTextLine2);
		viewHolder.tvDistance.setText(item.mTextLine3);
		viewHolder.tvSign.setText(item.mTextLine4+"");
		if(item.mLeftImgID!=0){   
			String imageUrl = UriUtil.getUriPicture(item.mLeftImgID,105,17,"E8E8E8");   
			viewHolder.ivIcon.setTag(imageUrl);  
			// These final copies let the anonymous callback reach the holder and the requested URL
			// after getView returns.
			final ViewHolder holder = viewHolder;
			final String requestUrl = imageUrl;
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,   
					new AsyncImageUtil.ImageCallback() {   
				@Override   
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {     
					// A recycled row has a new tag by now, so this check drops images meant for
					// its earlier item, as well as null drawables.
					if (imageDrawable != null && requestUrl.equals(holder.ivIcon.getTag())) {   
						holder.ivIcon.setImageDrawable(imageDrawable);   
					} 
				}   
			}); 

			// A drawable returned at once by loadDrawable is shown now; otherwise the default icon
			// stays until the callback sets one.
			if (cachedImage != null) {   
				viewHolder.ivIcon.setImageDrawable(cachedImage);   
			}else{   
				viewHolder.ivIcon.setImageResource(R.drawable.sns_default_icon_120);   
			}   
		}else{   
			// Clearing the tag stops a pending callback from an earlier binding of this view from
			// matching.
			viewHolder.ivIcon.setTag(null);
			viewHolder.ivIcon.setImageResource(R.drawable.sns_default_icon_120);   
		}   

		return convertView;
	}
	public void setDatas(List<BaseListItem> infos) {
		mInfos = infos;
		notifyDataSetChanged();
	}
	public List<BaseListItem> getDatas() {
		return mInfos;
	}

	private static class ViewHolder{   
		ImageView ivIcon;
		TextView tvAlias;
		TextView tvTime;
		TextView tvDistance;
		TextView tvSign;
	}

}
