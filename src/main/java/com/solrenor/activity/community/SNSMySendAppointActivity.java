/*
 * Shows a paged list of the user's own appointments, opens a detail screen on tap, and deletes an
 * entry after a long press and a confirmation dialog. Pages come through the support LoaderManager
 * with loader id 0. onLoadFinished turns each AppointLists entry into a BaseListItem, and setDatas
 * appends those to the base class's mItems, clearing it first when a refresh is pending. For
 * deletion, the long press stores the row index and appointment id in fields, and the dialog calls
 * setSelectedData. DataUtil then reports through OnLoadFinish, and on success a Handler message
 * removes the stored row.
 */
package com.solrenor.activity.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.SNSMyIniateAdapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.dialog.MyAlertDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.loader.SNSMyInviteLoader;
import com.solrenor.structure.AppointLists;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我发起的约球
 * 
 */
public class SNSMySendAppointActivity extends BaseListActivity implements
		LoaderManager.LoaderCallbacks<AppointLists>, AdapterView.OnItemLongClickListener,
		OnDialogSelectListener,DataUtil.OnLoadFinishListener{

	private SNSMyIniateAdapter adapter;
	//是否是第一次进入此页面
	private boolean isFirst = true;
	//长按选中item位置
	private int clickLocation;
	//预约Id
	private int appointId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_no_data.setText(getString(R.string.no_send_appoint_hint));
	}

	@Override
	protected void onResume() {
		// The first resume only clears the flag. Later resumes, such as returning from the detail
		// screen, call onRefresh so changes made elsewhere appear.
		if (isFirst) {
			isFirst = false;
		} else {
			onRefresh();
		}
		super.onResume();
	}
	
	@Override
	protected void addLayoutHeaderView() {
		View titleBar = View.inflate(this, R.layout.sns_layout_header, null);
		LinearLayout llTitleBar = (LinearLayout) findViewById(R.id.linearLayout);
		LinearLayout llFooter = (LinearLayout) findViewById(R.id.ll_footer);
		llFooter.setVisibility(View.GONE);
		llTitleBar.addView(titleBar);
		Button btnBack = (Button) titleBar.findViewById(R.id.ib_result);
		btnBack.setOnClickListener(this);
		TextView tvTitle = (TextView) titleBar
				.findViewById(R.id.tv_orderyard_title);
		tvTitle.setText(getString(R.string.my_send_apt));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void setLoader() {
		// Null arguments make onCreateLoader fall back to page index 0.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader throws away loader 0 and builds a new one, so the URL carries the current
		// page index; initLoader would keep reusing the old loader.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void setAdapter() {
		adapter = new SNSMyIniateAdapter(this);
		getListView().setAdapter(adapter);
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	protected void setDatas(List<BaseListItem> items) {
		// A pending refresh replaces the list instead of appending the new page to it.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (items != null) {
			for (BaseListItem item : items) {
				mItems.add(item);
			}
			// The empty hint shows only when this page brought nothing and the adapter held
			// nothing before setDatas updates it.
			if (items.size() == 0 && adapter.getData().size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			adapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	@Override
	public void onRealItemClick(AdapterView<?> arg0, View arg1,
			int realPosition, long arg3) {
		// realPosition indexes getItems() directly. Each value the detail screen needs is copied
		// from that one item into the bundle.
		boolean finished = getItems().get(realPosition).finished; 
		boolean rated = getItems().get(realPosition).rated; 
		int appointId = getItems().get(realPosition).mID;
		Bundle bundle = new Bundle();
		bundle.putBoolean("finished", finished);
		bundle.putBoolean("rated", rated);
		bundle.putInt("appointId", appointId);
		bundle.putBoolean("attended", getItems().get(realPosition).attended);
		bundle.putBoolean("isSinceCommunity", false);
		bundle.putInt("cId", getItems().get(realPosition).cId);
		bundle.putString("courseName", getItems().get(realPosition).mTextLine1);
		goToOthers(SNSAppointDetailActivity.class, bundle);
	}

	@Override
	public Loader<AppointLists> onCreateLoader(int arg0, Bundle arg1) {
		int pi = 0;
		if (arg1 != null) {
			pi = arg1.getInt("pageIndex", 0);
		}
		// Requests pages of 20 entries.
		String url = UriUtil.getUriMyInvite(pi, 20);
		return new SNSMyInviteLoader(this, baseParams, url);
	}

	@Override
	public void onLoadFinished(Loader<AppointLists> arg0, AppointLists arg1) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		if (arg1 != null && arg1.lists != null) {
			setTotalPages(arg1.totalPages);
			for (AppointLists.AppointList item : arg1.lists) {
				// The activity timestamp is formatted as a date-only string for the row.
				String activityOn = DateUtil.getDateString(item.lActivityOn,
						DateUtil.sdfyyyy_MM_dd);
				items.add(new BaseListItem(item.aId, item.cLogoId, item.cName,
						item.rated, activityOn, item.attended, item.finished,item.isOpened,item.cId));
			}
		}else {
			// With no result, total pages is 0 and setDatas still gets an empty list, so the empty
			// hint and dataLoadFinish still run.
			setTotalPages(0);
		}
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<AppointLists> arg0) {
	}

	/**
	 * Handler created with the activity, so it runs on the main thread. Message 1 removes the row
	 * stored in clickLocation and redraws.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(SNSMySendAppointActivity.this,
						getString(R.string.delete_success), Toast.LENGTH_SHORT)
						.show();
				mItems.remove(clickLocation);
				adapter.setDatas(mItems);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		List<BaseListItem> list = adapter.getData();
		if (list != null && list.size() > 0) {
			// The ListView position is shifted down by one to index the adapter data; for example,
			// position 3 reads item 2.
			clickLocation = position - 1;
			appointId = list.get(clickLocation).mID;
			String msg = getString(R.string.delete_appoint);
			MyAlertDialog dialog = new MyAlertDialog(
					SNSMySendAppointActivity.this, this, msg);
			dialog.show();
		}
		// Returning true consumes the long press, so no normal item click follows it.
		return true;
	}

	@Override
	public void setSelectedData(Object object) {
		// The dialog's argument is ignored; the id comes from the earlier long press.
		mMyProgressBar.show("");
		DataUtil dataUtil = new DataUtil(this);
		dataUtil.getDeleteApt(appointId, baseParams);
	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		mMyProgressBar.dismiss();
		// Only the delete request's callback is handled. The progress bar is dismissed for every
		// callback, and a nonzero Code leaves the list unchanged.
		if (jsonResult != null && DataUtil.IF_ID_DELETEAPT.equals(id)) {
			if (jsonResult.Code == 0) {
				handler.sendEmptyMessage(1);
			}
		}
	}
}
