/*
 * Shows a points label on the screen's stage that starts at scale 0.2 and animates 116 pixels
 * upward toward endScale, then removes itself from the stage.
 */
package com.obrevio.konbomonsters.engine;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.screens.GenericScreen;
import com.obrevio.game2d.base.tween.GenericTweenCallback;
import com.obrevio.game2d.base.tween.animations.Move;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

public class PointEffect extends Element2D {
	public PointEffect(GenericScreen screen, String uniqueName, float x,
			float y, float width, float height, String pointsText,
			String pointsTextFont, float initialDelay, float duration,
			float endScale) {
		super(screen, uniqueName);
		this.setBounds(x, y, width, height);
		this.setAnimation(null);
		// A null font falls back to the shadowed points font.
		this.setText(
				pointsText,
				pointsTextFont != null ? pointsTextFont
						: GameResourceConsts.FONT_POINTS_SHADOW);
		this.setScale(0.2F);
		this.setBlendMode(BM_NORMAL);
		this.getScreen().getStage().addActor(this);

		// The tween starts after initialDelay. On COMPLETE, the onFinish hook runs, then the actor
		// taken from the tween's user data is removed.
		this.playAction(Move.moveToWithFadedScale(this, initialDelay, duration,
				x, y + 116F, endScale,
				new GenericTweenCallback() {
					@Override
					protected void onCustomEvent(int type, BaseTween<?> source) {
						if (type == TweenCallback.COMPLETE) {
							PointEffect.this.onFinish();
							((Element2D) source.getUserData()).remove();
						}
					}
				}, null));
	}

	/**
	 * Empty hook for subclasses, called when the animation completes.
	 */
	public void onFinish() {

	}
}
