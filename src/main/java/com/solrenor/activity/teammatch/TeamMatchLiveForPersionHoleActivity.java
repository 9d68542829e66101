/*
 * Shows a live hole-by-hole match-play board for one group of four players. A background thread
 * fetches the group scorecard into dc_SCMatchGroupInf and posts numbered messages to handler,
 * which does all view work on the main thread. The first accepted fetch goes through initTable,
 * which fills the names, inflates eight rows into four groups, writes the hole and par header,
 * scrolls to the opening hole and then asks for the score draw; later fetches go straight to
 * refreshSCData. Players 0 and 1 form one pairing and players 2 and 3 the other. Their strokes go
 * into ll_group_1 and ll_group_3, and the running match status from getAnalyzeForHole and
 * calculateUp goes into ll_group_2 and ll_group_4.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.DC_GrpPScore;
import com.solrenor.structure.DC_GrpPlayer;
import com.solrenor.structure.DC_SCMatchGroupInf;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐洞比分
 */
public class TeamMatchLiveForPersionHoleActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_player_1;
    private TextView tv_player_2;
    private TextView tv_player_3;
    private TextView tv_player_4;

    /**
     * Team abbreviation in parentheses under each name, filled by refreshLeftLayout in player
     * order.
     */
    private TextView tv_player_team_1;
    private TextView tv_player_team_2;
    private TextView tv_player_team_3;
    private TextView tv_player_team_4;

    /**
     * The same abbreviations again, labelling the match-status rows: the team_1 pair is fed from
     * players 0 and 1, the team_2 pair from players 2 and 3.
     */
    private TextView tv_team_1_1_up;
    private TextView tv_team_1_2_up;
    private TextView tv_team_2_1_up;
    private TextView tv_team_2_2_up;

    private TextView tv_course_name;
    private TextView[] tv_holeArray;// 洞
    private TextView[] tv_parArray;// 标杆

    /**
     * Each list receives two 21-cell rows from refreshRightLayout. Groups 1 and 3 hold the strokes
     * of players 0/1 and 2/3, and groups 2 and 4 hold the match status of those pairings. The
     * lists stay empty until initTable has run.
     */
    private List<TextView[]> ll_group_1List = new ArrayList<TextView[]>();
    private List<TextView[]> ll_group_2List = new ArrayList<TextView[]>();
    private List<TextView[]> ll_group_3List = new ArrayList<TextView[]>();
    private List<TextView[]> ll_group_4List = new ArrayList<TextView[]>();
    /**
     * Hidden in setLayout and made visible only once initTable accepts a four-player response, so
     * a reply it rejects leaves the table hidden.
     */
    private LinearLayout ll_content;

    private LinearLayout ll_group_1;
    private LinearLayout ll_group_2;
    private LinearLayout ll_group_3;
    private LinearLayout ll_group_4;
    /** 水平滚动容器 */
    private HorizontalScrollView scrollView;
    /** 第一次请求的时候需要初始化TextView、行数、列数等 */
    private boolean isFirstRefresh = true;
    /**
     * The latest fetched scorecard. It is assigned on the fetch thread and read by handler
     * callbacks on the main thread, and those callbacks come from messages sent after the
     * assignment.
     */
    private DC_SCMatchGroupInf dc_SCMatchGroupInf;
    /** 某一个比杆组的某一个比杆号（服务器比杆ID） */
    private int matchStageId, stageGroupId;
    /** 球场名称 */
    private String courseName;
    /**
     * Created without a looper argument, so it runs on the thread that built the activity. The
     * fetch thread reaches the views only through these codes: 1 shows and 2 hides the progress
     * bar, 3 redraws scores, 4 tells the user scoring has not started, and 5 builds the table.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mMyProgressBar.show("");
                    break;
                case 2:
                    mMyProgressBar.dismiss();
                    break;
                case 3:
                    refreshSCData();
                    break;
                case 4:
                    // A screen left while the fetch ran shows no hint.
                    if (isFinishing()) break;
                    SingleHintDialog dialog = new SingleHintDialog(TeamMatchLiveForPersionHoleActivity.this, "温馨提示", "暂未开始记分,请稍后查看!");
                    dialog.show();
                    break;
                case 5:
                    // 定义行数，列数，初始化TextView
                    initTable();
                    break;
            }
        };
    };

    @Override
    protected void initIntentData(Bundle bundle) {
        // A missing extra leaves courseName null and the two ids at Bundle's default of 0; init
        // shows the name only when it is non-null.
        courseName = bundle.getString("courseName");
        matchStageId = bundle.getInt("matchStageId");
        stageGroupId = bundle.getInt("stageGroupId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setLayout must bind the views before init writes the course name, and the fetch starts
        // last so its messages find every view ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_match_for_persion_hole_live);
        setLayout();
        init();
        requestOrRefreshData();
    }

    private void init() {
        if (StringUtil.isNotNull(courseName)) {
            tv_course_name.setText(courseName);
        }
    }

    /**
     * Binds the fixed part of the screen. The search/about button is reused as the comment button
     * and the home button as refresh, and three menu items are hidden.
     */
    private void setLayout() {
        scrollView = ((HorizontalScrollView) findViewById(R.id.scrollView));
        ll_content = ((LinearLayout) findViewById(R.id.ll_content));
        ll_content.setVisibility(View.GONE);

        findViewById(R.id.menu_sign_in).setVisibility(View.GONE);
        findViewById(R.id.menu_assess).setVisibility(View.GONE);
        findViewById(R.id.menu_error).setVisibility(View.GONE);

        Button bt_comment = ((Button) findViewById(R.id.menu_search_or_about));
        Button bt_refresh = ((Button) findViewById(R.id.menu_home));
        bt_comment.setText("评论");
        bt_refresh.setText("刷新");
        bt_comment.setOnClickListener(this);
        bt_refresh.setOnClickListener(this);

        findViewById(R.id.ib_result).setOnClickListener(this);
        tv_title = ((TextView) findViewById(R.id.tv_orderyard_title));
        tv_title.setText("直播间");

        tv_course_name = ((TextView) findViewById(R.id.tv_course_name));
        ((TextView) findViewById(R.id.tv_hole)).setText("球洞");
        ((TextView) findViewById(R.id.tv_par)).setText("标杆");

        tv_player_1 = ((TextView) findViewById(R.id.tv_player_1));
        tv_player_2 = ((TextView) findViewById(R.id.tv_player_2));
        tv_player_3 = ((TextView) findViewById(R.id.tv_player_3));
        tv_player_4 = ((TextView) findViewById(R.id.tv_player_4));

        tv_player_team_1 = ((TextView) findViewById(R.id.tv_player_team_1));
        tv_player_team_2 = ((TextView) findViewById(R.id.tv_player_team_2));
        tv_player_team_3 = ((TextView) findViewById(R.id.tv_player_team_3));
        tv_player_team_4 = ((TextView) findViewById(R.id.tv_player_team_4));

        tv_team_1_1_up = ((TextView) findViewById(R.id.tv_team_1_1_up));
        tv_team_1_2_up = ((TextView) findViewById(R.id.tv_team_1_2_up));
        tv_team_2_1_up = ((TextView) findViewById(R.id.tv_team_2_1_up));
        tv_team_2_2_up = ((TextView) findViewById(R.id.tv_team_2_2_up));

        // This order fixes the column index used by every row: hole 1 at 0, hole 18 at 17, then
        // OUT at 18, IN at 19 and the running total at 20.
        tv_holeArray = new TextView[21];// 洞
        tv_holeArray[0] = ((TextView) findViewById(R.id.tv_hole_1));
        tv_holeArray[1] = ((TextView) findViewById(R.id.tv_hole_2));
        tv_holeArray[2] = ((TextView) findViewById(R.id.tv_hole_3));
        tv_holeArray[3] = ((TextView) findViewById(R.id.tv_hole_4));
        tv_holeArray[4] = ((TextView) findViewById(R.id.tv_hole_5));
        tv_holeArray[5] = ((TextView) findViewById(R.id.tv_hole_6));
        tv_holeArray[6] = ((TextView) findViewById(R.id.tv_hole_7));
        tv_holeArray[7] = ((TextView) findViewById(R.id.tv_hole_8));
        tv_holeArray[8] = ((TextView) findViewById(R.id.tv_hole_9));
        tv_holeArray[9] = ((TextView) findViewById(R.id.tv_hole_10));
        tv_holeArray[10] = ((TextView) findViewById(R.id.tv_hole_11));
        tv_holeArray[11] = ((TextView) findViewById(R.id.tv_hole_12));
        tv_holeArray[12] = ((TextView) findViewById(R.id.tv_hole_13));
        tv_holeArray[13] = ((TextView) findViewById(R.id.tv_hole_14));
        tv_holeArray[14] = ((TextView) findViewById(R.id.tv_hole_15));
        tv_holeArray[15] = ((TextView) findViewById(R.id.tv_hole_16));
        tv_holeArray[16] = ((TextView) findViewById(R.id.tv_hole_17));
        tv_holeArray[17] = ((TextView) findViewById(R.id.tv_hole_18));
        tv_holeArray[18] = ((TextView) findViewById(R.id.tv_hole_out));
        tv_holeArray[19] = ((TextView) findViewById(R.id.tv_hole_in));
        tv_holeArray[20] = ((TextView) findViewById(R.id.tv_total_hole));

        // Par cells use the same 21-column order, so tv_parArray[k] sits under tv_holeArray[k].
        tv_parArray = new TextView[21];// 标杆
        tv_parArray[0] = ((TextView) findViewById(R.id.tv_par_1));
        tv_parArray[1] = ((TextView) findViewById(R.id.tv_par_2));
        tv_parArray[2] = ((TextView) findViewById(R.id.tv_par_3));
        tv_parArray[3] = ((TextView) findViewById(R.id.tv_par_4));
        tv_parArray[4] = ((TextView) findViewById(R.id.tv_par_5));
        tv_parArray[5] = ((TextView) findViewById(R.id.tv_par_6));
        tv_parArray[6] = ((TextView) findViewById(R.id.tv_par_7));
        tv_parArray[7] = ((TextView) findViewById(R.id.tv_par_8));
        tv_parArray[8] = ((TextView) findViewById(R.id.tv_par_9));
        tv_parArray[9] = ((TextView) findViewById(R.id.tv_par_10));
        tv_parArray[10] = ((TextView) findViewById(R.id.tv_par_11));
        tv_parArray[11] = ((TextView) findViewById(R.id.tv_par_12));
        tv_parArray[12] = ((TextView) findViewById(R.id.tv_par_13));
        tv_parArray[13] = ((TextView) findViewById(R.id.tv_par_14));
        tv_parArray[14] = ((TextView) findViewById(R.id.tv_par_15));
        tv_parArray[15] = ((TextView) findViewById(R.id.tv_par_16));
        tv_parArray[16] = ((TextView) findViewById(R.id.tv_par_17));
        tv_parArray[17] = ((TextView) findViewById(R.id.tv_par_18));
        tv_parArray[18] = ((TextView) findViewById(R.id.tv_par_out));
        tv_parArray[19] = ((TextView) findViewById(R.id.tv_par_in));
        tv_parArray[20] = ((TextView) findViewById(R.id.tv_total_par));

        // Containers for the inflated rows; each gets two rows from refreshRightLayout.
        ll_group_1 = ((LinearLayout) findViewById(R.id.ll_group_1));
        ll_group_2 = ((LinearLayout) findViewById(R.id.ll_group_2));
        ll_group_3 = ((LinearLayout) findViewById(R.id.ll_group_3));
        ll_group_4 = ((LinearLayout) findViewById(R.id.ll_group_4));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.menu_home:// 刷新
                // Refresh re-runs the whole fetch; once the table is built, it only redraws
                // through message 3.
                requestOrRefreshData();
                break;
            case R.id.menu_search_or_about:// 评论
                // Commenting needs a login. login is started with request code 1, and
                // onActivityResult opens the comment screen when that request comes back with
                // data.
                if (!mApplication.isLogin) {
                    login(this.getClass().getName(), 1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("matchStageId", matchStageId);
                    bundle.putInt("stageGroupId", stageGroupId);
                    goToOthers(TeamMatchLiveCommentActivity.class, bundle);
                }
                break;
            case R.id.ib_result:// 返回
                finish();
                break;
            default:
                break;
        }

    }

    /** 请求或者刷新数据 */
    private void requestOrRefreshData() {
        // Each call starts its own thread. The progress bar is shown before the blocking
        // getMStageSingleSC call and dismissed after it.
        new Thread() {
            public void run() {
                DataUtil dataUtil = new DataUtil();
                handler.sendEmptyMessage(1);
                dc_SCMatchGroupInf = dataUtil.getMStageSingleSC(matchStageId, stageGroupId, baseParams);
                handler.sendEmptyMessage(2);

                // A null result only dismisses the progress bar and leaves the previous table
                // untouched. Otherwise the first accepted response builds the table (5) and later
                // ones redraw scores (3).
                if (dc_SCMatchGroupInf != null) {
                    if (isFirstRefresh) {// 第一次
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    // An empty scorecard list also raises the hint dialog, because refreshSCData
                    // draws nothing in that case.
                    if (dc_SCMatchGroupInf.sCards == null || dc_SCMatchGroupInf.sCards.size() == 0) {
                        handler.sendEmptyMessage(4);
                    }
                }
            };
        }.start();
    }

    /** 初始化左边【playerDatas】 */
    private void refreshLeftLayout() {
        // Only an exact four-player list is shown. The list order defines the pairings used
        // elsewhere: player 0 against player 1, and player 2 against player 3.
        List<DC_SCMatchGroupInf.DC_SGrpPlayer2> playerList = dc_SCMatchGroupInf.players;
        if (playerList != null) {
            if (playerList.size() == 4) {
                tv_player_1.setText("" + playerList.get(0).name);
                tv_player_2.setText("" + playerList.get(1).name);
                tv_player_3.setText("" + playerList.get(2).name);
                tv_player_4.setText("" + playerList.get(3).name);

                tv_player_team_1.setText("(" + playerList.get(0).tAbrvNm + ")");
                tv_player_team_2.setText("(" + playerList.get(1).tAbrvNm + ")");
                tv_player_team_3.setText("(" + playerList.get(2).tAbrvNm + ")");
                tv_player_team_4.setText("(" + playerList.get(3).tAbrvNm + ")");

                tv_team_1_1_up.setText("" + playerList.get(0).tAbrvNm);
                tv_team_1_2_up.setText("" + playerList.get(1).tAbrvNm);
                tv_team_2_1_up.setText("" + playerList.get(2).tAbrvNm);
                tv_team_2_2_up.setText("" + playerList.get(3).tAbrvNm);
            }
        }
    }

    /** 更新球员比分 */
    private void refreshSCData() {
        if (dc_SCMatchGroupInf.sCards == null || dc_SCMatchGroupInf.sCards.size() == 0) {
            return;
        }

        // getAnalyzeForHole must rebuild analyzeList before refreshAnalyzeForHole reads it;
        // refreshScore does not depend on either.
        refreshScore();
        getAnalyzeForHole();
        refreshAnalyzeForHole();
    }

    /** 设置【洞,标杆】的数据 */
    private String setHoleNmAndPar() {
        String res = "";
        // openHoleNo counts from 1, so hole 1 becomes index 0. A value of 0 gives -1, which
        // matches no column and leaves every header unmarked.
        int openHoleNo = dc_SCMatchGroupInf.openHoleNo - 1;// 标记开球洞的下标
        // Any count other than exactly 18 fairways leaves the header as laid out and returns the
        // empty string. initTable ignores the return value.
        if (dc_SCMatchGroupInf.fairways == null || dc_SCMatchGroupInf.fairways.size() != 18) {
            return res;
        }

        int i = 0;
        int outPar = 0, inPar = 0;
        for (DC_SCMatchGroupInf.DC_ActFairway model : dc_SCMatchGroupInf.fairways) {
            tv_holeArray[i].append("");
            tv_holeArray[i].setText("" + model.holeNm);
            tv_holeArray[i].setBackgroundColor(Color.parseColor("#4292DB"));

            // The first nine fairways in list order feed OUT and the rest feed IN. For example,
            // two nines of par 36 give 36, 36 and 72 in the last three par cells.
            if (i < 9) {
                outPar += model.par;
            } else {
                inPar += model.par;
            }

            // 标识出开球洞
            if (i == openHoleNo) {
                // The opening hole also goes into the course label, placed under the course name
                // when one was passed in.
                if (StringUtil.isNotNull(courseName)) {
                    tv_course_name.setText(courseName + "\n开球洞:" + model.holeNm);
                } else {
                    tv_course_name.setText("开球洞:" + model.holeNm);
                }

                // The hole cell is cleared and rebuilt as the marker image, then a space, then the
                // hole name.
                SpannableString spannableString = getOpenHoleMarker();
                tv_holeArray[i].setText("");
                tv_holeArray[i].append(spannableString);
                tv_holeArray[i].append(" " + model.holeNm);
            }

            tv_parArray[i].setText("" + model.par);
            tv_parArray[i].setBackgroundColor(Color.parseColor("#BDBDBD"));

            i++;
        }

        tv_holeArray[18].setText("OUT");
        tv_holeArray[19].setText("IN");
        tv_holeArray[20].setText("Till Now");
        tv_holeArray[18].setBackgroundResource(R.color.team_match_live_grey);
        tv_holeArray[19].setBackgroundResource(R.color.team_match_live_grey);
        tv_holeArray[20].setBackgroundColor(Color.parseColor("#4292DB"));

        tv_parArray[18].setText("" + outPar);
        tv_parArray[19].setText("" + inPar);
        tv_parArray[20].setText("" + (inPar + outPar));

        tv_parArray[18].setBackgroundResource(R.color.team_match_live_grey);
        tv_parArray[19].setBackgroundResource(R.color.team_match_live_grey);
        tv_parArray[20].setBackgroundColor(Color.parseColor("#BDBDBD"));

        return res;
    }

    /**
     * Clears the stroke rows, then writes each player of the first scorecard into a row: players 0
     * and 1 into group 1, players 2 and 3 into group 3. A fifth player or any later one ends the
     * loop.
     */
    private void refreshScore() {
        TextView[] tempTextViewArray = null;
        int i, j;

        // Only the text is cleared here. Backgrounds from the previous draw stay until a new score
        // or the white reset overwrites them.
        for (i = 0; i < ll_group_1List.size(); i++) {
            for (j = 0; j < ll_group_1List.get(i).length; j++) {
                if (ll_group_1List.get(i) != null) {
                    ll_group_1List.get(i)[j].setText("");
                }
            }
        }

        for (i = 0; i < ll_group_3List.size(); i++) {
            for (j = 0; j < ll_group_3List.get(i).length; j++) {
                if (ll_group_3List.get(i) != null) {
                    ll_group_3List.get(i)[j].setText("");
                }
            }
        }

        // Only the first scorecard is drawn.
        DC_SCMatchGroupInf.DC_SGrpScoreCard sCard = dc_SCMatchGroupInf.sCards.get(0);
        if (sCard == null) {
            return;
        }

        List<DC_GrpPlayer> playerScores = sCard.players;
        if (playerScores == null || playerScores.size() <= 0) {
            return;
        }
        j = 0;
        // 这个球员们
        for (DC_GrpPlayer playerModel : playerScores) {
            tempTextViewArray = null;
            switch (j) {
                case 0:
                    tempTextViewArray = ll_group_1List.get(0);
                    break;
                case 1:
                    tempTextViewArray = ll_group_1List.get(1);
                    break;

                case 2:
                    tempTextViewArray = ll_group_3List.get(0);
                    break;
                case 3:
                    tempTextViewArray = ll_group_3List.get(1);
                    break;
                default:
                    break;
            }

            if (tempTextViewArray != null && tempTextViewArray.length == 21) {
                List<DC_GrpPScore> tempScoreList = playerModel.playerScores;
                if (tempScoreList != null && tempScoreList.size() > 0) {
                    i = 0;
                    int oScore = 0;
                    int iScore = 0;

                    for (DC_GrpPScore socreModel : tempScoreList) {
                        // A score of 0 marks an unplayed hole. Its cell keeps empty text on a
                        // white background, and the 0 adds nothing to the totals.
                        if (socreModel.score != 0) {
                            // getPar uses the same index, so scores are expected in fairway order.
                            // For example, par 4 with a score of 3 selects the minus-one
                            // background.
                            int par = getPar(i);
                            tempTextViewArray[i].setText("" + socreModel.score);
                            tempTextViewArray[i].setBackgroundResource(getCellBackgroundNo(par, socreModel.score));
                        } else {
                            tempTextViewArray[i].setBackgroundResource(R.color.white);
                        }

                        // As with par, the first nine entries sum into OUT (column 18) and the
                        // rest into IN (column 19), and column 20 gets their sum.
                        if (i < 9) {
                            oScore += socreModel.score;
                        } else {
                            iScore += socreModel.score;
                        }

                        i++;
                    }

                    tempTextViewArray[18].setText("" + oScore);
                    tempTextViewArray[19].setText("" + iScore);
                    tempTextViewArray[20].setText("" + (oScore + iScore));

                    tempTextViewArray[18].setBackgroundResource(R.color.team_match_live_grey);
                    tempTextViewArray[19].setBackgroundResource(R.color.team_match_live_grey);
                }

            } else {
                return;// 数据有问题,不显示
            }

            j++;
        }
    }

    // 逐洞状态
    private void refreshAnalyzeForHole() {
        // Clears the status rows and copies analyzeList into them: entries 0 and 1 go into group
        // 2, entries 2 and 3 into group 4.
        TextView[] tempTextViewArray = null;
        int i, j, k;
        for (i = 0; i < ll_group_2List.size(); i++) {
            for (j = 0; j < ll_group_2List.get(i).length; j++) {
                if (ll_group_2List.get(i) != null) {
                    ll_group_2List.get(i)[j].setText("");
                }
            }
        }

        for (i = 0; i < ll_group_4List.size(); i++) {
            for (j = 0; j < ll_group_4List.get(i).length; j++) {
                if (ll_group_4List.get(i) != null) {
                    ll_group_4List.get(i)[j].setText("");
                }
            }
        }

        i = 0;
        for (String[] resultForHole : analyzeList) {
            tempTextViewArray = null;
            switch (i) {
                case 0:
                    tempTextViewArray = ll_group_2List.get(0);
                    break;
                case 1:
                    tempTextViewArray = ll_group_2List.get(1);
                    break;

                case 2:
                    tempTextViewArray = ll_group_4List.get(0);
                    break;
                case 3:
                    tempTextViewArray = ll_group_4List.get(1);
                    break;
                default:
                    break;
            }
            if (tempTextViewArray == null && tempTextViewArray.length != 21) {
                break;
            }

            int openHoleNo = dc_SCMatchGroupInf.openHoleNo - 1;// 标记开球洞的下标
            if (resultForHole != null && resultForHole.length > 0) {
                // For a 19-entry array, k runs 0..17, so only the hole slots are copied cell by
                // cell. Result slot 18 goes to the total column 20 in a smaller font, and the OUT
                // and IN cells stay blank.
                int length = resultForHole.length - 1;
                for (k = 0; k < length; k++) {
                    if (StringUtil.isNotNull(resultForHole[k])) {
                        tempTextViewArray[k].setText("" + resultForHole[k]);
                    } else {
                        tempTextViewArray[k].setText("");
                    }

                    // Uses the same 1-based-to-index conversion as setHoleNmAndPar. The
                    // opening-hole column is drawn in red and all others in dark text.
                    if (openHoleNo == k) {
                        tempTextViewArray[k].setTextColor(Color.parseColor("#ED1C24"));
                    } else {
                        tempTextViewArray[k].setTextColor(Color.parseColor("#1C1C1C"));
                    }
                }

                tempTextViewArray[20].setTextSize(12f);
                if (StringUtil.isNotNull(resultForHole[18])) {
                    tempTextViewArray[20].setText(resultForHole[18]);
                } else {
                    tempTextViewArray[20].setText("");
                }

            }

            i++;
        }
    }

    /** 逐洞对阵结果，每队18洞状态加上最后一格的比赛结果 */
    private List<String[]> analyzeList;

    /**
     * Builds four 19-entry arrays, one per player of the first scorecard: slots 0..17 hold the
     * running match state under each hole, and slot 18 holds the overall result. Player 0 is
     * scored against player 1 and player 2 against player 3, and each pairing keeps its own up
     * counts, holes left and active flag. Every return path adds exactly four arrays for
     * refreshAnalyzeForHole.
     */
    private void getAnalyzeForHole() {
        if (analyzeList == null) {
            analyzeList = new ArrayList<String[]>();
        } else {
            // Calling removeAll with the list itself empties it, which drops the arrays from the
            // last draw.
            analyzeList.removeAll(analyzeList);
        }
        String[] forTeam1 = new String[19];
        String[] forTeam2 = new String[19];
        String[] forTeam3 = new String[19];
        String[] forTeam4 = new String[19];

        if (dc_SCMatchGroupInf.sCards == null || dc_SCMatchGroupInf.sCards.size() <= 0) {
            analyzeList.add(forTeam1);
            analyzeList.add(forTeam2);
            analyzeList.add(forTeam3);
            analyzeList.add(forTeam4);
            return;
        }

        int openHoleNo = dc_SCMatchGroupInf.openHoleNo - 1;// 标记开球洞的下标

        DC_SCMatchGroupInf.DC_SGrpScoreCard sCard = dc_SCMatchGroupInf.sCards.get(0);
        List<DC_GrpPlayer> players = sCard.players;
        if (players == null || players.size() <= 0) {
            analyzeList.add(forTeam1);
            analyzeList.add(forTeam2);
            analyzeList.add(forTeam3);
            analyzeList.add(forTeam4);
            return;
        }
        List<List<DC_GrpPScore>> scores = new ArrayList<List<DC_GrpPScore>>();

        // Each player's per-hole score list. The loop below reads index temp from all four lists,
        // so each is expected to hold 18 entries in hole order.
        for (DC_GrpPlayer playerModel : players) {// 这个球员
            scores.add(playerModel.playerScores);
        }

        int oneup = 0, twoup = 0;
        int threeup = 0, fourup = 0;
        // Holes left for each pairing. A hole counts only while the pairing is still active and at
        // least one of its two players has a non-zero score.
        int left1 = 18;
        int left2 = 18;


        if (scores.size() != 4) {
            analyzeList.add(forTeam1);
            analyzeList.add(forTeam2);
            analyzeList.add(forTeam3);
            analyzeList.add(forTeam4);
            return;
        }

        // The flag stays true while a pairing is undecided. Once it turns false, that pairing's
        // later holes are skipped, so their slots stay null after the deciding hole.
        boolean oTw = true;// 发生胜利就变为false 12
        boolean tTh = true;// 发生胜利就变为false 34
        int max1 = 0;
        int max2 = 0;

        for (int i = 0; i < 18; i++) {
            // Holes are walked in playing order, starting at the opening hole and wrapping past
            // 18. temp is the hole index, so each result lands in that hole's own column. With
            // openHoleNo 10 the order is indices 9..17, then 0..8. Without an opening hole (0) the
            // walk starts at index 0.
            int temp = (Math.max(openHoleNo, 0) + i) % 18;

            int one = scores.get(0).get(temp).score;
            int two = scores.get(1).get(temp).score;
            int three = scores.get(2).get(temp).score;
            int four = scores.get(3).get(temp).score;


            // If nobody has scored the first hole in playing order, every result slot reads 未开始
            // and no hole slot is filled.
            if (i == 0 && one == 0 && two == 0 && three == 0 && four == 0) {
                forTeam1[18] = forTeam2[18] = forTeam3[18] = forTeam4[18] = "未开始";
                analyzeList.add(forTeam1);
                analyzeList.add(forTeam2);
                analyzeList.add(forTeam3);
                analyzeList.add(forTeam4);
                return;
            }

            // A hole that neither player in the pairing has scored is left blank and does not
            // reduce left1.
            if (one == 0 && two == 0) {
                forTeam1[temp] = "";
                forTeam2[temp] = "";
            } else {
                if (oTw) {// 允许
                    --left1;

                    // calculateUp returns the new up counts, and at most one of them is positive.
                    // That picks between the xUp/-- labels and the all-square E.
                    int[] resultOfTeamUp = calculateUp(one, two, oneup, twoup, temp, forTeam1, forTeam2);
                    oneup = resultOfTeamUp[0];
                    twoup = resultOfTeamUp[1];

                    if (oneup > 0) {
                        forTeam1[temp] = oneup + "Up";
                        forTeam2[temp] = "--";
                    }

                    if (twoup > 0) {
                        forTeam2[temp] = twoup + "Up";
                        forTeam1[temp] = "--";
                    }

                    if (oneup == 0 && oneup == twoup) {
                        forTeam1[temp] = "E";
                        forTeam2[temp] = "E";
                    }

                    if (oneup > twoup) {
                        max1 = oneup;
                    } else {
                        max1 = twoup;
                    }

                    // The match is decided when the lead exceeds the holes left, for example 3Up
                    // with 2 to play. The leader's slot 18 becomes 获胜 and the other is blanked; a
                    // tie cannot reach this point because max1 must be above zero.
                    if (max1 > left1) {
                        oTw = false;
                        if (oneup > twoup) {
                            forTeam1[18] = "获胜";
                            forTeam2[18] = "";// 失败
                        } else if (oneup < twoup) {
                            forTeam1[18] = "";// 失败
                            forTeam2[18] = "获胜";
                        }

                    }
                }

            }

            // Players 2 and 3 follow the same rules, tracked with threeup, fourup, left2 and tTh.
            if (three == 0 && four == 0) {
                forTeam3[temp] = "";
                forTeam4[temp] = "";
            } else {
                if (tTh) {// 允许
                    --left2;

                    int[] resultOfTeamUp = calculateUp(three, four, threeup, fourup, temp, forTeam3, forTeam4);
                    threeup = resultOfTeamUp[0];
                    fourup = resultOfTeamUp[1];

                    if (threeup > 0) {
                        forTeam3[temp] = threeup + "Up";
                        forTeam4[temp] = "--";
                    }

                    if (fourup > 0) {
                        forTeam4[temp] = fourup + "Up";
                        forTeam3[temp] = "--";
                    }

                    if (threeup == 0 && threeup == fourup) {
                        forTeam3[temp] = "E";
                        forTeam4[temp] = "E";
                    }

                    if (threeup > fourup) {
                        max2 = threeup;
                    } else {
                        max2 = fourup;
                    }
                    if (max2 > left2) {
                        tTh = false;

                        if (threeup > fourup) {
                            forTeam3[18] = "获胜";
                            forTeam4[18] = "";// 失败
                        } else if (threeup < fourup) {
                            forTeam3[18] = "";// 失败
                            forTeam4[18] = "获胜";
                        }

                    }
                }

            }
        }

        // Later checks overwrite earlier ones. An undecided pairing reads 进行中, a level finish
        // after 18 counted holes reads AS, and a pairing with no counted hole reads 未开始. For
        // example, with 18 holes played and the pairing level, 进行中 is set first and then replaced
        // by AS.
        if (oTw) {// 进行中
            forTeam1[18] = "进行中";
            forTeam2[18] = "进行中";
        }
        if (max1 == 0 && left1 == 0) { // 18洞打完且不分胜负
            forTeam1[18] = "AS";
            forTeam2[18] = "AS";
        }

        if (left1 == 18) {
            forTeam1[18] = "未开始";
            forTeam2[18] = "未开始";
        }

        if (tTh) {// 进行中
            forTeam3[18] = "进行中";
            forTeam4[18] = "进行中";
        }

        if (max2 == 0 && left2 == 0) { // 18洞打完且不分胜负
            forTeam3[18] = "AS";
            forTeam4[18] = "AS";
        }

        if (left2 == 18) {
            forTeam3[18] = "未开始";
            forTeam4[18] = "未开始";
        }


        analyzeList.add(forTeam1);
        analyzeList.add(forTeam2);
        analyzeList.add(forTeam3);
        analyzeList.add(forTeam4);
    }

    /**
     * 根据球员成绩计算队伍输赢的Up个数
     * 
     * @param firstPlayerScore 第一个队员成绩
     * @param secondPlayerScore 第二个队员成绩
     * @param firstTeamUp 第一个球队Up个数
     * @param secondTeamUp 第二个球队Up个数
     * @param holeNoIndexResult 洞号下标
     * @param firstPlayerResult 第一个球队运算对阵结果
     * @param secondPlayerResult 第二个球队运算对阵结果
     * @return [第一个球队Up个数, 第二个球队Up个数]
     */
    private int[] calculateUp(int firstPlayerScore, int secondPlayerScore, int firstTeamUp, int secondTeamUp, int holeNoIndexResult, String[] firstPlayerResult,
            String[] secondPlayerResult) {
        int[] result = new int[2];

        // The lower stroke count wins the hole. A win first cuts the opponent's lead and adds to
        // the winner only when the opponent has none; a halved hole changes nothing. For example,
        // from counts 1 and 0, a hole won by the second player (5 against 4) returns 0 and 0, all
        // square.
        if (firstPlayerScore < secondPlayerScore) {
            if (secondTeamUp > 0) {
                secondTeamUp--;
            } else if (secondTeamUp == 0) {
                firstTeamUp++;
            }
        } else if (firstPlayerScore > secondPlayerScore) {
            if (firstTeamUp > 0) {
                firstTeamUp--;
            } else if (firstTeamUp == 0) {
                secondTeamUp++;
            }
        }

        result[0] = firstTeamUp;
        result[1] = secondTeamUp;
        return result;
    }

    /** 获取打杆数目背景 */
    protected int getCellBackgroundNo(int parCount, int score) {
        int reNo = R.drawable.ri_bg_par_m3_shape;
        // Strokes against par pick the background. -3 to +3 each have their own shape, anything
        // above +3 reuses +3, and anything below -3 skips the switch and keeps the initial -3
        // shape. For example, par 4 with 7 strokes gives +3, and par 5 with 1 stroke gives -4 and
        // keeps -3.
        int toPar = score - parCount;
        if (score == 0) {
            reNo = R.drawable.ri_bg_noscore_shape;
        } else if (toPar >= -3) {
            switch (toPar) {
                case -3:
                    reNo = R.drawable.ri_bg_par_m3_shape;
                    break;
                case -2:
                    reNo = R.drawable.ri_bg_par_m2_shape;
                    break;
                case -1:
                    reNo = R.drawable.ri_bg_par_m1_shape;
                    break;
                case 0:
                    reNo = R.drawable.ri_bg_par_shape;
                    break;
                case 1:
                    reNo = R.drawable.ri_bg_par_a1_shape;
                    break;
                case 2:
                    reNo = R.drawable.ri_bg_par_a2_shape;
                    break;
                case 3:
                    reNo = R.drawable.ri_bg_par_a3_shape;
                    break;

                default:
                    if (toPar > 3) {
                        reNo = R.drawable.ri_bg_par_a3_shape;
                    }
            }
        }

        return reNo;
    }

    private void initTable() {
        // 处理server不规范的数据
        if (dc_SCMatchGroupInf.players == null || dc_SCMatchGroupInf.players.size() == 0 || dc_SCMatchGroupInf.players.size() != 4) {
            // Returning here leaves isFirstRefresh true, so the next successful fetch tries the
            // build again through message 5.
            return;
        }
        // 定义行数，列数，初始化TextView
        ll_content.setVisibility(View.VISIBLE);
        // Names come first, then the eight rows must exist before any score is drawn, and the
        // header is written before the scroll is posted.
        refreshLeftLayout();
        refreshRightLayout();
        setHoleNmAndPar();// 标记出开球洞
        // When lGameOn is set and DateUtil's current second count is past the one derived from
        // lGameOn, the title switches from the live-room text to the scorecard text.
        if (dc_SCMatchGroupInf.lGameOn != 0) {
            long todayTime = DateUtil.getTargetSecond(dc_SCMatchGroupInf.lGameOn);
            long currentSeconds = DateUtil.getTodaySecond();
            if (currentSeconds > todayTime) {
                tv_title.setText("比赛小组记分卡");
            }
        }

        if (dc_SCMatchGroupInf.openHoleNo > 0) {
            // Posting waits until the scroll view has been laid out, so scrollTo applies to the
            // measured row.
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    int x = 0;
                    if (dc_SCMatchGroupInf.openHoleNo < 10) {
                        x = dc_SCMatchGroupInf.openHoleNo - 1;
                    } else {
                        x = (dc_SCMatchGroupInf.openHoleNo + 1) - 1; // +1:跳过OUT列；-1:洞号转为下标
                    }
                    // The row is treated as 1282dp split into 21 equal columns. At density 2 that
                    // is 2564px, or 122px per column after integer division, so opening hole 12
                    // gives x 12 and a scroll of 1464px.
                    int scrollViewWidth = dip2px(TeamMatchLiveForPersionHoleActivity.this, 1282);
                    int scrollViewScrollX = scrollViewWidth / 21 * x;
                    scrollView.scrollTo(scrollViewScrollX, 0);
                }
            });
        }
        // The flag is cleared only after a successful build, so later fetches redraw through
        // message 3. Message 3 is also sent here so the first response gets its scores drawn.
        isFirstRefresh = false;
        handler.sendEmptyMessage(3);
    }

    /** 初始化右边 */
    private void refreshRightLayout() {
        // Inflates eight identical 21-cell rows, two per group. Each call appends rows to the
        // group lists and layouts without removing earlier ones.
        for (int i = 0; i < 8; i++) {
            TextView[] tempTextViewArray = new TextView[21];
            View view = LayoutInflater.from(this).inflate(R.layout.team_match_for_persion_hole_live_item, null);
            tempTextViewArray[0] = ((TextView) view.findViewById(R.id.tv_score_1));
            tempTextViewArray[1] = ((TextView) view.findViewById(R.id.tv_score_2));
            tempTextViewArray[2] = ((TextView) view.findViewById(R.id.tv_score_3));
            tempTextViewArray[3] = ((TextView) view.findViewById(R.id.tv_score_4));
            tempTextViewArray[4] = ((TextView) view.findViewById(R.id.tv_score_5));
            tempTextViewArray[5] = ((TextView) view.findViewById(R.id.tv_score_6));
            tempTextViewArray[6] = ((TextView) view.findViewById(R.id.tv_score_7));
            tempTextViewArray[7] = ((TextView) view.findViewById(R.id.tv_score_8));
            tempTextViewArray[8] = ((TextView) view.findViewById(R.id.tv_score_9));
            tempTextViewArray[9] = ((TextView) view.findViewById(R.id.tv_score_10));
            tempTextViewArray[10] = ((TextView) view.findViewById(R.id.tv_score_11));
            tempTextViewArray[11] = ((TextView) view.findViewById(R.id.tv_score_12));
            tempTextViewArray[12] = ((TextView) view.findViewById(R.id.tv_score_13));
            tempTextViewArray[13] = ((TextView) view.findViewById(R.id.tv_score_14));
            tempTextViewArray[14] = ((TextView) view.findViewById(R.id.tv_score_15));
            tempTextViewArray[15] = ((TextView) view.findViewById(R.id.tv_score_16));
            tempTextViewArray[16] = ((TextView) view.findViewById(R.id.tv_score_17));
            tempTextViewArray[17] = ((TextView) view.findViewById(R.id.tv_score_18));
            tempTextViewArray[18] = ((TextView) view.findViewById(R.id.tv_score_out));
            tempTextViewArray[19] = ((TextView) view.findViewById(R.id.tv_score_in));
            tempTextViewArray[20] = ((TextView) view.findViewById(R.id.tv_total_score));

            LinearLayout tempLinearLayout = null;
            switch (i) {
                case 0:
                case 1:
                    ll_group_1List.add(tempTextViewArray);
                    tempLinearLayout = ll_group_1;
                    break;
                case 2:
                case 3:
                    ll_group_2List.add(tempTextViewArray);
                    tempLinearLayout = ll_group_2;
                    break;
                case 4:
                    // Row 4 falls through to case 5: it joins group 3 like row 5, but first makes
                    // its lines view visible.
                    view.findViewById(R.id.lines).setVisibility(View.VISIBLE);
                case 5:
                    ll_group_3List.add(tempTextViewArray);
                    tempLinearLayout = ll_group_3;
                    break;
                case 6:
                case 7:
                    ll_group_4List.add(tempTextViewArray);
                    tempLinearLayout = ll_group_4;
                    break;
            }
            // A weight of 1 on each row splits the group's space evenly between its two rows.
            tempLinearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** 获取标杆数目 */
    private int getPar(int position) {
        // Returns 0 when fairways are missing or shorter than the position. getCellBackgroundNo
        // then treats the whole score as strokes over par.
        int par = 0;
        if (dc_SCMatchGroupInf.fairways != null && dc_SCMatchGroupInf.fairways.size() > position) {
            par = dc_SCMatchGroupInf.fairways.get(position).par;
        }
        return par;
    }

    /** dp转px */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 1282dp at
        // density 1.5 is 1923.0 and becomes 1923.
        return (int) (dipValue * scale + 0.5f);

    }

    /** 开球洞标记 */
    private SpannableString getOpenHoleMarker() {
        // The single character is drawn as the marker image, and the bitmap is decoded again on
        // every call.
        Bitmap photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.team_match_openhole);
        ImageSpan imageSpan = new ImageSpan(TeamMatchLiveForPersionHoleActivity.this, photo);
        SpannableString spannableString = new SpannableString("[");
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Only request code 1 returning with data goes on to the comment screen with the same two
        // ids; a null result does nothing.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putInt("matchStageId", matchStageId);
                    bundle.putInt("stageGroupId", stageGroupId);
                    goToOthers(TeamMatchLiveCommentActivity.class, bundle);
                    break;
            }
        }
    }

}
