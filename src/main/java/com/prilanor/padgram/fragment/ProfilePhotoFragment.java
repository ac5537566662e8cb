package com.prilanor.padgram.fragment;

import android.os.Bundle;

import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.ext.PadgramApplication;

import java.util.List;

/**
 * The photo grid of MapPhotoActivity: the photos of one map cluster, handed over through the
 * application under a key, shown like a feed grid (like, detail, collage) in one page.
 */
public class ProfilePhotoFragment extends MediaGridFragment2 {

    public static ProfilePhotoFragment newInstance(String mediaFeedKey) {
        ProfilePhotoFragment fragment = new ProfilePhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.prilanor.padgram.extra.MEDIAFEED_KEY", mediaFeedKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected PagedItemList<Media> createMediaAdapter() {
        return new PagedItemList<Media>(getActivity(), this) {
            @Override
            @SuppressWarnings("unchecked")
            public void fetch(boolean loadMore) {
                PadgramApplication app = (PadgramApplication) getActivity().getApplication();
                setItems((List<Media>) app.getData(getArguments().getString("com.prilanor.padgram.extra.MEDIAFEED_KEY")));
                setHasMore(false);
                syncItems();
                onDataLoaded();
            }
        };
    }

    /**
     * Back from the detail screen: the grid scrolls to the photo shown last.
     */
    public void onPhotoDetailResult(int page, boolean hasMore, Bundle extras) {
        scrollToPosition(page, hasMore, extras);
    }
}
