// Stand-in for the Tapjoy offer-wall SDK (not served by any registry): the answer to Tapjoy.connect.
package com.tapjoy;

public interface TJConnectListener {

    void onConnectSuccess();

    void onConnectFailure();
}
