package com.obrevio.game2d.base.tween.animations;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obrevio.game2d.base.tween.ActorAccessor;

public class Fade {
	// initialDelay to allow fade in/out after an action
	public static Timeline fadeOut(Actor target, float initialDelay, float duration, TweenCallback callback) {

		Timeline t = Timeline
				.createSequence()
				.delay(initialDelay)
				.push(Tween.set(target, ActorAccessor.OPACITY).target(1))
				.push(Tween.to(target, ActorAccessor.OPACITY, duration).target(0))
				.push(Tween.call(callback).setCallbackTriggers(TweenCallback.COMPLETE).setUserData(target)).start();

		return t;
	}

	public static Timeline fadeIn(Actor target, float initialDelay, float duration, TweenCallback callback) {

		Timeline timeline = Timeline
				.createSequence()
				.delay(initialDelay)
				.push(Tween.set(target, ActorAccessor.OPACITY).target(0))
				.push(Tween.to(target, ActorAccessor.OPACITY, duration).target(1))
				.push(Tween.call(callback).setCallbackTriggers(TweenCallback.COMPLETE).setUserData(target)).start();

		return timeline;
	}

	/**
	 * @param target
	 *            - the Actor to shift
	 * @param duration
	 *            - the time it takes to perform a single fade between invisible
	 *            and visible states only
	 * @param finalOpacity
	 *            - valid range is between 0-1.0f
	 */
	public static Timeline blinkingFade(Actor target, float duration, float finalOpacity, TweenCallback callback) {
		Timeline blinkFade = Timeline
				.createSequence()
				.push(Tween.to(target, ActorAccessor.OPACITY, duration).target(finalOpacity).ease(Quad.INOUT))
				.push(Tween.call(callback).setCallbackTriggers(TweenCallback.COMPLETE))
				.repeatYoyo(Tween.INFINITY, 0.5f).start();
		return blinkFade;
	}

}
