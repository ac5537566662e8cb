/*
 * Loads the image named by the launching activity's intent into a bitmap through the inherited
 * async loader, then hands the result to a static ResultCallback. It also saves the editor's
 * current bitmap to the temp directory and sends it to an external sharing activity. Context,
 * callback, target size and image path are static, so all instances share them, and setContext
 * must run before processIntent. Both async paths show a non-cancelable loading dialog that the
 * matching onLoaded or onSaved listener dismisses; errors from dismiss are ignored so the result
 * is still delivered.
 */
package com.prilanor.pintu.photogeeker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.image.AppLog;
import com.prilanor.image.EventLogger;
import com.prilanor.image.ImageSettings;
import com.prilanor.image.ImageUtils;
import com.prilanor.pintu.dailog.LoadingDialog;
import com.prilanor.pintu.editor.ScreenControl;

import java.io.File;

public class PhotoImporter extends ImageUtils implements ImageUtils.LoadListener, ImageUtils.SaveListener {
    public static interface ResultCallback {
        public void onLoaded(int errorCode, Bitmap resultBitmap);
    }
    
    private static Context activityContext;

    private static PhotoImporter.ResultCallback resultCallback;    
    private static boolean keepOriginal = false;    
    
    private Context lastContext;
    private AlertDialog progressDialog = null;
    
    private static int targetWidth, targetHeight;
        
    public PhotoImporter() {}
    
    /**
     * Sets the static target size, so constructing one instance changes the size that all
     * instances use.
     */
    public PhotoImporter(int tWidth, int tHeight) {
        targetWidth = tWidth;
        targetHeight = tHeight;
    }
    
    public static void setTargetSize(int tWidth, int tHeight) {
        targetWidth = tWidth;
        targetHeight = tHeight;
    }
    
    private static String imagePath;
    
    /**
     * Uses the path stored by the last processIntent call.
     */
    public static String getImageName() {
    	return fileNameWithoutExtension(imagePath);
    }

    public static boolean fileNameTaken(String name) {
        return imageFileExists(name, ImageSettings.getFormat());
    }
    
    /**
     * Always appends a numeric suffix, trying 1, 2 and so on; if base_1 and base_2 already exist
     * in the save directory, base_3 is returned.
     */
    public static String nextAvailableName() {
    	String baseName = StorageUtil.newImageName();
        int index = 1;
        while(fileNameTaken(baseName + "_" + index))            
            index ++;
        
        return baseName + "_" + index;
    }

    public static boolean imageFileExists(String name, int format) {
    	String resultPath = "";
		// Only formats 1 and 2 map to a file extension in the save directory.
		if (format == 1)
			resultPath = StorageUtil.getSaveDir() + name + ".png";
		else if (format==2)
			resultPath = StorageUtil.getSaveDir() + name + ".jpg";

		return new File(resultPath).exists();
    }
    
    public static void setContext(Context context) {
        activityContext = context;
    }
    
    /*
     * Reads the image URI from the activity's intent and starts loading it.
     */
    public void processIntent() {
        Intent intent = ((Activity)activityContext).getIntent();        

        // Record where the image came from
        switch(intent.getIntExtra(EventLogger.EXTRA_SOURCE, -1)) {
            case 1:
                EventLogger.record(activityContext, EventLogger.EXTRA_SOURCE, "拍照");
                break;
            case 2:
                EventLogger.record(activityContext, EventLogger.EXTRA_SOURCE, "选图");
                break;
            case 3:
                EventLogger.record(activityContext, EventLogger.EXTRA_SOURCE, "看图");                
                break;
            default:
                EventLogger.record(activityContext, EventLogger.EXTRA_SOURCE, "其他");                
                break;
        }
        
        // Looks for the URI in EXTRA_STREAM first, then in the ImageUri extra, then in the intent
        // data.
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if ( imageUri == null )
            imageUri = (Uri) intent.getParcelableExtra("ImageUri");
        if ( imageUri == null ) {
            imageUri = intent.getData();
            AppLog.log("FileControl", "URI From data: " + imageUri);
        }
        
        if(imageUri != null) {
            AppLog.log("FileControl", "URI: "  + imageUri.toString());
            // A file-scheme URI is kept as its full string, and other schemes go through
            // getRealPath. A null path from either branch ends the load with error -4.
            if(imageUri.toString().startsWith("file")) {
                imagePath = imageUri.toString();
            } else {
                imagePath = getRealPath(activityContext, imageUri);
            }
            if(imagePath == null) {
            	onLoaded(-4, (Bitmap) null);
            }
            else {
                setLoadListener(PhotoImporter.this);
                // The load starts before the dialog is shown; if the dialog cannot be created or
                // shown, the activity is finished.
                loadImageAsync(activityContext, imageUri, targetWidth, targetHeight);
                try{
    	            progressDialog = LoadingDialog.createLoadingDialog(activityContext, R.string.resizing);
                    progressDialog.setCancelable(false);
    	            progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity)activityContext).finish();
                }
            }
        } else {
        	// Error -3 means no URI was found in the intent.
        	onLoaded(-3, (Bitmap) null);
        }
    }
    
    /**
     *  Shares the photo from the activity's intent data to Instagram.
     */
    public static void shareOriginalPhoto(Context context) {
    	Uri url = ((Activity) context).getIntent().getData();
    	if (url != null) {
    		shareToInstagram(context, url, "");
    		Analytics.logEvent("post_photo", "type", "original");
    	}
    }
    
    /**
     * Targets one fixed component with ACTION_SEND and an image MIME type. Any exception, such as
     * no matching activity being installed, is dropped without notice.
     */
    public static void shareToInstagram(Context context, Uri imgUri, String defaultTitle) {
        try {
            ComponentName comp = new ComponentName("com.instagram.android",
                "com.instagram.android.activity.MainTabActivity");

            Intent myIntent = new Intent();
            myIntent.setAction(android.content.Intent.ACTION_SEND);
            myIntent.setType("image/*");
            myIntent.putExtra(android.content.Intent.EXTRA_STREAM, imgUri);
            myIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.jigsaw_share_from));
            myIntent.setComponent(comp);
            context.startActivity(myIntent);
        } catch (Exception e) {
            
        }
    }
    
    /**
     *  Saves the edited bitmap; it is shared once saving finishes.
     */
    public void publishEditedPhoto(Context context, boolean keepWork) {
        keepOriginal = keepWork;
        Bitmap b = ScreenControl.getInstance().getCurrentBitmap();
        setSaveListener(PhotoImporter.this);
        // Only a 0 return stores the context for onSaved and shows the dialog; any other value
        // leaves both untouched.
        if(saveImageAsync(context, b, StorageUtil.getTempDir(), "from @photoeditor", 1, 100) == 0) {
        	lastContext = context;
        	try{
	            progressDialog = LoadingDialog.createLoadingDialog(context, R.string.photo_genetate_wait);
                progressDialog.setCancelable(false);
	            progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                ((Activity)context).finish();
            }
        }
    }
    
	@Override
	public void onSaved(int errorCode, Uri imgUri) {		
        try{
            if(progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            // ignored
        }
		
		// Shares only on errorCode 0, using the URI the save reported and the context stored by
		// publishEditedPhoto.
		if(errorCode == 0) {
			shareToInstagram(lastContext, imgUri, "from @photoeditor");
			Analytics.logEvent("post_photo", "type", "edited");
		}
    }
    
	@Override
	public void onLoaded(int errorCode, Bitmap bmp) {
		try{
		    if(progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            // ignored
        }
		// Without a registered callback, the loaded bitmap is dropped.
		if (resultCallback != null)
		    resultCallback.onLoaded(errorCode, bmp);
	}
	
    public static void setResultCallback(ResultCallback rc) {
        resultCallback = rc;
    }   
}
