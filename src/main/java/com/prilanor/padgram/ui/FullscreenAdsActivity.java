/*
 * Full-screen ad that offers to open, download or install a promoted app. onCreate takes two
 * AdInfo2 configs from AppSettings and uses the menu ad when the random value falls outside the
 * editor-choice range, otherwise the editor choice. It fills the image and text from that config.
 * For the editor choice, when the package is not installed, it looks for an already downloaded
 * APK: a complete file enables the button, and a partial one resumes downloading. downloadApp
 * launches, opens, installs or downloads on tap, and AdDownloader calls onFileReady to start the
 * installer.
 */
package com.prilanor.padgram.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.flurry.android.FlurryAgent;
import com.github.kevinsawicki.wishlist.TypefaceUtils;
import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.padgram.R;
import com.prilanor.padgram.model.AdInfo2;
import com.prilanor.padgram.util.AdDownloader;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.AppSettings;
import com.prilanor.padgram.util.ImageLoaderHolder;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.PackageChecker;
import com.prilanor.padgram.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FullscreenAdsActivity extends Activity implements AdDownloader.FileCallback {

    /**
     * appName holds the ad's main activity, passed with packageName to startAppComponent; apkMd5
     * holds getVersion() and serves as both the expected hash and the filename suffix.
     */
    private String packageName, apkUrl, apkMd5, appName;
    private int apkSize;
    /**
     * When true, the menu ad is shown and a tap opens packageName through IntentUtils.openUrl
     * instead of downloading.
     */
    private boolean useLocalApk;

    private ActionProcessButton downloadButton;
    private AdDownloader downloader;
    private File apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_ads);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Makes the ad image a square as wide as the screen.
        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        findViewById(R.id.ads_iv).setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));

        TypefaceUtils.setTypeface("fonts/Comic_Sans_MS.ttf", (TextView) findViewById(R.id.ads_tv));

        downloadButton = (ActionProcessButton) findViewById(R.id.download_btn);
        downloadButton.setMode(ActionProcessButton.Mode.PROGRESS);
        downloader = AdDownloader.getInstance();
        downloader.setCallback(this);

        // init download items
        AdInfo2 editorChoiceInfo = AppSettings.getEditorChoiceInfo();
        AdInfo2 backgroundActiveInfo = AppSettings.getMenuAdInfo();
        // Both configs are required; if either is null, packageName stays null and downloadApp
        // does nothing.
        if (null != editorChoiceInfo && null != backgroundActiveInfo) {

            // Bounds are inclusive. Example: range 20 to 60 with random value 70 gives 60 < 70, so
            // useLocalApk is true and the menu ad is used; a value of 40 or 60 picks the editor
            // choice.
            useLocalApk = editorChoiceInfo.getAdRange().getMin() > AppSettings.getRandomValue() || editorChoiceInfo.getAdRange().getMax() < AppSettings.getRandomValue();

            AdInfo2 info = useLocalApk ? backgroundActiveInfo : editorChoiceInfo;

            packageName = info.getAdPackage();
            appName = info.getAdMainActivity();
            apkMd5 = info.getVersion();
            apkUrl = info.getDownloadUrl();
            apkSize = info.getSize();

            // Both an empty value and the literal string "null" leave the layout's default image
            // or text.
            if (!TextUtils.isEmpty(info.getAdBackgroundImageUrl()) && !"null".equals(info.getAdBackgroundImageUrl()))
                ImageLoaderHolder.primaryLoader.loadUrl((ImageView) findViewById(R.id.ads_iv), info.getAdBackgroundImageUrl());

            if (!TextUtils.isEmpty(info.getAdDescription()) && !"null".equals(info.getAdDescription()))
                ((TextView) findViewById(R.id.ads_tv)).setText(info.getAdDescription());

            // mark flag
            AppSettings.markFlag(packageName);

            if (!useLocalApk) {
                File root = new File(AppConfig.APK_DOWNLOAD_DIR);
                if (!root.exists()) root.mkdirs();
                // Example: a URL ending in /app.apk with md5 ab12 gives app_ab12.apk and
                // app_ab12.bak.apk. replace changes every ".apk" in the name; a name without
                // ".apk" gets no suffix, and both files then share one path.
                String apkName = apkUrl.split("/")[apkUrl.split("/").length - 1];
                apkFile = new File(root.getPath() + "/" + apkName.replace(".apk", "_" + apkMd5 + ".apk"));
                File backgroundApkFile = new File(root.getPath() + "/" + apkName.replace(".apk", "_" + apkMd5 + ".bak.apk"));

                Logger.logInfo("/p/ apkFileLength: " + apkFile.length() + ", backgroundApkFileLength: " + backgroundApkFile.length());

                Analytics.logEvent("ad_result", "event", "show Ad " + packageName);
                if (!PackageChecker.hasAnyInstalled(FullscreenAdsActivity.this, new String[]{packageName})) {
                    // The .bak file is checked first, and a complete one becomes apkFile.
                    // File.length() is 0 for a missing file, so only a file of exactly apkSize
                    // bytes counts as complete.
                    long backgroundLength = backgroundApkFile.length();
                    if (backgroundLength == apkSize) {
                        downloadButton.setEnabled(true);
                        downloadButton.setProgress(100);
                        apkFile = backgroundApkFile;
                    } else if (apkFile.length() == apkSize) {
                        downloadButton.setEnabled(true);
                        downloadButton.setProgress(100);
                    } else if (apkFile.exists() && apkFile.length() < apkSize) {
                        downloadButton.setEnabled(false);
                        downloader.watchDownload(apkUrl, apkMd5);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                downloader.watchDownload("", "");
                                downloader.bindButton(downloadButton).download2(apkUrl, apkMd5);
                            }
                        }, 3000);
                    }

                }
            }
        }

        // Text is shrunk to 13 only on medium and high density screens.
        int density = getResources().getDisplayMetrics().densityDpi;
        if (density == DisplayMetrics.DENSITY_HIGH || density == DisplayMetrics.DENSITY_MEDIUM) {
            ((TextView) findViewById(R.id.ads_tv)).setTextSize(13);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    /**
     * Ends the Flurry session started in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relabels the button to launch once the package is installed, for example on returning
        // from the installer.
        if (!TextUtils.isEmpty(packageName) && PackageChecker.hasAnyInstalled(this, new String[]{packageName}))
            ((Button) findViewById(R.id.download_btn)).setText(getString(R.string.launch_now));

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void adsCancel(View view) {
        finish();
    }

    /**
     * Installed package: launches it. Menu ad: opens packageName. Otherwise it installs a file
     * that matches both size and hash, or else downloads; each path records the flag again.
     */
    public void downloadApp(final View view) {
        if (!TextUtils.isEmpty(packageName)) {
            AppSettings.markFlag(packageName);
            if (PackageChecker.hasAnyInstalled(FullscreenAdsActivity.this, new String[]{packageName})) {
                Analytics.logEvent("ad_result", "event", "open App " + packageName);
                IntentUtils.startAppComponent(FullscreenAdsActivity.this, packageName, appName);
            } else {
                if (useLocalApk)
                    IntentUtils.openUrl(this, packageName);
                else {
                    // Downloads and installs need mounted external storage; otherwise only a toast
                    // is shown.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                        ToastUtils.showLongRes(FullscreenAdsActivity.this, R.string.no_sdcard);
                    else if (apkFile.length() == apkSize && apkMd5 != null && apkMd5.equalsIgnoreCase(md5Of(apkFile))) {
                        // install
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Logger.logInfo("e: " + e.getLocalizedMessage());
                        }
                    } else {
                        Analytics.logEvent("ad_result", "event", "downloading " + packageName);
                        // A full file that failed the hash is fetched anew, not resumed (416) and installed.
                        if (apkFile.length() == apkSize) apkFile.delete();
                        // The button shows the progress, and the tapped view stays disabled until
                        // onFileReady enables downloadButton again.
                        downloader.bindButton(FullscreenAdsActivity.this.downloadButton).download2(apkUrl, apkMd5);
                        view.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Reads the file in 8 KB chunks and returns lowercase hex, two digits per byte, 32 characters
     * in all. The & 0xff turns a negative byte into its unsigned value, so -1 becomes "ff" and 10
     * becomes "0a". Any exception gives null, and the stream is closed in finally.
     */
    private static String md5Of(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) digest.update(buffer, 0, read);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onFileReady(final File apkFile) {
        downloadButton.setEnabled(true);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
