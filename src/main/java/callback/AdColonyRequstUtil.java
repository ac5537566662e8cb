/*
 * Static helper that hands setup, lifecycle and show calls straight to the f, s and p_2 classes,
 * and keeps the zone id given to init in one static field. The listener form of showV4VCVideo
 * checks that stored zone, so init has to run first; until then the field is the empty string.
 */
package callback;

import android.app.Activity;

import com.jirbo.adcolony.f;
import com.jirbo.adcolony.h;
import com.jirbo.adcolony.p_2;
import com.jirbo.adcolony.s;

public class AdColonyRequstUtil {

    public static interface OnAdAvailabilityListener {
        public void onAdAvailabilityChange(boolean available, String cached);
    }

    /**
     * Written only by init and read only by the listener form of showV4VCVideo.
     */
    private static String zone_id = "";

    public static void init(Activity activity, String client_options, String app_id, String zone_id) {
        f.a(activity, client_options, app_id, zone_id);
        AdColonyRequstUtil.zone_id = zone_id;
    }

    public static void showVideo() {
        new s().f();
    }

    public static void showV4VCVideo() {
        new p_2().f().g().l();
    }

    /**
     * Returns true only when f.d gives exactly "active"; "loading", "off", "unknown", "" and any
     * other text all end in false. If f.d returned null, the first equals call would throw a
     * NullPointerException.
     */
    public static boolean isIsAvailability(String id) {
        String availability = f.d(id);
        if (availability.equals("active")) {

            return true;
        } else if (availability.equals("loading")) {
            return false;
        } else if (availability.equals("off")) {
            return false;
        } else if (availability.equals("unknown")) {
            return false;
        } else if (availability.equals("")) {
            return false;
        }
        return false;
    }

    /**
     * If the stored zone is active, the p_2 chain runs at once and the listener is never called.
     * Otherwise a non-null listener is wrapped in an h and passed to f.a. Each true change runs
     * the no-argument showV4VCVideo, then forwards the same values to the caller's listener. With
     * a null listener and an inactive zone, nothing happens.
     */
    public static void showV4VCVideo(final OnAdAvailabilityListener mAdAvailabilityListener) {

        if (isIsAvailability(zone_id)) {
            new p_2().f().l();
        } else if (mAdAvailabilityListener != null) {

            f.a(new h() {
                @Override
                public void onAdColonyAdAvailabilityChange(boolean b, String s) {
                    if (b) {
                        showV4VCVideo();
                    }
                    mAdAvailabilityListener.onAdAvailabilityChange(b, s);
                }
            });
        }
    }

    public static void onPause() {
        f.d();
    }

    public static void onResume(Activity mActivity) {
        f.a(mActivity);
    }
}
