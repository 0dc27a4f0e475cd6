/*
 * Runs one playable level: it lists the atlases, sounds, fonts and animation names to load, builds
 * the stage, and hands per-frame logic to InGameEngine. The full-screen background is also the
 * input surface: a single tap rotates the falling pack, a horizontal pan moves it and a downward
 * pan drops it. Overlay menus call back into the engine, where retry reloads the level, next
 * advances it and quit stops it and names TITLE as the loading target. All menus and HUD parts are
 * created in onPopulatingStage before inGameEngine.init(), so the public show methods depend on
 * the stage having been populated first.
 */
package com.obrevio.konbomonsters.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.obrevio.game2d.base.GenericGame;
import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.resources.ResourceItem;
import com.obrevio.game2d.base.resources.ResourceItemAnimation;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.screens.GenericScreen;
import com.obrevio.game2d.base.ui.GenericProgressBar;
import com.obrevio.konbomonsters.engine.InGameEngine;
import com.obrevio.konbomonsters.resources.GameResourceConsts;
import com.obrevio.konbomonsters.ui.GameCompletedMenu;
import com.obrevio.konbomonsters.ui.GameOverMenu;
import com.obrevio.konbomonsters.ui.LevelCompletedMenu;
import com.obrevio.konbomonsters.ui.LevelHintMenu;
import com.obrevio.konbomonsters.ui.MessageMenu;
import com.obrevio.konbomonsters.ui.PauseMenu;
import com.obrevio.konbomonsters.ui.TinyMenu;

public class ScreenLevel extends GenericScreen {

	/**
	 * Menus are created in onPopulatingStage and stay null until then, which is why
	 * onBeforeScreenDestroy checks each one for null.
	 */
	private GameOverMenu gameOverMenu;
	private LevelCompletedMenu levelCompletedMenu;
	private GameCompletedMenu gameCompletedMenu;
	private TinyMenu tinyMenu;
	private LevelHintMenu levelHintMenu;
	private MessageMenu messageMenu;
	private PauseMenu pauseMenu;
	
	/**
	 * Created in the constructor with this screen passed in, but init() is only called once the
	 * stage has been populated.
	 */
	private InGameEngine inGameEngine;
	
	/**
	 * Score and play-count bars; other code reaches them through the getters at the end of the
	 * class.
	 */
	private GenericProgressBar scoreUI;
	private GenericProgressBar playCountUI;
	
	/**
	 * The waiting scene is enabled with manual switching, and createLevelCompletedMenu shows it
	 * explicitly before reloading the next level.
	 */
	public ScreenLevel(String _name, GenericGame game) {
		super(_name, game);
		setRenderMarginsBars(false);
		setWaitingSceneManualSwitch(true);
		setWaitingSceneEnabled(true);
		inGameEngine = new InGameEngine(this);
	}

	/**
	 * The animations below refer to the atlases by their GameResourceConsts keys, so an atlas must
	 * stay in this list while any animation uses it.
	 */
	@Override
	protected void onSettingResourceList() {
		getScreenResources().add(new ResourceItem(GameResourceConsts.TEX_PACK_TITLE_SPRITES, "textureatlas", true, true ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.TEX_PACK_UI, "textureatlas", true, true ));

		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_BUTTON_CLICK, "sfx", true, true ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_MENU_MOVE, "sfx", true, true ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_MENU_STOP, "sfx", true, true ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_GAME_OVER, "sfx", false, false ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_LEVEL_COMPLETED, "sfx", false, false ));
		
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_ROTATE, "sfx", false, false ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_MOVE_SIDES, "sfx", false, false ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_MOVE_DOWN, "sfx", true, true ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_LEVEL_START, "sfx", false, false ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_MAIN_POINTS, "sfx", false, false ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_CONTACT, "sfx", false, false ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_PLAY_END, "sfx", false, false ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_KONBO_POP, "sfx", false, false ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_SWITCH, "sfx", false, false ));
		
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_PAUSE, "sfx", false, false ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.SFX_CONTINUE, "sfx", false, false ));
		
				
		getScreenResources().add(new ResourceItem(GameResourceConsts.FONT_MENU, "font", true, true ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.FONT_MENU_SHADOW, "font", true, true ));	
		getScreenResources().add(new ResourceItem(GameResourceConsts.FONT_POINTS, "font", true, true ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.FONT_POINTS_SHADOW, "font", true, true ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.FONT_TAG, "font", true, true ));
		getScreenResources().add(new ResourceItem(GameResourceConsts.FONT_TAG_SHADOW, "font", true, true ));
		
		// These names are the ones later passed to setAnimation and to the menu constructors, for
		// example "title_background" for the background and "tiny_menu_bg" for the level box.
		getScreenAnimations().add(new ResourceItemAnimation("black_bg", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("menu_bg", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("menu_btn", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("clear_flag", GameResourceConsts.TEX_PACK_UI, 1f));		
		
		getScreenAnimations().add(new ResourceItemAnimation("level_completed_menu_bg", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("gameover_menu_bg", GameResourceConsts.TEX_PACK_UI, 1f));
				
		getScreenAnimations().add(new ResourceItemAnimation("msg_bg", GameResourceConsts.TEX_PACK_UI, 1f));
		
		getScreenAnimations().add(new ResourceItemAnimation("tiny_menu_bg", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("tiny_menu_btn", GameResourceConsts.TEX_PACK_UI, 1f));
		
		getScreenAnimations().add(new ResourceItemAnimation("score_ui_bg", GameResourceConsts.TEX_PACK_UI, 1f));

		getScreenAnimations().add(new ResourceItemAnimation("score_ui_label_bg", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("score_ui_bar", GameResourceConsts.TEX_PACK_UI, 1f));
		
		getScreenAnimations().add(new ResourceItemAnimation("playcount_ui_bg", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("playcount_ui_bar", GameResourceConsts.TEX_PACK_UI, 1f));
		
		
		getScreenAnimations().add(new ResourceItemAnimation("title_background", GameResourceConsts.TEX_PACK_TITLE_SPRITES, 1f));
		
		getScreenAnimations().add(new ResourceItemAnimation("table_bg", GameResourceConsts.TEX_PACK_UI, 1f));

		getScreenAnimations().add(new ResourceItemAnimation("debil", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("greeny", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("octoblu", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("yello", GameResourceConsts.TEX_PACK_UI, 1f));
		
		getScreenAnimations().add(new ResourceItemAnimation("red_catcher", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("green_catcher", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("blue_catcher", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("yellow_catcher", GameResourceConsts.TEX_PACK_UI, 1f));
		
		getScreenAnimations().add(new ResourceItemAnimation("red_smooth", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("green_smooth", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("blue_smooth", GameResourceConsts.TEX_PACK_UI, 1f));
		getScreenAnimations().add(new ResourceItemAnimation("yellow_smooth", GameResourceConsts.TEX_PACK_UI, 1f));
	    
	}
	
	
	/**
	 * Sized to the absolute screen area, including margins, and named "background" so
	 * onResourcesLoadingComplete can find it by that name.
	 */
	private  Element2D createBackground(){
		Element2D background = new Element2D(this, "background");
		background.setX(getGame().getAbsoluteScreenLeftMargin());
		background.setY(getGame().getAbsoluteScreenBottomMargin());
		background.setWidth(getGame().getAbsoluteScreenArea().getWidth());
		background.setHeight(getGame().getAbsoluteScreenArea().getHeight());
		background.setFullOpaque(true);
		background.setAnimation("title_background");
		
		background.addListener(new ActorGestureListener(){
			
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				
				// Gestures act only while the engine runs and a ready pack with elements exists;
				// in any other case the tap passes straight to super.
				if(inGameEngine.isRunning() && 
						inGameEngine.getInGameElementPack()!=null && 
						inGameEngine.getInGameElementPack().isReady() &&
						inGameEngine.getInGameElementPack().hasElements())
				{
					
					// Only single taps rotate. Because x is local to the background, which sits at
					// the left margin, adding the margin makes it comparable to the pack centre.
					// For example, with margin 0, table X 24, pack X 100 and width 80, the centre
					// is 164: a tap at 150 rotates counter-clockwise and a tap at 170 rotates
					// clockwise.
					if(count==1){
					// tapping left of the pack's center rotates counter-clockwise, right of it clockwise
					if(getGame().getAbsoluteScreenLeftMargin()+x < 
						inGameEngine.getGameTable().getX()+inGameEngine.getInGameElementPack().getPack().getX()+inGameEngine.getInGameElementPack().getPack().getWidth()/2)
					
					  inGameEngine.getInGameElementPack().doRotateCounterClockwise();
					
					else
					  inGameEngine.getInGameElementPack().doRotateClockwise();	
					
					}
				}
				// Runs on every tap, whether or not it rotated the pack.
				super.tap(event, x, y, count, button);
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {

			   // Thresholds in pixels of pan delta; the vertical one is relaxed from 20 to 15 on
			   // displays at least 800 pixels tall.
			   float deltaXRange = 10f;
			   float deltaYRange = 20f;
				
			   if(Gdx.graphics.getHeight()>=800)
			    deltaYRange = 15f;
			   
			   if(inGameEngine.isRunning() && 
			      inGameEngine.getInGameElementPack()!=null && 
			      inGameEngine.getInGameElementPack().isReady() &&
			      inGameEngine.getInGameElementPack().hasElements()
			      ){
				  // horizontal swipe moves the pack left or right
				  if(deltaY>-deltaYRange*1f){
				    // Horizontal moves are checked only when deltaY is above -deltaYRange, meaning
				    // not a strong downward drag. With range 20, deltaY -5 and deltaX -12 call
				    // switchMoveLeft, and the return skips the drop check.
				    if(deltaX<-deltaXRange*1f){
					    inGameEngine.getInGameElementPack().switchMoveLeft();
				    	return;
				    }
				    else if(deltaX>deltaXRange*1f){
					   inGameEngine.getInGameElementPack().switchMoveRight();
					   return;
				    }	
				  }
				    
				  
				  // downward swipe drops the pack to the next obstacle below
				  if(Math.abs(deltaX)<deltaXRange/2 && deltaY<0){
				      
					  if(deltaY<-deltaYRange*1f)
					      inGameEngine.getInGameElementPack().moveToNextBottomObstacle(12);
					  
				  }
			   }
			}
			
		});
		
		return background;
	}
	
	
	/**
	 * Retry reloads the current level through the engine and quit leaves for the title screen; any
	 * other parameter is ignored.
	 */
	private void createGameOverMenu(){
		gameOverMenu = new GameOverMenu(getStage(), 
				                        true, 
				                        0f,
				                        200f, 
				                        306f,
				                        394f, 
				                        22f, 
				                        true, 
				                        "gameover_menu_bg", 
				                        new GenericCallback(){

											@Override
											public void onEvent(
													Object parameter) {
												// A non-String parameter would throw
												// ClassCastException here.
												String param = (String)parameter;
												if(param=="btn_retry"){
													inGameEngine.load();
												}
												if(param=="btn_quit"){
													quitGame();
												}
											}
					
				                        });
	}
	
	
	
	
	/**
	 * Stops the in-game engine and the music, then loads the title screen.
	 */
	private void quitGame(){
		// The engine is set idle and stopped before the music is cleared and TITLE is set as the
		// loading target, so update() no longer drives play while the switch happens.
		inGameEngine.setState(InGameEngine.STATE_IDLE);
		inGameEngine.setRunning(false);
		setCurrentMusic(null, false);
		setLoadingTargetScreen("TITLE", true);
	}
	
	/**
	 * The anonymous subclass plays the completion sound in onBeforeShow, which is why
	 * showLevelCompletedMenu only stops the music.
	 */
	private void createLevelCompletedMenu(){
		levelCompletedMenu = new LevelCompletedMenu(getStage(), 
				                        true, 
				                        0f,
				                        200f, 
				                        420f,
				                        394f, 
				                        22f, 
				                        true, 
				                        "level_completed_menu_bg", 
				                        new GenericCallback(){

											@Override
											public void onEvent(
													Object parameter) {
												String param = (String)parameter;
												if(param=="btn_next"){
												    // The sequence has an order: an interstitial ad is
												    // loaded, the waiting scene is shown, then the
												    // engine is stopped, the level is finished, the
												    // level is advanced, and the new one is loaded.
												    // Loading before gotoNextLevel would reload the old
												    // level.
												    inGameEngine.loadInterstitialAd();
												    
												    initWaitingScene();
												    showWaitingScene();
													inGameEngine.setRunning(false);
													inGameEngine.finishLevel();
													inGameEngine.gotoNextLevel();
										            inGameEngine.load();
												}
												if(param=="btn_quit"){
													// Quitting from this menu also loads an interstitial
													// ad before leaving, which the game-over and pause
													// quits do not.
													inGameEngine.loadInterstitialAd();
													quitGame();
												}
												
											}
					
				                        }){
			@Override
			public void onBeforeShow() {
				playSound(GameResourceConsts.SFX_LEVEL_COMPLETED);
				super.onBeforeShow();
			}		
		};
	}
	
	
	/**
	 * Offers only quit; any other parameter does nothing.
	 */
	private void createGameCompletedMenu(){
		
		gameCompletedMenu = new GameCompletedMenu(getStage(), 
                true, 
                0f,
                200f, 
                320f,
                394f, 
                22f, 
                true, 
                "menu_bg", 
                new GenericCallback(){

					@Override
					public void onEvent(
							Object parameter) {
						String param = (String)parameter;
						if(param=="btn_quit"){
							quitGame();
						}
					}

                }); 
	}
	
	/**
	 * Hide-on-submission is turned off so the small pause button stays on screen after it is
	 * pressed.
	 */
	private void createTinyMenu(){
		tinyMenu = new TinyMenu(getStage(), 
				                false, 
				                400f,
				                InGameEngine.GAMETABLE_Y+610f, 
				                81f,
				                81f, 
				                11f, 
				                true, 
				                "tiny_menu_bg", 
				                new GenericCallback(){

									@Override
									public void onEvent(
											Object parameter) {
										// Only the "btn_pause" parameter reaches the engine;
										// engine.pause() decides how play stops.
										if(parameter=="btn_pause")
											inGameEngine.pause();
									}
			                        
		                        });
		tinyMenu.setHideOnSubmission(false);
	}
	
	/**
	 * Showing only when hidden avoids restarting the show transition if onReady runs more than
	 * once.
	 */
	private void showTinyMenu(){
		if(!tinyMenu.isVisible())
		    tinyMenu.show(true);
	}
	

	
	/**
	 * Its callback is empty, so submitting this menu triggers nothing here.
	 */
	private void createMessageMenu(){
		messageMenu = new MessageMenu(getStage(), 
                       true, 
                       24f,
                       320f, 
                       327f,
                       181f, 
                       11f, 
                       false, 
                       "msg_bg", 
                       new GenericCallback(){
						@Override
						public void onEvent(Object parameter) {
						}
                   });	
	}
	
	private void createLevelHintMenu(){
		levelHintMenu = new LevelHintMenu(getStage(), 
                                             true, 
                                             24f,
                                             320f, 
                                             358f,
                                             226f, 
                                             11f, 
                                             false, 
                                             new GenericCallback(){
					                @Override
					                public void onEvent(Object parameter) {
					                	// Any submission of the hint menu moves the engine to
					                	// the level message, whatever parameter is passed.
					                	inGameEngine.setState(InGameEngine.STATE_LEVEL_MESSAGE);
					                }	
                                }
				 );	
	}
	/**
	 * Guarded so repeated calls while the hint is visible do not show it again.
	 */
	public void showLevelHintMenu(){
		if(!levelHintMenu.isVisible())
		 levelHintMenu.show(true);		
	}
	
	/**
	 * Reads the completion mode and score from the engine's current level data, so the level data
	 * must already be loaded; fastDuration is passed through unchanged.
	 */
	public void showMessageMenu(boolean fastDuration){
		if(!messageMenu.isVisible())
		 messageMenu.show(true, inGameEngine.getLevelData().getCompletionMode(), inGameEngine.getLevelData().getCompletionScore(), fastDuration);		
	}
	
	
	
	/**
	 * Retry stops the engine and reloads without restarting the music here, whereas continue
	 * resumes the running flag and the paused music after the continue sound.
	 */
	private void createPauseMenu(){
		pauseMenu = new PauseMenu(getStage(), 
				                true, 
				                0f,
				                180f, 
				                306f,
				                460f,
			        			22f, 
				                true, 
				                "menu_bg", 
				                new GenericCallback(){

					                @Override
					                public void onEvent(Object parameter) {
					                	String param = (String)parameter;
										if(param=="btn_retry"){
											inGameEngine.setRunning(false);
											inGameEngine.load();
										}
										if(param=="btn_quit"){
											quitGame();
										}			
										if(param=="btn_continue"){
											playSound(GameResourceConsts.SFX_CONTINUE);
											inGameEngine.setRunning(true);
											playCurrentMusic();
										}
										
					                }
			                        
                                }
				                );
	}
	
	
	/**
	 * The visibility guard keeps the game-over sound from replaying if this is called again while
	 * the menu is open.
	 */
	public void showGameOverMenu(){
		if(gameOverMenu.isVisible()==false){
		  stopCurrentMusic();
		  playSound(GameResourceConsts.SFX_GAME_OVER);
		  gameOverMenu.show(true);
		}
	}
	
	/**
	 * Stops the music only; the completion sound comes from the menu's onBeforeShow override.
	 */
	public void showLevelCompletedMenu(){
		
		if(levelCompletedMenu.isVisible()==false){
		   stopCurrentMusic();
		   levelCompletedMenu.show(true);	
		}

	}
	
	
	/**
	 * Like the other result menus, it shows once and stops the music on the first call only.
	 */
	public void showGameCompletedMenu(){
		if(gameCompletedMenu.isVisible()==false){
		 stopCurrentMusic();
		 gameCompletedMenu.show(true);
		}
	}
	
	
	/**
	 * Pausing is skipped while any other overlay or the pause menu's options submenu is visible,
	 * so a platform pause during a result screen does not stack the pause menu on top of it.
	 */
	public void showPauseMenu(){
		if(pauseMenu.isVisible()==false &&
		   levelHintMenu.isVisible()==false && 		
		   pauseMenu.getOptionsMenu().isVisible()== false && 
		   gameOverMenu.isVisible()==false && 
		   levelCompletedMenu.isVisible()==false &&
		   gameCompletedMenu.isVisible()==false)
		{
		  // Play stops, and music is paused rather than stopped so continuing can resume it from
		  // the same point.
		  inGameEngine.setRunning(false);
		  pauseCurrentMusic();
		  pauseMenu.show(true);
		}
	}
	
	/**
	 * A 92x92 box at x 400, placed 242 above GAMETABLE_Y, with its "Level" caption 10 above the
	 * box at y 102. Both parts ignore touches, so taps fall through to the background gestures.
	 */
	private void createLevelUI(){
		Group levelUI = new Group();
		levelUI.setBounds(400f, InGameEngine.GAMETABLE_Y+242f, 92f, 92f);

		Element2D levelUI_bg = new Element2D(this, "ingame_ui_level");
		levelUI_bg.setBounds(0f, 0f, levelUI.getWidth(), levelUI.getHeight());
		levelUI_bg.setAnimation("tiny_menu_bg");
		// Starts with an empty caption; the level number text has to be set on this element later.
		levelUI_bg.setText("", GameResourceConsts.FONT_MENU);
		levelUI_bg.getCaption().setOffsetXY(-6f, 11f);
		
		levelUI.setTouchable(Touchable.disabled);
		levelUI.addActor(levelUI_bg);
		
		Element2D levelUI_Caption = new Element2D(this, null);	
		levelUI_Caption.setBounds(-15f, (levelUI.getHeight())+10f, 110f, 32f);
		levelUI_Caption.setDrawable(false);
		levelUI_Caption.setText("Level", GameResourceConsts.FONT_POINTS_SHADOW);
		
		levelUI.addActor(levelUI_Caption);
		levelUI_Caption.setTouchable(Touchable.disabled);
		
		getStage().addActor(levelUI);
	}
	
	/**
	 * The 90x187 group sits 8 below GAMETABLE_Y, and its "Plays" label is placed at the group
	 * height plus 10, which is 197.
	 */
	private void createPlayCountUI(){

		Group playCountUI_Group = new Group();
		playCountUI_Group.setBounds(400f, InGameEngine.GAMETABLE_Y-8f, 90f, 187f);
		
		Element2D playCountUI_Label = new Element2D(this, null, -14f, (playCountUI_Group.getHeight())+10f, 106f, 32f, null, "Plays", GameResourceConsts.FONT_POINTS_SHADOW);	
		playCountUI_Group.addActor(playCountUI_Label);
		
		playCountUI = new GenericProgressBar(this, 0f, 0f, playCountUI_Group.getWidth(), playCountUI_Group.getHeight(), 
				                             true, "playcount_ui_bg", "playcount_ui_bar",GameResourceConsts.FONT_MENU, 100f);
		playCountUI.getCaption().getCaption().setOffsetXY(-5, 5);
		playCountUI.getBar().setBounds(5.8f, 16.5f, 68f, 163f);

		// Under libGDX actor rules, any scaling or rotation of the bar pivots on its lower-left
		// corner.
		playCountUI.getBar().setOrigin(0f, 0f);
		
		playCountUI_Group.addActor(playCountUI.getRoot());
		
		
		getStage().addActor(playCountUI_Group);
		
	}
	
	
	/**
	 * Anchored 42 below the top edge of the game table, computed from GAMETABLE_Y and
	 * GAMETABLE_HEIGHT at creation time.
	 */
	private void createScoreUI(){
		Group scoreUI_Group = new Group();
		
		float gameTable_Y = InGameEngine.GAMETABLE_Y+InGameEngine.GAMETABLE_HEIGHT-42f;

		scoreUI_Group.setBounds(24f, gameTable_Y, 230f, 40f);
		
		// The label background and the "Score" text share the same bounds, so the text sits on its
		// plate; the text is scaled to 0.8 and shifted up 6.
		Element2D scoreUI_Label_bg = new Element2D(this, null, -10f, 8f, 124f, 40f, "score_ui_label_bg");	
		scoreUI_Group.addActor(scoreUI_Label_bg);
		
		Element2D scoreUI_Label = new Element2D(this, null, -10f, 8f, 124f, 40f, null, "Score", GameResourceConsts.FONT_POINTS_SHADOW);	
		scoreUI_Label.setScale(0.8f, 0.8f);
		scoreUI_Label.getCaption().setOffsetXY(0f, 6f);
		
		scoreUI_Group.addActor(scoreUI_Label);
		
		
		// The bar starts at x 168 inside the group, to the right of the label, and its inner fill
		// is inset 5 pixels within the 182x40 frame.
		scoreUI = new GenericProgressBar(this, 168f, 8f, 182f, 40f, 
				                         false, "score_ui_bg", "score_ui_bar",GameResourceConsts.FONT_TAG,
				                         100f);
		
		scoreUI.getBar().setBounds(5f, 5.4f, 172f, 29f);
		scoreUI.getBar().setOrigin(0f, 0f);
		scoreUI.getCaption().setScale(0.7f, 0.7f);
		scoreUI_Group.addActor(scoreUI.getRoot());
		
		getStage().addActor(scoreUI_Group);
	}
	
	
	
	/**
	 * Groups are added in this order, so later ones draw above earlier ones where they overlap.
	 */
	private void createUIElements(){
		createScoreUI();
		createLevelUI();
		createPlayCountUI();
	}
	
	/**
	 * Changes the static GAMETABLE_Y, so the change also applies to every later reader. Heights of
	 * 320 or less end at 6, because both tests pass and the second overwrites 10; heights from 321
	 * to 480 get 10; taller screens keep the existing value.
	 */
	public void correctPositionFromBanner(){
		if(Gdx.graphics.getHeight()<=480)
		  InGameEngine.GAMETABLE_Y = 10f;
		
		if(Gdx.graphics.getHeight()<=320)
		  InGameEngine.GAMETABLE_Y = 6f;
	}
	
	/**
	 * The background is added first so it stays behind everything. The position correction must
	 * run before the HUD and tiny menu, which read GAMETABLE_Y when they are built. The menus
	 * exist before init(), and the play-count group is then raised above all actors added by that
	 * point, including any added during init().
	 */
	@Override
	protected void onPopulatingStage() {
		
		getStage().addActor(createBackground());
		
		correctPositionFromBanner();

		createTinyMenu();
		createUIElements();
	
		createGameOverMenu();
		createPauseMenu();
		createLevelCompletedMenu();
		createGameCompletedMenu();
		
		createLevelHintMenu();
		createMessageMenu();
		
		inGameEngine.init();
		getPlayCountUI().getRoot().getParent().toFront();
	}

	@Override
	protected void onResourcesLoadingComplete(int loadingScreenIndex) {
		// Looks up the actor by the name given in createBackground; renaming either side breaks
		// this lookup.
		Element2D.findActorByName(getStage(), "background", Element2D.class).setVisible(true);
		inGameEngine.setRunning(true);
		
		// When loading was triggered for another screen, such as TITLE after quitGame, an
		// interstitial ad is shown and the screen switches to the loading target instead of
		// staying here.
		if(loadingScreenIndex!=getIndex()){
			
			inGameEngine.showInterstitialAd(true);
			
			gotoScreen(getLoadingTargetScreenIndex(), true, false, true);

		}
		
	}

	@Override
	protected void onBeforeFirstFrameDrawing() {
	}

	/**
	 * Shows the pause button and sets the music volume to full once the screen is ready.
	 */
	@Override
	protected void onReady() {
		showTinyMenu();
		setCurrentMusicVolume(1f, false);
	}

	/**
	 * All game logic for a frame runs through the engine's update with the frame delta.
	 */
	@Override
	protected void onLogicProcess(float delta) {
		inGameEngine.update(delta);
	}

	@Override
	protected void onAfterStageDrawing() {
		
	}

	/**
	 * Each menu is checked for null because the screen can be destroyed before onPopulatingStage
	 * has created them.
	 */
	@Override
	public void onBeforeScreenDestroy() {

		if(pauseMenu!=null)
			pauseMenu.dispose();
		
		if(gameOverMenu!=null)
		   gameOverMenu.dispose();
		
		if(tinyMenu!=null)
		   tinyMenu.dispose();
		
		if(gameCompletedMenu!=null)
		   gameCompletedMenu.dispose();
		
		if(levelCompletedMenu!=null)
		   levelCompletedMenu.dispose();
		
		if(levelHintMenu!=null)
		   levelHintMenu.dispose();
		
		if(messageMenu!=null)
		   messageMenu.dispose();
	}
	
	public GenericProgressBar getScoreUI() {
		return scoreUI;
	}
	
	public GenericProgressBar getPlayCountUI(){
		return playCountUI;
	}

	public LevelCompletedMenu getLevelCompletedMenu(){
		return levelCompletedMenu;
	}

	
	/**
	 * Platform pauses go through showPauseMenu first, so its visibility guards apply, and then the
	 * base screen's pause runs.
	 */
	@Override
	public void pause() {
		showPauseMenu();
		super.pause();
	}
	
	
	
}
