package com.prilanor.lib;

import com.prilanor.image.PointMath;

/**
 * Point distances, under the name the older collage code uses; they are PointMath's.
 */
public class GeometryUtil extends PointMath {
}
