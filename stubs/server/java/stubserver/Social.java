/* Part of the stand-in for the app's servers (see StubServer): people, friends, chat and engagements (appointments). */
package stubserver;

import com.google.gson.*;
import java.util.*;
import java.util.stream.Collectors;
import static stubserver.StubServer.*;

class Social {
	static JsonObject userList(JsonObject u, double lat, double lgt) {
		JsonObject r = o("uid", i(u, "customerId"), "alias", s(u, "alias"), "avatarId", i(u, "avatarId"), "sex", s(u, "gender"),
				"lDateOfBirth", l(u, "lDateOfBirth"), "lLastOn", l(u, "lastOn"), "sign", s(u, "signature"));
		r.addProperty("dist", u.has("lat") && (lat != 0 || lgt != 0) ? String.format("%.1fkm", km(lat, lgt, d(u, "lat"), d(u, "lgt"))) : "");
		return r;
	}

	/** The relation rows of one user: {uid, fuid, status 0 friend / 2 black, lCreatedOn}; lists show 1 where the friend has added back. */
	static JsonObject rel(StubServer s, int uid, int fuid) {
		for (JsonObject f : s.all("friends")) if (i(f, "uid") == uid && i(f, "fuid") == fuid) return f;
		return null;
	}

	static void add(StubServer s) {
		s.get("/usr/v\\d+/nearby/" + Courses.NUM + "," + Courses.NUM + "/g/(\\w+)/c/(\\d+)", q -> {
			JsonObject me = q.user();
			String g = q.p(3);
			int c = q.pi(4);
			List<JsonObject> l = s.where("users", u -> u.has("lat") && u != me && (g.equals("A") || s(u, "gender").equals(g)) && (c == 7 || i(u, "classify") == c));
			return page(nearby(l, q.pd(1), q.pd(2), 0).stream().map(u -> userList(u, q.pd(1), q.pd(2))).collect(Collectors.toList()), q);
		});
		s.get("/usr/v\\d+/s/(\\d+)/([^/?]+)", q -> page(s.where("users", u -> q.pi(1) == 1 ? s(u, "cellPhone").equals(q.p(2)) : has(u, "alias", q.p(2)))
				.stream().map(u -> userList(u, 0, 0)).collect(Collectors.toList()), q));
		s.get("/usr/v\\d+/friends", q -> {
			int uid = q.uid();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject f : s.where("friends", f -> i(f, "uid") == uid)) {
				JsonObject u = s.user(i(f, "fuid")), back = rel(s, i(f, "fuid"), uid);
				int st = i(f, "status") == 2 ? 2 : back != null && i(back, "status") == 0 ? 1 : 0;
				l.add(o("userId", uid, "fUserId", i(f, "fuid"), "alias", s(u, "alias"), "sign", s(u, "signature"), "status", st,
						"lCreatedOn", l(f, "lCreatedOn"), "lLastOn", l(u, "lastOn"), "deleted", false, "lat", d(u, "lat"), "lgt", d(u, "lgt"), "avatarId", i(u, "avatarId")));
			}
			return page(l, q);
		});
		s.get("/usr/v\\d+/addfriend/(\\d+)", q -> relate(s, q, 0));
		s.get("/usr/v\\d+/blacku/(\\d+)", q -> relate(s, q, 2));
		s.get("/usr/v\\d+/cblacku/(\\d+)", q -> relate(s, q, 0));
		s.get("/usr/v\\d+/delfriend/(\\d+)", q -> {
			int uid = q.uid();
			s.remove("friends", f -> i(f, "uid") == uid && i(f, "fuid") == q.pi(1));
			return null;
		});
		s.post("/usr/v\\d+/chkcusrs", q -> {
			q.me();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : q.blist("Users")) {
				JsonObject u = s.user(c.has("Uid") ? c.get("Uid").getAsInt() : 0);
				if (u != null) l.add(o("uid", i(u, "customerId"), "alias", s(u, "alias"), "gender", s(u, "gender"), "avataId", i(u, "avatarId"), "lDateOfBirth", l(u, "lDateOfBirth")));
			}
			return o("uid", q.uid(), "users", l);
		});
		s.post("/usr/v\\d+/cplists/chkifuorn", q -> {
			q.me();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : q.blist("CPLists")) {
				String no = c.has("CPNo") ? c.get("CPNo").getAsString() : "";
				JsonObject u = Accounts.byPhone(s, no);
				l.add(o("cPNo", no, "isMbr", u != null, "uId", u == null ? 0 : i(u, "customerId"), "nm", u == null ? (c.has("Nm") ? c.get("Nm").getAsString() : "") : s(u, "alias")));
			}
			return o("uId", q.uid(), "cPLists", l);
		});
		s.get("/usr/v\\d+/(\\d+)", q -> {
			JsonObject u = s.user(q.pi(1));
			if (u == null) throw new Fail("用户不存在");
			List<JsonObject> cs = s.where("userComments", c -> i(c, "toUid") == q.pi(1));
			double sum = 0;
			for (JsonObject c : cs) sum += i(c, "rating");
			return o("uid", q.pi(1), "alias", s(u, "alias"), "avatarId", i(u, "avatarId"), "sex", s(u, "gender"), "lDateOfBirth", l(u, "lDateOfBirth"),
					"sign", s(u, "signature"), "classify", i(u, "classify"), "handicap", i(u, "handicap"), "yearsOfGolf", i(u, "yearOfBeginGolf") == 0 ? 0
							: Calendar.getInstance().get(Calendar.YEAR) - i(u, "yearOfBeginGolf"), "hobby", s(u, "hobby"), "hostCourses", s(u, "hostCourses"),
					"oRating", cs.isEmpty() ? 0 : sum / cs.size(), "lists", cs, "picLists", u.get("picLists"));
		});

		// chat: form fields in headers (Msg URL-encoded), a picture or voice in the body
		s.post("/chat/v\\d+/sendmsg", q -> send(s, q, "o2o", q.hi("TUid")));
		s.post("/chat/v\\d+/(\\d+)/sendmsg", q -> send(s, q, "o2o", q.hi("TUid")));
		s.post("/chat/v\\d+/grp/sendmsg", q -> {
			if (member(s.need("appoints", "aId", q.hi("TAid")), q.uid()) == null) throw new Fail("您不在该约场中");
			return send(s, q, "grp", q.hi("TAid"));
		});
		s.get("/chat/v\\d+/msg/o2o", q -> {
			int uid = q.uid();
			return chatPage(read(s, s.where("msgs", m -> s(m, "kind").equals("o2o") && i(m, "tUId") == uid), uid, true), 0, 100);
		});
		s.get("/chat/v\\d+/msg/grp/all", q -> {
			int uid = q.uid();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : s.all("appoints")) {
				if (member(a, uid) == null) continue;
				// one row an engagement, with its latest message; nothing is marked read here
				List<JsonObject> ms = msgs(s, "grp", i(a, "aId"));
				JsonObject c = ms.isEmpty() ? o("aId", i(a, "aId")) : copy(ms.get(ms.size() - 1));
				c.remove("readBy");
				c.addProperty("cNm", s(a, "cName")); c.addProperty("cLogoId", i(a, "cLogoId")); c.addProperty("lAOn", l(a, "lActivityOn"));
				c.addProperty("fUAvatarId", i(c, "avatarId")); c.addProperty("lMsgOn", l(c, "sOn"));
				l.add(c);
			}
			return page(l, 0, 100);
		});
		s.get("/chat/v\\d+/msg/grp/(\\d+)", q -> chatPage(read(s, msgs(s, "grp", q.pi(1)), q.uid(), !"1".equals(q.q("ft")) && !"true".equals(q.q("ft"))), 0, 100));
		s.get("/chat/v\\d+/pgmsg/grp/(\\d+)", q -> history(s, q, "grp", q.pi(1)));

		// engagements
		s.post("/appoint/v\\d+/create", q -> {
			JsonObject u = q.me();
			JsonObject c = s.find("courses", "courseID", q.bi("CourseId"));
			JsonObject a = o("aId", s.id(), "iUid", i(u, "customerId"), "cId", q.bi("CourseId"), "cName", c == null ? q.bs("CourseName") : s(c, "name"),
					"cLogoId", c == null ? 0 : i(c, "icon150PicID"), "handiCap", q.bi("HandiCap"), "handiCapMargin", q.bi("HandiCapMargin"), "uPrc", q.bi("UnitPrice"),
					"memo", q.bs("Memo"), "lActivityOn", q.bl("LActivityOn"), "gender", q.bs("Gender"), "isOpened", q.bb("IsOpened"), "lCreatedOn", sec());
			JsonArray ms = new JsonArray();
			ms.add(o("userId", i(u, "customerId"), "isOwner", true, "invited", false, "accepted", 1, "reason", "", "joinedOn", sec(), "aOrDOn", sec()));
			a.add("members", ms);
			for (JsonObject r : q.blist("ReqUsers")) invite(s, a, r.get("Uid").getAsInt());
			s.add("appoints", a);
			return o("aId", i(a, "aId"));
		});
		s.get("/appoint/v\\d+/lobby", q -> appointPage(s, q, a -> b(a, "isOpened") && !finished(a)));
		s.get("/appoint/v\\d+/myiniate", q -> { int uid = q.uid(); return appointPage(s, q, a -> i(a, "iUid") == uid); });
		s.get("/appoint/v\\d+/myjoined", q -> {
			int uid = q.uid();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : s.all("appoints")) {
				JsonObject m = member(a, uid);
				if (m == null || b(m, "isOwner")) continue;
				l.add(o("aId", i(a, "aId"), "cId", i(a, "cId"), "cName", s(a, "cName"), "uId", i(a, "iUid"), "alias", s.alias(i(a, "iUid")),
						"avatarId", s.avatar(i(a, "iUid")), "iAvatarId", s.avatar(i(a, "iUid")), "attended", b(m, "attended"), "rated", b(m, "rated"),
						"finished", finished(a), "invited", b(m, "invited"), "reason", s(m, "reason"), "accepted", i(m, "accepted"),
						"joinedOn", date(l(m, "joinedOn") * 1000, "yyyy-MM-dd HH:mm"), "sJoinedOn", date(l(m, "joinedOn") * 1000, "MM-dd HH:mm"),
						"aOrDOn", m.has("aOrDOn") ? date(l(m, "aOrDOn") * 1000, "yyyy-MM-dd HH:mm") : "", "sAOrDOn", m.has("aOrDOn") ? date(l(m, "aOrDOn") * 1000, "MM-dd HH:mm") : ""));
			}
			JsonObject p = page(l, q);
			p.add("PageIndex", p.get("pageIndex"));
			return p;
		});
		s.get("/appoint/v\\d+/(\\d+)", q -> {
			JsonObject a = s.need("appoints", "aId", q.pi(1));
			JsonObject r = pick(a, "aId", "iUid", "handiCap", "handiCapMargin", "uPrc", "cId", "cName", "memo", "lActivityOn", "gender", "isOpened", "lCreatedOn");
			List<JsonObject> acc = new ArrayList<>(), other = new ArrayList<>();
			for (JsonElement e : a.getAsJsonArray("members")) {
				JsonObject m = copy(e.getAsJsonObject());
				m.addProperty("alias", s.alias(i(m, "userId"))); m.addProperty("avatarId", s.avatar(i(m, "userId")));
				(i(m, "accepted") == 1 ? acc : other).add(m);
			}
			r.add("acceptedUsers", arr(acc)); r.add("otherUsers", arr(other));
			return r;
		});
		s.get("/appoint/v\\d+/apply/(\\d+)", q -> {
			JsonObject a = s.need("appoints", "aId", q.pi(1));
			int uid = q.uid();
			if (member(a, uid) != null) throw new Fail("您已申请过该约场");
			if (finished(a)) throw new Fail("约场已结束");
			a.getAsJsonArray("members").add(o("userId", uid, "isOwner", false, "invited", false, "accepted", 2, "reason", "", "joinedOn", sec()));
			return null;
		});
		s.post("/appoint/v\\d+/approve", q -> answer(s, q, true));
		s.post("/appoint/v\\d+/aordeny", q -> answer(s, q, false));
		s.post("/appoint/v\\d+/canceljoined", q -> {
			JsonObject a = s.need("appoints", "aId", q.bi("AId"));
			int uid = q.uid();
			JsonArray ms = a.getAsJsonArray("members");
			for (int k = ms.size() - 1; k >= 0; k--) if (i(ms.get(k).getAsJsonObject(), "userId") == uid && !b(ms.get(k).getAsJsonObject(), "isOwner")) ms.remove(k);
			return null;
		});
		s.post("/appoint/v\\d+/invite", q -> {
			JsonObject a = s.need("appoints", "aId", q.bi("AId"));
			if (member(a, q.uid()) == null) throw new Fail("您不在该约场中");
			for (JsonObject r : q.blist("ReqUsers")) invite(s, a, r.get("Uid").getAsInt());
			return null;
		});
		s.post("/appoint/v\\d+/rating", q -> {
			JsonObject a = s.need("appoints", "aId", q.bi("AId"));
			int uid = q.uid();
			JsonObject me = member(a, uid);
			if (me == null) throw new Fail("您不在该约场中");
			for (JsonObject r : q.blist("Mbrs"))
				s.add("userComments", o("toUid", r.get("ToUid").getAsInt(), "fromUid", uid, "alias", s.alias(uid), "avatarId", s.avatar(uid),
						"rating", r.has("Rating") ? r.get("Rating").getAsInt() : 0, "comment", r.has("Comment") && !r.get("Comment").isJsonNull() ? r.get("Comment").getAsString() : ""));
			me.addProperty("rated", true);
			return null;
		});
		s.get("/appoint/v\\d+/delete/(\\d+)", q -> {
			JsonObject a = s.need("appoints", "aId", q.pi(1));
			if (i(a, "iUid") != q.uid()) throw new Fail("只有发起人可以删除");
			s.remove("appoints", x -> x == a);
			return null;
		});
	}

	static Object relate(StubServer s, Q q, int status) {
		int uid = q.uid(), f = q.pi(1);
		if (s.user(f) == null || f == uid) throw new Fail("用户不存在");
		JsonObject r = rel(s, uid, f);
		if (r == null) r = s.add("friends", o("uid", uid, "fuid", f, "lCreatedOn", sec()));
		r.addProperty("status", status);
		return null;
	}

	/** The app keeps its times (lActivityOn, sOn, lCreatedOn ...) in seconds, as DateUtil reads them. */
	static long sec() { return now() / 1000; }

	static boolean finished(JsonObject a) { return l(a, "lActivityOn") > 0 && l(a, "lActivityOn") < sec() - 86400; }

	static JsonObject member(JsonObject a, int uid) {
		for (JsonElement e : a.getAsJsonArray("members")) if (i(e.getAsJsonObject(), "userId") == uid) return e.getAsJsonObject();
		return null;
	}

	static void invite(StubServer s, JsonObject a, int uid) {
		if (s.user(uid) != null && member(a, uid) == null)
			a.getAsJsonArray("members").add(o("userId", uid, "isOwner", false, "invited", true, "accepted", 2, "reason", "", "joinedOn", sec()));
	}

	/** approve: the sender answers an applicant (JUid); aordeny: an invited user answers for himself. */
	static Object answer(StubServer s, Q q, boolean byOwner) {
		JsonObject a = s.need("appoints", "aId", q.bi("AId"));
		int uid = q.uid();
		if (byOwner && i(a, "iUid") != uid) throw new Fail("只有发起人可以审批");
		JsonObject m = member(a, byOwner ? q.bi("JUid") : uid);
		if (m == null) throw new Fail("没有该申请");
		m.addProperty("accepted", q.bb("Accepted") ? 1 : 0);
		m.addProperty("reason", q.bs("Reason"));
		m.addProperty("aOrDOn", sec());
		return null;
	}

	static JsonObject appointPage(StubServer s, Q q, java.util.function.Predicate<JsonObject> p) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject a : s.where("appoints", p)) {
			JsonObject r = pick(a, "aId", "iUid", "handiCap", "handiCapMargin", "uPrc", "cId", "cName", "cLogoId", "memo", "lActivityOn", "gender", "isOpened", "lCreatedOn");
			r.addProperty("alias", s.alias(i(a, "iUid"))); r.addProperty("avatarId", s.avatar(i(a, "iUid")));
			r.addProperty("finished", finished(a));
			List<JsonObject> acc = new ArrayList<>();
			for (JsonElement e : a.getAsJsonArray("members")) {
				JsonObject m = e.getAsJsonObject();
				if (i(m, "accepted") == 1) acc.add(o("userId", i(m, "userId"), "alias", s.alias(i(m, "userId")), "avatarId", s.avatar(i(m, "userId")), "isOwner", b(m, "isOwner")));
			}
			r.addProperty("acceptedCnt", acc.size());
			r.add("acceptedUsers", arr(acc));
			JsonObject me = q.user() == null ? null : member(a, q.uid());
			r.addProperty("attended", me != null && b(me, "attended"));
			r.addProperty("rated", me != null && b(me, "rated"));
			l.add(r);
		}
		Collections.reverse(l);
		return page(l, q);
	}

	// ---- messages, shared with the team and match chats ----

	/** Stores one message; kind and target name the conversation (o2o: the receiver). */
	static Object send(StubServer s, Q q, String kind, int target) {
		JsonObject u = q.me();
		int mt = q.hi("MType");
		JsonObject m = o("msgId", s.id(), "kind", kind, "target", target, "fUId", i(u, "customerId"), "fUAlias", s(u, "alias"), "alias", s(u, "alias"),
				"fUAId", i(u, "avatarId"), "avatarId", i(u, "avatarId"), "msg", q.h("Msg") == null ? "" : q.h("Msg"), "mType", mt, "cType", q.hi("CType"),
				"picId", q.body.length > 0 ? s.storePicture(q.body) : 0, "sOn", sec(), "tUId", kind.equals("o2o") ? target : 0, "aId", target, "vId", target,
				"univId", target, "isRead", false, "readBy", new JsonArray());
		m.getAsJsonArray("readBy").add(i(u, "customerId"));
		s.add("msgs", m);
		return o("msgId", i(m, "msgId"), "picId", i(m, "picId"));
	}

	static List<JsonObject> msgs(StubServer s, String kind, int target) {
		return s.where("msgs", m -> s(m, "kind").equals(kind) && i(m, "target") == target);
	}

	/** The messages this user has not read yet (or all when unreadOnly is false); marks them read. */
	static List<JsonObject> read(StubServer s, List<JsonObject> l, int uid, boolean unreadOnly) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject m : l) {
			JsonArray rb = m.getAsJsonArray("readBy");
			boolean seen = rb.contains(new JsonPrimitive(uid));
			if (unreadOnly && seen) continue;
			if (!seen) rb.add(uid);
			JsonObject c = copy(m);
			c.remove("readBy");
			c.addProperty("isMyself", i(m, "fUId") == uid);
			r.add(c);
		}
		return r;
	}

	/** Earlier messages than tmid (all when 0), newest page first, for pull-down history. */
	static JsonObject history(StubServer s, Q q, String kind, int target) {
		int tmid = q.qi("tmid", 0);
		List<JsonObject> l = read(s, s.where("msgs", m -> s(m, "kind").equals(kind) && i(m, "target") == target && (tmid <= 0 || i(m, "msgId") < tmid)), q.uid(), false);
		Collections.reverse(l);
		JsonObject p = chatPage(l, q.qi("pi", 0), q.qi("ps", 20));
		List<JsonElement> page = new ArrayList<>();
		for (JsonElement e : p.getAsJsonArray("lists")) page.add(0, e);
		p.add("lists", arr(page));
		return p;
	}

	/** ChatLists spells its page fields tageIndex and tageSize. */
	static JsonObject chatPage(List<JsonObject> l, int pi, int ps) {
		JsonObject p = page(l, pi, ps);
		p.add("tageIndex", p.get("pageIndex"));
		p.add("tageSize", p.get("pageSize"));
		return p;
	}
}
