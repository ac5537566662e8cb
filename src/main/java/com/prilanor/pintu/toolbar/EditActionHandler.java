/*
 * Handles the editor's top menu: undo, redo, back and share. Undo and redo step EditHistory and
 * then refresh the enabled state of both buttons. Share first checks that a fixed app package is
 * installed, then picks a dialog, the original photo or the edited one.
 */
package com.prilanor.pintu.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.prilanor.image.ImageUtils;
import com.prilanor.image.Toaster2;
import com.prilanor.pintu.dailog.SdCardFullDialog;
import com.prilanor.pintu.layout.EditorLayoutManager;
import com.prilanor.pintu.photogeeker.EditHistory;
import com.prilanor.pintu.photogeeker.PhotoImporter;
import com.prilanor.pintu.photogeeker.ResourceIds.IdRes;
import com.prilanor.pintu.photogeeker.ResourceIds.StringIds;

public class EditActionHandler extends ActionBase implements View.OnClickListener,View.OnTouchListener{
	private Context context=null;
	public EditActionHandler(Context context){
		this.context=context;
		View editMenu = EditorLayoutManager.getInstance().getTopMenu();
		editMenu.findViewById(IdRes.undo_button_layout).setOnClickListener(this);
		editMenu.findViewById(IdRes.redo_button_layout).setOnClickListener(this);
		editMenu.findViewById(IdRes.return_button_layout).setOnClickListener(this);
		editMenu.findViewById(IdRes.share_button_layout).setOnClickListener(this);
	}
	@Override
	public void onClick(View button) {
		EditHistory history=EditHistory.getInstance();
		EditorLayoutManager layoutManager = EditorLayoutManager.getInstance();
		if (button.getId() == IdRes.undo_button_layout) {
			history.undo();
			layoutManager.setUndoRedoEnabled(history.canUndo(), history.canRedo());
		} else if (button.getId() == IdRes.redo_button_layout) {
			history.redo();
			layoutManager.setUndoRedoEnabled(history.canUndo(), history.canRedo());
		} else if (button.getId() == IdRes.return_button_layout) {
			 ((Activity) context).onBackPressed();
		} else if (button.getId() == IdRes.share_button_layout) {
			// If the package is missing, the check opens its store page and shows a message, and
			// sharing stops.
			if(isInstagramInstalled()){
				if(ImageUtils.isStorageLow()){
					new SdCardFullDialog(context).show();
				}else if(history.isEnabled()){
					PhotoImporter.shareOriginalPhoto(context);
				}else{
					new PhotoImporter().publishEditedPhoto(context, true);
				}
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		onClick(view);
		return true;
	}
	
	/**
	 * getPackageInfo throws when the package is absent, so any exception counts as not installed
	 * and leads to the store page.
	 */
	private boolean isInstagramInstalled() {
		try {
			context.getPackageManager().getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			downloadApp("com.instagram.android");
			Toaster2.showMessage(StringIds.download_instagram);
			return false;
		}
		return true;
	}
	
	/**
	 * Opens the package's market URI; with no app to handle it, a message naming the package is
	 * shown instead.
	 */
	private void downloadApp(String pkg_name){
        Uri uri = Uri.parse("market://details?id=" + pkg_name);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try{
        	context.startActivity(i);
        }catch(android.content.ActivityNotFoundException anfe){
            Toaster2.showText(context.getString(StringIds.app_missing) + pkg_name);
        }
    }
}
