/*
 * Stores one row per hole per player profile in the SQLite table ScoreCardRecord, using the query,
 * insert and update helpers inherited from DBUtil. Rows are created either from a fully filled
 * PlayerScore (sync data) or from course fairway data with placeholder scores. Later they are read
 * back by ProfileID and updated one hole at a time as scores are entered, or in bulk when the
 * course fairway data changes. Query results arrive as lists of column-to-string maps, and numbers
 * are parsed with stringToInteger. Most single-profile readers return null rather than an empty
 * list when nothing matches.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrenor.structure.CourseFairwayList;
import com.solrenor.structure.Player;
import com.solrenor.structure.PlayerScore;
import com.solrenor.structure.ScoreInputInfo;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScoreCardRecordUtil extends DBUtil {

	/**
	 * Every column except RecordID is NOT NULL, so each insert must supply all 19 of them, and
	 * both insert methods here do. HitOnFairway, GIR and BunkerHit are declared TEXT, yet the
	 * writers here store booleans or 0/1 in them, and the readers parse them as integers, treating
	 * zero as false.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ScoreCardRecord ("
			+ "RecordID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "ProfileID INTEGER NOT NULL," + "HoleNm VARCHAR(2) NOT NULL,"
			+ "FId INTEGER NOT NULL," + "PicId INTEGER NOT NULL,"
			+ "Tips VARCHAR(2000) NOT NULL," + "Par INTEGER NOT NULL,"
			+ "Yard INTEGER NOT NULL," + "Idx INTEGER NOT NULL,"
			+ "Score INTEGER NOT NULL," + "Point INTEGER NOT NULL,"
			+ "Punalty INTEGER NOT NULL," + "HitOnFairway TEXT NOT NULL,"
			+ "Driving INTEGER NOT NULL," + "GIR TEXT NOT NULL,"
			+ "SandChips INTEGER NOT NULL," + "GrassChips INTEGER NOT NULL,"
			+ "DriveResult INTEGER NOT NULL," + "BunkerHit TEXT NOT NULL,"
			+ "Putts INTEGER NOT NULL" + ");";

	public ScoreCardRecordUtil(Context context) {
		super(context);
	}

	/**
	 * Works on a factory and an open database handle supplied by the caller; the methods that pass
	 * db explicitly to the NoTransaction helpers act on this inherited handle.
	 */
	public ScoreCardRecordUtil(Context context, DBFactory mDBFactory, SQLiteDatabase db) {
		super(context, mDBFactory, db);
	}

	/**
	 * 通过用户ID查找该用户的记分卡信息
	 * 
	 * @param playerID
	 * @return
	 */
	public List<PlayerScore> getRecordIDByPlayerID(int playerID) {
		// Fills only recordID in each PlayerScore, so every other field keeps its PlayerScore
		// default; a profile with no rows yields null, not an empty list.
		List<PlayerScore> list = new ArrayList<PlayerScore>();
		// The int ID is concatenated into the where clause, so it always renders as a plain
		// numeric literal.
		String selection = "ProfileID = " + playerID;
		String[] columns = new String[] { "RecordID" };
		List<Map<String, String>> mData = queryData("ScoreCardRecord", columns, selection, null, null, null, null);
		if (mData != null && mData.size() > 0) {
			for (int i = 0; i < mData.size(); i++) {
				PlayerScore playerScore = new PlayerScore();
				playerScore.recordID = stringToInteger(
					mData.get(i).get("RecordID"));
				list.add(playerScore);
			}
		} else {
			return null;
		}
		return list;
	}
	
	/**
	 * 真实扣点，新增同步数据到ScoreCardRecord表(简便一点，要注意chips类型)
	 * @param score
	 * @return
	 */
	public int insertSynchDataToScoreCardRecord(PlayerScore score) {
		// Copies every field of an already filled PlayerScore; RecordID is left out, so
		// AUTOINCREMENT assigns a new key instead of reusing the sender's.
		ContentValues values = new ContentValues();
		values.put("ProfileID", score.profileID);
		values.put("HoleNm", StringUtil.trim(score.holeNm));
		values.put("FId", score.fairwayID);
		values.put("PicId", score.picId);
		values.put("Tips", StringUtil.trim(score.tips));
		values.put("Par", score.par);
		values.put("Yard", score.yard);
		values.put("Idx", score.idx);
		values.put("Score", score.score);
		values.put("Point", score.point);
		values.put("HitOnFairway", score.hitOnFairway);
		values.put("Putts", score.putts);
		values.put("Punalty", score.punalty);
		values.put("BunkerHit", score.bunkerHit);
		values.put("DriveResult", score.driveResult);
		values.put("Driving", score.driving);
		values.put("GIR", score.gIR);
		values.put("SandChips", score.sandChips);
		values.put("GrassChips", score.grassChips);
		
		return insertDataNoTransaction(db, "ScoreCardRecord", null, values);
	}
	
	/**
	 * 数据库插入新生成的球场
	 * 
	 * @param playerID
	 * @param index
	 * @param mCourseFairwayList
	 * @return
	 */
	public Integer insertDateToScoreCardRecord(int playerID, int index,
			CourseFairwayList mCourseFairwayList) {
		ContentValues values = new ContentValues();
		int yard = 0;
		// Picks the yardage of the player's tee: 0 black, 1 gold, 2 blue, 3 white, 4 red. For
		// example, index 3 stores the white yardage, and any index outside 0 to 4 leaves yard at
		// 0.
		switch (index) {
		case 0:
			yard = mCourseFairwayList.black;
			break;
		case 1:
			yard = mCourseFairwayList.gold;
			break;
		case 2:
			yard = mCourseFairwayList.blue;
			break;
		case 3:
			yard = mCourseFairwayList.white;
			break;
		case 4:
			yard = mCourseFairwayList.red;
			break;

		default:
			break;
		}

		values.put("ProfileID", playerID);
		values.put("HoleNm", mCourseFairwayList.holeNoDsp);
		values.put("FId", mCourseFairwayList.fairwayID);
		values.put("PicId", mCourseFairwayList.picID);
		values.put("Tips", StringUtil.trim(mCourseFairwayList.tips));
		values.put("Par", mCourseFairwayList.par);
		values.put("Yard", yard);
		values.put("Idx", mCourseFairwayList.diffIndex);
		// A new hole starts unplayed, with zero score, points, putts, penalties and chips, the
		// fairway counted as hit, Driving 1, no bunker and no GIR; the update methods below
		// overwrite these values as scores are entered.
		values.put("Score", 0);
		values.put("Point", 0);
		values.put("HitOnFairway", true);
		values.put("Putts", 0);
		values.put("Punalty", 0);
		values.put("BunkerHit", false);
		values.put("DriveResult", 0);
		values.put("Driving", 1);
		values.put("GIR", false);
		values.put("SandChips", 0);
		values.put("GrassChips", 0);
		return insertDataNoTransaction(db, "ScoreCardRecord", null, values);

	}

	/**
	 * 通过玩家的profileID获得杆数和扣点数
	 * 
	 * @param playerID
	 * @return
	 */
	public List<PlayerScore> queryDataFromScoreCardRecordByPlayer(
			Integer playerID) {
		// Loads a full hole row for one profile, except BunkerHit and DriveResult, which are not
		// selected and so keep their PlayerScore defaults; null is returned when the profile has
		// no rows.
		List<PlayerScore> list = new ArrayList<PlayerScore>();
		String selection = "ProfileID = " + playerID;
		String[] columns = new String[] { "RecordID", "Par", "Score", "Point",
				"HoleNm", "Putts", "HitOnFairway", "Driving", "GIR",
				"SandChips", "GrassChips", "Yard", "Idx", "PicId", "Tips",
				"FId","Punalty" };
		List<Map<String, String>> mData = queryData("ScoreCardRecord", columns,
				selection, null, null, null, null);
		if (mData != null && mData.size() > 0) {
			for (int i = 0; i < mData.size(); i++) {
				PlayerScore playerScore = new PlayerScore();
				playerScore.recordID = stringToInteger(mData.get(i).get(
						"RecordID"));
				playerScore.par = stringToInteger(mData.get(i).get("Par"));
				playerScore.yard = stringToInteger(mData.get(i).get("Yard"));
				playerScore.score = stringToInteger(mData.get(i).get("Score"));
				playerScore.point = stringToInteger(mData.get(i).get("Point"));
				playerScore.holeNm = mData.get(i).get("HoleNm");
				playerScore.putts = stringToInteger(mData.get(i).get("Putts"));
				playerScore.punalty =  stringToInteger(mData.get(i).get("Punalty"));
				// Any non-zero stored value reads as true, for both HitOnFairway and GIR.
				playerScore.hitOnFairway = (stringToInteger(mData.get(i).get(
						"HitOnFairway")) == 0 ? false : true);
				playerScore.gIR = (stringToInteger(mData.get(i).get("GIR")) == 0 ? false
						: true);
				playerScore.driving = stringToInteger(mData.get(i)
						.get("Driving"));
				playerScore.sandChips = stringToInteger(mData.get(i).get(
						"SandChips"));
				playerScore.grassChips = stringToInteger(mData.get(i).get(
						"GrassChips"));
				playerScore.idx = stringToInteger(mData.get(i).get("Idx"));
				playerScore.picId = stringToInteger(mData.get(i).get("PicId"));
				playerScore.fairwayID = stringToInteger(mData.get(i).get("FId"));
				playerScore.tips = mData.get(i).get("Tips");
				list.add(playerScore);
			}
		} else {
			return null;
		}
		return list;
	}
	
	/**
	 * 通过玩家的profileID获得杆数
	 * 
	 * @param playerID
	 * @return
	 */
	public List<Integer> queryScoreFromScoreCardRecordByPlayer(
			Integer playerID) {
		// Returns only the Score value of each row for the profile, or null when there are none.
		List<Integer> list = new ArrayList<Integer>();
		String selection = "ProfileID = " + playerID;
		String[] columns = new String[] { "Score"};
		List<Map<String, String>> mData = queryData("ScoreCardRecord", columns,
				selection, null, null, null, null);
		if (mData != null && mData.size() > 0) {
			for (int i = 0; i < mData.size(); i++) {
				list.add(stringToInteger(mData.get(i).get("Score")));
			}
		} else {
			return null;
		}
		return list;
	}

	/**
	 * 通过玩家的profileID获得记录
	 * 
	 * @param playerIDs
	 * @return
	 */
	public List<PlayerScore> queryDataFromScoreCardRecordByPlayer(
			int[] playerIDs) {
		// Fetches the rows of several profiles in one query and returns them in a single flat
		// list. ProfileID is not selected, so a row cannot be traced back to its player from this
		// result. Driving, GIR and the chip counts are not loaded either.
		List<PlayerScore> list = new ArrayList<PlayerScore>();
		// Builds a SQL IN list; for example, {4, 7, 9} becomes "(4,7,9)", which gives the
		// selection "ProfileID in (4,7,9)".
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		for (int i = 0; i < playerIDs.length; i++) {
			sb.append(playerIDs[i]);
			if (i != playerIDs.length - 1) {
				sb.append(",");
			}
		}
		sb.append(")");
		String selection = "ProfileID in " + sb.toString();
		String[] columns = new String[] { "RecordID", "Par", "Score", "Point",
				"HoleNm", "Putts", "HitOnFairway", "Yard", "Idx", "PicId",
				"Tips", "FId","Punalty" };
		
		List<Map<String, String>> mData = queryData("ScoreCardRecord", columns,
				selection, null, null, null, null);
		if (mData != null && mData.size() > 0) {
			for (int i = 0; i < mData.size(); i++) {
				PlayerScore playerScore = new PlayerScore();
				playerScore.recordID = stringToInteger(mData.get(i).get(
						"RecordID"));
				playerScore.par = stringToInteger(mData.get(i).get("Par"));
				playerScore.yard = stringToInteger(mData.get(i).get("Yard"));
				playerScore.score = stringToInteger(mData.get(i).get("Score"));
				playerScore.point = stringToInteger(mData.get(i).get("Point"));
				playerScore.holeNm = mData.get(i).get("HoleNm");
				playerScore.putts = stringToInteger(mData.get(i).get("Putts"));
				playerScore.punalty = stringToInteger(mData.get(i).get("Punalty"));
				playerScore.hitOnFairway = (stringToInteger(mData.get(i).get(
						"HitOnFairway")) == 0 ? false : true);
				playerScore.idx = stringToInteger(mData.get(i)
						.get("Idx"));
				playerScore.picId = stringToInteger(mData.get(i).get("PicId"));
				playerScore.fairwayID = stringToInteger(mData.get(i).get("FId"));
				playerScore.tips = mData.get(i).get("Tips");
				list.add(playerScore);
			}
		} else {
			return null;
		}
		return list;

	}

	/**
	 * 更新指定ID的Score数据
	 * 
	 * @param playerScore
	 * @param isClickSetOnfair
	 */
	public void updateDataScoreCardRecordByID(PlayerScore playerScore, boolean isClickSetOnfair) {
		// Two modes: a fairway toggle writes only HitOnFairway; otherwise the score fields are
		// rewritten and HitOnFairway is left as stored.
		String whereClause = "RecordID=" + playerScore.recordID;

		ContentValues values = new ContentValues();
		if (isClickSetOnfair) {
			values.put("HitOnFairway", playerScore.hitOnFairway);
		}
		else {
			values.put("Score", playerScore.score);
			values.put("Point", playerScore.point);
			values.put("Putts", playerScore.putts);
			values.put("Punalty", playerScore.punalty);
			// Driving is set to 1 on every score save, whatever the fairway result.
			values.put("Driving", 1);
			// GIR holds when the strokes before putting are at most par minus 2, using the par
			// carried in playerScore. For example, par 4, score 5, putts 3 gives 2 <= 2, so true;
			// with putts 2 it gives 3 > 2, so false.
			values.put("GIR", playerScore.score - playerScore.putts <= playerScore.par - 2 ? true : false);
		}
		updateData("ScoreCardRecord", values, whereClause, null);
	}

	public void updateDataOfWhichScoreCardRecord(ScoreInputInfo inputInfo, boolean isCustom) {
		// Saves one hole from the input form. Yard and Par are overwritten only for a custom
		// course, and Point is never written here.
		String whereClause = "RecordID=" + inputInfo.recordID;

		ContentValues values = new ContentValues();
		if (isCustom) {
			values.put("Yard", inputInfo.yard);
		}
		if (isCustom) {
			values.put("Par", inputInfo.par);
		}
		values.put("Score", inputInfo.score);
		values.put("Putts", inputInfo.putts);
		// The single fairway flag sets both HitOnFairway and Driving to 1 or 0.
		values.put("HitOnFairway", inputInfo.isFairwayHit ? 1 : 0);
		values.put("Driving", inputInfo.isFairwayHit ? 1 : 0);
		// GIR uses inputInfo.par, which matches the stored Par only when isCustom writes it or the
		// caller copied it in. For example, par 3, score 3, putts 2 gives 1 <= 1, so true.
		values.put("GIR", inputInfo.score - inputInfo.putts <= inputInfo.par - 2 ? true : false);
		values.put("Punalty", inputInfo.punalty );
		
		updateData("ScoreCardRecord", values, whereClause, null);
	}

	/**
	 * 传入一个ArrayList<Player>的集合，通过每一个player的ProfileID得到对应的记录集合，
	 * 将所有的记录集合放入一个但前集合中，将单前集合返回
	 * 
	 * @param playerList
	 * @return
	 */
	public List<List<PlayerScore>> queryDataByPlayerID(List<Player> playerList) {

		// A player with no rows adds no inner list, so the outer index can drift from the index in
		// playerList.
		List<List<PlayerScore>> list = new ArrayList<List<PlayerScore>>();
		Player player;

		for (int i = 0; i < playerList.size(); i++) {
			player = playerList.get(i);
			String selection = "ProfileID = " + player.profileID;
			// Loads only Par, Score, Putts and HitOnFairway; RecordID is not read, so these
			// objects cannot be used to update rows afterwards.
			String[] columns = new String[] { "Par", "Score", "Putts",
					"HitOnFairway" };
			List<Map<String, String>> mData = queryData("ScoreCardRecord",
					columns, selection, null, null, null, null);
			List<PlayerScore> playerScores = new ArrayList<PlayerScore>();
			if (mData != null && mData.size() > 0) {
				for (int j = 0; j < mData.size(); j++) {
					PlayerScore playerScore = new PlayerScore();
					playerScore.par = stringToInteger(mData.get(j).get("Par"));
					playerScore.score = stringToInteger(mData.get(j).get(
							"Score"));
					playerScore.putts = stringToInteger(mData.get(j)
							.get("Putts"));
					playerScore.hitOnFairway = (stringToInteger(mData.get(j)
							.get("HitOnFairway")) == 0 ? false : true);
					playerScores.add(playerScore);
				}
				list.add(playerScores);
			}
		}
		return list;
	}

	/**
	 * 更新课程的字段
	 * @param mTeeIndex
	 * @param mCourseFairwayList
	 * @param mPlayerScoreList 
	 * @return
	 */
	public boolean updateScoreRecordCourtData(int[] mTeeIndex,List<CourseFairwayList> mCourseFairwayList, List<List<ScoreInputInfo>> mPlayerScoreList) {
		// Inner entry j of each player is paired with fairway j, so inner lists must be in hole
		// order and no longer than mCourseFairwayList. mTeeIndex[i] picks player i's tee with the
		// same 0 to 4 mapping used at insert. Score fields are untouched.
		for (int i = 0; i < mPlayerScoreList.size(); i++) {
			for (int j = 0; j < mPlayerScoreList.get(i).size(); j++) {
				String whereClause = "RecordID = " + mPlayerScoreList.get(i).get(j).recordID;
				ContentValues values = new ContentValues();
				values.put("HoleNm",mCourseFairwayList.get(j).holeNoDsp );
				values.put("FId", mCourseFairwayList.get(j).fairwayID );
				values.put("PicId", mCourseFairwayList.get(j).picID );
				values.put("Tips",mCourseFairwayList.get(j).tips );
				values.put("Par", mCourseFairwayList.get(j).par );
				int yard = 0;
				switch (mTeeIndex[i]) {
				case 0:
					yard = mCourseFairwayList.get(j).black;
					break;
				case 1:
					yard = mCourseFairwayList.get(j).gold;
					break;
				case 2:
					yard = mCourseFairwayList.get(j).blue;
					break;
				case 3:
					yard = mCourseFairwayList.get(j).white;
					break;
				case 4:
					yard = mCourseFairwayList.get(j).red;
					break;
				default:
					break;
				}
				values.put("Yard", yard );
				values.put("Idx", mCourseFairwayList.get(j).diffIndex );
				
				int updatedRows = updateDataNoTransaction(db, "ScoreCardRecord", values, whereClause, null);
				// Zero updated rows means the RecordID was not found. The method stops and returns
				// false, and rows already updated in earlier passes stay changed.
				if (updatedRows <= 0) {
					return false;
				}
			}
		}
		return true;
	}

	
	

	/**
	 * 传入一个ArrayList<Player>的集合，通过每一个player的ProfileID得到对应的记录集合，
	 * 将所有的记录集合放入一个但前集合中，将单前集合返回
	 * 
	 * @param playerList
	 * @return
	 */
	public List<List<PlayerScore>> queryDataByPlayerIDForTeam(List<Player> playerList) {

		// Loads RecordID, Par and Idx per row, enough for updateCourseFairway to target each row
		// by key. Players with no rows are skipped here too.
		List<List<PlayerScore>> list = new ArrayList<List<PlayerScore>>();
		Player player;

		for (int i = 0; i < playerList.size(); i++) {
			player = playerList.get(i);
			String selection = "ProfileID = " + player.profileID;
			String[] columns = new String[] { "RecordID", "Par", "Idx" };
			List<Map<String, String>> mData = queryData("ScoreCardRecord",
					columns, selection, null, null, null, null);
			List<PlayerScore> playerScores = new ArrayList<PlayerScore>();
			if (mData != null && mData.size() > 0) {
				for (int j = 0; j < mData.size(); j++) {
					PlayerScore playerScore = new PlayerScore();
					playerScore.recordID = stringToInteger(mData.get(j).get(
							"RecordID"));
					playerScore.par = stringToInteger(mData.get(j).get("Par"));
					playerScore.idx = stringToInteger(mData.get(j).get("Idx"));
					playerScores.add(playerScore);
				}
				list.add(playerScores);
			}
		}
		return list;
	}
	
	/**
	 * 更新记分卡中的球洞数据,只写入有效的字段
	 */
	public void updateCourseFairway(List<List<PlayerScore>> list) {
		// Does nothing when the handle is closed. Inside, each field is written only if it holds a
		// usable value, so zero or negative numbers leave the stored column as it is; the row
		// counts returned by the updates are ignored.
		if (db.isOpen()) {
			for (int i = 0; i < list.size(); i++) {
				List<PlayerScore> scores = list.get(i);
				for (int j = 0; j < scores.size(); j++) {
					PlayerScore playerScore = scores.get(j);
					String whereClause = "RecordID = " + playerScore.recordID;
					ContentValues values = new ContentValues();
					if (playerScore.picId > 0) { 
						values.put("PicId", playerScore.picId);
					}
					if (playerScore.fairwayID > 0) { 
						values.put("FId", playerScore.fairwayID);
					}
					if (playerScore.idx > 0) { 
						values.put("Idx", playerScore.idx);
					}
					// The hole name is written only when StringUtil.isNotNull accepts it.
					if (StringUtil.isNotNull(playerScore.holeNm)) { 
						values.put("HoleNm", playerScore.holeNm);
					}
					if (playerScore.par > 0) { 
						values.put("Par", playerScore.par);
					}
					
					updateDataNoTransaction(db, "ScoreCardRecord", values, whereClause, null);
				}
			}
		}
	}


}
