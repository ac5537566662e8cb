/*
 * Declares a final class with no fields or methods.
 */
package com.prilanor.padgram.util;

public final class Constants2 {
}
