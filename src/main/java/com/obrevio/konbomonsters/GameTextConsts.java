/*
 * Holds the fixed English text shown in menus, buttons, messages and the in-game UI. It extends
 * TextConsts, so both sets of static strings are reachable through this class.
 */
package com.obrevio.konbomonsters;

import com.obrevio.game2d.base.TextConsts;

public class GameTextConsts extends TextConsts {

	/**
	 * Throws so that no instance can be made, even through reflection.
	 */
	private GameTextConsts() {

		throw new AssertionError();
	}

	public static final String	CAPTION_OPTIONS							= "OPTIONS";
	public static final String	CAPTION_PLAY							= "PLAY";
	public static final String	CAPTION_CONTINUE						= "CONTINUE";
	public static final String	CAPTION_RETRY							= "RETRY";
	public static final String	CAPTION_NEXT							= "NEXT";
	public static final String	CAPTION_NO								= "NO";
	public static final String	CAPTION_YES								= "YES";
	public static final String	CAPTION_GOTIT							= "I got it!";
	public static final String	CAPTION_CREDITS							= "CREDITS";
	public static final String	CAPTION_QUIT							= "QUIT";
	public static final String	CAPTION_EXIT							= "EXIT";
	public static final String	CAPTION_BACK							= "BACK";
	public static final String	MESSAGE_EXIT_GAME_CONFIRM				= "Exit Game?";
	public static final String	CAPTION_PAUSE							= "II";
	public static final String	CAPTION_MAIN_MENU						= "Main Menu";
	/**
	 * Sound and music each have an ON caption and an OFF caption, one pair per toggle.
	 */
	public static final String	CAPTION_SOUND_ON						= "Sound ON";
	public static final String	CAPTION_SOUND_OFF						= "Sound OFF";
	public static final String	CAPTION_MUSIC_ON						= "Music ON";
	public static final String	CAPTION_MUSIC_OFF						= "Music OFF";
	public static final String	MESSAGE_PAUSE							= "PAUSE";

	public static final String	MESSAGE_LEVEL_COMPLETED					= "LEVEL COMPLETED!";

	public static final String	MESSAGE_GAME_COMPLETED_1				= "CONGRATULATIONS!!!";
	public static final String	MESSAGE_GAME_COMPLETED_2				= "GAME COMPLETED!";

	public static final String	MESSAGE_GAMEOVER						= "YOU LOSE...";

	/**
	 * The leading spaces and \n breaks are part of the text, so trimming or rewrapping them
	 * changes the layout of the objective message.
	 */
	public static final String	MESSAGE_OBJECTIVE_CLEAR_GRID			= "                         the \n Konbo  Monsters \n from  the  arena!";
	/**
	 * The tag text is kept apart from the message above, whose first line opens with a long run of
	 * spaces.
	 */
	public static final String	MESSAGE_TAG_OBJECTIVE_CLEAR_GRID		= "    Clear  all";

	/**
	 * There is one letter per element color, matching the four INGAME_ELEMENT_TYPE names in
	 * ElementNameConsts.
	 */
	public static final String	CAPTION_INGAME_ELEMENT_TYPE_BLUE		= "B";
	public static final String	CAPTION_INGAME_ELEMENT_TYPE_GREEN		= "G";
	public static final String	CAPTION_INGAME_ELEMENT_TYPE_RED			= "R";
	public static final String	CAPTION_INGAME_ELEMENT_TYPE_YELLOW		= "Y";

	/**
	 * The string holds no number, and the run of spaces between the words is part of the value.
	 */
	public static final String	MESSAGE_OBJECTIVE_BEAT_SCORE			= "Collect           pts!";

	/**
	 * Hint A ends with an ellipsis and hint B starts with one, so they read as one sentence across
	 * two messages.
	 */
	public static final String	MESSAGE_LEVEL_HINT_A					= "  Link the Konbo \n monsters of the \n same color...";
	public static final String	MESSAGE_LEVEL_HINT_B					= "...and catch them \n with the Orb of \n the same color";
	public static final String	MESSAGE_LEVEL_HINT_CAPTION				= "It's easy";

	public static final String	CAPTION_INGAME_UI_LEVEL					= "Level";
	public static final String	CAPTION_INGAME_UI_SCORE					= "Score";
	public static final String	CAPTION_INGAME_UI_NEXT					= "Next";
	public static final String	CAPTION_INGAME_UI_PLAYCOUNT				= "Plays";
	public static final String	CAPTION_THANK_YOU						= "Thank You!";
}
