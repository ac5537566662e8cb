/*
 * URLSpan built with a null URL whose click goes to the supplied View.OnClickListener instead of
 * opening a link; the listener must not be null.
 */
package com.prilanor.padgram.view;

import android.text.style.URLSpan;
import android.view.View;

/** URL span that forwards clicks to a listener. */
class StyledText$1 extends URLSpan {
    private View.OnClickListener clickListener;

    @Override public void onClick(View view) {
        clickListener.onClick(view);
    }

    protected StyledText$1(View.OnClickListener clickListener) {
        super((String) null);
        this.clickListener = clickListener;
    }
}
