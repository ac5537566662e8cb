/*
 * Styles the first occurrence of a substring inside a text, in bold or in a colour, and returns
 * the result as a SpannableStringBuilder. A caller constructs it with the text and the substring,
 * calls bold() or colorize(), then calls build() to get the styled text. Both styling methods
 * return null instead of the builder when either string is empty or the substring is absent, so
 * the caller has to check before calling build().
 */
package com.prilanor.padgram.util.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class HighlightTextBuilder {

    private Context context;
    private int start = 0;
    private int end = 0;
    private String text;
    private String highlight;
    private SpannableStringBuilder spannable;
    /**
     * Holds a colour resource ID until colorize() resolves it; after that it holds the resolved
     * colour value.
     */
    private int color;

    public HighlightTextBuilder(Context context, String text, String highlight) {
        this.context = context;
        this.text = text;
        this.highlight = highlight;
    }

    public HighlightTextBuilder(Context context, String text, String highlight, int color) {
        this.context = context;
        this.text = text;
        this.highlight = highlight;
        this.color = color;
    }

    public HighlightTextBuilder bold() {
        if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(highlight)) {
            if (text.contains(highlight)) {
                // Only the first match is styled. In "Bob and Bob" with highlight "Bob", start is
                // 0 and end is 3, so the second Bob stays plain.
                start = text.indexOf(highlight);
                end = start + highlight.length();

                spannable = new SpannableStringBuilder(text);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the range
                // unstyled.
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                return null;
            }
        } else {
            return null;
        }

        return this;
    }

    public HighlightTextBuilder colorize() {
        if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(highlight)) {

            if (text.contains(highlight)) {
                start = text.indexOf(highlight);
                end = start + highlight.length();

                spannable = new SpannableStringBuilder(text);
                // getColor resolves the resource ID into an ARGB value, which is written back into
                // the field.
                color = context.getResources().getColor(color);
                ForegroundColorSpan fcs = new ForegroundColorSpan(color);
                spannable.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                return null;
            }
        } else {
            return null;
        }

        return this;
    }

    /**
     * Returns null unless bold() or colorize() has succeeded.
     */
    public SpannableStringBuilder build() {
        return spannable != null ? spannable : null;
    }
}
