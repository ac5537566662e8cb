package com.prilanor.pintu.layout;

/**
 * Told of the cut bar's buttons: cut out (true) or in (false), revert and save.
 */
public interface CutTypeChangeListener {
    void onCutTypeChanged(boolean cutOut);

    void onRevert();

    void onSave();
}
