/*
 * Collects a player's real name, self-introduction and real photo and sends them as a request to
 * join a team. Slow work runs on worker threads, which post codes to the handler: 1 shows the
 * progress bar, 2 hides it, 3 reports success and returns to the team detail screen. The photo
 * flows through onActivityResult. A picked or captured image is cropped, and the cropped bitmap
 * held on the application object is compressed and uploaded. The returned picture id goes into
 * dc_ApplyerInfo. checkup must pass before submit, and submit saves the fields to preferences so
 * that init can refill the form next time.
 */
package com.solrenor.activity.team;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.structure.AvatorPic;
import com.solrenor.structure.DC_ApplyerInfo;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is passed to the DataUtil built in submit, and OnLoadFinish is the callback it
 * implements for the join request.
 */
public class ApplyJoinTeamActivity extends BaseActivity implements DataUtil.OnLoadFinishListener {

    private EditText etRealName, etMemo;
    private Button btnSubmit;
    private ImageView ivRealPic;
    private String realName, memo;
    /**
     * Shared between the UI thread and the upload thread: the upload thread writes RealAvatorId,
     * and checkup and submit read it.
     */
    private DC_ApplyerInfo dc_ApplyerInfo = new DC_ApplyerInfo();
    private int teamId;
    private Dialog dialog;
    /**
     * Reused for each crop result; Uid and Pwd are overwritten on every upload.
     */
    private Map<String, String> map = new HashMap<String, String>();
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
                    Toast.makeText(ApplyJoinTeamActivity.this, getString(R.string.send_apply_appoint), Toast.LENGTH_LONG).show();
                    // Request code 1 is passed with an empty bundle once the join request has
                    // succeeded.
                    backForResult(TeamDetailActivity.class, new Bundle(), 1);
                    break;

            }
        }

    };

    @Override
    protected void initIntentData(Bundle bundle) {
        // getInt yields 0 when the extra "teamId" is absent, and that 0 would then be sent as
        // TeamId.
        teamId = bundle.getInt("teamId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_apply_join);
        setLayout();
        init();
    }

    private void init() {

        if (dc_ApplyerInfo == null)
            dc_ApplyerInfo = new DC_ApplyerInfo();
        // Restore the last submitted application, stored as "avatarId-realName-intro"
        String applyInfo = sp.getString("applyJoinTeamInfo", "");
        if (StringUtil.isNotNull(applyInfo)) {
            // The limit of 3 keeps dashes inside the intro: "57-Li-golf - weekends" splits into
            // "57", "Li" and "golf - weekends".
            String[] info = applyInfo.split("-", 3);
            if (info.length == 3) {
                String iconId = info[0];
                String realNm = info[1];
                String selfDesc = info[2];
                // The first field is parsed as an integer, matching the format that
                // saveInfoToConfig writes.
                dc_ApplyerInfo.RealAvatorId = Integer.parseInt(iconId);
                dc_ApplyerInfo.RealNm = realNm;
                dc_ApplyerInfo.Intro = selfDesc;
                // The restored id is turned back into an image URL so the earlier photo reappears,
                // with the drawable as a placeholder while it loads.
                String imageUrl = UriUtil.getUriPicture(Integer.parseInt(iconId), 150);
                loadIcon(new AsyncImageUtil(), ivRealPic, imageUrl, R.drawable.sns_default_icon_120);
                etRealName.setText(realNm);
                etMemo.setText(selfDesc);
            }

        }

    }

    private void setLayout() {
        ivRealPic = (ImageView) findViewById(R.id.iv_real_pic);
        ivRealPic.setOnClickListener(this);

        etRealName = (EditText) findViewById(R.id.et_real_name);
        etMemo = (EditText) findViewById(R.id.et_memo);

        btnSubmit = (Button) findViewById(R.id.bt_join);
        btnSubmit.setOnClickListener(this);

        findViewById(R.id.ib_result).setOnClickListener(this);
        // The watchers below enforce the same caps of 50 and 300 characters.
        limitEditTextLength(etRealName, 50);
        limitEditTextLength(etMemo, 300);
        ((TextView) findViewById(R.id.tv_gendar)).setText(StringUtil.getSex(mApplication.update_DC_User.Gender));
        ((TextView) findViewById(R.id.tv_golfAge)).setText(mApplication.update_DC_User.YearOfBeginGolf + "年");
        ((TextView) findViewById(R.id.tv_handicap)).setText(mApplication.update_DC_User.Handicap + "");

        // One dialog instance is kept and handed to showCropPhotoDialog on each photo tap.
        dialog = new Dialog(ApplyJoinTeamActivity.this, R.style.dialog);

        etRealName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged triggers the watcher again, so trimming
                // repeats. A paste that reaches 53 characters is cut from the end: 52, 51, then
                // 50.
                if (s.length() > 50) {
                    s.delete(s.length() - 1, s.length());
                }

            }
        });

        etMemo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 300) {
                    s.delete(s.length() - 1, s.length());
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // If checkup fails on bt_join, the method returns before super.onClick; every other path
        // reaches it.
        switch (v.getId()) {

            case R.id.ib_result:
                ApplyJoinTeamActivity.this.finish();
                break;

            case R.id.bt_join:
                hideInputMethodManager();
                if (checkup()) {
                    submit();
                    break;
                }

                return;

            case R.id.iv_real_pic:
                ShowDialog.showCropPhotoDialog(this, dialog);
                break;
        }
        super.onClick(v);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri cropUri = getCropImageUri();

        // Code 1 carries the chosen image's Uri in data. Code 2 expects the image to have been
        // written to temp.jpg on external storage. Code 3 arrives after cropping, with the result
        // held in mApplication.bitmap.
        switch (requestCode) {

            case 1:
                if (data != null && cropUri != null && data.getData() != null) {
                    ShowDialog.startCropImage(this, data.getData());
                }
                break;

            case 2:
                File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                if (resultCode == RESULT_OK && cropUri != null && temp.exists()) {
                    ShowDialog.startCropImage(this, Uri.fromFile(temp));
                }
                break;

            case 3:
                if (mApplication.bitmap != null) {
                    // The compressed bytes are uploaded while the full bitmap is shown in the
                    // view.
                    byte[] buffer = StringUtil.revitionImageSize(mApplication.bitmap, 300, 200 * 1024);
                    ivRealPic.setImageBitmap(mApplication.bitmap);
                    // The upload authenticates with the current user's id and password.
                    map.put("Uid", String.valueOf(mApplication.update_DC_User.CustomerId));
                    map.put("Pwd", mApplication.update_DC_User.Password);
                    uploadRealAvatard(buffer, map);
                }
                break;
        }
    }

    public boolean checkup() {
        boolean flag = false;
        // Trimmed values are stored on dc_ApplyerInfo even when validation fails. Checks run in
        // order (name, intro, photo), and only the first failure is toasted.
        realName = etRealName.getText().toString().trim();
        memo = etMemo.getText().toString().trim();
        dc_ApplyerInfo.RealNm = realName;
        dc_ApplyerInfo.Intro = memo;
        if (!StringUtil.isNotNull(dc_ApplyerInfo.RealNm))
            Toast.makeText(this, getString(R.string.input_real_name), Toast.LENGTH_SHORT).show();
        else if (!StringUtil.isNotNull(dc_ApplyerInfo.Intro))
            Toast.makeText(this, getString(R.string.input_memo_intro), Toast.LENGTH_SHORT).show();
        else if (dc_ApplyerInfo.RealAvatorId == 0)
            Toast.makeText(this, getString(R.string.upload_real_pic), Toast.LENGTH_SHORT).show();
        else
            flag = true;
        return flag;
    }

    public void submit() {
        // Uid and Pwd are only filled in for a logged-in user; otherwise whatever dc_ApplyerInfo
        // already holds is sent.
        if (mApplication.isLogin) {
            dc_ApplyerInfo.Pwd = mApplication.update_DC_User.Password;
            dc_ApplyerInfo.Uid = mApplication.update_DC_User.CustomerId;
        }
        dc_ApplyerInfo.TeamId = teamId;
        // The form is saved before the request, so it is restored whether or not the post
        // succeeds.
        saveInfoToConfig();
        new Thread() {
            @Override
            public void run() {
                DataUtil dataUtil = new DataUtil(ApplyJoinTeamActivity.this);
                // This is posted to the handler, so the progress bar is shown on the UI thread,
                // not the worker.
                handler.sendEmptyMessage(1);
                dataUtil.postApplyJoinTeam(dc_ApplyerInfo, baseParams);
            }
        }.start();
    }

    @Override
    public void OnLoadFinish(final String id, JasonResult jsonResult) {
        // Progress is hidden for every callback, including a null result. Success needs a matching
        // id and Code 0, and failures are silent.
        handler.sendEmptyMessage(2);
        if (jsonResult != null) {
            if (DataUtil.IF_ID_APPLY_JOIN_TEAM.equals(id)) {
                if (jsonResult.Code == 0) {
                    handler.sendEmptyMessage(3);
                }
            }
        }

    }

    /**
     * RealAvatorId changes only after this thread gets Code 0. A submit tapped before then is
     * validated against the previous id.
     */
    private void uploadRealAvatard(final byte[] bitmap, final Map<String, String> map) {
        final DataUtil dataUtil = new DataUtil();
        new Thread() {

            @Override
            public void run() {
                handler.sendEmptyMessage(1);
                JasonResult jsonResult = dataUtil.postUploadRealAvatar(baseParams, map, bitmap);
                handler.sendEmptyMessage(2);
                if (jsonResult != null)
                    if (jsonResult.Code == 0) {
                        // Data is mapped to AvatorPic, and its pictureId becomes the id that
                        // checkup requires to be nonzero.
                        AvatorPic avatorPic = (AvatorPic) dataUtil.getData(jsonResult.Data, AvatorPic.class);
                        dc_ApplyerInfo.RealAvatorId = avatorPic.pictureId;

                    }
            }

        }.start();
    }

    private void saveInfoToConfig() {
        // Fields are joined with dashes, for example 57, "Wang" and "likes golf" give
        // "57-Wang-likes golf", which init splits back apart.
        String saveInfoStr = dc_ApplyerInfo.RealAvatorId + "-" + dc_ApplyerInfo.RealNm + "-" + dc_ApplyerInfo.Intro;
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("applyJoinTeamInfo", saveInfoStr);
        // commit writes synchronously before the request thread starts.
        editor.commit();

    }

    @Override
    protected void onDestroy() {
        // The cropped bitmap lives on the application object, so it is recycled and cleared here
        // to stop a stale image reaching the next activity.
        if (mApplication.bitmap != null) {
            mApplication.bitmap.recycle();
            mApplication.bitmap = null;
            System.gc();
        }
        super.onDestroy();
    }
}
