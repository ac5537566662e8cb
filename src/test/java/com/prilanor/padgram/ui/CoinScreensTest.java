/*
 * Exercises the coin store and the insight unlock dialogs in the running application on the shared
 * test server, using LoggedInScreensTest for account reset, login and teardown. The rate-us test
 * opens the store as a tab and finds the rate panel by its title. It confirms the prompt, then
 * fakes a long absence by zeroing RateController's recorded pause time before resuming. It expects
 * a success dialog, a 50-coin balance and the toolbar showing it. The unlock test reads each
 * dialog's title and tier states, buys the first who-viewed tier, and checks that only that
 * dialog's first tier turns bought.
 */
package com.prilanor.padgram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilanor.padgram.R;
import com.prilanor.padgram.fragment.CoinStoreFragment;
import com.prilanor.padgram.fragment.WhoView.BuySecretFragment;
import com.prilanor.padgram.fragment.WhoView.BuyTopFragment;
import com.prilanor.padgram.ui.WhoView.SecretActivity;
import com.prilanor.padgram.ui.WhoView.ViewActivity;
import com.tornedex.getxuicomponent.fragment.FreeCoinFragment;
import com.tornedex.getxuicomponent.helper.UserHelper;
import com.tornedex.getxuicomponent.prompt.RateController;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.SharedServer;

/**
 * The coin store and the insight unlocks as a logged-in user reaches them, on the stand-in
 * server (cara starts with 0 coins, ben with 1200).
 */
@RunWith(RobolectricTestRunner.class)
public class CoinScreensTest {

    @BeforeClass
    public static void startServer() {
        // the application asks the coin service for its settings when it starts
        SharedServer.url();
    }

    @Before
    public void freshAccounts() {
        // A throwaway LoggedInScreensTest instance is used only for its account reset.
        new LoggedInScreensTest().freshAccounts();
    }

    @After
    public void settle() throws InterruptedException {
        new LoggedInScreensTest().settle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateUsPaysOnceTheCampaignDelayHasPassedSinceTheStart() throws Exception {
        TabActivity home = LoggedInScreensTest.logIn("cara");
        // the rate-us campaign waits 3 s after the program's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The start is only recorded by Robolectric; its Intent is then used to build the store
        // activity.
        TabActivity.startWithFlags(home, true, true);
        ActivityController<TabActivity> store = Robolectric.buildActivity(TabActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        CoinStoreFragment coins = LoggedInScreensTest.find(store.get().getSupportFragmentManager(), CoinStoreFragment.class);
        FreeCoinFragment free = LoggedInScreensTest.find(coins.getChildFragmentManager(), FreeCoinFragment.class);
        RecyclerView panels = (RecyclerView) free.getView().findViewById(com.tornedex.getxuicomponent.R.id.recycler_get_coin);
        View rate = null;
        // Only rows the RecyclerView has laid out are scanned; the match is on the panel's
        // displayed title string.
        for (int i = 0; i < panels.getChildCount(); i++) {
            View row = panels.getChildAt(i);
            if (text(row, com.tornedex.getxuicomponent.R.id.Tv_get_coin).equals(home.getString(com.tornedex.getxuicomponent.R.string.getx_Rate_coin))) {
                rate = row.findViewById(com.tornedex.getxuicomponent.R.id.Rl_get_coin);
            }
        }
        rate.performClick();
        idle();
        // Confirming the prompt must start a view Intent whose data is the store's app details
        // URL.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(shadowOf(store.get()).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        // back from the store after more than 15 s: the task is claimed and the store says so
        store.pause();
        // With pauseTime at 0, the time since pausing is far more than 15 s, so resume counts the
        // rate task as done.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(RateController.class, "instance"), "pauseTime", 0L);
        store.resume();
        // Waits until the latest dialog is a success-type SweetAlertDialog.
        HomeActivityTest.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.SUCCESS_TYPE);
        // The title is the success string with 50 filled in.
        assertEquals(String.format(home.getString(com.tornedex.getxuicomponent.R.string.getx_rate_us_purchase_follows_succ), 50),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertEquals(50, UserHelper.getCurrentUser().coinCount);
        ViewGroup toolbar = (ViewGroup) coins.getView().findViewById(R.id.ll_toolbar_container);
        // The toolbar's last child shows the balance as text; id 0 reads that view itself.
        assertEquals("50", text(toolbar.getChildAt(toolbar.getChildCount() - 1), 0));
    }

    /** Opens an unlock dialog and tells for each of its tiers whether it shows as bought. */
    private static String tiers(DialogFragment dialog, BaseActivity host) {
        // Shows the dialog on the host and idles so its view exists before the title and rows are
        // read.
        dialog.show(host.getSupportFragmentManager(), "unlock");
        idle();
        RecyclerView list = (RecyclerView) dialog.getDialog().findViewById(R.id.Buy_top_recycler);
        StringBuilder bought = new StringBuilder(text(dialog.getDialog().findViewById(R.id.buy_title_Tv), 0));
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row counts as bought when its description shows the already_buy string.
            bought.append(text(list.getChildAt(i), R.id.buy_des_Tv).equals(host.getString(R.string.already_buy)) ? " bought" : " open");
        }
        return bought.toString();
    }

    private static String text(View view, int id) {
        // id 0 means the given view is itself the TextView.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    @Test
    public void eachUnlockDialogShowsItsOwnKindsPurchases() throws Exception {
        LoggedInScreensTest.logIn("ben");
        ViewActivity viewers = Robolectric.buildActivity(ViewActivity.class).setup().get();
        SecretActivity admirers = Robolectric.buildActivity(SecretActivity.class).setup().get();
        BuyTopFragment top = BuyTopFragment.newInstance();
        // All three who-viewed tiers start open for this account.
        assertEquals(viewers.getString(R.string.view_unlock) + " open open open", tiers(top, viewers));

        // the top 10 of who viewed, bought with coins from its dialog
        ((RecyclerView) top.getDialog().findViewById(R.id.Buy_top_recycler)).getChildAt(0)
                .findViewById(R.id.buy_whole_layout).performClick();
        // The purchase counts as done once the current user's isWhoviewTop10 flag turns true.
        HomeActivityTest.await(() -> UserHelper.getCurrentUser().isWhoviewTop10);
        top.dismiss();
        // A fresh dialog shows the first tier bought, while the admirers dialog stays all open, so
        // a purchase of one kind does not mark the other.
        assertEquals(viewers.getString(R.string.view_unlock) + " bought open open", tiers(BuyTopFragment.newInstance(), viewers));
        assertEquals(viewers.getString(R.string.secret_unlock) + " open open open", tiers(BuySecretFragment.newInstance(), admirers));
    }
}
