/* Part of the stand-in for the app's servers (see StubServer): team activities, their groups, fairways, scores and rankings. */
package stubserver;

import com.google.gson.*;
import java.util.*;
import java.util.stream.Collectors;
import static stubserver.StubServer.*;

class Activities {
	static final String T = Teams.T;

	static JsonObject act(StubServer s, int id) { return s.need("activities", "actId", id); }

	static JsonObject grp(StubServer s, int id) { return s.need("actgroups", "actGrpId", id); }

	static List<JsonObject> list(JsonObject o, String k) {
		List<JsonObject> l = new ArrayList<>();
		if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
		return l;
	}

	static JsonObject inList(JsonObject o, String k, int uid) {
		for (JsonObject m : list(o, k)) if (i(m, "uId") == uid) return m;
		return null;
	}

	/** The team's leader or secretary, or the activity's creator. */
	static void organizer(StubServer s, JsonObject a, int uid) {
		JsonObject t = Teams.team(s, i(a, "tId"));
		if (i(t, "lUid") != uid && i(t, "sUid") != uid && i(a, "initUId") != uid) throw new Fail("只有组织者可以操作");
	}

	static JsonObject teamMbr(StubServer s, int uid, String memo) {
		return o("uId", uid, "alias", s.alias(uid), "avatarId", s.avatar(uid), "realNm", s.alias(uid), "memo", memo, "isChecked", false);
	}

	static void edit(StubServer s, JsonObject a, Q q) {
		JsonObject c = s.find("courses", "courseID", q.bi("CourseId"));
		a.addProperty("name", q.bs("Name")); a.addProperty("shortDesc", q.bs("ShortDesc"));
		a.addProperty("courseId", q.bi("CourseId")); a.addProperty("courseNm", c == null ? q.bs("CourseNm") : s(c, "name"));
		a.addProperty("courseLogoId", c == null ? 0 : i(c, "icon150PicID"));
		a.addProperty("fCourtId", q.bi("FCourtId")); a.addProperty("sCourtId", q.bi("SCourtId"));
		a.addProperty("fAlphaNm", q.bs("FAlphaNm")); a.addProperty("sAlphaNm", q.bs("SAlphaNm"));
		a.addProperty("lActivityOn", q.bl("LActivityOn")); a.addProperty("gameRule", q.bi("GameRule")); a.addProperty("subRule", q.bi("SubRule"));
		a.addProperty("handcapCF", q.bi("HandcapComeFrom")); a.addProperty("mustDWin", q.bb("MustDetermingWin"));
		a.addProperty("isOrganizerManaged", q.bb("IsOrganizerManaged"));
	}

	static void add(StubServer s) {
		s.post(T + "activity/create", q -> {
			int uid = q.uid();
			JsonObject t = Teams.team(s, q.bi("TeamId"));
			Teams.isMemberOr(t, uid);
			JsonObject a = o("actId", s.id(), "tId", i(t, "teamId"), "initUId", uid, "lCreatedOn", Social.sec(), "holesForPeoria", "", "frozenSC", false,
					"appliers", new JsonArray(), "fairways", new JsonArray());
			edit(s, a, q);
			s.add("activities", a);
			return o("actId", i(a, "actId"), "activityId", i(a, "actId"));
		});
		s.post(T + "activity/upd", q -> {
			JsonObject a = act(s, q.bi("ActivityId"));
			organizer(s, a, q.uid());
			edit(s, a, q);
			return null;
		});
		s.get(T + "(\\d+)/activities", q -> {
			List<JsonObject> l = s.where("activities", a -> i(a, "tId") == q.pi(1)).stream().map(a -> o("activityId", i(a, "actId"), "lActivityOn", l(a, "lActivityOn"),
					"name", s(a, "name"), "shortDesc", s(a, "shortDesc"), "isOrganizerManaged", b(a, "isOrganizerManaged"), "attendeeCnt", list(a, "appliers").size(),
					"initUId", i(a, "initUId"), "initNm", s.alias(i(a, "initUId")), "initAvatarId", s.avatar(i(a, "initUId")), "courseLogoId", i(a, "courseLogoId"),
					"courseName", s(a, "courseNm"), "teamId", i(a, "tId"), "gameRule", i(a, "gameRule"), "subRule", i(a, "subRule"))).collect(Collectors.toList());
			// The list is reversed before paging, so the activity stored last is the first one
			// returned.
			Collections.reverse(l);
			return page(l, q);
		});
		s.get(T + "activity/cancel/(\\d+)", q -> {
			JsonObject a = act(s, q.pi(1));
			organizer(s, a, q.uid());
			s.remove("activities", x -> x == a);
			s.remove("actgroups", g -> i(g, "actId") == q.pi(1));
			return null;
		});
		s.get(T + "(?:ma/)?activity/(\\d+)", q -> detail(s, act(s, q.pi(1))));
		s.post(T + "activity/applytoj", q -> {
			JsonObject a = act(s, q.bi("ActId"));
			int uid = q.uid();
			Teams.isMemberOr(Teams.team(s, i(a, "tId")), uid);
			if (inList(a, "appliers", uid) != null) throw new Fail("您已报名");
			a.getAsJsonArray("appliers").add(o("uId", uid, "memo", q.bs("Memo"), "lApplyOn", Social.sec()));
			return null;
		});
		s.post(T + "activity/quit", q -> {
			JsonObject a = act(s, q.bi("ActId"));
			int uid = q.uid();
			a.getAsJsonArray("appliers").remove(inList(a, "appliers", uid));
			for (JsonObject g : s.where("actgroups", g -> i(g, "actId") == i(a, "actId"))) g.getAsJsonArray("members").remove(inList(g, "members", uid));
			return null;
		});

		// groups: a self-organised group takes invitations and applications; the organiser places people directly (ma/)
		s.post(T + "(ma/)?activity/grp/create", q -> {
			JsonObject a = act(s, q.bi("ActivityId"));
			int uid = q.uid();
			// Group 1 of the pattern is non-null only for the ma/ form. There, the organiser
			// places people, who join as accepted (1). Otherwise, the creator joins as accepted
			// owner, and each named user is invited and left pending (2).
			boolean ma = q.g.group(1) != null;
			if (ma) organizer(s, a, uid);
			JsonObject g = o("actGrpId", s.id(), "actId", i(a, "actId"), "actGrpNm", q.bs("Name"), "memo", q.bs("Memo"), "initUId", uid, "members", new JsonArray());
			if (!ma) g.getAsJsonArray("members").add(o("uId", uid, "isOwner", true, "invited", false, "accepted", 1, "reason", ""));
			for (JsonObject r : q.blist("ReqUsers")) {
				int u = r.get("Uid").getAsInt();
				if (s.user(u) != null && inList(g, "members", u) == null)
					g.getAsJsonArray("members").add(o("uId", u, "isOwner", false, "invited", !ma, "accepted", ma ? 1 : 2, "reason", ""));
			}
			s.add("actgroups", g);
			return o("grpId", i(g, "actGrpId"));
		});
		s.get(T + "actgrp/(\\d+)/detail", q -> {
			JsonObject g = grp(s, q.pi(1)), a = act(s, i(g, "actId"));
			JsonObject r = o("actNm", s(a, "name"), "actGrpId", i(g, "actGrpId"), "actGrpNm", s(g, "actGrpNm"), "memo", s(g, "memo"), "courseLogoId", i(a, "courseLogoId"),
					"courseNm", s(a, "courseNm"), "frozenSC", b(a, "frozenSC"), "initUId", i(g, "initUId"), "lActivityOn", l(a, "lActivityOn"));
			List<JsonObject> acc = new ArrayList<>(), other = new ArrayList<>();
			for (JsonObject m : list(g, "members")) {
				JsonObject v = copy(m);
				v.addProperty("alias", s.alias(i(m, "uId"))); v.addProperty("avatarId", s.avatar(i(m, "uId")));
				v.addProperty("attended", inList(a, "appliers", i(m, "uId")) != null);
				(i(m, "accepted") == 1 ? acc : other).add(v);
			}
			r.add("acceptedUsers", arr(acc)); r.add("otherUsers", arr(other));
			return r;
		});
		s.get(T + "actgrp/(\\d+)/applytoj", q -> {
			JsonObject g = grp(s, q.pi(1));
			int uid = q.uid();
			if (inList(g, "members", uid) != null) throw new Fail("您已在该组");
			g.getAsJsonArray("members").add(o("uId", uid, "isOwner", false, "invited", false, "accepted", 2, "reason", ""));
			return null;
		});
		s.post(T + "actgrp/approve", q -> {
			JsonObject g = grp(s, q.bi("UnivId"));
			if (i(g, "initUId") != q.uid()) throw new Fail("只有组长可以审批");
			return answer(g, q.bi("JUid"), q);
		});
		s.post(T + "actgrp/aordeny", q -> answer(grp(s, q.bi("UnivId")), q.uid(), q));
		s.post(T + "activity/invite", q -> {
			JsonObject g = grp(s, q.bi("ActGrpId"));
			if (inList(g, "members", q.uid()) == null) throw new Fail("您不在该组");
			for (JsonObject r : q.blist("ReqUsers")) {
				int u = r.get("Uid").getAsInt();
				if (s.user(u) != null && inList(g, "members", u) == null) g.getAsJsonArray("members").add(o("uId", u, "isOwner", false, "invited", true, "accepted", 2, "reason", ""));
			}
			return null;
		});
		s.get(T + "actgrp/(\\d+)/canceljoined", q -> {
			JsonObject g = grp(s, q.pi(1));
			g.getAsJsonArray("members").remove(inList(g, "members", q.uid()));
			return null;
		});
		s.get(T + "(?:ma/)?actgrp/delete/(\\d+)", q -> {
			JsonObject g = grp(s, q.pi(1));
			if (i(g, "initUId") != q.uid()) organizer(s, act(s, i(g, "actId")), q.uid());
			s.remove("actgroups", x -> x == g);
			return null;
		});
		s.get(T + "ma/actgrp/add/(\\d+)/to/(\\d+)", q -> {
			JsonObject g = grp(s, q.pi(2)), a = act(s, i(g, "actId"));
			organizer(s, a, q.uid());
			// The person is first removed from every group of the activity, so this route leaves
			// him in the target group only.
			for (JsonObject o : s.where("actgroups", x -> i(x, "actId") == i(a, "actId"))) o.getAsJsonArray("members").remove(inList(o, "members", q.pi(1)));
			g.getAsJsonArray("members").add(o("uId", q.pi(1), "isOwner", false, "invited", false, "accepted", 1, "reason", ""));
			return null;
		});
		s.get(T + "ma/actgrp/takeout/(\\d+)/fr/(\\d+)", q -> {
			JsonObject g = grp(s, q.pi(2));
			organizer(s, act(s, i(g, "actId")), q.uid());
			g.getAsJsonArray("members").remove(inList(g, "members", q.pi(1)));
			return null;
		});

		// fairways (par and difficulty as the activity sets them), Peoria holes, scores, ranking
		s.get(T + "act/(\\d+)/courts/(\\d+),(\\d+)/fairwaylist/(\\d+)", q -> {
			JsonObject owner = "true".equals(q.q("sftm")) ? s.find("stages", "matchStageId", q.pi(1)) : s.find("activities", "actId", q.pi(1));
			boolean own = q.pi(2) == 0 && owner != null; // courts 0,0: the activity's (or stage's) own courts
			JsonObject r = Courses.fairwayList(s, own ? i(owner, "fCourtId") : q.pi(2), own ? i(owner, "sCourtId") : q.pi(3));
			if (owner != null)
				for (JsonObject f : list(r, "fairwayList"))
					for (JsonObject o : list(owner, "fairways"))
						if (s(o, "holeNoDsp").equals(s(f, "holeNoDsp")) || s(o, "holeNoDsp").isEmpty() && i(o, "holeNo") == i(f, "holeNo")) {
							f.addProperty("par", i(o, "par"));
							f.addProperty("diffIndex", i(o, "diffIndex"));
						}
			r.add("shortList", arr(list(r, "fairwayList").stream().map(f -> pick(f, "par", "holeNoDsp", "holeNo", "diffIndex")).collect(Collectors.toList())));
			return r;
		});
		s.post(T + "activity/updfw", q -> {
			JsonObject a = act(s, q.bi("ActId"));
			organizer(s, a, q.uid());
			a.add("fairways", arr(q.blist("FWList").stream().map(Orders::lower).collect(Collectors.toList())));
			return null;
		});
		s.get(T + "act/(\\d+)/peoriaholes/([^/?]+)", q -> {
			JsonObject a = act(s, q.pi(1));
			organizer(s, a, q.uid());
			a.addProperty("holesForPeoria", q.p(2));
			return null;
		});
		s.get(T + "activity/(\\d+)/(frozen|defrozen)", q -> {
			JsonObject a = act(s, q.pi(1));
			organizer(s, a, q.uid());
			a.addProperty("frozenSC", q.p(2).equals("frozen"));
			return null;
		});
		s.get(T + "ma/act/(\\d+)/getsc", q -> sheet(s, act(s, q.pi(1))));
		s.post(T + "ma/activity/scm", q -> {
			JsonObject a = act(s, q.bi("ActId") != 0 ? q.bi("ActId") : actOf(s, q));
			if (b(a, "frozenSC")) throw new Fail("成绩已冻结");
			JsonObject sc = Orders.lower(q.b());
			sc.remove("pwd");
			sc.addProperty("lUpdatedOn", Social.sec());
			// each group's card replaces only that group's stored card
			List<JsonObject> cards = a.has("sc") ? list(a.getAsJsonObject("sc"), "sCards") : new ArrayList<>();
			for (JsonObject c : list(sc, "sCards")) {
				cards.removeIf(x -> i(x, "actGrpId") == i(c, "actGrpId"));
				if (i(c, "sID") == 0) c.addProperty("sID", s.id());
				cards.add(c);
			}
			sc.add("sCards", arr(cards));
			a.add("sc", sc);
			return sheet(s, a);
		});
		s.get(T + "act/(\\d+)/ranklist", q -> ranking(s, act(s, q.pi(1))));
		s.get(T + "sc/(\\d+)/act/(\\d+)", q -> {
			JsonObject a = act(s, q.pi(2));
			JsonObject r = o("actNm", s(a, "name"), "fAlphaNm", s(a, "fAlphaNm"), "sAlphaNm", s(a, "sAlphaNm"), "lActivityOn", l(a, "lActivityOn"),
					"fCourtId", i(a, "fCourtId"), "sCourtId", i(a, "sCourtId"), "gameRule", i(a, "gameRule"), "subRule", i(a, "subRule"), "handcapCF", i(a, "handcapCF"),
					"courseID", i(a, "courseId"), "courseName", s(a, "courseNm"), "holesForPeoria", s(a, "holesForPeoria"));
			List<JsonObject> rec = new ArrayList<>();
			JsonObject p = players(s, a).get(q.pi(1));
			for (JsonObject f : fairways(s, a)) {
				// In each record, "par" holds the player's strokes and stdPar the hole's par. A
				// hole with no score gives 0 strokes and a toPar of 0.
				int sc = p == null ? 0 : score(p, s(f, "holeNoDsp"));
				rec.add(o("holeNo", i(f, "holeNo"), "holeNoDsp", s(f, "holeNoDsp"), "par", sc, "stdPar", i(f, "par"), "toPar", sc == 0 ? 0 : sc - i(f, "par"),
						"diffIndex", i(f, "diffIndex"), "yard", i(f, "white")));
			}
			r.add("records", arr(rec));
			return r;
		});
	}

	/** The stored score sheet (DC_SCActInf); with no fairways stored, the activity's holes. */
	static JsonObject sheet(StubServer s, JsonObject a) {
		JsonObject r = a.has("sc") ? copy(a.getAsJsonObject("sc")) : o("fairways", new JsonArray(), "sCards", new JsonArray());
		r.remove("pwd");
		r.addProperty("actId", i(a, "actId")); r.addProperty("gameRule", i(a, "gameRule")); r.addProperty("courseID", i(a, "courseId"));
		r.addProperty("courseName", s(a, "courseNm")); r.addProperty("lGameOn", l(a, "lActivityOn"));
		if (!r.has("fairways") || !r.get("fairways").isJsonArray() || r.getAsJsonArray("fairways").size() == 0)
			r.add("fairways", arr(fairways(s, a).stream().map(f -> o("idx", i(f, "diffIndex"), "holeNo", i(f, "holeNo"), "holeNm", s(f, "holeNoDsp"), "par", i(f, "par")))
					.collect(Collectors.toList())));
		return r;
	}

	static int actOf(StubServer s, Q q) {
		for (JsonObject c : q.blist("SCards")) {
			JsonObject g = s.find("actgroups", "actGrpId", c.has("ActGrpId") ? c.get("ActGrpId").getAsInt() : 0);
			if (g != null) return i(g, "actId");
		}
		throw new Fail("没有对应的活动");
	}

	static Object answer(JsonObject g, int uid, Q q) {
		JsonObject m = inList(g, "members", uid);
		if (m == null) throw new Fail("没有该申请");
		m.addProperty("accepted", q.bb("Accepted") ? 1 : 0);
		m.addProperty("reason", q.bs("Reason"));
		return null;
	}

	static JsonObject detail(StubServer s, JsonObject a) {
		JsonObject t = Teams.team(s, i(a, "tId"));
		JsonObject r = pick(a, "actId", "tId", "name", "gameRule", "subRule", "fCourtId", "sCourtId", "courseNm", "courseLogoId", "courseId", "lActivityOn",
				"handcapCF", "initUId", "fAlphaNm", "sAlphaNm", "shortDesc", "holesForPeoria", "isOrganizerManaged", "mustDWin");
		r.addProperty("tNm", s(t, "name")); r.addProperty("lUid", i(t, "lUid")); r.addProperty("sUid", i(t, "sUid"));
		r.addProperty("initAlias", s.alias(i(a, "initUId")));
		// The activity has ended when its time is set and lies more than 86400 before
		// Social.sec(); a time of 0 never counts as ended.
		r.addProperty("isEnd", l(a, "lActivityOn") > 0 && l(a, "lActivityOn") < Social.sec() - 86400);
		r.addProperty("sCCreated", a.has("sc") || !s.where("scorecards", c -> i(c, "actId") == i(a, "actId")).isEmpty());
		List<JsonObject> groups = s.where("actgroups", g -> i(g, "actId") == i(a, "actId"));
		Set<Integer> grouped = new HashSet<>();
		List<JsonObject> gl = new ArrayList<>();
		for (JsonObject g : groups) {
			List<JsonObject> ml = new ArrayList<>();
			for (JsonObject m : list(g, "members")) if (i(m, "accepted") == 1) { grouped.add(i(m, "uId")); ml.add(teamMbr(s, i(m, "uId"), "")); }
			gl.add(o("actGrpId", i(g, "actGrpId"), "actGrpNm", s(g, "actGrpNm"), "memo", s(g, "memo"), "initUId", i(g, "initUId"), "mbrList", ml));
		}
		List<JsonObject> ap = new ArrayList<>(), av = new ArrayList<>();
		for (JsonObject m : list(a, "appliers")) {
			int uid = i(m, "uId");
			JsonObject u = s.user(uid), tm = Teams.mbr(t, uid);
			ap.add(o("uId", uid, "alias", s(u, "alias"), "avatarId", i(u, "avatarId"), "realNm", tm == null ? s(u, "alias") : s(tm, "realNm"), "memo", s(m, "memo"),
					"mShip", tm == null ? 0 : i(tm, "mShip"), "applyOn", l(m, "lApplyOn"), "lApplyOn", l(m, "lApplyOn"), "handicap", i(u, "handicap"),
					"sex", s(u, "gender"), "grouped", grouped.contains(uid)));
			if (!grouped.contains(uid)) av.add(teamMbr(s, uid, s(m, "memo")));
		}
		r.add("appliers", arr(ap)); r.add("grpList", arr(gl)); r.add("avMembers", arr(av));
		return r;
	}

	/** The activity's holes: its courts' fairways with the par and difficulty it sets. */
	static List<JsonObject> fairways(StubServer s, JsonObject a) {
		// With no first court there are no holes, which ranking then reports through errMsg and by
		// leaving every player unranked.
		if (i(a, "fCourtId") == 0) return new ArrayList<>();
		JsonObject r = Courses.fairwayList(s, i(a, "fCourtId"), i(a, "sCourtId"));
		List<JsonObject> l = list(r, "fairwayList");
		for (JsonObject f : l)
			for (JsonObject o : list(a, "fairways"))
				if (s(o, "holeNoDsp").equals(s(f, "holeNoDsp"))) { f.addProperty("par", i(o, "par")); f.addProperty("diffIndex", i(o, "diffIndex")); }
		return l;
	}

	/** Each player of the activity's stored score cards (lowered SC_SCActInf or synced cards), by user id (profileID counts only within a group). */
	static Map<Integer, JsonObject> players(StubServer s, JsonObject a) {
		Map<Integer, JsonObject> r = new LinkedHashMap<>();
		List<JsonObject> cards = a.has("sc") ? list(a.getAsJsonObject("sc"), "sCards") : new ArrayList<>();
		cards.addAll(s.where("scorecards", c -> i(c, "actId") == i(a, "actId")));
		// Cards from the stored sheet come first and synced scorecards after, so a later card's
		// player replaces an earlier one with the same id.
		for (JsonObject c : cards) for (JsonObject p : list(c, "players")) r.put(pid(p), p);
		return r;
	}

	/** A card player's user id (buddyID), else his profileID. */
	static int pid(JsonObject p) { String b = s(p, "buddyID"); return b.matches("[1-9]\\d*") ? Integer.parseInt(b) : i(p, "profileID"); }

	static int score(JsonObject p, String hole) {
		for (JsonObject sc : list(p, "playerScores")) if (s(sc, "holeNm").equals(hole)) return i(sc, "score");
		return 0;
	}

	/** As GameRuleUtil numbers rules: 1 gross; 2 net, 3 (and others) Stableford, each with the player's handicap when
	 *  subRule (2) or handcapCF (others) is 1, else the Peoria handicap over the chosen holes. */
	static JsonObject ranking(StubServer s, JsonObject a) {
		List<JsonObject> holes = fairways(s, a);
		Set<String> peoria = new HashSet<>(Arrays.asList(s(a, "holesForPeoria").split(",")));
		List<JsonObject> ranked = new ArrayList<>(), un = new ArrayList<>();
		int rule = i(a, "gameRule"), from = rule == 2 ? i(a, "subRule") : i(a, "handcapCF");
		for (JsonObject p : players(s, a).values()) {
			int gross = 0, par = 0, peo = 0, done = 0;
			for (JsonObject f : holes) {
				int sc = score(p, s(f, "holeNoDsp"));
				if (sc > 0) { done++; gross += sc; par += i(f, "par"); }
				// A hole is a Peoria hole when its display name or its number appears in the comma
				// list, and only scored holes add their over-par strokes.
				if (sc > 0 && (peoria.contains(s(f, "holeNoDsp")) || peoria.contains("" + i(f, "holeNo")))) peo += sc - i(f, "par");
			}
			JsonObject u = s.user(pid(p));
			int hc = u == null ? 0 : i(u, "handicap");
			// Rule 1 uses no handicap, and a from value of 1 takes the user's stored handicap.
			// Otherwise, for example, 3 over par on the Peoria holes gives 3*3*0.8 = 7.2, while
			// under par is clamped to 0.
			double calHc = rule == 1 ? 0 : from == 1 ? hc : Math.max(0, peo * 3 * 0.8);
			// For example, gross 90 over holes with par 72 and a calHc of 7.2 gives a totalPar of
			// 18 and a netPar of round(10.8) = 11.
			JsonObject r = o("pId", pid(p), "name", s(p, "name"), "buddyID", s(p, "buddyID"), "calTotalScore", gross, "totalPar", gross - par,
					"handcap", hc, "calHandcap", calHc, "netPar", (int) Math.round(gross - par - calHc));
			(done > 0 && done == holes.size() ? ranked : un).add(r);
		}
		// Only players with a score on every hole are ranked. Lower is better: rule 1 sorts by
		// totalPar and the others by netPar. The sort is stable, so ties keep card order and still
		// get successive rank numbers.
		ranked.sort(Comparator.comparingInt(r -> i(r, rule == 1 ? "totalPar" : "netPar")));
		for (int k = 0; k < ranked.size(); k++) ranked.get(k).addProperty("rankNo", k + 1);
		JsonObject t = Teams.team(s, i(a, "tId"));
		return o("rankedPlayers", ranked, "unRankedPlayers", un, "holesForPeoria", s(a, "holesForPeoria"), "gameRule", rule, "gameSubRule", i(a, "subRule"),
				"courseLogo", i(a, "courseLogoId"), "courseNm", s(a, "courseNm"), "lActivityOn", l(a, "lActivityOn"), "handcapComeFrom", i(a, "handcapCF"),
				"actId", i(a, "actId"), "actNm", s(a, "name"), "fAlphaNm", s(a, "fAlphaNm"), "sAlphaNm", s(a, "sAlphaNm"), "mustDetermingWin", b(a, "mustDWin"),
				"teamNm", s(t, "name"), "errMsg", holes.isEmpty() ? "活动未设置球场" : "");
	}
}
