/*
 * Groups the integer identifiers that PhotoMapView hands to Android Resources when it draws
 * clusters: drawables go to BitmapFactory.decodeResource, the integer goes to getInteger for the
 * text size, and dimensions go to getDimensionPixelSize for pixel offsets and sizes.
 */
package com.renbetro.cluster;

/**
 * Map resources class
 *
 */
// ---------------------------------------------------------------------------------------------------------------------------------------------------
public final class MapResources{
	/**
	 * Drawable identifiers
	 */
	// ------------------------------------------------------------------------------------------------------------------------------------
    public static final class DrawableIds {
    	/**
    	 * The frame, placeholder and badge are decoded for each cluster on every overlay draw, and
    	 * the single frame takes the photo frame's place when a cluster counts one photo or fewer.
    	 */
    	public static final int image_map_photo_badge = 0x7f020505;
    	public static final int image_map_photo_frame = 0x7f020506;
    	public static final int image_map_photo_placeholder = 0x7f020507;
    	public static final int image_map_single_frame = 0x7f020508;
	}
    
	/**
	 * Integer identifiers
	 */
	// ------------------------------------------------------------------------------------------------------------------------------------
    public static final class IntegerIds {
    	public static final int text_size = 0x7f0e001a;
	}
    
	/**
	 * Dimension identifiers
	 */
	// ------------------------------------------------------------------------------------------------------------------------------------  
    public static final class DimenIds 
    {
    	/**
    	 * Each offset is added to the projected pixel of a cluster's top marker, and
    	 * text_offset_double_x replaces text_offset_x for counts above 9.
    	 */
    	public static final int badge_offset_x = 0x7f0b008d;
    	public static final int badge_offset_y = 0x7f0b008e;
    	public static final int cover_photo_height = 0x7f0b0098;
    	public static final int cover_photo_width = 0x7f0b0099;
    	public static final int frame_offset_x = 0x7f0b00bf;
    	public static final int frame_offset_y = 0x7f0b00c0;
    	public static final int photo_offset_x = 0x7f0b00e6;
    	public static final int photo_offset_y = 0x7f0b00e7;
    	public static final int text_offset_double_x = 0x7f0b0100;
    	public static final int text_offset_x = 0x7f0b0101;
    	public static final int text_offset_y = 0x7f0b0102;
	}
}
