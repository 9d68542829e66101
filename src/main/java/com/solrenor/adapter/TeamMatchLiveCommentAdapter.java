/*
 * Shows the live comments of a team match: each row has an avatar, author name, date, and either a
 * text body or a picture, chosen by cType. Avatars and pictures load through one shared
 * AsyncImageUtil. Each ImageView is tagged with what it should show before the request starts, and
 * the asynchronous callback draws only if the tag still matches. This keeps a recycled row from
 * receiving an image meant for an earlier item. Tapping a picture passes its picture id to the
 * CommonClickListener.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.structure.TeamMatchLiveCommentLists.TeamMatchLiveCommentList;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamMatchLiveCommentAdapter extends BaseAdapter implements
        View.OnClickListener {
    private Context context;
    /**
     * Public; setDatas either swaps this reference or empties the held list in place.
     */
    public List<TeamMatchLiveCommentList> mItems = new ArrayList<TeamMatchLiveCommentList>();
    private AsyncImageUtil mAsyncImageUtil;
    private CommonClickListener listener;

    public TeamMatchLiveCommentAdapter(Context context,
                                       CommonClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        mAsyncImageUtil = new AsyncImageUtil();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TeamMatchLiveCommentList cList = mItems.get(i);
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.team_match_live_comment_item, null);
            vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            vh.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            // The picture's click listener is attached once when the row is inflated, because the
            // view itself is kept across recycling.
            vh.iv_pic.setOnClickListener(this);
            vh.tv_comment = (TextView) convertView
                    .findViewById(R.id.tv_comment);
            vh.tv_alias = (TextView) convertView.findViewById(R.id.tv_alias);
            vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Empty-string branches clear text left from the comment this recycled row showed before.
        if (StringUtil.isNotNull(cList.msg)) {
            vh.tv_comment.setText(cList.msg);
        } else {
            vh.tv_comment.setText("");
        }

        if (StringUtil.isNotNull(cList.nmOrAlias)) {
            vh.tv_alias.setText(cList.nmOrAlias);
        } else {
            vh.tv_alias.setText("");
        }

        // A lSOn of 0 means no timestamp and leaves the date blank; any other value is formatted
        // with DateUtil's sdfyyyy_MM_dd pattern.
        if (cList.lSOn != 0) {
            String date = DateUtil.getDateString(cList.lSOn,
                    DateUtil.sdfyyyy_MM_dd);

            vh.tv_date.setText(date);

        } else {
            vh.tv_date.setText("");
        }

        // cType 1 is a text comment, 2 is a picture comment
        if (cList.cType == 1) {
            vh.tv_comment.setVisibility(View.VISIBLE);
            vh.iv_pic.setVisibility(View.GONE);
        } else if (cList.cType == 2) {
            vh.tv_comment.setVisibility(View.GONE);
            vh.iv_pic.setVisibility(View.VISIBLE);

            // A picture comment without a picId gets its tag cleared, so onClick ignores a tap on
            // the placeholder.
            if (cList.picId != 0) {
                loadIcon2(cList.picId, vh.iv_pic);
            } else {
                vh.iv_pic.setTag(null);
                vh.iv_pic.setImageResource(R.drawable.sns_chat_no_pic);
            }
        }

        // The avatar is loaded on every bind, whatever the comment type.
        loadIcon(cList.avatorId, vh.iv_icon);
        return convertView;
    }

    /**
     * Tags the view with the avatar URI, draws a cached image at once, or shows
     * sns_default_icon_120 until the callback arrives. An id of 0 clears the tag, so a late
     * callback for the row's previous avatar will not match.
     */
    private void loadIcon(int iconID, final ImageView ivIcon) {
        if (iconID != 0) {
            final String iconUri = UriUtil.getUriPicture(iconID, 150);
            ivIcon.setTag(iconUri);
            mAsyncImageUtil.loadDefaultPics();
            Drawable cachedImage = mAsyncImageUtil.loadDrawable(iconUri,
                    new AsyncImageUtil.ImageCallback() {
                        public void imageLoaded(Drawable imageDrawable,
                                                String imageUrl) {

                            // Compares against the URI captured for this request, not the URL
                            // reported by the callback.
                            if (imageDrawable != null && iconUri.equals(ivIcon.getTag())) {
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

    /**
     * Follows the same pattern as loadIcon for the comment picture, but the tag is the boxed
     * picture id and the placeholder is sns_chat_no_pic.
     */
    private void loadIcon2(final int iconID, final ImageView ivIcon) {
        if (iconID != 0) {
            String iconUri = UriUtil.getUriPicture(iconID, 120);
            // the picture id is the tag handed to the click listener
            ivIcon.setTag(iconID);
            mAsyncImageUtil.loadThumb();
            Bitmap cachedImage = mAsyncImageUtil.loadBitmap(iconUri,
                    new AsyncImageUtil.BitmapCallback() {
                        public void imageLoaded(Bitmap imageBitmap,
                                                String imageId) {


                            // Integer.valueOf boxes the id so that equals can match the Integer
                            // stored as the tag above.
                            if (null != imageBitmap
                                    && Integer.valueOf(iconID).equals(ivIcon.getTag())) {
                                // Only a bitmap delivered by the callback is resized; a cache hit
                                // is drawn as returned.
                                Bitmap imgbmp = revitionImageSize(imageBitmap);
                                ivIcon.setImageBitmap(imgbmp);
                                ivIcon.setBackgroundDrawable(null);
                            }

                        }
                    });
            if (null != cachedImage) {
                ivIcon.setImageBitmap(cachedImage);
            } else {
                ivIcon.setImageResource(R.drawable.sns_chat_no_pic);
            }
        } else {
            ivIcon.setImageResource(R.drawable.sns_chat_no_pic);
        }

    }

    /**
     * Passes the bitmap and the two limits to StringUtil.revitionImageSize, then decodes the
     * returned bytes into a new Bitmap.
     */
    private Bitmap revitionImageSize(Bitmap bp) {
        byte[] bt = StringUtil.revitionImageSize(
                bp,
                150,
                102400);
        return BitmapFactory.decodeByteArray(bt, 0, bt.length);
    }

    /**
     * A non-empty list replaces the reference. A null or empty one clears the held list in place,
     * so if that is the list object passed in earlier, the caller's list is emptied too.
     */
    public void setDatas(List<TeamMatchLiveCommentList> lists) {
        if (lists != null && lists.size() > 0) {
            mItems = lists;
        } else {
            mItems.removeAll(mItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only Integer tags are forwarded; here those are the picture ids set by loadIcon2.
        if (v.getTag() != null && v.getTag() instanceof Integer) {
            listener.onClick(v.getTag());
        }
    }

    private static class ViewHolder {
        TextView tv_alias;
        TextView tv_date;
        TextView tv_comment;
        ImageView iv_icon;
        ImageView iv_pic;
    }

}
