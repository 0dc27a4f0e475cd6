/*
 * Drives two tween timelines by hand, in update steps given in seconds, to check when their end
 * callbacks fire. The fading move reaches zero alpha just as it ends. The score pulse calls back
 * only once it is back at scale 1. The callback records each timeline's user data, which holds the
 * animated actor.
 */
package com.obrevio.konbomonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obrevio.game2d.base.tween.ActorAccessor;
import com.obrevio.game2d.base.tween.animations.Move;
import com.obrevio.game2d.base.tween.animations.Pulse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The animations that play's point effects and score use, driven as the actions drive them. */
public class AnimationsTest {

	@Test
	public void aFadedMoveAndTheScorePulseCallBackWhenTheyEnd() {
		// Registers the accessor so the tween engine can animate Actor values.
		ActorAccessor.register();
		final List<Object> ended = new ArrayList<Object>();
		TweenCallback callback = (type, source) -> ended.add(source.getUserData());

		Actor point = new Actor();
		Timeline move = Move.moveToWithFadedScale(point, 0, 1f, 0, 116, 2f, callback, null);
		// The move ends between 0.99 s and 1.01 s: nothing has ended yet and alpha is still above
		// zero.
		move.update(0.99f);
		assertTrue(ended.isEmpty() && point.getColor().a > 0);
		move.update(0.02f);
		assertEquals("the fade ends with the move", 0f, point.getColor().a, 0f);
		assertEquals(1, ended.size());

		Actor score = new Actor();
		Timeline pulse = Pulse.outerPulse(score, 0, 0.4f, callback);
		// At 0.5 s the pulse is past its peak but not done; 0.81 s in all ends it.
		pulse.update(0.5f);
		assertEquals("no callback at the peak", 1, ended.size());
		pulse.update(0.31f);
		assertEquals(1f, score.getScaleX(), 0.001f);
		assertEquals(score, ended.get(1));
	}
}
