/*
 * Builds endless shimmer effects in which scale and opacity tween in parallel and yoyo forever.
 * Random start delays stagger several actors that use the same effect.
 */
package com.obrevio.game2d.base.tween.animations;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obrevio.game2d.base.tween.ActorAccessor;

public class FlickeringShine {

	/**
	 * The random values are drawn once, when the timeline is built, so every repeat returns to the
	 * same peak. For example, scaleX 2 and a draw of 1.2 give a target scale of 2.4.
	 */
	public static Timeline RandomFlickeringShine(Actor target) {
		Timeline flickShine = Timeline
				.createSequence()
				.delay(MathUtils.random(0.5f, 1f))
				.beginParallel()
				.push(Tween.to(target, ActorAccessor.SCALE, MathUtils.random(0.4f, 0.5f))
						.target(target.getScaleX() * MathUtils.random(0.5f, 1.5f)).ease(Bounce.OUT))
				.push(Tween.to(target, ActorAccessor.OPACITY, MathUtils.random(0.4f, 0.5f))
						.target(MathUtils.random(0.6f, 1f)).ease(Linear.INOUT)).end()
				.repeatYoyo(Tween.INFINITY, 0f).start();

		return flickShine;
	}

	/**
	 * minRange and maxRange multiply the current scaleX, so a range of 0.9 to 1.1 keeps the peak
	 * within 10% of it. Both tweens last 1.6 seconds.
	 */
	public static Timeline flickeringShine(Actor target, float minRange, float maxRange) {
		Timeline flickShine = Timeline
				.createSequence()
				.delay(MathUtils.random(0.1f, 0.9f))
				.beginParallel()
				.push(Tween.to(target, ActorAccessor.SCALE, 1.6f).target(target.getScaleX() * MathUtils.random(minRange, maxRange)).ease(Elastic.IN))
				.push(Tween.to(target, ActorAccessor.OPACITY, 1.6f).target(MathUtils.random(0.8f, 1f)).ease(Elastic.OUT)).end()
				.repeatYoyo(Tween.INFINITY, 0).start();
		return flickShine;
	}
}
