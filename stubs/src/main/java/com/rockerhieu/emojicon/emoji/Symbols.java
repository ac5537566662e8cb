// Stand-in for the Emojicon library (not served by any registry): a few emoji of the symbols tab.
package com.rockerhieu.emojicon.emoji;

public class Symbols {

    public static final Emojicon[] DATA = new Emojicon[] {
            Emojicon.fromCodePoint(0x1F4AF),
            Emojicon.fromCodePoint(0x1F495),
            Emojicon.fromCodePoint(0x2705),
            Emojicon.fromCodePoint(0x274C),
            Emojicon.fromCodePoint(0x2753),
            Emojicon.fromCodePoint(0x1F525),
    };
}
