package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;

import com.solrenor.structure.HLine;
import com.solrenor.structure.InfoList;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Data access for the InfosCenter table, where IsTop = 1 marks the pinned headline and the rest
 * are ordinary infos.
 */
public class InfosCenterUtil extends DBUtil {

	public static final String TABLENAME = "InfosCenter";
	public static final String INFOID = "InfoId";
	public static final String ICONID = "IconId";
	public static final String TITLE = "Title";
	public static final String SHORTDESC = "ShortDesc";
	public static final String EXPIREON = "ExpireOn";
	public static final String ISTOP = "IsTop";
	public static final String ISREAD = "IsRead";
	public static final String PICHEIGHT = "PicHeight";
	public static final String PUBLISHEDDATE = "PublishedDate";
	public static final String VNO = "VNo";

	/**
	 * 信息中心表 IsTop 0不置顶 1置顶
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME + " ("
			+ INFOID + "  INTEGER PRIMARY KEY NOT NULL,"
			+ ICONID + " INTEGER  NOT NULL,"
			+ TITLE + " VARCHAR(20) NOT NULL,"
			+ SHORTDESC + " VARCHAR(50) NOT NULL,"
			+ EXPIREON + " VARCHAR(20) NOT NULL,"
			+ PUBLISHEDDATE + " VARCHAR(20) NOT NULL,"
			+ ISTOP + " INTEGER  NOT NULL,"
			+ ISREAD + " INTEGER  NOT NULL DEFAULT 0,"
			+ PICHEIGHT + " INTEGER  NOT NULL DEFAULT 0,"
			+ VNO + " FLOAT  NOT NULL DEFAULT 0"
			+ ");";

	public InfosCenterUtil(Context context) {
		super(context);
	}

	/**
	 * Null input is ignored. IsRead is always written explicitly as 0 or 1 rather than left to the
	 * column default.
	 */
	public void insert(InfoList msg) {
		if (null != msg) {
			ContentValues cv = new ContentValues();
			cv.put(INFOID, msg.infoId);
			cv.put(TITLE, msg.title);
			cv.put(SHORTDESC, msg.shortDesc);
			cv.put(ICONID, msg.iconId);
			cv.put(EXPIREON, msg.expireOn);
			cv.put(ISTOP, msg.isTop);
			cv.put(PICHEIGHT, msg.picHeight);
			cv.put(PUBLISHEDDATE, msg.publishedDate);
			cv.put(VNO, msg.vNo);

			if (msg.isRead) {
				cv.put(ISREAD, 1);
			}else{
				cv.put(ISREAD, 0);
			}

			insertData(TABLENAME, null, cv);
		}
	}

	/**
	 * Rewrites every column of the row with this InfoId. The id is written back unchanged, and
	 * when no row matches nothing is inserted.
	 */
	public void update(InfoList msg) {
		if (null != msg) {
			ContentValues cv = new ContentValues();
			cv.put(INFOID, msg.infoId);
			cv.put(TITLE, msg.title);
			cv.put(SHORTDESC, msg.shortDesc);
			cv.put(ICONID, msg.iconId);
			cv.put(EXPIREON, msg.expireOn);
			cv.put(ISTOP, msg.isTop);
			cv.put(PICHEIGHT, msg.picHeight);
			cv.put(PUBLISHEDDATE, msg.publishedDate);
			cv.put(VNO, msg.vNo);
			if (msg.isRead) {
				cv.put(ISREAD, 1);
			}else{
				cv.put(ISREAD, 0);
			}

			String where = INFOID+"=? ";
			String[] params = new String[] { msg.infoId + "" };
			updateData(TABLENAME, cv, where, params);
		}
	}

	/**
	 * 根据infoid删除
	 * 
	 * @param infoId
	 */
	public void deleteById(int infoId) {
		String where = INFOID+"=? ";
		String[] params = new String[] { infoId + "" };
		deleteData(TABLENAME, where, params);
	}

	/**
	 * Only unpinned rows (IsTop = 0) are removed; pinned headlines survive.
	 */
	public void deleteAll() {
		String where = ISTOP+"=? ";
		String[] params = new String[] { "0" };
		deleteData(TABLENAME, where, params);
	}
	
	/**
	 * 根据有效期删除公告
	 */
	public void delete() {
		String[] columns = new String[] { INFOID, EXPIREON };
		List<Map<String, String>> list = queryData(
				TABLENAME, columns, null, null, null, null, null);

		if (list != null && list.size() > 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				Map<String, String> map = list.get(i);
				int infoId = stringToInteger(map.get(INFOID));
				String expireOn = map.get(EXPIREON);

				boolean expired = isExpired(expireOn);
				if (expired) {
					String where = INFOID+"=? ";
					String[] params = new String[] { infoId + "" };
					deleteData(TABLENAME, where, params);
				}
			}
		}
	}

	/**
	 * 将所有hline都改为无效状态
	 */
	public void updateHLineStatus() {
		String where = ISTOP+"=? ";
		String[] params = new String[] { "1" };

		ContentValues cv = new ContentValues();
		// The boolean is written to an INTEGER column and relies on SQLite storing it as 0 or 1,
		// because every reader compares IsTop and IsRead with the string "1".
		cv.put(ISTOP, false);
		updateData(TABLENAME, cv, where, params);
	}

	/**
	 * 将公告变成topic
	 * 
	 * @param infoId
	 */
	public void updateInfoStatus(int infoId) {
		String where = INFOID+"=? ";
		String[] params = new String[] { infoId + "" };

		ContentValues cv = new ContentValues();
		cv.put(ISTOP, true);
		updateData(TABLENAME, cv, where, params);
	}

	/**
	 * 将消息改为已读
	 * 
	 * @param msgId
	 */
	public void updateReadStatus(int msgId) {
		String where = INFOID+"=? ";
		ContentValues cv = new ContentValues();
		cv.put(ISREAD, true);

		String[] params = new String[] { msgId + "" };
		updateData(TABLENAME, cv, where, params);
	}

	/**
	 * 获取所有非置顶的infos
	 * 
	 * @return
	 */
	public List<InfoList> findAllMsg() {
		String where = ISTOP+"=? ";
		String[] params = new String[] { "0" };

		List<InfoList> pushmsglist = new ArrayList<InfoList>();
		String orderby = INFOID+" desc";
		String[] columns = new String[] { INFOID, TITLE, SHORTDESC, ICONID,
				EXPIREON, ISTOP, ISREAD, PICHEIGHT, PUBLISHEDDATE, VNO };

		List<Map<String, String>> list = queryData(
				TABLENAME, columns, where, params, null, null, orderby);
		if (list != null && list.size() > 0) {
			int size = list.size();

			for (int i = 0; i < size; i++) {
				InfoList msg = new InfoList();
				Map<String, String> map = list.get(i);
				msg.infoId = stringToInteger(map.get(INFOID));
				msg.iconId = stringToInteger(map.get(ICONID));
				msg.shortDesc = map.get(SHORTDESC);
				msg.title = map.get(TITLE);
				msg.expireOn = map.get(EXPIREON);
				msg.publishedDate = map.get(PUBLISHEDDATE);
				msg.picHeight = stringToInteger(map.get(PICHEIGHT));
				// VNo is NOT NULL DEFAULT 0, so a value is always present to parse. A null here
				// would make Float.valueOf throw.
				msg.vNo = Float.valueOf(map.get(VNO));
				
				
				// IsRead and IsTop are NOT NULL, so equals() always has a value to compare.
				if (map.get(ISREAD).equals("1")) {
					msg.isRead = true;
				} else {
					msg.isRead = false;
				}
				if (map.get(ISTOP).equals("1")) {
					msg.isTop = true;
				} else {
					msg.isTop = false;
				}

				pushmsglist.add(msg);
			}
		}
		return pushmsglist;
	}

	/**
	 * 寻找消息
	 * 
	 * @param infoId
	 * @return
	 */
	public InfoList findMsg(int infoId) {
		String where = INFOID+"=? ";
		String[] params = new String[] { infoId + "" };
		InfoList msg = null;
		String[] columns = new String[] { INFOID, TITLE, SHORTDESC, ICONID,
				EXPIREON, ISTOP, ISREAD, PICHEIGHT, PUBLISHEDDATE, VNO };
		List<Map<String, String>> list = queryData(
				TABLENAME, columns, where, params, null, null, null);

		// InfoId is the primary key, so at most one row matches.
		if (list != null && list.size() > 0) {
			msg = new InfoList();
			msg.infoId = stringToInteger(list.get(0).get(INFOID));
			msg.iconId = stringToInteger(list.get(0).get(ICONID));
			msg.shortDesc = list.get(0).get(SHORTDESC);
			msg.title = list.get(0).get(TITLE);
			msg.expireOn = list.get(0).get(EXPIREON);
			msg.publishedDate = list.get(0).get(PUBLISHEDDATE);
			msg.picHeight = stringToInteger(list.get(0).get(PICHEIGHT));
			msg.vNo = Float.valueOf(list.get(0).get(VNO));
			
			if (list.get(0).get(ISREAD).equals("1")) {
				msg.isRead = true;
			} else {
				msg.isRead = false;
			}
			if (list.get(0).get(ISTOP).equals("1")) {
				msg.isTop = true;
			} else {
				msg.isTop = false;
			}
		}
		return msg;
	}

	/**
	 * Returns the pinned row with the highest InfoId, or null when none is pinned.
	 */
	public HLine findHLine() {
		String orderby = INFOID+" desc"; 
		HLine msg = null;
		String where = ISTOP+"=? ";

		String[] params = new String[] { "1" };
		String[] columns = new String[] { INFOID, TITLE, SHORTDESC, ICONID,
				EXPIREON, ISTOP, ISREAD, PICHEIGHT, PUBLISHEDDATE, VNO };
		List<Map<String, String>> list = queryData(
				TABLENAME, columns, where, params, null, null, orderby);

		if (list != null && list.size() > 0) {
			msg = new HLine();
			// 取最新的一条置顶公告
			Map<String, String> map = list.get(0);
			msg.infoId = stringToInteger(map.get(INFOID));
			msg.picId = stringToInteger(map.get(ICONID));
			msg.shortDesc = map.get(SHORTDESC);
			msg.title = map.get(TITLE);
			msg.ivHeight = stringToInteger(map.get(PICHEIGHT));
			msg.expireOn = map.get(EXPIREON);
			msg.publishedDate = map.get(PUBLISHEDDATE);
			msg.vNo = Float.valueOf(map.get(VNO));
			
			if (map.get(ISREAD).equals("1")) {
				msg.isRead = true;
			} else {
				msg.isRead = false;
			}
			// The where clause already restricts rows to IsTop = 1, so the flag is set directly.
			msg.isTop = true;
		}
		return msg;
	}

	/**
	 * 判断消息是否存在
	 * 
	 * @param infoId
	 * @return
	 */
	public boolean isExist(int infoId) {
		boolean exist_flag = false;
		String[] columns = new String[] { INFOID };
		String where = INFOID+"=? ";
		String params[] = new String[] { infoId + "" };
		List<Map<String, String>> list = queryData(
				TABLENAME, columns, where, params, null, null, null);
		if (list != null && list.size() > 0) {
			exist_flag = true;
		}
		return exist_flag;
	}

	/**
	 * 获取消息为未读的数量
	 * 
	 * @return
	 */
	public int getNoReadCount() {
		int msgCount = 0;
		String[] columns = new String[] { INFOID };
		String where = ISREAD+"=? ";
		String[] params = new String[] { "0" };

		List<Map<String, String>> list = queryData(
				TABLENAME, columns, where, params, null, null, null);
		if (list != null && list.size() > 0) {
			msgCount = list.size();
		}
		return msgCount;
	}

	public int getInfosCount() {
		int msgCount = 0;
		String[] columns = new String[] { INFOID };
		List<Map<String, String>> list = queryData(
				TABLENAME, columns, null, null, null, null, null);
		if (list != null && list.size() > 0) {
			msgCount = list.size();
		}
		return msgCount;
	}
	
	/** 判断过期时间是否小于当前时间 */
	public boolean isExpired(String date) {
		boolean expired = false;
		if (StringUtil.isNotNull(date)) {
			// Slashes become dashes so dates written with either separator reach the same parser.
			date = date.replace("/", "-");
			try {
				Date expDate = DateUtil.sdfyyyy_MM_dd.parse(date);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(expDate);
				// Milliseconds are divided by 1000 so both sides are compared in seconds.
				long endDate = calendar.getTimeInMillis() / 1000;
				long crrendtDate = DateUtil.getTodaySecond();
				if (endDate < crrendtDate) {
					expired = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return expired;
	}
}
