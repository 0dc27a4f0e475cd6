/*
 * A scene2d actor that draws an optional nine-patch background, a looping animation looked up by
 * name in its screen's animation list, and an optional text caption, each with its own blend
 * settings. Instances come from the public constructors or from a shared pool through
 * CreateElement2D and recycle. Both returning an element to the pool and, when resetOnSetStage is
 * on, removing it from a stage run reset, which clears nine-patch, anchor, caption and named
 * positions. Each draw advances animation time, follows the anchor, then sets batch colour and
 * blending before drawing. Static helpers position, centre and look up other actors.
 */
package com.obrevio.game2d.base.scene;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.obrevio.game2d.base.resources.ResourceItemAnimation;
import com.obrevio.game2d.base.screens.GenericScreen;
import com.obrevio.game2d.base.tween.TimelineAction;
import com.obrevio.game2d.base.utils.Logger;

public class Element2D extends Actor implements Pool.Poolable {
	/**
	 * Shared pool starting with 10 slots and keeping at most 100 free instances; newObject uses
	 * the private constructor, so pooled elements have no screen or name until init runs.
	 */
	private final static Pool<Element2D> pool = new Pool<Element2D>(10, 100) {
		@Override
		protected Element2D newObject() {
			return new Element2D();
		}
	};

	/**
	 * Blend mode codes read by setBlendMode; any other value falls back to the normal mode.
	 */
	public static final int BM_NORMAL = 0;			
	public static final int BM_LIGHTEN = 1;			

	private Element2DCaption caption;
	private NinePatch ninePatch;
	private InputProcessor inputProcessor;
	private Array<Element2DPosition> positions;
	private Element2D anchor;

	private boolean drawable=true;

	/**
	 * When true, draw turns blending off on the shared batch, so the element's pixels overwrite
	 * what is behind them whatever their alpha.
	 */
	private boolean isFullOpaque = false;					

	private boolean isAnimated = false;
	private String  animationName;							
	/**
	 * Size the animation frame is drawn at; setWidth and setHeight keep these equal to the actor's
	 * size.
	 */
	private float animationHeight;
	private float animationWidth;

	/**
	 * Seconds of animation played, passed to getKeyFrame with looping on; setAnimation restarts it
	 * at 0.
	 */
	private float animationStateTime = 0;

	private boolean isNinePatched = false;	

	private GenericScreen screen;

	/**
	 * GL blend factors handed to the batch in draw; every public creation path runs init, which
	 * replaces these 0 defaults with normal blending.
	 */
	private int srcFunc=0;
	private int dstFunc=0;

	/**
	 * Offsets from the anchor's x and y; a value of exactly 0 on an axis selects centring on the
	 * anchor for that axis instead.
	 */
	private float anchorOffsetX=0;
	private float anchorOffsetY=0;

	private boolean updateScaleFromAnchor=false;

	/**
	 * When true, leaving a stage resets the element; setStage turns it back on whenever the
	 * element joins a stage, so turning it off covers one removal only.
	 */
	private boolean resetOnSetStage = true;

	private Element2D(){}

	public Element2D(GenericScreen screen, String name){
		this();
		init(screen, name);
	}

	public Element2D(GenericScreen screen, String name, float x, float y, float width, float height, String animationName){
		this(screen, name);
		setBounds(x, y, width, height);
		setAnimation(animationName);
	}

	public Element2D(GenericScreen screen, String name, float x, float y, float width, float height, String animationName, String caption, String fontName){
		this(screen, name);
		setBounds(x, y, width, height);
		setAnimation(animationName);
		setText(caption, fontName);
	}

	/**
	 * Takes an element from the shared pool and re-initialises screen, name, blend mode and
	 * positions; pair it with recycle when done.
	 */
	public static Element2D CreateElement2D(GenericScreen screen, String name){
		Element2D element = pool.obtain();
		element.init(screen, name);
		return element;
	}

	/**
	 * Freeing a Poolable to a libGDX pool calls its reset, so the element comes back cleared.
	 */
	public static void recycle(Element2D element){
		pool.free(element);
	}

	/**
	 * Actor.clear also drops actions and listeners; if no caption existed, setText(null, null)
	 * creates one with null text, which the caption's draw skips.
	 */
	@Override
	public void reset() {
		setNinePatch(null);
		setAnchor(null);
		setText(null, null);
		if (positions!=null){
			positions.clear();
			positions=null;
		}
		clear();
	}

	/**
	 * Shared by the constructors and the pool path; positions is created only when missing, which
	 * it always is after reset.
	 */
	private void init(GenericScreen screen, String name){
		setScreen(screen);
		setName(name);
		setBlendMode(BM_NORMAL);
		if (positions==null)
			positions = new Array<Element2DPosition>();

	}


	public Array<Element2DPosition> getPositions() {
		return positions;
	}

	public void applyPosition(Element2DPosition position){
		if (position!=null){
			setPosition(position.getX(),position.getY());
		}
	}

	public static void applyPosition(Actor target,Element2DPosition position){
		if (target!=null && position!=null){
			target.setPosition(position.getX(),position.getY());
		}
	}


	/**
	 * A null or empty name turns animation off; any call restarts the animation from its first
	 * frame.
	 */
	public void setAnimation(String _animationName){
		animationName = _animationName;
		isAnimated = (animationName!=null) && (!animationName.equals("")) ; 
		animationStateTime=0;
	}


	/**
	 * Passing null for both text and font removes an existing caption; with no caption yet, a new
	 * one is built from the arguments even when both are null.
	 */
	public void setText(String _text, String _fontName){
		if (caption == null)
			caption = new Element2DCaption(_text, _fontName);
		else{
			caption.setFontName(_fontName);
			caption.setText(_text);
			if (_text == null && _fontName == null)
				caption = null;
		}
	}

	/**
	 * A caption created here has an empty font name, which the caption's draw treats as nothing to
	 * draw until a font is set through the two-argument form.
	 */
	public void setText(String _text){
		if (caption == null)
			caption = new Element2DCaption(_text,"");
		else
			caption.setText(_text);
	}

	public void setNinePatch(NinePatch _ninePatch){
		ninePatch = _ninePatch;
		isNinePatched = ninePatch != null;
	}

	public void setAnchor(Element2D anchor){
		this.anchor = anchor;
	}

	/**
	 * Example: anchor at x 100 with width 50, element width 20 and zero offset gives x = 100 + 25
	 * - 10 = 115; an offset of 8 gives x = 108. Scale is copied only when updateScaleFromAnchor is
	 * set.
	 */
	private void updateFromAnchor(){
		if (anchor!=null){
			// The centered case places the element over the anchor's centre; the offset case adds
			// to the anchor's x.
			if (anchorOffsetX==0){
				setX(anchor.getX() + anchor.getWidth()/2 - getWidth()/2);
			}else{
				setX(anchor.getX() + anchorOffsetX);
			}
			if (anchorOffsetY==0){
				setY(anchor.getY() + anchor.getHeight()/2 - getHeight()/2);
			}else{
				setY(anchor.getY() + anchorOffsetY);
			}
			if (isUpdateScaleFromAnchor())
				setScale(anchor.getScaleX(), anchor.getScaleY());
		}
	}

	/**
	 * Order is animation time, anchor, colour and blending, then nine-patch, animation frame and
	 * caption; the caption is drawn even when drawable is false.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		if (drawable){
			// Time stands still while the screen is not running, so a paused animation resumes
			// from the same frame.
			if (screen.isRunning())
				animationStateTime += Gdx.graphics.getDeltaTime(); 

			updateFromAnchor();
			
			// Element alpha is multiplied by the parent's, so fading a parent group fades this
			// element too.
			batch.setColor(getColor().r,getColor().g,getColor().b,getColor().a * parentAlpha);

			if (isFullOpaque){
				if (batch.isBlendingEnabled())					// Disable blend for Full-opaque elements
					batch.disableBlending();
			}else{
				if (!batch.isBlendingEnabled()) 
					batch.enableBlending();
				// Blend factors are set for every non-opaque element because the batch is shared
				// and an earlier actor may have left different ones.
				batch.setBlendFunction(srcFunc, dstFunc);
			}


			if (isNinePatched && ninePatch != null)
				ninePatch.draw(batch, getX(), getY(), getWidth(), getHeight());	


			// The frame is found by name in the screen's animation list on every draw and drawn at
			// animationWidth by animationHeight, scaled and rotated about the origin that setWidth
			// and setHeight keep centred.
			if (isAnimated){
				batch.draw(ResourceItemAnimation
										.findItemByName(screen.getScreenAnimations(), 
														animationName)
										.animation
										.getKeyFrame(animationStateTime, true), 
						getX(), 
						getY(), 
						getOriginX(), 
						getOriginY(), 
						animationWidth, 
						animationHeight, 
						getScaleX(), 
						getScaleY(), 
						getRotation());
				
				if (getName()!=null){
					if (getName().equals("waitingscene_elementligth_wheel"))
						Logger.log("Loading : waitingscene_elementligth_wheel");
				}
			}
		}
		if (caption!=null) 
			caption.draw(batch, this);

	}

	/**
	 * A null stage means removal: reset runs only if the element was on a stage and
	 * reset-on-set-stage is on; joining a stage re-arms that flag before the base class records
	 * the new stage.
	 */
	@Override
	protected void setStage(Stage stage) {

		if (stage==null){

			if ( (getStage()!=null)   && isResetOnSetStage()  ){  
				reset();
			}

		}else{

			setResetOnSetStage(true);

		} 

		super.setStage(stage);

	}



	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Keeping the origin at the centre makes scale and rotation act about the element's middle;
	 * width 64 gives an origin x of 32.
	 */
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		animationWidth = width;
		setCenterOriginX(this);
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		animationHeight = height;
		setCenterOriginY(this);
	}

	public void setSize(float width, float height) {
		setWidth(width);
		setHeight(height);
	}

	/**
	 * Goes through the overridden setters so the animation size and centred origin follow the new
	 * size.
	 */
	public void setBounds(float x, float y, float width, float height) {
		setX(x);
		setY(y);
		setWidth(width);
		setHeight(height);

	}	

	public void playAction(Timeline timeline){
		addAction(TimelineAction.CreateTimelineAction(timeline));
	}

	public static void playAction(Actor target,Timeline timeline){
		target.addAction(TimelineAction.CreateTimelineAction(timeline));
	}

	/**
	 * Centres within the reference's own coordinates: reference width 200 and target width 50 give
	 * x = 75, with the reference's x not added, so it fits a reference that is the target's
	 * parent.
	 */
	public static void setPositionCenteredX(Actor target, Actor reference){
		target.setX(reference.getWidth()/2 - target.getWidth()/2);
	}

	public static void setPositionCenteredY(Actor target, Actor reference){
		target.setY(reference.getHeight()/2 - target.getHeight()/2);
	}

	public static void setCenterOriginX(Actor target){
		target.setOriginX(target.getWidth()/2);
	}

	public static void setCenterOriginY(Actor target){
		target.setOriginY(target.getHeight()/2);
	}

	/**
	 * findActor searches the whole tree below the root; a missing name gives null, and a found
	 * actor that is not a T makes type.cast throw ClassCastException.
	 */
	public static <T extends Actor> T findActorByName(Stage2D stage, String name, Class<T> type) {
		return stage!=null?type.cast(stage.getRoot().findActor(name)):null;
	}

	/**
	 * Checks only the stage's top-level actors, skipping any that are not Element2D, and returns
	 * the first with a matching name.
	 */
	public static <T extends Actor> T _findElement2DByName(Stage2D stage, String name, Class<T> type) {
		if (stage!=null){

			final int itemsCount = stage.getActors().size;

			for (int i=0;i <= itemsCount-1;i++){
				if (stage.getActors().items[i] instanceof Element2D){
					if (stage.getActors().items[i].getName().equals(name)){
						return type.cast(stage.getActors().items[i]);
					}
				}
			}
		}
		return null;		
	}

	/**
	 * Same search over a group's direct children only; nested groups are not entered.
	 */
	public static <T extends Actor> T _findElement2DByName(	Group group, String name, Class<T> type) {
		if (group!=null){

			final int itemsCount = group.getChildren().size;

			for (int i=0;i <= itemsCount-1;i++){
				if (group.getChildren().items[i] instanceof Element2D){
					if (group.getChildren().items[i].getName().equals(name)){
						return type.cast(group.getChildren().items[i]);
					}
				}
			}
		}
		return null;		
	}


	/**
	 * Each call replaces this element's processor in the screen multiplexer.
	 */
	public void setInputProcessor(InputProcessor inputProcessor){
		// The old processor must come out before the new one goes in, or both would keep receiving
		// input.
		screen.getInputMultiplexer().removeProcessor(this.inputProcessor);
		this.inputProcessor = inputProcessor;
		screen.getInputMultiplexer().addProcessor(this.inputProcessor);
	}

	/**
	 * Normal blending mixes by source alpha; lighten adds the source, weighted by its alpha, onto
	 * what is already drawn, which only brightens it.
	 */
	public void setBlendMode(int blendMode){
		switch (blendMode){
		case BM_NORMAL:
			srcFunc = GL20.GL_SRC_ALPHA;
			dstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
			break;
		case BM_LIGHTEN:
			srcFunc = GL20.GL_SRC_ALPHA;
			dstFunc = GL20.GL_ONE;
			break;
		default:
			srcFunc = GL20.GL_SRC_ALPHA;
			dstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
			break;
		}
	}

	/**
	 * Updates the named position if present, otherwise appends a new one to this element's list.
	 */
	public void setElement2DPositionByName(String name, float x, float y){
		Element2DPosition.setElement2DPositionByName(positions, name, x, y);
	}

	public Element2DPosition getElement2DPositionByName(String name){
		return Element2DPosition.getElement2DPositionByName(positions, name);
	}

	public boolean isDrawable() {
		return drawable;
	}

	public void setDrawable(boolean drawable) {
		this.drawable = drawable;
	}

	public boolean isFullOpaque() {
		return isFullOpaque;
	}

	public void setFullOpaque(boolean isFullOpaque) {
		this.isFullOpaque = isFullOpaque;
	}

	public GenericScreen getScreen() {
		return screen;
	}

	public void setScreen(GenericScreen screen) {
		this.screen = screen;
	}

	public boolean isResetOnSetStage() {
		return resetOnSetStage;
	}

	public void setResetOnSetStage(boolean resetOnSetStage) {
		this.resetOnSetStage = resetOnSetStage;
	}

	public boolean isUpdateScaleFromAnchor() {
		return updateScaleFromAnchor;
	}

	public void setUpdateScaleFromAnchor(boolean updateScaleFromAnchor) {
		this.updateScaleFromAnchor = updateScaleFromAnchor;
	}

	public float getAnchorOffsetX() {
		return anchorOffsetX;
	}

	public void setAnchorOffsetX(float anchorOffsetX) {
		this.anchorOffsetX = anchorOffsetX;
	}

	public float getAnchorOffsetY() {
		return anchorOffsetY;
	}

	public void setAnchorOffsetY(float anchorOffsetY) {
		this.anchorOffsetY = anchorOffsetY;
	}

	public Element2DCaption getCaption() {
		return caption;
	}

	public String getAnimationName() {
		return animationName;
	}

	public Element2D getAnchor() {
		return anchor;
	}

}
