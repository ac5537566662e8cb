/*
 * Receives the user info response for one user id and passes it on to the CountUpdateService
 * returned by getTag(). A successful UserInfo forwards its UserInfoData, while a null result or a
 * failure forwards null. As in TagInfoCallback, the service field set in the constructor goes
 * unused here.
 */
package com.prilanor.padgram.service;

import com.http.async.callback.AsyncCallback;

import org.pritera.entity.users.basicinfo.UserInfo;
import org.pritera.entity.users.basicinfo.UserInfoData;

class UserInfoCallback extends AsyncCallback {

    final CountUpdateService service;

    private final String userId;

    @SuppressWarnings("rawtypes")
    UserInfoCallback(CountUpdateService service, Class clz, Object handler, String userId) {
        super(clz, handler);
        this.service = service;
        this.userId = userId;
    }

    @Override
    public void onFailure(Throwable error, String message) {
        // A null owner means the failure is dropped and the service never hears about this user.
        CountUpdateService service = (CountUpdateService) getTag();
        if (service != null) {
            service.onUserInfo(userId, (UserInfoData) null);
        }
    }

    public void onUserInfo(UserInfo data) {
        CountUpdateService service = (CountUpdateService) getTag();
        if (service != null) {
            if (data != null) {
                UserInfoData info = data.getData();
                service.onUserInfo(userId, info);
            } else {
                service.onUserInfo(userId, (UserInfoData) null);
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // A result of any other type throws a ClassCastException here.
        onUserInfo((UserInfo) obj);
    }
}
