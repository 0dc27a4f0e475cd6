/*
 * Base class for a level's gameplay logic, tied to one screen. init must run before load, because
 * it creates the level data that load fills for the user's current level and user id before
 * handing the stage to the subclass. update forwards frames to the subclass only while the running
 * flag is set. finishLevel records the score and unlocks the next level in storage, and
 * gotoNextLevel points the user's current level at it so that the next load picks it up.
 */
package com.obrevio.game2d.base.engine;

import com.obrevio.game2d.base.data.GenericLevelData;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.screens.GenericScreen;

import java.sql.ResultSet;

public abstract class GenericInGameEngine {

    // ATTRIBUTES
    private GenericScreen screen;
    private GenericLevelData levelData;
    /**
     * Defaults to false, so no frame reaches onUpdate until a subclass calls setRunning(true).
     */
    private boolean running;

    // CONSTRUCTOR
    public GenericInGameEngine(GenericScreen _screen){
        setScreen(_screen);
    }

    // METHODS
    public void init(){
        createLevelData();
        onInit();
    }

    public void load(){
        // Both ids come from the game's user data at call time, so changing the current level
        // before load switches which level is read.
        getLevelData().load(getScreen().getGame().getUserData().getCurrentLevel(), getScreen().getGame().getUserData().getId());
        onLoading(getScreen().getStage());
    }

    public void update(float delta){
        if(isRunning()){
            onUpdate(delta);
        }
    }

    abstract public void onInit();
    abstract public void onLoading(Stage2D stage);
    abstract protected void onUpdate(float delta);


    /**
     * The default level data has no custom fields and no completion handling; subclasses override
     * this to read extra columns or react when loading ends.
     */
    protected void createLevelData(){
        setLevelData(new GenericLevelData(screen.getGame().getActionResolver()) {
            @Override
            protected void onGettingCustomFields(ResultSet resultSet) {}

            @Override
            protected void onMainLevelDataLoadCompleted() {}
        });
    }

    public void finishLevel(){
        // The score is stored for the current level id before the next level is unlocked for the
        // same user.
        getLevelData().completeLevel(getLevelData().getId(), getScreen().getGame().getUserData().getId(), getLevelData().getScore());
        getLevelData().unLockLevel(getLevelData().getNextId(), getScreen().getGame().getUserData().getId());
    }

    public void gotoNextLevel(){
        getScreen().getGame().getUserData().setCurrentLevel(getLevelData().getNextId());
    }

    // GETTERS AND SETTERS
    public GenericScreen getScreen() {
        return screen;
    }

    public void setScreen(GenericScreen screen) {
        this.screen = screen;
    }

    public GenericLevelData getLevelData() {
        return levelData;
    }

    public void setLevelData(GenericLevelData levelData) {
        this.levelData = levelData;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
