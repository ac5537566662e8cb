// Stand-in for the Supersonic mediation SDK (not served by any registry): hands out the one Supersonic agent.
package com.supersonic.mediationsdk.sdk;

public final class SupersonicFactory {

    private static Supersonic instance;

    private SupersonicFactory() {
    }

    public static synchronized Supersonic getInstance() {
        if (instance == null) {
            instance = new Supersonic();
        }
        return instance;
    }
}
