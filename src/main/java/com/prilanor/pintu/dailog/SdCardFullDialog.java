/*
 * Builds a warning that storage is full, with a title, a message and an OK button. The button's
 * listener does nothing, so it only dismisses the dialog, and callers build and show it.
 */
package com.prilanor.pintu.dailog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prilanor.pintu.photogeeker.ResourceIds;

public class SdCardFullDialog extends AlertDialog.Builder {
	public SdCardFullDialog(Context context) {
		super(context);

		setTitle(context.getString(ResourceIds.StringIds.sdcard_full_title));
		setMessage(context.getString(ResourceIds.StringIds.sdcard_full_text));
		setPositiveButton(context.getString(ResourceIds.StringIds.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
	}
}
