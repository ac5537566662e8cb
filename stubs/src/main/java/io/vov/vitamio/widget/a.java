// Stand-in for the Vitamio player (not served by any registry), under the shortened name the code calls (CenterLayout's layout params).
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class a extends ViewGroup.LayoutParams {

    public a(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public a(int width, int height) {
        super(width, height);
    }

    public a(ViewGroup.LayoutParams source) {
        super(source);
    }
}
