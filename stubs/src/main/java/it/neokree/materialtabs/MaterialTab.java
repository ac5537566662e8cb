// Stand-in for the MaterialTabs library (not served by any registry), under the shortened names the code calls: one tab, a text that tells its listener when it is clicked.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MaterialTab {

    final TextView view;
    int position;
    private boolean active;
    private MaterialTabListener listener;

    MaterialTab(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (active) {
                    listener.b(MaterialTab.this);
                } else {
                    listener.a(MaterialTab.this);
                }
            }
        });
        setActive(false);
    }

    /** setText(text) */
    public MaterialTab a(CharSequence text) {
        view.setText(text);
        return this;
    }

    /** setTabListener(listener) */
    public MaterialTab a(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    /** getPosition() */
    public int f() {
        return position;
    }

    void setActive(boolean active) {
        this.active = active;
        view.setSelected(active);
        view.setTextColor(active ? Color.WHITE : Color.rgb(178, 223, 219));
        view.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
    }
}
