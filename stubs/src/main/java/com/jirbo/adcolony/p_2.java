// Stand-in for the AdColony video SDK (not served by any registry), under the shortened name the code calls (AdColonyV4VCAd, the rewarded video): there is never an ad to show, so no reward is given.
package com.jirbo.adcolony;

public class p_2 {

    /** withConfirmationDialog() */
    public p_2 f() {
        return this;
    }

    /** withResultsDialog() */
    public p_2 g() {
        return this;
    }

    /** show() */
    public void l() {
    }
}
