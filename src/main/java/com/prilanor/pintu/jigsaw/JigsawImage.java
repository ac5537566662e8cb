package com.prilanor.pintu.jigsaw;

/**
 * One image offered for a collage: a device photo by its media store id, or a web photo
 * (id 10000) by its url.
 */
public class JigsawImage {
	public int id;
	public String path;
	public int mediaId;
	public int type;

	public JigsawImage(int id, String path, int mediaId, int type) {
		this.id = id;
		this.path = path;
		this.mediaId = mediaId;
		this.type = type;
	}
}
