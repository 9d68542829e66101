/*
 * Drives the team screens end to end under Robolectric, as two fresh users logged in and switched
 * between with TestServer.as. Each test builds screens with Robolectric, fills or clicks their
 * views, and feeds back the results of sub-screens they would start, by taking the started intent
 * and calling receiveResult. Server-side effects are checked by opening a fresh screen and waiting
 * with TestServer.await until its shown text contains the expected values. The third test also
 * posts through DataUtil's listener calls directly to set up the team, activity and group faster.
 * The helpers at the end share no state except lastTeamName, which createTeam writes and the first
 * two tests read.
 */
package com.solrenor.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.activity.common.CommonCalendarActivity;
import com.solrenor.structure.ActInfo;
import com.solrenor.structure.DC_ActApply;
import com.solrenor.structure.DC_ActGroup;
import com.solrenor.structure.DC_InviteUsersJoinTeam;
import com.solrenor.structure.DC_ReqUser;
import com.solrenor.structure.DC_TeamActivity;
import com.solrenor.structure.DC_TeamAprOrDnInfo;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.TeamCreateGroupResult;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;

/** Teams and team activities between two users registered and logged in through the app's own calls. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {
	/**
	 * The two users each test acts as; twoUsers replaces both before every test, so no test
	 * depends on another's data.
	 */
	private UpdateDC_User a, b;

	/**
	 * Runs before each test: starts the server helper first, since newUser depends on it, then
	 * makes two users.
	 */
	@Before
	public void twoUsers() throws Exception {
		// Started before any user is made, because newUser below goes through the server.
		TestServer.start();
		// Set before the users are made and before any screen opens, so every screen built later
		// sees the same value.
		System.setProperty("golf.location", "31.23,121.47");
		// A random suffix below 100000 gives each run new aliases, so the lists searched later are
		// unlikely to hold another run's rows.
		a = TestServer.newUser("Ann" + new Random().nextInt(100000));
		b = TestServer.newUser("Bob" + new Random().nextInt(100000));
	}

	/**
	 * Creation, lobby search, joining by application, approval, roles, editing, notices and team
	 * chat, all driven through the screens.
	 */
	@Test
	public void teamCreateListJoinMembersNoticesAndChat() throws Exception {
		// A creates both teams, so A is their leader.
		TestServer.as(a);
		// A second team that the keyword search below must filter out of the lobby.
		String lobbyOther = "Owls" + new Random().nextInt(100000);
		// createTeam overwrites lastTeamName, so the first team's name is kept in its own
		// variable.
		createTeam(lobbyOther);
		// The team that every later step of this test works on.
		int teamId = createTeam("Eagles" + new Random().nextInt(100000));
		// Read right after the second createTeam, while lastTeamName still holds this team's name.
		String name = lastTeamName;

		// lobby and search list it; its members show the creator as leader
		Activity lobby = open(TeamListActivity.class, null);
		// Before searching, the lobby must list both teams.
		TestServer.await(() -> shown(lobby).contains(name) && shown(lobby).contains(lobbyOther));
		// the search panel closes with no field focused
		lobby.findViewById(R.id.menu_search_keywords).performClick();
		// The same button both searches and cancels; in this step it must close the panel.
		lobby.findViewById(R.id.bt_search_or_cancel).performClick();
		// isShown is false once the panel or any parent is hidden.
		assertFalse(lobby.findViewById(R.id.rl_search).isShown());
		// Reopens the panel for a real search.
		lobby.findViewById(R.id.menu_search_keywords).performClick();
		// The keyword field, which gets focus next.
		EditText key = (EditText) lobby.findViewById(R.id.et_search);
		// Focus is put on the keyword field so this click of the button searches instead of
		// closing the panel.
		shadowOf(lobby).setCurrentFocus(key);
		// The keyword is the first eight characters of the name, e.g. "Eagles4821" gives
		// "Eagles48", which the Owls team's name cannot contain.
		key.setText(name.substring(0, 8));
		// Runs the search with the typed keyword.
		lobby.findViewById(R.id.bt_search_or_cancel).performClick();
		// Passes only when the searched team is listed and the other team is gone.
		TestServer.await(() -> shown(lobby).contains(name) && !shown(lobby).contains(lobbyOther));

		// B applies; the application waits for the leader
		TestServer.as(b);
		// Opened as B, so the application is B's.
		ApplyJoinTeamActivity apply = open(ApplyJoinTeamActivity.class, extras("teamId", teamId));
		// Gives the application a photo through the album and crop flow.
		cropPhoto(apply, R.id.iv_real_pic);
		((EditText) apply.findViewById(R.id.et_real_name)).setText("Bob Real");
		((EditText) apply.findViewById(R.id.et_memo)).setText("handicap 12");
		// The join click is repeated inside the wait until the screen finishes, which covers a
		// click that comes before the screen is ready.
		TestServer.await(() -> { apply.findViewById(R.id.bt_join).performClick(); return apply.isFinishing(); });
		// Opened as B, with no manager extras.
		Activity members = open(TeamMmberActivity.class, extras("teamId", teamId));
		// While the application is pending, the roster shows the leader and not B.
		TestServer.await(() -> shown(members).contains(a.Alias) && !shown(members).contains(b.Alias));

		// Back as the leader to handle the waiting application.
		TestServer.as(a);
		// Lists the applications waiting for the leader's decision.
		Activity waiting = open(TeamWAMemberActivity.class, extras("teamId", teamId));
		// B's pending application must reach the leader's waiting list.
		TestServer.await(() -> shown(waiting).contains(b.Alias));
		// clickRow hands back the intent the row click starts, and that intent builds the approval
		// detail screen.
		Activity approve = Robolectric.buildActivity(TeamWAMemberDetailActivity.class, clickRow(waiting, b.Alias)).setup().get();
		// The leader accepts B.
		approve.findViewById(R.id.bt_agree).performClick();
		// The detail screen finishing marks that the approval went through.
		TestServer.await(() -> approve.isFinishing());
		// The isManager and lUid extras open the roster in the leader's view, the one with
		// bt_menu.
		Activity roster = open(TeamMmberActivity.class, extras("teamId", teamId, "isManager", true, "lUid", a.CustomerId));
		// After approval the roster holds both users.
		TestServer.await(() -> shown(roster).contains(b.Alias) && shown(roster).contains(a.Alias));

		// roles: the leader makes B secretary; the team detail shows leader and secretary
		roster.findViewById(R.id.bt_menu).performClick();
		// Picks the secretary item by its label text, not by its position in the menu.
		menu(roster, R.string.changge_secretary);
		// The member picker is built from the intent the menu item started for a result.
		Activity operate = Robolectric.buildActivity(TeamMemberOperateActivity.class, shadowOf(roster).getNextStartedActivityForResult().intent).setup().get();
		// Picks B as the new secretary.
		clickRow(operate, b.Alias);
		// Accepts the confirmation dialog the pick opens.
		confirm();
		// The picker finishing marks the change as done.
		TestServer.await(() -> operate.isFinishing());
		// Opened fresh, so the two names are read back from the server.
		Activity detail = open(TeamDetailActivity.class, extras("teamId", teamId));
		// Both name fields must match, compared as plain strings.
		TestServer.await(() -> b.Alias.equals(((TextView) detail.findViewById(R.id.tv_secretary)).getText().toString())
				&& a.Alias.equals(((TextView) detail.findViewById(R.id.tv_leader)).getText().toString()));

		// edit: a new slogan shows in the lobby
		Activity edit = open(EditTeamActivity.class, extras("teamId", teamId));
		// The edit screen first waits until the team's current data, including its name, has
		// loaded.
		TestServer.await(() -> shown(edit).contains(name));
		// Submit is pressed once before the slogan changes and again after it, and only the second
		// press must finish the screen.
		edit.findViewById(R.id.bt_submit).performClick();
		// Hands a new slogan back as the text screen's result for the slogan row.
		result(edit, R.id.rl_team_slogan, extras("inputInfo", "birdies only"));
		// This submit carries the new slogan.
		edit.findViewById(R.id.bt_submit).performClick();
		// The edit screen finishing marks the edit as saved.
		TestServer.await(() -> edit.isFinishing());
		// A new lobby instance, so the slogan shown comes from a fresh load.
		Activity lobby2 = open(TeamListActivity.class, null);
		// The new slogan must show in the lobby.
		TestServer.await(() -> shown(lobby2).contains("birdies only"));

		// a notice written by the leader is listed
		Activity notice = open(EditInfoActivity.class, extras("type", 8, "teamId", teamId));
		((EditText) notice.findViewById(R.id.edittext)).setText("Practice on Sunday");
		// Saves the notice text typed above.
		notice.findViewById(R.id.btn_finish).performClick();
		// The editor finishing marks the notice as saved.
		TestServer.await(() -> notice.isFinishing());
		// Opened with the manager flag, as the leader would open it.
		Activity notices = open(TeamNoticeListActivity.class, extras("teamId", teamId, "isTeamManager", true));
		// The notice must be listed.
		TestServer.await(() -> shown(notices).contains("Practice on Sunday"));

		// team chat: what the leader says reaches the new member
		Activity chat = open(TeamChatActivity.class, extras("teamId", teamId));
		((EditText) chat.findViewById(R.id.et_msg)).setText("welcome bob");
		// Sent as A, the leader.
		chat.findViewById(R.id.bt_send).performClick();
		// The rest of this step runs as B, the new member.
		TestServer.as(b);
		// B's own chat screen, read from the server after the switch.
		Activity chatB = open(TeamChatActivity.class, extras("teamId", teamId));
		// The leader's message must appear in B's chat.
		TestServer.await(() -> shown(chatB).contains("welcome bob"));
	}

	/**
	 * Invitation by phone, an activity with a game rule, applying, grouping, par, ranking and
	 * activity chat.
	 */
	@Test
	public void teamInviteActivityCreateApplyGroupParRankAndChat() throws Exception {
		// A is the leader and the inviter.
		TestServer.as(a);
		// lastTeamName now holds this team's name for the invite screen and B's list.
		int teamId = createTeam("Hawks" + new Random().nextInt(100000));

		// the leader invites B by phone; B accepts from his invitations
		Activity invite = open(AddMemberActivity.class, extras("teamId", teamId, "teamNm", lastTeamName));
		((EditText) invite.findViewById(R.id.et_number)).setText(b.CellPhone);
		// Looks up the typed number; a match adds one view to the can-invite container.
		invite.findViewById(R.id.bt_add).performClick();
		// Exactly one person, B, must be ready to invite.
		TestServer.await(() -> ((ViewGroup) invite.findViewById(R.id.ll_addView_can_invited)).getChildCount() == 1);
		// Sends the invitation to everyone in the container.
		invite.findViewById(R.id.bt_submit).performClick();
		// The invitation counts as sent once the success toast appears.
		TestServer.await(() -> invite.getString(R.string.invite_person_join_team_success).equals(ShadowToast.getTextOfLatestToast()));
		// The invitation is answered as B.
		TestServer.as(b);
		// Lists the invitations sent to B.
		Activity invited = open(InvitedJoinTeamListActivity.class, null);
		// The invitation from this team must reach B.
		TestServer.await(() -> shown(invited).contains(lastTeamName));
		// Presses the agree button inside the invitation's row, not the row itself.
		clickInRow(invited, lastTeamName, R.id.bt_agree);
		// Opened after B agrees.
		Activity members = open(TeamMmberActivity.class, extras("teamId", teamId));
		// After agreeing, B must appear among the team's members.
		TestServer.await(() -> shown(members).contains(b.Alias));

		// the leader creates an activity, with its game rule chosen on GameRuleActivity
		TestServer.as(a);
		// Activities are created from the team's activity list.
		Activity list = open(TeamActivityListActivity.class, extras("teamId", teamId));
		// Starts the create screen for a result.
		list.findViewById(R.id.bt_create_activity).performClick();
		// The create screen is built from the started intent, so it keeps the extras the list gave
		// it.
		CreateActivityActivity create = Robolectric.buildActivity(CreateActivityActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		// One course with two courts; extras stores the Integer list with putIntegerArrayList and
		// the String list with putStringArrayList, choosing by the first element's type.
		result(create, R.id.rl_course_name, extras("courseID", 1, "courseName", "京北", "courtIDList", new ArrayList<>(Arrays.asList(1, 2)),
				"courtNameList", new ArrayList<>(Arrays.asList("A", "B"))));
		// Tomorrow's date: 86400000 ms is 24 hours ahead, formatted as yyyy-MM-dd.
		result(create, R.id.rl_activity_date, extras("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L))));
		// Starts the game-rule screen for a result.
		create.findViewById(R.id.rl_activity_score_system).performClick();
		// Kept so the rule screen's result can be matched to this request.
		Intent toRule = shadowOf(create).getNextStartedActivityForResult().intent;
		// The rule screen, built from that intent.
		Activity rule = Robolectric.buildActivity(GameRuleActivity.class, toRule).setup().get();
		// Chooses the rule on the total bar.
		rule.findViewById(R.id.rl_total_bar).performClick();
		// Confirms the rule, which sets the rule screen's result intent.
		rule.findViewById(R.id.bt_sure).performClick();
		// Unlike the result helper, this hands back the rule screen's real result intent instead
		// of a made-up one.
		shadowOf(create).receiveResult(toRule, 1, shadowOf(rule).getResultIntent());
		// The theme later finds the activity in lists.
		result(create, R.id.rl_activity_theme, extras("inputInfo", "Spring Cup"));
		// The memo, handed back as the text screen's result.
		result(create, R.id.rl_activity_memo, extras("inputInfo", "eighteen holes"));
		// Chooses the first activity model.
		create.findViewById(R.id.iv_activity_model_frist).performClick();
		// Sends the filled-in activity.
		create.findViewById(R.id.bt_create_activity).performClick();
		// The create screen finishing marks the activity as saved.
		TestServer.await(() -> create.isFinishing());
		// A fresh list, loaded from the server.
		Activity list2 = open(TeamActivityListActivity.class, extras("teamId", teamId));
		// The new activity must be listed by its theme.
		TestServer.await(() -> shown(list2).contains("Spring Cup"));
		// The intent the row starts is reused to open the detail once for each user.
		Intent toDetail = clickRow(list2, "Spring Cup");
		// actId comes from the detail intent's intentData bundle and keys the par, rank and chat
		// screens below.
		int actId = toDetail.getBundleExtra("intentData").getInt("actId");

		// B applies from the detail
		TestServer.as(b);
		// Same detail intent, opened as B.
		Activity detailB = Robolectric.buildActivity(TeamActivityDetailNewActivity.class, toDetail).setup().get();
		// The apply button shows only once the detail has loaded, so the test waits for it before
		// clicking.
		TestServer.await(() -> detailB.findViewById(R.id.bt_add_or_cancel).isShown());
		// Starts the join screen for a result.
		detailB.findViewById(R.id.bt_add_or_cancel).performClick();
		// The join screen, built from the started intent.
		Activity applyAct = Robolectric.buildActivity(TeamApplyJoinActivity.class, shadowOf(detailB).getNextStartedActivityForResult().intent).setup().get();
		// Sends B's application.
		applyAct.findViewById(R.id.bt_apply_join).performClick();
		// The join screen finishing marks the application as sent.
		TestServer.await(() -> applyAct.isFinishing());

		// the organizer sees him signed up and makes a group
		TestServer.as(a);
		// A new detail instance as the organizer, so the sign-up list is loaded for A.
		Activity detail = Robolectric.buildActivity(TeamActivityDetailNewActivity.class, toDetail).setup().get();
		// Opens the panel of people who signed up.
		detail.findViewById(R.id.ll_sign_up_persion).performClick();
		// B's name only shows once the panel has loaded.
		TestServer.await(() -> shown(detail).contains(b.Alias));
		// Opens the detail's menu.
		detail.findViewById(R.id.bt_more_operate).performClick();
		// Picks the grouping item by its label.
		menu(detail, R.string.activity_grouping);
		// The grouping screen, built from the intent the menu item started.
		Activity grouping = Robolectric.buildActivity(TeamActivityGroupingActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		// Checked without waiting: the grouping screen must list B as soon as it opens.
		assertTrue(shown(grouping).contains(b.Alias));
		// Opens the dialog that asks for a group name.
		grouping.findViewById(R.id.btn_create_group).performClick();
		// The latest dialog is the group name input just opened.
		Dialog input = ShadowDialog.getLatestDialog();
		input.findViewById(R.id.et_input).requestFocus();
		((EditText) input.findViewById(R.id.et_input)).setText("First Four");
		// Confirms the group name.
		input.findViewById(R.id.bt_sure).performClick();
		// The new group must show in the grouping screen.
		TestServer.await(() -> shown(grouping).contains("First Four"));
		// A fresh detail, so the group is read from the server.
		Activity detail2 = Robolectric.buildActivity(TeamActivityDetailNewActivity.class, toDetail).setup().get();
		// The click on the groups panel is repeated on each check, until the group appears after
		// loading.
		TestServer.await(() -> {
			// Opens the existing-groups panel.
			detail2.findViewById(R.id.ll_exist_group).performClick();
			// Passes once the group shows in the detail.
			return shown(detail2).contains("First Four");
		});

		// par: hole A1 made a par 5 is kept for the activity
		Bundle courts = extras("actId", actId, "fCourtId", 1, "sCourtId", 2);
		// Opens the par list for both courts.
		Activity par = open(TeamActivityParListActivity.class, courts);
		// Hole A1 must be listed before it is clicked.
		TestServer.await(() -> shown(par).contains("A1"));
		// Clicking the hole's row opens a par choice dialog.
		clickRow(par, "A1");
		// Chooses par 5 for A1.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_five_par).performClick();
		// Saves the par settings.
		par.findViewById(R.id.bt_setting).performClick();
		// Accepts the confirmation dialog.
		confirm();
		// The screen finishing marks the par as saved.
		TestServer.await(() -> par.isFinishing());
		// A second screen with the same extras, read back from the server.
		Activity par2 = open(TeamActivityParListActivity.class, courts);
		// The reopened list must show 73.
		TestServer.await(() -> shown(par2).contains("73"));

		// ranking shows the activity
		Activity rank = open(TeamRankListActivity.class, extras("actId", actId));
		// The ranking for this activity must show its theme.
		TestServer.await(() -> shown(rank).contains("Spring Cup"));

		// activity chat
		Activity chat = open(TeamActivityChatActivity.class, extras("activityId", actId, "activityName", "Spring Cup"));
		((EditText) chat.findViewById(R.id.et_msg)).setText("see you at eight");
		// Sent as A.
		chat.findViewById(R.id.bt_send).performClick();
		// The rest of this step runs as B.
		TestServer.as(b);
		// B's chat screen for the same activity.
		Activity chatB = open(TeamActivityChatActivity.class, extras("activityId", actId, "activityName", "Spring Cup"));
		// A's message must reach B.
		TestServer.await(() -> shown(chatB).contains("see you at eight"));
	}

	/**
	 * Scores two players on the score card and checks the ranking order and the strokes over par.
	 */
	@Test
	public void teamActivityScoresAndRanking() throws Exception {
		// team with B invited and accepted, a gross-score activity both sign up for, one group of A then B: posted as the screens post them
		TestServer.as(a);
		// A creates the team and leads it.
		int teamId = createTeam("Kites" + new Random().nextInt(100000));
		// A's request inviting B into the team.
		DC_InviteUsersJoinTeam invite = new DC_InviteUsersJoinTeam();
		// B is the only user invited.
		DC_ReqUser toB = new DC_ReqUser();
		toB.Uid = b.CustomerId;
		// The inviter's own Uid and Pwd go in the body along with the team and the invited users.
		invite.Uid = a.CustomerId; invite.Pwd = a.Password; invite.TeamId = teamId; invite.ReqUsers = Arrays.asList(toB);
		// post fails the test unless the answer's Code is 0.
		post(d -> d.postInviteJoinTeam(invite, params()));
		// B answers the invitation.
		TestServer.as(b);
		// B's answer to the invitation.
		DC_TeamAprOrDnInfo yes = new DC_TeamAprOrDnInfo();
		// B is both the one answering and the one joining; UnivId carries the team id.
		yes.Uid = yes.JUid = b.CustomerId; yes.Pwd = b.Password; yes.Reason = ""; yes.UnivId = teamId; yes.Accepted = true;
		// Posts B's acceptance.
		post(d -> d.postAordeny(yes, params()));
		// A creates the activity.
		TestServer.as(a);
		// The activity being created.
		DC_TeamActivity act = new DC_TeamActivity();
		// Course 1 with courts 1 and 2.
		act.Uid = a.CustomerId; act.Pwd = a.Password; act.TeamId = teamId; act.CourseId = 1; act.FCourtId = 1; act.SCourtId = 2;
		// Tomorrow at ten, built as text in yyyy-M-d form and parsed with DateUtil's date-time
		// format.
		act.LActivityOn = DateUtil.getDate(new SimpleDateFormat("yyyy-M-d").format(new Date(System.currentTimeMillis() + 86400000L)) + " 10:0:00", DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
		// Only this test's values; the later ranking check depends on how the activity is set up
		// here.
		act.GameRule = 1; act.Name = "Autumn Cup"; act.ShortDesc = "gross"; act.IsOrganizerManaged = true; act.MustDetermingWin = true;
		// Posts the new activity.
		post(d -> d.postCreateActivity(act, params()));
		// The activity list is opened only to get the detail intent and actId.
		Activity list = open(TeamActivityListActivity.class, extras("teamId", teamId));
		// The posted activity must be listed.
		TestServer.await(() -> shown(list).contains("Autumn Cup"));
		// The intent the row click starts, reused for the detail screen.
		Intent toDetail = clickRow(list, "Autumn Cup");
		// actId comes from the detail intent's intentData bundle.
		int actId = toDetail.getBundleExtra("intentData").getInt("actId");
		// Each user signs up with their own credentials, so the login switches inside the loop.
		for (UpdateDC_User u : new UpdateDC_User[] { a, b }) {
			// Each sign-up runs as its own user.
			TestServer.as(u);
			// One user's sign-up request.
			DC_ActApply apply = new DC_ActApply();
			// Memo is empty and ActId ties the sign-up to this activity.
			apply.ActId = actId; apply.Memo = ""; apply.Pwd = u.Password; apply.Uid = u.CustomerId;
			// Posts the sign-up.
			post(d -> d.postApplyToJoinOrQuit(apply, params(), false));
		}
		// A makes the group.
		TestServer.as(a);
		// The one group for this activity.
		DC_ActGroup group = new DC_ActGroup();
		// The group is made by A and named Dawn.
		group.ActivityId = actId; group.Memo = ""; group.Name = "Dawn"; group.Pwd = a.Password; group.Uid = a.CustomerId;
		// The new group's id is parsed out of the answer's Data as a TeamCreateGroupResult.
		int grpId = ((TeamCreateGroupResult) new DataUtil().getData(post(d -> d.postCreateActivityGroup(group, params())).Data, TeamCreateGroupResult.class)).grpId;
		// A is added before B, which puts A in the card's first player slot.
		for (UpdateDC_User u : new UpdateDC_User[] { a, b })
			assertEquals(0, new DataUtil().getaddPersionToGroup(u.CustomerId, grpId, params()).Code);

		// the organiser opens the score card from the activity's menu, agreeing to create it
		Activity detail = Robolectric.buildActivity(TeamActivityDetailNewActivity.class, toDetail).setup().get();
		// The menu is used only after the detail has loaded.
		TestServer.await(() -> shown(detail).contains("Autumn Cup"));
		// Opens the detail's menu.
		detail.findViewById(R.id.bt_more_operate).performClick();
		// Picks the score card item by its label.
		menu(detail, R.string.point_card);
		// The card item first asks, in an alert dialog, whether to create the card.
		TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Accepts creating the card.
		confirm();
		// A one-element array, so the lambda can store the intent it finds.
		Intent[] toCard = new Intent[1];
		// peekNextStartedActivity leaves the intent in place; the wait passes only once the
		// started screen is the score card.
		TestServer.await(() -> (toCard[0] = shadowOf(detail).peekNextStartedActivity()) != null
				&& toCard[0].getComponent().getClassName().equals(TeamActivityNewScoreCardActivity.class.getName()));
		// Built from the intent the detail started.
		Activity card = Robolectric.buildActivity(TeamActivityNewScoreCardActivity.class, toCard[0]).setup().get();
		// Player 1 must be A, the first user added to the group.
		assertEquals(a.Alias, ((TextView) card.findViewById(R.id.tv_player_1)).getText().toString());

		// hole by hole, A then B: strokes, then two putts; A takes 5s, B 4s
		ActInfo info = (ActInfo) toCard[0].getBundleExtra("intentData").getSerializable("actInfo");
		// The sum of every hole's par, used for the expected strokes over par.
		int parTotal = 0;
		// Both nines' par strings are joined with "-" and split, so each piece is one hole's par.
		for (String p : (info.firstPar + "-" + info.secondPar).split("-")) {
			// Adds this hole's par.
			parTotal += Integer.parseInt(p);
			// For each hole the card takes A first, then B; each player gets strokes and then two
			// putts.
			for (int strokes : new int[] { R.id.iv_five, R.id.iv_four }) {
				// R.id.iv_five gives A 5 strokes, R.id.iv_four gives B 4.
				card.findViewById(strokes).performClick();
				// Two putts follow each player's strokes.
				card.findViewById(R.id.iv_two).performClick();
			}
		}
		// Back, then save and exit, is the order that saves the card and closes it.
		card.findViewById(R.id.bt_back).performClick();
		// Saves the scores and leaves the card.
		card.findViewById(R.id.iv_save_and_exit).performClick();
		// The card finishing marks the scores as saved.
		TestServer.await(() -> card.isFinishing());

		// the ranking, opened from the detail, puts B (lower gross) first, each with strokes over par
		detail.findViewById(R.id.iv_rank).performClick();
		// The ranking is built from the intent the rank button started.
		Activity rank = Robolectric.buildActivity(TeamRankListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// Rows read as rank, alias and strokes over par, one per line; if the pars sum to 72, B
		// shows 0 (72 - 72) and A 18 (90 - 72).
		String first = "1\n" + b.Alias + "\n" + (4 * 18 - parTotal) + "\n", second = "2\n" + a.Alias + "\n" + (5 * 18 - parTotal) + "\n";
		// Both rows must show, in this form.
		TestServer.await(() -> shown(rank).contains(first) && shown(rank).contains(second));
	}

	/** Posts through one of DataUtil's listener calls, as a screen does; returns the answer, which must be a success. */
	private static JasonResult post(Consumer<DataUtil> call) throws Exception {
		// A one-element array, so the listener lambda can store the answer.
		JasonResult[] r = new JasonResult[1];
		// The listener keeps only the answer, and the call is made on a new DataUtil.
		call.accept(new DataUtil((id, jr) -> r[0] = jr));
		// Waits for the listener to fire.
		TestServer.await(() -> r[0] != null);
		// The server's message is the assertion text when Code is not 0.
		assertEquals(r[0].Message, 0, r[0].Code);
		// Returned so callers can parse its Data.
		return r[0];
	}

	/** Picks the item with the label from the TopMenuDialog shown. */
	private static void menu(Activity act, int label) {
		// The menu is taken to be the latest dialog.
		Dialog menu = ShadowDialog.getLatestDialog();
		// Up to eight slots are checked; a slot is picked when its tag equals the label text, so
		// text and order do not matter.
		for (int id : new int[] { R.id.tv_menu_one, R.id.tv_menu_two, R.id.tv_menu_three, R.id.tv_menu_four, R.id.tv_menu_five, R.id.tv_menu_six, R.id.tv_menu_seven, R.id.tv_menu_eight })
			if (menu.findViewById(id) != null && act.getString(label).equals(menu.findViewById(id).getTag())) {
				// Only the first slot with a matching tag is clicked.
				menu.findViewById(id).performClick();
				// Returns after the first match.
				return;
			}
		// Reached only when no slot has the label.
		throw new AssertionError("no menu item " + act.getString(label));
	}

	/** Clicks a button in the list row that shows the text. */
	@SuppressWarnings("rawtypes")
	private static void clickInRow(Activity act, String text, int buttonId) {
		// The list whose shown text contains the text.
		AdapterView list = TestServer.findList(act.getWindow().getDecorView(), text);
		// Walks every position the adapter reports.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built by the adapter with no recycled view, so the button's listener is
			// whatever getView sets on it.
			View row = list.getAdapter().getView(i, null, list);
			// The first row showing the text wins.
			if (TestServer.shown(row).contains(text)) {
				// Clicks the button inside that row.
				row.findViewById(buttonId).performClick();
				// Returns after the first match.
				return;
			}
		}
		// Reached only when no row shows the text.
		throw new AssertionError("no row " + text);
	}

	/**
	 * Set by each createTeam call; read by callers right after, before another createTeam
	 * overwrites it.
	 */
	private String lastTeamName;

	/** Creates a team through CreateTeamActivity as its user fills it in; returns the team id the app keeps. */
	private int createTeam(String name) throws Exception {
		// Stored before anything else, so callers can read the name even if a later step fails.
		lastTeamName = name;
		// Opened with no extras.
		CreateTeamActivity create = open(CreateTeamActivity.class, null);
		// A photo is set first, so the later refusal can only be for the missing name.
		cropPhoto(create, R.id.iv_team_icon);
		// nothing typed yet: checkup's own toast refuses a team without a name
		ShadowToast.reset();
		// The click is repeated until the no-name toast shows.
		TestServer.await(() -> {
			// Pressed while the name is still empty.
			create.findViewById(R.id.bt_create_or_edit_team).performClick();
			// The refusal must be the setting_team_name toast.
			return create.getString(R.string.setting_team_name).equals(ShadowToast.getTextOfLatestToast());
		});
		// Every later field is handed back as the result of the screen its row starts.
		result(create, R.id.rl_team_name, extras("inputInfo", name));
		// The position comes back as a two-element string array under params.
		result(create, R.id.rl_team_position, extras("params", new String[] { "北京", "217" }));
		// the founding date opens the calendar, which hands back the date picked
		create.findViewById(R.id.rl_team_create_date).performClick();
		// Kept so the chosen date can be matched to this request.
		Intent toCalendar = shadowOf(create).getNextStartedActivityForResult().intent;
		// The calendar screen is only built; the date it returns is given to the create screen
		// directly.
		Robolectric.buildActivity(CommonCalendarActivity.class, toCalendar).setup();
		// Hands a fixed founding date back as the calendar's result.
		shadowOf(create).receiveResult(toCalendar, 1, new Intent().putExtra("intentData", extras("date", "2020-05-01")));
		// The introduction, returned as the text screen's result.
		result(create, R.id.rl_team_introduction, extras("inputInfo", "weekend golfers"));
		// The slogan, later replaced by the first test.
		result(create, R.id.rl_team_slogan, extras("inputInfo", "fairways and greens"));
		// The real name, returned as the text screen's result.
		result(create, R.id.rl_team_realName, extras("inputInfo", "Ann Real"));
		// The certificate info, returned as the text screen's result.
		result(create, R.id.rl_certInfo, extras("inputInfo", "club card"));
		// The click is repeated until the create screen finishes.
		TestServer.await(() -> { create.findViewById(R.id.bt_create_or_edit_team).performClick(); return create.isFinishing(); });
		// The logged-in user kept by MyApplication.
		UpdateDC_User u = ((MyApplication) RuntimeEnvironment.getApplication()).update_DC_User;
		// The app must have stored a positive team id for the user.
		assertTrue(u.DTeamId > 0);
		// Returns that id.
		return u.DTeamId;
	}

	/** Picks a picture through the photo dialog's album button and the crop screen, which leaves it in MyApplication.bitmap. */
	private static void cropPhoto(Activity act, int viewId) {
		// External storage is marked mounted before the photo view is clicked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Opens the photo dialog.
		act.findViewById(viewId).performClick();
		// The album button starts the picker for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_album).performClick();
		// The picker's intent, matched when the result is handed back.
		Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
		// Returns a content URI as the picked image.
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The pick result starts the crop screen, whose intent is taken next.
		Intent crop = shadowOf(act).getNextStartedActivityForResult().intent;
		((MyApplication) RuntimeEnvironment.getApplication()).bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// The bitmap is set before the crop result is handed back, so the screen finds it in
		// MyApplication.bitmap.
		shadowOf(act).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	// ---- helpers ----

	@SuppressWarnings("unchecked")
	private static Bundle extras(Object... kv) {
		// Arguments come as key, value pairs.
		Bundle b = new Bundle();
		// Steps two at a time, with each key at an even index.
		for (int i = 0; i < kv.length; i += 2) {
			// Integer and Boolean are stored with their own types, and anything not matched below
			// is stored as a String.
			if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
			else if (kv[i + 1] instanceof Boolean) b.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
			else if (kv[i + 1] instanceof String[]) b.putStringArray((String) kv[i], (String[]) kv[i + 1]);
			else if (kv[i + 1] instanceof ArrayList && ((ArrayList<?>) kv[i + 1]).get(0) instanceof Integer) b.putIntegerArrayList((String) kv[i], (ArrayList<Integer>) kv[i + 1]);
			else if (kv[i + 1] instanceof ArrayList) b.putStringArrayList((String) kv[i], (ArrayList<String>) kv[i + 1]);
			else b.putString((String) kv[i], (String) kv[i + 1]);
		}
		// Returns the filled bundle.
		return b;
	}

	/** Opens a screen with the extras its callers put under BaseActivity's intent key. */
	private static <T extends Activity> T open(Class<T> cls, Bundle extras) {
		// An explicit intent for the screen class.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		// With null extras the screen gets no intentData at all.
		if (extras != null) i.putExtra("intentData", extras);
		// setup runs the screen through create, start and resume, so its views are ready to click.
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** The Uid and Pwd a screen's baseParams carry for the user logged in. */
	private static Bundle params() {
		// Whoever TestServer.as last logged in.
		UpdateDC_User u = ((MyApplication) RuntimeEnvironment.getApplication()).update_DC_User;
		// Uid is passed as a String, not an int, matching what a screen's baseParams carry.
		return extras("Uid", u.CustomerId + "", "Pwd", u.Password);
	}

	/** Clicks a view that opens a screen for a result and hands back what that screen returns. */
	private static void result(Activity act, int viewId, Bundle data) {
		// Starts the sub-screen for a result.
		act.findViewById(viewId).performClick();
		// The intent just started, used to match the result.
		Intent started = shadowOf(act).getNextStartedActivityForResult().intent;
		// The sub-screen is never built; request code 1 and data under intentData are handed back
		// directly.
		shadowOf(act).receiveResult(started, 1, new Intent().putExtra("intentData", data));
	}

	/** Clicks the first list row showing the text; returns the screen that click starts, if any. */
	@SuppressWarnings("rawtypes")
	private static Intent clickRow(Activity act, String text) {
		// The list whose shown text contains the text.
		AdapterView list = TestServer.findList(act.getWindow().getDecorView(), text);
		// Walks every position the adapter reports.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built by the adapter with no recycled view.
			View row = list.getAdapter().getView(i, null, list);
			// The first row showing the text wins.
			if (TestServer.shown(row).contains(text)) {
				// An item click with the row's position and id, as the list's own listener would
				// get it.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				// Null when the click starts no screen.
				return shadowOf(act).getNextStartedActivity();
			}
		}
		// Reached only when no row shows the text.
		throw new AssertionError("no row " + text);
	}

	/**
	 * Accepts the latest alert dialog.
	 */
	private static void confirm() {
		// The latest dialog, which must be an AlertDialog.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Clicks its positive button.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The texts a screen shows, list rows included. */
	private static String shown(Activity act) {
		// Reads the text from the whole window, so dialogs are not included.
		return TestServer.shown(act.getWindow().getDecorView());
	}

}
