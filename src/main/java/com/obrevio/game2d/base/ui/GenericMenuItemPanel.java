/*
 * Group wrapping a menu item in panel mode; always reports auto vertical positioning.
 */
package com.obrevio.game2d.base.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

public class GenericMenuItemPanel extends Group implements GenericItem{

	private boolean autoVerticalPosition = true;

	@Override
	public boolean isAutoVerticalPosition() {
		return autoVerticalPosition;
	}

	
}
