package com.prilanor.instagramlogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.prilanor.instagramPrivateApi.api.InstagramApi2Test;
import com.prilanor.instagramPrivateApi.api.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * LoginActivity's WebView login: the form page, its submits, the security-code step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginPresenterTest {
    private WebView webView;
    private final List<String> heard = new ArrayList<>();

    /**
     * onLoadingPage and onLoadPageFinish record nothing, so heard holds only login progress,
     * results and navigation events.
     */
    private final LoginPresenter.LoginViewListener view = new LoginPresenter.LoginViewListener() {
        public void onLoadingPage() { }
        public void onLoadPageFinish() { }
        public void onLoginProcess() { heard.add("process"); }
        public void onLoginSuccess(String username) { heard.add("success " + username); }
        public void onLoginError() { heard.add("error"); }
        public void onCanNotGoBack() { heard.add("cannot go back"); }
        public void onInstagramLoginSuccess() { heard.add("instagram"); }
    };

    @Before
    public void setUp() throws Exception {
        InstagramApi2Test.startClient();
        webView = new WebView(RuntimeEnvironment.getApplication());
        new LoginPresenter().start(webView, "", "Padgram", new ArrayList<Integer>(), view);
    }

    private String page() {
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** Submits the shown form as the page would, then waits until the presenter has heard back. */
    private void submit(String url) throws InterruptedException {
        // Remembers how many events came before, so the wait below counts only this submit's
        // answers.
        int answers = heard.size();
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, url));
        // Waits for two new events, for example "process" and then a result, and gives up after
        // about 10 s.
        for (int i = 0; i < 1000 && heard.size() < answers + 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void securityCodeCompletesTheLogin() throws Exception {
        assertTrue(page().contains("Log in with your Instagram account to use Padgram."));
        submit("login://login?username=dan&password=dan-pass");
        assertTrue(page().contains("Security code"));

        // The first code is rejected and the form shows a retry message; the second code below
        // completes the login.
        submit("login://code?code=135790");
        assertTrue(page().contains("Please check the security code and try again."));

        submit("login://code?code=246810");
        assertEquals("instagram", heard.get(heard.size() - 1));
        assertTrue(heard.contains("success dan"));
        assertEquals("dan", SessionManager.getInstance().getCurrentUser().userName);
    }

    @Test
    public void wrongPasswordShowsTheFormAgain() throws Exception {
        submit("login://login?username=anna&password=wrong");
        assertEquals("error", heard.get(heard.size() - 1));
        assertTrue(page().contains("The password you entered is incorrect."));
        // The form comes back with the username still filled in.
        assertTrue(page().contains("value=\"anna\""));
        assertFalse(heard.contains("instagram"));
    }
}
