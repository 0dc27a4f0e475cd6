/*
 * Builds a menu with a single pause button labelled "II", whose click passes "btn_pause" to
 * submit. It sets its initial and hidden positions the same way the pause menu does, and its
 * lifecycle hooks do nothing.
 */
package com.obrevio.konbomonsters.ui;

import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.ui.GenericMenu;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

public class TinyMenu extends GenericMenu{



	public TinyMenu(final Stage2D _stage, final Boolean _isModal,
			final float x, final float y,
			final float width, final float height, final float shadowSize, final boolean isHorizCentered,
			final String backgroundAnimation, final GenericCallback _onMenuSubmission) {
		super(_stage, "tiny_menu", _isModal, x, y, width, height, shadowSize, isHorizCentered, backgroundAnimation, _onMenuSubmission);
	}

	 @Override
	protected void createMenuItems() {
		 // The button sits at (6, 24) and is 56 by 56; the empty sound name gives it no click
		 // sound, unlike the pause menu buttons.
		 GenericMenuItem pause_btn = new GenericMenuItem(this, "btn_pause", 6, 24, 56, 56, true, "tiny_menu_btn", true, "", "II", GameResourceConsts.FONT_MENU, 0){

			

			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {
				TinyMenu.this.submit("btn_pause");

			}};
			
		// Without this, the base menu could reposition the button vertically, and the y of 24
		// given above would not hold.
		pause_btn.setAutoVerticalPosition(false);
	}
	
	 @Override
	protected void setPositions() {
		 Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.INITIAL, 0,-getMenuGroup().getWidth());
		 // The hidden x is the negative group width, which moves the menu left by its own width;
		 // the y is copied from DEFAULT, which must already exist.
		 Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.HIDDEN, -getMenuGroup().getWidth(), Element2DPosition.getElement2DPositionByName(getPositions(), Element2DPosition.DEFAULT).getY());
	}
	
	
	
	 @Override
	public void onAfterInit() {
	}
	
	 @Override
	public void onBeforeShow() {
	}
	
	 @Override
	public void onBeforeHide() {
	}
	
	 @Override
	public void onShow() {
	}
	
	 @Override
	public void onHide() {
	}
	



}
