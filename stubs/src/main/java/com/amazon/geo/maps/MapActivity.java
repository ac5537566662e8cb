// Stand-in for the Amazon Maps v1 SDK (not served by any registry): the activity that holds a MapView.
package com.amazon.geo.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
