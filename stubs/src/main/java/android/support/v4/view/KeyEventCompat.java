// Stands in for android.support.v4.view.KeyEventCompat, gone since support 27; ActionBarSherlock 4.4.0's SearchView calls it.
package android.support.v4.view;

import android.view.KeyEvent;

/** Support 27 removed KeyEventCompat; ActionBarSherlock 4.4.0's SearchView still calls it. */
public final class KeyEventCompat {
    private KeyEventCompat() {}

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }
}
