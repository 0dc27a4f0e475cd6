/*
 * Drives the falling pair of game elements. A preview pair sits in the engine's preview group, and
 * generate copies its types into a new live pair held in a Group above the game table, which
 * tweens then move. Input methods only set pending flags. update consumes those flags each frame,
 * then fall applies gravity one row at a time. When the pair has rested on an obstacle long
 * enough, its elements are reparented to the table and added to the grid, and the engine switches
 * state; the pack stays not ready until generate runs again. Grid rows count downward while pixel
 * Y grows upward.
 */
package com.obrevio.konbomonsters.engine;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.tween.GenericTweenCallback;
import com.obrevio.game2d.base.tween.animations.Move;
import com.obrevio.game2d.base.tween.animations.Timer;
import com.obrevio.game2d.base.utils.GeometricUtils;
import com.obrevio.game2d.base.utils.Vector2Pool;
import com.obrevio.konbomonsters.resources.GameResourceConsts;

public class InGameElementPack {
	/**
	 * Seconds a pack must rest on an obstacle before its cycle ends. moveY also uses this value as
	 * a fraction of a drop's duration for the delayed contact sound, so a 0.5 s drop plays it at
	 * 0.2 s.
	 */
	private static final float TOUCHDOWN_DELAY_SECONDS = 0.4F;

	/**
	 * Duration, in seconds, of every rotate or switch tween.
	 */
	private static final float ROTATION_TIME = 0.28F;

	/**
	 * Set while a sideways tween runs and cleared by its COMPLETE callback; further sideways moves
	 * are refused while it is set.
	 */
	private boolean movingX;

	/**
	 * Set by moveY for gravity steps and drops alike; fall does nothing while it is set.
	 */
	private boolean movingY;

	/**
	 * Pending rotate request, consumed by update.
	 */
	private boolean readyToRotate;

	/**
	 * True from the start of a rotate or switch tween until one of its COMPLETE callbacks runs.
	 */
	private boolean rotating;

	/**
	 * Pending sideways requests. update leaves them set while a drop runs, so they are held until
	 * landing rather than lost.
	 */
	private boolean readyToMoveLeft;

	private boolean readyToMoveRight;

	/**
	 * Marks a drop started by moveToNextBottomObstacle; it is cleared when any moveY tween
	 * completes.
	 */
	private boolean movingFastY;

	/**
	 * Passed to rotate, where it multiplies the 90 degree turn.
	 */
	private int rotationDirection;

	/**
	 * Time accumulated while either element has an obstacle below; it is reset to 0 whenever the
	 * pack can still fall.
	 */
	private float secondsSinceGroundContact;

	/**
	 * Set by init and generate, cleared by releaseElements. update, the sideways moves, rotate and
	 * drops do nothing while it is false.
	 */
	private boolean ready;

	/**
	 * Group holding the live pair. Tweens move the group, and the elements keep their offsets
	 * inside it except during rotation.
	 */
	private Group pack;

	private InGameEngine inGameEngine;

	/**
	 * The element that rotation turns around, and the one stacked above it; both are null between
	 * release and the next generate.
	 */
	private InGameElement firstElement;

	private InGameElement secondElement;

	/**
	 * Pair shown as the next piece; generate copies its types into the live pair.
	 */
	private InGameElement previewFirstElement;

	private InGameElement previewSecondElement;

	/**
	 * Builds the 174 by 174 group and the preview pair. No live pair exists yet, and fall
	 * dereferences both elements, so generate must run before update.
	 */
	public InGameElementPack(InGameEngine inGameEngine) {
		this.inGameEngine = inGameEngine;
		this.setPack(new Group());
		this.getPack().setSize(174, 174);
		this.createPreviewElements();
		this.init();
	}

	/**
	 * The count is restarted before the preview is rolled, so a catcher-free preview leaves it at
	 * 1.
	 */
	public void init() {
		this.inGameEngine.setElementCountSinceLastCatcher(0);
		this.generatePreview();
		this.setReady(true);
	}

	/**
	 * The preview elements are created once with type -1 and reused, with only their type changing
	 * on each roll. The second sits on the first's top edge, and neither takes touch input.
	 */
	private void createPreviewElements() {
		this.setPreviewFirstElement(new InGameElement(this.inGameEngine, -1,
				true));
		this.setPreviewSecondElement(new InGameElement(this.inGameEngine, -1,
				true));
		this.getPreviewFirstElement().setPosition(11F, 37);
		this.getPreviewSecondElement().setPosition(11F,
				this.getPreviewFirstElement().getTop());

		this.getPreviewFirstElement().setTouchable(Touchable.disabled);
		this.getPreviewSecondElement().setTouchable(Touchable.disabled);

		this.inGameEngine.getPreview().addActor(this.getPreviewFirstElement());
		this.inGameEngine.getPreview().addActor(this.getPreviewSecondElement());
	}

	/**
	 * Stops running actions and restores scale 1 and rotation 0, which a previous roll may have
	 * changed, on the reused preview elements.
	 */
	private void resetPreview() {
		this.getPreviewFirstElement().clearActions();
		this.getPreviewFirstElement().setScale(1);
		this.getPreviewFirstElement().setRotation(0);

		this.getPreviewSecondElement().clearActions();
		this.getPreviewSecondElement().setScale(1);
		this.getPreviewSecondElement().setRotation(0);
	}

	/**
	 * Rolls new preview types and updates the engine's count of pairs since the last catcher:
	 * reset to 0 when either element is a catcher, otherwise incremented by one per pair.
	 */
	private void generatePreview() {
		this.resetPreview();

		this.getPreviewFirstElement().generateRandomType();
		// The second type is rerolled only while the first is a catcher and both types match, so a
		// catcher never comes with its own type; other duplicates are kept.
		do {
			this.getPreviewSecondElement().generateRandomType();
			// clones should be avoided if the first one is a catcher
		} while (this.getPreviewFirstElement().getType() == this
				.getPreviewSecondElement().getType()
				&& this.getPreviewFirstElement().isCatcher());

		// check catcher rules
		if (this.getPreviewFirstElement().isCatcher()
				|| this.getPreviewSecondElement().isCatcher()) {
			// there was any catcher, restart count of elements since last
			// catcher
			this.inGameEngine.setElementCountSinceLastCatcher(0);

			if (this.getPreviewFirstElement().isCatcher()) {
				this.getPreviewFirstElement().beginCatcherAnimation();
			}

			if (this.getPreviewSecondElement().isCatcher()) {
				this.getPreviewSecondElement().beginCatcherAnimation();
			}
		} else {
			// no catcher, adding the number of elements to count
			this.inGameEngine.incElementCountSinceLastCatcher(1);
		}
	}

	/**
	 * Promotes the preview types to a new live pair, then rolls the next preview. The first
	 * element sits at x = ELEMENT_WIDTH inside the pack and the second one element height above
	 * it.
	 */
	public void generate() {
		this.pack.clear();

		this.setFirstElement(new InGameElement(this.inGameEngine,
				this.getPreviewFirstElement().getType(), false));
		this.setSecondElement(new InGameElement(this.inGameEngine,
				this.getPreviewSecondElement().getType(), false));

		this.generatePreview();

		// Y equals the table height, so the pair starts at the table's top edge and gravity brings
		// it down row by row.
		this.getPack().setPosition(
				this.inGameEngine.getGameTable().getWidth() / 2F - 116F,
				this.inGameEngine.getGameTable().getHeight());
		this.getFirstElement().setPosition(InGameElement.ELEMENT_WIDTH, 0);
		this.getSecondElement().setPosition(this.getFirstElement().getX(),
				this.getFirstElement().getY() + InGameElement.ELEMENT_HEIGHT);

		// The pack is added to the table only the first time; later calls reuse it as a child.
		if (this.getPack().getParent() != this.inGameEngine.getGameTable()) {
			this.inGameEngine.getGameTable().addActor(this.getPack());
		}

		this.getPack().addActor(this.getFirstElement());
		this.getPack().addActor(this.getSecondElement());

		if (this.getFirstElement().isCatcher()) {
			this.getFirstElement().beginCatcherAnimation();
		}
		if (this.getSecondElement().isCatcher()) {
			this.getSecondElement().beginCatcherAnimation();
		}

		// Grid cells are derived from the pack's pixel position, so this must follow setPosition.
		this.getFirstElement().calculateGridPositionXY(this.getPack().getX(),
				this.getPack().getY());
		this.getSecondElement().calculateGridPositionXY(this.getPack().getX(),
				this.getPack().getY());

		this.setMovingX(false);
		this.setMovingY(false);
		this.setRotating(false);
		this.setReady(true);
	}

	public InGameElement getFirstElement() {
		return this.firstElement;
	}

	public void setFirstElement(InGameElement firstElement) {
		this.firstElement = firstElement;
	}

	public InGameElement getSecondElement() {
		return this.secondElement;
	}

	public void setSecondElement(InGameElement secondElement) {
		this.secondElement = secondElement;
	}

	public boolean isReady() {
		return this.ready;
	}

	private void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * False between releaseElements and the next generate.
	 */
	public boolean hasElements() {
		return this.getFirstElement() != null && this.getSecondElement() != null;
	}

	/**
	 * Shifts one column left over 0.2 s when the pack is ready, not already sliding, and neither
	 * element has a left obstacle. Returns whether the move started, which rotate uses to decide
	 * whether to retry.
	 */
	private boolean moveLeft() {
		boolean effectiveMove = false;
		if (this.isReady() && !this.isMovingX()) {
			if (!this.firstElement.hasLeftObstacle()
					&& !this.secondElement.hasLeftObstacle()) {
				this.inGameEngine.getScreen().playSound(
						GameResourceConsts.SFX_MOVE_SIDES);
				this.moveX(-1, 0.2F);
				effectiveMove = true;
			}
		}
		return effectiveMove;
	}

	/**
	 * Mirror of moveLeft for the right side.
	 */
	private boolean moveRight() {
		boolean effectiveMove = false;
		if (this.isReady() && !this.isMovingX()) {
			if (!this.firstElement.hasRightObstacle()
					&& !this.secondElement.hasRightObstacle()) {
				this.inGameEngine.getScreen().playSound(
						GameResourceConsts.SFX_MOVE_SIDES);
				this.moveX(1, 0.2F);
				effectiveMove = true;
			}
		}
		return effectiveMove;
	}

	/**
	 * Checks a quarter turn of the second element. The target must lie inside the grid, then the
	 * cells around the second element that the turn sweeps past must be free. A downward turn
	 * checks the side, the diagonal below and the cell below; an upward turn checks only the side
	 * and the diagonal above.
	 */
	private boolean validateRotateCollision(int originGridX, int originGridY,
			int targetGridX, int targetGridY) {
		boolean ok = false;
		if (InGameEngine.isInBoundGameGrid(targetGridX, targetGridY)) {
			if (targetGridY > originGridY) {
				// rotating to the bottom
				if (targetGridX < originGridX) {
					// rotating to the left, check if it obstructs
					ok = !this.secondElement.hasLeftObstacle()
							&& !this.secondElement.hasBottomLeftObstacle()
							&& !this.secondElement.hasBottomObstacle();
				} else {
					// rotating to the right
					ok = !this.secondElement.hasRightObstacle()
							&& !this.secondElement.hasBottomRightObstacle()
							&& !this.secondElement.hasBottomObstacle();
				}
			} else {
				// rotating to the top
				if (targetGridX < originGridX) {
					// rotating to the left, check if it obstructs
					ok = !this.secondElement.hasLeftObstacle()
							&& !this.secondElement.hasTopLeftObstacle();
				} else {
					// rotating to the right
					ok = !this.secondElement.hasRightObstacle()
							&& !this.secondElement.hasTopRightObstacle();
				}
			}
		}
		return ok;
	}

	/**
	 * Turns the second element a quarter turn around the first. Example: with the second one
	 * element height above the first, the turn gives a pixel offset of one width sideways and one
	 * height down, so targetGridX changes by 1 either way and targetGridY grows by 1. When
	 * blocked, it tries to slide away from a side wall and rotate again, or else swaps the two
	 * elements.
	 */
	public void rotate(final int direction) {
		if (this.isReady() && !this.isRotating()) {
			Vector2 targetPosition = Vector2Pool
					.createVector2(this.getSecondElement().getX(),
							this.getSecondElement().getY());
			GeometricUtils.rotate(targetPosition, this.getFirstElement().getX(),
					this.getFirstElement().getY(), 90.0F * direction);

			// Pixel offsets are rounded to whole cells. Y is subtracted because rows count down
			// while pixels go up.
			int targetGridX = this.getSecondElement().getGridX()
					+ Math.round((targetPosition.x - this.getSecondElement()
							.getX()) / InGameElement.ELEMENT_WIDTH);
			int targetGridY = this.getSecondElement().getGridY()
					- Math.round((targetPosition.y - this.getSecondElement()
							.getY()) / InGameElement.ELEMENT_HEIGHT);

			if (this.validateRotateCollision(this.getSecondElement().getGridX(),
					this.getSecondElement().getGridY(), targetGridX,
					targetGridY)) {

				// ready for rotation, playing action
				this.setRotating(true);
				// The grid cell changes before the tween runs, so collision checks during the
				// animation already see the new cell.
				this.getSecondElement().setGridXY(targetGridX, targetGridY);
				this.inGameEngine.getScreen().playSound(
						GameResourceConsts.SFX_ROTATE);
				this.getSecondElement().playAction(
						Move.moveTo(this.getSecondElement(), 0,
								ROTATION_TIME, targetPosition.x,
								targetPosition.y, new TweenCallback() {
									@Override
									public void onEvent(int callbackType,
											BaseTween<?> source) {
										if (callbackType == TweenCallback.COMPLETE) {
											setRotating(false);
										}
									}
								}));
			} else {
				// smart rotation
				boolean switchElements = true;

				// try moving away from a side obstacle and rotate again
				if (!this.secondElement.hasBottomObstacle()) {
					// moveX changes the grid column at once, so the retry computes its target from
					// the new column. moveLeft refuses while that slide runs, so the nested call
					// cannot slide again.
					if (this.secondElement.hasRightObstacle()) {
						if (this.moveLeft()) {
							switchElements = false;
							this.rotate(direction);
						}
					}

					// Also reached after a successful slide left; moveRight then returns false
					// because the slide is still running.
					if (this.secondElement.hasLeftObstacle()) {
						if (this.moveRight()) {
							switchElements = false;
							this.rotate(direction);
						}
					}
				}

				// elements side by side are not switched
				if (this.getFirstElement().getGridY() == this
						.getSecondElement().getGridY()) {
					switchElements = false;
				}

				// Grid cells are exchanged first, then each element tweens to the other's
				// position; both callbacks clear the rotating flag.
				if (switchElements) {
					this.setRotating(true);
					int tmpGridX = this.getSecondElement().getGridX();
					int tmpGridY = this.getSecondElement().getGridY();

					this.getSecondElement().setGridXY(
							this.getFirstElement().getGridX(),
							this.getFirstElement().getGridY());
					this.inGameEngine.getScreen().playSound(
							GameResourceConsts.SFX_SWITCH);
					this.getSecondElement().playAction(
							Move.moveTo(this.getSecondElement(), 0,
									ROTATION_TIME, this.getFirstElement()
											.getX(), this.getFirstElement()
											.getY(), new TweenCallback() {
										@Override
										public void onEvent(int callbackType,
												BaseTween<?> source) {
											if (callbackType == TweenCallback.COMPLETE) {
												setRotating(false);
											}
										}
									}));

					this.getFirstElement().setGridXY(tmpGridX, tmpGridY);
					this.getFirstElement().playAction(
							Move.moveTo(this.getFirstElement(), 0,
									ROTATION_TIME, this.getSecondElement()
											.getX(), this.getSecondElement()
											.getY(), new TweenCallback() {
										@Override
										public void onEvent(int callbackType,
												BaseTween<?> source) {
											if (callbackType == TweenCallback.COMPLETE) {
												setRotating(false);
											}
										}
									}));
				}
			}
			// The tween targets were passed as floats, so returning the vector to the pool here
			// does not change the running animation.
			Vector2Pool.recycle(targetPosition);
		}
	}

	/**
	 * Moves each element from the pack into the game table, turning its pack-relative position
	 * into table coordinates by adding the pack position. An element outside the grid bounds is
	 * removed instead. Both are then added to the grid and dropped from the pack, and ready
	 * becomes false so update stops until generate.
	 */
	private void releaseElements() {
		// Read before reparenting, while the element's position is still relative to the pack.
		float x = this.getPack().getX() + this.getFirstElement().getX();
		float y = this.getPack().getY() + this.getFirstElement().getY();

		if (this.getFirstElement().isInBoundGameGrid()) {
			this.getFirstElement().setResetOnSetStage(false);
			this.inGameEngine.getGameTable().addActor(this.getFirstElement());
			this.firstElement.setPosition(x, y);
		} else {
			this.getFirstElement().remove();
		}

		x = this.getPack().getX() + this.getSecondElement().getX();
		y = this.getPack().getY() + this.getSecondElement().getY();
		if (this.getSecondElement().isInBoundGameGrid()) {
			this.getSecondElement().setResetOnSetStage(false);
			this.inGameEngine.getGameTable().addActor(this.getSecondElement());
			this.secondElement.setPosition(x, y);
		} else {
			this.getSecondElement().remove();
		}

		this.getFirstElement().addToGrid();
		this.getSecondElement().addToGrid();
		this.setFirstElement(null);
		this.setSecondElement(null);

		this.inGameEngine.getScreen().playSound(GameResourceConsts.SFX_PLAY_END);
		this.setReady(false);
	}

	/**
	 * The grid columns change at once and the pixel slide follows over the given duration;
	 * gridDistance -1 moves the pack by -ELEMENT_WIDTH. A call made during a running slide is
	 * ignored.
	 */
	private void moveX(int gridDistance, float duration) {
		if (!this.isMovingX()) {
			this.setMovingX(true);
			this.getFirstElement().incGridX(gridDistance);
			this.getSecondElement().incGridX(gridDistance);
			float distance = gridDistance * InGameElement.ELEMENT_WIDTH;
			Element2D.playAction(this.getPack(),
					Move.moveToX(this.getPack(), 0, duration,
							this.getPack().getX() + distance,
							new TweenCallback() {
								@Override
								public void onEvent(int type, BaseTween<?> source) {
									if (type == TweenCallback.COMPLETE) {
										setMovingX(false);
									}
								}
							}));
		}
	}

	/**
	 * Moves the pack down gridDistance rows, shifting both elements' grid rows at the start.
	 * additionalDistance is added to the target Y. fall is true for gravity steps, which play no
	 * contact sounds.
	 */
	private void moveY(final int gridDistance, final float duration,
			float additionalDistance, TweenEquation tweenEquation,
			final boolean fall) {
		this.setMovingY(true);
		this.firstElement.incGridY(gridDistance);
		this.secondElement.incGridY(gridDistance);
		float distance = gridDistance * InGameElement.ELEMENT_HEIGHT;
		Element2D.playAction(
				this.getPack(),
				Move.moveToY(this.getPack(), 0, duration, -distance
						+ this.getPack().getY() + additionalDistance,
						new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								if (source.getCurrentTime() > 1.0F && !fall) {
									// play the contact sound once the move
									// passes one second
									inGameEngine
											.getScreen()
											.playSound(
													GameResourceConsts.SFX_CONTACT);
								}
								// Completion also ends a drop, which lets update apply queued
								// input again and allows the next drop.
								if (type == TweenCallback.COMPLETE) {
									setMovingY(false);
									setMovingFastY(false);
								}
							}
						}, tweenEquation));

		if (!fall) {
			// the same sound of contact but due some time to simulate touches
			// after
			Element2D.playAction(this.getPack(), Timer.delayedAction(
					this.getPack(), duration * TOUCHDOWN_DELAY_SECONDS,
					new GenericTweenCallback() {
						@Override
						protected void onCustomEvent(int type,
								BaseTween<?> source) {
							inGameEngine.getScreen().playSound(
									GameResourceConsts.SFX_CONTACT);
						}
					}));
		}
	}

	/**
	 * Drops the pair toward the nearest obstacle below, by at most range rows. It is ignored
	 * during a slide, a rotation or another drop.
	 */
	public void moveToNextBottomObstacle(int range) {
		// selecting the lowest element as base
		int maxGridY;
		int nextObstacleGridY;
		int nearestPackElementGridY;
		float nearestPackElementY;
		boolean useFirstElement;

		// only a falling pair drops, and not again during its fall
		if (this.isReady() && this.hasElements() && !this.isMovingX() && !this.rotating
				&& !this.isMovingFastY()) {
			// A smaller row means a higher obstacle, which is reached first. On a tie, the lower
			// element (larger row) is used.
			int y1 = this.getFirstElement().getNextBottomObstacleY();
			int y2 = this.getSecondElement().getNextBottomObstacleY();

			// get the nearest obstacle
			if (y1 < y2) {
				useFirstElement = true;
			} else if (y1 > y2) {
				useFirstElement = false;
			} else {
				// get the lowest if both have same height
				if (this.getFirstElement().getGridY() > this.getSecondElement()
						.getGridY()) {
					useFirstElement = true;
				} else {
					useFirstElement = false;
				}
			}

			if (useFirstElement) {
				nextObstacleGridY = y1;
				maxGridY = this.getFirstElement().getGridY() + range;
				nearestPackElementGridY = this.getFirstElement().getGridY();
				nearestPackElementY = this.getFirstElement().getY();
			} else {
				nextObstacleGridY = y2;
				maxGridY = this.getSecondElement().getGridY() + range;
				nearestPackElementGridY = this.getSecondElement().getGridY();
				nearestPackElementY = this.getSecondElement().getY();
			}

			// calculate fall distance in grid
			if (maxGridY > InGameEngine.GAMETABLE_ROW_COUNT) {
				maxGridY = InGameEngine.GAMETABLE_ROW_COUNT;
			}
			// Example: element in row 2, range 5, obstacle at row 8. That gives max 7 and target
			// 7, a difference of 1, so the target becomes 8 and then 7, right above the obstacle.
			// With the obstacle at row 10, the target stays 7 and then becomes 6: a 4 row drop
			// that stops in mid-air.
			int targetGridY = nextObstacleGridY;
			if (targetGridY > maxGridY) {
				targetGridY = maxGridY;
			}

			// always stop 1 square over an element / bottom
			if (nextObstacleGridY - targetGridY == 1) {
				targetGridY++;
			}
			targetGridY--;

			// Rows to drop; zero or less starts nothing.
			int gridPositionDistance = targetGridY - nearestPackElementGridY;

			// calculate the vertical position of the nearest pack element on y
			// to get the remaining distance to fall
			float previousMoveRemainingDistance = this.getPack().getY()
					- (this.inGameEngine.getGameTable().getHeight()
							- (nearestPackElementGridY + 1)
							* InGameElement.ELEMENT_HEIGHT - nearestPackElementY);

			// 0.2 s per row, halved beyond four rows, so 5 rows take 0.5 s.
			float duration = 0.2F * gridPositionDistance;
			if (gridPositionDistance > 4) {
				duration /= 2F;
			}

			// determine which bounce should be use
			TweenEquation tweenEquation;
			// Bounce is used only when the pair lands right on the obstacle; a range-limited stop
			// in mid-air eases with Back.
			if (targetGridY == nextObstacleGridY - 1) {
				tweenEquation = Bounce.OUT;
			} else {
				tweenEquation = Back.OUT;
			}

			// movingFastY marks a drop under way; the moveY callback clears it when it lands.
			if (gridPositionDistance > 0) {
				this.setMovingFastY(true);
				// Cancels the running gravity step on the pack before the drop replaces it.
				this.getPack().clearActions();
				this.inGameEngine.getScreen().playSound(
						GameResourceConsts.SFX_MOVE_DOWN);
				// previousMoveRemainingDistance is the pack's offset from where it would sit with
				// the nearest element exactly in its current row. moveY bumps rows at the start of
				// a gravity step, so this offset is the part of that step not yet travelled, and
				// passing its negation keeps the drop's end aligned to the grid.
				this.moveY(gridPositionDistance, duration,
						-previousMoveRemainingDistance, tweenEquation, false);
			}
		}
	}

	/**
	 * The engine state is set only after the elements are in the grid.
	 */
	private void endCycle() {
		this.releaseElements();
		this.inGameEngine.setState(InGameEngine.STATE_DROPINGDOWN_GRID_ELEMENTS);
	}

	/**
	 * Applies gravity once the previous vertical tween has ended. A free pair moves down one row
	 * over 1 s. A pair with an obstacle under either element accumulates rest time and ends the
	 * cycle after 0.4 s without sliding or rotating.
	 */
	public void fall(float delta) {
		if (!this.isMovingY()) {
			// During a slide, gravity continues only before any rest time has accumulated; once
			// the pair is resting, a slide pauses the timer.
			if (!this.isMovingX() || this.secondsSinceGroundContact == 0.0F) {
				if (this.firstElement.hasBottomObstacle()
						|| this.secondElement.hasBottomObstacle()) {
					this.secondsSinceGroundContact += delta;
					// end the cycle once the pack has rested long enough
					if (!this.isMovingX() && !this.isRotating()
							&& this.secondsSinceGroundContact >= TOUCHDOWN_DELAY_SECONDS) {
						this.endCycle();
					}
				} else {
					this.secondsSinceGroundContact = 0.0F;
					this.moveY(1, 1.0F, 0.0F, null, true);
				}
			}
		}
	}

	/**
	 * Consumes queued input before gravity, rotation first. While a drop runs, the flags stay set
	 * and are applied after landing.
	 */
	public void update(float delta) {
		if (this.isReady()) {
			// check for rotate
			if (this.isReadyToRotate() && !this.isMovingFastY()) {
				this.setReadyToRotate(false);
				this.rotate(this.getRotationDirection());
			}

			// check for left move
			if (this.isReadyToMoveLeft() && !this.isMovingFastY()) {
				this.setReadyToMoveLeft(false);
				this.moveLeft();
			}

			// check for right move
			if (this.isReadyToMoveRight() && !this.isMovingFastY()) {
				this.setReadyToMoveRight(false);
				this.moveRight();
			}

			// gravity
			this.fall(delta);
		}
	}

	private boolean isMovingX() {
		return this.movingX;
	}

	private void setMovingX(boolean movingX) {
		this.movingX = movingX;
	}

	private boolean isMovingY() {
		return this.movingY;
	}

	private void setMovingY(boolean movingY) {
		this.movingY = movingY;
	}

	public Group getPack() {
		return this.pack;
	}

	private void setPack(Group pack) {
		this.pack = pack;
	}

	private boolean isReadyToRotate() {
		return this.readyToRotate;
	}

	private void setReadyToRotate(boolean readyToRotate) {
		this.readyToRotate = readyToRotate;
	}

	private int getRotationDirection() {
		return this.rotationDirection;
	}

	private void setRotationDirection(int rotationDirection) {
		this.rotationDirection = rotationDirection;
	}

	private boolean isRotating() {
		return this.rotating;
	}

	private void setRotating(boolean rotating) {
		this.rotating = rotating;
	}

	/**
	 * Only queues the turn; update performs it on its next call while the pack is ready.
	 */
	public void doRotateClockwise() {
		this.setRotationDirection(GeometricUtils.ROTATION_CLOCKWISE);
		this.setReadyToRotate(true);
	}

	public void doRotateCounterClockwise() {
		this.setRotationDirection(GeometricUtils.ROTATION_COUNTERCLOCKWISE);
		this.setReadyToRotate(true);
	}

	public void switchMoveLeft() {
		this.setReadyToMoveLeft(true);
	}

	public void switchMoveRight() {
		this.setReadyToMoveRight(true);
	}

	private boolean isMovingFastY() {
		return this.movingFastY;
	}

	private void setMovingFastY(boolean movingFastY) {
		this.movingFastY = movingFastY;
	}

	private boolean isReadyToMoveLeft() {
		return this.readyToMoveLeft;
	}

	private void setReadyToMoveLeft(boolean readyToMoveLeft) {
		this.readyToMoveLeft = readyToMoveLeft;
	}

	private boolean isReadyToMoveRight() {
		return this.readyToMoveRight;
	}

	private void setReadyToMoveRight(boolean readyToMoveRight) {
		this.readyToMoveRight = readyToMoveRight;
	}

	private InGameElement getPreviewFirstElement() {
		return this.previewFirstElement;
	}

	private void setPreviewFirstElement(InGameElement previewFirstElement) {
		this.previewFirstElement = previewFirstElement;
	}

	private InGameElement getPreviewSecondElement() {
		return this.previewSecondElement;
	}

	private void setPreviewSecondElement(InGameElement previewSecondElement) {
		this.previewSecondElement = previewSecondElement;
	}

}
