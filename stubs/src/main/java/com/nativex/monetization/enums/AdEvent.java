// Stand-in for the NativeX monetization SDK (not served by any registry): what happened to an ad.
package com.nativex.monetization.enums;

public enum AdEvent {
    FETCHED, NO_AD, ERROR, DISPLAYED, DISMISSED
}
