// Stand-in for the Supersonic mediation SDK (not served by any registry): the tags of its log lines.
package com.supersonic.mediationsdk.logger;

public class SupersonicLogger {

    public enum SupersonicTag {
        API, CALLBACK, NETWORK, INTERNAL
    }
}
