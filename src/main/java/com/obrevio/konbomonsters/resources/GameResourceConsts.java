/*
 * Holds the string keys the game uses to look up its animations, texture packs, fonts, music and
 * sound effects, all as compile-time or class-load constants with no instance state. Animation
 * keys are literal names, while the file-based keys are built once, when the class is first
 * initialised, by the generate*Filename helpers inherited from ResourceConsts. The superclass is
 * initialised before this class, so those helpers are ready when these fields are computed.
 */
package com.obrevio.konbomonsters.resources;

import com.obrevio.game2d.base.resources.ResourceConsts;

public class GameResourceConsts extends ResourceConsts {

  // ////////////////////////////////////////////////////////////////////////
  // animations

  
  public static final String ANI_INGAME_ELEMENT_TYPE_RED = "debil";
  /**
   * The four element-type keys map each colour to its own animation name, and the same four
   * colours reappear below in the catcher and smooth variants, so adding a colour means adding a
   * key in each group.
   */
  public static final String ANI_INGAME_ELEMENT_TYPE_BLUE = "octoblu";
  public static final String ANI_INGAME_ELEMENT_TYPE_GREEN = "greeny";
  public static final String ANI_INGAME_ELEMENT_TYPE_YELLOW = "yello";
      
  
  /**
   * Title-screen keys: each string must match an animation name in the loaded packs exactly, as
   * the value is used as the lookup key itself.
   */
  public static final String ANI_TITLE_LOGO = "title_logo";
  public static final String ANI_TITLE_WHEEL = "title_wheel";
  public static final String ANI_TITLE_STAR = "title_star";
  public static final String ANI_TITLE_TAP_TO_START = "tap_to_start";
  public static final String ANI_TITLE_CLOUD_ABOUT = "title_cloud_about";
  public static final String ANI_TITLE_CLOUD = "title_cloud";
  public static final String ANI_TITLE_BACKGROUND = "title_background";
  public static final String ANI_TITLE_ABOUT = "about";

  /**
   * Score and play-count UI keys are split into bar, background and label background, so each part
   * can be drawn separately.
   */
  public static final String ANI_INGAME_GAMETABLE_BACKGROUND = "table_bg";
  public static final String ANI_SCORE_UI_BAR = "score_ui_bar";
  public static final String ANI_SCORE_UI_BG = "score_ui_bg";
  public static final String ANI_SCORE_UI_LABEL_BG = "score_ui_label_bg";
  
  public static final String ANI_PLAYCOUNT_UI_BAR = "playcount_ui_bar";
  public static final String ANI_PLAYCOUNT_UI_BG = "playcount_ui_bg";
  
  public static final String ANI_INGAME_BLOCK = "black_bg";
  /**
   * This key has the same value as ANI_TITLE_BACKGROUND, so the level background and the title
   * background resolve to one animation; changing either string separates them.
   */
  public static final String ANI_INGAME_BACKGROUND_LEVEL = "title_background";  
  
  public static final String ANI_ICON_LOCKER = "locker";
  public static final String ANI_ICON_FLAG = "clear_flag";  
  
  //logo
  public static final String ANI_LOGO_D = "d";
  public static final String ANI_LOGO_MUTANT = "MUTANT";
  
  //menu
  public static final String ANI_MENU_BACKGROUND = "menu_bg";
  /**
   * Menu keys come in full-size and tiny variants for both background and button.
   */
  public static final String ANI_TINY_MENU_BACKGROUND = "tiny_menu_bg";
  
  public static final String ANI_MENU_SHADOW = "square_shdw";  
  public static final String ANI_MENU_GAMEOVER_BG = "gameover_menu_bg";
  public static final String ANI_MENU_LEVEL_COMPLETED_BG = "level_completed_menu_bg";
  public static final String ANI_MENU_BUTTON = "menu_btn";  
  public static final String ANI_TINY_MENU_BUTTON = "tiny_menu_btn";
  
  
  // msg box
  public static final String ANI_MSG_BACKGROUND = "msg_bg";
  
  /**
   * Catcher keys follow a colour_catcher pattern, unlike the base element keys above, so they
   * cannot be derived from those names.
   */
  public static final String ANI_INGAME_ELEMENT_TYPE_RED_CATCHER = "red_catcher";
  public static final String ANI_INGAME_ELEMENT_TYPE_BLUE_CATCHER = "blue_catcher";
  public static final String ANI_INGAME_ELEMENT_TYPE_GREEN_CATCHER = "green_catcher";
  public static final String ANI_INGAME_ELEMENT_TYPE_YELLOW_CATCHER = "yellow_catcher";
  
  /**
   * Smooth variants use the same colour_suffix pattern as the catcher keys.
   */
  public static final String ANI_INGAME_ELEMENT_TYPE_RED_SMOOTH = "red_smooth";
  public static final String ANI_INGAME_ELEMENT_TYPE_BLUE_SMOOTH = "blue_smooth";
  public static final String ANI_INGAME_ELEMENT_TYPE_GREEN_SMOOTH = "green_smooth";
  public static final String ANI_INGAME_ELEMENT_TYPE_YELLOW_SMOOTH = "yellow_smooth";
  
  // ///////////////////////////////////////////////////////////////////////////
  // texture packs

  public static final String TEX_PACK_LOGO_SPRITES = generateTexturePackFilename("logo");
  
  /**
   * Texture pack names are passed through generateTexturePackFilename, so only the base name is
   * written here and the full file name is set by the inherited helper.
   */
  public static final String TEX_PACK_TITLE_SPRITES = generateTexturePackFilename("title");
  
  public static final String TEX_PACK_UI = generateTexturePackFilename("menu");
  
  public static final String TEX_PACK_GAME_SPRITES = generateTexturePackFilename("pack00");

  // ///////////////////////////////////////////////////////////////////////////
  // fonts
  public static final String FONT_MENU = generateFontFilename("font_menu");
  /**
   * Each font has a matching shadow font, built the same way from its base name with a _shadow
   * suffix.
   */
  public static final String FONT_MENU_SHADOW = generateFontFilename("font_menu_shadow");
  
  public static final String FONT_POINTS = generateFontFilename("font_points");
  public static final String FONT_POINTS_SHADOW = generateFontFilename("font_points_shadow");
  
  public static final String FONT_TAG = generateFontFilename("font_tag");
  public static final String FONT_TAG_SHADOW = generateFontFilename("font_tag_shadow");
  
  
  // ///////////////////////////////////////////////////////////////////////////
  // musics

  public static final String MUSIC_TITLE = generateMusicFilename("music_title");
  /**
   * Music names are turned into file names by generateMusicFilename, kept apart from sound
   * effects, which use their own helper.
   */
  public static final String MUSIC_INGAME_01 = generateMusicFilename("music_ingame_01");

  // ///////////////////////////////////////////////////////////////////////////
  // sounds
  public static final String SFX_BUTTON_CLICK = generateSfxFilename("squeaky_pop");
  /**
   * Sound-effect keys are built by generateSfxFilename; the constant names describe the game event
   * while the strings name the sound file, so the two need not match.
   */
  public static final String SFX_MENU_MOVE = generateSfxFilename("slither");
  public static final String SFX_MENU_STOP = generateSfxFilename("poof");
  public static final String SFX_SPLASH = generateSfxFilename("uplifting_spirit_musical");
  
  public static final String SFX_ROTATE = generateSfxFilename("rotate");
  public static final String SFX_SWITCH = generateSfxFilename("switch");
  public static final String SFX_MOVE_SIDES = generateSfxFilename("move_sides");
  public static final String SFX_MOVE_DOWN = generateSfxFilename("move_down");
  public static final String SFX_LEVEL_START = generateSfxFilename("level_start");
  
  /**
   * Scoring and play-end sounds, grouped apart from the menu pause, continue and result sounds
   * that follow.
   */
  public static final String SFX_MAIN_POINTS = generateSfxFilename("main_points");
  public static final String SFX_CONTACT = generateSfxFilename("contact");
  public static final String SFX_PLAY_END = generateSfxFilename("play_end");
  public static final String SFX_KONBO_POP = generateSfxFilename("konbo_pop");
  
  public static final String SFX_PAUSE = generateSfxFilename("menu_pause");
  public static final String SFX_CONTINUE = generateSfxFilename("menu_continue");
  public static final String SFX_GAME_OVER = generateSfxFilename("game_over");
  public static final String SFX_LEVEL_COMPLETED = generateSfxFilename("level_completed");

  /**
   * The private constructor blocks instantiation from outside the class, and throwing
   * AssertionError also stops any call made from inside the class or through reflection, so the
   * class is used only through its static fields.
   */
  private GameResourceConsts() {
    throw new AssertionError();
  }

}
