// Stand-in for the Supersonic mediation SDK (not served by any registry): the offerwall settings object.
package com.supersonic.adapters.supersonicads;

public class SupersonicConfig {

    private static final SupersonicConfig config = new SupersonicConfig();

    public static SupersonicConfig getConfigObj() {
        return config;
    }

    public void setClientSideCallbacks(boolean enabled) {
    }
}
