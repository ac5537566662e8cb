// Stand-in for the Vitamio player (not served by any registry): the play/pause bar, Android's own.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }
}
