/*
 * Holds the string names that identify screens and on-screen elements, grouped by kind: screens,
 * logos, buttons and backgrounds, in-game element types and their catchers, in-game UI parts, and
 * menus. Every value is distinct. The screen names are upper case while the rest are lower case,
 * so the two sets never collide under case-sensitive comparison.
 */
package com.obrevio.konbomonsters;

public class ElementNameConsts {

	/**
	 * Throwing here blocks instantiation even through reflection, and the class only holds
	 * constants.
	 */
	private ElementNameConsts() {
		throw new AssertionError();
	}

	/**
	 * KonboMonsters passes these values unchanged to the screen constructors, so changing one
	 * changes the name that screen is created with.
	 */
	public static final String	SCREEN_SPLASH						= "SPLASH";
	public static final String	SCREEN_TITLE						= "TITLE";
	public static final String	SCREEN_LEVEL						= "LEVEL";

	public static final String	LOGO_MUTANT							= "logo_mutant";
	public static final String	LOGO_D								= "logo_d";

	public static final String	BACKGROUND							= "background";
	public static final String	BTN_PAUSE							= "btn_pause";
	public static final String	BTN_CONTINUE						= "btn_continue";
	public static final String	BTN_RETRY							= "btn_retry";
	public static final String	BTN_QUIT							= "btn_quit";
	public static final String	BTN_SOUND_ONOFF						= "btn_sound_onoff";
	public static final String	BTN_MUSIC_ONOFF						= "btn_music_onoff";
	public static final String	BTN_NEXT							= "btn_next";
	public static final String	BTN_EXIT							= "btn_exit";
	public static final String	TAP_TO_START						= "tap_to_start";
	public static final String	BTN_OPTIONS							= "btn_options";
	/**
	 * Lookups match the string value, not the constant name, so the value must stay exactly as
	 * written for whatever refers to it.
	 */
	public static final String	LIGHT_WHEEL							= "ligth_wheel";
	public static final String	BTN_PLAY							= "btn_play";
	public static final String	MAIN_TITLE							= "main_title";
	public static final String	INGAME_GAMETABLE_BACKGROUND			= "ingame_gametable_background";

	public static final String	STAR								= "star";
	public static final String	TINY_MENU							= "tiny_menu";
	public static final String	LOCKER								= "locker";

	/**
	 * There is one element type per color, and the four colors match the single-letter captions in
	 * GameTextConsts.
	 */
	public static final String	INGAME_ELEMENT_TYPE_RED				= "ingame_element_type_red";
	public static final String	INGAME_ELEMENT_TYPE_BLUE			= "ingame_element_type_blue";
	public static final String	INGAME_ELEMENT_TYPE_GREEN			= "ingame_element_type_green";
	public static final String	INGAME_ELEMENT_TYPE_YELLOW			= "ingame_element_type_yellow";

	/**
	 * Each catcher name adds the _catcher suffix to the element-type name of the same color, so
	 * ingame_element_type_red becomes ingame_element_type_red_catcher.
	 */
	public static final String	INGAME_ELEMENT_TYPE_RED_CATCHER		= "ingame_element_type_red_catcher";
	public static final String	INGAME_ELEMENT_TYPE_BLUE_CATCHER	= "ingame_element_type_blue_catcher";
	public static final String	INGAME_ELEMENT_TYPE_GREEN_CATCHER	= "ingame_element_type_green_catcher";
	public static final String	INGAME_ELEMENT_TYPE_YELLOW_CATCHER	= "ingame_element_type_yellow_catcher";

	public static final String	INGAME_UI_POINT_EFFECT				= "ingame_ui_point_effect";
	public static final String	INGAME_UI_FLARE_EFFECT				= "ingame_ui_flare_effect";
	public static final String	INGAME_UI_SCORE						= "ingame_ui_score";
	public static final String	INGAME_UI_LEVEL						= "ingame_ui_level";
	public static final String	INGAME_UI_SCORE_TEXT				= "ingame_ui_score_text";
	public static final String	INGAME_UI_PLAYCOUNT					= "ingame_ui_playcount";
	public static final String	BTN_LEVEL_SELECTION_LEVEL			= "btn_level_selection_level";
	public static final String	CAPTION_LEVEL_HINT					= "caption_level_hint";
	public static final String	ABOUT								= "about";

	/**
	 * Menu panel names share the menu_ prefix, while buttons use btn_ and captions use caption_.
	 */
	public static final String	MENU_OPTIONS						= "menu_options";
	public static final String	MENU_CREDITS						= "menu_credits";
	public static final String	MENU_LEVEL_SELECTION				= "menu_level_selection";
	public static final String	MENU_PAUSE							= "menu_pause";
	public static final String	MENU_MESSAGE						= "menu_message";
	public static final String	MENU_MAIN							= "menu_main";
	public static final String	MENU_GAMEOVER						= "menu_gameover";
	public static final String	MENU_LEVEL_COMPLETED				= "menu_level_completed";
	public static final String	BTN_NEXT_HINT						= "btn_next_hint";
	public static final String	BTN_LEVEL_SELECTION_BACK			= "btn_level_selection_back";
	public static final String	BTN_OPTIONS_BACK					= "btn_options_back";
	public static final String	CAPTION_LEVEL_SELECTION				= "caption_level_selection";
	public static final String	BTN_CREDITS_BACK					= "btn_credits_back";
	public static final String	MENU_DIALOG							= "menu_dialog";
	public static final String	CAPTION_DIALOG						= "caption_dialog";
	public static final String	BTN_CONFIRM_EXIT_YES				= "btn_confirm_exit_yes";
	public static final String	BTN_CONFIRM_EXIT_NO					= "btn_confirm_exit_no";
	public static final String	FLAG								= "flag";
	public static final String	DARK_CLOUD							= "dark_cloud";
	public static final String	CREDITS_TEXT						= "credits_text";
}
