/*
 * Four-step how-to-play panel driven by state, 0 to 3. createMenuItems builds a text caption, an
 * empty image group and a NEXT button; each click advances state and applyState redraws the panel,
 * except that the click at state 3 submits "btn_next_hint". onBeforeShow resets state to 0 before
 * every show, so the panel restarts at the first step. Steps 0 and 2 show text with the images
 * hidden; steps 1 and 3 hide the text and lay out monster tiles in a grid.
 */
package com.obrevio.konbomonsters.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.ui.GenericMenu;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

public class LevelHintMenu extends GenericMenu {

	// **************************************************************************
	// PRIVATE VARIABLES
	// **************************************************************************
	private int state = 0;
	/**
	 * Holds the tile images for steps 1 and 3, offset by (50, -60) inside the menu group.
	 */
	private Group imageGroup;

	// **************************************************************************
	// CONSTRUCTOR && INITIALIZATION
	// **************************************************************************
	public LevelHintMenu (	Stage2D _stage, 
							Boolean _isModal, 
							float x, 
							float y, 
							float width, 
							float height, 
							float shadowSize, 
							boolean isHorizCentered, 
							GenericCallback _onMenuSubmission){

		super(_stage, null, _isModal, x, y, width, height, shadowSize,  isHorizCentered, "msg_bg", _onMenuSubmission);
	}


	
	@Override
	protected void createMenuItems() {

		// ***************************
		// LEVEL INFO
		// ***************************
		imageGroup = new Group();
		imageGroup.setPosition(50, -60);
		getMenuGroup().addActor(imageGroup);
		
		Element2D text = new Element2D(getStage().getScreen(), "caption_level_hint", 10, getMenuGroup().getHeight() - 40, 325, 200, null, "  Link the Konbo \n monsters of the \n same color...", GameResourceConsts.FONT_POINTS);
		text.getCaption().setAutoPosition(false);
		text.setScale(0.94f);
		getMenuGroup().addActor(text);
		
		// NEXT
		GenericMenuItem button = new GenericMenuItem(this, "btn_next_hint", 40, 36, 256, 61, true, "menu_btn", true, GameResourceConsts.SFX_BUTTON_CLICK, "NEXT", GameResourceConsts.FONT_MENU, 0) {

			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {
				// At the last step the click submits and leaves state at 3; onBeforeShow resets it
				// on the next show.
				if (state == 3){
					submit("btn_next_hint");
				}
				else{
					state ++;
					applyState();
				}
			}
		};
		button.setScale(0.9f, 0.9f);
		button.setDefaultScale(0.9f);
		button.setAutoVerticalPosition(false);
	}


	private void applyState() {
		if (state == 0){
			Element2D.findActorByName(getStage(), "btn_next_hint", GenericMenuItem.class).setText("NEXT");
			// Also restores the NEXT label and the text scale and position that steps 2 and 3
			// change, since the menu can be shown again after reaching them.
			imageGroup.setVisible(false);
			Element2D text = Element2D.findActorByName(getStage(), "caption_level_hint", Element2D.class);
			text.setScale(0.94f);
			text.setPosition(8, getMenuGroup().getHeight() - 20);
			text.setText("  Link the Konbo \n monsters of the \n same color...");
			text.setVisible(true);
		}
		
		// Drives both tile spacing and the per-child scale so offsets and tile size stay in step;
		// at 1.0 the columns sit at x 22, 80, 138 and 196, and the rows at height minus 60 and
		// height minus 2.
		float scale = 1.0f;
		
		if (state == 1){
			Element2D.findActorByName(getStage(), "caption_level_hint", Element2D.class).setVisible(false);
			// Cleared first so a repeat run after reshowing does not stack a second set of tiles.
			imageGroup.clear();
			imageGroup.addActor(new Element2D(getStage().getScreen(), "flag", 22, getMenuGroup().getHeight() - 60, 58, 58, "debil"));
			imageGroup.addActor(new Element2D(getStage().getScreen(), "flag", 22 + 58 * scale, getMenuGroup().getHeight() - 60, 58, 58, "debil"));
			imageGroup.addActor(new Element2D(getStage().getScreen(), "flag", 22 + 58 * scale, getMenuGroup().getHeight() - 60 + 58 * scale, 58, 58, "debil"));
			imageGroup.addActor(new Element2D(getStage().getScreen(), "flag", 22 + 58 * scale * 2, getMenuGroup().getHeight() - 60, 58, 58, "octoblu"));
			imageGroup.addActor(new Element2D(getStage().getScreen(), "flag", 22 + 58 * scale * 2, getMenuGroup().getHeight() - 60 + 58 * scale, 58, 58, "octoblu"));
			for (int i = 0; i <= imageGroup.getChildren().size - 1; i++){
				imageGroup.getChildren().get(i).setScale(scale, scale);
			}
			imageGroup.setVisible(true);
		}
		
		if (state == 2){
			// Only hides the group; the five tiles from step 1 stay, and step 3 builds on them.
			imageGroup.setVisible(false);
			Element2D text = Element2D.findActorByName(getStage(), "caption_level_hint", Element2D.class);
			text.setScale(0.9f);
			text.setPosition(10, getMenuGroup().getHeight() - 20);
			text.setText("...and catch them \n with the Orb of \n the same color");
			text.setVisible(true);
		}
		
		if (state == 3){
			Element2D.findActorByName(getStage(), "caption_level_hint", Element2D.class).setVisible(false);
			// Adds to the step-1 tiles without clearing, making seven, with both new tiles in the
			// fourth column at x 196.
			imageGroup.addActor(new Element2D(getStage().getScreen(), "flag", 22 + 58 * scale * 3, getMenuGroup().getHeight() - 60 + 58 * scale, 58, 58, "blue_catcher"));
			// Added last, this tile leaves the catcher at index size - 2, which the next line
			// gives the lighten blend.
			imageGroup.addActor(new Element2D(getStage().getScreen(), "flag", 22 + 58 * scale * 3, getMenuGroup().getHeight() - 60, 58, 58, "octoblu"));
			((Element2D) imageGroup.getChildren().get(imageGroup.getChildren().size - 2)).setBlendMode(Element2D.BM_LIGHTEN);
			for (int i = 0; i <= imageGroup.getChildren().size - 1; i++){
				imageGroup.getChildren().get(i).setScale(scale, scale);
			}
			imageGroup.setVisible(true);
			// The new label marks the final click, which submits instead of advancing.
			Element2D.findActorByName(getStage(), "btn_next_hint", GenericMenuItem.class).setText("I got it!");
		}
	}


	@Override
	protected void setPositions() {

		// Enters from two background-group widths to the right and hides two menu-group widths to
		// the left, both at the DEFAULT y, which must already exist.
		Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.INITIAL, getBackgroundGroup().getWidth() * 2, Element2DPosition.getElement2DPositionByName(getPositions(), Element2DPosition.DEFAULT).getY());
		Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.HIDDEN, -getMenuGroup().getWidth() * 2, Element2DPosition.getElement2DPositionByName(getPositions(), Element2DPosition.DEFAULT).getY());
	}


	@Override
	public void onAfterInit() {}
	
	@Override
	public void onBeforeShow() {
		// Resetting here also moves the caption from its created y of height minus 40 to the
		// height minus 20 that step 0 uses.
		state = 0;
		applyState();
	}


	@Override
	public void onBeforeHide() {}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {}
}
