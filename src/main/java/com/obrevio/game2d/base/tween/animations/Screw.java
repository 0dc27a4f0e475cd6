/*
 * Declares a class with no fields or methods.
 */
package com.obrevio.game2d.base.tween.animations;

public class Screw {
}
