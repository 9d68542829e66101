/*
 * Shows a city picker with two tabs: a domestic list of provinces with pinned letter headers and a
 * side letter bar, and an international list built from a name-to-value map. onCreate binds views
 * and listeners in setLayout, then init reads the province file, sorts it by its word field, puts
 * copies of six named provinces in front under a hot group, and hands the list to the adapter
 * through the handler. The letter bar scrolls the domestic list using a key list kept
 * index-for-index with the rows. Tapping a row in either list passes its name and value in a
 * bundle to backForResult with TourismActivity.
 */
package com.solrenor.activity.tour;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.InternationalAdapter;
import com.solrenor.adapter.NewSelectCityAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.listener.OnTouchingLetterChangedListener;
import com.solrenor.structure.NewProvince;
import com.solrenor.structure.ProvinceLists;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.NewProvinceUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.NewLetterListView;
import com.solrenor.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TourismSelectCityActivity extends BaseActivity implements OnTouchingLetterChangedListener,AdapterView.OnItemClickListener {

    /** 右侧的字母栏 */
    private NewLetterListView mLetterListView;
    /** 悬浮窗口 */
    private TextView tv_position;
    /** 列表上浮的header */
    private View HeaderView;
    private LinearLayout ll_our_country,ll_international;
    /**国内的城市列表*/
    private PinnedHeaderListView listView1;
    /**
     * Domestic rows in display order: hot copies first, then every province sorted by word;
     * onItemClick indexes it directly by list position, so it must stay aligned with what the
     * adapter shows.
     */
    private List<NewProvince> mItems;
    /**国际的城市列表*/
    private ListView listView2;

    private List<String> letter = new ArrayList<String>();
    /**
     * One key per row of mItems at the same index: "热" for each hot copy, then the upper-cased
     * word of each province, so indexOf of a key gives the first row of that group.
     */
    private List<String> checkup = new ArrayList<String>();
    private NewSelectCityAdapter adapter;
    private Map<String, String> internationalMap;
    private View line1,line2;

    @Override
    protected void initIntentData(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tourism_select_city);
        setLayout();
        init();
    }

    private void init(){
        String[] wordLetter = getResources().getStringArray(R.array.letter);
        for (int i = 0; i < wordLetter.length; i++) {
            letter.add(wordLetter[i]);
        }
        mLetterListView.setLetter(null, true);

        // Nothing is shown on the domestic tab when the province file is empty; the international
        // list below is set up either way.
        NewProvinceUtil util = new NewProvinceUtil(this);
        String provinceFile = util.readProvinceFile();
        if(StringUtil.isNotNull(provinceFile)){
            ProvinceLists provinceLists = (ProvinceLists) new DataUtil().getData(provinceFile,ProvinceLists.class);
            // Ordering by word keeps provinces sharing a first letter contiguous, which the pinned
            // headers and the checkup lookup rely on.
            Collections.sort(provinceLists.province, new Comparator<NewProvince>() {
                public int compare(NewProvince o1, NewProvince o2) {
                    return o1.word.compareTo(o2.word) > 0 ? 1 : o1.word.compareTo(o2.word) == 0 ? 0 : -1;
                }
            });
            if(provinceLists.province!=null){
                int i = 0;
                List<NewProvince> temp = new ArrayList<NewProvince>();
                for(NewProvince item : provinceLists.province){
                    checkup.add(item.word.toUpperCase());
                    // A province matching one of the six names gets a copy whose word is "热门", so
                    // it lists under the hot header while the original stays in its letter group.
                    if((item.name.equals("北京") )||(item.name.equals("上海"))||(item.name.equals("广东"))||(item.name.equals("海南"))||(item.name.equals("云南"))||(item.name.equals("山东"))){
                        NewProvince hot = new NewProvince();
                        hot.name = item.name;
                        hot.district = item.district;
                        hot.value = item.value;
                        hot.word =  "热门";
                        // i always equals temp.size() here, so this appends and keeps the matches
                        // in sorted order.
                        temp.add(i,hot);
                        i++;
                    }
                }
                // Inserting at j = 0, 1, ... puts the copies at the head in the same order; with
                // three matches, rows 0-2 are hot copies and checkup starts with three "热" keys,
                // keeping both lists the same length.
                for(int j = 0;j<temp.size();j++){
                    provinceLists.province.add(j,temp.get(j));
                    checkup.add(j,"热");
                }
                mItems = provinceLists.province;
                // The adapter only gets the list when the handler processes this message on the
                // main thread, after init has returned.
                handler.sendEmptyMessage(1);
            }
        }

        internationalMap = util.getInternational();
        InternationalAdapter internationalAdapter = new InternationalAdapter(this, internationalMap);
        listView2.setAdapter(internationalAdapter);
    }

    private void setLayout(){
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
        ll_our_country = (LinearLayout) findViewById(R.id.ll_our_country);
        ll_our_country.setOnClickListener(this);
        ll_international = (LinearLayout) findViewById(R.id.ll_international);
        ll_international.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("选择城市");
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);

        listView1 = (PinnedHeaderListView) findViewById(R.id.listView1);
        listView1.setOnItemClickListener(this);
        listView2 = (ListView) findViewById(R.id.listView2);

        HeaderView = getLayoutInflater().inflate(R.layout.new_letter_group_item, listView1, false);
        listView1.setPinnedHeader(HeaderView);
        adapter = new NewSelectCityAdapter(this);
        listView1.setAdapter(adapter);
        listView1.setOnScrollListener(adapter);
        mLetterListView = (NewLetterListView) findViewById(R.id.mLetterListView);
        mLetterListView.setOnTouchingLetterChangedListener(this);
        tv_position = (TextView) findViewById(R.id.tv_position);

        // The loop counts map entries until it reaches the clicked position, which picks the
        // tapped city only if InternationalAdapter lists the same map in the same iteration order.
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int i = 0;
                for (Map.Entry<String, String> entry : internationalMap.entrySet()) {
                    if(i != position ){
                        i++;
                        continue;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("name", entry.getKey());
                    bundle.putString("value", entry.getValue());
                    backForResult(TourismActivity.class,bundle,1);
                    break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_our_country:
                changeTab(1);
                break;
            case R.id.ll_international:
                changeTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTouchingLetterChanged(final String letter) {
// 该字母首次出现的位置
        if(StringUtil.isNotNull(letter)){
            tv_position.setVisibility(View.VISIBLE);
            String temp = letter;
            // The bar's "热门" entry is matched against the "热" keys in checkup; touching it finds
            // index 0 and scrolls to the first hot row.
            if(temp.equals("热门")){
                temp = "热";
            }

            tv_position.setText(temp);
            int position = checkup.indexOf(temp);

            // indexOf returns -1 for a letter with no provinces, and the list then stays where it
            // is.
            if (position >= 0) {
                listView1.setSelection(position);
            }
        }else{
            tv_position.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on list positions matching mItems indexes, including the hot copies at the top.
        NewProvince province = mItems.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("name", province.name);
        bundle.putString("value", province.value);
        backForResult(TourismActivity.class,bundle,1);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    adapter.setDatas(mItems);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Tab 1 shows the domestic list, its underline and the letter bar; any other value shows the
     * international list and hides the bar, since the letter lookup only applies to the domestic
     * rows.
     */
    private void changeTab(int position) {

        switch (position) {
            case 1:
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                listView1.setVisibility(View.VISIBLE);
                listView2.setVisibility(View.GONE);
                mLetterListView.setVisibility(View.VISIBLE);
                break;
            default:
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                listView1.setVisibility(View.GONE);
                listView2.setVisibility(View.VISIBLE);
                mLetterListView.setVisibility(View.GONE);
                break;
        }
    }
}
