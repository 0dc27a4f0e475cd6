package com.obrevio.konbomonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrevio.game2d.base.scene.Element2D;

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
	public void splashDropsTheLogoThenTitleShows() {
		host = GameHost.start();
		host.waitUntil("SPLASH", () -> "SPLASH".equals(host.screenName()));
		host.waitUntil("TITLE", () -> "TITLE".equals(host.screenName()));
		System.out.println("frames " + host.frames());
	}
}
