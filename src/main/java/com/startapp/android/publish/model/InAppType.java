package com.startapp.android.publish.model;

/**
 * This Enum contains the type of InApp Impression 
 *
 */
public enum InAppType {
	/**
	 * INAPP_EXIT has ordinal 0 and INAPP_3DAPPWALL has ordinal 1. Reordering changes the ordinals.
	 */
	INAPP_EXIT, INAPP_3DAPPWALL
}
