// Stand-in for the Emojicon library (not served by any registry): a few emoji of the objects tab.
package com.rockerhieu.emojicon.emoji;

public class Objects {

    public static final Emojicon[] DATA = new Emojicon[] {
            Emojicon.fromCodePoint(0x1F381),
            Emojicon.fromCodePoint(0x1F4F7),
            Emojicon.fromCodePoint(0x1F3B5),
            Emojicon.fromCodePoint(0x1F4A1),
            Emojicon.fromCodePoint(0x1F4F1),
            Emojicon.fromCodePoint(0x23F0),
    };
}
