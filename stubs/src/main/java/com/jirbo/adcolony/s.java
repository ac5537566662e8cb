// Stand-in for the AdColony video SDK (not served by any registry), under the shortened name the code calls (AdColonyVideoAd): there is never an ad to show.
package com.jirbo.adcolony;

public class s {

    /** show() */
    public void f() {
    }
}
