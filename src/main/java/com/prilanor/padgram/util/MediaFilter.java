package com.prilanor.padgram.util;

import android.content.Context;

import com.prilanor.padgram.ext.UserInfoStore;

import java.util.Set;

import org.pritera.entity.users.feed.MediaFeedData;

public class MediaFilter {
	public static <E> void removeBlockedMedia(Context context,ObservableArrayList<E> listData) {
		Set<Object> blockedUserIds = UserInfoStore.getInstance().getHiddenUsers();
		// Only the first element's type is checked, and the cast below assumes every element is
		// MediaFeedData.
		if (blockedUserIds != null && !blockedUserIds.isEmpty() && listData != null && !listData.isEmpty() && (listData.get(0) instanceof MediaFeedData)) {
			ObservableArrayList blockedMedias = new ObservableArrayList();
			ObservableArrayList<MediaFeedData> mediaList = (ObservableArrayList<MediaFeedData>) listData;
			for (MediaFeedData feed : mediaList) {
				// Hidden users are stored as strings, so the numeric id is converted before the
				// lookup.
				if (blockedUserIds.contains(Long.toString(feed.getUser().getId()))) {
					blockedMedias.add(feed);
				}
			}
			// Removes in place without calling notifyObserver; callers must notify.
			listData.removeAll(blockedMedias);
		}
	}

}
