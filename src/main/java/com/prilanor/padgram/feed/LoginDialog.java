package com.prilanor.padgram.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.util.ServerSettings;

import org.pritera.Instagram;
import org.pritera.auth.model.Token;
import org.pritera.entity.common.User;

/**
 * Instagram login: the OAuth authorize page in a WebView. The page ends by sending the browser to
 * REDIRECT_URI with "#access_token=..."; that token's own user (/users/self) becomes the online
 * user, and the host hears RESULT_OK with the request code (and any extras under "extra_bundle").
 */
public class LoginDialog extends BaseDialogFragment {

    /** The app's registration with Instagram (placeholders). */
    static final String CLIENT_ID = "INSTAGRAM_CLIENT_ID";
    static final String REDIRECT_URI = "padgram://oauth";

    /** The answer to /users/self. */
    static class SelfInfo {
        User data;
    }

    public static void showLoginDialog(ResultListener callback, int requestCode, String title, String message) {
        showLoginDialog(callback, requestCode, title, message, null);
    }

    public static void showLoginDialog(ResultListener callback, int requestCode, String title, String message, Bundle extras) {
        Bundle args = createArguments(title, message, requestCode);
        if (extras != null) {
            args.putBundle("extra_bundle", extras);
        }
        show(callback, new LoginDialog(), args, "login_dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = createDialog();
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }
                String token = Uri.parse(url.replace('#', '?')).getQueryParameter("access_token");
                if (token != null) {
                    login(token);
                } else {
                    // The user turned the app down on the authorize page.
                    notifyResult(Activity.RESULT_CANCELED);
                    dismissAllowingStateLoss();
                }
                return true;
            }
        });
        webView.loadUrl(ServerSettings.url("ig1", "https://api.instagram.com/oauth/authorize/")
                + "?client_id=" + CLIENT_ID + "&redirect_uri=" + Uri.encode(REDIRECT_URI) + "&response_type=token");
        dialog.setView(webView);
        return dialog;
    }

    /**
     * Asks /users/self with the new token; the previous token is put back if that fails.
     */
    private void login(String accessToken) {
        final Instagram instagram = Instagram.getSharedInstagram(getActivity().getApplicationContext());
        final Token previous = instagram.getAccessToken();
        final Token token = new Token(accessToken, "");
        instagram.setAccessToken(token);
        instagram.getCurrentUserInfo(new AsyncCallback<SelfInfo>(SelfInfo.class) {
            @Override
            public void onSuccess(SelfInfo result) {
                instagram.setUserOnline(result.data, token);
                if (isAdded()) {
                    notifyResult(Activity.RESULT_OK);
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                instagram.setAccessToken(previous);
                if (isAdded()) {
                    notifyResult(Activity.RESULT_CANCELED);
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
