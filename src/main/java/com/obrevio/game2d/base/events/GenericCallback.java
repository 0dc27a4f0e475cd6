/*
 * Single-method callback that hands an arbitrary data object to its listener.
 */
package com.obrevio.game2d.base.events;

public interface GenericCallback {

	public void onEvent(Object data);
	
}
