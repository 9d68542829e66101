/*
 * Lets the user choose which teams take part in a match stage. Rows come either from matchTeams
 * passed in, copied into MatchTeamLists, or from DataUtil on a background thread that reports
 * through handler. fill marks the mustHaveTeams rows as chosen. Tapping a row toggles it and adds
 * or removes a DC_ET_Team in selectedList. The footer button sends that selection to the virtual
 * team screen, and the list returned from it replaces selectedList and updates row flags. Both
 * confirm and back return selectedList as "selectTeams" to the new stage screen.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.TeamMatchSelectTeamsAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.DC_ET_Team;
import com.solrenor.structure.MS_MTeam;
import com.solrenor.structure.MatchTeamLists;
import com.solrenor.utils.DataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeamMatchSelectTeamsActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private List<MatchTeamLists> list;
    private List<MS_MTeam> matchTeams;
    private ListView listView;
    private View footerView;
    private TeamMatchSelectTeamsAdapter adapter;
    /**
     * vTCount of 2 removes the footer button for choosing virtual teams.
     */
    private int matchId,vTCount;
    private TextView tv_no_data;
    /**
     * selectedList holds the teams returned to the caller; mustHaveTeams are pre-chosen in fill.
     */
    private List<DC_ET_Team> selectedList,mustHaveTeams;
    
    @Override
    protected void initIntentData(Bundle bundle)
    {
        matchId = bundle.getInt("matchId");
        mustHaveTeams = (List<DC_ET_Team>) bundle.getSerializable("mustHaveTeams");
        matchTeams = (List<MS_MTeam>) bundle.getSerializable("matchTeams");
        vTCount = bundle.getInt("VTCount");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_match_select_teams);
        // setLayout must run before init, which uses listView, and init before loading, since fill
        // needs selectedList and adapter.
        setLayout();
        init();
        if(matchTeams != null && matchTeams.size() > 0)//已有参赛球队，直接使用
        {
            initData();
        }
        else//尚未有球队，需要从接口中获取球队
        {
            requestData();
        }
    }
    
    private void initData()
    {
        // Copies only identity, name and logo fields, so every row starts unselected until fill
        // applies mustHaveTeams.
        list = new ArrayList<MatchTeamLists>();
        MS_MTeam item;
        MatchTeamLists l;
        for(int i = 0 ; i < matchTeams.size(); i++)
        {
            item = matchTeams.get(i);
            l = new MatchTeamLists();
            l.teamId = item.teamId;
            l.teamName = item.teamName;
            l.brevTeamName = item.brevTeamName;
            l.matchTeamId = item.matchTeamId;
            l.logoId = item.logoId;
            list.add(l);
        }
       fill();
    }

    private void init()
    {
        selectedList = new ArrayList<DC_ET_Team>();
        adapter = new TeamMatchSelectTeamsAdapter(TeamMatchSelectTeamsActivity.this);
        if(vTCount != 2)//二人赛时不提供弃权功能
        {
            footerView = LayoutInflater.from(this).inflate(R.layout.team_match_select_team_footer, null);
            Button bt_set_vt = (Button)footerView.findViewById(R.id.bt_set_vt);
            bt_set_vt.setText("设置弃权球队");
            bt_set_vt.setOnClickListener(this);
            listView.addFooterView(footerView);
            // Footer stays hidden until fill finds at least one team.
            footerView.setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
    }

    private void setLayout()
    {
        ((TextView)findViewById(R.id.tv_orderyard_title)).setText("选择参赛球队");
        tv_no_data = (TextView)findViewById(R.id.tv_no_data);
        Button bt_sure = (Button)findViewById(R.id.ib_result);
        bt_sure.setText("确定");
        bt_sure.setOnClickListener(this);
        listView = (ListView)findViewById(R.id.list);
        listView.setOnItemClickListener(this);
    
    }

    @Override
    public void onClick(View v)
    {
        
        switch (v.getId())
        {
            case R.id.ib_result:
            {
                // Returns the current selection, possibly empty, without any check.
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectTeams", (Serializable) selectedList);
                backForResult(TeamMatchNewStageActivity.class, bundle, 1);
            }
                break;
            case R.id.bt_set_vt:
            {
                // The virtual team screen is only opened once at least one team is chosen.
                if(selectedList == null || selectedList.size() == 0)
                {
                    String msg = "本功能为参赛球队中有球队弃权的情况下，能顺利进行比赛服务的；请先选择本赛程参赛球队，后选择弃权球队！";
                    SingleHintDialog dialog = new SingleHintDialog(TeamMatchSelectTeamsActivity.this,"温馨提示",msg);
                    dialog.show();
                    return ;
                }
                else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selectedList", (Serializable) selectedList);
                    bundle.putInt("vTCount", vTCount);
                    goToOthersForResult(TeamMatchVirtualTeamActivity.class, bundle, 1);
                }
            }
                break;

        }
    
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The footer is added after the team rows, so its position is list.size() and it has no
        // team.
        if(position >= list.size())//页脚行不对应球队
        {
            return;
        }
        MatchTeamLists item = list.get(position);
        if(item!= null)
        {
            if(item.isSelected)//现在选中的球队要反过来取消
            {
               int matchTeamId = item.matchTeamId;
               DC_ET_Team l;
               // Finds the chosen entry by matchTeamId and clears the row's selection and vtFlag.
               for(Iterator<DC_ET_Team> it = selectedList.iterator(); it.hasNext();)
               {
                    l = it.next();
                    if(l.MatchTeamId == matchTeamId)
                    {
                        selectedList.remove(l);
                        list.get(position).isSelected = false;
                        list.get(position).vtFlag = false;
                        // Leaving the loop right after removing directly from the list keeps the
                        // iterator from being advanced past a modification, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
               }
            }
            else
            {
                DC_ET_Team ml = new DC_ET_Team();
                ml.TeamId = item.teamId;
                ml.MatchTeamId = item.matchTeamId;
                // TeamName takes the short name and TeamName2 the full name.
                ml.TeamName = item.brevTeamName;
                ml.LogoId = item.logoId;
                ml.TeamName2 = item.teamName;
                selectedList.add(ml);
                list.get(position).isSelected = true;
            }
            adapter.setDatas(list);
        }
    }
    private void requestData()
    {
        // Sends message 1 (show progress) before the fetch and 2 (hide) after, then 3 to fill the
        // list or 4 to show the empty text when the fetch yields no teams.
        new Thread(){public void run(){
        DataUtil dataUtil = new DataUtil();
        handler.sendEmptyMessage(1);
        // list is assigned on this worker thread and read by fill on the main thread after message
        // 3.
        list = dataUtil.getAllTeamForStage(matchId, baseParams);
        handler.sendEmptyMessage(2);
        if(list != null && list.size() > 0)    
        {
            handler.sendEmptyMessage(3);
        }
        else{
            handler.sendEmptyMessage(4);
        }
    }}.start();}
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case 1:
                    mMyProgressBar.show("");
                    break;
                case 2:
                    mMyProgressBar.dismiss();
                    break;
                case 3:
                    fill();
                    break;
                case 4:
                    listView.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                    break;
            
            }
        }
    
    };
    private void fill()
    {
        listView.setVisibility(View.VISIBLE);
        tv_no_data.setVisibility(View.GONE);
        if(mustHaveTeams != null && mustHaveTeams.size() > 0 )
        {
            for(int i = 0; i < mustHaveTeams.size(); i++)
            {
                for(int j = 0 ; j < list.size() ; j++)
                {
                    // mustHaveTeams are matched to rows by MatchTeamId; each match gets the row's
                    // logo and full name, is added to selectedList and keeps its VTFlag on the
                    // row.
                    if(mustHaveTeams.get(i).MatchTeamId == list.get(j).matchTeamId)
                    {
                        mustHaveTeams.get(i).LogoId = list.get(j).logoId;
                        mustHaveTeams.get(i).TeamName2 = list.get(j).teamName;
                        selectedList.add(mustHaveTeams.get(i));
                        list.get(j).isSelected = true;
                        list.get(j).vtFlag = mustHaveTeams.get(i).VTFlag;
                    }
                }
            }
        }
        adapter.setDatas(list);
        // Footer exists only when vTCount is not 2 and is shown only when there are teams.
        if(list != null && list.size() > 0 && footerView != null)
        {
            footerView.setVisibility(View.VISIBLE);
        }
    
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data)
    {
        List<DC_ET_Team> virtualStatusList;
        switch(requestCode)
        {
            case 1:
                if(data != null )
                {
                    virtualStatusList = (List<DC_ET_Team>) data.getSerializable("selectedList");
                    // A non-empty returned list replaces selectedList, and its VTFlag values are
                    // copied onto rows matched by TeamId; an empty or missing list leaves
                    // everything unchanged.
                    if(virtualStatusList != null && virtualStatusList.size() > 0)
                    {
                        selectedList = virtualStatusList;
                        List<MatchTeamLists> matchTeamLists = adapter.getDatas();
                        if(matchTeamLists != null && matchTeamLists.size() > 0)
                        {
                            for(int i = 0 ; i < virtualStatusList.size();i++)
                            {
                                for(int j = 0 ;j < matchTeamLists.size() ; j++)
                                {
                                    if(virtualStatusList.get(i).TeamId == matchTeamLists.get(j).teamId)
                                    {
                                        matchTeamLists.get(j).vtFlag = virtualStatusList.get(i).VTFlag;
                                    }
                                }
                            }
                            adapter.setDatas(matchTeamLists);
                        }
                    }
                }
                break;
        }
    
    
    }
    @Override
    public void onBackPressed()
    {
        // Back returns the selection just like the confirm button, so leaving this way keeps the
        // chosen teams.
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectTeams", (Serializable) selectedList);
        backForResult(TeamMatchNewStageActivity.class, bundle, 1);
    };

}
