/*
 * Manages which scorer each small group of a team-match stage has. Creation posts message 3, which
 * groups players into map by the first character of their group name and falls through to draw
 * them; message 5 then fills the scorer side list. Tapping a group's scorer cell stores its
 * selection and slides in that list; tapping a scorer or the clear button sends the assignment on
 * a worker thread and, on success, rewrites map and redraws. Long-press removes a scorer through a
 * confirm dialog and a full-list update, and back returns the current scorer list.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.CommonDialog;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.structure.DC_ScorerInfo;
import com.solrenor.structure.DC_ScorerList;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.SAG_ForScorer.SAG_Group;
import com.solrenor.structure.SAG_ForScorer.SAG_Player;
import com.solrenor.structure.SAG_ForScorer.SAG_StageList;
import com.solrenor.structure.SAG_ScorerList;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DataUtil.OnLoadFinishListener;
import com.solrenor.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Acts as its own click, item-click, long-click, load-finish and dialog listener, so the two
 * onClick overloads serve views and the delete dialog respectively.
 */
public class TeamMatchScorerSettingActivity extends BaseActivity implements OnItemClickListener, OnItemLongClickListener, OnLoadFinishListener, CommonClickListener{

    private LinearLayout ll_content;
    private TextView tv_no_data;
    private RelativeLayout rl_scorer_menu;
    //key为组名首字母,value为该大组下各小组的球员列表
    private Map<String, List<List<SAG_Player>>> map = new HashMap<String, List<List<SAG_Player>>>();
    private Animation hideAnimation;
    private Animation showAnimation;
    //保存当前赛程点击的组
    private int currentClickStageGroupId = -1;
    /**
     * bigGroupName and smallGroup are parsed from the tapped cell's tag and locate the player list
     * to update after an assignment.
     */
    private String bigGroupName;
    private int smallGroup;
    /**
     * The previously highlighted scorer cell, reset to the light colour when another cell is
     * tapped or the menu closes.
     */
    private View lastView;

    private ListView lv;
    private MyScorerAdapter adapter;
    private int matchId;
    private String matchName;
    //记录删除记分员的位置
    private int removePosition;
    //赛程
    private SAG_StageList currentStage;
    private List<SAG_ScorerList> scorerLists;
    @Override
    protected void initIntentData(final Bundle bundle) {
    	this.matchId = bundle.getInt("matchId");
    	this.matchName = bundle.getString("matchName");
    	this.currentStage = (SAG_StageList) bundle.getSerializable("sag_StageList");
    	// May be null; then the add button does nothing and the side list stays empty.
    	this.scorerLists = (List<SAG_ScorerList>) bundle.getSerializable("scorerLists");
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.team_match_scorer_setting);
    	setLayout();
    	// init only posts message 3, so sorting and drawing run after onCreate returns, against
    	// the views setLayout has bound.
    	init();
    }

    private void init() {
    	handler.sendEmptyMessage(3);
        
        // Both animations slide the menu horizontally by 100 dip converted to pixels, over 500 ms,
        // playing once.
        int trnslateDistance = dip2px(this, 100);
        hideAnimation = new TranslateAnimation(0.0f, trnslateDistance, 0.0f, 0.0f);
        hideAnimation.setDuration(500);
        hideAnimation.setRepeatCount(0);

        showAnimation = new TranslateAnimation(trnslateDistance, 0.0f, 0.0f, 0.0f);
        showAnimation.setDuration(500);
        showAnimation.setRepeatCount(0);
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 100 dip at density 1.5 gives 150.5, cast
        // to 150.
        return (int) (dipValue * scale + 0.5f);
    }

    private void setLayout() {
        ((Button) findViewById(R.id.bt_result)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("记分权限管理");

        Button bt_menu = (Button) findViewById(R.id.bt_menu);
        bt_menu.setText("记分员");
        bt_menu.setOnClickListener(this);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_scorer_menu = (RelativeLayout) findViewById(R.id.rl_scorer_menu);
        rl_scorer_menu.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.list);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);
        
        // The header holds the clear button and takes list position 0, so item positions are one
        // ahead of adapter indices.
        View headerView = LayoutInflater.from(this).inflate(R.layout.team_match_scorer_list_header, null);
		Button bt_clean = (Button) headerView.findViewById(R.id.bt_clean);
		bt_clean.setText("清空该记分员");
		bt_clean.setOnClickListener(this);
		lv.addHeaderView(headerView);
        adapter = new MyScorerAdapter(this);
        lv.setAdapter(adapter);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // refreshUI shows this text in place of ll_content when map has no groups.
        tv_no_data.setText("还未设置球队及人员对阵,请先设置");
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_result:
			back();
			break;
		case R.id.bt_menu://添加计分员
			// The add screen gets the current list and returns an updated one under request code
			// 1.
			if(scorerLists != null)
			{
				Bundle bundle = new Bundle();
				bundle.putInt("matchId", matchId);
				bundle.putSerializable("scorerLists", (Serializable)scorerLists);
				bundle.putString("matchName", matchName);
				goToOthersForResult(TeamMatchAddScorerActivity.class, bundle,1);
			}
			break;
			//播放动画
		case R.id.tv_scorer:
			// Only cells built by refreshUI carry a tag: big group, small-group index, stage group
			// id and optionally scorer uid joined by underscores, so "A_1_305_12" gives
			// bigGroupName "A", smallGroup 1 and group id 305.
			if(v.getTag() == null)
				return;
			if(lastView != null)
				lastView.setBackgroundColor(Color.parseColor("#C6EBC9"));
			v.setBackgroundColor(Color.parseColor("#52C05E"));
			String temp[] = ((String) v.getTag()).split("_");
			bigGroupName = temp[0];
			smallGroup = Integer.parseInt(temp[1]);
			//当前点击项的组id
			currentClickStageGroupId = Integer.parseInt(temp[2]);
			// The menu slides in only when hidden; tapping another cell while it is open just
			// moves the highlight and the selection.
			if(!rl_scorer_menu.isShown())
			{
				rl_scorer_menu.setVisibility(View.VISIBLE);
				rl_scorer_menu.startAnimation(showAnimation);
			}
			lastView = v;
			
			break;
		case R.id.bt_clean:
			// A fresh SAG_ScorerList is sent as the new scorer; setttingScorer clears the players'
			// scorer text unless that object has alias, phone and a positive uid.
			if(currentClickStageGroupId != -1)
			{
				//清空当前组的记分员
				SAG_ScorerList sag_ScorerList = new SAG_ScorerList();
				setttingScorer(sag_ScorerList);
			}
			break;
		case R.id.rl_scorer_menu:
			// Tapping the open menu closes it, but the selected group id stays set.
			if(rl_scorer_menu.isShown())
			{
				rl_scorer_menu.startAnimation(hideAnimation);
				rl_scorer_menu.setVisibility(View.GONE);
				if(lastView != null)
					lastView.setBackgroundColor(Color.parseColor("#C6EBC9"));
			}
			break;
		default:
			break;
		}

	}
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode,final Bundle data) {
	     switch (requestCode) {
	         case 1://添加记分员
	        	 if (data != null) {
	        		 List<SAG_ScorerList> scorerList = (List<SAG_ScorerList>) data.getSerializable("scorerList");
	        		 boolean isRefresh = data.getBoolean("isRefresh");
	        		 // The returned list replaces scorerLists and the adapter data only when the
	        		 // caller flagged a refresh and the list is non-empty; otherwise the old list
	        		 // stays.
	        		 if(isRefresh && scorerList != null && scorerList.size() > 0)
	        		 {
	        			 scorerLists = scorerList;
	        			 adapter.setDatas(scorerList);
	        		 }
	        	 }
	             break;
	     }
	 }
    /**
     * 数据整理
     */
    private void sortData() {
    	// Appends to map without clearing it; it is triggered only by message 3, posted once from
    	// init.
    	if(currentStage != null && currentStage.smGroups != null && currentStage.smGroups.size() > 0)
    	{
    		for(SAG_Group sag_Group : currentStage.smGroups)
        	{
    			// Groups without a name are left out of map, so they never get a row.
    			if(StringUtil.isNotNull(sag_Group.sGName))
    			{
        			List<SAG_Player> playerList = new ArrayList<SAG_Player>() ;
        			if(sag_Group.sGPlayers != null && sag_Group.sGPlayers.size() > 0)
        			{
        				for(SAG_Player sag_Player : sag_Group.sGPlayers)
        				{
        					// A player's scorer string is stamped only when the group already has
        					// alias, phone and a positive uid, in the form uid_phone_alias, such
        					// as "12_555_Li".
        					if (StringUtil.isNotNull(sag_Group.scorerAlias)
									&& StringUtil.isNotNull(sag_Group.scorerCPhone)
									&& sag_Group.scorerUid > 0) 
							{
										// 如果scorer已有值,则说明此组已存在记分员
										sag_Player.scorer = Integer.toString(sag_Group.scorerUid)
												+ "_" + sag_Group.scorerCPhone + "_"
												+ sag_Group.scorerAlias;
							}
							sag_Player.stageGroupId = sag_Group.stageGroupId;
							playerList.add(sag_Player);
        				}
        			}
        			// The key is the group name's first character, so groups "A1" and "A2" share
        			// key "A" and become small groups 0 and 1 in order of appearance.
        			String initial = sag_Group.sGName.substring(0, 1);
        			if(map.containsKey(initial))
        			{
        				List<List<SAG_Player>> list = map.get(initial);
        				list.add(playerList);
        				map.put(initial, list);
        			}
        			else
        			{
        				List<List<SAG_Player>> list = new ArrayList<List<SAG_Player>>() ;
        				list.add(playerList);
        				map.put(initial, list);
        			}
    			}
    			else
    			{
    				// An unnamed group is skipped, and later groups are still added.
    				continue;
    			}
        	}
    	}
    	
        // Message 4 redraws and message 5 loads the scorer side list from scorerLists.
        handler.sendEmptyMessage(4);
        handler.sendEmptyMessage(5);
    }

    /**
     * 刷新界面
     */
    @SuppressWarnings("deprecation")
	private void refreshUI() {
        // Rebuilds the whole content area from map each time; big groups appear in HashMap
        // iteration order, not sorted by key.
        if (map.size() > 0) {
            ll_content.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            ll_content.removeAllViews();
            int i = 0;
            for (Entry<String, List<List<SAG_Player>>> groupItem : map.entrySet()) {
                List<List<SAG_Player>> list = groupItem.getValue();
                View itemView = LayoutInflater.from(this).inflate(R.layout.team_match_scorer_item_title, null);
                View splitLines = itemView.findViewById(R.id.split_lines);
                TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                LinearLayout ll_item_content = (LinearLayout) itemView.findViewById(R.id.ll_item_content);

                // The divider shows above every big group except the first one drawn.
                if (i != 0)
                    splitLines.setVisibility(View.VISIBLE);

                if (list != null && list.size() > 0) {
                    StringBuilder title = new StringBuilder("");
                    // The title comes from the first small group only: players 0 and 2 supply the
                    // team abbreviations, giving "T1 VS T2".
                    for (int m = 0; m < list.size(); m++) {
                        List<SAG_Player> childItemList = list.get(m);
                        // Empty small groups get no row, but m still counts them, so the tag's
                        // index matches the position in map's inner list.
                        if (childItemList != null && childItemList.size() > 0) {
                            View childView = LayoutInflater.from(this).inflate(R.layout.team_match_scorer_item, null);
                            TextView tv_scorer = (TextView) childView.findViewById(R.id.tv_scorer);

                            TextView tv_1 = (TextView) childView.findViewById(R.id.tv_1);
                            TextView tv_2 = (TextView) childView.findViewById(R.id.tv_2);
                            TextView tv_3 = (TextView) childView.findViewById(R.id.tv_3);
                            TextView tv_4 = (TextView) childView.findViewById(R.id.tv_4);

                            int j = 0;
                            for (SAG_Player sag_Player : childItemList) {
                                // Players fill the four name cells by position and any beyond the
                                // fourth are not shown; the scorer cell is set from the first
                                // player only, since all players of a group carry the same scorer
                                // string.
                                switch (j) {
                                    case 0:
                                        if (StringUtil.isNotNull(sag_Player.scorer)){
                                            // temp[2] is the alias part of uid_phone_alias;
                                            // temp[0], the uid, is appended to the tag.
                                            String temp[] = sag_Player.scorer.split("_");
                                            tv_scorer.setTag(new StringBuilder().append(groupItem.getKey()).append("_").append(m).append("_").append(sag_Player.stageGroupId).append("_").append(temp[0]).toString());
                                            tv_scorer.setText(temp[2]);
                                        }
                                        else {
                                            tv_scorer.setTag(new StringBuilder().append(groupItem.getKey()).append("_").append(m).append("_").append(sag_Player.stageGroupId).toString());
                                            // "--" marks a group without a scorer, and its tag has
                                            // only three parts.
                                            tv_scorer.setText("--");
                                        }
                                        tv_scorer.setOnClickListener(this);
                                        if (m == 0)
                                            title.append(new StringBuilder().append(sag_Player.teamAbbrNm).append(" VS ").toString());

                                        tv_1.setText(String.valueOf(sag_Player.name));
                                        break;
                                    case 1:
                                        tv_2.setText(String.valueOf(sag_Player.name));
                                        break;
                                    case 2:
                                        if (m == 0)
                                            title.append(sag_Player.teamAbbrNm);
                                        tv_3.setText(String.valueOf(sag_Player.name));
                                        break;
                                    case 3:
                                        tv_4.setText(String.valueOf(sag_Player.name));
                                        break;
                                }
                                j++;
                            }
                            ll_item_content.addView(childView);
                        }
                    }
                    tv_title.setText(title);
                }
                ll_content.addView(itemView);
                i++;
            }
        } else {
            ll_content.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves the adapter untouched when scorerLists is null or empty, so getCount stays 0 and list
     * taps are ignored.
     */
    private void scorerListMenu() {
        if(scorerLists != null && scorerLists.size() > 0)
        	adapter.setDatas(scorerLists);
    }


	/**
	 * Needs both a loaded scorer list and a selected group; position minus one skips the header
	 * row, and the tapped scorer becomes the selected group's scorer.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//点击记分员 position 从1开始
		if(adapter.getCount() == 0 || currentClickStageGroupId == -1)
			return;
		//当前点击的记分员
		SAG_ScorerList sag_ScorerList = (SAG_ScorerList) adapter.getItem(position-1);
		setttingScorer(sag_ScorerList);
	}
	//为当前某组设置记分员
	
	private void setttingScorer(final SAG_ScorerList sag_ScorerList)
	{
		// Runs the edit request on a worker thread, bracketed by progress messages 1 and 2; the
		// request carries only the selected stage group id and the scorer's uid.
		new Thread()
		{
			public void run() {
				handler.sendEmptyMessage(1);
				DataUtil dataUtil = new DataUtil();
				JasonResult jsonResult = dataUtil.getEditScorer(currentClickStageGroupId, sag_ScorerList.scorerUid, baseParams);
				handler.sendEmptyMessage(2);
				//将原有的map变为更新后的map,为了UI刷新
				if(jsonResult != null && jsonResult.Code == 0)
				{
					// bigGroupName and smallGroup come from the last tapped cell, so "A" and 1
					// pick the second player list under key "A".
					List<List<SAG_Player>> list = map.get(bigGroupName);
					List<SAG_Player> playerList = list.get(smallGroup);
					//当请求成功后才刷新,为空时为清空原有记分员
					boolean isNeedSettting = false;
					// Alias, phone and a positive uid together mean assign; anything less sets
					// each player's scorer to null, so the cell shows "--".
					if(StringUtil.isNotNull(sag_ScorerList.scorerAlias) && StringUtil.isNotNull(sag_ScorerList.scorerCPhone) && sag_ScorerList.scorerUid > 0)
						isNeedSettting = true;
					if(playerList != null && playerList.size() > 0)
					{
						for(int i = 0;i<playerList.size();i++)
						{
							 if(isNeedSettting)
							 {
									String scorer = new StringBuilder().append(sag_ScorerList.scorerUid)
											.append("_").append(sag_ScorerList.scorerCPhone)
											.append("_").append(sag_ScorerList.scorerAlias).toString();
									playerList.get(i).scorer = scorer;
							 }
							 else
							 {
									playerList.get(i).scorer = null;
							 }
						}
						list.set(smallGroup, playerList);
						// Resets the selection so another list tap cannot reassign until a cell is
						// tapped again; message 4 redraws from map.
						currentClickStageGroupId = -1;
						handler.sendEmptyMessage(4);
					}
				}
			};
		}.start();
	}
	/**
	 * 删除记分员
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position is shifted by one for the header row, and the confirmation dialog calls back
		// onClick(Object) to start the removal. Returning true consumes the long press so
		// onItemClick does not also fire.
		if(adapter.getCount() > 0)
		{
			position = position -1;
			//获得删除的记分员位置
			removePosition = position;
			CommonDialog dialog = new CommonDialog(TeamMatchScorerSettingActivity.this, "温馨提示", "确定要删除此记分员吗?", this);
			dialog.show();
		}
		return true;
	}
	/**
	 * 请求提交,删除记分员
	 * @param removePosition 要删除的记分员位置
	 */
	private void requestRemoveScorer(int removePosition)
	{
			// Sends the whole remaining scorer list rather than a single delete: with scorers at
			// 0, 1 and 2 and removePosition 1, the uids of 0 and 2 are sent.
			List<SAG_ScorerList> scorerList = adapter.getDatas();
			final DC_ScorerInfo dc_ScorerInfo = new DC_ScorerInfo();
			dc_ScorerInfo.Pwd = mApplication.update_DC_User.Password;
			dc_ScorerInfo.Uid = mApplication.update_DC_User.CustomerId;
			dc_ScorerInfo.MatchId = matchId;
			List<DC_ScorerList> reqUserList = new ArrayList<DC_ScorerList>();
			//除要删除的位置外,其余记分员加入请求列表
			int i = 0 ;
			for(SAG_ScorerList sag_ScorerList : scorerList)
			{
				if(i != removePosition)
				{
					DC_ScorerList dc_ScorerList = new DC_ScorerList();
					dc_ScorerList.Uid = sag_ScorerList.scorerUid;
					reqUserList.add(dc_ScorerList);
				}
				i++;
			}
			// Removing the last remaining scorer is refused locally with a hint, and no request is
			// made.
			if(reqUserList.size() == 0)
			{
				SingleHintDialog dialog = new SingleHintDialog(TeamMatchScorerSettingActivity.this, "温馨提示", "记分员至少要有一个人");
				dialog.show();
				return;
			}
			else
			{
				dc_ScorerInfo.Scorers = reqUserList;
				postAddScorer(dc_ScorerInfo);
			}
	}
	/**
	 * 提交服务器
	 */
	private void postAddScorer(final DC_ScorerInfo dc_ScorerInfo) {
		// The progress shown here is dismissed by message 2, sent from OnLoadFinish.
		new Thread() {
		
			public void run() {
				handler.sendEmptyMessage(1);
				DataUtil dataUtil = new DataUtil(TeamMatchScorerSettingActivity.this);
				dataUtil.postAddOrEditScorer(dc_ScorerInfo, baseParams);
			};
		}.start();
	}
	/**
	 * Created in a field initializer on the main thread, so worker threads post messages here for
	 * progress and UI work.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				sortData();
				// 整理数据后继续刷新界面
			case 4:
				refreshUI();
				break;
			case 5:
				scorerListMenu();
				break;
			case 7://移除记分员
				// After scorerListMenu or onActivityResult the adapter list is the same object as
				// scorerLists, so this removal also changes the list returned by back; setDatas
				// with the same list just notifies the adapter.
				adapter.getDatas().remove(removePosition);
				adapter.setDatas(adapter.getDatas());
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Caches a row's views on the recycled convertView's tag so getView skips repeated lookups.
	 */
	private static class ViewHolder {
		public TextView tv_item;
		public TextView tv_phoneNumber;
		public View splitLines;
	}

	/**
	 * Shows scorers by alias and phone; setDatas keeps a reference to the caller's list rather
	 * than a copy.
	 */
	private class MyScorerAdapter extends BaseAdapter {
		private Context context;
		private List<SAG_ScorerList> mItems;

		private MyScorerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the listeners' count checks work before any data
			// arrives.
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
			ViewHolder holder;
			SAG_ScorerList item = mItems.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.team_match_set_scorer_menu_item, null);
				holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
				holder.tv_phoneNumber = (TextView) convertView.findViewById(R.id.tv_phoneNumber);
				holder.splitLines = convertView.findViewById(R.id.split_lines);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The divider is hidden under the last row only, and it is set again on every call
			// because a recycled row may have had it hidden.
			if (position == mItems.size() - 1)
				holder.splitLines.setVisibility(View.GONE);
			else
				holder.splitLines.setVisibility(View.VISIBLE);
			if (StringUtil.isNotNull(item.scorerAlias))
				holder.tv_item.setText(String.valueOf(item.scorerAlias));
			else
				holder.tv_item.setText("");

			if (StringUtil.isNotNull(item.scorerCPhone))
				holder.tv_phoneNumber.setText("电话:" + item.scorerCPhone);
			else
				holder.tv_phoneNumber.setText("");
			return convertView;
		}

		public void setDatas(List<SAG_ScorerList> mItems) {
			this.mItems = mItems;
			notifyDataSetChanged();
		}
		public List<SAG_ScorerList> getDatas()
		{
			return mItems;
		}

	}
	/**
	 * The only sender of message 7: the local removal happens only after a Code 0 response, so a
	 * failed request leaves the list unchanged; the id argument is ignored.
	 */
	@Override
	public void OnLoadFinish(String id, JasonResult result) {
		handler.sendEmptyMessage(2);
		if(result != null && result.Code == 0)
		{
			handler.sendEmptyMessage(7);
		}
	}
	@Override
	public void onClick(Object object) {
		// Confirmation from the delete dialog; uses the removePosition stored by the long press.
		requestRemoveScorer(removePosition);
	}
	@Override
	public void onBackPressed() {
		// Hardware back also returns the scorer list instead of simply finishing.
		back();
	}
	private void back()
	{
		// Passes the current scorerLists, including any additions or removals, back under request
		// code 1.
		Bundle bundle = new Bundle();
		bundle.putSerializable("scorerLists", (Serializable) scorerLists);
		backForResult(TeamMatchStageListForSetScorerActivity.class, bundle, 1);
	}
}
