package com.prilanor.lib;

import com.prilanor.image.Toaster2;

/**
 * The collage picker's messages; they are Toaster2's.
 */
public class MessageUtil extends Toaster2 {
}
