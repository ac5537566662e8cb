// Stand-in for the Fyber offer-wall SDK (not served by any registry), under the shortened name the code calls (RequestError).
package com.fyber.h;

public class e_2 {

    private final String description;

    public e_2(String description) {
        this.description = description;
    }

    /** getDescription() */
    public String a() {
        return description;
    }
}
