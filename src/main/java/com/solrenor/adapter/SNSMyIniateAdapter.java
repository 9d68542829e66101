/*
 * Builds list rows from BaseListItem entries, each showing two text lines, an icon, a public or
 * private label and up to three marks. getView reuses rows through a ViewHolder in the row's tag.
 * It first hides every mark, then shows each one whose item flag is set. loadIcon asks
 * AsyncImageUtil for the icon by a URL made from the image ID and keeps that URL in the view's
 * tag, so late callbacks skip rows that now show another item. setDatas swaps in the caller's list
 * and redraws it.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.BaseListItem;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class SNSMyIniateAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so the list shows no rows until setDatas; a null list would make getCount
	 * throw.
	 */
	private List<BaseListItem> mInfos = new ArrayList<BaseListItem>();
	private AsyncImageUtil mAsyncImageUtil;
	
	public SNSMyIniateAdapter(Context context){
		this.context = context;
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
		// The ID is just the position and does not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){   
			viewHolder = new ViewHolder();       

			convertView = View.inflate(context, R.layout.sns_appoint_list_item, null);
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course);
			viewHolder.tvCreatedOn = (TextView) convertView.findViewById(R.id.tv_date);
			// Tagging before the remaining lookups works because the tag holds this same holder
			// object, which is filled in next.
			convertView.setTag(viewHolder);    
			viewHolder.ivComment = (ImageView)convertView.findViewById(R.id.iv_comment);
			viewHolder.ivFinished = (ImageView)convertView.findViewById(R.id.iv_finish);
			viewHolder.llIsPublic = (LinearLayout)convertView.findViewById(R.id.ll_ispublic);
			viewHolder.tvIspublic = (TextView)convertView.findViewById(R.id.tv_is_public);
			viewHolder.ivSignin = (ImageView)convertView.findViewById(R.id.iv_signin);
		} else{    
			viewHolder = (ViewHolder) convertView.getTag();
		}    
		// A recycled row still carries the marks of its last item, so all three are hidden here
		// and only the flags below show them again. For example, an item with only finished set
		// shows just ivFinished.
		viewHolder.ivComment.setVisibility(View.GONE);
		viewHolder.ivFinished.setVisibility(View.GONE);
		viewHolder.ivSignin.setVisibility(View.GONE);
		viewHolder.llIsPublic.setVisibility(View.VISIBLE);
		BaseListItem item = mInfos.get(position);
		loadIcon(item.mLeftImgID,viewHolder.ivIcon,item);
		viewHolder.tvCourseName.setText(item.mTextLine1);
		viewHolder.tvCreatedOn.setText(item.mTextLine2);

		if(item.finished){
			viewHolder.ivFinished.setVisibility(View.VISIBLE);
		}
		if(item.attended){
			viewHolder.ivSignin.setVisibility(View.VISIBLE);
		}

		if(item.rated){
			viewHolder.ivComment.setVisibility(View.VISIBLE);
		}

		// The label is rewritten on every bind, so a recycled row never keeps the text of its
		// earlier item.
		if(item.isOpen){
			viewHolder.tvIspublic.setText(context.getString(R.string.is_public));
		}else{
			viewHolder.tvIspublic.setText(context.getString(R.string.is_private));
		}
		return convertView;
	}
	/**
	 * Stores the caller's list itself, so later changes the caller makes appear on the next
	 * redraw.
	 */
	public void setDatas(List<BaseListItem> infos) {
		mInfos = infos;
		notifyDataSetChanged();
	}
	public List<BaseListItem> getData() {
		return mInfos;
	}

	/**
	 * For an iconID of 0, shows nologo and clears the tag. Otherwise it shows a drawable returned
	 * at once by loadDrawable, or nologo until the callback delivers one.
	 */
	private void loadIcon(int iconID,final ImageView ivIcon,BaseListItem item){
		if(iconID!=0){   
			String imageUrl = UriUtil.getUriPicture(iconID,150);   
			ivIcon.setTag(imageUrl);  
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,   
					new AsyncImageUtil.ImageCallback() {   
				@Override   
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {     
					// The check uses the URL passed back to the callback. A null URL, or one that
					// no longer equals the view's tag, leaves the image unchanged.
					if (imageDrawable != null && imageUrl != null && imageUrl.equals(ivIcon.getTag())) {   
						ivIcon.setImageDrawable(imageDrawable);   
					}   
				}   
			}); 
			if (cachedImage != null) {   
				ivIcon.setImageDrawable(cachedImage);   
			}else{   
				ivIcon.setImageResource(R.drawable.nologo);   
			}   
		}else{
			// Clearing the tag keeps an earlier pending load from painting this view.
			ivIcon.setTag(null);
			ivIcon.setImageResource(R.drawable.nologo);   
		}   
	}

	private static class ViewHolder{   
		ImageView ivIcon;
		TextView tvCourseName;
		TextView tvCreatedOn;
		ImageView ivComment;
		ImageView ivFinished;
		ImageView ivSignin;
		LinearLayout llIsPublic;
		TextView tvIspublic;
	}  
}
