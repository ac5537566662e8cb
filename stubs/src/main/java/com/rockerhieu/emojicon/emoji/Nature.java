// Stand-in for the Emojicon library (not served by any registry): a few emoji of the nature tab.
package com.rockerhieu.emojicon.emoji;

public class Nature {

    public static final Emojicon[] DATA = new Emojicon[] {
            Emojicon.fromCodePoint(0x1F338),
            Emojicon.fromCodePoint(0x1F333),
            Emojicon.fromCodePoint(0x1F436),
            Emojicon.fromCodePoint(0x1F431),
            Emojicon.fromCodePoint(0x1F31E),
            Emojicon.fromCodePoint(0x1F308),
    };
}
