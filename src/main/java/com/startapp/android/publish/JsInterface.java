package com.startapp.android.publish;

import android.webkit.JavascriptInterface;

/**
 * The object the wall page reaches as "startappwall".
 */
public class JsInterface {

	private final Runnable onClose;

	public JsInterface(Runnable onClose) {
		this.onClose = onClose;
	}

	@JavascriptInterface
	public void closeAd() {
		onClose.run();
	}
}
