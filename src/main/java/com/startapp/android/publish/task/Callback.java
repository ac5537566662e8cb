/*
 * Signals that MetadataTask has finished, whether its request succeeded or failed.
 */
package com.startapp.android.publish.task;

public interface Callback {
	public void onFinished();
}
