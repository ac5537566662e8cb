// Stand-in for the NativeX monetization SDK (not served by any registry): the ad an event is about.
package com.nativex.monetization.mraid;

public class AdInfo {

    private final String placement;

    public AdInfo(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }
}
