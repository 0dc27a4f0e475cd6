/*
 * Builds a hidden Group of overlay actors on a Stage2D, which a subclass fills, and toggles it
 * with show and hide, which call the subclass's onResume and onPause hooks. The visible flag is a
 * separate gate: show, hide and toTop do nothing until setVisible(true) has been called.
 */
package com.obrevio.game2d.base.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.obrevio.game2d.base.SystemConsts;
import com.obrevio.game2d.base.scene.Stage2D;

import java.util.Iterator;

public abstract class GenericWaitingScene {

	private Stage2D			stage;
	private boolean			visible			= false;
	private Group			backgroundGroup;

	public GenericWaitingScene(Stage2D pStage) {

		// The stage must be set before initBackgroundGroup runs, because that method adds the
		// group to it.
		setStage(pStage);

		initBackgroundGroup(0, 0, SystemConsts.VIRTUAL_WIDTH, SystemConsts.VIRTUAL_HEIGHT);
	}

	public GenericWaitingScene(Stage2D pStage, float x, float y, float width, float height) {

		setStage(pStage);

		initBackgroundGroup(x, y, width, height);
	}

	public Stage2D getStage() {
		return stage;
	}

	public void setStage(Stage2D stage) {
		this.stage = stage;
	}

	public Group getBackgroundGroup() {
		return backgroundGroup;
	}

	private void initBackgroundGroup(float x, float y, float width, float height) {
		backgroundGroup = new Group();
		backgroundGroup.setSize(width, height);
		backgroundGroup.setPosition(x, y);
		backgroundGroup.setVisible(false);
		// A newly created Group has no parent, so this branch always runs here.
		if (!getBackgroundGroup().hasParent()) {
			stage.addActor(getBackgroundGroup());

			// This runs inside the superclass constructor, so subclass field initializers have not
			// run yet when the hook is called.
			onPopulatingScene();

			// The group was added last. Index size-2 moves it one step down, so the actor that was
			// on top before it stays on top.
			getBackgroundGroup().setZIndex(stage.getActors().size - 2);
		}
	}

	public void show() {
		if (isVisible()) {
			if (getBackgroundGroup() != null && !getBackgroundGroup().isVisible()) {
				getBackgroundGroup().setVisible(true);
				getBackgroundGroup().toFront();
				onResume();
			}
		}
	}

	public void toTop() {
		if (isVisible()) {
			if (getBackgroundGroup() != null && getBackgroundGroup().isVisible()) {
				getBackgroundGroup().toFront();
			}
		}
	}

	public void hide() {
		if (isVisible()) {
			if (getBackgroundGroup() != null && getBackgroundGroup().isVisible()) {
				// onPause runs while the group is still visible, once per show.
				onPause();
				backgroundGroup.setVisible(false);
			}
		}
	}

	public void clearChildrenActions() {
		Iterator<Actor> itr = backgroundGroup.getChildren().iterator();
		while (itr.hasNext()) {
			Actor actor = itr.next();
			actor.clearActions();
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onPopulatingScene();
}
