/*
 * Checks three things on the game running under Robolectric. First, how ads commands sent through
 * the game's action resolver move, hide, show and load the banner and drive the interstitial.
 * Second, how the copied user and game databases are kept or replaced at start, judged by their
 * stored version values. Third, how LevelData saves and loads a stage and answers questions about
 * it. Each test starts a GameHost and waits for SPLASH before touching the databases, and the
 * shared teardown finishes whichever host is left.
 */
package com.obrevio.konbomonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.obrevio.game2d.base.utils.GenericActionResolver;
import com.obrevio.konbomonsters.data.LevelData;
import com.obrevio.konbomonsters.engine.InGameElement;

import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsAndDataTest {

	/**
	 * Reassigned each time a test starts the game again; only the last host is left for tearDown.
	 */
	private GameHost host;

	@After
	public void tearDown() {
		// finish returns at once on a host already finished, so a test that ends with
		// host.finish() is not finished twice.
		if (host != null) host.finish();
	}

	private void startToSplash() {
		host = GameHost.start();
		host.waitUntil("SPLASH", () -> "SPLASH".equals(host.screenName()));
	}

	private void send(int command) {
		// The command goes through the game's own resolver on the GL thread, and idle then runs
		// the main looper so anything the command queued there has run before the caller checks
		// the banner.
		host.onGL(() -> {
			host.game().getActionResolver().sendAdsCommand(command);
			return null;
		});
		host.idle();
	}

	private boolean bannerAt(int vertical, int horizontal) {
		// Placement is read from the banner's RelativeLayout rules, where a set rule holds a
		// nonzero value, so both the vertical and the horizontal index must be set, e.g.
		// ALIGN_PARENT_TOP and ALIGN_PARENT_RIGHT at the start.
		int[] rules = ((RelativeLayout.LayoutParams) host.activity.getAdsHelper().getAdViewBanner().getLayoutParams()).getRules();
		return rules[vertical] != 0 && rules[horizontal] != 0;
	}

	private long shows() {
		// Counts every show entry in the ads log, so a second show is seen where contains would
		// not see it.
		return TitleTest.adsLog().stream().filter("InterstitialAd.show"::equals).count();
	}

	@Test
	public void adsCommandsShowHideMoveAndLoadTheBannerAndRunTheInterstitial() {
		startToSplash();
		View banner = host.activity.getAdsHelper().getAdViewBanner();
		// Banner commands as checked here: it starts top right, 3 moves it bottom left, 0 hides it
		// in place, 2 moves it top left, 1 shows it and 4 loads an ad.
		assertTrue(bannerAt(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT));
		send(3);
		assertTrue(bannerAt(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT));
		send(0);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertTrue("hiding does not move it", bannerAt(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT));
		send(2);
		assertTrue(bannerAt(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT));
		send(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		send(4);
		assertTrue(TitleTest.adsLog().contains("AdView.loadAd"));

		// Interstitial commands: 6 shows only after a 5 has loaded one, and once per load; 7 stops
		// loading, and after 8 a 6 shows nothing even though a 5 was sent before.
		send(6);
		assertEquals("not loaded and enabled: nothing shows", 0, shows());
		send(5);
		send(6);
		assertEquals(1, shows());
		send(6);
		assertEquals("shown once per load", 1, shows());
		send(5);
		send(7);
		assertTrue(TitleTest.adsLog().contains("InterstitialAd.stopLoading"));
		send(8);
		send(6);
		assertEquals("disabled: nothing shows", 1, shows());
	}

	@Test
	public void aMismatchingOrUnreadableDatabaseIsReplacedAtStartAndAMatchingOneKept() throws Exception {
		startToSplash();
		// A finished stage and sound turned off let a later start tell a kept database from a
		// fresh copy.
		host.execute("userdata", "UPDATE UserStages SET Finished = 1, Score = 40 WHERE IdStage = 1");
		host.execute("userdata", "UPDATE Preferences SET SoundEnabled = 0 WHERE IdUser = 1");
		host.finish();

		startToSplash();
		assertFalse("kept", host.game().getUserData().isSoundEnabled());
		assertEquals("1", host.query("userdata", "SELECT Finished FROM UserStages WHERE IdStage = 1"));
		// Lowering the stored version makes the next start replace userdata, so the stage, the
		// sound preference and the version return to the copy's values.
		host.execute("userdata", "UPDATE Versions SET Value = ?", "0.9.0");
		host.finish();

		startToSplash();
		assertTrue("replaced", host.game().getUserData().isSoundEnabled());
		assertEquals("0", host.query("userdata", "SELECT Finished FROM UserStages WHERE IdStage = 1"));
		assertEquals("1.0.0", host.query("userdata", "SELECT Value FROM Versions"));
		host.execute("userdata", "UPDATE Preferences SET SoundEnabled = 0 WHERE IdUser = 1");
		host.finish();

		// Plain text in place of the file makes it unreadable, and the next start replaces it as
		// well.
		Files.write(host.database("userdata").toPath(), "not a database".getBytes("UTF-8"));
		startToSplash();
		assertTrue("unreadable: replaced", host.game().getUserData().isSoundEnabled());
		host.finish();
	}

	@Test
	public void replacingTheGameDatabaseUnlocksStage51ForAUserWhoFinished50() {
		startToSplash();
		// User 1 finishes stage 50; while the game database is kept, no row for stage 51 appears.
		host.execute("userdata", "INSERT INTO UserStages (IdStage, IdUser, Finished) VALUES (50, 1, 1)");
		host.finish();

		startToSplash();
		assertNull("game database kept: no fix", host.query("userdata", "SELECT IdStage FROM UserStages WHERE IdStage = 51"));
		// With gamedata's version set back to 1.0.2, the next start copies the 1.0.3 game
		// database, and user 1 then has a row for stage 51.
		host.execute("gamedata", "UPDATE Versions SET Value = ?", "1.0.2");
		host.finish();

		startToSplash();
		assertEquals("1.0.3", host.query("gamedata", "SELECT Value FROM Versions"));
		assertEquals("1", host.query("userdata", "SELECT IdUser FROM UserStages WHERE IdStage = 51"));
	}

	/** Stage data as the game's engine reads it, collecting the grid rows. */
	private static class Stage extends LevelData {
		/**
		 * Each grid row as "x,y:type", in the order the detail query returns them.
		 */
		final List<String> cells = new ArrayList<String>();

		Stage(GenericActionResolver actionResolver) {
			super(actionResolver);
		}

		/**
		 * Filled when loadDetail runs; a read failure fails the test rather than leaving the list
		 * short.
		 */
		@Override
		public void onLoadingLevelDetail(ResultSet resultSet) {
			try {
				while (resultSet.next())
					cells.add(resultSet.getInt("cf_GridX") + "," + resultSet.getInt("cf_GridY") + ":" + resultSet.getInt("cf_ElementType"));
			} catch (SQLException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Test
	public void levelDataSavesAndLoadsAStageAndAnswersVisibleAndCompleted() {
		startToSplash();
		GenericActionResolver resolver = host.game().getActionResolver();
		// The UserStages row opens stage 2 for user 1; without one, load leaves the number at 0,
		// as the stage 3 check below shows.
		host.execute("userdata", "INSERT INTO UserStages (IdStage, IdUser) VALUES (2, 1)");

		Stage stage = new Stage(resolver);
		stage.load(2, 1);
		assertEquals(2, stage.getNumber());
		assertEquals(LevelData.COMPLETION_MODE_CLEAR_GRID, stage.getCompletionMode());
		assertEquals("logo", stage.getTextureAtlas());
		assertEquals("music_ingame_01", stage.getMusic());
		assertEquals(3, stage.getNextId());
		// The stored grid is emptied before three cells are written; saveLevel then stores the new
		// mode and the colour limit flag.
		stage.clearLevelDetail();
		stage.saveLevelDetail(InGameElement.ELEMENT_TYPE_BLUE, 5, 11);
		stage.saveLevelDetail(InGameElement.ELEMENT_TYPE_RED_CATCHER, 0, 10);
		stage.saveLevelDetail(InGameElement.ELEMENT_TYPE_RED, 3, 11);
		stage.setCompletionMode(LevelData.COMPLETION_MODE_BEAT_SCORE);
		stage.setLimitColorsFromGrid(true);
		stage.saveLevel();

		Stage again = new Stage(resolver);
		again.load(2, 1);
		again.loadDetail();
		assertEquals(LevelData.COMPLETION_MODE_BEAT_SCORE, again.getCompletionMode());
		assertTrue(again.isLimitColorsFromGrid());
		// Cells come back sorted, not in save order, with the types as numbers: red catcher 4, red
		// 0, blue 2.
		assertEquals("[0,10:4, 3,11:0, 5,11:2]", again.cells.toString());

		Stage locked = new Stage(resolver);
		locked.load(3, 1);
		assertEquals("a locked stage loads nothing", 0, locked.getNumber());

		assertTrue(again.isNextLevelVisible());
		host.execute("userdata", "INSERT INTO UserStages (IdStage, IdUser) VALUES (4, 1)");
		Stage last = new Stage(resolver);
		last.load(4, 1);
		// Stage 4's next stage is 5, which is hidden, so isNextLevelVisible is false, while stage
		// 2's next stage, 3, is visible.
		assertEquals(5, last.getNextId());
		assertFalse("stage 5 is hidden", last.isNextLevelVisible());

		assertFalse(LevelData.isLevelCompleted(resolver, 2, 1));
		// Marks stage 2 finished for user 1 only and stores the score of 70.
		again.completeLevel(2, 1, 70);
		assertTrue(LevelData.isLevelCompleted(resolver, 2, 1));
		assertFalse("another user", LevelData.isLevelCompleted(resolver, 2, 2));
		assertEquals("70", host.query("userdata", "SELECT Score FROM UserStages WHERE IdStage = 2"));
	}
}
