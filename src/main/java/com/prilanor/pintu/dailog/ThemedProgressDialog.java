/*
 * Creates an indeterminate spinner dialog with a message, and picks how to build it from the
 * platform level. Above Froyo it uses a ProgressDialog with a custom spinner drawable: the Holo
 * light theme from Ice Cream Sandwich on, and a forced inverse background below that. On Froyo and
 * earlier it inflates a light progress layout into a themed alert and puts the message in that
 * layout's text view.
 */
package com.prilanor.pintu.dailog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilanor.pintu.drawable.Drawables;
import com.prilanor.pintu.drawable.LayoutIds;
import com.prilanor.pintu.drawable.ViewIds;

public class ThemedProgressDialog extends ProgressDialog {

	/**
	 * The message argument is not applied here; create sets it on the dialog afterwards.
	 */
	private ThemedProgressDialog(Context context, CharSequence message) {
		super(context, ThemedProgressDialog.THEME_HOLO_LIGHT);
	}

	/**
	 * Resolves the string resource id and hands the text to the CharSequence overload.
	 */
	public static AlertDialog create(Context context, int message) {
		return create(context, context.getResources().
				getString(message));
	}
	
	public static AlertDialog create(Context context, CharSequence message) {
		AlertDialog dlg;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			ProgressDialog pd;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				dlg = pd = new ThemedProgressDialog(context, message);
			} else  {
				dlg = pd = new ProgressDialog(context);
				dlg.setInverseBackgroundForced(true);
			}
			pd.setMessage(message);
			pd.setIndeterminate(true);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setIndeterminateDrawable(
					context.getResources().
					getDrawable(Drawables.progress_spinner));
		} else {
			dlg = ThemedAlertDialog.create(context);
			dlg.setInverseBackgroundForced(true);
			final View progressView = LayoutInflater.from(context).inflate(LayoutIds.light_progress_dialog, null);
			TextView messageView = (TextView) progressView.findViewById(ViewIds.tv_loading);
			messageView.setText(message);
			dlg.setView(progressView);
		}
		
		return dlg;
	}
}
