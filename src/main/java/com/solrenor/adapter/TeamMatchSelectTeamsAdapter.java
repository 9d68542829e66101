/*
 * Lists teams for selection, each row showing a logo, the team name, an abbreviation line, a
 * checkbox from isSelected and a marker from vtFlag. setDatas stores the caller's list, and
 * getDatas hands back that same list object. Logos load through one shared AsyncImageUtil. Each
 * image view is tagged with its URI, and the callback draws only while the tag still matches. The
 * nologo image stands in while a logo is missing or loading.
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
import com.solrenor.structure.MatchTeamLists;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

public class TeamMatchSelectTeamsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setDatas is called; getCount then reports 0, so getView is not asked for rows.
     */
    private List<MatchTeamLists> list;
    private AsyncImageUtil mAsyncImageUtil;

    public TeamMatchSelectTeamsAdapter(Context context) {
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
                    R.layout.team_match_select_team_item, null);
            vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            vh.iv_marker = (ImageView) convertView.findViewById(R.id.iv_marker);
            vh.is_click = (ImageView) convertView
                    .findViewById(R.id.iv_isSelected);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_other = (TextView) convertView.findViewById(R.id.tv_other);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MatchTeamLists item = list.get(i);
        // The logo is requested on every bind, before the text fields are filled.
        loadIcon(item.logoId, vh.iv_icon);
        if (StringUtil.isNotNull(item.teamName)) {
            vh.tv_name.setText(item.teamName);
        } else {
            vh.tv_name.setText("");
        }

        // A present abbreviation is shown after a fixed label; a missing one clears the line, so a
        // recycled row keeps no earlier team's text.
        if (StringUtil.isNotNull(item.brevTeamName)) {
            vh.tv_other.setText("缩写名:" + item.brevTeamName);
        } else {
            vh.tv_other.setText("");
        }

        // The selection is drawn as the checkbox background and refreshed on every bind.
        if (item.isSelected == true) {
            vh.is_click.setBackgroundResource(R.drawable.checkbox2_on);
        } else {
            vh.is_click.setBackgroundResource(R.drawable.checkbox2);
        }

        // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not the
        // flag is set.
        if (item.vtFlag == true) {
            vh.iv_marker.setVisibility(View.VISIBLE);
        } else {
            vh.iv_marker.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void setDatas(List<MatchTeamLists> m) {
        this.list = m;
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, or null before setDatas.
     */
    public List<MatchTeamLists> getDatas() {
        return this.list;
    }

    private static class ViewHolder {
        public ImageView iv_icon;
        public ImageView is_click;
        public ImageView iv_marker;
        public TextView tv_name;
        public TextView tv_other;
    }

    /**
     * A cache hit is drawn at once; a miss or an id of 0 shows nologo. Clearing the tag for id 0
     * stops a pending load for the row's previous team from drawing.
     */
    private void loadIcon(int iconId, final ImageView ivIcon) {

        if (iconId != 0) {
            final String iconUri = UriUtil.getUriPicture(iconId, 105, 17, "E8E8E8");

            ivIcon.setTag(iconUri);
            Drawable cachedImage = mAsyncImageUtil.loadDrawable(iconUri,
                    new AsyncImageUtil.ImageCallback() {
                        public void imageLoaded(Drawable imageDrawable,
                                                String imageUrl) {

                            // Compares against the URI captured for this request, so a row rebound
                            // to a different team ignores the late result.
                            if (imageDrawable != null && iconUri.equals(ivIcon.getTag())) {
                                ivIcon.setImageDrawable(imageDrawable);
                            }
                        }
                    });
            if (null != cachedImage) {
                ivIcon.setImageDrawable(cachedImage);
            } else {
                ivIcon.setImageResource(R.drawable.nologo);
            }
        } else {
            ivIcon.setTag(null);
            ivIcon.setImageResource(R.drawable.nologo);
        }
    }

}
