/*
 * Marks actors whose vertical position the menu's automatic layout may set.
 */
package com.obrevio.game2d.base.ui;

public interface GenericItem {
	boolean isAutoVerticalPosition();
}
