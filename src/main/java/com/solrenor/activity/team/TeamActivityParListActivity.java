/*
 * Shows the par of each hole for an activity's course, lets the user edit pars and submits the
 * full list to the server. requestData fetches the hole list on a worker thread, and the handler
 * then drives the progress bar and fillData on the main thread. A row tap opens a
 * TeamUpdateParDialog, whose setSelectedData callback writes the new par and recomputes the total.
 * The settings button submits directly when the total is 72 and asks for confirmation otherwise;
 * success, reported through OnLoadFinish, shows a toast and closes the screen.
 */
package com.solrenor.activity.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.TeamActivityParListAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.TeamUpdateParDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.DC_ActFW;
import com.solrenor.structure.DC_FWList;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.ShortFWList;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**球队活动Par值列表界面
 */
public class TeamActivityParListActivity extends BaseActivity implements AdapterView.OnItemClickListener, DataUtil.OnLoadFinishListener, OnDialogSelectListener {
    private int actId;
    /**
     * Set when a row is tapped and read by setSelectedData, which receives only the new value and
     * not the row.
     */
    private int selectedItem; // 选中的是哪个列表项
    private ListView lv;

    protected CourseFairwayLists courseFairwayLists;
    private TeamActivityParListAdapter adapter;
    private TextView tv_hint;
    /**
     * Sum of all hole pars. It is shown in tv_hint and compared with 72 when the user submits.
     */
    private int totalPar;
    // 场地ID
    private int fCourtId;
    private int sCourtId;

    /**
     * Read only in setLayout during onCreate, so it must already be true by then to hide the
     * bottom hint.
     */
    protected boolean isHide = false;

    /**
     * Message codes: 1 shows the progress bar, 2 dismisses it, 4 fills the list from the fetched
     * data, and 5 reports success and closes the screen. Other codes are ignored.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    mMyProgressBar.show("");
                    break;
                case 2:
                    mMyProgressBar.dismiss();
                    break;
                case 4:
                    fillData();
                    break;
                case 5:
                    Toast.makeText(TeamActivityParListActivity.this, TeamActivityParListActivity.this.getString(R.string.change_success), Toast.LENGTH_LONG).show();
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void initIntentData(Bundle bundle) {
        this.actId = bundle.getInt("actId");
        this.fCourtId = bundle.getInt("fCourtId");
        this.sCourtId = bundle.getInt("sCourtId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.team_activity_par_list);
        this.setLayout();

        // 请求数据
        this.requestData();
    }

    protected void requestData() {
        new Thread() {
            @Override
            public void run() {
                DataUtil dataUtil = new DataUtil();
                // The worker thread only sends messages; all view work happens in the handler on
                // the main thread.
                handler.sendEmptyMessage(1);
                String url = UriUtil.getCourtInfo(actId, fCourtId, sCourtId, 1);
                courseFairwayLists = dataUtil.getCourtInfo(url, baseParams);
                handler.sendEmptyMessage(2);
                // If the fetch returns null, only the progress bar is dismissed and the list stays
                // empty.
                if (courseFairwayLists != null) {
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();
    }

    private void fillData() {
        if (courseFairwayLists.shortList != null) {
            // The adapter is created on the first fill; later fills only replace its data.
            if (adapter == null) {
                adapter = new TeamActivityParListAdapter(this, courseFairwayLists.shortList);
                lv.setAdapter(adapter);
            } else {
                adapter.setDatas(courseFairwayLists.shortList);
            }

            // For example, eighteen holes of par 4 sum to 72, so the settings button then submits
            // without asking.
            for (int i = 0; i < courseFairwayLists.shortList.size(); i++) {
                totalPar += courseFairwayLists.shortList.get(i).par;
            }

            // 标准杆所有数填充完毕后更改标题头部
            tv_hint.setText(getString(R.string.score_total_hint) + " : " + totalPar);
        }
    }

    private void setLayout() {
        ((Button) this.findViewById(R.id.ib_result)).setOnClickListener(this);
        ((Button) this.findViewById(R.id.bt_setting)).setOnClickListener(this);
        tv_hint = (TextView) findViewById(R.id.tv_hint);

        // 判断是否显示底部的编辑标准场文字
        if (isHide) {
            ((TextView) this.findViewById(R.id.tv_bottom_hint)).setVisibility(View.GONE);
        }

        lv = (ListView) this.findViewById(R.id.listview);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_result:
                finish();
                break;
            case R.id.bt_setting:
                //做一个标准杆的判断，总和不等于72时提示后提交
                //如果等于72 那么直接提交修改标准杆
                if (totalPar != 72) {
                    showDialog();
                } else {
                    submit();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog opens with the tapped hole's display number and current par. The user's
        // choice comes back later through setSelectedData.
        dialog = new TeamUpdateParDialog(this, this, courseFairwayLists.shortList.get(position).holeNoDsp, courseFairwayLists.shortList.get(position).par);
        dialog.show();
        // It is safe to store the position after show(), because the dialog's choice arrives only
        // in a later callback.
        selectedItem = position;
        adapter.updateSelectedItem(selectedItem);
    }

    private TeamUpdateParDialog dialog;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // Overwrites the par of the returned position and redraws the list.
                    int position = data.getInt("position");
                    int par = data.getInt("par");
                    courseFairwayLists.shortList.get(position).par = par;
                    adapter.setDatas(courseFairwayLists.shortList);
                    break;
            }
        }
    }

    protected void submit() {
        // The request carries the activity id, the current user's id and password, CorrectType 1
        // and one entry per hole.
        DC_ActFW dc_ActFW = new DC_ActFW();
        dc_ActFW.ActId = actId;
        dc_ActFW.CorrectType = 1;
        dc_ActFW.Pwd = mApplication.update_DC_User.Password;
        dc_ActFW.Uid = mApplication.update_DC_User.CustomerId;

        List<DC_FWList> FWList = new ArrayList<DC_FWList>();
        // If no hole list was loaded, an empty FWList is sent.
        if (courseFairwayLists != null && courseFairwayLists.shortList != null)
            for (int i = 0; i < courseFairwayLists.shortList.size(); i++) {
                DC_FWList dc_FWList = new DC_FWList();
                ShortFWList shortFWList = courseFairwayLists.shortList.get(i);
                dc_FWList.DiffIndex = shortFWList.diffIndex;
                dc_FWList.HoleNo = shortFWList.holeNo;
                dc_FWList.HoleNoDsp = shortFWList.holeNoDsp;
                dc_FWList.Par = shortFWList.par;
                FWList.add(dc_FWList);
            }
        dc_ActFW.FWList = FWList;

        new Thread() {
            @Override
            public void run() {
                // DataUtil receives this activity, which implements OnLoadFinishListener, and the
                // request runs off the main thread.
                DataUtil dataUtil = new DataUtil(TeamActivityParListActivity.this);
                handler.sendEmptyMessage(1);
                dataUtil.postUpdateFairway(dc_ActFW, baseParams);
            }
        }.start();
    }

    @Override
    public void OnLoadFinish(String id, JasonResult jsonResult) {
        // Progress is dismissed on every result. Only id IF_ID_POST_UPDATE_FAIRWAY with Code 0 counts as success; on
        // failure the screen stays open without a message.
        handler.sendEmptyMessage(2);
        if (jsonResult != null && DataUtil.IF_ID_POST_UPDATE_FAIRWAY.equals(id) && jsonResult.Code == 0) {
            handler.sendEmptyMessage(5);
        }
    }

    @Override
    public void setSelectedData(Object object) {
        // The total is rebuilt from scratch after each edit. For example, changing one par 4 to 5
        // on a 72 course shows 73.
        totalPar = 0;
        // The dialog's value is converted to text and parsed, so a non-numeric value throws
        // NumberFormatException.
        int newValue = Integer.parseInt(object + "");
        courseFairwayLists.shortList.get(selectedItem).par = newValue;
        adapter.setDatas(courseFairwayLists.shortList);

        for (int i = 0; i < courseFairwayLists.shortList.size(); i++) {
            totalPar += courseFairwayLists.shortList.get(i).par;
        }

        tv_hint.setText(getString(R.string.score_total_hint) + " : " + totalPar);
    }

    /**
     * dialog提醒。
     */
    private void showDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(
                this, R.style.dialog));
        b.setTitle(R.string.alert_dialog_title);
        // The message includes the current total. Only the positive button goes on to submit.
        String msg = "当前标准杆总数为"+totalPar+",不是标准场,是否继续?";
        b.setMessage(msg);
        b.setPositiveButton(
                R.string.bt_sure,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit();
                    }
                });
        b.setNegativeButton(
                R.string.bt_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        b.create().show();
    }
}
