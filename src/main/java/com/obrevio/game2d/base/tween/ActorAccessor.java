/*
 * Lets the Universal Tween Engine animate scene2d actors: each tween type constant picks which
 * actor properties getValues copies into the engine's array and setValues writes back on every
 * update. register must run before tweens on Actor targets are created, so that the engine can
 * find this accessor.
 */
package com.obrevio.game2d.base.tween;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

/*
 * ACCESSOR
 */
public class ActorAccessor implements TweenAccessor<Actor> {

	// tipos
	public static final int POS_XY = 1;
	public static final int CPOS_XY = 2;
	public static final int SCALE_XY = 3;
	public static final int ROTATION = 4;
	public static final int OPACITY = 5;
	public static final int TINT = 6;
	public static final int SCALE = 7;
	public static final int POS_X = 8;
	public static final int POS_Y = 9;

	/**
	 * Returns how many slots were filled: two for most types, one for single-value types and three
	 * for TINT. CPOS_XY reports the centre, so x 10 with width 40 gives 30. An unknown type trips
	 * the assertion when assertions are enabled and otherwise returns -1.
	 */
	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		int returnValue = 2;
		switch (tweenType) {
		case POS_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			break;
		case CPOS_XY:
			returnValues[0] = target.getX() + target.getWidth() / 2;
			returnValues[1] = target.getY() + target.getHeight() / 2;
			break;
		case SCALE_XY:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			break;
		case ROTATION:
			returnValues[0] = target.getRotation();
			returnValue = 1;
			break;
		case OPACITY:
			returnValues[0] = target.getColor().a;
			returnValue = 1;
			break;
		case TINT:
			returnValues[0] = target.getColor().r;
			returnValues[1] = target.getColor().g;
			returnValues[2] = target.getColor().b;
			returnValue = 3;
			break;
		case SCALE:
			returnValues[0] = target.getScaleX();
			returnValue = 1;
			break;
		case POS_X:
			returnValues[0] = target.getX();
			returnValue = 1;
			break;
		case POS_Y:
			returnValues[0] = target.getY();
			returnValue = 1;
			break;
		default:
			assert false;
			returnValue = -1;
		}
		return returnValue;
	}

	/**
	 * Reverses getValues for each type. CPOS_XY subtracts half the size, so centre 30 with width
	 * 40 puts x back at 10. OPACITY and TINT change only their own channels of the actor's color
	 * and keep the rest. SCALE writes one value to both axes, while getValues reads only scaleX.
	 */
	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POS_XY:
			target.setPosition(newValues[0], newValues[1]);
			break;
		case CPOS_XY:
			target.setPosition(newValues[0] - target.getWidth() / 2, newValues[1] - target.getHeight() / 2);
			break;
		case SCALE_XY:
			target.setScale(newValues[0], newValues[1]);
			break;
		case ROTATION:
			target.setRotation(newValues[0]);
			break;
		case OPACITY:
			Color cc = target.getColor();
			cc.set(cc.r, cc.g, cc.b, newValues[0]);
			target.setColor(cc);
			break;
		case TINT:
			Color ct = target.getColor();
			ct.set(newValues[0], newValues[1], newValues[2], ct.a);
			target.setColor(ct);
			break;
		case SCALE:
			target.setScale(newValues[0]);
			break;
		case POS_X:
			target.setX(newValues[0]);
			break;
		case POS_Y:
			target.setY(newValues[0]);
			break;
		default:
			assert false;
		}
	}

	public static void register() {
		Tween.registerAccessor(Actor.class, new ActorAccessor()); // registro el
																	// aceptador
	}
}
