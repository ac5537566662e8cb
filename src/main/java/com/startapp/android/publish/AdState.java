package com.startapp.android.publish;

/**
 * Whether an ad has been loaded and can be shown.
 */
public enum AdState {
	UN_INITIALIZED, READY
}
