/*
 * Handles the dialog button by doing nothing, so tapping the button just closes the dialog; it
 * keeps a reference to the builder that created it.
 */
package com.prilanor.pintu.dailog;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final SdcardFullDialogBuilder owner;
	
	
	
	EmptyClickListener(SdcardFullDialogBuilder sdcardFullDialogBuilder) {
		owner = sdcardFullDialogBuilder;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
