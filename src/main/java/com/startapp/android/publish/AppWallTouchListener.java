package com.startapp.android.publish;

import android.view.MotionEvent;
import android.view.View;

/**
 * The wall page does not scroll: moves are eaten, taps reach the page.
 */
class AppWallTouchListener implements View.OnTouchListener {

	AppWallTouchListener(AppWallActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}
}
