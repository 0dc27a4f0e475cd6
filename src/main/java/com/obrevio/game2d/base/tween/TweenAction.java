/*
 * Runs a pooled Tween as a scene2d Action. The actor's act loop calls tween.update each frame
 * until the tween finishes or setDone(true) is called. Detaching the action frees the tween.
 */
package com.obrevio.game2d.base.tween;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public class TweenAction extends Action {

	private Tween tween;
	protected boolean done;

	// instance (pool) factory
	public static final Pool<TweenAction> pool = new Pool<TweenAction>(10, 100) {
		@Override
		protected TweenAction newObject() {
			return new TweenAction();
		}
	};

	// static (direct) factory
	public static TweenAction CreateTweenAction(Tween _tween) {
		TweenAction action = pool.obtain();
		action.setPool(pool);
		action.setTween(_tween);
		return action;
	}

	@Override
	public void setActor(Actor actor) {
		// A null actor means the action is being removed, so the tween goes back to the engine's
		// pool. After that, act must not run until CreateTweenAction gives the action a new tween.
		if (actor == null) {
			tween.free();
			tween = null;
		}
		super.setActor(actor);
	}

	@Override
	public boolean act(float delta) {
		done = done || tween.isFinished();
		if (!done) {
			tween.update(delta);
		}
		return done;
	}

	private void setTween(Tween tween) {
		this.tween = tween;
		done = false;
	}

	public Tween getTween() {
		return tween;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

}
