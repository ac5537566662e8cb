/*
 * Wraps the candidates list parsed by Gson and picks three entries by position after sorting the
 * list in Photo's natural order: the first, the middle and the last. Each pick is cached on first
 * use, so later changes to candidates do not change it. The getImage family scans for an exact
 * width without sorting.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

public class ImageVersion2 extends BaseEntity {
    @SerializedName(value = "candidates")
    public ArrayList<Photo> candidates;

    private Photo mImageHighResolution;
    private Photo mImageLowResolution;
    private Photo mImageThumbnailResolution;

    /**
     * Sorts candidates in place, so after any of the three pickers runs, callers and getImage see
     * the reordered list.
     */
    private void sortPhotoBySize() {
        if (candidates != null && !candidates.isEmpty()) {
            Collections.sort(candidates);
        }
    }

    public Photo getHighResolutionPhoto() {
        if (mImageHighResolution == null && candidates != null && !candidates.isEmpty()) {
            sortPhotoBySize();
            mImageHighResolution = candidates.get(0);
        }
        return mImageHighResolution;
    }

    public Photo getLowResolutionPhoto() {
        if (mImageLowResolution == null && candidates != null && !candidates.isEmpty()) {
            sortPhotoBySize();
            int size = candidates.size();
            // Middle index by integer division: five candidates give 2, two give 1 and one gives
            // 0.
            int half = size / 2;
            if (half >= 0 && half < candidates.size()) {
                mImageLowResolution = candidates.get(half);
            }
        }
        return mImageLowResolution;
    }

    public Photo getThumbnailResolutionPhoto() {
        if (mImageThumbnailResolution == null && candidates != null && !candidates.isEmpty()) {
            sortPhotoBySize();
            mImageThumbnailResolution = candidates.get(candidates.size() - 1);
        }
        return mImageThumbnailResolution;
    }

    public Photo get150WHImage() {
        return getImage(150);
    }

    public Photo get240WHImage() {
        return getImage(240);
    }


    /**
     * Returns the first candidate whose width equals size exactly, or null; there is no
     * nearest-size fallback.
     */
    public Photo getImage(int size) {
        if (candidates != null && candidates.size() > 0) {
            for (Photo photo : candidates) {
                if (photo.width == size) {
                    return photo;
                }
            }
        }

        return null;
    }


    public Photo get320WHImage() {
        return getImage(320);
    }

    public Photo get640WHImage() {
        return getImage(640);
    }

    @Override
    public String toString() {
        return "ImageVersion2{" +
                "candidates=" + candidates +
                '}';
    }
}
