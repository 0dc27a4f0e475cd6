/*
 * Loss screen: a caption with its drawable switched off, a RETRY button and a Main Menu button.
 * Each button submits its own name, "btn_retry" or "btn_quit", so the submission handler decides
 * what happens next. Each show first plays the menu stop sound. The menu starts one menu width
 * below the origin and hides one width to the left at the default height.
 */
package com.obrevio.konbomonsters.ui;

import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.ui.GenericMenu;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

public class GameOverMenu extends GenericMenu {

	// **************************************************************************
	// CONSTRUCTOR && INITIALIZATION
	// **************************************************************************
	public GameOverMenu (	Stage2D _stage, 
							Boolean _isModal, 
							float x, 
							float y, 
							float width, 
							float height, 
							float shadowSize, 
							boolean isHorizCentered,
							String backgroundAnimation, 
							GenericCallback _onMenuSubmission){

		super(_stage, "menu_gameover", _isModal, x, y, width, height, shadowSize,  isHorizCentered, backgroundAnimation, _onMenuSubmission);
	}


	
	@Override
	protected void createMenuItems() {
		
		GenericMenuItem caption = new GenericMenuItem(this, "caption_dialog", 40, 40, 256, 100, true, "menu_btn", false, "", "YOU LOSE...", GameResourceConsts.FONT_MENU_SHADOW, 0) {

			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {}
		};
		caption.setDrawable(false);
		
		GenericMenuItem btnRetry = new GenericMenuItem(this, "btn_retry", 40, 40, 256, 61, true, "menu_btn", true, GameResourceConsts.SFX_BUTTON_CLICK, "RETRY", GameResourceConsts.FONT_MENU, 0) {

			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {
				// Submitting hands over the choice; the menu neither hides itself nor restarts
				// anything here.
				submit("btn_retry");
			}
		};
		
		GenericMenuItem btnContinue = new GenericMenuItem(this, "btn_quit", 40, 40, 256, 61, true, "menu_btn", true, GameResourceConsts.SFX_BUTTON_CLICK, "Main Menu", GameResourceConsts.FONT_MENU, 0) {

			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {
				// Uses the same id as the quit buttons of the level-completed and game-completed
				// menus, so one handler branch can serve all three.
				submit("btn_quit");
			}
		};
	}


	@Override
	protected void setPositions() {

		// The width is used as the vertical offset, so a 336-wide menu starts at (0, -336); HIDDEN
		// then needs the DEFAULT position to exist for its y.
		Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.INITIAL, 0, -getMenuGroup().getWidth());
		Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.HIDDEN, -getMenuGroup().getWidth(), Element2DPosition.getElement2DPositionByName(getPositions(), Element2DPosition.DEFAULT).getY());

	}

	@Override
	public void onAfterInit() {}
	
	@Override
	public void onBeforeShow() {
		
		// Play the menu stop sound
		getStage().getScreen().playSound(GameResourceConsts.SFX_MENU_STOP);
	}


	@Override
	public void onBeforeHide() {}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {}
}
