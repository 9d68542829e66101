/*
 * Shows the players of one team in one match and opens a player's score screen on tap. onCreate
 * builds the list and then calls requestData. requestData fetches on a worker thread and signals
 * the handler with messages 1, 2 and 3 to show progress, hide it, and fill the list. The detail
 * field is written by the worker thread and read by the handler when it processes message 3.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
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

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.MatchTeamDetail;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.AsyncImageUtil2;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

/**
 * 参赛队员
 * */
public class TeamMembersForTeamMatchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private int teamId ;
	private int matchId;
	private MyAdapter adapter;
	private MatchTeamDetail detail;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		teamId = bundle.getInt("teamId");
		matchId = bundle.getInt("matchId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_members_for_team_match);
		setLayout();
		// The request is made after setLayout because the handler's message 3 uses the adapter.
		requestData(matchId,teamId);
	}

	// 设置布局文件中的相关控件
	private void setLayout() {
		Button ib_result = (Button) findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);
		TextView tv_orderyard_title = (TextView) findViewById(R.id.tv_orderyard_title);
		tv_orderyard_title.setText("参赛队员");
		ListView lv = (ListView) findViewById(R.id.list);
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_result: {
				finish();
				break;
			}
		}
	}
	
	private void requestData(final int matchId,final int teamId){
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				// Messages 1 and 2 are sent whatever the result, so the progress bar is dismissed
				// even when the fetch returns null.
				handler.sendEmptyMessage(1);
				detail = dataUtil.getExamineInfo4Match(matchId,teamId,baseParams);
				handler.sendEmptyMessage(2);
				if(null != detail){
					// Message 3 is sent only for a non-null detail, so the handler can read
					// detail.players without a null check.
					handler.sendEmptyMessage(3);
				}
			};
		}.start();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps can only reach existing rows, since getCount is 0 while mItems is null.
		MatchTeamDetail.TeamPlayer item = (MatchTeamDetail.TeamPlayer)adapter.getItem(position);
		if(null != item){
			Bundle bundle = new Bundle();
			bundle.putString("alias", item.rName);
			bundle.putInt("matchId", matchId);
			bundle.putInt("playerUid", item.uid);
			// The player's rName goes as "alias" together with the match id and the player's uid.
			goToOthers(TeamMatchSinglePersonScoreActivity.class ,bundle);
		}
	}

	// 适配器
	private class MyAdapter extends BaseAdapter {
		private Context context;
		private AsyncImageUtil mAsyncImageUtil;
		private List<MatchTeamDetail.TeamPlayer> mItems;
		public MyAdapter(Context context) {
			this.context = context;
			this.mAsyncImageUtil = new AsyncImageUtil();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final MatchTeamDetail.TeamPlayer item = mItems.get(position);
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.team_mmber_item_for_team_match, null);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_gender = (TextView) convertView.findViewById(R.id.tv_gender);
				holder.tv_rName = (TextView) convertView.findViewById(R.id.tv_alias);
				// This clears the icon background once, when the row is inflated; loadIcon then
				// sets the image on each bind.
				holder.iv_icon.setBackgroundResource(0);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The name and gender fields are cleared first so a recycled row does not keep an
			// earlier player's values.
			holder.tv_rName.setText("");
			holder.tv_gender.setText("");
			holder.tv_gender.setBackgroundResource(0);
			
			if(StringUtil.isNotNull(item.rName)){
				holder.tv_rName.setText(item.rName);
			}
			
			if(StringUtil.isNotNull( item.gender)){
				String sex = "";
				// Only "F" and "M" are recognised. Any other value shows empty text and no
				// background.
				if("F".equals(item.gender)){
					sex = context.getString(R.string.sns_women);
					holder.tv_gender.setBackgroundResource(R.drawable.textview_shape_red);
				}else if("M".equals(item.gender)){
					sex = context.getString(R.string.sns_man);
					holder.tv_gender.setBackgroundResource(R.drawable.textview_shape_blue);
				}
				holder.tv_gender.setText(sex);
			}
			
			//头像
			String uri = UriUtil.getUriPicture(item.avatarId, 105, 17, "E8E8E8");
			// The avatar falls back to sns_default_icon_120 through the shared AsyncImageUtil held
			// by this adapter.
			AsyncImageUtil2.loadIcon(mAsyncImageUtil, holder.iv_icon, item.avatarId, R.drawable.sns_default_icon_120, uri);
			return convertView;
		}
		
		public void setDatas(List<MatchTeamDetail.TeamPlayer> mItems) {
			this.mItems = mItems;
			notifyDataSetChanged();
		}
		
		
	}

	private static class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_gender;
		public TextView tv_rName;
	}
	
	/**
	 * A Handler made with the no-argument constructor uses the looper of the thread that creates
	 * it. Here that is the activity's thread, so handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			List<MatchTeamDetail.TeamPlayer> items;
			switch (msg.what) {
			
			case 1:
				mMyProgressBar.show("");
				break;
				
			case 2:
				mMyProgressBar.dismiss();
				break;
				
			case 3:
				
				items = detail.players;
				// A null or empty player list leaves the adapter unchanged, so the list stays
				// blank.
				if(null != items && items.size()>0){
					adapter.setDatas(items);
				}
				
				break;
			}
		};
	};
}
