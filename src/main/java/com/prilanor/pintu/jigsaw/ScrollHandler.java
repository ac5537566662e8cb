/*
 * Calls the controller's scrollStep on this handler's thread each time a message with what equal
 * to 1 arrives; other codes do nothing.
 */
package com.prilanor.pintu.jigsaw;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

	ScrollHandler(JigsawController controller) {
		this.controller = controller;
	}

	final JigsawController controller;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			controller.scrollStep();
			break;
		}
		super.handleMessage(msg);
	}

}
