package com.obrevio.konbomonsters;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.obrevio.game2d.base.scene.Element2D;
import com.obrevio.game2d.base.screens.GenericScreen;
import com.obrevio.konbomonsters.engine.InGameEngine;
import com.obrevio.konbomonsters.screens.ScreenLevel;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.GLThreadStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the game as a phone would, on Robolectric: builds MainActivity, runs the GL thread stand-in,
 * idles the main looper, and delivers taps, drags and keys to the game view.
 */
public class GameHost {

	/**
	 * 30 s for each wait. The loops throw on expiry instead of hanging the run.
	 */
	public static final long	TIMEOUT	= 30000;

	public final ActivityController<MainActivity>	controller;
	public final MainActivity						activity;
	private final View								gameView;
	private final GLThreadStandIn					glThread;
	private final int								width;
	private final int								height;
	private boolean									finished;
	private boolean									paused;
	/** Called on every idle of the main looper, e.g. by the launcher to print what happens. */
	public Runnable									observer;

	private GameHost() {
		// Every music file loads: the host has no decoder, so each gets a long silent track.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// setup() takes the activity through create, start and resume, as a launch on a phone
		// would.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
		gameView = graphics.getView();
		width = activity.getWindowManager().getDefaultDisplay().getWidth();
		height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The GL thread draws at the display's size, the size the stage maps taps from.
		glThread = new GLThreadStandIn(graphics, width, height);
		glThread.start();
	}

	/** Starts the program as the launcher does. */
	public static GameHost start() {
		return new GameHost();
	}

	public KonboMonsters game() {
		return (KonboMonsters) activity.getApplicationListener();
	}

	/** The level screen's engine. */
	public InGameEngine engine() {
		try {
			Field field = ScreenLevel.class.getDeclaredField("inGameEngine");
			field.setAccessible(true);
			return (InGameEngine) field.get(screen());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public GenericScreen screen() {
		return (GenericScreen) game().getScreen();
	}

	public String screenName() {
		// Before MainActivity has set its listener, game() is null and there is no screen name.
		GenericScreen screen = game() == null ? null : screen();
		return screen == null ? null : screen.getName();
	}

	/** Idles the main looper every few ms until the condition holds or the time is up. */
	public boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The looper is idled before the condition is read, so work posted since the last
			// check counts. The condition is read at least once even when millis is 0.
			idle();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			sleep(5);
		}
	}

	public void waitUntil(String what, BooleanSupplier condition) {
		waitUntil(what, condition, TIMEOUT);
	}

	public void waitUntil(String what, BooleanSupplier condition, long millis) {
		if (!waitFor(condition, millis)) throw new AssertionError("timed out waiting for " + what + " on " + screenName() + ", showing " + shownNames());
	}

	/** The names of the shown actors of the current screen. */
	public String shownNames() {
		StringBuilder names = new StringBuilder();
		onGL(() -> {
			listShown(screen().getStage().getRoot(), names);
			return null;
		});
		return names.toString();
	}

	private static void listShown(Group group, StringBuilder names) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			if (actor.getName() != null) names.append(actor.getName()).append(' ');
			if (actor instanceof Group) listShown((Group) actor, names);
		}
	}

	/** Lets the game run for the given time. */
	public void run(long millis) {
		// The condition never holds, so this only idles for the whole time while the GL thread
		// draws.
		waitFor(() -> false, millis);
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		// A failure on the GL thread is raised here on the test thread, so the test fails at once
		// instead of timing out.
		Throwable failure = glThread.getFailure();
		if (failure != null) throw new AssertionError("GL thread failed", failure);
		if (observer != null) observer.run();
	}

	/** Runs the call on the GL thread between two frames, where the game's own code runs. */
	public <T> T onGL(Callable<T> call) {
		FutureTask<T> task = new FutureTask<T>(call);
		// The call runs on the GL thread before its next frame. The main looper keeps idling
		// meanwhile, and GL failures surface here.
		activity.postRunnable(task);
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!task.isDone()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("GL thread did not run the call");
			idle();
			sleep(2);
		}
		try {
			// The task is done here, so get() does not wait. An exception thrown by the call
			// reaches the test as an AssertionError.
			return task.get(0, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The first actor of that name on the current screen whose groups are all shown, or null. */
	public Actor find(final String name) {
		return onGL(() -> findShown(screen().getStage().getRoot(), name));
	}

	private static Actor findShown(Group group, String name) {
		// A hidden group hides everything in it, however its children are set.
		if (!group.isVisible()) return null;
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			if (name.equals(actor.getName())) return actor;
			if (actor instanceof Group) {
				Actor found = findShown((Group) actor, name);
				if (found != null) return found;
			}
		}
		return null;
	}

	public boolean shown(String name) {
		return find(name) != null;
	}

	/** The caption text of the shown element of that name. */
	public String caption(String name) {
		waitUntil("actor " + name, () -> shown(name));
		return ((Element2D) find(name)).getCaption().getText();
	}

	/** From the start to the title's main menu: waits for the tap prompt, then taps. */
	public void openMainMenu() {
		waitUntil("tap prompt", () -> "TITLE".equals(screenName()) && shown("tap_to_start"));
		tapAt(250, 300);
		waitUntil("main menu", () -> shown("btn_play"));
		run(1200);
	}

	public void openLevelSelection() {
		openMainMenu();
		tap("btn_play");
		waitUntil("level selection", () -> shown("btn_level_selection_back"));
		run(1200);
	}

	/** From the start, through level selection, to play on that stage (it must be open). */
	public void playStage(int stage) {
		openLevelSelection();
		tap("btn_level_selection_level_" + stage);
		waitUntil("LEVEL", () -> "LEVEL".equals(screenName()) && engine().isRunning());
	}

	/** The copied database of that name ("gamedata" or "userdata") in the app's data directory. */
	public File database(String name) {
		return new File(activity.getApplicationInfo().dataDir, "databases/" + name + ".db");
	}

	/** The first column of the first row of a query on a copied database, or null. */
	public String query(String database, String sql, Object... args) {
		String[] params = new String[args.length];
		for (int i = 0; i < args.length; i++) params[i] = String.valueOf(args[i]);
		// Each call opens the file and closes it again, so no handle stays open while the game
		// uses the database. Every argument is bound as a string.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(database(database).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		try (Cursor cursor = db.rawQuery(sql, params)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			db.close();
		}
	}

	/** Writes to a copied database, e.g. to set up a stage. */
	public void execute(String database, String sql, Object... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(database(database).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		try {
			db.execSQL(sql, args);
		} finally {
			db.close();
		}
	}

	/** Taps the centre of the shown actor of that name. */
	public void tap(String name) {
		waitUntil("actor " + name, () -> shown(name));
		final Actor actor = find(name);
		// Waits (a while at most) until the actor stands still, as a player waits for a menu.
		Vector2 screen = centre(actor);
		// Waits at most 20 × 100 ms = 2 s. After that it taps wherever the actor is.
		for (int i = 0; i < 20; i++) {
			run(100);
			Vector2 next = centre(actor);
			if (next.equals(screen)) break;
			screen = next;
		}
		touch(screen.x, screen.y, screen.x, screen.y);
		// A menu item takes the next tap once its click has played.
		run(600);
	}

	/** The centre of the part of the actor that lies on the screen, in screen pixels. */
	private Vector2 centre(Actor actor) {
		return onGL(() -> {
			Rectangle area = game().getAbsoluteScreenArea();
			// The maxima start at -Float.MAX_VALUE, not Float.MIN_VALUE, which is the smallest
			// positive float.
			float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
			for (int corner = 0; corner < 4; corner++) {
				// Corners 0 to 3 give (0,0), (w,0), (0,h) and (w,h). Mapping all four handles
				// rotated and scaled actors.
				Vector2 p = actor.localToStageCoordinates(new Vector2(corner % 2 * actor.getWidth(), corner / 2 * actor.getHeight()));
				minX = Math.min(minX, p.x);
				maxX = Math.max(maxX, p.x);
				minY = Math.min(minY, p.y);
				maxY = Math.max(maxY, p.y);
			}
			// The box is clipped to the game's screen area, so an actor that reaches past the edge
			// is tapped on its visible part.
			minX = Math.max(minX, area.x);
			maxX = Math.min(maxX, area.x + area.width);
			minY = Math.max(minY, area.y);
			maxY = Math.min(maxY, area.y + area.height);
			return screen().getStage().stageToScreenCoordinates(new Vector2((minX + maxX) / 2, (minY + maxY) / 2));
		});
	}

	/** Taps a point in stage units. */
	public void tapAt(float x, float y) {
		Vector2 screen = toScreen(x, y);
		touch(screen.x, screen.y, screen.x, screen.y);
	}

	/** Drags from one point to another, in stage units, in steps of one frame. */
	public void drag(float x1, float y1, float x2, float y2) {
		Vector2 from = toScreen(x1, y1);
		Vector2 to = toScreen(x2, y2);
		touch(from.x, from.y, to.x, to.y);
	}

	private Vector2 toScreen(float x, float y) {
		return onGL(() -> screen().getStage().stageToScreenCoordinates(new Vector2(x, y)));
	}

	private void touch(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		dispatch(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// One move event for every 30 screen pixels. A 300 px drag sends 10 moves 40 ms apart. A
		// tap of length 0 sends only down and up.
		int steps = (int) Math.ceil(Math.hypot(x2 - x1, y2 - y1) / 30f);
		for (int i = 1; i <= steps; i++) {
			run(40);
			// Step i of steps lies at fraction i/steps, so the last move lands exactly on (x2,
			// y2).
			dispatch(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, 0));
		}
		run(40);
		dispatch(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
		run(60);
	}

	private void dispatch(MotionEvent event) {
		gameView.dispatchTouchEvent(event);
		// The event is not used again after dispatch, so it goes back to the pool.
		event.recycle();
	}

	/** Presses and releases the key of that libGDX name (Input.Keys), e.g. BACK, ESCAPE, DOWN, A. */
	public void key(String name) {
		int code;
		try {
			// The name must be a public constant of Input.Keys. Any other name ends the run with
			// IllegalArgumentException.
			code = Input.Keys.class.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no such key: " + name);
		}
		gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		run(40);
		gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(60);
	}

	/** The app is paused: the activity's onPause runs while the GL thread still draws, then it stops. */
	public void pause() {
		controller.pause();
		glThread.onPause();
		paused = true;
	}

	public void resume() {
		// This is pause in reverse: the GL thread resumes before the activity does.
		paused = false;
		glThread.onResume();
		controller.resume();
		run(100);
	}

	/** The activity finishes as it would on the phone; the game is disposed on the GL thread. */
	public void finish() {
		// finish() may run twice, once from the test and once from tearDown. Only the first call
		// acts.
		if (finished) return;
		finished = true;
		// With its GL thread gone (the run failed) the activity's pause would wait for it forever.
		if (!glThread.isAlive()) return;
		if (!activity.isFinishing()) activity.finish();
		// A paused app is not paused again: finishing it then only destroys it, as on a phone.
		if (!paused) controller.pause();
		glThread.onPause();
		// destroy only follows stop. The GL thread is finished last, after the activity has let go
		// of it.
		controller.stop().destroy();
		glThread.finish();
	}

	public long frames() {
		return glThread.getFrames();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
