/*
 * Helpers for image files under AppStorage's root directory, plus a result listener that starts
 * sharing. nextAvailableName probes for existing files in the format from SaveSettings to find an
 * unused name. onResult dismisses any progress dialog and shares the image only for result code 0.
 */
package com.prilanor.pintu.drawable;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.prilanor.lib.BitmapUtils;
import com.prilanor.lib.ResultListener;
import com.prilanor.lib.SaveSettings;

import java.io.File;

public class ShareHelper extends BitmapUtils implements ResultListener {

	private static boolean sharingEnabled = false;

	private Context context;
	private ProgressDialog progressDialog;

	/**
	 * The body is empty, so a call does nothing.
	 */
	public static void shareImage(Context context, final Uri resultUri,
			String shareImageLink) {
	}

	// format: 1 = png, 2 = jpg
	public static boolean imageExists(String imageName, int format) {

		String path = "";
		if (format == 1) {
			path = AppStorage.getRootDir() + imageName + ".png";
		} else if (format == 2) {
			path = AppStorage.getRootDir() + imageName + ".jpg";
		}
		return new File(path).exists();
	}

	/**
	 * Tries base_1, base_2 and so on. If base_1 and base_2 exist, it returns base_3.
	 */
	public static String nextAvailableName() {
		String base = AppStorage.newImageName();
		int id = 1;
		while (true) {
			if (imageExistsDefault(base + "_" + id)) {
				id++;
			} else {
				break;
			}
		}
		return base + "_" + id;
	}

	public static boolean imageExistsDefault(String imageName) {
		return imageExists(imageName, SaveSettings.getImageFormat());
	}

	
	@Override
	public void onResult(int code, Uri uri) {

		try {
			// Dismissal errors are swallowed so that the sharing step still runs.
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {

		}

		if (code == 0) {
			ShareHelper.shareImage(context, uri, "PhotoGeeker_share");
		}
	}
}
