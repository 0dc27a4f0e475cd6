/*
 * Builds scale pulses for an actor: an endless heartbeat, a single bounce to a fixed scale, and an
 * outward swell that comes back before its callback runs.
 */
package com.obrevio.game2d.base.tween.animations;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quint;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obrevio.game2d.base.tween.ActorAccessor;

public class Pulse {
	public static Timeline normalPulse(Actor target) {
		// Targets 80% of the scale read at build time. After a 1 second start delay and a 1 second
		// pause, the actor shrinks over 0.3 seconds, and the yoyo brings it back, forever.
		Timeline timeline = Timeline.createSequence()
			.delay(1)
			.pushPause(1)
			.push(Tween.to(target, ActorAccessor.SCALE, 0.3f).target(target.getScaleX() * 0.8f).ease(Quint.INOUT))
			.repeatYoyo(Tween.INFINITY, 0)
			.start();

		return timeline;
	}

	public static Timeline rapidPulse(Actor target, TweenCallback callback) {
		// The target scale is the fixed value 1.2, whatever the actor's current scale is.
		Timeline rapidShrinkAndPop =	Timeline.createSequence()
				.push(Tween.to(target, ActorAccessor.SCALE, 0.6f).target(1.2f).ease(Bounce.OUT))
				.push(Tween.call(callback).setUserData(target).setCallbackTriggers(TweenCallback.COMPLETE))
				.start();
		
		return rapidShrinkAndPop;
	}
	
	public static Timeline outerPulse(Actor target, float delay,float duration, TweenCallback callback) {
		// The swell adds 0.3 to the starting scale instead of multiplying it, so scale 1 grows to
		// 1.3 and scale 2 grows to 2.3. The inner yoyo brings the scale back before the callback
		// runs.
		float initialScale = target.getScaleX();

		Timeline pulse =	Timeline.createSequence()
				.delay(delay)
				.push(Tween.from(target, ActorAccessor.SCALE, 0).target(initialScale))
				.push(Tween.to(target, ActorAccessor.SCALE, duration).target(0.3f+initialScale).ease(Linear.INOUT).repeatYoyo(1, 0))
				.push(Tween.call(callback).setUserData(target).setCallbackTriggers(TweenCallback.COMPLETE))
				.start();
		
		return pulse;
	}
}
