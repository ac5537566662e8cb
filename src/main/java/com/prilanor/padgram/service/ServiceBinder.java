/*
 * Gives clients that bind in the same process direct access to the CountUpdateService instance.
 */
package com.prilanor.padgram.service;

import android.os.Binder;

public class ServiceBinder extends Binder {

    final CountUpdateService service;

    public ServiceBinder(CountUpdateService service) {
        super();
        this.service = service;
    }

    public CountUpdateService getService() {
        return service;
    }
}
