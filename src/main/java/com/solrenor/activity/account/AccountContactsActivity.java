/*
 * Lists phone contacts that have a valid mobile number, grouped under letter headers with a side
 * letter index, and sends the picked number back to TransferActivity. initData reads the contacts
 * provider on a worker thread, LetterIndexUtil turns the name-to-number map into indexed entries,
 * and handler message 1 passes them to refreshUI on the main thread. refreshUI hands the entries
 * to the adapter and records where each letter first appears. Touching a letter jumps the list to
 * that row; tapping a row returns its number.
 */
package com.solrenor.activity.account;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.AccountContactsAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.listener.OnTouchingLetterChangedListener;
import com.solrenor.structure.ItemEntity;
import com.solrenor.utils.LetterIndexUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.NewLetterListView;
import com.solrenor.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机联系人
 */
public class AccountContactsActivity extends BaseActivity implements
		OnTouchingLetterChangedListener, AdapterView.OnItemClickListener{

	private NewLetterListView mLetterListView;
	private PinnedHeaderListView listView;
	private AccountContactsAdapter adapter;

	/**
	 * Letters in first-seen order; positionList holds, at the same index, the list position of
	 * that letter's first entry.
	 */
	private List<String> wordList = new ArrayList<String>();
	private List<Integer> positionList = new ArrayList<Integer>();
	private TextView tv_position;
	/**
	 * Written by the worker thread in initData and read on the main thread after message 1.
	 */
	private List<ItemEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_contacts);
		setLayout();
		init();
	}

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	private void init() {
		mLetterListView.setLetter(null, false);
		initData();
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("选择联系人");

		mLetterListView = (NewLetterListView) findViewById(R.id.mLetterListView);
		mLetterListView.setOnTouchingLetterChangedListener(this);
		listView = (PinnedHeaderListView) findViewById(R.id.listview);
		adapter = new AccountContactsAdapter(this);
		View HeaderView = getLayoutInflater().inflate(
				R.layout.new_letter_group_item, listView, false);
		listView.setPinnedHeader(HeaderView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		tv_position = (TextView) findViewById(R.id.tv_position);
		
		listView.setOnItemClickListener(this);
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

	/**
	 * Returns null when the query yields no cursor, otherwise a map from trimmed name to cleaned
	 * number. Names are the keys, so a contact with several valid numbers, or two contacts sharing
	 * a name, keep only the last number read.
	 */
	protected Map<String, String> readContacts() {
		Map<String, String> data = null;
		ContentResolver cr = getContentResolver();
		String[] phones_projection = {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.DATA1 };
		Cursor pCur = cr.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				phones_projection, null, null, null);
		if (pCur != null) {
			data = new HashMap<String, String>();
			while (pCur.moveToNext()) {
				String phoneNumber = pCur
						.getString(pCur
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
				// Rows without a number, without a name or with a blank name are skipped.
				if (!StringUtil.isNotNull(phoneNumber)) {
					continue;
				}
				String contactName = pCur
						.getString(
								pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				if (contactName == null) {
					continue;
				}
				contactName = contactName.trim();
				if (!StringUtil.isNotNull(contactName)) {
					continue;
				}

				// names starting with a digit are skipped
				char firstChar = '1';
				if (contactName.length() > 0) {
					firstChar = contactName.charAt(0);
					if (Character.isDigit(firstChar)) {
						continue;
					}
				}

				// Strips the +86 prefix, dashes and spaces before validation, e.g. "+86
				// 138-1234-5678" becomes "13812345678".
				if (phoneNumber.contains("+86")) {
					phoneNumber = phoneNumber.replaceAll("\\+86", "");
				}
				if (phoneNumber.contains("-")) {
					phoneNumber = phoneNumber.replaceAll("-", "");
				}
				if (phoneNumber.contains(" ")) {
					phoneNumber = phoneNumber.replaceAll(" ", "");
				}
				// Numbers that validateCellPhone rejects, such as landlines after cleaning, are
				// dropped.
				boolean result = validateCellPhone(phoneNumber);
				if (!result) {
					continue;
				}

				data.put(contactName, phoneNumber);
			}
			pCur.close();
		}
		return data;
	}

	protected void initData() {
		final LetterIndexUtil util = new LetterIndexUtil(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> data = readContacts();
				// An empty or null map posts message 2, which the handler has no case for, so the
				// list simply stays empty.
				if (data != null && data.size() > 0) {
					list = util.getLetterIndexData(data);
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				refreshUI();
				break;
			}
		};
	};

	private void refreshUI() {
		if (list != null && list.size() > 0) {
			adapter.setDatas(list);
			int i = 0;
			for (ItemEntity unit : list) {
				// Records the first index at which each letter word appears; i counts every
				// entity, so it is the same index onItemClick uses.
				if (StringUtil.isNotNull(unit.word)
						&& !wordList.contains(unit.word)) {
					wordList.add(unit.word.toUpperCase());
					positionList.add(i);
				}
				i++;
			}
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if (StringUtil.isNotNull(s)) {
			tv_position.setVisibility(View.VISIBLE);
			tv_position.setText(s);
			// A letter with no contacts gives -1 and leaves the list where it is, though the
			// letter is still shown in tv_position.
			int idx = wordList.indexOf(s);
			if (idx >= 0) {
				int position = positionList.get(idx);
				if (position >= 0) {
					listView.setSelection(positionList.get(idx));
				}
			}
		} else {
			tv_position.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes list directly; values holds the cleaned phone number.
		ItemEntity entity = list.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("phoneNumber", entity.values);
		// Returns the number under the key phoneNumber with request code 1.
		backForResult(TransferActivity.class, bundle, 1);
	}

}
