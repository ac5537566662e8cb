/*
 * Base type that each SDK-specific clipboard writer implements to copy text.
 */
package com.tornedex.instagramrepost.a;

public abstract class ClipboardWriter {

    public abstract void copyText(String text);
}
