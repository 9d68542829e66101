/*
 * Lets the user rate a course on six aspects, comment on it and submit the result. Tapping an
 * aspect row stores its number in currentClickItem and opens a five-entry list dialog. The chosen
 * entry updates that row's text, and the overall RatingBar is recomputed from all six rows.
 * Submitting reads the points back out of the row texts into a DC_CourseRating and restarts loader
 * 0 to send it. Leaving with unsent changes first asks whether to submit or give up.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommon4ListDialog;
import com.solrenor.dialog.NewCommonDialog;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.listener.CommonDialogClickListener;
import com.solrenor.listener.NewListDialogClickListener;
import com.solrenor.loader.CourseRatingLoader;
import com.solrenor.structure.DC_CourseRating;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

public class NewCourseAssessActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<JasonResult>,
        CommonClickListener, NewListDialogClickListener, TextView.OnEditorActionListener, CommonDialogClickListener {

    /**
     * Read from the "courseId" extra, so it is 0 when that extra is missing, and used to build the
     * rating URL.
     */
    private int courseId;
    private Button bt_submit;
    private RatingBar rb_total_rating;
    private EditText et_comment_content;
    private TextView tv_course_quality, tv_course_difficulty, tv_service_quality, tv_set_supporting, tv_traffic_convenient, tv_price_quality;
    private RelativeLayout rl_course_quality, rl_course_difficulty, rl_service_quality, rl_set_supporting, rl_traffic_convenient, rl_price_quality;
    private NewCommon4ListDialog dialog;
    /**
     * Replaced by a new object on each submit; onCreateLoader hands it to the loader.
     */
    private DC_CourseRating info;
    /**
     * isHint becomes true once any aspect has been picked and is never cleared here; isSuccessed
     * is set only by a response with Code 0.
     */
    private boolean isHint, isSuccessed;
    private String[] menu;
    /**
     * Which aspect row (1 to 6) opened the current list dialog; -1 means none, and
     * listDialogOnClick ignores picks while it is below 1.
     */
    private int currentClickItem = -1;

    @Override
    protected void initIntentData(Bundle bundle) {
        courseId = bundle.getInt("courseId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_course_rating);
        setLayout();
        init();
    }

    @Override
    public void onClick(View v) {
        // The six aspect cases differ only in the item number and the dialog title; all of them
        // share the same menu and use this activity as the list listener.
        switch (v.getId()) {
            case R.id.ll_back:
                // check shows a confirm dialog and returns false when there is unsent input, so
                // finish is deferred to that dialog's callback.
                boolean isExit = check();
                if (isExit) {
                    finish();
                }
                break;
            case R.id.bt_submit:
                completeInput();
                break;
            case R.id.rl_course_quality:
                currentClickItem = 1;
                dialog = new NewCommon4ListDialog(this, getString(R.string.course_comment_aspect_1), menu, this);
                dialog.show();
                break;
            case R.id.rl_course_difficulty:
                currentClickItem = 2;
                dialog = new NewCommon4ListDialog(this, getString(R.string.course_comment_aspect_2), menu, this);
                dialog.show();
                break;
            case R.id.rl_service_quality:
                currentClickItem = 3;
                dialog = new NewCommon4ListDialog(this, getString(R.string.course_comment_aspect_3), menu, this);
                dialog.show();
                break;
            case R.id.rl_set_supporting:
                currentClickItem = 4;
                dialog = new NewCommon4ListDialog(this, "设置配套状况", menu, this);
                dialog.show();
                break;
            case R.id.rl_traffic_convenient:
                currentClickItem = 5;
                dialog = new NewCommon4ListDialog(this, getString(R.string.course_comment_aspect_5), menu, this);
                dialog.show();
                break;
            case R.id.rl_price_quality:
                currentClickItem = 6;
                dialog = new NewCommon4ListDialog(this, getString(R.string.course_comment_aspect_6), menu, this);
                dialog.show();
                break;
            default:
                break;
        }
    }

    private void setLayout() {
        LinearLayout mBack = (LinearLayout) this.findViewById(R.id.ll_back);
        mBack.setOnClickListener(this);

        TextView titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setText("球场评论");
        bt_submit = (Button) this.findViewById(R.id.bt_submit);
        rb_total_rating = (RatingBar) this.findViewById(R.id.rb_total_rating);
        et_comment_content = (EditText) this.findViewById(R.id.et_comment_content);
        tv_course_quality = (TextView) this.findViewById(R.id.tv_course_quality);
        tv_course_difficulty = (TextView) this.findViewById(R.id.tv_course_difficulty);
        tv_service_quality = (TextView) this.findViewById(R.id.tv_service_quality);
        tv_set_supporting = (TextView) this.findViewById(R.id.tv_set_supporting);
        tv_traffic_convenient = (TextView) this.findViewById(R.id.tv_traffic_convenient);
        tv_price_quality = (TextView) this.findViewById(R.id.tv_price_quality);
        rl_course_quality = (RelativeLayout) this.findViewById(R.id.rl_course_quality);
        rl_course_difficulty = (RelativeLayout) this.findViewById(R.id.rl_course_difficulty);
        rl_service_quality = (RelativeLayout) this.findViewById(R.id.rl_service_quality);
        rl_set_supporting = (RelativeLayout) this.findViewById(R.id.rl_set_supporting);
        rl_traffic_convenient = (RelativeLayout) this.findViewById(R.id.rl_traffic_convenient);
        rl_price_quality = (RelativeLayout) this.findViewById(R.id.rl_price_quality);

        bt_submit.setText("提交评论");
        // Runs after every aspect TextView is bound, because getTotalPoint parses the default
        // texts the layout gives those views.
        rb_total_rating.setRating((float) getTotalPoint());
        bt_submit.setOnClickListener(this);
        rl_course_quality.setOnClickListener(this);
        rl_course_difficulty.setOnClickListener(this);
        rl_service_quality.setOnClickListener(this);
        rl_set_supporting.setOnClickListener(this);
        rl_traffic_convenient.setOnClickListener(this);
        rl_price_quality.setOnClickListener(this);
        et_comment_content.setOnEditorActionListener(this);
    }

    private void init() {
        // Five labels ordered from the highest score (5) down to the lowest (1).
        menu = new String[]{"非常好(5)", "很好(4)", "好(3)", "一般(2)", "差(1)"};
    }

    /**
     * Maps a point value of 1 to 5 to its display string resource; any other value returns null.
     */
    private String showPoint(int which) {
        String str = null;
        switch (which) {
            case 1:
                str = getString(R.string.course_default_point_1);
                break;
            case 2:
                str = getString(R.string.course_default_point_2);
                break;
            case 3:
                str = getString(R.string.course_default_point);
                break;
            case 4:
                str = getString(R.string.course_default_point_4);
                break;
            case 5:
                str = getString(R.string.course_default_point_5);
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Parses the integer in front of the first occurrence of the R.string.point text, so the view
     * text must contain that text after the number; for example, a text "4" followed by the point
     * text yields 4.
     */
    private int getPoint(String data) {
        return Integer.valueOf(data.substring(0, data.indexOf(getString(R.string.point))));
    }

    /**
     * Weights are 0.3, 0.15, 0.2, 0.15, 0.1 and 0.1, which sum to 1, so the result is a weighted
     * average in the same range as the points; for example, quality 4 with all others 5 gives
     * 4*0.3 + 5*0.7 = 4.7.
     */
    private double getTotalPoint() {
        return getPoint(tv_course_quality.getText().toString()) * 0.3
                + getPoint(tv_course_difficulty.getText().toString()) * 0.15
                + getPoint(tv_service_quality.getText().toString()) * 0.2
                + getPoint(tv_price_quality.getText().toString()) * 0.15
                + getPoint(tv_set_supporting.getText().toString()) * 0.1
                + getPoint(tv_traffic_convenient.getText().toString()) * 0.1;
    }

    @Override
    public Loader<JasonResult> onCreateLoader(int id, Bundle args) {
        String url = UriUtil.getUriGrade(1, courseId);
        // info is captured when the loader is created, so completeInput must fill it before
        // calling restartLoader.
        return new CourseRatingLoader(this, url, baseParams, info);
    }

    @Override
    public void onLoadFinished(Loader<JasonResult> loader, JasonResult data) {
        // The progress dialog shown in completeInput is dismissed on every result; only Code 0
        // marks success and shows the thank-you hint, and any other result shows nothing further.
        mMyProgressBar.dismiss();
        if (data != null && data.Code == 0) {
            isSuccessed = true;
            NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", "评分成功,感谢您的参与!", this);
            dialog.show();
        }
    }

    @Override
    public void onLoaderReset(Loader<JasonResult> loader) {

    }

    @Override
    public void onClick(Object object) {
        // Sends isSuccessed back through backForResult with request code 1, so the comment screen
        // can tell whether the rating was saved.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccessed", isSuccessed);
        backForResult(NewCourseDetailMenu4CommentActivity.class, bundle, 1);
    }

    @Override
    public void listDialogOnClick(int which) {
        // Marks unsent changes so that check asks before leaving.
        isHint = true;
        // Inverts the pick so it follows the descending menu order: a which of 1 gives point 5 and
        // a which of 5 gives point 1.
        int point = 6 - which;
        if (currentClickItem >= 1) {
            switch (currentClickItem) {
                case 1:
                    tv_course_quality.setText(showPoint(point));
                    break;
                case 2:
                    tv_course_difficulty.setText(showPoint(point));
                    break;
                case 3:
                    tv_service_quality.setText(showPoint(point));
                    break;
                case 4:
                    tv_set_supporting.setText(showPoint(point));
                    break;
                case 5:
                    tv_traffic_convenient.setText(showPoint(point));
                    break;
                case 6:
                    tv_price_quality.setText(showPoint(point));
                    break;
                default:
                    break;
            }
            // Reset so that a later pick without a row tap changes nothing.
            currentClickItem = -1;
            rb_total_rating.setRating((float) getTotalPoint());
        }
    }

    private void completeInput() {
        hideInputMethodManager();
        String content = et_comment_content.getText().toString();
        info = new DC_CourseRating();
        // Each submit re-reads all six rows, so the sent aspect points always match the texts on
        // screen, and OverallRating uses the same weighting as the RatingBar.
        info.UserID = mApplication.update_DC_User.CustomerId;
        info.IDID = getImieStatus();
        info.OverallRating = getTotalPoint();
        info.Quality = getPoint(tv_course_quality.getText().toString());
        info.Difficult = getPoint(tv_course_difficulty.getText().toString());
        info.Service = getPoint(tv_service_quality.getText().toString());
        info.Price = getPoint(tv_price_quality.getText().toString());
        info.Facility = getPoint(tv_set_supporting.getText().toString());
        info.Location = getPoint(tv_traffic_convenient.getText().toString());
        // An empty comment is sent as "" rather than left unset.
        if (StringUtil.isNotNull(content)) {
            info.Review = content;
        } else {
            info.Review = "";
        }
        mMyProgressBar.show("");
        // restartLoader with the fixed id 0 replaces any existing loader, so onCreateLoader runs
        // again and each submit passes the current info object.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Fires on the keyboard's Done action or on an Enter key event.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // An Enter key sends both a down and an up event; submitting only on ACTION_DOWN, or
            // when no event is attached, keeps one key press to one submit.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                completeInput();
            }
            // Returns true to consume the action even when it is the key-up half.
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard before the activity leaves the foreground.
        hideInputMethodManager();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        boolean isExit = check();
        if (isExit) {
            super.onBackPressed();
        }
    }

    private boolean check() {
        // The comment is trimmed, so text made only of whitespace does not count as unsent; when a
        // rating was picked, the rating message takes precedence over the comment message.
        if (isHint || StringUtil.isNotNull(et_comment_content.getText().toString().trim())) {
            String msg;
            if (isHint) {
                msg = "您对该球场的评分尚未提交,是否立即提交?";
            } else {
                msg = "您对该球场的评论尚未提交,是否立即提交?";
            }
            NewCommonDialog dialog = new NewCommonDialog(this, "温馨提示", msg, "立即提交", "放弃", this);
            dialog.show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(boolean isSure) {
        // Callback of the confirm dialog from check: confirming submits everything now, while
        // giving up closes the screen without sending.
        if (isSure) {
            completeInput();
        } else {
            finish();
        }
    }
}
