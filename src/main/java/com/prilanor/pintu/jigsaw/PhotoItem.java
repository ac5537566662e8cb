package com.prilanor.pintu.jigsaw;

/**
 * A device photo or album in the collage picker: the album it belongs to, its path, its media
 * store id and its type (0 jpeg, 1 png, 2 bmp, -1 an album, 10000 a web photo loaded by url).
 */
public class PhotoItem {
    public int albumIndex;
    public String path;
    public int id;
    public int type;

    public PhotoItem(int albumIndex, String path, int id, int type) {
        this.albumIndex = albumIndex;
        this.path = path;
        this.id = id;
        this.type = type;
    }
}
