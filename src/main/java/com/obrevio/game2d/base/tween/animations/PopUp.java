/*
 * Pops an actor toward (x, y) while scaling it to targetScale. Both tweens run in parallel with a
 * bouncing ease over one second each. The callback then fires with the actor as user data.
 */
package com.obrevio.game2d.base.tween.animations;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obrevio.game2d.base.tween.ActorAccessor;

public class PopUp {

	public static Timeline bouncedPop(Actor target, float duration, float targetScale, float x, float y, TweenCallback callback) {

		Timeline t = Timeline
				.createSequence()
				.beginParallel()
				.push(Tween.to(target, ActorAccessor.POS_XY, 1f).target(x, y).ease(Bounce.OUT))
				.push(Tween.to(target, ActorAccessor.SCALE, 1f).target(targetScale).ease(Bounce.OUT))
				.end().push(Tween.call(callback).setCallbackTriggers(TweenCallback.COMPLETE).setUserData(target)).start();

		return t;
	}
}
