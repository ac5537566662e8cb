/*
 * Lazily created single holder of a three-slot array of gallery adapters. getCurrent returns the
 * adapter in the last slot, or null while that slot is empty.
 */
package com.prilanor.pintu.gallery;

public class AdapterHolder {
    private static AdapterHolder instance = null;
    private BottomGalleryAdapter[] adapters = null;
    private int size = 0;
    private int index = -1;



    public static AdapterHolder getInstance() {
        if (instance == null)
            instance = new AdapterHolder();
        return instance;
    }

    private AdapterHolder() {
        adapters = new BottomGalleryAdapter[3];
        size = 3;
        // The current slot is the last one, index 2.
        index = 3 - 1;
    }


    public BottomGalleryAdapter getCurrent() {
        BottomGalleryAdapter adapter =  adapters[index];
        if(adapter == null) {
            return null;

        }
        return adapter;
    }



}
