/*
 * Constant fallbacks for the wall's styling, in groups for the title, item title, item description
 * and powered-by bar; each text group gives a color int, a size and a set of decoration names.
 */
package com.startapp.android.publish.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The wall's look when the metadata leaves a value out: light text on the dark title bar and items.
 */
public class AppWallDefaults {

	public static final int DEFAULT_TITLE_TEXT_COLOR = 0xFFFFFFFF;
	public static final int DEFAULT_TITLE_TEXT_SIZE = 20;
	/**
	 * The decoration sets are mutable HashSets shared through public fields, so adding to or
	 * removing from one changes the default every later reader sees.
	 */
	public static final Set<String> DEFAULT_TITLE_TEXT_DECORATION = new HashSet<String>(Arrays.asList("BOLD"));
	public static final int DEFAULT_TITLE_LINE_COLOR = 0xFF33B5E5;

	public static final int DEFAULT_ITEM_TITLE_TEXT_COLOR = 0xFFFFFFFF;
	public static final int DEFAULT_ITEM_TITLE_TEXT_SIZE = 16;
	public static final Set<String> DEFAULT_ITEM_TITLE_TEXT_DECORATION = new HashSet<String>(Arrays.asList("BOLD"));

	public static final int DEFAULT_ITEM_DESC_TEXT_COLOR = 0xFFCCCCCC;
	public static final int DEFAULT_ITEM_DESC_TEXT_SIZE = 13;
	/**
	 * Empty, so descriptions get no decoration by default.
	 */
	public static final Set<String> DEFAULT_ITEM_DESC_TEXT_DECORATION = new HashSet<String>();

	public static final int DEFAULT_POWERED_BY_BG = 0xFF000000;
	public static final int DEFAULT_POWERED_BY_TEXT_COLOR = 0xFFAAAAAA;
}
