/* Part of the stand-in for the app's servers (see StubServer): team matches, their teams, stages, matrices, groups, scorers, scores, rankings and comments. */
package stubserver;

import com.google.gson.*;
import java.util.*;
import java.util.stream.Collectors;
import static stubserver.StubServer.*;
import static stubserver.Activities.list;

class Matches {
	static final String M = "/tmatch/v\\d+/";
	// approveStatus of a team: 0 denied, 1 agreed, 2 waiting, 3 undetermined
	static final int DENIED = 0, AGREED = 1, WAITING = 2;
	// MatchRuleEnum: stroke play (par) 1, 2, 3; hole (match) play 8, 9, 12, 14
	static boolean holeRule(int r) { return r >= 8; }

	static JsonObject match(StubServer s, int id) { return s.need("matches", "matchId", id); }

	static JsonObject stage(StubServer s, int id) { return s.need("stages", "matchStageId", id); }

	static JsonObject group(StubServer s, int id) { return s.need("sgroups", "stageGroupId", id); }

	static void holder(JsonObject m, int uid) { if (i(m, "holderUid") != uid) throw new Fail("只有赛事组织者可以操作"); }

	static List<JsonObject> teams(JsonObject m, int status) {
		return list(m, "teams").stream().filter(t -> status < 0 || i(t, "approveStatus") == status).collect(Collectors.toList());
	}

	static JsonObject mteam(JsonObject m, int key, String by) {
		for (JsonObject t : list(m, "teams")) if (i(t, by) == key) return t;
		return null;
	}

	static List<JsonObject> stages(StubServer s, int mid) { return s.where("stages", x -> i(x, "matchId") == mid); }

	static List<JsonObject> groups(StubServer s, int msid) { return s.where("sgroups", g -> i(g, "matchStageId") == msid); }

	static boolean finished(JsonObject m) { return l(m, "lDateTo") > 0 && l(m, "lDateTo") < now() - 86400000L; }

	static boolean live(JsonObject m) { return l(m, "lDateFrom") <= now() && !finished(m); }

	static void edit(StubServer s, JsonObject m, Q q) {
		for (String k : new String[] { "Name", "Desc", "Orgnizer", "TeamsReqired", "MatchRule", "CourseName" })
			if (q.bel(k) != null) m.addProperty(Character.toLowerCase(k.charAt(0)) + k.substring(1), q.bs(k));
		for (String k : new String[] { "LDateFrom", "LDateTo", "LApplyDeadLine" }) if (q.bel(k) != null) m.addProperty("l" + k.substring(1), q.bl(k));
		if (q.bel("MinReqAttendee") != null) m.addProperty("minPCnt", q.bi("MinReqAttendee"));
		if (q.bi("LogoId") != 0) m.addProperty("logoId", q.bi("LogoId"));
		if (q.bi("CourseId") != 0) {
			JsonObject c = s.find("courses", "courseID", q.bi("CourseId"));
			m.addProperty("courseId", q.bi("CourseId"));
			if (c != null) m.addProperty("courseName", s(c, "name"));
		}
	}

	static JsonObject listItem(StubServer s, JsonObject m) {
		JsonObject r = pick(m, "name", "orgnizer", "courseId", "courseName", "lDateFrom", "lDateTo", "lApplyDeadLine", "logoId", "matchId", "bannerId");
		r.addProperty("hasStage", !stages(s, i(m, "matchId")).isEmpty());
		return r;
	}

	static JsonObject stageItem(JsonObject st, JsonObject m) {
		long now = now();
		return o("stageName", s(st, "name"), "status", l(st, "lDateFrom") > now ? "未开始" : l(st, "lDateTo") + 86400000L < now ? "已结束" : "进行中",
				"lDateFrom", l(st, "lDateFrom"), "lDateTo", l(st, "lDateTo"), "lNominateDeadLine", l(st, "lNominateDeadLine"), "matchRule", i(st, "matchRule"),
				"matchStageId", i(st, "matchStageId"), "matchId", i(st, "matchId"), "position", i(st, "position"), "matchName", s(m, "name"));
	}

	static void add(StubServer s) {
		s.post(M + "apply", q -> {
			int uid = q.uid();
			JsonObject m = q.bi("MatchId") > 0 ? match(s, q.bi("MatchId")) : null;
			if (m == null) m = s.add("matches", o("matchId", s.id(), "holderUid", uid, "teams", new JsonArray(), "scorers", new JsonArray(), "logoId", 0, "bannerId", 0,
					"minPCnt", 0, "teamsReqired", "", "matchRule", "", "approveStatus", AGREED, "reason", "", "lCreatedOn", now()));
			holder(m, uid);
			edit(s, m, q);
			m.addProperty("applier", q.bs("Applier")); m.addProperty("cellPhone", q.bs("CellPhone"));
			return o("matchId", i(m, "matchId"));
		});
		s.post(M + "medit", q -> {
			JsonObject m = match(s, q.bi("MatchId"));
			holder(m, q.uid());
			edit(s, m, q);
			return null;
		});
		s.get(M + "mapply/(\\d+)/del", q -> {
			JsonObject m = match(s, q.pi(1));
			holder(m, q.uid());
			s.remove("matches", x -> x == m);
			for (JsonObject st : stages(s, q.pi(1))) s.remove("sgroups", g -> i(g, "matchStageId") == i(st, "matchStageId"));
			s.remove("stages", x -> i(x, "matchId") == q.pi(1));
			return null;
		});
		s.post(M + "match/(\\d+)/uploadlogo/(\\w+)", q -> {
			JsonObject m = match(s, q.pi(1));
			holder(m, q.uid());
			m.addProperty("logoId", s.storePicture(q.body));
			return o("logoId", i(m, "logoId"), "pictureId", i(m, "logoId"));
		});
		s.get(M + "lobby/matches/(\\d+)", q -> {
			int c = q.pi(1);
			List<JsonObject> l = s.where("matches", m -> c == 1 ? live(m) : c == 2 ? finished(m) : !finished(m));
			JsonObject p = page(l.stream().map(m -> listItem(s, m)).collect(Collectors.toList()), q);
			p.addProperty("matchCnt", s.all("matches").size());
			p.addProperty("applyCnt", q.user() == null ? 0 : s.where("matches", m -> i(m, "holderUid") == q.uid()).size());
			return p;
		});
		s.get(M + "lobby2/matches/(\\d+)", q -> {
			int uid = q.user() == null ? 0 : q.uid(), tab = q.pi(1);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject m : s.all("matches")) {
				List<JsonObject> sl = stageLists(s, m, g -> tab != 1 || i(g, "scorerUid") == uid);
				if (sl.isEmpty() || tab == 2 && !finished(m) || tab == 3 && finished(m)) continue;
				l.add(o("matchId", i(m, "matchId"), "matchName", s(m, "name"), "lMatchDateFrom", l(m, "lDateFrom"), "lMatchDateTo", l(m, "lDateTo"), "sGLists", sl));
			}
			JsonObject p = page(l, q);
			p.add("matchLists", p.remove("lists"));
			return p;
		});
		s.get(M + "mymatches", q -> {
			int uid = q.uid();
			return page(s.where("matches", m -> i(m, "holderUid") == uid).stream().map(m -> o("matchId", i(m, "matchId"), "name", s(m, "name"), "logoId", i(m, "logoId"),
					"orgnizer", s(m, "orgnizer"), "applyId", i(m, "matchId"), "approveStatus", i(m, "approveStatus"), "reason", s(m, "reason"),
					"courseName", s(m, "courseName"), "lDateFrom", l(m, "lDateFrom"), "lDateTo", l(m, "lDateTo"), "noReadCount", teams(m, WAITING).size()))
					.collect(Collectors.toList()), q);
		});
		s.get(M + "match/(\\d+)", q -> {
			JsonObject m = match(s, q.pi(1));
			JsonObject r = pick(m, "name", "desc", "orgnizer", "courseName", "lDateFrom", "lDateTo", "lApplyDeadLine", "minPCnt", "matchId", "courseId", "logoId",
					"teamsReqired", "matchRule");
			r.add("teams", arr(teams(m, AGREED).stream().map(t -> {
				JsonObject tm = s.find("teams", "teamId", i(t, "teamId"));
				return o("teamId", i(t, "teamId"), "name", s(t, "teamName"), "slogon", tm == null ? "" : s(tm, "slogon"), "logoId", i(t, "logoId"));
			}).collect(Collectors.toList())));
			r.add("stageLists", arr(stages(s, i(m, "matchId")).stream().map(st -> stageItem(st, m)).collect(Collectors.toList())));
			// the caller's own team in this match, if it applied: its id, name and approval state
			r.addProperty("adminStatus", -1);
			if (q.user() != null)
				for (JsonObject t : list(m, "teams")) {
					JsonObject tm = s.find("teams", "teamId", i(t, "teamId"));
					if (tm != null && Teams.isMember(tm, q.uid())) {
						r.addProperty("teamId", i(t, "teamId")); r.addProperty("teamNm", s(t, "teamName")); r.addProperty("adminStatus", i(t, "approveStatus"));
					}
				}
			return r;
		});
		s.get(M + "match/(\\d+)/forholder", q -> {
			JsonObject m = match(s, q.pi(1));
			JsonObject r = pick(m, "name", "desc", "orgnizer", "courseName", "lDateFrom", "lDateTo", "lApplyDeadLine", "minPCnt", "logoId", "matchId", "courseId",
					"teamsReqired", "matchRule");
			r.addProperty("readyGo", readyGo(m));
			r.addProperty("hasStage", !stages(s, i(m, "matchId")).isEmpty());
			return r;
		});
		s.get(M + "match/(\\d+)/org", q -> {
			JsonObject m = match(s, q.pi(1));
			JsonObject r = pick(m, "matchId", "courseId", "courseName", "logoId", "name", "lDateFrom", "lDateTo", "lApplyDeadLine", "orgnizer", "desc", "teamsReqired", "matchRule");
			r.addProperty("minReqAttendee", i(m, "minPCnt"));
			r.addProperty("uid", i(m, "holderUid"));
			return r;
		});
		s.post(M + "match/enroll", q -> {
			JsonObject m = match(s, q.bi("MatchId"));
			int uid = q.uid();
			JsonObject tm = Teams.team(s, q.bi("TeamId"));
			if (i(tm, "lUid") != uid && i(tm, "sUid") != uid) throw new Fail("只有队长或秘书可以报名");
			JsonObject t = mteam(m, q.bi("TeamId"), "teamId");
			if (t == null) {
				if (l(m, "lApplyDeadLine") > 0 && l(m, "lApplyDeadLine") + 86400000L < now()) throw new Fail("报名已截止");
				m.getAsJsonArray("teams").add(t = o("matchTeamId", s.id(), "teamId", i(tm, "teamId"), "matchId", i(m, "matchId"), "teamName", s(tm, "name"),
						"logoId", i(tm, "logoId"), "approveStatus", WAITING, "reason", "", "vtFlag", false));
			} else if (i(t, "approveStatus") == DENIED) t.addProperty("approveStatus", WAITING);
			JsonObject u = q.me();
			t.addProperty("brevTeamName", q.bs("BrevTName").isEmpty() ? s(tm, "name") : q.bs("BrevTName"));
			t.addProperty("memo", q.bs("Memo")); t.addProperty("applierUid", uid);
			t.addProperty("applierName", s(u, "alias")); t.addProperty("applierCellPhone", s(u, "cellPhone"));
			List<JsonObject> ps = new ArrayList<>();
			for (JsonObject p : q.blist("Players")) {
				int pu = p.get("Uid").getAsInt();
				ps.add(o("uid", pu, "rName", p.has("RName") && !p.get("RName").isJsonNull() ? p.get("RName").getAsString() : s.alias(pu), "avatarId", s.avatar(pu),
						"alias", s.alias(pu), "gender", s(s.user(pu) == null ? new JsonObject() : s.user(pu), "gender")));
			}
			t.add("players", arr(ps));
			return null;
		});
		s.get(M + "match/(\\d+)/allteams", q -> {
			JsonObject m = match(s, q.pi(1));
			return teams(m, q.qi("as", -1)).stream().map(t -> {
				JsonObject r = pick(t, "matchTeamId", "teamId", "matchId", "logoId", "teamName", "brevTeamName", "applierName", "applierCellPhone", "memo", "approveStatus");
				r.addProperty("vtFlag", b(t, "vtFlag"));
				return r;
			}).collect(Collectors.toList());
		});
		s.get(M + "match/(\\d+)/mteam/(\\d+)", q -> {
			JsonObject m = match(s, q.pi(1)), t = mteam(m, q.pi(2), "teamId");
			if (t == null) throw new Fail("该球队未报名");
			JsonObject r = pick(t, "matchId", "memo", "teamName", "brevTeamName", "applierName", "applierCellPhone", "logoId", "reason", "teamId", "approveStatus");
			r.add("players", t.has("players") ? t.get("players") : new JsonArray());
			return r;
		});
		s.post(M + "match/approveteam", q -> {
			JsonObject m = match(s, q.bi("MatchId"));
			holder(m, q.uid());
			JsonObject t = mteam(m, q.bi("TeamId"), "teamId");
			if (t == null) throw new Fail("该球队未报名");
			t.addProperty("approveStatus", q.bi("ApproveStatus"));
			t.addProperty("reason", q.bs("Reason"));
			return null;
		});
		s.get(M + "match/(\\d+)/chkreadygo", q -> {
			JsonObject m = match(s, q.pi(1));
			JsonObject r = pick(m, "matchId", "name", "logoId", "lDateFrom", "lDateTo", "lApplyDeadLine", "courseId", "courseName", "orgnizer", "minPCnt");
			r.add("teams", arr(teams(m, AGREED).stream().map(t -> o("logoId", i(t, "logoId"), "matchTeamId", i(t, "matchTeamId"), "brevTeamName", s(t, "brevTeamName"),
					"teamName", s(t, "teamName"), "teamId", i(t, "teamId"), "applierUid", i(t, "applierUid"), "attendeeCnt", list(t, "players").size(),
					"cellPhone", s(t, "applierCellPhone"), "applierName", s(t, "applierName"),
					"players", list(t, "players").stream().map(p -> o("uId", i(p, "uid"), "name", s(p, "rName"), "avatarId", i(p, "avatarId"))).collect(Collectors.toList())))
					.collect(Collectors.toList())));
			r.addProperty("readyGo", readyGo(m));
			return r;
		});

		// stages, nominations, matrices and their groups
		s.post(M + "stage/addoredit", q -> {
			JsonObject m = match(s, q.bi("MatchId"));
			holder(m, q.uid());
			JsonObject st = q.bi("MatchStageId") > 0 ? stage(s, q.bi("MatchStageId")) : s.add("stages", o("matchStageId", s.id(), "matchId", i(m, "matchId"),
					"position", stages(s, i(m, "matchId")).size() + 1, "nominations", new JsonObject(), "tMatrix", new JsonArray(), "fairways", new JsonArray()));
			JsonObject c = s.find("courses", "courseID", q.bi("CourseId"));
			st.addProperty("name", q.bs("Name")); st.addProperty("desc", q.bs("Desc"));
			st.addProperty("lDateFrom", q.bl("LDateFrom")); st.addProperty("lDateTo", q.bl("LDateTo")); st.addProperty("lNominateDeadLine", q.bl("LNominateDeadLine"));
			st.addProperty("courseId", q.bi("CourseId")); st.addProperty("courseNm", c == null ? q.bs("CourseNm") : s(c, "name"));
			st.addProperty("courseLogoId", c == null ? q.bi("CourseLogoId") : i(c, "icon150PicID"));
			st.addProperty("fCourtId", q.bi("FCourtId")); st.addProperty("sCourtId", q.bi("SCourtId"));
			st.addProperty("fAlphaNm", q.bs("FAlphaNm")); st.addProperty("sAlphaNm", q.bs("SAlphaNm"));
			st.addProperty("matchRule", q.bi("MatchRule")); st.addProperty("playersPerTeam", q.bi("PlayersPerTeam"));
			JsonArray mt = new JsonArray();
			for (JsonObject t : q.blist("MustHaveTeams")) if (!t.has("IsSelected") || t.get("IsSelected").getAsBoolean()) mt.add(t.get("MatchTeamId").getAsInt());
			if (mt.size() == 0) for (JsonObject t : teams(m, AGREED)) mt.add(i(t, "matchTeamId"));
			st.add("matchTeamIds", mt);
			return o("matchStageId", i(st, "matchStageId"));
		});
		s.get(M + "match/(\\d+)/mstages", q -> {
			JsonObject m = match(s, q.pi(1));
			JsonObject r = pick(m, "lDateFrom", "lDateTo", "lApplyDeadLine", "minPCnt", "name", "matchId", "courseId");
			r.addProperty("courseNm", s(m, "courseName"));
			r.add("lists", arr(stages(s, q.pi(1)).stream().map(st -> stageItem(st, m)).collect(Collectors.toList())));
			return r;
		});
		s.get(M + "mstage/(\\d+)/team/(\\d+)", q -> {
			JsonObject st = stage(s, q.pi(1)), m = match(s, i(st, "matchId"));
			JsonObject r = pick(st, "lDateFrom", "lDateTo", "matchStageId", "desc", "matchRule", "lNominateDeadLine", "name", "fAlphaNm", "sAlphaNm", "fCourtId", "sCourtId",
					"playersPerTeam", "matchId", "courseId", "courseNm", "courseLogoId");
			r.addProperty("hasGrouped", !groups(s, q.pi(1)).isEmpty());
			r.addProperty("hasSTMatrixed", list(st, "tMatrix").size() > 0);
			List<JsonObject> mts = new ArrayList<>(), sts = new ArrayList<>();
			for (JsonObject t : stageTeams(m, st)) {
				mts.add(pick(t, "matchTeamId", "teamId", "teamName", "brevTeamName", "logoId"));
				if (q.pi(2) > 0 && i(t, "teamId") != q.pi(2)) continue;
				JsonObject tm = s.find("teams", "teamId", i(t, "teamId"));
				JsonObject r2 = pick(t, "matchTeamId", "teamId", "brevTeamName", "teamName", "logoId");
				r2.addProperty("leaderUId", tm == null ? 0 : i(tm, "lUid")); r2.addProperty("secretaryUId", tm == null ? 0 : i(tm, "sUid"));
				r2.addProperty("vTFlag", b(t, "vtFlag")); r2.addProperty("stageTeamId", i(t, "matchTeamId"));
				Set<Integer> nominated = new HashSet<>();
				List<JsonObject> sp = new ArrayList<>();
				for (JsonObject p : nominated(st, i(t, "matchTeamId"))) { nominated.add(i(p, "uId")); sp.add(p); }
				r2.add("sPlayers", arr(sp));
				r2.add("tPlayers", arr(list(t, "players").stream().map(p -> o("uId", i(p, "uid"), "name", s(p, "rName"), "tag", "", "avatarId", i(p, "avatarId"),
						"isSelected", nominated.contains(i(p, "uid")))).collect(Collectors.toList())));
				sts.add(r2);
			}
			r.add("matchTeams", arr(mts)); r.add("stageTeams", arr(sts));
			return r;
		});
		s.post(M + "stage/normination", q -> {
			JsonObject st = stage(s, q.bi("MatchStageId")), m = match(s, i(st, "matchId"));
			JsonObject t = mteam(m, q.bi("TeamId"), "teamId");
			if (t == null) t = mteam(m, q.bi("TeamId"), "matchTeamId");
			if (t == null) throw new Fail("该球队未参赛");
			JsonObject tm = s.find("teams", "teamId", i(t, "teamId"));
			int uid = q.uid();
			if (i(m, "holderUid") != uid && (tm == null || i(tm, "lUid") != uid && i(tm, "sUid") != uid)) throw new Fail("只有队长或组织者可以提名");
			List<JsonObject> ps = new ArrayList<>();
			int seq = 1;
			for (JsonObject p : q.blist("Players")) {
				int pu = p.get("Uid").getAsInt();
				ps.add(o("seqNo", seq++, "uId", pu, "name", p.has("RName") && !p.get("RName").isJsonNull() ? p.get("RName").getAsString() : s.alias(pu), "avatarId", s.avatar(pu)));
			}
			st.getAsJsonObject("nominations").add("" + i(t, "matchTeamId"), arr(ps));
			return null;
		});
		s.get(M + "mstage/(\\d+)/stmatrix", q -> {
			JsonObject st = stage(s, q.pi(1));
			return o("matchStageId", q.pi(1), "tMatrix", st.get("tMatrix"), "matchBegun", begun(s, q.pi(1)));
		});
		s.post(M + "stmatrix/addoredit", q -> {
			JsonObject st = stage(s, q.bi("MatchStageId")), m = match(s, i(st, "matchId"));
			holder(m, q.uid());
			if (begun(s, i(st, "matchStageId"))) throw new Fail("比赛已开始，不能修改对阵");
			JsonArray tm = new JsonArray();
			for (JsonObject x : q.blist("TMatrix")) {
				JsonObject r = Orders.lower(x);
				for (JsonObject t : list(r, "teams")) {
					JsonObject mt = mteam(m, i(t, "matchTeamId"), "matchTeamId");
					t.addProperty("stageTeamId", i(t, "matchTeamId"));
					if (mt != null) { t.addProperty("logoId", i(mt, "logoId")); t.addProperty("teamName", s(mt, "teamName")); t.addProperty("brevTName", s(mt, "brevTeamName")); }
				}
				tm.add(r);
			}
			st.add("tMatrix", tm);
			return null;
		});
		s.get(M + "mstage/(\\d+)/mnm/([^/]+)/stmatrixgrp", q -> {
			String nm = q.p(2);
			return o("matchStageId", q.pi(1), "matrixName", nm, "matchBegun", begun(s, q.pi(1)),
					"sGroups", groups(s, q.pi(1)).stream().filter(g -> s(g, "matrixName").equals(nm)).map(g -> pick(g, "stageGroupId", "sGName", "sGPlayers")).collect(Collectors.toList()));
		});
		s.post(M + "stmatrixgrp/addoredit", q -> {
			JsonObject st = stage(s, q.bi("MatchStageId")), m = match(s, i(st, "matchId"));
			holder(m, q.uid());
			String nm = q.bs("MatrixName");
			Map<Integer, JsonObject> old = new HashMap<>();
			for (JsonObject g : groups(s, i(st, "matchStageId"))) if (s(g, "matrixName").equals(nm)) old.put(i(g, "stageGroupId"), g);
			Set<Integer> kept = new HashSet<>();
			for (JsonObject x : q.blist("SGroups")) {
				JsonObject r = Orders.lower(x);
				JsonObject g = old.get(i(r, "stageGroupId"));
				if (g == null) g = s.add("sgroups", o("stageGroupId", s.id(), "matchStageId", i(st, "matchStageId"), "matrixName", nm, "scorerUid", 0, "openHoleNo", 1,
						"lGameOn", lGameOn(st, nm)));
				kept.add(i(g, "stageGroupId"));
				g.addProperty("sGName", s(r, "sGName"));
				int seq = 1;
				for (JsonObject p : list(r, "sGPlayers")) {
					JsonObject mt = mteam(m, i(p, "teamId"), "matchTeamId");
					if (mt == null) mt = mteam(m, i(p, "stageTeamId"), "matchTeamId");
					p.addProperty("seqNo", seq++);
					p.addProperty("vTFlag", mt != null && b(mt, "vtFlag"));
					p.addProperty("teamNm", mt == null ? s(p, "tName") : s(mt, "brevTeamName"));
					if (mt != null) { p.addProperty("teamId", i(mt, "matchTeamId")); p.addProperty("stageTeamId", i(mt, "matchTeamId")); }
					if (s(p, "name").isEmpty()) p.addProperty("name", s.alias(i(p, "uId")));
					p.addProperty("avatarId", s.avatar(i(p, "uId")));
				}
				g.add("sGPlayers", r.get("sGPlayers"));
			}
			for (Integer id : old.keySet()) if (!kept.contains(id)) s.remove("sgroups", g -> i(g, "stageGroupId") == id);
			return null;
		});

		// scorers, scores, fairways, results and comments
		s.post(M + "matchscorer/addoredit", q -> {
			JsonObject m = match(s, q.bi("MatchId"));
			holder(m, q.uid());
			JsonArray a = new JsonArray();
			for (JsonObject x : q.blist("Scorers")) a.add(x.get("Uid").getAsInt());
			m.add("scorers", a);
			return null;
		});
		s.get(M + "sgroup/(\\d+)/editscorer/(\\d+)", q -> {
			JsonObject g = group(s, q.pi(1)), m = match(s, i(stage(s, i(g, "matchStageId")), "matchId"));
			holder(m, q.uid());
			g.addProperty("scorerUid", q.pi(2));
			return null;
		});
		s.get(M + "match/(\\d+)/forscorerset", q -> {
			JsonObject m = match(s, q.pi(1));
			List<JsonObject> sc = new ArrayList<>();
			for (JsonElement e : m.getAsJsonArray("scorers")) {
				JsonObject u = s.user(e.getAsInt());
				if (u != null) sc.add(o("scorerUid", e.getAsInt(), "scorerAlias", s(u, "alias"), "scorerCPhone", s(u, "cellPhone")));
			}
			return o("matchId", q.pi(1), "matchName", s(m, "name"), "sGLists", stageLists(s, m, g -> true), "scorerLists", sc);
		});
		s.get(M + "mstage/(\\d+)/gandp", q -> {
			JsonObject st = stage(s, q.pi(1));
			JsonObject r = stageList(s, st, g -> true);
			r.add("groupLists", r.remove("smGroups"));
			return r;
		});
		s.get(M + "mstage/(\\d+)/sgrp/(\\d+)/sc", q -> {
			JsonObject st = stage(s, q.pi(1)), g = group(s, q.pi(2));
			JsonObject r = g.has("sc") ? copy(g.getAsJsonObject("sc")) : o("sCards", new JsonArray());
			r.remove("pwd");
			r.addProperty("matchStageId", q.pi(1)); r.addProperty("gameRule", i(st, "matchRule")); r.addProperty("courseID", i(st, "courseId"));
			r.addProperty("courseName", s(st, "courseNm")); r.addProperty("lGameOn", l(g, "lGameOn")); r.addProperty("openHoleNo", i(g, "openHoleNo"));
			r.add("players", arr(list(g, "sGPlayers").stream().map(p -> o("vTFlag", b(p, "vTFlag"), "tAbrvNm", s(p, "teamNm"), "uId", i(p, "uId"), "tId", i(p, "teamId"),
					"name", s(p, "name"), "avatarId", i(p, "avatarId"))).collect(Collectors.toList())));
			r.add("fairways", arr(fairways(s, st).stream().map(f -> o("idx", i(f, "holeNo"), "holeNo", i(f, "holeNo"), "holeNm", s(f, "holeNoDsp"), "par", i(f, "par")))
					.collect(Collectors.toList())));
			return r;
		});
		s.post(M + "stmatrixgrp/scm", q -> {
			int uid = q.uid();
			JsonObject sc = Orders.lower(q.b());
			sc.remove("pwd");
			for (JsonObject card : list(sc, "sCards")) {
				JsonObject g = group(s, i(card, "stageGroupId")), m = match(s, i(stage(s, i(g, "matchStageId")), "matchId"));
				if (i(g, "scorerUid") != uid && i(m, "holderUid") != uid) throw new Fail("您不是该组的记分员");
				JsonObject one = copy(sc);
				one.add("sCards", arr(Collections.singletonList(card)));
				g.add("sc", one);
			}
			return null;
		});
		s.post(M + "mstage/updfw", q -> {
			JsonObject st = stage(s, q.bi("ActId"));
			holder(match(s, i(st, "matchId")), q.uid());
			st.add("fairways", arr(q.blist("FWList").stream().map(Orders::lower).collect(Collectors.toList())));
			return null;
		});
		s.get(M + "mstage/(\\d+)/result", q -> {
			JsonObject st = stage(s, q.pi(1));
			return o("mSId", q.pi(1), "rDesc", s(st, "rDesc"), "rPicId", i(st, "rPicId"), "uid", i(match(s, i(st, "matchId")), "holderUid"),
					"isEnd", l(st, "lDateTo") > 0 && l(st, "lDateTo") + 86400000L < now());
		});
		s.post(M + "mstage/(\\d+)/uppicresult/(\\w+)", q -> {
			JsonObject st = stage(s, q.pi(1));
			holder(match(s, i(st, "matchId")), q.uid());
			st.addProperty("rPicId", s.storePicture(q.body));
			return o("pictureId", i(st, "rPicId"), "rPicId", i(st, "rPicId"));
		});
		s.post(M + "mstage/setresultdesc", q -> {
			JsonObject st = stage(s, q.bi("MSId"));
			holder(match(s, i(st, "matchId")), q.uid());
			st.addProperty("rDesc", q.bs("RDesc"));
			if (q.bi("RPicId") != 0) st.addProperty("rPicId", q.bi("RPicId"));
			return null;
		});
		s.post(M + "sendmsg", q -> Social.send(s, q, "live:" + q.hi("ActId") + "," + q.hi("ActGrpId"), q.hi("ActId")));
		s.get(M + "pgmsg/(\\d+),(\\d+)", q -> {
			List<JsonObject> l = s.where("msgs", m -> s(m, "kind").equals("live:" + q.pi(1) + "," + q.pi(2)));
			Collections.reverse(l);
			return page(l.stream().map(m -> o("msg", s(m, "msg"), "nmOrAlias", s(m, "fUAlias"), "lSOn", l(m, "sOn"), "cType", i(m, "cType"), "picId", i(m, "picId"),
					"avatorId", i(m, "avatarId"))).collect(Collectors.toList()), q);
		});
		s.get(M + "mstage/(\\d+)/pranking", q -> {
			JsonObject st = stage(s, q.pi(1)), m = match(s, i(st, "matchId"));
			List<JsonObject> ranked = new ArrayList<>(), un = new ArrayList<>();
			for (JsonObject p : stagePlayers(s, st)) (b(p, "done") ? ranked : un).add(p);
			ranked.sort(Comparator.comparingInt(p -> i(p, "totalPar")));
			for (int k = 0; k < ranked.size(); k++) ranked.get(k).addProperty("rankNo", k + 1);
			return o("matchId", i(m, "matchId"), "matchName", s(m, "name"), "matchStageId", q.pi(1), "stageName", s(st, "name"), "rankedPlayers", ranked, "unCompletedPlayers", un);
		});
		s.get(M + "match/(\\d+)/p/(\\d+)/allgames", q -> {
			JsonObject m = match(s, q.pi(1));
			int p = q.pi(2);
			String nm = s.alias(p);
			for (JsonObject t : list(m, "teams")) for (JsonObject x : list(t, "players")) if (i(x, "uid") == p) nm = s(x, "rName");
			return o("playerUid", p, "rName", nm, "matchId", q.pi(1), "matchName", s(m, "name"),
					"sGLists", stageLists(s, m, g -> list(g, "sGPlayers").stream().anyMatch(x -> i(x, "uId") == p)));
		});
		s.get(M + "analysis/mstage/(\\d+)/par", q -> analysisPar(s, stage(s, q.pi(1))));
		s.get(M + "analysis/mstage/(\\d+)/hole(/p)?", q -> analysisHole(s, stage(s, q.pi(1)), q.g.group(2) != null));
	}

	static boolean readyGo(JsonObject m) {
		List<JsonObject> ok = teams(m, AGREED);
		return ok.size() >= 2 && ok.stream().allMatch(t -> list(t, "players").size() >= Math.max(1, i(m, "minPCnt")));
	}

	static boolean begun(StubServer s, int msid) { return groups(s, msid).stream().anyMatch(g -> g.has("sc")); }

	static List<JsonObject> stageTeams(JsonObject m, JsonObject st) {
		Set<Integer> ids = new HashSet<>();
		if (st.has("matchTeamIds")) for (JsonElement e : st.getAsJsonArray("matchTeamIds")) ids.add(e.getAsInt());
		return teams(m, AGREED).stream().filter(t -> ids.isEmpty() || ids.contains(i(t, "matchTeamId"))).collect(Collectors.toList());
	}

	static List<JsonObject> nominated(JsonObject st, int matchTeamId) {
		JsonObject n = st.getAsJsonObject("nominations");
		return n != null && n.has("" + matchTeamId) ? list(n, "" + matchTeamId) : new ArrayList<>();
	}

	static long lGameOn(JsonObject st, String matrixName) {
		for (JsonObject t : list(st, "tMatrix")) if (s(t, "tMatrixNm").equals(matrixName)) return l(t, "lGameOn");
		return l(st, "lDateFrom");
	}

	static List<JsonObject> fairways(StubServer s, JsonObject st) {
		if (i(st, "fCourtId") == 0) return new ArrayList<>();
		List<JsonObject> l = list(Courses.fairwayList(s, i(st, "fCourtId"), i(st, "sCourtId")), "fairwayList");
		for (JsonObject f : l)
			for (JsonObject o : list(st, "fairways"))
				if (s(o, "holeNoDsp").equals(s(f, "holeNoDsp"))) { f.addProperty("par", i(o, "par")); f.addProperty("diffIndex", i(o, "diffIndex")); }
		return l;
	}

	static JsonObject stageList(StubServer s, JsonObject st, java.util.function.Predicate<JsonObject> keep) {
		JsonObject r = pick(st, "matchRule", "matchStageId", "courseLogoId", "fCourtId", "sCourtId", "courseId");
		r.addProperty("courseName", s(st, "courseNm")); r.addProperty("stageName", s(st, "name"));
		r.addProperty("lStageDateFrom", l(st, "lDateFrom")); r.addProperty("lStageDateTo", l(st, "lDateTo"));
		List<JsonObject> gl = new ArrayList<>();
		for (JsonObject g : groups(s, i(st, "matchStageId"))) {
			if (!keep.test(g)) continue;
			JsonObject u = s.user(i(g, "scorerUid"));
			gl.add(o("stageGroupId", i(g, "stageGroupId"), "sGName", s(g, "sGName"), "lGameOn", l(g, "lGameOn"), "openedHoleNo", i(g, "openHoleNo"),
					"fAlphaNm", s(st, "fAlphaNm"), "sAlphaNm", s(st, "sAlphaNm"), "scorerUid", i(g, "scorerUid"), "scorerAlias", u == null ? "" : s(u, "alias"),
					"scorerCPhone", u == null ? "" : s(u, "cellPhone"), "sGPlayers", list(g, "sGPlayers").stream().map(p -> o("uId", i(p, "uId"), "name", s(p, "name"),
							"avatorId", i(p, "avatarId"), "teamId", i(p, "teamId"), "teamAbbrNm", s(p, "teamNm"), "scorer", u == null ? "" : s(u, "alias"),
							"stageGroupId", i(g, "stageGroupId"))).collect(Collectors.toList())));
		}
		r.add("smGroups", arr(gl));
		return r;
	}

	static List<JsonObject> stageLists(StubServer s, JsonObject m, java.util.function.Predicate<JsonObject> keep) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject st : stages(s, i(m, "matchId"))) {
			JsonObject r = stageList(s, st, keep);
			if (r.getAsJsonArray("smGroups").size() > 0) l.add(r);
		}
		return l;
	}

	/** The hole scores one group's card holds for a player: hole name to strokes. */
	static Map<String, Integer> holeScores(JsonObject g, int uid) {
		Map<String, Integer> r = new HashMap<>();
		if (!g.has("sc")) return r;
		for (JsonObject card : list(g.getAsJsonObject("sc"), "sCards"))
			for (JsonObject p : list(card, "players"))
				if (i(p, "profileID") == uid || s(p, "buddyID").equals("" + uid))
					for (JsonObject h : list(p, "playerScores")) if (i(h, "score") > 0) r.put(s(h, "holeNm"), i(h, "score"));
		return r;
	}

	/** Every grouped player of a stage with strokes to par over the holes played, done when all holes have a score. */
	static List<JsonObject> stagePlayers(StubServer s, JsonObject st) {
		List<JsonObject> holes = fairways(s, st), r = new ArrayList<>();
		for (JsonObject g : groups(s, i(st, "matchStageId")))
			for (JsonObject p : list(g, "sGPlayers")) {
				Map<String, Integer> sc = holeScores(g, i(p, "uId"));
				int toPar = 0;
				for (JsonObject f : holes) if (sc.containsKey(s(f, "holeNoDsp"))) toPar += sc.get(s(f, "holeNoDsp")) - i(f, "par");
				r.add(o("avatorId", i(p, "avatarId"), "uid", i(p, "uId"), "rName", s(p, "name"), "sGroupId", i(g, "stageGroupId"), "teamAbbrevNm", s(p, "teamNm"),
						"teamId", i(p, "teamId"), "totalPar", toPar, "done", !holes.isEmpty() && sc.size() >= holes.size(), "played", sc.size()));
			}
		return r;
	}

	/** Stroke play: each team's players' strokes to par added, teams ranked low first. */
	static JsonObject analysisPar(StubServer s, JsonObject st) {
		JsonObject m = match(s, i(st, "matchId"));
		List<JsonObject> players = stagePlayers(s, st), teams = new ArrayList<>();
		for (JsonObject t : stageTeams(m, st)) {
			List<JsonObject> ps = players.stream().filter(p -> i(p, "teamId") == i(t, "matchTeamId")).map(p -> o("sGroupId", i(p, "sGroupId"), "uId", i(p, "uid"),
					"name", s(p, "rName"), "avatarId", i(p, "avatorId"), "totalPar", i(p, "totalPar"), "unCompletedScore", !b(p, "done"))).collect(Collectors.toList());
			ps.sort(Comparator.comparingInt(p -> i(p, "totalPar")));
			for (int k = 0; k < ps.size(); k++) ps.get(k).addProperty("rankNo", k + 1);
			teams.add(o("matchTeamId", i(t, "matchTeamId"), "stageTeamId", i(t, "matchTeamId"), "teamId", i(t, "teamId"), "teamName", s(t, "teamName"),
					"brevTeamName", s(t, "brevTeamName"), "logoId", i(t, "logoId"), "totalPar", ps.stream().mapToInt(p -> i(p, "totalPar")).sum(),
					"unCompletedScore", ps.isEmpty() || ps.stream().anyMatch(p -> b(p, "unCompletedScore")), "sPlayers", ps));
		}
		teams.sort(Comparator.comparingInt(t -> i(t, "totalPar")));
		for (int k = 0; k < teams.size(); k++) teams.get(k).addProperty("rankNo", k + 1);
		return o("matchId", i(m, "matchId"), "matchStageId", i(st, "matchStageId"), "stageName", s(st, "name"), "teams", teams, "lLastMartrixGameOn", lastGameOn(st));
	}

	static long lastGameOn(JsonObject st) {
		long t = 0;
		for (JsonObject x : list(st, "tMatrix")) t = Math.max(t, l(x, "lGameOn"));
		return t;
	}

	/**
	 * Match play: in each group the first team's best ball meets the second's hole by hole; a hole goes to the lower score.
	 * Up counts are holes won minus holes lost; a group is decided when the lead exceeds the holes left (matchStatus 1 team 1, 2 team 2, 3 halved, 0 playing).
	 */
	static JsonObject analysisHole(StubServer s, JsonObject st, boolean perPlayer) {
		JsonObject m = match(s, i(st, "matchId"));
		List<JsonObject> holes = fairways(s, st), mats = new ArrayList<>();
		for (JsonObject tm : list(st, "tMatrix")) {
			List<JsonObject> ts = list(tm, "teams");
			int t1 = ts.size() > 0 ? i(ts.get(0), "matchTeamId") : 0, t2 = ts.size() > 1 ? i(ts.get(1), "matchTeamId") : 0;
			int w1 = 0, w2 = 0, dr = 0, playing = 0;
			List<JsonObject> gs = new ArrayList<>();
			for (JsonObject g : groups(s, i(st, "matchStageId"))) {
				if (!s(g, "matrixName").equals(s(tm, "tMatrixNm"))) continue;
				int up = 0, left = holes.size();
				for (JsonObject f : holes) {
					int b1 = best(g, t1, s(f, "holeNoDsp")), b2 = best(g, t2, s(f, "holeNoDsp"));
					if (b1 == 0 || b2 == 0) continue;
					left--;
					up += Integer.compare(b2, b1);
				}
				int status = Math.abs(up) > left || left == 0 ? (up > 0 ? 1 : up < 0 ? 2 : 3) : 0;
				if (status == 1) w1++; else if (status == 2) w2++; else if (status == 3) dr++; else playing++;
				gs.add(o("stageGroupId", i(g, "stageGroupId"), "sGName", s(g, "sGName"), "matchStatus", status, "openHoleNo", i(g, "openHoleNo"),
						"sGPlayers", list(g, "sGPlayers").stream().map(p -> o("uId", i(p, "uId"), "name", s(p, "name"), "teamId", i(p, "teamId"))).collect(Collectors.toList()),
						"team1Up", Math.max(0, up), "team2Up", Math.max(0, -up), "remHoleCnt", left, "sID", i(g, "stageGroupId"),
						"tFMatchStatus", status, "tFRemHoleCnt", left, "oTMatchStatus", status, "oTRemHoleCnt", left,
						"oneUp", up, "twoUp", 0, "threeUp", 0, "fourUp", 0));
			}
			final int fw1 = w1, fw2 = w2, fdr = dr, fpl = playing;
			List<JsonObject> teams = new ArrayList<>();
			for (int k = 0; k < ts.size(); k++) {
				JsonObject t = ts.get(k);
				teams.add(o("matchTeamId", i(t, "matchTeamId"), "stageTeamId", i(t, "matchTeamId"), "teamLogoId", i(t, "logoId"), "brevTName", s(t, "brevTName"),
						"matchWinCount", k == 0 ? fw1 : fw2, "matchEaqueCount", fdr, "inMatchingCount", fpl));
			}
			mats.add(o("tMatrixNm", s(tm, "tMatrixNm"), "lGameOn", l(tm, "lGameOn"), "lLGameOn", l(tm, "lLGameOn"), "teams", teams, "inMatchingCount", playing,
					"team1WinCount", w1, "team2WinCount", w2, "teamsDrawCount", dr, "sGroups", gs));
		}
		JsonObject r = o("matchStageId", i(st, "matchStageId"), "stageName", s(st, "name"), "tMatrix", mats, "lLastMartrixGameOn", lastGameOn(st));
		if (perPlayer) { r.addProperty("matchId", i(m, "matchId")); r.addProperty("matchRule", i(st, "matchRule")); }
		return r;
	}

	/** The best score of one team's players in a group on a hole, 0 when none is written. */
	static int best(JsonObject g, int matchTeamId, String hole) {
		int b = 0;
		for (JsonObject p : list(g, "sGPlayers")) {
			if (i(p, "teamId") != matchTeamId) continue;
			Integer sc = holeScores(g, i(p, "uId")).get(hole);
			if (sc != null && (b == 0 || sc < b)) b = sc;
		}
		return b;
	}
}
