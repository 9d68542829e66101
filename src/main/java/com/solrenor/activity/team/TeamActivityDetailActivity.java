/*
 * Screen that loads one activity's details through support loader 0, fills header views and a
 * group list from the result, and builds an operations menu that only the owner sees. Work is
 * routed through the handler: message 1 shows the progress bar, 2 hides it, 3 runs fillData once a
 * non-null ActDetail arrives, 4 reports a freeze change and reloads, and 6 returns to the activity
 * list with a refresh flag. Child screens started with request codes 1 to 4 come back through
 * onActivityResult, which restarts loader 0 when their flags ask for it. Freeze and unfreeze
 * requests run on a plain thread and reach the UI only by posting to the handler. Deletion goes
 * through DataUtil and reports back through OnLoadFinish.
 */
package com.solrenor.activity.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.TeamActivityDetailGroupsAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.MyAlertDialog;
import com.solrenor.dialog.TopMenuDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.listener.TopMenuClickListener;
import com.solrenor.loader.TeamActivityDetailLoader;
import com.solrenor.structure.ActDetail;
import com.solrenor.structure.ActGrpList;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.GameRuleUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own loader callback, list click listener, menu click listener,
 * confirm-dialog listener and DataUtil result listener, so all of these callbacks share the fields
 * below.
 */
public class TeamActivityDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<ActDetail>,
        AdapterView.OnItemClickListener, TopMenuClickListener, OnDialogSelectListener, DataUtil.OnLoadFinishListener {

    /**
     * Read from the intent extras, then used as the loader key and in the rank screen, child
     * screens, and the delete and freeze URLs.
     */
    protected int actId;
    private int teamId;
    /**
     * Null until the first non-null load result arrives. onLoadFinished sets it before message 3
     * triggers fillData, and it is replaced on every reload.
     */
    protected ActDetail actDetail;

    private Button bt_more_operate;

    private ListView lv;
    private ImageView ivIcon;
    private TextView tv_course_name;
    private TextView tv_date;
    private TextView tv_theme;// 名称
    private TextView tv_creator;
    private TextView tv_game_rule_name;

    private TextView tv_winner;
    private TextView tv_act_desc;

    private Button create_new_group;

    private TeamActivityDetailGroupsAdapter groupsAdapter;

    /**
     * Stays null unless menuController finds the current user is the owner, in which case a tap on
     * bt_more_operate does nothing.
     */
    private TopMenuDialog menuDialog;
    //弹出menu要显示的list
    private List<String> menuStringList;
    @Override
    protected void initIntentData(Bundle b) {
        // Bundle.getInt returns 0 for a missing key, so an absent actId loads activity 0.
        this.actId = b.getInt("actId");
        this.teamId = b.getInt("teamId");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        // Every refresh in this class restarts this same id 0. Each restart calls onCreateLoader
        // again, which shows the progress bar.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    /**
     * Overridable, but any replacement layout must still contain every id that setLayout looks up,
     * or findViewById returns null and the setOnClickListener calls throw.
     */
    protected void setContentView() {
        setContentView(R.layout.team_activity_detail_my_team);
        setLayout();
    }

    private void setLayout() {
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_theme = (TextView) findViewById(R.id.tv_theme);
        tv_creator = (TextView) findViewById(R.id.tv_creator);
        tv_game_rule_name = (TextView) findViewById(R.id.tv_game_rule_name);

        create_new_group = (Button) findViewById(R.id.create_new_group);
        // All buttons report to this activity's onClick, which handles its own ids and then passes
        // the view to the base class.
        create_new_group.setOnClickListener(this);

        bt_more_operate = (Button) findViewById(R.id.bt_more_operate);
        bt_more_operate.setOnClickListener(this);

        findViewById(R.id.bt_game_rule).setOnClickListener(this);
        findViewById(R.id.ib_result).setOnClickListener(this);

        findViewById(R.id.iv_rank).setOnClickListener(this);

        lv = (ListView) findViewById(R.id.list);
        lv.setOnItemClickListener(this);
        View footerView = View.inflate(this, R.layout.team_activity_detail_listview_footerview, null);
        tv_winner = (TextView) footerView.findViewById(R.id.tv_winner);
        tv_act_desc = (TextView) footerView.findViewById(R.id.tv_act_desc);
        // The footer is added as not selectable, so taps on it never reach onItemClick. With no
        // header view, list positions equal grpList indices.
        lv.addFooterView(footerView,null,false);
    }

    private void fillData() {
        //lv
        groupsAdapter = new TeamActivityDetailGroupsAdapter(this, actDetail.grpList);
        lv.setAdapter(groupsAdapter);
        AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
        String uri = UriUtil.getUriPicture(actDetail.courseLogoId, 105, 17, "E8E8E8");
        loadIcon(mAsyncImageUtil, ivIcon, uri, R.drawable.nologo);
        tv_course_name.setText(actDetail.courseNm);
        String date = DateUtil.getDateString(actDetail.lActivityOn, DateUtil.sdfyyyy_MM_dd_HH_mm);
        // Concatenating with an empty string turns a null field into the text "null" rather than
        // throwing.
        tv_date.setText(date + "");
        tv_theme.setText(actDetail.name + "");
        tv_creator.setText(actDetail.initAlias + "");
        tv_game_rule_name.setText(GameRuleUtil.getGameRuleName(this, actDetail.gameRule, actDetail.subRule,actDetail.handcapCF));
        if (actDetail.mustDWin) {
            tv_winner.setText(getString(R.string.mustdwin));
        } else {

            tv_winner.setText(getString(R.string.no_mustdwin));
        }

        tv_act_desc.setText(actDetail.shortDesc + "");

        // Must run before the avMembers removal below, because it decides button visibility by
        // looking for the current user in avMembers.
        menuController();
        
        // Runs after menuController, so a past activity date hides the button even when
        // menuController made it visible.
        if(isFinish(actDetail.lActivityOn)) {
            //赛事已结束不显示“新建小组” ，但此情况比赛已结束的
            create_new_group.setVisibility(View.GONE);
        }
        //对于新建小组按钮    移除自己
        if(actDetail.avMembers!=null && actDetail.avMembers.size() > 0) {
            for(int i=0;i<actDetail.avMembers.size();i++) {
                if(actDetail.avMembers.get(i).uId==mApplication.update_DC_User.CustomerId) {
                    actDetail.avMembers.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cases that return early skip super.onClick. All other ids, including the ones not listed
        // here, fall through to it.
        switch (v.getId()) {
            case R.id.ib_result:
                finish();
                break;
            case R.id.bt_more_operate:
                if (menuDialog != null) {
                    menuDialog.showDialog();
                } else {
                    return;
                }
                break;
            case R.id.iv_rank:
                // 赛事排名
                Bundle bundle = new Bundle();
                bundle.putInt("actId", actId);
                goToOthers(TeamRankListActivity.class, bundle);
                break;
            case R.id.bt_game_rule:
                goToOthers(TeamActivityGameRuleDetailActivity.class);
                break;
            case R.id.create_new_group:

            	if (actDetail != null) {
                    bundle = new Bundle();
                    bundle.putSerializable("avMembers", (Serializable) actDetail.avMembers);
                    bundle.putInt("actId", actId);
                    // Request code 1: onActivityResult reloads the detail when the result carries
                    // isSuccess.
                    goToOthersForResult(CreateActivityGroupActivity.class, bundle, 1);
                } else {
                    return;
                }
                break;

        }

        super.onClick(v);
    }

    @Override
    public Loader<ActDetail> onCreateLoader(int arg0, Bundle arg1) {
        // Paired with message 2 in onLoadFinished, so the progress bar stays up for the whole
        // load.
        handler.sendEmptyMessage(1);
        return new TeamActivityDetailLoader(this, actId, false, baseParams);
    }

    @Override
    public void onLoadFinished(Loader<ActDetail> arg0, ActDetail arg1) {
        // The progress bar is always dismissed. A null result leaves the previous actDetail and
        // views unchanged.
        handler.sendEmptyMessage(2);
        if (arg1 != null) {
            actDetail = arg1;
            handler.sendEmptyMessage(3);

        }
    }

    @Override
    public void onLoaderReset(Loader<ActDetail> arg0) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // lv的点击事件
        ActGrpList actGrpList = actDetail.grpList.get(position);
        int actgrpId = actGrpList.actGrpId;
        String actgroupName = actGrpList.actGrpNm;
        Bundle bundle = new Bundle();
        bundle.putInt("actgroupId", actgrpId);
        bundle.putString("actgroupName", actgroupName);
        bundle.putSerializable("avMembers", (Serializable) actDetail.avMembers);

        bundle.putInt("courseId", actDetail.courseId);
        // Both lists hold the first court at index 0 and the second court at index 1, so ids and
        // names pair by index.
        ArrayList<Integer> courtIDList = new ArrayList<Integer>();
        courtIDList.add(actDetail.fCourtId);
        courtIDList.add(actDetail.sCourtId);
        ArrayList<String> courtNameList = new ArrayList<String>();
        courtNameList.add(actDetail.fAlphaNm);
        courtNameList.add(actDetail.sAlphaNm);
        bundle.putIntegerArrayList("courtID", courtIDList);
        bundle.putStringArrayList("courtName", courtNameList);
        bundle.putString("gameRuleName", GameRuleUtil.getGameRuleName(this, actDetail.gameRule, actDetail.subRule, actDetail.handcapCF));
        bundle.putInt("actId", actId);
        bundle.putString("tNm", actDetail.tNm);
        bundle.putString("actNm", actDetail.name);
        bundle.putBoolean("isEnd", actDetail.isEnd);
        // 传递teamId
        bundle.putInt("teamId", teamId);

        // Request code 2: a result with isFresh clears the list and reloads.
        this.goToOthersForResult(TeamActivityGroupDetailActivity.class, bundle, 2);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Codes 1 and 2 come from onClick and onItemClick, and codes 3 and 4 come from menuOperate
        // and showAlertDialog. Case 3 has no break, so a result for code 3 is also checked for
        // isReFresh.
        switch (requestCode) {
            case 1:
                if (data != null && data.getBoolean("isSuccess")) {
                    getSupportLoaderManager().restartLoader(0, null, this);
                }
                break;
            case 2:
                if (data != null && data.getBoolean("isFresh")) {
                    List<ActGrpList> grpList = groupsAdapter.getData();
                    // Removing the list from itself empties it, so the view shows no groups until
                    // the restarted loader delivers fresh data.
                    grpList.removeAll(grpList);
                    groupsAdapter.setDatas(grpList);
                    getSupportLoaderManager().restartLoader(0, null, this);
                }
                break;
            case 3:
                if (data != null && data.getBoolean("isFresh")) {
                    // 修改赛事的时候要刷新赛事
                    getSupportLoaderManager().restartLoader(0, null, this);
                }
            case 4:
                if (data != null && data.getBoolean("isReFresh")) {
                    // 赛事冻结的刷新
                    getSupportLoaderManager().restartLoader(0, null, this);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Created with no looper argument while the activity is constructed, so handleMessage runs on
     * the main thread even when freeController posts from its worker thread.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mMyProgressBar.show("");
                    break;
                case 2:
                    mMyProgressBar.dismiss();
                    break;
                case 3:
                    fillData();
                    break;
                case 4:
                    // arg1 carries freeController's type: 2 comes from the freeze confirmation
                    // (dialog type 3) and 1 from the unfreeze confirmation (dialog type 4).
                    if (msg.arg1 == 2) {
                        Toast.makeText(TeamActivityDetailActivity.this, getString(R.string.freeze_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TeamActivityDetailActivity.this, getString(R.string.not_freeze_success), Toast.LENGTH_SHORT).show();
                    }
                    // 重新加载数据
                    getSupportLoaderManager().restartLoader(0, null, TeamActivityDetailActivity.this);
                    break;
                case 6:
                    // Posted only from OnLoadFinish after a successful delete.
                    Bundle b = new Bundle();
                    b.putBoolean("isRefresh", true);
                    backForResult(TeamActivityListActivity.class, b, 1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void dialogOnClick(View v) {
        // All six rows behave the same way: menuOperate treats the tagged view's tag as the row's
        // label text and matches it against the string resources.
        switch (v.getId()) {
            case R.id.tv_menu_one:
                menuOperate((String) v.getTag());
                menuDialog.closeDialog();
                break;
            case R.id.tv_menu_two:
                menuOperate((String) v.getTag());
                menuDialog.closeDialog();
                break;

            case R.id.tv_menu_three:
                menuOperate((String) v.getTag());
                menuDialog.closeDialog();
                break;

            case R.id.tv_menu_four:
                menuOperate((String) v.getTag());
                menuDialog.closeDialog();
                break;
            case R.id.tv_menu_five:
                menuOperate((String) v.getTag());
                menuDialog.closeDialog();
                break;
            case R.id.tv_menu_six:
                menuOperate((String) v.getTag());
                menuDialog.closeDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Only a non-null result with Code 0 posts message 4. Any other outcome posts nothing, so no
     * toast appears and no reload runs.
     */
    public void freeController(final String url, final int type) {
        new Thread() {
            public void run() {
                DataUtil dataUtil = new DataUtil();
                JasonResult jsonResult = dataUtil.getFrozenOrNotFrozenSC(url, baseParams);
                if (jsonResult != null) {
                    Message msg = Message.obtain();
                    if (jsonResult.Code == 0) {
                        msg.what = 4;
                        msg.arg1 = type;
                        handler.sendMessage(msg);
                    }
                }

            }
        }.start();
    }

    public void menuController() {
        //判断弹出menu的内容
        //创建新小组显示  判断自己是否创建过小组（按钮设置） 
        //判断自己是否是赛事发起人 if yes show menu else unShow menu 


        //判断自己是否是赛事发起人
        menuStringList = new ArrayList<String>();
        boolean isActOwner = false;
        boolean isCreatedGroup = true;
        int currentLoginUid = mApplication.update_DC_User.CustomerId;
        // If the initiator is neither lUid nor sUid, only the initiator counts as owner; otherwise
        // whoever matches lUid or sUid does. Example: initUId 7, lUid 3, sUid 9 makes only user 7
        // the owner, while initUId 7, lUid 7, sUid 9 makes users 7 and 9 owners.
        if(actDetail.initUId!=actDetail.lUid && actDetail.initUId!=actDetail.sUid) {
            if(currentLoginUid==actDetail.initUId) {
                isActOwner = true;
            }
        } else if(currentLoginUid==actDetail.lUid || currentLoginUid==actDetail.sUid) {
            isActOwner = true;
        }
        //menu显示动作
        //创建新小组显示  判断自己是否创建过小组（按钮设置） 
        if(actDetail.avMembers!=null && actDetail.avMembers.size()>0) {
            for(int i=0;i<actDetail.avMembers.size(); i++) {
                if(currentLoginUid==actDetail.avMembers.get(i).uId) {
                    isCreatedGroup = false;
                    break;
                }
            }
        }

        if (isActOwner)//判断是否是活动的发起人
        {

            menuStringList.add(getString(R.string.edit_activity));

            menuStringList.add(getString(R.string.delete_activity));

            menuStringList.add(getString(R.string.update_par));

            // The difficulty item exists only for gameRule 3, and menuOperate is the only place
            // that handles it.
            if (actDetail.gameRule == 3) {
                //难度系数
                menuStringList.add(getString(R.string.update_difficult_degree));

            }

            // Exactly one of freeze or unfreeze is offered, chosen by the current isEnd state.
            if (actDetail.isEnd)//如果已经冻结过初始化赛事的就显示未冻结
            {
                menuStringList.add(getString(R.string.not_freeze));

            } else {
                menuStringList.add(getString(R.string.freeze));

            }

            // The hole item appears for gameRule 2 unless subRule is 1 or 6, or for gameRule 3
            // with handcapCF between 2 and 5. For example, gameRule 2 with subRule 6 gets no hole
            // item.
            if ((actDetail.gameRule == 2 && actDetail.subRule != 1 && actDetail.subRule != 6)) {

                menuStringList.add(getString(R.string.extract_hole_num));

            } else if (actDetail.gameRule == 3 && (actDetail.handcapCF == 2 || actDetail.handcapCF == 3 || actDetail.handcapCF == 4 || actDetail.handcapCF == 5)) {
                menuStringList.add(getString(R.string.extract_hole_num));

            }

            // Copied in insertion order, so the dialog rows follow the order in which the items
            // were added above.
            String[] menuString = new String[menuStringList.size()];
            for(int i=0;i<menuStringList.size();i++) {
                menuString[i] = menuStringList.get(i);
            }

            // A new dialog is built on every load, so the menu reflects the latest isEnd and rule
            // values.
            menuDialog = new TopMenuDialog(this, this,
                    menuString);
            bt_more_operate.setVisibility(View.VISIBLE);
            if(isCreatedGroup) {
                create_new_group.setVisibility(View.GONE);
            } else {
                create_new_group.setVisibility(View.VISIBLE);
            }
        } else {

            bt_more_operate.setVisibility(View.GONE);


            if(isCreatedGroup) {
                create_new_group.setVisibility(View.GONE);
            } else {
                create_new_group.setVisibility(View.VISIBLE);
            }
        }
    }
    private void menuOperate(String itemString)
    {
        // Dispatch compares the label text with the localized string resources, so two resources
        // sharing the same text would send both to the first matching branch.
        if (itemString.equals(getString(R.string.edit_activity)))
        {
            // 内传一个参数，把赛事传过去
            if (actDetail != null)
            {
                Bundle b = new Bundle();
                b.putSerializable("actDetail", actDetail);
                //传递teamId
                b.putInt("teamId", teamId);
                // Request code 3: onActivityResult reloads the detail when the result carries
                // isFresh.
                goToOthersForResult(UpdateActivityActivity.class, b, 3);
            }

        } else if (itemString.equals(getString(R.string.update_par)))
        {
            // 内传一个参数，把赛事传过去
            if (actDetail != null)
            {
                Bundle b = new Bundle();
                b.putInt("actId", actDetail.actId);
                b.putInt("fCourtId", actDetail.fCourtId);
                b.putInt("sCourtId", actDetail.sCourtId);
                goToOthers(TeamActivityParListActivity.class, b);
            } else
            {
                return;
            }
        } else if (itemString.equals(getString(R.string.not_freeze)))
        {
            showAlertDialog(4);
        } else if (itemString.equals(getString(R.string.freeze)))
        {
            showAlertDialog(3);
        } else if (itemString.equals(getString(R.string.extract_hole_num)))
        {
            if (actDetail != null)
            {
                // 抽取洞数判断之前是否有抽取过洞数
                if (!StringUtil.isNotNull(actDetail.holesForPeoria))
                {// 没有抽取过洞数
                    if (actDetail.isEnd)
                    {
                        // 赛事已经冻结，不允许再抽取洞数了
                        showAlertDialog(1);
                    } else
                    {// 赛事没有冻结，弹出Dialog提示用户冻结过后将不允许再抽取洞数
                        showAlertDialog(2);
                    }
                } else
                {// 抽取过洞数，弹出选洞页面
                    Bundle b = new Bundle();
                    b.putInt("actId", actDetail.actId);
                    b.putInt("fCourtId", actDetail.fCourtId);
                    b.putInt("sCourtId", actDetail.sCourtId);
                    // The type extra comes from subRule for gameRule 2 and from handcapCF
                    // otherwise, the same split used by showAlertDialog type 2.
                    if (actDetail.gameRule == 2)
                    {
                        b.putInt("type", actDetail.subRule);
                    } else
                    {
                        b.putInt("type", actDetail.handcapCF);
                    }
                    b.putString("holesForPeoria", actDetail.holesForPeoria);
                    goToOthersForResult(SelectHoleForPeoriaActivity.class, b, 4);
                }
            } else
            {
                return;
            }

        }else if (itemString.equals(getString(R.string.update_difficult_degree))){
            // 内传一个参数，把赛事传过去
            if (actDetail != null)
            {
                Bundle b = new Bundle();
                b.putInt("actId", actDetail.actId);
                b.putInt("fCourtId", actDetail.fCourtId);
                b.putInt("sCourtId", actDetail.sCourtId);
                goToOthers(UpdateDifficultDegreeActivity.class, b);
            }
        }else if (itemString.equals(getString(R.string.delete_activity)))
        {
            String msg = getString(R.string.delete_activity_hint);
            // Passing this as listener means that accepting the dialog calls setSelectedData,
            // which starts the delete.
            MyAlertDialog dialog = new MyAlertDialog(this, this, msg);
            dialog.show();
        }
    }

    /**
     * Called when the delete confirmation is accepted. The result arrives in OnLoadFinish under id
     * IF_ID_CANCEL_ACTIVITY.
     */
    @Override
    public void setSelectedData(Object object) {
        // 删除赛事
        DataUtil dataUtil = new DataUtil(this);
        dataUtil.getCancelActivity(actId, baseParams);
        // The progress bar shown here is hidden by message 2 in OnLoadFinish.
        handler.sendEmptyMessage(1);
    }

    /**
     * Progress is hidden for any result, but only a successful delete leaves this
     * screen.
     */
    @Override
    public void OnLoadFinish(String id, JasonResult jsonResult) {
        handler.sendEmptyMessage(2);
        if (jsonResult != null) {
            if (jsonResult.Code == 0) {
                if (DataUtil.IF_ID_CANCEL_ACTIVITY.equals(id)) {
                    handler.sendEmptyMessage(6);
                }
            }

        }
    }

    public void showAlertDialog(final int type)
    {
        // Types 1 and 2 come from the extract-hole item, 3 from freeze and 4 from unfreeze. Any
        // other type shows only the title.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog));
        // Set the dialog title
        builder.setTitle(R.string.alert_dialog_title);
        if (type == 1)
        {// 赛事冻结之后不允许在抽取洞数
            builder.setMessage(getString(R.string.extracted_hole_dialog_message));
        } else if (type == 2)
        {// 抽取一个洞数，提示，赛事冻结之后不允许再抽取
            builder.setMessage(getString(R.string.freeze_sc_dialog_message));
        } else if (type == 3)
        {// 冻结赛事对话框
            builder.setMessage(getString(R.string.sc_freeze_dialog_hint));
        } else if (type == 4)
        {// 解冻赛事对话框
            builder.setMessage(getString(R.string.sc_not_freeze_dialog_hint));
        }
        builder.setPositiveButton(R.string.bt_sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Type 1 only informs, so its confirm button just closes the dialog. Type 2 opens
                // hole selection with the same extras as menuOperate.
                if (type == 2)
                {
                    Bundle b = new Bundle();
                    b.putInt("actId", actDetail.actId);
                    b.putInt("fCourtId", actDetail.fCourtId);
                    b.putInt("sCourtId", actDetail.sCourtId);
                    b.putString("holesForPeoria", actDetail.holesForPeoria);
                    if (actDetail.gameRule == 2)
                    {
                        b.putInt("type", actDetail.subRule);
                    } else
                    {
                        b.putInt("type", actDetail.handcapCF);
                    }
                    goToOthersForResult(SelectHoleForPeoriaActivity.class, b, 4);
                } else if (type == 3)
                {// 冻结赛事
                    String url = UriUtil.getFrozenSC(actId);
                    // Type 3 sends 2 to freeController, which the handler turns into the
                    // freeze_success toast.
                    freeController(url, 2);

                } else if (type == 4)
                {// 解冻赛事
                    String url = UriUtil.getNotFrozenSC(actId);
                    // Type 4 sends 1, which the handler turns into the not_freeze_success toast.
                    freeController(url, 1);
                }

            }
        });
        builder.setNegativeButton(R.string.bt_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {

                // Cancel only closes the dialog for every type, so nothing is sent and nothing
                // reloads.
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    //判断赛事是否结束
    private boolean isFinish(long createdOn) {
        boolean isFinish = false;
        Calendar createdOnCalendar = DateUtil.getDate(createdOn);
        Calendar currentCalendar = Calendar.getInstance();
        
        // Both calendars are cut to midnight, so only calendar days are compared. For example,
        // 20:00 yesterday against 08:00 today compares yesterday's midnight with today's and
        // returns true.
        createdOnCalendar.set(Calendar.HOUR_OF_DAY, 0);
        createdOnCalendar.set(Calendar.MINUTE, 0);
        createdOnCalendar.set(Calendar.SECOND, 0);
        createdOnCalendar.set(Calendar.MILLISECOND, 0);
        
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);
        // Strictly earlier days return true, while the same day or a later day returns false, so
        // the create button stays available through the whole activity day.
        if(createdOnCalendar.getTimeInMillis()<currentCalendar.getTimeInMillis()) {
            isFinish = true;
        } else {
            isFinish = false;
        }
        return isFinish;
    }
}
