package com.prilanor.lib;

import com.prilanor.image.Toaster2;

/**
 * The storage warnings' messages; they are Toaster2's.
 */
public class ToastUtil extends Toaster2 {
}
