/*
 * A user search screen that lists nearby users at first and, once Enter is pressed, searches by
 * alias or cell phone number. setLoader starts loader 0, and onCreateLoader uses isFirst and
 * keyWord to choose between the nearby URI and the condition URI. onKey sets keyWord and type,
 * then refreshes, and all loads share loader ID 0. Results become BaseListItems that setDatas adds
 * to mItems, clearing them first after a refresh. Each return to the screen after the first
 * reloads the list.
 */
package com.solrenor.activity.community;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.SNSNearUserAdapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.loader.SNSNearUserLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.UserList;
import com.solrenor.structure.UserLists;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.XListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SNSSearchUserActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<UserLists>,View.OnKeyListener{
	private SNSNearUserAdapter mAdapter;
	private EditText et_key_word;
	private String keyWord;
	private boolean isFirst = true;
	/**
	 * Skips the refresh on the first onResume, so only later returns reload the list.
	 */
	private boolean isFirstEnter = true;
	private int type = 0;//0别名搜索，1手机号搜索
	private double lat;
	private double lgt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pull-to-load-more is turned off for this list.
		setListShown(true);
		((XListView)this.getListView()).setPullLoadEnable(false);
	}
	
	@Override
	protected void onResume() {
		if(isFirstEnter){
			isFirstEnter = false;
		}else{
			onRefresh();
		}
		super.onResume();
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.sns_search_user);
		setLayout();
	}

	private void setLayout() {
		et_key_word = (EditText) findViewById(R.id.et_card_search);
		et_key_word.setOnKeyListener(this);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setBackgroundResource(R.drawable.sns_btn_back_selecter);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setAdapter() {
		this.mAdapter = new SNSNearUserAdapter(this);
		this.getListView().setAdapter(this.mAdapter);
	}
	
	@Override
	protected void setDatas(List<BaseListItem> items) {
		// After a refresh the old rows are dropped; otherwise a new page is appended to them.
		if(isRefresh){
			mItems.clear();
			isRefresh = false;
		}
		if(items != null){
			for(BaseListItem item:items){
				mItems.add(item);
			}
			// The adapter is checked before it receives mItems, so the empty notice appears only
			// when this page is empty and the adapter was empty too.
			if(items.size()==0&&mAdapter.getDatas().size()==0){
				tv_no_data.setVisibility(View.VISIBLE);
			}else{
				tv_no_data.setVisibility(View.GONE);
			}
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}
	
	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// The same ID serves both modes; onCreateLoader decides the URI each time it runs.
		getSupportLoaderManager().restartLoader(0, bundle,this);
	}
	
	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,int realPosition, long id) {
		int userID = getItems().get(realPosition).mID;
		Bundle bundle = new Bundle();
		bundle.putInt("userID", userID);
		goToOthers(SNSUserDetailActivity.class, bundle);
	}

	@Override
	public Loader<UserLists> onCreateLoader(int id, Bundle args) {
		int pageIndex = 0;
		String uri = null;
		if(args != null){
			pageIndex = args.getInt("pageIndex", 0);
		}
		// isFirst is shared with onKey. Loaders query nearby users until a keyword has been
		// entered, and then search by keyWord and type.
		if(isFirst || keyWord == null){
			// The last location the app got, as the nearby list that opens this screen used.
			lat = mApplication.myLocation.lat;
			lgt = mApplication.myLocation.lgt;
			// Asks for 20 users per page.
			uri = UriUtil.getUriNearUser(lat, lgt, "A", 7, pageIndex, 20);
			isFirst = false;
		}else{
			uri = UriUtil.getUriSearchUserByCondition(type,keyWord,pageIndex, 20);
		}
		return new SNSNearUserLoader(this, uri, baseParams);
	}


	@Override
	public void onLoadFinished(Loader<UserLists> arg0, UserLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		if (data != null && data.lists != null) {
			this.setTotalPages(data.totalPages);
			for (UserList item : data.lists) {
				String datetime = DateUtil.distanceTime(item.lLastOn);
				String age = "";
				// A birth date of 0 leaves the age empty.
				if(item.lDateOfBirth!=0){
					age = DateUtil.getAge(item.lDateOfBirth);
				}
				items.add(new BaseListItem(item.uid, item.avatarId,
						item.alias, datetime, item.sex, age, "", item.sign));
			}
		} else {
			this.setTotalPages(0);
		}
		this.setDatas(items);
	}


	@Override
	public void onLoaderReset(Loader<UserLists> loader) {
	}


	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER){
			keyWord = et_key_word.getText().toString();
        	if(StringUtil.isNotNull(keyWord)){
        		try {
        			// Phone numbers are sent as typed with type 1; aliases use type 0 and are
        			// URL-encoded. If encoding throws, type is already 0 and the raw text is kept.
        			if(validateCellPhone(keyWord)){
        				type = 1;
        			}else{
        				type = 0;
        				keyWord = URLEncoder.encode(keyWord, "UTF-8");
        			}
				} catch (Exception e) {
					e.printStackTrace();
				}
            	// The first onCreateLoader clears isFirst, so this branch runs only if no loader
            	// has been created yet; otherwise onRefresh reloads using the keyword.
            	if(isFirst){
            		getSupportLoaderManager().initLoader(0, null, this);
            		isFirst = false;
            	}else{
            		onRefresh();
            	}
            	hideInputMethodManager();
        	}else{
        		Toast.makeText(this, R.string.please_input_alias_or_cellphone, Toast.LENGTH_SHORT).show();
        	}
        }
		// Returning false leaves normal key handling to the EditText.
		return false;
	}
	
	@Override
	protected void setLoader() {
		// The initial load has no args, so it requests nearby users at page 0.
		getSupportLoaderManager().initLoader(0, null, this);
	}

}
