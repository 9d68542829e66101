/* Part of the stand-in for the app's servers (see StubServer): teams, their notices, chats and activities with groups, scores and rankings. */
package stubserver;

import com.google.gson.*;
import java.util.*;
import java.util.stream.Collectors;
import static stubserver.StubServer.*;

class Teams {
	static final String T = "/team/v\\d+/";
	// mShip: 4 leader, 2 secretary, 1 member; state: 1 member, 0 applied, 2 invited
	static final int LEADER = 4, SECRETARY = 2, MEMBER = 1;

	static JsonObject team(StubServer s, int id) { return s.need("teams", "teamId", id); }

	static List<JsonObject> mbrs(JsonObject t, int state) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : t.getAsJsonArray("members")) if (i(e.getAsJsonObject(), "state") == state) l.add(e.getAsJsonObject());
		return l;
	}

	static JsonObject mbr(JsonObject t, int uid) {
		for (JsonElement e : t.getAsJsonArray("members")) if (i(e.getAsJsonObject(), "uId") == uid) return e.getAsJsonObject();
		return null;
	}

	static boolean isMember(JsonObject t, int uid) { JsonObject m = mbr(t, uid); return m != null && i(m, "state") == 1; }

	/** The leader or the secretary. */
	static void manager(JsonObject t, int uid) {
		if (i(t, "lUid") != uid && i(t, "sUid") != uid) throw new Fail("只有队长或秘书可以操作");
	}

	/** Keeps the user's team ids (jTIds, dash separated as "-12-34-", as the app reads it) and default team in step with the teams. */
	static void userTeams(StubServer s, int uid) {
		JsonObject u = s.user(uid);
		if (u == null) return;
		List<String> ids = new ArrayList<>();
		for (JsonObject t : s.all("teams")) if (isMember(t, uid)) ids.add("" + i(t, "teamId"));
		u.addProperty("jTIds", "-" + String.join("-", ids) + (ids.isEmpty() ? "" : "-"));
		if (!ids.contains("" + i(u, "dTeamId"))) u.addProperty("dTeamId", ids.isEmpty() ? 0 : Integer.parseInt(ids.get(0)));
	}

	static void join(StubServer s, JsonObject t, int uid, int state, int ship) {
		JsonObject m = mbr(t, uid);
		if (m == null) t.getAsJsonArray("members").add(m = o("uId", uid, "realNm", s.alias(uid), "intro", "", "realAvatarId", 0));
		m.addProperty("state", state);
		m.addProperty("mShip", ship);
		m.addProperty("lJoinedOn", Social.sec());
		userTeams(s, uid);
	}

	static JsonObject mbrView(StubServer s, JsonObject m) {
		JsonObject u = s.user(i(m, "uId"));
		return o("uId", i(m, "uId"), "userId", i(m, "uId"), "alias", s(u, "alias"), "sex", s(u, "gender"), "gender", s(u, "gender"), "avatarId", i(u, "avatarId"),
				"realNm", s(m, "realNm"), "mShip", i(m, "mShip"), "memberShip", i(m, "mShip"), "lBirth", l(u, "lDateOfBirth"), "isSettingRName", !s(m, "realNm").isEmpty(),
				"intro", s(m, "intro"), "lJoinedOn", l(m, "lJoinedOn"), "handicap", i(u, "handicap"), "memo", s(m, "memo"));
	}

	static JsonObject head(StubServer s, JsonObject t) {
		JsonObject r = pick(t, "teamId", "name", "logoId", "slogon", "shortDesc", "lFoundOn", "appMbrPermit", "aGuestToWInfo", "lUid", "sUid");
		r.addProperty("membersCnt", mbrs(t, 1).size());
		r.addProperty("lAlias", s.alias(i(t, "lUid"))); r.addProperty("lAvatarId", s.avatar(i(t, "lUid")));
		r.addProperty("sAlias", s.alias(i(t, "sUid"))); r.addProperty("sAvatarId", s.avatar(i(t, "sUid")));
		r.addProperty("sPId", i(t, "provinceId"));
		return r;
	}

	static void add(StubServer s) {
		s.post(T + "create", q -> {
			int uid = q.uid();
			if (q.bs("Name").isEmpty()) throw new Fail("球队名称不能为空");
			for (JsonObject t : s.all("teams")) if (s(t, "name").equals(q.bs("Name"))) throw new Fail("球队名称已存在");
			JsonObject t = o("teamId", s.id(), "lUid", uid, "sUid", 0, "members", new JsonArray(), "posts", new JsonArray());
			edit(t, q);
			s.add("teams", t);
			join(s, t, uid, 1, LEADER);
			q.me().addProperty("dTeamId", i(t, "teamId"));
			mbr(t, uid).addProperty("realNm", q.bs("RealName").isEmpty() ? s.alias(uid) : q.bs("RealName"));
			return o("tId", i(t, "teamId"), "teamId", i(t, "teamId"));
		});
		s.post(T + "upd", q -> {
			JsonObject t = team(s, q.bi("TeamId"));
			manager(t, q.uid());
			edit(t, q);
			return null;
		});
		s.get(T + "lobby/pid/(\\d+)", q -> page(s.where("teams", t -> q.pi(1) == 0 || i(t, "provinceId") == q.pi(1)).stream().map(t -> head(s, t)).collect(Collectors.toList()), q));
		s.get(T + "search/([^/?]+)", q -> page(s.where("teams", t -> has(t, "name", q.p(1)) || has(t, "slogon", q.p(1))).stream().map(t -> head(s, t)).collect(Collectors.toList()), q));
		s.get(T + "(\\d+)", q -> {
			JsonObject t = team(s, q.pi(1)), r = head(s, t);
			r.add("members", arr(mbrs(t, 1).stream().map(m -> mbrView(s, m)).collect(Collectors.toList())));
			return r;
		});
		s.get(T + "myteam/(\\d+)", q -> {
			int uid = q.uid();
			JsonObject t = team(s, q.pi(1)), r = head(s, t);
			r.add("posts", arr(posts(t).stream().map(p -> o("pId", i(p, "pId"), "shotDesc", s(p, "shortDesc"))).collect(Collectors.toList())));
			r.add("jTeams", arr(s.where("teams", x -> isMember(x, uid)).stream().map(x -> o("tId", i(x, "teamId"), "name", s(x, "name"), "logoId", i(x, "logoId"),
					"myRName", s(mbr(x, uid), "realNm"))).collect(Collectors.toList())));
			return r;
		});
		s.get(T + "(\\d+)/ml", q -> mbrs(team(s, q.pi(1)), 1).stream().map(m -> mbrView(s, m)).collect(Collectors.toList()));
		s.get(T + "(\\d+)/ml/wa", q -> mbrs(team(s, q.pi(1)), 0).stream().map(m -> mbrView(s, m)).collect(Collectors.toList()));
		s.get(T + "chkifmyteam/(\\d+)", q -> o("belongToTeam", isMember(team(s, q.pi(1)), q.uid())));
		s.post(T + "applytoj", q -> {
			JsonObject t = team(s, q.bi("TeamId"));
			int uid = q.uid();
			if (isMember(t, uid)) throw new Fail("您已是该球队队员");
			join(s, t, uid, 0, MEMBER);
			JsonObject m = mbr(t, uid);
			m.addProperty("intro", q.bs("Intro")); m.addProperty("realNm", q.bs("RealNm")); m.addProperty("realAvatarId", q.bi("RealAvatorId"));
			return null;
		});
		s.post(T + "approve", q -> {
			JsonObject t = team(s, q.bi("UnivId"));
			manager(t, q.uid());
			JsonObject m = mbr(t, q.bi("JUid"));
			if (m == null || i(m, "state") != 0) throw new Fail("没有该申请");
			if (q.bb("Accepted")) join(s, t, q.bi("JUid"), 1, MEMBER);
			else t.getAsJsonArray("members").remove(m);
			return null;
		});
		s.post(T + "invite", q -> {
			JsonObject t = team(s, q.bi("TeamId"));
			if (!isMember(t, q.uid())) throw new Fail("您不是该球队队员");
			for (JsonObject r : q.blist("ReqUsers")) {
				int u = r.get("Uid").getAsInt();
				if (s.user(u) != null && mbr(t, u) == null) join(s, t, u, 2, MEMBER);
			}
			return null;
		});
		s.get(T + "jteam/invited", q -> {
			int uid = q.uid();
			return s.where("teams", t -> mbr(t, uid) != null && i(mbr(t, uid), "state") == 2).stream()
					.map(t -> o("tId", i(t, "teamId"), "name", s(t, "name"), "logoId", i(t, "logoId"))).collect(Collectors.toList());
		});
		s.post(T + "aordeny", q -> {
			JsonObject t = team(s, q.bi("UnivId"));
			int uid = q.uid();
			JsonObject m = mbr(t, uid);
			if (m == null || i(m, "state") != 2) throw new Fail("没有该邀请");
			if (q.bb("Accepted")) join(s, t, uid, 1, MEMBER);
			else t.getAsJsonArray("members").remove(m);
			return null;
		});
		s.get(T + "(\\d+)/tlto/(\\d+)", q -> {
			JsonObject t = team(s, q.pi(1));
			int uid = q.uid();
			if (i(t, "lUid") != uid) throw new Fail("只有队长可以转让");
			if (!isMember(t, q.pi(2))) throw new Fail("不是该球队队员");
			mbr(t, uid).addProperty("mShip", MEMBER);
			mbr(t, q.pi(2)).addProperty("mShip", LEADER);
			t.addProperty("lUid", q.pi(2));
			if (i(t, "sUid") == q.pi(2)) t.addProperty("sUid", 0);
			return null;
		});
		s.get(T + "(\\d+)/assto/(\\d+)", q -> {
			JsonObject t = team(s, q.pi(1));
			if (i(t, "lUid") != q.uid()) throw new Fail("只有队长可以任命秘书");
			if (!isMember(t, q.pi(2))) throw new Fail("不是该球队队员");
			if (i(t, "sUid") != 0 && mbr(t, i(t, "sUid")) != null) mbr(t, i(t, "sUid")).addProperty("mShip", MEMBER);
			t.addProperty("sUid", q.pi(2));
			mbr(t, q.pi(2)).addProperty("mShip", SECRETARY);
			return null;
		});
		s.get(T + "(\\d+)/firemem/(\\d+)", q -> {
			JsonObject t = team(s, q.pi(1));
			manager(t, q.uid());
			if (q.pi(2) == i(t, "lUid")) throw new Fail("不能删除队长");
			leave(s, t, q.pi(2));
			return null;
		});
		s.get(T + "(\\d+)/quit", q -> {
			JsonObject t = team(s, q.pi(1));
			int uid = q.uid();
			if (i(t, "lUid") == uid && mbrs(t, 1).size() > 1) throw new Fail("队长请先转让球队");
			leave(s, t, uid);
			if (mbrs(t, 1).isEmpty()) s.remove("teams", x -> x == t);
			JsonObject u = s.user(uid);
			return o("jTids", s(u, "jTIds"), "cTid", i(u, "dTeamId"));
		});
		s.get(T + "setdtidto/(\\d+)", q -> {
			if (!isMember(team(s, q.pi(1)), q.uid())) throw new Fail("您不是该球队队员");
			q.me().addProperty("dTeamId", q.pi(1));
			return null;
		});
		s.get(T + "(\\d+)/setmyrealnm/([^/]+)", q -> {
			JsonObject m = mbr(team(s, q.pi(1)), q.uid());
			if (m == null) throw new Fail("您不是该球队队员");
			m.addProperty("realNm", q.p(2));
			return null;
		});
		s.post(T + "team/(\\d+)/uploadteamlogo/(\\w+)", q -> {
			// team 0: a logo chosen on the create screen, before the team exists; create then sends its LogoId
			JsonObject t = q.pi(1) == 0 ? null : team(s, q.pi(1));
			if (t == null) q.me();
			else manager(t, q.uid());
			int pid = s.storePicture(q.body);
			if (t != null) t.addProperty("logoId", pid);
			return o("logoId", pid);
		});

		// notices
		s.get(T + "(\\d+)/posts", q -> posts(team(s, q.pi(1))).stream().map(p -> o("postId", i(p, "pId"), "shortDesc", s(p, "shortDesc"))).collect(Collectors.toList()));
		s.post(T + "post", q -> {
			JsonObject t = team(s, q.bi("TeamId"));
			manager(t, q.uid());
			t.getAsJsonArray("posts").add(o("pId", s.id(), "shortDesc", q.bs("ShortDesc"), "dspNo", q.bi("DspNo")));
			return null;
		});
		s.post(T + "post/setseq", q -> {
			JsonObject t = team(s, q.bi("TId"));
			manager(t, q.uid());
			for (JsonObject p : q.blist("PList"))
				for (JsonObject x : posts(t)) if (i(x, "pId") == p.get("PId").getAsInt()) x.addProperty("dspNo", p.get("DspNo").getAsInt());
			return null;
		});
		s.get(T + "post/del/(\\d+)", q -> {
			int uid = q.uid();
			for (JsonObject t : s.all("teams")) {
				JsonArray a = t.getAsJsonArray("posts");
				for (int k = a.size() - 1; k >= 0; k--)
					if (i(a.get(k).getAsJsonObject(), "pId") == q.pi(1)) { manager(t, uid); a.remove(k); }
			}
			return null;
		});

		// team and activity chats
		s.post(T + "team/sendmsg", q -> { isMemberOr(team(s, q.hi("TId")), q.uid()); return Social.send(s, q, "team", q.hi("TId")); });
		s.get(T + "msgs/team/(\\d+)", q -> Social.chatPage(Social.read(s, Social.msgs(s, "team", q.pi(1)), q.uid(), !"1".equals(q.q("ft"))), 0, 100));
		s.get(T + "team/(\\d+)/pgmsg", q -> Social.history(s, q, "team", q.pi(1)));
		s.post(T + "activity/sendmsg", q -> Social.send(s, q, "act", q.hi("TAId")));
		s.get(T + "msgs/activity/(\\d+)", q -> Social.chatPage(Social.read(s, Social.msgs(s, "act", q.pi(1)), q.uid(), !"1".equals(q.q("ft"))), 0, 100));
		s.get(T + "activity/(\\d+)/pgmsg", q -> Social.history(s, q, "act", q.pi(1)));

		Activities.add(s);
	}

	static void isMemberOr(JsonObject t, int uid) { if (!isMember(t, uid)) throw new Fail("您不是该球队队员"); }

	static void leave(StubServer s, JsonObject t, int uid) {
		JsonObject m = mbr(t, uid);
		if (m != null) t.getAsJsonArray("members").remove(m);
		if (i(t, "sUid") == uid) t.addProperty("sUid", 0);
		userTeams(s, uid);
	}

	static List<JsonObject> posts(JsonObject t) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : t.getAsJsonArray("posts")) l.add(e.getAsJsonObject());
		l.sort(Comparator.comparingInt(p -> i(p, "dspNo")));
		return l;
	}

	static void edit(JsonObject t, Q q) {
		if (!q.bs("Name").isEmpty()) t.addProperty("name", q.bs("Name"));
		t.addProperty("provinceId", q.bi("ProvinceId"));
		t.addProperty("shortDesc", q.bs("ShortDesc"));
		t.addProperty("slogon", q.bs("Slogon"));
		t.addProperty("certInfo", q.bs("CertInfo"));
		t.addProperty("lFoundOn", q.bl("LTeamCreatedOn"));
		t.addProperty("appMbrPermit", q.bb("AppMbrPermit"));
		t.addProperty("aGuestToWInfo", q.bb("AGuestToWInfo"));
		if (q.bi("LogoId") != 0 || !t.has("logoId")) t.addProperty("logoId", q.bi("LogoId"));
	}
}
