/*
 * Renders a chat conversation, where each row comes from one shared layout and shows either the
 * own-user bubble or the other party's bubble. A row holds text with inline emoticon images, a
 * picture thumbnail loaded asynchronously, or an animated GIF chosen by the message text. getView
 * first resets the recycled ViewHolder to a neutral state and then fills it from the ChatList at
 * that position. It shows the timestamp only when enough time has passed since the previous
 * message, and it requests avatars and pictures through one shared AsyncImageUtil. Avatar clicks
 * go to the ImageOnClickListener, and picture clicks open SNSChatPicForOneActivity with the tagged
 * picture id. sendMsgToServer hands a message to AsyncChatMsgUtil, whose replies reach the
 * handler, which marks the entry sent and redraws the list.
 */
package com.solrenor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.community.SNSChatPicForOneActivity;
import com.solrenor.listener.ImageOnClickListener;
import com.solrenor.structure.ChatList;
import com.solrenor.utils.AsyncChatMsgUtil;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.utils.XmlEmsUtil;
import com.solrenor.view.GIFView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One listener instance serves every row; onClick tells clicked views apart by view id and reads
 * the id stored in the view's tag.
 */
public class CopyOfChatDetailAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used to inflate rows, decode emoticon resources, start the picture activity and show toasts.
     */
    private Activity context;
    /**
     * Replaced by reference in setDatas, so the handler's isSend updates change the caller's list
     * objects directly.
     */
    private List<ChatList> mInfos = new ArrayList<ChatList>();

    /**
     * Maps a whole bracket token, brackets included, to a drawable resource id; parseExpression
     * looks tokens up exactly as they appear in the message.
     */
    private Map<String, Integer> map;
    /**
     * Keyed by the entire message text of a GIF message, not by a token inside it.
     */
    private Map<String, Integer> mapForParseGif;

    /**
     * One instance serves both avatars and pictures; loadIcon calls loadSNSPics and loadIconForPic
     * calls loadThumb on it right before each request.
     */
    private AsyncImageUtil mAsyncImageUtil;

    // Avatar url most recently requested for each recycled avatar view.
    private Map<ImageView, String> iconUrls = new WeakHashMap<ImageView, String>();

    private ImageOnClickListener listener;

    /**
     * Read only in sendMsgToServer, where it is passed unchanged to AsyncChatMsgUtil.
     */
    private int type;

    /**
     * Set by showCheckBox; when true, every row shows ivDeleteMsg with a checked or unchecked
     * background taken from entity.isChecked.
     */
    private boolean isShowCheckBox;

    private AsyncChatMsgUtil mAsyncChatMsgUtil;

    /**
     * Shown in a picture view when the message has picId 0.
     */
    private Drawable defaultDrawable;
    
    /**
     * The picture Bundle is nested under this single extra key instead of being spread into
     * separate extras.
     */
    protected String PARAM_INTENT = "intentData";

    /**
     * Both emoticon maps are loaded once per adapter and reused by every row's parsing.
     */
    public CopyOfChatDetailAdapter(Activity context, ImageOnClickListener listener, int type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.mAsyncImageUtil = new AsyncImageUtil();
        map = XmlEmsUtil.getEmsData(context);
        mapForParseGif = XmlEmsUtil.getDynamicGifEmsData(context);

        defaultDrawable = context.getResources().getDrawable(R.drawable.sns_chat_no_pic);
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

    /**
     * Limits loadIconForPic to one retry after a failed local file read; getView sets it back to 0
     * for each row it binds.
     */
    private int requestCount = 0;
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        requestCount = 0;
        
        final ChatList entity = mInfos.get(position);

        // A new row inflates the layout once and caches every child view in the tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.sns_chatting_item_msg_text_left, null);

            viewHolder.tvMsgTime = (TextView) convertView.findViewById(R.id.tv_sendtime);

            viewHolder.tvBuddyAlias = (TextView) convertView.findViewById(R.id.tv_buddy_alias);
            viewHolder.tvBuddyContent = (TextView) convertView.findViewById(R.id.tv_buddy_chatcontent);
            viewHolder.ivBuddyIcon = (ImageView) convertView.findViewById(R.id.iv_buddy_icon);

            viewHolder.tvMyAliasAlias = (TextView) convertView.findViewById(R.id.tv_myself_alias);
            viewHolder.tvMySelfContent = (TextView) convertView.findViewById(R.id.tv_myself_chatcontent);
            viewHolder.ivMySelfIcon = (ImageView) convertView.findViewById(R.id.iv_myself_icon);

            viewHolder.rl_myself_chat = (LinearLayout) convertView.findViewById(R.id.rl_myself_chat);
            viewHolder.rl_buddy_chat = (LinearLayout) convertView.findViewById(R.id.rl_buddy_chat);

            viewHolder.ivDeleteMsg = (ImageView) convertView.findViewById(R.id.iv_delete_msg);

            viewHolder.ivMyselfIconContent = (ImageView) convertView.findViewById(R.id.iv_myself_chatcontent_icon);
            viewHolder.ivBuddyIconContent = (ImageView) convertView.findViewById(R.id.iv_buddy_chatcontent_icon);

            viewHolder.pbMyself = (ProgressBar) convertView.findViewById(R.id.progressBar_myself);
            viewHolder.pbBuddy = (ProgressBar) convertView.findViewById(R.id.progressBar_buddy);

            viewHolder.llMyselfMsgContent = (LinearLayout) convertView.findViewById(R.id.ll_myself_msg_content);
            viewHolder.llBuddyMsgContent = (LinearLayout) convertView.findViewById(R.id.ll_buddy_msg_content);

            viewHolder.myselfGif = (LinearLayout) convertView.findViewById(R.id.gif_myself);
            viewHolder.buddyGif = (LinearLayout) convertView.findViewById(R.id.gif_buddy);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so every visibility, text, image and listener that an earlier row may
        // have changed is reset here before this row is bound.
        viewHolder.rl_buddy_chat.setVisibility(View.VISIBLE);
        viewHolder.rl_myself_chat.setVisibility(View.VISIBLE);

        // Cleared because parseExpression appends to the TextView instead of replacing its text.
        viewHolder.tvBuddyContent.setText("");
        viewHolder.tvMySelfContent.setText("");

        viewHolder.ivMySelfIcon.setOnClickListener(this);
        viewHolder.ivBuddyIcon.setOnClickListener(this);

        viewHolder.ivMyselfIconContent.setImageBitmap(null);
        viewHolder.ivBuddyIconContent.setImageBitmap(null);

        viewHolder.ivMyselfIconContent.setVisibility(View.GONE);
        viewHolder.ivBuddyIconContent.setVisibility(View.GONE);

        viewHolder.pbBuddy.setVisibility(View.GONE);
        viewHolder.pbMyself.setVisibility(View.GONE);

        viewHolder.llMyselfMsgContent.setVisibility(View.VISIBLE);
        viewHolder.llBuddyMsgContent.setVisibility(View.VISIBLE);

        viewHolder.myselfGif.setVisibility(View.GONE);
        viewHolder.buddyGif.setVisibility(View.GONE);

        /**
         * 显示内容
         */
        if (entity.isMyself) {
            // Only the own-user half stays visible for the user's own messages.
            viewHolder.rl_buddy_chat.setVisibility(View.GONE);

            // onClick casts this tag to Integer and passes it to gotoUserInfo.
            viewHolder.ivMySelfIcon.setTag(entity.fUId);
        } else {
            viewHolder.rl_myself_chat.setVisibility(View.GONE);

            viewHolder.ivBuddyIcon.setTag(entity.fUId);
        }

        /**
         * 处理消息的时间
         */
        if (position > 0 && mInfos.get(position - 1) != null) {
            // 与上一条消息相隔不足30秒时不显示时间
            if (entity.sOn - mInfos.get(position - 1).sOn < 30) {
                viewHolder.tvMsgTime.setVisibility(View.GONE);
            } else {
                // For example, with sOn values of 100 and 145 the gap is 45, so the time shows;
                // with 100 and 120 the gap is 20, so it is hidden.
                viewHolder.tvMsgTime.setText(entity.formatTime);
                viewHolder.tvMsgTime.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.tvMsgTime.setText(entity.formatTime);
            viewHolder.tvMsgTime.setVisibility(View.VISIBLE);
        }

        // Repeats the first-row case so the first row always shows its time.
        if(position == 0) {
            viewHolder.tvMsgTime.setText(entity.formatTime);
            viewHolder.tvMsgTime.setVisibility(View.VISIBLE);
        }

        // cType 1 is text. Messages that contain both brackets go through parseExpression to swap
        // tokens for images, and all others are set as plain text.
        if (entity.cType == 1) {
            if (entity.msg.contains("[") && entity.msg.contains("]")) {
                if (entity.isMyself) {
                    parseExpression(entity.msg, viewHolder.tvMySelfContent);
                } else {
                    parseExpression(entity.msg, viewHolder.tvBuddyContent);
                }
            } else {
                if (entity.isMyself) {
                    viewHolder.tvMySelfContent.setText(entity.msg);
                } else {
                    viewHolder.tvBuddyContent.setText(entity.msg);
                }
            }
        } else if (entity.cType == 2) {
            // 展示图片消息的布局文件

            /**
             * 是本人
             */
            if (entity.isMyself) {
                // A bitmap already held on the entity is shown at once, so the bubble is not empty
                // while loadIconForPic reads the file.
                if(entity.bitmap != null) {
                    viewHolder.ivMyselfIconContent.setImageBitmap(entity.bitmap);
                }
                // isMySelf true makes loadIconForPic read the picture from a local file first.
                loadIconForPic(mAsyncImageUtil, entity.picId, viewHolder.ivMyselfIconContent, true, viewHolder.pbMyself, viewHolder.llMyselfMsgContent);
                viewHolder.ivMyselfIconContent.setVisibility(View.VISIBLE);
                // onClick reads the picture id that loadIconForPic stored in this view's tag.
                viewHolder.ivMyselfIconContent.setOnClickListener(this);
            } else {
                // isMySelf false sends the other party's pictures through loadBitmapV, with
                // progress shown in pbBuddy.
                loadIconForPic(mAsyncImageUtil, entity.picId, viewHolder.ivBuddyIconContent, false, viewHolder.pbBuddy, viewHolder.llBuddyMsgContent);
                viewHolder.ivBuddyIconContent.setVisibility(View.VISIBLE);
                viewHolder.ivBuddyIconContent.setOnClickListener(this);
            }
        } else if (entity.cType == 4) {

            // For cType 4, the text bubble is hidden and the GIF container shown;
            // parseDynamicEmExpression switches back to text when msg is not a known GIF key.
            if (entity.isMyself) {
                viewHolder.llMyselfMsgContent.setVisibility(View.GONE);
                viewHolder.myselfGif.setVisibility(View.VISIBLE);
                parseDynamicEmExpression(entity.msg, viewHolder.myselfGif, viewHolder.tvMySelfContent, viewHolder.llMyselfMsgContent);
            } else {
                viewHolder.llBuddyMsgContent.setVisibility(View.GONE);
                viewHolder.buddyGif.setVisibility(View.VISIBLE);
                parseDynamicEmExpression(entity.msg, viewHolder.buddyGif, viewHolder.tvBuddyContent, viewHolder.llBuddyMsgContent);
            }

        }

        /**
         * 设置用户的昵称
         */
        if (entity.isMyself) {

            viewHolder.tvMyAliasAlias.setText(entity.alias);

            // An avatarId of 0 gives the default icon; any other value starts an asynchronous
            // load.
            loadIcon(mAsyncImageUtil, entity.avatarId, viewHolder.ivMySelfIcon);
        } else {

            viewHolder.tvBuddyAlias.setText(entity.alias);

            loadIcon(mAsyncImageUtil, entity.avatarId, viewHolder.ivBuddyIcon);
        }

        // Both checkbox states use setBackgroundResource, so a recycled row never keeps the
        // previous row's state.
        if (isShowCheckBox) {
            viewHolder.ivDeleteMsg.setVisibility(View.VISIBLE);

            if (entity.isChecked) {
                viewHolder.ivDeleteMsg.setBackgroundResource(R.drawable.checkbox2_on);
            } else {
                viewHolder.ivDeleteMsg.setBackgroundResource(R.drawable.checkbox2);
            }
        } else {
            viewHolder.ivDeleteMsg.setVisibility(View.GONE);
        }

        // For picture messages, the own progress bar stays visible until isSend becomes true,
        // which the handler sets when sending finishes.
        if (entity.cType == 2) {
            if (entity.isSend) {
                viewHolder.pbMyself.setVisibility(View.GONE);
                viewHolder.buddyGif.setVisibility(View.GONE);
            } else {
                if (entity.isMyself) {
                    viewHolder.pbMyself.setVisibility(View.VISIBLE);
                } else {

                    viewHolder.buddyGif.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Keeps the given list itself, so later changes to it appear on the next redraw.
     */
    public void setDatas(List<ChatList> infos) {
        this.mInfos = infos;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<ChatList> getData() {
        return mInfos;
    }

    /**
     * Appends one piece per call and recurses on the rest. If text comes before the first '[', it
     * appends that text and recurses from the '['. Otherwise it cuts up to the first ']' and
     * appends the token as an image or as raw text. For example, "hi[a]x" appends "hi", then the
     * token "[a]", then "x" as plain text because it has no brackets. A null or empty msg appends
     * nothing.
     */
    private void parseExpression(String msg, TextView tvContent) {
        if (StringUtil.isNotNull(msg)) {
            // Text such as "a]b[c", where the first ']' comes before the first '[', is appended
            // whole without any lookup.
            if (msg.contains("[") && msg.contains("]") && (msg.indexOf("[") < msg.indexOf("]"))) {

                StringBuilder sb = new StringBuilder(msg);

                int firstStart = sb.indexOf("[");
                int firstEnd = sb.indexOf("]");

                if (firstStart > 0) {
                    // 把第一个[之前的文字显示出来，删除
                    tvContent.append(sb.substring(0, firstStart));
                    // Deleting the text leaves sb starting at '[', so the recursive call takes the
                    // token branch.
                    sb.delete(0, firstStart);
                } else {

                    // 有可能 msg ="[喜欢][呵呵]ddd" 这个形式的

                    // 把第一个[ ---- ] 之间的内容查看是否要转换为表情
                    String tempStr = sb.substring(firstStart, firstEnd + 1);

                    // firstStart is 0 here, so this removes exactly the piece being handled.
                    sb.delete(0, firstEnd + 1);

                    // The last '[' inside the piece starts the token. For "[[a]", secondStart is
                    // 1, so "[" is appended as text and "[a]" is treated as the token.
                    int secondStart = tempStr.lastIndexOf("[");
                    int secondEnd = tempStr.indexOf("]");

                    if (secondStart > 0) {
                        // 把最后一个[ 之前的文字显示出来
                        tvContent.append(tempStr.substring(0, secondStart));
                    }

                    // tempStr ends at its first ']', so the token runs from the last '[' to the
                    // end of tempStr.
                    String str = tempStr.substring(secondStart, secondEnd + 1);
                    if (map.containsKey(str)) {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), map.get(str));
                        // The ImageSpan covers the whole token, so the emoticon is drawn while the
                        // bracket text stays as the underlying characters.
                        ImageSpan imageSpan = new ImageSpan(context, bitmap);
                        SpannableString spannableString = new SpannableString(str);
                        spannableString.setSpan(imageSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvContent.append(spannableString);
                    } else {
                        tvContent.append(str);
                    }
                }

                if (sb.length() > 0) {
                    // Each call consumes at least one character, so the recursion ends; its depth
                    // grows with the number of pieces in the message.
                    parseExpression(sb.toString(), tvContent);

                }
            } else {
                tvContent.append(msg);
            }
        }
    }

    /**
     * removeAllViews runs first so a recycled container never keeps an earlier row's GIF. A known
     * key adds a new full-size GIFView. An unknown key reverses getView's setup by showing msg in
     * the normal bubble and hiding the GIF container.
     */
    private void parseDynamicEmExpression(String msg, LinearLayout llGifView, TextView tvContent, LinearLayout rlContent) {

        llGifView.removeAllViews();
        if (mapForParseGif.containsKey(msg)) {

            int gifID = mapForParseGif.get(msg);

            GIFView gifView = new GIFView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            gifView.setGifById(gifID);

            gifView.setLayoutParams(lp);

            llGifView.addView(gifView, lp);
        } else {
            tvContent.setText(msg);
            rlContent.setVisibility(View.VISIBLE);
            llGifView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws every row so all checkboxes appear or disappear together.
     */
    public void showCheckBox(boolean isShow) {
        this.isShowCheckBox = isShow;
        notifyDataSetChanged();
    }

    /**
     * Records the requested URL for this view in iconUrls. The callback applies a drawable only
     * while the view is still mapped to that same URL, so a recycled view never receives a late
     * avatar meant for an earlier row. A cached drawable returned right away is applied at once;
     * otherwise the default icon shows until the callback runs. An iconID of 0 drops the mapping,
     * so any pending callback for that view is ignored.
     */
    public void loadIcon(AsyncImageUtil mAsyncImageUtil, int iconID, final ImageView ivIcon) {
        if (iconID != 0) {
            String imageUrl = UriUtil.getUriPicture(iconID, 100, 15, "C6D7EE");
            final String requestedUrl = imageUrl;
            iconUrls.put(ivIcon, requestedUrl);

            mAsyncImageUtil.loadSNSPics();

            Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl, new AsyncImageUtil.ImageCallback() {
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {

                    if (imageDrawable != null && requestedUrl.equals(iconUrls.get(ivIcon))) {
                        ivIcon.setBackgroundDrawable(imageDrawable);
                    }
                }
            });

            if (cachedImage != null) {
                ivIcon.setBackgroundDrawable(cachedImage);
            } else {
                ivIcon.setBackgroundResource(R.drawable.sns_default_icon_100);
            }
        } else {
            iconUrls.remove(ivIcon);
            ivIcon.setBackgroundResource(R.drawable.sns_default_icon_100);
        }
    }

    /**
     * Clears the background, then handles two cases. An id of 0 sets a null tag and the default
     * image. Any other id is stored in the tag for onClick. Other-party pictures load through
     * loadBitmapV callbacks that show pb while loading and shrink the result with
     * revitionImageSize. Own pictures are read from a file, and a failed read is retried once
     * through the other-party path. Any bitmap returned right away is applied at the end.
     */
    public void loadIconForPic(AsyncImageUtil mAsyncImageUtil, int iconID, final ImageView ivIcon, final boolean isMySelf, final ProgressBar pb, final LinearLayout rlContent) {

        ivIcon.setBackgroundDrawable(null);
        ivIcon.setBackgroundResource(0);

        if (iconID != 0) {
            String imageUrl = UriUtil.getUriPicture(iconID, 149);

            mAsyncImageUtil.loadThumb();

            ivIcon.setTag(iconID);

            Bitmap bitmap = null;

            if (!isMySelf) {
                bitmap = mAsyncImageUtil.loadBitmapV(imageUrl, new AsyncImageUtil.BitmapCallbackV() {

                    @Override
                    public void startLoading() {
                        pb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                        pb.setVisibility(View.GONE);
                        if (imageBitmap != null) {

                            Bitmap bitmap = revitionImageSize(imageBitmap);

                            ivIcon.setImageBitmap(bitmap);
                            ivIcon.setBackgroundDrawable(null);
                        }
                    }

                    @Override
                    public void imageLoading(String process) {
                    }
                });
            } else {

                ivIcon.setBackgroundDrawable(null);
                bitmap = mAsyncImageUtil.loadImageFromFile(imageUrl);

                // 重新加载一次
                if (bitmap == null && requestCount == 0) {
                    // The counter is raised before the call, so any further own-picture failure
                    // while binding the same row does not retry again.
                    requestCount++;
                    loadIconForPic(mAsyncImageUtil, iconID, ivIcon, false, pb, rlContent);
                }
            }

            // A bitmap returned right away, from the loader or the file, needs no callback, so the
            // progress bar is hidden here.
            if (bitmap != null) {
                pb.setVisibility(View.GONE);
                if (!isMySelf) {
                    bitmap = revitionImageSize(bitmap);

                    ivIcon.setImageBitmap(bitmap);
                    ivIcon.setBackgroundDrawable(null);
                } else {
                    ivIcon.setImageBitmap(bitmap);
                }
            }
        } else {
            // With a null tag, onClick's own-picture case breaks out and its other-party case does
            // nothing.
            ivIcon.setTag(null);
            ivIcon.setImageDrawable(defaultDrawable);
        }
    }

    /**
     * Holds the child views of one inflated row and is stored as that row's tag.
     */
    private static class ViewHolder {

        public ProgressBar pbMyself, pbBuddy;

        public TextView tvBuddyAlias;
        public TextView tvBuddyContent;
        public ImageView ivBuddyIcon;

        public TextView tvMyAliasAlias;
        public TextView tvMySelfContent;
        public ImageView ivMySelfIcon;

        public TextView tvMsgTime;

        public ImageView ivDeleteMsg;

        public LinearLayout rl_myself_chat;
        public LinearLayout rl_buddy_chat;

        public ImageView ivMyselfIconContent, ivBuddyIconContent;

        public LinearLayout llMyselfMsgContent, llBuddyMsgContent;

        LinearLayout myselfGif,buddyGif;

    }

    /**
     * Picture clicks build a Bundle with picID and isMySelf from the tag set by loadIconForPic.
     * Avatar clicks pass the fUId tag that getView set to the listener.
     */
    @Override
    public void onClick(View v) {
        int userID;
        int picID;
        
        switch (v.getId()) {

        case R.id.iv_myself_chatcontent_icon:
            if (v.getTag() == null) {
                break;
            }
            picID = (Integer) v.getTag();

            Bundle b = new Bundle();
            b.putInt("picID", picID);
            b.putBoolean("isMySelf", true);

            Intent it = new Intent(context, SNSChatPicForOneActivity.class);
            it.putExtra(PARAM_INTENT, b);
            context.startActivity(it);
            
            break;

        case R.id.iv_buddy_chatcontent_icon:
            if (v.getTag() != null) {
                picID = (Integer) v.getTag();

                Bundle b1 = new Bundle();
                b1.putInt("picID", picID);
                b1.putBoolean("isMySelf", false);

                Intent it1 = new Intent(context, SNSChatPicForOneActivity.class);
                it1.putExtra(PARAM_INTENT, b1);
                context.startActivity(it1);
            }

            break;

        case R.id.iv_myself_icon:
            userID = (Integer) v.getTag();
            if (listener != null) {
                listener.gotoUserInfo(userID);
            }

            break;

        case R.id.iv_buddy_icon:
            userID = (Integer) v.getTag();

            if (listener != null) {
                listener.gotoUserInfo(userID);
            }

            break;
        }
    }

    /**
     * The handler later reads the row index back from msg.arg1 to mark that entry.
     */
    public void sendMsgToServer(ChatList entity, int position) {
        mAsyncChatMsgUtil = new AsyncChatMsgUtil(handler, entity.bundle, entity.b, type, position, 0);
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the adapter, and handleMessage runs there. Both what 1 and what 2 set isSend to
     * true, which hides the picture progress bar; a negative position skips the list update.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            int position = msg.arg1;
            switch (msg.what) {
            case 1:

                if (position >= 0) {
                    mInfos.get(position).isSend = true;
                }

                notifyDataSetChanged();
                break;

            case 2:
                // what 2 shows a failure toast before marking the entry; it redraws only when the
                // position is valid.
                Toast.makeText(context, context.getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
                if (position >= 0) {
                    mInfos.get(position).isSend = true;
                    notifyDataSetChanged();
                }
                break;
            }
        };
    };

    /**
     * Compresses oldBitmap to bytes through StringUtil.revitionImageSize, passing 150 and 102400
     * unchanged, then decodes those bytes into a new Bitmap.
     */
    private Bitmap revitionImageSize(Bitmap oldBitmap) {

        byte[] thumbBytes = StringUtil.revitionImageSize(oldBitmap, 150, 1024 * 100);
        Bitmap bitmap = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);

        return bitmap;
    }
}
