/*
 * Builds an alert telling the user the SD card is full, with a title, a message and one OK button
 * whose listener does nothing, so tapping it only closes the alert.
 */
package com.prilanor.pintu.dailog;

import android.app.AlertDialog;
import android.content.Context;

import com.prilanor.pintu.drawable.StringIds;

public class SdcardFullDialogBuilder extends AlertDialog.Builder {

	public SdcardFullDialogBuilder(Context context) {
		super(context);
		setTitle(context.getString(StringIds.sdcard_full_title));
		setMessage(context.getString(StringIds.sdcard_full_text));
		setPositiveButton(context.getString(StringIds.ok), 
				new EmptyClickListener(this));
	}
}
