// Stand-in for the Fyber offer-wall SDK (not served by any registry), under the shortened name the code calls (Fyber): starting does nothing, as there is no Fyber server.
package com.fyber;

import android.app.Activity;

public class a_2 {

    private a_2() {
    }

    /** with(appId, activity) */
    public static a_2 a(String appId, Activity activity) {
        return new a_2();
    }

    /** withUserId(userId) */
    public a_2 b(String userId) {
        return this;
    }

    /** withSecurityToken(token) */
    public a_2 a(String securityToken) {
        return this;
    }

    /** start() */
    public void b() {
    }
}
