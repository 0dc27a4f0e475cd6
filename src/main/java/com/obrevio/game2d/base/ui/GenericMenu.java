/*
 * Builds a popup menu as nested scene2d groups and animates it in and out. backgroundGroup covers
 * the screen area and holds virtualGroup, which is offset by the stage gutters and holds
 * menuGroup. menuGroup holds a background item and a ScrollPane around itemsGroup. A subclass
 * fills itemsGroup in createMenuItems and may replace stored positions in setPositions, both
 * called from init. init must run before show, hide or setScrollEnabled. setVisible plays a pop
 * tween whose completion sets isReady and calls onShow or onHide. submit and cancel hide the menu
 * and pass a result to the submission callback.
 */
package com.obrevio.game2d.base.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.obrevio.game2d.base.SystemConsts;
import com.obrevio.game2d.base.events.GenericCallback;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.scene.Element2DPosition;
import com.obrevio.game2d.base.scene.Stage2D;
import com.obrevio.game2d.base.tween.GenericTweenCallback;
import com.obrevio.game2d.base.tween.animations.PopUp;

public abstract class GenericMenu {
	private boolean isModal;
	private Stage2D stage;
	private Group backgroundGroup;
	private Group virtualGroup;
	private Group menuGroup;
	private Group itemsGroup;
	private boolean scrollEnabled = false;
	private GenericMenu parentMenu;
	private boolean isVisible = false;
	private boolean isReady = false;
	private float topOffset = 0f;
	private String id;	
	private ScrollPane scrollPane;
	/**
	 * Named DEFAULT, INITIAL and HIDDEN positions that serve as tween targets; filled in init.
	 */
	private Array<Element2DPosition> positions;
	private boolean multiAction = false;
	/**
	 * Set by a menu item when a click starts and cleared when its click animation ends; while set,
	 * other items ignore clicks unless multiAction is true.
	 */
	private boolean actionLocked = false;
	private boolean hideOnSubmission = true;
	private GenericCallback onMenuSubmission;

	/**
	 * Creates the group hierarchy only; menuGroup stays empty and off the stage until init is
	 * called.
	 */
	public GenericMenu(Stage2D _stage, String id, Boolean _isModal) {
		stage = _stage;
		this.id = id;
		isModal = _isModal;
		backgroundGroup = new Group();
		backgroundGroup.setVisible(false);
		backgroundGroup.setPosition(stage.getScreen().getGame().getAbsoluteScreenLeftMargin(), stage.getScreen().getGame().getAbsoluteScreenBottomMargin());
		backgroundGroup.setSize(stage.getScreen().getGame().getAbsoluteScreenArea().getWidth(), stage.getScreen().getGame().getAbsoluteScreenArea().getHeight());
		virtualGroup = new Group();
		virtualGroup.setPosition(stage.getGutterWidth(), stage.getGutterHeight());
		virtualGroup.setSize(SystemConsts.VIRTUAL_WIDTH, SystemConsts.VIRTUAL_HEIGHT);
		backgroundGroup.addActor(virtualGroup);
		menuGroup = new Group();
		positions = new Array<Element2DPosition>();
	}
	
	public GenericMenu(Stage2D _stage, String id, Boolean _isModal, float x, float y, float width, float height, float shadowSize, boolean isHorizCentered, String backgroundAnimation, GenericCallback _onMenuSubmission) {
		this(_stage, id, _isModal);
		init(x, y, width, height, shadowSize, isHorizCentered, backgroundAnimation, _onMenuSubmission);		
	}

	protected void runMenuSubmission(Object param) {
		if (onMenuSubmission != null) onMenuSubmission.onEvent(param);
	}
	
	public Group getMenuGroup() {
		return menuGroup;
	}

	/**
	 * Order matters: the default position is taken from menuGroup after centering, setPositions
	 * may override the defaults, and items are created after itemsGroup exists but before vertical
	 * layout runs.
	 */
	public void init(float x, float y, float width, float height, float shadowSize, boolean isHorizCentered, String backgroundAnimation, GenericCallback _onMenuSubmission) {		
		if (!isModal) {
			// A non-modal menu's background covers only the menu's own bounds, so touches outside
			// it still reach other actors.
			backgroundGroup.setBounds(x, y, width, height);
			virtualGroup.setBounds(0f, 0f, width, height);
		}
		menuGroup.setSize(width, height);
		Element2D.setCenterOriginX(menuGroup);
		// Non-modal menus already sit at x, y through backgroundGroup, so menuGroup goes to the
		// origin inside it.
		if (!isModal)
			menuGroup.setPosition(0f, 0f);
		else
			menuGroup.setPosition(x, y);
		if (isHorizCentered) Element2D.setPositionCenteredX(menuGroup, virtualGroup);
		
		// DEFAULT records where menuGroup ended up after placement and centering; INITIAL and
		// HIDDEN start at the origin, and setPositions may replace any of the three.
		Element2DPosition.setElement2DPositionByName(positions, Element2DPosition.DEFAULT, menuGroup.getX(), menuGroup.getY());
		Element2DPosition.setElement2DPositionByName(positions, Element2DPosition.INITIAL, 0f, 0f);
		Element2DPosition.setElement2DPositionByName(positions, Element2DPosition.HIDDEN, 0f, 0f);
		setPositions();
		Element2D.applyPosition(getMenuGroup(), Element2DPosition.getElement2DPositionByName(positions, Element2DPosition.INITIAL));	
		// Scale 0 makes the menu start collapsed, so the pop tween grows it from nothing.
		menuGroup.setScale(0f);
		// Enlarged by shadowSize on each axis. The ten-argument GenericMenuItem constructor adds
		// it straight to menuGroup before the scroll pane, so it is drawn beneath the items and
		// left out of the vertical layout.
		GenericMenuItem backgroundItem = new GenericMenuItem(this, id + "_" + "background", 0f, 0f, menuGroup.getWidth() + shadowSize, menuGroup.getHeight() + shadowSize, false, backgroundAnimation, false, "") {

			@Override
			public void onClick() {
			}

			@Override
			public void onClickEnding() {
			}
		};
		backgroundItem.setAutoVerticalPosition(false);
		backgroundItem.addListener(new InputListener() {

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {

				/**
				 * Para que los eventos táctiles no puedan traspasar el background
				 */

				return true;
			}
		});
		// itemsGroup must exist before createMenuItems, because item constructors add themselves
		// to menu.getItemsGroup().
		itemsGroup = new Group();
		itemsGroup.setBounds(0f, 0f, menuGroup.getWidth(), menuGroup.getHeight());
		createMenuItems();
		// Runs after createMenuItems so every item is already in itemsGroup when the spacing is
		// computed.
		setAutoChildrenVerticalPosition(itemsGroup, topOffset);
		virtualGroup.addActor(menuGroup);
		backgroundGroup.addListener(new InputListener() {

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				/**
				 * Para que los eventos touchUp no puedan traspasar el background
				 */
				return isModal;
			}
		});
		scrollPane = new ScrollPane(itemsGroup);
		scrollPane.setBounds(0f, 0f, menuGroup.getWidth(), menuGroup.getHeight());
	    scrollPane.setFadeScrollBars(true);
	    // Reapplies the current flag now that the scroll pane exists; setScrollEnabled cannot run
	    // before this point.
	    setScrollEnabled(isScrollEnabled());
	    scrollPane.setSmoothScrolling(true);
	    menuGroup.addActor(scrollPane);
	    if (_onMenuSubmission != null) {
	    	onMenuSubmission = _onMenuSubmission;
	    }
	    // The menu joins the stage still invisible and at scale 0; it appears only after show.
	    joinStage();
	    onAfterInit();
	}
	
	public void joinStage() {
		if (stage != null)
			stage.addActor(backgroundGroup);
	}
	
	public void leaveStage() {
		if (stage != null)
			stage.getActors().removeValue(backgroundGroup, true);
	}
	
	public void dispose() {
		// Only drops the parent link; the groups stay on the stage unless leaveStage is called.
		if (parentMenu != null)
			parentMenu = null;
	}

	public void show(boolean bringToFront) {
		// Moves the menu to the second-to-last stage slot unless it is already there or higher; it
		// is never moved down.
		if (bringToFront)
			if (backgroundGroup.getZIndex() < stage.getActors().size - 2)
				backgroundGroup.setZIndex(stage.getActors().size - 2);
		setVisible(true, Element2DPosition.getElement2DPositionByName(positions, Element2DPosition.DEFAULT), false, null);
	}

	/**
	 * Animates menuGroup to position, at scale 1 when showing or 0 when hiding. When showing, item
	 * touches and the background turn on at once. When hiding, the background stays visible until
	 * the tween completes, so the shrink is seen. isReady is false for the whole animation.
	 */
	public void setVisible(final boolean visible, Element2DPosition position, boolean submitOnHide, Object returnValue) {
		float target = 0f;
		isVisible = visible;
		if (visible) {
			getItemsGroup().setTouchable(Touchable.enabled);
			onBeforeShow();
			backgroundGroup.setVisible(visible);
			target = 1f;
		}
		else {
			onBeforeHide();
		}
		isReady = false;
		Element2D.playAction(menuGroup, PopUp.bouncedPop(menuGroup, 1f, target, position.getX(), position.getY(), new GenericTweenCallback() {

			@Override
			protected void onCustomEvent(int type, BaseTween<?> source) {
				// On completion, visible is compared with the isVisible field in case another call
				// changed it during the animation.
				if (type == TweenCallback.COMPLETE) {
					// A show that starts during a hide animation leaves isVisible true, so the
					// background is not hidden under it.
					if (!isVisible) backgroundGroup.setVisible(visible);
					isReady = visible;
					if (isVisible)
						onShow();
					else
						onHide();
				}
			}

		}));
	}
	
	/**
	 * Stacks each child that reports auto vertical positioning from the top down, with equal gaps.
	 * Every child must implement GenericItem, or the cast fails. The gap is the free height
	 * divided by 2n+1 for n auto children: one gap above each item, the rest left below. Height
	 * 300, two items of 50 and topOffset 0 give a gap of (300-100)/5 = 40, so the items land at y
	 * 210 and 120. With no auto children nothing moves.
	 */
	public static void setAutoChildrenVerticalPosition(Group target, float topOffset) {
		int absoluteChildCount = target.getChildren().size;
		float verticalSpace = target.getHeight();
		float totalChildHeight = 0f;
		int childCount = 0;
		float verticalOffset;
		int i;	
		for (i = 0; i < absoluteChildCount; i++) {			
			Actor menuItem = target.getChildren().items[i];
			if (((GenericItem)menuItem).isAutoVerticalPosition()) {
				totalChildHeight += menuItem.getHeight();
				childCount++;
			}
		}
		verticalOffset = (verticalSpace - totalChildHeight) / (childCount * 2 + 1);
		// topOffset pushes the whole stack down; it is not subtracted from the free height before
		// the gap is computed.
		float tmpY = target.getHeight() - topOffset;
		for (i = 0; i < absoluteChildCount; i++) {			
			Actor menuItem = target.getChildren().items[i];
			if (((GenericItem)menuItem).isAutoVerticalPosition()) {
				tmpY -= verticalOffset;
				tmpY -= menuItem.getHeight();
				menuItem.setY(tmpY);
			}
		}
	}
	
	/**
	 * Hiding moves the menu to HIDDEN, while submit and cancel move it to INITIAL.
	 */
	public void hide() {
		setVisible(false, Element2DPosition.getElement2DPositionByName(positions, Element2DPosition.HIDDEN), false, null);
	}
		
	protected abstract void createMenuItems();
	protected abstract void setPositions();
	public abstract void onAfterInit();
	public abstract void onBeforeShow();
	public abstract void onBeforeHide();
	public abstract void onShow();
	public abstract void onHide();

	/**
	 * Item touches are disabled first so no further click lands while the menu shrinks. A null
	 * result becomes GenericMenuItem.OK. When hideOnSubmission is false the menu stays up and only
	 * the callback runs.
	 */
	public void submit(Object returnValue) {
		if (hideOnSubmission) getItemsGroup().setTouchable(Touchable.disabled);
		if (returnValue == null) returnValue = GenericMenuItem.OK;
		if (isHideOnSubmission()) setVisible(false, Element2DPosition.getElement2DPositionByName(positions, Element2DPosition.INITIAL), false, null);
		runMenuSubmission(returnValue);
	}
	
	/**
	 * Always hides, then reports GenericMenuItem.CANCEL to the submission callback.
	 */
	public void cancel() {
		setVisible(false, Element2DPosition.getElement2DPositionByName(positions, Element2DPosition.INITIAL), false, null);
		runMenuSubmission(GenericMenuItem.CANCEL);
	}

	protected void showParentMenu() {
		if (parentMenu != null) parentMenu.show(false);
	}

	public boolean isScrollEnabled() {
		return scrollEnabled;
	}

	/**
	 * Turns scrolling on or off for both axes together; scrollPane exists only after init.
	 */
	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	    scrollPane.setScrollingDisabled(!isScrollEnabled(), !isScrollEnabled());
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
	
	public Group getItemsGroup() {
		return itemsGroup;
	}

	public boolean isReady() {
		return isReady;
	}

	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	public GenericMenu getParentMenu() {
		return parentMenu;
	}

	public void setParentMenu(GenericMenu parentMenu) {
		this.parentMenu = parentMenu;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public ScrollPane getScrollPane() {
		return scrollPane;
	}

	public float getTopOffset() {
		return topOffset;
	}

	public void setTopOffset(float topOffset) {
		this.topOffset = topOffset;
	}

	public Array<Element2DPosition> getPositions() {
		return positions;
	}

	public boolean isMultiAction() {
		return multiAction;
	}

	public void setMultiAction(boolean multiAction) {
		this.multiAction = multiAction;
	}

	public boolean isActionLocked() {
		return actionLocked;
	}

	public void setActionLocked(boolean actionLocked) {
		this.actionLocked = actionLocked;
	}

	public boolean isHideOnSubmission() {
		return hideOnSubmission;
	}

	public void setHideOnSubmission(boolean hideOnSubmission) {
		this.hideOnSubmission = hideOnSubmission;
	}

}
