/*
 * Stores and reads one-to-one chat messages in the CMsg SQLite table, using the db handle and
 * context inherited from DBUtil. Writes go through insert. Reads build two things: a conversation
 * list, with one entry per partner holding the last message, elapsed time, partner details from
 * SNSBuddyUtil and an unread count, and pages of chat history filled with alias and avatar from
 * the CUser table. Queries on a conversation match the pair in both directions, with Fuid and Tuid
 * swapped, so they cover both sent and received messages. Reading history marks unread rows read
 * as a side effect. CreatedOn is treated as seconds since the epoch throughout.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solrenor.structure.ChatList;
import com.solrenor.structure.NearChatListEntity;
import com.solrenor.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 消息表
 */
public class SNSChatMessageUtil extends DBUtil {

	public static final String TABLENAME = "CMsg";

	public static final String MSGID = "MsgId";
	public static final String CTYPE = "CType";
	public static final String MTYPE = "MType";
	public static final String FUID = "Fuid";
	public static final String TUID = "Tuid";
	public static final String FIM = "FiM";
	public static final String MSG = "Msg";
	public static final String PID = "PId";
	public static final String VID = "VId";
	public static final String CREATEDON = "CreatedOn";
	public static final String ISREAD = "IsRead";


	/**
	 * Column order here fixes the cursor indexes used by the select * readers: 0 MsgId, 1 CType, 2
	 * MType, 3 Fuid, 4 Tuid, 5 FiM, 6 Msg, 7 PId, 8 VId, 9 CreatedOn, 10 IsRead. AUTOINCREMENT
	 * makes MsgId grow with each insert, which max(MsgId) and the MsgId<? paging rely on.
	 */
	public static final String SQL_CREATE_CMsg = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME + " (" 
			+ MSGID		  + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ CTYPE	      + " INTEGER NOT NULL," 
			+ MTYPE		  + " INTEGER NOT NULL," 
			+ FUID        + " INTEGER NOT NULL," 
			+ TUID		  + " INTEGER NOT NULL," 
			+ FIM 		  + " INTEGER NOT NULL,"
			+ MSG         + " VARCHAR(20) NOT NULL," 
			+ PID		  + " VARCHAR(20) NOT NULL," 
			+ VID		  + " VARCHAR(20) NOT NULL," 
			+ CREATEDON   + " VARCHAR(20),"
			+ ISREAD      + " INTEGER NOT NULL"
			+ ");";

	public SNSChatMessageUtil(Context context) {
		super(context);
	}

	/**
	 * 找出所有对话
	 * @param myselfID 自身ID
	 * @return
	 */
	public List<NearChatListEntity> findAllChat(int myselfID) {
		List<NearChatListEntity> list = new ArrayList<NearChatListEntity>();
		List<Integer> idList = findAllBuddyID(myselfID);
		// A zero own ID is treated as having no user, so the result is empty even if partner IDs
		// were found.
		if (idList == null || idList.size() == 0 || myselfID == 0) {
			return list;
		}
		if (db.isOpen()) {
			for (int i = 0; i < idList.size(); i++) {
				int sNSUserID = idList.get(i);
				if (sNSUserID == 0) continue;

				// In SQLite, the bare columns beside max() come from the row holding the largest
				// MsgId, so Msg and CreatedOn describe the latest message in that conversation.
				String sql = "select max(MsgId),Tuid,Fuid,Msg,CreatedOn,FiM from "
						+ TABLENAME
						+ " where (Fuid = ? and Tuid = ?)"
						+ " or (Fuid = ? and Tuid = ?) order by CreatedOn desc";

				Cursor cursor = db.rawQuery(
						sql,
						new String[] { myselfID + "", sNSUserID + "",
								sNSUserID + "", myselfID + "" });

				// 获取时间差
				if (cursor.moveToNext() && cursor.getInt(0) > 0) {
					NearChatListEntity e = new NearChatListEntity();
					e.MsgId = cursor.getInt(0);
					long tUtc = cursor.getLong(4);
					long nUtc = System.currentTimeMillis() / 1000;
					// Both values are in seconds; a message stamped 60 seconds before now gives
					// dTime 60.
					long dTime = nUtc - tUtc;
					e.dTime = dTime;
					e.distanceTime = DateUtil.distanceTime(tUtc);
					// 设置内容
					e.lastMsg = cursor.getString(3);
					// 对方用户名称
					SNSBuddyUtil buddyUtil = new SNSBuddyUtil(context);
					NearChatListEntity t = buddyUtil.findInfoByUserID(sNSUserID);
					if (t != null) {
						e.userId = t.userId;
						e.alias = t.alias;
						e.avatarId = t.avatarId;
					}
					// 读取未读数量
					sql = "select count(MsgId) from "
							+ TABLENAME
							+ " where (Fuid = ? and Tuid = ? and IsRead=0)"
							+ " or (Fuid = ? and Tuid = ? and IsRead=0) order by CreatedOn desc";
					Cursor c = db.rawQuery(sql, new String[] { myselfID + "",
							sNSUserID + "", sNSUserID + "", myselfID + "" });
					if (c.moveToFirst()) {
						e.noRead = c.getInt(0);
					}
					c.close();
					cursor.close();
					list.add(e);
				}
			}
		}

		/**
		 * 排序
		 */
		int iLen = list.size();
		// 先依据升降序
		for (int i = 1; i < iLen; i++) {
			// Bubble sort by ascending dTime puts the most recent conversation first: dTimes 300,
			// 60 swap to 60, 300.
			for (int k = 0; k < iLen - i; k++) {
				if (list.get(k).dTime > list.get(k + 1).dTime) {
					NearChatListEntity temp = list.get(k);
					list.set(k, list.get(k + 1));
					list.set(k + 1, temp);
				}
			}
		}

		return list;
	}
	
	
	/**
	 * Collects each partner's ID. Rows with FiM other than 1 and Tuid equal to me contribute their
	 * sender, and rows with FiM=1 and Fuid equal to me contribute their receiver. The union
	 * removes duplicates.
	 */
	public List<Integer> findAllBuddyID(int myselfID) {
		List<Integer> idList = new ArrayList<Integer>();
		String sql = "select distinct "
				+ FUID
				+ " from "
				+ TABLENAME
				+ " where "+ FIM +" !=1 and "
				+ TUID+"=? union " 
				+ "select distinct "+ TUID
				+ " from "+ TABLENAME+" where "+ FIM +" =1 and "
				+ FUID + " = ?";

		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, new String[] { myselfID + "",myselfID+"" });

			while (cursor.moveToNext()) {
				int cID = cursor.getInt(0);
				// The own ID is dropped so a message to oneself never yields a conversation with
				// oneself.
				if(cID!=myselfID){
					idList.add(cursor.getInt(0));
				}
			}

			cursor.close();
			return idList;
		}
		return idList;
	}

	/**
	 * Counts distinct partner IDs across the whole table without filtering by user, using the same
	 * FiM split as findAllBuddyID.
	 */
	public int getChatNum() {
		int num = 0;
		String sql = "select distinct "
				+ FUID
				+ " from "
				+ TABLENAME
				+ " where "+ FIM +" !=1 union " 
				+ "select distinct "+ TUID
				+ " from "+ TABLENAME+" where "+ FIM +" =1";

		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, null);
            num = cursor.getCount();
            cursor.close();
		}
		return num;
	}

	

	/**
	 * Maps one ChatList onto the columns. FiM takes isMyself, and MsgId is left out so SQLite
	 * assigns it.
	 */
	public void insert(ChatList cMsg) {
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(CTYPE, cMsg.cType);
			values.put(MTYPE, cMsg.mType);
			values.put(FUID, cMsg.fUId);
			values.put(FIM, cMsg.isMyself);
			values.put(TUID, cMsg.tUId);
			values.put(MSG, cMsg.msg);
			values.put(ISREAD, cMsg.isRead);
			values.put(CREATEDON, cMsg.sOn);
			values.put(PID, cMsg.picId);
			values.put(VID, cMsg.vId);
			insertDataNoTransaction(db, TABLENAME, "", values);
		}
	}

	/**
	 * Each message is inserted by its own insertDataNoTransaction call, in list order.
	 */
	public void insert(List<ChatList> list) {
		if (db.isOpen()) {
			for (int i = 0; i < list.size(); i++) {
				ChatList cMsg = list.get(i);
				ContentValues values = new ContentValues();
				values.put(CTYPE, cMsg.cType);
				values.put(MTYPE, cMsg.mType);
				values.put(FUID, cMsg.fUId);
				values.put(FIM, cMsg.isMyself);
				values.put(TUID, cMsg.tUId);
				values.put(MSG, cMsg.msg);
				values.put(ISREAD, cMsg.isRead);
				values.put(CREATEDON, cMsg.sOn);
				values.put(PID, cMsg.picId);
				values.put(VID, cMsg.vId);
				insertDataNoTransaction(db, TABLENAME, "", values);
			}
		}
	}
	
	/**
	 * 获取聊天记录
	 * @param buddyID 对方ID
	 * @param myselfID
	 * @return
	 */
	public List<ChatList> getTodayAllMsg(int buddyID, int myselfID){
		// Fetches the five newest messages of the conversation by CreatedOn, whatever their day.
		// The descending order is reversed at the end so the list runs oldest to newest.
		String limit = "5";
		String offset = "0";
		List<ChatList> list = new ArrayList<ChatList>();
		String sql = "select * from "
				+ TABLENAME
				+ " where ((Fuid=? and Tuid=?) or (Fuid=? and Tuid=?)) "
				+ "order by CreatedOn desc limit ? offset ?";
		
		String[] args = new String[]{
				buddyID + "",
				myselfID + "",
				myselfID + "",
				buddyID + "",
				limit,
				offset
				};
		//开始查询
		if (db.isOpen()) {
			
			NearChatListEntity other = new NearChatListEntity();
			NearChatListEntity user = new NearChatListEntity();
			//读取对方头像与名字
			String sql_a = "select * from CUser where UserId = ?";
			Cursor cursor_a = db.rawQuery(sql_a, new String[]{buddyID + ""});
			if (cursor_a.moveToFirst()) {
				other.alias = cursor_a.getString(1);
				other.avatarId = cursor_a.getInt(2);
			}
			//读取自己的头像与名字
			Cursor cursor_b = db.rawQuery(sql_a, new String[]{myselfID + ""});
			if (cursor_b.moveToFirst()) {
				user.alias = cursor_b.getString(1);
				user.avatarId = cursor_b.getInt(2);
			}
			cursor_a.close();
			cursor_b.close();
			//读出所有消息
			Cursor cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				ChatList cMsg = new ChatList();
				cMsg.msgId = cursor.getInt(0);
				cMsg.cType = cursor.getInt(1);
				cMsg.mType = cursor.getInt(2);
				cMsg.fUId = cursor.getInt(3);
				cMsg.tUId = cursor.getInt(4);
				// isMyself is derived from the sender ID rather than read from the FiM column.
				if(cMsg.fUId ==myselfID){
					cMsg.isMyself = true;
				}else{
					cMsg.isMyself = false;
				}
				cMsg.msg = cursor.getString(6);
				cMsg.picId = cursor.getInt(7);
				cMsg.vId = cursor.getInt(8);
				long time = cursor.getLong(9);
				cMsg.sOn = time;
				cMsg.formatTime = DateUtil.getDateString(time, DateUtil.sdfyyyy_MM_dd_HH_mm);
				if(cMsg.fUId == myselfID){
					cMsg.alias = user.alias;
					cMsg.avatarId = user.avatarId;
				}else{
					cMsg.alias = other.alias;
					cMsg.avatarId = other.avatarId;
				}
				//更新消息已读
				if("0".equals(cursor.getString(10))){
					updateMsgStatus(cursor.getInt(0));
				}
				list.add(cMsg);
			}
			cursor.close();
		}
		Collections.reverse(list);
		return list;
	}

	/**
	 * 获取今天的消息总数
	 * @param buddyID
	 * @param myselfID
	 * @return
	 */
	public int getTodayMsgTotal(int buddyID, int myselfID){
		// Counts messages in either direction whose CreatedOn is at or after local midnight today.
		int total = 0;
		long startTime = getStartTime();
		String sql = "select count(*) from "
				+ TABLENAME
				+ " where (Fuid = ? and Tuid = ? and CreatedOn>=?)"
				+ " or (Fuid = ? and Tuid = ? and CreatedOn>=?)";
		
		String[] selectionArgs = new String[]{
				buddyID + "",
				myselfID + "",
				startTime+"",
				myselfID + "",
				buddyID + "",
				startTime+""
				};

		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			if (cursor.moveToFirst()) {
				total = cursor.getInt(0);
			}
			cursor.close();
		}
		return total;
	}
	
	/**
	 * 获取之前的消息
	 * @param buddyID
	 * @param myselfID
	 * @param offset
	 * @param limitNum
	 * @param initMsgID
	 * @return
	 */
	public List<ChatList> getBeforeAllMsg(int buddyID, int myselfID, int offset, int limitNum, int initMsgID){
		// Loads one page of older history: only MsgId below initMsgID, ascending by CreatedOn,
		// limitNum rows after skipping offset.
		List<ChatList> list = new ArrayList<ChatList>();
		
		String[] selectionArgs = new String[]{
				buddyID + "",
				myselfID + "",
				myselfID + "",
				buddyID + "",
				initMsgID + "",
				limitNum + "",
				offset + ""
				};
		String sql = "select * from "
				+ TABLENAME
				+ " where "
				+ "((Fuid=? and Tuid=?) or (Fuid=? and Tuid=?)) and MsgId<? " 
				+ "order by CreatedOn asc limit ? offset ?";
		//开始查询
		if (db.isOpen()) {
			
			NearChatListEntity other = new NearChatListEntity();
			NearChatListEntity user = new NearChatListEntity();
			//读取对方头像与名字
			String sql_a = "select * from CUser where UserId = ?";
			Cursor cursor_a = db.rawQuery(sql_a, new String[]{buddyID + ""});
			if (cursor_a.moveToFirst()) {
				other.alias = cursor_a.getString(1);
				other.avatarId = cursor_a.getInt(2);
			}
			//读取自己的头像与名字
			Cursor cursor_b = db.rawQuery(sql_a, new String[]{myselfID + ""});
			if (cursor_b.moveToFirst()) {
				user.alias = cursor_b.getString(1);
				user.avatarId = cursor_b.getInt(2);
			}
			cursor_a.close();
			cursor_b.close();
			//读出所有消息
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				ChatList cMsg = new ChatList();
				cMsg.msgId = cursor.getInt(0);
				cMsg.cType = cursor.getInt(1);
				cMsg.mType = cursor.getInt(2);
				cMsg.fUId = cursor.getInt(3);
				cMsg.tUId = cursor.getInt(4);
				if(cMsg.fUId ==myselfID){
					cMsg.isMyself = true;
				}else{
					cMsg.isMyself = false;
				}
				cMsg.msg = cursor.getString(6);
				cMsg.picId = cursor.getInt(7);
				cMsg.vId = cursor.getInt(8);
				long time = cursor.getLong(9);
				cMsg.formatTime = DateUtil.getDateString(time, DateUtil.sdfyyyy_MM_dd_HH_mm);
				if(cMsg.fUId == myselfID){
					cMsg.alias = user.alias;
					cMsg.avatarId = user.avatarId;
				}else{
					cMsg.alias = other.alias;
					cMsg.avatarId = other.avatarId;
				}
				//更新消息已读
				if("0".equals(cursor.getString(10))){
					updateMsgStatus(cursor.getInt(0));
				}
				list.add(cMsg);
			}
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Counts the conversation's messages minus the five that getTodayAllMsg shows. For example, 12
	 * messages give 7 and 3 messages give 0 after clamping.
	 */
	public int getTotalMsg(int buddyID, int myselfID) {
		String[] columns = new String[] { "count(*)" };
		String selection = "(Fuid=? and Tuid=? ) or (Fuid=? and Tuid=? )";

		String[] selectionArgs = new String[] { buddyID + "", myselfID + "",
				myselfID + "", buddyID + "" };

		int totalMsg = 0;
		// 开始查询
		if (db.isOpen()) {
			Cursor cursor = db.query(TABLENAME, columns, selection,
					selectionArgs, null, null, null);
			if (cursor.moveToFirst()) {
				// 前5条已由getTodayAllMsg加载
				totalMsg = cursor.getInt(0)-5;
				if (totalMsg < 0) {
					totalMsg = 0;
				}
			}
			cursor.close();
		}
		return totalMsg;
	}
	

	/**
	 * Ceiling division of the remaining messages: 7 with limitNum 5 gives 7/5 + 1 = 2 pages, and
	 * 10 gives exactly 2. A limitNum of 0 throws ArithmeticException at the modulo.
	 */
	public int getTotalPageForMsg(int buddyID, int myselfID, int limitNum) {

		int totalMsg = getTotalMsg(buddyID, myselfID);
		int totalPage = 0;
		if (totalMsg % limitNum == 0) {
			totalPage = totalMsg / limitNum;
		} else {
			totalPage = totalMsg / limitNum + 1;
		}
		return totalPage;
	}
	
	/**
	 * Sets IsRead to true for the single row with this MsgId.
	 */
	public void updateMsgStatus(int MsgId) {
		String whereClause = MSGID+"=?";
		ContentValues values = new ContentValues();
		values.put(ISREAD, true);
		updateData(TABLENAME, values, whereClause, new String[] { MsgId + "" });
	}
	
	/**
	 * Removes every message between the two users in both directions, ending that conversation in
	 * findAllChat.
	 */
	public void deleteSession(int buddyID, int myselfID){
        String whereClause = "(" + FUID + "=? and " + TUID + "=?) or (" + FUID + "=? and " + TUID + "=?)"; 
        deleteData(TABLENAME, whereClause, new String[] { buddyID + "", myselfID + "",myselfID + "" , buddyID + "" }); 
	}
	
	public void deleteMsg(int msgId){
		String whereClause = MSGID+"=?";
		deleteData(TABLENAME, whereClause, new String[] { msgId + "" });
	}
	
	/**
	 * Local midnight of the current day in epoch seconds, matching the seconds-based CreatedOn
	 * values.
	 */
	public long getStartTime(){
		Calendar todayStart = Calendar.getInstance(); 
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		todayStart.set(Calendar.MILLISECOND, 0);
		return todayStart.getTimeInMillis()/1000;
	}

}
