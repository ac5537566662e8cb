/*
 * Callback receiving a loading progress value as a float.
 */
package com.lantemex;

public interface ProgressListener {

    public void onProgress(float progress);

}
