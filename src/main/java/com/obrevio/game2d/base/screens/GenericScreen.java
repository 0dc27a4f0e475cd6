/*
 * Base class for a libGDX screen that handles its own asset loading, Scene2D stage lifecycle,
 * enter and exit fades, music volume and an optional waiting scene. show() looks up the screen's
 * index, may destroy the previous screen, builds the stage and input, then on first entry prepares
 * resources and populates the stage. render() calls loadResources every frame; that method pumps
 * the asset manager for the screen at loadingTargetScreenIndex and writes that screen's flags
 * directly, so one screen can load another's assets while drawing itself. The first drawn frame
 * plays the enter fade, which ends in onReady. gotoScreen sets destroy flags, plays the exit fade
 * and switches screens; destroyScreen releases everything and resets flags so the next show()
 * rebuilds from scratch.
 */
package com.obrevio.game2d.base.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.obrevio.game2d.base.GenericGame;
import com.obrevio.game2d.base.SystemConsts;
import com.obrevio.game2d.base.effects.ScreenFade;
import com.obrevio.game2d.base.resources.ResourceItem;
import com.obrevio.game2d.base.resources.ResourceItemAnimation;
import com.obrevio.game2d.base.resources.ResourceManager;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.tween.GenericTweenCallback;
import com.obrevio.game2d.base.ui.GenericWaitingScene;
import com.obrevio.game2d.base.utils.Logger;

/**
 * Subclasses supply resources, stage content and per-frame logic through the abstract hooks, and
 * this class decides when each hook runs.
 */
public abstract class GenericScreen implements Screen {
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
    // <Identifier, Reference> Name - Main Access to the screen
    private String name;

    //-----------------------------------------------------------------------
    // <Algorithm, Core> - Main application Module
    private GenericGame game;
    
    //----------------------------------------------------------------------
    // <Algorithm, Iterator> Index of this screen in the game's screen list
    private int index;

    //-----------------------------------------------------------------------
    // Flag to enable logging
    private boolean logMode = false;

    //-----------------------------------------------------------------------
    // List with screen resources
    private Array<ResourceItem> screenResourceList;
    private boolean forceScreenResourceListLoading = false;
    /**
     * Set once onSettingResourceList has filled the list, so that hook runs only once per load
     * cycle; destroyScreen clears it.
     */
    private boolean screenResourceListPopulated = false;
    /**
     * True once the list has been handed to the asset manager, so prepareResources does not queue
     * the same items twice.
     */
    private boolean screenResourceListQueued = false;
    /**
     * Asset manager progress copied in by loadResources, in the 0 to 1 range the manager reports;
     * resetScreen sets it back to 0.
     */
    private float screenResourceListLoadingProgress = 0.0f;
    /**
     * When true, render draws even while the loading target's assets are incomplete;
     * setLoadingTargetScreen sets it.
     */
    private boolean displayWhileLoadingResources = false;

    //------------------------------------------------------------------------
    // Flag to make sure the Screen Resources have been loaded at least once
    private boolean resourceListLoadingCompleted = false;
    /**
     * Set by loadAnimations; loadResources checks it so the completion work runs once per queued
     * load.
     */
    private boolean screenAnimationListLoaded = false;
    /**
     * Starts true and is cleared after the first completed load in loadResources.
     */
    private boolean firstScreenResourceListLoading = true;

    //-----------------------------------------------------------------------
    // <Algorithm, Iterator> Stores the previous screen from which we came
    private int previousScreenIndex;

    //-----------------------------------------------------------------------
    // Behavior flag -> delete and unload screen assets once this screen is not needed anymore
    private boolean destroyOnHide = true;
    /**
     * When set, hide() leaves this screen intact and the next screen's show() destroys it through
     * destroyPrevScreen, which also requires destroyOnHide to be false.
     */
    private boolean destroyOnNextScreen = false;
    /**
     * Index into the game's screen list of the screen whose assets loadResources pumps; show()
     * points it at this screen, setLoadingTargetScreen at another.
     */
    private int loadingTargetScreenIndex;

    //-------------------------------------------------------------------------
    // Flag to check if we have renderMargins or not
    private boolean renderMarginsBars = true;

    //-------------------------------------------------------------------------
    // Input
    private InputMultiplexer inputMultiplexer;


    //-------------------------------------------------------------------------
    // Private to enable checking if we should populate Elements into the stage
    private boolean stagePopulated = false;

    //-------------------------------------------------------------------------
    // Related to the screen transition effect
    private boolean initialScreenLoading = true;
    /**
     * Gates onLogicProcess and stage.act in render; loadResources sets it on the target screen
     * when loading finishes.
     */
    private boolean running = false;
    /**
     * Gates the whole of render; show() sets it and resetScreen clears it.
     */
    private boolean rendering = false;
    /**
     * True until render has started the enter fade; resetScreen restores it so the fade plays
     * again after a destroy.
     */
    private boolean firstFrame = true;
    /**
     * Passed inverted to setCatchBackKey in show(), so false means the platform back key is
     * caught.
     */
    private boolean isBackButtonEnabled = false;
    /**
     * Passed to the fade on the first drawn frame; the exit type below is used by gotoScreen.
     */
    private int screenEnterTransitionType = ScreenFade.TRANSITION_FADEIN;
    private int screenExitTransitionType = ScreenFade.TRANSITION_FADEOUT;
    /**
     * Created lazily in createScreenTransition and kept across destroys; render and gotoScreen
     * call it without a null check.
     */
    private ScreenFade screenTransitionFade;

    //-------------------------------------------------------------------------
    // <Design, View> - Main Stage (Scene2D) where actors are being added (lank like Layouts)
    private Stage2D stage;

    //--------------------------------------------------------------------------------
    // <Identifier, Resources> - Screen colors and margin renderer
    private Color backgroundColor;
    /**
     * Starts as fully transparent white and is handed to the fade actor when it is built.
     */
    private Color transitionColor;
    /**
     * Draws the margin bars; it is created and disposed together with the stage.
     */
    private ShapeRenderer shapeRenderer;
    /**
     * Becomes true when the enter fade completes, just before onReady runs.
     */
    private boolean ready = false;

    // ---------------------------------------------------------------------------------
    // Current music for fading and playing only on this screen
    // used for mute and others
    private String currentMusic;
    /**
     * When true, loadResources and resize leave showing, hiding and creating the waiting scene to
     * the subclass.
     */
    private boolean waitingSceneManualSwitch;
    /**
     * Assigned through setWaitingScene; initWaitingScene asks the game to attach one, and
     * destroyScreen drops it.
     */
    private GenericWaitingScene waitingScene;
    private boolean waitingSceneEnabled;
    private float currentMusicMaxVolume = 1.0f;

    //--------------------------------------------------------------------------------
    // List with screen animations
    private Array<ResourceItemAnimation> screenAnimationList;

    /**
     * Stores only the name and game and allocates the lists and colours; the stage, input and
     * resources wait for show().
     */
    public GenericScreen(String _name, GenericGame _game) {
        if(isLogMode()) Logger.log(_name + ".ScreenGeneric()");
        // Screen parameters
        setName(_name);
        setGame(_game);

        // Members
        screenResourceList = new Array<ResourceItem>();
        screenAnimationList = new Array<ResourceItemAnimation>();
        // Opaque black, used both for glClear and for the margin bars, so the bars match the
        // background.
        backgroundColor = new Color(0.0f, 0.0f, 0.0f, 1.0f);
        transitionColor = new Color(1.0f, 1.0f, 1.0f, 0.0f);

    }

    // ------------------------------------------------------------------------
    // HANDLERS
    // ------------------------------------------------------------------------
    public void loadResourcesAtOnce() {
        // Synchronous variant: queue, block until the asset manager has finished everything
        // queued, then one loadResources pass completes the screen at loadingTargetScreenIndex,
        // which need not be this one.
        prepareResources();
        // Blocks until every queued asset is loaded, not just this screen's list.
        ResourceManager.getAssetManager().finishLoading();
        loadResources();
    }

    /**
     * Repeated calls within one load cycle do nothing more, since the populated and queued flags
     * hold until destroyScreen clears them.
     */
    protected void prepareResources(){
    	if(isLogMode()) Logger.log(name + ".prepareResources()");
        if(!screenResourceListPopulated) {
            if(isLogMode()) Logger.log(name + ".setResourceList()");
            onSettingResourceList();
            screenResourceListPopulated = true;
        }
        if(!screenResourceListQueued) queueResources();
    }

    /**
     * Queuing clears the completion flags so the next loadResources pass waits on the manager
     * again and reloads animations.
     */
    protected void queueResources(){
    	if(isLogMode()) Logger.log(name + ".queueResources()");
        ResourceItem.queueArray(screenResourceList);
        screenResourceListQueued = true;
        resourceListLoadingCompleted = false;
        screenAnimationListLoaded = false;
    }

    /**
     * This and the two methods below do nothing unless the waiting scene is enabled and one has
     * been assigned.
     */
    protected void showWaitingScene() {
        if(isWaitingSceneEnabled() && waitingScene != null) waitingScene.show();
    }

    public void hideWaitingScene() {
        if(isWaitingSceneEnabled() && waitingScene != null) waitingScene.hide();
    }

    protected void setWaitingSceneToTop() {
        if(isWaitingSceneEnabled() && waitingScene != null) waitingScene.toTop();
        
    }

    /**
     * Called from render each frame, so the asset manager loads a step at a time; returns true
     * only once the target's assets and animations are both in.
     */
    private boolean loadResources() {
        // AssetManager.update() loads a step and returns true once every queued asset is done; the
        // result is stored on the target screen.
        if(!game.getScreens().get(loadingTargetScreenIndex).resourceListLoadingCompleted) {
        	// Shown again on every loading frame unless the subclass controls the waiting scene
        	// itself.
        	if(!waitingSceneManualSwitch) showWaitingScene();
        	game.getScreens().get(loadingTargetScreenIndex).resourceListLoadingCompleted = ResourceManager.getAssetManager().update();
        }
        if(game.getScreens().get(loadingTargetScreenIndex).resourceListLoadingCompleted){
            // Guard so the completion work, animations, running, final progress and the hook, runs
            // once per queued load.
            if(!game.getScreens().get(loadingTargetScreenIndex).screenAnimationListLoaded){
            	if(isLogMode()) Logger.log("At screen " + toString());
            	if(isLogMode()) Logger.log("Loading " + game.getScreens().get(loadingTargetScreenIndex).toString());
            	game.getScreens().get(loadingTargetScreenIndex).loadAnimations();
            	game.getScreens().get(loadingTargetScreenIndex).running = true;
            	game.getScreens().get(loadingTargetScreenIndex).screenResourceListLoadingProgress = ResourceManager.getAssetManager().getProgress();
                if(!waitingSceneManualSwitch) hideWaitingScene();
            	// The hook receives the target's index, which differs from this screen's when
            	// setLoadingTargetScreen was used.
            	onResourcesLoadingComplete(loadingTargetScreenIndex);
                // Cleared on this screen, not on the target.
                setFirstScreenResourceListLoading(false);
            }
        } else {
        	// The manager's progress covers everything it has queued, not only the target's list.
        	game.getScreens().get(loadingTargetScreenIndex).screenResourceListLoadingProgress = ResourceManager.getAssetManager().getProgress();
        	if(isLogMode()) Logger.log("progress" + game.getScreens().get(loadingTargetScreenIndex).screenResourceListLoadingProgress);
        }
        // The target screen runs only when both its assets and its animations are ready. This is
        // how logic and stage.act stay off until loading completes. It starts running once, when
        // they complete, so a later pauseScreen holds until resumeScreen.
        boolean loaded = game.getScreens().get(loadingTargetScreenIndex).resourceListLoadingCompleted && game.getScreens().get(loadingTargetScreenIndex).screenAnimationListLoaded;
        if(!loaded) game.getScreens().get(loadingTargetScreenIndex).running = false;
        return loaded;
    }

    /** Load all Screen animation assets */
    public void loadAnimations() {
    	// Animations are built only after their assets have loaded, which is why loadResources
    	// calls this after update() reports completion.
    	if(isLogMode()) Logger.log(name + ".loadAnimations()");
        ResourceItemAnimation.loadArray(screenAnimationList);
        screenAnimationListLoaded = true;
    }

    /**
     * Drawing continues; only onLogicProcess and stage.act stop until resumeScreen.
     */
    public void pauseScreen(boolean pauseMusic) {
        running = false;
        if(isLogMode()) Logger.log("PAUSE");
    }

    public void resumeScreen() {
        running = true;
    }

    /**
     * Flips between the two states based on running alone.
     */
    public void togglePauseResumeScreen(boolean pauseMusic) {
        if(running) pauseScreen(pauseMusic);
        else resumeScreen();
    }

    @Override
    public void render(float delta) {
    	if(isLogMode()) game.getLogger().logFPS();
        // loadResources is only reached while rendering, and it sits before the || so loading
        // still advances when displayWhileLoadingResources lets the frame draw early.
        if(rendering && (loadResources() || displayWhileLoadingResources)) {
            // On the first drawn frame the music volume is zeroed so
            // fadeCurrentMusicFromScreenTransition can bring it up with the fade, then the
            // subclass hook runs, then the enter fade starts.
            if (firstFrame) {
            	resetCurrentMusic();
            	if(isLogMode()) Logger.log(name + ".onFirstFrame() " + delta);
            	onBeforeFirstFrameDrawing();
                screenTransitionFade.play(screenEnterTransitionType,
                		new GenericTweenCallback() {
							@Override
							protected void onCustomEvent(int type, BaseTween<?> source) {
								// Only the COMPLETE event marks the screen ready; other tween
								// events are ignored.
								if(type==TweenCallback.COMPLETE) {
								GenericScreen.this.setReady(true);
								GenericScreen.this.onReady();
								}
							}
						});
                firstFrame = false;
            }
            // Paused or still-loading screens skip logic and actor updates but are still drawn
            // below.
            if (running) {
                onLogicProcess(delta);
                stage.act(delta);
            }
            Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g,
					backgroundColor.b, backgroundColor.a);
			// Clears colour and depth each frame with the background colour set just above.
			Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			
            // The stage is drawn first, then the fade, then the subclass overlay, so each later
            // step paints over the earlier ones.
            stage.draw();
            screenTransitionFade.draw();
            onAfterStageDrawing();
            // Volume follows the fade's alpha on every drawn frame.
            fadeCurrentMusicFromScreenTransition();

            // Top Screen HUDS
            if (isRenderMarginsBars()) renderMargins();
        }
    }

    /**
     * Paints four background-coloured bars over the gutters: left and right columns of gutter
     * width and full stage height, top and bottom rows of gutter height and full stage width,
     * placed with the game's absolute margins from resize.
     */
    private void renderMargins() {
    	// Uses the stage camera so the bar coordinates share the stage's units and offset.
    	shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
        shapeRenderer.setColor(backgroundColor);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.rect(getGame().getAbsoluteScreenLeftMargin(), 0, stage.getGutterWidth(), stage.getHeight());
        // The right bar ends at the right margin, so it starts one gutter width to its left; the
        // top bar does the same below the top margin.
        shapeRenderer.rect(getGame().getAbsoluteScreenRightMargin() - stage.getGutterWidth(), 0, stage.getGutterWidth(), stage.getHeight());
        shapeRenderer.rect(0,getGame().getAbsoluteScreenTopMargin() - stage.getGutterHeight(), stage.getWidth(), stage.getGutterHeight());
        shapeRenderer.rect(0,getGame().getAbsoluteScreenBottomMargin(), stage.getWidth(), stage.getGutterHeight());
        shapeRenderer.end();
	}

    @Override
    public void resize(int width, int height) {
    	if(isLogMode()) Logger.log(name + ".rezise()");
    	// The stage keeps the virtual size with its aspect ratio; the camera is then shifted back
    	// by one gutter on each axis.
    	stage.setViewport(SystemConsts.VIRTUAL_WIDTH, SystemConsts.VIRTUAL_HEIGHT, true); 
    	stage.getCamera().translate(-stage.getGutterWidth(), -stage.getGutterHeight(), 0);
    	// The game's absolute margins are computed from this stage after the shift; renderMargins
    	// reads them.
    	getGame().calculateAbsoluteScreenArea(stage);
    	if(!waitingSceneManualSwitch) initWaitingScene();
    }
    
    /**
     * Asks the game to attach a waiting scene only while none is assigned; destroyScreen clears it
     * so a later resize attaches a new one.
     */
    protected void initWaitingScene() {
    	if(isWaitingSceneEnabled() && waitingScene == null) {
        	if(isLogMode()) Logger.log("setScreenWaitingScene(this);");
    		game.setScreenWaitingScene(this);
    	}
	}

    @Override
    public void show() {
    	if(isLogMode()) Logger.log(name + ".show()");
        // The index is looked up by name on every show; getScreenIndexByName returns the last
        // matching entry, or -1 for no match.
        index = getScreenIndexByName(game.getScreens(), name);
        // Runs before this screen builds anything, so a previous screen flagged for destruction is
        // torn down first.
        destroyPrevScreen();
        // Resets the loading target to this screen, undoing any earlier setLoadingTargetScreen.
        loadingTargetScreenIndex = index;

        // Create Stage Scene2D on first creation and after a destroy
        if(stage == null) {
        	if(isLogMode()) Logger.log(name + ".new Stage(...");
            stage = new Stage2D(this, SystemConsts.VIRTUAL_WIDTH, SystemConsts.VIRTUAL_HEIGHT, true);
            shapeRenderer = new ShapeRenderer();
        }
        
        //Create Input Handling
        if(inputMultiplexer == null) inputMultiplexer = new InputMultiplexer();
        // Cleared on every show so processors from an earlier visit do not stay; only the stage is
        // added back here.
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(!isBackButtonEnabled);
        
        //Show Screen and enable Rendering
        rendering = true;
        // Populate Stage
        if (initialScreenLoading) {
        	// Only on the first show after construction or destroyScreen are resources queued, the
        	// stage populated and the fade added.
        	prepareResources();
            if(!stagePopulated) {
                onPopulatingStage();
                stagePopulated = true;
                // The fade is added after onPopulatingStage, so it comes after the subclass actors
                // in the stage's draw order.
                createScreenTransition();
            }
            initialScreenLoading = false;
        }
    }
    
    /* Create Screen transition. Override for a custom transition animation */
    protected void createScreenTransition() {
        // The ScreenFade instance survives destroyScreen, but each new stage needs it added again,
        // which is why the add sits outside the null check.
        if (screenTransitionFade == null) screenTransitionFade = new ScreenFade(this, transitionColor);
        stage.addActor(screenTransitionFade);
    }

    @Override
    public void hide() {
    	if(isLogMode()) Logger.log(name + ".hide()");
        // With destroyOnHide true and destroyOnNextScreen false the screen is destroyed here;
        // false and true defers it to the next screen's show; true and true, or false and false,
        // keeps it.
        if (destroyOnHide && !destroyOnNextScreen) {
        	destroyScreen();
	    }
    }

    @Override
    public void pause() {
    	if(isLogMode()) Logger.log(name + ".pause()");
    }

    @Override
    public void resume() {
    	if(isLogMode()) Logger.log(name + ".resume()");
    }

    @Override
    public void dispose() {
    	if(isLogMode()) Logger.log(name + ".dispose()");
        // Releases the same things as a normal destroy, including calling onBeforeScreenDestroy.
        destroyScreen();
    }

    private void destroyPrevScreen() {
        // A negative index skips the check; gotoScreen writes this field on the target before
        // switching.
        if (previousScreenIndex >= 0) {
            // clean data from previous screen
        	if(isLogMode()) Logger.log("prevScreen : " + previousScreenIndex);
            // Reads the previous screen's own flags, which it set in gotoScreen before leaving.
            if (!game.getScreens().get(previousScreenIndex).destroyOnHide && game.getScreens().get(previousScreenIndex).destroyOnNextScreen) {
                game.getScreens().get(previousScreenIndex).destroyScreen();
            }
        }
    }

    /**
     * Called first in destroyScreen, while the stage and resources still exist.
     */
    public abstract void onBeforeScreenDestroy();

    /**
     * Puts the screen back into its state before show(): render does nothing until rendering is
     * set again, and the enter fade replays on the next first frame.
     */
    private void resetScreen() {
        if(isLogMode()) Logger.log(name + ".resetScreen()");
        rendering = false;
    	running = false;
        screenResourceListLoadingProgress = 0.0f;
        firstFrame = true;
    }

    public void destroyScreen() {
    	onBeforeScreenDestroy();
    	if(isLogMode()) Logger.log(name + ".destroyResources()");
        resetScreen();
        // Makes the next show() prepare resources and populate the stage again.
        initialScreenLoading = true;
        // The stage and shape renderer exist only after a first show(), so a screen never shown
        // skips disposal of them. Once disposed they are dropped, and the next show() builds new ones.
        if(stage != null) {
        	// Dropping the waiting scene lets initWaitingScene request a new one for the next
        	// stage.
        	setWaitingScene(null);
            shapeRenderer.dispose();
            stage.close(true);
            stage = null;
            stagePopulated = false;
        }
        /* Unload Screen animations and assets */
        ResourceItemAnimation.deleteAnimationArray(screenAnimationList, true);
        screenAnimationListLoaded = false;
        /* Unload Screen Resources */
        ResourceItem.deleteArray(screenResourceList, true);
        resourceListLoadingCompleted = false;
        // The list is filled again: the next prepareResources calls onSettingResourceList.
        screenResourceListPopulated = false;
        // Cleared with the populated flag so the refilled list is queued again.
        screenResourceListQueued = false;
        // Blocks until the asset manager has worked through anything still in its queue.
        ResourceManager.getAssetManager().finishLoading();
    }

    /**
     * Lets this screen load another screen's assets from its own render loop: the target's list is
     * prepared and queued now, and loadResources updates it every frame. With displayWhileLoading
     * false this screen draws nothing until that load completes; the next show() of this screen
     * resets the target to itself.
     */
    public void setLoadingTargetScreen(String _name, boolean displayWhileLoading){
        loadingTargetScreenIndex = getScreenIndexByName(game.getScreens(), _name);
        game.getScreens().get(loadingTargetScreenIndex).prepareResources();
        displayWhileLoadingResources = displayWhileLoading;
    }

    protected abstract void onResourcesLoadingComplete(int screenIndex);

    /**
     * The two destroy flags decide whether this screen is destroyed on hide or by the target's
     * show; the target learns where it came from through previousScreenIndex.
     */
    public void gotoScreen(final int targetScreenIndex, final boolean targetDestroyOnNextScreen, final boolean targetDestroyOnHide, final boolean transitionEnabled) {
        destroyOnNextScreen = targetDestroyOnNextScreen;
        destroyOnHide = targetDestroyOnHide;
        // Written before the switch so the target's show() can find this screen and possibly
        // destroy it.
        game.getScreens().get(targetScreenIndex).previousScreenIndex = index;
        // With the transition, the exit fade plays first and the switch happens when it completes;
        // without it the switch is immediate.
        if(transitionEnabled) {
        	screenTransitionFade.play(screenExitTransitionType,
            		new GenericTweenCallback() {
						@Override
						protected void onCustomEvent(int type, BaseTween<?> source) {
							if(type==TweenCallback.COMPLETE) {
								// The switch tears down this stage and its running timelines, this
								// one too, so it waits until this timeline's update has returned.
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										game.setScreen(game.getScreens().get(targetScreenIndex));
									}
								});
							}
						}
					});
        } else {
        	game.setScreen(game.getScreens().get(targetScreenIndex));
        }
    	
    }

    /**
     * Linear scan with no early exit, so duplicate names resolve to the last match; a null list or
     * no match returns -1. For names menu, game, menu, looking up menu gives 2.
     */
    public static int getScreenIndexByName(Array<GenericScreen> screenList, String screenName){
    	int returnedIndex = -1;
    	
        if(screenList != null) {
            for (int i = 0; i < screenList.size; i++) {
                if(screenList.get(i).name.equals(screenName)) returnedIndex = i;
            }
        }
        
    	return returnedIndex;
    }

    /**
     * Hook order per visit: onSettingResourceList when resources are prepared, onPopulatingStage
     * on the first show, onBeforeFirstFrameDrawing on the first drawn frame, onLogicProcess on
     * each running frame, onAfterStageDrawing after each draw, onReady when the enter fade
     * completes.
     */
    protected abstract void onSettingResourceList();
    protected abstract void onLogicProcess(float delta);
    protected abstract void onBeforeFirstFrameDrawing();
    protected abstract void onAfterStageDrawing();
    protected abstract void onPopulatingStage();
    protected abstract void onReady();

    protected boolean isLogMode() {
		return false;
	}

	public void setLogMode(boolean logMode) {
        this.logMode = logMode;
    }

    /**
     * Takes effect on the next show(), where it is applied to setCatchBackKey.
     */
    protected void setBackButtonEnabled(boolean _isBackButtonEnabled) {
        isBackButtonEnabled = _isBackButtonEnabled;
    }

    public String getCurrentMusicName() {
        return currentMusic;
    }

    /**
     * The track is looked up by name; a null name or missing asset only stores the name. Otherwise
     * it is stopped, set to full volume and looping, and started only when autoPlay is set.
     */
    public void setCurrentMusic(String currentMusic, boolean autoPlay) {
        this.currentMusic = currentMusic;
        if(this.currentMusic != null) {
            Music music = ResourceManager.getMusic(this.currentMusic);
            if(music != null) {
                music.stop();
                music.setVolume(1.0f);
                music.setLooping(true);
                if (autoPlay) playCurrentMusic();
            }
        }
    }

    /**
     * With stopWhenMute, a volume of 0 or below also stops the track, which is how a fully opaque
     * fade stops the music.
     */
    public void setCurrentMusicVolume(float musicVolume, boolean stopWhenMute){
        if(currentMusic != null) {
            Music music = ResourceManager.getMusic(this.currentMusic);
            if(music != null) {
                music.setVolume(musicVolume);
                if(stopWhenMute && musicVolume<=0) {
                    music.stop();
                }
            }
        }
    }

    /**
     * Zero volume without stopping, so a playing track continues silently until the fade raises
     * it.
     */
    public void resetCurrentMusic() {
        setCurrentMusicVolume(0.0f, false);
    }

    /**
     * Follows the user's music setting: starts the track only if music is enabled and it is not
     * already playing, otherwise pauses it if it is playing.
     */
    public void playCurrentMusic(){
        if(currentMusic != null) {
            Music music = ResourceManager.getMusic(this.currentMusic);
            if(music != null) {
                if(game.getUserData().isMusicEnabled()) {
                    if(!music.isPlaying())music.play();
                } else {
                    if(music.isPlaying())music.pause();
                }
            }
        }
    }

    public void pauseCurrentMusic(){
        if(currentMusic != null) {
            Music music = ResourceManager.getMusic(this.currentMusic);
            if(music != null) {
                if(music.isPlaying())music.pause();
            }
        }
    }

    public void stopCurrentMusic(){
        if(currentMusic != null) {
            Music music = ResourceManager.getMusic(this.currentMusic);
            if(music != null) {
                if(music.isPlaying())music.stop();
            }
        }
    }

    /**
     * Volume mirrors the fade: alpha 0.25 gives 0.75, and alpha 1 gives 0, which stops the track.
     * While alpha is 0 nothing changes, so the last volume set is kept.
     */
    public void fadeCurrentMusicFromScreenTransition() {
    	if(screenTransitionFade.getColor().a > 0.0f){
    		float musicVolume = 1.0f - screenTransitionFade.getColor().a;
    		// Keeps the volume non-negative should alpha exceed 1.
    		musicVolume = Math.abs(musicVolume);
        	setCurrentMusicVolume(musicVolume, true);
    	}
    } 

    public void playSound(String soundFileName){
    	playSound(soundFileName, 1.f);
    }

    /**
     * An empty name or disabled sound plays nothing; the pitch is applied to the returned id only
     * when it differs from 1.
     */
    public void playSound(String soundFileName, float pitch){ 	
        if (!soundFileName.equals("")) {
            if (game.getUserData().isSoundEnabled()) {
            	// Retry until the sound gets a valid id
            	int tries = 1000; long soundId;
				do {
					soundId = ResourceManager.getSound(soundFileName).play();
					tries--;
					if(isLogMode()) Logger.log(tries + "");
				} while (soundId == -1 && tries > 0 );
            	if(pitch != 1.f) ResourceManager.getSound(soundFileName).setPitch(soundId, pitch);
            }
        }
    }

	public GenericWaitingScene getWaitingScene() {
		return waitingScene;
	}

	public void setWaitingScene(GenericWaitingScene waitingScene) {
		this.waitingScene = waitingScene;
	}

	public boolean isWaitingSceneEnabled() {
		return waitingSceneEnabled;
	}

	public void setWaitingSceneEnabled(boolean waitingSceneEnabled) {
		this.waitingSceneEnabled = waitingSceneEnabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GenericGame getGame() {
		return game;
	}

	public void setGame(GenericGame game) {
		this.game = game;
	}

	/**
	 * Returns the list itself, not a copy, so changes affect what prepareResources queues.
	 */
	public Array<ResourceItem> getScreenResources() {
		return screenResourceList;
	}
	
	public Array<ResourceItemAnimation> getScreenAnimations() {
		return screenAnimationList;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public boolean isForceScreenResourceListLoading() {
		return forceScreenResourceListLoading;
	}

	public void setForceScreenResourceListLoading(
			boolean forceScreenResourceListLoading) {
		this.forceScreenResourceListLoading = forceScreenResourceListLoading;
	}

	public boolean isScreenAnimationListLoaded() {
		return screenAnimationListLoaded;
	}

	/**
	 * Setting it to true makes loadResources skip the completion work for this screen.
	 */
	public void setScreenAnimationListLoaded(boolean screenAnimationListLoaded) {
		this.screenAnimationListLoaded = screenAnimationListLoaded;
	}

	public boolean isFirstScreenResourceListLoading() {
		return firstScreenResourceListLoading;
	}

	public void setFirstScreenResourceListLoading(
			boolean firstScreenResourceListLoading) {
		this.firstScreenResourceListLoading = firstScreenResourceListLoading;
	}

	public int getPreviousScreenIndex() {
		return previousScreenIndex;
	}

	/**
	 * A negative value makes destroyPrevScreen skip its check on the next show.
	 */
	public void setPreviousScreenIndex(int previousScreenIndex) {
		this.previousScreenIndex = previousScreenIndex;
	}

	public int getLoadingTargetScreenIndex() {
		return loadingTargetScreenIndex;
	}

	/**
	 * Unlike setLoadingTargetScreen, this queues nothing; loadResources simply updates whatever
	 * index it holds.
	 */
	public void setLoadingTargetScreenIndex(int loadingTargetScreenIndex) {
		this.loadingTargetScreenIndex = loadingTargetScreenIndex;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Null until the first show().
	 */
	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}

	public ShapeRenderer getShapeRenderer() {
		return shapeRenderer;
	}

	/**
	 * Null before the first show and after destroyScreen.
	 */
	public Stage2D getStage() {
		return stage;
	}

	public boolean isRenderMarginsBars() {
		return renderMarginsBars;
	}

	public void setRenderMarginsBars(boolean renderMarginsBars) {
		this.renderMarginsBars = renderMarginsBars;
	}

	public boolean isScreenResourceListQueued() {
		return screenResourceListQueued;
	}

	/**
	 * Clearing it makes the next prepareResources queue the list again.
	 */
	public void setScreenResourceListQueued(boolean screenResourceListQueued) {
		this.screenResourceListQueued = screenResourceListQueued;
	}

	public int getIndex() {
		return index;
	}

	public boolean isDisplayWhileLoadingResources() {
		return displayWhileLoadingResources;
	}

	public void setDisplayWhileLoadingResources(boolean displayWhileLoadingResources) {
		this.displayWhileLoadingResources = displayWhileLoadingResources;
	}
	
	public boolean isWaitingSceneManualSwitch() {
		return waitingSceneManualSwitch;
	}

	/**
	 * When true, loadResources and resize leave the waiting scene alone, so the subclass must
	 * show, hide and create it.
	 */
	public void setWaitingSceneManualSwitch(boolean waitingSceneManualSwitch) {
		this.waitingSceneManualSwitch = waitingSceneManualSwitch;
	}

}
