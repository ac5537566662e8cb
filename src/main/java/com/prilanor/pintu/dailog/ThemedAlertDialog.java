/*
 * Creates an empty AlertDialog that callers fill in. On API 14 and later it uses the light Holo
 * theme, and earlier versions get the default theme. Private constructors leave create as the way
 * to build one.
 */
package com.prilanor.pintu.dailog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

	/**
	 * 封裝了對Holo_LIGHT皮肤的兼容
	 * 當版本過低时使用默认的皮肤
	 */
	public class ThemedAlertDialog extends AlertDialog {

		public static AlertDialog create(Context context) {
			if (Build.VERSION.SDK_INT >= 14) { // Version 4.0: Build.VERSION_CODES.ICE_CREAM_SANDWICH
				return new ThemedAlertDialog(context,THEME_HOLO_LIGHT);
			}else{
				return new ThemedAlertDialog(context);
			}
		}
		
		private ThemedAlertDialog(Context context, int theme) {
			super(context, theme);
		}
		
		private ThemedAlertDialog(Context context) {
			super(context);
		}

	}
