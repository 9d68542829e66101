/*
 * Builds list rows from BaseListItem entries. It sets text straight from the item's alias, lastOn,
 * distance, sign and age fields, adds a gender label with a colored background, and loads an icon.
 * getView reuses rows through a ViewHolder kept in the row's tag. The icon loads through
 * AsyncImageUtil, and the requested URL is stored in the view's tag to match late callbacks. The
 * constructor calls loadSNSPics on its AsyncImageUtil before any row is bound. setDatas swaps in
 * the caller's list and redraws it.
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

public class SNSNearUserAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Starts empty, so getCount is 0 until setDatas. setDatas must not pass null, because getCount
	 * calls size on this list.
	 */
	private List<BaseListItem> mInfos = new ArrayList<BaseListItem>();
	private AsyncImageUtil mAsyncImageUtil;
	
	public SNSNearUserAdapter(Context context) {
		this.context=context;
		mAsyncImageUtil = new AsyncImageUtil();
		mAsyncImageUtil.loadSNSPics();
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
		// The ID is the position, so it is not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before the view is set up, so an out-of-range position throws before
		// any inflation.
		BaseListItem item = mInfos.get(position);
		ViewHolder viewHolder;
		if(convertView==null){   
			viewHolder = new ViewHolder();       

			convertView = View.inflate(context, R.layout.sns_near_user_item, null);
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tvAlias = (TextView) convertView.findViewById(R.id.tv_alias);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tvSign = (TextView) convertView.findViewById(R.id.tv_signin);
			viewHolder.tvAge = (TextView)convertView.findViewById(R.id.tv_age);
			viewHolder.tvGender = (TextView) convertView.findViewById(R.id.tv_gender);
			viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(viewHolder);   

		} else{    
			viewHolder = (ViewHolder) convertView.getTag();
		}    
		// Appending "" makes a String of the alias, so a null alias shows as "null".
		viewHolder.tvAlias.setText(item.alias+"");
		viewHolder.tvTime.setText(item.lastOn);
		viewHolder.tvDistance.setText(item.distance);
		viewHolder.tvSign.setText(item.sign);	
		viewHolder.tvAge.setText(item.age);
		// The old background is cleared first so a recycled row loses its previous color. A gender
		// other than "F" or "M", null included, leaves empty text and no background.
		viewHolder.tvGender.setBackgroundDrawable(null);
		String gender ="";
		// Calling equals on the literal sends a null gender to neither branch instead of throwing.
		// For example, "M" sets the sns_man text on the blue shape.
		if("F".equals(item.gender)){
			gender = context.getString(R.string.sns_women);
			viewHolder.tvGender.setBackgroundResource(R.drawable.textview_shape_red);
		}else if("M".equals(item.gender)){
			gender = context.getString(R.string.sns_man);      	
			viewHolder.tvGender.setBackgroundResource(R.drawable.textview_shape_blue);
		}
		viewHolder.tvGender.setText(gender);
		// An ID of 0 shows the default icon. Otherwise a cached drawable is used at once, and the
		// callback later sets any non-null image while the row still shows that URL.
		if(item.mLeftImgID!=0){   
			String imageUrl = UriUtil.getUriPicture(item.mLeftImgID,105,17,"E8E8E8");   
			viewHolder.ivIcon.setTag(imageUrl);  
			// These final copies let the anonymous callback use the holder and the requested URL
			// once getView has returned.
			final ViewHolder holder = viewHolder;
			final String requestedUrl = imageUrl;
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,   
					new AsyncImageUtil.ImageCallback() {   
				@Override   
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {     
					if (imageDrawable != null && requestedUrl.equals(holder.ivIcon.getTag())) {   
						holder.ivIcon.setImageDrawable(imageDrawable);   
					} 
				}   
			}); 

			if (cachedImage != null) {   
				viewHolder.ivIcon.setImageDrawable(cachedImage);   
			}else{   
				viewHolder.ivIcon.setImageResource(R.drawable.sns_default_icon_120);   
			}   
		}else{   
			// With no image ID, clearing the tag makes any callback still pending for this view's
			// earlier item fail the URL check.
			viewHolder.ivIcon.setTag(null);
			viewHolder.ivIcon.setImageResource(R.drawable.sns_default_icon_120);   
		}   
		
		return convertView;
	}
	/**
	 * Keeps the caller's list itself, not a copy, and asks the list view to redraw.
	 */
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
		TextView tvAge;
		TextView tvGender;
	}  
}
