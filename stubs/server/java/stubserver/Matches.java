/* Part of the stand-in for the app's servers (see StubServer): team matches (/tmatch/v1/), their teams, stages, matrices, groups, scores, rankings and analyses. */
package stubserver;

import com.google.gson.*;
import java.util.*;
import java.util.stream.Collectors;
import static stubserver.StubServer.*;

class Matches {
	static final String M = "/tmatch/v\\d+/";
	static final long DAY = 86400L;

	/** The app keeps its l-dates in seconds (DateUtil), so the match store does too. */
	static long now() { return StubServer.now() / 1000; }
	// matchTeams.approveStatus: 0 denied, 1 agreed, 2 waiting, 3 undetermined

	static JsonObject match(StubServer s, int id) { return s.need("matches", "matchId", id); }

	static JsonObject stage(StubServer s, int id) { return s.need("stages", "matchStageId", id); }

	static JsonObject grp(StubServer s, int id) { return s.need("stageGroups", "stageGroupId", id); }

	static JsonObject owner(JsonObject m, int uid) {
		if (i(m, "uid") != uid) throw new Fail("只有赛事主办方可以操作");
		return m;
	}

	static List<JsonObject> list(JsonObject o, String k) {
		List<JsonObject> l = new ArrayList<>();
		if (o != null && o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
		return l;
	}

	static <T> List<T> map(List<JsonObject> l, java.util.function.Function<JsonObject, T> f) { return l.stream().map(f).collect(Collectors.toList()); }

	static List<JsonObject> mteams(StubServer s, int mid, int status) {
		return s.where("matchTeams", t -> i(t, "matchId") == mid && (status < 0 || i(t, "approveStatus") == status));
	}

	static JsonObject mteam(StubServer s, int mid, int teamId) {
		for (JsonObject t : mteams(s, mid, -1)) if (i(t, "teamId") == teamId) return t;
		return null;
	}

	static JsonObject team(StubServer s, JsonObject mt) { JsonObject t = s.find("teams", "teamId", i(mt, "teamId")); return t == null ? new JsonObject() : t; }

	static boolean teamManager(JsonObject t, int uid) { return i(t, "lUid") == uid || i(t, "sUid") == uid; }

	static List<JsonObject> stages(StubServer s, int mid) {
		List<JsonObject> l = s.where("stages", x -> i(x, "matchId") == mid);
		l.sort(Comparator.comparingLong((JsonObject x) -> l(x, "lDateFrom")).thenComparingInt(x -> i(x, "matchStageId")));
		return l;
	}

	static List<JsonObject> groups(StubServer s, int msid, String matrix) {
		return s.where("stageGroups", g -> i(g, "matchStageId") == msid && (matrix == null || s(g, "matrixName").equals(matrix)));
	}

	static boolean ended(JsonObject o, String to) { return l(o, to) > 0 && l(o, to) + DAY < now(); }

	/** The player's name in the match: the real name its team entered, else the alias. */
	static String pname(StubServer s, int mid, int uid) {
		for (JsonObject mt : mteams(s, mid, -1))
			for (JsonObject p : list(mt, "players")) if (i(p, "uid") == uid && !s(p, "rName").isEmpty()) return s(p, "rName");
		return s.alias(uid);
	}

	static JsonObject stageTeam(JsonObject st, int stageTeamId, int teamId) {
		for (JsonObject t : list(st, "teams")) if (i(t, "stageTeamId") == stageTeamId) return t;
		for (JsonObject t : list(st, "teams")) if (i(t, "teamId") == teamId) return t;
		return new JsonObject();
	}

	// ---- views ----

	static JsonObject mtView(StubServer s, JsonObject mt) {
		JsonObject t = team(s, mt);
		return o("matchTeamId", i(mt, "matchTeamId"), "teamId", i(mt, "teamId"), "vtFlag", false, "matchId", i(mt, "matchId"), "logoId", i(t, "logoId"),
				"teamName", s(t, "name"), "brevTeamName", s(mt, "brevTeamName"), "applierName", s.alias(i(mt, "applierUid")),
				"applierCellPhone", s(s.user(i(mt, "applierUid")), "cellPhone"), "memo", s(mt, "memo"), "approveStatus", i(mt, "approveStatus"), "isSelected", false);
	}

	static JsonObject stageItem(JsonObject m, JsonObject st, int pos) {
		long now = now();
		String status = now < l(st, "lDateFrom") ? "未开始" : ended(st, "lDateTo") ? "已结束" : "进行中";
		return o("stageName", s(st, "name"), "status", status, "lDateFrom", l(st, "lDateFrom"), "lDateTo", l(st, "lDateTo"),
				"lNominateDeadLine", l(st, "lNominateDeadLine"), "matchRule", i(st, "matchRule"), "matchStageId", i(st, "matchStageId"),
				"matchId", i(st, "matchId"), "position", pos, "matchName", s(m, "name"));
	}

	static JsonArray stageItems(StubServer s, JsonObject m) {
		List<JsonObject> l = stages(s, i(m, "matchId")), r = new ArrayList<>();
		for (int k = 0; k < l.size(); k++) r.add(stageItem(m, l.get(k), k));
		return arr(r);
	}

	static JsonObject matchItem(StubServer s, JsonObject m) {
		JsonObject r = pick(m, "name", "orgnizer", "courseId", "courseName", "lDateFrom", "lDateTo", "lApplyDeadLine", "logoId", "matchId");
		r.addProperty("bannerId", i(m, "logoId"));
		r.addProperty("hasStage", !stages(s, i(m, "matchId")).isEmpty());
		return r;
	}

	static boolean readyGo(StubServer s, JsonObject m) {
		List<JsonObject> l = mteams(s, i(m, "matchId"), 1);
		if (l.size() < 2) return false;
		for (JsonObject mt : l) if (list(mt, "players").size() < Math.max(1, i(m, "minReqAttendee"))) return false;
		return true;
	}

	/** A group as the lobby, the scorer settings and a player's games show it (SAG_Group / SGL_Group). */
	static JsonObject groupView(StubServer s, JsonObject st, JsonObject g) {
		int su = i(g, "scorerUid");
		String scorer = su > 0 ? su + "_" + s(s.user(su), "cellPhone") + "_" + s.alias(su) : null;
		JsonObject r = o("stageGroupId", i(g, "stageGroupId"), "sGName", s(g, "sGName"), "lGameOn", l(g, "lGameOn"), "openedHoleNo", i(g, "openHoleNo"),
				"sAlphaNm", s(st, "sAlphaNm"), "fAlphaNm", s(st, "fAlphaNm"), "scorerAlias", su > 0 ? s.alias(su) : "",
				"scorerCPhone", su > 0 ? s(s.user(su), "cellPhone") : "", "scorerUid", su);
		r.add("sGPlayers", arr(map(list(g, "players"), p -> {
			JsonObject t = stageTeam(st, i(p, "stageTeamId"), i(p, "teamId"));
			return o("uId", i(p, "uId"), "name", pname(s, i(st, "matchId"), i(p, "uId")), "avatorId", s.avatar(i(p, "uId")), "teamId", i(t, "teamId"),
					"teamAbbrNm", s(t, "brevTeamName"), "scorer", scorer, "stageGroupId", i(g, "stageGroupId"));
		})));
		return r;
	}

	static JsonObject stageHead(JsonObject st) {
		return o("matchRule", i(st, "matchRule"), "matchStageId", i(st, "matchStageId"), "courseLogoId", i(st, "courseLogoId"), "fCourtId", i(st, "fCourtId"),
				"sCourtId", i(st, "sCourtId"), "courseName", s(st, "courseNm"), "courseId", i(st, "courseId"), "stageName", s(st, "name"),
				"lStageDateFrom", l(st, "lDateFrom"), "lStageDateTo", l(st, "lDateTo"));
	}

	/** The stages of a match with their groups (those the filter keeps); stages without such groups are left out. */
	static JsonArray stageGroups(StubServer s, int mid, java.util.function.Predicate<JsonObject> keep) {
		JsonArray a = new JsonArray();
		for (JsonObject st : stages(s, mid)) {
			List<JsonObject> gs = groups(s, i(st, "matchStageId"), null).stream().filter(keep).collect(Collectors.toList());
			if (gs.isEmpty()) continue;
			JsonObject h = stageHead(st);
			h.add("smGroups", arr(map(gs, g -> groupView(s, st, g))));
			a.add(h);
		}
		return a;
	}

	static JsonObject stageDetail(StubServer s, JsonObject st, int teamId) {
		JsonObject r = pick(st, "lDateFrom", "lDateTo", "matchStageId", "desc", "matchRule", "lNominateDeadLine", "name", "fAlphaNm", "sAlphaNm",
				"fCourtId", "sCourtId", "playersPerTeam", "matchId", "courseId", "courseNm", "courseLogoId");
		r.addProperty("hasGrouped", !groups(s, i(st, "matchStageId"), null).isEmpty());
		r.addProperty("hasSTMatrixed", !list(st, "tMatrix").isEmpty());
		r.add("matchTeams", arr(map(mteams(s, i(st, "matchId"), 1), mt -> o("matchTeamId", i(mt, "matchTeamId"), "teamId", i(mt, "teamId"),
				"teamName", s(team(s, mt), "name"), "brevTeamName", s(mt, "brevTeamName"), "logoId", i(team(s, mt), "logoId")))));
		List<JsonObject> sts = new ArrayList<>();
		for (JsonObject t : list(st, "teams")) {
			if (teamId > 0 && i(t, "teamId") != teamId) continue;
			JsonObject mt = s.find("matchTeams", "matchTeamId", i(t, "matchTeamId")), tm = mt == null ? new JsonObject() : team(s, mt);
			Set<Integer> chosen = list(t, "sPlayers").stream().map(p -> i(p, "uId")).collect(Collectors.toSet());
			JsonObject v = o("matchTeamId", i(t, "matchTeamId"), "teamId", i(t, "teamId"), "brevTeamName", s(t, "brevTeamName"), "teamName", s(tm, "name"),
					"logoId", i(tm, "logoId"), "leaderUId", i(tm, "lUid"), "secretaryUId", i(tm, "sUid"), "vTFlag", b(t, "vTFlag"), "stageTeamId", i(t, "stageTeamId"));
			v.add("tPlayers", arr(map(list(mt, "players"), p -> o("uId", i(p, "uid"), "name", pname(s, i(st, "matchId"), i(p, "uid")), "tag", "",
					"avatarId", s.avatar(i(p, "uid")), "isSelected", chosen.contains(i(p, "uid"))))));
			v.add("sPlayers", arr(map(list(t, "sPlayers"), p -> o("seqNo", i(p, "seqNo"), "uId", i(p, "uId"), "name", pname(s, i(st, "matchId"), i(p, "uId")),
					"avatarId", s.avatar(i(p, "uId"))))));
			sts.add(v);
		}
		r.add("stageTeams", arr(sts));
		return r;
	}

	static JsonObject matrixTeam(StubServer s, JsonObject st, JsonObject mx, JsonObject t) {
		JsonObject x = stageTeam(st, i(t, "stageTeamId"), -1), mt = s.find("matchTeams", "matchTeamId", i(t, "matchTeamId"));
		if (mt == null) mt = new JsonObject();
		return o("matchTeamId", i(t, "matchTeamId"), "stageTeamId", i(t, "stageTeamId"), "logoId", i(team(s, mt), "logoId"), "teamLogoId", i(team(s, mt), "logoId"),
				"brevTName", s(mt, "brevTeamName"), "teamName", s(team(s, mt), "name"), "childItem", groups(s, i(st, "matchStageId"), s(mx, "tMatrixNm")).size(), "vTFlag", b(x, "vTFlag"));
	}

	static boolean begun(StubServer s, int msid) {
		for (JsonObject g : groups(s, msid, null)) if (g.has("card")) return true;
		return false;
	}

	// ---- scores ----

	static int[] pars(StubServer s, JsonObject st) {
		List<JsonObject> f = fairways(s, st);
		int[] p = new int[f.isEmpty() ? 18 : f.size()];
		for (int k = 0; k < f.size(); k++) p[k] = i(f.get(k), "par");
		return p;
	}

	static List<JsonObject> fairways(StubServer s, JsonObject st) {
		if (!list(st, "fairways").isEmpty()) return list(st, "fairways");
		List<JsonObject> f = new ArrayList<>();
		for (int c : new int[] { i(st, "fCourtId"), i(st, "sCourtId") })
			if (c > 0) for (JsonObject w : s.where("fairways", w -> i(w, "courseCourtID") == c)) f.add(pick(w, "holeNo", "holeNoDsp", "par", "diffIndex"));
		return f;
	}

	/** Each group player's strokes per hole (0 where none is written), in the group's order. */
	static List<int[]> scores(JsonObject g, int holes) {
		List<JsonObject> ps = list(g, "players"), cps = list(g.has("card") ? g.getAsJsonObject("card") : null, "players");
		List<int[]> r = new ArrayList<>();
		for (int k = 0; k < ps.size(); k++) {
			JsonObject cp = null;
			for (JsonObject c : cps) if (s(c, "buddyID").equals("" + i(ps.get(k), "uId")) && i(ps.get(k), "uId") > 0) cp = c;
			if (cp == null && k < cps.size()) cp = cps.get(k);
			int[] a = new int[holes];
			List<JsonObject> sc = list(cp, "playerScores");
			for (int h = 0; h < holes && h < sc.size(); h++) a[h] = i(sc.get(h), "score");
			r.add(a);
		}
		return r;
	}

	static int played(int[] a) { int n = 0; for (int x : a) if (x > 0) n++; return n; }

	static int toPar(int[] a, int[] par) { int t = 0; for (int h = 0; h < a.length; h++) if (a[h] > 0) t += a[h] - par[h]; return t; }

	/** Match play of two sides' per-hole strokes from the opening hole on, until one side leads by more holes than remain: {status 0 not begun/1 playing/2 over, side-1 up, side-2 up, holes left}. */
	static int[] matchPlay(int[] a, int[] b, int open) {
		int up = 0, n = 0, len = a.length;
		for (int k = 0; k < len && Math.abs(up) <= len - n; k++) {
			int h = (Math.max(open, 1) - 1 + k) % len;
			if (a[h] > 0 && b[h] > 0) { n++; up += Integer.signum(b[h] - a[h]); }
		}
		int rem = len - n, st = n == 0 ? 0 : Math.abs(up) > rem || rem == 0 ? 2 : 1;
		return new int[] { st, Math.max(up, 0), Math.max(-up, 0), rem };
	}

	static int[] best(List<int[]> l) {
		int[] r = new int[l.isEmpty() ? 0 : l.get(0).length];
		for (int[] a : l) for (int h = 0; h < r.length; h++) if (a[h] > 0 && (r[h] == 0 || a[h] < r[h])) r[h] = a[h];
		return r;
	}

	static int mtOf(JsonObject st, JsonObject p) { return i(stageTeam(st, i(p, "stageTeamId"), i(p, "teamId")), "matchTeamId"); }

	/** A two-team group (rules 8, 9): side 1 is the matrix's first team; each side plays its better ball (in foursomes the partners share one). */
	static int[] teamPlay(JsonObject st, JsonObject mx, JsonObject g, int holes) {
		List<JsonObject> ps = list(g, "players");
		List<int[]> sc = scores(g, holes), a = new ArrayList<>(), b = new ArrayList<>();
		List<JsonObject> ts = list(mx, "teams");
		int t1 = ts.isEmpty() ? -1 : i(ts.get(0), "matchTeamId");
		for (int k = 0; k < ps.size(); k++) (mtOf(st, ps.get(k)) == t1 || t1 < 0 && k < ps.size() / 2 ? a : b).add(sc.get(k));
		return matchPlay(best(a), best(b), i(g, "openHoleNo"));
	}

	static JsonObject mxFor(JsonObject st, JsonObject g) {
		for (JsonObject x : list(st, "tMatrix")) if (s(x, "tMatrixNm").equals(s(g, "matrixName"))) return x;
		return new JsonObject();
	}

	static long lastGameOn(JsonObject st) { long t = 0; for (JsonObject x : list(st, "tMatrix")) t = Math.max(t, l(x, "lGameOn")); return t; }

	static JsonArray gPlayers(StubServer s, JsonObject st, JsonObject g) {
		return arr(map(list(g, "players"), p -> o("uId", i(p, "uId"), "name", pname(s, i(st, "matchId"), i(p, "uId")), "teamId", i(stageTeam(st, i(p, "stageTeamId"), i(p, "teamId")), "teamId"))));
	}

	/** Each player of the stage's groups with strokes to par: {uid, group, matchTeamId, toPar, done}. */
	static List<JsonObject> stageScores(StubServer s, JsonObject st) {
		int[] par = pars(s, st);
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject g : groups(s, i(st, "matchStageId"), null)) {
			List<JsonObject> ps = list(g, "players");
			List<int[]> sc = scores(g, par.length);
			for (int k = 0; k < ps.size(); k++) {
				if (i(ps.get(k), "uId") <= 0) continue;
				r.add(o("uid", i(ps.get(k), "uId"), "group", i(g, "stageGroupId"), "mt", mtOf(st, ps.get(k)), "toPar", toPar(sc.get(k), par),
						"done", played(sc.get(k)) == par.length));
			}
		}
		return r;
	}

	static void rank(List<JsonObject> l, String key) {
		for (JsonObject a : l) {
			int n = 1;
			for (JsonObject b : l) if (b(b, "done") == b(a, "done") && i(b, key) < i(a, key)) n++;
			a.addProperty("rankNo", n);
		}
		l.sort(Comparator.comparing((JsonObject a) -> !b(a, "done")).thenComparingInt(a -> i(a, key)));
	}

	// ---- routes ----

	static void add(StubServer s) {
		// match lists
		s.get(M + "lobby/matches/(\\d+)", q -> {
			int cid = q.pi(1);
			List<JsonObject> l = s.where("matches", m -> cid == 2 ? ended(m, "lDateTo") : cid == 3 ? !ended(m, "lDateTo") : true);
			l.sort(Comparator.comparingLong(m -> (cid == 2 ? -1 : 1) * l(m, "lDateFrom")));
			JsonObject r = page(map(l, m -> matchItem(s, m)), q);
			JsonObject u = q.user();
			List<JsonObject> mine = u == null ? new ArrayList<>() : s.where("matches", m -> i(m, "uid") == i(u, "customerId"));
			r.addProperty("applyCnt", mine.size());
			r.addProperty("matchCnt", mine.size());
			r.addProperty("matchId", mine.size() == 1 ? i(mine.get(0), "matchId") : 0);
			return r;
		});
		s.get(M + "lobby2/matches/(\\d+)", q -> {
			int tab = q.pi(1);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject m : s.all("matches")) {
				JsonArray sg = new JsonArray();
				for (JsonElement e : stageGroups(s, i(m, "matchId"), g -> true)) {
					JsonObject st = stage(s, e.getAsJsonObject().get("matchStageId").getAsInt());
					if (tab == 2 ? ended(st, "lDateTo") : !ended(st, "lDateTo")) sg.add(e);
				}
				if (sg.size() == 0) continue;
				JsonObject x = o("matchId", i(m, "matchId"), "matchName", s(m, "name"), "lMatchDateFrom", l(m, "lDateFrom"), "lMatchDateTo", l(m, "lDateTo"));
				x.add("sGLists", sg);
				l.add(x);
			}
			JsonObject r = page(l, q);
			r.add("matchLists", r.remove("lists"));
			return r;
		});
		s.get(M + "mymatches", q -> {
			int uid = q.uid();
			return page(map(s.where("matches", m -> i(m, "uid") == uid), m -> {
				JsonObject r = pick(m, "matchId", "name", "logoId", "orgnizer", "applyId", "approveStatus", "courseName", "lDateFrom", "lDateTo");
				r.addProperty("reason", ""); r.addProperty("noReadCount", 0);
				return r;
			}), q);
		});
		s.get(M + "match/(\\d+)", q -> {
			JsonObject m = match(s, q.pi(1)), u = q.user(), r = pick(m, "name", "desc", "orgnizer", "courseName", "lDateFrom", "lDateTo", "lApplyDeadLine",
					"matchId", "courseId", "logoId", "teamsReqired", "matchRule");
			r.addProperty("minPCnt", i(m, "minReqAttendee"));
			// the user's team: one that has applied, else the default or first team the user leads
			List<JsonObject> led = u == null ? new ArrayList<>() : s.where("teams", t -> teamManager(t, i(u, "customerId")));
			led.sort(Comparator.comparing((JsonObject t) -> mteam(s, i(m, "matchId"), i(t, "teamId")) == null).thenComparing(t -> i(t, "teamId") != i(u, "dTeamId")));
			JsonObject mine = led.isEmpty() ? null : led.get(0);
			JsonObject mt = mine == null ? null : mteam(s, i(m, "matchId"), i(mine, "teamId"));
			r.addProperty("teamId", mine == null ? 0 : i(mine, "teamId"));
			r.addProperty("teamNm", mine == null ? "" : s(mine, "name"));
			r.addProperty("adminStatus", mt == null ? -1 : new int[] { 2, 1, 0, 3 }[i(mt, "approveStatus")]);
			r.add("teams", arr(map(mteams(s, i(m, "matchId"), 1), x -> { JsonObject t = team(s, x); return o("teamId", i(x, "teamId"), "name", s(t, "name"), "slogon", s(t, "slogon"), "logoId", i(t, "logoId")); })));
			r.add("stageLists", stageItems(s, m));
			return r;
		});

		// applying for, creating and editing a match
		s.post(M + "apply", q -> {
			int uid = q.uid();
			if (q.bs("Name").isEmpty()) throw new Fail("赛事名称不能为空");
			JsonObject m = s.add("matches", o("matchId", s.id(), "uid", uid, "name", q.bs("Name"), "orgnizer", q.bs("Orgnizer"), "applier", q.bs("Applier"),
					"cellPhone", q.bs("CellPhone"), "desc", q.bs("Desc"), "lDateFrom", q.bl("LDateFrom"), "lDateTo", q.bl("LDateTo"), "lApplyDeadLine", q.bl("LDateFrom"),
					"courseId", 0, "courseName", "", "logoId", 0, "teamsReqired", "", "matchRule", "", "minReqAttendee", 0, "approveStatus", 1, "scorers", new JsonArray()));
			m.addProperty("applyId", s.id());
			return o("matchId", i(m, "matchId"));
		});
		s.get(M + "mapply/(\\d+)/del", q -> {
			int mid = i(owner(match(s, q.pi(1)), q.uid()), "matchId");
			for (JsonObject st : stages(s, mid)) s.remove("stageGroups", g -> i(g, "matchStageId") == i(st, "matchStageId"));
			s.remove("stages", x -> i(x, "matchId") == mid);
			s.remove("matchTeams", x -> i(x, "matchId") == mid);
			s.remove("matches", x -> i(x, "matchId") == mid);
			return null;
		});
		s.get(M + "match/(\\d+)/org", q -> {
			JsonObject m = owner(match(s, q.pi(1)), q.uid()), r = pick(m, "matchId", "courseId", "courseName", "logoId", "name", "lDateFrom", "lDateTo",
					"lApplyDeadLine", "orgnizer", "desc", "teamsReqired", "matchRule", "minReqAttendee");
			r.addProperty("uid", i(m, "uid"));
			return r;
		});
		s.post(M + "medit", q -> {
			int uid = q.uid();
			JsonObject m = q.bi("MatchId") > 0 ? owner(match(s, q.bi("MatchId")), uid)
					: s.add("matches", o("matchId", s.id(), "uid", uid, "applyId", s.id(), "approveStatus", 1, "scorers", new JsonArray()));
			if (q.bs("Name").isEmpty() && s(m, "name").isEmpty()) throw new Fail("赛事名称不能为空");
			if (q.bl("LDateFrom") > 0 && q.bl("LDateTo") > 0 && q.bl("LDateFrom") > q.bl("LDateTo")) throw new Fail("开始日期不能晚于结束日期");
			for (String k : new String[] { "Name", "Orgnizer", "MatchRule", "Desc", "CourseName", "TeamsReqired" })
				if (q.bel(k) != null) m.addProperty(Character.toLowerCase(k.charAt(0)) + k.substring(1), q.bs(k));
			for (String k : new String[] { "LogoId", "CourseId", "LDateFrom", "LDateTo", "LApplyDeadLine", "MinReqAttendee" })
				if (q.bel(k) != null && (q.bl(k) != 0 || !k.equals("LogoId"))) m.addProperty(Character.toLowerCase(k.charAt(0)) + k.substring(1), q.bl(k));
			return o("matchId", i(m, "matchId"));
		});
		s.post(M + "match/(\\d+)/uploadlogo/(\\w+)", q -> {
			int uid = q.uid(), pid = s.storePicture(q.body);
			JsonObject m = s.find("matches", "matchId", q.pi(1));
			if (m != null) owner(m, uid).addProperty("logoId", pid);
			return o("logoId", pid);
		});
		s.get(M + "match/(\\d+)/forholder", q -> {
			JsonObject m = owner(match(s, q.pi(1)), q.uid()), r = pick(m, "name", "desc", "orgnizer", "courseName", "lDateFrom", "lDateTo", "lApplyDeadLine",
					"logoId", "matchId", "courseId", "teamsReqired", "matchRule");
			r.addProperty("minPCnt", i(m, "minReqAttendee"));
			r.addProperty("readyGo", readyGo(s, m));
			r.addProperty("hasStage", !stages(s, i(m, "matchId")).isEmpty());
			return r;
		});
		s.get(M + "match/(\\d+)/chkreadygo", q -> {
			JsonObject m = match(s, q.pi(1)), r = pick(m, "matchId", "name", "logoId", "lDateFrom", "lDateTo", "lApplyDeadLine", "courseId", "courseName", "orgnizer");
			r.addProperty("minPCnt", i(m, "minReqAttendee"));
			r.addProperty("readyGo", readyGo(s, m));
			r.add("teams", arr(map(mteams(s, i(m, "matchId"), 1), mt -> {
				JsonObject t = team(s, mt), x = o("logoId", i(t, "logoId"), "matchTeamId", i(mt, "matchTeamId"), "brevTeamName", s(mt, "brevTeamName"),
						"teamName", s(t, "name"), "teamId", i(mt, "teamId"), "applierUid", i(mt, "applierUid"), "attendeeCnt", list(mt, "players").size(),
						"cellPhone", s(s.user(i(mt, "applierUid")), "cellPhone"), "applierName", s.alias(i(mt, "applierUid")));
				x.add("players", arr(map(list(mt, "players"), p -> o("uId", i(p, "uid"), "name", pname(s, i(m, "matchId"), i(p, "uid")), "avatarId", s.avatar(i(p, "uid"))))));
				return x;
			})));
			return r;
		});

		// teams applying, approval and their players
		s.post(M + "match/enroll", q -> {
			int uid = q.uid();
			JsonObject m = match(s, q.bi("MatchId")), t = s.need("teams", "teamId", q.bi("TeamId"));
			if (!teamManager(t, uid)) throw new Fail("只有队长或秘书可以报名");
			if (q.bs("BrevTName").isEmpty()) throw new Fail("球队简称不能为空");
			JsonObject mt = mteam(s, i(m, "matchId"), i(t, "teamId"));
			if (mt == null) {
				if (!stages(s, i(m, "matchId")).isEmpty()) throw new Fail("赛事已开始，不能报名");
				mt = s.add("matchTeams", o("matchTeamId", s.id(), "matchId", i(m, "matchId"), "teamId", i(t, "teamId"), "approveStatus", 2, "reason", ""));
			} else if (i(mt, "approveStatus") != 1) mt.addProperty("approveStatus", 2);
			mt.addProperty("applierUid", uid);
			mt.addProperty("brevTeamName", q.bs("BrevTName"));
			mt.addProperty("memo", q.bs("Memo"));
			mt.add("players", arr(map(q.blist("Players"), p -> o("uid", p.has("Uid") ? p.get("Uid").getAsInt() : 0, "rName", p.has("RName") && !p.get("RName").isJsonNull() ? p.get("RName").getAsString() : ""))));
			return o("matchTeamId", i(mt, "matchTeamId"));
		});
		s.get(M + "match/(\\d+)/allteams", q -> {
			JsonObject m = match(s, q.pi(1));
			return map(mteams(s, i(m, "matchId"), q.qi("as", -1)), mt -> mtView(s, mt));
		});
		s.get(M + "match/(\\d+)/mteam/(\\d+)", q -> {
			JsonObject mt = mteam(s, q.pi(1), q.pi(2));
			if (mt == null) throw new Fail("该球队未报名此赛事");
			JsonObject r = mtView(s, mt);
			r.addProperty("reason", s(mt, "reason"));
			r.add("players", arr(map(list(mt, "players"), p -> {
				JsonObject u = s.user(i(p, "uid"));
				return o("uid", i(p, "uid"), "avatarId", s.avatar(i(p, "uid")), "rName", pname(s, q.pi(1), i(p, "uid")), "alias", s.alias(i(p, "uid")), "gender", u == null ? "" : s(u, "gender"));
			})));
			return r;
		});
		s.post(M + "match/approveteam", q -> {
			owner(match(s, q.bi("MatchId")), q.uid());
			JsonObject mt = mteam(s, q.bi("MatchId"), q.bi("TeamId"));
			if (mt == null) throw new Fail("该球队未报名此赛事");
			int st = q.bi("ApproveStatus");
			if (st < 0 || st > 3) throw new Fail("审批状态有误");
			mt.addProperty("approveStatus", st);
			mt.addProperty("reason", q.bs("Reason"));
			return null;
		});

		// stages
		s.get(M + "match/(\\d+)/mstages", q -> {
			JsonObject m = match(s, q.pi(1)), r = pick(m, "lDateFrom", "lDateTo", "lApplyDeadLine", "name", "matchId", "courseId");
			r.addProperty("minPCnt", i(m, "minReqAttendee"));
			r.addProperty("courseNm", s(m, "courseName"));
			r.add("lists", stageItems(s, m));
			return r;
		});
		s.post(M + "stage/addoredit", q -> {
			JsonObject m = owner(match(s, q.bi("MatchId")), q.uid());
			JsonObject st = q.bi("MatchStageId") > 0 ? stage(s, q.bi("MatchStageId")) : null;
			if (st != null && i(st, "matchId") != i(m, "matchId")) throw new Fail("赛程不属于该赛事");
			if (q.bs("Name").isEmpty()) throw new Fail("赛程名称不能为空");
			if (!Arrays.asList(1, 2, 3, 8, 9, 12, 14).contains(q.bi("MatchRule"))) throw new Fail("比赛模式有误");
			if (st == null) st = s.add("stages", o("matchStageId", s.id(), "matchId", i(m, "matchId"), "teams", new JsonArray(), "tMatrix", new JsonArray(), "rDesc", "", "rPicId", 0));
			else if (i(st, "fCourtId") != q.bi("FCourtId") || i(st, "sCourtId") != q.bi("SCourtId")) st.remove("fairways");
			for (String k : new String[] { "Name", "Desc", "CourseNm", "SAlphaNm", "FAlphaNm" }) st.addProperty(Character.toLowerCase(k.charAt(0)) + k.substring(1), q.bs(k));
			for (String k : new String[] { "LDateFrom", "LDateTo", "CourseId", "SCourtId", "FCourtId", "LNominateDeadLine", "CourseLogoId", "MatchRule", "PlayersPerTeam" })
				st.addProperty(Character.toLowerCase(k.charAt(0)) + k.substring(1), q.bl(k));
			List<JsonObject> old = list(st, "teams"), ts = new ArrayList<>();
			for (JsonObject e : q.blist("MustHaveTeams")) {
				int mtid = e.has("MatchTeamId") ? e.get("MatchTeamId").getAsInt() : 0, tid = e.has("TeamId") ? e.get("TeamId").getAsInt() : 0;
				JsonObject mt = mtid > 0 ? s.find("matchTeams", "matchTeamId", mtid) : mteam(s, i(m, "matchId"), tid);
				if (mt == null || i(mt, "matchId") != i(m, "matchId")) throw new Fail("球队未报名此赛事");
				JsonObject t = null;
				for (JsonObject x : old) if (i(x, "matchTeamId") == i(mt, "matchTeamId")) t = x;
				if (t == null) t = o("stageTeamId", s.id(), "matchTeamId", i(mt, "matchTeamId"), "teamId", i(mt, "teamId"), "sPlayers", new JsonArray());
				t.addProperty("brevTeamName", s(mt, "brevTeamName"));
				t.addProperty("vTFlag", e.has("VTFlag") && e.get("VTFlag").getAsBoolean());
				ts.add(t);
			}
			st.add("teams", arr(ts));
			return o("matchStageId", i(st, "matchStageId"));
		});
		s.get(M + "mstage/(\\d+)/team/(\\d+)", q -> stageDetail(s, stage(s, q.pi(1)), q.pi(2)));
		s.post(M + "stage/normination", q -> {
			int uid = q.uid();
			JsonObject st = stage(s, q.bi("MatchStageId")), m = match(s, i(st, "matchId")), tm = s.need("teams", "teamId", q.bi("TeamId"));
			if (i(m, "uid") != uid && !teamManager(tm, uid)) throw new Fail("只有队长或秘书可以提名");
			JsonObject t = stageTeam(st, -1, q.bi("TeamId"));
			if (!t.has("stageTeamId")) throw new Fail("该球队不在此赛程中");
			List<JsonObject> ps = q.blist("Players");
			if (i(st, "playersPerTeam") > 0 && ps.size() > i(st, "playersPerTeam")) throw new Fail("提名人数超过每队参赛人数");
			JsonArray a = new JsonArray();
			for (JsonObject p : ps) a.add(o("seqNo", a.size() + 1, "uId", p.has("Uid") ? p.get("Uid").getAsInt() : 0));
			t.add("sPlayers", a);
			return null;
		});
		s.post(M + "mstage/updfw", q -> {
			JsonObject st = stage(s, q.bi("ActId"));
			owner(match(s, i(st, "matchId")), q.uid());
			st.add("fairways", arr(map(q.blist("FWList"), Orders::lower)));
			return null;
		});
		s.get(M + "mstage/(\\d+)/gandp", q -> {
			JsonObject st = stage(s, q.pi(1)), r = stageHead(st);
			r.add("groupLists", arr(map(groups(s, i(st, "matchStageId"), null), g -> groupView(s, st, g))));
			return r;
		});

		// the team matrix and its groups
		s.get(M + "mstage/(\\d+)/stmatrix", q -> {
			JsonObject st = stage(s, q.pi(1));
			JsonObject r = o("matchStageId", i(st, "matchStageId"), "pwd", "", "uid", i(match(s, i(st, "matchId")), "uid"), "matchBegun", begun(s, i(st, "matchStageId")));
			r.add("tMatrix", arr(map(list(st, "tMatrix"), x -> {
				JsonObject v = pick(x, "tMatrixNm", "lGameOn", "lLGameOn", "mChanged");
				v.add("teams", arr(map(list(x, "teams"), t -> matrixTeam(s, st, x, t))));
				return v;
			})));
			return r;
		});
		s.post(M + "stmatrix/addoredit", q -> {
			JsonObject st = stage(s, q.bi("MatchStageId"));
			owner(match(s, i(st, "matchId")), q.uid());
			int per = Arrays.asList(1, 12).contains(i(st, "matchRule")) ? 4 : 2;
			List<JsonObject> l = new ArrayList<>();
			Set<String> names = new HashSet<>();
			for (JsonObject x : q.blist("TMatrix")) {
				JsonObject v = Orders.lower(x);
				if (list(v, "teams").size() != per) throw new Fail("每组需要" + per + "支球队");
				for (JsonObject t : list(v, "teams")) if (stageTeam(st, i(t, "stageTeamId"), -1).size() == 0) {
					JsonObject f = null;
					for (JsonObject y : list(st, "teams")) if (i(y, "matchTeamId") == i(t, "matchTeamId")) f = y;
					if (f == null) throw new Fail("球队不在此赛程中");
					t.addProperty("stageTeamId", i(f, "stageTeamId"));
				}
				names.add(s(v, "tMatrixNm"));
				l.add(v);
			}
			st.add("tMatrix", arr(l));
			s.remove("stageGroups", g -> i(g, "matchStageId") == i(st, "matchStageId") && !names.contains(s(g, "matrixName")));
			for (JsonObject g : groups(s, i(st, "matchStageId"), null)) g.addProperty("lGameOn", l(mxFor(st, g), "lGameOn"));
			return null;
		});
		s.post(M + "stmatrixgrp/addoredit", q -> {
			JsonObject st = stage(s, q.bi("MatchStageId"));
			owner(match(s, i(st, "matchId")), q.uid());
			String nm = q.bs("MatrixName");
			JsonObject mx = null;
			for (JsonObject x : list(st, "tMatrix")) if (s(x, "tMatrixNm").equals(nm)) mx = x;
			if (mx == null) throw new Fail("没有该对阵组: " + nm);
			Set<Integer> keep = new HashSet<>();
			for (JsonObject e : q.blist("SGroups")) {
				JsonObject x = Orders.lower(e), g = i(x, "stageGroupId") > 0 ? s.find("stageGroups", "stageGroupId", i(x, "stageGroupId")) : null;
				if (g == null) g = s.add("stageGroups", o("stageGroupId", s.id(), "matchStageId", i(st, "matchStageId"), "matrixName", nm, "scorerUid", 0, "openHoleNo", 0));
				g.addProperty("sGName", s(x, "sGName"));
				g.addProperty("lGameOn", l(mx, "lGameOn"));
				g.add("players", arr(list(x, "sGPlayers")));
				keep.add(i(g, "stageGroupId"));
			}
			s.remove("stageGroups", g -> i(g, "matchStageId") == i(st, "matchStageId") && s(g, "matrixName").equals(nm) && !keep.contains(i(g, "stageGroupId")));
			return null;
		});
		s.get(M + "mstage/(\\d+)/mnm/([^/]+)/stmatrixgrp", q -> {
			JsonObject st = stage(s, q.pi(1));
			JsonObject r = o("matchStageId", i(st, "matchStageId"), "matrixName", q.p(2), "pwd", "", "uid", i(match(s, i(st, "matchId")), "uid"), "matchBegun", begun(s, i(st, "matchStageId")));
			r.add("sGroups", arr(map(groups(s, i(st, "matchStageId"), q.p(2)), g -> {
				JsonObject v = o("stageGroupId", i(g, "stageGroupId"), "sGName", s(g, "sGName"));
				List<JsonObject> ps = list(g, "players");
				v.add("sGPlayers", arr(map(ps, p -> {
					JsonObject t = stageTeam(st, i(p, "stageTeamId"), i(p, "teamId")), mt = s.find("matchTeams", "matchTeamId", i(t, "matchTeamId"));
					return o("vTFlag", b(t, "vTFlag"), "avatarId", s.avatar(i(p, "uId")), "uId", i(p, "uId"), "name", i(p, "uId") > 0 ? pname(s, i(st, "matchId"), i(p, "uId")) : s(p, "name"),
							"teamNm", mt == null ? "" : s(team(s, mt), "name"), "sTeamMatrixId", i(p, "sTeamMatrixId"), "stageTeamId", i(t, "stageTeamId"), "teamId", i(t, "teamId"),
							"tName", s(t, "brevTeamName"), "seqNo", ps.indexOf(p) + 1);
				})));
				return v;
			})));
			return r;
		});

		// scorers
		s.get(M + "match/(\\d+)/forscorerset", q -> {
			JsonObject m = owner(match(s, q.pi(1)), q.uid()), r = o("matchId", i(m, "matchId"), "matchName", s(m, "name"));
			r.add("sGLists", stageGroups(s, i(m, "matchId"), g -> true));
			r.add("scorerLists", arr(scorers(m).stream().map(u -> o("scorerAlias", s.alias(u), "scorerCPhone", s(s.user(u), "cellPhone"), "scorerUid", u)).collect(Collectors.toList())));
			return r;
		});
		s.post(M + "matchscorer/addoredit", q -> {
			JsonObject m = owner(match(s, q.bi("MatchId")), q.uid());
			JsonArray a = new JsonArray();
			for (JsonObject e : q.blist("Scorers")) {
				int u = e.has("Uid") ? e.get("Uid").getAsInt() : 0;
				if (s.user(u) == null) throw new Fail("记分员不存在: " + u);
				if (!a.contains(new JsonPrimitive(u))) a.add(u);
			}
			m.add("scorers", a);
			for (JsonObject st : stages(s, i(m, "matchId")))
				for (JsonObject g : groups(s, i(st, "matchStageId"), null)) if (!a.contains(new JsonPrimitive(i(g, "scorerUid")))) g.addProperty("scorerUid", 0);
			return null;
		});
		s.get(M + "sgroup/(\\d+)/editscorer/(\\d+)", q -> {
			JsonObject g = grp(s, q.pi(1)), m = owner(match(s, i(stage(s, i(g, "matchStageId")), "matchId")), q.uid());
			if (q.pi(2) > 0 && !scorers(m).contains(q.pi(2))) throw new Fail("该用户不是本赛事的记分员");
			g.addProperty("scorerUid", q.pi(2));
			return null;
		});

		// a group's scores
		s.get(M + "mstage/(\\d+)/sgrp/(\\d+)/sc", q -> {
			JsonObject st = stage(s, q.pi(1)), g = grp(s, q.pi(2)), u = q.user();
			List<JsonObject> fw = fairways(s, st);
			JsonObject r = o("op", 0, "pwd", "", "custID", u == null ? 0 : i(u, "customerId"), "lGameOn", l(g, "lGameOn"), "gameRule", i(st, "matchRule"),
					"courseID", i(st, "courseId"), "courseName", s(st, "courseNm"), "memo", s(g, "sGName"), "lCreatedOn", l(g, "lCreatedOn"), "lUpdatedOn", l(g, "lUpdatedOn"),
					"matchStageId", i(st, "matchStageId"), "openHoleNo", i(g, "openHoleNo"));
			r.add("players", arr(map(list(g, "players"), p -> {
				JsonObject t = stageTeam(st, i(p, "stageTeamId"), i(p, "teamId"));
				return o("vTFlag", b(t, "vTFlag"), "tAbrvNm", s(t, "brevTeamName"), "uId", i(p, "uId"), "tId", i(t, "teamId"),
						"name", i(p, "uId") > 0 ? pname(s, i(st, "matchId"), i(p, "uId")) : s(p, "name"), "avatarId", s.avatar(i(p, "uId")));
			})));
			JsonArray f = new JsonArray();
			for (JsonObject w : fw) f.add(o("idx", f.size(), "holeNo", i(w, "holeNo"), "holeNm", s(w, "holeNoDsp"), "par", i(w, "par")));
			r.add("fairways", f);
			JsonArray cards = new JsonArray();
			if (g.has("card")) cards.add(g.getAsJsonObject("card"));
			r.add("sCards", cards);
			return r;
		});
		s.post(M + "stmatrixgrp/scm", q -> {
			int uid = q.uid();
			JsonObject st = stage(s, q.bi("MatchStageId")), m = match(s, i(st, "matchId"));
			for (JsonObject c : q.blist("SCards")) {
				JsonObject card = Orders.lower(c), g = grp(s, i(card, "stageGroupId"));
				if (i(g, "matchStageId") != i(st, "matchStageId")) throw new Fail("比赛组不属于该赛程");
				if (i(g, "scorerUid") != uid && i(m, "uid") != uid) throw new Fail("只有该组记分员可以记分");
				if (i(card, "sID") == 0) card.addProperty("sID", g.has("card") ? i(g.getAsJsonObject("card"), "sID") : s.id());
				if (s(card, "scoreCardID").isEmpty()) card.addProperty("scoreCardID", UUID.randomUUID().toString());
				for (JsonObject p : list(card, "players")) p.addProperty("sID", i(card, "sID"));
				g.add("card", card);
				g.addProperty("openHoleNo", q.bi("OpenHoleNo"));
				if (!g.has("lCreatedOn")) g.addProperty("lCreatedOn", now());
				g.addProperty("lUpdatedOn", now());
			}
			return null;
		});

		// results
		s.get(M + "mstage/(\\d+)/result", q -> {
			JsonObject st = stage(s, q.pi(1)), u = q.user();
			boolean end = ended(st, "lDateTo");
			if (!end && !groups(s, i(st, "matchStageId"), null).isEmpty()) {
				end = true;
				for (JsonObject x : stageScores(s, st)) end &= b(x, "done");
			}
			return o("uid", u == null ? 0 : i(u, "customerId"), "mSId", i(st, "matchStageId"), "rPicId", i(st, "rPicId"), "rDesc", s(st, "rDesc"), "pwd", "", "isEnd", end);
		});
		s.post(M + "mstage/(\\d+)/uppicresult/(\\w+)", q -> {
			JsonObject st = stage(s, q.pi(1));
			owner(match(s, i(st, "matchId")), q.uid());
			st.addProperty("rPicId", s.storePicture(q.body));
			return o("resultPicId", i(st, "rPicId"));
		});
		s.post(M + "mstage/setresultdesc", q -> {
			JsonObject st = stage(s, q.bi("MSId"));
			owner(match(s, i(st, "matchId")), q.uid());
			st.addProperty("rDesc", q.bs("RDesc"));
			if (q.bi("RPicId") > 0) st.addProperty("rPicId", q.bi("RPicId"));
			return null;
		});
		s.get(M + "mstage/(\\d+)/pranking", q -> {
			JsonObject st = stage(s, q.pi(1)), m = match(s, i(st, "matchId"));
			List<JsonObject> l = stageScores(s, st);
			rank(l, "toPar");
			List<JsonObject> done = new ArrayList<>(), not = new ArrayList<>();
			for (JsonObject x : l) {
				JsonObject t = stageTeam(st, -1, -1);
				for (JsonObject y : list(st, "teams")) if (i(y, "matchTeamId") == i(x, "mt")) t = y;
				(b(x, "done") ? done : not).add(o("avatorId", s.avatar(i(x, "uid")), "uid", i(x, "uid"), "rName", pname(s, i(m, "matchId"), i(x, "uid")),
						"rankNo", i(x, "rankNo"), "sGroupId", i(x, "group"), "teamAbbrevNm", s(t, "brevTeamName"), "totalPar", i(x, "toPar")));
			}
			JsonObject r = o("matchId", i(m, "matchId"), "matchName", s(m, "name"), "matchStageId", i(st, "matchStageId"), "stageName", s(st, "name"));
			r.add("rankedPlayers", arr(done));
			r.add("unCompletedPlayers", arr(not));
			return r;
		});
		s.get(M + "match/(\\d+)/p/(\\d+)/allgames", q -> {
			JsonObject m = match(s, q.pi(1));
			int p = q.pi(2);
			JsonObject r = o("playerUid", p, "rName", pname(s, i(m, "matchId"), p), "matchId", i(m, "matchId"), "matchName", s(m, "name"));
			r.add("sGLists", stageGroups(s, i(m, "matchId"), g -> list(g, "players").stream().anyMatch(x -> i(x, "uId") == p)));
			return r;
		});

		// analyses
		s.get(M + "analysis/mstage/(\\d+)/par", q -> {
			JsonObject st = stage(s, q.pi(1));
			List<JsonObject> all = stageScores(s, st), ts = new ArrayList<>();
			for (JsonObject t : list(st, "teams")) {
				JsonObject mt = s.find("matchTeams", "matchTeamId", i(t, "matchTeamId")), tm = mt == null ? new JsonObject() : team(s, mt);
				List<JsonObject> ps = all.stream().filter(x -> i(x, "mt") == i(t, "matchTeamId")).collect(Collectors.toList());
				rank(ps, "toPar");
				int tot = ps.stream().mapToInt(x -> i(x, "toPar")).sum();
				if (i(st, "matchRule") == 3) tot /= 2;
				JsonObject v = o("matchTeamId", i(t, "matchTeamId"), "stageTeamId", i(t, "stageTeamId"), "teamId", i(t, "teamId"), "teamName", s(tm, "name"),
						"brevTeamName", s(t, "brevTeamName"), "toPar", tot, "totalPar", tot, "logoId", i(tm, "logoId"),
						"done", !ps.isEmpty() && ps.stream().allMatch(x -> b(x, "done")));
				v.addProperty("unCompletedScore", !b(v, "done"));
				v.add("sPlayers", arr(map(ps, x -> o("sGroupId", i(x, "group"), "uId", i(x, "uid"), "name", pname(s, i(st, "matchId"), i(x, "uid")),
						"avatarId", s.avatar(i(x, "uid")), "totalPar", i(x, "toPar"), "rankNo", i(x, "rankNo"), "unCompletedScore", !b(x, "done")))));
				ts.add(v);
			}
			rank(ts, "toPar");
			for (JsonObject v : ts) { v.remove("toPar"); v.remove("done"); }
			JsonObject r = o("matchId", i(st, "matchId"), "matchStageId", i(st, "matchStageId"), "stageName", s(st, "name"), "lLastMartrixGameOn", lastGameOn(st));
			r.add("teams", arr(ts));
			return r;
		});
		s.get(M + "analysis/mstage/(\\d+)/hole", q -> {
			JsonObject st = stage(s, q.pi(1));
			int holes = pars(s, st).length;
			JsonObject r = o("matchStageId", i(st, "matchStageId"), "stageName", s(st, "name"), "lLastMartrixGameOn", lastGameOn(st));
			r.add("tMatrix", arr(map(list(st, "tMatrix"), x -> {
				JsonObject v = pick(x, "tMatrixNm", "lGameOn", "lLGameOn");
				v.add("teams", arr(map(list(x, "teams"), t -> pick(matrixTeam(s, st, x, t), "matchTeamId", "stageTeamId", "teamLogoId", "brevTName"))));
				int[] c = new int[4];
				JsonArray gs = new JsonArray();
				for (JsonObject g : groups(s, i(st, "matchStageId"), s(x, "tMatrixNm"))) {
					int[] mp = teamPlay(st, x, g, holes);
					if (mp[0] == 1) c[0]++;
					else if (mp[0] == 2) c[mp[1] > mp[2] ? 1 : mp[1] < mp[2] ? 2 : 3]++;
					JsonObject a = o("stageGroupId", i(g, "stageGroupId"), "sGName", s(g, "sGName"), "matchStatus", mp[0], "openHoleNo", i(g, "openHoleNo"),
							"team1Up", mp[1], "team2Up", mp[2], "remHoleCnt", mp[3], "sID", g.has("card") ? i(g.getAsJsonObject("card"), "sID") : 0);
					a.add("sGPlayers", gPlayers(s, st, g));
					gs.add(a);
				}
				v.addProperty("inMatchingCount", c[0]); v.addProperty("team1WinCount", c[1]); v.addProperty("team2WinCount", c[2]); v.addProperty("teamsDrawCount", c[3]);
				v.add("sGroups", gs);
				return v;
			})));
			return r;
		});
		s.get(M + "analysis/mstage/(\\d+)/hole/p", q -> {
			JsonObject st = stage(s, q.pi(1));
			int holes = pars(s, st).length;
			JsonObject r = o("matchId", i(st, "matchId"), "matchRule", i(st, "matchRule"), "matchStageId", i(st, "matchStageId"), "stageName", s(st, "name"),
					"lLastMartrixGameOn", lastGameOn(st));
			r.add("tMatrix", arr(map(list(st, "tMatrix"), x -> {
				JsonObject v = pick(x, "tMatrixNm", "lGameOn", "lLGameOn");
				Map<Integer, int[]> cnt = new HashMap<>(); // matchTeamId -> {wins, halves, playing}
				for (JsonObject t : list(x, "teams")) cnt.put(i(t, "matchTeamId"), new int[3]);
				JsonArray gs = new JsonArray();
				for (JsonObject g : groups(s, i(st, "matchStageId"), s(x, "tMatrixNm"))) {
					List<JsonObject> ps = list(g, "players");
					List<int[]> sc = scores(g, holes);
					JsonObject a = o("stageGroupId", i(g, "stageGroupId"), "sGName", s(g, "sGName"), "openHoleNo", i(g, "openHoleNo"),
							"sID", g.has("card") ? i(g.getAsJsonObject("card"), "sID") : 0);
					a.add("sGPlayers", gPlayers(s, st, g));
					String[][] keys = { { "oTMatchStatus", "oneUp", "twoUp", "oTRemHoleCnt" }, { "tFMatchStatus", "threeUp", "fourUp", "tFRemHoleCnt" } };
					for (int k = 0; k < 2; k++) {
						int[] mp = ps.size() > 2 * k + 1 ? matchPlay(sc.get(2 * k), sc.get(2 * k + 1), i(g, "openHoleNo")) : new int[] { 0, 0, 0, holes };
						for (int j = 0; j < 4; j++) a.addProperty(keys[k][j], mp[j]);
						if (ps.size() <= 2 * k + 1 || mp[0] == 0) continue;
						int[] t1 = cnt.computeIfAbsent(mtOf(st, ps.get(2 * k)), z -> new int[3]), t2 = cnt.computeIfAbsent(mtOf(st, ps.get(2 * k + 1)), z -> new int[3]);
						if (mp[0] == 1) { t1[2]++; t2[2]++; }
						else if (mp[1] == mp[2]) { t1[1]++; t2[1]++; }
						else (mp[1] > mp[2] ? t1 : t2)[0]++;
					}
					gs.add(a);
				}
				v.add("teams", arr(map(list(x, "teams"), t -> {
					JsonObject w = pick(matrixTeam(s, st, x, t), "matchTeamId", "stageTeamId", "teamLogoId", "brevTName");
					int[] c = cnt.get(i(t, "matchTeamId"));
					w.addProperty("matchWinCount", c[0]); w.addProperty("matchEaqueCount", c[1]); w.addProperty("inMatchingCount", c[2]);
					return w;
				})));
				v.add("sGroups", gs);
				return v;
			})));
			return r;
		});

		// live comments of a group, newest first
		s.post(M + "sendmsg", q -> {
			JsonObject u = q.me(), g = grp(s, q.hi("ActGrpId"));
			int pic = q.body.length > 0 ? s.storePicture(q.body) : 0;
			s.add("matchMsgs", o("msgId", s.id(), "matchStageId", i(g, "matchStageId"), "stageGroupId", i(g, "stageGroupId"), "uid", i(u, "customerId"),
					"msg", q.h("Msg") == null ? "" : q.h("Msg"), "cType", q.hi("CType") == 0 ? 1 : q.hi("CType"), "picId", pic, "lSOn", now()));
			return o("picId", pic);
		});
		s.get(M + "pgmsg/(\\d+),(\\d+)", q -> {
			List<JsonObject> l = s.where("matchMsgs", x -> i(x, "matchStageId") == q.pi(1) && (q.pi(2) == 0 || i(x, "stageGroupId") == q.pi(2)));
			Collections.reverse(l);
			return page(map(l, x -> o("msg", s(x, "msg"), "nmOrAlias", s.alias(i(x, "uid")), "lSOn", l(x, "lSOn"), "cType", i(x, "cType"),
					"picId", i(x, "picId"), "avatorId", s.avatar(i(x, "uid")))), q);
		});
	}

	static List<Integer> scorers(JsonObject m) {
		List<Integer> l = new ArrayList<>();
		if (m.has("scorers")) for (JsonElement e : m.getAsJsonArray("scorers")) l.add(e.getAsInt());
		return l;
	}
}
