/*
 * Lists recent one-to-one chat sessions from NearChatLoader for the signed-in user and lets the
 * user open or delete one. onLoadFinished maps each NearChatListEntity to a BaseListItem, and
 * setDatas merges the rows into mItems and the adapter. A long press stores the chosen buddy id
 * and the user's own id in fields and shows a confirm dialog. setSelectedData, called back by that
 * dialog, deletes the session from the local database and refreshes.
 */
package com.solrenor.fragment.community;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.R;
import com.solrenor.activity.community.SNSChatMsgDeatilActivity;
import com.solrenor.adapter.SNSChatAdapter;
import com.solrenor.base.BaseListFragment;
import com.solrenor.db.SNSChatMessageUtil;
import com.solrenor.dialog.MyAlertDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.loader.NearChatLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.NearChatListEntity;

import java.util.ArrayList;
import java.util.List;

public class SNSLocalChatFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<List<NearChatListEntity>>, AdapterView.OnItemLongClickListener,
		OnDialogSelectListener {

	private SNSChatAdapter mAdapter;
	/**
	 * True between onStart and onStop.
	 */
	public boolean isAttach;
	private List<NearChatListEntity> list;

	/**
	 * Set by onItemLongClick and read later by setSelectedData, so they must still hold the
	 * pressed row's ids when the dialog answers.
	 */
	private int buddyID, myselfID;

	@Override
	public void onStop() {
		isAttach = false;
		super.onStop();
	}

	@Override
	public void onStart() {
		isAttach = true;
		// Hint text is set each time the fragment starts, before the base onStart runs.
		tv_no_data.setText(getString(R.string.no_near_chat_hint));
		super.onStart();
	}

	@Override
	protected void setAdapter() {
		mAdapter = new SNSChatAdapter(getActivity());
		getListView().setAdapter(mAdapter);
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	protected void setDatas(List<BaseListItem> t) {
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (t != null) {
			for (BaseListItem entity : t)
				mItems.add(entity);
			if (t.size() == 0 && mAdapter.getData().size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			mAdapter.setData(mItems);
			dataLoadFinish();
		}
	}

	@Override
	protected void setLoader() {
		Bundle params = new Bundle();
		params.putInt("limitNum", 10);
		params.putInt("offset", 0);
		getLoaderManager().initLoader(0, params, this);
	}

	@Override
	protected void getDatas() {
		Bundle params = new Bundle();
		getLoaderManager().restartLoader(0, params, this);
	}

	@Override
	public Loader<List<NearChatListEntity>> onCreateLoader(int id, Bundle args) {
		// Shadows the field of the same name and falls back to 0 when no user is signed in. The
		// Bundle args are not read, so setLoader and getDatas differ only in init versus restart.
		int myselfID = 0;
		if (mApplication.update_DC_User != null) {
			myselfID = mApplication.update_DC_User.CustomerId;
		}
		return new NearChatLoader(getActivity(), myselfID);
	}

	@Override
	public void onLoadFinished(Loader<List<NearChatListEntity>> loader,
			List<NearChatListEntity> data) {
		List<BaseListItem> lists = new ArrayList<BaseListItem>();
		list = data;
		if (list != null && list.size() > 0) {
			// The total page count is read from the first entity only.
			setTotalPages(list.get(0).totalPage);
			for (NearChatListEntity u : list) {
				lists.add(new BaseListItem(u.userId, u.avatarId, u.alias,
						u.distanceTime, u.noRead, u.lastMsg));
			}
		} else {
			setTotalPages(0);
		}
		setDatas(lists);
	}

	@Override
	public void onLoaderReset(Loader<List<NearChatListEntity>> arg0) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position is shifted by one before indexing getItems, unlike onRealItemClick, which
		// already receives realPosition.
		buddyID = getItems().get(position-1).mID;
		myselfID = mApplication.update_DC_User.CustomerId;
		String msg = getString(R.string.delete_session);
		MyAlertDialog ad = new MyAlertDialog(getActivity(), this, msg);
		ad.show();
		// Returning true consumes the long press, so the item click does not also open the chat.
		return true;
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {

		Bundle bundle = new Bundle();
		bundle.putInt("buddyID", getItems().get(realPosition).mID);
		bundle.putInt("myselfID", mApplication.update_DC_User.CustomerId);
		bundle.putInt("buddyAvatarID", getItems().get(realPosition).mLeftImgID);
		bundle.putString("buddyAlias", getItems().get(realPosition).alias);
		goToOthers(SNSChatMsgDeatilActivity.class, bundle);
	}

	@Override
	public void setSelectedData(Object object) {

		SNSChatMessageUtil chatMessageDB = new SNSChatMessageUtil(
				getActivity());
		// Uses the ids saved at long-press time; the dialog's selected object is not read.
		chatMessageDB.deleteSession(buddyID, myselfID);
		
		onRefresh();
	}

	// =========================自定义方法开始
	public void onRefreshPage() {
		onRefresh();
	}
}
