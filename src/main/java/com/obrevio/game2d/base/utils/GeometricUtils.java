/*
 * Rotates a point in place about a center by an angle in degrees.
 */
package com.obrevio.game2d.base.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class GeometricUtils {

	public static void rotate(Vector2 ptToRotate, Vector2 ptCenter, float angleDeg) {
		float cos = MathUtils.cosDeg(angleDeg);
		float sin = MathUtils.sinDeg(angleDeg);
		// The old x and y are copied first because x is overwritten before y is computed. For
		// example, (1, 0) rotated about (0, 0) by 90 gives (0, 1), so positive angles turn
		// counterclockwise.
		float x = ptToRotate.x;
		float y = ptToRotate.y;
		ptToRotate.x = (x - ptCenter.x) * cos - (y - ptCenter.y) * sin + ptCenter.x;
		ptToRotate.y = (x - ptCenter.x) * sin + (y - ptCenter.y) * cos + ptCenter.y;
	}

	public static void rotate(Vector2 ptToRotate, float centerX, float centerY, float angleDeg) {
		float cos = MathUtils.cosDeg(angleDeg);
		float sin = MathUtils.sinDeg(angleDeg);
		float x = ptToRotate.x;
		float y = ptToRotate.y;
		ptToRotate.x = (x - centerX) * cos - (y - centerY) * sin + centerX;
		ptToRotate.y = (x - centerX) * sin + (y - centerY) * cos + centerY;
	}

	/**
	 * The signs match the angle convention above: a positive angle turns counterclockwise.
	 */
	public static final int	ROTATION_CLOCKWISE				= -1;
	public static final int	ROTATION_COUNTERCLOCKWISE		= 1;

}
