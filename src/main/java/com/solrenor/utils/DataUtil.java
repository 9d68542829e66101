/*
 * Wraps the app's server requests and turns their JSON replies into typed objects with one shared
 * Gson instance. Most replies arrive in a JasonResult envelope: the body is parsed, its Data field
 * is unzipped or AES-decrypted when the envelope's flags say so, set to an empty string when
 * absent, and then parsed again into the type the caller asked for. Synchronous methods block the
 * calling thread and return that object. The void post and get methods instead start a
 * WorkerThread, which runs the request in the background and reports through OnLoadFinishListener
 * with an IF_ID label. A reply with Code 1 and a Message also has that message posted to
 * MyApplication.handler.
 */
package com.solrenor.utils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.solrenor.MyApplication;
import com.solrenor.structure.AChatLists;
import com.solrenor.structure.AS_P_StageForHole;
import com.solrenor.structure.AS_StageForHole;
import com.solrenor.structure.AS_StageForPar;
import com.solrenor.structure.AccHistoryLists;
import com.solrenor.structure.AcceptedTeamMbr;
import com.solrenor.structure.ActDetail;
import com.solrenor.structure.ActGrpDetail;
import com.solrenor.structure.AdLists;
import com.solrenor.structure.AlbumPic;
import com.solrenor.structure.AliasInfo;
import com.solrenor.structure.AppointDetail;
import com.solrenor.structure.AppointLists;
import com.solrenor.structure.BaseCourseDetail;
import com.solrenor.structure.CDetail;
import com.solrenor.structure.ChangeCardState;
import com.solrenor.structure.ChatLists;
import com.solrenor.structure.CheckIfMyTeam;
import com.solrenor.structure.CheckInLists;
import com.solrenor.structure.CoachDetail;
import com.solrenor.structure.CoachLists;
import com.solrenor.structure.CourseCommentLists;
import com.solrenor.structure.CourseCourtLists;
import com.solrenor.structure.CourseFacilityLists;
import com.solrenor.structure.CourseFairwayList;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.CourseLists;
import com.solrenor.structure.CourseMbrShipCardLists;
import com.solrenor.structure.CourseOverview;
import com.solrenor.structure.CoursePrcItemLists;
import com.solrenor.structure.DC_ActApply;
import com.solrenor.structure.DC_ActFW;
import com.solrenor.structure.DC_ActGroup;
import com.solrenor.structure.DC_ApplyMatch;
import com.solrenor.structure.DC_ApplyerInfo;
import com.solrenor.structure.DC_AppointRating;
import com.solrenor.structure.DC_Appointment;
import com.solrenor.structure.DC_ApproveJoinedInfo;
import com.solrenor.structure.DC_ApproveTeamToJoin;
import com.solrenor.structure.DC_Buddies;
import com.solrenor.structure.DC_Buddy;
import com.solrenor.structure.DC_ChatUsers;
import com.solrenor.structure.DC_ChkCP;
import com.solrenor.structure.DC_ET2Match;
import com.solrenor.structure.DC_ET_MStage;
import com.solrenor.structure.DC_Feedback;
import com.solrenor.structure.DC_GPS;
import com.solrenor.structure.DC_InviteUsersJoinActGrp;
import com.solrenor.structure.DC_InviteUsersJoinAppoint;
import com.solrenor.structure.DC_InviteUsersJoinTeam;
import com.solrenor.structure.DC_MStageRDesc;
import com.solrenor.structure.DC_Match;
import com.solrenor.structure.DC_Order;
import com.solrenor.structure.DC_SCActInf;
import com.solrenor.structure.DC_SCMatchGroupInf;
import com.solrenor.structure.DC_SCSyncAllInf;
import com.solrenor.structure.DC_ScoreCard;
import com.solrenor.structure.DC_ScorerInfo;
import com.solrenor.structure.DC_TM_STMatrix;
import com.solrenor.structure.DC_TM_STMatrix_Member;
import com.solrenor.structure.DC_TM_StateNorminate;
import com.solrenor.structure.DC_TPostOrder;
import com.solrenor.structure.DC_Team;
import com.solrenor.structure.DC_TeamActivity;
import com.solrenor.structure.DC_TeamAprOrDnInfo;
import com.solrenor.structure.DC_TeamPost;
import com.solrenor.structure.DC_TelTrade;
import com.solrenor.structure.DC_UserResetPwd;
import com.solrenor.structure.DC_Withdraw;
import com.solrenor.structure.DriverangeDetail;
import com.solrenor.structure.DriverangeLists;
import com.solrenor.structure.ErrorInfo;
import com.solrenor.structure.FriendLists;
import com.solrenor.structure.GPSList;
import com.solrenor.structure.GPSLists;
import com.solrenor.structure.InfoCenterDetail;
import com.solrenor.structure.InfoLists;
import com.solrenor.structure.JTeam;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.JoinedAptLists;
import com.solrenor.structure.JpushExtra;
import com.solrenor.structure.JpushObject;
import com.solrenor.structure.KnowledgeDetail;
import com.solrenor.structure.KnowledgeLists;
import com.solrenor.structure.LoginInfo;
import com.solrenor.structure.MatchDetail;
import com.solrenor.structure.MatchDetail2;
import com.solrenor.structure.MatchLists;
import com.solrenor.structure.MatchStageDetail;
import com.solrenor.structure.MatchStageLists;
import com.solrenor.structure.MatchTeamDetail;
import com.solrenor.structure.MatchTeamLists;
import com.solrenor.structure.MyFinanceAcc;
import com.solrenor.structure.MyMatchLists;
import com.solrenor.structure.MyTeamHP;
import com.solrenor.structure.NewsDetail;
import com.solrenor.structure.NewsLists;
import com.solrenor.structure.OrderLists;
import com.solrenor.structure.PasswordInfo;
import com.solrenor.structure.PayOrderResult;
import com.solrenor.structure.Picture;
import com.solrenor.structure.PlayerAllGames;
import com.solrenor.structure.PostList;
import com.solrenor.structure.QuitTeam;
import com.solrenor.structure.RankList;
import com.solrenor.structure.ReadyGoDetail;
import com.solrenor.structure.RechargeResult;
import com.solrenor.structure.RegisterInfo;
import com.solrenor.structure.ResourceDetail;
import com.solrenor.structure.ResourceLists;
import com.solrenor.structure.SAG_ForLobby;
import com.solrenor.structure.SAG_ForScorer;
import com.solrenor.structure.SCLists;
import com.solrenor.structure.SC_ChatUsers;
import com.solrenor.structure.SC_ChkCP;
import com.solrenor.structure.SC_MStageRDesc;
import com.solrenor.structure.SC_Match;
import com.solrenor.structure.SC_SCActInf;
import com.solrenor.structure.SC_SCMatchGroupInf;
import com.solrenor.structure.SC_SCSyncAllInf;
import com.solrenor.structure.SC_STMatrixGrp;
import com.solrenor.structure.SC_TM_STMatrix;
import com.solrenor.structure.SGMatchLists;
import com.solrenor.structure.SMatchRanking;
import com.solrenor.structure.SearchResult;
import com.solrenor.structure.SignInfo;
import com.solrenor.structure.SndhandCardDetail;
import com.solrenor.structure.SndhandCardLists;
import com.solrenor.structure.TeamActivityLists;
import com.solrenor.structure.TeamDetail;
import com.solrenor.structure.TeamLists;
import com.solrenor.structure.TeamMatchLiveCommentLists;
import com.solrenor.structure.TransferResult;
import com.solrenor.structure.UnSyncCount;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.structure.UserDetail;
import com.solrenor.structure.UserLists;
import com.solrenor.structure.Validmin;
import com.solrenor.structure.VerInfo;
import com.solrenor.structure.WAMember;
import com.solrenor.structure.Weather;
import com.solrenor.structure.WeatherLists;
import com.solrenor.structure.WorkshopDetail;
import com.solrenor.structure.WorkshopLists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one Gson and one optional listener per instance. Every request method is an instance
 * method, so callers create a DataUtil and then either read return values or supply a listener for
 * the asynchronous calls.
 */
public class DataUtil {
	/**
	 * Built with no options, so Gson keeps its defaults and matches JSON keys to the exact Java
	 * field names, such as Code, Data, Crypted and IsZipped on JasonResult.
	 */
	private GsonBuilder mGsonBuilder = new GsonBuilder();
	/**
	 * Public so callers can parse other JSON with the same configuration; every typed getter below
	 * parses through this one instance.
	 */
	public Gson mGson = mGsonBuilder.create();
	/**
	 * Called by sendResult at the end of every WorkerThread run. It is invoked with no null check,
	 * so any asynchronous method needs an instance built with the listener constructor, or a value
	 * assigned here before the call.
	 */
	public OnLoadFinishListener mOnLoadFinishListener;

	/**
	 * Leaves the listener unset, which fits the synchronous methods whose results come back as
	 * return values.
	 */
	public DataUtil() {
		super();
	}

	/**
	 * The listener given here receives the results of all asynchronous calls started from this
	 * instance.
	 */
	public DataUtil(OnLoadFinishListener onLoadFinishListener) {
		this.mOnLoadFinishListener = onLoadFinishListener;
	}

	/* 接口异步交互实现 */

	public final static String IF_ID_COMMON_MARKER = "9000";

	/* 用户登录 */
	public final static String IF_ID_USER_LOGIN = "9001";

	/* 用户注册 */
	public final static String IF_ID_USER_REGISTER = "9002";

	/* 用户信息更新 */
	public final static String IF_ID_USER_UPDATE = "9003";

	/* 修改密码 */
	public final static String IF_ID_MODIFY_PSW = "9004";

	/* 电话交易 */
	public final static String IF_ID_PCALL = "9005";

	/* 上传成绩 */
	public final static String IF_ID_UPLOAD_SCORE = "9006";

	/* 上传头像 */
	public final static String IF_ID_UPLOAD_AVATAR = "9007";

	/* 消息发送 */
	public final static String IF_ID_FEEDBACK = "9008";

	/* 信息错误修正 */
	public final static String IF_ID_INFOCORRECT = "9009";

	/* 务实签到 */
	public final static String IF_ID_CHECKIN = "9010";

	/* 全打卡 */
	public final static String IF_ID_ALL_CHECKINS = "9011";

	/* 单球场打卡记录 */
	public final static String IF_ID_USER_CHECKINS = "9012";

	/* 发起约场 */
	public final static String IF_ID_SEND_ENGAGE = "10000";

	/* 约场列表 */
	public final static String IF_ID_GETREQUEST = "10001";

	/* 申请约场 */
	public final static String IF_ID_APPLYAPT = "10002";

	/* 同意或拒绝 */
	public final static String IF_ID_ACCPET_OR_DENIED_APT = "10003";

	/* 审批 */
	public final static String IF_ID_APPROVE = "10004";

	/* 评价 */
	public final static String IF_ID_RATING = "10005";

	/* 约场邀请 */
	public final static String IF_ID_INVITE = "10006";

	/* 隐身模式 */
	public final static String IF_ID_DEFRIEND = "10007";

	/* 删除好友 */
	public final static String IF_ID_DELFRIEND = "10008";

	/* 删除约场 */
	public final static String IF_ID_DELETEAPT = "10009";

	/* 黑名单 */
	public final static String IF_ID_CANCELBLACKU = "10010";

	/* 上传经纬 */
	public final static String IF_ID_UPLOAD_LOC = "10011";

	/* 取消申请 */
	public final static String IF_ID_CANCEL_JOIN = "10012";

	/* 删除相册 */
	public final static String IF_ID_DEL_ALBUM = "10013";

	/* 上传cToken */
	public final static String IF_ID_UPLOAD_CTOKEN = "10014";

	/* 创建球队 */
	public final static String IF_ID_CREATE_TEAM = "10015";

	/* 创建活动 */
	public final static String IF_ID_CREATE_ACTIVITY = "10016";

	/* 取消活动申请 */
	public final static String IF_ID_CANCEL_ACTIVITY = "10017";

	/* 申请加入球队 */
	public final static String IF_ID_APPLY_JOIN_TEAM = "10018";

	/* 创建活动组 */
	public final static String IF_ID_CREATE_ACT_GROUP = "10019";

	/* 活动组人员审批 */
	public final static String IF_ID_ACTGRP_APPROVE = "10020";

	/* 活动组人员同意或拒绝 */
	public final static String IF_ID_ACTGRP_AORDENY = "10021";

	/* 受邀加入球队 */
	public final static String IF_ID_TEAM_APPROVE = "10022";

	/* 邀请加入活动组 */
	public final static String IF_ID_GROUP_INVITE_MEMBER = "10023";

	/* 球队间邀请 */
	public final static String IF_ID_TEAM_INVITE = "10024";

	/* 球队公告/活动焦点上下移动 */
	public final static String IF_ID_MOVE_NOTICE = "10025";

	/* 创建/编辑通知 */
	public final static String IF_ID_CREATE_NOTICE = "10026";

	/* 受邀请同意或拒绝 */
	public final static String IF_ID_POST_AORDENY = "10027";

	/* 编辑球队信息 */
	public final static String IF_ID_POST_UPDATE_TEAM_INFO = "10028";

	/* 编辑活动信息 */
	public final static String IF_ID_POST_UPDATE_ACTIVITY = "10029";

	/* 活动更新洞口信息 */
	public final static String IF_ID_POST_UPDATE_FAIRWAY = "10030";

	/* 申请加入/退出活动 */
	public final static String IF_ID_POST_APPLY_OR_QUIT_ACTIVITY = "10031";

	/* 创建活动组 */
	public final static String IF_ID_POST_CREATE_ACTIVITY_GROUP = "10032";

	/* 球队赛事成绩登记 */
	public final static String IF_ID_POST_SUBMIT_ACTIVITY_SC = "10034";

	/* 申请参加赛事 */
	public final static String IF_ID_POST_APPLY_TEAM_MATCH = "10035";

	/* 报名参赛 */
	public final static String IF_ID_POST_ENROLL_TEAM_MATCH = "10036";

	/* 赛事创建或更新 */
	public final static String IF_ID_POST_EDIT_MATCH = "10037";

	/* 审核球队 */
	public final static String IF_ID_POST_APPROVE_TEAM = "10038";

	/* 球队赛事 阶段创建或者更新 */
	public final static String IF_ID_POST_ADD_OR_EDIT_STAGE = "10039";

	/* 团队赛事 创建或编辑阶段出球对阵表 */
	public final static String IF_ID_POST_ADD_OR_EDIT_STAGE_MATRIX = "10040";

	/* 团队赛事 编辑阶段出球对阵表相关组的赛前球员列表 */
	public final static String IF_ID_POST_ADD_OR_EDIT_STAGE_MATRIXGRP = "10041";

	/* 提交阶段出球对阵表的球员成绩 */
	public final static String IF_ID_POST_SUBMIT_STAGE_MATRIX_MEMBER = "10042";

	/* 团队赛事提交成绩 */
	public final static String IF_ID_POST_SUBMIT_TEAM_STAGE_SC = "10043";

	/* 团队赛事提交评论 */
	public final static String IF_ID_POST_SUBMIT_TEAM_MATCH_LIVE_COMMENT = "10044";

	/* 场地订单提交 */
	public final static String IF_ID_POST_ORDER = "10045";

	/**
	 * Receives the parsed reply of an asynchronous request. jr is null when the request failed or
	 * the body was not a JSON object; otherwise its Data is never null. interfaceID is the IF_ID
	 * constant the starting method chose, and some IDs are shared: IF_ID_COMMON_MARKER covers the
	 * stage comment, scorer and withdraw posts, IF_ID_USER_UPDATE covers both user and card-state
	 * updates, and IF_ID_POST_UPDATE_FAIRWAY covers both fairway posts.
	 */
	public interface OnLoadFinishListener {
		public void OnLoadFinish(String interfaceID, JasonResult jr);
	}

	/**
	 * Runs one request per execute call. The String array must hold four entries in this order:
	 * interface ID, URL, JSON body (null for GET) and method name. AsyncTask runs doInBackground
	 * off the main thread, so the listener is called there too. The Long result is always null.
	 */
	public class WorkerThread extends AsyncTask<String, Integer, Long> {
		/**
		 * Request parameters handed to JSONUtil: together with the body on the POST and PUT paths,
		 * and on their own on the GET path.
		 */
		private Bundle bundle;

		public WorkerThread(Bundle bundle) {
			this.bundle = bundle;
		}

		@Override
		protected Long doInBackground(String... params) {
			// Stays null when the method name is null or is not POST, PUT or GET. That still leads
			// to a callback, with a null JasonResult.
			String result = null;

			if (params[3] != null)
				if ("POST".equals(params[3])) {
					result = JSONUtil.getInstance().postToServer(params[1],
							bundle, params[2]);
				} else if ("PUT".equals(params[3])) {
					result = JSONUtil.getInstance().putToServer(params[1],
							bundle, params[2]);
				} else if ("GET".equals(params[3])) {
					// GET ignores params[2] and uses the same header-based request as the
					// synchronous getters.
					result = getResultFromServerByHeader(params[1], bundle);
				}
			// Parsing and the listener call both happen here on the background thread, after the
			// request has finished.
			sendResult(params[0], result);
			return null;
		}
	}

	private void sendResult(String interfaceID, String result) {

		// Unwraps the reply the way getJasonResult does, but without the zip step of
		// getBaseResult. A null or unparseable reply is not replaced with an empty object, so the
		// listener then receives null.
		JasonResult jr = (JasonResult) getData(result, JasonResult.class);
		// Decryption is skipped when Data is empty. A decrypt failure is only printed, which
		// leaves the encrypted text in Data.
		if (jr != null && jr.Crypted) {

			if (StringUtil.isNotNull(jr.Data)) {
				AESEncryptor mAESEncryptor = new AESEncryptor();
				try {
					jr.Data = mAESEncryptor.decrypt(jr.Data,
							"YOUR_AES_KEY");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		// Setting Data to an empty string lets listeners pass it straight to Gson, which returns
		// null for empty input instead of throwing.
		if (jr != null) {
			if (jr.Data == null) {
				jr.Data = "";
			}
		}

		if (jr != null) {
			// A Code of 1 with a non-empty Message forwards that text to the application handler
			// as a Message with what = 1; Message.obtain takes the Message object from Android's
			// pool.
			if (jr.Code == 1) {
				if (StringUtil.isNotNull(jr.Message)) {
					Message msg = Message.obtain();
					msg.obj = jr.Message;
					msg.what = 1;
					MyApplication.handler.sendMessage(msg);
				}
			}
		}
		// Reached on every path, including when jr is null.
		this.mOnLoadFinishListener.OnLoadFinish(interfaceID, jr);

	}

	/**
	 * Returns null for a null or empty string, for text that is not a JSON object, and for JSON
	 * that Gson cannot map to cls. Errors are printed, not thrown.
	 */
	public Object getData(String dataString, Class<?> cls) {
		if (StringUtil.isNotNull(dataString)) {
			try {
				// Parsing into a JSONObject first rejects top-level arrays and non-JSON text
				// before Gson runs. The object is then written back to a string for Gson to read.
				JSONObject job = new JSONObject(dataString);
				return mGson.fromJson(job.toString(), cls);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Serializes with the shared Gson; the asynchronous post methods use this to build params[2].
	 */
	public String getJson(Object o) {
		return mGson.toJson(o);
	}

	/**
	 * Blocking GET through JSONUtil.getJSON that returns the decrypted JasonResult envelope. It
	 * does not check IsZipped, unlike getBaseResult. The many typed getters that follow take its
	 * Data and parse it into their own type.
	 */
	public JasonResult getJasonResult(String uri, Bundle params) {

		// Starts as an empty object, so a failed request still gives Gson something to parse.
		JSONObject jso = new JSONObject();
		try {
			jso = JSONUtil.getInstance().getJSON(uri, params);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a failed request this parses "{}", which gives a JasonResult whose fields keep
		// their Java default values.
		JasonResult jasonResult = mGson.fromJson(jso.toString(),
				JasonResult.class);

		// Decryption errors are printed, and the undecrypted Data is kept.
		if (jasonResult.Crypted) {
			AESEncryptor mAESEncryptor = new AESEncryptor();
			try {
				jasonResult.Data = mAESEncryptor.decrypt(jasonResult.Data,
						"YOUR_AES_KEY");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Data becomes an empty string when absent, so the callers' fromJson calls return null
		// instead of failing.
		if (jasonResult != null) {
			if (jasonResult.Data == null) {
				jasonResult.Data = "";
			}
		}
		// Same Code 1 message forwarding as in sendResult, done here on the caller's thread.
		if (jasonResult != null) {
			if (jasonResult.Code == 1) {
				if (StringUtil.isNotNull(jasonResult.Message)) {
					Message msg = Message.obtain();
					msg.obj = jasonResult.Message;
					msg.what = 1;
					MyApplication.handler.sendMessage(msg);
				}
			}
		}

		return jasonResult;
	}

	/**
	 * Like most getters below, it returns null when Data is empty, because Gson maps empty input
	 * to null.
	 */
	public SearchResult getSearchResult(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, SearchResult.class);
	}

	/**
	 * Unlike the other getters, it always returns an object: a missing or empty Data gives a
	 * GPSLists with an empty list.
	 */
	public GPSLists getGPSResult(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		List<GPSList> gList = new ArrayList<GPSList>();

		// Data holds a JSON array here, so it is read as GPSList[] and copied item by item into
		// the ArrayList.
		GPSList[] arrayGpsLists = mGson.fromJson(jaString, GPSList[].class);

		if (arrayGpsLists != null)
			for (GPSList gpsList : arrayGpsLists) {
				gList.add(gpsList);
			}
		GPSLists gpsLists = new GPSLists();
		gpsLists.lists = gList;
		return gpsLists;
	}

	/**
	 * Each getter from here through getCourseCommentList takes two steps: a blocking
	 * getJasonResult call, then Gson parsing of Data into the named type.
	 */
	public CourseOverview getCourseOverview(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, CourseOverview.class);
	}

	public BaseCourseDetail getCourseDetail(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, BaseCourseDetail.class);
	}

	/**
	 * Same request path and target type as getCourseDetail; only the uri the caller passes can
	 * differ.
	 */
	public BaseCourseDetail getCourseDetailNS(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, BaseCourseDetail.class);
	}

	public CoursePrcItemLists getCoursePrcItemLists(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, CoursePrcItemLists.class);
	}

	public CourseCourtLists getCourseCourtLists(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, CourseCourtLists.class);
	}

	public CourseFairwayLists getCourseFairwayLists(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, CourseFairwayLists.class);
	}

	public CourseFairwayList getCourseFairwayList(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, CourseFairwayList.class);
	}

	public CourseFacilityLists getCourseFacilityLists(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, CourseFacilityLists.class);
	}

	/**
	 * Same getJasonResult-then-parse pattern, with membership card lists as the target type.
	 */
	public CourseMbrShipCardLists getCourseMbrShipCardLists(String uri,
			Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, CourseMbrShipCardLists.class);
	}

	public CourseCommentLists getCourseCommentList(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, CourseCommentLists.class);
	}

	/**
	 * Reads a weather reply that has no JasonResult envelope: the raw body is parsed directly into
	 * Weather.
	 */
	public Weather getWeather(String url) {
		String result = null;
		try {
			// Uses a new DefaultHttpClient for each call. Any exception, including a Gson parse
			// error, ends in a null return.
			result = JSONUtil.getInstance().commonGetRequest(url,
					new DefaultHttpClient());
			if (StringUtil.isNotNull(result)) {
				return mGson.fromJson(result, Weather.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses the whole getJSON reply, not its Data field, into WeatherLists. No decryption or Code
	 * handling happens.
	 */
	public WeatherLists getWeatherLists(String uri, Bundle params) {
		String jaString = null;
		try {
			jaString = JSONUtil.getInstance().getJSON(uri, params).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If getJSON threw, jaString is null, and Gson returns null for null input.
		return mGson.fromJson(jaString, WeatherLists.class);
	}

	/**
	 * Returns the raw response body, or null when JSONUtil throws. obj is passed to postRequest as
	 * the payload.
	 */
	public String postDataToServer(String uri, Bundle params, Object obj) {
		String result = null;
		try {
			result = JSONUtil.getInstance().postRequest(uri, params,
					new DefaultHttpClient(), obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Parses the raw body with no decryption, unzip or Data normalization; a null body gives null.
	 */
	public JasonResult postDataToServerV(String uri, Bundle params, Object obj) {

		String result = postDataToServer(uri, params, obj);
		return mGson.fromJson(result, JasonResult.class);
	}

	/**
	 * The fullest unwrapping step, used by the header-based getters and several posts. It never
	 * returns null, because a null or empty result becomes a new JasonResult. The steps run in a
	 * fixed order: Base64 decode and unzip, then AES decryption, then Data normalization, then the
	 * Code 1 message.
	 */
	public JasonResult getBaseResult(String result) {

		JasonResult r = mGson.fromJson(result, JasonResult.class);
		if (r == null) {
			r = new JasonResult();
		}
		// Unzipping comes before decryption, so a reply that is both zipped and crypted has its
		// compressed bytes unpacked into the ciphertext that is decrypted next.
		if (r.IsZipped) {

			try {
				// If decoding gives null or no bytes, Data keeps its Base64 text.
				byte[] data = Base64.decode(r.Data);
				if (data != null && data.length > 0) {
					r.Data = ZipUtil.unZip(data);

				}
			} catch (IOException e) {
				// A corrupt archive clears Data, so the caller's typed parse then returns null.
				r.Data = "";
			}
		}
		// Uses the same fixed key literal as the other decrypt sites; a failure leaves Data as it
		// was.
		if (r.Crypted) {
			AESEncryptor mAESEncryptor = new AESEncryptor();
			try {
				r.Data = mAESEncryptor.decrypt(r.Data,
						"YOUR_AES_KEY");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Also covers the case where decryption set Data to null.
		if (r.Data == null) {
			r.Data = "";
		}

		// Only Code 1 with a non-empty Message reaches the handler; other codes are returned
		// silently.
		if (r.Code == 1) {
			if (StringUtil.isNotNull(r.Message)) {
				Message msg = Message.obtain();
				msg.obj = r.Message;
				msg.what = 1;
				MyApplication.handler.sendMessage(msg);
			}
		}
		return r;
	}

	/**
	 * The header path in its plainest form: getResultFromServerByHeader fetches the body,
	 * getBaseResult unwraps it, and Gson parses Data.
	 */
	public CheckInLists getCheckInLists(String uri, Bundle params) {
		String result = getResultFromServerByHeader(uri, params);
		JasonResult jResult = getBaseResult(result);
		return mGson.fromJson(jResult.Data, CheckInLists.class);
	}

	/**
	 * Common GET used by WorkerThread and most typed getters. It returns the raw body, or null
	 * when JSONUtil throws; getBaseResult turns that null into an empty JasonResult.
	 */
	private String getResultFromServerByHeader(String uri, Bundle params) {
		String result = null;
		try {
			result = JSONUtil.getInstance().getRequestFromServerByHeader(uri,
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends the correction fields as a string map together with the byte payload b, then unwraps
	 * the reply with getBaseResult.
	 */
	public JasonResult postErrorDataByHeader(String uri, Bundle params,
			ErrorInfo e, byte[] b) {
		Map<String, String> data = new HashMap<String, String>();
		// Numeric fields become text by string concatenation, so a Uid of 3 is sent as "3". Pwd,
		// Review and imgtype go in as they are, null included, since HashMap accepts null values.
		data.put("Uid", "" + e.Uid);
		data.put("Pwd", e.Pwd);
		data.put("CorrectType", e.CorrectType + "");
		data.put("TargetType", e.TargetType + "");
		data.put("TargetID", e.TargetID + "");
		data.put("LocGPS_Lat", e.LocGPS_Lat + "");
		data.put("LocGPS_Lgt", e.LocGPS_Lgt + "");
		data.put("Review", e.Review);
		data.put("imgtype", e.imgtype);
		String result = postDataToServerByHeader(uri, params, data, b);
		return getBaseResult(result);
	}

	/**
	 * Builds the same kind of field map as postErrorDataByHeader, without CorrectType and Review
	 * but with rating, share flag and comment. It returns the raw body without unwrapping it.
	 */
	public String postSignInDataByHeader(String uri, Bundle params,
			SignInfo s, byte[] b) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("Uid", "" + s.Uid);
		data.put("Pwd", s.Pwd);
		data.put("TargetType", s.TargetType + "");
		data.put("TargetID", s.TargetID + "");
		data.put("LocGPS_Lat", s.LocGPS_Lat + "");
		data.put("LocGPS_Lgt", s.LocGPS_Lgt + "");
		data.put("OverallRating", String.valueOf(s.OverallRating));
		data.put("SharePermitted", s.SharePermitted + "");
		data.put("Comment", s.Comment);
		data.put("imgtype", s.imgtype);
		return postDataToServerByHeader(uri, params, data, b);

	}

	/**
	 * Passes the field map and byte array to JSONUtil.postDataByHeader with a new
	 * DefaultHttpClient. Unlike postDataToServer, exceptions from JSONUtil are not caught here.
	 */
	public String postDataToServerByHeader(String uri, Bundle params,
			Map<String, String> data, byte[] b) {
		return JSONUtil.getInstance().postDataByHeader(uri, params,
				new DefaultHttpClient(), data, b);
	}

	/**
	 * type is passed through unchanged. Callers here use 1 for one-to-one and team private chat, 2
	 * for group chat, 3 for team groups, 4 for activity groups and 6 for match comments.
	 */
	public String postDataToServerByHeaderForChat(int type, String uri,
			Bundle params, byte[] b) {
		return JSONUtil.getInstance().postDataByHeaderForChat(type, uri,
				params, new DefaultHttpClient(), b);
	}

	/**
	 * These getters, through getNewsDetail, use the getJasonResult path. Three of them share
	 * ResourceLists as the target type and differ only in the uri the caller builds.
	 */
	public ResourceLists getCourseResourceLists(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, ResourceLists.class);
	}

	public CourseLists getCourseLists(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, CourseLists.class);
	}

	public ResourceLists getCourseTourismLists(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, ResourceLists.class);
	}

	public ResourceLists getEventsList(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, ResourceLists.class);
	}

	public ResourceDetail getCourseResourceDetail(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, ResourceDetail.class);
	}

	public DriverangeLists getCourseDriverangeLists(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, DriverangeLists.class);
	}

	public DriverangeDetail getCourseDriverangeDetail(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, DriverangeDetail.class);
	}

	public NewsLists getNewsLists(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, NewsLists.class);
	}

	public NewsDetail getNewsDetail(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, NewsDetail.class);
	}

	/**
	 * Fire-and-forget GET: the reply is ignored, and every exception is swallowed without logging.
	 */
	public void postUserAction(String uri, Bundle params) {
		try {
			JSONUtil.getInstance().getJSON(uri, params);
		} catch (Exception e) {
		}
	}

	/**
	 * The workshop, coach, knowledge and card getters repeat the getJasonResult-then-parse pattern
	 * with their own types.
	 */
	public WorkshopLists getWorkShop(String url, Bundle params) {
		String result = getJasonResult(url, params).Data;
		return mGson.fromJson(result, WorkshopLists.class);
	}

	public WorkshopDetail getWorkShopDetail(String url, Bundle params) {
		String result = getJasonResult(url, params).Data;
		return mGson.fromJson(result, WorkshopDetail.class);
	}

	public CoachLists getCoachLists(String url, Bundle params) {
		String result = getJasonResult(url, params).Data;
		return mGson.fromJson(result, CoachLists.class);
	}

	public CoachDetail getCoachDetail(String url, Bundle params) {
		String result = getJasonResult(url, params).Data;
		return mGson.fromJson(result, CoachDetail.class);
	}

	public KnowledgeLists getKnowledgeLists(String url, Bundle params) {
		String result = getJasonResult(url, params).Data;
		return mGson.fromJson(result, KnowledgeLists.class);
	}

	public KnowledgeDetail getKnowledgeDetail(String url, Bundle params) {
		String result = getJasonResult(url, params).Data;
		return mGson.fromJson(result, KnowledgeDetail.class);
	}

	public SndhandCardLists getCardDataResult(String url, Bundle params) {
		String result = getJasonResult(url, params).Data;
		return mGson.fromJson(result, SndhandCardLists.class);
	}

	public SndhandCardDetail getCardDetail(String url, Bundle params) {
		String result = getJasonResult(url, params).Data;
		return mGson.fromJson(result, SndhandCardDetail.class);
	}

	/**
	 * First of the asynchronous calls. The URL comes from UriUtil and the body from getJson, and
	 * the reply reaches the listener under IF_ID_USER_LOGIN. The method returns before the request
	 * is sent.
	 */
	public void postUserLogin(LoginInfo lfp, Bundle params) {
		String uri = UriUtil.postUriUserLogin();
		WorkerThread workerThread = new WorkerThread(params);
		workerThread
				.execute(new String[] { IF_ID_USER_LOGIN, uri, getJson(lfp),
						"POST" });

	}

	public void postUserRegister(RegisterInfo lfp, Bundle params) {
		String uri = UriUtil.postUriUserRegister();
		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_USER_REGISTER, uri,
				getJson(lfp), "POST" });
	}

	/**
	 * Reports as IF_ID_USER_UPDATE, the same ID that postUserCardStateUpdate uses.
	 */
	public void postUserUpdate(UpdateDC_User user, Bundle params) {
		String uri = UriUtil.postUriUserUpdate();

		WorkerThread workerThread = new WorkerThread(params);
		// PUT rather than POST, which routes the request through JSONUtil.putToServer.
		workerThread.execute(new String[] { IF_ID_USER_UPDATE, uri,
				getJson(user), "PUT" });

	}

	public void postModifyPsw(PasswordInfo passwordInfo, Bundle params) {

		String uri = UriUtil.postUriModifyPwd();
		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_MODIFY_PSW, uri,
				getJson(passwordInfo), "POST" });

	}

	public void postPCall(DC_TelTrade trade, Bundle params) {
		String uri = UriUtil.postUriPcall();
		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_PCALL, uri, getJson(trade),
				"POST" });

	}

	/**
	 * Synchronous, unlike the other user posts, so the caller's thread blocks until the upload
	 * finishes.
	 */
	public JasonResult postUploadScore(Bundle params, DC_ScoreCard dc_ScoreCard) {

		String uri = UriUtil.postUploadScore();
		return postSynchScoreCard(uri, params, dc_ScoreCard);

	}

	/**
	 * Parses the raw body directly, so Crypted and IsZipped are not handled and Data may be null.
	 * A failed post returns null.
	 */
	public JasonResult postSynchScoreCard(String uri, Bundle params,
			DC_ScoreCard dc_ScoreCard) {
		String result = postDataToServer(uri, params, dc_ScoreCard);

		JasonResult jr = mGson.fromJson(result, JasonResult.class);

		return jr;
	}

	/**
	 * Blocks while uploading all pending score data, then parses the sync reply from the unwrapped
	 * Data.
	 */
	public SC_SCSyncAllInf postUploadAllScore(Bundle params,
			DC_SCSyncAllInf dc_SCSyncAllInf) {

		String uri = UriUtil.postUploadAllScore();
		String result = postDataToServer(uri, params, dc_SCSyncAllInf);

		// Because getBaseResult never returns null, a failed post gives an empty Data here, and
		// Gson returns null rather than throwing.
		SC_SCSyncAllInf sC_SCSyncAllInf = mGson.fromJson(
				getBaseResult(result).Data, SC_SCSyncAllInf.class);

		return sC_SCSyncAllInf;
	}

	/**
	 * Same raw parse as postSynchScoreCard, with a different URL and payload type.
	 */
	public JasonResult postSCSyncStatus(Bundle params,
			DC_SCSyncAllInf dc_SCSyncAllInf) {

		String uri = UriUtil.postSyncStatus();
		String result = postDataToServer(uri, params, dc_SCSyncAllInf);

		return mGson.fromJson(result, JasonResult.class);

	}

	public void postUploadAvatar() {

	}

	/**
	 * One of two overloads. This one reports through the listener under IF_ID_FEEDBACK; the one
	 * below, which takes a uri, blocks and returns the unwrapped result.
	 */
	public void postFeedback(Bundle params, DC_Feedback fd) {
		String uri = UriUtil.postUriFeedback();
		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_FEEDBACK, uri, getJson(fd),
				"POST" });

	}

	/**
	 * Caller picks the URL; getBaseResult keeps the return value non-null even when the post
	 * fails.
	 */
	public JasonResult postFeedback(String uri, Bundle params, DC_Feedback fd) {
		String result = postDataToServer(uri, params, fd);
		return getBaseResult(result);

	}

	public void postInfoCorrect() {

	}

	public void postCheckin() {

	}

	public void postUserCardStateUpdate(Bundle params, ChangeCardState detail) {
		String uri = UriUtil.putUriCardStateUpdate();

		WorkerThread workerThread = new WorkerThread(params);
		// Shares IF_ID_USER_UPDATE with postUserUpdate, so a listener that receives that ID cannot
		// tell the two requests apart from the ID alone.
		workerThread.execute(new String[] { IF_ID_USER_UPDATE, uri,
				getJson(detail), "PUT" });

	}

	/**
	 * Uploads image bytes and returns the Picture parsed from the unwrapped Data, or null when
	 * Data is empty.
	 */
	public Picture getUserIconId(String uri, Bundle params,
			Map<String, String> data, byte[] b) {
		String result = postDataToServerByHeader(uri, params, data, b);
		JasonResult jResult = getBaseResult(result);

		Picture picture = mGson.fromJson(jResult.Data, Picture.class);
		return picture;
	}

	/**
	 * Blocking version check through getJasonResult; an empty Data gives null.
	 */
	public VerInfo checkVersion(String uri, Bundle params) {
		String jaString = getJasonResult(uri, params).Data;
		return mGson.fromJson(jaString, VerInfo.class);
	}

	/**
	 * Starts from a new Validmin so the method always returns an object, even when nothing is
	 * parsed.
	 */
	public Validmin getRequestIdentifyingCode(String uri, Bundle params) {
		Validmin validmin = new Validmin();
		JasonResult jasonResult = getJasonResult(uri, params);

		if (jasonResult != null) {
			if (StringUtil.isNotNull(jasonResult.Data)) {

				validmin = mGson.fromJson(jasonResult.Data, Validmin.class);
				validmin.message = jasonResult.Message;
				// With non-empty Data and Code 0, isSuccess is set true. With another code,
				// isSuccess keeps whatever Gson read from Data. Message is copied in both
				// branches.
				if (jasonResult.Code == 0) {
					validmin.isSuccess = true;
				}
			} else {
				// Empty Data, including the empty string getJasonResult substitutes for a missing
				// field, forces isSuccess to false.
				validmin.message = jasonResult.Message;
				validmin.isSuccess = false;
			}
		}

		return validmin;
	}

	/**
	 * Posts the reset request and parses the raw body; a failed post returns null.
	 */
	public JasonResult postResetPwd(Bundle params,
			DC_UserResetPwd dc_UserResetPwd) {
		String url = UriUtil.postUriResetPwd();

		String result = postDataToServer(url, params, dc_UserResetPwd);

		return mGson.fromJson(result, JasonResult.class);
	}

	/**
	 * Sends the sync info and parses the count from the unwrapped Data; an empty reply gives null.
	 */
	public UnSyncCount postObtainUnSyncCount(Bundle params,
			DC_SCSyncAllInf dc_SCSyncAllInf) {
		String url = UriUtil.postUriGetUnSyncCount();
		JasonResult jResult = getBaseResult(postDataToServer(url, params,
				dc_SCSyncAllInf));
		UnSyncCount unSyncCount = mGson
				.fromJson(jResult.Data, UnSyncCount.class);
		return unSyncCount;
	}

	/**
	 * Raw body parse, as in postSynchScoreCard, so encrypted replies are not decrypted here.
	 */
	public JasonResult postBuddy(Bundle params, DC_Buddy dcBuddy) {
		String url = UriUtil.postUriBuddysync();
		return mGson.fromJson(postDataToServer(url, params, dcBuddy),
				JasonResult.class);
	}

	/**
	 * Chat sends parse the raw body without getBaseResult, so the envelope is returned exactly as
	 * received.
	 */
	public JasonResult postChatMsgByOneToOne(Bundle params, byte[] data) {
		String url = UriUtil.postOneToOneSendMsg();

		return mGson.fromJson(postDataToServerByHeaderForChat(1, url, params,
				data), JasonResult.class);
	}

	/**
	 * Header GET for unread messages; an empty Data makes Gson return null.
	 */
	public ChatLists getAllNoReadMsg(Bundle params) {
		String url = UriUtil.getUriAllChatMsg();
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		ChatLists chatLists = null;

		if (data != null) {
			chatLists = mGson.fromJson(data, ChatLists.class);
		}

		return chatLists;
	}

	public JasonResult postChatMsgByGroupChat(Bundle params, byte[] d) {
		String url = UriUtil.postGroupChat();

		return mGson.fromJson(postDataToServerByHeaderForChat(2, url, params,
				d), JasonResult.class);

	}

	/**
	 * Caller supplies the full URL; the unwrapped Data is parsed as ChatLists.
	 */
	public ChatLists getGroupChatMsg(String url, Bundle params) {

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, ChatLists.class);
	}

	/** 发起约场 */
	public void postSendEngage(Bundle params, DC_Appointment dc_Appointment) {
		String url = UriUtil.getUriSendEngage();
		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_SEND_ENGAGE, url,
				getJson(dc_Appointment), "POST" });

	}

	/** 所有约场列表 */
	public AppointLists getAllEngage(Bundle params, int pi, int ps) {
		// pi and ps are only passed to UriUtil to build the URL.
		String url = UriUtil.getUriAllEngage(pi, ps);
		AppointLists appointLists = mGson.fromJson(getBaseResult(
				getResultFromServerByHeader(url, params)).Data,
				AppointLists.class);
		return appointLists;
	}

	/* 获取约场详情 */
	public AppointDetail getAppointDetail(int appointId, Bundle params) {
		// appointId only shapes the URL; the detail comes back in Data.
		String url = UriUtil.getUriAppointDetail(appointId);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, AppointDetail.class);
	}

	/**
	 * Uses the header GET with a caller-built uri; null when Data is empty.
	 */
	public UserLists getNearUser(String uri, Bundle params) {

		String data = getBaseResult(getResultFromServerByHeader(uri, params)).Data;
		return mGson.fromJson(data, UserLists.class);
	}

	public UserDetail getUserDetail(int userID, Bundle bundle) {
		String url = UriUtil.getUriUserDetail(userID);

		String data = getBaseResult(getResultFromServerByHeader(url, bundle)).Data;

		return mGson.fromJson(data, UserDetail.class);
	}

	public AliasInfo getUserAlias(String url, Bundle params) {
		String data = getBaseResult(
				getResultFromServerByHeader(url, params)).Data;
		AliasInfo aliasInfo = null;
		// Checks Data before parsing, so an empty reply returns null without calling Gson.
		if (StringUtil.isNotNull(data)) {
			aliasInfo = mGson.fromJson(data, AliasInfo.class);
		}

		return aliasInfo;
	}

	/* 获取请求列表 */
	public void getDataForJasonResult(String url, Bundle params) {

		// Unlike the other asynchronous calls, the caller supplies the full URL, and the reply is
		// labelled IF_ID_GETREQUEST whatever that URL points to.
		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_GETREQUEST, url, null, "GET" });

	}

	/** 我的邀请 */
	public AppointLists getMyInvite(String url, Bundle bundle) {

		String data = getBaseResult(getResultFromServerByHeader(url, bundle)).Data;
		return mGson.fromJson(data, AppointLists.class);
	}

	/** 我的好友 */
	public FriendLists getMyFriend(int pi, int ps, Bundle bundle) {
		String url = UriUtil.getUriMyFriend(pi, ps);

		String data = getBaseResult(getResultFromServerByHeader(url, bundle)).Data;
		return mGson.fromJson(data, FriendLists.class);
	}

	/** 我参加的约场邀请 */
	public JoinedAptLists getJoinedApt(int pi, int ps, Bundle bundle) {
		String url = UriUtil.getUriMyJoin(pi, ps);

		String data = getBaseResult(getResultFromServerByHeader(url, bundle)).Data;
		return mGson.fromJson(data, JoinedAptLists.class);
	}

	/** 申请加入约场 */
	public void getApplyApt(int appointId, Bundle bundle) {

		String url = UriUtil.getUriApplyApt(appointId);

		WorkerThread workerThread = new WorkerThread(bundle);
		// GET requests carry no body, so params[2] is null.
		workerThread.execute(new String[] { IF_ID_APPLYAPT, url, null, "GET" });
	}

	/** 同意或拒绝 */
	public void postAcceptOrDeniedApt(DC_ApproveJoinedInfo obj, Bundle bundle) {
		String url = UriUtil.postUriAordeny();

		WorkerThread workerThread = new WorkerThread(bundle);
		workerThread.execute(new String[] { IF_ID_ACCPET_OR_DENIED_APT, url,
				getJson(obj), "POST" });
	}

	/** 审批 */
	public void postApprove(DC_ApproveJoinedInfo obj, Bundle bundle) {
		String url = UriUtil.postUriApprove();

		WorkerThread workerThread = new WorkerThread(bundle);
		workerThread.execute(new String[] { IF_ID_APPROVE, url, getJson(obj),
				"POST" });
	}

	/** 评价 */
	public void postRating(DC_AppointRating obj, Bundle bundle) {
		String url = UriUtil.postRating();

		WorkerThread workerThread = new WorkerThread(bundle);
		workerThread.execute(new String[] { IF_ID_RATING, url, getJson(obj),
				"POST" });
	}

	/** 约场邀请 */
	public void postInvite(DC_InviteUsersJoinAppoint obj, Bundle bundle) {
		String url = UriUtil.postInvite();

		WorkerThread workerThread = new WorkerThread(bundle);
		workerThread.execute(new String[] { IF_ID_INVITE, url, getJson(obj),
				"POST" });
	}

	/** 隐身模式 */
	public void getDefriend(int userId, Bundle bundle) {
		String url = UriUtil.getDefriend(userId);

		WorkerThread workerThread = new WorkerThread(bundle);
		workerThread
				.execute(new String[] { IF_ID_DEFRIEND, url, null, "GET" });

	}

	/** 删除好友 */
	public void getDelFriend(int userID, Bundle bundle) {
		String url = UriUtil.getDelFriend(userID);

		WorkerThread workerThread = new WorkerThread(bundle);
		workerThread
				.execute(new String[] { IF_ID_DELFRIEND, url, null, "GET" });
	}

	/** 务实签到 */
	public String postSNSSignIn(String url, Bundle params, SignInfo s,
			byte[] b, int appointId) {
		// Same fields as postSignInDataByHeader, plus one more.
		Map<String, String> data = new HashMap<String, String>();
		data.put("Uid", "" + s.Uid);
		data.put("Pwd", s.Pwd);
		data.put("TargetType", s.TargetType + "");
		data.put("TargetID", s.TargetID + "");
		data.put("LocGPS_Lat", s.LocGPS_Lat + "");
		data.put("LocGPS_Lgt", s.LocGPS_Lgt + "");
		data.put("OverallRating", String.valueOf(s.OverallRating));
		data.put("SharePermitted", s.SharePermitted + "");
		data.put("Comment", s.Comment);
		data.put("imgtype", s.imgtype);
		// APTID carries appointId as decimal text, so 42 is sent as "42".
		data.put("APTID", appointId + "");
		return postDataToServerByHeader(url, params, data, b);

	}

	/** 删除约场 */
	public void getDeleteApt(int appointId, Bundle params) {
		String url = UriUtil.getDeleteApt(appointId);

		WorkerThread workerThread = new WorkerThread(params);
		workerThread
				.execute(new String[] { IF_ID_DELETEAPT, url, null, "GET" });

	}

	/** 黑名单 */
	public void getCancelBlacku(int userId, Bundle params) {
		String url = UriUtil.getCancelBlacku(userId);

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_CANCELBLACKU, url, null,
				"GET" });
	}

	/** 手机更新用户信息 */
	public SC_ChatUsers postUpdateUserInfo(DC_ChatUsers chatUser, Bundle params) {

		String url = UriUtil.postUpdateUserInfo();

		String result = postDataToServer(url, params, chatUser);

		SC_ChatUsers cu = mGson.fromJson(getBaseResult(result).Data,
				SC_ChatUsers.class);

		return cu;
	}

	/**
	 * Repeats the decrypt, normalize and message steps of sendResult inline, but synchronously,
	 * and returns null when the body is missing or is not a JSON object.
	 */
	public JasonResult postUserLocation(DC_GPS g, Bundle bundle) {

		String url = UriUtil.postUserLocation();

		String result = postDataToServer(url, bundle, g);
		JasonResult jr = (JasonResult) getData(result, JasonResult.class);
		// getData, not mGson directly, so a top-level array or malformed text returns null instead
		// of throwing.
		if (jr != null && jr.Crypted) {

			if (StringUtil.isNotNull(jr.Data)) {
				AESEncryptor mAESEncryptor = new AESEncryptor();
				try {
					jr.Data = mAESEncryptor.decrypt(jr.Data,
							"YOUR_AES_KEY");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		if (jr != null) {
			if (jr.Data == null) {
				jr.Data = "";
			}
		}
		if (jr != null) {
			if (jr.Code == 1) {
				if (StringUtil.isNotNull(jr.Message)) {
					Message msg = Message.obtain();
					msg.obj = jr.Message;
					msg.what = 1;
					MyApplication.handler.sendMessage(msg);
				}
			}
		}
		return jr;

	}

	/**
	 * Uses getJasonResult, the getJSON path, while checkPhoneNumberIsExist below uses the header
	 * path and getBaseResult.
	 */
	public JasonResult getCheckupPhoneNumberIsExist(String phoneNumber,
			Bundle bundle) {
		String url = UriUtil.getCheckupPhoneNumberIsExist(phoneNumber);

		return getJasonResult(url, bundle);

	}

	/**
	 * Posts the user object and returns the unwrapped envelope, which is never null.
	 */
	public JasonResult postRegister(UpdateDC_User dc_User, Bundle bundle) {
		String url = UriUtil.postRegister();

		String result = postDataToServer(url, bundle, dc_User);
		return getBaseResult(result);
	}

	/** 取消申请 */
	public void postCancelJoin(DC_ApproveJoinedInfo obj, Bundle bundle) {
		String url = UriUtil.postCancelJoin();

		WorkerThread workerThread = new WorkerThread(bundle);
		workerThread.execute(new String[] { IF_ID_CANCEL_JOIN, url,
				getJson(obj), "POST" });
	}

	/** 接受和群聊消息 */
	public AChatLists getGroupChat(Bundle bundle) {
		String url = UriUtil.getGroupChatMsg();

		String data = getBaseResult(getResultFromServerByHeader(url, bundle)).Data;
		return mGson.fromJson(data, AChatLists.class);
	}

	/** 上传相册照片 */

	public AlbumPic postUploadLbum(String imageType, Bundle params,
			Map<String, String> data, byte[] b) {
		String url = UriUtil.postUploadLbum(imageType);
		String result = postDataToServerByHeader(url, params, data, b);
		JasonResult jResult = getBaseResult(result);

		AlbumPic albumPic = mGson.fromJson(jResult.Data, AlbumPic.class);
		return albumPic;

	}

	/** 删除相册 */
	public void getDelAlbum(int pidId, Bundle bundle) {
		String url = UriUtil.getDelAlbum(pidId);

		WorkerThread workerThread = new WorkerThread(bundle);
		workerThread
				.execute(new String[] { IF_ID_DEL_ALBUM, url, null, "GET" });
	}

	/** 上传cToken */
	public void uploadCToken(Bundle bundle, JpushObject jpushObject) {
		String url = UriUtil.postUploadCToken();

		// JpushObject is serialized as the body, and the listener receives the reply under
		// IF_ID_UPLOAD_CTOKEN.
		WorkerThread workerThread = new WorkerThread(bundle);
		workerThread.execute(new String[] { IF_ID_UPLOAD_CTOKEN, url,
				getJson(jpushObject), "POST" });

	}

	/** 解析jpush推送信息中的extras */
	public JpushExtra analyzeJpushExtra(String jsonString) {
		// Parses a push extras string with no network call; returns null for null or empty input.
		JpushExtra jpushExtra = mGson.fromJson(jsonString, JpushExtra.class);
		return jpushExtra;
	}

	/** 球队列表 */
	public TeamLists getTeamLists(String url, Bundle bundle) {
		// Caller-built URL on the header path; returns null when Data is empty.
		String data = getBaseResult(getResultFromServerByHeader(url, bundle)).Data;
		return mGson.fromJson(data, TeamLists.class);
	}

	/** 创建球队 */
	public void postCreateTeam(DC_Team team, Bundle params) {
		String url = UriUtil.postCreateTeam();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_CREATE_TEAM, url,
				getJson(team), "POST" });
	}

	/** 创建活动 */
	public void postCreateActivity(DC_TeamActivity teamActivity, Bundle params) {
		String url = UriUtil.postCreateActivity();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_CREATE_ACTIVITY, url,
				getJson(teamActivity), "POST" });
	}

	/** 球队活动列表 */
	public TeamActivityLists getActivities(String url, Bundle params) {
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, TeamActivityLists.class);
	}

	/** 取消活动申请 */
	public void getCancelActivity(int aid, Bundle params) {
		String url = UriUtil.getCancelActivity(aid);

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_CANCEL_ACTIVITY, url, null,
				"GET" });
	}

	/** 球队详情 */
	public TeamDetail getTeamDetail(int teamId, Bundle params) {
		String url = UriUtil.getTeamDetail(teamId);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, TeamDetail.class);
	}

	/** 申请加入球队 */
	public void postApplyJoinTeam(DC_ApplyerInfo applyerInfo, Bundle params) {
		String url = UriUtil.postApplyJoinTeam();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_APPLY_JOIN_TEAM, url,
				getJson(applyerInfo), "POST" });
	}

	/** 球队动态 */
	public MyTeamHP getTeamCommunity(int teamId, Bundle params) {
		String url = UriUtil.getTeamCommunity(teamId);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, MyTeamHP.class);
	}

	/** 成员管理列表 */

	public ArrayList<AcceptedTeamMbr> getTeamMbrList(int teamId, Bundle params) {
		// The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds
		// AcceptedTeamMbr elements instead of generic maps. The other list getters use the same
		// pattern.
		Type typeList = new TypeToken<ArrayList<AcceptedTeamMbr>>() {
		}.getType();
		String url = UriUtil.getTeamMemberList(teamId);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, typeList);

	}

	/** 团队活动详情 */
	public ActDetail getActivityDetail(int activityId, Bundle params,
			boolean isOrganizerManaged) {
		String url;
		// The flag picks between two detail URLs; both replies are parsed into ActDetail.
		if (isOrganizerManaged) {
			url = UriUtil.getActivityDetail2(activityId);
		} else {
			url = UriUtil.getActivityDetail(activityId);
		}

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, ActDetail.class);
	}

	/** 创建活动组 */
	public void postCreateActGroup(DC_ActGroup ag, Bundle params) {
		String url = UriUtil.postCreateActGroup();
		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_CREATE_ACT_GROUP, url,
				getJson(ag), "POST" });
	}

	/** 活动组信息 */
	public ActGrpDetail getActGrpDetail(int actgrpId, Bundle params) {
		String url = UriUtil.getActGroupDetail(actgrpId);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, ActGrpDetail.class);
	}

	/** 活动组人员审批 */
	public void postActGroupApprove(DC_TeamAprOrDnInfo agInfo, Bundle params) {
		String url = UriUtil.postActGroupApprove();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_ACTGRP_APPROVE, url,
				getJson(agInfo), "POST" });
	}

	/** 活动组人员同意或拒绝 */
	public void postActGroupAordeny(DC_TeamAprOrDnInfo agInfo, Bundle params) {
		String url = UriUtil.postActGroupAordeny();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_ACTGRP_AORDENY, url,
				getJson(agInfo), "POST" });

	}

	/** 二维码扫一扫 */
	public JasonResult getApplyToj(int actgrpId, Bundle params) {
		String url = UriUtil.getApplyToj(actgrpId);
		// Returns the unwrapped envelope itself, for calls whose outcome is carried by Code and
		// Message rather than Data. Many of the get methods below follow this pattern.
		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** WA成员列表 */
	public ArrayList<WAMember> getWAMemberList(int teamId, Bundle params) {

		// Built before the request because Gson needs the full ArrayList<WAMember> type to create
		// typed elements.
		Type typeList = new TypeToken<ArrayList<WAMember>>() {
		}.getType();

		String url = UriUtil.getWAMemberList(teamId);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, typeList);
	}

	
	
	/** 受邀加入球队 */
	public void postTeamApprove(DC_TeamAprOrDnInfo agInfo, Bundle params) {
		String url = UriUtil.postTeamApprove();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_TEAM_APPROVE, url,
				getJson(agInfo), "POST" });

	}

	/** 邀请加入活动组 */
	public void postInviteMember(DC_InviteUsersJoinActGrp uLists, Bundle params) {
		String url = UriUtil.postInviteMember();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_GROUP_INVITE_MEMBER, url,
				getJson(uLists), "POST" });
	}

	/** 取消加入某个小组 */
	public JasonResult getCancelJoinedGrp(int actgrpId, Bundle params) {
		String url = UriUtil.getCancelJoinedGrp(actgrpId);
		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 删除小组 */
	public JasonResult getDelGroup(int actgrpId, Bundle params) {
		String url = UriUtil.getDelGroup(actgrpId);

		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 球队间邀请 */
	public void postInviteJoinTeam(DC_InviteUsersJoinTeam team, Bundle params) {
		String url = UriUtil.postInviteJoinTeam();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_TEAM_INVITE, url,
				getJson(team), "POST" });
	}

	/** 球队移交 */
	public JasonResult getTransferTeam(int teamId, int toUserId, Bundle params) {
		String url = UriUtil.getTransferTeam(teamId, toUserId);

		// Both IDs go into the URL; the result is judged from Code and Message.
		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 委任干事 */
	public JasonResult getSettingSecretary(int teamId, int toUserId,
			Bundle params) {
		String url = UriUtil.getSettingSecretary(teamId, toUserId);
		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 移除成员 */
	public JasonResult getDelMember(int teamId, int delUserId, Bundle params) {
		String url = UriUtil.getDelMember(teamId, delUserId);
		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 球队公告 */
	public ArrayList<PostList> getNoticeList(int teamId, Bundle params) {
		Type typeList = new TypeToken<ArrayList<PostList>>() {
		}.getType();

		String url = UriUtil.getNoticeList(teamId);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, typeList);
	}

	/** 球队公告/活动焦点上下移动 */
	public void postMoveNotice(DC_TPostOrder pOrder, Bundle params) {
		String url = UriUtil.postMoveNotice();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_MOVE_NOTICE, url,
				getJson(pOrder), "POST" });

	}

	/* 删除公告 */
	public JasonResult getDelNotice(int postId, Bundle params) {
		String url = UriUtil.getDelNotice(postId);

		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 创建/编辑通知 */
	public void postCreateNotice(DC_TeamPost post, Bundle params) {
		String url = UriUtil.postCreateNotice();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_CREATE_NOTICE, url,
				getJson(post), "POST" });
	}

	/** 验证手机是否存在 */
	public JasonResult checkPhoneNumberIsExist(String cellphone, Bundle params) {
		String url = UriUtil.checkPhoneNumberIsExist(cellphone);

		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 球队成员间聊天 */
	public JasonResult postChatMsgByTeamGroup(Bundle params, byte[] b) {
		String url = UriUtil.postChatMsgByTeamGroup();
		return mGson.fromJson(postDataToServerByHeaderForChat(3, url, params,
				b), JasonResult.class);
	}

	/** 获取球队成员间聊天消息 */
	public ChatLists getChatMsgByTeamGroup(String url, Bundle params) {
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, ChatLists.class);

	}

	/**
	 * Same request and parse as getChatMsgByTeamGroup; the two differ only in the url their
	 * callers pass.
	 */
	public ChatLists getpgChatMsgByTeamGroup(String url, Bundle params) {
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, ChatLists.class);

	}

	/** 活动成员间群聊 */
	public JasonResult postChatMsgByTeamActivityGroup(Bundle params, byte[] b) {
		String url = UriUtil.postChatMsgByTeamActivityGroup();

		return mGson.fromJson(postDataToServerByHeaderForChat(4, url, params,
				b), JasonResult.class);

	}

	/** 获取活动成员间聊天消息 */
	public ChatLists getChatMsgByTeamActivityGroup(String url, Bundle params) {
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, ChatLists.class);
	}

	/** 冻结或解冻SC */
	public JasonResult getFrozenOrNotFrozenSC(String url, Bundle params) {
		// Caller-built URL; the returned envelope carries the outcome in Code and Message.
		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 上传球队logo */

	public JasonResult postUpLoadTeamLogo(Bundle params,
			Map<String, String> data, byte[] b, int teamId) {
		// The image type is fixed as "png" in the URL for every team logo upload.
		String url = UriUtil.postUpLoadTeamLogo("png", teamId);

		String result = postDataToServerByHeader(url, params, data, b);
		return getBaseResult(result);

	}

	/** 上传真实头像 */
	public JasonResult postUploadRealAvatar(Bundle params,
			Map<String, String> data, byte[] b) {
		// Also fixes "png" in the URL; the result is unwrapped by getBaseResult.
		String url = UriUtil.postUploadRealAvatar("png");

		String result = postDataToServerByHeader(url, params, data, b);
		return getBaseResult(result);

	}

	/** 获取所有球队被邀请类表 */
	public ArrayList<JTeam> getInvitedList(Bundle params) {
		Type typeList = new TypeToken<ArrayList<JTeam>>() {
		}.getType();

		String url = UriUtil.getInvitedList();
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, typeList);
	}

	
	/** 受邀请同意或拒绝 */
	public void postAordeny(DC_TeamAprOrDnInfo agInfo, Bundle params) {
		String url = UriUtil.postAordeny();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_AORDENY, url,
				getJson(agInfo), "POST" });

	}

	/** 修改默认球队 */
	public JasonResult getChangeDefaultTeam(int teamId, Bundle params) {
		String url = UriUtil.getChangeDefaultTeam(teamId);
		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 编辑球队信息 */

	public void postUpdateTeamInfo(DC_Team team, Bundle params) {
		String url = UriUtil.postUpdateTeamInfo();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_UPDATE_TEAM_INFO, url,
				getJson(team), "POST" });

	}

	/** 编辑活动信息 */

	public void postUpdateActivity(DC_TeamActivity teamActivity, Bundle params) {
		String url = UriUtil.postUpdateActivity();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_UPDATE_ACTIVITY, url,
				getJson(teamActivity), "POST" });

	}

	/** 获取洞口信息 */

	public CourseFairwayLists getCourtInfo(String url, Bundle params) {
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, CourseFairwayLists.class);
	}

	/** 数据上传 */

	public void postUpdateFairway(DC_ActFW actFW, Bundle params) {
		String url = UriUtil.postUpdateFairway();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_UPDATE_FAIRWAY, url,
				getJson(actFW), "POST" });

	}

	/** 上传Peoria计分洞 */

	public JasonResult uploadPeoriaholes(int actId, String holes, Bundle params) {
		// holes is placed into the URL by UriUtil exactly as the caller gives it.
		String url = UriUtil.uploadPeoriaholes(actId, holes);
		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 活动排名 */
	public RankList getTeamActivityRankList(int actId, Bundle params) {
		String url = UriUtil.getTeamActivityRankList(actId);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, RankList.class);
	}

	/** 同步球友信息 */
	public SC_SCSyncAllInf postSyncBuddy(DC_Buddies buddies, Bundle params) {
		String url = UriUtil.postSyncBuddy();
		String result = postDataToServer(url, params, buddies);
		// Uses SC_SCSyncAllInf as the reply type, as postUploadAllScore does.
		return mGson.fromJson(getBaseResult(result).Data, SC_SCSyncAllInf.class);

	}

	/** 搜索返回球队列表 */
	public TeamLists getTeamListsBySearch(String keyWord, Bundle params) {

		// The keyword URL is fetched with the header GET, not sent as a post body.
		String url = UriUtil.postSearchTeam(keyWord);

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, TeamLists.class);
	}

	/** 解散球队/关闭活动 */

	public JasonResult getFreezeActivity(String url, Bundle params) {
		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 球队自定义真实姓名 */
	public JasonResult getRealName(int teamId, String realName, Bundle params) {
		String url = UriUtil.getRealName(teamId, realName);

		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 获取单个成绩 */
	public SCLists getSingleScoreCard(int pid, int actId, Bundle params) {
		String url = UriUtil.getSingleScoreCard(pid, actId);

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		// Scores for one player in one activity; null when Data is empty.
		SCLists scLists = mGson.fromJson(data, SCLists.class);

		return scLists;
	}

	/** 查看是否加入球队 */
	public CheckIfMyTeam getCheckIfMyTeam(int teamId, Bundle params) {

		String url = UriUtil.getCheckIfMyTeam(teamId);

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, CheckIfMyTeam.class);
	}

	/** 根据手机号查其是否注册 */
	public SC_ChkCP checkIfRegisterUser(DC_ChkCP dcChkCP, Bundle params) {
		String url = UriUtil.checkIfRegisterUser();

		String result = postDataToServer(url, params, dcChkCP);

		SC_ChkCP scChkCP = mGson.fromJson(getBaseResult(result).Data,
				SC_ChkCP.class);

		return scChkCP;
	}

	/** 上传异常日志 */

	public JasonResult postSubmitAppException(int uId, byte[] b, Bundle params) {
		String url = UriUtil.postSubmitAppException(uId);

		// An empty header map is sent, so only the URL and b carry the log.
		String result = postDataToServerByHeader(url, params,
				new HashMap<String, String>(), b);

		// A null body returns null here instead of the empty JasonResult that getBaseResult would
		// create, so callers must check for null.
		JasonResult jResult = result != null ? getBaseResult(result) : null;

		return jResult;
	}

	/** 现场球队私信 */
	public JasonResult postSendMsgForTeamPrivateChat(Bundle params, byte[] b,
			int teamId) {
		String url = UriUtil.sendMsgForTeamPrivateChat(teamId);

		// Uses chat type 1, the same value as one-to-one messages, with the team ID in the URL.
		return mGson.fromJson(postDataToServerByHeaderForChat(1, url, params,
				b), JasonResult.class);
	}

	/** 退出球队查询 */

	public QuitTeam getQuitTeam(int teamId, Bundle params) {
		String url = UriUtil.getQuitTeam(teamId);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, QuitTeam.class);
	}

	/** 申请加入或者退出某一活动 */

	public void postApplyToJoinOrQuit(DC_ActApply dc_Activity, Bundle params,
			boolean isQuit) {
		String url;
		// The flag only picks the URL; the same payload is posted either way.
		if (!isQuit) {
			url = UriUtil.postApplyToJoin();
		} else {
			url = UriUtil.quitApplyJoinActivity();
		}

		WorkerThread workerThread = new WorkerThread(params);
		// Join and quit both report as IF_ID_POST_APPLY_OR_QUIT_ACTIVITY, so the listener must
		// keep track of which one was requested.
		workerThread.execute(new String[] { IF_ID_POST_APPLY_OR_QUIT_ACTIVITY,
				url, getJson(dc_Activity), "POST" });

	}

	/** 创建活动小组 */
	public void postCreateActivityGroup(DC_ActGroup dc_ActGroup, Bundle params) {
		String url = UriUtil.postCreateActivityGroup();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_CREATE_ACTIVITY_GROUP,
				url, getJson(dc_ActGroup), "POST" });
	}

	/** 活动小组加人 */
	public JasonResult getaddPersionToGroup(int juid, int actgrp,
			Bundle params) {
		String url = UriUtil.getaddPersionToGroup(juid, actgrp);
		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 活动小组减人 */
	public JasonResult getTakeOutPersionFromGroup(int juid, int actgrp,
			Bundle params) {
		String url = UriUtil.getTakeOutPersionFromGroup(juid, actgrp);
		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 删除活动小组 */
	public JasonResult getDeleteActGrp(int actgrp, Bundle params) {
		String url = UriUtil.getDeleteActGrp(actgrp);
		return getBaseResult(getResultFromServerByHeader(url, params));
	}

	/** 获取活动SC */
	public DC_SCActInf getActivitySC(int actid, Bundle params) {
		String url = UriUtil.getActivitySC(actid);

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, DC_SCActInf.class);
	}

	/** 球队赛事成绩登记 */
	public void postSubmitActivitySC(SC_SCActInf sc_SCActInf, Bundle params) {
		String url = UriUtil.postSubmitActivitySC();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_SUBMIT_ACTIVITY_SC, url,
				getJson(sc_SCActInf), "POST" });
	}

	/** 信息中心列表 */
	public InfoLists getInfoLists(int infoId, Bundle params) {
		String url = UriUtil.getInfosList(infoId);

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, InfoLists.class);
	}

	/** 信息中心详情 */
	public InfoCenterDetail getInfoDetail(int informId, Bundle params) {
		String url = UriUtil.getInfoDetail(informId);

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, InfoCenterDetail.class);
	}

	/** 申请参加赛事 */
	public void postApplyTeamMatch(DC_ApplyMatch dc_ApplyMatch, Bundle params) {
		String url = UriUtil.postApplyTeamMatch();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_APPLY_TEAM_MATCH, url,
				getJson(dc_ApplyMatch), "POST" });
	}

	/** 球队赛事列表 */
	public MatchLists getTeamMatchList(String url, Bundle params) {
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, MatchLists.class);
	}

	/** 获取赛事详情 */
	public MatchDetail getTeamMatchDetail(int matchId, Bundle params) {
		String url = UriUtil.getTeamMatchDetail(matchId);
		// matchId only shapes the URL; null when Data is empty.
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, MatchDetail.class);
	}

	/** 报名参加赛事 */
	public void postEnrollMatch(DC_ET2Match dc_ET2Match, Bundle params) {
		String url = UriUtil.postEnrollMatch();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_ENROLL_TEAM_MATCH, url,
				getJson(dc_ET2Match), "POST" });
	}

	/** 我的赛事列表 */
	public MyMatchLists getMyMatches(int pageIndex, Bundle params) {
		String url = UriUtil.getMyMatches(pageIndex);

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, MyMatchLists.class);
	}

	/** 上传赛事logo */

	public JasonResult postUpLoadMatchLogo(Bundle params,
			Map<String, String> data, byte[] b, int matchId) {
		String url = UriUtil.postUpLoadMatchLogo(matchId, "png");

		String result = postDataToServerByHeader(url, params, data, b);
		return getBaseResult(result);

	}

	/** 编辑赛事，获取赛事信息 */
	public SC_Match getMatchDetail4Edit(int macthid, Bundle params) {
		String url = UriUtil.getMatchDetail4Edit(macthid);

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, SC_Match.class);

	}

	/** 赛事提交 */
	public void postSubmitMacth4Edit(DC_Match dc_Match, Bundle params) {
		String url = UriUtil.postSubmitMacth4Edit();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_EDIT_MATCH, url,
				getJson(dc_Match), "POST" });

	}

	/** 获取参赛球队 */

	public List<MatchTeamLists> getAllTeams(int macthid, Bundle params) {
		// Declared to return List, while the TypeToken makes Gson build an ArrayList.
		Type typeList = new TypeToken<ArrayList<MatchTeamLists>>() {
		}.getType();

		String url = UriUtil.getAllTeams(macthid);

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, typeList);
	}

	/** 获取团队赛事球队详情 */
	public MatchTeamDetail getExamineInfo4Match(int matchId, int teamId,
			Bundle params) {
		String url = UriUtil.getExamineInfo4Match(matchId, teamId);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, MatchTeamDetail.class);
	}

	/** 审核赛事球队 */

	public void postApproveTeam(DC_ApproveTeamToJoin dc_ApproveTeamToJoin,
			Bundle params) {
		String url = UriUtil.postApproveTeam();
		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_APPROVE_TEAM, url,
				getJson(dc_ApproveTeamToJoin), "POST" });

	}

	/* 发现页广告列表 */
	
	public AdLists getAllAd(int catalogId,Bundle params){
		
		String url=UriUtil.getAllAd(catalogId);
		
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, AdLists.class);
		
	}
	
	
	
	/** 团队赛事 阶段创建或者更新 */
	public void postAddOrEditStage(DC_ET_MStage dc_ET_MStage, Bundle params) {
		String url = UriUtil.postAddOrEditStage();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_ADD_OR_EDIT_STAGE, url,
				getJson(dc_ET_MStage), "POST" });

	}

	/** 获取阶段信息 */
	public MatchStageDetail getStage(int matchStageId, int teamId,
			Bundle params) {
		// Builds the URL from both IDs through UriUtil.getState, then parses the stage detail.
		String url = UriUtil.getState(matchStageId, teamId);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, MatchStageDetail.class);
	}

	/** 获取团队赛事列表 */
	public MatchStageLists getAllStages(int matchId, Bundle params) {
		String url = UriUtil.getAllStages(matchId);

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, MatchStageLists.class);
	}

	/**
	 * 团队赛事 创建或编辑阶段出球对阵表 阶段所有球队
	 */

	public List<MatchTeamLists> getAllTeamForStage(int matchId, Bundle params) {
		Type typeList = new TypeToken<ArrayList<MatchTeamLists>>() {
		}.getType();

		// The extra argument 1 makes UriUtil build a different URL from getAllTeams(matchId)
		// above; both replies are parsed as lists of MatchTeamLists.
		String url = UriUtil.getAllTeams(matchId, 1);

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, typeList);

	}

	/** 团队赛事 编辑阶段出球对阵表相关组的赛前球员列表，获取阶段出球对阵矩阵表 */
	public SC_TM_STMatrix getStageMatrix(int matchStageId, Bundle params) {
		String url = UriUtil.getStageMatrix(matchStageId);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, SC_TM_STMatrix.class);
	}

	/** 团队赛事 创建或编辑阶段出球对阵表 */

	public void postAddOrEditStageMatrix(DC_TM_STMatrix dcTM_STMatrix,
			Bundle params) {
		String url = UriUtil.postAddOrEditStageMatrix();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_ADD_OR_EDIT_STAGE_MATRIX, url,
				getJson(dcTM_STMatrix), "POST" });

	}

	/** 团队赛事 编辑阶段出球对阵表相关组的赛前球员列表 */

	public void postAddOrEditStageMatrixGrp(
			DC_TM_STMatrix_Member dcTM_STMatrix_Member, Bundle params) {
		String url = UriUtil.postAddOrEditStageMatrixGrp();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_ADD_OR_EDIT_STAGE_MATRIXGRP, url,
				getJson(dcTM_STMatrix_Member), "POST" });

	}

	/** 团队赛事 编辑阶段出球对阵表相关组的赛前球员列表列表，获取相关组球员列表成绩登记页面 */
	public SC_STMatrixGrp getStageMatrixGrp(int matchStageId, String name,
			Bundle params) {
		String url = UriUtil.getStageMatrixGrp(matchStageId, name);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, SC_STMatrixGrp.class);
	}

	/* 提交阶段出球对阵表的球员成绩登记信息 */

	public void postSubmitStageMatrixMember(DC_TM_StateNorminate dcTM_SN,
			Bundle params) {
		String url = UriUtil.postSubmitStageMatrixMember();

		WorkerThread workerThread = new WorkerThread(params);
		workerThread.execute(new String[] { IF_ID_POST_SUBMIT_STAGE_MATRIX_MEMBER, url,
				getJson(dcTM_SN), "POST" });

	}

	/* 赛事列表 */
	public SGMatchLists getMatchList(int tabId, int pageIndex, Bundle params) {
		// Page size is fixed at 20; only tabId and pageIndex vary between calls.
		String url = UriUtil.getMatchList(tabId, pageIndex, 20);
		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;
		return mGson.fromJson(data, SGMatchLists.class);
	}

	/* 单个比赛组球员成绩获取提交页面 */

	public DC_SCMatchGroupInf getMStageSingleSC(int matchStageId, int stageGroupId,
			Bundle params) {
		String url = UriUtil.getMStageSingleSC(matchStageId, stageGroupId);

		String data = getBaseResult(getResultFromServerByHeader(url, params)).Data;

		return mGson.fromJson(data, DC_SCMatchGroupInf.class);
	}

	/* 比赛组成绩提交页面 */

	public void postMatrixGrp(SC_SCMatchGroupInf sc_scMatchGroupInf,
			Bundle params) {
		String url = UriUtil.postMatrixGrp();

		WorkerThread workerThread = new WorkerThread(params);
		// Match group scores report under IF_ID_POST_SUBMIT_TEAM_STAGE_SC.
		workerThread
				.execute(new String[] { IF_ID_POST_SUBMIT_TEAM_STAGE_SC, url,
						getJson(sc_scMatchGroupInf), "POST" });

	}

	/* 团队赛事更新洞口信息 */
	public void postUpdateFairwayForTeamMatch(DC_ActFW dc_ActFW, Bundle params) {
		String url = UriUtil.postUpdateFairwayForTeamMatch();
		WorkerThread workerThread = new WorkerThread(params);
		// Shares IF_ID_POST_UPDATE_FAIRWAY with postUpdateFairway, though it posts to a different
		// URL.
		workerThread.execute(new String[] { IF_ID_POST_UPDATE_FAIRWAY, url,
				getJson(dc_ActFW), "POST" });

	}

	/* 团队赛事 现场评论 */
	public TeamMatchLiveCommentLists getTeamMatchComment(int matchStageId,
			int stageGroupId, int pageIndex, Bundle bundle) {

		String url = UriUtil.getTeamMatchComment(matchStageId, stageGroupId,
				pageIndex);

		String data = getBaseResult(getResultFromServerByHeader(url, bundle)).Data;
		return mGson.fromJson(data, TeamMatchLiveCommentLists.class);
	}

	/* 行团队赛事提交评论 */
	public JasonResult postSubmitTeamMatchComment(Bundle params, byte[] data) {
		String url = UriUtil.postSubmitTeamMatchComment();

		// Chat type 6, with the raw body parsed into JasonResult without unwrapping.
		return mGson.fromJson(postDataToServerByHeaderForChat(6, url, params,
				data), JasonResult.class);

	}

	/* 赛事管理首页 */
	public MatchDetail2 getTeamMatchManageForHolder(int matchId, Bundle bunde) {
		String url = UriUtil.getTeamMatchManageForHolder(matchId);
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;

		return mGson.fromJson(data, MatchDetail2.class);
	}

	/* 获取阶段分析 */
	public AS_StageForHole getTeamMatchAnalysisForHole(int macthStateId,
			Bundle bunde) {
		String url = UriUtil.getTeamMatchAnalysisForHole(macthStateId);
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;

		return mGson.fromJson(data, AS_StageForHole.class);
	}

	/* 获取阶段分析 */
	public AS_StageForPar getTeamMatchAnalysisForPar(int macthStateId,
			Bundle bunde) {
		String url = UriUtil.getTeamMatchAnalysisForPar(macthStateId);
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;

		return mGson.fromJson(data, AS_StageForPar.class);
	}

	/* 获取裁判对比阶段结果和用户结果 */

	public DC_MStageRDesc getMatchStageResult(int matchStateId, Bundle bunde) {
		String url = UriUtil.getMatchStageResult(matchStateId);
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;

		return mGson.fromJson(data, DC_MStageRDesc.class);
	}

	/* 上传裁判图片 */
	public JasonResult postStagePicResult(Bundle params, int matchStateId,
			String imgType, byte[] data, Map<String, String> header) {
		String url = UriUtil.postStagePicResult(matchStateId, imgType);
		// header is the field map and data the bytes, in the argument order
		// postDataToServerByHeader expects.
		String result = postDataToServerByHeader(url, params, header, data);
		return getBaseResult(result);

	}

	/* 裁判提交结果 */

	public void postStageCommentResult(Bundle params, SC_MStageRDesc sc_m) {
		String url = UriUtil.postStageCommentResult();

		WorkerThread workerThread = new WorkerThread(params);
		// Labelled IF_ID_COMMON_MARKER, like the scorer and withdraw posts, so the label alone
		// does not identify this request.
		workerThread.execute(new String[] { IF_ID_COMMON_MARKER, url,
				getJson(sc_m), "POST" });
	}

	/* 每个人的所有比赛组信息 */

	public PlayerAllGames getAllGames(int matchId, int playerUid, Bundle bunde) {
		String url = UriUtil.getAllGames(matchId, playerUid);
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;

		return mGson.fromJson(data, PlayerAllGames.class);
	}

	/* 获取指定一个阶段的所有人员成绩和排名 */

	public SMatchRanking getAllPersonRanking(int matchStageId, Bundle bunde) {
		String url = UriUtil.getAllPersonRanking(matchStageId);
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;

		return mGson.fromJson(data, SMatchRanking.class);
	}

	/* 获取记分员信息集合 */
	
	public SAG_ForScorer getScorerSet(int matchId, Bundle bunde) {
		String url = UriUtil.getScorerSet(matchId);
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;

		return mGson.fromJson(data, SAG_ForScorer.class);
	}

	/* 新增或修改记分员 */
	
	public void postAddOrEditScorer(DC_ScorerInfo dc_ScorerInfo, Bundle params) {
		String url = UriUtil.postAddOrEditScorer();

		WorkerThread workerThread = new WorkerThread(params);
		// Also reports under IF_ID_COMMON_MARKER.
		workerThread.execute(new String[] { IF_ID_COMMON_MARKER, url,
				getJson(dc_ScorerInfo), "POST" });

	}

	/* 删除记分员信息 */
	
	public JasonResult getEditScorer(int stageGroupId, int uid, Bundle bunde) {
		String url = UriUtil.getEditScorer(stageGroupId, uid);
		return getBaseResult(getResultFromServerByHeader(url, bunde));

	}

	/* 获取单个阶段的赛前赛后列表 */
	
	public SAG_ForLobby getSingleStage(int matchStageId, Bundle bunde) {
		String url = UriUtil.getSingleStage(matchStageId);
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;

		return mGson.fromJson(data, SAG_ForLobby.class);

	}

	/*  赛事删除 */
	public JasonResult getDelMatch(int matchid, Bundle bunde) {
		String url = UriUtil.getDelMatch(matchid);
		return getBaseResult(getResultFromServerByHeader(url, bunde));
	}

	/* 报名参赛准备  */
	
	public ReadyGoDetail getCheckReadyGo(int matchid, Bundle bunde) {
		String url = UriUtil.getCheckReadyGo(matchid);
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;
		return mGson.fromJson(data, ReadyGoDetail.class);
	}

	/* 获取阶段分析 */
	
	public AS_P_StageForHole getTeamMatchAnalysisForSingleHole(int stageid,
			Bundle bunde) {
		String url = UriUtil.getTeamMatchAnalysisForSingleHole(stageid);
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;

		return mGson.fromJson(data, AS_P_StageForHole.class);
	}

	/* 根据球场id和时间查询场地列表和球场详情 */
	
	public CDetail getCourseDetailAndRes(int coureId, String date,
			int aCourtType, int lCourtType, int pi, int ps, Bundle bunde) {
		// All six values go to UriUtil unchanged to build the query URL; the course detail and its
		// resource list come back together in CDetail.
		String url = UriUtil.getCourseDetailAndRes(coureId, date, aCourtType,
				lCourtType, pi, ps);
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;

		return mGson.fromJson(data, CDetail.class);

	}
	
	/* 场地订单提交 */
	public void postOrder(DC_Order dc_Order,Bundle bund){
		String url=UriUtil.postOrder();
		WorkerThread workerThread = new WorkerThread(bund);
		// The order reply reaches the listener under IF_ID_POST_ORDER, after the method has
		// returned.
		workerThread.execute(new String[] { IF_ID_POST_ORDER, url,
				getJson(dc_Order), "POST" });
		
	}
	
	
	/* 获取订单列表 */
	
	public OrderLists getWaitPayOrderList(Bundle bunde){
		// No parameters beyond the bundle; the URL is fixed by UriUtil.
		String url=UriUtil.getWaitPayOrderList();
		
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;
		
		
		return mGson.fromJson(data, OrderLists.class);
	}
	
	
	/** 订单历史列表 */
	
	public OrderLists getOrderList(String url, Bundle bundle) {
		// Caller-built URL, so paging and filters are whatever that URL encodes.
		String data = getBaseResult(getResultFromServerByHeader(url, bundle)).Data;
		return mGson.fromJson(data, OrderLists.class);

	}
	
	/* 获取流水列表 */
	
	public AccHistoryLists getExpenseList(int pageIndex,int pageSize,Bundle bunde){
		
		String url=UriUtil.getExpenseList(pageIndex, pageSize);
		
		
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;
		
		
		return mGson.fromJson(data, AccHistoryLists.class);
		
		
	}
	
	/* 获取支付信息 */
	
	public PayOrderResult getPayOrder(int orderId, int paymentTypeId, Bundle bunde) {
		// orderId and paymentTypeId only shape the URL; the payment details come back in Data.
		String url = UriUtil.getPayOrder(orderId, paymentTypeId);
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;
		return mGson.fromJson(data, PayOrderResult.class);
	}
	
	/* 提交支付验证码 */
	public JasonResult getSubmitOrderVCode(int tid, String vcode,Bundle bunde){
		// The code travels in the URL; success is read from Code and Message of the returned
		// envelope.
		String url = UriUtil.getSubmitOrderVCode(tid, vcode);
		return getBaseResult(getResultFromServerByHeader(url, bunde));
	}
	
	/* 获取我所有账户信息 */
	
	public MyFinanceAcc getAccountInfo(Bundle bunde){
		// Returns the account summary parsed from Data, or null when it is empty.
		String url=UriUtil.getAccountInfo();
		
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;
		
		return mGson.fromJson(data, MyFinanceAcc.class);
		
	}
	
	/* 支付状态回调 */
	public void postPayStatus(int orderId,int status,Bundle bunde){
		String url=UriUtil.postPayStatus(orderId, status);
		// The body is fetched and discarded, and failures are only printed inside
		// getResultFromServerByHeader, so the caller gets no result.
		getResultFromServerByHeader(url, bunde);
		
	}
	
	/* 账户余额充值 */
	
	public RechargeResult getAccountRecharge(String money,Bundle bunde){
		// money is passed to UriUtil as a string; Data is parsed into RechargeResult.
		String url=UriUtil.getAccountRecharge(money);
		
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;
		
		return mGson.fromJson(data, RechargeResult.class);
	}
	
	/*  账户转账 */
	
	public TransferResult getTransfer(String money,int tUid,String memo,Bundle bunde){
		// money, tUid and memo all go into the URL as given.
		String url=UriUtil.getTransfer(money,tUid,memo);
		
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;
		
		return mGson.fromJson(data, TransferResult.class);
	}
	
	/* 转账提交 */
	
	public JasonResult getTransferAuthSubmit(int oderId,String authCode,Bundle bunde){
		// Submits the auth code for a transfer order; the outcome is carried by the envelope.
		String url=UriUtil.getTransferAuthSubmit(oderId, authCode);
		return getBaseResult(getResultFromServerByHeader(url, bunde));
	}
	
	/* 获得钱包验证码 */
	public JasonResult getVCode4Account(Bundle bunde){
		// Requests a wallet verification code; only Code and Message carry the outcome.
		String url=UriUtil.getVCode4Account();
		return getBaseResult(getResultFromServerByHeader(url, bunde));
	}
	
	/* 根据球场ID查询资源详情 */
	
	public ResourceLists getResource4CourseDetail(int courseId,String date,int aType,int bType,int pageindex,int pagesize,Bundle bunde){
		
		// Same query fields as getCourseDetailAndRes, but only the resource list is parsed.
		String url=UriUtil.getResource4CourseDetail(courseId, date, aType, bType, pageindex, pagesize);
		
		String data = getBaseResult(getResultFromServerByHeader(url, bunde)).Data;
		
		return mGson.fromJson(data, ResourceLists.class);
		
	}
	
	/* 提现 */
	
	public void postWithDraw(DC_Withdraw wd,Bundle bunde){
		String url=UriUtil.postWithDraw();
		
		WorkerThread workerThread = new WorkerThread(bunde);
		// Withdrawals report under IF_ID_COMMON_MARKER, like the stage comment and scorer posts.
		workerThread.execute(new String[] { IF_ID_COMMON_MARKER, url,
				getJson(wd), "POST" });
	}
}
