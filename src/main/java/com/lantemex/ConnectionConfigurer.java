package com.lantemex;

import java.net.HttpURLConnection;

/**
 * Interface for configuring an HttpURLConnection*/

public interface ConnectionConfigurer {

    /**
     * Implementations change the given connection in place; nothing is returned.
     */
    public void configure(HttpURLConnection connection);

}
