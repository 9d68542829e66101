/*
 * Shows paged sign-in records for the target held in the application's SignInfo, under one of two
 * loader ids. onCreate reads that SignInfo, which onCreateLoader needs to build the URL either for
 * one user's records (MY_SIGN_IN_LIST) or for all records (ALL_SIGN_IN_LIST, which also sets
 * typeID to 1). setLoader and getDatas are empty, so a subclass such as
 * AllSignInListByTargetFragment starts the loads. onLoadFinished keeps the raw records in mList
 * for click handling and turns each into a BaseListItem for setDatas. In all-records mode, tapping
 * a user with more than one sign-in stores a new SignInfo for that user and opens their own list.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.R;
import com.solrenor.activity.course.SignInListByTargetIdOfUserActivity;
import com.solrenor.adapter.SignInAdapter;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.SignInListLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.CheckInList;
import com.solrenor.structure.CheckInLists;
import com.solrenor.structure.SignInfo;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseSignInListFragment extends
		BaseListFragment implements
		LoaderManager.LoaderCallbacks<CheckInLists> {
	protected static final int MY_SIGN_IN_LIST = 90001;
	protected static final int ALL_SIGN_IN_LIST = 90002;
	private SignInAdapter mAdapter;
	private SignInfo info;
	/**
	 * Raw records in row order, kept alongside mItems so a click can read the fields the rows
	 * don't hold.
	 */
	private List<CheckInList> mList;
	/**
	 * Set to 1 when an ALL_SIGN_IN_LIST loader is created, and it stays 1 after that.
	 */
	private int typeID;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here because both URLs in onCreateLoader use its TargetType, TargetID and Uid.
		info = mApplication.getSignInfo();
	}
	
	@Override
	protected void setLoader() {
	}

	@Override
	protected void setAdapter(){
		mAdapter = new SignInAdapter(getActivity());
		getListView().setAdapter(mAdapter);
	}
	/**
	 * 获取数据
	 */
	@Override
	protected void getDatas() {
	}

	@Override
	protected void setDatas(List<BaseListItem> data) {
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (data != null) {
			for (BaseListItem newItem : data) {
				mItems.add(newItem);
			}
		} else {
			return;
		}

		if (data.size() == 0 && mAdapter.getData().size() == 0) {
			tv_no_data.setVisibility(View.VISIBLE);
		} else {
			tv_no_data.setVisibility(View.GONE);
		}
		mAdapter.setData(mItems);
		dataLoadFinish();
	}
	
	@Override
	public void onRefresh() {
		if(mList!=null){
			// Empties mList so the reloaded first page is not appended to the old records.
			mList.removeAll(mList);
		}
		super.onRefresh();
	}
	
	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		// Acts only in all-records mode, for a position inside mList and a user with more than one
		// sign-in.
		if(typeID==1&&realPosition<mList.size()&&mList.get(realPosition).checkInTimes>1){
			SignInfo info = new SignInfo();
			info.Uid = mList.get(realPosition).customerID;
			info.TargetType = mList.get(realPosition).targetType;
			info.TargetID = mList.get(realPosition).targetID;
			// Replaces the application's shared SignInfo with this user's target; this fragment's
			// info field still refers to the earlier object.
			mApplication.setSignInfo(info);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putString("targetName", mList.get(realPosition).targetName);
			bundle.putString("userName", mList.get(realPosition).alias);
			goToOthers(SignInListByTargetIdOfUserActivity.class, bundle);
		}
	}

	@Override
	public Loader<CheckInLists> onCreateLoader(int id, Bundle args) {
		int pageIndex = 0;
		if(args!=null){
			// getInt returns 0 when the key is absent.
			pageIndex = args.getInt("pageIndex");
		}
		String url=null;
		switch (id) {
		case MY_SIGN_IN_LIST:
			url = UriUtil.postUriAllCheckinOfUser(info.TargetType, info.TargetID, info.Uid, pageIndex, 20);
			break;
		case ALL_SIGN_IN_LIST:
			typeID =1;
			url = UriUtil.postUriAllCheckin(info.TargetType, info.TargetID,  pageIndex, 20);
			break;

		default:
			break;
		}
		
		return new SignInListLoader(getActivity(), url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CheckInLists> loader, CheckInLists data) {
		List<BaseListItem> myData = new ArrayList<BaseListItem>();

		if (data != null && data.lists != null) {
			// An empty or missing mList takes the loaded list as-is; later pages are appended to
			// it.
			if(mList!=null&&mList.size()!=0){
				mList.addAll(data.lists);
			}else{
				mList =data.lists;
			}
			setTotalPages(data.totalPages);
			for (CheckInList d : data.lists) {
				BaseListItem item ;
				// All-records rows show the date plus a sign-in count; own-records rows pass the
				// date and 1.
				if(typeID==1){
					item = new BaseListItem(d.checkInID, d.avatarID, d.alias,
							d.overallRating, d.comment,
							getThirdText(d.checkedInOn,d.checkInTimes));
				}else{
					item = new BaseListItem(d.checkInID, d.avatarID, d.alias,
							d.overallRating, d.comment, d.checkedInOn,1);
				}
				myData.add(item);
			}
		} else {
			setTotalPages(0);
		}
		setDatas(myData);
	}
	private  String getThirdText(String value1 , int sign) {
		
		String value_sign = getString(R.string.sign_in_size);
		// The resource is a format string filled with the count and then parsed as HTML; appending
		// the Spanned keeps only its text, so any HTML styling is dropped.
		String value3 = String.format(value_sign, sign);
		Spanned spanned = Html.fromHtml(value3);
		// The result is the date, then "\r\t\r\t", then the count text.
		return new StringBuilder().append(value1).append("\r\t\r\t").append(spanned).toString();

	}

	@Override
	public void onLoaderReset(Loader<CheckInLists> loader) {
	}

}
