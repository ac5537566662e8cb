/*
 * Cancel listener that holds a CommentFragment; its onCancel body is empty, so a cancel it
 * receives changes no state.
 */
package com.prilanor.padgram.feed;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {
	// the owner fragment
	final CommentFragment owner;

	DialogCancelListener2(CommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
