/*
 * Builds a golf statistics screen for up to four players from the per-player hole lists in the
 * inherited data field. setDatas replaces the counters with fresh four-slot arrays. analyseData
 * then walks every real hole row and tallies score categories, greens in regulation, fairway hits,
 * penalties, totals and putt buckets. setValue turns those counters into "count (percent)" text
 * across four player columns. Player index i is shared by data, every counter array and every view
 * array built in setLayout, and setViewChanged narrows the screen to one player's column.
 */
package com.solrenor.activity.score;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.PlayerScore;

import java.util.List;

/**
 * 记分统计界面
 * 
 * @className ScoreAnalyzeActivity
 */
public class ScoreAnalyzeActivity extends AdvanceScoreRecordActivity {
    /**
     * One view per statistic and player column, where the suffix _1 to _4 is the column; setLayout
     * binds each one and copies it into the matching per-statistic array below.
     */
    private TextView   score_count_par_1;
    private TextView   score_count_bird_1;
    private TextView   score_count_eag_1;
    private TextView   score_count_alb_1;
    private TextView   score_count_bog_1;
    private TextView   score_count_dbog_1;
    private TextView   score_count_tbog_1;
    private TextView   score_count_hio_1;
    private TextView   score_count_other_1;
    private TextView   score_rate_onfair_1;
    private TextView   score_tate_onFruit_1;
    private TextView   score_total_pull_1_1;
    private TextView   score_total_pull_2_1;
    private TextView   score_total_pull_3_1;
    private TextView   score_total_pull_other_1;
    private TextView   score_count_par_2;
    private TextView   score_count_bird_2;
    private TextView   score_count_eag_2;
    private TextView   score_count_alb_2;
    private TextView   score_count_bog_2;
    private TextView   score_count_dbog_2;
    private TextView   score_count_tbog_2;
    private TextView   score_count_hio_2;
    private TextView   score_count_other_2;
    private TextView   score_rate_onfair_2;
    private TextView   score_tate_onFruit_2;
    private TextView   score_total_pull_1_2;
    private TextView   score_total_pull_2_2;
    private TextView   score_total_pull_3_2;
    private TextView   score_total_pull_other_2;
    private TextView   score_count_par_3;
    private TextView   score_count_bird_3;
    private TextView   score_count_eag_3;
    private TextView   score_count_alb_3;
    private TextView   score_count_bog_3;
    private TextView   score_count_dbog_3;
    private TextView   score_count_tbog_3;
    private TextView   score_count_hio_3;
    private TextView   score_count_other_3;
    private TextView   score_rate_onfair_3;
    private TextView   score_tate_onFruit_3;
    private TextView   score_total_pull_1_3;
    private TextView   score_total_pull_2_3;
    private TextView   score_total_pull_3_3;
    private TextView   score_total_pull_other_3;
    private TextView   score_count_par_4;
    private TextView   score_count_bird_4;
    private TextView   score_count_eag_4;
    private TextView   score_count_alb_4;
    private TextView   score_count_bog_4;
    private TextView   score_count_dbog_4;
    private TextView   score_count_tbog_4;
    private TextView   score_count_hio_4;
    private TextView   score_count_other_4;
    private TextView   score_rate_onfair_4;
    private TextView   score_tate_onFruit_4;
    private TextView   score_total_pull_1_4;
    private TextView   score_total_pull_2_4;
    private TextView   score_total_pull_3_4;
    private TextView   score_total_pull_other_4;

    /**
     * Per-statistic view arrays indexed by player (0 to 3), built in setLayout so setValue and
     * setViewChanged can loop over players instead of naming each view.
     */
    protected TextView score_count_pars[];
    protected TextView score_count_birds[];
    protected TextView score_count_eags[];
    protected TextView score_count_albs[];
    protected TextView score_count_bogs[];
    protected TextView score_count_dbogs[];
    protected TextView score_count_tbogs[];
    protected TextView score_count_hios[];
    protected TextView score_count_others[];

    /**
     * Fairway rate and green-in-regulation rate views; unlike the count views these show only a
     * percentage.
     */
    protected TextView score_rate_onfairs[];
    protected TextView score_tate_onFruits[];

    /**
     * Putt-bucket views for one, two, three and more than three putts on a hole.
     */
    protected TextView score_total_pulls_1[];
    protected TextView score_total_pulls_2[];
    protected TextView score_total_pulls_3[];
    protected TextView score_total_pulls_other[];

    /**
     * Ranking view per player; setViewChanged shows or hides entry i together with that player's
     * statistics.
     */
    protected TextView tv_score_rankings[];

    /**
     * Number of player lists in data, set in setDatas; it bounds every loop, and because the
     * counter arrays and view arrays have four slots it must not exceed four.
     */
    protected int      playerSize;

    /**
     * Counter arrays, one slot per player index, allocated in setDatas and filled only by
     * analyseData; each counted hole adds to at most one score category.
     */
    protected int      mCountPars[];						   //pars球个数
    protected int      mCountBirdies[];						 //博蒂个数
    protected int      mCountEagles[];						//老鹰个数
    protected int      mCountAlbatrosss[];					   //信天翁个数
    protected int      mCountBogeys[];						//bogey个数
    protected int      mCountDBogeys[];						//双bogey个数
    protected int      mCountTbogeys[];						//三bogey个数
    protected int      mCountHios[];						   //一杆进洞个数
    /**
     * Sum of the penalty strokes on all counted holes, not a hole count; it is gathered here but
     * not displayed by setValue.
     */
    protected int      mCountPunaltys[];						//罚杆个数
    protected int      mCountOthers[];						//其他得分个数

    /**
     * Numerator of the fairway rate; par-3 holes never add to it, matching the denominator of
     * counted holes minus par-3 holes.
     */
    protected int      mRateOnFairs[];						//球道命中数
    /**
     * Greens in regulation, meaning holes where the strokes before putting are at most par minus
     * two.
     */
    protected int      mRatePars[];							//标准杆上果岭数

    /**
     * Sum of putts over counted holes, unlike the putt buckets below, which count holes.
     */
    protected int      mTotalPulls[];						   //推杆总杆数

    protected int      mTotals[];							   //总杆数

    /**
     * Every row that passes the skip test, including holes whose par lies outside 2 to 5 and so
     * lands in no score category.
     */
    protected int      mHoleNumbers[];						   //已完成洞数

    protected int      threeParNums[];						   //已完成洞par值为3的洞数

    /**
     * Holes bucketed by their putt count; a hole with zero putts falls into none of them.
     */
    protected int      onePutts[];							//一推
    protected int      twoPutts[];							//二推
    protected int      threePutts[];						   //三推
    protected int      otherPutts[];						   //三推以上

    /**
     * Back button; onCreate passes this activity as its click listener once setLayout has bound
     * it.
     */
    protected Button   btn_back;



    /**
     * Sets the analysis flag, runs the parent's creation, then binds the views and wires the back
     * button; btn_back is null until setLayout runs, so the listener has to be set after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that anything the parent does during its own creation
        // already sees analysis mode.
        isAnalyse = true;
        super.onCreate(savedInstanceState);

        // 初始化布局
        setLayout();
        // 设置按键事件监听
        btn_back.setOnClickListener(this);

    }

    /**
     * Supplies the analysis layout instead of the parent's; setLayout's findViewById calls rely on
     * this layout holding every score_* id and btn_back.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.score_analyse);
    }

    @Override
    protected void setDatas() {
        // Called before the checks below, so they see data as the parent's setDatas leaves it.
        super.setDatas();

        // With no players there is nothing to analyse, so playerSize and the counters keep
        // whatever they held before and no view text changes.
        if (data == null || data.size() == 0) {
            return;
        }

        // 人数
        playerSize = data.size();

        // Four zero-filled slots per counter, one per player column; analyseData only ever
        // increments, so these fresh arrays keep a repeated call from adding onto an earlier
        // tally.
        mCountPars = new int[4];
        mCountBirdies = new int[4];
        mCountEagles = new int[4];
        mCountAlbatrosss = new int[4];
        mCountBogeys = new int[4];
        mCountDBogeys = new int[4];
        mCountTbogeys = new int[4];
        mCountHios = new int[4];
        mCountPunaltys = new int[4];
        mCountOthers = new int[4];
        mRateOnFairs = new int[4];
        mRatePars = new int[4];
        mTotalPulls = new int[4];
        mTotals = new int[4];
        mHoleNumbers = new int[4];
        threeParNums = new int[4];
        onePutts = new int[4];
        twoPutts = new int[4];
        threePutts = new int[4];
        otherPutts = new int[4];

        // 分析数据
        analyseData();

        // 给视图赋值
        setValue();
    }

    /**
     * Only delegates to the parent's back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Looks up sixty statistic views, fifteen statistics for each of four players, and packs each
     * statistic's four views into an array so that index i always means player i.
     */
    private void setLayout() {

        // 初始化视图
        score_count_par_1 = (TextView) findViewById(R.id.score_count_par_1);
        score_count_bird_1 = (TextView) findViewById(R.id.score_count_bird_1);
        score_count_eag_1 = (TextView) findViewById(R.id.score_count_eag_1);
        score_count_alb_1 = (TextView) findViewById(R.id.score_count_alb_1);
        score_count_bog_1 = (TextView) findViewById(R.id.score_count_bog_1);
        score_count_dbog_1 = (TextView) findViewById(R.id.score_count_dbog_1);
        score_count_tbog_1 = (TextView) findViewById(R.id.score_count_tbog_1);
        score_count_hio_1 = (TextView) findViewById(R.id.score_count_hio_1);
        score_count_other_1 = (TextView) findViewById(R.id.score_count_other_1);
        score_rate_onfair_1 = (TextView) findViewById(R.id.score_rate_onfair_1);
        score_tate_onFruit_1 = (TextView) findViewById(R.id.score_tate_onFruit_1);
        score_total_pull_1_1 = (TextView) findViewById(R.id.score_total_pull_1_1);
        score_total_pull_2_1 = (TextView) findViewById(R.id.score_total_pull_2_1);
        score_total_pull_3_1 = (TextView) findViewById(R.id.score_total_pull_3_1);
        score_total_pull_other_1 = (TextView) findViewById(R.id.score_total_pull_other_1);

        score_count_par_2 = (TextView) findViewById(R.id.score_count_par_2);
        score_count_bird_2 = (TextView) findViewById(R.id.score_count_bird_2);
        score_count_eag_2 = (TextView) findViewById(R.id.score_count_eag_2);
        score_count_alb_2 = (TextView) findViewById(R.id.score_count_alb_2);
        score_count_bog_2 = (TextView) findViewById(R.id.score_count_bog_2);
        score_count_dbog_2 = (TextView) findViewById(R.id.score_count_dbog_2);
        score_count_tbog_2 = (TextView) findViewById(R.id.score_count_tbog_2);
        score_count_hio_2 = (TextView) findViewById(R.id.score_count_hio_2);
        score_count_other_2 = (TextView) findViewById(R.id.score_count_other_2);
        score_rate_onfair_2 = (TextView) findViewById(R.id.score_rate_onfair_2);
        score_tate_onFruit_2 = (TextView) findViewById(R.id.score_tate_onFruit_2);
        score_total_pull_1_2 = (TextView) findViewById(R.id.score_total_pull_1_2);
        score_total_pull_2_2 = (TextView) findViewById(R.id.score_total_pull_2_2);
        score_total_pull_3_2 = (TextView) findViewById(R.id.score_total_pull_3_2);
        score_total_pull_other_2 = (TextView) findViewById(R.id.score_total_pull_other_2);

        score_count_par_3 = (TextView) findViewById(R.id.score_count_par_3);
        score_count_bird_3 = (TextView) findViewById(R.id.score_count_bird_3);
        score_count_eag_3 = (TextView) findViewById(R.id.score_count_eag_3);
        score_count_alb_3 = (TextView) findViewById(R.id.score_count_alb_3);
        score_count_bog_3 = (TextView) findViewById(R.id.score_count_bog_3);
        score_count_dbog_3 = (TextView) findViewById(R.id.score_count_dbog_3);
        score_count_tbog_3 = (TextView) findViewById(R.id.score_count_tbog_3);
        score_count_hio_3 = (TextView) findViewById(R.id.score_count_hio_3);
        score_count_other_3 = (TextView) findViewById(R.id.score_count_other_3);
        score_rate_onfair_3 = (TextView) findViewById(R.id.score_rate_onfair_3);
        score_tate_onFruit_3 = (TextView) findViewById(R.id.score_tate_onFruit_3);
        score_total_pull_1_3 = (TextView) findViewById(R.id.score_total_pull_1_3);
        score_total_pull_2_3 = (TextView) findViewById(R.id.score_total_pull_2_3);
        score_total_pull_3_3 = (TextView) findViewById(R.id.score_total_pull_3_3);
        score_total_pull_other_3 = (TextView) findViewById(R.id.score_total_pull_other_3);

        score_count_par_4 = (TextView) findViewById(R.id.score_count_par_4);
        score_count_bird_4 = (TextView) findViewById(R.id.score_count_bird_4);
        score_count_eag_4 = (TextView) findViewById(R.id.score_count_eag_4);
        score_count_alb_4 = (TextView) findViewById(R.id.score_count_alb_4);
        score_count_bog_4 = (TextView) findViewById(R.id.score_count_bog_4);
        score_count_dbog_4 = (TextView) findViewById(R.id.score_count_dbog_4);
        score_count_tbog_4 = (TextView) findViewById(R.id.score_count_tbog_4);
        score_count_hio_4 = (TextView) findViewById(R.id.score_count_hio_4);
        score_count_other_4 = (TextView) findViewById(R.id.score_count_other_4);
        score_rate_onfair_4 = (TextView) findViewById(R.id.score_rate_onfair_4);
        score_tate_onFruit_4 = (TextView) findViewById(R.id.score_tate_onFruit_4);
        score_total_pull_1_4 = (TextView) findViewById(R.id.score_total_pull_1_4);
        score_total_pull_2_4 = (TextView) findViewById(R.id.score_total_pull_2_4);
        score_total_pull_3_4 = (TextView) findViewById(R.id.score_total_pull_3_4);
        score_total_pull_other_4 = (TextView) findViewById(R.id.score_total_pull_other_4);

        // The element order must follow columns 1 to 4, because setValue writes element i from the
        // counters built from data.get(i).
        score_count_pars = new TextView[] { score_count_par_1, score_count_par_2, score_count_par_3, score_count_par_4 };
        score_count_birds = new TextView[] { score_count_bird_1, score_count_bird_2, score_count_bird_3, score_count_bird_4 };
        score_count_eags = new TextView[] { score_count_eag_1, score_count_eag_2, score_count_eag_3, score_count_eag_4 };
        score_count_albs = new TextView[] { score_count_alb_1, score_count_alb_2, score_count_alb_3, score_count_alb_4 };
        score_count_bogs = new TextView[] { score_count_bog_1, score_count_bog_2, score_count_bog_3, score_count_bog_4 };
        score_count_dbogs = new TextView[] { score_count_dbog_1, score_count_dbog_2, score_count_dbog_3, score_count_dbog_4 };
        score_count_tbogs = new TextView[] { score_count_tbog_1, score_count_tbog_2, score_count_tbog_3, score_count_tbog_4 };
        score_count_hios = new TextView[] { score_count_hio_1, score_count_hio_2, score_count_hio_3, score_count_hio_4 };
        score_count_others = new TextView[] { score_count_other_1, score_count_other_2, score_count_other_3, score_count_other_4 };

        score_rate_onfairs = new TextView[] { score_rate_onfair_1, score_rate_onfair_2, score_rate_onfair_3, score_rate_onfair_4 };
        score_tate_onFruits = new TextView[] { score_tate_onFruit_1, score_tate_onFruit_2, score_tate_onFruit_3, score_tate_onFruit_4 };

        score_total_pulls_1 = new TextView[] { score_total_pull_1_1, score_total_pull_1_2, score_total_pull_1_3, score_total_pull_1_4 };
        score_total_pulls_2 = new TextView[] { score_total_pull_2_1, score_total_pull_2_2, score_total_pull_2_3, score_total_pull_2_4 };
        score_total_pulls_3 = new TextView[] { score_total_pull_3_1, score_total_pull_3_2, score_total_pull_3_3, score_total_pull_3_4 };
        score_total_pulls_other = new TextView[] { score_total_pull_other_1, score_total_pull_other_2, score_total_pull_other_3,
                score_total_pull_other_4 };

        // Bound last; onCreate reads it right after this method returns.
        btn_back = (Button) findViewById(R.id.btn_back);
    }

    /**
     * Walks each player list in data with player index i and adds every real hole's result into
     * slot i of the counters; it assumes setDatas has just allocated them.
     */
    private void analyseData() {

        // 循环玩家分析记分
        for (int i = 0; i < playerSize; i++) {

            // 玩家
            List<PlayerScore> player = data.get(i);

            // 循环洞分析记分
            for (PlayerScore score : player) {

                // 如果洞没有记入成绩或为小计行，跳过
                if ((mCanModify && score.score == 0) || "IN".equals(score.holeNm) || "OUT".equals(score.holeNm)
                        || "total".equals(score.holeNm)) {
                    // Skipped rows count toward nothing, not even mHoleNumbers; the score == 0
                    // test applies only while mCanModify is true, so otherwise a zero-score row
                    // counts as a played hole.
                    continue;
                }

                // 已完成洞数+1
                mHoleNumbers[i]++;

                // 记分
                if (score.score == 1) {
                    // A score of one counts as a hole in one whatever the par, so a par 3 never
                    // records an eagle here and a par 4 never an albatross; the par switch is
                    // skipped for it.
                    mCountHios[i]++;
                } else {
                    // The category comes from score minus par, e.g. par 4 with score 6 gives 2, a
                    // double bogey. Pars outside 2 to 5 hit the empty default, so such holes get
                    // no category but still count toward holes, greens, putts, penalties and
                    // totals.
                    switch (score.par) {
                    // Pars2
                    case 2:
                        // Par 2 has no birdie case because a difference of -1 means a score of 1,
                        // which is already a hole in one; anything above +3 or below par goes to
                        // others.
                        switch (score.score - score.par) {
                        case 0:
                            mCountPars[i]++;
                            break;
                        case 1:
                            mCountBogeys[i]++;
                            break;
                        case 2:
                            mCountDBogeys[i]++;
                            break;
                        case 3:
                            mCountTbogeys[i]++;
                            break;
                        default:
                            mCountOthers[i]++;
                            break;
                        }
                        break;
                    // Pars3
                    case 3:
                        switch (score.score - score.par) {
                        // On par 3 an eagle would be a score of 1, already counted as a hole in
                        // one, so -1 is the lowest named case.
                        case -1:
                            mCountBirdies[i]++;
                            break;
                        case 0:
                            mCountPars[i]++;
                            break;
                        case 1:
                            mCountBogeys[i]++;
                            break;
                        case 2:
                            mCountDBogeys[i]++;
                            break;
                        case 3:
                            mCountTbogeys[i]++;
                            break;
                        default:
                            mCountOthers[i]++;
                            break;
                        }
                        break;
                    // Pars4
                    case 4:
                        switch (score.score - score.par) {
                        // An eagle on par 4 is a score of 2; -3 would mean a score of 1, which is
                        // handled above.
                        case -2:
                            mCountEagles[i]++;
                            break;
                        case -1:
                            mCountBirdies[i]++;
                            break;
                        case 0:
                            mCountPars[i]++;
                            break;
                        case 1:
                            mCountBogeys[i]++;
                            break;
                        case 2:
                            mCountDBogeys[i]++;
                            break;
                        case 3:
                            mCountTbogeys[i]++;
                            break;
                        default:
                            mCountOthers[i]++;
                            break;
                        }
                        break;
                    // Pars5
                    case 5:
                        switch (score.score - score.par) {
                        // An albatross on par 5 is a score of 2.
                        case -3:
                            mCountAlbatrosss[i]++;
                            break;
                        case -2:
                            mCountEagles[i]++;
                            break;
                        case -1:
                            mCountBirdies[i]++;
                            break;
                        case 0:
                            mCountPars[i]++;
                            break;
                        case 1:
                            mCountBogeys[i]++;
                            break;
                        case 2:
                            mCountDBogeys[i]++;
                            break;
                        case 3:
                            mCountTbogeys[i]++;
                            break;
                        // Differences of +4 or more land here, as does a zero score (-5), since a
                        // score of 1 never reaches the switch.
                        default:
                            mCountOthers[i]++;
                            break;
                        }
                        break;
                    default:
                        break;
                    }
                }

                // 标准杆上果岭
                if ((score.score - score.putts) <= (score.par - 2)) {
                    // Strokes before the first putt are compared with par minus two. For par 4, a
                    // score of 5 with 2 putts gives 3, which is above 2, so it is no green; a
                    // score of 4 with 2 putts gives 2 and counts.
                    mRatePars[i]++;
                }

                // Par3洞数
                if (score.par == 3) {
                    // Par-3 holes are tallied so that setValue can remove them from the fairway
                    // denominator.
                    threeParNums[i]++;
                }

                // 推杆数
                int putt = score.putts;
                // A putt value of zero or less matches no branch, so the four buckets can sum to
                // fewer than mHoleNumbers.
                if (putt == 1) {
                    onePutts[i]++;
                } else if (putt == 2) {
                    twoPutts[i]++;
                } else if (putt == 3) {
                    threePutts[i]++;
                } else if (putt > 3) {
                    otherPutts[i]++;
                }

                // 罚杆数
                mCountPunaltys[i] += score.punalty;

                // Raw sums over counted holes; neither is written to a view in this class, but
                // both stay reachable through the protected fields.
                mTotals[i] += score.score;
                mTotalPulls[i] += score.putts;

                // 球道命中（Par3洞不计）
                if (score.hitOnFairway && score.par != 3) {
                    // Par-3 holes are left out even when hitOnFairway is set, which matches the
                    // denominator setValue uses.
                    mRateOnFairs[i]++;
                }
            }
        }
    }

    /**
     * 给视图赋值
     */
    private void setValue() {

        // For each player, scoreNum is the number of holes that got a score category, so holes
        // with par outside 2 to 5 are left out of it. puttsNum is the number of holes in a putt
        // bucket. Both are doubles, so each share below divides in floating point.
        for (int i = 0; i < playerSize; i++) {
            // 记分总数
            double scoreNum = mCountPars[i] + mCountBirdies[i] + mCountEagles[i] + mCountAlbatrosss[i] + mCountBogeys[i]
                    + mCountDBogeys[i] + mCountTbogeys[i] + mCountHios[i] + mCountOthers[i];

            // 推杆总数
            double puttsNum = onePutts[i] + twoPutts[i] + threePutts[i] + otherPutts[i];

            // 给视图赋值
            String parRate;
            // With no categorised holes every category shows "0%" instead of dividing by zero.
            if (scoreNum == 0) {
                parRate = "0%";
            } else {
                // Math.round(count * 10000.0 / total) / 100.0 gives a percent with at most two
                // decimals. For 3 pars in 7 holes, 30000 / 7 = 4285.71, which rounds to 4286 and
                // shows "42.86%". For 1 in 2 the text is "50.0%", since String.valueOf of a whole
                // double keeps one decimal.
                parRate = String.valueOf(Math.round(mCountPars[i] * 10000.0 / scoreNum) / 100.0) + "%";
            }
            // The text is the count, a carriage return and a tab, then the rate in brackets, e.g.
            // "3\r\t(42.86%)".
            score_count_pars[i].setText(String.valueOf(mCountPars[i]) + "\r\t(" + parRate + ")");

            String birdsRate;
            if (scoreNum == 0) {
                birdsRate = "0%";
            } else {
                birdsRate = String.valueOf(Math.round(mCountBirdies[i] * 10000.0 / scoreNum) / 100.0) + "%";
            }
            score_count_birds[i].setText(String.valueOf(mCountBirdies[i]) + "\r\t(" + birdsRate + ")");

            String eagsRate;
            if (scoreNum == 0) {
                eagsRate = "0%";
            } else {
                eagsRate = String.valueOf(Math.round(mCountEagles[i] * 10000.0 / scoreNum) / 100.0) + "%";
            }
            score_count_eags[i].setText(String.valueOf(mCountEagles[i]) + "\r\t(" + eagsRate + ")");

            String albsRate;
            if (scoreNum == 0) {
                albsRate = "0%";
            } else {
                albsRate = String.valueOf(Math.round(mCountAlbatrosss[i] * 10000.0 / scoreNum) / 100.0) + "%";
            }
            score_count_albs[i].setText(String.valueOf(mCountAlbatrosss[i]) + "\r\t(" + albsRate + ")");

            String bogsRate;
            if (scoreNum == 0) {
                bogsRate = "0%";
            } else {
                bogsRate = String.valueOf(Math.round(mCountBogeys[i] * 10000.0 / scoreNum) / 100.0) + "%";
            }
            score_count_bogs[i].setText(String.valueOf(mCountBogeys[i]) + "\r\t(" + bogsRate + ")");

            String dbogsRate;
            if (scoreNum == 0) {
                dbogsRate = "0%";
            } else {
                dbogsRate = String.valueOf(Math.round(mCountDBogeys[i] * 10000.0 / scoreNum) / 100.0) + "%";
            }
            score_count_dbogs[i].setText(String.valueOf(mCountDBogeys[i]) + "\r\t(" + dbogsRate + ")");

            String tbogsRate;
            if (scoreNum == 0) {
                tbogsRate = "0%";
            } else {
                tbogsRate = String.valueOf(Math.round(mCountTbogeys[i] * 10000.0 / scoreNum) / 100.0) + "%";
            }
            score_count_tbogs[i].setText(String.valueOf(mCountTbogeys[i]) + "\r\t(" + tbogsRate + ")");

            String hiosRate;
            if (scoreNum == 0) {
                hiosRate = "0%";
            } else {
                hiosRate = String.valueOf(Math.round(mCountHios[i] * 10000.0 / scoreNum) / 100.0) + "%";
            }
            score_count_hios[i].setText(String.valueOf(mCountHios[i]) + "\r\t(" + hiosRate + ")");

            String otherRate;
            if (scoreNum == 0) {
                otherRate = "0%";
            } else {
                otherRate = String.valueOf(Math.round(mCountOthers[i] * 10000.0 / scoreNum) / 100.0) + "%";
            }
            score_count_others[i].setText(String.valueOf(mCountOthers[i]) + "\r\t(" + otherRate + ")");

            String fairRate;
            // The fairway denominator is counted holes minus par-3 holes. With 9 holes, 2 of them
            // par 3, and 5 fairways hit, 50000 / 7 = 7142.86 rounds to 7143 and shows "71.43%".
            // When every counted hole is a par 3, or none were counted, the text is "NaN" rather
            // than a zero rate.
            if ((mHoleNumbers[i] - threeParNums[i]) == 0) {
                fairRate = "NaN";
            } else {
                fairRate = String.valueOf(Math.round(mRateOnFairs[i] * 10000.0 / (mHoleNumbers[i] - threeParNums[i])) / 100.0)
                        + "%";
            }
            score_rate_onfairs[i].setText(fairRate);

            String fruitRate;
            // The green-in-regulation rate is taken over all counted holes, including those with
            // no score category, so its base can be larger than scoreNum.
            if (mHoleNumbers[i] == 0) {
                fruitRate = "NaN";
            } else {
                fruitRate = String.valueOf(Math.round(mRatePars[i] * 10000.0 / mHoleNumbers[i]) / 100.0) + "%";
            }
            score_tate_onFruits[i].setText(fruitRate);

            // 推杆
            String pulls_1_Rate;
            // Putt shares are out of holes that landed in a putt bucket, not out of total putts; a
            // hole with zero putts drops out of both numerator and denominator.
            if (puttsNum == 0) {
                pulls_1_Rate = "0%";
            } else {
                pulls_1_Rate = String.valueOf(Math.round(onePutts[i] * 10000.0 / puttsNum) / 100.0) + "%";
            }
            score_total_pulls_1[i].setText(String.valueOf(onePutts[i]) + "\r\t(" + pulls_1_Rate + ")");

            String pulls_2_Rate;
            if (puttsNum == 0) {
                pulls_2_Rate = "0%";
            } else {
                pulls_2_Rate = String.valueOf(Math.round(twoPutts[i] * 10000.0 / puttsNum) / 100.0) + "%";
            }
            score_total_pulls_2[i].setText(String.valueOf(twoPutts[i]) + "\r\t(" + pulls_2_Rate + ")");

            String pulls_3_Rate;
            if (puttsNum == 0) {
                pulls_3_Rate = "0%";
            } else {
                pulls_3_Rate = String.valueOf(Math.round(threePutts[i] * 10000.0 / puttsNum) / 100.0) + "%";
            }
            score_total_pulls_3[i].setText(String.valueOf(threePutts[i]) + "\r\t(" + pulls_3_Rate + ")");

            String pulls_other_Rate;
            if (puttsNum == 0) {
                pulls_other_Rate = "0%";
            } else {
                pulls_other_Rate = String.valueOf(Math.round(otherPutts[i] * 10000.0 / puttsNum) / 100.0) + "%";
            }
            score_total_pulls_other[i].setText(String.valueOf(otherPutts[i]) + "\r\t(" + pulls_other_Rate + ")");
        }
    }

    /* 只显示所选玩家的排名和统计 */
	protected void setViewChanged(int  playerIndex) {
        // Each column below playerSize is set to VISIBLE or GONE; columns at or above playerSize
        // are left as they are, and a playerIndex outside 0 to playerSize-1 hides every column
        // that is checked.
        for (int i = 0; i < playerSize; i++) {
            // Only the column whose index equals playerIndex stays shown; for example, with three
            // players and playerIndex 1, columns 0 and 2 are hidden.
            if (i==playerIndex) {
                // 排名
                tv_score_rankings[i].setVisibility(View.VISIBLE);

                score_count_pars[i].setVisibility(View.VISIBLE);
                score_count_birds[i].setVisibility(View.VISIBLE);
                score_count_eags[i].setVisibility(View.VISIBLE);
                score_count_albs[i].setVisibility(View.VISIBLE);
                score_count_bogs[i].setVisibility(View.VISIBLE);
                score_count_dbogs[i].setVisibility(View.VISIBLE);
                score_count_tbogs[i].setVisibility(View.VISIBLE);
                score_count_hios[i].setVisibility(View.VISIBLE);
                score_count_others[i].setVisibility(View.VISIBLE);

                score_rate_onfairs[i].setVisibility(View.VISIBLE);
                score_tate_onFruits[i].setVisibility(View.VISIBLE);

                score_total_pulls_1[i].setVisibility(View.VISIBLE);
                score_total_pulls_2[i].setVisibility(View.VISIBLE);
                score_total_pulls_3[i].setVisibility(View.VISIBLE);
                score_total_pulls_other[i].setVisibility(View.VISIBLE);
			} else {
			    // 排名
                tv_score_rankings[i].setVisibility(View.GONE);

                score_count_pars[i].setVisibility(View.GONE);
                score_count_birds[i].setVisibility(View.GONE);
                score_count_eags[i].setVisibility(View.GONE);
                score_count_albs[i].setVisibility(View.GONE);
                score_count_bogs[i].setVisibility(View.GONE);
                score_count_dbogs[i].setVisibility(View.GONE);
                score_count_tbogs[i].setVisibility(View.GONE);
                score_count_hios[i].setVisibility(View.GONE);
                score_count_others[i].setVisibility(View.GONE);

                score_rate_onfairs[i].setVisibility(View.GONE);
                score_tate_onFruits[i].setVisibility(View.GONE);

                score_total_pulls_1[i].setVisibility(View.GONE);
                score_total_pulls_2[i].setVisibility(View.GONE);
                score_total_pulls_3[i].setVisibility(View.GONE);
                score_total_pulls_other[i].setVisibility(View.GONE);
			}
		}
		
	}

}
