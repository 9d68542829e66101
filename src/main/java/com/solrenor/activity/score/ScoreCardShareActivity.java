/*
 * Offers ways to share the score card image and text that ScoreCardActivity passed in the bundle:
 * save a copy, send to WeChat friends or the WeChat timeline, post to Sina Weibo, send by MMS, or
 * attach the image to a mail. Saving and both WeChat options run saveScoreCardFile on a MyThread,
 * which posts handler messages so the progress bar and the follow-up action run on the main
 * thread. isFriendCircle is set by the click before the thread starts and read in goToWechat after
 * message 2. saveFailed is written by the worker and read by the handler.
 */
package com.solrenor.activity.score;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.FileCacheUtil;
import com.solrenor.utils.SinaLogin;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.WechatUtil;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * 记分卡分享
 */
public class ScoreCardShareActivity extends BaseActivity {
    private Button btn_cancel;
    private Button btn_wechat_share, btn_wechat_share_circle, btn_sina_share,
            btn_mms_share, btn_others_share, btn_save_card;
    /**
     * Set from the bundle in initIntentData. filePath names the generated card image that every
     * share option uses.
     */
    private String courseName, filePath, content;
    private boolean isFriendCircle; // 是否为朋友圈
    private int scoreCardID;
    /**
     * Written on the worker thread and read in the handler on the main thread, hence volatile.
     */
    private volatile boolean saveFailed; // 上次保存是否失败

    @Override
    protected void initIntentData(Bundle bundle) {
        courseName = bundle.getString("courseName");
        content = bundle.getString("content");
        filePath = bundle.getString("filePath");
        scoreCardID = bundle.getInt("scoreCardID");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_scorecard_share);
        init();
        setOnClickListener(btn_cancel);
        setOnClickListener(btn_save_card);
        setOnClickListener(btn_wechat_share);
        setOnClickListener(btn_sina_share);
        setOnClickListener(btn_mms_share);
        setOnClickListener(btn_others_share);
        setOnClickListener(btn_wechat_share_circle);
    }

    /**
     * Message 0 shows progress. Message 1 follows a plain save and disables the save button unless
     * the save failed, so a card is saved once per visit. Message 2 follows the save done before sharing and opens
     * WeChat.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mMyProgressBar.show("");
                    break;
                case 1:
                    mMyProgressBar.dismiss();
                    if (!saveFailed) {
                        btn_save_card.setEnabled(false);
                    }
                    break;
                case 2:
                    mMyProgressBar.dismiss();
                    goToWechat();
                    break;
            }
        }
    };

    private void init() {
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_save_card = (Button) findViewById(R.id.btn_save_card); // 保存记分卡
        btn_wechat_share = (Button) findViewById(R.id.btn_wechat_share);
        btn_wechat_share_circle = (Button) findViewById(R.id.btn_wechat_share_circle);
        btn_sina_share = (Button) findViewById(R.id.btn_sina_share);
        btn_mms_share = (Button) findViewById(R.id.btn_mms_share);
        btn_others_share = (Button) findViewById(R.id.btn_others_share);
    }

    /**
     * Registers the activity itself as the listener, so every button goes through onClick.
     */
    private void setOnClickListener(View v) {
        v.setOnClickListener(this);
    }

    /**
     * 分享到微信好友或朋友圈
     */
    private void goToWechat() {
        WechatUtil.getInstance().shareImageData(ScoreCardShareActivity.this, filePath, isFriendCircle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_save_card: // 保存记分卡
                // Plain save, after which the thread posts message 1.
                new MyThread(false).start();
                break;
            // 分享微信好友
            case R.id.btn_wechat_share:
                isFriendCircle = false;
                // The WeChat options copy the image first and share once message 2 arrives,
                // whether or not the copy worked.
                new MyThread(true).start();
                break;

            // 分享微信朋友圈
            case R.id.btn_wechat_share_circle:
                isFriendCircle = true;
                new MyThread(true).start();
                break;

            // 分享新浪微博
            case R.id.btn_sina_share:
                Weibo weibo = Weibo.getInstance();
                // With no access token, the user signs in through SinaLogin, which is given the
                // course name and image path. Otherwise the image is posted at once with text made
                // of a resource string, the course name and the current date and time, and a
                // WeiboException is only printed.
                if (weibo.getAccessToken() == null) {
                    SinaLogin sl = new SinaLogin(this);
                    sl.setInfo(courseName, filePath);
                    sl.loginSina();
                } else {
                    try {
                        weibo.share2weibo(this, weibo.getAccessToken().getToken(),
                                weibo.getAccessToken().getSecret(),
                                getResources().getString(R.string.score_share_by_sina_content) + courseName
                                        + DateUtil.getDate_yyyy_MM_dd_HH_mm_ss(),
                                filePath);
                    } catch (WeiboException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // 短信分享
            case R.id.btn_mms_share:
                // Sends the text built by getMMSContent in ScoreCardActivity.
                StringUtil.sendMMS(this, content);
                break;

            // 其它方式分享
            case R.id.btn_others_share:
                // The mail subject is the trimmed course name plus a title string, and the image
                // is attached.
                StringUtil.sendMail(this, StringUtil.trim(courseName) + getResources().getString(R.string.score_share_by_email_title),
                        getResources().getString(R.string.score_share_by_email_content), new File(filePath));
                break;
        }
    }

    /**
     * Each tap starts a new thread. isWechat decides whether message 2 (share to WeChat) or
     * message 1 (plain save) follows the copy.
     */
    private class MyThread extends Thread {
        private boolean isWechat;

        public MyThread(boolean isWechat) {
            this.isWechat = isWechat;
        }

        public void run() {
            handler.sendEmptyMessage(0);
            saveScoreCardFile();
            if (isWechat) {
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 保存记分卡图片
     */
    private void saveScoreCardFile() {
        // Copies the image at filePath into FileCacheUtil's picture directory 3, under a name
        // built from the current minute. saveFailed is reset first and set only by an exception.
        // When no SD card is reported the copy is skipped, and the flag stays false.
        boolean hasSDCard = StringUtil.isHasSDCard();
        InputStream input = null;
        FileOutputStream fos = null;
        saveFailed = false;
        try {
            if (hasSDCard) {
                input = new FileInputStream(filePath);
                File dir = new File(FileCacheUtil.getPicsFileDir(3));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar months start at 0, so January becomes 1.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DATE);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                // Fields are joined with zero padding, so different times get different names.
                // A clash in the same minute deletes the earlier file first.
                String imageName = "SC9015_" + String.format(Locale.US, "%d%02d%02d%02d%02d",
                        year, month, day, hour, minute) + ".jpg";
                String path = FileCacheUtil.getPicFilePath(imageName, 3);
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                fos = new FileOutputStream(file);
                byte[] temp = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1, writing only the bytes read; a
                // 2500-byte image goes as 1024, 1024 and 452.
                for (int i; (i = input.read(temp)) != -1; ) {
                    fos.write(temp, 0, i);
                }
                fos.close();
                input.close();
            }

        } catch (Exception e) {
            // Any failure is printed and marked, and the thread goes on to post its message.
            saveFailed = true;
            e.printStackTrace();
        } finally {
            // The streams are closed again here, so they are released even when an exception
            // skipped the closes above. Errors while closing are only printed.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
