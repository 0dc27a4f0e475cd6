/*
 * Builds movement timelines for actors through ActorAccessor, and each timeline starts at once
 * after its initial delay. Most variants end with a call step that passes the actor to the
 * callback as user data after the motion completes. The yoyo and rotated variants have no
 * callback. Where an easing equation can be passed, null falls back to linear easing.
 */
package com.obrevio.game2d.base.tween.animations;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.equations.Quint;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obrevio.game2d.base.tween.ActorAccessor;

public class Move {
	/**
	 * Goes to (finalX, finalY) and back forever, with a 0.5 second pause between passes.
	 */
	public static Timeline infiniteYoYoMoveTo(Actor target, float initialDelay, float duration, float finalX, float finalY) {
		Timeline t = Timeline.createSequence()
			.delay(initialDelay)
			.push(Tween.to(target, ActorAccessor.POS_XY, duration).target(finalX, finalY).ease(Linear.INOUT))
		.repeatYoyo(Tween.INFINITY, 0.5f).start();

		return t;
	}

	/**
	 * Rotation and position run in parallel over the same duration but with different easing. The
	 * angle keeps speeding up, while the move eases in and out.
	 */
	public static Timeline rotatedMoveTo(Actor target, float initialDelay, float duration, float finalX, float finalY, float finalAngle) {
		Timeline t = Timeline.createParallel().delay(initialDelay)
				.push(Tween.to(target, ActorAccessor.ROTATION, duration).target(finalAngle).ease(Quad.IN))
				.push(Tween.to(target, ActorAccessor.POS_XY, duration).target(finalX, finalY).ease(Quint.INOUT))
				.start();
		return t;
	}

	public static Timeline moveTo(Actor target, float initialDelay, float duration, float finalX, float finalY, TweenCallback callback) {

		Timeline t = Timeline.createSequence().delay(initialDelay)
				.push(Tween.to(target, ActorAccessor.POS_XY, duration).target(finalX, finalY).ease(Quint.INOUT))
				.push(Tween.call(callback).setUserData(target).setCallbackTriggers(TweenCallback.COMPLETE))
				.start();

		return t;
	}

	public static Timeline moveToX(Actor target, float initialDelay, float duration, float finalX, TweenCallback callback) {

		Timeline t = Timeline.createSequence().delay(initialDelay)
				.push(Tween.to(target, ActorAccessor.POS_X, duration).target(finalX).ease(Quint.INOUT))
				.push(Tween.call(callback).setUserData(target).setCallbackTriggers(TweenCallback.COMPLETE))
				.start();

		return t;
	}

	/**
	 * Only y changes, so x stays where it is. A null tweenEquation becomes Linear.INOUT.
	 */
	public static Timeline moveToY(Actor target, float initialDelay, float duration, float finalY, TweenCallback callback,
			TweenEquation tweenEquation) {
		TweenEquation finalTweenEquation = tweenEquation;
		if (finalTweenEquation == null) {
			finalTweenEquation = Linear.INOUT;
		}

		Timeline t = Timeline.createSequence().delay(initialDelay)
				.push(Tween.to(target, ActorAccessor.POS_Y, duration).target(finalY).ease(finalTweenEquation)) 
				.push(Tween.call(callback).setUserData(target).setCallbackTriggers(TweenCallback.COMPLETE))
				.start();

		return t;
	}

	/**
	 * Moves horizontally first and then vertically, each leg taking half the duration. For
	 * example, duration 2 gives 1 second per leg and traces an L shape.
	 */
	public static Timeline moveToLPath(Actor target, float initialDelay, float duration, float finalX, float finalY, TweenCallback callback) {
		Timeline t = Timeline.createSequence().delay(initialDelay).push(Tween.to(target, ActorAccessor.POS_X, duration / 2).target(finalX).ease(Linear.INOUT))
				.push(Tween.to(target, ActorAccessor.POS_Y, duration / 2).target(finalY).ease(Linear.INOUT))
				.push(Tween.call(callback).setUserData(target).setCallbackTriggers(TweenCallback.COMPLETE)).start();

		return t;
	}

	/**
	 * Moves and scales the target in parallel while it fades out during the
	 * latter part of the move.
	 * 
	 * @param tweenEquation - easing to use; Linear.INOUT when null
	 */
	public static Timeline moveToWithFadedScale(Actor target, float initialDelay, float duration, float finalX, float finalY, float finalScale,
			TweenCallback callback, TweenEquation tweenEquation) {

		// A null tweenEquation falls back to Linear.INOUT, and the same easing is used for the
		// move, the fade and the scale.
		TweenEquation finalTweenEquation = tweenEquation;
		if (finalTweenEquation == null) {
			finalTweenEquation = Linear.INOUT;
		}

		Timeline t = Timeline
				.createSequence()
				.delay(initialDelay)
				.beginParallel()
				.push(Tween.to(target, ActorAccessor.POS_XY, duration).target(finalX, finalY).ease(finalTweenEquation))
				.push(Tween.to(target, ActorAccessor.OPACITY, duration*.6f).delay(duration*.4f).target(0).ease(finalTweenEquation))
				.push(Tween.to(target, ActorAccessor.SCALE, duration).target(finalScale).ease(finalTweenEquation))
				.end()
				.push(Tween.call(callback).setUserData(target).setCallbackTriggers(TweenCallback.COMPLETE))
				.start();

		return t;
	}
}
