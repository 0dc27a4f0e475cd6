/*
 * Wraps a tween callback so that subclass code runs on the first event only, or on every event
 * when multiCalls is true.
 */
package com.obrevio.game2d.base.tween;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

public abstract class GenericTweenCallback implements TweenCallback {
	private boolean multiCalls = false;
	protected int callCount = 0;

	public GenericTweenCallback() {
	}

	public GenericTweenCallback(boolean multiCalls) {
		this.multiCalls = multiCalls;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (multiCalls || callCount == 0) {
			onCustomEvent(type, source);
			// callCount counts only forwarded events, so with multiCalls false it stops at 1.
			callCount++;
		}
	}

	protected abstract void onCustomEvent(int type, BaseTween<?> source);
}
