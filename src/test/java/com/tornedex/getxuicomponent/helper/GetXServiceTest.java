/*
 * Exercises the coin client the way its screens call it, against the shared server under
 * Robolectric. This covers login and refresh through UserHelper, purchases through
 * OfferPurchaseHandler and PurchaseHelper, task rewards, SettingsManager loading and the push
 * receiver. setUp clears the client's static singletons by reflection, so each test starts from
 * fresh state. Answer and Purchases turn asynchronous callbacks into values by idling the main
 * looper until a field is set or ten seconds pass. Because the server is shared by the whole run,
 * tests read the starting balance and assert relative changes, not fixed amounts.
 */
package com.tornedex.getxuicomponent.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tornedex.getxapi.GetxManager;
import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.TaskRecordStore;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxResourceUser;
import com.tornedex.getxapi.models.GxSetting;
import com.tornedex.getxapi.models.GxUser;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxuicomponent.R;
import com.tornedex.getxuicomponent.broadcastReceiver.GetXParsePushBroadcastReceiver;
import com.tornedex.getxuicomponent.prompt.OfferPurchaseHandler;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.SharedServer;

/**
 * The coin service as the screens use it (UserHelper, OfferPurchaseHandler, PurchaseHelper,
 * SettingsManager, the push receiver) against the stand-in server: seed accounts anna (1001, 500
 * coins), ben (1002, 1200), cara (1003, 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetXServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        SharedServer.url();
        app = RuntimeEnvironment.getApplication();
        // the client's singletons outlive a test's application: each test starts with new ones
        for (Class<?> c : new Class<?>[]{GetxManager.class, SettingsManager.class, TaskRecordStore.class, UserManager.class}) {
            set(c, "instance", null);
        }
        set(UserHelper.class, "currentUser", null);
        // Set after the singletons are cleared, so UserHelper holds this test's application rather
        // than one from an earlier test.
        UserHelper.setAppContext(app);
    }

    /**
     * Writes a static field by reflection. setAccessible lets it reach private fields, and passing
     * null as the target only works for static ones.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Collects a callback's answer; Retrofit delivers on the main looper. */
    static class Answer<T> implements UserHelper.UserCallback<T>, PurchaseHelper.PurchaseCallback {
        /**
         * The three fields are volatile so await's loop sees every write. Whichever field is set
         * first ends the wait.
         */
        volatile T result;
        volatile String success;
        volatile String error;

        @Override
        public void onSuccess(T r) {
            result = r;
        }

        @Override
        public void onSuccess(String msg) {
            // A null success message becomes "", so await can tell a successful answer with no
            // message from no answer yet.
            success = msg == null ? "" : msg;
        }

        @Override
        public void onError(String e) {
            error = e;
        }

        @Override
        public void onFailure(String reason) {
            // onFailure writes the same field as onError, so tests read a single field whichever
            // failure path was taken.
            error = reason;
        }

        /**
         * Polls every 5 ms, idling the main looper so posted callbacks run, until any answer
         * arrives or ten seconds pass. On timeout it returns without throwing, leaving the fields
         * null for the caller's assertion to catch.
         */
        Answer<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (result == null && success == null && error == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            return this;
        }
    }

    private static GxUserBrief brief(String id, String username) {
        GxUserBrief brief = new GxUserBrief();
        brief.userId = id;
        brief.username = username;
        return brief;
    }

    /**
     * Links user under master; a plain login passes the same account as both. Returns null if no
     * answer came in time.
     */
    private GxUser login(GxUserBrief master, GxUserBrief user) throws InterruptedException {
        Answer<GxUser> answer = new Answer<>();
        UserHelper.linkMasterAccount(app, master, user, answer);
        return answer.await().result;
    }

    /** An offer screen's purchase handler: what it would show, kept. */
    static class Purchases extends OfferPurchaseHandler {
        /**
         * shown keeps the last message any display hook received. coins starts at -1 so an
         * untouched value can't be mistaken for a real balance of zero.
         */
        volatile String shown;
        volatile int coins = -1;
        volatile boolean tooFewCoins;

        Purchases(Activity activity) {
            super(activity);
            initApi("licence key");
        }

        Purchases await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            // Waits for either a displayed message or the insufficient-balance signal, with the
            // same ten-second limit as Answer.await.
            while (shown == null && !tooFewCoins && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            return this;
        }

        @Override
        protected Boolean isBusy() {
            return false;
        }

        @Override
        protected void onCoinsChanged(int newCoins) {
            coins = newCoins;
        }

        @Override
        protected void showOfferResult(GxOffer offer, String title, String msg, String btnText) {
            shown = msg;
        }

        @Override
        protected void showMessage(String message) {
            shown = message;
        }

        @Override
        protected void showNotice(String message) {
            shown = message;
        }

        @Override
        protected void onBalanceInsufficient() {
            tooFewCoins = true;
        }

        @Override
        protected void showError(String message) {
            shown = message;
        }

        /**
         * Progress and result drawing are left empty because the tests assert only on messages,
         * coins and the balance flag.
         */
        @Override
        protected void drawProgress(String message) {
        }

        @Override
        protected void drawResult(String message) {
        }
    }

    /** Logs the account in as the device's current and master account and buys the offer. */
    private Purchases buy(GxUserBrief user, GxOffer offer) throws InterruptedException {
        // Both the UserHelper login and UserManager's current user are in place before the handler
        // is built and the purchase starts.
        login(user, user);
        UserManager.getInstance(app).setCurrentUser(user);
        Purchases purchases = new Purchases(Robolectric.buildActivity(Activity.class).setup().get());
        // An offer without an iap passes a null product id; in-app offers pass their product id.
        purchases.onOfferSelected(offer.iap == null ? null : offer.iap.productId, offer, null, true);
        return purchases.await();
    }

    private int serverCoins(String userId) throws InterruptedException {
        Answer<GxUser> answer = new Answer<>();
        UserHelper.refreshCurrentUser(app, userId, answer);
        // Reads the balance back from the server through a refresh. If no answer arrives, result
        // stays null and the field access throws NullPointerException.
        return answer.await().result.coinCount;
    }

    private GxOffer offer(String kind) {
        GxSetting settings = SettingsManager.getInstance(app).getSettings();
        // Chooses the list by kind: "coin" reads coinOffers, "follow" reads followOffers, and any
        // other kind, such as "whoview_top10", reads serviceOffers. It returns the first offer of
        // that kind and fails with the kind as the message if none matches.
        for (GxOffer offer : kind.equals("coin") ? settings.coinOffers : kind.equals("follow") ? settings.followOffers : settings.serviceOffers) {
            if (offer.kind.equals(kind)) return offer;
        }
        throw new AssertionError(kind);
    }

    @Test
    public void loginGivesTheAccountWithItsCoins() throws Exception {
        GxUserBrief anna = brief("1001", "anna");
        // the stand-in server is shared by the test run: balances are read, not assumed
        int coins = login(anna, anna).coinCount;
        assertEquals(coins, UserHelper.getCurrentUser().coinCount);
        assertEquals(coins, serverCoins("1001"));
        assertTrue(UserHelper.syncing);

        // a second account on the device spends the first one's coins
        GxUser ben = login(anna, brief("1002", "ben"));
        assertEquals(coins, ben.coinCount);
        assertEquals("1001", ben.masterId);
    }

    @Test
    public void coinOffersLowerTheBalanceAndGiveTheService() throws Exception {
        GxUserBrief anna = brief("1001", "anna");
        int coins = login(anna, anna).coinCount;
        Purchases follow = buy(anna, offer("follow"));
        assertEquals(app.getString(R.string.getx_purchase_follows_succ), follow.shown);
        // The follow offer costs 100 coins. The balance later drops to coins - 400, so
        // whoview_top10 costs 300 more.
        assertEquals(coins - 100, follow.coins);

        assertEquals(coins - 400, buy(anna, offer("whoview_top10")).coins);
        // The service offer also sets its flag on the locally held current user, and the server's
        // own balance agrees with the local one.
        assertTrue(UserHelper.getCurrentUser().isWhoviewTop10);
        assertEquals(coins - 400, serverCoins("1001"));
    }

    @Test
    public void offersBeyondTheBalanceOrForAPrivateAccountAreRefused() throws Exception {
        GxUserBrief cara = brief("1003", "cara");
        // Account 1003 starts with 0 coins, so the 100-coin follow offer trips the handler's
        // balance check and nothing is shown.
        assertTrue(buy(cara, offer("follow")).tooFewCoins);
        // the server holds to the price as well
        Answer<Void> answer = new Answer<>();
        // Token and receipt are null, as for an offer paid in coins.
        PurchaseHelper.purchaseOffer(app, cara, offer("follow"), null, null, answer);
        assertEquals("Not enough coins for this offer.", answer.await().error);

        GxUserBrief ben = brief("1002", "ben");
        // isPrivate is set on the brief before login, so both the login and the purchase see a
        // private account. The balance stays where it was.
        ben.isPrivate = true;
        int coins = login(ben, ben).coinCount;
        assertEquals(app.getString(R.string.msg_account_private), buy(ben, offer("follow")).shown);
        assertEquals(coins, serverCoins("1002"));
    }

    @Test
    public void inAppOffersNeedAStoreReceipt() throws Exception {
        GxUserBrief anna = brief("1001", "anna");
        int balance = login(anna, anna).coinCount;
        GxOffer coins = offer("coin");
        // the store answers no purchase, so there is no receipt to send
        assertEquals(app.getString(R.string.getx_iap_failure), buy(anna, coins).shown);
        Answer<Void> none = new Answer<>();
        PurchaseHelper.purchaseOffer(app, anna, coins, null, null, none);
        // With no receipt, submitOffer returns null. The receipt-less call's callbacks are checked
        // only after madeUp.await() has idled the looper, which gives any late answer time to
        // arrive.
        assertNull(GetxManager.getInstance(app).submitOffer(coins, new GxResourceUser(), null, null));
        // a receipt the store never issued is refused
        Answer<Void> madeUp = new Answer<>();
        PurchaseHelper.purchaseOffer(app, anna, coins, "token", "{\"transaction_id\":\"GPA.0000\"}", madeUp);
        assertEquals("The store does not know this receipt.", madeUp.await().error);
        assertNull(none.success);
        assertNull(none.error);
        // Neither the missing receipt nor the unknown one changed the server balance.
        assertEquals(balance, serverCoins("1001"));
    }

    @Test
    public void aTaskIsRewardedOnce() throws Exception {
        GxUserBrief anna = brief("1001", "anna");
        int coins = login(anna, anna).coinCount;
        SettingsManager settings = SettingsManager.getInstance(app);
        Answer<Void> first = new Answer<>();
        PurchaseHelper.completeTask(app, settings.getTask(), anna, first);
        // The first completion answers success with a null message, which Answer stores as "". It
        // adds 50 coins and marks the rate-us prompt as shown for 1001.
        assertEquals("", first.await().success);
        assertEquals(coins + 50, UserHelper.getCurrentUser().coinCount);
        assertTrue(settings.isRateUsShown("1001"));

        Answer<Void> again = new Answer<>();
        PurchaseHelper.completeTask(app, settings.getTask(), anna, again);
        assertEquals("This task was already rewarded.", again.await().error);
        // The repeat is refused, so the server balance stays at coins + 50, not coins + 100.
        assertEquals(coins + 50, serverCoins("1001"));
    }

    @Test
    public void settingsComeFromTheAssetThenFromTheServer() throws Exception {
        SettingsManager settings = SettingsManager.getInstance(app);
        // Before any fetch, the settings come from the bundled asset: three offers in each of the
        // three lists and no tasks.
        assertEquals(3, settings.getOffersA().size());
        assertEquals(3, settings.getCheckedOffers().size());
        assertEquals(3, settings.getOtherOffers().size());
        assertTrue(settings.getTasks().isEmpty());

        Answer<SettingsManager> answer = new Answer<>();
        // fetchUserInfo answers with a SettingsManager. After it, both that manager and the
        // instance read earlier show the server's values, including a task list that was empty
        // before.
        UserHelper.fetchUserInfo(app, "1001", answer);
        assertEquals("com.example.notes", answer.await().result.getTasks().get(0).appPackageName);
        assertEquals("205589408", settings.getSettings().configLogin.officialAccountId);
        assertTrue(settings.getFirstEligibleB().isGetX());
    }

    @Test
    public void aCoinPushSetsTheBalance() throws Exception {
        GxUserBrief anna = brief("1001", "anna");
        login(anna, anna);
        final String[] heard = new String[1];
        // The listener is removed right after onReceive because addListener is static, so a
        // left-over listener would outlive this test.
        GetXParsePushBroadcastReceiver.PushCoinListener listener = data -> heard[0] = data;
        GetXParsePushBroadcastReceiver.addListener(listener);
        // The push sets coinCount to 650 outright rather than adding 150 to the login balance. The
        // listener receives the raw data string unchanged.
        String data = "{\"coins\":\"650\",\"alert\":\"You got 150 coins\"}";
        // onReceive is called directly with the push action and the data extra, the same way a
        // delivered broadcast would carry them.
        new GetXParsePushBroadcastReceiver().onReceive(app, new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data));
        GetXParsePushBroadcastReceiver.removeListener(listener);
        assertEquals(650, UserHelper.getCurrentUser().coinCount);
        assertEquals(data, heard[0]);
        assertFalse(UserHelper.getCurrentUser().isVip);
    }
}
