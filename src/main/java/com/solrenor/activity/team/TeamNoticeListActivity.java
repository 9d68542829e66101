/*
 * Shows a team's notices in a drag-sortable list and lets a team manager reorder, delete or
 * publish them. requestData fetches the list on a worker thread and posts numbered messages to
 * handler, which shows or hides the progress bar and switches between the list and the empty-text
 * view. The action button works as a mode switch: a top-menu choice sets its text to the finish
 * label and its tag to 1 (move) or 2 (delete), and a second press commits the move or leaves
 * delete mode. A successful delete or reorder reaches handler message 5, which reloads the list
 * and sets isFresh, and back() returns that flag to TeamCommunityActivity.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.DragListAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.MyAlertDialog;
import com.solrenor.dialog.TopMenuDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.listener.TopMenuClickListener;
import com.solrenor.structure.DC_PostSeq;
import com.solrenor.structure.DC_TPostOrder;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.PostList;
import com.solrenor.utils.DataUtil;
import com.solrenor.view.draglistview.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class TeamNoticeListActivity extends BaseActivity implements AdapterView.OnItemClickListener,DataUtil.OnLoadFinishListener,OnDialogSelectListener,DragSortListView.DropListener,TopMenuClickListener{
	private int teamId;
	/**
	 * Decides whether bt_more_operate is visible; the button is the only way into the top menu, so
	 * users who are not managers cannot move, delete or publish.
	 */
	private boolean isTeamManager;
	
	private TextView tv_no_data;
	private DragSortListView dragListView;
	
	private DragListAdapter adapter;
	private ArrayList<PostList> list;
	private MyAlertDialog dialog;
	private TopMenuDialog menuDialog;
	/**
	 * True while delete mode is on; a row click then opens the delete confirmation dialog instead
	 * of doing nothing.
	 */
	private boolean isDelete;
	/**
	 * Holds the postId of the last clicked row, not its position, so setSelectedData can delete it
	 * after the dialog closes.
	 */
	private int currentItem;
	/**
	 * Set after any successful change and sent back by back() as "isFresh", so the caller knows
	 * whether to reload.
	 */
	private boolean isFresh;
	private Button bt_more_operate;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		teamId = bundle.getInt("teamId", 0);
		isTeamManager = bundle.getBoolean("isTeamManager");
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_notice_list);
		setLayout();
		init();
		requestData();
		
	}
	
	@Override
	protected void onResume() {
		// The item click listener is set again on each resume rather than once in setLayout.
		dragListView.setOnItemClickListener(this);
		super.onResume();
	}

	private void setLayout(){
		bt_more_operate = (Button) findViewById(R.id.bt_more_operate);
		bt_more_operate.setOnClickListener(this);
		((Button)findViewById(R.id.ib_result)).setOnClickListener(this);
		dragListView = (DragSortListView) findViewById(R.id.draglistview);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		dragListView.setDropListener(this);
		dragListView.setChoiceMode(DragSortListView.CHOICE_MODE_SINGLE);
		
		if (!isTeamManager) {
			bt_more_operate.setVisibility(View.GONE);
		}else {
			bt_more_operate.setVisibility(View.VISIBLE);
		}
	}
	private void init() {
		String msg = getString(R.string.delete_notice_dialog);
		dialog = new MyAlertDialog(this, this, msg);
		// The three menu entries are move, delete and publish.
		String[] menuString = {getString(R.string.move),getString(R.string.delete_notice),getString(R.string.publish_notice)};
		menuDialog = new TopMenuDialog(this, this, menuString);
	}
	/**
	 * Messages go out in a fixed order: 1 shows progress, 2 dismisses it, then 3 if rows came back
	 * or 4 if the result is null or empty. The list field is assigned on the worker thread and
	 * read on the main thread only after message 3.
	 */
	private void requestData(){
		new Thread(){
			public void run() {
				handler.sendEmptyMessage(1);
				DataUtil dataUtil = new DataUtil();
				list = dataUtil.getNoticeList(teamId,baseParams);
				handler.sendEmptyMessage(2);
				if (list != null && list.size()>0) {
					handler.sendEmptyMessage(3);
				}else {
					handler.sendEmptyMessage(4);
				}
			}
		}.start();
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				// Because adapter is cleared first, case 3 always builds a new DragListAdapter
				// around the freshly fetched list.
				adapter = null;
				if (adapter == null) {
					adapter = new DragListAdapter(TeamNoticeListActivity.this, R.layout.team_notice_list_item, list);
					dragListView.setAdapter(adapter);
				}else {
					adapter.setDatas(list);
				}
				dragListView.setVisibility(View.VISIBLE);
				tv_no_data.setVisibility(View.GONE);
				break;
			case 4:
				dragListView.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.VISIBLE);
				break;
			// Reached after a successful delete or reorder; it reloads from the server rather than
			// patching the local list.
			case 5:
				Toast.makeText(TeamNoticeListActivity.this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
				requestData();
				isFresh = true;
				break;
			}
		}
	};

	public void back(){
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFresh", isFresh);
		// Hands isFresh back with request code 1; onBackPressed calls this before finishing.
		backForResult(TeamCommunityActivity.class, bundle, 1);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		currentItem = list.get(position).postId;
		if (isDelete) {
			dialog.show();
		}
	}
	@Override
	public void onBackPressed() {
		back();
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			back();
			break;
		case R.id.bt_more_operate:
			// The button's text shows which mode is active. Its tag is read only when the text is
			// the finish label, and dialogOnClick always sets text and tag together, so the
			// Integer cast has a tag to read.
			if (bt_more_operate.getText().toString().equals(getString(R.string.score_alter_finish))) {
				int tag = (Integer) bt_more_operate.getTag();
				if (adapter != null) {
					adapter.isMove(false);
					adapter.notifyDataSetChanged();
				}
				if (tag == 1) {//移动
					// Leaving move mode sends the order the user dragged into place; leaving
					// delete mode only clears the flag.
					postMoveNotice();
				}else if (tag == 2) {
					isDelete = false;
				}
				bt_more_operate.setText(getString(R.string.more_operate));
				bt_more_operate.setTag(0);
			}else{
				menuDialog.showDialog();
			}
			break;
		default:
			break;
		}
	}
	//页面移动通知
	public void postMoveNotice(){
		// Display numbers are 1-based in the adapter's current order: rows A, B, C become A→1,
		// B→2, C→3. Nothing is sent when the adapter is empty or missing.
		if (adapter != null && adapter.getDatas() != null && adapter.getDatas().size() > 0) {
			final List<PostList> list = adapter.getDatas();
			final DC_TPostOrder dc_TPostOrder = new DC_TPostOrder();
			dc_TPostOrder.Pwd = mApplication.update_DC_User.Password;
			dc_TPostOrder.Uid = mApplication.update_DC_User.CustomerId;
			dc_TPostOrder.TId = teamId;
			List<DC_PostSeq> pList = new ArrayList<DC_PostSeq>();
			for (int i = 0; i < list.size(); i++) {
				DC_PostSeq dc_PostSeq = new DC_PostSeq();
				dc_PostSeq.PId = list.get(i).postId;
				dc_PostSeq.DspNo = i+1;
				pList.add(dc_PostSeq);
			}
			dc_TPostOrder.PList = pList;
			
			new Thread(){
				public void run() {
					// Unlike the other requests, this DataUtil gets the activity, and the thread
					// sends only message 1; the progress bar is dismissed in OnLoadFinish, which
					// posts 5 when Code is 0.
					DataUtil dataUtil  = new DataUtil(TeamNoticeListActivity.this);
					handler.sendEmptyMessage(1);
					dataUtil.postMoveNotice(dc_TPostOrder, baseParams);
				}
			}.start();
		}
	}
	//删除公告
	public void deleteNotice(final int postId){
		new Thread(){
			public void run() {
				handler.sendEmptyMessage(1);
				DataUtil dataUtil = new DataUtil();
				JasonResult jsonResult = dataUtil.getDelNotice(postId, baseParams);
				handler.sendEmptyMessage(2);
				if (jsonResult !=null && jsonResult.Code == 0) {
					handler.sendEmptyMessage(5);
				}
			}
		}.start();
	}
	@Override
	public void setSelectedData(Object object) {
		// Callback from the confirmation dialog; the passed object is ignored and currentItem
		// supplies the post to delete.
		deleteNotice(currentItem);
	}
	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		handler.sendEmptyMessage(2);
		if (jsonResult != null && jsonResult.Code == 0) {
			isFresh = true;
			handler.sendEmptyMessage(5);
		}
	}
	@Override
	public void drop(int from, int to) {
		// Moves the row within the adapter and moves the single-choice check with it. Example:
		// from 0 to 2 removes the first item, inserts it at index 2, and the checked state
		// follows. A drop onto the same index changes nothing.
		if (from != to) {
	        PostList item = adapter.getDatas().get(from);
	        adapter.remove(item);
	        adapter.insert(item, to);
	        dragListView.moveCheckState(from, to);
	    }
	}
	@Override
	public void dialogOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_menu_one:
			// Move mode: the button switches to its finish label with tag 1, and the adapter is
			// told to show draggable rows.
			bt_more_operate.setText(getString(R.string.score_alter_finish));
			bt_more_operate.setTag(1);//移动
			if (adapter != null) {
				adapter.isMove(true);
				adapter.notifyDataSetChanged();
				Toast.makeText(this, getString(R.string.drag_listview_hint), Toast.LENGTH_LONG).show();
			}
			menuDialog.closeDialog();
			break;
		case R.id.tv_menu_two:
			bt_more_operate.setText(getString(R.string.score_alter_finish));
			bt_more_operate.setTag(2);//删除
			// Delete mode is turned on only when an adapter exists, though the button still
			// switches to its finish label with tag 2.
			if (adapter != null) {
				isDelete = true;
				Toast.makeText(this, getString(R.string.delete_notice_hint), Toast.LENGTH_LONG).show();
			}
			menuDialog.closeDialog();
			break;

		case R.id.tv_menu_three:
			Bundle bundle = new Bundle();
			// Opens EditInfoActivity with type 8 for this team under request code 1, the same code
			// back() uses toward its caller.
			bundle.putInt("type", 8);
			bundle.putInt("teamId", teamId);
			goToOthersForResult(EditInfoActivity.class, bundle, 1);
			menuDialog.closeDialog();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// A null result bundle is ignored. Otherwise the list reloads only when "isReFresh" is
		// true, but isFresh is set either way.
		if (data !=  null) {
			switch (requestCode) {
			case 1:
				boolean noticeFresh = data.getBoolean("isReFresh");
				if (noticeFresh) {
					requestData();
				}
				isFresh = true;
				break;

			default:
				break;
			}
		}
	}
	
	
}
