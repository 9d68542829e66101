/*
 * Shows the message center: cached messages and an optional headline are read from the local
 * database and shown at once, while a loader fetches messages from the server. When the loader
 * finishes, the headline and list are written to the database and handler message 1 re-runs
 * update(), so the screen is always rebuilt from stored rows. While the application's
 * enterInfosCenterCount is 0 the fetch starts from id 0 and the whole table is synced; after that
 * it starts from lastId and new rows are only inserted. Tapping a row or the headline marks it
 * read and, through handler message 2, opens InfoDetailActivity.
 */
package com.solrenor.activity.infocenter;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.MsgCenterAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.InfosCenterUtil;
import com.solrenor.loader.InfosListLoader;
import com.solrenor.structure.HLine;
import com.solrenor.structure.InfoList;
import com.solrenor.structure.InfoLists;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.XListViewForMsgCenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InfosCenterListActivity extends BaseActivity implements
		XListViewForMsgCenter.IXListViewListener, AdapterView.OnItemClickListener,
		LoaderManager.LoaderCallbacks<InfoLists> {

	private ProgressBar mProgressBar;
	private XListViewForMsgCenter listView;
	/**
	 * Page state for pull-to-load; only onRefresh resets mPageIndex, and mTotalPages comes from
	 * the last loader result.
	 */
	private int mPageIndex = 0;
	private int mTotalPages = 0;
	private MsgCenterAdapter mAdapter;
	private boolean isRefresh = true;
	private List<InfoList> mItems = new ArrayList<InfoList>();
	private InfosCenterUtil infosCenterUtil;
	private List<InfoList> list;
	private HLine hLine;
	private HLine headLine;
	/**
	 * infoId of the first row returned by findAllMsg, sent to the loader on later visits; 0 when
	 * the cache is empty.
	 */
	private int lastId = 0;
	/**
	 * Headline image height in pixels, read from the stored headline or computed from the header
	 * width in onLoadFinished.
	 */
	private int picHeight;

	private TextView tv_no_data;
	private RelativeLayout rl_header;
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_center);
		setLayout();
		init();
		setAdapter();
		infosCenterUtil = new InfosCenterUtil(this);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(false);

		// Runs before the loader starts so cached rows and the headline appear without waiting for
		// the network.
		update();

		// Start out with a progress indicator.
		setListShown(false);
		// Loader id 0 is shared with getDatas, whose restartLoader replaces this load with a new
		// one.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void initIntentData(Bundle bundle) {

	}
	
	private void init() {
		ImageView iv_top = listView.getTopImageView();
		if (iv_top != null) {
			iv_top.setOnClickListener(this);
		}
	}
	
	private void update() {
		// The headline is read separately from the message list; a null headline clears picHeight
		// so onLoad hides the headline view.
		list = infosCenterUtil.findAllMsg();
		hLine = infosCenterUtil.findHLine();
		if (hLine != null) {
			headLine = hLine;
			picHeight = headLine.ivHeight;
		} else {
			headLine = null;
			picHeight = 0;
		}

		if (list != null && list.size() > 0) {
			lastId = list.get(0).infoId;
			setDatas(list);
		} else {
			lastId = 0;
			setDatas(new ArrayList<InfoList>());
		}

		// Tells the shared controller to refresh whenever the cache is reloaded, if the
		// application holds one.
		if (mApplication.infosCenterControllerUtil != null) {
			mApplication.infosCenterControllerUtil.refresh();
		}
	}

	/** 初始化layout组件 */
	private void setLayout() {
		rl_header = (RelativeLayout) findViewById(R.id.rl_header);
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_orderyard_title))
				.setText(getString(R.string.appmsg_center));
		listView = (XListViewForMsgCenter) findViewById(R.id.listview);
		tv_no_data = (TextView) this.findViewById(R.id.tv_no_data);
		mProgressBar = (ProgressBar) findViewById(R.id.loading);
		tv_no_data.setText(getString(R.string.info_no_data));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.iv_hline:
			// Follows the same path as a row tap: the read flag is saved in the database and in
			// memory before message 2 opens the detail screen.
			if(headLine!=null){
				infosCenterUtil.updateReadStatus(headLine.infoId);
				headLine.isRead = true;
				Message msg = Message.obtain();
				msg.what = 2;
				msg.arg1 = headLine.infoId;
				handler.sendMessage(msg);
			}
			break;
		}
	}

	/**
	 * 绑定适配器
	 */
	private void setAdapter() {
		mAdapter = new MsgCenterAdapter(this);
		listView.setAdapter(mAdapter);
	}

	private void setListShown(boolean isListShown) {
		if (isListShown) {
			listView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		} else {
			// Showing progress
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 is ignored and later positions shift down by one to index mItems, so tapping
		// position 3 opens mItems[2].
		if (arg2 >= 1) {
			onRealItemClick(arg0, arg1, arg2 - 1, arg3);
		}
	}

	public void onRealItemClick(AdapterView<?> arg0, View arg1,
			int realPosition, long arg3) {
		// The size check keeps a tap outside the current data from throwing.
		if (mItems != null && mItems.size() > realPosition) {
			int infoId = mItems.get(realPosition).infoId;
			infosCenterUtil.updateReadStatus(infoId);
			mItems.get(realPosition).isRead = true;
			Message msg = Message.obtain();
			msg.what = 2;
			msg.arg1 = infoId;
			handler.sendMessage(msg);
		}
	}

	protected void dataLoadFinish() {
		setListShown(true);
		onLoad();
	}

	protected void onLoad() {
		// The header's current width is the width the headline image is drawn at.
		screenWidth = rl_header.getWidth();
		SimpleDateFormat sformat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(sformat.format(new Date()));
		if (headLine != null) {
			listView.setRefreshHline(headLine.picId, screenWidth, picHeight,
					headLine.title);
		} else {
			listView.hideHline();
		}
		// 如果没到最后一页，请设置可以加载更多
		if (mPageIndex != (mTotalPages - 1) && mTotalPages > 1) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}

	}

	@Override
	public void onRefresh() {
		tv_no_data.setVisibility(View.GONE);
		setListShown(false);
		listView.setPullLoadEnable(false);
		mPageIndex = 0;
		isRefresh = true;
		getDatas();
	}

	@Override
	public void onLoadMore() {
	}

	protected void setDatas(List<InfoList> items) {
		// While isRefresh is set the incoming items replace the list instead of being appended.
		if (isRefresh) {
			mItems.clear();
		}
		if (items != null) {
			// The empty-state text shows only when nothing arrived, nothing is kept and there is
			// no headline.
			if (items.size() == 0 && mItems.size() == 0 && headLine == null)
				tv_no_data.setVisibility(View.VISIBLE);
			else
				tv_no_data.setVisibility(View.GONE);
			for (InfoList item : items) {
				mItems.add(item);
			}
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	private void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", mPageIndex);
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				update();
				break;
			case 2:
				if (mApplication.infosCenterControllerUtil != null) {
					mApplication.infosCenterControllerUtil.subtract();
				}
				mAdapter.setDatas(mItems);
				int infoId = msg.arg1;
				Bundle bundle = new Bundle();
				bundle.putInt("InfoId", infoId);
				goToOthers(InfoDetailActivity.class, bundle);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public Loader<InfoLists> onCreateLoader(int arg0, Bundle arg1) {
		// The first visit asks from id 0 to get the full list; later visits pass lastId so the
		// loader can fetch from the newest cached row.
		return mApplication.enterInfosCenterCount == 0 ? new InfosListLoader(
				this, 0, getBaseParam()) : new InfosListLoader(this, lastId,
				getBaseParam());
	}

	@Override
	public void onLoadFinished(Loader<InfoLists> arg0, InfoLists arg1) {
		screenWidth = rl_header.getWidth();
		if (arg1 != null) {
			if (arg1.headLine != null) {
				headLine = arg1.headLine;
				// Scales the image to the header width keeping its aspect: a header 1080 wide and
				// an 800×400 image give 1080 × 400 / 800 = 540.
				picHeight = screenWidth * headLine.h / headLine.w;
				if (StringUtil.isNotNull(headLine.expireOn)) {
					headLine.expireOn = headLine.expireOn.replace("/", "-");
				}
				if (StringUtil.isNotNull(headLine.publishedDate)) {
					headLine.publishedDate = headLine.publishedDate.replace("/", "-");
				}
				saveOrUpdateHline(headLine, picHeight);
			} else {
				// With no headline in the response the stored headline status is updated through
				// updateHLineStatus.
				infosCenterUtil.updateHLineStatus();
			}
			// On the first visit the database is made to match the server list: new rows inserted,
			// newer versions updated, rows the server no longer returns deleted, or every row
			// deleted when the list is empty.
			if (mApplication.enterInfosCenterCount == 0) {
				if (arg1.lists != null && arg1.lists.size() > 0) {
					insertOrUpdate(arg1.lists);
					delete(arg1.lists);
				} else
					infosCenterUtil.deleteAll();
			}
			if (arg1.lists != null) {
				mTotalPages = arg1.totalPages;
				for (InfoList item : arg1.lists) {
					// The headline's own row is skipped here because saveOrUpdateHline has already
					// stored it as the top item.
					if (arg1.headLine != null
							&& item.infoId == arg1.headLine.infoId)
						continue;
					if (StringUtil.isNotNull(item.expireOn)) {
						item.expireOn = item.expireOn.replace("/", "-");
					}
					if (StringUtil.isNotNull(item.publishedDate)) {
						item.publishedDate = item.publishedDate.replace("/", "-");
					}
					// On later visits each fetched item is inserted after its dates have had "/"
					// replaced with "-".
					if (mApplication.enterInfosCenterCount != 0)
						infosCenterUtil.insert(item);
				}
			}
			mApplication.enterInfosCenterCount++;
			// Message 1 rebuilds the screen from the database, so the list shown is the stored
			// one, not arg1.lists.
			handler.sendEmptyMessage(1);
			// The stored message count is saved under "iCnt" in the shared preferences.
			int iCnt = infosCenterUtil.getInfosCount();
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("iCnt", iCnt);
			editor.commit();
		} else {
			// A null result stops the spinners and keeps whatever cached data is already shown.
			dataLoadFinish();
		}
	}

	@Override
	public void onLoaderReset(Loader<InfoLists> arg0) {

	}

	private Bundle getBaseParam() {
		Bundle bundle = new Bundle();
		bundle.putString("COS", "2");
		bundle.putString("AK", "");
		bundle.putString("IDID", IDID);
		bundle.putString("APPID", "1");
		bundle.putString("VNO", "4.3.1");
		bundle.putString("OSV", Build.VERSION.RELEASE);
		bundle.putString("CCF", ConstantUtil.CCF);
		// User id and password are sent only when a user is set with a non-empty password;
		// otherwise both go as empty strings.
		if (mApplication.update_DC_User != null
				&& StringUtil.isNotNull(mApplication.update_DC_User.Password)) {
			bundle.putString("Uid",
					mApplication.update_DC_User.CustomerId + "");
			bundle.putString("Pwd", mApplication.update_DC_User.Password);
		} else {
			bundle.putString("Uid", "");
			bundle.putString("Pwd", "");
		}
		return bundle;
	}
	
	/**
	 * The existing read flag is kept on update; a new headline starts unread.
	 */
	private void saveOrUpdateHline(HLine hLine, int height) {
		// Runs before the headline row is saved, whether that row is new or already stored.
		infosCenterUtil.updateHLineStatus();
		InfoList infoList = infosCenterUtil.findMsg(hLine.infoId);
		if (infoList != null) {
			// Rebuilds the row from the headline fields and marks it isTop, with the height
			// computed from the header width.
			InfoList temp = new InfoList();
			temp.infoId = hLine.infoId;
			temp.expireOn = hLine.expireOn + "";
			temp.iconId = hLine.picId;
			temp.isRead = infoList.isRead;
			temp.isTop = true;
			temp.picHeight = height;
			temp.publishedDate = hLine.publishedDate + "";
			temp.shortDesc = hLine.shortDesc + "";
			temp.title = hLine.title + "";
			infosCenterUtil.update(temp);
		} else {
			InfoList temp = new InfoList();
			temp.infoId = hLine.infoId;
			temp.expireOn = hLine.expireOn + "";
			temp.iconId = hLine.picId;
			temp.isTop = true;
			temp.picHeight = height;
			temp.publishedDate = hLine.publishedDate + "";
			temp.shortDesc = hLine.shortDesc + "";
			temp.title = hLine.title + "";
			temp.isRead = false;
			infosCenterUtil.insert(temp);
		}
	}

	private void insertOrUpdate(List<InfoList> list) {
		List<InfoList> localList = infosCenterUtil.findAllMsg();
		// Each fetched item is matched by infoId against every local row, so the cost grows with
		// both list sizes.
		if (list != null && list.size() > 0) {
			int localSize = localList.size();
			int listSize = list.size();
			for (int i = 0; i < listSize; i++) {
				InfoList item = list.get(i);
				boolean isExist = false;
				float vno = 0;
				boolean isRead = false;
				for (int j = 0; j < localSize; j++) {
					InfoList localInfoList = localList.get(j);
					if (localInfoList.infoId == item.infoId) {
						isExist = true;
						vno = localInfoList.vNo;
						isRead = localInfoList.isRead;
						break;
					}
				}
				// Every list item is stored as a normal row; only saveOrUpdateHline sets isTop.
				item.isTop = false;
				if (!isExist) {
					infosCenterUtil.insert(item);
				} else {
					// A stored row is rewritten only when the server's vNo is higher, keeping the
					// local read flag: local 2 and remote 3 updates it, equal versions leave it
					// untouched.
					if (item.vNo > vno) {
						item.isRead = isRead;
						infosCenterUtil.update(item);
					}
				}
			}
		}
	}

	/**
	 * Deletes each local row whose infoId does not appear in the fetched list.
	 */
	private void delete(List<InfoList> list) {
		List<InfoList> localList = infosCenterUtil.findAllMsg();
		if (localList != null && localList.size() > 0) {
			int localSize = localList.size();
			int listSize = list.size();
			for (int i = 0; i < localSize; i++) {
				InfoList localInfoList = localList.get(i);
				boolean isExist = false;
				for (int j = 0; j < listSize; j++) {
					InfoList infoList = list.get(j);
					if (localInfoList.infoId == infoList.infoId) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					infosCenterUtil.deleteById(localInfoList.infoId);
				}
			}
		}
	}
}
