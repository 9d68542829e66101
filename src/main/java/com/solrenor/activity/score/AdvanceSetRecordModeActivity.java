/*
 * Lets the user pick how scores are entered and sends the choice back: entry order by player
 * (inputStyle 0) or by hole (1), one record style from a string-array list, and an on-fairway
 * flag. initIntentData must have set typeIndex and isThreeDot before init builds the list, because
 * both decide which array entries appear and which row starts checked. The radio group, checkbox
 * and list listeners only update fields. Confirming packs those fields into a bundle returned
 * through backForResult.
 */
package com.solrenor.activity.score;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.solrenor.R;
import com.solrenor.activity.team.TeamActivityNewScoreCardActivity;
import com.solrenor.adapter.AdvanceAnalyseCourseAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.AnalyzeInfo;
import com.solrenor.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class AdvanceSetRecordModeActivity extends BaseActivity
    implements RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener{
    private Button btn_cancel,btn_sure;
    private CheckBox cb_is_set_onfair;
    private RadioGroup rg_order_mode;
    private RadioButton rb_order_player,rb_order_hole;
    private MyListView lv_score_mode;
    private int inputStyle,typeIndex;//当前输入模式,数据类型,
    private boolean isSetOnFair,isThreeDot,isSinceTeam; //设置项,是否是三点记录,
    // 是否来自团队记分
    private List<AnalyzeInfo> data = new ArrayList<>();
    private AdvanceAnalyseCourseAdapter adapter;
    @Override
    protected void initIntentData(Bundle bundle) {
        // An incoming typeIndex of 8 or more marks three-dot mode and is shifted into the second
        // half of the style array; for example 10 becomes three-dot mode with typeIndex 2, the
        // third row shown.
        typeIndex = bundle.getInt("typeIndex");
        inputStyle = bundle.getInt("inputStyle");
        isSetOnFair = bundle.getBoolean("isSetOnFair");
        isSinceTeam = bundle.getBoolean("isSinceTeam");
        if(typeIndex >= 8){
            isThreeDot = true;
            typeIndex = typeIndex - 8;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_record_mode);
        init();
        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        rg_order_mode.setOnCheckedChangeListener(this);
        cb_is_set_onfair.setOnCheckedChangeListener(checkBoxListener);
        // Any inputStyle other than 0 or 1 leaves both radio buttons unchecked, and that value is
        // returned unless a button is tapped.
        if(inputStyle == 0){
            rb_order_player.setChecked(true);
        }else if(inputStyle == 1){
            rb_order_hole.setChecked(true);
        }
        adapter = new AdvanceAnalyseCourseAdapter(this,data);
        // Score mode is turned on in the adapter only for the first eight styles.
        if(!isThreeDot) adapter.setScoreMode(true);
        lv_score_mode.setAdapter(adapter);
        lv_score_mode.setOnItemClickListener(this);
        // Set after the listener is attached, so the listener copies the value back into
        // isSetOnFair.
        cb_is_set_onfair.setChecked(isSetOnFair);
    }
    private void init(){
        RelativeLayout ll_set_onfair = (RelativeLayout) findViewById(R.id.ll_set_onfair);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        cb_is_set_onfair = (CheckBox) findViewById(R.id.cb_is_set_onfair);
        rg_order_mode = (RadioGroup) findViewById(R.id.rg_order_mode);
        rb_order_player = (RadioButton) findViewById(R.id.rb_order_player);
        rb_order_hole = (RadioButton) findViewById(R.id.rb_order_hole);
        lv_score_mode = (MyListView) findViewById(R.id.lv_score_mode);
        String[] recordStyle = getResources().getStringArray(R.array.score_key_record_style);
        for(int i = 0; i < recordStyle.length; i++){
            // Three-dot mode keeps array entries 8 and up, otherwise entries 0 to 7, so in
            // three-dot mode a list position equals the array index minus 8.
            if(isThreeDot ? i >= 8 : i < 8) {
                AnalyzeInfo info = new AnalyzeInfo();
                info.courseName = recordStyle[i];
                // isTwo follows the parity of the array index, not the list position: index 0 and
                // every even index get true, so in three-dot mode index 8 at position 0 is true
                // and index 9 at position 1 is false.
                if (i == 0) info.isTwo = true;
                else info.isTwo = (i % 2 == 0);
                data.add(info);
            }
        }
        // typeIndex must be a valid position in the filtered list, or this get throws.
        data.get(typeIndex).isChecked = true;
        // Callers from team scoring never see the on-fairway row, but isSetOnFair is still
        // returned as it arrived.
        if(isSinceTeam){
            ll_set_onfair.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()){
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_sure:
                // typeIndex is returned as a list position, so in three-dot mode it lacks the
                // offset of 8 it arrived with.
                bundle = new Bundle();
                bundle.putInt("inputStyle",inputStyle);
                bundle.putInt("typeIndex",typeIndex);
                bundle.putBoolean("isSetOnFair",isSetOnFair);
                // From team scoring the result goes to the team score card with code 1, otherwise
                // to AdvanceScoreRecordActivity with code 888.
                if (isSinceTeam) {
                    backForResult(TeamActivityNewScoreCardActivity.class, bundle, 1);
                } else {
                    backForResult(AdvanceScoreRecordActivity.class, bundle, 888);
                }
                break;
        }
    }
    private CheckBox.OnCheckedChangeListener checkBoxListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                isSetOnFair = isChecked;
        }
    };
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_order_player:
                inputStyle = 0;
                break;
            case R.id.rb_order_hole:
                inputStyle = 1;
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already checked does nothing; otherwise the checked flag moves
        // to the new row and the adapter redraws.
        if(typeIndex != position){
            data.get(typeIndex).isChecked = false;
            typeIndex = position;
            data.get(typeIndex).isChecked = true;
            adapter.notifyDataSetChanged();
        }
    }
}
