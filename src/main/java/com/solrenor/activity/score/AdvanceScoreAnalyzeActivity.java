/*
 * Shows the advanced score analysis for one round of up to four players and ranks them. The
 * inherited setDatas is extended here to fill each player's summary texts from the final entry of
 * their list. It also builds one score-breakdown bar view and one putts bar view per player and
 * orders a DataInfo array to produce the rank labels. Only the view of the player checked in the
 * radio group is handed to the two ViewPagers, and checking another player swaps it in. Click
 * handlers switch the score display mode, open the editing, record and remark screens, and call
 * setDatas again where the shown figures must be rebuilt.
 */
package com.solrenor.activity.score;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.ViewPagerAdapter;
import com.solrenor.dialog.AdvanceScoreInputDialog;
import com.solrenor.structure.DataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级版 分析
 */
public class AdvanceScoreAnalyzeActivity extends ScoreAnalyzeActivity implements OnDrawerOpenListener,OnDrawerCloseListener,OnCheckedChangeListener{
    
    /**
     * Each pager only ever holds one page, the view of the currently selected player, wrapped in a
     * new ViewPagerAdapter.
     */
    private ViewPager vp_score,vp_putts;
    private ImageView iv_score_share;
    private ImageView iv_alter_by_norm;
    private ImageView iv_alter_by_fast;
    private ImageView iv_look_others;
    private ImageView iv_reset_courts;
    private ImageView iv_update_coursefairway;
    
    private LinearLayout ll_mode;
    private TextView tv_mode;
    private TextView tv_total_or_add;
    /**
     * Labels read from a string array and indexed by typeIndex, which takes the values 1 and 4
     * here, so the array needs at least five entries; left null in three-dot mode.
     */
    private String[] modes;

    private RelativeLayout rl_player_2,rl_player_3,rl_player_4;
    private TextView tv_title_prompt;
    private TextView tv_third;
    private TextView tv_remark;
    private TextView tv_score_1;
    private TextView tv_punalty_1;
    private TextView tv_putts_1;
    
    private TextView tv_score_2;
    private TextView tv_punalty_2;
    private TextView tv_putts_2;
    
    private TextView tv_score_3;
    private TextView tv_punalty_3;
    private TextView tv_putts_3;
    
    private TextView tv_score_4;
    private TextView tv_punalty_4;
    private TextView tv_putts_4;
    
    private TextView score_ranking_1,score_ranking_2,score_ranking_3,score_ranking_4;
    /**
     * Per-player arrays built in init so setDatas can address player i's widgets by index instead
     * of by field name.
     */
    private TextView[] tv_punaltys;
    private TextView[] tv_puttss;
    
    private SlidingDrawer sd_drawer;
    private ImageView iv_sd_icon_1,iv_sd_icon_2;
    private TextView tv_score_player;
    private TextView tv_putts_player;
    
    /**
     * Index into the per-player lists of the player whose bars are shown; starts at 0 and is
     * changed only by onCheckedChanged.
     */
    private int playerIndex;
    private List<View> scoreViewList;
    private List<View> puttsViewList;
    /**
     * One entry per player holding its original position and ranking value; setAwards reorders it
     * so index 0 is first place.
     */
    private DataInfo[] awards;
    
    /**
     * Ensures the sliding drawer is toggled open only on the first setDatas call, not on the
     * reloads triggered by mode switches or edits.
     */
    private boolean isFirst = true;
    
    private RadioGroup rg_players;
    private RadioButton rb_player_1,rb_player_2,rb_player_3,rb_player_4;
    private TextView tv_1,tv_2,tv_3,tv_4;
    private RadioButton[] rb_players;
    private TextView[] tvs;
    private TextView[] tv_scores;
    /**
     * Holds the rows of players 2 to 4 only, so player i's row is at rl_players[i-1]; player 1's
     * row is not in it.
     */
    private RelativeLayout[] rl_players;
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.advance_score_analyse);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The inherited setup runs first, and the views are bound by init afterwards, before any
        // listener is attached below.
        super.onCreate(savedInstanceState);
        init();
        if (mCanModify) {
            btn_score_over.setVisibility(View.GONE);
        }
        // Saving is turned off because each pager's single page is rebuilt from the current
        // player, so restoring a saved page state is not wanted.
        vp_score.setSaveEnabled(false);
        vp_putts.setSaveEnabled(false);
        rg_players.setOnCheckedChangeListener(this);
        sd_drawer.setOnDrawerOpenListener(this);
        sd_drawer.setOnDrawerCloseListener(this);
        
        iv_score_share.setOnClickListener(this);
        
        // Three-dot rounds show points in the third column and have no display-mode switch, so the
        // mode row and the standard edit button are hidden.
        if (isThreeDot) {
            tv_third.setTextColor(Color.BLACK);
            tv_third.setText(R.string.score_pointer);
            iv_alter_by_norm.setVisibility(View.GONE);
            tv_title_prompt.setVisibility(View.VISIBLE);
            //模式切换布局隐藏
            ll_mode.setVisibility(View.GONE);
        } else {
            modes = getResources().getStringArray(R.array.score_key_record_style);
            // The saved display mode defaults to 1, the total mode; any other stored value is
            // treated as the cumulative mode by the branches below and in setDatas.
            typeIndex = sp.getInt("showType",1);
            if (typeIndex == 1) {
                tv_total_or_add.setText(getString(R.string.score_total_hint));
            } else {
                tv_total_or_add.setText(getString(R.string.score_add_hint));
            }
            tv_mode.setText(modes[typeIndex]);
            iv_alter_by_norm.setOnClickListener(this);
        }
        ll_mode.setOnClickListener(this);
        iv_alter_by_fast.setOnClickListener(this);
        iv_look_others.setOnClickListener(this);
        // Custom rounds cannot reset their courts, so the button is hidden instead of being wired.
        if (isCustom) iv_reset_courts.setVisibility(View.GONE);
        else iv_reset_courts.setOnClickListener(this);
        
        iv_expand.setOnClickListener(this);
        iv_shrink_big.setOnClickListener(this);
        
        //设置比赛信息
        tv_course_name.setText(courseName);
        // Appends the play-style label to the date; a playStyle outside 0 to 4 leaves the date
        // text as it was.
        switch (playStyle) {
            case 0:
                tv_record_date.setText(playDate+"\r\t"+getString(R.string.score_play_by_pole));
                break;
            case 1:
                tv_record_date.setText(playDate+"\r\t"+getString(R.string.score_play_by_hole)+"("+getString(R.string.score_play_by_hole_2)+")");
                break;
            case 2:
                tv_record_date.setText(playDate+"\r\t"+getString(R.string.score_play_by_hole)+"("+getString(R.string.score_play_by_hole_4_1)+")");
                break;
            case 3:
                tv_record_date.setText(playDate+"\r\t"+getString(R.string.score_play_by_hole)+"("+getString(R.string.score_play_by_hole_4_2)+")");
                break;
            case 4:
                tv_record_date.setText(playDate+"\r\t"+getString(R.string.score_play_by_three_dot));
                break;
        }
        tv_remark.setText(getString(R.string.remark)+"："+remark);
        tv_remark.setOnClickListener(this);
        
        // Both drawer headers start on player 1, matching the playerIndex default of 0.
        tv_score_player.setText(mPlayer[0]);
        tv_putts_player.setText(mPlayer[0]);
    }

    /**
     * Binds every widget and groups the per-player ones into arrays indexed by player, the order
     * setDatas and onCheckedChanged depend on.
     */
    private void init() {
        vp_score = (ViewPager)findViewById(R.id.vp_score);
        vp_putts = (ViewPager)findViewById(R.id.vp_putts);
        iv_score_share = (ImageView)findViewById(R.id.iv_score_share);
        iv_alter_by_norm = (ImageView)findViewById(R.id.iv_alter_by_norm);
        iv_alter_by_fast= (ImageView)findViewById(R.id.iv_alter_by_fast);
        iv_look_others= (ImageView)findViewById(R.id.iv_look_others);
        iv_reset_courts= (ImageView)findViewById(R.id.iv_reset_courts);
        iv_update_coursefairway = (ImageView)findViewById(R.id.iv_update_coursefairway);
        ll_mode = (LinearLayout)findViewById(R.id.ll_mode);
        tv_mode = (TextView)findViewById(R.id.tv_mode);
        tv_total_or_add = (TextView)findViewById(R.id.tv_total_or_add);
        rl_player_2 = (RelativeLayout)findViewById(R.id.rl_player_2);
        rl_player_3 = (RelativeLayout)findViewById(R.id.rl_player_3);
        rl_player_4 = (RelativeLayout)findViewById(R.id.rl_player_4);
        tv_title_prompt = (TextView)findViewById(R.id.tv_title_prompt);
        tv_third = (TextView)findViewById(R.id.tv_third);
        tv_score_1 = (TextView)findViewById(R.id.tv_score_1);
        tv_punalty_1 = (TextView)findViewById(R.id.tv_punalty_1);
        tv_putts_1 = (TextView)findViewById(R.id.tv_putts_1);
        tv_score_2 = (TextView)findViewById(R.id.tv_score_2);
        tv_putts_2 = (TextView)findViewById(R.id.tv_putts_2);
        tv_punalty_2 = (TextView)findViewById(R.id.tv_punalty_2);
        tv_score_3 = (TextView)findViewById(R.id.tv_score_3);
        tv_punalty_3 = (TextView)findViewById(R.id.tv_punalty_3);
        tv_putts_3 = (TextView)findViewById(R.id.tv_putts_3);
        tv_score_4 = (TextView)findViewById(R.id.tv_score_4);
        tv_punalty_4 = (TextView)findViewById(R.id.tv_punalty_4);
        tv_putts_4 = (TextView)findViewById(R.id.tv_putts_4);
        score_ranking_1 = (TextView)findViewById(R.id.score_ranking_1);
        score_ranking_2 = (TextView)findViewById(R.id.score_ranking_2);
        score_ranking_3 = (TextView)findViewById(R.id.score_ranking_3);
        score_ranking_4 = (TextView)findViewById(R.id.score_ranking_4);
        sd_drawer = (SlidingDrawer)findViewById(R.id.sd_drawer);
        iv_sd_icon_1 = (ImageView)findViewById(R.id.iv_sd_icon_1);
        iv_sd_icon_2 = (ImageView)findViewById(R.id.iv_sd_icon_2);
        tv_score_player = (TextView)findViewById(R.id.tv_score_player);
        tv_putts_player = (TextView)findViewById(R.id.tv_putts_player);
        tv_course_name = (TextView)findViewById(R.id.tv_course_name);
        tv_record_date = (TextView)findViewById(R.id.tv_record_date);
        tv_remark = (TextView)findViewById(R.id.tv_remark);
        iv_expand = (ImageView)findViewById(R.id.iv_expand);
        iv_shrink_big = (ImageView)findViewById(R.id.iv_shrink_big);
        ll_memo = (LinearLayout)findViewById(R.id.ll_memo);
        rg_players = (RadioGroup)findViewById(R.id.rg_player);
        rb_player_1 = (RadioButton)findViewById(R.id.rb_player_1);
        rb_player_2 = (RadioButton)findViewById(R.id.rb_player_2);
        rb_player_3 = (RadioButton)findViewById(R.id.rb_player_3);
        rb_player_4 = (RadioButton)findViewById(R.id.rb_player_4);
        tv_1 = (TextView)findViewById(R.id.tv_1);
        tv_2 = (TextView)findViewById(R.id.tv_2);
        tv_3 = (TextView)findViewById(R.id.tv_3);
        tv_4 = (TextView)findViewById(R.id.tv_4);
        rb_players = new RadioButton[]{rb_player_1,rb_player_2,rb_player_3,rb_player_4 };
        tvs = new TextView[]{tv_1,tv_2,tv_3,tv_4};
        tv_scores = new TextView[]{tv_score_1,tv_score_2,tv_score_3,tv_score_4 };
        tv_puttss = new TextView[]{tv_putts_1,tv_putts_2,tv_putts_3,tv_putts_4 };
        tv_punaltys = new TextView[]{tv_punalty_1,tv_punalty_2,tv_punalty_3,tv_punalty_4 };
        rl_players = new RelativeLayout[]{rl_player_2,rl_player_3,rl_player_4};
        tv_score_rankings = new TextView[]{score_ranking_1,score_ranking_2,score_ranking_3,score_ranking_4};

        // In this case the fairway-update button replaces the reset button.
        if (isSinceAct) {
            iv_update_coursefairway.setVisibility(View.VISIBLE);
            iv_update_coursefairway.setOnClickListener(this);
            iv_reset_courts.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void setDatas() {
        // The inherited data and per-player counters read below (data, datas, the mCount and putts
        // arrays) must be filled by super.setDatas before this body uses them.
        super.setDatas();
        awards = new DataInfo[playerSize];
        scoreViewList = new ArrayList<View>();
        puttsViewList = new ArrayList<View>();
        
        // One pass per player: record its ranking value, show its row, fill its texts, and inflate
        // its two bar views.
        for (int i = 0; i < playerSize; i++) {
            DataInfo info = new DataInfo();
            info.setPosition(i);
            if (isThreeDot) {
                // Three-dot rounds rank by the points in the player's final entry, other rounds by
                // its score.
                info.setScore(data.get(i).get(data.get(i).size()-1).point);
            } else {
                info.setScore(data.get(i).get(data.get(i).size()-1).score);
            }
            awards[i] = info;
            
            if (i>0) {
                // Rows 2 to 4 are shown only for players that exist, so a two-player round leaves
                // rows 3 and 4 hidden.
                rl_players[i-1].setVisibility(View.VISIBLE);
            }
            
            // A final score of 0 or less leaves the putts, score and penalty texts untouched, so
            // players with no recorded score keep blank fields.
            if (data.get(i).get(data.get(i).size()-1).score > 0) {
                tv_puttss[i].setText(""+data.get(i).get(data.get(i).size()-1).putts);
            }
            
            if (isThreeDot) {
                if (data.get(i).get(data.get(i).size()-1).score > 0) {
                    tv_scores[i].setText(""+data.get(i).get(data.get(i).size()-1).score);
                    tv_punaltys[i].setTextColor(Color.BLACK);
                    tv_punaltys[i].setText(""+data.get(i).get(data.get(i).size()-1).point);
                }
            } else {
                if (data.get(i).get(data.get(i).size()-1).score > 0) {
                    // Cumulative mode shows the final score minus the summed par of the entries
                    // that have a score. Entries 9, 19 and 20 are never added; with 12 entries the
                    // loop stops at index 9. Example: 12 entries, the first nine scored with par 4
                    // each, final score 40: par becomes 36 and the text shows 4.
                    if (typeIndex != 1) {//累加模式
                        int par = 0;
                        for (int j = 0; j < data.get(i).size(); j++) {
                            if (j == 9 || j == 19 || j == 20) {
                                if (data.get(i).size() == 12) {
                                    break;
                                }
                            } else {
                                if (data.get(i).get(j).score > 0) {
                                    par = par + data.get(i).get(j).par;
                                }
                            }
                        }
                        int addS = data.get(i).get(data.get(i).size()-1).score-par;
                        tv_scores[i].setText(""+addS);
                    } else {
                        tv_scores[i].setText(""+data.get(i).get(data.get(i).size()-1).score);
                    }
                    tv_punaltys[i].setText(""+data.get(i).get(data.get(i).size()-1).punalty);
                }
            }
            //ScoreRank_View
            View scoreView = LayoutInflater.from(this).inflate(R.layout.advance_score_ratio_item,null);
            LinearLayout ll_score_albatroos = (LinearLayout)scoreView.findViewById(R.id.ll_score_albatroos);
            LinearLayout ll_score_eagle = (LinearLayout)scoreView.findViewById(R.id.ll_score_eagle);
            LinearLayout ll_score_birdie = (LinearLayout)scoreView.findViewById(R.id.ll_score_birdie);
            LinearLayout ll_score_par = (LinearLayout)scoreView.findViewById(R.id.ll_score_par);
            LinearLayout ll_score_bogey = (LinearLayout)scoreView.findViewById(R.id.ll_score_bogey);
            LinearLayout ll_score_d_bogey = (LinearLayout)scoreView.findViewById(R.id.ll_score_d_bogey);
            LinearLayout ll_score_t_bogey = (LinearLayout)scoreView.findViewById(R.id.ll_score_t_bogey);
            LinearLayout ll_one_score = (LinearLayout)scoreView.findViewById(R.id.ll_one_score);
            LinearLayout ll_score_others = (LinearLayout)scoreView.findViewById(R.id.ll_score_others);
            
            // Every segment is given width by weight only, with the player's count as the weight,
            // so each segment's share of the bar is its count over the sum. Example: 2 birdies, 10
            // pars, 6 bogeys give shares of 2/18, 10/18 and 6/18, and a zero count takes no width.
            ll_score_albatroos.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, mCountAlbatrosss[i]));
            ll_score_eagle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, mCountEagles[i]));
            ll_score_birdie.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, mCountBirdies[i]));
            ll_score_par.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, mCountPars[i]));
            ll_score_bogey.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, mCountBogeys[i]));
            ll_score_d_bogey.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, mCountDBogeys[i]));
            ll_score_t_bogey.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, mCountTbogeys[i]));
            ll_one_score.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, mCountHios[i]));
            ll_score_others.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, mCountOthers[i]));
            
            scoreViewList.add(scoreView);
            
            View puttsView = LayoutInflater.from(this).inflate(R.layout.advance_putts_ratio_item,null);
            LinearLayout ll_putts_one = (LinearLayout)puttsView.findViewById(R.id.ll_putts_one);
            LinearLayout ll_putts_two = (LinearLayout)puttsView.findViewById(R.id.ll_putts_two);
            LinearLayout ll_putts_three = (LinearLayout)puttsView.findViewById(R.id.ll_putts_three);
            LinearLayout ll_putts_others = (LinearLayout)puttsView.findViewById(R.id.ll_putts_others);
            
            // The putts bar is split the same way, by the player's one-, two-, three- and
            // other-putt counts.
            ll_putts_one.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, onePutts[i]));
            ll_putts_two.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, twoPutts[i]));
            ll_putts_three.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, threePutts[i]));
            ll_putts_others.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, otherPutts[i]));
            
            puttsViewList.add(puttsView);
        }
        // Only the selected player's views are put into single-page adapters; the other players'
        // views stay in the lists until onCheckedChanged picks them.
        List<View> svList = new ArrayList<View>();
        svList.add(scoreViewList.get(playerIndex));
        List<View> pvList = new ArrayList<View>();
        pvList.add(puttsViewList.get(playerIndex));
        
        vp_score.setAdapter(new ViewPagerAdapter(svList));
        vp_putts.setAdapter(new ViewPagerAdapter(pvList));
        
        // awards is still in player order at this point, which the match branch of setAwards
        // relies on when it indexes players by array position.
        setAwards(awards);
        
        // After sorting, awards[i] is the player in place i+1, so the rank label in that player's
        // original slot gets i+1. Tied players still receive distinct ranks, in the order the sort
        // left them.
        for (int i = 0; i < playerSize; i++) {
            tv_score_rankings[awards[i].getPosition()].setVisibility(View.VISIBLE);
            tv_score_rankings[awards[i].getPosition()].setText((i+1)+"");
            tvs[i].setVisibility(View.VISIBLE);
            rb_players[i].setVisibility(View.VISIBLE);
            tvs[i].setText(mPlayer[i]);
        }
        // Re-checks the current player so the radio group and the shown views agree after a
        // rebuild; the second setViewChanged call covers the case where the check does not change
        // and the listener does not fire.
        rb_players[playerIndex].setChecked(true);
        setViewChanged(playerIndex);
        if (isFirst) {
            sd_drawer.animateToggle();
            isFirst = false;
        }
    }
    
    //排名规则
    private void setAwards(DataInfo[] awards) {
        // Stroke play and three-dot rounds sort on the stored value with a bubble sort: ascending
        // when the lowest score wins, descending for three-dot points. Both use strict
        // comparisons, so equal values keep player order.
        if (playStyle == 0 || isThreeDot) {
            for (int i = 1; i < awards.length; i++) {
                for (int j = 0; j < awards.length-i; j++) {
                    if (isThreeDot) {//分数高为胜
                        if (awards[j].getScore() < awards[j+1].getScore()) {
                            DataInfo temp = awards[j+1];
                            awards[j+1] = awards[j];
                            awards[j] = temp;
                        }
                    } else {//分数低为胜
                        if (awards[j].getScore() > awards[j+1].getScore()) {
                            DataInfo temp = awards[j+1];
                            awards[j+1] = awards[j];
                            awards[j] = temp;
                        }
                    }
                }
            }
        } else {
            // Counts hole wins per player, indexed by the player's original position.
            int[] size = new int[awards.length];
            // For every hole in datas, each pair of players is compared once, and the one with
            // the strictly lower score gains a point; equal scores give nobody a point.
            for (int n = 0; n < datas.get(0).size(); n++) {
                // The hole count comes from player 0's list, so every other player's list must be
                // at least that long.
                for (int i = 0; i < awards.length; i++) {
                    for (int j = i + 1; j < awards.length; j++) {
                        // Example with three players scoring 4, 5 and 4 on a hole: player 0 beats
                        // player 1, so size[0] becomes 1; players 0 and 2 tie; player 2 beats
                        // player 1, so size[2] becomes 1. Counts become [1, 0, 1].
                        if (datas.get(i).get(n).score > datas.get(j).get(n).score) {
                            size[j]++;
                        } else if (datas.get(i).get(n).score < datas.get(j).get(n).score){
                            size[i]++;
                        }
                    }
                }
            }
            // Sorts by win count, highest first, swapping awards in step with size so each count
            // stays with its player. With counts [1, 0, 1] the order becomes players 0, 2, 1,
            // since ties are not swapped.
            for (int i = 1; i < size.length; i++) {
                for (int j = 0; j < size.length - i; j++) {
                    if (size[j] < size[j + 1]) {
                        DataInfo temp = awards[j + 1];
                        awards[j + 1] = awards[j];
                        awards[j] = temp;
                        int tempSize = size[j + 1];
                        size[j + 1] = size[j];
                        size[j] = tempSize;
                    }
                }
            }
        }
    }

    /**
     * Takes the edited remark back from the remark screen, which is opened with request code 207
     * in onClick; other results pass straight to the superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == 207 && resultCode == 207 && data != null) {
            remark = data.getString("remark");
            tv_remark.setText(getString(R.string.remark)+"："+remark);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    public void onClick(View v) {
        super.onClick(v);
        // The superclass handles its own ids first; ids not listed here fall through to the
        // default and do nothing more.
        switch (v.getId()) {
            case R.id.ll_mode://成绩显示模式
                // Flips typeIndex between 1 (total) and 4 (cumulative), rebuilds the summaries
                // with setDatas, saves the choice under showType, and pushes the new mode to the
                // inherited adapter so its list redraws in the same mode.
                if (!isThreeDot) {
                    if (typeIndex == 1) {
                        typeIndex = 4;
                        tv_total_or_add.setText(getString(R.string.score_add_hint));
                    } else {
                        typeIndex = 1;
                        tv_total_or_add.setText(getString(R.string.score_total_hint));
                    }
                    tv_mode.setText(modes[typeIndex]);
                    setDatas();
                    editor.putInt("showType", typeIndex);
                    editor.commit();
                    
                    adapter.setTypeIndex(typeIndex);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_expand:
                iv_expand.setVisibility(View.GONE);
                ll_memo.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_shrink_big:
                ll_memo.setVisibility(View.GONE);
                iv_expand.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_remark:
                Bundle b = new Bundle();
                b.putInt("scoreID", mScoreID);
                b.putString("remark", remark);
                // Uses request code 207, which onActivityResult checks for to update the remark
                // text.
                goToOthersForResult(AdvanceUpdateRemarkActivity.class, b, 207);
                break;
            case R.id.iv_alter_by_norm:
                // The figures are rebuilt with setDatas before datas is passed to the input
                // dialog.
                setDatas();
                AdvanceScoreInputDialog aDialog = new AdvanceScoreInputDialog(this, this, courseName, cityName, position, 0, datas, playerList, mTeeIndex, isCustom, mPlayerID);
                aDialog.show();
                // Each menu action hides the menu, resets the menu button background and sets
                // isClick.
                ll_menu.setVisibility(View.GONE);
                btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
                isClick = true;
                break;
            case R.id.iv_alter_by_fast:
                goToRecord(true);
                ll_menu.setVisibility(View.GONE);
                btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
                isClick = true;
                break;
            case R.id.iv_look_others:
                goToRecord(false);
                ll_menu.setVisibility(View.GONE);
                btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
                isClick = true;
                break;
            case R.id.iv_update_coursefairway:
                btn_score_over.setBackgroundResource(R.drawable.menu_left_selecter);
                isClick = true;
                ll_menu.setVisibility(View.GONE);
                updateCourseFairway(activityId);
                break;
            default:
                break;
        }
    }
    
    /**
     * Builds the bundle the record screens read. canUpdate is always false. The fast path also
     * passes playStyle and iptStyle and opens AdvanceScoreRecordActivity; the other opens
     * ScoreFragmentActivity without them.
     */
    private void goToRecord(boolean isFast) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("playerID", mPlayerID);
        bundle.putStringArray("player", mPlayer);
        bundle.putIntArray("teeIndex", mTeeIndex);
        bundle.putInt("scoreID", mScoreID);
        bundle.putBoolean("canUpdate", false);
        bundle.putString("courseName", courseName);
        bundle.putString("playDate", playDate);
        bundle.putString("remark", remark);
        bundle.putBoolean("isCustom", isCustom);
        if (isFast) {
            bundle.putInt("playStyle", playStyle);
            bundle.putInt("iptStyle", iptStyle);
            goToOthers(AdvanceScoreRecordActivity.class, bundle);
        } else {
            goToOthers(ScoreFragmentActivity.class, bundle);
        }
    }


    @Override
    public void onDrawerClosed() {
        iv_sd_icon_1.setBackgroundResource(R.drawable.arrow_top);
        iv_sd_icon_2.setBackgroundResource(R.drawable.arrow_top);
    }

    @Override
    public void onDrawerOpened() {
        iv_sd_icon_1.setBackgroundResource(R.drawable.arrow_bottom);
        iv_sd_icon_2.setBackgroundResource(R.drawable.arrow_bottom);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked radio button to a player index; an unrecognised id keeps the previous
        // index.
        switch (checkedId) {
            case R.id.rb_player_1:
                playerIndex = 0;
                break;
            case R.id.rb_player_2:
                playerIndex = 1;
                break;
            case R.id.rb_player_3:
                playerIndex = 2;
                break;
            case R.id.rb_player_4:
                playerIndex = 3;
                break;
        }
        // Updates the selected-player visuals, both drawer headers, and replaces both pagers'
        // adapters with fresh single-page adapters for the newly chosen player.
        setViewChanged(playerIndex);
        tv_score_player.setText(mPlayer[playerIndex]);
        tv_putts_player.setText(mPlayer[playerIndex]);
        List<View> svList = new ArrayList<View>();
        svList.add(scoreViewList.get(playerIndex));
        List<View> pvList = new ArrayList<View>();
        pvList.add(puttsViewList.get(playerIndex));
        vp_score.setAdapter(new ViewPagerAdapter(svList));
        vp_putts.setAdapter(new ViewPagerAdapter(pvList));
    }
    
}
