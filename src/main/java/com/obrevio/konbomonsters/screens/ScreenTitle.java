/*
 * Builds and runs the title screen. It registers the textures, sounds, fonts and animation names
 * it needs, then fills the stage back to front with the background, stars, clouds, light wheel,
 * menus, about label, tap prompt and logo. An integer state moves from WAIT to READY when the
 * logo's entrance timeline completes, then to MENUS on a touch, and to LEVEL_SELECTION when the
 * main menu callback fires. Actors are found again by name ("ligth_wheel", "main_title",
 * "dark_cloud_4", "about", "tap_to_start"), so each name must match between creation and lookup.
 * Choosing a positive level stores it and asks for the "LEVEL" screen, which is entered when its
 * resources finish loading.
 */
package com.obrevio.konbomonsters.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.obrevio.game2d.base.GenericGame;
import com.obrevio.game2d.base.ads.AdsConsts;
import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.resources.ResourceItem;
import com.obrevio.game2d.base.resources.ResourceItemAnimation;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.screens.GenericScreen;
import com.obrevio.game2d.base.tween.ActorAccessor;
import com.obrevio.game2d.base.tween.GenericTweenCallback;
import com.obrevio.game2d.base.tween.animations.Fade;
import com.obrevio.game2d.base.tween.animations.FlickeringShine;
import com.obrevio.game2d.base.tween.animations.Move;
import com.obrevio.game2d.base.tween.animations.Pulse;
import com.obrevio.game2d.base.tween.animations.Rotate;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.game2d.base.utils.Logger;
import com.obrevio.konbomonsters.GameTextConsts;
import com.obrevio.konbomonsters.resources.GameResourceConsts;
import com.obrevio.konbomonsters.ui.CreditsMenu;
import com.obrevio.konbomonsters.ui.DialogMenu;
import com.obrevio.konbomonsters.ui.LevelSelectionMenu;
import com.obrevio.konbomonsters.ui.MainMenu;

public class ScreenTitle extends GenericScreen
{
	/**
	 * Values held in state. READY is public so callers of getState can compare against it.
	 */
	private static final int SCREEN_STATE_WAIT = 0;
	public static final int SCREEN_STATE_READY = 1;
	private static final int SCREEN_STATE_MENUS = 2;
	private static final int SCREEN_STATE_LEVEL_SELECTION = 3;
	/**
	 * False on first use and set true in onBeforeScreenDestroy. When true, READY goes straight to
	 * the menus without a touch, and the tap prompt is never shown.
	 */
	private boolean autoShowMainMenu = false;
	
	private int state = SCREEN_STATE_WAIT;
	private MainMenu menu;
	private CreditsMenu credits;
	private DialogMenu dialog;
	private LevelSelectionMenu levelSelectionMenu;
	
	/**
	 * setLogMode(true) turns on the Logger calls in this class, which are all guarded by
	 * isLogMode.
	 */
	public ScreenTitle(String _name, GenericGame game)
	{
		super(_name, game);
		setLogMode(true);
		setRenderMarginsBars(false);
	}

	/**
	 * Clears the current music first. The title track is only selected in
	 * onBeforeFirstFrameDrawing. Each animation name here must match a later setAnimation call,
	 * and each refers to a region in one of the two texture packs listed above it.
	 */
	@Override
	protected void onSettingResourceList()
	{
		setCurrentMusic(null, false);
		getScreenResources().add(new ResourceItem(GameResourceConsts.TEX_PACK_TITLE_SPRITES, "textureatlas", true, true));
		getScreenResources().add(new ResourceItem(GameResourceConsts.TEX_PACK_UI, "textureatlas", true, true));
		getScreenResources().add(new ResourceItem(GameResourceConsts.MUSIC_TITLE, "music", true, true));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_BUTTON_CLICK, "sfx", true, true));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_MENU_MOVE, "sfx", true, true));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_MENU_STOP, "sfx", true, true));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_MOVE_DOWN, "sfx", true, true));
		
		getScreenResources().add(new ResourceItem(GameResourceConsts.FONT_MENU, "font", true, true));
		getScreenResources().add(new ResourceItem(GameResourceConsts.FONT_MENU_SHADOW, "font", true, true));
		getScreenResources().add(new ResourceItem(GameResourceConsts.FONT_POINTS, "font", true, true));
		getScreenResources().add(new ResourceItem(GameResourceConsts.FONT_TAG, "font", true, true));
		
		getScreenAnimations().add(new ResourceItemAnimation("title_background", GameResourceConsts.TEX_PACK_TITLE_SPRITES, 1));
		getScreenAnimations().add(new ResourceItemAnimation("title_wheel", GameResourceConsts.TEX_PACK_TITLE_SPRITES, 1));
		getScreenAnimations().add(new ResourceItemAnimation("title_logo", GameResourceConsts.TEX_PACK_TITLE_SPRITES, 1));
		getScreenAnimations().add(new ResourceItemAnimation("title_star", GameResourceConsts.TEX_PACK_TITLE_SPRITES, 1));
		getScreenAnimations().add(new ResourceItemAnimation("title_cloud", GameResourceConsts.TEX_PACK_TITLE_SPRITES, 1));
		getScreenAnimations().add(new ResourceItemAnimation("title_cloud_about", GameResourceConsts.TEX_PACK_TITLE_SPRITES, 1));
		getScreenAnimations().add(new ResourceItemAnimation("about", GameResourceConsts.TEX_PACK_TITLE_SPRITES, 1));
		getScreenAnimations().add(new ResourceItemAnimation("tap_to_start", GameResourceConsts.TEX_PACK_TITLE_SPRITES, 1));
		
		getScreenAnimations().add(new ResourceItemAnimation("black_bg", GameResourceConsts.TEX_PACK_UI, 1));
		getScreenAnimations().add(new ResourceItemAnimation("menu_bg", GameResourceConsts.TEX_PACK_UI, 1));
		getScreenAnimations().add(new ResourceItemAnimation("menu_btn", GameResourceConsts.TEX_PACK_UI, 1));
		getScreenAnimations().add(new ResourceItemAnimation("locker", GameResourceConsts.TEX_PACK_UI, 1));
		getScreenAnimations().add(new ResourceItemAnimation("clear_flag", GameResourceConsts.TEX_PACK_UI, 1));
		getScreenAnimations().add(new ResourceItemAnimation("menu_bg", GameResourceConsts.TEX_PACK_UI, 1));
	}
	
	/**
	 * Actors added later draw above earlier ones, so this order sets the layering. addAbout must
	 * follow addNearClouds because createAbout anchors to dark_cloud_4. addTapToStart must come
	 * before createTitle, whose completion callback looks up tap_to_start.
	 */
	@Override
	protected void onPopulatingStage()
	{
		getStage().addActor(createBackground());
		addStars();
		addFarClouds();
		getStage().addActor(createLightWheel());
		
		createMenu();
		createLevelSelectionMenu();
		createCreditsMenu();
		createDialog();
		
		addNearClouds();
		addAbout();
		addTapToStart();
		getStage().addActor(createTitle());
	}
	
	/**
	 * The callback opens level selection. onBeforeShow brings back the about cloud each time the
	 * main menu appears, so the credits can be reached from it.
	 */
	private void createMenu()
	{
		menu = new MainMenu(getStage(), true, 0, 83, 306, 394,  22, true, "menu_bg", new GenericCallback()
		{
			@Override
			public void onEvent(Object parameter)
			{
				showLevelSelectionMenu();
			}
			
		})
		{
			@Override
			public void onHide()
			{
				super.onHide();
			}
			
			@Override
			public void onBeforeShow()
			{
				super.onBeforeShow();
				switchAboutCloud(true);
			}
		};
	}
	
	/**
	 * Closing the credits goes back to the main menu, which also moves the title elements to their
	 * FINAL height.
	 */
	private void createCreditsMenu()
	{
		credits = new CreditsMenu(getStage(), true, 0, 100, 340, 400, 22, true, "menu_bg", new GenericCallback()
		{
			
			@Override
			public void onEvent(Object parameter)
			{
				showMainMenu();
			}
			
		});
	}
	
	/**
	 * No callback is given. The dialog is opened only through showDialog.
	 */
	private void createDialog()
	{
		dialog = new DialogMenu(getStage(), true, "Exit Game?", 0, 83, 306, 394,  22, true, "menu_bg", null);
	}
	
	/**
	 * Opens the exit dialog only when neither it, level selection nor the options menu is showing.
	 * This keeps overlays from stacking.
	 */
	public void showDialog()
	{
		if(!dialog.isVisible() && !levelSelectionMenu.isVisible() && !menu.getOptionsMenu().isVisible())
		{
			dialog.setParentMenu(menu);
			dialog.show(true);
		}
	}
	
	/**
	 * onShow hides the about label, so tapping the cloud cannot open the credits while a level is
	 * being chosen.
	 */
	private void createLevelSelectionMenu()
	{
		levelSelectionMenu = new LevelSelectionMenu(getStage(), true, 0, 10, 400, 700, 22, true, "menu_bg", new GenericCallback()
		{
			
			@Override
			public void onEvent(Object parameter)
			{
				// The parameter is unboxed without a null check, so the callback must always be
				// given an Integer. Per the branches below, CANCEL returns to the main menu and a
				// positive value is a level number; zero and other negatives are ignored.
				int param = (Integer)parameter;
				
				if(param == GenericMenuItem.CANCEL)
				{
					state = SCREEN_STATE_MENUS;
					showMainMenu();
				}
				
				if(param > 0)
				{
					// Stores the chosen level before loading starts. onResourcesLoadingComplete
					// then switches screens once the LEVEL index finishes loading.
					getGame().getUserData().setCurrentLevel(param);
					setLoadingTargetScreen("LEVEL", true);
				}
			}
			
		})
		{
			@Override
			public void onShow()
			{
				super.onShow();
				switchAboutCloud(false);
			}
		};
	}
	
	/**
	 * The guard prevents reopening. Before the menu shows, the wheel and logo slide to the y of
	 * their HIDDEN positions.
	 */
	private void showLevelSelectionMenu()
	{
		if(!levelSelectionMenu.isVisible() && !menu.getOptionsMenu().isVisible())
		{
			state = SCREEN_STATE_LEVEL_SELECTION;
			moveTitleElements(Element2DPosition.HIDDEN);
			levelSelectionMenu.setParentMenu(menu);
			levelSelectionMenu.show(true);
		}
	}
	
	/**
	 * Covers the whole absolute screen area, margins included, and is fully opaque, so it hides
	 * anything behind it.
	 */
	private Element2D createBackground()
	{
		Element2D background = new Element2D(this, "background");
		background.setX(getGame().getAbsoluteScreenLeftMargin());
		background.setY(getGame().getAbsoluteScreenBottomMargin());
		background.setWidth(getGame().getAbsoluteScreenArea().getWidth());
		background.setHeight(getGame().getAbsoluteScreenArea().getHeight());
		background.setFullOpaque(true);
		background.setAnimation("title_background");
		background.addListener(new InputListener()
		{
			// Only logs the touch point. Returning false means this listener does not claim the
			// touch, so it does not receive the later drag or up events.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(isLogMode()) Logger.log("X : " + x + " | Y : " + y);
				if(isLogMode()) Logger.log("touchDown");
				
				return false;
			}
		});
		
		return background;
	}
	
	/**
	 * The wheel is square, with a side equal to the screen height, drawn at 1.5 scale. DEFAULT
	 * centres the unscaled box on (250, 410). For a height of 800 that gives (-150, 10). FINAL is
	 * 120 higher, INITIAL is offset by (+200, +400), and HIDDEN lies fully past the bottom-left
	 * margins after scaling.
	 */
	private Element2D createLightWheel()
	{
		Element2D wheel = new Element2D(this, "ligth_wheel");
		wheel.setWidth(getGame().getAbsoluteScreenArea().getHeight());
		wheel.setHeight(wheel.getWidth());
		wheel.setScale(1.5f);
		wheel.setElement2DPositionByName(Element2DPosition.DEFAULT, 250 - wheel.getWidth() / 2, 400 - wheel.getHeight() / 2 + 10);
		// x comes from getX() before applyPosition runs. moveTitleElements reads only the y of
		// named positions and keeps the current x.
		wheel.setElement2DPositionByName(Element2DPosition.FINAL, wheel.getX(), wheel.getElement2DPositionByName(Element2DPosition.DEFAULT).getY() + 120);
		wheel.setElement2DPositionByName(Element2DPosition.INITIAL, wheel.getElement2DPositionByName(Element2DPosition.DEFAULT).getX() + 200, wheel.getElement2DPositionByName(Element2DPosition.DEFAULT).getY() + 400);
		wheel.setElement2DPositionByName(Element2DPosition.HIDDEN, getGame().getAbsoluteScreenLeftMargin() - wheel.getWidth() * wheel.getScaleX(), getGame().getAbsoluteScreenBottomMargin() - wheel.getHeight() * wheel.getScaleY());
		wheel.applyPosition(wheel.getElement2DPositionByName(Element2DPosition.DEFAULT));
		
		wheel.setAnimation("title_wheel");
		wheel.setBlendMode(Element2D.BM_LIGHTEN);
		// Alpha starts at zero so the fade-in action begins from an invisible wheel.
		wheel.getColor().a = 0;
		wheel.setTouchable(Touchable.disabled);
		wheel.playAction(Fade.fadeIn(wheel, 2, 2, null));
		wheel.playAction(Rotate.infiniteYoYoRotation(wheel, 0, 40, 0.5f));
		
		return wheel;
	}
	
	/**
	 * The logo starts just past the top-right corner, faint, tilted 22.5 degrees and at half
	 * scale. The entrance timeline brings it to DEFAULT at full size and opacity, with FINAL 120
	 * above DEFAULT.
	 */
	private Element2D createTitle()
	{
		Element2D title_logo = new Element2D(this, "main_title");
		title_logo.setWidth(385);
		title_logo.setHeight(163);
		title_logo.setElement2DPositionByName(Element2DPosition.DEFAULT, 250 - title_logo.getWidth() / 2, 400 - title_logo.getHeight() / 2);
		title_logo.setElement2DPositionByName(Element2DPosition.INITIAL, getGame().getAbsoluteScreenRightMargin() + 10, getGame().getAbsoluteScreenTopMargin() + 10);
		title_logo.setElement2DPositionByName(Element2DPosition.HIDDEN, getGame().getAbsoluteScreenLeftMargin() - title_logo.getWidth(), getGame().getAbsoluteScreenBottomMargin() - title_logo.getHeight());
		title_logo.setElement2DPositionByName(Element2DPosition.FINAL, title_logo.getX(), title_logo.getElement2DPositionByName(Element2DPosition.DEFAULT).getY() + 120);
		title_logo.applyPosition(title_logo.getElement2DPositionByName(Element2DPosition.INITIAL));
		title_logo.getColor().a = 0.1f;
		title_logo.rotate(22.5f);
		title_logo.setScale(0.5f);
		
		title_logo.setAnimation("title_logo");
		playSound(GameResourceConsts.SFX_MOVE_DOWN);
		title_logo.playAction(titleLogoFirstAppearance(title_logo, new GenericTweenCallback(true)
		{
			@Override
			protected void onCustomEvent(int type, BaseTween<?> source)
			{
				if(type == TweenCallback.COMPLETE)
				{
					// Only after this point does onLogicProcess accept the touch that opens the
					// menus.
					state = SCREEN_STATE_READY;
					if(isLogMode()) Logger.log("state = SCREEN_STATE_READY;");
					if(!autoShowMainMenu) Element2D.findActorByName(getStage(), "tap_to_start", Element2D.class).setVisible(true);
				}
			}
		}));
		
		return title_logo;
	}
	
	private Timeline titleLogoFirstAppearance(Element2D target, GenericTweenCallback callback)
	{
		// The parallel timeline runs all tweens at once. The move uses the default position, and
		// the other three run over two, one and two seconds. The call tween has a two-second
		// delay, so READY is set only after the two-second tweens have finished.
		return Timeline.createParallel().push(
				Tween.to(target, ActorAccessor.POS_XY, 2).target(target.getElement2DPositionByName(Element2DPosition.DEFAULT).getX() ,target.getElement2DPositionByName(Element2DPosition.DEFAULT).getY()).ease(Bounce.OUT))
				.push(Tween.to(target, ActorAccessor.OPACITY, 2).target(1).ease(Bounce.INOUT))
				.push(Tween.to(target, ActorAccessor.ROTATION, 1).target(0).ease(Linear.INOUT))
				.push(Tween.to(target, ActorAccessor.SCALE, 2).target(1).ease(Quint.OUT))
				.push(Tween.call(callback).setCallbackTriggers(TweenCallback.COMPLETE).delay(2))
				.start();
	}
	
	/**
	 * Moves only vertically over half a second, keeping each element's current x. Each call also
	 * turns the wheel a further 90 degrees.
	 */
	private void moveTitleElements(String positionName)
	{
		Element2D wheel = Element2D.findActorByName(getStage(), "ligth_wheel", Element2D.class);
		wheel.playAction(Move.rotatedMoveTo(wheel, 0, 0.5f, wheel.getX(), wheel.getElement2DPositionByName(positionName).getY(), wheel.getRotation() + 90));
		
		Element2D titleLogo = Element2D.findActorByName(getStage(), "main_title", Element2D.class);
		titleLogo.playAction(Move.moveTo(titleLogo, 0, 0.5f, titleLogo.getX(), titleLogo.getElement2DPositionByName(positionName).getY(), null));
	}
	
	/**
	 * The title elements move to FINAL even when the menu is already open. The menu itself is
	 * shown only if neither it nor its options are visible.
	 */
	private void showMainMenu()
	{
		moveTitleElements(Element2DPosition.FINAL);
		
		if(!menu.isVisible() && !menu.isOptionsVisible())
		{
			menu.show(false);
			// Sets the logo's z index to one below the last stage index. With 30 actors that is
			// index 28, which keeps it above almost everything except the topmost actor.
			Element2D.findActorByName(getStage(), "main_title", Element2D.class).setZIndex(getStage().getActors().size - 2);
		}
	}
	
	/**
	 * Hides the main menu before showing the credits, so only one of them is shown at a time.
	 */
	private void showCreditsMenu()
	{
		if(!credits.isVisible() && !menu.isOptionsVisible())
		{
			menu.hide();
			credits.show(false);
		}
	}
	
	/**
	 * The random suffix keeps star names distinct. Stars are never looked up by name.
	 */
	private Element2D createStar(float x, float y, float scale)
	{
		Element2D star = new Element2D(this, "star_" + GameTextConsts.createRandomId());
		star.setWidth(143);
		star.setHeight(96);
		star.setX(x);
		star.setY(y);
		star.setScale(scale);
		
		star.setAnimation("title_star");
		star.setBlendMode(Element2D.BM_LIGHTEN);
		star.playAction(FlickeringShine.RandomFlickeringShine(star));
		
		return star;
	}
	
	private void addStars()
	{
		getStage().addActor(createStar(6, 730, 0.2f));
		getStage().addActor(createStar(320, 710, 0.4f));
		getStage().addActor(createStar(470, 700, 0.1f));
		getStage().addActor(createStar(20, 660, 0.3f));
		getStage().addActor(createStar(200, 627, 0.26f));
		
		getStage().addActor(createStar(80, 540, 0.4f));
		getStage().addActor(createStar(220, 520, 0.2f));
		getStage().addActor(createStar(4, 500, 0.2f));
		getStage().addActor(createStar(340, 500, 0.3f));
		
		getStage().addActor(createStar(120, 280, 0.2f));
		getStage().addActor(createStar(40, 275, 0.1f));
		getStage().addActor(createStar(320, 270, 0.3f));
		
		getStage().addActor(createStar(220, 130, 0.5f));
		getStage().addActor(createStar(20, 140, 0.2f));
		getStage().addActor(createStar(340, 120, 0.2f));
		getStage().addActor(createStar(240, 65, 0.1f));
		getStage().addActor(createStar(400, 10, 0.3f));
		getStage().addActor(createStar(6, 6, 0.4f));
	}
	
	/**
	 * The cloud drifts back and forth by one screen width in the sign of horzDirection. For
	 * example, cloud 1 at x=350 with direction -1 heads toward 350 minus the width. cloudID sets
	 * the actor name, and id 4 is the one the about label and switchAboutCloud depend on.
	 */
	private Element2D createCloud(float x, float y, float scale, float horzDirection, float moveDuration, int cloudID)
	{
		Element2D cloud = new Element2D(this, "dark_cloud_" + cloudID);
		cloud.setWidth(378);
		cloud.setHeight(146);
		cloud.setX(x);
		cloud.setY(y);
		cloud.setScale(scale);
		
		cloud.setAnimation("title_cloud");
		cloud.playAction(Move.infiniteYoYoMoveTo(cloud, 0, moveDuration, cloud.getX() + getGame().getAbsoluteScreenArea().getWidth() * horzDirection, cloud.getY()));
		
		return cloud;
	}
	
	/**
	 * The label follows dark_cloud_4 at an offset of (76, 50). It starts hidden and is not
	 * touchable, so taps on it reach the cloud's gesture listener.
	 */
	private Element2D createAbout()
	{
		Element2D about = new Element2D(this, "about");
		about.setWidth(180);
		about.setHeight(23);
		about.setAnchor(Element2D.findActorByName(getStage(), "dark_cloud_4", Element2D.class));
		about.setAnchorOffsetX(76);
		about.setAnchorOffsetY(50);
		
		about.setAnimation("about");
		about.setVisible(false);
		about.setTouchable(Touchable.disabled);
		
		return about;
	}
	
	/**
	 * Swaps both the cloud's image and the label's visibility. The label's visibility is what the
	 * cloud's tap listener checks.
	 */
	private void switchAboutCloud(boolean flag)
	{	
		if(flag)
		{
			Element2D.findActorByName(getStage(), "dark_cloud_4", Element2D.class).setAnimation("title_cloud_about");
			Element2D.findActorByName(getStage(), "about", Element2D.class).setVisible(true);
		}
		else
		{
			Element2D.findActorByName(getStage(), "dark_cloud_4", Element2D.class).setAnimation("title_cloud");
			Element2D.findActorByName(getStage(), "about", Element2D.class).setVisible(false);
		}
	}
	
	/**
	 * Pulses from creation but stays hidden until the logo entrance completes, and only when
	 * autoShowMainMenu is false.
	 */
	private Element2D createTapToStart()
	{
		Element2D tapToStart = new Element2D(this, "tap_to_start");
		tapToStart.setBounds(70, 190, 382, 18);
		
		tapToStart.setAnimation("tap_to_start");
		tapToStart.playAction(Pulse.normalPulse(tapToStart));
		tapToStart.setVisible(false);
		
		return tapToStart;
	}
	
	private void addTapToStart()
	{
		getStage().addActor(createTapToStart());
	}
	
	/**
	 * Added before the wheel and menus, so these clouds draw behind them.
	 */
	private void addFarClouds()
	{
		getStage().addActor(createCloud(350, 600, 0.6f, -1, 26, 1));
		getStage().addActor(createCloud(-140, 200, 0.5f, 1, 24, 2));
	}
	
	public void addNearClouds()
	{
		getStage().addActor(createCloud(-140, 640, 0.8f, 1, 22, 3));
		getStage().addActor(createCloud(200, 20, 1, -1, 20, 4));

		// The last added cloud carries the "about" label and opens the credits when tapped
		getStage().getActors().get(getStage().getActors().size - 1).addListener(new ActorGestureListener()
		{
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button)
			{
				Element2D about = Element2D.findActorByName(getStage(), "about", Element2D.class);
					
				// The label is visible only while the main menu is up, so taps at other times do
				// nothing.
				if(about.isVisible())
				{
					showCreditsMenu();
				}
			}
		});	
	}
	
	public void addAbout()
	{
		getStage().addActor(createAbout());
	}

	/**
	 * Only a finished load for the LEVEL screen changes screens. Loads for any other index are
	 * ignored.
	 */
	@Override
	protected void onResourcesLoadingComplete(int loadingScreenIndex)
	{
		if(loadingScreenIndex == getScreenIndexByName(getGame().getScreens(), "LEVEL")) gotoScreen(loadingScreenIndex, true, false, true);
	}

	@Override
	protected void onBeforeFirstFrameDrawing()
	{
		// Selecting the title track, then stopping and playing it, restarts it from the beginning
		// each time the screen is first drawn.
		setCurrentMusic(GameResourceConsts.MUSIC_TITLE, false);
		stopCurrentMusic();
		playCurrentMusic();
	}
	
	@Override
	protected void onReady()
	{
		
	}

	/**
	 * Runs every frame but acts only in READY. Switching to MENUS straight away makes this branch
	 * run once per entry.
	 */
	@Override
	protected void onLogicProcess(float delta)
	{
		if(state == SCREEN_STATE_READY)
		{
			// justTouched is true for any touch anywhere on the frame it starts, whichever actor
			// it lands on.
			if(Gdx.input.justTouched() || autoShowMainMenu)
			{
				state = SCREEN_STATE_MENUS;
				
				// Requests the banner once, when the title first moves to the menus.
				getGame().getActionResolver().sendAdsCommand(AdsConsts.CREATE_REQUEST_ADS);
				
				Element2D tapToStart = Element2D.findActorByName(getStage(), "tap_to_start", Element2D.class);
				tapToStart.setVisible(false);
				showMainMenu();
			}
		}
	}

	@Override
	protected void onAfterStageDrawing()
	{
		
	}

	@Override
	public void onBeforeScreenDestroy()
	{
		// Resetting to the wait state and setting autoShowMainMenu makes a later entry skip
		// the tap-to-start step and go straight to the main menu once the logo animation finishes.
		state = SCREEN_STATE_WAIT;
		autoShowMainMenu = true;
		// The null checks cover a destroy that happens before onPopulatingStage created the menus.
		if(menu != null) menu.dispose();
		if(dialog != null) dialog.dispose();
		if(levelSelectionMenu != null) levelSelectionMenu.dispose();
		if(credits != null) credits.dispose();
	}

	@Override
	public void destroyScreen()
	{
		super.destroyScreen();
	}

	@Override
	public void show()
	{
		super.show();
	}
	
	/**
	 * Returns one of the SCREEN_STATE_ values, which change only through the transitions above.
	 */
	public int getState()
	{
		return state;
	}	
}
