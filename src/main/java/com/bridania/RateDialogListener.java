/*
 * Handles the three buttons of the rate prompt that RatePromptManager builds. Each button writes
 * the user's choice into the manager's package-visible fields and persists it with saveState.
 * Positive opens a store page and marks this version rated, negative stops later rate prompts, and
 * neutral starts the three-day reminder gap.
 */
package com.bridania;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.prilanor.padgram.util.PlayServicesChecker;

import java.util.Date;

class RateDialogListener implements DialogInterface.OnClickListener
{
	final RatePromptManager owner;
	RateDialogListener(RatePromptManager manager) {
		this.owner = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
        	System.out.println("APPIRATER: rate now");
        	Uri uri=null;
        	if (PlayServicesChecker.checkStatus(owner.activity)==0)
        		uri = Uri.parse(String.format("market://details?id=%s", owner.activity.getPackageName()));
        	else 
        		uri = Uri.parse(String.format("amzn://apps/android?p=%s", owner.activity.getPackageName()));
            
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
            // The intent is launched only when some activity resolves it, which avoids an
            // ActivityNotFoundException; the rated flag below is set either way.
            if (owner.activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0)  
            	owner.activity.startActivity(intent);
        	owner.ratedCurrentVersion = true;
            owner.saveState();
            break;
            
        case DialogInterface.BUTTON_NEGATIVE:
        	System.out.println("APPIRATER: decline to rate");
        	owner.declinedToRate = true;
        	owner.saveState();
            break;
            
        case DialogInterface.BUTTON_NEUTRAL:
        	System.out.println("APPIRATER: rate it later");
        	// isRatePromptDue measures its three-day wait from this timestamp.
        	owner.reminderDate = new Date();
        	owner.saveState();
            break;
		}
	}
	
}
