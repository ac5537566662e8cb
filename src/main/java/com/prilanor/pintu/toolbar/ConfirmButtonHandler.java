/*
 * Binds the top OK and cancel buttons to one loaded effect. OK commits a ready effect to the edit
 * history; cancel restores the last checkpoint if the effect allows it. Either way, shared gallery
 * state is cleared and the normal menu and screen listeners come back.
 */
package com.prilanor.pintu.toolbar;

import android.view.MotionEvent;
import android.view.View;

import com.prilanor.pintu.editor.ScreenControl;
import com.prilanor.pintu.effectlib.Effect;
import com.prilanor.pintu.layout.EditorLayoutManager;
import com.prilanor.pintu.photogeeker.EditHistory;
import com.prilanor.pintu.photogeeker.ResourceIds.IdRes;

public class ConfirmButtonHandler extends ActionBase implements View.OnClickListener,View.OnTouchListener {
	private Effect effect=null;
	public ConfirmButtonHandler(Effect effect) {
		this.effect=effect;
		EditorLayoutManager manager=EditorLayoutManager.getInstance();
		View v=manager.getTopMenuGc();
		v.findViewById(IdRes.top_ok_button_layout).setOnClickListener(this);
		v.findViewById(IdRes.top_cancel_button_layout).setOnClickListener(this);
	}
	@Override
	public void onClick(View button) {
		EditHistory history = EditHistory.getInstance();
		Boolean restore = false;
		if (button.getId() == IdRes.top_ok_button_layout) {
			// If the effect is null or not ready, nothing happens and the effect menu stays open.
			restore = effect!=null&&effect.isReady();
			if (restore) {
				history.pushCheckPoint(ScreenControl.getInstance().getCurrentBitmap());
				history.setEnabled(false);
				EditorLayoutManager.getInstance().setUndoRedoEnabled(history.canUndo(), history.canRedo());
			}
		} else if (button.getId() == IdRes.top_cancel_button_layout) {
			restore = effect!=null&&effect.isCancelable();
			if (restore) {
				history.restoreCurrent();
			}
		}
		// Recycling the shared thumbnail makes the next effect-mode CatalogAdapter rebuild its
		// thumbnails from the current image; selectedIndex returns to the first item.
		if(restore){
			if(CatalogAdapter.selectedBitmap!=null){
				CatalogAdapter.selectedBitmap.recycle();
				CatalogAdapter.selectedBitmap=null;
			}
			EditorLayoutManager.getInstance().restoreMenu();
			ScreenControl.getInstance().attachListeners();
			CatalogAdapter.selectedIndex=0;
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		onClick(view);
		return true;
	}

}
