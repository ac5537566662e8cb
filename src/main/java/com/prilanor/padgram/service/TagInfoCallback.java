/*
 * Receives the tag info response for one tag name and passes it on to the CountUpdateService
 * returned by getTag(). On success, the result is cast to a TagInfoFeed and its TagInfoData is
 * forwarded. A null feed or a failure forwards null instead, so the service gets one onTagInfo
 * call either way, provided the tag is set. The service field set in the constructor is not read
 * by these methods.
 */
package com.prilanor.padgram.service;

import com.http.async.callback.AsyncCallback;

import org.pritera.entity.tags.TagInfoData;
import org.pritera.entity.tags.TagInfoFeed;

class TagInfoCallback extends AsyncCallback {

    final CountUpdateService service;

    private final String tagName;

    @SuppressWarnings("rawtypes")
    TagInfoCallback(CountUpdateService service, Class clz, Object handler, String tagName) {
        super(clz, handler);
        this.service = service;
        this.tagName = tagName;
    }

    @Override
    public void onFailure(Throwable error, String message) {
        // Reports through getTag() rather than the service field. If the owner is null, nothing
        // is reported and the tag stays pending.
        CountUpdateService service = (CountUpdateService) getTag();
        if (service != null) {
            service.onTagInfo(tagName, (TagInfoData) null);
        }
    }

    public void onTagInfoFeed(TagInfoFeed data) {
        CountUpdateService service = (CountUpdateService) getTag();
        if (service != null) {
            if (data != null) {
                TagInfoData info = data.getTagInfo();
                service.onTagInfo(tagName, info);
            } else {
                service.onTagInfo(tagName, (TagInfoData) null);
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // A result that is not a TagInfoFeed throws a ClassCastException here instead of reaching
        // onFailure.
        onTagInfoFeed((TagInfoFeed) obj);
    }
}
