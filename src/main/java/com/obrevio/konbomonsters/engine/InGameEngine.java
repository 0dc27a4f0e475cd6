/*
 * Drives one level of a falling-pair puzzle on a 12-row by 6-column grid. It loads the level
 * layout into the grid, swaps in the level's background atlas and music, and then runs a per-frame
 * state machine in onUpdate. A pack is managed until it lands; then grid elements drop, links are
 * refreshed, linked elements are caught and collected for score, and the turn is checked for
 * completion or game over. The grid array, the state value and the play and combo counters are
 * shared with InGameElement and InGameElementPack, which both receive this engine. onInit must run
 * before onLoading, because onLoading clears the table and grid that onInit creates, and an edit
 * mode lets touches place or delete elements that saveGrid writes back through LevelData.
 */
package com.obrevio.konbomonsters.engine;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.obrevio.game2d.base.ads.AdsConsts;
import com.obrevio.game2d.base.engine.GenericInGameEngine;
import com.obrevio.game2d.base.resources.ResourceItem;
import com.obrevio.game2d.base.resources.ResourceItemAnimation;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.screens.GenericScreen;
import com.obrevio.game2d.base.tween.animations.Pulse;
import com.obrevio.game2d.base.ui.GenericMenuItem;
import com.obrevio.game2d.base.ui.GenericProgressBar;
import com.obrevio.konbomonsters.data.LevelData;
import com.obrevio.konbomonsters.resources.GameResourceConsts;
import com.obrevio.konbomonsters.screens.ScreenLevel;

import java.sql.ResultSet;
import java.sql.SQLException;

public class InGameEngine extends GenericInGameEngine{

	public final static boolean BANNER_ADS = true;
	public final static boolean EDIT_MODE = false;
	/**
	 * Grid dimensions used by every grid loop and by the bounds check; the grid array is indexed
	 * [row][column].
	 */
	public final static int GAMETABLE_ROW_COUNT = 12;
	public final static int GAMETABLE_COL_COUNT = 6;
	public final static float GAMETABLE_HEIGHT = 696.0f;
	

	/**
	 * Update states handled by onUpdate. Its blocks run in order, so a state set by an earlier
	 * block is often handled by a later block in the same frame. The two negative values have no
	 * block, so the loop stays in them until another caller changes the state.
	 */
	public final static int STATE_MANAGING_PACK = 0;
	public final static int STATE_DROPINGDOWN_GRID_ELEMENTS = 1;
	public final static int STATE_REFRESHING_GRID_LINKS = 2;			
	public final static int STATE_CATCHING_LINKS = 3;
	public final static int STATE_CHECK_TURN = 4;	
	public final static int STATE_GAMEOVER = 5;
	public final static int STATE_LEVEL_COMPLETE = 6;
	public final static int STATE_GENERATE_PACK = 7;
	public final static int STATE_LOAD_BACKGROUND = 8;	
	public final static int STATE_GAME_COMPLETE = 9;
	public final static int STATE_LEVEL_HINT = 10;
	public final static int STATE_LEVEL_MESSAGE = 11;
	public final static int STATE_EDIT = -2;
	public final static int STATE_IDLE = -1;

	/**
	 * Vertical offset of the table, also used to place the preview panel.
	 */
	public static float GAMETABLE_Y = 28;
	/**
	 * Cell read by checkGameOver: column 2 of row 0, and any element there ends the game.
	 */
	private int gridGameOver_X = 2, gridGameOver_Y = 0;

	private LevelData levelData;
	private Group gameTable, preview;			
	private InGameElementPack inGameElementPack;
	private InGameElement[][] gameGrid;
	/**
	 * playScore holds the elements collected by the latest catch; playComboCount counts scoring
	 * catches since the last pack was generated.
	 */
	private int state, playCount, playComboCount, elementCountSinceLastCatcher, playScore; 	
	/**
	 * The show count is compared with the limit of 1 by showInterstitialAd and loadInterstitialAd.
	 */
	private int inGameInterstitialAdShowCount;
	private int inGameInterstitialAdShowLimit = 1;
	/**
	 * Names of the loaded background region, atlas file and music file. An empty name means
	 * nothing is loaded, so loadLevelResources loads each of them the first time.
	 */
	private String currentBackgroundAtlas = "",currentBackground = "", currentMusic = "";
	private boolean canReloadInterstitialAd;	

	public InGameEngine(GenericScreen screen){
		super(screen);
	}

	@Override
	protected void createLevelData() {
		// LevelData subclass whose row callback turns each stored cell into a grid element. A
		// SQLException stops the reading, but the elements already placed stay on the grid.
		setLevelData(new LevelData(getScreen().getGame().getActionResolver()) {

			@Override
			public void onLoadingLevelDetail(ResultSet rs) {
				try {
					while(rs.next()){
						generateGridElement(rs.getInt("cf_ElementType"), rs.getInt("cf_GridX"), rs.getInt("cf_GridY"));						
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}				
			}
		});
	}

	@Override
	public LevelData getLevelData(){
		return levelData;
	}

	public void setLevelData(LevelData levelData){
		this.levelData = levelData;
	}

	@Override
	public void onInit() {
		// Cleared so the first loadLevelResources call treats background, atlas and music as
		// changed.
		currentBackground = "";
		currentBackgroundAtlas = "";
		currentMusic = "";

		createTableGame();
		createPreview();

		inGameElementPack = new InGameElementPack(this);
		load();

		// The ad counter is reset on each init and an interstitial load is requested.
		inGameInterstitialAdShowCount = 0;
		getScreen().getGame().getActionResolver().sendAdsCommand(AdsConsts.LOAD_INTERSTITIAL_AD);
	}

	@Override
	public void onLoading(Stage2D stage) {	

		// The grid and table are emptied before loadDetail, whose callback adds elements through
		// generateGridElement.
		initTableGame();

		//load level data
		getLevelData().loadDetail();		

		//prepare scene for play...
		setState(STATE_LOAD_BACKGROUND);
		getLevelData().setScore(0);
		// Plays start at the level's limit; setPlayCount also refreshes the UI.
		setPlayCount(getLevelData().getPlaysLimit());

		//init elements pack
		getInGameElementPack().init();

		//run
		setRunning(true);		

		prepareUI();
		refreshUI();
	}

	private void prepareUI(){
		GenericProgressBar scoreUI = ((ScreenLevel)getScreen()).getScoreUI();

		// The beat-score mode shows the score as "score/target" against the completion score. Any
		// other mode shows the raw score with no maximum.
		if(getLevelData().getCompletionMode() == LevelData.COMPLETION_MODE_BEAT_SCORE){
			scoreUI.setCaptionSufix("/"+getLevelData().getCompletionScore());
			scoreUI.setMaxValue(getLevelData().getCompletionScore());
			scoreUI.getCaption().setScale(0.7f,0.7f);
		}else{
			scoreUI.setCaptionSufix("");
			scoreUI.setMaxValue(0);
			scoreUI.getCaption().setScale(0.9f,0.9f);
		}

		((ScreenLevel)getScreen()).getPlayCountUI().setMaxValue(getLevelData().getPlaysLimit());
	}

	protected void loadLevelResources(){

		boolean haveResourcesToLoad = false, loadBackground = false, loadMusic = false;

		//check resources to load...
		if(!getCurrentBackground().equals(getLevelData().getTextureRegion())){
			// An empty name means no background was loaded yet, so there is nothing to unload;
			// otherwise the old animation is looked up by name and removed.
			if(!getCurrentBackground().equals("")){
				int i = ResourceItemAnimation.findItemIndexByName(getScreen().getScreenAnimations(), getCurrentBackground());				
				getScreen().getScreenAnimations().get(i).unload();
				getScreen().getScreenAnimations().removeIndex(i);
			}
			loadBackground = true;
		}

		if(!getCurrentBackgroundAtlas().equals(GameResourceConsts.generateTexturePackFilename(getLevelData().getTextureAtlas()))){
			if(!getCurrentBackgroundAtlas().equals("")){
				int i = ResourceItem.findItemIndexByName(getScreen().getScreenResources(), getCurrentBackgroundAtlas());
				getScreen().getScreenResources().get(i).unqueue();
				getScreen().getScreenResources().removeIndex(i);
			}
			loadBackground = true;		
		}

		if(loadBackground) haveResourcesToLoad = true;

		// Music is stopped on every call, even when the track stays the same; onUpdate restarts it
		// after this method returns.
		getScreen().stopCurrentMusic();
		String music = GameResourceConsts.generateMusicFilename(getLevelData().getMusic());

		if(!getCurrentMusic().equals(music)){
			// Here the index is checked, so an empty or unknown current name skips the unload.
			int i = ResourceItem.findItemIndexByName(getScreen().getScreenResources(), getCurrentMusic());

			if(i >= 0){
				getScreen().getScreenResources().get(i).unqueue();
				getScreen().getScreenResources().removeIndex(i);
			}
			loadMusic = true;
		}

		if(loadMusic) haveResourcesToLoad = true;

		//load background and music
		if(haveResourcesToLoad){			

			if(loadBackground){
				// The new names are recorded first, so later levels compare against them.
				setCurrentBackground(getLevelData().getTextureRegion());
				setCurrentBackgroundAtlas(GameResourceConsts.generateTexturePackFilename(getLevelData().getTextureAtlas()));				
				getScreen().getScreenResources().add(new ResourceItem(getCurrentBackgroundAtlas(), "textureatlas", false, false));
				getScreen().getScreenAnimations().add(new ResourceItemAnimation(getCurrentBackground(), getCurrentBackgroundAtlas(), 1.0f));				
				// The background actors are hidden while their animation is replaced and are shown
				// again once the new one is set below.
				Element2D.findActorByName(getScreen().getStage(), "background", Element2D.class).setVisible(false);	
				((ScreenLevel)getScreen()).getLevelCompletedMenu().getBackgroundGroup().setVisible(false);				
			}

			if(loadMusic){
				getScreen().getScreenResources().add(new ResourceItem(music, "music", false, false));
				setCurrentMusic(music);
			}

			// Loading targets this same screen, and the resource list is flagged as not queued
			// before loadResourcesAtOnce runs; the background animation is applied only after that
			// call.
			getScreen().setLoadingTargetScreenIndex(getScreen().getIndex());    	
			getScreen().setScreenResourceListQueued(false);
			getScreen().loadResourcesAtOnce();
			getScreen().hideWaitingScene();

			if(loadBackground){
				Element2D.findActorByName(getScreen().getStage(), "background", Element2D.class).setAnimation(getCurrentBackground());
				Element2D.findActorByName(getScreen().getStage(), "background", Element2D.class).setVisible(true);
			}

			if(loadMusic){
				getScreen().setCurrentMusic(music, false);				
			}

			// Both branches resume the engine, because the table's act only runs while the engine
			// is running.
			setRunning(true);

		}else{
			getScreen().hideWaitingScene();
			setRunning(true);
		}

	}

	private void refreshUI(){
		Element2D.findActorByName(getScreen().getStage(), "ingame_ui_level", Element2D.class).setText(getLevelData().getNumber()+"");
		((ScreenLevel)getScreen()).getPlayCountUI().setValue(getPlayCount());
		((ScreenLevel)getScreen()).getScoreUI().setValue(getLevelData().getScore());
		((ScreenLevel)getScreen()).getScoreUI().getRoot().getParent().setZIndex(getScreen().getStage().getActors().size - 2);
	}

	private void generateGridElement(int type, int gridX, int gridY){
		// Coordinates outside the grid are ignored. The element is positioned from its cell after
		// it is added to the table, and catcher elements start their animation at once.
		if(isInBoundGameGrid(gridX, gridY)){
			getGameGrid()[gridY][gridX] = new InGameElement(this,type,false);
			getGameGrid()[gridY][gridX].setGridX(gridX);
			getGameGrid()[gridY][gridX].setGridY(gridY);
			getGameTable().addActor(getGameGrid()[gridY][gridX]);
			getGameGrid()[gridY][gridX].calculateXYfromGridPosition();
			if(getGameGrid()[gridY][gridX].isCatcher()){		
				getGameGrid()[gridY][gridX].beginCatcherAnimation();
			}
		}
	}

	public Group getGameTable() {
		return gameTable;
	}

	private void setGameTable(Group gameTable) {
		this.gameTable = gameTable;
	}

	private void resetGameGrid(){
		// Sets every cell to null. initTableGame pairs this with clearing the table's actors, so
		// the array and the scene match.
		for(int y=0; y <= GAMETABLE_ROW_COUNT - 1; y ++){
			for(int x=0; x <= GAMETABLE_COL_COUNT - 1; x++){
				getGameGrid()[y][x] = null;
			}
		}
	}

	private void createPreview(){

		preview = new Group();		
		getPreview().setSize(58, 168);
		// The panel sits to the right of the table, which spans x 20 to 368, and 392 above the
		// table's offset; its caption is placed 10 above the panel's height.
		getPreview().setPosition(400, GAMETABLE_Y + 392);		

		Element2D background = new Element2D(getScreen(), null);
		background.setBounds(0, 0, 92, 168);
		background.setAnimation("tiny_menu_bg");			

		Element2D previewCaption = new Element2D(getScreen(), null);
		previewCaption.setBounds(-12, getPreview().getHeight() + 10, 110, 32);
		previewCaption.setDrawable(false);
		previewCaption.setText("Next",GameResourceConsts.FONT_POINTS_SHADOW);
		
		preview.setTouchable(Touchable.disabled);
		
		getPreview().addActor(background);
		getPreview().addActor(previewCaption);

		getScreen().getStage().addActor(getPreview());
	}

	private void enableEditMode(){		
		setState(STATE_EDIT);
		gameTable.setTouchable(Touchable.enabled);
	}

	private void saveGrid(){
		// Existing detail is cleared first. Each occupied cell is then saved as its type with
		// column and row, the same fields that onLoadingLevelDetail reads back.
		levelData.clearLevelDetail();

		for(int y=0; y <= GAMETABLE_ROW_COUNT - 1; y ++){
			for(int x=0; x <= GAMETABLE_COL_COUNT - 1; x++){
				if(getGameGrid()[y][x] != null){
					levelData.saveLevelDetail(getGameGrid()[y][x].getType(), x, y);
				}
			}
		}

		levelData.saveLevel();
	}

	public int getEditType() {
		return editType;
	}

	private int editType = 0;

	/**
	 * Cycles 0 through 7, then -1, then 0 again; at -1 an edit touch deletes an element without
	 * placing one.
	 */
	private void loopType(){
		editType++;
		if(editType > 7) editType = -1;
	}

	public void loopCompletionMode(){
		// Toggles between beat-score and clear-grid; any other mode becomes beat-score.
		getLevelData().setCompletionMode(getLevelData().getCompletionMode() == LevelData.COMPLETION_MODE_BEAT_SCORE ? LevelData.COMPLETION_MODE_CLEAR_GRID : LevelData.COMPLETION_MODE_BEAT_SCORE);		
	}

	public void loopLimitColors(){
		getLevelData().setLimitColorsFromGrid(!getLevelData().isLimitColorsFromGrid());		
	}

	private void createTableGame(){
		gameGrid = new InGameElement[GAMETABLE_ROW_COUNT][GAMETABLE_COL_COUNT];
		// The table advances its children's actions only while the engine is running, so element
		// animations freeze when it stops.
		setGameTable(new Group(){
			@Override
			public void act(float delta){
				if(isRunning()){
					super.act(delta);
				}
			}
		});
		gameTable.setPosition(20, GAMETABLE_Y);
		gameTable.setSize(348, GAMETABLE_HEIGHT);

		// Touch on the table is enabled only in edit mode while running; enableEditMode turns it
		// on later.
		if(isRunning() && state == STATE_EDIT){
			gameTable.setTouchable(Touchable.enabled);	
		}else{
			gameTable.setTouchable(Touchable.disabled);
		}		

		// Processor added to the screen's multiplexer for edit touches and keyboard control of the
		// pack.
		getScreen().getInputMultiplexer().addProcessor(new InputAdapter(){

			@Override
			public boolean touchDown (int x, int y, int pointer, int button) {

				//edit mode: replace the touched cell with an element of the selected edit type
				if(state == STATE_EDIT){
					// Converts the touch into table space; the 26 matches the shadow height below
					// the table set in createGameTableBackground.
					float posX = x - gameTable.getX();
					float posY = y - gameTable.getY() - 26;
					int gridX = (int)(posX/InGameElement.ELEMENT_WIDTH), gridY = (int)(posY/InGameElement.ELEMENT_HEIGHT);
					if(isInBoundGameGrid(gridX, gridY)){
						// An existing element is destroyed and removed from the grid before any
						// new one is placed.
						if(gameGrid[gridY][gridX] != null){
							gameGrid[gridY][gridX].destroyElement();
							gameGrid[gridY][gridX].removeFromGrid();
						}
						if(editType >= 0){
							generateGridElement(editType, gridX, gridY);
						}
					}
				}			

				// Returns false so the touch still reaches the other processors.
				return false;
			}			


			@Override
			public boolean keyDown (int keycode) {


				if(keycode == Keys.A){				
					inGameElementPack.doRotateCounterClockwise();
					return true;
				}

				if(keycode == Keys.S){				
					inGameElementPack.doRotateClockwise();
					return true;
				}

				if(keycode == Keys.DOWN){				
					inGameElementPack.moveToNextBottomObstacle(3);
					return true;
				}

				// Escape and the back key both go through the pause button's click handler.
				if(keycode == Keys.ESCAPE || keycode == Keys.BACK){
					Element2D.findActorByName(getScreen().getStage(), "btn_pause",GenericMenuItem.class).doClick();
					return true;
				}

				return false;
			}

		});		

		// The background is added first so the stage draws it beneath the table.
		getScreen().getStage().addActor(createGameTableBackground());
		getScreen().getStage().addActor(gameTable);
	}	

	private void initTableGame(){
		resetGameGrid();
		gameTable.clearChildren();
	}

	public void pause(){
		((ScreenLevel)getScreen()).showPauseMenu();
	}

	private Element2D createGameTableBackground() {
		Element2D gameTableBackground = new Element2D(getScreen(), "ingame_gametable_background");     	
		// The background reaches 26 below and 6 left of the table so that it includes its shadow
		// edge.
		float shadow_height = 26;
		gameTableBackground.setPosition(gameTable.getX() - 6,gameTable.getY() - shadow_height);
		gameTableBackground.setSize(381, 728);
		gameTableBackground.setAnimation("table_bg");    	
		gameTableBackground.setColor(1, 1, 1, 1);    	
		gameTableBackground.setTouchable(Touchable.disabled);
		return gameTableBackground;
	}

	@Override
	protected void onUpdate(float delta) {

		if(getState() == STATE_MANAGING_PACK){		
			inGameElementPack.update(delta);
		}


		if(getState() == STATE_DROPINGDOWN_GRID_ELEMENTS){
			// dropDownGridElements returns true when something moved, and the state then goes
			// idle; otherwise links are refreshed in this same frame.
			if(!dropDownGridElements()){
				setState(STATE_REFRESHING_GRID_LINKS);
			}else{
				setState(STATE_IDLE);			
			}
		}


		if(getState() == STATE_REFRESHING_GRID_LINKS){
			refreshGridLinks();
			setState(STATE_CATCHING_LINKS);	
			// The static falling counter in InGameElement is reset once links are refreshed.
			InGameElement.FALLING_ELEMENT_COUNT = 0;
		}


		if(getState() == STATE_CATCHING_LINKS){
			if(catchGridElements()){

				// The score for a catch is the collected count times the combo. For example, 4
				// elements on the second chain of a turn give 4 × 2 = 8 points.
				playScore = collectCatchedElements();
				if(playScore > 0){
					// The state goes idle and the frame ends here, so the turn check does not run
					// after a scoring catch.
					setState(STATE_IDLE);	
					setPlayComboCount(getPlayComboCount() + 1);
					getLevelData().IncScore(playScore * getPlayComboCount());
					
					getScreen().playSound(GameResourceConsts.SFX_KONBO_POP);
					showPoints(playScore * getPlayComboCount(), getPlayComboCount());

					refreshUI();
					animateScore();
					return;
				}
			}

			// Reached when nothing was caught or collected, and the turn then ends.
			setState(STATE_CHECK_TURN);
		}

		if(getState() == STATE_CHECK_TURN){
			// Each landed pair takes one play before the checks, so a limit of N gives N pairs.
			// setPlayCount clamps the count at 0.
			setPlayCount(getPlayCount()-1);
			if(checkGameCompletion()){ 

				// A next level exists when its id isn't -1 and it is visible; otherwise the whole
				// game completes.
				if(getLevelData().getNextId() != -1 && getLevelData().isNextLevelVisible()){
					setState(STATE_LEVEL_COMPLETE);
				}else{	
					setState(STATE_GAME_COMPLETE);	
				}

			}else if(checkGameOver() > 0){
				setState(STATE_GAMEOVER);
			}else{
				setState(STATE_GENERATE_PACK);			
			}
		}


		if(getState() == STATE_GAMEOVER){
			setRunning(false);			
			((ScreenLevel)getScreen()).showGameOverMenu();
		}


		if(getState() == STATE_LEVEL_COMPLETE){
			setRunning(false);	
			finishLevel();			
			canReloadInterstitialAd = false;

			// An interstitial is shown only after beat-score levels whose id isn't 1, and only
			// that path allows a later reload through loadInterstitialAd.
			if(getLevelData().getCompletionMode() == LevelData.COMPLETION_MODE_BEAT_SCORE && getLevelData().getId() != 1){
				canReloadInterstitialAd = true;
				showInterstitialAd(false);													
			}

			((ScreenLevel)getScreen()).showLevelCompletedMenu();		
		}


		if(getState() == STATE_GAME_COMPLETE){
			setRunning(false);				
			finishLevel();		
			((ScreenLevel)getScreen()).showGameCompletedMenu();
		}


		if(getState() == STATE_GENERATE_PACK){
			// Each turn starts a new pack and resets the combo.
			setState(STATE_MANAGING_PACK);
			inGameElementPack.generate();
			setPlayComboCount(0);
		}

		if(getState() == STATE_LOAD_BACKGROUND){	

			// Levels after number 1 show the message menu and go on to the first pack; level 1
			// shows the hint and idles.
			if(getLevelData().getNumber() > 1){
				setState(STATE_LEVEL_MESSAGE);
			}else{
				setState(STATE_LEVEL_HINT);
			}
	
			loadLevelResources();

			// The music is restarted at full volume after loadLevelResources stopped it.
			getScreen().setCurrentMusicVolume(1,false);
			getScreen().playCurrentMusic();

		}

		if(getState() == STATE_LEVEL_HINT){	
			setState(STATE_IDLE);	
			((ScreenLevel)getScreen()).showLevelHintMenu();
		}

		if(getState() == STATE_LEVEL_MESSAGE){	
			setState(STATE_GENERATE_PACK);
			// The message menu receives whether any of the four cells in rows 3–4, columns 3–4 is
			// occupied.
			getScreen().playSound(GameResourceConsts.SFX_LEVEL_START);
			((ScreenLevel)getScreen()).showMessageMenu(isGridAlmostFilled());
		}

	}

	public void loadInterstitialAd(){
		// Sends a load only when a reload is allowed and the show count equals the limit. The
		// increment then moves the count past the limit, so this fires at most once until onInit
		// resets the count.
		if(canReloadInterstitialAd && inGameInterstitialAdShowCount == inGameInterstitialAdShowLimit){
			getScreen().getGame().getActionResolver().sendAdsCommand(AdsConsts.LOAD_INTERSTITIAL_AD);
			inGameInterstitialAdShowCount++;
		}
	}

	public void showInterstitialAd(boolean forceShow){
		// With the limit of 1, only the first unforced call shows an ad; forceShow bypasses the
		// limit but still raises the count.
		if(inGameInterstitialAdShowCount < inGameInterstitialAdShowLimit || forceShow){			
			getScreen().getGame().getActionResolver().sendAdsCommand(AdsConsts.SHOW_INTERSTITIAL_AD);
			inGameInterstitialAdShowCount++;
		}
	}

	private boolean isGridAlmostFilled(){
		// True if any of the cells [3][3], [3][4], [4][3] or [4][4] holds an element.
		boolean almostFilled = false;

		if(getGameGrid()[3][3] != null){
			almostFilled = true;
		}

		if(getGameGrid()[3][4] != null){
			almostFilled = true;
		}

		if(getGameGrid()[4][3] != null){
			almostFilled = true;
		}

		if(getGameGrid()[4][4] != null){
			almostFilled = true;
		}

		return almostFilled;
	}

	private void animateScore(){
		Element2D score = ((ScreenLevel)getScreen()).getScoreUI().getCaption();
		score.playAction(Pulse.outerPulse(score, 0, 0.4f, null));
	}

	private void showPoints(int points, int comboCount){

		float pitch_increment = 0.1f;
		// Pitch rises 0.1 per combo step: combo 1 plays at 1.0 and combo 3 at 1.2.
		float pitch = 1.0f + ((comboCount - 1) * pitch_increment);

		getScreen().playSound(GameResourceConsts.SFX_MAIN_POINTS, pitch);

		// The points label is centred horizontally on the table (100 wide, shifted left by 50) at
		// mid height; for combos above 1, a combo label appears 80 below it.
		new PointEffect(getScreen(), "ingame_ui_point_effect", getGameTable().getX() + (getGameTable().getWidth()/2) - 50, getGameTable().getY() + (getGameTable().getHeight()/2), 100, 60, points + " pts", GameResourceConsts.FONT_TAG_SHADOW, 0.10f,1.6f, 1.2f);				

		if(comboCount > 1){
			new PointEffect(getScreen(), "ingame_ui_point_effect", getGameTable().getX() + (getGameTable().getWidth()/2) - 50, getGameTable().getY() + (getGameTable().getHeight()/2) - 80, 100, 60, "konbo x" + comboCount, GameResourceConsts.FONT_MENU_SHADOW, 0,1.4f, 1.0f);
		}		
	}

	//1: grid crowded, 2: no plays left, 0: not over
	private int checkGameOver(){
		// The crowded cell is checked first, so a blocked cell reports 1 even when no plays are
		// left.
		return (gameGrid[gridGameOver_Y][gridGameOver_X] != null ? 1 : (playCount <=0 ?  2 : 0));
	}

	private boolean checkGameCompletion(){		
		boolean complete = true;
		// Beat score completes when the score reaches the target. Clear grid completes when the
		// grid is empty. Any other mode never completes.
		if(getLevelData().getCompletionMode() == LevelData.COMPLETION_MODE_BEAT_SCORE){
			complete = (getLevelData().getScore() >= getLevelData().getCompletionScore());
		}else{
			if(getLevelData().getCompletionMode() == LevelData.COMPLETION_MODE_CLEAR_GRID){
				complete = getGridCount() <= 0;
			}else{
				complete = false;
			}

		}

		return complete;
	}

	/**
	 * Counts occupied cells; clear-grid completion needs this to reach 0.
	 */
	public int getGridCount(){
		int qtd = 0;

		for(int y=0; y <= GAMETABLE_ROW_COUNT - 1; y ++){
			for(int x=0; x <= GAMETABLE_COL_COUNT - 1; x++){
				if(getGameGrid()[y][x] != null) qtd++;				
			}
		}

		return qtd;
	}

	public int getGridCountByType(int type){
		int qtd = 0;

		for(int y=0; y <= GAMETABLE_ROW_COUNT - 1; y ++){
			for(int x=0; x <= GAMETABLE_COL_COUNT - 1; x++){				
				if(getGameGrid()[y][x] != null && getGameGrid()[y][x].getType() == type) qtd++;
			}
		}

		return qtd;
	}

	public int getGridCountByTypeColor(int typeColor){
		int qtd = 0;

		for(int y=0; y <= GAMETABLE_ROW_COUNT - 1; y ++){
			for(int x=0; x <= GAMETABLE_COL_COUNT - 1; x++){
				if(getGameGrid()[y][x] != null && getGameGrid()[y][x].getTypeColor() == typeColor) qtd++;
			}
		}

		return qtd;
	}

	private boolean dropDownGridElements(){
		// anyDropped records whether any pass moved an element; elementsDropped decides whether
		// another pass runs.
		boolean anyDropped = false;
		boolean elementsDropped;

		do{

			elementsDropped = false;

			// Scans from the highest row index down to 0 and repeats until a pass moves nothing,
			// so the loop ends only once every element reports a bottom obstacle.
			for(int y=GAMETABLE_ROW_COUNT - 1; y >= 0; y --){
				for(int x=0; x <= GAMETABLE_COL_COUNT - 1; x++){
					if(getGameGrid()[y][x] != null){

						if(!getGameGrid()[y][x].hasBottomObstacle()){
							getGameGrid()[y][x].moveDownToNextObstacle();
							elementsDropped = true;
							anyDropped = true;
						}
					}
				}
			}

		}while(elementsDropped);		

		return anyDropped;
	}

	private void refreshGridLinks(){		

		for(int y=GAMETABLE_ROW_COUNT - 1; y >= 0; y --){
			for(int x=0; x <= GAMETABLE_COL_COUNT - 1; x++){				
				if(getGameGrid()[y][x] != null){
					getGameGrid()[y][x].refreshLinks();
				}						
			}
		}
	}

	private boolean catchGridElements(){
		boolean foundLink = false;

		// recursiveCatch runs from each occupied cell; the result is true whenever at least one
		// element is on the grid.
		for(int y=GAMETABLE_ROW_COUNT - 1; y >= 0; y --){
			for(int x=0; x <= GAMETABLE_COL_COUNT - 1; x++){				

				if(getGameGrid()[y][x] != null){
					getGameGrid()[y][x].recursiveCatch();
					foundLink = true;
				}
			}
		}

		return foundLink;
	}

	/**
	 * Sums what collect returns for caught elements; a total of 0 means the catch didn't score.
	 */
	private int collectCatchedElements(){

		int totalElements = 0;

		for(int y=GAMETABLE_ROW_COUNT - 1; y >= 0; y --){
			for(int x=0; x <= GAMETABLE_COL_COUNT - 1; x++){				

				if(getGameGrid()[y][x] != null && getGameGrid()[y][x].isCatched()){
					totalElements += getGameGrid()[y][x].collect();
				}
			}
		}

		return totalElements;
	}

	/**
	 * Takes floats; valid cells are columns 0–5 and rows 0–11, and fractional values inside those
	 * ranges also pass.
	 */
	public static boolean isInBoundGameGrid(float gridX, float gridY){
		return (gridX >= 0 && gridY >= 0 && gridX <= GAMETABLE_COL_COUNT - 1 && gridY <= GAMETABLE_ROW_COUNT -1 );
	}	

	public InGameElementPack getInGameElementPack() {			
		return inGameElementPack;
	}	

	public void setInGameElementPack(InGameElementPack inGameElementPack){
		this.inGameElementPack = inGameElementPack;
	}

	public InGameElement[][] getGameGrid() {
		return gameGrid;
	}

	public void setGameGrid(InGameElement[][] gameGrid) {
		this.gameGrid = gameGrid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void setRunning(boolean running){
		super.setRunning(running);
	}

	public int getPlayCount() {
		return playCount;
	}

	/**
	 * Negative values are clamped to 0, and every change refreshes the level label, score and play
	 * count.
	 */
	public void setPlayCount(int playCount) {
		this.playCount = playCount;	
		if(this.playCount < 0) this.playCount = 0;
		refreshUI();
	}

	public int getPlayComboCount() {
		return playComboCount;
	}

	public void setPlayComboCount(int playComboCount) {
		this.playComboCount = playComboCount;
	}

	public int getElementCountSinceLastCatcher() {
		return elementCountSinceLastCatcher;
	}


	public void setElementCountSinceLastCatcher(int elementCountSinceLastCatcher) {
		this.elementCountSinceLastCatcher = elementCountSinceLastCatcher;
	}

	/**
	 * Adds the given amount instead of replacing the count.
	 */
	public void incElementCountSinceLastCatcher(int elementCountSinceLastCatcher) {
		this.elementCountSinceLastCatcher += elementCountSinceLastCatcher;
	}

	public Group getPreview() {
		return preview;
	}


	public String getCurrentBackground() {
		return currentBackground;
	}

	public void setCurrentBackground(String currentBackground) {
		this.currentBackground = currentBackground;
	}

	public String getCurrentMusic() {
		return currentMusic;
	}

	public void setCurrentMusic(String currentMusic) {
		this.currentMusic = currentMusic;
	}

	public String getCurrentBackgroundAtlas() {
		return currentBackgroundAtlas;
	}

	public void setCurrentBackgroundAtlas(String currentBackgroundAtlas) {
		this.currentBackgroundAtlas = currentBackgroundAtlas;
	}

}
