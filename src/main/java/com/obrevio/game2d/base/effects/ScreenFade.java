/*
 * Full-screen colored overlay used for screen transitions. It starts fully transparent, and draw
 * paints a blended filled rectangle over the whole stage, gutters included, only while alpha is
 * above zero. play maps a transition code to a fade tween on the overlay and passes the caller's
 * callback through, so the caller learns when the transition ends.
 */
package com.obrevio.game2d.base.effects;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.screens.GenericScreen;
import com.obrevio.game2d.base.tween.animations.Fade;

public class ScreenFade extends Element2D {
	
	public static final int TRANSITION_NONE = 0;
	public static final int TRANSITION_FADEIN = 1;
	public static final int TRANSITION_FADEOUT = 2;
		
	public ScreenFade(GenericScreen _screen, Color color){
		super(_screen, "sceenFade");
		setVisible(false);
		setColor(color);
		getColor().a = 0.0f;
		setX(0.0f);
		setY(0.0f);
	}
	
	public void draw(){
		// Drawing depends on alpha alone, not on the visibility flag set in the constructor.
		if(getColor().a > 0.0f){
			Gdx.gl.glEnable(GL20.GL_BLEND);
			getScreen().getShapeRenderer().setProjectionMatrix(getScreen().getStage().getCamera().combined);
			getScreen().getShapeRenderer().setColor(getColor());
			getScreen().getShapeRenderer().begin(ShapeRenderer.ShapeType.Filled);
			// Starting at the negative gutter offsets makes the rectangle cover the letterbox
			// margins as well as the stage area.
			getScreen().getShapeRenderer().rect(-getScreen().getStage().getGutterWidth(), 
												  -getScreen().getStage().getGutterHeight(), 
												  getScreen().getStage().getWidth(), 
												  getScreen().getStage().getHeight());
			getScreen().getShapeRenderer().end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}
	}	
		
	/**
	 * TRANSITION_NONE fires the callback at once with a null tween. Any code other than the three
	 * constants starts nothing and never calls cb.
	 */
	public void play(int effect, TweenCallback cb) {
		if(effect == TRANSITION_NONE){
			cb.onEvent(TweenCallback.COMPLETE,null);
		}else{
			// fading in the screen means fading the overlay out, and vice versa
			if(effect == TRANSITION_FADEIN)playAction(Fade.fadeOut(this, 0.0f, 0.5f, cb));
			if(effect == TRANSITION_FADEOUT)playAction(Fade.fadeIn(this, 0.0f, 0.5f, cb));
		}
	}
}
