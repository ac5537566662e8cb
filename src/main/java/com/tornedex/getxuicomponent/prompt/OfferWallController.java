/*
 * Declares the offer wall actions a concrete UI must supply, from loading offers and opening the
 * wall to showing hint, claim, purchase, like, view and rate prompts. It inherits the activity
 * checks on progress and result drawing.
 */
package com.tornedex.getxuicomponent.prompt;

public abstract class OfferWallController extends OfferWallBase {

    public abstract void loadOffers();
    public abstract void openOfferWall(String adid);
    public abstract void showRatePrompt(String rate, RateController rateController);
    public abstract void showHint(String adid);
    public abstract void showClaim(String adid);
    public abstract void showPurchase(String adid);
    public abstract void showLike(String adid);
    public abstract void showView(String adid);

    @Override
    protected abstract void drawProgress(String tag);
    @Override
    protected abstract void drawResult(String tag);

}
