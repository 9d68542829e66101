/*
 * Walks booking, payment, order lists and the finance account through the app's screens against
 * the shared StubServer, each test as a newly registered, logged-in user. Screens are built from
 * the Bundle their callers pass. The starts each screen records are drained by next() and
 * started(), which build the following screen from the recorded intent, while unionPay() and the
 * code screens hand results back with receiveResult. SMS codes are read from the server's console
 * output, which a Tee installed on System.out by login() copies into OUT. myOrder(), needsPay(),
 * course() and balance() read server state directly through DataUtil to check what the screens
 * did.
 */
package com.solrenor.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.dialog.MyProgressBar;
import com.solrenor.activity.booking.BookingActivity;
import com.solrenor.activity.booking.BookingListActivity;
import com.solrenor.activity.booking.CreateOrder4ResourceActivity;
import com.solrenor.activity.booking.CreateOrder4TeeTimeActivity;
import com.solrenor.activity.booking.NewCourseDetailActivity;
import com.solrenor.activity.recommend.CreateOrder4CommonActivity;
import com.solrenor.activity.recommend.NewsDetailActivity;
import com.solrenor.structure.AccHistoryLists;
import com.solrenor.structure.CDetail;
import com.solrenor.structure.OrderList;
import com.solrenor.structure.ResourceList;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;
import com.unionpay.uppay.PayActivity;

/** Booking, paying, order lists and the finance account, through the app's screens against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class OrderAndAccountJobsTest {
	/** What the server printed: it prints the codes the real service sends by SMS. */
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

	/**
	 * Each call registers a new user, so a test starts with no orders and a zero balance.
	 */
	private static MyApplication login() throws Exception {
		TestServer.start();
		// The check keeps System.out from being wrapped again in later tests, which would copy
		// every print into OUT more than once.
		if (!(System.out instanceof Tee)) {
			System.setOut(new Tee(System.out));
		}
		return TestServer.loginNewUser();
	}

	/**
	 * Passes each written block on to the console it wraps and also appends it to OUT. The true
	 * argument turns on automatic flushing.
	 */
	private static final class Tee extends PrintStream {
		Tee(OutputStream out) {
			super(out, true);
		}

		@Override
		public void write(byte[] b, int off, int len) {
			super.write(b, off, len);
			// Other threads may print while the test thread reads OUT in lastSmsCode, so both
			// sides lock OUT.
			synchronized (OUT) {
				OUT.write(b, off, len);
			}
		}
	}

	/**
	 * Scans all output so far and keeps the last match. After "SMS code 111111" and later "SMS
	 * code 222222" it returns 222222, and it returns null if none has been printed. OUT is never
	 * cleared, so only the most recent code counts.
	 */
	private static String lastSmsCode() {
		String code = null;
		synchronized (OUT) {
			Matcher m = Pattern.compile("SMS code (\\d{6})").matcher(OUT.toString());
			while (m.find()) {
				code = m.group(1);
			}
		}
		return code;
	}

	private static Bundle params(MyApplication app) {
		Bundle b = new Bundle();
		// The customer id becomes a string through + "", and with the stored password it forms the
		// credentials passed to the DataUtil calls below.
		b.putString("Uid", app.update_DC_User.CustomerId + "");
		b.putString("Pwd", app.update_DC_User.Password);
		return b;
	}

	private static <T extends Activity> T open(Class<T> cls, Bundle b) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("intentData", b);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** The start of cls that the screen asked for (every start is recorded, with or without a result asked for), other starts dropped; null if none. */
	private static ShadowActivity.IntentForResult opened(Activity from, Class<?> cls) {
		// Each recorded start is removed as it is read, so starts of other classes met on the way
		// are lost to later calls.
		ShadowActivity.IntentForResult r;
		while ((r = shadowOf(from).getNextStartedActivityForResult()) != null) {
			if (r.intent.getComponent().getClassName().equals(cls.getName())) {
				return r;
			}
		}
		return null;
	}

	private static ShadowActivity.IntentForResult next(Activity from, Class<?> cls) throws Exception {
		final ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
		// A lambda can't assign a local, so the match goes into a one-element array. Every poll
		// drains the recorded starts until cls turns up.
		TestServer.await(() -> (r[0] = opened(from, cls)) != null);
		return r[0];
	}

	private static <T extends Activity> T started(Activity from, Class<T> cls) throws Exception {
		return Robolectric.buildActivity(cls, next(from, cls).intent).setup().get();
	}

	/** Runs the UnionPay stand-in that the screen opened and hands its answer back to the screen. */
	private static void unionPay(Activity from) throws Exception {
		// PayActivity is built from the recorded intent and is expected to have set its result
		// during setup. Its code and data are read right away and handed back to the screen as if
		// it had returned.
		Intent i = next(from, PayActivity.class).intent;
		PayActivity p = Robolectric.buildActivity(PayActivity.class, i).setup().get();
		shadowOf(from).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	/** Types into a field as a user does, editing its own text (the code screens watch that). */
	private static void type(EditText et, String s) {
		// Clearing and then appending on the Editable changes the field in two edits: first to
		// empty, then to the full text.
		et.getText().clear();
		et.getText().append(s);
	}

	/** Waits until the screen's progress bar has shown and closed again: the server has answered. */
	private static void awaitAnswer(Activity a) throws Exception {
		TestServer.await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// A dialog's context wraps its activity, so comparing the base context picks this
				// screen's progress bar and not one left by the login screens. A bar that was
				// shown and is now closed means the request finished.
				if (d instanceof MyProgressBar && ((ContextWrapper) d.getContext()).getBaseContext() == a && !d.isShowing()) {
					return true;
				}
			}
			return false;
		});
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String texts(View v) {
		StringBuilder out = new StringBuilder();
		// Unlike TestServer.texts, hidden views are included and each text ends with '|'. The
		// regular expression in orderListsAndDetails relies on that separator.
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/**
	 * The texts of the test's most recent dialog, whether it still shows or has closed.
	 */
	private static String dialogText() {
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** The positions of the list's own rows. */
	private static List<Integer> rows(ListView lv) {
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Only order and account-history items count, and other adapter items are skipped. The
			// numbers kept are adapter positions, so a list holding one other item and then an
			// order gives [1].
			if (lv.getAdapter().getItem(i) instanceof OrderList || lv.getAdapter().getItem(i) instanceof AccHistoryLists.AccHistoryList) {
				l.add(i);
			}
		}
		return l;
	}

	private static OrderList myOrder(MyApplication app, int orderId) {
		// Read from the server through DataUtil and not from any screen, so it shows what was
		// stored. The result is null if the order isn't listed.
		for (OrderList o : new DataUtil().getOrderList(UriUtil.getOrderList(0), params(app)).lists) {
			if (o.orderId == orderId) {
				return o;
			}
		}
		return null;
	}

	private static boolean needsPay(MyApplication app, int orderId) {
		for (OrderList o : new DataUtil().getWaitPayOrderList(params(app)).lists) {
			if (o.orderId == orderId) {
				return true;
			}
		}
		return false;
	}

	private static CDetail course(MyApplication app) {
		// Course 1's detail and resources for tomorrow, fetched directly with the user's
		// credentials.
		return new DataUtil().getCourseDetailAndRes(1, tomorrow(), 0, 0, 0, 100, params(app));
	}

	private static String tomorrow() {
		// Now plus 86400000 ms, one day, formatted as a yyyy-MM-dd date in the local zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
	}

	/** Books two of the course's first tee time as NewCourseDetailActivity.book() opens the order screen; answers the pay screen. */
	private static PayOrderActivity bookTee(MyApplication app) throws Exception {
		// The order screen receives what the tee-time booking path would pass for the course's
		// first resource: the resource, trade type 5, the course id, the memo title, tomorrow's
		// date and the hour span.
		CDetail detail = course(app);
		ResourceList tee = detail.rList.get(0);
		Bundle b = new Bundle();
		b.putSerializable("resource", tee);
		b.putInt("tradeType", 5);
		b.putInt("univId", tee.courseID);
		b.putString("memoTitle", tee.memoTitle);
		b.putString("date", tomorrow());
		b.putInt("bHourSpan", detail.bHourSpan);
		CreateOrder4TeeTimeActivity order = open(CreateOrder4TeeTimeActivity.class, b);
		((TextView) order.findViewById(R.id.tv_real_name)).setText("张三");
		((TextView) order.findViewById(R.id.tv_memo)).setText("两人同行");
		order.findViewById(R.id.btn_plus).performClick();
		// One plus makes the quantity 2, so ¥600.00 means 300 for each of the two players.
		assertEquals("¥600.00", text(order, R.id.tv_tab3_2));
		order.findViewById(R.id.bt_submit_book).performClick(); // no tee time yet: the picker opens
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		order.findViewById(R.id.bt_submit_book).performClick();
		// Waits until the pay screen is among the order screen's recorded starts, then builds it
		// from that intent.
		return started(order, PayOrderActivity.class);
	}

	/** Recharges through AccountRechargeActivity; the billing stand-in answers as the test set it. */
	private static AccountRechargeActivity recharge(String payResult) throws Exception {
		// A null Bundle is put under intentData, so the screen opens with no caller data.
		AccountRechargeActivity r = open(AccountRechargeActivity.class, null);
		r.findViewById(R.id.ll_recharge).performClick(); // the first preset, 1000
		PayActivity.setPayResultForTest(payResult);
		try {
			unionPay(r);
		} finally {
			// The result is set back to cancel even when the wait throws, so later payments in the
			// same JVM don't inherit a success.
			PayActivity.setPayResultForTest("cancel");
		}
		return r;
	}

	private static double balance(MyApplication app) {
		// The balance the server holds for the user, read without any screen.
		return new DataUtil().getAccountInfo(params(app)).accBalance;
	}

	@Test
	public void bookTeeTimeAndResource() throws Exception {
		MyApplication app = login();
		PayOrderActivity pay = bookTee(app);
		// The order id shown on the pay screen is looked up in the server's own order list.
		OrderList placed = myOrder(app, Integer.parseInt(text(pay, R.id.tv_tab1_2)));
		assertEquals(600, placed.orderTotal, 0.001);
		assertEquals(2, placed.quantities);
		assertEquals(4, placed.teeTimeSt);
		assertEquals(15, placed.paymentStatusId); // to be paid
		assertEquals(10, placed.orderStatusId); // to be confirmed

		// by a price range (0-400元): the listed course offers its tee times in that range
		BookingActivity search = open(BookingActivity.class, null);
		// Calls the search screen's dialog handler directly with index 2 instead of opening the
		// dialog and clicking a row.
		search.listDialogOnClick(2);
		search.findViewById(R.id.ib_search).performClick();
		BookingListActivity list = started(search, BookingListActivity.class);
		ListView courses = (ListView) list.findViewById(R.id.list);
		TestServer.await(() -> TestServer.shown(courses).contains("京北高尔夫球会"));
		courses.performItemClick(null, 1, 1);
		NewCourseDetailActivity offer = started(list, NewCourseDetailActivity.class);
		// The detail screen is waited on until ll_channel_list holds two rows.
		TestServer.await(() -> ((ViewGroup) offer.findViewById(R.id.ll_channel_list)).getChildCount() == 2);

		ResourceList tour = course(app).tList.get(0);
		Bundle b = new Bundle();
		b.putSerializable("resource", tour);
		b.putInt("tradeType", 5);
		b.putInt("univId", tour.courseID);
		b.putString("memoTitle", tour.memoTitle);
		b.putString("resName", tour.channelName + "");
		CreateOrder4ResourceActivity res = open(CreateOrder4ResourceActivity.class, b);
		res.findViewById(R.id.bt_submit_order).performClick(); // the memo the resource asks for is missing
		assertTrue(dialogText().contains("请按照备注格式"));
		((TextView) res.findViewById(R.id.tv_real_name)).setText("李四");
		((TextView) res.findViewById(R.id.tv_memo)).setText("两晚");
		res.findViewById(R.id.bt_submit_order).performClick();
		// This resource is paid at the course, so submitting leads to the single-order detail
		// screen instead of the pay screen.
		SingleOrderDetailActivity done = started(res, SingleOrderDetailActivity.class);
		placed = myOrder(app, Integer.parseInt(text(done, R.id.tv_tab1_2)));
		assertEquals(2000, placed.orderTotal, 0.001);
		assertEquals(60, placed.paymentStatusId); // paid at the course
		assertEquals("李四", placed.contactName);
		assertFalse(needsPay(app, placed.orderId));
	}

	@Test
	public void payOrderStaysUnpaidWithUnionPayAndWithoutBalance() throws Exception {
		MyApplication app = login();
		PayOrderActivity pay = bookTee(app);
		int orderId = Integer.parseInt(text(pay, R.id.tv_tab1_2));
		// The new user's balance is zero, so the account option carries the insufficient-balance
		// label.
		assertEquals("账户支付(余额不足)", text(pay, R.id.tv_acc));
		pay.findViewById(R.id.ll_pay).performClick(); // UnionPay is chosen at first
		// The test expects a cancelled answer here, and the order must remain among those to be
		// paid.
		unionPay(pay);
		assertTrue(dialogText().contains("用户取消了支付"));
		assertTrue(needsPay(app, orderId));

		// the SMS code screen as PayOrderActivity opens it: a code the server never sent is refused
		Bundle b = new Bundle();
		b.putInt("orderId", orderId);
		InputVCode4OrderActivity vcode = open(InputVCode4OrderActivity.class, b);
		type((EditText) vcode.findViewById(R.id.et_vcode), "123456");
		vcode.findViewById(R.id.bt_submit).performClick();
		// The code screen stays open after the server answers, and the order is still to be paid.
		awaitAnswer(vcode);
		assertFalse(vcode.isFinishing());
		assertTrue(needsPay(app, orderId));
	}

	@Test
	public void payOrderFromAccountWithSmsCode() throws Exception {
		MyApplication app = login();
		recharge("success"); // the test's own call sets the payment paid
		// The first preset is 1000, so the balance must reach exactly that before booking.
		TestServer.await(() -> balance(app) == 1000);
		PayOrderActivity pay = bookTee(app);
		int orderId = Integer.parseInt(text(pay, R.id.tv_tab1_2));
		pay.findViewById(R.id.ll_acc_pay).performClick();
		pay.findViewById(R.id.ll_pay).performClick();
		Intent i = next(pay, InputVCode4OrderActivity.class).intent;
		InputVCode4OrderActivity vcode = Robolectric.buildActivity(InputVCode4OrderActivity.class, i).setup().get();
		String code = lastSmsCode();
		EditText et = (EditText) vcode.findViewById(R.id.et_vcode);
		// The typed code always differs from the printed one: 000000, or 111111 when the printed
		// code is 000000.
		type(et, code.equals("000000") ? "111111" : "000000");
		vcode.findViewById(R.id.bt_submit).performClick();
		awaitAnswer(vcode);
		assertFalse(vcode.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125)); // the resend waits out its two minutes
		vcode.findViewById(R.id.bt_request).performClick();
		// The resend prints a new code, and the wait ends once the last printed code differs from
		// the first one.
		TestServer.await(() -> !code.equals(lastSmsCode()));
		type(et, lastSmsCode()); // the code sent again is the one checked now
		vcode.findViewById(R.id.bt_submit).performClick();
		TestServer.await(() -> vcode.isFinishing());
		// The finished code screen's result goes back to the pay screen, which then shows the
		// outcome in a dialog.
		shadowOf(pay).receiveResult(i, shadowOf(vcode).getResultCode(), shadowOf(vcode).getResultIntent());
		assertTrue(dialogText().contains("支付成功"));
		assertFalse(needsPay(app, orderId));
		assertEquals(30, myOrder(app, orderId).paymentStatusId);
		// 1000 recharged less the 600 order leaves 400.
		assertEquals(400, balance(app), 0.001);
	}

	@Test
	public void orderListsAndDetails() throws Exception {
		MyApplication app = login();
		int orderId = Integer.parseInt(text(bookTee(app), R.id.tv_tab1_2));
		AccountActivity account = open(AccountActivity.class, null);
		TestServer.await(() -> account.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		assertEquals("1", text(account, R.id.bt_wait_pay_order_count));
		assertEquals("1", text(account, R.id.bt_order_count));

		account.findViewById(R.id.rl_wait_pay_order).performClick();
		WaitPayOrderListActivity wait = started(account, WaitPayOrderListActivity.class);
		ListView lv = (ListView) wait.findViewById(R.id.list);
		assertEquals(1, rows(lv).size());
		String row = texts(lv.getAdapter().getView(0, null, lv));
		// Row texts are joined with '|', so 1天| matches a text ending at a whole day, while 23小时
		// covers a countdown that has already dropped below a day.
		assertTrue(row, row.contains("¥600.00") && Pattern.compile("剩余支付时间:(1天\\||23小时)").matcher(row).find()); // a day to pay
		lv.performItemClick(null, 0, 0);
		OrderDetailActivity detail = started(wait, OrderDetailActivity.class);
		assertEquals(orderId + "", text(detail, R.id.tv_order_id));
		assertEquals("待确认", text(detail, R.id.tv_order_status));
		assertEquals("待支付", text(detail, R.id.tv_payment_status));
		assertEquals(tomorrow(), text(detail, R.id.tv_tab3_2));
		// The booked tee time, start 4 as checked in bookTeeTimeAndResource, is expected shown as
		// 4:00~5:00.
		assertEquals("4:00~5:00", text(detail, R.id.tv_tab4_2));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_tab5_2).getVisibility()); // no tee time confirmed yet

		account.findViewById(R.id.rl_order_manage).performClick();
		OrderListActivity list = started(account, OrderListActivity.class);
		ListView all = (ListView) list.findViewById(R.id.list);
		TestServer.await(() -> rows(all).size() == 1);
		// The first order's adapter position, which may be above 0 when the list holds other items
		// first.
		int at = rows(all).get(0);
		String shown = texts(all.getAdapter().getView(at, null, all));
		assertTrue(shown, shown.contains("上午场 18洞") && shown.contains("待确认"));
		all.performItemClick(null, at, 0);
		// The test checks only that the detail screen was requested; it doesn't build it.
		assertNotNull(opened(list, OrderDetailActivity.class));
	}

	@Test
	public void orderPromotionFromNewsDetail() throws Exception {
		MyApplication app = login();
		Bundle b = new Bundle(); // as BaseNewsListFragment opens a promotion
		// News id 60 of type 1 is opened as a promotion and must show its price before booking.
		b.putInt("newsid", 60);
		b.putInt("type", 1);
		NewsDetailActivity news = open(NewsDetailActivity.class, b);
		TestServer.await(() -> news.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		assertEquals("¥500", text(news, R.id.tv_price));
		news.findViewById(R.id.bt_book).performClick();
		CreateOrder4CommonActivity order = started(news, CreateOrder4CommonActivity.class);
		assertEquals("¥500.00", text(order, R.id.tv_unit_price));
		((TextView) order.findViewById(R.id.tv_memo)).setText("周六上午");
		order.findViewById(R.id.btn_plus).performClick();
		order.findViewById(R.id.bt_submit_order).performClick();
		PayOrderActivity pay = started(order, PayOrderActivity.class);
		// Quantity 2 at ¥500.00 gives ¥1,000.00, all paid online.
		assertEquals("¥1,000.00(在线支付)", text(pay, R.id.tv_tab3_2));
		OrderList placed = myOrder(app, Integer.parseInt(text(pay, R.id.tv_tab1_2)));
		assertEquals(1000, placed.payOnlineTotal, 0.001); // two at the promotion's price, not its resource's
		assertEquals(100, placed.rType);

		Bundle a = new Bundle();
		// The order list is opened with a zero balance in its Bundle.
		a.putDouble("accBalance", 0);
		OrderListActivity list = open(OrderListActivity.class, a);
		ListView all = (ListView) list.findViewById(R.id.list);
		TestServer.await(() -> rows(all).size() == 1);
		all.performItemClick(null, rows(all).get(0), 0);
		OrderDetailActivity detail = started(list, OrderDetailActivity.class);
		assertEquals("推广1：冬季特惠", text(detail, R.id.tv_resTitle));
		assertEquals("¥1,000.00", text(detail, R.id.tv_order_total_price));
		assertEquals("单       价:", text(detail, R.id.tv_tab4_1).trim()); // the promotion's rows
		assertEquals("¥500.00", text(detail, R.id.tv_tab4_2));
	}

	@Test
	public void accountRechargeTransferWithdrawAndExpenses() throws Exception {
		MyApplication app = login();
		AccountActivity account = open(AccountActivity.class, null);
		TestServer.await(() -> account.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		assertEquals("￥0.00", text(account, R.id.tv_account));

		// no balance: the transfer is refused before any code is sent
		account.findViewById(R.id.rl_transfer).performClick();
		TransferActivity t = started(account, TransferActivity.class);
		((EditText) t.findViewById(R.id.et_callphone)).setText("13800000002");
		((EditText) t.findViewById(R.id.et_sum)).setText("300");
		((EditText) t.findViewById(R.id.et_memo)).setText("球费");
		t.findViewById(R.id.bt_next).performClick();
		// The refusal comes as a dialog, and opened() must find no code screen among the transfer
		// screen's starts.
		assertTrue(dialogText().contains("账户金额不足"));
		assertNull(opened(t, InputVCode4TransferActivity.class));

		// the billing stand-in answers cancelled: nothing is added
		recharge("cancel");
		assertTrue(dialogText().contains("您取消了支付"));
		// A cancelled recharge leaves the balance at 0.
		assertEquals(0, balance(app), 0.001);
		recharge("success");
		TestServer.await(() -> balance(app) == 1000);

		AccountActivity again = open(AccountActivity.class, null); // back on the account screen, which reloads
		TestServer.await(() -> again.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		assertEquals("¥1,000.00", text(again, R.id.tv_account));
		again.findViewById(R.id.rl_transfer).performClick();
		t = started(again, TransferActivity.class);
		((EditText) t.findViewById(R.id.et_callphone)).setText("13800000002");
		((EditText) t.findViewById(R.id.et_sum)).setText("300");
		((EditText) t.findViewById(R.id.et_memo)).setText("球费");
		t.findViewById(R.id.bt_next).performClick();
		// The transfer screen starts the code screen, and the code typed into it is the last one
		// printed.
		Intent i = next(t, InputVCode4TransferActivity.class).intent;
		InputVCode4TransferActivity vcode = Robolectric.buildActivity(InputVCode4TransferActivity.class, i).setup().get();
		type((EditText) vcode.findViewById(R.id.et_vcode), lastSmsCode());
		vcode.findViewById(R.id.bt_submit).performClick();
		TestServer.await(() -> vcode.isFinishing());
		// The finished code screen's result goes back to the transfer screen, which then reports
		// success in a dialog.
		shadowOf(t).receiveResult(i, shadowOf(vcode).getResultCode(), shadowOf(vcode).getResultIntent());
		assertTrue(dialogText().contains("转账成功"));
		// 1000 less the 300 transferred leaves 700.
		assertEquals(700, balance(app), 0.001);

		again.findViewById(R.id.rl_cash).performClick();
		CashActivity cash = started(again, CashActivity.class);
		((EditText) cash.findViewById(R.id.et_name)).setText("张三");
		((EditText) cash.findViewById(R.id.et_card_num)).setText("6222000011112222");
		((EditText) cash.findViewById(R.id.et_bank_name)).setText("工商银行");
		((EditText) cash.findViewById(R.id.et_sum)).setText("500");
		cash.findViewById(R.id.bt_next).performClick();
		// The withdrawal's outcome is awaited through the latest dialog's text, not through a
		// progress bar.
		TestServer.await(() -> dialogText().contains("您的提交已成功"));
		assertEquals(198, balance(app), 0.001); // 500 and a fee of 2

		again.findViewById(R.id.rl_expense_list).performClick();
		ExpenseListActivity expenses = started(again, ExpenseListActivity.class);
		ListView lv = (ListView) expenses.findViewById(R.id.list);
		// Exactly three rows are expected: the 1000 recharge, the 300 transfer and the 500
		// withdrawal. The cancelled recharge adds no row.
		TestServer.await(() -> rows(lv).size() == 3);
		String shown = "";
		for (int row : rows(lv)) {
			shown += texts(lv.getAdapter().getView(row, null, lv));
		}
		assertTrue(shown, shown.contains("1000") && shown.contains("300") && shown.contains("500"));
	}
}
