/*
 * Loads and updates one user's progress on one stage in SQLite, and leaves game-specific columns
 * to subclasses. load() builds its query from fixed parts plus optional extra columns and join
 * text, then binds the stage and user ids. It copies each returned row into the fields and lets
 * onGettingCustomFields read the extra columns from the same row. It calls
 * onMainLevelDataLoadCompleted only when a row was found. Unlocking inserts a user-stage row, and
 * completing marks that row finished with a score; both use the user connection. SQL errors are
 * printed and not rethrown, so on failure callers get no exception and the fields keep whatever
 * was set before the error.
 */
package com.obrevio.game2d.base.data;

import com.obrevio.game2d.base.data.sqlite.ExecuteSQLCallback;
import com.obrevio.game2d.base.data.sqlite.SQLiteHelper;
import com.obrevio.game2d.base.resources.ResourceConsts;
import com.obrevio.game2d.base.utils.GenericActionResolver;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class GenericLevelData {



    private int id;
    private String name;
    private int number;
    private boolean finished;
    private int score;

    private int idUser;

    /**
     * Id of the stage that follows this one, or -1 when none does; load() fills it.
     */
    private int nextId;
    /**
     * The score stored for this user and stage, read by load(). score is a separate running value
     * changed by setScore and IncScore.
     */
    private int maxScore;

    protected GenericActionResolver actionResolver;

    /**
     * Goes after the select list and custom fields, and before any custom join text and the id
     * filter.
     */
    private static final String SQL_USER_LEVEL_LOAD_FROM = ""
            + " FROM attached_db.UserStages AS UserStages "
            + " INNER JOIN Stages ON UserStages.IdStage=Stages.IdStage "
    ;

    /**
     * IdStageNext picks the first stage after this one, ordered by group and then number. That is
     * a later stage in the same group, otherwise the first stage of the lowest higher group,
     * otherwise -1. Example: from group 1 number 3, where group 1 holds only numbers 1 to 3, the
     * result is the lowest-numbered stage of group 2.
     */
    private static final String SQL_USER_LEVEL_LOAD =""
            + " SELECT Stages.Name, Stages.Number, UserStages.Finished, "
            + " UserStages.Score, "
            + " IFNULL( ( "
            + "\t SELECT NextStages.IdStage "
            + "    FROM Stages AS NextStages "
            + "\t WHERE ( ( NextStages.Number > stages.Number ) "
            + "      AND   ( NextStages.IdStageGroup = stages.IdStageGroup ) ) "
            + "\t OR ( NextStages.IdStageGroup > stages.IdStageGroup ) "
            + "\t ORDER BY NextStages.IdStageGroup, NextStages.Number "
            + "    LIMIT 1 "
            + " ), -1) AS IdStageNext"
            + "\t"
    ;

    /**
     * Unlocked means the given user has a UserStages row. Stages with no row for that user show
     * Locked=1.
     */
    public static final String SQL_USER_LEVELS_LIST_LOAD = ""
            + " SELECT Stages.IdStage, Stages.Name, Stages.Number, UserStages.Finished, "
            + " CASE WHEN (UserStages.IdUserStage NOT NULL) THEN 0 ELSE 1 END AS Locked "
            + " FROM Stages "
            + " LEFT OUTER JOIN attached_db.UserStages AS UserStages ON Stages.IdStage=UserStages.IdStage AND UserStages.IdUser=? "
            + " WHERE Stages.Visible=1 "
            + " ORDER BY Stages.Number "
    ;

    /**
     * Binds the stage id first and the user id second, matching onInjectingParameters in load().
     */
    private static final String SQL_USER_LEVEL_FILTER_BY_ID = ""
            + " WHERE UserStages.IdStage=? AND UserStages.IdUser=? ";

    /**
     * The insert is skipped when the user already has a row for that stage, so calling this twice
     * leaves one row. The first parameter is the stage and the second is the user.
     */
    private static final String SQL_USER_LEVEL_UNLOCK = " INSERT INTO UserStages "
            + " (IdStage, IdUser) "
            + " SELECT IdStage, IdUser "
            + " FROM "
            + " ( "
            + "  SELECT :IdStage AS IdStage, :IdUser AS IdUser "
            + " ) AS TblAux "
            + " WHERE TblAux.IdStage NOT IN "
            + " ( "
            + "  SELECT IdStage "
            + "  FROM UserStages "
            + "  WHERE IdStage=TblAux.IdStage AND IdUser=TblAux.IdUser "
            + " ) ";

    /**
     * Parameters bind in the order Score, IdStage, IdUser. Only an existing row changes, so a
     * stage that was never unlocked for the user gets no finished record.
     */
    private static final String SQL_USER_LEVEL_COMPLETE = ""
            + " UPDATE UserStages "
            + " SET Finished=1"
            + ", Score=:Score "
            + " WHERE IdStage=:IdStage "
            + " AND IdUser=:IdUser "
    ;

    public GenericLevelData(GenericActionResolver ar) {
        this.actionResolver = ar;
    }

    public int getId() {
        return id;
    }

    private void setId(int id) {
        this.id = id;
    }

    public int getIdUser() {
        return idUser;
    }

    private void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Adds to the running score, not to the stored maxScore.
     */
    public void IncScore(int pScore) {
        score += pScore;
    }

    /**
     * Called once for each returned row, after the base columns are set, to read the columns added
     * through setCustomFieldsSQL.
     */
    protected abstract void onGettingCustomFields(ResultSet resultSet);

    private String customFieldsSQL = "";

    private String customJoinSQL = "";

    /**
     * Runs after load() only if at least one row matched.
     */
    protected abstract void onMainLevelDataLoadCompleted();

    /**
     * This is a field because the anonymous callback cannot change a local variable of load(). It
     * is reset at the start of each load.
     */
    private int rowCount;

    /**
     * The ids are set before the query because the parameter callback reads them back through
     * getId and getIdUser.
     */
    public void load(final int pId, final int pIdUser){

        setId(pId);
        setIdUser(pIdUser);

        rowCount = 0;

        try {
            // Runs on the game connection and passes the user database file name along; the query
            // joins Stages with attached_db.UserStages.
            SQLiteHelper.executeSQL(actionResolver.getConnection(SQLiteHelper.DATABASE_CONNECTIONSTRING_GAME), ResourceConsts.RESOURCE_USER_DATABASE_FILENAME, true, SQL_USER_LEVEL_LOAD + getCustomFieldsSQL() + SQL_USER_LEVEL_LOAD_FROM + getCustomJoinSQL() + SQL_USER_LEVEL_FILTER_BY_ID, new ExecuteSQLCallback() {
                @Override
                public void onReturningResultSet(ResultSet resultSet) {
                    try {
                        // If several rows match, each one overwrites the fields and the last one
                        // wins, while rowCount counts them all.
                        while ( resultSet.next() ) {

                            setName(resultSet.getString("Name"));
                            setNumber(resultSet.getInt("Number"));
                            // The stored score goes into maxScore and leaves the running score
                            // untouched.
                            setMaxScore(resultSet.getInt("Score"));
                            setFinished(resultSet.getBoolean("Finished"));
                            setNextId(resultSet.getInt("IdStageNext"));

                            onGettingCustomFields(resultSet);

                            rowCount ++;

                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInjectingParameters(PreparedStatement preparedStatement) {

                    try {
                        preparedStatement.setInt(1, getId());
                        preparedStatement.setInt(2, getIdUser());

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Nothing is reported when the stage and user have no row, as for a locked stage. The
        // fields then keep their earlier values.
        if (rowCount > 0) {
            onMainLevelDataLoadCompleted();
        }

    }

    /**
     * Uses this object's resolver. The ids are used as given, not the ids loaded into this object.
     */
    public void unLockLevel(int stageId, int userId) {

        unLockLevel(actionResolver, stageId, userId);

    }

    /**
     * Static so callers can unlock a stage without loading a level first.
     */
    public static void unLockLevel(GenericActionResolver ar, final int stageId, final int userId) {

        try {
            SQLiteHelper.executeSQL(ar.getConnection(SQLiteHelper.DATABASE_CONNECTIONSTRING_USER), null, false, SQL_USER_LEVEL_UNLOCK, new ExecuteSQLCallback() {
                // An insert returns no rows to read.
                @Override
                public void onReturningResultSet(ResultSet resultSet) {
                }

                @Override
                public void onInjectingParameters(PreparedStatement preparedStatement) {

                    try {
                        preparedStatement.setInt(1, stageId);
                        preparedStatement.setInt(2, userId);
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
     * Writes to the database only; the in-memory finished flag and scores are not updated.
     */
    public void completeLevel(final int stageId, final int userId ,final int score) {

        try {
            SQLiteHelper.executeSQL(actionResolver.getConnection(SQLiteHelper.DATABASE_CONNECTIONSTRING_USER), null, false, SQL_USER_LEVEL_COMPLETE, new ExecuteSQLCallback() {
                @Override
                public void onReturningResultSet(ResultSet resultSet) {
                }

                @Override
                public void onInjectingParameters(PreparedStatement preparedStatement) {

                    try {
                        // A negative score is stored as 0.
                        preparedStatement.setInt(1, Math.max(score, 0));
                        preparedStatement.setInt(2, stageId);
                        preparedStatement.setInt(3, userId);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public int getNextId() {
        return nextId;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public String getCustomFieldsSQL() {
        return customFieldsSQL;
    }

    public void setCustomFieldsSQL(String customFieldsSQL) {
        // Prepends a comma so the extra columns follow IdStageNext in the select list. Example:
        // "Stages.Time" becomes ", Stages.Time". The default empty string adds no column.
        this.customFieldsSQL = ", " + customFieldsSQL;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public String getCustomJoinSQL() {
        return customJoinSQL;
    }

    /**
     * Inserted as is between the FROM clause and the WHERE filter, so the text must bring its own
     * JOIN keyword and spacing.
     */
    public void setCustomJoinSQL(String customJoinSQL) {
        this.customJoinSQL = customJoinSQL;
    }

}
