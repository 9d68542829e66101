/*
 * Shows the submitted order as up to nine label/value rows plus an optional hint, and offers a
 * call to customer service. onCreate binds the views in setLayout, which fills leftList and
 * rightList in row order. init then writes each desc entry into the matching pair and hides the
 * unused rows. The back arrow and the system back key both go through upToHome. The menu button
 * asks for confirmation in NewCommonDialog, whose answer arrives in onClick(boolean).
 */
package com.solrenor.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommonDialog;
import com.solrenor.listener.CommonDialogClickListener;
import com.solrenor.utils.ActionUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写订单的订单详情界面
 */
public class SingleOrderDetailActivity extends BaseActivity implements CommonDialogClickListener
{
    private TextView tv_hint;
    /**
     * leftList and rightList hold the nine row views in the same order, so index i in both lists
     * is one row.
     */
    private List<TextView> leftList = new ArrayList<TextView>();
    private List<TextView> rightList = new ArrayList<TextView>();
    /**
     * Each entry has the form label-value; the field stays null when the bundle has no desc.
     */
    private List<String> desc;
    private String hint = "";

    @Override
    protected void initIntentData(Bundle bundle)
    {
        desc = (List<String>)bundle.getSerializable("desc");
        hint = bundle.getString("hint");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_single_order_detail);
        setLayout();
        init();
    }

    private void init()
    {
        // With no entries, all nine rows stay visible with their layout text and the hint is left
        // untouched.
        if(desc==null || desc.size() == 0) return;

        int i = 0;
        for(String item:desc)
        {
            // The split is at the first hyphen, so a value may itself contain hyphens: "Fee-10-20"
            // gives the label "Fee" and the value "10-20".
            int index = item.indexOf("-");
            String key = item.substring(0, index);
            String value = item.substring(index+1, item.length());
            // desc must have at most nine entries, one per bound row; a tenth would index past
            // both lists.
            leftList.get(i).setText(key);
            rightList.get(i).setText(value);
            i++;
        }
        // Starting at i, the count of filled rows, each remaining pair is hidden; with three
        // entries, rows 4 to 9 disappear.
        for(int j=i; j < leftList.size(); j++)
        {
            leftList.get(j).setVisibility(View.GONE);
            rightList.get(j).setVisibility(View.GONE);
        }

        if(StringUtil.isNotNull(hint))
        {
            tv_hint.setText(hint);
        }
        else
        {
            // An empty or missing hint removes tv_hint from the layout altogether.
            tv_hint.setVisibility(View.GONE);
        }
    }

    private void setLayout()
    {
        LinearLayout ll_back = (LinearLayout)findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        tv_hint = (TextView)findViewById(R.id.tv_hint);
        TextView tv_success_hint = (TextView)findViewById(R.id.tv_success_hint);
        tv_success_hint.setText("订单提交成功");
        LinearLayout ll_menu = (LinearLayout)findViewById(R.id.ll_menu);
        ll_menu.setOnClickListener(this);
        TextView tv_menu = (TextView)findViewById(R.id.tv_menu);
        tv_menu.setText("客服电话");
        ImageView iv_menu = (ImageView)findViewById(R.id.iv_menu);
        iv_menu.setVisibility(View.GONE);

        leftList.add((TextView)findViewById(R.id.tv_tab1_1));
        leftList.add((TextView)findViewById(R.id.tv_tab2_1));
        leftList.add((TextView)findViewById(R.id.tv_tab3_1));
        leftList.add((TextView)findViewById(R.id.tv_tab4_1));
        leftList.add((TextView)findViewById(R.id.tv_tab5_1));
        leftList.add((TextView)findViewById(R.id.tv_tab6_1));
        leftList.add((TextView)findViewById(R.id.tv_tab7_1));
        leftList.add((TextView)findViewById(R.id.tv_tab8_1));
        leftList.add((TextView)findViewById(R.id.tv_tab9_1));
        rightList.add((TextView)findViewById(R.id.tv_tab1_2));
        rightList.add((TextView)findViewById(R.id.tv_tab2_2));
        rightList.add((TextView)findViewById(R.id.tv_tab3_2));
        rightList.add((TextView)findViewById(R.id.tv_tab4_2));
        rightList.add((TextView)findViewById(R.id.tv_tab5_2));
        rightList.add((TextView)findViewById(R.id.tv_tab6_2));
        rightList.add((TextView)findViewById(R.id.tv_tab7_2));
        rightList.add((TextView)findViewById(R.id.tv_tab8_2));
        rightList.add((TextView)findViewById(R.id.tv_tab9_2));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_menu:
                NewCommonDialog dialog = new NewCommonDialog(SingleOrderDetailActivity.this, "提示", "确认要拨打客服电话吗?", this);
                dialog.show();
                break;
            case R.id.ll_back:
                upToHome();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // upToHome runs before the default back handling, so the back arrow and the back key share
        // the same path.
        upToHome();
        super.onBackPressed();
    }

    @Override
    public void onClick(boolean result)
    {
        // Only a confirmed dialog dials the fixed service number.
        if (result) ActionUtil.callPhone(this, "4000000000");
    }
}
