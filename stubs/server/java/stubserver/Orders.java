/* Part of the stand-in for the app's servers (see StubServer): orders, payments, the finance account, membership cards, score sync. */
package stubserver;

import com.google.gson.*;
import java.util.*;
import static stubserver.StubServer.*;

/**
 * Registers HTTP handlers on a StubServer and keeps their state in its collections "orders",
 * "transfers", "accHistory", "cards", "scorecards" and "buddies", and in each user's accBalance.
 * Paying an order from the balance takes two calls: ipayorprepay stores an authCode on the order,
 * and ipaysubmit checks that code, debits the balance and marks the order PAID. Transfers follow
 * the same pattern with pretarnsferm and then tarnsfermsubmit. A UnionPay payment, or a recharge
 * order from recharge, becomes PAID only when pstatus reports 1, and a paid recharge adds to the
 * balance. Incoming score cards and buddies first pass through lower, then replace any stored
 * entry with the same ID for that user, and op 3 removes it.
 */
class Orders {
	// PaymentStatusEnum, OrderStatusEnum, AccountHistoryTypeEnum, PaymentMethodEnum values
	static final int NEEDPAY = 15, PAID = 30, NO_ONLINE = 60, PENDING = 10, COMPLETE = 30, UNIONPAY = 5, PROMOTE = 100;

	static JsonObject order(StubServer s, Q q, int id) {
		JsonObject o = s.need("orders", "orderId", id);
		if (i(o, "uid") != q.uid()) throw new Fail("订单不存在");
		return o;
	}

	/** A code sent by SMS in the real service: here printed by the server and told in the answer's Message. */
	static String code(JsonObject holder, String key) {
		String c = String.format("%06d", new Random().nextInt(1000000));
		holder.addProperty(key, c);
		System.out.println("stub server: SMS code " + c);
		return c;
	}

	static double balance(JsonObject u) { return d(u, "accBalance"); }

	static void history(StubServer s, int uid, int type, double amount, double fee, String desc, JsonObject other, int orderId, String memo) {
		long t = now();
		s.add("accHistory", o("uid", uid, "accHistoryId", s.id(), "iOTypeId", type, "sDate", date(t, "yyyy-MM-dd"), "sDateTime", date(t, "yyyy-MM-dd HH:mm"),
				"sAmount", String.format("%.2f", amount), "sHFee", String.format("%.2f", fee), "sDesc", desc, "inOutName", other == null ? "" : s(other, "alias"),
				"inOutAccNo", other == null ? "" : s(other, "cellPhone"), "inOutUId", other == null ? 0 : i(other, "customerId"), "optInfo", "",
				"orderMemo", memo, "orderId", orderId));
	}

	static void add(StubServer s) {
		s.post("/order/v\\d+/placeorder", q -> {
			JsonObject u = q.me();
			JsonObject r = q.bi("RType") == PROMOTE ? promotion(s.find("news", "promoteId", q.bi("RID"))) : s.find("resources", "rID", q.bi("RID"));
			if (r == null) throw new Fail("预订的资源不存在");
			int n = Math.max(1, q.bi("Quantities"));
			double total = d(r, "priceForOrder") * n, online = d(r, "payOLPriceForOrder") * n;
			long book = q.bl("LBookDate") > 0 ? q.bl("LBookDate") * 1000 : now(); // the app counts in seconds (DateUtil.getDate)
			boolean payNow = b(r, "isPayNow");
			JsonObject o = o("orderId", s.id(), "uid", i(u, "customerId"), "rID", i(r, "rID"), "rType", orderType(r), "resTitle", s(r, "title"),
					"courseID", i(r, "courseID"), "courseName", s(r, "courseName"), "shortDesc", s(r, "shortDesc"), "listDesc", s(r, "listDesc"),
					"channelName", s(r, "channelName"), "channelId", i(r, "channelID"), "orderMemo", q.bs("OrderMemo"), "attendee", q.bs("Attendee"),
					"contactName", q.bs("ContactName"), "quantities", n, "orderTotal", total, "payOnlineTotal", payNow ? online : 0, "dealPrice", d(r, "priceForOrder"),
					"dealPayOLPrice", payNow ? d(r, "payOLPriceForOrder") : 0, "depositPerPeople", d(r, "depositPerPeople"), "totalDeposit", d(r, "depositPerPeople") * n,
					"paymentStatusId", payNow ? NEEDPAY : NO_ONLINE, "depositStatusId", 0, "orderStatusId", PENDING, "isPayNow", payNow,
					"isTeeTimeRes", b(r, "isTTRes"), "teeTimeSt", q.bi("TeeTimeSt"), "teeTimeEd", q.bi("TeeTimeEd"),
					"strTeeTime", "",
					"strBookDate", date(book, "yyyy-MM-dd"), "strOrderDate", date(now(), "yyyy-MM-dd HH:mm"), "lCreatedOn", now() / 1000,
					"lMsutPayDate", (now() + 86400000L) / 1000, "strMsutPayDate", date(now() + 86400000L, "yyyy-MM-dd HH:mm"), "bDIsWeekendOrHoliday", false,
					"aPicList", new ArrayList<>(), "bPicList", new ArrayList<>(), "noteLists", new ArrayList<>(), "note", "", "paymentMethodID", q.bi("PaymentMethodID"));
			s.add("orders", o);
			return o("orderId", i(o, "orderId"), "accBalance", balance(u));
		});
		s.get("/order/v\\d+/orderlist/needpay", q -> page(needPay(s, q.uid()), 0, 100));
		s.get("/order/v\\d+/orderlist/myorders", q -> {
			List<JsonObject> l = s.where("orders", o -> i(o, "uid") == q.uid() && !b(o, "recharge"));
			Collections.reverse(l);
			return page(l, q);
		});
		s.get("/order/v\\d+/ipayorprepay/(\\d+)/pmid/(\\d+)", q -> {
			JsonObject o = order(s, q, q.pi(1));
			if (i(o, "paymentStatusId") != NEEDPAY) throw new Fail("订单无需支付");
			o.addProperty("paymentMethodID", q.pi(2));
			if (q.pi(2) == UNIONPAY) {
				o.addProperty("transNumber", String.format("%014d", s.id()));
				return o("pMId", UNIONPAY, "transNumber", s(o, "transNumber"));
			}
			if (balance(q.me()) < d(o, "payOnlineTotal")) throw new Fail("账户余额不足");
			return new Said(o("pMId", 0, "transNumber", ""), "验证码 " + code(o, "authCode"));
		});
		s.get("/order/v\\d+/reissueauthcode4ip", q -> {
			int uid = q.uid();
			List<JsonObject> l = s.where("orders", o -> i(o, "uid") == uid && o.has("authCode"));
			if (l.isEmpty()) throw new Fail("没有待验证的交易");
			return new Said(null, "验证码 " + code(l.get(l.size() - 1), "authCode"));
		});
		s.get("/order/v\\d+/ipaysubmit/(\\d+)/vcd/(\\w+)", q -> {
			JsonObject o = order(s, q, q.pi(1)), u = q.me();
			if (!s(o, "authCode").equals(q.p(2))) throw new Fail("验证码错误");
			double amt = d(o, "payOnlineTotal");
			if (balance(u) < amt) throw new Fail("账户余额不足");
			u.addProperty("accBalance", balance(u) - amt);
			o.remove("authCode");
			o.addProperty("paymentStatusId", PAID);
			history(s, i(u, "customerId"), 50, -amt, 0, "支付订单 " + s(o, "resTitle"), null, i(o, "orderId"), s(o, "orderMemo"));
			return null;
		});
		// the app reports what its UnionPay plug-in answered: 1 paid, else not paid
		s.get("/order/v\\d+/(\\d+)/pstatus/(-?\\d+)", q -> {
			JsonObject o = order(s, q, q.pi(1));
			o.addProperty("reportedPayStatus", q.pi(2));
			if (q.pi(2) == 1 && i(o, "paymentStatusId") != PAID) {
				o.addProperty("paymentStatusId", PAID);
				JsonObject u = q.me();
				if (b(o, "recharge")) {
					u.addProperty("accBalance", balance(u) + d(o, "orderTotal"));
					history(s, i(u, "customerId"), 10, d(o, "orderTotal"), 0, "账户充值", null, i(o, "orderId"), "");
				} else history(s, i(u, "customerId"), 80, -d(o, "payOnlineTotal"), 0, "银联支付 " + s(o, "resTitle"), null, i(o, "orderId"), "");
			}
			return null;
		});
		s.get("/order/v\\d+/myfinacc", q -> {
			JsonObject u = q.me();
			List<JsonObject> need = needPay(s, i(u, "customerId"));
			JsonObject r = o("accBalance", balance(u), "needPayNum", need.size(), "wD_Tier", Arrays.asList(1000, 5000, 100000000),
					"wD_HFee_Tier", Arrays.asList(2, 5, 10), "wD_MinAccBalance", 0,
					"orderNum", s.where("orders", o -> i(o, "uid") == i(u, "customerId") && !b(o, "recharge")).size());
			r.add("needPayList", arr(need));
			return r;
		});
		s.get("/order/v\\d+/recharge/([\\d.]+)", q -> {
			JsonObject u = q.me();
			double amt = Double.parseDouble(q.p(1));
			if (amt <= 0) throw new Fail("充值金额无效");
			JsonObject o = s.add("orders", o("orderId", s.id(), "uid", i(u, "customerId"), "recharge", true, "orderTotal", amt, "payOnlineTotal", amt,
					"paymentStatusId", NEEDPAY, "resTitle", "账户充值", "transNumber", String.format("%014d", s.id())));
			return o("orderId", i(o, "orderId"), "transNumber", s(o, "transNumber"));
		});
		s.get("/order/v\\d+/pretarnsferm/([\\d.]+)/to/(\\d+)", q -> {
			JsonObject u = q.me();
			double amt = Double.parseDouble(q.p(1));
			if (s.user(q.pi(2)) == null || q.pi(2) == i(u, "customerId")) throw new Fail("收款人无效");
			if (amt <= 0 || balance(u) < amt) throw new Fail("账户余额不足");
			JsonObject t = s.add("transfers", o("orderId", s.id(), "uid", i(u, "customerId"), "to", q.pi(2), "amount", amt, "memo", q.q("m") == null ? "" : q.q("m")));
			return new Said(o("orderId", i(t, "orderId")), "验证码 " + code(t, "authCode"));
		});
		s.get("/order/v\\d+/tarnsfermsubmit/(\\d+)/vcd/(\\w+)", q -> {
			JsonObject u = q.me(), t = s.need("transfers", "orderId", q.pi(1));
			if (i(t, "uid") != i(u, "customerId") || !s(t, "authCode").equals(q.p(2))) throw new Fail("验证码错误");
			double amt = d(t, "amount");
			if (balance(u) < amt) throw new Fail("账户余额不足");
			JsonObject to = s.user(i(t, "to"));
			u.addProperty("accBalance", balance(u) - amt);
			to.addProperty("accBalance", balance(to) + amt);
			t.remove("authCode");
			history(s, i(u, "customerId"), 60, -amt, 0, "转账给 " + s(to, "alias"), to, i(t, "orderId"), s(t, "memo"));
			history(s, i(to, "customerId"), 20, amt, 0, "来自 " + s(u, "alias") + " 的转账", u, i(t, "orderId"), s(t, "memo"));
			return null;
		});
		s.post("/order/v\\d+/withdraw", q -> {
			JsonObject u = q.me();
			int amt = q.bi("Amount");
			double fee = amt <= 1000 ? 2 : amt <= 5000 ? 5 : 10;
			if (amt <= 0 || balance(u) < amt + fee) throw new Fail("账户余额不足");
			u.addProperty("accBalance", balance(u) - amt - fee);
			history(s, i(u, "customerId"), 70, -amt, fee, "提现到 " + q.bs("BankName") + " " + q.bs("CardNumber"), null, 0, q.bs("Memo"));
			return null;
		});
		s.get("/pay/v\\d+/myinvoicelist", q -> {
			List<JsonObject> l = s.where("accHistory", h -> i(h, "uid") == q.uid());
			Collections.reverse(l);
			return page(l, q);
		});

		// membership cards
		s.get("/shcard/v\\d+/newcds", q -> page(s.where("cards", c -> s(c, "kind").equals("new") && has(c, "name", q.q("k"))), q));
		s.get("/shcard/v\\d+/search", q -> page(s.where("cards", c -> s(c, "kind").equals("used") && !b(c, "isCompleted") && has(c, "name", q.q("k"))), q));
		s.get("/shcard/v\\d+/specialoffered", q -> page(s.where("cards", c -> s(c, "kind").equals("special") && has(c, "name", q.q("k"))), q));
		s.get("/shcard/v\\d+/uid/(\\d+)", q -> page(s.where("cards", c -> i(c, "userId") == q.pi(1)), q));
		s.get("/shcard/v\\d+/(?:newcd/)?(\\d+)", q -> s.need("cards", "cardId", q.pi(1)));
		s.on("PUT", "/shcard/v\\d+/chgstatus", q -> {
			JsonObject u = s.user(q.bi("UserID"));
			if (u == null || !Accounts.samePwd(s(u, "password"), q.bs("Password"))) throw new Fail("请先登录");
			JsonObject c = s.need("cards", "cardId", q.bi("CardID"));
			if (i(c, "userId") != q.bi("UserID")) throw new Fail("不是您的会籍卡");
			c.addProperty("isCompleted", !b(c, "isCompleted"));
			return null;
		});
		s.post("/shcard/v\\d+/?", q -> {
			JsonObject u = s.user(q.bi("UserID"));
			if (u == null) throw new Fail("请先登录");
			int id = s.id();
			return s.add("cards", o("cardId", id, "cardID", id, "userId", q.bi("UserID"), "kind", "used", "name", q.bs("Name"), "dspPrice", q.bs("Price"),
					"isSellNotBuy", q.bb("IsSellNotBuy"), "desc", q.bs("Desc"), "profit", q.bs("Profit"), "consumeRule", q.bs("ConsumeRule"),
					"dspAnnualMgrFee", q.bs("AnnualMgrFee"), "dspAnnualFee", q.bs("AnnualMgrFee"), "periodDesc", q.bs("PeriodDesc"),
					"phoneNumber", q.bs("PhoneNumber"), "providerName", s(u, "alias"), "isCompleted", false, "picID", 0));
		});

		// score cards
		s.post("/usr/v\\d+/scsync", q -> {
			JsonObject u = q.me();
			return syncCard(s, i(u, "customerId"), q.b());
		});
		s.post("/usr/v\\d+/scsyncall/nsccnt", q -> {
			int uid = q.me().get("customerId").getAsInt();
			Set<String> known = new HashSet<>();
			for (JsonObject c : q.blist("SCOpStatus")) known.add(c.get("ScoreCardID") == null ? "" : c.get("ScoreCardID").getAsString());
			int sc = 0, bd = 0;
			// cards the phone lacks: all of them on a first setup, else those it has neither uploaded nor reported
			for (JsonObject c : s.where("scorecards", c -> i(c, "customerID") == uid)) if (!known.contains(s(c, "scoreCardID")) && (q.bb("FSetup4SC") || !b(c, "synced"))) sc++;
			for (JsonObject c : s.where("buddies", c -> i(c, "custID") == uid)) bd++;
			return o("unSyncSCCnt", sc, "unSyncBDCnt", Math.max(0, bd - q.blist("BDOpStatus").size()));
		});
		s.post("/usr/v\\d+/scsyncall(status)?", q -> {
			int uid = i(q.me(), "customerId");
			List<JsonObject> st = new ArrayList<>(), bs = new ArrayList<>();
			for (JsonObject c : q.blist("NewSCards")) st.add(syncCard(s, uid, c));
			for (JsonObject c : q.blist("SCards")) st.add(syncCard(s, uid, c));
			for (JsonObject b : q.blist("Buddies")) bs.add(syncBuddy(s, uid, b));
			if (q.g.group(1) != null) return null;
			JsonObject r = o("sCOpStatus", st, "bDOpStatus", bs);
			boolean all = q.bb("FSetup4SC"); // a first setup gets every card, else those the phone has not got (see nsccnt)
			r.add("newSCards", arr(s.where("scorecards", c -> i(c, "customerID") == uid && (all || !b(c, "synced")))));
			r.add("newBuddies", arr(s.where("buddies", c -> i(c, "custID") == uid)));
			return r;
		});
		s.post("/usr/v\\d+/buddysync", q -> { syncBuddy(s, i(q.me(), "customerId"), q.b()); return null; });
		s.post("/usr/v\\d+/uplbds4act", q -> {
			int uid = i(q.me(), "customerId");
			List<JsonObject> bs = new ArrayList<>();
			for (JsonObject b : q.blist("Buddies")) bs.add(syncBuddy(s, uid, b));
			JsonObject r = o("bDOpStatus", bs, "sCOpStatus", new ArrayList<>(), "newSCards", new ArrayList<>());
			r.add("newBuddies", arr(s.where("buddies", c -> i(c, "custID") == uid)));
			return r;
		});
	}

	/** The order kinds the app's order screens tell apart (OrderDetailActivity, OrderListActivity): 2 course, 6 special course, 3 tour, 5 event. */
	static int orderType(JsonObject r) {
		switch (s(r, "kind")) {
		case "tee": return b(r, "special") ? 6 : 2;
		case "tour": return 3;
		case "event": return 5;
		default: return i(r, "rType");
		}
	}

	/** A promotion (news entry, NewsDetail) ordered from CreateOrder4CommonActivity, with its own name and price, as a resource of rType 100. */
	static JsonObject promotion(JsonObject n) {
		return n == null ? null : o("rID", i(n, "promoteId"), "rType", PROMOTE, "title", s(n, "title"), "shortDesc", s(n, "shortDesc"),
				"listDesc", s(n, "listDesc"), "priceForOrder", d(n, "price"), "payOLPriceForOrder", d(n, "price"), "isPayNow", b(n, "isPayNow"));
	}

	static List<JsonObject> needPay(StubServer s, int uid) {
		return s.where("orders", o -> i(o, "uid") == uid && !b(o, "recharge") && i(o, "paymentStatusId") == NEEDPAY);
	}

	/** A synced score card is kept under its ScoreCardID for its user, in the names the app reads back (ScoreCard); Op 3 deletes. */
	static JsonObject syncCard(StubServer s, int uid, JsonObject dc) {
		JsonObject c = lower(dc);
		String id = s(c, "scoreCardID");
		s.remove("scorecards", x -> i(x, "customerID") == uid && s(x, "scoreCardID").equals(id));
		if (i(c, "op") != 3) {
			c.addProperty("customerID", uid);
			c.remove("pwd"); c.remove("custID");
			c.addProperty("lGameOn", l(c, "lGameOn"));
			c.addProperty("gameOn", date(l(c, "lGameOn") * 1000, "yyyy-MM-dd HH:mm"));
			c.addProperty("synced", true);
			s.add("scorecards", c);
		}
		return o("scoreCardID", id, "sID", i(c, "sID"), "status", true);
	}

	static JsonObject syncBuddy(StubServer s, int uid, JsonObject dc) {
		JsonObject b = lower(dc);
		String id = s(b, "buddyID");
		s.remove("buddies", x -> i(x, "custID") == uid && s(x, "buddyID").equals(id));
		b.addProperty("custID", uid);
		b.remove("pwd");
		if (i(b, "op") != 3 && !b(b, "deleted")) s.add("buddies", b);
		return o("buddyID", id, "bID", i(b, "bID"), "op", i(b, "op"), "status", true);
	}

	/** The app sends capitalised names (DC_*) and reads them back starting small (SC_*, ScoreCard); ScoreCardID becomes scoreCardID, SID sID. */
	static JsonObject lower(JsonObject o) {
		JsonObject r = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonObject()) v = lower(v.getAsJsonObject());
			else if (v.isJsonArray()) {
				JsonArray a = new JsonArray();
				for (JsonElement x : v.getAsJsonArray()) a.add(x.isJsonObject() ? lower(x.getAsJsonObject()) : x);
				v = a;
			}
			String k = e.getKey();
			r.add(k.isEmpty() ? k : Character.toLowerCase(k.charAt(0)) + k.substring(1), v);
		}
		return r;
	}
}
