/*
 * Schedules a callback after delay seconds by starting a timeline that holds only a call step. The
 * call step passes the target actor to the callback as user data.
 */
package com.obrevio.game2d.base.tween.animations;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Timer {
	public static Timeline delayedAction(final Actor target, float delay, TweenCallback callback) {
		Timeline delayedAction = Timeline.createSequence().delay(delay)
				.push(Tween.call(callback).setUserData(target).setCallbackTriggers(TweenCallback.COMPLETE)).start();

		return delayedAction;
	}

}
