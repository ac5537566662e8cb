/*
 * Compares the installed version code with an AppUpdateInfo and, when the offered version is
 * newer, asks the caller to show a prompt. Once the caller confirms, the update is either opened
 * as a URL in another app or downloaded through ApkDownloader. UpdateCallback receives the prompt
 * request and the no-update result. Because it extends DownloadListener, it also receives the
 * progress, error and completion forwarded from the download. AppUpdateInfo carries the update
 * details and is Parcelable so it can travel in an Intent to AutoUpdateService.
 */
package com.prilanor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.prilanor.lib.Logger;
import com.foundation.util.app.PackageInfoUtils;

import java.io.File;

/**
 * Check update and take proper action
 */

public class AppUpdaterUtils {
    /**
     * Equal codes count as no update: installed 12 with offered 12 calls onNoUpdate, while
     * installed 11 with offered 12 asks for the prompt. Nothing further happens unless the
     * callback calls confirm on the UpdateConfirmCallback it is given.
     */
    public static void checkUpdate(Context context, AppUpdateInfo info, UpdateCallback callback) {
        Logger.debug("aaa", "version code:" + PackageInfoUtils.getPackageInfo(context).versionCode + " newcode" + info.versionCode);
        if (PackageInfoUtils.getPackageInfo(context).versionCode >= info.versionCode) {
            callback.onNoUpdate();
        } else {
            callback.showUpdateTips(info.description, info.forceUpdate, new UpdateConfirmCallback() {
                @Override
                public void confirm() {
                    if (!info.downloadInApp) {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity
                        // context, such as the application context AutoUpdateService passes in.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        // Example: channel "gp" and versionName "1.2" give <external
                        // storage>/<package name>/update_vgp1.2.apk, so the same version from
                        // another channel gets its own file.
                        String apkPath = Environment
                                .getExternalStorageDirectory().getAbsolutePath()
                                + File.separator
                                + PackageInfoUtils.getPackageInfo(context).packageName + File.separator +
                                "update_" + "v" + info.channel + info.versionName + ".apk";
                        Logger.debug("aaa", "apkPath" + apkPath);
                        // Events are forwarded unchanged, so these callback methods run on
                        // ApkDownloader's io thread.
                        ApkDownloader.download(info.url, apkPath, new ApkDownloader.DownloadListener() {
                            @Override
                            public void onProgress(int progress) {
                                callback.onProgress(progress);
                            }

                            @Override
                            public void onError2(String message) {
                                callback.onError2(message);
                            }

                            @Override
                            public void onComplete(String path) {
                                callback.onComplete(path);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * showType is compared by UpdateDialogs against "popwindow", "iap" and "top".
     */
    public static class AppUpdateInfo implements Parcelable {
        public boolean forceUpdate;
        public boolean downloadInApp;
        public String url;
        public String versionName;
        public int versionCode;
        public String description;
        public String showType;
        public String channel;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean travels as one byte, 1 or 0. Fields must be written in exactly the
            // order the Parcel constructor reads them, or every later value shifts.
            dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
            dest.writeByte(this.downloadInApp ? (byte) 1 : (byte) 0);
            dest.writeString(this.url);
            dest.writeString(this.versionName);
            dest.writeInt(this.versionCode);
            dest.writeString(this.description);
            dest.writeString(this.showType);
            dest.writeString(this.channel);
        }

        public AppUpdateInfo() {
        }

        protected AppUpdateInfo(Parcel in) {
            this.forceUpdate = in.readByte() != 0;
            this.downloadInApp = in.readByte() != 0;
            this.url = in.readString();
            this.versionName = in.readString();
            this.versionCode = in.readInt();
            this.description = in.readString();
            this.showType = in.readString();
            this.channel = in.readString();
        }

        public static final Creator<AppUpdateInfo> CREATOR = new Creator<AppUpdateInfo>() {
            @Override
            public AppUpdateInfo createFromParcel(Parcel source) {
                return new AppUpdateInfo(source);
            }

            @Override
            public AppUpdateInfo[] newArray(int size) {
                return new AppUpdateInfo[size];
            }
        };
    }

    /**
     * Implemented by whoever calls checkUpdate; that implementation decides how the prompt looks
     * and whether confirm is ever called.
     */
    public interface UpdateCallback extends ApkDownloader.DownloadListener {

        void showUpdateTips(String text, boolean force, UpdateConfirmCallback cofirmCallback);

        void onNoUpdate();
    }

    public interface UpdateConfirmCallback {
        void confirm();
    }
}
