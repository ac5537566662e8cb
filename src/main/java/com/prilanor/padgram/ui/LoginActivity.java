/*
 * Drives an Instagram sign-in inside a WebView through LoginPresenter, which reports page and
 * login events back through the LoginViewListener callbacks, then links the Instagram session user
 * to a GetX master account. Two signals must both arrive before the screen is left: onLoginSuccess
 * sets isUserAuthor, and the GetX link callback sets isResponseGetXLogin. toMainActivity is called
 * from both and goes on only once both are set, so they may arrive in either order. If the link
 * fails after the user has authorised, toMainActivity retries it. A tip offering to follow an
 * official account is shown after the first page loads and hidden once a later page starts
 * loading.
 */
package com.prilanor.padgram.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.ViewUtils;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramlogin.login.LoginPresenter;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.UserInfoStore;
import com.prilanor.padgram.util.ToastUtils;
import com.prilanor.padgram.util.UserBriefMapper;
import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.models.GxSetting;
import com.tornedex.getxapi.models.GxUser;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxuicomponent.helper.UserHelper;
import com.tornedex.getxuicomponent.helper.UserManager;

import java.util.ArrayList;

/**
 * Instagram login page.
 */
public class LoginActivity extends ToolbarActivity implements LoginPresenter.LoginViewListener {

    WebView webView;
    CheckBox cb_follow;
    LinearLayout ll_tip;
    TextView tv_followInfo;
    private ProgressBar mLoadingBar;
    private Activity context;
    /**
     * Set only by the GetX link callbacks: the first records that a response came back, the second
     * whether it succeeded. Both start false.
     */
    private boolean isResponseGetXLogin, isGetXLoginSuccess;
    private LoginPresenter mInstaAuthorizeP;
    /**
     * True until the first page finishes loading, so the follow tip is shown once and hidden on
     * any later navigation.
     */
    boolean isFirstPage;
    /**
     * Set when the presenter reports a finished login; toMainActivity and the link error path both
     * act on it.
     */
    private boolean isUserAuthor;
    private String defaultUsername = "";
    private GxUserBrief loginUser;
    /**
     * Filled from the login config when the tip is shown; it stays null when no official account
     * is configured, which turns off the follow request.
     */
    private String officialAccountId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        // Cache views
        webView = (WebView) findViewById(R.id.wv_login);
        mLoadingBar = (ProgressBar) findViewById(R.id.pb_loading);

        //configuration
        ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
        tv_followInfo = (TextView) findViewById(R.id.tv_followInfo);
        cb_follow = (CheckBox) findViewById(R.id.cb_follow);

        setTitle(R.string.sign_with_instagram);
        officialAccountId = null;
        isFirstPage = true;
        // A re-login passes the previous username here; a missing or empty extra becomes the empty
        // string, so the presenter always gets a non-null value.
        defaultUsername = getIntent().getStringExtra("com.prilanor.padgram.extra.RELOGIN_USERNAME");
        if (TextUtils.isEmpty(defaultUsername)) {
            defaultUsername = "";
        }
        context = this;

        mInstaAuthorizeP = new LoginPresenter();
        // The presenter drives the WebView and calls back into this activity; it is released in
        // onDestroy.
        mInstaAuthorizeP.start(webView, defaultUsername, context.getString(R.string.app_name), initPermission(), this);
    }

    @Override
    protected void initWindow() {
        // Pans the window instead of resizing it, and keeps the keyboard hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Builds the one-element list of login types passed to the presenter in onCreate.
     */
    private ArrayList<Integer> initPermission() {
        ArrayList<Integer> loginTypes = new ArrayList<>();
        loginTypes.add(7);
        return loginTypes;
    }

    /**
     * Starts this screen with the username that onCreate reads back to prefill the login.
     */
    public static void toHere(Context context, String defaultUsername) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("com.prilanor.padgram.extra.RELOGIN_USERNAME", defaultUsername);
        context.startActivity(intent);
    }

    @Override
    public void onLoadingPage() {
        // Any page load after the first hides the follow tip that onLoadPageFinish showed.
        ViewUtils.setGone(mLoadingBar, false);
        if (!isFirstPage)
            dismissLoginConfig();
    }

    @Override
    public void onLoadPageFinish() {
        ViewUtils.setGone(mLoadingBar, true);
        // Only the first finished page shows the tip; the flag then stays false for the life of
        // the activity.
        if (isFirstPage)
            showLoginConfig();
        isFirstPage = false;
    }

    @Override
    public void onLoginProcess() {
        ViewUtils.setGone(mLoadingBar, false);
    }

    @Override
    public void onLoginSuccess(String username) {
        // Marks the user as authorised and keeps the returned username for the welcome toast;
        // toMainActivity still waits if the GetX link has not answered yet.
        isUserAuthor = true;
        defaultUsername = username;
        toMainActivity();
    }

    @Override
    public void onLoginError() {
        ViewUtils.setGone(mLoadingBar, true);
    }

    @Override
    public void onCanNotGoBack() {
        // Reached from the presenter, since back presses are routed to it in onBackPressed.
        finish();
    }

    @Override
    public void onInstagramLoginSuccess() {

        ViewUtils.setGone(mLoadingBar, false);

        //assign follow offical IG
        if (!TextUtils.isEmpty(officialAccountId) && cb_follow.isChecked()) {
            // Follows only when the tip set an account id and the box is still checked; no
            // callback is passed, and the GetX link below starts without waiting.
            InstagramApi2.getInstance().follow(officialAccountId, null);
        }

        loginGetX();
    }

    /**
     * Links the current Instagram session user to a GetX master account. The previously stored
     * GetX user is used as the master when one exists, otherwise the new user itself. Example: on
     * a first login nothing is stored, so loginUser is passed as both arguments.
     */
    private void loginGetX() {
        // Retrieve the previously saved user, if any.
        final GxUserBrief oldGxUser = UserManager.getInstance(context).getCurrentUser();
        // Build loginUser from the current Instagram session user
        loginUser = UserBriefMapper.toBrief(SessionManager.getInstance().getCurrentUser());

        UserHelper.linkMasterAccount(context, oldGxUser == null ? loginUser : oldGxUser, loginUser,
                new UserHelper.UserCallback<GxUser>() {
                    @Override
                    public void onSuccess(GxUser gxUser) {
                        // Both flags are set before toMainActivity runs, so it sees a completed,
                        // successful response.
                        isResponseGetXLogin = true;
                        isGetXLoginSuccess = true;
                        UserManager.getInstance(context).setCurrentUser(GxUserBrief.fromUser(gxUser));
                        // User info and tasks for the master id are fetched with no callbacks, so
                        // navigation does not wait for them.
                        UserHelper.fetchUserInfo(context, gxUser.masterId, null);
                        UserHelper.fetchTasks(context, gxUser.masterId, null);
                        ViewUtils.setGone(mLoadingBar, true);
                        toMainActivity();
                    }

                    @Override
                    public void onError(String error) {
                        isResponseGetXLogin = true;
                        isGetXLoginSuccess = false;
                        ViewUtils.setGone(mLoadingBar, true);
                        // The error is shown only once the user has authorised. Before that it
                        // stays silent, and the later onLoginSuccess retries the link through
                        // toMainActivity.
                        if (isUserAuthor) {
                            ToastUtils.showShort(context, error);
                        }
                    }
                });
    }

    private void dismissLoginConfig() {
        ll_tip.setVisibility(View.GONE);
    }

    private void showLoginConfig() {
        GxSetting gxSetting = SettingsManager.getInstance(context).getSettings();

        // The tip appears only when settings carry a non-empty official account name; otherwise
        // the layout keeps its default visibility and officialAccountId stays null.
        if (gxSetting != null && gxSetting.configLogin != null && !TextUtils.isEmpty(gxSetting.configLogin.officialAccountName)) {
            ll_tip.setVisibility(View.VISIBLE);
            String username = gxSetting.configLogin.officialAccountName;
            officialAccountId = gxSetting.configLogin.officialAccountId;
            String tip = String.format(getString(R.string.text_follow_offical_account_info), username);
            // The coloured, underlined span covers the username right after the first "@" in the
            // formatted tip. Example: for "Follow @abc", indexOf gives 7, so the span runs from 8
            // to 11. Without an "@", the start is 0.
            int

                    startIndex = tip.indexOf("@") + 1,
                    endIndex = startIndex + username.length();

            SpannableString sp = new SpannableString(tip);
            ForegroundColorSpan cs = new ForegroundColorSpan(getResources().getColor(R.color.follow_offical_account));
            sp.setSpan(cs, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            UnderlineSpan us = new UnderlineSpan();
            sp.setSpan(us, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tv_followInfo.setText(sp);
        }
    }

    private void toMainActivity() {
        // With no GetX response yet, keep the spinner and wait; the link callback calls back in
        // here.
        if (!isResponseGetXLogin) {
            ViewUtils.setGone(mLoadingBar, false);
            return;
        }

        // Nothing happens until the presenter has reported the login, even if the link already
        // answered; onLoginSuccess calls back in here.
        if (isUserAuthor) {
            if (isGetXLoginSuccess) {
                // Save the found user as the logged-in user
                UserManager.getInstance(LoginActivity.this).setCurrentUser(loginUser);
                // Loads stored info for the new user, then tells local receivers of
                // "SWITCH_ACCOUNT" that the account changed.
                UserInfoStore.getInstance().loadUserInfo(loginUser.userId);
                // Notify listeners that the account was switched.
                android.support.v4.content.LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(
                        new Intent("SWITCH_ACCOUNT"));
                ToastUtils.showShort(context, String.format(getResources().getString(R.string.toast_login_account), defaultUsername));
                // Opens the tab screen and finishes this one, so back does not return to the login
                // page.
                TabActivity.start(mContext);
                finish();
            } else {
                // reset loading status
                ViewUtils.setGone(mLoadingBar, false);
                // A failed link is retried; the next response re-enters here through the
                // callbacks.
                loginGetX();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity is torn down.
        mInstaAuthorizeP.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter instead of closing the screen; onCanNotGoBack is the path
        // that finishes it.
        mInstaAuthorizeP.navigateBack();
    }
}
