/*
 * Copies golf score cards from an older content-provider store into new SQLite tables, then
 * deletes the old rows. getDataFromOldDB reads each card, groups its score rows by player, trims
 * the per-player hole lists and aligns their hole order to the first player. insertDataToNewDB
 * then writes one card with its players and hole records inside a single transaction.
 * clearDataOfOldDB and clearAllDataOfOldDB remove the copied rows from the old provider. The
 * contentResolver field is set by the read and per-card delete methods and reused by
 * clearAllDataOfOldDB.
 */
package com.solrenor.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrenor.provider.ScoreProvider;
import com.solrenor.structure.Player;
import com.solrenor.structure.PlayerScore;
import com.solrenor.structure.ScoreCard;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RemovalDBUtil extends DBUtil {

	/**
	 * Set from the context on each call to getDataFromOldDB or clearDataOfOldDB;
	 * clearAllDataOfOldDB reads it without setting it, so one of those must run first.
	 */
	private ContentResolver contentResolver;

	public RemovalDBUtil(Context context) {
		super(context);
	}

	public RemovalDBUtil(Context context, DBFactory factory,
			SQLiteDatabase database) {
		super(context, factory, database);
	}

	/**
	 * 从旧数据库中获取所有的数据
	 * 
	 * @return 若返回为NULL则查询的数据为空
	 */
	public List<ScoreCard> getDataFromOldDB() {
		// Returns null when the provider holds no cards; otherwise it returns every card, with
		// players filled in for each card that has player rows.
		contentResolver = context.getContentResolver();
		List<ScoreCard> cards = new ArrayList<ScoreCard>();
		String[] sc_Projection = new String[] { "scoreCardID", // 0
				"customerID", // 1
				"courseID",// 2
				"firstCouseCourtID",// 3
				"secondCourseCourtID",// 4
				"createdOn",// 5
				"updatedOn",// 6
				"firstPlayer",// 7
				"firstPlayerTotalScore",// 8
				"course_name",// 9
				"comment",// 10
				"iconID",// 11
				"status",// 12
		};
		Cursor scCursor = contentResolver.query(
				ScoreProvider.ScoreCard.CONTENT_URI, sc_Projection, null, null,
				null);
		// An empty result closes the cursor and returns null rather than an empty list.
		if (scCursor.getCount() != 0) {

			while (scCursor.moveToNext()) {
				ScoreCard scCard = new ScoreCard();
				scCard.sID = scCursor.getInt(scCursor
						.getColumnIndexOrThrow("scoreCardID"));
				scCard.customerID = scCursor.getInt(scCursor
						.getColumnIndexOrThrow("customerID"));
				scCard.courseID = scCursor.getInt(scCursor
						.getColumnIndexOrThrow("courseID"));
				scCard.firstCourtID = scCursor
						.getInt(scCursor
								.getColumnIndexOrThrow("firstCouseCourtID"));
				scCard.secondCourtID = scCursor
						.getInt(scCursor
								.getColumnIndexOrThrow("secondCourseCourtID"));
				scCard.gameOn = scCursor.getString(scCursor
						.getColumnIndexOrThrow("createdOn"));
				scCard.createdOn = scCursor.getString(scCursor
						.getColumnIndexOrThrow("updatedOn"));
				scCard.updatedOn = scCursor.getString(scCursor
						.getColumnIndexOrThrow("updatedOn"));
				scCard.firstPlayer = scCursor.getString(scCursor
						.getColumnIndexOrThrow("firstPlayer"));
				scCard.firstPlayerTotalScore = scCursor
						.getInt(scCursor
								.getColumnIndexOrThrow("firstPlayerTotalScore"));
				scCard.courseName = scCursor.getString(scCursor
						.getColumnIndexOrThrow("course_name"));
				scCard.memo = scCursor.getString(scCursor
						.getColumnIndexOrThrow("comment"));
				scCard.iconID = scCursor.getInt(scCursor
						.getColumnIndexOrThrow("iconID"));
				scCard.status = scCursor.getInt(scCursor
						.getColumnIndexOrThrow("status"));
				
				// Course IDs whose decimal text starts with "9015" mark the card as self-created;
				// every other ID marks it as not self-created.
				if (String.valueOf(scCard.courseID).startsWith("9015")) {
					scCard.selfCreated = true;
				} else {
					scCard.selfCreated = false;
				}

				cards.add(scCard);
			}
		} else {
			scCursor.close();
			return null;
		}
		scCursor.close();

		// Always true when reached, since the empty case has already returned null.
		if (cards.size() > 0) {
			// 开始查询球员的数据
			String[] ps_PlayerProjection = new String[] {
					"player", // 0
					"teeNo",// 1
			};
			String[] ps_DataProjection = new String[] {
					"hole", // 0
					"yards",// 1
					"par",// 2
					"score",// 3
					"score_index",// 4
					"picID",// 5
					"tips",// 6
					"hitOnFairway",// 7
					"putts",// 8
			};

			for (int i = 0; i < cards.size(); i++) {
				List<Player> players = new ArrayList<Player>();

				// The selection text carries a group-by on player, so the provider returns player
				// rows grouped by name and ordered by playerScoreID.
				String ps_WherePlayers = "scoreCardID"
						+ " = " + cards.get(i).sID
						+ ") group by (" + "player";

				Cursor ps_CursorPlayer = contentResolver.query(ScoreProvider.PlayerScore.CONTENT_URI,
						ps_PlayerProjection, ps_WherePlayers, null,
						"playerScoreID");

				// A card with no player rows is skipped, so its players field is left unassigned.
				if (ps_CursorPlayer.getCount() != 0) {
					while (ps_CursorPlayer.moveToNext()) {
						Player player = new Player();
						player.name = ps_CursorPlayer
								.getString(ps_CursorPlayer
										.getColumnIndexOrThrow("player"));
						player.teeType = ps_CursorPlayer.getInt(ps_CursorPlayer
								.getColumnIndexOrThrow("teeNo"));
						players.add(player);
					}
				} else {
					ps_CursorPlayer.close();
					continue;
				}
				ps_CursorPlayer.close();

				for (int j = 0; j < players.size(); j++) {
					// The player name goes in as a bound argument, while the card ID is joined
					// into the SQL text as a number.
					String ps_WhereData = "scoreCardID"
							+ " = " + cards.get(i).sID + " and "
							+ "player" + " = ?";
					Cursor ps_DataCursor = contentResolver.query(
							ScoreProvider.PlayerScore.CONTENT_URI, ps_DataProjection,
							ps_WhereData,
							new String[] { String.valueOf(players.get(j).name) },
							null);
					if (ps_DataCursor.getCount() != 0) {
						List<PlayerScore> scores = new ArrayList<PlayerScore>();
						while (ps_DataCursor.moveToNext()) {
							PlayerScore score = new PlayerScore();
							score.holeNm = ps_DataCursor.getString(ps_DataCursor
									.getColumnIndexOrThrow("hole"));
							score.tips = ps_DataCursor.getString(ps_DataCursor
									.getColumnIndexOrThrow("tips"));
							score.yard = ps_DataCursor.getInt(ps_DataCursor
									.getColumnIndexOrThrow("yards"));
							score.par = ps_DataCursor.getInt(ps_DataCursor
									.getColumnIndexOrThrow("par"));
							score.score = ps_DataCursor.getInt(ps_DataCursor
									.getColumnIndexOrThrow("score"));
							score.idx = ps_DataCursor.getInt(ps_DataCursor
									.getColumnIndexOrThrow("score_index"));
							score.picId = ps_DataCursor.getInt(ps_DataCursor
									.getColumnIndexOrThrow("picID"));
							score.putts = ps_DataCursor.getInt(ps_DataCursor
									.getColumnIndexOrThrow("putts"));
							score.hitOnFairway = ps_DataCursor
									.getInt(ps_DataCursor
											.getColumnIndexOrThrow("hitOnFairway")) == 0;
							scores.add(score);
						}
						ps_DataCursor.close();
						// 去掉多出的三条记录
						if (scores.size() == 12) {
							// A 12-row list loses the rows at indexes 9, 10 and 11; each removal
							// shifts the later rows down, so index 9 is removed three times.
							scores.remove(9);
							scores.remove(9);
							scores.remove(9);
						} else if (scores.size() == 21) {
							// A 21-row list loses original indexes 9, 19 and 20: after index 9
							// goes, original 19 sits at 18, and after that goes, original 20 sits
							// at 18.
							scores.remove(9);
							scores.remove(18);
							scores.remove(18);
						}
						// Players after the first whose list has more than nine holes are compared
						// with the first player's opening hole name; if it differs, their list is
						// rotated to start at index 9.
						if (j != 0 && scores.size() > 9) {
							// 起始洞与第一位球员不同时，从第10洞开始重新排列
							if (!players.get(0).playerScores.get(0).holeNm
									.equals(scores.get(0).holeNm)) {
								List<PlayerScore> tempS = new ArrayList<PlayerScore>();
								// With 18 scores, l runs 9 to 17 and then wraps to 0 to 8, so the
								// new list is scores 9..17 followed by scores 0..8.
								for (int k = 0, l = 9; k < scores.size(); k++, l++) {
									if (l == 18) {
										l = 0;
									}
									tempS.add(scores.get(l));
								}
								players.get(j).playerScores = tempS;
							} else {
								players.get(j).playerScores = scores;
							}
						} else {
							players.get(j).playerScores = scores;
						}
					} else {
						// A player with no score rows keeps playerScores unassigned and the loop
						// moves on to the next player.
						ps_DataCursor.close();
						continue;
					}
				}
				cards.get(i).players = players;
			}
			return cards;
		}

		return null;
	}

	/**
	 * 插入数据至新的数据库里面
	 */
	public boolean insertDataToNewDB(ScoreCard scCard, UpdateDC_User userInfo) {
		// Returns true only when the card, every player profile and every hole record are
		// inserted; any -1 result or exception gives false.
		try {
			ContentValues sc_Values = new ContentValues();

			// A card without a scoreCardID gets a fresh random UUID string as its key.
			sc_Values.put("ScoreCardID",
					StringUtil.isNotNull(scCard.scoreCardID) ? scCard.scoreCardID
							: UUID.randomUUID().toString());
			// A zero customerID falls back to the logged-in user's CustomerId.
			sc_Values.put("CustomerID",
					scCard.customerID != 0 ? scCard.customerID
							: userInfo.CustomerId);
			sc_Values.put("CourseID", scCard.courseID);
			sc_Values.put("CourseName",
					StringUtil.trim(scCard.courseName));
			sc_Values.put("CityName",
					StringUtil.isNotNull(scCard.cityName) ? scCard.cityName
							: StringUtil.trim(userInfo.defaultCity));
			sc_Values.put("GameOn",
					StringUtil.trim(scCard.gameOn));
			sc_Values.put("SelfCreated", scCard.selfCreated);
			sc_Values.put("Memo", StringUtil.trim(scCard.memo));
			sc_Values.put("Op", scCard.op);
			sc_Values.put("GameRule", 1);
			sc_Values.put("IptMethod", 1);
			sc_Values.put("IptStyle", 1);
			sc_Values.put("Synced", scCard.synced);
			sc_Values.put("CreatedOn",
					StringUtil.trim(scCard.createdOn));
			sc_Values.put("UpdatedOn",
					StringUtil.trim(scCard.updatedOn));
			sc_Values.put("IconID", scCard.iconID);
			sc_Values.put("Status", scCard.status);
			sc_Values.put("IptMethod", scCard.iptMethod);
			sc_Values.put("IptStyle", scCard.iptStyle);
			sc_Values.put("GameRule", scCard.gameRule);
			sc_Values.put("FirstPlayer",
					StringUtil.trim(scCard.firstPlayer));
			sc_Values.put("FirstPlayerTotalScore",
					scCard.firstPlayerTotalScore);
			// 旧卡不属于活动；新建的表里这两列非空且无默认值
			sc_Values.put("ActivityId", 0);
			sc_Values.put("ActGrpId", 0);

			// All inserts below share this transaction and use the no-transaction insert so they
			// stay inside it.
			db = beginTransaction();
			int cardID = insertDataNoTransaction(db,
					"ScoreCard", null, sc_Values);
			// Each early return skips setTransactionSuccessful, while the finally block still
			// calls endTransaction.
			if (cardID == -1) {
				return false;
			}
			// 循环添加球员信息
			for (int i = 0; i < scCard.players.size(); i++) {
				ContentValues sc_ProfileValues = new ContentValues();
				// Links the profile to the row ID returned for the card insert.
				sc_ProfileValues.put("SID", cardID);
				sc_ProfileValues.put("BuddyID",
						StringUtil.trim(scCard.players.get(i).buddyID));
				sc_ProfileValues.put("Name",
						StringUtil.trim(scCard.players.get(i).name));
				sc_ProfileValues.put("Gender",
						StringUtil.trim(scCard.players.get(i).gender));
				sc_ProfileValues.put("TeeType",
						scCard.players.get(i).teeType);
				sc_ProfileValues.put("FAlphaNm",
						StringUtil.trim(scCard.players.get(i).fAlphaNm));
				sc_ProfileValues.put("SAlphaNm",
						StringUtil.trim(scCard.players.get(i).sAlphaNm));
				sc_ProfileValues.put("OpenedHoleNo",
						scCard.players.get(i).openedHoleNo);

				int profileId = insertDataNoTransaction(db,
						"ScoreCardProfile", null,
						sc_ProfileValues);
				if (profileId == -1) {
					return false;
				}

				// 循环添加打的成绩
				for (int j = 0; j < scCard.players.get(i).playerScores.size(); j++) {
					ContentValues sc_RecordValues = new ContentValues();
					// Links each hole record to the row ID returned for its profile insert.
					sc_RecordValues.put("ProfileID",
							profileId);
					sc_RecordValues.put("HoleNm",
							StringUtil.trim(scCard.players.get(i).playerScores
									.get(j).holeNm));
					sc_RecordValues
							.put("FId",
									scCard.players.get(i).playerScores.get(j).fairwayID);
					sc_RecordValues
							.put("PicId",
									scCard.players.get(i).playerScores.get(j).picId);
					sc_RecordValues
							.put("Tips",
									StringUtil
											.trim(scCard.players.get(i).playerScores
													.get(j).tips));
					sc_RecordValues.put("Par",
							scCard.players.get(i).playerScores.get(j).par);
					sc_RecordValues
							.put("Yard",
									scCard.players.get(i).playerScores.get(j).yard);
					sc_RecordValues
							.put("Idx",
									scCard.players.get(i).playerScores.get(j).idx);
					sc_RecordValues
							.put("Score",
									scCard.players.get(i).playerScores.get(j).score);
					sc_RecordValues.put("Point", 0);
					sc_RecordValues
							.put("HitOnFairway",
									scCard.players.get(i).playerScores.get(j).hitOnFairway);
					sc_RecordValues
							.put("Putts",
									scCard.players.get(i).playerScores.get(j).putts);
					sc_RecordValues
							.put("Punalty",
									scCard.players.get(i).playerScores.get(j).punalty);
					sc_RecordValues.put("DriveResult", 0);
					sc_RecordValues
							.put("BunkerHit", false);
					// Driving is stored as 1 when the hole's hitOnFairway flag is true and 0
					// otherwise.
					sc_RecordValues
							.put("Driving",
									scCard.players.get(i).playerScores.get(j).hitOnFairway ? 1 : 0);
					// GIR holds when strokes before putting are at most par minus 2: par 4, score
					// 4, putts 2 gives 2 <= 2, true; score 5, putts 2 gives 3 <= 2, false.
					sc_RecordValues
							.put("GIR",
									(scCard.players.get(i).playerScores.get(j).score - scCard.players
											.get(i).playerScores.get(j).putts) <= scCard.players
											.get(i).playerScores.get(j).par - 2);
					sc_RecordValues.put("SandChips", 0);
					sc_RecordValues.put("GrassChips", 0);

					int recordID = insertDataNoTransaction(
							db,
							"ScoreCardRecord",
							null, sc_RecordValues);
					if (recordID == -1) {
						return false;
					}
				}
			}
			// Reached only after every profile and record insert returned a row ID.
			setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			// Exceptions are printed and the method falls through to return false.
			e.printStackTrace();
		} finally {
			endTransaction();
		}
		return false;
	}

	/**
	 * Deletes the card rows first; the player score rows are deleted only when at least one card
	 * row was removed, and true needs rows removed from both.
	 */
	public boolean clearDataOfOldDB(int cardId) {
		String where = "scoreCardID" + " = " + cardId;
		contentResolver = context.getContentResolver();
		int row = contentResolver.delete(ScoreProvider.ScoreCard.CONTENT_URI, where, null);
		if (row > 0) {
			row = contentResolver
					.delete(ScoreProvider.PlayerScore.CONTENT_URI, where, null);
			if (row > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 清除所有数据
	 */
	public void clearAllDataOfOldDB() {
		// Uses the resolver left by an earlier call and removes every card and every player score
		// row, with no filter.
		contentResolver.delete(ScoreProvider.ScoreCard.CONTENT_URI, null, null);
		contentResolver.delete(ScoreProvider.PlayerScore.CONTENT_URI, null, null);
	}
}
