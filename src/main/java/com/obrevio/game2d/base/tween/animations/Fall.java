/*
 * Drops an actor to finalY with a bouncing landing, keeping the x read when the timeline is built.
 * The callback fires once the move completes.
 */
package com.obrevio.game2d.base.tween.animations;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obrevio.game2d.base.tween.ActorAccessor;

public class Fall {
	public static Timeline bouncedFall(Actor target, float duration, float finalY, TweenCallback callback) {

		Timeline t = Timeline
				.createSequence()
				.push(Tween.to(target, ActorAccessor.POS_XY, duration).target(target.getX(), finalY).ease(Bounce.OUT))
				.push(Tween.call(callback).setCallbackTriggers(TweenCallback.COMPLETE)).start();
		return t;
	}

}
