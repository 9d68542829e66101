/*
 * Shows a course's description, short description, phone number and address as a single text
 * block, then adds one inflated item view per court in courtList. Every value arrives through the
 * intent Bundle in initIntentData, and the views are bound in setLayout before init fills them, so
 * onCreate must call the two in that order.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.CDetail;

import java.util.List;

public class NewCourseDetail4DescActivity extends BaseActivity {

    private List<CDetail.Court> courtList;
    private String phoneNumber, address, desc, shortDesc;
    private TextView tv_detail_title, tv_short_desc;
    private LinearLayout ll_courts;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Unchecked cast of the Serializable extra; it is null when the "courtList" key is absent.
        courtList = (List<CDetail.Court>) bundle.getSerializable("courtList");
        phoneNumber = bundle.getString("phoneNumber");
        address = bundle.getString("address");
        desc = bundle.getString("desc");
        shortDesc = bundle.getString("shortDesc");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_course_detail4desc);
        setLayout();
        init();
    }

    private void init() {
        tv_detail_title.setText("球场描述");
        // desc and shortDesc each end with a newline, and the address part starts with one, so the
        // block shows four lines when none of the strings holds its own line breaks.
        String descText = desc + "\n";
        String shortDescText = shortDesc + "\n";
        String phoneText = "电    话:\t\t" + phoneNumber;
        String addressText = "\n地    址:\t\t" + address;
        tv_short_desc.setText(descText + shortDescText + phoneText + addressText);
        // Court items are added only for a non-empty list; a null or empty list leaves ll_courts
        // with no children.
        if (courtList != null && courtList.size() != 0) {
            for (CDetail.Court court : courtList) {
                // Inflated with a null parent, and then attached to ll_courts with addView at the
                // end of each pass.
                View view = LayoutInflater.from(this).inflate(R.layout.new_course_detail_desc_item, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_court_desc = (TextView) view.findViewById(R.id.tv_court_desc);
                // String concatenation turns a null field into the text "null", so the text fields
                // used below are set to "" first; this writes into the court objects of the list
                // itself.
                if (court.designer == null) {
                    court.designer = "";
                }
                if (court.area == null) {
                    court.area = "";
                }
                if (court.designStyle == null) {
                    court.designStyle = "";
                }
                if (court.openDate == null) {
                    court.openDate = "";
                }
                if (court.designer == null) {
                    court.designer = "";
                }
                if (court.fairwayGrass == null) {
                    court.fairwayGrass = "";
                }
                if (court.puttingGreenGrass == null) {
                    court.puttingGreenGrass = "";
                }
                tv_name.setText(court.name + "");
                StringBuilder builder = new StringBuilder();
                builder.append("球场类型:" + court.designStyle);
                builder.append("\n建立时间:\t" + court.openDate);
                builder.append("\n设  计 师:\t" + court.designer);
                // Combines hole count, total par and total yardage into one line, each value
                // followed by its unit label.
                builder.append("\n球场数据:\t" + court.holeNumber + "洞/" + court.totalPar + "杆/" + court.totalYard + "码");
                builder.append("\n球场面积:\t" + court.area + "亩");
                builder.append("\n球道草种:\t" + court.fairwayGrass + "");
                builder.append("\n果岭草种:\t" + court.puttingGreenGrass + "");
                tv_court_desc.setText(builder);
                ll_courts.addView(view);
            }
        }
    }

    private void setLayout() {
        TextView titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setText("球场详情");
        LinearLayout mBack = (LinearLayout) this.findViewById(R.id.ll_back);
        // Registers this activity as the back row's click listener, which onClick below handles by
        // finishing.
        mBack.setOnClickListener(this);
        tv_detail_title = (TextView) this.findViewById(R.id.tv_detail_title);
        tv_short_desc = (TextView) this.findViewById(R.id.tv_short_desc);
        ll_courts = (LinearLayout) this.findViewById(R.id.ll_courts);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }
}
