/*
 * A stand-in for the app's servers (svc.teeapp.example, the version check at
 * svc.appservice.example/APP/verifyver, and the weather hosts m.weather.com.cn and
 * open.weather.com.cn), written from the app's callers (DataUtil, JSONUtil, UriUtil, the loaders).
 * Data lives in memory, seeded from stubs/server/data/seed.json (or the file the system property
 * stubserver.data names); pictures from stubs/server/data/pictures/<id>.png.
 *
 * The setting: the app reads the system property "golf.server" (host or host:port) in place of
 * each fixed host (UriUtil.SERVER_DOMAIN and its picture URL, the version URL in
 * SplashScreenActivity, the weather URLs in UriUtil.getUriWeather and NewCourseDetailActivity);
 * unset, each keeps the code's own host. All hosts reach this server, which routes by path.
 *
 * Start: java -cp <gson jar>:<classes> stubserver.StubServer <port>
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;

public class StubServer {
	/** A refused request: answered as Code 1 with this message. */
	static class Fail extends RuntimeException {
		Fail(String m) { super(m); }
	}

	/** An answer sent as is (pictures, weather), not in the JasonResult envelope. */
	static class Raw {
		final byte[] b; final String type;
		Raw(byte[] b, String type) { this.b = b; this.type = type; }
	}

	/** An answer with a Message beside Code 0 (the codes the real service sends by SMS). */
	static class Said {
		final Object data; final String msg;
		Said(Object data, String msg) { this.data = data; this.msg = msg; }
	}

	interface H { Object handle(Q q) throws Exception; }

	static class Route {
		final String method; final Pattern p; final H h;
		Route(String method, String re, H h) { this.method = method; this.p = Pattern.compile(re); this.h = h; }
	}

	static final Gson G = new GsonBuilder().serializeNulls().create();
	final List<Route> routes = new ArrayList<>();
	final JsonObject db;
	final Path dataDir;
	final Map<Integer, byte[]> pictures = new HashMap<>();
	int nextId = 10000;
	HttpServer http;

	StubServer(Path seed) throws IOException {
		dataDir = seed.getParent();
		db = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
		Accounts.add(this);
		Courses.add(this);
		Orders.add(this);
		Social.add(this);
		Teams.add(this);
		Matches.add(this);
	}

	public static StubServer start(int port) throws IOException {
		String f = System.getProperty("stubserver.data");
		Path seed = f != null ? Paths.get(f) : Paths.get("stubs/server/data/seed.json");
		StubServer s = new StubServer(seed);
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.http.createContext("/", s::serve);
		s.http.setExecutor(Executors.newCachedThreadPool());
		s.http.start();
		return s;
	}

	public int port() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server on 127.0.0.1:" + s.port());
	}

	void on(String method, String re, H h) { routes.add(new Route(method, re, h)); }
	void get(String re, H h) { on("GET", re, h); }
	void post(String re, H h) { on("POST", re, h); }

	void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String m = ex.getRequestMethod();
		Object out; int code = 0; String msg = "";
		try {
			Route hit = null;
			for (Route r : routes)
				if (r.p.matcher(path).matches() && (hit == null || r.method.equals(m) && !hit.method.equals(m))) hit = r;
			if (hit == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			Matcher mt = hit.p.matcher(path);
			mt.matches();
			Q q = new Q(this, ex, mt);
			synchronized (this) { out = hit.h.handle(q); }
			if (out instanceof Said) send(ex, ((Said) out).data, 0, ((Said) out).msg);
			else send(ex, out, 0, "");
			return;
		} catch (Fail f) {
			out = null; code = 1; msg = f.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			out = null; code = 1; msg = "服务器错误: " + e;
		}
		send(ex, out, code, msg);
	}

	void send(HttpExchange ex, Object out, int code, String msg) throws IOException {
		byte[] b; String type = "application/json; charset=utf-8";
		if (out instanceof Raw) { b = ((Raw) out).b; type = ((Raw) out).type; }
		else {
			JsonObject jr = new JsonObject();
			jr.addProperty("Code", code);
			jr.addProperty("Message", msg);
			jr.addProperty("Data", out == null ? "" : out instanceof String ? (String) out : G.toJson(out));
			jr.addProperty("Crypted", false);
			jr.addProperty("IsZipped", false);
			b = G.toJson(jr).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(b); }
	}

	// ---- the store ----

	JsonArray col(String name) {
		if (!db.has(name)) db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}

	List<JsonObject> all(String name) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : col(name)) l.add(e.getAsJsonObject());
		return l;
	}

	List<JsonObject> where(String name, Predicate<JsonObject> p) {
		return all(name).stream().filter(p).collect(Collectors.toList());
	}

	JsonObject find(String name, String key, long id) {
		for (JsonObject o : all(name)) if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsLong() == id) return o;
		return null;
	}

	JsonObject need(String name, String key, long id) {
		JsonObject o = find(name, key, id);
		if (o == null) throw new Fail("不存在: " + name + " " + id);
		return o;
	}

	JsonObject add(String name, JsonObject o) { col(name).add(o); return o; }

	void remove(String name, Predicate<JsonObject> p) {
		JsonArray a = col(name);
		for (int i = a.size() - 1; i >= 0; i--) if (p.test(a.get(i).getAsJsonObject())) a.remove(i);
	}

	int id() { return ++nextId; }

	/** A user's public card as lists show it. */
	JsonObject user(int uid) { return find("users", "customerId", uid); }

	String alias(int uid) { JsonObject u = user(uid); return u == null ? "" : s(u, "alias"); }

	int avatar(int uid) { JsonObject u = user(uid); return u == null ? 0 : i(u, "avatarId"); }

	int storePicture(byte[] b) {
		int pid = id();
		pictures.put(pid, b);
		return pid;
	}

	// ---- small JSON helpers ----

	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], G.toJsonTree(kv[k + 1]));
		return o;
	}

	static JsonArray arr(Collection<? extends JsonElement> l) {
		JsonArray a = new JsonArray();
		for (JsonElement e : l) a.add(e);
		return a;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int i(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	static long l(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? 0 : e.getAsLong();
	}

	static double d(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	static boolean b(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}

	static JsonObject copy(JsonObject o) { return o.deepCopy(); }

	/** Copies only the named fields. */
	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) if (o.has(k)) r.add(k, o.get(k));
		return r;
	}

	static boolean has(JsonObject o, String k, String needle) {
		return needle == null || needle.isEmpty() || s(o, k).toLowerCase().contains(needle.toLowerCase());
	}

	/** One page of items under the names the list structures use; pi counts from 0. */
	static JsonObject page(List<JsonObject> items, Q q) { return page(items, q.qi("pi", 0), q.qi("ps", 20)); }

	static JsonObject page(List<JsonObject> items, int pi, int ps) {
		if (ps <= 0) ps = 20;
		if (pi < 0) pi = 0;
		int from = Math.min(items.size(), pi * ps), to = Math.min(items.size(), from + ps);
		JsonObject r = o("pageIndex", pi, "pageSize", ps, "totalCount", items.size(),
				"totalPages", (items.size() + ps - 1) / ps);
		r.add("lists", arr(items.subList(from, to)));
		return r;
	}

	static double km(double lat1, double lgt1, double lat2, double lgt2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), c = Math.sin((lgt2 - lgt1) * r / 2);
		double h = a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * c * c;
		return 12742 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Items nearest first, each with its distance filled in. */
	static List<JsonObject> nearby(List<JsonObject> items, double lat, double lgt, double radiusKm) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject o : items) {
			double k = km(lat, lgt, d(o, "lat"), d(o, "lgt"));
			if (radiusKm > 0 && k > radiusKm) continue;
			JsonObject c = copy(o);
			c.addProperty("dist", k);
			c.addProperty("distance", String.format("%.1f", k));
			r.add(c);
		}
		r.sort(Comparator.comparingDouble(o -> d(o, "dist")));
		return r;
	}

	static long now() { return System.currentTimeMillis(); }

	static String date(long ms, String fmt) { return new java.text.SimpleDateFormat(fmt).format(new Date(ms)); }
}
