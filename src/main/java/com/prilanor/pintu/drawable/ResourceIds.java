/*
 * Holds a single fixed integer constant named translate_gallery.
 */
package com.prilanor.pintu.drawable;

public final class ResourceIds {
    
    public static final int translate_gallery = 0x7f040009;
    
    
}
