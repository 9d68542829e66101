package com.solrenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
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

/**
 * Binds one chat-list row. isSinceGroupChatList switches off the unread badge and changes the
 * default avatar.
 */
public class SNSChatAdapter extends BaseAdapter {
	private List<BaseListItem> mInfos ;
	private AsyncImageUtil mAsyncImageUtil;
	private final LayoutInflater mInflater;
	private boolean isSinceGroupChatList;

	public SNSChatAdapter(Context context) {
		mInfos = new ArrayList<BaseListItem>();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
			// Inflating with parent but attachToRoot false keeps the parent's layout params while
			// leaving the ListView to add the row itself.
			convertView = mInflater.inflate(R.layout.sns_near_chat_item, parent, false);
			holder.ivLeftIcon = (ImageView)convertView.findViewById(R.id.iv_left_icon);
			holder.tvCenterTop = (TextView)convertView.findViewById(R.id.tv_alias);
			holder.tvNoReadCount = (TextView)convertView.findViewById(R.id.tv_no_read_count);
			holder.tvCenterBottom = (TextView)convertView.findViewById(R.id.tv_bottom_msg);
			holder.tvRightTime = (TextView)convertView.findViewById(R.id.tv_distance_time);
			holder.llnoRead = (LinearLayout)convertView.findViewById(R.id.ll_no_read);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder)convertView.getTag();
		}
		// The badge is made visible first because the branches below only ever hide it. A recycled
		// row might otherwise stay hidden.
		holder.llnoRead.setVisibility(View.VISIBLE);
		final BaseListItem item = mInfos.get(position);		
		holder.tvCenterTop.setText(item.alias);//聊天窗口名称
		// A count above zero shows as the number followed by 条, e.g. 3 gives "3条". Zero or less
		// hides the badge with INVISIBLE, which keeps its space.
		if(item.noReadCount>0)
		{
			holder.tvNoReadCount.setText(new StringBuilder().append(item.noReadCount).append("条").toString());
		}
		else{
			holder.llnoRead.setVisibility(View.INVISIBLE);
		}
		// In the group chat list the badge is GONE whatever the count, overriding both branches
		// above and freeing its space.
		if(isSinceGroupChatList){
			holder.llnoRead.setVisibility(View.GONE);
		}
		holder.tvCenterBottom.setText(item.lastChatMsg);
		holder.tvRightTime.setText(item.lastChatTime);
		loadIcon(mAsyncImageUtil, item.mLeftImgID, holder.ivLeftIcon);
		return convertView;
	}

	
	public void setData(List<BaseListItem> infos) {
		mInfos = infos;
		notifyDataSetChanged();
	}
	
	
	public List<BaseListItem> getData(){
		return mInfos;
	}
	
	/**
	 * This setter does not call notifyDataSetChanged. Set it before setData, or rows already bound
	 * keep the old badge and default icon.
	 */
	public void setIsSinceGroupChat(boolean isSinceGroupChatList){
		this.isSinceGroupChatList = isSinceGroupChatList;
	}
	
	 /**
	  * The AsyncImageUtil parameter shadows the field, so callers choose which cache is used.
	  */
	 public void loadIcon(AsyncImageUtil mAsyncImageUtil, int iconID, final ImageView ivIcon) {
		 int defaultIconId = R.drawable.sns_default_icon_120;
		 if(isSinceGroupChatList){
			 defaultIconId = R.drawable.nologo;
		 }
	        if (iconID != 0) {
	            String imageUrl = UriUtil.getUriPicture(iconID,105,17,"E8E8E8");
	            ivIcon.setTag(imageUrl);
	            Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl, new AsyncImageUtil.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if (imageDrawable != null && imageUrl.equals(ivIcon.getTag())) 
							ivIcon.setImageDrawable(imageDrawable);
					}
				});
	            
	            // A cached image shows at once. Otherwise the flag-dependent default shows until
	            // the callback delivers a non-null drawable.
	            if(cachedImage != null) 
	            	ivIcon.setImageDrawable(cachedImage);
	            else 
	            	ivIcon.setImageResource(defaultIconId);
	        } else {
	        	ivIcon.setTag(null);
	        	ivIcon.setImageResource(defaultIconId);
	        }
	        
	    }
	
	private static class ItemHolder {
		public ImageView ivLeftIcon;
		public TextView tvCenterTop;
		public TextView tvNoReadCount;
		public TextView tvCenterBottom;
		public TextView tvRightTime;
		public LinearLayout llnoRead;
	}
}
