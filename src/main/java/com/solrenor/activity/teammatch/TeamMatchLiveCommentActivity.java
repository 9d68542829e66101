/*
 * Shows the paged comments of one team-match stage group and lets the user post text or picture
 * comments to it. Pages come from TeamMatchLiveCommentLoader through the support LoaderManager:
 * getDatas restarts loader 0 with a page index, onLoadFinished copies the rows, and setDatas2
 * appends them to mItems, clearing it first on a refresh. Posts run on background threads that
 * call DataUtil.postSubmitTeamMatchComment and report back through the handler, whose message 3
 * shows a toast and reloads the list. A picture passes through a chain: onActivityResult finds a
 * path, copyLargePic decodes it off the UI thread into photoBytes, message 5 calls sendPic, and an
 * upload thread posts the bytes.
 */
package com.solrenor.activity.teammatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.community.SNSChatPicForOneActivity;
import com.solrenor.adapter.TeamMatchLiveCommentAdapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.loader.TeamMatchLiveCommentLoader;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.TeamMatchLiveCommentLists;
import com.solrenor.structure.TeamMatchLiveCommentLists.TeamMatchLiveCommentList;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 组队赛 --> 直播评论
 */
public class TeamMatchLiveCommentActivity extends BaseListActivity implements LoaderCallbacks<TeamMatchLiveCommentLists>, OnTouchListener, CommonClickListener {
	private TeamMatchLiveCommentAdapter adapter;
	/**
	 * Holds the rows of every page loaded since the last refresh, and the adapter is given this
	 * whole list each time.
	 */
	private List<TeamMatchLiveCommentList> mItems = new ArrayList<TeamMatchLiveCommentList>();
	/**
	 * Both ids come from the starting intent and go with every load and post: as numbers to the
	 * loader and as strings in the post bundle.
	 */
	private int matchStageId;
	private int stageGroupId;
	private DataUtil dataUtil;

	private EditText et_msg;
	/**
	 * Holds the compressed picture waiting for upload. The decoding thread writes it, sendPic
	 * reads it on the UI thread, and the upload thread clears it. An empty array marks a failed
	 * decode.
	 */
	private byte[] photoBytes;

	@Override
	protected void initIntentData(Bundle data) {
		matchStageId = data.getInt("matchStageId");
		stageGroupId = data.getInt("stageGroupId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityType = -1;
		super.onCreate(savedInstanceState);
		dataUtil = new DataUtil();
	}

	@Override
	protected void onStart() {
		tv_no_data.setText("亲~,暂无评论哦!");// 设置没有数据时显示的文字
		super.onStart();
	}

	@Override
	protected void setAdapter() {
		this.adapter = new TeamMatchLiveCommentAdapter(this, this);
		this.mListView.setAdapter(adapter);
		// Touching the list hides the keyboard through onTouch.
		mListView.setOnTouchListener(this);
	}

	@Override
	protected void customContentView() {
		setContentView(R.layout.team_match_live_comment);
		setLayout();
	}

	private void setLayout() {
		Button ib_result = (Button) findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);

		Button bt_add_pic = (Button) findViewById(R.id.bt_add_pic);
		bt_add_pic.setOnClickListener(this);
		// The touch listener hides the keyboard, and because onTouch returns false the click still
		// reaches onClick.
		bt_add_pic.setOnTouchListener(this);

		Button bt_send = (Button) findViewById(R.id.bt_send);
		bt_send.setOnClickListener(this);

		TextView tv_orderyard_title = (TextView) findViewById(R.id.tv_orderyard_title);
		tv_orderyard_title.setText("评论");
		et_msg = (EditText) findViewById(R.id.et_msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_add_pic:
			Dialog dialog = new Dialog(this, R.style.dialog);
			ShowDialog.showCropPhotoDialog(this, dialog);
			break;
		case R.id.bt_send:
			sendMsg();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedData) {
		// Code 1 returns a content URI, and its file path is read from the media store DATA
		// column. Code 2 means the picture was written to temp.jpg at the external storage root.
		// resultCode is checked for code 2 only.
		switch (requestCode) {
		case 1:
			if (returnedData != null) {
				Uri uri = returnedData.getData();
				String[] filePathColumn = {MediaStore.Images.Media.DATA };
				Cursor cursor = this.getContentResolver().query(uri, filePathColumn, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String picPath = cursor.getString(columnIndex);
						if (picPath != null) {
							copyLargePic(picPath);
						}
					}
					// The cursor is closed whether or not a row or a path was found.
					cursor.close();
				}
			}
			break;
		case 2:
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			if (resultCode == RESULT_OK && temp.exists()) {
				copyLargePic(temp.getPath());
			}
			break;
		}

	}

	/**
	 * Decodes on a new thread so file reading and compression stay off the UI thread. Message 5 is
	 * sent only after getBitmap has set photoBytes, so sendPic sees the new bytes. It is also sent
	 * when decoding failed, and sendPic then stops at its empty check.
	 */
	public void copyLargePic(final String filePath) {
		new Thread() {
			public void run() {
				getBitmap(filePath);
				handler.sendEmptyMessage(5);
			}
		}.start();
	}

	private void getBitmap(String filePath) {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			// If the file can't be opened, only the stack trace is printed; inputStream stays null
			// and the close step below is skipped.
			e.printStackTrace();
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, a quarter of the pixels, so a
		// 4000x3000 photo becomes 2000x1500.
		opts.inSampleSize = 2;
		Bitmap photo = BitmapFactory.decodeStream(inputStream, null, opts);
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		photoBytes = null;
		// A failed decode stores an empty array instead of null, and sendPic treats both as
		// nothing to send.
		if (photo == null) {
			photoBytes = new byte[0];
		} else {
			// Otherwise the bitmap goes to StringUtil.revitionImageSize with 960 and 512000, and
			// the bytes it returns become the pending upload.
			photoBytes = StringUtil.revitionImageSize(photo, 960, 512000);

		}
		BitmapFactory.decodeByteArray(new byte[0], 0, 0);
	}

	protected void setDatas2(List<TeamMatchLiveCommentList> items) {
		// When isRefresh is set, the earlier pages are dropped and the flag is cleared, so later
		// pages append.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		// A null list leaves the views untouched and skips dataLoadFinish, but onLoadFinished
		// always passes a non-null list.
		if (items != null) {

			// adapter.mItems still holds the list from before this page, so the no-data text shows
			// only when this page is empty and nothing was shown before.
			if (items.size() == 0 && adapter.mItems.size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			for (TeamMatchLiveCommentList item : items) {
				mItems.add(item);
			}
			adapter.setDatas(mItems);
			dataLoadFinish();

		}
	}

	@Override
	protected void setLoader() {
		// No bundle is given here, so onCreateLoader falls back to page 0 for the first load.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader replaces loader 0 with a new one for this page index, so each page is a
		// fresh request.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	public Loader<TeamMatchLiveCommentLists> onCreateLoader(int arg0, Bundle arg1) {
		int pageIndex = 0;
		if (arg1 != null) {
			pageIndex = arg1.getInt("pageIndex", 0);
		}
		return new TeamMatchLiveCommentLoader(this, matchStageId, stageGroupId, pageIndex, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<TeamMatchLiveCommentLists> loader, TeamMatchLiveCommentLists data) {
		List<TeamMatchLiveCommentList> items = new ArrayList<TeamMatchLiveCommentList>();
		// A null result or null list sets zero total pages and passes an empty list on, so the
		// no-data check in setDatas2 still runs.
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (TeamMatchLiveCommentList item : data.lists) {
				items.add(item);
			}
		} else {
			setTotalPages(0);
		}
		setDatas2(items);
	}

	@Override
	public void onLoaderReset(Loader<TeamMatchLiveCommentLists> arg0) {

	}

	private void sendMsg() {

		String comment = et_msg.getText().toString();
		// When StringUtil.isNotNull rejects the text, only a toast is shown and nothing is posted.
		if (!StringUtil.isNotNull(comment)) {
			Toast.makeText(this, "评论不能为空，请输入!", Toast.LENGTH_SHORT).show();
		} else {
			// The field is cleared before the post starts, so the text is gone even if the post
			// fails.
			et_msg.setText("");
			final Bundle bundle = getBaseParamsForChat();
			bundle.putString("MatchStageId", String.valueOf(matchStageId));
			bundle.putString("StageGroupId", String.valueOf(stageGroupId));
			bundle.putString("Msg", comment);
			// CType "1" with null bytes is the text post; sendPic uses "2" with the picture bytes
			// and a fixed message.
			bundle.putString("CType", "1");
			new Thread() {
				public void run() {
					JasonResult jsonResult = dataUtil.postSubmitTeamMatchComment(bundle, null);
					if (jsonResult != null) {
						// Only result code 0 gives feedback. A null result or any other code ends
						// without a message.
						if (jsonResult.Code == 0) {
							handler.sendEmptyMessage(3);
						}
					}
				}
			}.start();
		}

	}

	/**
	 * Runs on the UI thread after decoding. The bytes are read by the upload thread and cleared
	 * once the post returns, whatever the result, unless a newer picture has replaced them.
	 */
	private void sendPic() {
		if (photoBytes == null || photoBytes.length == 0) {
			return;
		}
		final Bundle bundle = getBaseParamsForChat();
		bundle.putString("MatchStageId", String.valueOf(matchStageId));
		bundle.putString("StageGroupId", String.valueOf(stageGroupId));
		bundle.putString("Msg", "[图片]");
		bundle.putString("CType", "2");
		final byte[] bytes = photoBytes;
		new Thread() {
			public void run() {
				JasonResult jsonResult = dataUtil.postSubmitTeamMatchComment(bundle, bytes);
				if (photoBytes == bytes) {
					photoBytes = null;
				}
				if (jsonResult != null) {
					if (jsonResult.Code == 0) {
						handler.sendEmptyMessage(3);
					}
				}
			}
		}.start();
	}

	// 点击空白区域关闭键盘
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Runs for touches on the list and on the add-picture button.
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_msg.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Returning false leaves the event unconsumed, so scrolling and clicks still happen.
		return false;
	}

	// 单击图片
	@Override
	public void onClick(Object object) {
		// The cast needs an Integer picture id, and any other type throws ClassCastException. The
		// id is passed on as picID to the single-picture screen.
		int picID = (Integer) object;
		Bundle bundle = new Bundle();
		bundle.putInt("picID", picID);
		goToOthers(SNSChatPicForOneActivity.class, bundle);

	}

	/**
	 * Created on the UI thread along with the activity, so worker threads send messages here to
	 * touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				Toast.makeText(TeamMatchLiveCommentActivity.this, "已提交成功!", Toast.LENGTH_LONG).show();
				// onRefresh reloads the list so the new comment appears.
				onRefresh();
				break;
			case 5:
				sendPic();
				break;
			default:
				break;
			}

		}
	};
}
