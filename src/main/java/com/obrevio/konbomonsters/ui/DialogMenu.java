/*
 * Exit confirmation dialog showing a caller-supplied message above YES and NO buttons. YES ends
 * the application through Gdx.app.exit(); NO hides the dialog, and onBeforeHide then shows the
 * parent menu again. Each show starts with the menu stop sound. The dialog enters at the origin
 * and hides one menu width to the left.
 */
package com.obrevio.konbomonsters.ui;

import com.badlogic.gdx.Gdx;
import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.ui.GenericMenu;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

public class DialogMenu extends GenericMenu {

	// **************************************************************************
	// PRIVATE VARIABLES
	// **************************************************************************
	private String message;

	// **************************************************************************
	// CONSTRUCTOR && INITIALIZATION
	// **************************************************************************
	public DialogMenu (	Stage2D _stage, Boolean _isModal, String message){

		// This constructor stops after storing the message; unlike the other one it does not call
		// init with a size, position or callback.
		super(_stage, "menu_dialog", _isModal);
		this.message = message;
	}

	public DialogMenu (	Stage2D _stage, 
						Boolean _isModal, 
						String message, 
						float x, 
						float y, 
						float width, 
						float height, 
						float shadowSize, 
						boolean isHorizCentered,
						String backgroundAnimation, 
						GenericCallback _onMenuSubmission){

		super(_stage, "menu_dialog", _isModal);
		// Stored before init so that, if init builds the items, createMenuItems already sees the
		// message text.
		this.message = message;
		init(x, y, width, height, shadowSize,  isHorizCentered, backgroundAnimation, _onMenuSubmission);
	}




	@Override
	protected void createMenuItems() {

		// ***************************
		// MESSAGE
		// ***************************
		GenericMenuItem exitMessage = new GenericMenuItem(this, "caption_dialog", 40, 40, 256, 100, true, "menu_btn", false, "", message, GameResourceConsts.FONT_MENU_SHADOW, 0) {

			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {}
		};
		exitMessage.setDrawable(false);

		// ***************************
		// YES
		// ***************************
		GenericMenuItem btnConfirmYes = new GenericMenuItem(this, "btn_confirm_exit_yes", 40, 40, 256, 61, true, "menu_btn", true, GameResourceConsts.SFX_BUTTON_CLICK, "YES", GameResourceConsts.FONT_MENU, 0) {

			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {
				// Gdx.app.exit() asks libGDX to quit the whole application; nothing is submitted
				// first.
				Gdx.app.exit();
			}
		};
		
		// ***************************
		// NO
		// ***************************
		GenericMenuItem btnConfirmNo = new GenericMenuItem(this, "btn_confirm_exit_no", 40, 40, 256, 61, true, "menu_btn", true, GameResourceConsts.SFX_BUTTON_CLICK, "NO", GameResourceConsts.FONT_MENU, 0) {

			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {
				// hide() leads to onBeforeHide, which shows the parent menu, so NO returns the
				// player to that menu.
				DialogMenu.this.hide();
			}
		};
	}


	@Override
	protected void setPositions() {

		Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.INITIAL, 0, 0);
		// Hidden sits one menu width left of x 0 at the default height, so a 336-wide menu hides
		// at x -336; the DEFAULT position must already exist for its y to be read.
		Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.HIDDEN, -getMenuGroup().getWidth(), Element2DPosition.getElement2DPositionByName(getPositions(), Element2DPosition.DEFAULT).getY());

	}

	
	@Override
	public void onBeforeShow() {

		// Play the menu stop sound
		getStage().getScreen().playSound(GameResourceConsts.SFX_MENU_STOP);
	}

	@Override
	public void onShow() {
	}


	@Override
	public void onHide() {}

	@Override
	public void onBeforeHide() {

		//Show parent menu
		showParentMenu();
	}

	@Override
	public void onAfterInit() {}
}
