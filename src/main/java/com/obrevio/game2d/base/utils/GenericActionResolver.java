/*
 * Declares the platform services the game asks for: database connections, the app data path and ad
 * commands.
 */
package com.obrevio.game2d.base.utils;

import java.sql.Connection;

public interface GenericActionResolver {

	Connection getConnection(final String pConnectionString);

	String getAppDataPath();

	String getConnectionStringPrefix();

	void sendAdsCommand(final int pCommand);
}
