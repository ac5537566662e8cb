// Stand-in for the AdColony video SDK (not served by any registry), under the shortened name the code calls (AdColonyAdAvailabilityListener).
package com.jirbo.adcolony;

public interface h {

    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
