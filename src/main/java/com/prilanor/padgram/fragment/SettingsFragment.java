/*
 * Shows the app's settings screen from R.xml.settings. onCreate removes the store-rating entry for
 * any non-zero store channel, and the more-apps entry when the feature flag is on. A click is
 * routed by comparing the preference title with string resources, so titles in the XML must match
 * those strings exactly. Each branch starts an intent, shows a confirm dialog, or calls the
 * optional PageStateListener. Logout, upgrade and more-apps flags build up while the screen is
 * open; finishWithResult reports them as boolean extras and closes the host activity.
 */
package com.prilanor.padgram.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;

import de.cketti.library.changelog.ChangeLog;
import com.lantemex.ImageLoader;
import com.prilanor.settings.FeatureFlags;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.listener.PageStateListener;
import com.prilanor.padgram.ui.UserProfileActivity;
import com.prilanor.padgram.util.AppSettings;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.PatternLockStore;
import com.prilanor.padgram.util.StoreChannel;
import com.prilanor.padgram.util.ToastUtils;
import com.prilanor.padgram.view.ConfirmDialogs;

import org.pritera.Instagram;

public class SettingsFragment extends android.support.v4.preference.PreferenceFragment {
	/**
	 * Optional; every callback is skipped when no listener is set.
	 */
	private PageStateListener listener;
	/**
	 * These three flags are only ever set to true here. finishWithResult reads them to build the
	 * activity result.
	 */
	private boolean loggedOut = false;
	private boolean upgraded = false;
	private boolean moreAppsOpened = false;
	private CheckBoxPreference patternLockPreference;
	private SharedPreferences preferences;
	
	public void setListener(PageStateListener listener) {
		this.listener = listener;		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		// Channel 0 keeps the rate entry; any other channel removes it. The category keys must
		// exist in the XML, or the cast result is null and removal throws.
		if (StoreChannel.getChannel(getActivity()) != 0) {
			Preference pref = findPreference("rate_on_google_play");
			PreferenceCategory cat = (PreferenceCategory) findPreference("spread_word");
			cat.removePreference(pref);
		}
		
		if (FeatureFlags.enabled) {
			Preference pref = findPreference("more_apps");
			PreferenceCategory cat = (PreferenceCategory) findPreference("abous_us");
			cat.removePreference(pref);
		}
		
		// Kept so clicks and setPatternLockChecked can update the checkbox. The default shared
		// preferences hold the same key.
		patternLockPreference = (CheckBoxPreference) findPreference("pattern_unlock_enable");
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
	}
	
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen,
			Preference preference) {
		
		// A preference without a title would throw here. Every click branch depends on the exact
		// title text.
		String title = preference.getTitle().toString();
		if (title.equals(getString(R.string.faq_full))) {
			// 开启操作指南
			
			if (listener != null) {
				listener.onFaqRequested();
			}
		} else if (title.equals(getString(R.string.setting_get_help))) {
			// 获取帮助
			Intent intent = UserProfileActivity.profileIntentByName("example_support");
			// CLEAR_TOP reuses an existing profile screen in the task instead of stacking another
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (title.equals(getString(R.string.write_to_us))) {
			// 写信给我们
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			String emailAddress = "feedback@mail.example";
			String[] emailArray = new String[1];
			emailArray[0] = emailAddress;
			String emailBody = "";
			
			// Any failure while gathering device details, such as the package lookup, is logged.
			// The email is still sent, with an empty body.
			try {
				String densityStr;
				// Densities other than the four listed, for example extra-extra-high, are reported
				// as Unknown.
				switch (getResources().getDisplayMetrics().densityDpi) {
				case DisplayMetrics.DENSITY_HIGH:
					densityStr = "HDPI";
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					densityStr = "MDPI";
					break;
				case DisplayMetrics.DENSITY_LOW:
					densityStr = "LDPI";
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					densityStr = "XHDPI";
					break;
				default:
					densityStr = "Unknown";
					break;
				}
				
				String screenLayoutStr;
				// The mask keeps only the size bits of screenLayout. Extra-large and undefined
				// sizes fall through to Unknown.
				switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
				case Configuration.SCREENLAYOUT_SIZE_SMALL:
		            screenLayoutStr = "Small screen";
		            break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		            screenLayoutStr = "Normal screen";
		            break;
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
		            screenLayoutStr = "Large screen";
		            break;
				default:
					screenLayoutStr = "Unknown";
				}
				
				
				Instagram instagram = Instagram.getSharedInstagram(getActivity().getApplicationContext());
				PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
				String versionName = pinfo.versionName;			
				String userName = "Anonymous";
				// An anonymous session is reported with the user name Anonymous.
				if (instagram.getAnonymous() == false) {
					userName = instagram.getUser().getUserName();
				}
				
				emailBody = String.format(
						"\n\n\n\nApp Version: %s\nDevice Brand: %s\nOS Version: %s\nUser Name: @%s\nScreen Density: %s\nScreen Size: %s", 
		        		versionName, Build.BRAND, Build.VERSION.RELEASE, userName, densityStr, screenLayoutStr);
						
			} catch (Exception e) {
				Logger.logInfo("e: " + e.getLocalizedMessage());
			}
			
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailArray);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[Feedback for Phonegram Android version]");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
			// startActivity throws when no app can handle the intent. The exception is logged
			// instead of crashing.
			try {
				startActivity(emailIntent);
			} catch (Exception e) {
				Logger.logInfo("e: " + e.getLocalizedMessage());
			}
		} else if (title.equals(getString(R.string.setting_rate_on_google_play))) {
			try {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("market://details?id=" + getActivity().getPackageName()));
				// NEW_TASK opens the store listing in its own task.
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(marketIntent);
			} catch (Exception e) {
				Logger.logInfo("e: " + e.getLocalizedMessage());
			}
		} else if(title.equals(getString(R.string.setting_rate_on_amazon_appstore))){
			try {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p="+getActivity().getPackageName()));
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(marketIntent);
			} catch (Exception e) {
				Logger.logInfo("e: " + e.getLocalizedMessage());
			}
		} else if (title.equals(getString(R.string.setting_connect_on_facebook))) {
			String url = "http://www.facebook.com/examplepage";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} else if (title.equals(getString(R.string.setting_spread_the_word))) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
			sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_slogan));
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The share chooser is titled with the activity's title.
			startActivity(Intent.createChooser(sendIntent, getActivity().getTitle()));
		} else if (title.equals(getString(R.string.LogoutInstagram))) {
			// The confirm dialog only appears when the home's Instagram session is logged in.
			if(Instagram.getSharedInstagram(getActivity().getApplicationContext()).getAnonymous()){
				ToastUtils.showShortRes(getActivity(), R.string.toast_not_logged_in);
			} else {
				ConfirmDialogs.createConfirmDialog(getActivity(),
						getActivity().getLayoutInflater(),
						null, 
						getString(R.string.LogoutMessage), 
						getString(R.string.yes), 
						getString(R.string.cancel), 
						null, 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									// This only records the choice; finishWithResult reports it
									// through the SETTING_LOGOUT extra.
									loggedOut = true;
										ToastUtils.showShortRes(getActivity(), R.string.LogoutSuccessfully);
									break;
								default:
									break;
								}
							}
						}).show();
				
			}

		} else if (title.equals(getString(R.string.setting_clear_cache))) {
				ConfirmDialogs.createConfirmDialog(getActivity(),
											getActivity().getLayoutInflater(),
											null, 
											getString(R.string.CleanStorageWarning), 
											getString(R.string.yes), 
											getString(R.string.cancel), 
											null, 
											new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													switch (which) {
													case DialogInterface.BUTTON_POSITIVE:
														// The image loader may be null; the success toast is
														// shown either way.
														ImageLoader cache = PadgramApplication.getImageLoader(getActivity());
														if (cache != null) {
															cache.clear();
														}
														ToastUtils.showShortRes(getActivity(), R.string.ClearCacheSuccessfully);
														break;
													default:
														break;
													}
												}
											}).show();
		} else if (title.equals(getString(R.string.setting_show_collage_button))) {
			AppSettings.refreshShowCollageButton();
		} else if (title.equals(getString(R.string.setting_remove_ads))) {
			// Remove ads and pro version both set the upgrade flag and close the screen at once.
			upgraded = true;
			finishWithResult();
		} else if (title.equals(getString(R.string.setting_pro_version))) {
			upgraded = true;
			finishWithResult();
		} else 	if (title.equals(getString(R.string.setting_about_us))) {
			if (listener != null) {
				listener.onAboutRequested();
			}
		} else 	if (title.equals(getString(R.string.setting_more_apps))) {
			// 其它应用搜索界面
			moreAppsOpened = true;
			if (listener != null) {
				listener.onMoreAppsRequested();
			}
		} else if (title.equals(getString(R.string.setting_changelog))) {
			// Show change log
			ChangeLog changelog = new 
					ChangeLog(getActivity());
			changelog.getFullLogDialog().show();
		} else if (title.equals(getString(R.string.setting_language))) {
			// 语言选择菜单
			
		} else if (title.equals(getString(R.string.setting_use_pattern_lock))){
			// 开启密码解锁功能
			boolean enabled = preferences.getBoolean("pattern_unlock_enable", false);
			PatternLockStore.setPatternEnabled(!enabled);
			patternLockPreference.setChecked(!enabled);
			if (enabled) {
				// 已经开启，切换到取消开启界面
				if (listener != null) {
					listener.onCreatePatternRequested();
				}
			} else {
				// 没有开启，切换到设置密码界面
				if (listener != null) {
					listener.onRemovePatternRequested();
				}
			}
		}
		
		// Returns true for every click, including titles that match no branch, so each click
		// counts as handled.
		return true;
	}
	
	/**
	 * Needs onCreate to have run first; before that the preference field is null.
	 */
	public void setPatternLockChecked(boolean checked) {
		patternLockPreference.setChecked(checked);
	}
	
	public void finishWithResult() {		
		// Any flag set gives RESULT_OK with extras only for the true flags. For example, after
		// logout alone the intent carries just SETTING_LOGOUT.
		if (loggedOut == true || upgraded == true || moreAppsOpened == true) {
			Intent intent = new Intent();
			if (loggedOut == true) {
				intent.putExtra("com.prilanor.padgram.extra.SETTING_LOGOUT", true);
			}
			if (upgraded == true) {
				intent.putExtra("com.prilanor.padgram.extra.SETTING_UPGRADE", true);
			}
			if (moreAppsOpened == true) {
				intent.putExtra("com.prilanor.padgram.extra.SETTING_MOREAPPS", true);
			}
			this.getActivity().setResult(Activity.RESULT_OK, intent);
		} else {
			this.getActivity().setResult(Activity.RESULT_CANCELED, null);
		}
		
		// The host activity is finished in both cases.
		this.getActivity().finish();
	}
}
