/*
 * Collects a course rating in six categories plus an optional review and posts it for the course
 * id from the launch bundle. Tapping a category row opens an AssessDialog with a type from 1 to 6.
 * The choice comes back through setSelectedData as a (type, position) pair, which rewrites that
 * row's text and refreshes the overall stars. Each row's text is the only record of its score:
 * getPoint parses the number back out, getTotalPoint weights the six scores, and submit fills
 * DC_CourseRating through the same parsing before starting CourseRatingLoader.
 */
package com.solrenor.activity.course;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.AssessDialog;
import com.solrenor.dialog.SignInDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.loader.CourseRatingLoader;
import com.solrenor.structure.DC_CourseRating;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

public class CourseAssessActivity extends BaseActivity implements OnDialogSelectListener,
        LoaderManager.LoaderCallbacks<JasonResult> {
    private Button btn_cancel, btn_add_comment;
    private EditText et_comment_content;
    private RatingBar rb_total_rating;
    private TextView tv_course_quality, tv_course_difficulty, tv_set_supporting, tv_service_quality,
            tv_traffic_convenient, tv_price_quality;
    private RelativeLayout rl_course_quality, rl_course_difficulty, rl_set_supporting,
            rl_service_quality, rl_traffic_convenient, rl_price_quality;
    private AssessDialog dialog;
    /**
     * Built fresh on each submit and read by onCreateLoader; null until the first submit.
     */
    private DC_CourseRating info;
    /**
     * getInt returns 0 if the bundle has no "courseId" key.
     */
    private int courseId;

    @Override
    protected void initIntentData(Bundle bundle) {
        courseId = bundle.getInt("courseId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_rating);
        init();
        // Reads the six row texts straight from the layout, so their default strings must end in
        // the point marker that getPoint looks for.
        rb_total_rating.setRating((float) getTotalPoint());
        btn_cancel.setOnClickListener(this);
        btn_add_comment.setOnClickListener(this);
        rl_course_quality.setOnClickListener(this);
        rl_course_difficulty.setOnClickListener(this);
        rl_service_quality.setOnClickListener(this);
        rl_set_supporting.setOnClickListener(this);
        rl_traffic_convenient.setOnClickListener(this);
        rl_price_quality.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_add_comment:
                String content = et_comment_content.getText().toString();

                info = new DC_CourseRating();
                info.UserID = mApplication.update_DC_User.CustomerId;
                info.IDID = getImieStatus();
                // Same weighted total that the rating bar shows.
                info.OverallRating = getTotalPoint();
                info.Quality = getPoint(tv_course_quality.getText().toString());
                info.Difficult = getPoint(tv_course_difficulty.getText().toString());
                info.Service = getPoint(tv_service_quality.getText().toString());
                info.Price = getPoint(tv_price_quality.getText().toString());
                info.Facility = getPoint(tv_set_supporting.getText().toString());
                info.Location = getPoint(tv_traffic_convenient.getText().toString());
                // Text that StringUtil.isNotNull rejects is sent as an empty string.
                if (StringUtil.isNotNull(content)) {
                    info.Review = content;
                } else {
                    info.Review = "";
                }

                // Loader 0 builds the request from info as just filled.
                mMyProgressBar.show("");
                getSupportLoaderManager().initLoader(0, null, this);
                break;
            case R.id.rl_course_quality:
                // The activity is both the context and the listener, so the chosen score comes
                // back through setSelectedData; the type number says which row to update.
                dialog = new AssessDialog(this, this);
                dialog.setType(1);
                dialog.showDialog();
                break;
            case R.id.rl_course_difficulty:
                dialog = new AssessDialog(this, this);
                dialog.setType(2);
                dialog.showDialog();
                break;
            case R.id.rl_service_quality:
                dialog = new AssessDialog(this, this);
                dialog.setType(3);
                dialog.showDialog();
                break;
            case R.id.rl_set_supporting:
                dialog = new AssessDialog(this, this);
                dialog.setType(4);
                dialog.showDialog();
                break;
            case R.id.rl_traffic_convenient:
                dialog = new AssessDialog(this, this);
                dialog.setType(5);
                dialog.showDialog();
                break;
            case R.id.rl_price_quality:
                dialog = new AssessDialog(this, this);
                dialog.setType(6);
                dialog.showDialog();
                break;
        }
    }

    private void init() {
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_add_comment = (Button) findViewById(R.id.btn_add_comment);
        rb_total_rating = (RatingBar) findViewById(R.id.rb_total_rating);
        et_comment_content = (EditText) findViewById(R.id.et_comment_content);
        tv_course_quality = (TextView) findViewById(R.id.tv_course_quality);
        tv_course_difficulty = (TextView) findViewById(R.id.tv_course_difficulty);
        tv_service_quality = (TextView) findViewById(R.id.tv_service_quality);
        tv_set_supporting = (TextView) findViewById(R.id.tv_set_supporting);
        tv_traffic_convenient = (TextView) findViewById(R.id.tv_traffic_convenient);
        tv_price_quality = (TextView) findViewById(R.id.tv_price_quality);

        rl_course_quality = (RelativeLayout) findViewById(R.id.rl_course_quality);
        rl_course_difficulty = (RelativeLayout) findViewById(R.id.rl_course_difficulty);
        rl_service_quality = (RelativeLayout) findViewById(R.id.rl_service_quality);
        rl_set_supporting = (RelativeLayout) findViewById(R.id.rl_set_supporting);
        rl_traffic_convenient = (RelativeLayout) findViewById(R.id.rl_traffic_convenient);
        rl_price_quality = (RelativeLayout) findViewById(R.id.rl_price_quality);
    }

    @Override
    public void setSelectedData(Object object) {
        // The cast requires the dialog to pass a Pair<Integer, Integer> with the type first and
        // the 1-based position second.
        Pair<Integer, Integer> pair = (Pair<Integer, Integer>) object;
        int type = pair.first;
        int position = pair.second;
        switch (type) {
            case 1:
                tv_course_quality.setText(showPoint(position));
                break;
            case 2:
                tv_course_difficulty.setText(showPoint(position));
                break;
            case 3:
                tv_service_quality.setText(showPoint(position));
                break;
            case 4:
                tv_set_supporting.setText(showPoint(position));
                break;
            case 5:
                tv_traffic_convenient.setText(showPoint(position));
                break;
            case 6:
                tv_price_quality.setText(showPoint(position));
                break;
        }
        // Recomputed after every change so the stars match the six row texts.
        rb_total_rating.setRating((float) getTotalPoint());
    }

    /**
     * Positions 1 to 5 map to the five point strings, with 3 using the default one; any other
     * position gives null.
     */
    private String showPoint(int position) {
        String point = null;
        switch (position) {
            case 1:
                point = getString(R.string.course_default_point_1);
                break;
            case 2:
                point = getString(R.string.course_default_point_2);
                break;
            case 3:
                point = getString(R.string.course_default_point);
                break;
            case 4:
                point = getString(R.string.course_default_point_4);
                break;
            case 5:
                point = getString(R.string.course_default_point_5);
                break;
        }
        return point;
    }

    /**
     * The weights add up to 1.0, so the total stays within the range of a single category; for
     * example, quality 5 with every other category 3 gives 1.5 + 0.7 * 3 = 3.6.
     */
    private double getTotalPoint() {
        double total = getPoint(tv_course_quality.getText().toString()) * 0.3
                + getPoint(tv_course_difficulty.getText().toString()) * 0.15
                + getPoint(tv_service_quality.getText().toString()) * 0.2
                + getPoint(tv_price_quality.getText().toString()) * 0.15
                + getPoint(tv_set_supporting.getText().toString()) * 0.1
                + getPoint(tv_traffic_convenient.getText().toString()) * 0.1;
        return total;
    }

    private int getPoint(String text) {
        // Takes the digits before the point marker: "4" followed by the marker gives index 1 and
        // substring "4", so 4. Text without the marker gives index -1, and substring throws.
        return Integer.valueOf(text.substring(0, text.indexOf(getString(R.string.point))));
    }

    /*****************************
     * Loader
     ****************************/
    @Override
    public Loader<JasonResult> onCreateLoader(int id, Bundle args) {
        // The URL carries the course id read from the intent.
        String urlData = UriUtil.getUriGrade(1, courseId);
        // info must already be filled, which the submit branch does before calling initLoader.
        return new CourseRatingLoader(this, urlData, baseParams, info);
    }

    @Override
    public void onLoadFinished(Loader<JasonResult> loader, JasonResult data) {
        // The success message appears only when the server accepted the rating.
        mMyProgressBar.dismiss();
        if (data != null && data.Code == 0) {
            SignInDialog dialog = new SignInDialog(this);
            dialog.setFinish(true);
            dialog.setMsg(getString(R.string.assess_succeed));
            dialog.showDialog();
        }
    }

    /**
     * Nothing to release, because results are only read in onLoadFinished.
     */
    @Override
    public void onLoaderReset(Loader<JasonResult> loader) {

    }
}
