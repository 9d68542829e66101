/* Part of the stand-in for the app's servers (see StubServer): courses, resources, ranges, coaches, knowledge, workshops, info center, check-ins. */
package stubserver;

import com.google.gson.*;
import java.util.*;
import java.util.stream.Collectors;
import static stubserver.StubServer.*;

class Courses {
	static final String V = "/course/v\\d+/", NUM = "(-?[\\d.]+)";

	static boolean inArea(JsonObject o, int id) { return id == 0 || i(o, "provinceId") == id || i(o, "cityId") == id; }

	static List<JsonObject> sorted(List<JsonObject> l, Comparator<JsonObject> c) { l.sort(c); return l; }

	static void add(StubServer s) {
		s.get(V + "search/([^/]+)", q -> page(s.where("courses", c -> has(c, "name", q.p(1)) || has(c, "address1", q.p(1)) || has(c, "cityName", q.p(1))), q));
		s.get(V + "nearby/" + NUM + "," + NUM, q -> page(nearby(s.all("courses"), q.pd(1), q.pd(2), 0), q));
		s.get(V + "province/(\\d+)/[^/]*/sortby/(\\d+)", q -> {
			List<JsonObject> l = s.where("courses", c -> inArea(c, q.pi(1)));
			int by = q.pi(2);
			Comparator<JsonObject> c = by == 25 ? Comparator.comparingInt(o -> i(o, "prc")) : by == 50 ? Comparator.comparingInt(o -> -i(o, "prc"))
					: by == 60 ? Comparator.comparingDouble(o -> -d(o, "overallRating")) : Comparator.comparingInt(o -> -hot(s, o));
			return page(sorted(l, c), q);
		});
		s.get(V + "specialofferedon", q -> page(s.where("courses", c -> b(c, "isSpcDay")
				|| !s.where("resources", r -> i(r, "courseID") == i(c, "courseID") && b(r, "special")).isEmpty()), q));
		s.get(V + "lowerprice", q -> page(sorted(s.all("courses"), Comparator.comparingInt(o -> i(o, "prc"))), q));
		s.get(V + "hotordered", q -> page(sorted(s.all("courses"), Comparator.comparingInt(o -> -hot(s, o))), q));
		s.get(V + "map/" + NUM + "," + NUM, q -> {
			List<JsonObject> l = nearby(s.all("courses"), q.pd(1), q.pd(2), q.qi("rd", 0));
			return l.subList(0, Math.min(l.size(), q.qi("cnt", 25) > 0 ? q.qi("cnt", 25) : l.size()));
		});
		s.get(V + "(\\d+)/overview", q -> {
			JsonObject c = copy(course(s, q.pi(1)));
			int id = q.pi(1);
			List<JsonObject> dr = s.where("drvranges", r -> i(r, "courseID") == id), cc = s.where("coaches", r -> i(r, "clubID") == id);
			List<JsonObject> ws = s.where("workshops", r -> i(r, "cityId") == i(c, "cityId")), mc = s.where("cards", r -> i(r, "courseID") == id);
			c.addProperty("dRCnt", dr.size()); c.addProperty("cCCnt", cc.size()); c.addProperty("wSCnt", ws.size()); c.addProperty("mCCnt", mc.size());
			if (!dr.isEmpty()) c.addProperty("drvRangeID", i(dr.get(0), "drvRangeID"));
			if (!cc.isEmpty()) c.addProperty("coachID", i(cc.get(0), "coachID"));
			if (!ws.isEmpty()) c.addProperty("workshopID", i(ws.get(0), "workshopID"));
			if (!mc.isEmpty()) c.addProperty("cardId", i(mc.get(0), "cardId"));
			c.addProperty("targetType", 1);
			return c;
		});
		s.get(V + "(\\d+)(/courts)?", q -> detail(s, q.pi(1)));
		s.get(V + "(\\d+)/courtlist", q -> {
			JsonObject c = course(s, q.pi(1));
			return o("courseID", i(c, "courseID"), "courseName", s(c, "name"), "courtList",
					s.where("courts", t -> i(t, "courseID") == q.pi(1)).stream().map(t -> pick(t, "alphaName", "name", "courseCourtID")).collect(Collectors.toList()));
		});
		s.get(V + "court/(\\d+)(?:,(\\d+))?/fairwaylist", q -> fairwayList(s, q.pi(1), q.g.group(2) == null ? 0 : q.pi(2)));
		s.get(V + "fairway/(\\d+)", q -> fairway(s, s.need("fairways", "fairwayID", q.pi(1))));
		s.get(V + "(\\d+)/priceitems", q -> pick(course(s, q.pi(1)), "courseID", "justHasSpecialDay1", "priceList", "specialDayMemo1", "specialDayMemo2",
				"specialDayNm1", "specialDayNm2", "specialDayOn1", "specialDayOn2"));
		s.get(V + "(\\d+)/facilities", q -> named(course(s, q.pi(1)), "facilityList"));
		s.get(V + "(\\d+)/membershipcards", q -> {
			JsonObject r = named(course(s, q.pi(1)), null);
			r.add("mbrShipCardList", arr(s.where("cards", c -> i(c, "courseID") == q.pi(1))));
			return r;
		});
		s.get(V + "membershipcard/(\\d+)", q -> s.need("cards", "cardId", q.pi(1)));
		s.get(V + "(\\d+)/comments", q -> comments(s, q.pi(1), q));
		s.post(V + "(\\d+)/comments", q -> {
			course(s, q.pi(1));
			comment(s, q.pi(1), q.bi("UserID"), q.bs("Comment"));
			return null;
		});
		s.post(V + "(\\d+)/rating", q -> {
			course(s, q.pi(1));
			JsonObject r = copy(q.b());
			r.addProperty("courseID", q.pi(1));
			s.add("ratings", r);
			if (!q.bs("Review").isEmpty()) comment(s, q.pi(1), q.bi("UserID"), q.bs("Review"));
			return null;
		});
		s.get("/course/v\\d+/detailandres/cid/(\\d+)/([^/?]+)", q -> {
			JsonObject c = detail(s, q.pi(1));
			c.add("rList", arr(resources(s, q.pi(1), "tee", q)));
			c.add("tList", arr(s.where("resources", r -> i(r, "courseID") == q.pi(1) && s(r, "kind").equals("tour"))));
			c.addProperty("opStatus", 1);
			return c;
		});

		// resources: tee times, tours, events
		s.get("/resource/v\\d+/courses/pid/(\\d+)/([^/?]+)", q -> {
			int lp = q.qi("lp", 0), hp = q.qi("hp", 0);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : s.where("courses", c -> inArea(c, q.pi(1)) && has(c, "name", q.q("k")))) {
				List<JsonObject> rs = s.where("resources", r -> i(r, "courseID") == i(c, "courseID") && s(r, "kind").equals("tee")
						&& (lp <= 0 || d(r, "priceForOrder") >= lp) && (hp <= 0 || d(r, "priceForOrder") <= hp));
				if (rs.isEmpty()) continue;
				JsonObject y = pick(c, "name", "overallRating", "holeNumber", "totalYard", "totalPar", "courseID", "iOpStatus");
				y.addProperty("picID", i(c, "icon150PicID"));
				y.addProperty("price", s(rs.get(0), "dspPrice"));
				y.addProperty("gLPriceMemo", s(c, "dspPrcMemo"));
				l.add(y);
			}
			return page(l, q);
		});
		s.get("/resource/v\\d+/allorders/cid/(\\d+)(?:/([^/?]+))?", q -> page(resources(s, q.pi(1), "tee", q), q));
		s.get("/resource/v\\d+/tours/(cid|pid)/(\\d+)/([^/?]+)", q -> page(s.where("resources", r -> s(r, "kind").equals("tour")
				&& (q.p(1).equals("cid") ? i(r, "courseID") == q.pi(2) : inArea(r, q.pi(2)))), q));
		s.get("/resource/v\\d+/events/pid/(\\d+)/([\\d-]*),([\\d-]*)", q -> page(s.where("resources", r -> s(r, "kind").equals("event") && inArea(r, q.pi(1))
				&& (q.p(3).isEmpty() || s(r, "dateFrom").compareTo(q.p(3)) <= 0) && (q.p(2).isEmpty() || s(r, "dateTo").compareTo(q.p(2)) >= 0)), q));
		s.get("/resource/v\\d+/(\\d+)/(\\d+)", q -> {
			JsonObject r = s.find("resources", "rID", q.pi(1));
			if (r == null || i(r, "rType") != q.pi(2)) r = s.find("resources", "rID", q.pi(2));
			if (r == null) throw new Fail("资源不存在");
			return r;
		});

		// driving ranges, workshops, coaches, knowledge, info center
		s.get("/drvrange/v\\d+/course/(\\d+)", q -> {
			JsonObject c = course(s, q.pi(1));
			List<JsonObject> l = nearby(s.all("drvranges"), d(c, "lat"), d(c, "lgt"), 100);
			for (JsonObject r : l) r.addProperty("distance", s(r, "distance") + "km"); // NewCourseDetailMenu4DrvrangeActivity shows it as sent
			return page(l, q);
		});
		s.get("/drvrange/v\\d+/nearby/" + NUM + "," + NUM, q -> page(nearby(s.all("drvranges"), q.pd(1), q.pd(2), 0), q));
		// a region is a province, a city or a district (DrvrangeByCityFragment's own default is 北京-海淀, "0102")
		s.get("/drvrange/v\\d+/region/(\\d+)", q -> page(s.where("drvranges", r -> inArea(r, q.pi(1)) || s(r, "districtId").equals(q.p(1))), q));
		s.get("/drvrange/v\\d+/search/([^/]+)", q -> page(s.where("drvranges", r -> has(r, "name", q.p(1)) || has(r, "address1", q.p(1))), q));
		s.get("/drvrange/v\\d+/(\\d+)", q -> s.need("drvranges", "drvRangeID", q.pi(1)));
		s.get("/workshop/v\\d+/prov/(\\d+)", q -> page(s.where("workshops", r -> inArea(r, q.pi(1))), q));
		s.get("/workshop/v\\d+/nearby/" + NUM + "," + NUM, q -> page(nearby(s.all("workshops"), q.pd(1), q.pd(2), 0), q));
		s.get("/workshop/v\\d+/(\\d+)", q -> s.need("workshops", "workshopID", q.pi(1)));
		s.get("/coach/v\\d+/province/(\\d+)", q -> {
			String gd = q.q("gd") == null ? "" : q.q("gd");
			int lhc = q.qi("lhc", -1), hhc = q.qi("hhc", -1), lp = q.qi("lp", -1), hp = q.qi("hp", -1), cq = q.qi("cq", 0);
			return page(s.where("coaches", c -> inArea(c, q.pi(1)) && (gd.isEmpty() || s(c, "gender").equals(gd))
					&& (lhc < 0 || i(c, "handicap") >= lhc) && (hhc <= 0 || i(c, "handicap") <= hhc)
					&& (lp < 0 || i(c, "price") >= lp) && (hp <= 0 || i(c, "price") <= hp) && (cq <= 0 || i(c, "cQ") == cq)), q);
		});
		s.get("/coach/v\\d+/(\\d+)", q -> s.need("coaches", "coachID", q.pi(1)));
		s.get("/knowledge/v\\d+/category/(\\d+)", q -> page(s.where("knowledge", k -> i(k, "categoryId") == q.pi(1)), q.qi("pi", 0), q.qi("ps", 100)));
		s.get("/knowledge/v\\d+/(\\d+)", q -> s.need("knowledge", "knowledgeID", q.pi(1)));
		s.get("/ic/v\\d+/lid/(\\d+)", q -> {
			List<JsonObject> l = s.where("infos", n -> i(n, "infoId") > q.pi(1));
			JsonObject r = page(l, 0, 100);
			for (JsonObject n : l) if (b(n, "isTop")) r.add("headLine", n);
			return r;
		});
		s.get("/ic/v\\d+/(\\d+)", q -> s.need("infos", "infoId", q.pi(1)));

		// check-ins, error reports and new courses: form fields in headers, picture in the body
		s.post("/usr/v\\d+/checkin(/forappoint)?", q -> {
			JsonObject u = q.me();
			int tt = q.hi("TargetType"), tid = q.hi("TargetID"), uid = i(u, "customerId");
			JsonObject t = tt == 1 || tt == 0 ? s.find("courses", "courseID", tid) : null;
			int times = s.where("checkins", c -> i(c, "customerID") == uid && i(c, "targetID") == tid).size() + 1;
			JsonObject c = s.add("checkins", o("checkInID", s.id(), "customerID", uid, "alias", s(u, "alias"), "overallRating", q.hi("OverallRating"),
					"checkedInOn", date(now(), "yyyy-MM-dd HH:mm"), "comment", q.h("Comment") == null ? "" : q.h("Comment"), "checkInTimes", times,
					"avatarID", i(u, "avatarId"), "pictureID", q.body.length > 0 ? s.storePicture(q.body) : 0,
					"targetName", t == null ? "" : s(t, "name"), "targetID", tid, "targetType", tt, "forAppoint", q.g.group(1) != null));
			if (t != null && !s(c, "comment").isEmpty()) comment(s, tid, uid, s(c, "comment"));
			JsonObject a = q.hi("APTID") > 0 ? s.find("appoints", "aId", q.hi("APTID")) : null;
			if (a != null && Social.member(a, uid) != null) Social.member(a, uid).addProperty("attended", true);
			return c;
		});
		s.get("/usr/v\\d+/checkins/allbyloc/(\\d+),(\\d+)(?:/for/(\\d+))?", q -> page(s.where("checkins", c -> i(c, "targetType") == q.pi(1)
				&& i(c, "targetID") == q.pi(2) && (q.g.group(3) == null || i(c, "customerID") == q.pi(3))), q));
		s.get("/usr/v\\d+/checkins/for/(\\d+)", q -> page(s.where("checkins", c -> i(c, "customerID") == q.pi(1)), q));
		s.post("/usr/v\\d+/infocorrect", q -> {
			JsonObject u = q.me();
			s.add("corrections", o("id", s.id(), "uid", i(u, "customerId"), "correctType", q.hi("CorrectType"), "targetType", q.hi("TargetType"),
					"targetID", q.hi("TargetID"), "lat", q.h("LocGPS_Lat"), "lgt", q.h("LocGPS_Lgt"), "review", q.h("Review"),
					"pictureID", q.body.length > 0 ? s.storePicture(q.body) : 0));
			return null;
		});
	}

	static int hot(StubServer s, JsonObject c) {
		return i(c, "hot") + s.where("orders", o -> i(o, "courseID") == i(c, "courseID")).size();
	}

	static JsonObject course(StubServer s, int id) { return s.need("courses", "courseID", id); }

	/** courseID and courseName, with the named list of the course. */
	static JsonObject named(JsonObject c, String list) {
		JsonObject r = o("courseID", i(c, "courseID"), "courseName", s(c, "name"));
		if (list != null) r.add(list, c.get(list));
		return r;
	}

	static JsonObject detail(StubServer s, int id) {
		JsonObject c = copy(course(s, id));
		c.add("courtList", arr(s.where("courts", t -> i(t, "courseID") == id)));
		return c;
	}

	static JsonObject fairwayList(StubServer s, int c1, int c2) {
		JsonObject t1 = s.need("courts", "courseCourtID", c1), c = course(s, i(t1, "courseID"));
		List<JsonObject> f = s.where("fairways", w -> i(w, "courseCourtID") == c1).stream().map(w -> fairway(s, w)).collect(Collectors.toList());
		JsonObject r = o("courseID", i(c, "courseID"), "courseName", s(c, "name"), "cityName", s(c, "cityName"), "iconID", i(c, "iconID"),
				"courtID", c1, "courtName", s(t1, "name"), "courtAlphaName", s(t1, "alphaName"), "holeCnt", f.size());
		if (c2 > 0) {
			JsonObject t2 = s.need("courts", "courseCourtID", c2);
			List<JsonObject> f2 = s.where("fairways", w -> i(w, "courseCourtID") == c2).stream().map(w -> fairway(s, w)).collect(Collectors.toList());
			r.addProperty("courtID2", c2); r.addProperty("courtName2", s(t2, "name"));
			r.addProperty("courtAlphaName2", s(t2, "alphaName")); r.addProperty("holeCnt2", f2.size());
			f.addAll(f2);
		}
		r.add("fairwayList", arr(f));
		r.add("shortList", arr(f.stream().map(w -> pick(w, "par", "holeNoDsp")).collect(Collectors.toList())));
		return r;
	}

	/** One hole with its court's and course's names (CourseFairwayList). */
	static JsonObject fairway(StubServer s, JsonObject w) {
		JsonObject r = copy(w), t = s.need("courts", "courseCourtID", i(w, "courseCourtID")), c = course(s, i(t, "courseID"));
		r.addProperty("courseID", i(c, "courseID")); r.addProperty("courseName", s(c, "name"));
		r.addProperty("courseCourtName", s(t, "name")); r.addProperty("courseCourtAlphaName", s(t, "alphaName"));
		return r;
	}

	static List<JsonObject> resources(StubServer s, int cid, String kind, Q q) {
		int lp = q.qi("lp", 0), hp = q.qi("hp", 0);
		return s.where("resources", r -> i(r, "courseID") == cid && s(r, "kind").equals(kind)
				&& (lp <= 0 || d(r, "priceForOrder") >= lp) && (hp <= 0 || d(r, "priceForOrder") <= hp));
	}

	static void comment(StubServer s, int cid, int uid, String text) {
		s.add("comments", o("courseID", cid, "customerID", uid, "aliasName", s.alias(uid), "userPic", s.avatar(uid),
				"createdOn", date(now(), "yyyy-MM-dd HH:mm"), "comment", text));
	}

	/** The comments, newest first, and the rating averages over the seeded overall rating and the stored ratings. */
	static JsonObject comments(StubServer s, int cid, Q q) {
		JsonObject c = course(s, cid);
		List<JsonObject> l = s.where("comments", m -> i(m, "courseID") == cid);
		Collections.reverse(l);
		JsonObject p = page(l, q);
		JsonObject r = named(c, null);
		for (String k : new String[] { "pageIndex", "pageSize", "totalPages", "totalCount" }) r.add(k, p.get(k));
		r.add("commentList", p.get("lists"));
		List<JsonObject> rs = s.where("ratings", m -> i(m, "courseID") == cid);
		String[][] keys = { { "r_Quality", "Quality" }, { "r_Difficult", "Difficult" }, { "r_Facility", "Facility" }, { "r_Service", "Service" },
				{ "r_Location", "Location" }, { "r_Price", "Price" }, { "r_Overall", "OverallRating" } };
		for (String[] k : keys) {
			double sum = d(c, "overallRating");
			for (JsonObject m : rs) sum += d(m, k[1]);
			r.addProperty(k[0], sum / (rs.size() + 1));
		}
		return r;
	}
}
