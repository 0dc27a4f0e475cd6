/*
 * Base libGDX game that handles start-up and teardown for the project's screens. create() sets the
 * default virtual screen area, initialises the databases, loads the user data, applies a level
 * fix, starts the resource manager and tween setup, then sizes the screen array from screensCount,
 * so setScreensCount has to be called before create runs. Each frame goes to the current screen.
 * dispose() releases every stored screen, the asset manager and the shared SpriteBatch. One shared
 * rectangle holds the visible area: calculateAbsoluteScreenArea refreshes it from a stage camera
 * and the margin getters read it.
 */
package com.obrevio.game2d.base;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.obrevio.game2d.base.data.GenericUserData;
import com.obrevio.game2d.base.data.sqlite.SQLiteHelper;
import com.obrevio.game2d.base.resources.ResourceManager;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.screens.GenericScreen;
import com.obrevio.game2d.base.tween.ActorAccessor;
import com.obrevio.game2d.base.ui.GenericWaitingScene;
import com.obrevio.game2d.base.utils.GenericActionResolver;
import com.obrevio.game2d.base.utils.Logger;
import com.obrevio.konbomonsters.data.LevelData;

public abstract class GenericGame extends Game {

    /**
     * Subclasses fill this through getScreens(). It stays null when screensCount is 0 at create
     * time.
     */
    private Array<GenericScreen> screens;
    private int screensCount = 0;

    private Logger logger;

    private GenericActionResolver actionResolver;

    private GenericUserData userData;

    private Rectangle absoluteScreenArea;
    private SpriteBatch spriteBatch;

    public GenericGame(GenericActionResolver ar) {
        this.actionResolver = ar;
    }

    @Override
    public void create() {

        // Starts as the full virtual area (0, 0, 500, 800) until calculateAbsoluteScreenArea
        // recalculates it from a stage camera.
        absoluteScreenArea = new Rectangle(0, 0, SystemConsts.VIRTUAL_WIDTH, SystemConsts.VIRTUAL_HEIGHT);

        //Init Database
        SQLiteHelper.initDatabases(actionResolver);

        //init userdata
        userData = new GenericUserData(actionResolver, true);

        // Must run after the database and user-data set-up, because the check reads the user id
        // and queries the stage tables.
        applyFixes();

        // Initialise the resources manager
        ResourceManager.init();

        initTweenSystem();

        // This sets capacity only; the array starts empty.
        if (screensCount > 0) {
            screens = new Array<GenericScreen>(screensCount);
        }

    }

    /**
     * When the database was replaced and the user has finished stage 50, stage 51 is unlocked for
     * that user.
     */
    private void applyFixes() {
        if (SQLiteHelper.replaceDataBase) {
            if (LevelData.isLevelCompleted(actionResolver, 50, userData.getId())) {
                LevelData.unLockLevel(actionResolver, 51, userData.getId());
            }
        }
    }

    @Override
    public void dispose() {
        // The size is read once for the loop bound. The list is cleared afterwards so no disposed
        // screen stays in it.
        int screensSize = screens.size;
        if (screensSize > 0) {
            for (int i = 0; i < screensSize; i++) {
                screens.get(i).dispose();
            }

            screens.clear();

        }

        // Dispose of the assets
        ResourceManager.getAssetManager().dispose();

        // Dispose of the SpriteBatch
        getSpriteBatch().dispose();
    }

    @Override
    public void render() {
        // Passes the seconds since the last frame to whichever screen was last set.
        getScreen().render(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * Subclasses build the waiting scene for a screen from that screen's stage.
     */
    abstract protected GenericWaitingScene createCustomWaitingScene(Stage2D waitingStage2D);

    /**
     * Only fills in a missing waiting scene. A null screen, or one that already has a scene, is
     * left as is.
     */
    public void setScreenWaitingScene(GenericScreen screen) {

        if (screen != null) {

            if (screen.getWaitingScene() == null) {
                screen.setWaitingScene(createCustomWaitingScene(screen.getStage()));
            }

        }

    }

    private void initTweenSystem() {

        /**
         * Register the actor accessors for tweening
         */
        ActorAccessor.register();

        // Lets each tween carry up to 16 waypoints.
        Tween.setWaypointsLimit(16);

    }

    public Array<GenericScreen> getScreens() {
        return screens;
    }

    public GenericActionResolver getActionResolver() {
        return actionResolver;
    }

    public GenericUserData getUserData() {
        return userData;
    }

    public SpriteBatch getSpriteBatch() {
        // The batch is created on first use and then reused. dispose() reaches it through this
        // getter, which creates one if none exists yet.
        if (spriteBatch == null) {
            spriteBatch = new SpriteBatch();
        }
        return spriteBatch;
    }

    public int getScreensCount() {
        return screensCount;
    }

    public void setScreensCount(int screensCount) {
        this.screensCount = screensCount;
    }


    public Logger getLogger() {
        return logger;
    }

    public void calculateAbsoluteScreenArea(Stage stage) {
        // Turns the camera's centre and viewport into a rectangle anchored at the bottom-left
        // corner. Example: centre (250, 400) with a 500 by 800 viewport gives x 0, y 0, width 500,
        // height 800.
        absoluteScreenArea.set(stage.getCamera().position.x - stage.getCamera().viewportWidth / 2,
                stage.getCamera().position.y - stage.getCamera().viewportHeight / 2,
                stage.getCamera().viewportWidth,
                stage.getCamera().viewportHeight);
    }

    public Rectangle getAbsoluteScreenArea() {
        return absoluteScreenArea;
    }

    public float getAbsoluteScreenLeftMargin() {
        return getAbsoluteScreenArea().getX();
    }

    public float getAbsoluteScreenRightMargin() {
        // The right edge is x plus width; with the area above, 0 + 500 = 500.
        return getAbsoluteScreenArea().getX() + getAbsoluteScreenArea().getWidth();
    }

    public float getAbsoluteScreenTopMargin() {
        // The top edge is y plus height, since y grows upward in the camera's world.
        return getAbsoluteScreenArea().getY() + getAbsoluteScreenArea().getHeight();
    }

    public float getAbsoluteScreenBottomMargin() {
        return getAbsoluteScreenArea().getY();
    }
}
