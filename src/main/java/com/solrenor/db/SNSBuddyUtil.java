/*
 * Keeps a local CUser table of chat users with alias, avatar ID, buddy flag and second-based
 * timestamps. Single lookups return 0 or an empty entity when the database is closed or the user
 * is missing. update stamps rows with the start of today, and checkUpUpdateUserInfo uses the
 * smallest user ID's stamp to decide whether every stored user ID should be refreshed.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solrenor.structure.NearChatListEntity;
import com.solrenor.structure.SC_ChatUsers;
import com.solrenor.structure.UserDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SNSBuddyUtil extends DBUtil {

    public SNSBuddyUtil(Context context) {
        super(context);
    }

    public static final String TABLENAME = "CUser";
    public static final String USERID = "UserId";
    public static final String ALIAS = "Alias";
    public static final String AVATARID = "AvatarId";
    public static final String CREATEON = "CreatedOn";
    public static final String UPDATEON = "UpdatedOn";
    public static final String ISBUDDY = "isBuddy";

    /**
     * UserId is the primary key, so one row per user; both time columns hold seconds since the
     * epoch.
     */
    public static final String SQL_CREATE_CUser = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " ("
            + USERID + " INTEGER PRIMARY KEY,"
            + ALIAS + " VARCHAR(10) NOT NULL,"
            + AVATARID + " INTEGER NOT NULL,"
            + CREATEON + " INTEGER NOT NULL,"
            + UPDATEON + " INTEGER NOT NULL,"
            + ISBUDDY + " TEXT NOT NULL"
            + ");";


    /**
     * 新增用户
     * @param userDetail 对方的详细信息
     */
    public void insert(UserDetail userDetail){
        if (db.isOpen()) {
            // Stores the current time in seconds, the same unit getStartTime returns, so an insert
            // made today is not older than today's start.
            long time = System.currentTimeMillis()/1000;
            ContentValues values = new ContentValues();
            values.put(USERID, userDetail.uid);
            values.put(ALIAS, userDetail.alias);
            values.put(AVATARID, userDetail.avatarId);
            values.put(ISBUDDY, true);
            values.put(CREATEON, time);
            values.put(UPDATEON, time);
            insertData(TABLENAME, "", values);
        }
    }

    /**
     * 通过userID 获取对应地 头像
     * @param userID 用户ID
     * @return 对应的头像ID
     */
    public int findAvatarIDbyUserID(int userID ){
        // Stays 0 when the database is closed or no row matches userID.
        int cAvatarId = 0;
        if (db.isOpen()) {
            String selection = USERID + "=?";
            Cursor query = db.query(TABLENAME, new String[]{AVATARID}, selection, new String[]{userID+""}, null, null, null);
            if (query.moveToFirst()) {
                cAvatarId =  query.getInt(0);
            }
            query.close();
        }
        return cAvatarId;
    }

    public NearChatListEntity findInfoByUserID(int userID){
        // Returned even when no row matches, with its fields left at their defaults.
        NearChatListEntity user = new NearChatListEntity();
        if (db.isOpen()) {
            String selection = USERID + "=?";
            Cursor query = db.query(TABLENAME, new String[]{USERID, ALIAS, AVATARID}, selection, new String[]{userID + ""}, null, null, null);
            if (query.moveToFirst()) {
                user.userId = query.getInt(0);
                user.alias = query.getString(1);
                user.avatarId = query.getInt(2);
            }
            query.close();
        }
        return user;
    }

    /**
     * 检查表里是否 存在这个人
     * @param cuid  customerID
     * @return  存在 返回  true，否则 fasle
     */
    public synchronized boolean isExist( int cuid){
        boolean ret = false;
        // IDs of zero or below are treated as absent without querying.
        if (cuid > 0) {
            if (db.isOpen()) {
                String selection =  USERID + "=?";
                String[] selectionArgs = new String[]{ cuid + ""};
                Cursor query = db.query(TABLENAME, null, selection, selectionArgs, null, null, null);
                if (query.moveToFirst()) {
                    ret = true;
                }
                query.close();
            }
        }
        return ret;
    }

    /**
     * 检查表里是否不存在这些人
     * @param cuserId  customerID
     * @return  返回 本人 未存在 的用户 id
     */
    public List<Integer> isExist(List<Integer> cuserId){
        // Runs one query per ID; a closed database returns an empty list, as if every user
        // existed.
        List<Integer> noExitstUserList = new ArrayList<Integer>();
        if (db.isOpen()) {
            for (int i = 0; i < cuserId.size(); i ++){
                String selection =  USERID + "=?";
                String[] selectionArgs = new String[]{cuserId.get(i) + ""};
                Cursor query = db.query(TABLENAME, null, selection, selectionArgs, null, null, null);
                if (!query.moveToFirst()) {
                    noExitstUserList.add(cuserId.get(i));
                }
                query.close();
            }
        }
        return noExitstUserList;
    }

    public void update(List<SC_ChatUsers.SC_CUser> cuserIdT) {
        // Every row in the batch gets today's local midnight in seconds, not the current time.
        long time = getStartTime();
        for(int i = 0 ; i < cuserIdT.size(); i++){
            SC_ChatUsers.SC_CUser item = cuserIdT.get(i);
            ContentValues values = new ContentValues();
            values.put(ALIAS, item.alias);
            values.put(AVATARID, item.avataId);
            values.put(UPDATEON, time);
            String updateClause = USERID + "=?";
            String[] updateArgs = new String[]{"" + item.uid};
            updateData(TABLENAME, values, updateClause, updateArgs);
        }
    }

    /**
     * 查询表中的所有用户
     * @return 本地查询结果 不为空
     */
    public List<Integer> findAllUserId(){
        List<Integer> data = new ArrayList<Integer>();
        String[] columns = new String[]{USERID};
        // Has no isOpen check of its own; inside this code it is called only under
        // checkUpUpdateUserInfo's check.
        Cursor query = db.query(TABLENAME,columns,null,null,null,null,null);
        while (query.moveToNext()){
            data.add(query.getInt(0));
        }
        query.close();
        return data;
    }

    /**
     * 本地更新数据检查
     * @return  空列表为不需要更新
     */
    public List<Integer> checkUpUpdateUserInfo(){
        List<Integer> userIds = new ArrayList<Integer>();
        if(db.isOpen()){
            // Reads UpdatedOn from only the row with the smallest UserId, using it as the stamp
            // for the whole table.
            String raw = "select "+ UPDATEON +" from "+ TABLENAME +" where "+ USERID +" = (select min("+ USERID +") from "+ TABLENAME +")";
            Cursor cursor = db.rawQuery(raw,null);
            if(cursor.moveToFirst()){
                long updateTime = cursor.getLong(0);
                // A row updated yesterday holds yesterday's midnight or later time, which is below
                // today's midnight, so all IDs are returned; after an update today the values are
                // equal and the list stays empty.
                if(updateTime < getStartTime()){
                    userIds = findAllUserId();
                }
            }
            cursor.close();
        }
        return userIds;
    }

    /**
     * Local midnight of the current day in whole seconds, built by zeroing hour, minute, second
     * and millisecond on the current calendar.
     */
    public long getStartTime() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis()/1000;
    }

}
