/*
 * Hosts the settings fragment as this screen's whole content and registers itself as that
 * fragment's listener, so callbacks such as onCreatePatternRequested, onAboutRequested and
 * onFaqRequested are answered here. Pattern requests start CreatePatternActivity for a result
 * under request code 1 (create) or 2 (remove). onActivityResult then writes the outcome to
 * PatternLockStore and sets the fragment's pattern lock switch to match. The about and FAQ dialogs
 * are kept in one field so onPause can dismiss them. Analytics sessions are paired across
 * onStart/onStop and onResume/onPause.
 */
package com.prilanor.padgram.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.github.kevinsawicki.wishlist.TypefaceUtils;
import com.prilanor.padgram.R;
import com.prilanor.padgram.listener.PageStateListener;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.fragment.SettingsFragment;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.PatternLockStore;
import com.prilanor.padgram.util.ToastUtils;
import com.prilanor.padgram.view.CompatAlertDialog;

import java.util.Locale;

/**
 * Displays the {@link com.prilanor.padgram.fragment.SettingsFragment SettingsFragment}.
 */
public class SettingActivity extends BaseActivity implements ResultListener,PageStateListener{
	
	/**
	 * Set in onCreate and used by onBackPressed and onActivityResult, so both depend on onCreate
	 * having run first.
	 */
	private SettingsFragment settingsFragment;
	/**
	 * Holds the about or FAQ dialog opened last; onPause dismisses it and clears the field.
	 */
	private AlertDialog dialog;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.menu_settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// A new fragment is built on every onCreate, including after recreation, and this activity
		// is set as its listener before it is attached.
		settingsFragment = new SettingsFragment();
		settingsFragment.setListener(this);
		// replace removes any fragment already in the content frame, such as one the manager
		// restored, so the one shown is always the one this field points at.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(android.R.id.content, settingsFragment)
				.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Opens an analytics session bound to this activity; onStop closes it, so the two calls
		// stay paired.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics library sees matching resume and
		// pause events.
		com.umeng.analytics.MobclickAgent.onResume(this);  
	}
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		// Dismissing here keeps the dialog from outliving the paused window; clearing the field
		// means a later pause does nothing.
		if(dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Always call the superclass so it can save the view hierarchy state
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so the home case counts as handled without setting it again.
		boolean consumed = true;
		switch (item.getItemId()) {
			// The action bar's up arrow leaves this screen as back does. Every other item goes to
			// the superclass.
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
				break;
		}
		return consumed;
	}
	
	/**
	 * Leaving hands the choices made here (logout, upgrade, more apps) back to the home screen.
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so whether and how the activity closes is left to
		// the fragment.
		settingsFragment.finishWithResult();
	}

	/**
	 * The intent that opens this screen (action ui.SETTING); the home screen waits for its result.
	 */
	public static Intent createSettingIntent() {
		// The intent carries only the action name, so whatever activity declares that action is
		// the one that opens.
		return new IntentUtils.IntentBuilder("ui.SETTING").build();
	}

	/**
	 * Creates and shows a dialog for the application's "about" information. It
	 * displays the application's name and version.
	 *
	 * @param context
	 * @param inflater
	 */
	public static AlertDialog showAboutDialog(Context context, LayoutInflater inflater) {
		AlertDialog dialog = CompatAlertDialog.create(context);
		// The title comes from the alert_title view in the custom layout instead of the dialog's
		// own title bar.
		dialog.setTitle(null); 
		// The empty listener is enough, because a button on a platform AlertDialog closes the
		// dialog once its listener returns.
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.close),
		        new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            }});
		View contentView = inflater.inflate(R.layout.about_us, null);
		TextView txvTitle = (TextView) contentView.findViewById(R.id.alert_title);
		TextView txvVersion = (TextView) contentView.findViewById(R.id.tv_version);
		// Stays empty if the package lookup fails, so the text becomes the app name followed by "
		// Android " with nothing after it.
		String version = "";
		try {
			version =
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError("e: " + e.getLocalizedMessage());
		}
		// Builds "<app name> Android <versionName>", for example the app name, then "Android",
		// then "2.1".
		txvVersion.setText(context.getString(R.string.app_name) + " " + "Android" + " " + version);
		TextView txvDescription = (TextView) contentView.findViewById(R.id.tv_description);  
		TypefaceUtils.setTypeface("fonts/Aller_Rg.ttf", txvTitle); 
		TypefaceUtils.setTypeface("fonts/Aller_Lt.ttf", txvVersion, txvDescription);
		
		dialog.setView(contentView);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Builds the same closable dialog shell as showAboutDialog, but its body is a WebView that
	 * shows a bundled HTML page chosen by the device language.
	 */
	public static AlertDialog showFaqDialog(Context context, LayoutInflater inflater) {
		AlertDialog dialog = CompatAlertDialog.create(context);
		dialog.setTitle(null); 
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.close),
		        new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            }});
		View contentView = inflater.inflate(R.layout.faq, null);
		TextView txvTitle = (TextView) contentView.findViewById(R.id.alert_title); 
		WebView webView = (WebView)contentView.findViewById(R.id.webview);
		TypefaceUtils.setTypeface("fonts/Aller_Rg.ttf", txvTitle); 
		webView.getSettings().setBuiltInZoomControls(false);
		// getLanguage gives only the language code, so every Chinese locale, whatever its region,
		// gets the zh-rCN page, and every other language gets faq.html.
		String language = Locale.getDefault().getLanguage();
		if(language.equals("zh")){
			webView.loadUrl("file:///android_asset/faq-zh-rCN.html");
		}else {
			webView.loadUrl("file:///android_asset/faq.html");
		}
		 
		dialog.setView(contentView);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Results reported through ResultListener are ignored on this screen.
	 */
	@Override
	public void onResult(int id, int resultCode, Bundle result) {
	  
	}
	 
	/**
	 * Request codes 1 and 2 come from onCreatePatternRequested and onRemovePatternRequested.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1: create pattern, 2: remove pattern
		if (requestCode == 1) {
            // A cancelled create turns the lock off in the store and in the switch; returning ends
            // the handling for this request.
            if (resultCode == RESULT_CANCELED) {
                PatternLockStore.setPatternEnabled(false);
                settingsFragment.setPatternLockChecked(false);
                return;
            }
            // The pattern is saved before the lock is enabled, so the store never marks the lock
            // on without a pattern in it.
            if (resultCode == RESULT_OK) {
                String pattern = data.getStringExtra(
                        "com.prilanor.padgram.extra_pattern");
                PatternLockStore.savePattern(pattern);
                PatternLockStore.setPatternEnabled(true);
                ToastUtils.showShortRes(this, R.string.pattern_create_successful);
                settingsFragment.setPatternLockChecked(true);
            }
        } else if(requestCode == 2){
            // A cancelled removal leaves the lock on; any result code other than cancelled or OK
            // changes nothing.
            if (resultCode == RESULT_CANCELED) {
                PatternLockStore.setPatternEnabled(true);
                settingsFragment.setPatternLockChecked(true);
            }
            // Only the enabled flag is cleared; the saved pattern itself is left in
            // PatternLockStore.
            if (resultCode == RESULT_OK) {
                PatternLockStore.setPatternEnabled(false);
                settingsFragment.setPatternLockChecked(false);
            }
        }
	}

	
	/* remove pattern */
    @Override
    public void onRemovePatternRequested() {
        // The action string is what lets CreatePatternActivity tell a removal from a creation,
        // since both intents name the same class.
        Intent removeIntent = new Intent();
        removeIntent.setClass(this, CreatePatternActivity.class);
        removeIntent.setAction("com.prilanor.pagdram.action_remove_pattern");
        removeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 2 must match the removal branch in onActivityResult.
        startActivityForResult(removeIntent, 2);
    }

    /* create pattern */
    @Override
    public void onCreatePatternRequested() {
        Intent createIntent = new Intent();
        createIntent.setClass(this, CreatePatternActivity.class);
        createIntent.setAction("com.prilanor.pagdram.action_create_pattern");
        createIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(createIntent, 1);
    }

    /* about */
    @Override
    public void onAboutRequested() {
        // Storing the dialog lets onPause dismiss it when the screen is paused.
        dialog = showAboutDialog(this, this.getLayoutInflater());

    }

    @Override
    public void onMoreAppsRequested() {
         
    }
    
    /* faq */
    @Override
    public void onFaqRequested() {
        dialog = showFaqDialog(this, this.getLayoutInflater());
    }
}
