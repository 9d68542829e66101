/* Part of the stand-in for the app's servers (see StubServer): accounts, pictures, ads, promotions, version check, weather. */
package stubserver;

import com.google.gson.*;
import java.nio.file.*;
import java.util.*;
import static stubserver.StubServer.*;

class Accounts {
	/** The keys the app's screens pass to AESEncryptor when they encrypt a password. */
	static final String[] KEYS = { "AES_KEY_16_BYTES", "ENCRYPTION_KEY_PLACEHOLDER", "YOUR_AES_KEY" };

	/** The app sends passwords encrypted; two match when equal or when one key opens both to the same text. */
	static boolean samePwd(String a, String b) {
		if (a.equals(b)) return true;
		try {
			Class<?> c = Class.forName("com.solrenor.utils.AESEncryptor");
			Object e = c.getConstructor().newInstance();
			java.lang.reflect.Method m = c.getMethod("decrypt", String.class, String.class);
			// Each set holds the text that AESEncryptor.decrypt gives under every key that
			// succeeds, plus the raw string. Two passwords match when the sets share any entry, so
			// a stored ciphertext also matches the plain text or a ciphertext of the same text
			// under another key.
			Set<String> pa = new HashSet<>(), pb = new HashSet<>();
			for (String k : KEYS) {
				try { pa.add((String) m.invoke(e, a, k)); } catch (Exception x) { }
				try { pb.add((String) m.invoke(e, b, k)); } catch (Exception x) { }
			}
			pa.add(a); pb.add(b); // the register guide sends the password as typed
			// Dropping null from one side is enough, because a null that only pb holds has nothing
			// left to match in pa.
			pa.remove(null);
			pa.retainAll(pb);
			return !pa.isEmpty();
		} catch (Exception x) {
			// If the class cannot be loaded or the reflective call fails, only identical strings
			// match, and that case returned true above.
			return false;
		}
	}

	static JsonObject byPhone(StubServer s, String phone) {
		for (JsonObject u : s.all("users")) if (s(u, "cellPhone").equals(phone)) return u;
		return null;
	}

	static JsonObject register(StubServer s, String phone, String pwd, String alias, String idid) {
		if (phone.isEmpty() || pwd.isEmpty()) throw new Fail("手机号和密码不能为空");
		if (byPhone(s, phone) != null) throw new Fail("该手机号已注册");
		JsonObject u = o("customerId", s.id(), "cellPhone", phone, "password", pwd, "alias", alias.isEmpty() ? phone : alias,
				"iDID", idid, "gender", "M", "avatarId", 0, "picLists", new ArrayList<>(), "classify", 0, "dTeamId", 0, "jTIds", "",
				"hobby", "", "hostCourses", "", "signature", "");
		return s.add("users", u);
	}

	/** The login and register answer: the DC_User, as SplashScreenActivity and the login screens read it. */
	static JsonObject dcUser(JsonObject u) {
		JsonObject r = copy(u);
		r.remove("authCode"); r.remove("lat"); r.remove("lgt"); r.remove("friends"); r.remove("blacks");
		return r;
	}

	/** The upload answers keep the bytes; a picture's id then serves them back under /picture/v1/. */
	static void add(StubServer s) {
		s.get("/APP/verifyver", q -> s.db.get("version"));
		s.get("/data/(\\w+)\\.html", q -> weatherM(s, q.p(1)));
		s.get("/data/?", q -> weatherOpen(s, q.q("areaid")));
		s.get("/picture/v\\d+/(\\d+)", q -> {
			int id = q.pi(1);
			byte[] b = s.pictures.get(id);
			Path f = s.dataDir.resolve("pictures/" + id + ".png");
			if (b == null && Files.exists(f)) b = Files.readAllBytes(f);
			if (b == null) throw new Fail("没有图片 " + id);
			return new Raw(b, "image/png");
		});
		s.get("/ad/v\\d+/cat/(\\d+)", q -> page(s.where("ads", a -> q.pi(1) == 9999 || i(a, "cId") == q.pi(1)), 0, 100)); // 9999: every category, as the main screen asks
		s.get("/promote/v\\d+/cat/(\\d+)/all", q -> page(s.where("news", n -> i(n, "catId") == q.pi(1)), q));
		s.get("/promote/v\\d+/(\\d+)/adid/(\\d+)", q -> s.need("news", "promoteId", q.pi(1)));

		s.get("/usr/v\\d+/chkcp/(\\d+)", q -> {
			if (byPhone(s, q.p(1)) != null) throw new Fail("该手机号已注册");
			return null;
		});
		s.get("/usr/v\\d+/chkcpexist2/(\\d+)", q -> {
			JsonObject u = byPhone(s, q.p(1));
			return o("uid", u == null ? 0 : i(u, "customerId"), "alias", u == null ? "" : s(u, "alias"), "phoneNumber", q.p(1));
		});
		s.get("/usr/v\\d+/fpwd/(\\d+)", q -> {
			JsonObject u = byPhone(s, q.p(1));
			if (u == null) throw new Fail("该手机号未注册");
			// The code is six random digits, zero-padded (42 becomes "000042"). It is printed to
			// the console and kept on the user, and rspwd removes it once used; validmin is a
			// fixed 120 here.
			String code = String.format("%06d", new Random().nextInt(1000000));
			u.addProperty("authCode", code);
			System.out.println("stub server: SMS code for " + q.p(1) + ": " + code);
			return o("validmin", 120, "authCode", code);
		});
		s.post("/usr/v\\d+/rspwd", q -> {
			JsonObject u = byPhone(s, q.bs("CellPhone"));
			if (u == null) throw new Fail("该手机号未注册");
			if (s(u, "authCode").isEmpty() || !s(u, "authCode").equals(q.bs("AuthCode"))) throw new Fail("验证码错误");
			u.remove("authCode");
			u.addProperty("password", q.bs("NewPwd"));
			return null;
		});
		s.post("/usr/v\\d+/register", q -> dcUser(register(s, q.bs("CellPhone"), q.bs("Password"), q.bs("Alias"), q.bs("IDID"))));
		s.post("/usr/v\\d+/regaccount", q -> {
			JsonObject u = register(s, q.bs("CellPhone"), q.bs("Password"), q.bs("Alias"), q.bs("IDID"));
			update(u, q.b());
			return dcUser(u);
		});
		s.post("/usr/v\\d+/login", q -> {
			String phone = q.bs("CellPhone");
			JsonObject u = byPhone(s, phone);
			if (u == null || !samePwd(s(u, "password"), q.bs("Password"))) throw new Fail("手机号或密码错误");
			// the app sends its position shifted by (first digit * 10 + last digit) * 10 of the phone
			if (phone.length() >= 11) {
				// charAt(10) is the eleventh character. For example, a phone of 13800000005 gives
				// (1*10 + 5)*10 = 150, so an A of 180.5 is stored as 30.5.
				int shift = ((phone.charAt(0) - '0') * 10 + phone.charAt(10) - '0') * 10;
				u.addProperty("lat", q.bd("A") - shift);
				u.addProperty("lgt", q.bd("G") - shift);
			}
			u.addProperty("tD", q.bl("TD"));
			return dcUser(u);
		});
		s.on("PUT", "/usr/v\\d+/upd", q -> {
			JsonObject u = s.user(q.bi("CustomerId"));
			if (u == null || !samePwd(s(u, "password"), q.bs("Password"))) throw new Fail("请先登录");
			update(u, q.b());
			return dcUser(u);
		});
		s.post("/usr/v\\d+/modifypwd", q -> {
			JsonObject u = byPhone(s, q.bs("CellPhone"));
			if (u == null || !samePwd(s(u, "password"), q.bs("Password"))) throw new Fail("原密码错误");
			u.addProperty("password", q.bs("NewPassword"));
			return null;
		});
		s.post("/usr/v\\d+/pcall", q -> { s.add("calls", copy(q.b())); return null; });
		s.post("/usr/v\\d+/feedback", q -> { s.add("feedbacks", copy(q.b())); return null; });
		s.post("/usr/v\\d+/(\\d+)/reporterr", q -> {
			s.add("errorReports", o("uid", q.pi(1), "report", new String(q.body, "UTF-8"), "on", now()));
			return null;
		});
		s.get("/usr/v\\d+/getalias", q -> o("alias", s(q.me(), "alias")));
		s.post("/usr/v\\d+/loc", q -> {
			JsonObject u = q.me();
			u.addProperty("lat", q.bd("A"));
			u.addProperty("lgt", q.bd("G"));
			u.addProperty("lastOn", now() / 1000); // the app counts in seconds
			return null;
		});
		s.post("/usr/v\\d+/ctoken", q -> { q.me().addProperty("cToken", q.bs("CToken")); return null; });
		s.post("/usr/v\\d+/uploadavatar/(\\w+)", q -> {
			JsonObject u = q.me();
			int pid = s.storePicture(q.body);
			u.addProperty("avatarId", pid);
			return o("pictureId", pid);
		});
		s.post("/usr/v\\d+/uploadrealavatar/(\\w+)", q -> {
			q.me();
			return o("pictureId", s.storePicture(q.body));
		});
		s.post("/usr/v\\d+/uploadalbum/(\\w+)", q -> {
			JsonObject u = q.me();
			int pid = s.storePicture(q.body);
			JsonObject p = o("picId", pid, "uPicId", s.id());
			if (!u.has("picLists")) u.add("picLists", new JsonArray());
			u.getAsJsonArray("picLists").add(p);
			return p;
		});
		s.get("/usr/v\\d+/album/del/(\\d+)", q -> {
			JsonArray a = q.me().getAsJsonArray("picLists");
			for (int k = a == null ? -1 : a.size() - 1; k >= 0; k--) {
				JsonObject p = a.get(k).getAsJsonObject();
				if (i(p, "uPicId") == q.pi(1) || i(p, "picId") == q.pi(1)) a.remove(k);
			}
			return null;
		});
	}

	/** Copies the fields an UpdateDC_User carries (capitalised names) onto the stored DC_User (names starting small). */
	static void update(JsonObject u, JsonObject b) {
		for (Map.Entry<String, JsonElement> e : b.entrySet()) {
			String k = e.getKey();
			if (k.isEmpty() || e.getValue().isJsonNull()) continue;
			k = Character.toLowerCase(k.charAt(0)) + k.substring(1);
			if (k.equals("customerId") || k.equals("password") || k.equals("newPassword") || k.equals("cellPhone")) continue;
			// A zero dTeamId is skipped, so an update that names no team keeps the stored one.
			if (k.equals("dTeamId") && e.getValue().getAsInt() == 0) continue;
			u.add(k, e.getValue());
		}
	}

	/** m.weather.com.cn/data/<code>.html: six days of forecast for the code's city. */
	static Object weatherM(StubServer s, String code) {
		JsonObject c = weatherCity(s, code);
		JsonObject w = o("city", s(c, "city"), "cityid", code, "date_y", date(now(), "yyyy年M月d日"), "week", "星期日 星期一 星期二 星期三 星期四 星期五 星期六".split(" ")[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
		JsonArray days = c.getAsJsonArray("days");
		for (int k = 0; k < 6; k++) {
			JsonObject d = days.get(k % days.size()).getAsJsonObject();
			w.addProperty("temp" + (k + 1), s(d, "temp"));
			w.addProperty("weather" + (k + 1), s(d, "weather"));
			w.addProperty("wind" + (k + 1), s(d, "wind"));
			w.addProperty("img" + (k * 2 + 1), i(d, "img"));
			w.addProperty("img" + (k * 2 + 2), 99);
		}
		return new Raw(G.toJson(o("weatherinfo", w)).getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
	}

	/** open.weather.com.cn/data/?areaid=..&type=forecast3d: three days for the area. */
	static Object weatherOpen(StubServer s, String code) {
		JsonObject c = weatherCity(s, code == null ? "" : code);
		JsonArray days = c.getAsJsonArray("days"), f = new JsonArray();
		for (int k = 0; k < 3; k++) {
			JsonObject d = days.get(k % days.size()).getAsJsonObject();
			f.add(o("fa", i(d, "code"), "fb", i(d, "code"), "fc", s(d, "high"), "fd", s(d, "low"), "fe", "0", "ff", "0", "fg", "0", "fh", "0", "fi", "06:00|18:30"));
		}
		JsonObject w = o("c", o("c1", code, "c3", s(c, "city")), "f", o("f1", f, "f0", date(now(), "yyyyMMddHHmm")));
		return new Raw(G.toJson(w).getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	static JsonObject weatherCity(StubServer s, String code) {
		JsonObject c = s.find("weather", "code", code.matches("\\d+") ? Long.parseLong(code) : -1);
		if (c == null) throw new Fail("没有天气 " + code);
		return c;
	}
}
