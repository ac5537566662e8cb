/*
 * Runs a location lookup off the UI thread and reports the outcome to one listener. The background
 * step reads the device language, picks a provider by SDK level, falls back to
 * FallbackLocationProvider on null, and keeps the LocationInfo for getLocation. Set the listener
 * before execute, since both callbacks call it directly.
 */
package com.prilanor.pintu.location;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

public class LocationAsyncTask extends AsyncTask<Context, Void, String> {
	private LocationInfo location=null;
	private String language;
	public static final int OK=0;
	public static final int FIALED=1;

    private LocationFinishListener mOnLocationFinishListener;

    public void setOnLocationFinishListener(LocationFinishListener mOnLocationFinishListener) {
        this.mOnLocationFinishListener = mOnLocationFinishListener;
    }

	public interface LocationFinishListener{
		abstract void onResult(int ret);
		abstract void onCancel();
	}

    public LocationInfo getLocation() {
        return location;
    }

    /**
     * Returns a language code from the resource locale; if that throws, it uses the full locale
     * string from the system settings, which may carry a region, or null when no locale is found.
     */
    private String getLanguage(Context context){
		String language=null;
		try{
			language=context.getResources().getConfiguration().locale.getLanguage();
		}catch(Exception e){
			Configuration config=new Configuration();
			Settings.System.getConfiguration(context.getContentResolver(), config);
			if ( config != null && config.locale!=null)
			{language =config.locale.toString();}
		}
		return language;
	}
	
	@Override
	protected String doInBackground(Context... arg0) {
		// Only the first Context passed to execute is used.
		language=getLanguage(arg0[0]);
        // Build.VERSION.SDK_INT is compared numerically.
        if (Build.VERSION.SDK_INT > 5) {
            this.location = MutilLocationUtils.getLocation(arg0[0], language);
        } else {
            this.location = LegacyLocationProvider.getLocation(arg0[0], language);
        }

        if (this.location == null) {
            this.location = FallbackLocationProvider.getLocation(arg0[0]);
        }

		// A null string makes onPostExecute report FIALED; any other value reports OK.
		return this.location==null?null:this.location.toString();
	}

    @Override
    protected void onCancelled() {
        mOnLocationFinishListener.onCancel();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String s) {
        if(s==null){
            mOnLocationFinishListener.onResult(FIALED);
        } else {
            mOnLocationFinishListener.onResult(OK);
        }
        super.onPostExecute(s);
    }
}
