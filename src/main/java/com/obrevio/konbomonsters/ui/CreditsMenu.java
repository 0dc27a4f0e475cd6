/*
 * Scrolling credits screen: createMenuItems builds a fixed caption, one text item per entry of the
 * list that createCreditsList fills, and a back button, then sizes the items group to the entries.
 * onAfterInit then fits the scroll pane into the gap between the back button and the caption,
 * looking both up on the stage by name. The back button and the escape or back key both lead to
 * cancel() on this menu. setPositions makes the menu enter from the right and puts its hidden
 * position at the origin.
 */
package com.obrevio.konbomonsters.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Array;
import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.ui.GenericMenu;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

public class CreditsMenu extends GenericMenu {

	// **************************************************************************
	// PRIVATE VARIABLES
	// **************************************************************************
	private Array<String> creditsList;

	// **************************************************************************
	// CONSTRUCTOR && INITIALIZATION
	// **************************************************************************
	public CreditsMenu (	Stage2D _stage, 
							Boolean _isModal, 
							float x, 
							float y, 
							float width, 
							float height, 
							float shadowSize, 
							boolean isHorizCentered,
							String backgroundAnimation, 
							GenericCallback _onMenuSubmission){

		super(_stage, "menu_credits", _isModal, x, y, width, height, shadowSize,  isHorizCentered, backgroundAnimation, _onMenuSubmission);
		setScrollEnabled(true);
	}

	
	@Override
	protected void createMenuItems() {
				
		GenericMenuItem captionCredits = new GenericMenuItem(this, "caption_dialog", 40, getMenuGroup().getHeight() - 100, 256, 40, true, null, false, "", "CREDITS", GameResourceConsts.FONT_MENU_SHADOW, 0) {

			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {}
		};		
		captionCredits.setAutoVerticalPosition(false);
		// Detaching and re-adding moves the caption directly under the menu group, so its y of
		// menu height minus 100 is measured in that group's coordinates.
		captionCredits.remove();
		getMenuGroup().addActor(captionCredits);
		

		
		createCreditsList();
		
		// Up to the "Special Thanks" heading, even indexes are headings and odd indexes are names,
		// so the font alternates; every entry after that heading is a name.
		for (int  i = 0; i <= creditsList.size - 1; i++){
			// The heading index is looked up on each pass; if the list had no Special Thanks
			// entry, indexOf would return -1 and every entry would get the name font.
			GenericMenuItem item = new GenericMenuItem(this, "credits_text", 40, 140, 256, 61, true, null, false, "", creditsList.get(i), (i % 2 == 0 && i <= creditsList.indexOf("Special Thanks", false) ? GameResourceConsts.FONT_POINTS : GameResourceConsts.FONT_TAG), 0){

				@Override
				public void onClick() {}

				@Override
				public void onClickEnding() {}
				
				@Override
				public void onCreate(GenericMenuItem createdMenuItem){
					// The 0.8 scale is applied after the base onCreate, so it is the last scale
					// set while the item is created.
					super.onCreate(createdMenuItem);
					setScale(0.8f, 0.8f);
				}
			};
			
		}
		// Each line is 61 high, so the 16 entries give 976; this must match the item height above
		// or the scroll range is wrong.
		getItemsGroup().setHeight(creditsList.size * 61);
		
		
		GenericMenuItem btnBack = new GenericMenuItem(this, "btn_credits_back", 0, 0, 280, 61, true, "menu_btn", true, GameResourceConsts.SFX_BUTTON_CLICK, "BACK", GameResourceConsts.FONT_MENU, 0) {

			@Override
			public void onClick() {}

			@Override
			public void onClickEnding() {
				// The qualified this reaches the enclosing menu, not the anonymous item.
				CreditsMenu.this.cancel();
			}};
		// The escape and back keys are handled only while the menu is visible, so hidden menus do
		// not react.
		btnBack.setInputProcessor(new InputAdapter(){
			
			@Override
			public boolean keyDown(int keycode){
				
				boolean handled = false;

				
				// BACK button was pressed
				if ((isVisible()) && ((keycode == Keys.ESCAPE) || (keycode == Keys.BACK))) {
					handled = true;
					Element2D.findActorByName(getStage(), "btn_credits_back", GenericMenuItem.class).doClick();
				}

				// Returning false for other keys, or while hidden, leaves the event unhandled so
				// other input processors can still receive it.
				return handled;
			}
		});
		
		btnBack.remove();
		getMenuGroup().addActor(btnBack);
		// Set after reparenting so y 50 is in menu group coordinates; onAfterInit reads this y to
		// place the scroll pane.
		btnBack.setY(50);

	}


	@Override
	protected void setPositions() {

		// The menu starts two widths to the right at the default height; the default position
		// must already exist.
		Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.INITIAL, getMenuGroup().getWidth() * 2, Element2DPosition.getElement2DPositionByName(getPositions(), Element2DPosition.DEFAULT).getY());
		// Unlike the entry position, the hidden position does not depend on the menu size.
		Element2DPosition.setElement2DPositionByName(getPositions(), Element2DPosition.HIDDEN, 0, 0);

	}

	
	@Override
	public void onBeforeShow() {}


	@Override
	public void onAfterInit() {
		// Both lookups search the whole stage by name, so they rely on these names resolving to
		// this menu's caption and back button.
		GenericMenuItem dialogMessage = Element2D.findActorByName(getStage(), "caption_dialog", GenericMenuItem.class);
		GenericMenuItem btnBack = Element2D.findActorByName(getStage(), "btn_credits_back", GenericMenuItem.class);
		
		float offsetY = 10;
		// With the back button at y 50 and 61 high, the pane starts at 50 + 61 + 10 = 121; its
		// height then reaches 10 below the caption, so a caption at y 400 gives 400 - 121 - 10 =
		// 269.
		getScrollPane().setY(btnBack.getY() + btnBack.getHeight() + offsetY); 
		getScrollPane().setHeight(dialogMessage.getY() - getScrollPane().getY() - offsetY);

	}
	
	@Override
	public void onBeforeHide() {}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {}

	private void createCreditsList() {
		String MAIN = "Alex Romano";
		String COMPOSER = "Ivo Santos";
		
		// A new Array on each call, so calling again replaces the list rather than appending a
		// second copy; it holds four role and name pairs, the Special Thanks heading at index 8
		// and seven names after it.
		creditsList = new Array<String>();
		creditsList.add("Programming");
		creditsList.add(MAIN);
		creditsList.add("Graphics");
		creditsList.add(MAIN);
		creditsList.add("Music");
		creditsList.add(COMPOSER);
		creditsList.add("Sound Fx");
		creditsList.add(MAIN);
		
		creditsList.add("Special Thanks");
		creditsList.add("Lena Ortiz");
		creditsList.add("Nora Vidal");
		creditsList.add("Hugo Lemos");
		creditsList.add("Rui Falcon");
		creditsList.add("Ivo Santos");
		creditsList.add("Tomas Reis");
		creditsList.add("Pedro Alves");
		
	}
}
