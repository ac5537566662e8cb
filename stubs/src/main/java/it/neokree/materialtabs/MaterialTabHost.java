// Stand-in for the MaterialTabs library (not served by any registry), under the shortened names the code calls: a row of equal tabs; the selected one shows in bold white.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {

    private final List<MaterialTab> tabs = new ArrayList<MaterialTab>();

    public MaterialTabHost(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0, 121, 107));
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0, 121, 107));
    }

    /** newTab() */
    public MaterialTab a() {
        return new MaterialTab(getContext());
    }

    /** addTab(tab): the first tab added starts selected. */
    public void a(MaterialTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (tabs.size() == 1) {
            tab.setActive(true);
        }
    }

    public void setSelectedNavigationItem(int position) {
        for (MaterialTab tab : tabs) {
            tab.setActive(tab.position == position);
        }
    }
}
