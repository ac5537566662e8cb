package com.prilanor.padgram.util;

import android.content.Context;

import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.padgram.ext.UserInfoStore;

import java.util.Set;

import org.pritera.entity.users.feed.MediaFeedData;

public class MediaFilter {
	public static <E> void removeBlockedMedia(Context context,ObservableArrayList<E> listData) {
		Set<Object> blockedUserIds = UserInfoStore.getInstance().getHiddenUsers();
		// Only the first element's type is checked, and the casts below assume every element is
		// v1 MediaFeedData or every element is private-API Media.
		if (blockedUserIds != null && !blockedUserIds.isEmpty() && listData != null && !listData.isEmpty() && (listData.get(0) instanceof MediaFeedData || listData.get(0) instanceof Media)) {
			ObservableArrayList blockedMedias = new ObservableArrayList();
			for (E feed : listData) {
				// Hidden users are stored as strings, so the numeric id is converted before the
				// lookup.
				long userId = feed instanceof Media ? ((Media) feed).user.userId : ((MediaFeedData) feed).getUser().getId();
				if (blockedUserIds.contains(Long.toString(userId))) {
					blockedMedias.add(feed);
				}
			}
			// Removes in place without calling notifyObserver; callers must notify.
			listData.removeAll(blockedMedias);
		}
	}

}
