/*
 * Lets the user either define a new custom golf course or pick a saved one, with two top tabs
 * switching between a create panel and a list panel. For a new course, checkboxes A–F pick
 * nine-hole sections. The picks are kept in order in list, and the hole-count label shows 9 or 18
 * to match. Confirm checks the names and the section list, then builds a CourseFairwayLists with
 * par-4 holes. It stores that on the application object and opens the scoring screen in custom
 * mode. A loader started in onCreate fills the saved-course list, and tapping an entry highlights
 * it and opens the court chooser with that course.
 */
package com.solrenor.activity.score;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.AdvanceCustomCourseAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.CustomCourseLoader;
import com.solrenor.structure.CourseFairwayList;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.CustomCourse;
import com.solrenor.structure.ScoreCustomInfo;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.MyListView;
import com.solrenor.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义球场设置
 */
public class CustomSettingsScoreActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, LoaderManager.LoaderCallbacks<List<CustomCourse>>, AdapterView.OnItemClickListener{
    /**
     * Index 0 gives 9 holes (one section chosen) and index 1 gives 18 (two sections); getHole is
     * called with the selection count minus one.
     */
    private static final int[] HOLE_NUM = {9,18};//空档对应的洞数
    /**
     * Position here equals the checkbox's position in cbList and the index onCheckedChanged
     * passes. For example, cb_course_c maps to 2 and then to "C".
     */
    private static final String[] HOLE_NAME = {"A", "B", "C", "D", "E", "F"};//洞名
    private Button btn_back, btn_sure;//返回、确定按钮
    
    private EditText et_course_name, et_city_name;//球场名称、所在城市

    private TextView tv_course_hole_num;//球场洞数
    private CheckBox cb_course_a, cb_course_b, cb_course_c, cb_course_d, cb_course_e, cb_course_f;//球场空档
    /**
     * Kept in A–F order so a ScoreCustomInfo.index can be turned back into its checkbox in
     * selectCourseField.
     */
    private List<CheckBox> cbList;
    
    /**
     * Index 0 must be the create tab and index 1 the existing tab, because changeStatus and the
     * tab clicks rely on the order init adds them.
     */
    private List<TextView> tvList = new ArrayList<TextView>();//选择顶部的tv集合
    private int position;//顶部当前选中的索引
    private RelativeLayout rl_exists;//已有球场布局
    private MyScrollView sv_create;//创建球场scrollView
    private MyListView lv_course_name;//已有球场名称集合
    private TextView tv_no_course;//没有球场集合的提示文字
    
    private List<CustomCourse> data;//数据源
    private AdvanceCustomCourseAdapter adapter;//已有球场适配器
    /**
     * Position in data of the highlighted saved course. It starts at 0, so the first tap clears
     * item 0's flag before setting the new one.
     */
    private int typeIndex = 0;
    
    /**
     * Sections in the order they were picked. createData treats entry 0 as the first nine and
     * entry 1 as the second nine.
     */
    private List<ScoreCustomInfo> list;//创建球场时选择的空档集合
    
    private CustomCourse mCustomCourse;//自定义球场信息
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_custom_settings);
        
        init();
        
        //空档checkBox点击监听
        cb_course_a.setOnCheckedChangeListener(this);
        cb_course_b.setOnCheckedChangeListener(this);
        cb_course_c.setOnCheckedChangeListener(this);
        cb_course_d.setOnCheckedChangeListener(this);
        cb_course_e.setOnCheckedChangeListener(this);
        cb_course_f.setOnCheckedChangeListener(this);
        
        btn_sure.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        
        // Starts at 9 holes to match the single section init seeds into list.
        tv_course_hole_num.setText(getHole(0));
        
        for (int i = 0; i < tvList.size(); i++) {
            tvList.get(i).setOnClickListener(this);
        }
        
        lv_course_name.setOnItemClickListener(this);
        
        // Loader id 0 runs CustomCourseLoader; its result arrives in onLoadFinished, which fills
        // lv_course_name.
        getSupportLoaderManager().restartLoader(0, null, this);
    }
    
    @Override
    protected void initIntentData(Bundle bundle) {
    
    }
    
    /**
     * 初始化
     */
    private void init() {
        tvList.add((TextView) findViewById(R.id.tv_create));
        tvList.add((TextView) findViewById(R.id.tv_exists));
        
        rl_exists = (RelativeLayout) findViewById(R.id.rl_exists);
        sv_create = (MyScrollView) findViewById(R.id.sv_create);
        lv_course_name = (MyListView) findViewById(R.id.lv_course_name);
        et_course_name = (EditText) findViewById(R.id.et_course_name);
        et_city_name = (EditText) findViewById(R.id.et_city_name);
        
        tv_no_course = (TextView) findViewById(R.id.tv_no_course);
        
        tv_course_hole_num = (TextView) findViewById(R.id.tv_course_hole_num);
        cb_course_a = (CheckBox) findViewById(R.id.cb_course_a);
        cb_course_b = (CheckBox) findViewById(R.id.cb_course_b);
        cb_course_c = (CheckBox) findViewById(R.id.cb_course_c);
        cb_course_d = (CheckBox) findViewById(R.id.cb_course_d);
        cb_course_e = (CheckBox) findViewById(R.id.cb_course_e);
        cb_course_f = (CheckBox) findViewById(R.id.cb_course_f);
        
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_back = (Button) findViewById(R.id.btn_back);
        
        list = new ArrayList<ScoreCustomInfo>();
        
        cbList = new ArrayList<CheckBox>();//checkBox集合，便于管理
        cbList.add(cb_course_a);
        cbList.add(cb_course_b);
        cbList.add(cb_course_c);
        cbList.add(cb_course_d);
        cbList.add(cb_course_e);
        cbList.add(cb_course_f);
        
        // Seeding section A means list is non-empty before any checkbox event fires. Its isChecked
        // copies whatever state the layout gave the box.
        ScoreCustomInfo info = new ScoreCustomInfo();//初始化创建球场、空档信息，A 9洞
        info.index = 0;
        info.courseHoleName = HOLE_NAME[0];
        info.isChecked = cbList.get(0).isChecked();
        
        list.add(info);
    }
    
    /**
     * 改变状态
     * @param position 0新建球场, 其他为已有球场
     */
    private void changeStatus(int position){
        // The active tab's text view is disabled, so tapping it again does nothing; its panel is
        // shown and the other one is hidden.
        if (position == 0) {
            tvList.get(0).setEnabled(false);
            tvList.get(1).setEnabled(true);
            rl_exists.setVisibility(View.GONE);
            sv_create.setVisibility(View.VISIBLE);
        }else {
            tvList.get(1).setEnabled(false);
            tvList.get(0).setEnabled(true);
            rl_exists.setVisibility(View.VISIBLE);
            sv_create.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_sure://确定（新建球场）
            String courseName = et_course_name.getEditableText().toString();
            String cityName = et_city_name.getEditableText().toString();
            // Each check shows a hint toast and returns before any course data is built, so a
            // partial course is never stored.
            if (!StringUtil.isNotNull(courseName)) {
                Toast.makeText(this, R.string.score_custom_course_name_hint, Toast.LENGTH_SHORT).show();
                return;
            }
            
            if (!StringUtil.isNotNull(cityName)) {
                Toast.makeText(this, R.string.score_custom_city_name_hint, Toast.LENGTH_SHORT).show();
                return;
            }
            
            // The list is empty only after the user has unchecked every section.
            if (list.size() == 0) {
                Toast.makeText(this, R.string.score_custom_course_set_toast, Toast.LENGTH_SHORT).show();
                return;
            }
            
            CourseFairwayLists mCourseFairwayLists = createData(courseName);
            // The course is handed over through the application object; the bundle carries only
            // the isCustom flag.
            mApplication.setCourseFairwayLists(mCourseFairwayLists);
            
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCustom", true);
            goToOthersF(AdvanceNewScoreFragmentActivity.class, bundle);
            
            break;
        case R.id.btn_back://返回
            finish();
            break;
            
        case R.id.tv_create://新建球场
            position = 0;
            changeStatus(position);
            break;
        case R.id.tv_exists://已有球场
            position = 1;
            changeStatus(position);
            break;

        default:
            break;
        }
    }
    
    /**
     * 生成创建的courseFairwayLists
     * @return  CourseFairwayLists
     */
    private CourseFairwayLists createData(String courseName){
        CourseFairwayLists mCourseFairwayLists = new CourseFairwayLists();
        // Fixed ids are used. Fairway ids are derived below as 9015010 + i, so the third hole gets
        // 9015012.
        mCourseFairwayLists.courseID = 9015;
        mCourseFairwayLists.courseName = courseName;
        mCourseFairwayLists.cityName = StringUtil.trim(et_city_name.getEditableText().toString());
        mCourseFairwayLists.courtID = 901501;
        
        mCourseFairwayLists.courtAlphaName = list.get(0).courseHoleName;
        // Court name is the course name, the section letter and the hole unit string, e.g. a
        // course "Lake" with section B gives "LakeB" plus the unit.
        mCourseFairwayLists.courtName = courseName + HOLE_NAME[list.get(0).index] + getString(R.string.unit_hole);
        mCourseFairwayLists.holeCnt = 9;
        // The list is attached at the end of the method. If list holds neither one nor two
        // entries, fairwayList stays an empty list.
        List<CourseFairwayList> fairwayList = null;
        mCourseFairwayLists.fairwayList = fairwayList;
        
        fairwayList = new ArrayList<CourseFairwayList>();
        // With one section, nine holes are numbered 1–9 and shown with that letter, e.g. "A1" to
        // "A9".
        if (list.size() == 1) {
            for (int i = 0; i < 9; i++) {
                CourseFairwayList item = new CourseFairwayList();
                item.par = 4;
                item.fairwayID = 9015010+i;
                item.holeNo = i + 1;
                item.holeNoDsp = list.get(0).courseHoleName + (i + 1);
                fairwayList.add(item);
            }
        }else if (list.size() == 2) {
            mCourseFairwayLists.courtID2 = 901502;
            mCourseFairwayLists.courtAlphaName2 = list.get(1).courseHoleName;
            mCourseFairwayLists.courtName2 = courseName + HOLE_NAME[list.get(1).index] + getString(R.string.unit_hole);
            mCourseFairwayLists.holeCnt2 = 9;
            // With two sections, 18 entries are built: i from 0 to 8 use the first letter, and
            // from 9 on the numbering restarts. For example, i = 9 gives holeNo 1, display "C1"
            // when the second section is C, and fairwayID 9015019.
            for (int i = 0; i < 18; i++) {
                CourseFairwayList item = new CourseFairwayList();
                item.fairwayID = 9015010+i;
                item.par = 4;
                if (i < 9) {
                    item.holeNo = i + 1;
                    item.holeNoDsp = list.get(0).courseHoleName + (i + 1);
                } else {
                    item.holeNo = i - 8;
                    item.holeNoDsp = list.get(1).courseHoleName + (i - 8);
                }
                fairwayList.add(item);
            }
        }
        mCourseFairwayLists.fairwayList = fairwayList;
        
        return mCourseFairwayLists;
    }
    
    /**
     * 根据索引 得到洞数
     * @param index
     * @return  String
     */
    private String getHole(int index) {
        // Appends the unit string to the hole count, e.g. index 1 gives "18" followed by the unit.
        return HOLE_NUM[index] + getString(R.string.unit_hole);
    }

    /**
     * 选择球场空档
     * @param position 空档索引
     * @param isChecked true选中, false取消选择
     */
    private void selectCourseField(int position, boolean isChecked) {
        if (isChecked) {
            ScoreCustomInfo info = new ScoreCustomInfo();
            info.index = position;
            info.isChecked = isChecked;
            info.courseHoleName = HOLE_NAME[position];
            // When two sections are already picked, the oldest box is unchecked. That fires
            // onCheckedChanged at once, which removes it from list, so after the add list again
            // holds two. For example, with A and B picked, checking C leaves B, C.
            if (list.size() > 1) {
                cbList.get(list.get(0).index).setChecked(false);
            }
            list.add(info);
        }else {
            // Drops the entry whose section index matches the box that was unchecked.
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).index == position) {
                    list.remove(j);
                }
            }
        }
        
        // The label follows the count: one section shows 9 holes, two show 18, and none leaves the
        // label blank.
        if (list.size() == 1) {
            tv_course_hole_num.setText(getHole(0));
        }else if (list.size() == 2) {
            tv_course_hole_num.setText(getHole(1));
        }else {
            tv_course_hole_num.setText("");
        }
    }

    /**
     * CheckBox重写
     * 
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps each checkbox id to its section index 0–5, matching HOLE_NAME.
        switch (buttonView.getId()) {
        case R.id.cb_course_a:
            selectCourseField(0, isChecked);
            break;
        case R.id.cb_course_b:
            selectCourseField(1, isChecked);
            break;
        case R.id.cb_course_c:
            selectCourseField(2, isChecked);
            break;
        case R.id.cb_course_d:
            selectCourseField(3, isChecked);
            break;
        case R.id.cb_course_e:
            selectCourseField(4, isChecked);
            break;
        case R.id.cb_course_f:
            selectCourseField(5, isChecked);
            break;
        
        default:
            break;
        }
        
    }

    /**
     * 加载自定义球场
     * 
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
     */
    @Override
    public Loader<List<CustomCourse>> onCreateLoader(int id, Bundle args) {
        // The spinner is shown when the loader is created and dismissed in onLoadFinished.
        mMyProgressBar.show("");
        return new CustomCourseLoader(this);
    }

    /**
     * 自定义球场加载完成
     * 
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader, java.lang.Object)
     */
    @Override
    public void onLoadFinished(Loader<List<CustomCourse>> loader, List<CustomCourse> data) {
        mMyProgressBar.dismiss();
        this.data = data;
        // The adapter is only built when courses exist; otherwise the empty-list hint is shown
        // instead.
        if (data != null && data.size() > 0) {
            adapter = new AdvanceCustomCourseAdapter(this, data);
            lv_course_name.setAdapter(adapter);
        }else {
            tv_no_course.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置
     * 
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.support.v4.content.Loader)
     */
    @Override
    public void onLoaderReset(Loader<List<CustomCourse>> loader) {
        
    }

    /**
     * 自定义球场列表项点击监听
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears the old highlight, sets the tapped one and notifies the adapter, so the list
        // redraws with one course marked.
        data.get(typeIndex).isChecked = false;
        typeIndex = position;
        data.get(typeIndex).isChecked = true;
        adapter.notifyDataSetChanged();
        
        Bundle bundle = new Bundle();
        mCustomCourse = data.get(typeIndex);
        // The chosen course is passed as a Serializable under "customCourseData".
        bundle.putSerializable("customCourseData", mCustomCourse);
        goToOthersF(CustomChooseCourtActivity.class, bundle);
    }
}
