package com.solrenor.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.db.ScoreCardProfileUtil;
import com.solrenor.db.ScoreCardRecordUtil;
import com.solrenor.structure.AnalyzeInfo;
import com.solrenor.structure.Player;
import com.solrenor.structure.PlayerScore;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryAnalyzeLoader extends AsyncTaskLoader<List<AnalyzeInfo>> {

	/**
	 * The last delivered list. A null value makes onStartLoading run a new load.
	 */
	private List<AnalyzeInfo> data;
	private Context context;
	private AnalyzeInfo info;
	/**
	 * Selects the branch in loadInBackground. Each constructor sets it, so the caller must pass
	 * the value that matches the fields that constructor fills.
	 */
	private int type;
	private String friendID;
	/**
	 * Passed to the profile queries and, on the AnalyzeInfo path, used to drop players whose
	 * profileStatus is 1.
	 */
	private boolean isCheckedAll;
	private String startTime;
	private String endTime;
	/**
	 * When it is greater than zero, the profiles are chosen by count together with customerID.
	 * Otherwise the startTime/endTime range is used.
	 */
	private int numCondition;
	private int customerID;

	public HistoryAnalyzeLoader(Context context, int type, String friendID) {
		super(context);
		this.context = context;
		this.type = type;
		this.friendID = friendID;
	}

	public HistoryAnalyzeLoader(Context context, int type, AnalyzeInfo info) {
		super(context);
		this.context = context;
		this.type = type;
		this.info = info;
	}

	public HistoryAnalyzeLoader(Context context, int type, String friendID,
			String startTime, String endTime, int numCondition, int customerID) {
		super(context);
		this.context = context;
		this.type = type;
		this.friendID = friendID;
		this.startTime = startTime;
		this.endTime = endTime;
		this.numCondition = numCondition;
		this.customerID = customerID;
	}

	/**
	 * This must be called before the load begins, because loadInBackground reads the flag when it
	 * runs.
	 */
	public void setIsCheckedAll(boolean isCheckedAll) {
		this.isCheckedAll = isCheckedAll;
	}

	@Override
	public List<AnalyzeInfo> loadInBackground() {
		List<AnalyzeInfo> result = null;
		// Only type 0 uses the time and count fields, which only the seven-argument constructor
		// sets.
		if (type == 0) {
			result = getDataByCondition(friendID, startTime, endTime,
					numCondition);
		} else if (type == 1) {
			result = getDataForCourseName(friendID);
		} else {
			result = getDataForCourseName(info);
		}
		return result;
	}

	private List<AnalyzeInfo> getDataByCondition(String friendID,
			String startTime, String endTime, int numCondition) {
		List<Player> playerList = null;
		// Example: numCondition 5 asks for profiles by count with customerID, while 0 or a
		// negative value falls back to the time window.
		if (numCondition > 0) {
			playerList = new ScoreCardProfileUtil(context)
					.getDataByFriendIDAndNum(customerID, friendID,
							numCondition, isCheckedAll);
		} else
			playerList = new ScoreCardProfileUtil(context)
					.getDataByFriendIDAndTime(friendID, startTime, endTime,
							isCheckedAll);

		List<AnalyzeInfo> result = new ArrayList<AnalyzeInfo>();
		// An empty profile list or an empty score query yields null rather than an empty list, so
		// the caller must check for null.
		if (playerList != null && playerList.size() > 0) {
			List<List<PlayerScore>> scoreList = new ScoreCardRecordUtil(context)
					.queryDataByPlayerID(playerList);
			if (scoreList != null && scoreList.size() > 0) {
				for (int i = 0; i < scoreList.size(); i++) {
					AnalyzeInfo itemInfo = new AnalyzeInfo();
					itemInfo.datas = scoreList.get(i);
					// Each entry gets size equal to the total number of profiles, not the length
					// of its own score list.
					itemInfo.size = playerList.size();
					result.add(itemInfo);
				}
			} else
				result = null;
		} else
			result = null;
		return result;
	}

	private List<AnalyzeInfo> getDataForCourseName(AnalyzeInfo info) {
		List<AnalyzeInfo> result = new ArrayList<AnalyzeInfo>();
		// A null info, or one with no players, yields null.
		if (info != null && info.players != null && info.players.size() > 0) {
			if (isCheckedAll) {
				// keep only players whose profile status is not 1
				List<Player> temList = new ArrayList<Player>();
				for (int i = 0; i < info.players.size(); i++) {
					if (info.players.get(i).profileStatus != 1)
						temList.add(info.players.get(i));
				}
				// This replaces the players list on the info object passed in, so the caller's
				// AnalyzeInfo keeps the filtered list afterwards.
				info.players = temList;
			}
			List<List<PlayerScore>> scoreList = new ScoreCardRecordUtil(context)
					.queryDataByPlayerID(info.players);
			if (scoreList != null && scoreList.size() > 0) {
				for (int i = 0; i < scoreList.size(); i++) {
					AnalyzeInfo itemInfo = new AnalyzeInfo();
					itemInfo.datas = scoreList.get(i);
					// size is read after filtering, so it counts only the players that were kept.
					itemInfo.size = info.players.size();
					result.add(itemInfo);
				}
			} else
				result = null;
		} else
			result = null;
		return result;
	}

	private List<AnalyzeInfo> getDataForCourseName(String friendID) {
		List<AnalyzeInfo> result = new ArrayList<AnalyzeInfo>();
		// Profiles are fetched for friendID, then merged so that each distinct course name gives
		// one AnalyzeInfo.
		List<Player> playerList = new ScoreCardProfileUtil(context)
				.getDataByFriendID(friendID, isCheckedAll);
		if (playerList != null && playerList.size() > 0) {
			List<String> nameList = new ArrayList<String>();
			for (int i = 0; i < playerList.size(); i++) {
				AnalyzeInfo itemInfo = new AnalyzeInfo();
				final List<Player> players = new ArrayList<Player>();
				Player player = new Player();
				String name = playerList.get(i).name;
				// Profiles with a name that fails StringUtil.isNotNull are skipped completely and
				// do not count toward any group.
				if (StringUtil.isNotNull(name)) {
					int position = 0;
					boolean isExit = false;
					player.profileID = playerList.get(i).profileID;
					player.profileStatus = playerList.get(i).profileStatus;
					players.add(player);
					// Only profile ID and status are copied into a new Player for grouping. At
					// index 0 the name is added without the contains check, since nameList is
					// still empty.
					if (i == 0)
						nameList.add(name);
					else {
						if (nameList.contains(name)) {
							isExit = true;
							// nameList and result grow in step, so a name's index in nameList is
							// the index of its group in result.
							position = nameList.indexOf(name);
						} else
							nameList.add(name);
					}

					if (isExit) {
						// Example: names A, B, A give A with size 2 and two players, and B with
						// size 1.
						result.get(position).size++;
						result.get(position).players.addAll(players);
					} else {
						itemInfo.courseName = name;
						itemInfo.players = players;
						itemInfo.size++;
						// isTwo alternates by group position: the first group is true, and after
						// that it is true when the number of groups already added is even. With A,
						// B, C this gives true, false, true.
						if (i == 0)
							itemInfo.isTwo = true;
						else
							itemInfo.isTwo = result.size() % 2 == 0 ? true
									: false;
						result.add(itemInfo);
					}
				}
			}
		} else
			result = null;
		return result;
	}

	@Override
	public void deliverResult(List<AnalyzeInfo> data) {
		this.data = data;
		if (isStarted())
			super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (data != null)
			deliverResult(data);
		if (takeContentChanged() || data == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
