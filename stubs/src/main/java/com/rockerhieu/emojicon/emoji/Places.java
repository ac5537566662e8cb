// Stand-in for the Emojicon library (not served by any registry): a few emoji of the places tab.
package com.rockerhieu.emojicon.emoji;

public class Places {

    public static final Emojicon[] DATA = new Emojicon[] {
            Emojicon.fromCodePoint(0x1F697),
            Emojicon.fromCodePoint(0x1F680),
            Emojicon.fromCodePoint(0x1F3E0),
            Emojicon.fromCodePoint(0x1F6B2),
            Emojicon.fromCodePoint(0x1F5FD),
            Emojicon.fromCodePoint(0x1F695),
    };
}
