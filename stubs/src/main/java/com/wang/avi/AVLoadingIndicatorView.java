// Stand-in for AVLoadingIndicatorView (not served by any registry): a view showing three grey dots while something loads.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws three still grey dots; the library's indicator animates and takes its style and
        // colour from attributes.
        float radius = Math.min(getWidth() / 8f, getHeight() / 2f);
        float y = getHeight() / 2f;
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(getWidth() * i / 4f, y, radius, paint);
        }
    }
}
