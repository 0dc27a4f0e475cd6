package com.obrevio.game2d.base.tween.animations;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obrevio.game2d.base.tween.ActorAccessor;

public class Rotate {
	/**
	 * Rotates the target to 360 degrees and back, forever.
	 * 
	 * @param finalDelay
	 *            pause between each repetition
	 */
	public static Timeline infiniteYoYoRotation(Actor target, float initialDelay, float duration, float finalDelay) {

		// Goes from the current angle to 360 and back, with finalDelay between each pass.
		Timeline perpetualRotation = Timeline.createSequence().delay(initialDelay)
				.push(Tween.to(target, ActorAccessor.ROTATION, duration).target(360).ease(Linear.INOUT)).repeatYoyo(Tween.INFINITY, finalDelay)
				.start();

		return perpetualRotation;
	}
	/**
	 * Rotates the target to 360 degrees, restarting forever.
	 * 
	 * @param finalDelay pause between each repetition
	 */
	public static Timeline infiniteRotation(Actor target, float initialDelay, float duration, float finalDelay) {

		// Each repeat restarts from the starting angle, so the actor jumps back unless it started
		// at 0.
		Timeline perpetualRotation = Timeline.createSequence().delay(initialDelay)
				.push(Tween.to(target, ActorAccessor.ROTATION, duration).target(360).ease(Linear.INOUT)).repeat(Tween.INFINITY, finalDelay)
				.start();

		return perpetualRotation;
	}
}
