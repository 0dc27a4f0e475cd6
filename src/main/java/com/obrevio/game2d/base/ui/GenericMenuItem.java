/*
 * Provides a clickable menu entry that places itself in its menu and plays a bounce animation on
 * click. Each constructor sizes and styles the item and wires click handling when it is clickable.
 * It then adds the item, or its wrapping panel, to the menu and calls onCreate. A touch becomes a
 * click only if the finger stayed within 8 units vertically and neither the item nor, for
 * single-action menus, the menu is locked. Both locks are released when the click animation
 * finishes, after onClickEnding.
 */
package com.obrevio.game2d.base.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.tween.GenericTweenCallback;
import com.obrevio.game2d.base.tween.animations.Click;

public abstract class GenericMenuItem extends Element2D implements GenericItem {
	private GenericTweenCallback clickCallback;
	private String clickSoundName;
	private boolean animatePanelOnClick;
	public static final int OK = -1;
	public static final int CANCEL = -2;
	public static final int NONE = 0;
	/**
	 * Set from the constructor argument. OK and CANCEL are the negative codes GenericMenu passes
	 * for submit and cancel; NONE is the default.
	 */
	private int returnValue = NONE;
	private boolean clickLocked = false;
	private boolean autoVerticalPosition = true;
	private GenericMenu menu;
	private boolean panelMode;
	private float clickX;
	private float clickY;
	private float defaultScale = 1f;
	private boolean canClick = false;
	private boolean enabled;
	private GenericMenuItemPanel panel;

	/**
	 * Used for a menu's background item: it goes into menuGroup rather than itemsGroup, keeps
	 * return value NONE and has no text.
	 */
	public GenericMenuItem(final GenericMenu menu, String id, float x, float y, float width, float height, boolean isHorizCentered, String backgroundAnimationName, boolean isClickable, String clickSoundName) {
		super(menu.getStage().getScreen(), id);
		init(x, y, width, height, backgroundAnimationName, isClickable, clickSoundName, null, null, returnValue);
		this.menu = menu;
		addToMenu(isHorizCentered, true);
		onCreate(this);
	}
	
	public GenericMenuItem(final GenericMenu menu, String id, float x, float y, float width, float height, boolean isHorizCentered, String backgroundAnimationName, boolean isClickable, String clickSoundName, String _text,	String _textFontName, int returnValue) {
		super(menu.getStage().getScreen(), id);
		init(x, y, width, height, backgroundAnimationName, isClickable, clickSoundName, _text, _textFontName, returnValue);
		this.menu = menu;
		addToMenu(isHorizCentered, false);
		onCreate(this);
	}
	
	/**
	 * panelMode is set before addToMenu, which reads it to decide whether to wrap the item in a
	 * panel.
	 */
	public GenericMenuItem(final GenericMenu menu, String id, float x, float y, float width, float height, boolean isHorizCentered, String backgroundAnimationName, boolean isClickable, String clickSoundName, String _text,	String _textFontName, int returnValue, boolean panelMode, boolean animatePanelOnClick) {
		super(menu.getStage().getScreen(), id);
		init(x, y, width, height, backgroundAnimationName, isClickable, clickSoundName, _text, _textFontName, returnValue);
		this.menu = menu;
		this.panelMode = panelMode;
		this.animatePanelOnClick = animatePanelOnClick;
		addToMenu(isHorizCentered, false);
		onCreate(this);
	}
	
	private void init(float x, float y, float width, float height, String backgroundAnimationName, boolean isClickable, String clickSoundName, String _text,	String _textFontName, int returnValue) {
		setBounds(x, y, width, height);
		setAnimation(backgroundAnimationName);
		setText(_text, _textFontName);
		setReturnValue(returnValue);
		// Listeners are attached only here, so an item built non-clickable never reacts to touches
		// even if setEnabled(true) is called later.
		this.enabled = isClickable;
		if (this.enabled) {
			this.clickSoundName = clickSoundName;
			prepareClickProcess();
		}
	}

	/**
	 * In panel mode the panel, not the item, is added to the menu, so the vertical layout
	 * positions the panel.
	 */
	private void addToMenu(boolean isHorizCentered, boolean addToBackgroundGroup) {
		if (isPanelMode()) {
			panel = new GenericMenuItemPanel();
			getPanel().setBounds(getX(), getY(), getWidth(), getHeight());
			getPanel().addActor(this);
			getPanel().setOrigin(getPanel().getWidth() / 2f, getPanel().getHeight() / 2f);
		}
		if (menu != null) {
			if (addToBackgroundGroup)
				menu.getMenuGroup().addActor(getThis());
			else
				menu.getItemsGroup().addActor(getThis());
		}
		// Centered within menuGroup, which has the same width as itemsGroup.
		if (isHorizCentered)
			Element2D.setPositionCenteredX(getThis(), menu.getMenuGroup());
	}

	/**
	 * Se utiliza fácilmente como un delegado desde la clase que lo extiende.
	 */
	public void onCreate(GenericMenuItem createdMenuItem) {
	}

	/**
	 * Runs onClick before the sound and animation; with animatePanelOnClick the parent panel
	 * bounces instead of the item.
	 */
	public void doClick() {		
		onClick();
		menu.getStage().getScreen().playSound(clickSoundName);
		if (isAnimatePanelOnClick())
			playAction(Click.bouncedClick(this.getParent(), defaultScale, 0.25f, this.clickCallback));
		else
			playAction(Click.bouncedClick(this, defaultScale, 0.25f, this.clickCallback));
	}

	private void prepareClickProcess() {
		this.clickCallback = new GenericTweenCallback(true) {
			@Override
			protected void onCustomEvent(int type, BaseTween<?> source) {
				// The click animation ends on its way back; only then are the menu and item locks
				// freed, so clicks cannot overlap the animation.
				if (type == TweenCallback.BACK_COMPLETE) {
					onClickEnding();					
					menu.setActionLocked(false);
					clickLocked = false;
				}
			}
		};

		addListener(new InputListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// Stores the touch start so touchDragged can measure how far the finger moved.
				clickX = x;
				clickY = y;
				canClick = true;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// A single-action menu accepts one click at a time across all its items; a
				// multi-action menu only blocks a second click on the same item until its
				// animation ends.
				if (canClick) {
					GenericMenuItem target = ((GenericMenuItem)event.getListenerActor());
					if (!target.clickLocked && target.isEnabled() && (menu.isMultiAction() || !menu.isActionLocked())) {
						menu.setActionLocked(true);
						target.clickLocked = true;
						doClick();
					}
				}
			}

			@Override
			public void touchDragged (InputEvent event, float x, float y, int pointer) {
				// A vertical drag of more than 8 units cancels the pending click, so scrolling the
				// menu's scroll pane does not press the item under the finger.
				if (Math.abs(y - clickY) > 8f) {
					canClick = false;
				}
				super.touchDragged(event, x, y, pointer);
			}
		});

	}
	
	public abstract void onClick();
	
	public abstract void onClickEnding();

	public int getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}

	@Override
	public boolean isAutoVerticalPosition() {
		return autoVerticalPosition;
	}

	public void setAutoVerticalPosition(boolean autoVerticalPosition) {
		this.autoVerticalPosition = autoVerticalPosition;
	}

	public GenericMenu getMenu() {
		return menu;
	}

	public GenericMenuItemPanel getPanel() {
		return panel;
	}

	/**
	 * The actor actually placed in the menu: the panel in panel mode, otherwise the item.
	 */
	private Actor getThis() {
		return getPanel() != null ? getPanel() : this;
	}

	public boolean isAnimatePanelOnClick() {
		return animatePanelOnClick;
	}

	public void setAnimatePanelOnClick(boolean animatePanelOnClick) {
		this.animatePanelOnClick = animatePanelOnClick;
	}

	public boolean isPanelMode() {
		return panelMode;
	}

	public boolean isClickLocked() {
		return clickLocked;
	}

	public void setClickLocked(boolean clickLocked) {
		this.clickLocked = clickLocked;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public float getDefaultScale() {
		return defaultScale;
	}

	public void setDefaultScale(float defaultScale) {
		this.defaultScale = defaultScale;
	}

}
