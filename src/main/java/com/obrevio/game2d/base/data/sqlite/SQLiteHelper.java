/*
 * Prepares the game and user SQLite databases on device storage and runs single SQL commands
 * against them. initDatabases builds each database's absolute path and connection string, copies
 * the bundled file from internal assets when none exists yet, then calls checkDatabaseVersion.
 * That method reads the Versions table through executeSQL and overwrites the file from the bundled
 * copy when no row matches the expected version. executeSQL closes the connection it is given, so
 * every call needs a fresh connection. Results reach callers only through an ExecuteSQLCallback,
 * while the result set is still open.
 */
package com.obrevio.game2d.base.data.sqlite;

import com.badlogic.gdx.Gdx;
import com.obrevio.game2d.base.resources.ResourceConsts;
import com.obrevio.game2d.base.utils.FileUtils;
import com.obrevio.game2d.base.utils.GenericActionResolver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLiteHelper {
	
	/**
	 * Expected values of the Versions table; a database file whose table holds neither value is
	 * replaced by the bundled copy.
	 */
	public final static String DATABASE_GAME_VER = "1.0.3";
	public final static String DATABASE_USER_VER = "1.0.0";
		
	/**
	 * Stay null until initDatabases runs with a non-null resolver.
	 */
	public static String DATABASE_CONNECTIONSTRING_GAME;
	public static String DATABASE_CONNECTIONSTRING_USER;
	
	public final static String SQL_DATABASE_VERSIONS =
			" SELECT Value FROM Versions ";
	
	/**
	 * Static so the anonymous callback in checkDatabaseVersion can clear it, since Java lambdas
	 * and inner classes cannot assign a local; it keeps the last check's outcome after the call.
	 */
	public static boolean replaceDataBase;
	
	/**
	 * An empty name yields an empty path, which copyDatabase and checkDatabaseVersion treat as
	 * "skip"; for example "/app" and "gamedata" give "/app/databases/gamedata.db".
	 */
	private static String generateDatabaseFileName(String appDataPath, String databaseName){
		return (databaseName.equals("") ? "" : (appDataPath + ResourceConsts.RESOURCE_DATABASES_SUBFOLDER + databaseName + "." + ResourceConsts.RESOURCE_FILE_EXT_DB));
	}
	
	/**
	 * The order matters: the file names must exist before the connection strings, the folder
	 * before the copies, and a file must exist before its version can be read.
	 */
	public static void initDatabases(GenericActionResolver actionResolver){
		
		if(actionResolver != null){
			
			String appDataPath = actionResolver.getAppDataPath();
			
			ResourceConsts.RESOURCE_GAME_DATABASE_FILENAME = generateDatabaseFileName(appDataPath, ResourceConsts.RESOURCE_GAME_DATABASE_NAME);
			ResourceConsts.RESOURCE_USER_DATABASE_FILENAME = generateDatabaseFileName(appDataPath, ResourceConsts.RESOURCE_USER_DATABASE_NAME);
			
			DATABASE_CONNECTIONSTRING_GAME = actionResolver.getConnectionStringPrefix() + ResourceConsts.RESOURCE_GAME_DATABASE_FILENAME;
			DATABASE_CONNECTIONSTRING_USER = actionResolver.getConnectionStringPrefix() + ResourceConsts.RESOURCE_USER_DATABASE_FILENAME;
			
			FileUtils.createSubFolder(appDataPath + ResourceConsts.RESOURCE_DATABASES_SUBFOLDER);
			
			// Without overwrite these copies only create missing files, so saved user data
			// survives a restart.
			copyDatabase(ResourceConsts.RESOURCE_GAME_DATABASE_FILENAME_BACKUP, ResourceConsts.RESOURCE_GAME_DATABASE_FILENAME, false);
			copyDatabase(ResourceConsts.RESOURCE_USER_DATABASE_FILENAME_BACKUP, ResourceConsts.RESOURCE_USER_DATABASE_FILENAME, false);
			
			// This may overwrite the files just checked, copying the bundled version over them.
			checkDatabaseVersion(actionResolver, DATABASE_CONNECTIONSTRING_USER, DATABASE_USER_VER, ResourceConsts.RESOURCE_USER_DATABASE_FILENAME_BACKUP, ResourceConsts.RESOURCE_USER_DATABASE_FILENAME);
			checkDatabaseVersion(actionResolver, DATABASE_CONNECTIONSTRING_GAME, DATABASE_GAME_VER, ResourceConsts.RESOURCE_GAME_DATABASE_FILENAME_BACKUP, ResourceConsts.RESOURCE_GAME_DATABASE_FILENAME);
		}
	}
	
	/**
	 * With overwrite false, the copy happens only when the destination is missing; an empty source
	 * or destination path does nothing.
	 */
	private static void copyDatabase(String internalDatabase, String destinationDatabase, boolean overwrite){

		if(!internalDatabase.equals("") && !destinationDatabase.equals("")){

			boolean canCopy = overwrite;

			if(!canCopy){
                canCopy = !FileUtils.fileExists(destinationDatabase);
			}

			if(canCopy){
				Gdx.files.internal(internalDatabase).copyTo(Gdx.files.absolute(destinationDatabase));
			}
		}		
	}
	
	/**
	 * The flag starts true, and only a row equal to currentVersion clears it. A missing Versions
	 * table or a failed query therefore leaves it set, and the bundled file replaces the existing
	 * one.
	 */
	public static void checkDatabaseVersion(GenericActionResolver actionResolver, String connectionString ,final String currentVersion, String dataBaseBackupFileName, final String dataBaseFileName){
		
		if(actionResolver != null && !connectionString.equals("") && !dataBaseBackupFileName.equals("") && !dataBaseFileName.equals("")){
						
			replaceDataBase = true;
			
			try{

                executeSQL(actionResolver.getConnection(connectionString), null, true, SQL_DATABASE_VERSIONS, new ExecuteSQLCallback() {
                    @Override
                    public void onReturningResultSet(ResultSet rs) {
                        try {
                            while (rs.next()) {

                                String selectValue = rs.getString("Value");
                                // Any matching row is enough; other rows in the table do not set
                                // the flag back.
                                if (selectValue.equals(currentVersion)) {
                                    replaceDataBase = false;
                                }
                            }
                        } catch (SQLException e) {

                        }
                    }

                    @Override
                    public void onInjectingParameters(PreparedStatement ps) {

                    }
                });
			}
			
			catch (SQLException e){
				
			}
			
			
			if(replaceDataBase){
				copyDatabase(dataBaseBackupFileName, dataBaseFileName, true);
			}									
		}
		
	}

	/**
	 * When resultSetReturning is false, the command runs as an update inside a manual transaction
	 * that is committed, or rolled back on failure. Otherwise it runs as a query whose result set
	 * goes to the callback. Errors inside are printed rather than rethrown; only the cleanup in
	 * finally can throw.
	 */
	public static void executeSQL(Connection connection, String attachedDatabase, boolean resultSetReturning, String commandText, final ExecuteSQLCallback executeSQLCallback) throws SQLException {
		
		if(connection != null && !commandText.equals("")){
			
			PreparedStatement ps = null;
			
			try {
				
				if(!resultSetReturning){
					connection.setAutoCommit(false);
				}
				
				// ATTACH makes a second database file reachable as attached_db within this
				// command. Doubling single quotes keeps the path inside the SQL string literal.
				if(attachedDatabase != null && !attachedDatabase.equals("")){
					Statement stmt = connection.createStatement();
					stmt.execute("ATTACH DATABASE '" + attachedDatabase.replace("'", "''") + "' AS attached_db");
				}

				ps = connection.prepareStatement(commandText);
				if(executeSQLCallback != null){
					executeSQLCallback.onInjectingParameters(ps);
				}

				
				if(!resultSetReturning){
					ps.executeUpdate();
					connection.commit();
				}
				else{
					// The result set is closed right after the callback returns, so the callback
					// must copy out anything it needs.
					ResultSet rs = ps.executeQuery();
					if(executeSQLCallback != null){
						executeSQLCallback.onReturningResultSet(rs);
					}
					rs.close();
				}
				
				
			} catch (SQLException e) {
				// Queries never switch off autocommit, so only updates have a transaction to roll
				// back.
				if (connection != null && !resultSetReturning){
					try {
						connection.rollback();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
				e.printStackTrace();
			}
			finally {
				
				if (ps != null){
					ps.close();
				}
				// Autocommit is restored before closing, so the connection goes back in the state
				// it arrived in.
				if(!resultSetReturning){
					connection.setAutoCommit(true);
				}
				connection.close();
			}
		}
	}

    // INIT METHODS
    private SQLiteHelper(){
        // Throwing here blocks instantiation even through reflection, leaving the class as static
        // members only.
        throw new AssertionError();
    }
}
