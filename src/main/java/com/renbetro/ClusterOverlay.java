/*
 * Paints one marker per cluster of the owning ClusterMapView and turns map taps into cluster
 * selections. For each cluster, draw projects the first item's location to pixels. At
 * resource-defined offsets from that point it stacks a frame bitmap, a cover picture from the
 * listener or a placeholder, a badge, and the photo count in white text. onTap finds the first
 * cluster whose first item lies within a zoom-scaled radius of the tap and passes its photos to
 * notifyPhotoTapped.
 */
package com.renbetro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.amazon.geo.maps.GeoPoint;
import com.amazon.geo.maps.MapView;
import com.amazon.geo.maps.Overlay;
import com.amazon.geo.maps.Projection;

import java.util.ArrayList;
import java.util.List;

import com.prilanor.instagramPrivateApi.Module.entity.Media;

/**
 * draws the photo clusters on the map
 *
 */
	
class ClusterOverlay extends Overlay {
	/**
	 * owner is the MapView of this overlay
	 */
	final ClusterMapView owner;
	private Paint paint = new Paint();
	
	public ClusterOverlay(ClusterMapView mapView) { 
		super();
        this.owner = mapView;
        
        // initialize the text color
        paint.setColor(Color.WHITE);
    }
	
	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		// The view keeps only a weak reference to its context; once it is cleared, no markers are
		// drawn and only the superclass draw runs.
		Context context=(Context) owner.contextRef.get();
		 if (context != null) {
			 Resources mResources= context.getResources();   
			
			 for (Cluster a:owner.clusters) {
			 	
			 	int drawableResID = MapDrawables.image_map_photo_frame;
			 	int textOffset = mResources.getDimensionPixelSize(MapDimens.text_offset_x) ;
			 	// The count picks the frame and text offset: 1 or fewer uses the single frame, 2
			 	// to 9 uses the multi-photo frame with text_offset_x, and above 9 (for example 12)
			 	// uses the multi frame with the wider double-digit offset.
			 	if (a.getCount() <= 1) {
			 		drawableResID = MapDrawables.image_map_single_frame;
			 	} else if (a.getCount() > 9) {
			 		textOffset = mResources.getDimensionPixelSize(MapDimens.text_offset_double_x);
			 	}
			 	
			 	paint.setTextSize(mResources.getInteger(MapIntegers.text_size));
			 	
			 	final BitmapFactory.Options options = new BitmapFactory.Options();
				// Decoded and copied to a mutable ARGB_8888 bitmap for every cluster on every
				// draw.
				Bitmap eggBitmap =
			               BitmapFactory.decodeResource(mResources, drawableResID, options)
			                       .copy(Bitmap.Config.ARGB_8888, true);
					                              
			    Projection projection = mapView.getProjection();            
			    Point infoWindowPoint = new Point();
			    
				// items.get(0) always exists because Clusterer puts its seed item into every
				// cluster; that seed's location anchors all parts of the marker.
				projection.toPixels(a.items.get(0).getLocation(), infoWindowPoint);
				canvas.drawBitmap(eggBitmap, infoWindowPoint.x+mResources.getDimensionPixelSize(MapDimens.frame_offset_x), infoWindowPoint.y+mResources.getDimensionPixelSize(MapDimens.frame_offset_y), null);
				
				//Draw thumbnail
				List<Media> items=new ArrayList<Media>();
				for(PhotoItem p:a.items) {
					items.addAll(p.photos);
				}
				
				Bitmap panelBitmap=null;
				if (owner.listener != null) 
					panelBitmap=owner.listener.provideCoverBitmap(null, items);
				// The placeholder is used when there is no listener or the listener returns null.
				if (panelBitmap==null)
					panelBitmap=BitmapFactory.decodeResource(mResources, MapDrawables.image_map_photo_placeholder, options);
				
				//scale to the cover photo size
				panelBitmap=Bitmap.createScaledBitmap(panelBitmap, mResources.getDimensionPixelSize(MapDimens.cover_photo_width),mResources.getDimensionPixelSize(MapDimens.cover_photo_height), false);
				// The cover was first scaled, without filtering, to the cover_photo width and
				// height.
				canvas.drawBitmap(panelBitmap,infoWindowPoint.x+mResources.getDimensionPixelSize(MapDimens.photo_offset_x),infoWindowPoint.y+mResources.getDimensionPixelSize(MapDimens.photo_offset_y), null);
				
				Bitmap badgeBitmap=BitmapFactory.decodeResource(mResources,MapDrawables.image_map_photo_badge, options) ;
				canvas.drawBitmap(badgeBitmap,infoWindowPoint.x+mResources.getDimensionPixelSize(MapDimens.badge_offset_x),infoWindowPoint.y+mResources.getDimensionPixelSize(MapDimens.badge_offset_y),null);
				
				// Shows the cluster's summed photo count, not its number of items.
				String count = Integer.toString(a.getCount());
				canvas.drawText(count, infoWindowPoint.x + textOffset ,infoWindowPoint.y+mResources.getDimensionPixelSize(MapDimens.text_offset_y) , paint);
				
			}
			return super.draw(canvas, mapView, shadow, when);
		} else {
			return super.draw(canvas, mapView, shadow, when);
		}
	}
	
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
	    List<Media> items=new ArrayList<Media>();
		for (Cluster a:owner.clusters) {
			// The radius halves with each zoom level and uses the microdegree units GeoDistance
			// works in. At zoom 10 it is (int)(2e8/1024) = 195312, a little under the 273437 that
			// Clusterer uses for merging.
			int radius=(int) (2.0E8/Math.pow(2, owner.getZoomLevel()));
			// Only the first matching cluster in list order is reported.
			if (GeoDistance.distance(a.items.get(0).getLocation(), point)<radius) {
				for(PhotoItem p:a.items) {
					items.addAll(p.photos);
				}
				owner.notifyPhotoTapped(items);
				break;
			}
		}
	    // The superclass result is returned whether or not a cluster matched.
	    return super.onTap(point, mapView);
	}
	   
	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
	    return super.onTouchEvent(event, mapView);
	}
	
}
