/*
 * Static helpers for fragment tags, unique names and opening the jigsaw album screen with feed
 * photos.
 */
package com.prilanor.padgram.util;

import android.content.Context;
import android.content.Intent;

import com.prilanor.pintu.jigsaw.JigsawAlbumListActivity;
import com.prilanor.pintu.jigsaw.PhotoItem;
import com.prilanor.pintu.jigsaw.SelectedPhotos;

import java.util.List;

import org.pritera.entity.users.feed.MediaFeedData;

public class FragmentUtils {

    public static String makeFragmentTag(int viewId, int position) {
        // viewId 5 and position 2 give android:switcher:5:2.
        return "android:switcher:" + viewId + ":" + position;
    }

    public static String makeUniqueName(String source) {

        String rest = "";

        // source must not be null. The result is the last dot-separated part, a dash and the
        // current millis, e.g. a.b.Home gives Home-<millis>; a source of only dots splits to an
        // empty array and gives the millis alone.
        String[] strings = source.split("\\.");

        if (strings != null && strings.length > 0) {
            rest = strings[strings.length - 1] + "-" + System.currentTimeMillis();
        } else {
            rest += System.currentTimeMillis();
        }

        return rest;
    }

    public static boolean openJigsawAlbum(Context context, List<MediaFeedData> list) {
        // A null context or a null or empty list returns false and leaves the shared selection as
        // it was; otherwise the selection is cleared so it holds only this list's low-resolution
        // images.
        if (context != null && list != null && list.size() != 0) {
            SelectedPhotos selection = SelectedPhotos.getInstance();
            selection.clearPieces();
            for (int i = 0; i < list.size(); i++) {
                MediaFeedData mediaFeedData = list.get(i);
                PhotoItem ji = new PhotoItem(-1,
                        mediaFeedData.getImages().getLowResolution().getImageUrl(),
                        0, 10000);
                selection.addPiece(ji);
            }
            Intent intent = new Intent(context, JigsawAlbumListActivity.class);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

}
