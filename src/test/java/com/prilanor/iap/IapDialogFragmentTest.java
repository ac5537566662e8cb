/*
 * Hosts IapDialogFragment in a Robolectric FragmentActivity that records each dialog result code,
 * then clicks the dialog's purchase buttons and checks the static PurchaseState flags. A purchase
 * goes through only when IabHelper.approveNextPurchase is called first. Without it, both flags
 * stay false, the dialog stays open and no result is sent. With the pro product approved, both
 * flags turn true, the dialog closes and the host receives exactly one result, -1.
 */
package com.prilanor.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.prilanor.iap.billing.IabHelper;
import com.prilanor.iap.util.PurchaseState;
import com.prilanor.padgram.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pro / remove-ads purchase dialog on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IapDialogFragmentTest {

    /**
     * Implements DialogResultListener so the fragment can report back to its activity; only result
     * codes are kept, in call order.
     */
    public static class Host extends FragmentActivity implements DialogResultListener {
        final List<Integer> results = new ArrayList<>();

        @Override
        public void onDialogResult(int requestCode, int resultCode, Bundle arguments) {
            results.add(resultCode);
        }
    }

    private Host host;
    private AlertDialog dialog;

    @Before
    public void setUp() {
        // PurchaseState is set up before the activity and dialog read its flags.
        PurchaseState.init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Host.class).setup().get();
        IapDialogFragment.show(host, 18, null, null);
        // not idle(): the dialog's badge turns forever on ActionBarSherlock's animator
        host.getSupportFragmentManager().executePendingTransactions();
        // The lookup tag must match the one show() registers the fragment under.
        dialog = (AlertDialog) ((IapDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("padgram_iap_dialog")).getDialog();
    }

    @Test
    public void aPurchaseThatIsNotMadeLeavesAdsOn() {
        dialog.findViewById(R.id.btn_iap_remove_ads).performClick();

        assertFalse(PurchaseState.removeAdsPurchased);
        assertFalse(PurchaseState.proVersionPurchased);
        assertTrue(dialog.isShowing());
        assertTrue(host.results.isEmpty());
    }

    @Test
    public void theProVersionAlsoRemovesAds() {
        IabHelper.approveNextPurchase("pro_version");
        dialog.findViewById(R.id.btn_iap_pro_version).performClick();

        assertTrue(PurchaseState.removeAdsPurchased);
        assertTrue(PurchaseState.proVersionPurchased);
        assertFalse(dialog.isShowing());
        // -1 is the value of Activity.RESULT_OK.
        assertEquals(List.of(-1), host.results);
    }
}
