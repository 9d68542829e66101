package com.solrenor.utils;

import java.util.Map;

/**
 * 接口url维护
 * 
 */
public class UriUtil {

	public static final String HTTP_HEAD = "http://";
	public static final String SERVER_DOMAIN = System.getProperty("golf.server", "svc.teeapp.example");

	/**
	 * 获取 /course/v{0} 形式的基础地址
	 * 
	 * @param version
	 *            版本号
	 * @return
	 */
	private static String getUriCourseBase(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/course/v" + version;
	}

	/**
	 * 提交应用异常
	 * 
	 */
	public static String postSubmitAppException(int uid) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + uid + "/reporterr";
	}

	/**
	 * 关键字搜索
	 * 
	 * @param keyWord
	 *            要搜索的关键字
	 * @param pi
	 *            页码
	 * @param ps
	 *            每页大小
	 * @return
	 */
	public static String getUriSearchByKeyword(String keyWord,
			int pi, int ps) {
		return getUriSearchByKeyword(1, keyWord, pi, ps);
	}

	/**
	 * 关键字搜索
	 * 
	 * @param version
	 *            版本
	 * @param keyWord
	 *            要搜索的关键字
	 * @param pi
	 *            页码
	 * @param ps
	 *            每页大小
	 * @return
	 */
	public static String getUriSearchByKeyword(int version,
			String keyWord, int pi, int ps) {
		return getUriCourseBase(version) + "/search/" + keyWord + "?pi=" + pi
				+ "&ps=" + ps;
	}

	/**
	 * 价格最优球场
	 * 
	 * @param pi
	 *            页码 ,pi =0
	 * @param ps
	 *            条数,ps=3
	 */
	public static String getUriLowerPrice(int pi, int ps) {
		return getUriLowerPrice(1, pi, ps);
	}

	/**
	 * 价格最优球场
	 * 
	 * @param version
	 *            版本号
	 * @param pi
	 *            页码 ,pi =0
	 * @param ps
	 *            条数,ps=3
	 */
	public static String getUriLowerPrice(int version, int pi, int ps) {
		return getUriCourseBase(version) + "/lowerprice?pi=" + pi + "&ps=" + ps;
	}

	/**
	 * 人气最高球场的认证
	 * 
	 * @param pi
	 *            页码 ,pi =0
	 * @param ps
	 *            条数,ps=3
	 */
	public static String getUriHotOrder(int pi, int ps) {
		return getUriHotOrder(1, pi, ps);
	}

	/**
	 * 人气最高球场的认证
	 * 
	 * @param version
	 *            版本
	 * @param pi
	 *            页码 ,pi =0
	 * @param ps
	 *            条数,ps=3
	 */
	public static String getUriHotOrder(int version, int pi, int ps) {
		return getUriCourseBase(version) + "/hotordered?pi=" + pi + "&ps=" + ps;
	}

	/**
	 * 附近球场基本信息
	 * 
	 * @param pi
	 *            页码 ,pi =0
	 * @param ps
	 *            条数,ps=10
	 * @param lat
	 *            纬度
	 * @param lgt
	 *            经度
	 */
	public static String getUriNearBy(int pi, int ps, double lat, double lgt) {
		return getUriNearBy(1, pi, ps, lat, lgt);
	}

	/**
	 * 附近球场基本信息
	 * 
	 * @param version
	 *            版本
	 * @param pi
	 *            页码 ,pi =0
	 * @param ps
	 *            条数,ps=10
	 * @param lat
	 *            纬度
	 * @param lgt
	 *            经度
	 */
	public static String getUriNearBy(int version, int pi, int ps, double lat,
			double lgt) {
		return getUriCourseBase(version) + "/nearby/" + lat + "," + lgt + "?pi="
				+ pi + "&ps=" + ps;
	}

	/**
	 * 最近特价球场
	 * 
	 * @param pi
	 *            页码 ,pi =0
	 * @param ps
	 *            条数,ps=10
	 */
	public static String getUriSpecialOffered(int pi, int ps) {
		return getUriSpecialOffered(1, pi, ps);
	}

	/**
	 * 最近特价球场
	 * 
	 * @param version
	 *            版本
	 * @param pi
	 *            页码 ,pi =0
	 * @param ps
	 *            条数,ps=10
	 */
	public static String getUriSpecialOffered(int version, int pi, int ps) {
		return getUriCourseBase(version) + "/specialoffered?pi=" + pi + "&ps="
				+ ps;
	}

	/**
	 * 根据条件搜索球场信息
	 * 
	 * @param version
	 *            版本号
	 * @param pId
	 *            省份id
	 * @param sortId
	 *            1 离我最近 2价格最便宜 3人气最高
	 * @param pageIndex
	 *            页码，从0开始
	 * @param pageSize
	 *            每页记录数
	 * 
	 */
	public static String getUriBallParkByCondition(int version, int pId,
			int sortId, int pageIndex, int pageSize) {
		StringBuilder sb = new StringBuilder(getUriCourseBase(version));
		sb.append("/province/" + pId + "/0,0/sortby/" + sortId + "?pi="
				+ pageIndex + "&ps=" + pageSize);
		return sb.toString();
	}

	/**
	 * 根据最新未知搜索球场信息
	 * 
	 * @param version
	 *            版本号
	 * @param dat
	 *            日期
	 * @param pageIndex
	 *            页码，从0开始
	 * @param pageSize
	 *            每页记录数
	 * 
	 */
	public static String getUriBallParkByRecent(int version, int dat,
			int pageIndex, int pageSize) {
		StringBuilder sb = new StringBuilder(getUriCourseBase(version));
		sb.append("/specialofferedon?dat=" + dat + "&pi=" + pageIndex + "&ps="
				+ pageSize);
		return sb.toString();
	}

	/**
	 * 某范围内的球场信息
	 * 
	 * @param pi
	 *            页码,从0开始
	 * @param ps
	 *            每页记录数
	 * @param provinceID
	 *            省份Id
	 */
	public static String getUriProvince(int pi, int ps, int provinceID) {
		return getUriProvince(1, pi, ps, provinceID);
	}

	/**
	 * 某范围内的球场信息
	 * 
	 * @param version
	 *            版本
	 * @param pi
	 *            页码,从0开始
	 * @param ps
	 *            每页记录数
	 * @param provinceID
	 *            省份Id
	 */
	public static String getUriProvince(int version, int pi, int ps,
			int provinceID) {
		return getUriCourseBase(version) + "/province/" + provinceID + "?pi="
				+ pi + "&ps=" + ps;
	}

	/**
	 * 根据地图位置获取球场列表
	 * 
	 * @param pi
	 *            页码 ,pi =0
	 * @param ps
	 *            条数,ps=10
	 * @param lat
	 *            纬度
	 * @param lgt
	 *            经度
	 * @param cnt
	 *            获取的条数
	 * @param rd
	 *            半径，若为1，则获取附近 cnt 条球场信息，若为0 ，则获取半径内 cnt 条球场信息
	 */
	public static String getUriMap(int pi, int ps, double lat, double lgt,
			int cnt, int rd) {
		return getUriMap(1, pi, ps, lat, lgt, cnt, rd);
	}

	/**
	 * 根据地图位置获取球场列表
	 * 
	 * @param version
	 *            版本
	 * @param pi
	 *            页码 ,pi =0
	 * @param ps
	 *            条数,ps=10
	 * @param lat
	 *            纬度
	 * @param lgt
	 *            经度
	 * @param cnt
	 *            获取的条数
	 * @param rd
	 *            半径，若为1，则获取附近 cnt 条球场信息，若为0 ，则获取半径内 cnt 条球场信息
	 */
	public static String getUriMap(int version, int pi, int ps, double lat,
			double lgt, int cnt, int rd) {
		return getUriCourseBase(version) + "/map/" + lat + "," + lgt + "?cnt="
				+ cnt + "&rd=" + rd;
	}

	/**
	 * 球场概横览
	 * 
	 * @param id
	 *            球场Id
	 */
	public static String getUriOverview(int id) {
		return getUriOverview(1, id);
	}

	/**
	 * 球场概横览
	 * 
	 * @param version
	 *            版本
	 * @param id
	 *            球场Id
	 */
	public static String getUriOverview(int version, int id) {
		return getUriCourseBase(version) + "/" + id + "/overview";
	}

	/**
	 * 距离近,价格优,人气高(怎么显示?),条件筛选
	 * 
	 * @param pi
	 *            页码 ,pi =0
	 * @param ps
	 *            条数,ps=10
	 * @param lat
	 *            纬度
	 * @param lgt
	 *            经度
	 * @param pid
	 *            省份 6--上海
	 * @param sb
	 *            分类 1 --离我最近 2--价格最便宜 3--人气最高
	 */
	public static String getUriProvinceOrder(int pi, int ps, double lat,
			double lgt, int pid, int sb) {
		return getUriProvinceOrder(1, pi, ps, lat, lgt, pid, sb);
	}

	/**
	 * 距离近,价格优,人气高(怎么显示?),条件筛选
	 * 
	 * @param version
	 *            版本
	 * @param pi
	 *            页码 ,pi =0
	 * @param ps
	 *            条数,ps=10
	 * @param lat
	 *            纬度
	 * @param lgt
	 *            经度
	 * @param pid
	 *            省份 6--上海
	 * @param sb
	 *            分类 1 --离我最近 2--价格最便宜 3--人气最高
	 */
	public static String getUriProvinceOrder(int version, int pi, int ps,
			double lat, double lgt, int pid, int sb) {
		return getUriCourseBase(version) + "/province/" + pid + "/" + lat + ","
				+ lgt + "/sortby/" + sb + "?pi=" + pi + "&ps=" + ps;
	}

	/**
	 * 根据球场Id获取球场详情
	 * 
	 * @param cid
	 *            id
	 */
	public static String getUriCourseDetail(int cid) {
		return getUriCourseDetail(1, cid);
	}

	/**
	 * 根据球场Id获取球场详情
	 * 
	 * @param version
	 *            版本
	 * @param cid
	 *            Id
	 */
	public static String getUriCourseDetail(int version, int cid) {
		return getUriCourseBase(version) + "/" + cid;
	}

	/**
	 * 根据球场Id获取球场详情--详情基本信息并去掉noshows
	 * 
	 * @param cid
	 *            Id
	 */
	public static String getUriCourseDetailNS(int cid) {
		return getUriCourseDetailNS(1, cid);
	}

	/**
	 * 根据球场Id获取球场详情--详情基本信息并去掉noshows
	 * 
	 * @param version
	 *            版本
	 * @param cid
	 *            Id
	 */
	public static String getUriCourseDetailNS(int version, int cid) {
		return getUriCourseBase(version) + "/" + cid + "/courts";
	}

	/**
	 * 获取子球场信息
	 * 
	 * @param cid
	 *            球场id
	 * @return
	 */
	public static String getUriCourseCourtList(int cid) {
		return getUriCourseCourtList(1, cid);
	}

	/**
	 * 获取子球场信息
	 * 
	 * @param cid
	 *            球场id
	 * @param version
	 *            版本
	 * @return
	 */
	public static String getUriCourseCourtList(int version, int cid) {

		return getUriCourseBase(version) + "/" + cid + "/courtlist";
	}

	/**
	 * 获取某一子球场的球道信息
	 * 
	 * @param ccid
	 *            子球场id
	 * @return
	 */
	public static String getUriFairwayList(int ccid) {
		return getUriFairwayList(1, ccid);
	}

	/**
	 * 获取某一子球场的球道信息
	 * 
	 * @param version
	 *            版本
	 * @param ccid
	 *            子球场id
	 * @return
	 */
	public static String getUriFairwayList(int version, int ccid) {
		return getUriCourseBase(version) + "/court/" + ccid + "/fairwaylist";
	}

	/**
	 * 获取两子球场的球道信息
	 * 
	 * @param ccid1
	 *            17个洞球场id
	 * @param ccid2
	 *            1个洞球场id
	 * @return
	 */
	public static String getUriTowFairwayList(int ccid1, int ccid2) {
		return getUriTowFairwayList(1, ccid1, ccid2);
	}

	/**
	 * 获取两子球场的球道信息
	 * 
	 * @param ccid1
	 *            17个洞球场id
	 * @param ccid2
	 *            1个洞球场id
	 * @return
	 */
	public static String getUriTowFairwayList(int version, int ccid1, int ccid2) {
		return getUriCourseBase(version) + "/court/" + ccid1 + "," + ccid2
				+ "/fairwaylist";
	}

	/**
	 * 获取某一子球场的球道信息
	 * 
	 * @param version
	 *            版本
	 * @param fairwayID
	 *            子球场id
	 * @return
	 */
	public static String getUriFairwayByFairwayID(int version, int fairwayID) {

		return getUriCourseBase(version) + "/fairway/" + fairwayID;
	}

	// -----------------------------------------------------------
	/**
	 * 获取球场项目消费信息
	 * 
	 * @version 版本
	 * @param cid
	 *            球场id
	 */
	public static String getUriPriceItems(int cid) {
		return getUriPriceItems(1, cid);
	}

	/**
	 * 获取球场项目消费信息
	 * 
	 * @version 版本
	 * @param cid
	 *            球场id
	 */
	public static String getUriPriceItems(int version, int cid) {
		return getUriCourseBase(version) + "/" + cid + "/priceitems";
	}

	/**
	 * 获取球场设施
	 * 
	 * @version 版本
	 * @param cid
	 *            球场id
	 */
	public static String getUriFacilities(int cid) {
		return getUriFacilities(1, cid);
	}

	/**
	 * 获取球场设施
	 * 
	 * @version 版本
	 * @param cid
	 *            球场id
	 */
	public static String getUriFacilities(int version, int cid) {
		return getUriCourseBase(version) + "/" + cid + "/facilities";
	}

	/**
	 * 获取球场会员卡列表
	 * 
	 * @version 版本
	 * @param cid
	 *            球场id
	 */
	public static String getUriMemberCards(int cid) {
		return getUriMemberCards(1, cid);
	}

	/**
	 * 获取球场会员卡列表
	 * 
	 * @version 版本
	 * @param cid
	 *            球场id
	 */
	public static String getUriMemberCards(int version, int cid) {
		return getUriCourseBase(version) + "/" + cid + "/membershipcards";
	}

	/**
	 * 根据id获取会员卡
	 * 
	 * @version 版本
	 * @param mcid
	 *            会员卡id
	 */
	public static String getUriMemberCard(int mcid) {
		return getUriMemberCard(1, mcid);
	}

	/**
	 * 根据id获取会员卡
	 * 
	 * @version 版本
	 * @param mcid
	 *            会员卡id
	 */
	public static String getUriMemberCard(int version, int mcid) {
		return getUriCourseBase(version) + "/membershipcard/" + mcid;
	}

	/**
	 * 获取球场评论
	 * 
	 * @version 版本
	 * @param cid
	 *            球场id
	 */
	public static String getUriComments(int cid) {
		return getUriComments(1, cid);
	}

	/**
	 * 获取球场评论
	 * 
	 * @version 版本
	 * @param cid
	 *            球场id
	 */
	public static String getUriComments(int version, int cid) {
		return getUriCourseBase(version) + "/" + cid + "/comments";
	}

	/**
	 * 天气
	 * 
	 * @param key
	 *            区域ID
	 * @return
	 */
	public static String getUriWeather(String key) {
		return "http://" + System.getProperty("golf.server", "m.weather.com.cn") + "/data/" + key + ".html";
	}

	/**
	 * 提交球场产品评分
	 * 
	 * @param verson
	 *            版本号
	 * @param courseId
	 *            球场ID
	 */
	public static String getUriGrade(int verson, int courseId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/course/v" + verson + "/" + courseId
				+ "/rating";
	}


	/**
	 * 球场产品错误指正
	 * 
	 * @param verson
	 *            版本
	 * @return
	 */
	public static String getUriCorrectError(int verson) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + verson + "/infocorrect";
	}


	/**
	 * 球场签到
	 * 
	 * @param verson
	 *            版本
	 * @return
	 */
	public static String getUriSignIn(int verson) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + verson + "/checkin";

	}

	/**
	 * 取得图片地址
	 * 
	 * @param pictureId
	 *            图片ID
	 * @param size
	 *            图片大小(尺寸)
	 * @return
	 */
	public static String getUriPicture(int pictureId, int size) {

		return getUriPicture(1, pictureId, size);
	}

	
	
	/**
	 * 取得图片地址
	 * 
	 * @param pictureId
	 *            图片ID
	 * @param size
	 *            图片大小(尺寸)
	 * @param radius
	 *            图片大小(圆角)
	 * @param tricolor
	 *            图片空白填充色(#FFFFFF十六进制)
	 * @return
	 */
	public static String getUriPicture(int pictureId, int size, int radius,
			String tricolor) {

		return "http://" + SERVER_DOMAIN + "/picture/v1/" + pictureId + "?sz=" + size + "&r=" + radius + "&c=" + tricolor;
	}

	/**
	 * 取得图片地址
	 * 
	 * @param version
	 *            接口版本号
	 * @param pictureId
	 *            图片ID
	 * @param size
	 *            图片大小
	 * @return
	 */
	public static String getUriPicture(int version, int pictureId, int size) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/picture/");
		sb.append("v" + version + "/");
		sb.append(pictureId);
		if (size != -1) {
			sb.append("?sz=" + size);
		}

		return sb.toString();

	}

	/**
	 * 
	 * 
	 * 获取预约球场列表
	 * 
	 */

	public static String getUriResourceList(int version, int cid) {

		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/resource/");
		sb.append("v" + version + "/");
		sb.append("allorders/");
		sb.append("cid/" + cid);
		return sb.toString();
	}

	public static String getUriResourceList(String pid, String date,
			String name, int lp, int hp, int pi) {

		String url = "http://" + SERVER_DOMAIN + "/resource/" + "v1/"
				+ "courses/" + "pid/" + pid + "/" + date + "?pi=" + pi
				+ "&ps=20";

		StringBuilder sb = new StringBuilder(url);

		if (StringUtil.isNotNull(name)) {
			sb.append("&k=" + name);
		}
		if ((lp > 0)) {
			sb.append("&lp=" + lp);
		}
		if (hp > 0) {
			sb.append("&hp=" + hp);
		}

		return sb.toString();

	}

	public static String getUriResourceList(int version, String id,
			int pagerindex, String date) {

		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/resource/");
		sb.append("v" + version + "/");
		sb.append("allorders/");
		sb.append("cid/" + id + "/" + date);
		sb.append("?pi=" + pagerindex);
		return sb.toString();
	}

	public static String getUriResourceListByCourse(int version, String id,
			int pi, int ps) {
		String url = "http://" + SERVER_DOMAIN + "/resource/" + "v" + version
				+ "/" + "allorders/" + "cid/" + id + "?pi=" + pi + "&ps=" + ps;
		return url;
	}

	/**
	 * 根据球场ID获取单个订场的信息
	 * 
	 * @param version
	 *            接口版本号
	 * @param rID
	 *            球场ID
	 * @param rType
	 *            价格方案ID
	 * @param orderDate
	 *            具体日期
	 * @return
	 */
	public static String getOrderYardDetail(int version, int rID, int rType,
			String orderDate) {

		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/resource/");
		sb.append("v" + version + "/");
		sb.append(rID + "/");
		sb.append(rType + "?d=" + orderDate);

		return sb.toString();
	}

	/**
	 * 根据球场ID获取旅游资源列表
	 * 
	 * @param version
	 *            版本号
	 * @param cId
	 *            球场ID
	 * @param date
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static String getTourismList(int version, int cId, String date,
			int pageIndex, int pageSize) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/resource/");
		sb.append("v" + version + "/");
		sb.append("tours/");
		sb.append("cid/" + cId + "/" + date);
		sb.append("?pi=" + pageIndex);
		sb.append("&ps=" + pageSize);

		return sb.toString();

	}

	/**
	 * 根据某商品类型获取资源号
	 * 
	 * @param version
	 *            版本
	 * @param rTtpe
	 *            类型ID
	 * @param rID
	 *            变量ID
	 */
	public static String getUriResourceDetail(int version, int rTtpe, int rID) {
		StringBuffer sb = new StringBuffer();
		sb.append(HTTP_HEAD + SERVER_DOMAIN + "/");
		sb.append("resource/");
		sb.append("v" + version + "/");
		sb.append(rTtpe + "/");
		sb.append(rID + "");
		return sb.toString();
	}

	/**
	 * 获取球场旗下的练习场的列表信息
	 * 
	 * @param cid
	 *            球场ID
	 * @param pageIndex
	 *            页码
	 * @param pageSzie
	 *            页尺寸
	 */
	public static String getUriDrvrangeList(int version, int cid,
			int pageIndex, int pageSzie) {
		StringBuffer sb = new StringBuffer();
		sb.append(HTTP_HEAD + SERVER_DOMAIN + "/");
		sb.append("drvrange/");
		sb.append("v" + version + "/course/");
		sb.append(cid);
		sb.append("?pi=" + pageIndex);
		sb.append("&ps=" + pageSzie);

		return sb.toString();
	}

	/**
	 * 获取练习场详细信息
	 * 
	 * @param drvRangeID
	 *            练习场ID
	 */
	public static String getUriDrvrangeDetail(int version, int drvRangeID) {
		StringBuffer sb = new StringBuffer();
		sb.append(HTTP_HEAD + SERVER_DOMAIN + "/");
		sb.append("drvrange/v" + version + "/" + drvRangeID);
		return sb.toString();
	}

	/**
	 * 根据城市获取练习场信息
	 * 
	 * @param regionID
	 *            地区ID
	 */
	public static String getUriDrvranges(int version, String regionID,
			int pagerindex) {
		StringBuffer sb = new StringBuffer();
		sb.append(HTTP_HEAD + SERVER_DOMAIN + "/");
		sb.append("drvrange/");
		sb.append("v" + version + "/");
		sb.append("region/" + regionID);
		sb.append("?pi=" + pagerindex + "&ps=20");

		return sb.toString();
	}

	/**
	 * 根据GPS位置获取附近的练习场列表
	 * 
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 */
	public static String getUriDrvranges(int version, double longitude,
			double latitude, int pagerindex) {
		StringBuffer sb = new StringBuffer();
		sb.append(HTTP_HEAD + SERVER_DOMAIN + "/");
		sb.append("drvrange/");
		sb.append("v" + version + "/");
		sb.append("nearby/" + latitude + "," + longitude);
		sb.append("?pi=" + pagerindex + "&ps=20");

		return sb.toString();
	}

	/**
	 * 搜索练习场的接口
	 * 
	 * @param keyWord
	 *            关键字
	 */
	public static String getByFindUriDrvranges(String keyWord, int pagerindex) {
		StringBuffer sb = new StringBuffer();
		sb.append(HTTP_HEAD + SERVER_DOMAIN + "/");
		sb.append("drvrange/");
		sb.append("v1/");
		sb.append("search/" + keyWord);
		sb.append("?pi=" + pagerindex + "&ps=20");

		return sb.toString();
	}

	/**
	 * 获取某一类型的更多新闻
	 * 
	 * @param catId
	 *            Id
	 * @param pagerindex
	 *            页标
	 */
	public static String getUriNewsList(int pagerindex, int catId) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/promote/");
		sb.append("v1/");
		sb.append("cat/" + catId + "/all");
		sb.append("?pi=" + pagerindex + "&ps=20");
		return sb.toString();
	}

	/**
	 * 新闻详细资料
	 * 
	 * @param newId
	 *            新闻Id
	 * @param adId
	 *            广告Id
	 */
	public static String getNewsDetail(int newId, String adId) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/promote/");
		sb.append("v1/");
		sb.append(newId + "/adid/" + adId);
		return sb.toString();
	}

	/**
	 * 而首页获取旅游资源列表接口地址
	 * 
	 * @param version
	 *            版本
	 * @param pid
	 *            地区ID
	 * @param date
	 *            具体日期如(2012-08-22)
	 * @param pagerindex
	 *            页标
	 */
	public static String getTourismList(int version, String pid, String date,
			int pagerindex) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/resource/");
		sb.append("v" + version + "/");
		sb.append("tours/");
		sb.append("pid/" + pid + "/" + date);
		sb.append("?pi=" + pagerindex + "&ps=20");
		return sb.toString();
	}

	/**
	 * 首页获取旅游资源详情接口地址
	 * 
	 * @param rId
	 *            球场Id
	 * @param rType
	 *            球场价格类型
	 */
	public static String getTouristDetail(int rId, int rType) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/resource/");
		sb.append("v1/");
		sb.append(rId + "/" + rType);
		return sb.toString();
	}

	/**
	 * 根据地区获取教室列表
	 * 
	 * @param version
	 *            版本号
	 * @param prov
	 *            地区ID
	 * @param pageIndex
	 *            页码,从0开始
	 * @param pageSize
	 *            每页尺寸
	 * 
	 */
	public static String getWorkShopByCity(int version, int prov,
			int pageIndex, int pageSize) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/workshop/");
		sb.append("v" + version + "/");
		sb.append("prov/" + prov);
		sb.append("?pi=" + pageIndex + "&ps=" + pageSize);
		return sb.toString();
	}

	/**
	 * 根据位置搜索附近的教室列表
	 * 
	 * @param version
	 *            版本号
	 * @param lat
	 *            纬度位置
	 * @param lgt
	 *            经度位置
	 * @param pageIndex
	 *            页码，从0开始
	 * @param pageSize
	 *            每页记录数
	 */
	public static String getNearWorkShop(int version, double lat, double lgt,
			int pageIndex, int pageSize) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/workshop/");
		sb.append("v" + version + "/");
		sb.append("nearby/" + lat + "," + lgt);
		sb.append("?pi=" + pageIndex + "&ps=" + pageSize);
		return sb.toString();
	}

	/**
	 * 根据地图位置获取教室列表
	 * 
	 * @param version
	 *            接口版本号
	 * @param lat
	 *            纬度
	 * @param lgt
	 *            经度
	 * @param cnt
	 *            获取的数量
	 * @param rd
	 *            半径,若为1，则获取附近cnt条球场信息，若为0，则获取半径内cnt条球场信息
	 * @return
	 */
	public static String getNearWorkShopGPS(int version, long lat, long lgt,
			int cnt, int rd) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/workshop/");
		sb.append("v" + version + "/");
		sb.append("map/" + lat + "," + lgt);
		sb.append("?cnt=" + cnt + "&rd=" + rd);
		return sb.toString();
	}

	/**
	 * 根据具体球场Id搜索教室列表
	 * 
	 * @param version
	 *            版本号
	 * @param ballParkId
	 *            球场id
	 * @param pageIndex
	 *            页码，从0开始
	 * @param pageSize
	 *            每页记录数
	 */
	public static String getWorkShopByBallPark(int version, int ballParkId,
			int pageIndex, int pageSize) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/workshop/");
		sb.append("v" + version + "/");
		sb.append("course/" + ballParkId);
		sb.append("?pi=" + pageIndex + "&ps=" + pageSize);
		return sb.toString();
	}

	/**
	 * 获取教室详细信息
	 * 
	 * @param version
	 *            版本号
	 * @param id
	 *            教室id
	 */
	public static String getWorkShopDetail(int version, int id) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/workshop/");
		sb.append("v" + version + "/");
		sb.append(id + "");
		return sb.toString();
	}

	/**
	 * 搜索教练的接口
	 * 
	 * @param version
	 *            版本号
	 * @param pId
	 *            省份id
	 * @param pageIndex
	 *            页码：从0开始
	 * @param pageSize
	 *            每页记录数
	 * @param data
	 *            附加的查询参数
	 */
	public static String getCoachList(int version, int pId, int pageIndex,
			int pageSize, Map<String, String> data) {
		String urlBase = "http://" + SERVER_DOMAIN + "/coach/" + "v" + version
				+ "/" + "province/" + pId + "?pi=" + pageIndex + "&ps="
				+ pageSize;
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			sb.append("&" + entry.getKey() + "=" + entry.getValue());
		}
		return urlBase + sb;

	}

	/**
	 * 获取教练的详细内容接口
	 * 
	 * @param version
	 *            版本号
	 * @param coachId
	 *            教练id
	 * 
	 * @return
	 */
	public static String getCoachDetail(int version, int coachId) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/coach/");
		sb.append("v" + version + "/");
		sb.append(coachId);
		return sb.toString();
	}

	/**
	 * 获取知识列表
	 * 
	 * @param version
	 * @param categoryid
	 * @return
	 */
	public static String getKnowledgeLists(int version, int categoryid) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/knowledge/");
		sb.append("v" + version + "/");
		sb.append("category/" + String.valueOf(categoryid));
		return sb.toString();
	}

	/**
	 * 获取知识详细内容
	 * 
	 * @param version
	 * @param id
	 * @return
	 */
	public static String getKnowledgeDetail(int version, int id) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/knowledge/");
		sb.append("v" + version + "/");
		sb.append(String.valueOf(id));
		return sb.toString();
	}

	/**
	 * 获取最近一周的新卡列表
	 * 
	 * @param version
	 *            接口版本号
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            页码大小
	 * @return
	 */
	public static String getCardNew(int version, int pageIndex, int pageSize) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/shcard/");
		sb.append("v" + version + "/");
		sb.append("newcds?");
		sb.append("pi=" + pageIndex + "&ps=" + pageSize);
		return sb.toString();
	}

	/**
	 * 获取二手卡列表
	 * 
	 * @param version
	 *            接口版本号
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            页码大小
	 * @return
	 */
	public static String getCardUsed(int version, int pageIndex, int pageSize) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/shcard/");
		sb.append("v" + version + "/");
		sb.append("search?");
		sb.append("pi=" + pageIndex + "&ps=" + pageSize);
		return sb.toString();
	}

	/**
	 * 获取特价新卡
	 * 
	 * @param version
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            页码大小
	 * @return
	 */
	public static String getCardSpeciel(int version, int pageIndex, int pageSize) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/shcard/");
		sb.append("v" + version + "/");
		sb.append("specialoffered?");
		sb.append("pi=" + pageIndex + "&ps=" + pageSize);
		return sb.toString();
	}

	/**
	 * 获取二手卡详细信息
	 * 
	 * @param version
	 * @param id
	 * @return
	 */
	public static String getUsedCardDetail(int version, int id) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/shcard/");
		sb.append("v" + version + "/");
		sb.append(String.valueOf(id));
		return sb.toString();
	}

	public static String getNewOrSpecialCardDetail(int version, int id) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/shcard/");
		sb.append("v" + version + "/");
		sb.append("newcd/" + String.valueOf(id));
		return sb.toString();
	}

	/**
	 * 新卡的搜索接口
	 * 
	 * @param version
	 *            接口版本号
	 * @param keyword
	 *            关键字
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            页码大小
	 * @return
	 */
	public static String getCardNewSearch(int version, String keyword,
			int pageIndex, int pageSize) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/shcard/");
		sb.append("v" + version + "/");
		sb.append("newcds?");
		sb.append("k=" + keyword + "&pi=" + pageIndex + "&ps=" + pageSize);
		return sb.toString();
	}

	/**
	 * 二手卡的搜索接口
	 * 
	 * @param version
	 *            接口版本号
	 * @param keyword
	 *            关键字
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            页码大小
	 * @return
	 */
	public static String getCardUsedSearch(int version, String keyword,
			int pageIndex, int pageSize) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/shcard/");
		sb.append("v" + version + "/");
		sb.append("search?");
		sb.append("k=" + keyword + "&pi=" + pageIndex + "&ps=" + pageSize);
		return sb.toString();
	}

	/**
	 * 折扣卡的搜索接口
	 * 
	 * @param version
	 *            接口版本号
	 * @param keyword
	 *            关键字
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            页码大小
	 * @return
	 */
	public static String getCardSpecialSearch(int version, String keyword,
			int pageIndex, int pageSize) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/shcard/");
		sb.append("v" + version + "/");
		sb.append("specialoffered?");
		sb.append("k=" + keyword + "&pi=" + pageIndex + "&ps=" + pageSize);
		return sb.toString();
	}

	/**
	 * 获取首页赛事资源列表
	 * 
	 * @param pid
	 *            地区Id
	 * @param startDateString
	 *            开始日期
	 * @param endDateString
	 *            结束日期
	 * @param pagerindex
	 *            页标
	 */
	public static String getEventsList(String pid, String startDateString,
			String endDateString, int pagerindex) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://" + SERVER_DOMAIN + "/resource/");
		sb.append("v1/");
		sb.append("events/pid/" + pid + "/" + startDateString + ","
				+ endDateString);
		sb.append("?pi=" + pagerindex + "&ps=20");
		return sb.toString();
	}

	/**
	 * 获取卡接口根路径
	 */
	public static String getCardurl(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/shcard/v" + version;
	}

	/**
	 * 获取用户别名
	 * 
	 * @return
	 */
	public static String getUriUserAlias(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + version + "/getalias";
	}
	/**
	 * 用户登录
	 * 
	 * @return
	 */
	public static String postUriUserLogin() {
		return postUriUserLogin(1);
	}

	/**
	 * 用户登录
	 * 
	 * @return
	 */
	public static String postUriUserLogin(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + version + "/login";
	}

	/**
	 * 用户注册
	 * 
	 * @return
	 */
	public static String postUriUserRegister() {
		return postUriUserRegister(1);
	}

	/**
	 * 用户注册
	 * 
	 * @return
	 */
	public static String postUriUserRegister(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + version + "/register";
	}

	/**
	 * 用户信息的更新
	 * 
	 * @return
	 */
	public static String postUriUserUpdate() {
		return postUriUserUpdate(1);
	}

	/**
	 * 用户信息的更新
	 * 
	 * @return
	 */
	public static String postUriUserUpdate(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + version + "/upd";
	}

	/**
	 * 修改密码
	 * 
	 * @return
	 */
	public static String postUriModifyPwd() {
		return postUriModifyPwd(1);
	}

	/**
	 * 修改密码
	 * 
	 * @return
	 */
	public static String postUriModifyPwd(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + version + "/modifypwd";
	}

	/**
	 * 召我出场
	 * 
	 * @return
	 */
	public static String postUriPcall() {
		return postUriPcall(1);
	}

	/**
	 * 召我出场
	 * 
	 * @return
	 */
	public static String postUriPcall(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + version + "/pcall";
	}


	/**
	 * 上传头像
	 * 
	 * @return
	 */
	public static String postUploadAvatar(String imageType) {
		return postUploadAvatar(1, imageType);
	}

	/**
	 * 上传头像
	 * 
	 * @return
	 */
	public static String postUploadAvatar(int version, String imageType) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + version
				+ "/uploadavatar/" + imageType;
	}

	/**
	 * 意见反馈
	 * 
	 * @return
	 */
	public static String postUriFeedback() {
		return postUriFeedback(1);
	}

	/**
	 * 意见反馈
	 * 
	 * @return
	 */
	public static String postUriFeedback(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + version + "/feedback";
	}

	/**
	 * 错误纠正
	 * 
	 * @return
	 */
	public static String postUriInfoCorrect() {
		return postUriInfoCorrect(1);
	}

	/**
	 * 错误纠正
	 * 
	 * @return
	 */
	public static String postUriInfoCorrect(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + version + "/infocorrect";
	}

	/**
	 * 到点通
	 * 
	 * @return
	 */
	public static String postUriCheckin() {
		return postUriCheckin(1);
	}

	/**
	 * 到点通
	 * 
	 * @return
	 */
	public static String postUriCheckin(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + version + "/checkin";
	}

	/**
	 * 某一球场所有人签到的统计信息
	 * 
	 * @return
	 */
	public static String postUriAllCheckin(int targetType, int targetId,
			int pi, int ps) {
		return postUriAllCheckin(1, targetType, targetId, pi, ps);
	}

	/**
	 * 获取某一球场所有人的签到统计信息
	 * 
	 * @param version
	 *            版本
	 * @param targetType
	 *            类型
	 * @param targetId
	 *            球场ID
	 * @param pi
	 *            页标，默认为0
	 * @param ps
	 *            页显示数量，默认为20
	 * @return
	 */
	public static String postUriAllCheckin(int version, int targetType,
			int targetId, int pi, int ps) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + version + "/checkins/"
				+ "allbyloc/" + targetType + "," + targetId + "?pi=" + +pi
				+ "&ps=" + ps;

	}

	/**
	 * 某一球场某一玩家签到的统计信息
	 * 
	 * @param targetType
	 *            类型
	 * @param targetId
	 *            球场ID
	 * @param uid
	 *            查询的球友ID,如果填0送表示查询自己的签到统计
	 * @param pi
	 *            页标
	 * @param ps
	 *            页显示数量，默认为20
	 * @return
	 */
	public static String postUriAllCheckinOfUser(int targetType, int targetId,
			int uid, int pi, int ps) {
		return postUriAllCheckinOfUser(1, targetType, targetId, uid, pi, ps);
	}

	/**
	 * 某一球场某一玩家签到的统计信息
	 * 
	 * @param version
	 *            版本
	 * @param targetType
	 *            类型
	 * @param targetId
	 *            球场ID
	 * @param uid
	 *            欲查询的用户ID，如果填0表示查询自己的签到统计信息
	 * @param pi
	 *            页标，默认为0
	 * @param ps
	 *            页显示数量，默认为20
	 * @return
	 */
	public static String postUriAllCheckinOfUser(int version, int targetType,
			int targetId, int uid, int pi, int ps) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v" + version + "/checkins/"
				+ "allbyloc/" + targetType + "," + targetId + "/for/" + uid

				+ "?pi=" + pi + "&ps=" + ps;
	}

	/**
	 * 某一用户在某一球场签到的统计信息
	 * 
	 * @param uid
	 * @return
	 */
	public static String getUriAllCheckinOfUser(int uid, int pi, int ps) {
		return "http://" + SERVER_DOMAIN + "/usr/" + "v1/" + "checkins/"
				+ "for/" + uid + "?pi=" + pi + "&ps=" + ps;
	}


	/**
	 * 同步上传当前球场分数
	 * 
	 * @return
	 */
	public static String postUploadScore(int version) {
		return "http://" + SERVER_DOMAIN + "/usr/" + "v" + version + "/"
				+ "scsync";
	}

	/**
	 * 同步上传当前球场分数
	 * 
	 * @return
	 */
	public static String postUploadScore() {
		return postUploadScore(1);
	}

	/**
	 * 全量同步所有分数
	 * 
	 * @param version
	 * @return
	 */
	public static String postUploadAllScore(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/" + "v" + version + "/"
				+ "scsyncall";
	}

	/**
	 * 全量同步所有分数
	 * 
	 * @return
	 */
	public static String postUploadAllScore() {
		return postUploadAllScore(1);
	}

	/**
	 * 同步状态变更
	 * 
	 * @param version
	 * @return
	 */
	public static String postSyncStatus(int version) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/" + "v" + version + "/"
				+ "scsyncallstatus";
	}

	/**
	 * 同步状态变更
	 * 
	 * @return
	 */
	public static String postSyncStatus() {
		return postSyncStatus(1);
	}

	/**
	 * 根据Id获取所拥有的卡列表
	 * 
	 * @param uid
	 *            用户id
	 * @param pi
	 *            页码
	 * @param ps
	 *            每页记录数
	 * @return
	 */
	public static String getUriAllShcardOfUser(int uid, int pi, int ps) {
		return "http://" + SERVER_DOMAIN + "/" + "shcard/v1/" + "uid/" + uid
				+ "?pi=" + pi + "&ps=" + ps;
	}

 
	/**
	 * 更新卡状态
	 * 
	 * @return
	 */
	public static String putUriCardStateUpdate() {
		return "http://" + SERVER_DOMAIN + "/" + "shcard/v1/" + "chgstatus";
	}

	/**
	 * 重置密码时获取验证码
	 * 
	 * @param cellPhone
	 *            用户传入的手机号
	 * @return
	 */
	public static String getUriIdentifyingCode(String cellPhone) {
		return "http://" + SERVER_DOMAIN + "/" + "usr/v1/" + "fpwd/"
				+ cellPhone;
	}

	/**
	 * 重置密码接口
	 * 
	 * @return
	 */
	public static String postUriResetPwd() {
		return "http://" + SERVER_DOMAIN + "/usr/" + "v1/" + "rspwd";
	}

	/**
	 * 获取未同步成绩的轮次
	 * 
	 * @return
	 */
	public static String postUriGetUnSyncCount() {
		return "http://" + SERVER_DOMAIN + "/usr/v1/" + "scsyncall/nsccnt";
	}

	/**
	 * 好友同步接口
	 * 
	 * @return
	 */
	public static String postUriBuddysync() {
		return "http://" + SERVER_DOMAIN + "/usr/v1/" + "buddysync";
	}

	/**
	 * 系统聊天信息
	 * 
	 * @return
	 */
	public static String postOneToOneSendMsg() {
		return "http://" + SERVER_DOMAIN + "/chat/v1/" + "sendmsg";
	}

	/**
	 * 获取一对一聊天信息
	 * 
	 * @return
	 */
	public static String getUriAllChatMsg() {
		return "http://" + SERVER_DOMAIN + "/chat/v1/" + "msg/o2o";
	}

	/**
	 * 发起约球
	 * 
	 * @return
	 */
	public static String getUriSendEngage() {
		return HTTP_HEAD + SERVER_DOMAIN + "/appoint/v1/" + "create";
	}

	/**
	 * 大厅预约列表
	 * 
	 * @return
	 */
	public static String getUriAllEngage(int pi, int ps) {
		return HTTP_HEAD + SERVER_DOMAIN + "/appoint/v1/" + "lobby?pi=" + pi
				+ "&ps=" + ps;

	}

	/**
	 * 预约详细
	 * 
	 * @param appointid
	 * @return
	 */
	public static String getUriAppointDetail(int appointid) {
		return HTTP_HEAD + SERVER_DOMAIN + "/appoint/v1/" + appointid;
	}

	/**
	 * 找球友 附近联系人 更多
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param gendar
	 *            性别
	 * @param classify
	 *            等级测试数据 0到100 主要看2到3个
	 * @param pi
	 *            页码数量
	 * @param ps
	 *            每页记录数
	 * @return
	 */
	public static String getUriNearUser(double latitude, double longitude,
			String gendar, int classify, int pi, int ps) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "nearby/" + latitude
				+ "," + longitude + "/g/" + gendar + "/c/" + +classify + "?pi="
				+ +pi + "&ps=" + ps;
	}

	/**
	 * 搜索用户详细资料
	 * 
	 * @param type
	 *            0 只接手机号，1只接受性别，2 只接受等级测试数值，3接受性别和测试数值并用:分隔
	 * @param value
	 *            具体值
	 * @param pi
	 *            页码数量
	 * @param ps
	 *            每页记录数
	 * @return
	 */
	public static String getUriSearchUserByCondition(int type, String value,
			int pi, int ps) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "s/" + type + "/"
				+ value + "?pi=" + pi + "&ps=" + ps;
	}

	/**
	 * 用户球友资料
	 * 
	 * @param uId
	 *            球友ID
	 * @return
	 */
	public static String getUriUserDetail(int uId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + uId;
	}

	/**
	 * 发送加好友请求
	 * 
	 * @param friendID
	 *            好友的ID
	 * @return
	 */
	public static String getUriAddFriend(int friendID) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "addfriend/" + friendID;
	}

	/**
	 * 我的预约
	 * 
	 * @param pi
	 *            页码数量
	 * @param ps
	 *            每页记录数
	 * @return
	 */
	public static String getUriMyInvite(int pi, int ps) {
		return HTTP_HEAD + SERVER_DOMAIN + "/appoint/" + "v1/" + "myiniate"
				+ "?pi=" + pi + "&ps=" + ps;
	}

	/**
	 * 我的好友
	 * 
	 * @param pi
	 *            页码数量
	 * @param ps
	 *            每页记录数
	 * @return
	 */
	public static String getUriMyFriend(int pi, int ps) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/" + "v1/" + "friends" + "?pi="
				+ pi + "&ps=" + ps;
	}


	/**
	 * 我的参与
	 * 
	 * @param pi
	 *            页码数量
	 * @param ps
	 *            每页记录数
	 * @return
	 */
	public static String getUriMyJoin(int pi, int ps) {
		return HTTP_HEAD + SERVER_DOMAIN + "/appoint/" + "v1/" + "myjoined"
				+ "?pi=" + pi + "&ps=" + ps;
	}

	/**
	 * 预约申请
	 * 
	 * @param appointId
	 *            预约的ID
	 * @return
	 */
	public static String getUriApplyApt(int appointId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/appoint/" + "v1/" + "apply/"
				+ appointId;
	}

	/**
	 * 同意/拒绝预约申请
	 * 
	 * @return
	 */
	public static String postUriAordeny() {
		return HTTP_HEAD + SERVER_DOMAIN + "/appoint/" + "v1/" + "aordeny";
	}

	/**
	 * 赞 返回点赞总数
	 * 
	 * @return
	 */
	public static String postUriApprove() {
		return HTTP_HEAD + SERVER_DOMAIN + "/appoint/" + "v1/" + "approve";
	}

	/**
	 * 获取评分
	 * 
	 * @return
	 */
	public static String postRating() {
		return HTTP_HEAD + SERVER_DOMAIN + "/appoint/" + "v1/" + "rating";
	}

	/**
	 * 发起团体约人
	 * 
	 * @return
	 */
	public static String postInvite() {
		return HTTP_HEAD + SERVER_DOMAIN + "/appoint/" + "v1/" + "invite";
	}

	/**
	 * 团队全部消息列表
	 * 
	 * @return
	 */
	public static String getUriGroupMsg(int appointId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/chat/" + "v1/" + "msg/grp/"
				+ appointId;
	}

	public static String postGroupChat() {
		return HTTP_HEAD + SERVER_DOMAIN + "/chat/v1/" + "grp/sendmsg";
	}

	/**
	 * 获取相应appoint 的团体聊天记录
	 * 
	 * @param appointId
	 * @param isFirst
	 * @return
	 */
	public static String getGroupChatMsg(int appointId, boolean isFirst) {
		int ft = isFirst ? 1 : 0;
		return HTTP_HEAD + SERVER_DOMAIN + "/chat/v1/" + "msg/grp/"
				+ appointId + "?ft=" + ft;
	}

	/**
	 * 下拉加载群消息
	 * 
	 * @param appointId
	 *            约球ID
	 * @param toMsgId
	 *            当前的Id
	 * @param pi
	 *            页码
	 * @param ps
	 *            每页记录数
	 * @return
	 */
	public static String getGroupChatMsgByPullDown(int appointId, int toMsgId,
			int pi, int ps) {

		return HTTP_HEAD + SERVER_DOMAIN + "/chat/v1/" + "pgmsg/grp/" + appointId

		+ "?pi=" + pi + "&ps=" + ps + "&tmid=" + toMsgId;
	}

	/**
	 * 云加入黑名单
	 * 
	 * @param userId
	 * @return
	 */
	public static String getDefriend(int userId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "blacku/" + userId;
	}

	/**
	 * 云删除好友
	 * 
	 * @param userId
	 * @return
	 */
	public static String getDelFriend(int userId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "delfriend/" + userId;
	}

	/**
	 * 球局签到
	 * 
	 * @return
	 */
	public static String postSNSSignIn() {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "checkin/forappoint";
	}

	/**
	 * 约球-发起者取消并删除,新加入
	 * 
	 * @param appointId
	 * @return
	 */
	public static String getDeleteApt(int appointId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/appoint/v1/" + "delete/"
				+ appointId;
	}

	/**
	 * 云好友解除黑名单
	 * 
	 * @param userId
	 * @return
	 */
	public static String getCancelBlacku(int userId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "cblacku/" + userId;
	}

	/**
	 * 更新用户信息
	 * 
	 * @return
	 */
	public static String postUpdateUserInfo() {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "chkcusrs";
	}

	/**
	 * 上传用户位置
	 * 
	 * @return
	 */
	public static String postUserLocation() {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "loc";
	}

	/**
	 * 检查手机号是否存在
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public static String getCheckupPhoneNumberIsExist(String phoneNumber) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "chkcp/" + phoneNumber;
	}

	/**
	 * 注册账号
	 * 
	 * @return
	 */
	public static String postRegister() {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "regaccount";
	}

	/**
	 * 参与者自己取消参与
	 * 
	 * @return
	 */
	public static String postCancelJoin() {
		return HTTP_HEAD + SERVER_DOMAIN + "/appoint/v1/" + "canceljoined";
	}

	/**
	 * 获取所有消息列表
	 * 
	 * @return
	 */
	public static String getGroupChatMsg() {
		return HTTP_HEAD + SERVER_DOMAIN + "/chat/v1/" + "msg/grp/all";
	}

	/**
	 * 上传照片
	 * 
	 * @param imageType
	 * @return
	 */
	public static String postUploadLbum(String imageType) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "uploadalbum/"
				+ imageType;
	}

	/**
	 * 删除照片
	 * 
	 * @param picId
	 * @return
	 */
	public static String getDelAlbum(int picId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "album/del/" + picId;
	}

	/**
	 * 更新ctoken
	 * 
	 * @return
	 */
	public static String postUploadCToken() {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "ctoken";
	}

	/**
	 * 创建球队
	 * 
	 * @return
	 */
	public static String postCreateTeam() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "create";
	}

	/**
	 * 球队大厅
	 * 
	 * @param pid
	 * @param ps
	 * @param pi
	 * @return
	 */
	public static String getTeamLobby(String pid, int ps, int pi) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "lobby/" + "pid/"
				+ pid + "?pi=" + pi + "&ps=" + ps;
	}

	/**
	 * 球队活动 发布活动
	 * 
	 * @return
	 */
	public static String postCreateActivity() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "activity/"
				+ "create";
	}

	/**
	 * 球队活动 活动列表
	 * 
	 * @return
	 */
	public static String getActivities(int teamId, int pi, int ps) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + teamId
				+ "/activities" + "?pi=" + pi + "&ps=" + ps;
	}

	/**
	 * 创建者取消活动
	 * 
	 * @param aid
	 * @return
	 */
	public static String getCancelActivity(int aid) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "activity/" + "cancel/"
				+ aid;
	}

	public static String getTeamDetail(int teamId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + teamId;
	}

	/**
	 * 申请加入球队
	 * 
	 * @return
	 */
	public static String postApplyJoinTeam() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "applytoj";
	}

	/**
	 * 获取球队首页社区数据
	 * 
	 * @return
	 */
	public static String getTeamCommunity(int teamId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "myteam/" + teamId;
	}

	/**
	 * 获取球队所有队员
	 * 
	 * @return
	 */
	public static String getTeamMemberList(int teamId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + teamId + "/ml";
	}

	/**
	 * 活动专用接口 社区的活动详情
	 * 
	 * @return
	 */
	public static String getActivityDetail(int activityId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "activity/"
				+ activityId;
	}

	/**
	 * mybatis 版的活动详情
	 * 
	 * @param activityId
	 * @return
	 */
	public static String getActivityDetail2(int activityId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "ma/activity/"
				+ activityId;
	}

	/**
	 * 创建活动分组
	 * 
	 * @return
	 */
	public static String postCreateActGroup() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "activity/" + "grp/"
				+ "create";
	}

	public static String getActGroupDetail(int actgrpId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/actgrp/" + actgrpId
				+ "/detail";
	}

	/**
	 * 同意/拒绝加入活动分组
	 * 
	 * @return
	 */
	public static String postActGroupApprove() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "actgrp/" + "approve";
	}

	/**
	 * 同意/拒绝进入球队
	 * 
	 * @return
	 */
	public static String postActGroupAordeny() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "actgrp/" + "aordeny";
	}

	/**
	 * 获取分组中等待加入的队员列表
	 * 
	 * @param actgrpId
	 * @return
	 */
	public static String getApplyToj(int actgrpId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/actgrp/" + actgrpId
				+ "/applytoj";
	}

	/**
	 * 获取球队等待加入的队员列表接口
	 * 
	 * @return
	 */
	public static String getWAMemberList(int teamId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + teamId + "/ml/wa";
	}

	/**
	 * 通过球队申请
	 * 
	 * @return
	 */
	public static String postTeamApprove() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "approve";
	}

	/**
	 * 创建者在创建分组的时候邀请用户
	 * 
	 * @return
	 */
	public static String postInviteMember() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "activity/"
				+ "invite";
	}

	/**
	 * 取消加入分组
	 * 
	 * @param actgrpId
	 * @return
	 */
	public static String getCancelJoinedGrp(int actgrpId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "actgrp/" + actgrpId
				+ "/canceljoined";
	}

	/**
	 * 删除活动分组
	 * 
	 * @return
	 */
	public static String getDelGroup(int actgrpId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "actgrp/delete/"
				+ actgrpId;
	}

	/**
	 * 邀请用户加入团队
	 * 
	 * @return
	 */
	public static String postInviteJoinTeam() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "invite";
	}

	/**
	 * 转让队长
	 * 
	 * @param teamId
	 * @param toUserId
	 * @return
	 */
	public static String getTransferTeam(int teamId, int toUserId) {

		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + teamId + "/tlto/"
				+ toUserId;
	}

	/**
	 * 设置队秘
	 * 
	 * @param teamId
	 * @param toUserId
	 * @return
	 */
	public static String getSettingSecretary(int teamId, int toUserId) {

		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + teamId + "/assto/"
				+ toUserId;
	}

	/**
	 * 将某人踢出球队
	 * 
	 * @param teamId
	 * @param delUid
	 * @return
	 */
	public static String getDelMember(int teamId, int delUid) {

		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + teamId + "/firemem/"
				+ delUid;
	}

	/**
	 * 球队公告列表
	 * 
	 * @param teamId
	 * @return
	 */
	public static String getNoticeList(int teamId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + teamId + "/posts";
	}

	/**
	 * 公告排序
	 * 
	 * @return
	 */
	public static String postMoveNotice() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "post/setseq";
	}

	/**
	 * 3删除公告
	 * 
	 * @param postId
	 * @return
	 */
	public static String getDelNotice(int postId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "post/del/" + postId;
	}

	/**
	 * 创建新公告
	 * 
	 * @return
	 */
	public static String postCreateNotice() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "post";
	}

	/**
	 * 2 检查手机号是否已经被注册
	 * 
	 * @return
	 */
	public static String checkPhoneNumberIsExist(String cellphone) {

		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "chkcpexist2/"
				+ cellphone;
	}

	/**
	 * 11发送分组聊天信息接口
	 * 
	 * @return
	 */
	public static String postChatMsgByTeamGroup() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "team/sendmsg";
	}

	/**
	 * 12获取相应球队的团体聊天记录
	 * 
	 * @param teamId
	 * @param isFirst
	 * @param rumid
	 * @return
	 */
	public static String getChatMsgByTeamGroup(int teamId, boolean isFirst,
			int rumid) {
		int ft = isFirst ? 1 : 0;
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "msgs/team/" + teamId
				+ "?ft=" + ft + "&rumid="+rumid ;

	}

	/**
	 * 13分组聊天 下拉加载群消息
	 * 
	 * @param teamId
	 *            球队ID
	 * @param pi
	 *            页码
	 * @param ps
	 *            每页记录数
	 * @param tmid
	 *            当前的Id
	 * @return
	 */
	public static String getpgChatMsgByTeamGroup(int teamId, int pi, int ps,
			int tmid) {

		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "team/"

		+ teamId + "/pgmsg" + "?pi=" + pi + "&ps=" + ps + "&tmid=" + tmid;
	}

	/**
	 * 14发送活动分组聊天信息接口
	 * 
	 * @return
	 */
	public static String postChatMsgByTeamActivityGroup() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "activity/sendmsg";
	}

	/**
	 * 15获取相应活动分组的团体聊天记录
	 * 
	 * @param activityId
	 * @param isFirst
	 * @param rumid
	 * @return
	 */
	public static String getChatMsgByTeamActivityGroup(int activityId,
			boolean isFirst, int rumid) {
		int ft = isFirst ? 1 : 0;
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "msgs/activity/"
				+ activityId + "?ft=" + ft + "&rumid="+rumid ;
	}

	/**
	 * 16分组聊天 下拉加载群消息
	 * 
	 * @param activityid
	 *            活动ID
	 * @param pi
	 *            页码
	 * @param ps
	 *            每页记录数
	 * @param tmid
	 *            当前的Id
	 * @return
	 */
	public static String getpgChatMsgByTeamActivityGroup(int activityid, int pi,
			int ps, int tmid) {

		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "activity/"

		+ activityid + "/pgmsg" + "?pi=" + pi + "&ps=" + ps + "&tmid=" + tmid;
	}

	/**
	 * 8冻结记分牌
	 * 
	 * @param actId
	 *            活动ID
	 * @return
	 */
	public static String getFrozenSC(int actId) {

		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "activity/"

		+ actId + "/frozen";
	}

	/**
	 * 解冻记分牌
	 * 
	 * @param actId
	 *            活动ID
	 * @return
	 */
	public static String getNotFrozenSC(int actId) {

		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "activity/"

		+ actId + "/defrozen";
	}

	/**
	 * 上传球队的logo
	 * 
	 * @param imgType
	 * @return
	 */
	public static String postUpLoadTeamLogo(String imgType, int teamId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "team/" + teamId
				+ "/uploadteamlogo/" + imgType;
	}

	/**
	 * 上传真实头像
	 * 
	 * @return
	 */
	public static String postUploadRealAvatar(String imageType) {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "uploadrealavatar/"
				+ imageType;
	}

	/**
	 * 获取邀请列表接口
	 * 
	 * @return
	 */
	public static String getInvitedList() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "jteam/" + "invited";
	}

	/**
	 * (可能是)同意 加入组织
	 * 
	 * @return
	 */
	public static String postAordeny() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "aordeny";
	}

	/**
	 * 改变默认球队
	 * 
	 * @return
	 */
	public static String getChangeDefaultTeam(int teamId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "setdtidto/" + teamId;
	}

	/**
	 * 更新球队信息
	 * 
	 * @return
	 */
	public static String postUpdateTeamInfo() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "upd";
	}

	/**
	 * 更新活动
	 * 
	 * @return
	 */
	public static String postUpdateActivity() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "activity/upd";
	}

	/**
	 * 根据球队活动得到洞的信息
	 * 
	 * @return
	 */
	public static String getCourtInfo(int actId, int fCourtId, int sCourtId,
			int listType) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "act/" + actId
				+ "/courts/" + fCourtId + "," + sCourtId + "/fairwaylist/"
				+ listType;
	}

	/**
	 * 更新洞信息
	 * 
	 * @return
	 */
	public static String postUpdateFairway() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "activity/updfw";
	}

	/**
	 * 提交平均hole
	 * 
	 * @return
	 */
	public static String uploadPeoriaholes(int actId, String holes) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "act/" + actId
				+ "/peoriaholes/" + holes;
	}

	/**
	 * 获取排行榜数据
	 * 
	 * @return
	 */
	public static String getTeamActivityRankList(int actId) {

		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "act/" + actId
				+ "/ranklist";
	}

	/**
	 * 更新球友信息
	 * 
	 * @return
	 */
	public static String postSyncBuddy() {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "uplbds4act";
	}

	/**
	 * 搜索球队
	 * 
	 * @return
	 */
	public static String postSearchTeam(String keyWord) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "search/" + keyWord;
	}

	/**
	 * 结束活动
	 * 
	 * @return
	 */
	public static String getFinishActivity(int actId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "activity/" + actId
				+ "/end";
	}

	/**
	 * 根据球队更改用户的姓名
	 * 
	 * @return
	 */
	public static String getRealName(int teamId, String realName) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + teamId
				+ "/setmyrealnm/" + realName;
	}

	public static String getSingleScoreCard(int pid, int actId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "sc/" + pid + "/act/"
				+ actId;
	}

	/**
	 * 根据TeamId判断是否属于该球队成员
	 * 
	 * @return
	 */

	public static String getCheckIfMyTeam(int teamId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "chkifmyteam/" + teamId;
	}

	/**
	 * 检查用户是否注册
	 * 
	 * @return
	 */
	public static String checkIfRegisterUser() {
		return HTTP_HEAD + SERVER_DOMAIN + "/usr/v1/" + "cplists/"
				+ "chkifuorn";

	}

	/**
	 * 球队私聊
	 * 
	 * @return
	 */
	public static String sendMsgForTeamPrivateChat(int teamId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/chat/v1/" + teamId + "/sendmsg";
	}

	/**
	 * 退出或删除球队
	 * 
	 * @return
	 */
	public static String getQuitTeam(int teamId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + teamId + "/quit";
	}

	
	/**
	 * 申请加入活动
	 * 
	 * @return
	 */
	public static String postApplyToJoin() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/"+"activity/"+"applytoj"; 
	}

	/**
	 * 创建活动分组
	 * 
	 * @return
	 */
	public static String postCreateActivityGroup() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/"+"ma/activity/"+"grp/"+"create"; 
	}

	/**
	 * 加人
	 * @param juid
	 * @param actGrpId
	 * @return
	 */
	public static String getaddPersionToGroup(int juid, int actGrpId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/ma/"+"actgrp/"+"add/"+juid+"/to/"+actGrpId; 
	}

	
	/**
	 * 删除成员ma
	 * @param juid
	 * @param actGrpId
	 * @return
	 */
	public static String getTakeOutPersionFromGroup(int juid, int actGrpId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/ma/"+"actgrp/"+"takeout/"+juid+"/fr/"+actGrpId; 
	}

	/**
	 * 删除分组ma
	 * @param actGrpId
	 * @return
	 */
	public static String getDeleteActGrp(int actGrpId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/ma/"+"actgrp/"+"delete/"+actGrpId; 
	}


	/**
	 * 获取活动的记分牌ma
	 * @param actId
	 * @return
	 */
	public static String getActivitySC(int actId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/ma/"+"act/"+actId+"/getsc"; 
	}

	/**
	 * 提交活动的scorecard(mybatis版)
	 * @return
	 */
	public static String postSubmitActivitySC() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/ma/"+"activity/scm"; 
	}

	/**
	 * 退出活动
	 * @return
	 */
	public static String quitApplyJoinActivity() {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/"+"activity/quit"; 

	}

	
	/**
	 * 资讯列表
	 * @param infoId
	 * @return
	 */
	public static String getInfosList(int infoId) {
		return HTTP_HEAD + SERVER_DOMAIN + "/ic/v1/"+"lid/"+infoId; 
	}
	
	
	/**
	 * 资讯详情
	 * @param infoId
	 * @return
	 */
	public static String getInfoDetail(int infoId){
		return HTTP_HEAD + SERVER_DOMAIN + "/ic/v1/"+infoId; 
	}
	/**
	 * 提交申请球队赛
	 * @return
	 */
	public static String postApplyTeamMatch() {
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/"+"apply"; 
	}
	
	/**
	 * 获取大厅赛事列表
	 * @param cId
	 * @param pi
	 * @return
	 */
	public static String getTeamMatchList(int cId,int pi) {
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/lobby/"+"matches/"+cId+"?pi="+pi+"&ps=20"; 
	}
	
	/**
	 * 获取友谊赛详情
	 * @param matchId
	 * @return
	 */
	public static String getTeamMatchDetail(int matchId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/"+matchId; 
	}
	
	/**
	 * 提交意向情况
	 * @return
	 */
	public static String postEnrollMatch(){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/enroll"; 
	}
	
	/**
	 * 根据用户Id返回用户相关赛事
	 * @param pi
	 * @return
	 */
	public static String getMyMatches(int pi){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/mymatches?pi="+pi+"&ps=20"; 
	}
	
	/**
	 * 提交赛事logo
	 * @param matchId
	 * @param imgType
	 * @return
	 */
	public static String postUpLoadMatchLogo(int matchId,String imgType){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/"+matchId+"/uploadlogo/"+imgType; 
	}
	
	/**
	 * 提案者获取相应赛事详情
	 * @param matchId
	 * @return
	 */
	public static String getMatchDetail4Edit(int matchId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/"+matchId+"/org"; 
	}
	
	
	/**
	 * 提交方案变更
	 * @return
	 */
	public static String postSubmitMacth4Edit(){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/"+"medit"; 
	}
	
	/**
	 * 获取赛事全部队伍
	 * @param matchId
	 * @return
	 */
	public static String getAllTeams(int matchId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/"+matchId+"/allteams"; 
	}
	
	
	/**
	 * 提案者获取申请队伍情况
	 * @param matchId
	 * @param teamId
	 * @return
	 */
	public static String getExamineInfo4Match(int matchId,int teamId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/"+matchId+"/mteam/"+teamId; 
	}
	
	
	/**
	 * 同意/拒绝参赛申请
	 * @return
	 */
	public static String postApproveTeam(){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/approveteam"; 
	}
	
	
	/**
	 * 根据广告类型获取广告列表
	 * @param cType
	 * @return
	 */
	public static String getAllAd(int cType){
		return HTTP_HEAD + SERVER_DOMAIN + "/ad/v1/cat/"+cType; 	
	}
	
	
	/**
	 * 添加/编辑赛事环节
	 * @return
	 */
	public static String postAddOrEditStage(){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/stage/addoredit"; 
	}
	
	
	/**
	 * 获取个人PK情况
	 * @param matchStageId
	 * @param teamId
	 * @return
	 */
	public static String getState(int matchStageId,int teamId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/mstage/"+matchStageId+"/team/"+teamId;
	}
	
	
	/**
	 * 根据赛事id获取环节列表
	 * @param matchId
	 * @return
	 */
	public static String getAllStages(int matchId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/"+matchId+"/mstages";
	}
	
	/**
	 * 根据审核状态获取赛事队伍
	 * @param matchId
	 * @param approvestatus
	 * @return
	 */
	public static String getAllTeams(int matchId,int approvestatus){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/"+matchId+"/allteams?as="+approvestatus;
	}
	
	/**
	 * 获取赛制
	 * @return
	 */
	public static String getStageMatrix(int matchStageId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/mstage/"+matchStageId+"/stmatrix";
	}
	
	
	/**
	 * 添加/编辑赛制
	 * @return
	 */
	public static String postAddOrEditStageMatrix(){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/stmatrix/addoredit";
	}
	
	/**
	 * 添加/编辑赛制下组别
	 * @return
	 */
	public static String postAddOrEditStageMatrixGrp(){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/stmatrixgrp/addoredit";
	}
	
	/**
	 * 根据赛事单元Id、赛制名称获取赛制下组别列表
	 * @param matchStageId
	 * @param matrixName
	 * @return
	 */
	public static String getStageMatrixGrp(int matchStageId,String matrixName){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/mstage/"+matchStageId+"/mnm/"+matrixName+"/stmatrixgrp";
	}
	
	/**
	 * 提交赛事组员名单
	 * @return
	 */
	public static String postSubmitStageMatrixMember(){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/stage/normination";
	}
	
	/**
	 * 获取总分单
	 * @param matchStageId
	 * @param stageGroupId
	 * @return
	 */
	public static String getMStageSingleSC(int matchStageId,int stageGroupId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/mstage/"+matchStageId+"/sgrp/"+stageGroupId+"/sc";

	}
	
	/**
	 * 获取赛事列表
	 * @param tabId
	 * @return
	 */
	public static String getMatchList(int tabId,int pi,int ps){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/lobby2/matches/"+tabId+"?pi="+pi+"&ps="+ps;
	}
	
	/**
	 * 提交比分组
	 * @return
	 */
	public static String postMatrixGrp(){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/stmatrixgrp/scm";
	}
	
		
	/**
	 * 根据赛事得到洞的信息
	 * 
	 * @return
	 */
	public static String getCourtInfoForTeamMatchStage(int actId, int fCourtId, int sCourtId,
			int listType) {
		return HTTP_HEAD + SERVER_DOMAIN + "/team/v1/" + "act/" + actId
				+ "/courts/" + fCourtId + "," + sCourtId + "/fairwaylist/"
				+ listType+"?sftm=true";
	}
	
	/**
	 * 更新洞信息
	 * 
	 * @return
	 */
	public static String postUpdateFairwayForTeamMatch() {
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/" + "mstage/updfw";
	}
	
	/**
	 * 获取赛事留言
	 * @return
	 */
	public static String getTeamMatchComment(int matchStageId,int stageGroupId,int pi){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/" + "pgmsg/"+matchStageId+","+stageGroupId+"?pi="+pi+"&ps=20";
	}
	
	/**
	 * 提交赛事留言
	 * @return
	 */
	public static String postSubmitTeamMatchComment(){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/" + "sendmsg";
	}
	
	/**
	 * 获取赛事历程
	 * @return
	 */
	public static String getTeamMatchManageForHolder(int matchId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/" + matchId+"/forholder";
	}
	
	/**
	 * 全场分洞统计
	 * @return
	 */
	public static String getTeamMatchAnalysisForHole(int matchStageId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/analysis/"+ "mstage/"+matchStageId+"/hole";
	}
	
	/**
	 * 全场分杆统计
	 * @return
	 */
	public static String getTeamMatchAnalysisForPar(int matchStageId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/analysis/"+ "mstage/"+matchStageId+"/par";
	}
	
	/**
	 * 获取赛事小节赛况信息
	 * @return
	 */
	public static String getMatchStageResult(int matchStageId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/mstage/"+matchStageId+"/result";
	}
	
	/**
	 * 上传赛况信息
	 * @return
	 */
	public static String postStagePicResult(int matchStageId,String imageType){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/mstage/"+matchStageId+"/uppicresult/"+imageType;
	}
	
	/**
	 * 提交赛况描述
	 * @return
	 */
	public static String postStageCommentResult(){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/mstage/setresultdesc";
	}
	
	/**
	 * 获取参与的所有赛事列表
	 * @return
	 */
	public static  String getAllGames(int matchId,int playerUid){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/"+matchId+"/p/"+playerUid+"/allgames";
	}
	
	/**
	 * 获取环节总分排名
	 * @return
	 */
	public static String getAllPersonRanking(int matchStageId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/mstage/"+matchStageId+"/pranking";
	}
	
	/**
	 * 获取积分录入人员情况
	 * @param matchId
	 * @return
	 */
	public static String getScorerSet(int matchId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/"+matchId+"/forscorerset";
	}
	
	/**
	 * 添加/变更积分录入人员
	 * @return
	 */
	public static String postAddOrEditScorer(){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/"+"matchscorer/addoredit";
	}
	
	/**
	 * 进入录入分数牌前判断是否为录入人员
	 * @param stageGroupId
	 * @param uid
	 * @return
	 */
	public static String getEditScorer(int stageGroupId,int uid){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/sgroup/"+stageGroupId+"/editscorer/"+uid;
	}
	
	
	/**
	 * 获取某一环节的相关信息
	 * @return
	 */
	public static String getSingleStage(int matchStageId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/mstage/"+matchStageId+"/gandp";
	}
	
	/**
	 * 删除赛事
	 * @param matchId
	 * @return
	 */
	public static String getDelMatch(int matchId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/mapply/"+matchId+"/del";
	}
	
	/**
	 * 赛前检查
	 * @param matchId
	 * @return
	 */
	public static String getCheckReadyGo(int matchId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/match/"+matchId+"/chkreadygo";
		
	}
	
	/**
	 * 全场分洞统计（单人模式）
	 * @return
	 */
	public static String getTeamMatchAnalysisForSingleHole(int matchStageId){
		return HTTP_HEAD + SERVER_DOMAIN + "/tmatch/v1/analysis/"+ "mstage/"+matchStageId+"/hole/p";
	}
	
	

	 
	/**
	 * 约家球场，订场修改过后,新的city产品
	 * @param courseId
	 * @return course/v1/detailandres/cid/{0}/{1}?pi=(默认)&ps=默认
	 */
	public static String getCourseDetailAndRes(int courseId,String date,int lp,int hp,int pi,int ps){
		StringBuilder sb = new StringBuilder("");
		if ((lp > 0)) {
			sb.append("&lp=" + lp);
		}
		if (hp > 0) {
			sb.append("&hp=" + hp);
		}
		return HTTP_HEAD + SERVER_DOMAIN + "/course/v1/detailandres/cid/"+courseId+"/"+date+"?pi="+pi+"&ps="+ps+sb.toString();
	}
	
	/**
	 * 提交预定的订单
	 * @return order/v1/placeorder
	 */
	public static String postOrder(){
		return HTTP_HEAD + SERVER_DOMAIN + "/order/v1/placeorder";
	}
	
	/**
	 * 获取待付款列表
	 * @return order/v1/orderlist/needpay
	 */
	public static String getWaitPayOrderList(){
		return HTTP_HEAD + SERVER_DOMAIN + "/order/v1/orderlist/needpay";
	}
	
	/**
	 * 获取所有订单列表
	 * @param pi
	 * @return order/v1/orderlist/myorders?pi=默认&ps=20(默认)
	 */
	public static String getOrderList(int pi){
		return HTTP_HEAD + SERVER_DOMAIN + "/order/v1/orderlist/myorders?pi="+pi+"&ps=20";
	}
	
	/**
	 * 获取消费纪录
	 * @param pi
	 * @return 
	 */
	public static String getExpenseList(int pi,int ps){
		return HTTP_HEAD + SERVER_DOMAIN + "/pay/v1/myinvoicelist?pi="+pi+"&ps="+ps;
	}
	
	
	/**
	 * 提交订单支付
	 * @param orderId
	 * @param payMentId
	 * @return order/v1/ipayorprepay/{0}/pmid/{1}
	 */
	public static String getPayOrder(int orderId,int payMentId){
		return HTTP_HEAD + SERVER_DOMAIN + "/order/v1/ipayorprepay/"+orderId+"/pmid/"+payMentId;
	}
	
	/**
	 * 订场提交验证码
	 * @param orderId
	 * @param authCode
	 * @return order/v1/ipaysubmit/{0}/vcd/{1}
	 */
	public static String getSubmitOrderVCode(int orderId,String authCode){
		return HTTP_HEAD + SERVER_DOMAIN + "/order/v1/ipaysubmit/"+orderId+"/vcd/"+authCode;
	}
	
	/**
	 * 获取账户信息
	 * @return
	 */
	public static String getAccountInfo(){
		return HTTP_HEAD + SERVER_DOMAIN + "/order/v1/myfinacc";
	}
	
	/**
	 * 提交支付状态
	 * @param orderId
	 * @param status
	 * @return
	 */
	public static String postPayStatus(int orderId,int status){
		return HTTP_HEAD + SERVER_DOMAIN + "/order/v1/"+orderId+"/pstatus/"+status;
	}
	
	/**
	 * 提交账户充值
	 * @return order/v1/recharge/{0}
	 */
	public static String getAccountRecharge(String amount){
		return HTTP_HEAD + SERVER_DOMAIN + "/order/v1/recharge/"+amount;
	}
	
	/**
	 * 提交账户转账
	 * @param amount
	 * @param tUid
	 * @param memo
	 * @return order/v1/pretarnsferm/{0}/to/{1}?m=
	 */
	public static String getTransfer(String amount,int tUid,String memo){
		return HTTP_HEAD + SERVER_DOMAIN + "/order/v1/pretarnsferm/"+amount+"/to/"+tUid+"?m="+memo;
	}
	
	/**
	 * 提交账户转账验证码
	 * @param orderId
	 * @param authCode
	 * @return
	 */
	public static String getTransferAuthSubmit(int orderId,String authCode){
		return HTTP_HEAD + SERVER_DOMAIN + "/order/v1/tarnsfermsubmit/"+orderId+"/vcd/"+authCode;
	}
	
	/**
	 * 查看充值验证码
	 * @return order/v1/reissueauthcode4ip
	 */
	public static String getVCode4Account(){
		return HTTP_HEAD + SERVER_DOMAIN + "/order/v1/reissueauthcode4ip";
	}
	
	/**
	 * 获取订场信息
	 * @param lp
	 * @param hp
	 * @param pi
	 * @param ps
	 * @return resource/v1/allorders/cid/{0}/{1}?pi=&ps=&lp=&hp=
	 */
	public static String getResource4CourseDetail(int courseId,String date,int lp,int hp,int pi,int ps){
		StringBuilder sb = new StringBuilder("?");
		sb.append("pi="+pi);
		sb.append("&ps="+ps);
		if ((lp > 0)) {
			sb.append("&lp=" + lp);
		}
		if (hp > 0) {
			sb.append("&hp=" + hp);
		}
		return HTTP_HEAD + SERVER_DOMAIN + "/resource/v1/allorders/cid/"+courseId+"/"+date+sb.toString();
	}
	
	/**
	 * 提现
	 * @return order/v1/withdraw
	 */
	public static String postWithDraw(){
		return HTTP_HEAD + SERVER_DOMAIN + "/order/v1/withdraw";
	}
	
	
}
