package com.prilanor.pintu.layout;

import android.content.Context;
import android.view.View;

import com.prilanor.pintu.core.AppContext;
import com.prilanor.pintu.core.CanvasController;

/**
 * The editor screen under the names the effect menu's older code uses; everything is
 * EditorLayoutManager's.
 */
public class LayoutHolder {
    private static final LayoutHolder instance = new LayoutHolder();

    public static LayoutHolder getInstance() {
        return instance;
    }

    private EditorLayoutManager manager() {
        return EditorLayoutManager.getInstance();
    }

    public Context getContext() {
        return manager().getActivity();
    }

    public View getContentView() {
        return manager().getActivity().findViewById(android.R.id.content);
    }

    /** The top bar with an effect's OK and cancel buttons. */
    public View getControlPanel() {
        return manager().getTopMenuGc();
    }

    /** The canvas the effects draw on. */
    public CanvasController getEditPanel() {
        return AppContext.getInstance().getCanvasController();
    }

    public EffectMenuLayout getEffectMenu() {
        return manager().getEffectMenuLayout();
    }

    public View getUndoRedoBar() {
        return manager().getUndoRedoBar();
    }

    public void setEditTitle(String title) {
        manager().setTopActionName(title);
    }

    public void setUndoRedoEnabled(boolean undo, boolean redo) {
        manager().setUndoRedoEnabled(undo, redo);
    }

    /** Leaves an effect for the main menus. */
    public void showMainView() {
        manager().restoreMenu();
    }
}
