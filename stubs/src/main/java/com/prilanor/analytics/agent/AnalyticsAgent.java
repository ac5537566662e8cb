// Stand-in for Umeng's online configuration (MobclickAgent.getConfigParams), a service that is not
// rebuilt: no parameter is ever set online, so every key answers "" and callers use their defaults.
package com.prilanor.analytics.agent;

public class AnalyticsAgent {

    public static String getConfigParams(String key) {
        return "";
    }
}
