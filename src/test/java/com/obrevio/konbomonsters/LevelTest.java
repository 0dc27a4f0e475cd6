/*
 * Plays the stages through GameHost the way a player would: level selection, the first stage's
 * hint, turning, moving and dropping pairs, catches and score, completion, game over, retry and
 * the end of the game. start rewrites one stage in the game database and unlocks it before the
 * title lists the stages. Its mode is 0 for score and 1 for clearing the grid, as the tests use
 * them, followed by the target score, the plays limit and grid cells given as {x, y, type}. Engine
 * and UI values are read on the GL thread through onGL, and taps and drags are given in stage
 * units.
 */
package com.obrevio.konbomonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.obrevio.game2d.base.resources.ResourceManager;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.screens.GenericScreen;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.konbomonsters.engine.InGameElement;
import com.obrevio.konbomonsters.engine.InGameElementPack;
import com.obrevio.konbomonsters.engine.InGameEngine;
import com.obrevio.konbomonsters.resources.GameResourceConsts;
import com.obrevio.konbomonsters.screens.ScreenLevel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	/** A red catcher and a red monster on the bottom row: the first pair that lands beside them is caught. */
	private static final int[][]	CATCH_GRID	= { { 0, 11, InGameElement.ELEMENT_TYPE_RED_CATCHER }, { 1, 11, InGameElement.ELEMENT_TYPE_RED } };

	/**
	 * Set by each test and finished by tearDown; finish does nothing on a host already finished.
	 */
	private GameHost				host;

	@After
	public void tearDown() {
		if (host != null) host.finish();
	}

	/** Starts the program and, before the title lists the stages, sets up a stage and unlocks it. */
	private void start(int stage, int mode, int target, int plays, int[][] grid) {
		host = GameHost.start();
		host.waitUntil("SPLASH", () -> "SPLASH".equals(host.screenName()));
		// A null grid leaves the stage's stored settings and cells alone, so only the unlock
		// happens; an empty grid still rewrites the settings and turns the colour limit off.
		if (grid != null) {
			// No catcher is dealt, and with a grid only its colours: on a red grid every pair is red.
			host.execute("gamedata", "UPDATE Stages SET cf_CompletionMode = ?, cf_CompletionScore = ?, cf_PlaysLimit = ?, cf_LimitColorsFromGrid = ?, cf_CatcherGenInterval = 100 WHERE IdStage = ?",
					mode, target, plays, grid.length > 0 ? 1 : 0, stage);
			// Old cells are deleted first so that the stage holds exactly the given grid.
			host.execute("gamedata", "DELETE FROM StageDetails WHERE IdStage = ?", stage);
			for (int[] cell : grid)
				host.execute("gamedata", "INSERT INTO StageDetails (IdStage, cf_GridX, cf_GridY, cf_ElementType) VALUES (?, ?, ?, ?)", stage, cell[0], cell[1], cell[2]);
		}
		// A UserStages row for user 1 opens the stage in level selection.
		host.execute("userdata", "INSERT INTO UserStages (IdStage, IdUser) VALUES (?, 1)", stage);
	}

	private ScreenLevel level() {
		return (ScreenLevel) host.screen();
	}

	private InGameElementPack pack() {
		return host.engine().getInGameElementPack();
	}

	/** Waits until a pair is falling inside the table, ready for input. */
	private void waitForPairInTable() {
		// Row 0 is the top of the table and row 11 the bottom, so the first element on row 2 or
		// lower and the second on row 1 or lower means an upright pair has fully entered the
		// table. The engine must also be managing the pack to take input.
		host.waitUntil("a pair in the table", () -> host.onGL(() -> pack().isReady() && pack().hasElements() && host.engine().getState() == InGameEngine.STATE_MANAGING_PACK
				&& pack().getSecondElement().getGridY() >= 1 && pack().getFirstElement().getGridY() >= 2));
	}

	/** Waits for the pair, then swipes it down onto whatever lies below it. */
	private void dropPair() {
		waitForPairInTable();
		// Stage y grows upward, so moving from y 500 to y 200 at x 250 is a downward swipe.
		host.drag(250, 500, 250, 200);
	}

	private int[] pairCells() {
		// In order: first x, first y, second x, second y.
		return host.onGL(() -> new int[] { pack().getFirstElement().getGridX(), pack().getFirstElement().getGridY(), pack().getSecondElement().getGridX(),
				pack().getSecondElement().getGridY() });
	}

	/**
	 * The second element's offset from the first: (0, -1) is upright with the second on top, (1,
	 * 0) to its right and (-1, 0) to its left.
	 */
	private boolean secondAt(int dx, int dy) {
		int[] c = pairCells();
		return c[2] == c[0] + dx && c[3] == c[1] + dy;
	}

	private float plays() {
		return host.onGL(() -> level().getPlayCountUI().getValue());
	}

	private float score() {
		return host.onGL(() -> level().getScoreUI().getValue());
	}

	@Test
	public void levelSelectionListsTheVisibleStagesLockedFinishedAndOpen() {
		host = GameHost.start();
		host.waitUntil("SPLASH", () -> "SPLASH".equals(host.screenName()));
		// Stages 6 to 15 are added, and user 1 gets rows for 2 to 12, all finished but 12; with
		// stage 1 also finished, 12 is the one open stage.
		for (int id = 6; id <= 15; id++)
			host.execute("gamedata", "INSERT INTO Stages VALUES (?, 1, ?, ?, 1, 1, 1, 0, 100, 30, 0, 4)", id, String.valueOf(id), id);
		for (int id = 2; id <= 12; id++)
			host.execute("userdata", "INSERT INTO UserStages (IdStage, IdUser, Finished) VALUES (?, 1, ?)", id, id < 12 ? 1 : 0);
		host.execute("userdata", "UPDATE UserStages SET Finished = 1 WHERE IdStage = 1");
		// Another user's progress leaves stage 13 locked for this one.
		host.execute("userdata", "INSERT INTO UserStages (IdStage, IdUser, Finished) VALUES (13, 2, 1)");
		host.openLevelSelection();

		// Stage 5 has no button, while the added stages after it do.
		assertNull("stage 5 is not visible", host.find("btn_level_selection_level_5"));
		// Finished stages 1, 4 and 11 show the clear flag on their icon, and stage 12 is enabled
		// with no icon animation and full alpha. Stages 13 and 15 have no row for user 1, so they
		// are disabled, show the locker and are drawn at half alpha.
		for (int id : new int[] { 1, 4, 11, 12, 13, 15 }) {
			GenericMenuItem item = (GenericMenuItem) host.find("btn_level_selection_level_" + id);
			assertEquals(String.valueOf(id), item.getCaption().getText());
			Element2D icon = (Element2D) item.getParent().findActor("locker");
			if (id < 12) assertEquals("clear_flag", icon.getAnimationName());
			if (id == 12) assertTrue(item.isEnabled() && icon.getAnimationName() == null && item.getColor().a == 1f);
			if (id > 12) assertTrue(!item.isEnabled() && "locker".equals(icon.getAnimationName()) && item.getColor().a == .5f);
		}
		// The open stage is scrolled into the list's view.
		Actor open = host.find("btn_level_selection_level_12").getParent();
		// ScrollPane's scrollY counts down from the top, so top, the item's distance from the
		// group's top edge, must fall within [scrollY, scrollY + pane height); scrollY above 0
		// shows the list did scroll.
		assertTrue(host.onGL(() -> {
			Group items = open.getParent();
			float scrollY = ((com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) items.getParent()).getScrollY();
			float top = items.getHeight() - (open.getY() + open.getHeight());
			return scrollY > 0 && top >= scrollY && top < scrollY + ((Actor) items.getParent()).getHeight();
		}));

		// Both ways out, the back button and the BACK key, must return to the main menu.
		host.tap("btn_level_selection_back");
		host.waitUntil("main menu", () -> host.shown("btn_play") && !host.shown("btn_level_selection_back"));
		host.run(1200);
		host.tap("btn_play");
		host.waitUntil("level selection", () -> host.shown("btn_level_selection_back"));
		host.run(1200);
		host.key("BACK");
		host.waitUntil("main menu", () -> host.shown("btn_play") && !host.shown("btn_level_selection_back"));
	}

	@Test
	public void stageOneShowsTheFourStepHintThenThePairFallsWithTheNextInThePreview() {
		host = GameHost.start();
		host.playStage(1);
		// Starting the stage has already loaded an interstitial.
		assertTrue(TitleTest.adsLog().contains("InterstitialAd.loadAd"));
		assertEquals("1", host.caption("ingame_ui_level"));
		for (int step = 0; step < 3; step++) {
			assertEquals("NEXT", host.caption("btn_next_hint"));
			host.tap("btn_next_hint");
			host.run(300);
		}
		host.waitUntil("last step", () -> "I got it!".equals(host.caption("btn_next_hint")));
		assertFalse(host.onGL(() -> pack().hasElements()));
		host.tap("btn_next_hint");
		waitForPairInTable();
		assertTrue(host.onGL(() -> host.engine().getPreview().getChildren().size == 4
				&& ((Element2D) host.engine().getPreview().getChildren().get(2)).getAnimationName() != null));
		assertTrue(host.onGL(() -> ResourceManager.getMusic(GameResourceConsts.MUSIC_INGAME_01).isPlaying()));
	}

	@Test
	public void aStageStartsWithItsGridBackgroundAndTheClearAllBanner() {
		host = GameHost.start();
		host.waitUntil("SPLASH", () -> "SPLASH".equals(host.screenName()));
		// Stage 2 keeps its stored grid; the engine grid is indexed [row][column], and row 11,
		// columns 1 to 4, must be filled, four cells in all.
		host.execute("userdata", "INSERT INTO UserStages (IdStage, IdUser) VALUES (2, 1)");
		host.playStage(2);
		host.waitUntil("banner", () -> host.shown("menu_message_background"));
		Actor text = host.find("caption_dialog");
		assertTrue(host.onGL(() -> ((Element2D) text.getParent().getChildren().get(0)).getCaption().getText().contains("Clear  all")));
		assertEquals("2", host.caption("ingame_ui_level"));
		assertEquals("level_background", ((Element2D) host.find("background")).getAnimationName());
		assertEquals(Integer.valueOf(4), host.onGL(() -> host.engine().getGridCount()));
		for (int x = 1; x <= 4; x++) {
			final int column = x;
			assertNotNull(host.onGL(() -> host.engine().getGameGrid()[11][column]));
		}
		waitForPairInTable();
	}

	@Test
	public void playRotatesMovesDropsCatchesAndCountsPlays() {
		// Score mode with a target of 1000 and five plays. Besides the catcher at (0, 11) and a
		// red at (1, 11), a red at (4, 2) floats, falls once play starts and ends on (4, 11).
		start(3, 0, 1000, 5, new int[][] { { 0, 11, InGameElement.ELEMENT_TYPE_RED_CATCHER }, { 1, 11, InGameElement.ELEMENT_TYPE_RED },
				{ 4, 2, InGameElement.ELEMENT_TYPE_RED } });
		host.playStage(3);
		assertEquals(5f, plays(), 0);
		waitForPairInTable();
		assertTrue("the pair stands upright", secondAt(0, -1));

		// S turns clockwise and A anticlockwise, a tap at x 60 turns anticlockwise and one at x
		// 300 clockwise; the pauses let each turn finish before the next input.
		host.key("S");
		host.waitUntil("turned clockwise", () -> secondAt(1, 0));
		host.run(400);
		host.key("A");
		host.waitUntil("turned back", () -> secondAt(0, -1));
		host.run(500);
		host.tapAt(60, 300);
		host.waitUntil("tap left turns it anticlockwise", () -> secondAt(-1, 0));
		host.run(500);
		host.tapAt(300, 300);
		host.waitUntil("tap right turns it clockwise", () -> secondAt(0, -1));
		host.run(400);

		int column = pairCells()[0];
		// The first drag moves the pair at least one column left; the loop then drags 70 units at
		// a time until the first element is in column 1, above the red at (1, 11).
		host.drag(250, 300, 150, 300);
		host.waitUntil("moved left", () -> pairCells()[0] < column);
		host.waitUntil("to column 1", () -> {
			if (pairCells()[0] > 1) host.drag(250, 300, 180, 300);
			return pairCells()[0] == 1;
		});

		int row = pairCells()[1];
		host.key("DOWN");
		// Checked straight after the key press, so one DOWN moves the pair two rows or more
		// without waiting for it to fall.
		assertTrue("DOWN drops it", pairCells()[1] >= row + 2);
		host.drag(250, 500, 250, 200);
		// Row 10 lies just above the red monster on row 11.
		host.waitUntil("dropped onto the red monster", () -> pairCells()[1] == 10);
		// Landed once the pack's y is the same before and after 50 ms.
		host.waitUntil("landed", () -> {
			float y = host.onGL(() -> pack().getPack().getY());
			host.run(50);
			return y == host.onGL(() -> pack().getPack().getY());
		});
		// A drop while it rests has nowhere to go and must not hold up the next pair.
		host.key("DOWN");

		// The floating monster fell, the pair linked to the catcher's group and all four were caught.
		host.waitUntil("caught", () -> score() > 0);
		// The four caught monsters give 50 points.
		assertEquals(50f, score(), 0);
		host.waitUntil("the landed pair took a play", () -> plays() == 4f);
		// The score caption reads score/target.
		assertEquals("50/1000", host.onGL(() -> level().getScoreUI().getCaption().getCaption().getText()));
		host.waitUntil("next pair", () -> host.onGL(() -> pack().hasElements() && host.engine().getState() == InGameEngine.STATE_MANAGING_PACK));
		// Only the red that fell from (4, 2) to (4, 11) is left.
		host.waitUntil("only the fallen monster is left", () -> host.onGL(() -> host.engine().getGridCount() == 1 && host.engine().getGameGrid()[11][4] != null));
		host.key("S");
		// The turn must show within 400 ms instead of the usual 30 s.
		host.waitUntil("the next pair turns at once", () -> !secondAt(0, -1), 400);
	}

	@Test
	public void levelCompletedSavesTheStageAndNextPlaysTheNextStage() {
		// With a target of 10, the first catch, worth 50, completes the stage.
		start(3, 0, 10, 5, CATCH_GRID);
		// Stage 3 plays another track than stage 4.
		host.execute("gamedata", "INSERT INTO Musics (IdMusic, Name) VALUES (2, ?)", "music_title");
		// Stage 3 now points at the added Musics row, the title track.
		host.execute("gamedata", "UPDATE Stages SET IdMusic = 2 WHERE IdStage = 3");
		host.playStage(3);
		// The title screen's current stage is kept to check later that coming back builds a new
		// one.
		GenericScreen title = host.game().getScreens().get(GenericScreen.getScreenIndexByName(host.game().getScreens(), "TITLE"));
		Stage2D leftStage = title.getStage();
		host.waitUntil("Collect banner", () -> host.shown("menu_message_background"));
		assertEquals("Collect           pts!", host.caption("caption_dialog"));
		dropPair();
		host.waitUntil("level completed", () -> host.shown("btn_next"));
		// Completion stores Finished and the score of 50 for stage 3 and adds the row that opens
		// stage 4.
		assertEquals("1", host.query("userdata", "SELECT Finished FROM UserStages WHERE IdStage = 3 AND IdUser = 1"));
		assertEquals("50", host.query("userdata", "SELECT Score FROM UserStages WHERE IdStage = 3 AND IdUser = 1"));
		assertEquals("4", host.query("userdata", "SELECT IdStage FROM UserStages WHERE IdStage = 4 AND IdUser = 1"));
		// Score mode, not stage 1: the interstitial shows once.
		assertTrue(TitleTest.adsLog().contains("InterstitialAd.show"));
		assertTrue(host.onGL(() -> ResourceManager.getMusic(GameResourceConsts.MUSIC_TITLE) != null));

		host.tap("btn_next");
		host.waitUntil("stage 4", () -> "4".equals(host.caption("ingame_ui_level")) && host.shown("menu_message_background"));
		assertTrue("the waiting scene shows its wheel",
				host.onGL(() -> level().getWaitingScene().getBackgroundGroup().findActor("waitingscene_elementligth_wheel") != null));
		// Two interstitial loads in all, one for each stage started.
		assertEquals(2, TitleTest.adsLog().stream().filter("InterstitialAd.loadAd"::equals).count());
		// Stage 4 plays another track: the stage 3 music is unloaded.
		assertFalse(host.onGL(() -> ResourceManager.getAssetManager().isLoaded(GameResourceConsts.MUSIC_TITLE)));
		assertTrue(host.onGL(() -> ResourceManager.getMusic(GameResourceConsts.MUSIC_INGAME_01).isPlaying()));
		waitForPairInTable();

		// BACK during play opens the pause menu, whose quit returns to the title.
		host.key("BACK");
		host.waitUntil("pause menu", () -> host.shown("btn_quit"));
		host.tap("btn_quit");
		host.waitUntil("TITLE", () -> "TITLE".equals(host.screenName()));
		host.waitUntil("main menu", () -> host.shown("btn_play"));
		assertNotSame("the title is shown again on a new stage, not the disposed one", leftStage, title.getStage());
		host.run(1200);
		host.tap("btn_play");
		host.waitUntil("level selection", () -> host.shown("btn_level_selection_level_4"));
		GenericMenuItem stage3 = (GenericMenuItem) host.find("btn_level_selection_level_3");
		// Back in level selection, stage 3 shows the clear flag and stage 4 is open.
		assertEquals("clear_flag", ((Element2D) stage3.getParent().findActor("locker")).getAnimationName());
		assertTrue(((GenericMenuItem) host.find("btn_level_selection_level_4")).isEnabled());
	}

	@Test
	public void clearGridStageCompletesWhenTheTableIsEmptyWithoutAnInterstitial() {
		// Clear-grid mode with no target: catching every monster of the grid empties the table and
		// completes the stage.
		start(2, 1, 0, 5, CATCH_GRID);
		host.playStage(2);
		dropPair();
		host.waitUntil("level completed", () -> host.shown("btn_next"));
		assertEquals(Integer.valueOf(0), host.onGL(() -> host.engine().getGridCount()));
		assertEquals("1", host.query("userdata", "SELECT Finished FROM UserStages WHERE IdStage = 2 AND IdUser = 1"));
		// Unlike the score-mode stage above, no interstitial is shown.
		assertFalse(TitleTest.adsLog().contains("InterstitialAd.show"));
	}

	@Test
	public void gameOverWhenNoPlaysAreLeftAndRetryRestartsTheStage() {
		// A plays limit of one and an empty grid, which also turns the colour limit off.
		start(3, 0, 1000, 1, new int[0][]);
		host.playStage(3);
		dropPair();
		host.waitUntil("game over", () -> host.shown("btn_retry"));
		assertEquals("a limit of one gives one pair", Integer.valueOf(2), host.onGL(() -> host.engine().getGridCount()));
		assertEquals(0f, plays(), 0);
		// Game over leaves the stage unfinished.
		assertEquals("0", host.query("userdata", "SELECT Finished FROM UserStages WHERE IdStage = 3 AND IdUser = 1"));

		host.tap("btn_retry");
		// Retry restores the play count to 1 and, as checked below, an empty table.
		host.waitUntil("restarted", () -> !host.shown("btn_retry") && plays() == 1f);
		waitForPairInTable();
		assertEquals(Integer.valueOf(0), host.onGL(() -> host.engine().getGridCount()));
		host.drag(250, 500, 250, 200);
		host.waitUntil("game over", () -> host.shown("btn_quit"));
		host.tap("btn_quit");
		host.waitUntil("TITLE", () -> "TITLE".equals(host.screenName()));
	}

	@Test
	public void gameOverWhenTheSpawnCellIsBlocked() {
		// Column 2 is filled from the top row to the bottom with red and green alternating.
		int[][] column = new int[12][];
		for (int y = 0; y < 12; y++)
			column[y] = new int[] { 2, y, y % 2 == 0 ? InGameElement.ELEMENT_TYPE_RED : InGameElement.ELEMENT_TYPE_GREEN };
		start(3, 0, 1000, 5, column);
		host.playStage(3);
		host.waitUntil("game over", () -> host.shown("btn_retry"));
		// One play is counted before the blocked spawn ends the stage, so 5 becomes 4.
		assertEquals(4f, plays(), 0);
	}

	@Test
	public void gameCompletedOnTheLastVisibleStageThankYouReturnsToTheTitle() {
		// Stage 4 is the last visible stage, since stage 5 is hidden, so completing it ends the
		// game.
		start(4, 0, 10, 5, CATCH_GRID);
		host.playStage(4);
		dropPair();
		host.waitUntil("game completed", () -> host.shown("btn_quit") && "Thank You!".equals(host.caption("btn_quit")));
		Actor quit = host.find("btn_quit");
		assertTrue(host.onGL(() -> {
			boolean congratulations = false;
			for (Actor actor : quit.getParent().getChildren())
				if (actor instanceof Element2D && "CONGRATULATIONS!!!".equals(((Element2D) actor).getCaption().getText())) congratulations = true;
			return congratulations;
		}));
		assertEquals("1", host.query("userdata", "SELECT Finished FROM UserStages WHERE IdStage = 4 AND IdUser = 1"));
		// BACK on the end screen brings no continue button.
		host.key("BACK");
		host.run(1000);
		assertFalse(host.shown("btn_continue"));
		host.tap("btn_quit");
		host.waitUntil("TITLE", () -> "TITLE".equals(host.screenName()));
	}
}
