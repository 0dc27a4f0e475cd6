package com.obrevio.game2d.base.tween;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

/**
 * Wraps a Timeline as a scene2d Action so the actor's act loop drives it instead of a
 * TweenManager.
 */
public class TimelineAction extends Action {
	private Timeline timeline;
	private int id;
	protected boolean done;

	// instance (pool) factory
	private static final Pool<TimelineAction> pool = new Pool<TimelineAction>() {
		@Override
		protected TimelineAction newObject() {
			return new TimelineAction();
		}
	};

	// static (direct) factory
	public static TimelineAction CreateTimelineAction(Timeline _timeline) {
		// Pooled instances come back with the pool set so the Action framework can return them on
		// removal.
		TimelineAction action = pool.obtain();
		action.setPool(pool);
		action.setTimeline(_timeline);
		return action;
	}

	@Override
	public void setActor(Actor actor) {
		// A null actor means removal; the timeline goes back to the engine's pool and can't be
		// used again.
		if (actor == null) {
			timeline.free();
			timeline = null;
		}
		super.setActor(actor);
	}

	@Override
	public boolean act(float delta) {
		// Returns true once finished or ended by setDone(true), letting the actor remove the
		// action; a finished timeline is not updated again.
		done = done || timeline.isFinished();
		if (!done) {
			timeline.update(delta);
		}
		return done;
	}

	private void setTimeline(Timeline timeline) {
		this.timeline = timeline;
		done = false;
		// Random id from 0 to 9999, not unique; set anew for every timeline.
		id = MathUtils.random(9999);
	}

	public Timeline getTimeline() {
		return timeline;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

}
