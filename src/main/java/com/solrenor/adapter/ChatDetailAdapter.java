/*
 * Displays chat messages as rows that are text, picture or animated emoticon, each on its own side
 * depending on whether the current user sent it. getItemViewType and getView pick one of six
 * layouts from cType and isMyself, so recycled rows always match their message kind. Text rows
 * swap bracketed emoticon codes for inline images, gif rows load a bundled asset into a WebView,
 * and picture rows either download a thumbnail or upload the user's own picture. Upload and send
 * results come back through Handlers, which set isSend on the entity and redraw the list. The list
 * passed to setDatas is kept as is and indexed by position.
 */
package com.solrenor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聊天室加载
 */
public class ChatDetailAdapter extends BaseAdapter implements View.OnClickListener {
	/* 记录发送的消息类型 */
	private int type, teamId;
	/**
	 * Replaced wholesale by setDatas, so positions in getView and in handler messages index this
	 * exact list.
	 */
	private List<ChatList> mInfos = new ArrayList<ChatList>();

	/**
	 * Key under which onClick stores the picture Bundle in the Intent for the viewer activity.
	 */
	protected String PARAM_INTENT = "intentData";
	private Activity context;
	private ImageOnClickListener listener;
	private AsyncImageUtil mAsyncImageUtil;
	private LayoutInflater inflater;
	private Drawable defaultDrawable;
	/**
	 * Emoticon code to drawable resource id, used by parseExpressionV to turn "[code]" pieces into
	 * ImageSpans.
	 */
	private Map<String, Integer> map;

	private Map<String, String> mapForParseGif;
	/** 是否需要显示多选 */
	private boolean isShowCheckBox;

	/**
	 * True only on HONEYCOMB or later, the first level where View.setLayerType exists, so
	 * parseDynamicEmExpression never calls it on older systems.
	 */
	private boolean isSetting;

	/** Own pictures whose upload has started but not yet replied. */
	private Set<ChatList> mUploading = new HashSet<ChatList>();

	public ChatDetailAdapter(Activity context, ImageOnClickListener listener,
			int type) {
		this.context = context;
		this.listener = listener;
		this.type = type;
		mAsyncImageUtil = new AsyncImageUtil();
		/* 转化为键值对 */
		map = XmlEmsUtil.getEmsData(context);

		mapForParseGif = XmlEmsUtil.getDynamicGifEmsNameData(context);

		defaultDrawable = context.getResources().getDrawable(
				R.drawable.sns_chat_no_pic);
		inflater = LayoutInflater.from(context);
		/* 当前版本号 */
		String version = Build.VERSION.RELEASE;
		// A missing release string disables the software layer whatever the SDK level.
		if (StringUtil.isNotNull(version)) {
			// The SDK level is compared as a number. isSetting only
			// decides whether the gif WebView gets a software layer.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				isSetting = true;
			} else {
				isSetting = false;
			}
		} else {
			isSetting = false;
		}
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

	// 确定每个item的类型
	@Override
	public int getItemViewType(int position) {
		// Returns 0 to 5 from IMsgViewType: cType 1 is text, 2 is a picture, and any other value
		// is a gif; the own-message variant is always the even value.
		int type = 1;
		ChatList entity = mInfos.get(position);
		if (entity.cType == 1) {
			type = entity.isMyself ? IMsgViewType.IMVT_COM_TEXT
					: IMsgViewType.IMVT_TO_TEXT;
		} else if (entity.cType == 2) {
			type = entity.isMyself ? IMsgViewType.IMVT_COM_IMG
					: IMsgViewType.IMVT_TO_IMG;
		} else {
			type = entity.isMyself ? IMsgViewType.IMVT_COM_GIF
					: IMsgViewType.IMVT_TO_GIF;
		}

		return type;
	}

	// 每个convert view都会重用，有多少种
	// 不同的布局，这里就返回多少，这里为6。
	@Override
	public int getViewTypeCount() {
		// Must equal the number of IMsgViewType values, because each value returned by
		// getItemViewType has to lie below this count.
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ChatList entity = mInfos.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			if (entity.cType == 1) {
				if (entity.isMyself) {
					convertView = inflater.inflate(
							R.layout.sns_chat_text_right_item, null);
				} else {
					convertView = inflater.inflate(
							R.layout.sns_chat_text_left_item, null);
				}
				holder.tv_chatcontent = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
			} else if (entity.cType == 2) {
				if (entity.isMyself) {
					convertView = inflater.inflate(
							R.layout.sns_chat_img_right_item, null);
				} else {
					convertView = inflater.inflate(
							R.layout.sns_chat_img_left_item, null);
				}
				holder.iv_chatcontent = (ImageView) convertView
						.findViewById(R.id.iv_chatcontent);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
			} else {
				if (entity.isMyself) {
					convertView = inflater.inflate(
							R.layout.sns_chat_gif_right_item, null);
				} else {
					convertView = inflater.inflate(
							R.layout.sns_chat_gif_left_item, null);
				}
				holder.gifView = (WebView) convertView
						.findViewById(R.id.gifView);
				holder.tv_chatcontent = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
			}

			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.iv_delete_msg = (ImageView) convertView
					.findViewById(R.id.iv_delete_msg);
			holder.tv_sendtime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			holder.tv_alias = (TextView) convertView
					.findViewById(R.id.tv_alias);

			// The holder keeps the kind it was inflated for; because the view type separates
			// kinds, a recycled view's cType matches the entity it is rebound to.
			holder.isMyself = entity.isMyself;
			holder.cType = entity.cType;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 头像加载
		loadIcon(entity.avatarId, holder.iv_icon);
		// The plain tag holds the sender id for onClick; the URL for stale-load checks sits under
		// the keyed tag that loadIcon sets.
		holder.iv_icon.setTag(entity.fUId);
		holder.iv_icon.setOnClickListener(this);

		holder.tv_alias.setText(StringUtil.trim(entity.alias));
		if (position > 0 && mInfos.get(position - 1) != null) {
			// The time label is hidden when this message's sOn is less than 30 units after the
			// previous row's; the first row always shows it.
			if (entity.sOn - mInfos.get(position - 1).sOn < 30) {
				holder.tv_sendtime.setVisibility(View.GONE);
			} else {
				holder.tv_sendtime.setVisibility(View.VISIBLE);
				holder.tv_sendtime.setText(entity.formatTime);
			}
		} else {
			holder.tv_sendtime.setVisibility(View.VISIBLE);
			holder.tv_sendtime.setText(entity.formatTime);
		}

		if (isShowCheckBox) {
			holder.iv_delete_msg.setVisibility(View.VISIBLE);
			if (entity.isChecked) {
				holder.iv_delete_msg
						.setBackgroundResource(R.drawable.checkbox2_on);
			} else {
				holder.iv_delete_msg
						.setBackgroundResource(R.drawable.checkbox2);
			}
		} else {
			holder.iv_delete_msg.setVisibility(View.GONE);
		}

		if (holder.cType == 1) {
			// 聊天内容加载
			if (entity.msg.contains("[") && entity.msg.contains("]")) {
				holder.isContainEms = true;
			} else {
				holder.isContainEms = false;
			}
			if (holder.isContainEms) {
				parseExpressionV(entity.msg, holder.tv_chatcontent);
			} else {
				holder.tv_chatcontent.setText(entity.msg);
			}
		} else if (holder.cType == 2) {
			// 图片加载
			loadAndSendPic(holder.iv_chatcontent, holder.progressBar, entity);
			// 回复聊天图片
			holder.iv_chatcontent.setOnClickListener(this);

			// Until isSend is true a picture row shows only the progress bar, even when a cached
			// image was already bound.
			if (entity.isSend) {
				holder.iv_chatcontent.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
			} else {
				holder.iv_chatcontent.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
			}
		} else {
			// 解析网络带"[]"的动态表情
			parseDynamicEmExpression(StringUtil.trim(entity.msg),
					holder.gifView, holder.tv_chatcontent);
		}
		return convertView;
	}

	public void setDatas(List<ChatList> infos) {
		mInfos = infos;
		notifyDataSetChanged();
	}

	public List<ChatList> getData() {
		return mInfos;
	}

	/**
	 * 解析表情
	 */
	private void parseExpressionV(String msg, TextView tvContent) {
		// Cleared first because the pieces below are appended one by one to a recycled TextView.
		tvContent.setText("");
		boolean isEnd;
		// String.split drops a trailing empty piece, so this remembers whether the text ended in
		// "]" and the last piece needs it restored.
		if (msg.lastIndexOf("]") == msg.length() - 1) {
			isEnd = true;
		} else {
			isEnd = false;
		}
		// Example "hi[smile]ok" splits into "hi[smile" and "ok"; the first gets "]" back, then
		// splits on "[" into "hi" and "[smile]", and "[smile]" becomes an image only if the
		// emoticon map holds it.
		String[] subs = msg.split("]");
		for (int i = 0; i < subs.length; i++) {
			if (i == subs.length - 1) {
				if (isEnd) {
					subs[i] = new StringBuilder(subs[i]).append("]").toString();
				}
			} else {
				subs[i] = new StringBuilder(subs[i]).append("]").toString();

			}
			// 判断每个数组是否含有"[",如果有,则进行切割，没有,直接加载
			if (subs[i].contains("[") && subs[i].contains("]")) {
				String[] subss = subs[i].split("\\[");
				for (int j = 0; j < subss.length; j++) {
					// 因为使用[切割的，所以除被压在前面的元素之外，其它元素前面都要加上"["
					if (j > 0) {
						subss[j] = "[" + subss[j];
					}
					if (map.containsKey(subss[j])) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								context.getResources(),
								map.get(subss[j]).intValue());
						ImageSpan imageSpan = new ImageSpan(context, bitmap);
						SpannableString spannableString = new SpannableString(
								subss[j]);
						spannableString.setSpan(imageSpan, 0, subss[j].length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tvContent.append(spannableString);
					} else {
						tvContent.append(subss[j]);
					}
				}
			} else {
				tvContent.append(subs[i]);
			}
		}
	}

	/**
	 * 解析动态表情
	 */
	private void parseDynamicEmExpression(String msg, WebView webView,
			TextView tv_chatContent) {
		// Only a message whose trimmed text matches a gif key exactly is shown as an animation;
		// anything else falls back to plain text in the TextView.
		if (mapForParseGif.containsKey(msg)) {
			tv_chatContent.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			String gifID = mapForParseGif.get(msg);
			// 设置背景透明
			webView.setBackgroundColor(Color.TRANSPARENT);
			String url = "file:///android_asset/" + gifID + ".gif";
			webView.loadUrl(url);
			webView.setFocusable(false);
			webView.setClickable(false);
			webView.setEnabled(false);
			webView.setBackgroundColor(context.getResources().getColor(R.color.trans));
			if (isSetting) {
				// 设置WebView的图层类型为软件绘制
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} else {
			webView.setVisibility(View.GONE);
			tv_chatContent.setVisibility(View.VISIBLE);
			tv_chatContent.setText(msg);
		}
	}

	/**
	 * 显示CheckBox
	 */
	public void showCheckBox(boolean isShow) {
		isShowCheckBox = isShow;
		notifyDataSetChanged();
	}

	/**
	 * 加载头像
	 */
	public void loadIcon(final int iconID, final ImageView ivIcon) {
		// 取缓存中保存的头像
		if (iconID > 0) {
			// The resulting URL is stored under the iv_icon key; the callback draws only if the
			// view still carries that URL, so a recycled row never receives another user's avatar.
			String imageUrl = UriUtil.getUriPicture(iconID, 100, 15, "C6D7EE");
			mAsyncImageUtil.loadSNSPics();
			ivIcon.setTag(R.id.iv_icon, imageUrl);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,
					new AsyncImageUtil.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null
									&& imageUrl != null
									&& imageUrl.equals(ivIcon.getTag(R.id.iv_icon))) {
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
			// Clearing the keyed tag makes any pending load for the previous occupant fail the URL
			// check.
			ivIcon.setTag(R.id.iv_icon, null);
			ivIcon.setBackgroundResource(R.drawable.sns_default_icon_100);
		}
	}

	/**
	 * 加载图片并可以发送图片
	 */
	private void loadAndSendPic(final ImageView ivIcon,
			final ProgressBar pb, final ChatList entity) {
		Bitmap cacheBitmap = null;
		// 取缓存中保存的图片
		if (entity.picId > 0) {
			String imageUrl = UriUtil.getUriPicture(entity.picId, 149);
			mAsyncImageUtil.loadThumb();
			// The plain tag holds picId both for the stale check in imageLoaded and for onClick
			// opening the picture viewer.
			ivIcon.setTag(entity.picId);
			// Other users' pictures are fetched over the network with progress callbacks; own
			// pictures are read locally and uploaded if not yet sent.
			if (!entity.isMyself) {
				cacheBitmap = mAsyncImageUtil.loadBitmapV(imageUrl,
						new AsyncImageUtil.BitmapCallbackV() {

							@Override
							public void imageLoading(String progress) {
							}

							@Override
							public void imageLoaded(Bitmap imageBitmap,
									String imageUrl) {
								pb.setVisibility(View.GONE);
								if (imageBitmap != null
										&& Integer.valueOf(entity.picId).equals(ivIcon.getTag())) {
									// 重新调整图片大小
									Bitmap resizeBitmap = revitionImageSize(imageBitmap);
									ivIcon.setImageBitmap(resizeBitmap);
									ivIcon.setBackgroundDrawable(null);
								}
							}

							@Override
							public void startLoading() {
								pb.setVisibility(View.VISIBLE);
							}
						});
			} else {
				cacheBitmap = mAsyncImageUtil.loadImageFromFile(imageUrl);
				// Set.add returns false when the entity is already present, so each unsent picture
				// starts only one upload however often its row is rebound.
				if (!entity.isSend && mUploading.add(entity)) {
					// Recorded before the upload starts so later getView calls for this entity do not
					// start a second upload.
					pb.setVisibility(View.VISIBLE);
					// Any reply message counts as finished: the entity is marked sent, taken out
					// of mUploading and the list redraws.
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							entity.isSend = true;
							mUploading.remove(entity);
							pb.setVisibility(View.GONE);
							notifyDataSetChanged();
						}
					};
					// Passes row index 0; completion is handled by the local handler above, which
					// ignores arg1.
					new AsyncChatMsgUtil(handler, entity.bundle,
							entity.b, type, 0, teamId);
				}
			}

			if (cacheBitmap != null) {
				ivIcon.setImageBitmap(cacheBitmap);
			} else {
				ivIcon.setImageDrawable(defaultDrawable);
			}
		} else {
			ivIcon.setTag(null);
			ivIcon.setImageDrawable(defaultDrawable);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.iv_icon:
			if (v.getTag() != null) {
				// Tag was set in getView from entity.fUId.
				int userID = (Integer) v.getTag();
				if (listener != null) {
					listener.gotoUserInfo(userID);
				}
			}
			break;
		case R.id.iv_chatcontent:
			if (v.getTag() != null) {
				int picID = (Integer) v.getTag();
				Bundle bundle = new Bundle();
				bundle.putInt("picID", picID);
				// The viewer is always told the picture is not the user's own, even when an own
				// picture is tapped.
				bundle.putBoolean("isMySelf", false);
				Intent intent = new Intent(context,
						SNSChatPicForOneActivity.class);
				intent.putExtra(PARAM_INTENT, bundle);
				context.startActivity(intent);
			}
			break;
		}
	}

	/** 发送信息到服务器 */
	public void sendMsgToServer(ChatList entity, int position) {
		// The shared handler below reads the row index from arg1 and marks that row in mInfos.
		new AsyncChatMsgUtil(handler, entity.bundle, entity.b, type,
				position, teamId);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			int position = msg.arg1;
			switch (msg.what) {
			// Success: the row at arg1 is marked sent when arg1 is 0 or above, then the list redraws.
			case 1:
				// A negative arg1 skips the row update but still redraws.
				if (position >= 0) {
					mInfos.get(position).isSend = true;
				}
				notifyDataSetChanged();
				break;

			case 2:
				Toast.makeText(context, context.getString(R.string.send_failed),
						Toast.LENGTH_SHORT).show();
				// On failure the row is still marked sent so its progress bar is hidden; with a
				// negative arg1 there is no redraw.
				if (position >= 0) {
					mInfos.get(position).isSend = true;
					notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/**
	 * 重新调整图片大小
	 */
	private Bitmap revitionImageSize(Bitmap oldBitmap) {
		// Recompresses through StringUtil with the limits 150 and 100 * 1024 and decodes the
		// returned bytes back into a Bitmap.
		byte[] newByteArray = StringUtil.revitionImageSize(oldBitmap, 150,
				100 * 1024);
		return BitmapFactory.decodeByteArray(newByteArray, 0,
				newByteArray.length);
	}

	/**
	 * 类型
	 *
	 */
	private static class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_sendtime;
		public TextView tv_alias;
		public TextView tv_chatcontent;
		public ImageView iv_chatcontent;
		public WebView gifView;
		public ImageView iv_delete_msg;
		public ProgressBar progressBar;

		/**
		 * Fixed at inflate time and used to choose which view fields are bound.
		 */
		public boolean isMyself;
		public int cType;
		public boolean isContainEms;
	}

	/**
	 * viewholder资源表示
	 * 
	 */
	public interface IMsgViewType {
		/**
		 * COM values are the user's own messages and TO values other users'; getItemViewType
		 * returns these directly, so they must stay within 0 to 5.
		 */
		int IMVT_COM_TEXT = 0;
		int IMVT_TO_TEXT = 1;
		int IMVT_COM_IMG = 2;
		int IMVT_TO_IMG = 3;
		int IMVT_COM_GIF = 4;
		int IMVT_TO_GIF = 5;
	}

	/**
	 * 设置属于哪种类型的请求,其中包括用户个人聊天和组队聊天
	 */
	public void setSinceTeamPrivateChat(int type, int teamId) {
		// Both values are passed to every AsyncChatMsgUtil created afterwards, so this should be
		// called before sending.
		this.type = type;
		this.teamId = teamId;
	}
}
