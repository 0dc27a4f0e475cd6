/*
 * A scene2d stage drawn with the game's shared sprite batch, with two flags that decide what close
 * tears down.
 */
package com.obrevio.game2d.base.scene;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.obrevio.game2d.base.screens.GenericScreen;

public class Stage2D extends Stage{

	private boolean keepActors = true;

	private boolean keepInstance = true;

	private GenericScreen screen;

	public Stage2D(GenericScreen screen, float width, float height, boolean stretch) {
		super(width, height, stretch, screen.getGame().getSpriteBatch());
		this.screen = screen;
	}

	/**
	 * Empties nested groups depth first before clearing this group itself.
	 */
	public void clearAllChildren(Group group){
		final Array<Actor> children = group.getChildren();
		int n = children.size;
		for (int i = 0; i < n; i++) {
			Actor child = children.get(i);
			if (child instanceof Group) {
				clearAllChildren((Group)child);
			}
		}
		group.clear();
	}

	/**
	 * Actors are cleared if either keep flag is false or close is forced; the stage is disposed
	 * only when the instance is not kept or close is forced. With both flags at their default of
	 * true, only a forced close does anything.
	 */
	public void close(boolean forceClose){
		if ( (!keepActors) || (!keepInstance) || forceClose) 
			clearAllChildren(getRoot());			
		if ( (!keepInstance) || forceClose) 
			dispose();
	}

	public GenericScreen getScreen() {
		return screen;
	}

	public void setScreen(GenericScreen screen) {
		this.screen = screen;
	}




}
