package com.obrevio.konbomonsters;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import com.obrevio.game2d.base.utils.GenericActionResolver;

/**
 * Android side of the game's platform calls: SQLDroid connections to the databases kept in the
 * app's data directory, and ads commands handed to the activity's AdsHelper.
 */
public class AndroidActionResolver implements GenericActionResolver {

	private static final String	CONNECTION_STRING_PREFIX	= "jdbc:sqldroid:";

	private MainActivity		activity;

	public AndroidActionResolver(MainActivity pActivity) {
		activity = pActivity;
		try {
			// Loading the class lets the SQLDroid driver register with DriverManager so that
			// "jdbc:sqldroid:" strings resolve. If the class is missing, the failure is only
			// printed and every later getConnection returns null.
			Class.forName("org.sqldroid.SQLDroidDriver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no connection can be made; SQLiteHelper.executeSQL skips a null connection.
	 */
	@Override
	public Connection getConnection(final String pConnectionString) {
		try {
			return DriverManager.getConnection(pConnectionString);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getAppDataPath() {
		return activity.getApplicationInfo().dataDir;
	}

	@Override
	public String getConnectionStringPrefix() {
		return CONNECTION_STRING_PREFIX;
	}

	@Override
	public void sendAdsCommand(final int pCommand) {
		activity.getAdsHelper().changeAdsBannerView(pCommand);
	}
}
