/*
 * Builds the pause menu: a caption that ignores clicks and four buttons. Continue, retry and quit
 * each pass their own name to submit. Options hides this menu and shows a second options menu,
 * which is built once along with the buttons and saves user data on any submission. Escape or
 * Back, pressed while the menu is visible, clicks the continue button. Each show plays a pause
 * sound, and dispose releases the options menu before the base menu.
 */
package com.obrevio.konbomonsters.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.ui.GenericMenu;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

public class PauseMenu  extends GenericMenu{
	
	/**
	 * Set once by createOptionsMenu, which createMenuItems calls after the buttons;
	 * showOptionsMenu relies on it being set by then.
	 */
	private OptionsMenu optionsMenu;

	public PauseMenu(final Stage2D _stage, final Boolean _isModal,
			final float x, final float y,
			final float width, final float height, final float shadowSize, final boolean isHorizCentered,
			final String backgroundAnimation, final GenericCallback _onMenuSubmission) {
		super(_stage, "menu_pause", _isModal, x, y, width, height, shadowSize, isHorizCentered, backgroundAnimation, _onMenuSubmission);
	}

	 @Override
	protected void createMenuItems() {
		 // The caption uses an empty sound name and empty click handlers, so it reacts to nothing.
		 GenericMenuItem caption =new GenericMenuItem(this, "caption_dialog", 40, 40, 256, 100, true, "menu_btn", false, "", "PAUSE", GameResourceConsts.FONT_MENU_SHADOW, 0){
				
				@Override
				public void onClick() {}
				@Override
				public void onClickEnding() {}
			};
			caption.setDrawable(false);


		GenericMenuItem continueBtn =new GenericMenuItem(this, "btn_continue", 40, 40, 256, 61, true, "menu_btn", true, GameResourceConsts.SFX_BUTTON_CLICK, "CONTINUE", GameResourceConsts.FONT_MENU, 0){
			
			@Override
			public void onClick() {}
			@Override
			public void onClickEnding() {
				PauseMenu.this.submit("btn_continue");
			}
		};
		// The handler finds the continue button again by name on the stage, so "btn_continue" must
		// stay unique there; it returns true and consumes the key only when the menu is visible.
		continueBtn.setInputProcessor(new InputAdapter(){
				
			// Escape or Back resumes the game while the menu is shown
			@Override
			public boolean keyDown(int keycode) {
				if (PauseMenu.this.isVisible()){
					switch (keycode) {
					case Input.Keys.ESCAPE:
					case Input.Keys.BACK:	
						Element2D.findActorByName(PauseMenu.this.getStage(), "btn_continue", GenericMenuItem.class).doClick();
						return true;
					}
				}
				return false;
			}
		});
		
		

		new GenericMenuItem(this, "btn_options", 40, 40, 256, 61, true, "menu_btn", true, GameResourceConsts.SFX_BUTTON_CLICK, "OPTIONS", GameResourceConsts.FONT_MENU, 0){
			
			@Override
			public void onClick() {}
			@Override
			public void onClickEnding() {
				// Hiding comes first, so the pause menu and the options menu are never both shown
				// by this click.
				PauseMenu.this.hide();
				PauseMenu.this.showOptionsMenu();
			}
		};
		new GenericMenuItem(this, "btn_retry", 40, 40, 256, 61, true, "menu_btn", true, GameResourceConsts.SFX_BUTTON_CLICK, "RETRY", GameResourceConsts.FONT_MENU, 0){
			
			@Override
			public void onClick() {}
			@Override
			public void onClickEnding() {
				PauseMenu.this.submit("btn_retry");
			}
		};
		new GenericMenuItem(this, "btn_quit", 40, 40, 256, 61, true, "menu_btn", true, GameResourceConsts.SFX_BUTTON_CLICK, "Main Menu", GameResourceConsts.FONT_MENU, 0){
			
			@Override
			public void onClick() {}
			@Override
			public void onClickEnding() {
				PauseMenu.this.submit("btn_quit");
			}
		};
		// The null check means a second call to createMenuItems keeps the existing options menu
		// and its parent link.
		createOptionsMenu();

		
	}
	
	 @Override
	protected void setPositions() {
		 // With a group width of 306, INITIAL becomes (0, -306) and HIDDEN becomes (-306, the
		 // DEFAULT y).
		 Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.INITIAL, 0,-getMenuGroup().getWidth());
		 // The hidden position shifts left by the group width and keeps the Y of the default
		 // position; that position name must match the one the base menu registers.
		 Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.HIDDEN, -getMenuGroup().getWidth(), Element2DPosition.getElement2DPositionByName(getPositions(), Element2DPosition.DEFAULT).getY());
	}
	
	
	private void createOptionsMenu() {
		if (optionsMenu==null){
			optionsMenu= new OptionsMenu(getStage(), true, 0, 200, 306, 394, 22, true, "menu_bg", new GenericCallback() {
				
				@Override
				public void onEvent(Object parameter) {
					// The parameter is ignored, so any submission of the options menu saves the
					// game's user data.
					PauseMenu.this.getStage().getScreen().getGame().getUserData().save();
				}
			});
			optionsMenu.setParentMenu(this);
		}
	}
	
	
	private void showOptionsMenu() {
		// A menu that is already visible is not shown again, so repeated clicks do not restart it.
		if (!(optionsMenu.isVisible())){
			optionsMenu.show(true);
		}
	}
	
	 @Override
	public void onAfterInit() {
	}
	
	 @Override
	public void onBeforeShow() {
		 // Runs before every show, so the sound plays each time the game pauses.
		 getStage().getScreen().playSound(GameResourceConsts.SFX_PAUSE);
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
	
	 @Override
	public void dispose() {
		 // The null check covers a dispose that happens before createMenuItems has run.
		 if (optionsMenu!=null){
			 optionsMenu.dispose();
		 }
		 super.dispose();
	}

	/**
	 * Returns null until createMenuItems has built the options menu.
	 */
	public OptionsMenu getOptionsMenu() {
		return optionsMenu;
	}
}
