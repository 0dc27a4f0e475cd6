/*
 * Loads and saves one stage's settings and grid layout in the game's SQLite database, and looks up
 * per-user completion in a separate user database. The constructor hands the base class extra
 * column and join clauses, and onGettingCustomFields reads those same column names back into the
 * fields. loadDetail streams the stage's grid rows to the subclass's onLoadingLevelDetail, while
 * saveLevel, saveLevelDetail and clearLevelDetail write them back. Every query binds its
 * parameters by position through an ExecuteSQLCallback, and every SQLException is printed and
 * swallowed, so callers never see a failure.
 */
package com.obrevio.konbomonsters.data;

import com.obrevio.game2d.base.data.GenericLevelData;
import com.obrevio.game2d.base.data.sqlite.ExecuteSQLCallback;
import com.obrevio.game2d.base.data.sqlite.SQLiteHelper;
import com.obrevio.game2d.base.utils.GenericActionResolver;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class LevelData extends GenericLevelData {
	
	/**
	 * Values stored in completionMode and written back by saveLevel; Stages.cf_CompletionMode
	 * holds these same ints.
	 */
	public static final int COMPLETION_MODE_BEAT_SCORE = 0;
	public static final int COMPLETION_MODE_CLEAR_GRID = 1;
	
	private int completionScore;
	private int completionMode;
	private int playsLimit;
	private boolean limitColorsFromGrid;
	private int catcherGenerationInterval;
	private String textureAtlas;
	private String textureRegion;
	private String music;
	
	// filter statement
	private static final String SQL_GET_LEVEL_FINISHED = ""
		+ " SELECT Finished "
		+ " FROM UserStages "
		+ " WHERE IdStage=:IdStage "
		+ " AND IdUser=:IdUser "
		;
	/**
	 * Static so the anonymous callback in isLevelCompleted can assign it; it is shared by every
	 * call and reset at the start of each one.
	 */
	private static boolean levelCompletedFlag = false;
	
	public LevelData( GenericActionResolver actionResolver_ ) {
		super( actionResolver_ );
		// The aliases used here (Atlas, Region, Music) must match the labels read in
		// onGettingCustomFields, or those reads throw and the rest of the fields stay unset.
		setCustomFieldsSQL( " Stages.cf_CompletionMode, Stages.cf_CompletionScore, cf_PlaysLimit, "
				+ " cf_LimitColorsFromGrid, cf_CatcherGenInterval, Textures.Atlas, Textures.Region, Musics.Name AS Music " );
		setCustomJoinSQL( " INNER JOIN Textures ON Stages.IdTexture=Textures.IdTexture "
				+ " INNER JOIN Musics ON Stages.IdMusic=Musics.IdMusic " );
	}
		
 /* ==========================================
    ::::: Method implementations
    ========================================== */
	
	@Override
	protected void onMainLevelDataLoadCompleted() {
	}
	
	public void loadDetail() {
		try {
			// The third argument is true in every method that reads a result set and false in
			// every one that only writes.
			SQLiteHelper.executeSQL( this.actionResolver.getConnection( SQLiteHelper.DATABASE_CONNECTIONSTRING_GAME ), null, true, ""
				+ " SELECT cf_GridX, cf_GridY, cf_ElementType "
				+ " FROM StageDetails "
				+ " WHERE IdStage = :IdStage "
				+ " ORDER BY cf_GridY, cf_GridX "
				, new ExecuteSQLCallback() {
					@Override
					public void onReturningResultSet(ResultSet resultSet) {
						onLoadingLevelDetail( resultSet );
					}
					@Override
					public void onInjectingParameters(PreparedStatement statement) {
						try {
							// Named placeholders are filled by position, so index 1 is the first
							// placeholder in the SQL text; reordering the SQL means reordering
							// these calls.
							statement.setInt( 1, getId() );
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	protected void onGettingCustomFields( ResultSet resultSet_ ) {
		try {
			// Each getter is looked up by column label; a null integer column reads as 0 and a
			// null boolean as false.
			this.setCompletionMode( resultSet_.getInt( "cf_CompletionMode" ) );
			this.setCompletionScore( resultSet_.getInt( "cf_CompletionScore" ) );
			this.setPlaysLimit( resultSet_.getInt( "cf_PlaysLimit" ) );
			this.setLimitColorsFromGrid( resultSet_.getBoolean( "cf_LimitColorsFromGrid" ) );
			this.setCatcherGenerationInterval( resultSet_.getInt( "cf_CatcherGenInterval" ) );
			this.setTextureAtlas( resultSet_.getString( "Atlas" ) );
			this.setTextureRegion( resultSet_.getString( "Region" ) );
			this.setMusic( resultSet_.getString( "Music" ) );
		} catch (SQLException e) {
			// A failure partway leaves the earlier setters applied and the later fields at their
			// previous values.
			e.printStackTrace();
		}
	}
	
	/**
	 * Receives the open result set from loadDetail; columns are cf_GridX, cf_GridY and
	 * cf_ElementType in that order.
	 */
	public abstract void onLoadingLevelDetail( ResultSet resultSet_ );
	
	public void saveLevel() {
		try {
			// Only the completion mode and the colour-limit flag are written; the score, plays
			// limit, interval, texture and music are not saved.
			SQLiteHelper.executeSQL( this.actionResolver.getConnection( SQLiteHelper.DATABASE_CONNECTIONSTRING_GAME ), null, false, ""
				+ " UPDATE Stages "
				+ " SET cf_CompletionMode=:cf_CompletionMode, cf_LimitColorsFromGrid=:cf_LimitColorsFromGrid "
				+ " WHERE IdStage = :IdStage "
				, new ExecuteSQLCallback() {
					@Override
					public void onReturningResultSet(ResultSet resultSet) {
						// nothing is returned
					}
					@Override
					public void onInjectingParameters(PreparedStatement statement) {
						try {
							statement.setInt( 1, getCompletionMode() );
							statement.setBoolean( 2, isLimitColorsFromGrid() );
							statement.setInt( 3, getId() );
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
	 * ElementType comes first here but binds to the fourth placeholder, after IdStage, GridX and
	 * GridY.
	 */
	public void saveLevelDetail( final int ElementType, final int GridX, final int GridY ) {
		try {
			// Each call inserts one row, so calling clearLevelDetail before a series of these
			// replaces the stored grid instead of adding to it.
			SQLiteHelper.executeSQL( this.actionResolver.getConnection( SQLiteHelper.DATABASE_CONNECTIONSTRING_GAME ), null, false, ""
					+ " INSERT INTO StageDetails "
					+ " ( IdStage, cf_GridX, cf_GridY, cf_ElementType ) "
					+ " VALUES ( :IdStage, :cf_GridX, :cf_GridY, :cf_ElementType ) "
					, new ExecuteSQLCallback() {
						@Override
						public void onReturningResultSet(ResultSet resultSet) {
							// nothing is returned
						}
						@Override
						public void onInjectingParameters(PreparedStatement statement) {
							try {
								statement.setInt( 1, getId() );
								statement.setInt( 2, GridX );
								statement.setInt( 3, GridY );
								statement.setInt( 4, ElementType );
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
	 * Reads the user database rather than the game database, and needs no instance because the
	 * level and user ids are passed in.
	 */
	public static boolean isLevelCompleted( GenericActionResolver actionResolver_, final int IdLevel, final int IdUser ) {
		// Resetting first means that no matching row, or an error, yields false instead of a
		// previous call's answer.
		levelCompletedFlag = false;
		try {
			SQLiteHelper.executeSQL( actionResolver_.getConnection( SQLiteHelper.DATABASE_CONNECTIONSTRING_USER ), null, true, SQL_GET_LEVEL_FINISHED
					, new ExecuteSQLCallback() {
						@Override
						public void onReturningResultSet(ResultSet resultSet) {
							try { 
								// If several rows match, the last row's value wins.
								while ( resultSet.next() ) { 
									levelCompletedFlag = resultSet.getBoolean( 1 ); 
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onInjectingParameters(PreparedStatement statement) {
							try {
								statement.setInt( 1, IdLevel );
								statement.setInt( 2, IdUser );
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return levelCompletedFlag;
	}

 	/**
 	 * Removes every StageDetails row for this stage; the Stages row itself is kept.
 	 */
 	public void clearLevelDetail() {
		try {
			SQLiteHelper.executeSQL( this.actionResolver.getConnection( SQLiteHelper.DATABASE_CONNECTIONSTRING_GAME ), null, false, ""
					+ " DELETE "
					+ "  FROM StageDetails "
					+ " WHERE IdStage = :IdStage "
					, new ExecuteSQLCallback() {
						@Override
						public void onReturningResultSet(ResultSet resultSet) {
							// nothing is returned
						}
						@Override
						public void onInjectingParameters(PreparedStatement statement) {
							try {
								statement.setInt( 1, getId() );
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private static final String SQL_GET_LEVEL_VISIBLE = ""
			+ " SELECT Visible "
			+ " FROM Stages "
			+ " WHERE IdStage=:IdStage "
			;
	
	/**
	 * Instance field so the callback in isNextLevelVisible can assign it; it holds only the last
	 * answer.
	 */
	private boolean nextLevelVisible;
		
	/**
	 * Asks about the stage whose id is getNextId(), not this one, reading its Visible column from
	 * the game database.
	 */
	public boolean isNextLevelVisible() {
		// Reset so a missing next stage or a failed query returns false.
		nextLevelVisible = false;
		try {
			SQLiteHelper.executeSQL( this.actionResolver.getConnection( SQLiteHelper.DATABASE_CONNECTIONSTRING_GAME ), null, true, SQL_GET_LEVEL_VISIBLE
					, new ExecuteSQLCallback() {
						@Override
						public void onReturningResultSet(ResultSet resultSet) {
							try { 
								while ( resultSet.next() ) { 
									// As with the completion flag, the last returned row decides
									// the result.
									nextLevelVisible = resultSet.getBoolean( 1 ); 
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onInjectingParameters(PreparedStatement statement) {
							try {
								statement.setInt( 1, getNextId() );
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return nextLevelVisible;
	}
	
 /* ==========================================
    ::::: Getters & Setters
    ========================================== */

	public int getCompletionScore() {
		return completionScore;
	}

	public void setCompletionScore(int completionScore_) {
		this.completionScore = completionScore_;
	}

	public int getCompletionMode() {
		return completionMode;
	}

	/**
	 * No range check: any int is kept and later written back by saveLevel, even one outside the
	 * two COMPLETION_MODE constants.
	 */
	public void setCompletionMode(int completionMode_) {
		this.completionMode = completionMode_;
	}

	public int getPlaysLimit() {
		return playsLimit;
	}

	public void setPlaysLimit(int playsLimit_) {
		this.playsLimit = playsLimit_;
	}

	public boolean isLimitColorsFromGrid() {
		return limitColorsFromGrid;
	}

	/**
	 * Stored as given and persisted by saveLevel through setBoolean on the second placeholder.
	 */
	public void setLimitColorsFromGrid(boolean limitColorsFromGrid_) {
		this.limitColorsFromGrid = limitColorsFromGrid_;
	}

	public int getCatcherGenerationInterval() {
		return catcherGenerationInterval;
	}

	/**
	 * Only held in memory; nothing in this class writes it back to the database.
	 */
	public void setCatcherGenerationInterval(int catcherGenerationInterval_) {
		this.catcherGenerationInterval = catcherGenerationInterval_;
	}

	public String getTextureAtlas() {
		return textureAtlas;
	}

	public void setTextureAtlas(String textureAtlas_) {
		this.textureAtlas = textureAtlas_;
	}

	public String getTextureRegion() {
		return textureRegion;
	}

	public void setTextureRegion(String textureRegion_) {
		this.textureRegion = textureRegion_;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music_) {
		this.music = music_;
	}
	
}
