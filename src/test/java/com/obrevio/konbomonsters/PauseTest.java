/*
 * Plays stages under Robolectric through a GameHost and checks the pause menu: the pause button,
 * ESCAPE and an app pause with resume each open it, and continue, BACK, options, retry and quit
 * lead where expected. A second test checks that nothing opens the menu over stage 1's hint and
 * that play starts after it. Each input waits first for the state that waitForPlay or assertPaused
 * expects.
 */
package com.obrevio.konbomonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrevio.game2d.base.resources.ResourceManager;
import com.obrevio.konbomonsters.engine.InGameEngine;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	private GameHost host;

	@After
	public void tearDown() {
		if (host != null) host.finish();
	}

	private void playStage(int stage) {
		host = GameHost.start();
		host.waitUntil("SPLASH", () -> "SPLASH".equals(host.screenName()));
		// Gives user 1 a UserStages row for the stage in userdata, once the splash screen is up
		// and before the stage is played.
		host.execute("userdata", "INSERT INTO UserStages (IdStage, IdUser) VALUES (?, 1)", stage);
		host.playStage(stage);
	}

	private boolean musicPlaying() {
		return host.onGL(() -> ResourceManager.getMusic(GameResourceConsts.MUSIC_INGAME_01).isPlaying());
	}

	private void waitForPlay() {
		host.waitUntil("play", () -> host.engine().isRunning() && host.engine().getState() == InGameEngine.STATE_MANAGING_PACK && !host.shown("btn_continue"));
		host.waitUntil("music", this::musicPlaying);
	}

	/** The pause menu shows, play stands still and the music is paused. */
	private void assertPaused() {
		host.waitUntil("pause menu", () -> host.shown("btn_continue"));
		assertFalse(host.engine().isRunning());
		assertFalse(musicPlaying());
		// The pack's Y is read, 1200 ms are run and the Y must then match with a delta of 0, so
		// any movement of the pack while paused fails the test.
		float y = host.onGL(() -> host.engine().getInGameElementPack().getPack().getY());
		host.run(1200);
		assertEquals(y, host.onGL(() -> host.engine().getInGameElementPack().getPack().getY()), 0);
	}

	@Test
	public void pauseButtonBackKeyAndTheAppPausingOpenThePauseMenu() {
		playStage(3);
		waitForPlay();

		host.tap("btn_pause");
		assertPaused();
		host.tap("btn_continue");
		waitForPlay();

		host.key("ESCAPE");
		assertPaused();
		host.key("BACK");
		waitForPlay();

		host.pause();
		// After an app pause and resume the game must stay in the pause menu, not go back to play.
		host.resume();
		assertPaused();
		host.tap("btn_options");
		host.waitUntil("options", () -> host.shown("btn_options_back") && !host.shown("btn_continue"));
		host.tap("btn_options_back");
		host.waitUntil("pause menu again", () -> host.shown("btn_continue") && !host.shown("btn_options_back"));
		host.tap("btn_continue");
		waitForPlay();

		host.key("BACK");
		host.waitUntil("pause menu", () -> host.shown("btn_retry"));
		host.run(1200);
		host.tap("btn_retry");
		// Retry closes the pause menu and shows the menu_message_background banner before play
		// resumes.
		host.waitUntil("restarted with its banner", () -> !host.shown("btn_continue") && host.shown("menu_message_background"));
		waitForPlay();

		host.key("BACK");
		host.waitUntil("pause menu", () -> host.shown("btn_quit"));
		host.run(1200);
		host.tap("btn_quit");
		host.waitUntil("TITLE", () -> "TITLE".equals(host.screenName()));
	}

	@Test
	public void noPauseMenuOrDropOverTheHintAndPlayGoesOnAfterIt() {
		playStage(1);
		host.waitUntil("hint", () -> host.shown("btn_next_hint"));
		host.run(1200);
		// BACK, DOWN and an app pause over the hint must leave no pause menu shown, even after
		// 1000 ms more.
		host.key("BACK");
		host.key("DOWN");
		host.pause();
		host.resume();
		host.run(1000);
		assertFalse(host.shown("btn_continue"));
		// Four taps, 300 ms apart, step through the hint; then the engine must be running and the
		// pack must hold elements.
		for (int step = 0; step < 4; step++) {
			host.tap("btn_next_hint");
			host.run(300);
		}
		host.waitUntil("play", () -> host.engine().isRunning() && host.engine().getState() == InGameEngine.STATE_MANAGING_PACK);
		assertTrue(host.onGL(() -> host.engine().getInGameElementPack().hasElements()));
	}
}
