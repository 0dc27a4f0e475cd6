/*
 * Starts the game once and follows the splash screen into the title screen. On the splash screen
 * logo_d begins more than 100 units above logo_mutant and must settle at exactly its Y. Once the
 * title screen shows, the test checks that both database files exist and that user 1 is loaded at
 * level 1 with sound and music on.
 */
package com.obrevio.konbomonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private GameHost host;

	@After
	public void tearDown() {
		if (host != null) host.finish();
	}

	@Test
	public void splashDropsTheLogoOntoMutantThenTitleShowsWithTheUserLoaded() {
		host = GameHost.start();
		host.waitUntil("SPLASH", () -> "SPLASH".equals(host.screenName()));
		Actor d = host.find("logo_d");
		Actor mutant = host.find("logo_mutant");
		assertTrue("d starts above MUTANT", d.getY() > mutant.getY() + 100);
		// Float equality: the logo must end exactly on MUTANT's Y, not just near it.
		host.waitUntil("d on MUTANT", () -> d.getY() == mutant.getY());
		host.waitUntil("TITLE", () -> "TITLE".equals(host.screenName()));

		File databases = new File(host.activity.getApplicationInfo().dataDir, "databases");
		assertTrue(new File(databases, "gamedata.db").isFile());
		assertTrue(new File(databases, "userdata.db").isFile());
		assertEquals(1, host.game().getUserData().getId());
		assertEquals(1, host.game().getUserData().getCurrentLevel());
		assertTrue(host.game().getUserData().isSoundEnabled());
		assertTrue(host.game().getUserData().isMusicEnabled());
	}
}
