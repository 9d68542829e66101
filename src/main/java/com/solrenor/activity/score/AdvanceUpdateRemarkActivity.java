/*
 * Edits the remark of one score card and returns it. The remark arrives trimmed and is kept as
 * oldRemark. On confirm the trimmed field text is compared with it, and only a changed remark is
 * written through ScoreCardUtil, followed by a SynchScoreCard built with 2 and the same score id,
 * before the new remark goes back with code 207. Cancel and an unchanged remark both just finish.
 */
package com.solrenor.activity.score;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.ScoreCardUtil;
import com.solrenor.db.SynchScoreCard;
import com.solrenor.utils.StringUtil;

public class AdvanceUpdateRemarkActivity extends BaseActivity{
    private String oldRemark, remark;
    private Button btn_cancel,btn_sure;
    private EditText et_remark;
    private Integer mScoreID;
    @Override
    protected void initIntentData(Bundle bundle) {
        // getInt yields 0 when the key is absent, and that 0 would then be used as the score id.
        mScoreID = bundle.getInt("scoreID");
        remark = StringUtil.trim(bundle.getString("remark"));
        oldRemark = remark;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_update_remark);
        init();
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        et_remark.setText(remark);
    }
    private void init(){
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        et_remark = (EditText) findViewById(R.id.et_remark);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_sure:
                remark = StringUtil.trim(et_remark.getText().toString());
                // Both sides are trimmed, so an edit that only adds or removes outer spaces counts
                // as no change and writes nothing.
                if(remark.equals(oldRemark)){
                    finish();
                }else{
                    ScoreCardUtil scoreCardUtil = new ScoreCardUtil(this);
                    scoreCardUtil.updateScoreRemark(mScoreID,remark);
                    new SynchScoreCard(2,mScoreID,this,baseParams);
                    Bundle bundle = new Bundle();
                    bundle.putString("remark",remark);
                    backForResult(AdvanceScoreAnalyzeActivity.class,bundle,207);
                }
                break;
        }
    }
}
