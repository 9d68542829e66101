/*
 * Shows a user's stored score cards as a list, loaded off the main thread by an AsyncTaskLoader
 * that queries the local score card table by customer ID and a type code. Subclasses set typeID
 * before calling super.setLoader(), and that value is both the loader ID and the type passed to
 * the query. Finished data is kept in the list field and also turned into BaseListItem rows, so a
 * tapped row reads from both at the same position. A tap gathers the card's players and details
 * into a Bundle for the analysis screen. A long press either shows a hint for an activity card or
 * offers deletion through SynchScoreCard.
 */
package com.solrenor.fragment.score;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.R;
import com.solrenor.activity.score.AdvanceScoreAnalyzeActivity;
import com.solrenor.activity.score.ScoreHistoryListActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.base.BaseListFragment;
import com.solrenor.db.BuddyManageUtil;
import com.solrenor.db.ScoreCardProfileUtil;
import com.solrenor.db.ScoreCardUtil;
import com.solrenor.db.SynchScoreCard;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.Player;
import com.solrenor.structure.ScoreCard;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 记分卡历史记录列表Fragment
 * 
 * 父类
 */
public class BaseScoreHistoryListFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<List<ScoreCard>>, AdapterView.OnItemLongClickListener {
	/**
	 * Skips the reload on the first onResume, since the loader started by setLoader supplies the
	 * first data; each later resume calls onRefresh.
	 */
	private boolean isFirst = true;

	/**
	 * Set by subclasses before super.setLoader(); used as the loader ID, which onCreateLoader
	 * forwards to the loader as the query type.
	 */
	protected int typeID;

	private HistoryScoreLoader loader;

	/**
	 * Raw cards from the last load; onRealItemClick reads extra fields from it at the same
	 * position as the displayed items.
	 */
	private List<ScoreCard> list;

	@Override
	public void onResume() {
		super.onResume();

		if (isFirst) {
			isFirst = false;
		} else {
			// 重新获取数据

			onRefresh();
		}
	}

	@Override
	public Loader<List<ScoreCard>> onCreateLoader(int id, Bundle args) {

		// The loader ID doubles as the type code for the query, so initLoader or restartLoader
		// with typeID selects which cards load.
		loader = new HistoryScoreLoader(getActivity(), mApplication.update_DC_User.CustomerId);
		loader.setTypeId(id);
		return loader;
	}

	@Override
	protected void addLayoutHeaderView() {
		super.addLayoutHeaderView();

		// Long presses go to onItemLongClick, which subtracts the header row itself.
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	public void onLoadFinished(Loader<List<ScoreCard>> loader, List<ScoreCard> data) {

		List<BaseListItem> items = new ArrayList<BaseListItem>();
		list = data;
		if (list != null) {
			// All cards come from one query, so there is a single page; a null result gives zero
			// pages and an empty list.
			setTotalPages(1);

			for (ScoreCard scoreCard : list) {
				
				// A nonzero activity group ID marks the card as an activity card; the flag is
				// stored on the item and read back as isIpi on long press.
				boolean isActSC = false;
				if (scoreCard.actGrpId != 0) {
					isActSC = true;
				}
				
				// The row has no image ID (-1); its lines are course name, play date and the first
				// player's score text.
				items.add(new BaseListItem(scoreCard.sID, -1, scoreCard.courseName, scoreCard.gameOn,
						getThirdText(scoreCard.firstPlayer, scoreCard.firstPlayerTotalScore), isActSC));
			}

		} else {
			setTotalPages(0);
		}

		setDatas(items);
	}

	/**
	 * 替换文本内容
	 * 
	 * @param player
	 *            玩家名称
	 * @param score
	 *            分数
	 * @return String
	 */
	private String getThirdText(String player, int score) {
		// Returns an empty string unless the score is positive and a player name is present, so
		// such cards show a blank third line.
		String data = "";
		if (score > 0 && StringUtil.isNotNull(player)) {
			String format = getString(R.string.score_history_list_third_data);
			String text = String.format(format, score, player);
			// Parsing the formatted text as HTML and calling toString drops any markup, leaving
			// plain text for the row.
			Spanned span = Html.fromHtml(text);
			data = span.toString();
		}

		return data;
	}

	@Override
	public void onLoaderReset(Loader<List<ScoreCard>> loader) {

	}

	/**
	 * Loads score cards for one customer and type from the local database, caching the last result
	 * so a restart redelivers it without a new query unless the content changed.
	 */
	public static class HistoryScoreLoader extends AsyncTaskLoader<List<ScoreCard>> {

		private Context context;

		private int custID;

		private int typeId;

		public int getTypeId() {
			return typeId;
		}

		public void setTypeId(int typeId) {
			this.typeId = typeId;
		}

		private List<ScoreCard> sCards;

		public HistoryScoreLoader(Context context, int custID) {

			super(context);
			this.context = context;
			this.custID = custID;
		}

		@Override
		public List<ScoreCard> loadInBackground() {

			ScoreCardUtil utilDao = new ScoreCardUtil(context);
			return utilDao.queryDataFromScoreCard(custID, typeId);
		}

		@Override
		public void deliverResult(List<ScoreCard> data) {

			// Caches the result before checking state, so a result that arrives while stopped is
			// still redelivered by onStartLoading.
			this.sCards = data;

			if (isStarted()) {
				super.deliverResult(data);
			}
		}

		@Override
		protected void onStartLoading() {

			if (sCards != null) {
				deliverResult(sCards);
			}

			// Queries again only when nothing is cached or a content change was flagged.
			if (takeContentChanged() || sCards == null) {
				forceLoad();
			}
		}

		@Override
		protected void onStopLoading() {

			// Cancels a running query on stop; the cached list is kept for the next start.
			cancelLoad();
		}
	}

	@Override
	protected void setLoader() {

		getLoaderManager().initLoader(typeID, null, this);
	}

	@Override
	protected void getDatas() {

		// restartLoader discards the old loader and forces a new query, unlike initLoader in
		// setLoader, which reuses an existing loader with the same ID.
		getLoaderManager().restartLoader(typeID, null, this);
	}

	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {

		// Rows with an ID of zero or below open nothing.
		int scoreID = getItems().get(realPosition).mID;

		if (scoreID > 0) {
			ScoreCardProfileUtil utilProfileDao = new ScoreCardProfileUtil(getActivity());
			List<Player> data = utilProfileDao.getPlayerInfo(scoreID);
			if (data != null && data.size() > 0) {
				String[] mPlayer = new String[data.size()];
				int[] mPlayerID = new int[data.size()];
				int[] mTeeIndex = new int[data.size()];
				String[] mBuddyID = new String[data.size()];
				for (int i = 0; i < data.size(); i++) {
					mPlayerID[i] = data.get(i).profileID;
					mBuddyID[i] = data.get(i).buddyID;
					mTeeIndex[i] = data.get(i).teeType;
				}

				// If the first player has no buddy ID, the current customer's ID is used for its
				// name lookup.
				if (!StringUtil.isNotNull(mBuddyID[0])) {
					mBuddyID[0] = mApplication.update_DC_User.CustomerId + "";
				}

				// Names are looked up one by one, so mPlayer keeps the same order as the IDs, tees
				// and profile IDs.
				for (int i = 0; i < mBuddyID.length; i++) {
					BuddyManageUtil budddyManageDao = new BuddyManageUtil(getActivity());
					// 根据buddyID查询好友名称
					String mBuddy = budddyManageDao.findFriendById(mBuddyID[i]);
					mPlayer[i] = mBuddy;
				}

				Bundle bundle = new Bundle();
				bundle.putIntArray("teeIndex", mTeeIndex);
				bundle.putIntArray("playerID", mPlayerID);
				bundle.putStringArray("player", mPlayer);
				bundle.putInt("scoreID", scoreID);
				bundle.putBoolean("canUpdate", false);
				// Fields not shown in the row come from the cached card list at the same position
				// as the displayed item.
				bundle.putInt("playStyle", list.get(realPosition).gameRule);
				bundle.putInt("iptStyle", list.get(realPosition).iptStyle);
				bundle.putInt("courseId", list.get(realPosition).courseID);
				bundle.putString("courseName", getItems().get(realPosition).mTextLine1);
				bundle.putString("cityName", list.get(realPosition).cityName);
				bundle.putString("playDate", getItems().get(realPosition).mTextLine2);
				bundle.putString("remark", list.get(realPosition).memo);
				bundle.putBoolean("isCustom", list.get(realPosition).selfCreated);
				
				// Only a card with both an activity group ID and an activity ID gets these keys;
				// otherwise they are absent from the Bundle.
				if (list.get(realPosition).actGrpId != 0 && list.get(realPosition).actId != 0) {
					bundle.putBoolean("isSinceAct", true);
					bundle.putInt("activityId", list.get(realPosition).actId);
				}

				goToOthers(AdvanceScoreAnalyzeActivity.class, bundle);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts the list header, so one is subtracted to index the items; activity cards
		// get a hint instead of the delete dialog.
		boolean isActSC = getItems().get(position - 1).isIpi;
		
		if (isActSC) {
			showActScoreCardHintDialog();
		} else {
			deleteDataDialog(position - 1);
		}
		
		// Returning true consumes the long press.
		return true;
	}

	/**
	 * Dialog询问删除此条记录
	 * 
	 * @param position
	 *            position
	 */
	private void deleteDataDialog(final int position) {

		final AlertDialog.Builder budler = new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(), R.style.dialog));
		budler.setTitle(R.string.alert_dialog_title);
		budler.setMessage(R.string.score_is_delete_prompt);
		budler.setPositiveButton(R.string.bt_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The ID is read when Sure is pressed, from the current items at the position
				// captured when the dialog opened.
				Integer scoreCardID = getItems().get(position).mID;
				
				// 同步本地记分卡链表
				new SynchScoreCard(3, scoreCardID,
						(BaseActivity) getActivity(), baseParams);
				
				// After SynchScoreCard is built with code 3 and the card ID, the dialog closes and
				// goToOthersF opens ScoreHistoryListActivity.
				dialog.dismiss();
				goToOthersF(ScoreHistoryListActivity.class);
			}
		});

		budler.setNegativeButton(R.string.bt_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});

		budler.create().show();
	}
	
	/**
	 * Only informs the user; its single button closes the dialog and nothing is deleted.
	 */
	private void showActScoreCardHintDialog() {
		
		final AlertDialog.Builder budler = new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(), R.style.dialog));
		budler.setTitle(R.string.alert_dialog_title);
		budler.setMessage(R.string.this_team_act_sc_hint);
		budler.setPositiveButton(R.string.bt_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.cancel();
			}
		});

		budler.create().show();
	}
}
