package com.startapp.android.publish;

/**
 * What the page's close button does (through JsInterface): closes the wall.
 */
class AppWallJsBridge implements Runnable {

	private final AppWallActivity activity;

	AppWallJsBridge(AppWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Called on the page's JavaScript thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.closed = true;
				activity.finish();
			}
		});
	}
}
