/*
 * Runs the game on its Android host under Robolectric, either for a set time or by replaying an
 * input file's commands one by one through GameHost. While it runs, the host calls report on every
 * main-looper idle. report prints each new screen name once and each new Android log line of INFO
 * level or above. At the end a last report runs, the shown actors are listed and the host is
 * finished.
 */
package com.obrevio.konbomonsters;

import android.util.Log;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.obrevio.game2d.base.scene.Element2D;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game on its Android host and plays an input file (-Dgame.input=FILE), or runs it for
 * -Dgame.seconds (10 by default). Prints each screen as it shows, the Android log lines, and on
 * "show" and at the end the shown actors of the current screen. Input lines: tap NAME, tap X Y,
 * drag X1 Y1 X2 Y2 (stage units), key NAME (libGDX key name), wait SECONDS, show, pause, resume.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	private GameHost	host;
	/**
	 * The last screen name printed, so a screen prints only when it changes.
	 */
	private String		shownScreen;
	/**
	 * How many log items were already read, so each line prints once across reports.
	 */
	private int			printedLogs;

	@Test
	public void run() throws Exception {
		String input = System.getProperty("game.input", "");
		String seconds = System.getProperty("game.seconds", "");
		host = GameHost.start();
		host.observer = this::report;
		if (input.isEmpty()) {
			// Seconds may be fractional: "2.5" runs the game for 2500 ms.
			host.run((long) (1000 * Double.parseDouble(seconds.isEmpty() ? "10" : seconds)));
		} else {
			// Half a second lets the game start before the first command.
			host.run(500);
			List<String> lines = input.isEmpty() ? Collections.<String> emptyList() : Files.readAllLines(Paths.get(input));
			for (String line : lines) {
				// Words are split on whitespace; a blank line gives one empty word and is skipped
				// like a "#" line.
				String[] w = line.trim().split("\\s+");
				if (w[0].isEmpty() || w[0].startsWith("#")) continue;
				System.out.println("> " + line.trim());
				switch (w[0]) {
					case "tap":
						// Three words give a point in stage units, e.g. "tap 250 300"; otherwise
						// the second word names an actor.
						if (w.length == 3) host.tapAt(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
						else host.tap(w[1]);
						break;
					case "drag":
						host.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
						break;
					case "key":
						host.key(w[1]);
						break;
					case "wait":
						host.run((long) (1000 * Double.parseDouble(w[1])));
						break;
					case "show":
						show();
						break;
					case "pause":
						host.pause();
						break;
					case "resume":
						host.resume();
						break;
					default:
						throw new IllegalArgumentException("unknown input line: " + line);
				}
			}
		}
		// Cleared so the last report runs once here and not again during show's GL call, which
		// idles the looper.
		host.observer = null;
		report();
		show();
		host.finish();
	}

	private void report() {
		String name = host.screenName();
		if (name != null && !name.equals(shownScreen)) {
			shownScreen = name;
			System.out.println("SCREEN " + name);
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; printedLogs < logs.size(); printedLogs++) {
			ShadowLog.LogItem item = logs.get(printedLogs);
			// item.type holds the Log priority, so only INFO, WARN, ERROR and ASSERT lines print.
			if (item.type >= Log.INFO) System.out.println("LOG " + item.tag + ": " + item.msg);
		}
	}

	private void show() {
		final StringBuilder text = new StringBuilder("SHOWN on " + host.screenName() + ":\n");
		// The actor tree is walked on the GL thread, between frames.
		host.onGL(() -> {
			list(host.screen().getStage().getRoot(), text);
			return null;
		});
		System.out.print(text);
	}

	private static void list(Group group, StringBuilder text) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			String caption = actor instanceof Element2D && ((Element2D) actor).getCaption() != null ? ((Element2D) actor).getCaption().getText() : null;
			// An actor with neither a name nor caption text is not printed, but its children still
			// are; a captioned actor without a name prints as "null".
			if (actor.getName() != null || (caption != null && !caption.isEmpty())) {
				text.append("  ").append(actor.getName());
				if (actor instanceof Element2D && ((Element2D) actor).getAnimationName() != null) text.append(" [").append(((Element2D) actor).getAnimationName()).append(']');
				// Newlines in a caption print as \n so that each actor stays on one line.
				if (caption != null && !caption.isEmpty()) text.append(" \"").append(caption.replace("\n", "\\n")).append('"');
				text.append('\n');
			}
			if (actor instanceof Group) list((Group) actor, text);
		}
	}
}
