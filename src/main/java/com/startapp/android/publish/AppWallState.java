package com.startapp.android.publish;

/**
 * Whether an overlay wall is on screen; AppWallActivity opens no second overlay while it is.
 */
public class AppWallState {

	public static boolean shown = false;
}
