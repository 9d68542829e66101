/*
 * Drives a three-step setup screen that creates a new score card and then opens a scoring screen.
 * Step one lists courses, either nearby ones from a GPS fix or ones matching a typed keyword, one
 * page at a time. Picking a course opens a court chooser, and its result restarts a court-detail
 * loader that fills mCourseFairwayLists. Step two fills per-player parallel state: mPlayer,
 * mFriendID, mTeeIndex, mTeeNameList and mFirstHoleList. It does this from the friend picker's
 * result and from the tee and first-hole dialog. Start validates that state, saves the card on a
 * worker thread and hands everything to the next activity through the handler.
 */
package com.solrenor.activity.score;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.common.CommonCalendarActivity;
import com.solrenor.activity.manage.ManageFriendActivity;
import com.solrenor.base.BaseListActivity;
import com.solrenor.db.ScoreCardUtil;
import com.solrenor.dialog.AdvanceGameStyleDialog;
import com.solrenor.dialog.ScoreSetTAndHoleDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.loader.BaseCourseListLoader;
import com.solrenor.loader.ScoreCourtDetailLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.BuddyInfo;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.CourseList;
import com.solrenor.structure.DataInfo;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.ScoreCard;
import com.solrenor.structure.ScoreSetTAndHoleInfo;
import com.solrenor.structure.ScoreSetTInfo;
import com.solrenor.structure.SearchResult;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建记分Fragment
 */
public class AdvanceNewScoreFragmentActivity extends BaseListActivity
        implements LoaderCallbacks<SearchResult>, OnDialogSelectListener,
        OnCheckedChangeListener {

    /**
     * Key under which the court chooser's result bundle carries the chosen court IDs; they replace
     * mChoosedCourtIDs before the court loader restarts.
     */
    public static final String PARAM_CHOOSED_COURT_ID = "chooseCourtID";
    /**
     * Request code for ChooseCourtActivity; onActivityResult applies a court choice only when this
     * pairs with RESULT_CODE_CHOOSE_COURT.
     */
    public static final int REQUEST_CODE_CHOOSE_COURT = 10;
    public static final int RESULT_CODE_CHOOSE_COURT = 20;
    public static final int RESULT_CODE_SET_T_AND_HOLE = 30;

    /**
     * 开球台按钮背景：黑、金、蓝、白、红
     */
    protected static final int[] BTN_PLAYER_BG = new int[]{
            R.drawable.btn_t_black_210x74_selecter,
            R.drawable.btn_t_gold_210x74_selecter,
            R.drawable.btn_t_blue_210x74_selecter,
            R.drawable.btn_t_white_210x74_selecter,
            R.drawable.btn_t_red_210x74_selecter};

    protected Button btn_score_begin, btn_back;
    protected RelativeLayout rl_strip;
    protected LinearLayout ll_set_t, ll_set_more, ll_select_course, ll_set_and_more, ll_add_more;
    protected TextView tv_step_1, tv_step_2, tv_step_3, tv_course_name, tv_play_date,
            tv_score_title;

    protected RelativeLayout rl_player_1, rl_player_2, rl_player_3, rl_player_4;
    protected TextView et_player_name_1, et_player_name_2, et_player_name_3, et_player_name_4;
    protected RelativeLayout[] rl_players;
    protected TextView[] tv_players;
    protected EditText et_remark;
    protected EditText et_search;
    protected Button btn_set_1, btn_set_2, btn_set_3, btn_set_4, btn_clear;
    /**
     * Tee labels loaded from resources; index 2 is the default tee given to every newly added
     * player and used in the default "tee-hole" label.
     */
    protected String[] score_t;
    /**
     * Hole labels loaded from resources; only index 0 is used here, as the suffix of the default
     * label, e.g. "<tee>-A<hole>".
     */
    protected String[] score_hole;
    /**
     * Two slots for the chosen court IDs, replaced wholesale by the court chooser's result and
     * read by ScoreCourtDetailLoader when the court loader is created.
     */
    protected int[] mChoosedCourtIDs = new int[2];
    /**
     * One or two court names, depending on whether a second court was chosen; handed to the tee
     * and first-hole dialog so it can offer holes from each.
     */
    protected String[] holeTypes;
    /**
     * Image ID of the picked course row; 0 means none was picked, and saveToDatabase then falls
     * back to the user's AvatarId.
     */
    private int iconID = 0;

    /**
     * Gate for steps two and three: false until a course and its courts are known, either from the
     * court chooser's result or from custom-mode data.
     */
    protected boolean isClick = false;
    /**
     * Course detail the card is built from; set by the court loader or, in custom mode, taken from
     * the application. Start and saveToDatabase both require a non-empty fairwayList.
     */
    protected CourseFairwayLists mCourseFairwayLists;
    /**
     * Selects the search URL over the nearby URL in onCreateLoader. It is set only when Enter
     * submits a non-empty keyword, and nothing here sets it back, so later pages keep searching.
     */
    private boolean isSearch = false;
    private double lat, lgt;
    /**
     * Trimmed search text, URL-encoded as UTF-8 when encoding succeeds, so it can go straight into
     * the search URL.
     */
    private String keyWord;
    /**
     * courseID also serves as the court loader's ID. activityId and actGrpId pass through
     * unchanged to score card creation, and activityId is also forwarded to the next screen.
     */
    protected int courseID, activityId, actGrpId;
    protected String courseName;
    /**
     * Holds the user's display name and the default "tee-hole" label that each newly added
     * player's button shows.
     */
    protected ScoreSetTInfo baseItem;

    /**
     * The four tee buttons in player order; index i here matches rl_players[i], tv_players[i] and
     * the index showMyDialog receives.
     */
    protected List<Button> playerList = new ArrayList<Button>();
    /**
     * Read in initIntentData; custom mode skips the course list, never loads the nearby list and
     * forces normal recording.
     */
    protected boolean isCustom = false; // 是否自定义记分

    /**
     * Per-player tee index, used both to pick the button background from BTN_PLAYER_BG and as the
     * tee position passed to the card and the next screen; defaults to 2.
     */
    protected int[] mTeeIndex;
    protected List<String> mTeeNameList;
    /**
     * Player names; null means no players chosen, which blocks Start. It is reset to null whenever
     * the courts change.
     */
    protected String[] mPlayer;
    /**
     * Profile IDs copied from the saved card, in the same positions as mPlayer, and forwarded as
     * "playerID".
     */
    private int[] mPlayerID;
    protected String[] mFriendID;
    private int mScoreID;
    /**
     * Per-player first-hole index; changing player 0's value copies it to every other player.
     */
    protected List<Integer> mFirstHoleList;

    /**
     * Play rule: 0 comes from the by-pole button, 4 from the three-dot button, and other values
     * come from the game style dialog. Every value except 0 and 4 is treated as hole play, which
     * needs exactly two players.
     */
    protected int gameRule = 0;
    /**
     * Recording method: 0 opens ScoreFragmentActivity, anything else opens
     * AdvanceScoreRecordActivity. It changes only through the record-style radio listener, which
     * also stores it under "iptMethod".
     */
    private int iptMethod = 0;
    protected RadioGroup rg_play_style, rg_record_style;
    protected RadioButton rb_play_by_hole, rb_play_by_pole, rb_record_fast, rb_record_normal;
    protected boolean isSinceAct;

    /**
     * init and onCreate both test isCustom, so this must run before them for the custom branch to
     * take effect.
     */
    protected void initIntentData(Bundle bundle) {
        isCustom = bundle.getBoolean("isCustom");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so the flag already holds while the base class
        // initialises; getGPS uses the fix only outside custom mode.
        isNeedGPS = true;
        super.onCreate(savedInstanceState);

        // Binds every view field; the listener wiring below would fail on null views if this ran
        // later.
        init();

        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Shows the clear button as soon as any edit starts, including deletions; only Back or
            // the clear button hide it again.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                btn_clear.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_search.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns false for every key, so the event is never consumed and the widget's own
                // Back and Enter handling still runs after this.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        btn_clear.setVisibility(View.GONE);
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        // Text is trimmed first, so an input of only spaces starts no search but
                        // still hides the keyboard.
                        keyWord = StringUtil.trim(et_search.getText().toString());
                        if (StringUtil.isNotNull(keyWord)) {
                            try {
                                // If encoding throws, keyWord keeps the raw trimmed text and the
                                // search still runs.
                                keyWord = URLEncoder.encode(keyWord, "UTF-8");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            isSearch = true;
                            // Reloads the list; with isSearch now true, onCreateLoader builds the
                            // keyword URL instead of the nearby one.
                            onRefresh();

                        }
                        hideInputMethodManager();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Every clickable view here is routed to onClick, which dispatches by view ID.
        tv_step_1.setOnClickListener(this);
        tv_step_2.setOnClickListener(this);
        tv_step_3.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_set_1.setOnClickListener(this);
        btn_set_2.setOnClickListener(this);
        btn_set_3.setOnClickListener(this);
        btn_set_4.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        ll_add_more.setOnClickListener(this);
        btn_score_begin.setOnClickListener(this);
        rl_strip.setOnClickListener(this);
        // Both radio groups share onCheckedChanged. They are registered before the record-style
        // buttons are checked below, so that checking sets iptMethod.
        rg_play_style.setOnCheckedChangeListener(this);
        rg_record_style.setOnCheckedChangeListener(this);
        // The play date starts as today in yyyy-MM-dd form; the calendar result can replace it.
        tv_play_date.setText(DateUtil.getDate_yyyy_MM_dd());


        /**快速记分*/
        if (isCustom) {
            // Custom mode always uses normal recording. Otherwise the stored "iptMethod" is
            // restored, defaulting to 1 (fast), and the radio listener writes the value back.
            rb_record_normal.setChecked(true);
        } else {
            if (sp.getInt("iptMethod", 1) == 0) {
                rb_record_normal.setChecked(true);
            } else {
                rb_record_fast.setChecked(true);
            }
        }
    }

    /**
     * Supplies this screen's layout.
     */
    protected void setContentView() {
        setContentView(R.layout.advance_score_record_set);
    }

    /**
     * 初始化数据
     */
    protected void init() {
        // Looks up every view from the layout set by setContentView; ll_header is a field not
        // declared in this class.
        tv_step_1 = (TextView) findViewById(R.id.tv_step_1);
        tv_step_2 = (TextView) findViewById(R.id.tv_step_2);
        tv_step_3 = (TextView) findViewById(R.id.tv_step_3);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_play_date = (TextView) findViewById(R.id.tv_play_date);
        tv_score_title = (TextView) findViewById(R.id.tv_score_title);
        ll_header = (LinearLayout) findViewById(R.id.linearLayout_header);
        ll_select_course = (LinearLayout) findViewById(R.id.ll_select_course);
        ll_set_t = (LinearLayout) findViewById(R.id.ll_set_t);
        ll_set_more = (LinearLayout) findViewById(R.id.ll_set_more);
        ll_set_and_more = (LinearLayout) findViewById(R.id.ll_set_and_more);
        rl_player_1 = (RelativeLayout) findViewById(R.id.rl_player_1);
        rl_player_2 = (RelativeLayout) findViewById(R.id.rl_player_2);
        rl_player_3 = (RelativeLayout) findViewById(R.id.rl_player_3);
        rl_player_4 = (RelativeLayout) findViewById(R.id.rl_player_4);
        rl_strip = (RelativeLayout) findViewById(R.id.rl_strip);

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_score_begin = (Button) findViewById(R.id.btn_score_begin);
        btn_set_1 = (Button) findViewById(R.id.btn_set_1);
        btn_set_2 = (Button) findViewById(R.id.btn_set_2);
        btn_set_3 = (Button) findViewById(R.id.btn_set_3);
        btn_set_4 = (Button) findViewById(R.id.btn_set_4);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        et_remark = (EditText) findViewById(R.id.et_remark);
        et_player_name_1 = (TextView) findViewById(R.id.et_player_name_1);
        et_player_name_2 = (TextView) findViewById(R.id.et_player_name_2);
        et_player_name_3 = (TextView) findViewById(R.id.et_player_name_3);
        et_player_name_4 = (TextView) findViewById(R.id.et_player_name_4);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_add_more = (LinearLayout) findViewById(R.id.ll_add_more);

        rg_play_style = (RadioGroup) findViewById(R.id.rg_play_style);
        rg_record_style = (RadioGroup) findViewById(R.id.rg_record_style);
        rb_play_by_hole = (RadioButton) findViewById(R.id.rb_play_by_hole);
        rb_play_by_pole = (RadioButton) findViewById(R.id.rb_play_by_pole);
        rb_record_normal = (RadioButton) findViewById(R.id.rb_record_normal);
        rb_record_fast = (RadioButton) findViewById(R.id.rb_record_fast);

        // Groups the four player rows and name labels so they can be indexed in step with
        // playerList.
        rl_players = new RelativeLayout[]{rl_player_1, rl_player_2, rl_player_3, rl_player_4};
        tv_players = new TextView[]{et_player_name_1, et_player_name_2, et_player_name_3,
                et_player_name_4};

        score_t = this.getResources().getStringArray(R.array.score_t);
        score_hole = this.getResources().getStringArray(R.array.score_hole);

        // The card's user name is the account alias, or a default string when the alias is empty.
        baseItem = new ScoreSetTInfo();
        String userName = mApplication.update_DC_User.Alias;
        if (StringUtil.isNotNull(userName)) {
            baseItem.setUserName(mApplication.update_DC_User.Alias);
        } else {
            baseItem.setUserName(this.getString(R.string.defult_user_name));
        }

        // Button order must stay btn_set_1 to btn_set_4, because player i's label and background
        // are always set through playerList.get(i).
        playerList.add(btn_set_1);
        playerList.add(btn_set_2);
        playerList.add(btn_set_3);
        playerList.add(btn_set_4);

        if (isCustom) {
            // 如果是自定义记分，将执行此模块代码
            mCourseFairwayLists = mApplication.getCourseFairwayLists();
            if (mCourseFairwayLists != null) {
                courseID = mCourseFairwayLists.courseID;
                mApplication.setCourseFairwayLists(null);
                // Jumps straight to step two: step one is disabled, the course list is hidden and
                // Start is shown.
                isClick = true;
                tv_step_1.setEnabled(false);
                ll_header.setBackgroundResource(TITLE_BG_3[1]);
                ll_set_and_more.setVisibility(View.VISIBLE);
                ll_select_course.setVisibility(View.GONE);
                ll_set_t.setVisibility(View.VISIBLE);
                ll_set_more.setVisibility(View.GONE);
                tv_score_title.setVisibility(View.GONE);
                btn_score_begin.setVisibility(View.VISIBLE);
                // A non-empty second court name yields two hole types, e.g. "A" and "B" give
                // {"A","B"}; otherwise only the first court is used.
                if (StringUtil.isNotNull(mCourseFairwayLists.courtAlphaName2)) {
                    holeTypes = new String[2];
                    holeTypes[0] = mCourseFairwayLists.courtAlphaName;
                    holeTypes[1] = mCourseFairwayLists.courtAlphaName2;
                } else {
                    holeTypes = new String[1];
                    holeTypes[0] = mCourseFairwayLists.courtAlphaName;
                }
                // Default button label, e.g. score_t[2] + "-" + "A" + score_hole[0].
                baseItem.setT_and_hole(score_t[2] + "-"
                        + mCourseFairwayLists.courtAlphaName + score_hole[0]);
                String tag = this.getString(R.string.field);
                StringBuffer sb = new StringBuffer();
                courseName = mCourseFairwayLists.courseName;
                sb.append(courseName).append("（").append(mCourseFairwayLists.courtAlphaName).append(tag);
                // The title adds the second court only when courtID2 is non-zero, e.g.
                // "Course（A<field>/B<field>）"; holeTypes instead tests the name, so the two checks
                // can differ.
                if (mCourseFairwayLists.courtID2 != 0) {
                    sb.append("/").append(mCourseFairwayLists.courtAlphaName2).append(tag);
                }
                sb.append("）");
                tv_course_name.setText(sb.toString());
            }
        }

    }

    /**
     * Handles every click registered in onCreate, dispatching on the view ID.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Clears the shared friend selection before finishing, as onBackPressed also does.
                mApplication.friendList = null;
                finish();
                break;
            // Start checks three things in order: course data with at least one fairway, then at
            // least one player, then exactly two players under a hole rule.
            case R.id.btn_score_begin:
                // 如果节点列表不为空执行此模块内代码
                if (mCourseFairwayLists != null
                        && mCourseFairwayLists.fairwayList != null
                        && mCourseFairwayLists.fairwayList.size() != 0) {
                    if (mPlayer != null && mPlayer.length > 0) {

                        boolean isHole = false;
                        if (gameRule == 0 || gameRule == 4)
                            isHole = false;
                        else
                            isHole = true;

                        // Example: gameRule 0 with three players starts scoring; gameRule 1 with
                        // three players only shows a hint.
                        if (isHole && mPlayer.length != 2) {
                            Toast.makeText(this,
                                    R.string.select_huddy_num_hint,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            startToScore();
                        }
                    } else {
                        // 如果名字不存在执行此模块
                        Toast.makeText(this,
                                R.string.course_user_name_not_null,
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, R.string.no_court_data, Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            case R.id.rl_strip:
                // Opens the calendar with the current date and request code 1; onActivityResult
                // reads the picked "date" back for that code.
                Bundle bundle = new Bundle();
                bundle.putString("className", this.getClass()
                        .getName());
                bundle.putString("endDate", DateUtil.getLimitStartDate());
                bundle.putString("selectTime", tv_play_date.getText().toString());
                goToOthersForResult(CommonCalendarActivity.class, bundle, 1);
                break;
            // Each tee button opens the dialog for its own player index, 0 to 3.
            case R.id.btn_set_1:
                showMyDialog(0);
                break;
            case R.id.btn_set_2:
                showMyDialog(1);
                break;
            case R.id.btn_set_3:
                showMyDialog(2);
                break;
            case R.id.btn_set_4:
                showMyDialog(3);
                break;
            // Empties the search box and hides the keyboard, but the list keeps whatever it last
            // loaded.
            case R.id.btn_clear:
                hideInputMethodManager();
                et_search.setText("");
                btn_clear.setVisibility(View.GONE);
                break;
            // Step one is always reachable, except in custom mode where it is disabled; it shows
            // the course list and hides Start.
            case R.id.tv_step_1:
                ll_header.setBackgroundResource(TITLE_BG_3[0]);
                tv_score_title.setVisibility(View.VISIBLE);
                ll_select_course.setVisibility(View.VISIBLE);
                ll_set_and_more.setVisibility(View.GONE);
                btn_score_begin.setVisibility(View.GONE);
                break;
            case R.id.tv_step_2:
                // Steps two and three both need isClick, so a course and its courts must be chosen
                // first.
                if (isClick) {
                    ll_header.setBackgroundResource(TITLE_BG_3[1]);
                    ll_set_and_more.setVisibility(View.VISIBLE);
                    ll_select_course.setVisibility(View.GONE);
                    ll_set_t.setVisibility(View.VISIBLE);
                    ll_set_more.setVisibility(View.GONE);
                    tv_score_title.setVisibility(View.GONE);
                    btn_score_begin.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, R.string.score_record_please_step1,
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_step_3:
                if (isClick) {
                    ll_header.setBackgroundResource(TITLE_BG_3[2]);
                    ll_set_and_more.setVisibility(View.VISIBLE);
                    ll_set_more.setVisibility(View.VISIBLE);
                    ll_select_course.setVisibility(View.GONE);
                    ll_set_t.setVisibility(View.GONE);
                    tv_score_title.setVisibility(View.GONE);
                    btn_score_begin.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, R.string.score_record_please_step1,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_add_more:
                // Opens the friend manager with flag 4 and whether the rule is hole play. The
                // picked players come back through mApplication.friendList on request code 250,
                // not in the result bundle.
                Bundle bundleFriend = new Bundle();
                bundleFriend.putInt("flag", 4);
                boolean isHole = false;
                if (gameRule == 0 || gameRule == 4)
                    isHole = false;
                else
                    isHole = true;

                bundleFriend.putBoolean("isHole", isHole);
                goToOthersForResult(ManageFriendActivity.class, bundleFriend, 250);
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Drops the shared friend selection on Back, matching the back button.
        mApplication.friendList = null;
        super.onBackPressed();
    }

    /**
     * Runs the database save on a new thread. Progress, success and failure are posted as messages
     * 0, 1 and 2 to the handler, which runs on the thread that created this activity.
     */
    private void startToScore() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);

                if (saveToDatabase()) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }

            }
        }).start();
    }


    /**
     * 数据开线程操作
     */
    private Handler handler = new Handler() {
        // Message 0 shows the progress bar, 1 dismisses it and opens the scoring screen, and 2
        // dismisses it and reports missing court data.
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    mMyProgressBar.show("");
                    break;

                case 1:
                    mMyProgressBar.dismiss();
                    // The friend selection is cleared once the card exists, so a later visit to
                    // the picker is not prefilled from it.
                    mApplication.friendList = null;
                    Bundle bundle = new Bundle();
                    bundle.putIntArray("playerID", mPlayerID); // 队员ID
                    bundle.putInt("playStyle", gameRule); // 玩法规则
                    bundle.putStringArray("player", mPlayer); // 队员姓名
                    bundle.putInt("scoreID", mScoreID);// 记分卡ID
                    bundle.putBoolean("canUpdate", true);
                    bundle.putIntArray("teeIndex", mTeeIndex); // 开球台位置
                    bundle.putInt("courseId", courseID);
                    bundle.putString("courseName", courseName);
                    bundle.putString("cityName", mCourseFairwayLists.cityName);
                    bundle.putString("playDate", tv_play_date.getText().toString());
                    // An empty remark is sent as an empty string rather than the field's raw text.
                    bundle.putString("remark", StringUtil.isNotNull(et_remark.getText().toString()) ? et_remark
                            .getText().toString() : "");
                    bundle.putBoolean("isCustom", isCustom);
                    bundle.putBoolean("isSinceAct", isSinceAct);
                    bundle.putInt("activityId", activityId);
                    // iptMethod 0 (normal) opens ScoreFragmentActivity; any other value opens
                    // AdvanceScoreRecordActivity.
                    if (iptMethod == 0) {
                        goToOthersF(ScoreFragmentActivity.class, bundle);
                    } else {
                        goToOthersF(AdvanceScoreRecordActivity.class, bundle);
                    }
                    break;

                case 2:
                    mMyProgressBar.dismiss();
                    Toast.makeText(AdvanceNewScoreFragmentActivity.this, R.string.no_court_data, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 保存记分卡的数据到数据库
     *
     * @return 是否保存成功
     */
    protected boolean saveToDatabase() {

        // Repeats Start's course check because this runs on the worker thread; without fairways
        // nothing is written and message 2 follows.
        if (mCourseFairwayLists == null || mCourseFairwayLists.fairwayList == null
                || mCourseFairwayLists.fairwayList.size() == 0) {
            return false;
        }
        mCourseFairwayLists.isCustom = isCustom;
        // The remark and play date are trimmed from the views and stored on the course data before
        // the card is built.
        mCourseFairwayLists.comment = StringUtil.trim(et_remark.getText().toString());
        mCourseFairwayLists.createdOn = StringUtil.trim(tv_play_date.getText().toString());
        // Uses the picked course's image, or the user's AvatarId when none was picked (including
        // custom mode, where no row is clicked).
        mCourseFairwayLists.iconID = (iconID == 0) ? mApplication.update_DC_User.AvatarId : iconID;
        ScoreCardUtil util = new ScoreCardUtil(AdvanceNewScoreFragmentActivity.this);
        // Builds the card from the course data, recording method, rule and the per-player arrays;
        // every array must be index-aligned with mPlayer.
        ScoreCard sc = util.createNewScoreCard(mCourseFairwayLists, iptMethod, gameRule, mPlayer, mFriendID, mTeeIndex,
                mFirstHoleList, mApplication.update_DC_User.CustomerId, mApplication.update_DC_User.Gender, activityId, actGrpId);
        // Counts as saved only if a card with at least one player comes back; its ID is kept both
        // here and on the course data.
        if (sc != null && sc.players != null && sc.players.size() > 0) {
            mScoreID = sc.sID;
            mCourseFairwayLists.sID = mScoreID;
            // Fills mPlayerID by position, so sc.players must hold at least as many entries as
            // mPlayer.
            mPlayerID = new int[mPlayer.length];
            for (int i = 0; i < mPlayerID.length; i++) {
                mPlayerID[i] = sc.players.get(i).profileID;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view,
                                int realPosition, long rowId) {
        // Reads the clicked row's course ID and name, then opens the court chooser for that
        // course.
        courseID = getItems().get(realPosition).mID;
        if (StringUtil.isNotNull(getItems().get(realPosition).mTextLine1)) {
            courseName = getItems().get(realPosition).mTextLine1;
        } else {
            // Rows with a status show only styled text. The name is cut before the first "[", so
            // "Lake\r\t[Open]" gives "Lake" after trim.
            courseName = getItems().get(realPosition).spannableString1.toString();
            courseName = courseName.substring(0, courseName.indexOf("[")).trim();
        }
        // Stores the row's image ID so saveToDatabase can use it as the card icon.
        iconID = getItems().get(realPosition).mLeftImgID;
        addChooseCourtFragment(courseID);
    }


    /**
     * 打开选择球场分区页面
     *
     * @param courseID 球场ID
     */
    void addChooseCourtFragment(int courseID) {
        // Passes the course ID under the key "couseID" as spelled; the chooser's answer returns
        // with REQUEST_CODE_CHOOSE_COURT.
        Bundle bundle = new Bundle();
        bundle.putInt("couseID", courseID);
        goToOthersForResult(ChooseCourtActivity.class, bundle, REQUEST_CODE_CHOOSE_COURT);
    }

    /**
     * Three independent checks run in turn: the calendar (request 1), the friend picker (request
     * 250 with result 1), and the court chooser.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Bundle data) {
        String tag = null;
        String court_temp1 = null;
        String court_temp2 = null;

        if (requestCode == 1 && data != null) {
            tv_play_date.setText(data.getString("date"));
        }
        // 接收返回数值并根据关键字进行设置
        if ((resultCode == 1) && (requestCode == 250) && data != null) {
            // Clears all four rows, then rebuilds the per-player arrays from the shared list. The
            // list must hold no more than four entries, one per row.
            List<BuddyInfo> list = mApplication.friendList;
            for (int i = 0; i < playerList.size(); i++) {
                rl_players[i].setVisibility(View.GONE);
                tv_players[i].setText("");
            }

            mFirstHoleList = new ArrayList<Integer>();
            mTeeNameList = new ArrayList<String>();
            mPlayer = new String[list.size()];
            mFriendID = new String[list.size()];
            mTeeIndex = new int[list.size()];

            for (int i = 0; i < list.size(); i++) {
                mPlayer[i] = list.get(i).Name;
                mFriendID[i] = list.get(i).BuddyID;
                rl_players[i].setVisibility(View.VISIBLE);

                tv_players[i].setText(mPlayer[i]);
                playerList.get(i).setText(baseItem.getT_and_hole());
                // Every player starts on tee 2 with first hole 0; the button shows the default
                // label and tee 2's background.
                mTeeIndex[i] = 2;
                playerList.get(i).setBackgroundResource(BTN_PLAYER_BG[mTeeIndex[i]]);
                mFirstHoleList.add(0);
                mTeeNameList.add(score_t[2]);
            }
        }
        if (requestCode == REQUEST_CODE_CHOOSE_COURT
                && resultCode == RESULT_CODE_CHOOSE_COURT) {
            // Old course data is dropped at once, so Start reports missing data until the
            // restarted court loader delivers.
            mCourseFairwayLists = null;
            mChoosedCourtIDs = data.getIntArray(PARAM_CHOOSED_COURT_ID);
            // restartLoader discards any earlier court load under this ID, so the new court IDs
            // are used.
            getSupportLoaderManager().restartLoader(courseID, null,
                    courtLoader);

            String[] courtNames = data.getStringArray("courtNames");
            tag = this.getString(R.string.field);
            // Reads courtNames[1], so the result must carry two names; an empty second name means
            // one court.
            if (StringUtil.isNotNull(courtNames[1])) {
                holeTypes = new String[courtNames.length];
                court_temp1 = courtNames[0].trim();
                court_temp2 = courtNames[1].trim();
                holeTypes[0] = court_temp1;
                holeTypes[1] = court_temp2;
            } else {
                holeTypes = new String[1];
                court_temp1 = courtNames[0].trim();
                holeTypes[0] = court_temp1;
            }

            tv_score_title.setVisibility(View.GONE);
            btn_score_begin.setVisibility(View.VISIBLE);
            ll_header.setBackgroundResource(TITLE_BG_3[1]);
            ll_set_and_more.setVisibility(View.VISIBLE);
            ll_select_course.setVisibility(View.GONE);
            ll_set_t.setVisibility(View.VISIBLE);
            ll_set_more.setVisibility(View.GONE);
            baseItem.setT_and_hole(score_t[2] + "-"
                    + court_temp1 + score_hole[0]);
            // Changing courts hides every player row and nulls mPlayer, so players must be picked
            // again before Start.
            for (int i = 0; i < rl_players.length; i++) {
                rl_players[i].setVisibility(View.GONE);
            }
            mPlayer = null;

            // 显示球场名及所选分区
            StringBuffer sb = new StringBuffer();
            sb.append(courseName).append("（");
            for (int i = 0; i < holeTypes.length; i++) {
                if (i == 1) {
                    sb.append("/").append(court_temp2);
                } else {
                    sb.append(court_temp1);
                }
                sb.append(tag);
            }
            sb.append("）");
            tv_course_name.setText(sb.toString());
            isClick = true;
        }
        // Passes every result to the base class after local handling.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Left empty, since the loaders are started directly in getDatas and getGPS.
     */
    @Override
    protected void setLoader() {
    }

    @Override
    protected void getDatas() {
        // Restarts list loader 0 with the requested page; getGPS first creates this loader under
        // the same ID 0.
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    // ------------------------球场详情加载回调------------------------------
    protected LoaderCallbacks<CourseFairwayLists> courtLoader = new LoaderCallbacks<CourseFairwayLists>() {

        // courseID and mChoosedCourtIDs are read when the loader is created, so both must be set
        // before restartLoader.
        public Loader<CourseFairwayLists> onCreateLoader(int id, Bundle args) {
            return new ScoreCourtDetailLoader(AdvanceNewScoreFragmentActivity.this,
                    courseID, mChoosedCourtIDs, baseParams);
        }

        public void onLoadFinished(Loader<CourseFairwayLists> loader, CourseFairwayLists data) {

            // A null result leaves mCourseFairwayLists null, since the court result cleared it,
            // and Start then reports missing data.
            if (data != null) {
                mCourseFairwayLists = data;
            }

        }

        public void onLoaderReset(Loader<CourseFairwayLists> loader) {
        }
    };

    @Override
    public Loader<SearchResult> onCreateLoader(int id, Bundle args) {
        // Missing args, as with initLoader from getGPS, mean page 0. Both URLs request 20 items
        // per page.
        int pageIndex = 0;
        if (args != null) {
            pageIndex = args.getInt("pageIndex", 0);
        }
        String url;
        if (isSearch) {
            url = UriUtil.getUriSearchByKeyword(1, StringUtil.trim(keyWord),
                    pageIndex, 20);
        } else {
            url = UriUtil.getUriNearBy(pageIndex, 20, lat, lgt);
        }

        return new BaseCourseListLoader(this, url, baseParams);
    }

    @Override
    public void onLoadFinished(Loader<SearchResult> loader, SearchResult data) {
        // Converts each CourseList into a list row; the text lines depend on search mode and on
        // whether the course has a status.
        List<BaseListItem> items = new ArrayList<BaseListItem>();
        if (data != null && data.lists != null) {
            setTotalPages(data.totalPages);
            for (CourseList item : data.lists) {
                String opStatus = item.opStatus;

                String text2, text3;
                // Search rows show price and "holes par yards". Text starting with "9", as from
                // holeNumber 9 giving "9<hole>  72<par>...", gets red price and a red "9<" prefix.
                if (isSearch) {

                    // A non-empty status appends a red "[status]" tag to the name.
                    if (StringUtil.isNotNull(opStatus)) {
                        text2 = this.getText1Content(item);
                        text3 = this.getText2Content(item);
                        if (StringUtil.isNotNull(text3)) {
                            if (text3.startsWith("9")) {
                                items.add(new BaseListItem(item.courseID,
                                        item.icon150PictureID,
                                        getSpecialCourseName(item.name, item.opStatus),
                                        this.getText2SpacilContent(text2),
                                        this.getText3SpacilContent(text3)));
                            } else {
                                items.add(new BaseListItem(item.courseID,
                                        item.icon150PictureID,
                                        getSpecialCourseName(item.name, item.opStatus),
                                        text2,
                                        text3));
                            }
                        } else {
                            items.add(new BaseListItem(item.courseID,
                                    item.icon150PictureID,
                                    getSpecialCourseName(item.name, item.opStatus),
                                    text2,
                                    text3));
                        }

                    } else {
                        text2 = this.getText1Content(item);
                        text3 = this.getText2Content(item);
                        if (StringUtil.isNotNull(text3)) {
                            if (text3.startsWith("9")) {
                                items.add(new BaseListItem(item.courseID,
                                        item.icon150PictureID,
                                        item.name,
                                        this.getText2SpacilContent(text2),
                                        this.getText3SpacilContent(text3)));
                            } else {
                                items.add(new BaseListItem(item.courseID,
                                        item.icon150PictureID,
                                        item.name,
                                        text2,
                                        text3));
                            }
                        } else {
                            items.add(new BaseListItem(item.courseID,
                                    item.icon150PictureID,
                                    item.name,
                                    text2,
                                    text3));
                        }
                    }

                } else {
                    // Nearby rows show the designer and the distance in km.
                    if (StringUtil.isNotNull(opStatus)) {
                        items.add(new BaseListItem(item.courseID,
                                item.icon150PictureID,
                                getSpecialCourseName(item.name, opStatus),
                                getString(R.string.course_stylist)
                                        + item.designer,
                                getString(R.string.course_distance_from_me)
                                        + item.distance + "km"));
                    } else {
                        items.add(new BaseListItem(item.courseID,
                                item.icon150PictureID,
                                item.name,
                                getString(R.string.course_stylist)
                                        + item.designer,
                                getString(R.string.course_distance_from_me)
                                        + item.distance + "km"));
                    }
                }
            }
        } else {
            // A null result or null list resets the page count and shows an empty list.
            setTotalPages(0);
        }
        setDatas(items);
    }

    /**
     * Colours from the first "[" to the end red. Example: "Lake"+"Open" gives "Lake\r\t[Open]",
     * where "[" is at 6 and the length is 12, so 6..12 is red.
     */
    private SpannableString getSpecialCourseName(String name, String opStatus) {
        String text = name + "\r\t[" + opStatus + "]";
        SpannableString spanString = new SpannableString(text);
        // 指定位置文字颜色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        int start = text.indexOf("[");
        int end = text.length();
        spanString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Colours the whole text red; an empty text gives an empty span.
     */
    private SpannableString getText2SpacilContent(String text) {
        SpannableString spanString = new SpannableString(text);
        // 指定位置文字颜色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        int start = 0;
        int end = text.length();
        spanString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 设置3号文本前两个字符为红色
     *
     * @param text
     * @return
     */
    private SpannableString getText3SpacilContent(String text) {
        // Needs at least two characters; its only caller passes hole text that starts with "9" and
        // runs past two characters.
        SpannableString spanString = new SpannableString(text);
        // 指定位置文字颜色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        int start = 0;
        int end = 2;
        spanString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Price line: the price label followed by dspPrc.
     */
    String getText1Content(CourseList item) {
        return this.getString(R.string.unit_price) + item.dspPrc;
    }

    /**
     * Summary line: holes, par and yards, each with its unit and separated by two spaces.
     */
    String getText2Content(CourseList item) {
        return item.holeNumber + this.getString(R.string.unit_hole) + "  "
                + item.totalPar + this.getString(R.string.unit_par) + "  "
                + item.totalYard + this.getString(R.string.unit_yard);
    }

    @Override
    public void onLoaderReset(Loader<SearchResult> loader) {
    }

    // 为指定球员打开开球台与首洞设置对话框
    private void showMyDialog(int playerIndex) {
        // Reads the player's tee and first hole from the per-player arrays, so those must already
        // have an entry at playerIndex, as the friend result provides.
        ScoreSetTAndHoleDialog dialog = new ScoreSetTAndHoleDialog(this,
                R.style.dialog);
        dialog.setListener(this);

        ScoreSetTAndHoleInfo info = new ScoreSetTAndHoleInfo();
        info.playerIndex = playerIndex;
        info.holeTypes = holeTypes;
        info.teeIndex = mTeeIndex[playerIndex];
        info.holeIndex = mFirstHoleList.get(playerIndex);

        // setInfo comes before init, which is given this info.
        dialog.setInfo(info);
        dialog.init();

        dialog.show();
    }

    // 接收开球台与首洞设置结果；第一位球员的首洞同步给其他球员
    @Override
    public void setSelectedData(Object object) {

        // Updates the player's tee, tee name and first hole together so the three arrays stay
        // aligned, then relabels and recolours that button.
        if (object != null) {
            ScoreSetTAndHoleInfo info = (ScoreSetTAndHoleInfo) object;
            int playerIndex = info.playerIndex;
            mTeeIndex[playerIndex] = info.teeIndex;
            mTeeNameList.set(playerIndex, info.teeName);
            mFirstHoleList.set(playerIndex, info.holeIndex);
            playerList.get(playerIndex).setText(info.teeName + "-" + info.holeName);
            playerList.get(playerIndex).setBackgroundResource(BTN_PLAYER_BG[mTeeIndex[playerIndex]]);

            // Example: player 0 picks hole 9, so players 1 to 3 get first hole 9 and keep their
            // own tee names in "tee-hole" labels.
            if (playerIndex == 0) {
                for (int i = 1; i < mFirstHoleList.size(); i++) {
                    mFirstHoleList.set(i, mFirstHoleList.get(0));
                    playerList.get(i).setText(mTeeNameList.get(i) + "-" + info.holeName);
                }
            }

        }
    }

    @Override
    protected void getGPS(LatLgt gps) {
        // Custom mode ignores the fix. initLoader reuses loader 0 if it already exists, so a later
        // fix does not reload the nearby list.
        if (!isCustom) {
            lat = gps.lat;
            lgt = gps.lgt;
            getSupportLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Dispatches on the checked button's ID only, since the two groups share this listener.
        switch (checkedId) {
            case R.id.rb_play_by_pole:
                gameRule = 0;
                break;
            case R.id.rb_play_by_hole:
                // Hole play needs exactly two players, so existing players and the shared
                // selection are cleared before the style dialog sets gameRule.
                for (int i = 0; i < playerList.size(); i++) {
                    rl_players[i].setVisibility(View.GONE);
                    tv_players[i].setText("");
                }
                mFirstHoleList = new ArrayList<Integer>();
                mTeeNameList = new ArrayList<String>();
                mPlayer = new String[]{};
                mFriendID = new String[]{};
                mTeeIndex = new int[]{};
                //清空选人的数据缓存
                mApplication.friendList = null;
                AdvanceGameStyleDialog gamedialog = new AdvanceGameStyleDialog(this, listener);
                gamedialog.show();
                break;

            case R.id.rb_play_by_three_dot:
                // Three-dot play forces fast recording, which the fast case then stores.
                gameRule = 4;
                rb_record_fast.setChecked(true);
                break;

            case R.id.rb_record_normal:
                // Normal recording is refused under rule 4: switching back to fast fires the fast
                // case, which stores 1.
                if (gameRule == 4) {
                    rb_record_fast.setChecked(true);
                    Toast.makeText(this, R.string.score_three_dot_prompt, Toast.LENGTH_SHORT).show();
                } else {
                    iptMethod = 0;
                    editor.putInt("iptMethod", iptMethod);
                    editor.commit();
                }
                break;

            case R.id.rb_record_fast:
                // Fast recording is stored as 1 under "iptMethod", which onCreate restores outside
                // custom mode.
                iptMethod = 1;
                editor.putInt("iptMethod", iptMethod);
                editor.commit();
                break;
        }
    }

    private OnDialogSelectListener listener = new OnDialogSelectListener() {

        @Override
        public void setSelectedData(Object object) {
            // The chosen item's position becomes gameRule and its text is shown on the hole-play
            // button. A null selection checks by-pole, whose change sets gameRule to 0.
            if (object != null) {
                DataInfo info = (DataInfo) object;
                gameRule = info.getPosition();
                rb_play_by_hole.setText(getString(R.string.score_play_by_hole) + "(" + info.getContent() + ")");
            } else {
                rb_play_by_pole.setChecked(true);
            }
        }
    };
}
