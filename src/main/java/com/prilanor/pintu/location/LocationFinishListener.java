/*
 * Callback that receives a completion code or a cancellation notice.
 */
package com.prilanor.pintu.location;

public interface LocationFinishListener {
	void onFinish(int code);
	void onCancelled();
}
