/*
 * Title-screen main menu with three buttons: Play submits with no value, and Options hides this
 * menu and slides in an OptionsMenu. Exit stops and disables interstitial ads before quitting the
 * app. The OptionsMenu is built once and linked back to this menu as its parent, with a submission
 * callback that saves user data. dispose releases it together with this menu. Escape or Back
 * triggers Exit through the exit button's input processor.
 */
package com.obrevio.konbomonsters.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.obrevio.game2d.base.ads.AdsConsts;
import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.ui.GenericMenu;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.konbomonsters.resources.GameResourceConsts;
import com.obrevio.konbomonsters.screens.ScreenTitle;

public class MainMenu extends GenericMenu {

	/**
	 * Created in createMenuItems and null until then, a case that isOptionsVisible allows for.
	 */
	private OptionsMenu options;
	
	public MainMenu(Stage2D _stage, Boolean _isModal) {
		super(_stage, "menu_main", _isModal);
	}

	public MainMenu(Stage2D _stage, Boolean _isModal, 
			float x, float y, float width, float height,
			float shadowSize, boolean isHorizCentered, String backgroundAnimation,
			GenericCallback _onMenuSubmission) 
	{
		super(_stage, "menu_main", _isModal, x, y, width, height,shadowSize, isHorizCentered, 
				backgroundAnimation,
				_onMenuSubmission);
	}

	@Override
	public void createMenuItems() {
		
		setTopOffset(20);

		new GenericMenuItem(this, "btn_play", 40, 40, 256, 61,true,"menu_btn",true,
				GameResourceConsts.SFX_BUTTON_CLICK,
				"PLAY",
				GameResourceConsts.FONT_MENU,0)
		{
			@Override
			public void onClick() 
			{
			}
			
			@Override
			public void onClickEnding() 
			{
				MainMenu.this.submit(null);
			}
		};
		
		new GenericMenuItem(this, "btn_options", 40, 180, 256, 61,true,"menu_btn",true,
				GameResourceConsts.SFX_BUTTON_CLICK,
				"OPTIONS",
				GameResourceConsts.FONT_MENU,0)
		{
			@Override
			public void onClick() 
			{
			}
			
			@Override
			public void onClickEnding() 
			{
				// This menu hides first, and showOptionsMenu skips the show if the options menu is
				// already visible.
				MainMenu.this.hide();
				showOptionsMenu();
			}
		}; 

		GenericMenuItem btnExit = new GenericMenuItem(this, "btn_exit", 40, 180, 256, 61,true,"menu_btn",true,
				GameResourceConsts.SFX_BUTTON_CLICK,
				"EXIT",
				GameResourceConsts.FONT_MENU,
				0)
		{
			@Override
			public void onClick() 
			{
			}
			
			@Override
			public void onClickEnding() 
			{
				// Ads are stopped and then disabled before Gdx.app.exit ends the application.
				MainMenu.this.hide();
				getScreen().getGame().getActionResolver().sendAdsCommand(AdsConsts.STOP_INTERSTITIAL_AD);
				getScreen().getGame().getActionResolver().sendAdsCommand(AdsConsts.DISABLE_INTERSTITIAL_AD);
				Gdx.app.exit();
			}
		}; 

		btnExit.setInputProcessor(new InputAdapter() {
			
			@Override
			public boolean keyDown(int keycode) {
				boolean handled=false;
				
				// The cast runs only when this menu is hidden, and it needs the stage's screen to
				// be a ScreenTitle. Once the title is ready, the key exits even while the menu is
				// hidden.
				if (MainMenu.this.isVisible() || ((ScreenTitle)MainMenu.this.getStage().getScreen()).getState()==ScreenTitle.SCREEN_STATE_READY)
				{
					if (keycode==Keys.ESCAPE || keycode==Keys.BACK)
					{
						// The lookup by name runs the exit button's own click, the same
						// onClickEnding path as a tap.
						Element2D.findActorByName(MainMenu.this.getStage(),"btn_exit" , GenericMenuItem.class).doClick();
						handled=true;
					}
				}
				
				return handled;
			}
		});
		
		//Cargar el menu derivado de opciones
		if (options==null)
		{
			options = new OptionsMenu(this.getStage(), true, 
					0, 83, 306, 394,
					22,true,"menu_bg",
					new GenericCallback() 
					{
						@Override
						public void onEvent(Object parameter) 
						{
							// Saves the user data, which holds the music and sound flags that
							// OptionsMenu toggles.
							MainMenu.this.getStage().getScreen().getGame().getUserData().save();
						}
					});

			// OptionsMenu.onBeforeHide calls showParentMenu, which depends on this link.
			options.setParentMenu(this);
		}
	}

	@Override
	protected void setPositions() 
	{
		// INITIAL places the menu at X 0, one menu height below Y 0.
		Element2DPosition.setElement2DPositionByName(this.getPositions(), Element2DPosition.INITIAL, 0, -this.getMenuGroup().getHeight());
	    // Hidden moves the menu fully past the left margin and keeps the default Y.
	    Element2DPosition.setElement2DPositionByName(this.getPositions(), Element2DPosition.HIDDEN, getStage().getScreen().getGame().getAbsoluteScreenLeftMargin()-this.getMenuGroup().getWidth(), Element2DPosition.getElement2DPositionByName(this.getPositions(), Element2DPosition.DEFAULT).getY());
	}

	@Override
	public void onShow() 
	{
	}

	@Override
	public void onHide() 
	{
	}
	
	private void showOptionsMenu()
	{
		if (!options.isVisible())
		{
			options.show(false);
		}
	}
	
	/**
	 * 
	 * @return The options menu
	 */
	public GenericMenu getOptionsMenu()
	{
		return options;
	}
	
	/**
	 * 
	 * @return true if the options menu is visible, false otherwise
	 */
	public boolean isOptionsVisible()
	{
		// Returns false when the options menu was never created.
		return options!=null?options.isVisible():false;
	}

	@Override
	public void dispose()
	{
		// The options menu is disposed before this menu's own resources.
		if (options!=null)
		{
			options.dispose();
		}
		
		super.dispose();
	}
	
	@Override
	public void onBeforeShow() 
	{
		this.getStage().getScreen().playSound(GameResourceConsts.SFX_MENU_MOVE);
	}

	@Override
	public void onBeforeHide() {}	
	
	@Override
	public void onAfterInit() {}
	
}
