/*
 * Adjusts an Error in place before it reaches callbacks. Login-required errors end the session,
 * data errors get an empty message, timeouts and connection errors get a fixed network message,
 * and checkpoint or feedback errors keep the server text.
 */
package com.prilanor.instagramPrivateApi.network;

import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.api.AppState;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network2.AccountStore;

public class ErrorHandler {

    public static void handleError(final com.prilanor.instagramPrivateApi.Module.entity.Error error) {
        if (error == null)
            return;
        // The checks run in order and only the first matching branch applies, so a login-required
        // error keeps its message even if a later check would also match.
        if (error.isLoginRequired()) {
            logout();
        } else if (error.isCheckpointRequired() || error.isFeedbackRequired()) {
            // message is kept as is
        } else if (error.isDataError()) {
            error.message = "";
        } else if (error.isTimeout() || error.isConnectError()) {
            error.message = "Failed to load. Please check network setting.";
        }
    }

    /**
     * Reads the current user before SessionManager.logout, removes that account's stored cookie by
     * user name when a user exists, then clears the device uuid.
     */
    private static void logout() {
        User userm = SessionManager.getInstance().getCurrentUser();
        if (userm != null) {
            AccountStore.removeCookie(userm.userName);
        }
        SessionManager.getInstance().logout();
        AppState.clearDeviceUuid();
    }
}
