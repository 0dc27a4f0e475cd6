/*
 * End-of-game screen with two scaled captions and a single Thank You button. The button submits
 * "btn_quit", handing the outcome to whatever handles this menu's submissions; the show and hide
 * hooks do nothing. It passes null as the menu name, and its positions make it start one menu
 * width below the origin and hide one width to the left.
 */
package com.obrevio.konbomonsters.ui;

import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.ui.GenericMenu;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

public class GameCompletedMenu extends GenericMenu {

	// **************************************************************************
	// CONSTRUCTOR && INITIALIZATION
	// **************************************************************************
	public GameCompletedMenu (	Stage2D _stage, 
								Boolean _isModal, 
								float x, 
								float y, 
								float width, 
								float height, 
								float shadowSize, 
								boolean isHorizCentered,
								String backgroundAnimation, 
								GenericCallback _onMenuSubmission){

		super(_stage, null, _isModal, x, y, width, height, shadowSize,  isHorizCentered, backgroundAnimation, _onMenuSubmission);
	}


	
	@Override
	protected void createMenuItems() {
		
		GenericMenuItem caption = new GenericMenuItem(this, "caption_dialog", 40, 40, 256, 80, true, null, false, "", "GAME COMPLETED!", GameResourceConsts.FONT_POINTS_SHADOW, 0) {

			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {}
		};
		caption.setScale(0.8f, 0.8f);
		
		// Both captions are named caption_dialog, so a lookup by that name cannot tell them apart.
		GenericMenuItem caption1 = new GenericMenuItem(this, "caption_dialog", 40, 40, 256, 100, true, null, false, "", "CONGRATULATIONS!!!", GameResourceConsts.FONT_TAG_SHADOW, 0) {

			
			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {}
		};
		caption1.setScale(0.6f, 0.6f);
		
		GenericMenuItem btnContinue = new GenericMenuItem(this, "btn_quit", 40, 40, 280, 61, true, "menu_btn", true, GameResourceConsts.SFX_BUTTON_CLICK, "Thank You!", GameResourceConsts.FONT_MENU, 0) {

			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {
				// Submits the same id that the Main Menu buttons of the game-over and
				// level-completed menus submit.
				submit("btn_quit");
			}
		};
	}


	@Override
	protected void setPositions() {

		// The menu width is used as the vertical offset, so a 336-wide menu starts at (0, -336);
		// HIDDEN then needs the DEFAULT position to exist for its y.
		Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.INITIAL, 0, -getMenuGroup().getWidth());
		Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.HIDDEN, -getMenuGroup().getWidth(), Element2DPosition.getElement2DPositionByName(getPositions(), Element2DPosition.DEFAULT).getY());

	}


	@Override
	public void onAfterInit() {}
	
	@Override
	public void onBeforeShow() {}


	@Override
	public void onBeforeHide() {}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {}
}
