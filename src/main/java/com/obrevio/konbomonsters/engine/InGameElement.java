/*
 * Models one piece on the game table. It gets its type either as given or from a weighted draw
 * that uses the engine's grid colour counts, then sets its animation, tint and points from that
 * type. It moves cell by cell with tweens and updates gridX/gridY at once so they match the
 * engine's shared gameGrid[y][x] array. Grid row 0 is the top, so pixel y and grid y run in
 * opposite directions. Once elements settle, refreshLinks records same-colour orthogonal
 * neighbours, recursiveCatch spreads the catched flag from catchers along those links, and collect
 * scores catched elements and takes them out of the grid.
 */
package com.obrevio.konbomonsters.engine;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.tween.GenericTweenCallback;
import com.obrevio.game2d.base.tween.animations.Click;
import com.obrevio.game2d.base.tween.animations.FlickeringShine;
import com.obrevio.game2d.base.tween.animations.Move;
import com.obrevio.game2d.base.tween.animations.Rotate;
import com.obrevio.game2d.base.tween.animations.Timer;
import com.obrevio.konbomonsters.GameTextConsts;
import com.obrevio.konbomonsters.resources.GameResourceConsts;
import com.obrevio.konbomonsters.screens.ScreenLevel;

/**
 * Positions are in the game table's local coordinates and the grid array belongs to the engine, so
 * every grid read and write here goes through inGameEngine.getGameGrid().
 */
public class InGameElement extends Element2D {
	
	/**
	 * Static counter shared by every element; moveY increments it and only plays the contact sound
	 * while it is still below one, and this class itself never lowers it.
	 */
	public static int FALLING_ELEMENT_COUNT = 0;
	/**
	 * The draw loops over types 0..7 only, so ELEMENT_TYPE_ANY_CATCHER (8) is never produced by
	 * setRandomType.
	 */
	public static final int ELEMENT_TYPES_COUNT = 8;
	
	public static final int ELEMENT_TYPE_RED = 0;
	public static final int ELEMENT_TYPE_GREEN = 1;
	public static final int ELEMENT_TYPE_BLUE = 2;
	public static final int ELEMENT_TYPE_YELLOW = 3;
	public static final int ELEMENT_TYPE_RED_CATCHER = 4;
	public static final int ELEMENT_TYPE_GREEN_CATCHER = 5;
	public static final int ELEMENT_TYPE_BLUE_CATCHER = 6;
	public static final int ELEMENT_TYPE_YELLOW_CATCHER = 7;
	public static final int ELEMENT_TYPE_ANY_CATCHER = 8;
	

	public static final int CATCHER_GENERATION_INTERVAL = 4;
	

	/**
	 * Colour ids equal the plain type ids 0..3, so a plain element's type and typeColor hold the
	 * same number, while a catcher's typeColor is its type minus 4.
	 */
	public static final int ELEMENT_TYPE_COLOR_RED = 0;
	public static final int ELEMENT_TYPE_COLOR_GREEN = 1;
	public static final int ELEMENT_TYPE_COLOR_BLUE = 2;
	public static final int ELEMENT_TYPE_COLOR_YELLOW = 3;
	
	/**
	 * One slot per direction index; refreshLinks only ever fills TOP, RIGHT, BOTTOM and LEFT, so
	 * the other slots stay null.
	 */
	public static final int ELEMENT_LINKS_COUNT = 8;
	
	public static final int ELEMENT_LINKS_TOP = 0;
	public static final int ELEMENT_LINKS_TOP_RIGHT = 1;
	public static final int ELEMENT_LINKS_RIGHT = 2;
	public static final int ELEMENT_LINKS_BOTTOM_RIGHT = 3;
	public static final int ELEMENT_LINKS_BOTTOM = 4;
	public static final int ELEMENT_LINKS_BOTTOM_LEFT = 5;
	public static final int ELEMENT_LINKS_LEFT = 6;

	
	public static final int ELEMENT_POINTS = 10;
	/**
	 * Catchers are worth 20 points against 10 for a plain element.
	 */
	public static final int ELEMENT_CATCHER_POINTS = ELEMENT_POINTS * 2;
	
	public static final float ELEMENT_WIDTH = 58;
	public static final float ELEMENT_HEIGHT = 58;
	
	public static final int ELEMENT_MOVE_DISTANCE_HORIZONTAL = 1;
	public static final int ELEMENT_MOVE_DISTANCE_VERTICAL = 1;
	public static final int ELEMENT_MOVE_DISTANCE_FAST_VERTICAL = 4;
	/**
	 * Caps how far getNextBottomObstacleY scans and is also what it returns when it finds nothing
	 * below.
	 */
	public static final int ELEMENT_MOVE_DISTANCE_MAX = 12;
	
	public static final float ELEMENT_MOVE_DURATION_HORIZONTAL = 0.5f;
	public static final float ELEMENT_MOVE_DURATION_VERTICAL = 1f;
	public static final float ELEMENT_MOVE_DURATION_FAST_VERTICAL = 0.2f;
	
	private InGameEngine inGameEngine;
	
	
	private Array<InGameElement> links;
	
	private boolean catched;
	private boolean catcher;
	
	private boolean movingX;
	private boolean movingY;
	
	/**
	 * Grid coordinates change as soon as a move starts, while the sprite is still tweening, so
	 * grid logic sees the destination cell.
	 */
	private int gridX;
	private int gridY;
	
	private int typeColor;
	private int state;
	private int type;
	
	private int points;
	
	
	
	/**
	 * When randomType is true the type argument is ignored.
	 */
	public InGameElement(InGameEngine inGameEngine, int type, boolean randomType) {
		
		super(inGameEngine.getScreen(), null);
		
		// Must be set before setRandomType, because the weighted draw queries the engine for level
		// data and grid colour counts.
		this.inGameEngine = inGameEngine;
		
		setSize(ELEMENT_WIDTH, ELEMENT_HEIGHT);
		setMovingX(false);
		setMovingY(false);
		
		if (randomType) setRandomType();
		else setType(type);
		setPropertiesByType();
		
		initLinks();
		
	}
	
	/**
	 * Rerolls an existing element; setPropertiesByType then clears its catched, catcher, text and
	 * blend state from the old type.
	 */
	public void generateRandomType() {
		setRandomType();
		setPropertiesByType();
	}
	
	/**
	 * Static scratch array shared by all elements, refilled in full on every draw, so its contents
	 * from one call never carry into the next.
	 */
	private static int[] typeGenerationWeightList;
	
	private int[] getTypeGenerationWeightList() {
		if (typeGenerationWeightList == null) typeGenerationWeightList = new int[ELEMENT_TYPES_COUNT];
		return typeGenerationWeightList;
	}


	
	/**
	 * Weighted lottery: each type gets a weight, a random number in 0..total picks the cumulative
	 * range it falls in, and the winning index becomes the type.
	 */
	private void setRandomType() {
		int raffleResult = -1;
		int raffleResultMax = 0;
		
		
		for (int i = 0;i < ELEMENT_TYPES_COUNT; i++) {
			// Indices 0..3 are the plain colours and 4..7 their catchers, so subtracting
			// ELEMENT_TYPE_RED_CATCHER maps a catcher to its colour.
			if (i < ELEMENT_TYPE_RED_CATCHER){
				// Each plain colour starts at weight 40, dropped to 0 when the level limits
				// colours to those already on the grid and none of this colour is there.
				getTypeGenerationWeightList()[i] = 40;
				if (inGameEngine.getLevelData().isLimitColorsFromGrid()) {
					if (inGameEngine.getGridCountByTypeColor(i) == 0) getTypeGenerationWeightList()[i] = 0;
				}
			}else{ 
				// Catchers can only be drawn once more elements than the level's interval have
				// appeared since the last catcher; with an interval of 4 that means from the fifth
				// element on.
				if (inGameEngine.getElementCountSinceLastCatcher() > inGameEngine.getLevelData().getCatcherGenerationInterval()){
					int typeCount = inGameEngine.getGridCountByTypeColor(i - ELEMENT_TYPE_RED_CATCHER);
					// A catcher's weight grows with how many of its colour are on the grid, e.g.
					// three reds on the table give the red catcher 60 + 5 * 3 = 75.
					getTypeGenerationWeightList()[i] = 60 + (5 * typeCount);
					if (inGameEngine.getLevelData().isLimitColorsFromGrid()) {
						if (typeCount == 0) getTypeGenerationWeightList()[i] = 0;
					}
				}else  getTypeGenerationWeightList()[i] = 0;
				
			
			}
		}
		
		
		for (int i = 0;i < ELEMENT_TYPES_COUNT; i++) raffleResultMax += getTypeGenerationWeightList()[i];
		
		// Ranges are [0, w0], then [previous sum + 1, new sum] for each later type, skipping zero
		// weights. With weights 40,40,40,40 and no catchers the total is 160, and red covers
		// 0..40, green 41..80, blue 81..120 and yellow 121..160. The loop retries while no range
		// matched and the total is above zero; if every weight is zero it stops at -1.
		do {
			int randomWeight = MathUtils.random(0, raffleResultMax);
			int minRange = 0;
			raffleResultMax = 0;
			
			raffleResult = -1;
			for (int i = 0;i < ELEMENT_TYPES_COUNT; i++) {
				raffleResultMax += getTypeGenerationWeightList()[i];
				if (getTypeGenerationWeightList()[i] > 0)
					if (randomWeight >= minRange && randomWeight <= raffleResultMax) raffleResult = i;
				minRange = raffleResultMax + 1;
			}
		} while(raffleResult < 0 && raffleResultMax > 0);
		
		
		// A result of -1 reaches setPropertiesByType's default branch, which makes the element
		// undrawable.
		setType(raffleResult);
	}
	
	/**
	 * Resets the flags, text and blend mode first, so an element rerolled by generateRandomType
	 * keeps nothing from its previous type.
	 */
	private void setPropertiesByType() {
		setCatched(false);
		setCatcher(false);
		setText("");
		setBlendMode(BM_NORMAL);
		switch (type) {
			case ELEMENT_TYPE_RED:
				setTypeColor(ELEMENT_TYPE_COLOR_RED);
				setAnimation("debil");
				setName("ingame_element_type_red" + GameTextConsts.createRandomId());
				setColor(Color.WHITE);
			break;
			case ELEMENT_TYPE_GREEN:
				setTypeColor(ELEMENT_TYPE_COLOR_GREEN);
				setAnimation("greeny");
				setName("ingame_element_type_green" + GameTextConsts.createRandomId());
				setColor(Color.WHITE);
			break;
			case ELEMENT_TYPE_BLUE:
				setTypeColor(ELEMENT_TYPE_COLOR_BLUE);
				setAnimation("octoblu");
				setName("ingame_element_type_blue" + GameTextConsts.createRandomId());
				setColor(Color.WHITE);
			break;				
			case ELEMENT_TYPE_YELLOW:
				setTypeColor(ELEMENT_TYPE_COLOR_YELLOW);
				setAnimation("yello");
				setName("ingame_element_type_yellow" + GameTextConsts.createRandomId());
				setColor(Color.WHITE);
			break;
			
			// Catchers keep their existing tint instead of being forced to white and draw with
			// lighten blending.
			case ELEMENT_TYPE_RED_CATCHER:
				setTypeColor(ELEMENT_TYPE_COLOR_RED);
				setAnimation("red_catcher");
				setName("ingame_element_type_red_catcher" + GameTextConsts.createRandomId());
				setCatcher(true);
				setBlendMode(BM_LIGHTEN);
			break;
				
			case ELEMENT_TYPE_GREEN_CATCHER:
				setTypeColor(ELEMENT_TYPE_COLOR_GREEN);
				setAnimation("green_catcher");
				setName("ingame_element_type_green_catcher" + GameTextConsts.createRandomId());
				setCatcher(true);
				setBlendMode(BM_LIGHTEN);
			break;	
			case ELEMENT_TYPE_BLUE_CATCHER:
				setTypeColor(ELEMENT_TYPE_COLOR_BLUE);
				setAnimation("blue_catcher");
				setName("ingame_element_type_blue_catcher" + GameTextConsts.createRandomId());
				setCatcher(true);
				setBlendMode(BM_LIGHTEN);
			break;				
			case ELEMENT_TYPE_YELLOW_CATCHER:
				setTypeColor(ELEMENT_TYPE_COLOR_YELLOW);
				setAnimation("yellow_catcher");
				setName("ingame_element_type_yellow_catcher" + GameTextConsts.createRandomId());
				setCatcher(true);
				setBlendMode(BM_LIGHTEN);
			break;
			
			
			// Any type outside 0..7, including -1 from an empty draw, hides the element and leaves
			// typeColor at its previous value.
			default:
				setDrawable(false);
			break;
		}
		if (isCatcher()) setPoints(ELEMENT_CATCHER_POINTS);
		else setPoints(ELEMENT_POINTS);
	}
	
	public void beginCatcherAnimation() {
		// Each call picks a random 0.2..0.6 value for the rotation, so catchers started together
		// do not turn in step, and adds a flickering shine on top.
		playAction(Rotate.infiniteRotation(this, MathUtils.random(0.2f, 0.6f), 2, 0));
		playAction(FlickeringShine.flickeringShine(this,  0.6f, 0.8f));
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getPoints() {
		return this.points;
	}
	
	public void setPoints(int points) {
		this.points = points;
	}
	
	/**
	 * Ignored while a horizontal move is running; the movingX flag is cleared only by the tween's
	 * COMPLETE event, so a stopped tween would block later horizontal moves.
	 */
	private void moveX(float gridDistance, float duration) {
		
		if (!isMovingX()) {
			setMovingX(true);
			// gridX is updated before the tween, e.g. gridX 3 with distance -1 becomes 2
			// immediately while the sprite slides 58 pixels left over 0.5 seconds.
			gridX = (int) (gridX + gridDistance);
			float _distanceX = gridDistance * InGameElement.ELEMENT_WIDTH;
			playAction(Move.moveToX(this, 0, duration, getX() + _distanceX, 
					new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							if (type == TweenCallback.COMPLETE) {
								setMovingX(false);
							}
						}
					}
					
			));
		}
		
	}

	public void moveLeft() {
		if (!hasLeftObstacle())  moveX(-ELEMENT_MOVE_DISTANCE_HORIZONTAL, ELEMENT_MOVE_DURATION_HORIZONTAL);		
	}

	public void moveRight() {
		if (!hasRightObstacle()) moveX(ELEMENT_MOVE_DISTANCE_HORIZONTAL, ELEMENT_MOVE_DURATION_HORIZONTAL);
	}
	
	/**
	 * Like moveX but for rows: positive gridDistance moves down, and the move is ignored while
	 * movingY is set.
	 */
	public void moveY(int gridDistance, float duration) {
		
		if (!isMovingY()) {
			setMovingY(true);
			this.incGridY(gridDistance);
			// Negated because grid y grows downward while stage y grows upward: moving 2 rows down
			// lowers y by 116 pixels.
			float _distanceY = -(gridDistance * InGameElement.ELEMENT_HEIGHT);
			playAction(Move.moveToY(this, 0, duration, getY() + _distanceY, 
					new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							if (type == TweenCallback.COMPLETE) {
								setMovingY(false);
								// When the engine is idle, finishing a fall switches it to
								// refreshing the grid links.
								if (inGameEngine.getState() == InGameEngine.STATE_IDLE) inGameEngine.setState(InGameEngine.STATE_REFRESHING_GRID_LINKS);
							}
						}
					}, 
					Bounce.OUT
			));
			
			// only the first falling element plays the contact sound
			if (FALLING_ELEMENT_COUNT < 1) {
				// The sound is delayed to 40% of the fall duration.
				InGameElement.playAction(this, Timer.delayedAction(this, 0.4f * duration, new GenericTweenCallback() {
					@Override
					protected void onCustomEvent(int type, BaseTween<?> source) {
						inGameEngine.getScreen().playSound(GameResourceConsts.SFX_CONTACT);
					}
				}));
			}
			
			// Counted even for a zero-row move, since the counter sits inside the movingY guard
			// rather than behind a distance check.
			FALLING_ELEMENT_COUNT++;
		}
		
	}
	
	/**
	 * Scans downward from the row below this element and returns the first occupied row in its
	 * column. Rows past the last grid row or past ELEMENT_MOVE_DISTANCE_MAX are skipped, and
	 * ELEMENT_MOVE_DISTANCE_MAX is returned when nothing is found.
	 */
	public int getNextBottomObstacleY() {
		int ret = ELEMENT_MOVE_DISTANCE_MAX;
		int gridHeight = InGameEngine.GAMETABLE_ROW_COUNT - 1;
		for (int y = getGridY() + 1; y <= ELEMENT_MOVE_DISTANCE_MAX; y++) {
			if (y <= gridHeight) {
				if (InGameEngine.isInBoundGameGrid(getGridX(), y))  {
					
					InGameElement element = inGameEngine.getGameGrid()[y][getGridX()];
					
					if (element != null) {
						ret = y;
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Clears the old cell first so the grid never holds the element twice, then writes the cell
	 * that moveY just set. If a vertical move is already running, moveY does nothing and the
	 * element is written back to its old cell.
	 */
	public void moveDownToNextObstacle() {
		this.removeFromGrid();
		// Lands one row above the obstacle: from row 3 with an element on row 7 it moves 7 - 3 - 1
		// = 3 rows to row 6; with one directly below, the distance is 0.
		this.moveY(getNextBottomObstacleY() - this.getGridY() - 1, ELEMENT_MOVE_DURATION_VERTICAL * 0.6f);
		this.addToGrid();
	}
	
	public void moveDown() {
		if (!hasBottomObstacle()) moveY(ELEMENT_MOVE_DISTANCE_VERTICAL, ELEMENT_MOVE_DURATION_VERTICAL);
		
	}
	
	
	/**
	 * Pre-fills all slots with null so refreshLinks can set a slot by direction index.
	 */
	private void initLinks() {
		links = new Array<InGameElement>();
		
		for (int i = 0;i < ELEMENT_LINKS_COUNT; i++) links.add(null);
	}
	
	private void resetLinks() {
		for (int i = 0;i < ELEMENT_LINKS_COUNT; i++) links.set(i, null);
	}
	
	/**
	 * Empties the array to size zero, so hasLinks and hasCatchedLinks then see no links, but
	 * set(index) would fail until initLinks runs again.
	 */
	private void finalizeLinks() {
		resetLinks();
		links.clear();
	}
	
	public boolean hasLinks() {		
		boolean ret = false;
		
		for (InGameElement elementLink : links) {
			if (elementLink != null) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}

	/**
	 * Counts only non-null slots. With no links, all=true returns true (0 equals 0) and all=false
	 * returns false.
	 */
	public boolean hasCatchedLinks(boolean all) {
		/*
		 * if FALSE one link is OK
		 * if TRUE all links must be OK
		 */
		boolean ret = true;
		
		int linksCountOK = 0;
		int linksCount = 0;
		
		for (InGameElement elementLink : links) {
			if (elementLink != null) {
				linksCount++;
				if (elementLink.isCatched()) linksCountOK++;
			}
		}
		
		if (all) {
			if (linksCountOK != linksCount) ret = false;
		} else if (linksCountOK <= 0) ret = false;
		
		
		return ret;
	}
	
	/**
	 * An element becomes catched if a linked neighbour is already catched, or if it is a catcher
	 * with at least one link. The flag is set before recursing, so each element spreads at most
	 * once and cycles in the link graph end.
	 */
	public void recursiveCatch() {
		if (!isCatched() && (hasCatchedLinks(false) || (isCatcher() && hasLinks()))) {
			setCatched(true);
			for (InGameElement inGameElement : links) {
				if (inGameElement != null) inGameElement.recursiveCatch();
			}
		}
	}
	
	/**
	 * Returns the element's points only when it is catched, otherwise 0 and nothing happens.
	 */
	public int collect() {
		int ret = 0;
		if (isCatched()) {
			// Freed immediately so the grid shows the cell empty while the click animation is
			// still playing.
			this.removeFromGrid();
			showFlareEffect();
			showPoints();
			playAction(
					Click.bouncedClick(this, 1.0f, 0.3f, new GenericTweenCallback() {
						
						@Override
						protected void onCustomEvent(int type, BaseTween<?> source) {
							// Only the end of the click animation's way back destroys the element.
							if (type == TweenCallback.BACK_COMPLETE) {
								// Only after destruction is the engine switched to dropping, so
								// the falling pass runs once the element is gone from the stage.
								destroyElement();
								// When the engine is idle, destroying an element switches it to
								// dropping the grid elements.
								if (inGameEngine.getState() == InGameEngine.STATE_IDLE) inGameEngine.setState(InGameEngine.STATE_DROPINGDOWN_GRID_ELEMENTS);
							}
						}
					})
			);
			ret = getPoints();
		}
	
		return ret;
	}
	
	public void showPoints() {
		// The label is twice the element's width so longer scores such as "+20" fit.
		new PointEffect(getScreen(), "ingame_ui_point_effect", getX(), getY(), getWidth() * 2.0f, getHeight(), "+" + getPoints(), null, 0.0f, 1.4f,0.6f);
	}
	
	/**
	 * Takes a colour id, not a type id, and returns null for any value other than the four
	 * colours.
	 */
	public String getFlareEffectAnimationStringByColor(int type) {
		String ret = null;
		if (type == InGameElement.ELEMENT_TYPE_COLOR_RED) ret = "red_smooth";
		else if (type == InGameElement.ELEMENT_TYPE_COLOR_GREEN) ret = "green_smooth";
		else if (type == InGameElement.ELEMENT_TYPE_COLOR_BLUE) ret = "blue_smooth";
		else if (type == InGameElement.ELEMENT_TYPE_COLOR_YELLOW) ret = "yellow_smooth";
		return ret;
	}
	
	
	public void showFlareEffect() {
		Element2D flare = new Element2D(getScreen(), "ingame_ui_flare_effect");
		flare.setSize(82, 82);
		flare.setOrigin(flare.getWidth() / 2,  flare.getHeight() / 2);
		// Adds the game table's position because the flare goes onto the stage rather than into
		// the table; the -12 shift is (82 - 58) / 2, which centres the wider flare over the
		// element.
		flare.setPosition(inGameEngine.getGameTable().getX() + getX() - 12, inGameEngine.getGameTable().getY() + getY() - 10);
		flare.setAnimation(getFlareEffectAnimationStringByColor(getTypeColor()));
		flare.setScale(1.0f);
		getScreen().getStage().addActor(flare);	
		// After a random 0..0.4 delay, the flare flies toward the score UI and 900 pixels up while
		// scaling to 0. On COMPLETE it removes the Element2D stored as the tween's user data.
		flare.playAction(
				Move.moveToWithFadedScale(
						flare, 
						MathUtils.random(0.0f, 0.4f), 
						0.8f, 
						((ScreenLevel) getScreen()).getScoreUI().getRoot().getX() + 100.0f, 
						flare.getY() + 900.0f,
						0.0f,
						new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								if (type == TweenCallback.COMPLETE) {
									((Element2D) source.getUserData()).remove();
								}
							}
						},
						Back.IN
				)
		);
				
		flare.playAction(Rotate.infiniteRotation(flare, 0.0f, 1.0f ,0.0f));
	}
	
	
	public boolean isInBoundGameGrid() {
		return InGameEngine.isInBoundGameGrid(getGridX(), getGridY());
	}
	
	/**
	 * Rebuilds links from the current grid. Only the four orthogonal neighbours of the same colour
	 * count, so a catcher links to plain elements of its colour and the other way round. Elements
	 * outside the grid end up with no links.
	 */
	public void refreshLinks() {
		
		resetLinks();
		if (isInBoundGameGrid()) {
			
			if(!isCatcher()) setText("", GameResourceConsts.FONT_MENU);
			
			int linkIndex;
			
			for (int y = getGridY() - 1; y <= getGridY() + 1; y++) {
				for (int x = getGridX() - 1; x <= getGridX() + 1; x++) {
					if (InGameEngine.isInBoundGameGrid(x, y)) {	
						// Skips diagonals; the centre cell passes this test but is excluded below
						// by the element != this check.
						if(x == getGridX() || y == getGridY()) {
							InGameElement element = inGameEngine.getGameGrid()[y][x];
							linkIndex = -1;
							if (element != null && element != this) {
								if (element.getTypeColor() == this.getTypeColor()) {
									
									// Exactly one of these four tests holds for an orthogonal
									// neighbour, so each neighbour maps to exactly one direction
									// slot.
									if (element.getGridX() < getGridX()) linkIndex = InGameElement.ELEMENT_LINKS_LEFT;
									if (element.getGridX() > getGridX()) linkIndex = InGameElement.ELEMENT_LINKS_RIGHT;
									if (element.getGridY() < getGridY()) linkIndex = InGameElement.ELEMENT_LINKS_TOP;
									if (element.getGridY() > getGridY()) linkIndex = InGameElement.ELEMENT_LINKS_BOTTOM;
									
									
									
									if (linkIndex >= 0) {
										
										links.set(linkIndex, element);
										
										if (!isCatcher()) setColor(Color.WHITE);
									}
	
								}
							}
						}
					}
				}
			}
		}
		
	}


	
	
	
	/**
	 * Clears links before removing the actor, so any later link query on this element finds none.
	 */
	public void destroyElement() {
		finalizeLinks();
		this.remove();
	}
	
	
	
	/*
	 * List of methodes to find obstacles
	 */
	public boolean hasLeftObstacle() {
		// Being on the grid edge counts as an obstacle, so moves never take an element outside the
		// columns.
		return (isAtGridLeftLimit() || (InGameEngine.isInBoundGameGrid(getGridX() - 1, getGridY()) && inGameEngine.getGameGrid()[getGridY()][getGridX() - 1] != null));
	}
	
	public boolean hasRightObstacle() {
		return (isAtGridRightLimit() || (InGameEngine.isInBoundGameGrid(getGridX() + 1, getGridY()) && inGameEngine.getGameGrid()[getGridY()][getGridX() + 1] != null));
	}
	
	public boolean hasTopObstacle() {
		return (isAtGridTopLimit() || (InGameEngine.isInBoundGameGrid(getGridX(), getGridY() - 1) && inGameEngine.getGameGrid()[getGridY() - 1][getGridX()] != null));
	}
	
	public boolean hasBottomObstacle() {
		return (isAtGridBottomLimit() || (InGameEngine.isInBoundGameGrid(getGridX(), getGridY() + 1) && inGameEngine.getGameGrid()[getGridY() + 1][getGridX()] != null));
	}
	
	public boolean hasTopLeftObstacle() {
		// Diagonal checks count an obstacle if either adjoining edge is reached, before looking at
		// the diagonal cell.
		return (isAtGridLeftLimit() || isAtGridTopLimit() ||(InGameEngine.isInBoundGameGrid(getGridX() - 1, getGridY() - 1 ) && inGameEngine.getGameGrid()[getGridY() - 1][getGridX() - 1] != null));	
	}
	
	public boolean hasTopRightObstacle() {
		return (isAtGridRightLimit() || isAtGridTopLimit() || (InGameEngine.isInBoundGameGrid(getGridX() + 1, getGridY() - 1) && inGameEngine.getGameGrid()[getGridY() - 1][getGridX() + 1] != null));
	}
	
	public boolean hasBottomLeftObstacle() {
		return (isAtGridBottomLimit() || isAtGridLeftLimit() || (InGameEngine.isInBoundGameGrid(getGridX() - 1, getGridY() + 1) && inGameEngine.getGameGrid()[getGridY() + 1][getGridX() - 1] != null));
	}
	
	public boolean hasBottomRightObstacle() {
		return (isAtGridBottomLimit() || isAtGridRightLimit() || (InGameEngine.isInBoundGameGrid(getGridX() + 1, getGridY() + 1) && inGameEngine.getGameGrid()[getGridY() + 1][getGridX() + 1] != null));
	}	
	
	private boolean isAtGridLeftLimit() {
		return (getGridX() == 0);
	}
	
	private boolean isAtGridRightLimit() {
		return (getGridX() == InGameEngine.GAMETABLE_COL_COUNT - 1);
	}
	
	private boolean isAtGridTopLimit() {
		return (getGridY() == 0);
	}
	
	private boolean isAtGridBottomLimit() {
		return (getGridY() == InGameEngine.GAMETABLE_ROW_COUNT - 1);
	}
	
	
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	/**
	 * Truncating division by 58: a local x of 130 gives column 2.
	 */
	private void calculateGridPositionX(float parentOriginX) {
		gridX = (int) ((getX() + parentOriginX) / ELEMENT_WIDTH);
	}
	
	private void calculateGridPositionY(float parentOriginY) {
		// Pixel y 116 gives 2 counted from the bottom, which the next line turns into ROW_COUNT -
		// 3 counted from the top.
		gridY = (int) ((getY() + parentOriginY) / ELEMENT_HEIGHT);
		gridY = InGameEngine.GAMETABLE_ROW_COUNT - gridY - 1;
	}
	
	public void calculateGridPositionXY(float parentOriginX, float parentOriginY) {
		calculateGridPositionX(parentOriginX);
		calculateGridPositionY(parentOriginY);
	}
	
	private void calculateXfromGridPosition() {
		setX(gridX * ELEMENT_WIDTH);
	}
	
	private void calculateYfromGridPosition() {
		// Inverse of calculateGridPositionY: row ROW_COUNT - 1 maps to y = 0, the bottom of the
		// table.
		setY((InGameEngine.GAMETABLE_ROW_COUNT - gridY - 1) * ELEMENT_HEIGHT);
	}
	
	public void calculateXYfromGridPosition() {
		calculateXfromGridPosition();
		calculateYfromGridPosition();
	}
	
	/**
	 * Does nothing outside the grid and does not check that the cell actually holds this element.
	 */
	public void removeFromGrid() {
		if (isInBoundGameGrid()) {
			inGameEngine.getGameGrid()[gridY][gridX] = null;
		}
	}
	
	public void addToGrid() {
		if (isInBoundGameGrid()) {
			inGameEngine.getGameGrid()[gridY][gridX] = this;
		}
	}
	
	public int getGridX() {
		return gridX;
	}
	
	/**
	 * Sets coordinates only; the grid array and the sprite position are updated separately by
	 * addToGrid and calculateXYfromGridPosition.
	 */
	public void setGridXY(int x, int y) {
		setGridX(x);
		setGridY(y);
	}
	
	public void setGridX(int gridX) {
		this.gridX = gridX;
	}
	
	public void incGridX(int distance) {
		setGridX(getGridX() + distance);
	}

	public int getGridY() {
		return gridY;
	}
	
	public void setGridY(int gridY) {
		this.gridY = gridY;
	}
	
	public void incGridY(int distance) {
		setGridY(getGridY() + distance);
	}

	public boolean isMovingX() {
		return this.movingX;
	}

	public void setMovingX(boolean isMovingX) {
		this.movingX = isMovingX; 
	}
	
	public boolean isMovingY() {
		return this.movingY;
	}
	
	public void setMovingY(boolean isMovingY) {
		this.movingY = isMovingY; 
	}

	public int getTypeColor() {
		return typeColor;
	}

	public void setTypeColor(int typeColor) {
		this.typeColor = typeColor;
	}

	public boolean isCatcher() {
		return catcher;
	}

	public void setCatcher(boolean catcher) {
		this.catcher = catcher;
	}

	public boolean isCatched() {
		return catched;
	}

	public void setCatched(boolean catched) {
		this.catched = catched;
	}

}
