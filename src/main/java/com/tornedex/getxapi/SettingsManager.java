/*
 * Keeps one process-wide GxSetting, stored as JSON in a private preferences file and mirrored in
 * memory. On first construction it seeds that store from a bundled asset when nothing is saved or
 * the app's version code has risen since the last seed, then reads the stored JSON back into
 * memory. setSettings replaces both copies. The configuration getters read only the in-memory
 * copy, some filtering its feature or service-offer lists. Rate-us and free flags live in two
 * separate preference files.
 */
package com.tornedex.getxapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tornedex.getxapi.models.GxAdConfig;
import com.tornedex.getxapi.models.GxAds;
import com.tornedex.getxapi.models.GxFeature;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxSetting;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.GxUpdate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SettingsManager {

    private static final String SETTING_KEY = "GetXSetting_KEY";
    private static final String VERSION_KEY = "VERSION_KEY";
    private static final String RATE_US_TAG = "GetXSetting_RATE_US";
    private static final String RATE_US_KEY = "RATE_US_KEY";
    private static final String FREE_TAG = "GetXSetting_FREE";
    private static final String FREE_KEY = "FREE_KEY";

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile SettingsManager instance;


    private Context context;
    private Gson gson;
    private GxSetting settings;

    private SettingsManager(Context context) {
        // Keeps the application context so the singleton holds no reference to a shorter-lived
        // caller context.
        this.context = context.getApplicationContext();
        gson = new Gson();
        init();
    }

    /**
     * The first check skips locking once the instance exists, and the second stops two threads
     * that both passed it from each constructing one. The context given on later calls is ignored.
     */
    public static SettingsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("GetXSetting", Context.MODE_PRIVATE);
    }

    private void init() {
        // Reseeds when no settings are saved or the stored version is below the app's. For
        // example, a stored 0 against version code 5 reseeds, overwriting anything saved through
        // setSettings.
        if (!getPreferences().contains(SETTING_KEY) || isVersionOutdated()) {
            loadDefaultSettings();
        }
        // If seeding failed and nothing was saved, the stored string is "" and Gson returns null.
        // The null-guarded getters then return false or null.
        settings = loadSavedSettings();
    }

    public GxSetting getSettings() {
        return settings;
    }
    public void setSettings(GxSetting gxSetting) {
        // A null argument is ignored, so memory and the stored JSON stay as they were.
        if(gxSetting != null) {
            settings = gxSetting;
            saveSettings(settings);
        }
    }

    private void loadDefaultSettings() {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = context.getAssets().open("GetXSetting.json");
            byteArrayOutputStream = new ByteArrayOutputStream();
            int i;
            while ((i = inputStream.read()) != -1) {
                byteArrayOutputStream.write(i);
            }
            byteArrayOutputStream.flush();
            // The bytes become a String in the platform default charset before parsing.
            GxSetting gxSetting = gson.fromJson(byteArrayOutputStream.toString(), GxSetting.class);
            saveSettings(gxSetting);
            // The version is recorded even when parsing produced null and saveSettings stored
            // nothing.
            getPreferences().edit().putInt(VERSION_KEY, DeviceInfo.getVersionCode(context)).apply();
        } catch (
                IOException e) {
            // After an IO failure no version is recorded, so the next construction tries seeding
            // again.
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }


    private boolean isVersionOutdated() {
        // A missing version reads as 0, so any positive version code counts as outdated.
        int versionCode = getPreferences().getInt(VERSION_KEY, 0);
        return DeviceInfo.getVersionCode(context) > versionCode;
    }

    private GxSetting loadSavedSettings() {
        String json = getPreferences().getString(SETTING_KEY, "");
        return gson.fromJson(json, GxSetting.class);
    }

    private void saveSettings(GxSetting settings) {
        if (settings != null) {
            getPreferences().edit().putString(SETTING_KEY, gson.toJson(settings)).apply();
        }
    }

    public boolean isMainEnabled() {
        return settings != null && settings.isInGate;
    }

    public boolean isSecondaryEnabled() {
        return settings != null ? settings.iapCoinOfferEnabled : false;
    }

    // Phương thức tìm phần tử đầu tiên đủ điều kiện bằng cách sử dụng vòng lặp for-each
    public GxFeature firstEligible(ArrayList<GxFeature> features) {
        // Returns the first feature whose isRateUs is true, in list order. A null list, an empty
        // list or no match gives null.
        if (features != null) {
            for (GxFeature feature : features) {
                if (feature.isRateUs())
                    return feature;
            }
        }
        return null;
    }

    public GxFeature getEligibleCampaign() {
        // Null features are handled by firstEligible, but settings itself must already be loaded.
        return firstEligible(settings.features);
    }
    public GxAdConfig getBanner() {
        return (settings.adConfig == null) ? null : settings.adConfig;
    }


    /**
     * Same scan as firstEligible, but it tests isGetX.
     */
    public GxFeature getFirstEligibleB() {
        if (settings.features != null) {
            for (GxFeature feature : settings.features) {
                if (feature.isGetX())
                    return feature;
            }
        }
        return null;
    }

    /**
     * These return the stored lists themselves. Caller edits change the in-memory settings but not
     * the saved JSON.
     */
    public ArrayList<GxOffer> getOffersA() {
        return settings.followOffers;
    }

    public ArrayList<GxOffer> getOffersB() {
        return settings.goldenFollowOffers;
    }

    public ArrayList<GxOffer> getOffersC() {
        return settings.likeOffers;
    }

    public ArrayList<GxOffer> getOffersD() {
        return settings.viewOffers;
    }

    /**
     * Builds a new list on each call with the service offers whose isWhoView is true, keeping
     * their order. It is empty when the source list is null or empty.
     */
    public ArrayList<GxOffer> getCheckedOffers() {
        ArrayList<GxOffer> offers = new ArrayList<>();
        if (settings.serviceOffers != null && !settings.serviceOffers.isEmpty()) {
            for (GxOffer gxOffer : settings.serviceOffers) {
                if (gxOffer.isWhoView()) {
                    offers.add(gxOffer);
                }
            }
        }
        return offers;
    }

    /**
     * Same filter using isAdmirer. An offer passing both checks appears in both lists.
     */
    public ArrayList<GxOffer> getOtherOffers() {
        ArrayList<GxOffer> offers = new ArrayList<>();
        if (settings.serviceOffers != null && !settings.serviceOffers.isEmpty()) {
            for (GxOffer gxOffer : settings.serviceOffers) {
                if (gxOffer.isAdmirer()) {
                    offers.add(gxOffer);
                }
            }
        }
        return offers;
    }

    public GxTask getTask() {
        return settings.rateTask;
    }

    public boolean isRateUsShown(String tag) {
        // One boolean in its own preference file, false until markRateUsShown stores true.
        SharedPreferences sharedPreferences = context.getSharedPreferences(RATE_US_TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(RATE_US_KEY, false);
    }

    public void markRateUsShown(String tag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RATE_US_TAG, Context.MODE_PRIVATE);
        // apply makes the value visible at once and writes it to disk asynchronously.
        sharedPreferences.edit().putBoolean(RATE_US_KEY, true).apply();
    }

    public void markFree() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FREE_TAG, Context.MODE_PRIVATE);
        // Sets a true flag in a separate preference file. Nothing here clears it.
        sharedPreferences.edit().putBoolean(FREE_KEY, true).apply();
    }

    public ArrayList<GxUpdate> getRewards() {
        return settings != null ? settings.updates : null;
    }

    public GxAds getPromotion() {
        return settings != null ? settings.ads : null;
    }

    public ArrayList<GxTask> getTasks() {
        return settings != null ? settings.recommendation : null;
    }
}
