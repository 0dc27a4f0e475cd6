/*
 * Shares one static pool of Vector2 objects, so callers obtain vectors here and return them with
 * recycle instead of allocating new ones.
 */
package com.obrevio.game2d.base.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class Vector2Pool {

	/**
	 * Up to 100 freed vectors are kept, and further frees are dropped.
	 */
	private static final Pool<Vector2>	pool	= new Pool<Vector2>(10, 100) {
													protected Vector2 newObject() {
														return new Vector2();
													}
												};

	/**
	 * A reused vector keeps its previous values.
	 */
	public static Vector2 createVector2() {
		return pool.obtain();
	}

	public static Vector2 createVector2(final Vector2 pCopyFrom) {
		return pool.obtain().set(pCopyFrom);
	}

	public static Vector2 createVector2(final float pX, final float pY) {
		return pool.obtain().set(pX, pY);
	}

	public static void recycle(Vector2 pVector2) {
		pool.free(pVector2);
	}
}
