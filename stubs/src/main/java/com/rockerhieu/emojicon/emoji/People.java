// Stand-in for the Emojicon library (not served by any registry): a few emoji of the people tab.
package com.rockerhieu.emojicon.emoji;

public class People {

    public static final Emojicon[] DATA = new Emojicon[] {
            Emojicon.fromCodePoint(0x1F600),
            Emojicon.fromCodePoint(0x1F602),
            Emojicon.fromCodePoint(0x1F60D),
            Emojicon.fromCodePoint(0x1F60E),
            Emojicon.fromCodePoint(0x1F622),
            Emojicon.fromCodePoint(0x1F44D),
    };
}
