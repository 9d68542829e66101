/*
 * Lists players for selection, each row showing an avatar, a name and a checkbox drawn from the
 * player's isSelected flag. The adapter only displays the selection state it finds in the data
 * passed to setDatas. Avatars load through one shared AsyncImageUtil, with each image view tagged
 * by its URI so that late results for a recycled row are dropped.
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
import com.solrenor.structure.MS_TPlayer;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

public class TeamMatchSelectMembersAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setDatas is called; getCount then reports 0, so no row is requested.
     */
    private List<MS_TPlayer> list;
    private AsyncImageUtil mAsyncImageUtil;

    public TeamMatchSelectMembersAdapter(Context context) {
        super();
        this.context = context;
        mAsyncImageUtil = new AsyncImageUtil();
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.common_select_item, null);
            vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            vh.is_click = (ImageView) convertView
                    .findViewById(R.id.iv_isSelected);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MS_TPlayer item = list.get(i);
        loadIcon(item.avatarId, vh.iv_icon);
        if (StringUtil.isNotNull(item.name)) {
            vh.tv_name.setText(item.name);
        } else {
            vh.tv_name.setText("");
        }
        // The checkbox state is drawn as the view's background, not its image. It is set on every
        // bind, so a recycled row shows the current item's flag.
        if (item.isSelected == true) {
            vh.is_click.setBackgroundResource(R.drawable.checkbox2_on);
        } else {
            vh.is_click.setBackgroundResource(R.drawable.checkbox2);
        }
        return convertView;
    }

    /**
     * Keeps the caller's list reference, so later changes to isSelected show after the next
     * redraw.
     */
    public void setDatas(List<MS_TPlayer> m) {
        this.list = m;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public ImageView iv_icon;
        public ImageView is_click;
        public TextView tv_name;
    }

    /**
     * A cache hit is drawn at once; otherwise sns_default_icon_120 shows until the callback
     * arrives. An id of 0 clears the tag, so a pending load for the row's previous player cannot
     * draw.
     */
    private void loadIcon(int iconId, final ImageView ivIcon) {

        if (iconId != 0) {
            String iconUri = UriUtil.getUriPicture(iconId, 105, 17, "E8E8E8");

            ivIcon.setTag(iconUri);
            Drawable cachedImage = mAsyncImageUtil.loadDrawable(iconUri,
                    new AsyncImageUtil.ImageCallback() {
                        public void imageLoaded(Drawable imageDrawable,
                                                String imageUrl) {

                            // Matches the URL reported by the loader against the current tag; a
                            // row rebound to another player has a different tag, so the stale
                            // image is skipped.
                            if (imageDrawable != null && imageUrl != null
                                    && imageUrl.equals(ivIcon.getTag())) {
                                ivIcon.setImageDrawable(imageDrawable);
                            }
                        }
                    });
            if (null != cachedImage) {
                ivIcon.setImageDrawable(cachedImage);
            } else {
                ivIcon.setImageResource(R.drawable.sns_default_icon_120);
            }
        } else {
            ivIcon.setTag(null);
            ivIcon.setImageResource(R.drawable.sns_default_icon_120);
        }
    }
}
