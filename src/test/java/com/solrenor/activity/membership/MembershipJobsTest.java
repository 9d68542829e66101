/*
 * Robolectric tests that drive the membership-card screens against TestServer and check what they
 * show and what they start. The helpers work as a chain: open builds an activity with its
 * "intentData" bundle, list finds the first ListView in a view tree, and rows or row turn the
 * list's items into text for assertions. Loaded data is waited for through TestServer.await on
 * that text rather than asserted at once. next picks the started intent of a wanted class so the
 * following screen can be built from it.
 */
package com.solrenor.activity.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.activity.manage.MyCardActivity;
import com.solrenor.activity.manage.MyCardDetailActivity;
import com.solrenor.structure.BaseListItem;

/** Membership cards: lists by kind, search, detail, buy and sell, my cards and their state. */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobsTest {
	private static MyApplication login() throws Exception {
		// Returns the application of a freshly logged-in user, for tests that post or list the
		// user's own cards.
		return TestServer.loginNewUser();
	}

	private static <T extends Activity> T open(Class<T> cls, Bundle b) {
		// The bundle always goes under the key "intentData"; a null bundle still adds the extra,
		// with a null value.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("intentData", b);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** The start of cls that the screen asked for, other starts dropped. */
	private static Intent next(Activity from, Class<?> cls) throws Exception {
		// A one-element array, because the lambda can only write to a captured local through an
		// object; it stays null if no start of cls is ever found.
		final Intent[] r = new Intent[1];
		TestServer.await(() -> {
			ShadowActivity.IntentForResult i;
			// Each check drains the started-for-result queue, so a later check goes on from where
			// the last one stopped.
			while ((i = shadowOf(from).getNextStartedActivityForResult()) != null) {
				if (i.intent.getComponent().getClassName().equals(cls.getName())) {
					r[0] = i.intent;
					return true;
				}
			}
			return false;
		});
		return r[0];
	}

	/**
	 * Depth-first in child order: returns the first ListView met, or null when the tree holds
	 * none.
	 */
	private static ListView list(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	private static String texts(View v) {
		// Appends each TextView's text and then '|', parent before children, so a test can match a
		// whole text followed by its '|'; EditTexts and Buttons count too, being TextViews.
		StringBuilder out = new StringBuilder();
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

	/** The rows the list shows, as their texts. */
	private static String rows(ListView lv) {
		StringBuilder out = new StringBuilder();
		// Items that are not BaseListItem, such as headers, add no line; getView with a null
		// convertView builds a fresh row view on each call.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof BaseListItem) {
				out.append(texts(lv.getAdapter().getView(i, null, lv))).append('\n');
			}
		}
		return out.toString();
	}

	/** The texts of the row that shows the given name. */
	private static String row(ListView lv, String name) {
		// If several rows contain the name, the first wins; the empty result makes a contains
		// check fail instead of throwing.
		for (String r : rows(lv).split("\n")) {
			if (r.contains(name)) {
				return r;
			}
		}
		return "";
	}

	private static int firstRow(ListView lv) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof BaseListItem) {
				return i;
			}
		}
		// -1 when the adapter holds no BaseListItem.
		return -1;
	}

	@Test
	public void cardListsByKindAndDetail() throws Exception {
		// The card lists are public, so this test runs without a login.
		TestServer.start();
		MembershipCardActivity a = open(MembershipCardActivity.class, null);
		final ListView news = list(a.findViewById(R.id.ll_newFragment));
		// Each kind's list holds its own cards only: a card from the used list must not appear
		// among the new ones.
		TestServer.await(() -> rows(news).contains("京北高尔夫球会个人会籍"));
		assertFalse(rows(news).contains("浦江高尔夫俱乐部个人会籍"));
		((android.widget.RadioButton) a.findViewById(R.id.rb_tomorrow)).setChecked(true);
		// Checking the rb_tomorrow button is what brings the used-cards list into view.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_usedFragment).getVisibility());
		final ListView used = list(a.findViewById(R.id.ll_usedFragment));
		TestServer.await(() -> rows(used).contains("浦江高尔夫俱乐部个人会籍"));
		assertFalse(rows(used).contains("京北高尔夫球会个人会籍"));
		final ListView special = list(a.findViewById(R.id.ll_specialFragment));
		TestServer.await(() -> rows(special).contains("白云山高尔夫球场个人会籍"));

		int row = firstRow(news);
		news.performItemClick(null, row, 0);
		// The detail screen is built from the intent the list click started, so it gets the same
		// extras the real start would carry.
		MembershipDetailActivity d = Robolectric.buildActivity(MembershipDetailActivity.class, next(a, MembershipDetailActivity.class)).setup().get();
		// Waiting on the price text means the detail data has arrived before title and price are
		// read.
		TestServer.await(() -> ((TextView) d.findViewById(R.id.card_detail_price)).getText().length() > 0);
		assertTrue(((TextView) d.findViewById(R.id.card_detail_title)).getText().toString().contains("京北高尔夫球会个人会籍"));
		assertEquals("¥20万", ((TextView) d.findViewById(R.id.card_detail_price)).getText().toString());
	}

	@Test
	public void searchCardsByKeyword() throws Exception {
		TestServer.start();
		Bundle b = new Bundle();
		// typeId 1 is handed to the search screen in its "intentData" bundle.
		b.putInt("typeId", 1);
		MembershipSearchActivity s = open(MembershipSearchActivity.class, b);
		EditText et = (EditText) s.findViewById(R.id.et_card_search);
		et.setText("亚龙湾");
		// The search runs on the Enter key; setting the text alone does not trigger it.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		final ListView lv = list(s.getWindow().getDecorView());
		TestServer.await(() -> rows(lv).contains("亚龙湾高尔夫球会个人会籍"));
		assertFalse(rows(lv).contains("浦江"));
		((android.widget.RadioButton) s.findViewById(R.id.rb_card_new)).setChecked(true); // the same word among new cards
		// After switching to new cards, the same keyword no longer yields the earlier card.
		TestServer.await(() -> !rows(lv).contains("亚龙湾高尔夫球会个人会籍"));
		et.setText("深圳湾");
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TestServer.await(() -> rows(lv).contains("深圳湾高尔夫球会个人会籍"));
	}

	@Test
	public void sellAndBuyThenMyCards() throws Exception {
		login();
		MembershipCardActivity a = open(MembershipCardActivity.class, null);
		// Selling and buying are text forms on the market screen itself, shown by their tabs.
		a.findViewById(R.id.tv_sell_card).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_sellFragment).getVisibility());
		((EditText) a.findViewById(R.id.cardsell_name)).setText("京北球会转让卡");
		((EditText) a.findViewById(R.id.cardsell_price)).setText("18万");
		((EditText) a.findViewById(R.id.cardsell_years)).setText("20年");
		((EditText) a.findViewById(R.id.cardsell_years_price)).setText("6000");
		((EditText) a.findViewById(R.id.cardsell_desc)).setText("可过户");
		a.findViewById(R.id.cardsell_post).performClick();
		// A successful post starts MembershipRefreshActivity; a non-null intent is the proof the
		// post went through.
		assertNotNull(next(a, MembershipRefreshActivity.class));

		// A fresh market screen is opened for the buy form.
		a = open(MembershipCardActivity.class, null);
		a.findViewById(R.id.tv_buy_card).performClick();
		((EditText) a.findViewById(R.id.cardbuy_name)).setText("求购浦江会籍");
		((EditText) a.findViewById(R.id.cardbuy_price)).setText("20万");
		((EditText) a.findViewById(R.id.cardbuy_desc)).setText("诚心求购");
		a.findViewById(R.id.cardbuy_post).performClick();
		assertNotNull(next(a, MembershipRefreshActivity.class));

		MyCardActivity mine = open(MyCardActivity.class, null);
		final ListView lv = list(mine.getWindow().getDecorView());
		TestServer.await(() -> rows(lv).contains("京北球会转让卡") && rows(lv).contains("求购浦江会籍"));
		assertTrue(row(lv, "京北球会转让卡").contains("出售|") && row(lv, "京北球会转让卡").contains("未成交"));
		assertTrue(row(lv, "求购浦江会籍").contains("求购|"));
		// Row positions are not known beforehand, so every row is rendered and the one naming the
		// sold card is clicked.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof BaseListItem && texts(lv.getAdapter().getView(i, null, lv)).contains("京北球会转让卡")) {
				lv.performItemClick(null, i, 0);
			}
		}
		Intent open = next(mine, MyCardDetailActivity.class);
		MyCardDetailActivity d = Robolectric.buildActivity(MyCardDetailActivity.class, open).setup().get();
		// The description typed into the sell form comes back on the detail screen.
		TestServer.await(() -> "可过户".equals(((TextView) d.findViewById(R.id.tv_descript)).getText().toString()));
		d.findViewById(R.id.bt_complete_trade).performClick(); // the trade is done: the card leaves the market
		// The complete-trade button hides once the trade is recorded.
		TestServer.await(() -> d.findViewById(R.id.bt_complete_trade).getVisibility() == View.GONE);
		d.findViewById(R.id.bt_result).performClick();
		// The detail screen's result is handed back to the list by hand, with the intent that
		// started it, so the list reloads and shows the new state.
		shadowOf(mine).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		TestServer.await(() -> row(lv, "京北球会转让卡").contains("已成交"));

		MembershipCardActivity market = open(MembershipCardActivity.class, null);
		final ListView used = list(market.findViewById(R.id.ll_usedFragment));
		// On the market, the buy request stays listed while the sold card is gone.
		TestServer.await(() -> rows(used).contains("求购浦江会籍"));
		assertFalse(rows(used).contains("京北球会转让卡"));
	}
}
