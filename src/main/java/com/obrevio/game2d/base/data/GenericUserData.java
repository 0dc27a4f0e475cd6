/*
 * Holds one user's name, sound and music switches and current stage, read from the Preferences and
 * Users tables over the user connection. load() binds the id, which is 1 unless setId is called,
 * and copies the matching row into the fields; when nothing matches, the fields stay unchanged.
 * save() writes back only the sound and music switches. SQL errors are printed, not thrown.
 */
package com.obrevio.game2d.base.data;

import com.obrevio.game2d.base.data.sqlite.ExecuteSQLCallback;
import com.obrevio.game2d.base.data.sqlite.SQLiteHelper;
import com.obrevio.game2d.base.utils.GenericActionResolver;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GenericUserData {

    /**
     * Defaults to 1, so constructing with forceLoading true always loads user 1. For another user,
     * call setId and then load().
     */
    private int id = 1;
    private String name;
    private boolean soundEnabled;
    private boolean musicEnabled;
    private int currentLevel;

    protected GenericActionResolver actionResolver;

    private static final String SQL_USERDATA_LOAD = ""
            + " SELECT Name, SoundEnabled, MusicEnabled, CurrentStage "
            + " FROM Preferences "
            + " INNER JOIN Users ON Preferences.IdUser = Users.IdUser "
            + " WHERE Preferences.IdUser = ? "
    ;

    private static final String SQL_USERDATA_PREFERENCES_SAVE = ""
            + " UPDATE Preferences "
            + " SET "
            + "SoundEnabled=?, "
            + "MusicEnabled=? "
            + " WHERE Preferences.IdUser = ? "
    ;

    private static final String SQL_USERDATA_SAVE = ""
            + " UPDATE Users "
            + " SET "
            + "CurrentStage=? "
            + " WHERE Preferences.IdUser = ? "
    ;

    /**
     * With forceLoading false the fields keep Java defaults (null name, false switches, stage 0)
     * until load() runs.
     */
    public GenericUserData(GenericActionResolver ar, boolean forceLoading) {
        this.actionResolver = ar;

        if (forceLoading) {
            load();
        }

    }

    public void load() {
        try {
            SQLiteHelper.executeSQL(actionResolver.getConnection(SQLiteHelper.DATABASE_CONNECTIONSTRING_USER), null, true, SQL_USERDATA_LOAD, new ExecuteSQLCallback() {
                @Override
                public void onReturningResultSet(ResultSet resultSet) {
                    try {
                        // The fields take the values of the last matching row.
                        while ( resultSet.next() ) {

                            setName(resultSet.getString("Name"));
                            setSoundEnabled(resultSet.getBoolean("SoundEnabled"));
                            setMusicEnabled(resultSet.getBoolean("MusicEnabled"));
                            setCurrentLevel(resultSet.getInt("CurrentStage"));

                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInjectingParameters(PreparedStatement preparedStatement) {

                    try {
                        preparedStatement.setInt(1, id);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only SoundEnabled and MusicEnabled change for this id; the name and current stage are not
     * written here.
     */
    public void save() {

        try {
            SQLiteHelper.executeSQL(actionResolver.getConnection(SQLiteHelper.DATABASE_CONNECTIONSTRING_USER), null, false, SQL_USERDATA_PREFERENCES_SAVE, new ExecuteSQLCallback() {
                @Override
                public void onReturningResultSet(ResultSet resultSet) {
                }

                @Override
                public void onInjectingParameters(PreparedStatement preparedStatement) {

                    try {
                        // Parameter order is sound, then music, then id, matching the UPDATE.
                        preparedStatement.setBoolean(1, isSoundEnabled());
                        preparedStatement.setBoolean(2, isMusicEnabled());
                        preparedStatement.setInt(3, getId());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    public void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

}
