/*
 * Gives effects the editor screen's panels through one shared instance. Each view getter looks its
 * view up again in the activity EditorLayoutManager currently holds. The progress dialog is cached
 * but rebuilt when that activity changes, and at most one hint toast is kept, cancelled before the
 * next is shown.
 */
package com.prilanor.pintu.layout;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prilanor.pintu.core.AppContext;
import com.prilanor.pintu.dailog.LoadingDialog;
import com.prilanor.pintu.photogeeker.ResourceIds;

/**
 * The editor screen's effect panels as the effects reach them: the bars of main, a progress
 * dialog for slow effects and the effects' hint toast.
 */
public class LayoutManager {
    private static final LayoutManager instance = new LayoutManager();

    private Dialog progressDialog;
    private Activity dialogOwner;
    private Toast toast;

    public static LayoutManager getInstance() {
        return instance;
    }

    private Activity activity() {
        return EditorLayoutManager.getInstance().getActivity();
    }

    public View getUndoRedoBar() {
        return EditorLayoutManager.getInstance().getUndoRedoBar();
    }

    public View getSeekBarLayout() {
        return activity().findViewById(ResourceIds.IdRes.degree_layout);
    }

    /**
     * The same view as getSeekBarLayout.
     */
    public View getLayout() {
        return getSeekBarLayout();
    }

    public View getScrawlBar() {
        return activity().findViewById(ResourceIds.IdRes.scawlbar_layout);
    }

    public View getToneLayout() {
        return activity().findViewById(ResourceIds.IdRes.tone_layout);
    }

    public LinearLayout getEffectPanel() {
        return (LinearLayout) activity().findViewById(ResourceIds.IdRes.part_effect_layout);
    }

    public Dialog getProgressDialog() {
        // A dialog made for an earlier activity belongs to that activity's window, so a new one is
        // created for the current activity.
        if (progressDialog == null || dialogOwner != activity()) {
            dialogOwner = activity();
            progressDialog = LoadingDialog.createLoadingDialog(dialogOwner, ResourceIds.StringIds.photo_genetate_wait);
            // The back key cannot dismiss it; the effect has to close it.
            progressDialog.setCancelable(false);
        }
        return progressDialog;
    }

    /**
     * Lets an effect take the touches on the canvas area.
     */
    public void addListener(View.OnTouchListener listener) {
        // Replaces the container's previous touch listener rather than adding to it.
        AppContext.getInstance().container.setOnTouchListener(listener);
    }

    public void showToast(int messageId) {
        // The previous toast is cancelled first so hints do not queue behind each other.
        hideToast();
        toast = Toast.makeText(activity(), messageId, Toast.LENGTH_LONG);
        toast.show();
    }

    public void hideToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
