/*
 * Gives static access to app preferences and remote config values. init must run first, because
 * every preference call goes through the stored application context. Preference reads and writes
 * go to PreferenceStore. Ad and menu entries are read as remote config strings and parsed with
 * Gson.
 */
package com.prilanor.padgram.util;

import android.content.Context;

import com.google.gson.Gson;
import com.prilanor.analytics.agent.AnalyticsAgent;
import com.prilanor.padgram.model.AdInfo2;
import com.prilanor.padgram.model.UmengAdInfo;

import java.util.Random;

public class AppSettings {
    private static Context appContext;
    /**
     * Holds a copy of the stored flag, set in init and updated only by refreshShowCollageButton,
     * so setShowCollageButton does not change it until a refresh.
     */
    public static boolean showCollageButton;
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        showCollageButton = isShowCollageButton();
    }

    private static Context getAppContext() {
        return appContext;
    }

    public static boolean isShowCollageButton() {
        return PreferenceStore.getBoolean2(getAppContext(), "show_collage_button", true);
    }

    public static void refreshShowCollageButton() {
        showCollageButton = isShowCollageButton();
    }

    public static void setShowCollageButton(boolean show) {
        PreferenceStore.putBoolean2(getAppContext(), "show_collage_button", show);
    }

    public static boolean isNeverDisclaimerDownload() {
        return PreferenceStore.getBoolean2(getAppContext(), "never_disclaimer_download", false);
    }

    public static void setNeverDisclaimerDownload(boolean isNever) {
        PreferenceStore.putBoolean2(getAppContext(), "never_disclaimer_download", isNever);
    }

    public static void setSmartDownloadUseCountLimit(int value) {
        PreferenceStore.putInt2(getAppContext(), "smart_download_use_count_limit", value);
    }

    public static int getSmartDownloadUseCountLimit() {
        // Returns 3 until a value has been stored.
        return PreferenceStore.getInt2(getAppContext(), "smart_download_use_count_limit", 3);
    }

    public static UmengAdInfo getUmengAd(){
        String uMengUmengAdKey="UmengAd";
        String value = AnalyticsAgent.getConfigParams(uMengUmengAdKey);
        Gson gson = new Gson();

        UmengAdInfo umengUmengAdInfo=null;

        try {
            // Malformed JSON leaves null through the empty catch, and a null config string also
            // gives null from Gson, so callers must handle a null result.
            umengUmengAdInfo=gson.fromJson(value, UmengAdInfo.class);
        }catch(Exception e) {

        }

        return umengUmengAdInfo;
    }


    public static int getAdShowCount(){
        String uMengAdShowCountKey="WhichCountForAdShow";
        String value=AnalyticsAgent.getConfigParams(uMengAdShowCountKey);
        int adShowCount;
        try{

            // Surrounding whitespace is trimmed, so " 7 " gives 7; a null or non-numeric value
            // falls back to 5.
            adShowCount=Integer.valueOf(value.trim());
        }   catch(Exception e) {
            adShowCount=5;
        }
        return adShowCount;
    }

    public static void markFlag(String k){
        PreferenceStore.setFlag(getAppContext(),k);
    }

    public static int getStoredCount(){
        // Returns 0 while the key has never been written; getIntForKey uses the same default for
        // any key.
        return PreferenceStore.getInt2(getAppContext(),"sdnwe83T5HQFEDKJKJSF3",0 );
    }

    public static void setStoredCount(int count){
        PreferenceStore.putInt2(getAppContext(),"sdnwe83T5HQFEDKJKJSF3",count);
    }

    public static int getIntForKey(String key){
        return PreferenceStore.getInt2(getAppContext(),key,0);
    }

    public static void setIntForKey(String key,int value){
        PreferenceStore.putInt2(getAppContext(),key,value);
    }

    public static AdInfo2 getEditorChoiceInfo() {
        String editorChoiceAdKey = "EditorChoiceInfo";
        String value = AnalyticsAgent.getConfigParams(editorChoiceAdKey);
        Gson gson = new Gson();
        AdInfo2 editorChoicAdInfo = null;
        try {
            // Same parsing rules as getUmengAd: missing or malformed JSON yields null.
            editorChoicAdInfo = gson.fromJson(value, AdInfo2.class);
        } catch (Exception e) {

        }

        return editorChoicAdInfo;
    }

    public static AdInfo2 getMenuAdInfo() {
        String menuAdKey = "MenuAdInfo";
        String value = AnalyticsAgent.getConfigParams(menuAdKey);
        Gson gson = new Gson();
        AdInfo2 menuAdInfo = null;
        try {
            menuAdInfo = gson.fromJson(value, AdInfo2.class);
        } catch (Exception e) {

        }
        return menuAdInfo;
    }

    public static void ensureRandomValue(){
        // Stores a value in 0..99 only on the first call, so later calls and later launches keep
        // the same number.
        if(!PreferenceStore.contains2(getAppContext(),"FNDJDNi4334t9JDFSNVNsdkf4")){
            Random rand = new Random();
            PreferenceStore.putInt2(getAppContext(),"FNDJDNi4334t9JDFSNVNsdkf4",rand.nextInt(100));
        }
    }


    public static int getRandomValue(){
        // Returns -1 until ensureRandomValue has stored a value.
        return PreferenceStore.getInt2(getAppContext(),"FNDJDNi4334t9JDFSNVNsdkf4",-1);
    }
}
