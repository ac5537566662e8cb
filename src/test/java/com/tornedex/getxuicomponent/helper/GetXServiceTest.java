package com.tornedex.getxuicomponent.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prilanor.padgram.util.ServerSettings;
import com.tornedex.getxapi.GetxManager;
import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.TaskRecordStore;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxReceipt;
import com.tornedex.getxapi.models.GxResourceUser;
import com.tornedex.getxapi.models.GxSetting;
import com.tornedex.getxapi.models.GxUser;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxuicomponent.broadcastReceiver.GetXParsePushBroadcastReceiver;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The coin service as the screens use it (UserHelper, PurchaseHelper, SettingsManager, the push
 * receiver) against the stand-in server: seed accounts anna (1001, 500 coins), ben (1002, 1200),
 * cara (1003, 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetXServiceTest {

    private StandInServer server;
    private String otherServer;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        otherServer = System.setProperty(ServerSettings.PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        // the client's singletons outlive a test's application: each test starts with new ones
        for (Class<?> c : new Class<?>[]{GetxManager.class, SettingsManager.class, TaskRecordStore.class}) {
            set(c, "instance", null);
        }
        set(UserHelper.class, "currentUser", null);
        UserHelper.setAppContext(app);
    }

    @After
    public void tearDown() {
        server.stop();
        if (otherServer == null) System.clearProperty(ServerSettings.PROPERTY);
        else System.setProperty(ServerSettings.PROPERTY, otherServer);
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Collects a callback's answer; Retrofit delivers on the main looper. */
    static class Answer<T> implements UserHelper.UserCallback<T>, PurchaseHelper.PurchaseCallback {
        volatile T result;
        volatile String success;
        volatile String error;

        @Override
        public void onSuccess(T r) {
            result = r;
        }

        @Override
        public void onSuccess(String msg) {
            success = msg == null ? "" : msg;
        }

        @Override
        public void onError(String e) {
            error = e;
        }

        @Override
        public void onFailure(String reason) {
            error = reason;
        }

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

    private GxUser login(GxUserBrief master, GxUserBrief user) throws InterruptedException {
        Answer<GxUser> answer = new Answer<>();
        UserHelper.linkMasterAccount(app, master, user, answer);
        return answer.await().result;
    }

    private Answer<Void> buy(GxUserBrief user, GxOffer offer, String token, String signature) throws InterruptedException {
        Answer<Void> answer = new Answer<>();
        PurchaseHelper.purchaseOffer(app, user, offer, token, signature, answer);
        return answer.await();
    }

    private int serverCoins(String userId) throws InterruptedException {
        Answer<GxUser> answer = new Answer<>();
        UserHelper.refreshCurrentUser(app, userId, answer);
        return answer.await().result.coinCount;
    }

    private GxOffer offer(String kind) {
        GxSetting settings = SettingsManager.getInstance(app).getSettings();
        for (GxOffer offer : kind.equals("coin") ? settings.coinOffers : kind.equals("follow") ? settings.followOffers : settings.serviceOffers) {
            if (offer.kind.equals(kind)) return offer;
        }
        throw new AssertionError(kind);
    }

    @Test
    public void loginGivesTheAccountWithItsCoins() throws Exception {
        GxUserBrief anna = brief("1001", "anna");
        assertEquals(500, login(anna, anna).coinCount);
        assertEquals(500, UserHelper.getCurrentUser().coinCount);
        assertTrue(UserHelper.syncing);

        // a second account on the device spends the first one's coins
        GxUser ben = login(anna, brief("1002", "ben"));
        assertEquals(500, ben.coinCount);
        assertEquals("1001", ben.masterId);
    }

    @Test
    public void coinOffersLowerTheBalanceAndGiveTheService() throws Exception {
        GxUserBrief anna = brief("1001", "anna");
        login(anna, anna);
        assertEquals("", buy(anna, offer("follow"), null, null).success);
        assertEquals(400, UserHelper.getCurrentUser().coinCount);

        buy(anna, offer("whoview_top10"), null, null);
        assertEquals(100, UserHelper.getCurrentUser().coinCount);
        assertTrue(UserHelper.getCurrentUser().isWhoviewTop10);
        assertEquals(100, serverCoins("1001"));
    }

    @Test
    public void offersBeyondTheBalanceAreRefused() throws Exception {
        GxUserBrief cara = brief("1003", "cara");
        login(cara, cara);
        assertEquals("Not enough coins for this offer.", buy(cara, offer("follow"), null, null).error);
        assertEquals(0, serverCoins("1003"));
    }

    @Test
    public void inAppOffersNeedAStoreReceipt() throws Exception {
        GxUserBrief anna = brief("1001", "anna");
        login(anna, anna);
        GxOffer coins = offer("coin");
        // no purchase token from the store: nothing is sent
        Answer<Void> none = new Answer<>();
        PurchaseHelper.purchaseOffer(app, anna, coins, null, null, none);
        assertNull(GetxManager.getInstance(app).submitOffer(coins, new GxResourceUser(), null, null));
        // a receipt the store never issued is refused
        assertEquals("The store does not know this receipt.",
                buy(anna, coins, "token", "{\"transaction_id\":\"GPA.0000\"}").error);
        assertNull(none.success);
        assertNull(none.error);
        assertEquals(500, serverCoins("1001"));
    }

    @Test
    public void aTaskIsRewardedOnce() throws Exception {
        GxUserBrief anna = brief("1001", "anna");
        login(anna, anna);
        SettingsManager settings = SettingsManager.getInstance(app);
        Answer<Void> first = new Answer<>();
        PurchaseHelper.completeTask(app, settings.getTask(), anna, first);
        assertEquals("", first.await().success);
        assertEquals(550, UserHelper.getCurrentUser().coinCount);
        assertTrue(settings.isRateUsShown("1001"));

        Answer<Void> again = new Answer<>();
        PurchaseHelper.completeTask(app, settings.getTask(), anna, again);
        assertEquals("This task was already rewarded.", again.await().error);
        assertEquals(550, serverCoins("1001"));
    }

    @Test
    public void settingsComeFromTheAssetThenFromTheServer() throws Exception {
        SettingsManager settings = SettingsManager.getInstance(app);
        assertEquals(3, settings.getOffersA().size());
        assertEquals(3, settings.getCheckedOffers().size());
        assertEquals(3, settings.getOtherOffers().size());
        assertTrue(settings.getTasks().isEmpty());

        Answer<SettingsManager> answer = new Answer<>();
        UserHelper.fetchUserInfo(app, "1001", answer);
        assertEquals("com.example.notes", answer.await().result.getTasks().get(0).appPackageName);
        assertEquals("1001", settings.getSettings().configLogin.officialAccountId);
        assertTrue(settings.getFirstEligibleB().isGetX());
    }

    @Test
    public void aCoinPushSetsTheBalance() throws Exception {
        GxUserBrief anna = brief("1001", "anna");
        login(anna, anna);
        final String[] heard = new String[1];
        GetXParsePushBroadcastReceiver.PushCoinListener listener = data -> heard[0] = data;
        GetXParsePushBroadcastReceiver.addListener(listener);
        String data = "{\"coins\":\"650\",\"alert\":\"You got 150 coins\"}";
        new GetXParsePushBroadcastReceiver().onReceive(app, new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data));
        GetXParsePushBroadcastReceiver.removeListener(listener);
        assertEquals(650, UserHelper.getCurrentUser().coinCount);
        assertEquals(data, heard[0]);
        assertFalse(UserHelper.getCurrentUser().isVip);
    }
}
