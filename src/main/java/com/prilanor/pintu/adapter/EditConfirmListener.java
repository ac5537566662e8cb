/*
 * Handles the confirm and cancel buttons while an effect is being edited. The constructor binds
 * the instance to both buttons of the shared control panel, replacing any earlier click listener.
 * Confirm, if the effect is ready, checkpoints the current snapshot and disables the operation
 * queue; cancel, if the effect is cancelable, undoes through the queue. Either accepted case frees
 * EffectAdapter's shared thumbnail and returns to the main view with state and selection reset.
 */
package com.prilanor.pintu.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.prilanor.lib.Prefs;
import com.prilanor.pintu.drawable.OperationQueue2;
import com.prilanor.pintu.drawable.ViewIds;
import com.prilanor.pintu.effectlib.Effect;
import com.prilanor.pintu.layout.LayoutHolder;
import com.prilanor.pintu.view.PintuState;

/**
 * 确认和取消按钮的事件
 */
public class EditConfirmListener extends BaseAction implements View.OnClickListener, View.OnTouchListener {
    private Effect effect = null;

    public EditConfirmListener(Effect effect) {
        this.effect = effect;
        View controlPanel = LayoutHolder.getInstance().getControlPanel();
        controlPanel.findViewById(ViewIds.top_ok_button_layout).setOnClickListener(this);
        controlPanel.findViewById(ViewIds.top_cancel_button_layout).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        OperationQueue2 oq = OperationQueue2.getInstance();
        Boolean shouldBack = false; // if prepared will back to home view

        if (v.getId() == ViewIds.top_ok_button_layout) {
            // A null effect makes both buttons do nothing.
            shouldBack = effect != null && effect.isReady();
            if(shouldBack) {
                Prefs.put(LayoutHolder.getInstance().getContext(), Prefs.EFFECT_KEY, Prefs.defaultValue());

                oq.addCheckPoint(PintuState.getInstance().getSnapshot());
                oq.setEnabled(false);

                // Undo and redo buttons are refreshed only after the checkpoint is added and the
                // queue disabled, so they show its final state.
                LayoutHolder.getInstance().setUndoRedoEnabled(oq.canUndo(), oq.canRedo());
            }

        } else if (v.getId() == ViewIds.top_cancel_button_layout) {
            shouldBack = effect != null && effect.isCancelable();
            if (shouldBack) {
                oq.undo();
            }
        }

        if(shouldBack) {
            // Clearing the field makes EffectAdapter rescale from the image layer the next time it
            // is built.
            if(EffectAdapter.selectedBitmap != null) {
                EffectAdapter.selectedBitmap.recycle();
                EffectAdapter.selectedBitmap = null;
            }
            LayoutHolder.getInstance().showMainView();
            PintuState.getInstance().reset();
            EffectAdapter.selectedPosition = 0;
        }


    }

    /**
     * Each touch event runs the click logic and is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        onClick(v);
        return true;
    }

}
