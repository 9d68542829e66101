package com.solrenor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.solrenor.structure.JpushExtra;
import com.solrenor.utils.AppMsgEngagementCenterUtil;
import com.solrenor.utils.AppMsgTeamCenterUtil;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.InfosCenterControllerUtil;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	private void receive(int mt, int univId) {
		JpushExtra e = new JpushExtra();
		e.MT = mt;
		e.UnivId = univId;
		app.changeJTIds(e);
	}

	/** Joining (54) and leaving (59) a team keep JTIds and the default team as the team screens read them. */
	@Test
	public void changeJTIdsKeepsTeamList() {
		app.update_DC_User.JTIds = "-12-34-";
		app.update_DC_User.DTeamId = 12;
		receive(54, 56);
		assertEquals("-12-34-56-", app.update_DC_User.JTIds);
		assertEquals(56, app.update_DC_User.DTeamId);
		receive(54, 4);
		assertEquals("-12-34-56-4-", app.update_DC_User.JTIds);
		receive(54, 12);
		assertEquals("-12-34-56-4-", app.update_DC_User.JTIds);
		assertEquals(4, app.update_DC_User.DTeamId);
		receive(59, 4);
		assertEquals("-12-34-56-", app.update_DC_User.JTIds);
		assertEquals(12, app.update_DC_User.DTeamId);
		receive(59, 34);
		assertEquals("-12-56-", app.update_DC_User.JTIds);
		assertEquals(12, app.update_DC_User.DTeamId);
		receive(59, 12);
		receive(59, 56);
		assertEquals("-", app.update_DC_User.JTIds);
		assertEquals(0, app.update_DC_User.DTeamId);
		app.update_DC_User.JTIds = null;
		receive(54, 5);
		assertEquals("-5-", app.update_DC_User.JTIds);
	}

	private void push(int mt, int univId, int aid, int fuid) {
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.addCategory("com.solrenor");
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, "msg " + mt);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"MT\":" + mt + ",\"UnivId\":" + univId + ",\"AID\":" + aid + ",\"FUID\":" + fuid + "}");
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A push goes JpushReceiver -> "receiver_appMsg" -> ReceiverAppMsg, which counts it in the centre its MT belongs to. */
	@Test
	public void pushedMessagesRoutedByMT() {
		ConstantUtil.CURRENT_FUID = 0;
		ConstantUtil.IS_LOCATE_TEAM_CHAT = false;
		app.update_DC_User.CustomerId = 6601;
		app.update_DC_User.JTIds = "-12-";
		app.update_DC_User.DTeamId = 12;
		app.appMsgEngagementCenterUtil = new AppMsgEngagementCenterUtil(app);
		app.appMsgEngagementCenterUtil.initLogin("6601");
		app.appMsgTeamCenterUtil = new AppMsgTeamCenterUtil(app);
		app.appMsgTeamCenterUtil.initLogin(6601);
		app.appMsgTeamCenterUtil.initTeam("12");
		app.infosCenterControllerUtil = new InfosCenterControllerUtil(app, 0);
		final List<Object> infoCounts = new ArrayList<Object>();
		app.infosCenterControllerUtil.addObserver(new Observer() {
			@Override
			public void update(Observable o, Object count) {
				infoCounts.add(count);
			}
		});
		app.infosCenterControllerUtil.refresh();

		push(1, 0, 0, 5);
		assertEquals(1, app.appMsgEngagementCenterUtil.appMsg.oneToOneCount);
		push(78, 12, 0, 0);
		assertEquals(1, app.appMsgTeamCenterUtil.appMsg.teamChatCount);
		assertEquals(1, app.appMsgEngagementCenterUtil.appMsg.engagementMessageCount);
		push(54, 77, 0, 0);
		assertEquals("-12-77-", app.update_DC_User.JTIds);
		int before = (Integer) infoCounts.get(infoCounts.size() - 1);
		push(100, 880101, 0, 0);
		assertEquals(before + 1, infoCounts.get(infoCounts.size() - 1));
		int notices = infoCounts.size();
		push(300, 880102, 0, 0);
		assertEquals(notices, infoCounts.size());
		assertEquals(1, app.appMsgTeamCenterUtil.appMsg.teamChatCount);
	}
}
