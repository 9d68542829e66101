/*
 * Renders a list of BaseListItem rows, each with a logo, a name, date text, a marker, and up to
 * four avatars taken from acceptedUser. Rows are recycled through a ViewHolder in the view tag.
 * getView resets every image, background and tag before binding the item, loading each picture
 * through loadIcon. loadIcon tags the ImageView with its request URL so an asynchronous result
 * only reaches a view still waiting for that URL. setMarker supplies a map whose keys decide which
 * rows show the marker.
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
import com.solrenor.structure.BaseListItem;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SNSMainAdapter extends BaseAdapter {
    private List<BaseListItem> mInfos;
    private Context context;
    private AsyncImageUtil mAsyncImageUtil;
    /**
     * Keys are item ids as strings, and only their presence is checked; the Integer values are
     * never read. A null or empty map hides every marker.
     */
    private Map<String, Integer> activityDicMap;

    public SNSMainAdapter (Context context)
    {
    	mInfos = new ArrayList<BaseListItem>();
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sns_list_item, null);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.iv_marker = (ImageView) convertView.findViewById(R.id.iv_marker);
            viewHolder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.ivSenderIcon = (ImageView) convertView.findViewById(R.id.iv_sender_icon);
            viewHolder.ivOneIcon = (ImageView) convertView.findViewById(R.id.iv_accept_one_icon);
            viewHolder.ivTwoIcon = (ImageView) convertView.findViewById(R.id.iv_accept_two_icon);
            viewHolder.ivThreeIcon = (ImageView) convertView.findViewById(R.id.iv_accept_three_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Everything is reset because the view may be recycled. Clearing the tags makes callbacks
        // from the previous row's requests fail their URL check, and the sns_add background stays
        // visible in any avatar slot that gets no user.
        viewHolder.iv_icon.setImageResource(0);
        viewHolder.ivSenderIcon.setImageDrawable(null);
        viewHolder.ivOneIcon.setImageDrawable(null);
        viewHolder.ivTwoIcon.setImageDrawable(null);
        viewHolder.ivThreeIcon.setImageDrawable(null);
        viewHolder.ivSenderIcon.setBackgroundResource(R.drawable.sns_add);
        viewHolder.ivOneIcon.setBackgroundResource(R.drawable.sns_add);
        viewHolder.ivTwoIcon.setBackgroundResource(R.drawable.sns_add);
        viewHolder.ivThreeIcon.setBackgroundResource(R.drawable.sns_add);
        viewHolder.iv_icon.setTag(null);
        viewHolder.ivSenderIcon.setTag(null);
        viewHolder.ivOneIcon.setTag(null);
        viewHolder.ivTwoIcon.setTag(null);
        viewHolder.ivThreeIcon.setTag(null);
        BaseListItem item = mInfos.get(position);
        viewHolder.tvCourseName.setText(item.cName);
        // setText before append restarts the text on each bind; appending alone would pile up text
        // from earlier rows.
        viewHolder.tvDate.setText(item.lCreatedOn);
        viewHolder.tvDate.append(item.spannableString1);
        loadIcon(item.mLeftImgID,false,viewHolder.iv_icon);
        if (item.acceptedUser!=null) {
			// Only the first four accepted users get a slot, sender icon first, and index 4 onward
			// falls to default and is ignored. Example: three users fill the sender, one and two
			// slots, leaving the three slot showing sns_add.
			for (int i = 0; i < item.acceptedUser.size(); i++) {
				switch (i) {
				case 0:
					loadIcon(item.acceptedUser.get(i).avatarId,true,viewHolder.ivSenderIcon);
					break;

				case 1:
					loadIcon(item.acceptedUser.get(i).avatarId,true,viewHolder.ivOneIcon);
					break;
					
				case 2:
					loadIcon(item.acceptedUser.get(i).avatarId,true,viewHolder.ivTwoIcon);
					break;
					
				case 3:
					loadIcon(item.acceptedUser.get(i).avatarId,true,viewHolder.ivThreeIcon);
					break;

				default:
					break;
				}
			}
		}
        if (activityDicMap!=null&&(activityDicMap.size())>0) {
        	// The lookup uses the item id as a string, so mID 42 matches key "42".
        	if (activityDicMap.containsKey(String.valueOf(item.mID))) {
        		viewHolder.iv_marker.setVisibility(View.VISIBLE);
			}
        	else {
        		viewHolder.iv_marker.setVisibility(View.GONE);
			}
		}
        else {
			viewHolder.iv_marker.setVisibility(View.GONE);
		}
        return convertView;
    }

    public void setDatas(List<BaseListItem> infos) {
        mInfos = infos;
        notifyDataSetChanged();
    }
    /**
     * Stores the map by reference and redraws so the markers reflect it at once.
     */
    public void setMarker(Map<String, Integer> map){
    	activityDicMap = map;
    	notifyDataSetChanged();
    }
    public List<BaseListItem> getData(){
    	return mInfos;
    }
    private static class ViewHolder {
        public ImageView iv_icon;
        public ImageView iv_marker;
        public TextView tvCourseName;
        public TextView tvDate;
        public ImageView ivSenderIcon;
        public ImageView ivOneIcon;
        public ImageView ivTwoIcon;
        public ImageView ivThreeIcon;
    }

    /**
     * 加载头像
     */
    public void loadIcon(int iconID, boolean isUserIcon, final ImageView ivIcon) {
        // Only positive ids load. Zero or negative shows the default for the kind,
        // sns_default_icon_70 for users and nologo otherwise, and leaves the tag untouched, which
        // getView has just nulled.
        if (iconID > 0) {
        	String imageUrl;
        	if(isUserIcon)
        		imageUrl = UriUtil.getUriPicture(iconID, 60, 10, "E8E8E8");
			else {
				imageUrl = UriUtil.getUriPicture(iconID, 120);
			}
        	// The final local lets the callback compare against the URL of this very request, not
        	// the URL it is handed.
        	final String requestUrl = imageUrl;
        	ivIcon.setTag(requestUrl);
            Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl, new AsyncImageUtil.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (requestUrl.equals(ivIcon.getTag()))
						ivIcon.setImageDrawable(imageDrawable);
				}
			});
            
            // A cache hit clears the background so the sns_add placeholder does not show behind
            // the picture. On a miss the default shows until the callback, which leaves the
            // background as it is.
            if(cachedImage != null) {
            	ivIcon.setImageDrawable(cachedImage);
            	ivIcon.setBackgroundDrawable(null);
            }
            else {
            	if (isUserIcon) {
            		ivIcon.setImageResource(R.drawable.sns_default_icon_70);
				}
            	else {
            		ivIcon.setImageResource(R.drawable.nologo);
				}
			}
        } else {
        	if (isUserIcon) {
        		ivIcon.setImageResource(R.drawable.sns_default_icon_70);
			}
    
        	else {
        		ivIcon.setImageResource(R.drawable.nologo);
			}
        }
    }
    
}
