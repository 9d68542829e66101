/*
 * Drives a team match end to end under Robolectric against TestServer. Before each test, five
 * users are made and two of them each get a team. The first test works almost entirely through the
 * app's screens: it switches the acting user with TestServer.as, clicks views, and hands results
 * from one screen to the next. The second test posts match, enrolment, stage, matrix, group and
 * card data directly through DataUtil, then checks how three scoring rules judge the same strokes.
 * The helpers near the end find started screens, feed input results back, pick list rows and read
 * the text on screen.
 */
package com.solrenor.activity.teammatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.structure.DC_ApplyMatch;
import com.solrenor.structure.DC_ApproveTeamToJoin;
import com.solrenor.structure.DC_ET2Match;
import com.solrenor.structure.DC_ET_MStage;
import com.solrenor.structure.DC_ET_Team;
import com.solrenor.structure.DC_SMGroup;
import com.solrenor.structure.DC_SMPlayer;
import com.solrenor.structure.DC_STM_Team;
import com.solrenor.structure.DC_TM_STMatrix;
import com.solrenor.structure.DC_TM_STMatrix_Member;
import com.solrenor.structure.DC_TM_StateNorminate;
import com.solrenor.structure.DC_TM_TMatrix;
import com.solrenor.structure.DC_TM_TPlayer;
import com.solrenor.structure.DC_Team;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.MS_STeam;
import com.solrenor.structure.MatchDetail;
import com.solrenor.structure.MatchStageDetail;
import com.solrenor.structure.SC_GrpPScore;
import com.solrenor.structure.SC_GrpPlayer;
import com.solrenor.structure.SC_SCMatchGroupInf;
import com.solrenor.structure.SC_SGrpScoreCard;
import com.solrenor.structure.SC_STMatrixGrp;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.DataUtil;

/** Team matches: a host creates a match, two teams apply and are approved, a stage gets its matrix, groups and scores, and the rankings follow. */
@RunWith(RobolectricTestRunner.class)
public class TeamMatchJobsTest {
	/**
	 * Today's date as yyyy-MM-dd in the default time zone, in the format the date rows receive
	 * back as their "date" result.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	/**
	 * Two days after now (2 × 86,400,000 ms), formatted like TODAY, used as the end date so it
	 * falls after the start date.
	 */
	private static final String LATER = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
	/**
	 * Refilled by users() before each test: the host creates and approves, lead1 and lead2 lead
	 * the two teams, and mate1 and mate2 are their second players.
	 */
	private UpdateDC_User host, lead1, lead2, mate1, mate2;
	/**
	 * Written from inside lambdas passed to TestServer.await, which cannot assign a local
	 * variable, so a polling loop can keep the intent it found.
	 */
	private Intent pending;

	/**
	 * Runs before each test: starts TestServer, makes the five users, then gives lead1 and lead2
	 * teams whose names include the leader's CustomerId. team() stores each team's id in DTeamId,
	 * which the enrolments later send.
	 */
	@Before
	public void users() throws Exception {
		TestServer.start();
		host = user("Host");
		lead1 = user("Lee");
		lead2 = user("Ken");
		mate1 = user("Amy");
		mate2 = user("Ben");
		team(lead1, "Eagles" + lead1.CustomerId);
		team(lead2, "Hawks" + lead2.CustomerId);
	}

	/**
	 * A single test that walks the whole match through the screens, in order. Each stage depends
	 * on server state left by the one before, so the steps cannot be reordered.
	 */
	@Test
	public void createApplyApproveStageMatrixScoresAndRanking() throws Exception {
		// the host applies for a match from the match list and manages it
		TestServer.as(host);
		// With no extras, open() puts no "intentData" bundle on the intent.
		TeamMatchListActivity lobby = open(TeamMatchListActivity.class, null);
		lobby.findViewById(R.id.menu_apply).performClick();
		// started() takes intents off the activity's queue of started screens until one matches,
		// so any screen queued before it is dropped.
		Intent toApply = started(lobby, ApplyMatchActivity.class);
		ApplyMatchActivity apply = Robolectric.buildActivity(ApplyMatchActivity.class, toApply).setup().get();
		String name = "Cup" + host.CustomerId;
		input(apply, R.id.ll_sponsor, "inputString", "Sponsor");
		input(apply, R.id.ll_host_unit, "inputString", "Club");
		input(apply, R.id.ll_contact_way, "inputString", host.CellPhone);
		input(apply, R.id.ll_game_name, "inputString", name);
		input(apply, R.id.tv_game_desc, "inputString", "Two teams");
		input(apply, R.id.ll_start_date, "date", TODAY);
		input(apply, R.id.ll_end_date, "date", LATER);
		apply.findViewById(R.id.bt_submit).performClick();
		// The apply screen finishing is what shows that the submit went through.
		TestServer.await(() -> apply.isFinishing());

		TeamMatchManageListActivity mine = open(TeamMatchManageListActivity.class, null);
		// The manage list loads from the server asynchronously, so the test polls until the new
		// match's name appears among the shown texts.
		TestServer.await(() -> shown(mine).contains(name));
		clickIn(mine, name);
		Intent toManage = started(mine, TeamMatchManageActivity.class);
		// The screens pass their arguments in a Bundle stored under "intentData", the same key
		// open() and input() use.
		int matchId = toManage.getBundleExtra("intentData").getInt("matchId");
		TeamMatchListActivity lobby2 = open(TeamMatchListActivity.class, null);
		// Clicks the manage menu again on every poll until a TeamMatchManageActivity intent turns
		// up. Each failed find() drains the queue, so intents from earlier clicks do not pile up.
		TestServer.await(() -> { lobby2.findViewById(R.id.menu_teamgame_manage).performClick(); return (pending = find(lobby2, TeamMatchManageActivity.class)) != null; });
		// The manage screen reached from the lobby menu must point at the same match as the one
		// opened from the manage list.
		assertEquals(matchId, pending.getBundleExtra("intentData").getInt("matchId"));

		// the host completes the match in the edit screen the manage screen opens
		TeamMatchManageActivity manage = Robolectric.buildActivity(TeamMatchManageActivity.class, toManage).setup().get();
		// Polls until the first row has a click listener, and only then clicks it.
		TestServer.await(() -> manage.findViewById(R.id.ll_1_1).hasOnClickListeners());
		manage.findViewById(R.id.ll_1_1).performClick();
		TeamMatchEditActivity edit = Robolectric.buildActivity(TeamMatchEditActivity.class, started(manage, TeamMatchEditActivity.class)).setup().get();
		// Waits until the edit screen shows the match name loaded from the server.
		TestServer.await(() -> name.equals(((TextView) edit.findViewById(R.id.tv_match_name)).getText().toString()));
		edit.findViewById(R.id.bt_edit).performClick();
		input(edit, R.id.ll_expiry_date, "date", TODAY);
		// The course row gets back both a name and an id in one result bundle.
		input(edit, R.id.ll_course_name, "courseName", "京北高尔夫球会", "courseID", 1);
		input(edit, R.id.rl_match_rule, "inputString", "Fourball");
		input(edit, R.id.rl_match_matter, "inputString", "Two players");
		edit.findViewById(R.id.ll_min_count).performClick();
		pick("2");
		((MyApplication) RuntimeEnvironment.getApplication()).bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Places a 4×4 bitmap in MyApplication.bitmap, then calls onActivityResult directly with
		// request code 3 and no data. The server's logoId turning nonzero shows that the logo
		// reached it.
		edit.onActivityResult(3, Activity.RESULT_OK, null);
		TestServer.await(() -> new DataUtil().getMatchDetail4Edit(matchId, params(host)).logoId != 0);
		Thread.sleep(100);
		edit.findViewById(R.id.bt_save).performClick();
		TestServer.await(() -> edit.isFinishing());

		// two team leaders apply from the match detail
		for (UpdateDC_User[] l : new UpdateDC_User[][] { { lead1, mate1 }, { lead2, mate2 } }) {
			TestServer.as(l[0]);
			TeamMatchDetailActivity detail = open(TeamMatchDetailActivity.class, extras("matchId", matchId));
			// Waits for the menu button's label and for the rule text "Fourball" saved in the edit
			// step, so the button is clicked in its apply state.
			TestServer.await(() -> "报名".equals(((TextView) detail.findViewById(R.id.bt_menu)).getText().toString()) && shown(detail).contains("Fourball"));
			detail.findViewById(R.id.bt_menu).performClick();
			TeamLeaderSignUpActivity signUp = Robolectric.buildActivity(TeamLeaderSignUpActivity.class, started(detail, TeamLeaderSignUpActivity.class)).setup().get();
			// The team's short name is the first three letters of the leader's alias, e.g. "Lee"
			// for "Lee2". Later steps find the team by this text.
			input(signUp, R.id.ll_abbreviated_name, "inputString", l[0].Alias.substring(0, 3));
			signUp.findViewById(R.id.ll_the_entry_list).performClick();
			// A one-element array, so the polling lambda can hand the found intent back.
			Intent[] picker = new Intent[1];
			TestServer.await(() -> (picker[0] = find(signUp, TeamMatchLeaderSelectActivity.class)) != null);
			Bundle picked = new Bundle();
			// The list from Arrays.asList is Serializable, which lets it go into the Bundle under
			// "selectedList".
			picked.putSerializable("selectedList", (Serializable) Arrays.asList(player(l[0]), player(l[1])));
			// Delivers the player picker's result as if it had returned RESULT_OK.
			shadowOf(signUp).receiveResult(picker[0], Activity.RESULT_OK, new Intent().putExtra("intentData", picked));
			signUp.findViewById(R.id.bt_submit).performClick();
			// The leader's application is done once the dialog with this message is showing.
			TestServer.await(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog()).contains("等待主办方审批"));
		}

		// the host approves both teams
		TestServer.as(host);
		// minCnt 2 matches the minimum count of 2 picked on the edit screen.
		Bundle teamsOf = extras("matchId", matchId, "minCnt", 2);
		for (UpdateDC_User l : new UpdateDC_User[] { lead1, lead2 }) {
			// The all-teams screen is reopened for each team, so the list is loaded after any
			// earlier approval.
			TeamMatchAllTeamsActivity all = open(TeamMatchAllTeamsActivity.class, teamsOf);
			String abbr = l.Alias.substring(0, 3);
			TestServer.await(() -> shown(all).contains(abbr));
			clickIn(all, abbr);
			Intent toExamine = started(all, TeamMatchExamineTeamActivity.class);
			TeamMatchExamineTeamActivity examine = Robolectric.buildActivity(TeamMatchExamineTeamActivity.class, toExamine).setup().get();
			// Waits until the examine screen lists the leader and shows the agree control before
			// clicking it.
			TestServer.await(() -> shown(examine).contains(l.Alias) && examine.findViewById(R.id.ll_agree).isShown());
			examine.findViewById(R.id.ll_agree).performClick();
			TestServer.await(() -> examine.isFinishing());
		}
		TestServer.as(lead1);
		TeamMatchDetailActivity detail = open(TeamMatchDetailActivity.class, extras("matchId", matchId));
		// Once both approvals are in, the lead's match detail shows a different menu label. The
		// second tab must then list both team names.
		TestServer.await(() -> "参赛管理".equals(((TextView) detail.findViewById(R.id.bt_menu)).getText().toString()));
		detail.findViewById(R.id.ll_tab_2).performClick();
		assertTrue(shown(detail).contains("Eagles") && shown(detail).contains("Hawks"));

		// the host adds a stage under rule 8 (four-ball match play between two teams)
		TestServer.as(host);
		// A fresh manage screen built from the same intent, so it reloads the match with its
		// approved teams.
		TeamMatchManageActivity manage2 = Robolectric.buildActivity(TeamMatchManageActivity.class, toManage).setup().get();
		TestServer.await(() -> manage2.findViewById(R.id.ll_2_1).hasOnClickListeners());
		manage2.findViewById(R.id.ll_2_1).performClick();
		TeamMatchStageListActivity stages = Robolectric.buildActivity(TeamMatchStageListActivity.class, started(manage2, TeamMatchStageListActivity.class)).setup().get();
		// Clicks add-stage on every poll until the new-stage screen is started.
		TestServer.await(() -> { stages.findViewById(R.id.bt_addStage).performClick(); return (pending = find(stages, TeamMatchNewStageActivity.class)) != null; });
		TeamMatchNewStageActivity stage = Robolectric.buildActivity(TeamMatchNewStageActivity.class, pending).setup().get();
		input(stage, R.id.ll_stage_name, "inputString", "Round 1");
		stage.findViewById(R.id.ll_match_pattern).performClick();
		// Picks the entry at index 3 of the match_rule array by its text.
		pick(stage.getResources().getStringArray(R.array.match_rule)[3]);
		// The course row returns two court ids with two matching names, as ArrayLists so extras()
		// stores them as Serializable.
		input(stage, R.id.ll_match_course, "courtIDList", new ArrayList<Integer>(Arrays.asList(1, 2)), "courtNameList", new ArrayList<String>(Arrays.asList("A", "B")));
		input(stage, R.id.ll_begin_date, "date", TODAY);
		input(stage, R.id.ll_end_date, "date", LATER);
		input(stage, R.id.ll_deadline, "date", TODAY);
		stage.findViewById(R.id.ll_persionsCnt).performClick();
		pick("2");
		input(stage, R.id.ll_desc, "inputString", "Four-ball");
		stage.findViewById(R.id.ll_select_teams).performClick();
		Intent toSelect = started(stage, TeamMatchSelectTeamsActivity.class);
		TeamMatchSelectTeamsActivity select = Robolectric.buildActivity(TeamMatchSelectTeamsActivity.class, toSelect).setup().get();
		// The select screen is ready once the second team's short name is listed.
		TestServer.await(() -> shown(select).contains(lead2.Alias.substring(0, 3)));
		clickIn(select, lead1.Alias.substring(0, 3));
		clickIn(select, lead2.Alias.substring(0, 3));
		select.findViewById(R.id.ib_result).performClick();
		// Hands the select screen's own result intent back to the stage screen.
		shadowOf(stage).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertTrue(shown(stage).contains(lead2.Alias.substring(0, 3)));
		stage.findViewById(R.id.bt_submit).performClick();
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog()).contains("赛程已创建"));

		// the leaders nominate their players and the host pairs the two teams
		DataUtil du = new DataUtil();
		// The match has exactly one stage at this point, so the first entry in stageLists is the
		// one just created.
		int stageId = du.getTeamMatchDetail(matchId, params(host)).stageLists.get(0).matchStageId;
		// Nominations and pairing go straight to the server rather than through the screens, in
		// the first side, second side order.
		nominateAndPair(stageId, new UpdateDC_User[][] { { lead1, mate1 }, { lead2, mate2 } });

		// the stage screen shows the matrix and opens the player grouping for rule 8
		manage2.findViewById(R.id.ll_2_2).performClick();
		TeamMatchStageListActivity grouping = Robolectric.buildActivity(TeamMatchStageListActivity.class, started(manage2, TeamMatchStageListActivity.class)).setup().get();
		// A non-null rl_item means at least one stage row has been inflated.
		TestServer.await(() -> grouping.findViewById(R.id.rl_item) != null);
		grouping.findViewById(R.id.rl_item).performClick();
		TeamMatchStageActivity stageScreen = Robolectric.buildActivity(TeamMatchStageActivity.class, started(grouping, TeamMatchStageActivity.class)).setup().get();
		TestServer.await(() -> stageScreen.findViewById(R.id.btn_enter) != null);
		stageScreen.findViewById(R.id.btn_enter).performClick();
		// Polls for the grouping screen that btn_enter starts.
		TestServer.await(() -> (pending = find(stageScreen, TeamMatchMatrixsForTeamMemberActivity.class)) != null);
		TeamMatchMatrixsForTeamMemberActivity groups = Robolectric.buildActivity(TeamMatchMatrixsForTeamMemberActivity.class, pending).setup().get();
		groups.findViewById(R.id.bt_status).performClick();
		groups.findViewById(R.id.bt_menu).performClick();
		// The grouping is saved once this toast text appears.
		TestServer.await(() -> "对阵设置成功!".equals(ShadowToast.getTextOfLatestToast()));
		SC_STMatrixGrp grp = du.getStageMatrixGrp(stageId, "1", params(host));
		// One group holding all four players: two from each team.
		assertEquals(1, grp.sGroups.size());
		assertEquals(4, grp.sGroups.get(0).sGPlayers.size());

		// before any card, each live screen says scoring has not begun; left while a refresh runs, it says nothing
		Bundle noCards = extras("matchStageId", stageId, "matchRule", 8, "courseName", "京北高尔夫球会", "stageGroupId", grp.sGroups.get(0).stageGroupId);
		for (Class<? extends Activity> cls : Arrays.asList(TeamMatchLiveActivity.class, TeamMatchLiveForPersionHoleActivity.class)) {
			// Clears the recorded dialogs, so the awaited dialog is known to come from this
			// screen.
			ShadowDialog.reset();
			Activity early = open(cls, noCards);
			TestServer.await(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog()).contains("暂未开始记分"));
			ShadowDialog.reset();
			// Clears again, then leaves through home and back. TestServer.assertNoDialogStays must
			// then find no dialog left over from a refresh that finishes afterwards.
			early.findViewById(R.id.menu_home).performClick();
			early.findViewById(R.id.ib_result).performClick();
			TestServer.assertNoDialogStays();
		}

		// the host makes Amy a scorer and gives her the group
		manage2.findViewById(R.id.ll_3_1).performClick();
		TeamMatchStageListForSetScorerActivity forScorer = Robolectric.buildActivity(TeamMatchStageListForSetScorerActivity.class, started(manage2, TeamMatchStageListForSetScorerActivity.class)).setup().get();
		TestServer.await(() -> forScorer.findViewById(R.id.rl_item) != null);
		forScorer.findViewById(R.id.rl_item).performClick();
		TeamMatchScorerSettingActivity setting = Robolectric.buildActivity(TeamMatchScorerSettingActivity.class, started(forScorer, TeamMatchScorerSettingActivity.class)).setup().get();
		setting.findViewById(R.id.bt_menu).performClick();
		Intent toAdd = started(setting, TeamMatchAddScorerActivity.class);
		TeamMatchAddScorerActivity add = Robolectric.buildActivity(TeamMatchAddScorerActivity.class, toAdd).setup().get();
		((TextView) add.findViewById(R.id.et_number)).setText(mate1.CellPhone);
		add.findViewById(R.id.bt_add).performClick();
		TestServer.await(() -> shown(add).contains(mate1.Alias));
		add.findViewById(R.id.bt_submit).performClick();
		TestServer.await(() -> "记分员添加成功".equals(ShadowToast.getTextOfLatestToast()));
		add.findViewById(R.id.ib_result).performClick();
		// Passes the add screen's result back, so the setting screen lists the new scorer.
		shadowOf(setting).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		setting.findViewById(R.id.tv_scorer).performClick();
		clickIn(setting, mate1.Alias);
		// The scorer is confirmed on the server, in the first group of the first stage list.
		TestServer.await(() -> du.getScorerSet(matchId, params(host)).sGLists.get(0).smGroups.get(0).scorerUid == mate1.CustomerId);

		// Amy opens the group's card from the live list and writes 18 holes: the Eagles take 4, the Hawks 5
		TestServer.as(mate1);
		TeamMatchListActivity live = open(TeamMatchListActivity.class, null);
		live.findViewById(R.id.tv_teamgame_live_in).performClick();
		// The create button sits inside a list row. findShown builds the rows through the adapter
		// to reach it.
		TestServer.await(() -> findShown(live.getWindow().getDecorView(), R.id.bt_create_sc) != null);
		findShown(live.getWindow().getDecorView(), R.id.bt_create_sc).performClick();
		TestServer.await(() -> (pending = find(live, TeamMatchSingleSCActivity.class)) != null);
		TeamMatchSingleSCActivity card = Robolectric.buildActivity(TeamMatchSingleSCActivity.class, pending).setup().get();
		// Confirms the dialog the card screen shows on opening, then picks "A1" from the list
		// dialog that follows.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		pick("A1");
		int[] players = { R.id.tv_player_1, R.id.tv_player_2, R.id.tv_player_3, R.id.tv_player_4 };
		// For each of 18 holes and 4 player slots, an Eagle (lead1 or mate1 in the slot text) gets
		// a 4 and a Hawk gets a 5. Then iv_two is clicked. The Eagles total 72 strokes and the
		// Hawks 90.
		for (int h = 0; h < 18; h++)
			for (int p = 0; p < 4; p++) {
				String who = ((TextView) card.findViewById(players[p])).getText().toString();
				card.findViewById(who.contains(lead1.Alias) || who.contains(mate1.Alias) ? R.id.iv_four : R.id.iv_five).performClick();
				card.findViewById(R.id.iv_two).performClick();
			}
		// Waits until the server has the first player's 18th hole (index 17) with a score above
		// zero.
		TestServer.await(() -> du.getMStageSingleSC(stageId, grp.sGroups.get(0).stageGroupId, params(host)).sCards.get(0).players.get(0).playerScores.get(17).score > 0);
		String holeNm = du.getMStageSingleSC(stageId, grp.sGroups.get(0).stageGroupId, params(host)).sCards.get(0).players.get(0).playerScores.get(0).holeNm;
		assertTrue("each hole score is sent with its hole name", holeNm != null && !holeNm.isEmpty());

		// the ranking: the Eagles at level par, the Hawks 18 over; the hole analysis: the Eagles won the match
		int groupId = grp.sGroups.get(0).stageGroupId;
		Bundle ofStage = extras("matchStageId", stageId, "matchRule", 8, "courseName", "京北高尔夫球会", "stageGroupId", groupId, "stageName", "Round 1");
		TeamMatchAllPersonsRankingActivity ranking = open(TeamMatchAllPersonsRankingActivity.class, ofStage);
		TestServer.await(() -> shown(ranking).contains(mate2.Alias));
		assertFalse(ranking.findViewById(R.id.tv_no_data).isShown());
		String board = shown(ranking);
		// lead1 must be listed before lead2. The board must contain a run with 0 and a run with
		// 18, for level par and 18 over. The whole board is the assertion message, so a failure
		// prints it.
		assertTrue(board, board.indexOf(lead1.Alias) < board.indexOf(lead2.Alias) && board.contains("0\n已完成\n1") && board.contains("18\n已完成\n3"));
		TestServer.as(host);
		manage2.findViewById(R.id.ll_3_2).performClick();
		TeamMatchStageListActivity results = Robolectric.buildActivity(TeamMatchStageListActivity.class, started(manage2, TeamMatchStageListActivity.class)).setup().get();
		TestServer.await(() -> results.findViewById(R.id.rl_item) != null);
		results.findViewById(R.id.rl_item).performClick();
		Intent toHoles = started(results, TeamMatchAnalysisForHoleActivity.class);
		TeamMatchAnalysisForHoleActivity holes = Robolectric.buildActivity(TeamMatchAnalysisForHoleActivity.class, toHoles).setup().get();
		// "1:0" is the matches won by each team in the only pairing, and clicking it opens that
		// pairing's per-hole detail.
		TestServer.await(() -> shown(holes).contains("1:0"));
		clickIn(holes, "1:0");
		TeamMatchAnalysisForHoleDetailActivity holeDetail = Robolectric.buildActivity(TeamMatchAnalysisForHoleDetailActivity.class, started(holes, TeamMatchAnalysisForHoleDetailActivity.class)).setup().get();
		assertTrue(shown(holeDetail).contains("胜") && shown(holeDetail).contains(mate2.Alias));
		// the host publishes the stage's result, which the analysis then shows
		holes.findViewById(R.id.bt_submit).performClick();
		TeamMatchStageWriteResultActivity write = Robolectric.buildActivity(TeamMatchStageWriteResultActivity.class, started(holes, TeamMatchStageWriteResultActivity.class)).setup().get();
		((TextView) write.findViewById(R.id.et_comment)).setText("Eagles win");
		write.findViewById(R.id.bt_menu).performClick();
		TestServer.await(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh analysis screen from the same intent, so it reloads and shows the published
		// comment.
		TeamMatchAnalysisForHoleActivity holes2 = Robolectric.buildActivity(TeamMatchAnalysisForHoleActivity.class, toHoles).setup().get();
		TestServer.await(() -> shown(holes2).contains("Eagles win"));

		// live: the group's scores, and a comment that is listed afterwards
		TeamMatchLiveActivity liveGroup = open(TeamMatchLiveActivity.class, ofStage);
		TestServer.await(() -> shown(liveGroup).contains(lead2.Alias));
		liveGroup.findViewById(R.id.menu_search_or_about).performClick();
		TeamMatchLiveCommentActivity comments = Robolectric.buildActivity(TeamMatchLiveCommentActivity.class, started(liveGroup, TeamMatchLiveCommentActivity.class)).setup().get();
		((TextView) comments.findViewById(R.id.et_msg)).setText("nice putt");
		comments.findViewById(R.id.bt_send).performClick();
		TestServer.await(() -> "已提交成功!".equals(ShadowToast.getTextOfLatestToast()));
		// Reopened with the stage bundle; the sent comment must be listed with the host's alias,
		// since the host sent it.
		TeamMatchLiveCommentActivity again = open(TeamMatchLiveCommentActivity.class, ofStage);
		TestServer.await(() -> shown(again).contains("nice putt") && shown(again).contains(host.Alias));
	}

	/**
	 * The same cards under three rules: each Eagle wins holes 1-10 by a stroke and loses 11-18 by five. Match play
	 * (rule 8, four-ball) ends 10 and 8 for the Eagles, and in singles (rule 14) each Eagle beats his Hawk; stroke
	 * play (rule 2) ranks the Hawks first at level par. The match-play cards are written before an opening hole is
	 * chosen (0).
	 */
	@Test
	public void matchPlayAndStrokePlayJudgeTheSameCardsByTheirRule() throws Exception {
		// Everything up to the screen checks is posted through DataUtil with the host's or a
		// leader's credentials. post() fails the test on any answer whose Code is not 0.
		TestServer.as(host);
		DC_ApplyMatch a = new DC_ApplyMatch();
		a.Uid = host.CustomerId;
		a.Pwd = host.Password;
		a.Name = "Rules" + host.CustomerId;
		// The API takes its dates in epoch seconds; the match lasts two days (2 × 86,400 s).
		a.LDateFrom = System.currentTimeMillis() / 1000;
		a.LDateTo = a.LDateFrom + 2 * 86400;
		// The new match id comes back inside the result's Data JSON under "matchId".
		int matchId = id(post(r -> new DataUtil(r).postApplyTeamMatch(a, params(host))), "matchId");
		UpdateDC_User[][] sides = { { lead1, mate1 }, { lead2, mate2 } };
		for (UpdateDC_User[] l : sides) {
			DC_ET2Match e = new DC_ET2Match();
			e.Uid = l[0].CustomerId;
			e.Pwd = l[0].Password;
			e.MatchId = matchId;
			// DTeamId was set by team() in users(), so each leader enters his own team.
			e.TeamId = l[0].DTeamId;
			e.BrevTName = l[0].Alias.substring(0, 3);
			e.Players = Arrays.asList(player(l[0]), player(l[1]));
			post(r -> new DataUtil(r).postEnrollMatch(e, params(l[0])));
			DC_ApproveTeamToJoin ok = new DC_ApproveTeamToJoin();
			ok.Uid = host.CustomerId;
			ok.Pwd = host.Password;
			ok.MatchId = matchId;
			ok.TeamId = l[0].DTeamId;
			// ApproveStatus 1 is what the host sends to approve the team.
			ok.ApproveStatus = 1;
			post(r -> new DataUtil(r).postApproveTeam(ok, params(host)));
		}
		// Three stages over the same four players and the same strokes. The two match-play stages
		// (rules 8 and 14) send opening hole 0 and the stroke-play stage (rule 2) sends 1.
		int holeStage = stageWithCards(matchId, 8, sides, 0), parStage = stageWithCards(matchId, 2, sides, 1), singles = stageWithCards(matchId, 14, sides, 0);

		TeamMatchAnalysisForHoleActivity holes = open(TeamMatchAnalysisForHoleActivity.class, extras("matchStageId", holeStage, "matchRule", 8));
		TestServer.await(() -> shown(holes).contains("1:0"));
		TeamMatchAnalysisForHole2T4P4BActivity pairs = open(TeamMatchAnalysisForHole2T4P4BActivity.class, extras("matchStageId", singles, "matchRule", 14));
		// "2:0" fits the singles: each Eagle beats his Hawk, so the Eagles take both pairings.
		TestServer.await(() -> shown(pairs).contains("2:0"));
		TeamMatchAnalysisForParActivity pars = open(TeamMatchAnalysisForParActivity.class, extras("matchStageId", parStage, "matchRule", 2, "stageName", "R2"));
		TestServer.await(() -> shown(pars).contains("完成"));
		String board = shown(pars);
		// In stroke play the Hawks' short name must come before the Eagles', since each Hawk
		// scores par and each Eagle ends 30 over.
		assertTrue(board, board.indexOf(lead2.Alias.substring(0, 3)) < board.indexOf(lead1.Alias.substring(0, 3)) && board.contains("60"));

		// the two match-play cards have no opening hole yet: each live screen walks the holes from the first
		TeamMatchLiveActivity live = open(TeamMatchLiveActivity.class, extras("matchStageId", holeStage, "matchRule", 8, "courseName", "京北高尔夫球会",
				"stageGroupId", new DataUtil().getStageMatrixGrp(holeStage, "1", params(host)).sGroups.get(0).stageGroupId));
		// four-ball: the screen sides the card's first two players against the last two, an Eagle and a Hawk each, so every hole is halved
		TestServer.await(() -> shown(live).contains("\nAS\n"));
		TeamMatchLiveForPersionHoleActivity perPlayer = open(TeamMatchLiveForPersionHoleActivity.class, extras("matchStageId", singles, "matchRule", 14, "courseName", "京北高尔夫球会",
				"stageGroupId", new DataUtil().getStageMatrixGrp(singles, "1", params(host)).sGroups.get(0).stageGroupId));
		// singles: each Eagle is 10 up after hole 10 with 8 to play
		TestServer.await(() -> shown(perPlayer).contains("\n10Up\n") && shown(perPlayer).contains("\n获胜\n"));
	}

	/** Adds a stage under the rule, with its nominations, matrix and group as the host's and leaders' screens submit them, and writes the group's card. */
	private int stageWithCards(int matchId, int rule, UpdateDC_User[][] sides, int openHoleNo) throws Exception {
		// The match detail supplies the approved teams, and every one of them is required in the
		// stage.
		MatchDetail md = new DataUtil().getTeamMatchDetail(matchId, params(host));
		DC_ET_MStage st = new DC_ET_MStage();
		st.Uid = host.CustomerId;
		st.Pwd = host.Password;
		st.MatchId = matchId;
		st.Name = "R" + rule;
		st.MatchRule = rule;
		// Two players per team, matching the two each leader nominates.
		st.PlayersPerTeam = 2;
		st.FCourtId = 1;
		st.SCourtId = 2;
		st.LDateFrom = System.currentTimeMillis() / 1000;
		// The stage runs one day (86,400 s) from now.
		st.LDateTo = st.LDateFrom + 86400;
		st.MustHaveTeams = new ArrayList<DC_ET_Team>();
		for (MatchDetail.MD_MTeam t : md.teams) {
			DC_ET_Team x = new DC_ET_Team();
			x.TeamId = t.teamId;
			st.MustHaveTeams.add(x);
		}
		// The new stage's id comes back in Data under "matchStageId".
		int stageId = id(post(r -> new DataUtil(r).postAddOrEditStage(st, params(host))), "matchStageId");
		MatchStageDetail sd = nominateAndPair(stageId, sides);
		DC_SMGroup g = new DC_SMGroup();
		g.SGName = "A";
		g.SGPlayers = new ArrayList<DC_SMPlayer>();
		// Iteration k takes side k % 2 and that side's player k / 2, so the group reads lead1,
		// lead2, mate1, mate2: Eagle, Hawk, Eagle, Hawk. A player is added only when a stage team
		// matches that side's DTeamId.
		for (int k = 0; k < 4; k++)
			for (MS_STeam t : sd.stageTeams)
				if (t.teamId == sides[k % 2][0].DTeamId) {
					DC_SMPlayer p = new DC_SMPlayer();
					p.UId = sides[k % 2][k / 2].CustomerId;
					p.TeamId = t.teamId;
					p.StageTeamId = t.stageTeamId;
					g.SGPlayers.add(p);
				}
		DC_TM_STMatrix_Member mg = new DC_TM_STMatrix_Member();
		mg.Uid = host.CustomerId;
		mg.Pwd = host.Password;
		mg.MatchStageId = stageId;
		// The matrix name "1" matches the one nominateAndPair gives the pairing and the one
		// getStageMatrixGrp is later asked for.
		mg.MatrixName = "1";
		mg.SGroups = Arrays.asList(g);
		post(r -> new DataUtil(r).postAddOrEditStageMatrixGrp(mg, params(host)));

		// Par for holes 1–18. Each nine sums to 36, for 72 in all.
		int[] par = { 4, 4, 3, 5, 4, 4, 3, 5, 4, 4, 4, 3, 5, 4, 4, 3, 5, 4 };
		SC_SCMatchGroupInf sc = new SC_SCMatchGroupInf();
		sc.CustID = host.CustomerId;
		sc.Pwd = host.Password;
		sc.MatchStageId = stageId;
		sc.GameRule = rule;
		// OpenHoleNo is sent as the caller's value: 0 for the match-play stages, 1 for stroke
		// play.
		sc.OpenHoleNo = openHoleNo;
		SC_SGrpScoreCard card = new SC_SGrpScoreCard();
		// The group id is read back from the server, since the posted group has none yet.
		card.StageGroupId = new DataUtil().getStageMatrixGrp(stageId, "1", params(host)).sGroups.get(0).stageGroupId;
		card.Players = new ArrayList<SC_GrpPlayer>();
		for (int k = 0; k < 4; k++) {
			SC_GrpPlayer p = new SC_GrpPlayer();
			// The card's players follow the group's order, with each player's UId sent as a
			// string.
			p.BuddyID = g.SGPlayers.get(k).UId + "";
			p.PlayerScores = new ArrayList<SC_GrpPScore>();
			for (int h = 0; h < 18; h++) {
				SC_GrpPScore x = new SC_GrpPScore();
				x.Par = par[h];
				// Odd k (the Hawks) score par on every hole. Even k (the Eagles) score one under
				// on holes 1–10 and five over on 11–18. Example: hole 1 (par 4) gives 3, hole 11
				// (h = 10, par 4) gives 9. Each Eagle totals 72 − 10 + 40 = 102.
				x.Score = par[h] + (k % 2 == 1 ? 0 : h < 10 ? -1 : 5);
				p.PlayerScores.add(x);
			}
			card.Players.add(p);
		}
		sc.SCards = Arrays.asList(card);
		post(r -> new DataUtil(r).postMatrixGrp(sc, params(host)));
		// The caller uses the stage id to open that stage's analysis and live screens.
		return stageId;
	}

	/**
	 * Each leader nominates his two players as TeamMatchStageForLeaderActivity submits them; the host puts the
	 * two teams, first side first, in one matrix as TeamMatchStageMatrixActivity submits it.
	 */
	private MatchStageDetail nominateAndPair(int stageId, UpdateDC_User[][] sides) throws Exception {
		// Each side nominates with its own leader's credentials, for the leader and the second
		// player.
		for (UpdateDC_User[] l : sides) {
			DC_TM_StateNorminate n = new DC_TM_StateNorminate();
			n.Uid = l[0].CustomerId;
			n.Pwd = l[0].Password;
			n.MatchStageId = stageId;
			n.TeamId = l[0].DTeamId;
			n.Players = Arrays.asList(player(l[0]), player(l[1]));
			post(r -> new DataUtil(r).postSubmitStageMatrixMember(n, params(l[0])));
		}
		// The stage as stored after the nominations, with its stage teams and start date. The 0
		// argument is passed as it stands.
		MatchStageDetail sd = new DataUtil().getStage(stageId, 0, params(host));
		DC_TM_TMatrix m1 = new DC_TM_TMatrix();
		m1.TMatrixNm = "1";
		// The pairing is set for the stage's start date.
		m1.LGameOn = sd.lDateFrom;
		m1.MChanged = true;
		m1.Teams = new ArrayList<DC_STM_Team>();
		// Outer loop over sides, so the matrix lists the first side's team before the second's.
		// This order is what puts the Eagles first.
		for (UpdateDC_User[] l : sides)
			for (MS_STeam t : sd.stageTeams)
				if (t.teamId == l[0].DTeamId) {
					DC_STM_Team x = new DC_STM_Team();
					x.MatchTeamId = t.matchTeamId;
					x.StageTeamId = t.stageTeamId;
					x.BrevTName = t.brevTeamName;
					m1.Teams.add(x);
				}
		DC_TM_STMatrix mx = new DC_TM_STMatrix();
		mx.Uid = host.CustomerId;
		mx.Pwd = host.Password;
		mx.MatchStageId = stageId;
		mx.TMatrix = Arrays.asList(m1);
		post(r -> new DataUtil(r).postAddOrEditStageMatrix(mx, params(host)));
		// Returns the stage detail, so stageWithCards can map each side's team to its stageTeamId.
		return sd;
	}

	/**
	 * Parses the result's Data string as a JSON object and returns the int under the key. A
	 * missing key makes get return null and the call throws.
	 */
	private static int id(JasonResult r, String key) {
		return new com.google.gson.JsonParser().parse(r.Data).getAsJsonObject().get(key).getAsInt();
	}

	// ---- helpers ----

	private static int seq;

	/** A user whose name no other test user has. */
	private static UpdateDC_User user(String alias) throws Exception {
		// E.g. user("Lee") gives "Lee2" when it is the second user made in this run.
		return TestServer.newUser(alias + (++seq));
	}

	/** Creates a team led by the user, as CreateTeamActivity does. */
	private static void team(UpdateDC_User u, String name) throws Exception {
		DC_Team t = new DC_Team();
		t.Uid = u.CustomerId;
		t.Pwd = u.Password;
		t.Name = name;
		t.ProvinceId = 217;
		t.Slogon = "go";
		t.ShortDesc = "team";
		t.AGuestToWInfo = true;
		final JasonResult[] r = new JasonResult[1];
		// The listener stores whatever result arrives into r[0], which the next line polls for.
		new DataUtil((k, jr) -> r[0] = jr).postCreateTeam(t, extras("Uid", u.CustomerId + "", "Pwd", u.Password));
		TestServer.await(() -> r[0] != null);
		assertEquals(r[0].Message, 0, r[0].Code);
		// Kept on the user, so enrolments, nominations and group building can find the team.
		u.DTeamId = id(r[0], "tId");
	}

	/**
	 * The credentials each DataUtil call takes, with the id sent as a string.
	 */
	private static Bundle params(UpdateDC_User u) {
		return extras("Uid", u.CustomerId + "", "Pwd", u.Password);
	}

	/** Runs a DataUtil post and waits for its answer, which must be Code 0. */
	private static JasonResult post(java.util.function.Consumer<DataUtil.OnLoadFinishListener> call) throws Exception {
		final JasonResult[] r = new JasonResult[1];
		call.accept((id, jr) -> r[0] = jr);
		TestServer.await(() -> r[0] != null);
		assertEquals(r[0].Message, 0, r[0].Code);
		return r[0];
	}

	/**
	 * Only the id and alias are set. This is the player form for the entry list, nominations and
	 * enrolment.
	 */
	private static DC_TM_TPlayer player(UpdateDC_User u) {
		DC_TM_TPlayer p = new DC_TM_TPlayer();
		p.Uid = u.CustomerId;
		p.RName = u.Alias;
		return p;
	}

	/**
	 * Reads kv as key, value pairs; e.g. extras("matchId", 5, "name", "x") puts an int and a
	 * string. Integers and Booleans keep their type. Other Serializable values, such as the
	 * ArrayLists, go in as Serializable. Strings and nulls go in as strings, and any other value
	 * fails the String cast.
	 */
	private static Bundle extras(Object... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
			else if (kv[i + 1] instanceof Boolean) b.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
			else if (kv[i + 1] instanceof Serializable && !(kv[i + 1] instanceof String)) b.putSerializable((String) kv[i], (Serializable) kv[i + 1]);
			else b.putString((String) kv[i], (String) kv[i + 1]);
		}
		return b;
	}

	/**
	 * Builds the screen with the extras under "intentData" and runs it through setup(), so it is
	 * created, started and resumed before it is returned.
	 */
	private static <T extends Activity> T open(Class<T> cls, Bundle extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (extras != null) i.putExtra("intentData", extras);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Clicks a row that opens an input or calendar screen and hands back what that screen returns. */
	private static void input(Activity act, int viewId, Object... kv) {
		act.findViewById(viewId).performClick();
		// Entries with a negative request code were started without asking for a result and are
		// skipped, so the result reaches the screen that requested one.
		IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
		while (r.requestCode < 0) r = shadowOf(act).getNextStartedActivityForResult();
		shadowOf(act).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("intentData", extras(kv)));
	}

	/** The next screen of that class started (started screens are kept in one queue for all). */
	private static Intent started(Activity act, Class<?> cls) {
		Intent i = find(act, cls);
		if (i == null) throw new AssertionError("not started: " + cls.getSimpleName());
		return i;
	}

	/**
	 * Drains the started-screen queue up to and including the first intent for cls. Intents for
	 * other screens taken on the way are lost, and null is returned once the queue is empty.
	 */
	private static Intent find(Activity act, Class<?> cls) {
		for (IntentForResult r = shadowOf(act).getNextStartedActivityForResult(); r != null; r = shadowOf(act).getNextStartedActivityForResult())
			if (r.intent.getComponent().getClassName().equals(cls.getName())) return r.intent;
		return null;
	}

	/** Picks the entry of the list dialog now showing. */
	@SuppressWarnings("rawtypes")
	private static void pick(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		AdapterView list = TestServer.findList(d.getWindow().getDecorView(), text);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text.equals(list.getAdapter().getItem(i) + "") || rowText(list, i).trim().equals(text)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		throw new AssertionError("no entry " + text);
	}

	@SuppressWarnings("rawtypes")
	private static void clickIn(Activity act, String text) {
		AdapterView list = TestServer.findList(act.getWindow().getDecorView(), text);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (rowText(list, i).contains(text)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return;
			}
		throw new AssertionError("no row " + text);
	}

	@SuppressWarnings("rawtypes")
	private static String rowText(AdapterView list, int i) {
		return TestServer.shown(list.getAdapter().getView(i, null, list));
	}

	/** The first shown view with that id, list rows included. */
	@SuppressWarnings("rawtypes")
	private static View findShown(View v, int id) {
		if (v == null || v.getVisibility() != View.VISIBLE) return null;
		if (v.getId() == id) return v;
		if (v instanceof AdapterView) {
			Adapter ad = ((AdapterView) v).getAdapter();
			for (int i = 0; ad != null && i < ad.getCount(); i++) {
				View f = findShown(ad.getView(i, null, (ViewGroup) v), id);
				if (f != null) return f;
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findShown(((ViewGroup) v).getChildAt(i), id);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** The texts a screen or dialog shows, list rows included. */
	private static String shown(Activity act) {
		// Reads from the window's decor view, so text outside the content area is included too.
		return TestServer.shown(act.getWindow().getDecorView());
	}

	private static String shown(Dialog d) {
		return TestServer.shown(d.getWindow().getDecorView());
	}

}
