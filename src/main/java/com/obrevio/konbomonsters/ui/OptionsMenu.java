/*
 * Options submenu with music and sound toggles and a Back button. Each toggle flips its flag in
 * the game's user data and relabels itself from the new value, and the music toggle also calls
 * playCurrentMusic. Back submits with no value, and onBeforeHide shows the parent menu that
 * MainMenu linked.
 */
package com.obrevio.konbomonsters.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.ui.GenericMenu;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

public class OptionsMenu extends GenericMenu {

	public OptionsMenu(Stage2D _stage, Boolean _isModal) {
		super(_stage, "menu_options", _isModal);
	}

	public OptionsMenu(Stage2D _stage, Boolean _isModal, 
			float x, float y, float width, float height,float shadowSize, boolean isHorizCentered,
			String backgroundAnimation,
			GenericCallback _onMenuSubmission) 
	{
		super(_stage, "menu_options", _isModal, x, y, width, height,shadowSize, isHorizCentered, 
				backgroundAnimation,
				_onMenuSubmission);
	}

	/**
	 * Labels are read from user data on each call, so they match the flag at that moment.
	 */
	private String getSoundButtonCaption()
	{
		return getStage().getScreen().getGame().getUserData().isSoundEnabled()?"Sound ON":"Sound OFF";
	}
	
	private String getMusicButtonCaption()
	{
		return getStage().getScreen().getGame().getUserData().isMusicEnabled()?"Music ON":"Music OFF";
	}
	
	@Override
	protected void createMenuItems() 
	{
		setTopOffset(20);
		
		// Initial captions come from user data when the items are built.
		new GenericMenuItem(this, "btn_music_onoff", 0, 0, 256, 61,true,"menu_btn",true,
				GameResourceConsts.SFX_BUTTON_CLICK,
				getMusicButtonCaption(),
				GameResourceConsts.FONT_MENU,0)
		{
			@Override
			public void onClick() 
			{
				// The flag is flipped first, so playCurrentMusic and the new caption both read the
				// new value.
				OptionsMenu.this.getStage().getScreen().getGame().getUserData().setMusicEnabled(! OptionsMenu.this.getStage().getScreen().getGame().getUserData().isMusicEnabled() );
				OptionsMenu.this.getStage().getScreen().playCurrentMusic();
				setText(getMusicButtonCaption());
			}
			
			@Override
			public void onClickEnding() 
			{
			}
		};

		new GenericMenuItem(this, "btn_sound_onoff", 0, 0, 256, 61,true,"menu_btn",true,
				GameResourceConsts.SFX_BUTTON_CLICK,
				getSoundButtonCaption(),
				GameResourceConsts.FONT_MENU,0)
		{
			@Override
			public void onClick() 
			{
				// Only the flag and the caption change here, and no sound call is made.
				OptionsMenu.this.getStage().getScreen().getGame().getUserData().setSoundEnabled(! OptionsMenu.this.getStage().getScreen().getGame().getUserData().isSoundEnabled() );
				setText(getSoundButtonCaption());
			}
			
			@Override
			public void onClickEnding()
			{
			}
		};
		
		GenericMenuItem btnBack = new GenericMenuItem(this, "btn_options_back", 0, 0, 256, 61,true,"menu_btn",true,
				GameResourceConsts.SFX_BUTTON_CLICK,
				"BACK",
				GameResourceConsts.FONT_MENU,0)
		{
			@Override
			public void onClick() 
			{
			}
			
			@Override
			public void onClickEnding() 
			{
				// MainMenu builds this menu with a submission callback that saves the user data.
				OptionsMenu.this.submit(null);
			}
		};
		
		btnBack.setInputProcessor(new InputAdapter() 
		{
			@Override
			public boolean keyDown(int keycode) 
			{
				boolean handled=false;
				
				// Escape or Back acts only while this menu is visible, and it clicks the back
				// button found by name.
				if (isVisible())
				{
					if (keycode==Keys.ESCAPE || keycode==Keys.BACK)
					{
						Element2D.findActorByName(getStage(),"btn_options_back" , GenericMenuItem.class).doClick();
						handled=true;
					}
				}
				
				return handled;
			}
		});
	}

	@Override
	protected void setPositions() 
	{
		// Enters from two menu widths to the right at the default Y; hidden is the origin.
		Element2DPosition.setElement2DPositionByName(this.getPositions(), Element2DPosition.INITIAL, this.getMenuGroup().getWidth()*2, Element2DPosition.getElement2DPositionByName(this.getPositions(), Element2DPosition.DEFAULT).getY());
	    Element2DPosition.setElement2DPositionByName(this.getPositions(), Element2DPosition.HIDDEN, 0, 0);
	}

	@Override
	public void onShow() 
	{
	}

	@Override
	public void onHide() 
	{

	}
	
	@Override
	public void onBeforeShow() 
	{
		this.getStage().getScreen().playSound(GameResourceConsts.SFX_MENU_MOVE);
	}

	@Override
	public void onBeforeHide() 
	{
		// Before hiding, the parent menu set by MainMenu is shown again.
		showParentMenu();
	}	
	
	@Override
	public void onAfterInit() {}
	
}
