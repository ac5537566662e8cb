/*
 * Holds three int constants, set once by the static initializer to consecutive values.
 */
package com.prilanor.pintu.drawable;

public final class MenuIds {

	public static final int menu_album;
	public static final int menu_album_list;
	public static final int menu_collage;
	
	static{
		menu_album = 2131689472;
		menu_album_list = 2131689473;
		menu_collage = 2131689474;
	}
}
