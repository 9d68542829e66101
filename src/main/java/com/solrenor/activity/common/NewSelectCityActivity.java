/*
 * Province picker. onCreate reads a JSON province file, parses it into ProvinceLists and sorts the
 * entries by their word field. It then copies six named provinces into a "热门" group placed ahead
 * of the sorted list. A parallel checkup list holds one section key per row, index-aligned with
 * mItems, so the letter sidebar can jump to the first row of a section. Tapping a row returns its
 * name and value to the activity named by className.
 */
package com.solrenor.activity.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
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

/**
 * 选择城市
 */
public class NewSelectCityActivity extends BaseActivity implements
		OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {

	private List<String> letter = new ArrayList<String>();
	private NewLetterListView mLetterListView;
	private TextView tv_position;
	private List<NewProvince> mItems;
	private NewSelectCityAdapter adapter;
	private PinnedHeaderListView listView;
	private String className;
	/**
	 * Section key per row of mItems: the uppercased word for normal rows and "热" for the hot rows
	 * at the front.
	 */
	private List<String> checkup = new ArrayList<String>();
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

	@Override
	protected void initIntentData(Bundle bundle) {
		className = bundle.getString("className");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_select_city);
		this.setLayout();
		this.init();
		NewProvinceUtil util = new NewProvinceUtil(this);
		String str = util.readProvinceFile();
		if (StringUtil.isNotNull(str)) {
			DataUtil mDataUtil = new DataUtil();
			ProvinceLists provinceLists = (ProvinceLists) mDataUtil.getData(
					str, ProvinceLists.class);
			Collections.sort(provinceLists.province,
					new Comparator<NewProvince>() {
						@Override
						public int compare(NewProvince entity1,
								NewProvince entity2) {
							// Reduces String.compareTo to -1, 0 or 1; entries with equal words
							// keep their file order because Collections.sort is stable.
							return entity1.word.compareTo(entity2.word) > 0 ? 1
									: (entity1.word.compareTo(entity2.word) == 0 ? 0
											: -1);
						}
					});
			if (null != provinceLists.province) {
				int i = 0;
				List<NewProvince> temp = new ArrayList<NewProvince>();
				for (NewProvince item : provinceLists.province) {
					// Filled before the hot rows are inserted, so at this point index k matches
					// the k-th sorted province.
					checkup.add(item.word.toUpperCase());
					if (item.name.equals("北京") || item.name.equals("上海")
							|| item.name.equals("广东") || item.name.equals("海南")
							|| item.name.equals("云南") || item.name.equals("山东")) {
						NewProvince hot = new NewProvince();
						hot.name = item.name;
						hot.district = item.district;
						hot.value = item.value;
						hot.word = "热门";
						// i equals temp's size at each step, so this appends and the hot rows keep
						// their sorted order.
						temp.add(i, hot);
						i++;
					}
				}
				// Inserting at j in both lists keeps them aligned. With six hot rows, indices 0 to
				// 5 hold "热" and the first sorted province moves to index 6.
				for (int j = 0; j < temp.size(); j++) {
					provinceLists.province.add(j, temp.get(j));
					checkup.add(j, "热");
				}
				this.mItems = provinceLists.province;
				// The adapter receives the list through a queued handler message after this setup
				// finishes.
				handler.sendEmptyMessage(1);
			}
		}
	}

	private void init() {
		String[] wordLetter = getResources().getStringArray(R.array.letter);
		for (int i = 0; i < wordLetter.length; i++) {
			letter.add(wordLetter[i]);
		}
		mLetterListView.setLetter(null, true);
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("选择城市");
		listView = (PinnedHeaderListView) findViewById(R.id.listview);
		mLetterListView = (NewLetterListView) findViewById(R.id.mLetterListView);
		mLetterListView.setOnTouchingLetterChangedListener(this);
		View HeaderView = getLayoutInflater().inflate(
				R.layout.new_letter_group_item, listView, false);
		listView.setPinnedHeader(HeaderView);
		adapter = new NewSelectCityAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		tv_position = (TextView) findViewById(R.id.tv_position);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		}
	}

	@Override
	public void onTouchingLetterChanged(String section) {
		String s = null;
		if (StringUtil.isNotNull(section)) {
			tv_position.setVisibility(View.VISIBLE);
			// The sidebar label "热门" is mapped to "热", the key stored for hot rows.
			if (section.equals("热门")) {
				s = "热";
			} else {
				s = section;
			}
			tv_position.setText(s);
			// indexOf finds the first row of the section; a letter with no province gives -1 and
			// leaves the list where it is.
			int position2 = checkup.indexOf(s);
			if (position2 >= 0) {
				listView.setSelection(position2);
			}
		} else {
			tv_position.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mItems directly, so a hot row returns the same name and value as its
		// copy further down.
		NewProvince province = mItems.get(position);
		Bundle b = new Bundle();
		b.putString("name", province.name);
		b.putString("value", province.value);
		Class<?> clazz;
		try {
			clazz = Class.forName(className);
			backForResult(clazz, b, 1);
		} catch (ClassNotFoundException e) {
		}
	}
}
