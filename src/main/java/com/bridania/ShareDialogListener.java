/*
 * Handles the three buttons of the share prompt in the same way as the rate listener. Positive
 * sends a text share and marks this version shared, negative stops later share prompts, and
 * neutral starts the three-day reminder gap. Each choice writes a field on RatePromptManager and
 * saves it.
 */
package com.bridania;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.prilanor.padgram.R;
import com.prilanor.padgram.util.AppConfig;

import java.util.Date;

class ShareDialogListener implements DialogInterface.OnClickListener
{
	final RatePromptManager owner;
	ShareDialogListener(RatePromptManager manager) {
		this.owner = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
        	System.out.println("APPIRATER: spread now");
        	Intent intent = new Intent(Intent.ACTION_SEND);
    		intent.setType("text/plain");
    		intent.putExtra(Intent.EXTRA_SUBJECT, owner.activity.getString(R.string.share_subject));
    		// AppConfig.isAmazon decides which slogan string becomes the shared text.
    		if (!AppConfig.isAmazon)
    			intent.putExtra(Intent.EXTRA_TEXT, owner.activity.getString(R.string.share_slogan));
    		else
    			intent.putExtra(Intent.EXTRA_TEXT, owner.activity.getString(R.string.share_slogan_amazon));
    		// The explicit component aims the send at the PostActivity of com.twitter.android,
    		// which promptSpreadIfTwitter requires to be installed before this dialog is shown.
    		intent.setComponent(new ComponentName("com.twitter.android", "com.twitter.android.PostActivity"));
            // The intent starts only when the component resolves, which avoids an
            // ActivityNotFoundException; spreadedCurrentVersion is set even if nothing starts.
            if (owner.activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0)  
            	owner.activity.startActivity(intent);
        	owner.spreadedCurrentVersion = true;
            owner.saveState();
            break;
            
        case DialogInterface.BUTTON_NEGATIVE:
        	System.out.println("APPIRATER: decline to spread");
        	owner.declinedToSpread = true;
        	owner.saveState();
            break;
            
        case DialogInterface.BUTTON_NEUTRAL:
        	System.out.println("APPIRATER: spread it later");
        	owner.spreadReminderDate = new Date();
        	owner.saveState();
            break;
		}
	}
	
}
