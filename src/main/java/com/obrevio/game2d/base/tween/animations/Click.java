/*
 * Builds a press animation. The actor is set to initialScale and shrinks to 80% of it with a
 * bouncing ease. The single yoyo repeat then plays it back up. The callback fires, with the actor
 * as user data, only when that backwards pass completes.
 */
package com.obrevio.game2d.base.tween.animations;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obrevio.game2d.base.tween.ActorAccessor;

public class Click {
	public static Timeline bouncedClick(Actor target, float initialScale, float duration, TweenCallback callback) {
		Timeline t = Timeline
				.createSequence()
				.push(Tween.set(target, ActorAccessor.SCALE).target(initialScale))
				.push(Tween.to(target, ActorAccessor.SCALE, duration).target(0.8f * initialScale).ease(Bounce.INOUT))
				.push(Tween.call(callback).setCallbackTriggers(TweenCallback.BACK_COMPLETE).setUserData(target))
				.repeatYoyo(1, 0).start();

		return t;
	}

}
