/*
 * Shows a splash screen. It loads a logo texture atlas, two logo animations and a splash sound,
 * then sets a wide logo near the middle and a small one beside it at the screen area's height.
 * Once ready, the small logo drops with a bounced fall to the wide logo's y while the sound plays.
 * When the fall completes, it sets the title screen as the loading target and raises a flag. After
 * each stage draw, the flag is polled until the target's animation list is loaded, and then the
 * screen switches.
 */
package com.obrevio.konbomonsters.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.obrevio.game2d.base.GenericGame;
import com.obrevio.game2d.base.resources.ResourceItem;
import com.obrevio.game2d.base.resources.ResourceItemAnimation;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.screens.GenericScreen;
import com.obrevio.game2d.base.tween.GenericTweenCallback;
import com.obrevio.game2d.base.tween.animations.Fade;
import com.obrevio.game2d.base.tween.animations.Fall;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

public class ScreenSplash extends GenericScreen {

	/**
	 * Set only by the fall's completion callback and cleared right before switching, so the switch
	 * happens once.
	 */
	private boolean finished = false;
	
	public ScreenSplash(String _name, GenericGame game) {
		super(_name, game);
		this.setLogMode(false);
		setBackButtonEnabled(true);
		getBackgroundColor().set(1.0f,1.0f,1.0f,1.0f);
	}

	@Override
	public void onSettingResourceList() {
		getScreenResources().add(new ResourceItem(GameResourceConsts.TEX_PACK_LOGO_SPRITES,"textureatlas", false, false));
		
		getScreenAnimations().add(new ResourceItemAnimation("d", GameResourceConsts.TEX_PACK_LOGO_SPRITES, 1.0f));
		getScreenAnimations().add(new ResourceItemAnimation("MUTANT", GameResourceConsts.TEX_PACK_LOGO_SPRITES, 1.0f));
		
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_SPLASH,"sfx", false, false));
	}

	
	@Override
	public void onPopulatingStage() {

		Element2D logo_d = new Element2D(this, "logo_d");
		logo_d.setSize(40, 40);
		logo_d.setAnimation("d");
		
		Element2D logo_MUTANT = new Element2D(this, "logo_mutant");
		logo_MUTANT.setSize(328, 55);
		logo_MUTANT.setAnimation("MUTANT");
		// Offsets the wide logo right by half the small logo's width: 250 - 164 + 20 = 106, so the
		// small logo sits at 106 - 40 - 4 = 62 and the pair spans 62 to 434.
		logo_MUTANT.setX(250-logo_MUTANT.getWidth()/2f + logo_d.getWidth()/2f);
		logo_MUTANT.setY(400-logo_MUTANT.getHeight()/2f);
		getStage().addActor(logo_MUTANT);
		
		logo_d.setX(logo_MUTANT.getX()-logo_d.getWidth()-4);
		// Starts at the screen area's height; the fall later brings it down to the wide logo's y.
		logo_d.setY(getGame().getAbsoluteScreenArea().getHeight());
		getStage().addActor(logo_d);
		
	}

	@Override
	public void onAfterStageDrawing() {
		// Runs after every draw, so the switch check repeats each frame.
		gotoNextScreen();
	}

	@Override
	public void onLogicProcess(float delta) {
	}

	public void gotoNextScreen(){

		if(finished){
			// If the target's animations are not loaded yet, nothing happens and the next frame
			// tries again.
			if(getGame().getScreens().get(getLoadingTargetScreenIndex()).isScreenAnimationListLoaded()){
				finished=false;
				gotoScreen(getLoadingTargetScreenIndex(), true, false, true);
			}		
		}
				
	}
	
	@Override
	public void onBeforeFirstFrameDrawing() {
  		
	}

	private void startTweenAnimation_logo_d(){

		Element2D logo_d = Element2D.findActorByName(getStage(), "logo_d",
				Element2D.class);
		
		// The fall ends at the wide logo's y, leaving both logos on the same baseline.
		logo_d.playAction(Fall.bouncedFall(
				logo_d, 1.0f, getStage().getRoot().findActor("logo_mutant").getY(),
				new GenericTweenCallback() {

					@Override
					protected void onCustomEvent(int type, BaseTween<?> source) {					
					
						// The splash continues only once the fall completes, which sets the next
						// screen, marks the splash finished and starts the blinking fade on the
						// MUTANT logo.
						if(type==TweenCallback.COMPLETE){

							getGame().getUserData().setId(1);

							setLoadingTargetScreen("TITLE",true);							
							finished=true;
							Element2D logo_MUTANT = Element2D.findActorByName(getStage(), "logo_mutant",
									Element2D.class);
							logo_MUTANT.playAction(Fade.blinkingFade(logo_MUTANT, .5f, .7f, null));
							
						}
					}

				}));
	}

	
	@Override
	public void onReady() {

		// The fall and the sound start together once the screen is ready.
		startTweenAnimation_logo_d();
		playSound(GameResourceConsts.SFX_SPLASH);
		
	}


	@Override
	public void onResourcesLoadingComplete(int loadingScreenIndex) {
		
	}

	@Override
	public void onBeforeScreenDestroy() {
		
	}

}
