/*
 * Gathers the conditions for a history analysis (the player, then either the latest N rounds, a
 * date range or one course) and opens AdvanceHistoryAnalyzeActivity with them. Before the course
 * list loads, player profile statuses may be refreshed once: a worker thread finds the players to
 * update, the handler shows a dialog, closes it after a delay and starts loader 1, whose result
 * fills the course list in onLoadFinished. A flag in sp skips that refresh on later visits.
 * Picking another player goes through AddOneBuddyActivity and mApplication.friendList, read back
 * in onResume, which reloads the courses.
 */
package com.solrenor.activity.score;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.common.CommonCalendarActivity;
import com.solrenor.activity.manage.AddOneBuddyActivity;
import com.solrenor.adapter.AdvanceAnalyseCourseAdapter;
import com.solrenor.db.ScoreCardProfileUtil;
import com.solrenor.db.ScoreCardRecordUtil;
import com.solrenor.dialog.ScoreCardUpdateProfileStatusDialog;
import com.solrenor.structure.AnalyzeInfo;
import com.solrenor.utils.DateUtil;
import com.solrenor.view.MyListView;

import java.util.List;

public class AnalyseByConditionActivity extends BaseHistoryAnalyzeActivity implements
    RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener{
    private Button btn_back, btn_start; //返回,开始按钮
    //球员,次数,时间,球场
    private RelativeLayout rl_analyse_player,rl_analyse_num,rl_analyse_time,rl_analyse_course,
            rl_start_time,rl_end_time,rl_checked_all; // 开始时间,结束时间,全选
    private TextView tv_analyse_player,tv_start_time,tv_end_time,tv_no_course; //选择球员,开始时间,结束时间,无球场
    private RadioGroup rg_style,rg_num; //分析类型,分析次数
    private CheckBox cb_is_join;
    private MyListView lv_course_name; //球场列表
    /**
     * isStartTime records which date row opened the calendar, so onActivityResult knows which
     * field to fill.
     */
    private boolean isSelectFriend,isStartTime,isCheckedAll = false;
    /**
     * type 0, 1 and 2 match the rb_num, rb_time and rb_course buttons and choose which extras
     * btn_start puts in the bundle.
     */
    private int type = 0,//分析类型
            num = 10, //分析次数
            lastPosition; //上次点击球场位置
    private String numCondition;
    private AdvanceAnalyseCourseAdapter adapter;
    private List<AnalyzeInfo> list;
    private AnalyzeInfo info; //分析数据
    private ScoreCardUpdateProfileStatusDialog dialog;
    /**
     * Set before teardown so that messages posted later by the worker thread are ignored in
     * handleMessage.
     */
    private boolean destroyed = false;
    @Override
    protected void onDestroy() {
        destroyed = true;
        // Passing null drops every pending message, including the delayed message 2.
        handler.removeCallbacksAndMessages(null);
        if(dialog != null) dialog.dismiss();
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyse_by_condition);
        init();
        updateDBForProfileStatus();
        btn_back.setOnClickListener(this);
        btn_start.setOnClickListener(this);
        rl_checked_all.setOnClickListener(this);
        rl_analyse_player.setOnClickListener(this);
        rl_start_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        lv_course_name.setOnItemClickListener(this);
        rg_num.setOnCheckedChangeListener(this);
        rg_style.setOnCheckedChangeListener(this);
    }
    private void init(){
        btn_back = (Button) findViewById(R.id.btn_back);  //返回
        btn_start = (Button) findViewById(R.id.btn_start); //开始分析
        rl_analyse_player = (RelativeLayout) findViewById(R.id.rl_analyse_player); //选择球员
        rl_analyse_num = (RelativeLayout) findViewById(R.id.rl_analyse_num); //选择次数
        rl_analyse_time = (RelativeLayout) findViewById(R.id.rl_analyse_time); //选择时间段
        rl_analyse_course = (RelativeLayout) findViewById(R.id.rl_course); //选择球场
        rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time); //开始时间段
        rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time); //结束时间段
        rl_checked_all = (RelativeLayout) findViewById(R.id.rl_checked_all);
        tv_analyse_player = (TextView) findViewById(R.id.tv_analyse_player);//选择球员
        tv_start_time = (TextView) findViewById(R.id.tv_start_time); //开始时间
        tv_end_time = (TextView) findViewById(R.id.tv_end_time); //结束时间
        rg_style = (RadioGroup) findViewById(R.id.rg_style); //分析类型
        rg_num = (RadioGroup) findViewById(R.id.rg_num); //分析次数
        cb_is_join = (CheckBox) findViewById(R.id.cb_is_join);
        tv_no_course = (TextView) findViewById(R.id.tv_no_course);
        lv_course_name = (MyListView) findViewById(R.id.lv_course_name); //球场列表
        // The current user is the default player until another is picked.
        friendID = mApplication.update_DC_User.CustomerId + "";
        tv_analyse_player.setText(mApplication.update_DC_User.Alias);
        numCondition = getString(R.string.analyse_near_10);
        //默认时间:一年前至今天
        String today = DateUtil.getDate_yyyy_MM_dd();
        tv_end_time.setText(today);
        // The start date is built by lowering the year in the yyyy-MM-dd text. A leap day becomes
        // February 28 of the previous year.
        String[] date = today.split("-");
        // Only the year number changes; the month and day text keep their zero padding from the
        // split.
        int year = Integer.valueOf(date[0]) - 1;
        String day = date[1].equals("02") && date[2].equals("29") ? "28" : date[2];
        tv_start_time.setText(year + "-" + date[1] + "-" + day);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after the picker was opened, exactly one friend came back and that friend
        // differs from the current one; friendList was cleared before opening the picker, so an
        // old selection cannot match here.
        if(isSelectFriend && mApplication.friendList != null && mApplication.friendList.size() == 1
                  && !mApplication.friendList.get(0).BuddyID.equals(friendID)){
            tv_analyse_player.setText(mApplication.friendList.get(0).Name);
            friendID = mApplication.friendList.get(0).BuddyID;
            //重新加载数据
            getSupportLoaderManager().restartLoader(1, null, this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_analyse_player:
                isSelectFriend = true;
                mApplication.friendList = null;
                goToOthers(AddOneBuddyActivity.class);
                break;
            case R.id.btn_start:
                Bundle bundle = new Bundle();
                bundle.putString("friendID",friendID);
                bundle.putString("friendName",tv_analyse_player.getText().toString());
                bundle.putInt("type",type);
                // The join checkbox is read at tap time, so toggles made through rl_checked_all
                // are included.
                isCheckedAll = cb_is_join.isChecked();
                bundle.putBoolean("isCheckedAll",isCheckedAll);
                if(type == 0){
                    bundle.putInt("num",num);
                    bundle.putString("numCondition",numCondition);
                } else if(type == 1){
                    String startTime = tv_start_time.getText().toString();
                    String endTime = tv_end_time.getText().toString();
                    bundle.putString("startTime",startTime);
                    bundle.putString("endTime",endTime);
                } else if(type == 2){
                    // With no course loaded, break leaves the switch before goToOthers, so the tap
                    // does nothing.
                    if(info == null) break;
                    // The chosen course travels through mApplication.mAnalyzeInfo, not through the
                    // bundle.
                    mApplication.mAnalyzeInfo = info;
                }
                goToOthers(AdvanceHistoryAnalyzeActivity.class,bundle);
                break;
            case R.id.rl_checked_all:
                cb_is_join.setChecked(cb_is_join.isChecked() ? false : true);
                break;
            case R.id.rl_start_time:
                isStartTime = true;
                // The start-date picker gets no startDate key, while the end-date picker gets the
                // current start date under that key; both get the same endDate and the current
                // text as selectTime, and both use request code 2.
                goToSetDate(isStartTime,"",tv_start_time.getText().toString());
                break;
            case R.id.rl_end_time:
                isStartTime = false;
                goToSetDate(isStartTime,tv_start_time.getText().toString(),tv_end_time.getText().toString());
                break;
        }
    }
    @Override
    public void onLoadFinished(Loader<List<AnalyzeInfo>> loader, List<AnalyzeInfo> data) {
        list = data;
        // Every load resets the selection to the first course, which is checked and kept in info.
        lastPosition = 0;
        if(list != null && list.size() > 0){
            tv_no_course.setVisibility(View.GONE);
            list.get(lastPosition).isChecked = true;
            info = list.get(lastPosition);
        } else {
            tv_no_course.setVisibility(View.VISIBLE);
            info = null;
        }
        // The adapter is rebuilt even when the list is null or empty.
        adapter = new AdvanceAnalyseCourseAdapter(this,list);
        lv_course_name.setAdapter(adapter);
        super.onLoadFinished(loader, data);
    }
    private void goToSetDate(boolean isStartTime,String time,String selectTime){
        Bundle bundle = new Bundle();
        if(!isStartTime) bundle.putString("startDate",time);
        bundle.putString("endDate", DateUtil.getLimitStartDate());
        bundle.putString("className",this.getClass().getName());
        bundle.putString("selectTime", selectTime);
        goToOthersForResult(CommonCalendarActivity.class, bundle, 2);
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Bundle data) {
        // Only request code 2 with result code 1 fills a date; isStartTime, set before the
        // calendar opened, picks the field.
        if(requestCode == 2 && resultCode == 1){
            if(data != null){
                if(isStartTime){
                    tv_start_time.setText(data.getString("date"));
                }else{
                    tv_end_time.setText(data.getString("date"));
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener, so one switch handles the type buttons and the
        // count buttons.
        switch (checkedId){
            case R.id.rb_num:
                type = 0;
                rl_analyse_num.setVisibility(View.VISIBLE);
                rl_analyse_time.setVisibility(View.GONE);
                rl_analyse_course.setVisibility(View.GONE);
                break;
            case R.id.rb_time:
                type = 1;
                rl_analyse_num.setVisibility(View.GONE);
                rl_analyse_course.setVisibility(View.GONE);
                rl_analyse_time.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_course:
                type = 2;
                rl_analyse_course.setVisibility(View.VISIBLE);
                rl_analyse_num.setVisibility(View.GONE);
                rl_analyse_time.setVisibility(View.GONE);
                break;
            case R.id.rb_10:
                num = 10;
                numCondition = getString(R.string.analyse_near_10);
                break;
            case R.id.rb_30:
                num = 30;
                numCondition = getString(R.string.analyse_near_30);
                break;
            case R.id.rb_50:
                num = 50;
                numCondition = getString(R.string.analyse_near_50);
                break;
            case R.id.rb_all:
                // The all option sends 10000 as the count, together with the analyse_near_all
                // text.
                num = 10000;
                numCondition = getString(R.string.analyse_near_all);
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unchecks the previous row before moving lastPosition; the tapped row is then checked and
        // its info kept for btn_start.
        if(lastPosition != position){
            list.get(lastPosition).isChecked = false;
             lastPosition = position;
        }
        list.get(position).isChecked = true;
        info = list.get(position);
        adapter.notifyDataSetChanged();
    }
    /**
     * Created on the main thread, so messages sent from the worker thread run their dialog and
     * loader work there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(destroyed) return;
            switch (msg.what){
                case 1://显示更新提示
                    // Message 1 stores the dialog in a field so that message 2 can dismiss it.
                    dialog = new ScoreCardUpdateProfileStatusDialog(AnalyseByConditionActivity.this);
                    dialog.showDialog();
                    break;
                case 2:
                    // Message 2 is always sent after message 1 by the same thread, so dialog is
                    // set by the time it runs.
                    dialog.dismiss();
                    handler.sendEmptyMessage(3);
                    break;
                case 3:
                    getSupportLoaderManager().initLoader(1, null, AnalyseByConditionActivity.this);
                    break;
            }
        }
    };
    public void updateDBForProfileStatus() {
        // Once this flag is true, later visits skip the refresh and go straight to loading the
        // courses.
        boolean isSCProfileStatus = sp.getBoolean("isScordCardProfileStatus", false);
        if(isSCProfileStatus){
            handler.sendEmptyMessage(3);
        }else{
            //更新Profile状态
            new Thread() {
                @Override
                public void run() {
                    ScoreCardProfileUtil scoreCardProfileUtil = new ScoreCardProfileUtil(AnalyseByConditionActivity.this);
                    //需要更新的用户ID
                    List<Integer> list = scoreCardProfileUtil.queryProfileStatus();
                    if (list != null && list.size() > 0) {
                        // The dialog message is queued first, the statuses are updated on the
                        // worker thread, and message 2 is delayed 1500 ms so the dialog stays up
                        // at least that long after the update ends.
                        handler.sendEmptyMessage(1);
                        updateProfileStatus(list);
                        handler.sendEmptyMessageDelayed(2,1500);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    // The flag is written in both branches, so the refresh runs at most once even
                    // when no player needed it.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isScordCardProfileStatus",true);
                    editor.commit();
                }
            }.start();
        }
    }
    /**
     * For each listed player, sets profile status 1 if any of that player's records has score 0,
     * otherwise 2; for example scores 72, 0 and 85 give 1, while 72 and 85 give 2.
     */
    public void updateProfileStatus(List<Integer> list) {
        ScoreCardRecordUtil scoreCardRecordUtil = new ScoreCardRecordUtil(this);
        ScoreCardProfileUtil scoreCardProfileUtil = new ScoreCardProfileUtil(this);
        for (int i = 0; i < list.size(); i++) {
            int playerID = list.get(i);
            List<Integer> scoreList =
                    scoreCardRecordUtil.queryScoreFromScoreCardRecordByPlayer(playerID);
            // Players with no records keep their current status.
            if(scoreList != null && scoreList.size() > 0){
                //含有0分记录时状态为1,否则为2
                if (scoreList.contains(0)) {
                    scoreCardProfileUtil.updateProfileStatus(1, playerID);
                } else {
                    scoreCardProfileUtil.updateProfileStatus(2, playerID);
                }
            }
        }
    }
}
