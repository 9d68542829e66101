/*
 * Lets the user mark teams from a passed-in list as forfeiting and hands the edited list back to
 * TeamMatchSelectTeamsActivity. The list and vTCount come from the intent bundle. setLayout builds
 * the adapter over that same list, and init then ticks every team whose VTFlag is already set,
 * counting them into selectedCount. Row taps flip IsSelected and VTFlag together and keep
 * selectedCount in step. When vTCount is 3, at most two teams can be ticked, and submit is
 * accepted only with zero or two.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
import android.os.Bundle;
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
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.DC_ET_Team;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.AsyncImageUtil2;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.Serializable;
import java.util.List;

public class TeamMatchVirtualTeamActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private MyAdapter adapter;
	private List<DC_ET_Team> selectedList;
	/**
	 * Number of list items currently ticked. It is raised by init and changed by onItemClick, and
	 * it is never recounted from the list.
	 */
	private int selectedCount;
	/**
	 * Mode value from the intent. Only the value 3 turns on the two-team rule in onClick and
	 * onItemClick.
	 */
	private int vTCount;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		// A missing key gives null here. The adapter then reports 0 rows and init skips its loop.
		selectedList = (List<DC_ET_Team>)bundle.getSerializable("selectedList");
		vTCount = bundle.getInt("vTCount");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_virtual);
		setLayout();
		// init must follow setLayout because it calls adapter.setDatas, and the adapter is created
		// in setLayout.
		init();
	}

	private void init() {
		if (null != selectedList && selectedList.size()>0) {
			for (int i = 0; i < selectedList.size(); i++) {
				// Pre-ticks teams already flagged. For example, two flagged teams give
				// selectedCount 2, so a third tap in mode 3 is refused straight away.
				if(selectedList.get(i).VTFlag){
					selectedList.get(i).IsSelected=true;
					selectedCount++;
				}
			}
			// This passes the same list the adapter already holds, so the call only triggers a
			// redraw of the checkboxes.
			adapter.setDatas(selectedList);
		}
	}

	private void setLayout() {
		TextView tv_status = (TextView) this.findViewById(R.id.tv_status);
		tv_status.setText("请选择要弃权的球队");
		Button bt_back = (Button) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(this);
		Button bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		bt_submit.setText("确定");
		ListView lv = (ListView) findViewById(R.id.list);
		adapter = new MyAdapter(this,selectedList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_submit:{
				// With no teams, submit does nothing and the screen stays open.
				if (null == selectedList || selectedList.size() == 0){
					
				} else {
					// For example, with vTCount 3, one ticked team shows the hint dialog, while
					// zero or two pass. With any other vTCount, every count passes.
					if(vTCount == 3  && (selectedCount!=2 && selectedCount !=0)){
						SingleHintDialog dialog = new SingleHintDialog(TeamMatchVirtualTeamActivity.this, "温馨提示","\"个人比洞赛,四队四人四球\",如果需要设置弃权球队,则必须为2个");
						dialog.show();
					}else{
						Bundle bundle = new Bundle();
						// The list sent back is the intent's own list, with its IsSelected and
						// VTFlag values changed in place.
						bundle.putSerializable("selectedList",(Serializable) selectedList);
						backForResult(TeamMatchSelectTeamsActivity.class, bundle, 1);
					}
				}
				break;
			}
			
			case R.id.bt_back: {
				finish();
				break;
			}
		}
	}

	// 适配器
	private class MyAdapter extends BaseAdapter {
		private Context context;
		private AsyncImageUtil mAsyncImageUtil;
		private List<DC_ET_Team> mItems;
		

		public MyAdapter(Context context,List<DC_ET_Team> selectedList) {
			this.context = context;
			this.mAsyncImageUtil = new AsyncImageUtil();
			// mItems and selectedList refer to the same list, so changes made through getDatas()
			// are also what submit sends.
			mItems = selectedList;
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
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.common_select_item, null);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.is_click = (ImageView) convertView.findViewById(R.id.iv_isSelected);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_other = (TextView) convertView.findViewById(R.id.tv_other);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final DC_ET_Team item = mItems.get(position);
			String uri = UriUtil.getUriPicture(item.LogoId, 105, 17, "E8E8E8");
			AsyncImageUtil2.loadIcon(mAsyncImageUtil, holder.iv_icon, item.LogoId, R.drawable.sns_default_icon_120, uri);
			// Every field gets a value on both branches, so a recycled row never keeps text from
			// an earlier team.
			if (StringUtil.isNotNull(item.TeamName2)) {
				holder.tv_name.setText(item.TeamName2);
			}else{
				holder.tv_name.setText("");
			}
			if (StringUtil.isNotNull(item.TeamName)) {
				holder.tv_other.setText("缩写名:" + item.TeamName);
			}else{
				holder.tv_other.setText("");
			}
			// The checkbox drawable mirrors IsSelected and is redrawn after each
			// notifyDataSetChanged.
			if (item.IsSelected) {
				holder.is_click.setBackgroundResource(R.drawable.checkbox2_on);
			} else {
				holder.is_click.setBackgroundResource(R.drawable.checkbox2);
			}
			return convertView;
		}
		
		public void setDatas(List<DC_ET_Team> list) {
			mItems = list;
			notifyDataSetChanged();
		}
		
		public List<DC_ET_Team> getDatas(){
			
			return this.mItems;
		}
	}

	private static class ViewHolder {
		public ImageView iv_icon;
		public ImageView is_click;
		public TextView tv_name;
		public TextView tv_other;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// A tick can always be removed. Adding one is refused in mode 3 once two are ticked, for
		// example tapping a third team with two ticked shows the dialog and changes nothing.
		boolean isSelected = adapter.getDatas().get(position).IsSelected;
		
		if(isSelected){
			adapter.getDatas().get(position).IsSelected = false;
			adapter.getDatas().get(position).VTFlag = false;
			selectedCount--;
			// The list is re-set to itself only to call notifyDataSetChanged.
			adapter.setDatas(adapter.getDatas());
		}else{
			if(vTCount==3 && selectedCount>=2){
				SingleHintDialog dialog = new SingleHintDialog(TeamMatchVirtualTeamActivity.this, "温馨提示","\"个人比洞赛,四队四人四球\",如果需要设置弃权球队,则必须为2个");
				dialog.show();
			}else{
				adapter.getDatas().get(position).IsSelected = true;
				adapter.getDatas().get(position).VTFlag = true;
				selectedCount++;
				adapter.setDatas(adapter.getDatas());
			}
		}
	}
	
}
