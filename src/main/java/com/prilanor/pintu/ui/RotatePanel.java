/*
 * Fills a caller's LinearLayout with one labelled icon button per rotate or flip action and
 * forwards each tap to a RotateCallback as that button's index.
 */
package com.prilanor.pintu.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanor.pintu.photogeeker.ResourceIds;

/**
 * The rotate effect's buttons in a panel: turn left, turn right, mirror left-right, mirror
 * up-down. A tap tells the callback the button's index (0 to 3).
 */
public class RotatePanel implements View.OnClickListener {

    public interface RotateCallback {
        void setupControls();

        void rotateBy(int index);
    }

    private static final int[] ICONS = {ResourceIds.DrawableRes.i_rotate_left90, ResourceIds.DrawableRes.i_rotate_right90,
            ResourceIds.DrawableRes.i_rlflip, ResourceIds.DrawableRes.i_udflip};
    /**
     * Paired by index with ICONS; the loop runs over ICONS.length, so both arrays must keep the
     * same length and order.
     */
    private static final int[] LABELS = {ResourceIds.StringIds.rotate_left, ResourceIds.StringIds.rotate_right,
            ResourceIds.StringIds.rlflip, ResourceIds.StringIds.udflip};

    private final RotateCallback callback;

    public RotatePanel(RotateCallback callback, LinearLayout container) {
        this.callback = callback;
        // Clears earlier children, so building a second panel on the same container leaves no
        // duplicate row.
        container.removeAllViews();
        for (int i = 0; i < ICONS.length; i++) {
            TextView button = new TextView(container.getContext());
            button.setText(LABELS[i]);
            button.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[i], 0, 0);
            button.setTag(i);
            button.setOnClickListener(this);
            container.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each button carries its own index as tag, so a tap on the i_udflip button passes 3.
        callback.rotateBy((Integer) v.getTag());
    }
}
