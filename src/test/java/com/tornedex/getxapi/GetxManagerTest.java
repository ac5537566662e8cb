package com.tornedex.getxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.prilanor.padgram.util.ServerSettings;
import com.tornedex.getxapi.api.ApiCall;
import com.tornedex.getxapi.api.ResponseCallback;
import com.tornedex.getxapi.models.GxError;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxReceipt;
import com.tornedex.getxapi.models.GxResourceUser;
import com.tornedex.getxapi.models.GxSetting;
import com.tornedex.getxapi.models.GxUser;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxapi.models.responses.ResponseGetUser;
import com.tornedex.getxapi.models.responses.ResponseSetting;
import com.tornedex.getxapi.models.responses.ResponseUpdateUser;
import com.tornedex.getxapi.models.responses.ResponseUser2;
import com.tornedex.getxapi.models.responses.ResponseUserInfo;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The GetX client against the stand-in server: login, offers, tasks, settings and the refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetxManagerTest {

    private StandInServer server;
    private Application app;
    private GetxManager manager;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerSettings.PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        resetSingletons(GetxManager.class, SettingsManager.class, TaskRecordStore.class);
        manager = GetxManager.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerSettings.PROPERTY);
    }

    /** The client's singletons outlive a test's application; each test starts with new ones. */
    static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Waits on the main looper, where Retrofit delivers, for the server's answer. */
    static class Answer<T> extends ResponseCallback<T> {
        volatile T result;
        volatile GxError error;

        @Override
        public void onSuccess(T response, ApiCall call) {
            result = response;
        }

        @Override
        public void onError(GxError e, ApiCall call) {
            error = e;
        }

        Answer<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (result == null && error == null && System.currentTimeMillis() < end) {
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

    private GxUser login(String id, String username) throws InterruptedException {
        Answer<ResponseGetUser> answer = new Answer<>();
        manager.login(null, null, brief(id, username), answer);
        return answer.await().result.user;
    }

    private Answer<ResponseUpdateUser> buy(GxOffer offer, GxReceipt receipt) throws InterruptedException {
        GxResourceUser me = new GxResourceUser();
        me.userId = "1001";
        Answer<ResponseUpdateUser> answer = new Answer<>();
        assertNotNull(manager.submitOffer(offer, me, receipt, answer));
        return answer.await();
    }

    private int coinsOf(String id) throws InterruptedException {
        Answer<ResponseUserInfo> answer = new Answer<>();
        manager.getUserInfo(id, answer);
        return answer.await().result.user.coinCount;
    }

    private GxOffer offer(String kind) {
        GxSetting settings = SettingsManager.getInstance(app).getSettings();
        for (GxOffer offer : kind.equals("coin") ? settings.coinOffers : kind.equals("follow") ? settings.followOffers : settings.serviceOffers) {
            if (offer.kind.equals(kind)) return offer;
        }
        throw new AssertionError(kind);
    }

    @Test
    public void loginAnswersTheAccountWithItsCoins() throws Exception {
        GxUser anna = login("1001", "anna");
        assertEquals(500, anna.coinCount);
        assertEquals("1001", anna.masterId);

        // a second account logged in on the device shares the first one's coins
        GxUserBrief linked = brief("1002", "ben");
        linked.masterId = "1001";
        Answer<ResponseGetUser> ben = new Answer<>();
        manager.login("1001", "anna", linked, ben);
        assertEquals(500, ben.await().result.user.coinCount);
        assertEquals("1001", ben.result.user.masterId);
    }

    @Test
    public void coinOffersLowerTheBalanceAndGiveTheService() throws Exception {
        login("1001", "anna");
        GxUser user = buy(offer("follow"), null).result.user;
        assertEquals(400, user.coinCount);
        assertEquals(10, user.pendingFollowers);

        user = buy(offer("whoview_top10"), null).result.user;
        assertEquals(100, user.coinCount);
        assertTrue(user.isWhoviewTop10);
        assertEquals(100, coinsOf("1001"));

        GxError refused = buy(offer("whoview_top10"), null).error;
        assertEquals(400, refused.code);
        assertEquals("Not enough coins for this offer.", refused.message);
        assertEquals(100, coinsOf("1001"));
    }

    @Test
    public void inAppOffersNeedAStoreReceipt() throws Exception {
        login("1001", "anna");
        GxOffer coins = offer("coin");
        assertNull(manager.submitOffer(coins, new GxResourceUser(), null, new Answer<ResponseUpdateUser>()));

        GxReceipt madeUp = new GxReceipt();
        madeUp.transactionId = "GPA.0000";
        assertEquals("ReceiptInvalid", buy(coins, madeUp).error.errorType);
        assertEquals(500, coinsOf("1001"));
    }

    @Test
    public void aTaskIsRewardedOnce() throws Exception {
        login("1001", "anna");
        GxResourceUser me = new GxResourceUser();
        Answer<ResponseUser2> first = new Answer<>();
        manager.completeTask(SettingsManager.getInstance(app).getTask(), me, first);
        assertEquals(550, first.await().result.user.coinCount);
        assertTrue(SettingsManager.getInstance(app).isRateUsShown("1001"));

        Answer<ResponseUser2> again = new Answer<>();
        manager.completeTask(SettingsManager.getInstance(app).getTask(), me, again);
        assertEquals("TaskDone", again.await().error.errorType);
        assertEquals(550, coinsOf("1001"));
    }

    @Test
    public void settingsComeFromTheAssetThenFromTheServer() throws Exception {
        SettingsManager settings = SettingsManager.getInstance(app);
        assertEquals(3, settings.getOffersA().size());
        assertEquals(6, settings.getCheckedOffers().size() + settings.getOtherOffers().size());
        assertTrue(settings.getTasks().isEmpty());
        assertEquals("rate", settings.getTask().kind);

        Answer<ResponseSetting> answer = new Answer<>();
        manager.getSettingsForMaster("1001", answer);
        settings.setSettings(answer.await().result.setting);
        assertEquals("com.example.notes", settings.getTasks().get(0).appPackageName);
        assertEquals("1001", settings.getSettings().configLogin.officialAccountId);
        assertTrue(settings.getFirstEligibleB().isGetX());
    }
}
