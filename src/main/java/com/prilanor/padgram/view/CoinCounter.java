/*
 * Creates one TextView with the coin icon to the left of the number and adds it to the given
 * container at construction. setAmount rewrites its text; release takes it out of the container
 * and drops the container reference.
 */
package com.prilanor.padgram.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanor.padgram.R;

/**
 * The coin balance shown at the end of a toolbar: a coin icon and the amount, added to the
 * toolbar's container until release.
 */
public class CoinCounter {

    private LinearLayout container;
    private TextView amountView;

    public CoinCounter(Context context, LayoutInflater inflater, LinearLayout container) {
        this.container = container;
        amountView = new TextView(context);
        amountView.setGravity(Gravity.CENTER_VERTICAL);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        amountView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.getx_coins_btn, 0, 0, 0);
        // 4 dp gap between icon and number, truncated to whole pixels, e.g. density 2.75 gives 11
        // px.
        amountView.setCompoundDrawablePadding((int) (4 * context.getResources().getDisplayMetrics().density));
        // Full container height, so CENTER_VERTICAL centers the number in the toolbar.
        container.addView(amountView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setAmount(int amount) {
        amountView.setText(String.valueOf(amount));
    }

    public void release() {
        container.removeView(amountView);
        container = null;
    }
}
