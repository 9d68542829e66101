/* Part of the stand-in for the app's servers (see StubServer): one request as the handlers read it. */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;

class Q {
	final StubServer s;
	final HttpExchange ex;
	Matcher g;
	final Map<String, String> qs = new HashMap<>();
	final byte[] body;
	private JsonObject json;

	Q(StubServer s, HttpExchange ex, Matcher g) throws IOException {
		this.s = s; this.ex = ex; this.g = g;
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int e = kv.indexOf('=');
				if (e > 0) qs.put(kv.substring(0, e), dec(kv.substring(e + 1)));
			}
		body = ex.getRequestBody().readAllBytes();
	}

	static String dec(String v) {
		try { return URLDecoder.decode(v, "UTF-8"); } catch (Exception e) { return v; }
	}

	/** A path group, URL-decoded. */
	String p(int n) { return dec(g.group(n)); }

	int pi(int n) { return Integer.parseInt(g.group(n)); }

	double pd(int n) { return Double.parseDouble(g.group(n)); }

	String q(String k) { return qs.get(k); }

	int qi(String k, int def) {
		try { return Integer.parseInt(qs.get(k)); } catch (Exception e) { return def; }
	}

	/** A header, URL-decoded (the app encodes Pwd, Comment, Review and Msg). */
	String h(String k) {
		String v = ex.getRequestHeaders().getFirst(k);
		return v == null ? null : dec(v);
	}

	int hi(String k) {
		try { return Integer.parseInt(h(k)); } catch (Exception e) { return 0; }
	}

	/** The JSON body; keys are looked up without regard to case (Gson and fastjson both send it). */
	JsonObject b() {
		if (json == null) {
			try { json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(); }
			catch (Exception e) { json = new JsonObject(); }
		}
		return json;
	}

	JsonElement bel(String k) {
		for (Map.Entry<String, JsonElement> e : b().entrySet())
			if (e.getKey().equalsIgnoreCase(k) && !e.getValue().isJsonNull()) return e.getValue();
		return null;
	}

	String bs(String k) { JsonElement e = bel(k); return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }

	int bi(String k) { JsonElement e = bel(k); try { return e == null ? 0 : e.getAsInt(); } catch (Exception x) { return 0; } }

	long bl(String k) { JsonElement e = bel(k); try { return e == null ? 0 : e.getAsLong(); } catch (Exception x) { return 0; } }

	double bd(String k) { JsonElement e = bel(k); try { return e == null ? 0 : e.getAsDouble(); } catch (Exception x) { return 0; } }

	boolean bb(String k) { JsonElement e = bel(k); try { return e != null && e.getAsBoolean(); } catch (Exception x) { return false; } }

	List<JsonObject> blist(String k) {
		List<JsonObject> l = new ArrayList<>();
		JsonElement e = bel(k);
		if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) l.add(x.getAsJsonObject());
		return l;
	}

	/** The user the request names: Uid and Pwd headers, else the body's user id and password fields. */
	JsonObject user() {
		int uid = hi("Uid");
		String pwd = h("Pwd");
		if (uid == 0) {
			for (String k : new String[] { "Uid", "CustID", "CustId", "UserID", "UId" }) if (uid == 0) uid = bi(k);
			pwd = bel("Pwd") != null ? bs("Pwd") : bs("Password");
		}
		JsonObject u = s.user(uid);
		if (u == null || pwd == null || !Accounts.samePwd(StubServer.s(u, "password"), pwd)) return null;
		return u;
	}

	/** The request's user, or a refusal. */
	JsonObject me() {
		JsonObject u = user();
		if (u == null) throw new StubServer.Fail("请先登录");
		return u;
	}

	int uid() { return StubServer.i(me(), "customerId"); }
}
