/*
 * Shows a score card image built from the ShareInfo that the application object holds in
 * mShareInfo, and hands it on for sharing. onCreate starts a worker thread only when that info
 * exists. The thread puts each player's score list in player one's hole order, builds the message
 * text and the image file, and posts messages 0 and 1 to the handler, so the progress bar and the
 * decoded image are handled on the main thread. The share button passes the file path and text to
 * ScoreCardShareActivity, and onDestroy clears mShareInfo and frees the bitmap.
 */
package com.solrenor.activity.score;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.PlayerScore;
import com.solrenor.structure.ShareInfo;
import com.solrenor.utils.CreateScoreCardPic;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.MyImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *生成记分卡
 */
public class ScoreCardActivity extends BaseActivity {
    private Button btn_back;
    private Button btn_share;
    private MyImageView iv_score_card;
    private Bitmap bitmap;
    private File file;
    private ShareInfo info;
    private String content;
    /**
     * Runs on the main thread: message 0 arrives first and shows the progress text, and message 1
     * arrives only after the worker has set both content and file.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mMyProgressBar.show(getResources().getString(R.string.edit_score_card));
                    break;
                case 1:
                    mMyProgressBar.dismiss();
                    // A null file from createPic leads to the no_sd notice, and the activity
                    // closes instead of showing a card.
                    if (file == null) {
                        Toast.makeText(ScoreCardActivity.this, R.string.no_sd, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        iv_score_card.setViewSize(iv_score_card.getWidth(), iv_score_card.getHeight());
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
                        opts.inPurgeable = true;
                        opts.inInputShareable = true;
                        // A sample size of 2 keeps half the width and half the height, one pixel
                        // in four, and ARGB_4444 stores two bytes per pixel instead of four, so
                        // the decoded bitmap stays small.
                        opts.inSampleSize = 2;// 缩小一半
                        bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
                        iv_score_card.setImageBitmap(bitmap);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initIntentData(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_score_card);
        info = mApplication.mShareInfo;
        init();
        btn_back.setOnClickListener(this);
        btn_share.setOnClickListener(this);

        // Without share info no thread runs, so file and content stay null and the share button
        // does nothing.
        if (info != null) {
            new MyThread().start();
        }
    }

    private void init() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_share = (Button) findViewById(R.id.btn_share);
        iv_score_card = (MyImageView) findViewById(R.id.myImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                // Both values are set by the worker thread, so a press before it finishes is
                // ignored. The bundle keys below are the ones ScoreCardShareActivity reads in
                // initIntentData.
                if (StringUtil.isNotNull(content) && file != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("scoreCardID", info.scoreCardID);
                    bundle.putString("courseName", info.courseName);
                    bundle.putString("filePath", file.getPath());
                    bundle.putString("content", content);
                    goToOthersF(ScoreCardShareActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared info means a later visit builds a card only after new info has been
        // placed in the application object.
        mApplication.mShareInfo = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = BitmapFactory.decodeByteArray(new byte[]{}, 0, 0);
            System.gc();
        }
        super.onDestroy();
    }

    private class MyThread extends Thread {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);

            // Only players 2 to 4 are checked against player 1, so scoreList1 must be non-empty
            // here. When a list's first hole name differs from player 1's, the list starts on the
            // other nine and getRightData swaps its halves.
            if (info.scoreList2 != null && info.scoreList2.size() > 0) {
                if (!info.scoreList1.get(0).holeNm.equals(info.scoreList2.get(0).holeNm)) {
                    info.scoreList2 = getRightData(info.scoreList2);
                }
            }
            if (info.scoreList3 != null && info.scoreList3.size() > 0) {
                if (!info.scoreList1.get(0).holeNm.equals(info.scoreList3.get(0).holeNm)) {
                    info.scoreList3 = getRightData(info.scoreList3);
                }
            }
            if (info.scoreList4 != null && info.scoreList4.size() > 0) {
                if (!info.scoreList1.get(0).holeNm.equals(info.scoreList4.get(0).holeNm)) {
                    info.scoreList4 = getRightData(info.scoreList4);
                }
            }

            // content is assigned before file, and both before message 1; the handler and the
            // share button depend on that order.
            content = getMMSContent();
            file = CreateScoreCardPic.createPic(ScoreCardActivity.this, info, 960, 666, 200 * 1024);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Builds a new list with the halves swapped. Positions 0-8 take entries 10-18, position 9
     * takes entry 19 renamed "out", positions 10-18 take entries 0-8, position 19 takes entry 9
     * renamed "in", and position 20 keeps entry 20. So a card whose index 10 entry is its first
     * hole now starts with that entry. The renaming changes the PlayerScore objects themselves, so
     * the input list sees it too, and entries past index 20 are not copied.
     */
    private List<PlayerScore> getRightData(List<PlayerScore> list) {
        List<PlayerScore> data = new ArrayList<PlayerScore>();
        for (int i = 0; i < list.size(); i++) {
            if (i < 9) {
                data.add(list.get(i + 10));
            } else if (i == 9) {
                list.get(i + 10).holeNm = "out";
                data.add(list.get(i + 10));
            } else if (i > 9 && i < 19) {
                data.add(list.get(i - 10));
            } else if (i == 19) {
                list.get(i - 10).holeNm = "in";
                data.add(list.get(i - 10));
            } else if (i == 20) {
                data.add(list.get(i));
            }
        }
        return data;
    }

    /**
     * Builds the message text: the course name and play date, then one block per player. Index 0
     * to 3 takes scoreList1 to scoreList4, and each block holds the name, the last entry's score
     * as the total, and the hole scores in brackets. The last entry is never listed as a hole.
     */
    private String getMMSContent() {
        StringBuffer sb = new StringBuffer();
        sb.append(info.courseName);
        sb.append("\r\t");
        sb.append(info.playDate);
        sb.append("\n");
        for (int i = 0; i < info.playerList.size(); i++) {
            List<PlayerScore> data = null;
            switch (i) {
                case 0:
                    data = info.scoreList1;
                    break;
                case 1:
                    data = info.scoreList2;
                    break;
                case 2:
                    data = info.scoreList3;
                    break;
                case 3:
                    data = info.scoreList4;
                    break;
            }
            sb.append(info.playerList.get(i));
            sb.append("：");
            sb.append(data.get(data.size() - 1).score + getResources().getString(R.string.unit_par));
            sb.append("\n");
            sb.append("([");
            for (int j = 0; j < data.size() - 1; j++) {
                // A list of at most 12 entries is treated as one nine: entries 0-8 are listed,
                // then entry 9 as the Out total. Longer lists open a second bracket for entries
                // 10-18 and add entry 19 as the In total. A nine ending 4 with an Out of 38 gives
                // "...,4,]-Out38)", keeping the comma before the bracket.
                if (data.size() <= 12) {
                    if (j < 9) {
                        sb.append(data.get(j).score);
                        sb.append(",");
                    } else if (j == 9) {
                        sb.append("]-Out" + data.get(j).score + ")");
                        sb.append("\n\n");
                    }
                } else {
                    if (j < 9) {
                        sb.append(data.get(j).score);
                        sb.append(",");
                    } else if (j == 9) {
                        sb.append("]-Out" + data.get(j).score + ")");
                        sb.append("\n");
                        sb.append("([");
                    } else if (j > 9 && j < 19) {
                        sb.append(data.get(j).score);
                        sb.append(",");
                    } else if (j == 19) {
                        sb.append("]-In" + data.get(j).score + ")");
                        sb.append("\n\n");
                    }
                }
            }
        }
        sb.append(getResources().getString(R.string.score_share_by_mms_hint));
        return sb.toString();
    }

}
