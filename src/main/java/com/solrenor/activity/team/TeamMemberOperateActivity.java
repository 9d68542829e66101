/*
 * Lets a team owner apply one of three member operations to a member picked from a list handed
 * over by the roster screen: removal, naming a secretary, or handing over the team. The intent
 * bundle supplies the operation code, team id and member list. onCreate builds the views, titles
 * the screen for the code and drops the current user from the list before showing it. Tapping a
 * row stores its position and user id and opens a confirmation dialog, whose confirmation runs the
 * server call on a worker thread. Results return through the handler: removals delete the row in
 * place, and the other operations close the screen with a refresh flag for the roster.
 */
package com.solrenor.activity.team;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.MyAlertDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.AcceptedTeamMbr;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 批量操作
 * 
 */
public class TeamMemberOperateActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnDialogSelectListener {
	/** 表示是哪种操作 */
	private int type;
	private TextView tvTitle;
	private ArrayList<AcceptedTeamMbr> mInfos;
	private TextView tv_no_data;
	private ListView lv;
	private MyAdapter adapter;
	/**
	 * Index in mInfos of the row last tapped; message 3 removes this index, so it must still point
	 * at the confirmed member when the request completes.
	 */
	private int currentPosition;
	/**
	 * User id of the tapped row, sent to the server as the member the operation acts on.
	 */
	private int currentId;
	private int teamId;
	/** 是否刷新数据 */
	private boolean isReFresh;
	private DataUtil dataUtil = new DataUtil();
	private MyAlertDialog dialog;
	/**
	 * Created with the activity, so it handles messages on the main thread: 1 shows the progress
	 * bar, 2 hides it, 3 removes the confirmed row and redraws, 4 marks the data changed and
	 * closes the page, 6 shows the success toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				mInfos.remove(currentPosition);
				setData();
				break;
			case 4:
				isReFresh = true;
				pageFinshed();
				break;
			case 6:
				Toast.makeText(TeamMemberOperateActivity.this,
						getString(R.string.operate_success), Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Returns isReFresh under the key isBack with request code 1; the roster's onActivityResult
	 * reloads only when that flag is true.
	 */
	private void pageFinshed() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isBack", isReFresh);
		backForResult(TeamMmberActivity.class, bundle, 1);
	}

	@Override
	public void onBackPressed() {
		pageFinshed();
		super.onBackPressed();
	}

	@Override
	protected void initIntentData(Bundle bundle) {
		// 1 removes a member, 2 sets a secretary, 3 transfers the team; any other value leaves the
		// title unset and sends no request.
		type = bundle.getInt("type");
		teamId = bundle.getInt("teamId");
		// The roster passes its member list here, and init then removes the current user from it.
		mInfos = (ArrayList<AcceptedTeamMbr>) bundle.getSerializable("teamMbr");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_member_operate);
		// Views are looked up first because init writes the title and setData toggles list
		// visibility.
		setLayout();
		init();
		setData();
	}

	private void init() {
		switch (type) {
		case 1:// 删除队员
			tvTitle.setText(getString(R.string.delete_mmber));
			break;
		case 2:
			tvTitle.setText(getString(R.string.changge_secretary));
			break;
		case 3:
			tvTitle.setText(getString(R.string.transfer_team));
			break;

		default:
			break;
		}
		// 去除自己
		if (mInfos != null && mInfos.size() > 0) {
			for (int i = 0; i < mInfos.size(); i++) {
				if (mInfos.get(i).uId == mApplication.update_DC_User.CustomerId) {
					mInfos.remove(i);
					return;
				}
			}
		}
	}

	private void setLayout() {
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			pageFinshed();
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * The adapter and row listener are created on the first non-empty data and only notified
	 * afterwards; a null or empty list shows the no-data text instead, which is how the list is
	 * hidden once its last row is removed.
	 */
	private void setData() {
		if (mInfos != null && mInfos.size() > 0) {
			if (adapter == null) {
				adapter = new MyAdapter(this);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(this);
			} else {
				adapter.notifyDataSetChanged();
			}
			tv_no_data.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		} else {
			tv_no_data.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position and id are saved for setSelectedData, because the dialog calls back without the
		// row.
		currentPosition = position;
		currentId = mInfos.get(position).uId;
		String msg = null;
		switch (type) {
		case 1:// 踢人
			// 判断是否是秘书
			if (mInfos.get(position).mShip == 2) {
				msg = getString(R.string.sure_del_secretary);
			} else {
				msg = getString(R.string.sure_del_member_hint);
			}
			break;
		case 2:
			msg = getString(R.string.sure_setting_secretary_hint);
			break;
		case 3:
			msg = getString(R.string.sure_setting_leader_hint);
			break;

		default:
			break;
		}
		// A type outside 1 to 3 leaves msg null, and the dialog is still shown.
		dialog = new MyAlertDialog(this, this, msg);
		dialog.show();
	}

	@Override
	public void setSelectedData(Object object) {
		// 选择是或者否
		new Thread() {
			@Override
			public void run() {
				JasonResult jsonResult = null;
				switch (type) {
				case 1:// 踢人
					// Messages 1 and 2 bracket the request, so the progress bar is hidden again
					// whether the call succeeds or fails.
					handler.sendEmptyMessage(1);
					jsonResult = dataUtil.getDelMember(teamId, currentId,
							baseParams);
					handler.sendEmptyMessage(2);
					break;
				case 2:
					handler.sendEmptyMessage(1);
					jsonResult = dataUtil.getSettingSecretary(teamId, currentId,
							baseParams);
					handler.sendEmptyMessage(2);
					break;
				case 3:
					handler.sendEmptyMessage(1);
					jsonResult = dataUtil.getTransferTeam(teamId, currentId,
							baseParams);
					handler.sendEmptyMessage(2);
					break;

				default:
					break;
				}
				// Only a non-null result with Code 0 counts as success; any other outcome ends
				// with no message beyond the hidden progress bar.
				if (jsonResult != null && jsonResult.Code == 0) {
					isReFresh = true;
					// The handler takes messages in send order, so the toast is queued before the
					// row removal or the page close.
					handler.sendEmptyMessage(6);
					if (type == 1) {
						// 删除队员要刷新界面；队员在主线程上移出列表
						handler.sendEmptyMessage(3);
					} else {
						// A new secretary or team holder closes the page with isBack true so the
						// roster reloads.
						handler.sendEmptyMessage(4);
					}
				}
			}
		}.start();
	}

	// 计算年龄和星座
	public List<Integer> getBirthAndAge(long lBirth) {
		// Returns month (1 to 12, since Calendar months start at 0), day of month and age. Age is
		// only the current year minus the birth year, so a birth year two years back gives 2
		// whatever the month.
		List<Integer> list = new ArrayList<Integer>();
		Calendar calendar = DateUtil.getDate(lBirth);
		// 获取月
		list.add(calendar.get(Calendar.MONTH) + 1);
		list.add(calendar.get(Calendar.DATE));
		// 获取年
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		int age = currentYear - calendar.get(Calendar.YEAR);
		list.add(age);
		return list;
	}

	/**
	 * Reads mInfos directly, so a removal in the activity shows after notifyDataSetChanged;
	 * getItemId is simply the position.
	 */
	private class MyAdapter extends BaseAdapter {
		private Context context;
		// 异步加载图片工具类
		private AsyncImageUtil mAsyncImageUtil;

		public MyAdapter(Context context) {
			this.context = context;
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
			ViewHolder viewHolder;
			AcceptedTeamMbr item = mInfos.get(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.team_mmber_item, null);
				viewHolder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				viewHolder.iv_member_marker = (ImageView) convertView
						.findViewById(R.id.iv_member_marker);
				// The marker icon stays hidden on every row of this screen.
				viewHolder.iv_member_marker.setVisibility(View.GONE);
				viewHolder.tv_job = (TextView) convertView
						.findViewById(R.id.tv_job);
				viewHolder.tv_alias = (TextView) convertView
						.findViewById(R.id.tv_alias);
				viewHolder.tv_real_name = (TextView) convertView
						.findViewById(R.id.tv_real_name);
				viewHolder.tv_gender = (TextView) convertView
						.findViewById(R.id.tv_gender);
				viewHolder.tv_age = (TextView) convertView
						.findViewById(R.id.tv_age);
				viewHolder.tv_star = (TextView) convertView
						.findViewById(R.id.tv_star);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows still hold the previous member's texts and gender background, so these
			// are cleared before filling.
			viewHolder.tv_alias.setText("");
			viewHolder.tv_real_name.setText("");
			viewHolder.tv_gender.setText("");
			viewHolder.tv_gender.setBackgroundDrawable(null);
			viewHolder.tv_star.setText("");
			viewHolder.tv_job.setText("");
			viewHolder.iv_icon
					.setBackgroundResource(R.drawable.sns_default_icon_120);
			viewHolder.tv_alias.setText(item.alias + "");
			if (StringUtil.isNotNull(item.realNm)) {
				viewHolder.tv_real_name.setText("真实姓名:" + item.realNm);
			}
			// The getSex text is replaced below by the localized gender string, which stays empty
			// when sex is neither F nor M.
			if (StringUtil.isNotNull(item.sex)) {
				viewHolder.tv_gender.setText(StringUtil.getSex(item.sex));
			}
			String gender = "";
			if ("F".equals(item.sex)) {
				gender = context.getString(R.string.sns_women);
				viewHolder.tv_gender
						.setBackgroundResource(R.drawable.textview_shape_red);
			} else if ("M".equals(item.sex)) {
				gender = context.getString(R.string.sns_man);
				viewHolder.tv_gender
						.setBackgroundResource(R.drawable.textview_shape_blue);
			}
			viewHolder.tv_gender.setText(gender);
			// A birth value of 0 skips both star sign and age.
			if (item.lBirth != 0) {
				List<Integer> list = getBirthAndAge(item.lBirth);
				String star = StringUtil.getAtomFromBirthday(list.get(0),
						list.get(1));
				if (StringUtil.isNotNull(star)) {
					viewHolder.tv_star.setText(star);
				}
				viewHolder.tv_age.setText(String.valueOf(list.get(2)));
			}
			// 加载图片
			loadIcon(item.avatarId, viewHolder.iv_icon);
			return convertView;
		}

		/***
		 * 加载图标
		 * 
		 * @param iconID
		 * @param ivIcon
		 */
		private void loadIcon(int iconID, final ImageView ivIcon) {
			// An id of 0 shows the default icon. Otherwise the view is tagged with the URL, and a
			// cached drawable is set at once; without one, the default icon shows until the
			// callback supplies the loaded image.
			if (iconID != 0) {
				String imgUrl = UriUtil.getUriPicture(iconID, 105, 17,
						"E8E8E8");
				ivIcon.setTag(imgUrl);
				Drawable cacheImage = mAsyncImageUtil.loadDrawable(imgUrl,
						new AsyncImageUtil.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								if (imageDrawable != null) {
									ivIcon.setImageDrawable(imageDrawable);
								}
							}
						});
				if (cacheImage != null) {
					ivIcon.setImageDrawable(cacheImage);
				} else {
					ivIcon.setImageResource(R.drawable.sns_default_icon_120);
				}
			} else {
				ivIcon.setImageResource(R.drawable.sns_default_icon_120);
			}
		}
	}

	/**
	 * Holds a row's child views in the row's tag, so getView looks them up only when it inflates a
	 * row.
	 */
	private static class ViewHolder {
		ImageView iv_icon, iv_member_marker;
		TextView tv_job, tv_alias, tv_real_name, tv_gender, tv_age, tv_star;
	}
}
