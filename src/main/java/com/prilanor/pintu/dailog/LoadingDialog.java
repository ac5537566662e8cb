/*
 * Builds a spinner-style loading dialog without showing it, and its kind depends on the platform
 * version. Above API 8 it is a ProgressDialog, themed on API 14 and up. Below that it is a
 * ThemedAlertDialog holding an inflated layout with the message.
 */
package com.prilanor.pintu.dailog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilanor.pintu.photogeeker.ResourceIds;

public class LoadingDialog extends ProgressDialog {

	public static AlertDialog createLoadingDialog(Context context,int msgStrId){
		// Resolves the string resource and delegates to the CharSequence overload.
		return createLoadingDialog(context,context.getResources().getString(msgStrId));
	}

	public static AlertDialog createLoadingDialog(Context context,CharSequence msg){
		// 當版本過低时使用dialog
		if (Build.VERSION.SDK_INT > 8) {
			AlertDialog dialog;
			ProgressDialog pd;
			if (Build.VERSION.SDK_INT >= 14) { // Version 4.0: Build.VERSION_CODES.ICE_CREAM_SANDWICH
				pd = new LoadingDialog(context,msg);
				dialog = pd;
			}else{
				pd = new ProgressDialog(context);
				pd.setInverseBackgroundForced(true);
				dialog = pd;
			}

			pd.setMessage(msg);
			pd.setIndeterminate(true);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Both ProgressDialog branches use the same custom spinner drawable.
			pd.setIndeterminateDrawable(context.getResources().getDrawable(
					ResourceIds.DrawableRes.progress_spinner));
			return dialog;
		}
		AlertDialog dialog = ThemedAlertDialog.create(context);
		dialog.setInverseBackgroundForced(true);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				ResourceIds.LayoutRes.light_progress_dialog,  null);
		
	    ((TextView)view.findViewById(ResourceIds.IdRes.tv_loading)).setText(msg);
		dialog.setView(view);
		return dialog;
	}

	private LoadingDialog(Context context, CharSequence msg) {
		// Only picks the light Holo theme; createLoadingDialog applies the message after
		// construction.
		super(context, THEME_HOLO_LIGHT);
	}
}
