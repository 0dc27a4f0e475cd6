/*
 * Starts the game by registering three screens (splash, title and level) and opening the splash
 * first. It also supplies a waiting overlay sized to the absolute screen area.
 */
package com.obrevio.konbomonsters;

import com.obrevio.game2d.base.GenericGame;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.ui.GenericWaitingScene;
import com.obrevio.game2d.base.utils.GenericActionResolver;
import com.obrevio.konbomonsters.screens.ScreenLevel;
import com.obrevio.konbomonsters.screens.ScreenSplash;
import com.obrevio.konbomonsters.screens.ScreenTitle;
import com.obrevio.konbomonsters.ui.WaitingScene;

public class KonboMonsters extends GenericGame {

	public static final String	Version	= "1.0.6";

	public KonboMonsters(GenericActionResolver pActionResolver) {
		super(pActionResolver);
	}

	@Override
	public void create() {
		// The count is set before super.create and matches the three screens added below.
		setScreensCount(3);

		super.create();

		getScreens().add(new ScreenSplash(ElementNameConsts.SCREEN_SPLASH, this));
		getScreens().add(new ScreenTitle(ElementNameConsts.SCREEN_TITLE, this));
		getScreens().add(new ScreenLevel(ElementNameConsts.SCREEN_LEVEL, this));

		setScreen(getScreens().get(0));
	}

	@Override
	public GenericWaitingScene createCustomWaitingScene(Stage2D pStage) {

		final float PADDING = 100;
		// The overlay starts at the absolute left and bottom margins and is 100 units larger each
		// way, so an 800 by 480 area gives a 900 by 580 group.
		return new WaitingScene(pStage, getAbsoluteScreenLeftMargin(), getAbsoluteScreenBottomMargin(), getAbsoluteScreenArea().width + PADDING, getAbsoluteScreenArea().height + PADDING);

	}
}
