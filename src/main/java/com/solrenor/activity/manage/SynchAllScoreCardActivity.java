/*
 * Shows how many scorecards and buddies are synced and waiting, and starts a supplementary sync on
 * request. Counts passed in as extras fill the "synced" labels. When a user is logged in, init
 * builds a DC_SCSyncAllInf request from that user's credentials and starts an UnSyncCount loader,
 * whose result fills the "waiting" labels. The start button hands the four count views, the total
 * and the customer ID to SynchAllScoreCard. setLayout must run before init, because init writes
 * into the views it looks up.
 */
package com.solrenor.activity.manage;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.SynchAllScoreCard;
import com.solrenor.loader.UnSyncCountLoader;
import com.solrenor.structure.DC_SCSyncAllInf;
import com.solrenor.structure.UnSyncCount;

public class SynchAllScoreCardActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<UnSyncCount>{
	private Button bt_start_sync_sc;
	private int synchedNum;
	private int unSynchNum;
	private TextView tv_synch_buddy_count;
	private TextView tv_wait_sync_buddy_count;
	private TextView tv_synched_sc_count;
	private TextView tv_wait_synch_sc_count;
	private int total;
	/**
	 * 同步计分卡 dc_SCSyncAllInf
	 */
	private DC_SCSyncAllInf dc_SCSyncAllInf;
	private LinearLayout ll_complement_synch;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Bundle.getInt returns 0 for a missing key, so any absent count or customer ID becomes
		// zero.
		synchedNum = bundle.getInt("synchedNum");
		unSynchNum = bundle.getInt("unSynchNum");
		unSynchDBNum = bundle.getInt("unSynchDBNum");
		synchDBNum = bundle.getInt("synchDBNum");
		customerID = bundle.getInt("customerID");
		
	}
	private int unSynchDBNum;
	private int synchDBNum;
	private int customerID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.synch_all_scorecard);
		setLayout();
		init();
	}
	private void init() {
		tv_synched_sc_count.setText(String.valueOf(synchedNum));
		tv_synch_buddy_count.setText(String.valueOf(synchDBNum));
		dc_SCSyncAllInf = new DC_SCSyncAllInf();
		// The loader starts only for a logged-in user with a known user record. Otherwise the
		// waiting labels are never filled, and total stays 0 when it is passed to the sync.
		if (mApplication.isLogin && mApplication.update_DC_User != null) {
			dc_SCSyncAllInf.CustID = mApplication.update_DC_User.CustomerId;
			dc_SCSyncAllInf.Pwd = mApplication.update_DC_User.Password;
			dc_SCSyncAllInf.NewSCards=null;
			dc_SCSyncAllInf.SCards=null;
			dc_SCSyncAllInf.SCOpStatus=null;
			// Example: 3 synced plus 2 unsynced gives total 5. A total of 0 means no scorecards at
			// all, and that case sets FSetup4SC on the request.
			total = synchedNum + unSynchNum;
			if (total>0) {}else {dc_SCSyncAllInf.FSetup4SC = true;}
			getSupportLoaderManager().initLoader(0, null, this);
		}
	}
	private void setLayout() {
		tv_synch_buddy_count = (TextView) findViewById(R.id.tv_synch_buddy_count);
		tv_wait_sync_buddy_count = (TextView) findViewById(R.id.tv_wait_sync_buddy_count);
		tv_synched_sc_count = (TextView) findViewById(R.id.tv_synched_sc_count);
		tv_wait_synch_sc_count = (TextView) findViewById(R.id.tv_wait_synch_sc_count);
		
		bt_start_sync_sc = (Button) findViewById(R.id.bt_start_synch_sc);
		// Both buttons route to the onClick override below.
		bt_start_sync_sc.setOnClickListener(this);
		
		Button ib_result = (Button)findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.tv_orderyard_title);
		title.setText(getString(R.string.sc_snych_title));
		ll_complement_synch = (LinearLayout) findViewById(R.id.ll_complement_synch);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_start_synch_sc://补充同步
			// The SynchAllScoreCard instance is created with the views and counts it needs, and no
			// reference to it is kept here.
			new SynchAllScoreCard(this, ll_complement_synch, tv_synched_sc_count, tv_wait_synch_sc_count, tv_synch_buddy_count, tv_wait_sync_buddy_count, total,customerID, baseParams);
			break;
		}
		// The base handler still runs after the local cases, for every click.
		super.onClick(v);
	}
	@Override
	public Loader<UnSyncCount> onCreateLoader(int arg0, Bundle arg1) {
		return new UnSyncCountLoader(this, baseParams, dc_SCSyncAllInf);
	}
	@Override
	public void onLoadFinished(Loader<UnSyncCount> arg0, UnSyncCount arg1) {
		if(arg1 != null) {
			int unSyncSCCount=arg1.unSyncSCCnt;
			int unSyncDBCount=arg1.unSyncBDCnt;
			// Each label shows the local count before the slash and the loader's count after it.
			// For example, 2 local and 5 loaded reads "2/5". A null result leaves both labels
			// unchanged.
			tv_wait_synch_sc_count.setText(unSynchNum+"/"+unSyncSCCount);
			tv_wait_sync_buddy_count.setText(unSynchDBNum+"/"+unSyncDBCount);
		}
		
	}
	@Override
	public void onLoaderReset(Loader<UnSyncCount> arg0) {
		
	}
}
