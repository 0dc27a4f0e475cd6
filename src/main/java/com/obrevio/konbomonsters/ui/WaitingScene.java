/*
 * Fills the waiting scene's background group with a full-size black element and then a named
 * element at a random height. The scene is made visible as soon as it is built, and its resume and
 * pause hooks do nothing.
 */
package com.obrevio.konbomonsters.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.ui.GenericWaitingScene;

public class WaitingScene extends GenericWaitingScene {

	/**
	 * Static, so every instance names its element the same.
	 */
	private static String wheelName="waitingscene_elementligth_wheel";
	
	public WaitingScene(Stage2D stage, final float x, final float y, final  float width, final float height) {
		super(stage, x, y, width, height);
		setVisible(true);
	}

	@Override
	public void onPopulatingScene() {
		
		Element2D back=new Element2D(getStage().getScreen(), null);
		// Matching the group's bounds makes the black layer cover the whole background.
		back.setBounds(getBackgroundGroup().getX(), getBackgroundGroup().getY(), getBackgroundGroup().getWidth(), getBackgroundGroup().getHeight());
		back.setAnimation("black_bg");
		back.setFullOpaque(true);
		back.setColor(Color.BLACK);
		getBackgroundGroup().addActor(back);
		
		
		Element2D wheel=new Element2D(getStage().getScreen(), wheelName);
		// MathUtils.random(400) gives a float from 0 to 400, so the y changes each time the scene
		// is populated.
		wheel.setBounds(100, MathUtils.random(400), 100, 40);
		wheel.setAnimation("menu_btn");
		getBackgroundGroup().addActor(wheel);
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

}
