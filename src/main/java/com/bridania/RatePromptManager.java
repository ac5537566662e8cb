/*
 * Decides when to show a rate prompt and a share prompt, keeping usage counters per app version in
 * the app's private SharedPreferences. The constructor loads saved state. The public onAppLaunch,
 * onSignificantEvent and onSpreadEvent each bump one counter, reset every counter and flag when
 * the installed versionCode differs from the stored one, save, and, when asked, test whether their
 * prompt is due. The dialog listeners write the user's answer straight into the package-visible
 * flag and date fields and then call saveState, so those fields and the preference keys form
 * shared state that must stay in step.
 */
package com.bridania;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.prilanor.padgram.R;
import com.prilanor.padgram.view.ConfirmDialogs;

import java.util.Date;

public class RatePromptManager implements DialogInterface.OnClickListener
{
	/**
	 * Used for package lookups, dialogs, string resources and preferences; the listeners also read
	 * it to start their intents.
	 */
	Activity activity;

	//rating related
	private int currentVersion;       //the app versionCode of the current install
    /**
     * Loaded as 0 when nothing was saved, so unless the installed versionCode is itself 0, the
     * first recorded action runs the reset branch.
     */
    private Date firstUseDate;        //the date this app was first used    
    private int useCount;  //the number of times this app has been used
    private int significantEventCount; //the number of times significant events have occurred
    boolean ratedCurrentVersion; //has the user rated the app for this version?
    boolean declinedToRate;    //has the user said NO to rating the app
    /**
     * Set by the rate-later button; for 259,200,000 ms (three days) after it, isRatePromptDue
     * returns false.
     */
    Date reminderDate;        //the date last asked           
    
    //spreading related
    private int spreadEventCount; //the number of times spread events have occurred
    boolean spreadedCurrentVersion; //has the user spreaded the app for this version?
    boolean declinedToSpread;    //has the user said NO to spreading the app
    /**
     * Set by the share-later button; isSpreadPromptDue applies the same three-day wait to it.
     */
    Date spreadReminderDate;        //the date last asked    
    
    public RatePromptManager(Activity activity) 
    {
    	this.activity = activity;
    	// State is loaded before any record call, so counters continue from the last save.
    	loadState();
    }
    
    /**
     * getPackageInfo throws when com.twitter.android is not installed, and any exception counts as
     * absent. The share prompt is then skipped, because its positive button targets that package's
     * PostActivity.
     */
    private void promptSpreadIfTwitter() {
		boolean twitterInstalled = false;
		try {
			activity.getPackageManager().getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
			twitterInstalled = true;
		} catch (Exception e) {
			twitterInstalled = false;
		}
		
		if (twitterInstalled)
			this.showSpreadPrompt();
	}
    
    /**
     * show the rate app prompt dialog
     */
    private void showRatePrompt()
    {
    	// Falls back to the literal "unknown" when the label lookup throws NameNotFoundException,
    	// so the formatted strings always get an argument.
    	CharSequence app_title = "unknown";
	    PackageManager pm = activity.getPackageManager();
	    try {
			app_title = pm.getApplicationLabel(pm.getApplicationInfo(activity.getPackageName(), 0));
		} catch (PackageManager.NameNotFoundException e) {
		}
    	
    	// Each string resource is used as a format pattern with the app label as its argument, and
    	// one RateDialogListener receives every button click.
    	Dialog dialog = ConfirmDialogs.createConfirmDialog(activity, activity.getLayoutInflater(), null, 
    			String.format(activity.getString(R.string.APPIRATER_MESSAGE),app_title),
    			String.format(activity.getString(R.string.APPIRATER_RATE_BUTTON),app_title),
    			activity.getString(R.string.APPIRATER_CANCEL_BUTTON),
    			activity.getString(R.string.APPIRATER_RATE_LATER),
    			new RateDialogListener(this));
    	dialog.show();
    }
    
    private void showSpreadPrompt()
    {
    	CharSequence app_title = "unknown";
	    PackageManager pm = activity.getPackageManager();
	    try {
			app_title = pm.getApplicationLabel(pm.getApplicationInfo(activity.getPackageName(), 0));
		} catch (PackageManager.NameNotFoundException e) {
		}
    	
    	// Mirrors showRatePrompt, using the spread strings and a ShareDialogListener.
    	Dialog dialog = ConfirmDialogs.createConfirmDialog(activity, activity.getLayoutInflater(), null, 
    			String.format(activity.getString(R.string.APPIRATER_SPREAD_MESSAGE),app_title),
    			String.format(activity.getString(R.string.APPIRATER_SPREAD_SPREAD_BUTTON),app_title),
    			activity.getString(R.string.APPIRATER_SPREAD_CANCEL_BUTTON),
    			activity.getString(R.string.APPIRATER_SPREAD_SPREAD_LATER),
    			new ShareDialogListener(this));
    	dialog.show();
    }
    
    /**
     * The launch is counted and saved before the check, so this launch already counts toward the
     * two-launch minimum.
     */
    private void recordLaunchAndCheckRate(boolean check)
    {
    	this.recordLaunch();
    	if(check && this.isRatePromptDue())
    		this.showRatePrompt();
    }
    
    /**
     * decide rate prompt is due or not 
     */
    private boolean isRatePromptDue() 
    {
    	// Not due while firstUseDate is unset.
    	if (firstUseDate == null)
    		return false;
    	Date now = new Date();

	    //check for first use date
	    long timeSinceFirstLaunch = now.getTime() - firstUseDate.getTime();
	    // The thresholds are floats rounded to ints: 0.5 days becomes 43,200,000 ms, and the
	    // launch and event minimums round to 2 and 6.
	    float daysUntilPrompt = 0.5f;
	    float launchesUntilPrompt = 2.0f;
	    float sigEventsUntilPrompt = 6.0f;
        // Any single failing condition blocks the prompt. Example: a first use 10 hours ago is
        // 36,000,000 ms, below 43,200,000, so the result is false even with 5 launches and 8
        // events. At 13 hours, with 2 launches, 6 events, no flags set and no reminder, it returns
        // true.
        if (timeSinceFirstLaunch < Math.round(daysUntilPrompt * 24 * 60 *60 * 1000)
                || useCount < Math.round(launchesUntilPrompt)
                || significantEventCount < Math.round(sigEventsUntilPrompt)
                || declinedToRate
                || ratedCurrentVersion
                || (reminderDate != null && (now.getTime() - reminderDate.getTime()) < 259200000))    //3 days between reminders
        {
	        return false;
	    }
	    else
	    {
	        return true;
	    }
    }
    
    /**
     * Counts and saves the event before checking, like recordLaunchAndCheckRate.
     */
    private void recordSignificantEventAndCheckRate(boolean check)
    {
    	this.recordSignificantEvent();
    	if(check && this.isRatePromptDue())
    		this.showRatePrompt();
    }
    
    /**
     * Same tests as isRatePromptDue, but against the spread counter, flags and reminder date, and
     * with a lower event minimum of 5. The launch count and first use date are shared with the
     * rate prompt.
     */
    private boolean isSpreadPromptDue() 
    {
    	if (firstUseDate == null)
    		return false;
    	Date now = new Date();

	    //check for first use date
	    long timeSinceFirstLaunch = now.getTime() - firstUseDate.getTime();
	    float daysUntilPrompt = 0.5f;
	    float launchesUntilPrompt = 2.0f;
	    float sigEventsUntilPrompt = 5.0f;
        if (timeSinceFirstLaunch < Math.round(daysUntilPrompt * 24 * 60 *60 * 1000)
                || useCount < Math.round(launchesUntilPrompt)
                || spreadEventCount < Math.round(sigEventsUntilPrompt)
                || declinedToSpread
                || spreadedCurrentVersion
                || (spreadReminderDate != null && (now.getTime() - spreadReminderDate.getTime()) < 259200000))    //3 days between reminders
        {
	        return false;
	    }
	    else
	    {
	        return true;
	    }
    }
    
    /**
     * Even when the prompt is due, it appears only if com.twitter.android is installed. Otherwise
     * nothing changes and the test runs again on the next spread event.
     */
    private void recordSpreadEventAndCheck(boolean check)
    {
    	this.recordSpreadEvent();
    	if(check && this.isSpreadPromptDue())
    		this.promptSpreadIfTwitter();
    }
    
    /**
     * record an app launch
     */
    private void recordLaunch()
    {
    	//get the app's version
        int currentVersionCode= -1;
        // A failed lookup leaves the code at -1, which is then compared and stored like any other
        // value.
        try 
        {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            currentVersionCode=info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) 
        {
        }
        
        // A stored -1, left by an earlier failed lookup, is replaced with the code just read so
        // that it does not trigger a reset.
        if(currentVersion==-1){
    		currentVersion = currentVersionCode;
    	}
        
        //check if we've used this version yet. If not, reset everything
    	if(currentVersion == currentVersionCode)
        {
        	//increment the use count
            if (firstUseDate == null)
            {
	            // Fills in a first use date that a version reset in recordSignificantEvent or
	            // recordSpreadEvent left null.
	            firstUseDate = new Date();
            }
            useCount++;
        }
        else
        {
        	//new version detected. Reset the state and start over
        	currentVersion = currentVersionCode;
            // This launch becomes launch 1 of the new version and the first use clock restarts, so
            // the half-day delay applies again. Example: with stored version 4 and installed
            // version 5, every counter, flag and reminder for both prompts is cleared.
            firstUseDate = new Date();
            useCount = 1;
            significantEventCount = 0;
            ratedCurrentVersion = false;
            declinedToRate = false;
            reminderDate = null;
            
            spreadEventCount = 0;
            spreadedCurrentVersion = false;
            declinedToSpread = false;
            spreadReminderDate = null;
        }

	    //save the state
	    saveState();
    }
    
    /**
     * Same version handling as recordLaunch, but it increments significantEventCount.
     */
    private void recordSignificantEvent() 
    {
    	
    	//get the app's version
        int currentVersionCode= -1;
        try 
        {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            currentVersionCode=info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) 
        {
        }
        
        if(currentVersion==-1){
    		currentVersion = currentVersionCode;
    	}
        
        //check if we've used this version yet. If not, reset everything
        if(currentVersion == currentVersionCode)
        {
        	//increment the event count
        	if (firstUseDate == null)
        	{
        		firstUseDate = new Date();
        	}
        	significantEventCount++;
        }
        else
        {
        	//new version detected. Reset the state and start over
        	currentVersion = currentVersionCode;
            // Unlike recordLaunch, a version change here leaves firstUseDate null and useCount 0.
            // Neither prompt is then due until a later record call sets the date and two launches
            // are counted.
            firstUseDate = null;
            useCount = 0;
            significantEventCount = 1;
            ratedCurrentVersion = false;
            declinedToRate = false;
            reminderDate = null;
            
            spreadEventCount = 0;
            spreadedCurrentVersion = false;
            declinedToSpread = false;
            spreadReminderDate = null;
        }

	    //save the state
	    saveState();
    }
    
    /**
     * Same pattern for spreadEventCount: a version change clears the state of both prompts and
     * counts this event as 1.
     */
    private void recordSpreadEvent() 
    {
    	
    	//get the app's version
        int currentVersionCode= -1;
        try 
        {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            currentVersionCode=info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) 
        {
        }
        
        if(currentVersion==-1){
    		currentVersion = currentVersionCode;
    	}
        
        //check if we've used this version yet. If not, reset everything
        if(currentVersion == currentVersionCode)
        {
        	//increment the event count
        	if (firstUseDate == null)
        	{
        		firstUseDate = new Date();
        	}
        	spreadEventCount++;
        }
        else
        {
        	//new version detected. Reset the state and start over
        	currentVersion = currentVersionCode;
            firstUseDate = null;
            useCount = 0;
            spreadEventCount = 1;
            spreadedCurrentVersion = false;
            declinedToSpread = false;
            spreadReminderDate = null;
            
            significantEventCount = 0;
            ratedCurrentVersion = false;
            declinedToRate = false;
            reminderDate = null;
                       
        }

	    //save the state
	    saveState();
    }
    
    /**
     * Reads nothing unless the first use key exists; saveState always writes that key, so its
     * presence marks a prior save. Without it the fields keep their Java defaults of 0, false and
     * null.
     */
    private void loadState()
    {
    	activity.getResources();
    	SharedPreferences appiratePrefs = activity.getSharedPreferences(activity.getPackageName(),Context.MODE_PRIVATE);
    	if(appiratePrefs.contains("APPIRATER_FIRST_USE_DATE"))
    	{
	    	long temp = appiratePrefs.getLong("APPIRATER_FIRST_USE_DATE", -1);
	        // -1 is the marker saveState writes for a null date, so it maps back to null here and
	        // for both reminder dates.
	        if (-1 != temp)
	        {
	            firstUseDate = new Date(temp);
	        }
	        long temp2 = appiratePrefs.getLong("APPIRATER_REMINDER_REQUEST_DATE", -1);
	        if (-1 != temp2) 
	        {
	            reminderDate = new Date(temp2);
	        }
	        long temp3 = appiratePrefs.getLong("APPIRATER_REMINDER_SPREAD_DATE", -1);
	        if (-1 != temp3) 
	        {
	            spreadReminderDate = new Date(temp3);
	        }
	        
	        useCount = appiratePrefs.getInt("APPIRATER_USE_COUNT", 0);
	        significantEventCount = appiratePrefs.getInt("APPIRATER_SIG_EVENT_COUNT", 0);
	        currentVersion= appiratePrefs.getInt("APPIRATER_CURRENT_VERSION", 0);
	        ratedCurrentVersion = appiratePrefs.getBoolean("APPIRATER_RATED_CURRENT_VERSION", false);
	        declinedToRate = appiratePrefs.getBoolean("APPIRATER_DECLINED_TO_RATE", false);
	        
	        spreadEventCount = appiratePrefs.getInt("APPIRATER_SPREAD_EVENT_COUNT", 0);
	        spreadedCurrentVersion = appiratePrefs.getBoolean("APPIRATER_SPREADED_CURRENT_VERSION", false);
	        declinedToSpread = appiratePrefs.getBoolean("APPIRATER_DECLINED_TO_SPREAD", false);
    	}
    }
    
    /**
     * Writes every field under the keys loadState reads, using -1 for null dates, and commits
     * synchronously. The dialog listeners call it after changing a field. Any new persisted field
     * needs a put here and a matching get in loadState.
     */
    final void saveState() 
    {
    	activity.getResources();
    	SharedPreferences appiratePrefs = activity.getSharedPreferences(activity.getPackageName(),Context.MODE_PRIVATE);
	    SharedPreferences.Editor spEditor = appiratePrefs.edit();
	    spEditor.putLong("APPIRATER_FIRST_USE_DATE",firstUseDate != null ? firstUseDate.getTime(): -1);
	    spEditor.putLong("APPIRATER_REMINDER_REQUEST_DATE",reminderDate != null ? reminderDate.getTime(): -1);
	    spEditor.putLong("APPIRATER_REMINDER_SPREAD_DATE",spreadReminderDate != null ? spreadReminderDate.getTime(): -1);
	    spEditor.putInt("APPIRATER_USE_COUNT", useCount);
	    spEditor.putInt("APPIRATER_SIG_EVENT_COUNT", significantEventCount);
	    spEditor.putInt("APPIRATER_CURRENT_VERSION", currentVersion);
	    spEditor.putBoolean("APPIRATER_RATED_CURRENT_VERSION", ratedCurrentVersion);
	    spEditor.putBoolean("APPIRATER_DECLINED_TO_RATE", declinedToRate);
	    
	    spEditor.putInt("APPIRATER_SPREAD_EVENT_COUNT", spreadEventCount);
	    spEditor.putBoolean("APPIRATER_SPREADED_CURRENT_VERSION", spreadedCurrentVersion);
	    spEditor.putBoolean("APPIRATER_DECLINED_TO_SPREAD", declinedToSpread);
	    
	    spEditor.commit();
    }
    
    /**
     * Records an app launch and, when check is set, shows the rate prompt if it is due.
     */
    public void onAppLaunch(boolean check) {
    	recordLaunchAndCheckRate(check);
    }
    
    /**
     * Records a significant event and, when check is set, shows the rate prompt if it is due.
     */
    public void onSignificantEvent(boolean check) {
    	recordSignificantEventAndCheckRate(check);
    }
    
    /**
     * Records a spread event and, when check is set, may show the share prompt.
     */
    public void onSpreadEvent(boolean check) {
    	recordSpreadEventAndCheck(check);
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
