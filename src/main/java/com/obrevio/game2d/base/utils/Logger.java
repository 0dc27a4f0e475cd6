/*
 * Writes messages to the libGDX application log under the tag "LOG".
 */
package com.obrevio.game2d.base.utils;

import com.badlogic.gdx.Gdx;

public class Logger {

	/**
	 * When this Logger was started
	 */
	private long	startTime	= 0;

	public Logger() {
		startTime = System.nanoTime();
	}

	public void logFPS() {
	}

	public static void log(String pMessage) {
		Gdx.app.log("LOG", pMessage);
	}
}
