package com.prilanor.pintu.jigsaw;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task that sends message 1 to the controller's handler
 */
class PollTimerTask extends TimerTask {
	
	final JigsawController owner;
	
	PollTimerTask(JigsawController master) {
		this.owner = master;
	}

	@Override
	public void run() {
		// Runs on the Timer thread. Posting what = 1 to the controller's handler moves the work
		// onto that handler's thread.
		Message msg = new Message();
		msg.what = 1;
		owner.handler.sendMessage(msg);
	}

}
