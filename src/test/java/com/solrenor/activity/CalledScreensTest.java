/*
 * Opens screens that other screens normally open, building each with the Bundle its caller would
 * pass under the "intentData" extra, then checks what the screen shows. Each test starts the
 * shared StubServer first. The grouping test also puts an empty UpdateDC_User on the application
 * before the screen is built. It then drives the grouping screen through two clicks, draining the
 * main looper between them, and reads the latest toast to tell an accepted grouping from a refused
 * one.
 */
package com.solrenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.TestServer;
import com.solrenor.activity.common.BrowseHTMLActivity;
import com.solrenor.activity.course.CourseCommentDetailActivity;
import com.solrenor.activity.teammatch.TeamMatchMemberMatrixsForHoleP4T4P4BActivity;
import com.solrenor.structure.CourseComment;
import com.solrenor.structure.LocalBeanForMatrix;
import com.solrenor.structure.LocalBeanForPlayer;
import com.solrenor.structure.LocalBeanForTeam;
import com.solrenor.structure.UpdateDC_User;

/** Screens that other screens open (the ad page, a course comment, four-team hole-play grouping), opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class CalledScreensTest {

	/**
	 * Wraps the Bundle in an Intent aimed at cls and runs the Robolectric lifecycle through
	 * setup(), so the screen's creation code finds the extras as it would on a device.
	 */
	private static Activity open(Class<? extends Activity> cls, Bundle bundle) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		intent.putExtra("intentData", bundle);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void adPageOpensInBrowser() throws Exception {
		TestServer.start();
		Bundle bundle = new Bundle();
		bundle.putString("url", "http://127.0.0.1/ad.html");
		bundle.putString("title", "推荐");
		Activity a = open(BrowseHTMLActivity.class, bundle);
		assertEquals("推荐", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// The WebView shadow records the last URL handed to it, so this proves the screen loaded
		// the url from the Bundle and did not only show the title.
		assertEquals("http://127.0.0.1/ad.html", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void commentDetailShowsTheComment() throws Exception {
		TestServer.start();
		CourseComment comment = new CourseComment();
		comment.aliasName = "球友";
		comment.comment = "果岭很快";
		comment.createdOn = "2026-12-01";
		Bundle bundle = new Bundle();
		// The comment object travels as a Serializable under "data" beside the course name under
		// "name". The title is expected from "name", while the name and content fields come from
		// the comment object.
		bundle.putSerializable("data", comment);
		bundle.putString("name", "示范球场");
		Activity a = open(CourseCommentDetailActivity.class, bundle);
		assertEquals("示范球场", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("球友", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("果岭很快", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
	}

	/** Rule 12: a group takes one player of each of four teams; two teams can't fill a group. */
	@Test
	public void fourTeamHolePlayGroupsOnePlayerOfEachTeam() throws Exception {
		TestServer.start();
		((MyApplication) RuntimeEnvironment.getApplication()).update_DC_User = new UpdateDC_User();
		Activity a = groupAndSubmit(4, 1);
		String[] rules = a.getResources().getStringArray(R.array.match_rule);
		assertEquals(rules[6], ((TextView) a.findViewById(R.id.tv_matchRule)).getText().toString());
		// No toast after four one-player teams means the grouping was accepted. Because the latest
		// toast is read again after the second run, a toast found there can only come from the
		// two-team grouping.
		assertNull(ShadowToast.getTextOfLatestToast());
		groupAndSubmit(2, 2);
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds teams 1..teams, each holding players players whose uId is team*10+player.
	 * groupAndSubmit(4, 1) gives uIds 11, 21, 31, 41; groupAndSubmit(2, 2) gives 11, 12, 21, 22.
	 * The same matrix and rule also go into the Bundle under "allTeams" and "matchRule".
	 */
	private static Activity groupAndSubmit(int teams, int players) {
		LocalBeanForMatrix matrix = new LocalBeanForMatrix();
		matrix.matchRule = 12;
		matrix.teamList = new ArrayList<LocalBeanForTeam>();
		for (int t = 1; t <= teams; t++) {
			LocalBeanForTeam team = new LocalBeanForTeam();
			team.teamId = t;
			team.playerList = new ArrayList<LocalBeanForPlayer>();
			for (int p = 1; p <= players; p++) {
				LocalBeanForPlayer player = new LocalBeanForPlayer();
				player.teamId = t;
				player.uId = t * 10 + p;
				player.name = "P" + player.uId;
				team.playerList.add(player);
			}
			matrix.teamList.add(team);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("allTeams", matrix);
		bundle.putInt("matchRule", 12);
		bundle.putString("className", TeamMatchMemberMatrixsForHoleP4T4P4BActivity.class.getName());
		Activity a = open(TeamMatchMemberMatrixsForHoleP4T4P4BActivity.class, bundle);
		// Drains work the screen posted during setup, so its grouping views exist before bt_status
		// is clicked. The second idle lets that click's posted work finish before bt_menu submits.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.bt_status).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.bt_menu).performClick();
		return a;
	}
}
