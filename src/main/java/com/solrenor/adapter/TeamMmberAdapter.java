/*
 * Shows accepted team members in a ListView, one row each, with avatar, alias, real name, a
 * coloured gender tag, star sign, age, a role label and an optional new-message marker. getView
 * blanks every field of a possibly recycled row, then fills it from the member at that position.
 * The marker depends on state set through setMarkerData, and the birthday fields come from
 * getBirthAndAge. Avatars load asynchronously, and the image view's tag holds the URL so that late
 * results land only on the row still waiting for them.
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
import com.solrenor.structure.AcceptedTeamMbr;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TeamMmberAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AcceptedTeamMbr> mInfos;
	private AsyncImageUtil mAsyncImageUtil;
	/**
	 * False by default, so no marker shows until setMarkerData turns it on.
	 */
	private boolean isShowMarker;
	//新消息uid ,num;
	private Map<String, Integer> newPrivateMsgMaps;
	

	public TeamMmberAdapter(Context context, ArrayList<AcceptedTeamMbr> list) {
		this.context = context;
		this.mInfos = list;
		mAsyncImageUtil = new AsyncImageUtil();
	}

	@Override
	public int getCount() {
		return mInfos == null ? 0 : mInfos.size();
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
		ViewHolder holder;
		// Read before inflation, so the list must be non-null and hold this position.
		AcceptedTeamMbr item = mInfos.get(position);
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.team_mmber_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

			holder.iv_member_marker = (ImageView) convertView.findViewById(R.id.iv_member_marker);
			holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
			holder.tv_alias = (TextView) convertView.findViewById(R.id.tv_alias);
			holder.tv_real_name = (TextView) convertView
					.findViewById(R.id.tv_real_name);
			holder.tv_gender = (TextView) convertView
					.findViewById(R.id.tv_gender);
			holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			holder.tv_star = (TextView) convertView.findViewById(R.id.tv_star);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is blanked first, because a recycled row would otherwise keep the previous
		// member's text, gender colour and avatar.
		holder.tv_alias.setText("");
		holder.tv_real_name.setText("");
		holder.tv_gender.setText("");
		holder.tv_gender.setBackgroundDrawable(null);
		holder.tv_star.setText("");
		holder.tv_age.setText("");
		holder.tv_job.setText("");
		holder.iv_icon.setBackgroundResource(R.drawable.sns_default_icon_120);

		holder.tv_alias.setText(item.alias + "");
		
		if (StringUtil.isNotNull(item.realNm)) {
			holder.tv_real_name.setText("真实姓名:" + item.realNm);
		}

		if(StringUtil.isNotNull(item.sex)){
			holder.tv_gender.setText(StringUtil.getSex(item.sex));
		}	
		// The gender text finally shown comes from this value: "F" gives the women string on a red
		// shape, "M" the man string on a blue shape, and any other value leaves it empty with the
		// background cleared above.
		String gender = "";
		if ("F".equals(item.sex)) {
			gender = context.getString(R.string.sns_women);
			holder.tv_gender.setBackgroundResource(R.drawable.textview_shape_red);
		}else if ("M".equals(item.sex)) {
			gender = context.getString(R.string.sns_man);
			holder.tv_gender.setBackgroundResource(R.drawable.textview_shape_blue);
		}
		holder.tv_gender.setText(gender);
		// A birth value of 0 means unknown and leaves the star sign and age blank.
		if (item.lBirth != 0) {
			List<Integer> ages = getBirthAndAge(item.lBirth);// 获取星座和年齡
			// ages holds the month (1-12), the day of month and the age, in that order.
			String atom = StringUtil.getAtomFromBirthday(ages.get(0),
					ages.get(1));
			if(StringUtil.isNotNull(atom)){
				holder.tv_star.setText(atom);
			}
			holder.tv_age.setText("" + String.valueOf(ages.get(2)));
		}
		// Membership code 2 shows the secretary label and code 4 the leader label; any other code
		// shows none.
		if(item.mShip == 2){
			holder.tv_job.setText(context.getString(R.string.secretary));
		}else if(item.mShip == 4){
			holder.tv_job.setText(context.getString(R.string.leader));
		}else{
			holder.tv_job.setText("");
		}
		
		// The marker shows only when markers are switched on, the map is non-empty and it contains
		// the member's uId as a decimal string key; otherwise it is hidden.
		if(isShowMarker){
			if(newPrivateMsgMaps != null && newPrivateMsgMaps.size() > 0){
				if(newPrivateMsgMaps.containsKey(item.uId + "")){
					holder.iv_member_marker.setVisibility(View.VISIBLE);
				}else{
					holder.iv_member_marker.setVisibility(View.GONE);
				}
			}else{
				holder.iv_member_marker.setVisibility(View.GONE);
			}
		}else{
			holder.iv_member_marker.setVisibility(View.GONE);
		}

		loadIcon(item.avatarId, holder.iv_icon);
		return convertView;
	}

	/**
	 * set ArrayList datas.
	 * <br/>Function: setDatas
	 * @param list
	 */
	public void setDatas(ArrayList<AcceptedTeamMbr> list) {
		mInfos = list;
		this.notifyDataSetChanged();
	}

	/**
	 * get ArrayList datas.
	 * <br/>Function: getDatas
	 * @return ArrayList<AcceptedTeamMbr>
	 */
	public ArrayList<AcceptedTeamMbr> getDatas() {
		return mInfos;
	}

	/**
	 * If the loader already has the avatar, it is set at once; otherwise the default icon shows
	 * until the callback delivers it. The callback applies a drawable only while the view's tag
	 * still equals its URL, and an iconID of 0 clears the tag so no late result can match.
	 */
	private void loadIcon(int iconID, final ImageView ivIcon) {
		if (iconID != 0) {
			String imageUrl = UriUtil
					.getUriPicture(iconID, 105, 17, "E8E8E8");
			ivIcon.setTag(imageUrl);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,
					new AsyncImageUtil.ImageCallback() {
						@Override
						public void imageLoaded(
								Drawable imageDrawable, String imageUrl) {
							if (imageDrawable != null && imageUrl != null
									&& imageUrl.equals(ivIcon.getTag())) {
								ivIcon.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage != null) {
				ivIcon.setImageDrawable(cachedImage);
			}
			else {
				ivIcon.setImageResource(R.drawable.sns_default_icon_120);
			}
		}
		else {
			ivIcon.setTag(null);
			ivIcon.setImageResource(R.drawable.sns_default_icon_120);
		}
	}

	private static class ViewHolder {
		ImageView iv_icon;
		TextView tv_job;
		TextView tv_alias;
		TextView tv_real_name;
		TextView tv_gender;
		TextView tv_age;
		TextView tv_star;
		ImageView iv_member_marker;
	}

	/**
	 * 获取生日月份、日期和年齡
	 * 
	 * @param lBirth
	 * @return List<Integer>
	 */
	public List<Integer> getBirthAndAge(long lBirth) {
		List<Integer> list = new ArrayList<Integer>();
		Calendar birth = DateUtil.getDate(lBirth);
		// Calendar.MONTH counts from 0, so March's 2 becomes 3.
		list.add(birth.get(Calendar.MONTH) + 1);// 月份
		list.add(birth.get(Calendar.DAY_OF_MONTH));// 日
		Calendar now = Calendar.getInstance();
		int yearNow = now.get(Calendar.YEAR);
		int yearBirth = birth.get(Calendar.YEAR);
		// Age is the plain difference of calendar years: someone born 30 years before the current
		// year gets 30 whether or not the birthday has passed yet.
		int age = yearNow - yearBirth;// 获取年齡
		list.add(age);
		return list;
	}
	
	/**
	 * 设置私密通知红点
	 * @param isShowMarker
	 * @param newPrivateMsgMaps
	 */
	public void setMarkerData(boolean isShowMarker,Map<String, Integer> newPrivateMsgMaps) {
		// Both values are kept by reference, and the list is redrawn so markers appear or
		// disappear at once.
		this.isShowMarker = isShowMarker;
		this.newPrivateMsgMaps = newPrivateMsgMaps;
		this.notifyDataSetChanged();
	}

}
