/*
 * Names, folders and extensions for every asset kind, plus builders that join them into internal
 * asset paths. The type strings are what ResourceManager.load compares against to pick a loader.
 * The database section pairs each bundled asset path with a runtime file name that stays null
 * until SQLiteHelper.initDatabases assigns it.
 */
package com.obrevio.game2d.base.resources;

public class ResourceConsts {

	// RESOURCE TYPE STRINGS
	public static final String RESOURCE_TYPE_ANIMATION = "animation";
	public static final String RESOURCE_TYPE_TEXTURE = "texture";
	public static final String RESOURCE_TYPE_TEXTUREPACK = "textureatlas";
	public static final String RESOURCE_TYPE_FONT = "font";
	public static final String RESOURCE_TYPE_MUSIC = "music";
	public static final String RESOURCE_TYPE_SFX = "sfx";
	public static final String RESOURCE_TYPE_PFX = "pfx";
			
	// RESOURCE FILE EXTENSIONS
	protected static final String RESOURCE_FILE_EXT_TEXTUREPACK = "pack";
	protected static final String RESOURCE_FILE_EXT_TEXTURE = "png";
	protected static final String RESOURCE_FILE_EXT_FONT = "fnt";
	/**
	 * Music and sound effects share an extension and differ only by folder.
	 */
	protected static final String RESOURCE_FILE_EXT_MUSIC = "ogg";
	protected static final String RESOURCE_FILE_EXT_SFX = "ogg";
	protected static final String RESOURCE_FILE_EXT_PFX = "p";
	public static final String RESOURCE_FILE_EXT_DB = "db";
	
	// RESOURCE SUBFOLDER PATHS
	protected static final String RESOURCE_PATH_TEXTUREPACK = "data/textures/";
	protected static final String RESOURCE_PATH_TEXTURE = "data/textures/";
	protected static final String RESOURCE_PATH_FONT = "data/fonts/";
	protected static final String RESOURCE_PATH_MUSIC = "data/audio/music/";
	protected static final String RESOURCE_PATH_SFX = "data/audio/sfx/";
	protected static final String RESOURCE_PATH_PFX = "data/pfx/";
	protected static final String RESOURCE_PATH_DB = "data/db/";
	
	/**
	 * Has slashes on both sides because it is appended directly to an app data path and followed
	 * by a file name.
	 */
	public static final String RESOURCE_DATABASES_SUBFOLDER = "/databases/"; 
	
	
	// METHODS
	public static String generateTexturePackFilename(String _textureName){
		return RESOURCE_PATH_TEXTUREPACK + _textureName + "." + RESOURCE_FILE_EXT_TEXTUREPACK;
	}
	
	protected static String generateTextureFilename(String _textureName){
		return RESOURCE_PATH_TEXTURE + _textureName + "." + RESOURCE_FILE_EXT_TEXTURE;
	}
	
	protected static String generateFontFilename(String _fontName){
		return RESOURCE_PATH_FONT + _fontName + "." + RESOURCE_FILE_EXT_FONT;
	}
	
	public static String generateMusicFilename(String _musicsName){
		return RESOURCE_PATH_MUSIC + _musicsName + "." + RESOURCE_FILE_EXT_MUSIC;
	}
	
	protected static String generateSfxFilename(String _sfxName){
		return RESOURCE_PATH_SFX + _sfxName + "." + RESOURCE_FILE_EXT_SFX;
	}
	
	protected static String generatePfxFilename(String _pfxName){
		return RESOURCE_PATH_PFX + _pfxName + "." + RESOURCE_FILE_EXT_PFX;
	}
	
	/**
	 * For example, "gamedata" gives "data/db/gamedata.db", the internal path that SQLiteHelper
	 * copies from.
	 */
	public static String generateDBFilename(String _dbName){
		return RESOURCE_PATH_DB + _dbName + "." + RESOURCE_FILE_EXT_DB;
	}
	
	// DATABASES
	public final static String RESOURCE_GAME_DATABASE_NAME = "gamedata";
	public final static String RESOURCE_USER_DATABASE_NAME = "userdata";
	
	public static String RESOURCE_GAME_DATABASE_FILENAME;
	/**
	 * These fields are initialized at class load from constants that Java inlines at compile time,
	 * so declaration order does not affect their values.
	 */
	public final static String RESOURCE_GAME_DATABASE_FILENAME_BACKUP = generateDBFilename(ResourceConsts.RESOURCE_GAME_DATABASE_NAME);
	
	public static String RESOURCE_USER_DATABASE_FILENAME;
	public final static String RESOURCE_USER_DATABASE_FILENAME_BACKUP = generateDBFilename(ResourceConsts.RESOURCE_USER_DATABASE_NAME);
	
	// INIT METHODS
	protected ResourceConsts(){
		// Protected but throwing, so even a subclass cannot be constructed.
		throw new AssertionError();
	}
}
