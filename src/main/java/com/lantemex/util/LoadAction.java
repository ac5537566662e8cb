package com.lantemex.util;

import java.io.IOException;

/**
 * Work run on a loader's executor. A thrown exception is reported to the request's delivery.
 */
public interface LoadAction {

    void run() throws IOException;

}
