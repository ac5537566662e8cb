/*
 * Callback that reports a chosen offer with its name, media and reloadProfile flag, matching the
 * arguments of OfferPurchaseHandler.onOfferSelected.
 */
package com.tornedex.getxuicomponent.prompt;

import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxuicomponent.model.GetXMedia;

public interface OfferClickListener {
    void onOfferClicked(String offerName, GxOffer offer, GetXMedia media, boolean reloadProfile);
}
