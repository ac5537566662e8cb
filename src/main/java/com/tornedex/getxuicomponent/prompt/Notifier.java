/*
 * Adds a toast hook to the activity-checked progress and result drawing, leaving all three to
 * subclasses.
 */
package com.tornedex.getxuicomponent.prompt;

public abstract class Notifier extends OfferWallBase{

    public abstract void showToast(String message);

    @Override
    protected abstract void drawProgress(String message);

    @Override
    protected abstract void drawResult(String message);

}
